/*
 * Checks the game detail screen: its header fields and download label, the tabs that switch
 * between the screenshot gallery and the walkthrough list, the full-screen image pager, similar
 * games, and the toasts for a missing game, a failed connection or a refused load. detail starts
 * the screen straight from a gameid extra, and DownloadTest reuses it.
 */
package com.telvalin.activity;

import static com.telvalin.activity.GameCenterTest.click;
import static com.telvalin.activity.GameCenterTest.next;
import static com.telvalin.activity.GameCenterTest.row;
import static com.telvalin.activity.GameCenterTest.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.telvalin.R;
import com.telvalin.AppCase;
import com.telvalin.adapter.GameDetail_Adapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GameDetailTest extends AppCase {

	static GameDetialActivity detail(String gameid) {
		return start(GameDetialActivity.class, new Intent().putExtra("gameid", gameid));
	}

	static String text(GameDetialActivity d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsGameShotsWalkthroughAndSimilarGames() throws Exception {
		start(MainActivity.class);
		GameCenterActivity center = start(GameCenterActivity.class);
		final ListView games = (ListView) center.findViewById(R.id.listview_gamecenter);
		waitFor(() -> games.getChildCount() == 8);
		click(games.getChildAt(0), R.id.ll_game1);
		final GameDetialActivity d = start(GameDetialActivity.class, next(center));
		waitFor(() -> text(d, R.id.game_name).length() > 0);
		// Joins four fields into one string so that one assertion covers them all.
		assertEquals("铁拳风暴 12800 动作游戏 35.2M 立即下载", text(d, R.id.game_name) + " " + text(d, R.id.game_downcount) + " "
				+ text(d, R.id.game_type_size) + " " + text(d, R.id.progressbutton_download));
		assertTrue(text(d, R.id.game_brief).startsWith("街头格斗，连招爽快。"));
		View shots = d.findViewById(R.id.gamedetail_scrollview), walk = d.findViewById(R.id.game_wlaklist);
		// The game_wlaklist walkthrough list is hidden until the btn_new tab is tapped, and the
		// shots hide when it shows.
		assertEquals(View.GONE, walk.getVisibility());
		d.findViewById(R.id.btn_new).performClick();
		settle();
		assertEquals(View.GONE, shots.getVisibility());
		ListView walks = (ListView) walk;
		assertEquals("1\n铁拳风暴新手攻略\n", texts(walks.getChildAt(0)));
		walks.getChildAt(0).performClick();
		Intent web = next(d);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// A walkthrough row opens the web view with the guide URL under the server base and the
		// guide's title.
		assertEquals(server.base() + "page/guide101.html 铁拳风暴新手攻略", web.getStringExtra("url") + " " + web.getStringExtra("title"));
		d.findViewById(R.id.btn_like).performClick();
		assertEquals(View.VISIBLE, shots.getVisibility());
		assertEquals(View.GONE, walk.getVisibility());

		LinearLayout gallery = (LinearLayout) d.findViewById(R.id.id_gallery);
		assertEquals(2, gallery.getChildCount());
		gallery.getChildAt(1).performClick();
		Intent pics = next(d);
		String[] urls = { server.base() + "img/shot101a.png", server.base() + "img/shot101b.png" };
		// Tapping the second shot passes both shot URLs, in order.
		assertArrayEquals(urls, pics.getStringArrayExtra("piclist"));
		GameImagesActivity images = start(GameImagesActivity.class, pics);
		ViewPager pager = (ViewPager) images.findViewById(R.id.images_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		pager.setCurrentItem(1);
		// Tapping a page finishes the image viewer.
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		assertTrue(images.isFinishing());

		ListView similar = (ListView) d.findViewById(R.id.game_similar);
		assertEquals(2, similar.getAdapter().getCount());
		row(similar, "街头乱斗").performClick();
		// A similar-game row opens the detail screen of that game.
		assertEquals("103", next(d).getStringExtra("gameid"));
	}

	@Test
	public void failedLoadTellsTheUser() throws Exception {
		detail("999");
		// The toast carries the server's message for an unknown game id.
		waitFor(() -> "游戏不存在".equals(ShadowToast.getTextOfLatestToast()));
		server.stop();
		detail("101");
		// With the server stopped, the connection-failure toast appears instead.
		waitFor(() -> "连接失败,请检查你的网络设置.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void detailTabsKeepTheNewTabSelectedOnRebind() throws Exception {
		GameDetialActivity d = detail("101");
		GameDetail_Adapter adapter = new GameDetail_Adapter(d, JSON.parseObject("{'游戏详细信息':[]}"), d);
		View row = adapter.getView(0, null, null);
		// After btn_new is tapped, rebinding the same row must keep btn_new orange and btn_like
		// black.
		row.findViewById(R.id.btn_new).performClick();
		row = adapter.getView(0, row, null); // the rebind that notifyDataSetChanged asks for
		assertEquals(Color.BLACK, ((Button) row.findViewById(R.id.btn_like)).getCurrentTextColor());
		assertEquals(Color.parseColor("#ff9900"), ((Button) row.findViewById(R.id.btn_new)).getCurrentTextColor());
	}

	@Test
	public void refusedLoadWithNoDataTellsTheUser() throws Exception {
		// gamedetails answers status 0 with no data, and its msg must reach the user as a toast.
		server.fail("gamedetails", 200, "{\"status\":\"0\",\"msg\":\"游戏已下架\"}");
		detail("101");
		waitFor(() -> "游戏已下架".equals(ShadowToast.getTextOfLatestToast()));
	}
}
