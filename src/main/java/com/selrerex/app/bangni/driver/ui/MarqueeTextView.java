/*
 * Single-line text that scrolls endlessly: repeat limit -1 never stops the marquee, and reporting
 * focus always keeps it running without real focus.
 */
package com.selrerex.app.bangni.driver.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：单行，始终处于焦点状态以滚动显示长文字。
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
