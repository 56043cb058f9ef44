package com.security;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executor that runs the sensitive data bulk updates (SdiUpdateJob) in the background, one at
 * a time in the order they were asked for, so two updates never change the same flags at once.
 */
public final class SdiExecutors {

	/**
	 * One thread, so updates run one after another in the order they were handed in.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(job -> {
		Thread thread = new Thread(job, "sdi-bulk-update");
		// Daemon, so a queued or running update never keeps the JVM from exiting; an update still
		// running at shutdown is cut off.
		thread.setDaemon(true);
		return thread;
	});

	private SdiExecutors() {
	}

	public static ExecutorService getExecutor() {
		return EXECUTOR;
	}
}
