/*
 * Serves the nodes of a selection tree whose keys start with "objectId:objectTypeId", optionally
 * followed by further backtick-separated segments. getModulesForTree supplies four root nodes.
 * Passing any node key back to getDataForSelection splits it, routes root keys by module code and
 * other keys by object type name, and returns that node's children from the DAO as a JSONArray.
 * Module-level lookups read the user from the injected HttpSession and return an empty array
 * unless a permission and a module switch both allow it. Unknown modules and types also give an
 * empty array.
 */
package com.raldaro.idr.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.raldaro.idr.dao.InstanceDataReplicationWizardDao;
import com.raldaro.idr.vo.SelectionTreeNode;

import jakarta.servlet.http.HttpSession;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InstanceDataReplicationWizardHelper {
	@Autowired
	private InstanceDataReplicationWizardDao dao; 
	
	@Autowired
	private HttpSession session;

	public static final HashMap<String, String> componentPathsByType = new HashMap<String, String>() {{
	    put("SM_SYSTEM","com.ads.component.mindmaap.objectproperties.system");
	    put("SM_ENVIRONMENT","com.ads.component.mindmaap.objectproperties.environment");
	    put("MM_MAPPING","com.ads.discoverassets.mappingdetailsform.mapping");
	    put("MM_PROJECT","com.ads.discoverassets.mappingdetailsform.releaseinformation.project");
	    put("MM_SUBJECT","com.ads.component.impactanalysis.impactanalysisgrid.subject");
	}};
	
	/**
	 * Only the part before the first backtick is split on ":", but the whole key is passed on.
	 * Example: "12:5`SM:-1" gives objectId "12" and type id "5", while "SM:-1" gives "SM" and "-1"
	 * and so reaches the module switch. Without a colon in that part, reading gridIds[1] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public JSONArray getDataForSelection(String key) {
		String[] split = key.split("`", 2);
		String nodeKeyIds = split[0];
		String[] gridIds = nodeKeyIds.split(":");
		return getDataForSelection(gridIds[0], gridIds[1], key);
	}
	
	public JSONArray getDataForSelection(String objectId, String objectTypeId, String key) {
		// Type id "-1" marks a module root, so objectId then carries a module code instead of a
		// numeric id.
		if(objectTypeId.equals("-1")) {
			return getDataForSelectionBasedOnModule(objectId, key);
		}
		// resolve the object type name; BGM custom node types map to CUSTOM_OBJECT
		String customTypeName = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(objectTypeId));
		// Any id found among the BGM custom nodes becomes "CUSTOM_OBJECT", which matches no case
		// and falls to the default, reaching getCatalogs when ApplicationUtil.isBGMObject agrees.
		// A null name here would make the string switch throw NullPointerException.
		String objectTypeName = !Objects.isNull(customTypeName) ? "CUSTOM_OBJECT": MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId));
		switch(objectTypeName) {
			case "SM_SYSTEM":
				return this.getEnvironments(objectId, key);			
			case "BGM_TERM_CATALOG":
				return this.getCatalogs(objectId, objectTypeId, key);	
			case "MM_PROJECT":
				return this.getSubjectsAndMappings(objectId, key, false);
			case "MM_SUBJECT":
				return this.getSubjectsAndMappings(objectId, key, true);
			default:
				return ApplicationUtil.isBGMObject(objectTypeId) ? this.getCatalogs(objectId, objectTypeId, key): new JSONArray();
		}
			
	}
	
	public JSONArray getDataForSelectionBasedOnModule(String module, String key) {
		switch(module) {
		case "SM":
			return getSystems(key);
		case "BGM":
			return getBGMCustomTypes(key);
		case "DMP":
			return getDMPustomTypes(key);
		case "MM":
			return getProjects(key);
		default:
			return new JSONArray();
		}
	}

	/**
	 * The user comes from the "userDetails" session attribute, and both the permission and the
	 * module switch must pass, else an empty array is returned. getBGMCustomTypes,
	 * getDMPustomTypes and getProjects follow the same gate.
	 */
	public  JSONArray getSystems(String key) {
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		if (AppSecurity.isPermitted("com.ads.mm.permission.sm", user) && Authorizer.isEnableMetadataManager()) {
			List<SelectionTreeNode> result = dao.getAllSystems(key);
			return getNodesArray(result);
		} else {
			return new JSONArray();
		}
	}
	public  JSONArray getBGMCustomTypes(String key) {
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		if (AppSecurity.isPermitted("com.ads.mm.permission.bgm", user) && Authorizer.isEnableBusinessGlossaryManager()) {
			List<SelectionTreeNode> result = dao.getCustomTypes(AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID, key);
			return getNodesArray(result);
		} else {
			return new JSONArray();
		}
	}
	
	/**
	 * Shares the DAO custom-type query with getBGMCustomTypes and differs only in permission,
	 * module switch and module id.
	 */
	public  JSONArray getDMPustomTypes(String key) {
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		if (AppSecurity.isPermitted("com.ads.mm.permission.datamarketplace", user) && Authorizer.isEnableDataMarketplace()) {
			List<SelectionTreeNode> result = dao.getCustomTypes(AMMObjectTypes.DATA_MARKETPLACE_ID, key);
			return getNodesArray(result);
		} else {
			return new JSONArray();
		}
	}
	
	/**
	 * objectId must be a decimal integer string, or parseInt throws NumberFormatException before
	 * the DAO is called.
	 */
	public  JSONArray getEnvironments(String objectId, String key) {
		List<SelectionTreeNode> result = dao.getEnvironments(Integer.parseInt(objectId), key);
		return getNodesArray(result);
	}

	public JSONArray getCatalogs(String objectId, String objectTypeId, String key) {
		List<SelectionTreeNode> result = dao.getCatalogs(objectId, objectTypeId, key);
		return getNodesArray(result);
	}

	/**
	 * org.json turns each SelectionTreeNode into an object built from its getters, so every bean
	 * property becomes a field, whereas getNodeJSON emits only four.
	 */
	public JSONArray getNodesArray(List<SelectionTreeNode> result) {
		return new JSONArray(result);
	}
	
	public JSONObject getNodeJSON(SelectionTreeNode result) {
		JSONObject json = new JSONObject();
		json.put("key", result.getKey());
		json.put("name", result.getName());
		json.put("id", result.getObjectId());
		json.put("typeId", result.getObjectTypeId());
		return json;
	}

	/**
	 * Root keys are "<module>:-1", which getDataForSelection(String) splits into the module code
	 * and "-1". The list order fixes the array order, and every root has noTick set.
	 */
	public JSONArray getModulesForTree() {
		List<SelectionTreeNode> list = new LinkedList<>();
		SelectionTreeNode smNode = new SelectionTreeNode();
		smNode.setName("Metadata Manager");
		smNode.setKey("SM:-1");
		smNode.setObjectTypeId("-1");
		smNode.setNoTick(true);
		smNode.setIcon("img:images/newmenu/metadata_1.png");
		list.add(smNode);
		
		SelectionTreeNode mmNode = new SelectionTreeNode();
		mmNode.setName("Mapping Manager");
		mmNode.setKey("MM:-1");
		mmNode.setNoTick(true);
		mmNode.setIcon("img:images/newmenu/mappingmanager.png");
		list.add(mmNode);
		
		SelectionTreeNode bgmNode = new SelectionTreeNode();
		bgmNode.setName("Business Glossary Manager");
		bgmNode.setKey("BGM:-1");
		bgmNode.setObjectTypeId("-1");
		bgmNode.setNoTick(true);
		bgmNode.setIcon("img:images/newmenu/bgm.png");
		list.add(bgmNode);
		
		SelectionTreeNode dmpNode = new SelectionTreeNode();
		dmpNode.setName("Data Marketplace");
		dmpNode.setKey("DMP:-1");
		dmpNode.setObjectTypeId("-1");
		dmpNode.setNoTick(true);
		dmpNode.setIcon("img:images/newmenu/shopping_cart_checkout.png");
		list.add(dmpNode);
		
		return new JSONArray(list);
	}
	
	public JSONArray getProjects(String key) {
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		if (AppSecurity.isPermitted("com.ads.mm.permission.mm", user) && Authorizer.isEnableMappingManager()) {
			List<SelectionTreeNode> result = dao.getProjectNodes(key);
			return getNodesArray(result);
		} else {
			return new JSONArray();
		}
	}

	/**
	 * For a subject, the project id is the part before the colon in the key's second-to-last
	 * backtick segment. Example: with objectId "45" and key "45:9`12:8`MM:-1", index 1 is "12:8",
	 * so the call is getSubjectAndMappingNodes("12", "45", key). A one-segment key makes the index
	 * -1, and get throws IndexOutOfBoundsException. For a project, "-1" fills the subject
	 * position.
	 */
	public JSONArray getSubjectsAndMappings(String objectId, String key, boolean isSubject) {
		List<SelectionTreeNode> result;
		if (isSubject) {
			final List<String> keyParts = Arrays.asList(key.split("`"));
			String projectId = keyParts.get(keyParts.size() - 2);
			String[] gridId = projectId.split(":");
			result = dao.getSubjectAndMappingNodes(gridId[0], objectId, key);
		} else {
			result = dao.getSubjectAndMappingNodes(objectId, "-1", key);
		}
		return getNodesArray(result);
	}
}
