/*
 * Serves the mapping manager API calls on projects, subjects, mappings, mapping rows and
 * documents, turning each call into checks and named SQL statements run through SqlQueryLoader and
 * TagDataAccess. Public methods validate their input and resolve the target folder with folder()
 * into a project id and a subject id (-1 at the top of a project). They then read or write through
 * query, update and bind, where MAPPING_COLUMNS and ROW_COLUMNS pair table columns with bean
 * properties that property and setProperty reach by reflection. After a successful write the
 * change is fired as an event and, for some changes, mailed to the project's users; both steps log
 * their own failures and leave the result as it is. Batch calls go through each, and the *As
 * methods parse text input, call back through the shared util (which also supplies the user id for
 * audit columns and locks) and format the answer.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AssignedResource;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.helper.Mappings;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.EventUtil;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.events.EventsManager;
import com.raldaro.xml.mm.exportimport.ProjectXMLLoader;
import com.raldaro.xml.mm.exportimport.dao.MappingExportImportDao;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Back end of the mapping manager API (MappingManagerUtil, the REST resource's helper and the SOAP
 * service): projects, their subjects (folders, nested through the parent subject), the mappings
 * (map specifications) in a project or subject and the source-to-target rows of each mapping.
 * <p>
 * A mapping has one active row per name and folder (STATUS 'Active', IS_ACTIVE 'Y'); a new
 * version archives the current row (STATUS 'Passive', IS_ACTIVE 'N') and carries its rows and
 * documents over to a copy with the next version number. A folder is a project (node type
 * MM_PROJECT, mappings at the top of it) or a subject (MM_SUBJECT). Projects are kept by
 * ProjectDao; a project needs the licence's project count. Changes of a mapping and its rows are
 * told to the lineage engine as events, and mailed to the project's users where the mail settings
 * ask for it (SEND_EMAIL_ON_...).
 * <p>
 * A change of several items is done item by item; the status fails, naming the items that
 * failed, when any one did. A lookup that finds nothing answers an empty bean (no name, id -1) or
 * -1. Lists are paged by a starting record and a record count (0 or less: all). The *As methods
 * take their input as text (an object as JSON or XML; ids comma separated or as a JSON array) and
 * answer in the output format given (XML or JSON).
 */
public class MappingManagerOperations {

	private static final Logger logger = LogManager.getLogger(MappingManagerOperations.class);

	/**
	 * Prefix of the named query keys handed to SqlQueryLoader: a statement is found as this prefix
	 * plus a short key such as "insertmapping". replaceContent is the one place that uses a key
	 * outside this prefix.
	 */
	private static final String Q = "com.security.mappingmanageroperations.";

	/**
	 * STATUS value of the current version of a mapping. Reads compare it ignoring case, but
	 * insertMapping sets IS_ACTIVE to Y only on an exact match with this constant.
	 */
	private static final String ACTIVE = "Active";

	/**
	 * STATUS value of an archived version; select() compares it, ignoring case, to pick the
	 * archived versions for an export.
	 */
	private static final String PASSIVE = "Passive";

	/**
	 * Columns of a mapping (MAPPING_DETAILS) and the Mapping properties they hold, in the order of
	 * the parameters of the insert and update keys. userDefined1..5 are the user defined notes,
	 * userDefined6..45 the user defined fields.
	 */
	private static final String[][] MAPPING_COLUMNS;

	/** Columns of a mapping row (MAPPING_SPECIFICATION) and the row properties they hold. */
	private static final String[][] ROW_COLUMNS;

	static {
		// The 28 fixed columns come first, so their order is the order of the first 28 values that
		// mappingValues produces. Those values follow the project and subject ids in insertmapping
		// and open the parameter list of updatemapping, so reordering this array reorders the
		// bound values.
		List<String[]> columns = new ArrayList<>(Arrays.asList(new String[][] { { "MAP_NAME", "mappingName" },
				{ "MAP_DESCRIPTION", "mappingDescription" }, { "MAP_SPEC_VERSION", "mappingSpecVersion" },
				{ "SOURCE_EXTRACT_QUERY", "sourceExtractQuery" }, { "SOURCE_EXTRACT_DESCRIPTION", "sourceExtractDescription" },
				{ "TARGET_UPDATE_STRATEGY", "targetUpdateStrategy" }, { "TRRGET_UPGATE_STRATEGY_NOTES", "targetUpgateStrategyNotes" },
				{ "TEST_DISPOSITION", "testDisposition" }, { "TESTING_NOTES", "testingNotes" }, { "VERSIONLABEL", "versionLabel" },
				{ "CHANGED_DESCRIPTION", "changedDescription" }, { "PLAN_MAPPING_EFFORT", "plannedMappingEffort" },
				{ "PLAN_MAPPING_EFFORT_UNITS", "plannedMappingEffortUnits" }, { "PLAN_ETL_EFFORT", "plannedETLEffort" },
				{ "PLAN_ETL_EFFORT_UNITS", "plannedETLEffortUnits" }, { "PLAN_NOTES", "plannedNotes" },
				{ "PLAN_DEVELOPMENT_EFFORT", "plannedDevelopmentLevelOfEffort" }, { "ACTUAL_MAPPING_EFFORT", "actualMappingEffort" },
				{ "ACTUAL_MAPPING_EFFORT_UNITS", "actualMappingEffortUnits" }, { "ACTUAL_ETL_EFFORT", "actualETLEffort" },
				{ "ACTUAL_ETL_EFFORT_UNITS", "actualETLEffortUnits" }, { "ACTUAL_NOTES", "actualNotes" },
				{ "ACTUAL_DEVELOPMENT_EFFORT", "actualDevelopLevelOfEffort" }, { "JOB_XREF", "jobXRef" },
				{ "AUTO_UPDATE_SOURCE", "updateSourceMetadata" }, { "AUTO_UPDATE_TARGET", "updateTargetMetadata" },
				{ "MAP_STATE_ID", "mappingStateId" }, { "MAP_SUBSTATE_ID", "mappingSubStateId" } }));
		// Adds 45 user defined columns. i = 1..5 give USER_DEFINED1..5 and i = 6..45 give
		// USER_DEFINED_FIELD1..40, so i = 6 pairs USER_DEFINED_FIELD1 with userDefined6; 28 + 45
		// makes 73 mapping columns in all.
		for (int i = 1; i <= 45; i++) {
			columns.add(new String[] { i <= 5 ? "USER_DEFINED" + i : "USER_DEFINED_FIELD" + (i - 5), "userDefined" + i });
		}
		// Frozen into an array so readMapping, mappingValues and copyOf all walk the same 73 pairs
		// in the same order.
		MAPPING_COLUMNS = columns.toArray(new String[0][]);
		// The list is reused from scratch for the row columns; MAPPING_COLUMNS already holds its
		// own array copy.
		columns = new ArrayList<>();
		// Builds the same ten pairs for each side, first the SRC_ columns with source properties
		// and then the TGT_ columns with target properties; for example SRC_COL_LENGTH pairs with
		// sourceColumnLength.
		for (String side : new String[] { "SRC", "TGT" }) {
			String property = "SRC".equals(side) ? "source" : "target";
			// Source columns, then target columns, then the rule columns below: this is the bind
			// order of insertrow (after the map id) and of updaterow.
			columns.addAll(Arrays.asList(new String[][] { { side + "_SYSTEM_ID", property + "SystemId" },
					{ side + "_SYSTEM_NAME", property + "SystemName" }, { side + "_SYSTEM_ENVIRONMENT_NAME", property + "SystemEnvironmentName" },
					{ side + "_TABLE_NAME", property + "TableName" }, { side + "_COLUMN_NAME", property + "ColumnName" },
					{ side + "_COL_DATATYPE", property + "ColumnDatatype" }, { side + "_COL_LENGTH", property + "ColumnLength" },
					{ side + "_COL_PRECISION", property + "ColumnPrecision" }, { side + "_COL_SCALE", property + "ColumnScale" },
					{ side + "_XPATH", property + "XPath" } }));
		}
		// Five business rule and lookup columns close the list, which gives 10 + 10 + 5 = 25 row
		// columns.
		columns.addAll(Arrays.asList(new String[][] { { "BUSINESS_RULE", "businessRule" }, { "EXTENDED_BUS_RULE", "extendedBusinessRule" },
				{ "LOOKUP_ON", "lookupOn" }, { "LOOKUP_COLUMN", "lookupColumn" }, { "TRANS_LOOKUP_CONDITION", "lookupCondition" } }));
		// ROW_COLUMNS also decides which Excel header titles readUpload accepts and which columns
		// exportMappings writes.
		ROW_COLUMNS = columns.toArray(new String[0][]);
	}

	private static final ObjectMapper BEANS = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/**
	 * Source of the caller's user details: userId() reads it for audit columns, lock checks and
	 * event names, and the *As methods send their calls back through it.
	 */
	public final MappingManagerUtil util;

	public MappingManagerOperations(MappingManagerUtil util) {
		this.util = util;
	}

	/* ------------------------------------------------------------------ projects */

	public RequestStatus createProject(Project project) {
		// A missing bean or a blank name fails before ProjectDao is called.
		if (project == null || StringUtils.isBlank(project.getProjectName())) {
			return failed("Project name is mandatory");
		}
		// With no stored details, projectDetails sends an empty ETL tool and a show-null flag of
		// "0". A numeric status id is the new project's id, and it is written back into the given
		// bean so the caller can see it.
		RequestStatus status = new ProjectDao(util.getUserDetails()).createProject(projectDetails(project, null), false);
		if (status.isRequestSuccess() && StringUtils.isNumeric(status.getId())) {
			project.setProjectId(Integer.parseInt(status.getId()));
		}
		return status;
	}

	public RequestStatus createProjects(List<Project> projects) {
		// Each project is created on its own and labelled by its name in the failure list; one
		// failing project does not stop the others.
		return each(projects, "created", this::createProject, Project::getProjectName);
	}

	public RequestStatus updateProject(Project project) {
		if (project == null || StringUtils.isBlank(project.getProjectName())) {
			return failed("Project name is mandatory");
		}
		// Only ids above zero are looked up; 0 or a negative id fails the same way an unknown id
		// does.
		ProjectVo stored = project.getProjectId() > 0 ? new ProjectDao().getProjectById(String.valueOf(project.getProjectId())) : null;
		if (stored == null || stored.getProjectDetailsVO() == null) {
			return failed("Invalid project id " + project.getProjectId());
		}
		try {
			// The stored details go along so that an ETL tool left out of the request keeps its
			// stored value. A failure inside ProjectDao surfaces as an exception, which is turned
			// into a failed status.
			new ProjectDao(util.getUserDetails()).updateProject(projectDetails(project, stored.getProjectDetailsVO()), false);
			return new RequestStatus<>(true, "Project updated");
		} catch (Exception e) {
			logger.error("Exception occured in updateProject", e);
			return failed(e);
		}
	}

	/** Updates the projects in one batch (ProjectDao.updateProjects): all of them or none. */
	public RequestStatus updateProjects(List<Project> projects) {
		// Unlike the item-by-item batches, this one checks every name before anything is written,
		// so one blank name fails the whole call.
		if (projects == null || projects.isEmpty()) {
			return failed("Nothing given to be updated");
		}
		for (Project project : projects) {
			if (StringUtils.isBlank(project.getProjectName())) {
				return failed("Project name is mandatory");
			}
			// An audit history is created where it is missing so that each project can be stamped
			// with the caller as last modifier before the batch runs.
			if (project.getProjectAuditHistory() == null) {
				project.setProjectAuditHistory(new AuditHistory());
			}
			project.getProjectAuditHistory().setLastModifiedBy(userId());
		}
		RequestStatus status = ProjectDao.updateProjects(projects);
		// The message is replaced on both outcomes; a success counts the projects given, e.g. "3
		// item(s) updated".
		status.setStatusMessage(status.isRequestSuccess() ? projects.size() + " item(s) updated" : "Invalid project ids, nothing updated");
		return status;
	}

	/** Deletes the project with its subjects, mappings, their rows and documents. */
	public RequestStatus deleteProject(int projectId) {
		// The project must exist before anything is removed; an unknown id changes nothing.
		ProjectVo stored = new ProjectDao().getProjectById(String.valueOf(projectId));
		if (stored == null || stored.getProjectDetailsVO() == null) {
			return failed("Invalid project id " + projectId);
		}
		try {
			// The mapping ids are read before anything is deleted, because afterwards they can no
			// longer be found for the DELETE events fired at the end.
			List<Integer> mappingIds = query(Q + "mapidsofproject", Collections.singletonList(projectId), rs -> rs.getInt("MAP_ID"));
			// Project documents go first; the node deletion below then handles what hangs under
			// the project node.
			update(Q + "deletedocumentsofproject", projectId);
			// A failed status from AutoMappingDao is returned as it is, and in that case the
			// subjects and the project row stay.
			RequestStatus deleted = new AutoMappingDao().deleteByNode(projectId, Node.NodeType.MM_PROJECT);
			if (!deleted.isRequestSuccess()) {
				return deleted;
			}
			// Subjects, then the project row itself, are removed only after the node deletion has
			// succeeded.
			update(Q + "deletesubjectsofproject", projectId);
			ProjectDao.deleteProject(String.valueOf(projectId));
			// Each event carries only the id (emptyMapping), because the mapping rows are already
			// gone.
			mappingIds.forEach(id -> fire(EventUtil.EventType.DELETE, emptyMapping(id)));
			return new RequestStatus<>(true, "Project deleted");
		} catch (Exception e) {
			logger.error("Exception occured in deleteProject", e);
			return failed(e);
		}
	}

	public RequestStatus deleteProjects(List<Integer> projectIds) {
		// Ids serve as their own labels in the failure list, e.g. "7: Invalid project id 7".
		return each(projectIds, "deleted", this::deleteProject, String::valueOf);
	}

	public Project getProject(int projectId) throws Exception {
		// Reads the project at full depth, with details, documents and users; an unknown id throws
		// instead of returning an empty bean.
		Project project = loadProject(projectId, true, true, true);
		if (project == null) {
			throw new Exception("Invalid project id " + projectId);
		}
		return project;
	}

	public Project getProject(String projectName) throws Exception {
		// findProjectId answers -1 both for a blank name and for an unknown one, so either case
		// ends in the exception.
		int projectId = findProjectId(projectName);
		if (projectId <= 0) {
			throw new Exception("Invalid project name " + projectName);
		}
		return getProject(projectId);
	}

	/** The id of the project of that name; -1 when there is none. */
	public int getProjectId(String projectName) {
		return findProjectId(projectName);
	}

	public static int findProjectId(String projectName) {
		if (StringUtils.isBlank(projectName)) {
			return -1;
		}
		// The name is trimmed before the lookup; an answer that is not all digits (null, empty,
		// text) counts as no project.
		String id = ProjectDao.getProjectIdByName(projectName.trim());
		return StringUtils.isNumeric(id) ? Integer.parseInt(id) : -1;
	}

	public ArrayList<Document> getProjectDocuments(int projectId) throws Exception {
		// The null check turns a project with no documents into an empty list.
		ArrayList<Document> documents = getProject(projectId).getProjectDocuments();
		return documents == null ? new ArrayList<>() : documents;
	}

	public List<Project> getProjects(int start, int count) {
		return getAllProjects(start, count);
	}

	public List<Project> getAllProjects(int start, int count) {
		// Projects come with their details, but without documents or users.
		return getProjects(false, false, true, false, false, start, count);
	}

	/**
	 * The projects by name: with only their names, with names and ids, or with their details and
	 * optionally their documents and users.
	 */
	public List<Project> getProjects(boolean names, boolean namesIds, boolean details, boolean documents, boolean resources, int start,
			int count) {
		List<Project> projects = new ArrayList<>();
		try {
			// page appends the offset and count as the only two parameters of the projectids
			// query. Each id is then read through loadProject, and an id that no longer resolves
			// is skipped.
			for (int projectId : query(Q + "projectids", page(new ArrayList<>(), start, count), rs -> rs.getInt("PROJ_ID"))) {
				Project project = loadProject(projectId, details, documents, resources);
				if (project == null) {
					continue;
				}
				// With names or namesIds the loaded project is replaced by a brief bean holding
				// only its name, plus its id when namesIds is set; names wins over the depth
				// flags.
				if (names || namesIds) {
					Project brief = new Project();
					brief.setProjectName(project.getProjectName());
					if (namesIds) {
						brief.setProjectId(projectId);
					}
					project = brief;
				}
				projects.add(project);
			}
		} catch (SQLException e) {
			// loadProject does not throw SQLException, so only the id query lands here, and the
			// answer is then an empty list.
			logger.error("Exception occured in getProjects", e);
		}
		return projects;
	}

	/** The projects of the given ids (unknown ids are left out), with their documents and users. */
	public List<Project> getProjects(List<Integer> projectIds, Connection connection, Boolean isReusedCon, int start, int count) {
		// Start and count slice the given id list in memory, not in the database; the ids that
		// don't resolve are dropped after slicing, so a page can hold fewer than count projects.
		return slice(projectIds, start, count).stream().map(id -> loadProject(id, true, true, true)).filter(Objects::nonNull)
				.collect(Collectors.toList());
	}

	/**
	 * Versions every active mapping of the project under the label (a baseline of the project) and
	 * mails the project's users.
	 */
	public RequestStatus baselineProject(int projectId, String versionLabel, String changeDescription) {
		// The label is required because it becomes the version label of every new version.
		if (StringUtils.isBlank(versionLabel)) {
			return failed("Version label is mandatory");
		}
		// Reads only the name; it is needed for the failure message when there are no mappings.
		Project project = loadProject(projectId, false, false, false);
		if (project == null) {
			return failed("Invalid project id " + projectId);
		}
		List<Mapping> mappings = new ArrayList<>();
		// Only the id, label and description are set, because versionMapping reads everything else
		// from the stored active row.
		for (int mappingId : getMappingIdsInProject(projectId)) {
			Mapping mapping = new Mapping();
			mapping.setMappingId(mappingId);
			mapping.setVersionLabel(versionLabel);
			mapping.setChangedDescription(changeDescription);
			mappings.add(mapping);
		}
		if (mappings.isEmpty()) {
			return failed("Project " + project.getProjectName() + " has no active mappings");
		}
		// versionMapping is called with mail off, so no per-mapping mail goes out. Labels are
		// mapping ids, e.g. "12: Mapping 12 is locked by ...".
		RequestStatus status = each(mappings, "versioned", mapping -> versionMapping(mapping, false), m -> String.valueOf(m.getMappingId()));
		if (status.isRequestSuccess()) {
			// One baseline mail follows, and only when every mapping was versioned. The bean
			// carries the project id, and the label in the mapping name field so that the
			// notification names the baseline.
			Mapping baseline = new Mapping();
			baseline.setProjectId(projectId);
			baseline.setMappingName(versionLabel);
			baseline.setChangedDescription(changeDescription);
			notifyProjectUsers("BASE_LINE", "baseline", baseline, changeDescription);
		}
		return status;
	}

