/*
 * Spring controller for auto-mapping requests under /automapping: most handlers read request
 * parameters, delegate to MappingAutoMapper, CodeValueListFilter or SystemEnvironmentHelper, put
 * the results in request attributes and return a view name. Most handlers also read the
 * UserDetails stored in the session under "userDetails". The preview handler merges fetched column
 * metadata into the session attribute ALL_METADATA_MAP, and the insert and create handlers read
 * that same attribute back and pass it on. getSelectedMetaData returns JSON as the response body,
 * and loadInnerTablestoDataView writes to the response itself and returns null.
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.MappingAutoMapper;
import com.security.CodeValueListFilter;
import com.security.AbstractPermissionController;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/automapping")
public class AutoMappingAction extends AbstractPermissionController{

	
	private static Logger logger = LogManager.getLogger(AutoMappingAction.class);
	
	/**
	 * Copies the addButtons parameter into a request attribute unchanged for the toolbar view; it
	 * is null when the parameter is absent.
	 */
	@GetMapping("/getNewMapToolbarXML.erwin")
	public String getNewMapToolbarXML(){
		request.setAttribute("addButtons", request.getParameter("addButtons"));
		return "../AutoMapToolbarXML";
	}
	
	@PostMapping("/loadMappingstoPreviewGrid.erwin")
	public String loadMappingstoPreviewGrid(){
		// To get the groupID
		String groupId = request.getParameter("groupId");
		// Both counts are parsed outside the try, so a missing or non-numeric threshold or
		// numberofRecommendations parameter throws NumberFormatException before any permission
		// check runs.
		int threshold = Integer.parseInt(request.getParameter("threshold"));
		int numberOfRecommendations = Integer.parseInt(request.getParameter("numberofRecommendations"));
		
		// Source and target selections arrive as JSON text and are HTML-escaped first; the envId
		// values and table keys below are extracted from these escaped strings.
		String sourceTableNames = ApplicationUtil.escapeHtmlChars(request.getParameter("sourceObject"));
	    String targetTableNames = ApplicationUtil.escapeHtmlChars(request.getParameter("targetObject"));
	    UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	    MappingAutoMapper mappingAutoMapper = new MappingAutoMapper(userDetails);
	    
	    try {
		    //Validate user / roles for multiple source and target environments
			Set<String> AllTableIdSet = new HashSet<>();
			
			// The set merges environment ids from both sides, so an environment appearing in
			// source and target is checked only once.
			AllTableIdSet.addAll(MappingAutoMapper.extractJsonValues(sourceTableNames,"envId"));
						
			AllTableIdSet.addAll(MappingAutoMapper.extractJsonValues(targetTableNames,"envId"));
						
			// Starting at "active" lets an empty id set pass; the loop stops at the first
			// environment whose check returns anything else.
			String validationPermission = "active";
			for (String tableId : AllTableIdSet) {
				validationPermission = validRequestByUser(tableId, AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.view", ApplicationConstants.WebResponseType.GRID,
						null);

				if (!"active".equals(validationPermission))
					break;
			}
			
			// On a failed check the returned validation value becomes the handler's result, so
			// groupId and flag are not set on this path.
			if (!"active".equals(validationPermission))
				return validationPermission;
			
		    // Source and target table keys go into one list so fetchColumnMap loads all their
		    // column metadata in a single call.
		    ArrayList<String> tableIds= MappingAutoMapper.extractTableKeys(sourceTableNames);
		    tableIds.addAll(MappingAutoMapper.extractTableKeys(targetTableNames));
		    
	    
		    
		    Map FinalTableIdNameMap = MappingAutoMapper.fetchColumnMap(tableIds);
		    
		    
		    // The first preview in a session stores the fetched map; later previews putAll into
		    // the stored map, so a table id fetched again replaces its earlier entry while other
		    // ids accumulate across previews.
		    if(request.getSession(false).getAttribute("ALL_METADATA_MAP")==null) {
		    	request.getSession(false).setAttribute("ALL_METADATA_MAP", FinalTableIdNameMap);
		    } else {
		    	Map ALL_METADATA_MAP = (Map) request.getSession(false).getAttribute("ALL_METADATA_MAP");
		    	ALL_METADATA_MAP.putAll(FinalTableIdNameMap);
		    	request.getSession(false).setAttribute("ALL_METADATA_MAP", ALL_METADATA_MAP);
		    }
		   
		    
		    // Threshold and numberOfRecommendations are handed through to constructMappings; the
		    // two entries read below feed the grid's main mapping list and its additional-mappings
		    // attribute.
		    HashMap<String,Object> allMappingsList = mappingAutoMapper.constructMappings(sourceTableNames,targetTableNames, FinalTableIdNameMap, threshold, numberOfRecommendations);
		    
		    ArrayList l = (ArrayList)allMappingsList.get("SourceTargetMappingsArrayList");
		    request.setAttribute("finalSourceTargetArrayList", l);
		    HashMap moreMappings = (HashMap)allMappingsList.get("SourceTargetContributionMap");
		    request.setAttribute("moreSourceTargetMappingsArrayList", moreMappings);
	    } catch(Exception e) {
	    	logger.error("Exception in loadMappingstoPreviewGrid() - User/role Auth validation: ", e);
	    }
		request.setAttribute("groupId", groupId);

		// The flag selects what the shared AutoMapLoader view renders; loadDataViewForm uses the
		// same view with "dataviewform".
		request.setAttribute("flag", "previewgrid");

		return "../AutoMapLoader";
	}
	
	@GetMapping("/loadDataViewForm.erwin")
	public String loadDataViewForm(){
		request.setAttribute("flag", "dataviewform");
		return "../AutoMapLoader";
	}
		
	/**
	 * Lists environments for the system given by systemId, filtered for the session user by
	 * CodeValueListFilter using the three boolean flags; the node id is passed back to the tree
	 * view unchanged.
	 */
	@GetMapping("/loadAutoMapEnviroments.erwin")
	public String loadAutoMapEnviroments(){
		String id = request.getParameter("id");
		boolean isMetadata = ApplicationUtil.parseBoolean(request.getParameter("isMetadata"));
		boolean isComponentTree = ApplicationUtil.parseBoolean(request.getParameter("isComponentTree"));
		boolean isMapping = ApplicationUtil.parseBoolean(request.getParameter("isMapping"));
		String systemType = request.getParameter("systemId");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		CodeValueListFilter filter = new CodeValueListFilter(userDetails);
		List<String> environmentsList = filter.loadEnvironments(systemType, isMetadata, isComponentTree,isMapping);
		request.setAttribute("environmentsList", environmentsList);
		request.setAttribute("loadFlag", "LOADENVIRONMENTS");
		request.setAttribute("id", id);
		return "../LoadMetadataTreeforAutoMap";
	}
	
	/**
	 * Chooses one of three loads from databaseType and userdata and sets a matching loadFlag, so
	 * the tree view knows which list attribute is filled.
	 */
	@GetMapping("/loadAutoMapTables.erwin")
	public String loadAutoMapTables(){
		
		String id = request.getParameter("id");
		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		String userdata = request.getParameter("userdata");
		String environmentId = request.getParameter("environmentId");
		String dataBaseType = request.getParameter("databaseType");
		String schemaName = request.getParameter("schemaName");
		String envNodeId = request.getParameter("envNodeId");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		boolean isMetadataHierarchicalView = userDetails.isMetadataHierarchicalView();

		JSONObject obj = new JSONObject();
		obj.put("environmentId", environmentId);
		// When the type maps to NONE and is not "Other", tables are listed directly by system id
		// and environment name, with no schema step.
		TablesVo.DataBaseSchemaType type = TablesVo.DataBaseSchemaType.fromString(dataBaseType);

		if (type==TablesVo.DataBaseSchemaType.NONE && !"Other".equalsIgnoreCase(dataBaseType)) {
			List<String> tablesList = helper.getTables(systemId, sysEnvName, isMetadataHierarchicalView);
			request.setAttribute("tablesList", tablesList);
			request.setAttribute("loadFlag", "LOADTABLES");
		} else if("ENVIRONMENT".equalsIgnoreCase(userdata) || "ARCHIVEENVIRONMENT".equalsIgnoreCase(userdata)){
			List<String> schemasList = helper.loadSchemas(obj);
			request.setAttribute("schemasList", schemasList);
			request.setAttribute("loadFlag", "LOADSCHEMAS");
			request.setAttribute("SCE_ID", environmentId);
		} else if("SCHEMA".equalsIgnoreCase(userdata)){
			// schemaName is added only on this branch; on the schema-list branch obj carries just
			// environmentId.
			obj.put("schemaName", schemaName);
			List<String> schemaTable = helper.getSchemaTables(obj);
			request.setAttribute("schemaTableList", schemaTable);
			request.setAttribute("loadFlag", "LOADSCHEMATABLES");
		}
				
		// The view receives 1 or 0 here, whereas loadXSDInnerTables passes the boolean itself.
		if(isMetadataHierarchicalView){
			request.setAttribute("isMetadataHierarchicalView", 1);
		} else {
			request.setAttribute("isMetadataHierarchicalView", 0);
		}
		request.setAttribute("id", id);
		request.setAttribute("dataBaseType", dataBaseType);
		request.setAttribute("envNodeId", envNodeId);
		
		return "../LoadMetadataTreeforAutoMap";
	}

	@GetMapping("/loadXSDInnerTables.erwin")
	public String loadXSDInnerTables() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String id = request.getParameter("id");
		// The node id is a colon-separated path and its last segment is the section id, e.g.
		// "a:b:c" gives "c"; an id without colons is used whole, and a missing id throws
		// NullPointerException on split.
		String[] xpaths = id.split(":");
		String sectionId = xpaths[xpaths.length - 1];
		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		String tablename = request.getParameter("tableName");
		String dbType = request.getParameter("dbType");
		String declarationPath = request.getParameter("declarationPath");
		// Built with the no-argument constructor, unlike the handlers that pass userDetails.
		MappingAutoMapper mappingAutoMapper = new MappingAutoMapper();
		Set tableColumnList = mappingAutoMapper.fetchColumns(systemId, sysEnvName, tablename,sectionId,
				declarationPath);
		request.setAttribute("tableColumnList", tableColumnList);
		request.setAttribute("loadFlag", "LOADCOLUMNS");
		request.setAttribute("id", id);
		request.setAttribute("dbType", dbType);
		request.setAttribute("isMetadataHierarchicalView", userDetails.isMetadataHierarchicalView());

		return "../LoadMetadataTreeforAutoMap";
	}
	
	
	@PostMapping("/insertAutoMappings.erwin")
	public String insertAutoMappings() {
		// Passes the raw JSON from autoMapJsonObject, with map and project ids, to
		// insertAutoMappings; the response page is returned with no status attribute set.
		String mapId = request.getParameter("mapId");
		String projId = request.getParameter("projectId");
		String autoMapMappingsList = request.getParameter("autoMapJsonObject");

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Null when the session holds no such attribute; it is passed on unchanged.
		Map ALL_METADATA_MAP= (Map) session.getAttribute("ALL_METADATA_MAP");
		String userId = userDetails.getUserId();
		MappingAutoMapper mappingAutoMapper = new MappingAutoMapper(userDetails);
		mappingAutoMapper.insertAutoMappings(mapId, projId, userId,autoMapMappingsList,ALL_METADATA_MAP);
		return "../responsePage";
	}

	/**
	 * Builds column mappings for one table into a fresh list and writes them straight to the
	 * response as text, returning null so no view is rendered.
	 */
	public String loadInnerTablestoDataView() throws IOException {
		String sysId = request.getParameter("sysId");
		String sysName = request.getParameter("sysName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String xpath = request.getParameter("xpath");
		String databaseType = request.getParameter("dbType");
		String tableId = request.getParameter("tableId");
		PrintWriter writer = null;
		ArrayList finalSourceTargetMapVoList = new ArrayList<>();
		MappingAutoMapper mappingAutoMapper = new MappingAutoMapper();
		mappingAutoMapper.addColumnMappings(finalSourceTargetMapVoList, sysId, sysName, envName, tableName,
				xpath,databaseType,tableId);
		writer = response.getWriter();
		// Every '[' and ']' in the list's toString is removed, including any inside element text,
		// leaving the elements joined by ", " (e.g. "x, y") before ESAPI encodes it for
		// JavaScript.
		writer.print(ESAPI.encoder()
				.encodeForJavaScript(finalSourceTargetMapVoList.toString().replace("[", "").replace("]", "")));
		writer.close();
		return null;
	}

	/**
	 * Loads columns for the selected plain, XSD and JSON tables and columns, each list passed as
	 * its raw request string, and returns the resulting map serialized as JSON.
	 */
	@PostMapping("/getSelectedMetaData.erwin")
	@ResponseBody
	public String getSelectedMetaData() throws JsonProcessingException {
		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String tableIdsList = request.getParameter("tableIdsList");
		String columnIdsList = request.getParameter("columnIdsList");
		String XsdTableIdsList = request.getParameter("XsdTableIdsList");
		String XsdColumnIdsList = request.getParameter("XsdColumnIdsList");
		String JsonTableIdsList = request.getParameter("JsonTableIdsList");
		String JsonColumnIdsList = request.getParameter("JsonColumnIdsList");
		MappingAutoMapper mappingAutoMapper = new MappingAutoMapper();
		Map mapLists = mappingAutoMapper.loadColumnsFromSources(tableIdsList, columnIdsList,
				XsdTableIdsList, XsdColumnIdsList, userDetails.isMetadataHierarchicalView(), JsonTableIdsList, JsonColumnIdsList);
		// With USE_ANNOTATIONS off, Jackson annotations on the serialized classes are ignored and
		// default property rules apply.
		JsonMapper objectMapper = JsonMapper.builder().configure(MapperFeature.USE_ANNOTATIONS, false).build();
		return objectMapper.writeValueAsString(mapLists);
	}

	/**
	 * Creates mappings from the map-group JSON held in the bound form, under the given project and
	 * subject, and reduces the outcome to "success" or "failed" for the response page.
	 */
	@PostMapping("/createAutoMappings.erwin")
	public String createAutoMappings(MappingManagerForm objfrm){
		RequestStatus opStatus = null;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String projId = request.getParameter("projectId");
		String subjectId= request.getParameter("subjectId");
		// Boolean.parseBoolean gives true only for "true" in any letter case; a missing parameter
		// means false.
		boolean mailOnNewMap = Boolean.parseBoolean(request.getParameter("isMailOnNewMap"));
		String autoMapJsonData = objfrm.getMapGroupsJsonData();
		Map ALL_METADATA_MAP= (Map) session.getAttribute("ALL_METADATA_MAP");
		
		
		MappingAutoMapper mappingAutoMapper = new MappingAutoMapper();
		opStatus = mappingAutoMapper.createAutoMappings2(projId, subjectId, userId, autoMapJsonData, ALL_METADATA_MAP, mailOnNewMap, objfrm);
		
		// Relies on createAutoMappings2 returning a non-null status.
		if(opStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success");
		} else {
			request.setAttribute("responseText", "failed");
		}
		return "../responsePage";
	}

}
