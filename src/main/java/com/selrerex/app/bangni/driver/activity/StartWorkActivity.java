/*
 * Runs the screen a driver keeps open during a trip: it follows GPS fixes, adds up the distance,
 * prices the ride and submits the finished order. onCreate loads the order from the intent and its
 * stored finish record (entity), then starts GPS updates. Each fix that lies more than
 * locationDistance meters from the last anchor adds to the mileage, stores it and calls countFee,
 * which combines timeStartpay's start price, timePeriod's step price and the waiting fee into
 * totalfee. The coupon picked in the popup and the passed-in balance are then subtracted to give
 * payMoney. The finish button confirms, gets an end position and calls finishorder, which stores
 * the record and sends it, or keeps it locally when there is no network.
 */
package com.selrerex.app.bangni.driver.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.entity.CouponEntity;
import com.selrerex.app.bangni.driver.entity.OrderEntity;
import com.selrerex.app.bangni.driver.entity.OrderFinishEntity;
import com.selrerex.app.bangni.driver.entity.PayTypeEntity;
import com.selrerex.app.bangni.driver.entity.PriceListEntity;
import com.selrerex.app.bangni.driver.entity.ReportorderEntity;
import com.fenvidor.network.result.BaseResultEntity;
import com.selrerex.app.bangni.driver.network.FinishOrderClient;
import com.selrerex.app.bangni.driver.network.HttpBaseRequest;
import com.selrerex.app.bangni.driver.network.ResponseListener;
import com.selrerex.app.bangni.driver.network.Sender;
import com.selrerex.app.bangni.driver.sqlite.FinishOrderSqlite;
import com.selrerex.app.bangni.driver.sqlite.PriceListService;
import com.selrerex.app.bangni.driver.ui.FinishOrderCouponLayout;
import com.selrerex.app.bangni.driver.ui.MarqueeTextView;
import com.fenvidor.uitls.MyPost;
import com.fenvidor.uitls.ProgressDialog;
import com.selrerex.app.bangni.driver.util.Utils;
import com.fenvidor.network.sender.ValidateUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Owns a wake lock, two location listeners, an optional LocationClient and a clock timer, which
 * are released in onPause and onDestroy.
 */
