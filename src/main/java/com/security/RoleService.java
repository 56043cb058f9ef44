package com.security;

import com.ads.users.permissions.Permission;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Role related operations
 */
public class RoleService 
{
	 /**
	  * Logger
	  */
	 private static final Logger logger = LogManager.getLogger(RoleService.class);
	 
	 /**
	  * Method to update role
	  * @param role
	  */
	 public static boolean updateRole(RolesVo role)
	 {
		 boolean isRoleUpdated = false;
		 RoleDao roleDao = new RoleDao();
		 try 
		 {
			 isRoleUpdated = roleDao.updateRole(role);	
		 } catch (DaoException e) 
		 {
			 logger.error(e.getMessage());
		 }
		 return isRoleUpdated;
	 }
	 
	/**
	 * Method to delete role from table
	 * @param roleId
	 */
	public static boolean deleteRole(String roleId)
	{
		RoleDao roleService = new RoleDao();
		boolean status = false;
		try 
		{
			status = roleService.deleteRole(roleId);
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
		}
		return status;
	}
	
	/**
	 * Method to return all roles from database table
	 */
	public static List getAllRoles()
	{
		RoleDao roleService = new RoleDao();
		List roles = null;
		try 
		{
			roles = roleService.getAllRoles();
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
		}
		return roles;
	}
	
	/**
	 * All roles reduced to their id, name, business name and type
	 */
	public static List getRoleSummaries()
	{
		List<RolesVo> rolesVoList = getAllRoles();
		// A DAO failure leaves getAllRoles null, so this stream call throws NullPointerException.
		rolesVoList = rolesVoList.stream().map(rolesVo ->
		{
			// Copies keep only id, name, business name and type; permissions and other fields are
			// left out.
			RolesVo rolesVo2 = new RolesVo();
			rolesVo2.setRoleId(rolesVo.getRoleId());
			rolesVo2.setRoleName(rolesVo.getRoleName());
			rolesVo2.setBusinessName(rolesVo.getBusinessName());
			rolesVo2.setRoleType(rolesVo.getRoleType());
			return rolesVo2;
		}).collect(Collectors.toList());
		return rolesVoList;
	}
	
	/**
	 * Method to return roles as a JSON array
	 */
	public static JSONArray getRolesAsJson()
	{
		RoleDao roleService = new RoleDao();
		JSONArray jsonArray = new JSONArray();
		try 
		{
			// Failures are silently swallowed here, giving an empty array.
			jsonArray = roleService.getRolesAsJson();
		} catch (DaoException e) 
		{
			//NOP
		}
		return jsonArray;
	}
	
	/**
	 * Method to retrieve roles and permissions as a Object collection
	 */
	public static HashMap<String, List<String>> getRolePermissionMap()
	{
		RoleDao roleService = new RoleDao();
		HashMap<String, List<String>> rolePermissionMap = null;
		try 
		{
			// Failures are silently swallowed, so callers receive null.
			rolePermissionMap = roleService.getRolePermissionMap();
		} catch (DaoException e) 
		{
			//NOP
		}
		return rolePermissionMap;
	}
	
	/**
	 * Method to return user roles from database table
	 * @param id
	 */
	public static List getUserRoles(String id)
	{
		List role = null;
		RoleDao roleService = new RoleDao();
		try 
		{
			role = roleService.getUserRoles(id);
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
		}
		return role;
	}
	
	/**
	 * Method to retrieve role from role name
	 * @param roleName
	 */
	public static RolesVo getRoleByName(String roleName)
	{
		RolesVo rolesVo = null;
		RoleDao roleDao = new RoleDao();
		try 
		{
			rolesVo = roleDao.getRoleByName(roleName);
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
		}
		return rolesVo;
	}
	
	/**
	 * Method to return role business name based on role name
	 * @param roleName
	 */
	public static String getRoleBusinessName(String roleName)
	{
		String roleBusinessName = null;
		RoleDao roleDao = new RoleDao();
		try 
		{
			roleBusinessName = roleDao.getRoleBusinessName(roleName);
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
		}
		return roleBusinessName;
	}
	
	/**
	 * Method to return role name based on role id
	 * @param roleId
	 */
	public static String getRoleNameById(String roleId)
	{
		String roleName = null;
		RoleDao roleDao = new RoleDao();
		try 
		{
			roleName = roleDao.getRoleNameById(roleId);
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
		}
		return roleName;
	}
	
