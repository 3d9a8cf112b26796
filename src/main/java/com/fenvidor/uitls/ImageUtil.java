/*
 * Gets a picture for an address: a cached file that decodes wins; otherwise the stream is copied
 * into the cache file and decoded from there.
 */
package com.fenvidor.uitls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenvidor.network.ui.image.cache.FileCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 图片下载：先查文件缓存，没有则下载到缓存文件后解码。
 */
public class ImageUtil {

	/**
	 * @return the decoded picture, or null when it can't be had
	 */
	public static Bitmap getBitmap(String url, FileCache fileCache) {
		File f = fileCache.getFile(url);
		if (f != null && f.exists()) {
			// A cached file that doesn't decode falls through and is downloaded again, overwriting
			// it.
			Bitmap cached = BitmapFactory.decodeFile(f.getAbsolutePath());
			if (cached != null) {
				return cached;
			}
		}
		try {
			InputStream in = new URL(url).openStream();
			try {
				// With no cache file the stream is decoded directly and nothing is saved.
				if (f == null) {
					return BitmapFactory.decodeStream(in);
				}
				OutputStream out = new FileOutputStream(f);
				try {
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return BitmapFactory.decodeFile(f.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
