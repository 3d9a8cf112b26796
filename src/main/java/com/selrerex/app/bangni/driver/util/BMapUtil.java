/*
 * Renders a view that isn't on screen into a bitmap: measure at natural size, lay out at the
 * origin, then take its drawing cache.
 */
package com.selrerex.app.bangni.driver.util;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.MeasureSpec;

/**
 * 地图工具：把视图画成图片（用于地图泡泡）
 */
public class BMapUtil {

	public static Bitmap getBitmapFromView(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}
}
