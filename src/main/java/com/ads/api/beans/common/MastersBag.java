/*
 * Keeps a process-wide, in-memory cache of master lookup tables, one per MasterTypes value. Each
 * entry holds two maps: "ID" maps id to name and "NAME" maps name to id, both as strings. The
 * static initializer fills the cache once, when the class is first used, by calling reload methods
 * that read from DAOs and services or build fixed tables. Each reload method builds fresh maps,
 * replaces the whole entry and returns a RequestStatus. The getters read the cache. Load order
 * matters because several loaders look up ids in MASTER_DEFINITION_TYPES or AMM_OBJECT_TYPES, so
 * those entries must be present first.
 */
package com.ads.api.beans.common;

import com.ads.api.beans.kv.KeyValue;
import com.cs.cmm.admin.systables.form.HistoryType;
import com.cs.cmm.admin.systables.form.MigrationStatus;
import com.brivonix.resourcemanager.vo.LandingModule;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.security.TestCaseDao;
import com.security.TestCaseMasterDataDao;
import com.security.MasterKeyValueDao;
import com.security.LandingModuleRegistry;
import com.security.DataStewardService;
import com.security.SdiClassificationDao;
import com.security.HistoryTypeDao;
import com.security.MigrationStatusService;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MastersBag {
	/**
	 * Keys of the cache; getMasterType returns NONE when a string matches no constant.
	 */
	public static enum MasterTypes {TEST_CASE_VALIDATAION_STEP, AMM_OBJECT_TYPES,AMM_OBJECT_MODULES,TEST_CASE_STATUS,
		TEST_CASE_TYPES,TEST_CASE_PRIORITY,BGM_TERM_STATUS,BGM_TERM_CLASSIFICATION_TYPES,BGM_TERM_OBJECT_TYPES,
		BGM_TERM_DATA_COLLECTION_TYPES,BGM_TERM_MEANING_CATEGORY_TYPES,DATA_STEWARDS,CHART_TYPES,REQM_SPECIFICATION_STATUS,DOCUMENT_STATUS,MASTER_DEFINITION_TYPES,SDI_CLASSIFICATIONS, BGM_CRITICALITY, BGM_RELATIONSHIP, BGM_DATAVALUESCORE, BGM_DATAVALUESCORE_WEIGHTAGE, RM_MIGRATION_STATUS, HISTORY_TYPES, MODULES, SM_DQ_SCORE_TYPES, BGM_CUSTOM_NODES,UPLOADDOCUMENT_FILE_EXTENSION,DMP_CUSTOM_NODES,  NONE};
	/**
	 * Cache keyed by master type. Each value is a HashMap with the keys "ID" and "NAME". The inner
	 * LinkedHashMaps keep the order in which the loader inserted entries, so callers iterating a
	 * table see source order. A reload swaps in a new inner map rather than editing the old one,
	 * except where a caller mutates a map it got from getTypeDetails.
	 */
	private static final LinkedHashMap<MasterTypes, HashMap<String, LinkedHashMap<String, String>>> _mastersBag = new LinkedHashMap<MasterTypes, HashMap<String, LinkedHashMap<String, String>>>();
	private static Logger logger = LogManager.getLogger(MastersBag.class);

	static {
		// Runs once at class initialization. AMM object types load first because
		// reloadBGMDataValueScore resolves "MT_DEFINITION" through that entry.
		// reloadMasterDefinitionTypes runs before getBlockedFileExtensions because the latter
		// resolves its definition id from MASTER_DEFINITION_TYPES. Every loader catches Exception
		// and only logs it, so a failing source leaves that entry absent or stale but does not
		// stop the class from loading.
		reloadAMMObjectTypes();
		reloadModules();
		// Data stewards load here, and again inside reloadMasterDefinitionTypes once the master
		// definitions are found.
		reloadDataStewards();
		reloadSDIClassifications();
		reloadRMMigrationStatus();
		reloadHistoryTypes();
		reloadTestCaseValidataionSteps();
		reloadTestCaseStatus();
		reloadDocumentStatus();
		reloadTestCaseTypes();
		reloadTestCasePriority();
		reloadTransformationETLs();
		reloadChartTypes();
		reloadREQMSpecificationStatus();
		reloadMasterDefinitionTypes();
		getBlockedFileExtensions();
	}

	/**
	 * Resolves a name to its id through the "NAME" map, for example getId(CHART_TYPES, "Donut
	 * Chart") gives "3". If the type was never loaded, the resulting NullPointerException is
	 * caught and "-1" is returned. A loaded type that lacks the name returns null instead. The BGM
	 * loaders pass this result straight to the DAO, so they query with "-1" when master
	 * definitions are missing.
	 */
	public static String getId(MasterTypes mastersBag, String name) {
		try {
			return _mastersBag.get(mastersBag).get("NAME").get(name);
		} catch (Exception e) {
			return "-1";
		}
	}

	/**
	 * Mirror of getId over the "ID" map, for example getName(DOCUMENT_STATUS, "2") gives "Ready
	 * For Review". It returns "-1" only when the type is not loaded, and null when the id is
	 * absent.
	 */
	public static String getName(MasterTypes mastersBag, String id) {
		try {
			return _mastersBag.get(mastersBag).get("ID").get(id);
		} catch (Exception e) {
			return "-1";
		}
	}

	/**
	 * Compares the enum constant names case-insensitively, so "chart_types" yields CHART_TYPES. A
	 * null or unknown string falls through to NONE rather than throwing.
	 */
	public static MasterTypes getMasterType(String type) {
		for (MasterTypes val : MasterTypes.values()) {
			if (val.toString().equalsIgnoreCase(type)) {
				return val;
			}
		}
		return MasterTypes.NONE;
	}

	/**
	 * A `from` of "NAME" in any case selects the name-to-id map. Every other value, null included,
	 * selects the id-to-name map. The map returned is the one stored in the cache, not a copy, so
	 * changing it changes what every later lookup sees. If the type is not loaded, the exception
	 * is swallowed and null is returned.
	 */
	public static LinkedHashMap<String, String> getTypeDetails(MasterTypes type, String from) {
		try {
			if ("NAME".equalsIgnoreCase(from)) {
				return _mastersBag.get(type).get("NAME");
			} else {
				return _mastersBag.get(type).get("ID");
			}
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Returns the stored "ID"/"NAME" pair for the type, or null when that type has not been
	 * loaded.
	 */
	public static HashMap<String, LinkedHashMap<String, String>> getTypeDetails(MasterTypes type) {
		try {
			return _mastersBag.get(type);
		} catch (Exception e) {

		}
		return null;
	}
	
	/**
	 * Id-to-name lookup that answers "" when the type is not loaded or the id is absent, where
	 * getName would give "-1" or null. For example, getObjectType(CHART_TYPES, "9") gives "".
	 */
	public static String getObjectType(MasterTypes type, String objectTypeId) {
		LinkedHashMap<String, String> typeMap = null;
		if (((typeMap = getTypeDetails(type, "ID"))) != null && typeMap.containsKey(objectTypeId))
			return typeMap.get(objectTypeId);

		return "";
	}

	/**
	 * Name-to-id counterpart of getObjectType. It also answers "" for an unknown type or name.
	 */
	public static String getObjectTypeId(MasterTypes type, String objectType) {
		LinkedHashMap<String, String> typeMap = null;
		if (((typeMap = getTypeDetails(type, "NAME"))) != null && typeMap.containsKey(objectType))
			return typeMap.get(objectType);

		return "";
	}
	
	/**
	 * Has no body. Because it is a static method, the first call still triggers the static
	 * initializer, which does the actual loading.
	 */
	public static void loadMastersBag() {
		
	}
	
	/**
	 * Delegates with a null connection and connected set to false. The two-argument form passes
	 * both values unchanged to the DAO.
	 */
	public static RequestStatus reloadAMMObjectTypes() {
		return reloadAMMObjectTypes(null,false);
	}

	/**
	 * Loads the AMM object types, then reloads the BGM custom nodes.
	 */
	public static RequestStatus reloadAMMObjectTypes(Connection con,boolean connected) {
		// The status starts with a failure message and is switched to success only when the DAO
		// returns a non-empty map.
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload AMM Object Types");

		try {
			MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();
			HashMap<String, LinkedHashMap<String, String>> objectMap = masterKeyValueDao.getAmmObjectTypeMaps(con,connected);

			// A null or empty result leaves any previous AMM_OBJECT_TYPES entry in place and keeps
			// the failure status.
			if (objectMap != null && !objectMap.isEmpty()) {
				_mastersBag.put(MasterTypes.AMM_OBJECT_TYPES, objectMap);
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded AMM Object Types");
			}
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
		} finally {
			// Because this is in finally, custom nodes are reloaded with the same connection
			// arguments even when the object-type load throws or returns nothing. The returned
			// status reflects only the object-type load.
			reloadBGMCustomNodes(con,connected);
		}

		return requestStatus;
	}
	
	/**
	 * Builds a fixed table without any data source. The try block only guards against unexpected
	 * runtime errors.
	 */
	public static RequestStatus reloadChartTypes() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload AMM Chart Types");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();
			// The id and name maps are filled by hand and must stay mirror images. Adding a chart
			// type means adding a matching line to both, otherwise getId and getName disagree.
			idMap.put("1", "Pie Chart");
			idMap.put("2", "Pie 3D Chart");
			idMap.put("3", "Donut Chart");
			idMap.put("4", "Bar-Stacked Chart");
			idMap.put("5", "Bar-Series Chart");
			idMap.put("6", "Line Chart");
			idMap.put("7", "Area Chart");
			idMap.put("8", "Radar Chart");
			nameMap.put("Pie Chart", "1");
			nameMap.put("Pie 3D Chart", "2");
			nameMap.put("Donut Chart", "3");
			nameMap.put("Bar-Stacked Chart", "4");
			nameMap.put("Bar-Series Chart", "5");
			nameMap.put("Line Chart", "6");
			nameMap.put("Area Chart", "7");
			nameMap.put("Radar Chart", "8");

			HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
			objectMap.put("ID", idMap);
			objectMap.put("NAME", nameMap);
			_mastersBag.put(MasterTypes.CHART_TYPES, objectMap);

			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Successfully reloaded Chart Types");
		} catch (Exception ex) {

			logger.debug("Exception Occured ", ex);
		}
		return requestStatus;
	}
	
	/**
	 * The DAO's map is read as id to name: each key goes into the "ID" map and each value into the
	 * "NAME" map.
	 */
	public static RequestStatus reloadTestCaseValidataionSteps() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload Test Case Validation Steps");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			TestCaseDao testCaseDao = new TestCaseDao();
			Map<String, String> validationStepsMap = testCaseDao.getValidationSteps();

			// An empty result keeps the old entry and reports failure. A null result throws inside
			// the try block, is logged, and also reports failure.
			if (!validationStepsMap.isEmpty()) {

				for (Entry<String, String> entry : validationStepsMap.entrySet()) {
					idMap.put(entry.getKey(), entry.getValue());
					// If two ids share a name, the later id wins in the "NAME" map while both stay
					// in the "ID" map.
					nameMap.put(entry.getValue(), entry.getKey());
				}

				HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
				objectMap.put("ID", idMap);
				objectMap.put("NAME", nameMap);
				_mastersBag.put(MasterTypes.TEST_CASE_VALIDATAION_STEP, objectMap);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded Test Case Validation Steps");
			}
		} catch (Exception ex) {

			logger.debug("Exception Occured in method: reloadTestCaseValidataionSteps",ex);
		}
		return requestStatus;
	}
	
	/**
	 * Same shape as the validation-step loader: DAO keys become ids and values become names. An
	 * empty result leaves the previous TEST_CASE_TYPES entry untouched.
	 */
	public static RequestStatus reloadTestCaseTypes() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload Test Case Types");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			TestCaseDao testCaseDao = new TestCaseDao();
			Map<String, String> testCaseTypes = testCaseDao.getTestCaseTypes();

			if (!testCaseTypes.isEmpty()) {

				for (Entry<String, String> entry : testCaseTypes.entrySet()) {
					idMap.put(entry.getKey(), entry.getValue());
					nameMap.put(entry.getValue(), entry.getKey());
				}

				HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
				objectMap.put("ID", idMap);
				objectMap.put("NAME", nameMap);
				_mastersBag.put(MasterTypes.TEST_CASE_TYPES, objectMap);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded Test Case Types");
			}
		} catch (Exception ex) {

			logger.debug("Exception Occured ", ex);
		}
		return requestStatus;
	}

	/**
	 * Unlike the test-case type loader, this treats the DAO map's keys as names and its values as
	 * ids.
	 */
	public static RequestStatus reloadTestCasePriority() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload Test Case Priorities");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			TestCaseMasterDataDao masterData = new TestCaseMasterDataDao();
			Map<String, String> testCasePriorities = masterData.getTestCasePriorities();

			if (testCasePriorities != null && !testCasePriorities.isEmpty()) {

				for (Entry<String, String> entry : testCasePriorities.entrySet()) {
					// The orientation is reversed here: a DAO entry ("High", "1") would give
					// "NAME" High→1 and "ID" 1→High.
					nameMap.put(entry.getKey(), entry.getValue());
					idMap.put(entry.getValue(), entry.getKey());
				}

				HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
				objectMap.put("ID", idMap);
				objectMap.put("NAME", nameMap);
				_mastersBag.put(MasterTypes.TEST_CASE_PRIORITY, objectMap);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded Test Case Priorities");
			}
		} catch (Exception ex) {

			logger.debug("Exception Occured ", ex);
		}
		return requestStatus;
	}

	/**
	 * Same reversed orientation as the priorities loader: status names are the DAO keys and ids
	 * are the values.
	 */
	public static RequestStatus reloadTestCaseStatus() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload Test Case Status");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			TestCaseMasterDataDao masterData = new TestCaseMasterDataDao();
			Map<String, String> testCaseStatuses = masterData.getTestCaseStatuses();

			if (testCaseStatuses != null && !testCaseStatuses.isEmpty()) {

				for (Entry<String, String> entry : testCaseStatuses.entrySet()) {
					nameMap.put(entry.getKey(), entry.getValue());
					idMap.put(entry.getValue(), entry.getKey());
				}

				HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
				objectMap.put("ID", idMap);
				objectMap.put("NAME", nameMap);
				_mastersBag.put(MasterTypes.TEST_CASE_STATUS, objectMap);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded Test Case Status");
			}
		} catch (Exception ex) {

			logger.debug("Exception Occured ", ex);
		}
		return requestStatus;
	}

	/**
	 * Fixed three-entry table. As with chart types, both maps are maintained by hand and must
	 * mirror each other.
	 */
	public static RequestStatus reloadDocumentStatus() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload Document Status");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			idMap.put("1", "InProgress");
			idMap.put("2", "Ready For Review");
			idMap.put("3", "Approved");
			nameMap.put("InProgress", "1");
			nameMap.put("Ready For Review", "2");
			nameMap.put("Approved", "3");

			HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
			objectMap.put("ID", idMap);
			objectMap.put("NAME", nameMap);
			_mastersBag.put(MasterTypes.DOCUMENT_STATUS, objectMap);

			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Successfully reloaded Document Status");
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
		}
		return requestStatus;
	}
	
	/**
	 * Depends on MASTER_DEFINITION_TYPES already being cached. This is why
	 * reloadMasterDefinitionTypes calls it only after storing that entry.
	 */
	public static RequestStatus reloadBGMTermStatus() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload BGM Term Status");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();
			// If BGM_GLOSSARY_STATUS is not among the master definitions, getId yields null or
			// "-1", and that value is what the DAO receives.
			Map<String, String> glossaryStatuses = masterKeyValueDao.getMasterDefinitionComboValues(getId(MasterTypes.MASTER_DEFINITION_TYPES, "BGM_GLOSSARY_STATUS"));

			if (!glossaryStatuses.isEmpty()) {

				for (Entry<String, String> entry : glossaryStatuses.entrySet()) {
					idMap.put(entry.getKey(), entry.getValue());
					nameMap.put(entry.getValue(), entry.getKey());
				}
				// The "-1"/"N/A" pair is added after the DAO rows, so it comes last in iteration
				// order. It lets getName(BGM_TERM_STATUS, "-1") answer "N/A".
				idMap.put("-1", "N/A");
				nameMap.put("N/A", "-1");

				HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
				objectMap.put("ID", idMap);
				objectMap.put("NAME", nameMap);
				_mastersBag.put(MasterTypes.BGM_TERM_STATUS, objectMap);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded BGM Term Status");
			}
		} catch (Exception ex) {

			logger.debug("Exception Occured ", ex);
		}
		return requestStatus;
	}

	/**
	 * Same pattern as the term-status loader, keyed by the CRITICALITY master definition,
	 * including the trailing "-1"/"N/A" pair.
	 */
	public static RequestStatus reloadBGMCriticality() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload BGM Criticality");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();
			Map<String, String> criticalities = masterKeyValueDao.getMasterDefinitionComboValues(getId(MasterTypes.MASTER_DEFINITION_TYPES, "CRITICALITY"));
			if (!criticalities.isEmpty()) {						
				for (Entry<String, String> entry : criticalities.entrySet()) {
					idMap.put(entry.getKey(), entry.getValue());
					nameMap.put(entry.getValue(), entry.getKey());
				}
				idMap.put("-1", "N/A");
				nameMap.put("N/A", "-1");

				HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
				objectMap.put("ID", idMap);
				objectMap.put("NAME", nameMap);
				_mastersBag.put(MasterTypes.BGM_CRITICALITY, objectMap);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded BGM Criticality");
			}
		} catch (Exception ex) {

			logger.debug("Exception Occured ", ex);
		}
		return requestStatus;
	}
	
	/**
	 * Reads key/value rows for the data value score definition. It needs AMM_OBJECT_TYPES loaded
	 * to resolve the "MT_DEFINITION" id.
	 */
	public static RequestStatus reloadBGMDataValueScore()
	{
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload BGM reloadBGMDataValueScore");
		try 
		{
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();
			// If AMM_OBJECT_TYPES is not loaded, the second argument becomes "-1".
			List<KeyValue> dataValueScores = masterKeyValueDao.getKeyValues(AMMObjectTypes.DATA_VALUE_SCORE_ID,MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
			if (!dataValueScores.isEmpty()) {						
				for (KeyValue entry : dataValueScores) {
					// Each KeyValue's key is treated as the name and its value as the id.
					nameMap.put(entry.getKey(), entry.getValue());
					idMap.put(entry.getValue(), entry.getKey());
				}
				HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
				objectMap.put("ID", idMap);
				objectMap.put("NAME", nameMap);
				_mastersBag.put(MasterTypes.BGM_DATAVALUESCORE, objectMap);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded BGM Datavalue Score");
			}
		}
		catch (Exception ex)
		{			
			logger.debug("Exception Occured ", ex);
		}		
		return requestStatus;		
	}
	
	/**
	 * Identical to reloadBGMDataValueScore except for the definition constant and the target
	 * master type.
	 */
	public static RequestStatus reloadBGMDataValueScoreWeightage()
	{
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload BGM reloadBGMDataValueScoreWeightage");
		try 
		{
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();
			List<KeyValue> scoreWeightages = masterKeyValueDao.getKeyValues(AMMObjectTypes.DATA_VALUE_SCORE_WEIGHTAGE_ID,MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
			if (!scoreWeightages.isEmpty()) {						
				for (KeyValue entry : scoreWeightages) {
					nameMap.put(entry.getKey(), entry.getValue());
					idMap.put(entry.getValue(), entry.getKey());
				}
				HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
				objectMap.put("ID", idMap);
				objectMap.put("NAME", nameMap);
				_mastersBag.put(MasterTypes.BGM_DATAVALUESCORE_WEIGHTAGE, objectMap);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded BGM Datavalue Score Weightage");
			}
		}
		catch (Exception ex)
		{			
			logger.debug("Exception Occured ", ex);
		}		
		return requestStatus;		
	}

	/**
	 * There is no emptiness check here: an empty DAO result replaces the entry with empty maps and
	 * still reports success.
	 */
	public static RequestStatus reloadBGMRelationship() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload BGM Relationship");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();
			Map<String, String> relationshipTypes = masterKeyValueDao.getMasterDefinitionComboValues(getId(MasterTypes.MASTER_DEFINITION_TYPES, "RELATIONSHIP"));

			for (Entry<String, String> entry : relationshipTypes.entrySet()) {
				idMap.put(entry.getKey(), entry.getValue());
				nameMap.put(entry.getValue(), entry.getKey());
			}

			HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
			objectMap.put("ID", idMap);
			objectMap.put("NAME", nameMap);
			_mastersBag.put(MasterTypes.BGM_RELATIONSHIP, objectMap);

			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Successfully reloaded BGM Relationship");
		} catch (Exception ex) {

			// This is the only loader that logs its failure at error level; the others use debug.
			logger.error("Exception Occured at MastersBag: reloadBGMRelationship method ", ex);
		}
		return requestStatus;
	}

	/**
	 * Like the relationship loader, an empty result is stored and reported as success. A null
	 * result fails inside the try block.
	 */
	public static RequestStatus reloadBGMClassificationTypes() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload BGM Classification Types");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();

			Map<String, String> classificationTypes = masterKeyValueDao.getMasterDefinitionComboValues(getId(MasterTypes.MASTER_DEFINITION_TYPES, "BGM_DATA_CLASSIFICATION_TYPE"));

			for (Entry<String, String> entry : classificationTypes.entrySet()) {
				idMap.put(entry.getKey(), entry.getValue());
				nameMap.put(entry.getValue(), entry.getKey());
			}

			HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
			objectMap.put("ID", idMap);
			objectMap.put("NAME", nameMap);
			_mastersBag.put(MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, objectMap);

			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Successfully reloaded BGM Classification Types");
		} catch (Exception ex) {

			logger.debug("Exception Occured ", ex);
		}
		return requestStatus;
	}
	
	
	/**
	 * Same unguarded pattern: whatever the DAO returns for BGM_DATA_OBJECT_TYPE replaces the
	 * BGM_TERM_OBJECT_TYPES entry.
	 */
	public static RequestStatus reloadBGMDataObjectTypes() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload BGM DataObject Types");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();

			Map<String, String> dataObjectTypes = masterKeyValueDao.getMasterDefinitionComboValues(getId(MasterTypes.MASTER_DEFINITION_TYPES, "BGM_DATA_OBJECT_TYPE"));

			for (Entry<String, String> entry : dataObjectTypes.entrySet()) {
				idMap.put(entry.getKey(), entry.getValue());
				nameMap.put(entry.getValue(), entry.getKey());
			}

			HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
			objectMap.put("ID", idMap);
			objectMap.put("NAME", nameMap);
			_mastersBag.put(MasterTypes.BGM_TERM_OBJECT_TYPES, objectMap);

			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Successfully reloaded BGM DataObject Types");
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
		}
		return requestStatus;
	}
	
	/**
	 * Same unguarded pattern, keyed by the BGM_DATA_COLLECTION_TYPE master definition.
	 */
	public static RequestStatus reloadBGMDataCollectionTypes() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload BGM DataCollection Types");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();

			Map<String, String> dataCollectionTypes =masterKeyValueDao.getMasterDefinitionComboValues(getId(MasterTypes.MASTER_DEFINITION_TYPES, "BGM_DATA_COLLECTION_TYPE"));

			for (Entry<String, String> entry : dataCollectionTypes.entrySet()) {
				idMap.put(entry.getKey(), entry.getValue());
				nameMap.put(entry.getValue(), entry.getKey());
			}

			HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
			objectMap.put("ID", idMap);
			objectMap.put("NAME", nameMap);
			_mastersBag.put(MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, objectMap);

			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Successfully reloaded BGM DataCollection Types");
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
		}
		return requestStatus;
	}
	
	/**
	 * Same unguarded pattern, keyed by the BGM_MEANING_CATEGORY_TYPE master definition.
	 */
	public static RequestStatus reloadBGMMeaningCategoryTypes() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload BGM MeaningCategory Types");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();

			Map<String, String> meaningCategoryTypes =masterKeyValueDao.getMasterDefinitionComboValues(getId(MasterTypes.MASTER_DEFINITION_TYPES, "BGM_MEANING_CATEGORY_TYPE"));

			for (Entry<String, String> entry : meaningCategoryTypes.entrySet()) {
				idMap.put(entry.getKey(), entry.getValue());
				nameMap.put(entry.getValue(), entry.getKey());
			}

			HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
			objectMap.put("ID", idMap);
			objectMap.put("NAME", nameMap);
			_mastersBag.put(MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, objectMap);

			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Successfully reloaded BGM MeaningCategory Types");
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
		}
		return requestStatus;
	}

	public static RequestStatus reloadDataStewards() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload DataStewards");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			// Steward ids arrive as Integer keys and are stored as strings, so a key 12 is looked
			// up with "12". An empty map is stored as is and reported as success.
			HashMap<Integer, String> dataStewardsMap = DataStewardService.getDataStewardMap((Connection) null,false);
			dataStewardsMap.entrySet().stream().forEach(entry -> {
				idMap.put(entry.getKey().toString(), entry.getValue());
				nameMap.put(entry.getValue(), entry.getKey().toString());
			});
			
			HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
			objectMap.put("ID", idMap);
			objectMap.put("NAME", nameMap);
			_mastersBag.put(MasterTypes.DATA_STEWARDS, objectMap);

			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Successfully reloaded DataStewards");
		} catch (Exception ex) {

			logger.debug("Exception Occured ", ex);
			// The failure status is set again explicitly here, overriding anything set before the
			// exception.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Failed tosd reloaded DataStewards");
		}
		return requestStatus;
	}
	
	/**
	 * Only a non-null, non-empty result replaces SDI_CLASSIFICATIONS; otherwise the previous entry
	 * stays.
	 */
	public static RequestStatus reloadSDIClassifications() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload SDI Classifications");
		
		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();
			
			SdiClassificationDao sdiClassificationDao = new SdiClassificationDao();
			Map<String, String> sdiClassificationMap = sdiClassificationDao.getSdiClassifications();
			if (sdiClassificationMap != null && !sdiClassificationMap.isEmpty()) {
				sdiClassificationMap.entrySet().stream().forEach(entry -> {
					idMap.put(entry.getKey(), entry.getValue());
					nameMap.put(entry.getValue(), entry.getKey());
				});
				
				HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
				objectMap.put("ID", idMap);
				objectMap.put("NAME", nameMap);
				_mastersBag.put(MasterTypes.SDI_CLASSIFICATIONS, objectMap);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded SDI Classifications");
			}
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
		}
		return requestStatus;
	}

	public static RequestStatus reloadREQMSpecificationStatus() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload REQM Specification Status");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			// Fixed five-entry table, kept in sync by hand between the two maps.
			idMap.put("1", "Pending Review");
			idMap.put("2", "Pending Approval");
			idMap.put("3", "Approved");
			idMap.put("4", "Published");
			idMap.put("5", "Rejected");
			nameMap.put("Pending Review", "1");
			nameMap.put("Pending Approval", "2");
			nameMap.put("Approved", "3");
			nameMap.put("Published", "4");
			nameMap.put("Rejected", "5");

			HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
			objectMap.put("ID", idMap);
			objectMap.put("NAME", nameMap);
			_mastersBag.put(MasterTypes.REQM_SPECIFICATION_STATUS, objectMap);

			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Successfully reloaded REQM Specification Status");
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
		}
		return requestStatus;
	}
	
	/**
	 * Loads the master definition table and then cascades into every loader that resolves its ids
	 * through it.
	 */
	public static RequestStatus reloadMasterDefinitionTypes() {

		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload Master Definition Types");

		try
		{
			MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();
			HashMap<String, LinkedHashMap<String, String>> masterDefinitionValues = masterKeyValueDao.getMasterDefinitionTypes();

			// The DAO result is stored as is, so it must already have the "ID"/"NAME" layout that
			// getId reads.
			if (masterDefinitionValues != null && !masterDefinitionValues.isEmpty()){
				// This put must come before the calls below, since each of them calls getId on
				// MASTER_DEFINITION_TYPES. Their own statuses are discarded, so success here means
				// only that the definitions loaded.
				_mastersBag.put(MasterTypes.MASTER_DEFINITION_TYPES, masterDefinitionValues);
				reloadBGMClassificationTypes();
				reloadBGMDataObjectTypes();
				reloadBGMDataCollectionTypes();
				reloadBGMMeaningCategoryTypes();
				reloadBGMTermStatus();
				reloadDataStewards();
				reloadBGMCriticality();
				reloadBGMRelationship();
				reloadBGMDataValueScore();
				reloadBGMDataValueScoreWeightage();
				reloadMetadataDQScores();
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded BGM Term Types");
			}
		}
		catch(Exception ex){
			logger.debug("Exception Occured", ex);
		}
		return requestStatus;

	}
	
	/**
	 * Writes into the static field ApplicationConstants.TRANS_ETLS rather than into the cache.
	 */
	public static RequestStatus reloadTransformationETLs(){
		
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload Transformation ETLs");
		
		try{
			MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();
			String transETLs = masterKeyValueDao.getTransformationColumns();
			
			// A null or empty string leaves the previous TRANS_ETLS value unchanged.
			if (transETLs != null && !transETLs.isEmpty()){
				ApplicationConstants.TRANS_ETLS = transETLs;
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded Transformation ETLs");
			}
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
		}
		return requestStatus;
	}
	
	public static RequestStatus reloadRMMigrationStatus() {

		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload RM Migration Statuses");
		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			// Calls a static service method. A null list would throw at isEmpty and be logged as a
			// failure.
			ArrayList <MigrationStatus> migrationStatuses = MigrationStatusService.getMigrationStatuses();
			if (!migrationStatuses.isEmpty()){
				for (MigrationStatus ms : migrationStatuses) {
					// Numeric ids are turned into strings by concatenation, so id 4 is stored as
					// "4".
					idMap.put( ""+ ms.getMigrationStatusId(), ms.getMigrationStatusName());
					nameMap.put(ms.getMigrationStatusName(), ""+ ms.getMigrationStatusId() );
				}

				HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
				objectMap.put("ID", idMap);
				objectMap.put("NAME", nameMap);
				_mastersBag.put(MasterTypes.RM_MIGRATION_STATUS, objectMap);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded RM Migration Statuses");
			}
		} catch (Exception ex) {

			logger.debug("Exception Occured ", ex);

		}
		return requestStatus;
	}

	public static RequestStatus reloadHistoryTypes() {

		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload History Types");
		try 
		{
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			// Same build as the migration-status loader, using history type ids and names.
			ArrayList <HistoryType> historyTypes = HistoryTypeDao.getHistoryTypes();
			if (!historyTypes.isEmpty()){
				for (HistoryType historyType : historyTypes) {
					idMap.put( ""+ historyType.getHistoryTypeId(), historyType.getHistoryTypeName());
					nameMap.put(historyType.getHistoryTypeName(), ""+ historyType.getHistoryTypeId() );
				}

				HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
				objectMap.put("ID", idMap);
				objectMap.put("NAME", nameMap);
				_mastersBag.put(MasterTypes.HISTORY_TYPES, objectMap);
				// Called only after the new HISTORY_TYPES entry is in the cache, and only when at
				// least one history type was found.
				DatabaseUtil.setHistoryTypeIds();

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded History Types");
			}
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
		}
		return requestStatus;
	}

	/**
	 * Loads the AMM modules.
	 */
	public static RequestStatus reloadModules() {
		// Each module key becomes the name and the module id, made into a string, becomes the id.
		// A null or empty collection keeps the previous MODULES entry.
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload AMM Modules");
		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			Collection <LandingModule> modules = LandingModuleRegistry.getLandingModules();

			if (modules != null && !modules.isEmpty()) {
				
				for (LandingModule module : modules) {
					idMap.put("" + module.getModuleId(), module.getModuleKey());
					nameMap.put(module.getModuleKey(), "" + module.getModuleId());
				}

				HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
				objectMap.put("ID", idMap);
				objectMap.put("NAME", nameMap);
				_mastersBag.put(MasterTypes.MODULES, objectMap);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded AMM Modules");
			}
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
		}
		return requestStatus;
	}
	
	/**
	 * Invoked from reloadMasterDefinitionTypes after the definitions are cached, because it
	 * resolves the SM_DQ_SCORE_TYPE id from them.
	 */
	public static RequestStatus reloadMetadataDQScores(){
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reloadMetadataDQScores");
		try{
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();

			Map<String, String> dqScoreTypes = masterKeyValueDao.getMasterDefinitionComboValues(getId(MasterTypes.MASTER_DEFINITION_TYPES, "SM_DQ_SCORE_TYPE"));

			// Empty results keep the old entry. A null result throws here and is logged.
			if (!dqScoreTypes.isEmpty()) {
				for (Entry<String, String> entry : dqScoreTypes.entrySet()) {
					idMap.put(entry.getKey(), entry.getValue());
					nameMap.put(entry.getValue(), entry.getKey());
				}

				HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
				objectMap.put("ID", idMap);
				objectMap.put("NAME", nameMap);
				_mastersBag.put(MasterTypes.SM_DQ_SCORE_TYPES, objectMap);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded SM DQ Scores");
			}
		}catch(Exception e){
			logger.debug("Exception Occured ", e);
		}		
		return requestStatus;		
	}
	
	/**
	 * Delegates with a null connection and connected set to false, matching the no-argument
	 * reloadAMMObjectTypes.
	 */
	public static RequestStatus reloadBGMCustomNodes() {
		return reloadBGMCustomNodes(null,false);
	}
	/**
	 * Loads the BGM custom nodes, merging in the data marketplace custom nodes.
	 */
	public static RequestStatus reloadBGMCustomNodes(Connection con,boolean connected){
		// The status keeps its failure message unless the BGM entry is stored.
		RequestStatus requestStatus = new RequestStatus();

		requestStatus.setStatusMessage("Failed to reloadBGMCustomNodes");
		try {
			MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();
			// Both queries pass false and the caller's connection arguments. The first selects BGM
			// object types and the second data marketplace object types.
			HashMap<String, LinkedHashMap<String, String>> objectMap = masterKeyValueDao.getObjectTypeMapsByModule("com.ads.mm.permission.bgm",false,con,connected);
			HashMap<String, LinkedHashMap<String, String>> dmpObjectMap = masterKeyValueDao.getObjectTypeMapsByModule("com.ads.mm.permission.datamarketplace",false,con,connected);
			
			// With no BGM custom nodes the entry holds empty maps, so that a lookup of any other
			// object type answers null (not a custom node) rather than "-1".
			if (objectMap == null || objectMap.isEmpty()) {
				objectMap = new HashMap<String, LinkedHashMap<String, String>>();
				objectMap.put("ID", new LinkedHashMap<String, String>());
				objectMap.put("NAME", new LinkedHashMap<String, String>());
			}
			// After the fallback above, objectMap is non-null and non-empty, so this branch runs
			// unless an earlier call threw.
			if (objectMap != null && !objectMap.isEmpty()){
			   if(dmpObjectMap != null && !dmpObjectMap.isEmpty()){
					// Data marketplace entries are merged into the BGM maps, so BGM_CUSTOM_NODES
					// covers both modules while DMP_CUSTOM_NODES holds only the marketplace ones.
					// On a shared id or name, the marketplace value overwrites the BGM one. The
					// merge expects the marketplace result to carry both an "ID" and a "NAME" map.
					objectMap.get("ID").putAll(dmpObjectMap.get("ID"));
					objectMap.get("NAME").putAll(dmpObjectMap.get("NAME"));
					// When the marketplace query returns nothing, the previous DMP_CUSTOM_NODES
					// entry is left as it was.
					_mastersBag.put(MasterTypes.DMP_CUSTOM_NODES, dmpObjectMap);
				}				
				_mastersBag.put(MasterTypes.BGM_CUSTOM_NODES, objectMap);
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded BGM Custom Nodes");
			}
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
		}
		
		return requestStatus;
	}
	
	/**
	 * Despite the get prefix, this reloads the UPLOADDOCUMENT_FILE_EXTENSION entry rather than
	 * returning it; the extensions are read through getTypeDetails.
	 */
	public static RequestStatus getBlockedFileExtensions(){
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to getBlockedFileExtensions");
		try{
			LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<String, String>();

			MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();

			// Resolves the UPLOAD_FILE_EXTENSION definition id, which is why the static
			// initializer calls this only after reloadMasterDefinitionTypes.
			Map<String, String> uploadFileExtensions = masterKeyValueDao.getMasterDefinitionComboValues(getId(MasterTypes.MASTER_DEFINITION_TYPES, "UPLOAD_FILE_EXTENSION"));
           
			// An empty result keeps the previous entry. A null result throws and is logged,
			// leaving the failure status.
			if (!uploadFileExtensions.isEmpty()) {
				for (Entry<String, String> entry : uploadFileExtensions.entrySet()) {
					idMap.put(entry.getKey(), entry.getValue());
					nameMap.put(entry.getValue(), entry.getKey());
				}

				HashMap<String, LinkedHashMap<String, String>> objectMap = new HashMap<String, LinkedHashMap<String, String>>();
				objectMap.put("ID", idMap);
				objectMap.put("NAME", nameMap);
				_mastersBag.put(MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, objectMap);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded BGM Custom Nodes");
			}
		}catch(Exception e){
			logger.debug("Exception Occured ", e);
		}		
		return requestStatus;
	}
}
