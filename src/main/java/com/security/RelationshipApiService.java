/*
 * Looks up glossary relationship definitions between object types and renders them as JSON or XML
 * strings. getRelationship validates the two type ids and the title, checking any id outside the
 * built-in list against custom types. It then requires the associations view permission before
 * asking RelationshipApiDao for the match, while getRelationships needs only the permission. The
 * ...As methods wrap either result under an Output key, put the exception message there instead
 * when a lookup fails, and convert to XML when asked.
 */
package com.security;

import com.ads.api.beans.bgm.Relationship;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.RelationshipUtil;
import com.ads.businessglossary.form.CustomTypeForm;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class RelationshipApiService {

	public RelationshipUtil relationshipUtil;
	private static final Logger logger = LogManager.getLogger(RelationshipApiService.class.getName());
	/**
	 * Built-in object type ids that getRelationship accepts without a custom type lookup; ids
	 * outside this list must resolve through CustomTypeLookup.
	 */
	public static List<Integer> objectTypeIds = new ArrayList<Integer>();

	static {
		objectTypeIds.add(Integer.valueOf(AMMObjectTypes.BGM_TERM_ID));
		objectTypeIds.add(Integer.valueOf(AMMObjectTypes.BGM_POLICY_ID));
		objectTypeIds.add(Integer.valueOf(AMMObjectTypes.BGM_RULE_ID));
		objectTypeIds.add(Integer.valueOf(AMMObjectTypes.SM_SYSTEM_ID));
		objectTypeIds.add(Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID));
		objectTypeIds.add(Integer.valueOf(AMMObjectTypes.SM_TABLE_ID));
		objectTypeIds.add(Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID));
	}

	public RelationshipApiService(RelationshipUtil relationshipUtil) {
		super();
		this.relationshipUtil = relationshipUtil;
	}

	public final Relationship getRelationship(int sourceObjectTypeId, int targetObjectTypeId, String title,
			APIConstants.RelationshipType relationshipType) throws Exception {

		Relationship relationship = null;
		RelationshipApiDao relationshipDao = null;

		// Rejects only when both ids are non-positive; a single non-positive id passes here and
		// goes on to the existence checks below.
		if (sourceObjectTypeId <= 0 && targetObjectTypeId <= 0) {
			throw new Exception("Invalid sourceObjectTypeId or targetObjectTypeId");
		}
		
		if(ApplicationUtil.isNullOrEmpty(title)){
			throw new Exception("Title is Mandatory");
		}
		
		// The int argument is boxed to Integer, so contains compares by value against the list
		// entries.
		if(!objectTypeIds.contains(sourceObjectTypeId)) {
	        CustomTypeLookup ctl = new CustomTypeLookup();
	        CustomTypeForm ct = ctl.getCustomTypeForm(sourceObjectTypeId);
	        if(ct == null ) {
	        	throw new Exception("sourceObjectTypeId doesn't exists");
	        }
		}
		
		if(!objectTypeIds.contains(targetObjectTypeId)) {
	        CustomTypeLookup ctl = new CustomTypeLookup();
	        CustomTypeForm ct = ctl.getCustomTypeForm(targetObjectTypeId);
	        if(ct == null ) {
	        	throw new Exception("targetObjectTypeId doesn't exists");
	        }
		}
		
		// The literal title (empty) is looked up as a single space.
		if("(empty)".equals(title)) {
			title = " ";
		}

		// Permission is checked after input validation, so bad input reports its own error even to
		// users without the view permission.
		if (SessionRegistry.isPermitted(relationshipUtil,
				"com.ads.mm.permission.settgs.bgm.associations.view")) {
			relationshipDao = new RelationshipApiDao();
			relationship = relationshipDao.findRelationship(sourceObjectTypeId, targetObjectTypeId, title, relationshipType);
			if(relationship == null) {
				throw new Exception("Relationship doesn't exists or Invalid title");
			}
		} else {
			throw new Exception(relationshipUtil.permissionDeniedMessage("com.ads.mm.permission.settgs.bgm.associations.view"));
		}

		return relationship;
	}
	
	public final List<Relationship> getRelationships() throws Exception {

		List<Relationship> relationships = null;
		RelationshipApiDao relationshipDao = null;

		if (SessionRegistry.isPermitted(relationshipUtil,
				"com.ads.mm.permission.settgs.bgm.associations.view")) {
			relationshipDao = new RelationshipApiDao();
			relationships = relationshipDao.findAllRelationships();
		} else {
			throw new Exception(relationshipUtil.permissionDeniedMessage("com.ads.mm.permission.settgs.bgm.associations.view"));
		}

		return relationships;
	}
	
	public final String getRelationshipAs(int sourceObjectTypeId, int targetObjectTypeId, String title, String relationshipType, String format) {
		
		JSONObject json = new JSONObject();
		
		ObjectMapper mapper = new ObjectMapper();
		try {
			// The Relationship is serialized with Jackson and re-parsed into org.json, so it nests
			// under Output as an object rather than as a quoted string.
			String output = mapper.writeValueAsString( getRelationship(sourceObjectTypeId, targetObjectTypeId, title, APIConstants.RelationshipType.getRelationshipType(relationshipType)) );
			json.put("Output", new JSONObject(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method getRelationshipAs : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(json, "Output", e.getMessage());
		}
		
		// Format matching ignores case; any other value, including null, yields JSON text.
		if("xml".equalsIgnoreCase(format)) {
			return JsonToXmlConverter.convertToXml(json.toString());
		}
		return json.toString();
	}
	
	public final String getRelationshipsAs(String format) {
		
		JSONObject json = new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		try {
			String output = mapper.writeValueAsString( getRelationships() );
			// The serialized list is parsed as a JSONArray; if serialization yields anything other
			// than an array, the parse throws and the error message becomes the Output.
			json.put("Output", new JSONArray(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method getRelationshipsAs : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(json, "Output", e.getMessage());
		}
		
		if("xml".equalsIgnoreCase(format)) {
			return JsonToXmlConverter.convertToXml(json.toString());
		}
		return json.toString();
	}

}
