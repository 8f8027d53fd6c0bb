// Stand-in for the JPush push SDK: there is no push service here, so init does nothing and setAlias reports success.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void init(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		// Here the callback runs at once on the caller's thread; the real SDK calls back later,
		// asynchronously.
		if (callback != null) callback.gotResult(0, alias, null);
	}
}