	private Project loadProject(int projectId, boolean details, boolean documents, boolean resources) {
		ProjectVo vo;
		try {
			// Ids of 0 or less skip ProjectDao. A runtime failure of the read is logged and
			// answers null, just like a project with no details, so callers treat null as unknown.
			vo = projectId > 0 ? new ProjectDao().getProjectById(String.valueOf(projectId)) : null;
		} catch (RuntimeException e) {
			logger.error("Exception occured while reading project " + projectId, e);
			return null;
		}
		if (vo == null || vo.getProjectDetailsVO() == null) {
			return null;
		}
		ProjectDetailsVo detailsVo = vo.getProjectDetailsVO();
		Project project = new Project();
		project.setProjectId(projectId);
		project.setProjectName(detailsVo.getProjName());
		// Each flag fills one part: the details with the audit names, the documents, or the
		// assigned users; the id and name are always set.
		if (details) {
			project.setProjectDescription(detailsVo.getProjDescr());
			project.setProjectCostCenter(detailsVo.getProjCostCenter());
			project.setProjectITSponsorFullName(detailsVo.getProjItSponsorFullName());
			project.setProjectBusinessSponsorFullName(detailsVo.getProjBusSponsorFullName());
			project.setProjectOwnerFullName(detailsVo.getProjMgrAppOwnerFullName());
			// A blank ETL text leaves the project's ETL tool unset; otherwise getProjectETLTool
			// turns the stored text back into the enum.
			if (StringUtils.isNotBlank(detailsVo.getProjectETL())) {
				project.setProjectETL(Project.ProjectETL.getProjectETLTool(detailsVo.getProjectETL()));
			}
			AuditHistory audit = new AuditHistory();
			audit.setCreatedBy(detailsVo.getCreatedBy());
			audit.setLastModifiedBy(detailsVo.getLastModifiedBy());
			project.setProjectAuditHistory(audit);
		}
		if (documents) {
			ArrayList<Document> projectDocuments = new ArrayList<>();
			// The document list is untyped, hence the cast of each item. A null list still gives
			// an empty document list rather than null.
			for (Object item : vo.getProjectDocumentVO() == null ? Collections.emptyList() : vo.getProjectDocumentVO()) {
				ProjectDocumentVo documentVo = (ProjectDocumentVo) item;
				Document document = new Document();
				// toInt turns an id that is not all digits into 0 rather than failing the whole
				// read.
				document.setDocumentId(toInt(documentVo.getProjDocId()));
				document.setDocumentName(documentVo.getProjDocName());
				document.setDocumentType(documentVo.getProjDocType());
				document.setDocumentIntendedPurpose(documentVo.getProjDocIntededUseDescr());
				document.setDocumentOwner(documentVo.getProjDocOwner());
				document.setDocumentObject(documentVo.getAttachDoc());
				document.setDocumentStatus(documentVo.getDocumentStatus());
				document.setDocumentLink(documentVo.getDocumentLink());
				// The approval flag is stored as text; only "Y" (any case) means approval is
				// required.
				document.setApprovalRequired("Y".equalsIgnoreCase(documentVo.getApprovalFlag()));
				projectDocuments.add(document);
			}
			project.setProjectDocuments(projectDocuments);
		}
		if (resources) {
			ArrayList<AssignedResource> projectResources = new ArrayList<>();
			// A null user list gives an empty resource list.
			for (ProjectUserVo userVo : vo.getProjectResourceVO() == null ? Collections.<ProjectUserVo> emptyList() : vo.getProjectResourceVO()) {
				AssignedResource resource = new AssignedResource();
				resource.setResourceId(userVo.getUserId());
				resource.setRoleId(userVo.getRoleId());
				resource.setAssignedRole(userVo.getAssignedRole());
				resource.setAssignedResponsibilites(userVo.getAssignedResponsibilties());
				projectResources.add(resource);
			}
			project.setProjectResources(projectResources);
		}
		return project;
	}

	/** The project as ProjectDao stores it; the ETL tool and its empty-pseudocode flag stay as stored when not given. */
	private ProjectDetailsVo projectDetails(Project project, ProjectDetailsVo stored) {
		ProjectDetailsVo vo = new ProjectDetailsVo();
		// On create the id is whatever the bean holds, often 0; on update it is the id that
		// updateProject has already checked.
		vo.setProjId(String.valueOf(project.getProjectId()));
		vo.setProjName(project.getProjectName().trim());
		vo.setProjDescr(project.getProjectDescription());
		vo.setProjCostCenter(project.getProjectCostCenter());
		vo.setProjItSponsorFullName(project.getProjectITSponsorFullName());
		vo.setProjBusSponsorFullName(project.getProjectBusinessSponsorFullName());
		vo.setProjMgrAppOwnerFullName(project.getProjectOwnerFullName());
		// Created-by and modified-by are both set to the caller.
		vo.setCreatedBy(userId());
		vo.setLastModifiedBy(userId());
		// An ETL tool given in the request wins; otherwise the stored tool is kept, and a new
		// project gets an empty one.
		if (project.getProjectETL() != null) {
			vo.setProjectETL(project.getProjectETL().toString());
		} else {
			vo.setProjectETL(stored == null ? "" : stored.getProjectETL());
		}
		// Stored "true" becomes "1"; anything else, or no stored details (a new project), becomes
		// "0".
		vo.setShowNullValue(stored == null ? "0" : ("true".equals(stored.getShowNullValue()) ? "1" : "0"));
		return vo;
	}

	/**
	 * Accepts digits only: "12" gives 12, while "-3", "" and null give 0.
	 */
	private static int toInt(String value) {
		return StringUtils.isNumeric(value) ? Integer.parseInt(value) : 0;
	}

	/* ------------------------------------------------------------------ subjects */

	/**
	 * Adds a subject to its project, at the top or under its parent subject; its name must not be
	 * taken by a sibling.
	 */
	public RequestStatus createSubject(Subject subject) {
		// A missing bean or a blank name fails before any database work.
		if (subject == null || StringUtils.isBlank(subject.getSubjectName())) {
			return failed("Subject name is mandatory");
		}
		try {
			return TagDataAccess.inTransaction(con -> {
				// Validation runs first inside the inTransaction callback; a failed check returns
				// its status, and no insert is made.
				String invalid = checkSubject(subject, 0);
				if (invalid != null) {
					return failed(invalid);
				}
				// The generated SUBJECT_ID is read back onto the bean and then returned as the
				// status id.
				try (PreparedStatement ps = SqlQueryLoader.prepareStatementWithColumnNames(con, Q + "insertsubject", new String[] { "SUBJECT_ID" })) {
					// Bind order: project id, trimmed name, description, parent (-1 for the top),
					// then the caller as creator and as modifier.
					bind(ps, subject.getProjectId(), subject.getSubjectName().trim(), subject.getSubjectDescription(), parentOf(subject), userId(), userId());
					ps.executeUpdate();
					subject.setSubjectId(generatedKey(ps));
				}
				RequestStatus status = new RequestStatus<>(true, "Subject created");
				status.setId(String.valueOf(subject.getSubjectId()));
				return status;
			});
		} catch (SQLException e) {
			logger.error("Exception occured in createSubject", e);
			return failed(e);
		}
	}

	public RequestStatus createSubject(int projectId, int parentSubjectId, String subjectName, String subjectDescription) {
		// Builds the bean and takes the same path as createSubject(Subject); a parent of 0 or less
		// becomes -1, the top of the project, in parentOf.
		Subject subject = new Subject();
		subject.setProjectId(projectId);
		subject.setParentSubjectId(parentSubjectId);
		subject.setSubjectName(subjectName);
		subject.setSubjectDescription(subjectDescription);
		return createSubject(subject);
	}

	public RequestStatus createSubjects(List<Subject> subjects) {
		// Each subject is created on its own, so a parent must already exist or come earlier in
		// the list.
		return each(subjects, "created", this::createSubject, Subject::getSubjectName);
	}

	/** Renames, describes or moves (to another parent in its project) a subject. */
	public RequestStatus updateSubject(Subject subject) {
		if (subject == null || StringUtils.isBlank(subject.getSubjectName())) {
			return failed("Subject name is mandatory");
		}
		// The stored subject proves the id exists, since a missing one comes back with no name.
		Subject stored = getSubject(subject.getSubjectId());
		if (StringUtils.isBlank(stored.getSubjectName())) {
			return failed("Invalid subject id " + subject.getSubjectId());
		}
		// The stored project id replaces whatever the request carries, so an update can't move a
		// subject into another project.
		subject.setProjectId(stored.getProjectId());
		try {
			return TagDataAccess.inTransaction(con -> {
				// Passing the subject's own id keeps it from counting as its own sibling and lets
				// checkSubject refuse a move beneath itself.
				String invalid = checkSubject(subject, subject.getSubjectId());
				if (invalid != null) {
					return failed(invalid);
				}
				// Bind order: trimmed name, description, parent (-1 for the top), modifier,
				// subject id.
				update(con, Q + "updatesubject", subject.getSubjectName().trim(), subject.getSubjectDescription(), parentOf(subject), userId(),
						subject.getSubjectId());
				return new RequestStatus<>(true, "Subject updated");
			});
		} catch (SQLException e) {
			logger.error("Exception occured in updateSubject", e);
			return failed(e);
		}
	}

	public RequestStatus updateSubjects(List<Subject> subjects) {
		return each(subjects, "updated", this::updateSubject, Subject::getSubjectName);
	}

	/** Deletes the subject with the subjects nested in it and their mappings. */
	public RequestStatus deleteSubject(int subjectId) {
		// A subject with no name means the id is unknown.
		if (StringUtils.isBlank(getSubject(subjectId).getSubjectName())) {
			return failed("Invalid subject id " + subjectId);
		}
		try {
			// Children are deleted first, depth first, through recursion. The first child that
			// fails stops the walk and its status is returned, leaving this subject and its
			// remaining children in place.
			for (int childId : query(Q + "childsubjects", Collections.singletonList(subjectId), rs -> rs.getInt("SUBJECT_ID"))) {
				RequestStatus child = deleteSubject(childId);
				if (!child.isRequestSuccess()) {
					return child;
				}
			}
			// Mapping ids are read before the deletion so that the DELETE events can still name
			// them.
			List<Integer> mappingIds = query(Q + "mapidsofsubject", Collections.singletonList(subjectId), rs -> rs.getInt("MAP_ID"));
			update(Q + "deletedocumentsofsubject", subjectId);
			// The node deletion for this subject; a failure is returned as it is and the subject
			// row stays.
			RequestStatus deleted = new AutoMappingDao().deleteByNode(subjectId, Node.NodeType.MM_SUBJECT);
			if (!deleted.isRequestSuccess()) {
				return deleted;
			}
			// The subject row itself goes last, once everything under it has gone.
			update(Q + "deletesubject", subjectId);
			mappingIds.forEach(id -> fire(EventUtil.EventType.DELETE, emptyMapping(id)));
			return new RequestStatus<>(true, "Subject deleted");
		} catch (SQLException e) {
			logger.error("Exception occured in deleteSubject", e);
			return failed(e);
		}
	}

	public RequestStatus deleteSubjects(List<Integer> subjectIds) {
		return each(subjectIds, "deleted", this::deleteSubject, String::valueOf);
	}

	/** The subject; one with no name when there is none of that id. */
	public Subject getSubject(int subjectId) {
		List<Subject> subjects = subjects(Q + "subjectbyid", subjectId);
		// Only the first row counts; an empty bean with no name means not found, the test callers
		// use.
		return subjects.isEmpty() ? new Subject() : subjects.get(0);
	}

	public List<Subject> getSubjects(int projectId) {
		return subjects(Q + "subjectsofproject", projectId);
	}

	public List<Subject> getSubjects(String projectName) throws Exception {
		int projectId = findProjectId(projectName);
		if (projectId <= 0) {
			throw new Exception("Invalid project name " + projectName);
		}
		return getSubjects(projectId);
	}

	public List<Subject> getSubjects(List<Integer> subjectIds, Connection connection, Boolean isReusedCon, int start, int count) {
		// Slices the id list in memory, then drops the ids whose subject has no name (unknown
		// ids).
		return slice(subjectIds, start, count).stream().map(this::getSubject).filter(s -> StringUtils.isNotBlank(s.getSubjectName()))
				.collect(Collectors.toList());
	}

	/** The subject of that name directly under the parent subject (-1: at the top) of the project; one with no name when there is none. */
	public static Subject getSubject(int projectId, int parentSubjectId, String subjectName) {
		// The name is trimmed and a null name becomes "". A parent of -1 searches the top level of
		// the project.
		List<Subject> subjects = subjects(Q + "subjectbyname", projectId, parentSubjectId, StringUtils.trimToEmpty(subjectName));
		return subjects.isEmpty() ? new Subject() : subjects.get(0);
	}

	/** The id of the subject of that name directly under the project or subject; 0 when there is none. */
	public static int getSubjectId(int parentNodeId, Node.NodeType nodeType, String subjectName) {
		// For a subject parent, the parent's own project is read first and an unknown parent gives
		// 0. For a project parent, its top level (-1) is searched; any other node type gives 0.
		if (nodeType == Node.NodeType.MM_SUBJECT) {
			List<Subject> parent = subjects(Q + "subjectbyid", parentNodeId);
			return parent.isEmpty() ? 0 : getSubject(parent.get(0).getProjectId(), parentNodeId, subjectName).getSubjectId();
		}
		return nodeType == Node.NodeType.MM_PROJECT ? getSubject(parentNodeId, -1, subjectName).getSubjectId() : 0;
	}

	/** The id of the subject of that name under the parent subject (-1: at the top) of the named project; 0 when there is none. */
	public static int findSubjectId(String projectName, int parentSubjectId, String subjectName) {
		int projectId = findProjectId(projectName);
		// A blank or unknown project name gives 0 without searching subjects.
		return projectId <= 0 ? 0 : getSubject(projectId, parentSubjectId, subjectName).getSubjectId();
	}

	/** The subject at the end of a "/" separated path of subject names from the top of the project. */
	public Subject getSubjectAdvanced(int projectId, String subjectHierarchy) throws Exception {
		// A blank path is refused at once.
		if (StringUtils.isBlank(subjectHierarchy)) {
			throw new Exception("Invalid subjectHierarchy");
		}
		Subject subject = null;
		int parentId = -1;
		// Slashes at either end are stripped before splitting, so "/Sales/Orders/" finds Sales at
		// the top of the project and then Orders under it. Each step must find a subject with an
		// id above 0, or the whole lookup throws.
		for (String name : StringUtils.strip(subjectHierarchy.trim(), "/").split("/")) {
			subject = getSubject(projectId, parentId, name);
			if (subject.getSubjectId() <= 0) {
				throw new Exception("Invalid subjectHierarchy Or projectId");
			}
			parentId = subject.getSubjectId();
		}
		return subject;
	}

	/** Mapping ids of the active mappings in the subjects of that name. */
	public static ArrayList<Integer> getMappingIdsInSubject(String subjectName) {
		// The name is trimmed and null becomes "" before it is bound.
		return ids(Q + "activemapidsofsubjectname", StringUtils.trimToEmpty(subjectName));
	}

	public static ArrayList<Integer> getMappingIdsInSubject(int subjectId) {
		return ids(Q + "activemapidsofsubject", subjectId);
	}

	public static ArrayList<Integer> getMappingIdsInProject(int projectId) {
		return ids(Q + "activemapidsofproject", projectId);
	}

	/**
	 * Reads the first column of each result row as an int. A failed query is logged and gives an
	 * empty list, so callers can't tell an error from no rows.
	 */
	private static ArrayList<Integer> ids(String key, Object... values) {
		try {
			return new ArrayList<>(query(key, Arrays.asList(values), rs -> rs.getInt(1)));
		} catch (SQLException e) {
			logger.error("Exception occured while reading " + key, e);
			return new ArrayList<>();
		}
	}

	/**
	 * A null description reads as "". A failed read is logged and gives an empty list, which
	 * callers treat as no such subject.
	 */
	private static List<Subject> subjects(String key, Object... values) {
		try {
			return query(key, Arrays.asList(values), rs -> {
				Subject subject = new Subject();
				subject.setSubjectId(rs.getInt("SUBJECT_ID"));
				subject.setProjectId(rs.getInt("PROJECT_ID"));
				subject.setSubjectName(rs.getString("SUBJECT_NAME"));
				subject.setSubjectDescription(StringUtils.defaultString(rs.getString("SUBJECT_DESC")));
				subject.setParentSubjectId(rs.getInt("PARENT_SUBJECT_ID"));
				return subject;
			});
		} catch (SQLException e) {
			logger.error("Exception occured while reading subjects", e);
			return new ArrayList<>();
		}
	}

	/**
	 * A parent of 0 or less becomes -1, the value stored for subjects at the top of a project and
	 * searched by getSubject(projectId, -1, name).
	 */
	private static int parentOf(Subject subject) {
		return subject.getParentSubjectId() > 0 ? subject.getParentSubjectId() : -1;
	}

	/** Why the subject can't be stored: no project, a parent outside the project, itself as parent or a sibling of the same name. */
	private String checkSubject(Subject subject, int ownId) {
		// The project must exist; loadProject answers null for an id of 0 or less as well.
		if (loadProject(subject.getProjectId(), false, false, false) == null) {
			return "Invalid project id " + subject.getProjectId();
		}
		int parentId = parentOf(subject);
		if (parentId > 0) {
			// Walks up from the requested parent through the stored parents until an id of 0 or
			// less. Meeting ownId means the subject would sit beneath itself. For a new subject
			// ownId is 0, which the loop condition excludes, so this test only matters on updates.
			for (int ancestor = parentId; ancestor > 0; ancestor = getSubject(ancestor).getParentSubjectId()) {
				if (ancestor == ownId) {
					return "A subject can't be nested in itself";
				}
			}
			// The parent must belong to the same project as the subject.
			if (getSubject(parentId).getProjectId() != subject.getProjectId()) {
				return "Invalid parent subject id " + parentId;
			}
		}
		// Siblings are matched by trimmed name under the same parent; the subject itself (ownId)
		// is not a clash.
		Subject sibling = getSubject(subject.getProjectId(), parentId, subject.getSubjectName().trim());
		if (sibling.getSubjectId() > 0 && sibling.getSubjectId() != ownId) {
			return "Subject '" + subject.getSubjectName().trim() + "' already exists";
		}
		return null;
	}

