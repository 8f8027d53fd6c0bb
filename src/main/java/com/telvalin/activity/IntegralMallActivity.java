/*
 * Shows the points-mall screen as one image inside a scroll view. onCreate decodes the
 * integralmall drawable into the image and sizes it to the display's pixel width and height. It
 * also sets the scroll view to the display width. Tapping the image opens GoodsDetailActivity.
 * back and record take a View so that they can serve as click handlers: back closes the screen and
 * record opens RecordActivity.
 */
package com.telvalin.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.example.telvalin.R;
import com.telvalin.adapter.IntegralMallAdapter;
import com.telvalin.base.BaseActivity2;
import com.telvalin.utils.Utils;

public class IntegralMallActivity extends BaseActivity2 implements View.OnClickListener {



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_mall);
		ImageView imageView = (ImageView) findViewById(R.id.iamgeView);
		ScrollView scrollview = (ScrollView) findViewById(R.id.scrollview);
		// Both values are in pixels, for example 1080 by 1920 on such a display.
		int widthPixels = Utils.getDisplayMetrics(context).widthPixels;
		int heightPixels = Utils.getDisplayMetrics(context).heightPixels;
		imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.integralmall));
		imageView.setOnClickListener(this);

		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		// The image is set to exactly one screen, so a 1080 by 1920 display gives a 1080 by 1920
		// image.
		layoutParams.height = heightPixels;
		layoutParams.width = widthPixels;
		imageView.setLayoutParams(layoutParams);
		// This cast requires the scroll view's parent to be a RelativeLayout; otherwise a
		// ClassCastException is thrown.
		RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) scrollview.getLayoutParams();
		scrollParams.width = widthPixels;
		layoutParams.height = heightPixels+110;
		scrollview.setLayoutParams(scrollParams);
	}

	private void initView(IntegralMallAdapter adapter) {
	}

	/**
	 * 点击返回按钮
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * 点击兑换记录按钮
	 * 
	 * @param view
	 */
	public void record(View view) {
		startActivity(RecordActivity.class);
	}

	@Override
	public void onClick(View v) {
		// Only the image registers this listener, so every click reaching here opens the goods
		// detail screen.
		startActivity(GoodsDetailActivity.class);
	}

}
