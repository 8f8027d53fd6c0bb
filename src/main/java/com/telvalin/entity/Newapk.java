/*
 * Holds the newest release's version name, download address and remark as strings;
 * Tools.getApkName takes the file name after the address's last slash.
 */
package com.telvalin.entity;

/**
 * 最新版本
 */
public class Newapk extends BeanBase {
	private static final long serialVersionUID = 1L;
	private String version;
	private String apkurl;
	private String remark;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getApkurl() {
		return apkurl;
	}

	public void setApkurl(String apkurl) {
		this.apkurl = apkurl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
