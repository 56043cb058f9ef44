/*
 * Scores business glossary terms, or custom catalog object names, against the table and column
 * names of a system or environment, and stores the close matches as suggestions. Quartz calls
 * execute, which hands the run to BgmAiMatchJob, while executeV2 carries the flow in this class:
 * read percent thresholds from the job data, load match configurations grouped by source, load
 * each source's names once, then load target metadata per configuration and score every name pair
 * with calculateSimilarity. Each score is the best of exact, acronym, longest-common-subsequence
 * and Jaro-Winkler comparisons, scaled to 0–100. Matches within the thresholds replace earlier
 * results in one transaction per configuration and scope, and outcome text goes into the shared
 * jobConfigParams map under JOB_EXE_MSG.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.CustomTypeForm;
import com.quarazo.bgaimanager.vo.AIMatchCommon;
import com.quarazo.bgaimanager.vo.BgmMetadataConfiguration;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.security.SqlQueryLoader;
import com.security.CustomTypeLookup;
import com.security.BgmAiMatchJob;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.similarity.LongestCommonSubsequence;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;
import org.simmetrics.StringMetric;
import org.simmetrics.metrics.StringMetrics;

/**
 * Quartz keeps this job from running concurrently for the same job detail and saves its JobDataMap
 * after each run; that data holds the jobConfigParmsMap that executeV2 reads and writes its status
 * into.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class BgmMetaDataAIAutoMatchJob implements Job {
	private static final Logger logger = LogManager.getLogger(BgmMetaDataAIAutoMatchJob.class);
	private JobDetail jobDetail = null;
	private JobDataMap jobDataMap = null;
	/**
	 * Assigned by executeV2 from the job data. Every helper writes its failure text into this map,
	 * so the helpers rely on executeV2 having assigned it first; each later put under JOB_EXE_MSG
	 * replaces the earlier text.
	 */
	private Map<String, String> jobConfigParams = null;

	/**
	 * Inclusive bounds, in percent, on the 0–100 score from calculateSimilarity; a pair is kept
	 * only when min ≤ score ≤ max. With the defaults 90 and 100, a pair scoring 89.99 is dropped
	 * and one scoring 90.00 is kept.
	 */
	private int minMatchThreshold = 90;
	private int maxMatchThreshold = 100;

	@Override
	public void execute(JobExecutionContext context) {
		try {
			// The whole run is delegated to BgmAiMatchJob.executeProcess; any Exception from it is
			// logged here rather than passed on to Quartz.
			new BgmAiMatchJob().executeProcess(context);
		} catch (Exception e) {
			logger.error("Exception Occured during Business Glossary - Metadata suggestions using AIMatch failed", e);
		}
	}

	/**
	 * Runs the matching in this class in a fixed order: thresholds, configurations, custom types,
	 * source names, then matching per configuration. Only NumberFormatException is caught here,
	 * from parsing the thresholds or the type id constants; SQL and JSON failures are caught
	 * inside the helpers, which write JOB_EXE_MSG and return empty or partial results or roll
	 * back.
	 */
	@SuppressWarnings("unchecked")
	public void executeV2(JobExecutionContext context) {
		try {
			jobDetail = context.getJobDetail();
			jobDetail.getKey();
			jobDataMap = jobDetail.getJobDataMap();
			// The job configuration is read from the key jobConfigParmsMap as a String-to-String
			// map, and status messages are put into this same map object.
			jobConfigParams = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");

			// The thresholds change only when both keys are present; a single key leaves both at
			// their current values, and a non-numeric value throws NumberFormatException, caught
			// at the end of this method.
			if (jobConfigParams.containsKey("aiMatchThresholdMin")
					&& jobConfigParams.containsKey("aiMatchThresholdMax")) {
				minMatchThreshold = Integer.parseInt(jobConfigParams.get("aiMatchThresholdMin"));
				maxMatchThreshold = Integer.parseInt(jobConfigParams.get("aiMatchThresholdMax"));
			}

			HashMap<String, List<BgmMetadataConfiguration>> bgmMetadataConfiguration = loadMatchConfigurations();
			CustomTypeLookup customTypeLookup = new CustomTypeLookup();
			// Loaded once per run and handed to every custom-object configuration, where it maps
			// the source catalog type to the object type stored with each result.
			List<CustomTypeForm> customTypes = customTypeLookup.loadCustomTypes(null, null, null);

			if (!bgmMetadataConfiguration.isEmpty()) {
				for (Map.Entry<String, List<BgmMetadataConfiguration>> atrConfigurations : bgmMetadataConfiguration
						.entrySet()) {
					List<BgmMetadataConfiguration> sourceConfigurations = atrConfigurations.getValue();

					if (!sourceConfigurations.isEmpty()) {
						// All configurations in a group share one source id and type because
						// loadMatchConfigurations groups by both, so the first entry stands for
						// the group and the source names are fetched once per group.
						int sourceObjectId = sourceConfigurations.get(0).getSourceObjectId();
						int sourceObjectTypeId = sourceConfigurations.get(0).getSourcrObjectTypeId();
						Map<Integer, String> sourceObjectNames;
						// Term catalogs read their business terms; any other source type is read
						// as a custom object catalog.
						if (sourceObjectTypeId == (Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID))) {
							sourceObjectNames = loadSourceObjectNames(sourceObjectId);
						} else {
							sourceObjectNames = loadCustomSourceObjectNames(sourceObjectId);
						}

						// With no source names nothing is matched for this group and no message is
						// set for it, so JOB_EXE_MSG keeps whatever an earlier group or helper
						// wrote.
						if (!sourceObjectNames.isEmpty()) {
							for (BgmMetadataConfiguration getBgmMetadataConfiguration : sourceConfigurations) {
								if (getBgmMetadataConfiguration
										.getSourcrObjectTypeId() == (Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID))) {
									processEachTermConfiguration(getBgmMetadataConfiguration, sourceObjectNames);
								} else {
									processEachConfiguration(getBgmMetadataConfiguration, sourceObjectNames,
											customTypes);
								}
							}
							// Written after the group's configurations finish, so it replaces any
							// failure text a helper put during this group; with several groups,
							// the last group processed decides the final message.
							jobConfigParams.put("JOB_EXE_MSG",
									"Metadata association findings using AIMatch finished successfully");
						}
					} else {
						jobConfigParams.put("JOB_EXE_MSG", "Nothing to associate");
					}
				}
			} else {
				jobConfigParams.put("JOB_EXE_MSG", "No Configuration, Nothing to associate");
			}
		} catch (NumberFormatException e) {
			jobConfigParams.put("JOB_EXE_MSG", "Metadata suggestions using AIMatch failed, \n" + e);
			logger.error("Exception Occured during Business Glossary - Metadata suggestions using AIMatch failed", e);
		}
	}

	// Business terms are matched with the business term object type
	private void processEachTermConfiguration(BgmMetadataConfiguration matchConfiguration,
			Map<Integer, String> terms) {
		// Dispatches one term configuration by scope type, ignoring case: T matches tables, C
		// matches columns, B matches tables then columns, and any other value, null included, does
		// nothing. Results are stored under the business term object type. Each matching call
		// commits or rolls back on its own, so in scope B a failing column step leaves the table
		// results already committed.
		try {
			int targetObjectId = matchConfiguration.getTargetObjectId();
			int targetObjectTypeId = matchConfiguration.getTargetObjectTypeId();
			if (!terms.isEmpty()) {
				if ("T".equalsIgnoreCase(matchConfiguration.getScopeType())) {
					List<AIMatchCommon> tableMetaData = loadTableMetaData(targetObjectId, targetObjectTypeId);
					if (!tableMetaData.isEmpty()) {
						matchTablesAndSaveResults(matchConfiguration, terms, tableMetaData,
								Integer.valueOf(AMMObjectTypes.BGM_TERM_ID));
					}
				} else if ("C".equalsIgnoreCase(matchConfiguration.getScopeType())) {
					List<AIMatchCommon> columnMetaData = loadColumnMetaData(targetObjectId, targetObjectTypeId);
					if (!columnMetaData.isEmpty()) {
						matchColumnsAndSaveResults(matchConfiguration, terms, columnMetaData,
								Integer.valueOf(AMMObjectTypes.BGM_TERM_ID));
					}
				} else if ("B".equalsIgnoreCase(matchConfiguration.getScopeType())) {
					List<AIMatchCommon> tableMetaData = loadTableMetaData(targetObjectId, targetObjectTypeId);

					if (!tableMetaData.isEmpty()) {
						matchTablesAndSaveResults(matchConfiguration, terms, tableMetaData,
								Integer.valueOf(AMMObjectTypes.BGM_TERM_ID));
					}
					List<AIMatchCommon> columnMetaData = loadColumnMetaData(targetObjectId, targetObjectTypeId);

					if (!columnMetaData.isEmpty()) {
						matchColumnsAndSaveResults(matchConfiguration, terms, columnMetaData,
								Integer.valueOf(AMMObjectTypes.BGM_TERM_ID));
					}
				}
			}
		} catch (NumberFormatException e) {
			// Integer.valueOf on the term type constant is what can throw here; the loaders and
			// matchers catch their own errors.
			jobConfigParams.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + e);
			logger.error("Exception Occured during Method processEachConfiguration ", e);
		}
	}

	private void processEachConfiguration(BgmMetadataConfiguration matchConfiguration,
			Map<Integer, String> terms, List<CustomTypeForm> customTypes) {
		// Same scope dispatch as processEachTermConfiguration, for custom object sources; the
		// object type saved with each result comes from the custom type whose catalog type equals
		// this source type.
		try {
			int sourceObjectTypeId = matchConfiguration.getSourcrObjectTypeId();
			int targetObjectId = matchConfiguration.getTargetObjectId();
			int targetObjectTypeId = matchConfiguration.getTargetObjectTypeId();
			String scopeType = matchConfiguration.getScopeType();
			// Stays 0 when no custom type has this catalog type, and results are then saved with
			// object type 0.
			int metadataObjectTypeId = 0;
			// The loop does not stop at the first hit, so if several custom types share the
			// catalog type, the last one in the list wins.
			for (CustomTypeForm ctproperty : customTypes) {
				if (ctproperty.getCatalogTypeId() == sourceObjectTypeId) {
					metadataObjectTypeId = ctproperty.getObjectTypeId();
				}
			}
			if (!terms.isEmpty()) {
				if ("T".equalsIgnoreCase(scopeType)) {
					List<AIMatchCommon> tableMetaData = loadTableMetaData(targetObjectId, targetObjectTypeId);
					if (!tableMetaData.isEmpty()) {
						matchTablesAndSaveResults(matchConfiguration, terms, tableMetaData,
								metadataObjectTypeId);
					}
				} else if ("C".equalsIgnoreCase(scopeType)) {
					List<AIMatchCommon> columnMetaData = loadColumnMetaData(targetObjectId, targetObjectTypeId);
					if (!columnMetaData.isEmpty()) {
						matchColumnsAndSaveResults(matchConfiguration, terms, columnMetaData,
								metadataObjectTypeId);
					}
				} else if ("B".equalsIgnoreCase(scopeType)) {
					List<AIMatchCommon> tableMetaData = loadTableMetaData(targetObjectId, targetObjectTypeId);

					if (!tableMetaData.isEmpty()) {
						matchTablesAndSaveResults(matchConfiguration, terms, tableMetaData,
								metadataObjectTypeId);
					}
					List<AIMatchCommon> columnMetaData = loadColumnMetaData(targetObjectId, targetObjectTypeId);

					if (!columnMetaData.isEmpty()) {
						matchColumnsAndSaveResults(matchConfiguration, terms, columnMetaData,
								metadataObjectTypeId);
					}
				}
			}
		} catch (NumberFormatException e) {
			jobConfigParams.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + e);
			logger.error("Exception Occured during Method processEachConfiguration ", e);
		}
	}

	/**
	 * Reads every match configuration row and groups the rows by source. On an SQL error it
	 * records the failure in JOB_EXE_MSG and returns the groups read so far, possibly none, which
	 * executeV2 reports as having no configuration.
	 */
	private HashMap<String, List<BgmMetadataConfiguration>> loadMatchConfigurations() {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// A HashMap, so the order in which executeV2 visits the groups is not the query order.
		HashMap<String, List<BgmMetadataConfiguration>> configurationsBySource = new HashMap<String, List<BgmMetadataConfiguration>>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.aimanager.dao.getBgmMetaDataAiMatchConfig");
			rs = ps.executeQuery();
			while (rs.next()) {
				BgmMetadataConfiguration matchConfiguration = new BgmMetadataConfiguration();
				matchConfiguration.setMatchConfigId(rs.getInt("MATCH_CONFIG_ID"));
				matchConfiguration.setSourceObjectId(rs.getInt("SOURCE_OBJECT_ID"));
				matchConfiguration.setSourcrObjectTypeId(rs.getInt("SOURCE_OBJECT_TYPE_ID"));
				matchConfiguration.setTargetObjectId(rs.getInt("TARGET_OBJECT_ID"));
				matchConfiguration.setTargetObjectTypeId(rs.getInt("TARGET_OBJECT_TYPE_ID"));
				matchConfiguration.setScopeType(rs.getString("SCOPE_TYPE"));
				matchConfiguration.setMatchType(rs.getInt("MATCH_TYPE"));

				// The key joins source id and source type, for example source 12 of type 5 gives
				// "12_5", so configurations that differ only in target, scope or match type land
				// in the same list.
				String key = rs.getInt("SOURCE_OBJECT_ID") + "_" + rs.getInt("SOURCE_OBJECT_TYPE_ID");
				if (configurationsBySource.containsKey(key)) {
					List<BgmMetadataConfiguration> sourceConfigurations = configurationsBySource.get(key);
					sourceConfigurations.add(matchConfiguration);
					configurationsBySource.put(key, sourceConfigurations);
				} else {
					List<BgmMetadataConfiguration> sourceConfigurations = new ArrayList<BgmMetadataConfiguration>();
					sourceConfigurations.add(matchConfiguration);
					configurationsBySource.put(key, sourceConfigurations);
				}
			}
		} catch (NumberFormatException | SQLException e) {
			jobConfigParams.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + e);
			logger.error("Exception Occured during Method runBGMMetaDataFindingsOnSourceObjectType ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return configurationsBySource;
	}

	/**
	 * Loads the terms of one term catalog as id-to-name pairs in query order; a row repeating an
	 * id replaces the earlier name. On SQL error the message is recorded and the names read so far
	 * are returned, and an empty map makes executeV2 skip the group.
	 */
	private Map<Integer, String> loadSourceObjectNames(Integer sourceObjectId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map<Integer, String> sourceNames = new LinkedHashMap<Integer, String>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.aimanager.dao.getBusinessTermsOnCatalogId");
			ps.setInt(1, sourceObjectId);
			rs = ps.executeQuery();
			while (rs.next()) {
				sourceNames.put(rs.getInt("SOURCE_OBJECT_ID"), rs.getString("SOURCE_OBJECT_NAME"));
			}
		} catch (SQLException e) {
			jobConfigParams.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + e);
			logger.error("Exception Occured during Method getSelectedSourceObjectData ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return sourceNames;
	}

	/**
	 * Loads the tables under a target system or environment with their physical, logical and
	 * expanded logical names. Any other target type prepares no statement and returns an empty
	 * list, which makes the callers skip table matching.
	 */
	private List<AIMatchCommon> loadTableMetaData(Integer targetObjectId, Integer targetObjectTypeId) {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<AIMatchCommon> metaData = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();

			// if Target Object type is SYSTEM
			if (Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID) == targetObjectTypeId) {
				// The two target types select different queries, and each binds the target id as
				// its only parameter.
				statement = SqlQueryLoader.prepareStatement(connection,
						"com.ads.aimanager.dao.getTableMetaDataOnSystemId");
			} else if (Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == targetObjectTypeId) {
				// if Target Object type is Environment
				statement = SqlQueryLoader.prepareStatement(connection,
						"com.ads.aimanager.dao.getTableMetaDataOnEnvironmentId");
			}

			if (statement != null) {
				statement.setInt(1, targetObjectId);
				resultSet = statement.executeQuery();
				while (resultSet.next()) {
					AIMatchCommon metaDataCommon = new AIMatchCommon();
					metaDataCommon.setSystemId(resultSet.getInt("SYSTEM_ID"));
					metaDataCommon.setSceId(resultSet.getInt("SCE_ID"));
					metaDataCommon.setStmId(resultSet.getInt("STM_ID"));
					// When ApplicationUtil.isNullOrEmpty reports a name as missing it becomes an
					// empty string, which the matcher skips through its isNotBlank checks; other
					// names are lowercased.
					metaDataCommon.setTableName(ApplicationUtil.isNullOrEmpty(resultSet.getString("TABLE_NAME"), true)
							? "" : resultSet.getString("TABLE_NAME").toLowerCase());
					metaDataCommon.setLogicalTableName(
							ApplicationUtil.isNullOrEmpty(resultSet.getString("LOGICAL_TABLE_NAME"), true) ? ""
									: resultSet.getString("LOGICAL_TABLE_NAME").toLowerCase());
					metaDataCommon.setExpandedLogicalTableName(
							ApplicationUtil.isNullOrEmpty(resultSet.getString("T_EXPANDED_LOGICAL_NAME"), true) ? ""
									: resultSet.getString("T_EXPANDED_LOGICAL_NAME").toLowerCase());

					metaData.add(metaDataCommon);
				}
			}
		} catch (SQLException e) {
			jobConfigParams.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + e);
			logger.error("Exception Occured during Method getSelectedTargetConfigMetaData ", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return metaData;
	}

	/**
	 * Column counterpart of loadTableMetaData with the same system-or-environment rule, reading
	 * STCM_ID as the id later saved as each column match's target.
	 */
	private List<AIMatchCommon> loadColumnMetaData(Integer targetObjectId, Integer targetObjectTypeId) {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<AIMatchCommon> metaData = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();

			// if Target Object type is SYSTEM
			if (Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID) == targetObjectTypeId) {
				statement = SqlQueryLoader.prepareStatement(connection,
						"com.ads.aimanager.dao.getColumnMetaDataOnSystemId");
			} else if (Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == targetObjectTypeId) {
				// if Target Object type is Environment
				statement = SqlQueryLoader.prepareStatement(connection,
						"com.ads.aimanager.dao.getColumnMetaDataOnEnvironmentId");
			}

			if (statement != null) {
				statement.setInt(1, targetObjectId);
				resultSet = statement.executeQuery();
				while (resultSet.next()) {
					AIMatchCommon metaDataCommon = new AIMatchCommon();
					metaDataCommon.setSystemId(resultSet.getInt("SYSTEM_ID"));
					metaDataCommon.setSceId(resultSet.getInt("SCE_ID"));
					metaDataCommon.setStcmId(resultSet.getInt("STCM_ID"));
					metaDataCommon.setColumnName(ApplicationUtil.isNullOrEmpty(resultSet.getString("COLUMN_NAME"), true)
							? "" : resultSet.getString("COLUMN_NAME").toLowerCase());
					metaDataCommon.setLogicalColumnName(
							ApplicationUtil.isNullOrEmpty(resultSet.getString("LOGICAL_COLUMN_NAME"), true) ? ""
									: resultSet.getString("LOGICAL_COLUMN_NAME").toLowerCase());
					metaDataCommon.setExpandedLogicalColumnName(
							ApplicationUtil.isNullOrEmpty(resultSet.getString("C_EXPANDED_LOGICAL_NAME"), true) ? ""
									: resultSet.getString("C_EXPANDED_LOGICAL_NAME").toLowerCase());

					metaData.add(metaDataCommon);
				}
			}
		} catch (SQLException e) {
			jobConfigParams.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + e);
			logger.error("Exception Occured during Method getSelectedTargetConfigMetaData ", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return metaData;
	}

	/**
	 * Scores every term against every table, keeps the scores inside the thresholds, then in one
	 * transaction deletes this configuration's earlier table results and batch-inserts the new
	 * ones. The work is terms × tables pairs with up to three calculateSimilarity calls each. A
	 * JSON, number or SQL failure rolls back the delete together with the inserts.
	 */
	private void matchTablesAndSaveResults(BgmMetadataConfiguration matchConfiguration,
			Map<Integer, String> terms, List<AIMatchCommon> tableMetaData, Integer metadataObjectTypeId) {
		int targetObjectId = matchConfiguration.getTargetObjectId();
		int targetObjectTypeId = matchConfiguration.getTargetObjectTypeId();
		int sourceObjectId = matchConfiguration.getSourceObjectId();
		int sourceObjectTypeId = matchConfiguration.getSourcrObjectTypeId();
		int matchType = matchConfiguration.getMatchType();

		Connection connection = null;
		PreparedStatement ps = null;
		// Kept matches grouped by term id, one JSON record per matching table.
		HashMap<Integer, List<JSONObject>> tableMatchesByTermId = new HashMap<Integer, List<JSONObject>>();
		Date timeStart = new Date();
		try {
			if (!terms.isEmpty() && !tableMetaData.isEmpty()) {
				for (Map.Entry<Integer, String> entry : terms.entrySet()) {
					String refinedTerm = entry.getValue();
					for (AIMatchCommon metaData : tableMetaData) {
						int stmId = metaData.getStmId();
						String tableName = metaData.getTableName();
						String logicalTableName = metaData.getLogicalTableName();
						String expandedLogicalTableName = metaData.getExpandedLogicalTableName();

						// A pair's score is the highest of the three name scores, each 0–100, and
						// a blank name contributes 0; for example a table name at 72.5, a logical
						// name at 91.3 and a blank expanded name give 91.3.
						Double ranking = 0.0D;
						Double rankingTableName = 0.0D;
						Double rankingLogicalTableName = 0.0D;
						Double rankingExpTableName = 0.0D;

						if (refinedTerm != null && StringUtils.isNotBlank(tableName)) {
							rankingTableName = calculateSimilarity(refinedTerm, tableName);
						}
						if (rankingTableName > 0.0D) { // for checking AI is matched with tables name, if yes then
														// assigned to ranking variable.
							ranking = rankingTableName;
						}
						if (refinedTerm != null && StringUtils.isNotBlank(logicalTableName) && ranking != 3.0D) {
							rankingLogicalTableName = calculateSimilarity(refinedTerm, logicalTableName);
						}
						if (rankingLogicalTableName > 0.0D) { // for checking AI is macthed with logical table name, if
																// yes then assigned to ranking variable.
							if (rankingLogicalTableName > rankingTableName) {
								ranking = rankingLogicalTableName;
							} else {
								ranking = rankingTableName;
							}
						}
						if (refinedTerm != null && StringUtils.isNotBlank(expandedLogicalTableName)
								&& ranking != 3.0D) {
							rankingExpTableName = calculateSimilarity(refinedTerm, expandedLogicalTableName);
						}
						if (rankingExpTableName > 0.0D) { // for checking AI is macthed with Expanded Logical table
															// name, if yes then assigned to ranking variable.
							if (rankingExpTableName > ranking) {
								ranking = rankingExpTableName;
							}
						}
						// Both bounds are inclusive; the first test only matters when the minimum
						// is set to 0 or below.
						if (ranking > 0.0D && ranking >= minMatchThreshold && ranking <= maxMatchThreshold) {
							List<JSONObject> tempList = null;
							if (tableMatchesByTermId.containsKey(entry.getKey())) {
								tempList = tableMatchesByTermId.get(entry.getKey());
							} else {
								tempList = new ArrayList<JSONObject>();
							}
							// The two distance fields are written as empty strings;
							// calculatedRanking carries the score and targetObjectId the table's
							// STM_ID, which the insert reads back.
							JSONObject json = new JSONObject();
							json.put("levinsteinDistance", "");
							json.put("calculatedEditDistance", "");
							json.put("calculatedRanking", ranking);
							json.put("targetObjectId", stmId);
							tempList.add(json);
							tableMatchesByTermId.put(entry.getKey(), tempList);
						}
					}
				}
			}
			Date timeEnd = new Date();
			logger.debug("*****proceesBTMetaDataTableMatchV2 procees Ended in => : {} secs",
					((timeEnd.getTime() - timeStart.getTime()) / 1000));

			// The delete and the inserts share this connection with auto-commit off, so they
			// commit or roll back together.
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);

			// The delete runs even when no pair matched, so results from an earlier run are
			// removed when nothing qualifies now. deleteMasterResults logs its own errors and does
			// not throw, so the inserts still run if it fails.
			Date timeStart1 = new Date();
			// delete the records
			deleteMasterResults(connection, sourceObjectId, sourceObjectTypeId, targetObjectId, targetObjectTypeId,
					Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), matchType);
			ps = SqlQueryLoader.prepareStatement(connection, "com.ads.aimanager.dao.insertBgmMetaDataAiMatchResult");

			// Insert the records into to bgm ai match results
			int counter = 0;
			// One batch row per kept match: term id, source object type, table id, table object
			// type, the JSON record as text, and the match type.
			Iterator<Map.Entry<Integer, List<JSONObject>>> matchIterator = tableMatchesByTermId.entrySet().iterator();
			while (matchIterator.hasNext()) {
				Map.Entry<Integer, List<JSONObject>> pair = matchIterator.next();
				List<JSONObject> jsonlist = pair.getValue();
				for (JSONObject tj : jsonlist) {
					ps.setInt(1, pair.getKey());
					ps.setInt(2, metadataObjectTypeId);
					ps.setInt(3, tj.getInt("targetObjectId"));
					ps.setInt(4, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
					ps.setString(5, tj.toString());
					ps.setInt(6, matchType);
					ps.addBatch();
					counter++;
				}
			}
			// executeBatch is skipped when nothing was added, but the commit below still applies
			// the delete.
			if (counter > 0) {
				ps.executeBatch();
				Date timeEnd1 = new Date();
				logger.debug("*****proceesBTMetaDataTableMatchV2 procees inserted in => : {} secs",
						((timeEnd1.getTime() - timeStart1.getTime()) / 1000));
			}
			connection.commit();
		} catch (JSONException | NumberFormatException | SQLException e) {
			// The rollback also undoes the delete, so the earlier results stay when inserting
			// fails.
			try {
				if (connection != null) {
					connection.rollback();
				}
			} catch (SQLException e1) {
				logger.error("Exception Occured in deleteTestCases", e1);
			}
			jobConfigParams.put("JOB_EXE_MSG", "Metadata suggestions using AIMatch failed, \n" + e);
			logger.error("Exception Occured during Method proceesBTMetaDataTableMatch ", e);
		} finally {
			// Only the statement and connection are released here, since no result set was opened.
			ADSConnectionPool.release(null, ps, connection);
		}
	}

	/**
	 * Column counterpart of matchTablesAndSaveResults: the same scoring, thresholds and
	 * replace-in-one-transaction steps, with STCM_ID as the target and the column object type in
	 * the delete and the inserts.
	 */
	private void matchColumnsAndSaveResults(BgmMetadataConfiguration matchConfiguration,
			Map<Integer, String> terms, List<AIMatchCommon> columnMetaData, Integer metadataObjectTypeId) {
		int targetObjectId = matchConfiguration.getTargetObjectId();
		int targetObjectTypeId = matchConfiguration.getTargetObjectTypeId();
		int sourceObjectId = matchConfiguration.getSourceObjectId();
		int sourceObjectTypeId = matchConfiguration.getSourcrObjectTypeId();
		int matchType = matchConfiguration.getMatchType();

		Connection connection = null;
		PreparedStatement ps = null;
		HashMap<Integer, List<JSONObject>> columnMatchesByTermId = new HashMap<Integer, List<JSONObject>>();
		Date timeStart4 = new Date();
		try {
			if (!terms.isEmpty() && !columnMetaData.isEmpty()) {
				for (Map.Entry<Integer, String> entry : terms.entrySet()) {
					String refinedTerm = entry.getValue();
					for (AIMatchCommon metaData : columnMetaData) {
						int stcmId = metaData.getStcmId();
						String columnName = metaData.getColumnName();
						String logicalColumnName = metaData.getLogicalColumnName();
						String expandedLogicalColumnName = metaData.getExpandedLogicalColumnName();

						Double ranking = 0.0D;
						Double rankingColumn = 0.0D;
						Double rankingLogicalColumn = 0.0D;
						Double rankingExpColumn = 0.0D;

						if (refinedTerm != null && StringUtils.isNotBlank(columnName)) {
							rankingColumn = calculateSimilarity(refinedTerm, columnName);
						}
						if (rankingColumn > 0.0D) { // for checking AI is matched with columns name, if yes then
													// assigned to ranking variable.
							ranking = rankingColumn;
						}
						if (refinedTerm != null && StringUtils.isNotBlank(logicalColumnName) && ranking != 3.0D) {
							rankingLogicalColumn = calculateSimilarity(refinedTerm, logicalColumnName);
						}
						if (rankingLogicalColumn > 0.0D) { // for checking AI is macthed with logical columns name, if
															// yes then assigned to ranking variable.
							if (rankingLogicalColumn > rankingColumn) {
								ranking = rankingLogicalColumn;
							} else {
								ranking = rankingColumn;
							}
						}
						if (refinedTerm != null && StringUtils.isNotBlank(expandedLogicalColumnName)
								&& ranking != 3.0D) {
							rankingExpColumn = calculateSimilarity(refinedTerm, expandedLogicalColumnName);
						}
						if (rankingExpColumn > 0.0D) { // for checking AI is macthed with Expanded Logical columns
														// name, if yes then assigned to ranking variable.
							if (rankingExpColumn > ranking) {
								ranking = rankingExpColumn;
							}
						}
						if (ranking > 0.0D && ranking >= minMatchThreshold && ranking <= maxMatchThreshold) {
							List<JSONObject> tempList = null;
							if (columnMatchesByTermId.containsKey(entry.getKey())) {
								tempList = columnMatchesByTermId.get(entry.getKey());
							} else {
								tempList = new ArrayList<JSONObject>();
							}
							JSONObject json = new JSONObject();
							json.put("levinsteinDistance", "");
							json.put("calculatedEditDistance", "");
							json.put("calculatedRanking", ranking);
							json.put("targetObjectId", stcmId);
							tempList.add(json);
							columnMatchesByTermId.put(entry.getKey(), tempList);
						}
					}
				}
			}
			Date timeEnd4 = new Date();
			logger.debug("*****proceesBTMetaDataColumnMatchV2 ended in => : {} secs",
					((timeEnd4.getTime() - timeStart4.getTime()) / 1000));

			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);

			Date timeStart5 = new Date();
			// delete the records
			deleteMasterResults(connection, sourceObjectId, sourceObjectTypeId, targetObjectId, targetObjectTypeId,
					Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), matchType);
			ps = SqlQueryLoader.prepareStatement(connection, "com.ads.aimanager.dao.insertBgmMetaDataAiMatchResult");

			// Insert the records into to bgm ai match results
			int counter = 0;
			Iterator<Map.Entry<Integer, List<JSONObject>>> matchIterator = columnMatchesByTermId.entrySet().iterator();
			while (matchIterator.hasNext()) {
				Map.Entry<Integer, List<JSONObject>> pair = matchIterator.next();
				List<JSONObject> jsonlist = pair.getValue();
				for (JSONObject tj : jsonlist) {
					ps.setInt(1, pair.getKey());
					ps.setInt(2, metadataObjectTypeId);
					ps.setInt(3, tj.getInt("targetObjectId"));
					ps.setInt(4, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
					ps.setString(5, tj.toString());
					ps.setInt(6, matchType);
					ps.addBatch();
					counter++;
				}
			}
			if (counter > 0) {
				ps.executeBatch();
				Date timeEnd5 = new Date();
				logger.debug("*****proceesBTMetaDataColumnMatchV2 inserted in => : {} secs",
						((timeEnd5.getTime() - timeStart5.getTime()) / 1000));
			}
			connection.commit();
		} catch (JSONException | NumberFormatException | SQLException e) {
			try {
				if (connection != null) {
					connection.rollback();
				}
			} catch (SQLException e1) {
				logger.error("Exception Occured in deleteTestCases", e1);
			}
			jobConfigParams.put("JOB_EXE_MSG", "Metadata suggestions using AIMatch failed, \n" + e);
			logger.error("Exception Occured during Method proceesBTMetaDataColumnMatch ", e);
		} finally {
			ADSConnectionPool.release(null, ps, connection);
		}
	}

	/**
	 * Returns a score from 0 to 100, rounded to two decimals, by taking the best of raw values on
	 * a 0–3 scale and dividing by 3; the parameter tableName receives logical and column names
	 * too. An exact case-insensitive match is 3, giving 100. Otherwise the acronym score competes
	 * with the LCS score (0–2) plus the Jaro-Winkler score (0–1). For example LCS 1.67 plus
	 * Jaro-Winkler 0.90 is 2.57, and 2.57 / 3 × 100 rounds to 85.67.
	 */
	private Double calculateSimilarity(String refinedTerm, String tableName) {
		List<Double> tableNameSimilarityValues = new ArrayList<Double>();
		double ranking = 0;
		/* For calculating Similarity if content of both strings are identical */
		if (refinedTerm.equalsIgnoreCase(tableName)) {
			ranking = 3.0D;
		}
		/*
		 * To calculate acronym of source terms and match with tableName original .
		 * e.g., Consumer Type as CT should have equals
		 */
		if (ranking != 3.0D && !refinedTerm.matches(".*\\d.*") && !tableName.matches(".*\\d.*")
				&& refinedTerm.contains(" ")) {
			// The acronym is tried only for multi-word terms with no digit in either string; for
			// example "Consumer Type" against "ct" gives the acronym CT, an exact match, and so
			// 100.
			ranking = calAcronym(refinedTerm, tableName);
		}
		tableNameSimilarityValues.add(ranking);
		// Below 3 the LCS plus Jaro-Winkler sum is added and the list is sorted descending, so the
		// larger of it and the acronym score is used; a raw 3 skips this and stays at 100.
		if (ranking < 3) {
			double ubmcSSOfA = calculateLongestCommonSequence(refinedTerm, tableName);
			double swDis = calJaroWinkDistance(refinedTerm, tableName);
			tableNameSimilarityValues.add(ubmcSSOfA + swDis);
			Collections.sort(tableNameSimilarityValues, Collections.reverseOrder());
		}
		ranking = tableNameSimilarityValues.get(0);
		ranking /= 3;
		ranking *= 100.0;
		// BigDecimal.valueOf with HALF_UP rounds to two decimals, so 85.666… becomes 85.67.
		return BigDecimal.valueOf(ranking).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * Compares the term's initials with the name: an equal acronym, ignoring case, returns 3;
	 * otherwise, when both the acronym and the name have at least four characters, the LCS plus
	 * Jaro-Winkler sum is returned, else 0. A term such as "Consumer Type Code" gives CTC, so it
	 * scores only on an exact acronym match.
	 */
	public double calAcronym(String refinedTerm, String tableName) {
		double ranking = 0.0D;
		StringMetric metric = StringMetrics.jaroWinkler();

		String sourceAcr = allFirstCharsInWords(refinedTerm);
		if (sourceAcr.equalsIgnoreCase(tableName)) {
			ranking = 3.0D;
		} else {
			if (sourceAcr.length() >= 4 && tableName.length() >= 4) {
				double ubmcSSOfA = calculateLongestCommonSequence(sourceAcr, tableName);
				double swSSDis = metric.compare(sourceAcr, tableName);
				ranking = ubmcSSOfA + swSSDis;
			}
		}
		return ranking;
	}

	/**
	 * Averages the LCS length relative to each string after removing underscores and spaces and
	 * upper-casing. For example, "CUSTNAME" against "CUSTOMERNAME" has an LCS of 8, so (8/12 +
	 * 8/8) / 2 ≈ 0.83. The result is doubled when the first letters match and the cleaned name has
	 * at least 3 characters, which gives a range of 0–2. Either string being empty after cleaning
	 * scores 0.
	 */
	public Double calculateLongestCommonSequence(String refinedTerm, String tableName) {
		refinedTerm = refinedTerm.toUpperCase().replaceAll("_", "").replaceAll(" ", "");
		tableName = tableName.toUpperCase().replaceAll("_", "").replaceAll(" ", "");
		if (refinedTerm.isEmpty() || tableName.isEmpty()) {
			return 0.0D;
		}
		LongestCommonSubsequence BVlcs = new LongestCommonSubsequence();
		// apply returns the length of the longest common subsequence, not the subsequence itself.
		int BVLSCLength = BVlcs.apply(refinedTerm, tableName);
		double tempBltoA = (double) BVLSCLength / tableName.length() + (double) BVLSCLength / refinedTerm.length();
		tempBltoA = tempBltoA / 2;
		if (refinedTerm.charAt(0) == tableName.charAt(0) && tableName.trim().length() >= 3) {
			tempBltoA = tempBltoA + tempBltoA;
		}
		return tempBltoA;
	}

	/**
	 * Returns the best Jaro-Winkler similarity, 0–1, between the cleaned term and the cleaned
	 * name, or, when the term contains the name's last character, each prefix of the name down to
	 * three characters. For example, with term CUSTOMER and name CUSTOMERS the term contains S, so
	 * the prefix CUSTOMER is compared, scores 1.0 and wins.
	 */
	public Double calJaroWinkDistance(String refinedTerm, String tableName) {
		refinedTerm = refinedTerm.toUpperCase().replaceAll("_", "").replaceAll(" ", "");
		tableName = tableName.toUpperCase().replaceAll("_", "").replaceAll(" ", "");
		StringMetric metric = StringMetrics.jaroWinkler();
		List<Double> swdcList = new ArrayList<Double>();
		// The 0.0 seed keeps the result at least 0 and keeps get(0) valid.
		swdcList.add(0.0D);
		double swDis = metric.compare(refinedTerm, tableName);
		swdcList.add(swDis);
		if (!tableName.isEmpty() && !tableName.contains(" ")) {
			// This trims one character at a time down to a length of 3. The loop condition tests
			// the name's last character, which never changes, so it runs over all prefixes or
			// none. A name that is empty after cleaning skips the prefixes.
			String tempStr = tableName.substring(0, tableName.length() - 1);
			while (tempStr.length() >= 3 && refinedTerm.contains(tableName.substring(tableName.length() - 1))) {
				swDis = metric.compare(refinedTerm, tempStr);
				swdcList.add(swDis);
				tempStr = tempStr.substring(0, tempStr.length() - 1);
			}
		}
		// Sorting descending puts the largest score at index 0.
		Collections.sort(swdcList, Collections.reverseOrder());
		swDis = swdcList.get(0);
		return swDis;
	}

	/**
	 * Collects each ASCII letter that starts a regex word, so "Consumer Type" gives "CT".
	 * Underscores and digits count as word characters, so "consumer_type" gives only "c" and a
	 * letter right after a digit is skipped; a string with no such letter gives an empty string.
	 */
	public String allFirstCharsInWords(String str) {
		Matcher matcher = Pattern.compile("\\b[a-zA-Z]").matcher(str);
		StringBuilder firstChars = new StringBuilder();
		while (matcher.find()) {
			firstChars.append(matcher.group());
		}
		return firstChars.toString();
	}

	/**
	 * This is delete the bgm metadata ai match result
	 * 
	 * @param connection
	 * @param sourceObjectId
	 * @param sourceObjectTypeId
	 * @param targetObjectId
	 * @param targetObjectTypeId
	 * @param targetTypeId
	 * @param matchType
	 */
	private static void deleteMasterResults(Connection connection, Integer sourceObjectId, Integer sourceObjectTypeId,
			Integer targetObjectId, Integer targetObjectTypeId, Integer targetTypeId, Integer matchType) {
		PreparedStatement ps = null;
		try {
			String queryName = null;
			// The query template is picked by source type: term catalogs use one query, and any
			// other source type uses the custom object query.
			if (sourceObjectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
				queryName = SqlQueryLoader.getQuery("com.ads.aimanager.dao.deleteMasterResultsOnSourceMatchScopeTargetObjectForTerm");
			} else {
				queryName = SqlQueryLoader.getQuery("com.ads.aimanager.dao.deleteMasterResultsOnSourceMatchScopeTargetObjectForCustomObject");
			}

			// %TARGET_TYPE% becomes V.STM_ID for table results or V.STCM_ID for column results;
			// replaceFirst changes only the first occurrence.
			if (queryName != null && Integer.parseInt(AMMObjectTypes.SM_TABLE_ID) == targetTypeId) {
				queryName = queryName.replaceFirst("%TARGET_TYPE%", "V.STM_ID");
			} else if (queryName != null && Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID) == targetTypeId) {
				queryName = queryName.replaceFirst("%TARGET_TYPE%", "V.STCM_ID");
			}

			// The scope text adds two placeholders, for the target object type and for the system
			// or environment id.
			if (queryName != null && Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID) == targetObjectTypeId) {
				queryName = queryName.replaceFirst("%PREFERED_SCOPE_TYPE%",
						"AND R.TARGET_OBJECT_TYPE_ID = ? AND V.SYSTEM_ID = ?");
			} else if (queryName != null && Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == targetObjectTypeId) {
				queryName = queryName.replaceFirst("%PREFERED_SCOPE_TYPE%",
						"AND R.TARGET_OBJECT_TYPE_ID = ? AND V.SCE_ID = ?");
			}

			// A null or empty query is logged and nothing is deleted.
			if (!ApplicationUtil.isNullOrEmpty(queryName, true)) {
				ps = connection.prepareStatement(queryName);
				// Bound in this order: source id, match type, target type id (table or column),
				// target object id.
				ps.setInt(1, sourceObjectId);
				ps.setInt(2, matchType);
				ps.setInt(3, targetTypeId);
				ps.setInt(4, targetObjectId);

				// Runs on the caller's connection without committing, so it commits or rolls back
				// with the caller's inserts.
				ps.executeUpdate();
			} else {
				logger.error(
						"Exception Occured during Method deleteMasterConfigResultsOnSourceTargetMatchType: Query is NULL ");
			}
		} catch (NumberFormatException | SQLException e) {
			logger.error("Exception Occured during Method deleteMasterConfigResultsOnSourceTargetMatchType ", e);
		} finally {
			// Only the statement is released; the connection belongs to the caller and stays open
			// for its inserts.
			ADSConnectionPool.release(null, ps);
		}
	}

	/**
	 * Same as loadSourceObjectNames, but reads the objects of a custom catalog, keyed by object id
	 * in query order, with the same partial result on SQL error.
	 */
	private Map<Integer, String> loadCustomSourceObjectNames(Integer sourceObjectId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map<Integer, String> sourceNames = new LinkedHashMap<Integer, String>();
		try {
			con = ADSConnectionPool.getConnection();

			ps = SqlQueryLoader.prepareStatement(con, "com.ads.aimanager.dao.getSelectedCustomSourceObjectData");
			ps.setInt(1, sourceObjectId);
			rs = ps.executeQuery();

			while (rs.next()) {
				sourceNames.put(rs.getInt("SOURCE_OBJECT_ID"), rs.getString("SOURCE_OBJECT_NAME"));
			}
		} catch (SQLException e) {
			jobConfigParams.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + e);
			logger.error("Exception Occured during Method getSelectedSourceObjectData ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return sourceNames;
	}

	// function to sort hashmap by values
	public static HashMap<String, Integer> sortByValue(HashMap<String, Integer> hm) {
		// Create a list from elements of HashMap
		List<Map.Entry<String, Integer>> list = new LinkedList<Map.Entry<String, Integer>>(hm.entrySet());
		// Sort the list
		Collections.sort(list, (o1, o2) -> (o1.getValue()).compareTo(o2.getValue()));
		// put data from sorted list to hashmap
		LinkedHashMap<String, Integer> temp = new LinkedHashMap<String, Integer>();
		// Sorted ascending by value, and Collections.sort is stable, so equal values keep the
		// input map's iteration order. The returned LinkedHashMap iterates in that sorted order
		// even though the declared type is HashMap. A null value throws NullPointerException in
		// compareTo.
		list.forEach((aa) -> {
			temp.put(aa.getKey(), aa.getValue());
		});
		return temp;
	}

	// function to sort hashmap by values double
	/**
	 * Sorts a {@link HashMap} ordering elements by a {@link Double} value
	 *
	 * @param hm
	 *            The {@link HashMap} to order
	 * @return A {@link HashMap} with ordered elements
	 */
	public static HashMap<String, Double> sortByValueDouble(HashMap<String, Double> hm) {
		// Create a list from elements of HashMap
		List<Map.Entry<String, Double>> list = new LinkedList<Map.Entry<String, Double>>(hm.entrySet());
		// Sort the list
		Collections.sort(list, (o1, o2) -> (o2.getValue()).compareTo(o1.getValue()));
		// put data from sorted list to hashmap
		LinkedHashMap<String, Double> temp = new LinkedHashMap<String, Double>();
		// Sorted descending, largest value first, because the comparator compares the second entry
		// with the first; the returned LinkedHashMap keeps that order.
		list.forEach((aa) -> {
			temp.put(aa.getKey(), aa.getValue());
		});
		return temp;
	}

	// function to sort hashmap by values double int
	/**
	 * Sorts a {@link HashMap} ordering elements by a {@link Double} value
	 *
	 * @param hm
	 *            The {@link HashMap} to order
	 * @return A {@link HashMap} with ordered elements
	 */
	public static HashMap<Integer, Double> sortByValueDoubleInt(HashMap<Integer, Double> hm) {
		// Create a list from elements of HashMap
		List<Map.Entry<Integer, Double>> list = new LinkedList<Map.Entry<Integer, Double>>(hm.entrySet());
		// Sort the list
		Collections.sort(list, (o1, o2) -> (o2.getValue()).compareTo(o1.getValue()));
		// put data from sorted list to hashmap
		LinkedHashMap<Integer, Double> temp = new LinkedHashMap<Integer, Double>();
		// Descending by value, as in sortByValueDouble, for integer keys; ties keep the input
		// order.
		list.forEach((aa) -> {
			temp.put(aa.getKey(), aa.getValue());
		});
		return temp;
	}

	/**
	 * Sorts a {@link LinkedHashMap} ordering elements by an {@link Integer} value
	 *
	 * @param hm
	 *            The {@link LinkedHashMap} to order
	 * @return A {@link LinkedHashMap} with ordered elements
	 */
	public static LinkedHashMap<String, Integer> sortByValue(LinkedHashMap<String, Integer> hm) {
		// Create a list from elements of HashMap
		List<Map.Entry<String, Integer>> list = new LinkedList<Map.Entry<String, Integer>>(hm.entrySet());
		// Sort the list
		Collections.sort(list, (o1, o2) -> (o1.getValue()).compareTo(o2.getValue()));
		// put data from sorted list to hashmap
		LinkedHashMap<String, Integer> temp = new LinkedHashMap<String, Integer>();
		// Ascending, like the HashMap overload; for a LinkedHashMap input, its insertion order
		// decides ties.
		list.forEach((aa) -> {
			temp.put(aa.getKey(), aa.getValue());
		});
		return temp;
	}
}
