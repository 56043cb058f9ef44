/*
 * Reads and writes master definitions and their key-value properties over pooled JDBC connections.
 * Most query texts are looked up by key through SqlQueryLoader, and a few are written inline.
 * Nearly every method takes a connection from ADSConnectionPool, runs one statement, maps the rows
 * into MasterDefinition, KeyValue or map objects, and releases its resources in finally. On
 * SQLException a method either logs it and returns a default (0, false, an empty list or a null
 * map) or rethrows it as DaoException. Form data flows from saveKeyValuesFromJson through an
 * in-memory JSON array into parseKeyValueJson, which produces string maps with defaults, and then
 * into saveKeyValues; the build methods go the other way, turning KeyValue lists into form JSON or
 * grid cell data.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.common.vo.ADSKeyValueObjects;
import com.ads.keyvalue.KeyValueDao;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import lombok.SneakyThrows;

import net.snowflake.client.jdbc.internal.google.common.collect.Maps;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterKeyValueDao {
	private static final Logger logger = LogManager.getLogger(MasterKeyValueDao.class);

	/**
	 * Inserts one definition row and returns the key generated for MTD_ID. It returns 0 when no
	 * row was inserted, when no key came back, or after a logged SQLException. The values are
	 * bound as name, description and module, in that order.
	 */
	public static int saveMasterDefinition(String mtdName, String mtdDesc, String module) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int mtdId = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			// Requesting MTD_ID by column name makes getGeneratedKeys return that column, which is
			// read below as column 1.
			ps = SqlQueryLoader.prepareStatementWithColumnNames(connection,
					"com.brivonix.masterBag.dao.saveMasterDefinition", new String[] { "MTD_ID" });
			ps.setString(1, mtdName);
			ps.setString(2, mtdDesc);
			ps.setString(3, module);

			int row = ps.executeUpdate();
			if (row > 0) {
				rs = ps.getGeneratedKeys();
				if (rs.next()) {
					mtdId = rs.getInt(1);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in saveMasterDefinition", e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return mtdId;
	}

	/**
	 * Looks up the id of the definition currently named orgName, then renames it to mtdName and
	 * sets mtdDesc. It returns the number of rows updated, not an id, and 0 when nothing matched
	 * or an error was logged. If no row carries orgName, mtdIds stays 0 and the update is bound to
	 * id 0.
	 */
	public static int updateMasterDefinition(String mtdName, String orgName, String mtdDesc) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int mtdId = 0;
		int mtdIds = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.masterBag.dao.getMasterDefinitionIdByName");
			ps.setString(1, orgName);
			rs = ps.executeQuery();

			// With several matching rows the last one's id is kept. A value that is not numeric
			// throws NumberFormatException, which this method does not catch.
			while (rs.next()) {
				mtdIds = Integer.parseInt(rs.getString(1));
			}
			// The lookup statement is released before ps is reused for the update, so the finally
			// block only has to release the update statement, the result set and the connection.
			ADSConnectionPool.release(ps);
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.masterBag.dao.updateMasterDefinition");
			ps.setString(1, mtdName);
			ps.setString(2, mtdDesc);
			ps.setInt(3, mtdIds);

			int updatedRows = ps.executeUpdate();
			if (updatedRows > 0) {
				// Despite its name, mtdId carries the update count here, for example 1 when one
				// definition was renamed.
				mtdId = updatedRows;
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in saveMasterDefinition", e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return mtdId;
	}

	/**
	 * Returns every definition row as a raw List of MasterDefinition. The list is empty when there
	 * are no rows or after a logged SQLException.
	 */
	public static List getMasterDefinitions() {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List masList = new ArrayList();
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.masterBag.dao.getMasterDefinitions");
			rs = ps.executeQuery();
			while (rs.next()) {
				MasterDefinition md = new MasterDefinition();
				md.setId(rs.getInt("MTD_ID"));
				md.setName(rs.getString("MTD_NAME"));
				md.setDescription(rs.getString("MTD_DESC"));
				md.setModule(rs.getString("ADS_MODULE"));
				masList.add(md);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getTabName", e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return masList;
	}

	/**
	 * Uses the same row mapping as getMasterDefinitions, filtered by ADS_MODULE through an inline
	 * query. A null module binds SQL NULL, and an equality test against NULL matches no rows, so
	 * the result is then empty.
	 */
	public static List getMasterDefinitionsByModule(String module) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List masList = new ArrayList();
		try {
			connection = ADSConnectionPool.getConnection();
			ps = connection
					.prepareStatement("SELECT MTD_ID,MTD_NAME,MTD_DESC,ADS_MODULE FROM MT_DEFINITION WHERE ADS_MODULE =  ?");
			ps.setString(1, module);
			rs = ps.executeQuery();
			while (rs.next()) {
				MasterDefinition md = new MasterDefinition();
				md.setId(rs.getInt("MTD_ID"));
				md.setName(rs.getString("MTD_NAME"));
				md.setDescription(rs.getString("MTD_DESC"));
				md.setModule(rs.getString("ADS_MODULE"));
				masList.add(md);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getTabName", e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return masList;
	}

	/*
	 * Custom Columns
	 */

	@SneakyThrows
	public static List<KeyValue> getKeyValuesOnNode(String nodeId, String objectType) {

		// Loads the KeyValue rows for one node id and object type. LABEL_WIDTH becomes the key
		// style and CONTROL_WIDTH becomes the value style. An SQLException is logged and replaced
		// by a DaoException, which @SneakyThrows lets the method throw without declaring it; the
		// original cause survives only in the log.
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		KeyValue keyvalue = null;
		List<KeyValue> keyvalues = new ArrayList<KeyValue>();

		try {
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con, "com.ads.masterbag.retrieveKeyValueOnNodeId");
			stmt.setString(1, nodeId);
			stmt.setString(2, objectType);
			rs = stmt.executeQuery();
			while (rs.next()) {
				keyvalue = new KeyValue();
				keyvalue.setId(rs.getInt("KV_ID"));
				keyvalue.setKey(rs.getString("KEY_NAME"));
				keyvalue.setValue(rs.getString("KEY_VALUE"));
				keyvalue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				keyvalue.setObjectId(rs.getString("OBJECT_ID"));
				// UIType.getType turns the stored KV_TYPE text into the enum that
				// buildDhtmlxMetaData and the form builders later read through toString.
				keyvalue.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
				keyvalue.setOrder(rs.getFloat("KV_ORDER"));
				keyvalue.setComponent(rs.getString("COMPONENT"));
				keyvalue.setKeyStyle(rs.getString("LABEL_WIDTH"));
				keyvalue.setValueStyle(rs.getString("CONTROL_WIDTH"));
				keyvalue.setDefaultValue(rs.getString("DEFAULTVALUE"));
				keyvalues.add(keyvalue);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method retrievekeyvalue ", e);
			throw new DaoException("Exception Occured during Method retrievekeyvalue ");
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
		return keyvalues;
	}

	/**
	 * Get key value objects by passing NodeId's String and Object String.
	 * 
	 * @param nodeIds
	 * @param objectId
	 * @return
	 */
	@SneakyThrows
	public static List<KeyValue> getKeyValuesOnNodeIds(String nodeIds, String objectId) {
		// Normalizes a bracketed id list and binds it as one string parameter of the node-ids
		// query, so "[3, 7]" is sent as "3,7". The row mapping is the same as in
		// getKeyValuesOnNode. A null nodeIds throws NullPointerException, which the SQLException
		// handler does not catch.
		Connection connection = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		KeyValue keyvalue = null;

		List<KeyValue> keyvalues = new ArrayList<KeyValue>();
		try {
			connection = ADSConnectionPool.getConnection();

			// Brackets and spaces are removed before tokenizing. StringTokenizer skips empty
			// tokens, so "[3,,7]" yields only the tokens 3 and 7.
			StringTokenizer st = new StringTokenizer(nodeIds.replace("[", "").replace("]", "").replace(" ", ""), ",");

			StringBuilder sb = new StringBuilder();
			while (st.hasMoreTokens()) {
				sb.append(',').append(st.nextToken());
			}
			nodeIds = sb.toString();
			// Each token was prefixed with a comma, so the first character is dropped: ",3,7"
			// becomes "3,7". When there are no tokens the builder stays empty and the bound value
			// is "".
			if (nodeIds.length() > 1) {
				nodeIds = nodeIds.substring(1, nodeIds.length());
			} else {
				nodeIds = "";
			}

			stmt = SqlQueryLoader.prepareStatement(connection, "com.ads.masterbag.retrieveKeyValueOnNodeIds");
			stmt.setString(1, nodeIds);
			stmt.setString(2, objectId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				keyvalue = new KeyValue();
				keyvalue.setId(rs.getInt("KV_ID"));
				keyvalue.setKey(rs.getString("KEY_NAME"));
				keyvalue.setValue(rs.getString("KEY_VALUE"));
				keyvalue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				keyvalue.setObjectId(rs.getString("OBJECT_ID"));
				keyvalue.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
				keyvalue.setOrder(rs.getFloat("KV_ORDER"));
				keyvalue.setComponent(rs.getString("COMPONENT"));
				keyvalue.setKeyStyle(rs.getString("LABEL_WIDTH"));
				keyvalue.setValueStyle(rs.getString("CONTROL_WIDTH"));
				keyvalue.setDefaultValue(rs.getString("DEFAULTVALUE"));
				keyvalues.add(keyvalue);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method retrievekeyvalue ", e);
			throw new DaoException("Exception Occured during Method retrievekeyvalue ");
		} finally {
			ADSConnectionPool.release(rs, stmt, connection);
		}

		return keyvalues;
	}

	/**
	 * Build DHTMLX metadata.
	 * 
	 * @param keyValueList
	 * @param keyValuesMap
	 * @return
	 */
	public final HashMap<String, Object> buildDhtmlxMetaData(List<KeyValue> keyValueList, List<KeyValue> keyValuesMap) {
		// Turns column definitions (keyValueList) and cell values (keyValuesMap, where each
		// entry's key holds the owning column's KV_ID as text) into grid metadata. Each column
		// contributes a header value and a width. The cell values are grouped per column id,
		// padded with "NULL" up to the longest column, and transposed, so each SCAN_DATA entry is
		// an Object[] for one grid row with one cell per column, in keyValueList order. This is an
		// instance method, unlike most others here.
		HashMap<String, Object> metaMap = new HashMap<String, Object>();
		List<Object> scanData = null;
		List<String> keyValues = null;
		List<String> columnWidths = null;
		StringBuilder values = new StringBuilder();
		StringBuilder colType = new StringBuilder();
		StringBuilder coltAlign = new StringBuilder();
		StringBuilder colValign = new StringBuilder();
		int count = 0;
		scanData = new ArrayList<>();
		Map<String, List<String>> cellMap = new LinkedHashMap<String, List<String>>();

		keyValues = new ArrayList<String>(keyValueList.size());
		columnWidths = new ArrayList<String>(keyValueList.size());

		for (KeyValue keyValue : keyValueList) {

			if (values.length() > 0) {
				values.append(',');
			}
			count = count + 1;
			values.append(keyValue.getValue());
			keyValues.add(keyValue.getValue());

			// The width is chosen from the UI type's display text. Any text not listed below keeps
			// "*".
			String key = keyValue.getUIType().toString();
			String wid = "*";
			switch (key) {
			case "Check Box":
				wid = "100";
				break;

			case "Radio":
				wid = "100";
				break;

			case "Text Box":
				wid = "150";
				break;

			case "Rich Editor":
				wid = "150";
				break;

			case "Combo Box":
				wid = "100";
				break;

			case "Label":
				wid = "150";
				break;

			case "Text Area":
				wid = "150";
				break;

			case "List":
				wid = "100";
				break;

			case "Color Picker":
				wid = "100";
				break;

			case "Date Picker":
				wid = "100";
				break;
			}
			columnWidths.add(wid);

			// The whole value list is scanned once per column, so the work is columns times
			// values. A cell key that is not an integer throws NumberFormatException. Matching
			// values are appended in the order they appear in keyValuesMap.
			keyValuesMap.forEach((cob) -> {
				String bb = cob.getKey();
				if (keyValue.getId() == Integer.parseInt(bb)) {

					if (cellMap.get(bb) != null) {

						List<String> val = cellMap.get(bb);
						val.add(cob.getValue());
						cellMap.put(bb, val);

					} else {

						List<String> val = new ArrayList<String>();
						val.add(cob.getValue());
						cellMap.put(bb, val);

					}
				}
			});

		}

		Iterator<KeyValue> cobi = keyValueList.iterator();

		// Re-keys the grouped values by integer id in column order. A column without values maps
		// to null. Duplicate column ids collapse into a single entry that keeps its first
		// position.
		Map<Integer, List<String>> cellMapId = Maps.newLinkedHashMapWithExpectedSize(keyValueList.size());

		while (cobi.hasNext()) {
			KeyValue co = cobi.next();
			cellMapId.put(co.getId(), cellMap.get("" + co.getId()));
		}

		int colop = 0;

		Set<Map.Entry<Integer, List<String>>> set = cellMapId.entrySet();

		// After this loop colop holds the size of the longest value list, which is the number of
		// grid rows. For example, lists of sizes 1 and 2 give colop 2.
		for (Map.Entry<Integer, List<String>> me : set) {

			if (me.getValue() != null) {
				if (me.getValue().size() > colop) {
					colop = me.getValue().size();
				}
			}
		}

		// Pad the value lists with "NULL" entries
		for (Map.Entry<Integer, List<String>> me : set) {
			// Padding inserts "NULL" at the front of the list. The number of missing entries is
			// computed once, so a list reaches exactly colop entries. With colop 3 and a list of
			// size 1, two entries are added.
			if (me.getValue() != null) {
				if (me.getValue().size() < colop) {
					for (int n = 0, missing = colop - me.getValue().size(); n < missing; n++) {
						me.getValue().add(n, "NULL");
					}
				}

			} else {
				// A column with no values gets colop "NULL" entries. Putting a value for a key
				// that is already present does not change the map's structure, so this replacement
				// is allowed while iterating entrySet.
				List<String> newUpdatedValList = new ArrayList<String>();
				for (int n = 0; n <= colop - 1; n++) {
					newUpdatedValList.add(n, "NULL");
				}
				cellMapId.put(me.getKey(), newUpdatedValList);
			}

		}

		List<List<String>> arrshh = new ArrayList<List<String>>(cellMapId.values());
		Iterator<List<String>> rval = arrshh.iterator();

		// After padding no list is null. If colop is 0, every list is empty, aa has zero-length
		// rows, rotated has no rows, and SCAN_DATA stays empty.
		if ((arrshh.size() > 0) && (Object) arrshh.get(0) != null) {

			// Every list now has colop entries, so the first list sets the row width. Columns A =
			// [x] and B = [p, q] give colop 2. A is padded to ["NULL", x], aa is [[NULL, x], [p,
			// q]], and rotated is [[NULL, p], [x, q]].
			Object[][] aa = new Object[arrshh.size()][arrshh.get(0).size()];

			int si = 0;
			while (rval.hasNext()) {
				List<String> vals = rval.next();
				if (vals != null) {
					Iterator<String> i = vals.iterator();
					int sj = 0;
					while (i.hasNext()) {
						aa[si][sj] = i.next();
						sj++;
					}
					si++;
				}
			}

			// Transpose the rows into columns
			Object[][] rotated = new Object[aa[0].length][];

			// rotated has one row per value position, and each of its rows has one slot per grid
			// column.
			for (int d = 0; d < aa[0].length; d++) {
				rotated[d] = new Object[aa.length];
			}
			for (int s = 0; s < aa.length; s++) {
				for (int x = 0; x < aa[s].length; x++) {
					rotated[x][s] = aa[s][x];
				}
			}

			scanData.addAll(Arrays.asList(rotated));

		}

		try {
			metaMap.put("SCAN_DATA", scanData);

			metaMap.put("COLUMN_WIDTHS", columnWidths);
			metaMap.put("DB_SCAN_HEADER", keyValues);
			// The lengths are stored as strings. count equals the number of entries in
			// keyValueList, and DB_SCAN_DATA_LENGTH equals the number of transposed rows.
			metaMap.put("DB_SCAN_HEADER_LENGTH", count + "");
			metaMap.put("DB_SCAN_DATA_LENGTH", scanData.size() + "");
			metaMap.put("DB_SCAN_COL_TYPE", colType.toString());
			metaMap.put("DB_SCAN_COL_WIDTH", columnWidths);
			metaMap.put("DB_SCAN_COL_ALIGN", coltAlign.toString());
			metaMap.put("DB_SCAN_COL_VALIGN", colValign.toString());

			return metaMap;
		} catch (Exception e) {
			logger.error(e.getMessage() + "getDHTMLXFormatMetaData=", e);
			return null;
		}
	}

	/**
	 * Save Key values
	 * 
	 * @param keyValues
	 * @param objectId
	 * @param objectType
	 * @param createdEntityId
	 * @return
	 */

	public static boolean saveKeyValues(List<LinkedHashMap<String, String>> keyValues, String objectId,
			String objectType, String createdEntityId) {
		// Writes each parsed map, shaped as parseKeyValueJson produces it, against objectId and
		// objectType. An id of "0" means insert, and any other id updates that row. Date picker
		// values may be reformatted first. The method returns true only if the loop finishes
		// without an SQLException. A missing "type" throws NullPointerException and a non-numeric
		// order throws NumberFormatException; neither is caught here.
		boolean result = false;
		Connection con = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement preparedUpdateStatement = null;
		LinkedHashMap<String, String> keyValueJsonMap = null;
		try {

			con = ADSConnectionPool.getConnection();
			Timestamp now = CommonDao.getDateTime();

			// dateFormat is the application's Java date pattern. A date picker value is
			// reformatted into its own pattern, which is carried in "regularExpression", only when
			// that pattern differs from dateFormat and the value is not empty.
			String dateFormat = DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA);
			preparedStatement = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.masterbag.Insertkeyvalue"));
			preparedUpdateStatement = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.masterbag.Updatekeyvalue"));

			Iterator<LinkedHashMap<String, String>> iterator = keyValues.iterator();
			while (iterator.hasNext()) {
				keyValueJsonMap = iterator.next();
				if (keyValueJsonMap.get("type").equalsIgnoreCase(ExtendedProperty.UIType.DATEPICKER.toString())) {
					String dateFormatFromKv = keyValueJsonMap.get("regularExpression");

					if (!dateFormat.equals(dateFormatFromKv)
							&& !ApplicationUtil.isNullOrEmpty(keyValueJsonMap.get("value"), true)) {
						// When a value reference id is present, a value equal to
						// AMMObjectTypes.RDM_OBJECT_VALUE_ID is left unchanged; any other value is
						// reformatted as usual.
						if (ApplicationUtil.isNullOrEmpty(keyValueJsonMap.get("valueRefId"), true)) {
							keyValueJsonMap.put("value", DateFormatUtil.formatCurrentDateToGivenDateFormat(
									keyValueJsonMap.get("value"), dateFormatFromKv));
						} else {
							if (!keyValueJsonMap.get("value").equals(AMMObjectTypes.RDM_OBJECT_VALUE_ID)) {
								keyValueJsonMap.put("value", DateFormatUtil.formatCurrentDateToGivenDateFormat(
										keyValueJsonMap.get("value"), dateFormatFromKv));
							}
						}
					}
				}
				// The insert binds 31 parameters. Absent optional fields fall back to defaults
				// here, such as published "1", systemBased "0", display policy CONSOLIDATE,
				// enabled "1" and visibility "1".
				if ("0".equalsIgnoreCase(keyValueJsonMap.get("id"))) {
					preparedStatement.setString(1, keyValueJsonMap.get("key"));
					preparedStatement.setString(2, keyValueJsonMap.get("value"));
					preparedStatement.setString(3, objectType);
					preparedStatement.setString(4, objectId);
					preparedStatement.setString(5, "1");
					preparedStatement.setString(6, keyValueJsonMap.get("type"));
					preparedStatement.setString(7, keyValueJsonMap.get("keystyle"));
					preparedStatement.setString(8, keyValueJsonMap.get("valuestyle"));
					// catOptionOrder has no default at this point; parseKeyValueJson supplies the
					// 1-based array position when the JSON omits it.
					preparedStatement.setInt(9, Integer.parseInt(keyValueJsonMap.get("catOptionOrder")));
					preparedStatement.setString(10,
							keyValueJsonMap.get("component") == null ? "" : keyValueJsonMap.get("component"));
					preparedStatement.setString(11,
							keyValueJsonMap.get("defaultValue") == null ? "" : keyValueJsonMap.get("defaultValue"));
					preparedStatement.setString(12,
							keyValueJsonMap.get("published") == null ? "1" : keyValueJsonMap.get("published"));
					preparedStatement.setString(13,
							keyValueJsonMap.get("systemBased") == null ? "0" : keyValueJsonMap.get("systemBased"));
					preparedStatement.setString(14,
							keyValueJsonMap.get("pref_type") == null ? KeyValue.DisplayPolicy.CONSOLIDATE.name()
									: keyValueJsonMap.get("pref_type"));
					preparedStatement.setString(15, keyValueJsonMap.get("regularExpression") == null ? ""
							: keyValueJsonMap.get("regularExpression"));

					preparedStatement.setString(16,
							keyValueJsonMap.get("mandatory") == null ? "0" : keyValueJsonMap.get("mandatory"));
					preparedStatement.setString(17,
							keyValueJsonMap.get("enabled") == null ? "1" : keyValueJsonMap.get("enabled"));
					preparedStatement.setString(18,
							keyValueJsonMap.get("fieldLength") == null ? "0" : keyValueJsonMap.get("fieldLength"));
					preparedStatement.setString(19,
							keyValueJsonMap.get("processingOrder") == null ? "0"
									: keyValueJsonMap.get("processingOrder"));
					preparedStatement.setString(20,
							keyValueJsonMap.get("visibility") == null ? "1" : keyValueJsonMap.get("visibility"));
					preparedStatement.setString(21,
							keyValueJsonMap.get("loadonStartup") == null ? "0" : keyValueJsonMap.get("loadonStartup"));
					// valueRefId binds SQL NULL when the map lacks it; parseKeyValueJson adds it
					// only for a non-empty value.
					preparedStatement.setString(22,
							keyValueJsonMap.containsKey("valueRefId") ? keyValueJsonMap.get("valueRefId") : null);

					// When the map carries createdBy and createdDate, the original author and time
					// are kept, with createdDate read as epoch milliseconds. Otherwise the
					// caller's id and now are used. Parameters 25 and 26 always take
					// createdEntityId and now.
					preparedStatement.setString(23,
							keyValueJsonMap.containsKey("createdBy") ? keyValueJsonMap.get("createdBy")
									: createdEntityId);
					preparedStatement.setTimestamp(24,
							keyValueJsonMap.containsKey("createdDate")
									? new java.sql.Timestamp(Long.parseLong(keyValueJsonMap.get("createdDate")))
									: now);

					preparedStatement.setString(25, createdEntityId);
					preparedStatement.setTimestamp(26, now);
					preparedStatement.setString(27,
							keyValueJsonMap.get("description") == null ? "" : keyValueJsonMap.get("description"));
					// These integer flags default to 0, and a non-numeric value throws an uncaught
					// NumberFormatException. parseKeyValueJson never sets discoverAssetProperty,
					// so maps coming from it always bind 0 at position 31.
					preparedStatement.setInt(28, keyValueJsonMap.get("formProperty") == null ? 0
							: Integer.parseInt(keyValueJsonMap.get("formProperty")));
					preparedStatement.setInt(29, keyValueJsonMap.get("gridProperty") == null ? 0
							: Integer.parseInt(keyValueJsonMap.get("gridProperty")));
					preparedStatement.setInt(30, keyValueJsonMap.get("pivoTable") == null ? 0
							: Integer.parseInt(keyValueJsonMap.get("pivoTable")));
					preparedStatement.setInt(31, keyValueJsonMap.get("discoverAssetProperty") == null ? 0
							: Integer.parseInt(keyValueJsonMap.get("discoverAssetProperty")));
					preparedStatement.executeUpdate();
				} else {

					// The update binds fewer fields than the insert. Optional fields are passed as
					// they are found, without the insert's defaults. The target row is the one
					// whose id matches the map's "id", bound at position 15.
					preparedUpdateStatement.setString(1, keyValueJsonMap.get("key"));
					preparedUpdateStatement.setString(2, keyValueJsonMap.get("value"));
					preparedUpdateStatement.setString(3, objectType);
					preparedUpdateStatement.setString(4, objectId);
					preparedUpdateStatement.setString(5, "1");
					preparedUpdateStatement.setString(6, keyValueJsonMap.get("type"));
					preparedUpdateStatement.setString(7, keyValueJsonMap.get("keystyle"));
					preparedUpdateStatement.setString(8, keyValueJsonMap.get("valuestyle"));
					preparedUpdateStatement.setInt(9, Integer.parseInt(keyValueJsonMap.get("catOptionOrder")));
					preparedUpdateStatement.setString(10, keyValueJsonMap.get("component"));
					preparedUpdateStatement.setString(11, keyValueJsonMap.get("defaultValue"));
					preparedUpdateStatement.setString(12, keyValueJsonMap.get("pref_type"));
					preparedUpdateStatement.setString(13, createdEntityId);
					preparedUpdateStatement.setTimestamp(14, now);
					preparedUpdateStatement.setString(15, keyValueJsonMap.get("id"));
					preparedUpdateStatement.executeUpdate();

				}
			}
			result = true;

		} catch (SQLException e) {
			logger.error("Exception Occured during Method addkeyvalue ", e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, con);
			ADSConnectionPool.release(null, preparedUpdateStatement, con);
		}
		return result;
	}

	/**
	 * Parse Key Value JSON to List of linked hash map.
	 * 
	 * @param keyValuesJson
	 * @return
	 */
	public final List<LinkedHashMap<String, String>> parseKeyValueJson(String keyValuesJson) {
		// Converts a JSON array of property objects into one ordered string map per object,
		// filling defaults through getJsonValue. The fields id, key and value are required: a
		// missing one throws JSONException, which is logged and stops parsing, and the maps built
		// so far are returned. Fields read with a (String) cast must be JSON strings when present;
		// a JSON number there throws an uncaught ClassCastException. Invalid JSON yields an empty
		// list.
		List<LinkedHashMap<String, String>> keyValuesList = new ArrayList<LinkedHashMap<String, String>>();
		LinkedHashMap<String, String> keyValuesMap = null;
		JSONArray jsonArray = null;
		JSONObject jsonObject = null;
		try {
			jsonArray = new JSONArray(keyValuesJson);
			for (int index = 0; index < jsonArray.length(); index++) {
				keyValuesMap = new LinkedHashMap<String, String>();
				jsonObject = jsonArray.getJSONObject(index);
				// String.valueOf turns a numeric JSON id of 0 into "0", which saveKeyValues treats
				// as a new row.
				keyValuesMap.put("id", String.valueOf(jsonObject.get("id")));
				keyValuesMap.put("key", String.valueOf(jsonObject.get("key")));
				keyValuesMap.put("value", String.valueOf(jsonObject.get("value")));
				keyValuesMap.put("type", (String) getJsonValue(jsonObject, "type", "Text Box"));
				// The description keeps the text form of whatever JSON value it holds, and becomes
				// "{}" when absent.
				keyValuesMap.put("description", getJsonValue(jsonObject, "description", new JSONObject()).toString());
				keyValuesMap.put("catOptionOrder",
						(String) getJsonValue(jsonObject, "catOptionOrder", String.valueOf(index + 1)));
				keyValuesMap.put("component",
						((JSONObject) getJsonValue(jsonObject, "comp", new JSONObject())).toString());
				keyValuesMap.put("keystyle", (String) getJsonValue(jsonObject, "keystyle", ""));
				keyValuesMap.put("valuestyle", (String) getJsonValue(jsonObject, "valuestyle", ""));

				Object object = getJsonValue(jsonObject, "defaultValue", "");
				String value = null;
				// A boolean default value is stored as the text "true" or "false".
				if (object instanceof Boolean)
					value = object.toString();
				else
					value = (String) object;

				keyValuesMap.put("defaultValue", value);

				keyValuesMap.put("published", (String) getJsonValue(jsonObject, "published", "1"));
				keyValuesMap.put("systemBased", (String) getJsonValue(jsonObject, "systemBased", "0"));
				String prefType = (String) getJsonValue(jsonObject, "pref_type", "");
				// The pref_type text is normalized through DisplayPolicy.parse and stored as the
				// string form of its result.
				keyValuesMap.put("pref_type", "" + KeyValue.DisplayPolicy.parse(prefType));

				keyValuesMap.put("regularExpression", (String) getJsonValue(jsonObject, "regularExpression", ""));

				keyValuesMap.put("mandatory", (String) getJsonValue(jsonObject, "mandatory", "0"));
				keyValuesMap.put("enabled", (String) getJsonValue(jsonObject, "enabled", "1"));

				keyValuesMap.put("fieldLength", (String) getJsonValue(jsonObject, "fieldLength", "0"));
				keyValuesMap.put("processingOrder", (String) getJsonValue(jsonObject, "processingOrder", "0"));
				keyValuesMap.put("visibility", (String) getJsonValue(jsonObject, "visibility", "1"));
				keyValuesMap.put("loadonStartup", (String) getJsonValue(jsonObject, "loadonStartup", "0"));

				if (jsonObject.has("createdBy")) {
					keyValuesMap.put("createdBy", String.valueOf(jsonObject.get("createdBy")));
				}
				if (jsonObject.has("createdDate")) {
					keyValuesMap.put("createdDate", String.valueOf(jsonObject.get("createdDate")));
				}
				if (jsonObject.has("valueRefId")) {
					// valueRefId is kept only when its text is non-empty, and it is passed through
					// ApplicationUtil.parseInt before being stored.
					if (!ApplicationUtil.isNullOrEmpty(String.valueOf(jsonObject.get("valueRefId")), true)) {
						keyValuesMap.put("valueRefId",
								String.valueOf(ApplicationUtil.parseInt(jsonObject.get("valueRefId"))));
					}
				}
				keyValuesMap.put("formProperty", (String) getJsonValue(jsonObject, "formProperty", "0"));
				keyValuesMap.put("gridProperty", (String) getJsonValue(jsonObject, "gridProperty", "0"));
				keyValuesMap.put("pivoTable", (String) getJsonValue(jsonObject, "pivoTable", "0"));

				keyValuesList.add(keyValuesMap);
			}
		} catch (JSONException e) {
			logger.error("Exception Occured in addKeyValues", e);
		}

		return keyValuesList;
	}

	/**
	 * Escapes HTML 4 entities and also turns single quotes into &#39;, because buildEditFormJson
	 * places the key style inside a single-quoted style attribute. A null input returns null.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		return StringEscapeUtils.escapeHtml4(text).replace("'", "&#39;");
	}

	/**
	 * Returns the value stored under key, or defaultValue when JSONObject.get throws because the
	 * key is missing. A key that is present with a JSON null yields JSONObject.NULL, not the
	 * default.
	 */
	private static Object getJsonValue(JSONObject jsonObject, String key, Object defaultValue) {
		try {
			defaultValue = jsonObject.get(key);
		} catch (JSONException exe) {
			// missing key: fall back to the default value
		}
		return defaultValue;
	}

	/**
	 * Builds a form definition array. In NEW mode with at least one property, Save and Cancel
	 * buttons come first. Each property then adds one object describing its control, id, order,
	 * styles and default. The component text of every property must parse as a JSON object;
	 * otherwise the unchecked JSONException leaves the method.
	 */
	public static String buildNewFormJson(List<KeyValue> keyValues, String formMode) {

		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = null;
		JSONObject sb = null;

		if (("NEW".equals(formMode)) && (keyValues.size() > 0)) {
			jsonObject = new JSONObject();
			jsonObject.put("type", "button");
			jsonObject.put("name", "Save");
			jsonObject.put("value", "<img src='./images/saveBtn24.png' style:'position:absolute;' title:'Save' >");
			jsonObject.put("inputTop", "10");
			jsonObject.put("inputLeft", "400");
			jsonObject.put("position", "absolute");

			jsonArray.put(jsonObject);

			sb = new JSONObject();
			sb.put("type", "button");
			sb.put("name", "Cancel");
			sb.put("value", "<img src='./images/cancelBtn24.png' style:'position:absolute;' title:'Cancel'>");
			sb.put("inputTop", "10");
			sb.put("inputLeft", "450");
			sb.put("position", "absolute");

			jsonArray.put(sb);
		}

		for (KeyValue kv : keyValues) {

			jsonObject = new JSONObject();

			jsonObject.put("catOptionId", kv.getId());
			jsonObject.put("catOptionOrder", kv.getOrder());
			jsonObject.put("componentObject", kv.getComponent());

			jsonObject.put("controlStyle", kv.getValueStyle());

			JSONObject componentObject = new JSONObject(kv.getComponent());
			jsonObject.put("controlwidth", componentObject.opt(""));

			jsonObject.put("mandatory", kv.getMandatory());
			jsonObject.put("name", kv.getKey());
			jsonObject.put("title", kv.getUIType().toString());
			jsonObject.put("type", kv.getUIType().toString());
			jsonObject.put("keyvalueId", kv.getId());

			jsonObject.put("mandatory", kv.getMandatory());
			jsonObject.put("labelStyle", kv.getKeyStyle());
			jsonObject.put("defaultvalue", kv.getDefaultValue());
			jsonArray.put(jsonObject);

		}

		return jsonArray.toString();
	}

	/**
	 * Builds a form for editing or viewing property values. In EDIT mode the Save and Cancel
	 * buttons start hidden and an Edit button is shown. Each property becomes a labelled control
	 * whose current value is taken from valuesMap, where each entry's key holds the property id as
	 * text.
	 */
	public static String buildEditFormJson(List<KeyValue> keyValues, List<KeyValue> valuesMap, String formMode) {

		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = null;

		if (("EDIT".equals(formMode)) && (keyValues.size() > 0)) {
			jsonObject = new JSONObject();
			jsonObject.put("type", "button");
			jsonObject.put("name", "Save");
			jsonObject.put("value", "<img src='./images/saveBtn24.png' style:'position:absolute;' title:'Save' >");
			jsonObject.put("inputTop", "10");
			jsonObject.put("inputLeft", "300");
			jsonObject.put("position", "absolute");
			jsonObject.put("hidden", true);
			jsonArray.put(jsonObject);

			jsonObject = new JSONObject();
			jsonObject.put("type", "button");
			jsonObject.put("name", "Cancel");
			jsonObject.put("value", "<img src='./images/cancelBtn24.png' style:'position:absolute;' title:'Cancel'>");
			jsonObject.put("inputTop", "10");
			jsonObject.put("inputLeft", "350");
			jsonObject.put("position", "absolute");
			jsonObject.put("hidden", true);
			jsonArray.put(jsonObject);

			jsonObject = new JSONObject();
			jsonObject.put("type", "button");
			jsonObject.put("name", "Edit");
			jsonObject.put("value", "<img src='./images/editBtn24.png' style:'position:absolute;' title:'Edit'>");
			jsonObject.put("inputTop", "10");
			jsonObject.put("inputLeft", "350");
			jsonObject.put("position", "absolute");
			jsonArray.put(jsonObject);
		}
		for (KeyValue kv : keyValues) {
			jsonObject = new JSONObject();

			// The label shows the property's value text, not its key, HTML-escaped inside a span
			// styled by the key style. For example, the value "Owner" produces a span whose text
			// is "Owner:".
			String keyLabelStyle = "<span style='" + escapeHtml(kv.getKeyStyle()) + "'>" + escapeHtml(kv.getValue())
					+ ":</span>";
			jsonObject.put("label", keyLabelStyle);

			jsonObject.put("name", kv.getKey());
			jsonObject.put("labelWidth", 150);
			jsonObject.put("offsetLeft", 30);

			jsonObject.put("required", kv.getMandatory());
			jsonObject.put("inputWidth", "150");

			jsonObject.put("style", kv.getValueStyle());

			if ("textarea".equalsIgnoreCase(kv.getUIType().toString())) {
				jsonObject.put("type", "input");
				jsonObject.put("rows", "5");
			} else {
				jsonObject.put("type", kv.getUIType().toString());
			}

			// In VIEW mode every control except label and select is marked read-only.
			if ("VIEW".equals(formMode)
					&& (!"label".equalsIgnoreCase(kv.getUIType().toString())
							&& !"select".equalsIgnoreCase(kv.getUIType().toString()))) {
				jsonObject.put("readonly", true);
			}

			// Only a non-empty pattern is added as the validate rule.
			if (!"".equalsIgnoreCase(kv.getReguralExpresion()) && kv.getReguralExpresion() != null) {
				jsonObject.put("validate", kv.getReguralExpresion());
			}

			switch (kv.getUIType().toString()) {
			case "radio":
			case "checkbox":
				jsonObject.put("checked", kv.getMandatory());

				break;
			case "select": {
				// The options of a select are parsed from the description, which must hold JSON
				// array text.
				jsonObject.put("options", new JSONArray(kv.getDescription()));
				jsonObject.put("inputWidth", "150");
				break;
			}
			case "multiselect": {
				jsonObject.put("inputWidth", "150");
				jsonObject.put("inputHeight", "100");
				break;
			}
			case "editor": {
				jsonObject.put("inputWidth", "300");
				jsonObject.put("inputHeight", "100");
				break;
			}
			case "textarea": {
				jsonObject.put("type", "input");
				jsonObject.put("rows", "5");
				break;
			}
			default: {
				jsonObject.put("inputWidth", "150");
				break;
			}

			}

			// When several values share a property id, the last one wins, because put overwrites
			// the earlier one. A value key that is not an integer throws NumberFormatException.
			for (KeyValue co : valuesMap) {
				if (kv.getId() == Integer.parseInt(co.getKey())) {
					jsonObject.put("value", co.getValue());
				}
			}
			jsonArray.put(jsonObject);

		}

		return jsonArray.toString();
	}

	/**
	 * Converts a flat form submission of the shape {fieldName: value} into property objects and
	 * saves them as values of mtdId through parseKeyValueJson and saveKeyValues. Field names are
	 * matched against the properties loaded for inserObjectId, and the matching property id is
	 * stored as "key". Every object gets id "0", so each call inserts new rows. The method returns
	 * false for empty form data or after a logged JSONException.
	 */
	public final boolean saveKeyValuesFromJson(String inserObjectId, String mtdId, String formData,
			String createdEntityId) {
		boolean isMTDKeyValuesInserted = false;
		Connection connection = null;
		Statement stmt = null;
		ResultSet rs = null;
		List<KeyValue> keyValues = getKeyValues(inserObjectId, AMMObjectTypes.MT_DEFINITION_ID);

		try {

			JSONArray keyValuesArray = new JSONArray();
			JSONObject formDataObject = new JSONObject(formData);
			Iterator<String> keys = formDataObject.keys();
			while (keys.hasNext()) {
				JSONObject jsonObject = new JSONObject();
				String key = keys.next();
				jsonObject.put("id", "0");
				// A field name with no matching property gets no "key". parseKeyValueJson then
				// stops at that object, and only the maps parsed before it are saved.
				for (KeyValue kv : keyValues) {
					if (key.equals(kv.getKey())) {
						jsonObject.put("key", kv.getId());
					}
				}
				// Empty strings are stored as the literal text "NULL".
				if("".equals(formDataObject.get(key))) {
					jsonObject.put("value", "NULL");
				}else {
					jsonObject.put("value", formDataObject.get(key));
				}
				// These fixed fields give each object the shape that parseKeyValueJson reads, with
				// order 1 and empty styles.
				jsonObject.put("type", "inputvalue");
				jsonObject.put("description", "description");
				jsonObject.put("reguralExpresion", "");
				jsonObject.put("mandatory", "false");
				jsonObject.put("catOptionOrder", "1");
				jsonObject.put("comp", new JSONObject());
				jsonObject.put("keystyle", "");
				jsonObject.put("valuestyle", "");
				keyValuesArray.put(jsonObject);

			}
			if (keyValuesArray.length() > 0) {
				List<LinkedHashMap<String, String>> keyValuesList = parseKeyValueJson(keyValuesArray.toString());
				isMTDKeyValuesInserted = saveKeyValues(keyValuesList, mtdId,
						AMMObjectTypes.MT_DEFINITION_VALUE_ID, createdEntityId);
			}
		} catch (JSONException e) {
			logger.error("Exception Occured in saveMasterDefinition", e);
		} finally {
			ADSConnectionPool.release(rs, stmt, connection);

		}
		return isMTDKeyValuesInserted;
	}

	/**
	 * Loads all object types into a map holding "ID" (id to name) and "NAME" (name to id), or
	 * returns null when the query has no rows or fails. As a side effect it stores title-by-id and
	 * module-by-id maps in ApplicationUtil, including empty ones when there are no rows. With
	 * callFromDvFt true the caller's connection is used and left open; otherwise a pooled
	 * connection is taken and released.
	 */
	public static HashMap<String, LinkedHashMap<String, String>> getAmmObjectTypeMaps(Connection connection,
			boolean callFromDvFt) {
		HashMap<String, LinkedHashMap<String, String>> hashMap = null;
		if (!callFromDvFt)
			connection = ADSConnectionPool.getConnection();

		PreparedStatement prepareStatement = null;
		ResultSet result = null;
		try {

			prepareStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.masterBag.dao.masterBagDao.getAMMObjectTypes");
			result = prepareStatement.executeQuery();
			HashMap<Integer, String> objTitlesById = new HashMap<>();
			HashMap<Integer, APIConstants.Module> objModuleByTypeId = new HashMap<>();
			// The outer map is created only once a first row exists, so callers must handle a null
			// result.
			if (result.next()) {
				hashMap = new LinkedHashMap<String, LinkedHashMap<String, String>>();
				LinkedHashMap<String, String> idHashMap = new LinkedHashMap<String, String>();
				LinkedHashMap<String, String> nameHashMap = new LinkedHashMap<String, String>();

				do {
					// Name to id map.
					nameHashMap.put(result.getString("OBJECT_TYPE"), result.getString("OBJECT_TYPE_ID"));

					// Id to name map.
					idHashMap.put(result.getString("OBJECT_TYPE_ID"), result.getString("OBJECT_TYPE"));
					// object Id Title Map
					objTitlesById.put(result.getInt("OBJECT_TYPE_ID"), result.getString("OBJECT_TITLE"));

					// Object Id Module Map.
					objModuleByTypeId.put(result.getInt("OBJECT_TYPE_ID"),
							APIConstants.Module.getModule(result.getString("MODULE_KEY")));
				} while (result.next());

				hashMap.put("ID", idHashMap);
				hashMap.put("NAME", nameHashMap);
			}
			// Set Titles object mapped on object ID's.
			ApplicationUtil.setObjectTitlesByIds(objTitlesById);
			// Set Module mapped on object ID's.
			ApplicationUtil.setObjectModuleByTypeIds(objModuleByTypeId);
		} catch (SQLException e) {
			logger.error("Exception Occured in getKeyValueObjectsIdNameMaps", e);
		} finally {
			if (!callFromDvFt)
				ADSConnectionPool.release(result, prepareStatement, connection);
			else {
				ADSConnectionPool.release(result, prepareStatement);
			}
		}
		return hashMap;
	}

	/**
	 * Get ammOject maps By module.
	 * 
	 * @param module
	 * @param callFromAdsMasters
	 * @return
	 */
	public static HashMap<String, LinkedHashMap<String, String>> getObjectTypeMapsByModule(String module,
			boolean callFromAdsMasters, Connection connection, boolean callFromDvFt) {
		// Builds the same ID/NAME pair as getAmmObjectTypeMaps, limited to one module key, with 0
		// bound as the second parameter. It sets no ApplicationUtil state. Connection ownership
		// follows callFromDvFt in the same way.
		HashMap<String, LinkedHashMap<String, String>> hashMap = null;
		PreparedStatement prepareStatement = null;
		ResultSet result = null;
		try {
			if (!callFromDvFt)
				connection = ADSConnectionPool.getConnection();
			prepareStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.masterbag.dao.masterbagdao.getobjecttypesbymodulekey");
			prepareStatement.setString(1, module);
			prepareStatement.setInt(2, 0);

			result = prepareStatement.executeQuery();
			if (result.next()) {
				hashMap = new LinkedHashMap<String, LinkedHashMap<String, String>>();
				LinkedHashMap<String, String> idHashMap = new LinkedHashMap<String, String>();
				LinkedHashMap<String, String> nameHashMap = new LinkedHashMap<String, String>();

				do {
					// Name to id map.
					nameHashMap.put(result.getString("OBJECT_TYPE"), result.getString("OBJECT_TYPE_ID"));

					// Id to name map.
					idHashMap.put(result.getString("OBJECT_TYPE_ID"), result.getString("OBJECT_TYPE"));
				} while (result.next());

				hashMap.put("ID", idHashMap);
				hashMap.put("NAME", nameHashMap);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getKeyValueObjectsIdNameMaps", e);
		} finally {
			if (!callFromDvFt)
				ADSConnectionPool.release(result, prepareStatement, connection);
			else {
				ADSConnectionPool.release(result, prepareStatement);
			}
		}
		return hashMap;
	}

	/**
	 * Loads the properties of one object and object type, including the published and system-based
	 * flags: 1 means true and any other value false. saveKeyValuesFromJson relies on this method
	 * to resolve form field names to property ids.
	 */
	@SneakyThrows
	public static List<KeyValue> getKeyValues(String objectId, String objectType) {

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		KeyValue keyvalue = null;
		List<KeyValue> keyvalues = new ArrayList<KeyValue>();

		try {
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con, "com.ads.masterbag.retrieveKeyValue");
			stmt.setString(1, objectId);
			stmt.setString(2, objectType);
			rs = stmt.executeQuery();
			while (rs.next()) {
				keyvalue = new KeyValue();
				keyvalue.setId(rs.getInt("KV_ID"));
				keyvalue.setKey(rs.getString("KEY_NAME"));
				keyvalue.setValue(rs.getString("KEY_VALUE"));
				keyvalue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				keyvalue.setObjectId(rs.getString("OBJECT_ID"));
				keyvalue.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
				keyvalue.setPublished(rs.getInt("ISPUBLISHED") == 1 ? true : false);
				keyvalue.setObjectId(rs.getString("OBJECT_ID"));
				keyvalue.setOrder(rs.getFloat("KV_ORDER"));
				keyvalue.setComponent(rs.getString("COMPONENT"));
				keyvalue.setKeyStyle(rs.getString("LABEL_WIDTH"));
				keyvalue.setValueStyle(rs.getString("CONTROL_WIDTH"));
				keyvalue.setDefaultValue(rs.getString("DEFAULTVALUE"));
				keyvalue.setSystemBased(rs.getInt("ISSYSTEMBASED") == 1 ? true : false);
				keyvalues.add(keyvalue);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method retrievekeyvalue ", e);
			throw new DaoException("Exception Occured during Method retrievekeyvalue ");
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
		return keyvalues;
	}

	/**
	 * Quotes each name and joins them, so "[a, b]" becomes "'a','b'", then binds the whole text as
	 * one parameter of the retrieve query. When there are no names the bound text is "''".
	 */
	@SneakyThrows
	public static List<KeyValue> getKeyValuesByKeyNames(String keyNames, String objectType) {

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		KeyValue keyvalue = null;
		List<KeyValue> keyvalues = new ArrayList<KeyValue>();

		try {
			con = ADSConnectionPool.getConnection();

			StringTokenizer st = new StringTokenizer(keyNames.replace("[", "").replace("]", "").replace(" ", ""), ",");

			StringBuilder sb = new StringBuilder();
			while (st.hasMoreTokens()) {
				sb.append(',').append("'" + st.nextToken() + "'");
			}
			keyNames = sb.toString();
			if (keyNames.length() > 1) {
				keyNames = keyNames.substring(1, keyNames.length());
			} else {
				keyNames = "''";
			}

			// Splitting and re-joining through List.toString adds a space after each comma, so
			// "'a','b'" becomes "'a', 'b'".
			String keyname = Arrays.asList(keyNames.split(",")).toString().replaceAll("\\[", "").replaceAll("\\]", "");

			stmt = SqlQueryLoader.prepareStatement(con, "com.ads.masterbag.retrieveKeyValues");
			stmt.setString(1, keyname);
			stmt.setString(2, objectType);
			rs = stmt.executeQuery();
			while (rs.next()) {
				keyvalue = new KeyValue();
				keyvalue.setId(rs.getInt("KV_ID"));
				keyvalue.setKey(rs.getString("KEY_NAME"));
				keyvalue.setValue(rs.getString("KEY_VALUE"));
				keyvalue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				keyvalue.setObjectId(rs.getString("OBJECT_ID"));
				keyvalue.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
				keyvalue.setOrder(rs.getFloat("KV_ORDER"));
				keyvalue.setComponent(rs.getString("COMPONENT"));
				keyvalue.setKeyStyle(rs.getString("LABEL_WIDTH"));
				keyvalue.setValueStyle(rs.getString("CONTROL_WIDTH"));
				keyvalue.setDefaultValue(rs.getString("DEFAULTVALUE"));
				keyvalues.add(keyvalue);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method retrievekeyvalue ", e);
			throw new DaoException("Exception Occured during Method retrievekeyvalue ");
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
		return keyvalues;
	}

	/**
	 * Returns the KV_ID of the row with this key, object and type. Rows come ordered by KV_ORDER
	 * and the loop keeps the last one, so with several matches the one with the highest order
	 * wins. It returns 0 when none match; the result is boxed into an Integer and is never null.
	 */
	@SneakyThrows
	public static Integer getKeyValueId(String key, String objectId, String objectType) {

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		int keyvalue = 0;

		try {
			con = ADSConnectionPool.getConnection();
			stmt = con.prepareStatement(
					"SELECT * FROM ADS_KEY_VALUE WHERE KEY_NAME = ? and OBJECT_ID = ? AND OBJECT_TYPE_ID = ? order by KV_ORDER");
			stmt.setString(1, key);
			stmt.setString(2, objectId);
			stmt.setString(3, objectType);
			rs = stmt.executeQuery();
			while (rs.next()) {
				keyvalue = rs.getInt("KV_ID");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method retrievekeyvalue ", e);
			throw new DaoException("Exception Occured during Method retrievekeyvalue ");
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
		return keyvalue;
	}

	/**
	 * Parse combo values JSON to List of linked hash map.
	 * 
	 * @param keyValuesJson
	 * @return
	 */
	public final List<LinkedHashMap<String, String>> parseComboValuesJson(String keyValuesJson) {
		// Turns a JSON array of combo options into maps shaped for saveKeyValues: "text" becomes
		// the key, "value" stays the value, and the id defaults to "0", meaning insert. If id,
		// text or value is present, it must be a JSON string, or a ClassCastException is thrown.
		// An element that is not an object throws JSONException, which is logged, and the options
		// parsed so far are returned.
		List<LinkedHashMap<String, String>> keyValuesList = new ArrayList<LinkedHashMap<String, String>>();
		LinkedHashMap<String, String> keyValuesMap = null;
		JSONArray jsonArray = null;
		JSONObject jsonObject = null;
		try {
			jsonArray = new JSONArray(keyValuesJson);
			for (int index = 0; index < jsonArray.length(); index++) {
				keyValuesMap = new LinkedHashMap<String, String>();
				jsonObject = jsonArray.getJSONObject(index);
				keyValuesMap.put("id", (String) getJsonValue(jsonObject, "id", "0"));
				keyValuesMap.put("key", (String) getJsonValue(jsonObject, "text", ""));
				keyValuesMap.put("value", (String) getJsonValue(jsonObject, "value", ""));
				keyValuesMap.put("type", "combovalues");
				keyValuesMap.put("description", "");
				keyValuesMap.put("reguralExpresion", "");
				keyValuesMap.put("mandatory", "0");
				keyValuesMap.put("catOptionOrder", "1");
				keyValuesMap.put("component", "");
				keyValuesMap.put("keystyle", "");
				keyValuesMap.put("valuestyle", "");
				keyValuesMap.put("pref_type", "0");
				keyValuesList.add(keyValuesMap);
			}
		} catch (JSONException e) {
			logger.error("Exception Occured in addKeyValues", e);
		}

		return keyValuesList;
	}

	/**
	 * Deletes every property row of one object. It returns true only when at least one row was
	 * removed, so false means either that nothing matched or that an error was logged.
	 */
	public static boolean deleteKeyValues(String objectType, String objectId) {
		boolean result = false;
		Connection con = null;
		PreparedStatement preparedStatement = null;

		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = con.prepareStatement("DELETE FROM ADS_KEY_VALUE WHERE OBJECT_TYPE_ID = ? and OBJECT_ID = ?");
			preparedStatement.setString(1, objectType);
			preparedStatement.setString(2, objectId);
			if (preparedStatement.executeUpdate() > 0) {
				result = true;
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in deleteKeyvalue", e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, con);
		}
		return result;
	}

	/**
	 * Strips the brackets from an id list, so "[4, 9]" becomes "4, 9", and binds the result as one
	 * parameter of the named delete query. Returns true when at least one row was deleted.
	 */
	public static boolean deleteMasterDefinitions(String deleteIds) {
		boolean result = false;
		Connection con = null;
		PreparedStatement preparedStatement = null;
		try {
			con = ADSConnectionPool.getConnection();
			deleteIds = deleteIds.replaceAll("\\[", "").replaceAll("\\]", "");
			preparedStatement = SqlQueryLoader.prepareStatement(con, "com.ads.masterbad.dao.deleteMasterDefinitions");
			preparedStatement.setString(1, deleteIds);
			if (preparedStatement.executeUpdate() > 0) {
				result = true;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteKeyvalue", e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, con);
		}
		return result;
	}

	/**
	 * Delete Multiple Master Definitions
	 * 
	 * @param deleteIds
	 * @param master
	 * @return
	 */
	public static RequestStatus deleteMultipleMasterDefinitions(String deleteIds, String master) {
		// Deletes, through KeyValueDao, the key-value rows attached to the given definitions; a
		// blank master defaults to "MT_DEFINITION". Success is true when there was nothing to
		// delete. A DaoException is logged, its message is copied into the status, and success is
		// left unset. A null deleteIds throws NullPointerException before the try block.
		RequestStatus requestStatus = new RequestStatus();
		deleteIds = deleteIds.replaceAll("\\[", "").replaceAll("\\]", "");
		try {
			// Collect the key value ids mapped to the given master.
			KeyValueDao keyValueDao = new KeyValueDao();
			if (StringUtils.isBlank(master)) {
				master = "MT_DEFINITION";
			}
			String keyValueIds = keyValueDao.getAllKeyValIdsByMaster(deleteIds, master);
			// Delete the mapped key values, if there are any.
			if (keyValueIds.length() > 0) {
				requestStatus.setRequestSuccess(keyValueDao.deleteAllSelectedRows(keyValueIds));
			} else {
				requestStatus.setRequestSuccess(true);
			}
		} catch (DaoException exe) {
			logger.error("Exception occured in deleteMultipleMDs() method : " + exe.getMessage(), exe);
			requestStatus.setStatusMessage(exe.getMessage());
		}

		return requestStatus;
	}

	/**
	 * Runs the same node-ids query as getKeyValuesOnNodeIds but returns only the KV_ID values as a
	 * comma list, so ids 5 and 8 give "5,8". It returns "" when nothing matches or an error is
	 * logged.
	 */
	public static String getListOptionValueIds(String nodeIds, String objectId) {
		Connection connection = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<String> keyvalues = new ArrayList<String>();
		try {
			connection = ADSConnectionPool.getConnection();
			nodeIds = nodeIds.replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			stmt = SqlQueryLoader.prepareStatement(connection, "com.ads.masterbag.retrieveKeyValueOnNodeIds");
			stmt.setString(1, nodeIds);
			stmt.setString(2, objectId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				keyvalues.add("" + rs.getInt("KV_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getListTypeOptionValsIDs", e);
		} finally {
			ADSConnectionPool.release(null, stmt, connection);
		}
		// List.toString gives "[5, 8]"; removing the brackets and spaces leaves "5,8".
		return keyvalues.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
	}

	/**
	 * Get Master Definition term types
	 * 
	 * @return Hash Map
	 */
	public static HashMap<String, LinkedHashMap<String, String>> getMasterDefinitionTypes() {
		// Builds the ID/NAME map pair from definitions (MTD_ID to MTD_NAME and the reverse). It
		// returns null when there are no rows or an error occurs. When names repeat, NAME keeps
		// the id of the last row read.
		HashMap<String, LinkedHashMap<String, String>> hashMap = null;
		Connection connection = null;
		PreparedStatement prepareStatement = null;
		ResultSet result = null;

		try {
			connection = ADSConnectionPool.getConnection();
			prepareStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.masterBag.dao.masterBagDao.getbgmtermtypes");
			result = prepareStatement.executeQuery();
			if (result.next()) {
				hashMap = new LinkedHashMap<String, LinkedHashMap<String, String>>();
				LinkedHashMap<String, String> idHashMap = new LinkedHashMap<String, String>();
				LinkedHashMap<String, String> nameHashMap = new LinkedHashMap<String, String>();

				do {
					// Name to id map.
					nameHashMap.put(result.getString("MTD_NAME"), result.getString("MTD_ID"));

					// Reversed map
					idHashMap.put(result.getString("MTD_ID"), result.getString("MTD_NAME"));
				} while (result.next());
				hashMap.put("ID", idHashMap);
				hashMap.put("NAME", nameHashMap);

			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getMasterDefinitionTypes", e);
		} finally {
			ADSConnectionPool.release(result, prepareStatement, connection);
		}
		return hashMap;
	}

	/**
	 * Get Master Definition combo values.
	 * 
	 * @param key
	 * @return
	 */
	public static Map<String, String> getMasterDefinitionComboValues(String key) {
		// Maps KV_ID text to KEY_NAME for the given key, under the object type id that MastersBag
		// returns for "MT_DEFINITION". The result is a HashMap, so row order is not kept. It is
		// empty when there are no rows or an error occurs.
		Map<String, String> hashMap = new HashMap<String, String>();
		Connection connection = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.masterBag.dao.getBGMComboValues");
			stmt.setString(1, key);
			stmt.setString(2, MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
			rs = stmt.executeQuery();
			while (rs.next()) {
				hashMap.put("" + rs.getInt("KV_ID"), rs.getString("KEY_NAME"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getMasterDefinitionComboValues", e);
		} finally {
			ADSConnectionPool.release(rs, stmt, connection);
		}
		return hashMap;
	}

	/**
	 * Returns the MTD_ID of the first row matching the name and object type, or 0 when none
	 * matches or an error is logged.
	 */
	public static int getMasterDefinitionId(String name, String objectType) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int mtdId = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.ads.masterbad.dao.getMasterDefinitionId");
			ps.setString(1, name);
			ps.setString(2, objectType);
			rs = ps.executeQuery();
			if (rs.next()) {
				mtdId = rs.getInt("MTD_ID");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getMasterDefinitionId", e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return mtdId;
	}

	/**
	 * Insert Key Values.
	 * 
	 * @param keyValues
	 * @param createdEntityId
	 * @return
	 */
	public static RequestStatus insertKeyValues(List<KeyValue> keyValues, String createdEntityId) {
		// Batch-inserts KeyValue objects using the same 31-parameter statement as saveKeyValues,
		// taking every field from the objects. Both the created pair and the modified pair get
		// createdEntityId and now. Success is set only when the list is non-empty and the batch
		// returns counts. An SQLException is logged and its message is copied into the status.
		Connection con = null;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus(false);
		try {
			con = ADSConnectionPool.getConnection();
			Timestamp now = CommonDao.getDateTime();
			preparedStatement = SqlQueryLoader.prepareStatement(con, "com.ads.masterbag.Insertkeyvalue");
			for (KeyValue keyValue : keyValues) {
				preparedStatement.setString(1, keyValue.getKey());
				preparedStatement.setString(2, keyValue.getValue());
				preparedStatement.setString(3, keyValue.getObjectTypeId());
				preparedStatement.setString(4, keyValue.getObjectId());
				preparedStatement.setString(5, "1");
				preparedStatement.setString(6, keyValue.getUIType().toString());
				preparedStatement.setString(7, keyValue.getKeyStyle());
				preparedStatement.setString(8, keyValue.getValueStyle());
				preparedStatement.setFloat(9, keyValue.getOrder());
				preparedStatement.setString(10, keyValue.getComponent());
				preparedStatement.setString(11, keyValue.getDefaultValue());
				preparedStatement.setBoolean(12, keyValue.isPublished());
				preparedStatement.setBoolean(13, keyValue.isSystemBased());
				preparedStatement.setInt(14, keyValue.getDisplayPolicy());
				preparedStatement.setString(15, keyValue.getRegularExpression());
				preparedStatement.setBoolean(16, keyValue.getMandatory());
				preparedStatement.setBoolean(17, keyValue.isEnabled());
				preparedStatement.setInt(18, keyValue.getFieldLength());
				preparedStatement.setInt(19, keyValue.getProcessingOrder());
				preparedStatement.setInt(20, keyValue.getVisibility());
				preparedStatement.setInt(21, keyValue.getLoadonStartup());
				preparedStatement.setString(22, keyValue.getValueRefId());
				preparedStatement.setString(23, createdEntityId);
				preparedStatement.setTimestamp(24, now);
				preparedStatement.setString(25, createdEntityId);
				preparedStatement.setTimestamp(26, now);
				preparedStatement.setString(27, keyValue.getDescription());
				preparedStatement.setInt(28, keyValue.getFormProperty());
				preparedStatement.setInt(29, keyValue.getGridProperty());
				preparedStatement.setInt(30, keyValue.getPivoTable());
				preparedStatement.setInt(31, keyValue.getDiscoverAssetProperty());
				preparedStatement.addBatch();
			}
			// Nothing is executed for an empty list, so requestStatus keeps its initial false
			// value and has no message.
			if (keyValues.size() > 0) {
				int[] insertSuccess = preparedStatement.executeBatch();
				if (insertSuccess.length > 0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Inserted Successfully");
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method insertKeyValue ", e);
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(null, preparedStatement, con);
		}
		return requestStatus;
	}

	/**
	 * Returns the transformation column labels, excluding the name, description,
	 * audit, scope and published columns.
	 * 
	 * @return
	 */
	public static String getTransformationColumns() {
		// Runs the transformations query only to read its result metadata, and returns the labels
		// of all columns not in ignoreColumns, joined by commas in query order. It returns an
		// empty string on error. Labels are matched exactly, including case.
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet result = null;
		StringBuilder transformationCols = new StringBuilder();
		List<String> ignoreColumns = new ArrayList<>();
		ignoreColumns.add("TRANSF_NAME");
		ignoreColumns.add("TRANSF_USE_DESCR");
		ignoreColumns.add("CREATED_DATETIME");
		ignoreColumns.add("LAST_MODIFIED_BY");
		ignoreColumns.add("LAST_MODIFIED_DATE_TIME");
		ignoreColumns.add("CREATED_BY");
		ignoreColumns.add("TRANSFORMATION_SCOPE");
		ignoreColumns.add("ISPUBLISHED");

		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con, "com.ads.masterbag.getAllTransdormations");
			result = preparedStatement.executeQuery();
			ResultSetMetaData resultSetMetaData = result.getMetaData();
			int columnCount = resultSetMetaData.getColumnCount();
			// JDBC column indexes start at 1, so the loop runs from 1 to columnCount inclusive.
			for (int index = 1; index <= columnCount; index++) {
				String columnLabel = resultSetMetaData.getColumnLabel(index);
				if (!ignoreColumns.contains(columnLabel)) {
					if (transformationCols.length() > 0) {
						transformationCols.append(',');
					}
					transformationCols.append(resultSetMetaData.getColumnLabel(index));
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getTransformationETLs", e);
		} finally {
			ADSConnectionPool.release(result, preparedStatement, con);
		}
		return transformationCols.toString();
	}

	/**
	 * Resolves the object type for the master type and user through MastersBag, then lists the
	 * child object type descriptors in query order. When the resolved type is blank, the query is
	 * skipped and an empty list is returned; the statement is still released in finally.
	 */
	public final List<ADSKeyValueObjects> getAllChildObjects(MastersBag.MasterTypes types, String userId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<ADSKeyValueObjects> keyValueObjectsList = new LinkedList<ADSKeyValueObjects>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.masterbag.dao.getallchildobjects");
			String objectType = MastersBag.getObjectType(types, userId);
			if (StringUtils.isNotBlank(objectType)) {
				ps.setString(1, objectType);
				rs = ps.executeQuery();
				while (rs.next()) {
					keyValueObjectsList.add(new ADSKeyValueObjects(rs.getInt("OBJECT_TYPE_ID"),
							rs.getString("OBJECT_TYPE"), rs.getString("OBJECT_TABLE"),
							rs.getString("OBJECT_TABLE_COLUMN"), rs.getString("OBJECT_PARENT_TYPE"),
							rs.getString("OBJECT_PARENT_COLUMN_ID"), rs.getString("OBJECT_TITLE"),
							rs.getInt("OBJECT_LEVEL")));
				}
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in getAllChildObjects", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return keyValueObjectsList;
	}

}
