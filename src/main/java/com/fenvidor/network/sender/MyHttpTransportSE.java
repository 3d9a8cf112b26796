/*
 * Extends ksoap2's HttpTransportSE to remember the connection the superclass opens. reset() can
 * then disconnect it after the normal reset. The field is overwritten on each getServiceConnection
 * call, so reset closes only the most recently opened connection.
 */
package com.fenvidor.network.sender;

import com.fenvidor.network.log.PrintLog;

import java.io.IOException;

import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;

public class MyHttpTransportSE extends HttpTransportSE {
	boolean debug = true;
	final String TAG = MyHttpTransportSE.class.getSimpleName();
	private ServiceConnection serviceConnection;

	public MyHttpTransportSE(String url) {
		super(url);
	}

	public MyHttpTransportSE(String url, int timeout) throws IOException {
		super(url, timeout);
	}

	@Override
	protected ServiceConnection getServiceConnection() throws IOException {
		serviceConnection = super.getServiceConnection();
		return serviceConnection;
	}

	@Override
	public void reset() {
		super.reset();
		try {
			// Before any connection was opened there is nothing to close.
			if (serviceConnection != null) {
				serviceConnection.disconnect();
			}
		} catch (IOException e) {
			// Disconnect failures are logged and swallowed, so reset itself never throws
			// IOException.
			PrintLog.i(TAG, "reset()方法调用出现异常");
			e.printStackTrace();
		}
	}
}
