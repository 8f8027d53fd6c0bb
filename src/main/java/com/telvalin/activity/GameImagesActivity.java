/*
 * Full-screen image viewer. The "piclist" string array from the starting intent is read once in
 * onCreate and paged by a ViewPager, one ImageView per address, loaded through Glide. Tapping any
 * page finishes the screen.
 */
package com.telvalin.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.telvalin.R;
import com.telvalin.base.BaseActivity2;

/**
 * 游戏截图: the "piclist" pictures full screen, one page each; a tap closes it.
 */
public class GameImagesActivity extends BaseActivity2 {
	/**
	 * Held for the adapter: its length is the page count, and each element is handed to Glide as
	 * the address of one page.
	 */
	private String[] piclist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_images);
		piclist = getIntent().getStringArrayExtra("piclist");
		((ViewPager) findViewById(R.id.images_pager)).setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return piclist.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are keyed by their own ImageView, since instantiateItem returns the view
				// it added.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// FIT_CENTER above keeps the whole picture visible; a failed load shows the u135
				// drawable instead.
				Glide.with(context).load(piclist[position]).error(R.drawable.u135).into(imageView);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
