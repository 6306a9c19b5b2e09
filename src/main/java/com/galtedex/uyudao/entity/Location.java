/*
 * Latitude and longitude pair in double precision. It is built either empty (both 0.0) or with
 * both values at once through the two-argument constructor; PointInfo embeds one.
 */
package com.galtedex.uyudao.entity;

/**
 * 经纬度
 */
public class Location extends Basebean {
    private double latitude;
    private double longitude;

    public Location() {
    }

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
