/*
 * Holds one answering time window as two hour-and-minute pairs. The fields are plain ints with no
 * range checks, so a fresh instance holds 0:00 to 0:00.
 */
package com.galtedex.uyudao.entity;

/**
 * 接听时段：开始 hour1:minute1，结束 hour2:minute2
 */
public class TimeBean extends Basebean {
    private int hour1;
    private int minute1;
    private int hour2;
    private int minute2;

    public TimeBean() {
    }

    public int getHour1() {
        return hour1;
    }

    public void setHour1(int hour1) {
        this.hour1 = hour1;
    }

    public int getMinute1() {
        return minute1;
    }

    public void setMinute1(int minute1) {
        this.minute1 = minute1;
    }

    public int getHour2() {
        return hour2;
    }

    public void setHour2(int hour2) {
        this.hour2 = hour2;
    }

    public int getMinute2() {
        return minute2;
    }

    public void setMinute2(int minute2) {
        this.minute2 = minute2;
    }
}
