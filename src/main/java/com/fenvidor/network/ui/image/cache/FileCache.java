/*
 * Maps image URLs to files in a cache directory under external storage, creating the directory
 * when storage is mounted. When storage is not mounted, cacheDir stays null, so getFile returns
 * null and clear does nothing.
 */
package com.fenvidor.network.ui.image.cache;

import android.content.Context;
import android.os.Environment;

import com.fenvidor.network.sender.ValidateUtil;

import java.io.File;

public class FileCache
{

	private File cacheDir;

	public FileCache(Context context, String path)
	{
		// A path that ValidateUtil.isNull rejects falls back to the "imageCache" subfolder.
		if (ValidateUtil.isNull(path))
			path = "imageCache";

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			cacheDir=new File(android.os.Environment.getExternalStorageDirectory()
					+ File.separator + "selrerex" + File.separator + path);
		}
		
		if (!ValidateUtil.isNull(cacheDir) && !cacheDir.exists())
			cacheDir.mkdirs();
	}

	public File getFile(String url)
	{
		File f = null;

		if (ValidateUtil.isNull(cacheDir))
		{
			f = null;
		} 
		else
		{
			// The file name is the decimal hash code of the URL and may be negative, for example
			// "-1534"; a null url throws NullPointerException here.
			String filename = String.valueOf(url.hashCode());
			f = new File(cacheDir, filename);
		}

		return f;
	}

	public void clear()
	{
		if (!ValidateUtil.isNull(cacheDir))
		{
			File[] files = cacheDir.listFiles();
			// listFiles returns null when the directory is missing or unreadable
			if (files == null)
				return;
			for (File f : files)
				f.delete();
		}
	}

}