	/* ------------------------------------------------------------------ mappings */

	public RequestStatus createMapping(Mapping mapping) {
		// Rows are added by default; documents are added on every createMapping path.
		return createMapping(mapping, true);
	}

	/**
	 * Adds a mapping (version 1.00 unless one is given) to its project, at the top (no subject) or in
	 * a subject of the project; no active mapping of that folder may have its name. With
	 * addSpecifications its rows are added too.
	 */
	public RequestStatus createMapping(Mapping mapping, boolean addSpecifications) {
		// The options are bit flags combined with |: documents are always on, and rows are on only
		// when addSpecifications is set.
		int fillOptions = addSpecifications ? APIConstants.MMFillOptions.MAPPING_SPECIFICATIONS.toInt() : 0;
		return createMappings(mapping == null ? null : Collections.singletonList(mapping), fillOptions | APIConstants.MMFillOptions.MAPPING_DOCUMENTS.toInt());
	}

	/**
	 * Adds the mappings; the fill options (MMFillOptions) say whether their rows and documents are
	 * added with them.
	 */
	public RequestStatus createMappings(List<Mapping> mappings, int fillOptions) {
		// isTypeFound tests one flag within the combined options.
		boolean rows = APIConstants.isTypeFound(fillOptions, APIConstants.MMFillOptions.MAPPING_SPECIFICATIONS.toInt());
		boolean documents = APIConstants.isTypeFound(fillOptions, APIConstants.MMFillOptions.MAPPING_DOCUMENTS.toInt());
		// Each mapping is inserted on its own and labelled by name in the failure list.
		RequestStatus status = each(mappings, "created", mapping -> insertNewMapping(mapping, rows, documents), Mapping::getMappingName);
		if (status.isRequestSuccess()) {
			// On full success the id lists every new id, comma separated in input order, e.g.
			// "41,42".
			status.setId(mappings.stream().map(mapping -> String.valueOf(mapping.getMappingId())).collect(Collectors.joining(",")));
		}
		return status;
	}

	private RequestStatus insertNewMapping(Mapping mapping, boolean rows, boolean documents) {
		if (mapping == null || StringUtils.isBlank(mapping.getMappingName())) {
			return failed("Mapping name is mandatory");
		}
		// folder checks that the project or subject exists and that a given subject lies in the
		// given project; it answers null otherwise.
		int[] folder = folder(mapping.getProjectId(), mapping.getSubjectId());
		if (folder == null) {
			return failed("Invalid project id " + mapping.getProjectId() + " / subject id " + mapping.getSubjectId());
		}
		// Only an active version clashes; activeMappingId trims the name before it compares.
		if (activeMappingId(folder, mapping.getMappingName()) > 0) {
			return failed("Mapping '" + mapping.getMappingName().trim() + "' already exists");
		}
		// The trimmed name and the resolved ids are stored, so a mapping sent with project id 0
		// and a subject id gets the subject's project.
		mapping.setMappingName(mapping.getMappingName().trim());
		mapping.setProjectId(folder[0]);
		mapping.setSubjectId(folder[1]);
		// A version of 0 or less starts at 1, stored and shown as "1.00".
		if (mapping.getMappingSpecVersion() <= 0) {
			mapping.setMappingSpecVersion(1);
		}
		try {
			// The mapping row, its rows and its documents are all written with the one connection
			// the callback gets.
			TagDataAccess.inTransaction(con -> {
				// With ACTIVE, insertMapping sets IS_ACTIVE to Y; the generated MAP_ID is needed
				// before any row or document can point at it.
				mapping.setMappingId(insertMapping(con, mapping, ACTIVE));
				if (rows && mapping.getMappingSpecifications() != null) {
					for (MappingSpecificationRow row : mapping.getMappingSpecifications()) {
						insertRow(con, mapping.getMappingId(), row);
					}
				}
				if (documents && mapping.getMappingDocuments() != null) {
					for (Document document : mapping.getMappingDocuments()) {
						insertDocument(con, mapping.getMappingId(), document);
					}
				}
				return null;
			});
		} catch (SQLException e) {
			logger.error("Exception occured in createMapping", e);
			return failed(e);
		}
		// The event and the mail follow the write; their failures are logged inside fire and
		// notifyProjectUsers and do not change the status.
		mapping.setMappingStatus(ACTIVE);
		fire(EventUtil.EventType.CREATE, mapping);
		notifyProjectUsers("NEW_MAP_CREATION", "newmap", mapping, mapping.getChangedDescription());
		RequestStatus status = new RequestStatus<>(true, "Mapping created");
		status.setId(String.valueOf(mapping.getMappingId()));
		return status;
	}

	/** Saves the overview of an active mapping (not its rows, documents, folder or version). */
	public RequestStatus updateMapping(Mapping mapping) {
		if (mapping == null || StringUtils.isBlank(mapping.getMappingName())) {
			return failed("Mapping name is mandatory");
		}
		Mapping stored = getMapping(mapping.getMappingId());
		// Archived versions are refused, so changes always land on the row that activeMappingId
		// finds.
		if (stored.getMappingId() <= 0 || !ACTIVE.equalsIgnoreCase(stored.getMappingStatus())) {
			return failed("Invalid mapping id " + mapping.getMappingId() + " (only the active version of a mapping can be changed)");
		}
		// A lock held by another user blocks the save; the caller's own lock does not.
		String lock = lockedByOther(mapping.getMappingId());
		if (lock != null) {
			return failed(lock);
		}
		// A rename must not take the name of another active mapping in the same folder; keeping
		// its own name is fine.
		int existing = activeMappingId(new int[] { stored.getProjectId(), stored.getSubjectId() }, mapping.getMappingName());
		if (existing > 0 && existing != mapping.getMappingId()) {
			return failed("Mapping '" + mapping.getMappingName().trim() + "' already exists");
		}
		// Folder and version come from the stored row, so this call can't move or re-version a
		// mapping; only the name is trimmed.
		mapping.setMappingName(mapping.getMappingName().trim());
		mapping.setProjectId(stored.getProjectId());
		mapping.setSubjectId(stored.getSubjectId());
		mapping.setMappingSpecVersion(stored.getMappingSpecVersion());
		try {
			// Bind order: the 73 mapping column values, then the modifier, then the mapping id, 75
			// parameters in all.
			List<Object> values = mappingValues(mapping);
			values.add(userId());
			values.add(mapping.getMappingId());
			update(Q + "updatemapping", values.toArray());
		} catch (SQLException e) {
			logger.error("Exception occured in updateMapping", e);
			return failed(e);
		}
		mapping.setMappingStatus(ACTIVE);
		fire(EventUtil.EventType.UPDATE, mapping);
		notifyProjectUsers("SAVE_MAPPING", "savemap", mapping, mapping.getChangedDescription());
		return new RequestStatus<>(true, "Mapping updated");
	}

	public RequestStatus updateMappings(List<Mapping> mappings) {
		return each(mappings, "updated", this::updateMapping, Mapping::getMappingName);
	}

	/** Deletes the mapping (this version) with its rows and documents. */
	public RequestStatus deleteMapping(int mappingId) {
		// The mapping must exist, and any version, archived or active, can be deleted.
		if (getMapping(mappingId).getMappingId() <= 0) {
			return failed("Invalid mapping id " + mappingId);
		}
		try {
			// Documents are deleted first, and the node deletion follows.
			update(Q + "deletedocumentsofmap", mappingId);
		} catch (SQLException e) {
			logger.error("Exception occured in deleteMapping", e);
			return failed(e);
		}
		// The status from deleteByNode is returned; only on success is the DELETE event fired and
		// the message replaced.
		RequestStatus status = new AutoMappingDao().deleteByNode(mappingId, Node.NodeType.MM_MAPPING);
		if (status.isRequestSuccess()) {
			fire(EventUtil.EventType.DELETE, emptyMapping(mappingId));
			status.setStatusMessage("Mapping deleted");
		}
		return status;
	}

	/**
	 * Deletes the mappings: all their versions, the given (current) version or the version of
	 * their name that has the version number.
	 */
	public RequestStatus deleteMappings(List<Integer> mappingIds, APIConstants.VersionMode versionMode, float versionNo) {
		return each(mappingIds, "deleted", mappingId -> {
			// Each id is turned into its folder and name so that deleteVersions can find the other
			// versions; the id itself is the current version for CURRENT_VERSION.
			Mapping mapping = getMapping(mappingId);
			if (mapping.getMappingId() <= 0) {
				return failed("Invalid mapping id " + mappingId);
			}
			return deleteVersions(new int[] { mapping.getProjectId(), mapping.getSubjectId() }, mapping.getMappingName(), mappingId, versionMode,
					versionNo);
		}, String::valueOf);
	}

	public RequestStatus deleteMapping(int nodeId, Node.NodeType nodeType, String mapName, APIConstants.VersionMode versionMode, float versionNo) {
		return deleteMappings(nodeId, nodeType, Collections.singletonList(mapName), versionMode, versionNo);
	}

	public RequestStatus deleteMappings(int nodeId, Node.NodeType nodeType, List<String> mapNames, APIConstants.VersionMode versionMode,
			float versionNo) {
		int[] folder = folder(nodeId, nodeType);
		if (folder == null) {
			return failed("Invalid " + nodeType + " id " + nodeId);
		}
		// activeMappingId gives -1 for a name with no active version. CURRENT_VERSION then fails
		// with "has no such version", while ALL_VERSIONS and SPECIFIC_VERSION still work by name.
		return each(mapNames, "deleted", name -> deleteVersions(folder, name, activeMappingId(folder, name), versionMode, versionNo), name -> name);
	}

	/** Deletes the mappings directly in the project (at its top) or subject. */
	public RequestStatus deleteMappings(int nodeId, Node.NodeType nodeType, APIConstants.VersionMode versionMode, float versionNo) {
		// Only the names of active mappings directly in that folder are collected, so the subjects
		// nested below are not touched.
		List<String> names = getMappings(nodeId, nodeType).stream().map(Mapping::getMappingName).collect(Collectors.toList());
		if (names.isEmpty()) {
			return failed("No mappings in " + nodeType + " " + nodeId);
		}
		return deleteMappings(nodeId, nodeType, names, versionMode, versionNo);
	}

	private RequestStatus deleteVersions(int[] folder, String mapName, int currentId, APIConstants.VersionMode versionMode, float versionNo) {
		// All versions of the name in the folder, archived and active alike.
		List<Mapping> versions = versions(folder, mapName);
		if (versions.isEmpty()) {
			return failed("Mapping '" + mapName + "' not found");
		}
		List<Integer> doomed = new ArrayList<>();
		// A null mode counts as CURRENT_VERSION.
		switch (versionMode == null ? APIConstants.VersionMode.CURRENT_VERSION : versionMode) {
		case ALL_VERSIONS:
			versions.forEach(version -> doomed.add(version.getMappingId()));
			break;
		case SPECIFIC_VERSION:
			// Matches by sameVersion, so versionNo 2.0 finds the version stored as 2.00.
			versions.stream().filter(version -> sameVersion(version.getMappingSpecVersion(), versionNo)).forEach(version -> doomed.add(version.getMappingId()));
			break;
		default:
			// CURRENT_VERSION deletes only the given id; an id of 0 or less leaves nothing to
			// delete.
			if (currentId > 0) {
				doomed.add(currentId);
			}
		}
		if (doomed.isEmpty()) {
			return failed("Mapping '" + mapName + "' has no such version");
		}
		// Every chosen version goes through deleteMapping, which fires its own DELETE event.
		return each(doomed, "deleted", this::deleteMapping, String::valueOf);
	}

	/** The mapping with its overview only; an empty mapping (id -1, no name) when there is none. */
	public Mapping getMapping(int mappingId) {
		return getMapping(mappingId, false, false, 0, 0);
	}

	/** The mapping, with a page of its rows and its documents when asked for. */
	public Mapping getMapping(int mappingId, boolean fillSpecifications, boolean fillDocuments, int start, int count) {
		List<Mapping> mappings;
		try {
			// At most the first row is used; a read failure is logged and treated like no row.
			mappings = query(Q + "mappingbyid", Collections.singletonList(mappingId), MappingManagerOperations::readMapping);
		} catch (SQLException e) {
			logger.error("Exception occured in getMapping", e);
			mappings = Collections.emptyList();
		}
		if (mappings.isEmpty()) {
			// The empty bean is what callers test with getMappingId() <= 0.
			return new Mapping();
		}
		Mapping mapping = mappings.get(0);
		if (fillSpecifications) {
			// start and count page the rows in the database, and 0, 0 gives all rows.
			mapping.setMappingSpecifications(new ArrayList<>(getMappingSpecificationsByMappingId(mappingId, start, count)));
		}
		if (fillDocuments) {
			mapping.setMappingDocuments(getMappingDocuments(mappingId));
		}
		return mapping;
	}

	/** The active mapping of that name directly in the project or subject. */
	public Mapping getMapping(int parentNodeId, Node.NodeType nodeType, String mappingName) {
		// An unknown folder or name gives -1, which loads as the empty bean.
		return getMapping(getMappingId(parentNodeId, mappingName, nodeType));
	}

	/** The version of the mapping of that name directly in the project or subject. */
	public Mapping getMapping(int nodeId, Node.NodeType nodeType, String mapName, float versionNo) {
		// An unknown folder gives the empty bean without a query.
		int[] folder = folder(nodeId, nodeType);
		// The first version whose number is within 0.005 of versionNo, or the empty bean when none
		// is.
		return folder == null ? new Mapping()
				: versions(folder, mapName).stream().filter(version -> sameVersion(version.getMappingSpecVersion(), versionNo)).findFirst()
						.orElseGet(Mapping::new);
	}

	/** The id of the active mapping of that name directly in the project or subject; -1 when there is none. */
	public int getMappingId(int parentNodeId, String mappingName, Node.NodeType nodeType) {
		int[] folder = folder(parentNodeId, nodeType);
		// -1 for an unknown folder as well as for no active mapping of that name.
		return folder == null ? -1 : activeMappingId(folder, mappingName);
	}

	/** The active mappings directly in the project (at its top) or subject. */
	public ArrayList<Mapping> getMappings(int parentNodeId, Node.NodeType nodeType) {
		int[] folder = folder(parentNodeId, nodeType);
		if (folder == null) {
			return new ArrayList<>();
		}
		// The folder query binds the project id and the subject id (-1 for the top), so top-level
		// mappings and a subject's mappings stay apart.
		return getMappings(ids(Q + "activemapidsoffolder", folder[0], folder[1]), false, false, null, Boolean.FALSE, 0, 0);
	}

	/** The mappings of the given ids (unknown ids are left out). */
	public ArrayList<Mapping> getMappings(List<Integer> mappingIds, boolean fillSpecifications, boolean fillDocuments, Connection connection,
			Boolean isReusedCon, int start, int count) {
		// start and count slice the ids, not the rows: every mapping kept is loaded with all its
		// rows when rows are asked for.
		return slice(mappingIds, start, count).stream().map(id -> getMapping(id, fillSpecifications, fillDocuments, 0, 0))
				.filter(mapping -> mapping.getMappingId() > 0).collect(Collectors.toCollection(ArrayList::new));
	}

	public ArrayList<Mapping> loadMappings(ArrayList<Integer> mappingIds, boolean fillSpecifications, boolean fillDocuments, Connection connection,
			Boolean isReusedCon, int start, int count) {
		// Takes the same path as getMappings.
		return getMappings(mappingIds, fillSpecifications, fillDocuments, connection, isReusedCon, start, count);
	}

	/** The active mappings anywhere in the project. */
	public ArrayList<Mapping> getMappingsInProject(int projectId, boolean fillSpecifications, boolean fillDocuments) {
		// Mappings of every subject count too, since the project-wide id query is used.
		return getMappings(getMappingIdsInProject(projectId), fillSpecifications, fillDocuments, null, Boolean.FALSE, 0, 0);
	}

	public ArrayList<Mapping> getMappingsInProject(String projectName, boolean fillSpecifications, boolean fillDocuments) throws Exception {
		int projectId = findProjectId(projectName);
		if (projectId <= 0) {
			throw new Exception("Invalid project name " + projectName);
		}
		return getMappingsInProject(projectId, fillSpecifications, fillDocuments);
	}

	public ArrayList<Mapping> getMappingsInSubject(int subjectId, boolean fillSpecifications, boolean fillDocuments) {
		// Only the subject given is covered, through getMappingIdsInSubject(int).
		return getMappings(getMappingIdsInSubject(subjectId), fillSpecifications, fillDocuments, null, Boolean.FALSE, 0, 0);
	}

	/**
	 * Makes a new version of an active mapping (the next version number, with the label and change
	 * description given): the current row is archived and its rows and documents go over to the new
	 * one.
	 */
	public RequestStatus versionMapping(Mapping mapping) {
		return versionMapping(mapping, true);
	}

	private RequestStatus versionMapping(Mapping request, boolean mail) {
		// A null request looks up id -1 and fails as an invalid id.
		Mapping current = getMapping(request == null ? -1 : request.getMappingId());
		if (current.getMappingId() <= 0 || !ACTIVE.equalsIgnoreCase(current.getMappingStatus())) {
			return failed("Invalid mapping id " + (request == null ? "" : request.getMappingId()) + " (only the active version of a mapping can be versioned)");
		}
		String lock = lockedByOther(current.getMappingId());
		if (lock != null) {
			return failed(lock);
		}
		// The label and description come from the request; every other field is copied from the
		// stored active row.
		Mapping next = newVersion(current, request.getVersionLabel(), request.getChangedDescription());
		if (next == null) {
			return failed("The mapping could not be versioned");
		}
		if (mail) {
			// Single versioning mails here, while baselineProject passes false and sends one mail
			// of its own.
			notifyProjectUsers("NEW_VERSION_CREATION", "newversion", next, next.getChangedDescription());
		}
		// The message shows the new number with two decimals, e.g. "Mapping versioned: version
		// 1.01"; the id is the new version's mapping id.
		RequestStatus status = new RequestStatus<>(true, "Mapping versioned: version " + versionText(next.getMappingSpecVersion()));
		status.setId(String.valueOf(next.getMappingId()));
		return status;
	}

