package com.security;

import java.util.concurrent.ExecutorService;

/**
 * Gives background tasks (e.g. the data value score updates) the application's shared worker pool,
 * which ExecutorManager stops when the application stops.
 */
public class ExecutorServiceProvider {

	private ExecutorServiceProvider() {
	}

	/**
	 * Once ExecutorManager has shut this pool down, it rejects new tasks.
	 */
	public static ExecutorService getExecutor() {
		return ExecutorPool.getPool();
	}
}
