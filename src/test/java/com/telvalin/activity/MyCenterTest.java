/*
 * Checks the personal centre logged out and logged in, using AccountCase's helpers to tap rows by
 * text and read which screen opened or what was answered.
 */
package com.telvalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import QuadaRa.CallBackListener;

import com.example.telvalin.SelfSign;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class MyCenterTest extends AccountCase {

	@Test
	public void loggedOutOffersLoginAndRefusesUserScreens() throws Exception {
		MyCenterActivity center = myCenter();
		click(center, "点击登录");
		opened(center, LoginActivity.class);
		// Both rows refuse with the login prompt and start no screen.
		for (String row : new String[] { "我的礼包", "个性签名" }) {
			assertEquals("请登录！", answer(center, row));
			assertEquals(null, shadowOf(center).getNextStartedActivity());
		}
	}

	@Test
	public void loggedInShowsRefreshedUserAndOpensItsScreens() throws Exception {
		loggedIn("13800000001", "pw1");
		final String[] done = new String[1];
		// The signature is saved through the request first and its callback awaited, so the centre
		// opened afterwards must show the refreshed value.
		SelfSign.getInstance().post(RuntimeEnvironment.getApplication(), "13800000001", "天天向上", new CallBackListener() {
			public void onResult(int code, String result) {
				done[0] = result;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0] != null;
			}
		});
		final MyCenterActivity center = myCenter();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(center.getWindow().getDecorView()).contains("天天向上");
			}
		});
		assertTrue(texts(center.getWindow().getDecorView()).contains("13800000001\n普通会员\n天天向上\n余额：0\n"));
		// screens[i] is the activity that rows[i] must open, so the two arrays have to stay in the
		// same order.
		@SuppressWarnings("unchecked") Class<? extends android.app.Activity>[] screens = new Class[] { MyGameActivity.class, MygiftsActivity.class, MyCreditActivity.class, VipBenefitsActivity.class,
				MessageActivity.class, SafeActivity.class, CustomServiceActivity.class, SetActivity.class };
		String[] rows = { "我的游戏", "我的礼包", "我的积分", "VIP特权", "消息中心", "账户安全", "客服", "设置" };
		for (int i = 0; i < rows.length; i++) {
			click(center, rows[i]);
			opened(center, screens[i]);
		}
		click(center, "个性签名");
		// The signature screen receives the current signature as the selfsign extra.
		assertEquals("天天向上", opened(center, SelfSignActivity.class).getIntent().getStringExtra("selfsign"));
		click(center, "充值");
		// Recharge switches the main frame to tab 1 rather than opening a screen.
		assertEquals(1, MainActivity.mTabHost.getCurrentTab());
	}
}
