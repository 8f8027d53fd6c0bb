// Stand-in for OkServer's download task record (state, progress, target file, listener, attached data).
package com.lzy.okserver.download;

import com.lzy.okserver.listener.DownloadListener;

import java.io.Serializable;

public class DownloadInfo {
	private final String url, targetPath;
	Serializable data;
	volatile int state;
	volatile float progress;
	volatile DownloadListener listener;

	DownloadInfo(String url, Serializable data, String targetPath) {
		this.url = url;
		this.data = data;
		this.targetPath = targetPath;
	}

	public int getState() {
		return state;
	}

	public String getTargetPath() {
		return targetPath;
	}

	public float getProgress() {
		return progress;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public Serializable getData() {
		return data;
	}

	public String getUrl() {
		return url;
	}
}
