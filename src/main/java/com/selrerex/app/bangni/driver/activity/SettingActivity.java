/*
 * Shows the app version and contact number, and runs three network actions from its rows: a
 * price-table sync, a version check that may offer an update, and an APK download that is
 * signature-checked before install. onCreate loads the layout and reads the installed versionCode,
 * which the version check sends to the server. Each action reassigns the shared dialog field,
 * shows it and dismisses it from its callbacks, which touch views only inside runnables passed to
 * MyPost.post. A downloaded file reaches openFile only after isSignedLikeThisApp accepts it;
 * otherwise the file is deleted and the screen closes.
 */
package com.selrerex.app.bangni.driver.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.entity.BaseEntity;
import com.selrerex.app.bangni.driver.entity.VersionUpdateEntity;
import com.fenvidor.network.result.BaseResultEntity;
import com.selrerex.app.bangni.driver.network.GetPriceRequest;
import com.selrerex.app.bangni.driver.network.HttpBaseRequest;
import com.selrerex.app.bangni.driver.network.PhoneVersionClient;
import com.selrerex.app.bangni.driver.network.ResponseListener;
import com.selrerex.app.bangni.driver.network.Sender;
import com.selrerex.app.bangni.driver.sqlite.PriceListService;
import com.selrerex.app.bangni.driver.util.DownloadUtil;
import com.fenvidor.uitls.MyPost;
import com.fenvidor.uitls.ProgressDialog;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.sender.ValidateUtil;

import java.io.File;
import java.util.Arrays;

