/*
 * Shows the first-run guide as a full-screen ViewPager of image pages, one for each entry of
 * imageID. A ViewPageIndicator is sized to the same count. The FragmentPagerAdapter creates a
 * GuideFragment for each position and passes it the position and its drawable. The page-change
 * listener forwards scroll progress to the indicator so that it tracks the swipe.
 */
package com.telvalin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.example.telvalin.R;
import com.telvalin.component.ViewPageIndicator;
import com.telvalin.fragment.GuideFragment;

/**
 * 
 * 
 *         用Fragment实现的引导页面
 * 
 * 
 */
public class GuideActivity extends FragmentActivity {
	private ViewPager mPager;
	private ViewPageIndicator mIndicator;

	/**
	 * The order of this array is the page order. Its length drives both getCount and the
	 * indicator's setNum, so adding a drawable adds a page and its indicator slot together.
	 */
	int[] imageID = { R.drawable.guide1, R.drawable.guide2,
			R.drawable.guide3 };
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// positionOffset runs from 0 to 1 while the user swipes from position toward
			// position+1. Halfway between page 0 and page 1 therefore calls move(0.5, 0).
			mIndicator.move(positionOffset, position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; Android throws if it is called
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A translucent status bar lets the guide images draw underneath it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.activity_guide);

		mPager = (ViewPager) findViewById(R.id.guide_view);
		mIndicator = (ViewPageIndicator) findViewById(R.id.indicator_guide);

		mIndicator.setNum(imageID.length);
		FragmentManager fm = getSupportFragmentManager();
		mPager.setOnPageChangeListener(onPageChangeListener);
		mPager.setAdapter(new FragmentPagerAdapter(fm) {
			@Override
			public int getCount() {
				return imageID.length;
			}

			@Override
			public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when it has no fragment for that
                // position yet, so each call builds a new GuideFragment.
                GuideFragment guideFragment = new GuideFragment();
				guideFragment.set(position, imageID[position]);
				return guideFragment;
			}
		});
	}
	
	

}
