/*
 * Robolectric tests of RechargeActivity, the top-up page, run against the test backend held in
 * server and the payment classes PayTask and BramelioPlugin. open() starts the page and keeps it
 * in page, which every helper then reads, so each test must call it first. A test fills the two
 * account fields through account(), then an amount and a payment radio, confirms, and reads the
 * result from the latest toast or dialog. balance() then shows what the page saved for the
 * logged-in user. The paid flags of PayTask and BramelioPlugin are static, so unpaid() clears them
 * after every test.
 */
package com.telvalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alipay.sdk.app.PayTask;
import com.bramelio.plugin.api.BramelioPlugin;
import com.example.telvalin.R;
import com.example.telvalin.ZYPay;
import com.telvalin.AppCase;
import com.telvalin.entity.User;
import com.telvalin.quadara.ZYPayResultListener;
import com.telvalin.tools.App;
import com.telvalin.tools.OrderMsgUtil;
import com.telvalin.tools.SharePreferencesUtils;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RechargeTest extends AppCase {
	/**
	 * Set by open() and null until then, so the helpers below throw if a test reads the page
	 * without opening it.
	 */
	private RechargeActivity page;

	@After
	public void unpaid() {
		// Runs after each test even when the test fails. A paid flag left true would make the next
		// test's unpaid cases succeed.
		PayTask.setPaid(false);
		BramelioPlugin.setPaid(false);
	}

	private RechargeActivity open() throws Exception {
		start(MainActivity.class);
		page = start(RechargeActivity.class);
		// Returns only once load_img is GONE and rec_mes has text, so the assertions that follow
		// read views that are already filled.
		waitFor(() -> page.findViewById(R.id.load_img).getVisibility() == View.GONE && !text(R.id.rec_mes).isEmpty());
		return page;
	}

	private String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private void type(int id, String s) {
		((EditText) page.findViewById(id)).setText(s);
	}

	/**
	 * Gives user_name focus before typing and moves focus to recharge_num afterwards, so the name
	 * field loses focus with both entries in place. The toasts the tests expect from account(...)
	 * come out of this sequence.
	 */
	private void account(String name, String again) {
		page.findViewById(R.id.user_name).requestFocus();
		type(R.id.user_name, name);
		type(R.id.user_nameagain, again);
		page.findViewById(R.id.recharge_num).requestFocus();
	}

	private String toastAfter(Runnable r) throws Exception {
		// Clears earlier toasts first. Otherwise a toast from a previous step would meet the wait
		// at once and its text would be returned.
		ShadowToast.reset();
		r.run();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Both the method radio and cb_sure must be checked. With cb_sure unchecked, the confirm
	 * button only toasts the agreement prompt, as alipayRefusalsUnpaidAndPaid shows.
	 */
	private String pay(int method, String amount) throws Exception {
		type(R.id.recharge_num, amount);
		((RadioButton) page.findViewById(method)).setChecked(true);
		((RadioButton) page.findViewById(R.id.cb_sure)).setChecked(true);
		return toastAfter(() -> page.findViewById(R.id.recharge_sure).performClick());
	}

	private String balance() {
		// Reads the user as saved on the device, so the value changes only when the page saves a
		// new balance for that user. A top-up of another account leaves it unchanged, as
		// pluginMethodsUnpaidAndPaid shows.
		return SharePreferencesUtils.getUser(page).getBalance();
	}

	@Test
	public void pageListsExcludedGamesAndLoadsTheStoredUsersPicture() throws Exception {
		loggedIn("13800000001", "pw123456");
		open();
		waitFor(() -> !text(R.id.rec_mes).isEmpty());
		// rec_mes lists the backend's excluded games, numbered from 1, each followed by a space.
		assertEquals("1.星际狙击手 2.武将牌局 ", text(R.id.rec_mes));
		assertEquals(View.VISIBLE, page.findViewById(R.id.scollview_recharge).getVisibility());
		waitFor(() -> !page.rechargeImages.isEmpty());
		// The picture URL is the backend's path appended to server.base(). A successful load shows
		// no dialog.
		assertEquals(server.base() + "img/deposit.png", page.rechargeImages.get(0).getPic_url());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void failedLoadShowsTheBackendsText() throws Exception {
		// This user is saved on the device but unknown to the backend. The load request fails, and
		// the page shows the backend's own message in a SweetAlertDialog.
		User ghost = new User();
		ghost.setName("ghost");
		ghost.setM_phone("13900000000");
		SharePreferencesUtils.setUser(RuntimeEnvironment.getApplication(), ghost);
		open();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
		SweetAlertDialog d = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("系统提示！", d.getTitleText());
		assertEquals("用户不存在", d.getContentText());
	}

	@Test
	public void accountsAreCheckedAndAmountGivesPromotionBonus() throws Exception {
		loggedIn("13800000002", "pw123456");
		open();
		// Mismatched names, empty names and an unknown account each give their own toast; the last
		// one is the backend's text.
		assertEquals("账号不一致！", toastAfter(() -> account("a", "b")));
		assertEquals("输入完整信息！", toastAfter(() -> account("", "")));
		assertEquals("用户不存在", toastAfter(() -> account("nobody", "nobody")));
		account("13800000002", "13800000002");
		// Each pair is an amount and its expected bonus: 9 gives 0, 57 gives 2 and 150 gives 15,
		// and recharge_money echoes the amount. A paid 150 therefore credits 165, which the Alipay
		// test checks.
		String[][] cases = { { "9", "0" }, { "57", "2" }, { "150", "15" } };
		for (String[] c : cases) {
			type(R.id.recharge_num, c[0]);
			assertEquals(c[1], text(R.id.give_num));
			assertEquals(c[0], text(R.id.recharge_money));
		}
		// Breaking the match after a valid pair empties the amount, bonus and total fields.
		type(R.id.user_nameagain, "13800000002x");
		assertEquals("", text(R.id.recharge_num));
		assertEquals("", text(R.id.give_num));
		assertEquals("", text(R.id.recharge_money));
	}

	@Test
	public void alipayRefusalsUnpaidAndPaid() throws Exception {
		loggedIn("13800000003", "pw123456");
		open();
		account("13800000003", "13800000003");
		// Both refusals happen while cb_sure is still unchecked, so an amount of 0 is caught
		// before the agreement check. With 150 the agreement check refuses. Neither reaches
		// Alipay.
		type(R.id.recharge_num, "0");
		assertEquals("充值金额必须大于0！", toastAfter(() -> page.findViewById(R.id.recharge_sure).performClick()));
		type(R.id.recharge_num, "150");
		assertEquals("请点击同意暂时无法使用猴币的游戏.", toastAfter(() -> page.findViewById(R.id.recharge_sure).performClick()));
		// The unpaid PayTask answers with status 4000, which is shown as the failure toast, and
		// the saved balance stays 0.
		assertEquals("交易状态:支付失败!\n状态码:4000", pay(R.id.rb_zfb, "150"));
		OrderMsgUtil o = App.getApp().orderMsgUtil;
		// The page keeps the order it sent on App.getApp(). Its sign is the md5 of the order
		// number, the amount 150, a "2" and the credited total 165.
		assertEquals(RechargeActivity.md5(o.getExOrderNo() + "150" + "2" + "165"), o.getAgentSign());
		assertEquals("0", balance());
		// With PayTask paid, the same order succeeds and the saved balance becomes 165, that is
		// 150 plus the bonus of 15.
		PayTask.setPaid(true);
		assertEquals("支付成功!", pay(R.id.rb_zfb, "150"));
		assertEquals("165", balance());
	}

	/**
	 * Unlike pay(), the plug-in reports its result in an AlertDialog. This method returns that
	 * dialog's message after checking that the positive button toasts the same text. Resetting
	 * ShadowAlertDialog first stops a dialog from an earlier payment from being read.
	 */
	private String pluginPay(int method, String amount) throws Exception {
		type(R.id.recharge_num, amount);
		((RadioButton) page.findViewById(method)).setChecked(true);
		((RadioButton) page.findViewById(R.id.cb_sure)).setChecked(true);
		ShadowAlertDialog.reset();
		page.findViewById(R.id.recharge_sure).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		final AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String shown = shadowOf(d).getMessage().toString();
		assertEquals(shown, toastAfter(() -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
		return shown;
	}

	@Test
	public void pluginMethodsUnpaidAndPaid() throws Exception {
		loggedIn("13800000009", "pw123456");
		// Removes the first login from both the static user field of SharePreferencesUtils and the
		// preferences file. Afterwards 13800000004 is the only saved user, while 13800000009 can
		// still be topped up later in this test.
		Field cached = SharePreferencesUtils.class.getDeclaredField("user");
		cached.setAccessible(true);
		cached.set(null, null);
		RuntimeEnvironment.getApplication().getSharedPreferences("basicUserInfoSharedPerferencesKey", 0).edit().clear().commit();
		loggedIn("13800000004", "pw123456");
		open();
		account("13800000004", "13800000004");
		// The unpaid plug-in answers respCode 01 with errorCode unpaid, which is shown as the
		// failure text, and the balance stays 0.
		assertEquals("交易状态:失败\n错误码:unpaid原因:订单未支付", pluginPay(R.id.rb_wx, "50"));
		assertEquals("0", balance());
		BramelioPlugin.setPaid(true);
		// Paid through rb_yl, an amount of 50 credits 52, a bonus of 2.
		assertEquals("交易状态:成功", pluginPay(R.id.rb_yl, "50"));
		assertEquals("52", balance());
		// Topping up another account succeeds but leaves the saved user's balance at 52.
		account("13800000009", "13800000009");
		assertEquals("交易状态:成功", pluginPay(R.id.rb_qq, "50"));
		assertEquals("52", balance());
	}

	@Test
	public void zyBalanceRefusesWithoutFunds() throws Exception {
		loggedIn("13800000005", "pw123456");
		open();
		// Calls ZYPay directly with an order built by hand: price 10, payType 0, signed as the md5
		// of the order number, the price, "-1" and the price again.
		OrderMsgUtil o = new OrderMsgUtil();
		o.setPlaycode("13800000005");
		o.setExOrderNo("zy1");
		o.setMhtOrderDetail("充值");
		o.setPrice("10");
		o.setAgentSign(RechargeActivity.md5("zy1" + "10" + "-1" + "10"));
		o.setPayType(0);
		// A one-slot array lets the anonymous listener hand its result back to the test.
		final String[] got = new String[1];
		ZYPayResultListener listener = new ZYPayResultListener() {
			public void onSucceed(String r) {
				got[0] = "ok " + r;
			}

			public void onFailure(int code, String r) {
				got[0] = code + " " + r;
			}
		};
		ZYPay.getInstance().pay(page, o, listener);
		// Waits until the latest dialog is no longer the progress dialog, then confirms the dialog
		// that replaced it. The user has no funds, so the listener gets code 1 with the balance
		// refusal.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> got[0] != null);
		assertEquals("1 状态：支付失败！原因：余额不足", got[0]);
		// With MERCHANTAPPID removed from the manifest metadata, pay reports code 4 before it
		// returns, since the assertion runs without waiting. It also leaves no dialog showing.
		shadowOf(page.getPackageManager()).getInternalMutablePackageInfo(page.getPackageName()).applicationInfo.metaData.remove("MERCHANTAPPID");
		ZYPay.getInstance().pay(page, o, listener);
		assertEquals("4 无法读取MERCHANTAPPID请检查AndroidManifest.xml配置", got[0]);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void paidPluginResultClosedWithBackStillAddsTheBalance() throws Exception {
		loggedIn("13800000004", "pw123456");
		open();
		account("13800000004", "13800000004");
		BramelioPlugin.setPaid(true);
		type(R.id.recharge_num, "50");
		((RadioButton) page.findViewById(R.id.rb_wx)).setChecked(true);
		((RadioButton) page.findViewById(R.id.cb_sure)).setChecked(true);
		ShadowAlertDialog.reset();
		page.findViewById(R.id.recharge_sure).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Closing the paid plug-in's result dialog with Back instead of its button still credits
		// 50 plus a bonus of 2.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		waitFor(() -> "52".equals(balance()));
	}

	@Test
	public void pictureRefusedOrNoneAndUserWithoutTypeLeaveThePageWorking() throws Exception {
		final Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
		// Uncaught exceptions on any thread are captured in crash instead of ending the run. The
		// earlier handler is restored in finally.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		try {
			loggedIn("13800000006", "pw123456");
			// The backend refuses the deposit picture with status 0, and the page shows that msg
			// in a SweetAlertDialog. The page is started without open() because only this dialog
			// is awaited.
			server.fail("depositpic", 200, "{\"status\":\"0\",\"msg\":\"图片不存在\"}");
			start(MainActivity.class);
			start(RechargeActivity.class);
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
					&& "图片不存在".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));
			// Next, both the picture list and the pay-type list come back empty. The page must
			// still load and still react to a valid account.
			server.fail("depositpic", 200, "{\"status\":\"1\",\"msg\":\"\",\"data\":[]}");
			server.fail("userpaytype", 200, "{\"status\":\"1\",\"msg\":\"\",\"data\":[]}");
			open();
			Object before = page.paytypes;
			account("13800000006", "13800000006");
			// Waits until entering the account has replaced paytypes. It then gives background
			// work 200 ms in which to fail before asserting that nothing crashed.
			waitFor(() -> page.paytypes != before);
			Thread.sleep(200);
			assertNull(crash[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(was);
		}
	}
}
