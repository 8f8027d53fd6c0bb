/*
 * Formats a byte count with binary units and one decimal: 1023 gives "1023B", 1536 gives "1.5KB",
 * 2097152 gives "2.0MB".
 */
package com.telvalin.tools;

import java.text.DecimalFormat;

public class FileSizeUtls {

	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.0");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / 1048576.0) + "MB";
		}
		return df.format(size / 1073741824.0) + "GB";
	}
}
