package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.keyvalue.KeyValueDao;
import com.ads.requirementsmanager.form.RQMProjectForm;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.schema.Table;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RqmProjectService.java
 *
 * 
 * RqmProjectService class contains the business logic layer for the RQM Project tables.In the business
 * logic layer, the inputs are sent to DAO layer for execution.
 *         
 * 
 */
public class RqmProjectService {

	/**
	 * logger
	 */
	private static final Logger logger = LogManager.getLogger(RqmProjectService.class);

	/**
	 * userDetails - UserDetails object of the current user
	 */
	private final UserDetails userDetails;

	/**
	 * Constructor with user details
	 * 
	 * @param userDetails
	 */
	public RqmProjectService(UserDetails userDetails){
		this.userDetails = userDetails;
	}

	/**
	 * createProject method will create RQM Project in table
	 * 
	 * @param projectData
	 * @return RequestStatus
	 * 
	 */
	public final RequestStatus createProject(RQMProjectForm projectData) {
		// Stays null if createRqmProject throws, and this method then returns null.
		RequestStatus requestStatus = null;
		RqmProjectDao rqmProjectDao = new RqmProjectDao();
		int rqmProjectId = 0;
		try {
			requestStatus = rqmProjectDao.createRqmProject(projectData);
			if(requestStatus.isRequestSuccess()){
				// The DAO returns the new project id in the user object on success; it is copied
				// into the form so the history entry and the form's toString carry the id.
				rqmProjectId = (int) requestStatus.getUserObject();
				projectData.setRqmProjectId(rqmProjectId);
				// History is written only after the row exists, so a failed insert leaves no
				// history event behind.
				HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeAdd,projectData.toString(), rqmProjectId,Integer.parseInt(AMMObjectTypes.REQM_PROJECT_ID),userDetails.getUserId());	
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),
						"com.ads.rqm.stb.alert.prjtcreated"));
			}else{
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),
						"com.ads.rqm.stb.alert.prjtcreatefailed"));		
			}
		} catch(Exception exception) {
			logger.error(exception.getMessage());
		} 
		// Returns null when the DAO call throws, because the status is only assigned from its
		// result; callers must allow for a null status as well as a failed one.
		return requestStatus;	
	}

	/**
	 * getProject is to get Project details by id
	 * @param rqmProjectId
	 * @return RQMProjectForm
	 */
	public static RQMProjectForm getProject(int rqmProjectId){
		RqmProjectDao rqmProjectDao = new RqmProjectDao();
		return rqmProjectDao.getRqmProject(rqmProjectId);

	}

	/**
	 * updateProject method will update  RQM Project in table
	 * 
	 * @param projectData
	 * @return RequestStatus
	 * 
	 */
	public final RequestStatus updateProject(RQMProjectForm projectData){
		// Stays null if editRqmProject throws, and this method then returns null.
		RequestStatus requestStatus = null;
		RqmProjectDao rqmProjectDao = new RqmProjectDao();
		try {
			requestStatus = rqmProjectDao.editRqmProject(projectData);
			if (requestStatus.isRequestSuccess()) {
				HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeEdit, projectData.toString(),projectData.getRqmProjectId(),Integer.parseInt(AMMObjectTypes.REQM_PROJECT_ID), userDetails.getUserId());			
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),
						"com.ads.rqm.stb.alert.prjtupdated"));
			} else {
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),
						"com.ads.rqm.stb.alert.prjtupdtfailed"));
			}
		} catch(Exception exception) {
			logger.error(exception.getMessage());
		} 
		return requestStatus;	
	}


	/**
	 * deleteProject to delete project row from table
	 * 
	 * @param rqmProjectId
	 * @return RequestStatus
	 *  
	 */
	public final RequestStatus deleteProject(int rqmProjectId) {
		RequestStatus requestStatus = null;
		try {
			SpecificationArtifactManager specificationArtifactMngr = new SpecificationArtifactManager(userDetails);		
			// Artifact names are collected before the project row is deleted, because the lookup
			// goes by project id and may find nothing once the project is gone.
			List<String> artifactIds = specificationArtifactMngr.getArtifactNames(rqmProjectId,"PROJECT");
			if(!artifactIds.isEmpty()){
				//delete the attribute key values for specification Artifacts
				MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();
				// List.toString gives a bracketed, comma-separated text, for example "[3, 7]" for
				// two ids; the key value, document and history calls all receive that text.
				String entityIds = artifactIds.toString();
				String optionValueIds = masterKeyValueDao.getListOptionValueIds(entityIds,"REQM_SPECIFICATION_ARTIFACT");
				KeyValueDao keyValueDao = new KeyValueDao();
				// Option values are removed before the documents; a failure in either step is only
				// logged, and the project delete below still runs.
				keyValueDao.deleteAllSelectedRows(optionValueIds);

				DocumentService documentService = new DocumentService();
				// This status is overwritten by the project delete below, so a failed document
				// removal does not change the result of this method.
				requestStatus = documentService.removeDocument(entityIds,Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
			}
			RqmSubjectService rstService = new RqmSubjectService(userDetails);
			// Subject and specification ids are also read before the delete so that their history
			// can be cleared once the project row is gone.
			List<String> rstIds = rstService.getSubjectIds(rqmProjectId+"","PROJECT");

			RequirementsSpecificationManager rqmSpecificationManager = new RequirementsSpecificationManager(userDetails);
			List<String> specIds = rqmSpecificationManager.getSpecificationIdsByPath(rqmProjectId+"","PROJECT");

			RqmProjectDao rqmProjectDao = new RqmProjectDao();
			requestStatus =  rqmProjectDao.deleteRqmProject(rqmProjectId);

			// History is cleared only when the project delete succeeds; a failed delete keeps all
			// child history.
			if(requestStatus.isRequestSuccess()){
				if(!rstIds.isEmpty()){
					HistoryDao.deleteHistoryEventsByIds(rstIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SUBJECT_ID));
				}
				if(!specIds.isEmpty()){
					HistoryDao.deleteHistoryEventsByIds(specIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
				}
				if(!artifactIds.isEmpty()){
					HistoryDao.deleteHistoryEventsByIds(artifactIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
				}
				HistoryDao.deleteHistoryEvent(rqmProjectId,Integer.parseInt(AMMObjectTypes.REQM_PROJECT_ID));

				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),
						"com.ads.rqm.stb.alert.prjtdeleted"));
			}
			else{
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),
						"com.ads.rqm.stb.alert.prjtdeletefailed"));
			}
		} catch (DaoException | NumberFormatException exception) {
			logger.error(exception.getMessage());
		} catch (Exception exception) {
			logger.error(exception.getMessage());
		} 
		return requestStatus;
	}

	/**
	 * this method getAllProjects will get all the projects' rows from DB
	 * 
	 * @return List<RQMProjectForm>
	 
	 */
	public static List<RQMProjectForm> getAllProjects(){
		
		RqmProjectDao rqmProjectDao = new RqmProjectDao();
		return rqmProjectDao.getRqmProjectList();

	}

	/**
	 * getProjectName returns the project data counts text for the given project
	 * @param projectId
	 * @return string
	 */
	public static String getProjectName(int projectId){
		
		RqmProjectDao rqmProjectDao = new RqmProjectDao();
		return rqmProjectDao.getProjectDataCounts(projectId);
	}

	/**
	 * getProjectList - Used for getting the list of projects for the tree.
	 * @return List<RQMProjectForm>
	 * 
	 */
	public static List<RQMProjectForm> getProjectList(){
		RqmProjectDao rqmProjectDao = new RqmProjectDao();
		return rqmProjectDao.getRqmProjectsTree();
	}
	
	/**
	 * storeProjectValue method is used to store the given project values
	 * 
	 * @param keyName : key name
	 * @param projectViewName : project view name
	 * @param keyValue : data
	 */
	public static void storeProjectValue(String keyName,String projectViewName,String keyValue) {
        
		RqmProjectDao rqmProjectDao = new RqmProjectDao();
		// A blank view name inserts a new preference; any other value updates the stored one.
		if(StringUtils.isBlank(projectViewName)){
			rqmProjectDao.insertUserPreference(keyName,projectViewName,keyValue);
		}else{
			rqmProjectDao.updateUserVersion(keyName,projectViewName,keyValue);
		}
	}

	/**
	 * getProjectByName - Method used to get the project by name
	 * @return RQMProjectForm
	 */
	public static RQMProjectForm getProjectByName(String projectName) {
		RqmProjectDao rqmProjectDao = new RqmProjectDao();
		return rqmProjectDao.getRqmProjectByName(projectName);
	}

	/**
	 * getProjectIds method is used to get project IDS based on keyname and keyValue specified.
	 * @param keyName
	 * @param keyValue
	 * @return List<Integer>
	 */
	public static List<Integer> getProjectIds(String keyName, String keyValue) {
		RqmProjectDao rqmProjectDao = new RqmProjectDao();
		return rqmProjectDao.getProjectIds(keyName, keyValue);
	}

	/**
	 * render Template
	 * @param  entityId -> specification Id, templateName-> template name 
	 * @return html content 
	 */
	public final String renderTemplate(String entityId, String templateName) {
		// An empty string is returned when template lookup or rendering throws.
		String htmlTemplate ="";

		try {
			ArtifactService artifactSvc = new ArtifactService(userDetails);
			SpecificationTemplate specificationTemplate = artifactSvc.getSpecificationTemplate(entityId, templateName);
			htmlTemplate = artifactSvc.getSpecificationHtml(specificationTemplate,entityId);
		} catch (Exception exception) {
			logger.error(exception.getMessage());
		}
		return htmlTemplate;	
	}

	/**
	 * getSpecificationJson method will return SpecificationTemplate as JSON object
	 * @param specId 
	 * @param specificationName
	 * @return JSON string of the specification
	 */
	public final String getSpecificationJson(String specId, String specificationName) {
		// An empty string, not null, is returned on any failure, including a non-numeric specId in
		// Integer.parseInt.
		String jsonString = "";

		try {
			ArtifactService artifactSvc = new ArtifactService(userDetails);
			SpecificationTemplate template = artifactSvc.getSpecificationTemplate(specId,specificationName);
			JSONObject specificationObject;
			JSONArray children;
			RequirementsSpecificationManager specificationManager = new RequirementsSpecificationManager(userDetails);
			// specId must parse as an int; otherwise the whole JSON build fails and the empty
			// string is returned.
			RQMSpecificationForm specificationForm = specificationManager.getSpecification(Integer.parseInt(specId));

			ObjectMapper mapper = new ObjectMapper();

			specificationObject = new JSONObject();
			specificationObject.put("specificationId",specificationForm.getSpecificationId());
			specificationObject.put("specificationName",specificationForm.getSpecificationName());
			specificationObject.put("projectName",specificationForm.getProjectName());
			specificationObject.put("ownerName",specificationForm.getOwner());
			specificationObject.put("progressStatus",specificationForm.getProgressStatus());
			specificationObject.put("status",specificationForm.getStatus());

			if(template != null){
				// The template is serialised with Jackson and then reparsed with org.json so the
				// artifact tree can be edited as JSONObjects.
				String json = mapper.writeValueAsString(template);
				JSONObject templateJson =new JSONObject(json);

				if(templateJson.has("artifacts")){
					children =templateJson.optJSONArray("artifacts");
					if(children != null){
						// addArtifactDetails edits the array in place, so reading "artifacts"
						// again from templateJson yields the enriched entries.
						children = addArtifactDetails(children, Integer.parseInt(specId));
						specificationObject.put("artifacts", templateJson.getJSONArray("artifacts"));
					}

				}
			}else{
				// With no template, "artifacts" is an empty array. With a template lacking
				// "artifacts", the key is left out entirely.
				specificationObject.put("artifacts", new JSONArray());
			}
			jsonString = specificationObject.toString();

		} catch (Exception exception) {
			logger.error(exception.getMessage());
		}

		return jsonString;
	}

	/**
	 * getArtifactNotes - Used to get the artifact notes
	 * @param specId
	 * @param artifactId
	 * @return String value
	 */
	public static String getArtifactNotes(int specId,int artifactId){
		Table table = CommonDatabaseContext.getTable();
		CSVRecordVo recordVo = new CSVRecordVo();
		// Notes are keyed by specification and artifact id joined with an underscore; for example,
		// spec 12 and artifact 5 give "12_5".
		recordVo.setObjectId(specId+"_"+artifactId);
		recordVo.setObjectTypeId(AMMObjectTypes.REQM_SPECIFICATION_ID);
		recordVo.setKey("SPECFICATION_ARTIFACT_NOTES");
		CSVRecordVo record = CsvRecordStore.getRecord(table, recordVo);
		// Missing notes come back as an empty string, so the JSON always carries a "notes" string.
		return record.getValue()!=null? record.getValue():"";

	}

	/**
	 * addArtifactDetails method is used to add Artifact details
	 * @param artifactArray
	 * @param specId
	 * @return JSONArray
	 */
	private JSONArray addArtifactDetails(JSONArray artifactArray, int specId) {
		try {
			JSONArray subArtifacts;
			JSONArray specificationArtifacts;
			for (int i=0; i< artifactArray.length();i++){
				JSONObject artifactObject = artifactArray.getJSONObject(i);
				artifactObject.put("id", artifactObject.get("artifactId"));
				artifactObject.put("name",artifactObject.get("artifactName"));
				artifactObject.put("templateId", artifactObject.get("specificationTemplateId"));
				// The cast requires "artifactId" to be an Integer in the parsed JSON; any other
				// type throws ClassCastException, which the JSONException handler below does not
				// catch.
				artifactObject.put("notes", getArtifactNotes(specId, (int) artifactObject.get("artifactId")));
				int formFiledCount = 0;
				if(artifactObject.has("keyValuesVos")&&!artifactObject.isNull("keyValuesVos")){
					// The count is taken before the array is removed; a missing or null key gives
					// a count of 0.
					formFiledCount =artifactObject.getJSONArray("keyValuesVos").length();
					artifactObject.remove("keyValuesVos");
				}
				artifactObject.put("formFiledsCount", formFiledCount);
				if(artifactObject.has("specificationArtifacts")&&!artifactObject.isNull("specificationArtifacts")){
					specificationArtifacts =artifactObject.optJSONArray("specificationArtifacts");

					if(specificationArtifacts != null ){

						for(int j = 0;j<specificationArtifacts.length();j++){

							JSONObject specArtifactObject = specificationArtifacts.getJSONObject(j);
							specArtifactObject.put("id", specArtifactObject.get("specificationArtifactId"));
							specArtifactObject.put("name",specArtifactObject.get("specificationArtifactName"));
							specArtifactObject.put("description", specArtifactObject.get("description"));
							if(specArtifactObject.has("keyValuesVos")){
								specArtifactObject.remove("keyValuesVos");
							}
						}
					}
				}
				if(artifactObject.has("subArtifacts")&&!artifactObject.isNull("subArtifacts")){
					subArtifacts =artifactObject.optJSONArray("subArtifacts");
					if(subArtifacts != null){
						// Recursion edits the nested objects in place, so the return value is not
						// needed. A JSONException at any depth stops processing of the rest of the
						// current array.
						subArtifacts = addArtifactDetails(subArtifacts,specId);
					}
				}
			}
		} catch (JSONException e) {
			logger.error(e.getMessage());
		}
		return artifactArray;
	}

}
