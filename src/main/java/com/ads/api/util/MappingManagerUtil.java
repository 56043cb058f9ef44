/*
 * Gives API callers one entry point for mapping-manager work on projects, subjects, mappings,
 * specification rows and documents. Nearly every method builds a fresh MappingManagerOperations
 * bound to this instance and forwards to it. Some methods first test a role or user permission on
 * the target object through ApplicationUtil.isRoleOrUserPermitted, using the user details from
 * operations.util. On denial, methods returning RequestStatus hand back a permission-denied
 * status, while methods returning data throw an Exception carrying the permission-denied message.
 * Methods ending in "As" take and return serialized text in the requested output format, and their
 * counterparts work with bean objects. The class declares no fields of its own, so the only thing
 * shared between calls is what its constructors hand to BaseUtil.
 */
package com.ads.api.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.ads.api.exceptions.DAOException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.MappingManagerOperations;
import com.security.SessionRegistry;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

/**
 * Each instance carries one caller's token through BaseUtil, and each MappingManagerOperations
 * made below receives this instance. Calls can therefore be made in any order, with no setup
 * beyond construction. Checks use one of two denial styles: a denied RequestStatus when the method
 * returns a status, or a thrown Exception when it returns data.
 */
public class MappingManagerUtil extends BaseUtil {

	/**
	 * Hands the token to BaseUtil unchanged; this class keeps no copy of it.
	 */
	public MappingManagerUtil(String token) {
		super(token);
	}

	/**
	 * Hands both the token type and the token to BaseUtil, so the base class, not this class,
	 * decides how the pair is used.
	 */
	public MappingManagerUtil(String tokenType, String token) {
		super(tokenType, token);
	}

	/**
	 * Creation is guarded by the project add permission. The check does not use
	 * project.getProjectId(); it passes the fixed object id string "-1" instead. On denial nothing
	 * is created, and the caller gets a denied status rather than an exception.
	 */
	public RequestStatus createProject(Project project) {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		if (ApplicationUtil.isRoleOrUserPermitted("-1", AMMObjectTypes.MM_PROJECT_ID,
				"com.ads.mm.permission.rsm.projects.tabs.pjctdetls.add", operations.util.getUserDetails())) {
			return operations.createProject(project);
		}
		return operations.util.permissionDeniedStatus("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.add");
	}

	/**
	 * Passes 0 for both trailing int arguments of the operations call, the same pair the other
	 * list and fetch calls in this class pass for their trailing ints.
	 */
	public List<Project> getProjects() {
		return new MappingManagerOperations(this).getProjects(0, 0);
	}

	/**
	 * No permission check is made at this layer; the lookup by name goes straight to operations
	 * and may throw whatever it throws.
	 */
	public Project getProject(String projectName) throws Exception {
		return new MappingManagerOperations(this).getProject(projectName);
	}

	/**
	 * Same as the name lookup above but keyed by id, again with no permission check here.
	 */
	public Project getProject(int projectId) throws Exception {
		return new MappingManagerOperations(this).getProject(projectId);
	}

	/**
	 * Returns the id that operations resolves for the name. getSubjectId(String, String) below
	 * relies on this same operations call and treats a non-positive result as "no project".
	 */
	public int getProjectId(String projectName) throws Exception {
		return new MappingManagerOperations(this).getProjectId(projectName);

	}

	/**
	 * Document listing for a project has no permission check at this layer, unlike
	 * getMappingDocuments, which checks a view permission first.
	 */
	public ArrayList<Document> getProjectDocuments(int projectId) throws Exception {
		return new MappingManagerOperations(this).getProjectDocuments(projectId);
	}

