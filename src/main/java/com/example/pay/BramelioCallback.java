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

	BramelioCallback(BramelioPayer paramBramelioPayer)
	{
		this.owner = paramBramelioPayer;
	}

	@Override
	public final void onRequestFailed(Request request, Exception e) {
		if (BramelioPayer.progressDialog != null)
			BramelioPayer.progressDialog.dismiss();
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
				String str1 = response.body().string();
				JSONObject localJSONObject1 = new JSONObject(str1);
				status = localJSONObject1.getString("status");
				String str2 = localJSONObject1.getString("msg");
				if (status.equals("1")) {
					JSONArray localJSONArray = localJSONObject1.getJSONArray("data");
					for (int i = 0; i < localJSONArray.length(); i++) {
						JSONObject localJSONObject2 = localJSONArray.getJSONObject(i);
						BramelioPayer.orderInfo = new OrderInfo2();
						String orderno = localJSONObject2.getString("OrderNo");
						localJSONObject2.getString("subject");
						localJSONObject2.getString("Amount");
						localJSONObject2.getString("playcode");
						String payInfo = localJSONObject2.getString("payInfo");
						String jhappid = localJSONObject2.getString("jhappId");
						String str8 = localJSONObject2.getString("jhnotifyurl");
						String addtime = localJSONObject2.getString("AddTime");
						BramelioPayer.orderInfo.setProductName(jhappid);
						BramelioPayer.orderInfo.setAmount(str8);
						BramelioPayer.orderInfo.setOrderNo(addtime);
						BramelioPayer.orderInfo.setNotifyUrl(payInfo);
						BramelioPayer.orderInfo.setProductId(orderno);
						OrderInfo2 localOrderInfo2 = BramelioPayer.orderInfo;
						OrderInfo2 localOrderInfo3 = BramelioPayer.orderInfo;
						OrderInfo2 localOrderInfo4 = BramelioPayer.orderInfo;
						OrderInfo2 localOrderInfo5 = BramelioPayer.orderInfo;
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
					BramelioPayer.activity.runOnUiThread(new RetryTask(this));
				} else {
					owner.resultMessage = ("支付失败！原因PostRechargePP:返回码：" + response.code() + "  message：" + str2);
					owner.resultCode = 1;
					BramelioPayer.activity.runOnUiThread(new ResultDialogTask(this));
				}
			}
			catch (Exception localException) {
				localException.printStackTrace();
				owner.resultMessage = ("支付失败！原因PostRechargePP:" + localException);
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