public class StartWorkActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Meters from the anchor fix lastlocation to the newest fix, set on each GPS update.
	 */
	private double distance;
	/**
	 * Trip mileage in kilometers, rounded to one decimal; it is the distance countFee prices and
	 * the mileage stored with the order.
	 */
	private double nowdistance;
	/**
	 * Held in meters. It is reloaded from entity at each fix and written back after each accepted
	 * step.
	 */
	private double currentdistance;// 当前代驾总里程
	private TextView current_balance, total_money, current_date;
	private String longitude;
	private String latitude;
	private TextView satellite_signals, tv_speed;
	private DecimalFormat df;
	private TextView tv_longitude;
	private TextView tv_latitude;
	private Button btn_finish;
	private LocationManager locationManager;
	/**
	 * Anchor fix: distance is measured from it, and it only moves when a step exceeds
	 * locationDistance, so jitter below that is never added.
	 */
	private Location lastlocation;
	private ProgressDialog dialog;
	private float totalfee;
	private TextView tv_milage;
	private TextView pay_money;
	private TextView wait_time, waitjia;
	/**
	 * Waiting minutes read from the stored record; shown only.
	 */
	private int waitStartTime;
	private String ordertype;
	private PriceListService service;
	/**
	 * Start price for the hour at load, from timeStartpay; every total in countFee starts from it.
	 */
	private int distancefee;
	private OrderEntity orderEntity;//订单实体
	private OrderFinishEntity entity;//完单的实体
	private FinishOrderSqlite finishOrderSqlite;//数据库帮助类
	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private int locationDistance = 5;//每当定位距离变化多少触发距离监听
	private String speeds;//速度
	
	/**
	 * timePeriod replaces this when the price row gives a mileage, so the stored value depends on
	 * the last countFee call.
	 */
	private int daystartdistance=10;//起步计价里程
	private int dayoutdistance=10;//里程计价步进数值
	private int waitMoney;//等待费用
	
	private float payMoney;//实际支付金额
	private List<GpsSatellite> numSatelliteList = new ArrayList<GpsSatellite>();
	private TextView unit_price;
	private float balance=0f;//账户余额
	private MarqueeTextView discount_type;//折扣方式
	private float couponMoney=0f;//代金券金额
	/**
	 * Stays 0 here; only subtracted in initdata.
	 */
	private float FirstCouponFee=0f;
	private List<PayTypeEntity> payTypeList=new ArrayList<PayTypeEntity>();//支付类型集合
	private LinearLayout coupon_layout;
	private List<CouponEntity> couponList=new ArrayList<CouponEntity>();//折扣方式集合
	private LocationClient mLocClient;
	private BDLocationListener mLocationListener = null;
	/**
	 * Made anew in each onResume because a cancelled Timer cannot be scheduled again.
	 */
	private Timer mTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on during the trip. The full wake lock below also keeps the device
		// awake until the order is submitted or the screen is destroyed.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.startworklayout);
	   	powerManager = (PowerManager) getSystemService(POWER_SERVICE);   
       // The lock is released when the order is accepted by the server, or in onDestroy if still
       // held.
       wakeLock = this.powerManager.newWakeLock(
               PowerManager.FULL_WAKE_LOCK, "My Lock");
       wakeLock.acquire();
    	Intent intent=getIntent();
    	orderEntity=(OrderEntity) intent.getSerializableExtra("orderEntity");
    	String yuer=intent.getStringExtra("balance");
    	// A missing balance extra counts as 0, so payMoney is then totalfee minus the coupon only.
    	if(!ValidateUtil.isNull(yuer)){
    		balance=Float.parseFloat(yuer);
    	}else{
    		balance=0;
    	}
    	// Must be read before initview, whose coupon popup shows this list.
    	couponList=(List<CouponEntity>) getIntent().getSerializableExtra("couponList");
		// initview loads entity from the database, and initdata reads from it, so this order is
		// required.
		initview();
		initdata();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// GPS fixes every 1000 ms with no minimum distance; the 5 m filter is applied in
		// onLocationChanged instead.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				1000, 0, locationListener);
		locationManager.addGpsStatusListener(gpsStatusListener);
	}

	private void initview() {
		coupon_layout=(LinearLayout) findViewById(R.id.coupon_layout);
		satellite_signals = (TextView) findViewById(R.id.satellite_signals);
		tv_speed=(TextView) findViewById(R.id.tv_speed);
		total_money=(TextView) findViewById(R.id.total_money);
		unit_price=(TextView) findViewById(R.id.unit_price);
		tv_milage = (TextView) findViewById(R.id.tv_milage);
		wait_time=(TextView) findViewById(R.id.wait_time);
		pay_money=(TextView) findViewById(R.id.pay_money);
		tv_latitude = (TextView) findViewById(R.id.tv_latitude);
		tv_longitude = (TextView) findViewById(R.id.tv_longitude);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		waitjia=(TextView) findViewById(R.id.waitjia);
		current_date=(TextView) findViewById(R.id.current_date);
		current_balance=(TextView) findViewById(R.id.current_balance);
		discount_type=(MarqueeTextView) findViewById(R.id.discount_type);
		service = new PriceListService(this);
		finishOrderSqlite = new FinishOrderSqlite(this);
		// entity is the locally stored finish record for this order number; every later step reads
		// and changes it.
		entity = finishOrderSqlite.seleceorder(orderEntity.getOrderNumber());
		ordertype=orderEntity.getOrderType();
		btn_finish.setOnClickListener(this);
		coupon_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDiscountType();
			}
		});
	}
	private void showDiscountType() {
		final FinishOrderCouponLayout layout=new FinishOrderCouponLayout(this,this.couponList,"折扣方式");
		layout.setListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Runs only when the popup closed with an item chosen; closing without a choice
				// leaves the previous coupon in place.
				if(!ValidateUtil.isNull(layout.getSelectItem())){
					discount_type.setText(layout.getSelectItem().getSourceName());
					String money=layout.getSelectItem().getCouponFee();
					if(!ValidateUtil.isNull(money)){
						// couponMoney stays set, so every later countFee call also subtracts it.
						couponMoney=Float.parseFloat(money);
						if(couponMoney>0){
							entity.setPayTypeId("4");
							entity.setPayTypeName("现金支付");
						}
						// Same split as at the end of countFee. Example: totalfee 50, coupon 20,
						// balance 40 gives -10, so 0 is due and 10 is left as user balance.
						payMoney=totalfee-couponMoney-balance;
						if(payMoney<0){
							payMoney=0;
							pay_money.setText(0+"元");
							entity.setUserBalance((couponMoney+balance-totalfee)+"");
							current_balance.setText((couponMoney+balance-totalfee)+"");
						}else{
							pay_money.setText(payMoney+"元");
							entity.setUserBalance("0");
							current_balance.setText("0");
						}
					}
					String couponNumber=layout.getSelectItem().getCouponNumber();
					if(!ValidateUtil.isNull(couponNumber)){
						entity.setCouponNumber(layout.getSelectItem().getCouponNumber());
					}else{
						entity.setCouponNumber("");
					}
				}
			}
		});
		layout.show();
		
	}
	/**
	 * 加载数据
	 */
	private void initdata() {
		current_balance.setText(balance+"");
		// Also runs from onStart, so on first launch it runs twice; each run recomputes the fee
		// from the stored mileage.
		waitStartTime=Integer.parseInt(entity.getWaitDate());
		// The waiting fee is cut to whole units by the int cast, e.g. 12.8 becomes 12.
		waitMoney=(int)Double.parseDouble(entity.getWaitMoney());
		wait_time.setText(waitStartTime+" 分钟");
		waitjia.setText(waitMoney+"元");
		df = new DecimalFormat("0.00000", DecimalFormatSymbols.getInstance(Locale.US));
		Date now = new Date();
		// Priced by the hour at which the screen loads, so the start price can differ between
		// launches of the same order.
		distancefee = timeStartpay(now.getHours());
		totalfee=(float)distancefee+waitMoney-FirstCouponFee;
		totalfee=Utils.cutfourfloat(totalfee);
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(1);
		if(ValidateUtil.isNull(entity.getMileage())){
			nowdistance=0;
		}else{
			nowdistance = Double.parseDouble(entity.getMileage());
		}
		
		tv_milage.setText(nowdistance+"公里");
		// countFee overwrites the preliminary totalfee set above.
		countFee(nowdistance,new Date());
		// The start time is stamped only once, on the first load of the order, and is kept after
		// that.
		if(ValidateUtil.isNull(entity.getStartDate())){
			entity.setStartDate(sdf.format(new Date()));
			finishOrderSqlite.addStartDate(entity.getOrderNumber(), sdf.format(new Date()));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-reads the stored order so mileage and distance saved by the location listener survive
		// the activity being stopped and restarted; the coupon and pay type chosen are kept.
		OrderFinishEntity chosen = entity;
		entity = finishOrderSqlite.seleceorder(orderEntity.getOrderNumber());
		entity.setCouponNumber(chosen.getCouponNumber());
		entity.setPayTypeId(chosen.getPayTypeId());
		initdata();
	}
	@Override
	protected void onResume() {
		// The timer thread does not touch the view itself; each tick hands the clock update to
		// MyPost.post.
		mTimer=new Timer();
		mTimer.schedule(new TimerTask() {			
			@Override
			public void run() {
				MyPost.post(new Runnable() {				
					@Override
					public void run() {
						SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
						current_date.setText("当前时间："+sdf.format(new Date()));
					}
				});
			}
		}, 1000, 1000);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Stops the clock while the screen is hidden; onResume starts a fresh timer.
		mTimer.cancel();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocClient != null) mLocClient.stop();
		// Releasing a wake lock that is not held throws, and finishorder may already have released
		// it, hence the isHeld check below.
		locationManager.removeUpdates(locationListener);
		locationManager.removeGpsStatusListener(gpsStatusListener);
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
	/**
	 * Returns the start price for the hour. With no price row it is 36. With a row but no price it
	 * uses a table by order type, e.g. type "2" at hour 22 gives 59 and type "1" at hour 23 gives
	 * 100.
	 */
	private Integer timeStartpay(int hour) {
		PriceListEntity entity=service.getPrice(hour,ordertype);
		Integer price = 36;
		if(!ValidateUtil.isNull(entity)){
			if(!ValidateUtil.isNull(entity.getPrice())){
				price = Integer.parseInt(entity.getPrice());
			}else{
				if (!ordertype.equals("1")) {
					if (hour >= 8 && hour < 22) {
						price = 39;
					} else if (hour >= 22 && hour < 23) {
						price = 59;
					} else if (hour >= 23 && hour < 24) {
						price = 79;
					} else if (hour >= 0 && hour < 8) {
						price = 99;
					}
				} else {
					if (hour >= 8 && hour < 23) {
						price = 80;
					} else {
						price = 100;
					}
				}
			}
		}
		
		return price;
	}
	/**
	 * Going through toString into BigDecimal avoids binary fraction error: rem(7.3, 1.0) gives 0.3
	 * rather than a value just off it.
	 */
	public Double rem(Double v1,Double v2){       
		BigDecimal b1 = new BigDecimal(v1.toString());       
		BigDecimal b2 = new BigDecimal(v2.toString());       
		return b1.remainder(b2).doubleValue();        
	} 
	/**
	 * Divides via BigDecimal at four decimals; countFee uses it with rem to count started pricing
	 * steps.
	 */
	public  Double div(Double v1,Double v2){      
		BigDecimal b1 = new BigDecimal(v1.toString());     
		BigDecimal b2 = new BigDecimal(v2.toString());     
		// Scale 4, rounding half up, keeps four decimals of the quotient. Only the integer part is
		// used by countFee.
		return b1.divide(b2,4,BigDecimal.ROUND_HALF_UP).doubleValue();    
	} 
	/**
	 * 费用算法
	 * @param nowdistance
	 */
	private void countFee(double nowdistance, Date date) {
		// timePeriod must run first: besides the step price, it sets daystartdistance and
		// dayoutdistance, which the branches below compare against.
		int unitPrice=timePeriod(date.getHours());
		unit_price.setText(unitPrice+"元");
		// 超过起步里程
		if(nowdistance>=daystartdistance){
			BigDecimal nowdis =  new BigDecimal(nowdistance+""); 
			BigDecimal startdistance =  new BigDecimal(daystartdistance+""); 
		  double beyondDistance=nowdis.subtract(startdistance).doubleValue();
			// 超出部分不足一个计价步进
			if (beyondDistance < dayoutdistance) {
				double money=distancefee +unitPrice+waitMoney;
				totalfee = (float)money;
			} else {
				// Started steps are rounded up. Example: start 10, step 10, 27.5 km gives 17.5
				// beyond; div gives 1.75, so num is 1, and rem 7.5 > 0 makes it 2.
				double dnum=div(beyondDistance, dayoutdistance*1.0);
				int num =(int) dnum;
				if(rem(beyondDistance, dayoutdistance*1.0)>0){
					num++;
				}
				double money=num * (unitPrice) +distancefee+waitMoney;
				totalfee = (float)money;
			}
		} else {
			// Under the start mileage only the start price and waiting fee are charged.
			totalfee = distancefee+waitMoney;
		}
		totalfee=Utils.cutfourfloat(totalfee);
		total_money.setText(totalfee+"元");
		// The coupon and balance are used before cash; any surplus is written to entity as the
		// user's remaining balance.
		payMoney=totalfee-couponMoney-balance;
		if(payMoney<0){
			payMoney=0;
			pay_money.setText(0+"元");
			entity.setUserBalance((couponMoney+balance-totalfee)+"");
			current_balance.setText((couponMoney+balance-totalfee)+"");
		}else{
			pay_money.setText(payMoney+"元");
			entity.setUserBalance("0");
			current_balance.setText("0");
		}
	}

	/**
	 * 时间段计价
	 * 
	 * @param hour
	 * @return
	 */
	private Integer timePeriod(int hour) {
		PriceListEntity entity=service.getPrice(hour, ordertype);
		Integer price=3;
		if(!ValidateUtil.isNull(entity)){
			if(!ValidateUtil.isNull(entity.getAddPrice())){
				price=Integer.parseInt(entity.getAddPrice());
			}else{
				if(!ordertype.equals("1")){
					price=20;
				}else{
					if (hour >= 8 && hour < 23) {
						price=3;
					} else {
						price=4;
					}
				}
			}
			if(!ValidateUtil.isNull(entity.getMileage())){
				daystartdistance=Integer.parseInt(entity.getMileage());
			}
			if(!ValidateUtil.isNull(entity.getAddMileage())){
				dayoutdistance=Integer.parseInt(entity.getAddMileage());
			}else{
				// Without a step mileage the step is 10 km, or 1 km for type "1".
				if(!ordertype.equals("1")){
					dayoutdistance=10;
				}else{
					dayoutdistance=1;
				}
			}
		}
		return price;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			showDialog(null, getStr(R.string.is_stop_service),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// 点击确定以后，调取完单接口
								if (!ValidateUtil
										.isNull(getCurrentGPSLocation())) {
									finishorder(getCurrentGPSLocation()
											.getLatitude() + "", getCurrentGPSLocation()
											.getLongitude() + "", "0");
								} else {
									getLocation();
								}
						}
					});
			break;
		default:
			break;
		}
	}
	
	private void getLocation() {
		// Only the first non-null fix submits the order, because the client is stopped right after
		// it; the 10 s scan span only matters while no fix has come.
		mLocationListener = new BDLocationListener() {
		        
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					finishorder(location.getLatitude() + "",
							location.getLongitude() + "", "1");
		            mLocClient.stop();
				}
			}
		        
			@Override
			public void onReceivePoi(BDLocation poiLocation) {}
		};
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(mLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setPriority(1);
		// Coordinates are asked for in the bd09ll system, while the other path sends
		// network-provider coordinates.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000*10);
		mLocClient.setLocOption(option);
		mLocClient.start();    
	}

	private void finishorder(String latitude, String longitude,String locationType) {
		// The end point, time and amounts are written only once. A retry after a failed send
		// reuses the first recorded values, even if mileage grew since.
		if (ValidateUtil.isNull(entity.getEndLatitude())) {// 没有完单记录
			entity.setStartPrice(distancefee+"");
			entity.setCreateDate(orderEntity.getCreateDate());
			entity.setUserDate(orderEntity.getUserDate());
			entity.setDriverUpDate(orderEntity.getDriverUpdate());
			// Five decimals with US symbols, so the decimal separator is always a dot.
			entity.setEndLatitude(df.format(Double.parseDouble(latitude)));
			entity.setEndLongitude(df.format(Double.parseDouble(longitude)));
			entity.setEndDate(sdf.format(new Date()));
			entity.setMoney(totalfee+"");
			entity.setMileage(nowdistance+"");
			entity.setPayMoney(payMoney+"");
			entity.setCouponMoney(couponMoney+"");
			finishOrderSqlite.updateFinishOrder(entity);
		} 
		// Without a connection the record is kept locally and the screen stays open; the wake lock
		// is not released.
		if (!isConnectInternet()) {// 没有网络
		saveOrderInfo(entity);// 保存订单
		showToast("网络状态不稳定，请稍后提交订单！");

		}else{
			dialog = showLoading();
			dialog.show();
			final FinishOrderClient request = new FinishOrderClient(entity,
					getPhoneImei(),"", "",locationType);
			new Sender().send(request, new ResponseListener<OrderEntity>() {
				@Override
				public void onReceived(final BaseResultEntity<OrderEntity> result) {
					MyPost.post(new Runnable() {
						@Override
						public void run() {
							// After this release, onDestroy sees isHeld false and does not release
							// it again.
							if (wakeLock != null) {
								wakeLock.release();					
							}
							dialog.dismiss();
							saveOrderNumber(StartWorkActivity.this.entity.getOrderNumber());
							showToast("成功完成代驾.");

							// The report screen is built from the first order the server returns.
							OrderEntity orderEntity = result.getRespResult().get(
									0);
							ReportorderEntity entity = new ReportorderEntity();
							entity.setUserPhoneNumber(orderEntity
									.getUserPhoneNumber());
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
							entity.setDriverUpdate(orderEntity
									.getDriverUpdate());
							entity.setUserDate(orderEntity.getUserDate());
							entity.setOrderprice(orderEntity.getOrderprice());
							Intent intent = new Intent(
									StartWorkActivity.this,
									ReportOrderActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("entity", entity);
							intent.putExtras(bundle);
							startActivity(intent);
							// Closing here runs onDestroy, which removes the location listeners.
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
							// Only this exact message counts as a lost connection and keeps the
							// order for later; any other error resets the button so the driver can
							// finish again.
							if ("网络连接失败".equals(e.getMessage())) {
								saveOrderInfo(entity);
								showToast("订单将稍后提交到服务器");
							} else {
								btn_finish.setBackgroundResource(R.drawable.button_startorfinish_selector);
								btn_finish.setText(getStr(R.string.btn_finish));
								showToast(e.getMessage() + ",请重新完成订单");
							}
						}
					});

				}
			});
		}
	}
	
	
	/**
	 * 位置监听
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
			if (location == null) {
				Log.e("未获取位置", "未获取位置");
			} else {
				Log.e("workservice",location.getLatitude()+"");
				// Reloading the running total from entity each time keeps it in step with a record
				// reloaded in onStart.
				if(!ValidateUtil.isNull(entity.getCurrentdistance())){
					currentdistance=Double.parseDouble(entity.getCurrentdistance());
					}
				longitude = (df.format(location.getLongitude()));
				latitude=df.format(location.getLatitude());
				DecimalFormat dfspeed=new DecimalFormat("0");
				// getSpeed is meters per second; times 3.6 gives km/h, shown with no decimals.
				speeds=(dfspeed.format(location.getSpeed()*3.6));
				if(lastlocation!=null){
					distance=location.distanceTo(lastlocation);
					// Steps of 5 m or less are not added and the anchor stays put, so slow
					// movement is counted once it passes 5 m from the anchor.
					if(distance>locationDistance){
						lastlocation=location;
						currentdistance=currentdistance+distance;
						entity.setCurrentdistance(currentdistance+"");
						NumberFormat nf = NumberFormat.getInstance(Locale.US);
						nf.setMaximumFractionDigits(1);
						// US formatting keeps a dot that parseDouble can read. Example: 12345 m
						// gives 12.345, formatted as "12.3", so nowdistance is 12.3.
						nowdistance = Double.parseDouble(nf.format(currentdistance/1000));
						tv_latitude.setText("纬度："+latitude);
						tv_longitude.setText("经度："+longitude);
						tv_speed.setText("行驶速度："+speeds+" 公里/小时");
						tv_milage.setText(nowdistance+"公里");
						// Only the mileage is written to the database here, and each accepted step
						// also reprices the trip.
						finishOrderSqlite.addMileage(entity.getOrderNumber(), nowdistance+"");
						countFee(nowdistance,new Date());
					}
				}else{
					tv_longitude.setText("111111");
					// The first fix only becomes the anchor; no distance or fee is added for it.
					lastlocation=location;
				}
			}
		}
	};

	/**
	 * gps监听
	 */
	GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
		@Override
		public void onGpsStatusChanged(int event) {
			switch (event) {
			// 第一次定位
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				satellite_signals.setText("GPS已定位");
				break;
			// 卫星状态改变
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				// 获取当前状态
				if(locationManager==null){
					break;}
				GpsStatus gpsStauts = locationManager.getGpsStatus(null);
				int maxSatellites = gpsStauts.getMaxSatellites();
				// 创建一个迭代器保存所有卫星
				Iterator<GpsSatellite> it = gpsStauts.getSatellites().iterator();
				numSatelliteList.clear();
				int count = 0;
				// The loop counts every satellite the status reports, stopping after maxSatellites
				// + 1, whether or not it is used in the fix.
				while (it.hasNext() && count <= maxSatellites) {
					GpsSatellite sate = it.next();
					numSatelliteList.add(sate);
					count++;
				}
				satellite_signals.setText("GPS信号："+ numSatelliteList.size()+"颗卫星");
				break;
			case GpsStatus.GPS_EVENT_STARTED:
				satellite_signals.setText("GPS开始定位");
				break;
			case GpsStatus.GPS_EVENT_STOPPED:
				break;
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK)  
        {  
			showToast("请先完成订单！");
        }  
		// Returning true consumes every key press, not just back, so the screen can only be left
		// by finishing the order.
		return true;
	}


	/**
	 * Despite its name, this returns the last known fix of the network provider, which can be
	 * null. It also reassigns locationManager.
	 */
	private Location getCurrentGPSLocation() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);  
		return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER );
	}    
}
