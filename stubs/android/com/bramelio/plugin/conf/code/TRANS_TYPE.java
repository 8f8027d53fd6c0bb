// Stand-in for the payment plug-in's trade-type codes.
package com.bramelio.plugin.conf.code;

public enum TRANS_TYPE {
	ALIPAY("12"), BAIDU_PAY("15"), QQ_PAY("25"), UPMP("11"), WECHAT_WAP_PAY("14"), WECHAT_PLUGIN_PAY("13");

	private final String code;

	TRANS_TYPE(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
