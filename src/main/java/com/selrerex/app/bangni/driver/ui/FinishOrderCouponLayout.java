/*
 * Provides a coupon picker shown in a popup. The layout inflates a title and a list into itself,
 * and show places it in a focusable PopupWindow centered over this view. Tapping a row records
 * that coupon as the selection and dismisses the popup. A listener set with setListener can then
 * read getSelectItem once the window closes.
 */
package com.selrerex.app.bangni.driver.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.adapter.FinishOrderLayoutAdapter;
import com.selrerex.app.bangni.driver.entity.CouponEntity;
import com.fenvidor.network.sender.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class FinishOrderCouponLayout extends LinearLayout {
	private View view;
	private TextView tv_title;
	private PopupWindow window;
	private String title;
	private FinishOrderLayoutAdapter adapter;
	private ListView data_list;
	private List<CouponEntity> list = new ArrayList<CouponEntity>();
	private CouponEntity entity;
	public FinishOrderCouponLayout(Context context) {
		super(context);
		init();
	}

	public FinishOrderCouponLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public FinishOrderCouponLayout(Context context,List<CouponEntity> list, String title) {
		super(context);
		// list and title must be set before init, because init reads both to fill the title and
		// the adapter. The layout keeps its own copy of the caller's list.
		this.list=list == null ? null : new ArrayList<CouponEntity>(list);
		this.title=title;
		init();
	}

	private void init() {
		view = inflate(getContext(), R.layout.finish_order_layout, this);
		tv_title = (TextView) view.findViewById(R.id.title);
		data_list = (ListView) view.findViewById(R.id.data_list);
		// The popup gets its content and size only in show. A background drawable is set along
		// with outside touchability so that a touch outside the popup can dismiss it.
		window = new PopupWindow(getContext());
		window.setFocusable(true);
		window.setAnimationStyle(R.style.share_dialog_style);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		if (!ValidateUtil.isNull(title)) {
			tv_title.setText(title);
		}
		// No adapter is set when the list is null or empty, so the list shows no rows and no item
		// clicks arrive.
		if(!ValidateUtil.isNull(list)&&list.size()>0){
			adapter=new FinishOrderLayoutAdapter(list, getContext());
			data_list.setAdapter(adapter);
		}
		data_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The row id from the adapter is used as the index into list. The selection is
				// stored before close because dismissing runs the dismiss listener, which may read
				// getSelectItem.
				int i=(int) id;
				setSelectItem(list.get(i));
				close();
			}
		});
	}

	public void show() {
		window.setWidth(LayoutParams.WRAP_CONTENT);
		window.setHeight(LayoutParams.WRAP_CONTENT);
		// view is this layout itself, since inflate with a root returns that root, so the popup
		// shows the whole layout.
		window.setContentView(view);
		window.update();
		window.showAtLocation(this, Gravity.CENTER, 0, 0);
	}
	private void close(){
		if(window!=null)
			window.dismiss();
	}
	public void setTitle(String title) {
		tv_title.setText(title);
	}
	public CouponEntity getSelectItem(){
		return entity;
	}
	private void setSelectItem(CouponEntity item){
		entity=item;
	}
	public void setList(List<CouponEntity> list){
		// The layout's own copy is cleared before being replaced by a copy of the new list, so the
		// caller's lists are left as they are.
		this.list.clear();
		this.list=new ArrayList<CouponEntity>(list);
		adapter=new FinishOrderLayoutAdapter(this.list, getContext());
		data_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	public void setListener(PopupWindow.OnDismissListener listener){
		window.setOnDismissListener(listener);
	}
}
