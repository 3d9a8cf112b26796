/*
 * Shows the driver's own position on a Baidu map and, after the first location fix, the nearby
 * drivers fetched from the server as tappable markers. A LocationClient sends a fix every ten
 * seconds to MyLocationListenner, which updates the shared LocationData drawn by locationOverlay.
 * The first fix also centres the map and calls initOverlay. initOverlay sends that point in a
 * GetDriverPointRequest and, on the main thread, fills MyOverlay with one marker per driver.
 * Tapping a marker shows a popup with the driver's name and number, and tapping that popup places
 * a call. Map view lifecycle calls are passed on from the activity's own.
 */
package com.selrerex.app.bangni.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.entity.DriverEntity;
import com.fenvidor.network.result.BaseResultEntity;
import com.selrerex.app.bangni.driver.network.GetDriverPointRequest;
import com.selrerex.app.bangni.driver.network.HttpBaseRequest;
import com.selrerex.app.bangni.driver.network.ResponseListener;
import com.selrerex.app.bangni.driver.network.Sender;
import com.selrerex.app.bangni.driver.ui.MyLocationMapView;
import com.selrerex.app.bangni.driver.util.BMapUtil;
import com.fenvidor.uitls.ProgressDialog;
import com.fenvidor.uitls.MyPost;

import java.util.ArrayList;

public class LocationActivity extends Activity implements View.OnClickListener {

	private Button btn_back, btn_location;

	/**
	 * Receives fixes from mLocationClient once it is registered in onCreate.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	public LocationClient mLocationClient = null;
	/**
	 * One LocationData object, updated in place by each fix and shared by the own-position overlay
	 * and its popup.
	 */
	LocationData locData = null;
	locationOverlay myLocationOverlay = null;

	private PopupOverlay pop = null;//泡泡
	/**
	 * Popup for the own-position marker. The driver popup, pop, is created only after driver data
	 * has arrived.
	 */
	private PopupOverlay mypop = null;
	private TextView popupText = null;//泡泡view
	private View viewCache = null;

	private ProgressDialog progressDialog;

	MyLocationMapView mMapView = null;
	private MapController mMapController = null;

	/**
	 * True until the first fix is handled, so centring the map and the driver request happen once.
	 */
	private boolean isFirstLoc = true;

	private MyOverlay mOverlay = null;

	/**
	 * Marker last tapped; the popup's call action reads the phone number from its snippet.
	 */
	private OverlayItem mCurItem = null;
	private View popupInfo = null;
	private Button button = null;
	private ArrayList<DriverEntity> list;

