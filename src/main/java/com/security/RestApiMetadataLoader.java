package com.security;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.ApplicationUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * Reads object and field metadata through REST endpoints, authenticating with a bearer token.
 */
public class RestApiMetadataLoader extends DatabaseMetadataReader {

	private static final Logger logger = LogManager.getLogger(BigQueryEnvironmentLoader.class);
	/**
	 * createEnvironment sets this before any request. loadColumns and loadColumnComments read it,
	 * so they rely on that call having run on this instance. It is empty when the token fetch
	 * failed.
	 */
	private String accessToken = "";

	/**
	 * Loads the database metadata for the selected tables from the Rest Api. If
	 * no tables are given, all objects listed by the table endpoint are loaded
	 * without columns.
	 *
	 * @param dbEnvironmentId : The environment ID of the database environment
	 * @param environmentName : Name of the environment selected
	 * @param refreshedBy     : Name of the user that has initiated the refresh
	 * @param helper          : DBHelper object holding the connection information
	 * @param needEnvs        : if false, table descriptions are read when no
	 *                        tables are given
	 * @param isLiteWithTable : true to read table descriptions and column comments
	 * @param pm              : not used here
	 * @param list1           : Names of the tables to be marked as checked
	 * @param list2           : not used here
	 * @param list3           : not used here
	 * @param table_name      : List of tables to be scanned/loaded
	 *
	 * @return The DBEnvironment holding the loaded tables
	 */
	@Override

	public final DBEnvironment createEnvironment(int dbEnvironmentId, String environmentName, String refreshedBy,
			DBHelper helper, boolean needEnvs, boolean isLiteWithTable, ConnectionPoolManager pm, List<String> list1,
			List<String> list2, List<String> list3, List<String> table_name) {
		DBSystem system = new DBSystem(dbEnvironmentId);
		DBEnvironment environment = new DBEnvironment(environmentName);
		environment.setRefreshedBy(refreshedBy);
		system.addEnvironment(environment);
		accessToken = fetchAccessToken(helper);
		// This is the inverse of isLiteWithTable, so column comments are read only when
		// isLiteWithTable is true.
		boolean skipLoaderStartingColumns = !isLiteWithTable;
		Calendar calendar = Calendar.getInstance();
		Map<String, String> tableComments = new HashMap<String, String>();
		// This is the name under which every table is added as a schema, not a table name.
		String tableName = "DefaultSchema";
		// Lowercased so the membership check in the listing branch ignores case.
		list1 = ApplicationUtil.convertListToLowerCase(list1);

		if (table_name != null && !table_name.isEmpty()) {
			String objectName = null;

			for (String xml2 : table_name) {
				// Entries marked "(VIEW)" are skipped. Other entries are used unchanged as object
				// names.
				if (!xml2.contains("(VIEW)")) {
					objectName = xml2;
					if (!skipLoaderStartingColumns) {
						// Comments are fetched before the columns so loadColumns can attach them.
						// When this is skipped, the map stays empty.
						tableComments = loadColumnComments(objectName, helper);
					}
					DBTable table = new DBTable(objectName);

					table.setTableType(DBTable.TableType.TABLE);
					table.setCreatedBy(refreshedBy);
					table.setCreatedDateTime(calendar);
					table.setLastModifiedBy(refreshedBy);
					table.setLastModifiedDateTime(calendar);

					// The flag passed is skipLoaderStartingColumns, so inside loadColumns
					// comments apply only when isLiteWithTable was true.
					loadColumns(refreshedBy, helper, skipLoaderStartingColumns, objectName, table, tableComments);

					environment.addSchema(tableName, table);
				}
			}
		} else {
			// With no table names given, every object from the table endpoint is added without
			// columns.
			RestTemplate restTemplate = new RestTemplate();
			HttpHeaders headers = new HttpHeaders();
			headers.add("Authorization", "Bearer " + this.accessToken);
			headers.add("Accept", "application/json");

			HttpEntity<String> entity = new HttpEntity<>(headers);
			// Errors from this request and its parsing are not caught here and reach the caller.
			ResponseEntity<String> response = restTemplate.exchange(
					helper.getDatabaseUrl().concat(ApplicationUtil.salesforceRESTAPITableEndpoint),
					HttpMethod.GET, entity, String.class);
			JSONObject responseJson = new JSONObject(response.getBody());
			JSONArray records = responseJson.getJSONArray("records");
			for (int i = 0; i < records.length(); i++) {
				String entityApiName = records.getJSONObject(i).getString("QualifiedApiName");
				DBTable table = new DBTable(entityApiName);

				table.setTableType(DBTable.TableType.TABLE);
				table.setCreatedBy(refreshedBy);
				table.setCreatedDateTime(calendar);
				table.setLastModifiedBy(refreshedBy);
				table.setLastModifiedDateTime(calendar);
				// The type was just set to TABLE, so the flag depends only on list membership.
				String tableNameListFlag = (((table.getTableType() == DBTable.TableType.TABLE)
						&& list1.contains(entityApiName.toLowerCase())) ? "checked=\"1\"" : "");
				table.setExistence(tableNameListFlag);
				if (!needEnvs && !skipLoaderStartingColumns) {
					loadColumnComments(entityApiName, helper);
					// A missing or JSON-null Description leaves the table without comments.
					if (!records.getJSONObject(i).isNull("Description")) {
						table.setTableComments(records.getJSONObject(i).getString("Description"));
					}
				}

				environment.addSchema(tableName, table);
			}
		}
		return environment;
	}

