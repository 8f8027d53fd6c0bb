/*
 * Base for app tests. Before each test it starts a BackendServer on a free port, points the app's
 * service address and the HTTP proxy at it, and clears the cached stored user. It stops the server
 * after the test. Helpers drive the app's own request classes to register and log in a phone, and
 * they poll the main looper until asynchronous replies land. They also gather the visible texts of
 * a view tree.
 */
package com.telvalin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import QuadaRa.CallBackListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.telvalin.GetCode;
import com.example.telvalin.PhoneRegister;
import com.example.telvalin.UserInfo;
import com.example.telvalin.UserLogin;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvalin.entity.User;
import com.telvalin.quadara.ConBackListener;
import com.telvalin.quadara.RegisterBackListener;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Each test runs the app against its own stand-in backend, with no stored user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected BackendServer server;

	@Before
	public void startBackend() throws Exception {
		// Port 0 lets the server pick a free port, so tests never clash over a fixed one.
		server = BackendServer.start(0);
		Tools.SERVICE_IP = server.base();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", server.base().replaceAll(".*:(\\d+)/$", "$1"));
		Field user = SharePreferencesUtils.class.getDeclaredField("user");
		user.setAccessible(true);
		// Clears the static user cache so a user stored by one test is not seen by the next.
		user.set(null, null);
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** Stops the stand-in backend and starts a fresh one seeded with these lines. */
	protected void reseed(List<String> lines) throws Exception {
		// The seed path is set as a system property only around the restart, so later starts in
		// the same run are not seeded.
		Path seed = Files.createTempFile("seed", ".txt");
		Files.write(seed, lines);
		System.setProperty("backend.seed", seed.toString());
		server.stop();
		startBackend();
		System.clearProperty("backend.seed");
	}

	/**
	 * Registers the phone with the app's own request classes (code, register) and logs it in, so
	 * the user is stored as after LoginActivity.
	 */
	protected User loggedIn(final String phone, String pwd) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The code the app requests is read back from the backend rather than from the app, so the
		// loop waits for the backend to hold it.
		GetCode.getInstance().post(context, phone, "1", new CallBackListener() {
			@Override
			public void onResult(int code, String extra) {
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.code(phone) != null;
			}
		});
		final Response[] registered = new Response[1];
		PhoneRegister.getInstance().register(context, phone, server.code(phone), pwd, new RegisterBackListener() {
			@Override
			public void onSucceed(Response response) {
				registered[0] = response;
			}

			@Override
			public void onFailure(Request request, IOException e) {
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return registered[0] != null;
			}
		});
		final int[] loggedIn = new int[1];
		UserLogin.getInstance().login(context, phone, pwd, new ConBackListener() {
			@Override
			public void onSucceed(int code, String msg, String json) {
				loggedIn[0] = code;
			}
		});
		// The listener hears the login once the user is stored and cached.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return loggedIn[0] == 1;
			}
		});
		return SharePreferencesUtils.getUser(context);
	}

	/**
	 * Runs the step, which opens My Centre, and waits until the user-info reply that its onResume
	 * asks for has been applied to the stored user and shown, so that that earlier reply cannot
	 * overwrite a later change of the stored user, in this case or in the next one.
	 */
	protected static <T> T userInfoApplied(Callable<T> opening) throws Exception {
		// Swaps UserInfo's callback through reflection for a wrapper that runs the app's callback
		// first and then marks the reply applied. The finally block restores the app's own
		// callback even when the step or the wait fails.
		Field field = UserInfo.class.getDeclaredField("callback");
		field.setAccessible(true);
		final Callback app = (Callback) field.get(UserInfo.getInstance());
		final boolean[] applied = new boolean[1];
		field.set(UserInfo.getInstance(), new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				app.onFailure(request, e);
				applied[0] = true;
			}

			@Override
			public void onResponse(Response response) throws IOException {
				app.onResponse(response);
				applied[0] = true;
			}
		});
		try {
			T opened = opening.call();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return applied[0];
				}
			});
			// Runs the screen refresh that the reply queued.
			shadowOf(Looper.getMainLooper()).idle();
			return opened;
		} finally {
			field.set(UserInfo.getInstance(), app);
		}
	}

	/** Runs the main looper until the condition holds (replies arrive on OkHttp threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 10 seconds. Each pass drains the main looper first, so work posted from
		// reply threads runs before the condition is checked, then sleeps 10 ms.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("condition not met in time");
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls, new Intent()).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The texts of the visible TextViews under the view, one a line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// An invisible group is skipped with all its children, even those marked visible.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// TextViews with empty text are left out, so no blank lines appear.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
