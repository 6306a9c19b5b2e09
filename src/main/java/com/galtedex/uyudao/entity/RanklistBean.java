/*
 * Plain data holder for one leaderboard row: the user's id, nick, avatar, sex and age, the rank
 * position, the count the ranking is based on and a one-letter type.
 */
package com.galtedex.uyudao.entity;

/**
 * 排行榜条目
 */
public class RanklistBean extends Basebean {
    private int uid;
    private String nick;
    private String head;
    private String sex;
    private int age;
    /**
     * rank is stored as given; the bean does not check it against countnum or list order.
     */
    private int rank;
    private int countnum;
    /**
     * type is stored as plain text; setType accepts any value, not just the three letters noted.
     */
    private String type;  // "f", "c" or "l"

    public RanklistBean() {
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getCountnum() {
        return countnum;
    }

    public void setCountnum(int countnum) {
        this.countnum = countnum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
