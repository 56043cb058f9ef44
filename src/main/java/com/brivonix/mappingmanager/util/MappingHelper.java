package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants.LineageType;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.LineageDataService;
import com.security.SqlQueryLoader;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mapping manager operations shared by the screens, jobs and services: creating a mapping,
 * looking up project and subject names, lineage keys of a column, the mail and language texts kept
 * in the repository, and the cleanup of archived mapping versions.
 */
public class MappingHelper {

	private static final Logger logger = LogManager.getLogger(MappingHelper.class);

	/**
	 * Prefix of this class's named queries in SqlQueryLoader; the suffix picks the query, as in Q
	 * + "archivedmaps".
	 */
	private static final String Q = "com.brivonix.mappingmanager.util.mappinghelper.";

	/** App preference holding the cleanup settings as JSON: {"versionCount": archived versions kept per mapping}. */
	static final String MAP_CLEANUP_PROPS = "MAP_CLEANUP_PROPS";

	/**
	 * Null when built with the no-argument constructor; only used to name the user in the cleanup
	 * log line.
	 */
	private final UserDetails userDetails;

	public MappingHelper() {
		this(null);
	}

	public MappingHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Deletes archived versions of mappings (with their rows) beyond the versionCount of the
	 * MAP_CLEANUP_PROPS preference: per mapping (project, subject and name) the newest archived
	 * versions are kept. Fails without deleting when the preference is not set.
	 */
	public RequestStatus cleanupArchivedMaps() {
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			int versionCount = versionCountToKeep(connection);
			// Negative means the preference is missing, blank, not a whole number, or itself
			// negative; nothing has been deleted yet. A versionCount of 0 deletes every archived
			// version.
			if (versionCount < 0) {
				return new RequestStatus<>(false, "Mapping cleanup settings (" + MAP_CLEANUP_PROPS + " versionCount) are not configured");
			}
			// All ids are gathered and the result set is closed before any delete runs on the same
			// connection.
			List<Integer> doomed = new ArrayList<>();
			try (PreparedStatement statement = SqlQueryLoader.prepareStatement(connection, Q + "archivedmaps");
					ResultSet rs = statement.executeQuery()) {
				String currentKey = null;
				int kept = 0;
				// The grouping only works if the archivedmaps query returns the rows of one
				// mapping next to each other. The first versionCount rows of each group are the
				// ones kept, so the query's order decides which versions survive.
				while (rs.next()) {
					// The backtick keeps the parts apart: project 1 with subject 23 gives
					// "1`23`name", and project 12 with subject 3 gives "12`3`name".
					String key = rs.getInt("PROJECT_ID") + "`" + rs.getInt("SUBJECT_ID") + "`" + rs.getString("MAP_NAME");
					if (!key.equals(currentKey)) {
						currentKey = key;
						kept = 0;
					}
					// With versionCount 2 and a group read as versions 5, 4, 3, versions 5 and 4
					// are kept and 3 is deleted.
					if (kept < versionCount) {
						kept++;
					}
					else {
						doomed.add(rs.getInt("MAP_ID"));
					}
				}
			}
			// Auto-commit is turned off only now, so every delete commits or rolls back together.
			// Earlier failures need no rollback.
			connection.setAutoCommit(false);
			for (Integer mapId : doomed) {
				// A map's specification rows are deleted before the map row itself.
				for (String key : new String[] { "com.security.automappingdao.deletemapspecsofmap", "com.security.automappingdao.deletemap" }) {
					try (PreparedStatement statement = SqlQueryLoader.prepareStatement(connection, key)) {
						statement.setInt(1, mapId);
						statement.executeUpdate();
					}
				}
			}
			connection.commit();
			logger.info("{} archived mapping versions deleted{}", doomed.size(), userDetails == null ? "" : " for " + userDetails.getUserId());
			return new RequestStatus<>(true, doomed.size() + " archived mapping versions deleted");
		}
		catch (SQLException | RuntimeException e) {
			logger.error("Exception occured in cleanupArchivedMaps", e);
			try {
				// Auto-commit is off only once deleting has begun, so this skips the rollback for
				// failures while reading.
				if (connection != null && !connection.getAutoCommit()) {
					connection.rollback();
				}
			}
			catch (SQLException ex) {
				logger.error("Exception occured while rolling back cleanupArchivedMaps", ex);
			}
			return new RequestStatus<>(false, e.getMessage());
		}
		finally {
			ADSConnectionPool.release(connection);
		}
	}

	private static int versionCountToKeep(Connection connection) throws SQLException {
		try (PreparedStatement statement = SqlQueryLoader.prepareStatement(connection, Q + "apppreference")) {
			statement.setString(1, MAP_CLEANUP_PROPS);
			try (ResultSet rs = statement.executeQuery()) {
				// A missing row or a blank value counts as not configured.
				if (!rs.next() || StringUtils.isBlank(rs.getString(1))) {
					return -1;
				}
				// A malformed JSON text throws a JSONException, which the caller reports as a
				// failure. An absent key gives null, which becomes "null" and fails to parse. Both
				// 3 and "3" are accepted; 3.5 is not.
				Object count = new JSONObject(rs.getString(1)).opt("versionCount");
				try {
					return Integer.parseInt(String.valueOf(count).trim());
				}
				catch (NumberFormatException e) {
					return -1;
				}
			}
		}
	}

	/**
	 * Keys of the columns in the lineage of the column given by its key parts (system,
	 * environment, table, column), within the selected projects (all when blank).
	 */
	public static Set<String> getLineageKeys(LineageType lineageType, String projectIds, String[] keyParts) {
		// The service always gets four parts. A null array or a short one is padded with "", and
		// parts beyond the fourth are ignored.
		String[] parts = new String[4];
		for (int i = 0; i < parts.length; i++) {
			parts[i] = keyParts != null && i < keyParts.length ? keyParts[i] : "";
		}
		return LineageDataService.getColumnLevelLineageKeys(lineageType, parts[0], parts[1], parts[2], parts[3], projectIds);
	}

	/**
	 * The mail texts (subjects and message templates by key) kept in the repository; empty when
	 * they cannot be read.
	 */
	public static Properties loadEmailProperties() {
		Properties properties = new Properties();
		Connection connection = null;
		Statement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = connection.createStatement();
			rs = SqlQueryLoader.executeNamedQuery(statement, Q + "emailproperties");
			while (rs.next()) {
				// Null values are skipped because Properties, being a Hashtable, rejects null
				// values.
				if (rs.getString("PROPERTY_VALUE") != null) {
					properties.setProperty(rs.getString("PROPERTY_KEY"), rs.getString("PROPERTY_VALUE"));
				}
			}
		}
		catch (SQLException e) {
			logger.error("Exception occured in loadEmailProperties", e);
		}
		finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return properties;
	}

	/**
	 * Language texts edited in the application: for each key, the text per language name (as in
	 * Language_Preferences.yml, e.g. "English_en_US"), empty for a language not edited.
	 */
	public static HashMap<String, HashMap> getLanguagePropertiesFromDb() {
		// The values are raw because each one is the HashMap<String, String> made by emptyTexts,
		// hence the unchecked cast below.
		HashMap<String, HashMap> languageProperties = new HashMap<>();
		Connection connection = null;
		Statement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = connection.createStatement();
			rs = SqlQueryLoader.executeNamedQuery(statement, Q + "languageproperties");
			while (rs.next()) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> texts = languageProperties.computeIfAbsent(rs.getString("PROPERTY_KEY"), k -> emptyTexts());
				// A null PROPERTY_VALUE is stored as null, replacing the seeded "". A
				// LANGUAGE_NAME outside the seeded list is added as an extra entry.
				texts.put(rs.getString("LANGUAGE_NAME"), rs.getString("PROPERTY_VALUE"));
			}
		}
		catch (SQLException e) {
			logger.error("Exception occured in getLanguagePropertiesFromDb", e);
		}
		finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return languageProperties;
	}

	/** Every language and the description, empty: LanguageUtil merges all of them. */
	private static HashMap<String, String> emptyTexts() {
		HashMap<String, String> texts = new HashMap<>();
		// These names are matched exactly against LANGUAGE_NAME values, so they must stay spelled
		// as stored.
		for (String name : new String[] { "English_en_US", "Chinese_zv", "French_fr", "German_de", "Hebrew_he", "Portugese_pt",
				"Russian_ru", "Spanish_es", "KEY_DESCRIPTION" }) {
			texts.put(name, "");
		}
		return texts;
	}

	/**
	 * The id that stands for the mapping across its versions: the first (lowest) id of the
	 * mappings of the project with the same subject and name. The given id when none is found.
	 */
	public String getUniqueMappingId(String mappingId, String projectId) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, Q + "uniquemappingid");
			// A null or non-numeric id is caught below and the given mappingId is returned
			// unchanged.
			statement.setInt(1, Integer.parseInt(mappingId.trim()));
			statement.setInt(2, Integer.parseInt(projectId.trim()));
			rs = statement.executeQuery();
			// getInt returns 0 for SQL NULL, so the null check keeps 0 from being returned as an
			// id.
			if (rs.next() && rs.getObject("UNIQUE_MAP_ID") != null) {
				return String.valueOf(rs.getInt("UNIQUE_MAP_ID"));
			}
		}
		catch (SQLException | NumberFormatException | NullPointerException e) {
			logger.error("Exception occured in getUniqueMappingId", e);
		}
		finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return mappingId;
	}

	/**
	 * The project's name, or null when there is no such project.
	 */
	public String getProjectName(String projectId) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, Q + "projectname");
			statement.setInt(1, Integer.parseInt(projectId.trim()));
			rs = statement.executeQuery();
			return rs.next() ? rs.getString("PROJ_NAME") : null;
		}
		catch (SQLException | NumberFormatException | NullPointerException e) {
			logger.error("Exception occured in getProjectName", e);
			return null;
		}
		finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
	}

	/**
	 * The workflow id under which the mapping is assigned to the workflow, as text; empty when the
	 * mapping has no assignment to it.
	 */
	public String getAssignmentWorkflowId(String mappingId, String workflowId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, Q + "assignmentworkflowid");
			statement.setInt(1, Integer.parseInt(mappingId.trim()));
			// The mapping object type id is kept as text and parsed on every call.
			statement.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			statement.setInt(3, Integer.parseInt(workflowId.trim()));
			rs = statement.executeQuery();
			return rs.next() ? String.valueOf(rs.getInt("WF_ID")) : "";
		}
		finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
	}

	/**
	 * The subject with the given id; an empty one when there is no such subject.
	 */
	public static SubjectVo getSubjectById(String subjectId) {
		// When there is no match or an error occurs, the returned subject keeps the defaults of a
		// new SubjectVo. Callers cannot tell an error from a missing subject.
		SubjectVo subject = new SubjectVo();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.security.automappingdao.subjectbyid");
			statement.setInt(1, Integer.parseInt(subjectId.trim()));
			rs = statement.executeQuery();
			if (rs.next()) {
				subject.setSubId(rs.getString("SUBJECT_ID"));
				subject.setProjId(rs.getString("PROJECT_ID"));
				subject.setSubName(rs.getString("SUBJECT_NAME"));
				subject.setParentSubId(rs.getString("PARENT_SUBJECT_ID"));
			}
		}
		catch (SQLException | NumberFormatException | NullPointerException e) {
			logger.error("Exception occured in getSubjectById", e);
		}
		finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return subject;
	}

	/**
	 * Stores a new mapping (its overview) in the project and subject of the value object. On
	 * success the status carries the new mapping id. The version defaults to 1.00.
	 */
	public static RequestStatus createMapping(MappingVo mapping) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet keys = null;
		try {
			// The name is checked before a connection is taken. A null mapping throws a
			// NullPointerException, which is reported as a failure below.
			if (StringUtils.isBlank(mapping.getMappingName())) {
				return new RequestStatus<>(false, "Mapping name is required");
			}
			connection = ADSConnectionPool.getConnection();
			// Naming MAP_ID asks the driver to return the generated id through getGeneratedKeys.
			statement = SqlQueryLoader.prepareStatementWithColumnNames(connection, Q + "insertmap", new String[] { "MAP_ID" });
			// Each ++i fills the next placeholder, so the binding order below must match the
			// insertmap query.
			int i = 0;
			statement.setInt(++i, Integer.parseInt(mapping.getProjId().trim()));
			// A blank subject is stored as -1.
			statement.setInt(++i, StringUtils.isBlank(mapping.getSubjId()) ? -1 : Integer.parseInt(mapping.getSubjId().trim()));
			statement.setString(++i, mapping.getMappingName().trim());
			statement.setString(++i, mapping.getMappingDesc());
			// A blank version is stored as 1. A non-numeric version makes the BigDecimal
			// constructor throw NumberFormatException, so the create fails.
			statement.setBigDecimal(++i, StringUtils.isBlank(mapping.getMappingVersion()) ? BigDecimal.ONE : new BigDecimal(mapping.getMappingVersion().trim()));
			statement.setString(++i, mapping.getVersionLabel());
			statement.setString(++i, mapping.getStatus());
			statement.setString(++i, mapping.getXmlJobRef());
			// Anything other than y or Y, null included, is stored as N.
			statement.setString(++i, "Y".equalsIgnoreCase(mapping.getAutoUpdateSource()) ? "Y" : "N");
			statement.setString(++i, "Y".equalsIgnoreCase(mapping.getAutoUpdateTarget()) ? "Y" : "N");
			statement.setString(++i, mapping.getCreatedBy());
			statement.setString(++i, mapping.getCreatedBy());
			statement.executeUpdate();
			keys = statement.getGeneratedKeys();
			RequestStatus status = new RequestStatus<>(true, "Mapping created");
			// If the driver returns no key, the status still reports success but carries no id.
			if (keys.next()) {
				status.setId(String.valueOf(keys.getInt(1)));
			}
			return status;
		}
		catch (SQLException | NumberFormatException | NullPointerException e) {
			logger.error("Exception occured in createMapping", e);
			return new RequestStatus<>(false, e.getMessage());
		}
		finally {
			ADSConnectionPool.release(keys, statement, connection);
		}
	}

	/**
	 * Moves the mapping into the project, recording who did it.
	 */
	public static RequestStatus linkMappingToProject(String projectId, String mappingId, String userId) {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, Q + "linkmaptoproject");
			statement.setInt(1, Integer.parseInt(projectId.trim()));
			statement.setString(2, userId);
			statement.setInt(3, Integer.parseInt(mappingId.trim()));
			int updated = statement.executeUpdate();
			// No updated row means there is no mapping with that id, and this is reported as a
			// failure.
			return new RequestStatus<>(updated > 0, updated > 0 ? "Mapping linked to project" : "No such mapping " + mappingId);
		}
		catch (SQLException | NumberFormatException | NullPointerException e) {
			logger.error("Exception occured in linkMappingToProject", e);
			return new RequestStatus<>(false, e.getMessage());
		}
		finally {
			ADSConnectionPool.release(statement, connection);
		}
	}

	/**
	 * Business properties of lineage nodes for the lineage export. Each entry of the
	 * backtick-separated list is a node key (system, environment, table, column joined by the
	 * lineage delimiter) followed by the delimiter and the table's display name; level is the
	 * number of key parts below the system (3 for a column). Returns {"lineageData": [...]} with,
	 * per column found in the metadata, its nodeKey, logicalName, expandedLogicalName, sdiFlag and
	 * sdiClassList.
	 */
	public JSONObject getLineageData(String nodeEntries, String level) {
		JSONArray lineageData = new JSONArray();
		// A level of 3, or a missing or unparsable one, gives 4 key parts: system, environment,
		// table, column. Any level below 3 gives fewer than 4 parts, so every entry is skipped.
		int keyParts = ApplicationUtil.parseInt(level, 3) + 1;
		Connection connection = null;
		PreparedStatement columnStatement = null;
		PreparedStatement sdiStatement = null;
		try {
			connection = ADSConnectionPool.getConnection();
			columnStatement = SqlQueryLoader.prepareStatement(connection, Q + "lineagecolumn");
			sdiStatement = SqlQueryLoader.prepareStatement(connection, Q + "lineagecolumnsdi");
			// A null list becomes one empty entry, which fails the length check.
			for (String entry : StringUtils.defaultString(nodeEntries).split("`")) {
				String[] parts = ApplicationUtil.splitLineageKey(entry);
				if (parts.length < keyParts || keyParts < 4) {
					continue;
				}
				// For "S|E|T|C|Display" at level 3 (with | standing for the delimiter), the node
				// key is "S|E|T|C" and the display name is dropped.
				String nodeKey = String.join(ApplicationConstants.LINEAGE_DELIMITER, java.util.Arrays.copyOf(parts, keyParts));
				// Only the first four parts are looked up, each trimmed and upper-cased.
				for (int i = 0; i < 4; i++) {
					columnStatement.setString(i + 1, parts[i].trim().toUpperCase());
				}
				try (ResultSet rs = columnStatement.executeQuery()) {
					// Entries that are not in the metadata are left out of the result, not
					// returned as empty nodes.
					if (!rs.next()) {
						continue;
					}
					JSONObject node = new JSONObject();
					node.put("nodeKey", nodeKey);
					node.put("logicalName", StringUtils.defaultString(rs.getString("LOGICAL_COLUMN_NAME")));
					node.put("expandedLogicalName", StringUtils.defaultString(rs.getString("EXPANDED_LOGICAL_NAME")));
					node.put("sdiFlag", StringUtils.defaultString(rs.getString("SDI_FLAG"), "N"));
					JSONArray sdiClasses = new JSONArray();
					// Both statements are prepared once and rebound for each entry.
					sdiStatement.setInt(1, rs.getInt("STCM_ID"));
					// A non-numeric column type id is bound as -1.
					sdiStatement.setInt(2, ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID, -1));
					try (ResultSet sdi = sdiStatement.executeQuery()) {
						while (sdi.next()) {
							sdiClasses.put(sdi.getString("SDI_CLASS_NAME"));
						}
					}
					node.put("sdiClassList", sdiClasses);
					lineageData.put(node);
				}
			}
		}
		catch (SQLException e) {
			// On failure, the nodes collected so far are still returned.
			logger.error("Exception occured in getLineageData", e);
		}
		finally {
			ADSConnectionPool.release(columnStatement);
			ADSConnectionPool.release(sdiStatement, connection);
		}
		return new JSONObject().put("lineageData", lineageData);
	}

	/**
	 * The mapping document with the given id: its mapping, name and the stored document object as
	 * the attached document. Null when the id is not a number or no document matches.
	 */
	public MappingManagerForm getMappingDocById(String docId) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, Q + "mappingdocbyid");
			statement.setInt(1, Integer.parseInt(docId.trim()));
			rs = statement.executeQuery();
			if (!rs.next()) {
				// Null is also returned for a null or non-numeric id and on SQL errors.
				return null;
			}
			MappingManagerForm form = new MappingManagerForm();
			form.setMapId(rs.getString("MAP_ID"));
			form.setProjectId(rs.getString("PROJECT_ID"));
			form.setMapDocName(rs.getString("MAP_DOC_NAME"));
			form.setAttachdoc(rs.getString("MAP_DOC_OBJECT"));
			return form;
		}
		catch (SQLException | NumberFormatException | NullPointerException e) {
			logger.error("Exception occured in getMappingDocById", e);
			return null;
		}
		finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
	}

	/**
	 * One page (numbered from 1) of the mapping's specification rows, in row order, when the
	 * mapping belongs to the project. Empty for a page beyond the last.
	 */
	public List<MappingSpecificationVo> loadPage(String projectId, String mapId, int pageNumber, int rowsPerPage) {
		List<MappingSpecificationVo> rows = new ArrayList<>();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, Q + "mappingspecpage");
			statement.setInt(1, Integer.parseInt(mapId.trim()));
			statement.setInt(2, Integer.parseInt(projectId.trim()));
			// The offset is (page - 1) * rows: page 3 with 50 rows skips 100 and returns rows 101
			// to 150. A page of 0 or below is clamped to the first page.
			statement.setInt(3, Math.max(0, (pageNumber - 1) * rowsPerPage));
			// A negative page size is bound as 0.
			statement.setInt(4, Math.max(0, rowsPerPage));
			rs = statement.executeQuery();
			while (rs.next()) {
				MappingSpecificationVo row = new MappingSpecificationVo();
				row.setMapId(rs.getString("MAP_ID"));
				row.setMapSequenceId(rs.getString("MAP_SEQ_ID"));
				row.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
				row.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				row.setSourceTable(rs.getString("SRC_TABLE_NAME"));
				row.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
				row.setSrcColDataType(rs.getString("SRC_COL_DATATYPE"));
				row.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
				row.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				row.setTargetTable(rs.getString("TGT_TABLE_NAME"));
				row.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
				row.setTgtColDataType(rs.getString("TGT_COL_DATATYPE"));
				row.setBusinessRule(rs.getString("BUSINESS_RULE"));
				rows.add(row);
			}
		}
		catch (SQLException | NumberFormatException | NullPointerException e) {
			// On failure, the rows read before the error are still returned.
			logger.error("Exception occured in loadPage", e);
		}
		finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return rows;
	}

	/**
	 * Mails the mapping event (mail key such as "newmap", "savemap", "copy") to the given
	 * addresses, with the subject and message kept for the key; the placeholders of the message are
	 * filled from the target mapping of the notification. Fails when there is no recipient or no
	 * text for the key.
	 */
	public RequestStatus sendMappingMail(MappingMailNotificationVO notification, List<String> emailAddresses, String mailKey) {
		EmailUtil.getEmailProperties();
		Map<String, String> texts = EmailUtil.getSubjectEmailMessage(mailKey);
		// Only a null message fails; an empty message is sent as it is, while a blank subject
		// fails.
		if (StringUtils.isBlank(texts.get("subject")) || texts.get("message") == null) {
			return new RequestStatus<>(false, "No mail text for " + mailKey);
		}
		EmailContext context = new EmailContext();
		int recipients = 0;
		// Blank addresses are skipped and the others are trimmed.
		for (String address : emailAddresses) {
			if (StringUtils.isNotBlank(address)) {
				context.addToEmail(address.trim());
				recipients++;
			}
		}
		// The count is taken after filtering, so a list of only blank addresses also fails, and no
		// placeholders are filled.
		if (recipients == 0) {
			return new RequestStatus<>(false, "No recipients for " + mailKey);
		}
		// Missing fields of the target mapping are passed as empty text rather than null.
		context.addParam("@ProjectName@", StringUtils.defaultString(notification.getTargetProjectName()));
		context.addParam("@SubjectName@", StringUtils.defaultString(notification.getTargetSubjectName()));
		context.addParam("@SpecificationName@", StringUtils.defaultString(notification.getTargetMappingName()));
		context.addParam("@SpecificationId@", StringUtils.defaultString(notification.getTargetMappingId()));
		context.addParam("@Version@", StringUtils.defaultString(notification.getTargetMappingVersion()));
		context.addParam("@CreatedBy@", StringUtils.defaultString(notification.getTargetMappingCreatedBy()));
		context.addParam("@CreatedDate@", StringUtils.defaultString(notification.getTargetMappingCreatedDate()));
		context.addParam("@ModifiedBy@", StringUtils.defaultString(notification.getTargetMappingModifiedBy()));
		context.addParam("@ModifiedDate@", StringUtils.defaultString(notification.getTargetMappingModifiedDate()));
		context.setSubject(texts.get("subject"));
		// @comments@ is replaced in the text here rather than through addParam. String.replace
		// changes every occurrence.
		context.setEmailContent(texts.get("message").replace("@comments@", StringUtils.defaultString(notification.getComments())));
		return EmailUtil.send(context);
	}
}
