/*
 * Runs on its own thread. It inserts SDI details for the parent task's environment and data map,
 * then refreshes the cached SDI classifications.
 */
package com.brivonix.systemmanager.dataloading;

import com.ads.api.beans.common.MastersBag;
import com.ads.mm.db.dao.DBEnvironment;

public class SdiClassificationsLoader implements Runnable{
	private DBEnvironment loadedEnvironment;
	private MetaDataReloadTask parentTask;

	SdiClassificationsLoader (MetaDataReloadTask parentTask, DBEnvironment environment) {
		this.parentTask = parentTask;
		this.loadedEnvironment = environment;
	}

	@Override
	public void run () {
		try {
			// Insert mode and fresh-upload mode are merged into one flag, which is true when
			// either is set.
			MetaDataLoader.insertSdiDetails(parentTask.environment, loadedEnvironment, parentTask.dataMap, parentTask.insertMode || parentTask.freshUploadMode);
			// Runs only if the insert returned normally.
			MastersBag.reloadSDIClassifications();
		}catch (Exception e) {
			MetaDataLoader.logger.error("Exception occured in insertSdiDetails method in MetadataLoader ",e);
		}
	}
}
