/*
 * Turns a username and password into an AuthenticationResponseCode. It authenticates through the
 * Spring Security AuthenticationManager from AMMContextLoader, then copies the authenticated
 * user's roles and details into the application. authenticate delegates to
 * authenticateCredentials, which calls syncUserDetails before checking the authentication result.
 * mapAuthorityName turns the granted authorities into role names. Afterwards authenticate reports
 * the outcome to a LoginAttemptService and adds the returned attempt count to the status message.
 */
package com.security;

import com.ads.api.beans.common.APIConstants.AuthenticationResponseCode;
import com.ads.api.beans.common.APIConstants.AuthenticationResponseType;
import com.zalnorex.mm.util.AMMContextLoader;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.http.HttpServletRequest;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;

public class ApiLoginHandler
{
	private static final org.apache.logging.log4j.Logger logger = org.apache.logging.log4j.LogManager.getLogger(ApiLoginHandler.class);

	/**
	 * Authenticates the user credentials and records the login attempt.
	 * On bad credentials the status message tells the attempts left or that the user is locked.
	 * @param userName
	 * @param password
	 * @return RequestStatus holding the authentication response code as user object
	 */
	public RequestStatus<AuthenticationResponseCode> authenticate(String userName, String password, HttpServletRequest request) {
		RequestStatus<AuthenticationResponseCode> requestStatus = new RequestStatus<AuthenticationResponseCode>();
		// The response code becomes both the user object and the base of the status message, so
		// any suffix added below extends the code's own message.
		AuthenticationResponseCode authenticationResponseCode = authenticateCredentials(userName, password);
		requestStatus.setUserObject(authenticationResponseCode);
		String message = authenticationResponseCode.getMessage();
		LoginAttemptService loginAttemptService=new LoginHandler();
		// Only BAD_CREDENTIALS and SUCCESS reach the attempt service; every other response type
		// returns the plain message without calling it.
		if (authenticationResponseCode.getResponseType() == AuthenticationResponseType.BAD_CREDENTIALS) {

			// The count decides the suffix: a positive count such as 2 gives "<message>, 2
			// attempt(s) left", zero gives "<message>, User locked", and a negative count leaves
			// the message unchanged.
			int attemptCount = loginAttemptService.checkLoginAttempts(true, userName, request, null);
			if(attemptCount>0) {
				message=message+", "+attemptCount+" attempt(s) left";
			}else if(attemptCount==0) {
				message=message+", "+"User locked";
			}
		} else if (authenticationResponseCode.getResponseType() == AuthenticationResponseType.SUCCESS) {

			loginAttemptService.checkLoginAttempts(false, userName, request, null);
		}
		
		requestStatus.setStatusMessage(message);
		return requestStatus;
	}

	/**
	 * Validates the credentials and maps the outcome to a response code.
	 * 
	 * @param userName
	 * @param password
	 * @see AuthenticationResponseCode for more information
	 */
	private AuthenticationResponseCode authenticateCredentials(String userName, String password) {
		AuthenticationResponseCode authenticationResponseCode = null;

		// trimToEmpty turns null into "", so a null, empty or whitespace-only username or password
		// returns ER_0001 before any authentication is tried.
		if (StringUtils.trimToEmpty(userName).isEmpty() || StringUtils.trimToEmpty(password).isEmpty()) {
			return AuthenticationResponseCode.ER_0001;
		}

		// Authorizer.canEvaluate is checked here and again after authentication, so it gives
		// ER_0004 both before and after the credential check.
		if (!Authorizer.canEvaluate()) {
			return AuthenticationResponseCode.ER_0004;
		}

		try {
			AuthenticationManager authenticationManager = AMMContextLoader.getAuthenticationManager();
			if (authenticationManager == null) {
				return AuthenticationResponseCode.ER_0005;
			}
			// A failed authentication can throw instead of returning; the generic catch below maps
			// that exception to a response code.
			Authentication authentication = authenticationManager
					.authenticate(new UsernamePasswordAuthenticationToken(userName, password));

			// The user details are synced before isAuthenticated is checked, and a failed sync
			// returns ER_0002 whatever the authentication result was.
			RequestStatus requestStatus = syncUserDetails(authentication);

			if (!requestStatus.isRequestSuccess()) {
				return AuthenticationResponseCode.ER_0002;
			}

			if (authentication.isAuthenticated()) {
				// the user must already be known to the application
				if (UserManager.getPrimaryIdByUserId(userName) > 0) {
					if (Authorizer.canEvaluate()) {
						authenticationResponseCode = AuthenticationResponseCode.SU_0000;
					} else {
						authenticationResponseCode = AuthenticationResponseCode.ER_0004;
					}
				} else {
					logger.error(ApplicationUtil.escapeJava(
							"Encountered Login: User needs to login into application atleast once from Web Portal, User Name: "
									+ userName));
					authenticationResponseCode = AuthenticationResponseCode.ER_0003;
				}
			} else {
				authenticationResponseCode = AuthenticationResponseCode.ER_0002;
			}

		} catch (DaoException exception) {
			logger.error(ApplicationUtil.escapeJava(
					"Encountered Login: User needs to login into application atleast once from Web Portal, User Name: "
							+ userName));
			authenticationResponseCode = AuthenticationResponseCode.ER_0003;

		} catch (Exception exception) {
			try {
				// The exception message is tried as an enum constant name, so a message of exactly
				// "ER_0004" yields ER_0004; valueOf throws NullPointerException for a null message
				// and IllegalArgumentException for any other text, and both cases fall back to
				// ER_0002.
				authenticationResponseCode = AuthenticationResponseCode.valueOf(exception.getMessage());
			} catch (IllegalArgumentException | NullPointerException unknownCode) {
				authenticationResponseCode = null;
			}
			if (java.util.Objects.isNull(authenticationResponseCode)) {
				authenticationResponseCode = AuthenticationResponseCode.ER_0002;
			}
		}
		return authenticationResponseCode;
	}

