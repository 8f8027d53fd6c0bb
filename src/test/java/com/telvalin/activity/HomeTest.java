/*
 * Exercises the main frame and home screen against served backend data: hot-word storage, tabs,
 * the header rows, paging and pull-to-refresh, empty and failed replies, the update offer, and two
 * adapters in isolation. The static helpers home, head, rows and next are shared with
 * HomeLinksTest. home returns once the first page and the gallery are in place. head fetches a
 * live header row, rows counts data items, and next checks which activity a tap queued. Several
 * tests change the server's answers with fail or reseed, or stop and restart it, before the screen
 * starts.
 */
package com.telvalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.example.telvalin.R;
import com.garravel.XListView.XListView.XListView;
import com.telvalin.AppCase;
import com.telvalin.adapter.UserVipAdapter;
import com.telvalin.entity.Column;
import com.telvalin.entity.Game;
import com.telvalin.entity.UserVipOrder;
import com.telvalin.fragment.ActFragment;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

public class HomeTest extends AppCase {

	/**
	 * MainActivity goes first because tab-switching taps use its static mTabHost. The screen
	 * counts as ready when there are 10 data rows and the gallery in header row 1 has children.
	 */
	static HomeActivity home() throws Exception {
		start(MainActivity.class);
		final HomeActivity home = start(HomeActivity.class);
		waitFor(() -> rows(home) == 10 && ((ViewGroup) head(home, 1).findViewById(R.id.id_gallery)).getChildCount() > 0);
		return home;
	}

	/**
	 * For header positions, HeaderViewListAdapter hands back the header view object itself, so
	 * taps on the result reach the activity. Row 1 holds banners, marquee, gallery and links; 2
	 * holds new games; 3 holds gifts; 4 holds the body picture and VIP list.
	 */
	static View head(HomeActivity home, int i) {
		return home.mXListView.getAdapter().getView(i, null, home.mXListView);
	}

