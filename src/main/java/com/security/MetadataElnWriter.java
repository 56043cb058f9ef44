package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.SQLException;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.spark.sql.DataFrameReader;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;

/**
 * This class performs scan of Tables And Columns of particular DB and divides
 * it's name into tokens and tokens are found in BGO , replaces tokens with
 * existing BGO definitions.
 */

public class MetadataElnWriter {

	private final static Logger logger = LogManager.getLogger(MetadataElnWriter.class);
	/**
	 * One timestamp per instance suffixes every view name, so two writers in the same session do
	 * not overwrite each other's temp views.
	 */
	private long timestamp = System.currentTimeMillis();
	private Map<String, String> jdbcOptions;
	private String bgoViewName = "BGO_VIEW_" + timestamp;
	private String vstmViewName = "VSTM_VIEW_" + timestamp;
	private String objSplitterViewName = "OBJ_SPLITER_VIEW_" + timestamp;
	private String objMatchedViewName = "OBJ_MATCHED_VIEW_" + timestamp;
	private String finalObjViewName = "FINAL_OBJ_VIEW_" + timestamp;

	public MetadataElnWriter() {
	}

	/**
	 * Only the JDBC options are kept; the connection properties are not stored.
	 */
	public MetadataElnWriter(Properties connectionProperties, Map<String, String> jdbcOptions) {
		this.jdbcOptions = jdbcOptions;
	}

