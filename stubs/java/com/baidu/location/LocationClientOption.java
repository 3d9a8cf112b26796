// Stand-in for the Baidu map SDK (a device, a renderer and a server, not served here): the options of a LocationClient; only the scan span and GPS use matter here.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /**
     * Ignored, unlike the SDK: positions stay in WGS84.
     */
    public void setCoorType(String coorType) {
    }

    public void setPriority(int priority) {
    }

    public void disableCache(boolean disable) {
    }

    public void setAddrType(String addrType) {
    }

    public void setPoiExtraInfo(boolean extraInfo) {
    }

    public void setPoiNumber(int number) {
    }

    public void setServiceName(String name) {
    }
}
