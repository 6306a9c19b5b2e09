/*
 * Plain data holder for one top-up option: its id, how many coins it gives and how much money it
 * costs, all whole numbers.
 */
package com.galtedex.uyudao.entity;

/**
 * 充值档位
 */
public class PayBean extends Basebean {
    private int id;
    private int coin;  // 遇豆
    private int money;  // 元

    public PayBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
