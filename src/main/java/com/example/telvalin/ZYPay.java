/*
 * Dispatches a payment order to a payment handler chosen by the order's pay type. Before choosing,
 * it stores the order, listener and activity on the shared App object. Type 0 shows a
 * non-cancelable spinner and posts a consumption, type 1 goes to Alipay, and types 2 to 4 go to
 * PPWPay with different channel codes. Any other value does nothing.
 */
package com.example.telvalin;

import android.app.Activity;
import android.app.ProgressDialog;

import com.telvalin.tools.App;
import com.telvalin.tools.OrderMsgUtil;
import com.telvalin.quadara.ZYPayResultListener;

public class ZYPay {

	private static ZYPay zyPay = null;
	/**
	 * Static and assigned only for type 0, so types 1 to 4 pass whatever an earlier type-0 call
	 * left, or null.
	 */
	private static ProgressDialog progressDialog = null;
	private App app;

	private ZYPay() {
	}

	public static ZYPay getInstance() {
		if (zyPay == null) {
			zyPay = new ZYPay();
		}
		return zyPay;
	}

	/**
	 * 调起支付
	 * 
	 * @param orderMsgUtil
	 *            封装了支付订单的信息。
	 */
	public void pay(Activity activitys, OrderMsgUtil orderMsgUtil,
			ZYPayResultListener zyListener) {
		App.getApp().orderMsgUtil = orderMsgUtil;
		App.getApp().zyListener = zyListener;
		App.getApp().act = activitys;
		int payType = orderMsgUtil.getPayType();

		switch (payType) {

		case 0:
			progressDialog = new ProgressDialog(activitys);
			progressDialog.setTitle("进度提示-商户提示框");
			progressDialog.setMessage("正在支付.....");
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			PostConsumption.getInstance().postConsumption(activitys,
					orderMsgUtil, progressDialog, zyListener);

			break;
		case 1:
			Alipay.getInstance().alipay(activitys, orderMsgUtil, zyListener,
					progressDialog);
			break;
		case 2:
			PPWPay.getInstance().pay(activitys, orderMsgUtil, "13", zyListener,
					progressDialog);
			break;
		case 3:
			PPWPay.getInstance().pay(activitys, orderMsgUtil, "25", zyListener,
					progressDialog);
			break;
		case 4:
			PPWPay.getInstance().pay(activitys, orderMsgUtil, "11", zyListener,
					progressDialog);
			break;
		}
	}

}
