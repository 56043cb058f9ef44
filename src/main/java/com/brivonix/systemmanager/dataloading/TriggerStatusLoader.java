/*
 * Runs on its own thread. It inserts trigger status using both the parent's original environment
 * and the freshly loaded one.
 */
package com.brivonix.systemmanager.dataloading;

import com.ads.mm.db.dao.DBEnvironment;
import com.brivonix.util.ApplicationUtil;

public class TriggerStatusLoader implements Runnable{
	private DBEnvironment loadedEnvironment;
	private MetaDataReloadTask parentTask;

	TriggerStatusLoader( MetaDataReloadTask parentTask, DBEnvironment environment) {
		this.parentTask = parentTask;
		this.loadedEnvironment = environment;
	}

	@Override
	public void run () {
		try {
			MetaDataLoader.insertTriggerStatus(parentTask.environment, loadedEnvironment);
		}catch (Exception e) {
			// The message and exception text pass through escapeJava before logging, and the
			// exception is attached as well.
			MetaDataLoader.logger.error(ApplicationUtil.escapeJava("Exception occured in insertTriggerStatus method in MetadataLoader " + e.getMessage()), e);
		}
	}
}
