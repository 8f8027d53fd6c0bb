/*
 * Maps API interface names to version numbers through the static getVersion, alongside a lazily
 * created singleton.
 */
package com.telvalin.tools;

public class Version {
	// 接口名称
	private static final String USERLOGOUTBYTOKEN = "logoutbytoken";
	private static final String USERINFOBYTOKEN = "userinfobytoken";
	private static final String LOGINBYNAME = "login";
	private static final String ACTVITYNAME = "activityname";
	private static Version version;

	private Version() {
	}

	public static Version getInstance() {
		if (version == null) {
			version = new Version();
		}
		return version;
	}

	// 通过类型来访问版本号
	public static double getVersion(String type) {
		// Unknown types keep 1; for example, "login" gives 1.2 and "activityname" gives 1.1. A
		// null type throws NullPointerException in the String switch.
		double ver = 1;
		switch (type) {
		case USERLOGOUTBYTOKEN:
			ver = 1.2;
			break;
		case LOGINBYNAME:
			ver = 1.2;
			break;
		case USERINFOBYTOKEN:
			ver = 1.2;
			break;
		case ACTVITYNAME:
			ver = 1.1;
			break;
		}
		return ver;
	}

}
