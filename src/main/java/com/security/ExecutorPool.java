/*
 * Lazily creates one shared fixed-size thread pool, with double-checked locking on a volatile
 * field and a private lock object.
 */
package com.security;

import com.brivonix.util.ApplicationUtil;

import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExecutorPool {

	private static Object lock = new Object();

	private static volatile ExecutorService pool = null;

	private static final Logger logger = LogManager.getLogger(ExecutorPool.class);

	private ExecutorPool() {

	}

	public static ExecutorService getPool() {
		try {
			Properties sdiThreadPoolProperties = ApplicationUtil.getSDIThreadPoolProperties();
			// The property is read on every call, even after the pool exists. A missing property
			// throws, and the catch returns null. The value is trimmed, so " " becomes "" and the
			// pool size falls back to 10.
			String poolSize = sdiThreadPoolProperties.get("APP_MAXIMUM_POOL_SIZE").toString().trim();
			if (Objects.isNull(pool)) {
				synchronized (lock) {
					if (pool == null) {
						pool = Executors
								.newFixedThreadPool(ApplicationUtil.parseInt((!StringUtils.isNotEmpty(poolSize)
										&& !StringUtils.isNotBlank(poolSize)) ? "10" : poolSize));
					}
				}
			}
			return pool;
		} catch (Exception e) {
			logger.error("Exception occured in getPoolObject() method: " + e.getMessage(), e);
			// On any failure callers get null, not a pool, so they must check the result.
			return null;
		}
	}

}
