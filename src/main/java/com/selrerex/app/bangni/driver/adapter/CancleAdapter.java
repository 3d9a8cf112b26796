/*
 * Shows cancel options as list rows, writing each CancelEntity's name into one text view from a
 * layout inflated with the activity's inflater.
 */
package com.selrerex.app.bangni.driver.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.entity.CancelEntity;
import com.fenvidor.uitls.CommonAdapter;

import java.util.List;

public class CancleAdapter extends CommonAdapter<CancelEntity> {
	private Activity activity;
	/**
	 * Holds one row's view at a time, shared by all rows and valid only until the next bind.
	 */
	private TextView Name;

	public CancleAdapter(Activity activity, List<CancelEntity> list) {
		super(list);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView,
			List<CancelEntity> dat) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.calcel_item, null);
		}
		// Name is looked up in the row being bound, new or recycled.
		Name = (TextView) convertView.findViewById(R.id.tv_cancel);

		// The five leading spaces indent the name within the row.
		Name.setText("     " + dat.get(position).getName());

		return convertView;
	}
}
