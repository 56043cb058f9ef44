package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.forms.SDIClassificationForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.cs.cmm.admin.systables.form.Environment;
import com.quarazo.mindmap.form.MindMapObject;
import com.quarazo.sdi.model.SDIAssociation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The sensitive-data (SDI) classifications of SM_CLASSIFICATION_SDI: the masters the screens,
 * importers and the SDI flagging read, add, edit and remove (together with their assignments,
 * SDI_ASSOCIATIONS); the classifications of metadata columns found by name or lineage key, with
 * their counts per classification; and the bulk classification of metadata objects with
 * statements the SDI updater resolves (SensitiveDataIndicatorUpdater.resolveSelectKey ...).
 */
public class SdiClassificationDao {

	private static final Logger logger = LogManager.getLogger(SdiClassificationDao.class);

	private static final String Q = "com.security.sdiclassificationdao.";

	private final UserDetails userDetails;

	public SdiClassificationDao() {
		this(null);
	}

	public SdiClassificationDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** All classifications as id to name, in id order (the MastersBag cache). */
	public Map<String, String> getSdiClassifications() {
		Map<String, String> classifications = new LinkedHashMap<>();
		for (SDIAssociation classification : load(Q + "all")) {
			classifications.put(String.valueOf(classification.getSdiClassId()), classification.getSdiClassName());
		}
		return classifications;
	}

	/** All classifications as id to name, ordered by name (the options of a selection list). */
	public Map<String, String> getSdiClassificationOptions() {
		Map<String, String> options = new LinkedHashMap<>();
		for (SDIAssociation classification : load(Q + "allbyname")) {
			options.put(String.valueOf(classification.getSdiClassId()), classification.getSdiClassName());
		}
		return options;
	}

	/** All classifications keyed by id, with description and colour. */
	public Map<String, SDIAssociation> getAllClassifications() {
		Map<String, SDIAssociation> classifications = new LinkedHashMap<>();
		for (SDIAssociation classification : load(Q + "allbyname")) {
			classifications.put(String.valueOf(classification.getSdiClassId()), classification);
		}
		return classifications;
	}

	public static List<SDIAssociation> getAllSdiClassifications() {
		return load(Q + "allbyname");
	}

	/** Classification name to its colour, for painting SDI chips. */
	public static JSONObject getSdiClassificationJson() {
		JSONObject colours = new JSONObject();
		for (SDIAssociation classification : load(Q + "all")) {
			colours.put(classification.getSdiClassName(), StringUtils.defaultString(classification.getSdiColor()));
		}
		return colours;
	}

	/** The classification with this id as JSON (id, name, description, color), "" when unknown. */
	public static String lookupSdiClassification(String id) {
		for (SDIAssociation classification : load(Q + "all")) {
			if (String.valueOf(classification.getSdiClassId()).equals(StringUtils.trim(id))) {
				return new JSONObject().put("id", classification.getSdiClassId())
						.put("name", classification.getSdiClassName())
						.put("description", StringUtils.defaultString(classification.getSdiDescription()))
						.put("color", StringUtils.defaultString(classification.getSdiColor())).toString();
			}
		}
		return "";
	}

