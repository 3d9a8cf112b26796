/*
 * Fills report-list rows from ReportorderEntity items: order number, name with phone, start
 * address and start time.
 */
package com.selrerex.app.bangni.driver.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenvidor.uitls.CommonAdapter;
import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.entity.ReportorderEntity;

import java.util.List;

/**
 * 报单列表：订单号、客户、出发地、时间
 */
public class ReportOrderAdapter extends CommonAdapter<ReportorderEntity> {
	/**
	 * Used only for its layout inflater when a new row is needed.
	 */
	private Activity activity;

	public ReportOrderAdapter(List<ReportorderEntity> list, Activity activity) {
		super(list);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, List<ReportorderEntity> dat) {
		// A recycled row is reused; only a fresh one is inflated. With a null parent the row
		// root's layout parameters are not applied.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.reportlist_item, null);
		}
		// Name and phone are joined with a space; either one unset shows as the text null, because
		// string concatenation prints null that way.
		ReportorderEntity entity = dat.get(position);
		((TextView) convertView.findViewById(R.id.ordernumber)).setText(entity.getOrderNumber());
		((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getUserName() + " " + entity.getUserPhoneNumber());
		((TextView) convertView.findViewById(R.id.tv_startaddress)).setText(entity.getStartAddress());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(entity.getStartDate());
		return convertView;
	}
}
