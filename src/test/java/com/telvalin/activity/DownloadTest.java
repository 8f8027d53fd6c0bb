/*
 * Drives game downloads end to end against the test server. A detail button or list-row button
 * starts a download, and the button text tracks progress. When a download finishes, the app starts
 * a package-installer VIEW intent; installer() checks that its file is the download manager's
 * target and has the same length as the served file. installed() then registers a launcher
 * activity, so the button offers to launch the game. The DownloadManager is global and shared
 * across tests, so noTasks empties it before each test.
 */
package com.telvalin.activity;

import static com.telvalin.activity.GameCenterTest.click;
import static com.telvalin.activity.GameCenterTest.next;
import static com.telvalin.activity.GameCenterTest.row;
import static com.telvalin.activity.GameCenterTest.scroll;
import static com.telvalin.activity.GameCenterTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.telvalin.R;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.telvalin.AppCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

public class DownloadTest extends AppCase {
	/**
	 * This is the exact toast expected when a download starts off Wi-Fi. The list test never calls
	 * wifi(), so its first tap shows this toast, while the detail test calls wifi() and asserts
	 * that no toast appears.
	 */
	static final String WARNING = "当前使用移动数据网络(3g/4g)下载,会消耗相应流量,建议连接WIFI后下载其它游戏.";
	/**
	 * The single manager from DownloadService, used by the app and by every test in this class.
	 */
	final DownloadManager downloads = DownloadService.getDownloadManager();

	@Before
	public void noTasks() {
		// Iterates over a copy because removeTask changes the collection being walked.
		for (DownloadInfo info : new ArrayList<DownloadInfo>(downloads.getAllTask()))
			downloads.removeTask(info.getUrl());
	}

	static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports the active network as connected Wi-Fi; without this, a download start shows
		// WARNING.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The next installer the app starts; its APK must be the task's file, as long as the served one. */
	File installer() throws Exception {
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Downloads finish on other threads, so this polls until an activity start is queued and
		// then consumes it.
		waitFor(() -> app.peekNextStartedActivity() != null);
		Intent i = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", i.getAction() + " " + i.getType());
		File apk = new File(i.getData().getPath());
		// Rebuilds the task key from the file name; for example, game101.apk gives base +
		// files/game101.apk, the URL that getDownloadInfo is looked up by.
		String url = server.base() + "files/" + apk.getName();
		assertEquals(downloads.getDownloadInfo(url).getTargetPath(), apk.getPath());
		// Fetches the served file again and compares byte counts, so a truncated download fails
		// here.
		assertEquals(new URL(url).openStream().readAllBytes().length, apk.length());
		return apk;
	}

	/** The system installed the game's package, with a launcher activity. */
	static void installed(String pkg) throws Exception {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// The component is pkg + .Main; the launch check below expects exactly this component.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
	}

	/**
	 * Like installer(), but returns whatever activity is started next, without checking it.
	 */
	Intent started() throws Exception {
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		waitFor(() -> app.peekNextStartedActivity() != null);
		return app.getNextStartedActivity();
	}

	static TextView button(View row) {
		return (TextView) row.findViewById(R.id.progressbutton);
	}

	@Test
	public void detailDownloadsOnWifiThenOffersInstall() throws Exception {
		wifi();
		final GameDetialActivity d = GameDetailTest.detail("101");
		final TextView b = (TextView) d.findViewById(R.id.progressbutton_download);
		// Waits for both the download label and a click listener, so the click isn't made on an
		// unwired button.
		waitFor(() -> "立即下载".equals(b.getText().toString()) && b.hasOnClickListeners());
		synchronized (server) { // the stand-in answers one request at a time: the download stays running
			b.performClick();
			waitFor(() -> "0.0%".equals(b.getText().toString()));
		}
		// There is no mobile-data toast, because wifi() ran first.
		assertNull(ShadowToast.getTextOfLatestToast());
		File apk = installer();
		// The APK must be saved in a folder named download, under the game's file name.
		assertEquals("download/game101.apk", apk.getParentFile().getName() + "/" + apk.getName());
		assertEquals("安装", b.getText().toString());
		b.performClick();
		// Tapping the install label starts the installer again.
		installer();
		installed("com.telvalin.game101");
		// A new detail screen for the same game now sees the package installed and must show the
		// launch label.
		final TextView again = (TextView) GameDetailTest.detail("101").findViewById(R.id.progressbutton_download);
		waitFor(() -> "启动".equals(again.getText().toString()));
		again.performClick();
		assertEquals(new ComponentName("com.telvalin.game101", "com.telvalin.game101.Main"), started().getComponent());
	}

