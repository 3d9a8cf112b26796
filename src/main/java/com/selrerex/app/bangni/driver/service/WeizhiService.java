/*
 * Background service that polls the server for new orders every 10 seconds, uploads the position
 * from the platform's network location provider, and listens for phone calls through
 * PhoneListener. onCreate registers a LocationListener for network updates, reads the
 * "bangni_user" preferences, starts the polling Timer and registers the call listener. Order polls
 * post or clear a repeating notification that opens WaitOrderActivity. Each location change is
 * uploaded by loadDatas only while mintType is 1. onDestroy removes the location updates, the call
 * listener and the Timer.
 */
package com.selrerex.app.bangni.driver.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.activity.WaitOrderActivity;
import com.selrerex.app.bangni.driver.entity.SystemMsgEntity;
import com.selrerex.app.bangni.driver.network.GetNoticeClient;
import com.selrerex.app.bangni.driver.network.UploadDriverPositionClient;
import com.selrerex.app.bangni.driver.phone.PhoneListener;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

import java.util.Timer;
import java.util.TimerTask;

public class WeizhiService extends Service {
	private SharedPreferences userInfo;
	private NotificationManager notificationManager;
	private Context mContext;
	private Notification mNotification;
	private Timer mTimer;
	private LocationClient mLocationClient = null;
	private TelephonyManager telephonyManager;
	private PhoneListener phoneListener;
	// Taken as available until the provider reports otherwise; newer platforms report no status.
	private int mintType = 1;
	/**
	 * Kept as a field so onDestroy can pass the same instance to removeUpdates.
	 */
	private LocationListener locationListener;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Location updates are registered before userInfo is assigned; this is harmless because
		// loadDatas reads preferences through the context it is given, not through that field.
		getCurrentGPSLocation();
		userInfo = getSharedPreferences("bangni_user", Context.MODE_PRIVATE);