	/**
	 * The adapter counts headers and footers too, so they are subtracted; after the first page
	 * this gives 10.
	 */
	static int rows(HomeActivity home) {
		ListView lv = home.mXListView;
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call checks the next queued
	 * start in order.
	 */
	static Intent next(Activity from, Class<?> to) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * The footer is the last adapter position, and its first child is the label whose click asks
	 * for the next page.
	 */
	private static TextView footer(XListView lv) {
		return (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
	}

	/**
	 * Data rows start after the header views, so row 10 is the first game of the second page.
	 */
	private static String game(XListView lv, int row) {
		return ((Game) lv.getAdapter().getItem(lv.getHeaderViewsCount() + row)).getName();
	}

	private static ViewPager banners(HomeActivity home) {
		return (ViewPager) ((ViewGroup) head(home, 1).findViewById(R.id.banner_rhv)).getChildAt(0);
	}

	/**
	 * The new server may have a different base address, so Tools.SERVICE_IP is pointed at it for
	 * the app's later requests.
	 */
	private void restartServer() throws Exception {
		server = BackendServer.start(0);
		Tools.SERVICE_IP = server.base();
	}

	@Test
	public void mainFrameStoresHotWordsSwitchesTabsAndAsksBeforeExit() throws Exception {
		final MainActivity main = start(MainActivity.class);
		// The hot words are kept as one comma-joined string, so ten parts means the reply has been
		// stored.
		waitFor(() -> SharePreferencesUtils.getkeywords(main).split(",").length == 10);
		assertTrue(SharePreferencesUtils.getkeywords(main).startsWith("水果连连看,铁拳风暴,仙境奇缘,"));
		int[] radios = { R.id.radio_button2, R.id.radio_button3, R.id.radio_button4, R.id.radio_button1 };
		int[] tabs = { 1, 2, 3, 0 };
		for (int i = 0; i < radios.length; i++) {
			main.findViewById(radios[i]).performClick();
			assertEquals(tabs[i], MainActivity.mTabHost.getCurrentTab());
		}
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回退出应用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeShowsServedDataEachItemOpensItsScreenAndSameVersionOffersNoUpdate() throws Exception {
		final HomeActivity home = home();
		String page = server.base() + "page/";
		ViewPager pager = banners(home);
		assertEquals(2, pager.getAdapter().getCount());
		pager.getChildAt(0).performClick();
		assertEquals(page + "banner1.html", next(home, WebViewActivity.class).getStringExtra("url"));
		final TextView marquee = (TextView) head(home, 1).findViewById(R.id.banner_marqueetv);
		waitFor(() -> marquee.getText().length() > 0);
		marquee.performClick();
		Intent web = next(home, WebViewActivity.class);
		assertEquals(page + "welcome.html", web.getStringExtra("url"));
		assertEquals("欢迎来到游戏中心，注册领取新手礼包", web.getStringExtra("title"));
		LinearLayout gallery = (LinearLayout) head(home, 1).findViewById(R.id.id_gallery);
		assertEquals("铁拳风暴\n迷雾岛探险\n水果连连看\n仙境奇缘\n火线突击\n王国守卫\n卡牌大师\n", texts(gallery));
		gallery.getChildAt(1).performClick();
		assertEquals("201", next(home, GameDetialActivity.class).getStringExtra("gameid"));
		ListView newgames = (ListView) head(home, 2).findViewById(R.id.home_game_lv);
		assertEquals(9, newgames.getAdapter().getCount());
		newgames.getAdapter().getView(3, null, newgames).performClick();
		assertEquals("304", next(home, GameDetialActivity.class).getStringExtra("gameid"));
		head(home, 2).findViewById(R.id.home_game_llo).performClick();
		assertEquals(2, MainActivity.mTabHost.getCurrentTab());
		ListView gifts = (ListView) head(home, 3).findViewById(R.id.home_gift_lv);
		assertTrue(texts(gifts.getAdapter().getView(0, null, gifts)).contains("铁拳风暴新手礼包"));
		head(home, 3).findViewById(R.id.home_gift_llo).performClick();
		next(home, GiftListActivity.class);
		head(home, 4).findViewById(R.id.home_img).performClick();
		assertEquals(page + "body.html", next(home, WebViewActivity.class).getStringExtra("url"));
		ListView vips = (ListView) head(home, 4).findViewById(R.id.home_usr_lv);
		assertTrue(texts(vips.getAdapter().getView(0, null, vips)).contains("星河"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void gameListPagesUntilShortPageAndRefreshShowsEachItemOnce() throws Exception {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		final HomeActivity home = home();
		XListView lv = home.mXListView;
		// Each footer click adds one page. 10 becomes 20, and the third page has only 3 games,
		// giving 23 and hiding the footer.
		footer(lv).performClick();
		waitFor(() -> rows(home) == 20);
		assertEquals("仙境奇缘", game(lv, 10));
		footer(lv).performClick();
		waitFor(() -> rows(home) == 23);
		assertEquals(View.GONE, footer(lv).getVisibility());
		final ViewPager pager = banners(home);
		final Object shown = pager.getAdapter();
		// A press at y 0, dragged to y 400 and released, pulls the list down far enough to start a
		// refresh; the banner adapter's identity tells when the refresh has been drawn.
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 400, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400, 0));
		// After the refresh the list must hold only the first page again, with 2 banners and 7
		// gallery games, not doubled.
		waitFor(() -> rows(home) == 10 && pager.getAdapter() != shown);
		assertEquals("铁拳风暴", game(lv, 0));
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(7, ((ViewGroup) head(home, 1).findViewById(R.id.id_gallery)).getChildCount());
	}

	@Test
	public void emptyAnswerShowsNoDataImage() throws Exception {
		List<String> seed = new ArrayList<String>();
		// The relative path resolves against the working directory. Dropping game| and pack| lines
		// leaves the server without those records.
		for (String line : Files.readAllLines(Paths.get("stubs/server/backend/seed.txt"))) {
			if (!line.startsWith("game|") && !line.startsWith("pack|")) {
				seed.add(line);
			}
		}
		reseed(seed);
		start(MainActivity.class);
		final HomeActivity home = start(HomeActivity.class);
		final ImageView image = (ImageView) home.findViewById(R.id.other_img);
		// With no games, the downloading frame shows R.drawable.non, and its message is neither
		// clickable nor a retry.
		waitFor(() -> image.getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.non, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, home.frame_dataDownloading.getVisibility());
		assertFalse(home.tv_message.isClickable());
		assertFalse(texts(home.frame_dataDownloading).contains("重试"));
		// The home data reply (banners and the rest) is drawn before the case ends, not in the next one.
		waitFor(() -> banners(home).getAdapter() != null);
	}

	@Test
	public void networkFailureShowsRetryViewAndALaterPageIsNotSkipped() throws Exception {
		// With the server stopped before the screen starts, the first page fails, and the frame
		// shows the wifi image with a clickable retry message.
		server.stop();
		start(MainActivity.class);
		final HomeActivity home = start(HomeActivity.class);
		final ImageView image = (ImageView) home.findViewById(R.id.other_img);
		waitFor(() -> image.getVisibility() == View.VISIBLE && home.tv_message.isClickable());
		assertEquals(R.drawable.wifi, shadowOf(image.getDrawable()).getCreatedFromResId());
		restartServer();
		home.tv_message.performClick();
		waitFor(() -> rows(home) == 10 && home.frame_dataDownloading.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, home.mXListView.getVisibility());
		// A later page that fails must not advance the page count. Once the server is back, the
		// same footer click loads rows 11 to 20, whose first game is again 仙境奇缘.
		server.stop();
		footer(home.mXListView).performClick();
		waitFor(() -> "网络异常,请检查你的网络,然后点击重试!".equals(ShadowToast.getTextOfLatestToast()));
		restartServer();
		footer(home.mXListView).performClick();
		waitFor(() -> rows(home) == 20);
		assertEquals("仙境奇缘", game(home.mXListView, 10));
	}

	@Test
	public void newVersionIsOfferedAndTheDownloadedApkFailsTheSignatureCheck() throws Exception {
		server.setVersion("2.0");
		HomeActivity home = home();
		SweetAlertDialog offer = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("发现新版本", offer.getTitleText());
		assertTrue(offer.getContentText().startsWith("最新版本：2.0\n"));
		assertTrue(offer.getContentText().endsWith("\n1.优化下载速度\n2.修复已知问题"));
		// Confirming downloads with a progress dialog, which must reach its maximum and close. The
		// file must fail the signature check: none is left on external storage and no installer is
		// started.
		offer.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitFor(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(progress.getMax() > 0);
		assertEquals(progress.getMax(), progress.getProgress());
		assertFalse(progress.isShowing());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "telvalin.apk").exists());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void vipRowReusedFromTopThreeLosesItsColours() {
		List<UserVipOrder> orders = JSON.parseArray("[{vipgradle:'5'},{vipgradle:'3'},{vipgradle:'1'},{vipgradle:'1'}]", UserVipOrder.class);
		UserVipAdapter adapter = new UserVipAdapter(RuntimeEnvironment.getApplication(), orders);
		// The view made for top-three position 0 is passed back as the recycled view for position
		// 3. The adapter must therefore reset the rank colour to #333333 and the background to
		// transparent.
		TextView rank = (TextView) adapter.getView(3, adapter.getView(0, null, null), null).findViewById(R.id.user_position);
		assertEquals("4", rank.getText().toString());
		assertEquals(Color.parseColor("#333333"), rank.getCurrentTextColor());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) rank.getBackground()).getColor());
	}

	@Test
	public void hotGamesFragmentListsItsPair() throws Exception {
		final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ActFragment(1, host, host)).commit();
		waitFor(() -> host.findViewById(R.id.listview) != null && ((ListView) host.findViewById(R.id.listview)).getAdapter() != null);
		ListView list = (ListView) host.findViewById(R.id.listview);
		assertEquals("仙境奇缘 火线突击", ((Game) list.getAdapter().getItem(0)).getName() + " " + ((Game) list.getAdapter().getItem(1)).getName());
	}

