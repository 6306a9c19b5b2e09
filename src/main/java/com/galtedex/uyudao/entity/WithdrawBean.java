/*
 * Withdrawal rule carrying the smallest amount allowed, a whole number that defaults to 0.
 */
package com.galtedex.uyudao.entity;

/**
 * 提现规则
 */
public class WithdrawBean extends Basebean {
    private int boundary;  // 最低提现金额

    public WithdrawBean() {
    }

    public int getBoundary() {
        return boundary;
    }

    public void setBoundary(int boundary) {
        this.boundary = boundary;
    }
}
