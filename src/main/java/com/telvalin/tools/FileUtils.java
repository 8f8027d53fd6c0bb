/*
 * Measures and empties directories recursively. getFileLen adds up every file length below a path,
 * giving 0 for null or missing paths. delFilesFromPath empties each subdirectory before deleting
 * it, because a directory must be empty to delete, and keeps the starting directory itself.
 */
package com.telvalin.tools;

import java.io.File;

public class FileUtils {

	/** 文件夹大小 */
	public static long getFileLen(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long len = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				len += getFileLen(f);
			}
		}
		return len;
	}

	/** 删除文件夹里的所有文件 */
	public static void delFilesFromPath(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				delFilesFromPath(f);
			}
			f.delete();
		}
	}
}
