/*
 * Shuts the shared worker pool down, waiting briefly for running tasks before forcing the stop.
 */
package com.security;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Stops the shared worker pool when the application stops.
 */
public class ExecutorManager {

	private static final Logger logger = LogManager.getLogger(ExecutorManager.class);

	private ExecutorManager() {
	}

	public static void shutdownExecutor() {
		ExecutorService pool = ExecutorPool.getPool();
		if (pool == null) {
			return;
		}
		pool.shutdown();
		try {
			// After 30 seconds, shutdownNow interrupts running tasks and returns the queued ones,
			// whose count is logged.
			if (!pool.awaitTermination(30, TimeUnit.SECONDS)) {
				logger.error("Worker pool did not stop in time; cancelling {} task(s)", pool.shutdownNow().size());
			}
		} catch (InterruptedException e) {
			// Forces the stop and restores the interrupt flag so the calling thread still sees the
			// interruption.
			pool.shutdownNow();
			Thread.currentThread().interrupt();
		}
	}
}
