/*
 * Shows one TouchViewLayer and swaps between its normal and down drawables according to
 * LayerStatus. Touches on a clickable layer are hit-tested by pixel: the touched pixel is drawn
 * into a shared bitmap and compared with the layer's maskColor. A match hands the touch to
 * ImageView's own handling, and when that declines the press, the parent offers it to the layer
 * beneath. blink shows the down state briefly from a background thread by posting both changes to
 * the UI thread.
 */
package com.selrerex.app.bangni.driver.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 触控层视图
 *
 */
public class TouchViewLayerImageView extends ImageView {
	public enum LayerStatus {
		NORMAL, DOWN
	}
	private static final long DEFAULT_BLINK_LATENCY = 80;
	/**
	 * One static bitmap serves every instance; it is made again whenever a clickable touch comes to
	 * a view larger than it.
	 */
	private static Bitmap drawingCache;
	
	private TouchViewLayer touchViewLayer;
	private LayerStatus layerStatus = LayerStatus.NORMAL;
	

	public TouchViewLayerImageView(Context context, TouchViewLayer touchViewLayer) {
		super(context);
		this.touchViewLayer = touchViewLayer;
		this.setScaleType(ScaleType.CENTER_INSIDE);
		this.setDrawingCacheEnabled(true);
		// A null layer or a null normal drawable fails here, so later code uses both without
		// checks.
		if (touchViewLayer == null) {
			throw new NullPointerException("touchViewLayer不能为空");
		} else if (this.touchViewLayer.getDrawableNormal() == null) {
			throw new NullPointerException("drawableNormal不能为空");
		} else {
			this.setImageDrawable(this.touchViewLayer.getDrawableNormal());
		}
	}
	
	public LayerStatus getLayerStatus() {
		return layerStatus;
	}
	public void setLayerStatus(LayerStatus layerStatus) {
		this.layerStatus = layerStatus;
		if (this.layerStatus == LayerStatus.NORMAL) {
			this.setImageDrawable(this.touchViewLayer.getDrawableNormal());					
		} else if (this.layerStatus == LayerStatus.DOWN) {
			Drawable drawableDown = this.touchViewLayer.getDrawableDown();
			// With no down drawable the image is cleared, so such a layer vanishes while pressed
			// or blinking.
			if (drawableDown == null) {
				this.setImageDrawable(null);					
			} else {
				this.setImageDrawable(drawableDown);
			}
		}
	}
	
	public String getLayerName() {
		return this.touchViewLayer.getLayerName();
	}
	
	public void blink() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				TouchViewLayerImageView.this.post(new Runnable() {
					public void run() {
						TouchViewLayerImageView.this.setLayerStatus(LayerStatus.DOWN);
						TouchViewLayerImageView.this.invalidate();
					}
				});
				// The lock is taken on the Runnable because wait needs that monitor. The 80 ms
				// pause spaces the two posted changes, so the down state shows for about that
				// long.
				synchronized (this) {
					try {
						this.wait(DEFAULT_BLINK_LATENCY);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}						
				}
				TouchViewLayerImageView.this.post(new Runnable() {
					public void run() {
						TouchViewLayerImageView.this.setLayerStatus(LayerStatus.NORMAL);
						TouchViewLayerImageView.this.invalidate();
					}
				});
			}
		});
		thread.start();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean ret = true;
		// Moves, and every touch on a non-clickable layer, go to ImageView handling without any
		// pixel test.
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			ret = super.onTouchEvent(e);	
		} else {
			if (!this.touchViewLayer.isClickable()) {
				ret = super.onTouchEvent(e);
			} else {
				int x = (int) e.getX();
				int y = (int) e.getY();
				// The bitmap is remade only when this view is wider or taller than it. For
				// example, a 100x100 cache meeting a 120x80 view is replaced by a 120x80 one.
				if (drawingCache == null || drawingCache.getWidth() < this.getWidth()
						|| drawingCache.getHeight() < this.getHeight()) {
					drawingCache = Bitmap.createBitmap(this.getWidth(),
							this.getHeight(), Bitmap.Config.ARGB_4444);
				}
				Canvas drawingCacheCanvas = new Canvas(drawingCache);
				// Only the touched pixel is redrawn into the shared bitmap, which is enough to
				// read its color below. It is cleared first, so a pixel an earlier touch left
				// behind is not read as this view's.
				drawingCacheCanvas.clipRect(x, y, x + 1, y + 1);
				drawingCacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				this.draw(drawingCacheCanvas);
				int action = e.getAction();
				// A cancelled press goes back to normal without a click.
				if (action == MotionEvent.ACTION_CANCEL) {
					this.setLayerStatus(LayerStatus.NORMAL);
				// 松手后状态恢复
				} else if (action == MotionEvent.ACTION_UP) {
					this.setLayerStatus(LayerStatus.NORMAL);
					// The listener fires wherever the finger lifts, since UP reaches this view
					// only after it accepted the DOWN.
					if(this.touchViewLayer.getOnClickListener() != null) {
						this.touchViewLayer.getOnClickListener().onClick(this);
					}
				} else {
					int color = drawingCache.getPixel(x, y);
					// With the default mask 0, transparent pixels, including those outside the
					// drawable, pass the touch on. Any other action on an opaque pixel, such as a
					// second pointer, returns false.
					if (color == this.touchViewLayer.getMaskColor()) {
						ret = super.onTouchEvent(e);
					} else if (action == MotionEvent.ACTION_DOWN) {
						this.setLayerStatus(LayerStatus.DOWN);
					} else {
						ret = false;
					}
				}
			}
		}
		return ret;
	}
}
