// Stand-in for the payment plug-in's cache of which pay plug-ins are installed.
package com.bramelio.plugin.manager.cache;

public class MessageCache {
	private static final MessageCache instance = new MessageCache();
	private boolean alipay = true, baiduPay = true, qqPay = true, upmpPay = true, wechatWap = true, wechatPlugin = true, viewPlugin = true;

	public static MessageCache getInstance() {
		return instance;
	}

	public void setAlipayPluginInstalledFlag(boolean flag) {
		alipay = flag;
	}

	public void setBaiduPayPluginInstalledFlag(boolean flag) {
		baiduPay = flag;
	}

	public void setQqPayPluginInstalledFlag(boolean flag) {
		qqPay = flag;
	}

	public void setUpmpPayPluginInstalledFlag(boolean flag) {
		upmpPay = flag;
	}

	public void setWechatWapPluginInstalledFlag(boolean flag) {
		wechatWap = flag;
	}

	public void setWechatPluginPluginInstalledFlag(boolean flag) {
		wechatPlugin = flag;
	}

	public void setViewPluginInstalled(boolean flag) {
		viewPlugin = flag;
	}
}
