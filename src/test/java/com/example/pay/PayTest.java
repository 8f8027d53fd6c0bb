/*
 * Exercises the payment flows, the pay dialog, PayDispatcher routing by pay type and
 * ZYPayActivity, against the per-test backend from AppCase. Each test registers a user through
 * RegisterRequest, builds an order with order() and then reads one outcome at a time from
 * result(). That outcome is what the shared listener pl recorded into heard, after a result dialog
 * has been confirmed if needed. Paid flags on BramelioPlugin and PayTask are static, so the @After
 * hook resets them between tests.
 */
package com.example.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import QuadaRa.ZYPayResultListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bramelio.plugin.api.BramelioPlugin;
import com.example.activity.ZYPayActivity;
import com.example.fragment.LoginPrefs;
import com.example.fragment.PayDialogFragmen;
import com.example.telvalin.R;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvalin.AppCase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tools.AppState;
import tools.OrderMsgUtil;

public class PayTest extends AppCase {
	/**
	 * Copy-on-write because the listener may be called on HTTP reply threads while the test thread
	 * polls and clears the list.
	 */
	final List<String> heard = new CopyOnWriteArrayList<>();
	/**
	 * Records each outcome as "ok:" plus the message, or as the failure code, a colon and the
	 * message. For example, a failure with code 1 becomes "1:" followed by its text.
	 */
	final ZYPayResultListener pl = new ZYPayResultListener() {
		public void onSucceed(String m) {
			heard.add("ok:" + m);
		}

		public void onFailure(int code, String m) {
			heard.add(code + ":" + m);
		}
	};

	/**
	 * Both flags are static and outlive the test, so a test that sets one to paid would otherwise
	 * leak success into later tests.
	 */
	@After
	public void unpaid() {
		BramelioPlugin.setPaid(false);
		PayTask.setPaid(false);
	}

	static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Blocks until the backend answers a registration of this name with password "pw". The phone
	 * is "1370000" plus the name's length, so "payer1" (6 letters) gives "13700006". All names
	 * used here share that length, which is harmless only because every test gets a fresh backend.
	 */
	void user(String name) throws Exception {
		final boolean[] done = new boolean[1];
		RegisterRequest.getInstance().register(host(), name, "pw", "1370000" + name.length(), new QuadaRa.HttpCallback() {
			public void onResponseReceived(Response r) {
				done[0] = true;
				try {
					// Closes the reply body so the connection is released; the body's content is
					// not needed.
					r.body().close();
				} catch (IOException e) {
				}
			}

			public void onRequestFailed(Request r, IOException e) {
			}
		});
		waitFor(() -> done[0]);
	}

	static OrderMsgUtil order(String player, int type) {
		OrderMsgUtil o = new OrderMsgUtil();
		o.setPlaycode(player);
		// Uses the nano clock so each order in a test carries a distinct external order number.
		o.setExOrderNo("EX" + System.nanoTime());
		o.setSubject("金币100");
		o.setMhtOrderDetail("金币100");
		// The price "6" is what the pay dialog shows and what the pre-sign message later carries
		// as mhtOrderAmt=600.
		o.setPrice("6");
		o.setAgentSign("sign");
		o.setPayType(type);
		return o;
	}

