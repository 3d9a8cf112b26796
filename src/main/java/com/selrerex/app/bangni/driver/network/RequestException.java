/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.selrerex.app.bangni.driver.network;

/**
 * 网络请求失败（服务器异常、连接失败、数据错误）
 */
public class RequestException extends Exception {

	private static final long serialVersionUID = 1L;

	public RequestException(String message) {
		super(message);
	}
}
