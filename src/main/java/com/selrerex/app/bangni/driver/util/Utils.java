/*
 * Rounds half up to an int: 2.5 gives 3, -2.5 gives -2.
 */
package com.selrerex.app.bangni.driver.util;

/**
 * 金额工具
 */
public class Utils {

	/**
	 * 四舍五入到整数元
	 */
	public static int cutfourfloat(float value) {
		return Math.round(value);
	}
}
