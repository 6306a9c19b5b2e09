/*
 * Plain data holder for one gift sent or received: the other person's id, nick, avatar, sex, age
 * and city, which gift (gid), how many (num) and when. Numbers default to 0 and texts to null
 * until the setters fill them.
 */
package com.galtedex.uyudao.entity;

/**
 * 礼物收送记录
 */
public class PresentDetailsInfo extends Basebean {
    private int id;
    private String nick;
    private String head;
    private String sex;  // "m" or "f"
    private int age;
    private String city;
    private int gid;
    /**
     * num is the count of that gift in this one record.
     */
    private int num;
    private String cdt;  // time, "yyyy-MM-ddTHH:mm:ss"

    public PresentDetailsInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getCdt() {
        return cdt;
    }

    public void setCdt(String cdt) {
        this.cdt = cdt;
    }
}
