/*
 * Reads which users and roles are assigned to which target objects and counts those assignments,
 * all through static methods on a pooled JDBC connection. Each method gets a connection from
 * ADSConnectionPool, prepares one named query (two for getAssignedUsers), maps the rows into maps
 * or value objects, and hands the result set, statement and connection to
 * ADSConnectionPool.release in a finally block. Several methods choose the query and the list of
 * bound values from whether a type id equals the role or the user type constant, so the order of
 * binds must match the placeholders of the chosen query. The paged detail methods splice a
 * search-criteria fragment into the SQL and bind its values before the row bounds. Errors are
 * logged and the result built so far is returned, so callers get empty or partial results on
 * failure.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.forms.ObjectAssignmentVO;
import com.ads.forms.UserRoleObjectsAssignmentCount;
import com.ads.resourcemanager.vo.AppSearchResponse;
import com.ads.util.scopeobject.vo.AdsScopeObjectVo;
import com.ads.util.scopeobject.vo.ScopeObjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds only static methods and a logger, so no instance is needed; each method acquires and
 * releases its own connection, so calls are independent and can be made in any order.
 */
public class ScopeObjectAssignmentDao {
    /**
     * The only field; every catch block writes its failure here and then returns what it has
     * instead of rethrowing, so the returned value alone does not show whether the query failed or
     * simply found no rows.
     */
    private static final Logger logger = LogManager.getLogger(ScopeObjectAssignmentDao.class);

    /**
     * Returns a map keyed by user id whose value maps hold USER_FULL_NAME, a ROLES list and a
     * CHECKED flag stored as the string "true" or "false". Two queries run on the same connection:
     * the first gathers users and their roles, the second marks users directly assigned to the
     * target object. Example: rows (u1, Admin), (u1, Editor), (u2, Viewer) give u1 with ROLES
     * [Admin, Editor] and u2 with [Viewer]; if the second query returns u1, only u1 ends with
     * CHECKED "true".
     */
    public static HashMap<String,HashMap<String,Object>> getAssignedUsers(String targetObjectId, String targetObjectType, String roleid) {

        HashMap<String,HashMap<String,Object>>  userlist = new HashMap<String,HashMap<String,Object>> ();
        HashMap<String,Object>  roleResultSet = null;
        Connection conn = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        List <String> arrList = null;

        try {

            conn = ADSConnectionPool.getConnection();
            //Get assigned users to a specific roles
             if(("").equalsIgnoreCase(roleid) || ("0").equals(roleid) || ("-1").equals(roleid))
             {
                preparedStatement = SqlQueryLoader.prepareStatement(conn,"com.ads.adsscopeobject.dao.adsscopeobjectdao.loadassignedusers");
             }
             else
             {
                preparedStatement = SqlQueryLoader.prepareStatement(conn,"com.ads.adsscopeobject.dao.adsscopeobjectdao.loadassignedusrs");
                preparedStatement.setString(1, roleid);
                preparedStatement.setString(2, targetObjectType);
                 
             }
   
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next())
            {
            	String userId = resultSet.getString("USER_ID");
                // A user seen on an earlier row keeps its first map and full name; only the role
                // name of this row is appended to its ROLES list.
                if(userlist.containsKey(userId))
                {
                    roleResultSet = userlist.get(userId);
                    arrList=(List<String>)roleResultSet.get("ROLES");
                    arrList.add(resultSet.getString("ROLE_NAME"));
                    roleResultSet.put("ROLES", arrList);
                    // In this first pass every entry is set to "false"; only the second query
                    // below can turn an entry to "true".
                    roleResultSet.put("CHECKED", "false");
                }
                else
                {
                    roleResultSet = new HashMap<String,Object> ();
                    arrList = new ArrayList<String> (); 
                    // A new entry takes its full name from the first row seen for that user; later
                    // rows for the same user do not change it.
                    roleResultSet.put("USER_FULL_NAME", resultSet.getString("USER_FULL_NAME"));
                    arrList.add(resultSet.getString("ROLE_NAME"));
                    roleResultSet.put("ROLES", arrList);
                    roleResultSet.put("CHECKED", "false");
                }

                userlist.put(userId, roleResultSet);

            }

            //Check for the direct scope object assignments.
            ADSConnectionPool.release(resultSet, preparedStatement);

            preparedStatement = SqlQueryLoader.prepareStatement(conn,"com.ads.adsscopeobject.dao.adsscopeobjectdao.getscopeobjectid");    

            preparedStatement.setString(1, targetObjectId);
            preparedStatement.setString(2, targetObjectType);
            // Binds the target object, its type and the ADS_USER_ID type constant, in that order,
            // to the three placeholders of the direct-assignment query.
            preparedStatement.setString(3, AMMObjectTypes.ADS_USER_ID);
            

            resultSet = preparedStatement.executeQuery();

            while (resultSet.next())
            {
            	String scopeObjId = resultSet.getString("SCOPE_OBJECT_ID");
               
                // Scope object ids that the first query did not return are skipped, so a direct
                // assignee without a row in the first result never appears in the returned map.
                if(userlist.containsKey(scopeObjId))
                {
                    roleResultSet = userlist.get(scopeObjId); 
                    roleResultSet.put("CHECKED", "true");
                    userlist.put(scopeObjId, roleResultSet);
                    
                }
            }	

        }
        catch (Exception e)
        {
            // On failure the map built so far is returned, which may hold users from the first
            // query without their CHECKED marks; the id is passed through
            // ApplicationUtil.replaceCLRFString before it is logged.
            logger.error("Exception occurred in getAssignedUsers " + ApplicationUtil.replaceCLRFString(targetObjectId),e);
        }
        finally 
        {
            ADSConnectionPool.release(resultSet, preparedStatement, conn);
        }
        
