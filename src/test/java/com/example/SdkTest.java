/*
 * Robolectric tests that drive the SDK's register, login and change-password screens from start to
 * finish, using start, waitFor and server inherited from AppCase. Each flow types into fields and
 * clicks buttons, then waits for the SDK's "系统提示" alert, which answer reads and dismisses, or for
 * a callback that cb records in heard. The steps within each test depend on order: accounts are
 * registered first, later steps reuse passwords changed earlier, and heard is cleared between
 * checks.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import QuadaRa.CallBackListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.activity.RegisterActivity;
import com.example.fragment.ChangeDialogFragmen;
import com.example.fragment.LoginDialogFragmen;
import com.example.telvalin.ChangePwd;
import com.example.telvalin.R;
import com.telvalin.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tools.SystemUtil;

public class SdkTest extends AppCase {
	/**
	 * CopyOnWriteArrayList, so it can be read while another thread appends to it.
	 */
	final List<String> heard = new CopyOnWriteArrayList<>();
	/**
	 * Records each callback as code:extra, so a successful login as player1 becomes "1:player1"
	 * and a failure "0:".
	 */
	final CallBackListener cb = (code, extra) -> heard.add(code + ":" + extra);

	/**
	 * A bare Activity, created, started and resumed by setup(), that hosts the dialogs.
	 */
	static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	static void type(DialogFragment f, int id, String s) {
		((TextView) f.getDialog().findViewById(id)).setText(s);
	}

	static void click(DialogFragment f, int id) {
		f.getDialog().findViewById(id).performClick();
	}

	/**
	 * Shows the login dialog through onShow and waits until it is on screen, since the helpers
	 * below look fields up through getDialog.
	 */
	LoginDialogFragmen login(Activity a) throws Exception {
		LoginDialogFragmen f = new LoginDialogFragmen(a, cb);
		f.onShow();
		waitFor(() -> f.getDialog() != null && f.getDialog().isShowing());
		return f;
	}

	/** Waits for the SDK's result dialog, returns its message and presses its button. */
	static String answer() throws Exception {
		// The latest alert must also be showing; an older, dismissed one does not count.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("系统提示", shadowOf(d).getTitle());
		String msg = shadowOf(d).getMessage().toString();
		// Pressing OK and then idling the main looper runs what the SDK does after the alert, such
		// as finishing RegisterActivity.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return msg;
	}

	/**
	 * Fills the four register fields and submits, returning the activity so calls can be chained.
	 */
	static RegisterActivity register(RegisterActivity r, String name, String pwd, String again, String phone) {
		((TextView) r.findViewById(R.id.user_name)).setText(name);
		((TextView) r.findViewById(R.id.user_pwd)).setText(pwd);
		((TextView) r.findViewById(R.id.user_pwd_agin)).setText(again);
		((TextView) r.findViewById(R.id.user_phone)).setText(phone);
		r.findViewById(R.id.ok).performClick();
		return r;
	}

	@Test
	public void registerFromLoginDialog() throws Exception {
		Activity a = host();
		LoginDialogFragmen f = login(a);
		// Cancel on the login dialog starts RegisterActivity, and the test picks that intent up
		// from the host.
		click(f, R.id.btn_cancel);
		RegisterActivity r = start(RegisterActivity.class, shadowOf(a).getNextStartedActivity());
		// Empty passwords, then mismatched ones, are rejected with toasts and the screen stays
		// open.
		register(r, "sdkuser", "", "", "13800000001");
		assertEquals("账号、密码、手机号码不能为空!", ShadowToast.getTextOfLatestToast());
		register(r, "sdkuser", "abc123", "abc124", "13800000001");
		assertEquals("两次密码输入不一致！请重新输入", ShadowToast.getTextOfLatestToast());
		register(r, "sdkuser", "abc123", "abc123", "13800000001");
		assertEquals("注册成功", answer());
		assertTrue(r.isFinishing());
		// Registering the same name again must fail and leave this second screen open.
		RegisterActivity again = register(start(RegisterActivity.class), "sdkuser", "x", "x", "13800000002");
		assertEquals("用户名已存在", answer());
		assertFalse(again.isFinishing());
		// The first login dialog is still up, so the new account logs in through it.
		type(f, R.id.number_et1, "sdkuser");
		type(f, R.id.password_et1, "abc123");
		click(f, R.id.btn_ok);
		waitFor(() -> !heard.isEmpty());
		assertEquals("[1:sdkuser]", heard.toString());
	}

	/**
	 * Registers with matching passwords and dismisses the result alert; the phone ends in the
	 * name's length, so "player1" gives "13900007".
	 */
	void user(String name, String pwd) throws Exception {
		register(start(RegisterActivity.class), name, pwd, pwd, "1390000" + name.length());
		answer();
	}

	static boolean checked(DialogFragment f, int id) {
		return ((CheckBox) f.getDialog().findViewById(id)).isChecked();
	}

	static String text(DialogFragment f, int id) {
		return ((TextView) f.getDialog().findViewById(id)).getText().toString();
	}

	@Test
	public void loginDialog() throws Exception {
		user("player1", "pw1");
		Activity a = host();
		LoginDialogFragmen f = login(a);
		// Empty fields fail with the not_null string.
		click(f, R.id.btn_ok);
		assertEquals(a.getString(R.string.not_null), ShadowToast.getTextOfLatestToast());
		type(f, R.id.number_et1, "player1");
		type(f, R.id.password_et1, "bad");
		click(f, R.id.btn_ok);
		assertEquals("用户名或密码错误", answer());
		// A failed login reports code 0 with an empty extra.
		assertEquals("[0:]", heard.toString());
		heard.clear();
		((CheckBox) f.getDialog().findViewById(R.id.login_slef)).setChecked(true);
		// Checking auto-login also checked remember-password; the next lines show that unchecking
		// remember clears auto-login.
		assertTrue(checked(f, R.id.remember_pwd));
		((CheckBox) f.getDialog().findViewById(R.id.remember_pwd)).setChecked(false);
		assertFalse(checked(f, R.id.login_slef));
		((CheckBox) f.getDialog().findViewById(R.id.remember_pwd)).setChecked(true);
		type(f, R.id.password_et1, "pw1");
		click(f, R.id.btn_ok);
		waitFor(() -> !heard.isEmpty());
		assertEquals("[1:player1]", heard.toString());
		// Waits for the dialog to close after success, then opens a new one to check what was
		// saved.
		waitFor(() -> f.getDialog() == null || !f.getDialog().isShowing());
		LoginDialogFragmen g = login(a);
		// Remember-password restores both name and password; auto-login stays off because it was
		// cleared above.
		assertEquals("player1", text(g, R.id.number_et1));
		assertEquals("pw1", text(g, R.id.password_et1));
		assertTrue(checked(g, R.id.remember_pwd));
		assertFalse(checked(g, R.id.login_slef));
	}

	@Test
	public void autoLogin() throws Exception {
		user("player2", "pw2");
		Activity a = host();
		LoginDialogFragmen f = login(a);
		type(f, R.id.number_et1, "player2");
		type(f, R.id.password_et1, "pw2");
		((CheckBox) f.getDialog().findViewById(R.id.login_slef)).setChecked(true);
		// Auto-login is checked, so this success saves it for the next dialog.
		click(f, R.id.btn_ok);
		waitFor(() -> !heard.isEmpty());
		heard.clear();
		// With auto-login saved, the new dialog logs in on its own after a delay: nothing by 2 s,
		// a result by 3 s.
		LoginDialogFragmen g = login(a);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(heard.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> !heard.isEmpty());
		assertEquals("[1:player2]", heard.toString());
		// After succeeding, the auto-login dialog removes itself.
		waitFor(() -> !g.isAdded());
		heard.clear();
		// Changes the password outside the SDK dialogs, so the saved pw2 no longer matches.
		ChangePwd.getInstance().post(a, "player2", "pw2", "pw9", (code, extra) -> heard.add("app" + code));
		waitFor(() -> !heard.isEmpty());
		heard.clear();
		login(a);
		// Auto-login with the old password fails with the usual error alert and a code 0 callback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("用户名或密码错误", answer());
		assertEquals("[0:]", heard.toString());
	}

	/**
	 * Fills old, new and repeated password and saves; both change dialogs use the same field ids.
	 */
	void pwd(DialogFragment c, String old, String pwd, String again) {
		type(c, R.id.editText, old);
		type(c, R.id.editText2, pwd);
		type(c, R.id.editText3, again);
		click(c, R.id.save);
	}

	/**
	 * Clears heard first, so expect covers only this login.
	 */
	void loginAs(Activity a, String name, String pwd, String expect) throws Exception {
		heard.clear();
		LoginDialogFragmen f = login(a);
		type(f, R.id.number_et1, name);
		type(f, R.id.password_et1, pwd);
		click(f, R.id.btn_ok);
		waitFor(() -> !heard.isEmpty());
		assertEquals(expect, heard.toString());
	}

	@Test
	public void changePassword() throws Exception {
		user("player3", "pw3");
		Activity a = host();
		LoginDialogFragmen f = login(a);
		// The change button opens the change dialog, found by its change_pwd tag; idling runs the
		// fragment transaction.
		click(f, R.id.btn_change);
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment c = (DialogFragment) a.getFragmentManager().findFragmentByTag(a.getString(R.string.change_pwd));
		// This dialog also asks for the user name.
		type(c, R.id.editText1, "player3");
		// Empty or mismatched new passwords fail with toasts; a wrong old password gets the
		// server's alert, and the dialog stays open.
		pwd(c, "pw3", "", "");
		assertEquals(a.getString(R.string.pwd_not), ShadowToast.getTextOfLatestToast());
		pwd(c, "pw3", "new3", "new4");
		assertEquals(a.getString(R.string.two_not), ShadowToast.getTextOfLatestToast());
		pwd(c, "bad", "new3", "new3");
		assertEquals("原密码错误", answer());
		assertTrue(c.isAdded());
		pwd(c, "pw3", "new3", "new3");
		assertEquals("修改成功", answer());
		// Success closes the change dialog.
		assertFalse(c.isAdded());
		// The login dialog is dismissed so loginAs can open a fresh one.
		f.dismiss();
		loginAs(a, "player3", "new3", "[1:player3]");

		// Built with the user name, this dialog hides code_layout and reports success through cb
		// as well as through the alert.
		ChangeDialogFragmen d = new ChangeDialogFragmen(a, "player3", cb);
		d.onShow();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, d.getDialog().findViewById(R.id.code_layout).getVisibility());
		pwd(d, "new3", "", "");
		assertEquals(a.getString(R.string.pwd_not), ShadowToast.getTextOfLatestToast());
		pwd(d, "new3", "k1", "k2");
		assertEquals(a.getString(R.string.two_not), ShadowToast.getTextOfLatestToast());
		heard.clear();
		pwd(d, "new3", "last3", "last3");
		assertEquals("修改成功", answer());
		assertFalse(d.isAdded());
		assertEquals("[1:修改成功]", heard.toString());
		loginAs(a, "player3", "last3", "[1:player3]");
	}

	@Test
	public void publicIpPageWithoutClosingBracketGivesNoAddress() {
		// The stubbed page opens a bracket and never closes it, so fetchPublicIp must give null
		// rather than part of an address.
		server.fail("", 200, "<html><body>您的IP是：[10.0.0.8 来自：本地</body></html>");
		assertNull(SystemUtil.fetchPublicIp());
	}
}
