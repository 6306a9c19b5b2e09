/*
 * Plain data holder for one billing record: a bill type, its cost kept as text and a creation time
 * as text, each set and read through an accessor pair.
 */
package com.galtedex.uyudao.entity;

/**
 * 账单记录
 */
public class BillBean extends Basebean {
    private String bill_type;
    private String cost;
    private String cdt;  // time, "yyyy-MM-ddTHH:mm:ss"

    public BillBean() {
    }

    public String getBill_type() {
        return bill_type;
    }

    public void setBill_type(String bill_type) {
        this.bill_type = bill_type;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCdt() {
        return cdt;
    }

    public void setCdt(String cdt) {
        this.cdt = cdt;
    }
}