	/**
	 * The edit permission is tested against the id stored inside the bean, so the bean must carry
	 * its real project id. For example, a bean whose id was never set would be checked as object
	 * "0", not as the project being edited.
	 */
	public RequestStatus updateProject(Project project) {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(project.getProjectId()), AMMObjectTypes.MM_PROJECT_ID,
				"com.ads.mm.permission.rsm.projects.tabs.pjctdetls.edit", operations.util.getUserDetails())) {
			return operations.updateProject(project);
		}
		return operations.util.permissionDeniedStatus("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.edit");
	}

	/**
	 * Checks the delete permission against the given id before anything is removed. A denied
	 * caller receives a status object, and operations.deleteProject is never reached.
	 */
	public RequestStatus deleteProject(int projectId) {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID,
				"com.ads.mm.permission.rsm.projects.tabs.pjctdetls.delete", operations.util.getUserDetails())) {
			return operations.deleteProject(projectId);
		}
		return operations.util.permissionDeniedStatus("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.delete");
	}

	/**
	 * No permission check at this layer; the mapping bean is passed through as is.
	 */
	public RequestStatus createMapping(Mapping mapping) {
		return new MappingManagerOperations(this).createMapping(mapping);
	}

	/**
	 * Turns the boolean into the int fill option used by the overload below: true becomes 1 and
	 * false stays 0. For example, createMappings(list, true) ends up as
	 * operations.createMappings(list, 1).
	 */
	public RequestStatus createMappings(List<Mapping> mappings, boolean addSpecifications) {
		int fillOptions = 0;
		if (addSpecifications)
			fillOptions = 1;
		return new MappingManagerOperations(this).createMappings(mappings, fillOptions);
	}

	/**
	 * Lets callers pass a fill option value directly. The boolean overload above can only produce
	 * 0 or 1.
	 */
	public RequestStatus createMappings(List<Mapping> mappings, int fillOptions) {
		return new MappingManagerOperations(this).createMappings(mappings, fillOptions);
	}

	/**
	 * Unlike createMappings, the single-mapping form forwards the boolean itself rather than
	 * converting it to a fill option.
	 */
	public RequestStatus createMapping(Mapping mapping, boolean addSpecifications) {
		return new MappingManagerOperations(this).createMapping(mapping, addSpecifications);
	}

	/**
	 * The parent id is read according to nodeType, so the same number names a project or a subject
	 * depending on the type passed with it.
	 */
	public ArrayList<Mapping> getMappings(int parentNodeId, Node.NodeType nodeType) throws Exception {
		return new MappingManagerOperations(this).getMappings(parentNodeId, nodeType);
	}

	/**
	 * This overload makes no permission check and is the only getMapping form here that forwards
	 * fillDocuments. The trailing 0, 0 match the other fetch calls.
	 */
	public Mapping getMapping(int mappingId, boolean fillSpecifications, boolean fillDocuments) throws Exception {
		return new MappingManagerOperations(this).getMapping(mappingId, fillSpecifications, fillDocuments, 0, 0);
	}

	/**
	 * Two permission levels apply. The mapping-spec view permission is always needed, and the
	 * mapping-grid view permission is also needed when specifications are requested. For example,
	 * a user holding only the first permission gets the mapping when fillSpecifications is false,
	 * but gets an Exception when it is true.
	 */
	public Mapping getMapping(int mappingId, boolean fillSpecifications) throws Exception {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID,
				"com.ads.mm.permission.mm.maptabs.mapspec.view", operations.util.getUserDetails())) {
			// Filling the specification grid needs its own view permission
			if (fillSpecifications && !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID,
					"com.ads.mm.permission.mm.mapgrid.view", operations.util.getUserDetails())) {
				// Thrown before any data is read, so a caller denied grid view gets nothing, not
				// even the mapping header.
				throw new Exception(operations.util.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view"));
			}
			// Documents are never loaded by this overload (false is fixed), whatever the caller's
			// permissions. Use the three-argument overload when documents are wanted.
			return operations.getMapping(mappingId, fillSpecifications, false, 0, 0);
		}
		throw new Exception(operations.util.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
	}

	/**
	 * Single-id fetch with no permission check at this layer; how much of the mapping is filled is
	 * decided by operations.
	 */
	public Mapping getMapping(int mappingId) throws Exception {
		return new MappingManagerOperations(this).getMapping(mappingId);
	}

	/**
	 * Looks a mapping up by its name under a parent node. The node type again decides whether
	 * parentNodeId names a project or a subject.
	 */
	public Mapping getMapping(int parentNodeId, Node.NodeType nodeType, String mappingName) throws Exception {
		return new MappingManagerOperations(this).getMapping(parentNodeId, nodeType, mappingName);
	}

	/**
	 * Note the parameter order: the name comes before the node type here, while getMapping(int,
	 * NodeType, String) takes the type first.
	 */
	public int getMappingId(int parentNodeId, String mappingName, Node.NodeType nodeType) throws Exception {
		return new MappingManagerOperations(this).getMappingId(parentNodeId, mappingName, nodeType);
	}

	/**
	 * Resolves a mapping name to an id within a named project by scanning the project's mappings.
	 * It returns the first mapping whose name matches ignoring case and whose status is "Active"
	 * ignoring case. For example, with "Orders" inactive and "orders" active, the id of "orders"
	 * comes back.
	 */
	public int getMappingId(String projectName, String mappingName) throws Exception {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		// This check goes through SessionRegistry and names no object id, so it asks whether the
		// session holds the permission at all, not for a particular project.
		if (SessionRegistry.isPermitted(operations.util, "com.ads.mm.permission.mm.maptabs.mapspec.view")) {
			// Only an active mapping with the given name counts as a match
			for (Mapping mapping : operations.getMappingsInProject(projectName, false, false)) {
				// mappingName is the receiver of equalsIgnoreCase, so a null name raises
				// NullPointerException as soon as the project has at least one mapping.
				if (mappingName.equalsIgnoreCase(mapping.getMappingName())
						&& "Active".equalsIgnoreCase(mapping.getMappingStatus())) {
					return mapping.getMappingId();
				}
			}
			// -1 signals that no active mapping with that name exists, which also covers a project
			// with no mappings at all.
			return -1;
		}
		throw new Exception(operations.util.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
	}

	/**
	 * Document listing for a mapping needs the mapping-spec-documents view permission on that
	 * mapping id. On denial it throws instead of returning an empty list.
	 */
	public ArrayList<Document> getMappingDocuments(int mappingId) throws Exception {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID,
				"com.ads.mm.permission.mm.maptabs.mapspecdocs.view", operations.util.getUserDetails())) {
			return operations.getMappingDocuments(mappingId);
		}
		throw new Exception(operations.util.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspecdocs.view"));
	}

	/**
	 * Project lookup by name, with no permission check at this layer.
	 */
	public ArrayList<Mapping> getMappingsInProject(String projectName, boolean fillSpecifications, boolean fillDocuments) throws Exception {
		return new MappingManagerOperations(this).getMappingsInProject(projectName, fillSpecifications, fillDocuments);
	}

	/**
	 * Same as the name form but keyed by project id.
	 */
	public ArrayList<Mapping> getMappingsInProject(int projectId, boolean fillSpecifications, boolean fillDocuments) throws Exception {
		return new MappingManagerOperations(this).getMappingsInProject(projectId, fillSpecifications, fillDocuments);
	}

	/**
	 * Guarded by a session-wide mapping-summary permission, not one tied to a subject id. The ids
	 * come from the static getMappingIdsInSubject(String), and the mappings are then loaded
	 * through the same seven-argument getMappings call that getMappings(List, ...) uses.
	 */
	public ArrayList<Mapping> getMappingsInSubject(String subjectName, boolean fillSpecifications, boolean fillDocuments) throws Exception {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		if (SessionRegistry.isPermitted(operations.util, "com.ads.mm.permission.mm.projects.mappingsummary")) {
			// The null, Boolean.FALSE and 0, 0 extras are the same values used by
			// getMappings(List, boolean, boolean) and by the load inside exportAll.
			return operations.getMappings(MappingManagerOperations.getMappingIdsInSubject(subjectName), fillSpecifications, fillDocuments, null,
					Boolean.FALSE, 0, 0);
		}
		throw new Exception(operations.util.permissionDeniedMessage("com.ads.mm.permission.mm.projects.mappingsummary"));
	}

	/**
	 * The id-based form goes to a different operations method and makes no permission check here,
	 * unlike the name-based form above.
	 */
	public ArrayList<Mapping> getMappingsInSubject(int subjectId, boolean fillSpecifications, boolean fillDocuments) throws Exception {
		return new MappingManagerOperations(this).getMappingsInSubject(subjectId, fillSpecifications, fillDocuments);
	}

	/**
	 * No permission check at this layer; the bean goes to operations as given.
	 */
	public RequestStatus updateMapping(Mapping mapping) {
		return new MappingManagerOperations(this).updateMapping(mapping);
	}

	/**
	 * Single-argument delete, with no permission check here. The versioned deleteMapping below
	 * does check the delete permission.
	 */
	public RequestStatus deleteMapping(int mappingId) {
		return new MappingManagerOperations(this).deleteMapping(mappingId);
	}

	/**
	 * Adds a batch of rows to the mapping given by mapId, with no permission check here.
	 */
	public RequestStatus addMappingSpecifications(int mapId, ArrayList<MappingSpecificationRow> mappingSpecification) {
		return new MappingManagerOperations(this).addMappingSpecifications(mapId, mappingSpecification);
	}

	/**
	 * Single-row form of the add above.
	 */
	public RequestStatus addMappingSpecification(int mapId, MappingSpecificationRow mappingSpecificationRow) {
		return new MappingManagerOperations(this).addMappingSpecification(mapId, mappingSpecificationRow);
	}

	/**
	 * Trailing 0, 0 as in the other fetch calls; no permission check here.
	 */
	public ArrayList<MappingSpecificationRow> getMappingSpecifications(int mappingId) throws Exception {
		return new MappingManagerOperations(this).getMappingSpecifications(mappingId, 0, 0);
	}

	/**
	 * Removing all specification rows of a mapping requires the grid delete permission on that
	 * mapping's id.
	 */
	public RequestStatus deleteMappingSpecifications(int mappingId) {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID,
				"com.ads.mm.permission.mm.mapgrid.edit.delete", operations.util.getUserDetails())) {
			return operations.deleteMappingSpecifications(mappingId);
		}
		return operations.util.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit.delete");
	}

	/**
	 * Deletes one row by its sequence id, with no permission check at this layer, unlike the
	 * whole-mapping form above.
	 */
	public RequestStatus deleteMappingSpecification(int mappingSequenceId) {
		return new MappingManagerOperations(this).deleteMappingSpecification(mappingSequenceId);
	}

	/**
	 * The add-subject permission is checked on the project the subject will belong to, using the
	 * bean's project id and the project object type. The bean therefore needs its project id set
	 * before the call.
	 */
	public RequestStatus createSubject(Subject subject) {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subject.getProjectId()), AMMObjectTypes.MM_PROJECT_ID,
				"com.ads.mm.permission.mm.mappings.addsub", operations.util.getUserDetails())) {
			return operations.createSubject(subject);
		}
		return operations.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.addsub");
	}

	/**
	 * Batch subject update, with no permission check here. updateSubject below checks the edit
	 * permission on each call.
	 */
	public RequestStatus updateSubjects(List<Subject> subjects) {
		return new MappingManagerOperations(this).updateSubjects(subjects);
	}

	/**
	 * Subject list by project name, with no permission check here.
	 */
	public List<Subject> getSubjects(String projectName) throws Exception {
		return new MappingManagerOperations(this).getSubjects(projectName);
	}

	/**
	 * Subject list by project id, with no permission check here.
	 */
	public List<Subject> getSubjects(int projectId) throws Exception {
		return new MappingManagerOperations(this).getSubjects(projectId);
	}

	/**
	 * Single subject by id, with no permission check here.
	 */
	public Subject getSubject(int subjectId) throws Exception {
		return new MappingManagerOperations(this).getSubject(subjectId);
	}

	/**
	 * Permission comes from the project, not the parent subject. A user allowed to view subject
	 * details in the project may read any subject in it by parent id and name.
	 */
	public Subject getSubject(int projectId, int parentSubjectId, String subjectName) throws Exception {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID,
				"com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", operations.util.getUserDetails())) {
			// A static operations method does the lookup; the instance is used only for its util
			// in the permission test.
			return MappingManagerOperations.getSubject(projectId, parentSubjectId, subjectName);
		}
		throw new Exception(operations.util.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
	}

	/**
	 * The project id is resolved first because the permission check needs an id. The check runs
	 * even when the name did not resolve, and only afterwards does a non-positive id short-circuit
	 * to -1.
	 */
	public int getSubjectId(String projectName, String subjectName) throws Exception {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		int projectId = operations.getProjectId(projectName);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID,
				"com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", operations.util.getUserDetails())) {
			// The lookup treats the project itself as the parent node, so callers give no parent
			// subject here.
			Node.NodeType type = Node.NodeType.MM_PROJECT;
			int subjectId;
			// Example: a name that getProjectId resolves to 0 is checked as object "0". If that
			// check passes, -1 comes back without any subject lookup.
			if (projectId > 0) {
				subjectId = MappingManagerOperations.getSubjectId(projectId, type, subjectName);
			} else {
				subjectId = -1;
			}
			return subjectId;
		}
		throw new Exception(operations.util.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
	}

	/**
	 * Picks the permission object type from nodeType: a project parent is checked as a project,
	 * and a subject parent as a subject. Any other node type skips both lookups and returns -1.
	 */
	public int getSubjectId(int parentNodeId, Node.NodeType nodeType, String subjectName) throws Exception {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		int subjectId = -1;
		switch (nodeType) {
		case MM_PROJECT:
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(parentNodeId), AMMObjectTypes.MM_PROJECT_ID,
					"com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", operations.util.getUserDetails())) {
				// The break sits inside the if, so it leaves the switch only when permitted.
				// Otherwise control falls to the throw below it.
				subjectId = MappingManagerOperations.getSubjectId(parentNodeId, nodeType, subjectName);
				break;
			}
			throw new Exception(operations.util.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
		case MM_SUBJECT:
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(parentNodeId), AMMObjectTypes.MM_SUBJECT_ID,
					"com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", operations.util.getUserDetails())) {
				// Same lookup as the project case; only the permission object type differs.
				subjectId = MappingManagerOperations.getSubjectId(parentNodeId, nodeType, subjectName);
				break;
			}
			throw new Exception(operations.util.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
		// Node types other than project and subject run no check and no lookup.
		default:
			break;
		}
		// A lookup result of 0 is reported as -1, so callers see one "not found" value. For
		// example, 0 becomes -1 while 17 stays 17.
		return subjectId == 0 ? -1 : subjectId;
	}

	/**
	 * The edit permission is checked on the subject's own id, not on its project as createSubject
	 * does.
	 */
	public RequestStatus updateSubject(Subject subject) {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subject.getSubjectId()), AMMObjectTypes.MM_SUBJECT_ID,
				"com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.edit", operations.util.getUserDetails())) {
			return operations.updateSubject(subject);
		}
		return operations.util.permissionDeniedStatus("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.edit");
	}

	/**
	 * The delete-subject permission is checked on the subject id itself.
	 */
	public RequestStatus deleteSubject(int subjectId) {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subjectId), AMMObjectTypes.MM_SUBJECT_ID,
				"com.ads.mm.permission.mm.mappings.delsubject", operations.util.getUserDetails())) {
			return operations.deleteSubject(subjectId);
		}
		return operations.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delsubject");
	}

	/**
	 * Versioning goes straight to operations, with no permission check here.
	 */
	public RequestStatus versionMapping(Mapping mapping) {
		return new MappingManagerOperations(this).versionMapping(mapping);
	}

	/**
	 * Baselines a whole project under the given label and description, with no permission check at
	 * this layer.
	 */
	public RequestStatus baselineProject(int projectId, String versionLabel, String changeDescription) {
		return new MappingManagerOperations(this).baselineProject(projectId, versionLabel, changeDescription);
	}

	/**
	 * The "As" methods take serialized text and return serialized text in outputFormat. All
	 * parsing and formatting happens in operations.
	 */
	public String createProjectAs(String mmProjectObjJson, String outputFormat) {
		return new MappingManagerOperations(this).createProjectAs(mmProjectObjJson, outputFormat);
	}

	/**
	 * Serialized counterpart of getProject(int).
	 */
	public String getProjectAs(int projectId, String outputFormat) {
		return new MappingManagerOperations(this).getProjectAs(projectId, outputFormat);
	}

	public String getProjectAs(String projectName, String outputFormat) {
		return new MappingManagerOperations(this).getProjectAs(projectName, outputFormat);
	}

	/**
	 * Serialized counterpart of getProjectId(String).
	 */
	public String getProjectIdAs(String projectName, String outputFormat) {
		return new MappingManagerOperations(this).getProjectIdAs(projectName, outputFormat);
	}

	public String getProjectsAs(String outputFormat) {
		return new MappingManagerOperations(this).getProjectsAs(outputFormat);
	}

	public String getProjectDocumentsAs(int projectId, String outputFormat) {
		return new MappingManagerOperations(this).getProjectDocumentsAs(projectId, outputFormat);
	}

	public String updateProjectAs(String mmProjectObjJson, String outputFormat) {
		return new MappingManagerOperations(this).updateProjectAs(mmProjectObjJson, outputFormat);
	}

	public String deleteProjectAs(int projectId, String outputFormat) {
		return new MappingManagerOperations(this).deleteProjectAs(projectId, outputFormat);
	}

	public String createSubjectAs(String mmSubjectObjJson, String outputFormat) {
		return new MappingManagerOperations(this).createSubjectAs(mmSubjectObjJson, outputFormat);
	}

	/**
	 * Serialized counterpart of getSubject(int, int, String). Any permission handling is left to
	 * operations, since this method runs no check of its own.
	 */
	public String getSubjectAs(int projectId, int parentSubjectId, String subjectName, String outputFormat) {
		return new MappingManagerOperations(this).getSubjectAs(projectId, parentSubjectId, subjectName, outputFormat);
	}

	/**
	 * Resolves a '/'-separated subject hierarchy inside the given project to the id of its last subject.
	 */
	@SneakyThrows
	public int getSubjectid(String projectName, String subjectHierarchy) {
		// @SneakyThrows lets the checked exceptions thrown below leave this method even though its
		// signature declares none, so callers get them without a throws clause to warn them.
		MappingManagerOperations operations = new MappingManagerOperations(this);
		// StringUtils.isBlank rejects null, empty and whitespace-only names before any lookup
		// runs.
		if (StringUtils.isBlank(projectName)) {
			throw new Exception("Invalid projectName");
		}
		if (StringUtils.isBlank(subjectHierarchy)) {
			throw new Exception("Invalid subjectHierarchy");
		}
		// The first path segment is looked up with -1 as its parent. Each id found then becomes
		// the parent for the next segment.
		int subjectId = -1;
		// For example, "Sales/EMEA/Orders" gives three lookups, each under the previous result. A
		// trailing slash adds no segment, because String.split drops trailing empty strings.
		for (String subjectName : subjectHierarchy.split("/")) {
			// A lookup result of 0 stops the walk at the first missing segment. The same message
			// covers a bad project name and a bad path, because the lookup cannot tell them apart.
			if ((subjectId = MappingManagerOperations.findSubjectId(projectName, subjectId, subjectName)) == 0) {
				throw new DAOException("Invalid subjectHierarchy Or projectName");
			}
		}
		// Only the final subject of the path is checked for view permission. Intermediate subjects
		// are not checked.
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subjectId), AMMObjectTypes.MM_SUBJECT_ID,
				"com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", operations.util.getUserDetails())) {
			return subjectId;
		}
		throw new Exception(operations.util.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
	}

	/**
	 * Serialized form of a single subject by id.
	 */
	public String getSubjectAs(int subjectId, String outputFormat) {
		return new MappingManagerOperations(this).getSubjectAs(subjectId, outputFormat);
	}

	/**
	 * Serialized subject list for a named project.
	 */
	public String getSubjectsAs(String projectName, String outputFormat) {
		return new MappingManagerOperations(this).getSubjectsAs(projectName, outputFormat);
	}

	/**
	 * The operations call takes the subject name before the node type, the reverse of this
	 * method's parameter order, so the arguments are swapped here on purpose.
	 */
	public String getSubjectIdAs(int parentNodeId, String nodeType, String subjectName, String outputFormat) {
		return new MappingManagerOperations(this).getSubjectIdAs(parentNodeId, subjectName, nodeType, outputFormat);
	}

	/**
	 * Serialized counterpart of getSubjectId(String, String).
	 */
	public String getSubjectIdAs(String projectName, String subjectName, String outputFormat) {
		return new MappingManagerOperations(this).getSubjectIdAs(projectName, subjectName, outputFormat);
	}

	public String getSubjectsAs(int projectId, String outputFormat) {
		return new MappingManagerOperations(this).getSubjectsAs(projectId, outputFormat);
	}

	/**
	 * Serialized counterpart of updateSubject.
	 */
	public String updateSubjectAs(String mmSubjectObjJson, String outputFormat) {
		return new MappingManagerOperations(this).updateSubjectAs(mmSubjectObjJson, outputFormat);
	}

	/**
	 * Serialized counterpart of deleteSubject.
	 */
	public String deleteSubjectAs(int subjectId, String outputFormat) {
		return new MappingManagerOperations(this).deleteSubjectAs(subjectId, outputFormat);
	}

	/**
	 * Serialized counterpart of createMapping(Mapping).
	 */
	public String createMappingAs(String mmMappingObjJson, String outputFormat) {
		return new MappingManagerOperations(this).createMappingAs(mmMappingObjJson, outputFormat);
	}

	/**
	 * Serialized counterpart of createMapping(Mapping, boolean).
	 */
	public String createMappingAs(String mmMappingObjJson, boolean addSpecifications, String outputFormat) {
		return new MappingManagerOperations(this).createMappingAs(mmMappingObjJson, addSpecifications, outputFormat);
	}

	public String getMappingAs(int mappingId, String outputFormat) {
		return new MappingManagerOperations(this).getMappingAs(mappingId, outputFormat);
	}

	/**
	 * Serialized fetch with specifications optional; documents are left to operations to decide.
	 */
	public String getMappingAs(int mappingId, boolean fillSpecification, String outputFormat) {
		return new MappingManagerOperations(this).getMappingAs(mappingId, fillSpecification, outputFormat);
	}

	/**
	 * Serialized fetch with both specifications and documents chosen by the caller.
	 */
	public String getMappingAs(int mappingId, boolean fillSpecification, boolean fillDocuments, String outputFormat) {
		return new MappingManagerOperations(this).getMappingAs(mappingId, fillSpecification, fillDocuments, outputFormat);
	}

	/**
	 * Serialized counterpart of getMappingsInSubject(String, ...). Unlike the bean form, it
	 * performs no mapping-summary check at this layer.
	 */
	public String getMappingsInSubjectAs(String subjectName, boolean fillSpecifications, boolean fillDocuments, String outputFormat) {
		return new MappingManagerOperations(this).getMappingsInSubjectAs(subjectName, fillSpecifications, fillDocuments, outputFormat);
	}

	public String getMappingsInSubjectAs(int subjectId, boolean fillSpecifications, boolean fillDocuments, String outputFormat) {
		return new MappingManagerOperations(this).getMappingsInSubjectAs(subjectId, fillSpecifications, fillDocuments, outputFormat);
	}

	public String getMappingsInProjectAs(int projectId, boolean fillSpecifications, boolean fillDocuments, String outputFormat) {
		return new MappingManagerOperations(this).getMappingsInProjectAs(projectId, fillSpecifications, fillDocuments, outputFormat);
	}

	public String getMappingsInProjectAs(String projectName, boolean fillSpecifications, boolean fillDocuments, String outputFormat) {
		return new MappingManagerOperations(this).getMappingsInProjectAs(projectName, fillSpecifications, fillDocuments, outputFormat);
	}

	/**
	 * As with getSubjectIdAs, operations takes the mapping name before the node type, so the order
	 * is swapped when forwarding.
	 */
	public String getMappingIdAs(int parentNodeId, String nodeType, String mappingName, String outputFormat) {
		return new MappingManagerOperations(this).getMappingIdAs(parentNodeId, mappingName, nodeType, outputFormat);
	}

	/**
	 * Same name-before-type swap as getMappingIdAs when forwarding.
	 */
	public String getMappingAs(int parentNodeId, String nodeType, String mappingName, String outputFormat) {
		return new MappingManagerOperations(this).getMappingAs(parentNodeId, mappingName, nodeType, outputFormat);

	}

	/**
	 * Serialized counterpart of getMappingDocuments. The bean form checks a view permission here,
	 * and this one does not.
	 */
	public String getMappingDocumentsAs(int mappingId, String outputFormat) {
		return new MappingManagerOperations(this).getMappingDocumentsAs(mappingId, outputFormat);
	}

	/**
	 * Serialized counterpart of getMappingId(String, String).
	 */
	public String getMappingIdAs(String projectName, String mappingName, String outputFormat) {
		return new MappingManagerOperations(this).getMappingIdAs(projectName, mappingName, outputFormat);
	}

	/**
	 * Serialized counterpart of getMappings(int, NodeType), with the node type given as text.
	 */
	public String getMappingsAs(int parentNodeId, String nodeType, String outputFormat) {
		return new MappingManagerOperations(this).getMappingsAs(parentNodeId, nodeType, outputFormat);
	}

	public String updateMappingAs(String mmMappingObjJson, String outputFormat) {
		return new MappingManagerOperations(this).updateMappingAs(mmMappingObjJson, outputFormat);
	}

	public String deleteMappingAs(int mappingId, String outputFormat) {
		return new MappingManagerOperations(this).deleteMappingAs(mappingId, outputFormat);
	}

	/**
	 * Takes the rows as a JSON array string for the mapping given by mapId.
	 */
	public String addMappingSpecificationsAs(int mapId, String mmMapSpecRowObjJsonArray, String outputFormat) {
		return new MappingManagerOperations(this).addMappingSpecificationsAs(mapId, mmMapSpecRowObjJsonArray, outputFormat);
	}

	public String addMappingSpecificationAs(int mapId, String mmMapSpecRowObjJson, String outputFormat) {
		return new MappingManagerOperations(this).addMappingSpecificationAs(mapId, mmMapSpecRowObjJson, outputFormat);
	}

	public String getMappingSpecificationsAs(int mappingId, String outputFormat) {
		return new MappingManagerOperations(this).getMappingSpecificationsAs(mappingId, outputFormat);
	}

	/**
	 * Serialized counterpart of deleteMappingSpecifications(int), without the grid delete check
	 * that the bean form runs here.
	 */
	public String deleteMappingSpecificationsAs(int mappingId, String outputFormat) {
		return new MappingManagerOperations(this).deleteMappingSpecificationsAs(mappingId, outputFormat);
	}

	/**
	 * Deletes one specification row by sequence id, serialized form.
	 */
	public String deleteMappingSpecificationAs(int mappingSequenceId, String outputFormat) {
		return new MappingManagerOperations(this).deleteMappingSpecificationAs(mappingSequenceId, outputFormat);
	}

	/**
	 * Serialized counterpart of baselineProject.
	 */
	public String baselineProjectAs(int projectId, String versionLabel, String changeDescription, String outputFormat) {
		return new MappingManagerOperations(this).baselineProjectAs(projectId, versionLabel, changeDescription, outputFormat);
	}

	/**
	 * Serialized counterpart of versionMapping.
	 */
	public String versionMappingAs(String mmMappingObjJson, String outputFormat) {
		return new MappingManagerOperations(this).versionMappingAs(mmMappingObjJson, outputFormat);
	}

	/**
	 * Maps each Depth value to one fixed set of five flags for the seven-argument operations call.
	 * For example, DETAILS_DOCUMENTS turns on details and documents only. A null depth throws
	 * NullPointerException from the enum switch.
	 */
	public List<Project> getProjects(Node.Depth depth) {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		// Returned unchanged, as an empty list, for any Depth value the switch does not name.
		List<Project> projects = new ArrayList<>();
		// Flags: names, names with ids, details, documents, project resources
		switch (depth) {
		case NAMES:
			projects = operations.getProjects(true, false, false, false, false, 0, 0);
			break;
		case NAMES_IDS:
			projects = operations.getProjects(false, true, false, false, false, 0, 0);
			break;
		case DETAILS:
			projects = operations.getProjects(false, false, true, false, false, 0, 0);
			break;
		case DETAILS_DOCUMENTS:
			projects = operations.getProjects(false, false, true, true, false, 0, 0);
			break;
		case DETAILS_PROJECT_RESOURCES:
			projects = operations.getProjects(false, false, true, false, true, 0, 0);
			break;
		case ALL:
			// ALL turns on the three detail-level flags but neither of the two name-only flags.
			projects = operations.getProjects(false, false, true, true, true, 0, 0);
			break;
		default:
			break;
		}
		return projects;
	}

	/**
	 * Uploading into an existing mapping needs the Excel-upload permission on that mapping's id.
	 * Denial is reported as a status.
	 */
	public RequestStatus uploadMapping(int mapId, MappingImportHelper mappingImportHelper) {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID,
				"com.ads.mm.permission.mm.mappings.uploadexcel", operations.util.getUserDetails())) {
			return operations.uploadMapping(mapId, mappingImportHelper);
		}
		return operations.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadexcel");
	}

	/**
	 * Node-based upload form, with no permission check at this layer.
	 */
	public RequestStatus uploadMapping(int nodeId, Node.NodeType nodeType, MappingImportHelper mappingImportHelper) {
		return new MappingManagerOperations(this).uploadMapping(nodeId, nodeType, mappingImportHelper);
	}

	/**
	 * Exports every mapping under a project or a subject, after checking the export-all permission
	 * on that node. It reports success only when the export produces a non-empty file path, which
	 * is returned as a document-relative path.
	 */
	public RequestStatus exportAll(int nodeId, Node.NodeType nodeType, APIConstants.SelectionCriteria selectionCriteria,
			APIConstants.ExportOption exportOption, boolean includePseudoCode, boolean visibleColumns) {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		// The enum is passed to the exporter by its toString text, not as the enum itself.
		String exportOptionName = exportOption.toString();
		// The current user's id is read once here and passed to the exporter.
		String userId = operations.util.getUserDetails().getUserId();
		// The status starts fresh and is changed only on the success path below. A failed export
		// therefore returns it with no success flag or message set by this method.
		RequestStatus status = new RequestStatus<>();
		// Starts empty; for node types other than project and subject it stays empty, and the
		// export still runs on that empty list.
		ArrayList<Integer> mappingIds = new ArrayList<>();
		switch (nodeType) {
		case MM_PROJECT:
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_PROJECT_ID,
					"com.ads.mm.permission.mm.mappings.exportall", operations.util.getUserDetails())) {
				// Collects the ids of all mappings in the project; the subject case below does the
				// same for a subject.
				mappingIds = MappingManagerOperations.getMappingIdsInProject(nodeId);
				break;
			}
			return operations.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.exportall");
		case MM_SUBJECT:
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_SUBJECT_ID,
					"com.ads.mm.permission.mm.mappings.exportall", operations.util.getUserDetails())) {
				mappingIds = MappingManagerOperations.getMappingIdsInSubject(nodeId);
				break;
			}
			return operations.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.exportall");
		default:
			break;
		}
		// The export returns the path of the written file, or nothing on failure
		String outputFilePath = operations.exportMappings(operations.loadMappings(mappingIds, false, false, null, Boolean.FALSE, 0, 0),
				selectionCriteria, exportOptionName, includePseudoCode, visibleColumns, userId);
		// Treats both null and an empty string as a failed export.
		if (outputFilePath != null && !"".equals(outputFilePath)) {
			// The exporter's path is turned into a document-relative path before it is handed back
			// under the key OUTPUT_FILE_PATH.
			String documentRelativePath = ApplicationUtil.getDocumentRelativePath(outputFilePath);
			HashMap<String, String> outputMap = new HashMap<>();
			outputMap.put("OUTPUT_FILE_PATH", documentRelativePath);
			status.setUserObject(outputMap);
			status.setRequestSuccess(true);
			status.setStatusMessage("Mappings Exported Successfully");
		}
		return status;
	}

	/**
	 * Exporting one mapping to Excel needs the grid export permission on that mapping's id. The
	 * current user's id goes to operations with the column and pseudocode options.
	 */
	public RequestStatus exportMappingToExcel(int mapId, boolean visibleColumns, boolean includePseudocode) {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID,
				"com.ads.mm.permission.mm.mapgrid.exportexcel", operations.util.getUserDetails())) {
			return operations.exportMappingToExcel(mapId, visibleColumns, includePseudocode, operations.util.getUserDetails().getUserId());
		}
		return operations.util.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.exportexcel");
	}

	/**
	 * Resolves the mapping by node and name inside operations, with no permission check at this
	 * layer. Only visibleColumns is forwarded among the two boolean options.
	 */
	public RequestStatus exportMappingToExcel(int nodeId, Node.NodeType nodeType, String mapName, boolean visibleColumns, boolean includePseudocode) {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		return operations.exportMappingToExcel(nodeId, nodeType, mapName, visibleColumns, operations.util.getUserDetails().getUserId());
	}

	/**
	 * The operations call takes the node type before the node id, the reverse of this method's
	 * order.
	 */
	public RequestStatus exportMappingXml(int nodeId, Node.NodeType nodeType, APIConstants.SelectionCriteria selectionCriteria) {
		return new MappingManagerOperations(this).exportMappingXml(nodeType, nodeId, selectionCriteria);
	}

	/**
	 * Fetches a specific version of a named mapping under a node.
	 */
	public Mapping getMapping(int nodeId, Node.NodeType nodeType, String mapName, float versionNo) throws Exception {
		return new MappingManagerOperations(this).getMapping(nodeId, nodeType, mapName, versionNo);
	}

	/**
	 * Loads mappings by id with the same null, Boolean.FALSE and 0, 0 extras as
	 * getMappingsInSubject(String, ...).
	 */
	public ArrayList<Mapping> getMappings(List<Integer> mapIds, boolean fillSpecifications, boolean fillDocuments) throws Exception {
		return new MappingManagerOperations(this).getMappings(mapIds, fillSpecifications, fillDocuments, null, Boolean.FALSE, 0, 0);
	}

	/**
	 * Clone by source id; the current user's id is appended as the last argument for operations.
	 */
	public RequestStatus cloneMapping(int srcMapId, boolean createNewVersion, String newMapName, int tgtNodeId, Node.NodeType tgtnodeType) {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		return operations.cloneMapping(srcMapId, createNewVersion, newMapName, tgtNodeId, tgtnodeType, operations.util.getUserDetails().getUserId());
	}

	/**
	 * Clone by source node and name, again appending the current user's id.
	 */
	public RequestStatus cloneMapping(int srcNodeId, Node.NodeType srcnodeType, String srcMapName, boolean createNewVersion, String newMapName, int tgtNodeId,
			Node.NodeType tgtnodeType) {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		return operations.cloneMapping(srcNodeId, srcnodeType, srcMapName, createNewVersion, newMapName, tgtNodeId, tgtnodeType,
				operations.util.getUserDetails().getUserId());
	}

	/**
	 * Merge by naming both mappings through their parent nodes, with no permission check here.
	 */
	public RequestStatus mergeMapping(int srcNodeId, Node.NodeType srcNodeType, String srcMapName, int tgtNodeId, Node.NodeType tgtNodeType, String tgtMapName,
			boolean createNewVersion, String changeDescription) {
		return new MappingManagerOperations(this).mergeMapping(srcNodeId, srcNodeType, srcMapName, tgtNodeId, tgtNodeType, tgtMapName, createNewVersion,
				changeDescription);
	}

	/**
	 * Merge by ids, with no permission check at this layer.
	 */
	public RequestStatus mergeMapping(int srcMapId, int tgtMapId, boolean createNewVersion, String changeDescription) {
		return new MappingManagerOperations(this).mergeMapping(srcMapId, tgtMapId, createNewVersion, changeDescription);
	}

	/**
	 * Move by id; replaceIfExists and newMapName are passed through to operations.
	 */
	public RequestStatus moveMapping(int srcMapId, int tgtNodeId, Node.NodeType tgtnodeType, boolean replaceIfExists, String newMapName) {
		return new MappingManagerOperations(this).moveMapping(srcMapId, tgtNodeId, tgtnodeType, replaceIfExists, newMapName);
	}

	public RequestStatus moveMapping(int srcNodeId, Node.NodeType srcNodeType, String srcMapName, int tgtNodeId, Node.NodeType tgtnodeType, boolean replaceIfExists,
			String newMapName) {
		return new MappingManagerOperations(this).moveMapping(srcNodeId, srcNodeType, srcMapName, tgtNodeId, tgtnodeType, replaceIfExists, newMapName);
	}

	/**
	 * Publishes one mapping by id, with no permission check here.
	 */
	public RequestStatus publishMapping(int mapId, Date effectiveDate, String changeDescription, String publishNotes) {
		return new MappingManagerOperations(this).publishMapping(mapId, effectiveDate, changeDescription, publishNotes);
	}

	public RequestStatus publishMapping(int nodeId, Node.NodeType nodeType, String mapName, Date effectiveDate, String changeDescription, String publishNotes) {
		return new MappingManagerOperations(this).publishMapping(nodeId, nodeType, mapName, effectiveDate, changeDescription, publishNotes);
	}

	/**
	 * Unpublish by id, with no version argument, unlike the node-based form below.
	 */
	public RequestStatus unPublishMap(int mapId) {
		return new MappingManagerOperations(this).unPublishMap(mapId);
	}

	public RequestStatus unPublishMap(int nodeId, Node.NodeType nodeType, String mapName, float versionNo) {
		return new MappingManagerOperations(this).unPublishMap(nodeId, nodeType, mapName, versionNo);
	}

	/**
	 * Sets or clears the lock flag on one mapping by id.
	 */
	public RequestStatus setMappingLock(int mapId, boolean lockStatus) {
		return new MappingManagerOperations(this).setMappingLock(mapId, lockStatus);
	}

	public RequestStatus setMappingLock(int nodeId, Node.NodeType nodeType, String mapName, boolean lockStatus) {
		return new MappingManagerOperations(this).setMappingLock(nodeId, nodeType, mapName, lockStatus);
	}

	/**
	 * Fetches rows by sequence ids with the usual trailing 0, 0.
	 */
	public List<MappingSpecificationRow> getMappingSpecifications(List<Integer> mappingSequenceIds) throws Exception {
		return new MappingManagerOperations(this).getMappingSpecifications(mappingSequenceIds, 0, 0);
	}

	/**
	 * Permission is checked on the row's own sequence id, using the mapping-row object type. The
	 * single row is then wrapped in a one-element list so the batch row-update path in operations
	 * can handle it.
	 */
	public RequestStatus updateMappingSpecification(MappingSpecificationRow mappingSpecificationRow) {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingSpecificationRow.getMappingSequenceId()),
				AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.edit", operations.util.getUserDetails())) {
			ArrayList<MappingSpecificationRow> rows = new ArrayList<>();
			rows.add(mappingSpecificationRow);
			return operations.updateMappingSpecificationRows(rows);
		}
		return operations.util.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit");
	}

	/**
	 * Batch form that calls a different operations method and runs no per-row permission check
	 * here.
	 */
	public RequestStatus updateMappingSpecifications(List<MappingSpecificationRow> mappingSpecificationRows) {
		return new MappingManagerOperations(this).updateMappingSpecifications(mappingSpecificationRows);
	}

	public RequestStatus deleteMappingSpecifications(List<Integer> mappingSequenceIds) {
		return new MappingManagerOperations(this).deleteMappingSpecifications(mappingSequenceIds);
	}

	/**
	 * Wraps the single row in a list so the batch delete path handles it. No permission check is
	 * made at this layer.
	 */
	public RequestStatus deleteMappingSpecificationRow(MappingSpecificationRow mappingSpecificationRow) {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		ArrayList<MappingSpecificationRow> rows = new ArrayList<>();
		rows.add(mappingSpecificationRow);
		return operations.deleteMappingSpecificationRows(rows);
	}

	public RequestStatus deleteMappingSpecificationRows(List<MappingSpecificationRow> mappingSpecificationRows) {
		return new MappingManagerOperations(this).deleteMappingSpecificationRows(mappingSpecificationRows);
	}

	/**
	 * Checks the delete permission on the mapping id. It then wraps that id in a one-element list
	 * so the batch deleteMappings path applies the version mode and number.
	 */
	public RequestStatus deleteMapping(int mapId, APIConstants.VersionMode versionMode, float versionNo) {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID,
				"com.ads.mm.permission.mm.mappings.delete", operations.util.getUserDetails())) {
			ArrayList<Integer> mappingIds = new ArrayList<>();
			mappingIds.add(Integer.valueOf(mapId));
			return operations.deleteMappings(mappingIds, versionMode, versionNo);
		}
		return operations.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
	}

	/**
	 * Batch delete by ids, with no permission check at this layer.
	 */
	public RequestStatus deleteMappings(List<Integer> mappingIds, APIConstants.VersionMode versionMode, float versionNo) {
		return new MappingManagerOperations(this).deleteMappings(mappingIds, versionMode, versionNo);
	}

	/**
	 * Delete by node and name, with no permission check at this layer.
	 */
	public RequestStatus deleteMapping(int nodeId, Node.NodeType nodeType, String mapName, APIConstants.VersionMode versionMode, float versionNo) {
		return new MappingManagerOperations(this).deleteMapping(nodeId, nodeType, mapName, versionMode, versionNo);
	}

	public RequestStatus deleteMappings(int nodeId, Node.NodeType nodeType, List<String> mapNames, APIConstants.VersionMode versionMode, float versionNo) {
		return new MappingManagerOperations(this).deleteMappings(nodeId, nodeType, mapNames, versionMode, versionNo);
	}

	/**
	 * Deletes mappings under the node, with no name list; which ones are affected is decided in
	 * operations.
	 */
	public RequestStatus deleteMappings(int nodeId, Node.NodeType nodeType, APIConstants.VersionMode versionMode, float versionNo) {
		return new MappingManagerOperations(this).deleteMappings(nodeId, nodeType, versionMode, versionNo);
	}

	/**
	 * Attaches a document to a mapping by id, with no permission check here.
	 */
	public RequestStatus addMappingDocument(int mapId, Document document) {
		return new MappingManagerOperations(this).addMappingDocument(mapId, document);
	}

	public RequestStatus addMappingDocument(int nodeId, Node.NodeType nodeType, String mapName, Document document) {
		return new MappingManagerOperations(this).addMappingDocument(nodeId, nodeType, mapName, document);
	}

	public String exportMappingToExcelAs(int mapId, boolean visibleColumns, boolean includePseudocode, String outputFormat) {
		return new MappingManagerOperations(this).exportMappingToExcelAs(mapId, visibleColumns, includePseudocode, outputFormat);
	}

	public String exportMappingToExcelAs(int nodeId, String nodeType, String mapName, boolean visibleColumns, boolean includePseudocode, String outputFormat) {
		return new MappingManagerOperations(this).exportMappingToExcelAs(nodeId, nodeType, mapName, visibleColumns, includePseudocode, outputFormat);
	}

	/**
	 * Serialized counterpart of exportAll, with the node type, selection criteria and export
	 * option all given as text.
	 */
	public String exportAllAs(int nodeId, String nodeType, String selectionCriteria, String exportOption, boolean includePseudoCode, boolean visibleColumns,
			String outputFormat) {
		return new MappingManagerOperations(this).exportAllAs(nodeId, nodeType, selectionCriteria, exportOption, includePseudoCode, visibleColumns, outputFormat);
	}

	/**
	 * Unlike the bean form, the serialized form keeps node id before node type when forwarding.
	 */
	public String exportMappingXmlAs(int nodeId, String nodeType, String selectionCriteria, String outputFormat) {
		return new MappingManagerOperations(this).exportMappingXmlAs(nodeId, nodeType, selectionCriteria, outputFormat);
	}

	public String getMappingAs(int nodeId, String nodeType, String mapName, float versionNo, String outputFormat) {
		return new MappingManagerOperations(this).getMappingAs(nodeId, nodeType, mapName, versionNo, outputFormat);
	}

	/**
	 * The mapping ids arrive as a JSON array string.
	 */
	public String getMappingsAs(String MapIdsJsonArray, boolean fillSpecifications, boolean fillDocuments, String outputFormat) {
		return new MappingManagerOperations(this).getMappingsAs(MapIdsJsonArray, fillSpecifications, fillDocuments, outputFormat);
	}

	public String cloneMappingAs(int srcMapId, boolean createNewVersion, String newMapName, int tgtNodeId, String tgtnodeType, String outputFormat) {
		return new MappingManagerOperations(this).cloneMappingAs(srcMapId, createNewVersion, newMapName, tgtNodeId, tgtnodeType, outputFormat);
	}

	public String cloneMappingAs(int srcNodeId, String srcnodeType, String srcMapName, boolean createNewVersion, String newMapName, int tgtNodeId, String tgtnodeType,
			String outputFormat) {
		return new MappingManagerOperations(this).cloneMappingAs(srcNodeId, srcnodeType, srcMapName, createNewVersion, newMapName, tgtNodeId, tgtnodeType,
				outputFormat);
	}

	public String mergeMappingAs(int srcMapId, int tgtMapId, boolean createNewVersion, String changeDescription, String outputFormat) {
		return new MappingManagerOperations(this).mergeMappingAs(srcMapId, tgtMapId, createNewVersion, changeDescription, outputFormat);
	}

	public String mergeMappingAs(int srcNodeId, String srcNodeType, String srcMapName, int tgtNodeId, String tgtNodeType, String tgtMapName, boolean createNewVersion,
			String changeDescription, String outputFormat) {
		return new MappingManagerOperations(this).mergeMappingAs(srcNodeId, srcNodeType, srcMapName, tgtNodeId, tgtNodeType, tgtMapName, createNewVersion,
				changeDescription, outputFormat);
	}

	public String moveMappingAs(int srcMapId, int tgtNodeId, String tgtnodeType, boolean replaceIfExists, String newMapName, String outputFormat) {
		return new MappingManagerOperations(this).moveMappingAs(srcMapId, tgtNodeId, tgtnodeType, replaceIfExists, newMapName, outputFormat);
	}

	public String moveMappingAs(int srcNodeId, String srcNodeType, String srcMapName, int tgtNodeId, String tgtnodeType, boolean replaceIfExists, String newMapName,
			String outputFormat) {
		return new MappingManagerOperations(this).moveMappingAs(srcNodeId, srcNodeType, srcMapName, tgtNodeId, tgtnodeType, replaceIfExists, newMapName,
				outputFormat);
	}

	public String publishMappingAs(int mapId, Date effectiveDate, String changeDescription, String publishNotes, String outputFormat) {
		return new MappingManagerOperations(this).publishMappingAs(mapId, effectiveDate, changeDescription, publishNotes, outputFormat);
	}

	public String publishMappingAs(int nodeId, String nodeType, String mapName, Date effectiveDate, String changeDescription, String publishNotes,
			String outputFormat) {
		return new MappingManagerOperations(this).publishMappingAs(nodeId, nodeType, mapName, effectiveDate, changeDescription, publishNotes, outputFormat);
	}

	public String unPublishMapAs(int mapId, String outputFormat) {
		return new MappingManagerOperations(this).unPublishMapAs(mapId, outputFormat);
	}

	public String unPublishMapAs(int nodeId, String nodeType, String mapName, float versionNo, String outputFormat) {
		return new MappingManagerOperations(this).unPublishMapAs(nodeId, nodeType, mapName, versionNo, outputFormat);
	}

	public String setMappingLockAs(int mapId, boolean lockStatus, String outputFormat) {
		return new MappingManagerOperations(this).setMappingLockAs(mapId, lockStatus, outputFormat);
	}

	public String setMappingLockAs(int nodeId, String nodeType, String mapName, boolean lockStatus, String outputFormat) {
		return new MappingManagerOperations(this).setMappingLockAs(nodeId, nodeType, mapName, lockStatus, outputFormat);
	}

	public String getMappingSpecificationsAs(String mapSeqIdsJsonArray, String outputFormat) {
		return new MappingManagerOperations(this).getMappingSpecificationsAs(mapSeqIdsJsonArray, outputFormat);
	}

	public String updateMappingSpecificationAs(String mappingSpecificationRowJsonObj, String outputFormat) {
		return new MappingManagerOperations(this).updateMappingSpecificationAs(mappingSpecificationRowJsonObj, outputFormat);
	}

	public String updateMappingSpecificationsAs(String mappingSpecificationRowJsonArray, String outputFormat) {
		return new MappingManagerOperations(this).updateMappingSpecificationsAs(mappingSpecificationRowJsonArray, outputFormat);
	}

	public String deleteMappingSpecificationsAs(String mapSeqIdsJsonArray, String outputFormat) {
		return new MappingManagerOperations(this).deleteMappingSpecificationsAs(mapSeqIdsJsonArray, outputFormat);
	}

	/**
	 * Serialized batch delete, taking the ids as a JSON array and the version mode as text.
	 */
	public String deleteMappingsAs(String mappingIdsJsonArray, String versionMode, float versionNo, String outputFormat) {
		return new MappingManagerOperations(this).deleteMappingsAs(mappingIdsJsonArray, versionMode, versionNo, outputFormat);
	}

	public String deleteMappingAs(int nodeId, String nodeType, String mapName, String versionMode, float versionNo, String outputFormat) {
		return new MappingManagerOperations(this).deleteMappingAs(nodeId, nodeType, mapName, versionMode, versionNo, outputFormat);
	}

	public String deleteMappingsAs(int nodeId, String nodeType, String versionMode, float versionNo, String outputFormat) {
		return new MappingManagerOperations(this).deleteMappingsAs(nodeId, nodeType, versionMode, versionNo, outputFormat);
	}

	public String addMappingDocumentAs(int mapId, String document, String outputFormat) {
		return new MappingManagerOperations(this).addMappingDocumentAs(mapId, document, outputFormat);
	}

	public String addMappingDocumentAs(int nodeId, String nodeType, String mapName, String document, String outputFormat) {
		return new MappingManagerOperations(this).addMappingDocumentAs(nodeId, nodeType, mapName, document, outputFormat);
	}

	/**
	 * Serialized counterpart of getProjects(Node.Depth), taking the depth as text.
	 */
	public String getProjectsAs(String depth, String outputFormat) {
		return new MappingManagerOperations(this).getProjectsAs(depth, outputFormat);
	}

	/**
	 * Serialized counterpart of uploadMapping(int, ...), without the upload permission check that
	 * the bean form runs here.
	 */
	public String uploadMappingAs(int mapId, String mappingImportHelperObjJson, String outputFormat) {
		return new MappingManagerOperations(this).uploadMappingAs(mapId, mappingImportHelperObjJson, outputFormat);
	}

	public String uploadMappingAs(int nodeId, String nodeType, String mappingImportHelperObjJson, String outputFormat) {
		return new MappingManagerOperations(this).uploadMappingAs(nodeId, nodeType, mappingImportHelperObjJson, outputFormat);
	}

	public String deleteMappingSpecificationRowAs(String mappingSpecificationRowJsonObj, String outputFormat) {
		return new MappingManagerOperations(this).deleteMappingSpecificationRowAs(mappingSpecificationRowJsonObj, outputFormat);
	}

	public String deleteMappingSpecificationRowsAs(String mappingSpecificationRowsJsonArray, String outputFormat) {
		return new MappingManagerOperations(this).deleteMappingSpecificationRowsAs(mappingSpecificationRowsJsonArray, outputFormat);
	}

	public String deleteMappingsAs(int nodeId, String nodeType, String mapNamesJsonArray, String versionMode, float versionNo, String outputFormat) {
		return new MappingManagerOperations(this).deleteMappingsAs(nodeId, nodeType, mapNamesJsonArray, versionMode, versionNo, outputFormat);
	}

	public String deleteMappingAs(int mapId, String versionMode, float versionNo, String outputFormat) {
		return new MappingManagerOperations(this).deleteMappingAs(mapId, versionMode, versionNo, outputFormat);
	}

	/**
	 * Creates a subject with an empty description.
	 */
	public RequestStatus createSubject(int projectId, int parentSubjectId, String subjectName) {
		// The empty description is the only difference from the four-argument form.
		return createSubject(projectId, parentSubjectId, subjectName, "");
	}

	public RequestStatus createSubject(int projectId, int parentSubjectId, String subjectName, String subjectDescription) {
		return new MappingManagerOperations(this).createSubject(projectId, parentSubjectId, subjectName, subjectDescription);
	}

	/**
	 * As with createSubject, the short form passes an empty description to the full form.
	 */
	public String createSubjectAs(int projectId, int parentSubjectId, String subjectName, String outputFormat) {
		return createSubjectAs(projectId, parentSubjectId, subjectName, "", outputFormat);
	}

	public String createSubjectAs(int projectId, int parentSubjectId, String subjectName, String subjectDescription, String outputFormat) {
		return new MappingManagerOperations(this).createSubjectAs(projectId, parentSubjectId, subjectName, subjectDescription, outputFormat);
	}

	/**
	 * Publishes several mappings in one call, with no permission check here.
	 */
	public RequestStatus publishMappings(List<Integer> mapIds, Date effectiveDate, String changeDescription, String publishNotes) {
		return new MappingManagerOperations(this).publishMappings(mapIds, effectiveDate, changeDescription, publishNotes);
	}

	public String publishMappingsAs(String mapIdsJsonArray, Date effectiveDate, String changeDescription, String publishNotes, String outputFormat) {
		return new MappingManagerOperations(this).publishMappingsAs(mapIdsJsonArray, effectiveDate, changeDescription, publishNotes, outputFormat);
	}

	/**
	 * The boolean form; createMappingsWithFillOptions below lets the caller pick the int fill
	 * option directly.
	 */
	public String createMappingsAs(String mappings, boolean addSpecifications, String outputFormat) {
		return new MappingManagerOperations(this).createMappingsAs(mappings, addSpecifications, outputFormat);
	}

	public String createMappingsWithFillOptions(String mappings, int fillOptions, String outputFormat) {
		return new MappingManagerOperations(this).createMappingsWithFillOptions(mappings, fillOptions, outputFormat);
	}

	/**
	 * Hierarchy lookup by project id, with no validation or permission check at this layer.
	 */
	public Subject getSubject(int projectId, String subjectHierarchy) throws Exception {
		return new MappingManagerOperations(this).getSubjectAdvanced(projectId, subjectHierarchy);
	}

	/**
	 * Validates the project name, then resolves it to an id. Any id of 0 or below is treated as an
	 * invalid name, so an empty name and an unknown name get the same message. For example, a name
	 * that findProjectId maps to 0 throws "Invalid projectName".
	 */
	public Subject getSubject(String projectName, String subjectHierarchy) throws Exception {
		MappingManagerOperations operations = new MappingManagerOperations(this);
		if (ApplicationUtil.isNullOrEmpty(projectName)) {
			throw new Exception("Invalid projectName");
		}
		int projectId;
		// The lookup is static; the instance is needed only for getSubjectAdvanced afterwards.
		if ((projectId = MappingManagerOperations.findProjectId(projectName)) <= 0) {
			throw new Exception("Invalid projectName");
		}
		return operations.getSubjectAdvanced(projectId, subjectHierarchy);
	}

	/**
	 * Serialized hierarchy lookup by project id.
	 */
	public String getSubjectAs(int projectId, String subjectHierarchy, String outputFormat) {
		return new MappingManagerOperations(this).getSubjectAsAdvanced(projectId, subjectHierarchy, outputFormat);
	}

	/**
	 * Serialized hierarchy lookup by project name; this layer adds none of the name checks that
	 * getSubject(String, String) makes.
	 */
	public String getSubjectAs(String projectName, String subjectHierarchy, String outputFormat) {
		return new MappingManagerOperations(this).getSubjectAsAdvanced(projectName, subjectHierarchy, outputFormat);
	}

	/**
	 * Passes null and false for the two extra operations arguments, so only the mapping ids come
	 * from the caller.
	 */
	public RequestStatus syncMetadata(List<Integer> mappingIds) {
		return new MappingManagerOperations(this).syncMetadata(mappingIds, null, false);
	}

	/**
	 * Serialized counterpart of syncMetadata, taking the ids as a JSON array string.
	 */
	public String syncMetadataAs(String mapIdsJsonArray, String outputFormat) {
		return new MappingManagerOperations(this).syncMetadataAs(mapIdsJsonArray, outputFormat);
	}

}
