package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.common.MastersBag;
import com.raldaro.xml.sm.ExtendedProperties;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The key values (extended properties) of objects, table ADS_KEY_VALUE: one row per key of an
 * object, found by the object's type id and id, with the key's display settings. Ids given as
 * text may be comma separated and may carry the brackets of a printed list ("[1, 2]"); entries
 * that are no number are skipped. Methods taking a connection and isJoinTxn run on the caller's
 * connection when a transaction is joined and leave it open.
 */
public class KeyValueDao {

	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);
	/**
	 * Every query key below is this prefix plus a name, looked up by SqlQueryLoader.
	 */
	private static final String Q = "com.ads.keyvalue.keyvaluedao.";

	public KeyValueDao() {
	}

	// ------------------------------------------------------------------ reading

	/**
	 * The key values of one object, in key order.
	 */
	public List<KeyValue> retrieveKeyValue(String objectId, String objectTypeId) throws DaoException {
		try {
			// The object type id is bound before the object id, the order of the query's
			// placeholders.
			return readKeyValues(Q + "getkeyvaluesbyobject", objectTypeId, objectId);
		} catch (SQLException e) {
			throw new DaoException("Exception Occured during Method retrieveKeyValue for object " + objectId + " of type " + objectTypeId);
		}
	}

	/**
	 * The key values of one object as KEY_NAME/KEY_VALUE objects (with their KV_ID, KV_TYPE,
	 * OBJECT_ID and OBJECT_TYPE_ID), in key order; empty on failure.
	 */
	public JSONArray getKeyValuesInJSON(String objectTypeId, String objectId) {
		JSONArray array = new JSONArray();
		try {
			for (KeyValue kv : readKeyValues(Q + "getkeyvaluesbyobject", objectTypeId, objectId)) {
				array.put(toJSON(kv));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getKeyValuesInJSON method", e);
		}
		return array;
	}

	/**
	 * The key values of the objects, by object type id and its object ids, as one array.
	 */
	public JSONArray getKeyValuesInJSON(Map<String, List<String>> objectIdsByType) {
		JSONArray array = new JSONArray();
		for (Map.Entry<String, List<String>> entry : objectIdsByType.entrySet()) {
			for (String objectId : entry.getValue()) {
				// Iterating a JSONArray yields Objects, each a JSONObject from toJSON. A failed
				// object adds nothing, and the other objects are still read.
				for (Object kv : getKeyValuesInJSON(entry.getKey(), objectId)) {
					array.put(kv);
				}
			}
		}
		return array;
	}

	/**
	 * The key values of each object, keyed by object id; objects without key values are left out.
	 */
	public HashMap<String, List<KeyValue>> getKeyValuesByListofObjectIds(String objectTypeId, List<Integer> objectIds) {
		HashMap<String, List<KeyValue>> byObject = new HashMap<>();
		try {
			for (Integer objectId : objectIds) {
				// A failure ends the loop. Objects read before it stay in the map, and the rest
				// are missing as if they had no key values.
				List<KeyValue> keyValues = readKeyValues(Q + "getkeyvaluesbyobject", objectTypeId, String.valueOf(objectId));
				if (!keyValues.isEmpty()) {
					byObject.put(String.valueOf(objectId), keyValues);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getKeyValuesByListofObjectIds method", e);
		}
		return byObject;
	}

	/**
	 * The key values of the objects as text: object type id, object id, key name, value.
	 */
	public Map<String, Map<String, Map<String, String>>> getKeyValues(Map<String, List<String>> objectIdsByType) {
		// LinkedHashMap keeps the caller's order of types and objects. After a failure, the type
		// being read is left out, and so are the types after it.
		Map<String, Map<String, Map<String, String>>> byType = new LinkedHashMap<>();
		try {
			for (Map.Entry<String, List<String>> entry : objectIdsByType.entrySet()) {
				Map<String, Map<String, String>> byObject = new LinkedHashMap<>();
				for (String objectId : entry.getValue()) {
					Map<String, String> values = new LinkedHashMap<>();
					for (KeyValue kv : readKeyValues(Q + "getkeyvaluesbyobject", entry.getKey(), objectId)) {
						// When a key name occurs on several rows of an object, the last row read
						// wins.
						values.put(kv.getKey(), kv.getValue());
					}
					byObject.put(objectId, values);
				}
				byType.put(entry.getKey(), byObject);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getKeyValues method", e);
		}
		return byType;
	}

	/**
	 * The KV_IDs of the objects' keys: object type id, object id, key name, ids.
	 */
	public static Map<String, Map<String, Map<String, List<String>>>> getKeyIds(Map<String, List<String>> objectIdsByType) {
		Map<String, Map<String, Map<String, List<String>>>> byType = new LinkedHashMap<>();
		try {
			for (Map.Entry<String, List<String>> entry : objectIdsByType.entrySet()) {
				Map<String, Map<String, List<String>>> byObject = new LinkedHashMap<>();
				for (String objectId : entry.getValue()) {
					Map<String, List<String>> ids = new LinkedHashMap<>();
					for (KeyValue kv : readKeyValues(Q + "getkeyvaluesbyobject", entry.getKey(), objectId)) {
						// Unlike getKeyValues, a key name on several rows keeps all their ids, in
						// row order.
						ids.computeIfAbsent(kv.getKey(), k -> new ArrayList<>()).add(String.valueOf(kv.getId()));
					}
					byObject.put(objectId, ids);
				}
				byType.put(entry.getKey(), byObject);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getKeyIds method", e);
		}
		return byType;
	}

	/**
	 * The KV_IDs of the key name on each object, keyed by object id.
	 */
	public Map<String, List<String>> getKeyIds(String keyName, String objectTypeId, List<String> objectIds) {
		Map<String, List<String>> byObject = new LinkedHashMap<>();
		Map<String, List<String>> request = new HashMap<>();
		request.put(objectTypeId, objectIds);
		// The default covers a type left out because its read failed.
		Map<String, Map<String, List<String>>> ids = getKeyIds(request).getOrDefault(objectTypeId, new HashMap<>());
		for (String objectId : objectIds) {
			// Every requested object gets an entry, with an empty list when it has no row of the
			// key name.
			byObject.put(objectId, ids.getOrDefault(objectId, new HashMap<>()).getOrDefault(keyName, new ArrayList<>()));
		}
		return byObject;
	}

	/**
	 * The key value row of the KV_ID; null when there is none.
	 */
	public KeyValue getKeyValue(int keyValueId) {
		try {
			List<KeyValue> rows = readKeyValues(Q + "getkeyvaluebyid", String.valueOf(keyValueId));
			return rows.isEmpty() ? null : rows.get(0);
		} catch (SQLException e) {
			logger.error("Exception Occured in getKeyValue method", e);
			return null;
		}
	}

	/**
	 * Every key value row of the key name, whatever object it belongs to.
	 */
	public List<KeyValue> getKeyValuesByKeyName(String keyName) {
		try {
			return readKeyValues(Q + "getkeyvaluesbykeyname", keyName);
		} catch (SQLException e) {
			logger.error("Exception Occured in getKeyValuesByKeyName method", e);
			return new ArrayList<>();
		}
	}

	/**
	 * The key values of one object, read on the caller's connection when a transaction is joined,
	 * for export with the object.
	 */
	public List<KeyValue> exportAllKeyvaluesByObjIds(String objectId, String objectTypeId, Connection con, boolean isJoinTxn) throws DaoException {
		try {
			// Without a joined transaction the given connection is ignored and a pooled one is
			// used.
			return readKeyValues(isJoinTxn ? con : null, Q + "getkeyvaluesbyobject", objectTypeId, objectId);
		} catch (SQLException e) {
			throw new DaoException("Exception Occured during Method exportAllKeyvaluesByObjIds for object " + objectId + " of type " + objectTypeId);
		}
	}

	/**
	 * The KV_IDs of the key values of the objects (ids listed in the text) of the master object
	 * type (its name in the AMM object types, e.g. MT_DEFINITION), comma separated; empty when
	 * there are none.
	 */
	public String getAllKeyValIdsByMaster(String objectIds, String master) throws DaoException {
		String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, master);
		List<String> keyValueIds = new ArrayList<>();
		try {
			// Entries that are not integers are skipped. For example, "[4, x, 7]" reads objects 4
			// and 7.
			for (String objectId : parseIds(objectIds)) {
				for (KeyValue kv : readKeyValues(Q + "getkeyvaluesbyobject", objectTypeId, objectId)) {
					keyValueIds.add(String.valueOf(kv.getId()));
				}
			}
		} catch (SQLException e) {
			throw new DaoException("Exception Occured during Method getAllKeyValIdsByMaster for " + master);
		}
		// For example, rows 12 and 15 give "12,15". No rows give "".
		return String.join(",", keyValueIds);
	}

	private static List<KeyValue> readKeyValues(String key, String... params) throws SQLException {
		return readKeyValues(null, key, params);
	}

	/**
	 * With a joined connection, only the result set and statement are released and the connection
	 * stays open for the caller. Otherwise a pooled connection is taken and returned. Parameters
	 * are bound as text in the order given.
	 */
	private static List<KeyValue> readKeyValues(Connection joined, String key, String... params) throws SQLException {
		List<KeyValue> keyValues = new ArrayList<>();
		Connection con = joined;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				keyValues.add(toKeyValue(rs));
			}
		} finally {
			// The choice goes by joined, not con, because con is filled from the pool when nothing
			// was joined.
			if (joined == null) {
				ADSConnectionPool.release(rs, ps, con);
			} else {
				ADSConnectionPool.release(rs, ps);
			}
		}
		return keyValues;
	}

	private static KeyValue toKeyValue(ResultSet rs) throws SQLException {
		KeyValue kv = new KeyValue();
		kv.setId(rs.getInt("KV_ID"));
		kv.setKey(rs.getString("KEY_NAME"));
		kv.setValue(rs.getString("KEY_VALUE"));
		kv.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
		kv.setObjectId(rs.getString("OBJECT_ID"));
		kv.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
		// JDBC reads a SQL NULL number as 0, so a missing order, length or policy becomes 0.
		kv.setOrder(rs.getFloat("KV_ORDER"));
		kv.setComponent(rs.getString("COMPONENT"));
		kv.setKeyStyle(rs.getString("LABEL_WIDTH"));
		kv.setValueStyle(rs.getString("CONTROL_WIDTH"));
		kv.setDefaultValue(rs.getString("DEFAULTVALUE"));
		// A flag column is true only when it holds 1. Any other value, NULL included, is false.
		kv.setPublished(rs.getInt("ISPUBLISHED") == 1);
		kv.setSystemBased(rs.getInt("ISSYSTEMBASED") == 1);
		kv.setDisplayPolicy(rs.getInt("DISPLAY_POLICY"));
		kv.setRegularExpression(rs.getString("REGEX"));
		kv.setMandatory(rs.getInt("MANDATORY") == 1);
		kv.setEnabled(rs.getInt("ENABLED") == 1);
		kv.setFieldLength(rs.getInt("FIELD_LENGTH"));
		kv.setProcessingOrder(rs.getInt("PROCESSING_ORDER"));
		kv.setVisibility(rs.getInt("VISIBILITY"));
		kv.setLoadonStartup(rs.getInt("LOAD_ON_STARTUP"));
		kv.setValueRefId(rs.getString("VALUE_OBJECT_REF"));
		kv.setDescription(rs.getString("DESCRIPTION"));
		kv.setFormProperty(rs.getInt("FORM_PROPERTY"));
		kv.setGridProperty(rs.getInt("GRID_PROPERTY"));
		kv.setPivoTable(rs.getInt("PIVOT_TABLE"));
		kv.setDiscoverAssetProperty(rs.getInt("DISCOVER_ASSET_PROPERTY"));
		kv.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATE_TIME"),
				rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
		return kv;
	}

	private static JSONObject toJSON(KeyValue kv) {
		JSONObject json = new JSONObject();
		json.put("KV_ID", kv.getId());
		json.put("KEY_NAME", kv.getKey());
		// JSONObject.NULL keeps the key in the output. A null value would leave the key out.
		json.put("KEY_VALUE", kv.getValue() == null ? JSONObject.NULL : kv.getValue());
		json.put("KV_TYPE", kv.getUIType() == null ? JSONObject.NULL : kv.getUIType().toString());
		json.put("OBJECT_ID", kv.getObjectId());
		json.put("OBJECT_TYPE_ID", kv.getObjectTypeId());
		return json;
	}

	// ------------------------------------------------------------------ configuration

	/**
	 * The key values of the object the predicate names (its object type id and object id; object
	 * id -1 holds the keys set up for every object of the type) as their configuration: each with
	 * its type label (getType) and the options kept under it (the key values of object type
	 * ADS_KEY_VALUE whose object is the key's KV_ID, each with parent key "/" + key) as its key
	 * values and sub key values. A published predicate keeps only published keys, a visibility above
	 * 0 only the keys of that visibility. Empty on failure.
	 */
	public List<KeyValue> getKeyValueConfig(KeyValue predicate) {
		try {
			return getKeyValueConfig(predicate, null, false);
		} catch (SQLException e) {
			logger.error("Exception Occured in getKeyValueConfig method", e);
			return new ArrayList<>();
		}
	}

	/**
	 * As getKeyValueConfig, read on the caller's connection when a transaction is joined.
	 */
	public List<KeyValue> getKeyValueConfig(KeyValue predicate, Connection con, boolean isJoinTxn) throws SQLException {
		Connection joined = isJoinTxn ? con : null;
		List<KeyValue> configs = new ArrayList<>();
		for (KeyValue kv : readKeyValues(joined, Q + "getkeyvaluesbyobject", predicate.getObjectTypeId(), predicate.getObjectId())) {
			// A predicate that is not published keeps every key. A visibility of 0 or below does
			// not filter.
			if ((predicate.isPublished() && !kv.isPublished())
					|| (predicate.getVisibility() > 0 && kv.getVisibility() != predicate.getVisibility())) {
				continue;
			}
			// Each kept key costs one more query for its options, run on the same connection.
			configs.add(withOptions(joined, kv));
		}
		return configs;
	}

	/**
	 * The configuration of the object as the action center shows it (getKeyValueConfig): a key
	 * the object holds no value for shows its default value, or nothing.
	 */
	public List<KeyValue> getKeyValueConfigUIForMAC(KeyValue predicate) {
		List<KeyValue> keyValues = getKeyValueConfig(predicate);
		for (KeyValue kv : keyValues) {
			// isEmpty treats null and "" alike. A blank value such as " " is kept. defaultString
			// turns a null default into "".
			if (StringUtils.isEmpty(kv.getValue())) {
				kv.setValue(StringUtils.defaultString(kv.getDefaultValue()));
			}
		}
		return keyValues;
	}

	/**
	 * The id of the reference data (RDM) table column whose values the key of the name on the
	 * object offers: the key refers to RDM values (VALUE_OBJECT_REF) and one of its options holds
	 * the protocol JSON, whose format key names the column as "${id}". -1 when there is none.
	 */
	public int getRDMRefTabColIdForField(String keyName, String objectId, String objectTypeId) {
		try {
			// The parameters bind in the order key name, object type id, object id.
			for (KeyValue field : readKeyValues(Q + "getkeyvaluebyname", keyName, objectTypeId, objectId)) {
				// Putting the constant first means a null VALUE_OBJECT_REF is simply no match.
				if (!AMMObjectTypes.RDM_OBJECT_VALUE_ID.equals(field.getValueRefId())) {
					continue;
				}
				// Options are tried in query order, and the first one holding a usable column id
				// wins.
				for (KeyValue option : readKeyValues(Q + "getkeyvaluesbyobject", AMMObjectTypes.ADS_KEY_VALUE_ID, String.valueOf(field.getId()))) {
					int columnId = rdmColumnId(option.getValue());
					if (columnId != -1) {
						return columnId;
					}
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getRDMRefTabColIdForField method", e);
		}
		return -1;
	}

	private static int rdmColumnId(String protocol) {
		// Values that do not start with "{" are not parsed, since an option may hold plain text.
		if (StringUtils.isBlank(protocol) || !protocol.trim().startsWith("{")) {
			return -1;
		}
		try {
			JSONObject format = new JSONObject(protocol).optJSONObject("format");
			// Every "$", "{" and "}" is removed. For example, {"format":{"key":"${42}"}} gives
			// "42" and so column 42. "${4a}" or a missing key gives -1.
			String column = format == null ? "" : format.optString("key").replaceAll("\\$|\\{|\\}", "").trim();
			return column.matches("\\d+") ? Integer.parseInt(column) : -1;
		} catch (JSONException e) {
			return -1;
		}
	}

	/**
	 * The key values of each association (object of the type, by association id), with their
	 * options; every id has an entry, empty when the association has no key values.
	 */
	public HashMap<Integer, List<KeyValue>> getBGMKeyValuesForAssociations(int objectTypeId, List associationIds) {
		HashMap<Integer, List<KeyValue>> byAssociation = new HashMap<>();
		try {
			for (Object id : associationIds) {
				String associationId = String.valueOf(id).trim();
				// Ids that are not integers get no entry at all.
				if (!associationId.matches("-?\\d+")) {
					continue;
				}
				List<KeyValue> keyValues = new ArrayList<>();
				for (KeyValue kv : readKeyValues(Q + "getkeyvaluesbyobject", String.valueOf(objectTypeId), associationId)) {
					keyValues.add(withOptions(null, kv));
				}
				// A repeated association id reads again and replaces the same entry.
				byAssociation.put(Integer.valueOf(associationId), keyValues);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getBGMKeyValuesForAssociations method", e);
		}
		return byAssociation;
	}

	private static KeyValue withOptions(Connection joined, KeyValue kv) throws SQLException {
		// The type is the UIType's label (toString); the export also writes the constant name
		// (name()).
		kv.setType(kv.getUIType().toString());
		List<KeyValue> options = readKeyValues(joined, Q + "getkeyvaluesbyobject", AMMObjectTypes.ADS_KEY_VALUE_ID, String.valueOf(kv.getId()));
		for (KeyValue option : options) {
			option.setType(option.getUIType().toString());
			option.setParentKey("/" + kv.getKey());
		}
		kv.setKeyValues(options);
		// A separate list is made with the same option objects. Editing an option shows in both
		// lists, but adding to one list leaves the other unchanged.
		kv.setSubKeyValues(new ArrayList<>(options));
		return kv;
	}

	// ------------------------------------------------------------------ export (XML)

	/**
	 * The key values of one object, with their options as sub key values, for the XML export; empty
	 * when it has none or on failure.
	 */
	public ExtendedProperties getExtendedProperties(String objectId, int objectTypeId) {
		ExtendedProperties properties = new ExtendedProperties();
		try {
			for (KeyValue kv : readKeyValues(Q + "getkeyvaluesbyobject", String.valueOf(objectTypeId), objectId)) {
				fillExtendedProperty(withOptions(null, kv), properties.addNewExtendedProperty());
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getExtendedProperties method", e);
		}
		return properties;
	}

	/**
	 * The key values of the project's subjects, mappings or mapping rows (by the object type id),
	 * keyed by the object's id, for the XML export. With mappings or subjects selected, only the
	 * objects of a selected mapping or of a mapping or subject in a selected subject are kept; with
	 * none selected, all of the project's. Other object types give an empty map.
	 */
	public Map<Number, ExtendedProperties> getProjectExtendedProperties(int projectId, String objectTypeId,
			Collection<Integer> mappingIds, Collection<Integer> subjectIds) {
		Map<Number, ExtendedProperties> byObject = new HashMap<>();
		String key;
		// The constants are compared first, so a null object type id falls through to the warning.
		if (AMMObjectTypes.MM_SUBJECT_ID.equals(objectTypeId)) {
			key = Q + "projectsubjectkeyvalues";
		} else if (AMMObjectTypes.MM_MAPPING_ID.equals(objectTypeId)) {
			key = Q + "projectmappingkeyvalues";
		} else if (AMMObjectTypes.MM_MAPPING_ROW_ID.equals(objectTypeId)) {
			key = Q + "projectmappingrowkeyvalues";
		} else {
			logger.warn("No project key values for object type " + objectTypeId);
			return byObject;
		}
		// Both collections must be non-null. When both are empty, nothing is filtered.
		boolean selected = !mappingIds.isEmpty() || !subjectIds.isEmpty();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			ps.setString(1, objectTypeId);
			ps.setInt(2, projectId);
			rs = ps.executeQuery();
			List<KeyValue> kept = new ArrayList<>();
			while (rs.next()) {
				// A NULL owner id reads as 0, so such a row is kept only when 0 is among the
				// selected ids.
				if (!selected || mappingIds.contains(rs.getInt("OWNER_MAP_ID")) || subjectIds.contains(rs.getInt("OWNER_SUBJECT_ID"))) {
					kept.add(toKeyValue(rs));
				}
			}
			// The result set and statement are closed before the options are read on the same
			// connection. Setting them to null stops finally from releasing them a second time.
			ADSConnectionPool.release(rs, ps);
			rs = null;
			ps = null;
			for (KeyValue kv : kept) {
				// An object id that is not an integer throws NumberFormatException. That ends the
				// export with the map as filled so far.
				ExtendedProperties properties = byObject.computeIfAbsent(Integer.valueOf(kv.getObjectId()), id -> new ExtendedProperties());
				// con is passed as the joined connection, so the option reads leave it open. Only
				// finally returns it.
				fillExtendedProperty(withOptions(con, kv), properties.addNewExtendedProperty());
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getProjectExtendedProperties method", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return byObject;
	}

	/**
	 * Copies the key value into the XML bean, the UI type as its constant name and its label as
	 * the type (as the import reads them back), the audit fields as text (dates in milliseconds)
	 * and the options as sub key values.
	 */
	private static void fillExtendedProperty(KeyValue kv, com.raldaro.xml.sm.ExtendedProperty property) {
		property.setId(kv.getId());
		property.setObjectId(kv.getObjectId());
		property.setObjectTypeId(kv.getObjectTypeId());
		property.setKey(kv.getKey());
		property.setValue(kv.getValue());
		// Both name() and toString() are written because the import reads back the constant name
		// and the label separately.
		property.setUiType(kv.getUIType().name());
		property.setType(kv.getUIType().toString());
		property.setKeyStyle(kv.getKeyStyle());
		property.setValueStyle(kv.getValueStyle());
		property.setOrder(kv.getOrder());
		property.setComponent(kv.getComponent());
		property.setDefaultValue(kv.getDefaultValue());
		property.setPublished(kv.isPublished());
		property.setSystemBased(kv.isSystemBased());
		property.setDisplayPolicy(kv.getDisplayPolicy());
		property.setRegularExpression(kv.getRegularExpression());
		property.setMandatory(kv.getMandatory());
		property.setProcessingOrder(kv.getProcessingOrder());
		property.setFieldLength(kv.getFieldLength());
		property.setEnabled(kv.isEnabled());
		property.setVisibility(kv.getVisibility());
		property.setLoadonStartup(kv.getLoadonStartup());
		property.setValueRefId(kv.getValueRefId());
		property.setDescription(kv.getDescription());
		property.setFormProperty(kv.getFormProperty());
		property.setGridProperty(kv.getGridProperty());
		property.setDiscoverAssetProperty(kv.getDiscoverAssetProperty());
		property.setPivoTable(kv.getPivoTable());
		AuditHistory audit = kv.getAuditHistory();
		if (audit != null) {
			property.setCreatedBy(audit.getCreatedBy());
			property.setLastModifiedBy(audit.getLastModifiedBy());
			// A date is written as milliseconds since the epoch, for example "1700000000000". A
			// missing date stays null.
			property.setCreatedDate(audit.getCreatedDate() == null ? null : String.valueOf(audit.getCreatedDate(true).getTime()));
			property.setLastModifiedDate(audit.getLastModifiedDate() == null ? null : String.valueOf(audit.getLastModifiedDate(true).getTime()));
		}
		if (!kv.getSubKeyValues().isEmpty()) {
			ExtendedProperties options = property.addNewSubKeyValues();
			for (KeyValue option : kv.getSubKeyValues()) {
				// Each option is written with this same method, so its own options would be nested
				// one level deeper.
				fillExtendedProperty(option, options.addNewExtendedProperty());
			}
		}
	}

	// ------------------------------------------------------------------ writing

	/**
	 * Inserts the key values as they are (their nested key values are not written).
	 */
	public RequestStatus insertKeyValuesVo(List<KeyValue> keyValues) {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			// One timestamp serves as both the created and the modified time of every row in the
			// batch.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			ps = SqlQueryLoader.prepareStatement(con, Q + "insertkeyvalue");
			for (KeyValue kv : keyValues) {
				// The 28 placeholders of insertkeyvalue take these values in exactly this order.
				// Adding a column means adding its value at the matching position.
				int i = 1;
				ps.setString(i++, kv.getKey());
				ps.setString(i++, kv.getValue());
				ps.setString(i++, kv.getObjectTypeId());
				ps.setString(i++, kv.getObjectId());
				ps.setString(i++, kv.getUIType() == null ? null : kv.getUIType().toString());
				ps.setString(i++, kv.getKeyStyle());
				ps.setString(i++, kv.getValueStyle());
				ps.setFloat(i++, kv.getOrder());
				ps.setString(i++, kv.getComponent());
				ps.setString(i++, kv.getDefaultValue());
				ps.setInt(i++, kv.isPublished() ? 1 : 0);
				ps.setInt(i++, kv.isSystemBased() ? 1 : 0);
				ps.setInt(i++, kv.getDisplayPolicy());
				ps.setString(i++, kv.getRegularExpression());
				ps.setInt(i++, kv.getMandatory() ? 1 : 0);
				ps.setInt(i++, kv.isEnabled() ? 1 : 0);
				ps.setInt(i++, kv.getFieldLength());
				ps.setInt(i++, kv.getProcessingOrder());
				ps.setInt(i++, kv.getVisibility());
				ps.setInt(i++, kv.getLoadonStartup());
				ps.setString(i++, kv.getValueRefId());
				ps.setString(i++, kv.getDescription());
				ps.setInt(i++, kv.getFormProperty());
				ps.setInt(i++, kv.getGridProperty());
				ps.setInt(i++, kv.getPivoTable());
				ps.setInt(i++, kv.getDiscoverAssetProperty());
				ps.setTimestamp(i++, now);
				ps.setTimestamp(i, now);
				ps.addBatch();
			}
			// All rows go in one batch on a pooled connection. The message counts the key values
			// given, not the row counts the batch reports.
			ps.executeBatch();
			status.setRequestSuccess(true);
			status.setStatusMessage(keyValues.size() + " key values saved");
		} catch (SQLException e) {
			logger.error("Exception Occured in insertKeyValuesVo method", e);
			status.setStatusMessage("Failed to save the key values");
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return status;
	}

	/**
	 * Inserts the key values without a KV_ID and updates the value and display settings of those
	 * with one, as changed by the user. With onlyNew, key values that have a KV_ID are left as they
	 * are.
	 */
	public RequestStatus insertOrUpdateKeyValues(List<KeyValue> keyValues, String userId, boolean onlyNew) {
		List<KeyValue> newKeyValues = new ArrayList<>();
		List<KeyValue> existing = new ArrayList<>();
		// An id of 0 or below marks a key value as new.
		for (KeyValue kv : keyValues) {
			(kv.getId() > 0 ? existing : newKeyValues).add(kv);
		}
		// With nothing new, no insert is run and the status starts as a success.
		RequestStatus status = newKeyValues.isEmpty() ? new RequestStatus(true) : insertKeyValuesVo(newKeyValues);
		// A failed insert stops before any update, and so does onlyNew.
		if (!status.isRequestSuccess() || onlyNew || existing.isEmpty()) {
			return status;
		}
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "updatekeyvalue");
			for (KeyValue kv : existing) {
				int i = 1;
				ps.setString(i++, kv.getValue());
				ps.setString(i++, kv.getUIType() == null ? null : kv.getUIType().toString());
				ps.setFloat(i++, kv.getOrder());
				ps.setString(i++, kv.getComponent());
				ps.setString(i++, userId);
				// Each row takes its own modification time, unlike the shared time of the insert.
				ps.setTimestamp(i++, new Timestamp(System.currentTimeMillis()));
				ps.setInt(i, kv.getId());
				ps.addBatch();
			}
			ps.executeBatch();
			// The count covers both new and updated key values.
			status.setStatusMessage(keyValues.size() + " key values saved");
		} catch (SQLException e) {
			logger.error("Exception Occured in insertOrUpdateKeyValues method", e);
			// Rows inserted above stay in place when the update fails.
			status.setRequestSuccess(false);
			status.setStatusMessage("Failed to save the key values");
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return status;
	}

	// ------------------------------------------------------------------ deleting

	/**
	 * Deletes the key values of the objects (ids as Integer or text). On failure the status
	 * message is "EXCEPTION".
	 */
	public RequestStatus deleteKeyValues(List objectIds, String objectTypeId, Connection con, boolean isJoinTxn) {
		List<String> ids = new ArrayList<>();
		// String.valueOf accepts Integer and text ids alike; deleteRows parses them back to ints.
		for (Object id : objectIds) {
			ids.add(String.valueOf(id));
		}
		return deleteRows(Q + "deletekeyvaluesbyobject", objectTypeId, ids, con, isJoinTxn);
	}

	/**
	 * Deletes the key values of the objects listed in the text.
	 */
	public RequestStatus deleteKeys(String objectTypeId, String objectIds) {
		return deleteKeys(objectTypeId, parseIds(objectIds));
	}

	public RequestStatus deleteKeys(String objectTypeId, List<String> objectIds) {
		return deleteRows(Q + "deletekeyvaluesbyobject", objectTypeId, objectIds, null, false);
	}

	/**
	 * Deletes the key value rows by their KV_IDs, listed in the text.
	 */
	public boolean deleteAllSelectedRows(String keyValueIds) {
		return deleteRows(Q + "deletekeyvaluesbyid", null, parseIds(keyValueIds), null, false).isRequestSuccess();
	}

	/**
	 * For example, "[1, 2, x]" gives ["1", "2"], and null or "" gives an empty list.
	 */
	static List<String> parseIds(String ids) {
		List<String> list = new ArrayList<>();
		if (ids != null) {
			for (String id : ids.replace("[", "").replace("]", "").split(",")) {
				String trimmed = id.trim();
				if (trimmed.matches("-?\\d+")) {
					list.add(trimmed);
				}
			}
		}
		return list;
	}

	private static RequestStatus deleteRows(String key, String objectTypeId, List<String> ids, Connection con, boolean isJoinTxn) {
		RequestStatus status = new RequestStatus();
		// With no ids, the call succeeds without taking a connection.
		if (ids == null || ids.isEmpty()) {
			status.setRequestSuccess(true);
			return status;
		}
		PreparedStatement ps = null;
		try {
			// The caller's connection is used only when a transaction is joined and one was given.
			// Otherwise a pooled one is taken and isJoinTxn is reset, so finally returns it.
			if (!(isJoinTxn && con != null)) {
				con = ADSConnectionPool.getConnection();
				isJoinTxn = false;
			}
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (String id : ids) {
				// The id is parameter 1, and the object type id is parameter 2 when given.
				// deletekeyvaluesbyid takes only the id. A non-numeric object type id fails the
				// whole call before the batch runs.
				ps.setInt(1, Integer.parseInt(id.trim()));
				if (objectTypeId != null) {
					ps.setInt(2, Integer.parseInt(objectTypeId.trim()));
				}
				ps.addBatch();
			}
			ps.executeBatch();
			status.setRequestSuccess(true);
			status.setStatusMessage("Key values deleted successfully");
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in deleting key values", e);
			status.setStatusMessage("EXCEPTION");
		} finally {
			// The statement is always released. The connection is released only when this method
			// took it from the pool.
			ADSConnectionPool.release(ps);
			if (!isJoinTxn) {
				ADSConnectionPool.release(con);
			}
		}
		return status;
	}
}
