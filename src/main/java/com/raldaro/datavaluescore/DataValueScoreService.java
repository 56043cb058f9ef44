/*
 * Computes per-object data value scores for BGM objects from parameter JSON loaded by
 * DataValueScoreRepository, stores the component scores, and turns stored scores into view and API
 * JSON. The central path is computeAndUpdateDataValueScores: it loads one JSON parameter array per
 * object type, runs the nine compute* scorers on each element, writes all results in one
 * updateDataValueScores call, then asks AssetMaturityCertificationService to recompute
 * certification levels. Most other entry points only build an object type to ids map (from single
 * ids, associations, environments, catalogs or moved objects) and hand that path to the executor
 * from ExecutorServiceProvider. A second group reads stored score JSON with a ScoreConfiguration
 * to classify the score into the configured high, medium or low band. Repositories and DAOs are
 * created fresh inside each call, and the only field is the static logger.
 */
package com.raldaro.datavaluescore;

import com.ads.api.beans.bgm.Association;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CopyOrMoveObjectRequest;
import com.google.gson.Gson;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.asset.certification.AssetMaturityCertificationService;
import com.security.ExecutorServiceProvider;
import com.security.AssociationRecord;
import com.security.PolicyFormDao;
import com.security.BusinessRuleService;
import com.security.BusinessTermDao;
import com.security.CustomObjectService;
import com.security.LineageDataService;

import java.sql.Connection;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service, yet every method except getDataValueScoreJsonForApi is static,
 * so most callers use it without an injected instance.
 */
@Service
public class DataValueScoreService {
	private static final Logger logger = LogManager.getLogger(DataValueScoreService.class);

	public static void computeAndUpdateDataValueScores(Map<Integer, List<Integer>> objectTypesAndIdsMap,
			Connection con, boolean useConnection) {
		try {
			// A null or empty map skips scoring, but the certification call below still runs
			// inside the same try. Any exception while scoring one object, such as a missing key
			// in its parameter JSON, jumps to the catch, so no score in the batch is written and
			// certification is skipped too.
			if (!Objects.isNull(objectTypesAndIdsMap) && !objectTypesAndIdsMap.isEmpty()) {
				Instant start = Instant.now();
				DataValueScoreRepository dvsObj = new DataValueScoreRepository();
				Map<Integer, Map<Integer, JSONObject>> updateDvsObjectParametersMap = new HashMap<>();
				// Each array element holds the raw parameters of one object; keys read below with
				// plain getters (OBJECT_ID, CATEGORY_ID, CATEGORY_TYPE_ID, the DQ maps,
				// POPULARITY, the published flags and their labels) must be present or the getter
				// throws.
				Map<Integer, JSONArray> dvsParameterMap = dvsObj.retrieveDataValueScoreParameters(objectTypesAndIdsMap,
						con, useConnection);
				for (Map.Entry<Integer, JSONArray> entry : dvsParameterMap.entrySet()) {
					JSONArray dvsParameterArray = entry.getValue();

					Map<Integer, JSONObject> dvsObjectParameters = new HashMap<>();
					// One result object is built per element and keyed by OBJECT_ID, so if an
					// array held two elements with the same OBJECT_ID the later one would replace
					// the earlier in dvsObjectParameters.
					for (int i = 0; i < dvsParameterArray.length(); i++) {
						JSONObject dvsParameterJSON = new JSONObject();
						JSONObject dvsParameter = dvsParameterArray.getJSONObject(i);

						// Each component is computed independently from the same parameter object,
						// and the category ids are copied through unchanged alongside them. No
						// method in this class writes DATA_VALUE_SCORE; only these components go
						// to the update.
						dvsParameterJSON.put("ASSOCIATED_ASSETS_AVERAGE_DQSCORE",
								computeAssociatedAssetsAverageDQScore(dvsParameter));
						dvsParameterJSON.put("ASSET_RATINGS_SCORE", computeAssetRatingsScore(dvsParameter));
						dvsParameterJSON.put("ASSET_COMPLETENESS_SCORE", computeAssetCompletenessScore(dvsParameter));
						dvsParameterJSON.put("TIMELINESS_SCORE", computeTimelinessScore(dvsParameter));
						dvsParameterJSON.put("LIFECYCLE_SCORE", computeLifecycleScore(dvsParameter));
						dvsParameterJSON.put("SCARCITY_SCORE", computeScarcityScore(dvsParameter));
						dvsParameterJSON.put("POPULARITY_SCORE", computePopularityScore(dvsParameter));
						dvsParameterJSON.put("RELEVANCE_SCORE", computeRelevanceScore(dvsParameter));
						dvsParameterJSON.put("DATASOURCE_SCORE", computeDatasourceScore(dvsParameter));
						dvsParameterJSON.put("CATEGORY_ID", dvsParameter.getInt("CATEGORY_ID"));
						dvsParameterJSON.put("CATEGORY_TYPE_ID", dvsParameter.getInt("CATEGORY_TYPE_ID"));
						dvsObjectParameters.put(dvsParameter.getInt("OBJECT_ID"), dvsParameterJSON);
					}
					updateDvsObjectParametersMap.put(entry.getKey(), dvsObjectParameters);
				}
				// con and useConnection are passed through exactly as for the retrieve call, so
				// reads and writes follow the caller's choice of connection.
				dvsObj.updateDataValueScores(updateDvsObjectParametersMap, con, useConnection);
				Instant end = Instant.now();
				logger.info("Computing DataValue Score for {} completed in {} ms", objectTypesAndIdsMap,
						Duration.between(start, end).toMillis());
			}

			//asset maturity and dvs
			AssetMaturityCertificationService.getInstance().computeAndUpdateCertificationLevel(objectTypesAndIdsMap, con, useConnection);

		} catch (Exception e) {
			logger.error("Exception Occured while computing DVS and Maturity in computeAndUpdateDataValueScores for objectTypes: {}",
					objectTypesAndIdsMap, e);
		}
	}