	/** Waits for what the listener hears, pressing OK on a result dialog that comes first. */
	String result() throws Exception {
		// Remembers the dialog shown so far, so that only a dialog appearing after this call
		// counts as the result dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		waitFor(() -> !heard.isEmpty() || ShadowAlertDialog.getLatestAlertDialog() != before);
		if (heard.isEmpty()) {
			// Confirming the dialog is what lets the flow deliver its outcome to the listener;
			// idling runs the click's queued work.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		waitFor(() -> !heard.isEmpty());
		// Returns the list text, such as "[ok:...]", and clears it, so the next call reports only
		// the next outcome.
		String s = heard.toString();
		heard.clear();
		return s;
	}

	@Test
	public void payDialog() throws Exception {
		user("payer1");
		Activity a = host();
		new LoginPrefs(a).setLoginId("payer1");
		// A null player and type 0 check that pressing pay fills the player from LoginPrefs and
		// the type from the checked box.
		OrderMsgUtil o = order(null, 0);
		PayDialogFragmen f = new PayDialogFragmen(a, o, pl);
		f.onShow();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = f.getDialog();
		assertEquals(o.getExOrderNo(), ((TextView) d.findViewById(R.id.textView2)).getText().toString());
		assertEquals("金币100", ((TextView) d.findViewById(R.id.textView9)).getText().toString());
		assertEquals("6", ((TextView) d.findViewById(R.id.textView4)).getText().toString());
		CheckBox zy = (CheckBox) d.findViewById(R.id.zy_pay), union = (CheckBox) d.findViewById(R.id.unionpay_pay);
		assertTrue(zy.isChecked());
		// The boxes act as one choice: checking UnionPay unchecks the ZY box, and a second click
		// leaves UnionPay checked instead of clearing the choice.
		union.performClick();
		assertFalse(zy.isChecked());
		union.performClick();
		assertTrue(union.isChecked());
		d.findViewById(R.id.pay_btn).performClick();
		// UnionPay maps to pay type 4, which the pre-sign message below carries as
		// payChannelType=11.
		assertEquals(4, o.getPayType());
		assertEquals("payer1", o.getPlaycode());
		assertEquals("[1:交易状态:失败\n错误码:unpaid原因:订单未支付]", result());
		// After a result the fragment has been dismissed.
		assertFalse(f.isAdded());
		assertTrue(BramelioPayer.preSignMessage.contains("mhtOrderAmt=600"));
		assertTrue(BramelioPayer.preSignMessage.contains("payChannelType=11"));

		BramelioPlugin.setPaid(true);
		PayDialogFragmen g = new PayDialogFragmen(a, order("payer1", 0), pl);
		g.onShow();
		shadowOf(Looper.getMainLooper()).idle();
		g.getDialog().findViewById(R.id.qqpay_pay).performClick();
		g.getDialog().findViewById(R.id.pay_btn).performClick();
		// The second dialog is read through AppState.orderMsgUtil, where the chosen order is kept.
		// The QQ box maps to type 3 and channel 25.
		assertEquals(3, AppState.orderMsgUtil.getPayType());
		assertEquals("[ok:交易状态:成功]", result());
		assertTrue(BramelioPayer.preSignMessage.contains("payChannelType=25"));
	}

	@Test
	public void payDialogRecreatedWithoutItsOrderCloses() throws Exception {
		ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
		new PayDialogFragmen(c.get(), order("payer5", 0), pl).show(c.get().getFragmentManager(), "pay");
		shadowOf(Looper.getMainLooper()).idle();
		// With the shared order cleared, the fragment restored by recreate() has no order and is
		// expected to remove itself, leaving no fragment under the tag.
		AppState.orderMsgUtil = null;
		c.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, c.get().getFragmentManager().findFragmentByTag("pay"));
	}

	@Test
	public void routes() throws Exception {
		user("payer2");
		Activity a = host();
		PayDispatcher.pay(a, order("payer2", 0), pl);
		// Type 0 shows a progress dialog while the backend is asked, and it is dismissed once the
		// insufficient-balance result arrives.
		ProgressDialog p = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(p.isShowing());
		assertEquals("[1:状态：支付失败！原因：余额不足]", result());
		assertFalse(p.isShowing());
		PayDispatcher.pay(a, order("payer2", 1), pl);
		assertEquals("[1:交易状态:支付失败!\n状态码:4000原因:未知!]", result());
		// Type 1 fails with status 4000 until PayTask is set to paid, then succeeds.
		PayTask.setPaid(true);
		PayDispatcher.pay(a, order("payer2", 1), pl);
		assertEquals("[ok:支付成功!]", result());
		PayDispatcher.pay(a, order("payer2", 2), pl);
		assertEquals("[1:交易状态:失败\n错误码:unpaid原因:订单未支付]", result());
		// Type 2 goes through BramelioPayer with channel 13.
		assertTrue(BramelioPayer.preSignMessage.contains("payChannelType=13"));
		// A player the backend does not know makes the recharge call fail with the backend's
		// user-not-found message.
		PayDispatcher.pay(a, order("nobody", 2), pl);
		assertTrue(result().startsWith("[1:支付失败！原因PostRechargePP:返回码：200  message：用户不存在"));
	}

	@Test
	public void missingMetaData() throws Exception {
		user("payer3");
		Activity a = host();
		// Removes the APPID entry from the app's manifest meta-data as Robolectric holds it, for
		// this test only.
		shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).applicationInfo.metaData.remove("APPID");
		PayDispatcher.pay(a, order("payer3", 0), pl);
		assertEquals("[4:无法读取APPID请检查AndroidManifest.xml配置]", result());
		// The progress dialog is dismissed even though the request was never sent.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		PayDispatcher.pay(a, order("payer3", 1), pl);
		assertTrue(result().startsWith("[4:e="));
	}

	@Test
	public void zyPayActivity() throws Exception {
		user("payer4");
		// ZYPayActivity reads its host, order and listener from AppState, so they are set before
		// the activity is built.
		AppState.activity = host();
		AppState.orderMsgUtil = order("payer4", 2);
		AppState.payResultListener = pl;
		ZYPayActivity z = Robolectric.buildActivity(ZYPayActivity.class).setup().get();
		assertTrue(result().startsWith("[4:e="));
		assertTrue(z.isFinishing());
	}

	@Test
	public void pluginResultClosedWithBackIsReported() throws Exception {
		user("payer6");
		PayDispatcher.pay(host(), order("payer6", 2), pl);
		// Waits until the plugin's result dialog is actually showing before dismissing it with
		// back.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		waitFor(() -> !heard.isEmpty());
		// Back on the result dialog still reports the unpaid failure, just as pressing OK does.
		assertEquals("[1:交易状态:失败\n错误码:unpaid原因:订单未支付]", heard.toString());
	}
}
