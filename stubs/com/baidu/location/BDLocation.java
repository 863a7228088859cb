/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves: one fix, made
 * by LocationClient from the device's last known location. No address lookup is done: the address
 * fields are empty.
 */
package com.baidu.location;

public class BDLocation {
    /** A fix from the device's GPS. */
    public static final int TypeGpsLocation = 61;
    /** No fix could be had. */
    public static final int TypeCriteriaException = 62;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final int locType;

    BDLocation(double latitude, double longitude, float radius, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return null;
    }

    public Address getAddress() {
        return new Address(null);
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }
}
