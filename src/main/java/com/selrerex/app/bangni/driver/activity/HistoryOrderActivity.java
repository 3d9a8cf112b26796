/*
 * Shows the driver's past orders as a paged list, fetched through GetHistoryOrderClient and Sender
 * and drawn by HistoryAdapter. loadDatas drives every load. A first load or a retry resets to page
 * 0 and replaces orderList, while the footer's show-more button asks for the next page and adds it
 * to the same list. Both network callbacks post their work back through MyPost before touching
 * views, and both end by closing the loading dialog. Tapping a row opens OrderDetailActivity with
 * that order.
 */
package com.selrerex.app.bangni.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.adapter.HistoryAdapter;
import com.selrerex.app.bangni.driver.entity.OrderEntity;
import com.fenvidor.network.result.BaseResultEntity;
import com.selrerex.app.bangni.driver.network.GetHistoryOrderClient;
import com.selrerex.app.bangni.driver.network.HttpBaseRequest;
import com.selrerex.app.bangni.driver.network.ResponseListener;
import com.selrerex.app.bangni.driver.network.Sender;
import com.fenvidor.uitls.MyPost;
import com.fenvidor.uitls.ProgressDialog;
import com.fenvidor.network.sender.ValidateUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 历史订单activity
 */
public class HistoryOrderActivity extends BaseActivity {
	
	private TextView no_datas;

	private Button btn_retry;

	private ListView order_list;

	private HistoryAdapter adapter;

	private View shouMore;

	private Button btn_show_more;

	/** 加载页显示dialog */
	private ProgressDialog dialog;

	/**
	 * Zero-based page last requested. It is reset to 0 on a fresh load, raised by one per
	 * show-more, and lowered again if that show-more request fails.
	 */
	private int pageIndex = 0;

	private int pageSize = 10;

	/**
	 * Backing list for the adapter. A fresh load replaces it with the server's list, and show-more
	 * inserts into it in place.
	 */
	private ArrayList<OrderEntity> orderList = new ArrayList<OrderEntity>();
	
	private RelativeLayout no_datas_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_order);
		initView();
		setOnClickListeners();
		// The first load asks for page 0; an empty result shows the no-data layout and the retry
		// button.
		loadDatas(false);

	}

	/**
	 * 实例化memberObject; layout; controll;
	 * 
	 */
	private void initView() {
		no_datas = (TextView) findViewById(R.id.no_datas);
		btn_retry = (Button) findViewById(R.id.btn_retry);
		order_list = (ListView) findViewById(R.id.order_list);
		// Footer holding the show-more button. It is inflated here but attached to the list only
		// after a non-empty first page arrives.
		shouMore = getLayoutInflater().inflate(R.layout.list_view_foot, null);
		btn_show_more = (Button) shouMore.findViewById(R.id.btn_show_more);
		no_datas_layout=(RelativeLayout)findViewById(R.id.no_datas_layout);
	}

	/**
	 * 给layout中的controll设置监听器
	 * 
	 */
	private void setOnClickListeners() {
		btn_retry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadDatas(false);
				
			}
		});

		// show more 点击
		btn_show_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadDatas(true);
			}
		});

		// 列表中某一项点击事件
		order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (orderList.size() >= 1) {
					Intent intent = new Intent(HistoryOrderActivity.this, OrderDetailActivity.class);
					// The item id (arg3), not the position, picks the order; the footer row takes
					// no item clicks. The size check only keeps taps away from an empty list.
					intent.putExtra("orderentity", (Serializable) orderList.get((int) arg3));
					startActivity(intent);
				}
			}
		});
	}


	/**
	 * 加载数据
	 * 
	 * @param isShowMore
	 */
	private void loadDatas(final boolean isShowMore) {

		// A new dialog is made per call and kept in the field, so the callback for this request
		// dismisses it.
		dialog = showLoading();
		dialog.show();
		if (!isShowMore) {
			pageIndex = 0;
		} else {
			pageIndex++;
		}

		// Only the driver id, page index and page size vary; the other two arguments are sent
		// empty.
		GetHistoryOrderClient request = new GetHistoryOrderClient(getDriverId(), "", pageIndex, pageSize, "");
		Sender sender = new Sender();
		sender.send(request, new ResponseListener<OrderEntity>() {

			@Override
			public void onReceived(final BaseResultEntity<OrderEntity> result) {
				/** 发送信息给android主线程，去更新界面。 */
				MyPost.post(new Runnable() {

					public void run() {

						if (!isShowMore) {
							// Replaces the list outright, so a fresh load drops pages gathered by
							// earlier show-more calls.
							orderList = (ArrayList<OrderEntity>) result.getRespResult();
							if (ValidateUtil.isNull(orderList) || orderList.size() <= 0) {
								no_datas_layout.setVisibility(View.VISIBLE);
								order_list.setVisibility(View.GONE);
								btn_retry.setVisibility(View.VISIBLE);
								no_datas.setText(getStr(R.string.no_order_datas));
							} else {
								
								// A new adapter is built because orderList now refers to a
								// different list object.
								adapter = new HistoryAdapter(orderList, HistoryOrderActivity.this);
								// Added once and takes no item clicks; a later reload keeps the footer
								// already there.
								if (order_list.getFooterViewsCount() == 0) {
									order_list.addFooterView(shouMore, null, false);
								}
								order_list.setAdapter(adapter);
								no_datas_layout.setVisibility(View.GONE);
								order_list.setVisibility(View.VISIBLE);
							}
						}else {
							// curCount must be present and above zero to count as more data;
							// anything else, zero included, ends paging.
							if (!ValidateUtil.isNull(result.getCurCount())
									&& Integer.parseInt(result.getCurCount()) > 0) {
								for (int i = 0; i < result.getRespResult().size(); i++) {
									// Each item goes to its absolute position. With pageSize 10
									// and pageIndex 2, items 0..9 go to indexes 20..29, which for
									// a list already holding 20 orders appends them.
									orderList.add(i + (pageIndex * pageSize), result.getRespResult().get(i));
								}
								adapter.notifyDataSetChanged();
								btn_show_more.setText(getStr(R.string.show_more));
								
								btn_show_more.setEnabled(true);
							} else {
								// The footer is taken off the list so no further page can be
								// requested from it.
								order_list.removeFooterView(shouMore);
								btn_show_more.setText(getStr(R.string.no_more_data));
								btn_show_more.setEnabled(false);
								showToast(getStr(R.string.no_more_data));
							}
						}
						if (dialog.isShowing()) {//关闭加载页面
							dialog.dismiss();
						}
					}
				});
			}

			@Override
			public void onError(final Exception e, HttpBaseRequest<?> request) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						// A failed first load only swaps in the empty layout; unlike the
						// empty-result path, it leaves the retry button and message text as they
						// were.
						if (!isShowMore) {
							no_datas_layout.setVisibility(View.VISIBLE);
							order_list.setVisibility(View.GONE);
						}else{
							btn_show_more.setText(getStr(R.string.show_more));
							btn_show_more.setEnabled(true);
							// Undoes the increment made in loadDatas, so the next show-more asks
							// for the same page again.
							if (pageIndex > 0) {
								pageIndex--;
							}
							showToast(getStr(R.string.again_later));
							
						}
						if (dialog.isShowing()) {//关闭加载页面
							dialog.dismiss();
						}
					}
				});
			}
		});
	}


}