/**
 *
 * 此类描述的是：系统信息与配置
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView version_name;

	/** 联系电话 */
	private TextView contact_phone;

	/** 联系我们布局 */
	private RelativeLayout contact_us_layout;

	/** 版本更新布局 */
	private RelativeLayout update_version_layout;

	/** 关于我们布局 */
	private RelativeLayout about_us_layout;

	/**
	 * Installed versionCode read in onCreate; it stays 0 if the package lookup fails, and update()
	 * sends it as text, e.g. "0".
	 */
	private int versionCode = 0;

	/**
	 * Loading dialog shared by update(), the price sync and download(); each reassigns it, so a
	 * callback dismisses whichever dialog was shown most recently.
	 */
	private ProgressDialog dialog;

	/**
	 * Prefs file bangni_user; update() writes the "phone" key here from each version reply.
	 */
	private SharedPreferences userInfo;
	private RelativeLayout syn_price;
	private PriceListService priceListService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		userInfo = this.getSharedPreferences("bangni_user", MODE_PRIVATE);
		initView();
		update_version_layout.setOnClickListener(this);
		about_us_layout.setOnClickListener(this);
		contact_us_layout.setOnClickListener(this);
		syn_price.setOnClickListener(this);
		// 获取版本号 ， 获取版本名
		try {
			// If the package lookup fails, versionCode stays 0 and the version label is never set.
			PackageInfo pinfo = getPackageManager().getPackageInfo(
					this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = pinfo.versionCode;
			version_name.setText(pinfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		version_name = (TextView) this.findViewById(R.id.version_name);
		contact_phone = (TextView) this.findViewById(R.id.contact_phone);
		// Filled from getContactPhone when the screen is created; update() refreshes it after a
		// version reply that needs no upgrade.
		contact_phone.setText(getContactPhone());
		contact_us_layout = (RelativeLayout) this
				.findViewById(R.id.contact_us_layout);
		update_version_layout = (RelativeLayout) this
				.findViewById(R.id.update_version_layout);
		about_us_layout = (RelativeLayout) this
				.findViewById(R.id.about_us_layout);
		syn_price = (RelativeLayout) this.findViewById(R.id.syn_price);
		priceListService = new PriceListService(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_version_layout:
			update();// 版本更新
			break;
		case R.id.about_us_layout:// 关于我们
			Intent about = new Intent(this, AboutUsActivity.class);
			startActivity(about);
			break;
		case R.id.contact_us_layout:// 联系我们
			// ACTION_CALL places the call without the system dialer's own prompt, so this confirm
			// dialog is the only check before dialing.
			showDialog(null, getStr(R.string.is_call) + getContactPhone() + "?",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface,
								int i) {
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + getContactPhone()));
							startActivity(intent);
						}
					});
			break;
		case R.id.syn_price:
			// Local price tables are replaced only when the reply brings an entity; a failed
			// request keeps them.
			dialog = this.showLoading();
			dialog.show();
			GetPriceRequest request = new GetPriceRequest(getDriverId(), "", "");
			Sender sender = new Sender();
			sender.send(request, new ResponseListener<BaseEntity>() {

				@Override
				public void onReceived(
						final BaseResultEntity<BaseEntity> result) {
					MyPost.post(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
							BaseEntity entity = result.getRespSingResult();
							if (!ValidateUtil.isNull(entity)) {
								priceListService.deleteAll();
								priceListService.deletewaitprice();
								priceListService.save(entity.getPriceList());
								// The wait price is written only if getWaitPrice reports a null
								// price, and only the first entry of the reply's wait price list
								// is taken.
								if (ValidateUtil.isNull(priceListService
										.getWaitPrice().getPrice())) {
									priceListService.savewaitprice(entity
											.getWaitPriceList().get(0));
									showToast("成功同步");
								}
							}
						}
					});
				}

				@Override
				public void onError(final Exception e,
						HttpBaseRequest<?> request) {
					MyPost.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							showToast(e.getMessage());
						}
					});
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the installed versionCode with platform "android" and routes the reply three ways. The
	 * exact no-upgrade message refreshes the contact label. A null upgrade flag offers an optional
	 * update unless that version was muted. Any other flag shows a blocking dialog whose 退出 button
	 * closes the screen, with 立即升级 added only for flag "0".
	 */
	private void update() {
		dialog = this.showLoading();
		dialog.setMessage(getStr(R.string.find_version));
		dialog.show();
		PhoneVersionClient request = new PhoneVersionClient(versionCode + "",
				"android", "");
		com.fenvidor.network.sender.Sender sender = new com.fenvidor.network.sender.Sender();
		sender.send(request, new RequestListener<VersionUpdateEntity>() {

			@Override
			public void onReceived(
					com.fenvidor.network.result.BaseResultEntity<VersionUpdateEntity> result,
					IRequest<?> message) {
				final String msg = result.getRespMessage();
				// The "phone" value is stored before branching, so the refresh at the contact label
				// below reads the value from this reply.
				userInfo.edit().putString("phone", result.getPhoneCalls())
						.commit();
				// Only this exact message counts as up to date; any other text goes to the upgrade
				// branch and reads the reply's entity.
				if (msg.equals("最新客户端版本,不需升级")) {
					com.fenvidor.uitls.MyPost.post(new Runnable() {

						@Override
						public void run() {
							contact_phone.setText(getContactPhone());
							dialog.dismiss();
							showToast(msg);
						}
					});
				} else {
					final VersionUpdateEntity entity = result.getRespSingResult();
					final AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
					builder.setTitle("发现新版本，是否升级？");
					builder.setMessage(entity.getNote());
					// Not cancelable, so in the forced-update branch the user must pick one of the
					// buttons.
					builder.setCancelable(false);
					if (ValidateUtil.isNull(entity.getUpgrade())) {
						com.fenvidor.uitls.MyPost.post(new Runnable() {

							@Override
							public void run() {
								dialog.dismiss();
								// 已勾选不再提示的版本不再弹出更新对话框
								final SharedPreferences sp = getSharedPreferences("updateVersion", MODE_PRIVATE);
								// Mute flags are keyed by the offered version code, so muting
								// version "12" does not hide a later offer of "13".
								boolean updatemes = sp.getBoolean(entity.getVersionCode(), false);
								if (!updatemes) {
									View view = View.inflate(SettingActivity.this,
											R.layout.update_dialog, null);
									TextView tv = (TextView) view.findViewById(R.id.updateMessage);
									CheckBox cb = (CheckBox) view.findViewById(R.id.isUpdate);
									tv.setText(entity.getNote());
									cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

										@Override
										public void onCheckedChanged(
												CompoundButton buttonView,
												boolean isChecked) {
											// Unchecking writes false again, so the stored flag
											// follows the box's last state rather than any earlier
											// tick.
											if (isChecked) {
												sp.edit()
														.putBoolean(
																entity.getVersionCode(),
																true).commit();
											} else {
												sp.edit()
														.putBoolean(
																entity.getVersionCode(),
																false)
														.commit();
											}
										}
									});
									new AlertDialog.Builder(
											new ContextThemeWrapper(SettingActivity.this, R.style.UpdateDialog)).setTitle("发现新版本，是否升级？")
											.setView(view).setPositiveButton("立即升级",
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
															download(entity.getClientUrl());
														}
													})
											.setNegativeButton("暂不升级", null).create()
											.show();
								}
							}
						});
					} else {
						// Flag "0" adds the upgrade button; any other non-null value leaves only
						// 退出, so the dialog can be left only by closing the screen.
						if (entity.getUpgrade().equals("0")) {
							builder.setPositiveButton("立即升级",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											download(entity.getClientUrl());
										}
									});
						}
						builder.setNegativeButton("退出",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										finish();
									}
								});
						com.fenvidor.uitls.MyPost.post(new Runnable() {

							@Override
							public void run() {
								dialog.dismiss();
								builder.create().show();
							}
						});
					}
				}
			}

			@Override
			public void onError(final Exception e, IRequest<?> message) {
				com.fenvidor.uitls.MyPost.post(new Runnable() {
					@Override
					public void run() {
						showToast(e.getMessage());
						dialog.dismiss();
					}
				});
			}
		});
	}

	/**
	 * Replaces the shared dialog with a download progress dialog; both outcomes dismiss it, and a
	 * failed download shows the message and closes the screen.
	 */
	private void download(String path) {
		dialog = ProgressDialog.createDialog(SettingActivity.this, "正在下载安装文件");
		dialog.show();
		DownloadUtil download = new DownloadUtil();
		download.download(path, new DownloadUtil.DownloadListener() {

			@Override
			public void success(final File file) {
				// The signature check runs in the download callback before posting, so the posted
				// runnable only reads its result.
				final boolean verified = isSignedLikeThisApp(file);
				com.fenvidor.uitls.MyPost.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						if (verified) {
							showToast("下载成功");
							openFile(file);
						} else {
							// A rejected file is deleted before the screen closes, so the
							// unverified package does not stay on disk.
							if (file != null) {
								file.delete();
							}
							showToast("安装包校验失败");
							finish();
						}
					}
				});
			}

			@Override
			public void error(final String msg) {
				com.fenvidor.uitls.MyPost.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						showToast(msg);
						finish();
					}
				});
			}
		});
	}

	/**
	 * Accepts a file only if the package manager can parse it, it carries signatures, its package
	 * name equals this app's, and its signature array equals the installed one element by element
	 * and in order. For example, an archive with this package name but one different certificate
	 * returns false. Any missing piece, or a failed lookup of the installed package, also returns
	 * false.
	 */
	private boolean isSignedLikeThisApp(File file) {
		if (file == null || !file.isFile()) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] own = installed.signatures;
			return own != null && own.length > 0
					&& Arrays.equals(own, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 *
	 * 执行安装包进入安装
	 *
	 * @param file
	 *            安装文件
	 */
	private void openFile(File file) {
		Intent intent = new Intent();
		// The installer opens the file URI with the APK MIME type, and this activity finishes
		// right after launching it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}

}
