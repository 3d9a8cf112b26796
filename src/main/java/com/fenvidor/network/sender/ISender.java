/*
 * Contract for dispatching an IRequest whose outcome is reported through the given listener.
 */
package com.fenvidor.network.sender;

import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;

public interface ISender {
	public void send(IRequest request, RequestListener<?> messageListener);
}
