// Stand-in for the payment plug-in's null-safe string tests.
package com.bramelio.plugin.utils;

public class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
