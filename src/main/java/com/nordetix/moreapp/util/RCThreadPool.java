/*
 * One process-wide instance, made on first request, over a fixed pool of three threads. Tasks
 * beyond three wait in its queue and run in the order they were added.
 */
package com.nordetix.moreapp.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background threads for network and image work.
 */
public class RCThreadPool {
	private static RCThreadPool sInstance;
	private ExecutorService mExecutor = Executors.newFixedThreadPool(3);

	public static synchronized RCThreadPool getInstance() {
		if (sInstance == null) {
			sInstance = new RCThreadPool();
		}
		return sInstance;
	}

	public void addTask(Runnable task) {
		mExecutor.execute(task);
	}
}
