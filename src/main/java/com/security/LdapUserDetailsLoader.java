/*
 * Resolves a user's roles from an LDAP directory and turns them into the application's role
 * objects. A static initializer first lets the properties file override the attribute names and
 * role search settings. fetchLdapUserRoles then finds the user entry, reads its name and email
 * attributes, and searches the role base for groups whose filter matches the user, turning each
 * hit into a RolesVo. fillUserDetails2 calls it and keeps only roles the application knows by
 * name. Lookup and search failures are logged rather than thrown, so callers get fewer or no roles
 * instead of an exception.
 */
package com.security;

import com.zalnorex.mm.util.AMMContextLoader;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.ldap.core.DirContextOperations;

public class LdapUserDetailsLoader {
    public static final Logger logger = LogManager.getLogger(LdapUserDetailsLoader.class);


    /**
     * Attribute read for the user's email address. It is public and mutable, and it is replaced at
     * class load when the properties file sets emailAttributeName.
     */
    public static String emailAttribute = "mail";
    /**
     * Attribute read for both full-name fields. The displayNameAttribute key in the properties
     * file overrides it.
     */
    public static String displayNameAttribute = "displayName";

    /**
     * Group-entry attribute whose first value becomes the role name. The GroupRoleAttribute key
     * overrides it.
     */
    private static String groupRoleAttribute = "cn";
    private static String roleDescriptionAttribute = "description";
    /**
     * Base under which role groups are searched. Its override comes from the key ConstructorArg,
     * not from a key named after the field.
     */
    private static String roleBaseDn = "OU=AMMRoles";
    /**
     * Search filter for role groups. {0} is filled with the user's full distinguished name and {1}
     * with the login name, so the default matches groups that list the user's DN as a member.
     */
    private static String roleFilter = "member={0}";

    /**
     * When true, every attribute of a found user is written to standard output. It stays false
     * unless the property reads true (any case), because parseBoolean gives false for a missing
     * key.
     */
    private static boolean printAllAttributes=false;


    // LDAP attribute names and role search settings may be overridden in database.properties
    static {

        // Starts empty, so if the file cannot be read, each getProperty below falls back to the
        // current default.
        Properties properties = new Properties();
        try {
            // Reads WEB-INF/database/database.properties under APP_PATH, joined with
            // ApplicationUtil's separator constant. Try-with-resources closes the stream even if
            // load fails.
            try (
                    InputStream inputStream = Files.newInputStream(Paths.get(
                            ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "database" + ApplicationUtil.AMM_FILE_SEPERATOR + "database" + ".properties"))) {

                properties.load(inputStream);
            }
        } catch (IOException e) {
            // A missing or unreadable file is only logged, and class loading continues with the
            // built-in defaults.
            logger.error("Exception Occured", e.getMessage());
        }

        // Each setting takes the file's value when present and otherwise keeps the default above.
        // Several keys differ from the field names, for example roleFilterAttributeName for
        // roleFilter.
        LdapUserDetailsLoader.emailAttribute = properties.getProperty("emailAttributeName",
                LdapUserDetailsLoader.emailAttribute);
        LdapUserDetailsLoader.displayNameAttribute = properties.getProperty("displayNameAttribute",
                LdapUserDetailsLoader.displayNameAttribute);
        LdapUserDetailsLoader.roleDescriptionAttribute = properties.getProperty("roleDescriptionAttributeName",
                LdapUserDetailsLoader.roleDescriptionAttribute);
        LdapUserDetailsLoader.roleFilter = properties.getProperty("roleFilterAttributeName",
                LdapUserDetailsLoader.roleFilter);

        LdapUserDetailsLoader.groupRoleAttribute = properties.getProperty("GroupRoleAttribute",
                LdapUserDetailsLoader.groupRoleAttribute);

        LdapUserDetailsLoader.roleBaseDn = properties.getProperty("ConstructorArg",
                LdapUserDetailsLoader.roleBaseDn);

        LdapUserDetailsLoader.printAllAttributes=Boolean.parseBoolean(properties.getProperty("printAllAttributes"));

    }


