/*
 * Displays one message's title and content from the "Title" and "Content" extras that
 * MessageActivity sets.
 */
package com.selrerex.app.bangni.driver.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.selrerex.app.bangni.driver.R;
import com.fenvidor.network.sender.ValidateUtil;

/**
 * 历史消息、邦你消息详情页面
 * 
 */
public class MsgDetailActivity extends BaseActivity {
	private TextView title, content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgdetail);
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		// A field is set only when ValidateUtil does not report its extra as empty; otherwise the
		// layout's own text stays.
		if (!ValidateUtil.isNull(getIntent().getStringExtra("Title"))) {
			title.setText(getIntent().getStringExtra("Title"));
		}
		if (!ValidateUtil.isNull(getIntent().getStringExtra("Content"))) {
			String str = getIntent().getStringExtra("Content");
			// Turns the literal four characters backslash r backslash n into a real newline, so
			// content stored as text escapes shows as separate lines.
			String res = str.replace("\\r\\n", "\n");//对换行标记的文本转换
			content.setText(res);
		}
	}
}
