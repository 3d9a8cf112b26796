/*
 * Shows a driver's waiting time and waiting fee after arrival at a pickup, then hands the order on
 * to StartWorkActivity. On creation it holds a full wake lock and reports the arrival position
 * through DriverReachClient. It uses the last system network fix if there is one, and otherwise
 * one Baidu location fix. Only that response calls initdata, which sets the reach time, the booked
 * time, the SQLite record, the price rule and the start button listener, so the timer and the
 * click depend on it having run. After that a one-second timer recomputes the wait and fee. The
 * start button saves both and moves on, and the back key may cancel the order.
 */
package com.selrerex.app.bangni.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.entity.BaseEntity;
import com.selrerex.app.bangni.driver.entity.CouponEntity;
import com.selrerex.app.bangni.driver.entity.OrderEntity;
import com.selrerex.app.bangni.driver.entity.OrderFinishEntity;
import com.selrerex.app.bangni.driver.entity.PayTypeEntity;
import com.selrerex.app.bangni.driver.entity.WaitPriceEntity;
import com.fenvidor.network.result.BaseResultEntity;
import com.selrerex.app.bangni.driver.network.CancelOrderClient;
import com.selrerex.app.bangni.driver.network.DriverReachClient;
import com.selrerex.app.bangni.driver.network.HttpBaseRequest;
import com.selrerex.app.bangni.driver.network.ResponseListener;
import com.selrerex.app.bangni.driver.network.Sender;
import com.selrerex.app.bangni.driver.sqlite.FinishOrderSqlite;
import com.selrerex.app.bangni.driver.sqlite.PriceListService;
import com.fenvidor.uitls.MyPost;
import com.fenvidor.uitls.ProgressDialog;
import com.fenvidor.network.sender.ValidateUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WaitActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * tv_waittime shows the wait as HH:MM:SS, waitmoney shows the fee and current_date shows the
	 * wall clock.
	 */
	private TextView tv_waittime, waitmoney,current_date;
	private Button startwork;
	/**
	 * Elapsed wait in whole seconds, recomputed each tick or set by UpdateReceiver; it is stored
	 * and passed on as whole minutes.
	 */
	private int waittime = 0;
	private LocationManager locationManager;
	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;
	private ProgressDialog dialog;
	private OrderEntity orderEntity;
	private OrderFinishEntity orderFinishEntity;
	private FinishOrderSqlite finishOrderSqlite;
	private BDLocationListener mLocationListener = null;
	/**
	 * sdf stores and reads the reach time; sdfl parses the user's booked time, which has no
	 * seconds.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat sdfl = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Fee in whole yuan, derived from waittime, timeoutTime and timeoutUnitPrice.
	 */
	private int waitMoney;
	private Date reachtime;
	private Date userDate;
	private PriceListService service;
	private LocationClient mLocClient;
	/**
	 * mTimer drives the wait calculation until destroy; clockTimer only drives the clock label
	 * while the screen is resumed.
	 */
	private Timer mTimer, clockTimer;
	/*
	 * timeoutTime 计费时间单位（分钟） timeoutUnitPrice 每单位时间的价格
	 */
	private int timeoutTime = 30;
	/**
	 * Both defaults are overwritten in initdata from the stored wait price.
	 */
	private int timeoutUnitPrice = 1;
	private WaitPriceEntity entity;
	private String balance;
	private List<PayTypeEntity> payTypeList = new ArrayList<PayTypeEntity>();
	private List<CouponEntity> couponList = new ArrayList<CouponEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.waitlayout);
		powerManager = (PowerManager) WaitActivity.this
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		wakeLock.acquire();
		// The preferences handle is fetched and not kept.
		getSharedPreferences("bangni_user", MODE_PRIVATE);
		initview();

	}

	private void initview() {
		tv_waittime = (TextView) findViewById(R.id.tv_waittime);
		startwork = (Button) findViewById(R.id.startwork);
		waitmoney = (TextView) findViewById(R.id.waitmoney);
		current_date = (TextView) findViewById(R.id.current_date);
		orderEntity = (OrderEntity) getIntent().getSerializableExtra(
				"OrderNumber");
		// Stamps the order with the driver's local update time before the arrival report is sent.
		orderEntity.setDriverUpdate(sdf.format(new Date()));
		
		// A last known network fix is reported as type "0"; without one, the Baidu client is
		// started and reports as type "1".
		if (!ValidateUtil.isNull(getCurrentGPSLocation())) {
			loadDatas(getCurrentGPSLocation().getLongitude(),
					getCurrentGPSLocation().getLatitude(),
					orderEntity.getOrderNumber(), "0");
		} else {
			getLocation(orderEntity.getOrderNumber());
		}
	}

	/**
	 * 初始化数据
	 */
	private void initdata() {
		service = new PriceListService(this);
		finishOrderSqlite = new FinishOrderSqlite(this);
		// An empty order number in the returned record means no row exists yet for this order.
		orderFinishEntity = finishOrderSqlite.seleceorder(orderEntity
				.getOrderNumber());// 在数据库中查询结单数据

		if (ValidateUtil.isNull(orderFinishEntity.getOrderNumber())) {
			orderFinishEntity.setOrderNumber(orderEntity.getOrderNumber());
			finishOrderSqlite.addorder(orderFinishEntity);// 存入数据库
			// The reach time is saved only the first time, so reopening the screen reuses the
			// stored value instead of restarting the wait.
			reachtime = new Date();
			finishOrderSqlite.addReachTime(orderFinishEntity.getOrderNumber(),
					sdf.format(reachtime));
		} else {
			try {
				reachtime = sdf.parse(orderFinishEntity.getReachtime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		try {
			userDate = sdfl.parse(orderEntity.getUserDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Writes the reach time back in sdf form, so the record carries it on both branches.
		orderFinishEntity.setReachtime(sdf.format(reachtime));

		entity = service.getWaitPrice();
		timeoutTime = Integer.parseInt(entity.getTime());
		timeoutUnitPrice = Integer.parseInt(entity.getAddPrice());
		// A stored wait value means the wait was already finished, so the timer is skipped and the
		// screen forwards straight to StartWorkActivity with a "no discount" coupon entry added.
		if (ValidateUtil.isNull(orderFinishEntity.getWaitDate()))
			updateTime();
		else {
			couponList.add(new CouponEntity("0", "无优惠", ""));
			Intent intent = new Intent(WaitActivity.this, StartWorkActivity.class);
			intent.putExtra("orderEntity", orderEntity);
			intent.putExtra("orderFinishEntity", orderFinishEntity);
			intent.putExtra("balance", balance);
			intent.putExtra("couponList", (Serializable) couponList);
			startActivity(intent);
			WaitActivity.this.finish();
			System.gc();
		}
		// The listener is attached only here, so the start button does nothing until the arrival
		// report has succeeded.
		startwork.setOnClickListener(this);

	}

	/**
	 * The timer ticks until the activity is destroyed.
	 */
	private void updateTime() {
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread; localData posts the UI work through MyPost.
				localData();
			}
		}, 1000, 1000);

	}

	private void localData() {
		MyPost.post(new Runnable() {

			@Override
			public void run() {
				// The wait counts from the later of arrival and booked time. For example, arrival
				// at 10:00 with a 10:20 booking gives 0 until 10:20, and at 10:25 gives 300 s.
				if (userDate.getTime() <= reachtime.getTime()) {
					// 当用户预约到达时间小于司机点击到达时间时：
					// 计算等待时间为：当前时间-司机实际到达时间
					waittime = (int) (new Date().getTime() - reachtime.getTime()) / 1000;
				} else {// 反之

					if (userDate.getTime() <= new Date().getTime()) {
						// 1.当用户预约到达时间大于司机点击到达时间并且小于当前时间时，这时等待的计算时间
						// 为：当前时间-用户预约时间
						waittime = (int) (new Date().getTime() - userDate
								.getTime()) / 1000;
					} else {
						// 2.当前时间未达到用户预约到达时间时，等待时间为0；
						waittime = 0;
					}
				}

				tv_waittime.setText(getFormatTime(waittime));
				// The fee is charged per full block of timeoutTime minutes. With 30 and 1: 4000 s
				// is 66 min, 66/30 = 2, so the fee is 2元; 1700 s is 28 min, which gives 0.
				if (waittime / 60 >= timeoutTime) {
					waitMoney = waittime / 60 / timeoutTime * timeoutUnitPrice;

				} else {
					waitMoney = 0;
				}

				waitmoney.setText(waitMoney + "元");

			}
		});

	}

	/**
	 * Splits seconds into hours, minutes and seconds, each padded to two digits by taking the last
	 * two characters of "00" plus the value. For example, 3725 gives "01:02:05", and an hour count
	 * above 99 keeps only its last two digits.
	 */
	public String getFormatTime(long time) {
		long second = time % 60;
		long minute = time / 60 % 60;
		long hour = time / 60 / 60;
		String strSecond = ("00" + second).substring(("00" + second).length() - 2);
		String strMinute = ("00" + minute).substring(("00" + minute).length() - 2);
		String strhour = ("00" + hour).substring(("00" + hour).length() - 2);
		return strhour + ":" + strMinute + ":" + strSecond;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The clock runs while the screen is shown: a new timer on every resume, cancelled on
		// pause.
		clockTimer = new Timer();
		clockTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						// This local formatter shadows the field sdfl and gives time only.
						SimpleDateFormat sdfl = new SimpleDateFormat("HH:mm:ss");
						current_date.setText("当前时间："+(sdfl.format(new Date())));
					}
				});
			}
		}, 1000, 1000);

	}

	@Override
	protected void onPause() {
		clockTimer.cancel();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.e("waitactivity", "onDestroy");
		if (mLocClient != null)
			mLocClient.stop();
		if (mTimer != null)
			mTimer.cancel();
		// Stops the GPS updates registered in getCurrentGPSLocation.
		locationManager.removeUpdates(locationListener);
		if (wakeLock.isHeld())
			wakeLock.release();

		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so no key, including back, reaches the default handling.
		// Back only offers the cancel dialog when getCalcelOrder() is not "否".
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getCalcelOrder().equals("否")) {

			} else {
				showDialog(null, getStr(R.string.is_cancel_service),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								cancelOrder(orderEntity.getOrderNumber());
							}
						});
			}
		}

		return true;

	}

	/**
	 * 取消订单
	 */
	public void cancelOrder(String OrderNumber) {

		dialog = showLoading();
		dialog.setMessage("订单取消中...");
		dialog.show();
		// Only the order number is sent; the three other arguments are empty strings.
		CancelOrderClient request = new CancelOrderClient(OrderNumber, "", "",
				"");
		Sender sender = new Sender();
		sender.send(request, new ResponseListener<BaseEntity>() {

			@Override
			public void onReceived(
					BaseResultEntity<BaseEntity> result) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						// The wake lock taken in onCreate is released here on a successful cancel,
						// and otherwise when the screen is destroyed.
						wakeLock.release();
						showToast("正在取消订单！");
						dialog.dismiss();

						// Any received response closes the screen; on error the loading dialog is
						// dismissed and the screen stays.
						finish();

					}
				});

			}

			@Override
			public void onError(Exception e,
					HttpBaseRequest<?> request) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						showToast(e.getMessage());
						dialog.dismiss();
					}
				});
			}

		});
	}

	/**
	 * 上报司机到达时的位置，成功后保存余额、支付方式和优惠券并初始化数据
	 * 
	 * @param Locationtype
	 *            0：系统网络定位 1：百度定位
	 */
	private void loadDatas(double lon, double lat, String orderNumber,
			String Locationtype) {
		// The report carries the order number, address id, IMEI, device model, coordinates as
		// strings and the location type.
		String mtype = Build.MODEL;
		String latitude = lat + "";
		String longitude = lon + "";
		DriverReachClient request = new DriverReachClient(orderNumber, "",
				getAddressId(), getPhoneImei(), mtype, longitude, latitude,
				"", Locationtype);

		Sender sender = new Sender();
		sender.send(request, new ResponseListener<BaseEntity>() {

			@Override
			public void onReceived(
					BaseResultEntity<BaseEntity> result) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						BaseEntity entity = result.getRespSingResult();
						// Balance, pay types and coupons from the response are kept for the
						// StartWorkActivity extras before initdata runs.
						balance = entity.getBlance();
						payTypeList = entity.getPayTypeList();
						couponList = entity.getCouponList();
						initdata();

					}
				});

			}

			@Override
			public void onError(Exception e,
					HttpBaseRequest<?> request) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						showToast(e.getMessage());
						// Without a successful report initdata never runs, so the screen closes.
						finish();
					}
				});
			}

		});

	}

	private void getLocation(String ordernumber) {
		mLocationListener = new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {

					// The client is stopped on the first non-null fix, so only one arrival report
					// is sent even though it scans every 10000 ms.
					mLocClient.stop();
					loadDatas(location.getLongitude(), location.getLatitude(),
							orderEntity.getOrderNumber(), "1");
				}

			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {

			}
		};

		mLocClient = new LocationClient(this); // 声明LocationClient类
		mLocClient.registerLocationListener(mLocationListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setPriority(1);
		// Requests Baidu bd09ll coordinates.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();

	}

	/**
	 * All callbacks are empty; the listener exists so GPS updates can be requested and later
	 * removed in onDestroy.
	 */
	LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(Location location) {

		}

	};

	/**
	 * 获取最近一次的网络定位位置，没有时返回null
	 */
	private Location getCurrentGPSLocation() {
		// Each call registers GPS updates with the same listener, yet the returned value is the
		// last known network-provider fix, which may be null.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 注册监听函数
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				1000, 0, locationListener);

		Location location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		return location;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startwork:
			// Adds a "no discount" choice with id "0" to the server's coupons before they are
			// passed on.
			couponList.add(new CouponEntity("0", "无优惠", ""));
			// Minutes are truncated: for example, 125 s is stored as "2". The fee is stored
			// unchanged, in yuan.
			finishOrderSqlite.addWaitTime(orderFinishEntity.getOrderNumber(),
					waittime / 60 + "");// 存入数据库
			finishOrderSqlite.addWaitPrice(orderFinishEntity.getOrderNumber(),
					waitMoney + "");// 存入数据库
			orderFinishEntity.setWaitDate(waittime / 60 + "");
			orderFinishEntity.setWaitMoney(waitMoney + "");

			orderEntity.setWaitTime(waittime / 60 + "");// 等待的分钟
			orderEntity.setWaitpice(waitMoney + "");// 等待价格
			// This path sends no orderFinishEntity extra; the saved values go through the SQLite
			// record and orderEntity.
			Intent intent = new Intent(this, StartWorkActivity.class);
			intent.putExtra("orderEntity", orderEntity);
			intent.putExtra("balance", balance);
			intent.putExtra("couponList", (Serializable) couponList);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Replaces the elapsed wait with a seconds count from the "waittime" extra and applies the
	 * same block-fee rule as localData. Integer.parseInt throws if the extra is missing or not
	 * numeric.
	 */
	public class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String time = intent.getStringExtra("waittime");
			waittime = Integer.parseInt(time);
			tv_waittime.setText(getFormatTime(waittime));

			if (waittime / 60 >= timeoutTime) {
				waitMoney = waittime / 60 / timeoutTime * timeoutUnitPrice;
			} else {
				waitMoney = 0;
			}

			waitmoney.setText(waitMoney + "元");

		}

	}

}