	/**
	 * Scanning schemas is not supported for this loader.
	 */
	@Override
	public final Map<String, String> getSchemaNames(ConnectionPoolManager pm, String environmentName) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Returns an empty string on any failure, never null.
	 */
	private static String fetchAccessToken(DBHelper helper) {
		String accessToken = "";
		try {
			HttpClient httpClient = HttpClientBuilder.create().build();
			// Parameters are appended with '&', so the database URL plus the token endpoint must
			// already contain a query string.
			String tokenUrl = helper.getDatabaseUrl().concat(ApplicationUtil.salesforceRESTAPITokenEndpoint)
					.concat("&client_id=").concat(helper.getDatabaseUserName()).concat("&client_secret=")
					.concat(helper.getDatabasePassword());
			HttpPost tokenRequest = new HttpPost(tokenUrl);

			HttpResponse response = httpClient.execute(tokenRequest);
			int statusCode = response.getStatusLine().getStatusCode();

			// A non-200 status is only logged. The body is still parsed and, lacking access_token,
			// ends in the catch below.
			if (statusCode != 200) {
				logger.error("Exception occured in getToken() method : " + response.getStatusLine().getReasonPhrase());
			}

			String jsonResponse = EntityUtils.toString(response.getEntity());
			JSONObject jsonObject = new JSONObject(jsonResponse);
			accessToken = jsonObject.getString("access_token");

		} catch (Exception e) {
			logger.error("Exception occured in getToken() method : "+e.getMessage(), e);
		}
		return accessToken;
	}

	private void loadColumns(String refreshedBy, DBHelper helper, boolean skipLoaderStartingColumns, String objectName,
			DBTable table, Map<String, String> tableComments) {
		Calendar calendar = Calendar.getInstance();
		try {
			RestTemplate restTemplate = new RestTemplate();
			HttpHeaders headers = new HttpHeaders();
			headers.add("Authorization", "Bearer " + this.accessToken);
			headers.add("Accept", "application/json");

			HttpEntity<String> entity = new HttpEntity<>(headers);
			ResponseEntity<String> response = restTemplate.exchange(helper.getDatabaseUrl()
					.concat(ApplicationUtil.salesforceRESTAPIColumnEndpoint.replace("sobjectname", objectName)),
					HttpMethod.GET, entity, String.class);
			JSONObject responseJson = new JSONObject(response.getBody());
			JSONArray records = responseJson.getJSONArray("fields");

			String columnName;
			JSONObject fields;
			// Insert order starts at 1 and follows the order of the fields in the response.
			int order = 1;
			for (int i = 0; i < records.length(); i++) {
				fields = records.getJSONObject(i);

				columnName = fields.getString("name");

				DBColumn column = new DBColumn(columnName);
				column.setDatatype(fields.getString("type"));
				// getInt throws when a key is missing. The catch below then ends this table's
				// columns, and those already added remain.
				column.setLength("" + fields.getInt("length"));
				column.setPrecision("" + fields.getInt("precision"));
				column.setScale("" + fields.getInt("scale"));
				column.setNullableFlag(fields.getBoolean("nillable"));
				column.setInsertOrder(order++);
				column.setDefinition(fields.getString("label"));
				column.setLogicalColumnName(fields.getString("label"));
				// Optional keys are checked with has and isNull because getString throws on JSON
				// null.
				if (fields.has("inlineHelpText") && !fields.isNull("inlineHelpText")) {
					column.setUserDefined2(fields.getString("inlineHelpText"));
				}

				if (fields.has("calculatedFormula") && !fields.isNull("calculatedFormula")) {
					column.setUserDefined3(fields.getString("calculatedFormula"));
				}
				column.setCreatedBy(refreshedBy);
				column.setCreatedDatetime(calendar);
				column.setLastModifiedBy(refreshedBy);
				column.setLastModifiedDatetime(calendar);
				if (!skipLoaderStartingColumns) {
					// Keys take the form "objectName.columnName", as built in loadColumnComments.
					if (tableComments.containsKey(objectName.concat(".").concat(columnName)))
						column.setColumnComments(tableComments.get(objectName.concat(".").concat(columnName)));

				}
				table.addColumn(column);
			}
		} catch (JSONException | RestClientException ex) {
			// The failure is logged and swallowed. The caller still adds the table with the
			// columns read so far.
			logger.info("Exception occured in loadColumns() method for object : " + objectName+" "+ex.getMessage());
		}

	}

	/**
	 * Returns field descriptions keyed "Obj.Field" for object "Obj" and field "Field". On an error
	 * the map holds the entries read before it.
	 */
	private Map<String, String> loadColumnComments(String objectName, DBHelper helper1) {
		Map<String, String> columnCommentsMap = new HashMap<>();
		try {
			RestTemplate restTemplate1 = new RestTemplate();
			HttpHeaders headers = new HttpHeaders();
			headers.add("Authorization", "Bearer ".concat(this.accessToken));
			headers.add("Accept", "application/json");

			HttpEntity<String> entity = new HttpEntity<>(headers);

			ResponseEntity<String> response = restTemplate1.exchange(helper1.getDatabaseUrl().concat(
					ApplicationUtil.salesforceRESTAPICommentEndpoint.replace("sObjectName", objectName)),
					HttpMethod.GET, entity, String.class);

			JSONObject responseJson = new JSONObject(response.getBody());
			JSONArray records = responseJson.getJSONArray("records");

			for (int i = 0; i < records.length(); i++) {
				if (records.getJSONObject(i).isNull("Description")) {
					continue;
				}
				columnCommentsMap.put(objectName.concat(".").concat(records.getJSONObject(i).getString("QualifiedApiName")),
						records.getJSONObject(i).getString("Description"));
			}
		} catch (JSONException | RestClientException ex) {
			logger.error("Exception occured in getColumnComments() method : "+ex.getMessage(), ex);
		}
		return columnCommentsMap;
	}

}
