/*
 * Hands out numeric keys by entity type name, and also holds a singleton and a shared data-source
 * name. Class initialization builds the instance, whose constructor seeds an in-memory counter
 * from the stored sequence value that CommonDao.getSeqId2 reads, or with 100 if that read fails.
 * getNextKey passes each known type name to ApplicationUtil.getNextID with a fixed table and key
 * column. It uses the counter only for names it does not recognize.
 */
package com.brivonix.resourcemanager.dao;

import com.brivonix.util.ApplicationUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IDGenerator {

	// logger
	private static final Logger logger = LogManager.getLogger(IDGenerator.class);

	// declared before the instance so the constructor's value is not overwritten
	private static long sequenceCounter = 0;
	private static final IDGenerator instance = new IDGenerator();
	private static String dataSource = null;

	/**
	 * Runs once, during class initialization. Any exception from the read, including a failing
	 * query or a non-numeric value, leaves the counter at 100 and logs only the message.
	 */
	private IDGenerator() {
		@SuppressWarnings("unused")
		CommonDao commonDAO = new CommonDao();
		try {
			String str = CommonDao.getSeqId2();
			sequenceCounter = Long.parseLong(str);
		} catch (Exception e) {
			sequenceCounter = 100;
			logger.error(e.getMessage());
		}
	}

	public static IDGenerator getInstance() {
		return instance;
	}

	/**
	 * Synchronized on the class, so calls run one at a time and the fallback increment cannot hand
	 * out the same counter value twice. Several names share a target: "Mapping" and
	 * "MappingDocument" both use MAPPING_DOCUMENTS.MAP_DOC_ID, and many others use
	 * PROJECT.PROJ_ID.
	 */
	public static synchronized long getNextKey(String db_type) {
		if ("Change_Log".equals(db_type)) {
			return ApplicationUtil.getNextID("MAPPING_CHANGE_LOG",
					"CHANGE_LOG_ID", null);
		} else if ("Category".equals(db_type)) {
			return ApplicationUtil.getNextID("CSM_CATEGORY", "CATEGORY_ID", null);
		} else if ("Codesetmap".equals(db_type)) {
			return ApplicationUtil.getNextID("CSM_MAPPING_DETAILS",
					"CSM_MAP_ID", null);
		} else if ("Code".equals(db_type)) {
			return ApplicationUtil.getNextID("CSM_CODE_VALUE", "CODE_ID", null);
		} else if ("Codeset".equals(db_type)) {
			return ApplicationUtil.getNextID("CSM_CODESET", "CODESET_ID", null);
		} else if ("MappingSequence".equals(db_type)) {
			return ApplicationUtil.getNextID("MAPPING_SPECIFICATION",
					"MAP_SEQ_ID", null);
		} else if ("Document".equals(db_type)) {
			return ApplicationUtil.getNextID("MAPPING_DETAILS", "MAP_ID",
					null);
		} else if ("Project".equals(db_type)) {
			return ApplicationUtil.getNextID("PROJECT", "PROJ_ID", null);
		} else if ("System".equals(db_type)) {
			return ApplicationUtil.getNextID("SYSTEM_DEFINITION_DETAILS", "SYSTEM_ID", null);
		} else if ("User".equals(db_type)) {
			return ApplicationUtil.getNextID("USERS", "USER_ID", null);
		} else if ("Role".equals(db_type)) {
			return ApplicationUtil.getNextID("USER_ASSIGNED_ROLES", "ROLE_ID", null);
		} else if ("Subject".equals(db_type)) {
			return ApplicationUtil.getNextID("SUBJECT_DETAILS", "SUBJECT_ID", null);
		} else if ("MappingDocument".equals(db_type)) {
			return ApplicationUtil.getNextID("MAPPING_DOCUMENTS",
					"MAP_DOC_ID", null);
		} else if ("ProjectDocument".equals(db_type)) {
			return ApplicationUtil.getNextID("PROJECT_DOCUMENTS",
					"PROJ_DOC_ID", null);
		} else if ("SystemDocument".equals(db_type)) {
			return ApplicationUtil.getNextID("SYSTEM_DOCUMENTS",
					"SYSTEM_DOC_ID", null);
		} else if ("Mapping".equals(db_type)) {
			return ApplicationUtil.getNextID("MAPPING_DOCUMENTS",
					"MAP_DOC_ID", null);
		} else if ("Transformation".equals(db_type)) {
			return ApplicationUtil.getNextID("PROJECT", "PROJ_ID", null);
		} else if ("SystemMetaDataTable".equals(db_type)) {
			return ApplicationUtil.getNextID("PROJECT", "PROJ_ID", null);
		} else if ("SystemMetaDataColumn".equals(db_type)) {
			return ApplicationUtil.getNextID("PROJECT", "PROJ_ID", null);
		} else if ("DataSource".equals(db_type)) {
			return ApplicationUtil.getNextID("PROJECT", "PROJ_ID", null);
		} else if ("Oracle".equals(db_type)) {
			return ApplicationUtil.getNextID("PROJECT", "PROJ_ID", null);
		} else if ("SQLServer".equals(db_type)) {
			return ApplicationUtil.getNextID("PROJECT", "PROJ_ID", null);
		} else if ("DB2".equals(db_type)) {
			return ApplicationUtil.getNextID("PROJECT", "PROJ_ID", null);
		} else if ("MySQL".equals(db_type)) {
			return ApplicationUtil.getNextID("PROJECT", "PROJ_ID", null);
		} else if("Csmmapseqid".equals(db_type)) {
			return ApplicationUtil.getNextID("CSM_MAPPING_SPEC","CSM_MAP_SEQUENCE_ID", null);
		} else if("Csmmapcodesets".equals(db_type)) {
			return ApplicationUtil.getNextID("CSM_MAP_CODESETS", "CSM_MAP_CODESETS_ID", null);
		} else if("Csmmapsystemenvs".equals(db_type)) {
			return ApplicationUtil.getNextID("CSM_MAP_SYSTEM_ENVIRONMENTS", "CSM_MAP_SYSTEM_ENVIRONMENTS_ID", null);
		} else {
			// Null and unrecognized names fall through to here; a counter seeded with 500 returns
			// 501 on the first such call.
			return ++sequenceCounter;
		}
	}

	/**
	 * Writes the static field, so every caller shares one value and it is not held per instance.
	 */
	public void setDataSource(String data_source) {
		assignDataSource(data_source);
	}

	public String getDataSource() {
		return dataSource;
	}

	public static void assignDataSource(String data_source) {
		dataSource = data_source;
	}
}
