package com.ads.api.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.rsm.Role;
import com.ads.api.exceptions.DAOException;
import com.ads.api.exceptions.PermissionDeniedException;
import com.security.RoleUserService;

import java.util.List;

/**
 * The public APIs exposed for Resource Manager BL layer.
 *
 */
public class ResourceManagerUtil extends BaseUtil
{   
    /** Constructor taking the user-session token. */
    public ResourceManagerUtil(String token)
    {
        super(token);
    }
    
    /** Constructor taking the token name and value as a pair. */
    public ResourceManagerUtil(String tokenType, String token)
    {
        super(tokenType, token);
    }

    /**
     * Get role by name.
     *
     * @param   roleName  The name of the role.
     *
     * @return  The role with the same role name.
     * @throws DAOException 
     * @throws PermissionDeniedException 
     */
    public Role getRole(String roleName) throws DAOException, PermissionDeniedException
    {
        // Passes the NONE fill option, so callers get the same result as getRole(roleName, NONE)
        // and nothing extra is filled in.
        return this.getRole(roleName, APIConstants.RSMFillOptions.NONE.toInt());
    }

    /**
     * Builds a new RoleUserService for every call, bound to this instance's session token, so no
     * service state carries over between calls.
     */
    public Role getRole(String roleName, int fillOptions) throws DAOException, PermissionDeniedException
    {
        RoleUserService roleUserService = new RoleUserService(this);

        return roleUserService.getRole(roleName, fillOptions);
    }

    /**
     * Gets all the roles.
     *
     * @return the roles.
     * @throws PermissionDeniedException 
     */
    public List<Role> getRoles() throws PermissionDeniedException
    {
        // Uses the NONE fill option, so this returns the same list as getRoles(NONE).
        return this.getRoles(APIConstants.RSMFillOptions.NONE.toInt());
    }
    
    /**
     * Gets all the user roles by user id.
     * @param userId The user id.
     * @return The roles of the user.
     * @throws Exception 
     */
    public List<Role> getUserRoles(String userId) throws Exception
    {
    	RoleUserService roleUserService = new RoleUserService(this);
    	
    	return roleUserService.getUserRoles(userId);
    }

    /**
     * Gets all the roles.
     *
     * @param fillOptions Additional options for getting the roles.
     *
     * @return the roles.
     * @throws PermissionDeniedException 
     */
    public List<Role> getRoles(int fillOptions) throws PermissionDeniedException
    {
        RoleUserService roleUserService = new RoleUserService(this);

        return roleUserService.getAllRolesWithOptions(fillOptions);
    }


    /**
     * Get role by name.
     *
     * @param   roleName  The name of the role.
     *
     * @return  The role with the same role name.
     */
    public String getRoleAs(String roleName, String outputFormat)
    {
        RoleUserService roleUserService = new RoleUserService(this);

        return roleUserService.getRoleAs(roleName, outputFormat);
    }

    public String getRoleAs(String roleName, int fillOptions, String outputFormat)
    {
        RoleUserService roleUserService = new RoleUserService(this);

        return roleUserService.getRoleAsWithOptions(roleName, fillOptions, outputFormat);
    }


    /**
     * Gets all the roles.
     *
     * @return the roles.
     */
    public String getRolesAs(String outputFormat)
    {
        // Uses the NONE fill option, so the output matches getRolesAs(NONE, outputFormat).
        return this.getRolesAs(APIConstants.RSMFillOptions.NONE.toInt(), outputFormat);
    }

    /**
     * Gets all the roles.
     *
     * @param fillOptions Additional options for getting the roles.
     *
     * @return the roles.
     */
    public String getRolesAs(int fillOptions, String outputFormat)
    {
        RoleUserService roleUserService = new RoleUserService(this);

        return roleUserService.getRolesAs(fillOptions, outputFormat);
    }

    /**
     * Gets all the roles for a user.
     * 
     * @param userId The user id for which roles have to be fetched.
     * @param outputFormat The desired format for result.
     * @return The result in desired format.
     */
    public String getUserRolesAs(String userId, String outputFormat)
	{
		// The string result is produced in the caller's outputFormat and is passed back unchanged.
		RoleUserService roleUserService = new RoleUserService(this);
		return roleUserService.getUserRolesAs(userId, outputFormat);
	}
}
