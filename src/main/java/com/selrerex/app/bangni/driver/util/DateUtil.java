/*
 * Formats elapsed milliseconds as hours, minutes and seconds.
 */
package com.selrerex.app.bangni.driver.util;

import java.util.Locale;

/**
 * 时间工具
 */
public class DateUtil {

	/**
	 * 毫秒数格式化为 HH:mm:ss
	 */
	public static String getFormatTime(int millis) {
		int seconds = millis / 1000;
		// For 3,725,000 ms: 3725 s gives 01:02:05; hours don't wrap at 24.
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
