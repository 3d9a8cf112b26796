/*
 * Hosts the app's main tabs by running each tab's activity inside this ActivityGroup through its
 * LocalActivityManager, then placing that activity's decor view in the container layout. The
 * starting tab comes from the launching intent's PAGE extra. Later switches come from the
 * RadioGroup, and each one clears the container before adding the new view. The order tab is gated
 * by an isUp flag read from the bangni_user preferences; when the flag is false, a dialog is shown
 * and the container keeps its current view.
 */
package com.selrerex.app.bangni.driver.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selrerex.app.bangni.driver.R;
import com.fenvidor.network.sender.ValidateUtil;

/**
 * 首页activity
 */
public class HomeActivity extends ActivityGroup {
	/** 首页 "本地活动管理器" **/
	private LocalActivityManager manager;

	/** 首页 RadioGroup */
	private RadioGroup group;

	/** 首页 "模块container" **/
	private LinearLayout container;

	/** 首页 "模块key" **/
	private String page = "";

	/** 首页 SharedPreferences */
	private SharedPreferences userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A no-title request has to come before setContentView; the window is then made full
		// screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.home);
		userInfo = getSharedPreferences("bangni_user", Activity.MODE_PRIVATE);
		container = (LinearLayout) findViewById(R.id.container);
		group = (RadioGroup) findViewById(R.id.group);
		// Starts from an empty container so that only the chosen tab's view is shown.
		container.removeAllViews();
		manager = getLocalActivityManager();
		// Each known PAGE value starts its activity under that same key and checks the matching
		// radio button. The change listener is registered only afterwards, so these checks do not
		// start the activity a second time. An unrecognized value leaves the container empty and
		// no tab checked.
		if (!ValidateUtil.isNull(getIntent())) {

			if (getIntent().getStringExtra("PAGE").equals("PAGE_0")) {
				container.addView(manager.startActivity("PAGE_0", new Intent(this, OrderActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
				((RadioButton) findViewById(R.id.main_tab_order)).setChecked(true);

			} else if (getIntent().getStringExtra("PAGE").equals("PAGE_1")) {
				container.addView(manager.startActivity("PAGE_1", new Intent(this, LocationActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
				((RadioButton) findViewById(R.id.main_tab_location)).setChecked(true);

			} else if (getIntent().getStringExtra("PAGE").equals("PAGE_2")) {
				container.addView(manager.startActivity("PAGE_2", new Intent(this, AccountActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
				((RadioButton) findViewById(R.id.main_tab_account)).setChecked(true);

			} else if (getIntent().getStringExtra("PAGE").equals("PAGE_4")) {
				container.addView(manager.startActivity("PAGE_4", new Intent(this, MessageActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
				((RadioButton) findViewById(R.id.main_tab_msg)).setChecked(true);
			}

		}

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Class<?> clazz = null;
				switch (checkedId) {
				case R.id.main_tab_order:
					// Only a driver marked as up in preferences may open the orders tab; otherwise
					// the previous tab's view stays in the container.
					if (getisup()) {
						clazz = OrderActivity.class;
						page = "PAGE_0";
						// Clearing first keeps exactly one tab view in the container.
						container.removeAllViews();
						container.addView(manager.startActivity(page, new Intent(HomeActivity.this, clazz).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
					} else {
						showDialog(null, getStr(R.string.no_card_up_error), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
					}

					break;
				case R.id.main_tab_account:
					clazz = AccountActivity.class;
					page = "PAGE_1";
					container.removeAllViews();
					container.addView(manager.startActivity(page, new Intent(HomeActivity.this, clazz).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
					break;
				case R.id.main_tab_location:
					clazz = LocationActivity.class;
					page = "PAGE_2";
					container.removeAllViews();
					container.addView(manager.startActivity(page, new Intent(HomeActivity.this, clazz).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
					break;
				case R.id.main_tab_msg:
					clazz = MessageActivity.class;
					page = "PAGE_4";
					container.removeAllViews();
					container.addView(manager.startActivity(page, new Intent(HomeActivity.this, clazz).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
					break;
				}
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 检测是否可以上线
	 *
	 * @return
	 */
	private boolean getisup() {

		// A missing key counts as not up, so a driver never marked up cannot open the orders tab.
		return userInfo.getBoolean("isUp", false);
	}

	public String getStr(int id) {
		return this.getResources().getString(id);
	}

	/**
	 * Shows a confirm/cancel dialog. A title that ValidateUtil.isNull rejects is replaced by the
	 * system prompt string, and the method returns false every time.
	 */
	public boolean showDialog(String title, String msg, DialogInterface.OnClickListener onclick) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (!ValidateUtil.isNull(title)) {
			builder.setTitle(title);
		} else {
			builder.setTitle(getStr(R.string.system_prompts));
		}
		builder.setMessage(msg);
		// Only the confirm button runs the caller's listener; the cancel button just closes the
		// dialog.
		builder.setPositiveButton("确定", onclick);
		builder.setNegativeButton("取消", null);
		builder.create().show();
		return false;

	}
}
