/*
 * Lets screen tests act through visible text. label searches the view tree for a TextView with
 * exactly the given text, tap climbs from it to the nearest clickable ancestor and clicks it, and
 * open and next check that the started intent names the expected class before building that
 * activity. toastAfter and dialogAfter run an action and block until a new toast or dialog
 * appears, then return it. myCentre starts MainActivity before MyCenterActivity and keeps it in
 * main.
 */
package com.telvalin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvalin.AppCase;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers for issue 9's screens: tap a label, follow the screen it opens, wait for a toast or dialog. */
public abstract class CentreCase extends AppCase {

	/**
	 * Searches depth-first with children in index order, so the first match in layout order wins;
	 * returns null when no TextView matches.
	 */
	static View label(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = label(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Clicks the labelled view, or the nearest clickable view around it. */
	static void tap(View root, String text) {
		View v = label(root, text);
		// The label must exist, or v is null here and the loop throws.
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	static void tap(Activity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	/** Taps the label and builds the screen it started, which must be cls. */
	static <T extends Activity> T open(Activity from, String text, Class<T> cls) {
		tap(from, text);
		return next(from, cls);
	}

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity consumes the queued intent, so each start is seen once; if
		// nothing was started the intent is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	static String toastAfter(Runnable action) throws Exception {
		// Clears old toasts first, so a toast left from an earlier step can't end the wait.
		ShadowToast.reset();
		action.run();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	static Dialog dialogAfter(Runnable action) throws Exception {
		// Keeps the dialog shown before the action, so the wait only ends on a different, newer
		// dialog.
		final Dialog before = ShadowDialog.getLatestDialog();
		action.run();
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null);
		return ShadowDialog.getLatestDialog();
	}

	MainActivity main;

	/** My centre, as tab 4 of the main frame. */
	MyCenterActivity myCentre() {
		// MainActivity is started first, then the centre screen.
		main = start(MainActivity.class);
		return start(MyCenterActivity.class);
	}
}