	/** Removes the classification and every assignment of it to an object. */
	public static RequestStatus deleteSdiClassification(String rowId) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			int classId = Integer.parseInt(rowId.trim());
			for (String key : new String[] { "deleteassociations", "delete" }) {
				try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + key)) {
					ps.setInt(1, classId);
					ps.executeUpdate();
				}
			}
			con.commit();
			return new RequestStatus(true, "SDI Classification deleted");
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception occured in deleteSdiClassification method", e);
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException ex) {
				logger.error("Rollback failed", ex);
			}
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * Ids of the classifications named in the entries ("sdiClassName"), adding the ones that do not
	 * exist yet under this DAO's user.
	 */
	public Map<String, String> resolveClassIds(JSONArray classes) {
		Map<String, String> ids = new LinkedHashMap<>();
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			for (int i = 0; i < classes.length(); i++) {
				String name = classes.getJSONObject(i).optString("sdiClassName");
				if (StringUtils.isNotBlank(name)) {
					ids.put(name, String.valueOf(resolveClassificationId(con, name,
							userDetails == null ? null : userDetails.getUserId())));
				}
			}
		} catch (SQLException e) {
			logger.error("Exception occured in resolveClassIds method", e);
		} finally {
			ADSConnectionPool.release(con);
		}
		return ids;
	}

	/** Id of the classification with this name (trimmed, ignoring case); a new one is added when none exists. */
	public static int resolveClassificationId(Connection con, String name, String userId) throws SQLException {
		String className = name.trim();
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "idbyname")) {
			ps.setString(1, className);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					return rs.getInt(1);
				}
			}
		}
		try (PreparedStatement ps = con.prepareStatement(SqlQueryLoader.getQuery(Q + "insert"), Statement.RETURN_GENERATED_KEYS)) {
			ps.setString(1, className);
			ps.setString(2, userId);
			ps.setString(3, userId);
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				keys.next();
				return keys.getInt(1);
			}
		}
	}

	/**
	 * Adds the classification of the form under this user. A blank name or a name another
	 * classification has (ignoring case) is refused with status -101; a failed insert gives -100
	 * "Create failed!".
	 */
	public static RequestStatus saveSdiClassification(SDIClassificationForm form, String userId) {
		return storeClassification(form, userId, false);
	}

	/**
	 * Saves name, description and colour of the classification with the form's id, under the same
	 * name rules as {@link #saveSdiClassification}; a failed or missed update gives -99 "Update
	 * failed!".
	 */
	public static RequestStatus updateSdiClassification(SDIClassificationForm form, String userId) {
		return storeClassification(form, userId, true);
	}

	private static RequestStatus storeClassification(SDIClassificationForm form, String userId, boolean update) {
		String name = StringUtils.trimToEmpty(form.getSdiClassificationName());
		if (name.isEmpty()) {
			return failure(-101, "SDI Classification name is required");
		}
		int classId = update ? ApplicationUtil.parseInt(StringUtils.trim(form.getSdiClassificationId())) : 0;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "idbyname");
			ps.setString(1, name);
			rs = ps.executeQuery();
			if (rs.next() && rs.getInt(1) != classId) {
				return failure(-101, "SDI Classification " + name + " already exists");
			}
			ADSConnectionPool.release(rs, ps);
			rs = null;
			ps = SqlQueryLoader.prepareStatement(con, Q + (update ? "update" : "insertclassification"));
			ps.setString(1, name);
			ps.setString(2, StringUtils.trimToEmpty(form.getSdiClassificationDesc()));
			ps.setString(3, StringUtils.trimToEmpty(form.getSdiClassificationColor()));
			ps.setString(4, userId);
			if (update) {
				ps.setInt(5, classId);
			} else {
				ps.setString(5, userId);
			}
			if (ps.executeUpdate() > 0) {
				return new RequestStatus(true, update ? "SDI Classification updated" : "SDI Classification added");
			}
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception occured in storing the SDI classification " + name, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return update ? failure(-99, "Update failed!") : failure(-100, "Create failed!");
	}

	private static RequestStatus failure(int number, String message) {
		RequestStatus status = new RequestStatus(false, message);
		status.setStatusNumber(number);
		return status;
	}

	/** All classifications keyed by id, ordered by name (the SDI chips of the bulk update). */
	public Map<Integer, SDIAssociation> getSdiAssociations() {
		Map<Integer, SDIAssociation> classifications = new LinkedHashMap<>();
		for (SDIAssociation classification : load(Q + "allbyname")) {
			classifications.put(classification.getSdiClassId(), classification);
		}
		return classifications;
	}

	/**
	 * The active environments of all systems, by system and environment name, for the metadata
	 * grid of the classification screen ("AdditionalData" of the params only chooses the grid
	 * columns).
	 */
	public List<Environment> findEnvironments(HashMap<String, Object> params) {
		List<Environment> environments = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "activeenvironments");
			rs = ps.executeQuery();
			while (rs.next()) {
				Environment environment = new Environment();
				environment.setSerialNo(environments.size() + 1);
				environment.setEnvironmentId(rs.getInt("SCE_ID"));
				environment.setEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
				environment.setDescription(StringUtils.defaultString(rs.getString("SYSTEM_ENV_DESC")));
				environment.setSysId(rs.getInt("SYSTEM_ID"));
				environment.setSysName(rs.getString("SYSTEM_NAME"));
				environment.setSysEnvId(rs.getInt("SCE_ID"));
				environment.setSysEnvName(rs.getString("SYSTEM_ENV_NAME"));
				environment.setValidSysEnvDetails(true);
				environments.add(environment);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in findEnvironments method", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return environments;
	}

	/**
	 * The classifications of the column with these names (system, environment and column ignoring
	 * case; the active environment) as one association: object id the column id, names joined by
	 * ",", the first description and colour. A column without classifications gives an association
	 * with an empty name; null when there is no such column.
	 */
	public SDIAssociation findSdiAssociation(String systemName, String environmentName, String tableName, String columnName) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			List<Map<String, String>> columns = findColumns(con, List.<String[]>of(new String[] { systemName, environmentName, tableName, columnName }));
			if (columns.isEmpty()) {
				return null;
			}
			int columnId = Integer.parseInt(columns.get(0).get("STCM_ID"));
			return combine(columnId, columnTypeId(), readAssociations(con, columnId, columnTypeId()));
		} catch (SQLException e) {
			logger.error("Exception occured in findSdiAssociation method", e);
			return null;
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * The classifications of an object of the named object type (AMM_OBJECT_TYPES; for
	 * "CUSTOM_OBJECT" the type of the custom object) as one association, as in
	 * {@link #findSdiAssociation}; null when the type is unknown or the object has none.
	 */
	public SDIAssociation findSdiAssociationByObject(int objectId, String objectTypeName) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			int objectTypeId;
			if ("CUSTOM_OBJECT".equals(objectTypeName)) {
				ps = SqlQueryLoader.prepareStatement(con, Q + "customobjecttype");
				ps.setInt(1, objectId);
				rs = ps.executeQuery();
				if (!rs.next()) {
					return null;
				}
				objectTypeId = rs.getInt(1);
			} else {
				String typeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeName);
				if (typeId == null || "-1".equals(typeId)) {
					return null;
				}
				objectTypeId = ApplicationUtil.parseInt(typeId);
			}
			List<SDIAssociation> associations = readAssociations(con, objectId, objectTypeId);
			return associations.isEmpty() ? null : combine(objectId, objectTypeId, associations);
		} catch (SQLException e) {
			logger.error("Exception occured in findSdiAssociationByObject method", e);
			return null;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	/**
	 * The metadata columns of the lineage (params "lineageKeysSet": the column keys
	 * SYSTEM#@#ENVIRONMENT#@#TABLE#@#COLUMN joined by "`", else the single "lineageKey") with their
	 * classifications, kept when every filter value (objectName, objectPath, sdiClassName,
	 * sdiDescription, objectLogicalName, objectExpandedLogicalName, businessComments,
	 * businessDefinition) occurs in the field, ignoring case. The page from "posStart" (0 based) of
	 * "pageSize" rows (all when 0), numbered from 1; with countOnly a list holding only the count of
	 * matching columns.
	 */
	public List searchSdiAssociations(Map<String, Object> params, Optional<? extends Map<String, ?>> filters, boolean countOnly) {
		List<MindMapObject> columns = lineageColumns(params.get("lineageKeysSet"), params.get("lineageKey"), filters);
		if (countOnly) {
			return new ArrayList<>(List.of(columns.size()));
		}
		int posStart = Math.max(0, ApplicationUtil.parseInt(params.get("posStart")));
		int pageSize = ApplicationUtil.parseInt(params.get("pageSize"));
		int end = pageSize > 0 ? Math.min(columns.size(), posStart + pageSize) : columns.size();
		return posStart >= end ? new ArrayList<>() : new ArrayList<>(columns.subList(posStart, end));
	}

	/**
	 * The number of lineage columns (as in {@link #searchSdiAssociations}, keys from the request's
	 * "lineageKeysSet" or "lineageKey") per classification: objectName (classification name),
	 * objectCount, color and objectType SM_COLUMN, ordered by name.
	 */
	public JSONArray getSdiStats(JSONObject request, Optional<? extends Map<String, ?>> filters) {
		Map<String, JSONObject> stats = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (MindMapObject column : lineageColumns(request.opt("lineageKeysSet"), request.opt("lineageKey"), filters)) {
			for (SDIAssociation association : column.getSdiAssociationsList()) {
				JSONObject stat = stats.computeIfAbsent(association.getSdiClassName(), name -> new JSONObject()
						.put("objectName", name).put("objectCount", 0).put("objectType", "SM_COLUMN")
						.put("color", StringUtils.defaultString(association.getSdiColor())));
				stat.put("objectCount", stat.getInt("objectCount") + 1);
			}
		}
		return new JSONArray(stats.values());
	}

	private List<MindMapObject> lineageColumns(Object keysSet, Object singleKey, Optional<? extends Map<String, ?>> filters) {
		String keys = keysSet == null || StringUtils.isBlank(String.valueOf(keysSet))
				? StringUtils.strip(String.valueOf(singleKey == null ? "" : singleKey), "'")
				: String.valueOf(keysSet);
		List<String[]> names = new ArrayList<>();
		for (String key : new LinkedHashSet<>(List.of(keys.split("`")))) {
			String[] parts = key.split(Pattern.quote(ApplicationConstants.LINEAGE_DELIMITER), -1);
			if (parts.length == 4) {
				names.add(parts);
			}
		}
		List<MindMapObject> result = new ArrayList<>();
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			int typeId = columnTypeId();
			for (Map<String, String> row : findColumns(con, names)) {
				int columnId = Integer.parseInt(row.get("STCM_ID"));
				MindMapObject column = new MindMapObject(columnId, typeId, row.get("COLUMN_NAME"),
						String.join("`", row.get("SYSTEM_NAME"), row.get("SYSTEM_ENV_NAME"), row.get("TABLE_NAME")), "SM_COLUMN",
						"Column", null, readAssociations(con, columnId, typeId), result.size() + 1,
						StringUtils.defaultString(row.get("LOGICAL_COLUMN_NAME")), StringUtils.defaultString(row.get("EXPANDED_LOGICAL_NAME")),
						StringUtils.defaultString(row.get("COL_DEF")), StringUtils.defaultString(row.get("COLUMN_COMMENTS")));
				if (matches(column, filters)) {
					column.setRowCount(result.size() + 1);
					result.add(column);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception occured in reading the SDI of lineage columns", e);
		} finally {
			ADSConnectionPool.release(con);
		}
		return result;
	}

	private static boolean matches(MindMapObject column, Optional<? extends Map<String, ?>> filters) {
		if (filters == null || filters.isEmpty()) {
			return true;
		}
		for (Map.Entry<String, ?> filter : filters.get().entrySet()) {
			String value = filter.getValue() == null ? "" : String.valueOf(filter.getValue()).trim();
			if (value.isEmpty()) {
				continue;
			}
			String field;
			switch (filter.getKey()) {
			case "objectName":
				field = column.getObjectName();
				break;
			case "objectPath":
				field = column.getObjectPath();
				break;
			case "objectLogicalName":
				field = column.getObjectLogicalName();
				break;
			case "objectExpandedLogicalName":
				field = column.getObjectExpandedLogicalName();
				break;
			case "businessComments":
				field = column.getBusinessComments();
				break;
			case "businessDefinition":
				field = column.getBusinessDefinition();
				break;
			case "sdiClassName":
				field = column.getSdiAssociationsList().stream().map(SDIAssociation::getSdiClassName).reduce("", (a, b) -> a + "," + b);
				break;
			case "sdiDescription":
				field = column.getSdiAssociationsList().stream().map(SDIAssociation::getSdiDescription).reduce("", (a, b) -> a + "," + b);
				break;
			default:
				continue;
			}
			if (!StringUtils.containsIgnoreCase(field, value)) {
				return false;
			}
		}
		return true;
	}

	/** The valid columns of active environments with these system, environment, table and column names. */
	private static List<Map<String, String>> findColumns(Connection con, List<String[]> names) throws SQLException {
		List<Map<String, String>> columns = new ArrayList<>();
		Set<String> seen = new LinkedHashSet<>();
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "columnbynames")) {
			for (String[] name : names) {
				for (int i = 0; i < 4; i++) {
					ps.setString(i + 1, StringUtils.trimToEmpty(name[i]));
				}
				try (ResultSet rs = ps.executeQuery()) {
					ResultSetMetaData meta = rs.getMetaData();
					while (rs.next()) {
						if (seen.add(rs.getString("STCM_ID"))) {
							Map<String, String> row = new HashMap<>();
							for (int c = 1; c <= meta.getColumnCount(); c++) {
								row.put(meta.getColumnLabel(c).toUpperCase(Locale.ENGLISH), rs.getString(c));
							}
							columns.add(row);
						}
					}
				}
			}
		}
		return columns;
	}

	/** The classifications of one object, by name, with description and colour. */
	private static List<SDIAssociation> readAssociations(Connection con, int objectId, int objectTypeId) throws SQLException {
		List<SDIAssociation> associations = new ArrayList<>();
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "objectassociations")) {
			ps.setInt(1, objectId);
			ps.setInt(2, objectTypeId);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					SDIAssociation association = new SDIAssociation(rs.getInt("SDI_CLASS_ID"), rs.getString("SDI_CLASS_NAME"),
							StringUtils.defaultString(rs.getString("SDI_DESCRIPTION")));
					association.setObjectId(objectId);
					association.setObjectTypeId(objectTypeId);
					association.setSdiColor(rs.getString("SDI_CLASS_COLOR"));
					associations.add(association);
				}
			}
		}
		return associations;
	}

	private static SDIAssociation combine(int objectId, int objectTypeId, List<SDIAssociation> associations) {
		SDIAssociation combined = new SDIAssociation();
		combined.setObjectId(objectId);
		combined.setObjectTypeId(objectTypeId);
		if (!associations.isEmpty()) {
			SDIAssociation first = associations.get(0);
			combined.setSdiClassId(first.getSdiClassId());
			combined.setSdiColor(first.getSdiColor());
			combined.setSdiClassName(String.join(",", associations.stream().map(SDIAssociation::getSdiClassName).toList()));
			combined.setSdiDescription(associations.stream().map(SDIAssociation::getSdiDescription)
					.filter(StringUtils::isNotEmpty).findFirst().orElse(""));
		}
		return combined;
	}

	private static int columnTypeId() {
		return ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID);
	}

	// ------------------------------------------------------------------ classifying objects in bulk

	/**
	 * The table ids (STM_ID) and column ids (STCM_ID) the statement selects for these ids (bound as
	 * one comma-joined text) and, when given, the schema names (comma-joined, bound next). Both
	 * keys are always present; a column the statement does not select gives an empty set.
	 */
	public static Map<String, Set<Integer>> queryClassificationIds(String selectQuery, List<Integer> objectIds, String schemaName) {
		Map<String, Set<Integer>> ids = new HashMap<>();
		ids.put("STM_ID", new LinkedHashSet<>());
		ids.put("STCM_ID", new LinkedHashSet<>());
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(selectQuery);
			int index = 0;
			ps.setString(++index, StringUtils.join(objectIds, ","));
			if (StringUtils.isNotEmpty(schemaName)) {
				ps.setString(++index, schemaName);
			}
			rs = ps.executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			Set<String> labels = new LinkedHashSet<>();
			for (int c = 1; c <= meta.getColumnCount(); c++) {
				labels.add(meta.getColumnLabel(c).toUpperCase(Locale.ENGLISH));
			}
			while (rs.next()) {
				for (Map.Entry<String, Set<Integer>> entry : ids.entrySet()) {
					if (labels.contains(entry.getKey()) && rs.getObject(entry.getKey()) != null) {
						entry.getValue().add(rs.getInt(entry.getKey()));
					}
				}
			}
		} catch (SQLException e) {
			logger.error("Exception occured in queryClassificationIds method", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return ids;
	}

	/** The same selection as {@link #queryClassificationIds}, for the tag updates of columns. */
	public static Map<String, Set<Integer>> queryClassifications(String selectQuery, List<Integer> objectIds, String schemaName) {
		return queryClassificationIds(selectQuery, objectIds, schemaName);
	}

	/**
	 * Clears the classifications of the selected objects before the indicator's classifications are
	 * added to them; see {@link #updateSdiFlagsFromJson}.
	 */
	public RequestStatus saveClassifications(List<Integer> objectIds, JSONObject indicator, Connection con, UserDetails user,
			String objectType, String objectTypeId, String deleteSql) {
		return clearClassifications(objectIds, indicator, con, deleteSql);
	}

	/**
	 * First step of classifying objects: runs the delete statement for the ids (comma-joined, in
	 * parts of 2000) and, when the JSON's "schemaName" is not empty, the schema names, so that the
	 * objects' classifications are replaced. With the option (JSON "selectClassification", else
	 * "updateOption") UNCLASSIFIED only unclassified objects are classified, so nothing is cleared.
	 * Runs on the caller's connection and transaction.
	 */
	public RequestStatus updateSdiFlagsFromJson(List<Integer> objectIds, JSONObject json, Connection con, UserDetails user,
			String objectType, String objectTypeId, String deleteSql) {
		return clearClassifications(objectIds, json, con, deleteSql);
	}

	private static RequestStatus clearClassifications(List<Integer> objectIds, JSONObject json, Connection con, String deleteSql) {
		if (objectIds == null || objectIds.isEmpty() || "UNCLASSIFIED".equals(updateOption(json))) {
			return new RequestStatus(true, "No classifications to clear");
		}
		if (StringUtils.isBlank(deleteSql)) {
			return failure(-99, "Update failed!");
		}
		String schemaName = json.optString("schemaName", "");
		try (PreparedStatement ps = con.prepareStatement(deleteSql)) {
			for (int start = 0; start < objectIds.size(); start += 2000) {
				int index = 0;
				ps.setString(++index, StringUtils.join(objectIds.subList(start, Math.min(objectIds.size(), start + 2000)), ","));
				if (StringUtils.isNotEmpty(schemaName)) {
					ps.setString(++index, schemaName);
				}
				ps.addBatch();
			}
			ps.executeBatch();
			return new RequestStatus(true, "Classifications cleared");
		} catch (SQLException e) {
			logger.error("Exception occured in clearing the classifications of objects", e);
			return failure(-99, "Update failed!");
		}
	}

	/**
	 * Second step of classifying objects: for every classification of the JSON's
	 * "sdiAssociationsList" (sdiClassId, sdiDescription) runs the insert statement with object type
	 * id, classification id, description, then (except for systems, SM_SYSTEM) the master
	 * permission (1/0), the JSON's "bgCatalogId", ADS user type, user id, security role type, user
	 * id, then the ids (comma-joined, in parts of 2000) and the schema names when the JSON's
	 * "schemaName" is not empty. Then the flag statement sets the SDI flag of the objects: "Y" with
	 * classifications, "N" without, bound before the ids (and schema names). Runs on the caller's
	 * connection and transaction.
	 */
	public RequestStatus updateSdiFlagsFromJsonWithKeys(List<Integer> objectIds, JSONObject json, Connection con, UserDetails user,
			String objectType, String objectTypeId, String insertSql, String flagSql) {
		if (objectIds == null || objectIds.isEmpty()) {
			return new RequestStatus(true, "No objects to classify");
		}
		if (StringUtils.isBlank(insertSql) || StringUtils.isBlank(flagSql)) {
			return failure(-99, "Update failed!");
		}
		String schemaName = json.optString("schemaName", "");
		JSONArray associations = json.optJSONArray("sdiAssociationsList");
		int count = associations == null ? 0 : associations.length();
		List<String> idParts = new ArrayList<>();
		for (int start = 0; start < objectIds.size(); start += 2000) {
			idParts.add(StringUtils.join(objectIds.subList(start, Math.min(objectIds.size(), start + 2000)), ","));
		}
		try {
			if (count > 0) {
				boolean master = AppSecurity.isPermitted("com.ads.master", user);
				try (PreparedStatement ps = con.prepareStatement(insertSql)) {
					for (String ids : idParts) {
						for (int i = 0; i < count; i++) {
							JSONObject association = associations.getJSONObject(i);
							int index = 0;
							ps.setString(++index, objectTypeId);
							ps.setInt(++index, ApplicationUtil.parseInt(association.opt("sdiClassId")));
							ps.setString(++index, StringUtils.trimToEmpty(association.optString("sdiDescription")));
							if (!"SM_SYSTEM".equalsIgnoreCase(objectType)) {
								ps.setInt(++index, master ? 1 : 0);
								ps.setString(++index, json.optString("bgCatalogId", null));
								ps.setString(++index, AMMObjectTypes.ADS_USER_ID);
								ps.setString(++index, user.getUserId());
								ps.setString(++index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
								ps.setString(++index, user.getUserId());
							}
							ps.setString(++index, ids);
							if (StringUtils.isNotEmpty(schemaName)) {
								ps.setString(++index, schemaName);
							}
							ps.addBatch();
						}
					}
					ps.executeBatch();
				}
			}
			try (PreparedStatement ps = con.prepareStatement(flagSql)) {
				for (String ids : idParts) {
					int index = 0;
					ps.setString(++index, count > 0 ? "Y" : "N");
					ps.setString(++index, ids);
					if (StringUtils.isNotEmpty(schemaName)) {
						ps.setString(++index, schemaName);
					}
					ps.addBatch();
				}
				ps.executeBatch();
			}
			RequestStatus status = new RequestStatus(true, "Sensitive data indicator updated successfully");
			status.setStatusNumber(1);
			return status;
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception occured in classifying " + objectType + " objects", e);
			return failure(-99, "Update failed!");
		}
	}

	private static String updateOption(JSONObject json) {
		return json.optString("selectClassification", json.optString("updateOption", "CLASSIFIED_UNCLASSIFIED"));
	}

	private static List<SDIAssociation> load(String key) {
		List<SDIAssociation> classifications = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			rs = ps.executeQuery();
			while (rs.next()) {
				SDIAssociation classification = new SDIAssociation(rs.getInt("SDI_CLASS_ID"), rs.getString("SDI_CLASS_NAME"),
						rs.getString("SDI_CLASS_DESC"));
				classification.setSdiColor(rs.getString("SDI_CLASS_COLOR"));
				classifications.add(classification);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in loading SDI classifications", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return classifications;
	}
}