		mContext = getBaseContext();
		notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mTimer = new Timer();
		// First poll after 1000 ms, then every 10000 ms, on the Timer's own thread.
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				getNewOrder();
			}
		}, 1000, 10 * 1000);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		phoneListener = new PhoneListener(WeizhiService.this);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	private void getNewOrder() {
		// The first argument is passed empty; the driver id defaults to "1" when none is stored.
		GetNoticeClient client = new GetNoticeClient("", getDriverId());
		Sender sender = new Sender();
		sender.send(client, new RequestListener<SystemMsgEntity>() {

			@Override
			public void onReceived(final BaseResultEntity<SystemMsgEntity> result,
					IRequest<?> message) {

				MyPost.post(new Runnable() {

					@Override
					public void run() {
						String str_num = "0";
						// The method field is treated as a number. Null or empty becomes "0"; a
						// positive value posts the notification; zero or less clears all of this
						// app's notifications. A non-numeric value makes parseInt throw.
						if (ValidateUtil.isNull(result.getMethod())) {
							str_num = "0";
						} else {
							str_num = result.getMethod();
						}
						if (!ValidateUtil.isNull(str_num)) {
							if (Integer.parseInt(str_num) > 0) {
								sendNotification(getResources().getString(R.string.about_us_selrerex),
										"您有新订单，请注意抢单！");
							} else {
								notificationManager.cancelAll();
							}
						}

					}
				});

			}

			@Override
			public void onError(Exception e, IRequest<?> message) {

			}
		});
	}

	private void sendNotification(String str, String str_hint) {
		// 定义Notification的各种属性
		mNotification = new Notification(R.drawable.iconss, str_hint,
				System.currentTimeMillis());
		Intent mIntent = new Intent();
		mIntent.setClass(mContext, WaitOrderActivity.class);
		// 设置PendingIntent
		PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, 0,
				mIntent, 0);
		mNotification.defaults |= Notification.DEFAULT_SOUND; // 使用默认声音
		// Pattern in milliseconds: wait 1 s, vibrate 1 s, pause 1 s.
		long[] vibrate = { 1000, 1000, 1000 };
		mNotification.vibrate = vibrate;
		// The fixed notification id means repeats replace one another. FLAG_INSISTENT keeps the
		// sound repeating until the notification is cancelled, and FLAG_AUTO_CANCEL removes it on
		// tap.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT
				| Notification.FLAG_INSISTENT
				| Notification.FLAG_AUTO_CANCEL;
		mNotification.setLatestEventInfo(mContext, str, str_hint, mPendingIntent);
		notificationManager.notify(R.drawable.iconss, mNotification);
	}

	public String getDriverId() {
		return userInfo.getString("driverId", "1");
	}
	
	
	private void getCurrentGPSLocation() {
		LocationManager locationManager = (LocationManager) this
				.getSystemService(LOCATION_SERVICE);

		locationListener = new LocationListener() {
			// 发生在gps状态改变的时候
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				switch (status) {
				case LocationProvider.OUT_OF_SERVICE: // 如果当前GPS状态为服务区外状态
					mintType = 0;
					Log.i("onStatusChanged", "当前GPS状态为服务区外状态");
					break;
				case LocationProvider.TEMPORARILY_UNAVAILABLE: // 如果当前GPS状态为暂停服务状态
					mintType = 0;
					Log.i("onStatusChanged", "当前GPS状态为暂停服务状态");
					break;
				case LocationProvider.AVAILABLE: // 如果当前GPS状态为可见状态
					mintType = 1;
					Log.i("onStatusChanged", "当前GPS状态为可见状态");
					break;
				}
			}

			@Override
			public void onProviderEnabled(String provider) {

			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			// 位置发生变化的时候
			public void onLocationChanged(Location location) {
				if (location != null) {
					Log.e("Map", "Location changed : Lat: "
							+ location.getLatitude() + " Lng: "
							+ location.getLongitude());

					// Fixes arriving while mintType is 0 are logged but not uploaded; an AVAILABLE
					// status sets it back to 1.
					if (mintType == 1) {
						loadDatas(location.getLongitude(),
								location.getLatitude(), 0.0,
								WeizhiService.this, "0");
					}
				}
			}
		};

		// Asks for updates at most every 5000 ms with 0 m minimum distance. Because no Looper is
		// passed, callbacks arrive on the calling thread's looper, here the main thread from
		// onCreate.
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 5000, 0, locationListener);
	}

	/**
	 * isbaidu is forwarded unchanged as the last request argument; onLocationChanged always passes
	 * "0".
	 */
	private void loadDatas(double longitude, double latitude, double bear,
			Context context, String isbaidu) {
		// Degrees become truncated integer millionths. For example, longitude 116.4041234 becomes
		// 116404123, which is the value sent.
		GeoPoint gpsPoint = new GeoPoint((int) (latitude * 1000000),
				(int) (longitude * 1000000));
		SharedPreferences userInfo = context.getSharedPreferences("bangni_user",
				Context.MODE_PRIVATE);
		String isReach = userInfo.getString("isReach", "false");
		String driverId = userInfo.getString("driverId", "1");
		String orderNumber = userInfo.getString("OrderNumber", "");
		UploadDriverPositionClient client;
		// Only the exact string "true" sends the stored order number and bearing; otherwise an
		// empty order number and "0" are sent.
		if (!ValidateUtil.isNull(isReach) && isReach.equals("true")) {
			client = new UploadDriverPositionClient(driverId,
					gpsPoint.getLongitudeE6() + "", gpsPoint.getLatitudeE6() + "",
					orderNumber, bear + "", "", isbaidu);
		} else {
			client = new UploadDriverPositionClient(driverId,
					gpsPoint.getLongitudeE6() + "", gpsPoint.getLatitudeE6() + "",
					"", "0", "", isbaidu);
		}
		Sender sender = new Sender();
		sender.send(client, new RequestListener<BaseResultEntity<?>>() {

			@Override
			public void onReceived(BaseResultEntity<BaseResultEntity<?>> resEntity,
					IRequest<?> message) {
				Log.d("test", "经纬度上传成功." + resEntity.getRespMessage());
			}

			@Override
			public void onError(Exception error, IRequest<?> message) {
				Log.d("test", "经纬度上传失败." + error.getMessage());
			}
		});
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				Double douLati = location.getLatitude();
				// "4.9E-324" is the text of Double.MIN_VALUE. A latitude with that value counts as
				// no fix, and a new one is requested.
				if (ValidateUtil.isNull(douLati.toString())
						|| douLati.toString().equals("4.9E-324")) {
					mLocationClient.requestLocation();
				} else {
					Log.e("service", douLati.toString());

				}
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {

		}

	}

	@Override
	public void onDestroy() {
		Log.e("NewOrderService", "destroy");
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		//关闭当前电话监听
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		// removeUpdates needs the same listener instance registered in getCurrentGPSLocation;
		// otherwise the provider keeps delivering fixes to the destroyed service.
		mTimer.cancel();
		((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationListener);
		System.gc();
		super.onDestroy();
	}
}
