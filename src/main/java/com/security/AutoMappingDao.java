package com.security;

import com.ads.api.beans.common.Node;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.raldaro.xml.mm.Assignments;
import com.raldaro.xml.mm.SubjectDetails;
import com.raldaro.xml.mm.Subjects;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Repository work of the mapping manager around mappings and their specification rows: reading a
 * mapping and what it belongs to, writing rows built by the auto mapper, deleting mapping nodes,
 * project assignment checks and marking archived rows for the lineage delta sync.
 */
public class AutoMappingDao {

	private static final Logger logger = LogManager.getLogger(AutoMappingDao.class);

	/**
	 * This is the prefix of every query key this class loads.
	 */
	private static final String Q = "com.security.automappingdao.";

	private final UserDetails userDetails;

	/**
	 * Without user details, inserted rows that carry no creator or modifier get null for them.
	 */
	public AutoMappingDao() {
		this(null);
	}

	public AutoMappingDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * The mail texts (subjects and message templates by key) kept in the repository.
	 */
	public static Properties getProperties() {
		return MappingHelper.loadEmailProperties();
	}

	/**
	 * Deletes a mapping node from the repository: a mapping with its rows, one row, or all the
	 * mappings (with rows) of a project or subject, in one transaction. Other node types are
	 * refused.
	 */
	public RequestStatus deleteByNode(int id, Node.NodeType type) {
		List<String> keys;
		// Specification rows are deleted before the mappings they belong to.
		switch (type) {
		case MM_MAPPING:
			keys = Arrays.asList("deletemapspecsofmap", "deletemap");
			break;
		case MM_MAPPING_ROW:
			keys = Arrays.asList("deletemapspec");
			break;
		case MM_PROJECT:
			keys = Arrays.asList("deletemapspecsofproject", "deletemapsofproject");
			break;
		case MM_SUBJECT:
			keys = Arrays.asList("deletemapspecsofsubject", "deletemapsofsubject");
			break;
		default:
			return new RequestStatus<>(false, "Unsupported node type " + type);
		}
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// All statements of the list commit together; a failure in any one rolls back those
			// already run.
			connection.setAutoCommit(false);
			int deleted = 0;
			for (String key : keys) {
				try (PreparedStatement statement = SqlQueryLoader.prepareStatement(connection, Q + key)) {
					statement.setInt(1, id);
					// The count sums all statements, specification rows and mappings alike.
					deleted += statement.executeUpdate();
				}
			}
			connection.commit();
			return new RequestStatus<>(true, deleted + " rows deleted");
		} catch (SQLException e) {
			logger.error("Exception occured in deleteByNode", e);
			rollback(connection);
			return new RequestStatus<>(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(connection);
		}
	}

