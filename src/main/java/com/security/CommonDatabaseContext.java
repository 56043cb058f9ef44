/*
 * Sets up one process-wide CSV table stored at the documents base path, in a COMMON folder, as
 * CommonDatabase.csv, and exposes it through static getters. initCommonDatabase creates the folder
 * and file when they are missing and opens a CsvDataContext over the file. When the header lacks
 * OBJECT_TYPE_ID, it also creates a table with OBJECT_TYPE_ID, OBJECT_ID, KEY and VALUE columns.
 * The getters return null until initCommonDatabase has run.
 */
package com.security;

import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.MetaModelException;
import org.apache.metamodel.UpdateCallback;
import org.apache.metamodel.UpdateScript;
import org.apache.metamodel.UpdateableDataContext;
import org.apache.metamodel.csv.CsvDataContext;
import org.apache.metamodel.schema.Column;
import org.apache.metamodel.schema.Schema;
import org.apache.metamodel.schema.Table;

public class CommonDatabaseContext {
	
	private static CsvDataContext csvDataContext;
	
	private static UpdateableDataContext updateableDataContext;
	
	private static Schema schema;
	
	private static Table table;
	
	private static final Logger logger = LogManager.getLogger(CommonDatabaseContext.class);
	
	public static void initCommonDatabase(){
		String csvFilePath = ApplicationUtil.getDocumentsBasePath()+ApplicationUtil.AMM_FILE_SEPERATOR+"COMMON"+ApplicationUtil.AMM_FILE_SEPERATOR+"CommonDatabase.csv";
		try{
			File csvFile=new File(csvFilePath);
			// mkdirs also returns false when the folder already exists, so this debug line is
			// logged on every run after the first.
			boolean success=csvFile.getParentFile().mkdirs();
			if(!success){
				logger.debug("Failed to create directory");
			}
			// The file is created only when absent, so existing rows are kept across runs.
			if(!csvFile.exists()){
				success=csvFile.createNewFile();
				if(!success){
					logger.debug("Failed to create file");
				}
			}
			csvDataContext = new CsvDataContext(csvFile);
			updateableDataContext = csvDataContext;
			schema = updateableDataContext.getDefaultSchema();
			table = schema.getTableByName("CommonDatabase.csv");
			Column column=table.getColumnByName("OBJECT_TYPE_ID");
			// A missing OBJECT_TYPE_ID column means the file has not been given its schema yet.
			// The script then writes the four columns and reassigns table to the newly created
			// one.
			if(column==null){
				updateableDataContext.executeUpdate(new UpdateScript() {
					@Override
					public void run(UpdateCallback callback) {
						table = callback.createTable(schema, "CommonDatabase").withColumn("OBJECT_TYPE_ID").withColumn("OBJECT_ID")
								.withColumn("KEY").withColumn("VALUE").execute();
					}
				});
			}
		}
		catch(IOException | MetaModelException ex){
			// Only IO and MetaModel errors are caught and logged, and the fields may then be
			// partly set. Other runtime exceptions propagate to the caller.
			logger.error("Exception Occured while crating context in createCSVUpdatableDataContext method with "+ex.getMessage(),ex);
		}
	}

	public static CsvDataContext getCsvDataContext() {
		return csvDataContext;
	}

	public static UpdateableDataContext getUpdateableDataContext() {
		return updateableDataContext;
	}

	public static Table getTable() {
		return table;
	}

}
