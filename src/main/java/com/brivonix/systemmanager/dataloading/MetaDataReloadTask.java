/*
 * Re-reads an environment from the database and starts loader threads for it. SDI classification
 * loading runs only when reloading is requested with a non-empty data map, and trigger-status
 * loading runs after every successful re-read. The child loaders read this task's package-visible
 * final fields directly.
 */
package com.brivonix.systemmanager.dataloading;

import com.ads.mm.db.dao.DBEnvironment;
import com.brivonix.util.DatabaseUtilDAO;

import java.util.Map;

public class MetaDataReloadTask implements Runnable{

	final DBEnvironment environment;
	private boolean reloadFlag;
	final Map dataMap;
	final boolean insertMode;
	final boolean freshUploadMode;

	public MetaDataReloadTask (DBEnvironment environment,  boolean reloadFlag, Map dataMap, boolean insertMode, boolean freshUploadMode) {
		this.environment = environment;
		this.reloadFlag = reloadFlag;
		this.dataMap = dataMap;
		this.insertMode = insertMode;
		this.freshUploadMode = freshUploadMode;
	}


	@Override
	public void run () {

		try {
			// The environment id is turned into a String by concatenation. Both children get this
			// fresh copy, and they still reach the original through the parent.
			DBEnvironment loadedEnvironment = DatabaseUtilDAO.loadEnvironment (environment.getSystem().getSystemId(), environment.getEnvironmentName(), environment.getEnvironmentId() + "");

			// Without braces, only the classifications thread is conditional; the trigger-status
			// thread below always starts.
			if(reloadFlag && !dataMap.isEmpty())
				new Thread(new SdiClassificationsLoader(this, loadedEnvironment)).start();
			new Thread(new TriggerStatusLoader(this, loadedEnvironment)).start();

		}catch (Exception e) {
			// Errors from the lookup or a thread start are logged, not rethrown.
			MetaDataLoader.logger.error("Exception occured in insertSdiDetails method in MetadataLoader ",e);
		}
	}
}
