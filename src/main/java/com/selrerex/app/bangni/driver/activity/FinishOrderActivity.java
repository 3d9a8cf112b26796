/*
 * Runs the fare meter for one designated-driver order. On resume, unless the order is already
 * saved locally, a one-second timer counts waiting time and a Baidu location fix is sent to the
 * server as the arrival report; the reply fills the local price table and the overtime wait rules.
 * Confirming start fixes the starting price and wait fee and registers Android GPS updates, whose
 * fixes add up distance and recompute the fare through countFee. Confirming stop closes the last
 * segment, computes the final fare, then waits for a Baidu fix before orderFinish saves the order
 * to SQLite and uploads it.
 */
package com.selrerex.app.bangni.driver.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.entity.BaseEntity;
import com.selrerex.app.bangni.driver.entity.OrderEntity;
import com.selrerex.app.bangni.driver.entity.OrderFinishEntity;
import com.selrerex.app.bangni.driver.entity.PriceListEntity;
import com.selrerex.app.bangni.driver.entity.ReportorderEntity;
import com.selrerex.app.bangni.driver.entity.WaitPriceEntity;
import com.fenvidor.network.result.BaseResultEntity;
import com.selrerex.app.bangni.driver.network.CancelOrderClient;
import com.selrerex.app.bangni.driver.network.DriverReachClient;
import com.selrerex.app.bangni.driver.network.FinishOrderClient;
import com.selrerex.app.bangni.driver.network.HttpBaseRequest;
import com.selrerex.app.bangni.driver.network.ResponseListener;
import com.selrerex.app.bangni.driver.network.Sender;
import com.selrerex.app.bangni.driver.sqlite.FinishOrderSqlite;
import com.selrerex.app.bangni.driver.sqlite.PriceListService;
import com.selrerex.app.bangni.driver.util.DateUtil;
import com.fenvidor.uitls.MyPost;
import com.fenvidor.uitls.ProgressDialog;
import com.selrerex.app.bangni.driver.util.Utils;
import com.fenvidor.network.sender.ValidateUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Distances are kept in metres in totaldistance and currentdistance, but in kilometres in
 * nowdistance and displayDistances. Prices are whole yuan from the price table or the built-in
 * fallbacks, and the fare fields are rewritten on every countFee call.
 */
