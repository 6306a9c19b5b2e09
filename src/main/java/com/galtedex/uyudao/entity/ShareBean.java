/*
 * Plain data holder for one share reward: an avatar address, a description text, the coins earned
 * and the creation time. share_coin is a whole number of coins and create_time stays text in the
 * noted format.
 */
package com.galtedex.uyudao.entity;

/**
 * 分享奖励记录
 */
public class ShareBean extends Basebean {
    private String head;
    private String discription;
    private int share_coin;
    private String create_time;  // time, "yyyy-MM-ddTHH:mm:ss"

    public ShareBean() {
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public int getShare_coin() {
        return share_coin;
    }

    public void setShare_coin(int share_coin) {
        this.share_coin = share_coin;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
