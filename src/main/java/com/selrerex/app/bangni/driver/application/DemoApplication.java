/*
 * Keeps a static reference to the running Application and, at startup, creates and initialises the
 * Baidu BMapManager with strKey, registering MyGeneralListener to report network and permission
 * errors as toasts. The listener and the init-failure toast reach the application through
 * getInstance, which returns null until onCreate has run.
 */
package com.selrerex.app.bangni.driver.application;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

public class DemoApplication extends Application {

	public static DemoApplication mInstance = null;
	/**
	 * Starts true and is set to false only when a permission check reports code 300.
	 */
	public boolean m_bKeyRight = true;

	public BMapManager mBMapManager = null;

	public static final String strKey = "YOUR_BAIDU_MAP_KEY";

	// 常用事件监听，用来处理一些全局的事件
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Only codes 2 and 3 show a message; any other code is ignored.
			if (iError == 2) {
				Toast.makeText(DemoApplication.getInstance().getApplicationContext(), "您的网络出错啦！", Toast.LENGTH_LONG).show();
			} else if (iError == 3) {
				Toast.makeText(DemoApplication.getInstance().getApplicationContext(), "输入正确的检索条件！", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError == 300) {
				// 授权Key错误：
				Toast.makeText(DemoApplication.getInstance().getApplicationContext(), "请在 DemoApplication.java文件输入正确的授权Key！", Toast.LENGTH_LONG).show();
				DemoApplication.getInstance().m_bKeyRight = false;
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before initEngineManager runs, since its failure toast calls getInstance.
		mInstance = this;
		initEngineManager(this);
	}

	public void initEngineManager(Context context) {
		// A second call reuses the existing manager but still calls init again.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (!mBMapManager.init(strKey, new MyGeneralListener())) {
			Toast.makeText(DemoApplication.getInstance().getApplicationContext(), "BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
	}

	public static DemoApplication getInstance() {
		return mInstance;
	}
}
