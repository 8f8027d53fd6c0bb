/*
 * Splits an Alipay result string on ";" and keeps the brace-wrapped values of resultStatus and
 * memo; any other part, such as result, is skipped.
 */
package com.telvalin.alipay;

/**
 * 支付宝支付结果: parses "resultStatus={..};memo={..};result={..}".
 */
public class PayResult {
	private String resultStatus;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = gatValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("memo")) {
				memo = gatValue(resultParam, "memo");
			}
		}
	}

	private String gatValue(String content, String key) {
		String prefix = key + "={";
		// Takes the text between "key={" and the last "}": "memo={abc}" gives "abc".
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}
}
