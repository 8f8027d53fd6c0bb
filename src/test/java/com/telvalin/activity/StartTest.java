/*
 * Robolectric tests of the start-up path: the splash screen, the guide pages and the four-tab main
 * frame. splash() lets the launch page's delayed step run and returns the activity it started.
 * That is GuideActivity on a first launch, and MainActivity once the guide has been left through
 * its enter button.
 */
package com.telvalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import com.example.telvalin.R;
import com.telvalin.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTabHost;

import java.time.Duration;

public class StartTest extends AppCase {

	private Intent splash() {
		LaunchPageActivity launch = start(LaunchPageActivity.class);
		// Advances the main looper by 3000 ms of virtual time, so work the launch page posts with
		// a delay of up to that length runs now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		return shadowOf(launch).getNextStartedActivity();
	}

	@Test
	public void firstLaunchShowsGuideThenMainFrameWithFourTabs() throws Exception {
		assertEquals(GuideActivity.class.getName(), splash().getComponent().getClassName());
		ActivityController<GuideActivity> c = Robolectric.buildActivity(GuideActivity.class, new Intent()).setup();
		((ViewPager) c.get().findViewById(R.id.guide_view)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		GuideActivity guide = c.recreate().get(); // a rotation: the pages come back from the saved state
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view);
		assertEquals(2, pager.getCurrentItem());
		// Only the pager's attached pages are its children. Clicking whichever enter button is
		// visible among them avoids knowing which child holds page 2.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View enter = pager.getChildAt(i).findViewById(R.id.guide_enter);
			if (enter.getVisibility() == View.VISIBLE) {
				enter.performClick();
			}
		}
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		// Leaving the guide changes the next launch: the splash now goes straight to MainActivity.
		assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());

		MainActivity main = start(MainActivity.class);
		TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
		ShadowTabHost shadow = shadowOf(tabs);
		Class<?>[] order = { HomeActivity.class, RechargeActivity.class, GameCenterActivity.class, MyCenterActivity.class };
		for (int i = 0; i < order.length; i++) {
			// The tab tagged tabN must hold an intent for the activity at index N-1 of order. The
			// spec's content intent is read through its Robolectric shadow.
			assertEquals(order[i].getName(), ((org.robolectric.shadows.ShadowTabHost.ShadowTabSpec) org.robolectric.shadow.api.Shadow.extract(shadow.getSpecByTag("tab" + (i + 1)))).getContentAsIntent().getComponent().getClassName());
		}
	}
}
