/*
 * Holder for the order being paid, its pay result listener and its screen; one instance, made on
 * the first getApp call and reused after.
 */
package com.telvalin.tools;

import android.app.Activity;

import com.telvalin.quadara.ZYPayResultListener;

/**
 * Holds the order being paid, its listener and its screen.
 */
public class App {
	private static App app;
	public OrderMsgUtil orderMsgUtil;
	public ZYPayResultListener zyListener;
	public Activity act;

	public static App getApp() {
		if (app == null) {
			app = new App();
		}
		return app;
	}
}
