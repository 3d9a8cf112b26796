/*
 * Callbacks for a finished request: onError gets the failure and onReceived the parsed entity, and
 * both also receive the request.
 */
package com.fenvidor.network.request;

import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.result.entity.IResultEntity;

public interface RequestListener<T extends IResultEntity> {

	void onError(Exception error, IRequest<?> request);

	void onReceived(BaseResultEntity<T> result, IRequest<?> request);

}
