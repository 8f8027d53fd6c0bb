/*
 * Checks the game centre's category tiles, the per-type game list with its paging and
 * pull-to-refresh, and what a tile does before data arrives or after a failed or refused load.
 * seed writes a filtered copy of the server seed file to a temp file and points backend.seed at it
 * for the whole class; unseed clears the property. click, next, row, scroll and settle are static
 * helpers that other test classes import as well.
 */
package com.telvalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.telvalin.R;
import com.telvalin.AppCase;
import com.telvalin.adapter.GameCenter_Adapter;
import com.telvalin.adapter.GameListAdapter;
import com.telvalin.entity.Game;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class GameCenterTest extends AppCase {

	/** Seed with no 卡牌游戏 (type 8) and 13 休闲娱乐 (type 3) games. */
	@BeforeClass
	public static void seed() throws Exception {
		List<String> lines = new ArrayList<String>();
		// Drops type-8 game lines (game|id|8|...) and pack lines whose third field is a
		// three-digit number starting with 8.
		for (String l : Files.readAllLines(Paths.get("stubs/server/backend/seed.txt")))
			if (!l.matches("game\\|\\d+\\|8\\|.*|pack\\|\\d+\\|8\\d\\d\\|.*"))
				lines.add(l);
		// Adds games 305 to 313; i = 5 gives game|305|3|休闲5|0|0|1M|95|..., where the eighth field
		// is 100 - i, so 休闲13 shows 87次下载 and 休闲11 shows 89次下载 below.
		for (int i = 5; i <= 13; i++)
			lines.add("game|3" + (i < 10 ? "0" : "") + i + "|3|休闲" + i + "|0|0|1M|" + (100 - i) + "|<p>休闲</p>");
		Path p = Files.createTempFile("seed", ".txt");
		Files.write(p, lines);
		System.setProperty("backend.seed", p.toString());
	}

	@AfterClass
	public static void unseed() {
		System.clearProperty("backend.seed");
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	static Intent next(Activity a) {
		// Returns null when nothing was started, which the tests use to show that a tap did
		// nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	static String alert() {
		// The cast fails if the latest dialog isn't a SweetAlertDialog.
		return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
	}

	/**
	 * The same depth-first, first-match search by exact text as label in CentreCase.
	 */
	static View byText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = byText(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void categoriesOpenGamesListsAndSearch() throws Exception {
		start(MainActivity.class);
		GameCenterActivity center = start(GameCenterActivity.class);
		final ListView list = (ListView) center.findViewById(R.id.listview_gamecenter);
		waitFor(() -> list.getChildCount() == 8);
		// Each tile lists its category name, the more link and its games; the card tile has no
		// games at all.
		assertEquals("动作游戏\n更多 >\n铁拳风暴\n影刃传说\n街头乱斗\n", texts(list.getChildAt(0)));
		assertEquals("休闲娱乐\n更多 >\n水果连连看\n泡泡龙消消\n快乐农场\n跳跳小球\n", texts(list.getChildAt(1)));
		assertEquals("卡牌游戏\n更多 >\n", texts(list.getChildAt(7)));

		click(list.getChildAt(1), R.id.ll_game2);
		Intent i = next(center);
		assertEquals(GameDetialActivity.class.getName(), i.getComponent().getClassName());
		// The second game of the 休闲娱乐 tile opens the detail screen for 302.
		assertEquals("302", i.getStringExtra("gameid"));
		click(center.findViewById(android.R.id.content), R.id.ll_mx);
		i = next(center);
		assertEquals(GameListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2 冒险游戏", i.getStringExtra("gametype") + " " + i.getStringExtra("gamename"));
		click(list.getChildAt(2), R.id.game_more);
		i = next(center);
		assertEquals("5 射击游戏", i.getStringExtra("gametype") + " " + i.getStringExtra("gamename"));
		click(list.getChildAt(7), R.id.game_more);
		// The card category has no games, so more starts nothing and shows the no-more alert
		// instead.
		assertNull(next(center));
		assertEquals("暂无更多", alert());
		click(center.findViewById(android.R.id.content), R.id.ll_kp);
		assertNull(next(center));
		assertEquals("暂无更多", alert());
		byText(center.getWindow().getDecorView(), "搜索游戏").performClick();
		assertEquals(SearchActivity.class.getName(), next(center).getComponent().getClassName());
	}

	@Test
	public void tileBeforeDataOrAfterFailureSaysNoMore() throws Exception {
		start(MainActivity.class);
		GameCenterActivity center;
		synchronized (server) { // the stand-in answers one request at a time: hold its answer back
			center = start(GameCenterActivity.class);
			click(center.findViewById(android.R.id.content), R.id.ll_dz);
			// A tile tapped before the reply arrives must answer with the alert and start nothing.
			assertEquals("暂无更多", alert());
		}
		// With the server stopped, the load fails with the connection alert, and tiles afterwards
		// still say there is no more.
		server.stop();
		center = start(GameCenterActivity.class);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && "连接失败,请检查你的网络设置.".equals(alert()));
		click(center.findViewById(android.R.id.content), R.id.ll_js);
		assertNull(next(center));
		assertEquals("暂无更多", alert());
	}

	static void pull(View list) {
		// Fakes a downward drag from y = 0 to 400 in 50-pixel steps, with event time equal to y,
		// and then releases at 400, so the list starts its pull-down refresh.
		for (int y = 0; y <= 400; y += 50)
			list.dispatchTouchEvent(MotionEvent.obtain(0, y, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 450, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	static void scroll(ListView list, int position) {
		list.setSelection(position);
		settle();
	}

	static void settle() {
		// Runs main-looper tasks that fall due within the next 100 ms of virtual time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * Matches a row on its first text followed by a newline, so a name that is only a prefix of
	 * another name doesn't match.
	 */
	static View row(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).startsWith(name + "\n"))
				return list.getChildAt(i);
		return null;
	}

	@Test
	public void gamesOfOneTypePagedTenAtATime() throws Exception {
		start(MainActivity.class);
		GameCenterActivity center = start(GameCenterActivity.class);
		final ListView tiles = (ListView) center.findViewById(R.id.listview_gamecenter);
		waitFor(() -> tiles.getChildCount() == 8);
		click(center.findViewById(android.R.id.content), R.id.ll_xx);
		GameListActivity games = start(GameListActivity.class, next(center));
		final ListView list = games.mXListView;
		assertEquals("休闲娱乐", ((TextView) games.findViewById(R.id.barTxt)).getText());
		waitFor(() -> list.getAdapter().getCount() == 12); // header, 10 games, footer
		scroll(list, 10);
		byText(list, "查看更多").performClick();
		// Loading more appends the last three type-3 games: 10 + 3 + header + footer = 15.
		waitFor(() -> list.getAdapter().getCount() == 15);
		scroll(list, 13);
		assertTrue(texts(row(list, "休闲13")).startsWith("休闲13\n87次下载\n1M\n"));
		// 休闲11 sits in a recycled row, so badges from that row's earlier game must not remain.
		assertTrue(texts(row(list, "休闲11")).startsWith("休闲11\n89次下载\n")); // no badges left from a reused row
		scroll(list, 0);
		List<Game> page = games.pageGames;
		synchronized (server) { // the refresh reply comes while a frame is laid out: measured before, placed after
			pull(list);
			list.measure(View.MeasureSpec.EXACTLY | list.getWidth(), View.MeasureSpec.EXACTLY | list.getHeight());
		}
		// Polls for up to 10 s until pageGames is replaced, which shows the refresh reply has been
		// handled, then waits briefly before placing the list.
		for (long end = System.currentTimeMillis() + 10000; games.pageGames == page && System.currentTimeMillis() < end;)
			Thread.sleep(5);
		Thread.sleep(100);
		// Completes the frame that was measured before the reply arrived.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		waitFor(() -> list.getAdapter().getCount() == 12 && row(list, "水果连连看") != null);
		// After the refresh the list is back on the first page, and 水果连连看 shows its three badges
		// before download count, size and description.
		assertTrue(texts(row(list, "水果连连看")).startsWith("水果连连看\n新\n礼\n热\n15600次下载\n12.3M\n经典连连看。"));
		row(list, "泡泡龙消消").performClick();
		assertEquals("302", next(games).getStringExtra("gameid"));
	}

	@Test
	public void tilesBoundOutOfOrderOrReusedShowTheirOwnCategory() throws Exception {
		start(MainActivity.class);
		GameCenterActivity center = start(GameCenterActivity.class);
		final ListView list = (ListView) center.findViewById(R.id.listview_gamecenter);
		waitFor(() -> list.getChildCount() == 8);
		// A second adapter over the activity's categories field lets getView be called in any
		// order.
		GameCenter_Adapter tiles = new GameCenter_Adapter(center, ReflectionHelpers.<JSONObject>getField(center, "categories"));
		click(tiles.getView(2, null, list), R.id.game_more); // first bound out of row order
		Intent i = next(center);
		assertEquals("5 射击游戏", i.getStringExtra("gametype") + " " + i.getStringExtra("gamename"));
		// Binds tile 1 first and hands it back as the convertView for tile 0; the extra game row
		// of the four-game tile must not show in the three-game tile.
		View tile = tiles.getView(0, tiles.getView(1, null, list), list); // 休闲娱乐's four games view reused
		assertEquals("动作游戏\n更多 >\n铁拳风暴\n影刃传说\n街头乱斗\n", texts(tile));
	}

	@Test
	public void reusedGameRowShowsOnlyItsOwnBadges() {
		// Row 0 has all three badges and row 1 has none, so reusing row 0's view for row 1 must
		// hide them.
		List<Game> games = JSON.parseArray("[{name:'甲',isnew:'1',ishot:'1',ishavegift:'1',downcount:'1',size:'1M',desc:''},"
				+ "{name:'乙',isnew:'0',ishot:'0',ishavegift:'0',downcount:'2',size:'2M',desc:''}]", Game.class);
		GameListAdapter adapter = new GameListAdapter(RuntimeEnvironment.getApplication(), games, R.layout.gift_cate_item);
		assertTrue(texts(adapter.getView(1, adapter.getView(0, null, null), null)).startsWith("乙\n2次下载\n2M\n"));
	}

	@Test
	public void tileAfterARefusedLoadSaysNoMore() throws Exception {
		// gamehome answers HTTP 200 with status 0, and its msg is shown as the alert.
		server.fail("gamehome", 200, "{\"status\":\"0\",\"msg\":\"系统维护中\"}");
		start(MainActivity.class);
		GameCenterActivity center = start(GameCenterActivity.class);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && "系统维护中".equals(alert()));
		click(center.findViewById(android.R.id.content), R.id.ll_sj);
		assertNull(next(center));
		assertEquals("暂无更多", alert());
	}
}
