/*
 * Contract a caller uses to run one SOAP call: it reads parameters, address, namespace, function
 * name and .NET flag, parses the reply with the supplied parser into the server message class,
 * reports through the listener, and consults the cancel and retry settings.
 */
package com.fenvidor.network.request;

import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.result.RequestResult;
import com.fenvidor.network.result.entity.IResultEntity;
import com.fenvidor.network.sender.IResultParser;

import java.util.LinkedHashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.transport.HttpTransportSE;

public interface IRequest<T extends IResultEntity> {

	LinkedHashMap<String, Object> getParemeters();

	void cancel();

	boolean isCanceled();

	RequestListener<T> getMessageListener();

	void setMessageListener(RequestListener<T> messageListener);

	void setHttpTransportSE(HttpTransportSE httpTransportSE);

	String getConnectionAddr();

	String getNameSpace();

	/**
	 * AbstractRequest leaves this and results(String) to concrete subclasses.
	 */
	String getFunctionName();

	boolean isDotNet();

	Class<T> getServerMessageClass();

	IResultParser getIResultParser();

	RequestResult<T> createResults(SoapObject result);

	BaseResultEntity<T> results(String etree);

	RequestResult<T> getCacheData();

	void setAutoRetry(boolean autoRetry);

	void setAutoRetryLatency(long millisecond);

	void setAutoRetryTime(int tryTime);

	boolean getAutoRetry();

	long getAutoRetryLatency();

	int getAutoRetryTime();
}
