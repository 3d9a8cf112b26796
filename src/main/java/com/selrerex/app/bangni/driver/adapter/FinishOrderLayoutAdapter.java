/*
 * Lists coupon entries as rows whose only content is each CouponEntity's source name, shown in a
 * MarqueeTextView. A row is inflated only when the list does not pass in a recycled view.
 */
package com.selrerex.app.bangni.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.entity.CouponEntity;
import com.selrerex.app.bangni.driver.ui.MarqueeTextView;
import com.fenvidor.uitls.CommonAdapter;

import java.util.List;

public class FinishOrderLayoutAdapter extends CommonAdapter<CouponEntity>{
	
	private Context context;

	public FinishOrderLayoutAdapter(List<CouponEntity> data,Context c) {
		super(data);
		this.context = c;
	}

	@Override
	public View getView(int position, View convertView,List<CouponEntity> dat) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.finish_order_layout_item, null);
		}
		// The title is set on every bind, so a recycled row shows its new item.
		MarqueeTextView title = (MarqueeTextView)convertView.findViewById(R.id.title);
		// toString is called on the source name, so each CouponEntity must carry a non-null source
		// name or binding throws a NullPointerException.
		title.setText(dat.get(position).getSourceName().toString());
		return convertView;
	}
}
