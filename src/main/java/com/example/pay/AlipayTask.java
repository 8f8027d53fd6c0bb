/*
 * Runs one Alipay payment for a RechargePayer and turns the returned status into a call on the
 * owner's resultListener, on this worker thread. RechargeCallback starts it with the order string
 * it received. Status 9000 reports success and 8000 reports nothing. Every other status reports
 * failure code 1 with a reason text.
 */
package com.example.pay;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import com.telvalin.alipay.PayResult;

final class AlipayTask
implements Runnable
{
	private RechargePayer owner;
	private final String orderString;

	AlipayTask(RechargePayer owner, String orderString) {
		this.owner = owner;
		this.orderString = orderString;
	}

	@Override
	public final void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(this.owner.activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(this.orderString);
		PayResult alipayResult = new PayResult(result);
		String resultStatus = alipayResult.getResultStatus();
		if (TextUtils.equals(resultStatus, "9000")) {
			if (this.owner.resultListener == null)
				return;
			this.owner.resultListener.onSucceed("支付成功!");
			return;
		}
		if (TextUtils.equals(resultStatus, "8000")) {
			return;
		}
		String reason = "未知!";
		if (TextUtils.equals(resultStatus, "6001"))
			reason = "用户中途取消！";
		if (TextUtils.equals(resultStatus, "6002")) {
			reason = "网络连接出错！";
		}
		if (this.owner.resultListener == null)
			return;
		this.owner.resultListener.onFailure(1, "交易状态:支付失败!\n状态码:" + resultStatus
				+ "原因:" + reason);
		return;
	}
}