	/**
	 * Averages column-level and table-level DQ scores. TABLE_COLUMN_DQ_SCORES maps each key to a
	 * two-element array [tableId, score]; TABLE_DQ_SCORES maps a table id string to a score. A
	 * table whose columns contributed is not counted again at table level. Example: columns [5,
	 * 80] and [7, 60] plus tables {"5": 90, "9": 70} give (80 + 60 + 70) / 3 = 70, with table 5's
	 * 90 skipped.
	 */
	public static double computeAssociatedAssetsAverageDQScore(JSONObject dataValueScoreParamsJSON) {
		double sum = 0;
		int count = 0;
		Set<Integer> tableIdsForColumnDQ = new HashSet<>();

		JSONObject tableColumnDqScores = dataValueScoreParamsJSON.getJSONObject("TABLE_COLUMN_DQ_SCORES");
		JSONObject tableDqScores = dataValueScoreParamsJSON.getJSONObject("TABLE_DQ_SCORES");

		// Every column entry counts separately, even several from the same table, so a table with
		// three scored columns weighs three times in the average.
		Iterator<?> keys = tableColumnDqScores.keys();
		while (keys.hasNext()) {
			JSONArray columnDqScoreArray = (JSONArray) tableColumnDqScores.get((String) keys.next());
			tableIdsForColumnDQ.add(columnDqScoreArray.getInt(0));
			sum += columnDqScoreArray.getDouble(1);
			count++;
		}
		keys = tableDqScores.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			// Table keys must parse as integers; a non-numeric key throws NumberFormatException
			// here.
			if (!tableIdsForColumnDQ.contains(Integer.valueOf(key))) {
				sum += tableDqScores.getDouble(key);
				count++;
			}
		}
		// Returns 0.0 when nothing was scored, which avoids dividing by zero; a sum of exactly 0
		// with entries present also gives 0.0, the same value the division would give.
		if (sum != 0.0 && count != 0)
			return sum / count;
		else
			return 0.0;
	}

	/**
	 * Scales DI_RATINGS by 20 with no clamping, so a rating of 4.5 gives 90.0 and 5 gives 100.0;
	 * an absent key gives 0.0.
	 */
	public static double computeAssetRatingsScore(JSONObject dataValueScoreParamsJSON) {
		if (dataValueScoreParamsJSON.has("DI_RATINGS"))
			return dataValueScoreParamsJSON.getDouble("DI_RATINGS") * 20;
		else
			return 0.0;
	}

	/**
	 * Adds a fixed weightage from DataValueScoreConstants.Completeness for each kind of metadata
	 * the asset has, so the result is the sum of the weightages of the satisfied checks, each
	 * check adding at most once.
	 */
	public static int computeAssetCompletenessScore(JSONObject dataValueScoreParamsJSON) {
		int score = 0;
		// Definition or description counts once, not twice. Text is HTML-escaped and "&nbsp;" is
		// removed before the emptiness check, so text made only of non-breaking spaces or
		// whitespace earns nothing. getString throws if the key holds JSON null, so the isNull
		// checks never see null.
		if ((dataValueScoreParamsJSON.has("DEFINITION")
				&& !Objects.isNull(dataValueScoreParamsJSON.getString("DEFINITION"))
				&& !StringEscapeUtils.escapeHtml4(dataValueScoreParamsJSON.getString("DEFINITION")).replaceAll("&nbsp;", "").trim().isEmpty())
				|| (dataValueScoreParamsJSON.has("DESCRIPTION")
				&& !Objects.isNull(dataValueScoreParamsJSON.getString("DESCRIPTION"))
				&& !StringEscapeUtils.escapeHtml4(dataValueScoreParamsJSON.getString("DESCRIPTION")).replaceAll("&nbsp;", "").trim().isEmpty())) {
			score += DataValueScoreConstants.Completeness.DEFINITION.weightage;
		}
		// Each count check is skipped when its key is absent; a present key must hold an integer
		// or getInt throws. Only a positive count earns the weightage, so counts of 1 and 50 score
		// the same.
		if (dataValueScoreParamsJSON.has("TAGS_COUNT") && dataValueScoreParamsJSON.getInt("TAGS_COUNT") > 0)
			score += DataValueScoreConstants.Completeness.TAGS.weightage;

		if (dataValueScoreParamsJSON.has("DG_COUNT") && dataValueScoreParamsJSON.getInt("DG_COUNT") > 0)
			score += DataValueScoreConstants.Completeness.DATA_GOVERNANCE.weightage;

		if (dataValueScoreParamsJSON.has("SDI_COUNT") && dataValueScoreParamsJSON.getInt("SDI_COUNT") > 0)
			score += DataValueScoreConstants.Completeness.SDI_CLASSIFICATION.weightage;

		if (dataValueScoreParamsJSON.has("OTHER_ASSOCIATIONS_COUNT") && dataValueScoreParamsJSON.getInt("OTHER_ASSOCIATIONS_COUNT") > 0)
			score += DataValueScoreConstants.Completeness.OTHER_ASSOCIATIONS.weightage;

		if (dataValueScoreParamsJSON.has("BUSINESS_TERM_ASSOCIATIONS_COUNT")
				&& dataValueScoreParamsJSON.getInt("BUSINESS_TERM_ASSOCIATIONS_COUNT") > 0)
			score += DataValueScoreConstants.Completeness.TERM_ASSOCIATION.weightage;

		return score;
	}

	/**
	 * Maps a published timeliness label to a fixed value from DataValueScoreConstants.Timeliness.
	 * TIMELINESS and IS_TIMELINESS_PUBLISHED must both be present, because getString and getInt
	 * throw on a missing key even when the value is unpublished.
	 */
	public static double computeTimelinessScore(JSONObject dataValueScoreParamsJSON) {

		String timeliness = dataValueScoreParamsJSON.getString("TIMELINESS");
		// A published flag of 0 or an empty label gives 0.0; a label of only spaces is not empty
		// here, so it reaches the switch, trims to empty and falls to the default 0.
		if (dataValueScoreParamsJSON.getInt("IS_TIMELINESS_PUBLISHED") == 0 || Objects.isNull(timeliness) || timeliness.isEmpty()) {
			return 0.0;
		} else {
			// Labels must match exactly after trimming, including case and the bracketed range: "
			// Daily (61-80) " matches DAILY while "daily (61-80)" returns 0.
			switch (timeliness.trim()) {
				case "Stream (81-100)":
					return DataValueScoreConstants.Timeliness.STREAM.value;
				case "Daily (61-80)":
					return DataValueScoreConstants.Timeliness.DAILY.value;
				case "Weekly (41-60)":
					return DataValueScoreConstants.Timeliness.WEEKLY.value;
				case "Monthly (21-40)":
					return DataValueScoreConstants.Timeliness.MONTHLY.value;
				case "Yearly (01-20)":
					return DataValueScoreConstants.Timeliness.YEARLY.value;
				default:
					return 0;
			}
		}


	}

	/**
	 * Works like computeTimelinessScore on LIFECYCLE and IS_LIFECYCLE_PUBLISHED, mapping the five
	 * exact lifecycle labels to DataValueScoreConstants.Lifecycle values; both keys must exist and
	 * any other label scores 0.
	 */
	public static double computeLifecycleScore(JSONObject dataValueScoreParamsJSON) {
		String lifecycle = dataValueScoreParamsJSON.getString("LIFECYCLE");
		if (dataValueScoreParamsJSON.getInt("IS_LIFECYCLE_PUBLISHED") == 0 || Objects.isNull(lifecycle) || lifecycle.isEmpty()) {
			return 0;
		} else {
			switch (lifecycle.trim()) {
				case "<6mo (01-10)":
					return DataValueScoreConstants.Lifecycle.LESS_THAN_SIXMONTHS.value;
				case "6mo-1yr (11-25)":
					return DataValueScoreConstants.Lifecycle.SIXMONTHS_TO_ONEYEAR.value;
				case "1-3yr (26-50)":
					return DataValueScoreConstants.Lifecycle.ONEYEAR_TO_THREEYEARS.value;
				case "3-10yr (51-75)":
					return DataValueScoreConstants.Lifecycle.THREEYEARS_TO_TENYEARS.value;
				case ">10yr (76-100)":
					return DataValueScoreConstants.Lifecycle.GREATER_THAN_TENYEARS.value;
				default:
					return 0;
			}
		}
	}

	/**
	 * Uses the published SCARCITY text directly as a number clamped to the range 0 to 100.
	 * Examples: "42.5" gives 42.5, "150" gives 100, "0" and "-5" give 0, and non-numeric text such
	 * as "high" is caught and gives 0.
	 */
	public static double computeScarcityScore(JSONObject dataValueScoreParamsJSON) {
		String scarcity = dataValueScoreParamsJSON.getString("SCARCITY");
		if (dataValueScoreParamsJSON.getInt("IS_SCARCITY_PUBLISHED") == 0 || Objects.isNull(scarcity)
				|| scarcity.isEmpty())
			return 0;
		else {
			try {
				double scarcityValue = Double.parseDouble(scarcity);
				// NaN fails both comparisons, so a parsed "NaN" also ends at 0.
				if (scarcityValue > 0.0 && scarcityValue <= 100.0) {
					return scarcityValue;
				} else {
					if (scarcityValue > 100) {
						return 100;
					}
					return 0;
				}
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	/**
	 * Scales POPULARITY linearly so that 300 and above saturate at 100. Examples: 150 gives 50.0,
	 * 45 gives 15.0, 600 gives 100, and 0 or a negative value gives 0. POPULARITY must be present
	 * because getDouble throws on a missing key.
	 */
	public static double computePopularityScore(JSONObject dataValueScoreParamsJSON) {
		double score;
		double popularityValue = dataValueScoreParamsJSON.getDouble("POPULARITY");
		if (popularityValue >= 300.0) {
			score = 100;
		} else {
			if (popularityValue > 0) {
				score = (popularityValue / 300.0) * 100;
			} else {
				score = 0;
			}
		}
		return score;
	}

	/**
	 * All-or-nothing: any positive count of business process associations gives 100.0; an absent
	 * key or a count of 0 gives 0.0.
	 */
	public static double computeRelevanceScore(JSONObject dataValueScoreParamsJSON) {
		if (dataValueScoreParamsJSON.has("BUSINESS_PROCESS_ASSOCIATIONS_COUNT")
				&& dataValueScoreParamsJSON.getInt("BUSINESS_PROCESS_ASSOCIATIONS_COUNT") > 0)
			return 100.0;
		else
			return 0.0;
	}

	public static double computeDatasourceScore(JSONObject dataValueScoreParamsJSON) {
		// if the data source is authorized or external lineage from any of the
		// environment to data source is one of the authorized environment show 100 else
		// 0
		if (dataValueScoreParamsJSON.getInt("AUTHORIZED_DATASOURCE_COUNT") > 0) {
			return 100.0;
		}
		// The repository lookup runs once for every object that reaches this point, since the
		// method is called per parameter element and keeps nothing between calls.
		DataValueScoreRepository dvsObj = new DataValueScoreRepository();
		List<String> authorizedEnvNames = dvsObj.retrieveAuthorizedEnvironmentNames();
		// ENVS_CHECKLIST must be present, as getString throws otherwise; an empty checklist or an
		// empty list of authorized environments skips lineage and gives 0.0.
		if (!authorizedEnvNames.isEmpty() && !dataValueScoreParamsJSON.getString("ENVS_CHECKLIST").isEmpty()) {
			JSONObject lineageJson = null;
			// Each comma-separated entry is split on a backtick and its first two parts are passed
			// to getLineage; an entry without a backtick throws ArrayIndexOutOfBoundsException,
			// which, when called from computeAndUpdateDataValueScores, ends that whole batch.
			String[] envs = dataValueScoreParamsJSON.getString("ENVS_CHECKLIST").split(",");
			for (String environment : envs) {
				lineageJson = LineageDataService.getLineage(APIConstants.LineageType.DUAL, environment.split("`")[0],
						environment.split("`")[1], "", true, SMNode.SMNodeType.ENVIRONMENT);
				JSONArray lineageNodes = lineageJson.getJSONArray("nodes");
				// Returns 100.0 at the first node whose level is ENVIRONMENT and whose text
				// matches an authorized name exactly; remaining checklist entries are then not
				// queried.
				for (int i = 0; i < lineageNodes.length(); i++) {
					JSONObject lineageObj = lineageNodes.getJSONObject(i);
					if ("ENVIRONMENT".equals(lineageObj.getString("level"))
							&& authorizedEnvNames.contains(lineageObj.getString("text"))) {
						return 100.0;
					}
				}
			}
		}
		return 0.0;
	}

	/**
	 * Reads the stored score JSON for one object through the repository, with both ids kept as
	 * strings.
	 */
	public static JSONObject getDataValueScore(String objectId, String objectTypeId) {
		DataValueScoreRepository dvsRepo = new DataValueScoreRepository();
		return dvsRepo.retrieveDataValueScore(objectId, objectTypeId);
	}

	/**
	 * Synchronous single-object variant: wraps the pair into a one-entry map and scores it on the
	 * calling thread with the given connection settings.
	 */
	public static void computeAndUpdateDataValueScore(int objectId, int objectTypeId, Connection con,
			boolean useConnection) {
		Map<Integer, List<Integer>> objectTypesAndIdsMap = new HashMap<>();
		objectTypesAndIdsMap.put(objectTypeId, Arrays.asList(objectId));
		computeAndUpdateDataValueScores(objectTypesAndIdsMap, con, useConnection);
	}

	/**
	 * Asynchronous single-object variant: the map is built inside the task and scoring uses null
	 * and false rather than a caller connection.
	 */
	public static void computeAndUpdateDataValueScore(int objectId, int objectTypeId) {
		ExecutorService executor = ExecutorServiceProvider.getExecutor();
		executor.execute(() -> {
			Map<Integer, List<Integer>> objectTypesAndIdsMap = new HashMap<>();
			objectTypesAndIdsMap.put(objectTypeId, Arrays.asList(objectId));
			computeAndUpdateDataValueScores(objectTypesAndIdsMap, null, false);
		});
	}

	/**
	 * Nothing is submitted for a null or empty list. The task puts the caller's list into the map
	 * as is, so changes the caller makes to that list before the task runs are seen by the task.
	 */
	public static void computeAndUpdateDataValueScores(List<Integer> objectIds, int objectTypeId, Connection con,
			boolean useConnection) {
		if (!Objects.isNull(objectIds) && !objectIds.isEmpty()) {
			ExecutorService executor = ExecutorServiceProvider.getExecutor();
			executor.execute(() -> {
				Map<Integer, List<Integer>> objectTypesAndIdsMap = new HashMap<>();
				objectTypesAndIdsMap.put(objectTypeId, objectIds);
				computeAndUpdateDataValueScores(objectTypesAndIdsMap, con, useConnection);
			});
		}
	}

	/**
	 * Inside the task, drops object types for which ApplicationUtil.isBGMObject is false, then
	 * scores the rest. Removal goes through the iterator of the caller's own map, so that map must
	 * be modifiable and is left holding only the kept types; if every type is removed, scoring
	 * gets an empty map and only certification runs.
	 */
	public static void computeAndUpdateDataValueScoresByObjectType(Map<Integer, List<Integer>> objectTypesAndIdsMap,
			Connection con, boolean useConnection) {
		if (!Objects.isNull(objectTypesAndIdsMap) && !objectTypesAndIdsMap.isEmpty()) {
			ExecutorService executor = ExecutorServiceProvider.getExecutor();
			executor.execute(() -> {
				Iterator<Map.Entry<Integer, List<Integer>>> entries = objectTypesAndIdsMap.entrySet().iterator();
				while (entries.hasNext()) {
					Map.Entry<Integer, List<Integer>> entry = entries.next();
					if (!ApplicationUtil.isBGMObject(String.valueOf(entry.getKey())))
						entries.remove();
				}
				computeAndUpdateDataValueScores(objectTypesAndIdsMap, con, useConnection);
			});
		}
	}

	/**
	 * Wraps one category id into a set and delegates to the Set overload, which wraps the pair
	 * into a one-entry map for the Map overload.
	 */
	public static void computeAndUpdateDataValueScoresByObjectType(String categoryTypeId, int categoryId,
			Map<Integer, List<Integer>> objectTypesAndIdsMap, Connection con, boolean useConnection) {
		Set<Integer> categoryIds = new HashSet<>();
		categoryIds.add(categoryId);
		computeAndUpdateDataValueScoresByObjectType(categoryTypeId, categoryIds, objectTypesAndIdsMap, con,
				useConnection);
	}

	public static void computeAndUpdateDataValueScoresByObjectType(String categoryTypeId, Set<Integer> categoryIds,
			Map<Integer, List<Integer>> objectTypesAndIdsMap, Connection con, boolean useConnection) {
		Map<String, Set<Integer>> catIdsMap = new HashMap<>();
		catIdsMap.put(categoryTypeId, categoryIds);
		computeAndUpdateDataValueScoresByObjectType(catIdsMap, objectTypesAndIdsMap, con, useConnection);
	}

	/**
	 * Unlike the two-argument overload, this submits the task even when both maps are null or
	 * empty. Inside it, object scores are recomputed first, with the same BGM filtering of the
	 * caller's map, and category-level scores second; an exception from the filtering is not
	 * caught in this method.
	 */
	public static void computeAndUpdateDataValueScoresByObjectType(Map<String, Set<Integer>> categoryIdsByType,
			Map<Integer, List<Integer>> objectTypesAndIdsMap, Connection con, boolean useConnection) {
		ExecutorService executor = ExecutorServiceProvider.getExecutor();
		executor.execute(() -> {
			if (!Objects.isNull(objectTypesAndIdsMap) && !objectTypesAndIdsMap.isEmpty()) {
				Iterator<Map.Entry<Integer, List<Integer>>> entries = objectTypesAndIdsMap.entrySet().iterator();
				while (entries.hasNext()) {
					Map.Entry<Integer, List<Integer>> entry = entries.next();
					if (!ApplicationUtil.isBGMObject(String.valueOf(entry.getKey())))
						entries.remove();
				}
				computeAndUpdateDataValueScores(objectTypesAndIdsMap, con, useConnection);
			}

			if (!Objects.isNull(categoryIdsByType) && !categoryIdsByType.isEmpty()) {
				DataValueScoreRepository dvsObj = new DataValueScoreRepository();
				// Keys are category type ids as strings and values the category ids of that type,
				// as built by the two wrapper overloads.
				dvsObj.computeAndUpdateDataValueScoresAtCategoryLevel(categoryIdsByType, con, useConnection);
			}
		});
	}

	/**
	 * A null association is ignored and no task is submitted.
	 */
	public static void computeAndUpdateDataValueScoreByAssociation(Association association) {
		if (!Objects.isNull(association)) {
			List<Association> associationList = new ArrayList<>();
			associationList.add(association);
			computeAndUpdateDataValueScoresByAssociations(associationList);
		}
	}

	/**
	 * Collects the source and target of every association into one type-to-ids map so both ends of
	 * each link are rescored in one batch. associations must not be null, since isEmpty is called
	 * before any check. Ids are not deduplicated: with links A–B and A–C, A appears twice in its
	 * type's list.
	 */
	public static void computeAndUpdateDataValueScoresByAssociations(List<Association> associations) {
		if (!associations.isEmpty()) {
			ExecutorService executor = ExecutorServiceProvider.getExecutor();
			executor.execute(() -> {
				Map<Integer, List<Integer>> objectTypesAndIdsMap = new HashMap<>();
				associations.stream().forEach(association -> {
					// containsKey and get use the same type id, so one list is kept per object
					// type and later ids of that type are appended to it.
					if (!objectTypesAndIdsMap.containsKey(association.getSourceObjectTypeId())) {
						List<Integer> objectIds = new ArrayList<>();
						objectIds.add(association.getSourceObjectId());
						objectTypesAndIdsMap.put(association.getSourceObjectTypeId(), objectIds);
					} else {
						objectTypesAndIdsMap.get(association.getSourceObjectTypeId())
								.add(association.getSourceObjectId());
					}

					if (!objectTypesAndIdsMap.containsKey(association.getTargetObjectTypeId())) {
						List<Integer> objectIds = new ArrayList<>();
						objectIds.add(association.getTargetObjectId());
						objectTypesAndIdsMap.put(association.getTargetObjectTypeId(), objectIds);
					} else {
						objectTypesAndIdsMap.get(association.getTargetObjectTypeId())
								.add(association.getTargetObjectId());
					}
				});
				computeAndUpdateDataValueScores(objectTypesAndIdsMap, null, false);
			});

		}
	}

	/**
	 * Same grouping as computeAndUpdateDataValueScoresByAssociations, for AssociationRecord,
	 * reading its public id fields and converting each with Integer.valueOf before it is used as a
	 * key or id.
	 */
	public static void computeAndUpdateDataValueScoresByADSAssociations(List<AssociationRecord> associations) {

		if (!associations.isEmpty()) {
			ExecutorService executor = ExecutorServiceProvider.getExecutor();
			executor.execute(() -> {
				Map<Integer, List<Integer>> objectTypesAndIdsMap = new HashMap<>();
				associations.stream().forEach(ass -> {
					if (!objectTypesAndIdsMap.containsKey(Integer.valueOf(ass.sourceObjectTypeId))) {
						List<Integer> objectIds = new ArrayList<>();
						objectIds.add(Integer.valueOf(ass.sourceObjectId));
						objectTypesAndIdsMap.put(Integer.valueOf(ass.sourceObjectTypeId), objectIds);
					} else {
						objectTypesAndIdsMap.get(Integer.valueOf(ass.sourceObjectTypeId)).add(Integer.valueOf(ass.sourceObjectId));
					}

					if (!objectTypesAndIdsMap.containsKey(Integer.valueOf(ass.targetObjectTypeId))) {
						List<Integer> objectIds = new ArrayList<>();
						objectIds.add(Integer.valueOf(ass.targetObjectId));
						objectTypesAndIdsMap.put(Integer.valueOf(ass.targetObjectTypeId), objectIds);
					} else {
						objectTypesAndIdsMap.get(Integer.valueOf(ass.targetObjectTypeId))
								.add(Integer.valueOf(ass.targetObjectId));
					}
				});
				computeAndUpdateDataValueScores(objectTypesAndIdsMap, null, false);
			});

		}

	}

	/**
	 * Inside the task, looks up the BGM objects associated with the given environments and scores
	 * them. envIds must not be null. con and useConnection are not passed on; the lookup and
	 * scoring run with null and false.
	 */
	public static void computeAndUpdateDataValueScoreForBGMAssetsAssociatedWithEnvs(Set<Integer> envIds,
			Connection con, boolean useConnection) {
		if (!envIds.isEmpty()) {
			ExecutorService executor = ExecutorServiceProvider.getExecutor();
			executor.execute(() -> {
				DataValueScoreRepository dvsObj = new DataValueScoreRepository();
				Map<Integer, List<Integer>> objectIdsByObjectType = dvsObj.retrieveBGMAssociationsForEnvs(envIds);
				computeAndUpdateDataValueScores(objectIdsByObjectType, null, false);
			});
		}
	}

	/**
	 * Rescores every object in the source catalog and each target catalog, one
	 * computeAndUpdateDataValueScores call per catalog, then recomputes category-level scores for
	 * those catalogs. The source id is appended to the list returned by getTargetCatalogIds, so
	 * that list must be modifiable.
	 */
	public static void computeAndUpdateDataValueScoresOnMoveObjects(CopyOrMoveObjectRequest moveRequest, int catalogTypeId) {
		ExecutorService executor = ExecutorServiceProvider.getExecutor();
		executor.execute(() -> {
			List<Integer> categoryIds = moveRequest.getTargetCatalogIds();
			categoryIds.add(moveRequest.getSourceCatalogId());
			categoryIds.stream().forEach(categoryId -> {
				Map<Integer, List<Integer>> objectIdsByObjectType = getBGMIdsByCatId(Integer.toString(categoryId),
						Integer.toString(catalogTypeId));
				computeAndUpdateDataValueScores(objectIdsByObjectType, null, false);
			});
			Map<String, Set<Integer>> categoryIdsByCatType = new HashMap<>();
			// The set removes duplicates, so the source catalog is recorded once even when the
			// target list already holds it or it was appended above.
			Set<Integer> catIds = new HashSet<>();
			catIds.add(moveRequest.getSourceCatalogId());
			catIds.addAll(moveRequest.getTargetCatalogIds());
			categoryIdsByCatType.put(Integer.toString(catalogTypeId), catIds);
			DataValueScoreRepository dvsObj = new DataValueScoreRepository();
			dvsObj.computeAndUpdateDataValueScoresAtCategoryLevel(categoryIdsByCatType, null, false);
		});
	}

	public static boolean isBGMCatalog(String categoryId, String categoryTypeId) {
		DataValueScoreRepository dvsObj = new DataValueScoreRepository();
		return dvsObj.isBGMCatalog(categoryId, categoryTypeId);
	}

	/**
	 * Lists the objects of one catalog, choosing the lookup by category type: term, policy and
	 * rule catalogs each return a one-entry map under their object type id, and any other type id
	 * is treated as a custom object catalog whose service builds the whole map. categoryId must
	 * parse as an int or NumberFormatException is thrown.
	 */
	public static Map<Integer, List<Integer>> getBGMIdsByCatId(String categoryId, String categoryTypeId) {
		Map<Integer, List<Integer>> objectIdsByObjectType = new HashMap<>();
		if (AMMObjectTypes.BGM_TERM_CATALOG_ID.equals(categoryTypeId)) {
			BusinessTermForm bPojo = new BusinessTermForm();
			// The term search is driven by a BusinessTermForm carrying only the catalog id, with
			// empty filters; only the ids of the returned forms are kept.
			bPojo.setCatalogId(Integer.parseInt(categoryId));
			JSONObject filterInputs = new JSONObject();
			JSONObject paramInputs = new JSONObject();
			paramInputs.put("loadKeyValues", true);
			paramInputs.put("loadWorkflowStatus", true);
			paramInputs.put("rowCount", 0);
			paramInputs.put("pageSize", 0);
			BusinessTermDao busTermDao = new BusinessTermDao();

			List<Integer> objectIds = busTermDao
					.findBusinessTerms(null, false, 0, 0L, bPojo, filterInputs, paramInputs)
					.stream().map(BusinessTermForm::getBusinessTermId).collect(Collectors.toList());
			objectIdsByObjectType.put(Integer.valueOf(AMMObjectTypes.BGM_TERM_ID), objectIds);
		} else if (AMMObjectTypes.BGM_POLICY_CATALOG_ID.equals(categoryTypeId)) {
			PolicyFormDao polDao = new PolicyFormDao();
			List<Integer> objectIds = polDao.findPoliciesByCatalog(Integer.parseInt(categoryId)).stream()
					.map(BusinessPolicyForm::getId).collect(Collectors.toList());
			objectIdsByObjectType.put(Integer.valueOf(AMMObjectTypes.BGM_POLICY_ID), objectIds);
		} else if (AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(categoryTypeId)) {
			BusinessRuleService busRuleService = new BusinessRuleService();
			List<Integer> objectIds = busRuleService.findRulesByCatalog(Integer.parseInt(categoryId)).stream()
					.map(BusinessRuleForm::getId).collect(Collectors.toList());
			objectIdsByObjectType.put(Integer.valueOf(AMMObjectTypes.BGM_RULE_ID), objectIds);
		} else {
			CustomObjectService coService = new CustomObjectService();
			objectIdsByObjectType = coService.getObjectIdsByCatalog(Integer.parseInt(categoryId));
		}

		return objectIdsByObjectType;
	}

	/**
	 * The three getAssociatedBGMAssets overloads normalize their input to an object type to ids
	 * map before the repository call; this one builds a new single-element list.
	 */
	public static Map<Integer, List<Integer>> getAssociatedBGMAssets(int objectId, int objectTypeId) {
		Map<Integer, List<Integer>> objectTypesAndIdsMap = new HashMap<>();
		List<Integer> objectIds = new ArrayList<>();
		objectIds.add(objectId);
		objectTypesAndIdsMap.put(objectTypeId, objectIds);
		DataValueScoreRepository dvsObj = new DataValueScoreRepository();
		return dvsObj.retrieveAssociatedBGMAssets(objectTypesAndIdsMap);
	}

	/**
	 * The caller's list goes into the map as is.
	 */
	public static Map<Integer, List<Integer>> getAssociatedBGMAssets(List<Integer> objectIds, int objectTypeId) {
		Map<Integer, List<Integer>> objectTypesAndIdsMap = new HashMap<>();
		objectTypesAndIdsMap.put(objectTypeId, objectIds);
		DataValueScoreRepository dvsObj = new DataValueScoreRepository();
		return dvsObj.retrieveAssociatedBGMAssets(objectTypesAndIdsMap);
	}

	public static Map<Integer, List<Integer>> getAssociatedBGMAssets(Map<Integer, List<Integer>> objectTypeAndIdsMap) {
		DataValueScoreRepository dvsObj = new DataValueScoreRepository();
		return dvsObj.retrieveAssociatedBGMAssets(objectTypeAndIdsMap);
	}

	public static Map<Integer, List<Integer>> getSDIAssociatedBGMAssets(int sdiClassId) {
		DataValueScoreRepository dvsObj = new DataValueScoreRepository();
		return dvsObj.retrieveSDIAssociatedBGMAssets(sdiClassId);
	}

	public static Map<Integer, List<Integer>> getBGMAssetsByRoleGroup(int roleGroupId) {
		DataValueScoreRepository dvsObj = new DataValueScoreRepository();
		return dvsObj.retrieveBGMAssetsByRoleGroup(roleGroupId);
	}

	public static Map<Integer, List<Integer>> getBGMAssetsByRoleGroupUser(String userId) {
		DataValueScoreRepository dvsObj = new DataValueScoreRepository();
		return dvsObj.retrieveBGMAssetsByRoleGroupUser(userId);
	}

	/**
	 * Uses no caller connection: passes null and false to the three-argument overload.
	 */
	public static Map<Integer, List<Integer>> getBGMAssetsByRelationshipDetails(List<Integer> rdIds) {
		return getBGMAssetsByRelationshipDetails(rdIds, null, false);
	}

	public static Map<Integer, List<Integer>> getBGMAssetsByRelationshipDetails(List<Integer> rdIds, Connection con,
			boolean useConnection) {
		DataValueScoreRepository dvsObj = new DataValueScoreRepository();
		return dvsObj.retrieveBGMAssetsByRelationshipDetails(rdIds, con, useConnection);
	}

	public static Map<Integer, List<Integer>> getBGMAssociationsForEnvs(Set<Integer> envIds) {
		DataValueScoreRepository dvsObj = new DataValueScoreRepository();
		return dvsObj.retrieveBGMAssociationsForEnvs(envIds);
	}

	// To get the colors of Score classification High, Medium and Low
	public static Map<String, String> getDataValueScoreColors(ScoreConfiguration scoreConfig) {
		// Keys are the configured classification names plus the fixed key NONE. Because NONE is
		// put last, a configured name equal to NONE gets none-grey; two equal configured names
		// share the color put later, e.g. equal medium and low names both map to brown-6.
		Map<String, String> scoreColors = new HashMap<>();
		scoreColors.put(scoreConfig.getHighScoreName(), "orange-6");
		scoreColors.put(scoreConfig.getMediumScoreName(), "blue-grey-6");
		scoreColors.put(scoreConfig.getLowScoreName(), "brown-6");
		scoreColors.put("NONE", "none-grey");
		return scoreColors;
	}

	// To get the score classification details of a score value
	public static Map<String, String> getScoreClassificationDetails(ScoreConfiguration scoreConfig,
			int dataValueScore) {
		// Bands are upper-inclusive: (medium, high] is high, (low, medium] is medium and (0, low]
		// is low; anything else, including 0, negatives and scores above the high value, stays
		// NONE. With low 30, medium 70 and high 100: 85 is high, 70 is medium, 30 is low, 0 and
		// 105 are NONE. If the values are not ordered low < medium < high, the first matching
		// branch wins.
		String scoreTitle = "NONE";
		if (dataValueScore > scoreConfig.getMediumScoreValue() && dataValueScore <= scoreConfig.getHighScoreValue())
			scoreTitle = scoreConfig.getHighScoreName();
		else if (dataValueScore > scoreConfig.getLowScoreValue() && dataValueScore <= scoreConfig.getMediumScoreValue())
			scoreTitle = scoreConfig.getMediumScoreName();
		else if (dataValueScore > 0 && dataValueScore <= scoreConfig.getLowScoreValue())
			scoreTitle = scoreConfig.getLowScoreName();
		Map<String, String> scoreClassificationDetails = new HashMap<String, String>();
		scoreClassificationDetails.put("scoreTitle", scoreTitle);
		// Every possible title is a key of the color map built from the same configuration, so the
		// lookup finds a color.
		scoreClassificationDetails.put("scoreColor", getDataValueScoreColors(scoreConfig).get(scoreTitle));
		return scoreClassificationDetails;
	}

	/**
	 * Returns null when the configuration for this object type has scoring disabled, so callers
	 * must handle a null result; otherwise returns the full view JSON.
	 */
	public static JSONObject getDataValueScoreJsonforView(String dvsJsonString, int objectTypeId) {
		JSONObject scoreJson = DataValueScoreService.getDataValueScoreJson(dvsJsonString, objectTypeId);
		boolean scoreEnabled = scoreJson.getBoolean("scoreEnabled");
		if (scoreEnabled) {
			return scoreJson;
		}
		return null;
	}

	/**
	 * Null or empty text gives all-zero components and the NONE classification, while malformed
	 * text throws from the JSONObject constructor. The configuration is loaded on every call, and
	 * object type id -1 gets a default ScoreConfiguration instead of a repository lookup.
	 */
	public static JSONObject getDataValueScoreJson(String dvsJsonString, int objectTypeId) {
		ScoreConfiguration scoreConfig = DataValueScoreService.getScoreConfiguration(String.valueOf(objectTypeId));
		JSONObject dvsJSON = (Objects.isNull(dvsJsonString) || dvsJsonString.isEmpty()) ? new JSONObject()
				: new JSONObject(dvsJsonString);
		int dataValueScore = 0;
		double avgDQ = 0, assetRatings = 0, assetCompleteness = 0, timeliness = 0, lifecycle = 0, scarcity = 0, relevance = 0, popularity = 0, datasource = 0;
		if (!Objects.isNull(dvsJSON) && !dvsJSON.isEmpty()) {
			// Each component falls back to 0 when its key is absent, so a partly populated score
			// still renders; DATA_VALUE_SCORE is read with getInt, so a fractional stored value is
			// truncated toward zero.
			dataValueScore = dvsJSON.has("DATA_VALUE_SCORE") ? dvsJSON.getInt("DATA_VALUE_SCORE") : 0;
			avgDQ = dvsJSON.has("ASSOCIATED_ASSETS_AVERAGE_DQSCORE")
					? dvsJSON.getDouble("ASSOCIATED_ASSETS_AVERAGE_DQSCORE")
					: 0.0;
			assetRatings = dvsJSON.has("ASSET_RATINGS_SCORE") ? dvsJSON.getDouble("ASSET_RATINGS_SCORE") : 0.0;
			assetCompleteness = dvsJSON.has("ASSET_COMPLETENESS_SCORE") ? dvsJSON.getDouble("ASSET_COMPLETENESS_SCORE")
					: 0.0;
			timeliness = dvsJSON.has("TIMELINESS_SCORE") ? dvsJSON.getDouble("TIMELINESS_SCORE") : 0.0;
			lifecycle = dvsJSON.has("LIFECYCLE_SCORE") ? dvsJSON.getDouble("LIFECYCLE_SCORE") : 0.0;
			scarcity = dvsJSON.has("SCARCITY_SCORE") ? dvsJSON.getDouble("SCARCITY_SCORE") : 0.0;
			relevance = dvsJSON.has("RELEVANCE_SCORE") ? dvsJSON.getDouble("RELEVANCE_SCORE") : 0.0;
			popularity = dvsJSON.has("POPULARITY_SCORE") ? dvsJSON.getDouble("POPULARITY_SCORE") : 0.0;
			datasource = dvsJSON.has("DATASOURCE_SCORE") ? dvsJSON.getDouble("DATASOURCE_SCORE") : 0.0;
		}
		Map<String, String> scoreClassificationDetails = getScoreClassificationDetails(scoreConfig, dataValueScore);
		JSONObject dvsObject = new JSONObject();
		dvsObject.put("score", dataValueScore);
		dvsObject.put("title", scoreClassificationDetails.get("scoreTitle"));
		dvsObject.put("color", scoreClassificationDetails.get("scoreColor"));
		// textcolor is the color key prefixed with text-, e.g. orange-6 becomes text-orange-6 and
		// NONE gives text-none-grey.
		dvsObject.put("textcolor", "text-" + scoreClassificationDetails.get("scoreColor"));
		dvsObject.put("avgDQScore", avgDQ);
		dvsObject.put("assetRatings", assetRatings);
		dvsObject.put("assetCompleteness", assetCompleteness);
		dvsObject.put("timeliness", timeliness);
		dvsObject.put("lifecycle", lifecycle);
		dvsObject.put("scarcity", scarcity);
		dvsObject.put("relevance", relevance);
		dvsObject.put("popularity", popularity);
		dvsObject.put("datasource", datasource);
		// scoreConfig is embedded as a Gson-serialized string, not a nested object, so consumers
		// must parse it again.
		dvsObject.put("scoreConfig", new Gson().toJson(scoreConfig));
		dvsObject.put("scoreName", scoreConfig.getScoreName());
		dvsObject.put("displayOption", scoreConfig.getScoreDisplayOption());
		dvsObject.put("scoreEnabled", scoreConfig.isScoreEnabled());
		return dvsObject;
	}

	/**
	 * Same output as the String overload, but uses the caller's configuration and already-parsed
	 * JSON, so no repository lookup happens; a null or empty JSON gives the all-zero NONE result.
	 * Changes to the output keys must be made in both overloads.
	 */
	public static JSONObject getDataValueScoreJson(ScoreConfiguration scoreConfig, JSONObject dataValueScoreJSON,
			int objectTypeId) {
		int dataValueScore = 0;
		double avgDQ = 0, assetRatings = 0, assetCompleteness = 0, timeliness = 0, lifecycle = 0, scarcity = 0,
				relevance = 0, popularity = 0, datasource = 0;
		if (!Objects.isNull(dataValueScoreJSON) && !dataValueScoreJSON.isEmpty()) {
			dataValueScore = dataValueScoreJSON.has("DATA_VALUE_SCORE") ? dataValueScoreJSON.getInt("DATA_VALUE_SCORE") : 0;
			avgDQ = dataValueScoreJSON.has("ASSOCIATED_ASSETS_AVERAGE_DQSCORE")
					? dataValueScoreJSON.getDouble("ASSOCIATED_ASSETS_AVERAGE_DQSCORE")
					: 0.0;
			assetRatings = dataValueScoreJSON.has("ASSET_RATINGS_SCORE") ? dataValueScoreJSON.getDouble("ASSET_RATINGS_SCORE") : 0.0;
			assetCompleteness = dataValueScoreJSON.has("ASSET_COMPLETENESS_SCORE") ? dataValueScoreJSON.getDouble("ASSET_COMPLETENESS_SCORE")
					: 0.0;
			timeliness = dataValueScoreJSON.has("TIMELINESS_SCORE") ? dataValueScoreJSON.getDouble("TIMELINESS_SCORE") : 0.0;
			lifecycle = dataValueScoreJSON.has("LIFECYCLE_SCORE") ? dataValueScoreJSON.getDouble("LIFECYCLE_SCORE") : 0.0;
			scarcity = dataValueScoreJSON.has("SCARCITY_SCORE") ? dataValueScoreJSON.getDouble("SCARCITY_SCORE") : 0.0;
			relevance = dataValueScoreJSON.has("RELEVANCE_SCORE") ? dataValueScoreJSON.getDouble("RELEVANCE_SCORE") : 0.0;
			popularity = dataValueScoreJSON.has("POPULARITY_SCORE") ? dataValueScoreJSON.getDouble("POPULARITY_SCORE") : 0.0;
			datasource = dataValueScoreJSON.has("DATASOURCE_SCORE") ? dataValueScoreJSON.getDouble("DATASOURCE_SCORE") : 0.0;
		}
		Map<String, String> scoreClassificationDetails = getScoreClassificationDetails(scoreConfig, dataValueScore);
		JSONObject dvsObject = new JSONObject();
		dvsObject.put("score", dataValueScore);
		dvsObject.put("title", scoreClassificationDetails.get("scoreTitle"));
		dvsObject.put("color", scoreClassificationDetails.get("scoreColor"));
		dvsObject.put("textcolor", "text-" + scoreClassificationDetails.get("scoreColor"));
		dvsObject.put("avgDQScore", avgDQ);
		dvsObject.put("assetRatings", assetRatings);
		dvsObject.put("assetCompleteness", assetCompleteness);
		dvsObject.put("timeliness", timeliness);
		dvsObject.put("lifecycle", lifecycle);
		dvsObject.put("scarcity", scarcity);
		dvsObject.put("relevance", relevance);
		dvsObject.put("popularity", popularity);
		dvsObject.put("datasource", datasource);
		dvsObject.put("scoreConfig", new Gson().toJson(scoreConfig));
		dvsObject.put("scoreName", scoreConfig.getScoreName());
		dvsObject.put("displayOption", scoreConfig.getScoreDisplayOption());
		dvsObject.put("scoreEnabled", scoreConfig.isScoreEnabled());
		return dvsObject;
	}

	/**
	 * Produces an upper-case key layout: SCORE_NAME and SCORE_ENABLED at the top, the nine
	 * weightages under SCORE_WEIGHTAGE, and the three bands as KEY/VALUE pairs plus
	 * SCORE_DISPLAY_OPTION under SCORE_CLASSIFICATION.
	 */
	public static JSONObject buildScoreConfigJSON(ScoreConfiguration scoreConfig) {
		JSONObject scoreConfigJson = new JSONObject();
		scoreConfigJson.put("SCORE_NAME", scoreConfig.getScoreName());
		scoreConfigJson.put("SCORE_ENABLED", scoreConfig.isScoreEnabled());
		JSONObject scoreWeightage = new JSONObject();
		scoreWeightage.put("DQ_SCORE_WEIGHTAGE", scoreConfig.getDqScoreWeightage());
		scoreWeightage.put("USER_RATINGS_WEIGHTAGE", scoreConfig.getUserRatingsWeightage());
		scoreWeightage.put("COMPLETENESS_WEIGHTAGE", scoreConfig.getAssetCompletenessWeightage());
		scoreWeightage.put("TIMELINESS_WEIGHTAGE", scoreConfig.getTimelinessWeightage());
		scoreWeightage.put("LIFECYCLE_WEIGHTAGE", scoreConfig.getLifecycleWeightage());
		scoreWeightage.put("SCARCITY_WEIGHTAGE", scoreConfig.getScarcityWeightage());
		scoreWeightage.put("POPULARITY_WEIGHTAGE", scoreConfig.getPopularityWeightage());
		scoreWeightage.put("RELEVANCE_WEIGHTAGE", scoreConfig.getRelevanceWeightage());
		scoreWeightage.put("DATASOURCE_WEIGHTAGE", scoreConfig.getDatasourceWeightage());
		scoreConfigJson.put("SCORE_WEIGHTAGE", scoreWeightage);
		JSONObject scoreClassificationHigh = new JSONObject();
		scoreClassificationHigh.put("KEY", scoreConfig.getHighScoreName());
		scoreClassificationHigh.put("VALUE", scoreConfig.getHighScoreValue());
		JSONObject scoreClassificationMedium = new JSONObject();
		scoreClassificationMedium.put("KEY", scoreConfig.getMediumScoreName());
		scoreClassificationMedium.put("VALUE", scoreConfig.getMediumScoreValue());
		JSONObject scoreClassificationLow = new JSONObject();
		scoreClassificationLow.put("KEY", scoreConfig.getLowScoreName());
		scoreClassificationLow.put("VALUE", scoreConfig.getLowScoreValue());
		JSONObject scoreClassification = new JSONObject();
		scoreClassification.put("HIGH", scoreClassificationHigh);
		scoreClassification.put("MEDIUM", scoreClassificationMedium);
		scoreClassification.put("LOW", scoreClassificationLow);
		scoreClassification.put("SCORE_DISPLAY_OPTION", scoreConfig.getScoreDisplayOption());
		scoreConfigJson.put("SCORE_CLASSIFICATION", scoreClassification);
		return scoreConfigJson;
	}

	/**
	 * Object type id -1 returns a new default ScoreConfiguration without touching the repository;
	 * any other id is looked up with null and false instead of a caller connection.
	 */
	public static ScoreConfiguration getScoreConfiguration(String objectTypeId) {
		ScoreConfiguration scoreConfig;
		if ("-1".equals(objectTypeId)) {
			scoreConfig = new ScoreConfiguration();
		} else {
			DataValueScoreRepository dvsObj = new DataValueScoreRepository();
			scoreConfig = dvsObj.retrieveScoreConfiguration(objectTypeId, null, false);
		}
		return scoreConfig;
	}

	/**
	 * Builds a compact API view with percent-suffixed strings, e.g. a stored score of 85 gives
	 * value "85%". The result is empty when the input is null or empty or scoring is disabled. DQ,
	 * ratings and completeness are always listed; the other components appear only when their
	 * weightage is above 0.
	 */
	public JSONObject getDataValueScoreJsonForApi(String dvsJsonString, String objectTypeId) {
		JSONObject returnJson = new JSONObject();

		try {
			if (Objects.nonNull(dvsJsonString) && !dvsJsonString.isEmpty()) {
				ScoreConfiguration scoreConfig = DataValueScoreService.getScoreConfiguration(objectTypeId);
				if (scoreConfig.isScoreEnabled()) {
					JSONObject scoreJson = new JSONObject(dvsJsonString);
					// DATA_VALUE_SCORE and the three always-listed component keys must be present;
					// a missing key throws, the catch logs it, and the method returns the keys
					// added before the failure, e.g. name, value and classification without
					// scoreParameters when a component key is missing.
					int dataValueScore = scoreJson.getInt("DATA_VALUE_SCORE");
					returnJson.put("name", scoreConfig.getScoreName());
					returnJson.put("value", dataValueScore+"%");
					// Repeats the band rules of getScoreClassificationDetails inline, so a change
					// to the bands must be made in both places.
					String scoreTitle = "NONE";
					if (dataValueScore > scoreConfig.getMediumScoreValue() && dataValueScore <= scoreConfig.getHighScoreValue())
						scoreTitle = scoreConfig.getHighScoreName();
					else if (dataValueScore > scoreConfig.getLowScoreValue() && dataValueScore <= scoreConfig.getMediumScoreValue())
						scoreTitle = scoreConfig.getMediumScoreName();
					else if (dataValueScore > 0 && dataValueScore <= scoreConfig.getLowScoreValue())
						scoreTitle = scoreConfig.getLowScoreName();
					returnJson.put("classification", scoreTitle);
					JSONObject scoreParamsJson = new JSONObject();
					// Components are read with get and concatenated, so a stored 62.5 becomes
					// "62.5%" without rounding.
					scoreParamsJson.put("DQ score", scoreJson.get("ASSOCIATED_ASSETS_AVERAGE_DQSCORE")+"%");
					scoreParamsJson.put("user ratings", scoreJson.get("ASSET_RATINGS_SCORE")+"%");
					scoreParamsJson.put("asset completeness", scoreJson.get("ASSET_COMPLETENESS_SCORE")+"%");
					if (scoreConfig.getLifecycleWeightage() > 0) {
						scoreParamsJson.put("life cycle",scoreJson.get("LIFECYCLE_SCORE")+"%");
					}
					if (scoreConfig.getScarcityWeightage() > 0) {
						scoreParamsJson.put("scarcity",scoreJson.get("SCARCITY_SCORE")+"%");
					}
					if (scoreConfig.getTimelinessWeightage() > 0) {
						scoreParamsJson.put("timeliness",scoreJson.get("TIMELINESS_SCORE")+"%");
					}
					if (scoreConfig.getPopularityWeightage() > 0) {

						scoreParamsJson.put("popularity",scoreJson.get("POPULARITY_SCORE")+"%");
					}
					if (scoreConfig.getRelevanceWeightage() > 0) {
						scoreParamsJson.put("relavance",scoreJson.get("RELEVANCE_SCORE")+"%");
					}
					if (scoreConfig.getDatasourceWeightage() > 0) {
						scoreParamsJson.put("datasource",scoreJson.get("DATASOURCE_SCORE")+"%");
					}
					returnJson.put("scoreParameters", scoreParamsJson);
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in getDataValueScoreJsonForApi",e.getMessage());
		}
		return returnJson;


	}

}
