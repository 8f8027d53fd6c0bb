// Stand-in for OkServer's download listener; every call comes on the main thread.
package com.lzy.okserver.listener;

import com.lzy.okserver.download.DownloadInfo;

public abstract class DownloadListener {
	private Object userTag;

	public abstract void onProgress(DownloadInfo downloadInfo);

	public abstract void onFinish(DownloadInfo downloadInfo);

	public abstract void onError(DownloadInfo downloadInfo, String errorMsg, Exception e);

	public void setUserTag(Object userTag) {
		this.userTag = userTag;
	}

	public Object getUserTag() {
		return userTag;
	}
}
