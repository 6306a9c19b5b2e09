/*
 * Holds a date as three separate ints plus a preformatted string, each stored as given with no
 * range checks.
 */
package com.galtedex.uyudao.entity;

/**
 * 日期对象
 */
public class DateBean extends Basebean {
    int mCurDate;// 当前日期
    int mCurMonth;// 当前月份
    int mCurYear;// 当前年份
    /**
     * datestring is independent of the three ints. Changing a number does not update it, so
     * callers must keep them consistent.
     */
    String datestring;// 格式化完毕的日期

    public int getmCurDate() {
        return mCurDate;
    }

    public void setmCurDate(int mCurDate) {
        this.mCurDate = mCurDate;
    }

    public int getmCurMonth() {
        return mCurMonth;
    }

    public void setmCurMonth(int mCurMonth) {
        this.mCurMonth = mCurMonth;
    }

    public int getmCurYear() {
        return mCurYear;
    }

    public void setmCurYear(int mCurYear) {
        this.mCurYear = mCurYear;
    }

    public String getDatestring() {
        return datestring;
    }

    public void setDatestring(String datestring) {
        this.datestring = datestring;
    }
}
