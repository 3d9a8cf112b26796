// Stand-in for the Baidu map SDK (a device, a renderer and a server, not served here): a popup of pictures above a point; click(index) stands for a tap on its index-th picture.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
    private final PopupClickListener listener;
    private Bitmap[] shown;

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
        this.listener = listener;
    }

    public void showPopup(Bitmap[] pictures, GeoPoint point, int yOffset) {
        this.shown = pictures;
    }

    public void showPopup(Bitmap picture, GeoPoint point, int yOffset) {
        showPopup(new Bitmap[] { picture }, point, yOffset);
    }

    public void hidePop() {
        shown = null;
    }

    public boolean isShowing() {
        return shown != null;
    }

    public void click(int index) {
        if (shown != null && listener != null) {
            listener.onClickedPopup(index);
        }
    }
}
