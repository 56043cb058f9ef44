/*
 * Static permission checks for roles, users and servlet requests that rest on one base test: a
 * role grants a name when its map from ObjectPermissionFactory holds an enabled Permission under
 * that name and Authorizer reports the module enabled. Wrappers scan role lists for any match,
 * combine several names as ANY or ALL, split separated name strings, read the user from the
 * session attribute userDetails, or narrow to roles held on a project or object. The master
 * permission lets a user pass where no project or object role applies. Two further methods ask
 * helpers or the database whether a user is assigned to an object.
 */
package com.ads.users.permissions;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.ProjectUserForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.RequestStatus;
import com.security.AutoMappingDao;
import com.security.ObjectPermissionFactory;
import com.security.LandingModuleRegistry;
import com.security.SqlQueryLoader;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.util.CollectionUtils;

public class AppSecurity {
	/**
	 * Status number for a logged-in user who lacks the permission; the not-logged-in case uses -92
	 * written inline.
	 */
	public static final int ERRORNO_PERMISSION_NOT_GRANTED=-91;
	/**
	 * Lets a user through the project and object checks below without a role assigned there.
	 */
	public static final String PERMISSION_NAME_ACCESS_WITHOUT_ASSIGNING_TO_PROJECT="com.ads.master";
	public static final String MESSAGE_PERMISSION_NOT_GRANTED="You dont have permissions";
	private static final Logger logger = LogManager.getLogger(AppSecurity.class);
	
	/**
	 * False when the map or the entry is missing; the name is matched exactly as given, with no
	 * trimming.
	 */
	public static boolean isPermitted(String permissionName, RolesVo ro) {
		HashMap permissionMap = ObjectPermissionFactory.getPermissionMap(ro);
		if(permissionMap == null) {
			return false;
		} else {
			Permission permission=(Permission)permissionMap.get(permissionName);
			if (permission == null) {
				return false;
			} else {
				if(permission.isEnabled() && Authorizer.isModuleEnabled(permissionName)) {
					return true;
				}
				return false;
			}
		}
	}	
	
	/**
	 * Returns true at the first role that grants the name and false for an empty list; the list
	 * must not be null, because its size is read first.
	 */
	public static boolean isPermitted(String permissionName, List<RolesVo> roleList) {
        boolean isPermitted = false;
        int roleListSize = roleList.size();
        for(int roleIndex=0; roleIndex<roleListSize;roleIndex++) {
            isPermitted = isPermitted(permissionName,roleList.get(roleIndex));
            if(isPermitted) {
                break;
            }
        }
        return isPermitted;
    }
	
	/**
	 * Null or empty roles or names give false for any check type. Example with names [a, b, c]
	 * where only a and b are granted: ALL stops at c with a count of 2, which is not 3, so false;
	 * ANY stops after a with a count of 1, so true.
	 */
	public static boolean isPermitted(List<String> permissionNames, List<RolesVo> roles, PermissionServiceUtil.CHECK_TYPE checkAny) {
		int validRolescount = 0;
		boolean result = false;
		if (!CollectionUtils.isEmpty(roles) && !CollectionUtils.isEmpty(permissionNames)) {
			for (String permissionName : permissionNames) {
				if (isPermitted(permissionName, roles)) {
					validRolescount++;
					if (checkAny == PermissionServiceUtil.CHECK_TYPE.ANY) {
						break; // if check type is "ANY" then break the loop as we have found one permission which is permitted.
					}
					continue; // if check type is "ALL" then continue to loop.
				} else if (checkAny == PermissionServiceUtil.CHECK_TYPE.ALL) {
					break; // if check type is "ALL" and the current permission is not permitted then 
						   // break the loop as the result is false, it doesn't make sense to continue the loop.
				}
			}
			if (checkAny == PermissionServiceUtil.CHECK_TYPE.ALL) {
				// if check type is "ALL", the result is "true" only if there the list of permissions are all be permitted permissions.
				// So, if validRolescount == permissionNames.size() then result is true otherwise it is false.
				result = validRolescount == permissionNames.size() ? true : false;
			} else {
				// otherwise the result is "true" if there is atleast one permitted permission.
				// So, if validRolescount > 0 then result is true otherwise it is false.
				result = validRolescount > 0 ? true : false;
			}
		}
		return result;
	}
	
