// Stand-in for BDLocation of the Baidu location SDK (com.baidu.location, not served): one location
// report with its address.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final String province;
    private final String city;
    private final String district;
    private final String street;

    BDLocation(double latitude, double longitude, double altitude, String province, String city,
               String district, String street) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    /** Every report here is the fixed place, given as a network fix. */
    public int getLocType() {
        return TypeNetWorkLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }
}
