/*
 * A MyProgressnull bar whose text paint is set to dark grey. It remembers the progress the caller
 * asked for, so a later setMax can reapply it.
 */
package com.garravel.XListView.XListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 显示进度文字的进度条
 */
public class MyProgress extends MyProgressnull {
	// 调用者要的进度（ProgressBar会按旧max截断）
	private int requested;

	public MyProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.parseColor("#333333"));
	}

	@Override
	public synchronized void setProgress(int progress) {
		requested = progress;
		super.setProgress(progress);
	}

	// 文字按max计算，max不能为0；改max后按调用者要的进度刷新
	@Override
	public synchronized void setMax(int max) {
		super.setMax(Math.max(max, 1));
		// Example: progress 80 with max 50 is cut to 50; a later setMax(100) reapplies 80.
		setProgress(requested);
	}
}
