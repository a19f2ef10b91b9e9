package com.jalvania.exam.net;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One app-wide pool of worker threads for the blocking HttpUtil requests. Screens queue their
 * Runnables with executeTask and drop the ones not yet started with removeTask when they close;
 * a task that is already running finishes.
 */
public class ThreadPoolWrap {

	private static final int POOL_SIZE = 5;
	private static final long KEEP_ALIVE_SECONDS = 30;

	private static ThreadPoolWrap instance;

	private final ThreadPoolExecutor executor;

	private ThreadPoolWrap() {
		final AtomicInteger count = new AtomicInteger();
		executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, KEEP_ALIVE_SECONDS,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "ThreadPoolWrap-" + count.incrementAndGet());
						t.setDaemon(true);
						return t;
					}
				});
		executor.allowCoreThreadTimeOut(true);
	}

	public static synchronized ThreadPoolWrap getThreadPool() {
		if (instance == null) {
			instance = new ThreadPoolWrap();
		}
		return instance;
	}

	public void executeTask(Runnable task) {
		if (task != null) {
			executor.execute(task);
		}
	}

	/** Takes the task out of the queue if it has not started yet. */
	public void removeTask(Runnable task) {
		if (task != null) {
			executor.remove(task);
		}
	}
}
