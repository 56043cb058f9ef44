/*
 * Exposes roles, users and their permissions as API beans, and as JSON or XML strings. Public
 * lookups first check a view permission through the injected ResourceManagerUtil, confirm the name
 * exists with a direct query, then load the value object and copy it into a Role or User bean.
 * When permissions are requested, the role-to-permission map from ObjectPermissionFactory is
 * matched by role name. The matched flat permission records are then rebuilt into a tree. The
 * methods ending in As wrap a lookup result, or its error message, under an "Output" key and
 * convert the JSON to XML when asked.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.rsm.Role;
import com.ads.api.beans.rsm.User;
import com.ads.api.exceptions.DAOException;
import com.ads.api.exceptions.PermissionDeniedException;
import com.ads.api.util.ResourceManagerUtil;
import com.ads.users.permissions.Permission;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Defines role user service. 
 */
public class RoleUserService {

    /**
     * The utility supplies the permission checks and denial messages, plus the user details that
     * getUserRoles compares against.
     */
    public RoleUserService(ResourceManagerUtil resourceManagerUtil) {
        this.resourceManagerUtil = resourceManagerUtil;
    }

    private ResourceManagerUtil resourceManagerUtil;
    private static final Logger logger = LogManager.getLogger(RoleUserService.class.getName());

