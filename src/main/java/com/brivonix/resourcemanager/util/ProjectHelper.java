/*
 * Wraps ProjectDao and UserDao calls for project data, turning each DaoException into a default
 * return value instead of passing it on. The only state is an optional UserDetails, which only the
 * two addProject overloads hand to ProjectDao. The other methods use a no-argument ProjectDao or
 * static DAO calls. The defaults differ by method: RequestStatus.FAILURE, false, an empty
 * collection or string, a fresh empty object, null, or the input itself. Some methods log the
 * error and others drop it silently.
 */
package com.brivonix.resourcemanager.util;

import com.ads.api.beans.mm.Project;
import com.ads.forms.ObjectAssignmentVO;
import com.ads.forms.ProjectDocumentForm;
import com.ads.forms.ProjectForm;
import com.ads.forms.ProjectUserForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.RequestStatus;
import com.security.ProjectDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProjectHelper {
	private final static Logger log = LogManager.getLogger(ProjectHelper.class);
	/**
	 * Stays null when the no-argument constructor is used, and is then passed to ProjectDao as
	 * null by addProject.
	 */
	private UserDetails userDetails = null;

	public ProjectHelper() {

	}

	public ProjectHelper(UserDetails args) {
		userDetails = args;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public RequestStatus addProject(ProjectDetailsVo projectdetails) {
		RequestStatus status = null;
		ProjectDao projectDao = new ProjectDao(userDetails);
		try {
			// The false flag means the project is created without import audit details.
			status = projectDao.createProject(projectdetails, false);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return RequestStatus.FAILURE;
		}
		return status;
	}

	public RequestStatus addProject(ProjectDetailsVo projectdetails, boolean isAddProjectPermitted,
			boolean useImportAuditDetails) throws Exception {
		RequestStatus status = null;
		// Permission is checked before any DAO work, and a refusal surfaces as a plain Exception
		// rather than a RequestStatus.
		if (!isAddProjectPermitted)
			throw new Exception("Permission Denied : Add project permission denied, Import cannot continue.");
		ProjectDao projectDao = new ProjectDao(userDetails);
		try {
			status = projectDao.createProject(projectdetails, useImportAuditDetails);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return RequestStatus.FAILURE;
		}
		return status;
	}

	public boolean deleteProject(String projectId) {
		boolean statusFlag = false;
		try {
			// Returns false both when the DAO reports false and when it throws, so the two cases
			// look alike to callers.
			statusFlag = ProjectDao.deleteProject(projectId);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return statusFlag;
		}
		return statusFlag;
	}

	public boolean updateProject(ProjectDetailsVo projectdetails) {
		boolean statusflag = false;
		// Uses a ProjectDao without the held userDetails.
		ProjectDao projectDao = new ProjectDao();
		try {
			statusflag = projectDao.updateProject(projectdetails, false);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return statusflag;
		}
		return statusflag;
	}

	public boolean updateProject(ProjectDetailsVo projectdetails, boolean useImportAuditDetails) {
		boolean statusflag = false;
		ProjectDao projectDao = new ProjectDao();
		try {
			statusflag = projectDao.updateProject(projectdetails, useImportAuditDetails);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return statusflag;
		}
		return statusflag;
	}

	public ProjectVo editProject(String projectId) {
		return getProjectById(projectId);
	}

	public List getAllProjects() {
		List projectList = new ArrayList();
		try {
			// The list is only replaced on success, so a DaoException leaves the empty ArrayList
			// created above.
			projectList = ProjectDao.getAllProjects();
		} catch (DaoException e) {
			log.error(e.getMessage());
			return projectList;
		}
		return projectList;
	}

	public List getAllProjectsList() {
		List projectList = new ArrayList();
		try {
			// Passes null and Boolean.FALSE as the DAO's two filter arguments.
			projectList = ProjectDao.getAllProjectsList(null, Boolean.FALSE);
		} catch (DaoException e) {
			log.error(e.getMessage());

			return projectList;
		}
		return projectList;
	}

	public Map<String, Integer> getAllProjectsMap() {
		Map<String, Integer> projectMap = new HashMap();
		try {

			projectMap = ProjectDao.getAllProjectsMap();
		} catch (DaoException e) {
			log.error(e.getMessage());
			return projectMap;
		}

		return projectMap;
	}

	public ProjectVo getProjectById(String projectid) {
		ProjectVo projectVO = new ProjectVo();
		ProjectDao projectDao = new ProjectDao();
		try {
			// On failure the caller gets a fresh, empty ProjectVo, not null.
			projectVO = projectDao.getProjectById(projectid);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return projectVO;
		}
		return projectVO;
	}

	public ProjectDocumentVo getProjectDocById(String docId) {
		ProjectDocumentVo vo = null;

		try {
			// Unlike most methods here, this one returns null when the DAO throws.
			vo = ProjectDao.getProjectDocumentById(docId);
		} catch (DaoException e) {
			log.error(e.getMessage());
		}
		return vo;
	}

	public HashMap getAllTreeValues()

	{
		HashMap reqMap = new HashMap();

		try {
			reqMap = ProjectDao.getAllTreeValues();
		} catch (DaoException e) {
			log.error(e.getMessage());
			return reqMap;

		}
		return reqMap;

	}

	public String getprojectId(String projectName)

	{
		String projId = projectName;
		try {
			// On failure the given name itself is returned, e.g. getprojectId("Sales") yields
			// "Sales" if the lookup throws.
			projId = ProjectDao.getProjectIdByName(projectName);

		} catch (DaoException e) {
			log.error(e.getMessage());
			return projId;

		}
		return projId;
	}

	public ProjectForm getProjectDetailsById(String projectId) {
		ProjectForm projectForm = new ProjectForm();
		try {
			// On failure a new empty ProjectForm is returned and the exception is not logged. The
			// two form getters below behave the same way.
			projectForm = ProjectDao.getProjectForm(projectId);

		} catch (DaoException e) {

			return projectForm;

		}

		return projectForm;

	}

	public ProjectDocumentForm getProjectDocDetailsById(String projectDocId) {

		ProjectDocumentForm projectDocForm = new ProjectDocumentForm();
		try {
			projectDocForm = ProjectDao.getProjectDocumentForm(projectDocId);

		} catch (DaoException e) {

			return projectDocForm;

		}

		return projectDocForm;

	}

	public ProjectUserForm getProjectUserDetailsById(String projectId, String projectUserId) {
		ProjectUserForm projectForm = new ProjectUserForm();
		try {
			projectForm = ProjectDao.getProjectUserForm(projectId, projectUserId);

		} catch (DaoException e) {

			return projectForm;

		}

		return projectForm;

	}

	public String canDeleteProject(String projectId)

	{
		String projectDetails = "";
		try {
			// Returns an empty string if the DAO throws.
			projectDetails = ProjectDao.getProjectDocMapCounts(projectId);

		} catch (DaoException e) {
			return projectDetails;

		}

		return projectDetails;
	}

	public void setTransfScopeToProject() {
		ProjectDao projectDao = new ProjectDao();
		try {
			projectDao.refreshTransformationScope();
		} catch (DaoException e) {

			log.error("Error Occured during method setTransfScopeToProject()", e);
		}
	}

	public List<UserVo> getProjectUsers(ProjectVo projectVo) {
		List<UserVo> projectUsers = new ArrayList<UserVo>();
		UserDao userDao = new UserDao();

		try {
			// The loop stops at the first DaoException and keeps the users found so far, e.g. with
			// three project users and a failure on the second, only the first is returned.
			for (ProjectUserVo projectUserVo : projectVo.getProjectResourceVO()) {
				projectUsers.add(userDao.getUserById(projectUserVo.getUserId()));
			}
		} catch (DaoException e) {
			log.error("Error Occured during method getProjectUsers()", e);
		}

		return projectUsers;
	}

	public ArrayList<String> getAllProjectNames() {
		ArrayList<String> names = new ArrayList<String>();
		try {
			names = ProjectDao.getAllProjectNames();
		} catch (DaoException e) {
			return names;
		}
		return names;
	}

	public ArrayList<String> getProjectDcoumentNames(String projectId) {
		ArrayList<String> documentNames = new ArrayList<String>();
		try {
			documentNames = ProjectDao.getProjectDocumentNames(projectId);
		} catch (DaoException e) {
			return documentNames;
		}
		return documentNames;
	}

	public ProjectDocumentVo getProjectDocumentDetails(String projectId, String docId) {
		ProjectDocumentVo projectDocumentVo = new ProjectDocumentVo();
		try {
			projectDocumentVo = ProjectDao.getProjectDocumentDetails(projectId, docId);
		} catch (DaoException e) {
			return projectDocumentVo;
		}
		return projectDocumentVo;

	}

	public String getProjectDataCounts(String projectId)

	{
		String dataCounts = "";
		try {
			// A non-numeric projectId such as "12a" makes Integer.parseInt throw
			// NumberFormatException, which this method does not catch.
			dataCounts = ProjectDao.getProjectDataCounts(Integer.parseInt(projectId));

		} catch (DaoException e) {
			return dataCounts;

		}

		return dataCounts;
	}

	public List<ObjectAssignmentVO> getProjectAssignmentsByUser(String userId) {
		List<ObjectAssignmentVO> userObjectAssignmentVOs = new ArrayList<ObjectAssignmentVO>();
		try {
			// An empty list is returned if the DAO throws, without logging.
			userObjectAssignmentVOs = ProjectDao.getProjectAssignmentsByUser(userId);

		} catch (DaoException e) {
			return userObjectAssignmentVOs;

		}

		return userObjectAssignmentVOs;
	}

	public RequestStatus updateProjects(List<Project> pList) {
		RequestStatus rStatus = new RequestStatus();
		// Any Exception is caught and logged, and the caller then gets the RequestStatus made by
		// its no-argument constructor.
		try {
			rStatus = ProjectDao.updateProjects(pList);
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		return rStatus;
	}
}
