/*
 * Lets a driver create an order by phone, collecting the customer phone, name, start time, start
 * address and an order type, and sending them through CreateOrderClient once a confirmation dialog
 * is accepted. On each resume a location client starts with a one-second scan span. The first
 * non-null fix is turned into a GeoPoint and reverse geocoded through the MKSearch set up in
 * onCreate, and the client then stops. The address callback can then prefill an empty address
 * field. The start time defaults to the current time and can be replaced through a date and time
 * dialog. initview must create the search before search.init runs, and getLocation must build the
 * listener before onResume registers it.
 */
package com.selrerex.app.bangni.driver.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.application.DemoApplication;
import com.selrerex.app.bangni.driver.network.CreateOrderClient;
import com.fenvidor.uitls.ProgressDialog;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.uitls.MyPost;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 电召创建订单
 * 
 */
public class CreateOrderActivity extends BaseActivity implements OnClickListener {
	private EditText create_order_phone, create_order_user, start_address;
	private TextView start_date;
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	/**
	 * 订单类型
	 */
	private static final String[] ORDER_TYPES = { "普通订单", "特殊订单","信息订单" };
	/**
	 * Shared by every instance because it is static; it holds the spinner position (0, 1 or 2 into
	 * ORDER_TYPES) and is sent as the order type string, e.g. "1" for the second entry.
	 */
	private static int orderTypeIndex = 0;
	private Button btn_edittime,btn_create_order;
	private TimePicker time;
	private Button btn_sure, btn_cancel;
	private DatePicker date;
	private ProgressDialog dialog;
	DemoApplication app;
	/**
	 * Created in initview and initialized in onCreate with the listener below. The location
	 * listener uses it to reverse geocode each fix.
	 */
	private MKSearch search;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		 // The application is read here for its mBMapManager, which search.init needs.
		 app = (DemoApplication) getApplication();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_order);
		// Must run before search.init, because initview is where the MKSearch instance is created.
		initview();
		// Of all the callbacks, only onGetAddrResult has a body, so reverse geocoding is the only
		// search result this screen reacts to.
		search.init(app.mBMapManager, new MKSearchListener() {

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result,
					int iError) {

			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult result,
					int iError) {

			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult result, int iError) {

			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type,
					int error) {

			}

			@Override
			public void onGetPoiResult(MKPoiResult result, int type, int iError) {

			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int iError) {

			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult result,
					int iError) {

			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {

			}

			// Reverse geocode results land here; the resolved street address fills an empty
			// start_address, so an address already there or typed stays. A null result only shows
			// a toast and leaves the field unchanged.
			@Override
			public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
				// 定位
				if (arg0 == null) {
					showToast("没有获取想要的位置");
				} else if (start_address.getText().length() == 0) {
					start_address.setText(arg0.strAddr);

				}

			}
		});

	}

	/**
	 * Binds the form views, wires both buttons to onClick, fills in the default start time and
	 * fills the order type spinner from ORDER_TYPES.
	 */
	private void initview() {
		search = new MKSearch();
		spinner = (Spinner) findViewById(R.id.order_type);
		start_date = (TextView) findViewById(R.id.start_date);
		start_address = (EditText) findViewById(R.id.start_address);
		create_order_user = (EditText) findViewById(R.id.create_order_user);
		create_order_phone = (EditText) findViewById(R.id.create_order_phone);
		btn_edittime = (Button) findViewById(R.id.btn_edittime);
		btn_create_order=(Button)findViewById(R.id.btn_create_order);
		btn_create_order.setOnClickListener(this);
		btn_edittime.setOnClickListener(this);
		// 设定默认时间
		Date currenttime = new Date();
		// The default text has a two-digit year and seconds, while the date dialog writes a
		// four-digit year and no seconds. The start time string sent with the order can therefore
		// have either shape.
		SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
		start_date.setText(format.format(currenttime).toString());
		// 将可选内容与ArrayAdapter连接起来
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, ORDER_TYPES);

		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter添加到spinner中
		spinner.setAdapter(adapter);
		// 添加事件Spinner事件监听
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
	}

	/**
	 * 使用数组形式操作订单类型选择
	 */
	class SpinnerSelectedListener implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The position is stored as picked; it equals the index into ORDER_TYPES because the
			// adapter is built from that array.
			orderTypeIndex = arg2;
			Log.e("orderTypeIndex", orderTypeIndex + "");
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	/**
	 * The two button ids lead to two paths: one opens the time picker dialog, the other asks for
	 * confirmation before sending.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_edittime:
			creatDialog();
			break;
		case R.id.btn_create_order:
			// The order is sent only from this dialog's click listener, so pressing the button
			// alone sends nothing.
			showDialog(null, getStr(R.string.is_create_order), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					creatOrder();
				}
			});
			break;
		}
	}

	/**
	 * Each call inflates a new dialog and reassigns date, time, btn_sure and btn_cancel, so those
	 * fields always refer to the most recently opened dialog.
	 */
	public void creatDialog() {

		final Dialog dBuilder = new Dialog(this, R.style.DialogStyle);
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_date, null);
		date = (DatePicker) dialogView.findViewById(R.id.date);

		time = (TimePicker) dialogView.findViewById(R.id.time);

		btn_sure = (Button) dialogView.findViewById(R.id.btn_sure);
		btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dBuilder.dismiss();

			}
		});
		btn_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String month = "";
				// DatePicker 的月份从0开始
				int monthOfYear = date.getMonth() + 1;
				// Month and day are zero-padded to two digits. For example, month 3 becomes "03"
				// and 12 stays "12".
				if (monthOfYear > 9) {
					month = monthOfYear + "";
				} else {
					month = "0" + monthOfYear;
				}
				String day = "";
				if (date.getDayOfMonth() > 9) {
					day = date.getDayOfMonth() + "";
				} else {
					day = "0" + date.getDayOfMonth();
				}
				String hour = "";
				// Hour and minute get the same padding, so 9:05 is written as "09:05".
				if (time.getCurrentHour() > 9) {
					hour = time.getCurrentHour() + "";
				} else {
					hour = "0" + time.getCurrentHour();
				}
				String minute = "";
				if (time.getCurrentMinute() > 9) {
					minute = time.getCurrentMinute() + "";
				} else {
					minute = "0" + time.getCurrentMinute();
				}
				// Produces text such as year + "-03-07 09:05". This replaces the default text and
				// drops the seconds.
				start_date.setText(date.getYear() + "-" + month + "-" + day
						+ " " + hour + ":" + minute);
				dBuilder.dismiss();

			}
		});
		// The picker is shown in 24-hour form to match the 00–23 hour written back above.
		time.setIs24HourView(true);
		dBuilder.setContentView(dialogView);
		dBuilder.show();

	}
	/**
	 * 创建订单
	 */
	public void creatOrder(){
		// The loading dialog is kept in a field so that both request callbacks can dismiss it.
		dialog = showLoading();
		dialog.show();
		// Every field is sent exactly as it is shown on screen, with no checks here. The type goes
		// as the spinner index in text form, for example "2", followed by an empty last argument.
		CreateOrderClient request = new CreateOrderClient(getDriverId(), create_order_phone.getText().toString(), create_order_user.getText().toString(),start_date.getText().toString(), start_address.getText().toString(), orderTypeIndex+"", "");
		new Sender().send(request, new RequestListener<BaseResultEntity<?>>() {

			@Override
			public void onReceived(final BaseResultEntity<BaseResultEntity<?>> result, IRequest<?> message) {
				// On success the loading dialog closes and RobOrderSuccessActivity opens. This
				// screen then finishes, so going back does not return to the filled-in form.
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						showToast(getStr(R.string.create_order_success));
						startActivity(new Intent(CreateOrderActivity.this,RobOrderSuccessActivity.class));
						CreateOrderActivity.this.finish();
					}
				});
			}

			@Override
			public void onError(final Exception e, IRequest<?> message) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						// On failure only the dialog closes and the exception message is shown.
						// The form stays filled so the driver can try again.
						dialog.dismiss();
						showToast(e.getMessage());	// 提示异常信息
					}
					
				});
			}
		});
		
	}

	//*******定位***********//
	// 定位功能实例
	LocationClient mLocClient;
	LocationData locData = null;
	// 定位监听器
	private BDLocationListener bdLocationListener;
	
	/**
	 * getLocation runs first so the listener is non-null when registered. Each resume creates a
	 * new LocationClient, which replaces the previous one.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getLocation();
		mLocClient = new LocationClient(this);
		locData = new LocationData();

		mLocClient.registerLocationListener(bdLocationListener);
		// 开启定位的option设置
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A scan span of 1000 ms requests a fix every second. The listener stops the client after
		// the first non-null fix.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onPause() {
		// The client started by onResume stops here; the next resume starts a new one.
		mLocClient.stop();
		super.onPause();
	}
	/**
	 * 获取定位数据
	 */
	private void getLocation() {
		bdLocationListener = new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					// 反地理编码转换
					GeoPoint geo = new GeoPoint((int) (Float.valueOf(location
							.getLatitude() + "") * 1E6),(int) (Float.valueOf(location.getLongitude()
							+ "") * 1E6));
					Log.e("location", location.getLatitude() + "");
					// The result comes back through onGetAddrResult, which fills start_address
					// only if it is still empty.
					search.reverseGeocode(geo);
					// 结束定位
					mLocClient.stop();
				}
			}

			@Override
			public void onReceivePoi(BDLocation arg0) {
			}
		};
	}

	@Override
	protected void onDestroy() {
		// mLocClient is assigned only in onResume, so the check covers a destroy that comes
		// without a resume.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

}
