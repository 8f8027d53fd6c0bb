/*
 * Flow layout for keyword chips: feedKeywords replaces the children with one padded orange-on-grey
 * TextView per word. Measuring and layout share place, which walks the children left to right and
 * wraps to a new row when the next one would cross the right padding.
 */
package com.telvalin.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 热门关键词：每个词一个TextView，一行放不下就换行
 */
public class KeywordsFlow extends FrameLayout {

	public KeywordsFlow(Context context) {
		super(context);
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 显示关键词，点击时把该TextView传给onClick */
	public void feedKeywords(String[] keywords, View.OnClickListener onClick) {
		removeAllViews();
		int pad = gap();
		for (String word : keywords) {
			TextView tv = new TextView(getContext());
			tv.setText(word);
			tv.setTextColor(Color.parseColor("#ff9900"));
			tv.setBackgroundColor(Color.parseColor("#f0f0f0"));
			tv.setPadding(pad, pad / 2, pad, pad / 2);
			tv.setOnClickListener(onClick);
			addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private int gap() {
		return (int) (8 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Children are measured with unlimited height; only the width spec bounds them.
		measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		place(right - left, true);
	}

	// 逐个排列，返回总高度
	private int place(int width, boolean layout) {
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// The first child in a row never wraps, so one wider than the row sits alone and
			// overflows. With width 300, no padding, gap 16 and chips 120 wide, x goes 0, then
			// 136, then 272 + 120 > 300 wraps to the next row.
			if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
				x = getPaddingLeft();
				y += rowHeight + gap();
				rowHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			x += w + gap();
			rowHeight = Math.max(rowHeight, h);
		}
		// Returns the bottom of the last row plus the bottom padding; with no children it is just
		// the vertical padding.
		return y + rowHeight + getPaddingBottom();
	}
}
