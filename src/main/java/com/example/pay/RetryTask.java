package com.example.pay;

import com.bramelio.plugin.api.BramelioPlugin;
import com.bramelio.plugin.utils.PreSignMessageUtil;

final class RetryTask implements Runnable {
	private BramelioCallback owner;

	RetryTask(BramelioCallback ipaynowcallback) {
		owner = ipaynowcallback;
	}

	@Override
	public final void run() {
		BramelioPlugin ipaynowplugin = BramelioPlugin.getInstance();
		String str1 = BramelioPayer.payInfo;
		PreSignMessageUtil presignmessageutil = BramelioPayer.signUtil;
		presignmessageutil.payChannelType = str1;
		String str2 = presignmessageutil.generatePreSignMessage();
		BramelioPayer.preSignMessage = str2;
		String str = BramelioPayer.orderInfo.getNotifyUrl();
		Object localObject = new StringBuilder(String.valueOf(BramelioPayer.preSignMessage)).append("&mhtSignature=").append(str).append("&mhtSignType=MD5");
		String str3 = ((StringBuilder) localObject).toString();
		Object localObject1 = ipaynowplugin.setCallResultReceiver(owner.owner);
		((BramelioPlugin) localObject1).pay(str3);
	}
}