	/** Archives the current version and copies it, its rows and documents to the next version; null on failure. */
	private Mapping newVersion(Mapping current, String versionLabel, String changeDescription) {
		// copyOf leaves the id unset, so insertMapping gives the new version its own MAP_ID.
		Mapping next = copyOf(current);
		// The next number comes from MappingExportImportDao given the current number as
		// two-decimal text such as "1.00", and the answer is parsed back into a float.
		next.setMappingSpecVersion(Float.parseFloat(MappingExportImportDao.getNextMapSpecVersion(versionText(current.getMappingSpecVersion()))));
		next.setVersionLabel(StringUtils.defaultString(versionLabel));
		next.setChangedDescription(StringUtils.defaultString(changeDescription));
		try {
			TagDataAccess.inTransaction(con -> {
				// Row ids of the current version are read first, so the lineage sync below marks
				// only the rows of the version being archived.
				List<Integer> archivedRows = query(con, Q + "rowidsofmap", Collections.singletonList(current.getMappingId()), rs -> rs.getInt(1));
				// The current row is archived before the new Active row is inserted, which keeps a
				// single active version per name, the one activeMappingId picks.
				update(con, Q + "archivemapping", userId(), current.getMappingId());
				next.setMappingId(insertMapping(con, next, ACTIVE));
				// Rows are copied by the database from the old id to the new one; the rows in the
				// bean are not written.
				update(con, Q + "copyrows", next.getMappingId(), userId(), current.getMappingId());
				// Document copy parameters: new id, the caller twice, then the old id.
				update(con, Q + "copydocuments", next.getMappingId(), userId(), userId(), current.getMappingId());
				// Runs on the callback's connection, in step with the archiving above.
				AutoMappingDao.markPassiveMapsForLineageSync(archivedRows, AMMObjectTypes.MM_MAPPING_ROW_ID, con);
				return null;
			});
		} catch (SQLException e) {
			// Callers read null as "could not be versioned".
			logger.error("Exception occured while versioning mapping " + current.getMappingId(), e);
			return null;
		}
		next.setMappingStatus(ACTIVE);
		// The CREATE event is fired here; mails are left to the callers, which differ in what they
		// send.
		fire(EventUtil.EventType.CREATE, next);
		return next;
	}

	/**
	 * Copies the mapping with its rows and documents into the target project or subject, under the
	 * new name (or its own). When the target has an active mapping of that name, it gets a new
	 * version holding the copy if createNewVersion is set, else the copy is refused.
	 */
	public RequestStatus cloneMapping(int srcMapId, boolean createNewVersion, String newMapName, int tgtNodeId, Node.NodeType tgtnodeType, String userId) {
		// The source is read with all its rows and documents, which the new-mapping path inserts
		// from the bean.
		Mapping source = getMapping(srcMapId, true, true, 0, 0);
		if (source.getMappingId() <= 0) {
			return failed("Invalid mapping id " + srcMapId);
		}
		int[] target = folder(tgtNodeId, tgtnodeType);
		if (target == null) {
			return failed("Invalid " + tgtnodeType + " id " + tgtNodeId);
		}
		// The copy shares the source's row and document lists, and its id is left unset.
		Mapping copy = copyOf(source);
		// A blank new name keeps the source's name; a given one is trimmed.
		copy.setMappingName(StringUtils.isBlank(newMapName) ? source.getMappingName() : newMapName.trim());
		copy.setProjectId(target[0]);
		copy.setSubjectId(target[1]);
		// The clash check uses the target folder and the final name.
		int existing = activeMappingId(target, copy.getMappingName());
		RequestStatus status;
		if (existing > 0) {
			if (!createNewVersion) {
				return failed("Mapping '" + copy.getMappingName() + "' already exists");
			}
			// An existing target first gets a new version, with its own rows copied over, and
			// replaceContent then swaps those for the source's rows and documents. The source's
			// version label goes onto that new version.
			Mapping next = newVersion(getMapping(existing), copy.getVersionLabel(), "Copied from mapping " + srcMapId);
			if (next == null) {
				return failed("The mapping could not be versioned");
			}
			// status comes from replaceContent; a failure there leaves the new version in place
			// with the target's old rows.
			status = replaceContent(next.getMappingId(), source);
			copy.setMappingId(next.getMappingId());
			copy.setMappingSpecVersion(next.getMappingSpecVersion());
		} else {
			// A fresh copy starts at version 1 whatever the source's version.
			copy.setMappingSpecVersion(1);
			// insertNewMapping also fires its own CREATE event and new-map mail.
			status = insertNewMapping(copy, true, true);
		}
		// On success a copy mail follows, and the status id is the copy's mapping id on both
		// paths.
		if (status.isRequestSuccess()) {
			notifyProjectUsers("COPY_MAP", "copy", copy, "Copied from " + source.getMappingName());
			status.setStatusMessage("Mapping copied");
			status.setId(String.valueOf(copy.getMappingId()));
		}
		return status;
	}

	public RequestStatus cloneMapping(int srcNodeId, Node.NodeType srcnodeType, String srcMapName, boolean createNewVersion, String newMapName, int tgtNodeId,
			Node.NodeType tgtnodeType, String userId) {
		// An unknown source name gives -1, which fails as an invalid mapping id.
		return cloneMapping(getMappingId(srcNodeId, srcMapName, srcnodeType), createNewVersion, newMapName, tgtNodeId, tgtnodeType, userId);
	}

	/**
	 * Adds the rows of the source mapping that the target does not have yet to the target,
	 * optionally in a new version of the target.
	 */
	public RequestStatus mergeMapping(int srcMapId, int tgtMapId, boolean createNewVersion, String changeDescription) {
		// Both mappings are read with all their rows; documents are not merged.
		Mapping source = getMapping(srcMapId, true, false, 0, 0);
		Mapping target = getMapping(tgtMapId, true, false, 0, 0);
		// Merging a mapping into itself is refused along with unknown ids.
		if (source.getMappingId() <= 0 || target.getMappingId() <= 0 || srcMapId == tgtMapId) {
			return failed("Invalid source or target mapping id (" + srcMapId + ", " + tgtMapId + ")");
		}
		// The source may be any version, but the target must be the active one.
		if (!ACTIVE.equalsIgnoreCase(target.getMappingStatus())) {
			return failed("Only the active version of a mapping can be merged into");
		}
		String lock = lockedByOther(tgtMapId);
		if (lock != null) {
			return failed(lock);
		}
		int targetId = tgtMapId;
		if (createNewVersion) {
			// With createNewVersion the rows go into a fresh version of the target, and targetId
			// switches to it.
			Mapping next = newVersion(target, target.getVersionLabel(), changeDescription);
			if (next == null) {
				return failed("The mapping could not be versioned");
			}
			targetId = next.getMappingId();
		}
		// The comparison uses the target rows read above, before any versioning.
		List<String> present = target.getMappingSpecifications().stream().map(MappingManagerOperations::rowKey).collect(Collectors.toList());
		// Only source rows whose key is absent from the target are added; a row with the same
		// columns but a different rule is skipped.
		ArrayList<MappingSpecificationRow> added = source.getMappingSpecifications().stream().filter(row -> !present.contains(rowKey(row)))
				.collect(Collectors.toCollection(ArrayList::new));
		// With nothing new the merge still succeeds, and the mail and message below still follow.
		RequestStatus status = added.isEmpty() ? new RequestStatus<>(true, "0 item(s) added") : addMappingSpecifications(targetId, added);
		if (status.isRequestSuccess()) {
			// The mapping is re-read so that the mail names the version the rows went into.
			Mapping merged = getMapping(targetId);
			notifyProjectUsers("MERGE_MAP", "merge", merged, changeDescription);
			// The message counts the rows added, e.g. "Mapping merged: 2 row(s) added".
			status.setStatusMessage("Mapping merged: " + added.size() + " row(s) added");
			status.setId(String.valueOf(targetId));
		}
		return status;
	}

	public RequestStatus mergeMapping(int srcNodeId, Node.NodeType srcNodeType, String srcMapName, int tgtNodeId, Node.NodeType tgtNodeType, String tgtMapName,
			boolean createNewVersion, String changeDescription) {
		return mergeMapping(getMappingId(srcNodeId, srcMapName, srcNodeType), getMappingId(tgtNodeId, tgtMapName, tgtNodeType), createNewVersion,
				changeDescription);
	}

	/**
	 * Moves the mapping (all its versions) into the target project or subject, under the new name
	 * (or its own); a mapping of that name there is replaced (all its versions deleted) if
	 * replaceIfExists is set, else the move is refused.
	 */
	public RequestStatus moveMapping(int srcMapId, int tgtNodeId, Node.NodeType tgtnodeType, boolean replaceIfExists, String newMapName) {
		// Only the overview is needed, for the folder, the name and the existence check.
		Mapping source = getMapping(srcMapId);
		if (source.getMappingId() <= 0) {
			return failed("Invalid mapping id " + srcMapId);
		}
		int[] target = folder(tgtNodeId, tgtnodeType);
		if (target == null) {
			return failed("Invalid " + tgtnodeType + " id " + tgtNodeId);
		}
		// A blank new name keeps the source's name; a given one is trimmed.
		String name = StringUtils.isBlank(newMapName) ? source.getMappingName() : newMapName.trim();
		// Every version of the source name in its folder moves, so the versions stay together
		// under the new name and folder.
		List<Mapping> versions = versions(new int[] { source.getProjectId(), source.getSubjectId() }, source.getMappingName());
		// Versions of the target name that are the source's own versions (a rename within the same
		// folder) don't count as taking the name.
		List<Mapping> occupied = versions(target, name).stream().filter(m -> versions.stream().noneMatch(v -> v.getMappingId() == m.getMappingId()))
				.collect(Collectors.toList());
		if (!occupied.isEmpty()) {
			if (!replaceIfExists) {
				return failed("Mapping '" + name + "' already exists");
			}
			// Replacing deletes each version that takes the name; the first failing delete status
			// stops the move before anything moves.
			RequestStatus deleted = each(occupied.stream().map(Mapping::getMappingId).collect(Collectors.toList()), "deleted", this::deleteMapping,
					String::valueOf);
			if (!deleted.isRequestSuccess()) {
				return deleted;
			}
		}
		try {
			for (Mapping version : versions) {
				// Each version row gets the target project, subject and name, and the caller as
				// modifier.
				update(Q + "movemapping", target[0], target[1], name, userId(), version.getMappingId());
			}
		} catch (SQLException e) {
			logger.error("Exception occured in moveMapping", e);
			return failed(e);
		}
		// The source id stays the same, so it is re-read to send the UPDATE event with its new
		// folder and name.
		fire(EventUtil.EventType.UPDATE, getMapping(srcMapId));
		RequestStatus status = new RequestStatus<>(true, "Mapping moved");
		status.setId(String.valueOf(srcMapId));
		return status;
	}

	public RequestStatus moveMapping(int srcNodeId, Node.NodeType srcNodeType, String srcMapName, int tgtNodeId, Node.NodeType tgtnodeType,
			boolean replaceIfExists, String newMapName) {
		return moveMapping(getMappingId(srcNodeId, srcMapName, srcNodeType), tgtNodeId, tgtnodeType, replaceIfExists, newMapName);
	}

	/** Marks the mapping published from the effective date, with the notes and change description. */
	public RequestStatus publishMapping(int mapId, Date effectiveDate, String changeDescription, String publishNotes) {
		// Any version can be published; only its existence is checked.
		if (getMapping(mapId).getMappingId() <= 0) {
			return failed("Invalid mapping id " + mapId);
		}
		try {
			// Without an effective date the current time is used; the flag is "Y" and null notes
			// become "".
			update(Q + "publishmapping", "Y", effectiveDate == null ? new Timestamp(System.currentTimeMillis()) : new Timestamp(effectiveDate.getTime()),
					StringUtils.defaultString(publishNotes), changeDescription, userId(), mapId);
			return new RequestStatus<>(true, "Mapping published");
		} catch (SQLException e) {
			logger.error("Exception occured in publishMapping", e);
			return failed(e);
		}
	}

	public RequestStatus publishMapping(int nodeId, Node.NodeType nodeType, String mapName, Date effectiveDate, String changeDescription, String publishNotes) {
		return publishMapping(getMappingId(nodeId, mapName, nodeType), effectiveDate, changeDescription, publishNotes);
	}

	public RequestStatus publishMappings(List<Integer> mapIds, Date effectiveDate, String changeDescription, String publishNotes) {
		return each(mapIds, "published", id -> publishMapping(id, effectiveDate, changeDescription, publishNotes), String::valueOf);
	}

	public RequestStatus unpublishMapping(int mapId) {
		// Takes the same path as unPublishMap.
		return unPublishMap(mapId);
	}

	public RequestStatus unPublishMap(int mapId) {
		// Any existing version can be unpublished; no lock is checked.
		if (getMapping(mapId).getMappingId() <= 0) {
			return failed("Invalid mapping id " + mapId);
		}
		try {
			update(Q + "unpublishmapping", userId(), mapId);
			return new RequestStatus<>(true, "Mapping unpublished");
		} catch (SQLException e) {
			logger.error("Exception occured in unPublishMap", e);
			return failed(e);
		}
	}

	public RequestStatus unPublishMap(int nodeId, Node.NodeType nodeType, String mapName, float versionNo) {
		// A version that can't be found gives the empty bean's id, which then fails unPublishMap's
		// existence check.
		return unPublishMap(getMapping(nodeId, nodeType, mapName, versionNo).getMappingId());
	}

	/** Locks the mapping for the user (others can't change it or its rows) or releases the lock. */
	public RequestStatus setMappingLock(int mapId, boolean lockStatus) {
		if (getMapping(mapId).getMappingId() <= 0) {
			return failed("Invalid mapping id " + mapId);
		}
		// A lock held by another user blocks both locking and unlocking; the holder, or anyone
		// when the mapping is unlocked, may do either.
		String lock = lockedByOther(mapId);
		if (lock != null) {
			return failed(lock);
		}
		try {
			// Unlocking clears the holder: the null is bound as a VARCHAR NULL by bind.
			update(Q + "lockmapping", lockStatus ? "Y" : "N", lockStatus ? userId() : null, mapId);
			return new RequestStatus<>(true, lockStatus ? "Mapping locked" : "Mapping unlocked");
		} catch (SQLException e) {
			logger.error("Exception occured in setMappingLock", e);
			return failed(e);
		}
	}

	public RequestStatus setMappingLock(int nodeId, Node.NodeType nodeType, String mapName, boolean lockStatus) {
		return setMappingLock(getMappingId(nodeId, mapName, nodeType), lockStatus);
	}

	/* ------------------------------------------------------------------ documents */

	public ArrayList<Document> getMappingDocuments(int mappingId) {
		try {
			// Documents are read in the order the documentsofmap query answers; nullable text
			// columns other than name and link become "".
			return new ArrayList<>(query(Q + "documentsofmap", Collections.singletonList(mappingId), rs -> {
				Document document = new Document();
				document.setDocumentId(rs.getInt("MAP_DOC_ID"));
				document.setDocumentName(rs.getString("MAP_DOC_NAME"));
				document.setDocumentType(StringUtils.defaultString(rs.getString("MAP_DOC_TYPE")));
				document.setDocumentOwner(StringUtils.defaultString(rs.getString("MAP_DOC_OWNER")));
				document.setDocumentIntendedPurpose(StringUtils.defaultString(rs.getString("MAP_DOC_INTEDED_USE_DESCR")));
				document.setDocumentObject(StringUtils.defaultString(rs.getString("MAP_DOC_OBJECT")));
				document.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				document.setDocumentStatus(StringUtils.defaultString(rs.getString("DOCUMENT_STATUS")));
				// The approval flag is stored as text; only "Y" (any case) means approval is
				// required.
				document.setApprovalRequired("Y".equalsIgnoreCase(rs.getString("APPROVAL_REQD_FLAG")));
				document.setDocumentApprovedBy(StringUtils.defaultString(rs.getString("APPROVED_BY")));
				return document;
			}));
		} catch (SQLException e) {
			logger.error("Exception occured in getMappingDocuments", e);
			return new ArrayList<>();
		}
	}

	/** Attaches a document (its stored file or link) to the mapping. */
	public RequestStatus addMappingDocument(int mapId, Document document) {
		// The name is required and is trimmed on insert.
		if (document == null || StringUtils.isBlank(document.getDocumentName())) {
			return failed("Document name is mandatory");
		}
		// Only existence is checked here, so documents can be added to archived or locked
		// mappings.
		if (getMapping(mapId).getMappingId() <= 0) {
			return failed("Invalid mapping id " + mapId);
		}
		try {
			RequestStatus status = new RequestStatus<>(true, "Document added");
			// withConnection answers whatever insertDocument returns, the generated MAP_DOC_ID,
			// hence the cast to int.
			status.setId(String.valueOf((int) TagDataAccess.withConnection(con -> insertDocument(con, mapId, document))));
			return status;
		} catch (SQLException e) {
			logger.error("Exception occured in addMappingDocument", e);
			return failed(e);
		}
	}

	public RequestStatus addMappingDocument(int nodeId, Node.NodeType nodeType, String mapName, Document document) {
		// An unknown name resolves to -1, which fails the existence check.
		return addMappingDocument(getMappingId(nodeId, mapName, nodeType), document);
	}

	private int insertDocument(Connection con, int mapId, Document document) throws SQLException {
		// An absolute path is made relative to the documents folder before it is stored; other
		// path types are stored as given.
		String stored = document.getFilePathType() == APIConstants.FilePathType.ABSOLUTE
				? ApplicationUtil.getDocumentRelativePath(document.getDocumentObject()) : document.getDocumentObject();
		try (PreparedStatement ps = SqlQueryLoader.prepareStatementWithColumnNames(con, Q + "insertdocument", new String[] { "MAP_DOC_ID" })) {
			// Twelve parameters: mapping id, trimmed name, type, owner, purpose, stored path,
			// link, status, approval Y/N, approver, then the caller as creator and modifier.
			bind(ps, mapId, document.getDocumentName().trim(), document.getDocumentType(), document.getDocumentOwner(),
					document.getDocumentIntendedPurpose(), stored, document.getDocumentLink(), document.getDocumentStatus(),
					document.isApprovalRequired() ? "Y" : "N", document.getDocumentApprovedBy(), userId(), userId());
			ps.executeUpdate();
			return generatedKey(ps);
		}
	}

	/* ------------------------------------------------------------------ mapping rows */

	public RequestStatus addMappingSpecification(int mapId, MappingSpecificationRow mappingSpecificationRow) {
		// The single row is wrapped in a list of one; each then reports a failure without the row
		// label.
		return addMappingSpecifications(mapId, new ArrayList<>(Collections.singletonList(mappingSpecificationRow)));
	}