	@Test
	public void keywordReplyWithoutWordsStoresNothingAndARefusalIsRecorded() throws Exception {
		// Exceptions that no thread handles are captured instead of ending the run, and the
		// previous default handler is restored in finally.
		final Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		try {
			server.fail("searchkey", 200, "{\"status\":\"1\",\"msg\":\"\",\"data\":[]}");
			final MainActivity empty;
			final List<Column> before;
			synchronized (server) { // the stand-in answers one request at a time: hold its answer back
				empty = start(MainActivity.class);
				// list is read while the server is held, so before predates the reply, and the
				// wait sees the reply replace it.
				before = empty.list;
			}
			waitFor(() -> empty.list != before);
			// Status 0 is a refusal, and its msg must end up in data without a crash; neither
			// reply may store any keywords.
			server.fail("searchkey", 200, "{\"status\":\"0\",\"msg\":\"暂无热词\"}");
			final MainActivity refused = start(MainActivity.class);
			waitFor(() -> "暂无热词".equals(refused.data));
			assertNull(crash[0]);
			assertEquals("", SharePreferencesUtils.getkeywords(empty));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(was);
		}
	}

	@Test
	public void emptyListsLeaveTheHomeUpAndARefreshKeepsTheListInStep() throws Exception {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// An empty message reply and a home reply with one banner and every list empty must still
		// leave the header rows built.
		server.fail("getmsg", 200, "{\"status\":\"1\",\"msg\":\"\",\"data\":[]}");
		server.fail("homedata", 200, "{\"status\":\"1\",\"msg\":\"\",\"data\":{\"homeHeadpic\":[{\"pic_url\":\"" + server.base()
				+ "img/b.png\",\"redirect_url\":\"\"}],\"homeLinkIco\":[],\"hotgame\":[],\"hotGift\":[],\"userVipOrder\":[],"
				+ "\"bodypic\":[],\"newpak\":[],\"newgame\":[]}}");
		start(MainActivity.class);
		final HomeActivity home = start(HomeActivity.class);
		waitFor(() -> rows(home) == 10 && home.uservipadapter != null);
		// The pause and settle let late replies finish drawing before the marquee is read; the
		// empty message reply leaves it blank.
		Thread.sleep(300);
		GameCenterTest.settle();
		assertEquals(0, ((TextView) head(home, 1).findViewById(R.id.banner_marqueetv)).getText().length());
		XListView lv = home.mXListView;
		List<Game> page = home.pageGames;
		synchronized (server) { // the refresh reply comes while a frame is laid out: measured before, placed after
			lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 400, 0));
			lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400, 0));
			lv.measure(View.MeasureSpec.EXACTLY | lv.getWidth(), View.MeasureSpec.EXACTLY | lv.getHeight());
		}
		// Polls for up to ten seconds until the refresh replaces pageGames. The layout that was
		// measured beforehand is then finished with the new data and must show 10 rows.
		for (long end = System.currentTimeMillis() + 10000; home.pageGames == page && System.currentTimeMillis() < end;)
			Thread.sleep(5);
		Thread.sleep(100);
		lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
		waitFor(() -> rows(home) == 10 && home.pageGames != page);
	}
}
