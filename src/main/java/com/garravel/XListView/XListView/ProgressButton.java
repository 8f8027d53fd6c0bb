/*
 * A Button that paints a light grey background, then an orange fill sized to progress percent of
 * its width, then the normal button text on top.
 */
package com.garravel.XListView.XListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 下载按钮：文字后面按进度填充
 */
public class ProgressButton extends Button {
	private final Paint mPaint = new Paint();
	private int progress;

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.parseColor("#ff9900"));
	}

	/** 进度 0..100 */
	public void updateProgress(int progress) {
		// No clamping: 150 gives a fill 1.5 times the width, clipped at the canvas edge.
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.parseColor("#f0f0f0"));
		// Example: width 200 and progress 30 fill 60 pixels; the float division keeps fractions.
		canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), mPaint);
		super.onDraw(canvas);
	}
}
