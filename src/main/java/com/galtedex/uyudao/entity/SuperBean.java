/*
 * Selectable personal tag with an id, name, colour and choice flag; sorting a list of them uses
 * compareTo, which orders by id alone.
 */
package com.galtedex.uyudao.entity;

/**
 * 可选的个人标签；choice marks the ones the user picked. Ordered by id.
 */
public class SuperBean extends Basebean implements Comparable<SuperBean> {
    private int id;
    private String name;
    private String color;  // "#RRGGBB"
    private boolean choice;

    public SuperBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }

    @Override
    public int compareTo(SuperBean another) {
        // Comparing rather than subtracting keeps the sign right even for ids far apart, where id
        // - another.id could overflow; for example ids 3 and 7 give -1, and equal ids give 0.
        return id < another.id ? -1 : (id == another.id ? 0 : 1);
    }
}
