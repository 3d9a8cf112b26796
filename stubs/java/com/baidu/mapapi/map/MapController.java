// Stand-in for the Baidu map SDK (a device, a renderer and a server, not served here): keeps the map's centre and zoom.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private GeoPoint center;
    private float zoom;

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getZoomLevel() {
        return zoom;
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
