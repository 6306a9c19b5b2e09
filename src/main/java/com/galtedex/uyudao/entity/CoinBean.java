/*
 * Plain data holder for a top-up notice: the coins just added and the resulting balance, both
 * whole numbers that default to 0.
 */
package com.galtedex.uyudao.entity;

/**
 * 充值到账的系统消息内容
 */
public class CoinBean extends Basebean {
    private int coin;  // 本次充值
    private int allcoin;  // 余额

    public CoinBean() {
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getAllcoin() {
        return allcoin;
    }

    public void setAllcoin(int allcoin) {
        this.allcoin = allcoin;
    }
}
