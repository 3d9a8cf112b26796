/*
 * Displays one finished order read-only, using the OrderEntity passed in the intent extra
 * "orderentity". onCreate binds the views first and then formats the entity's fields into them:
 * the start date into Chinese date form, money values with a yuan sign, and distance and times
 * with units and defaults.
 */
package com.selrerex.app.bangni.driver.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.entity.OrderEntity;
import com.selrerex.app.bangni.driver.ui.MarqueeTextView;
import com.fenvidor.network.sender.ValidateUtil;

public class OrderDetailActivity extends BaseActivity{ 
	private OrderEntity entity;
	private TextView order_number;
	private TextView order_date;
	private TextView start_price;
	private TextView coupon_price;
	private TextView wait_price;
	private TextView total_order_money;
	private MarqueeTextView start_address;
	private MarqueeTextView end_address;
	private TextView isrepotr;
	private TextView tv_miliage;
	private TextView miliage_date;
	private TextView tv_wait_time;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_order_item);
		// The entity must be present in the launching intent; initdata reads it without a null
		// check.
		entity=(OrderEntity) getIntent().getSerializableExtra("orderentity");
		initview();
		initdata();
		
		
	}
	/**
	 * Must run before initdata, which writes into every view found here.
	 */
	private void initview() { 
		
		
		start_price=(TextView)findViewById(R.id.start_price);
		order_number=(TextView)findViewById(R.id.order_number);
		coupon_price=(TextView)findViewById(R.id.coupon_price);
		wait_price=(TextView)findViewById(R.id.wait_price);
		isrepotr=(TextView)findViewById(R.id.isrepotr);
		total_order_money=(TextView)findViewById(R.id.total_order_money);
		order_date=(TextView)findViewById(R.id.order_date);
		start_address=(MarqueeTextView)findViewById(R.id.start_address);
		end_address=(MarqueeTextView)findViewById(R.id.end_address);
		tv_miliage=(TextView)findViewById(R.id.tv_miliage);
		tv_wait_time=(TextView)findViewById(R.id.tv_wait_time);
		miliage_date=(TextView)findViewById(R.id.miliage_date);
		
	}
	private void initdata() { 
		order_number.setText(entity.getOrderNumber());
		String temptime=entity.getStartDate();
		// Expects a start date shaped like "A-B-C T", with at least three dash parts and a space
		// inside the third, and rebuilds it as "A年B月C日 T". A value without those parts throws
		// ArrayIndexOutOfBoundsException.
		String timestr=temptime.split("-")[0]+"年"+temptime.split("-")[1]+"月"+temptime.split("-")[2].split(" ")[0]+"日"+" "+temptime.split("-")[2].split(" ")[1]+"";
		order_date.setText(timestr.toString());
		start_price.setText("￥"+entity.getStartPrice());
		coupon_price.setText("￥"+entity.getCouponPrice()); 
		wait_price.setText("￥"+entity.getWaitpice());
		total_order_money.setText("￥"+entity.getOrderprice());
		start_address.setText(entity.getStartAddress());
		end_address.setText(entity.getEndAddress()); 
		
		isrepotr.setText(entity.getReportName());
		// Only the exact report name "未报单" is highlighted in red; any other status keeps the
		// layout's default color.
		if(entity.getReportName().equals("未报单")){
			isrepotr.setTextColor(Color.RED);
		}
		// Mileage at or below one is shown as a minimum of one kilometre, for example 0.4 shows
		// "1公里" while 3.2 shows "3.2公里".
		if(!ValidateUtil.isNull(entity.getMileage())&&Double.parseDouble(entity.getMileage())<=1){
			tv_miliage.setText("1公里");
		}else{
			tv_miliage.setText(entity.getMileage()+"公里");
		}
		// Empty used time and wait time are shown as "0分钟" instead of being left blank.
		if(ValidateUtil.isNull(entity.getUsedTime())){
			miliage_date.setText("0分钟");
		}else{
			miliage_date.setText(entity.getUsedTime()+"分钟");
		}
		if(ValidateUtil.isNull(entity.getWaitTime())){
			tv_wait_time.setText("0分钟");
		}else{
			tv_wait_time.setText(entity.getWaitTime()+"分钟");
		}
		
	}
	  
	@Override
	protected void onDestroy() {
		  super.onDestroy();
		 
		  
	}
	@Override
	protected void onResume() {
		  super.onResume();
		  
	}
	
	
	
}
