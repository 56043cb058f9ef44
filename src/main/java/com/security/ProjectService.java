package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Document;
import com.ads.collaboration.chat.ChatHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Service object for project operations
 */
public class ProjectService 
{
	 /**
	  * Logger 
	  */
	 private static final Logger logger = LogManager.getLogger(ProjectService.class);
	 
	 /**
	  * The User associated with the service
	  */
	 private UserDetails userDetails = null;
	 
	/**
	 * Public constructor
	 */
	public ProjectService()
	{
		
	}
	
	/**
	 * Public constructor
	 * @param userDetails
	 */
	public ProjectService(UserDetails userDetails)
	{
		// Only deleteProject uses this user; other methods are static and create their own DAO.
		this.userDetails = userDetails;
	}
	
	/**
	 * Method to save available project documents
	 * @param documentVo
	 */
	public static RequestStatus saveProjectDocument(ProjectDocumentVo documentVo)
	{
		// Each wrapper logs DaoException and returns its starting value, so callers cannot tell
		// failure from a negative result.
		RequestStatus requestStatus = RequestStatus.FAILURE;
		ProjectDao projectDao = new ProjectDao();
		try 
		{
			requestStatus = projectDao.saveProjectDocument(documentVo);
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
		}
		return requestStatus;
	}
	
	/**
	 * Method that checks if user belongs to project
	 * @param userId
	 * @param projectId
	 */
	public static boolean hasProjectUser(String userId, String projectId)
	{
		boolean hasProjectUser = false;
		ProjectDao projectDao = new ProjectDao();
		try 
		{
			hasProjectUser = projectDao.hasProjectUser(userId, projectId);
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
		}
		return hasProjectUser;
	}
	
	/**
	 * Method to delete available project documents
	 * @param documentVo
	 */
	public static boolean deleteProjectDocument(ProjectDocumentVo documentVo)
	{
		boolean deleteSuccess = false;
		ProjectDao projectDao = new ProjectDao();
		try 
		{
			deleteSuccess = projectDao.deleteProjectDocument(documentVo);
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
		}
		return deleteSuccess;
	}
	
	/**
	 * Method to retrieve role of user assigned to project
	 * @param userId
	 * @param projectId
	 */
	public static String getProjectUserRole(String userId, String projectId)
	{
		String role = null;
		ProjectDao projectDao = new ProjectDao();
		try 
		{
			role = projectDao.getProjectUserRole(userId, projectId);
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
		}
		return role;
	}

	/**
	 * Method to assign user to project
	 * @param projectUser
	 */
	public static boolean saveProjectUser(ProjectUserVo projectUser)
	{
		boolean userSaved = false;
		ProjectDao projectDao = new ProjectDao();
		try 
		{
			userSaved = projectDao.saveProjectUser(projectUser);
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
		}
		return userSaved;
	}
	
	/**
	 * Method to remove user assigned to project
	 * @param projectUser
	 */
	public static boolean deleteProjectUser(ProjectUserVo projectUser)
	{
		boolean userDeleted = false;
		ProjectDao projectDao = new ProjectDao();
		try 
		{
			userDeleted = projectDao.deleteProjectUser(projectUser);
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
		}
		return userDeleted;
	}
	
	/**
	 * Method to update project user list
	 * @param sourceUserId
	 * @param targetUserId
	 */
	public static boolean updateProjectUser(String sourceUserId, String targetUserId)
	{
		boolean userUpdated = false;
		ProjectDao projectDao = new ProjectDao();
		try 
		{
			userUpdated = projectDao.updateProjectUser(sourceUserId, targetUserId);
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
		}
		return userUpdated;
	}
	
	/**
	 * Methop to retrieve project user
	 * @param userId
	 * @param projectId
	 */
	public static ProjectUserVo getProjectUser(String userId, String projectId)
	{
		// If the DAO throws, an empty ProjectUserVo is returned, not null.
		ProjectUserVo projectUser = new ProjectUserVo();
		ProjectDao projectDao = new ProjectDao();
		try 
		{
			projectUser = projectDao.getProjectUser(userId, projectId);
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
		}
		return projectUser;
	}
	
