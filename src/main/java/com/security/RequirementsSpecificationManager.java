/*
 * Coordinates specification work by calling the specification DAO and then adding history events,
 * localized status messages and template-driven notification emails on top of each DAO result.
 * Create, update, delete, version, copy, move, import and export entry points return a
 * RequestStatus or a list of result VOs, and they log exceptions rather than rethrow them. Node
 * identifiers are colon-separated strings: target nodes carry the project in the second token and
 * the subject in the fourth, while selected source nodes carry project, subject and specification
 * id in the second, third and fourth. Versioning and copying share one follow-up sequence: map old
 * ids to new ids, duplicate document records and folders, then copy specification artifacts. The
 * only instance state is the acting user, whose id, language and document root feed history,
 * messages and file paths.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.ads.requirementsmanager.vo.Specification;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.ads.requirementsmanager.vo.SpecificationsCopyVo;
import com.ads.util.scopeobject.vo.AdsScopeObjectVo;
import com.cs.cmm.util.dao.HistoryForm;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.brivonix.util.SmartTokenizer;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.schema.Table;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the core service layer for managing requirement specifications.
 * This class provides functionalities for creating, retrieving, updating, and deleting specifications,
 * handling versioning, moving, copying, and managing associated artifacts and templates.
 */
public class RequirementsSpecificationManager 
{
	/**
	 * Static because the static helpers such as findMatchingSpecificationNames log through it as
	 * well as the instance methods.
	 */
	private static final Logger logger = LogManager.getLogger(RequirementsSpecificationManager.class);
	/**
	 * Acting user for every instance operation. Its user id goes into history rows and audit
	 * fields, its language selects the localized status messages, and its document path is the
	 * root of the folders that updateDocumentPaths rewrites and copies. It is set once in the
	 * constructor and never reassigned.
	 */
	private final UserDetails userDetails;
	
	/**
	 * Constructs a RequirementsSpecificationManager with user context.
	 * @param userDetails The details of the user performing the operations.
	 */
	public RequirementsSpecificationManager(UserDetails userDetails)
	{
		this.userDetails = userDetails;
	}
	
	/**
	 * Retrieves the specifications for a given project and subject.
	 * @param projectId The ID of the project.
	 * @param subjectId The ID of the subject.
	 * @return A list of RQMSpecificationForm objects.
	 */
	public static List<RQMSpecificationForm> findSpecifications(int projectId, int subjectId)
	{
		// Each static lookup builds a fresh DAO for the call, so these helpers keep no state and
		// need no instance of the manager.
		RqmSpecificationDao specificationDao = new RqmSpecificationDao();
		return specificationDao.getSpecificationsList(projectId, subjectId);
	}
	
	/**
	 * Retrieves specifications filtered by name and status.
	 * @param projectId The ID of the project.
	 * @param subjectId The ID of the subject.
	 * @param specificationName The name of the specification to filter by.
	 * @param status The status to filter by.
	 * @return A list of RQMSpecificationForm objects.
	 */
	public static List<RQMSpecificationForm> findSpecificationsByFilter(int projectId, int subjectId, String specificationName, String status)
	{
		RqmSpecificationDao specificationDao = new RqmSpecificationDao();
		// Same DAO query as findSpecificationsOfSubject and findSpecificationVersions; the name
		// and status arguments are what narrow the returned rows.
		return specificationDao.getArchivedSpecificationsByStatus(projectId, subjectId, specificationName, status);
	}
	
