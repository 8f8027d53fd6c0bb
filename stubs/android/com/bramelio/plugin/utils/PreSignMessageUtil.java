// Stand-in for the payment plug-in's order message builder: the set fields as key=value joined by &.
package com.bramelio.plugin.utils;

public class PreSignMessageUtil {
	public String appId, mhtOrderNo, mhtOrderName, mhtOrderType, mhtCurrencyType, mhtOrderAmt, mhtOrderDetail,
			mhtOrderTimeOut, mhtOrderStartTime, notifyUrl, mhtCharset, payChannelType;

	public String generatePreSignMessage() {
		String[] keys = { "appId", "mhtOrderNo", "mhtOrderName", "mhtOrderType", "mhtCurrencyType", "mhtOrderAmt",
				"mhtOrderDetail", "mhtOrderTimeOut", "mhtOrderStartTime", "notifyUrl", "mhtCharset", "payChannelType" };
		String[] values = { appId, mhtOrderNo, mhtOrderName, mhtOrderType, mhtCurrencyType, mhtOrderAmt,
				mhtOrderDetail, mhtOrderTimeOut, mhtOrderStartTime, notifyUrl, mhtCharset, payChannelType };
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keys.length; i++) {
			if (values[i] == null) continue;
			if (sb.length() > 0) sb.append('&');
			sb.append(keys[i]).append('=').append(values[i]);
		}
		return sb.toString();
	}
}
