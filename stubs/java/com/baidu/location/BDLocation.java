// Stand-in for the Baidu map SDK (a device, a renderer and a server, not served here): a position, taken from an android.location.Location.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final Location location;

    public BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    public float getDerect() {
        return location.getBearing();
    }

    public float getSpeed() {
        return location.getSpeed();
    }
}
