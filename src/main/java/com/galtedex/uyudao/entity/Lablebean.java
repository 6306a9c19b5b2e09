/*
 * Plain data holder for a personal tag with a numeric id, a name and a colour text; the id
 * defaults to 0 until set.
 */
package com.galtedex.uyudao.entity;

/**
 * 个人标签
 */
public class Lablebean extends Basebean {
    private int id;
    private String name;
    private String color;  // "#RRGGBB"

    public Lablebean() {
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
}
