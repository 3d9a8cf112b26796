/*
 * Stacks one TouchViewLayerImageView per TouchViewLayer in the order addLayer is called, so later
 * layers lie on top and get touches first. The resource-id overloads load drawables and build the
 * layer. Layers without a name get one generated as "layer" plus a counter shared by all layers.
 * blinkLayer finds children by layer name and drives their blink from a Timer kept in blinkTimer,
 * which cancelBlinkLayer stops.
 */
package com.selrerex.app.bangni.driver.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 可接收Touch消息的多层可触控视图
 */
public class MultiLayerTouchView extends FrameLayout {
	/**
	 * 默认闪动间隔，单位毫秒
	 */
	private static final long DEFAULT_BLINK_PERIOD = 200;
	/**
	 * 默认闪动次数
	 */
	private static final int DEFAULT_BLINK_TIMES = 2;
	/**
	 * 计时器
	 */
	private Timer blinkTimer;
	
	public MultiLayerTouchView(Context context) {
		super(context);
		init();
	}

	public MultiLayerTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MultiLayerTouchView(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);
		init();
	}	
	
	private void init() {
		
	}
	
	/**
	 * 添加Touch层
	 * @param touchViewLayer    层实例
	 * @see TouchViewLayer
	 */
	public void addLayer(TouchViewLayer touchViewLayer) {
		this.addView(new TouchViewLayerImageView(this.getContext(), touchViewLayer));
	}
	
	/**
	 * 添加Touch层
	 * @param drawableNormalRes    正常显示Drawable的资源ID
	 * @param drawableDownRes    鼠标按下时显示Drawable的资源ID
	 * @param onClickListener    点击监听器
	 */
	public void addLayer(int drawableNormalRes, int drawableDownRes, View.OnClickListener onClickListener) {
		// A layer built with a listener is clickable and gets a generated name.
		this.addLayer(new TouchViewLayer(this.getContext().getResources().getDrawable(drawableNormalRes), 
				this.getContext().getResources().getDrawable(drawableDownRes), onClickListener));
	}
	/**
	 * 添加Touch层
	 * @param drawableNormalRes    正常显示Drawable的资源ID
	 */
	public void addLayer(int drawableNormalRes) {
		// A layer built from one drawable is not clickable and has no down drawable.
		this.addLayer(new TouchViewLayer(this.getContext().getResources().getDrawable(drawableNormalRes)));
	}
	
	/**
	 * 添加Touch层
	 * @param layerName    层名称（用于标识及Java代码引用）
	 * @param drawableNormalRes    正常显示Drawable的资源ID
	 * @param drawableDownRes    鼠标按下时显示Drawable的资源ID
	 */
	public void addLayer(String layerName, int drawableNormalRes, int drawableDownRes) {
		// Named layers built here are not clickable, so their touches go straight to ImageView
		// handling.
		this.addLayer(new TouchViewLayer(layerName, 
				this.getContext().getResources().getDrawable(drawableNormalRes), 
				this.getContext().getResources().getDrawable(drawableDownRes)));
	}
	/**
	 * 添加Touch层
	 * @param layerName    层名称（用于标识及Java代码引用）
	 * @param drawableNormalRes    正常显示Drawable的资源ID
	 */
	public void addLayer(String layerName, int drawableNormalRes) {
		this.addLayer(new TouchViewLayer(layerName, 
				this.getContext().getResources().getDrawable(drawableNormalRes), 
				null));
	}
	
	/**
	 * 使指定名称的图层闪动
	 * @param layerName    闪动的图层名称
	 * @param times    闪动次数
	 * @param period    闪动间隔时间
	 */
	public void blinkLayer(String layerName, int times, long period) {
		// A call with an empty name, times below 1 or a period under 50 ms does nothing and leaves
		// any running blink alone. Otherwise the running blink is stopped first.
		if (layerName != null && layerName.length() != 0 && times > 0 && period >= 50) {
			this.cancelBlinkLayer();
			int childCount = this.getChildCount();
			for (int i=0; i<childCount; i++) {
				View view = this.getChildAt(i);
				if (view instanceof TouchViewLayerImageView) {
					final TouchViewLayerImageView touchView = (TouchViewLayerImageView) view;
					if (layerName.equals(touchView.getLayerName())) {
						blinkTimer = new Timer();
						// The task runs at once and then every period. count starts at times, so
						// the view blinks times runs and the timer cancels on the next run. With
						// the defaults of 2 and 200 ms, blinks happen at 0 and 200 ms and the
						// cancel at 400 ms. This runs on the timer's thread, and blink hands its
						// view changes to the UI thread.
						blinkTimer.schedule(new TimerTask() {
							private int count = times;
							@Override
							public void run() {
								if (count-- <= 0) {
									// 取消闪动
									MultiLayerTouchView.this.cancelBlinkLayer();
								} else {
									touchView.blink();
								}
							}
						}, 0, period);
					}
				}
			}
		}
	}
	
	/**
	 * 使指定名称的图层闪动
	 * @param layerName    闪动的图层名称
	 */
	public void blinkLayer(String layerName) {
		this.blinkLayer(layerName, DEFAULT_BLINK_TIMES, DEFAULT_BLINK_PERIOD);
	}
	
	/**
	 * 取消正在闪动的图层
	 */
	public void cancelBlinkLayer() {
		if (blinkTimer != null) {
			blinkTimer.cancel();
			blinkTimer = null;
		}
	}
}
