// Plain stand-in for Baidu location (not rebuilt): one position fix.
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String city;

    BDLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    /** The setting gives no street address. */
    public String getAddrStr() {
        return null;
    }

    /** The setting gives no accuracy. */
    public float getRadius() {
        return 0f;
    }
}
