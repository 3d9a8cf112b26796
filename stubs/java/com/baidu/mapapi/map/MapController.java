// Stand-in for the Baidu map SDK (a device, a renderer and a server, not served here): keeps the map's centre.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private GeoPoint center;

    public void setZoom(float zoom) {
    }

    public void enableClick(boolean enable) {
    }

    public void animateTo(GeoPoint point) {
        center = point;
    }

    public GeoPoint getCenter() {
        return center;
    }
}