	/**
	 * Method to remove project details on deletion or archival
	 * @param projectId
	 * @param projectDeleteKey counts of child projects, phases and ongoing tasks, separated by ':'
	 */
	public final boolean deleteProject(String projectId, String projectDeleteKey)
	{
		boolean projectDeleted = false;
		ProjectDao projectDao = new ProjectDao(userDetails);
		ScopeObjectData scopeObjectData = new ScopeObjectData();
		ChatHelper chatHelper = new ChatHelper();
		
		try 
		{			
			// The key must have at least three ':'-separated integers, for example "2:0:1"; fewer
			// tokens or non-numbers throw unchecked exceptions that escape the DaoException
			// handler.
			String projectDeleteTokens[] = projectDeleteKey.split(":");
			int childProjects = Integer.parseInt(projectDeleteTokens[0]);
			int projectPhases = Integer.parseInt(projectDeleteTokens[1]);
			int ongoingTasks = Integer.parseInt(projectDeleteTokens[2]);
			
			// Child associations are cleared before scope data and links, in both the soft and
			// hard delete paths.
			if(childProjects > 0)
				ProjectDao.clearProjectAssociations( Integer.parseInt(projectId));
			
			scopeObjectData.deleteScopeObjectDataWithObjectIdAndType(projectId, AMMObjectTypes.MM_PROJECT_ID);
			
			RelationshipLinkService linkService = new RelationshipLinkService();
			linkService.saveValue(projectId, AMMObjectTypes.MM_PROJECT_ID);
			
			// Existing phases or ongoing tasks force a soft delete; example "0:0:0" removes key
			// values, chats and the row itself.
			if(projectPhases > 0 || ongoingTasks > 0)
				projectDeleted = projectDao.softDeleteProject(Integer.parseInt(projectId));
			else
			{
				List projectIds = new ArrayList();
				projectIds.add((Integer.valueOf(projectId)));
				KeyValueDataService keyValueService = new KeyValueDataService();
				keyValueService.deleteKeyValues(projectIds, AMMObjectTypes.MM_PROJECT_ID, null, false);
				
				chatHelper.deleteChats( Integer.parseInt(projectId), "ProjectLevel");
				
				// Key values and chats are removed before the project row.
				projectDeleted = projectDao.deleteProjectById( Integer.parseInt(projectId));
			}
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
		}
		return projectDeleted;
	}
	
	/**
	 * Method to return project details as a map
	 * 
	 * @param docId
	 * @param userId
	 */
	public static HashMap getProjectDetailsMap(String docId, String userId)
	{
		ProjectDao projectDao = new ProjectDao();
		// The empty map is returned only when the DAO throws.
		HashMap projectDetails = new HashMap<>();
		try 
		{
			projectDetails = projectDao.getProjectDetailsMap(docId, userId);
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
		}	
		return projectDetails;
	}
	/**
	 * Method to add document
	 * @param documentVo
	 */
	public static RequestStatus addDocument(Document documentVo) 
	{
		ProjectDao projectDao = new ProjectDao();
		return projectDao.addDocument(documentVo);
	}
	
	/**
	 * Method to add multiple document
	 * @param projectId
	 * @param documentList
	 */
	public static RequestStatus addDocuments(int projectId,List<Document> documentList)
	{
		ProjectDao projectDao = new ProjectDao();
		return projectDao.addDocuments(projectId,documentList);
	}
	
	
	/**
	 * Method to add single document
	 * @param projectId
	 * @param docId
	 * @param docType
	 */
	public static RequestStatus addDocumentWithType(int projectId, String docId, int docType) 
	{
		ProjectDao projectDao = new ProjectDao();
		return projectDao.addDocumentWithType(projectId,docId,docType);
	}
	
	/**
	 * Method to add a single document based on doc name
	 * @param projectId
	 * @param docId
	 */
	public static RequestStatus addDocumentByName(int projectId, String docId) 
	{
		ProjectDao projectDao = new ProjectDao();
		return projectDao.addDocumentByName(projectId, docId);
	}
}
