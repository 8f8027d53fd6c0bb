/*
 * Builds the payment message from BramelioPayer's static sign helper and order. It then starts
 * payment through the BramelioPlugin singleton, with owner.owner as the result receiver. It reads
 * and writes BramelioPayer statics, so signUtil, orderInfo and payChannelType must be set before
 * it runs.
 */
package com.example.pay;

import com.bramelio.plugin.api.BramelioPlugin;
import com.bramelio.plugin.utils.PreSignMessageUtil;

final class PayLaunchTask implements Runnable {
	private BramelioCallback owner;

	PayLaunchTask(BramelioCallback callback) {
		owner = callback;
	}

	@Override
	public final void run() {
		BramelioPlugin plugin = BramelioPlugin.getInstance();
		PreSignMessageUtil signUtil = BramelioPayer.signUtil;
		signUtil.payChannelType = BramelioPayer.payChannelType;
		BramelioPayer.preSignMessage = signUtil.generatePreSignMessage();
		String notifyUrl = BramelioPayer.orderInfo.getNotifyUrl();
		// Produces preSignMessage&mhtSignature=notifyUrl&mhtSignType=MD5; String.valueOf turns a
		// null preSignMessage into the text null.
		String payMessage = new StringBuilder(String.valueOf(BramelioPayer.preSignMessage)).append("&mhtSignature=").append(notifyUrl).append("&mhtSignType=MD5").toString();
		plugin.setCallResultReceiver(owner.owner).pay(payMessage);
	}
}
