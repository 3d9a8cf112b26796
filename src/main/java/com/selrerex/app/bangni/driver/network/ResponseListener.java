/*
 * Callback pair that Sender invokes from its worker thread: a parsed success, or a failure
 * together with the request.
 */
package com.selrerex.app.bangni.driver.network;

import com.fenvidor.network.result.BaseResultEntity;

public interface ResponseListener<T extends BaseResultEntity<T>> {
	void onReceived(BaseResultEntity<T> entity);

	void onError(Exception e, HttpBaseRequest<?> request);
}
