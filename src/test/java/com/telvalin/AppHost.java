/*
 * Runs the app from its launcher under Robolectric, walking splash, guide pages, main frame and
 * each tab screen. For every screen it prints the visible texts and saves a PNG under
 * target/screens. Each step builds the next activity from the intent the previous one started.
 */
package com.telvalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.telvalin.R;
import com.telvalin.activity.GameCenterActivity;
import com.telvalin.activity.HomeActivity;
import com.telvalin.activity.LaunchPageActivity;
import com.telvalin.activity.MyCenterActivity;
import com.telvalin.activity.RechargeActivity;
import com.telvalin.tools.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

/**
 * The program's start with Robolectric as its host: starts the stand-in backend, runs the launcher
 * and each screen it leads to, prints every screen's texts and writes a picture of it to
 * target/screens. Run: mvn test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

	@Test
	public void run() throws Exception {
		// The port can be fixed with the backend.port property; it defaults to 0, meaning any free
		// port.
		BackendServer server = BackendServer.start(Integer.getInteger("backend.port", 0));
		Tools.SERVICE_IP = server.base();
		Activity launch = Robolectric.buildActivity(LaunchPageActivity.class).setup().get();
		show("1-splash", launch);
		// Advances the looper clock by 3 seconds so the splash screen's delayed start of the guide
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		Activity guide = next(launch);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view);
		for (int page = 0; page < 3; page++) {
			pager.setCurrentItem(page, false);
			show("2-guide-" + (page + 1), guide);
		}
		// Presses the enter button on whichever guide page shows it; pages without a visible
		// button are passed over.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View enter = pager.getChildAt(i).findViewById(R.id.guide_enter);
			if (enter.getVisibility() == View.VISIBLE) {
				enter.performClick();
			}
		}
		show("3-main", next(guide));
		Class<?>[] tabs = { HomeActivity.class, RechargeActivity.class, GameCenterActivity.class, MyCenterActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			show("4-tab" + (i + 1) + "-" + tabs[i].getSimpleName(),
					Robolectric.buildActivity(tabs[i].asSubclass(Activity.class)).setup().get());
		}
		server.stop();
	}

	private static Activity next(Activity from) {
		// Builds whatever activity the screen started last, loading its class from the intent's
		// component name and passing the intent on.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the screen's replies and pictures arrive, then prints its texts and draws it. */
	private static void show(String name, Activity activity) throws Exception {
		// Thirty rounds of idling and 50 ms sleeps, about 1.5 seconds, let replies and images
		// arriving on other threads be applied before the texts are read.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View decor = activity.getWindow().getDecorView();
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")\n" + AppCase.texts(decor));
		// Draws the whole window decor into a bitmap of its laid-out size; native graphics mode
		// makes the drawing real.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
