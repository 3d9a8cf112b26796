/*
 * Shows a driver login form prefilled from the private "bangni_user" preferences, checks that both
 * fields are filled, and sends a DriverLoginClient request through Sender. A response carrying a
 * DriverLoginEntity causes the driver's profile fields and an isLogin flag to be written to the
 * same preferences, after which MainActivity opens and this screen finishes. Any other response,
 * or an error, leaves the user here with a toast. The username is saved before the request is
 * sent. The password is saved only while the checkbox is ticked.
 */
package com.selrerex.app.bangni.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.entity.DriverLoginEntity;
import com.selrerex.app.bangni.driver.network.DriverLoginClient;
import com.fenvidor.uitls.ProgressDialog;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

/**
 * 登录页面
 */
public class LoginActivity extends Activity {
	private EditText user_name, user_pass;
	private Button btn_login;
	private CheckBox rember_pass;
	private ProgressDialog dialog;
	private SharedPreferences userInfo;
	/**
	 * Keys into the "bangni_user" preferences; onCreate reads the same keys as string literals, so
	 * a changed constant value must be changed there too.
	 */
	public static final String USER_NAME = "username", USER_PASS = "userpass",
			REMBER_PASS = "remberPass";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		user_name = (EditText) findViewById(R.id.user_name);
		user_pass = (EditText) findViewById(R.id.user_pass);
		rember_pass = (CheckBox) findViewById(R.id.rember_pass);
		btn_login = (Button) findViewById(R.id.btn_login);
		userInfo = getSharedPreferences("bangni_user", Context.MODE_PRIVATE);
		// Checkbox and password are restored only when the remember flag is true, while the
		// username below is restored either way.
		if (userInfo.getBoolean("remberPass", false)) {
			rember_pass.setChecked(userInfo.getBoolean("remberPass", false));
			user_pass.setText(userInfo.getString("userpass", ""));
		}
		user_name.setText(userInfo.getString("username", ""));
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	/**
	 * Validation, saving the typed values, the network call and the success handling all run from
	 * this one click path.
	 */
	private void login() {
		String userName = user_name.getText().toString();
		String userPass = user_pass.getText().toString();
		// Username is checked first, so with both fields empty only the username hint is shown and
		// no request is sent.
		if (ValidateUtil.isNull(userName)) {
			showToast(getResources().getString(R.string.login_username_hint));
		} else if (ValidateUtil.isNull(userPass)) {
			showToast(getResources().getString(R.string.login_userpass_hint));
		} else {
			// With the box unticked, any stored password stays until a successful login overwrites
			// it with "".
			if (rember_pass.isChecked()) {
				userInfo.edit().putString(USER_PASS, userPass).commit();
			}
			dialog = ProgressDialog.createDialog(LoginActivity.this,
					getResources().getString(R.string.loading));
			dialog.show();
			// Saved before the request, so the typed name is prefilled next time even if the login
			// fails.
			userInfo.edit().putString(USER_NAME, userName).commit();
			DriverLoginClient request = new DriverLoginClient(userName,
					userPass, "");
			new Sender().send(request,
					new RequestListener<DriverLoginEntity>() {
						@Override
						public void onReceived(final BaseResultEntity<DriverLoginEntity> result,
								IRequest<?> message) {
							// The result handling is wrapped in a Runnable and handed to
							// MyPost.post rather than run directly inside the listener callback.
							MyPost.post(new Runnable() {

								@Override
								public void run() {
									// Dismissed first so the progress dialog closes on both the
									// success and the failure branch.
									dialog.dismiss();
									DriverLoginEntity entity = result.getRespSingResult();
									// Success is judged only by the single result entity not being
									// reported empty by ValidateUtil; a response without one
									// counts as a login error.
									if (!ValidateUtil.isNull(entity)) {
										showToast(getResources().getString(
												R.string.login_success));
										// Each value is written through its own editor with its
										// own commit, so each key is stored by a separate
										// synchronous write.
										userInfo.edit()
												.putBoolean(
														REMBER_PASS,
														rember_pass.isChecked())
												.commit();
										userInfo.edit()
												.putString(
														"Status",
														"1").commit();
										userInfo.edit()
												.putString(
														"driver_phone",
														entity.getPhoneNumber()).commit();
										userInfo.edit()
												.putString("loginName",
														entity.getLoginName()).commit();
										userInfo.edit()
												.putString(
														"userName",
														entity.getName()).commit();
										// Reads the password field again at response time; when
										// the box is unticked it stores "", which erases a
										// password remembered by an earlier login.
										userInfo.edit()
												.putString(
														USER_PASS,
														rember_pass.isChecked() ? user_pass.getText()
																.toString() : "").commit();
										userInfo.edit()
												.putString(
														"driverId",
														entity.getDriverID()).commit();
										userInfo.edit()
												.putString("City", entity.getIsOnline())
												.commit();
										//是否登陆
										userInfo.edit().putBoolean("isLogin", true).commit();
										userInfo.edit().putString("Photos", entity.getPhotos()).commit();
										
										Intent intent = new Intent(
												LoginActivity.this,
												MainActivity.class);
										startActivity(intent);
										// Finishing here means Back from MainActivity does not
										// return to the login form.
										LoginActivity.this.finish();
										System.gc();
									} else {
										showToast(getResources().getString(
												R.string.login_error));
									}
								}
							});

						}

						@Override
						public void onError(Exception e, IRequest<?> message) {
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

	/**
	 * Shared by the validation hints, the result messages and the error text.
	 */
	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
