/*
 * Runs one HTTP GET on a new thread for each send() call, reads the whole body, lets the request
 * parse it, and reports the outcome to the listener. Success requires a respCode of "000" together
 * with one of two accepted messages. Every other outcome ends in onError, including exceptions
 * thrown by results() or by onReceived itself.
 */
package com.selrerex.app.bangni.driver.network;

import com.fenvidor.network.result.BaseResultEntity;

import com.fenvidor.network.sender.ValidateUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Sender {

	public void send(final HttpBaseRequest<?> request,
			final ResponseListener<?> listener) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpClient hc = new DefaultHttpClient();
				String url = request.getAddr() + "/" + request.getMethod()+"&DepID="+"";
				// Spaces become %20 because HttpGet rejects a URI that contains a raw space.
				HttpGet get = new HttpGet(url.replace(" ", "%20"));
				try {
					HttpResponse response = hc.execute(get);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

						StringBuilder sb = new StringBuilder();
						BufferedReader bf = new BufferedReader(
								new InputStreamReader(response.getEntity()
										.getContent()));
						// Lines are joined without separators, so any line break in the body is
						// lost.
						String len = bf.readLine();
						while (len != null) {
							sb.append(len);
							len = bf.readLine();
						}
						System.out.println("返回数据:" + sb.toString());
						@SuppressWarnings("rawtypes")
						BaseResultEntity result = request.results(sb
								.toString());
						if (!ValidateUtil.isNull(result.getRespCode())
								&& result.getRespCode().equals("000")) {
							// A "000" reply with any other message is still reported as an error
							// carrying that message.
							if ((!ValidateUtil.isNull(result.getRespMessage())&& result.getRespMessage().equals("成功"))
									|| (!ValidateUtil.isNull(result.getRespMessage())&& result.getRespMessage().equals("最新客户端版本,不需升级"))) {
								listener.onReceived(result);
							}else {
								listener.onError(new Exception(result.getRespMessage()), request);
								return;
							}
						} else {
							// 数据错误
							listener.onError(
									new Exception(result.getRespMessage()),
									request);
							return;
						}
					} else {
						// 服务器异常
						listener.onError(new RequestException("服务器异常"),
								request);

					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					listener.onError(new RequestException("服务器连接失败"), request);
				} catch (IOException e) {
					e.printStackTrace();
					listener.onError(new RequestException("服务器连接失败"), request);
				} catch (Exception e) {
					e.printStackTrace();
					listener.onError(new RequestException("数据错误!"), request);
				} finally {
					// Runs on every path, including the early returns, and closes the connections
					// this client opened.
					hc.getConnectionManager().shutdown();
				}

			}
		}).start();
	}
}
