// Stand-in for the Baidu map SDK (a device, a renderer and a server, not served here): the layer showing the driver's own position; a tap on it is handed to dispatchTap().
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }

    private LocationMode mode = LocationMode.NORMAL;

    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) {
    }

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void enableCompass() {
    }

    protected boolean dispatchTap() {
        return false;
    }
}
