/*
 * Map view subclass that only passes the layout-inflation constructor through, adding no
 * behaviour.
 */
package com.selrerex.app.bangni.driver.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.mapapi.map.MapView;

/**
 * 显示司机位置的地图
 */
public class MyLocationMapView extends MapView {

	public MyLocationMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