	/** Adds the rows to an active mapping that no one else has locked. */
	public RequestStatus addMappingSpecifications(int mapId, ArrayList<MappingSpecificationRow> mappingSpecification) {
		// The mapping is checked once for all the rows: it must exist, be active and not be locked
		// by someone else.
		String invalid = checkEditable(mapId);
		if (invalid != null) {
			return failed(invalid);
		}
		// Each row is inserted with its own connection call, so a failing row leaves the rows
		// already added in place, and its CREATE event fires only after its insert.
		RequestStatus status = each(mappingSpecification, "added", row -> {
			if (row == null) {
				return failed("No row given");
			}
			try {
				TagDataAccess.withConnection(con -> insertRow(con, mapId, row));
			} catch (SQLException e) {
				logger.error("Exception occured in addMappingSpecifications", e);
				return failed(e);
			}
			fire(EventUtil.EventType.CREATE, row);
			return new RequestStatus<>(true);
		}, MappingManagerOperations::rowKey);
		if (mappingSpecification != null && !mappingSpecification.isEmpty()) {
			// The id lists the row ids in input order; a null row gives 0, and a row whose insert
			// failed keeps whatever id it came with.
			status.setId(mappingSpecification.stream().map(row -> String.valueOf(row == null ? 0 : row.getMappingSequenceId())).collect(Collectors.joining(",")));
		}
		return status;
	}

	public ArrayList<MappingSpecificationRow> getMappingSpecifications(int mappingId, int start, int count) {
		return getMappingSpecificationsByMappingId(mappingId, start, count);
	}

	/** A page of the rows of the mapping, in the order they were added. */
	public ArrayList<MappingSpecificationRow> getMappingSpecificationsByMappingId(int mappingId, int start, int count) {
		try {
			// rowsofmap binds the mapping id, then the offset and count added by page.
			return new ArrayList<>(query(Q + "rowsofmap", page(new ArrayList<>(Collections.singletonList(mappingId)), start, count),
					MappingManagerOperations::readRow));
		} catch (SQLException e) {
			logger.error("Exception occured in getMappingSpecifications", e);
			return new ArrayList<>();
		}
	}

	public List<MappingSpecificationRow> getMappingSpecifications(List<Integer> mappingSequenceIds, int start, int count) {
		return getMappingSpecificationsBySequenceIds(mappingSequenceIds, start, count);
	}

	/** The rows of the given row ids (unknown ids are left out). */
	public List<MappingSpecificationRow> getMappingSpecificationsBySequenceIds(List<Integer> mappingSequenceIds, int start, int count) {
		List<MappingSpecificationRow> rows = new ArrayList<>();
		// The id list is sliced in memory first, then each row is read on its own; ids with no row
		// are dropped.
		for (int id : slice(mappingSequenceIds, start, count)) {
			MappingSpecificationRow row = row(id);
			if (row != null) {
				rows.add(row);
			}
		}
		return rows;
	}

	public RequestStatus updateMappingSpecificationRows(ArrayList<MappingSpecificationRow> rows) {
		// Takes the same path as updateMappingSpecifications.
		return updateMappingSpecifications(rows);
	}

	/** Saves the rows (each by its row id) of active mappings that no one else has locked. */
	public RequestStatus updateMappingSpecifications(List<MappingSpecificationRow> mappingSpecificationRows) {
		return each(mappingSpecificationRows, "updated", row -> {
			// A null row, or an id with no stored row, fails as an invalid sequence id.
			MappingSpecificationRow stored = row == null ? null : row(row.getMappingSequenceId());
			if (stored == null) {
				return failed("Invalid mapping sequence id");
			}
			// Each row is checked against its own mapping, so rows of several mappings can be
			// saved in one call.
			String invalid = checkEditable(stored.getMappingId());
			if (invalid != null) {
				return failed(invalid);
			}
			// The stored mapping id wins over the one sent, so a row can't be moved to another
			// mapping, and the event names the right mapping.
			row.setMappingId(stored.getMappingId());
			try {
				// Bind order: the 25 row values, the modifier, then the row id, 27 parameters in
				// all.
				List<Object> values = rowValues(row);
				values.add(userId());
				values.add(row.getMappingSequenceId());
				update(Q + "updaterow", values.toArray());
			} catch (SQLException e) {
				logger.error("Exception occured in updateMappingSpecifications", e);
				return failed(e);
			}
			fire(EventUtil.EventType.UPDATE, row);
			return new RequestStatus<>(true);
		}, row -> row == null ? "(no row)" : String.valueOf(row.getMappingSequenceId()));
	}

	public RequestStatus deleteMappingSpecification(int mappingSequenceId) {
		return deleteMappingSpecifications(Collections.singletonList(mappingSequenceId));
	}

	/** Deletes the rows of the given row ids. */
	public RequestStatus deleteMappingSpecifications(List<Integer> mappingSequenceIds) {
		return each(mappingSequenceIds, "deleted", id -> {
			// The stored row supplies the mapping for the edit check and the details for the
			// DELETE event.
			MappingSpecificationRow stored = row(id);
			if (stored == null) {
				return failed("Invalid mapping sequence id");
			}
			String invalid = checkEditable(stored.getMappingId());
			if (invalid != null) {
				return failed(invalid);
			}
			// The row is removed through the node deletion for a mapping row, and the event fires
			// only on success.
			RequestStatus status = new AutoMappingDao().deleteByNode(id, Node.NodeType.MM_MAPPING_ROW);
			if (status.isRequestSuccess()) {
				fire(EventUtil.EventType.DELETE, stored);
			}
			return status;
		}, String::valueOf);
	}

	/** Deletes all rows of the mapping. */
	public RequestStatus deleteMappingSpecifications(int mappingId) {
		// The edit check is made once here and again for each row in the id-based delete.
		String invalid = checkEditable(mappingId);
		if (invalid != null) {
			return failed(invalid);
		}
		// A failed read of the row ids gives an empty list, which reports zero rows deleted.
		List<Integer> rowIds = ids(Q + "rowidsofmap", mappingId);
		if (rowIds.isEmpty()) {
			// A mapping with no rows succeeds with "0 item(s) deleted" instead of each's "Nothing
			// given" failure.
			return new RequestStatus<>(true, "0 item(s) deleted");
		}
		return deleteMappingSpecifications(rowIds);
	}

	public RequestStatus deleteMappingSpecificationRows(List<MappingSpecificationRow> mappingSpecificationRows) {
		// A null list stays null, which fails in each; a null row becomes id 0, which fails as an
		// invalid sequence id.
		return deleteMappingSpecifications(mappingSpecificationRows == null ? null
				: mappingSpecificationRows.stream().map(row -> row == null ? 0 : row.getMappingSequenceId()).collect(Collectors.toList()));
	}

	private MappingSpecificationRow row(int mappingSequenceId) {
		try {
			// Null is the answer both for an unknown id and for a failed read.
			List<MappingSpecificationRow> rows = query(Q + "rowbyid", Collections.singletonList(mappingSequenceId), MappingManagerOperations::readRow);
			return rows.isEmpty() ? null : rows.get(0);
		} catch (SQLException e) {
			logger.error("Exception occured while reading mapping row " + mappingSequenceId, e);
			return null;
		}
	}

	private int insertRow(Connection con, int mapId, MappingSpecificationRow row) throws SQLException {
		// The mapping id is set on the bean before binding, so the caller's row reflects where it
		// went.
		row.setMappingId(mapId);
		// Bind order: mapping id, the 25 row values, then the caller as creator and modifier, 28
		// parameters in all.
		List<Object> values = new ArrayList<>(Collections.singletonList(mapId));
		values.addAll(rowValues(row));
		values.add(userId());
		values.add(userId());
		try (PreparedStatement ps = SqlQueryLoader.prepareStatementWithColumnNames(con, Q + "insertrow", new String[] { "MAP_SEQ_ID" })) {
			bind(ps, values.toArray());
			ps.executeUpdate();
			// The generated MAP_SEQ_ID is written back onto the row; the status ids of
			// addMappingSpecifications read it from there.
			row.setMappingSequenceId(generatedKey(ps));
		}
		return row.getMappingSequenceId();
	}

	/** Why the rows of the mapping can't be changed: no such mapping, an archived version, or locked by another user. */
	private String checkEditable(int mapId) {
		// An unknown id comes back as the empty bean, whose id is at most 0.
		Mapping mapping = getMapping(mapId);
		if (mapping.getMappingId() <= 0) {
			return "Invalid mapping id " + mapId;
		}
		// Only the active version's rows may change, which keeps archived versions as they were.
		if (!ACTIVE.equalsIgnoreCase(mapping.getMappingStatus())) {
			return "Mapping " + mapId + " is an archived version";
		}
		return lockedByOther(mapId);
	}

	/** The refusal when another user holds the lock of the mapping, else null. */
	private String lockedByOther(int mapId) {
		try {
			// Only a LOCKED flag of "Y" (any case) yields a holder, and a null LOCKED_BY on a
			// locked row becomes "".
			List<String> holders = query(Q + "lockholder", Collections.singletonList(mapId), rs -> "Y".equalsIgnoreCase(rs.getString("LOCKED")) ? StringUtils.defaultString(rs.getString("LOCKED_BY")) : null);
			String holder = holders.isEmpty() ? null : holders.get(0);
			// No lock, or a lock held by the caller (ignoring case), passes. A caller without a
			// user id counts as "", so it passes only a lock with an empty holder.
			return holder == null || holder.equalsIgnoreCase(StringUtils.defaultString(userId())) ? null : "Mapping " + mapId + " is locked by " + holder;
		} catch (SQLException e) {
			logger.error("Exception occured while reading the lock of mapping " + mapId, e);
			// A failed read of the lock is logged and answers null, so the change goes ahead as if
			// unlocked.
			return null;
		}
	}

	/** Replaces the rows and documents of the mapping by those of the source. */
	private RequestStatus replaceContent(int mapId, Mapping source) {
		try {
			TagDataAccess.inTransaction(con -> {
				// Order: the target's rows, then its documents, are deleted before the source's
				// are copied in, so the target ends with exactly the source's content.
				update(con, "com.security.automappingdao.deletemapspecsofmap", mapId);
				update(con, Q + "deletedocumentsofmap", mapId);
				// Row copy parameters: target id, the caller, source id; document copy: target id,
				// the caller twice, source id.
				update(con, Q + "copyrows", mapId, userId(), source.getMappingId());
				update(con, Q + "copydocuments", mapId, userId(), userId(), source.getMappingId());
				return null;
			});
			// The UPDATE event follows only when the whole callback succeeded.
			fire(EventUtil.EventType.UPDATE, getMapping(mapId));
			return new RequestStatus<>(true);
		} catch (SQLException e) {
			logger.error("Exception occured while replacing the rows of mapping " + mapId, e);
			return failed(e);
		}
	}

	/**
	 * Brings the column types of the rows of the mappings in line with the metadata: each source and
	 * target column named by system, environment, table and column takes the type, length,
	 * precision and scale (and the system id) of the active environment's column.
	 */
	public RequestStatus syncMetadata(List<Integer> mappingIds, Connection connection, boolean isReusedCon) {
		return each(mappingIds, "synchronised", mapId -> {
			// Each mapping must be editable; a refused one is listed in the failures and the
			// others go on.
			String invalid = checkEditable(mapId);
			if (invalid != null) {
				return failed(invalid);
			}
			List<MappingSpecificationRow> changed = new ArrayList<>();
			// Every row of the mapping is checked (0, 0 gives all rows).
			for (MappingSpecificationRow row : getMappingSpecificationsByMappingId(mapId, 0, 0)) {
				// Both sides are looked up as separate statements, so the target side is synced
				// even when the source side already changed.
				boolean source = takeMetadata(row, true);
				boolean target = takeMetadata(row, false);
				if (source || target) {
					changed.add(row);
				}
			}
			// updateMappingSpecifications checks each row again, writes it and fires an UPDATE per
			// row.
			RequestStatus status = changed.isEmpty() ? new RequestStatus<>(true) : updateMappingSpecifications(changed);
			// The message is replaced whatever the outcome, e.g. "3 row(s) of mapping 12
			// synchronised"; the success flag stays that of the update.
			status.setStatusMessage(changed.size() + " row(s) of mapping " + mapId + " synchronised");
			return status;
		}, String::valueOf);
	}

	private boolean takeMetadata(MappingSpecificationRow row, boolean source) {
		// Picks the property prefix, so "source" + "ColumnLength" gives sourceColumnLength.
		String side = source ? "source" : "target";
		try {
			// The lookup parameters are read from the row through its properties; record keys the
			// result by upper-case column label.
			List<Map<String, Object>> found = query(Q + "columnmetadata", Arrays.asList(property(row, side + "SystemName"),
					property(row, side + "SystemEnvironmentName"), property(row, side + "TableName"), property(row, side + "TableName"),
					property(row, side + "ColumnName")), MappingManagerOperations::record);
			if (found.isEmpty()) {
				return false;
			}
			boolean changed = false;
			// Each pair holds a property suffix and the metadata column it takes its value from,
			// e.g. ColumnLength from COL_LENGTH.
			for (String[] pair : new String[][] { { "SystemId", "SYSTEM_ID" }, { "ColumnDatatype", "COL_DATATYPE" }, { "ColumnLength", "COL_LENGTH" },
					{ "ColumnPrecision", "COL_PRECISION" }, { "ColumnScale", "COL_SCALE" } }) {
				// Only the first metadata row found is used.
				Object value = found.get(0).get(pair[1]);
				// Values are compared as text, so a stored "10" and a metadata 10 count as equal;
				// a null metadata value never overwrites the row.
				if (value != null && !String.valueOf(value).equals(String.valueOf(property(row, side + pair[0])))) {
					// setProperty converts the value to the property's type, and a value it can't
					// convert throws IllegalArgumentException.
					setProperty(row, side + pair[0], value);
					changed = true;
				}
			}
			return changed;
		} catch (SQLException e) {
			logger.error("Exception occured while reading column metadata", e);
			return false;
		}
	}

	/* ------------------------------------------------------------------ export and import */

	/**
	 * Writes the mapping's rows to an Excel workbook (with the pseudo code of the transformation
	 * each business rule names when asked for); the status holds the workbook's path below the
	 * documents folder as OUTPUT_FILE_PATH.
	 */
	public RequestStatus exportMappingToExcel(int mapId, boolean visibleColumns, boolean includePseudocode, String userId) {
		// The mapping is read with all its rows for the sheet.
		Mapping mapping = getMapping(mapId, true, false, 0, 0);
		if (mapping.getMappingId() <= 0) {
			return failed("Invalid mapping id " + mapId);
		}
		// A single mapping is written with the one-sheet-per-mapping option and the ACTIVE
		// selection, which keeps the version read; exported turns the path into a status.
		return exported(exportMappings(new ArrayList<>(Collections.singletonList(mapping)), APIConstants.SelectionCriteria.ACTIVE,
				APIConstants.ExportOption.EXPORT_INTO_MULTIPLE_SHEET.toString(), includePseudocode, visibleColumns, userId), "Mapping Exported Successfully");
	}

	public RequestStatus exportMappingToExcel(int nodeId, Node.NodeType nodeType, String mapName, boolean visibleColumns, String userId) {
		// The name-based form never includes pseudo code; an unknown name resolves to -1 and fails
		// as invalid.
		return exportMappingToExcel(getMappingId(nodeId, mapName, nodeType), visibleColumns, false, userId);
	}

	/**
	 * Writes the mappings (their active versions, their archived versions or all versions, as the
	 * selection says) to an Excel workbook: one sheet for all rows (ExportintoSingleSheet, with the
	 * mapping of each row), a sheet per mapping (ExportintMultipleSheet), or a sheet per mapping
	 * after an overview sheet of the mappings (ExportAll). visibleColumns leaves out the columns
	 * no row has a value in.
	 *
	 * @return the path of the workbook, or "" when it could not be written
	 */
	public String exportMappings(List<Mapping> mappings, APIConstants.SelectionCriteria selectionCriteria, String exportOption, boolean includePseudoCode,
			boolean visibleColumns, String userId) {
		// An empty selection answers "" without creating a file.
		List<Mapping> selected = select(mappings, selectionCriteria);
		if (selected.isEmpty()) {
			return "";
		}
		APIConstants.ExportOption option;
		try {
			// When getExportOption throws IllegalArgumentException for the name, the export falls
			// back to a sheet per mapping.
			option = APIConstants.ExportOption.getExportOption(exportOption);
		} catch (IllegalArgumentException e) {
			option = APIConstants.ExportOption.EXPORT_INTO_MULTIPLE_SHEET;
		}
		// A copy of ROW_COLUMNS, so the pseudo code column added and the columns removed here
		// leave the shared array intact.
		List<String[]> columns = new ArrayList<>(Arrays.asList(ROW_COLUMNS));
		if (includePseudoCode) {
			// A column with no table name; cellValue computes its value from the business rule.
			columns.add(new String[] { null, "pseudoCode" });
		}
		if (visibleColumns) {
			// A column is dropped when it is blank in every row of every selected mapping. With no
			// rows at all, allMatch is true and every column is dropped. The pseudo code test uses
			// the default ETL column, not each project's.
			columns.removeIf(column -> selected.stream().flatMap(m -> m.getMappingSpecifications().stream())
					.allMatch(row -> StringUtils.isBlank(cellValue(row, column[1], Project.ProjectETL.INFORMATICA_PSEUDOCODE.toString()))));
		}
		// A single mapping names the file after itself; several give "Mappings"; exportFile adds a
		// time stamp.
		File file = exportFile(userId, selected.size() == 1 ? selected.get(0).getMappingName() : "Mappings", ".xlsx");
		// Both resources are closed when the block ends, whether it succeeds or fails.
		try (Workbook workbook = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(file.toPath())) {
			// EXPORT_ALL adds an overview sheet first, with one line per mapping under a header of
			// eight titles.
			if (option == APIConstants.ExportOption.EXPORT_ALL) {
				Sheet overview = workbook.createSheet("Overview");
				writeRow(overview, 0, Arrays.asList("mappingId", "mappingName", "projectId", "subjectId", "mappingSpecVersion", "mappingStatus",
						"versionLabel", "mappingDescription"));
				int r = 1;
				for (Mapping mapping : selected) {
					writeRow(overview, r++, Arrays.asList(String.valueOf(mapping.getMappingId()), mapping.getMappingName(),
							String.valueOf(mapping.getProjectId()), String.valueOf(mapping.getSubjectId()), versionText(mapping.getMappingSpecVersion()),
							mapping.getMappingStatus(), mapping.getVersionLabel(), mapping.getMappingDescription()));
				}
			}
			Sheet sheet = null;
			int next = 0;
			for (Mapping mapping : selected) {
				boolean single = option == APIConstants.ExportOption.EXPORT_INTO_SINGLE_SHEET;
				// A new sheet starts for the first mapping, and for every mapping unless the
				// export uses a single sheet; in that case the rows append and next carries on
				// from the previous mapping's last row.
				if (sheet == null || !single) {
					// Per-mapping sheets are named by name and version, e.g. "Orders 1.00";
					// sheetName makes each name legal and unique.
					sheet = workbook.createSheet(sheetName(workbook, single ? "Mappings" : mapping.getMappingName() + " " + versionText(mapping.getMappingSpecVersion())));
					List<String> header = columns.stream().map(column -> column[1]).collect(Collectors.toList());
					if (single) {
						// The single sheet gets a leading mappingName column so its rows can be
						// told apart.
						header.add(0, "mappingName");
					}
					writeRow(sheet, 0, header);
					next = 1;
				}
				// The project is read per mapping to choose the ETL column for pseudo code; the
				// default column is used when the project or its tool is unknown.
				Project project = loadProject(mapping.getProjectId(), true, false, false);
				String etlColumn = project == null || project.getProjectETL() == null ? Project.ProjectETL.INFORMATICA_PSEUDOCODE.toString()
						: project.getProjectETL().toString();
				for (MappingSpecificationRow row : mapping.getMappingSpecifications()) {
					// Cells follow the kept columns in order, so they stay aligned with the
					// header.
					List<String> cells = columns.stream().map(column -> cellValue(row, column[1], etlColumn)).collect(Collectors.toList());
					if (single) {
						cells.add(0, mapping.getMappingName());
					}
					writeRow(sheet, next++, cells);
				}
			}
			workbook.write(out);
		} catch (IOException e) {
			logger.error("Exception occured in exportMappings", e);
			return "";
		}
		// The absolute path; callers that need the documents-relative form pass it through
		// exported.
		return file.getAbsolutePath();
	}

