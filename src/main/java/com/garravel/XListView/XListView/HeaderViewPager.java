/*
 * Keeps sideways swipes inside a pager that sits in a parent able to scroll the other way. The
 * finger's down position is stored first. On each move, the pager asks its parent not to intercept
 * while the drag is wider than it is tall, and releases that request otherwise. The pager's own
 * intercept logic still decides the return value.
 */
package com.garravel.XListView.XListView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * HeaderViewPager 自定义viewpager的活动事件
 * */
public class HeaderViewPager extends ViewPager {
    /**
     * Touch-down coordinates, stored on ACTION_DOWN and used as the origin for every later move of
     * the same gesture.
     */
    private float xDown;

    private float yDown;

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = ev.getX();
                yDown = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float xMove = ev.getX();
                float yMove = ev.getY();
                // From down (100, 200) to (130, 210), dx is 30 and dy is 10, so the parent is
                // blocked; equal distances count as vertical and let the parent intercept.
                float dx = Math.abs(xMove - xDown);
                float dy = Math.abs(yMove - yDown);
                // 横向滑动时不让父控件拦截事件
                if (dx > dy) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
