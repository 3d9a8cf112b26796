// Stand-in for the Baidu map SDK (a device, a renderer and a server, not served here): a listener for nearing a place; this stand-in never raises it.
package com.baidu.location;

public abstract class BDNotifyListener {
    public void onNotify(BDLocation location, float distance) {
    }
}
