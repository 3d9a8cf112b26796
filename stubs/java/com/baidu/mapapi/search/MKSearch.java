// Stand-in for the Baidu search SDK (a server, not served here): reverse geocoding answers, on the main thread, with an address made from the
// point's coordinates.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Locale;

public class MKSearch {
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    public int reverseGeocode(final GeoPoint point) {
        if (listener == null) {
            return -1;
        }
        final MKAddrInfo info = new MKAddrInfo();
        info.geoPt = point;
        // Gives the coordinates as the address, unlike the SDK's server lookup.
        info.strAddr = String.format(Locale.US, "北纬%.6f 东经%.6f", point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onGetAddrResult(info, 0);
            }
        });
        return 0;
    }
}
