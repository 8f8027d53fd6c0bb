/*
 * Wraps PackageManager and intents for APK files: reading the package name inside an archive,
 * checking whether that package is installed, and opening the install, launch or uninstall
 * screens. isAvailable builds on getPackageName, so an archive that can't be read gives null there
 * and false here.
 */
package com.telvalin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class ApkUtils {

	/**
	 * True when the package inside the APK file is installed.
	 */
	public static boolean isAvailable(Context context, File file) {
		String packageName = getPackageName(context, file.getAbsolutePath());
		if (packageName == null) {
			return false;
		}
		try {
			// Only whether the lookup succeeds matters; NameNotFoundException means the package is
			// not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getPackageName(Context context, String apkPath) {
		// Null when the file can't be read as an APK.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		return info == null ? null : info.packageName;
	}

	public static void install(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a context that is not an activity start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Called by the "启动" buttons: starts the package by its launch intent, if it has one.
	 */
	public static void launch(Context context, String packageName) {
		// Null when the package is missing or has nothing to launch, and then nothing happens.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * Called by the "卸载" button: asks the system to remove the package.
	 */
	public static void uninstall2(Context context, String packageName) {
		// The package: scheme names the target that ACTION_DELETE removes.
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
