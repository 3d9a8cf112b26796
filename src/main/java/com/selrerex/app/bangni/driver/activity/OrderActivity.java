/*
 * Shows the driver's order dashboard: counts of waiting and history orders, whether an order is in
 * progress, and entry points to the other order screens. Each time the screen comes to the front,
 * a GetNoticeClient request for the current driver is sent through Sender. Its listener posts the
 * UI updates through MyPost, filling the counters or switching to the no-data panel on error. The
 * click handler routes each tile to its activity, and the retry and refresh tiles re-run the same
 * load.
 */
package com.selrerex.app.bangni.driver.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.entity.SystemMsgEntity;
import com.selrerex.app.bangni.driver.network.GetNoticeClient;
import com.fenvidor.uitls.ProgressDialog;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

public class OrderActivity extends BaseActivity implements View.OnClickListener {
	/** 刷新按钮 */
	private Button btn_retry;

	/** 正在处理的订单*/
	private RelativeLayout doing_order_layout;
	/** 待服务的订单*/
	private RelativeLayout wait_order_layout;
	/** 历史订单*/
	private RelativeLayout history_order_layout;
	/** 手动添加订单*/
	private RelativeLayout create_order_layout;
	/** 刷新订单*/
	private RelativeLayout refresh_order_layout;
	/** 是否有正在处理的订单*/
	private TextView doing_order;
	/** 待服务的订单数量*/
	private TextView waitorder_count;
	/** 历史订单数量*/
	private TextView historyorder_count;
	/** 有正在处理中的订单*/
	private LinearLayout datas_layout;
	/** 无订单*/
	private RelativeLayout no_datas_layout;
	private ProgressDialog dialog;
	private TextView create_baodan;
	private RelativeLayout baodan;
	
	
	/**
	 * Preferences file "bangni_user", opened in onCreate; the load callback clears the stored
	 * in-progress order keys from it when no order is running.
	 */
	private SharedPreferences userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		userInfo=getSharedPreferences("bangni_user", Context.MODE_PRIVATE);
		// Views must be looked up before the listeners are attached, or the setOnClickListener
		// calls below would hit null fields.
		initView();
		btn_retry.setOnClickListener(this);
		doing_order_layout.setOnClickListener(this);
		wait_order_layout.setOnClickListener(this);
		history_order_layout.setOnClickListener(this);
		create_order_layout.setOnClickListener(this);
		refresh_order_layout.setOnClickListener(this);
		baodan.setOnClickListener(this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The load runs on every resume rather than only in onCreate, so counts refresh whenever
		// the driver returns from a sub-screen such as the waiting or create-order pages.
		loadDatas();
	}


	private void initView() {

		this.btn_retry = (Button) this.findViewById(R.id.btn_retry);
		this.doing_order = (TextView) this.findViewById(R.id.doing_order);
		this.waitorder_count = (TextView) this.findViewById(R.id.waitorder_count);
		this.historyorder_count = (TextView) this
				.findViewById(R.id.historyorder_count);
		this.create_baodan = (TextView) this
				.findViewById(R.id.create_baodan);
		this.doing_order_layout = (RelativeLayout) this
				.findViewById(R.id.doing_order_layout);
		this.wait_order_layout = (RelativeLayout) this
				.findViewById(R.id.wait_order_layout);
		this.history_order_layout = (RelativeLayout) this
				.findViewById(R.id.history_order_layout);
		this.create_order_layout = (RelativeLayout) this
				.findViewById(R.id.create_order_layout);
		this.refresh_order_layout = (RelativeLayout) this
				.findViewById(R.id.refresh_order_layout);

		this.no_datas_layout = (RelativeLayout) this
				.findViewById(R.id.no_datas_layout);
		this.baodan=(RelativeLayout)findViewById(R.id.baodan);
		this.datas_layout = (LinearLayout) this.findViewById(R.id.datas_layout);
		
		// Start with the data panel shown and the no-data panel hidden; only a failed load in
		// onError swaps them.
		datas_layout.setVisibility(View.VISIBLE);
		no_datas_layout.setVisibility(View.GONE);
	}
	
