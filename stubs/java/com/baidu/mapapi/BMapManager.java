// Stand-in for the Baidu map SDK (a device, a renderer and a server, not served here): the map engine; init always succeeds.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    public BMapManager(Context context) {
    }

    public boolean init(String strKey, MKGeneralListener listener) {
        return true;
    }
}
