/*
 * Gives screen metrics and decodes drawables in two passes: the first reads only the bounds, the
 * second decodes at the chosen sample size.
 */
package com.telvalin.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public class Utils {

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * Decodes the drawable scaled down by a power of two so that it still covers reqWidth x
	 * reqHeight.
	 */
	public static Bitmap getAvailableBitmapById(Resources res, int reqWidth, int reqHeight, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		int inSampleSize = 1;
		// For 1000x800 with 200x200 wanted: 2 gives 500x400, 4 gives 250x200, 8 would give 125
		// wide, so it stops at 4.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}
}
