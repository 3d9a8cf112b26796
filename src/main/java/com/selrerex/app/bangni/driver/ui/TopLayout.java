/*
 * Provides a title bar inflated from top_layout, with a back button, a title and an extra button.
 * The context is cast to Activity, so the bar must be created with an Activity, which the back
 * button finishes. The title may come from the top_title_text attribute. The extra button stays
 * hidden until setOtherListener gives it a listener and text and shows it.
 */
package com.selrerex.app.bangni.driver.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrerex.app.bangni.driver.R;
import com.fenvidor.network.sender.ValidateUtil;

public class TopLayout extends LinearLayout {
	private View view;
	private Button btn_back;
	private TextView top_title;
	private Button btn_other;
	private Activity activity;

	public TopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public TopLayout(Context context) {
		super(context);
		init(null);
	}

	private void init(AttributeSet attrs) {
		activity = (Activity) getContext();
		view = inflate(getContext(), R.layout.top_layout, this);
		btn_back = (Button) view.findViewById(R.id.btn_back);
		top_title = (TextView) view.findViewById(R.id.top_title);
		btn_other = (Button) view.findViewById(R.id.btn_other);
		if(attrs!=null){
			// attrs is null only from the one-argument constructor, so bars created in code keep
			// the layout's default title.
			TypedArray typedAttributes=getContext().obtainStyledAttributes(attrs, R.styleable.top_title);
			// The literal "nulls" counts as no title and leaves the layout text in place.
			String string= typedAttributes.getString(R.styleable.top_title_text);
			if(!ValidateUtil.isNull(string)&&!string.equals("nulls")){
				top_title.setText(string);
			}
		}
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
						activity.finish();
						System.gc();
			}
		});
		btn_other.setVisibility(View.GONE);
	}
	public Button getOtherButton(){
		return btn_other;
	}
	public Button getBtn_back(){
		return btn_back;
	}
	public void setOtherListener(View.OnClickListener listener,String otherName){
		btn_other.setOnClickListener(listener);
		btn_other.setVisibility(View.VISIBLE);
		btn_other.setText(otherName);
	}
	public void setTitle(String title) {
		top_title.setText(title);
	}
	/**
	 * The given value goes straight to setVisibility, so View.VISIBLE shows the back button again.
	 */
	public void setLeftButtonGone(int visibility){
		btn_back.setVisibility(visibility);
	}
}
