/*
 * Serves as the shared base for the driver app's screens. onCreate turns off the title bar, opens
 * the bangni_user SharedPreferences, prepares the order-finish file store and an Expose-only Gson,
 * registers the location broadcast receiver and makes the window fullscreen; onDestroy unregisters
 * that receiver. Subclasses then read the stored driver, order and city values through getters
 * that supply defaults. They also use the helpers for dialogs, toasts, resource strings, network
 * checks, phone validation and service lookups. saveOrderInfo and getOrderInfo keep one
 * order-finish record as JSON through SdCardUtil.
 */
package com.selrerex.app.bangni.driver.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.location.LocationClientOption;
import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.entity.OrderFinishEntity;
import com.selrerex.app.bangni.driver.util.LocationReceiver;
import com.fenvidor.uitls.ProgressDialog;
import com.selrerex.app.bangni.driver.util.SdCardUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.network.sender.ValidateUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseActivity extends Activity {

	public static final String PREFERENCES_NAME = "bangni_user";
	public static final String IMGCACHE = "ImgCache";
	public static final String CALCELORDER = "drivercalcelorder";
	public static final String DRIVER_ID = "driverId";
	public static final String DRIVER_PHONE = "driver_phone";
	public static final String DRIVER_CITY = "addressId";
	public static final String USER_NAME = "userName";
	public static final String IS_LOGIN = "isLogin";
	public static final String LOGIN_NAME = "loginName";
	public static final String ORDERNUMBER = "OrderNumber";
	public static final String STATUS = "Status";
	public static final String WAITTIME = "waittime";
	public static final String PHONE = "phone";

	public static final String DISTANCE = "distance";
	/**
	 * 是否已到
	 */
	public static final String ISREACH = "isReach";
	/**
	 * 是否上传备忘
	 */
	public static final String ISREPORTNOTE = "isReportNote";

	public static final String PHONEPOWER = "phone_power";

	/**
	 * Preference store opened in onCreate; every getter below reads from it, so none of them may
	 * be called before super.onCreate has run.
	 */
	private SharedPreferences userInfo;
	private SdCardUtil sdUtil;
	private Gson json;
	private GsonBuilder builder;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two must stay paired, because
	 * Android throws when a receiver that was never registered is unregistered.
	 */
	private LocationReceiver receiver = new LocationReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, which holds
		// because the subclasses shown call setContentView after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		userInfo = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		sdUtil = new SdCardUtil(this, "bangni_order_finish");
		builder = new GsonBuilder();
		// The json field serializes only fields marked with Expose; saveOrderInfo uses a plain
		// Gson instead, so writing and reading the order file do not use the same settings.
		builder.excludeFieldsWithoutExposeAnnotation();
		json = builder.create();
		registerBoradcastReceiver();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	/**
	 * 注册接收百度定位
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Only broadcasts carrying this action reach LocationReceiver.
		myIntentFilter.addAction("com.selrerex.daijia.driver.myLocation");
		// 注册广播
		registerReceiver(receiver, myIntentFilter);
	}

	/**
	 * 获取联系方式
	 */
	public String getContactPhone() {
		return userInfo.getString(PHONE, "");
	}

	/**
	 * 获取取消理由
	 */
	public String getCalcelOrder() {
		return userInfo.getString(CALCELORDER, "");
	}

	/**
	 * 获取是否上传了备忘
	 */
	public String getIsReportNote() {
		return userInfo.getString(ISREPORTNOTE, "");
	}

	/**
	 * 获取订单编号
	 */
	public String getOrderNumber() {
		return userInfo.getString(ORDERNUMBER, "");
	}

	/**
	 * 保存订单编号
	 * 
	 * @param number
	 */
	public void saveOrderNumber(String number) {
		// commit writes before returning, so a following getOrderNumber sees the new value.
		userInfo.edit().putString(ORDERNUMBER, number).commit();
	}

	/**
	 * 获取司机ID
	 */
	public String getDriverId() {
		// Returns "1" when no driver id is stored, so an unset id reads as "1" rather than empty.
		return userInfo.getString(DRIVER_ID, "1");
	}

	public String getDistance() {
		return userInfo.getString(DISTANCE, "0");
	}

	/**
	 * 获取司机手机号
	 */
	public String getDriverPhone() {
		return userInfo.getString(DRIVER_PHONE, "");
	}

	/**
	 * 获取司机名字
	 */
	public String getDriverName() {
		return userInfo.getString(USER_NAME, "");
	}

	/**
	 * 获取司机登录名字
	 */
	public String getLoginName() {
		return userInfo.getString(LOGIN_NAME, "");
	}

	/**
	 * 获取司机头像
	 */
	public String getDriverPictrue() {
		return userInfo.getString("Photos", "");
	}

	/**
	 * 获取手机标识
	 */
	public String getPhoneImei() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the READ_PHONE_STATE permission and can return null on devices without
		// telephony.
		return tm.getDeviceId();
	}

	/**
	 * 获取城市编号
	 */
	public String getAddressId() {
		return userInfo.getString(DRIVER_CITY, "0001246");
	}

	/**
	 * 获取城市名称
	 */
	public String getcity() {
		return userInfo.getString("City", "深圳市");
	}

	/**
	 * Builds a fresh option object on each call; it takes effect only once a caller applies it to
	 * a location client.
	 */
	public LocationClientOption setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setServiceName("com.baidu.location.service_v2.9");
		// 设置是否需要POI附加信息
		option.setPoiExtraInfo(true);
		// 设置是否打开gps
		option.setOpenGps(true);
		// 设置返回的地址信息的类型
		option.setAddrType("all");
		// 设置发起定位请求的时间间隔。0不进行循环读取
		option.setScanSpan(0);
		// 设置定位的方式
		option.setPriority(1);
		// 设置需要返回几个poi
		option.setPoiNumber(10);
		// 不使用缓存
		option.disableCache(true);

		return option;
	}

	/**
	 * 提示窗口工具
	 * 
	 * @param title
	 *            title为空采用默认值
	 * @param msg
	 * @param onclick
	 * @return 始终返回false
	 */
	public boolean showDialog(String title, String msg,
			DialogInterface.OnClickListener onclick) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (!ValidateUtil.isNull(title)) {
			builder.setTitle(title);
		} else {
			builder.setTitle(getStr(R.string.system_prompts));
		}
		builder.setMessage(msg);
		// The positive button runs the caller's listener; the negative one has no listener and
		// only closes the dialog.
		builder.setPositiveButton("确定", onclick);
		builder.setNegativeButton("取消", null);
		builder.create().show();
		return false;
	}

	/**
	 * 显示进度
	 */
	public ProgressDialog showLoading() {
		// Creates the dialog without showing it; callers call show themselves, as AccountActivity
		// does.
		return ProgressDialog.createDialog(this, getStr(R.string.loading));
	}

	/**
	 * 显示进度，使用传进来的参数作为提示文字
	 * 
	 * @param message
	 */
	public ProgressDialog showLoading(String message) {
		return ProgressDialog.createDialog(this, message);
	}

	/**
	 * 显示短时提示
	 * 
	 * @param text
	 */
	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取字符串
	 * 
	 * @param id
	 */
	public String getStr(int id) {
		return getResources().getString(id);
	}

	/**
	 * 判断是否联网
	 */
	public boolean isConnectInternet() {// 判断是否有网络
		// Starts as false, so having no active network reports no connection; otherwise the active
		// network's availability decides.
		boolean nonet = false;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (!ValidateUtil.isNull(networkinfo)) {
			nonet = networkinfo.isAvailable();
		}
		return nonet;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 将订单完成数据保存在本地
	 * 
	 * @param entity
	 */
	public String saveOrderInfo(OrderFinishEntity entity) {
		// Returned unchanged for a null entity; otherwise the result is whatever SdCardUtil.write
		// returns.
		String state = "信息错误";
		if (ValidateUtil.isNull(entity))
			return state;
		Gson json = new Gson();
		String source = json.toJson(entity);
		state = sdUtil.write(source);
		return state;
	}

	public OrderFinishEntity getOrderInfo() {
		Type type = new TypeToken<OrderFinishEntity>() {
		}.getType();
		// Empty storage yields null, so callers must handle a missing order record.
		String source = sdUtil.read();
		if (!ValidateUtil.isNull(source)) {
			return json.fromJson(source, type);
		} else {
			return null;
		}

	}

	public void deleteFile() {
		sdUtil.deleteFile();
	}

	/**
	 * 手机号验证
	 * 
	 * @param mobiles
	 * @return 验证通过返回true
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits starting with 13 and any digit, 15 and any digit but 4, or 18
		// and 0 or 5 to 9; for example "13812345678" matches, while "15412345678" and any 10-digit
		// number do not.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 判断服务是否还在运行
	 * 
	 * @param mContext
	 * @param className
	 */
	public static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service; the loop stops at the first one whose
		// class name equals className exactly.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		if (serviceList.size() > 0) {
			for (int i = 0; i < serviceList.size(); i++) {
				if (serviceList.get(i).service.getClassName().equals(className)) {
					isRunning = true;
					break;
				}
			}
		}
		return isRunning;
	}
}