	/**
	 * Writes the mappings of the project (all its mappings, in their subjects) or of the subject,
	 * with the selection's versions, as the project XML the import reads (ProjectXMLLoader); the
	 * status holds its path below the documents folder as OUTPUT_FILE_PATH.
	 */
	public RequestStatus exportMappingXml(Node.NodeType nodeType, int nodeId, APIConstants.SelectionCriteria selectionCriteria) {
		// folder answers null for an unknown node or a type other than project or subject.
		int[] folder = folder(nodeId, nodeType);
		if (folder == null) {
			return failed("Invalid " + nodeType + " id " + nodeId);
		}
		// A subject exports its direct active mappings; a project exports every active mapping in
		// it, its subjects included.
		List<Mapping> mappings = folder[1] > 0 ? getMappings(nodeId, nodeType) : getMappingsInProject(folder[0], false, false);
		// select can widen the set to archived versions, so the ids may include versions beyond
		// the active ones.
		Set<Integer> mappingIds = select(mappings, selectionCriteria).stream().map(Mapping::getMappingId).collect(Collectors.toSet());
		if (mappingIds.isEmpty()) {
			return failed("No mappings to export");
		}
		// The subject set is the subject itself, or every subject of the project.
		Set<Integer> subjectIds = folder[1] > 0 ? new HashSet<>(Collections.singletonList(folder[1]))
				: getSubjects(folder[0]).stream().map(Subject::getSubjectId).collect(Collectors.toSet());
		// The loader is given the project, the chosen mapping ids and the subjects; a null project
		// is reported as unreadable.
		com.raldaro.xml.mm.Project project = ProjectXMLLoader.newInstance().setProjectId(folder[0]).setSelectedMappings(mappingIds).setSubjects(subjectIds)
				.loadProject();
		if (project == null) {
			return failed("The project could not be read");
		}
		// The file is named after the project, with a time stamp, in the caller's export folder.
		File file = exportFile(userId(), new MappingHelper().getProjectName(String.valueOf(folder[0])), ".xml");
		try (OutputStream out = Files.newOutputStream(file.toPath())) {
			MappingProjectStore.saveProject(project, out);
		} catch (IOException e) {
			logger.error("Exception occured in exportMappingXml", e);
			return failed(e);
		}
		return exported(file.getAbsolutePath(), "Mappings Exported Successfully");
	}

	/**
	 * Loads rows from a file into the mapping: a mapping XML file (MAPPINGMANAGER_XML) or an Excel
	 * workbook whose first sheet has a header row of row properties, as the export writes it
	 * (MAPPINGMANAGER_EXCEL). DELETE_AND_RELOAD deletes the mapping's rows first.
	 */
	public RequestStatus uploadMapping(int mapId, MappingImportHelper mappingImportHelper) {
		// The target must be editable before the file is even read.
		String invalid = checkEditable(mapId);
		if (invalid != null) {
			return failed(invalid);
		}
		ArrayList<MappingSpecificationRow> rows = new ArrayList<>();
		// No mapping bean is passed, so only the rows are read and the file name is not used.
		String failure = readUpload(mappingImportHelper, rows, null);
		if (failure != null) {
			return failed(failure);
		}
		// The old rows are deleted only after the file has been read, so a bad file leaves the
		// rows in place.
		if (mappingImportHelper.getImportType() == MappingImportHelper.ImportType.DELETE_AND_RELOAD) {
			RequestStatus deleted = deleteMappingSpecifications(mapId);
			if (!deleted.isRequestSuccess()) {
				return deleted;
			}
		}
		// An upload with no rows still succeeds and still mails.
		RequestStatus status = rows.isEmpty() ? new RequestStatus<>(true, "0 item(s) added") : addMappingSpecifications(mapId, rows);
		if (status.isRequestSuccess()) {
			// The stored mapping is re-read so the mail carries its project, subject and version.
			notifyProjectUsers("UPLOAD_XML_MAP_CREATION", "upload", getMapping(mapId), mappingImportHelper.getMailComments());
			status.setStatusMessage("Mapping uploaded: " + rows.size() + " row(s)");
		}
		return status;
	}

	/**
	 * Makes a mapping in the project or subject from a file (named by the mapping XML, or by the
	 * workbook's file name), or loads the rows into the mapping of that name when there is one.
	 */
	public RequestStatus uploadMapping(int nodeId, Node.NodeType nodeType, MappingImportHelper mappingImportHelper) {
		int[] folder = folder(nodeId, nodeType);
		if (folder == null) {
			return failed("Invalid " + nodeType + " id " + nodeId);
		}
		Mapping mapping = new Mapping();
		// Reading with a mapping bean fills its name (from the XML overview or the file name) and
		// attaches the row list.
		String failure = readUpload(mappingImportHelper, new ArrayList<>(), mapping);
		if (failure != null) {
			return failed(failure);
		}
		int existing = activeMappingId(folder, mapping.getMappingName());
		if (existing > 0) {
			// An active mapping of that name takes the rows instead; the id-based upload reads the
			// file a second time.
			return uploadMapping(existing, mappingImportHelper);
		}
		mapping.setProjectId(folder[0]);
		mapping.setSubjectId(folder[1]);
		// The new mapping gets the rows read, but no documents, and insertNewMapping fires its own
		// CREATE event and new-map mail.
		RequestStatus status = insertNewMapping(mapping, true, false);
		if (status.isRequestSuccess()) {
			notifyProjectUsers("UPLOAD_XML_MAP_CREATION", "upload", mapping, mappingImportHelper.getMailComments());
			// The count comes from the row list attached to the bean, e.g. "Mapping uploaded: 25
			// row(s)".
			status.setStatusMessage("Mapping uploaded: " + mapping.getMappingSpecifications().size() + " row(s)");
		}
		return status;
	}

	/** Reads the rows (and the mapping's name and overview, when a mapping is given) of an upload; the failure, or null. */
	private String readUpload(MappingImportHelper helper, ArrayList<MappingSpecificationRow> rows, Mapping mapping) {
		if (helper == null || StringUtils.isBlank(helper.getFilePath())) {
			return "The file path is mandatory";
		}
		// A relative path is resolved against the documents folder; an absolute one is used as
		// given.
		String path = helper.getFilePathType() == APIConstants.FilePathType.ABSOLUTE ? helper.getFilePath()
				: ApplicationUtil.getDocumentAbsolutePath(helper.getFilePath());
		if (!new File(path).isFile()) {
			return "File not found: " + helper.getFilePath();
		}
		if (mapping != null) {
			// The name defaults to the file name without its last extension, so "Orders.v2.xlsx"
			// gives "Orders.v2". The row list is attached to the bean so that rows added below
			// show in it.
			mapping.setMappingName(StringUtils.substringBeforeLast(new File(path).getName(), "."));
			mapping.setMappingSpecifications(rows);
		}
		switch (helper.getImportFileType()) {
		case MAPPINGMANAGER_XML:
			com.raldaro.xml.mm.Mapping document = MappingProjectStore.loadMapping(path);
			if (document == null || document.getMappingGrid() == null) {
				return "Not a mapping XML file: " + helper.getFilePath();
			}
			// A non-blank specification name in the XML overview replaces the file name, and its
			// description comes along.
			if (mapping != null && document.getMappingDetails() != null && document.getMappingDetails().getOverview() != null
					&& StringUtils.isNotBlank(document.getMappingDetails().getOverview().getSpecificationName())) {
				mapping.setMappingName(document.getMappingDetails().getOverview().getSpecificationName());
				mapping.setMappingDescription(StringUtils.defaultString(document.getMappingDetails().getOverview().getMappingDescription()));
			}
			// The rows come from the user object of DatabaseUtil.saveMapping, a list of
			// MappingSpecificationVo, each turned into a row by rowOf.
			for (Object vo : (List<?>) DatabaseUtil.saveMapping(document, userId()).getUserObject()) {
				rows.add(rowOf((MappingSpecificationVo) vo));
			}
			return null;
		case MAPPINGMANAGER_EXCEL:
			try (InputStream in = Files.newInputStream(new File(path).toPath()); Workbook workbook = WorkbookFactory.create(in)) {
				// Only the first sheet is read.
				Sheet sheet = workbook.getSheetAt(0);
				DataFormatter formatter = new DataFormatter();
				// The first physical row is the header; with no header row the loop below reads
				// nothing.
				Row header = sheet.getRow(sheet.getFirstRowNum());
				for (int r = sheet.getFirstRowNum() + 1; header != null && r <= sheet.getLastRowNum(); r++) {
					Row line = sheet.getRow(r);
					// Missing (never written) rows are skipped, but a row that exists with all
					// cells empty still adds an empty row.
					if (line == null) {
						continue;
					}
					MappingSpecificationRow row = new MappingSpecificationRow();
					// Header titles are matched to ROW_COLUMNS property names, so
					// "sourceTableName" sets that property. Unknown titles such as mappingName or
					// pseudoCode from an export, and empty cells, are ignored.
					for (Cell title : header) {
						String property = formatter.formatCellValue(title).trim();
						String value = formatter.formatCellValue(line.getCell(title.getColumnIndex()));
						if (Arrays.stream(ROW_COLUMNS).anyMatch(column -> column[1].equals(property)) && StringUtils.isNotEmpty(value)) {
							setProperty(row, property, value);
						}
					}
					rows.add(row);
				}
				return null;
			} catch (IOException | RuntimeException e) {
				logger.error("Exception occured while reading " + path, e);
				return "Not an Excel workbook: " + helper.getFilePath();
			}
		default:
			// Other file types are refused with a message naming the type.
			return "Import of " + helper.getImportFileType() + " files is not supported by this API";
		}
	}

	private static MappingSpecificationRow rowOf(MappingSpecificationVo vo) {
		// Each null value from the XML becomes "", so the rows bind empty text rather than NULL.
		MappingSpecificationRow row = new MappingSpecificationRow();
		row.setSourceSystemName(StringUtils.defaultString(vo.getSrcSystemName()));
		row.setSourceSystemEnvironmentName(StringUtils.defaultString(vo.getSrcEnvName()));
		row.setSourceTableName(StringUtils.defaultString(vo.getSourceTable()));
		row.setSourceColumnName(StringUtils.defaultString(vo.getSourceColumn()));
		row.setSourceColumnDatatype(StringUtils.defaultString(vo.getSrcColDataType()));
		row.setSourceColumnLength(StringUtils.defaultString(vo.getSrcColLength()));
		row.setSourceColumnPrecision(StringUtils.defaultString(vo.getSrcColPrecision()));
		row.setSourceColumnScale(StringUtils.defaultString(vo.getSrcColScale()));
		row.setSourceXPath(StringUtils.defaultString(vo.getSourceXPath()));
		row.setTargetSystemName(StringUtils.defaultString(vo.getTgtSystemName()));
		row.setTargetSystemEnvironmentName(StringUtils.defaultString(vo.getTgtEnvName()));
		row.setTargetTableName(StringUtils.defaultString(vo.getTargetTable()));
		row.setTargetColumnName(StringUtils.defaultString(vo.getTargetColumn()));
		row.setTargetColumnDatatype(StringUtils.defaultString(vo.getTgtColDataType()));
		row.setTargetColumnLength(StringUtils.defaultString(vo.getTgtColLength()));
		row.setTargetColumnPrecision(StringUtils.defaultString(vo.getTgtColPrecision()));
		row.setTargetColumnScale(StringUtils.defaultString(vo.getTgtColScale()));
		row.setTargetXPath(StringUtils.defaultString(vo.getTargetXPath()));
		row.setBusinessRule(StringUtils.defaultString(vo.getBusinessRule()));
		row.setExtendedBusinessRule(StringUtils.defaultString(vo.getExtnBusRuleTrans()));
		row.setLookupOn(StringUtils.defaultString(vo.getLookUp()));
		row.setLookupColumn(StringUtils.defaultString(vo.getLookUpColumn()));
		row.setLookupCondition(StringUtils.defaultString(vo.getTrnsfLookupCondition()));
		return row;
	}

	private List<Mapping> select(List<Mapping> mappings, APIConstants.SelectionCriteria selectionCriteria) {
		List<Mapping> selected = new ArrayList<>();
		for (Mapping mapping : mappings == null ? Collections.<Mapping> emptyList() : mappings) {
			// ACTIVE, or no selection, keeps the given mappings as they are.
			if (selectionCriteria == null || selectionCriteria == APIConstants.SelectionCriteria.ACTIVE) {
				selected.add(mapping);
				continue;
			}
			// Other selections walk every version of the same name. ALL keeps each version, while
			// any other selection keeps only the Passive ones; with 1.00 Passive and 2.00 Active,
			// ALL gives both and the archived selection gives 1.00.
			for (Mapping version : versions(new int[] { mapping.getProjectId(), mapping.getSubjectId() }, mapping.getMappingName())) {
				if (selectionCriteria == APIConstants.SelectionCriteria.ALL || PASSIVE.equalsIgnoreCase(version.getMappingStatus())) {
					// Each version is re-read with all its rows.
					selected.add(getMapping(version.getMappingId(), true, false, 0, 0));
				}
			}
		}
		// Mappings passed in without rows get all their rows here, so the export code can rely on
		// a non-null row list.
		selected.forEach(m -> {
			if (m.getMappingSpecifications() == null) {
				m.setMappingSpecifications(getMappingSpecificationsByMappingId(m.getMappingId(), 0, 0));
			}
		});
		return selected;
	}

	/** The value of a row's property; for "pseudoCode" the pseudo code (of the ETL tool column given) of the transformation the business rule names. */
	private static String cellValue(MappingSpecificationRow row, String property, String etlColumn) {
		if ("pseudoCode".equals(property)) {
			// Looks up the transformation the trimmed business rule names, in the ETL column
			// given; a blank rule or no match gives "".
			String found = StringUtils.isBlank(row.getBusinessRule()) ? null : TransformationFacade.getPseudocodeByTransName(row.getBusinessRule().trim(), etlColumn);
			// The answer is a JSON object whose pseudoCode field is read; a missing field gives
			// "".
			return found == null ? "" : new org.json.JSONObject(found).optString("pseudoCode");
		}
		Object value = property(row, property);
		// A null property value writes an empty cell.
		return value == null ? "" : String.valueOf(value);
	}

	private static void writeRow(Sheet sheet, int index, List<String> values) {
		Row row = sheet.createRow(index);
		for (int i = 0; i < values.size(); i++) {
			// Nulls become empty cells, so every row has a cell in each column.
			row.createCell(i).setCellValue(StringUtils.defaultString(values.get(i)));
		}
	}

	private static String sheetName(Workbook workbook, String name) {
		// Characters that Excel does not allow in sheet names (\ / ? * [ ] :) become "_". Excel
		// caps sheet names at 31 characters, so cutting to 28 leaves room for a space and a
		// two-digit counter.
		String base = StringUtils.left(name.replaceAll("[\\\\/?*\\[\\]:]", "_"), 28);
		String candidate = base;
		// Clashing names get a counter: a second "Orders 1.00" becomes "Orders 1.00 2", a third
		// "Orders 1.00 3".
		for (int i = 2; workbook.getSheet(candidate) != null; i++) {
			candidate = base + " " + i;
		}
		return candidate;
	}

