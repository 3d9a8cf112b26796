/*
 * Shows the driver's revenue screen: today's and monthly income, the account name with its
 * balance, and a paged list of revenue rows. onCreate binds the views, then loadDatas(false)
 * fetches page 0 behind a progress dialog. The footer's show-more button calls loadDatas(true) to
 * add the next page. Both network callbacks hand their work to MyPost before touching views, and
 * they share pageIndex, list and adapter with the click handlers. A first-page load replaces the
 * list and adapter, while a later page adds rows to the same list.
 */
package com.selrerex.app.bangni.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.adapter.AccountAdapter;
import com.selrerex.app.bangni.driver.entity.GetRevenueEntity;
import com.selrerex.app.bangni.driver.network.GetRevenueClient;
import com.fenvidor.uitls.ProgressDialog;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

import java.util.List;

public class AccountActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_retry;// 重试按钮
	private Button btn_update_pass;// 修改密码按钮
	private ListView account_list;// 数据列表
	private TextView no_datas;// 无数据显示文字
	private TextView account_name;// 用户名（账户名），钱数
	private TextView todayincome, monthlyincome;// 今日入账，月收入

	private List<GetRevenueEntity> list;
	private AccountAdapter adapter;
	private ProgressDialog dialog;
	private RelativeLayout no_datas_layout;
	/**
	 * Zero-based page number sent with each request; it is reset to 0 for a first-page load and
	 * raised by one for each show-more.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		initView();
		pageIndex = 0;
		loadDatas(false);
		initOnClickListeners();
	}

	/**
	 * isShowMore chooses between reloading from page 0 with a progress dialog and fetching the
	 * next page without one. For example, after pages 0 and 1 are shown, pageIndex is 1; show-more
	 * sends page 2, and if that fails onError steps back to 1 so the next tap asks for page 2
	 * again.
	 */
	private void loadDatas(final boolean isShowMore) {
		if (!isShowMore) {
			pageIndex = 0;// 标记为0，代表第一页
			dialog = showLoading();
			dialog.show();
		} else {
			pageIndex++;// 其余页，加一
		}
		// 收入列表
		GetRevenueClient request = new GetRevenueClient(getDriverId(),
				pageIndex + "", pageSize + "", "");
		new Sender().send(request, new RequestListener<GetRevenueEntity>() {

			@Override
			public void onReceived(
					final BaseResultEntity<GetRevenueEntity> result,
					IRequest<?> message) {
				// The listener may run off the UI thread, so view updates are handed to MyPost.
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						if (!isShowMore) {// 非下一页，处理数据
							String balance = "0";
							// The value from getMethod is used as the balance, with "0" when
							// ValidateUtil.isNull rejects it.
							if (!ValidateUtil.isNull(result.getMethod())) {
								balance = result.getMethod();
							} else {
								balance = "0";
							}

							todayincome.setText("￥" + result.getDriverInFeeDay());
							monthlyincome.setText("￥"
									+ result.getDriverInFeeMonth());
							account_name.setText(getDriverName()
									+ getStr(R.string.test_account_name)
									+ balance);

							// The adapter wraps this same list object, so rows appended by later
							// pages appear after notifyDataSetChanged without a new adapter.
							list = result.getRespResult();
							// 填充数据
							if (!ValidateUtil.isNull(list) && list.size() > 0) {
								adapter = new AccountAdapter(list,
										AccountActivity.this);
								account_list.setAdapter(adapter);
								no_datas_layout.setVisibility(View.GONE);
								account_list.setVisibility(View.VISIBLE);
							} else {// 默认显示
								no_datas_layout.setVisibility(View.VISIBLE);
								account_list.setVisibility(View.GONE);
								no_datas.setText(getStr(R.string.no_shouru_zhichu));
								btn_retry.setVisibility(View.VISIBLE);
							}
						} else {// 下一页数据
							// A missing or zero current count means no further rows came back, so
							// only the no-more-data toast is shown.
							if (!ValidateUtil.isNull(result.getCurCount())
									&& Integer
											.parseInt(result.getCurCount()) > 0) {
								for (int i = 0; i < result.getRespResult()
										.size(); i++) {
									// The new page is appended after the rows already loaded; for
									// example rows A,B followed by page C,D become A,B,C,D.
									list.add(result.getRespResult().get(i));
								}
								adapter.notifyDataSetChanged();
							} else {// 无更多
								showToast(getStr(R.string.no_more_data));
							}
						}
						// Show-more loads create no dialog, so this checks the one made by the
						// last first-page load before dismissing it.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}

			@Override
			public void onError(Exception e, IRequest<?> message) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						if (!isShowMore) {
							account_name.setText(getDriverName()
									+ getStr(R.string.test_account_name) + "0");
							no_datas_layout.setVisibility(View.VISIBLE);
							account_list.setVisibility(View.GONE);
						} else {
							// Undoing the increment keeps a failed page from being skipped; the
							// check keeps the index from going below 0.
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

	// 实例化组件
	private void initView() {
		account_name = (TextView) findViewById(R.id.account_name);
		todayincome = (TextView) findViewById(R.id.todayincome);
		monthlyincome = (TextView) findViewById(R.id.monthlyincome);
		no_datas = (TextView) findViewById(R.id.no_datas);
		btn_retry = (Button) findViewById(R.id.btn_retry);
		btn_update_pass = (Button) findViewById(R.id.btn_update_pass);
		account_list = (ListView) findViewById(R.id.account_list);
		no_datas_layout = (RelativeLayout) findViewById(R.id.no_datas_layout);
		// The show-more button lives in this footer row rather than in the activity layout, so its
		// click is wired here instead of in initOnClickListeners.
		View foot = getLayoutInflater().inflate(R.layout.list_view_foot, null);
		account_list.addFooterView(foot);
		foot.findViewById(R.id.btn_show_more).setOnClickListener(this);
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("AccountActivity", "onDestroy");
	}

	@Override
	protected void onPause() {
		Log.e("AccountActivity", "onPause");
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_update_pass:// 前往修改密码
			Intent intent = new Intent(this, UpdatePassActivity.class);
			startActivity(intent);
			// Finishing here removes this screen from the back stack, so leaving the password
			// screen does not return to it.
			finish();
			break;

		case R.id.btn_retry:// 重新加载
			loadDatas(false);
			break;
		case R.id.btn_show_more:// 后面项
			loadDatas(true);
			break;
		}
	}

	private void initOnClickListeners() {
		btn_retry.setOnClickListener(this);
		btn_update_pass.setOnClickListener(this);
	}

}
