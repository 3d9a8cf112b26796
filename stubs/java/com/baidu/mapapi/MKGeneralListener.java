// Stand-in for the Baidu map SDK (a device, a renderer and a server, not served here): hears the engine's network and key state.
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int iError);

    void onGetPermissionState(int iError);
}
