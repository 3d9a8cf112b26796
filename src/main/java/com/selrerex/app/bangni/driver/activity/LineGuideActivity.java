/*
 * Opens a map at zoom 16; when the intent carries both longitude and latitude extras it centres on
 * that point and marks it with the start-address label, otherwise only the zoom is set.
 */
package com.selrerex.app.bangni.driver.activity;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.selrerex.app.bangni.driver.R;
import com.fenvidor.network.sender.ValidateUtil;

/**
 * 路线导航：地图以订单出发地为中心并标出该点
 */
public class LineGuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_guide);
		MapView mapView = (MapView) findViewById(R.id.bmapView);
		mapView.getController().setZoom(16);
		String longitude = getIntent().getStringExtra("longitude");
		String latitude = getIntent().getStringExtra("latitude");
		// An order made before the driver's first position fix has no start position.
		if (!ValidateUtil.isNull(longitude) && !ValidateUtil.isNull(latitude)) {
			// Degrees are scaled by 1e6 into the integer micro-degrees GeoPoint takes, latitude
			// first and truncated: 39.9 becomes 39900000. Text that isn't a number throws here.
			GeoPoint start = new GeoPoint((int) (Double.parseDouble(latitude) * 1e6), (int) (Double.parseDouble(longitude) * 1e6));
			mapView.getController().animateTo(start);
			ItemizedOverlay overlay = new ItemizedOverlay(getResources().getDrawable(R.drawable.icon_gcoding), mapView);
			overlay.addItem(new OverlayItem(start, getString(R.string.start_address), ""));
			mapView.getOverlays().add(overlay);
		}
		// Redraws so the added overlay appears.
		mapView.refresh();
	}
}
