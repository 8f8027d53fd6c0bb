/*
 * Two small helpers: getSign forwards to Tools.getSign, and bgToNull clears a view's background,
 * doing nothing for null.
 */
package com.telvalin.utils;

import android.content.Context;
import android.view.View;

import com.telvalin.tools.Tools;

public class MultiUtils {

	public static String getSign(Context context) {
		return Tools.getSign(context);
	}

	/**
	 * Releases the view's background drawable.
	 */
	public static void bgToNull(View view) {
		if (view != null) {
			view.setBackgroundResource(0);
		}
	}
}
