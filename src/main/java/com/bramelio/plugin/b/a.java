/*
 * Holds static fields that other code reads and writes directly; the class has no methods.
 */
package com.bramelio.plugin.b;

/**
 * Shared static state. z starts true, A starts empty, and y is built at class load.
 */
public final class a {
	private static b y = new b();
	public static boolean z = true;
	public static String A = "";
}
