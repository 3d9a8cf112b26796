/*
 * Renders past orders from a list of OrderEntity, one row per order, showing start and end
 * address, price, finish time and report status. getView uses a view holder: a new row looks up
 * its five text views once and stores them in its tag, and a recycled row reads them back from
 * that tag. Item ids are plain positions.
 */
package com.selrerex.app.bangni.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.entity.OrderEntity;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
	private ArrayList<OrderEntity> orderEntities;
	private Context context;

	public HistoryAdapter(ArrayList<OrderEntity> orderEntities, Context context) {
		super();
		this.orderEntities = orderEntities;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list is kept by reference, so changes made to it by the caller show up once the list
		// view is told the data changed.
		return orderEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return orderEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_orderlist, null);
			vh.tv_startaddress = (TextView) convertView
					.findViewById(R.id.tv_startaddress);
			vh.tv_endaddress = (TextView) convertView
					.findViewById(R.id.tv_endaddress);
			vh.tv_orderprice = (TextView) convertView
					.findViewById(R.id.tv_orderprice);
			vh.tv_orderstatus = (TextView) convertView
					.findViewById(R.id.tv_orderstatus);
			vh.tv_finishtime = (TextView) convertView
					.findViewById(R.id.tv_finishtime);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		OrderEntity orderEntity = orderEntities.get(position);
		vh.tv_startaddress.setText(orderEntity.getStartAddress());
		vh.tv_endaddress.setText(orderEntity.getEndAddress());
		// The price gets a fixed one-character prefix and is not formatted.
		vh.tv_orderprice.setText("\uffe5" + orderEntity.getOrderprice());
		vh.tv_finishtime.setText(orderEntity.getEndDate());
		// An order whose report name equals this fixed status string is coloured red and any other
		// is black. The else branch matters because a recycled row may still be red from an
		// earlier order. A null report name would throw here.
		if (orderEntity.getReportName().equals("\u672a\u62a5\u5355")) {
			vh.tv_orderstatus.setTextColor(Color.RED);
		}else {
			vh.tv_orderstatus.setTextColor(Color.BLACK);
		}
		vh.tv_orderstatus.setText(orderEntity.getReportName());

		return convertView;
	}

	static class ViewHolder {
		TextView tv_startaddress;
		TextView tv_endaddress;
		TextView tv_orderprice;
		TextView tv_orderstatus;
		TextView tv_finishtime;
	}

}
