// Stand-in for OkServer's task executor: a thread pool that tells its listeners, on the main thread, when no task is left running.
package com.lzy.okserver.task;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts tasks passed to execute; when a finished task brings the count to zero, every registered
 * listener is called on the main looper. Workers are daemon threads named download.
 */
public class ExecutorWithListener extends ThreadPoolExecutor {
	public interface OnAllTaskEndListener {
		void onAllTaskEnd();
	}

	private final List<OnAllTaskEndListener> listeners = new CopyOnWriteArrayList<OnAllTaskEndListener>();
	private final AtomicInteger running = new AtomicInteger();

	public ExecutorWithListener(int corePoolSize) {
		super(corePoolSize, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "download");
				t.setDaemon(true);
				return t;
			}
		});
	}

	public void addOnAllTaskEndListener(OnAllTaskEndListener listener) {
		listeners.add(listener);
	}

	public void removeOnAllTaskEndListener(OnAllTaskEndListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void execute(Runnable command) {
		running.incrementAndGet();
		super.execute(command);
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		if (running.decrementAndGet() == 0) new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (OnAllTaskEndListener l : listeners) l.onAllTaskEnd();
			}
		});
	}
}