	/**
	 * Creates a new requirement specification.
	 * @param specificationForm The form containing the new specification's data.
	 * @return A RequestStatus object indicating the outcome of the operation.
	 */
	public final RequestStatus createSpecification(RQMSpecificationForm specificationForm)
	{
		RqmSpecificationDao rqmSpecificationDao = new RqmSpecificationDao();		
		// Stays null unless a notification is actually prepared; it is created after a successful
		// insert and filled only when email forms exist.
		List<String> userEmailAddressList = null;
		RequestStatus requestStatus = null;
		try
		{
			// On success the DAO puts the new specification id, as an Integer, in the status user
			// object, and the cast below depends on that. If this call throws, the catch leaves
			// requestStatus null and the method returns null.
			requestStatus = rqmSpecificationDao.insertSpecification(specificationForm);
			if (requestStatus.isRequestSuccess())
			{
				int specId = (Integer)requestStatus.getUserObject();
				// The id is written back into the caller's form. importSpecification reads it from
				// the form afterwards, and the versioning methods read the audit trail by the
				// form's id, so this assignment must happen before they continue.
				specificationForm.setSpecificationId(specId);
				// The history description is the form's toString, stored as an add event against
				// the specification object type under the acting user.
				HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeAdd, specificationForm.toString(), specId, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID), userDetails.getUserId());
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.rqm.stb.alert.speccreated"));
				userEmailAddressList = new ArrayList<String>();
				// Creation mail goes out only when the version string is exactly "1.00".
				// versionSpecification builds its version from a double, giving strings such as
				// "1.01" or "1.0", so a version it creates never matches here.
				if("1.00".equals(specificationForm.getSpecificationVersion()))
				{
					EmailTemplates emailTemplates = new EmailTemplates(userDetails);				
					// Looks up the email forms registered for the specification "add" trigger,
					// passing the "Y" flag as given. An empty map means no template applies and
					// the whole recipient and mail step is skipped.
					HashMap emailFormList = emailTemplates.findEmailFormsByTrigger(AMMObjectTypes.REQM_SPECIFICATION_ID, "add", "Y");
				
					if(!emailFormList.isEmpty())
					{
						// The audit trail is reloaded after the history insert so the created-by
						// and modified fields placed in the mail come from the stored record
						// rather than from the posted form.
						specificationForm.setAuditHistory(HistoryDao.getAuditHistoryDetails(specId, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID)));
						ProjectUserLookup projectLookupObj = new ProjectUserLookup();
						// Recipients are the users scoped to the specification's project; the
						// project id is passed to the lookup as a string.
						List<AdsScopeObjectVo> temProjectUserList = projectLookupObj.lookupUsers(specificationForm.getProjectId()+"", AMMObjectTypes.REQM_PROJECT_ID);
		
						if (temProjectUserList.size() > 0) 
						{
							for (AdsScopeObjectVo adsScopeObjectVo : temProjectUserList) 
							{
								// Addresses are appended in lookup order with no de-duplication.
								userEmailAddressList.add(adsScopeObjectVo.getUserEmailAddress());
							}
						}
				
						if(userEmailAddressList.size() > 0)
						{
							// Placeholder values keyed by template token. A null mail comment is
							// replaced by an empty string so the COMMENTS token always receives
							// text.
							HashMap<String, String> emailProperties = new HashMap<String, String>();
							emailProperties.put("PROJECTNAME",specificationForm.getProjectName());
							emailProperties.put("SUBJECTNAME",specificationForm.getSubjectName());
							emailProperties.put("SPECIFICATIONNAME",specificationForm.getSpecificationName());
							emailProperties.put("SPECIFICATIONID",specificationForm.getSpecificationId()+"");
							emailProperties.put("VERSION",specificationForm.getSpecificationVersion()+"");
							emailProperties.put("CREATEDBY",specificationForm.getAuditHistory().getCreatedBy());
							emailProperties.put("CREATEDDATE",specificationForm.getAuditHistory().getCreatedDate());
							emailProperties.put("MODIFIEDBY",specificationForm.getAuditHistory().getLastModifiedBy());
							emailProperties.put("MODIFIEDDATE",specificationForm.getAuditHistory().getLastModifiedDate());
							emailProperties.put("COMMENTS",specificationForm.getMailComments() == null ? "" : specificationForm.getMailComments());
							String moduleUrl = AMMObjectTypes.REQM_SPECIFICATION_ID;
							emailTemplates.sendTemplateEmailsAsync(userEmailAddressList, emailProperties, "specification", "add", emailFormList);
						}
					}
				}
			}
			else
			{
				// A failed insert keeps the DAO's status object and only replaces its message with
				// the localized failure text.
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.rqm.stb.alert.speccreatefailed"));
			}
		}
		catch(Exception e)
		{
			logger.error(e.getMessage());
		}		
		return requestStatus;
	}
	
	/**
	 * Gets the details of a single specification by its ID.
	 * @param specificationId The ID of the specification.
	 * @return A RQMSpecificationForm object containing the specification's details.
	 */
	public static RQMSpecificationForm getSpecification(int specificationId)
	{
		RqmSpecificationDao specificationDao = new RqmSpecificationDao(); 
		return specificationDao.getSpecification(specificationId);
	}
	
	/**
	 * Updates an existing requirement specification.
	 * @param specificationForm The form with updated specification data.
	 * @param originalName The original name of the specification, used to detect a rename.
	 * @return A RequestStatus object indicating the operation's result.
	 */
	public final RequestStatus updateSpecification(RQMSpecificationForm specificationForm, String originalName)
	{
		RqmSpecificationDao rqmSpecificationDao = new RqmSpecificationDao();
		List<String> userEmailAddressList = null;
		RequestStatus requestStatus = null;
		try
		{
			// The edited row is saved first; rename propagation and history depend on this status
			// succeeding.
			requestStatus = rqmSpecificationDao.updateSpecification(specificationForm);
			if (requestStatus.isRequestSuccess())
			{
				// Propagation needs three conditions: the original name is known, it differs from
				// the saved name, and the edited record is not the first version "1.00". For
				// example, renaming version "1.02" from Alpha to Beta passes the old and new names
				// with the project and subject to updateSpecificationNames; an unchanged name or a
				// "1.00" record takes the single edit-event branch instead.
				if (originalName != null && !originalName.equals(specificationForm.getSpecificationName()) && !"1.00".equals(specificationForm.getSpecificationVersion()))
				{
					// The rename outcome replaces the update status, so it is this result that the
					// caller receives.
					requestStatus = rqmSpecificationDao.updateSpecificationNames(specificationForm.getProjectId(), specificationForm.getSubjectId(), originalName, specificationForm.getSpecificationName());
					if(requestStatus.isRequestSuccess())
					{
						// After the rename, the rows now carrying the new name and the form's
						// status are read back so that each one can get its own history event.
						List<RQMSpecificationForm> specList = rqmSpecificationDao.getArchivedSpecificationsByStatus(specificationForm.getProjectId(), specificationForm.getSubjectId(), specificationForm.getSpecificationName(), specificationForm.getStatus());
						if (specList != null && !specList.isEmpty())
						{
							// Presized to the number of renamed rows, one history form per row.
							List<HistoryForm> historyForms = new ArrayList<HistoryForm>(specList.size());
							HistoryForm historyForm;
							for (RQMSpecificationForm specForm : specList)
							{
								historyForm = new HistoryForm();
								// Each renamed row is logged as an add event carrying its current
								// toString, not as an edit event.
								historyForm.setHistoryTypeId(DatabaseUtil.historyTypeAdd);
								historyForm.setObjectId(specForm.getSpecificationId());
								historyForm.setObjectTypeId(Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
								historyForm.setHistoryDescription(specForm.toString());
								historyForm.setUserId(userDetails.getUserId());
								historyForms.add(historyForm);
							}
							// All events are written in one batch call.
							HistoryDao.addHistoryEvents(historyForms);
						}
					}
				}
				else
				{
					// Ordinary edits, including renames of a "1.00" record, log a single edit
					// event for the edited specification only.
					HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeEdit, specificationForm.toString(), specificationForm.getSpecificationId(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID), userDetails.getUserId());
				}
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.rqm.stb.alert.specupdated"));
				EmailTemplates emailTemplates = new EmailTemplates(userDetails);
				// Unlike creation mail, edit mail is not restricted to version "1.00"; it depends
				// only on whether "edit" email forms exist.
				HashMap emailFormList = emailTemplates.findEmailFormsByTrigger(AMMObjectTypes.REQM_SPECIFICATION_ID, "edit", "Y");
				
				if(!emailFormList.isEmpty())
				{
					// The audit trail is reloaded so the mail shows the modification just
					// recorded.
					specificationForm.setAuditHistory(HistoryDao.getAuditHistoryDetails(specificationForm.getSpecificationId(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID)));
					userEmailAddressList = new ArrayList<String>();
					ProjectUserLookup projectLookupObj = new ProjectUserLookup();
					List<AdsScopeObjectVo> temProjectUserList = projectLookupObj.lookupUsers(specificationForm.getProjectId()+"", AMMObjectTypes.REQM_PROJECT_ID);
		
					if (temProjectUserList.size() > 0) 
					{
						for (AdsScopeObjectVo adsScopeObjectVo : temProjectUserList) 
						{
							userEmailAddressList.add(adsScopeObjectVo.getUserEmailAddress());
						}
					}
					
					if(userEmailAddressList.size() > 0)
					{
						HashMap<String, String> emailProperties = new HashMap<String, String>();
						emailProperties.put("PROJECTNAME",specificationForm.getProjectName());
						emailProperties.put("SUBJECTNAME",specificationForm.getSubjectName());
						emailProperties.put("SPECIFICATIONNAME",specificationForm.getSpecificationName());
						emailProperties.put("SPECIFICATIONID",specificationForm.getSpecificationId()+"");
						emailProperties.put("VERSION",specificationForm.getSpecificationVersion()+"");
						// Edit mail also fills the SPECIFICATIONOWNER and SPECIFICATIONSTATUS
						// tokens, which the creation mail does not set.
						emailProperties.put("SPECIFICATIONOWNER",specificationForm.getOwner());
						emailProperties.put("SPECIFICATIONSTATUS",specificationForm.getStatus());
						emailProperties.put("CREATEDBY",specificationForm.getAuditHistory().getCreatedBy());
						emailProperties.put("CREATEDDATE",specificationForm.getAuditHistory().getCreatedDate());
						emailProperties.put("MODIFIEDBY",specificationForm.getAuditHistory().getLastModifiedBy());
						emailProperties.put("MODIFIEDDATE",specificationForm.getAuditHistory().getLastModifiedDate());
						emailProperties.put("COMMENTS",specificationForm.getMailComments() == null ? "" : specificationForm.getMailComments());
						String moduleUrl = AMMObjectTypes.REQM_SPECIFICATION_ID;
						emailTemplates.sendTemplateEmailsAsync(userEmailAddressList, emailProperties, "specification", "edit", emailFormList);
					}
				}
			}
			else
			{
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.rqm.stb.alert.specupdtfailed"));
			}
		}
		catch(Exception e)
		{
			logger.error(e.getMessage());
		}
		return requestStatus;
	}
	
	/**
	 * Deletes a single specification and its associated artifacts and history.
	 * @param specificationId The ID of the specification to delete.
	 * @return A RequestStatus object indicating the result.
	 */
	private RequestStatus deleteSpecification(int specificationId)
	{
		RequestStatus requestStatus = null;
		List<String> userEmailAddressList = null;
		try
		{
			// The specification is read before anything is removed because the notification sent
			// after deletion still needs its project, names, version and audit data, which cannot
			// be read once the row is gone.
			RQMSpecificationForm specificationForm = getSpecification(specificationId);
			
			SpecificationArtifactManager specificationArtifactManager = new SpecificationArtifactManager(userDetails);
			
			// Collects the ids of the artifacts attached to this specification. List.toString
			// renders them as a bracketed string such as "[3, 7]", and that string is what the
			// key-value, document and history DAOs below receive.
			List<String> artifactIds = specificationArtifactManager.getArtifactIds(specificationId, -1);
			
			// Dependent data goes first: artifact key-values and artifact documents are removed
			// before the specification row itself.
			if(!artifactIds.isEmpty())
			{
				MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();
				String specArtifactMasterKeyvalueOptionIds = masterKeyValueDao.getListOptionValueIds(artifactIds.toString(), "REQM_SPECIFICATION_ARTIFACT");
				// An empty id string means no option values were found, so the key-value delete is
				// skipped.
				if(!"".equals(specArtifactMasterKeyvalueOptionIds))
				{
					KeyValueDao keyValueDao = new KeyValueDao();
					keyValueDao.deleteAllSelectedRows(specArtifactMasterKeyvalueOptionIds);
				}
				DocumentService documentService = new DocumentService();
				// This document-removal status is overwritten by the specification delete that
				// follows, so only that delete decides the returned outcome.
				requestStatus = documentService.removeDocument(artifactIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
			}
			RqmSpecificationDao specificationDao = new RqmSpecificationDao();
			requestStatus = specificationDao.deleteSpecification(specificationId);
			
			// History is purged only after the row is deleted, so a failed delete leaves the audit
			// trail in place.
			if(requestStatus.isRequestSuccess())
			{
				if(!artifactIds.isEmpty())
					HistoryDao.deleteHistoryEventsByIds(artifactIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
				HistoryDao.deleteHistoryEvent(specificationId, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.rqm.stb.alert.specdeleted"));
				userEmailAddressList = new ArrayList<String>();
				EmailTemplates emailTemplates = new EmailTemplates(userDetails);
				HashMap emailFormList = emailTemplates.findEmailFormsByTrigger(AMMObjectTypes.REQM_SPECIFICATION_ID, "delete", "Y");
				
				if(!emailFormList.isEmpty())
				{
					// The mail step has its own try block so a lookup or sending error is only
					// logged and does not turn a completed deletion into a failed result.
					try
					{
						ProjectUserLookup projectLookupObj = new ProjectUserLookup();
						List<AdsScopeObjectVo> temProjectUserList = projectLookupObj.lookupUsers(specificationForm.getProjectId()+"", AMMObjectTypes.REQM_PROJECT_ID);
			
						if (temProjectUserList.size() > 0)
						{
							for (AdsScopeObjectVo adsScopeObjectVo : temProjectUserList)
							{
								userEmailAddressList.add(adsScopeObjectVo.getUserEmailAddress());
							}
						}
						
						if(userEmailAddressList.size() > 0)
						{
							HashMap<String, String> emailProperties = new HashMap<String, String>();
							emailProperties.put("PROJECTNAME",specificationForm.getProjectName());
							emailProperties.put("SUBJECTNAME",specificationForm.getSubjectName());
							emailProperties.put("SPECIFICATIONNAME",specificationForm.getSpecificationName());
							emailProperties.put("SPECIFICATIONID",specificationForm.getSpecificationId()+"");
							emailProperties.put("VERSION",specificationForm.getSpecificationVersion()+"");
							emailProperties.put("SPECIFICATIONOWNER",specificationForm.getOwner());
							emailProperties.put("SPECIFICATIONSTATUS",specificationForm.getStatus());
							emailProperties.put("CREATEDBY",specificationForm.getAuditHistory().getCreatedBy());
							emailProperties.put("CREATEDDATE",specificationForm.getAuditHistory().getCreatedDate());
							emailProperties.put("MODIFIEDBY",specificationForm.getAuditHistory().getLastModifiedBy());
							emailProperties.put("MODIFIEDDATE",specificationForm.getAuditHistory().getLastModifiedDate());
							emailProperties.put("COMMENTS",specificationForm.getMailComments() == null ? "" : specificationForm.getMailComments());
							String moduleUrl = AMMObjectTypes.REQM_SPECIFICATION_ID;
							emailTemplates.sendTemplateEmailsAsync(userEmailAddressList, emailProperties, "specification", "delete", emailFormList);
						}						
					}
					catch (Exception e)
					{
						logger.error("Exception occured in deleteRQMSpecification() method: " + e.getMessage(), e);
					}
				}
			}
			else
			{
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.rqm.stb.alert.specdeletefailed"));
			}
		}
		catch(Exception e)
		{
			logger.error("Exception occured in deleteRQMSpecification() method: " + e.getMessage(), e);
		}
		return requestStatus;
	}
	
	/**
	 * Deletes multiple specifications by their IDs.
	 * @param specificationIds A list of specification IDs to delete.
	 * @return A RequestStatus object indicating the overall result.
	 */
	public final RequestStatus deleteSpecifications(List<String> specificationIds)
	{
		RequestStatus requestStatus = null;
		try
		{
			SpecificationArtifactManager specificationArtifactManager = new SpecificationArtifactManager(userDetails);
			
			// Gathers the artifact ids of every listed specification in one call instead of one
			// lookup per specification.
			List<String> specArtifactsIds = specificationArtifactManager.filterArtifactIds(specificationIds);
			
			if(!specArtifactsIds.isEmpty())
			{
				MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();
				// Bracketed list form, for example "[21, 22, 30]", shared by the option-value
				// lookup, the document removal and the history purge.
				String specArtifactsIdString = specArtifactsIds.toString();
				String specArtifactMasterKeyvalueOptionIds = masterKeyValueDao.getListOptionValueIds(specArtifactsIdString, "REQM_SPECIFICATION_ARTIFACT");
				KeyValueDao keyValueDao = new KeyValueDao();
				keyValueDao.deleteAllSelectedRows(specArtifactMasterKeyvalueOptionIds);
				DocumentService documentService = new DocumentService();
				requestStatus = documentService.removeDocument(specArtifactsIdString, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
			}
			RqmSpecificationDao specificationDao = new RqmSpecificationDao();
			// The bulk delete's status replaces the document-removal status, so it alone decides
			// success.
			requestStatus = specificationDao.deleteSpecifications(specificationIds);

			if(requestStatus.isRequestSuccess())
			{
				if(!specArtifactsIds.isEmpty())
					HistoryDao.deleteHistoryEventsByIds(specArtifactsIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
				// Specification history is purged with the ids in the same bracketed form, for
				// example "[12, 15]". Unlike the single delete, the bulk path sends no
				// notification.
				HistoryDao.deleteHistoryEventsByIds(specificationIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.rqm.stb.alert.specdeleted"));
			}
			else
			{
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.rqm.stb.alert.specdeletefailed"));
			}
		}
		catch(Exception e)
		{
			logger.error(e.getMessage());
		}
		return requestStatus;
	}
	
	/**
	 * Retrieves all specification template names keyed by template ID.
	 * @return A HashMap of template IDs to names.
	 */
	public static HashMap<String, String> getSpecificationTemplateNames()
	{
		RqmSpecificationDao specificationDao = new RqmSpecificationDao();
		// Map from template id to template name. Versioning, copying and reactivation use it to
		// set the template name on a record before it is written or mailed.
		return specificationDao.getSpecificationTemplateTypes();
	}
	
	/**
	 * Counts the number of specifications within a given subject.
	 * @param subjectId The ID of the subject.
	 * @return The number of specifications.
	 */
	public static int countSpecifications(int subjectId)
	{
		RqmSpecificationDao specificationDao = new RqmSpecificationDao();
		// The count comes from the DAO's artifact-count query for the subject.
		return specificationDao.getSpecificationArtifactCount(subjectId);
	}
	
	/**
	 * Retrieves the hierarchical path of a node.
	 * @param nodeId The ID of the node.
	 * @param nodeType The type of the node.
	 * @param isSubject A flag indicating if the node is a subject.
	 * @return A string representing the path.
	 */
	public static String getNodePath(String nodeId,String nodeType, boolean isSubject)
	{
		RqmSpecificationDao specificationDao = new RqmSpecificationDao();
		// Only the node id reaches the DAO; the path is resolved from it alone.
		return specificationDao.getSpecificationSubjectsPath(nodeId);
	}
	
	/**
	 * Retrieves a list of specifications for a specific subject.
	 * @param projectId The ID of the project.
	 * @param subjectId The ID of the subject.
	 * @param specName An optional specification name to filter by.
	 * @param status An optional status to filter by.
	 * @return A list of RQMSpecificationForm objects.
	 */
	public static List<RQMSpecificationForm> findSpecificationsOfSubject(int projectId, int subjectId, String specName, String status)
	{
		RqmSpecificationDao specificationDao = new RqmSpecificationDao();
		// Callers pass null for a criterion they do not set, as getSpecificationListText does for
		// the name.
		return specificationDao.getArchivedSpecificationsByStatus(projectId, subjectId, specName, status);
	}
	
	/**
	 * Retrieves a list of specification IDs based on their path.
	 * @param projectIds The project IDs.
	 * @param subjectIds The subject IDs.
	 * @return A list of specification IDs.
	 */
	public static List<String> getSpecificationIdsByPath(String projectIds, String subjectIds)
	{
		RqmSpecificationDao specificationDao = new RqmSpecificationDao();
		// Project and subject ids are passed to the DAO as the strings received.
		return specificationDao.getSpecificationIds(projectIds, subjectIds);
	}
	
	/**
	 * Retrieves active specifications within a specific subject path and formats them as a string.
	 * @param subjectPath The path of the subject.
	 * @return A comma-separated string of specifications in the format "name~id".
	 */
	public final String getSpecificationListText(String subjectPath)
	{
		String specificationList = "";
		// The path is split on ':' with the project id in the second token and the subject id in
		// the fourth, so "X:28:Y:255" gives project 28 and subject 255. Fewer than four tokens
		// throws ArrayIndexOutOfBoundsException, and a non-numeric id throws
		// NumberFormatException; neither is caught here.
		String[] projectSubjectArray = subjectPath.split(":");
		String projectId = projectSubjectArray[1];
		String subjectId = projectSubjectArray[3];
		// Only Active specifications are listed, so earlier passive versions never appear.
		List<RQMSpecificationForm> specificationForms  = this.findSpecificationsOfSubject(Integer.parseInt(projectId), Integer.parseInt(subjectId),null,"Active");
		if(specificationForms != null){
			StringBuilder specifications = new StringBuilder();;
			for(Object specObject : specificationForms){
				RQMSpecificationForm specForm = (RQMSpecificationForm)specObject;
				// Each entry is name~id followed by a comma, so two specifications give
				// "Alpha~12,Beta~15," with a trailing comma. buildMoveList splits this on ',' and
				// String.split drops the trailing empty piece.
				specifications.append(specForm.getSpecificationName()).append('~').append(specForm.getSpecificationId()).append(',');
			}
			specificationList = specifications.toString();
		}
		// A null list and an empty list both yield the empty string.
		return specificationList;
	}
	
	/**
	 * Processes a list of nodes to be moved to a new location, validating for duplicates and illegal moves.
	 * @param selNodes Comma-separated list of source node IDs.
	 * @param tarNode The ID of the target node.
	 * @param actionType The type of action (e.g., 'SUBJECTMAPPING').
	 * @return A list of SpecificationsCopyVo objects with operation results.
	 */
	public final List<SpecificationsCopyVo> buildMoveList(String selNodes, String tarNode,  String actionType)
	{
		String srcSpecId="", srcNodeId="", projectHirchyValue="";
		List<SpecificationsCopyVo> specificationsCopyVoList = new ArrayList<SpecificationsCopyVo>();
		// The target node uses the layout read by getSpecificationListText: project in the second
		// token, subject in the fourth.
		String[] projectSubjectArray = tarNode.split(":");
		String tarProjId = projectSubjectArray[1];
		String tarSubjId = projectSubjectArray[3];
		try
		{
			RqmSpecificationDao specificationDao = new RqmSpecificationDao();
			String[] selNodesArray = selNodes.split(",");
			// Caches hierarchy strings under "project:subject", or under the project alone when
			// the subject is -1, so several selections under one parent cost a single DAO call.
			// The cached value is the hierarchy fetched for the first specification seen under
			// that key.
			HashMap<String,String> hirRepository = new HashMap<String,String>();
			// Maps lower-cased target names to their ids, which makes the duplicate check
			// case-insensitive: "Alpha" and "ALPHA" collide.
			HashMap<String,String> tarSpecRepository = new HashMap<String,String>();
			/* Names of the target's specifications, for duplicate checking */
			String specNamesList = this.getSpecificationListText(tarNode);
			// The guard is needed because "".split(",") returns one empty element, and splitting
			// that on '~' yields a single piece, so reading index 1 would throw.
			if(!"".equals(specNamesList)){
				for(String tarSpecArr : specNamesList.split(","))
				{
					String[] specInfo  = tarSpecArr.split("~");
					tarSpecRepository.put(specInfo[0].toLowerCase(), specInfo[1]);
				}
			}
			for(String selObj : selNodesArray)
			{
				boolean isSrcSubjectEqual = false;
				SpecificationsCopyVo specificationsCopyVo = new SpecificationsCopyVo();
				String projId = "-1";
				String subjId = "-1";
				// Source nodes use a different layout from targets: the third token is the subject
				// and the fourth the specification id, so the example shown is project 28, no
				// subject, specification 255.
				srcNodeId = selObj; /*PassiveMap:28:-1:255*/
				String[] projectSubjectArrayObj = selObj.split(":");
				projId = projectSubjectArrayObj[1];
				subjId = projectSubjectArrayObj[2];
				srcSpecId = projectSubjectArrayObj[3];

				// A subject of -1 marks a specification placed directly under the project, so the
				// cache key falls back to the project id.
				if(!"-1".equalsIgnoreCase(subjId))
				{
					if(!hirRepository.containsKey(projId+":"+subjId))
					{
						projectHirchyValue = specificationDao.getSpecificationHierarchy(srcSpecId);
						hirRepository.put(projId+":"+subjId, projectHirchyValue);
					}else{
						projectHirchyValue = hirRepository.get(projId+":"+subjId);
					}
				}
				else
				{
					if(!hirRepository.containsKey(projId))
					{
						projectHirchyValue = specificationDao.getSpecificationHierarchy(srcSpecId);
						hirRepository.put(projId, projectHirchyValue);
					}else{
						projectHirchyValue = hirRepository.get(projId);
					}
				}
				
				// Matching project and subject means the specification would move onto its own
				// location, which is flagged illegal below.
				if(projId.equals(tarProjId) && subjId.equals(tarSubjId))
				{
					isSrcSubjectEqual = true;
				}

				// SUBJECTMAPPING compares subjects only, so the same subject id under another
				// project also counts as the same location.
				if("SUBJECTMAPPING".equalsIgnoreCase(actionType))
				{
					if(subjId.equals(tarSubjId))
						isSrcSubjectEqual = true;
				}
				// The name is resolved from the stored record rather than taken from the request.
				String specName = resolveSpecificationName(srcSpecId,projId);
				if(StringUtils.isNotBlank(specName))
				{
					if(isSrcSubjectEqual == false)
					{
						boolean isExists = true;
						isExists = tarSpecRepository.containsKey(specName.toLowerCase());
						// A name already in the target marks the entry as both existing and
						// illegal; a name not found is marked non-existing and left without the
						// illegal flag.
						if(isExists)
						{
							String existedSpecId = tarSpecRepository.get(specName.toLowerCase());
							specificationsCopyVo.setSpecificationCopyDesc("Already exists in the current project");
							specificationsCopyVo.setSrcSpecificationExisted("true");
							specificationsCopyVo.setIsSpecificationIllegal("true");
						}
						else
						{
							specificationsCopyVo.setSpecificationCopyDesc("Specification is not existed in target");
							specificationsCopyVo.setSrcSpecificationExisted("false");
						}
					}else{
						// Same-location moves are flagged illegal and existing whether or not the
						// name exists in the target.
						specificationsCopyVo.setIsSpecificationIllegal("true");
						specificationsCopyVo.setSpecificationCopyDesc("Specification is moving to same project (or) subject");
						specificationsCopyVo.setSrcSpecificationExisted("true");
					}
				}
				else
				{
					// A blank name aborts the whole list: the catch below logs it and returns null
					// rather than a partial list.
					throw new RuntimeException("Invalid specificationName");
				}
				specificationsCopyVo.setSpecificationName(specName);
				specificationsCopyVo.setProjectHirchy(projectHirchyValue);
				// Radio-button flags start false for every entry; the UI selections come back
				// later through doSpecsMovingHelper.
				specificationsCopyVo.setNewSpecificationRB("false");
				specificationsCopyVo.setNewVersionRB("false");
				specificationsCopyVo.setNewVersionRB("false");
				specificationsCopyVo.setSrcNodeId(srcNodeId);
				specificationsCopyVoList.add(specificationsCopyVo);
			}
			return specificationsCopyVoList;
		}catch(Exception e){
			logger.error("Exception occured in method : getMoveSpecsList with copiedNodes: "+ApplicationUtil.replaceCLRFString(selNodes)+" targetNode: "+ApplicationUtil.replaceCLRFString(tarNode), e);
			return null;
		}
	}
	
	/**
	 * Resolves a specification's name from its ID and project ID.
	 * @param specificationId The ID of the specification.
	 * @param projectId The project ID the specification belongs to.
	 * @return The name of the specification.
	 */
	private static String resolveSpecificationName(String specificationId,String projectId)
	{
		RqmSpecificationDao specificationDao = new RqmSpecificationDao();
		// The project id travels with the specification id so the name lookup is scoped to that
		// project.
		return specificationDao.getSpecificationName(specificationId,projectId);
	}
	
	/**
	 * Finds a specification by its name within a project and subject.
	 * @param projectId The project ID.
	 * @param subjectId The subject ID.
	 * @param specificationName The name of the specification.
	 * @return A RQMSpecificationForm object, or null if not found.
	 */
	public static RQMSpecificationForm findSpecificationByName(String projectId, String subjectId, String specificationName)
	{
		RqmSpecificationDao specificationDao = new RqmSpecificationDao();
		// The DAO takes project, name, subject in that order, which differs from this method's
		// parameter order.
		return specificationDao.findSpecification(projectId, specificationName, subjectId);
	}
	
	/**
	 * Finds a specification by its name and a specific version.
	 * @param projectId The project ID.
	 * @param subjectId The subject ID.
	 * @param specificationName The name of the specification.
	 * @param version The version to find.
	 * @return A RQMSpecificationForm object, or null if not found.
	 */
	public static RQMSpecificationForm findSpecificationByVersion(String projectId, String subjectId, String specificationName, String version)
	{
		RqmSpecificationDao specificationDao = new RqmSpecificationDao();
		// All four values are passed as strings; the version is matched as the DAO receives it.
		return specificationDao.getSpecificationByVersion(projectId, subjectId, specificationName, version);
	}
	
	/**
	 * Retrieves the names of all specifications within a specific subject.
	 * @param projectId The project ID.
	 * @param subjectId The subject ID.
	 * @return A list of specification names.
	 */
	public static List<String> getSpecificationIdsInSubject(int projectId, int subjectId)
	{
		RqmSpecificationDao specificationDao = new RqmSpecificationDao();
		// The DAO call returns names, not ids.
		return specificationDao.getSpecificationNames(projectId, subjectId);
	} 
	
	
	/**
	 * Exports a specification's data as an XML file.
	 * @param specificationId The ID of the specification to export.
	 * @return A RequestStatus object containing the exported file.
	 */
	public final RequestStatus exportSpecification(String specificationId) 
	{
		// Starts as a fresh status so that an exception inside the try still returns a non-null
		// object with success cleared.
		RequestStatus exportSpecificationTemplate = new RequestStatus();
		try 
		{
			// loadSpecification accepts only Active specifications; for anything else the status
			// carries "Invalid Specification" and no file is written.
			exportSpecificationTemplate = loadSpecification(specificationId);
			if (exportSpecificationTemplate.isRequestSuccess()) 
			{
				Specification specification = (Specification) exportSpecificationTemplate.getUserObject();
				String templateName = specification.getSpecificationName();
				// Current time in milliseconds, used to make each export name unique;
				// specification Alpha is written as Alpha_<millis>.xml inside
				// exportRQMSpecification/Alpha under the documents base path.
				long milliSeconds = new Timestamp(new Date().getTime()).getTime();
				File filepath = SaferFile.getInstance(
						ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportRQMSpecification"
								+ ApplicationUtil.AMM_FILE_SEPERATOR + templateName + ApplicationUtil.AMM_FILE_SEPERATOR);

				// A failed folder creation is only logged at debug level and processing continues.
				if (!filepath.exists()) {
					if(!filepath.mkdirs()){
						logger.debug("Failed to create directory");
					}
				}
				String fileName = templateName + "_" + milliSeconds + ".xml";
				String absPath = filepath.getAbsoluteFile() + ApplicationUtil.AMM_FILE_SEPERATOR + fileName;
				File file = SaferFile.getInstance(absPath);
				if (!file.exists()) {
					if(!file.createNewFile()){
						logger.debug("Failed to create file");
					}
				}
				// Writes the specification and its filled template as XML to the absolute path.
				// The File then replaces the Specification as the status user object, so the
				// caller receives the file.
				SpecificationStore.saveSpecification2(specification, absPath);
				exportSpecificationTemplate.setUserObject(file);
			}
		} 
		catch (Exception e) 
		{
			logger.error("Exception Occured in exportSpecificationTemplate method ", e);
			exportSpecificationTemplate.setRequestSuccess(false);
		}
		return exportSpecificationTemplate;
	}
	
	/**
	 * Loads complete specification data, including its template, into a Specification object.
	 * @param specificationId The ID of the specification to load.
	 * @return A RequestStatus containing the Specification object.
	 */
	private RequestStatus loadSpecification(String specificationId)
	{
		RequestStatus requestStatus = new RequestStatus();
		try
		{
			RQMSpecificationForm rqmSpecificationForm = null;
			// A non-numeric id throws NumberFormatException here, which the catch below logs.
			rqmSpecificationForm = getSpecification(Integer.parseInt(specificationId));
			if(rqmSpecificationForm != null && "Active".equals(rqmSpecificationForm.getStatus()))
			{
				Specification specification = new Specification();
				// BeanUtils.copyProperties takes the destination first: same-named readable
				// properties of the form are copied into the new Specification.
				BeanUtils.copyProperties(specification, rqmSpecificationForm);
				
				SpecificationTemplateService specificationTemplateService = new SpecificationTemplateService(this.userDetails);			
				// Fills the template for this specification, giving the artifact tree that
				// exportSpecification then serializes together with the specification.
				SpecificationTemplate specificationTemplate = specificationTemplateService.fillSpecificationTemplate(rqmSpecificationForm.getSpecificationTemplateId(), specification);
				specification.setSpecificationTemplate(specificationTemplate);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(specification);
			}
			else
			{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid Specification");
			}
		}
		catch (Exception e) 
		{
			logger.error("Exception Occured in fillSpecification method ", e);
		}
		return requestStatus;
	}
	
	/**
	 * Imports a specification from an XML file into a given project and subject.
	 * @param templatePath The file path of the source XML.
	 * @param projectId The target project ID.
	 * @param subjectId The target subject ID.
	 * @return A RequestStatus indicating the outcome.
	 */
	public final RequestStatus importSpecification(String templatePath,int projectId,int subjectId)
	{
		RequestStatus requestStatus = new RequestStatus();
		try
		{				
			// Reads the specification, including its template and artifact tree, back from the
			// XML; a null result is reported as a wrong template choice.
			Specification specification = SpecificationStore.loadSpecification2(templatePath);
								
			if(specification != null)
			{
				// Names must be unique in the target project and subject; an existing match
				// rejects the import with "SpecificationName already exists".
				RQMSpecificationForm rqmSpecificationForm = findSpecificationByName(projectId+"", subjectId+"", specification.getSpecificationName());
				if (rqmSpecificationForm == null) 
				{
					// The imported specification is re-homed to the target project and subject
					// before anything is written.
					specification.setProjectId(projectId);
					specification.setSubjectId(subjectId);
					SpecificationTemplateService specificationService = new SpecificationTemplateService(this.userDetails);								
					SpecificationTemplate specTemplate = specification.getSpecificationTemplate();
					// The template structure is inserted first so its id and name can be copied
					// onto the specification before the specification row is created; this
					// insert's status gates all later steps.
					requestStatus = specificationService.insertTemplateStructure(specTemplate);
					specification.setSpecificationTemplateName(specTemplate.getSpecificationTemplateName());
					specification.setSpecificationTemplateId(specTemplate.getSpecificationTemplateId()+"");
					if(requestStatus.isRequestSuccess())
					{
						// A new form is built rather than copying the specification, so only the
						// fields set below carry over; no version is set on it here.
						rqmSpecificationForm = new RQMSpecificationForm();
						rqmSpecificationForm.setProjectId(projectId);
						rqmSpecificationForm.setSubjectId(subjectId);						
						rqmSpecificationForm.setSpecificationDescription(specification.getSpecificationDescription());
						rqmSpecificationForm.setSpecificationName(specification.getSpecificationName());
						rqmSpecificationForm.setSpecificationTemplateId(specification.getSpecificationTemplateId());
						rqmSpecificationForm.setProgressStatus(specification.getProgressStatus());
						rqmSpecificationForm.setOwner(specification.getOwner());
						rqmSpecificationForm.setVersionLabel(specification.getVersionLabel());
						rqmSpecificationForm.setSpecificationTemplateName(specification.getSpecificationTemplateName());
						
						// createSpecification writes the new id back into this form, and the next
						// step copies it onto the Specification so collectArtifacts can stamp it
						// on every artifact.
						requestStatus = createSpecification(rqmSpecificationForm);
						if (requestStatus.isRequestSuccess()) 
						{
							specification.setSpecificationId(rqmSpecificationForm.getSpecificationId());
							specTemplate = specification.getSpecificationTemplate();
							
							List<SpecificationArtifact> specArtifectList = new ArrayList<SpecificationArtifact>(); 
							List<String> artifectIdlist = new ArrayList<String>();
							HashMap<Integer, ArtifactTemplate> artifactTemplatesById = new HashMap<Integer, ArtifactTemplate>();
							
							// Artifact notes are stored under the new specification id. Their
							// status is what the caller receives only when no specification
							// artifacts follow.
							if(specTemplate.getArtifacts() != null && !specTemplate.getArtifacts().isEmpty())
								requestStatus = saveArtifactNotes(specTemplate.getArtifacts(), rqmSpecificationForm.getSpecificationId());
							
							// Flattens the artifact tree. As side effects it fills artifectIdlist
							// and artifactTemplatesById, which the key-value remapping below
							// depends on.
							specArtifectList = collectArtifacts(specArtifectList, artifectIdlist, artifactTemplatesById, specTemplate.getArtifacts(), specification);
							
							if(!specArtifectList.isEmpty()){
								MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();
								// Loads the master key-values of the template artifacts, with the
								// ids passed in bracketed form such as "[7, 9]".
								List<KeyValue> keyValueVoList = masterKeyValueDao.getKeyValuesOnNodeIds(artifectIdlist.toString(), "REQM_ARTIFACT");
								SpecificationArtifactManager specificationArtifactManager = new SpecificationArtifactManager(this.userDetails);
								// The loop below reads getSpecificationArtifactId() from each
								// entry, so this call has to store the artifacts and give them
								// their new ids first.
								requestStatus = specificationArtifactManager.syncSpecificationArtifactIds(specArtifectList);
								if(requestStatus.isRequestSuccess())
								{
									List<KeyValue> finalKeyValuesList = new ArrayList<KeyValue>();
									for (SpecificationArtifact specArtifact : specArtifectList){
										// Entries without key-values are skipped.
										List<KeyValue> artifectKeyValueList = specArtifact.getKeyValuesVos();
										if(artifectKeyValueList != null){
											// The template is found by the artifact id that
											// collectArtifacts stamped on this entry.
											ArtifactTemplate artifactTemplate = artifactTemplatesById.get(specArtifact.getArtifactId());
											List<KeyValue> artifectTemplateKeyValuesList = artifactTemplate.getKeyValuesVos();
											for (KeyValue specArtifectkeyValue : artifectKeyValueList) {
												for (KeyValue artifectTemplateKeyValue : artifectTemplateKeyValuesList) {
													// Remapping runs in two steps. A value whose key is
													// "45" matches template key-value id 45; its key
													// becomes that template entry's key, say "Priority",
													// and then the id of the master REQM_ARTIFACT
													// key-value with key "Priority" for the same
													// artifact, say 88, so the stored key is "88".
													if(specArtifectkeyValue.getKey().equals(artifectTemplateKeyValue.getId()+"")){
														// The value is re-owned by the new specification
														// artifact under the specification-artifact object
														// type.
														specArtifectkeyValue.setObjectId(specArtifact.getSpecificationArtifactId()+"");
														specArtifectkeyValue.setObjectTypeId(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID);
														specArtifectkeyValue.setKey(artifectTemplateKeyValue.getKey());
														for (KeyValue keyValue : keyValueVoList) {
															// Only master rows belonging to this artifact
															// template and carrying the artifact object type are
															// considered.
															if(keyValue.getObjectId().equals(artifactTemplate.getArtifactId()+"") && keyValue.getObjectTypeId().equals(AMMObjectTypes.REQM_ARTIFACT_ID)){
																if(specArtifectkeyValue.getKey().equals(keyValue.getKey())){
																	specArtifectkeyValue.setKey(keyValue.getId()+"");
																}
															}
														}
														// Fresh audit data names the acting user as both
														// creator and last modifier of each imported value.
														AuditHistory auditHistory = new AuditHistory();
														auditHistory.setCreatedBy(userDetails.getUserId());
														auditHistory.setLastModifiedBy(userDetails.getUserId());
														specArtifectkeyValue.setAuditHistory(auditHistory);
														finalKeyValuesList.add(specArtifectkeyValue);
													}
												}
											}
										}
									}
									if(!finalKeyValuesList.isEmpty()){
										KeyValueDao keyValueDao = new KeyValueDao();
										// Values are inserted in one batch, and only when at least
										// one of them matched a template entry.
										requestStatus = keyValueDao.insertKeyValuesVo(finalKeyValuesList);
									}
								}
							}
						}
					}
				}
				else
				{
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("SpecificationName already exists");
				}
			}
			else
			{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Please choose correct template");
			}
		}
		catch (Exception e) 
		{
			requestStatus.setRequestSuccess(false);
			// The exception message is put in the status so the caller has a reason to show.
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in importSpecification method ", e);
		}
		return requestStatus;		
	}
	
	/**
	 * Recursively collects all artifacts from a list of templates and their children.
	 */
	private List<SpecificationArtifact> collectArtifacts(List<SpecificationArtifact> specArtifectList, List<String> artifectIdlist, 
			HashMap<Integer, ArtifactTemplate> artifactTemplatesById, List<ArtifactTemplate> artifacts, Specification specification)
	{
		if(artifacts != null)
		{
			// Depth-first pre-order: a template's own specification artifacts are added before
			// those of its sub-artifacts.
			for(ArtifactTemplate artifectTemlpate : artifacts)
			{
				artifectIdlist.add(artifectTemlpate.getArtifactId()+"");
				artifactTemplatesById.put(artifectTemlpate.getArtifactId(), artifectTemlpate);
				List<SpecificationArtifact> specArtifectTempalateList = artifectTemlpate.getSpecificationArtifacts();
				if(specArtifectTempalateList != null){
					for (SpecificationArtifact specArtifect : specArtifectTempalateList) {
						// The artifact id and specification id are set on the objects held inside
						// the template tree, so the tree and the returned list share the same
						// instances.
						specArtifect.setArtifactId(artifectTemlpate.getArtifactId());
						specArtifect.setSpecificationId(specification.getSpecificationId());
						specArtifectList.add(specArtifect);
					}
				}	
				if(artifectTemlpate.getSubArtifacts() != null)
					this.collectArtifacts(specArtifectList, artifectIdlist, artifactTemplatesById, artifectTemlpate.getSubArtifacts(), specification);
			}
		}
		return specArtifectList;
	}
	
	/**
	 * Processes specification move or copy operations based on a JSON payload from the UI.
	 * @param reqJsonData JSON string of move/copy data.
	 * @param tarNode The target directory node.
	 * @param actionType 'copy' or 'move'.
	 * @param contextNode The current context node.
	 * @return A list of SpecificationsCopyVo with the operation results.
	 */
	public final List<SpecificationsCopyVo> doSpecsMovingHelper(String reqJsonData, String tarNode, String actionType,String contextNode){ 
		List<SpecificationsCopyVo> specificationsCopyVoList = new ArrayList<SpecificationsCopyVo>();
		try{
			// Each array element describes one selected specification. All seven keys read below
			// must be present, otherwise JSONObject.get throws and the whole request returns null.
			JSONArray jsonArray = new JSONArray(reqJsonData);
			for (int i = 0; i < jsonArray.length(); i++) 
			{
				SpecificationsCopyVo specificationsCopyVo = new SpecificationsCopyVo();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				// String.valueOf turns a JSON null into the text "null" instead of a Java null.
				specificationsCopyVo.setSrcNodeId(String.valueOf(jsonObject.get("moveSpecJSONId")));
				
				specificationsCopyVo.setSpecificationName(String.valueOf(jsonObject.get("moveSpecJSONSpecName")));
				
				specificationsCopyVo.setOperationType(String.valueOf(jsonObject.get("moveSpecJSONRBType")));
							
				specificationsCopyVo.setOperationFormData(String.valueOf(jsonObject.get("moveSpecJSONFormData")));
				
				specificationsCopyVo.setProjectHirchy(String.valueOf(jsonObject.get("moveSpecJSONProjectsHirchy")));
				
				specificationsCopyVo.setNewSpecificationName(String.valueOf(jsonObject.get("moveSpecJSONNewName")));
				
			    specificationsCopyVo.setSpecificationCopyDesc(String.valueOf(jsonObject.get("moveSpecJSONDesc")));
				
				// Mail comments are cleared for every entry, so pastes started here send copy mail
				// with an empty COMMENTS token.
				specificationsCopyVo.setMailComments("");
				specificationsCopyVoList.add(specificationsCopyVo);
			}
			// Only "move", compared case-insensitively, takes the move path; every other action
			// type is handled as a paste.
			if("move".equalsIgnoreCase(actionType))
				specificationsCopyVoList = doMapsMoving(specificationsCopyVoList,tarNode, actionType);
			else
				specificationsCopyVoList = doMapsPasting(specificationsCopyVoList,tarNode, actionType,contextNode);
		}catch(Exception e){
			logger.error("Exception occured in method : doSpecsMovingHelper with targetNode: "+ApplicationUtil.replaceCLRFString(tarNode)+", actionType: "+ApplicationUtil.replaceCLRFString(actionType), e);
			specificationsCopyVoList=null;
		}
		return specificationsCopyVoList;
	}
	
	/**
	 * Executes the 'move' operation for a list of specifications to a target location.
	 * @param specificationsCopyVoList List of specifications to move.
	 * @param tarNode The target directory node.
	 * @param actionType The type of action ('move').
	 * @return A list of SpecificationsCopyVo with the operation results.
	 */
	private List<SpecificationsCopyVo> doMapsMoving(List<SpecificationsCopyVo> specificationsCopyVoList, String tarNode,String actionType)
	{
		List<SpecificationsCopyVo> moveCopyVos = new ArrayList<SpecificationsCopyVo>();
		boolean moveStateCurrent = false;
		
		SmartTokenizer smartToken = new SmartTokenizer(tarNode, ":");
		smartToken.nextToken();
		// Same target layout as elsewhere: the first and third tokens are skipped, the second is
		// the project and the fourth the subject.
		String targetProjectId = smartToken.nextToken();
		smartToken.nextToken();
		String targetSubjectId = smartToken.nextToken();
		
		String srcSpecName = "";
		
		try
		{
			RqmSpecificationDao rqmSpecificationDao = new RqmSpecificationDao();
			if(!specificationsCopyVoList.isEmpty())
			{			
				// All entries are moved by one DAO call that returns a single boolean, so every
				// entry shares the same overall success flag.
				moveStateCurrent = rqmSpecificationDao.copySpecifications(specificationsCopyVoList, userDetails, targetProjectId, targetSubjectId);	
		    }
			
		    // A fresh DAO re-reads every specification in the target subject after the move, so
		    // each source id can be checked.
		    rqmSpecificationDao = new RqmSpecificationDao();
		    List<RQMSpecificationForm> specificationForms = rqmSpecificationDao.getArchivedSpecificationsByStatus(Integer.parseInt(targetProjectId), Integer.parseInt(targetSubjectId), null, null);
		    
		    for (SpecificationsCopyVo specCopyVo : specificationsCopyVoList) 
		    {
		    	SpecificationsCopyVo moveCopyVo = new SpecificationsCopyVo();
		    	String projSubSpecs = specCopyVo.getSrcNodeId();
		    	String[] selSpecsArray = projSubSpecs.split(":");
			    String operationType = specCopyVo.getOperationType();
			    srcSpecName = specCopyVo.getSpecificationName();
			    boolean srcSpecExist = false;
			    for (RQMSpecificationForm rqmSpecificationForm : specificationForms)
			    {
			    	// The fourth token of the source node is its specification id, compared as a
			    	// string against the ids now in the target.
			    	if(selSpecsArray[3].equalsIgnoreCase(rqmSpecificationForm.getSpecificationId()+""))
			    	{
			    		srcSpecExist = true;
			    		break;
			    	}
			    }
			    // An entry counts as moved only when the overall move succeeded and its id is
			    // found in the target subject.
			    if(srcSpecExist && moveStateCurrent)
			    {
			    	moveCopyVo.setResultStatus("true");
					if("Replace".equalsIgnoreCase(operationType))
						moveCopyVo.setResultMessage("Specification "+"&lt;b&gt;"+srcSpecName+"&lt;/b&gt;"+" is successfully replaced.");
					else if("Rename".equalsIgnoreCase(operationType))
						moveCopyVo.setResultMessage("Specification "+"&lt;b&gt;"+srcSpecName+"&lt;/b&gt; is successfully renamed as "+"&lt;b&gt;"+specCopyVo.getNewSpecificationName()+"&lt;/b&gt;."); 					
					else
						moveCopyVo.setResultMessage("&lt;b&gt;"+srcSpecName+"&lt;/b&gt; Is Successfully Moved.");
			    }
			    else
			    {
			    	moveCopyVo.setResultStatus("false");
			    	if("Replace".equalsIgnoreCase(operationType))
						moveCopyVo.setResultMessage("Specification "+"&lt;b&gt;"+srcSpecName+"&lt;/b&gt; cannot be replaced.");
					else if("Rename".equalsIgnoreCase(operationType)){
						moveCopyVo.setResultMessage("Renaming Specification "+"&lt;b&gt;"+srcSpecName+"&lt;/b&gt; to "+"&lt;b&gt;"+specCopyVo.getNewSpecificationName()+"&lt;/b&gt;"+" failed.");
					}else if("New".equalsIgnoreCase(operationType))
						moveCopyVo.setResultMessage("Specification "+"&lt;b&gt;"+srcSpecName+"&lt;/b&gt; could not be Moved.");
			    	else
			    		moveCopyVo.setResultMessage("Specification "+"&lt;b&gt;"+srcSpecName+"&lt;/b&gt; could not be Moved"+"("+specCopyVo.getSpecificationCopyDesc()+")"+".");
			    }
			    moveCopyVo.setSrcNodeId(projSubSpecs);
				moveCopyVo.setProjectHirchy(specCopyVo.getProjectHirchy());
				moveCopyVo.setSpecificationName(srcSpecName);
				moveCopyVo.setOperationType(operationType);
				moveCopyVos.add(moveCopyVo);
		    }
		}
		catch(Exception e)
		{
			// On an exception the entries built so far are returned and the rest are missing from
			// the result.
			logger.error("Exception occured in method : doSpecsMoving with Target Node: "+ApplicationUtil.replaceCLRFString(tarNode)+" Action Type: "+ApplicationUtil.replaceCLRFString(actionType), e);
		}
		return moveCopyVos;
	}
	
	/**
	 * Pastes a specification to a new location (creating a copy).
	 * @param copiedNode The ID of the node to be copied.
	 * @param pasteNode The ID of the target node.
	 * @param copyType The type of copy operation.
	 * @param specName The name for the copy; an empty name keeps the source name.
	 * @param comments Comments for the email notification.
	 * @return True if the paste was successful, false otherwise.
	 */
	public final boolean pasteMappings(String copiedNode, String pasteNode, String copyType, String specName, String comments)
	{
		RequestStatus requestStatus = new RequestStatus();
		// The outer finally turns the last assigned requestStatus into the returned flag, so any
		// exception leaves the flag as of the last completed step.
		Boolean status = false,isPassive = false;
		RqmSpecificationDao rqmSpecificationDao = null;
		List<String> userEmailAddressList = new ArrayList<String>();
		try
		{
			try
			{
				SmartTokenizer smartTokenizer = new SmartTokenizer(copiedNode, ":");
				SmartTokenizer smartTokenizer1 = new SmartTokenizer(pasteNode, ":");
			
				// Copied node tokens: mapping type, source project, source subject, specification
				// id; a "PassiveMap" type marks a passive version.
				String mappingType = smartTokenizer.nextToken();
				String fromProjectId = smartTokenizer.nextToken();
				String fromSubjectId = smartTokenizer.nextToken();
				String specId = smartTokenizer.nextToken();
			
				if("PassiveMap".equalsIgnoreCase(mappingType))
					isPassive = true;
			
				// Paste node: the first and third tokens are skipped, the second is the target
				// project and the fourth the target subject.
				smartTokenizer1.nextToken();
				String toProjectId = smartTokenizer1.nextToken();
				smartTokenizer1.nextToken();
				String toSubjectId = smartTokenizer1.nextToken();
		
				// The target subject is only checked for null, while project ids and the
				// specification id must be non-empty.
				if(StringUtils.isNotEmpty(toProjectId) && StringUtils.isNotEmpty(fromProjectId) && toSubjectId != null && StringUtils.isNotEmpty(specId))
				{
					String srcSpecName = resolveSpecificationName(specId, fromProjectId);
					List<String> specIdList = new ArrayList<String>();
					// An empty name falls back to the source specification's name, so pasting
					// Alpha with "" keeps Alpha; a null name is left unchanged.
					if(specName != null && "".equals(specName))
					{
						specName= srcSpecName;
					}
					// CopySelected copies one version. For a passive source, only the selected id
					// is used, and only when it is among the passive versions with that name; for
					// an active source, every active version with that name is used. Any other
					// copy type takes all versions by passing "All".
					if("CopySelected".equalsIgnoreCase(StringUtils.trim(copyType)))
					{
						if(isPassive)
						{
							String checkStatus = "Passive";
							List<String> selSpecIds = findMatchingSpecificationNames(fromProjectId, srcSpecName, checkStatus, fromSubjectId);
							if(selSpecIds != null && selSpecIds.size() > 0)
							{
								if(selSpecIds.contains(specId)){
									specIdList.add(specId);
								}
							}
						}
						else
						{
							String checkStatus = "Active";
							specIdList = findMatchingSpecificationNames(fromProjectId, srcSpecName, checkStatus, fromSubjectId);
						}
					}
					else
					{
						String checkStatus = "All";
						specIdList = findMatchingSpecificationNames(fromProjectId, srcSpecName, checkStatus, fromSubjectId);						
					}
				
					rqmSpecificationDao = new RqmSpecificationDao();
					List<Specification> specificationList = rqmSpecificationDao.getSpecificationsByIds(specIdList);
				
					// Nothing is inserted when no ids matched, and the method then returns false
					// from the untouched initial status.
					if(specificationList != null && !specificationList.isEmpty())
					{
						// A second list holding the same objects, used later to match inserted
						// rows; because the elements are shared, the edits below show in both
						// lists.
						List<Specification> specificationCopyList = new ArrayList<Specification>(specificationList);
						for(Specification specification : specificationList)
						{
							specification.setProjectId(Integer.parseInt(toProjectId));
							specification.setSubjectId(Integer.parseInt(toSubjectId));
							// Every copy takes the paste name. CopySelected copies also restart at
							// "1.00", while full copies keep their version numbers so the version
							// chain survives the copy.
							specification.setSpecificationName(specName);
							if(copyType!=null && "CopySelected".equalsIgnoreCase(copyType.trim())){
								specification.setSpecificationVersion("1.00");
							}
						}
						rqmSpecificationDao = new RqmSpecificationDao();
						// The rows are inserted in one call that does not hand back their new ids,
						// which are recovered below by matching.
						requestStatus = rqmSpecificationDao.insertSpecifications(specificationList);
						List<HistoryForm> historyForms = new ArrayList<HistoryForm>();
						HistoryForm historyForm;
						HashMap<Integer, Integer> documentPaths = new HashMap<Integer, Integer>();
						HashMap<String, String> specificationTemplateTypes = RequirementsSpecificationManager.getSpecificationTemplateNames();
						if(requestStatus.isRequestSuccess())
						{	
							// The target subject is read back, and each inserted row is paired
							// with its source by template id, name and version; for example,
							// source 255 with template 4, name Alpha and version "1.00" pairs with
							// the new row carrying those three values, say 301.
							List<RQMSpecificationForm> specificationFormList = findSpecificationsOfSubject(Integer.parseInt(toProjectId), Integer.parseInt(toSubjectId), null, null);
						
							for(RQMSpecificationForm rqmSpecificationForm : specificationFormList)
							{
								for(Specification specification : specificationCopyList)
								{
									if(specification.getSpecificationTemplateId().equals(rqmSpecificationForm.getSpecificationTemplateId()))
									{
										if(specification.getSpecificationName().equals(rqmSpecificationForm.getSpecificationName()))
										{
											if(specification.getSpecificationVersion().equals(rqmSpecificationForm.getSpecificationVersion()))
											{				
												rqmSpecificationForm.setSpecificationTemplateName(specificationTemplateTypes.get(rqmSpecificationForm.getSpecificationTemplateId()));
												int newSpecificationId = rqmSpecificationForm.getSpecificationId();
												// The mapping is stored before the id is overwritten
												// on the next line, so the key is the old id and the
												// value the new one; reversing the two lines would
												// map the new id to itself.
												documentPaths.put(specification.getSpecificationId(), newSpecificationId);
												specification.setSpecificationId(rqmSpecificationForm.getSpecificationId());
												historyForm = new HistoryForm();
												historyForm.setHistoryTypeId(DatabaseUtil.historyTypeAdd);
												historyForm.setObjectId(rqmSpecificationForm.getSpecificationId());
												historyForm.setObjectTypeId(Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
												historyForm.setHistoryDescription(rqmSpecificationForm.toString());
												historyForm.setUserId(userDetails.getUserId());
												historyForms.add(historyForm);
											
												AuditHistory auditHistory = new AuditHistory();
												auditHistory.setCreatedBy(userDetails.getUserId());
												auditHistory.setLastModifiedBy(userDetails.getUserId());
												rqmSpecificationForm.setAuditHistory(auditHistory);
											}
										}
									}
								}	
							
							}
							// The history status now decides whether artifact and document copying
							// run.
							requestStatus = HistoryDao.addHistoryEvents(historyForms);
					
							EmailTemplates emailTemplates = new EmailTemplates(userDetails);					
							// Copy notifications are sent only when "copy" email forms exist; the
							// audit trail is reloaded per matched row before mailing.
							HashMap emailFormList = emailTemplates.findEmailFormsByTrigger(AMMObjectTypes.REQM_SPECIFICATION_ID, "copy", "Y");
							
							if(!emailFormList.isEmpty())
							{
								for(RQMSpecificationForm rqmSpecificationForm : specificationFormList)
								{
									for(Specification specification : specificationCopyList)
									{
										if(specification.getSpecificationTemplateId().equals(rqmSpecificationForm.getSpecificationTemplateId()))
										{
											if(specification.getSpecificationName().equals(rqmSpecificationForm.getSpecificationName()))
											{
												if(specification.getSpecificationVersion().equals(rqmSpecificationForm.getSpecificationVersion()))
												{												
													rqmSpecificationForm.setAuditHistory(HistoryDao.getAuditHistoryDetails(rqmSpecificationForm.getSpecificationId(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID)));
												
													ProjectUserLookup projectUserLookup = new ProjectUserLookup();
													List<AdsScopeObjectVo> temProjectUserList = projectUserLookup.lookupUsers(rqmSpecificationForm.getProjectId()+"", AMMObjectTypes.REQM_PROJECT_ID);
									
													if (temProjectUserList != null)
													{
														for (AdsScopeObjectVo adsScopeObjectVo : temProjectUserList)
														{
															userEmailAddressList.add(adsScopeObjectVo.getUserEmailAddress());
														}
													}
								
													if(userEmailAddressList.size() > 0)
													{
														HashMap<String, String> emailProperties = new HashMap<String, String>();
														emailProperties.put("PROJECTNAME",rqmSpecificationForm.getProjectName());
														emailProperties.put("SUBJECTNAME",rqmSpecificationForm.getSubjectName());
														emailProperties.put("SPECIFICATIONNAME",rqmSpecificationForm.getSpecificationName());
														emailProperties.put("SPECIFICATIONID",rqmSpecificationForm.getSpecificationId()+"");
														emailProperties.put("VERSION",rqmSpecificationForm.getSpecificationVersion()+"");
														emailProperties.put("CREATEDBY",rqmSpecificationForm.getAuditHistory().getCreatedBy());
														emailProperties.put("CREATEDDATE",rqmSpecificationForm.getAuditHistory().getCreatedDate());
														emailProperties.put("MODIFIEDBY",rqmSpecificationForm.getAuditHistory().getLastModifiedBy());
														emailProperties.put("MODIFIEDDATE",rqmSpecificationForm.getAuditHistory().getLastModifiedDate());
														// Copy mail takes its comment from the method
														// argument rather than from the form.
														emailProperties.put("COMMENTS",comments == null ? "" : comments);
														String moduleUrl = AMMObjectTypes.REQM_SPECIFICATION_ID;
														emailTemplates.sendTemplateEmailsAsync(userEmailAddressList, emailProperties, "specification", "copy", emailFormList);
													}
												}
											}
										}
									}	
								}
							}
							// For each old-to-new pair the artifacts are copied, and the status of
							// the last copy becomes the returned value; document records and
							// folders are then duplicated for all pairs at once.
							if(requestStatus.isRequestSuccess())
							{
								SpecificationArtifactManager specificationArtifactManager = new SpecificationArtifactManager(this.userDetails);
								List<String> oldSpecificationIds = new ArrayList<String>(documentPaths.size());
								for (Map.Entry<Integer,Integer> entry: documentPaths.entrySet()) 
								{
									Integer oldSpecificationId = entry.getKey();
									Integer newSpecificationId = entry.getValue();
									oldSpecificationIds.add(oldSpecificationId+"");
									requestStatus = specificationArtifactManager.copySpecificationArtifacts(oldSpecificationId+"", newSpecificationId+"");									
								}
								updateDocumentPaths(oldSpecificationIds, AMMObjectTypes.REQM_SPECIFICATION_ID, documentPaths);
							}
						}
					}
				}
			} 
			catch (Exception e) 
			{
				logger.error("Exception Occured in pasteMappings method", e);
			}
		}
		finally
		{
			// Reads whichever status was assigned last, so an exception after a successful step
			// can still return true.
			status = requestStatus.isRequestSuccess();
		}
		return status;
	} 
	
	/**
	 * Finds the IDs of the specifications with the given name and status in a project and subject.
	 * @return The matching IDs, or null on failure.
	 */
	public static List<String> findMatchingSpecificationNames(String projId, String tarSpecName, String checkStatus,String subjectId)
	{
		RqmSpecificationDao rqmSpecificationDao = new RqmSpecificationDao();
		try
		{
			// Returns specification ids for the name; callers pass "Active", "Passive", "All" or
			// "" as the status criterion.
			return rqmSpecificationDao.getSpecIdsByNameAndProject(projId, tarSpecName,checkStatus,subjectId);
		}
		catch(Exception e)
		{
			logger.error(e.getMessage());
		}
		// Null signals a failed query; pasteMappings checks for it before using the list.
		return null;
	}
	
	/**
	 * Processes specification paste operations based on a JSON payload.
	 * @param specificationsCopyVoList List of nodes to paste.
	 * @param tarNode The target directory node.
	 * @param actionType The type of action ('copy' or 'move').
	 * @param contextNode The context node from the UI.
	 * @return A list of SpecificationsCopyVo with operation results.
	 */
	private List<SpecificationsCopyVo> doMapsPasting(
			List<SpecificationsCopyVo> specificationsCopyVoList, String tarNode,
			String actionType,String contextNode) {
		
		
		Boolean pasteStateCurrent = false;
		String targetProjectId = "";
		String targetSubjectId = "";
		String srcNodeId="";
		String specificationName = "";
		String projectHierchy = "";
		String operationType = "";
		String operationFormInfo = "";
		List<SpecificationsCopyVo> pasteCopyVos = new ArrayList<SpecificationsCopyVo>();
		
		try{
			// Same target layout: second token project, fourth token subject.
			SmartTokenizer smartToken = new SmartTokenizer(tarNode, ":");
			smartToken.nextToken();
			targetProjectId = smartToken.nextToken();
			smartToken.nextToken();
			targetSubjectId = smartToken.nextToken();

			for (SpecificationsCopyVo specCopyVo : specificationsCopyVoList) 
			{							
				// Source nodes keep the buildMoveList layout, and the node is passed unchanged to
				// pasteMappings.
				srcNodeId = specCopyVo.getSrcNodeId(); /*PassiveMap:28:-1:255*/
				specificationName = specCopyVo.getSpecificationName();
				operationType = specCopyVo.getOperationType();
				operationFormInfo = specCopyVo.getOperationFormData();
				projectHierchy = specCopyVo.getProjectHirchy();
				SpecificationsCopyVo pasteCopyVo = new SpecificationsCopyVo();
				
				if("Replace".equalsIgnoreCase(operationType))
				{	
					RequestStatus replaceStatus ;
					// Replace first removes every target specification with the same name, passing
					// an empty status criterion, and pastes only if that deletion succeeded.
					List<String> replaceSpecIds = findMatchingSpecificationNames(targetProjectId, specificationName, "", targetSubjectId);					
					replaceStatus = this.deleteSpecifications(replaceSpecIds);
					if(replaceStatus.isRequestSuccess())
						pasteStateCurrent =  pasteMappings(srcNodeId, tarNode, actionType, specificationName, specCopyVo.getMailComments());
				}	
				else if("Rename".equalsIgnoreCase(operationType))
				{
					String newSpecificationName = specCopyVo.getNewSpecificationName();
					// Rename pastes under the new name, leaving any same-named target
					// specification untouched.
					pasteStateCurrent =  pasteMappings(srcNodeId, tarNode, actionType, newSpecificationName, specCopyVo.getMailComments());
				}
				else if("NewVersion".equalsIgnoreCase(operationType))
				{
					RequestStatus newVersionStatus;
					// NewVersion ignores the target node: the JSON form data names the source and
					// the row to retire, and versionExistingSpecification does the work.
					newVersionStatus = this.versionExistingSpecification(operationFormInfo);
					pasteStateCurrent =  newVersionStatus.isRequestSuccess();
				}
				else
				{
					// Any other operation pastes under the original name.
					pasteStateCurrent =  pasteMappings(srcNodeId, tarNode, actionType, specificationName, specCopyVo.getMailComments());
				}	
				if(pasteStateCurrent)
				{
					pasteCopyVo.setResultStatus("true");
					if("Replace".equalsIgnoreCase(operationType))
						pasteCopyVo.setResultMessage("Specification "+"&lt;b&gt;"+specificationName+"&lt;/b&gt;"+" is successfully replaced");
					else if("NewVersion".equalsIgnoreCase(operationType))
						pasteCopyVo.setResultMessage("Specification "+"&lt;b&gt;"+specificationName+"&lt;/b&gt; is successfully versioned to version "+"&lt;b&gt;"+"&lt;/b&gt;"); 	
					else if("Rename".equalsIgnoreCase(operationType))
						pasteCopyVo.setResultMessage("Specification "+"&lt;b&gt;"+specificationName+"&lt;/b&gt; is successfully renamed as "+"&lt;b&gt;"+specCopyVo.getNewSpecificationName()+"&lt;/b&gt;"); 					
					else
						pasteCopyVo.setResultMessage("&lt;b&gt;"+specificationName+"&lt;/b&gt; is successfully copied");
				}
				else
				{
					pasteCopyVo.setResultStatus("false");
					if("Replace".equalsIgnoreCase(operationType))
						pasteCopyVo.setResultMessage("Specification "+"&lt;b&gt;"+specificationName+"&lt;/b&gt; cannot be replaced");
					else if("NewVersion".equalsIgnoreCase(operationType)){
						pasteCopyVo.setResultMessage("Versioning of Specification "+"&lt;b&gt;"+specificationName+"&lt;/b&gt; to version "+"&lt;b&gt;"+"&lt;/b&gt; failed");
					}
					else if("Rename".equalsIgnoreCase(operationType)){
						String newSpecificationName = specCopyVo.getNewSpecificationName();
						pasteCopyVo.setResultMessage("Renaming Specification "+"&lt;b&gt;"+specificationName+"&lt;/b&gt; to "+"&lt;b&gt;"+newSpecificationName+"&lt;/b&gt;"+" failed");
					}
					else
					pasteCopyVo.setResultMessage("Specification "+"&lt;b&gt;"+specificationName+"&lt;/b&gt; could not be copied");
				}
				pasteCopyVo.setSrcNodeId(srcNodeId);
				pasteCopyVo.setProjectHirchy(projectHierchy);
				pasteCopyVo.setSpecificationName(specificationName);
				pasteCopyVo.setOperationType(operationType);
				pasteCopyVos.add(pasteCopyVo);
			}
		}
		catch(Exception e){
			logger.error("Exception occured in method : doMapsPasting with Target Node: "+ApplicationUtil.replaceCLRFString(tarNode)+" Action Type: "+ApplicationUtil.replaceCLRFString(actionType), e);
		}
		return pasteCopyVos;
	}
	
	/**
	 * Saves a specification's state through the DAO and, on success, logs an edit history event
	 * with its toString. versionSpecification and versionExistingSpecification use it to mark the
	 * old version Passive, and deleteSpecificationsByRequest uses it to reactivate the previous
	 * version. The success message is fixed English text, not a localized property.
	 */
	private RequestStatus updateSpecificationRecord(Specification specification)
	{
		RequestStatus requestStatus = null;
		RqmSpecificationDao rqmSpecificationDao = new RqmSpecificationDao();
		requestStatus = rqmSpecificationDao.updateSpecificationState(specification);
		if(requestStatus.isRequestSuccess()){
			HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeEdit, specification.toString(), specification.getSpecificationId(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID), userDetails.getUserId());
			requestStatus.setStatusMessage("Specification Updated Successfully");
		}
		return requestStatus;
	}
	
	/**
	 * Creates a new version of an existing specification.
	 * @param specForm A Specification object containing updated data.
	 * @return A RequestStatus object with the result of the operation.
	 */
	public final RequestStatus versionSpecification(Specification specForm)
	{
		RequestStatus requestStatus = new RequestStatus();
		int specificationId = specForm.getSpecificationId();
		RqmSpecificationDao rqmSpecificationDao = new RqmSpecificationDao();
		// The stored record becomes the base of the new version, while specForm is later reused to
		// rewrite the old row.
		RQMSpecificationForm rqmSpecificationForm = rqmSpecificationDao.getSpecification(specificationId);
		List<String> userEmailAddressList = null;
		HashMap<String, String> specificationTemplateTypes = RequirementsSpecificationManager.getSpecificationTemplateNames();
		rqmSpecificationForm.setSpecificationTemplateName(specificationTemplateTypes.get(rqmSpecificationForm.getSpecificationTemplateId()));
		// Passive versions are rejected before anything is changed.
		if("Passive".equals(rqmSpecificationForm.getStatus())){
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Specification Versioning failed");
			requestStatus.setStatusDescription("Passive Specifications Cannot be Versioned");
			return requestStatus;
		}
		
		// Labels are split between the two rows. With updated "v2" and existing "v1", newLabel is
		// "v2v1", currentLabel is its first 4-2 = 2 characters, "v2", for the new version, and
		// specForm keeps the remainder, "v1", for the old row.
		String updatedLabel = specForm.getVersionLabel() == null ? "" : specForm.getVersionLabel();
		String existingLabel = rqmSpecificationForm.getVersionLabel() == null ? "" : rqmSpecificationForm.getVersionLabel();
		String newLabel = updatedLabel + existingLabel;
		String currentLabel = newLabel.substring(0, newLabel.length()-existingLabel.length());
		rqmSpecificationForm.setVersionLabel(currentLabel);
		specForm.setVersionLabel(newLabel.substring(rqmSpecificationForm.getVersionLabel().length()));
		// The old row keeps its own version number.
		specForm.setSpecificationVersion(rqmSpecificationForm.getSpecificationVersion());
		// Versions step by 0.01: "1.05" becomes 1.06. The rounding removes binary drift such as
		// 1.0599999, and the result is written back as a double's string, so 1.99 becomes "2.0".
		double version =Double.parseDouble(rqmSpecificationForm.getSpecificationVersion())+0.01;
		
		// Round the incremented version to four decimal places
		double roundOff = Math.round(version * Math.pow(100, 2)) / Math.pow(100, 2);
	
		
		rqmSpecificationForm.setSpecificationVersion(roundOff+"");
		
		rqmSpecificationForm.setMailComments(specForm.getMailComments());
		// createSpecification writes the new id into rqmSpecificationForm, so the audit lookup and
		// mail below describe the new version.
		requestStatus = createSpecification(rqmSpecificationForm);
		int newSpecificationId = -1;
		 if (requestStatus.isRequestSuccess()) 
		 {
			 newSpecificationId = (Integer) requestStatus.getUserObject();
			 // The old row is marked Passive with its original owner, template name and progress
			 // status.
			 specForm.setStatus("Passive");
			 specForm.setOwner(rqmSpecificationForm.getOwner()==null? "" : rqmSpecificationForm.getOwner());
			 specForm.setSpecificationTemplateName(rqmSpecificationForm.getSpecificationTemplateName());
			 specForm.setProgressStatus(rqmSpecificationForm.getProgressStatus());
			requestStatus = updateSpecificationRecord(specForm); 

			if(requestStatus.isRequestSuccess())
			{
				userEmailAddressList = new ArrayList<String>();
				EmailTemplates emailTemplates = new EmailTemplates(userDetails);
				HashMap emailFormList = emailTemplates.findEmailFormsByTrigger(AMMObjectTypes.REQM_SPECIFICATION_ID, "version", "Y");
				
				if(!emailFormList.isEmpty())
				{
					// The form already holds the new version's id, so this reads the audit trail
					// of the new version.
					rqmSpecificationForm.setAuditHistory(HistoryDao.getAuditHistoryDetails(rqmSpecificationForm.getSpecificationId(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID)));
					ProjectUserLookup projectLookupObj = new ProjectUserLookup();
					List<AdsScopeObjectVo> temProjectUserList = projectLookupObj.lookupUsers(rqmSpecificationForm.getProjectId()+"", AMMObjectTypes.REQM_PROJECT_ID);
	
					if (temProjectUserList != null)
					{
						for (AdsScopeObjectVo adsScopeObjectVo : temProjectUserList) 
						{
							userEmailAddressList.add(adsScopeObjectVo.getUserEmailAddress());
						}
					}
					if(userEmailAddressList.size() > 0)
					{
						HashMap<String, String> emailProperties = new HashMap<String, String>();
						emailProperties.put("PROJECTNAME",rqmSpecificationForm.getProjectName());
						emailProperties.put("SUBJECTNAME",rqmSpecificationForm.getSubjectName());
						emailProperties.put("SPECIFICATIONNAME",rqmSpecificationForm.getSpecificationName());
						emailProperties.put("SPECIFICATIONID",rqmSpecificationForm.getSpecificationId()+"");
						emailProperties.put("VERSION",rqmSpecificationForm.getSpecificationVersion()+"");
						emailProperties.put("SPECIFICATIONOWNER",rqmSpecificationForm.getOwner());
						emailProperties.put("SPECIFICATIONSTATUS",rqmSpecificationForm.getStatus());
						emailProperties.put("CREATEDBY",rqmSpecificationForm.getAuditHistory().getCreatedBy());
						emailProperties.put("CREATEDDATE",rqmSpecificationForm.getAuditHistory().getCreatedDate().toString());
						emailProperties.put("MODIFIEDBY",rqmSpecificationForm.getAuditHistory().getLastModifiedBy());
						emailProperties.put("MODIFIEDDATE",rqmSpecificationForm.getAuditHistory().getLastModifiedDate().toString());
						emailProperties.put("COMMENTS",rqmSpecificationForm.getMailComments() == null ? "" : rqmSpecificationForm.getMailComments());
						String moduleUrl = AMMObjectTypes.REQM_SPECIFICATION_ID;
						emailTemplates.sendTemplateEmailsAsync(userEmailAddressList, emailProperties, "specification", "version", emailFormList);
					}
				}
				
				List<String> oldSpecificationIds = new ArrayList<String>();
				oldSpecificationIds.add(specificationId+"");
				HashMap<Integer, Integer> documentPaths = new HashMap<Integer, Integer>();
				documentPaths.put(specificationId, newSpecificationId);
				// Documents are duplicated before artifacts, and the artifact copy status is what
				// the caller receives.
				this.updateDocumentPaths(oldSpecificationIds, AMMObjectTypes.REQM_SPECIFICATION_ID, documentPaths);
			 
				SpecificationArtifactManager specificationArtifactManager = new SpecificationArtifactManager(this.userDetails);
				requestStatus = specificationArtifactManager.copySpecificationArtifacts(specificationId+"", newSpecificationId+"");
			}
		}
		 return requestStatus;
	}		
	
	/**
	 * Copies the documents of the given objects to their new IDs, rewriting the stored paths
	 * and copying the document folders.
	 * @param specificationIds The old object IDs.
	 * @param objectTypeId The object type of the documents.
	 * @param documentPaths Old IDs mapped to new IDs.
	 * @return A RequestStatus with the result of saving the documents.
	 */
	private RequestStatus updateDocumentPaths(List<String> specificationIds, String objectTypeId, HashMap<Integer, Integer> documentPaths)
	{
		RequestStatus requestStatus = new RequestStatus();
		DocumentService documentService = new DocumentService();
		// Fetches the document records of all old ids; documentPaths supplies each one's new id.
		List<ObjectDocumentVO> objectDocumentVOList = documentService.findDocumentsByIds(specificationIds, objectTypeId);
		if(!objectDocumentVOList.isEmpty())
		{
			HashMap<String, String> documentFolders = new HashMap<String, String>();
			for (ObjectDocumentVO objectDocumentVO : objectDocumentVOList)
			{
				String specificationId = objectDocumentVO.getObjectId();
				Integer newSpecificationId = documentPaths.get(Integer.parseInt(specificationId));
				// Records whose object id has no mapping are left as they are but are still passed
				// to saveDocuments below.
				if(newSpecificationId != null)
				{
					objectDocumentVO.setObjectTypeId(objectTypeId);
					// The pre-rewrite path is remembered per old id; when several documents share
					// an id, the last one wins, which is harmless because only the key set is used
					// later.
					documentFolders.put(specificationId, objectDocumentVO.getObjectDocumentPath());
					objectDocumentVO.setObjectId(newSpecificationId + "");
					String newPath = objectDocumentVO.getObjectDocumentPath();
					String moduleName = "Specifications";
					// The module folder is "SpecArtifacts" for the specification-artifact object
					// type and "Specifications" otherwise.
					if(objectTypeId.equals(AMMObjectTypes.REQM_SPECIFICATION_ID))
						moduleName = "Specifications";
					else if(objectTypeId.equals(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID))
						moduleName = "SpecArtifacts";
					String oldStaticPath = userDetails.getDocPath()+ApplicationUtil.AMM_FILE_SEPERATOR+"Requirements Manager"+ApplicationUtil.AMM_FILE_SEPERATOR+moduleName+ApplicationUtil.AMM_FILE_SEPERATOR+specificationId+ApplicationUtil.AMM_FILE_SEPERATOR;
					String newStaticPath = userDetails.getDocPath()+ApplicationUtil.AMM_FILE_SEPERATOR+"Requirements Manager"+ApplicationUtil.AMM_FILE_SEPERATOR+moduleName+ApplicationUtil.AMM_FILE_SEPERATOR+newSpecificationId+ApplicationUtil.AMM_FILE_SEPERATOR;
					
					// Rewrites the id segment: with old id 255 and new id 301, ".../Requirements
					// Manager/Specifications/255/" becomes ".../Requirements
					// Manager/Specifications/301/". Paths that do not contain the old prefix are
					// left unchanged.
					newPath = newPath.replace(oldStaticPath, newStaticPath);
					objectDocumentVO.setObjectDocumentPath(newPath);
					objectDocumentVO.setCreatedBy(userDetails.getUserId());
				}
			}
			// Folders are copied only after the records save successfully, so a failed save copies
			// nothing.
			requestStatus = documentService.saveDocuments(objectDocumentVOList);
			
			if(requestStatus.isRequestSuccess())
			{
				DirectoryCopier dirCopier= new DirectoryCopier();
				Integer newSpecificationId ;
				String sourceDirectory;
				String destinationDirectory;
				// One folder copy per old id, always under the "Specifications" module folder,
				// whatever module name was used for the path rewrite.
				for (String oldSpecificationId: documentFolders.keySet())
				{
					newSpecificationId = documentPaths.get(Integer.parseInt(oldSpecificationId));

					sourceDirectory = userDetails.getDocPath()+ ApplicationUtil.AMM_FILE_SEPERATOR+"Requirements Manager"+ ApplicationUtil.AMM_FILE_SEPERATOR+"Specifications"+ ApplicationUtil.AMM_FILE_SEPERATOR+oldSpecificationId+ ApplicationUtil.AMM_FILE_SEPERATOR;
					destinationDirectory =  userDetails.getDocPath() + ApplicationUtil.AMM_FILE_SEPERATOR+"Requirements Manager"+ ApplicationUtil.AMM_FILE_SEPERATOR+"Specifications"+ ApplicationUtil.AMM_FILE_SEPERATOR+newSpecificationId+ ApplicationUtil.AMM_FILE_SEPERATOR;
					dirCopier.copyDirectory(sourceDirectory, destinationDirectory);
				}
			}
		}
		return requestStatus;
	}
	
	/**
	 * Creates a new version of an existing specification.
	 * This method handles the logic for versioning, including copying artifacts and updating history.
	 * @param formData JSON string containing the new specification data.
	 * @return A RequestStatus object with the result.
	 */
	public final RequestStatus versionExistingSpecification(String formData)
	{
		RequestStatus requestStatus = new RequestStatus();
		
		RqmSpecificationDao rqmSpecificationDao = new RqmSpecificationDao();
		List<String> userEmailAddressList = null;
		int newSpecificationId =-1;
		try
		{			
			// Every key read below must exist, or JSONObject.get throws and the catch returns the
			// status as it stands at that point.
			JSONObject jsonObject = new JSONObject(formData);
			
			// The key is spelled cpSourecSpecId, as given. It names the version to copy, while
			// cpSpecId names the row to mark Passive; the two ids may differ.
			String sourceSpecId = jsonObject.get("cpSourecSpecId")+"";
			RQMSpecificationForm rqmSpecificationForm = rqmSpecificationDao.getSpecification(Integer.parseInt(sourceSpecId));
			HashMap<String, String> specificationTemplateTypes = RequirementsSpecificationManager.getSpecificationTemplateNames();
			rqmSpecificationForm.setSpecificationTemplateName(specificationTemplateTypes.get(rqmSpecificationForm.getSpecificationTemplateId()));
			// A passive source cannot be versioned, and nothing is changed.
			if("Passive".equals(rqmSpecificationForm.getStatus())){
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Specification Versioning failed");
				requestStatus.setStatusDescription("Passive Specifications Cannot be Versioned");
				return requestStatus;
			}
			// Version, label, change description and mail comments come from the JSON as strings;
			// a JSON null becomes the text "null".
			rqmSpecificationForm.setSpecificationVersion(jsonObject.get("cpSpecVersion")+"");
			rqmSpecificationForm.setVersionLabel(jsonObject.get("cpVersionLabel")+"");
			rqmSpecificationForm.setChangedDescription(jsonObject.get("cpChangeDesc")+"");
			rqmSpecificationForm.setMailComments(jsonObject.get("cpEmailComments")+"");
			rqmSpecificationForm.setProjectId(Integer.parseInt(jsonObject.get("cpProjectId")+""));
			rqmSpecificationForm.setSubjectId(Integer.parseInt(jsonObject.get("cpSubjectId")+""));
			
			String specId = jsonObject.get("cpSpecId")+"";
			rqmSpecificationDao = new RqmSpecificationDao();
			RQMSpecificationForm oldRqmSpecificationForm = rqmSpecificationDao.getSpecification(Integer.parseInt(specId));
			Specification oldSpecification = new Specification();
			// BeanUtils.copyProperties copies the stored form into a Specification so
			// updateSpecificationRecord can write it.
			BeanUtils.copyProperties(oldSpecification, oldRqmSpecificationForm);
			oldSpecification.setChangedDescription(jsonObject.get("cpChangeDesc")+"");
			oldSpecification.setMailComments(jsonObject.get("cpEmailComments")+"");
			oldSpecification.setSpecificationTemplateName(specificationTemplateTypes.get(oldSpecification.getSpecificationTemplateId()));
			oldSpecification.setStatus("Passive");
			// The old row is retired first and the new one created only if that succeeds; if
			// creation then fails, the old row stays Passive.
			requestStatus = updateSpecificationRecord(oldSpecification);
			if(requestStatus.isRequestSuccess())
			{
				requestStatus = createSpecification(rqmSpecificationForm);
				if(requestStatus.isRequestSuccess())
				{
					HashMap<Integer, Integer> documentPaths = new HashMap<Integer, Integer>();
					List<String> oldSpecificationIds = new ArrayList<String>();
					oldSpecificationIds.add(sourceSpecId);
					newSpecificationId = (Integer) requestStatus.getUserObject();
					documentPaths.put(Integer.parseInt(sourceSpecId), newSpecificationId);
					// Documents and artifacts are copied from the source id to the new id; mail is
					// sent only if the artifact copy succeeds.
					this.updateDocumentPaths(oldSpecificationIds, AMMObjectTypes.REQM_SPECIFICATION_ID, documentPaths);
					
					SpecificationArtifactManager specificationArtifactManager = new SpecificationArtifactManager(this.userDetails);
					requestStatus = specificationArtifactManager.copySpecificationArtifacts(sourceSpecId+"", newSpecificationId+"");
					
					if(requestStatus.isRequestSuccess())
					{
						userEmailAddressList = new ArrayList<String>();
						EmailTemplates emailTemplates = new EmailTemplates(userDetails);
						HashMap emailFormList = emailTemplates.findEmailFormsByTrigger(AMMObjectTypes.REQM_SPECIFICATION_ID, "version", "Y");
						
						if(!emailFormList.isEmpty())
						{
							// createSpecification has put the new id in the form, so the mail
							// describes the new version.
							rqmSpecificationForm.setAuditHistory(HistoryDao.getAuditHistoryDetails(rqmSpecificationForm.getSpecificationId(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID)));
							ProjectUserLookup projectLookupObj = new ProjectUserLookup();
							List<AdsScopeObjectVo> temProjectUserList = projectLookupObj.lookupUsers(rqmSpecificationForm.getProjectId()+"", AMMObjectTypes.REQM_PROJECT_ID);
			
							if (temProjectUserList != null)
							{
								for (AdsScopeObjectVo adsScopeObjectVo : temProjectUserList) 
								{
									userEmailAddressList.add(adsScopeObjectVo.getUserEmailAddress());
								}
							}
							if(userEmailAddressList.size() > 0)
							{
								HashMap<String, String> emailProperties = new HashMap<String, String>();
								emailProperties.put("PROJECTNAME",rqmSpecificationForm.getProjectName());
								emailProperties.put("SUBJECTNAME",rqmSpecificationForm.getSubjectName());
								emailProperties.put("SPECIFICATIONNAME",rqmSpecificationForm.getSpecificationName());
								emailProperties.put("SPECIFICATIONID",rqmSpecificationForm.getSpecificationId()+"");
								emailProperties.put("VERSION",rqmSpecificationForm.getSpecificationVersion()+"");
								emailProperties.put("SPECIFICATIONOWNER",rqmSpecificationForm.getOwner());
								emailProperties.put("SPECIFICATIONSTATUS",rqmSpecificationForm.getStatus());
								emailProperties.put("CREATEDBY",rqmSpecificationForm.getAuditHistory().getCreatedBy());
								emailProperties.put("CREATEDDATE",rqmSpecificationForm.getAuditHistory().getCreatedDate().toString());
								emailProperties.put("MODIFIEDBY",rqmSpecificationForm.getAuditHistory().getLastModifiedBy());
								emailProperties.put("MODIFIEDDATE",rqmSpecificationForm.getAuditHistory().getLastModifiedDate().toString());
								emailProperties.put("COMMENTS",rqmSpecificationForm.getMailComments() == null ? "" : rqmSpecificationForm.getMailComments());
								String moduleUrl = AMMObjectTypes.REQM_SPECIFICATION_ID;
								emailTemplates.sendTemplateEmailsAsync(userEmailAddressList, emailProperties, "specification", "version", emailFormList);
							}
						}					
					}
				}
			}
		}
		catch(Exception e){
			logger.error("Exception occured in method : versionForExistedSpec ", e);
		}
		return requestStatus;
	}
	
	/**
	 * Retrieves the versions of a specification for a given name and project.
	 * @param projectId The project ID.
	 * @param subjectId The subject ID.
	 * @param specName The specification name.
	 * @param status The fourth lookup value.
	 * @return List of specification forms.
	 */
	public static List<RQMSpecificationForm> findSpecificationVersions(String projectId,String subjectId,String specName,String status) 
	{
		RqmSpecificationDao rqmSpecificationDao = new RqmSpecificationDao();
		// Non-numeric ids throw NumberFormatException here; the fourth argument reaches the DAO in
		// its status position.
		return rqmSpecificationDao.getArchivedSpecificationsByStatus(Integer.parseInt(projectId), Integer.parseInt(subjectId), specName, status);
	}
	
	/**
	 * Processes a list of node IDs for bulk deletion, resolving their hierarchy and names.
	 * @param selNodes A comma-separated string of node IDs to be deleted.
	 * @return A list of SpecificationsCopyVo objects containing details for the deletion UI.
	 */
	public final List<SpecificationsCopyVo> buildDeleteList(String selNodes)
	{
		List<SpecificationsCopyVo> specificationsCopyVoList = new ArrayList<SpecificationsCopyVo>();
		try
		{
			RqmSpecificationDao rqmSpecificationDao = new RqmSpecificationDao();
			// Each selection uses the source layout: project in the second token, subject in the
			// third, specification id in the fourth.
			String[] selNodesArray = selNodes.split(",");
			// Hierarchy cache keyed as in buildMoveList, so selections under the same parent share
			// one lookup.
			HashMap<String,String> hirRepository = new HashMap<String,String>();
			String projectHirchyValue = "";
			for(String selObj : selNodesArray)
			{
				SpecificationsCopyVo specificationsCopyVo = new SpecificationsCopyVo();
				String projId = "-1";
				String subjId = "-1";
				String[] projectSubjectArrayObj = selObj.split(":");
				projId = projectSubjectArrayObj[1];
				subjId = projectSubjectArrayObj[2];
				String[] projectSubjectArray = selObj.split(":");

				String srcSpecId = projectSubjectArray[3];
				if(!"-1".equalsIgnoreCase(subjId))
				{
					if(!hirRepository.containsKey(projId+":"+subjId))
					{
						projectHirchyValue = rqmSpecificationDao.getSpecificationHierarchy(srcSpecId);
						hirRepository.put(projId+":"+subjId, projectHirchyValue);
					}else{
						projectHirchyValue = hirRepository.get(projId+":"+subjId);
					}
				}
				else
				{
					if(!hirRepository.containsKey(projId))
					{
						projectHirchyValue = rqmSpecificationDao.getSpecificationHierarchy(srcSpecId);
						hirRepository.put(projId, projectHirchyValue);
					}else{
						projectHirchyValue = hirRepository.get(projId);
					}
				}
				
				// Unlike buildMoveList, a blank name is not rejected and is kept in the result.
				String srcSpecName = resolveSpecificationName(srcSpecId,projId);
				specificationsCopyVo.setSpecificationName(srcSpecName);
				specificationsCopyVo.setProjectHirchy(projectHirchyValue);
				specificationsCopyVo.setNewSpecificationRB("false");
				specificationsCopyVo.setNewVersionRB("false");
				specificationsCopyVo.setNewVersionRB("false");
				specificationsCopyVo.setSrcNodeId(selObj);
				specificationsCopyVoList.add(specificationsCopyVo);
			}
			return specificationsCopyVoList;
		}
		catch(Exception e){
			logger.error("Exception occured in method : getDeleteSpecsList with selNodes: "+ApplicationUtil.replaceCLRFString(selNodes), e);
			return null;
		}
	}
	/**
	 * Parses a JSON array of delete requests and deletes the specifications it names.
	 * @param reqJsonData JSON string of the specifications to delete.
	 * @param targetNodeId The target node ID (not used).
	 * @return A list of SpecificationsCopyVo with the results, or null on failure.
	 */
	 public final List<SpecificationsCopyVo> parseDeleteRequest(String reqJsonData, String targetNodeId)
	 {
		 List<SpecificationsCopyVo> specificationsCopyVoList = new ArrayList<SpecificationsCopyVo>();
			try
			{
				// Each element must carry the six keys read below; specVersion is later used to
				// find the version to reactivate.
				JSONArray jsonArray = new JSONArray(reqJsonData);
				for (int i = 0; i < jsonArray.length(); i++) 
				{
					SpecificationsCopyVo specificationsCopyVo = new SpecificationsCopyVo();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					specificationsCopyVo.setSrcNodeId(String.valueOf(jsonObject.get("moveSpecJSONId")));
					specificationsCopyVo.setSpecificationName(String.valueOf(jsonObject.get("moveSpecJSONSpecName")));
					specificationsCopyVo.setOperationType(String.valueOf(jsonObject.get("moveSpecJSONRBType")));
					specificationsCopyVo.setOperationFormData(String.valueOf(jsonObject.get("moveSpecJSONFormData")));
					specificationsCopyVo.setProjectHirchy(String.valueOf(jsonObject.get("moveSpecJSONProjectsHirchy")));
					specificationsCopyVo.setSpecVersion(String.valueOf(jsonObject.get("specVersion")));
					specificationsCopyVoList.add(specificationsCopyVo);
				}
				// The parsed list is replaced by the per-entry results of the deletions.
				specificationsCopyVoList = doSpecsDeleting(specificationsCopyVoList);
			}catch(Exception e){
				logger.error("Exception occured in method : doSpecsDeletingHelper",e);
				specificationsCopyVoList = null;
			}
			return specificationsCopyVoList;
	 }
	/**
	 * Executes the deletion of specifications from a list.
	 * @param specificationsCopyVoList List of specifications to delete.
	 * @return A list of SpecificationsCopyVo with operation results, or null on failure.
	 */
	private List<SpecificationsCopyVo> doSpecsDeleting(List<SpecificationsCopyVo> specificationsCopyVoList)
	{
		List<SpecificationsCopyVo> deleteCopyVos = new ArrayList<SpecificationsCopyVo>();
		RequestStatus deleteStatus = null;
		try
		{
			for (SpecificationsCopyVo specCopyVo : specificationsCopyVoList) 
			{	
				SpecificationsCopyVo deleteCopyVo = new SpecificationsCopyVo();
				String projSubSpecs = specCopyVo.getSrcNodeId();
				String[] selSpecsArray = projSubSpecs.split(":");
				String operationType = specCopyVo.getOperationType();
				String srcSpecName = specCopyVo.getSpecificationName();
				
				// Source layout: project, subject and specification id follow the leading type
				// token.
				SmartTokenizer smartToken = new SmartTokenizer(projSubSpecs, ":");
				smartToken.nextToken();
				String projId = smartToken.nextToken();
				String subjId = smartToken.nextToken();
				String specId = smartToken.nextToken();
				
				// Rebuilds the request in the shape deleteSpecificationsByRequest reads: rbType,
				// version, specId, projectId, subjectId and specName.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("rbType", specCopyVo.getOperationType());
				jsonObject.put("version", specCopyVo.getSpecVersion());
				jsonObject.put("specId", specId);
				jsonObject.put("projectId", projId);
				jsonObject.put("subjectId", subjId);
				jsonObject.put("specName", specCopyVo.getSpecificationName());
			
				deleteStatus = this.deleteSpecificationsByRequest(jsonObject);

				// A null status counts as a failed deletion.
				if(deleteStatus != null && deleteStatus.isRequestSuccess())
				{
					deleteCopyVo.setResultStatus("true");
					deleteCopyVo.setResultMessage("Specification "+"&lt;b&gt;"+srcSpecName+"&lt;/b&gt;"+" is successfully deleted.");
				}
				else
				{
					deleteCopyVo.setResultStatus("false");
					deleteCopyVo.setResultMessage("Specification "+"&lt;b&gt;"+srcSpecName+"&lt;/b&gt;"+" cannot be deleted.");
				}
				
				deleteCopyVo.setSrcNodeId(projSubSpecs);
				deleteCopyVo.setProjectHirchy(specCopyVo.getProjectHirchy());
				deleteCopyVo.setSpecificationName(srcSpecName);
				deleteCopyVo.setOperationType(operationType);
				deleteCopyVos.add(deleteCopyVo);
			}
		}
		catch(Exception e){
			logger.error("Exception occured in method : doSpecsDeleting ", e);
			// An exception discards the results collected so far and returns null.
			deleteCopyVos = null;
		}
		return deleteCopyVos;
	}
	/**
	 * Deletes the current version or all versions of a specification, as the request's "rbType" says.
	 * When the current version is deleted, the previous version becomes active again.
	 * @param jsonObject The delete request.
	 * @return A RequestStatus with the result.
	 */
	public final RequestStatus deleteSpecificationsByRequest(JSONObject jsonObject)
	{
		RequestStatus deleteStatus = new RequestStatus();
		RQMSpecificationForm rqmSpecificationForm = null;
		try
		{
			// "Current Version" deletes one row and reactivates its predecessor, and "All
			// Versions" deletes every version with the name; any other value leaves the fresh
			// status untouched.
			if("Current Version".equalsIgnoreCase(String.valueOf(jsonObject.get("rbType"))))
			{
				// The version list is read before the delete so the predecessor can still be found
				// afterwards.
				List<RQMSpecificationForm> rqmSpecificationForms = findSpecificationVersions(String.valueOf(jsonObject.get("projectId")),String.valueOf(jsonObject.get("subjectId")), String.valueOf(jsonObject.get("specName")), String.valueOf(jsonObject.get("specId")));
				deleteStatus = this.deleteSpecification(Integer.parseInt(String.valueOf(jsonObject.get("specId"))));
				double srcSpecVersion = Double.parseDouble(String.valueOf(jsonObject.get("version")));
				// The predecessor is the version minus 0.01, rounded: for "1.02", 1.0099999 rounds
				// to 1.01. Versions are compared as doubles, so "1.01" and "1.010" both match.
				double newVersion = srcSpecVersion-0.01;
				double roundOff = Math.round(newVersion * Math.pow(100, 2)) / Math.pow(100, 2);
				HashMap<String, String> specificationTemplateTypes = RequirementsSpecificationManager.getSpecificationTemplateNames();
				if(deleteStatus != null && deleteStatus.isRequestSuccess() && rqmSpecificationForms != null){
					for (RQMSpecificationForm rqmForm : rqmSpecificationForms) {
						
						// If several rows share that version, the last one in the list wins.
						if(roundOff == Double.parseDouble(rqmForm.getSpecificationVersion())){
							rqmSpecificationForm = rqmForm;
						}
					}
					// When no predecessor exists, as when "1.00" is deleted, nothing is
					// reactivated.
					if(rqmSpecificationForm != null){
						// A fresh Specification is built from the predecessor's values with status
						// Active.
						Specification specForm = new Specification();
						specForm.setSpecificationTemplateName(specificationTemplateTypes.get(rqmSpecificationForm.getSpecificationTemplateId()));
						specForm.setChangedDescription(rqmSpecificationForm.getChangedDescription());
						specForm.setSpecificationId(rqmSpecificationForm.getSpecificationId());
						specForm.setStatus("Active");
						specForm.setVersionLabel(rqmSpecificationForm.getVersionLabel());
						specForm.setOwner(rqmSpecificationForm.getOwner());
						specForm.setProgressStatus(rqmSpecificationForm.getProgressStatus());
						specForm.setSpecificationName(rqmSpecificationForm.getSpecificationName());
						specForm.setSpecificationTemplateId(rqmSpecificationForm.getSpecificationTemplateId());
						// The reactivation status is ignored; the caller sees the result of the
						// delete.
						this.updateSpecificationRecord(specForm);
					}
				}					
			}else if("All Versions".equalsIgnoreCase(String.valueOf(jsonObject.get("rbType")))){
				
				String checkStatus = "All";
				// Every version with the name in this project and subject is selected by passing
				// "All".
				List<String> selSpecIds = findMatchingSpecificationNames(String.valueOf(jsonObject.get("projectId")), String.valueOf(jsonObject.get("specName")), checkStatus, String.valueOf(jsonObject.get("subjectId")));
				deleteStatus = this.deleteSpecifications(selSpecIds);			
			}
		}
		catch(Exception e){
			logger.error("Exception occured in method : doSpecsDeleting ", e);
		}
		return deleteStatus;
	}

	/**
	 * Builds an HTML report comparing the two specifications named in the request.
	 * @param jsonObject The request with both specification and template IDs.
	 * @return The HTML report, or an empty string on failure.
	 */
	public final String compareSpecifications(JSONObject jsonObject)
	{
		String comparisonResult = "";
		try
		{
			// All four keys must exist; a missing one throws JSONException, which the catch logs,
			// and the method returns "".
			String specificationId1 = String.valueOf(jsonObject.get("specificationId1"));
			String templateId1 = String.valueOf(jsonObject.get("templateId1"));
			String specificationId2 = String.valueOf(jsonObject.get("specificationId2"));
			String templateId2 = String.valueOf(jsonObject.get("templateId2"));
			
			ArtifactService artifactService = new ArtifactService(this.userDetails);			
			SpecificationTemplate template1 = artifactService.getSpecificationTemplate(specificationId1, templateId1);
			SpecificationTemplate template2 = artifactService.getSpecificationTemplate(specificationId2, templateId2);
			
			// The report also reloads both specification records by id for the header rows.
			comparisonResult = buildComparisonReport(template1, specificationId1, template2, specificationId2);
		}
		catch(Exception e){
			logger.error("Exception occured in method : compareSpecifications ", e);
		}
		return comparisonResult;
	}
	
	/**
	 * Builds the HTML content for a side-by-side comparison of two specifications.
	 * @param template1 The first specification template.
	 * @param specificationId1 The ID of the first specification.
	 * @param template2 The second specification template.
	 * @param specificationId2 The ID of the second specification.
	 * @return An HTML string representing the comparison report.
	 */
	private String buildComparisonReport(SpecificationTemplate template1, String specificationId1, SpecificationTemplate template2, String specificationId2)
	{
		StringBuilder specificationCompareBuffer = new StringBuilder();
		ArtifactService artifactService = new ArtifactService(userDetails);		
		RequirementsSpecificationManager specificationManager = new RequirementsSpecificationManager(this.userDetails);
		// getSpecification is static and is called through a second manager instance for the same
		// user.
		RQMSpecificationForm rqmSpecificationForm1 = specificationManager.getSpecification(Integer.parseInt(specificationId1));
		RQMSpecificationForm rqmSpecificationForm2 = specificationManager.getSpecification(Integer.parseInt(specificationId2));
		
		specificationCompareBuffer.append("<div id=\"tab1\" style=\"width:75%;border: 1px;border-top-width: 1px;border-right-width: 1px;border-bottom-width: 1px;border-left-width: 1px;border-top-style: solid;border-right-style: solid;border-bottom-style: solid;border-left-style: solid;\" >");
		specificationCompareBuffer.append("<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"fontClassLabel\">\n ");
		
		CommonDao cmmDao = new CommonDao();
		// Only the first ten characters of the formatted timestamp are shown in the header.
		String date = cmmDao.formatTimestamp(cmmDao.getDateTime());
		
		specificationCompareBuffer.append("<tr>\n");
		specificationCompareBuffer.append("<td bgcolor=\"#C6C7CA\" height=\"30\"> </td>\n<td"+ " " +" bgcolor=\"#C6C7CA\" height=\"30\" style=\"color:black;font-weight:bold;padding-left: 15em;\"class=\"fontClassHeader\"><b>Specification"+ "   " +"Comparision"+ "   " +"Report </b>  ");	
		specificationCompareBuffer.append("&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;"+"<span style=\"font-size:12px\"> Date: "+date.subSequence(0,10)+"</span>"+"</td>\n");
		specificationCompareBuffer.append("</tr>\n");
		
		specificationCompareBuffer.append("<tr>\n");
		specificationCompareBuffer.append("<td  class=\"fontClassHeader\"><b>&nbsp;&nbsp;Specification: </b>"+ "  "+"</td>\n");				
		specificationCompareBuffer.append("<td>\n");
		specificationCompareBuffer.append("<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
		specificationCompareBuffer.append("<tr>\n");
		specificationCompareBuffer.append("<th colspan='2'>\n");
		specificationCompareBuffer.append("</th>\n");
		specificationCompareBuffer.append("</tr>\n");
		specificationCompareBuffer.append("<tr>\n");		
		// Every header row follows the same rule: a case-insensitive match keeps both values in
		// black, and a difference paints both red. A null value throws NullPointerException here,
		// and compareSpecifications then returns "".
		if(rqmSpecificationForm1.getSpecificationName().equalsIgnoreCase(rqmSpecificationForm2.getSpecificationName()))
		{ 
			// Specification values are escaped with escapeHtml4, while the fixed labels and styles
			// are written as they are.
			specificationCompareBuffer.append("<td width='50%'  style=\"color:black;font-weight:bold;padding-left: 1em;overflow: hidden; max-width: 400px; word-wrap: break-word;\"class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm1.getSpecificationName())+"</td>\n");
			specificationCompareBuffer.append("<td width='50%'  style=\"color:black;font-weight:bold;overflow: hidden; max-width: 400px; word-wrap: break-word;\" class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm2.getSpecificationName())+"</td>\n");
		}
		else
		{
			specificationCompareBuffer.append("<td width='50%' style=\"color:Red;font-weight:bold;padding-left: 1em;overflow: hidden; max-width: 400px; word-wrap: break-word;\" class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm1.getSpecificationName())+"</td>\n");
			specificationCompareBuffer.append("<td width='50%' style=\"color:Red;font-weight:bold;overflow: hidden; max-width: 400px; word-wrap: break-word;\"  class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm2.getSpecificationName())+"</td>\n");
		}
		specificationCompareBuffer.append("</tr>\n");
		specificationCompareBuffer.append("</table>\n");
		specificationCompareBuffer.append("</td>\n");
		specificationCompareBuffer.append("</tr>\n");
		
		specificationCompareBuffer.append("<tr>\n");
		specificationCompareBuffer.append("<td  class=\"fontClassLabel\"><b>&nbsp;&nbsp;Project:</b>"+ " "+"</td>\n");				
		specificationCompareBuffer.append("<td>\n");
		specificationCompareBuffer.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
		specificationCompareBuffer.append("<tr>\n");
		specificationCompareBuffer.append("<th colspan='2' >\n");
		specificationCompareBuffer.append("</th>\n");
		specificationCompareBuffer.append("</tr>\n");
		specificationCompareBuffer.append("<tr>\n");		
		if(rqmSpecificationForm1.getProjectName().equalsIgnoreCase(rqmSpecificationForm2.getProjectName()))
		{ 
			specificationCompareBuffer.append("<td width='50%' style=\"padding-left: 1em;overflow: hidden; max-width: 400px; word-wrap: break-word;\" class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm1.getProjectName())+"</td>\n");
			specificationCompareBuffer.append("<td width='50%' style=\"overflow: hidden; max-width: 400px; word-wrap: break-word;\" class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm2.getProjectName())+"</td>\n");
		}
		else
		{										
			specificationCompareBuffer.append("<td width='50%' style=\"color:Red;padding-left: 1em;overflow: hidden; max-width: 400px; word-wrap: break-word; \" class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm1.getProjectName())+"</td>\n");
			specificationCompareBuffer.append("<td width='50%' style=\"color:Red;overflow: hidden; max-width: 400px; word-wrap: break-word; \"  class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm2.getProjectName())+"</td>\n");
		}
		specificationCompareBuffer.append("</tr>\n");
		specificationCompareBuffer.append("  </table>\n");
		specificationCompareBuffer.append("</td>\n");
		specificationCompareBuffer.append("</tr>\n");
		
		specificationCompareBuffer.append("<tr>\n");
		specificationCompareBuffer.append("<td class=\"fontClassLabel\"><b>&nbsp;&nbsp;Owner:</b>"+ " "+"</td>\n");
		specificationCompareBuffer.append("<td>\n");
		specificationCompareBuffer.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
		specificationCompareBuffer.append("<tr>\n");
		specificationCompareBuffer.append("<th colspan='2' >\n");
		specificationCompareBuffer.append("</th>\n");
		specificationCompareBuffer.append("</tr>\n");
		specificationCompareBuffer.append("<tr>\n");
		if(rqmSpecificationForm1.getOwner().equalsIgnoreCase(rqmSpecificationForm2.getOwner()))
		{ 
			specificationCompareBuffer.append("<td width='50%' style=\"padding-left: 1em;overflow: hidden; max-width: 400px; word-wrap: break-word;\" class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm1.getOwner())+"</td>\n");
			specificationCompareBuffer.append("<td width='50%' style=\"overflow: hidden; max-width: 400px; word-wrap: break-word;\" class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm2.getOwner())+"</td>\n");
		}
		else
		{
			specificationCompareBuffer.append("<td width='50%' style=\"color:Red;padding-left: 1em;overflow: hidden; max-width: 400px; word-wrap: break-word;\" class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm1.getOwner())+"</td>\n");
			specificationCompareBuffer.append("<td width='50%' style=\"color:Red;overflow: hidden; max-width: 400px; word-wrap: break-word;\" class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm2.getOwner())+"</td>\n");
		}
		specificationCompareBuffer.append("</tr>\n");
		specificationCompareBuffer.append("</table>\n");
		specificationCompareBuffer.append("</td>\n");
		specificationCompareBuffer.append("</tr>\n");
		
		specificationCompareBuffer.append("<tr>\n");
		specificationCompareBuffer.append("<td class=\"fontClassLabel\"><b>&nbsp;&nbsp;Status:</b>"+ " "+"</td>\n");
		specificationCompareBuffer.append("<td>\n");
		specificationCompareBuffer.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
		specificationCompareBuffer.append("<tr>\n");
		specificationCompareBuffer.append("<th colspan='2'>\n");
		specificationCompareBuffer.append("</th>\n");
		specificationCompareBuffer.append("</tr>\n");
		specificationCompareBuffer.append("<tr>\n");
		if(rqmSpecificationForm1.getProgressStatus().equalsIgnoreCase(rqmSpecificationForm2.getProgressStatus()))
		{
			specificationCompareBuffer.append("<td width='50%' style=\"padding-left: 1em;\" class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm1.getProgressStatus())+"</td>\n");
			specificationCompareBuffer.append("<td width='50%' class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm2.getProgressStatus())+"</td>\n");
		}
		else
		{
			specificationCompareBuffer.append("<td width='50%' style=\"color:Red;padding-left: 1em;\" class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm1.getProgressStatus())+"</td>\n");
			specificationCompareBuffer.append("<td width='50%' style=\"color:Red;\" class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm2.getProgressStatus())+"</td>\n");
		}
		specificationCompareBuffer.append("</tr>\n");
		specificationCompareBuffer.append("  </table>\n");
		specificationCompareBuffer.append("</td>\n");
		specificationCompareBuffer.append("</tr>\n");
		
		specificationCompareBuffer.append("<tr>\n");
		specificationCompareBuffer.append("<td class=\"fontClassLabel\"><b>&nbsp;&nbsp;Template:</b>"+ " "+"</td>\n");
		specificationCompareBuffer.append("<td>\n");
		specificationCompareBuffer.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
		specificationCompareBuffer.append("<tr>\n");
		specificationCompareBuffer.append("<th colspan='2'>\n");
		specificationCompareBuffer.append("</th>\n");
		specificationCompareBuffer.append("</tr>\n");
		specificationCompareBuffer.append("<tr>\n");
		if(rqmSpecificationForm1.getSpecificationTemplateName().equalsIgnoreCase(rqmSpecificationForm2.getSpecificationTemplateName()))
		{ 
			specificationCompareBuffer.append("<td width='50%' style=\"padding-left: 1em;\" class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm1.getSpecificationTemplateName())+"</td>\n");
			specificationCompareBuffer.append("<td width='50%' class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm2.getSpecificationTemplateName())+"</td>\n");
		}
		else
		{ 			
			specificationCompareBuffer.append("<td width='50%' style=\"color:Red;padding-left: 1em;\" class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm1.getSpecificationTemplateName())+"</td>\n");
			specificationCompareBuffer.append("<td width='50%' style=\"color:Red;\" class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm2.getSpecificationTemplateName())+"</td>\n");
		}
		specificationCompareBuffer.append("</tr>\n");
		specificationCompareBuffer.append("  </table>\n");
		specificationCompareBuffer.append("</td>\n");
		specificationCompareBuffer.append("</tr>\n");
		
		specificationCompareBuffer.append("<tr>\n");
		specificationCompareBuffer.append("<td class=\"fontClassLabel\"><b>&nbsp;&nbsp;Version:</b>"+ " "+"</td>\n");
		specificationCompareBuffer.append("<td>\n");
		specificationCompareBuffer.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
		specificationCompareBuffer.append("<tr>\n");
		specificationCompareBuffer.append("<th colspan='2'>\n");
		specificationCompareBuffer.append("</th>\n");
		specificationCompareBuffer.append("</tr>\n");
		specificationCompareBuffer.append("<tr>\n");
		if(rqmSpecificationForm1.getSpecificationVersion().equalsIgnoreCase(rqmSpecificationForm2.getSpecificationVersion()))
		{ 
			specificationCompareBuffer.append("<td width='50%' style=\"padding-left: 1em;\" class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm1.getSpecificationVersion())+"</td>\n");
			specificationCompareBuffer.append("<td width='50%' class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm2.getSpecificationVersion())+"</td>\n");
		}
		else
		{ 			
			specificationCompareBuffer.append("<td width='50%' style=\"color:Red;padding-left: 1em;\" class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm1.getSpecificationVersion())+"</td>\n");
			specificationCompareBuffer.append("<td width='50%' style=\"color:Red;\" class=\"fontClassLabel\">"+StringEscapeUtils.escapeHtml4(rqmSpecificationForm2.getSpecificationVersion())+"</td>\n");
		}
		specificationCompareBuffer.append("</tr>\n");
		specificationCompareBuffer.append("  </table>\n");
		specificationCompareBuffer.append("</td>\n");
		specificationCompareBuffer.append("</tr>\n");
		
		specificationCompareBuffer.append("\t<tr>\n\t\t<td ><b>&nbsp;</b></td>\n");
		specificationCompareBuffer.append("\t</tr>\n");				
		specificationCompareBuffer.append("  </table>\n");
		
		specificationCompareBuffer.append("  </div>\n");
		
		specificationCompareBuffer.append("  <div style=\"width:75%;border: 1px;border-right-width: 1px;border-bottom-width: 1px;border-left-width: 1px;border-right-style: solid;border-bottom-style: solid;border-left-style: solid;\">");
		specificationCompareBuffer.append("<table  width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
		
		// Artifact rows are added only when both templates exist and both artifact lists are
		// non-empty; otherwise the second table stays empty.
		if(template1 != null && template2 != null)
		{
			List<ArtifactTemplate> artifacts1 = template1.getArtifacts();
			List<ArtifactTemplate> artifacts2 = template2.getArtifacts();
			try {
				if(artifacts1 != null && artifacts1.size() >0 && artifacts2 != null && artifacts2.size() >0){
				specificationCompareBuffer.append(artifactService.buildComparisonRows(artifacts1, artifacts2));
				}
			} catch (JSONException e) {
				logger.error("Exception occured in method : generateSpecificationCompare ", e);
			}
		}
		specificationCompareBuffer.append("  </table>\n");
		specificationCompareBuffer.append(" </div>\n");
		// The colour legend is positioned absolutely beside the report tables.
		specificationCompareBuffer.append("<fieldset id=\"fieldset3\" style=\"position:absolute;top:30%;left:77%;width:200px\">");
		specificationCompareBuffer.append("<legend>Color Representation</legend>");
		specificationCompareBuffer.append("<form>");
		specificationCompareBuffer.append("<table style=\"font-size:12px;\">");
		specificationCompareBuffer.append("<colgroup><col width=\"20\"><col width=\"150\"></colgroup>");
		specificationCompareBuffer.append("<tr> <td bgcolor=\"Red\"></td> <td>- Changed Presentation </td> </tr>");      
		specificationCompareBuffer.append("<tr> <td bgcolor=\"black\"></td> <td>- Unchanged Presentation</td> </tr>"); 
		specificationCompareBuffer.append("</table>\n");
		specificationCompareBuffer.append("</form>");
		specificationCompareBuffer.append("</fieldset>");
		
		return specificationCompareBuffer.toString();
	}
	
	/**
	 * Recursively saves notes for all artifacts in a template.
	 * @param artifacts The list of artifact templates to process.
	 * @param specificationId The specification ID to associate notes with.
	 * @return A RequestStatus indicating success or failure.
	 */
	private RequestStatus saveArtifactNotes(List<ArtifactTemplate> artifacts, int specificationId)
	{
		RequestStatus requestStatus = new RequestStatus();
		
		if(artifacts != null)
		{
			CSVRecordVo csvRecordVo = null;
			// One shared table holds every note; records are told apart by object id, object type
			// and key.
			Table table = CommonDatabaseContext.getTable();
			for (ArtifactTemplate artifactTemplate : artifacts) 
			{
				csvRecordVo = new CSVRecordVo();	
				// The object id joins the specification and artifact ids, so specification 12 and
				// artifact 7 give "12_7".
				csvRecordVo.setObjectId(specificationId+"_"+artifactTemplate.getArtifactId());
				csvRecordVo.setObjectTypeId(AMMObjectTypes.REQM_SPECIFICATION_ID);
				csvRecordVo.setKey("SPECFICATION_ARTIFACT_NOTES");
				CSVRecordVo existingRecord = CsvRecordStore.getRecord(table, csvRecordVo);
				// Upsert: a null value on the looked-up record means no note yet, so one is
				// inserted; otherwise the note is replaced. getRecord must return a non-null
				// record for this check.
				if(existingRecord.getValue() == null)
				{
					csvRecordVo.setValue(artifactTemplate.getNotes());
					requestStatus.setRequestSuccess(CsvRecordStore.insertRecord(table, csvRecordVo));
				}
				else
				{
					csvRecordVo.setValue(artifactTemplate.getNotes());
					requestStatus.setRequestSuccess(CsvRecordStore.updateRecord(table, csvRecordVo));
				}				
				
				if(artifactTemplate.getSubArtifacts() != null && !artifactTemplate.getSubArtifacts().isEmpty())
					requestStatus = saveArtifactNotes(artifactTemplate.getSubArtifacts(), specificationId);
			}
		}
		return requestStatus;
	}
	
	/**
	 * Saves a note for a specific artifact in a specification.
	 * @param specificationId The ID of the specification.
	 * @param artifactId The ID of the artifact.
	 * @param notes The note content to save.
	 * @return A RequestStatus indicating success or failure.
	 */
	public static RequestStatus saveSpecificationNote(String specificationId, String artifactId, String notes)
	{
		RequestStatus requestStatus = new RequestStatus();
		Table table = CommonDatabaseContext.getTable();
		CSVRecordVo csvRecordVo = new CSVRecordVo();	
		// Same key scheme as saveArtifactNotes, so notes written at import time and notes edited
		// later share one record.
		csvRecordVo.setObjectId(specificationId+"_"+artifactId);
		csvRecordVo.setObjectTypeId(AMMObjectTypes.REQM_SPECIFICATION_ID);
		csvRecordVo.setKey("SPECFICATION_ARTIFACT_NOTES");
		CSVRecordVo existingRecord = CsvRecordStore.getRecord(table, csvRecordVo);
		// Inserts when no value is stored yet and updates otherwise, so repeated saves never
		// create a second record.
		if(existingRecord.getValue() == null)
		{
			csvRecordVo.setValue(notes);
			requestStatus.setRequestSuccess(CsvRecordStore.insertRecord(table, csvRecordVo));
		}
		else
		{
			csvRecordVo.setValue(notes);
			requestStatus.setRequestSuccess(CsvRecordStore.updateRecord(table, csvRecordVo));
		}
		return requestStatus;
	}

	/**
	 * Retrieves a note for a specific artifact in a specification.
	 * @param specificationId The ID of the specification.
	 * @param artifactId The ID of the artifact.
	 * @return The note content as a string.
	 */
	public static String getSpecificationNote(int specificationId, int artifactId)
	{
		String notes = "";
		Table table = CommonDatabaseContext.getTable();
		CSVRecordVo csvRecordVo = new CSVRecordVo();	
		csvRecordVo.setObjectId(specificationId+"_"+artifactId);
		csvRecordVo.setObjectTypeId(AMMObjectTypes.REQM_SPECIFICATION_ID);
		csvRecordVo.setKey("SPECFICATION_ARTIFACT_NOTES");
		// The looked-up record replaces the query object; when it has no value, the method returns
		// the empty string.
		csvRecordVo = CsvRecordStore.getRecord(table, csvRecordVo);
		if(csvRecordVo.getValue() != null)
		{
			notes = csvRecordVo.getValue();
		}
		return notes;
	}
}
