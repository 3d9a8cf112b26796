/*
 * Broadcast receiver that only logs each action with its extras and changes no state.
 */
package com.selrerex.app.bangni.driver.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvidor.network.log.PrintLog;

/**
 * 接收定位广播（com.selrerex.daijia.driver.myLocation）
 */
public class LocationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Missing extras log as the text null.
		PrintLog.i("LocationReceiver", intent.getAction() + " " + intent.getExtras());
	}
}
