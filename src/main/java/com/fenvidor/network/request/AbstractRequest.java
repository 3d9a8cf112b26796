/*
 * Base for SOAP requests: it keeps ordered call parameters, a listener and the transport in use,
 * takes endpoint settings and the parser from WebServiceConfig, and turns a SoapObject reply into
 * a RequestResult through that parser. The result class comes from the subclass's generic type
 * argument. The transport must be set through setHttpTransportSE before cancel for cancel to reset
 * it.
 */
package com.fenvidor.network.request;

import com.fenvidor.network.config.WebServiceConfig;
import com.fenvidor.network.result.RequestResult;
import com.fenvidor.network.result.entity.IResultEntity;
import com.fenvidor.network.sender.IResultParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.LinkedHashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.transport.HttpTransportSE;

public abstract class AbstractRequest<T extends IResultEntity> implements IRequest<T> {
	private boolean isCanceled = false;
    protected Hashtable<String, Object> paremeters3 = new Hashtable<String, Object>();
	/**
	 * Insertion-ordered, so getParemeters yields parameters in the order they were put; the live
	 * map is returned, not a copy.
	 */
	protected LinkedHashMap<String, Object> paremeters = new LinkedHashMap<String, Object>();

	protected RequestListener<T> requestListener;
	private HttpTransportSE httpTransportSE;

	private boolean autoRetry = false;
	/**
	 * Defaults are no auto retry, 30 * 1000 = 30000 ms between tries, and 3 tries; the setters
	 * store any value without checks.
	 */
	private long retryLantency = 30 * 1000;
	private int retryTime = 3;

	@Override
	public LinkedHashMap<String, Object> getParemeters() {
		return this.paremeters;
	}

	@Override
	public final void cancel() {
		// Once the listener is cleared, getMessageListener returns null, so nothing read through
		// it afterwards can reach the old listener.
		isCanceled = true;
		this.requestListener = null;
		if (getHttpTransportSE() != null) {
			getHttpTransportSE().reset();
		}
	}

	@Override
	public boolean isCanceled() {
		return this.isCanceled;
	}

	@Override
	public RequestListener<T> getMessageListener() {
		return this.requestListener;
	}

	@Override
	public void setMessageListener(RequestListener<T> messageListener) {
		this.requestListener = messageListener;
	}

	protected HttpTransportSE getHttpTransportSE() {
		return this.httpTransportSE;
	}

	@Override
	public void setHttpTransportSE(HttpTransportSE httpTransportSE) {
		this.httpTransportSE = httpTransportSE;
	}

	@Override
	public String getConnectionAddr() {
		return WebServiceConfig.CONNECTIONADDR;
	}

	@Override
	public String getNameSpace() {
		return WebServiceConfig.NAMESPACE;
	}

	@Override
	public boolean isDotNet() {
		return WebServiceConfig.DOTNET;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class<T> getServerMessageClass() {
		// Only the immediate superclass is inspected: a class declared as extends
		// AbstractRequest<Foo> yields Foo, while a raw subclass, or one that extends a non-generic
		// subclass, yields null.
		Type genType = getClass().getGenericSuperclass();
		if (!(genType instanceof ParameterizedType)) {
			return null;
		}
		Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
		return (Class<T>) params[0];
	}

	@Override
	public IResultParser getIResultParser() {
		return WebServiceConfig.getIResultParser();
	}

	@Override
	public RequestResult<T> createResults(SoapObject result) {
		// 调用ResultParser处理soap的结果。
		RequestResult<T> tResult = getIResultParser().parseToRequestResult(result, this.getServerMessageClass());
		// setCache is handed every parsed result; it does nothing here, and getCacheData returns
		// null unless overridden.
		setCache(tResult);
		return tResult;
	}

	@Override
	public RequestResult<T> getCacheData() {
		return null;
	}

	public void setCache(RequestResult<T> tResult) {

	}

	@Override
	public void setAutoRetry(boolean autoRetry) {
		this.autoRetry = autoRetry;
	}

	@Override
	public void setAutoRetryLatency(long millisecond) {
		this.retryLantency = millisecond;
	}

	@Override
	public void setAutoRetryTime(int tryTime) {
		this.retryTime = tryTime;
	}

	@Override
	public boolean getAutoRetry() {
		return this.autoRetry;
	}

	@Override
	public long getAutoRetryLatency() {
		return this.retryLantency;
	}

	@Override
	public int getAutoRetryTime() {
		return this.retryTime;
	}

}