	@Test
	public void listRowsDownloadAtMostThreeAtOnce() throws Exception {
		start(MainActivity.class);
		GameCenterActivity center = start(GameCenterActivity.class);
		final ListView tiles = (ListView) center.findViewById(R.id.listview_gamecenter);
		// All 8 category tiles must be bound before a tile is tapped.
		waitFor(() -> tiles.getChildCount() == 8);
		click(center.findViewById(android.R.id.content), R.id.ll_xx);
		ActivityController<GameListActivity> c = Robolectric.buildActivity(GameListActivity.class, next(center)).setup();
		final ListView list = c.get().mXListView;
		waitFor(() -> row(list, "快乐农场") != null);
		synchronized (server) { // the stand-in answers one request at a time: downloads stay running
			// Without wifi() the first tap shows WARNING, and the download still starts.
			button(row(list, "水果连连看")).performClick();
			assertEquals(WARNING, ShadowToast.getTextOfLatestToast());
			button(row(list, "泡泡龙消消")).performClick();
			button(row(list, "快乐农场")).performClick();
			// Three tasks must be downloading at once while the server is held.
			waitFor(() -> downloads.getAllTask().stream().filter(t -> t.getState() == DownloadManager.DOWNLOADING).count() == 3);
			scroll(list, 4);
			// Scrolling away and back rebinds the rows, and the first row must still show its own
			// progress.
			scroll(list, 0); // rows bound again while downloading
			assertEquals("0.0%", button(row(list, "水果连连看")).getText().toString());
			scroll(list, 4);
			// A fourth download is refused with a toast, and no task exists for game304
			// afterwards.
			button(row(list, "跳跳小球")).performClick();
			assertEquals("现在可同时下载三款游戏", ShadowToast.getTextOfLatestToast());
			assertNull(downloads.getDownloadInfo(server.base() + "files/game304.apk"));
		}
		// Once the server is released, the three downloads finish; each one starts an installer,
		// and each is consumed in turn.
		for (int i = 0; i < 3; i++)
			installer();
		synchronized (server) {
			button(row(list, "跳跳小球")).performClick();
			waitFor(() -> "0.0%".equals(button(row(list, "跳跳小球")).getText().toString()));
		}
		assertEquals("game304.apk", installer().getName());
		waitFor(() -> "安装".equals(button(row(list, "跳跳小球")).getText().toString()));
		// Pausing and resuming the screen must leave a finished row showing the install label.
		c.pause().resume();
		scroll(list, 0);
		assertEquals("安装", button(row(list, "水果连连看")).getText().toString());
	}

	void download(String gameid) throws Exception {
		final TextView b = (TextView) GameDetailTest.detail(gameid).findViewById(R.id.progressbutton_download);
		// Waits for the listener before the click, then for the installer, so the download is
		// complete when this returns.
		waitFor(() -> b.hasOnClickListeners());
		b.performClick();
		installer();
	}

	@Test
	public void myGamesListsFinishedDownloads() throws Exception {
		download("101");
		start(MainActivity.class);
		HomeActivity home = start(HomeActivity.class);
		// The first banner image opens my games.
		home.findViewById(R.id.banner_img0).performClick();
		ActivityController<MyGameActivity> c = Robolectric.buildActivity(MyGameActivity.class, next(home)).setup();
		final ListView list = (ListView) c.get().findViewById(R.id.listview_mygame);
		settle();
		assertEquals(1, list.getChildCount());
		// Downloaded but not installed: the row shows name, brief and the install button only.
		assertEquals("铁拳风暴\n街头格斗，连招爽快。\n\n\n安装\n", texts(list.getChildAt(0)));
		list.getChildAt(0).findViewById(R.id.button).performClick();
		assertEquals("game101.apk", installer().getName());
		installed("com.telvalin.game101");
		c.pause().resume();
		settle();
		// After installation and a resume, the row offers launch and uninstall.
		assertEquals("铁拳风暴\n街头格斗，连招爽快。\n\n\n启动\n卸载\n", texts(list.getChildAt(0)));
		list.getChildAt(0).findViewById(R.id.button).performClick();
		assertEquals("com.telvalin.game101", started().getComponent().getPackageName());
		list.getChildAt(0).findViewById(R.id.button2).performClick();
		Intent uninstall = started();
		// Uninstall is requested with a DELETE intent on the game's package URI.
		assertEquals(Intent.ACTION_DELETE + " package:com.telvalin.game101", uninstall.getAction() + " " + uninstall.getData());
		// Asking to uninstall also removes the game's download task.
		assertNull(downloads.getDownloadInfo(server.base() + "files/game101.apk"));
		c.pause();
		// Game 201 is downloaded while this screen is paused, so the resume must reread the list
		// and show only the new game.
		download("201");
		c.resume();
		settle();
		assertEquals(1, list.getChildCount());
		assertTrue(texts(list.getChildAt(0)).startsWith("迷雾岛探险\n"));
	}

	@Test
	public void tapOnDownloadingRowShowsProgressOnThatRow() throws Exception {
		wifi();
		// Starts the list directly with the type extras that the game centre would pass.
		GameListActivity games = start(GameListActivity.class, new Intent().putExtra("gametype", "3").putExtra("gamename", "休闲娱乐"));
		final ListView list = games.mXListView;
		waitFor(() -> list.getAdapter().getCount() > 3);
		settle();
		synchronized (server) { // the stand-in answers one request at a time: the download stays running
			button(row(list, "水果连连看")).performClick();
			waitFor(() -> "0.0%".equals(button(row(list, "水果连连看")).getText().toString()));
			settle();
			// A second tap on a running download must leave it at 0.0%, and the row of another
			// game must keep the download label.
			button(row(list, "水果连连看")).performClick();
			assertEquals("0.0%", button(row(list, "水果连连看")).getText().toString());
			assertEquals("立即下载", button(row(list, "快乐农场")).getText().toString());
		}
		// Consumes the installer, so the download has finished before the test ends.
		installer();
	}
}
