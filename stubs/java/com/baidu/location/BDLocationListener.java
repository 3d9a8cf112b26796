// Stand-in for the Baidu map SDK (a device, a renderer and a server, not served here): receives the positions a LocationClient delivers.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
