/*
 * Handles the server reply to the deposit request BramelioPayer submits: it either fills the
 * plugin's pre-sign message and launches payment, or records a failure. Every path first dismisses
 * BramelioPayer's progress dialog. Failures store their text and code 1 on the payer and post a
 * dialog task to the UI thread, and that dialog's dismiss listener later hands the stored result
 * to the payer's listener. State passes through BramelioPayer's static activity, orderInfo and
 * signUtil fields, so startPay must have run before a reply arrives.
 */
package com.example.pay;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.OrderInfo2;

final class BramelioCallback
implements QuadaRa.RequestCallback
{
	private String status = "01";
	final BramelioPayer owner;

	BramelioCallback(BramelioPayer payer)
	{
		this.owner = payer;
	}

	@Override
	public final void onRequestFailed(Request request, Exception e) {
		if (BramelioPayer.progressDialog != null)
			BramelioPayer.progressDialog.dismiss();
		// The request URL takes precedence over the exception, so when both are present the
		// exception text is not shown.
		if (request != null)
			owner.resultMessage = ("支付失败！原因PostRechargePP:" + request.url());
		else if (e != null)
			owner.resultMessage = ("支付失败！原因PostRechargePP:" + e.toString());
		else {
			owner.resultMessage = "支付失败！原因PostRechargePP:未知异常";
		}
		owner.resultCode = 1;
		BramelioPayer.activity.runOnUiThread(new ShowErrorTask(this));
		return;
	}

	@Override
	public final void onResponseReceived(Response response) {
		if (BramelioPayer.progressDialog != null)
			BramelioPayer.progressDialog.dismiss();
		if (response.isSuccessful())
			try {
				String body = response.body().string();
				JSONObject json = new JSONObject(body);
				status = json.getString("status");
				String message = json.getString("msg");
				if (status.equals("1")) {
					JSONArray data = json.getJSONArray("data");
					// Each item replaces orderInfo, so only the last entry survives. An empty
					// array leaves orderInfo from an earlier reply, or null on the first one, in
					// which case the getter below throws into the catch block.
					for (int i = 0; i < data.length(); i++) {
						JSONObject item = data.getJSONObject(i);
						BramelioPayer.orderInfo = new OrderInfo2();
						String orderno = item.getString("OrderNo");
						// The values are discarded, but getString throws when a key is missing, so
						// these keys are still required in every item.
						item.getString("subject");
						item.getString("Amount");
						item.getString("playcode");
						String payInfo = item.getString("payInfo");
						String jhappid = item.getString("jhappId");
						String jhnotifyurl = item.getString("jhnotifyurl");
						String addtime = item.getString("AddTime");
						// Values are stored under setters whose names differ from the JSON keys
						// (jhappId as product name, OrderNo as product id, and so on). The
						// signUtil block reads them back through the matching getters, so both
						// blocks must change together.
						BramelioPayer.orderInfo.setProductName(jhappid);
						BramelioPayer.orderInfo.setAmount(jhnotifyurl);
						BramelioPayer.orderInfo.setOrderNo(addtime);
						BramelioPayer.orderInfo.setNotifyUrl(payInfo);
						BramelioPayer.orderInfo.setProductId(orderno);
					}
					BramelioPayer.signUtil.mhtOrderNo = BramelioPayer.orderInfo.getProductId();
					BramelioPayer.signUtil.appId = BramelioPayer.orderInfo.getProductName();
					BramelioPayer.signUtil.mhtOrderName = owner.orderMsg.getSubject();
					BramelioPayer.signUtil.mhtOrderType = "01";
					BramelioPayer.signUtil.mhtCurrencyType = "156";
					// order amount in cents
					BramelioPayer.signUtil.mhtOrderAmt = String.valueOf((int)(100.0D * Double.parseDouble(owner.orderMsg.getPrice())));
					BramelioPayer.signUtil.mhtOrderDetail = owner.orderMsg.getSubject();
					BramelioPayer.signUtil.mhtOrderTimeOut = "3600";
					BramelioPayer.signUtil.mhtOrderStartTime = BramelioPayer.orderInfo.getOrderNo();
					BramelioPayer.signUtil.notifyUrl = BramelioPayer.orderInfo.getAmount();
					BramelioPayer.signUtil.mhtCharset = "UTF-8";
					BramelioPayer.activity.runOnUiThread(new PayLaunchTask(this));
				} else {
					owner.resultMessage = ("支付失败！原因PostRechargePP:返回码：" + response.code() + "  message：" + message);
					owner.resultCode = 1;
					BramelioPayer.activity.runOnUiThread(new ResultDialogTask(this));
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				owner.resultMessage = ("支付失败！原因PostRechargePP:" + e);
				owner.resultCode = 1;
				BramelioPayer.activity.runOnUiThread(new FailDialogTask(this));
			}
		else {
			owner.resultMessage = ("支付失败！原因PostRechargePP:返回码：" + response.code() + "  message：" + response.message());
			owner.resultCode = 1;
			BramelioPayer.activity.runOnUiThread(new PaymentMessageDialogTask(this));
		}
	}
}
