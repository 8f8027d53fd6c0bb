/*
 * Counts down 60 seconds in one-second ticks on a TextView, disabling clicks and showing the
 * seconds left; onFinish restores the text captured at construction. start() must be called.
 */
package com.garravel.XListView.XListView;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时：60秒，每秒更新一次
 */
public class MyCountTimer extends CountDownTimer {
	private TextView mView;
	private CharSequence mText;

	public MyCountTimer(TextView view, Context context) {
		super(60000, 1000);
		mView = view;
		mText = view.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mView.setClickable(false);
		// Example: 45300 ms left shows 45, since integer division drops the fraction.
		mView.setText(millisUntilFinished / 1000 + "秒后重发");
	}

	@Override
	public void onFinish() {
		mView.setText(mText);
		mView.setClickable(true);
	}
}
