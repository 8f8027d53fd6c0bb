/*
 * Tests the gift centre, gift search, a game's pack list, claiming packs, and my gifts against the
 * test server. The helpers find views by exact text, click the nearest clickable ancestor and
 * return the next started intent, and wait for adapter counts or toasts. giftCentre reaches the
 * gift grid through the home banner and waits for the first page, and packs goes on to one game's
 * pack list. Claims need loggedIn first; logout clears both the stored preferences and the cached
 * user, so the next login takes effect.
 */
package com.telvalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.telvalin.R;
import com.garravel.XListView.XListView.MyProgress;
import com.telvalin.AppCase;
import com.telvalin.tools.SharePreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class GiftTest extends AppCase {

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	private static String shown(Activity a) {
		// Runs pending main-looper tasks first, so the text includes replies that have already
		// been posted.
		shadowOf(Looper.getMainLooper()).idle();
		return texts(a.getWindow().getDecorView());
	}

	private static Intent click(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		while (!v.isClickable()) v = (View) v.getParent();
		v.performClick();
		// Returns null when the click started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	private static void waitCount(final android.widget.Adapter ad, final int n) throws Exception {
		waitFor(() -> ad.getCount() == n);
	}

	private static void waitToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static GridView toEnd(GridView g) {
		// Selecting the last position brings the load-more cell into view.
		g.setSelection(g.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		return g;
	}

	private static void scrollEnd(GridView g) {
		// Fires the grid's scroll listener with state 0, the idle state, as if a fling had stopped
		// at the end.
		shadowOf(toEnd(g)).getOnScrollListener().onScrollStateChanged(g, 0);
	}

	private static GridView search(SearchGiftsActivity s, String key) {
		((EditText) s.findViewById(R.id.searchText)).setText(key);
		s.findViewById(R.id.searchBtn).performClick();
		return (GridView) s.findViewById(R.id.gridview);
	}

	private static GiftListActivity giftCentre() throws Exception {
		start(MainActivity.class);
		HomeActivity home = start(HomeActivity.class);
		home.findViewById(R.id.banner_img1).performClick();
		GiftListActivity list = start(GiftListActivity.class, shadowOf(home).getNextStartedActivity());
		// The first page fills 11 grid cells.
		waitCount(((GridView) list.findViewById(R.id.gridview)).getAdapter(), 11);
		return list;
	}

	private static GamepacksListActivity packs(String game) throws Exception {
		GamepacksListActivity g = start(GamepacksListActivity.class, click(giftCentre(), game));
		waitCount(g.mXListView.getAdapter(), 4);
		return g;
	}

	/**
	 * Returns true when a thread's stack shows a Looper loop with GiftDetailActivity or
	 * GamepacksListAdapter on it; the claim test requires that none is left after a refusal.
	 */
	private static boolean claimThreadParked() {
		for (StackTraceElement[] st : Thread.getAllStackTraces().values()) {
			String s = java.util.Arrays.toString(st);
			if (s.contains("Looper.loop(") && (s.contains("GiftDetailActivity") || s.contains("GamepacksListAdapter"))) return true;
		}
		return false;
	}

	private void logout(Context c) throws Exception {
		// Clears the stored login and nulls the static user field in SharePreferencesUtils, so a
		// cached user can't outlive the cleared preferences.
		c.getSharedPreferences("basicUserInfoSharedPerferencesKey", Context.MODE_PRIVATE).edit().clear().commit();
		Field user = SharePreferencesUtils.class.getDeclaredField("user");
		user.setAccessible(true);
		user.set(null, null);
	}

	@Test
	public void giftCentrePagesAllGiftsOpensSearchAndAGamesPacks() throws Exception {
		GiftListActivity list = giftCentre();
		GridView grid = (GridView) list.findViewById(R.id.gridview);
		assertTrue(shown(list).startsWith("返回\n礼包中心\n搜索礼包\n英雄回合\n礼包数：1\n仙境奇缘\n"));
		assertEquals(SearchGiftsActivity.class.getName(), click(list, "搜索礼包").getComponent().getClassName());
		Intent packs = click(list, "铁拳风暴");
		assertEquals(GamepacksListActivity.class.getName(), packs.getComponent().getClassName());
		assertEquals("101", packs.getStringExtra("gameid"));
		assertEquals("铁拳风暴", packs.getStringExtra("gametitle"));
		toEnd(grid);
		click(list, "点击加载更多");
		waitCount(grid.getAdapter(), 13);
		toEnd(grid);
		assertTrue(shown(list).contains("卡牌大师\n礼包数：1\n"));
		// After the last page, the load-more cell is gone.
		assertEquals(null, find(list.getWindow().getDecorView(), "点击加载更多"));
	}

	@Test
	public void searchListsMatchesLoadsMoreAndStartsEachSearchAfresh() throws Exception {
		SearchGiftsActivity s = start(SearchGiftsActivity.class);
		// An empty key is refused with a toast, and the grid stays hidden.
		GridView grid = search(s, "");
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, grid.getVisibility());
		search(s, "礼");
		waitCount(grid.getAdapter(), 11);
		// Searching the same key again restarts at the first page, so the count is 11 again.
		search(s, "礼");
		waitCount(grid.getAdapter(), 11);
		scrollEnd(grid);
		waitCount(grid.getAdapter(), 13);
		// Clearing the search hides the grid.
		s.findViewById(R.id.searchClearBtn).performClick();
		assertEquals(View.GONE, grid.getVisibility());
		search(s, "卡牌");
		waitCount(grid.getAdapter(), 1);
		assertTrue(shown(s).endsWith("搜索\n卡牌大师\n礼包数：1\n"));
		// A new search after paging starts afresh and can page to 13 again.
		search(s, "礼");
		waitCount(grid.getAdapter(), 11);
		scrollEnd(grid);
		waitCount(grid.getAdapter(), 13);
	}

	@Test
	public void failedLoadMoreIsReported() throws Exception {
		GiftListActivity list = giftCentre();
		SearchGiftsActivity s = start(SearchGiftsActivity.class);
		GridView sg = search(s, "礼");
		waitCount(sg.getAdapter(), 11);
		toEnd(sg);
		toEnd((GridView) list.findViewById(R.id.gridview));
		// Stopping the server after both grids show load more makes both next-page requests fail.
		server.stop();
		click(s, "点击加载更多");
		waitToast("出错啦！");
		ShadowToast.reset();
		click(list, "点击加载更多");
		waitToast("出错啦！");
		// The failed grid still ends with its load-more cell, so it can be tapped again.
		assertTrue(shown(list).endsWith("点击加载更多\n"));
	}

	@Test
	public void gamePacksShowUseOfEachPackOnceAndOpenItsDetail() throws Exception {
		loggedIn("13800000004", "abc123");
		GamepacksListActivity g = packs("铁拳风暴");
		assertEquals("铁拳风暴\n下拉刷新\n铁拳风暴新手礼包\n已领取\n领取\n铁拳风暴限量礼包\n已领取\n领取\n", shown(g));
		// Child 0 is the pull header, so child 1 is the first pack row.
		final MyProgress p = (MyProgress) g.mXListView.getChildAt(1).findViewById(R.id.myprogress);
		assertEquals(0, p.getProgress());
		assertEquals(100, p.getMax());
		g.mXListView.getChildAt(1).findViewById(R.id.ll_click).performClick();
		waitToast("领取礼包成功，请到我的礼包查看！");
		// Drags down from y = 10 to 400 at a single timestamp, then releases; the refresh must
		// report the claimed pack as used once.
		long t = SystemClock.uptimeMillis();
		g.mXListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 50; y <= 400; y += 50)
			g.mXListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		g.mXListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
		waitFor(() -> p.getProgress() == 1);
		assertEquals(4, g.mXListView.getAdapter().getCount());
		Intent d = click(g, "铁拳风暴新手礼包");
		assertEquals(GiftDetailActivity.class.getName(), d.getComponent().getClassName());
		// The detail intent carries the pack as JSON with the updated usecount.
		assertTrue(d.getStringExtra("gamepack").contains("\"usecount\":\"1\""));
	}

	@Test
	public void packWithMoreThanHundredCodesUsedShowsItsTrueProgress() throws Exception {
		List<String> lines = new ArrayList<String>();
		for (String l : Files.readAllLines(Paths.get("stubs/server/backend/seed.txt")))
			lines.add(l.startsWith("pack|1|") ? l.replaceAll("\\|100\\|(.*)", "|150|$1|120") : l);
		reseed(lines);
		GamepacksListActivity g = packs("铁拳风暴");
		MyProgress row = (MyProgress) g.mXListView.getChildAt(1).findViewById(R.id.myprogress);
		assertEquals("120/150", row.getProgress() + "/" + row.getMax());
		GiftDetailActivity d = start(GiftDetailActivity.class, click(g, "铁拳风暴新手礼包"));
		MyProgress detail = (MyProgress) d.findViewById(R.id.myprogress);
		assertEquals("120/150", detail.getProgress() + "/" + detail.getMax());
	}

	@Test
	public void claimNeedsLoginHandsOutACodeAndRefusesASoldOutPack() throws Exception {
		GamepacksListActivity g = packs("铁拳风暴");
		GiftDetailActivity d = start(GiftDetailActivity.class, click(g, "铁拳风暴限量礼包"));
		assertEquals("返回\n礼包详情\n铁拳风暴限量礼包\n领取\n有效期：\n2024-03-01 10:00:00~\n2030-12-31 23:59:00\n礼包内容\n钻石x100\n", shown(d));
		// The limited pack has a maximum of 1, so one claim uses it up.
		assertEquals(1, ((MyProgress) d.findViewById(R.id.myprogress)).getMax());
		d.findViewById(R.id.ll_click).performClick();
		// Without a login, the claim stops at a toast.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		loggedIn("13800000001", "abc123");
		d.findViewById(R.id.ll_click).performClick();
		waitToast("领取礼包成功，请到我的礼包查看！");
		logout(d);
		loggedIn("13800000002", "abc123");
		// A second user's claim on the same pack from list row 2 is refused as sold out.
		g.mXListView.getChildAt(2).findViewById(R.id.ll_click).performClick();
		waitToast("礼包已领完");
		// After a short wait, no claim thread may still be looping.
		Thread.sleep(300);
		assertFalse(claimThreadParked());
	}

	@Test
	public void myGiftsFromMyCentreListClaimedCodes() throws Exception {
		loggedIn("13800000003", "abc123");
		GamepacksListActivity g = packs("铁拳风暴");
		g.mXListView.getChildAt(1).findViewById(R.id.ll_click).performClick();
		waitToast("领取礼包成功，请到我的礼包查看！");
		// My gifts is reached from my centre; the code must read pack id 1, a dash and 8 word
		// characters.
		MygiftsActivity m = start(MygiftsActivity.class, click(userInfoApplied(() -> start(MyCenterActivity.class)), "我的礼包"));
		waitFor(() -> shown(m).contains("礼包码"));
		assertTrue(shown(m).matches("(?s).*我的礼包\n.*铁拳风暴新手礼包\n礼包码：1-\\w{8}\n有效期至：2030-12-31 23:59:00\n.*"));
	}

	@Test
	public void refusedOrUnreadableGiftRepliesAreReported() throws Exception {
		GiftListActivity list = giftCentre();
		SearchGiftsActivity s = start(SearchGiftsActivity.class);
		// Both a gift reply with status 0 and a reply that isn't JSON must end in the generic
		// error toast.
		server.fail("gift", 200, "{\"status\":\"0\",\"msg\":\"系统维护\",\"data\":\"\"}");
		search(s, "礼");
		waitToast("出错啦！");
		ShadowToast.reset();
		server.fail("gift", 200, "系统维护");
		toEnd((GridView) list.findViewById(R.id.gridview));
		click(list, "点击加载更多");
		waitToast("出错啦！");
	}

	@Test
	public void myGiftsRefreshedToNoGiftsDropsTheShownRows() throws Exception {
		loggedIn("13800000005", "abc123");
		GamepacksListActivity g = packs("铁拳风暴");
		g.mXListView.getChildAt(1).findViewById(R.id.ll_click).performClick();
		waitToast("领取礼包成功，请到我的礼包查看！");
		MygiftsActivity m = start(MygiftsActivity.class);
		waitFor(() -> shown(m).contains("礼包码"));
		// The refresh returns an empty data list; the message view shows, and after relayout the
		// old rows must be gone.
		server.fail("giftlistvalue", 200, "{\"status\":\"1\",\"msg\":\"\",\"data\":[]}");
		m.requestData();
		waitFor(() -> m.tv_message.getVisibility() == View.VISIBLE);
		m.mXListView.requestLayout();
		assertFalse(shown(m).contains("礼包码"));
	}

	@Test
	public void gamePacksRefusedOrEmptyStopLoading() throws Exception {
		Intent i = new Intent().putExtra("gameid", "101").putExtra("gametitle", "铁拳风暴");
		// A refusal shows the server's msg in tv_message, and an empty list shows tv_message too.
		server.fail("giftbygameid", 200, "{\"status\":\"0\",\"msg\":\"游戏不存在\",\"data\":[]}");
		GamepacksListActivity refused = start(GamepacksListActivity.class, i);
		waitFor(() -> "游戏不存在".equals(refused.tv_message.getText().toString()) && refused.tv_message.isShown());
		server.fail("giftbygameid", 200, "{\"status\":\"1\",\"msg\":\"\",\"data\":[]}");
		GamepacksListActivity empty = start(GamepacksListActivity.class, i);
		waitFor(() -> empty.tv_message.isShown());
	}

	@Test
	public void failedNextSearchPageIsAskedForAgain() throws Exception {
		SearchGiftsActivity s = start(SearchGiftsActivity.class);
		GridView grid = search(s, "礼");
		waitCount(grid.getAdapter(), 11);
		toEnd(grid);
		server.stop();
		click(s, "点击加载更多");
		waitToast("出错啦！");
		// Once the server is back, the same load-more tap fetches the failed page again and
		// reaches 13.
		startBackend();
		toEnd(grid);
		click(s, "点击加载更多");
		waitCount(grid.getAdapter(), 13);
	}
}
