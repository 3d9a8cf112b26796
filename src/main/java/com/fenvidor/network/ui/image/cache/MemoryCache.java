/*
 * Keeps pictures by address behind soft references, so the garbage collector may reclaim them
 * under memory pressure; the map is synchronized for puts and clears from several threads.
 */
package com.fenvidor.network.ui.image.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 内存图片缓存，内存紧张时可被回收。
 */
public class MemoryCache {
	private final Map<String, SoftReference<Bitmap>> cache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	public void put(String url, Bitmap bitmap) {
		cache.put(url, new SoftReference<Bitmap>(bitmap));
	}

	public void clear() {
		cache.clear();
	}
}
