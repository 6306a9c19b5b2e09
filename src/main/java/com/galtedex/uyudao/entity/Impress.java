/*
 * Plain data holder for an impression tag: its display name and its colour as hex text, both set
 * through setters and read back unchanged.
 */
package com.galtedex.uyudao.entity;

/**
 * 印象标签
 */
public class Impress extends Basebean {
    private String name;
    private String color;  // "#RRGGBB"

    public Impress() {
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
