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
		try {
			String result = response.body().string();
			JSONObject localJSONObject1 = new JSONObject(result);
			String status = localJSONObject1.getString("status");
			String message = localJSONObject1.getString("msg");
			if (status.equals("1")) {
				JSONArray localJSONArray = localJSONObject1.getJSONArray("data");
				for (int i = 0; i < localJSONArray.length(); i++) {
					JSONObject localJSONObject2 = localJSONArray.getJSONObject(i);
					RechargePayer.orderInfo = new OrderInfo2();
					String orderno = localJSONObject2.getString("OrderNo");
					localJSONObject2.getString("subject");
					localJSONObject2.getString("Amount");
					localJSONObject2.getString("playcode");
					String addtime = localJSONObject2.getString("payInfo");
					RechargePayer.orderInfo.setNotifyUrl(addtime);
					RechargePayer.orderInfo.setProductId(orderno);
				}
				String str10 = RechargePayer.orderInfo.getNotifyUrl();
				Runnable localAlipayTask = new AlipayTask(this.owner, str10);
				Thread localThread = new Thread(localAlipayTask);
				localThread.start();
				return;
			} else {
				RechargePayer.lastMessage = message;
				if (this.owner.resultListener == null)
					return;
				this.owner.resultListener.onFailure(1, "PostRecharge:" + RechargePayer.lastMessage);
				return;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			if (response.isSuccessful())
				RechargePayer.lastMessage = localException.toString();
			else {
				RechargePayer.lastMessage = ("返回码：" + response.code() + "  message：" + response.message());
			}
			if (this.owner.resultListener == null)
				return;
			this.owner.resultListener.onFailure(1, "PostRecharge:" + RechargePayer.lastMessage);
		}
	}
}