        return userlist;
    }
    
    /**
     * Returns user details directly associated to the target object.
     */
    public static List<AdsScopeObjectVo> getAssignedUserDetails(String targetObjectId, String targetObjTypeId){
        
        // One value object is added per row in the order the query returns them; this code removes
        // no duplicates, so a user on several rows appears several times.
        List<AdsScopeObjectVo> userlist = new ArrayList<AdsScopeObjectVo> ();
        
        Connection conn = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        
        try 
        {

            conn = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(conn,"com.ads.adsscopeobject.dao.adsscopeobjectdao.getassigneduserdetails");
            

            // The target object id and its type id fill the query's two placeholders in this
            // order.
            preparedStatement.setString(1, targetObjectId);
            preparedStatement.setString(2, targetObjTypeId);
   
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) 
            {
                AdsScopeObjectVo vo = new AdsScopeObjectVo();
                
                String userId = resultSet.getString("USER_ID");
                String userName = resultSet.getString("USER_FULL_NAME");
                String defaultRole = resultSet.getString("DEFAULT_ROLE");
                String userEmail = resultSet.getString("USER_EMAIL_ADDR");
                
                vo.setUserId(userId);
                vo.setUserFullName(userName);
                vo.setUserEmailAddress(userEmail);
                // The DEFAULT_ROLE column is stored as the assigned role of each returned user.
                vo.setAssignedRole(defaultRole);
                
                userlist.add(vo);                
            }
        } 
        catch (Exception ex) 
        {
            logger.error("Exception occurred in getAssignedUsers " + ApplicationUtil.replaceCLRFString(targetObjectId),  ex);
        } 
        finally 
        {
            ADSConnectionPool.release(resultSet, preparedStatement, conn);
        }
        
        return userlist;
    }
    
    
    /**
     * Returns details of the users assigned to any of the given objects.
     */
    public static List<AdsScopeObjectVo> getAssignedUsersByObjectIds(List<Integer> objectIds){
        
        // Unlike the other lookups, the ids are written into the SQL text in place of %OBJECTIDS%
        // rather than bound, so the statement runs with no parameters.
        List<AdsScopeObjectVo> userlist = new ArrayList<AdsScopeObjectVo> ();
        
        Connection conn = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        
        try 
        {

            conn = ADSConnectionPool.getConnection();
            // The raw query text is fetched here so that the placeholder can be replaced before
            // the statement is prepared.
            String query = SqlQueryLoader.getQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getallassignedusers");
            // The list's text "[1, 2]" becomes the comma separated id list "1,2"
            preparedStatement = conn.prepareStatement( query.replace("%OBJECTIDS%",objectIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "")) );
   
            // An empty list turns into an empty string in the SQL; a null list throws from
            // toString, which the catch block logs before an empty list is returned.
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) 
            {
                AdsScopeObjectVo vo = new AdsScopeObjectVo();
                
                String userId = resultSet.getString("USER_ID");
                String userName = resultSet.getString("USER_FULL_NAME");
                String defaultRole = resultSet.getString("DEFAULT_ROLE");
                String userEmail = resultSet.getString("USER_EMAIL_ADDR");
                
                vo.setUserId(userId);
                vo.setUserFullName(userName);
                vo.setUserEmailAddress(userEmail);
                vo.setAssignedRole(defaultRole);
                
                // The row mapping matches getAssignedUserDetails: id, full name, email, and
                // DEFAULT_ROLE as the assigned role.
                userlist.add(vo);                
            }
        } 
        catch (Exception ex) 
        {
            logger.error("Exception occurred in getAssignedUsers " + objectIds,  ex);
        } 
        finally 
        {
            ADSConnectionPool.release(resultSet, preparedStatement, conn);
        }
        
        return userlist;
    }
    
    /**
     * Gets roles assignement related to a object and marks them if assigned.
     */
    public static List<ScopeObjectDetailsVo> getRoleAssignments(String targetObjectId,String scopeObjectTypeId) {
        
        // Returns one entry per row of the roles query with its id, name, description and a
        // checked flag; rows are kept in query order.
        List<ScopeObjectDetailsVo> roleList = new ArrayList<ScopeObjectDetailsVo> ();
        Connection conn = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        ScopeObjectDetailsVo vo = null;
        
        try 
        {
            conn = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(conn, "com.ads.adsscopeobject.dao.adsscopeobjectdao.getrolesassignment");
            
            // The role type constant, the target object id and the scope object type fill the
            // three placeholders in this fixed order.
            preparedStatement.setString(1,AMMObjectTypes.ADS_SECURITY_ROLE_ID );
            preparedStatement.setString(2,targetObjectId );
            preparedStatement.setString(3,scopeObjectTypeId );
            
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) 
            {
                vo = new ScopeObjectDetailsVo();
                vo.setTargetObjectId(resultSet.getString("TARGET_OBJECT_ID"));
                vo.setTargetObjectName(resultSet.getString("TARGET_OBJECT_NAME"));
                vo.setTargetObjectDescription(resultSet.getString("TARGET_OBJECT_DESCRIPTION"));
                // Only a CHECKED value of exactly 1 becomes true; 0, any other number, and SQL
                // NULL (which getInt reads as 0) all become false.
                vo.setChecked(resultSet.getInt("CHECKED")==1?true:false);
                roleList.add(vo);
            }
        }
        catch(Exception ex) 
        {
            logger.error(ApplicationUtil.escapeJava("Exception occurred in getRolesAssignment "),ex);
        } 
        finally 
        {
            ADSConnectionPool.release(resultSet, preparedStatement, conn);
        }
        
        return roleList;
    }
    
    public static List<ObjectAssignmentVO> getRoleAssignedObjects(String roleId,String targetObjectTypeId, String moduleName) 
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        
        // Collects object id, type id and type name for each row; the remaining three constructor
        // arguments are left null.
        List<ObjectAssignmentVO> list = new ArrayList<>();
        
        try 
        {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.adsscopeobject.dao.adsscopeobjectdao.getroleassignedobjects");
            
            // Five values are bound in order: module name, target object type, role id, then the
            // METADATA_MANAGER module name twice, because the query has two placeholders for it.
            pstmt.setString(1, moduleName);
            pstmt.setString(2, targetObjectTypeId);
            pstmt.setString(3, roleId);
            pstmt.setString(4, APIConstants.Module.METADATA_MANAGER.toString());
            pstmt.setString(5,APIConstants.Module.METADATA_MANAGER.toString());
            
            rs = pstmt.executeQuery();
            
            while(rs.next())
                list.add(new ObjectAssignmentVO(rs.getInt("OBJECT_ID"), rs.getInt("OBJECT_TYPE_ID"), rs.getString("OBJECT_TYPE"), null, null,null));
        }
        catch(Exception ex) 
        {
            logger.error(ApplicationUtil.escapeJava("Exception occurred in getRoleAssignmentObjects "), ex);
        } 
        finally 
        {
            ADSConnectionPool.release(rs, pstmt, conn); 
        }
        
        return list;
            
    }
    
    public static List<ObjectAssignmentVO> getUserAssignedObjects(String userId,String targetObjectTypeId,String moduleName) 
    {
        // Uses the same named query and bind order as getRoleAssignedObjects for most modules,
        // with the user id in the third slot where that method puts the role id.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        
        List<ObjectAssignmentVO> list = new ArrayList<>();
        
        try 
        {
            conn = ADSConnectionPool.getConnection();
            
            // The module name is resolved with APIConstants.Module.getModule; only MAPPING_MANAGER
            // takes the project query, which ignores targetObjectTypeId and binds the project type
            // id, the literal "MM_PROJECT" and the user id.
            if(APIConstants.Module.getModule(moduleName) == APIConstants.Module.MAPPING_MANAGER) {
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.adsscopeobject.dao.adsscopeobjectdao.getuserassignedobjectsbyprojects");
                pstmt.setString(1, AMMObjectTypes.MM_PROJECT_ID);
                pstmt.setString(2, "MM_PROJECT");
                pstmt.setString(3, userId);
            }
            else {
                // Every module other than MAPPING_MANAGER, including a name that resolves to no
                // module, falls through to this branch.
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.adsscopeobject.dao.adsscopeobjectdao.getroleassignedobjects");
                pstmt.setString(1, moduleName);
                pstmt.setString(2, targetObjectTypeId);
                pstmt.setString(3, userId);
                pstmt.setString(4, APIConstants.Module.METADATA_MANAGER.toString());
                pstmt.setString(5, APIConstants.Module.METADATA_MANAGER.toString());
            }
            
            rs = pstmt.executeQuery();
            
            while(rs.next())
                list.add(new ObjectAssignmentVO(rs.getInt("OBJECT_ID"), rs.getInt("OBJECT_TYPE_ID"), rs.getString("OBJECT_TYPE"), null, null,null));
        }
        catch(Exception ex) 
        {
            logger.error(ApplicationUtil.escapeJava("Exception occurred in getUserAssignmentObjects "), ex);
        } 
        finally 
        {
            ADSConnectionPool.release(rs, pstmt, conn); 
        }
        
        return list;
            
    }

    public static List<ObjectAssignmentVO> getUserAssignedObjectsWithRole(String userId,String moduleName) 
    {
        // Returns the same kind of object list as getUserAssignedObjects but also keeps each row's
        // SCOPE_OBJECT_TYPE_ID as the last constructor argument.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        
        List<ObjectAssignmentVO> list = new ArrayList<>();
        
        try 
        {
            conn = ADSConnectionPool.getConnection();
            
            if(APIConstants.Module.getModule(moduleName) == APIConstants.Module.MAPPING_MANAGER) 
            {
                // The project query takes ten values: project type, user type, the user id twice,
                // project type, "MM_PROJECT", user type, "MM_PROJECT", role type and user type;
                // their positions must match its placeholders one to one.
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.adsscopeobject.dao.adsscopeobjectdao.getuserassignedwithroleobjectsbyprojects");
                
                pstmt.setString(1, AMMObjectTypes.MM_PROJECT_ID);
                pstmt.setString(2, AMMObjectTypes.ADS_USER_ID);
                pstmt.setString(3, userId);
                pstmt.setString(4, userId);
                pstmt.setString(5, AMMObjectTypes.MM_PROJECT_ID);
                pstmt.setString(6, "MM_PROJECT");
                pstmt.setString(7, AMMObjectTypes.ADS_USER_ID);
                pstmt.setString(8, "MM_PROJECT");
                pstmt.setString(9, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstmt.setString(10, AMMObjectTypes.ADS_USER_ID);
            }
            else 
            {
                // The general query takes eight values: module name, the user id twice, the
                // METADATA_MANAGER name twice, then the user, role and user type constants.
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.adsscopeobject.dao.adsscopeobjectdao.getuserassignedwithroleobjects");
                
                pstmt.setString(1, moduleName);
                pstmt.setString(2, userId);
                pstmt.setString(3, userId);
                pstmt.setString(4, APIConstants.Module.METADATA_MANAGER.toString());
                pstmt.setString(5, APIConstants.Module.METADATA_MANAGER.toString());
                pstmt.setString(6, AMMObjectTypes.ADS_USER_ID);
                pstmt.setString(7, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstmt.setString(8, AMMObjectTypes.ADS_USER_ID);
            }
            
            rs = pstmt.executeQuery();
            
            while(rs.next()){
                // SCOPE_OBJECT_TYPE_ID is read as a string and passed through unchanged; the two
                // fields before it stay null.
                list.add(new ObjectAssignmentVO(rs.getInt("OBJECT_ID"), rs.getInt("OBJECT_TYPE_ID"), rs.getString("OBJECT_TYPE"), null, null,rs.getString("SCOPE_OBJECT_TYPE_ID")));
            }
        }
        catch(Exception ex) 
        {
            logger.error(ApplicationUtil.escapeJava("Exception occurred in getUserAssignmentWithRoleObjects "), ex);
        } 
        finally 
        {
            ADSConnectionPool.release(rs, pstmt, conn); 
        }
        
        return list;
            
    }
    
 
    /**
     * Returns one count row per category with type id, category name, a total and an assigned
     * count. A target type equal to the role type uses the role count query; every other type uses
     * the user count query.
     */
    public static List<UserRoleObjectsAssignmentCount> getUserRolesAssignmentCount(String targetObjectId,String targetObjTypeId) 
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        
        List<UserRoleObjectsAssignmentCount> list = new ArrayList<>();
        UserRoleObjectsAssignmentCount roleObjectsAssignmentCount = null;
        
        // Pre-incremented, so the first bind goes to index 1 and each conditional bind shifts
        // every later index by one.
        int counter = 0;
        try 
        {
            conn = ADSConnectionPool.getConnection();
            // A null type id throws here; the catch block logs it and the empty list is returned.
            if(targetObjTypeId.equals(AMMObjectTypes.ADS_SECURITY_ROLE_ID))
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.adsscopeobject.dao.adsscopeobjectdao.getRoleAssignmentCount"); 
            else
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.adsscopeobject.dao.adsscopeobjectdao.getUserAssignmentCount");
            
            // Each category type id is bound as an int next to a text label;
            // ApplicationUtil.parseInt turns the constant strings into numbers.
            pstmt.setInt(++counter,ApplicationUtil.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
            pstmt.setString(++counter,"Metadata Environments");
            pstmt.setInt(++counter, ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID));
            pstmt.setString(++counter,"Mapping Projects");
            pstmt.setString(++counter,targetObjectId);
            pstmt.setString(++counter,targetObjTypeId);
            
            // Bind trace for the three cases: role type binds 12 values (index 7 is the project
            // type, 10 the user type); user type binds 13 (project type and target id at 8 and 9,
            // role type at 11); any other type binds 11 with the user type at 9.
            if(targetObjTypeId.equals(AMMObjectTypes.ADS_SECURITY_ROLE_ID))
                pstmt.setString(++counter,AMMObjectTypes.MM_PROJECT_ID);
            pstmt.setString(++counter,AMMObjectTypes.SM_ENVIRONMENT_ID);
            
            if(targetObjTypeId.equals(AMMObjectTypes.ADS_USER_ID))
            {
                pstmt.setString(++counter, AMMObjectTypes.MM_PROJECT_ID);
                pstmt.setString(++counter,targetObjectId);
            }
            // This label is bound for every type; the block below then adds either the roles or
            // the users category as the last one.
            pstmt.setString(++counter,"Assigned Assets");
            
            if(targetObjTypeId.equals(AMMObjectTypes.ADS_USER_ID))
            {
                pstmt.setInt(++counter, ApplicationUtil.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
                pstmt.setString(++counter, "Assigned Roles");
            }
            else
            {
                pstmt.setInt(++counter, ApplicationUtil.parseInt(AMMObjectTypes.ADS_USER_ID));
                pstmt.setString(++counter, "Assigned Users");
            }
            // The target object id is always the last value bound, whatever branches ran above.
            pstmt.setString(++counter,targetObjectId);
            
            rs = pstmt.executeQuery();
            
            while(rs.next()){
                roleObjectsAssignmentCount = new UserRoleObjectsAssignmentCount();
                roleObjectsAssignmentCount.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                roleObjectsAssignmentCount.setObjectTypeName(rs.getString("OBJECT_TYPE_NAME"));
                roleObjectsAssignmentCount.setTotalCount(rs.getInt("TOTAL_COUNT"));
                roleObjectsAssignmentCount.setAssignmentCount(rs.getInt("ASSIGNMENT_COUNT"));
                list.add(roleObjectsAssignmentCount);
            }
        }
        catch(Exception ex) 
        {
            logger.error(ApplicationUtil.escapeJava("Exception occurred in getUserRolesAssignmentCount "), ex);
        } 
        finally 
        {
            ADSConnectionPool.release(rs, pstmt, conn); 
        }
        
        return list;
            
    }
    
    /**
     * Same result shape as getUserRolesAssignmentCount; for the role type it runs the same role
     * count query, and for other types a combined query that the binds below are arranged for.
     */
    public static List<UserRoleObjectsAssignmentCount> getUserCombinedWithRolesAssignmentCount(String targetObjectId,String targetObjTypeId) 
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        
        List<UserRoleObjectsAssignmentCount> list = new ArrayList<>();
        UserRoleObjectsAssignmentCount roleObjectsAssignmentCount = null;
        
        int counter = 0;
        try 
        {
            conn = ADSConnectionPool.getConnection();
            if(targetObjTypeId.equals(AMMObjectTypes.ADS_SECURITY_ROLE_ID))
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.adsscopeobject.dao.adsscopeobjectdao.getRoleAssignmentCount"); 
            else
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.adsscopeobject.dao.adsscopeobjectdao.getusercombinedwithrolesassignmentcount");
            
            pstmt.setInt(++counter,ApplicationUtil.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
            pstmt.setString(++counter,"Metadata Environments");
            pstmt.setInt(++counter,ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID));
            pstmt.setString(++counter,"Mapping Projects");
            pstmt.setString(++counter,targetObjectId);
            // For the user type the target id is bound a second time here instead of the type id;
            // other types bind the type id.
            if(targetObjTypeId.equals(AMMObjectTypes.ADS_USER_ID))
                pstmt.setString(++counter,targetObjectId);   
            else
                pstmt.setString(++counter,targetObjTypeId);
            if(targetObjTypeId.equals(AMMObjectTypes.ADS_SECURITY_ROLE_ID))
                pstmt.setString(++counter,AMMObjectTypes.MM_PROJECT_ID);
            // Bind trace: the role type binds 12 values with the project type at 7 and the
            // environment id as an int at 8; the user type binds 15, adding the target id, the
            // project id as int and as string, and the target id again at 8 to 11 before "Assigned
            // Assets" at 12.
            pstmt.setInt(++counter,ApplicationUtil.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
            
            if(targetObjTypeId.equals(AMMObjectTypes.ADS_USER_ID))
            {
                pstmt.setString(++counter, targetObjectId);
                pstmt.setInt(++counter,ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID));
                pstmt.setString(++counter,AMMObjectTypes.MM_PROJECT_ID);
                pstmt.setString(++counter,targetObjectId);
            }
            // From here on the order matches the other count method: the assets label, the roles
            // or users category, then the target id last.
            pstmt.setString(++counter,"Assigned Assets");
            
            if(targetObjTypeId.equals(AMMObjectTypes.ADS_USER_ID))
            {
                pstmt.setInt(++counter,ApplicationUtil.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
                pstmt.setString(++counter, "Assigned Roles");
            }
            else
            {
                pstmt.setInt(++counter,ApplicationUtil.parseInt(AMMObjectTypes.ADS_USER_ID));
                pstmt.setString(++counter, "Assigned Users");
            }
            pstmt.setString(++counter,targetObjectId);
            
            rs = pstmt.executeQuery();
            
            while(rs.next()){
                roleObjectsAssignmentCount = new UserRoleObjectsAssignmentCount();
                roleObjectsAssignmentCount.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                roleObjectsAssignmentCount.setObjectTypeName(rs.getString("OBJECT_TYPE_NAME"));
                roleObjectsAssignmentCount.setTotalCount(rs.getInt("TOTAL_COUNT"));
                roleObjectsAssignmentCount.setAssignmentCount(rs.getInt("ASSIGNMENT_COUNT"));
                list.add(roleObjectsAssignmentCount);
            }
        }
        catch(Exception ex) 
        {
            logger.error(ApplicationUtil.escapeJava("Exception occurred in getUserCombinedWithRolesAssignmentCount "), ex);
        } 
        finally 
        {
            ADSConnectionPool.release(rs, pstmt, conn); 
        }
        
        return list;
            
    }
    
    public static AppSearchResponse<ObjectAssignmentVO> getAssignmentDetails(RecordInfo aRecordInfo) 
    {
        // Returns one page of assignment rows plus the total row count, wrapped in an
        // AppSearchResponse.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;        
        List<ObjectAssignmentVO> list = new ArrayList<>();
        AppSearchResponse<ObjectAssignmentVO> searchResponse = new AppSearchResponse<>();
        try 
        {
            // Default page bounds of 0 and 25; they are replaced by the record info's own bounds
            // before any value is bound.
            long startTime = 0;
            long endTime = 25;
            
            conn = ADSConnectionPool.getConnection();
            
            String sql;
            // A label equal to the role type selects the role details query; any other label
            // selects the user details query.
            if(aRecordInfo.label.equals(AMMObjectTypes.ADS_SECURITY_ROLE_ID))
                sql = SqlQueryLoader.getQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getRoleAssignementDetails");
            else
                sql = SqlQueryLoader.getQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getUserAssignementDetails");
            
            String searchCriteria ="";
            NamedList criteriaAlias;
            List<Object> inputParams = new ArrayList<Object>();
            int counter = 0;
            
            // The criteria helper returns a SQL fragment in name and its bind values in items;
            // when it returns null the placeholder is replaced with an empty string and only the
            // bounds are bound.
            if((Objects.nonNull(criteriaAlias=ApplicationUtil.getUserRoleAssignedObjectsSearchCriteria(aRecordInfo))))
            {
                searchCriteria+=criteriaAlias.name;
                inputParams.addAll(criteriaAlias.items);
            }
            
            if(Objects.nonNull(aRecordInfo))
            {
                startTime= aRecordInfo.startTime;
                endTime= aRecordInfo.endTime;                
                // The bounds are added after the criteria values, so with two criteria values the
                // binds are 1 and 2 for criteria, 3 for start and 4 for end; the query must keep
                // its bound placeholders last.
                inputParams.add(Long.valueOf(startTime));
                inputParams.add(Long.valueOf(endTime));
            }        
            pstmt = conn.prepareStatement( sql.replace("%SEARCHCRITERIA%", searchCriteria));
            
            if(!inputParams.isEmpty())
            {
                for(Object item:inputParams)
                    pstmt.setObject(++counter, item);
            }
            rs = pstmt.executeQuery();
            long count = 0;
            while(rs.next())
            {
                // TOTAL_COUNT is read on every row and the last row's value is kept; with no rows
                // the total stays 0.
                count = rs.getLong("TOTAL_COUNT");
                String objectPath = rs.getString("OBJECT_PATH");
                String scopeName= "";
                String objectName= "";
                
                // The path is split at its first slash: "Sales/Orders/Q1" gives scope "Sales" and
                // object name "Orders/Q1". Without a slash both stay empty, so the full path
                // becomes the object name and the scope is null; "Sales/" gives an empty name,
                // which also falls back to the full path.
                if(objectPath.contains("/"))
                {
                    scopeName=objectPath.substring(0, objectPath.indexOf('/'));
                    objectName=objectPath.substring(objectPath.indexOf('/')+1, objectPath.length());
                }
                
                // OBJECT_ID and OBJECT_TYPE_ID are read as strings and parsed; a non-numeric value
                // throws, the catch block skips the rest, and the response is returned without
                // data or counts.
                list.add(new ObjectAssignmentVO(Integer.parseInt(rs.getString("OBJECT_ID")), Integer.parseInt(rs.getString("OBJECT_TYPE_ID")), null, StringUtils.isEmpty(objectName)?objectPath:objectName, null,rs.getString("SCOPE_OBJECT_TYPE_ID"), rs.getString("SCOPE_OBJECT_ID"),
                StringUtils.isEmpty(scopeName)?null:scopeName, rs.getString("ASSET_TYPE"), rs.getString("SCOPE_OBJECT_ID_NAME"),objectPath));
                    
            }
            // The response records the requested bounds rather than the number of rows fetched,
            // with a fixed page size of 25.
            searchResponse.setFromRowIndex(startTime);
            searchResponse.setToRowIndex(endTime);
            searchResponse.setTotalCount(count);
            searchResponse.setPageSize(25);
            
            searchResponse.setData(list);
        }
        catch(Exception ex) 
        {
            logger.error(ApplicationUtil.escapeJava("Exception occurred in getAssignementDetails "), ex);
        } 
        finally 
        {
            ADSConnectionPool.release(rs, pstmt, conn); 
        }
        return searchResponse;     
    }
    
    public static AppSearchResponse<ObjectAssignmentVO> getCombinedWithRolesAssignmentDetails(RecordInfo aRecordInfo) 
    {
        // Works like getAssignmentDetails, differing in the criteria helper, in the query used for
        // a non-role label, and in the scope type stored on each row.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<ObjectAssignmentVO> list = new ArrayList<>();
        AppSearchResponse<ObjectAssignmentVO> searchResponse = new AppSearchResponse<>();
        try 
        {
            long startTime = 0;
            long endTime = 25;
            
            conn = ADSConnectionPool.getConnection();
            
            String sql;
            if(aRecordInfo.label.equals(AMMObjectTypes.ADS_SECURITY_ROLE_ID))
                sql = SqlQueryLoader.getQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getRoleAssignementDetails");
            else
                sql = SqlQueryLoader.getQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getusercombinedwithrolesassignementdetails");
            
            String searchCriteria ="";
            NamedList criteriaAlias;
            List<Object> inputParams = new ArrayList<Object>();
            int counter = 0;
            
            // The combined criteria helper supplies the SQL fragment and values; as above, the
            // bound placeholders must follow the criteria placeholders in the query text.
            if((Objects.nonNull(criteriaAlias=ApplicationUtil.getUserCombinedWithRolesAssignedObjectsSearchCriteria(aRecordInfo))))
            {
                searchCriteria+=criteriaAlias.name;
                inputParams.addAll(criteriaAlias.items);
            }
            
            if(Objects.nonNull(aRecordInfo))
            {
                startTime= aRecordInfo.startTime;
                endTime= aRecordInfo.endTime;                
                inputParams.add(Long.valueOf(startTime));
                inputParams.add(Long.valueOf(endTime));
            }        
            pstmt = conn.prepareStatement( sql.replace("%SEARCHCRITERIA%", searchCriteria));
            
            if(!inputParams.isEmpty())
            {
                for(Object item:inputParams)
                    pstmt.setObject(++counter, item);
            }
            rs = pstmt.executeQuery();
            long count = 0;
            while(rs.next())
            {
                // As in getAssignmentDetails, the total comes from the last row read, and the path
                // is split at its first slash into scope name and object name.
                count = rs.getLong("TOTAL_COUNT");
                String objectPath = rs.getString("OBJECT_PATH");
                String scopeName= "";
                String objectName= "";
                
                if(objectPath.contains("/"))
                {
                    scopeName=objectPath.substring(0, objectPath.indexOf('/'));
                    objectName=objectPath.substring(objectPath.indexOf('/')+1, objectPath.length());
                }
                
                // For a role label each row keeps its own SCOPE_OBJECT_TYPE_ID; for any other
                // label every row is given the ADS_USER_ID constant.
                list.add(new ObjectAssignmentVO(Integer.parseInt(rs.getString("OBJECT_ID")), Integer.parseInt(rs.getString("OBJECT_TYPE_ID")), null, StringUtils.isEmpty(objectName)?objectPath:objectName, null,aRecordInfo.label.equals(AMMObjectTypes.ADS_SECURITY_ROLE_ID)?rs.getString("SCOPE_OBJECT_TYPE_ID"):AMMObjectTypes.ADS_USER_ID, rs.getString("SCOPE_OBJECT_ID"), 
                StringUtils.isEmpty(scopeName)?null:scopeName, rs.getString("ASSET_TYPE"), rs.getString("SCOPE_OBJECT_ID_NAME"),objectPath));            
            }
            // Bounds, total and the fixed page size of 25 are set only after every row has been
            // mapped.
            searchResponse.setFromRowIndex(startTime);
            searchResponse.setToRowIndex(endTime);
            searchResponse.setTotalCount(count);
            searchResponse.setPageSize(25);
            
            searchResponse.setData(list);
        }
        catch(Exception ex) 
        {
            logger.error(ApplicationUtil.escapeJava("Exception occurred in getAssignementDetails "), ex);
        } 
        finally 
        {
            ADSConnectionPool.release(rs, pstmt, conn); 
        }
        
        return searchResponse;
    }
    
    public static List<ScopeObjectDetailsVo> getAssignedRoleDetails(String targetObjectId, String scopeObjectTypeId) 
    {
        
        // Binds and maps exactly as getRoleAssignments does, but runs the getassignedrolesdetails
        // query.
        List<ScopeObjectDetailsVo> roleList = new ArrayList<ScopeObjectDetailsVo> ();
        Connection conn = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        ScopeObjectDetailsVo vo = null;
        
        try {
                conn = ADSConnectionPool.getConnection();
                preparedStatement = SqlQueryLoader.prepareStatement(conn,"com.ads.adsscopeobject.dao.adsscopeobjectdao.getassignedrolesdetails");
                
                preparedStatement.setString(1, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                preparedStatement.setString(2, targetObjectId);
                preparedStatement.setString(3, scopeObjectTypeId);
                
                resultSet = preparedStatement.executeQuery();
                while (resultSet.next())
                {
                    vo = new ScopeObjectDetailsVo();
                    vo.setTargetObjectId(resultSet.getString("TARGET_OBJECT_ID"));
                    vo.setTargetObjectName(resultSet.getString("TARGET_OBJECT_NAME"));
                    vo.setTargetObjectDescription(resultSet.getString("TARGET_OBJECT_DESCRIPTION"));
                    // CHECKED equal to 1 becomes true; SQL NULL reads as 0 and becomes false.
                    vo.setChecked(resultSet.getInt("CHECKED")==1?true:false);
                    roleList.add(vo);
                }
        }
        catch (Exception e)
        {
            logger.error("Exception occurred in getAssignedRolesDetails " + ApplicationUtil.replaceCLRFString(targetObjectId),e);
        }
        finally 
        {
            ADSConnectionPool.release(resultSet, preparedStatement, conn);
        }
        
        return roleList;
    }
    
    public static List<UserVo> getRoleUsers(String roleId) 
    {
        
        // Returns id, full name and email address for each row of the role's users query, in query
        // order.
        List<UserVo> userList = new ArrayList<> ();
        Connection conn = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        UserVo vo = null;
        
        try {
                conn = ADSConnectionPool.getConnection();
                preparedStatement = SqlQueryLoader.prepareStatement(conn,"com.ads.adsscopeobject.dao.adsscopeobjectdao.getroleusers");
                // The role id is the only value bound; a role with no users gives an empty list.
                preparedStatement.setString(1, roleId);
                
                resultSet = preparedStatement.executeQuery();
                while (resultSet.next())
                {
                    vo = new UserVo();
                    vo.setUserId(resultSet.getString("USER_ID"));
                    vo.setUserFullName(resultSet.getString("USER_FULL_NAME"));
                    vo.setUserEmailAddr(resultSet.getString("USER_EMAIL_ADDR"));
                    userList.add(vo);
                }
        }
        catch (Exception e)
        {
            logger.error("Exception occurred in getRoleUsers " + ApplicationUtil.replaceCLRFString(roleId),e);
        }
        finally 
        {
            ADSConnectionPool.release(resultSet, preparedStatement, conn);
        }
        return userList;
    }
    
    public static List<String> getAllRoleUsers(String objectId, String scopeObjectTypeId) 
    {
        
        // Returns only the user ids, in query order; this code does not remove duplicates.
        List<String> userIds = new ArrayList<> ();
        Connection conn = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        
        try {
                conn = ADSConnectionPool.getConnection();
                preparedStatement = SqlQueryLoader.prepareStatement(conn,"com.ads.adsscopeobject.dao.adsscopeobjectdao.getAllroleusers");
                // Binds the object id, the scope object type and the role type constant, in that
                // order.
                preparedStatement.setString(1, objectId);
                preparedStatement.setString(2, scopeObjectTypeId);
                preparedStatement.setString(3, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                
                resultSet = preparedStatement.executeQuery();
                while (resultSet.next())
                {
                    userIds.add(resultSet.getString("USER_ID"));
                }
        }
        catch (Exception e)
        {
            logger.error("Exception occurred in getAllRoleUsers " + ApplicationUtil.replaceCLRFString(objectId),e);
        }
        finally 
        {
            ADSConnectionPool.release(resultSet, preparedStatement, conn);
        }
        return userIds;
    }
    
    public static List<UserRoleObjectsAssignmentCount> getAllUserRolesWithAssignedCount(String objectTypeId)
    {
        Connection conn = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        // Returns one entry per user or role with its id, name and assignment count; a type id
        // equal to the role type selects the roles query, any other value the users query.
        List<UserRoleObjectsAssignmentCount> scopeObjectResultList = new ArrayList<>();
        try 
        {
            conn = ADSConnectionPool.getConnection();
            int counter=0;
            preparedStatement = SqlQueryLoader.prepareStatement(conn, AMMObjectTypes.ADS_SECURITY_ROLE_ID.equals(objectTypeId)?"com.ads.adsscopeobject.dao.adsscopeobjectdao.getAllRolesWithAssignedCount":"com.ads.adsscopeobject.dao.adsscopeobjectdao.getAllUsersWithAssignedCount");
            
            // Bind trace: the role type binds type, project type, environment type and
            // "Administrator" (4 values); the user type binds type, environment type,
            // "Administrator" and "com.ads.roles.Administrator" (4 values); any other type binds
            // only the first three shared values.
            preparedStatement.setString(++counter, objectTypeId);
            if(AMMObjectTypes.ADS_SECURITY_ROLE_ID.equalsIgnoreCase(objectTypeId))
                    preparedStatement.setString(++counter, AMMObjectTypes.MM_PROJECT_ID);
            preparedStatement.setString(++counter, AMMObjectTypes.SM_ENVIRONMENT_ID);
            preparedStatement.setString(++counter, "Administrator");
            if(AMMObjectTypes.ADS_USER_ID.equals(objectTypeId))
                preparedStatement.setString(++counter, "com.ads.roles.Administrator");
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next())
            {
                UserRoleObjectsAssignmentCount userRoleAssignmentCount = new UserRoleObjectsAssignmentCount();
                // Both queries return the same aliased columns, so one mapping serves either
                // result.
                userRoleAssignmentCount.setScopeObjectId(resultSet.getString("USER_OR_ROLE_ID"));
                userRoleAssignmentCount.setScopeObjectName(resultSet.getString("USER_OR_ROLE_NAME"));
                userRoleAssignmentCount.setAssignmentCount(resultSet.getInt("ASSIGNMENT_COUNT"));
                scopeObjectResultList.add(userRoleAssignmentCount);
            }
        }
        catch (Exception e)
        {
            logger.error(ApplicationUtil.escapeJava("Exception occurred in getAllUserRolesWithAssignedCount"), e);
        }
        finally
        {
            ADSConnectionPool.release(resultSet, preparedStatement, conn);
        }
        return scopeObjectResultList;
    }
    
    public static List<UserRoleObjectsAssignmentCount> getRolesOrUsersWithAssignedCount(String targetObjectId, String scopeObjectTypeId)
    {
        Connection conn = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        // Given a user scope type, lists that user's roles with counts; for any other scope type,
        // lists the users of the target with counts.
        List<UserRoleObjectsAssignmentCount> scopeObjectResultList = new ArrayList<>();
        try 
        {
            conn = ADSConnectionPool.getConnection();
            int counter = 0;
            preparedStatement = SqlQueryLoader.prepareStatement(conn, AMMObjectTypes.ADS_USER_ID.equals(scopeObjectTypeId)?"com.ads.adsscopeobject.dao.adsscopeobjectdao.getRolesWithUserId":"com.ads.adsscopeobject.dao.adsscopeobjectdao.getUsersWithRoleId");
            
            // The roles query binds role type, project type, environment type and target id (4
            // values); the users query binds user type, environment type and target id (3 values).
            if(AMMObjectTypes.ADS_USER_ID.equals(scopeObjectTypeId))
            {
                preparedStatement.setString(++counter, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                preparedStatement.setString(++counter, AMMObjectTypes.MM_PROJECT_ID);
            }
            else
                preparedStatement.setString(++counter, AMMObjectTypes.ADS_USER_ID);
            
            preparedStatement.setString(++counter, AMMObjectTypes.SM_ENVIRONMENT_ID);
            preparedStatement.setString(++counter, targetObjectId);
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next())
            {
                UserRoleObjectsAssignmentCount userRoleAssignmentCount = new UserRoleObjectsAssignmentCount();
                userRoleAssignmentCount.setScopeObjectId(resultSet.getString("SCOPE_OBJECT_ID"));
                userRoleAssignmentCount.setScopeObjectName(resultSet.getString("SCOPE_OBJECT_NAME"));
                userRoleAssignmentCount.setAssignmentCount(resultSet.getInt("ASSIGNMENT_COUNT"));
                // Each entry is tagged with the opposite type: a user lookup yields role-type
                // entries and any other lookup yields user-type entries; Integer.parseInt needs
                // the constants to be numeric strings, or the catch block ends the loop.
                userRoleAssignmentCount.setScopeObjectTypeId(Integer.parseInt(AMMObjectTypes.ADS_USER_ID.equals(scopeObjectTypeId)?AMMObjectTypes.ADS_SECURITY_ROLE_ID:AMMObjectTypes.ADS_USER_ID));
                scopeObjectResultList.add(userRoleAssignmentCount);
            }
        }
        catch (Exception e)
        {
            logger.error(ApplicationUtil.escapeJava("Exception occurred in getAllUserRolesWithAssignedCount"), e);
        }
        finally
        {
            ADSConnectionPool.release(resultSet, preparedStatement, conn);
        }
        return scopeObjectResultList;
    }
}
