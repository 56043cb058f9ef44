/*
 * Base class for Spring-injected controllers that checks whether the signed-in user may act on an
 * object and returns the name of the view to show. The overloads narrow one into the next: an
 * object action and module become a function id, that id becomes a one-item permission list, and
 * the list is checked against the "userDetails" session attribute. A permitted user gets "active".
 * A refused user gets "invalidaccess", with the response type stored on the request for that view.
 * Any exception thrown during the check gives "LoginPage".
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractPermissionController
{
	
	@Autowired
	protected HttpServletRequest request;

	@Autowired
	public HttpServletResponse response;

	@Autowired
	protected HttpSession session;

	private static final Logger logger = LogManager.getLogger(AbstractPermissionController.class);

    
	public String validRequestByUser(String objectId, String objectTypeId ,
			PermissionServiceUtil.OBJECT_ACTION objectAction, APIConstants.Module module , ApplicationConstants.WebResponseType webResponseType
			, String encodeWebResponseType )
	{
		// The object type id is passed twice, so the permission is looked up under the object's
		// own type.
		return validRequestByUser(objectId,objectTypeId,objectTypeId, objectAction, module,webResponseType,encodeWebResponseType);
	}

	public String validRequestByUser(String objectId, String objectTypeId ,String permissionObjectTypeId ,
			PermissionServiceUtil.OBJECT_ACTION objectAction, APIConstants.Module module , ApplicationConstants.WebResponseType webResponseType
			, String encodeWebResponseType )
	{
		String functionId = ObjectPermissionFactory.getFunctionId(ApplicationUtil.parseInt(permissionObjectTypeId),objectAction,module);
		return validRequestByUser(objectId, objectTypeId ,functionId,webResponseType, encodeWebResponseType);
	}

	public String validRequestByUser(String objectId, String objectTypeId ,String permissionId , ApplicationConstants.WebResponseType webResponseType
			, String encodeWebResponseType )
	{
		
		// A null or empty id gives an empty list rather than a list holding one empty string.
		List<String> permissionIds = StringUtils.isEmpty(permissionId) ? Arrays.asList(new String[0]) : Arrays.asList(permissionId);
		return validRequestByUser(objectId, objectTypeId ,permissionIds, webResponseType,encodeWebResponseType);
	}

	public String validRequestByUser(String objectId, String objectTypeId ,List<String> permissionIds , ApplicationConstants.WebResponseType webResponseType
			, String encodeWebResponseType )
	{
		try {
			// A missing session attribute reaches the check as a null UserDetails.
			boolean valid = ApplicationUtil.isRoleOrUserPermitted(objectId,objectTypeId,permissionIds,(UserDetails) session.getAttribute("userDetails"));
			if(valid)
			{
				return "active";
			}
			// A null webResponseType throws NullPointerException here, which the catch below turns
			// into "LoginPage".
			request.setAttribute("webResponseType", webResponseType.name());
			// For example, null becomes "" and " gzip " becomes "gzip".
			request.setAttribute("encodeResponseType", StringUtils.trimToEmpty(encodeWebResponseType));
				return "invalidaccess";
		}
		catch (Exception e)
		{
			logger.error("Exception occured in validRequestByUser() method: " + e.getMessage(), e);
		}
		// Reached only after an exception, so a failed check sends the user to sign in again.
		return "LoginPage";
	}

}
