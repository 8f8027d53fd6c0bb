/*
 * Handles the reply to RechargePayer's deposit request. On status "1" it takes the payInfo of the
 * last item in data and starts an AlipayTask thread with it. Otherwise it reports failure code 1
 * with a "PostRecharge:" message to the payer's listener. The progress dialog is dismissed first
 * on every path, and RechargePayer's static lastMessage and orderInfo hold the shared state.
 */
package com.example.pay;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.OrderInfo2;

final class RechargeCallback implements QuadaRa.RequestCallback {
	private RechargePayer owner;
	
	RechargeCallback(RechargePayer rechargePayer) {
		this.owner = rechargePayer;
	}

	@Override
	public final void onRequestFailed(Request request, Exception e) {
		if (RechargePayer.progressDialog != null)
			RechargePayer.progressDialog.dismiss();
		// The request URL takes precedence over the exception text when both are present.
		if (request != null)
			RechargePayer.lastMessage = ("PostRecharge:" + request.url());
		else if (e != null)
			RechargePayer.lastMessage = ("PostRecharge:" + e.toString());
		else
			RechargePayer.lastMessage = "PostRecharge:未知异常！";
		if (this.owner.resultListener == null)
			return;
		this.owner.resultListener.onFailure(1, RechargePayer.lastMessage);
	}

	@Override
	public final void onResponseReceived(Response response) {
		if (RechargePayer.progressDialog != null)
			RechargePayer.progressDialog.dismiss();
		// The body is parsed before the HTTP status is checked, so a non-2xx reply with valid JSON
		// is handled like a normal one. Only when parsing throws does the status choose the
		// message.
		try {
			String result = response.body().string();
			JSONObject json = new JSONObject(result);
			String status = json.getString("status");
			String message = json.getString("msg");
			if (status.equals("1")) {
				JSONArray data = json.getJSONArray("data");
				// Only the last item's values remain. An empty array leaves orderInfo from a
				// previous reply, or null, which throws on the next line and ends in the catch
				// block.
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					RechargePayer.orderInfo = new OrderInfo2();
					String orderno = item.getString("OrderNo");
					item.getString("subject");
					item.getString("Amount");
					item.getString("playcode");
					String payInfo = item.getString("payInfo");
					RechargePayer.orderInfo.setNotifyUrl(payInfo);
					RechargePayer.orderInfo.setProductId(orderno);
				}
				new Thread(new AlipayTask(this.owner, RechargePayer.orderInfo.getNotifyUrl())).start();
				return;
			} else {
				RechargePayer.lastMessage = message;
				if (this.owner.resultListener == null)
					return;
				this.owner.resultListener.onFailure(1, "PostRecharge:" + RechargePayer.lastMessage);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (response.isSuccessful())
				RechargePayer.lastMessage = e.toString();
			else {
				RechargePayer.lastMessage = ("返回码：" + response.code() + "  message：" + response.message());
			}
			if (this.owner.resultListener == null)
				return;
			this.owner.resultListener.onFailure(1, "PostRecharge:" + RechargePayer.lastMessage);
		}
	}
}
