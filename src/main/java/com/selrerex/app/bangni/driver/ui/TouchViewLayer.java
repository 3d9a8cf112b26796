package com.selrerex.app.bangni.driver.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 可触控层模型
 *
 */
public class TouchViewLayer{
	/**
	 * 层名称默认前缀
	 */
	private static final String DEFAULT_LAYER_NAME_PREFIX = "layer";
	/**
	 * 默认遮罩色，0即全透明
	 */
	private static final int DEFAULT_MASKCOLOR = 0;
	
	/**
	 * 层计数
	 */
	private static int layerCount = 0;
	/**
	 * 层名
	 */
	private String layerName;
	/**
	 * 正常状态Drawable
	 */
	private Drawable drawableNormal;
	/**
	 * 按下状态Drawable
	 */
	private Drawable drawableDown;
	/**
	 * 点透遮罩色
	 */
	private int maskColor;
	/**
	 * 点击监听器
	 * 当clickable=false时不会触发点击事件
	 */
	private View.OnClickListener  onClickListener;
	/**
	 * 是否允许触摸动作
	 */
	private boolean  clickable;

	public TouchViewLayer() {

	}
	
	/**
	 * 构造Touch层
	 * @param layerName    层名称（用于标识及Java代码引用）
	 * @param drawableNormal    正常显示Drawable
	 * @param drawableDown    鼠标按下时显示Drawable
	 * @param maskColor    点透遮罩色，如对应颜色透明则会将触发事件传到下一视图
	 * @param onClickListener    点击监听器
	 * @param clickable    true可点击
	 */
	public TouchViewLayer(String layerName, Drawable drawableNormal, Drawable drawableDown, int maskColor, View.OnClickListener onClickListener, boolean clickable) {
		this.layerName = layerName;
		this.drawableNormal = drawableNormal;
		this.drawableDown = drawableDown;
		this.maskColor = maskColor;
		this.onClickListener = onClickListener;
		this.clickable = clickable;
	}
	
	/**
	 * 构造Touch层
	 * @param drawableNormal    正常显示Drawable
	 * @param drawableDown    鼠标按下时显示Drawable
	 * @param onClickListener    点击监听器
	 */
	public TouchViewLayer(Drawable drawableNormal, Drawable drawableDown, View.OnClickListener onClickListener) {
		// Passes a null name first and then replaces it with a generated one, so the counter only
		// advances for constructors that were given no name.
		this(null, drawableNormal, drawableDown, DEFAULT_MASKCOLOR, onClickListener, true);
		this.layerName = generateLayerName();
	}
	
	/**
	 * 构造Touch层
	 * @param drawableNormal    正常显示Drawable
	 */
	public TouchViewLayer(Drawable drawableNormal) {
		// A layer with just a normal drawable has no listener and is not clickable, so its touches
		// go through the default ImageView handling.
		this(null, drawableNormal, null, DEFAULT_MASKCOLOR, null, false);
		this.layerName = generateLayerName();
	}
	
	/**
	 * 构造Touch层
	 * @param layerName    层名称（用于标识及Java代码引用）
	 * @param drawableNormal    正常显示Drawable
	 * @param drawableDown    鼠标按下时显示Drawable
	 */
	public TouchViewLayer(String layerName, Drawable drawableNormal, Drawable drawableDown) {
		// Unlike the drawable-only constructors, a given name is used as is and the layer is not
		// clickable, so no click handling runs for it.
		this.layerName = layerName;
		this.drawableNormal = drawableNormal;
		this.drawableDown = drawableDown;
		maskColor = DEFAULT_MASKCOLOR;
		onClickListener = null;
		this.clickable = false;
	}
	
	public String getLayerName() {
		return layerName;
	}
	public void setLayerName(String layerName) {
		this.layerName = layerName;
	}	
	public Drawable getDrawableNormal() {
		return drawableNormal;
	}
	public void setDrawableNormal(Drawable drawableNormal) {
		this.drawableNormal = drawableNormal;
	}
	public Drawable getDrawableDown() {
		return drawableDown;
	}
	public void setDrawableDown(Drawable drawableDown) {
		this.drawableDown = drawableDown;
	}
	/**
	 * 返回透视遮罩色
	 * @see #setMaskColor(int)
	 */
	public int getMaskColor() {
		return maskColor;
	}
	/**
	 * 设置透视层的遮罩色
	 * 当某层设置透视后，对应颜色的地方会将Touch消息传递到下一层。
	 * 如更上面层的maskColor为透明色，且点击的坐标在该镂空处，则会将点击事件传递到下一层（上有等同层>下层），
	 * 以此类推，直到遮罩色不是透明色。只有点击在该图像的非透明部分才能触发该图像的点击动作，或不响应。
	 * 此机制可以实现不规则图形点击区域的设置
	 * @param maskColor
	 */
	public void setMaskColor(int maskColor) {
		this.maskColor = maskColor;
	}
	/**
	 * 获取触发事件
	 * @see TouchViewLayer#setOnClickListener(View.OnClickListener)
	 */
	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}
	
	/**
	 * 设置触发事件
	 * 对应View层的clickable属性为true，且该View的点击事件传递到该层，且按下处颜色与maskColor不同
	 * @see #setClickable(boolean)
	 * @param listener
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		this.onClickListener = listener;
	}
	
	public boolean isClickable() {
		return clickable;
	}
	
	/**
	 * 设置是否支持点击
	 * @see android.view.View#setClickable(boolean)
	 * @param clickable
	 */
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}
	
	/**
	 * 生成层名称，其格式为DEFAULT_LAYER_NAME_PREFIX+layerCount
	 * 如layer0, layer1...
	 * @see TouchViewLayer#layerCount
	 * @see TouchViewLayer#DEFAULT_LAYER_NAME_PREFIX
	 */
	private String generateLayerName() {
		// Post-increment: the first generated name uses 0, giving layer0, then layer1. The counter
		// is not synchronized.
		return DEFAULT_LAYER_NAME_PREFIX + layerCount++;
	}
}
