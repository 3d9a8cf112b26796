/*
 * Runs each request on its own new thread. It builds a SoapSender from the request's namespace,
 * function name, address and .NET flag, gives the request that sender's transport and parameters,
 * then reports the reply to the listener. Cached data suppresses the network call. Test mode
 * sleeps two seconds and calls createResults(null). A SoapFault reports an error; otherwise the
 * first child's text goes to request.results, and respCode, sumCount and respMessage choose
 * onReceived or onError. Any exception reports a connection error and, when auto retry allows,
 * resends after a delay.
 */
package com.fenvidor.network.sender;

import com.fenvidor.network.log.PrintLog;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.result.RequestResult;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

public class Sender implements ISender {

	/**
	 * Static, so one switch affects every Sender in the process.
	 */
	public static boolean isTestMode = false;

	private static final String TAG = Sender.class.getSimpleName();

	@Override
	public void send(final IRequest request,
			final RequestListener<?> messageListener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestListener<?> theMessageListener = null;
				try {
					request.setMessageListener(messageListener);
					SoapSender sender = new SoapSender(request.getNameSpace(),
							request.getFunctionName(),
							request.getConnectionAddr(), request.isDotNet());
					// 把HttpTranportSE赋值到接口IRequest里面去
					request.setHttpTransportSE(sender.getHttpTransportSE());
					sender.setParemeters(request.getParemeters());
					theMessageListener = request.getMessageListener();
					RequestResult requestResult = request.getCacheData();
						// On a cache hit with a live listener nothing is sent, and this method
						// calls no listener method; it only logs.
						if(requestResult!=null && theMessageListener!=null && !request.isCanceled()){
							PrintLog.i(TAG, "得到了缓存数据");
						}else{
					if (Sender.isTestMode) {
						Thread.sleep(2000);
						request.createResults(null);
					} else {
						Object result = sender.send();
						if (theMessageListener != null
								&& !request.isCanceled()) {
							if (result instanceof SoapFault&& !request.isCanceled()) {
								PrintLog.i(TAG, "请求 SoapFault" + result);
								theMessageListener.onError(new RuntimeException("网络访问失败！"),request);
							} else {
								// 返回放的数据源通过Root节点下的第一个节点来赋值.
								System.out.println("返回数据(这个日志要删除):" + result);
								// The reply is cast to SoapObject, and the string form of its
								// first child is what request.results parses.
								Object obj = ((SoapObject) result).getProperty(0);
								BaseResultEntity response = request.results(obj
										.toString());
								if (!ValidateUtil.isNull(response.getRespCode())) {
									// sumCount "3" gives onReceived. sumCount "0" or empty still
									// gives onReceived when the message is "成功" or the up-to-date
									// notice; otherwise onError carries the server's message. A
									// non-numeric sumCount throws and ends in the generic error
									// below.
									if (!ValidateUtil.isNull(response.getSumCount()) && Integer.parseInt(response.getSumCount())>0) {
										//有数据响应
										theMessageListener.onReceived(response,request);
									}else if(!ValidateUtil.isNull(response.getRespMessage()) &&
											response.getRespMessage().equals("成功") || !ValidateUtil.isNull(response.getRespMessage()) &&
											response.getRespMessage().equals("最新客户端版本,不需升级")){
											//无数据响应 
											theMessageListener.onReceived(response,request);
									} else {
										theMessageListener.onError(new Exception(response.getRespMessage()), request);
									}
								} else {
									theMessageListener.onError(new Exception(response.getRespMessage()), request);
								}
							}
						}
					}
						}
				} catch (Exception e) {
					e.printStackTrace();
					
					// Canceled requests receive no callback, on this path or any other.
					if (theMessageListener != null && !request.isCanceled()) {
						theMessageListener.onError(new Exception("网络连接失败"),
								request);
					}
					//这里添加"Sender自动..s重试发送请求"
					if(request.getAutoRetry() && request.getAutoRetryTime()>0){
						try {
							PrintLog.i(TAG,request.getFunctionName()+"进入Sender自动"+request.getAutoRetryLatency()/1000+"重试发送请求！");
							Thread.sleep(request.getAutoRetryLatency());
							send(request,messageListener);
							request.setAutoRetryTime(request.getAutoRetryTime()-1);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

}