	private ArrayList<OverlayItem> mItems = null;//泡泡items

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location);
		progressDialog = showLoading();
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_location = (Button) findViewById(R.id.btn_location);
		btn_back.setOnClickListener(this);
		btn_location.setOnClickListener(this);
		mMapView = (MyLocationMapView) findViewById(R.id.mapView);

		mMapController = mMapView.getController();
		mMapView.getController().setZoom(17);
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(true);

		mypop = new PopupOverlay(mMapView, null);

		// The loading dialog stays up until the first non-null fix arrives.
		progressDialog.show();
		mLocationClient = new LocationClient(getApplicationContext());
		locData = new LocationData();
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll asks for Baidu latitude/longitude in degrees, which this code scales by 1e6 into
		// GeoPoint microdegrees.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 10000 ms, with the location cache turned off.
		option.setScanSpan(10000);
		option.setPriority(1);
		option.disableCache(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		// The overlay is bound to locData now, so later fixes only need to change locData and
		// refresh the map.
		myLocationOverlay = new locationOverlay(mMapView);
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mMapView.refresh();

	}

	private void initOverlay(final GeoPoint geoPoint) {
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_gcoding), mMapView);
		// Longitude comes first and is sent as a microdegree integer string, e.g. 39.5 degrees
		// becomes "39500000"; the last three arguments are fixed.
		GetDriverPointRequest request = new GetDriverPointRequest(geoPoint.getLongitudeE6() + "", geoPoint.getLatitudeE6() + "", "", "0", "0");
		Sender sender = new Sender();
		sender.send(request, new ResponseListener<DriverEntity>() {

			@Override
			public void onReceived(final BaseResultEntity<DriverEntity> result) {
				/** 发送信息给android主线程，去更新界面。 */
				MyPost.post(new Runnable() {
					public void run() {
						// The popup layout is inflated when the response arrives; popupInfo and
						// popupText are what a marker tap draws into a bitmap.
						viewCache = getLayoutInflater().inflate(R.layout.custom_text_view, null);
						popupInfo = viewCache.findViewById(R.id.popinfo);
						popupText = (TextView) viewCache.findViewById(R.id.textcache);
						list = (ArrayList<DriverEntity>) result.getRespResult();
						for (int i = 0; i < list.size(); i++) {
							double lon = Double.parseDouble(list.get(i).getLongitude());
							double lat = Double.parseDouble(list.get(i).getLatitude());
							String name = list.get(i).getName();
							String phonenum = list.get(i).getPhoneNumber();
							// Server degrees are scaled by 1e6 and truncated, e.g. longitude 116.5
							// becomes 116500000. GeoPoint takes latitude first.
							GeoPoint p = new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
							// The title holds name and number for the popup text; the snippet
							// holds the number alone for dialing.
							OverlayItem item = new OverlayItem(p, name + " "
									+ phonenum, phonenum);
							// Drivers whose status is not "2" get the green marker; status "2"
							// keeps the overlay's default icon.
							if (!list.get(i).getStatus().equals("2"))

								item.setMarker(getResources().getDrawable(R.drawable.green_location));
							mOverlay.addItem(item);
						}
						mItems = new ArrayList<OverlayItem>();
						mItems.addAll(mOverlay.getAllItem());
						mMapView.getOverlays().add(mOverlay);
						mMapView.refresh();
						PopupClickListener popListener = new PopupClickListener() {
							@Override
							public void onClickedPopup(int index) {
								// Index 0 is the only popup area handled. It dials the tapped
								// driver's number with the CALL action, which needs Android's
								// phone-call permission.
								if (index == 0) {
									String phonenum = mCurItem.getSnippet();
									Intent phoneintent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phonenum));
									startActivity(phoneintent);
								}
							}
						};
						pop = new PopupOverlay(mMapView, popListener);
					}
				});
			}

			@Override
			public void onError(final Exception e, HttpBaseRequest<?> request) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						// Shows the exception message in a toast of duration 0, Android's short
						// length.
						Toast.makeText(LocationActivity.this, e.getMessage(), 0).show();
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			// Location updates are stopped before the map view is destroyed, so the listener no
			// longer gets fixes.
			mLocationClient.stop();
		}
		mMapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}

	}

	public ProgressDialog showLoading() {

		return ProgressDialog.createDialog(this, getStr(R.string.loadinglocation));
	}

	public String getStr(int id) {
		return this.getResources().getString(id);
	}

	private class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, which leaves the dialog up and isFirstLoc unchanged.
			if (location == null)
				return;

			/** 取消加载动画 **/
			if (progressDialog != null)
				progressDialog.dismiss();

			// Each fix overwrites the shared locData: accuracy takes the reported radius and
			// direction the reported heading.
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			myLocationOverlay.setData(locData);

			mMapView.refresh();
			// Only the first fix centres the map and loads drivers; later fixes just move the
			// own-position marker.
			if (isFirstLoc) {

				mMapController.animateTo(new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6)));
				myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.NORMAL);
				initOverlay(new GeoPoint((int) (locData.latitude * 1E6), (int) (locData.longitude * 1E6)));
			}
			isFirstLoc = false;
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	public class MyOverlay extends ItemizedOverlay {

		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			// Remembers the tapped item for the call action and puts the item's title in the popup
			// text. It then draws the popup layout into a bitmap and shows it at the marker, 32
			// pixels up.
			OverlayItem item = getItem(index);
			mCurItem = item;
			popupText.setText(getItem(index).getTitle());
			

			Bitmap[] bitMaps = { BMapUtil.getBitmapFromView(popupInfo) };

			pop.showPopup(bitMaps, item.getPoint(), 32);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			// A tap elsewhere on the map hides the driver popup. Returning false leaves the tap
			// free for other handlers.
			if (pop != null) {
				pop.hidePop();

				mMapView.removeView(button);
			}
			return false;
		}

	}

	public class locationOverlay extends MyLocationOverlay {

		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			// This reuses the driver popup's TextView and changes its text and background; before
			// driver data has loaded, the view is inflated here.
			if (popupText == null) {
				popupText = (TextView) getLayoutInflater().inflate(R.layout.custom_text_view, null).findViewById(R.id.textcache);
			}
			popupText.setBackgroundResource(R.drawable.popup);
			popupText.setText("我的位置");
			// Shown at locData's current position, scaled to microdegrees, 8 pixels up.
			mypop.showPopup(BMapUtil.getBitmapFromView(popupText), new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6)), 8);

			return true;
		}
	}
}
