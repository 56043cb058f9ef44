/*
 * Runs a scheduled match that suggests links between business glossary terms or custom catalog
 * objects and table or column metadata, scoring each pair by name similarity and by text
 * similarity of definitions and comments. executeProcess reads thresholds from the job data, loads
 * match configurations grouped by source type and source object, and loads the source items once
 * per source object before handing them to processConfiguration or
 * processCustomObjectConfiguration. Those load target tables or columns by system or environment
 * and call matchConfiguredObjects, which deletes older results, scores pairs in groups of 100 with
 * a strict pass and stores pairs within the threshold range. It then re-scores sources that got no
 * match using a looser model. Thresholds, the two loaded models and the job parameter map are
 * instance fields that executeProcess sets and every later step reads, and failures are reported
 * by writing JOB_EXE_MSG into that map.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.CustomTypeForm;
import com.quarazo.bgaimanager.vo.AIMatchGlosaryDataAttributes;
import com.quarazo.bgaimanager.vo.AIMatchMetaDataAttributes;
import com.quarazo.bgaimanager.vo.BgmMetadataAutoMResult;
import com.quarazo.bgaimanager.vo.BgmMetadataConfiguration;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.classifier4J.ClassifierException;
import net.sf.classifier4J.summariser.SimpleSummariser;
import net.sf.classifier4J.vector.HashMapTermVectorStorage;
import net.sf.classifier4J.vector.VectorClassifier;

import org.apache.commons.text.similarity.JaroWinklerDistance;
import org.apache.commons.text.similarity.LevenshteinDistance;
import org.apache.commons.text.similarity.LongestCommonSubsequenceDistance;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.simmetrics.metrics.StringMetrics;

import weka.classifiers.functions.MultilayerPerceptron;
import weka.core.SerializationHelper;
import weka.core.SparseInstance;

@SuppressWarnings({ "unchecked" })
public class BgmAiMatchJob {
	
	private static final Logger logger = LogManager.getLogger(BgmAiMatchJob.class);
	private JobDetail jobDetail = null;
	private JobDataMap jobDataMap = null;
	// The parameter map taken from the job data; messages written under JOB_EXE_MSG go into this
	// same map, so they stay visible to whoever reads the job data after the run.
	private Map<String, String> jobConfigParams = null;
	// Inclusive score range a pair must fall in to be stored, on the 0 to 100 scale used by every
	// scorer here; executeProcess overrides both only when both keys are configured.
	private int matchThresholdMin = 90, matchThresholdMax = 100;
	// Stateless metric instances shared by every scoring call, so they are built once for the
	// class rather than once per pair.
	private static final LevenshteinDistance levenshteinMetric = LevenshteinDistance.getDefaultInstance();
	private static final LongestCommonSubsequenceDistance lcsMetric = new LongestCommonSubsequenceDistance();
	private static final JaroWinklerDistance jaroWinklerMetric = new JaroWinklerDistance();
	// Picks the characters kept for an acronym: a run of digits with the letter after it, a letter
	// that starts a word, or a single digit; abbreviateName applies it to multi-word names.
	private static final Pattern alphanumericTokenPattern = Pattern.compile("[0-9]+[a-zA-Z]|\\b[a-zA-Z]|[0-9]");
	// Models read from disk in executeProcess; the first scores pairs in the strict pass and the
	// loose one scores sources left unmatched, so neither is usable before executeProcess has
	// loaded it.
	private MultilayerPerceptron physicalLogicalModel, physicalLogicalLooseModel;
	// Loaded only when there is at least one configuration, and used to look up custom object
	// types.
	private UserDetails adminUser = null;

	static {
		StringMetrics.overlapCoefficient();
	}

	public BgmAiMatchJob() {
		new SimpleSummariser();
	}

	/**
	 * This method loads the job configuration details and starts AIMatchJob for
	 * the configured objects.
	 * 
	 * @param JobExecutionContext jec
	 */
	public final void executeProcess(JobExecutionContext jec) {
		try {
			jobDetail = jec.getJobDetail();
			jobDetail.getKey();
			jobDataMap = jobDetail.getJobDataMap();
			// Every helper reads and writes this map, so a job without the jobConfigParmsMap entry
			// fails here and ends in the outer catch.
			jobConfigParams = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");

			// Both bounds must be present to be overridden; if only one is set, the defaults of 90
			// and 100 stay, and a non-numeric value sends control to the outer catch.
			if (jobConfigParams.containsKey("aiMatchThresholdMin")
					&& jobConfigParams.containsKey("aiMatchThresholdMax")) {
				matchThresholdMin = Integer.parseInt((jobConfigParams.get("aiMatchThresholdMin")));
				matchThresholdMax = Integer.parseInt((jobConfigParams.get("aiMatchThresholdMax")));
			}

			Instant mainStart = Instant.now();
			HashMap<Integer, HashMap<Integer, List<BgmMetadataConfiguration>>> termTypeMap = loadMatchConfigurations();
			// An empty map also results when loading the configurations failed, in which case the
			// failure message set there is replaced by this one.
			if (termTypeMap.isEmpty()) {
				jobConfigParams.put("JOB_EXE_MSG", "No Configuration, Nothing to associate");
			} else {
				adminUser = new UserDao().getUserDetailsByUserId("Administrator");
				// Both models come from WEB-INF/nlp_Models under the application path; if either
				// read fails, no matching runs and the outer catch records the failure.
				physicalLogicalModel = (MultilayerPerceptron) SerializationHelper.read(ApplicationUtil.APP_PATH
						+ "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "nlp_Models"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + "MLPDistanceModelOn_Physcial_LogicalName.model");
				physicalLogicalLooseModel = (MultilayerPerceptron) SerializationHelper
						.read(ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "nlp_Models"
								+ ApplicationUtil.AMM_FILE_SEPERATOR
								+ "MLPDistanceModelOn_Physcial_LogicalName_Loose_Trained.model");

				try {
					CustomTypeLookup ctLookup = new CustomTypeLookup(adminUser);
					// Custom types are loaded once per run and passed to every custom-object
					// configuration, where they map a source catalog type to its object type id.
					List<CustomTypeForm> customObjectTypes = ctLookup.loadCustomTypes(null, null, null);

					for (Map.Entry<Integer, HashMap<Integer, List<BgmMetadataConfiguration>>> sourceTypeMap : termTypeMap
							.entrySet()) {
						// Glossary term catalogs follow the term path, which stores results under
						// the term object type; every other source type is treated as a custom
						// object.
						if (sourceTypeMap.getKey() == Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
							for (Map.Entry<Integer, List<BgmMetadataConfiguration>> configs : sourceTypeMap.getValue()
									.entrySet()) {
								// Source items are read once per source object and shared by all
								// configurations for that object, so each configuration reuses the
								// same list instead of querying again.
								List<AIMatchGlosaryDataAttributes> sourceList = loadGlossaryData(configs.getKey(),
										sourceTypeMap.getKey());
								if (!sourceList.isEmpty()) {
									for (BgmMetadataConfiguration meta : configs.getValue()) {
										processConfiguration(meta, sourceList);
									}
								}
							}
						} else {
							for (Map.Entry<Integer, List<BgmMetadataConfiguration>> configs : sourceTypeMap.getValue()
									.entrySet()) {
								List<AIMatchGlosaryDataAttributes> sourceList = loadGlossaryData(configs.getKey(),
										sourceTypeMap.getKey());

								if (!sourceList.isEmpty()) {
									for (BgmMetadataConfiguration metaConfig : configs.getValue()) {
										processCustomObjectConfiguration(metaConfig, sourceList, customObjectTypes);
									}
								}
							}
						}
					}
				} catch (Exception er) {
					logger.error("Exception Occured during Method executeProcess ", er);
				}
			}

			// Despite the name this holds milliseconds; for example 125000 ms is logged as 2
			// minutes and 5 seconds.
			long totsec = Duration.between(mainStart, Instant.now()).toMillis();

			logger.info("*****proceesBTMetaDataColumnMatchV3 Total End => {} minutes and {} seconds.",
					(totsec / 1000 / 60), (totsec / 1000) % 60);
		} catch (Exception e) {
			jobConfigParams.put("JOB_EXE_MSG", "Metadata suggestions using AIMatch failed, " + "\n" + e);
			logger.error("Exception Occured during Business Glossary - Metadata suggestions using AIMatch failed", e);
		}
	}

	/**
	 * This method retrieves the configured objects to run AIMATCH job.
	 * 
	 * @return {@link HashMap} containing the Business Glossary Data Terms which is
	 *         configured to map to Meta Data objects.
	 */
	private HashMap<Integer, HashMap<Integer, List<BgmMetadataConfiguration>>> loadMatchConfigurations() {
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		/** Source Object Type Id */
		int sourceObjectTypeId = -1;
		/** Source Object Id */
		int sourceObjectId = -1;

		// Groups rows by source object type and then by source object id, keeping row order within
		// each list; for example two rows for the same type and object id end up together in one
		// list.
		HashMap<Integer, HashMap<Integer, List<BgmMetadataConfiguration>>> termTypeMap = new HashMap<>();
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.aimanager.dao.getBgmMetaDataAiMatchConfig");
			rs = pstmt.executeQuery();

			while (rs.next()) {
				List<BgmMetadataConfiguration> reconConfig;
				BgmMetadataConfiguration meta = new BgmMetadataConfiguration();

				meta.setMatchConfigId(rs.getInt("MATCH_CONFIG_ID"));
				meta.setSourceObjectId(rs.getInt("SOURCE_OBJECT_ID"));
				meta.setSourcrObjectTypeId(rs.getInt("SOURCE_OBJECT_TYPE_ID"));

				meta.setTargetObjectId(rs.getInt("TARGET_OBJECT_ID"));
				meta.setTargetObjectTypeId(rs.getInt("TARGET_OBJECT_TYPE_ID"));
				meta.setScopeType(rs.getString("SCOPE_TYPE"));
				meta.setMatchType(rs.getInt("MATCH_TYPE"));

				sourceObjectTypeId = rs.getInt("SOURCE_OBJECT_TYPE_ID");

				// The first row for a type creates both map levels, the first row for an object id
				// within a known type creates its list, and later rows are appended to that list.
				if (termTypeMap.containsKey(sourceObjectTypeId)) {
					HashMap<Integer, List<BgmMetadataConfiguration>> ctUdMap = termTypeMap.get(sourceObjectTypeId);
					sourceObjectId = rs.getInt("SOURCE_OBJECT_ID");
					if (ctUdMap.containsKey(sourceObjectId)) {
						reconConfig = ctUdMap.get(sourceObjectId);
						reconConfig.add(meta);
					} else {
						reconConfig = new ArrayList<>();
						reconConfig.add(meta);
						ctUdMap.put(sourceObjectId, reconConfig);
					}
				} else {
					reconConfig = new ArrayList<>();
					reconConfig.add(meta);
					HashMap<Integer, List<BgmMetadataConfiguration>> ctUdMap = new HashMap<>();
					ctUdMap.put(rs.getInt("SOURCE_OBJECT_ID"), reconConfig);
					termTypeMap.put(sourceObjectTypeId, ctUdMap);
				}
			}

		} catch (NumberFormatException | SQLException e) {
			// On a failure the map built so far is still returned, so the job goes on with
			// whatever rows were read before the error.
			jobConfigParams.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, " + "\n" + e);
			logger.error("Exception Occured during Method runBGMMetaDataFindingsOnSourceObjectType ", e);
		} finally {
			// Releases the pooled connection, statement and result set on both the normal and the
			// failing path.
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return termTypeMap;
	}

	/**
	 * This method retrieves the Business Glossary Data Terms.
	 * 
	 * @param sourceObjectId The Catalog Id of the termid
	 * @return {@link List} containing the Business Glossary Data Terms which is
	 *         configured to map to Meta Data objects.
	 */
	private List<AIMatchGlosaryDataAttributes> loadGlossaryData(int sourceObjectId, int sourceObjectTypeId) {
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		List<AIMatchGlosaryDataAttributes> activeDataTerms = new ArrayList<>();
		try {
			conn = ADSConnectionPool.getConnection();
			// The term catalog and custom objects use separate queries, but both must return
			// SOURCE_OBJECT_ID, SOURCE_OBJECT_NAME and DEFINITION, and both take the source object
			// id as their only parameter.
			if (sourceObjectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
				pstmt = SqlQueryLoader.prepareStatement(conn,
						"com.ads.aimanager.dao.getBusinessTermsOnCatalogId");
			} else {
				pstmt = SqlQueryLoader.prepareStatement(conn,
						"com.ads.aimanager.dao.getSelectedCustomSourceObjectData");
			}
			pstmt.setInt(1, sourceObjectId);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				AIMatchGlosaryDataAttributes dataT = new AIMatchGlosaryDataAttributes();

				dataT.setId(rs.getInt("SOURCE_OBJECT_ID"));
				// Names are lowercased with spaces, underscores and hyphens turned into spaces, so
				// they compare directly with target names passed through normalizeName.
				dataT.setName(normalizeName(rs.getString("SOURCE_OBJECT_NAME")));
				String definition = rs.getString("DEFINITION");
				// A missing definition becomes an empty string; otherwise each punctuation
				// character becomes a space, so "Customer's ID." becomes "customer s id ".
				dataT.setDefinition(ApplicationUtil.isNullOrEmpty(definition, true) ? ""
						: definition.toLowerCase().replaceAll("\\p{Punct}", " "));
				// The acronym is built from the raw name and later compared whole against target
				// names and used as one model feature.
				dataT.setAcronymName(abbreviateName(rs.getString("SOURCE_OBJECT_NAME")));
				activeDataTerms.add(dataT);
			}
		} catch (SQLException e) {
			jobConfigParams.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, " + "\n" + e);
			logger.error("Exception Occured during Method getSelectedSourceObjectData ", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}

		return activeDataTerms;
	}

	/**
	 * This method processes each configuration and calculates the matching results.
	 * 
	 * @param meta
	 * @param sourceList
	 */
	private void processConfiguration(BgmMetadataConfiguration meta, List<AIMatchGlosaryDataAttributes> sourceList) {
		try {
			int targetObjectId = meta.getTargetObjectId();
			int targetObjectTypeId = meta.getTargetObjectTypeId();

			if (sourceList.isEmpty()) {
				return;
			}

			// Scope T matches tables only, C matches columns only, and B does tables and then
			// columns; any other scope value does nothing for this configuration.
			if ("T".equalsIgnoreCase(meta.getScopeType())) {
				List<AIMatchMetaDataAttributes> mList = loadTableMetaData(Integer.valueOf(targetObjectId),
						Integer.valueOf(targetObjectTypeId)); // Target
				if (!mList.isEmpty()) {
					// Term sources always store results under the term object type, while custom
					// sources store the type looked up from the custom type list.
					matchTableTargets(meta, sourceList, mList, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
				}
			} else if ("C".equalsIgnoreCase(meta.getScopeType())) {
				List<AIMatchMetaDataAttributes> mList = loadColumnMetaData(Integer.valueOf(targetObjectId),
						Integer.valueOf(targetObjectTypeId));
				if (!mList.isEmpty()) {
					matchColumnTargets(meta, sourceList, mList, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
				}
			} else if ("B".equalsIgnoreCase(meta.getScopeType())) {
				List<AIMatchMetaDataAttributes> tList = loadTableMetaData(Integer.valueOf(targetObjectId),
						Integer.valueOf(targetObjectTypeId));

				if (!tList.isEmpty()) {
					matchTableTargets(meta, sourceList, tList, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
				}

				List<AIMatchMetaDataAttributes> cList = loadColumnMetaData(Integer.valueOf(targetObjectId),
						Integer.valueOf(targetObjectTypeId));
				if (!cList.isEmpty()) {
					matchColumnTargets(meta, sourceList, cList, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
				}
			}
		} catch (NumberFormatException e) {
			jobConfigParams.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, " + "\n" + e);
			logger.error("Exception Occured during Method processEachMetaDataConfiguration ", e);
		}
	}

	/**
	 * This method processes each configuration and calculates the matching results.
	 * 
	 * @param meta
	 * @param sourceList
	 * @param customObjectTypes
	 */
	private void processCustomObjectConfiguration(BgmMetadataConfiguration meta,
			List<AIMatchGlosaryDataAttributes> sourceList, List<CustomTypeForm> customObjectTypes) {
		try {
			int sourceTypeId = meta.getSourcrObjectTypeId();
			int targetObjectId = meta.getTargetObjectId();
			int targetObjectTypeId = meta.getTargetObjectTypeId();
			String scopeType = meta.getScopeType();
			int objectTypeId = 0;

			// When several forms share the source catalog type the last one wins; with no match
			// the id stays 0 and results are stored and deleted under 0.
			for (CustomTypeForm form : customObjectTypes) {
				int checkTypeId = form.getCatalogTypeId();
				if (checkTypeId == sourceTypeId) {
					objectTypeId = form.getObjectTypeId();
				}
			}

			if (sourceList.isEmpty()) {
				return;
			}

			if ("T".equalsIgnoreCase(scopeType)) {
				List<AIMatchMetaDataAttributes> mList = loadTableMetaData(Integer.valueOf(targetObjectId),
						Integer.valueOf(targetObjectTypeId));
				if (!mList.isEmpty()) {
					matchTableTargets(meta, sourceList, mList, objectTypeId); 
				}
			} else if ("C".equalsIgnoreCase(scopeType)) {
				List<AIMatchMetaDataAttributes> mList = loadColumnMetaData(Integer.valueOf(targetObjectId),
						Integer.valueOf(targetObjectTypeId));
				if (!mList.isEmpty()) {
					matchColumnTargets(meta, sourceList, mList, objectTypeId);
				}
			} else if ("B".equalsIgnoreCase(scopeType)) {
				List<AIMatchMetaDataAttributes> tList = loadTableMetaData(Integer.valueOf(targetObjectId),
						Integer.valueOf(targetObjectTypeId)); // Target Object Id
				if (!tList.isEmpty()) {
					matchTableTargets(meta, sourceList, tList, objectTypeId);
				}

				List<AIMatchMetaDataAttributes> cList = loadColumnMetaData(Integer.valueOf(targetObjectId),
						Integer.valueOf(targetObjectTypeId));
				if (!cList.isEmpty()) {
					matchColumnTargets(meta, sourceList, cList, objectTypeId);
				}
			}
		} catch (Exception e) {
			jobConfigParams.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, " + "\n" + e);
			logger.error("Exception Occured during Method processEachCustomObjectConfiguration ", e);
		}
	}

	/**
	 * This method retrieves the Table Meta Data.
	 * 
	 * @param targetObjectId     Either System Id or Environment Id
	 * @param targetObjectTypeId
	 * @return {@link List} containing the Table Meta Data objects which is
	 *         configured to map to Business Glossary objects.
	 */
	private List<AIMatchMetaDataAttributes> loadTableMetaData(Integer targetObjectId, Integer targetObjectTypeId) {

		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		List<AIMatchMetaDataAttributes> mList = new ArrayList<>();
		try {
			conn = ADSConnectionPool.getConnection();

			// Only system and environment targets have a query; for any other target type no
			// statement is prepared and an empty list is returned, so no matching runs.
			if (Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID) == targetObjectTypeId) {
				pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.aimanager.dao.getTableMetaDataOnSystemId");
			}

			else if (Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == targetObjectTypeId) {
				pstmt = SqlQueryLoader.prepareStatement(conn,
						"com.ads.aimanager.dao.getTableMetaDataOnEnvironmentId");
			}

			if (pstmt != null) {
				pstmt.setInt(1, targetObjectId);
				rs = pstmt.executeQuery();

				while (rs.next()) {
					AIMatchMetaDataAttributes mTable = new AIMatchMetaDataAttributes();

					mTable.setSystemId(rs.getInt("SYSTEM_ID"));
					mTable.setSceId(rs.getInt("SCE_ID"));
					mTable.setStmId(rs.getInt("STM_ID"));
					// Each text field is lowercased and then normalized, and a missing value
					// becomes an empty string, which the scorer treats as a field with no score.
					mTable.setPhysicalName(normalizeName(ApplicationUtil.isNullOrEmpty(rs.getString("TABLE_NAME"), true) ? ""
							: rs.getString("TABLE_NAME").toLowerCase()));
					mTable.setLogicalName(normalizeName(
							ApplicationUtil.isNullOrEmpty(rs.getString("LOGICAL_TABLE_NAME"), true) ? ""
									: rs.getString("LOGICAL_TABLE_NAME").toLowerCase()));
					mTable.setComment(normalizeName(
							ApplicationUtil.isNullOrEmpty(rs.getString("TABLE_COMMENTS"), true) ? ""
									: rs.getString("TABLE_COMMENTS").toLowerCase()));
					mTable.setDefinition(normalizeName(ApplicationUtil.isNullOrEmpty(rs.getString("TABLE_DEF"), true) ? ""
							: rs.getString("TABLE_DEF").toLowerCase()));
					mList.add(mTable);
				}
			}

		} catch (NumberFormatException | SQLException e) {
			jobConfigParams.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, " + "\n" + e);
			logger.error("Exception Occured during Method getSelectedTableTargetConfigMetaData ", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}

		return mList;
	}

	/**
	 * This method retrieves the Column Meta Data.
	 * 
	 * @param targetObjectId
	 * @return {@link List} containing the Column Meta Data objects which is
	 *         configured to map to Business Glossary objects.
	 */
	private List<AIMatchMetaDataAttributes> loadColumnMetaData(Integer targetObjectId, Integer targetObjectTypeId) {
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		List<AIMatchMetaDataAttributes> mList = new ArrayList<>();
		try {
			conn = ADSConnectionPool.getConnection();

			// Same choice as for tables: only system and environment targets are queried, and
			// anything else yields an empty list.
			if (Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID) == targetObjectTypeId) {
				pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.aimanager.dao.getColumnMetaDataOnSystemId");
			} else if (Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == targetObjectTypeId) {
				pstmt = SqlQueryLoader.prepareStatement(conn,
						"com.ads.aimanager.dao.getColumnMetaDataOnEnvironmentId");
			}

			if (pstmt != null) {
				pstmt.setInt(1, targetObjectId);
				rs = pstmt.executeQuery();

				while (rs.next()) {
					AIMatchMetaDataAttributes mTable = new AIMatchMetaDataAttributes();

					mTable.setSystemId(rs.getInt("SYSTEM_ID"));
					mTable.setSceId(rs.getInt("SCE_ID"));
					mTable.setStmId(rs.getInt("STM_ID"));
					// Columns also carry STCM_ID, which becomes the stored target id for column
					// results, while table results use STM_ID.
					mTable.setStcmId(rs.getInt("STCM_ID"));
					mTable.setPhysicalName(normalizeName(ApplicationUtil.isNullOrEmpty(rs.getString("COLUMN_NAME"), true) ? ""
							: rs.getString("COLUMN_NAME").toLowerCase()));
					mTable.setLogicalName(normalizeName(
							ApplicationUtil.isNullOrEmpty(rs.getString("LOGICAL_COLUMN_NAME"), true) ? ""
									: rs.getString("LOGICAL_COLUMN_NAME").toLowerCase()));
					mTable.setComment(normalizeName(
							ApplicationUtil.isNullOrEmpty(rs.getString("COLUMN_COMMENTS"), true) ? ""
									: rs.getString("COLUMN_COMMENTS").toLowerCase()));
					// Comment and definition text get the same normalizeName treatment as names,
					// with no punctuation removal.
					mTable.setDefinition(normalizeName(
							ApplicationUtil.isNullOrEmpty(rs.getString("COLUMN_DEF"), true) ? ""
									: rs.getString("COLUMN_DEF").toLowerCase()));

					mList.add(mTable);
				}
			}

		} catch (SQLException e) {
			jobConfigParams.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, " + "\n" + e);
			logger.error("Exception Occured during Method getSelectedColumnTargetConfigMetaData ", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}

		return mList;
	}

	/**
	 * This method will call for evaluating the matching results for the each
	 * Business Glossary objects which is configured with Column objects.
	 * 
	 * @param meta
	 * @param sourceList
	 * @param mList
	 * @param objectTypeId
	 */
	private void matchColumnTargets(BgmMetadataConfiguration meta, List<AIMatchGlosaryDataAttributes> sourceList,
			List<AIMatchMetaDataAttributes> mList, int objectTypeId) {
		// Stores results with the column type id, which also selects STCM_ID as the target id and
		// V.STCM_ID in the delete query.
		matchConfiguredObjects(meta, sourceList, mList, objectTypeId, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
	}

	/**
	 * This method will call for evaluating the matching results for the each
	 * Business Glossary objects which is configured with Table objects.
	 * 
	 * @param meta
	 * @param sourceList
	 * @param mList
	 * @param objectTypeId
	 */
	private void matchTableTargets(BgmMetadataConfiguration meta, List<AIMatchGlosaryDataAttributes> sourceList,
			List<AIMatchMetaDataAttributes> mList, int objectTypeId) {
		// Stores results with the table type id, which also selects STM_ID as the target id and
		// V.STM_ID in the delete query.
		matchConfiguredObjects(meta, sourceList, mList, objectTypeId, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
	}

	/**
	 * This method will process the Business glossary source objects which is
	 * configured to match with the Meta Data objects.
	 * 
	 * @param meta
	 * @param sourceList
	 * @param mList
	 * @param objectTypeId
	 * @param targetTypeId
	 */
	private void matchConfiguredObjects(BgmMetadataConfiguration meta, List<AIMatchGlosaryDataAttributes> sourceList,
			List<AIMatchMetaDataAttributes> mList, int objectTypeId, int targetTypeId) {

		try {
			Instant startTS = Instant.now();
			int tgtObjectId = meta.getTargetObjectId();
			int tgtObjectTypeId = meta.getTargetObjectTypeId();
			int sourceObjectId = meta.getSourceObjectId();
			int sourceObjectTypeId = meta.getSourcrObjectTypeId();
			int matchType = meta.getMatchType();

			List<AIMatchGlosaryDataAttributes> sNotMList = new ArrayList<>();

			// Clears stored results for this source, target scope and match type before any new
			// ones are inserted, so running a configuration again replaces its results rather than
			// adding to them.
			deleteMasterResults(sourceObjectId, sourceObjectTypeId, tgtObjectId, tgtObjectTypeId, targetTypeId,
					objectTypeId, matchType);
			// Sources are handled in groups of 100, and each group is inserted as soon as it is
			// scored, so earlier groups are already stored if a later one fails.
			List<List<AIMatchGlosaryDataAttributes>> subsets = Lists.partition(sourceList, 100);

			for (List<AIMatchGlosaryDataAttributes> subsetColumn : subsets) {
				Instant startSubTS = Instant.now();
				Map<Integer, List<BgmMetadataAutoMResult>> resultMap = new HashMap<>();

				for (AIMatchGlosaryDataAttributes colData : subsetColumn) {
					String sourceName = colData.getName();
					String sourceBgName = colData.getAcronymName();
					String sourceDefine = colData.getDefinition();

					List<BgmMetadataAutoMResult> autoList = new ArrayList<>();

					for (AIMatchMetaDataAttributes metaData : mList) {
						String targetPhysical = metaData.getPhysicalName();
						String targetLogical = metaData.getLogicalName();
						String targetScoped = metaData.getDefinition();
						String targetCMDefine = metaData.getComment();

						// A score of -1 marks an empty target field; it can never fall within a
						// threshold range that starts at 0 or above, so empty fields never cause a
						// match on their own.
						double resultPhysical = -1;
						double resultLogical = -1;
						double resultDefine = -1;
						double resultComment = -1;

						if (!ApplicationUtil.isNullOrEmpty(targetPhysical, true)) {
							// The strict pass scores names only when the first characters match
							// exactly, and both sides are lowercased; for example "account id"
							// against "acct id" is scored, while against "cust acct" it gets 0.
							Character sChar = sourceName.charAt(0);
							Character tChar = targetPhysical.charAt(0);
							if (tChar.equals(sChar)) {
								// An exact name match scores 100 and an acronym match scores 80;
								// with the default minimum of 90 an acronym match alone is not
								// stored.
								if (sourceName.equalsIgnoreCase(targetPhysical)) {
									resultPhysical = 100;
								} else if (sourceBgName.equalsIgnoreCase(targetPhysical)) {
									resultPhysical = 80;
								} else {
									resultPhysical = calcPhysicalLogicalScore(sourceName, targetPhysical, sourceBgName);
								}
							} else {
								resultPhysical = 0;
							}
						}

						if (!ApplicationUtil.isNullOrEmpty(targetLogical, true)) {
							Character sChar = sourceName.charAt(0);
							Character tChar = targetLogical.charAt(0);
							if (tChar.equals(sChar)) {
								if (sourceName.equalsIgnoreCase(targetLogical)) {
									resultLogical = 100;
								} else if (sourceBgName.equalsIgnoreCase(targetLogical)) {
									resultLogical = 80;
								} else {
									resultLogical = calcPhysicalLogicalScore(sourceName, targetLogical, sourceBgName);
								}
							} else {
								resultLogical = 0;
							}
						}

						if (!ApplicationUtil.isNullOrEmpty(targetCMDefine, true)) {
							// An identical definition or comment scores 100; otherwise the vector
							// similarity is scaled down by scaleVectorSimilarity.
							if (sourceDefine.equalsIgnoreCase(targetCMDefine)) {
								resultComment = 100;
							} else {
								resultComment = scaleVectorSimilarity(sourceDefine, targetCMDefine);
							}
						}

						if (!ApplicationUtil.isNullOrEmpty(targetScoped, true)) {
							if (sourceDefine.equalsIgnoreCase(targetScoped)) {
								resultDefine = 100;
							} else {
								resultDefine = scaleVectorSimilarity(sourceDefine, targetScoped);
							}
						}

						// Name scores may equal the minimum, but definition and comment scores
						// must be strictly above it; one field in range is enough to store all
						// four scores for the pair.
						if ((resultPhysical >= matchThresholdMin && resultPhysical <= matchThresholdMax)
								|| (resultLogical >= matchThresholdMin && resultLogical <= matchThresholdMax)
								|| (resultDefine > matchThresholdMin && resultDefine <= matchThresholdMax)
								|| (resultComment > matchThresholdMin && resultComment <= matchThresholdMax)) {

							BgmMetadataAutoMResult result = new BgmMetadataAutoMResult();
							// Scores are truncated to whole numbers only for storage, so 89.9 is
							// stored as 89 even though the range test saw 89.9.
							result.setPhysicalNameScore((int) resultPhysical);
							result.setLogicalNameScore((int) resultLogical);
							result.setCommentsScore((int) resultComment);
							result.setDefinitionScore((int) resultDefine);
							if (targetTypeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)) {
								result.setTargetObjectId(metaData.getStcmId());
							} else {
								result.setTargetObjectId(metaData.getStmId());
							}
							autoList.add(result);
						}
					}

					// Sources with no stored pair against any target are kept across all groups
					// for the loose pass that runs after every group is done.
					if (autoList.isEmpty()) {
						sNotMList.add(colData);
					} else {
						resultMap.put(colData.getId(), autoList);
					}
				}

				long seconds = Duration.between(startSubTS, Instant.now()).toMillis();
				logger.info("*****proceesBTMetaDataColumnMatchV3 Each Process done in => {} minutes and {} seconds.",
						(seconds / 1000 / 60), (seconds / 1000) % 60);
				insertMasterResults(objectTypeId, targetTypeId, resultMap, matchType);
			}

			if (!sNotMList.isEmpty()) {
				processMissedSourceObjects(sNotMList, mList, objectTypeId, targetTypeId, matchType);
			}

			long seconds = Duration.between(startTS, Instant.now()).toMillis();
			logger.info("*****proceesBTMetaDataColumnMatchV3 Catalog ended in => {} minutes and {} seconds.",
					(seconds / 1000 / 60), (seconds / 1000) % 60);
		} catch (Exception e) {
			jobConfigParams.put("JOB_EXE_MSG", "Metadata suggestions using AIMatch failed, " + "\n" + e);
			logger.error("Exception Occured during Method proceesBTMetaDataColumnMatchV3 ", e);
		}
	}

	/**
	 * This method will point to evaluate the matching results for the Business
	 * Glossary objects which is missed during the configuration and result
	 * calculation.
	 * 
	 * @param sNotMList
	 * @param mList
	 * @param objectTypeId
	 * @param targetTypeId
	 * @param matchType
	 */
	private void processMissedSourceObjects(List<AIMatchGlosaryDataAttributes> sNotMList,
			List<AIMatchMetaDataAttributes> mList, int objectTypeId, int targetTypeId, int matchType) {
		try {
			Instant startSubTS = Instant.now();
			Map<Integer, List<BgmMetadataAutoMResult>> termResultMap = new HashMap<>();

			for (AIMatchGlosaryDataAttributes term : sNotMList) {
				String sourceName = term.getName();
				String sourceDefine = term.getDefinition();
				String sourceBgName = term.getAcronymName();
				List<BgmMetadataAutoMResult> autoList = new ArrayList<>();

				for (AIMatchMetaDataAttributes metaData : mList) {
					String targetPhysical = metaData.getPhysicalName();
					String targetLogical = metaData.getLogicalName();
					String targetScoped = metaData.getDefinition();
					String targetCMDefine = metaData.getComment();

					double resultPhysical = -1;
					double resultLogical = -1;
					double resultDefine = -1;
					double resultComment = -1;

					if (!ApplicationUtil.isNullOrEmpty(targetPhysical, true)) {
						// Unlike the strict pass there is no first-character check and no exact or
						// acronym shortcut, so every non-empty name field is scored by the loose
						// model.
						resultPhysical = calcPhysicalLogicalLooseScore(sourceName, targetPhysical, sourceBgName);
					}

					if (!ApplicationUtil.isNullOrEmpty(targetLogical, true)) {
						resultLogical = calcPhysicalLogicalLooseScore(sourceName, targetLogical, sourceBgName);
					}

					if (!ApplicationUtil.isNullOrEmpty(targetCMDefine, true)) {
						resultComment = scaleVectorSimilarity(sourceDefine, targetCMDefine);
					}

					if (!ApplicationUtil.isNullOrEmpty(targetScoped, true)) {
						resultDefine = scaleVectorSimilarity(sourceDefine, targetScoped);
					}

					if ((resultPhysical >= matchThresholdMin && resultPhysical <= matchThresholdMax)
							|| (resultLogical >= matchThresholdMin && resultLogical <= matchThresholdMax)
							|| (resultDefine > matchThresholdMin && resultDefine <= matchThresholdMax)
							|| (resultComment > matchThresholdMin && resultComment <= matchThresholdMax)) {

						BgmMetadataAutoMResult result = new BgmMetadataAutoMResult();
						result.setPhysicalNameScore((int) resultPhysical);
						result.setLogicalNameScore((int) resultLogical);
						result.setCommentsScore((int) resultComment);
						result.setDefinitionScore((int) resultDefine);
						if (targetTypeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)) {
							result.setTargetObjectId(metaData.getStcmId());
						} else {
							result.setTargetObjectId(metaData.getStmId());
						}
						autoList.add(result);
					}
				}
				// Every term gets an entry even when its list is empty, so the map is non-empty
				// whenever there were missed terms, and insertMasterResults then adds no rows for
				// empty lists.
				termResultMap.put(term.getId(), autoList);
			}

			long seconds = Duration.between(startSubTS, Instant.now()).toMillis();
			logger.info("Missed Objects Process done in => {} minutes and {} seconds.", (seconds / 1000 / 60),
					(seconds / 1000) % 60);

			if (!termResultMap.isEmpty()) {
				insertMasterResults(objectTypeId, targetTypeId, termResultMap, matchType);
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Method processMissedSourceObjectData ", e);
		}
	}

	/**
	 * This method will calculate the score for the physical and logical names for
	 * the mapping objects.
	 * 
	 * @param sourceName
	 * @param targetName
	 * @param acronymName
	 * @return
	 */
	private double calcPhysicalLogicalScore(String sourceName, String targetName, String acronymName) {
		// Feeds four similarity features plus a fixed 100.0 to the strict model, then turns its
		// output into a 0 to 85 score through clampScore. A score of 50 or more is replaced by the
		// Jaro-Winkler and Levenshtein average when that average is also at least 50, and is then
		// halved if the digits differ. For example, model output 0.7 gives round(59.5) = 60, and
		// feature values 0.92 and 0.88 lift it to 90, which meets the default minimum. On an
		// exception the score computed so far, starting at 0, is returned.
		double score = 0.00, weka_Score;
		try {
			double abb_weightage = jaroWinklerSimilarity(jaroWinklerMetric, acronymName, targetName);
			double lcs_weightage = lcsSimilarity(lcsMetric, sourceName, targetName);
			double jaro_weightage = jaroWinklerSimilarity(jaroWinklerMetric, sourceName, targetName);
			double level_weightage = levenshteinSimilarity(levenshteinMetric, sourceName, targetName);
			double[] values = new double[] { abb_weightage, lcs_weightage, jaro_weightage, level_weightage, 100.0 };
			SparseInstance newInstance = new SparseInstance(1.0, values);
			weka_Score = physicalLogicalModel.classifyInstance(newInstance);
			score = clampScore(weka_Score) * 100;
			if (score >= 50.0) {
				score = blendScores(jaro_weightage, level_weightage, score);
				score = applyNumberMismatchPenalty(sourceName, targetName, score);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Method calcPhyscialLogicalNameScore ", e);
		}
		return score;
	}

	/**
	 * This method will calculate the score for the physical and logical names for
	 * the mapping objects.
	 * 
	 * @param sourceName
	 * @param targetName
	 * @param acronymName
	 * @return
	 */
	private double calcPhysicalLogicalLooseScore(String sourceName, String targetName, String acronymName) {
		// Same steps as calcPhysicalLogicalScore but with the loose model, and it is used only for
		// sources the strict pass left unmatched; because clampScore caps the model result at 85,
		// only the blended average can reach the default minimum of 90.
		double score = 0.00, weka_Score;
		try {
			double abb_weightage = jaroWinklerSimilarity(jaroWinklerMetric, acronymName, targetName);
			double lcs_weightage = lcsSimilarity(lcsMetric, sourceName, targetName);
			double jaro_weightage = jaroWinklerSimilarity(jaroWinklerMetric, sourceName, targetName);
			double level_weightage = levenshteinSimilarity(levenshteinMetric, sourceName, targetName);
			double[] values = new double[] { abb_weightage, lcs_weightage, jaro_weightage, level_weightage, 100.0 };
			SparseInstance newInstance = new SparseInstance(1.0, values);
			weka_Score = physicalLogicalLooseModel.classifyInstance(newInstance);
			score = clampScore(weka_Score) * 100;
			if (score >= 50.0) {
				score = blendScores(jaro_weightage, level_weightage, score);
				score = applyNumberMismatchPenalty(sourceName, targetName, score);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Method calcPhyscialLogicalNameScore ", e);
		}
		return score;
	}

	// Replaces the score with the mean of the two features times 100 when that mean is at least
	// 50; for example 0.9 and 0.8 give 85, while 0.4 and 0.5 give 45 and leave the score as it
	// was.
	private static double blendScores(double jaroWinklerScore, double levenshteinScore, double currentScore) {
		double averageScore = ((jaroWinklerScore + levenshteinScore) / 2) * 100;
		if (averageScore >= 50) {
			currentScore = averageScore;
		}
		return currentScore;
	}

	private static double applyNumberMismatchPenalty(String source, String target, double score) {
		try {
			Pattern pattern = Pattern.compile("\\d+");
			Matcher sourceMatcher = pattern.matcher(source);
			Matcher targetMatcher = pattern.matcher(target);
			StringBuilder sourceNumbers = new StringBuilder();
			while (sourceMatcher.find()) {
				sourceNumbers.append(sourceMatcher.group());
			}
			String sourceNumbersStr = sourceNumbers.toString();
			StringBuilder targetNumbers = new StringBuilder();
			while (targetMatcher.find()) {
				targetNumbers.append(targetMatcher.group());
			}
			String targetNumbersStr = targetNumbers.toString();
			if (!sourceNumbersStr.isEmpty() && !sourceNumbersStr.equals(targetNumbersStr)) {
				score *= 0.5;
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Method numberCheckSourceName ", e);
		}
		return score;
	}

	/**
	 * This method deletes the previous results set if any.
	 * 
	 * @param sourceObjectId
	 * @param sourceObjectTypeId
	 * @param targetObjectId
	 * @param scopeTypeId
	 * @param targetTypeId
	 * @param objectTypeId
	 * @param matchType
	 */
	private static void deleteMasterResults(Integer sourceObjectId, Integer sourceObjectTypeId, Integer targetObjectId,
			Integer scopeTypeId, Integer targetTypeId, Integer objectTypeId, Integer matchType) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		String query = null;
		try {
			// The template depends on the source kind and has two placeholders: the target id
			// column (STM_ID for tables, STCM_ID for columns) and a scope condition on the target
			// type plus either the system or the environment id.
			if (sourceObjectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
				query = SqlQueryLoader
						.getQuery("com.ads.aimanager.dao.deleteMasterResultsOnSourceMatchScopeTargetObjectForTerm");
			} else {
				query = SqlQueryLoader
						.getQuery("com.ads.aimanager.dao.deleteMasterResultsOnSourceMatchScopeTargetObjectForCustomObject");
			}
			if (query != null && Integer.parseInt(AMMObjectTypes.SM_TABLE_ID) == targetTypeId) {
				query = query.replaceFirst("%TARGET_TYPE%", "V.STM_ID");
			} else if (query != null && Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID) == targetTypeId) {
				query = query.replaceFirst("%TARGET_TYPE%", "V.STCM_ID");
			}

			// The target object type from the configuration is what chooses between system and
			// environment scope here.
			if (query != null && Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID) == scopeTypeId) {
				query = query.replaceFirst("%PREFERED_SCOPE_TYPE%",
						"AND R.TARGET_OBJECT_TYPE_ID = ? AND V.SYSTEM_ID = ?");
			} else if (query != null && Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == scopeTypeId) {
				query = query.replaceFirst("%PREFERED_SCOPE_TYPE%",
						"AND R.TARGET_OBJECT_TYPE_ID = ? AND V.SCE_ID = ?");
			}

			if (!ApplicationUtil.isNullOrEmpty(query, true)) {
				conn = ADSConnectionPool.getConnection();
				pstmt = conn.prepareStatement(query);
				// Parameters are bound in the order source id, object type, match type, target
				// type, target object id, and the template together with the inserted scope text
				// must place its markers in that order.
				pstmt.setInt(1, sourceObjectId);
				pstmt.setInt(2, objectTypeId);
				pstmt.setInt(3, matchType);
				pstmt.setInt(4, targetTypeId);
				pstmt.setInt(5, targetObjectId);
				pstmt.executeUpdate();
			} else {
				logger.error(
						"Exception Occured during Method deleteMasterConfigResultsOnSourceTargetMatchType: Query is NULL ");
			}

		} catch (NumberFormatException | SQLException e) {
			logger.error("Exception Occured during Method deleteMasterConfigResultsOnSourceTargetMatchType ", e);
		} finally {
			ADSConnectionPool.release(null, pstmt, conn);
		}

	}

	/**
	 * This method will insert the results into master tables
	 * 
	 * @param objectTypeId
	 * @param targetTypeId
	 * @param resultMap
	 * @param matchType
	 */
	private void insertMasterResults(int objectTypeId, int targetTypeId,
			Map<Integer, List<BgmMetadataAutoMResult>> resultMap, int matchType) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// Counts queued rows so that an empty result map or lists with no entries never
			// execute an empty batch.
			int z = 0;
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.aimanager.dao.insertBgmMetaDataAiMatchResult");
			for (Map.Entry<Integer, List<BgmMetadataAutoMResult>> resultSet : resultMap.entrySet()) {
				for (BgmMetadataAutoMResult result : resultSet.getValue()) {
					// Each row stores the source id from the map key, the object type, the target
					// id chosen by table or column, the target type, an empty string, the match
					// type and the four truncated scores.
					pstmt.setInt(1, resultSet.getKey());
					pstmt.setInt(2, objectTypeId);
					pstmt.setInt(3, result.getTargetObjectId());
					pstmt.setInt(4, targetTypeId);
					pstmt.setString(5, "");
					pstmt.setInt(6, matchType);
					pstmt.setInt(7, result.getPhysicalNameScore());
					pstmt.setInt(8, result.getLogicalNameScore());
					pstmt.setInt(9, result.getCommentsScore());
					pstmt.setInt(10, result.getDefinitionScore());
					pstmt.addBatch();
					z++;
				}
			}
			if (z > 0) {
				pstmt.executeBatch();
			}
		} catch (SQLException e) {
			jobConfigParams.put("JOB_EXE_MSG", "Metadata suggestions using AIMatch failed, " + "\n" + e);
			logger.error("Exception Occured during Method proceesBTMetaDataColumnMatchV3 ", e);
		} finally {
			ADSConnectionPool.release(null, pstmt, conn);
		}
	}

	// Null or empty input gives an empty string; otherwise the text is lowercased and each space,
	// underscore or hyphen becomes a space, so "CUST_ACCT-ID" becomes "cust acct id".
	private static String normalizeName(String name) {

		if (!ApplicationUtil.isNullOrEmpty(name, true)) {
			name = name.toLowerCase().replaceAll("[ _-]", " ");
		} else {
			name = "";
		}
		return name;
	}

	private String abbreviateName(String sourceBgTerm) {
		sourceBgTerm = normalizeName(sourceBgTerm);
		StringBuilder sourceBgName = new StringBuilder();
		if (!sourceBgTerm.contains(" ")) {
			return sourceBgTerm.substring(0, sourceBgTerm.length() > 3 ? 3 : sourceBgTerm.length());
		}
		Matcher matcher = alphanumericTokenPattern.matcher(sourceBgTerm);
		while (matcher.find()) {
			sourceBgName.append(matcher.group());
		}
		return sourceBgName.toString();
	}

	private static double levenshteinSimilarity(LevenshteinDistance metric, String fPhrase, String sPhrase) {
		// Turns the edit distance into a similarity by dividing by the combined length; for
		// example "acct" against "account" has distance 3 over length 11, giving about 0.727, and
		// identical strings give 1.
		return 1f - (float) metric.apply(fPhrase, sPhrase) / (fPhrase.length() + sPhrase.length());
	}

	private static double lcsSimilarity(LongestCommonSubsequenceDistance metric, String fPhrase, String sPhrase) {
		// The distance is the combined length minus twice the longest common subsequence, so the
		// result works out to 2 times that subsequence over the combined length; "acct" against
		// "account" shares "acct", giving 8/11.
		return 1f - (float) metric.apply(fPhrase, sPhrase) / (fPhrase.length() + sPhrase.length());
	}

	private static double jaroWinklerSimilarity(JaroWinklerDistance metric, String fPhrase, String sPhrase) {
		// Returns the library value unchanged, with no rescaling.
		return metric.apply(fPhrase, sPhrase);
	}

	/**
	 * This method rounds and clamp the calculated score.
	 * 
	 * @param score
	 * @return {@link double} rounded and clamped score
	 */
	private static double clampScore(double score) {
		// The model output is first limited to 0 to 1, then multiplied by 85 and rounded to two
		// decimals, so the result never exceeds 0.85; for example 0.7 gives 0.60 and 1.4 gives
		// 0.85.
		if (score > 1.0) {
			score = 1.0;
		} else if (score < 0.0) {
			score = 0.0;
		}
		return Math.round((score * 85)) / 100.00;
	}

	/**
	 * This method scales the vector similarity score for the Definition and Comment
	 * content.
	 * 
	 * @param sourceDefine
	 * @param targetScoped
	 * @return {@link float} score
	 */
	private float scaleVectorSimilarity(String sourceDefine, String targetScoped) {
		// The similarity arrives on a 0 to 100 scale and is divided by a factor that depends on
		// its band, then rounded: 95 becomes 86, 75 becomes 54 and 60 becomes 12. With the default
		// minimum, which must be strictly exceeded, roughly 99.6 or more (for example 100, giving
		// 91) is needed for a store.
		double vector = vectorSpaceSimilarity(sourceDefine, targetScoped);
		double adjustedVector = 0;
		if (vector > 100) {
			adjustedVector = 100;
		} else if (vector >= 70 && vector < 80) {
			adjustedVector = vector / 1.4;
		} else if (vector >= 80 && vector < 90) {
			adjustedVector = vector / 1.3;
		} else if (vector >= 90) {
			adjustedVector = vector / 1.1;
		} else {
			adjustedVector = vector / 5;
		}
		// Negative values are raised to 0 before rounding, so the result always lies between 0 and
		// 100.
		return (float) Math.round(Math.max(0, adjustedVector));
	}

	/**
	 * This method checks the similarity for the two strings.
	 * 
	 * @param sphrase
	 * @param tphrase
	 * @return {@link float}
	 */
	private static float vectorSpaceSimilarity(String sphrase, String tphrase) {
		float vsmScore = 0;
		try {
			// A new classifier is trained on the source text alone each time, so the result is how
			// well the target text fits that single category, scaled by 100.
			HashMapTermVectorStorage storage = new HashMapTermVectorStorage();
			VectorClassifier vector = new VectorClassifier(storage);
			vector.teachMatch("category", sphrase);
			vsmScore = (float) vector.classify("category", tphrase);
			return vsmScore * 100;
		} catch (ClassifierException e) {
			logger.error("Exception Occured during Method getVectorSpaceAnalysis ", e);
		} catch (Exception e) {
			logger.info("Exception Occured during Method getVectorSpaceAnalysis, " + "source:" + sphrase + "\t  target:"
					+ tphrase);
		}
		return vsmScore;
	}
}