	/**加载数据*/
	private void loadDatas(){
		// The loading dialog is kept in a field because both asynchronous callbacks dismiss it
		// once their UI work is done.
		dialog=showLoading();
		dialog.show();
		// The request carries an empty first argument and the driver id from getDriverId.
		GetNoticeClient request = new GetNoticeClient("", getDriverId());
		new Sender().send(request, new RequestListener<SystemMsgEntity>() {

			@Override
			public void onReceived(final BaseResultEntity<SystemMsgEntity> result,
					IRequest<?> message) {
				// Every view change from the response is wrapped in a Runnable handed to
				// MyPost.post rather than applied directly in the listener.
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						// Reset the panels here too, so a success after an earlier error brings
						// the data panel back.
						datas_layout.setVisibility(View.VISIBLE);
						no_datas_layout.setVisibility(View.GONE);
						// The response fields map to the screen as: getCurCount to the history
						// count, getMethod to the waiting count, getCharset to the in-progress
						// count.
						historyorder_count.setText(result.getCurCount());
						waitorder_count.setText(result.getMethod());
						// An in-progress order counts only when getCharset is non-empty and parses
						// above zero; for example "2" gives the blue, clickable tile, while "0"
						// takes the else branch.
						if(!ValidateUtil.isNull(result.getCharset())&&Integer.parseInt(result.getCharset())>0){
							
							doing_order.setText(getStr(R.string.doing_order_count));
							doing_order.setTextColor(getResources().getColor(R.color.blue));
							doing_order_layout.setClickable(true);
							
						}else{
							doing_order.setTextColor(getResources().getColor(R.color.black));
							// Making the tile unclickable keeps onClick from opening the
							// in-progress screen when there is nothing to show.
							doing_order_layout.setClickable(false);
							doing_order.setText(getStr(R.string.no_doing_order));
							// With no running order, the saved OrderNumber and isReach entries are
							// dropped from preferences, each through its own commit.
							userInfo.edit().remove("OrderNumber").commit();
							userInfo.edit().remove("isReach").commit();
						}
						dialog.dismiss();
					}
				});

			}

			@Override
			public void onError(final Exception e, IRequest<?> message) {
				MyPost.post(new  Runnable() {
					
					@Override
					public void run() {
						
						// On failure the counters are hidden behind the no-data panel, and the
						// exception message is shown as a toast.
						datas_layout.setVisibility(View.GONE);
					    no_datas_layout.setVisibility(View.VISIBLE);    
						showToast(e.getMessage());
						dialog.dismiss();
						
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retry:
            // The retry button and the refresh tile both simply repeat loadDatas.
            loadDatas();
			break;
		case R.id.doing_order_layout:

			Intent intent = new Intent(OrderActivity.this,
					RobOrderSuccessActivity.class);
			startActivity(intent);

			// This screen is finished after opening the in-progress order, so going back does not
			// return here.
			finish();
			break;
		case R.id.wait_order_layout:
			Intent waitOrderIntent = new Intent(OrderActivity.this,
					WaitOrderActivity.class);
			startActivity(waitOrderIntent);
			break;
		case R.id.create_order_layout:
			Intent createOrderIntent = new Intent(OrderActivity.this,
					CreateOrderActivity.class);
			startActivity(createOrderIntent);
			break;
		case R.id.baodan:
			startActivity(new Intent(OrderActivity.this,
					GetNotReportorderActivity.class));
			break;
		case R.id.refresh_order_layout:
			loadDatas();
			break;
		case R.id.history_order_layout:
			Intent historyIntent = new Intent(OrderActivity.this,
					HistoryOrderActivity.class);
			startActivity(historyIntent);
			break;

		default:
			break;
		}

	}
	
	
	@Override
	protected void onDestroy() {
		Log.e("OrderActivity", "onDestroy");
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		Log.e("OrderActivity", "onPause");
		super.onPause();
	}
	
	
	
	/**弹出提示*/
	private void showPrompts(){
		// The prompt's button opens the in-progress order screen but, unlike the tile in onClick,
		// leaves this activity open.
		showDialog(getStr(R.string.system_prompts),getStr(R.string.is_doing_order),new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(OrderActivity.this,
						RobOrderSuccessActivity.class);
				startActivity(intent);
			}
		});
	}


}