	private static File exportFile(String userId, String name, String extension) {
		// Each user has a folder under Exports in the documents folder; a blank user id gives
		// "api", and characters outside letters, digits, "_", "." and "-" become "_".
		File dir = new File(ApplicationUtil.getDocumentsBasePath(), "Exports" + File.separator + StringUtils.defaultIfBlank(userId, "api").replaceAll("[^A-Za-z0-9_.-]", "_"));
		// A failed mkdirs is only logged; the write that follows then fails with an IOException,
		// which its caller handles.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			logger.error("Could not create the export directory " + dir);
		}
		// A time stamp to the millisecond keeps repeated exports of the same name apart.
		String stamp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(new Date());
		return new File(dir, StringUtils.defaultIfBlank(name, "Mappings").replaceAll("[^A-Za-z0-9_.-]", "_") + "_" + stamp + extension);
	}

	private static RequestStatus exported(String path, String message) {
		// Both export paths answer "" when nothing was written, which becomes a failed status
		// here.
		if (StringUtils.isEmpty(path)) {
			return failed("Nothing exported");
		}
		RequestStatus status = new RequestStatus<>(true, message);
		HashMap<String, String> output = new HashMap<>();
		// The path is made relative to the documents folder before it is handed out.
		output.put("OUTPUT_FILE_PATH", ApplicationUtil.getDocumentRelativePath(path));
		status.setUserObject(output);
		return status;
	}

	/* ------------------------------------------------------------------ text in, output format out */

	public String createProjectAs(String mmProjectObjJson, String outputFormat) {
		// The JSON or XML text is read into a Project, the call goes through util, and format
		// renders the result in the output format.
		return TagDataAccess.format(outputFormat, () -> util.createProject(TagDataAccess.read(mmProjectObjJson, Project.class)));
	}

	public String getProjectAs(int projectId, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getProject(projectId));
	}

	public String getProjectAs(String projectName, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getProject(projectName));
	}

	public String getProjectIdAs(String projectName, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getProjectId(projectName));
	}

	public String getProjectsAs(String outputFormat) {
		return TagDataAccess.format(outputFormat, util::getProjects);
	}

	/** The projects at the depth named (Node.Depth: NAMES, NAMES_IDS, DETAILS, DETAILS_DOCUMENTS, DETAILS_PROJECT_RESOURCES, ALL). */
	public String getProjectsAs(String depth, String outputFormat) {
		// The depth name is trimmed and upper-cased, so " names_ids " selects NAMES_IDS; a name
		// that matches no constant makes valueOf throw IllegalArgumentException.
		return TagDataAccess.format(outputFormat, () -> util.getProjects(Node.Depth.valueOf(StringUtils.trimToEmpty(depth).toUpperCase(Locale.ROOT))));
	}

	public String getProjectDocumentsAs(int projectId, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getProjectDocuments(projectId));
	}

	public String updateProjectAs(String mmProjectObjJson, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.updateProject(TagDataAccess.read(mmProjectObjJson, Project.class)));
	}

	public String deleteProjectAs(int projectId, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.deleteProject(projectId));
	}

	public String baselineProjectAs(int projectId, String versionLabel, String changeDescription, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.baselineProject(projectId, versionLabel, changeDescription));
	}

	public String createSubjectAs(String mmSubjectObjJson, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.createSubject(TagDataAccess.read(mmSubjectObjJson, Subject.class)));
	}

	public String createSubjectAs(int projectId, int parentSubjectId, String subjectName, String subjectDescription, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.createSubject(projectId, parentSubjectId, subjectName, subjectDescription));
	}

	public String getSubjectAs(int subjectId, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getSubject(subjectId));
	}

	public String getSubjectAs(int projectId, int parentSubjectId, String subjectName, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getSubject(projectId, parentSubjectId, subjectName));
	}

	public String getSubjectAsAdvanced(int projectId, String subjectHierarchy, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getSubject(projectId, subjectHierarchy));
	}

	public String getSubjectAsAdvanced(String projectName, String subjectHierarchy, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getSubject(projectName, subjectHierarchy));
	}

	public String getSubjectsAs(String projectName, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getSubjects(projectName));
	}

	public String getSubjectsAs(int projectId, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getSubjects(projectId));
	}

	public String getSubjectIdAs(int parentNodeId, String subjectName, String nodeType, String outputFormat) {
		// The node type arrives as text and getNodeType turns it into the enum.
		return TagDataAccess.format(outputFormat, () -> util.getSubjectId(parentNodeId, Node.NodeType.getNodeType(nodeType), subjectName));
	}

	public String getSubjectIdAs(String projectName, String subjectName, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getSubjectId(projectName, subjectName));
	}

	public String updateSubjectAs(String mmSubjectObjJson, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.updateSubject(TagDataAccess.read(mmSubjectObjJson, Subject.class)));
	}

	public String deleteSubjectAs(int subjectId, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.deleteSubject(subjectId));
	}

	public String createMappingAs(String mmMappingObjJson, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.createMapping(TagDataAccess.read(mmMappingObjJson, Mapping.class)));
	}

	public String createMappingAs(String mmMappingObjJson, boolean addSpecifications, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.createMapping(TagDataAccess.read(mmMappingObjJson, Mapping.class), addSpecifications));
	}

	public String createMappingsAs(String mappings, boolean addSpecifications, String outputFormat) {
		// The text may be a JSON array or a Mappings envelope; readMappings decides which by the
		// first character.
		return TagDataAccess.format(outputFormat, () -> util.createMappings(readMappings(mappings), addSpecifications));
	}

	public String createMappingsWithFillOptions(String mappings, int fillOptions, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.createMappings(readMappings(mappings), fillOptions));
	}

	public String getMappingAs(int mappingId, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getMapping(mappingId));
	}

	public String getMappingAs(int mappingId, boolean fillSpecification, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getMapping(mappingId, fillSpecification));
	}

	public String getMappingAs(int mappingId, boolean fillSpecification, boolean fillDocuments, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getMapping(mappingId, fillSpecification, fillDocuments));
	}

	public String getMappingAs(int parentNodeId, String mappingName, String nodeType, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getMapping(parentNodeId, Node.NodeType.getNodeType(nodeType), mappingName));
	}

	public String getMappingAs(int nodeId, String nodeType, String mapName, float versionNo, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getMapping(nodeId, Node.NodeType.getNodeType(nodeType), mapName, versionNo));
	}

	public String getMappingsAs(String mapIdsJsonArray, boolean fillSpecifications, boolean fillDocuments, String outputFormat) {
		// The ids may be comma separated or a JSON array, as TagDataAccess.ids reads them.
		return TagDataAccess.format(outputFormat, () -> util.getMappings(TagDataAccess.ids(mapIdsJsonArray), fillSpecifications, fillDocuments));
	}

	public String getMappingsAs(int parentNodeId, String nodeType, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getMappings(parentNodeId, Node.NodeType.getNodeType(nodeType)));
	}

	public String getMappingsInSubjectAs(String subjectName, boolean fillSpecifications, boolean fillDocuments, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getMappingsInSubject(subjectName, fillSpecifications, fillDocuments));
	}

	public String getMappingsInSubjectAs(int subjectId, boolean fillSpecifications, boolean fillDocuments, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getMappingsInSubject(subjectId, fillSpecifications, fillDocuments));
	}

	public String getMappingsInProjectAs(int projectId, boolean fillSpecifications, boolean fillDocuments, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getMappingsInProject(projectId, fillSpecifications, fillDocuments));
	}

	public String getMappingsInProjectAs(String projectName, boolean fillSpecifications, boolean fillDocuments, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getMappingsInProject(projectName, fillSpecifications, fillDocuments));
	}

	public String getMappingIdAs(int parentNodeId, String mappingName, String nodeType, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getMappingId(parentNodeId, mappingName, Node.NodeType.getNodeType(nodeType)));
	}

	public String getMappingIdAs(String projectName, String mappingName, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getMappingId(projectName, mappingName));
	}

	public String getMappingDocumentsAs(int mappingId, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getMappingDocuments(mappingId));
	}

	public String updateMappingAs(String mmMappingObjJson, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.updateMapping(TagDataAccess.read(mmMappingObjJson, Mapping.class)));
	}

	public String versionMappingAs(String mmMappingObjJson, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.versionMapping(TagDataAccess.read(mmMappingObjJson, Mapping.class)));
	}

	public String deleteMappingAs(int mappingId, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.deleteMapping(mappingId));
	}

	public String deleteMappingAs(int mapId, String versionMode, float versionNo, String outputFormat) {
		// The version mode arrives as text and getVersionMode turns it into the enum.
		return TagDataAccess.format(outputFormat, () -> util.deleteMapping(mapId, APIConstants.VersionMode.getVersionMode(versionMode), versionNo));
	}

	public String deleteMappingAs(int nodeId, String nodeType, String mapName, String versionMode, float versionNo, String outputFormat) {
		return TagDataAccess.format(outputFormat,
				() -> util.deleteMapping(nodeId, Node.NodeType.getNodeType(nodeType), mapName, APIConstants.VersionMode.getVersionMode(versionMode), versionNo));
	}

	public String deleteMappingsAs(String mappingIdsJsonArray, String versionMode, float versionNo, String outputFormat) {
		return TagDataAccess.format(outputFormat,
				() -> util.deleteMappings(TagDataAccess.ids(mappingIdsJsonArray), APIConstants.VersionMode.getVersionMode(versionMode), versionNo));
	}

	public String deleteMappingsAs(int nodeId, String nodeType, String mapNamesJsonArray, String versionMode, float versionNo, String outputFormat) {
		// The names come as a JSON array and TagDataAccess.list reads them.
		return TagDataAccess.format(outputFormat, () -> util.deleteMappings(nodeId, Node.NodeType.getNodeType(nodeType), TagDataAccess.list(mapNamesJsonArray),
				APIConstants.VersionMode.getVersionMode(versionMode), versionNo));
	}

	public String deleteMappingsAs(int nodeId, String nodeType, String versionMode, float versionNo, String outputFormat) {
		return TagDataAccess.format(outputFormat,
				() -> util.deleteMappings(nodeId, Node.NodeType.getNodeType(nodeType), APIConstants.VersionMode.getVersionMode(versionMode), versionNo));
	}

	public String addMappingSpecificationsAs(int mapId, String mmMapSpecRowObjJsonArray, String outputFormat) {
		// Rows arrive as a JSON array or an envelope and are copied into the ArrayList the row
		// call takes.
		return TagDataAccess.format(outputFormat, () -> util.addMappingSpecifications(mapId, new ArrayList<>(readRows(mmMapSpecRowObjJsonArray))));
	}

	public String addMappingSpecificationAs(int mapId, String mmMapSpecRowObjJson, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.addMappingSpecification(mapId, TagDataAccess.read(mmMapSpecRowObjJson, MappingSpecificationRow.class)));
	}

	public String getMappingSpecificationsAs(int mappingId, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getMappingSpecifications(mappingId));
	}

	public String getMappingSpecificationsAs(String mapSeqIdsJsonArray, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.getMappingSpecifications(TagDataAccess.ids(mapSeqIdsJsonArray)));
	}

	public String updateMappingSpecificationAs(String mappingSpecificationRowJsonObj, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.updateMappingSpecification(TagDataAccess.read(mappingSpecificationRowJsonObj, MappingSpecificationRow.class)));
	}

	public String updateMappingSpecificationsAs(String mappingSpecificationRowJsonArray, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.updateMappingSpecifications(readRows(mappingSpecificationRowJsonArray)));
	}

	public String deleteMappingSpecificationsAs(int mappingId, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.deleteMappingSpecifications(mappingId));
	}

	public String deleteMappingSpecificationsAs(String mapSeqIdsJsonArray, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.deleteMappingSpecifications(TagDataAccess.ids(mapSeqIdsJsonArray)));
	}

	public String deleteMappingSpecificationAs(int mappingSequenceId, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.deleteMappingSpecification(mappingSequenceId));
	}

	public String deleteMappingSpecificationRowAs(String mappingSpecificationRowJsonObj, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.deleteMappingSpecificationRow(TagDataAccess.read(mappingSpecificationRowJsonObj, MappingSpecificationRow.class)));
	}

	public String deleteMappingSpecificationRowsAs(String mappingSpecificationRowsJsonArray, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.deleteMappingSpecificationRows(readRows(mappingSpecificationRowsJsonArray)));
	}

	public String addMappingDocumentAs(int mapId, String document, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.addMappingDocument(mapId, TagDataAccess.read(document, Document.class)));
	}

	public String addMappingDocumentAs(int nodeId, String nodeType, String mapName, String document, String outputFormat) {
		return TagDataAccess.format(outputFormat,
				() -> util.addMappingDocument(nodeId, Node.NodeType.getNodeType(nodeType), mapName, TagDataAccess.read(document, Document.class)));
	}

	public String exportMappingToExcelAs(int mapId, boolean visibleColumns, boolean includePseudocode, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.exportMappingToExcel(mapId, visibleColumns, includePseudocode));
	}

	public String exportMappingToExcelAs(int nodeId, String nodeType, String mapName, boolean visibleColumns, boolean includePseudocode, String outputFormat) {
		return TagDataAccess.format(outputFormat,
				() -> util.exportMappingToExcel(nodeId, Node.NodeType.getNodeType(nodeType), mapName, visibleColumns, includePseudocode));
	}

	public String exportAllAs(int nodeId, String nodeType, String selectionCriteria, String exportOption, boolean includePseudoCode, boolean visibleColumns,
			String outputFormat) {
		// Selection criteria and export option are both converted from text before util.exportAll
		// is called.
		return TagDataAccess.format(outputFormat, () -> util.exportAll(nodeId, Node.NodeType.getNodeType(nodeType),
				APIConstants.SelectionCriteria.getSelectionCriteria(selectionCriteria), APIConstants.ExportOption.getExportOption(exportOption),
				includePseudoCode, visibleColumns));
	}

	public String exportMappingXmlAs(int nodeId, String nodeType, String selectionCriteria, String outputFormat) {
		return TagDataAccess.format(outputFormat,
				() -> util.exportMappingXml(nodeId, Node.NodeType.getNodeType(nodeType), APIConstants.SelectionCriteria.getSelectionCriteria(selectionCriteria)));
	}

	public String cloneMappingAs(int srcMapId, boolean createNewVersion, String newMapName, int tgtNodeId, String tgtnodeType, String outputFormat) {
		return TagDataAccess.format(outputFormat,
				() -> util.cloneMapping(srcMapId, createNewVersion, newMapName, tgtNodeId, Node.NodeType.getNodeType(tgtnodeType)));
	}

	public String cloneMappingAs(int srcNodeId, String srcnodeType, String srcMapName, boolean createNewVersion, String newMapName, int tgtNodeId,
			String tgtnodeType, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.cloneMapping(srcNodeId, Node.NodeType.getNodeType(srcnodeType), srcMapName, createNewVersion,
				newMapName, tgtNodeId, Node.NodeType.getNodeType(tgtnodeType)));
	}

	public String mergeMappingAs(int srcMapId, int tgtMapId, boolean createNewVersion, String changeDescription, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.mergeMapping(srcMapId, tgtMapId, createNewVersion, changeDescription));
	}

	public String mergeMappingAs(int srcNodeId, String srcNodeType, String srcMapName, int tgtNodeId, String tgtNodeType, String tgtMapName,
			boolean createNewVersion, String changeDescription, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.mergeMapping(srcNodeId, Node.NodeType.getNodeType(srcNodeType), srcMapName, tgtNodeId,
				Node.NodeType.getNodeType(tgtNodeType), tgtMapName, createNewVersion, changeDescription));
	}

	public String moveMappingAs(int srcMapId, int tgtNodeId, String tgtnodeType, boolean replaceIfExists, String newMapName, String outputFormat) {
		return TagDataAccess.format(outputFormat,
				() -> util.moveMapping(srcMapId, tgtNodeId, Node.NodeType.getNodeType(tgtnodeType), replaceIfExists, newMapName));
	}

	public String moveMappingAs(int srcNodeId, String srcNodeType, String srcMapName, int tgtNodeId, String tgtnodeType, boolean replaceIfExists,
			String newMapName, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.moveMapping(srcNodeId, Node.NodeType.getNodeType(srcNodeType), srcMapName, tgtNodeId,
				Node.NodeType.getNodeType(tgtnodeType), replaceIfExists, newMapName));
	}

	public String publishMappingAs(int mapId, Date effectiveDate, String changeDescription, String publishNotes, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.publishMapping(mapId, effectiveDate, changeDescription, publishNotes));
	}

	public String publishMappingAs(int nodeId, String nodeType, String mapName, Date effectiveDate, String changeDescription, String publishNotes,
			String outputFormat) {
		return TagDataAccess.format(outputFormat,
				() -> util.publishMapping(nodeId, Node.NodeType.getNodeType(nodeType), mapName, effectiveDate, changeDescription, publishNotes));
	}

	public String publishMappingsAs(String mapIdsJsonArray, Date effectiveDate, String changeDescription, String publishNotes, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.publishMappings(TagDataAccess.ids(mapIdsJsonArray), effectiveDate, changeDescription, publishNotes));
	}

	public String unPublishMapAs(int mapId, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.unPublishMap(mapId));
	}

	public String unPublishMapAs(int nodeId, String nodeType, String mapName, float versionNo, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.unPublishMap(nodeId, Node.NodeType.getNodeType(nodeType), mapName, versionNo));
	}

	public String setMappingLockAs(int mapId, boolean lockStatus, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.setMappingLock(mapId, lockStatus));
	}

	public String setMappingLockAs(int nodeId, String nodeType, String mapName, boolean lockStatus, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.setMappingLock(nodeId, Node.NodeType.getNodeType(nodeType), mapName, lockStatus));
	}

	public String uploadMappingAs(int mapId, String mappingImportHelperObjJson, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.uploadMapping(mapId, TagDataAccess.read(mappingImportHelperObjJson, MappingImportHelper.class)));
	}

	public String uploadMappingAs(int nodeId, String nodeType, String mappingImportHelperObjJson, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.uploadMapping(nodeId, Node.NodeType.getNodeType(nodeType),
				TagDataAccess.read(mappingImportHelperObjJson, MappingImportHelper.class)));
	}

	public String syncMetadataAs(String mapIdsJsonArray, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> util.syncMetadata(TagDataAccess.ids(mapIdsJsonArray)));
	}

	/** A JSON array of mappings, or a Mappings envelope (JSON or XML). */
	private static List<Mapping> readMappings(String text) throws IOException {
		// A leading "[" means a bare JSON array; anything else is read as a Mappings envelope,
		// JSON or XML.
		String value = StringUtils.trimToEmpty(text);
		if (value.startsWith("[")) {
			// A non-strict mapper is asked for, and the anonymous TypeReference keeps the element
			// type of the list.
			return TagDataAccess.mapper(false).readValue(value, new TypeReference<List<Mapping>>() {
			});
		}
		return TagDataAccess.read(value, Mappings.class).getMappings();
	}

	/** A JSON array of mapping rows, or a MappingSpecificationRows envelope (JSON or XML). */
	private static List<MappingSpecificationRow> readRows(String text) throws IOException {
		// Same rule as readMappings: a leading "[" means a JSON array, otherwise the text is a
		// MappingSpecificationRows envelope.
		String value = StringUtils.trimToEmpty(text);
		if (value.startsWith("[")) {
			return TagDataAccess.mapper(false).readValue(value, new TypeReference<List<MappingSpecificationRow>>() {
			});
		}
		return TagDataAccess.read(value, com.ads.api.beans.helper.MappingSpecificationRows.class).getMappingSpecifications();
	}

	/* ------------------------------------------------------------------ helpers */

	private interface RowReader<T> {
		/**
		 * Unlike java.util.function.Function, this reader may throw SQLException, so column reads
		 * need no wrapping inside query.
		 */
		T read(ResultSet rs) throws SQLException;
	}

	private String userId() {
		// Null when there is no util or no user details; bind then writes NULL into the audit
		// columns, and lock checks treat the caller as "".
		return util == null || util.getUserDetails() == null ? null : util.getUserDetails().getUserId();
	}

	private static RequestStatus failed(String message) {
		return new RequestStatus<>(false, message);
	}

	private static RequestStatus failed(Exception e) {
		// Some exceptions carry no message, so toString supplies at least the exception class
		// name.
		return new RequestStatus<>(false, e.getMessage() == null ? e.toString() : e.getMessage());
	}

	/** Applies the change to each item; fails, naming the items that failed, when any one did. */
	private static <T> RequestStatus each(List<T> items, String done, Function<T, RequestStatus> change, Function<T, String> label) {
		// A null or empty list fails as "Nothing given to be <done>".
		if (items == null || items.isEmpty()) {
			return failed("Nothing given to be " + done);
		}
		List<String> failures = new ArrayList<>();
		for (T item : items) {
			RequestStatus status;
			try {
				// Runtime failures of one item are caught and counted, so the remaining items
				// still run.
				status = change.apply(item);
			} catch (RuntimeException e) {
				logger.error("Exception occured while the mapping manager api " + done + " an item", e);
				status = failed(e);
			}
			if (!status.isRequestSuccess()) {
				// Failures are labelled with the item, or "(none)" for a null item, e.g. "Orders:
				// Mapping 'Orders' already exists".
				failures.add((item == null ? "(none)" : label.apply(item)) + ": " + status.getStatusMessage());
			}
		}
		if (failures.isEmpty()) {
			// All items passed, e.g. "3 item(s) deleted".
			return new RequestStatus<>(true, items.size() + " item(s) " + done);
		}
		if (items.size() == 1) {
			// A single item reports only its own message, without the label, as a direct call
			// would.
			return failed(StringUtils.substringAfter(failures.get(0), ": "));
		}
		// Several items with failures report the count that passed and the joined failures, e.g.
		// "2 of 3 item(s) deleted" with "9: Invalid mapping id 9".
		return new RequestStatus<>(false, (items.size() - failures.size()) + " of " + items.size() + " item(s) " + done, String.join("; ", failures));
	}

	/** Tells the event bus (the lineage engine, workflows, other instances) of the change of a mapping or row. */
	private void fire(EventUtil.EventType type, Node node) {
		try {
			// The event carries its type, the node's type and the caller's id as its name, and the
			// node itself is set on the public field.
			EventFilterBuilder event = EventFilterBuilder.create().withEventType(type).withNodeType(node.getNodeType()).withName(userId());
			event.node = node;
			EventsManager.getInstance().fireEvent(event);
		} catch (RuntimeException e) {
			logger.error("The " + type + " event of " + node.getNodeType() + " " + node.getNodeId() + " could not be fired", e);
		}
	}

	/**
	 * Mails the users of the mapping's project about the event (new map, save, copy, merge, new
	 * version, baseline, upload) when the mail settings ask for it (SEND_EMAIL_ON_{event} true).
	 */
	private void notifyProjectUsers(String event, String mailKey, Mapping mapping, String comments) {
		try {
			// A missing or blank SEND_EMAIL_ON_ setting parses as false, so mail goes out only
			// where the setting is "true".
			if (!Boolean.parseBoolean(StringUtils.trimToEmpty(EmailUtil.getEmailProperties().getProperty("SEND_EMAIL_ON_" + event)))) {
				return;
			}
			ProjectHelper projectHelper = new ProjectHelper();
			ProjectVo project = projectHelper.getProjectById(String.valueOf(mapping.getProjectId()));
			List<String> addresses = new ArrayList<>();
			// A null user list counts as no users; each user's address is collected as it is.
			for (UserVo user : Objects.requireNonNullElse(projectHelper.getProjectUsers(project), Collections.<UserVo> emptyList())) {
				addresses.add(user.getUserEmailAddr());
			}
			MappingMailNotificationVO notification = new MappingMailNotificationVO();
			// An unknown project gives an empty project name in the mail.
			notification.setTargetProjectName(project == null || project.getProjectDetailsVO() == null ? "" : project.getProjectDetailsVO().getProjName());
			// The subject name is read only for mappings in a subject; top-level mappings get "".
			notification.setTargetSubjectName(mapping.getSubjectId() > 0 ? StringUtils.defaultString(getSubject(mapping.getSubjectId()).getSubjectName()) : "");
			notification.setTargetMappingName(mapping.getMappingName());
			notification.setTargetMappingId(String.valueOf(mapping.getMappingId()));
			notification.setTargetMappingVersion(versionText(mapping.getMappingSpecVersion()));
			// The same current time is used as the created and modified date of the notification.
			String now = new Timestamp(System.currentTimeMillis()).toString();
			notification.setTargetMappingCreatedBy(userId());
			notification.setTargetMappingCreatedDate(now);
			notification.setTargetMappingModifiedBy(userId());
			notification.setTargetMappingModifiedDate(now);
			notification.setComments(StringUtils.defaultString(comments));
			RequestStatus sent = new MappingHelper().sendMappingMail(notification, addresses, mailKey);
			// A mail that was not sent is logged at info level; the operation's status is not
			// affected.
			if (!sent.isRequestSuccess()) {
				logger.info("No " + mailKey + " mail sent: " + sent.getStatusMessage());
			}
		} catch (RuntimeException e) {
			// Runtime failures of the mail are logged and swallowed for the same reason.
			logger.error("The " + mailKey + " mail of mapping " + mapping.getMappingId() + " could not be sent", e);
		}
	}

	private static <T> List<T> query(String key, List<?> values, RowReader<T> reader) throws SQLException {
		// Borrows a connection through withConnection just for this query.
		return TagDataAccess.withConnection(con -> query(con, key, values, reader));
	}

	private static <T> List<T> query(Connection con, String key, List<?> values, RowReader<T> reader) throws SQLException {
		List<T> items = new ArrayList<>();
		// SqlQueryLoader turns the key into a statement, and bind throws "Named query not found"
		// when it gives null.
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, key)) {
			// Values are bound by position, so their order must match the placeholders of the
			// named query.
			bind(ps, values.toArray());
			try (ResultSet rs = ps.executeQuery()) {
				// Every result row is handed to the reader, in the order the database returns
				// them.
				while (rs.next()) {
					items.add(reader.read(rs));
				}
			}
		}
		return items;
	}

	private static int update(String key, Object... values) throws SQLException {
		// Borrows a connection for a single statement; the answer is the count of changed rows.
		return TagDataAccess.withConnection(con -> update(con, key, values));
	}

	private static int update(Connection con, String key, Object... values) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, key)) {
			bind(ps, values);
			return ps.executeUpdate();
		}
	}

	private static void bind(PreparedStatement ps, Object... values) throws SQLException {
		if (ps == null) {
			throw new SQLException("Named query not found");
		}
		// Parameters are 1-based in JDBC, hence i + 1.
		for (int i = 0; i < values.length; i++) {
			if (values[i] == null) {
				// Nulls are bound as VARCHAR NULL, since a null value carries no type of its own.
				ps.setNull(i + 1, Types.VARCHAR);
			} else {
				// setObject lets the driver map the Java type, e.g. Integer, Float, String or
				// Timestamp.
				ps.setObject(i + 1, values[i]);
			}
		}
	}

	private static int generatedKey(PreparedStatement ps) throws SQLException {
		// Only the first column of the first key row is used, the single id column the insert
		// asked for.
		try (ResultSet keys = ps.getGeneratedKeys()) {
			if (keys.next()) {
				return keys.getInt(1);
			}
		}
		// An insert that yields no key throws, which aborts the callback the insert ran in.
		throw new SQLException("No id was generated");
	}

	/** Adds the offset and row count of a page (count 0 or less: all rows) to the parameters. */
	private static List<Object> page(List<Object> values, int start, int count) {
		// A negative start becomes 0, and a count of 0 or less becomes Integer.MAX_VALUE, i.e. all
		// rows; start 20 with count 10 appends 20 and 10.
		values.add(Math.max(start, 0));
		values.add(count > 0 ? count : Integer.MAX_VALUE);
		return values;
	}

	private static List<Integer> slice(List<Integer> ids, int start, int count) {
		if (ids == null) {
			return new ArrayList<>();
		}
		// Clamped bounds: with 5 ids, start 3 and count 4 give from 3 and to min(7, 5) = 5, so two
		// ids; a start past the end gives an empty list.
		int from = Math.min(Math.max(start, 0), ids.size());
		int to = count > 0 ? Math.min(from + count, ids.size()) : ids.size();
		// The sublist is copied, so the result does not depend on the caller's list.
		return new ArrayList<>(ids.subList(from, to));
	}

	private static Map<String, Object> record(ResultSet rs) throws SQLException {
		Map<String, Object> record = new HashMap<>();
		ResultSetMetaData meta = rs.getMetaData();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			// Labels are upper-cased so the lookups by upper-case column name work whatever case
			// the driver reports.
			record.put(meta.getColumnLabel(i).toUpperCase(Locale.ROOT), rs.getObject(i));
		}
		return record;
	}

	private static Mapping readMapping(ResultSet rs) throws SQLException {
		// The whole row is read into a map first, so each MAPPING_COLUMNS entry can be looked up
		// by name.
		Map<String, Object> record = record(rs);
		Mapping mapping = new Mapping();
		mapping.setMappingId(rs.getInt("MAP_ID"));
		mapping.setProjectId(rs.getInt("PROJECT_ID"));
		mapping.setSubjectId(rs.getInt("SUBJECT_ID"));
		for (String[] column : MAPPING_COLUMNS) {
			// A column missing from the result gives null, which setProperty turns into "" for
			// text and skips for other types.
			setProperty(mapping, column[1], record.get(column[0]));
		}
		// The status, the publish fields, the state names and the audit fields are read directly;
		// null texts become "".
		mapping.setMappingStatus(StringUtils.defaultString(rs.getString("STATUS")));
		mapping.setPublished("Y".equalsIgnoreCase(rs.getString("PUBLISHED")));
		mapping.setPublishNotes(StringUtils.defaultString(rs.getString("PUBLISH_NOTES")));
		mapping.setEffectiveDate(rs.getTimestamp("EFFECTIVE_DATE"));
		mapping.setMappingStateName(StringUtils.defaultString(rs.getString("STATENAME")));
		mapping.setMappingSubStateName(StringUtils.defaultString(rs.getString("SUBSTATENAME")));
		AuditHistory audit = new AuditHistory();
		audit.setCreatedBy(StringUtils.defaultString(rs.getString("CREATED_BY")));
		audit.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
		audit.setLastModifiedBy(StringUtils.defaultString(rs.getString("LAST_MODIFIED_BY")));
		audit.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
		mapping.setAuditHistory(audit);
		return mapping;
	}

	private static MappingSpecificationRow readRow(ResultSet rs) throws SQLException {
		// Rows are read through ROW_COLUMNS in the same way as mappings.
		Map<String, Object> record = record(rs);
		MappingSpecificationRow row = new MappingSpecificationRow();
		row.setMappingSequenceId(rs.getInt("MAP_SEQ_ID"));
		row.setMappingId(rs.getInt("MAP_ID"));
		for (String[] column : ROW_COLUMNS) {
			setProperty(row, column[1], record.get(column[0]));
		}
		return row;
	}

	/** The values of the mapping columns, in their order (flags as Y/N). */
	private static List<Object> mappingValues(Mapping mapping) {
		return Arrays.stream(MAPPING_COLUMNS).map(column -> {
			Object value = property(mapping, column[1]);
			// Boolean properties are stored as text flags, so updateSourceMetadata true binds "Y"
			// and false binds "N".
			return value instanceof Boolean ? ((Boolean) value ? "Y" : "N") : value;
		}).collect(Collectors.toCollection(ArrayList::new));
	}

	private static List<Object> rowValues(MappingSpecificationRow row) {
		// Row values are bound as read, with no flag conversion.
		return Arrays.stream(ROW_COLUMNS).map(column -> property(row, column[1])).collect(Collectors.toCollection(ArrayList::new));
	}

	private static Object property(Object bean, String name) {
		try {
			// Reflective failures become IllegalArgumentException, a runtime exception that each
			// catches per item.
			return org.apache.commons.beanutils.PropertyUtils.getProperty(bean, name);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No property " + name + " of " + bean.getClass().getSimpleName(), e);
		}
	}

	/** Sets the property from a column value, converted to the property's type (Y/N for flags, "" for null text). */
	private static void setProperty(Object bean, String name, Object value) {
		try {
			// The property's declared type decides the conversion of the column value.
			Class<?> type = org.apache.commons.beanutils.PropertyUtils.getPropertyType(bean, name);
			Object converted;
			if (type == String.class) {
				converted = value == null ? "" : String.valueOf(value);
			} else if (type == boolean.class) {
				// "Y" or "true" in any case gives true; a Boolean is kept as it is.
				converted = value instanceof Boolean ? value : "Y".equalsIgnoreCase(String.valueOf(value)) || "true".equalsIgnoreCase(String.valueOf(value));
			} else if (type == int.class) {
				// Numbers are narrowed, while text is trimmed and parsed, so " 7 " gives 7 and ""
				// gives 0.
				converted = value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(StringUtils.defaultIfBlank(Objects.toString(value, ""), "0").trim());
			} else if (type == float.class) {
				// Same rule for floats: a stored BigDecimal 1.5 gives 1.5f, and blank text gives
				// 0.
				converted = value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(StringUtils.defaultIfBlank(Objects.toString(value, ""), "0").trim());
			} else {
				converted = value;
			}
			// A null value is skipped for non-text properties, which keep their bean defaults; a
			// null text becomes "".
			if (value != null || type == String.class) {
				org.apache.commons.beanutils.PropertyUtils.setProperty(bean, name, converted);
			}
		} catch (ReflectiveOperationException | NumberFormatException e) {
			// Text that won't parse as a number ends here as IllegalArgumentException.
			throw new IllegalArgumentException("Property " + name + " of " + bean.getClass().getSimpleName() + " can't take " + value, e);
		}
	}

	private int insertMapping(Connection con, Mapping mapping, String status) throws SQLException {
		// Bind order: project id, subject id, the 73 mapping values, status, IS_ACTIVE flag, then
		// the caller as creator and modifier, 79 parameters in all.
		List<Object> values = new ArrayList<>(Arrays.asList(mapping.getProjectId(), mapping.getSubjectId()));
		values.addAll(mappingValues(mapping));
		// The active flag is "Y" only for the exact ACTIVE constant, so status and flag always
		// agree on insert.
		values.addAll(Arrays.asList(status, ACTIVE.equals(status) ? "Y" : "N", userId(), userId()));
		try (PreparedStatement ps = SqlQueryLoader.prepareStatementWithColumnNames(con, Q + "insertmapping", new String[] { "MAP_ID" })) {
			bind(ps, values.toArray());
			ps.executeUpdate();
			return generatedKey(ps);
		}
	}

	/** The project id and subject id (-1: the top of the project) of a folder; null when either is unknown or the subject is in another project. */
	private static int[] folder(int projectId, int subjectId) {
		// With a subject, the subject must exist and, when a project id is also given, belong to
		// it; the project id is then taken from the subject. Subject 7 of project 3 gives {3, 7}
		// for (0, 7) but null for (5, 7).
		if (subjectId > 0) {
			List<Subject> subject = subjects(Q + "subjectbyid", subjectId);
			return subject.isEmpty() || (projectId > 0 && subject.get(0).getProjectId() != projectId) ? null
					: new int[] { subject.get(0).getProjectId(), subjectId };
		}
		// Without a subject, the project must exist and the answer is {project, -1}; a project id
		// of 0 or less gives null.
		return projectId > 0 && !ids(Q + "projectexists", projectId).isEmpty() ? new int[] { projectId, -1 } : null;
	}

	private static int[] folder(int nodeId, Node.NodeType nodeType) {
		// A project node means the top of that project.
		if (nodeType == Node.NodeType.MM_PROJECT) {
			return folder(nodeId, -1);
		}
		// A subject node with an id above 0 is looked up with no project; any other node type
		// gives null.
		return nodeType == Node.NodeType.MM_SUBJECT && nodeId > 0 ? folder(0, nodeId) : null;
	}

	/** All versions of the mapping of that name in the folder, the newest first. */
	private static List<Mapping> versions(int[] folder, String mapName) {
		try {
			// The name is trimmed and null becomes "" before binding; a failed read is logged and
			// gives no versions.
			return query(Q + "versionsinfolder", Arrays.asList(folder[0], folder[1], StringUtils.trimToEmpty(mapName)), MappingManagerOperations::readMapping);
		} catch (SQLException e) {
			logger.error("Exception occured while reading the versions of " + mapName, e);
			return new ArrayList<>();
		}
	}

	private static int activeMappingId(int[] folder, String mapName) {
		// The first version whose status is Active (ignoring case), or -1 when none is.
		return versions(folder, mapName).stream().filter(version -> ACTIVE.equalsIgnoreCase(version.getMappingStatus())).map(Mapping::getMappingId)
				.findFirst().orElse(-1);
	}

	private static boolean sameVersion(float a, float b) {
		// Float numbers such as 1.1 are not exact, so versions compare within 0.005 rather than
		// with ==; 1.1f and 1.10 match, 1.1 and 1.11 do not.
		return Math.abs(a - b) < 0.005;
	}

	/** The version number as stored, two decimals ("1.00"). */
	private static String versionText(float version) {
		// Locale.ROOT keeps a dot as the decimal mark whatever the server's locale, e.g. 1.1f
		// gives "1.10".
		return String.format(Locale.ROOT, "%.2f", version);
	}

	private static Mapping copyOf(Mapping mapping) {
		// The id is left unset, so an insert of the copy makes a new mapping id.
		Mapping copy = new Mapping();
		copy.setProjectId(mapping.getProjectId());
		copy.setSubjectId(mapping.getSubjectId());
		for (String[] column : MAPPING_COLUMNS) {
			// Every mapped column property is carried over, version number and label included;
			// callers overwrite what must differ.
			setProperty(copy, column[1], property(mapping, column[1]));
		}
		// The lists are shared with the original, not copied.
		copy.setMappingSpecifications(mapping.getMappingSpecifications());
		copy.setMappingDocuments(mapping.getMappingDocuments());
		return copy;
	}

	private static Mapping emptyMapping(int mappingId) {
		// Only the id is set; the DELETE events use it after the mapping rows are gone.
		Mapping mapping = new Mapping();
		mapping.setMappingId(mappingId);
		return mapping;
	}

	/** What a row maps: source system, environment, table, column to target system, environment, table, column. */
	private static String rowKey(MappingSpecificationRow row) {
		// Both sides' system, environment, table and column are joined with "|" and upper-cased,
		// so keys compare without regard to case. A null part joins as "null", and a null row
		// gives "".
		return row == null ? "" : String.join("|", row.getSourceSystemName(), row.getSourceSystemEnvironmentName(), row.getSourceTableName(),
				row.getSourceColumnName(), row.getTargetSystemName(), row.getTargetSystemEnvironmentName(), row.getTargetTableName(), row.getTargetColumnName())
				.toUpperCase(Locale.ROOT);
	}
}
