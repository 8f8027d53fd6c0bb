/*
 * Feedback screen with a single text box whose content is checked only for emptiness. An empty box
 * gets a prompt toast and the screen stays open. Any text gets a thank-you toast and closes the
 * screen, and back closes it unconditionally.
 */
package com.telvalin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.example.telvalin.R;
import com.telvalin.base.BaseActivity2;
import com.telvalin.utils.StringUtil;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity2 {
	private EditText ed_feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		ed_feedback = (EditText) findViewById(R.id.ed_feedback);
	}

	public void submit(View view) {
		if (StringUtil.isEmpty(ed_feedback.getText().toString())) {
			showShortToast("请输入反馈内容");
			return;
		}
		showShortToast("感谢您的反馈！");
		finish();
	}

	public void back(View view) {
		finish();
	}
}
