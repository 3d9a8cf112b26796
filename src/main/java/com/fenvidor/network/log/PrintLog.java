/*
 * Thin wrappers over Android logging; String.valueOf makes a null message log as the text null.
 */
package com.fenvidor.network.log;

import android.util.Log;

/**
 * 日志输出
 */
public class PrintLog {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}
}