    /**
     * Looks up the user through the shared user search, then runs one role search with the user's
     * DN and login name as filter arguments, mapping each result to a RolesVo. If the user is not
     * found or a step throws, the failure is logged and the roles added so far are kept.
     */
    public final List<RolesVo> fetchLdapUserRoles(String username) {
        UserDetails userDetails = new UserDetails();
        LinkedList<RolesVo> ldapRoles = new LinkedList<RolesVo>();
        // The list is attached before it is filled, so roles added by the stream below are
        // reachable through userDetails.
        userDetails.setRolesVo(ldapRoles);

        DirContextOperations userContext = null;
        try {
            // Any exception from the search is logged and leaves userContext null, which leads to
            // the else branch.
            userContext = AMMContextLoader.getUserSearch().searchForUser(username);
        } catch (Exception e) {
            logger.error("Error while fetchingm Ldap User details - {}", e.getMessage());
        }
        if (!Objects.isNull(userContext)) {
            try {
                Attributes attributes = userContext.getAttributes();
                printAttributes(attributes);
                // getAttributeValue returns null for a missing attribute rather than throwing, so
                // absent name or email attributes leave these fields null.
                userDetails.setLoginUserFullName(getAttributeValue(attributes, displayNameAttribute));
                userDetails.setUserFullName(getAttributeValue(attributes, displayNameAttribute));
                userDetails.setUserEmailAddress(getAttributeValue(attributes, emailAttribute));

                // Each result is a map from attribute name to its values, limited to the two
                // requested attributes. For example, a group with cn Readers and description Read
                // only gives role name Readers and that description.
                AMMContextLoader.getLdapTemplate().searchForMultipleAttributeValues(
                                roleBaseDn, roleFilter,
                                new String[]{userContext.getNameInNamespace(), username}, new String[]{groupRoleAttribute,
                                        roleDescriptionAttribute}).stream().map((Object map) -> {
                            RolesVo vo = new RolesVo();
                            List<String> groupRole = ((Map<String, List<String>>) map).get(groupRoleAttribute);
                            String roleName =null;
                            // A group without the role attribute still yields a RolesVo, with a
                            // null role name.
                            if(groupRole!=null && !groupRole.isEmpty()){
                                roleName= groupRole.get(0);
                                // the configured LDAP admin group maps to the built-in Administrator role
                                if(ApplicationUtil.ldapAdminGroupName.equalsIgnoreCase(roleName))
                                    roleName = "Administrator";
                            }
                            vo.setRoleName(roleName);
                            List<String> attributeName = ((Map<String, List<String>>) map)
                                    .get(roleDescriptionAttribute);
                            // Only the first description value is used, and an absent or empty
                            // description is replaced by a fixed reminder text.
                            vo.setRoleDescr((attributeName != null && attributeName.size() > 0) ? attributeName.get(0)
                                    : "Please Update Role Description in LDAP Server");
                            return vo;
                        }).forEach(ldapRoles::add);

            } catch (Exception e) {
                // Roles added before the exception stay in the list.
                logger.error("Error while fetching Ldap User Role details - {}", e.getMessage());
            }
        } else
            logger.error("No user Details found");
        return userDetails.getRolesVo();
    }

    /**
     * Replaces the roles on userDetails with the LDAP roles that ObjectPermissionFactory
     * recognizes by name, storing the factory's RolesVo rather than the LDAP one. For example,
     * LDAP roles Administrator and Guest, with only Administrator known, give roles
     * [Administrator]. Runtime failures are logged, and the passed object is returned unchanged or
     * partly updated.
     */
    public final UserDetails fillUserDetails2(UserDetails userDetails, boolean excludeProjectRoles) {
        try {
            ArrayList<String> roles = new ArrayList<>();
            ArrayList<RolesVo> rolesVO = new ArrayList<>();
            List<RolesVo> ldapRoles = null;

            String userName = userDetails.getUserId();

            // The user id on userDetails is used as the LDAP login name for the lookup.
            if ((ldapRoles = fetchLdapUserRoles(userName)) != null) {
                ldapRoles.forEach((ldapRole) -> {
                    RolesVo rolesVo = null;
                    // A null from getRoleByName drops the role from both lists, so names and
                    // RolesVo entries stay in step.
                    if ((rolesVo = ObjectPermissionFactory.getRoleByName(ldapRole.getRoleName())) != null) {
                        rolesVO.add(rolesVo);
                        roles.add(ldapRole.getRoleName());
                    }
                });
            }
            // Both lists are set even when empty, which clears any roles the caller had already
            // put on userDetails.
            userDetails.setRoles(roles);
            userDetails.setRolesVo(rolesVO);

        } catch (RuntimeException e) {
            LogManager.getLogger(LdapUserDetailsLoader.class.getName()).error("Exception occured in fillUserDetails() method: " + e.getMessage(), e);
        }
        return userDetails;
    }

    /**
     * Returns the attribute's first value as trimmed text, or null when the attribute is absent or
     * reading it raises a NamingException. A multi-valued attribute yields only its first value.
     */
    public static String getAttributeValue(Attributes atts, String id) {
        try {
            Attribute val = atts.get(id);
            if (Objects.isNull(val)) {
                return null;
            }
            return val.get().toString().trim();
        } catch (NamingException e) {
            logger.error("Exception occured in getValue() method: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Debug output gated by printAllAttributes. It prints each attribute's id and first value, and
     * stops at the first NamingException.
     */
    public static void printAttributes(Attributes atts){
        if(printAllAttributes){
            try {
                NamingEnumeration e = atts.getAll();
                while(e.hasMore()){
                    Attribute attribute = (Attribute) e.next();
                    System.out.println("###################### Attribute Id : "+attribute.getID() +" \nAttribute value : "+attribute.get());
                }
            } catch (NamingException e) {
                logger.error("Exeption Occured in printAttributes() method : ",e);
            }
        }
    }

}
