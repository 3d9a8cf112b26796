package com.selrerex.app.bangni.driver.network;

public interface ResponseListener<T extends BaseResultEntity<T>> {
	void onReceived(BaseResultEntity<T> entity);

	void onError(Exception e, HttpBaseRequest<?> request);
}
