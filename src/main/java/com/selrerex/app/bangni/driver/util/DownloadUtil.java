/*
 * Downloads an address on a new thread into the public Downloads directory, named after the path's
 * last segment, and reports the file or an error message to the listener.
 */
package com.selrerex.app.bangni.driver.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程下载文件到存储卡，结果在该线程回调。
 */
public class DownloadUtil {

	public interface DownloadListener {
		void success(File file);

		void error(String msg);
	}

	public void download(final String path, final DownloadListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
					conn.setConnectTimeout(20000);
					// Only 200 counts as success; any other status is reported as a download
					// failure.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						listener.error("下载失败");
						return;
					}
					String name = path.substring(path.lastIndexOf('/') + 1);
					File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
					dir.mkdirs();
					// A path ending in a slash gives an empty name, so update.apk is used; an
					// existing file of that name is overwritten.
					File file = new File(dir, name.length() == 0 ? "update.apk" : name);
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) != -1;) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.close();
						in.close();
					}
					// Callbacks run on the worker thread, so a listener that touches views must
					// post to the UI thread.
					listener.success(file);
				} catch (Exception e) {
					e.printStackTrace();
					listener.error("下载失败");
				}
			}
		}).start();
	}
}
