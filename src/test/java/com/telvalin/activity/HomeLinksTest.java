/*
 * Drives the home screen's header, link icons, search, messages and web page under Robolectric,
 * and checks where each tap leads. The click helper walks the window's view tree depth-first and
 * taps the first visible TextView whose text matches. The HomeTest helpers start the home screen
 * after the main frame, fetch live header rows and read which activity a tap queued. Served data
 * arrives asynchronously, so every read of it is preceded by a wait.
 */
package com.telvalin.activity;

import static com.telvalin.activity.HomeTest.head;
import static com.telvalin.activity.HomeTest.home;
import static com.telvalin.activity.HomeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.telvalin.R;
import com.garravel.XListView.XListView.MyWebView;
import com.garravel.XListView.XListView.MyWebViewJsObject;
import com.telvalin.AppCase;
import com.telvalin.tools.SharePreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeLinksTest extends AppCase {

	/** Clicks the visible view under root that shows the text. */
	private static void click(View root, String text) {
		// The assertion message is the searched text, so a failure names the label that could not
		// be tapped.
		assertTrue(text, find(root, text));
	}

	private static boolean find(View view, String text) {
		// A match returns performClick's result, which is false when the view has no click
		// listener; the parent loop then goes on to later siblings, so another view with the same
		// text can still take the click. Visibility is tested on the matching view only, not on
		// its ancestors.
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (find(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static View content(Activity a) {
		return a.getWindow().getDecorView();
	}

	@Test
	public void headerShowsLogoOrAvatarAndLeadsToLoginOrMyCentre() throws Exception {
		// MainActivity is started first because the avatar click reads its static mTabHost. The
		// home screen is built through a controller so that it can be paused and resumed.
		start(MainActivity.class);
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		View avatar = home.findViewById(R.id.user_header), logo = home.findViewById(R.id.home_logo);
		assertEquals(View.GONE, avatar.getVisibility());
		logo.performClick();
		next(home, LoginActivity.class);
		loggedIn("13800000001", "abc123");
		// The header is checked again only after a resume, which is where the test expects the new
		// login state to show.
		controller.pause().resume();
		assertEquals(View.VISIBLE, avatar.getVisibility());
		assertEquals(View.GONE, logo.getVisibility());
		avatar.performClick();
		// The avatar switches tabs rather than starting an activity, hence the empty
		// started-activity queue.
		assertEquals(3, MainActivity.mTabHost.getCurrentTab());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void searchShowsHotWordsListsMatchesAndRefusesAnEmptyKeyword() throws Exception {
		final HomeActivity home = home();
		// The keyword flow checked below must begin with the stored hot words, so they have to be
		// stored before search opens.
		waitFor(() -> !SharePreferencesUtils.getkeywords(home).isEmpty());
		click(content(home), "搜索游戏");
		SearchActivity search = start(SearchActivity.class, next(home, SearchActivity.class));
		final GridView grid = (GridView) search.findViewById(R.id.search_grid);
		click(content(search), "搜索");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(search.findViewById(R.id.keywordsflow)).startsWith("水果连连看\n铁拳风暴\n"));
		click(search.findViewById(R.id.keywordsflow), "水果连连看");
		waitFor(() -> grid.getAdapter().getCount() == 1);
		((EditText) search.findViewById(R.id.search_text)).setText("卡牌");
		click(content(search), "搜索");
		waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals("卡牌大师\n", texts(grid.getAdapter().getView(0, null, grid)));
		// The clicked view is passed as null, so the item listener must work from the position
		// alone; position 1 is the second match.
		grid.performItemClick(null, 1, 1);
		assertEquals("802", next(search, GameDetialActivity.class).getStringExtra("gameid"));
	}

	@Test
	public void linkIconsOpenTheirScreensAndMessagesAreListedMarkedAndOpened() throws Exception {
		loggedIn("13800000002", "abc123");
		HomeActivity home = home();
		View links = head(home, 1);
		click(links, "我的游戏");
		next(home, MyGameActivity.class);
		click(links, "礼包");
		next(home, GiftListActivity.class);
		click(links, "积分");
		next(home, MyCreditActivity.class);
		click(links, "充值");
		assertEquals(1, MainActivity.mTabHost.getCurrentTab());
		links.findViewById(R.id.banner_img4).performClick();
		Intent open = next(home, MessageActivity.class);
		// The same intent opens the messages twice. The hint dot is VISIBLE before the row is
		// first opened and INVISIBLE on the second visit, so a read message must be remembered
		// beyond one activity instance.
		for (int visit = 0; visit < 2; visit++) {
			MessageActivity messages = start(MessageActivity.class, open);
			final ListView list = (ListView) messages.findViewById(R.id.message_list);
			waitFor(() -> list.getAdapter().getCount() == 1);
			View row = list.getAdapter().getView(0, null, list);
			assertTrue(texts(row).startsWith("欢迎来到游戏中心，注册领取新手礼包\n2024-01-01 10:00\n"));
			assertEquals(visit == 0 ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.mes_hint).getVisibility());
			row.performClick();
			assertEquals(server.base() + "page/welcome.html", next(messages, WebViewActivity.class).getStringExtra("url"));
			click(content(messages), "返回");
			assertTrue(messages.isFinishing());
		}
	}

	@Test
	public void webViewShowsTitleLoadsUrlWithScriptBridgeAndBackCloses() throws Exception {
		HomeActivity home = home();
		final TextView marquee = (TextView) head(home, 1).findViewById(R.id.banner_marqueetv);
		// The marquee text comes from a served reply, so it stays empty until that reply has been
		// drawn.
		waitFor(() -> marquee.getText().length() > 0);
		marquee.performClick();
		Intent open = next(home, WebViewActivity.class);
		WebViewActivity web = start(WebViewActivity.class, open);
		assertEquals("欢迎来到游戏中心，注册领取新手礼包", ((TextView) web.findViewById(R.id.web_title)).getText().toString());
		MyWebView view = (MyWebView) web.findViewById(R.id.webview);
		assertEquals(server.base() + "page/welcome.html", shadowOf(view).getLastLoadedUrl());
		((MyWebViewJsObject) shadowOf(view).getJavascriptInterface("telvalin")).finish();
		assertTrue(web.isFinishing());
		WebViewActivity again = start(WebViewActivity.class, open);
		click(content(again), "返回");
		assertTrue(again.isFinishing());
	}

	@Test
	public void pageScriptShowsDialogFromBridgeThread() throws Exception {
		WebViewActivity web = start(WebViewActivity.class, new Intent().putExtra("url", server.base() + "page/welcome.html"));
		final MyWebViewJsObject js = (MyWebViewJsObject) shadowOf((MyWebView) web.findViewById(R.id.webview)).getJavascriptInterface("telvalin");
		// A page script calls the bridge off the main thread. The join makes sure the call has
		// returned, and the wait then allows for the dialog appearing later.
		Thread bridge = new Thread(() -> js.showDialog("领取成功"));
		bridge.start();
		bridge.join();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("领取成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
