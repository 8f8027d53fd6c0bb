/*
 * A ListView with a pull header and a load-more footer. Dragging down at the top grows the header
 * by half the finger travel. On release it calls onRefresh and holds the threshold height if that
 * height was reached, and otherwise collapses. Load-more fires on a footer tap or when an idle
 * scroll ends on the last row. mRefreshing and mLoading block repeat calls until stopRefresh or
 * stopLoadMore, which work from any thread through ui().
 */
package com.garravel.XListView.XListView;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView：自带一个头部和一个底部
 */
public class XListView extends ListView {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private IXListViewListener mListener;
	private TextView mHeaderText, mFooterText;
	private boolean mRefreshEnable = true, mLoadEnable, mRefreshing, mLoading;
	/**
	 * -1 means no previous touch Y is known.
	 */
	private float mLastY = -1;
	/**
	 * 60 dp in pixels, the header height needed to refresh; with density 2 it is 120, and the
	 * footer gets two thirds, 80.
	 */
	private int mThreshold;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderText = addText(true, "下拉刷新");
		mFooterText = addText(false, "查看更多");
		// The footer stays hidden until setPullLoadEnable(true).
		mFooterText.setVisibility(View.GONE);
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the header and footer rows, so 10 items give 12 and loading
				// fires when position 11 shows.
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	// 头部、底部的文字放在LinearLayout里，高度才能设为0
	private TextView addText(boolean header, String text) {
		LinearLayout box = new LinearLayout(getContext());
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextColor(Color.GRAY);
		tv.setGravity(Gravity.CENTER);
		// The header starts at height 0, which hides it; setHeaderHeight later changes these same
		// params.
		box.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, header ? 0 : mThreshold * 2 / 3));
		if (header) {
			addHeaderView(box, null, false);
		} else {
			addFooterView(box, null, false);
		}
		return tv;
	}

	// 在主线程执行（回调可能来自网络线程）
	private void ui(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mHandler.post(r);
		}
	}

	public void setPullRefreshEnable(final boolean enable) {
		ui(new Runnable() {
			@Override
			public void run() {
				mRefreshEnable = enable;
			}
		});
	}

	public void setPullLoadEnable(final boolean enable) {
		ui(new Runnable() {
			@Override
			public void run() {
				mLoadEnable = enable;
				mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void stopRefresh() {
		ui(new Runnable() {
			@Override
			public void run() {
				// Acts only during a refresh, so extra calls do nothing.
				if (mRefreshing) {
					mRefreshing = false;
					setHeaderHeight(0);
				}
			}
		});
	}

	public void stopLoadMore() {
		ui(new Runnable() {
			@Override
			public void run() {
				// Unlike stopRefresh, this always resets, even when no load was running.
				mLoading = false;
				mFooterText.setText("查看更多");
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	private void loadMore() {
		// mLoading is set before the listener call, so a synchronous stopLoadMore inside
		// onLoadMore still clears it.
		if (mLoadEnable && !mLoading && mListener != null) {
			mLoading = true;
			mFooterText.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderText.getLayoutParams();
		// Negative heights from an upward drag clamp to 0.
		lp.height = Math.max(height, 0);
		mHeaderText.setLayoutParams(lp);
		// Refreshing wins; otherwise, with threshold 120, height 130 shows the release text and 90
		// the pull text.
		mHeaderText.setText(mRefreshing ? "正在刷新..." : height >= mThreshold ? "松开刷新" : "下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// After UP or CANCEL resets this, a MOVE can arrive without a DOWN, so the position is
		// seeded here.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		// Read before the switch, so UP uses the height the last MOVE left.
		int height = mHeaderText.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Example: header 40 and the finger moves down 30, so the header becomes 55; moving up
			// at height 0 changes nothing, so normal scrolling goes on.
			if (mRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				setHeaderHeight(height + (int) (dy / 2));
				// Keeps the top row in view while the header grows.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mRefreshing && height > 0) {
				// With threshold 120, a release at 130 refreshes and holds 120, and a release at
				// 90 collapses to 0; disabled refresh or a missing listener collapses too.
				mRefreshing = height >= mThreshold && mRefreshEnable && mListener != null;
				setHeaderHeight(mRefreshing ? mThreshold : 0);
				if (mRefreshing) {
					mListener.onRefresh();
				}
			}
			break;
		}
		// The event always reaches ListView as well, so scrolling and clicks keep working during a
		// pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * Both callbacks run on the thread that delivers touch or scroll events; finish each one with
	 * stopRefresh or stopLoadMore.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