    /**
     * Requires the roles view permission, then confirms the role name exists with validateRoleName
     * before loading it, so an unknown name raises DAOException. Permissions are filled only when
     * fillOptions contains the ROLE_PERMISSIONS flag.
     */
    public final Role getRole(String roleName, int fillOptions) 
            throws DAOException, PermissionDeniedException {
        if (!SessionRegistry.isPermitted(resourceManagerUtil, "com.ads.mm.permission.rsm.roles.view")) {
            throw new PermissionDeniedException(resourceManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.roles.view"));
        }
        RequestStatus roleNameStatus = validateRoleName(roleName);

        if (roleNameStatus.isRequestSuccess() == false) {
            throw new DAOException("Role does not exist with roleName " + roleName);
        } else {
            boolean populatePermissions = APIConstants.isTypeFound(fillOptions,APIConstants.RSMFillOptions.ROLE_PERMISSIONS.toInt());
            RolesVo rolesVo = RoleService.getRoleByName(roleName);
            // validateRoleName and getRoleByName are separate lookups. This guards the case where
            // a name passes the first but is not returned by the second.
            if (rolesVo == null) {
                throw new RuntimeException("Invalid rolesVo");
            }
            Role role = copyRoleProperties(rolesVo, new Role());
            if (populatePermissions) {
                HashMap<RolesVo, HashMap<Integer, Permission>> rolePermissionMap = ObjectPermissionFactory.getRolePermissionMap();
                // The map is keyed by RolesVo objects, so the entry is found by comparing role
                // names rather than by key lookup, and the scan stops at the first match. A role
                // whose permissions are missing or empty keeps its permissions unset.
                Iterator<Map.Entry<RolesVo, HashMap<Integer, Permission>>> rpItr = rolePermissionMap.entrySet().iterator();
                while (rpItr.hasNext()) {
                    Map.Entry<RolesVo, HashMap<Integer, Permission>> entry = rpItr.next();
                    if (entry.getKey().getRoleName().equals(role.getName())) {
                        HashMap<Integer, Permission> permissionsMap = rolePermissionMap.get(entry.getKey());
                        if (permissionsMap != null && !permissionsMap.isEmpty()) {
                            List<Permission> permissionsList = new ArrayList<>(permissionsMap.values());
                            role.setPermissions(convertPermissions(permissionsList));
                        }
                        break;
                    }
                }
            }
            return role;
        }
    }

    /**
     * Rejects an empty or null id before any lookup. "".equals(null) is false, so a null reaches
     * the second check without an exception. A stored user without an id is also rejected.
     */
    public final List<Role> getUserRoles(final String userId) throws Exception {
        if ("".equals(userId) || userId == null) {
            throw new Exception("userId cannot be empty or null");
        }
        List<Role> roles = new ArrayList<>();
        List<RolesVo> rolesVo;
        UserManager user = new UserManager();
        UserVo userVo = user.getUserById(userId);
        if ("".equals(userVo.getUserId()) || userVo.getUserId() == null) {
            throw new Exception("given userId is invalid or not exists");
        } else {
            Role role;
            // Roles are read through LdapUserDetailsLoader only when the caller asks for their own
            // roles and the account is marked "L" (case-insensitive). Those roles carry just id,
            // name and description. Every other case reads roles from UserManager.
            if (resourceManagerUtil.getUserDetails().getUserId().equals(userId) && "L".equalsIgnoreCase(userVo.getExternalUser())) {
                UserDetails userDetails = new UserDetails();
                userDetails.setUserId(userId);
                LdapUserDetailsLoader ldapUserDetailsLoader = new LdapUserDetailsLoader();
                final UserDetails fillUserDetails2 = ldapUserDetailsLoader.fillUserDetails2(userDetails, false);
                rolesVo = fillUserDetails2.getRolesVo();
                for (RolesVo rvo : rolesVo) {
                    role = new Role();
                    role.setId(rvo.getRoId());
                    role.setName(rvo.getRoleName());
                    role.setDescription(rvo.getRoleDescr());
                    roles.add(role);
                }
            } else {
                roles = UserManager.getUserRoles(userId);
            }

        }
        return roles;
    }

    public final List<Role> getAllRoles() throws PermissionDeniedException {
        return getAllRolesWithOptions(APIConstants.RSMFillOptions.NONE.toInt());
    }

    /**
     * Requires the roles view permission and returns every role, sorted by name. The
     * role-permission map is re-keyed by role name once, so each role's permissions take a single
     * lookup instead of the scan used in getRole. If two RolesVo keys share a name, whichever the
     * key set yields last wins.
     */
    public final List<Role> getAllRolesWithOptions(int fillOptions) throws PermissionDeniedException {
        boolean populatePermissions = APIConstants.isTypeFound(fillOptions, APIConstants.RSMFillOptions.ROLE_PERMISSIONS.toInt());
        if (!SessionRegistry.isPermitted(resourceManagerUtil, "com.ads.mm.permission.rsm.roles.view")) {
            throw new PermissionDeniedException(resourceManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.roles.view"));
        }
        List<RolesVo> rolesVos = RoleService.getAllRoles();
        HashMap<RolesVo, HashMap<Integer, Permission>> rolePerms = ObjectPermissionFactory.getRolePermissionMap();
        HashMap<String, HashMap<Integer, Permission>> rolsPrmsMap = new HashMap<>();
        Set<RolesVo> pMapKeys = rolePerms.keySet();
        pMapKeys.stream().forEach((roleVo) -> {
            rolsPrmsMap.put(roleVo.getRoleName(), rolePerms.get(roleVo));
        });
        List<Role> roles = new ArrayList<>(rolesVos.size());
        for (int i = 0; i < rolesVos.size(); i++) {
            Role role = new Role();
            copyRoleProperties(rolesVos.get(i), role);
            roles.add(role);
            if (populatePermissions) {
                HashMap<Integer, Permission> permissionsMap = rolsPrmsMap.get(role.getName());
                if (permissionsMap != null && !permissionsMap.isEmpty()) {
                    List<Permission> permissionsList = new ArrayList<>(permissionsMap.values());
                    role.setPermissions(convertPermissions(permissionsList));
                }
            }
        }
        // String.compareTo is case-sensitive, so "Zeta" sorts before "admin". A null role name
        // makes the sort throw.
        Collections.sort(roles, (o1, o2) -> o1.getName().compareTo(o2.getName()));
        return roles;
    }

    /**
     * Runs the configured existence query for the role name and sets success only when at least
     * one row comes back. A query or connection error is only logged, and success is not set. The
     * result set, statement and connection are released in finally on every path.
     */
    private static RequestStatus validateRoleName(String roleName) {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.resourcemanager.dao.rolesdao.slctrolidfrmsecrtyrls");
            statement.setString(1, roleName);
            resultSet = statement.executeQuery();
            if (resultSet.next()) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in method validateRoleName : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return requestStatus;
    }

    /**
     * Turns flat permission records into a tree and returns the nodes directly under the parent id
     * "com.ads.mm.permissions". Ids in BGM_CUSTOM_TYPE_PERMISSIONS_SET are skipped. The first pass
     * copies fields, indexes each copy by id and collects the root's children; the second pass
     * links each copy into its parent's child list. Example: a root R with that id, A with parent
     * R and B with parent A. The result is [A], with A among R's children, B among A's, and R set
     * as A's parent.
     */
    private List<com.ads.api.beans.rsm.Permission> convertPermissions(List<Permission> permissions) {
        List<com.ads.api.beans.rsm.Permission> rootPermissions = new ArrayList<>();
        List<com.ads.api.beans.rsm.Permission> permissionsList = new ArrayList<>(permissions.size());
        HashMap<String, com.ads.api.beans.rsm.Permission> permissionsMap = new HashMap<>();

        for (Permission permission : permissions) {
            if(!ApplicationConstants.BGM_CUSTOM_TYPE_PERMISSIONS_SET.contains(permission.getId())){            
                com.ads.api.beans.rsm.Permission perm = new com.ads.api.beans.rsm.Permission();

                perm.setId(permission.getId());
                perm.setName(permission.getPermissionName());
                perm.setParentId(permission.getParentId());
                perm.setDescription(permission.getDescription());
                perm.setDisplayOrder(permission.getDisplayOrder());
                perm.setEnglishDescription(permission.getEnglishDescription());
                perm.setFrenchDescription(permission.getFrenchDescription());
                perm.setGermanDescription(permission.getGermanDescription());
                perm.setHebrewDescription(permission.getHebrewDescription());
                perm.setPortugueseDescription(permission.getPortugeseDescription());
                perm.setRussiaDescription(permission.getRussiaDescription());
                perm.setSpanishDescription(permission.getSpanishDescription());
                perm.setEnabled(permission.isEnabled());
                perm.setSensitive(permission.isSensitive());

                permissionsList.add(perm);

                if ("com.ads.mm.permissions".equals(perm.getParentId())) {
                    rootPermissions.add(perm);
                }
                // A duplicate id replaces the earlier copy in the index, so children attach to the
                // later copy.
                permissionsMap.put(perm.getId(), perm);
            }
        }

        for (com.ads.api.beans.rsm.Permission permission : permissionsList) {
            com.ads.api.beans.rsm.Permission parentPermission = permissionsMap.get(permission.getParentId());

            if (parentPermission != null) {
                parentPermission.getChildPermissions().add(permission);
            } else {
                if ("com.ads.mm.permissions".equals(permission.getId())) {
                    for (com.ads.api.beans.rsm.Permission perm : rootPermissions) {
                        perm.setParentPermission(permission);
                    }
                }
            }
        }
        return rootPermissions;
    }

    /**
     * Copies a RolesVo into the given Role and returns that same object. The creation time must
     * parse with the configured Java date format, while the last-modified time is parsed only when
     * non-blank. Any exception is logged and swallowed, so the role keeps whatever fields were set
     * before the failure. For example, an unparsable creation date leaves the audit history unset.
     */
    private static Role copyRoleProperties(RolesVo rolesVo, Role role) {
        try {
            role.setId(rolesVo.getRoleId());
            role.setName(rolesVo.getRoleName());
            role.setDescription(rolesVo.getRoleDescr());
            role.setRoleId(rolesVo.getRoId());
            role.setBusinessName(rolesVo.getBusinessName());
            role.setType(Role.RoleType.getType(rolesVo.getRoleType()));
            AuditHistory audit = new AuditHistory();
            audit.setCreatedBy(rolesVo.getCreatedBy());
            audit.setLastModifiedBy(rolesVo.getLastModifiedBy());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
            audit.setCreatedDate(simpleDateFormat.parse(rolesVo.getCreatedDateTime()));
            if (StringUtils.isNoneBlank(rolesVo.getLastModifiedDateTime())) {
                audit.setLastModifiedDate(simpleDateFormat.parse(rolesVo.getLastModifiedDateTime()));
            }
            role.setAuditHistory(audit);
        } catch (Exception e) {
            logger.error("Exception Occured in method copyRoleProperties : {}", e.getMessage());
        }
        return role;
    }

    /**
     * Copies a UserVo into the given User and always marks it read-only. Only ParseException is
     * caught; in that case the user is returned without audit history. Other exceptions propagate
     * to the caller.
     */
    private static User copyUserProperties(UserVo userVo, User user) {
        try {
            user.setId(userVo.getId());
            user.setUserId(userVo.getUserId());
            user.setFullName(userVo.getUserFullName());
            user.setEmail(userVo.getUserEmailAddr());
            user.setTelephone(userVo.getUserTel());
            user.setMobile(userVo.getUserMobile());
            user.setTelephoneAlternate(userVo.getUserAlternateTel());
            user.setDefaultRole(userVo.getRoleId());
            user.setPassword(userVo.getUserSecretCode());
            user.setCompanyName(userVo.getUserCompany());
            user.setRoles(userVo.getRole());
            user.setSendMail(userVo.isSendEmail());
            user.setLandingModule(userVo.getLandingModuleKey());
            user.setBase64UserImage(userVo.getUserImage());
            user.setUserTheme(userVo.getUserTheme());
            user.setCompanyTitle(userVo.getUserCompanyTitle());
            user.setReportingManager(userVo.getUserReportsToMgrName());
            user.setReadOnly(true);
            AuditHistory audit = new AuditHistory();
            audit.setCreatedBy(userVo.getCreatedBy());
            audit.setLastModifiedBy(userVo.getLastModifiedBy());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
            audit.setCreatedDate(simpleDateFormat.parse(userVo.getCreatedDatetime()));
            if (StringUtils.isNoneBlank(userVo.getLastModifiedDateTime())) {
                audit.setLastModifiedDate(simpleDateFormat.parse(userVo.getLastModifiedDateTime()));
            }
            user.setAuditHistory(audit);
        } catch (ParseException ex) {
            java.util.logging.Logger.getLogger(RoleUserService.class.getName()).log(Level.SEVERE, null, ex);
        }
        return user;
    }

    /**
     * Returns the role without permissions as {"Output": role}. On any failure, including a denied
     * permission or an unknown role, Output holds the exception message instead. "xml" in any
     * letter case selects XML via JsonToXmlConverter; any other format, null included, yields
     * JSON.
     */
    public final String getRoleAs(String roleName, String format) {
        org.json.JSONObject finalJson = new org.json.JSONObject();
        try {
            Role role = getRole(roleName, APIConstants.RSMFillOptions.NONE.toInt());
            ObjectMapper objectMapper = new ObjectMapper();
            String json = objectMapper.writeValueAsString(role);
            finalJson.put("Output", new org.json.JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured in method getRoleAs : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(finalJson, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            return JsonToXmlConverter.toXml(finalJson.toString());
        } else {
            return finalJson.toString();
        }
    }

    /**
     * Same as getRoleAs, except fillOptions is passed through, so the serialized role can include
     * its permission tree.
     */
    public final String getRoleAsWithOptions(String roleName, int fillOptions, String format) {
        org.json.JSONObject finalJson = new org.json.JSONObject();
        try {
            Role role = getRole(roleName, fillOptions);
            ObjectMapper objectMapper = new ObjectMapper();
            String json = objectMapper.writeValueAsString(role);
            finalJson.put("Output", new org.json.JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured in method getRoleAs : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(finalJson, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            return JsonToXmlConverter.toXml(finalJson.toString());
        } else {
            return finalJson.toString();
        }
    }
    
    /**
     * Serializes all roles as a JSON array under Output, with the same error and format handling
     * as getRoleAs.
     */
    public final String getRolesAs(int fillOptions, String format) {
        org.json.JSONObject finalJson = new org.json.JSONObject();
        try {
            List<Role> roles = getAllRolesWithOptions(fillOptions);
            ObjectMapper objectMapper = new ObjectMapper();
            String json = objectMapper.writeValueAsString(roles);
            finalJson.put("Output", new org.json.JSONArray(json));
        } catch (Exception e) {
            logger.error("Exception Occured in method getRolesAs : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(finalJson, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            return JsonToXmlConverter.toXml(finalJson.toString());
        } else {
            return finalJson.toString();
        }

    }

    /**
     * Serializes one user's roles the same way. The invalid-id exceptions from getUserRoles become
     * the Output message.
     */
    public final String getUserRolesAs(String userId, String format) {
        org.json.JSONObject finalJson = new org.json.JSONObject();
        try {
            List<Role> roles = getUserRoles(userId);
            ObjectMapper objectMapper = new ObjectMapper();
            String json = objectMapper.writeValueAsString(roles);
            finalJson.put("Output", new org.json.JSONArray(json));
        } catch (Exception e) {
            logger.error("Exception Occured in method getUserRolesAs : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(finalJson, "Output", e.getMessage());
        }

        if ("xml".equalsIgnoreCase(format)) {
            return JsonToXmlConverter.toXml(finalJson.toString());
        } else {
            return finalJson.toString();
        }
    }

    /**
     * Requires the users view permission and copies every stored user into a read-only bean. Users
     * are sorted by full name with case-sensitive String.compareTo, and a null full name makes the
     * sort throw.
     */
    public final List<User> getAllUsers2() throws PermissionDeniedException {
        if (SessionRegistry.isPermitted(resourceManagerUtil, "com.ads.mm.permission.rsm.users.view")) {
            UserDao userDao = new UserDao();
            List<UserVo> usersList = userDao.getAllUsers();

            List<User> users = new ArrayList<>(usersList.size());
            for (int i = 0; i < usersList.size(); i++) {
                User user = new User();
                copyUserProperties(usersList.get(i), user);
                users.add(user);
            }

            Collections.sort(users, (o1, o2) -> o1.getFullName().compareTo(o2.getFullName()));

            return users;
        } else {
            throw new PermissionDeniedException(resourceManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.users.view"));
        }
    }

    /**
     * Requires the users view permission, then confirms the id exists before loading it. An
     * unknown id raises DaoException, and an id that passes the check but loads as null raises
     * RuntimeException.
     */
    public final User getUser(String userName) throws PermissionDeniedException, DaoException {
        if (SessionRegistry.isPermitted(resourceManagerUtil, "com.ads.mm.permission.rsm.users.view")) {
            RequestStatus requestStatus = validateUserId(userName);
            if (requestStatus.isRequestSuccess() == false) {
                throw new DaoException("User does not exist with userName " + userName);
            } else {
                UserDao userDao = new UserDao();
                UserVo userVo = userDao.getUserById(userName);
                if (userVo == null) {
                    throw new RuntimeException("Invalid user");
                }
                return copyUserProperties(userVo, new User());
            }
        } else {
            throw new PermissionDeniedException(resourceManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.users.view"));
        }
    }

    /**
     * Same existence check as validateRoleName, run with the users query key and the same release
     * and error handling.
     */
    private static RequestStatus validateUserId(String userId) {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.resourcemanager.dao.rolesdao.slctidfrmusers");
            statement.setString(1, userId);
            resultSet = statement.executeQuery();
            if (resultSet.next()) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in method validateUserId : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return requestStatus;
    }
}
