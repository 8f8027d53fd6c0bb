/*
 * Plays a GIF from a raw resource. setMovieResource decodes it into a Movie, onMeasure sizes the
 * view to the movie, and onDraw picks the frame from elapsed uptime. onDraw then invalidates, so
 * drawing repeats every frame while a movie is set.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放raw资源里的GIF动画；解码失败时什么也不画
 */
public class GifView extends View {
	private Movie mMovie;
	private long mStart;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMovieResource(int rawResId) {
		// Movie is drawn on a software layer, since hardware-accelerated canvases may not render
		// it.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		mMovie = Movie.decodeStream(getResources().openRawResource(rawResId));
		// Zero means not started, so the next draw restarts the clock from frame 0.
		mStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec), resolveSize(mMovie.height(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (mStart == 0) {
			mStart = now;
		}
		int duration = mMovie.duration();
		// Example: duration 1200 ms with 2500 ms elapsed gives time 100; a zero duration holds
		// time 0 and avoids a modulo by zero.
		mMovie.setTime(duration > 0 ? (int) ((now - mStart) % duration) : 0);
		// Centred; when the view is smaller than the movie the offsets go negative and both sides
		// are cropped equally.
		mMovie.draw(canvas, (getWidth() - mMovie.width()) / 2f, (getHeight() - mMovie.height()) / 2f);
		invalidate();
	}
}
