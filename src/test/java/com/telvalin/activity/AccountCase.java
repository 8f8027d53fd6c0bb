/*
 * Helpers for account tests that act on screens the way a user does. They build tab activities
 * from the main frame's tab specs, find and click views by their shown text, type into fields and
 * read dialogs and toasts. They also follow the intents that one screen starts to the next screen.
 * Stored-user helpers read or clear the app's shared preferences and its static user cache.
 */
package com.telvalin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.telvalin.AppCase;
import com.telvalin.entity.User;
import com.telvalin.tools.SharePreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Helpers to drive the account screens as a user does. */
abstract class AccountCase extends AppCase {

	/**
	 * Built on first use and kept for the test instance, so repeated tab() calls share one main
	 * frame.
	 */
	private MainActivity main;

	/** Builds the main frame once, then the activity of its tab n (1 home, 4 my centre). */
	<T extends Activity> ActivityController<T> tab(int n, Class<T> cls) {
		if (main == null) {
			main = start(MainActivity.class);
		}
		ShadowTabHost tabs = shadowOf((TabHost) main.findViewById(com.example.telvalin.R.id.tabhost));
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabs.getSpecByTag("tab" + n));
		// Builds the tab's activity from the intent its spec holds, as a separate activity; the
		// tab host itself is not switched.
		return Robolectric.buildActivity(cls, spec.getContentAsIntent()).setup();
	}

	MyCenterActivity myCenter() {
		return tab(4, MyCenterActivity.class).get();
	}

	/** Forgets the stored user, as after logging out. */
	static void loggedOut() throws Exception {
		// Clears both the preferences file and the static cache; clearing only the file would
		// leave the cached user in place.
		RuntimeEnvironment.getApplication().getSharedPreferences("basicUserInfoSharedPerferencesKey", 0).edit().clear().commit();
		Field user = SharePreferencesUtils.class.getDeclaredField("user");
		user.setAccessible(true);
		user.set(null, null);
	}

	static User stored() {
		return SharePreferencesUtils.getUser(RuntimeEnvironment.getApplication());
	}

	/** Clicks the view (or its clickable parent) that shows the text. */
	static void click(Activity a, String text) {
		// Takes the first TextView whose whole text equals the given text, searching depth first.
		// If the TextView itself has no click listener, the click goes to the nearest ancestor
		// that has one.
		View v = find(a.getWindow().getDecorView(), text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks the text and returns the content of the dialog that the screen then shows. */
	static String answer(Activity a, String text) throws Exception {
		// Only a dialog shown after the click counts, so a dialog still left from an earlier step
		// is not mistaken for the answer.
		final Dialog before = ShadowDialog.getLatestDialog();
		click(a, text);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != before;
			}
		});
		// Assumes the new dialog is a SweetAlertDialog and returns its content text.
		return dialog().getContentText();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	static SweetAlertDialog dialog() {
		return (SweetAlertDialog) ShadowDialog.getLatestDialog();
	}

	static void confirm() {
		dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
	}

	/** The screen the activity started last, built from its intent. */
	static <T extends Activity> ActivityController<T> launched(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails the test if the last started screen is not the expected class.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	static <T extends Activity> T opened(Activity from, Class<T> cls) {
		return launched(from, cls).get();
	}
}
