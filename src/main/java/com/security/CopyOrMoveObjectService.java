package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.CopyOrMoveObjectRequest;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a mover by object type and checks the four permissions a copy or move needs. All checks
 * use the user details given at construction.
 */
public class CopyOrMoveObjectService
{
	private final UserDetails userDetails;

	private static final Logger logger = LogManager.getLogger(CopyOrMoveObjectService.class);
	

	public CopyOrMoveObjectService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Copies or moves the source objects with the mover matching the type of the first source object
	 * whose type can be handled; failures are logged and the next source object is tried.
	 * 
	 * @param request Request form
	 * @return request status
	 */
	public final RequestStatus executeCopyOrMove(CopyOrMoveObjectRequest request)
	{
		String sobjectName = "";
		// Only the keys (object type ids) of the source map are read here. The values go to the
		// mover through the request.
		for (Object objectTypeId : request.getSourceObjects().keySet())
		{
			try
			{
				// A type id registered as a custom node takes priority over its entry in the
				// object-type table.
				if(Objects.isNull(MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES,
						String.valueOf(objectTypeId)))) {
					sobjectName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
							String.valueOf(objectTypeId));
				}else {
					sobjectName = "CUSTOM_OBJECT";
				}

				AbstractObjectMover mover;
				// A null name from the object-type lookup makes this switch throw a
				// NullPointerException. The catch below logs it and the loop moves on to the next
				// key.
				switch(sobjectName) {
					case "CUSTOM_OBJECT":
						mover = new CustomObjectMover(userDetails);
						break;
					case "BGM_RULE":
						mover = new BusinessRuleMover(userDetails);
						break;
					case "BGM_POLICY":
						mover = new PolicyObjectMover(userDetails);
						break;
					case "BGM_TERM":
						mover = new BusinessTermCopyOrMoveHandler(userDetails);
						break;
					// Any type name not listed, including unknown names, falls back to the
					// custom-object mover.
					default:
						mover = new CustomObjectMover(userDetails);
				}
				// Returns on the first source key whose mover finishes without throwing. That
				// mover gets the whole request, so it handles every source object; keys after this
				// one never pick a mover.
				return mover.moveObjects(request);
			}
			catch(Exception ex)
			{
				// Only the message is logged, not the stack trace. The loop then tries the next
				// key, which may pick a different mover for the same request.
				logger.error("Exception Occured in CopyOrMoveObjectRequest method - {}", ex.getMessage());
			}
		}
		// Reached when the source map is empty or every attempt threw.
		return new RequestStatus<>(false);
	}

	/**
	 * This method is used to check whether the given user has required permissions to Copy or Move Business Terms
	 * @param roleOrUsers user's name or role
	 * @return JSON with the permission flag and the missing permissions
	 */
	public final JSONObject hasMoveTermsPermissions(String roleOrUsers)
	{
		// The JSON holds "hasAllRequiredPermissions" and, only when that flag is false,
		// "noPermissions" with a comma-separated list of the missing actions.
		JSONObject json							  =  new JSONObject();
		StringBuilder stringBuilder               =  new StringBuilder();

		/*
		 * fetch all  Permisions Details to copy or move Business Terms Access
		 */
		boolean hasCreateBusinessCatalog 		  =  ApplicationUtil.isRoleOrUserPermitted(roleOrUsers,
				AMMObjectTypes.BGM_TERM_CATALOG_ID,
				ObjectPermissionFactory.getObjectPermission("BGM_TERM_CATALOG",
						PermissionServiceUtil.OBJECT_ACTION.CREATE,
						APIConstants.Module.BUSINESS_GLOSSARY_MANAGER
				),
				userDetails);

		boolean hasCreateBusinessTerms             =  ApplicationUtil.isRoleOrUserPermitted(roleOrUsers,
				AMMObjectTypes.BGM_TERM_CATALOG_ID,
				ObjectPermissionFactory.getObjectPermission("BGM_TERM",
						PermissionServiceUtil.OBJECT_ACTION.CREATE,
						APIConstants.Module.BUSINESS_GLOSSARY_MANAGER
				),
				userDetails);

		boolean hasDeleteBusinessTerms             =  ApplicationUtil.isRoleOrUserPermitted(roleOrUsers,
				AMMObjectTypes.BGM_TERM_CATALOG_ID,
				ObjectPermissionFactory.getObjectPermission("BGM_TERM",
						PermissionServiceUtil.OBJECT_ACTION.DELETE,
						APIConstants.Module.BUSINESS_GLOSSARY_MANAGER
				),
				userDetails);

		boolean hasMoveBusinessTermPermissions     =  ApplicationUtil.isRoleOrUserPermitted(roleOrUsers,
				AMMObjectTypes.BGM_TERM_CATALOG_ID,
				ObjectPermissionFactory.getObjectPermission("BGM_TERM_CATALOGS",
						PermissionServiceUtil.OBJECT_ACTION.BGM_TERM_MOVE,
						APIConstants.Module.BUSINESS_GLOSSARY_MANAGER
				),
				userDetails);

		try
		{
			if(hasCreateBusinessCatalog && hasCreateBusinessTerms && hasDeleteBusinessTerms && hasMoveBusinessTermPermissions)
				json.put("hasAllRequiredPermissions", true);
			else
			{
				json.put("hasAllRequiredPermissions", false);

				// The order of these checks sets the order of names in "noPermissions": catalog
				// create, create, delete, move.
				if(!hasCreateBusinessCatalog)
					stringBuilder.append("Create Catalog,");
				if(!hasCreateBusinessTerms)
					stringBuilder.append("Create Business Terms,");
				if(!hasDeleteBusinessTerms)
					stringBuilder.append("Delete Business Terms,");
				if(!hasMoveBusinessTermPermissions) {
					stringBuilder.append("Move Business Terms,");
				}
				// Drops the trailing comma. This branch runs only when at least one flag is false,
				// so at least one entry was appended and the length is never zero here. Example:
				// "Create Catalog,Move Business Terms," becomes "Create Catalog,Move Business
				// Terms".
				stringBuilder.setLength(stringBuilder.length() - 1);
				// The builder itself is stored, not a String copy, so the value is whatever the
				// builder holds once trimmed.
				json.put("noPermissions", stringBuilder);
			}
		}
		catch (JSONException ex)
		{
			logger.error("Exception Occured in hasPermissionAndAccessForMoveTerms method - {}", ex.getMessage());
		}

		return json;
	}
	
    /**
     * This method is used to check whether the given user has required permissions to Copy or Move policies
     * @param roleOrUsers user's name or role
     * @return JSON with the permission flag and the missing permissions
     */
	public final JSONObject hasMovePoliciesPermissions(String roleOrUsers)
	{
		JSONObject json              =  new JSONObject();
		 StringBuilder stringBuilder =  new StringBuilder();
		
		/*
		 * fetch all  Permisions Details to copy or move Business Policies Access
		 */
		boolean hasCreateBusinessCatalog 		  =  ApplicationUtil.isRoleOrUserPermitted(roleOrUsers,
				AMMObjectTypes.BGM_POLICY_CATALOG_ID,
				ObjectPermissionFactory.getObjectPermission("BGM_POLICY_CATALOG",
						PermissionServiceUtil.OBJECT_ACTION.CREATE,
						APIConstants.Module.BUSINESS_GLOSSARY_MANAGER
				),
				userDetails);

		boolean hasCreateBusinessPolicies             =  ApplicationUtil.isRoleOrUserPermitted(roleOrUsers,
				AMMObjectTypes.BGM_POLICY_CATALOG_ID,
				ObjectPermissionFactory.getObjectPermission("BGM_POLICY",
						PermissionServiceUtil.OBJECT_ACTION.CREATE,
						APIConstants.Module.BUSINESS_GLOSSARY_MANAGER
				),
				userDetails);

		boolean hasDeleteBusinessPolicies             =  ApplicationUtil.isRoleOrUserPermitted(roleOrUsers,
				AMMObjectTypes.BGM_POLICY_CATALOG_ID,
				ObjectPermissionFactory.getObjectPermission("BGM_POLICY",
						PermissionServiceUtil.OBJECT_ACTION.DELETE,
						APIConstants.Module.BUSINESS_GLOSSARY_MANAGER
				),
				userDetails);

		// Move permission is looked up under the plural "BGM_POLICY_CATALOGS" key, unlike the
		// singular key for catalog creation.
		boolean hasMoveBusinessPolicyPermissions =  ApplicationUtil.isRoleOrUserPermitted(roleOrUsers,
				AMMObjectTypes.BGM_POLICY_CATALOG_ID,
				ObjectPermissionFactory.getObjectPermission("BGM_POLICY_CATALOGS",
						PermissionServiceUtil.OBJECT_ACTION.BGM_POLICY_MOVE,
						APIConstants.Module.BUSINESS_GLOSSARY_MANAGER
				),
				userDetails);
		
		 try
		  {
			 
			
			 if(hasCreateBusinessCatalog && hasCreateBusinessPolicies && hasDeleteBusinessPolicies &&  hasMoveBusinessPolicyPermissions)
				 json.put("hasAllRequiredPermissions", true);
			 else
			 {
		      json.put("hasAllRequiredPermissions", false);
		    
		      if(!hasCreateBusinessCatalog)
	        	stringBuilder.append("Create Catalog,");
		      if(!hasCreateBusinessPolicies)
		    	 stringBuilder.append("Create Business Policies,");
		      if(!hasDeleteBusinessPolicies)
		    	 stringBuilder.append("Delete Business Policies,");
		      if(!hasMoveBusinessPolicyPermissions)
		    	 stringBuilder.append("Move Business Policies,");
		      
		      // Same trim as for terms. At least one append has happened, so removing the last
		      // character only drops the trailing comma.
		      stringBuilder.setLength(stringBuilder.length() - 1);
		    
		      json.put("noPermissions", stringBuilder);
			 }
        
		    }
		  catch (JSONException ex)
		  {
			logger.error("Exception Occured in hasPermissionAndAccessForMovePolicies method - {}", ex.getMessage());
		  }
		
		return json;
	}
	
	/**
	 * This method is used to check whether the given user has required permissions to Copy or Move Business Rules
	 * @param roleOrUsers user's name or role
	 * @return JSON with the permission flag and the missing permissions
	 */
	public final JSONObject hasMoveRulesPermissions(String roleOrUsers)
	{
		JSONObject json              =  new JSONObject();
		 StringBuilder stringBuilder =  new StringBuilder();
		
		/*
		 * fetch all required permissions to copy or move Business Rules Access
		 */
		
		boolean hasCreateBusinessCatalog 		  =  ApplicationUtil.isRoleOrUserPermitted(roleOrUsers,
				AMMObjectTypes.BGM_RULE_CATALOG_ID,
				ObjectPermissionFactory.getObjectPermission("BGM_RULE_CATALOG",
						PermissionServiceUtil.OBJECT_ACTION.CREATE,
						APIConstants.Module.BUSINESS_GLOSSARY_MANAGER
				),
				userDetails);

		boolean hasCreateBusinessRules                =  ApplicationUtil.isRoleOrUserPermitted(roleOrUsers,
				AMMObjectTypes.BGM_RULE_CATALOG_ID,
				ObjectPermissionFactory.getObjectPermission("BGM_RULE",
						PermissionServiceUtil.OBJECT_ACTION.CREATE,
						APIConstants.Module.BUSINESS_GLOSSARY_MANAGER
				),
				userDetails);

		boolean hasDeleteBusinessRules     =  ApplicationUtil.isRoleOrUserPermitted(roleOrUsers,
				AMMObjectTypes.BGM_RULE_CATALOG_ID,
				ObjectPermissionFactory.getObjectPermission("BGM_RULE",
						PermissionServiceUtil.OBJECT_ACTION.DELETE,
						APIConstants.Module.BUSINESS_GLOSSARY_MANAGER
				),
				userDetails);

		// Move permission is looked up under the plural "BGM_RULE_CATALOGS" key, unlike the
		// singular key for catalog creation.
		boolean hasMoveBusinessRulePermissions =  ApplicationUtil.isRoleOrUserPermitted(roleOrUsers,
				AMMObjectTypes.BGM_RULE_CATALOG_ID,
				ObjectPermissionFactory.getObjectPermission("BGM_RULE_CATALOGS",
						PermissionServiceUtil.OBJECT_ACTION.BGM_RULE_MOVE,
						APIConstants.Module.BUSINESS_GLOSSARY_MANAGER
				),
				userDetails);
		
		 try
		  {
			 if(hasCreateBusinessCatalog && hasCreateBusinessRules && hasDeleteBusinessRules && hasMoveBusinessRulePermissions)
				 json.put("hasAllRequiredPermissions", true);
			 
			 else
			 {
               json.put("hasAllRequiredPermissions", false);
            
               if(!hasCreateBusinessCatalog)
            	   stringBuilder.append("Create Catalog,");
               if(!hasCreateBusinessRules)
            	   stringBuilder.append("Create Business Rules,");
               if(!hasDeleteBusinessRules)
            	   stringBuilder.append("Delete Business Rules,");
               if(!hasMoveBusinessRulePermissions)
            	   stringBuilder.append("Move Business Rules,");
               
               // Removes the trailing comma. Safe only because this branch guarantees one or more
               // appends.
               stringBuilder.setLength(stringBuilder.length() - 1);
               json.put("noPermissions", stringBuilder);
            }
        
		  }
		  catch (JSONException ex)
		  {
			logger.error("Exception Occured in hasPermissionAndAccessForMoveRules method - {}", ex.getMessage());
	      }
		
		return json;
	}
	
	/**
	 * This method is used to check whether the given user has required permissions to Copy or Move Custom Objects
	 * @param roleOrUsers user's name or role
	 * @param catalogId business catalog Id
	 * @param customObjectTypeId custom object type id
	 * @return JSON with the permission flag and the missing permissions
	 */
	public final JSONObject hasMoveCustomObjectsPermissions(String roleOrUsers, String catalogId, String customObjectTypeId)
	{
		JSONObject json              =  new JSONObject();
		 StringBuilder stringBuilder =  new StringBuilder();
		
		/*
		 * fetch all required permissions to copy or move Custom Objects Access
		 */
		
		boolean hasCreateBusinessCatalog 		  =  ApplicationUtil.isRoleOrUserPermitted(roleOrUsers,
				catalogId,
				ObjectPermissionFactory.getCustomTypePermission("BGM_CUSTOM_CATALOG",
						PermissionServiceUtil.OBJECT_ACTION.CREATE,
						APIConstants.Module.BUSINESS_GLOSSARY_MANAGER,customObjectTypeId
				),userDetails);

		boolean hasCreateBusinessCustomObject              =  ApplicationUtil.isRoleOrUserPermitted(roleOrUsers,
				catalogId,
				ObjectPermissionFactory.getCustomTypePermission("BGM_CUSTOM",
						PermissionServiceUtil.OBJECT_ACTION.CREATE,
						APIConstants.Module.BUSINESS_GLOSSARY_MANAGER,customObjectTypeId
				),userDetails);

		boolean hasDeleteBusinessCustomObject      =  ApplicationUtil.isRoleOrUserPermitted(roleOrUsers,
				catalogId,
				ObjectPermissionFactory.getCustomTypePermission("BGM_CUSTOM",
						PermissionServiceUtil.OBJECT_ACTION.DELETE,
						APIConstants.Module.BUSINESS_GLOSSARY_MANAGER,customObjectTypeId
				),userDetails);

		boolean hasMoveBusinessCustomObjectPermissions =  ApplicationUtil.isRoleOrUserPermitted(roleOrUsers,
				catalogId,
				ObjectPermissionFactory.getCustomTypePermission("BGM_CUSTOM_CATALOGS",
						PermissionServiceUtil.OBJECT_ACTION.BGM_CUSTOM_MOVE,
						APIConstants.Module.BUSINESS_GLOSSARY_MANAGER,customObjectTypeId
				),userDetails);
		
		
		 try
		  {
			 if(hasCreateBusinessCatalog	 && hasCreateBusinessCustomObject && hasDeleteBusinessCustomObject && hasMoveBusinessCustomObjectPermissions)
	         json.put("hasAllRequiredPermissions", true);
	         
			 else
			 {
              json.put("hasAllRequiredPermissions", false);
           
              if(!hasCreateBusinessCatalog)
	           	  stringBuilder.append("Create Catalog,");
	          if(!hasCreateBusinessCustomObject)
	           	  stringBuilder.append("Create Custom Objects,");
	          if(!hasDeleteBusinessCustomObject)
	           	  stringBuilder.append("Delete Custom Objects,");
	          if(!hasMoveBusinessCustomObjectPermissions)
	           	  stringBuilder.append("Move Custom Objects,");
        
              // Removes the trailing comma. At least one flag is false here, so the builder is not
              // empty.
              stringBuilder.setLength(stringBuilder.length() - 1);
        
              json.put("noPermissions", stringBuilder);
            }
         
		  }
		  catch (JSONException ex)
		  {
			logger.error("Exception Occured in hasPermissionAndAccessForMoveCustomObjects method - {}", ex.getMessage());
	      }
		
		return json;
	}
	
}
