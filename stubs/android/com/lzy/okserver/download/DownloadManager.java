// Stand-in for OkServer's download manager: keeps the process-wide task list and streams each URL into
// external storage/download with okhttp on its thread pool; listener calls come on the main thread.
package com.lzy.okserver.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.listener.DownloadListener;
import com.lzy.okserver.task.ExecutorWithListener;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
	public static final int NONE = 0, WAITING = 1, DOWNLOADING = 2, PAUSE = 3, FINISH = 4, ERROR = 5;

	public static class ThreadPool {
		private final ExecutorWithListener executor = new ExecutorWithListener(3);

		public void setCorePoolSize(int corePoolSize) {
			executor.setCorePoolSize(corePoolSize);
		}

		public ExecutorWithListener getExecutor() {
			return executor;
		}
	}

	private final List<DownloadInfo> allTask = new ArrayList<DownloadInfo>();
	private final ThreadPool threadPool = new ThreadPool();

	DownloadManager() {
	}

	public ThreadPool getThreadPool() {
		return threadPool;
	}

	public List<DownloadInfo> getAllTask() {
		return allTask;
	}

	public DownloadInfo getDownloadInfo(String url) {
		for (DownloadInfo info : allTask) if (info.getUrl().equals(url)) return info;
		return null;
	}

	public void addTask(String url, Serializable data, final GetRequest request, DownloadListener listener) {
		DownloadInfo info = getDownloadInfo(url);
		if (info == null) {
			String name = url.replaceFirst("[?#].*$", "");
			File dir = new File(Environment.getExternalStorageDirectory(), "download");
			info = new DownloadInfo(url, data, new File(dir, name.substring(name.lastIndexOf('/') + 1)).getPath());
			allTask.add(info);
		} else if (info.state == WAITING || info.state == DOWNLOADING) return;
		if (listener != null) info.setListener(listener);
		info.data = data;
		info.state = WAITING;
		// Every start here begins from zero and overwrites the file, whereas the real OkServer
		// resumes a partial download where it stopped.
		info.progress = 0;
		final DownloadInfo task = info;
		threadPool.executor.execute(new Runnable() {
			@Override
			public void run() {
				download(task, request);
			}
		});
	}

	public void removeTask(String url) {
		allTask.remove(getDownloadInfo(url));
	}

	private static void download(DownloadInfo info, GetRequest request) {
		info.state = DOWNLOADING;
		deliver(info, DOWNLOADING, null, null);
		try {
			Response response = request.execute();
			if (!response.isSuccessful()) {
				response.body().close();
				throw new IOException("HTTP " + response.code());
			}
			long total = response.body().contentLength(), done = 0;
			File file = new File(info.getTargetPath());
			file.getParentFile().mkdirs();
			InputStream in = response.body().byteStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n, percent = -1;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					if (total > 0) info.progress = Math.min(1f, (float) done / total);
					if ((int) (info.progress * 100) != percent) {
						percent = (int) (info.progress * 100);
						deliver(info, DOWNLOADING, null, null);
					}
				}
			} finally {
				in.close();
				out.close();
			}
			info.progress = 1;
			info.state = FINISH;
			deliver(info, FINISH, null, null);
		} catch (Exception e) {
			info.state = ERROR;
			deliver(info, ERROR, e.getMessage(), e);
		}
	}

	private static void deliver(final DownloadInfo info, final int what, final String errorMsg, final Exception e) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				DownloadListener l = info.listener;
				if (l == null) return;
				if (what == DOWNLOADING) l.onProgress(info);
				else if (what == FINISH) l.onFinish(info);
				else l.onError(info, errorMsg, e);
			}
		});
	}
}
