/*
 * Shows a single grabbed order and lets the driver call the customer, open route guidance, report
 * arrival or cancel the order. The order comes from the "order" intent extra, or, when that extra
 * is absent, from a server request for the driver's first unfinished order. setData then fills the
 * views and enables the buttons that fit the order's status. onResume reloads only when
 * ValidateUtil.isNull(flag) holds; onPause sets flag to "", while onCreate leaves it as a
 * non-empty string. Cancelling goes through CancelListAcrivity for a reason, then a cancel
 * request, then OrderActivity. The "isFinishOrder" preference closes the screen on resume.
 */
package com.selrerex.app.bangni.driver.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.entity.BaseEntity;
import com.selrerex.app.bangni.driver.entity.OrderEntity;
import com.fenvidor.network.result.BaseResultEntity;
import com.selrerex.app.bangni.driver.network.CancelOrderClient;
import com.selrerex.app.bangni.driver.network.GetNotfinshOrderClient;
import com.selrerex.app.bangni.driver.network.HttpBaseRequest;
import com.selrerex.app.bangni.driver.network.ResponseListener;
import com.selrerex.app.bangni.driver.network.Sender;
import com.selrerex.app.bangni.driver.ui.MarqueeTextView;
import com.selrerex.app.bangni.driver.ui.TopLayout;
import com.fenvidor.uitls.MyPost;
import com.fenvidor.uitls.ProgressDialog;
import com.fenvidor.network.sender.ValidateUtil;

