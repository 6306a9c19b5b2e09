/*
 * Location message payload: an address text plus a nested Location with its coordinates; a fresh
 * instance has both null.
 */
package com.galtedex.uyudao.entity;

/**
 * 位置消息
 */
public class PointInfo extends Basebean {
    private String address;
    private Location location;

    public PointInfo() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
