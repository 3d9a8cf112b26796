// Stand-in for the Baidu map SDK (a device, a renderer and a server, not served here): hears a click on a part of a popup.
package com.baidu.mapapi.map;

public interface PopupClickListener {
    void onClickedPopup(int index);
}
