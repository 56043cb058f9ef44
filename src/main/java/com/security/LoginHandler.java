package com.security;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Handler class that loads the following context variables when a user is
 * authenticated

 1. User object
 2. Documents Folder Path
 3. Assigned Projects
 4. Language Display Entries
 */

public class LoginHandler implements AuthenticationHandler
{
	/**
	 * Static, so every handler instance shares the last documents path written by any login.
	 */
	private static String 	documentsPath = "";
	private static final Logger logger = LogManager.getLogger(LoginHandler.class.getName());
	/**
	 * These fields hold per-call state, so one instance serving concurrent logins can mix values
	 * between users.
	 */
	private String language = "", loginType="";
	private List assignedProjects = new ArrayList();
	private List<String> roles = null;
	private ApplicationSettingsVO appSettings = null;
	private LoginHelper helper = new LoginHelper();
	private UserAccountService accountService = null;
	
	public LoginHandler() 
	{
		super();
		accountService = new DefaultUserAccountService();
	}
		
	/**
	 * Method to load user details after authentication
	 * @param u details of the authenticated user
	 */
	@Override
	public final UserDetails loadUserDetails(UserDetails u)
	{
		RolesVo r = null;
		String userId = u.getUserId();
		// A null role list from the caller throws here before any lookup.
		roles = u.getRoles();
		List objectPermissionList = new ArrayList();
		// Roles with no entry in ObjectPermissionFactory are skipped rather than rejected.
		for(String role: roles)
		{
			r = ObjectPermissionFactory.getRolesVo(role);
			if (r!=null)	objectPermissionList.add(r);
		}
		// A user with no resolvable role gets only the role list back; settings, path, projects,
		// type and language stay unset.
		if (objectPermissionList.size() > 0) 
		{
			u.setRolesVo(objectPermissionList);
		} else 
		{
			return u;	
		}
		
		appSettings = accountService.getAppSettings(userId);
		documentsPath = ApplicationUtil.getDocumentsBasePath();
		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
		assignedProjects = systemEnvHelper.getallAccessibleProjects(userId);
		// The result is "Y" or "N" from LoginHelper.checkRoleAccess against the "login" module.
		loginType = helper.checkRoleAccess(roles, "login");
		language = "English_en_US";
		u.setAppSettingsVo(appSettings);
		u.setDocPath(documentsPath);
		u.setAssignedProjects(assignedProjects);
		u.setType(loginType);
		u.setLanguage(language);
		
		return u;
	}

	/**
	 * Method to prepare the Landing page
	 * 
	 * @param userVo details of the logged in user
	 * @return the user with the landing target set, or null if the user was not found
	 */
	@Override
	public final UserVo prepareLanding(UserDetails userVo)
	{

		// A fresh service here, not the instance field, so this method does not rely on the
		// constructor.
		UserAccountService ua = new DefaultUserAccountService();
		String target = "";
		
		UserVo user = null;
	 
		// The assignment inside the condition means user stays null when userVo is null or no
		// stored user exists.
		if(userVo != null && (user = ua.getUserVo(userVo.getUserId())) !=null)
		{
			// A landing key already on the session user wins; the stored key fills in only when it
			// is null or empty.
			if(userVo.getLandingModulekey() == null || "".equalsIgnoreCase(userVo.getLandingModulekey()))
			{
				userVo.setLandingModulekey(user.getLandingModuleKey());
			}
		}
		
		if(user != null)
			target = LandingModuleRegistry.getLandingPage(userVo);
		else
			target = "/j_spring_security_logout";
			
		if(user != null) user.setTarget(target);
		
		// The registry may itself return the logout path; that marks an existing user as having no
		// permissions.
		if(user != null && "/j_spring_security_logout".equalsIgnoreCase(target)) user.setNoPermissions(true);
		
		return user;
	}
	
