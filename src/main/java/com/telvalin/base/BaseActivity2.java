/*
 * Base for the app's screens: it sets context to the activity in onCreate and offers short toasts
 * and starting a screen by class.
 */
package com.telvalin.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/**
 * 基类: the screen's context and parent view, toasts and starting a screen by class.
 */
public class BaseActivity2 extends Activity {
	protected Context context;
	protected View parent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned here, so subclasses can use context only after calling super.onCreate, as every
		// screen here does.
		context = this;
	}

	public void setParent(View parent) {
		this.parent = parent;
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/** Callable from any thread: the toast is shown on the UI thread. */
	public void showShortToast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity2.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showShortToast(int resId) {
		// Unlike the String overload, this shows the toast directly, so it must be called on the
		// UI thread.
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}
