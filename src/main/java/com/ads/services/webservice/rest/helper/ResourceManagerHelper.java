/*
 * Serves role and user lookups. Each method asks ApplicationUtil for the "Resource" utility tied
 * to the stored request, wraps it in a RoleUserService, and returns either the whole list or one
 * named item. If the utility cannot be obtained, an exception is raised. Every throwable is
 * rethrown through sneakyThrow, so callers see the original exception, not a wrapper.
 */
package com.ads.services.webservice.rest.helper;

import com.ads.api.beans.rsm.Role;
import com.ads.api.beans.rsm.User;
import com.ads.api.util.ResourceManagerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.RoleUserService;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.ResponseEntity;

/**
 * Helper class providing role and user details related REST endpoints.
 *
 */
public class ResourceManagerHelper {
	
	private final HttpServletRequest request;
	
	public ResourceManagerHelper() {
		this(null);
	}
	
	public ResourceManagerHelper(final HttpServletRequest request) {
		if (Objects.isNull(request)) {
			this.request = null;
		}  else {
			this.request = request;
		}
	}
	
	public ResponseEntity getRoles(final String roleName) {
		try {
			RequestStatus utilStatus = ApplicationUtil.getUtilObject(request, "Resource");
			// Both the success flag and a non-null utility object are required; either failing
			// leads to the login-failure exception below.
			if (utilStatus.isRequestSuccess() && (utilStatus.getUserObject() != null)) {
				ResourceManagerUtil util = (ResourceManagerUtil) utilStatus.getUserObject();
				
				RoleUserService rus = new RoleUserService(util);
				
				// The double negation means a null, empty or whitespace-only name, for example "
				// ", returns all roles, and any other text looks up that one role.
				if (!StringUtils.isNotBlank(roleName)) {
					List<Role> roles = rus.getAllRoles();
					return ResponseEntity.ok().body(roles);
				} else {
					
					Role role = rus.getRole(roleName, 0);
					return ResponseEntity.ok().body(role);	
				}
				
				
			} else {
				throw new Exception("Login Failed Unauthorized User Access");
			}
		} catch (Throwable t) {
			// This also catches the checked Exception thrown just above and rethrows the same
			// object without wrapping it.
			throw sneakyThrow(t);
		}
		
	}
	
	public ResponseEntity getUsers(final String userName) {
		try {
			RequestStatus utilStatus = ApplicationUtil.getUtilObject(request, "Resource");
			if (utilStatus.isRequestSuccess() && (utilStatus.getUserObject() != null)) {
				ResourceManagerUtil util = (ResourceManagerUtil) utilStatus.getUserObject();
				
				RoleUserService rus = new RoleUserService(util);
				
				// Same rule as in getRoles: a blank or null userName lists every user, and any
				// other value fetches that single user.
				if (!StringUtils.isNotBlank(userName)) {
					List<User> users = rus.getAllUsers2();
					return ResponseEntity.ok().body(users);
				} else {
					
					User user = rus.getUser(userName);
					return ResponseEntity.ok().body(user);	
				}
				
				
			} else {
				throw new Exception("Login Failed Unauthorized User Access");
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
		
	}
	
	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so this throws the original object unchanged; the
		// RuntimeException return type lets callers write "throw sneakyThrow(t)", so the compiler
		// treats that branch as ending.
		throw (T) thrown;
	}
	
}
