/*
 * Reads, replaces and deletes one UTF-8 text file in the app's private files directory, chosen at
 * construction.
 */
package com.selrerex.app.bangni.driver.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 读写应用目录下的一个文本文件
 */
public class SdCardUtil {
	private final File file;

	public SdCardUtil(Context context, String fileName) {
		file = new File(context.getFilesDir(), fileName);
	}

	/**
	 * 写入（覆盖）文件
	 * 
	 * @return 保存成功，或失败的原因
	 */
	public String write(String source) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(source.getBytes(StandardCharsets.UTF_8));
			} finally {
				out.close();
			}
			// Returns a status text, not a flag; callers show or compare these exact strings.
			return "保存成功";
		} catch (IOException e) {
			return "保存失败";
		}
	}

	/**
	 * @return 文件内容，文件不存在时为null
	 */
	public String read() {
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				// Sized to the file's length; the loop keeps reading because one read may return
				// fewer bytes, and stops early at end of file.
				byte[] data = new byte[(int) file.length()];
				int off = 0;
				for (int n; off < data.length && (n = in.read(data, off, data.length - off)) != -1;) {
					off += n;
				}
				// Only the bytes actually read are decoded, so a file that shrank meanwhile leaves
				// no trailing zeros.
				return new String(data, 0, off, StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public void deleteFile() {
		// The result of delete is ignored, so a missing file passes silently.
		file.delete();
	}
}
