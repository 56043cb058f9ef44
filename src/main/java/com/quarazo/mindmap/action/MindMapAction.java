/*
 * Spring controller whose POST handlers serve the mind map view. Each handler reads the user from
 * the session attribute userDetails and its inputs from request parameters or a bound MindMapForm,
 * then calls MindMapService or MindmapExcelExporter. The node, concept, catalog and stats handlers
 * first run a permission check through ApplicationUtil. If the check fails they answer with an
 * empty JSON object; otherwise they return the service's JSON as a string. The download and export
 * handlers write a JPEG or an Excel workbook straight to the response, and
 * isUserPermittedToViewMindMap passes its result to a view named responsePage.
 */
package com.quarazo.mindmap.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.quarazo.mindmap.form.MindMapForm;
import com.quarazo.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.security.MindMapService;
import com.security.MindmapExcelExporter;
import com.security.Base64Util;
import com.security.ObjectPermissionFactory;
import com.security.AbstractPermissionController;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Entry Class For Mind Map Service.
 */
@Controller
public class MindMapAction extends AbstractPermissionController {

    /**
     * method: getNodeData
     * description: This method returns the node data as JSON
     */
    @PostMapping("/getNodeData.erwin")
    public @ResponseBody String getNodeData() {

        // request, session and response are not declared in this class, so they are inherited
        // through AbstractPermissionController.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
                /* get the mindmap service object*/
                MindmapExcelExporter mindMapService = new MindmapExcelExporter(userDetails);
                JSONObject nodeData = null;
                // ApplicationUtil.parseLong converts the raw id parameters; the type id is later
                // cast to int for the access check.
                long objectId = ApplicationUtil.parseLong(request.getParameter("objectId"));
                long objectTypeId = ApplicationUtil.parseLong(request.getParameter("objectTypeId"));

                String expandedParentKeyAndJoinTargetKeys = request.getParameter("expandedParentKey");
                String qualifierIds = request.getParameter("qualifierIds");
                String qualifierTypeIds = request.getParameter("qualifierTypeIds");
                // && binds tighter than ||, so data is loaded when any of three conditions holds.
                // Either expandedParentKey is non-empty and stays non-empty after every "null" is
                // removed, or the object type is not access-checked, or the user is permitted on
                // this object. For example, expandedParentKey "null" leaves an empty string, so
                // the request falls through to the two permission tests.
                if (!StringUtils.isEmpty(expandedParentKeyAndJoinTargetKeys) && !expandedParentKeyAndJoinTargetKeys.replace("null", "").isEmpty() || !ApplicationUtil.isAccessCheckObject((int) objectTypeId)
                        || (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), String.valueOf(objectTypeId), mindMapService.userDetails))) {
                    // The exporter built above only carries userDetails into MindMapService. The
                    // expand keys and qualifier lists are passed through unparsed.
                    nodeData = new MindMapService(mindMapService.userDetails).getNodeData(objectId,
                            objectTypeId, expandedParentKeyAndJoinTargetKeys, qualifierIds, qualifierTypeIds);
                } else {
                    // A denied request gets {} rather than an error, so the client receives no
                    // nodes.
                    nodeData = new JSONObject();
                }
                return nodeData.toString();
            }

    /**
     * method: getConceptNodeData
     * description: This method returns the Concept node data as JSON
     */
    @PostMapping("/getConceptNodeData.erwin")
    public @ResponseBody String getConceptNodeData() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
                /* get the mindmap service object*/
                MindmapExcelExporter mindMapService = new MindmapExcelExporter(userDetails);
                JSONObject conceptNodeData = null;
                long objectId = ApplicationUtil.parseLong(request.getParameter("objectId"));
                long objectTypeId = ApplicationUtil.parseLong(request.getParameter("objectTypeId"));
                String expandTargetKeys = request.getParameter("expandedParentKey");
                // The grouping parameter chooses between the two service calls below.
                boolean isTaxonomySelected = ApplicationUtil.parseStringToBoolean(request.getParameter("grouping"));
                String qualifierIds = request.getParameter("qualifierIds");
                String qualifierTypeIds = request.getParameter("qualifierTypeIds");
                // Same gate as getNodeData: a non-empty expand key, an unchecked object type or a
                // permitted user lets the request through.
                if (!StringUtils.isEmpty(expandTargetKeys) && !expandTargetKeys.replace("null", "").isEmpty() || !ApplicationUtil.isAccessCheckObject((int) objectTypeId)
                        || (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), String.valueOf(objectTypeId), mindMapService.userDetails))) {
                    // With grouping on, node data with links is built from the expand keys and
                    // qualifiers. Otherwise concept data uses only the object id and type, and
                    // those other parameters are ignored.
                    if (isTaxonomySelected) {
                        conceptNodeData = new MindMapService(mindMapService.userDetails).getNodeDataWithLinks(objectId,
                                objectTypeId, expandTargetKeys, qualifierIds, qualifierTypeIds);
                    } else {
                        conceptNodeData = new MindMapService(mindMapService.userDetails).getConceptNodeData(objectId,
                                objectTypeId);
                    }
                } else {
                    conceptNodeData = new JSONObject();
                }

                return conceptNodeData.toString();
            }
  

    /**
     * method: getCatalogNodeData
     * description: This method returns the Catalog node data as JSON
     */
    @PostMapping("/getCatalogNodeData.erwin")
    public @ResponseBody String getCatalogNodeData() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
           
                    String selectedGridObjects = request.getParameter("selectedGridObjects");
                    // Gson parses a JSON object such as {"3":[10,11]} into key 3 mapped to [10,
                    // 11]. A missing parameter gives a null map, which is passed on as is.
                    Map < Integer, List < Long > > selectedGridObjectsMap =
                            new Gson().fromJson(selectedGridObjects, new TypeToken < Map < Integer, List < Long > > >() {}.getType());
                    /* get the mindmap service object*/
                    MindmapExcelExporter mindMapService = new MindmapExcelExporter(userDetails);
                    JSONObject catalogNodeData = null;
                    long catalogId = ApplicationUtil.parseLong(request.getParameter("catalogId"));
                    long catalogTypeId = ApplicationUtil.parseLong(request.getParameter("catalogTypeId"));
                    // The conceptual view id is read from the objectTypeId parameter.
                    long conceptualViewId = ApplicationUtil.parseLong(request.getParameter("objectTypeId"));
                    boolean isFromConceptualView = ApplicationUtil.parseBoolean(request.getParameter("isFromConceptualView"));
                    boolean isForAllLevels = ApplicationUtil.parseBoolean(request.getParameter("isForAllLevels"));
                    // Loads data unless the catalog type is access-checked and the user is not
                    // permitted; that is, it proceeds when the type is unchecked or the user is
                    // permitted. Unlike getNodeData, no expand key can bypass the check.
                    if (!(ApplicationUtil.isAccessCheckObject((int) catalogTypeId) && !ApplicationUtil
                            .isRoleOrUserPermitted(String.valueOf(catalogId), String.valueOf(catalogTypeId), mindMapService.userDetails)))
                        catalogNodeData = new MindMapService(mindMapService.userDetails)
                                .getCatalogNodeData(catalogId, catalogTypeId, conceptualViewId, isFromConceptualView,
                                        isForAllLevels, selectedGridObjectsMap);
                    else
                        catalogNodeData = new JSONObject();

                    return catalogNodeData.toString();
                }

    

    /**
     * method: get Node Statistics
     * description: This method returns the node statistics as JSON
     */
    @PostMapping("/getNodeStats.erwin")
    public @ResponseBody String getNodeStats() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
                MindmapExcelExporter mindMapService = new MindmapExcelExporter(userDetails);
                JSONObject nodeStats = null;
                long objectId = ApplicationUtil.parseLong(request.getParameter("objectId"));
                long objectTypeId = ApplicationUtil.parseLong(request.getParameter("objectTypeId"));
                int rootCatalogId = ApplicationUtil.parseInt(request.getParameter("rootCatalogId"));
                boolean isQualifiersEnabled = ApplicationUtil.parseBoolean(request.getParameter("isQualifiersEnabled"));
                String qualifierIds = request.getParameter("qualifierIds");
                String qualifierTypeIds = request.getParameter("qualifierTypeIds");
                // Builds the permission string for this object type with no specific action in the
                // business glossary module. The four-argument permission check below uses it.
                String nodestatPermission = ObjectPermissionFactory.getObjectPermission((int) (objectTypeId), PermissionServiceUtil.OBJECT_ACTION.NONE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
                // Same negated form as getCatalogNodeData: stats are loaded when the type is not
                // access-checked or the user holds the permission built above.
                if (!(ApplicationUtil.isAccessCheckObject((int) objectTypeId) && !ApplicationUtil
                        .isRoleOrUserPermitted(String.valueOf(objectId), String.valueOf(objectTypeId),
                        		nodestatPermission, mindMapService.userDetails)))

                    nodeStats = new MindMapService(mindMapService.userDetails).getNodeStats(objectId, objectTypeId, rootCatalogId,
                        isQualifiersEnabled, qualifierIds, qualifierTypeIds);
                else
                    nodeStats = new JSONObject();

                return nodeStats.toString();
            }

		@PostMapping("/downloadMindmap.erwin")
	    public String downloadMindmap(MindMapForm mindMapForm) throws Exception {
	       	try{
	            // The form's image is Base64 text; the decoded bytes are sent unchanged as a JPEG.
	            final byte[] reportBytes = Base64Util.decodeBytes(mindMapForm.getImage());
	            String mimeType= "image/jpeg";
	            response.setContentType(mimeType);
	            // The download file name is built from the node name with a jpg extension.
	            TextUtil.setFileNameToResponse(response,mindMapForm.getNodeName(),"jpg");

	            // try-with-resources closes the output stream even if the write fails.
	            try (OutputStream outStream = response.getOutputStream()) {
	                outStream.write(reportBytes, 0, reportBytes.length);
	                outStream.flush();
	                outStream.close();
	            }
			}
			catch (Exception ex) {
				throw ex;
		}
			// The image bytes are the whole reply, so no view name is returned.
			return null;
	    }
    
    @PostMapping("/getObjectDataByObjectTypeIdAndObjectId.erwin")
	public @ResponseBody String getObjectDataByObjectTypeIdAndObjectId() {
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		 MindMapService mindMapService = new MindMapService(userDetails);
		 // These parameter names are capitalized, ObjectTypeId and ObjectId, unlike the other
		 // handlers, and request parameter names are case-sensitive. Both values are passed on as
		 // raw strings.
		 Map<String, Object> objectDetailsJson = mindMapService.getObjectDetailsByTypeIdAndObjectId(request.getParameter("ObjectTypeId"),
				                request.getParameter("ObjectId")); 
		 // A null map from the service becomes an empty JSON object.
		 JSONObject jsonData = objectDetailsJson != null? new JSONObject(objectDetailsJson): new JSONObject();
	     return jsonData.toString();
	  }

    @PostMapping("/exportMindmapToExcel.erwin")
    public @ResponseBody String exportMindmapToExcel(MindMapForm mindMapForm) throws Exception {
        UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");                
        // The form carries the diagram as JSON array text; org.json throws JSONException if the
        // text is not an array.
        JSONArray diagramJson = new JSONArray(mindMapForm.getMindmapDiagramJson());     
        MindmapExcelExporter exporter = new MindmapExcelExporter(userDetails);
        Workbook xssfWorkbook = exporter.exportMindmapToExcel(diagramJson);      
        
        // The workbook is written straight to the response as an attachment named
        // MindmapDiagramExcel.xlsx, and the null return adds no body of its own.
        response.setContentType("application/Excel");
        response.setHeader("Content-Disposition", "attachment; filename=MindmapDiagramExcel.xlsx");
        xssfWorkbook.write(response.getOutputStream());
        return null;
    }

    @PostMapping("/exportSensitiveDataReport.erwin")
    public @ResponseBody String exportSensitiveDataReport() throws Exception {
        UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
        MindmapExcelExporter mindMapService = new MindmapExcelExporter(userDetails);
        // Ids are parsed as int here, unlike the long ids in the node handlers.
        int objectId=ApplicationUtil.parseInt(request.getParameter("objectId"));
        int objectTypeId=ApplicationUtil.parseInt(request.getParameter("objectTypeId"));
        
        MindMapService mindmapService=new MindMapService(mindMapService.userDetails);
        Workbook xssfWorkbook = mindmapService.exportSensitiveDataReport(objectId,objectTypeId);

        response.setContentType("application/Excel");
        response.setHeader("Content-Disposition", "attachment; filename=Sensitive_Details.xlsx");
        xssfWorkbook.write(response.getOutputStream());
        return null;
    }
 
    @PostMapping("/insertOrUpdateUserSettings.erwin")
    public @ResponseBody String insertOrUpdateUserSettings() {
        String preferences = request.getParameter("userPreferences");
        // userPreferences must be JSON object text; the exporter saves it for the session's user.
        JSONObject dataJSON = new JSONObject(preferences);
        UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
        MindmapExcelExporter mindMapService = new MindmapExcelExporter(userDetails);
        mindMapService.saveUserPreferences(dataJSON);
        return null;
    }
		
	@PostMapping("/getUserSettings.erwin")
	public @ResponseBody String getUserSettings() {
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		// These five group ids select which stored preference groups are returned for the current
		// user.
		List<String> permissionGroupIds = Arrays.asList("MINDMAP_PAN_VIEW","MINDMAP_FILTERS","MINDMAP_TV_SETTINGS","MINDMAP_CV_SETTINGS","MINDMAP_SETTINGS");
		JSONObject preferences = dao.getUserPreferences(permissionGroupIds ,userDetails.getUserId());
		return preferences.toString();
		
	}
	
	
	@PostMapping("/isUserPermittedToViewMindMap.erwin")
	public String isUserPermittedToViewMindMap() {
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String permissionObjectTypeId = request.getParameter("permissionObjectTypeId");
		boolean isFromDataDictionary =  ApplicationUtil.parseBoolean(request.getParameter("isFromDataDictionary"));
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		APIConstants.Module module = ApplicationUtil.getObjectModuleByTypeId(objectTypeId);		
		String mindMapPermission;
		// The data dictionary view uses one fixed permission. Otherwise the permission is derived
		// from permissionObjectTypeId, which Integer.parseInt requires to be numeric, together
		// with the mind map view action and the module looked up from objectTypeId.
		if(isFromDataDictionary) {
			//data dictionary mindmap view permission
			mindMapPermission = "com.ads.mm.permission.sm.tabs.sysenv.list.datadiction.mindmapview";
		} else {
			mindMapPermission = ObjectPermissionFactory.getObjectPermission(Integer.parseInt(permissionObjectTypeId), PermissionServiceUtil.OBJECT_ACTION.MINDMAP_VIEW, module);
		}
		boolean hasPermission = false;
		// System and tag types are checked with an empty object id, so the result depends only on
		// the type and the permission. Other types include the object id in the check.
		if(AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId)||AMMObjectTypes.TAG_ID.equals(objectTypeId)){
			hasPermission = ApplicationUtil.isRoleOrUserPermitted("",objectTypeId, mindMapPermission, userDetails);	
		} else {
			hasPermission = ApplicationUtil.isRoleOrUserPermitted(objectId,objectTypeId, mindMapPermission, userDetails);			
		}
		// The boolean reaches the client through the responseText attribute of the responsePage
		// view.
		request.setAttribute("responseText", hasPermission);
		
		return "responsePage";
	}
		  
}