	/**
	 * Method to return roleId from roleName
	 * @param roleName
	 */
	public static int getRoleIdByName(String roleName)
	{
		// Zero is returned both on DAO failure and whatever the DAO yields for an unknown name.
		int roleId = 0;
		RoleDao roleDao = new RoleDao();
		try 
		{
			roleId = roleDao.getRoleIdByName(roleName);
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
		}
		return roleId;
	}
	
	/**
	 * Method to rerieve role label based on role name from role label entries
	 * @param roleName
	 */
	public static String getRoleLabel(String roleName)
	{
		RoleDao roleDao = new RoleDao();
		return roleDao.getRoleLabel(roleName);
	}
	
	/**
	 * Method to get Permissions for role
	 * @param roleId
	 * @param objectName name of the role looked up by name
	 */
	public static List<Permission> getRolePermissions(String roleId, String objectName)
	{
		List<Permission> permissions = new ArrayList<>();
		RoleDao roleDao = new RoleDao();
		try 
		{
			// The role is looked up by objectName, so roleId and objectName are passed together to
			// the DAO.
			RolesVo rolesVo = getRoleByName(objectName);
			permissions = roleDao.getRolePermissions(roleId, rolesVo);
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
		}	
		return permissions;
	}
	/**
	 * Method to create roles
	 * @param roleVo
	 */
	public static RequestStatus createRole(RolesVo roleVo)
	{
		RoleDao roleDao = new RoleDao();
		RequestStatus status = RequestStatus.FAILURE;
		try 
		{
			status = roleDao.createRole(roleVo);
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
		}
		return status;
	}
	
	
	/**
	 * Method to check the permission for a table
	 * @param permissionMap
	 * @param dbTableName
	 */
	public static boolean hasPermission(HashMap<String, Integer> permissionMap, String dbTableName)
	{
		// Defaults the read option to false.
		return hasPermissionWithOption(permissionMap, dbTableName, false);
	}
	
	/**
	 * Method to check the permission for a table, with the read option
	 * @param permissionMap
	 * @param dbTableName
	 * @param read
	 */
	public static boolean hasPermissionWithOption(HashMap<String, Integer> permissionMap, String dbTableName, boolean read)
	{
		boolean hasPermission = false;
		RoleDao roleDao = new RoleDao();
		try 
		{
			hasPermission = roleDao.hasPermissionWithOption(permissionMap, dbTableName, read);
		} catch (DaoException e) 
		{
			logger.error(e.getMessage());
		}
		return hasPermission;
	}
	
	/**
	 * Method to retrieve roles active in environment
	 */
	public static List<String> getEnabledRoleIds()
	{
		List list = new ArrayList();
		HashMap<RolesVo,HashMap<String,Permission>> permissionMap = ObjectPermissionFactory.getPermissionMap();
		if(permissionMap != null)
		{
			permissionMap.keySet().forEach(key ->
			{
				HashMap<String,Permission> permissions = permissionMap.get(key);
				if(permissions != null)
				{				
					// A role counts as enabled only when its "com.ads.master" permission exists
					// and is enabled.
					Permission permission = permissions.get("com.ads.master");
					if(permission != null && permission.isEnabled())
					{
						// The map's RolesVo keys supply the ids; the order follows HashMap
						// iteration and is not fixed.
						list.add(key.getRoleId());		
					}		
				}	
			});
		}
		return list;	
	}
	
	/**
	 * Method to grant access for role
	 * @param updateBy
	 * @param permissionValue
	 * @param objectType
	 * @param roleName
	 */
	public static boolean grantRoleAccess(String updateBy, String permissionValue, String objectType, String roleName)
	{	
		boolean grantAccess = false;
		RoleDao roleDao = new RoleDao();
		try
		{
			// permissionValue and objectType are accepted but not passed on; only updateBy and
			// roleName reach the DAO.
			grantAccess = roleDao.grantRoleAccess(updateBy, roleName);
		}
		catch (Exception e)
		{
			// Any exception, not only DaoException, is logged and returns false.
			logger.error(e.getMessage());
		}
		return grantAccess;
	}
	
	/**
	 * Method to return a response json of the roles for communities
	 */
	public static JSONObject getRolesSummaryJson()
	{
		RoleDao roleDao = new RoleDao();
		return roleDao.getRolesSummaryJson();
	}
}
