/*
 * Shared helpers: the server address and a page built from it, device identity with fallbacks,
 * Glide image loading, VIP grade lookups, network and input checks, APK file names, and Base64
 * round trips of Java-serialized string lists. Most helpers are static; getIMEI, getIP and getMD5
 * need the instance from getInstance. VIP_IMGS and VIP_MAX are parallel arrays indexed by the same
 * clamped grade.
 */
package com.telvalin.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.example.telvalin.R;
import com.garravel.XListView.XListView.MyProgress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

import tools.SystemUtil;

public class Tools {

	/** 服务器地址 (a setting: system property telvalin.server, default this machine) */
	public static String SERVICE_IP = System.getProperty("telvalin.server", "http://127.0.0.1:8030/");
	/**
	 * Fixed network-error text. txtUrl below is joined once when the class loads, so a later
	 * change to SERVICE_IP does not reach it.
	 */
	public static String ERRORMSG = "网络异常，请稍后再试！";
	/** 平台协议 */
	public static String txtUrl = SERVICE_IP + "page/terms.html";

	/**
	 * Badges for grades 0 to 11. grade() clamps against this array's length, so VIP_MAX must keep
	 * the same length or setmax could index past its end.
	 */
	private static final int[] VIP_IMGS = { R.drawable.vip0, R.drawable.vip1, R.drawable.vip2, R.drawable.vip3,
			R.drawable.vip4, R.drawable.vip5, R.drawable.vip6, R.drawable.vip7, R.drawable.vip8, R.drawable.vip9,
			R.drawable.vip10, R.drawable.vip11 };
	/** 各VIP等级升级所需积分 */
	private static final int[] VIP_MAX = { 100, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000, 200000, 500000,
			1000000 };

	private static Tools tools;

	/**
	 * Made on the first call and reused after.
	 */
	public static Tools getInstance() {
		if (tools == null) {
			tools = new Tools();
		}
		return tools;
	}

	/**
	 * Tries the telephony device id, swallowing any failure such as a missing permission, then
	 * ANDROID_ID, then a fixed placeholder, so the result is never null.
	 */
	public String getIMEI(Context context) {
		String imei = null;
		try {
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
		}
		if (imei == null) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "000000000000000" : imei;
	}

	/**
	 * Falls back to a fixed local address when SystemUtil returns null.
	 */
	public String getIP(Context context) {
		String ip = SystemUtil.getInstance().getIpAddress(context);
		return ip == null ? "127.0.0.1" : ip;
	}

	public String getMD5(String str) {
		return SystemUtil.md5(str);
	}

	/** agentcode: the signer's name of the app's certificate, "" when it has none */
	public static String getSign(Context context) {
		// Any exception from SystemUtil ends in the same empty result, so this never throws and
		// never returns null.
		try {
			String sign = SystemUtil.getAppSignature(context);
			return sign == null ? "" : sign;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * versionName of the installed package, or "" when the lookup fails.
	 */
	public static String localVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMetaValue(Context context, String key) {
		return SystemUtil.getMetaData(context, key);
	}

	/**
	 * Rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.0, cast to 5.
	 */
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Loads the address at width x height, showing the loading icon while loading and on failure;
	 * dieplayviewpager differs only in its error image.
	 */
	public static void dieplay(Context context, ImageView imageView, String url, int width, int height) {
		Glide.with(context).load(url).override(width, height).placeholder(R.drawable.iconloading)
				.error(R.drawable.iconloading).into(imageView);
	}

	public static void dieplayviewpager(Context context, ImageView imageView, String url, int width, int height) {
		Glide.with(context).load(url).override(width, height).placeholder(R.drawable.iconloading)
				.error(R.drawable.u135).into(imageView);
	}

	/**
	 * Sets the list's height to the sum of its rows, so it shows whole inside a scrolling parent.
	 */
	public static void setListViewHeightBasedOnChildren(ListAdapter adapter, ListView listView, boolean flag) {
		// No adapter leaves the height unchanged.
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Each row is inflated fresh, and measure(0, 0) passes UNSPECIFIED for both sides, so
			// it reports its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Three rows of 40px with a 2px divider give 120 + 2*2 = 124; max(..., 0) keeps an empty
		// adapter at 0 instead of a negative divider count.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	public static void setimg(ImageView imageView, String vipgradle) {
		imageView.setImageResource(VIP_IMGS[grade(vipgradle)]);
	}

	public static void setmax(MyProgress progress, String vipgradle) {
		progress.setMax(VIP_MAX[grade(vipgradle)]);
	}

	/**
	 * Parses and clamps to 0..11: "5" gives 5, "20" gives 11, "-1" gives 0, and null or "vip" give
	 * 0 through NumberFormatException.
	 */
	private static int grade(String vipgradle) {
		try {
			return Math.max(0, Math.min(VIP_IMGS.length - 1, Integer.parseInt(vipgradle)));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * False when no network is active.
	 */
	public static boolean isWifi(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Exactly eleven digits, starting with 1 and then a digit from 3 to 9; null gives false.
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * Word characters, dots, plus or minus, then @ and a domain with at least one dot-separated
	 * label after the first; null gives false.
	 */
	public static boolean isEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** 升级文件名: the last part of the download address */
	public static String getApkName(String apkurl) {
		// With no slash, lastIndexOf is -1, so the whole string comes back.
		return apkurl.substring(apkurl.lastIndexOf("/") + 1);
	}

	/**
	 * A slash in front of the file name, giving a path from the root.
	 */
	public static String getFilePath(String url) {
		return "/" + getApkName(url);
	}

	/**
	 * Writes the list with Java serialization, then Base64-encodes the bytes; String2SceneList
	 * reverses this with the same DEFAULT flag, which adds line breaks.
	 */
	public static String SceneList2String(List<String> list) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
		objectOutputStream.writeObject(list);
		objectOutputStream.close();
		return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
	}

	@SuppressWarnings("unchecked")
	public static List<String> String2SceneList(String string) throws StreamCorruptedException, IOException,
			ClassNotFoundException {
		ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(string,
				Base64.DEFAULT)));
		// The cast only checks for a List; elements that aren't strings fail later, when they are
		// used.
		List<String> list = (List<String>) objectInputStream.readObject();
		objectInputStream.close();
		return list;
	}
}
