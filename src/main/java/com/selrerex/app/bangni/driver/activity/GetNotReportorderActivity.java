/*
 * Lists the driver's orders that are not yet reported, ten per page, with a "show more" footer.
 * Each resume calls loadDatas(false), which resets to page 0 and replaces the list. The footer
 * button calls loadDatas(true), which moves to the next page and appends it. Tapping a row opens
 * ReportOrderActivity with that row's entity, and the top bar's extra button opens
 * ReportOrderFinishActivity. The footer is added only when a first page with rows has built the
 * adapter, so show-more appends always have an adapter to notify.
 */
package com.selrerex.app.bangni.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.adapter.ReportOrderAdapter;
import com.selrerex.app.bangni.driver.entity.ReportorderEntity;
import com.selrerex.app.bangni.driver.network.GetNotReportorderClient;
import com.selrerex.app.bangni.driver.ui.TopLayout;
import com.fenvidor.uitls.ProgressDialog;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

import java.util.ArrayList;

/**
 * 未报单订单列表界面
 * 
 */
public class GetNotReportorderActivity extends BaseActivity {

	private ListView reportorder_list;
	private RelativeLayout no_datas_layout;
	/**
	 * Replaced by the response on a refresh and added to on show more. Item clicks index straight
	 * into it.
	 */
	private ArrayList<ReportorderEntity> reportlist = new ArrayList<ReportorderEntity>();
	private ProgressDialog dialog;
	private TopLayout toplayout;
	private ReportOrderAdapter adapter;
	private View shouMore;
	private Button btn_show_more;
	/**
	 * Zero-based page number sent with pageSize.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reportorderlist_layout);
		initview();
	}

	private void initview() {
		// The footer is inflated once and reused; it is added to and removed from the list as
		// paging allows.
		shouMore = getLayoutInflater().inflate(R.layout.list_view_foot, null);
		btn_show_more = (Button) shouMore.findViewById(R.id.btn_show_more);
		no_datas_layout = ((RelativeLayout) findViewById(R.id.no_datas_layout));
		reportorder_list = ((ListView) findViewById(R.id.reportorder_list));
		toplayout = (TopLayout) findViewById(R.id.toplayout);
		// Labels the top bar's extra button and makes it open the list of reported orders.
		toplayout.setOtherListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(GetNotReportorderActivity.this,
						ReportOrderFinishActivity.class));
			}
		}, "已报单订单");
		// 查看更多
		btn_show_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadDatas(true);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading page 0 on every resume means a return from ReportOrderActivity shows the list
		// fresh.
		loadDatas(false);
	}

	/**
	 * 判断是否是点击查看更多 true表示查看更多，false表示正常刷新
	 */
	private void loadDatas(boolean isShowMore) {
		dialog = showLoading();
		dialog.show();
		// A refresh sets the index to 0, and each show-more click adds one. For example, two
		// clicks request pages 1 and then 2.
		if (!isShowMore) {
			pageIndex = 0;
		} else {
			pageIndex++;
		}
		GetNotReportorderClient request = new GetNotReportorderClient(
				getDriverId(), "", pageIndex, pageSize);
		new Sender().send(request, new RequestListener<ReportorderEntity>() {

			@Override
			public void onReceived(
					BaseResultEntity<ReportorderEntity> result,
					IRequest<?> message) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						// 判断是不是查看更多
						if (!isShowMore) {
							// The list object is replaced by the response rather than refilled,
							// and a new adapter is built around it each time.
							reportlist = (ArrayList<ReportorderEntity>) result.getRespResult();
							if (reportlist.size() > 0) {
								adapter = new ReportOrderAdapter(reportlist,
										GetNotReportorderActivity.this);
								// The footer is added before setAdapter and takes no item clicks; a
								// footer removed at the end of the data comes back with paging on.
								if (reportorder_list.getFooterViewsCount() == 0) {
									reportorder_list.addFooterView(shouMore, null, false);
									btn_show_more.setText(getStr(R.string.show_more));
									btn_show_more.setEnabled(true);
								}
								reportorder_list.setAdapter(adapter);
								no_datas_layout.setVisibility(View.GONE);
								reportorder_list.setVisibility(View.VISIBLE);
							 // 列表点击事件
								reportorder_list.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										ReportorderEntity entity = new ReportorderEntity();
										// arg2 is the list position; the footer row is not clickable.
										entity = reportlist.get(arg2);
										Intent intent = new Intent(GetNotReportorderActivity.this, ReportOrderActivity.class);
										Bundle bundle = new Bundle();
										bundle.putSerializable("entity", entity);
										intent.putExtras(bundle);
										startActivity(intent);
									}
								});
							} else {
								// An empty first page hides the list and shows the empty-state
								// layout.
								no_datas_layout.setVisibility(View.VISIBLE);
								reportorder_list.setVisibility(View.GONE);
							}
						} else {
							// 如果返回记录大于零
							if(!ValidateUtil.isNull(result.getCurCount()) && Integer.parseInt(result.getCurCount()) > 0){
								for (int i = 0; i < result.getRespResult().size(); i++) {
									// The new page is appended after the rows already loaded.
									reportlist.add(result.getRespResult().get(i));
								}
								adapter.notifyDataSetChanged();
								btn_show_more.setText(getStr(R.string.show_more));
								btn_show_more.setEnabled(true);
							}else{//没有数据了
								// At the end of the data the footer is removed and its button
								// disabled, so no further page is requested until a refresh adds
								// it back.
								reportorder_list.removeFooterView(shouMore);
								btn_show_more.setText(getStr(R.string.no_more_data));
								btn_show_more.setEnabled(false);
								showToast(getStr(R.string.no_more_data));
							}
						}
						// Both branches reach this point, so the loading dialog closes whatever
						// the response was.
						if(dialog.isShowing()){
							dialog.dismiss();
						}
					}
				});
			}

			@Override
			public void onError(final Exception e, IRequest<?> message) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						// A failed refresh shows the empty-state layout, even if rows were shown
						// before.
						if (!isShowMore) {
							no_datas_layout.setVisibility(View.VISIBLE);
							reportorder_list.setVisibility(View.GONE);
						} else {
							btn_show_more.setText(getStr(R.string.show_more));
							btn_show_more.setEnabled(true);
							// The index steps back so the next click retries the same page. For
							// example, a failed page 2 sets the index back to 1, and the next
							// click requests 2 again. The guard keeps the index from going below
							// 0.
							if(pageIndex > 0){
								pageIndex--;
							}
							showToast(getStr(R.string.again_later));
						}
						if(dialog.isShowing()){
							dialog.dismiss();
						}
					}
				});
			}
		});
	}

}