	/**
	 * Duplicate names collapse into one map entry; null or empty names give an empty map.
	 */
	public static Map<String, Boolean> isPermitted(String objectId, String objectTypeId, List<String> permissionNames, UserDetails user) {
		Map<String, Boolean> result = new HashMap<String, Boolean>();
		if (CollectionUtils.isEmpty(permissionNames)) {
			return result;
		}
		
	    List<RolesVo> permittedRoles = ApplicationUtil.getPermittedRoles(objectId, objectTypeId, user);
	    // The master check, on all of the user's roles, runs only when the user holds no role on
	    // this object, and passing it grants every name. A user with roles on the object is judged
	    // on those roles alone, even if they hold master.
	    if (permittedRoles.isEmpty() && isPermitted(PERMISSION_NAME_ACCESS_WITHOUT_ASSIGNING_TO_PROJECT, user)) {
	    	permissionNames.forEach(permissionName -> result.put(permissionName, Boolean.TRUE));
	    } else {
	    	permissionNames.forEach(permissionName -> {
	    		if (isPermitted(permissionName, permittedRoles)) {
	    			result.put(permissionName, Boolean.TRUE);
	    		} else {
	    			result.put(permissionName, Boolean.FALSE);
	    		}
	    	});
	    }
	    
		return result;
	}

	
	/**
	 * Uses all of the user's roles regardless of object; trimming lets tokens such as ' b' from
	 * the comma-separated helpers still match.
	 */
	public static boolean isPermitted(String permissionName,UserDetails ud) {
		List<RolesVo> list=(ArrayList)ud.getRolesVo();
		return isPermitted(permissionName.trim(),list);		
	}