	/**
	 * Method used to writes the expanded definition of table/column names back
	 * into the metadata database.
	 * 
	 * @param sparkSession
	 *            - the Spark session
	 * @param tmId
	 *            - the id substituted into the metadata queries
	 * @param updateTables
	 *            - Indicates Whether to update the table names or not.
	 * @param updateColumns
	 *            - Indicates Whether to update the column names or not.
	 * @param separator
	 *            - the separator
	 * @return RequestStatus - Method Status
	 */
	public final RequestStatus updateMetadata(SparkSession sparkSession, int tmId, boolean updateTables,
			boolean updateColumns, String separator) {
		Dataset<Row> dataSet = null;
		RequestStatus requestStatus = new RequestStatus();
		DataFrameReader dataFrameReader = null;
		try {
			// The same reader is reused, so each later option("dbtable", ...) call replaces the
			// earlier one.
			dataFrameReader = sparkSession.read().format("jdbc").options(jdbcOptions);
			// Tables run before columns, and both share the view names, so dropViews must run
			// between the two passes.
			if (updateTables) {
				dataSet = loadMetadataView(sparkSession, dataFrameReader, tmId, "SM_TABLE", separator);
				requestStatus = writeDatasetToDb(dataSet, "SM_TABLE");
				dropViews(sparkSession);
			}
			if (updateColumns) {
				dataSet = loadMetadataView(sparkSession, dataFrameReader, tmId, "SM_COLUMN", separator);
				// When both flags are set, a failed table pass stays the returned status.
				RequestStatus columnStatus = writeDatasetToDb(dataSet, "SM_COLUMN");
				requestStatus = updateTables && !requestStatus.isRequestSuccess() ? requestStatus : columnStatus;
				dropViews(sparkSession);
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Method updateMetadataELN " + e.getMessage(), e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusDescription(e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Loads and processes metadata table or column information for ELN
	 * formatting.
	 *
	 * <p>
	 * This method builds a dynamic query to fetch metadata (either
	 * {@code SM_TABLE} or {@code SM_COLUMN}) based on the specified type, loads
	 * the result into Spark, splits object names using the provided separator,
	 * and joins them with BGO definitions where available. The final output is
	 * a normalized dataset with expanded logical names.
	 * </p>
	 * 
	 * 
	 * @param sparkSession
	 *            the Spark session
	 * @param dataFrameReader
	 *            reader configured with JDBC options
	 * @param objectId
	 *            the id substituted into the query
	 * @param mddType
	 *            the metadata type - "SM_TABLE" or "SM_COLUMN"
	 * @param separator
	 *            the separator used to split object names
	 * @return a processed {@link Dataset} with expanded logical names
	 */
	private Dataset<Row> loadMetadataView(SparkSession sparkSession, DataFrameReader dataFrameReader,
			int objectId, String mddType, String separator) {
		// The table query is the default; any mddType other than "SM_COLUMN" loads tables.
		String query = SqlQueryLoader
				.getQuery("com.ads.metadatamanager.dao.metadataformaterdao.loadtabdataset");
		if ("SM_COLUMN".equals(mddType)) {
			query = SqlQueryLoader
					.getQuery("com.ads.metadatamanager.dao.metadataformaterdao.loadcoldataset");
		}
		Dataset<Row> mmTablesColumns = null;

		// The first placeholder gets the id and the second the literal 1, so the order of the "?"
		// marks in the loaded query matters.
		query = StringUtils.replaceOnce(query, "?", objectId + "");
		query = StringUtils.replaceOnce(query, "?", 1 + "");
		mmTablesColumns = dataFrameReader.option("dbtable", "(" + query + ") MM_TABLES_COLUMNS ").load();
		mmTablesColumns.createOrReplaceTempView(vstmViewName);

		// rank_num is each token's position within OBJ_NAME and becomes col_order later. An empty
		// separator keeps OBJ_NAME whole as one token.
		Dataset<Row> objSplitedDataSet = sparkSession.sql("select OBJ_ID, OBJ_NAME, "
				+ (StringUtils.isEmpty(separator) ? "0 rank_num, OBJ_NAME OBJ_SPLITED_TEXT "
						: "posexplode(split(OBJ_NAME,  \"" + escapeForRegex(separator) + "\")) as (rank_num, OBJ_SPLITED_TEXT) ")
				+ " from " + vstmViewName);
		objSplitedDataSet.createOrReplaceTempView(objSplitterViewName);

		// The join is case-insensitive, and an unmatched token falls back to itself. For example,
		// "CUST_ID" with "_" gives "CUST" and "ID", and only the matched ones are replaced. This
		// query needs the BGO view from loadBusinessObjects to exist.
		Dataset<Row> objMatchedDs = sparkSession
				.sql("select NAME,IFNULL(BV.DEFINITION, SV.OBJ_SPLITED_TEXT) DEFINITION, SV.OBJ_SPLITED_TEXT as OBJ_SPLITED_TEXT,"
						+ "SV.OBJ_NAME  OBJ_NAME, SV.OBJ_ID as OBJ_ID, SV.rank_num as col_order from " + objSplitterViewName
						+ " SV LEFT JOIN " + bgoViewName + " BV on lower(SV.OBJ_SPLITED_TEXT) = lower(BV.NAME) "
						+ "ORDER BY OBJ_ID, col_order ");

		objMatchedDs.createOrReplaceTempView(objMatchedViewName);
		// Tokens are rejoined with single spaces, one row per OBJ_ID and OBJ_NAME. Tokens are
		// sorted by col_order before they are joined.
		Dataset<Row> finalObjDS = sparkSession.sql(
				"select tmv.OBJ_ID, concat_ws(' ',sort_array(collect_list(named_struct('col_order', tmv.col_order, 'DEFINITION', tmv.DEFINITION))).DEFINITION) as EXPANDED_LOGICAL_NAME , tmv.OBJ_NAME from "
						+ objMatchedViewName
						+ " tmv group by OBJ_ID , OBJ_NAME ORDER BY OBJ_ID, OBJ_NAME ");
		finalObjDS.createOrReplaceTempView(finalObjViewName);

		return finalObjDS;
	}

	/**
	 * Writes the processed dataset rows to the database in batches.
	 *
	 * <p>
	 * Depending on the provided object type ({@code SM_TABLE} or
	 * {@code SM_COLUMN}), this method executes a corresponding SQL update
	 * statement and sets the expanded logical names in the database.
	 * </p>
	 * 
	 * @param finalDataSet
	 *            the dataset containing the expanded names
	 * @param objectType
	 *            the metadata type - "SM_TABLE" or "SM_COLUMN"
	 * @return a {@link RequestStatus} indicating success or failure
	 */
	private static RequestStatus writeDatasetToDb(Dataset<Row> finalDataSet, String objectType) {
		RequestStatus requestStatus = new RequestStatus();
		java.sql.Connection conn = null;
		java.sql.ResultSet resultSet = null;
		java.sql.PreparedStatement objectPtmt = null;
		// Every row is pulled to the driver before writing.
		List<Row> rows = finalDataSet.collectAsList();

		int queryTimeout = 0;
		// An empty result counts as success, and no connection is taken.
		if (rows.isEmpty()) {
			requestStatus.setRequestSuccess(true);
			return requestStatus;
		}
		try {
			conn = ADSConnectionPool.getConnection();
			if ("SM_TABLE".equals(objectType)) {
				objectPtmt = SqlQueryLoader.prepareStatement(conn,
						"com.ads.metadatamanager.dao.metadataformaterdao.updatetableeln");
			} else {
				objectPtmt = SqlQueryLoader.prepareStatement(conn,
						"com.ads.metadatamanager.dao.metadataformaterdao.updatecolumneln");
			}
			// Rows go out in batches of at most 50000. For example, 120000 rows make three
			// executeBatch calls.
			List<List<Row>> rowsPartition = Lists.partition(rows, 50000);
			for (List<Row> rowsDivyd : rowsPartition) {
				for (Row record : rowsDivyd) {
					// Bind order: 1 is the expanded name from column 1, 2 is the int 0, and 3 is
					// OBJ_ID from column 0. This must match the parameter order of the update
					// statements.
					objectPtmt.setString(1, record.getString(1));
					objectPtmt.setInt(2, queryTimeout);
					objectPtmt.setObject(3, record.get(0));
					objectPtmt.addBatch();
				}
				int[] result = objectPtmt.executeBatch();
				// Success is set once any batch returns counts; a later failure resets it.
				if (result.length > 0) {
					requestStatus.setRequestSuccess(true);
				}
				objectPtmt.clearBatch();
				objectPtmt.clearParameters();
			}

		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured during Method writeDataSetToDB with objectType: " + objectType + " "
					+ e.getMessage(), e);
			requestStatus.setRequestSuccess(false);
		} finally {
			ADSConnectionPool.release(resultSet, objectPtmt, conn);
		}
		return requestStatus;
	}

	/**
	 * Loads business objects (BGO) into Spark for later join operations.
	 * 
	 * <p>
	 * This method builds dynamic queries based on object types (e.g., terms,
	 * rules, policies) and loads them into the Spark catalog as a temporary
	 * view named {@code BGO_VIEW_<timestamp>}.
	 * </p>
	 * 
	 * @param sparkSession
	 *            the Spark session
	 * @param bgObjectIds
	 *            mapping of business object ids grouped by type
	 */
	public final void loadBusinessObjects(SparkSession sparkSession, Map<Integer, List<Long>> bgObjectIds) {
		DataFrameReader dataFrameReader = sparkSession.read().format("jdbc").options(jdbcOptions);
		Dataset<Row> ds = null;
		// An entry whose id list is null is skipped. A type id that matches no branch leaves the
		// query empty and is ignored.
		for (Map.Entry<Integer, List<Long>> bgo : bgObjectIds.entrySet()) {
			Integer objectTypeId = bgo.getKey();
			List<Long> objIds = bgObjectIds.get(objectTypeId);
			if (objIds == null) {
				continue;
			}
			String query = "";
			String codeName = "CATEGORY_ID";
			if (AMMObjectTypes.BGM_TERM_ID.equals(objectTypeId + "")) {
				query = SqlQueryLoader
						.getQuery("com.ads.metadatamanager.dao.metadataformaterdao.loadbusinesstermsdataset");
			} else if (AMMObjectTypes.BGM_RULE_ID.equals(objectTypeId + "")) {
				codeName = "CATALOG_ID";
				query = SqlQueryLoader
						.getQuery("com.ads.metadatamanager.dao.metadataformaterdao.loadbusinessrulesdataset");
			} else if (AMMObjectTypes.BGM_POLICY_ID.equals(objectTypeId + "")) {
				codeName = "CATALOG_ID";
				query = SqlQueryLoader
						.getQuery("com.ads.metadatamanager.dao.metadataformaterdao.loadbusinesspoliciesdataset");
			} else if (!"-1".equals(MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, objectTypeId + ""))) {
				query = SqlQueryLoader
						.getQuery("com.ads.metadatamanager.dao.metadataformaterdao.loadcustomobjectsdataset");
			}
			if (!StringUtils.isEmpty(query)) {
				StringBuilder sb = new StringBuilder();
				// Ids are split into groups of 500. The first group has no column prefix, so the
				// SQL loaded around %CATEGORYIDS% must supply it. For example, 1200 ids give "
				// (a..) OR CATEGORY_ID in (b..) OR CATEGORY_ID in (c..)".
				List<List<Long>> rowsPartition = Lists.partition(objIds, 500);
				int loop = 0;
				for (List<Long> rowsDivyd : rowsPartition) {
					if (loop == 0) {
						sb.append(" (").append(rowsDivyd.toString().replace("[", "").replace("]", "")).append(')');
					} else {
						sb.append(" OR ").append(codeName).append(" in (")
								.append(rowsDivyd.toString().replace("[", "").replace("]", ""))
								.append(')');
					}
					loop++;
				}
				query = query.replace("%CATEGORYIDS%", sb.toString());
				Dataset<Row> bgObjects = dataFrameReader.option("dbtable", "(" + query + ") BGM_OBJECTS ")
						.load();
				if (ds == null) {
					ds = bgObjects;
				} else {
					// After the first source, duplicate NAMEs are dropped from the union, so each
					// name keeps only one definition.
					ds = ds.union(bgObjects).dropDuplicates("NAME");
				}
			}
		}

		// If nothing was loaded, no BGO view is created, and the join in loadMetadataView then
		// fails.
		if (ds != null) {
			ds.createOrReplaceTempView(bgoViewName);
		}
	}

	/**
	 * This leaves the BGO view in place so it can be reused across objects; dropBgoView removes
	 * it.
	 */
	public final void dropViews(SparkSession sparkSession) {
		sparkSession.catalog().dropTempView(vstmViewName);
		sparkSession.catalog().dropTempView(objSplitterViewName);
		sparkSession.catalog().dropTempView(objMatchedViewName);
		sparkSession.catalog().dropTempView(finalObjViewName);
	}

	public final void dropBgoView(SparkSession sparkSession) {
		sparkSession.catalog().dropTempView(bgoViewName);
	}

	// Escapes the separator so it can be used as a regex inside a Spark SQL string literal.
	private static String escapeForRegex(String text) {
		final StringBuilder result = new StringBuilder();
		final StringCharacterIterator iterator = new StringCharacterIterator(text);
		char character = iterator.current();
		while (character != CharacterIterator.DONE) {
			switch (character) {
			case '.':
				result.append("[.]");
				break;
			case '[':
				result.append("[\\\\[]");
				break;
			case ']':
				result.append("[\\\\]]");
				break;
			case '\\':
				result.append("[\\]");
				break;
			case '&':
				result.append("[&]");
				break;
			case '(':
				result.append("[(]");
				break;
			case ')':
				result.append("[)]");
				break;
			case ':':
				result.append("[:]");
				break;
			case '{':
				result.append("[{]");
				break;
			case '}':
				result.append("[}]");
				break;
			case '\"':
				result.append("[\\\"]");
				break;
			case '$':
				result.append("[$]");
				break;
			case '*':
				result.append("[*]");
				break;
			case '+':
				result.append("[+]");
				break;
			case '^':
				result.append("[^]");
				break;
			case '|':
				result.append("[|]");
				break;
			case '?':
				result.append("[?]");
				break;
			default:
				result.append(character);
				break;
			}
			character = iterator.next();
		}
		return result.toString();
	}
}