public class RobOrderSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Read only by onResume to decide whether to reload. The loadDatas parameter with the same
	 * name hides this field inside that method.
	 */
	private String flag = "adsf";
	/**
	 * The order on screen. It starts as the intent extra and is replaced by every successful
	 * loadDatas reply. setData, call, route guidance, arrival and cancel all read it.
	 */
	private OrderEntity entity;
	private TextView order_type;
	private Button btn_call;
	private MarqueeTextView start_address;
	private MarqueeTextView order_remark;
	private TextView contact_user;
	private TextView contact_phone;
	private RelativeLayout no_datas_layout;
	private ScrollView center_layout;
	private ProgressDialog dialog;
	private Button btn_retry;
	private SharedPreferences userInfo;
	private Button btn_driver_reach;
	private Button btn_route_guidance;
	private Button btn_cancel_order;
	private TextView order_number;
	private TopLayout toplayout;
	private TextView start_date;
	private TextView order_status;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rob_order_success);
		initView();
		dialog = showLoading();
		// Shared preference store for "isFinishOrder", "OrderNumber" and "isReach", each read or
		// written elsewhere in this class.
		userInfo = getSharedPreferences("bangni_user", MODE_PRIVATE);
		entity = (OrderEntity) getIntent().getSerializableExtra(
				"order");
		// Without an extra, the order is fetched with a non-empty argument, so a fetched order in
		// status "4" sends the driver straight to WaitActivity.
		if (ValidateUtil.isNull(entity)) {
			toplayout.setTitle(getStr(R.string.order_detail));
			loadDatas("tsdkf");
			flag = "adsfsaf";
		} else {
			toplayout.setTitle(getStr(R.string.rob_order_success));
			setData();
		}
		btn_call.setOnClickListener(this);
		btn_retry.setOnClickListener(this);
		btn_route_guidance.setOnClickListener(this);
		btn_driver_reach.setOnClickListener(this);
		btn_cancel_order.setOnClickListener(this);
		contact_phone.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// finish() does not return early, so the reload check below still runs even when the
		// screen is closing.
		if (userInfo.getBoolean("isFinishOrder", false)) {
			finish();
		}
		if (ValidateUtil.isNull(flag)) {
			loadDatas("");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		flag = "";
	}

	/**
	 * 数据显示
	 */
	private void setData() {
		order_number.setText(entity.getOrderNumber());
		// Types "1" and "2" each get their own label, and any other type value gets the third
		// label.
		if (entity.getOrderType().equals("1")) {
			order_type.setText("特殊订单");
		} else if (entity.getOrderType().equals("2")) {
			order_type.setText("信息订单");
		} else {
			order_type.setText("普通订单");
		}
		start_address.setText(entity.getStartAddress());
		start_date.setText(entity.getUserDate());
		contact_user.setText(entity.getUserName());
		contact_phone.setText(entity.getUserPhoneNumber());
		order_status.setText(entity.getStatusName());
		order_remark.setText(entity.getRemarks());
		// The order number is saved only when getOrderNumber() tests as null, so a number already
		// stored is never overwritten here.
		if (ValidateUtil.isNull(getOrderNumber())) {
			userInfo.edit().putString("OrderNumber", entity.getOrderNumber()).commit();
		}
		// 按订单状态设置按钮
		if (ValidateUtil.isNull(entity.getOrderstatus())) {
			return;
		} else if (entity.getOrderstatus().equals("2")) {
			btn_driver_reach.setEnabled(false);
			btn_driver_reach.setBackgroundResource(R.drawable.unbutton_bg);
			btn_route_guidance.setEnabled(false);
			btn_route_guidance.setBackgroundResource(R.drawable.unbutton_bg);
			btn_cancel_order.setEnabled(true);
			btn_cancel_order.setBackgroundResource(R.drawable.button_login_selector);
			btn_call.setEnabled(true);
			btn_call.setBackgroundResource(R.drawable.btn_call);
			contact_phone.setClickable(true);
		} else if (entity.getOrderstatus().equals("7")) {
			enabledTrue();
			order_status.setText(getStr(R.string.order_calcel_doing));
		} else if (entity.getOrderstatus().equals("5")) {// 订单完成
			enabledTrue();
			order_status.setText(getStr(R.string.order_isfinish));
		} else if (entity.getOrderstatus().equals("3")) {
			btn_driver_reach.setEnabled(true);
			btn_driver_reach.setBackgroundResource(R.drawable.button_login_selector);
			btn_route_guidance.setEnabled(true);
			btn_route_guidance.setBackgroundResource(R.drawable.button_login_selector);
			btn_cancel_order.setEnabled(true);
			btn_cancel_order.setBackgroundResource(R.drawable.button_login_selector);
			btn_call.setEnabled(true);
			btn_call.setBackgroundResource(R.drawable.btn_call);
		} else {
			showToast(getStr(R.string.data_error));
			finish();
		}

	}

	/**
	 * Disables the four action buttons and the tappable phone number, and gives each one its
	 * disabled background.
	 */
	private void enabledTrue() {
		btn_call.setEnabled(false);
		btn_route_guidance.setEnabled(false);
		btn_driver_reach.setEnabled(false);
		btn_cancel_order.setEnabled(false);
		contact_phone.setClickable(false);
		btn_call.setBackgroundResource(R.drawable.no_is_call);
		btn_driver_reach.setBackgroundResource(R.drawable.unbutton_bg);
		btn_route_guidance.setBackgroundResource(R.drawable.unbutton_bg);
		btn_cancel_order.setBackgroundResource(R.drawable.unbutton_bg);
	}

	private void initView() {
		order_type = (TextView) findViewById(R.id.order_type);
		order_number = (TextView) findViewById(R.id.order_number);
		start_date = (TextView) findViewById(R.id.start_date);
		order_status = (TextView) findViewById(R.id.order_status);
		contact_user = (TextView) findViewById(R.id.contact_user);
		contact_phone = (TextView) findViewById(R.id.contact_phone);
		btn_call = (Button) findViewById(R.id.btn_call);
		btn_retry = (Button) findViewById(R.id.btn_retry);
		btn_route_guidance = (Button) findViewById(R.id.btn_route_guidance);
		btn_driver_reach = (Button) findViewById(R.id.btn_driver_reach);
		btn_cancel_order = (Button) findViewById(R.id.btn_cancel_order);
		order_remark = (MarqueeTextView) findViewById(R.id.order_remark);
		start_address = (MarqueeTextView) findViewById(R.id.start_address);
		center_layout = (ScrollView) findViewById(R.id.center_layout);
		no_datas_layout = (RelativeLayout) findViewById(R.id.no_datas_layout);
		toplayout = (TopLayout) findViewById(R.id.toplayout);
		center_layout.setVisibility(View.VISIBLE);
		no_datas_layout.setVisibility(View.GONE);
	}

	/**
	 * 获取未完成订单列表数据
	 */
	private void loadDatas(final String flag) {
		dialog.show();
		GetNotfinshOrderClient request = new GetNotfinshOrderClient(
				getDriverId(), "", 0, 1, "");
		new Sender().send(request, new ResponseListener<OrderEntity>() {
			@Override
			public void onReceived(BaseResultEntity<OrderEntity> result) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						center_layout.setVisibility(View.VISIBLE);
						no_datas_layout.setVisibility(View.GONE);
						// entity is overwritten even when the reply holds no order. After that,
						// call() falls back to toasting and reloading.
						entity = result.getRespSingResult();
						if (!ValidateUtil.isNull(entity)) {
							if (entity.getOrderstatus().equals("4")
									&& !ValidateUtil.isNull(flag)) {
								Intent intent = new Intent(
										RobOrderSuccessActivity.this,
										WaitActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("OrderNumber",
										entity);
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
								System.gc();
							} else {
								setData();
							}
						}
						// The dialog is dismissed whether or not an order came back.
						dialog.dismiss();
					}
				});
			}

			@Override
			public void onError(final Exception e, HttpBaseRequest<?> request) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						// A failed load hides the order details and shows the no-data layout with
						// the error message.
						center_layout.setVisibility(View.GONE);
						no_datas_layout.setVisibility(View.VISIBLE);
						showToast(e.getMessage());
						dialog.dismiss();
					}
				});
			}
		});
	}

	// 取消原因选择返回后提交取消
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the startActivityForResult call in the cancel branch. Only result
		// code 2 carries a reason in "Name" and submits the cancel; any other result is ignored.
		if (requestCode == 1 && resultCode == 2) {
			String reason = data.getStringExtra("Name");
			cancelOrder(reason);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retry:// 重试
			loadDatas("dasf");
			break;
		case R.id.btn_call:// 电话
			call();
			break;
		case R.id.contact_phone:
			call();
			break;
		case R.id.btn_route_guidance:// 路线导航
			if (!ValidateUtil.isNull(entity)) {
				Intent intent = new Intent(RobOrderSuccessActivity.this,
						LineGuideActivity.class);
				intent.putExtra("longitude",
						entity.getStartLongitude());
				intent.putExtra("latitude", entity.getStartLatitude());
				startActivity(intent);
			}
			break;
		case R.id.btn_driver_reach:// 到达
			// Arrival needs the GPS provider enabled. If it is off, the location settings screen
			// opens and no confirmation is asked. Any exception here is reported in a toast.
			LocationManager locationManager = null;
			try {
				locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
				if (!locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					showToast(getStr(R.string.open_gps_setting));
					// 转到手机设置界面，用户设置GPS
					Intent intent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);
					break;
				} else {
					showDialog(
							null,
							getStr(R.string.sure_is_reach),
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// "isReach" is saved before this screen hands the order to
									// WaitActivity and closes.
									userInfo.edit()
											.putString("isReach", "true")
											.commit();
									Intent intent = new Intent(
											RobOrderSuccessActivity.this,
											WaitActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable(
											"OrderNumber", entity);
									intent.putExtras(bundle);
									startActivity(intent);
									finish();
									System.gc();
								}
							});
				}
			} catch (Exception e) {
				showToast(getStr(R.string.init_gps_setting) + e.getMessage());
			}
			break;
		case R.id.btn_cancel_order:// 取消订单
			// When getCalcelOrder() returns anything other than "否", the driver picks a reason and
			// the order is cancelled in onActivityResult. Otherwise the driver can only phone
			// getContactPhone() to ask for the cancellation.
			if (!getCalcelOrder().equals("否")) {
				Intent intent = new Intent();
				intent.setClass(this, CancelListAcrivity.class);
				startActivityForResult(intent, 1);
			} else {
				showDialog(
						null,
						getStr(R.string.is_call) + "后台电话" + getContactPhone()
								+ "取消订单？",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										Intent.ACTION_CALL,
										Uri.parse("tel:" + getContactPhone()));
								startActivity(intent);
							}
						});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 取消订单
	 */
	private void cancelOrder(String reason) {
		dialog.show();
		// The cancel request sends the order number and the chosen reason. On success the status
		// text changes, the buttons are disabled, OrderActivity opens and this screen closes. On
		// failure only a toast is shown and the buttons stay as they were.
		CancelOrderClient request = new CancelOrderClient(entity
				.getOrderNumber(), reason, "", "");
		new Sender().send(request, new ResponseListener<BaseEntity>() {
			@Override
			public void onReceived(BaseResultEntity<BaseEntity> result) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						order_status.setText(getStr(R.string.order_calcel_doing));
						showToast(getStr(R.string.order_calcel_doing));
						enabledTrue();
						dialog.dismiss();
						Intent intent = new Intent(
								RobOrderSuccessActivity.this,
								OrderActivity.class);
						startActivity(intent);
						finish();
					}
				});
			}

			@Override
			public void onError(final Exception e, HttpBaseRequest<?> request) {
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

	@Override
	public void setIntent(Intent intent) {

		super.setIntent(intent);

	}

	/**
	 * 拨打电话
	 */
	private void call() {
		// With an order, a confirmation dialog comes first and then ACTION_CALL dials the customer
		// directly. Without an order, a data error is shown and a reload starts with a non-empty
		// argument.
		if (entity != null) {
			showDialog(
					null,
					getStr(R.string.is_call) + entity.getUserPhoneNumber()
							+ "?",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									Intent.ACTION_CALL,
									Uri.parse("tel:"
											+ entity.getUserPhoneNumber()));
							startActivity(intent);
						}
					});
		} else {
			showToast(getStr(R.string.data_error));
			loadDatas("dsafd");
		}

	}
}
