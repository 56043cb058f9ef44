/*
 * Names the object a data dictionary is requested for: a level from enterprise down to table, the
 * object's id, an optional schema name and an active-environment flag.
 */
package com.brivonix.systemmanager.vo;

public class ConsolidatedDataDictionaryRequest {

	public enum Level {
		ENTERPRISE, SYSTEM, ENVIRONMENT, SCHEMA, TABLE
	};

	public Level level;
	public int objectId;
	public String schemaName;
	public int scopeId;
	public long dataId;
	public boolean activeEnv = false;

	/**
	 * Neither constructor sets scopeId or dataId, so they stay 0; this constructor also leaves
	 * schemaName null.
	 */
	public ConsolidatedDataDictionaryRequest(Level level, int objectId, boolean isActiveEnv) {
		this.level = level;
		this.objectId = objectId;
		this.activeEnv = isActiveEnv;

	}
	
	public ConsolidatedDataDictionaryRequest(Level level, int objectId, String schemaName, boolean isActiveEnv) {
		this.level = level;
		this.objectId = objectId;
		this.schemaName = schemaName;
		this.activeEnv = isActiveEnv;

	}
}
