/*
 * Lets a driver review and submit the report for one order. onCreate fills the form once from the
 * ReportorderEntity in the intent extra "entity". onResume wires the submit button, whose handler
 * validates phone, cash and remark before submit builds a SubmitReportOrderClient from the current
 * field text and sends it through Sender. A success closes the screen with the server's message,
 * while an error keeps it open for another attempt. Two helper dialogs write a picked date and
 * time into the start or drop-off time fields.
 */
package com.selrerex.app.bangni.driver.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.entity.ReportorderEntity;
import com.selrerex.app.bangni.driver.network.SubmitReportOrderClient;
import com.fenvidor.uitls.ProgressDialog;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

/**
* 报单页面
*/
public class ReportOrderActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The picker and button fields are reassigned each time a time dialog is built, so the confirm
	 * handlers always read the most recently opened dialog's pickers.
	 */
	private DatePicker date;
	private TimePicker time;
	private Button btn_sure;
	private Button btn_cancel;
	private ProgressDialog dialog;

	/** 客户电话号码 */
	private EditText customer_phone;
	/** 来源 */
	private TextView order_from;
	/** 来电时间 */
	private TextView calltime;
	/** 预约时间 */
	private TextView reservation_time;
	/** 单号 */
	private TextView order_number;
	/** 客户姓名 */
	private EditText customer_name;
	/** 车牌号码 */
	private EditText chepaihaoma;
	/** 用车时间 */
	private TextView data_edit;
	/** 下车时间 */
	private TextView reach_data_edit;
	/** 等待时间 */
	private TextView edit_wait_times;
	/** 起点 */
	private TextView start_place;
	private Button sumitbtn;
	/** 终点 */
	private TextView reach_place;
	/** 里程 */
	private TextView edit_mileage;
	/** 应收现金 */
	private TextView tv_orderpay;
	/** 实收现金 */
	private EditText edit_paidcash;
	/** 备注 */
	private EditText ll_14;

	/**
	 * The order being reported, read once from the intent; initdata copies it into the form, and
	 * later edits live only in the views.
	 */
	private ReportorderEntity entity;
	private EditText edit_liudidan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_order);
		// The entity must be supplied by the launching intent; initdata dereferences it directly.
		entity = (ReportorderEntity) getIntent().getSerializableExtra("entity");
		initview();
		initdata();
	}

	private void initview() {

		customer_phone = (EditText) findViewById(R.id.customer_phone);
		order_from = (TextView) findViewById(R.id.order_from);
		calltime = (TextView) findViewById(R.id.calltime);
		reservation_time = (TextView) findViewById(R.id.reservation_time);
		order_number = (TextView) findViewById(R.id.order_number);
		customer_name = (EditText) findViewById(R.id.customer_name);
		chepaihaoma = (EditText) findViewById(R.id.chepaihaoma);
		data_edit = (TextView) findViewById(R.id.data_edit);
		reach_data_edit = (TextView) findViewById(R.id.reach_data_edit);
		edit_wait_times = (TextView) findViewById(R.id.edit_wait_times);
		start_place = (TextView) findViewById(R.id.start_place);
		reach_place = (TextView) findViewById(R.id.reach_place);
		edit_mileage = (TextView) findViewById(R.id.edit_mileage);
		tv_orderpay = (TextView) findViewById(R.id.tv_orderpay);
		edit_paidcash = (EditText) findViewById(R.id.edit_paidcash);
		ll_14 = (EditText) findViewById(R.id.ll_14);
		sumitbtn = (Button) findViewById(R.id.sumitbtn);
		edit_liudidan = (EditText) findViewById(R.id.edit_liudidan);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fields are filled from entity once, in onCreate, so edits survive a pause.
		setOnClickListeners();

	}

	private void setOnClickListeners() {
		sumitbtn.setOnClickListener(this);

	}

	private void initdata() {

		customer_phone.setText(entity.getUserPhoneNumber());
		calltime.setText(entity.getCreateDate());
		reservation_time.setText(entity.getUserDate());
		order_from.setText(entity.getLaiYuanOrder());
		order_number.setText(entity.getOrderNumber());
		customer_name.setText(entity.getUserName());
		chepaihaoma.setText(entity.getCarNumber());
		data_edit.setText(entity.getStartDate());
		start_place.setText(entity.getStartAddress());
		reach_place.setText(entity.getEndAddress());
		edit_mileage.setText(entity.getMileage());
		edit_wait_times.setText(entity.getWaittime());
		tv_orderpay.setText(entity.getOrderprice());
		edit_paidcash.setText(entity.getMoney());
		reach_data_edit.setText(entity.getEndDate());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sumitbtn:
			// Checks run in order and stop at the first failure: empty phone, phone rejected by
			// isMobileNO, then empty paid cash.
			if (ValidateUtil.isNull(customer_phone.getText().toString())) {
				showToast("客户电话号码不能为空！");
				break;
			} else if (!isMobileNO(customer_phone.getText().toString())) {
				showToast("客户电话号码格式错误！");
				break;
			} else if (ValidateUtil.isNull(edit_paidcash.getText().toString())) {
				showToast("实收现金不能为空！");
				break;
			} else if (ValidateUtil.isNull(edit_wait_times.getText().toString())) {
				// An empty wait time is not an error; it is replaced with "0" so the request
				// always carries a value. This branch is reached only when the earlier checks
				// pass.
				edit_wait_times.setText("0");
			}
			if (ValidateUtil.isNull(chepaihaoma.getText().toString())) {
				chepaihaoma.setText("");
			}

			// When getIsReportNote returns "是", a remark becomes mandatory before submitting.
			if (getIsReportNote().equals("是")) {
				if (ValidateUtil.isNull(ll_14.getText().toString())) {
					showToast("请输入备注信息！");
					break;
				}
			}

			submit();
			break;
		default:
			break;
		}

	}

	/**
	 * 提交报单信息
	 */
	private void submit() {
		// The dialog is stored in a field so both callbacks can dismiss it.
		dialog = showLoading();
		dialog.show();

		// Arguments are read from the views at submit time, so they include any edits the driver
		// made after initdata. The eleventh argument is always an empty string.
		SubmitReportOrderClient request = new SubmitReportOrderClient(
				order_number.getText().toString(), customer_name.getText()
						.toString(), chepaihaoma.getText().toString(),
				data_edit.getText().toString(), reach_data_edit.getText()
						.toString(), edit_paidcash.getText().toString(),
				edit_mileage.getText().toString(), edit_wait_times.getText()
						.toString(), start_place.getText().toString(),
				reach_place.getText().toString(), "", ll_14.getText()
						.toString(), customer_phone.getText().toString(),
				edit_liudidan.getText().toString());
		new Sender().send(request, new RequestListener<ReportorderEntity>() {

			@Override
			public void onReceived(
					final BaseResultEntity<ReportorderEntity> result,
					IRequest<?> message) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						showToast(result.getRespMessage());
						// After a successful report the screen closes. On error it stays open with
						// the entered data, so the driver can tap submit again.
						finish();
					}
				});

			}

			@Override
			public void onError(final Exception e, IRequest<?> message) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						showToast(e.getMessage());
					}
				});
			}
		});

	}

	/**
	 * 下车时间创建时间选择器
	 */
	private void creatReachDialog() {
		// Builds the drop-off time picker and writes its result into reach_data_edit. It matches
		// creatStartDialog except for the target field.
		final Dialog dBuilder = new Dialog(this, R.style.DialogStyle);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_date,
				null);
		date = (DatePicker) view.findViewById(R.id.date);
		time = (TimePicker) view.findViewById(R.id.time);
		btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dBuilder.dismiss();
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// DatePicker months are zero-based, so the padded month is parsed back and shifted
				// by one. For example, index 0 becomes "00", then 1, and the text holds "1" with
				// no leading zero.
				String monthstr = null;
				if (date.getMonth() > 9) {
					monthstr = date.getMonth() + "";
				} else {
					monthstr = "0" + date.getMonth();
				}
				String mothstr = (Integer.parseInt(monthstr) + 1) + "";
				String datestr = null;
				// Day, hour and minute are zero-padded to two digits, so day 5, hour 9 and minute
				// 30 become "05", "09" and "30".
				if (date.getDayOfMonth() > 9) {
					datestr = date.getDayOfMonth() + "";
				} else {
					datestr = "0" + date.getDayOfMonth();
				}
				String hourstr = null;
				if (time.getCurrentHour() > 9) {
					hourstr = time.getCurrentHour() + "";
				} else {
					hourstr = "0" + time.getCurrentHour();
				}
				String minstr = null;
				if (time.getCurrentMinute() > 9) {
					minstr = time.getCurrentMinute() + "";
				} else {
					minstr = "0" + time.getCurrentMinute();
				}
				// The text is composed as year-month-day hour:minute, for example "<year>-1-05
				// 09:30" for the values traced above.
				reach_data_edit.setText(date.getYear() + "-" + mothstr + "-"
						+ datestr + " " + hourstr + ":" + minstr);
				dBuilder.dismiss();
			}
		});

		// The time picker is put in 24-hour mode, so the hour written above runs from 0 to 23.
		time.setIs24HourView(true);
		dBuilder.setContentView(view);
		dBuilder.show();
	}

	/**
	 * Same picker as creatReachDialog, but the confirmed value is written to data_edit, the start
	 * time sent as the fourth submit argument.
	 */
	public void creatStartDialog() {
		final Dialog dBuilder = new Dialog(this, R.style.DialogStyle);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_date,
				null);
		date = (DatePicker) view.findViewById(R.id.date);
		time = (TimePicker) view.findViewById(R.id.time);
		btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dBuilder.dismiss();
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String monthstr = null;
				if (date.getMonth() > 9) {
					monthstr = date.getMonth() + "";
				} else {
					monthstr = "0" + date.getMonth();
				}
				String mothstr = (Integer.parseInt(monthstr) + 1) + "";
				String datestr = null;
				if (date.getDayOfMonth() > 9) {
					datestr = date.getDayOfMonth() + "";
				} else {
					datestr = "0" + date.getDayOfMonth();
				}
				String hourstr = null;
				if (time.getCurrentHour() > 9) {
					hourstr = time.getCurrentHour() + "";
				} else {
					hourstr = "0" + time.getCurrentHour();
				}
				String minstr = null;
				if (time.getCurrentMinute() > 9) {
					minstr = time.getCurrentMinute() + "";
				} else {
					minstr = "0" + time.getCurrentMinute();
				}
				data_edit.setText(date.getYear() + "-" + mothstr + "-" + datestr
						+ " " + hourstr + ":" + minstr);
				dBuilder.dismiss();
			}
		});
		time.setIs24HourView(true);
		dBuilder.setContentView(view);
		dBuilder.show();
	}
}
