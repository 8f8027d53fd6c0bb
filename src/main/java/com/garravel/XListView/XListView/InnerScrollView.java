/*
 * Before passing each touch on, tells parentScrollView not to intercept while this view can still
 * scroll either way, so the inner content scrolls first. With no parent set it behaves as a plain
 * ScrollView.
 */
package com.garravel.XListView.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 嵌在ScrollView里的ScrollView：自己能滚动时不让外层拦截触摸
 */
public class InnerScrollView extends ScrollView {
	public ScrollView parentScrollView;

	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (parentScrollView != null) {
			// When neither direction can scroll, as when the content fits, the parent may
			// intercept again.
			parentScrollView.requestDisallowInterceptTouchEvent(canScrollVertically(1) || canScrollVertically(-1));
		}
		return super.dispatchTouchEvent(ev);
	}
}
