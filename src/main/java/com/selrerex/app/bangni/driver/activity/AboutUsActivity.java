/*
 * Screen that only shows the about_us layout; it keeps no state and runs no logic of its own.
 */
package com.selrerex.app.bangni.driver.activity;

import android.app.Activity;
import android.os.Bundle;

import com.selrerex.app.bangni.driver.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
	}
}