	/**
	 * This method records failed login attempts in the database.
	 * If the entered password is incorrect, the failed login attempt is counted and the account
	 * is locked once the limit is reached; otherwise the failed login attempts are reset.
	 * @param wrongPassword True if the user entered password did not match the password stored in database
	 * @param username  User name entered on login page
	 * @param request
	 * @param session
	 * @return Number of login attempts left before account gets suspended, or -1.
	 */
	@Override
	public final int checkLoginAttempts(boolean wrongPassword, String username, HttpServletRequest request, HttpSession session)
	{
		int numberOfAttemptsAllowed;		
		int failedLoginAttempts;
		try {
			failedLoginAttempts = 0;
			numberOfAttemptsAllowed = 0;
			APIConstants.UserAccountStatus accountStatus = APIConstants.UserAccountStatus.ENABLED; //Starting value
			UserDao userDao = new UserDao();
			// An unknown user makes this null, and the next line's NullPointerException is caught
			// below as an invalid login.
			UserDetails userDetails = userDao.getUserDetailsByUserId(username);
			failedLoginAttempts = userDetails.getFailedLoginAttemptsCount();			
			accountStatus = userDetails.getAccountStatus();			
			if(accountStatus == APIConstants.UserAccountStatus.ENABLED && wrongPassword)
			{
				numberOfAttemptsAllowed = getMaxInvalidLoginAttempts();
				// A missing or non-numeric preference disables counting entirely.
				if(numberOfAttemptsAllowed == -1)
					return -1;

				// Example: limit 5 with 3 failures gives 2 left, so the count rises to 4; at 4
				// failures 1 is left, so the account locks at 5.
				int attempts_left = (numberOfAttemptsAllowed - failedLoginAttempts);
				if(attempts_left > 1)
				{
					failedLoginAttempts++;	
					ApplicationUtil.addUserActivity(request, session, username, "FAILED LOGIN",username);
				}
				else if(attempts_left == 1)
				{
					failedLoginAttempts = numberOfAttemptsAllowed;
					accountStatus = APIConstants.UserAccountStatus.LOCKED;		
					ApplicationUtil.addUserActivity(request, session, username, "ACCOUNT LOCKED",username);	
				}
				else
				{
					// Zero or negative remainder, such as a limit lowered below the stored count,
					// restarts counting from zero without locking.
					failedLoginAttempts = 0;	//no attempts left, reset to 0
				}
			}
			else if(accountStatus != APIConstants.UserAccountStatus.ENABLED)
				return -1;
			else if( (accountStatus == APIConstants.UserAccountStatus.ENABLED) && (failedLoginAttempts <= 0))	//account is not locked, and there are no failed login attempts
				return  -1;				
			else
			{
				failedLoginAttempts = 0;	//reset to 0
			}			
			//update database table with number of failed login attempts
			accountService.updateLoginAttempts(username, failedLoginAttempts,accountStatus);
			// On a correct password this returns 0 - 0 = 0, since the limit is only read for wrong
			// passwords; after a lock it is also 0.
			return (numberOfAttemptsAllowed - failedLoginAttempts);
		} catch (DaoException | NullPointerException e)
		{
			logger.error("User ID not found in database: {}", e.getMessage());
			ApplicationUtil.addUserActivity(request, session, username, "INVALID USER LOGIN",username);
			return -1;
		}				
	}
	
	/**
	 * Method to get the maximum number of permissible invalid login attempts
	 * @return Number of permissible invalid login attempts that user can make before their account is suspended
	 */
	private static int getMaxInvalidLoginAttempts()
	{
		int maxAllowed;
		DatabaseUtilDAO util = new DatabaseUtilDAO();
		try {
			// Integer.parseInt also throws NumberFormatException on null, so a missing preference
			// yields -1.
			maxAllowed = Integer.parseInt(util.getAppPreferences("MAX_INVALID_LOGIN_ATTEMPTS_ALLOWED"));
		} catch (SQLException | NumberFormatException e) {
			maxAllowed = -1;
			logger.error(e.getMessage());
		}	
		return maxAllowed;
	}
}
