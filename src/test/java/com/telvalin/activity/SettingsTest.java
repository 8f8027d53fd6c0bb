/*
 * Robolectric tests of SetActivity, the settings page, reached by tapping labels from the personal
 * centre with CentreCase's open and tap helpers. They cover the cache size line and its clearing,
 * the feedback page, the version check with its update offer and download, and logging out. Login
 * state is read straight from the preferences file that stored() returns, the same file the
 * recharge tests use.
 */
package com.telvalin.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.telvalin.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class SettingsTest extends CentreCase {

	private SetActivity settings() throws Exception {
		return open(myCentre(), "设置", SetActivity.class);
	}

	private static String text(SetActivity set, int id) {
		return ((TextView) set.findViewById(id)).getText().toString();
	}

	private static SweetAlertDialog alert(SetActivity set, String label) throws Exception {
		// Taps the label and casts the dialog that dialogAfter reports to SweetAlertDialog.
		return (SweetAlertDialog) dialogAfter(() -> tap(set, label));
	}

	private static SharedPreferences stored() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("basicUserInfoSharedPerferencesKey", 0);
	}

	@Test
	public void showsVersionAndCacheClearsCacheAndOpensFeedback() throws Exception {
		// A 2048-byte file in the cache directory reads as 2.0KB. After the clear is confirmed,
		// the line shows 0KB and the file is gone.
		File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
		try (FileOutputStream o = new FileOutputStream(junk)) {
			o.write(new byte[2048]);
		}
		SetActivity set = settings();
		assertEquals("1.0", text(set, R.id.tv_version));
		assertEquals("2.0KB", text(set, R.id.tv_cache));
		SweetAlertDialog ask = alert(set, "清除缓存");
		assertEquals("是否清空缓存?", ask.getContentText());
		ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		assertEquals("0KB", text(set, R.id.tv_cache));
		assertFalse(junk.exists());

		// The feedback page finishes when its back label is tapped, and settings can also be
		// opened from the account security page.
		FeedBackActivity feedback = open(set, "意见反馈", FeedBackActivity.class);
		assertTrue(texts(feedback.getWindow().getDecorView()).contains("意见反馈"));
		tap(feedback, "返回");
		assertTrue(feedback.isFinishing());
		open(open(myCentre(), "账户安全", SafeActivity.class), "设置", SetActivity.class);
	}

	@Test
	public void checkVersionSaysUpToDateOrOffersUpdateThatFailsTheSignatureCheck() throws Exception {
		SetActivity same = settings();
		// When the backend's version equals the app's 1.0, a toast says the app is current and
		// img_hint stays INVISIBLE.
		assertEquals("已是最新版本，无需更新", toastAfter(() -> tap(same, "检查更新")));
		assertEquals(View.INVISIBLE, same.findViewById(R.id.img_hint).getVisibility());

		// With a newer 1.1 on the backend, img_hint shows as soon as the page opens, before
		// anything is tapped. The offer lists the new version and its release notes.
		server.setVersion("1.1");
		SetActivity set = settings();
		waitFor(() -> set.findViewById(R.id.img_hint).getVisibility() == View.VISIBLE);
		SweetAlertDialog offer = alert(set, "检查更新");
		assertEquals("发现新版本", offer.getTitleText());
		assertTrue(offer.getContentText(), offer.getContentText().contains("最新版本：1.1") && offer.getContentText().contains("1.优化下载速度\n2.修复已知问题"));
		// Accepting the offer downloads a package that fails the signature check. The result is a
		// toast, no telvalin.apk left in external storage, no activity started and the page still
		// open.
		assertEquals("安装包校验失败，请重新下载", toastAfter(() -> offer.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick()));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "telvalin.apk").exists());
		assertNull(shadowOf(set).getNextStartedActivity());
		assertFalse(set.isFinishing());
	}

	@Test
	public void exitRefusesLoggedOutLogsOutOrReportsNetworkFailure() throws Exception {
		// While logged out, exit only shows a warning.
		assertEquals("尚未登录！", alert(settings(), "退出登录").getContentText());

		loggedIn("13800138000", "abc123");
		SetActivity set = userInfoApplied(this::settings);
		// When logged in, exit shows SUCCESS_TYPE and saves name, token and m_phone as empty
		// strings. The "x" defaults make the check fail if a key were removed rather than emptied.
		SweetAlertDialog done = alert(set, "退出登录");
		assertEquals(SweetAlertDialog.SUCCESS_TYPE, done.getAlerType());
		assertEquals("退出成功", done.getContentText());
		assertEquals("", stored().getString("name", "x") + stored().getString("token", "x") + stored().getString("m_phone", "x"));
		assertEquals("尚未登录！", alert(set, "退出登录").getContentText());

		loggedIn("13800138000", "abc123");
		// With the backend stopped, exit reports the connection failure and the saved login is
		// kept.
		server.stop();
		assertEquals("连接失败,请检查你的网络设置.", alert(set, "退出登录").getContentText());
		assertEquals("13800138000", stored().getString("name", ""));
	}

	@Test
	public void updateDownloadFailureClosesTheProgressAndSaysSo() throws Exception {
		server.setVersion("1.1");
		SetActivity set = settings();
		waitFor(() -> set.findViewById(R.id.img_hint).getVisibility() == View.VISIBLE);
		SweetAlertDialog offer = alert(set, "检查更新");
		// The server stops after the offer, so the download fails; a toast appears and the
		// progress dialog is closed.
		server.stop();
		assertEquals("下载失败，请检查网络后重试", toastAfter(() -> offer.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