	/**
	 * Resolves the roles of the authenticated user and stores the user details.
	 * The request fails when the user has no roles assigned or the user details cannot be loaded.
	 * 
	 * @param authentication
	 */
	public RequestStatus syncUserDetails(Authentication authentication) {

		// The status starts as successful; only a missing RolesVo or an SQLException set it to
		// failed.
		RequestStatus requestStatus = new RequestStatus(true);

		List<String> roles = authentication.getAuthorities().stream() // Stream<GrantedAuthority>
				.map(this::mapAuthorityName) // Stream<String>
				.collect(Collectors.toList()); // List<String>

		// A role equal to this literal returns success at once, so the user-details sync and user
		// type steps below are skipped.
		if (roles.stream().anyMatch(str -> "DBAuth_010124002020".equals(str))) {

			return requestStatus;

		}

		String userId = UserManager.resolveUserId(authentication.getName());
		UserDetails userDetails = null;
		// Without LDAP authorization the roles come from the application's resolved user details,
		// not from the granted authorities collected above.
		if (!ApplicationUtil.ldapAuthorizationEnable) {
			userDetails = new UserManager().getResolvedUserDetails(userId);
			roles = userDetails.getRoles();
		}
		// A fresh UserDetails carries only the user id and roles into loadUserDetails; the other
		// resolved fields are not passed on.
		userDetails = new UserDetails();
		userDetails.setUserId(userId);
		userDetails.setRoles(roles);
		LoginAttemptService loginAttemptService=new LoginHandler();
		try {
			userDetails = loginAttemptService.loadUserDetails(userDetails);
			// A null RolesVo after loading means none of the roles is known, and the login is
			// refused.
			if (userDetails.getRolesVo() == null) {
				// There is no roles assigned to this user, hence not allowing to login at any
				// cost
				requestStatus.setRequestSuccess(false);
				return requestStatus;
			}
		} catch (SQLException ex) {
			LogManager.getLogger(ApiLoginHandler.class.getName()).error(
					"Exception occured in updateUserRoles() method: " + ex.getMessage(), ex);
			requestStatus.setRequestSuccess(false);
			return requestStatus;
		}

		new LoginHelper().fillLdapUserDetails(userId, userDetails);
		userDetails.setUserLdap(true);

		// The type stays "BU" unless some role matches a cached role name, ignoring case, whose
		// role type is "DI". For example, roles ["Administrator"] with a cached Administrator of
		// type DI give "DI". The break leaves only the inner loop, but the type is never reset.
		String userType = "BU";
		ArrayList<RolesVo> rolesArray = RoleCache.getAllRoles();
		if (roles.size() > 0) {
			for (String role : roles) {
				for (RolesVo rolesVo : rolesArray) {
					if (rolesVo.getRoleName().equalsIgnoreCase(role)) {
						if ("DI".equals(rolesVo.getRoleType())) {
							userType = "DI";
							break;
						}
					}
				}
			}
		}
		userDetails.setUserType(userType);

		if (!Stream.of("DI", "BU")
				.anyMatch(userDetails.getUserType()::equals)) {
			logger.error("Invalid User type");
			return requestStatus;
		}

		// loginUser reports success as the string "true"; any other result is only logged, and the
		// status stays successful.
		if ("true".equals(LoginHelper.loginUser(userDetails))) {
			logger.info("User added successfully");
		} else
			logger.info("Error while adding user details");

		return requestStatus;
	}

	/**
	 * Maps the LDAP admin group to the Administrator role name.
	 */
	private String mapAuthorityName(GrantedAuthority grantedAuthority) {
		String authorityName = grantedAuthority.getAuthority();
		// The configured LDAP admin group is matched ignoring case and renamed "Administrator";
		// every other authority name passes through unchanged.
		if (ApplicationUtil.ldapAdminGroupName.equalsIgnoreCase(authorityName)) {
			authorityName = "Administrator";
		}
		return authorityName;
	}
}
