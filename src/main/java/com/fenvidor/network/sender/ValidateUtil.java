package com.fenvidor.network.sender;

/**
 * 空值校验
 */
public class ValidateUtil {

	/**
	 * null, or text that is empty once trimmed.
	 */
	public static boolean isNull(Object o) {
		// Uses toString, so any object whose text is blank counts as null.
		return o == null || o.toString().trim().length() == 0;
	}
}
