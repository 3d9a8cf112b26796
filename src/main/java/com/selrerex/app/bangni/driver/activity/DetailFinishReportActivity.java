/*
 * Shows a read-only view of one reported order. onCreate reads the ReportorderEntity passed under
 * the "entity" extra, initview binds the text views, and each resume copies the entity's fields
 * into them.
 */
package com.selrerex.app.bangni.driver.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.entity.ReportorderEntity;

/**
 * 已填报表订单详情
 * 
 */
public class DetailFinishReportActivity extends BaseActivity {
	private TextView data_edit,ll_14,reservation_time;
	private TextView calltime, edit_mileage, edit_wait_times, start_place, customer_phone,
			reach_place, chepaihaoma, customer_name, order_from,  order_number,
			edit_paidcash, reach_data_edit;
	private ReportorderEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finishreport_layout);
		// The starting Intent must carry a ReportorderEntity under "entity", because initdata
		// reads from it on every resume.
		entity = (ReportorderEntity) getIntent().getSerializableExtra("entity");
		initview();
	}

	private void initview() {
		customer_phone = (TextView) findViewById(R.id.customer_phone);
		order_from = (TextView) findViewById(R.id.order_from);
		calltime = (TextView) findViewById(R.id.calltime);
		reservation_time = (TextView) findViewById(R.id.reservation_time);
		order_number = (TextView) findViewById(R.id.order_number);
		customer_name = (TextView) findViewById(R.id.customer_name);
		chepaihaoma = (TextView) findViewById(R.id.chepaihaoma);
		data_edit = (TextView) findViewById(R.id.data_edit);
		reach_data_edit = (TextView) findViewById(R.id.reach_data_edit);
		edit_wait_times = (TextView) findViewById(R.id.edit_wait_times);
		start_place = (TextView) findViewById(R.id.start_place);
		reach_place = (TextView) findViewById(R.id.reach_place);
		edit_mileage = (TextView) findViewById(R.id.edit_mileage);
		edit_paidcash = (TextView) findViewById(R.id.edit_paidcash);
		ll_14 = (TextView) findViewById(R.id.ll_14);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The views are refilled on every resume from the same entity, so they always show the
		// values passed in at launch.
		initdata();
	}

	private void initdata() {
		customer_phone.setText(entity.getUserPhoneNumber());
		calltime.setText(entity.getCreateDate());
		reservation_time.setText(entity.getUserDate());
		order_from.setText(entity.getLaiYuanOrder());
		order_number.setText(entity.getOrderNumber());
		customer_name.setText(entity.getUserName());
		chepaihaoma.setText(entity.getCarNumber());
		// Start and end times go to data_edit and reach_data_edit, and the note goes to ll_14.
		data_edit.setText(entity.getStartDate());
		start_place.setText(entity.getStartAddress());
		reach_place.setText(entity.getEndAddress());
		edit_mileage.setText(entity.getMileage());
		edit_wait_times.setText(entity.getWaittime());
		edit_paidcash.setText(entity.getMoney());
		reach_data_edit.setText(entity.getEndDate());
		ll_14.setText(entity.getNote());
	}
}
