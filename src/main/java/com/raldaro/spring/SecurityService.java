/*
 * Bean named securityService that checks the given permission names against the roles of the user
 * stored in the HTTP session, using the ANY check type.
 */
package com.raldaro.spring;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;

import jakarta.servlet.http.HttpSession;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("securityService")
public class SecurityService {

	@Autowired
	private HttpSession session;

	public boolean hasPermission(String... permissions) {
		
		// Expects a UserDetails under "userDetails"; the injected HttpSession is a proxy for the
		// current request's session.
		var userDetails = (UserDetails)session.getAttribute("userDetails"); 
		var roleVos = userDetails.getRolesVo();
		var permissionsList = Arrays.asList(permissions);
		return AppSecurity.isPermitted(permissionsList, roleVos, PermissionServiceUtil.CHECK_TYPE.ANY);
	

	}

}
