/*
 * One static null-or-blank test: null and "  " give true, "a" false.
 */
package com.telvalin.utils;

public class StringUtil {

	/**
	 * True for null and for text that is blank after trimming (an empty game category is " ").
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
