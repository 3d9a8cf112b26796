/*
 * Shows a paged list of the driver's finished report orders, fetched from the server through
 * Sender with GetFinishReportOrderClient. Each onResume loads page 0, which replaces the list and
 * builds a new adapter. The "show more" footer button asks for the next page and appends its rows
 * to the same list. pageIndex is shared by these calls: it is set to 0 for a first-page load,
 * raised by one before a show-more request, and lowered again if that request fails. Both network
 * callbacks hand their view updates to MyPost.post, and tapping a row opens
 * DetailFinishReportActivity with that row's entity.
 */
package com.selrerex.app.bangni.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.adapter.ReportOrderAdapter;
import com.selrerex.app.bangni.driver.entity.ReportorderEntity;
import com.selrerex.app.bangni.driver.network.GetFinishReportOrderClient;
import com.fenvidor.uitls.ProgressDialog;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

import java.util.ArrayList;

public class ReportOrderFinishActivity extends BaseActivity {
	private ReportOrderAdapter adapter;
	private Button btn_show_more;
	private ProgressDialog dialog;
	private RelativeLayout no_datas_layout;
	private ListView reportorder_list;
	private View shouMore;
	/**
	 * Every loaded row, in display order. A first-page load replaces this list with the server's
	 * list and show-more appends to it, so a row's list position is also its index here.
	 */
	private ArrayList<ReportorderEntity> reportlist = new ArrayList<ReportorderEntity>();
	/**
	 * Zero-based page number sent with each request, together with pageSize.
	 */
	private int pageIndex = 0;
	// 每页多少数据
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rerortorderfinishlist_layout);
		initview();
	}

	private void initview() {
		// The footer is inflated once and kept, so the same view can later be added to the list,
		// removed from it and added back.
		shouMore = getLayoutInflater().inflate(R.layout.list_view_foot, null);
		btn_show_more = (Button) shouMore.findViewById(R.id.btn_show_more);
		no_datas_layout = (RelativeLayout) findViewById(R.id.no_datas_layout);
		reportorder_list = (ListView) findViewById(R.id.reportorder_list);
		btn_show_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDatas(true);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, including coming back from the detail screen, so
		// pages added by show-more are dropped and loading starts again at page 0.
		loadDatas(false);
	}

	/**
	 * isShowMore false fetches page 0 and rebuilds the list; true fetches the next page and
	 * appends it. For example, after two show-more clicks pageIndex is 2, and the next resume sets
	 * it back to 0.
	 */
	private void loadDatas(final boolean isShowMore) {
		dialog = showLoading();
		dialog.show();
		if (!isShowMore) {
			pageIndex = 0;
		} else {
			// The page number is raised before the request is sent, and onError lowers it again,
			// so a failed page is requested again on the next click.
			pageIndex++;
		}
		GetFinishReportOrderClient request = new GetFinishReportOrderClient(
				getDriverId(), "", pageIndex, pageSize);

		new Sender().send(request, new RequestListener<ReportorderEntity>() {

			@Override
			public void onReceived(BaseResultEntity<ReportorderEntity> result,
					final IRequest<?> message) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						if (!isShowMore) {
							reportlist = (ArrayList<ReportorderEntity>) result
									.getRespResult();
							if (reportlist.size() > 0) {
								adapter = new ReportOrderAdapter(reportlist,
										ReportOrderFinishActivity.this);
								// Added once and takes no item clicks; a later first-page load keeps the
								// footer already there, or brings back one removed at the end of the data.
								if (reportorder_list.getFooterViewsCount() == 0) {
									reportorder_list.addFooterView(shouMore, null, false);
									btn_show_more.setText(getStr(R.string.show_more));
									btn_show_more.setEnabled(true);
								}
								reportorder_list.setAdapter(adapter);
								no_datas_layout.setVisibility(View.GONE);
								reportorder_list.setVisibility(View.VISIBLE);
								reportorder_list
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												ReportorderEntity dEntity = new ReportorderEntity();
												// Reads reportlist when clicked, so rows appended
												// later by "show more" are included.
												dEntity = reportlist
														.get(position);
												Intent intent = new Intent(
														ReportOrderFinishActivity.this,
														DetailFinishReportActivity.class);
												Bundle bundle = new Bundle();
												bundle.putSerializable(
														"entity", dEntity);
												intent.putExtras(bundle);
												startActivity(intent);
											}

										});

							} else {
								no_datas_layout.setVisibility(View.VISIBLE);
								reportorder_list.setVisibility(View.GONE);
							}
						} else {
							// A missing or non-positive curCount on a show-more reply ends paging:
							// the footer is removed and the button is disabled until a later
							// first-page load adds the footer back.
							if (ValidateUtil.isNull(result.getCurCount())
									|| Integer.parseInt(result.getCurCount()) <= 0) {
								reportorder_list.removeFooterView(shouMore);
								btn_show_more.setText(getStr(R.string.no_more_data));
								btn_show_more.setEnabled(false);
								showToast(getStr(R.string.no_more_data));
							} else {
								// A new page is appended after the rows already loaded. With 10
								// loaded and 3 received, the new rows take positions 10 to 12.
								for (int i = 0; i < result.getRespResult()
										.size(); i++) {
									reportlist
											.add(result.getRespResult()
													.get(i));
								}
								adapter.notifyDataSetChanged();
								btn_show_more
										.setText(getStr(R.string.show_more));
								btn_show_more.setEnabled(true);
							}
						}
						// The loading dialog is closed on both the first-page path and the
						// show-more path.
						if (dialog.isShowing()) {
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
						// A failed first-page load shows the empty layout and hides any rows that
						// were already loaded.
						if (!isShowMore) {
							no_datas_layout.setVisibility(View.VISIBLE);
							reportorder_list.setVisibility(View.GONE);
						} else {
							btn_show_more.setText(getStr(R.string.show_more));
							btn_show_more.setEnabled(true);
							// The guard keeps pageIndex from going below 0 when it is stepped back
							// after a failed page.
							if (pageIndex > 0) {
								pageIndex--;
							}
							showToast(getStr(R.string.again_later));
						}
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
		});
	}
}
