package com.raldaro.datavaluescore;

import com.ads.api.beans.common.AMMObjectTypes;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Repository;

@Repository
public class DataValueScoreRepository {

	private static final Logger LOGGER = LogManager.getLogger(DataValueScoreRepository.class);
	/**
	 * The database type is read once, when the class loads, and applies to every call afterwards.
	 */
	private static final boolean ORACLE = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE);

	/**
	 * Method to return the fetchdatavaluescoreparameters query based on the objectTypeId. This query retrieves all key parameters required to compute the data value score.
	 *
	 * @param objectTypeId
	 * @return
	 */
	public String getDVSParamsQuery(final String objectTypeId) {
		String query;
		// Any type id other than the three BGM ids, including null, falls through to the
		// custom-object query.
		if (AMMObjectTypes.BGM_TERM_ID.equals(objectTypeId)) {
			query = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.businessterms.fetchdatavaluescoreparameters");
		} else if (AMMObjectTypes.BGM_POLICY_ID.equals(objectTypeId)) {
			query = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.businesspolicies.fetchdatavaluescoreparameters");
		} else if (AMMObjectTypes.BGM_RULE_ID.equals(objectTypeId)) {
			query = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.businessrules.fetchdatavaluescoreparameters");
		} else {
			//Default return value for custom objects
			query = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.customobjects.fetchdatavaluescoreparameters");
		}
		return query;
	}

	/**
	 * Method to return the updatedatavaluescore query based on the objectTypeId. This query updates the computed data value scores for individual assets.
	 * 
	 * @param objectTypeId
	 * @return
	 */
	public String getDVSUpdateQuery(final String objectTypeId) {
		String query;
		// The routing matches getDVSParamsQuery, so fetch and update use the same type groups.
		if (AMMObjectTypes.BGM_TERM_ID.equals(objectTypeId)) {
			query = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.businessterms.updatedatavaluescore");
		} else if (AMMObjectTypes.BGM_POLICY_ID.equals(objectTypeId)) {
			query = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.businesspolicies.updatedatavaluescore");
		} else if (AMMObjectTypes.BGM_RULE_ID.equals(objectTypeId)) {
			query = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.businessrules.updatedatavaluescore");
		} else {
			//Default return value for custom objects
			query = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.customobjects.updatedatavaluescore");
		}
		return query;
	}

	/**
	 * Method to fetch necessary data value score parameters by taking the objectTypeAndIdsMap as the input.
	 * 
	 * @param objectTypesAndIdsMap
	 * @param conn
	 * @param isConOpen
	 * @return
	 */
	public Map<Integer, JSONArray> retrieveDataValueScoreParameters(final Map<Integer, List<Integer>> objectTypesAndIdsMap, Connection conn, boolean isConOpen) {
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		Map<Integer, JSONArray> dvsParamsMap = new HashMap<>();
		try {
			//Getting a database connection
			if (!isConOpen || conn == null || conn.isClosed()) {
				conn = ADSConnectionPool.getConnection();
				isConOpen = false;
			}
			Iterator<Map.Entry<Integer, List<Integer>>> objectTypesAndIdsIterator = objectTypesAndIdsMap.entrySet().iterator();
			// Oracle ids go in chunks of 500 and other databases in chunks of 1000. Each chunk is
			// joined into one comma-separated string and bound as a single parameter. For example,
			// 1200 ids on Oracle run as three queries of 500, 500 and 200 ids.
			int inClauseSize = ORACLE ? 500 : 1000;
			while (objectTypesAndIdsIterator.hasNext()) {
				Map.Entry<Integer, List<Integer>> pair = objectTypesAndIdsIterator.next();
				//Currently supporting only BGM types
				if (!ApplicationUtil.isBGMObject(pair.getKey())) {
					// Object types that are not BGM types are skipped, so they get no entry in the
					// returned map.
					continue;
				}
				//A JSONArray to place all the DVS params
				JSONArray dvsParamsArray = new JSONArray();
				//The prepared statement associated to the current object type
				pstmt = conn.prepareStatement(getDVSParamsQuery(String.valueOf(pair.getKey())));
				//Constructing a IN statement to incorporate up to inClauseSize records at a time
				List<List<Integer>> partitionedList = Lists.partition(pair.getValue(), inClauseSize);
				for (List<Integer> objectIds : partitionedList) {
					String currObjTypeStr = pair.getKey().toString();
					if (ORACLE) {
						// The parameter positions must match the placeholders of the Oracle query
						// loaded for this object type. The id list is bound at positions 2, 4 and
						// 13, and the object type at every other position.
						pstmt.setString(1, currObjTypeStr);
						pstmt.setString(2, StringUtils.join(objectIds, ","));
						pstmt.setString(3, currObjTypeStr);
						pstmt.setString(4, StringUtils.join(objectIds, ","));
						pstmt.setString(5, currObjTypeStr);
						pstmt.setString(6, currObjTypeStr);
						pstmt.setString(7, currObjTypeStr);
						pstmt.setString(8, currObjTypeStr);
						pstmt.setString(9, currObjTypeStr);
						pstmt.setString(10, currObjTypeStr);
						pstmt.setString(11, currObjTypeStr);
						pstmt.setString(12, currObjTypeStr);
						pstmt.setString(13, StringUtils.join(objectIds, ","));
						//adding the object type id for the custom objects query
						if (ApplicationUtil.isBGMCustomObject(currObjTypeStr)) {
							pstmt.setString(14, currObjTypeStr);
						}
					} else {
						// The non-Oracle queries take the joined id list first and the object type
						// second, which is the reverse of the Oracle order.
						pstmt.setString(1, StringUtils.join(objectIds, ","));
						pstmt.setString(2, currObjTypeStr);
					}
					resultSet = pstmt.executeQuery();
					while (resultSet.next()) {
						//Setting each param in the JSONObject
						JSONObject dvsJSONRow = new JSONObject();
						dvsJSONRow.put("OBJECT_ID", resultSet.getString("OBJECT_ID"));
						dvsJSONRow.put("OBJECT_TYPE_ID", String.valueOf(pair.getKey()));
						dvsJSONRow.put("CATEGORY_ID", resultSet.getInt("CATEGORY_ID"));
						dvsJSONRow.put("CATEGORY_TYPE_ID", resultSet.getString("CATEGORY_TYPE_ID"));
						dvsJSONRow.put("DEFINITION", resultSet.getString("DEFINITION"));
						dvsJSONRow.put("DESCRIPTION", resultSet.getString("DESCRIPTION"));
						dvsJSONRow.put("TAGS_COUNT", resultSet.getString("TAGS_COUNT"));
						dvsJSONRow.put("DG_COUNT", resultSet.getString("DG_COUNT"));
						dvsJSONRow.put("SDI_COUNT", resultSet.getString("SDI_COUNT"));
						dvsJSONRow.put("OTHER_ASSOCIATIONS_COUNT", resultSet.getString("OTHER_ASSOCIATIONS_COUNT"));
						dvsJSONRow.put("BUSINESS_TERM_ASSOCIATIONS_COUNT", resultSet.getString("BUSINESS_TERM_ASSOCIATIONS_COUNT"));
						dvsJSONRow.put("BUSINESS_PROCESS_ASSOCIATIONS_COUNT", resultSet.getString("BUSINESS_PROCESS_ASSOCIATIONS_COUNT"));
						dvsJSONRow.put("DI_RATINGS", resultSet.getString("DI_RATINGS"));
						Map<Integer, Double> tableDQScoreMap = new HashMap<Integer, Double>();
						//Populating each of the table ids and their DQ scores into the map
						if (resultSet.getString("TABLE_DQ_SCORES") != null && resultSet.getString("TABLE_DQ_SCORES").isEmpty() == false) {
							// Each entry has the form "tableId`score" and entries are separated by
							// commas. For example, "12`80.5,15`60" becomes {12=80.5, 15=60.0}. A
							// repeated table id keeps its last score. A malformed entry throws a
							// runtime exception, which the SQLException handler does not catch.
							Arrays.asList(resultSet.getString("TABLE_DQ_SCORES").split(",")).forEach(tableDQScore -> {
								String[] kvArr = tableDQScore.split("`");
								tableDQScoreMap.put(Integer.valueOf(kvArr[0]), Double.valueOf(kvArr[1]));
							});
						}
						dvsJSONRow.put("TABLE_DQ_SCORES", tableDQScoreMap);
						//Table column DQ scores map
						Map<Integer, List<Double>> tableColumnDQScoreMap = new HashMap<Integer, List<Double>>();
						//Populating each of the table column DQ score entries into the map
						if (resultSet.getString("TABLE_COLUMN_DQ_SCORES") != null && resultSet.getString("TABLE_COLUMN_DQ_SCORES").isEmpty() == false) {
							// Each entry has the form "score`key`score". The middle field is the
							// map key, and the outer two fields become the value list in order.
							// For example, "70`42`90" becomes {42=[70.0, 90.0]}. A repeated key
							// keeps its last entry.
							Arrays.asList(resultSet.getString("TABLE_COLUMN_DQ_SCORES").split(",")).forEach(tableColumnDQScore -> {
								String[] kvArr = tableColumnDQScore.split("`");
								List<Double> dqScores = new ArrayList<>();
								dqScores.add(Double.valueOf(kvArr[0]));
								dqScores.add(Double.valueOf(kvArr[2]));
								tableColumnDQScoreMap.put(Integer.valueOf(kvArr[1]), dqScores);
							});
						}
						dvsJSONRow.put("TABLE_COLUMN_DQ_SCORES", tableColumnDQScoreMap);
						//Additional DVS parameters (empty when null)
						dvsJSONRow.put("TIMELINESS",
								!Objects.isNull(resultSet.getString("TIMELINESS"))
										? resultSet.getString("TIMELINESS")
										: "");
						dvsJSONRow.put("LIFECYCLE",
								!Objects.isNull(resultSet.getString("LIFECYCLE"))
										? resultSet.getString("LIFECYCLE")
										: "");
						dvsJSONRow.put("SCARCITY",
								!Objects.isNull(resultSet.getString("SCARCITY"))
										? resultSet.getString("SCARCITY")
										: "");
						dvsJSONRow.put("IS_TIMELINESS_PUBLISHED",
								!Objects.isNull(resultSet.getString("IS_TIMELINESS_PUBLISHED"))
										? resultSet.getString("IS_TIMELINESS_PUBLISHED")
										: "");
						dvsJSONRow.put("IS_LIFECYCLE_PUBLISHED",
								!Objects.isNull(resultSet.getString("IS_LIFECYCLE_PUBLISHED"))
										? resultSet.getString("IS_LIFECYCLE_PUBLISHED")
										: "");
						dvsJSONRow.put("IS_SCARCITY_PUBLISHED",
								!Objects.isNull(resultSet.getString("IS_SCARCITY_PUBLISHED"))
										? resultSet.getString("IS_SCARCITY_PUBLISHED")
										: "");
						dvsJSONRow.put("AUTHORIZED_DATASOURCE_COUNT", resultSet.getString("AUTHORIZED_DATASOURCE_COUNT"));
						dvsJSONRow.put("ENVS_CHECKLIST",
								!Objects.isNull(resultSet.getString("ENVS_CHECKLIST"))
										? resultSet.getString("ENVS_CHECKLIST")
										: "");
						// Unlike the other optional parameters, a null popularity defaults to "0"
						// instead of an empty string.
						dvsJSONRow.put("POPULARITY",
								!Objects.isNull(resultSet.getString("POPULARITY"))
										? resultSet.getString("POPULARITY")
										: "0");
						//Adding all mapped parametric data to the main container JSONArray
						dvsParamsArray.put(dvsJSONRow);
					}
					// The result set is released after every chunk. The statement is reused across
					// chunks and released once per object type.
					ADSConnectionPool.release(resultSet);
				}
				//Releasing the prepared statement
				ADSConnectionPool.release(pstmt);
				//Adding the row to the param map with the object type id key
				dvsParamsMap.put(pair.getKey(), dvsParamsArray);
			}
		} catch (final SQLException exception) {
			// On a database error the failure is only logged, and the map built so far is
			// returned. It may be partial or empty.
			LOGGER.error("Exception Occured in retrieveDataValueScoreParameters", exception);
		} finally {
			//Releasing all the acquired resources
			ADSConnectionPool.release(resultSet, pstmt);
			// The connection is released only when this method obtained it. A caller-supplied open
			// connection stays open.
			if (!isConOpen) {
				ADSConnectionPool.release(conn);
			}
		}
		return dvsParamsMap;
	}

	/**
	 * Method to store data value scores for each of the assets by taking the dataValueScoresByObjectTypeAndObjectIds as the input.
	 * 
	 * @param dataValueScoresByObjectTypeAndObjectIds
	 * @param conn
	 * @param isConOpen
	 */
	public void updateDataValueScores(final Map<Integer, Map<Integer, JSONObject>> dataValueScoresByObjectTypeAndObjectIds, Connection conn, boolean isConOpen) {
		PreparedStatement pstmt = null;
		Map<String, Set<Integer>> categoriesByType = new HashMap<String, Set<Integer>>();
		try {
			if (!isConOpen || conn == null || conn.isClosed()) {
				conn = ADSConnectionPool.getConnection();
				isConOpen = false;
			}
			//To prevent locale related issue if any (to support double values)
			final DecimalFormatSymbols decimalFormatSymbol = new DecimalFormatSymbols();
			// The decimal point is forced to '.', so the stored scores do not depend on the server
			// locale.
			decimalFormatSymbol.setDecimalSeparator('.');
			// "#.##" keeps at most two decimals and drops trailing zeros. For example, 85 * 30/100
			// = 25.5 becomes "25.5", and 33.333 becomes "33.33".
			final DecimalFormat decimalFormat = new DecimalFormat("#.##", decimalFormatSymbol);
			Iterator<Map.Entry<Integer, Map<Integer, JSONObject>>> objectTypeAndObjectIdsIterator = dataValueScoresByObjectTypeAndObjectIds.entrySet().iterator();
			while (objectTypeAndObjectIdsIterator.hasNext()) {
				Map.Entry<Integer, Map<Integer, JSONObject>> rowEntry = objectTypeAndObjectIdsIterator.next();
				//The prepared statement associated to the current object type
				pstmt = conn.prepareStatement(getDVSUpdateQuery(String.valueOf(rowEntry.getKey())));
				// The weightages are read once per object type on the shared connection. If no
				// configuration is found, the values from a new ScoreConfiguration are used.
				ScoreConfiguration scoreConfig = retrieveScoreConfiguration(String.valueOf(rowEntry.getKey()), conn, true);
				Map<Integer, JSONObject> datavalueScoresPerObject = rowEntry.getValue();
				Iterator<Map.Entry<Integer, JSONObject>> datavalueScoresPerObjectEntryIterator = datavalueScoresPerObject.entrySet().iterator();
				while (datavalueScoresPerObjectEntryIterator.hasNext()) {
					Map.Entry<Integer, JSONObject> pair = datavalueScoresPerObjectEntryIterator.next();
					int objectId = pair.getKey();
					JSONObject dvsJSONRow = pair.getValue();
					//We are multiplying each key score with its respective weightage given by the user
					JSONObject finalRow = new JSONObject();
					// The category type is used as a string key so that the category-level method
					// can match it against the catalog type ids.
					if (categoriesByType.containsKey(String.valueOf(dvsJSONRow.getInt("CATEGORY_TYPE_ID")))) {
						categoriesByType.get(String.valueOf(dvsJSONRow.getInt("CATEGORY_TYPE_ID"))).add(dvsJSONRow.getInt("CATEGORY_ID"));
					} else {
						Set<Integer> uniqueCatIds = new HashSet<Integer>();
						uniqueCatIds.add(dvsJSONRow.getInt("CATEGORY_ID"));
						categoriesByType.put(Integer.toString(dvsJSONRow.getInt("CATEGORY_TYPE_ID")), uniqueCatIds);
					}
					// Each component is stored already weighted. For example, a completeness of 80
					// with a weightage of 25 is stored as "20".
					finalRow.put("ASSET_COMPLETENESS_SCORE", decimalFormat.format(dvsJSONRow.getDouble("ASSET_COMPLETENESS_SCORE") * (scoreConfig.getAssetCompletenessWeightage() / 100.0)));
					finalRow.put("ASSET_RATINGS_SCORE", decimalFormat.format(dvsJSONRow.getDouble("ASSET_RATINGS_SCORE") * (scoreConfig.getUserRatingsWeightage() / 100.0)));
					finalRow.put("ASSOCIATED_ASSETS_AVERAGE_DQSCORE", decimalFormat.format(dvsJSONRow.getDouble("ASSOCIATED_ASSETS_AVERAGE_DQSCORE") * (scoreConfig.getDqScoreWeightage() / 100.0)));
					//Additional weighted scores
					finalRow.put("TIMELINESS_SCORE", decimalFormat.format(dvsJSONRow.getDouble("TIMELINESS_SCORE") * (scoreConfig.getTimelinessWeightage() / 100.0)));
					finalRow.put("LIFECYCLE_SCORE", decimalFormat.format(dvsJSONRow.getDouble("LIFECYCLE_SCORE") * (scoreConfig.getLifecycleWeightage() / 100.0)));
					finalRow.put("SCARCITY_SCORE", decimalFormat.format(dvsJSONRow.getDouble("SCARCITY_SCORE") * (scoreConfig.getScarcityWeightage() / 100.0)));
					finalRow.put("POPULARITY_SCORE", decimalFormat.format(dvsJSONRow.getDouble("POPULARITY_SCORE") * (scoreConfig.getPopularityWeightage() / 100.0)));
					finalRow.put("RELEVANCE_SCORE", decimalFormat.format(dvsJSONRow.getDouble("RELEVANCE_SCORE") * (scoreConfig.getRelevanceWeightage() / 100.0)));
					finalRow.put("DATASOURCE_SCORE", decimalFormat.format(dvsJSONRow.getDouble("DATASOURCE_SCORE") * (scoreConfig.getDatasourceWeightage() / 100.0)));
					//Unweighted completeness and DQ values
					finalRow.put("LEVEL_CURATED_VALUE", dvsJSONRow.getDouble("ASSET_COMPLETENESS_SCORE"));
					finalRow.put("LEVEL_SCORE_VALUE", dvsJSONRow.getDouble("ASSOCIATED_ASSETS_AVERAGE_DQSCORE"));
					//Each individual asset data value score
					finalRow.put("DATA_VALUE_SCORE", computeDataValueScore(dvsJSONRow, scoreConfig));
					//Updating the whole json row as string
					pstmt.setString(1, finalRow.toString());
					pstmt.setInt(2, objectId);
					//adding the object type id for the custom objects query
					if (ApplicationUtil.isBGMCustomObject(String.valueOf(rowEntry.getKey()))) {
						pstmt.setInt(3, rowEntry.getKey());
					}
					//Adding the current row to batch
					pstmt.addBatch();
				}
				//Executing the batch of an object type (here a batch contains all the records associated to an object type in the current iteration)
				pstmt.executeBatch();
			}
			// Category scores are recomputed on the same connection, after every asset batch has
			// run, so they read the new asset scores.
			computeAndUpdateDataValueScoresAtCategoryLevel(categoriesByType, conn, true);
		} catch (final SQLException exception) {
			LOGGER.error("Exception Occured in updateDataValueScores", exception);
		} finally {
			//Releasing all the acquired resources
			ADSConnectionPool.release(pstmt);
			if (!isConOpen) {
				ADSConnectionPool.release(conn);
			}
		}
	}

	/**
	 * Method to compute and update data value scores at category level as the rounded average of the positive data value scores of the assets in each category.
	 * 
	 * @param categoriesByType
	 * @param conn
	 * @param isConOpen
	 */
	public void computeAndUpdateDataValueScoresAtCategoryLevel(final Map<String, Set<Integer>> categoriesByType, Connection conn, boolean isConOpen) {
		// With null or no categories there is nothing to compute, and no connection is opened.
		if (categoriesByType == null || categoriesByType.isEmpty()) {
			return;
		}
		PreparedStatement pstmt = null;
		PreparedStatement pstmtk = null;
		try {
			if (!isConOpen || conn == null || conn.isClosed()) {
				conn = ADSConnectionPool.getConnection();
				isConOpen = false;
			}

			// One update statement collects the category scores of every type into a single batch.
			pstmtk = conn.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.bgcategories.updatedatavaluescorebycatid"));

			String fetchQuery;
			Iterator<Map.Entry<String, Set<Integer>>> categoriesByTypeIterator = categoriesByType.entrySet().iterator();
			while (categoriesByTypeIterator.hasNext()) {
				Map.Entry<String, Set<Integer>> row = categoriesByTypeIterator.next();
				if (AMMObjectTypes.BGM_TERM_CATALOG_ID.equals(row.getKey())) {
					fetchQuery = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.bgcategories.fetchbusinesstermsdatavaluescoresbycatid");
				} else if (AMMObjectTypes.BGM_POLICY_CATALOG_ID.equals(row.getKey())) {
					fetchQuery = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.bgcategories.fetchbusinesspoliciesdatavaluescoresbycatid");
				} else if (AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(row.getKey())) {
					fetchQuery = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.bgcategories.fetchbusinessrulesdatavaluescoresbycatid");
				} else {
					//Default return value for custom objects
					fetchQuery = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.bgcategories.fetchcustomobjectsdatavaluescoresbycatid");
				}
				//Adding the category ids from the hierarchy of the current category ids
				row.getValue().addAll(incorporateParentCategoryIds(row.getValue(), row.getKey(), conn, true));

				Set<Integer> catIds = row.getValue();
				ResultSet resultSet = null;
				JSONObject dvsJSONRow;
				for (Integer catId : catIds) {
					double totalDVS = 0;
					double count = 0;

					// A new statement is prepared for each category.
					pstmt = conn.prepareStatement(fetchQuery);
					pstmt.setInt(1, catId);
					resultSet = pstmt.executeQuery();
					while (resultSet.next()) {
						if (!Objects.isNull(resultSet.getString("DATA_VALUE_SCORE"))
								&& !resultSet.getString("DATA_VALUE_SCORE").isEmpty()) {
							dvsJSONRow = new JSONObject(resultSet.getString("DATA_VALUE_SCORE"));
							// Only positive scores count toward the average. For example, scores
							// of 80, 0 and 45 give a count of 2 and a total of 125.
							// Math.round(62.5) gives 63.
							if (dvsJSONRow.has("DATA_VALUE_SCORE") && dvsJSONRow.getInt("DATA_VALUE_SCORE") > 0) {
								count++;
								totalDVS += dvsJSONRow.getInt("DATA_VALUE_SCORE");
							}
						}
					}
					ADSConnectionPool.release(resultSet, pstmt);

					// A category with no positive asset score is written as 0.
					pstmtk.setLong(1, totalDVS != 0 && count != 0 ? Math.round(totalDVS / count) : 0); //computed data value score for cat id
					pstmtk.setInt(2, catId);
					pstmtk.addBatch();
				}
			}
			//Executing the batch of category level score updates
			pstmtk.executeBatch();
		} catch (final SQLException exception) {
			LOGGER.error("Exception Occured in computeAndUpdateDataValueScoresAtCategoryLevel", exception);
		} finally {
			//Releasing all the acquired resources
			ADSConnectionPool.release(pstmt);
			ADSConnectionPool.release(pstmtk);
			if (!isConOpen) {
				ADSConnectionPool.release(conn);
			}
		}
	}

	/**
	 * Method to collect the category ids in the hierarchy of each of the given category ids.
	 * 
	 * @param catIds
	 * @param categoryType
	 * @return
	 */
	public Set<Integer> incorporateParentCategoryIds(final Set<Integer> catIds, final String categoryType, Connection conn, boolean isConOpen) {
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		Iterator<Integer> iterator = catIds.iterator();
		Set<Integer> catIdSet = new HashSet<>();
		try {
			while (iterator.hasNext()) {
				// A new statement is prepared for each id.
				pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.bgcategories.fetchobjecthierarchybycatid"));
				pstmt.setInt(1, iterator.next());
				pstmt.setString(2, categoryType);
				resultSet = pstmt.executeQuery();
				// The set removes ids shared by several hierarchies.
				while (resultSet.next()) {
					catIdSet.add(resultSet.getInt("OBJECT_ID"));
				}
				ADSConnectionPool.release(resultSet, pstmt);
			}
		} catch (final SQLException exception) {
			LOGGER.error("Exception Occured in incorporateParentCategoryIds", exception);
		} finally {
			//Releasing all the acquired resources
			ADSConnectionPool.release(resultSet, pstmt);
			if (!isConOpen) {
				ADSConnectionPool.release(conn);
			}
		}
		return catIdSet;
	}

	/**
	 * Method to perform the data value score computations based on a predefined formula.
	 * 
	 * @param dvsParams
	 * @param scoreConfig
	 */
	public int computeDataValueScore(final JSONObject dvsParams, final ScoreConfiguration scoreConfig) {
		double dataValueScore = 0.0d;
		//Scores can be added up to find the final score for the current row
		dataValueScore = dvsParams.has("ASSOCIATED_ASSETS_AVERAGE_DQSCORE") ? dvsParams.getDouble("ASSOCIATED_ASSETS_AVERAGE_DQSCORE") * scoreConfig.getDqScoreWeightage() / 100.0d : 0;
		dataValueScore += dvsParams.has("ASSET_RATINGS_SCORE") ? dvsParams.getDouble("ASSET_RATINGS_SCORE") * scoreConfig.getUserRatingsWeightage() / 100.0d : 0;
		dataValueScore += dvsParams.has("ASSET_COMPLETENESS_SCORE") ? dvsParams.getDouble("ASSET_COMPLETENESS_SCORE") * scoreConfig.getAssetCompletenessWeightage() / 100.0d : 0;
		//Additional scores (added up when present)
		dataValueScore += dvsParams.has("TIMELINESS_SCORE") ? dvsParams.getDouble("TIMELINESS_SCORE") * scoreConfig.getTimelinessWeightage() / 100.0d : 0;
		dataValueScore += dvsParams.has("LIFECYCLE_SCORE") ? dvsParams.getDouble("LIFECYCLE_SCORE") * scoreConfig.getLifecycleWeightage() / 100.0d : 0;
		dataValueScore += dvsParams.has("SCARCITY_SCORE") ? dvsParams.getDouble("SCARCITY_SCORE") * scoreConfig.getScarcityWeightage() / 100.0d : 0;
		dataValueScore += dvsParams.has("POPULARITY_SCORE") ? dvsParams.getDouble("POPULARITY_SCORE") * scoreConfig.getPopularityWeightage() / 100.0d : 0;
		dataValueScore += dvsParams.has("RELEVANCE_SCORE") ? dvsParams.getDouble("RELEVANCE_SCORE") * scoreConfig.getRelevanceWeightage() / 100.0d : 0;
		dataValueScore += dvsParams.has("DATASOURCE_SCORE") ? dvsParams.getDouble("DATASOURCE_SCORE") * scoreConfig.getDatasourceWeightage() / 100.0d : 0;
		// Math.round rounds half up, so 77.5 becomes 78.
		return (int) Math.round(dataValueScore);
	}

	/**
	 * Method to retrieve the data value score for the given object id from the database. Here, the score is returned as a JSONObject for further use cases.
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @return
	 */
	public JSONObject retrieveDataValueScore(final String objectId, final String objectTypeId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		JSONObject dvsJSONRow = new JSONObject();
		String queryString;
		if (AMMObjectTypes.BGM_TERM_ID.equals(objectTypeId)) {
			queryString = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.businessterms.fetchdatavaluescore");
		} else if (AMMObjectTypes.BGM_POLICY_ID.equals(objectTypeId)) {
			queryString = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.businesspolicies.fetchdatavaluescore");
		} else if (AMMObjectTypes.BGM_RULE_ID.equals(objectTypeId)) {
			queryString = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.businessrules.fetchdatavaluescore");
		} else {
			//Default return value for custom objects
			queryString = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.customobjects.fetchdatavaluescore");
		}
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = conn.prepareStatement(queryString);
			pstmt.setString(1, objectId);
			//adding the object type id for the custom objects query
			if (ApplicationUtil.isBGMCustomObject(objectTypeId)) {
				// Only the custom-object query has a second placeholder for the type id.
				pstmt.setString(2, objectTypeId);
			}
			ResultSet resultSet = pstmt.executeQuery();
			// Only the first row is read. When there is no row, or the score is empty, an empty
			// JSONObject is returned.
			if (resultSet.next()) {
				String dvsParams = resultSet.getString("DATA_VALUE_SCORE");
				//Skipping a null or empty score
				if (dvsParams != null && dvsParams.isEmpty() == false) {
					dvsJSONRow = new JSONObject(dvsParams);
				}
			}
		} catch (final SQLException exception) {
			LOGGER.error("Exception Occured in retrieveDataValueScore", exception);
		} finally {
			//Releasing all the acquired resources
			ADSConnectionPool.release(pstmt, conn);
		}
		return dvsJSONRow;
	}

	/**
	 * Method to retrieve any associated BGM assets based on the given list of BGM object ids.
	 * 
	 * @param objectTypeAndIdsMap
	 * @return Map associating all the valid IT assets associated to the given BGM object ids from the database. This map is partitioned by object type id.
	 */
	public Map<Integer, List<Integer>> retrieveAssociatedBGMAssets(final Map<Integer, List<Integer>> objectTypeAndIdsMap) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		Map<Integer, List<Integer>> assetIdsMap = new HashMap<>();
		try {
			//Getting a database connection
			conn = ADSConnectionPool.getConnection();
			Iterator<Map.Entry<Integer, List<Integer>>> objectTypesAndIdsIterator = objectTypeAndIdsMap.entrySet().iterator();
			// The chunk sizes are the same as in retrieveDataValueScoreParameters.
			int inClauseSize = ORACLE ? 500 : 1000;
			while (objectTypesAndIdsIterator.hasNext()) {
				Map.Entry<Integer, List<Integer>> pair = objectTypesAndIdsIterator.next();
				List<List<Integer>> partitionedList = Lists.partition(pair.getValue(), inClauseSize);
				for (List<Integer> objectIds : partitionedList) {
					// The same query serves every type and every chunk. It is prepared and
					// released per chunk.
					pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.fetchassociatedbgmassets"));
					if (ORACLE) {
						// On Oracle the type and the joined ids are bound twice. Other databases
						// take the ids first.
						pstmt.setInt(1, pair.getKey());
						pstmt.setString(2, StringUtils.join(objectIds, ","));
						pstmt.setInt(3, pair.getKey());
						pstmt.setString(4, StringUtils.join(objectIds, ","));
					} else {
						pstmt.setString(1, StringUtils.join(objectIds, ","));
						pstmt.setInt(2, pair.getKey());
					}
					resultSet = pstmt.executeQuery();
					while (resultSet.next()) {
						// Results are grouped by the type returned in each row, not by the input
						// type.
						if (!assetIdsMap.containsKey(resultSet.getInt("OBJECT_TYPE_ID"))) {
							List<Integer> assetIds = new ArrayList<Integer>();
							assetIds.add(resultSet.getInt("OBJECT_ID"));
							assetIdsMap.put(resultSet.getInt("OBJECT_TYPE_ID"), assetIds);
						} else {
							assetIdsMap.get(resultSet.getInt("OBJECT_TYPE_ID")).add(resultSet.getInt("OBJECT_ID"));
						}
					}
					//Releasing the statements and result set after each iteration
					ADSConnectionPool.release(resultSet, pstmt);
				}
			}
		} catch (final SQLException exception) {
			LOGGER.error("Exception Occured in retrieveAssociatedBGMAssets", exception);
		} finally {
			//Releasing all the acquired resources
			ADSConnectionPool.release(resultSet, pstmt, conn);
		}
		return assetIdsMap;
	}

	/**
	 * Method to retrieve the associated BGM assets for the given sdi class id.
	 * 
	 * @param sdiClassId
	 * @return Map associating all the BGM assets associated to the given sdi class id from the database. This map is partitioned by object type id.
	 */
	public Map<Integer, List<Integer>> retrieveSDIAssociatedBGMAssets(final int sdiClassId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		Map<Integer, List<Integer>> assetIdsMap = new HashMap<>();
		try {
			//Getting a database connection
			conn = ADSConnectionPool.getConnection();
			pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.retrievesdiassociatedbgmassets"));
			pstmt.setInt(1, sdiClassId);
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				if (!assetIdsMap.containsKey(resultSet.getInt("OBJECT_TYPE_ID"))) {
					List<Integer> assetIds = new ArrayList<Integer>();
					assetIds.add(resultSet.getInt("OBJECT_ID"));
					assetIdsMap.put(resultSet.getInt("OBJECT_TYPE_ID"), assetIds);
				} else {
					assetIdsMap.get(resultSet.getInt("OBJECT_TYPE_ID")).add(resultSet.getInt("OBJECT_ID"));
				}
			}
		} catch (final SQLException exception) {
			LOGGER.error("Exception Occured in retrieveSDIAssociatedBGMAssets", exception);
		} finally {
			//Releasing all the acquired resources
			ADSConnectionPool.release(resultSet, pstmt, conn);
		}
		return assetIdsMap;
	}

	/**
	 * Method to check whether the given category id is a BGM catalog or not.
	 * 
	 * @param categoryId
	 * @param categoryTypeId
	 * @return
	 */
	public boolean isBGMCatalog(final String categoryId, final String categoryTypeId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		boolean isBGMCategory = false;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.isbgmcatalog"));
			pstmt.setString(1, categoryId);
			pstmt.setString(2, categoryTypeId);
			resultSet = pstmt.executeQuery();
			// Any returned row counts as a BGM catalog.
			if (resultSet.next()) {
				isBGMCategory = true;
			}
		} catch (final SQLException exception) {
			LOGGER.error("Exception Occured in isBGMCatalog", exception);
		} finally {
			//Releasing all the acquired resources
			ADSConnectionPool.release(resultSet, pstmt, conn);
		}
		return isBGMCategory;
	}

	/**
	 * Method to fetch all BGM asset ids associated to the given role group id.
	 * 
	 * @param roleGroupId
	 * @return
	 */
	public Map<Integer, List<Integer>> retrieveBGMAssetsByRoleGroup(final int roleGroupId) {
		Map<Integer, List<Integer>> assetIdsMap = new HashMap<>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.retrievebgmassetsbyrolegroup"));
			pstmt.setInt(1, roleGroupId);
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				int objectId = resultSet.getInt("OBJECT_ID");
				int objectTypeId = resultSet.getInt("OBJECT_TYPE_ID");
				if (!assetIdsMap.containsKey(objectTypeId)) {
					List<Integer> assetIds = new ArrayList<Integer>();
					assetIds.add(objectId);
					assetIdsMap.put(objectTypeId, assetIds);
				} else {
					assetIdsMap.get(objectTypeId).add(objectId);
				}
			}
		} catch (final SQLException exception) {
			LOGGER.error("Exception Occured in retrieveBGMAssetsByRoleGroup", exception);
		} finally {
			//Releasing all the acquired resources
			ADSConnectionPool.release(resultSet, pstmt, conn);
		}
		return assetIdsMap;
	}

	/**
	 * Method to fetch all BGM asset ids associated to the given role group user id.
	 * 
	 * @param userId
	 * @return
	 */
	public Map<Integer, List<Integer>> retrieveBGMAssetsByRoleGroupUser(final String userId) {
		Map<Integer, List<Integer>> assetIdsMap = new HashMap<>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.retrievebgmassetsbyrolegroupuser"));
			pstmt.setString(1, userId);
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				int objectId = resultSet.getInt("OBJECT_ID");
				int objectTypeId = resultSet.getInt("OBJECT_TYPE_ID");
				if (!assetIdsMap.containsKey(objectTypeId)) {
					List<Integer> assetIds = new ArrayList<Integer>();
					assetIds.add(objectId);
					assetIdsMap.put(objectTypeId, assetIds);
				} else {
					assetIdsMap.get(objectTypeId).add(objectId);
				}
			}
		} catch (final SQLException exception) {
			LOGGER.error("Exception Occured in retrieveBGMAssetsByRoleGroupUser", exception);
		} finally {
			//Releasing all the acquired resources
			ADSConnectionPool.release(resultSet, pstmt, conn);
		}
		return assetIdsMap;
	}

	public Map<Integer, List<Integer>> retrieveBGMAssetsByRelationshipDetails(final List<Integer> relationshipDetailIds) {
		// This overload always obtains and releases its own connection.
		return retrieveBGMAssetsByRelationshipDetails(relationshipDetailIds, null, false);
	}

	/**
	 * Method to fetch all BGM asset ids associated to the given relationship detail ids.
	 * 
	 * @param relationshipDetailIds
	 * @param conn
	 * @param isConOpen
	 * @return
	 */
	public Map<Integer, List<Integer>> retrieveBGMAssetsByRelationshipDetails(final List<Integer> relationshipDetailIds, Connection conn, boolean isConOpen) {
		Map<Integer, List<Integer>> assetIdsMap = new HashMap<>();
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		try {
			if (!isConOpen || conn == null) {
				conn = ADSConnectionPool.getConnection();
				isConOpen = false;
			}
			pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.fetchbgmassetsbyrelationshipdetails"));
			// The same joined id list fills both placeholders.
			pstmt.setString(1, StringUtils.join(relationshipDetailIds, ","));
			pstmt.setString(2, StringUtils.join(relationshipDetailIds, ","));
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				int objectId = resultSet.getInt("OBJECT_ID");
				int objectTypeId = resultSet.getInt("OBJECT_TYPE_ID");
				if (!assetIdsMap.containsKey(objectTypeId)) {
					List<Integer> assetIds = new ArrayList<Integer>();
					assetIds.add(objectId);
					assetIdsMap.put(objectTypeId, assetIds);
				} else {
					assetIdsMap.get(objectTypeId).add(objectId);
				}
			}
		} catch (final SQLException exception) {
			LOGGER.error("Exception Occured in retrieveBGMAssetsByRelationshipDetails", exception);
		} finally {
			//Releasing all the acquired resources
			ADSConnectionPool.release(resultSet, pstmt);
			if (!isConOpen) {
				ADSConnectionPool.release(conn);
			}
		}
		return assetIdsMap;
	}

	/**
	 * Method to fetch all BGM asset ids associated the given sdi environment ids.
	 * 
	 * @param sdiEnvIds
	 * @return
	 */
	public Map<Integer, List<Integer>> retrieveBGMAssociationsForEnvs(final Set<Integer> sdiEnvIds) {
		Map<Integer, List<Integer>> assetIdsMap = new HashMap<>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.fetchbgmassociationsforenvsandtablesandcolumns"));
			// The same joined environment id list fills all three placeholders.
			pstmt.setString(1, StringUtils.join(sdiEnvIds, ","));
			pstmt.setString(2, StringUtils.join(sdiEnvIds, ","));
			pstmt.setString(3, StringUtils.join(sdiEnvIds, ","));
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				int objectId = resultSet.getInt("OBJECT_ID");
				int objectTypeId = resultSet.getInt("OBJECT_TYPE_ID");
				if (!assetIdsMap.containsKey(objectTypeId)) {
					List<Integer> assetIds = new ArrayList<Integer>();
					assetIds.add(objectId);
					assetIdsMap.put(objectTypeId, assetIds);
				} else {
					assetIdsMap.get(objectTypeId).add(objectId);
				}
			}
		} catch (final SQLException exception) {
			LOGGER.error("Exception Occured in retrieveBGMAssociationsForEnvs", exception);
		} finally {
			//Releasing all the acquired resources
			ADSConnectionPool.release(resultSet, pstmt, conn);
		}
		return assetIdsMap;
	}

	/**
	 * Method to retrieve the score configuration for the given object type id.
	 * 
	 * @param objectTypeId
	 * @return
	 */
	public ScoreConfiguration retrieveScoreConfiguration(final String objectTypeId, Connection conn, boolean isConOpen) {
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		ScoreConfiguration scoreConfig = new ScoreConfiguration();
		try {
			if (!isConOpen || conn == null || conn.isClosed()) {
				conn = ADSConnectionPool.getConnection();
				isConOpen = false;
			}
			pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.settings.retrievescoreconfiguration"));
			pstmt.setString(1, objectTypeId);
			resultSet = pstmt.executeQuery();
			// A missing row or a blank configuration leaves the default ScoreConfiguration
			// unchanged.
			if (resultSet.next() && StringUtils.isNotBlank(resultSet.getString("DVS_MASTER"))) {
				JSONObject dvsMasterJSON = new JSONObject(resultSet.getString("DVS_MASTER"));
				JSONObject weightageJSONObj = dvsMasterJSON.getJSONObject("SCORE_WEIGHTAGE");
				scoreConfig.setObjectTypeId(objectTypeId);
				scoreConfig.setScoreEnabled(dvsMasterJSON.getBoolean("SCORE_ENABLED"));
				scoreConfig.setScoreName(dvsMasterJSON.getString("SCORE_NAME"));
				//Setting necessary weightages
				scoreConfig.setDqScoreWeightage(weightageJSONObj.getInt("DQ_SCORE_WEIGHTAGE"));
				scoreConfig.setUserRatingsWeightage(weightageJSONObj.getInt("USER_RATINGS_WEIGHTAGE"));
				scoreConfig.setAssetCompletenessWeightage(weightageJSONObj.getInt("COMPLETENESS_WEIGHTAGE"));
				//Optional weightages
				if (weightageJSONObj.has("TIMELINESS_WEIGHTAGE")) {
					scoreConfig.setTimelinessWeightage(weightageJSONObj.getInt("TIMELINESS_WEIGHTAGE"));
				}
				if (weightageJSONObj.has("LIFECYCLE_WEIGHTAGE")) {
					scoreConfig.setLifecycleWeightage(weightageJSONObj.getInt("LIFECYCLE_WEIGHTAGE"));
				}
				if (weightageJSONObj.has("SCARCITY_WEIGHTAGE")) {
					scoreConfig.setScarcityWeightage(weightageJSONObj.getInt("SCARCITY_WEIGHTAGE"));
				}
				if (weightageJSONObj.has("POPULARITY_WEIGHTAGE")) {
					scoreConfig.setPopularityWeightage(weightageJSONObj.getInt("POPULARITY_WEIGHTAGE"));
				}
				if (weightageJSONObj.has("RELEVANCE_WEIGHTAGE")) {
					scoreConfig.setRelevanceWeightage(weightageJSONObj.getInt("RELEVANCE_WEIGHTAGE"));
				}
				if (weightageJSONObj.has("DATASOURCE_WEIGHTAGE")) {
					scoreConfig.setDatasourceWeightage(weightageJSONObj.getInt("DATASOURCE_WEIGHTAGE"));
				}
				//Score classifications
				JSONObject scoreClassifications = dvsMasterJSON.getJSONObject("SCORE_CLASSIFICATION");
				scoreConfig.setHighScoreName(scoreClassifications.getJSONObject("HIGH").getString("KEY"));
				scoreConfig.setHighScoreValue(scoreClassifications.getJSONObject("HIGH").getInt("VALUE"));
				scoreConfig.setMediumScoreName(scoreClassifications.getJSONObject("MEDIUM").getString("KEY"));
				scoreConfig.setMediumScoreValue(scoreClassifications.getJSONObject("MEDIUM").getInt("VALUE"));
				scoreConfig.setLowScoreName(scoreClassifications.getJSONObject("LOW").getString("KEY"));
				scoreConfig.setLowScoreValue(scoreClassifications.getJSONObject("LOW").getInt("VALUE"));
				scoreConfig.setScoreDisplayOption(scoreClassifications.getString("SCORE_DISPLAY_OPTION"));
			}
		} catch (final SQLException exception) {
			LOGGER.error("Exception Occured in retrieveScoreConfiguration", exception);
		} finally {
			//Releasing all the acquired resources
			ADSConnectionPool.release(pstmt);
			if (!isConOpen) {
				ADSConnectionPool.release(resultSet, conn);
			}
		}
		return scoreConfig;
	}

	/**
	 * Method to retrieve the authorized environment names list.
	 * 
	 * @return
	 */
	public List<String> retrieveAuthorizedEnvironmentNames() {
		List<String> authorizedEnvNames = new ArrayList<>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.fetchauthorizedenvironmentslist"));
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				// One name is added per row, so repeated names are kept.
				authorizedEnvNames.add(resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
			}
		} catch (final SQLException exception) {
			LOGGER.error("Exception Occured in retrieveAuthorizedEnvironments", exception);
		} finally {
			//Releasing all the acquired resources
			ADSConnectionPool.release(resultSet, pstmt, conn);
		}
		return authorizedEnvNames;
	}
	
}
