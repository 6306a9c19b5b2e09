/*
 * Per-gift total for received or sent gifts: gift id, name and count, plus a checked flag that is
 * plain view state and has no effect on the counts.
 */
package com.galtedex.uyudao.entity;

/**
 * 按礼物统计的收到或送出个数
 */
public class PresentInfo extends Basebean {
    private int gid;
    private String name;
    private int num;
    private boolean checked;

    public PresentInfo() {
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
