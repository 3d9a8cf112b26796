/*
 * Lists the driver's waiting orders, fetched with GetwaitOrderClient when the screen opens and
 * again from both the retry button and the top-bar refresh button. Each successful response
 * replaces the list and builds a new WaitOrderAdapter. An empty result or an error hides the list
 * and shows the no-data layout instead.
 */
package com.selrerex.app.bangni.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.adapter.WaitOrderAdapter;
import com.selrerex.app.bangni.driver.entity.OrderEntity;
import com.fenvidor.network.result.BaseResultEntity;
import com.selrerex.app.bangni.driver.network.GetwaitOrderClient;
import com.selrerex.app.bangni.driver.network.HttpBaseRequest;
import com.selrerex.app.bangni.driver.network.ResponseListener;
import com.selrerex.app.bangni.driver.network.Sender;
import com.selrerex.app.bangni.driver.ui.TopLayout;
import com.fenvidor.uitls.MyPost;
import com.fenvidor.uitls.ProgressDialog;
import com.fenvidor.network.sender.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class WaitOrderActivity extends BaseActivity {
	private TopLayout toplayout;
	private ListView order_list;
	private List<OrderEntity> orderList = new ArrayList<OrderEntity>();
	private WaitOrderAdapter adapter;
	private Button btn_retry;
	private ProgressDialog dialog;
	private RelativeLayout no_datas_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wait_order);
		btn_retry = (Button) findViewById(R.id.btn_retry);
		toplayout = (TopLayout) findViewById(R.id.toplayout);
		order_list = (ListView) findViewById(R.id.order_list);
		no_datas_layout = (RelativeLayout) findViewById(R.id.no_datas_layout);
		btn_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadDatas();
			}
		});
		// The top bar's extra button is turned into a refresh button with an empty label.
		toplayout.getOtherButton().setBackgroundResource(R.drawable.button_refresh_selector);
		toplayout.setOtherListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadDatas();
			}
		}, "");
		loadDatas();
	}

	private void loadDatas() {
		// A new loading dialog is created per request and dismissed in both callbacks.
		dialog = showLoading();
		dialog.show();
		GetwaitOrderClient request = new GetwaitOrderClient(getDriverId(), "", 0, 15, "");

		Sender sender = new Sender();
		sender.send(request, new ResponseListener<OrderEntity>() {

			@Override
			public void onReceived(BaseResultEntity<OrderEntity> result) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						// Empties the list held by the previous adapter before the field is
						// pointed at the new result.
						if (!ValidateUtil.isNull(orderList)) {
							orderList.clear();
						}
						orderList = result.getRespResult();
						if (orderList.size() > 0) {
							order_list.setVisibility(View.VISIBLE);
							no_datas_layout.setVisibility(View.GONE);
							// A fresh adapter is built on every load rather than updating the old
							// one.
							adapter = new WaitOrderAdapter(orderList, WaitOrderActivity.this, getDriverId());
							order_list.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							order_list.setVisibility(View.GONE);
							no_datas_layout.setVisibility(View.VISIBLE);
						}
						dialog.dismiss();

					}

				});

			}

			@Override
			public void onError(final Exception e, HttpBaseRequest<?> request) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						// On error the list is hidden so the no-data layout with its retry button
						// is what remains visible.
						order_list.setVisibility(View.GONE);
						no_datas_layout.setVisibility(View.VISIBLE);
						showToast(e.getMessage());
						dialog.dismiss();
					}
				});
			}

		});

	}

}
