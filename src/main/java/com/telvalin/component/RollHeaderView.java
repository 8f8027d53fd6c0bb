/*
 * Image carousel: a pager fills the frame and a row of dots sits bottom-centre. setImgUrlData
 * copies the address list, builds one dot per address, and installs an adapter that loads each
 * page with Glide and reports clicks by position. It then starts a self-reposting runnable that
 * moves forward one page every 4 s, wrapping to the first. Every page change, by hand or by the
 * runnable, recolours the dots through showDot.
 */
package com.telvalin.component;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.garravel.XListView.XListView.HeaderViewPager;

/**
 * 首页轮播图：图片翻页、圆点指示，每隔几秒自动切换
 */
public class RollHeaderView extends FrameLayout {
	private HeaderViewPager mPager;
	private LinearLayout mDots;
	private List<String> mUrls = new ArrayList<String>();
	private HeaderViewClickListener mListener;
	/**
	 * Reposts itself every 4000 ms even with one image or none, so rolling starts as soon as more
	 * than one address is set.
	 */
	private final Runnable mRoll = new Runnable() {
		@Override
		public void run() {
			if (mUrls.size() > 1) {
				// Modulo wraps the last page to the first: with 3 images, page 2 goes to 0.
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mUrls.size());
			}
			postDelayed(this, 4000);
		}
	};

	public RollHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new HeaderViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDots = new LinearLayout(context);
		addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	/** 设置轮播图片地址 */
	public void setImgUrlData(List<String> urls, final Context context) {
		// A new list, so later changes to the caller's list don't reach the adapter, whose
		// getCount and instantiateItem read this field.
		mUrls = new ArrayList<String>(urls);
		mDots.removeAllViews();
		// 8dp in pixels: at density 2 a dot is 16px square, with 8px margins on each side and 16px
		// above and below.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mUrls.size(); i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, size, size / 2, size);
			mDots.addView(new View(context), lp);
		}
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mUrls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView img = new ImageView(context);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Glide.with(context).load(mUrls.get(position)).into(img);
				img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							// position is fixed per page when it is built, so the listener gets
							// the index into the address list.
							mListener.HeaderViewClick(position);
						}
					}
				});
				container.addView(img);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		showDot(0);
		// Cancels any pending roll first, so repeated calls don't leave two loops running at once.
		removeCallbacks(mRoll);
		postDelayed(mRoll, 4000);
	}

	private void showDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			// A fresh oval for each dot: white at the selected index, gray elsewhere; an index
			// past the end leaves every dot gray.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : Color.GRAY);
			mDots.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	public void setOnHeaderViewClickListener(HeaderViewClickListener listener) {
		mListener = listener;
	}

	public interface HeaderViewClickListener {
		void HeaderViewClick(int position);
	}
}