public class FinishOrderActivity extends BaseActivity {
	private TextView total_money;
	private TextView current_date, unit_price;
	private TextView wait_time;
	private SharedPreferences userInfo;
	private  PowerManager powerManager = null;
	private  PowerManager.WakeLock wakeLock = null;
	/**
	 * Milliseconds while the timer is counting. waitPrice turns it into whole minutes, and a value
	 * read back from SQLite in onResume is that minute count.
	 */
	private int waitTime = 0;
	private OrderFinishEntity entity;
	/**
	 * Set true when the driver confirms start, not when the order ends. From then the button and
	 * the back key both lead to end(), and localData stops advancing the wait clock.
	 */
	private boolean isFinish = false;  //判断是否完成订单
	private int totalPrice = 0 ;  //总费用
	private TextView tv_latitude, tv_longitude, tv_milage, tv_speed;
	private Button btn_finish;//订单完成
	private TextView satellite_signals;//GPS信号
	private LinearLayout coupon_layout;
	private LocationManager locationManager;
	/**
	 * distance is the latest segment, currentdistance the sum of segments since start, and
	 * totaldistance the base that end() adds them into.
	 */
	private double distance ,totaldistance,currentdistance,nowdistance;//距离表
	private int distancefee;
	private String displayDistances="";  //显示的里程
	private List<GpsSatellite> numSatelliteList = new ArrayList<GpsSatellite>(); //卫星信号
	private Location lastlocation;//位置
	/**
	 * A GPS segment must be longer than this many metres before the shown mileage is refreshed.
	 */
	private int locationDistance = 10;//定位最小距离
	private ProgressDialog dialog; //加载数据时的弹出框
	private List<WaitPriceEntity> waitPriceList = new ArrayList<WaitPriceEntity>();//超时的相关收费计算信息
	private int waitMoney = 0;//等待费用
	/**
	 * Defaults for the overtime wait fee. loadDatas overwrites them from the first server
	 * wait-price entry when its fields are present.
	 */
	private int timeoutTime = 30;//超时时间
	private int timeoutPrice = 20;//超时时间开始收费的费用
	private int timeoutUnitPrice = 1;//超时之后的单价
	private int outTime = 1;//超时之后多少时间加价一次
	private PriceListService  service;//计费数据库操作
	/**
	 * Kilometres covered by the starting price. dayoutdistance is the length of each extra charged
	 * step, and timePeriod resets it from the price row for the current hour.
	 */
	private int daystartdistance = 10;   //白天起步距离
	private int dayoutdistance = 10;  //白天超过起步距离之后每多少公里叠加一次白天的单价
	private String ordertype;
	private float totalfee;
	private float payMoney;
	private TextView pay_money;
	private BDLocation reachlocation;
	private float couponMoney = 0;//优惠券金额
	private OrderEntity orderEntity; //代驾的订单数据
	private SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//yyyy-MM-dd HH:mm:ss
	private FinishOrderSqlite finishOrderSqlite; //存储完成订单数据
	public LocationClient mLocationClient = null;
	private BDLocationListener mLocationListener = null;
	private MyLocationListenner listener = new MyLocationListenner();
	private LocationClient mLocClient;
	public Vibrator mVibrator01;// 震动
	private boolean startwait = true;
	private Date startDate; //开始代驾的时间
	private int waitStartTime;
	private Timer mTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on so the meter stays visible. The wake lock below keeps the device
		// from sleeping as well.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.finish_order);
		userInfo = getSharedPreferences("bangni_user", MODE_PRIVATE);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A full wake lock is held for the whole order. It is released on successful finish, on
		// cancellation, or when the screen is destroyed.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		wakeLock.acquire();
		initView();
		setOnClickListeners();
	}

	private void setOnClickListeners() {
		btn_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before start, the dialog confirms starting service and records the start time in
				// the upload entity. After start, the same button asks to stop and calls end().
				if (!isFinish) {
					showDialog(null, getStr(R.string.is_start_service),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									startDate = new Date();
									entity.setStartDate(sdf.format(startDate));
									start();
									// Set only after start() has run, so a failure inside start()
									// that finishes the screen leaves the flag unchanged.
									isFinish = true;
								}
							}); 
				} else {
					showDialog(null, getStr(R.string.is_stop_service),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									end();
								}

							});
				}

			}
		});
		coupon_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	//向服务器发送第一次可点击开始按钮请求
	private void loadDatas(BDLocation location,final String orderNumber){
		// Reports arrival with the phone model, IMEI and coordinates. The loading dialog stays up
		// until the reply or the error is posted back to the UI thread.
		dialog = showLoading();
		dialog.show();
		String mtype = Build.MODEL;
		String latitude = String.valueOf(location.getLatitude()); 
		String longitude = String.valueOf(location.getLongitude());
		DriverReachClient request = new DriverReachClient(
				orderNumber, "", getAddressId(),getPhoneImei(),mtype,longitude,latitude,"", "1");
		new Sender().send(request, 
				new ResponseListener<BaseEntity>() {
			@Override
			public void onReceived(final BaseResultEntity<BaseEntity> result) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						BaseEntity entity= result.getRespSingResult();
						if(!ValidateUtil.isNull(entity)){
							// The price list is cached in the local database, and timePeriod and
							// timeStartpay read it by hour and order type later.
							service.save(entity.getPriceList());
							waitPriceList = entity.getWaitPriceList();	
							// Only the first wait-price entry is used, and any empty field keeps
							// the current default. For example, a time of "40" with an empty price
							// leaves the fee starting at 20 yuan but only after 40 minutes.
							if(waitPriceList.size()>0){
								String outTime = waitPriceList.get(0).getTime();//超时时间
								String outPrice = waitPriceList.get(0).getPrice();//超时费用
								String outAddTime = waitPriceList.get(0).getAddTime();//多少分钟加价一次
								String outAddPrice = waitPriceList.get(0).getAddPrice();//加价多少
								if(!ValidateUtil.isNull(outTime)){
									timeoutTime = Integer.parseInt(outTime);
								}
								if(!ValidateUtil.isNull(outPrice)){
									timeoutPrice = Integer.parseInt(outPrice);
								}
								if(!ValidateUtil.isNull(outAddPrice)){
									timeoutUnitPrice = Integer.parseInt(outAddPrice);
								}
								if(!ValidateUtil.isNull(outAddTime)){
									// Qualified with the activity because the local String outTime
									// hides the field here.
									FinishOrderActivity.this.outTime = Integer.parseInt(outAddTime);
								}
								
							}
						}
					}

				});
			
			}
			@Override
			public void onError(final Exception e,
					HttpBaseRequest<?> request) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						showToast(e.getMessage());
						dialog.dismiss();
						// Without a successful arrival report the screen closes, so metering
						// cannot start.
						finish();
					}
				});

			}
		});
	}



	private void initView() {
		current_date = (TextView) findViewById(R.id.current_date);  //当前时间
		satellite_signals = (TextView) findViewById(R.id.satellite_signals); //GPS状态
		tv_speed = (TextView) findViewById(R.id.tv_speed);  //行驶速度

		total_money = (TextView) findViewById(R.id.total_money);  //总费用
		unit_price = (TextView) findViewById(R.id.unit_price);   //单价
		tv_milage = (TextView) findViewById(R.id.tv_milage);    //里程数

		wait_time = (TextView) findViewById(R.id.wait_time);    //等待时间
		pay_money = (TextView) findViewById(R.id.pay_money);    //需支付
		tv_latitude = (TextView) findViewById(R.id.tv_latitude);  //经度
		tv_longitude = (TextView) findViewById(R.id.tv_longitude);  //纬度
		btn_finish  = (Button)findViewById(R.id.btn_finish);  //完成订单
		coupon_layout = (LinearLayout)findViewById(R.id.coupon_layout);
		entity = new OrderFinishEntity(); //上传代驾的数据
		// The order passed in by the caller. Its order type and start date drive pricing and wait
		// counting, so a missing extra would fail at the next line.
		orderEntity = (OrderEntity) getIntent().getSerializableExtra("OrderNumber"); //传入的订单数据
		service = new PriceListService(FinishOrderActivity.this);//计费数据库操作
		finishOrderSqlite = new FinishOrderSqlite(this);  //完成订单的数据
		ordertype = orderEntity.getOrderType();
		
	}

	private void updateTime() {
		// The timer posts to the UI thread through localData. A timer from an earlier call is
		// cancelled, and the last one when the screen is destroyed.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		// The first tick comes after one second, then one every second until the timer is
		// cancelled.
		mTimer.schedule(new TimerTask() { 
			@Override
			public void run() { 
				localData();
			}
		}, 1000, 1000);

	}
	//计算等待费用、当前时间，总共等待时间
	private void localData() {
		MyPost.post(new Runnable() {
			@Override
			public void run() {
				// Both formatters are created on each tick. The order start date is parsed at
				// minute precision, so its string must match "yyyy-MM-dd HH:mm" or the catch shows
				// a toast every second.
				SimpleDateFormat sdfl = new SimpleDateFormat("HH:mm:ss");
				current_date.setText("当前时间："+sdfl.format(new Date()));
				SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");
				try {
					Date orderDate = sdf.parse(orderEntity.getStartDate());
					long orderTime = orderDate.getTime(); 
					long currentTime = new Date().getTime();
					//当前时间早于预约时间时不计算等待时间
					if(orderTime<=currentTime){
						// Runs once per screen instance. The start point is set back by any
						// waitTime already counted, so a restored value keeps growing instead of
						// restarting. Both sides are truncated to int the same way, so their
						// difference is still the elapsed milliseconds.
						if(startwait){
							waitStartTime = (int) new Date().getTime()-waitTime;
							startwait = false;
						}
						current_date.setText("当前时间："+sdfl.format(new Date()));
						// After service starts, the wait clock and its label freeze at their last
						// value.
						if(!isFinish){
							waitTime = (int) new Date().getTime()-waitStartTime;
							wait_time.setText(DateUtil.getFormatTime(waitTime));
						}	
						// Whole minutes past the threshold cost the unit price each, on top of the
						// starting overtime fee. With the defaults, 45 minutes gives (45 - 30) * 1
						// + 20 = 35 yuan.
						if (waitTime/(1000*60)>=timeoutTime) {
							waitMoney = ((waitTime/(1000*60))-timeoutTime)*timeoutUnitPrice+timeoutPrice;
						}

					}

				} catch (ParseException e) {
					e.printStackTrace();
					showToast("时间格式错误，请重新进入当前页面");
				}

			}
		});
	}

	private void start() {
		// Since Android 8 a window's type can no longer change once it is shown.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		}

		try {
			// GPS fixes are requested every 1000 ms with no minimum distance. Any failure to
			// register shows a toast and closes the screen.
			locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0,
					locationListener);
			locationManager.addGpsStatusListener(gpsStatusListener);
		} catch (Exception e) {
			showToast("初始GPS位置失败!");
			finish();
		}
		// Distance counters are reset at start, so only travel after this point is charged.
		totaldistance = 0;
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(1);
		//初始化距离
		displayDistances = nf.format(totaldistance);
		tv_milage.setText(displayDistances + "公里");
		lastlocation = null;
		distance = 0;
		currentdistance = 0;
		nowdistance = 0;
		Date now = new Date();
		// Must run before the total below. It turns the wait into minutes, sets waitMoney and
		// stores the minutes in the upload entity.
		waitPrice(now);
		// The starting price is taken for the hour service starts and stays fixed for the order.
		// countFee later adds mileage steps and the wait fee to it.
		distancefee = timeStartpay(now.getHours());
		entity.setStartPrice(distancefee+"");
		unit_price.setText(timePeriod(now.getHours())+"元");
		
		totalfee = distancefee+waitMoney;
		total_money.setText((totalfee)+"元");
	
		// The coupon is subtracted for display. A negative result is shown as 0, but the stored
		// payMoney keeps the negative value.
		payMoney = totalfee - couponMoney;
		
		if(payMoney<0){
			pay_money.setText("0"+"元");
		}else{
			pay_money.setText((payMoney)+"元");
		}
		btn_finish.setBackgroundResource(R.drawable.button_startorfinish_selector);
		btn_finish.setText(getStr(R.string.btn_finish));


	}
	private void end() {
		dialog = showLoading();
		dialog.show();
		// A Baidu client is started with MyLocationListenner. Its fix calls orderFinish, so the
		// upload waits for that fix and the loading dialog stays up until then.
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(listener);
		mLocationClient.setLocOption(setLocationOption());
		mLocationClient.start();
		// The last known GPS fix closes the final segment. With no earlier fix the distance from
		// the point to itself is 0, so only currentdistance counts.
		Location locatione =  getCurrentGPSLocation();
		if(!ValidateUtil.isNull(lastlocation)){
			if(!ValidateUtil.isNull(locatione)){
				distance = locatione.distanceTo(lastlocation)+ currentdistance; //结束代驾时的总距离		
			}
		}else{
			if(!ValidateUtil.isNull(locatione)){
				distance = locatione.distanceTo(locatione)+currentdistance;
			}
		}
		lastlocation = locatione;
		totaldistance += distance; //结束代驾时的总距离	
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		nf.setMaximumFractionDigits(1);
		// The total is converted from metres to kilometres and rounded to one decimal through the
		// formatter. For example, 12345 m gives 12.3. The uploaded mileage is this total too.
		nowdistance = Double.parseDouble(nf.format(totaldistance / 1000)); //四舍五入保留一位小数
		displayDistances = nf.format(nowdistance);
		// The final fare is computed with the end time's hour for the unit price.
		countFee(nowdistance, new Date());
		// GPS updates stop here so no later fix can change the mileage or fare after it is
		// uploaded.
		if(!ValidateUtil.isNull(locationListener)){
			locationManager.removeUpdates(locationListener);
		}

		if(!ValidateUtil.isNull(gpsStatusListener)){
			locationManager.removeGpsStatusListener(gpsStatusListener);
		}
		// Asks for a single fix in addition to start(). Whichever fix arrives first leads to
		// orderFinish.
		mLocationClient.requestLocation();
	}
	//上传代驾完成数据，先存，请求不成功就显示
	private void orderFinish(double wjLatitude,double wjLongitude){
		//判断数据库是否有订单
		if (ValidateUtil.isNull(finishOrderSqlite.seleceorder(orderEntity.getOrderNumber()).getOrderNumber())) {
			entity.setEndDate(sdf.format(new Date()));
			entity.setEndLatitude(wjLatitude+"");
			entity.setEndLongitude(wjLongitude+"");
			entity.setMoney(totalPrice+"");
			if(!ValidateUtil.isNull(displayDistances)){
				// Trips under 1 km are uploaded as 1 km. For example, a displayed 0.4 becomes "1".
				if(Double.parseDouble(displayDistances)<1){
					entity.setMileage("1");
				}else{
					entity.setMileage(displayDistances);
				}
			}
			entity.setWaitMoney(waitMoney+"");
			entity.setCouponMoney(couponMoney+"");
			payMoney = totalfee - couponMoney;
			if(payMoney<0){
			    entity.setPayMoney("0");
			}else{
			    entity.setPayMoney(payMoney+"");
			}
			finishOrderSqlite.save(entity);
		}else{
			entity = finishOrderSqlite.seleceorder(orderEntity.getOrderNumber()); //从代驾订单数据库取数据
		}
		// With no connection the record is also handed to saveOrderInfo, and the loading dialog
		// closes so the driver can leave the screen.
		if(!isConnectInternet()){
			dialog.dismiss();
			saveOrderInfo(entity);
			showToast("网络状态不稳定，请稍后提交订单！");
		}else{
			FinishOrderClient request = new FinishOrderClient(entity,
					getPhoneImei(), "","","1");
			new Sender().send(request,
					new ResponseListener<OrderEntity>() {

				@Override
				public void onReceived(final BaseResultEntity<OrderEntity> result) {
					MyPost.post(new Runnable() {
						@Override
						public void run() {
							// The cached price table is cleared only on a successful upload, so an
							// unfinished order keeps its prices for a retry.
							service.deleteAll();  //收费表在结束代驾时清空数据，如果代驾未结束，重新获取
							userInfo.edit().remove("OrderNumber").commit(); 
							userInfo.edit().remove("isReach").commit();
							if(wakeLock!=null){
								wakeLock.release();
							}

							if(mLocationClient.isStarted()){
								mLocationClient.stop();
							}
							dialog.dismiss();
							saveOrderNumber(entity.getOrderNumber());
							showToast("成功完成代驾.");
						    // Only the first order in the reply is used to build the report passed
						    // to ReportOrderActivity.
						    OrderEntity orderEntity = result.getRespResult().get(0);
						    
						    ReportorderEntity entity = new ReportorderEntity();
						    entity.setUserPhoneNumber(orderEntity.getUserPhoneNumber());
						    entity.setStartDate(orderEntity.getStartDate());
						    entity.setLaiYuanOrder(orderEntity.getLaiYuanOrder());
						    entity.setOrderNumber(orderEntity.getOrderNumber());
						    entity.setUserName(orderEntity.getUserName());
						    entity.setStartAddress(orderEntity.getStartAddress());
						    entity.setEndAddress(orderEntity.getEndAddress());
						    entity.setMileage(orderEntity.getMileage());
						    entity.setWaittime(orderEntity.getWaitTime());
						    entity.setMoney(orderEntity.getMoney());
						    entity.setEndDate(orderEntity.getEndDate());
						    entity.setCreateDate(orderEntity.getCreateDate());
						    entity.setDriverUpdate(orderEntity.getDriverUpdate());
						    entity.setUserDate(orderEntity.getUserDate());

						    
							Intent intent = new Intent(FinishOrderActivity.this,ReportOrderActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("entity", entity);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
							
							
						}
					});
				}

				@Override
				public void onError(final Exception e,
						HttpBaseRequest<?> request) {
					MyPost.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							// Only an error whose message equals this text is treated as a
							// connection failure and saved for later. Any other error resets the
							// button so the driver can press stop again, which calls end().
							if(e.getMessage().equals("网络连接失败")){
								saveOrderInfo(entity);  //存储代驾数据
								showToast("订单将稍后提交到服务器");
							}else{
								btn_finish.setBackgroundResource(R.drawable.button_startorfinish_selector);
								btn_finish.setText(getStr(R.string.btn_finish));
								isFinish = true;
								showToast(e.getMessage()+",请重新完成订单");
							}
						}
					});
				}
			});
		}

	}


	//定位
	private void getLocation(final String orderNumber){
		// Each fix with a location reports arrival once and stops the client, so the ten-second
		// scan span does not lead to repeated reports.
		mLocationListener = new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if(location!=null){
					reachlocation = location;
					loadDatas(reachlocation, orderNumber);
					mLocClient.stop();
				}
			}

			@Override
			public void onReceivePoi(BDLocation arg0) {

			}
		};
		// A client from an earlier resume that got no fix yet is stopped before it is replaced.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(mLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setPriority(1);// 设置定位优先级
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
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
			// Each GPS fix updates the coordinate and speed labels. The first fix after start is
			// kept only as the starting point of the first segment.
			if (location == null) {
				showToast("未获取到位置");
			} else {
				//保留五位小数
				DecimalFormat df = new DecimalFormat("0.00000");
				String longitudetext = df.format(location.getLongitude());
				String latitudetext = df.format(location.getLatitude());

				tv_latitude.setText("经度：" + latitudetext);
				tv_longitude.setText("维度：" + longitudetext);
				DecimalFormat dfspeed = new DecimalFormat("0");
				//将米每秒转换为千米每小时
				String speeds = dfspeed.format((location.getSpeed()/1000)*(60*60));
				String speedtext = "行驶速度：" + speeds+" 公里/小时";
				tv_speed.setText(speedtext);

				if (lastlocation != null) {
					distance = location.distanceTo(lastlocation); //获取两点间的距离
					lastlocation = location;
					// Every segment is added to the running total, even short ones that do not
					// refresh the shown mileage.
					currentdistance = currentdistance + distance;
					//如果两个位置的距离大于定位的最小距离，才显示当前计算的里程
					if (distance > locationDistance) {  
						double displaydistance = totaldistance
								+ currentdistance;
						NumberFormat nf = NumberFormat.getInstance(Locale.US);
						nf.setMaximumFractionDigits(1); //小数位数的最大长度
						// Rounds metres to kilometres with one decimal through the US-locale
						// formatter, so the decimal point parses back. For example, 12345 m gives
						// 12.3.
						nowdistance = Double.parseDouble(nf.format(displaydistance / 1000)); //四舍五入保留一位小数
						displayDistances = nf.format(nowdistance);  //赋值给全局变量，方便结束时上传数据
						tv_milage.setText(displayDistances+"公里"); 
					}
					//计费
					countFee(nowdistance, new Date());
				} else {
					lastlocation = location;
				}

			}

		}
	};


	/**
	 * Also reassigns locationManager. It returns the last known GPS fix, or null if there is none.
	 */
	private Location getCurrentGPSLocation() {
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			return null;
		}
		return location;
	}


	//卫星信号
	GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {

		@Override
		public void onGpsStatusChanged(int event) {
			//首次定位成功时回调
			if (event == GpsStatus.GPS_EVENT_FIRST_FIX) {
				satellite_signals.setText("GPS已定位");
			} else if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
				//相关卫星状态的时候会调用(第一次定位成功就会被调用)

				if (locationManager != null) {
					// Check gps status
					GpsStatus gpsStauts = locationManager.getGpsStatus(null);
					//信号最大卫星数
					int maxSatellites = gpsStauts.getMaxSatellites();
					//搜索到的卫星个数最多取到最大卫星数
					Iterator<GpsSatellite> it = gpsStauts.getSatellites()
							.iterator();

					numSatelliteList.clear();
					int count = 0;
					// Copies the reported satellites into the list until the iterator runs out or
					// the counter exceeds the reported maximum, then shows the list size.
					while (it.hasNext() && count <= maxSatellites) {
						GpsSatellite sate = it.next();
						numSatelliteList.add(sate);
						count++;
					}
					satellite_signals.setText("GPS信号：" + numSatelliteList.size()+"颗卫星");
				}

			} else if (event == GpsStatus.GPS_EVENT_STARTED) {
				satellite_signals.setText("GPS开始定位");
			} else if (event == GpsStatus.GPS_EVENT_STOPPED) {

			}
		}
	};
	//等待加价计算
	private void waitPrice(Date now){
		// waitTime is replaced by whole minutes here, so later reads of the field see minutes, not
		// milliseconds.
		waitTime = waitTime/(1000*60);
		if(waitTime >= timeoutTime){
			// Unlike localData, the overtime minutes are split into steps of outTime minutes. For
			// example, 45 minutes with a 5-minute step gives (15 / 5) * 1 + 20 = 23 yuan.
			waitMoney = ((waitTime-timeoutTime)/outTime)*timeoutUnitPrice+timeoutPrice;
		}else{
			waitMoney = 0;
		}
		entity.setWaitDate(waitTime+"");
	}
	//计算单价
	private Integer timePeriod(int hour){
		// Without a price row for the hour and order type, the unit price is 3 and dayoutdistance
		// stays as it was.
		int price  = 3;
		PriceListEntity entity = service.getPrice(hour, ordertype);
		if(!ValidateUtil.isNull(entity)){
			if(!ValidateUtil.isNull(entity.getAddPrice())){
				price = Integer.parseInt(entity.getAddPrice());
			}else{
				if(ordertype.equals("1")){
					// Fallback used only when a row exists but has no add price. Order type "1"
					// costs 3 from 08:00 to 22:59 and 4 otherwise, and other types cost 20.
					if(hour>=8&&hour<23){
						price  = 3;
					}else{
						price  = 4;
					}
				}else{
					price = 20;  
				}
			}
			// Side effect: countFee relies on this call to set the step length before it reads
			// dayoutdistance.
			if(!ValidateUtil.isNull(entity.getAddMileage())){
				dayoutdistance = Integer.parseInt(entity.getAddMileage());
			}else{
				if(ordertype.equals("1")){
					dayoutdistance = 1;
				}else{
					dayoutdistance = 10;
				}
			}	
		}
		return price;
	}
	//计算起步价
	private Integer timeStartpay(int hour){
		// 36 is used only when no price row exists. A row without a price falls back to the hourly
		// bands below.
		int price = 36;
		PriceListEntity entity = service.getPrice(hour, ordertype);
		if(!ValidateUtil.isNull(entity)){
			if(!ValidateUtil.isNull(entity.getPrice())){
				price = Integer.parseInt(entity.getPrice());
			}else{
				if(ordertype.equals("1")){
					if(hour>=8&&hour<23){
						price  = 80;
					}else{
						price  = 100;
					}
				}else{
					// For types other than "1", the bands are 39 from 08 to 21, 59 at 22, 79 at 23
					// and 99 from 00 to 07.
					if(hour>=8&&hour<22){
						price  = 39;
					}else if(hour>=22&&hour<23){
						price  = 59;
					}else if(hour>=23&&hour<24){
						price  = 79;
					}else if(hour>=0&&hour<8){
						price  = 99;
					}

				}
			}

		}
		return price;
	}
	private void countFee(double nowdistance,Date date){
		int unitPrice = timePeriod(date.getHours());
		if(nowdistance>=daystartdistance){
			// The cast truncates the kilometres before subtracting, so 23.9 km counts as 13 km
			// past a 10 km start.
			int nowDistance = (int) nowdistance-daystartdistance;	//行驶时超过起步价的里程	 
			// Even 0 km past the start distance adds one step. For example, 10.0 km costs starting
			// price + unit price + wait fee.
			if(nowDistance<dayoutdistance){//如果超出的里程小于加价的步长，只加一步里程费
				double money = distancefee+unitPrice+waitMoney;//起步价格+一步里程费+等待费
				totalfee = (float) money;
			}else{
				int milage = nowDistance/dayoutdistance;//超过起步价之后的里程段数
				// A part step counts as a whole step. For example, 13 km over with 10 km steps is
				// 1 step plus a remainder of 3, giving 2 steps: 2 * 3 + 39 = 45 yuan with no wait
				// fee.
				int milageTow = nowDistance%dayoutdistance;//不足一段的余数也算一段
				if(milageTow>0){
					milage = milage+1;
				}
				double money = (milage)*unitPrice+distancefee+waitMoney;//起步价加等待费加超过起步价的里程费
				totalfee = (float) money;
			}
		}else{
			totalfee =distancefee+waitMoney;
		}
		// The rounded total is what is shown and stored. The coupon is then taken from it for the
		// pay amount.
		totalPrice = Utils.cutfourfloat(totalfee);
		unit_price.setText(unitPrice+"");
		total_money.setText(totalPrice+"元");
		
		payMoney = totalPrice - couponMoney;
		entity.setMoney(totalPrice+"");
		entity.setPayMoney(payMoney+"");
		//优惠券计算,如果支付金额小于0，支付金额为0
		if(payMoney<0){
			pay_money.setText("0"+"元");
		}else{
			pay_money.setText((payMoney)+"元");
		}
	}
	//捕获物理键  KeyCode是键盘值
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if(keyCode==KeyEvent.KEYCODE_HOME){   //判断home键
			Log.e("KEYCODE_HOME", "KEYCODE_HOME");
		}

		// Back never closes the screen directly. Before start it offers cancellation, after start
		// it offers to end the order, and true marks the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 捕捉back点击事件

			if(isFinish){
				showDialog(null,getStr(R.string.is_stop_service), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//当前正在计费，直接结束代驾
						end();
					}
				});
			}else{
				showDialog(null,getStr(R.string.is_cancel_service), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelOrder(entity.getOrderNumber());
					}
				});
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public void cancelOrder(String OrderNumber){
		dialog = showLoading();
		dialog.setMessage("订单取消中...");
		dialog.show();
		// On success the wake lock is released and the screen closes. On error the screen stays
		// open so the driver can try again.
		CancelOrderClient request = new CancelOrderClient(OrderNumber,"", "", "");
		new Sender().send(request, 
				new ResponseListener<BaseEntity>() {
			@Override
			public void onReceived(BaseResultEntity<BaseEntity> result) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						wakeLock.release();
						showToast("正在取消订单！");
						dialog.dismiss();
						finish();

					}
				});
			}
			@Override
			public void onError(final Exception e,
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

	//判断从活动中跳转回来时是否从数据库取到已经存在的数据
	//若已经存在，按结束代驾处理，否则按开始代驾处理
	@Override
	protected void onResume() {
		super.onResume();
		// A stored finished record means the order already ended, so the stored wait, mileage and
		// money are shown and the timer and arrival report are skipped.
		if (ValidateUtil.isNull(finishOrderSqlite.seleceorder(orderEntity.getOrderNumber()).getOrderNumber())) {
			initdata();
		}else{
			isFinish = true;
			btn_finish.setBackgroundResource(R.drawable.button_startorfinish_selector);
			btn_finish.setText(getStr(R.string.btn_finish));
			entity = finishOrderSqlite.seleceorder(orderEntity.getOrderNumber());
			waitTime = Integer.parseInt(entity.getWaitDate());
			totaldistance = Double.parseDouble(entity.getMileage());
			totalfee = Float.parseFloat(entity.getMoney());
			payMoney = Float.parseFloat(entity.getPayMoney());
			wait_time.setText(DateUtil.getFormatTime(waitTime));
			total_money.setText((totalfee)+"元");
			pay_money.setText((payMoney)+"元");

		}
	}
	private void initdata(){
		wait_time.setText(DateUtil.getFormatTime(waitTime));
		// onResume calls this on every resume, so the timer is recreated each time and updateTime
		// cancels the previous one.
		updateTime();
		String orderNumber = orderEntity.getOrderNumber();
		saveOrderNumber(orderNumber);
		if(!ValidateUtil.isNull(orderNumber)){
			entity.setOrderNumber(orderNumber);
			// Arrival is reported once, before service starts.
			if (!isFinish) {
				getLocation(entity.getOrderNumber());
			}
		}else{
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mLocationClient!=null){
			mLocationClient.stop();
		}
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager.removeGpsStatusListener(gpsStatusListener);
		}
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.e("FinishOrderActivity", "onPause");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e("FinishOrderActivity", "onSaveInstanceState");
		// Only the counters and fare fields are saved. startDate is saved as its default string
		// form.
		outState.putInt("waittime", waitTime);
		outState.putBoolean("isFinish", isFinish);
		outState.putDouble("distance", distance);
		outState.putDouble("totaldistance", totaldistance);
		outState.putDouble("currentdistance", currentdistance);
		outState.putDouble("nowdistance", nowdistance);
		outState.putInt("distancefee", distancefee);
		outState.putFloat("totalfee", totalfee);
		outState.putFloat("payMoney", payMoney);
		outState.putInt("waitStartTime", waitStartTime);
		outState.putInt("waitMoney", waitMoney);
		outState.putSerializable("entity", entity);
		outState.putString("startDate", startDate+"");

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		waitTime = savedInstanceState.getInt("waittime");
		isFinish = savedInstanceState.getBoolean("isFinish");
		distance = savedInstanceState.getDouble("distance");
		totaldistance = savedInstanceState.getDouble("totaldistance");
		currentdistance = savedInstanceState.getDouble("currentdistance");
		nowdistance = savedInstanceState.getDouble("nowdistance");
		distancefee = savedInstanceState.getInt("distancefee");
		totalfee = savedInstanceState.getFloat("totalfee");
		payMoney = savedInstanceState.getFloat("payMoney");
		waitStartTime = savedInstanceState.getInt("waitStartTime");
		waitMoney = savedInstanceState.getInt("waitMoney");
		entity = (OrderFinishEntity) savedInstanceState.getSerializable("entity");
		SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// If the string does not parse, the exception is caught and startDate keeps its
			// current value.
			startDate = sdf.parse(savedInstanceState.getString("startDate"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		wait_time.setText(DateUtil.getFormatTime(waitTime));
		// Restores the metering view. The wait and distance fields come from the bundle, while the
		// price fields keep their current values.
		if(isFinish){
			// Metering goes on: GPS updates are asked for again, as start() does.
			locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0,
					locationListener);
			locationManager.addGpsStatusListener(gpsStatusListener);
			btn_finish.setBackgroundResource(R.drawable.button_startorfinish_selector);
			btn_finish.setText(getStr(R.string.btn_finish));
			total_money.setText((totalfee)+"元");
			if(payMoney<0){
				pay_money.setText("0"+"元");
			}else{
				pay_money.setText((payMoney)+"元");
			}
			Log.e("pay_money", ""+pay_money);

		}
	}

	//定位获取经纬度
	public class MyLocationListenner implements BDLocationListener {
		/**
		 * A fix whose latitude text is non-empty and not equal to the given value starts the
		 * upload. Otherwise another single fix is requested, so the upload waits until a usable
		 * fix arrives.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				Double longitude = location.getLongitude();
				Double latitude = location.getLatitude();
				if(!ValidateUtil.isNull(latitude.toString())&&!latitude.toString().equals("4.9E-324")){
					orderFinish(latitude, longitude);
					
				}else{
					mLocationClient.requestLocation();
				}

			}

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
	//设置震动提醒
	public class NotifyLister extends BDNotifyListener {
		/**
		 * Vibrates for 100 ms each time the notify callback fires.
		 */
		@Override
		public void onNotify(BDLocation mlocation, float distance) {
			mVibrator01.vibrate(100);
		}
	}



}
