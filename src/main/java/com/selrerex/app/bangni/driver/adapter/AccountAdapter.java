/*
 * Binds revenue records from the CommonAdapter's list into list rows, one GetRevenueEntity per
 * row. A row layout is inflated only when no recycled row is passed in. Each call then fills in
 * the order number, the creation date, and the income and payout amounts, and each amount is
 * prefixed with its label string resource.
 */
package com.selrerex.app.bangni.driver.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.entity.GetRevenueEntity;
import com.fenvidor.uitls.CommonAdapter;

import java.util.List;

public class AccountAdapter extends CommonAdapter<GetRevenueEntity> {

	private Context context;

	public AccountAdapter(List<GetRevenueEntity> dat, Context con) {
		super(dat);
		context = con;
	}

	@Override
	public View getView(int position, View convertView,
			List<GetRevenueEntity> dat) {
		// A recycled row already holds the layout, so only a new row is inflated; every field is
		// still set below so a reused row never keeps an earlier record's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.account_item, null);
		}
		TextView ordernumber = ((TextView) convertView
				.findViewById(R.id.ordernumber));
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		TextView tv_incom = (TextView) convertView.findViewById(R.id.tv_incom);
		TextView tv_zhichu = (TextView) convertView
				.findViewById(R.id.tv_zhichu);
		GetRevenueEntity revenueEntity = dat.get(position);
		tv_time.setText(revenueEntity.getCreateDate());
		Resources res = context.getResources();
		ordernumber.setText(revenueEntity.getOrdernumber());
		tv_incom.setText(res.getString(R.string.tv_shouru)
				+ revenueEntity.getRevenuePrice());
		tv_zhichu.setText(res.getString(R.string.tv_zhichu)
				+ revenueEntity.getPayPrice());
		return convertView;
	}

}
