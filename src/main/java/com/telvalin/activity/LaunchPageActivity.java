/*
 * Shows a full-screen splash image for three seconds, then opens GuideActivity on first launch or
 * MainActivity otherwise, and closes itself. The image is loaded through
 * Utils.getAvailableBitmapById at the display's pixel size.
 */
package com.telvalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.telvalin.R;
import com.telvalin.base.BaseActivity2;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.utils.Utils;

public class LaunchPageActivity extends BaseActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.activity_launch_page);
		ImageView imageView = (ImageView) findViewById(R.id.imageView);
		int widthPixels = Utils.getDisplayMetrics(context).widthPixels;
		int heightPixels = Utils.getDisplayMetrics(context).heightPixels;
		imageView.setImageBitmap(Utils.getAvailableBitmapById(getResources(),
				widthPixels, heightPixels, R.drawable.qd));
		// The Handler is created on the main thread, so the Runnable runs there after the 3000 ms
		// delay.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The shared-preferences flag decides whether the guide or the main screen comes
				// next.
				if (SharePreferencesUtils.isFirstComming(context)) {
					startActivity(new Intent(context, GuideActivity.class));
				} else {
					startActivity(new Intent(context, MainActivity.class));
				}
				// Finishing the splash screen means that pressing back on the next screen does not
				// return to it.
				finish();
			}
		}, 3000);
	}
}
