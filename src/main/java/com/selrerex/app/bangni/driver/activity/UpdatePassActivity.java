/*
 * Lets a user change their password. The button checks the old, new and confirm fields in that
 * order, asks for confirmation, and then update() sends the request. The first failing check shows
 * its own toast and stops; for example, filled old and new fields with a different confirm value
 * show the mismatch message. On any reply the saved "userpass" is emptied and the screen closes;
 * on error the message is shown and the form stays open.
 */
package com.selrerex.app.bangni.driver.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.network.UpdatePasswordClient;
import com.fenvidor.uitls.ProgressDialog;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

/**
 *
 * 此类描述的是：修改密码
 *
 */
public class UpdatePassActivity extends BaseActivity {

	private EditText old_pass;// 旧密码
	private EditText new_pass;// 新密码
	private EditText con_pass;// 新密码确认
	private Button btn_sure;// 确定按钮
	private ProgressDialog dialog;

	/**
	 * Prefs file bangni_user; only the "userpass" key is written here.
	 */
	private SharedPreferences userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_pass);
		userInfo = this.getSharedPreferences("bangni_user", MODE_PRIVATE);
		old_pass = (EditText) findViewById(R.id.old_pass);
		new_pass = (EditText) findViewById(R.id.new_pass);
		con_pass = (EditText) findViewById(R.id.con_pass);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ValidateUtil.isNull(old_pass.getText().toString())) {
					showToast(getStr(R.string.update_old_pass));
				} else if (ValidateUtil.isNull(new_pass.getText().toString())) {
					showToast(getStr(R.string.update_new_pass));
				} else if (ValidateUtil.isNull(con_pass.getText().toString())) {
					showToast(getStr(R.string.update_con_pass));
				} else if (!new_pass.getText().toString()
						.equals(con_pass.getText().toString())) {
					showToast(getStr(R.string.update_pass_noeqauls));
				} else {
					showDialog(null, getStr(R.string.update_pass_msg),new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							update();
						}
					});
				}
			}
		});
	}

	/**
	 * Sends the login name, the old password, an empty third value and the confirm field, which
	 * the button's checks have made equal to the new field.
	 */
	private void update() {
		dialog = this.showLoading();
		dialog.show();
		UpdatePasswordClient request = new UpdatePasswordClient(
				getLoginName(), old_pass.getText().toString(), "",
				con_pass.getText().toString());
		Sender sender = new Sender();
		sender.send(request, new RequestListener<BaseResultEntity<?>>() {

			@Override
			public void onReceived(BaseResultEntity<BaseResultEntity<?>> result,
					IRequest<?> message) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						// onReceived does not inspect the result, so any reply empties the stored
						// password before the screen closes.
						userInfo.edit().putString("userpass", "").commit();
						showToast(getStr(R.string.update_pass_success));
						finish();
					}
				});
			}

			@Override
			public void onError(final Exception e, IRequest<?> message) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						showToast(e.getMessage());
						dialog.dismiss();
					}
				});
			}
		});
	}

}
