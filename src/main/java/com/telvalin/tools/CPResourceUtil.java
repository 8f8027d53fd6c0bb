/*
 * Looks up a string resource id by name in the app's own package; getIdentifier gives 0 when none
 * exists.
 */
package com.telvalin.tools;

import android.content.Context;

public class CPResourceUtil {

	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
