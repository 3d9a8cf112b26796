/*
 * Loads network images into ImageView instances. loadImage fetches and decodes on the calling
 * thread, then sets the result as the view's background on the activity's UI thread. If decoding
 * gives no bitmap, the request is pushed onto a stack, and one lazily started worker thread
 * retries it through ImageUtil.getBitmap with the file cache. The worker posts the result only if
 * the view still maps to that URL in imageViews, so results for an older request to the same view
 * are dropped.
 */
package com.fenvidor.network.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.fenvidor.R;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.network.ui.image.cache.FileCache;
import com.fenvidor.network.ui.image.cache.MemoryCache;
import com.fenvidor.network.ui.image.cache.PictureEntity;
import com.fenvidor.uitls.ImageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

/**
 * 加载图片工具类
 */
public class NetworkImage {
	/**
	 * Maps each view to the URL most recently requested for it; the worker reads it and loadImage
	 * writes it, hence the synchronized wrapper. Weak keys let discarded views leave the map.
	 */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	// 队列
	private PictrueQueue queue;
	// 线程
	private GetImageThread thread = new GetImageThread();
	// 默认图片
	private int icon = R.drawable.default_icon;

	/**
	 * Last bitmap decoded by the direct path; gcbitmap recycles only this one.
	 */
	private Bitmap bitmap;
	// 缓存
	private MemoryCache memoryCache = new MemoryCache();
	private FileCache fileCache;

	public NetworkImage(Context context, String fileName) {
		fileCache = new FileCache(context, fileName);
		queue = new PictrueQueue();
		// Runs below normal priority so background decoding yields to the UI thread.
		thread.setPriority(Thread.NORM_PRIORITY - 1);
	}

	/**
	 * 长时间操作 必须在线程中进行
	 */
	public void loadImage(String url, ImageView imageView) {
		loadImage(url, imageView, icon);
	}

	/**
	 * Fetches and decodes on the calling thread, so it must not run on the UI thread; the view is
	 * changed on the UI thread. The given icon also replaces the shared default used by every later
	 * fallback.
	 */
	public void loadImage(String url, final ImageView imageView, final int icon) {
		this.icon = icon;
		// Recorded before fetching, so if a view asks for A and then B, a queued result for A
		// fails the tag check and is not shown.
		imageViews.put(imageView, url);
		try {
			URL urlthis = new URL(url);
			URLConnection conn = urlthis.openConnection();
			conn.connect();
			InputStream in = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			final Bitmap loaded = bitmap;
			// Assumes the view's context is an Activity; any other context throws
			// ClassCastException here.
			Activity a = (Activity) imageView.getContext();
			if (loaded != null) {
				a.runOnUiThread(new Runnable() {
					public void run() {
						imageView.setBackgroundDrawable(new BitmapDrawable(loaded));
					}
				});
			} else {
				// A null decode queues a retry for the worker and shows the icon meanwhile.
				queuePhoto(url, imageView);
				a.runOnUiThread(new Runnable() {
					public void run() {
						imageView.setBackgroundResource(icon);
					}
				});
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void queuePhoto(String url, ImageView imageView) {
		// Drops pending requests for the same view, so only the newest one per view stays queued.
		queue.Clean(imageView);
		PictureEntity p = new PictureEntity(url, imageView);
		synchronized (queue.pictrueStack) {
			queue.pictrueStack.push(p);
			queue.pictrueStack.notifyAll();
		}

		// Starts the worker once; after an interrupt ends it, its state is TERMINATED and it is
		// not started again.
		if (thread.getState() == Thread.State.NEW) {
			thread.start();
		}
	}

	public void gcbitmap() {
		if (!ValidateUtil.isNull(bitmap)) {
			bitmap.recycle();
		}
	}

	public void stopThread() {
		thread.interrupt();
	}

	public void clearCache() {
		memoryCache.clear();
		fileCache.clear();
	}

	class GetImageThread extends Thread {
		@Override
		public void run() {
			try {
				while (true) {
					synchronized (queue.pictrueStack) {
						// Waits until queuePhoto pushes and notifies; the size is checked under
						// the lock so no notify is missed. An interrupt while waiting ends the
						// loop through InterruptedException.
						if (queue.pictrueStack.size() == 0) {
							queue.pictrueStack.wait();
						}
					}
					// Stack pop takes the newest request first, so the most recent view is served
					// before older ones.
					if (queue.pictrueStack.size() != 0) {
						PictureEntity photoToLoad;
						synchronized (queue.pictrueStack) {
							photoToLoad = queue.pictrueStack.pop();
						}
						Bitmap bmp = ImageUtil.getBitmap(photoToLoad.getUrl(),
								fileCache);
						// Caches the result under its URL before checking whether the view still
						// wants it.
						memoryCache.put(photoToLoad.getUrl(), bmp);
						String tag = imageViews.get(photoToLoad.getImageView());
						if (tag != null
								&& tag.equals(photoToLoad.getUrl())) {
							BitmapDisplayer bd = new BitmapDisplayer(bmp,
									photoToLoad.getImageView());
							Activity a = (Activity) photoToLoad.getImageView()
									.getContext();
							a.runOnUiThread(bd);
						}
					}
					// Checks and clears the interrupt flag between items, so stopThread also ends
					// the loop when the stack was not empty.
					if (Thread.interrupted())
						break;
				}
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Run on the UI thread; sets the image source, unlike the direct path, which sets the
	 * background.
	 */
	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		ImageView imageView;

		public BitmapDisplayer(Bitmap bitmap, ImageView imageView) {
			this.bitmap = bitmap;
			this.imageView = imageView;
		}

		public void run() {
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				// Reads the icon field when it runs, so it shows the icon passed to the latest
				// loadImage call.
				imageView.setImageResource(icon);
			}

		}
	}

	class PictrueQueue {
		private Stack<PictureEntity> pictrueStack;

		public PictrueQueue() {
			pictrueStack = new Stack<PictureEntity>();
		}

		/**
		 * The index advances only when nothing is removed, because remove shifts later entries
		 * down; for [v, v, w] it removes index 0 twice and then moves past w.
		 */
		public void Clean(ImageView image) {
			for (int i = 0; i < pictrueStack.size();) {
				if (pictrueStack.get(i).getImageView() == image) {
					pictrueStack.remove(i);
				} else {
					++i;
				}
			}
		}
	}

}