	public static boolean isPermitted(String objectId, String objectTypeId, String permissionId, UserDetails ud) {
		return ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, ud);
	}

	public static RequestStatus isAnyPermitted(String permissionName,HttpServletRequest request) {
		return isAnyPermitted(permissionName,request,",");
	}	

	/**
	 * StringTokenizer treats each character of separator as a delimiter and skips empty tokens.
	 * Tokens reach the role check untrimmed. Each denied token before a success still stores its
	 * status in the session, and when none succeeds a new failed status with no number or message
	 * is returned.
	 */
	public static RequestStatus isAnyPermitted(String permissionName,HttpServletRequest request,String separator) {
		StringTokenizer st=new StringTokenizer(permissionName,separator);
		while(st.hasMoreTokens()) {
			RequestStatus requestStatus=isPermitted(st.nextToken(),request);
			if (requestStatus.isRequestSuccess()) return requestStatus;
		}
		return new RequestStatus<>(false);
	}

	/**
	 * Every token is checked, because the call sits before the || and is never skipped; false for
	 * an empty string.
	 */
	public static boolean isAnyPermitted(String permissionName,UserDetails ud) {
		StringTokenizer st=new StringTokenizer(permissionName,",");
		boolean flag=false;
		while(st.hasMoreTokens()) {
			flag=isPermitted(st.nextToken(),ud) || flag;
		}
		return flag;
	}

	/**
	 * Tests exact membership of each comma-separated piece; true at the first hit, false for a
	 * null list or name.
	 */
	public static boolean contains(String permissionName, List list) {
		if (list == null || permissionName == null) return false;
		String strArr[]=permissionName.split(",");
		for (String str: strArr) {
			if(list.contains(str)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isSetPermitted(String permissionName,UserDetails ud) {
		StringTokenizer st=new StringTokenizer(permissionName,",");
		while(st.hasMoreTokens()) {
			if (!isPermitted(st.nextToken(),ud)) {
				return false;
			}
		}
		return true;
	}

	public static RequestStatus isSetPermitted(String permissionName,HttpServletRequest request) {
		return isSetPermitted(permissionName,request,",");
	}

	/**
	 * Returns the first denied token's status with its number and message, or a new success when
	 * every token, or no token at all, passes.
	 */
	public static RequestStatus isSetPermitted(String permissionName,HttpServletRequest request,String seperator) {
		StringTokenizer st=new StringTokenizer(permissionName,seperator);		
		while(st.hasMoreTokens()) {
			RequestStatus requestStatus=isPermitted(st.nextToken(),request);
			if(!requestStatus.isRequestSuccess()) return requestStatus;
		}
		return new RequestStatus<>(true);
	}

	public static boolean isSetPermitted(String permissionName,UserDetails ud,String seperator) {
		StringTokenizer st=new StringTokenizer(permissionName,seperator);
		while(st.hasMoreTokens()) {
			if (!isPermitted(st.nextToken(),ud)) {
				return false;
			}
		}
		return true;
	}

	public static RequestStatus isPermitted(String permissionName,HttpServletRequest request) {
		HttpSession session=request.getSession(false);//this is to avoid the creation of new session
		// A missing session and a session without userDetails both end with -92 and a login
		// message; user stays null in the first case, so the second block sets the same values
		// again.
		RequestStatus requestStatus=new RequestStatus();
		UserDetails user=null;
		if(session==null) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-92);
			requestStatus.setStatusMessage("Please login into the application");
		}else {
			user=(UserDetails)session.getAttribute("userDetails");
		}
		if(user==null) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-92);
			requestStatus.setStatusMessage("Please login into the application");
		}else if(!isPermitted(permissionName,user.getRolesVo())) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(ERRORNO_PERMISSION_NOT_GRANTED);
			requestStatus.setStatusMessage(MESSAGE_PERMISSION_NOT_GRANTED);
			// The session already exists here, since the user was read from it, so the stored
			// status lands in that same session.
			HttpSession actualSession = request.getSession();
			actualSession.setAttribute("SESSION_ERROR_OBJECT",requestStatus);
		}else {
			requestStatus.setRequestSuccess(true);
		}
		return requestStatus;
	}

	public static boolean isPermitted(String permissionName,UserDetails ud, String projId) {
		RequestStatus requestStatus=isPermitted(permissionName,projId,ud);
		return requestStatus.isRequestSuccess();
	}

    /**
     * This function validates permissions by checking Roles assigned to user
     * @param permissionName Name of permission
     * @param projId Project Id
     * @param ud UserDetails 
     * @return Request status
     */
    public static RequestStatus isPermitted(String permissionName,String projId, UserDetails ud) {
        // A non-null name the user lacks on all roles fails; otherwise a user without master must
        // hold the name on a role assigned for the project, and a user with master succeeds.
        // Example: a user granted the name globally but with no role on project 7 and no master
        // gets false.
        RequestStatus requestStatus=new RequestStatus();
        // check if invoked function has a permissionId associated with it
        if(permissionName != null && !isPermitted(permissionName,ud)) {
            //request has permission id but user doesn't have associated role.
            requestStatus.setRequestSuccess(false);
        } else if(!isPermitted(PERMISSION_NAME_ACCESS_WITHOUT_ASSIGNING_TO_PROJECT, ud)) {
            //request can only be granted for users who are assigned to project
            List<RolesVo> listPermittedRoles = ApplicationUtil.getPermittedRoles(projId, AMMObjectTypes.MM_PROJECT_ID, ud);
            requestStatus.setRequestSuccess(isPermitted(permissionName,listPermittedRoles));
        } else {
            requestStatus.setRequestSuccess(true);
        }
        return requestStatus;
    }
	
	/**
	 * Passes the user's assigned role ids for the project, or an empty string when ProjectHelper
	 * finds no record, to AutoMappingDao; a DaoException yields false.
	 */
	public static boolean isUserAssignedToProject(String prjId, String userId) {
	    boolean isUserAssigned = false;
		AutoMappingDao autoMappingDao = new AutoMappingDao();
		try {
	        ProjectHelper projectHelper = new ProjectHelper();
	        ProjectUserForm projectUserForm = projectHelper
	                .getProjectUserDetailsById(prjId, userId);
	        String assignedUserRoleId = projectUserForm == null ? "" : projectUserForm.getAssignedUserRoles();
			isUserAssigned = autoMappingDao.checkUserAssignment(prjId, userId, assignedUserRoleId);
		} catch (DaoException e) {
		}
		return isUserAssigned;
	}

	
	public static String getTargetPage(UserDetails uservo) {
		return LandingModuleRegistry.getLandingPage(uservo);
	}
	
	
	/**
	 * Picks a named query by objectTypeId; an unknown type prepares nothing and gives false, and a
	 * null objectTypeId throws at the switch. Parameter 1 is objectId as an int, parameter 2 the
	 * user id, and the environment, table and column queries also bind SM_ENVIRONMENT_ID as
	 * parameter 3. Any returned row means assigned.
	 */
	public static boolean isUserAssignedTo(String objectTypeId,String objectId,String userId) {
		boolean isAssigned = false;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			switch (objectTypeId) {
				case "MM_PROJECT":
					ps = SqlQueryLoader.prepareStatement(con, "com.api.appsecurity.isuserassignedtoproject");
					break;
				case "MM_SUBJECT":
					ps = SqlQueryLoader.prepareStatement(con, "com.api.appsecurity.isuserassignedtosubject");
					break;
				case "MM_MAPPING":
					ps = SqlQueryLoader.prepareStatement(con, "com.api.appsecurity.isuserassignedtomapping");
					break;
				case "MM_MAPPING_ROW":
					ps = SqlQueryLoader.prepareStatement(con, "com.api.appsecurity.isuserassignedtomapspecrow");
					break;
				case "CSM_CODE_VALUE":
					ps = SqlQueryLoader.prepareStatement(con, "com.api.appsecurity.isuserassignedtocodevalue");
					break;
				case "SM_ENVIRONMENT":
					ps = SqlQueryLoader.prepareStatement(con, "com.api.appsecurity.isuserassignedtoenv");
					ps.setString(3,AMMObjectTypes.SM_ENVIRONMENT_ID);
					break;
				case "SM_TABLE":
					ps = SqlQueryLoader.prepareStatement(con, "com.api.appsecurity.isuserassignedtotab");
					ps.setString(3,AMMObjectTypes.SM_ENVIRONMENT_ID);
					break;
				case "SM_COLUMN":
					ps = SqlQueryLoader.prepareStatement(con, "com.api.appsecurity.isuserassignedtocolumn");
					ps.setString(3,AMMObjectTypes.SM_ENVIRONMENT_ID);
					break;
				case "CSM_CODESET_CATEGORY":
					ps = SqlQueryLoader.prepareStatement(con, "com.api.appsecurity.isuserassignedtocodesetcategory");
					break;
				case "CSM_CODEMAP_CATEGORY":
					ps = SqlQueryLoader.prepareStatement(con, "com.api.appsecurity.isuserassignedtomapcategory");
					break;
				default:
					break;
			}
			if(ps != null) {
				ps.setInt(1,Integer.parseInt(objectId));
				ps.setString(2, userId );
				rs = ps.executeQuery();
				isAssigned = rs.next();
			}
				
		} catch(NumberFormatException e){
			// A non-numeric objectId or an SQL error gives false; the finally block still releases
			// the result set, statement and connection on these returns.
			logger.error("Exception Occured in method isUserAssignedTo : {}",e.getMessage());
			return false;
		}catch (SQLException e) {
			logger.error("Exception Occured in method isUserAssignedTo : {}",e.getMessage());
			return false;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return isAssigned;
	}
}
