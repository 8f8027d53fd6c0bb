/*
 * ImageView that clips its picture to the largest centred circle and draws a 2dp white ring over
 * the edge; setBorderColor recolours the ring.
 */
package com.telvalin.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成圆形，外加一圈边框
 */
public class CircleImageView extends ImageView {
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		mBorderPaint.setColor(Color.WHITE);
	}

	/** 设置边框颜色 */
	public void setBorderColor(int color) {
		mBorderPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
		mPath.reset();
		mPath.addCircle(cx, cy, r, Path.Direction.CW);
		canvas.save();
		// The clip is saved and restored so only the picture is clipped, and the ring below is
		// drawn unclipped.
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
		// The radius is reduced by half the stroke so the ring stays inside the view. At 100x80
		// pixels and density 2, r = 40, and the 4-pixel stroke is drawn at radius 38.
		canvas.drawCircle(cx, cy, r - mBorderPaint.getStrokeWidth() / 2, mBorderPaint);
	}
}
