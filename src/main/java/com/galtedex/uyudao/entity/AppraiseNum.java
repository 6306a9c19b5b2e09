/*
 * Holds a string d, an integer countnum and a string rate, each set and read directly. The setters
 * are declared above the fields, which Java allows.
 */
package com.galtedex.uyudao.entity;

public class AppraiseNum extends Basebean {
    public void setD(String d) {
        this.d = d;
    }

    public void setCountnum(int countnum) {
        this.countnum = countnum;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    String d;
    int countnum;
    String rate;

    public String getD() {
        return d;
    }

    public int getCountnum() {
        return countnum;
    }

    public String getRate() {
        return rate;
    }


}
