package com.security;

import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.zalnorex.mm.util.AMMContextLoader;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.http.HttpSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import javax.naming.directory.Attributes;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.ldap.core.DirContextOperations;

/**
 * Assorted methods used to authenticate login credentials
 */
public class LoginHelper 
{
	/**
	 * List of sessionId
	 */
	private static List<String> sessionIds = new ArrayList();
	
	/**
	 * Logger
	 */
	private static final Logger logger = LogManager.getLogger(LoginHelper.class);
	
	/**
	 * Method to save the session Id when a user logs in
	 * 
	 * @param session
	 */
	public static void registerSession(HttpSession session)
	{
		// The list is a plain ArrayList shared across threads, so every access locks on it.
		synchronized (sessionIds) 
		{
			// Duplicate ids are kept; remove later takes out only one occurrence.
			sessionIds.add(session.getId());
		}
	}
	
	/**
	 * Static method to returns permissions for users in different roles
	 */
	public static String checkRoleAccess(List list, String module)
	{
		// Role names are matched by exact string; Administrator gets "N" for every module, checked
		// before the user roles.
		if(list.contains("Administrator"))
			return "N";
		if(list.contains("Super User") || list.contains("Power User"))
		{
			if("User".equalsIgnoreCase(module))
				return "Y";
			else
				return "N";
		}
		else
		{
			String key = "";
			for (int i = 0; i < list.size(); i++) 
			{
				key = (String) list.get(i);	
				// Substring match: any role name containing the module text gives "N"; a null
				// entry throws.
				if(key.contains(module))
					return "N";
			}
		}
		
		return "Y";
	}
	
	/**
	 * Method to remove the session from the session list and invalidate the session
	 * 
	 * @param session
	 */
	public final void invalidateSession(HttpSession session)
	{	
		synchronized (sessionIds) 
		{
			if(session != null) 
			{
				sessionIds.remove(session.getId());
				// Invalidation happens inside the lock, so registering and removing stay ordered
				// against it.
				session.invalidate();
			}
		}
	}	

	/**
	 * Methods to retrieve user information based on username entered on login page
	 * @param loginName
	 */
	public static ArrayList getLoginRoles(String loginName)
	{
		LoginDao loginDao = new LoginDao();
		return loginDao.findUsersByEmailId(loginName);
	}
	
	/**
	 * This method stores the given password for the user in the database
	 * @param password
	 * @param loginName
	 * @param encrypted
	 */
	public static boolean checkCredentials(String password, String loginName, boolean encrypted)
	{
		LoginDao loginDao = new LoginDao();
		// Despite the name, this writes the password through changePassword.
		return loginDao.changePassword(password, loginName, encrypted);
	}
	
	/**
	 * Methods to get existing encrypted password from the database
	 * @param loginName
	 */
	public static String getLoginSecret(String loginName)
	{
		LoginDao loginDao = new LoginDao();
		return loginDao.getExistingPassword(loginName);
	}
	
	/**
	 * This method adds user to the database
	 * @param userDetails
	 */
	public static String loginUser(UserDetails userDetails)
	{
		LoginDao loginDao = new LoginDao();
		try {
			String userRecordSaved = loginDao.addUser(userDetails);
			// The cache reload runs only on the exact string "true"; other results are returned as
			// they came.
			if ("true".equals(userRecordSaved)) UserManager.reloadUserCache();
			return userRecordSaved;
		} catch (DaoException e) 
		{
			// Result strings hold a status and a message separated by a backquote.
			return "false`Internal Server error";
		}
	}
	
	/**
	 * Method to fill LDAP User details into the UserDetails bean
	 * @param userName
	 * @param ud
	 */
	public static void fillLdapUserDetails(String userName, UserDetails ud)
	{
		new LdapUserDetailsLoader();
		DirContextOperations userContext = null;
		try {
			// A search failure is logged and treated like no match.
			userContext = AMMContextLoader.getUserSearch().searchForUser(userName);
		} catch (Exception e) 
		{
			LdapUserDetailsLoader.logger.error("Error while fetchingm Ldap User details - {}", e.getMessage());
		}
		if (!Objects.isNull(userContext)) 
		{
			Attributes attributes = userContext.getAttributes();
			LdapUserDetailsLoader.printAttributes(attributes);
			// The same full-name attribute feeds both the login and display names.
			ud.setLoginUserFullName(LdapUserDetailsLoader.getAttributeValue(attributes, LdapUserDetailsLoader.displayNameAttribute));
			ud.setUserFullName(LdapUserDetailsLoader.getAttributeValue(attributes, LdapUserDetailsLoader.displayNameAttribute));
			ud.setUserEmailAddress(LdapUserDetailsLoader.getAttributeValue(attributes, LdapUserDetailsLoader.emailAttribute));
			return;
		}
		LdapUserDetailsLoader.logger.error("No user Details found");
	}
	
	/**
	 * Method to decrypt encoded String
	 * @param secret
	 */
	public static String decryptValue(String secret)
	{
		String decodedValue = null;
		CryptoLibrary cryptoLibrary = null;
		try {
			cryptoLibrary = new CryptoLibrary();
			// Any failure in decryption or Base64 decoding returns null, logged only at debug
			// level.
			decodedValue = Base64Util.decodeString(cryptoLibrary.decrypt(secret));
		} catch (Exception e) 
		{
			logger.debug("Exception Occured ", e);
		}
		return decodedValue; 
	}
	
	/**
	 * Method to return user based on user ID
	 * @param userId
	 */
	public static UserVo getUserByLogin(String userId)
	{
		LoginDao loginDao = new LoginDao();
		return loginDao.getUserById(userId);
	}
	
	/**
	 * Method to mail replacement password to user
	 * @param userProfile
	 * @param newPass
	 */
	public final RequestStatus sendPasswordReset(UserVo userProfile, String newPass) 
	{
		RequestStatus requestStatus = new RequestStatus(false);
		if (Objects.nonNull(userProfile)) 
		{
			Properties emailProperties = EmailUtil.getEmailProperties();
			
			//Read subject and body from properties
			String body = emailProperties.getProperty("RESET_USER_PASSWORD_BODY");
			
			//Replace contents of message body;
			body = body.replace("@fullName@", userProfile.getUserFullName());
			// A null body property throws here before any mail is sent.
			body = body.replace("@password@", newPass);
			
			EmailContext emailContext = new EmailContext();
			emailContext.setSubject(emailProperties.getProperty("RESET_USER_PASSWORD_SUBJECT"));
			emailContext.setEmailContent(body);
			emailContext.addToEmail(userProfile.getUserEmailAddr());
			
			//Send message
			requestStatus = EmailUtil.send(emailContext);
			//Roll back new password and restore old
			if (!requestStatus.isRequestSuccess()) checkCredentials(userProfile.getUserSecretCode(), userProfile.getUserId(), true);
		}
		return requestStatus;
	}
}
