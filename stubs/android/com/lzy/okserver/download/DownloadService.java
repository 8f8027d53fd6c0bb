// Stand-in for OkServer's download service: a plain holder of the process-wide download manager.
package com.lzy.okserver.download;

public class DownloadService {
	private static final DownloadManager manager = new DownloadManager();

	public static DownloadManager getDownloadManager() {
		return manager;
	}
}