	/**
	 * Project name, subject name and subject hierarchy ("Parent/Child") of the mapping; empty
	 * strings where the mapping, subject or read is missing, so the list always has three entries.
	 */
	public List<String> getAssociatedObjects(int mapId) {
		// There are three fixed slots: project name, subject name and hierarchy. They stay empty
		// on a missing row or an SQL error.
		List<String> objects = new ArrayList<>(Arrays.asList("", "", ""));
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, Q + "associatedobjects");
			statement.setInt(1, mapId);
			rs = statement.executeQuery();
			if (rs.next()) {
				objects.set(0, StringUtils.defaultString(rs.getString("PROJ_NAME")));
				// The hierarchy is read on the same connection while this result set is still
				// open.
				LinkedList<String> hierarchy = subjectHierarchy(connection, rs.getInt("SUBJECT_ID"));
				if (!hierarchy.isEmpty()) {
					// The last name is the subject itself. ["Sales", "Orders"] gives "Orders" and
					// "Sales/Orders".
					objects.set(1, hierarchy.getLast());
					objects.set(2, String.join("/", hierarchy));
				}
			}
		} catch (SQLException e) {
			logger.error("Exception occured in getAssociatedObjects", e);
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return objects;
	}

	/**
	 * Subject names from the top-level subject down to the given one. A loop in the parent links
	 * stops the walk.
	 */
	private static LinkedList<String> subjectHierarchy(Connection connection, int subjectId) throws SQLException {
		LinkedList<String> names = new LinkedList<>();
		Set<Integer> seen = new HashSet<>();
		try (PreparedStatement statement = SqlQueryLoader.prepareStatement(connection, Q + "subjectbyid")) {
			int current = subjectId;
			// The walk ends at a parent id of 0 or less, at an id already seen, or at a subject
			// not found. Names gathered up to that point are kept.
			while (current > 0 && seen.add(current)) {
				statement.setInt(1, current);
				try (ResultSet rs = statement.executeQuery()) {
					if (!rs.next()) {
						break;
					}
					names.addFirst(rs.getString("SUBJECT_NAME"));
					current = rs.getInt("PARENT_SUBJECT_ID");
				}
			}
		}
		return names;
	}

	/**
	 * The mapping of the project as a MappingVo (overview, notes, effort and audit values); an
	 * empty one when the mapping is not in the project.
	 */
	public MappingVo getMappingDetails(int projectId, int mapId) {
		// The result is empty, not null, when the mapping is not in the project or the read fails.
		MappingVo mapping = new MappingVo();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, Q + "mappingdetails");
			statement.setInt(1, projectId);
			statement.setInt(2, mapId);
			rs = statement.executeQuery();
			if (rs.next()) {
				mapping.setMapId(rs.getString("MAP_ID"));
				mapping.setProjId(rs.getString("PROJECT_ID"));
				mapping.setProjName(rs.getString("PROJ_NAME"));
				mapping.setSubjId(rs.getString("SUBJECT_ID"));
				mapping.setMappingName(rs.getString("MAP_NAME"));
				mapping.setMappingDesc(rs.getString("MAP_DESCRIPTION"));
				mapping.setMappingVersion(rs.getString("MAP_SPEC_VERSION"));
				mapping.setVersionLabel(rs.getString("VERSIONLABEL"));
				mapping.setStatus(rs.getString("STATUS"));
				mapping.setXmlJobRef(rs.getString("JOB_XREF"));
				mapping.setSourceExtractQuery(rs.getString("SOURCE_EXTRACT_QUERY"));
				mapping.setSourceQueryDesc(rs.getString("SOURCE_EXTRACT_DESCRIPTION"));
				mapping.setTargetUpdateStrategy(rs.getString("TARGET_UPDATE_STRATEGY"));
				mapping.setTargetUpdateStrategyNotes(rs.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
				mapping.setTestDisposition(rs.getString("TEST_DISPOSITION"));
				mapping.setTestingNotes(rs.getString("TESTING_NOTES"));
				mapping.setChangedDesc(rs.getString("CHANGED_DESCRIPTION"));
				mapping.setPlanMappingEffort(rs.getString("PLAN_MAPPING_EFFORT"));
				mapping.setPlanETLEffort(rs.getString("PLAN_ETL_EFFORT"));
				mapping.setPlanNotes(rs.getString("PLAN_NOTES"));
				mapping.setActualMappingEffort(rs.getString("ACTUAL_MAPPING_EFFORT"));
				mapping.setActualETLEffort(rs.getString("ACTUAL_ETL_EFFORT"));
				mapping.setActualNotes(rs.getString("ACTUAL_NOTES"));
				mapping.setAutoUpdateSource(rs.getString("AUTO_UPDATE_SOURCE"));
				mapping.setAutoUpdateTarget(rs.getString("AUTO_UPDATE_TARGET"));
				mapping.setCreatedBy(rs.getString("CREATED_BY"));
				mapping.setCreateDateTime(rs.getString("CREATED_DATE_TIME"));
				mapping.setLastUpdatedBy(rs.getString("LAST_MODIFIED_BY"));
				mapping.setLastUpdateDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in getMappingDetails", e);
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return mapping;
	}

	/**
	 * Whether the user is assigned to the project, by name or through one of the given role ids
	 * (comma-separated).
	 */
	public boolean checkUserAssignment(String projectId, String userId, String assignedUserRoleIds) throws DaoException {
		Set<String> roles = new HashSet<>();
		// Role ids are trimmed and blanks dropped. With no role list, only the user id can match.
		for (String role : StringUtils.defaultString(assignedUserRoleIds).split(",")) {
			if (StringUtils.isNotBlank(role)) {
				roles.add(role.trim());
			}
		}
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, Q + "projectusers");
			// A null or non-numeric project id ends up as a DaoException through the catch below.
			statement.setInt(1, Integer.parseInt(projectId.trim()));
			rs = statement.executeQuery();
			while (rs.next()) {
				String assignedUser = rs.getString("USER_ID");
				String assignedRole = rs.getString("ROLE_ID");
				// User ids are compared ignoring case, and the first matching row answers true.
				if ((assignedUser != null && assignedUser.equalsIgnoreCase(userId)) || (assignedRole != null && roles.contains(assignedRole.trim()))) {
					return true;
				}
			}
			return false;
		} catch (SQLException | NumberFormatException | NullPointerException e) {
			throw new DaoException("Unable to check the assignment of " + userId + " to project " + projectId + ": " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
	}

	/**
	 * Adds the rows to the mapping, which must belong to the project, in one transaction. Created
	 * and modified by are the rows' own values, else the current user.
	 */
	public boolean insertMappingSpecifications(List<MappingSpecificationVo> rows, String projectId, String mapId) throws DaoException {
		Connection connection = null;
		try {
			int project = Integer.parseInt(projectId.trim());
			int map = Integer.parseInt(mapId.trim());
			connection = ADSConnectionPool.getConnection();
			// The project check runs before auto-commit is turned off. Its DaoException is not
			// caught below, and nothing has been written yet when it is thrown.
			try (PreparedStatement check = SqlQueryLoader.prepareStatement(connection, Q + "mappingdetails")) {
				check.setInt(1, project);
				check.setInt(2, map);
				try (ResultSet rs = check.executeQuery()) {
					if (!rs.next()) {
						throw new DaoException("Mapping " + mapId + " is not in project " + projectId);
					}
				}
			}
			connection.setAutoCommit(false);
			String user = userDetails == null ? null : userDetails.getUserId();
			try (PreparedStatement insert = SqlQueryLoader.prepareStatement(connection, Q + "insertmapspec")) {
				// The rows bind 22 parameters in the insert's order: map id, nine source fields,
				// nine target fields, business rule, created by, modified by.
				for (MappingSpecificationVo row : rows) {
					int i = 0;
					insert.setInt(++i, map);
					insert.setString(++i, row.getSrcSystemName());
					insert.setString(++i, row.getSrcEnvName());
					insert.setString(++i, row.getSourceTable());
					insert.setString(++i, row.getSourceColumn());
					insert.setString(++i, row.getSrcColDataType());
					insert.setString(++i, row.getSrcColLength());
					insert.setString(++i, row.getSrcColPrecision());
					insert.setString(++i, row.getSrcColScale());
					insert.setString(++i, row.getSourceXPath());
					insert.setString(++i, row.getTgtSystemName());
					insert.setString(++i, row.getTgtEnvName());
					insert.setString(++i, row.getTargetTable());
					insert.setString(++i, row.getTargetColumn());
					insert.setString(++i, row.getTgtColDataType());
					insert.setString(++i, row.getTgtColLength());
					insert.setString(++i, row.getTgtColPrecision());
					insert.setString(++i, row.getTgtColScale());
					insert.setString(++i, row.getTargetXPath());
					insert.setString(++i, row.getBusinessRule());
					// A blank value counts as missing and falls back to the current user.
					insert.setString(++i, StringUtils.defaultIfBlank(row.getCreatedBy(), user));
					insert.setString(++i, StringUtils.defaultIfBlank(row.getLastModifiedBY(), user));
					insert.addBatch();
				}
				// All rows go in one batch and commit together, so one failing row rolls back the
				// rest.
				insert.executeBatch();
			}
			connection.commit();
			return true;
		} catch (SQLException | NumberFormatException | NullPointerException e) {
			rollback(connection);
			logger.error("Exception occured in insertMappingSpecifications", e);
			throw new DaoException("Unable to insert the specification rows of mapping " + mapId + ": " + e.getMessage());
		} finally {
			ADSConnectionPool.release(connection);
		}
	}

	/** Responsibilities (MAPPING_ASSIGNMENTS.RESPONSIBLES) as the mapping project import names them. */
	static final String MAPPING_DESIGNER = "Mapping Designer";
	static final String MAPPING_APPROVER = "Mapping Approver";
	static final String MAPPING_ETL_DEVELOPER = "Mapping ETL Developer";
	static final String MAPPING_TESTER = "Mapping Tester";

	/**
	 * The assignments of the project's mappings by map id, for the XML export: who designs,
	 * approves, develops the ETL of and tests each mapping, with the status of each, and the mail
	 * CC list, notes and change text of the assignment. Every entry carries all four roles, those
	 * without an assignee empty. The selection works as in the export: with no mapping or subject
	 * selected every mapping of the project counts, else the selected mappings and the mappings
	 * of the selected subjects. Mappings without assignments are not in the map.
	 */
	public Map<Integer, Assignments> getMappingAssignments(int projectId, Collection<Integer> selectedMappings, Collection<Integer> selectedSubjects) {
		Map<Integer, Assignments> assignmentsByMap = new HashMap<>();
		// Null counts as empty; with both empty, no row is filtered out.
		boolean all = isEmpty(selectedMappings) && isEmpty(selectedSubjects);
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, Q + "projectmapassignments");
			statement.setInt(1, projectId);
			rs = statement.executeQuery();
			while (rs.next()) {
				int mapId = rs.getInt("MAP_ID");
				// A row is kept when its mapping or its mapping's own subject is selected. A
				// selected subject does not bring in the mappings of its child subjects.
				if (!all && !contains(selectedMappings, mapId) && !contains(selectedSubjects, rs.getInt("SUBJECT_ID"))) {
					continue;
				}
				Assignments assignments = assignmentsByMap.get(mapId);
				if (assignments == null) {
					assignments = new Assignments();
					// All four roles are created the first time a mapping is seen, so every entry
					// carries them, unassigned ones empty.
					assignments.addNewMappingDesigner();
					assignments.addNewMappingApprover();
					assignments.addNewMappingETLDeveloper();
					assignments.addNewMappingTester();
					assignmentsByMap.put(mapId, assignments);
				}
				String responsible = StringUtils.trimToEmpty(rs.getString("RESPONSIBLES"));
				String assignedTo = rs.getString("ASSIGNED_TO");
				String status = rs.getString("ASSIGNMENT_STATUS");
				// A later row for the same role overwrites an earlier one. An unknown role still
				// creates the mapping's entry.
				if (MAPPING_DESIGNER.equalsIgnoreCase(responsible)) {
					assignments.getMappingDesigner().setAssignedTo(assignedTo);
					assignments.getMappingDesigner().setStatus(status);
				} else if (MAPPING_APPROVER.equalsIgnoreCase(responsible)) {
					assignments.getMappingApprover().setAssignedTo(assignedTo);
					assignments.getMappingApprover().setStatus(status);
				} else if (MAPPING_ETL_DEVELOPER.equalsIgnoreCase(responsible)) {
					assignments.getMappingETLDeveloper().setAssignedTo(assignedTo);
					assignments.getMappingETLDeveloper().setStatus(status);
				} else if (MAPPING_TESTER.equalsIgnoreCase(responsible)) {
					assignments.getMappingTester().setAssignedTo(assignedTo);
					assignments.getMappingTester().setStatus(status);
				} else {
					logger.warn("Unknown responsibility " + responsible + " of mapping " + mapId);
				}
				// rows come oldest first, so the latest mail settings of the mapping win
				if (rs.getString("EMAIL_CCLIST") != null) {
					assignments.setDistributionCCList(rs.getString("EMAIL_CCLIST"));
				}
				if (rs.getString("EMAIL_EXTRA_CONTENT") != null) {
					assignments.setCustomNotes(rs.getString("EMAIL_EXTRA_CONTENT"));
				}
				if (rs.getString("ASSIGNMENT_CHANGES") != null) {
					assignments.setAssignmentChanges(rs.getString("ASSIGNMENT_CHANGES"));
				}
			}
		} catch (SQLException e) {
			logger.error("Exception occured in getMappingAssignments", e);
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return assignmentsByMap;
	}

	/**
	 * The hierarchy ("Parent/Child", as in getAssociatedObjects) of the given subjects of the
	 * project by subject id; all subjects of the project when none are given.
	 */
	public Map<Integer, String> getSubjectHierarchies(int projectId, Collection<Integer> subjectIds) {
		Map<Integer, String> hierarchies = new HashMap<>();
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			Map<Integer, SubjectRow> rows = projectSubjects(connection, projectId);
			for (SubjectRow row : rows.values()) {
				// A null or empty subjectIds keeps every subject.
				if (isEmpty(subjectIds) || subjectIds.contains(row.id)) {
					hierarchies.put(row.id, String.join("/", namesFromTop(rows, row)));
				}
			}
		} catch (SQLException e) {
			logger.error("Exception occured in getSubjectHierarchies", e);
		} finally {
			ADSConnectionPool.release(connection);
		}
		return hierarchies;
	}

	/**
	 * Adds the project's subjects to the XML subjects, parents before their children and
	 * siblings by name; each subject's path is "/Parent/Child/", the form the import resolves
	 * parents from. Only the given and selected subjects are added, with the subjects above them
	 * so the hierarchy survives the import; all subjects of the project when none are given.
	 */
	public void loadSubjects(int projectId, Collection<Integer> subjects, Collection<Integer> selectedSubjects, Subjects target) {
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			Map<Integer, SubjectRow> rows = projectSubjects(connection, projectId);
			Set<Integer> included = new HashSet<>();
			if (isEmpty(subjects) && isEmpty(selectedSubjects)) {
				included.addAll(rows.keySet());
			} else {
				Set<Integer> wanted = new HashSet<>();
				if (subjects != null) {
					wanted.addAll(subjects);
				}
				if (selectedSubjects != null) {
					wanted.addAll(selectedSubjects);
				}
				for (Integer id : wanted) {
					SubjectRow row = rows.get(id);
					// The walk climbs from each wanted subject so that its parents are included
					// too. It stops at a subject already included, so shared parents are walked
					// once, and at a parent outside the project.
					while (row != null && included.add(row.id)) {
						row = rows.get(row.parentId);
					}
				}
			}
			Map<Integer, List<SubjectRow>> children = new HashMap<>();
			List<SubjectRow> roots = new ArrayList<>();
			for (SubjectRow row : rows.values()) {
				// A subject becomes a root when its parent is not a subject of the project or is
				// the subject itself.
				if (rows.containsKey(row.parentId) && row.parentId != row.id) {
					children.computeIfAbsent(row.parentId, k -> new ArrayList<>()).add(row);
				} else {
					roots.add(row);
				}
			}
			// Roots and child lists keep the name order of projectSubjects.
			for (SubjectRow root : roots) {
				addSubjects(root, "/", children, included, target);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in loadSubjects", e);
		} finally {
			ADSConnectionPool.release(connection);
		}
	}

	private static void addSubjects(SubjectRow row, String parentPath, Map<Integer, List<SubjectRow>> children, Set<Integer> included, Subjects target) {
		// An excluded subject drops its whole branch. Parents of included subjects were added
		// above, so no included subject is lost this way.
		if (!included.contains(row.id)) {
			return;
		}
		// For example, root "Sales" with child "Orders" gives "/Sales/" and "/Sales/Orders/".
		String path = parentPath + row.name + "/";
		SubjectDetails details = target.addNewSubject().addNewSubjectDetails();
		details.setSubjectId(row.id);
		details.setSubjectName(row.name);
		details.setSubjectDescription(row.description);
		details.setSubjectPath(path);
		details.setCreatedBy(row.createdBy);
		details.setCreatedDateTime(DateFormatUtil.getFormattedDate(row.createdDateTime));
		details.setModifiedBy(row.modifiedBy);
		details.setModifiedDateTime(DateFormatUtil.getFormattedDate(row.modifiedDateTime));
		for (SubjectRow child : children.getOrDefault(row.id, new ArrayList<>())) {
			addSubjects(child, path, children, included, target);
		}
	}

	/** A subject of a project as the repository holds it. */
	private static final class SubjectRow {
		int id;
		int parentId;
		String name;
		String description;
		String createdBy;
		String createdDateTime;
		String modifiedBy;
		String modifiedDateTime;
	}

	/** The subjects of the project by id, in name order. */
	private static Map<Integer, SubjectRow> projectSubjects(Connection connection, int projectId) throws SQLException {
		// Insertion order keeps the query's row order, which roots, children and the XML output
		// follow.
		Map<Integer, SubjectRow> rows = new LinkedHashMap<>();
		try (PreparedStatement statement = SqlQueryLoader.prepareStatement(connection, Q + "projectsubjects")) {
			statement.setInt(1, projectId);
			try (ResultSet rs = statement.executeQuery()) {
				while (rs.next()) {
					SubjectRow row = new SubjectRow();
					row.id = rs.getInt("SUBJECT_ID");
					// A NULL parent reads as 0.
					row.parentId = rs.getInt("PARENT_SUBJECT_ID");
					row.name = rs.getString("SUBJECT_NAME");
					row.description = rs.getString("SUBJECT_DESC");
					row.createdBy = rs.getString("CREATED_BY");
					row.createdDateTime = rs.getString("CREATED_DATE_TIME");
					row.modifiedBy = rs.getString("LAST_MODIFIED_BY");
					row.modifiedDateTime = rs.getString("LAST_MODIFIED_DATE_TIME");
					rows.put(row.id, row);
				}
			}
		}
		return rows;
	}

	/** Names from the top-level subject down to the given one; a loop in the parent links stops the walk. */
	private static LinkedList<String> namesFromTop(Map<Integer, SubjectRow> rows, SubjectRow subject) {
		LinkedList<String> names = new LinkedList<>();
		Set<Integer> seen = new HashSet<>();
		// The walk stops at a parent not in the map or at an id seen before.
		for (SubjectRow row = subject; row != null && seen.add(row.id); row = rows.get(row.parentId)) {
			names.addFirst(row.name);
		}
		return names;
	}

	private static boolean isEmpty(Collection<Integer> ids) {
		return ids == null || ids.isEmpty();
	}

	private static boolean contains(Collection<Integer> ids, int id) {
		return ids != null && ids.contains(id);
	}

	/**
	 * Records the given objects (the row ids of archived maps) as to be dropped by the next lineage
	 * delta sync, on the caller's connection, which also commits or rolls back.
	 */
	public static void markPassiveMapsForLineageSync(List<?> objectIds, String objectTypeId, Connection connection) throws SQLException {
		// With nothing to record, no statement is prepared.
		if (objectIds == null || objectIds.isEmpty()) {
			return;
		}
		try (PreparedStatement statement = SqlQueryLoader.prepareStatement(connection, Q + "insertlineagedelta")) {
			for (Object objectId : objectIds) {
				// Ids may come as numbers or text; each is trimmed and parsed. One that doesn't
				// parse throws before the batch runs, so this call writes nothing.
				statement.setInt(1, Integer.parseInt(String.valueOf(objectId).trim()));
				statement.setInt(2, Integer.parseInt(objectTypeId.trim()));
				statement.addBatch();
			}
			statement.executeBatch();
		}
	}

	private static void rollback(Connection connection) {
		try {
			// The connection is null when getting it failed, and with auto-commit on there is
			// nothing to roll back.
			if (connection != null && !connection.getAutoCommit()) {
				connection.rollback();
			}
		} catch (SQLException e) {
			logger.error("Exception occured while rolling back", e);
		}
	}
}
