/*
 * Reads and writes role groups, their assigned security roles and their data-governance object
 * assignments through named SQL statements loaded by SqlQueryLoader, using pooled connections from
 * ADSConnectionPool. Private helpers take a caller's connection plus a shared flag so they can run
 * inside that caller's work, as assignRolesToGroup does to keep its delete, update and insert in
 * one transaction. Create, update and delete call regenerateRowOrder afterwards, and create,
 * assign and delete then recompute data value scores for the group's business-glossary assets. The
 * mindmap and grid methods branch between Oracle, which returns rows through a registered cursor
 * out-parameter, and the other database path, which reads a result set directly. SQL failures are
 * logged and turned into false, -1, empty or partial JSON, or an unsuccessful RequestStatus rather
 * than rethrown.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.rsm.Role;
import com.ads.api.beans.rsm.User;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import oracle.jdbc.OracleTypes;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoleGroupDao {
    private static final Logger logger=LogManager.getLogger(RoleGroupDao.class);
    /**
     * Holds the caller's user for the instance methods that read it: both mindmap builders and the
     * two per-user role-group queries use its user id and its permission check. It stays null when
     * the no-argument constructor is used.
     */
    private UserDetails userDetails=null;

    public RoleGroupDao(UserDetails u){
        this.userDetails=u;
    }
    /**
     * Leaves userDetails null, so only methods that never read it give useful results; the
     * mindmaps would log and return an empty object, and the per-user queries would fail when they
     * read the user.
     */
    public RoleGroupDao(){

    }
    
  /**
   * Inserts the group and returns its new id. Name and description are trimmed, so either being
   * null throws before the insert; enable maps to 1 or 0 and display order is bound as a float. On
   * success the status carries the new id both as its string id and as the user object, row order
   * is regenerated on the same connection, and scores for the group's business-glossary assets are
   * recomputed.
   */
  public final RequestStatus createRolesGroup(RolesGroup rGroup) {
        RequestStatus rStatus = new RequestStatus();
        Connection conn = null;
        PreparedStatement ps = null;

        ResultSet rs = null;

        int id = 0;
        try {
            conn = ADSConnectionPool.getConnection();
            // Naming RG_ID makes getGeneratedKeys return that column, which is then read by
            // position 1.
            ps =SqlQueryLoader.prepareStatementWithColumnNames(conn, "com.ads.resourcemanager.dao.profiledao.saveroleuser",new String[]{"RG_ID"});
            ps.setString(1, rGroup.getName().trim());
            ps.setString(2, rGroup.getDescription().trim());
            ps.setInt(3, rGroup.isEnable()?1:0);
            ps.setFloat(4, rGroup.getDisplayOrder());
            
            int counts = ps.executeUpdate();
            if (counts > 0) {
                rs = ps.getGeneratedKeys();
                // Row order is regenerated only once the new key has been read, and it runs on
                // this same connection so it works on the freshly inserted row.
                if(!Objects.isNull(rs)){
                    if (rs.next()) {
                        id = rs.getInt(1);
                        rStatus.setId(rs.getString(1));
                        regenerateRowOrder(conn,true);
                    }
                }
                rStatus.setRequestSuccess(true);
                rStatus.setStatusMessage("RolesGroup created");
                rStatus.setUserObject(id);
                
                // This runs whenever the insert touched a row, even if no generated key was read
                // and id is still 0; the asset map it fetches is what the score recompute works
                // on.
                Map bgmTerms = DataValueScoreService.getBGMAssetsByRoleGroup(id);
                DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(bgmTerms, null, false);
            }
        } catch (SQLException sqe) {
            logger.error("Exception Occured: ", sqe);
            rStatus.setRequestSuccess(false);
            rStatus.setStatusMessage("RolesGroup could not created");
        } finally {
            // Releases result set, statement and connection together; the connection here always
            // comes from this method, so it is always returned to the pool.
            ADSConnectionPool.release(rs, ps, conn);
        }
        return rStatus;
    }
    
   /**
    * Looks up a group by its trimmed name with the passive-existence query and reports the answer
    * as the status message string "true" or "false"; requestSuccess only means the query ran. On a
    * match it overwrites the given object's id, name and description from the row and returns that
    * same object as the user object.
    */
   public static RequestStatus checkRolesGroupExistsAsPassive(RolesGroup rGroup) {
        RequestStatus rStatus = new RequestStatus();
        Connection conn = null;
        PreparedStatement ps = null;

        ResultSet rs = null;

        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.profiledao.isrolesgroupexistsaspassive");
            ps.setString(1, rGroup.getName().trim());
            rs = ps.executeQuery();
            if (rs.next()) {
                rStatus.setStatusMessage("true");
                // RG_ID is read as a string and parsed, so a non-numeric value throws
                // NumberFormatException, which the SQLException catch does not handle.
                rGroup.setId(Integer.parseInt(rs.getString("RG_ID")));
                rGroup.setName(rs.getString("RG_NAME").trim());
                rGroup.setDescription(rs.getString("DESCRIPTION"));
                rStatus.setUserObject(rGroup);
            }else{
              rStatus.setStatusMessage("false");
            }
            rStatus.setRequestSuccess(true);
        } catch (SQLException sqe) {
            rStatus.setRequestSuccess(false);
            rStatus.setStatusMessage(sqe.getMessage());
            logger.error("Exception Occured: ", sqe);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return rStatus;
    }
   
   /**
    * Runs the undo update by trimmed group name, then on any changed row re-reads the group
    * through checkRolesGroupExistsAsPassive, which opens its own connection, to put the group's id
    * into the status. When no row changes, the returned status keeps its defaults and no id is
    * set.
    */
   public final RequestStatus undoRolesGroup(RolesGroup rGroup) {
        RequestStatus rStatus = new RequestStatus();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.profiledao.undorolesgroup");
            ps.setString(1, rGroup.getName().trim());
            int counts = ps.executeUpdate();
            if (counts > 0) {

                rStatus.setRequestSuccess(true);
                rStatus.setStatusMessage("RolesGroup rollback is done");
                // The lookup also rewrites rGroup's id, name and description, because
                // checkRolesGroupExistsAsPassive fills in the object it is given and returns that
                // same object.
                RolesGroup objRolesGroup=(RolesGroup)checkRolesGroupExistsAsPassive(rGroup).getUserObject();
                rStatus.setId(""+objRolesGroup.getId());
            }
        } catch (SQLException sqe) {
            rStatus.setRequestSuccess(false);
            rStatus.setStatusMessage(sqe.getMessage());
            logger.error("Exception Occured: ", sqe);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return rStatus;
    }  
   
    /**
     * Chooses between two named role-group queries by filterOn and turns each row into an object
     * with rgId, name and description. A failure part way keeps the rows already added, so callers
     * may get a partial array instead of an error.
     */
    public static JSONArray getUserRoles(boolean filterOn) {
        JSONArray _jroles = new JSONArray();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            if (filterOn) {
                ps = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.profiledao.getalluserroles");
            } else {
                ps = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.profiledao.getallenableuserroles");
            }

            rs = ps.executeQuery();
            while (rs.next()) {

                JSONObject _jRoleGColumn = new JSONObject();
                _jRoleGColumn.put("rgId", rs.getString("RG_ID"));

                _jRoleGColumn.put("name", rs.getString("RG_NAME"));
                _jRoleGColumn.put("description", rs.getString("DESCRIPTION"));
                _jroles.put(_jRoleGColumn);
            }

        } catch (SQLException | JSONException sqe) {
            logger.error("Exception Occured: ", sqe);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return _jroles;
    }

    /**
     * Reads one group's name, description, enable flag and display order, all as strings, under
     * the keys name, description, enable and displayorder. A null connection makes it borrow its
     * own and release it afterwards; with a caller's connection and connShared true only the
     * statement and result set are released. No matching row leaves the object empty.
     */
    private static JSONObject getRoleGroupDescription(int groupId, Connection conn, boolean connShared) {

        JSONObject assignedRoles = new JSONObject();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            if (conn == null) {
                connShared = false;
                conn = ADSConnectionPool.getConnection();
            }
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.dgresp.selectrolegroupdesc");
            ps.setInt(1, groupId);
            rs = ps.executeQuery();
            if (rs.next()) {
               
                assignedRoles.put("name", rs.getString("RG_NAME").trim());
                // A null description becomes a single space; a null in any other column throws on
                // trim, which the catch logs, leaving only the keys set so far.
                assignedRoles.put("description", rs.getString("DESCRIPTION") == null ? " " : rs.getString("DESCRIPTION").trim());
                assignedRoles.put("enable", rs.getString("ENABLE").trim());
                assignedRoles.put("displayorder",rs.getString("DISPLAY_ORDER").trim());
            }
        } catch (Exception ex) {
            logger.error("Exception Occured: ", ex);
        } finally {
            ADSConnectionPool.release(rs, ps);
            if (!connShared) {
                ADSConnectionPool.release(conn);
            }
        }
        return assignedRoles;
    }

    /**
     * Builds the edit view of one group: roleGrp holds its description, availableRolesList holds
     * every role row as label and value, and group holds only the RO_ID values whose ASSIGN_STATUS
     * is exactly the string "true". For example rows (R1, 1, "true") and (R2, 2, "false") give
     * group [1] and two list entries.
     */
    public final JSONObject getAssignedRoles(int groupId) {
        JSONObject allAssignedRolesAllGroups = new JSONObject();
        JSONArray assignedRoles = new JSONArray();
        JSONArray haveRoles = new JSONArray();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();

            // Passing the connection as shared keeps the helper from releasing it before the
            // assigned-roles query below runs on it.
            allAssignedRolesAllGroups.put("roleGrp", getRoleGroupDescription(groupId, conn, true));
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.dgresp.getassigndroles");
            ps.setInt(1, groupId);
            rs = ps.executeQuery();
            while (rs.next()) {
                JSONObject _jRoleGColumn = new JSONObject();
                _jRoleGColumn.put("label", rs.getString("ROLE_NAME"));
                _jRoleGColumn.put("value", rs.getString("RO_ID"));

                // The comparison is case-sensitive and null-tolerant, so "TRUE" or a null status
                // leaves the role out of the assigned list.
                if ("true".equals(rs.getString("ASSIGN_STATUS"))) {
                    haveRoles.put(rs.getString("RO_ID"));
                }
                assignedRoles.put(_jRoleGColumn);
            }

            allAssignedRolesAllGroups.put("group", haveRoles);
            allAssignedRolesAllGroups.put("availableRolesList", assignedRoles);

        } catch (SQLException | JSONException sqe) {
            logger.error("Exception Occured: ", sqe);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return allAssignedRolesAllGroups;
    }

    /**
     * Removes the group's role assignment rows with the named delete. It returns false only on a
     * SQLException, so a group with no assignments, where zero rows change, still yields true. The
     * connection is released only when this method opened it.
     */
    private static boolean deleteGroupAssignedRolesById(int groupId, Connection conn, boolean conShared) {
        PreparedStatement ps = null;
        boolean statusResult = true;
        try {
            if (conn == null) {
                conShared = false;
                conn = ADSConnectionPool.getConnection();
            }
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.dgresp.deletegroupassignedrolesbyid");
            ps.setInt(1, groupId);
            ps.executeUpdate();

        } catch (SQLException sqe) {
            statusResult = false;
            logger.error("Exception Occured: ", sqe);
        } finally {
            ADSConnectionPool.release(ps);
            if (!conShared) {
                ADSConnectionPool.release(conn);
            }
        }
        return statusResult;
    }
    
     /**
      * Updates the group's trimmed name, description, enable flag as 1 or 0, display order and id,
      * in that parameter order. Zero rows updated returns false; otherwise row order is
      * regenerated on the same connection, so under assignRolesToGroup that update belongs to the
      * same uncommitted transaction.
      */
     private boolean updateRolesGroupDesc(RolesGroup rolesGroup, Connection conn, boolean conShared) {
        PreparedStatement updateDescPstmt = null;
        int rs = 0;
        try {
            if (conn == null) {
                conShared = false;
                conn = ADSConnectionPool.getConnection();
            }

            // A null name returns false before any statement is prepared; a connection opened
            // above is still released by the finally block because the return passes through it.
            if (rolesGroup.getName() == null) {
                return false;
            }
            // A null description is stored as a single space rather than null.
            String desc = rolesGroup.getDescription() == null ? " " : rolesGroup.getDescription().trim();

            updateDescPstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.dgresp.updaterolegroupdesc");
            updateDescPstmt.setString(1, rolesGroup.getName().trim());
            updateDescPstmt.setString(2, desc);
            updateDescPstmt.setInt(3, rolesGroup.isEnable()?1:0);
            updateDescPstmt.setFloat(4, rolesGroup.getDisplayOrder());
            updateDescPstmt.setInt(5, rolesGroup.getId());
            rs = updateDescPstmt.executeUpdate();
             if (rs <= 0) {
                return false;
            }else{
               regenerateRowOrder(conn,true); 
            }
        } catch (SQLException sqe) {
            logger.error("Exception Occured: ", sqe);
            return false;
        } finally {
            ADSConnectionPool.release(updateDescPstmt);
            if (!conShared) {
                ADSConnectionPool.release(conn);
            }
        }
        return true;
    }

    /**
     * Replaces a group's role assignments: old assignments are deleted and the group's row updated
     * through the private helpers on this connection, then every selected role is batched as a
     * (group id, role id) insert. Commit happens only when delete and update both succeeded and
     * the batch returned one count per selected role; for example three selected roles need a
     * result array of length three. After the commit the group's asset scores are recomputed.
     */
    public final boolean assignRolesToGroup(RolesGroup rolesGroup) {
        Connection conn = null;
        PreparedStatement ps = null;

        boolean statusResult = false;
        List<Role> selectedRoles = rolesGroup.getSelectedRoles();
        try {
            conn = ADSConnectionPool.getConnection();
            // Turning auto-commit off makes the delete, the description update, the row-order
            // update and the inserts all wait for the single commit below.
            conn.setAutoCommit(false);

            // delete assigned roles by group id
            if (deleteGroupAssignedRolesById(rolesGroup.getId(), conn, true)) {
                //update roles group desc
                if (updateRolesGroupDesc(rolesGroup, conn, true)) {
                    statusResult = true;
                }

            }

            //add selected role to group one by one (batch)
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.dgresp.insertgroupassignedrolesbyid");
            // Each role id is parsed with Integer.parseInt, so a non-numeric id throws
            // NumberFormatException, which the SQLException catch does not handle.
            for (int i = 0; i < selectedRoles.size(); i++) {
                Role role = selectedRoles.get(i);
                ps.setInt(1, rolesGroup.getId());
                ps.setInt(2, Integer.parseInt(role.getId()));
                ps.addBatch();
            }
            // The batch runs even when the delete or update already failed; statusResult is false
            // then, so no commit follows.
            int[] result = ps.executeBatch();
            statusResult = statusResult && (result.length == selectedRoles.size());
            if (statusResult) {
                // Scores are recomputed only after the commit, once the new assignments are
                // written.
                conn.commit();
                
                Map bgmTerms = DataValueScoreService.getBGMAssetsByRoleGroup(rolesGroup.getId());
                DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(bgmTerms, null, false);
            }
        } catch (SQLException sqe) {
            logger.error("Exception Occured: ", sqe);
        } finally {
            ADSConnectionPool.release((ResultSet) null, ps, conn);
        }
        return statusResult;
    }

    /**
     * Deletes a group by id. On any deleted row it regenerates row order on the same connection,
     * evicts the group's RoleGroupCache entry keyed by the id as a string, and recomputes scores;
     * zero deleted rows returns false and does none of these.
     */
    public final boolean deleteRolesGroup(int roleGroupId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        boolean result = false;
        try {
              // The glossary assets are fetched before the delete so the list is taken while the
              // group's rows still exist; the recompute after the delete uses this earlier list.
              Map bgmTerms = DataValueScoreService.getBGMAssetsByRoleGroup(roleGroupId);
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.profiledao.deleteroles");
            ps.setInt(1, roleGroupId);

            int rsUpdate = ps.executeUpdate();
            if (rsUpdate > 0) {
                result = true;
                regenerateRowOrder(conn,true);
                RoleGroupCache cache=new RoleGroupCache();
                cache.evict(String.valueOf(roleGroupId));
                
                DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(bgmTerms, null, false);
            }
        } catch (SQLException sqe) {
            logger.error("Exception Occured: ", sqe);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return result;
    }

    /**
     * Lists each row of the user-assigned-roles query as an object with its ID and USER_ID values,
     * both read as strings; errors are logged and the rows read so far are returned.
     */
    public static JSONArray getUserAssignedRoles() {
        JSONArray _jroles = new JSONArray();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.rolegroupsdao.getuserassignedroles");
            rs = ps.executeQuery();
            while (rs.next()) {
                JSONObject _jRoleColumn = new JSONObject();
                _jRoleColumn.put("ID", rs.getString("ID"));
                _jRoleColumn.put("USER_ID", rs.getString("USER_ID"));
                _jroles.put(_jRoleColumn);
            }
        } catch (SQLException | JSONException sqe) {
            logger.error("Exception Occured: ", sqe);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return _jroles;
    }


/**
 * Builds a node list for a tree diagram from one statistics procedure whose rows carry a group,
 * role, user, object type and catalog path. Keys grow by appending ids with colons, and each
 * node's parent is its key minus the last part, so group 5, role 7, user 12 and type 3 give keys
 * 5, 5:7, 5:7:12 and 5:7:12:3. nodemap holds each key's node so later rows reuse it instead of
 * adding a duplicate, and counts build up on the reused nodes.
 */
public final JSONObject getAssignedObjectsMindmap() {
        Connection conn = null;
        ResultSet rs = null;
        CallableStatement stmt = null;
        JSONObject objRoleGroupNode = new JSONObject();
        JSONArray jnodesarray = new JSONArray();
        HashMap<String, JSONObject> nodemap = new HashMap<>();
        // Tracks the longest catalog path seen in any row; the result reports it plus 6 as
        // mindmapTreeDepth.
        int treeDepth = 0;

        // set for each row from its object type
        boolean isSimpleStoredProcedure = false;
        try {
            // Reads the user's id from userDetails, so an instance built without a user fails
            // here; the catch logs at debug level and the method returns an object without
            // nodesArray.
            String parentNodeName = LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),"com.ads.mm.tm.dgresponsibilities");
            JSONObject objRootNode = new JSONObject();
            // The root uses key -1, which each group node names as its parent.
            objRootNode.put("key", -1);
            objRootNode.put("name", parentNodeName);
            objRootNode.put("title", parentNodeName);
            objRootNode.put("bgcolor", "#000000");
            objRootNode.put("textColor", "white");
            objRootNode.put("category", "parent");
            objRootNode.put("font", "14px Roboto,Poppins");
            objRootNode.put("figure", "RoundedRectangle");
            objRootNode.put("isTreeExpanded", "true");
            objRootNode.put("isVisited", "true");
            jnodesarray.put(objRootNode);
            conn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareCall(conn, "com.ads.resourcemanager.dao.dgresp.getrolegroupobjectstatistics");
            // Both application flags go in as 1 or 0 at the first two positions; on Oracle the
            // third position is the cursor out-parameter that carries the rows.
            stmt.setInt(1, ApplicationUtil.TABLE_DG_ENABLED ? 1 : 0);
            stmt.setInt(2, ApplicationUtil.COLUMN_DG_ENABLED ? 1 : 0);
            // Oracle returns the rows through the cursor read back with getObject; the other
            // database path gets them as the call's result set.
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                stmt.registerOutParameter(3, OracleTypes.CURSOR);
                stmt.execute();
                rs = (ResultSet) stmt.getObject(3);
            } else {
                rs = stmt.executeQuery();
            }

            while (rs.next()) {
                int rgId = rs.getInt("RG_ID");
                String rgName = rs.getString("RG_Name");
                int roleId = rs.getInt("RO_ID");
                String roleName = rs.getString("ROLE_NAME");
                int userNumber = rs.getInt("U_ID");
                String userId = rs.getString("USER_ID");
                String userFullname = rs.getString("USER_FULL_NAME");
                int objectTypeId = rs.getInt("OBJECT_TYPE_ID");
                int objectCount = rs.getInt("CATALOG_OBJECT_COUNT");
                String assetName = rs.getString("ASSET_NAME");
                String catHierarchy = rs.getString("CATALOG_HIRARCHY");
                String catHIdHierarchy = rs.getString("CAT_IDS_HIRARCHY");
                String catalogId = rs.getString("CATALOG_ID");
                // nodeKey is extended step by step below, so at each level it holds the key of the
                // node being built.
                String nodeKey = rgId + "";

                JSONObject userRole = nodemap.get(nodeKey);
                // A zero RG_ID adds no group node, yet a row with a role still continues below
                // with the key prefix 0.
                if (userRole == null && rgId != 0) {

                    JSONObject objUserRoleNodeGroup = new JSONObject();
                    objUserRoleNodeGroup.put("key", nodeKey);
                    objUserRoleNodeGroup.put("name", rgName);
                    objUserRoleNodeGroup.put("title", rgName);
                    objUserRoleNodeGroup.put("parent", -1);
                    objUserRoleNodeGroup.put("bgcolor", "#2988bc");
                    objUserRoleNodeGroup.put("textColor", "white");
                    objUserRoleNodeGroup.put("category", "parent");
                    objUserRoleNodeGroup.put("font", "12px Roboto,Poppins");
                    objUserRoleNodeGroup.put("isVisited", false);
                    objUserRoleNodeGroup.put("figure", "RoundedRectangle");
                    objUserRoleNodeGroup.put("isTreeExpanded", false);
                    jnodesarray.put(objUserRoleNodeGroup);
                    nodemap.put(rgId + "", objUserRoleNodeGroup);
                    
                }
                if (roleId != 0) {
                    // The role key is group:role, and its parent is the part before the first
                    // colon, which is the group key.
                    nodeKey = nodeKey + ":" + roleId;
                    JSONObject roleNode = nodemap.get(nodeKey);
                    if (roleNode == null) {
                        JSONObject objRoleNode = new JSONObject();
                        objRoleNode.put("key", nodeKey);
                        objRoleNode.put("name", roleName);
                        objRoleNode.put("title", roleName);
                        objRoleNode.put("parent", nodeKey.split(":")[0]);
                        objRoleNode.put("bgcolor", "#ed8c72");
                        objRoleNode.put("textColor", "white");
                        objRoleNode.put("category", "parent");
                        objRoleNode.put("font", "12px Roboto,Poppins");
                        objRoleNode.put("isVisited", false);
                        objRoleNode.put("figure", "RoundedRectangle");
                        objRoleNode.put("isTreeExpanded", false);
                        jnodesarray.put(objRoleNode);
                        nodemap.put(rgId + ":" + roleId, objRoleNode);
                    }
                    // User nodes start at a count of 0 and take the sum of their rows' object
                    // counts below, shown as "(n)" in objectCount while currentCount keeps the
                    // plain number.
                    if (userNumber != 0) {
                        nodeKey = nodeKey + ":" + userNumber;
                        JSONObject user = nodemap.get(nodeKey);
                        if (user == null) {

                            JSONObject objNode = new JSONObject();
                            objNode.put("key", nodeKey);
                            objNode.put("name", userFullname);
                            objNode.put("title", userFullname);
                            // The parent is rebuilt from the first two key parts, which is the
                            // role node's key.
                            objNode.put("parent", nodeKey.split(":")[0] + ":" + nodeKey.split(":")[1]);
                            objNode.put("userName", userId);
                            objNode.put("bgcolor", "#d9d9d9");
                            objNode.put("textColor", "#4c4c4c");
                            objNode.put("category", "user");
                            objNode.put("objectCount", "(" + 0 + ")");
                            objNode.put("currentCount", 0);
                            objNode.put("isVisited", false);
                            objNode.put("isTreeExpanded", false);
                            jnodesarray.put(objNode);
                            nodemap.put(nodeKey, objNode);
                            // Pointing user at the new node lets the totals below update it even
                            // on the row that created it.
                            user = objNode;

                        }
                        if (objectTypeId != 0) {
                            // The object-type key has four parts; its parent is rebuilt from the
                            // first three, which is the user key.
                            nodeKey = nodeKey + ":" + objectTypeId;
                            JSONObject objectTypeChild = nodemap.get(nodeKey);
                            if (objectTypeChild == null) {
                                JSONObject objNode = new JSONObject();
                                objNode.put("key", nodeKey);
                                objNode.put("name", assetName);
                                objNode.put("title", assetName);
                                // Rebuilding the parent from the first three parts gives the user
                                // node's key, for example 5:7:12 for 5:7:12:3.
                                objNode.put("parent", nodeKey.split(":")[0] + ":" + nodeKey.split(":")[1] + ":" + nodeKey.split(":")[2]);
                                objNode.put("bgcolor", "#ededed");
                                objNode.put("textColor", "#4c4c4c");
                                objNode.put("category", "child");
                                objNode.put("objectCount", "(" + 0 + ")");
                                objNode.put("currentCount", 0);
                                objNode.put("isVisited", false);
                                objNode.put("isTreeExpanded", false);
                                jnodesarray.put(objNode);
                                nodemap.put(nodeKey, objNode);
                                objectTypeChild = objNode;
                            }

                            // Rows without a catalog path add no catalog nodes and leave the user
                            // and object-type counts unchanged, since the count updates sit inside
                            // this branch.
                            if (!StringUtils.isEmpty(catHierarchy)) {
                                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                                    // On Oracle the first two characters of both path strings are
                                    // dropped before splitting.
                                    catHierarchy = catHierarchy.substring(2, catHierarchy.length());
                                    catHIdHierarchy = catHIdHierarchy.substring(2, catHIdHierarchy.length());

                                }
                                String strObjectTypeId = String.valueOf(objectTypeId);
                                // Environment, table and column types keep the whole path as one
                                // node; every other type splits both strings on "->".
                                isSimpleStoredProcedure = strObjectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID) || strObjectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID) || strObjectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID);
                                String catNamesArray[] = isSimpleStoredProcedure ? new String[]{catHierarchy} : catHierarchy.split("->");
                                String catIdsArray[] = isSimpleStoredProcedure ? new String[]{catHIdHierarchy} : catHIdHierarchy.split("->");
                                // Only the longest split path counts toward the reported depth, so
                                // a single-node type adds 1.
                                if (treeDepth < catNamesArray.length) {
                                    treeDepth = catNamesArray.length;
                                }
                                // For a path "Sales->EU" with ids "10->11" under type key
                                // 5:7:12:3, the loop makes 5:7:12:3:10 with parent 5:7:12:3, then
                                // 5:7:12:3:11 with parent 5:7:12:3:10.
                                for (int catNameIndex = 0; catNameIndex < catNamesArray.length; catNameIndex++) {
                                    String nodeKeyChild = "";
                                    String parentKeyChild = "";
                                    // Catalog keys join the object-type key with a single category
                                    // id, not the whole path, so a category's parent is found from
                                    // the previous id in the same row.
                                    nodeKeyChild = nodeKey + ":" + catIdsArray[catNameIndex];
                                    if (catNameIndex == 0) {
                                        parentKeyChild = nodeKey;
                                    } else {
                                        parentKeyChild = nodeKey + ":" + catIdsArray[catNameIndex - 1];
                                    }
                                    // A category key already in nodemap means another row for the
                                    // same user and type reached it, so its count grows instead of
                                    // adding a node.
                                    JSONObject nodeId = nodemap.get(nodeKeyChild);
                                    if (nodeId == null) {
                                        JSONObject objCatNode = new JSONObject();
                                        // For the single-node types the stored key and nodemap
                                        // entry use CATALOG_ID instead of the hierarchy id string.
                                        objCatNode.put("key", isSimpleStoredProcedure ? nodeKey + ":" + catalogId : nodeKeyChild);
                                        objCatNode.put("name", catNamesArray[catNameIndex]);
                                        objCatNode.put("title", catNamesArray[catNameIndex]);
                                        objCatNode.put("parent", parentKeyChild);
                                        objCatNode.put("bgcolor", "#fafafa");
                                        objCatNode.put("textColor", "#1976d2");
                                        objCatNode.put("category", "catalog");
                                        objCatNode.put("objectCount", "(" + objectCount + ")");
                                        objCatNode.put("hasChild", false);
                                        objCatNode.put("currentCount", objectCount);
                                        objCatNode.put("isVisited", false);
                                        objCatNode.put("isTreeExpanded", false);
                                        jnodesarray.put(objCatNode);
                                        nodemap.put(isSimpleStoredProcedure ? nodeKey + ":" + catalogId : nodeKeyChild, objCatNode);
                                    } else {
                                        // A category already seen is marked hasChild and gains
                                        // this row's count; for example a node at 4 that meets a
                                        // row with 6 shows (10).
                                        nodeId.put("hasChild", true);
                                        int currCount = nodeId.getInt("currentCount");
                                        nodeId.put("currentCount", currCount + objectCount);
                                        nodeId.put("objectCount", "(" + nodeId.getInt("currentCount") + ")");
                                    }
                                }
                                // Each row with a path adds its CATALOG_OBJECT_COUNT once to its
                                // object-type node and once to its user node, whatever the path
                                // length.
                                objectTypeChild.put("currentCount", objectTypeChild.getInt("currentCount") + objectCount);
                                objectTypeChild.put("objectCount", "(" + objectTypeChild.getInt("currentCount") + ")");
                                user.put("currentCount", user.getInt("currentCount") + objectCount);
                                user.put("objectCount", "(" + user.getInt("currentCount") + ")");
                            }

                        }
                    }
                }
            }
            // nodesArray and mindmapTreeDepth are set only after every row is read; an exception
            // earlier returns just an empty object.
            objRoleGroupNode.put("nodesArray", jnodesarray);
            objRoleGroupNode.put("mindmapTreeDepth", treeDepth + 6);

        } catch (Exception ex) {

            logger.debug("Exception Occured ", ex);
        } finally {
            ADSConnectionPool.release(rs, stmt, conn);
        }
        return objRoleGroupNode;
    }
    
    /**
     * Builds the same style of node list for objects that have no assignment: a root at key -1,
     * one node per object type directly under it, and catalog path nodes below each type, with
     * UNASSIGNED_OBJECT_COUNT rolled up into the type nodes. There are no group, role or user
     * levels, so keys start from the object type id.
     */
    public final JSONObject getUnassignedObjectsMindmap() {
        Connection conn = null;
        ResultSet rs = null;
        CallableStatement stmt = null;
        JSONObject objRoleGroupNode = new JSONObject();
        JSONArray jnodesarray = new JSONArray();
        HashMap<String, JSONObject> nodemap = new HashMap<>();
        // set for each row from its object type
        boolean isSimpleStoredProcedure = false;
        int treeDepth = 0;

        try {
            // Reads userDetails, so without a user the catch logs at debug level and an empty
            // object is returned.
            String rootNodeName = LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),"com.ads.mm.tm.nodgresponsibilitiesassigned");
            JSONObject objRootNode = new JSONObject();
            objRootNode.put("key", -1);
            objRootNode.put("name", rootNodeName);
            objRootNode.put("title", rootNodeName);
            objRootNode.put("bgcolor", "#FF0000");
            objRootNode.put("textColor", "white");
            objRootNode.put("category", "parent");
            objRootNode.put("font", "14px Roboto,Poppins");
            objRootNode.put("figure", "RoundedRectangle");
            objRootNode.put("isTreeExpanded", "true");
            objRootNode.put("isVisited", "true");
            jnodesarray.put(objRootNode);
        
            conn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareCall(conn, "com.ads.resourcemanager.dao.dgresp.getunassignedobjectstatistics");

            // Only the Oracle path registers an out-parameter, at position 1, since this procedure
            // takes no inputs.
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                stmt.registerOutParameter(1, OracleTypes.CURSOR);
                stmt.execute();
                rs = (ResultSet) stmt.getObject(1);
            } else {
                rs = stmt.executeQuery();
            }

            while (rs.next()) {

                int objectTypeId = rs.getInt("OBJECT_TYPE_ID");
                int objectCount = rs.getInt("UNASSIGNED_OBJECT_COUNT");
                String assetName = rs.getString("ASSET_NAME");
                String catHierarchy = rs.getString("CATALOG_HIRARCHY");
                String catHIdHierarchy = rs.getString("CAT_IDS_HIRARCHY");
                String rootCategoryId = rs.getString("ROOT_CAT_ID");
                // Rows with OBJECT_TYPE_ID 0 are read but add nothing.
                String nodeKey = objectTypeId + "";

                if (objectTypeId != 0) {
                    nodeKey = objectTypeId + "";
                    // Type nodes are looked up in nodemap by ASSET_NAME, while their key field
                    // holds the object type id.
                    JSONObject objectType = nodemap.get(assetName);
                    if (objectType == null) {
                        objectType = new JSONObject();
                        objectType.put("key", nodeKey);
                        objectType.put("name", assetName);
                        objectType.put("title", assetName);
                        // Every type node hangs directly under the root at key -1.
                        objectType.put("parent", -1);
                        objectType.put("bgcolor", "#ededed");
                        objectType.put("textColor", "#4c4c4c");
                        objectType.put("category", "child");
                        objectType.put("objectCount", "(" + 0 + ")");
                        objectType.put("currentCount", 0);
                        objectType.put("isVisited", false);
                        objectType.put("isTreeExpanded", false);
                        jnodesarray.put(objectType);
                        nodemap.put(assetName, objectType);
                    }

                    String strObjectTypeId = String.valueOf(objectTypeId);
                    isSimpleStoredProcedure = strObjectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID) || strObjectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID) || strObjectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID);

                    if (!StringUtils.isEmpty(catHierarchy)) {

                        // Unlike the assigned mindmap, the two-character strip on Oracle is
                        // skipped for environment, table and column types.
                        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE && !isSimpleStoredProcedure) {
                            catHierarchy = catHierarchy.substring(2, catHierarchy.length());
                            catHIdHierarchy = catHIdHierarchy.substring(2, catHIdHierarchy.length());

                        }
                        String catNamesArray[] = isSimpleStoredProcedure ? new String[]{catHierarchy} : catHierarchy.split("->");
                        String catIdsArray[] = isSimpleStoredProcedure ? new String[]{catHIdHierarchy} : catHIdHierarchy.split("->");
                        if (treeDepth < catNamesArray.length) {
                            treeDepth = catNamesArray.length;
                        }

                        for (int j = 0; j < catNamesArray.length; j++) {
                            String nodeKeyChild = "";
                            String parentKeyChild = "";
                            // With type key 3 and path ids "10->11" the loop makes 3:10 under 3
                            // and 3:11 under 3:10.
                            nodeKeyChild = nodeKey + ":" + catIdsArray[j];
                            if (j == 0) {
                                parentKeyChild = nodeKey;
                            } else {
                                parentKeyChild = nodeKey + ":" + catIdsArray[j - 1];
                            }
                            JSONObject nodeId = nodemap.get(nodeKeyChild);
                            if (nodeId == null) {

                                JSONObject objCatNode = new JSONObject();
                                // The single-node types store their node under the type key plus
                                // ROOT_CAT_ID instead of the hierarchy id string.
                                objCatNode.put("key", isSimpleStoredProcedure ? nodeKey + ":" + rootCategoryId : nodeKeyChild);
                                objCatNode.put("name", catNamesArray[j]);
                                objCatNode.put("title", catNamesArray[j]);
                                objCatNode.put("parent", parentKeyChild);
                                objCatNode.put("bgcolor", "#fafafa");
                                objCatNode.put("textColor", "#1976d2");
                                objCatNode.put("category", "catalog");
                                objCatNode.put("objectCount", "(" + objectCount + ")");
                                objCatNode.put("hasChild", false);
                                objCatNode.put("currentCount", objectCount);
                                objCatNode.put("isVisited", false);
                                objCatNode.put("isTreeExpanded", false);
                                jnodesarray.put(objCatNode);
                                nodemap.put(isSimpleStoredProcedure ? nodeKey + ":" + rootCategoryId : nodeKeyChild, objCatNode);

                            } else {
                                nodeId.put("hasChild", true);
                                int currCount = nodeId.getInt("currentCount");
                                nodeId.put("currentCount", currCount + objectCount);
                                nodeId.put("objectCount", "(" + nodeId.getInt("currentCount") + ")");
                            }
                        }
                        // Type totals grow only for rows that carry a catalog path.
                        objectType.put("currentCount", objectType.getInt("currentCount") + objectCount);
                        objectType.put("objectCount", "(" + objectType.getInt("currentCount") + ")");
                    }
                }
            }
            objRoleGroupNode.put("nodesArray", jnodesarray);
            // The reported depth is the longest split path plus 6.
            objRoleGroupNode.put("mindmapTreeDepth", treeDepth + 6);

        } catch (Exception ex) {

            logger.debug("Exception Occured ", ex);
        } finally {
            ADSConnectionPool.release(rs, stmt, conn);
        }
        return objRoleGroupNode;
    }


    /**
     * Returns one page of assignment rows as dgGrid and, when filterOn, their total as
     * dgGridCount. An empty key loads the general grid query with filters and paging filled in; a
     * key of the form group:role:user:objectType, optionally with a category id fifth, loads the
     * node-click query for that object type and narrows it to that node with bound parameters.
     * Each row is copied into a map under fixed display names such as Group_Name and Status_Title.
     */
    public final JSONObject getDgGrid(Optional<Map<String, String>> filters, String pageNumber, String pageSize, String filterValue, String key, boolean filterOn) {
        Connection conn = null;
        ResultSet rst = null;
        StringBuilder query = new StringBuilder();
        JSONArray dgGrid = new JSONArray();
        JSONObject dgGridData = new JSONObject();
        boolean isSimpleStoredProcedure = false;
        CallableStatement stmt = null;
        int startIndex = 1;
        try {
            // key layout: group:role:user:objectType[:category]
            String arr[]=key.split(":");
            if(!StringUtils.isEmpty(key)){
            // An empty key splits to one empty element, and the isEmpty check keeps arr[3] from
            // being read in that case.
            if(arr[3].equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID) || arr[3].equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)  || arr[3].equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID) )
                isSimpleStoredProcedure=true;
            }
            
            conn = ADSConnectionPool.getConnection();
            // The default query is chosen only by an empty key; pageSize, filters and filterValue
            // shape only that query.
            boolean isDefaultQuery = StringUtils.isEmpty(key)? true:false;
            String getQuery = SqlQueryLoader.getQuery("com.ads.rolegroups.dao.loaddggrid");
            // The table and column flags are pasted into the SQL text as 1 or 0; the keyed branch
            // loads a different query text, so these substitutions affect only the default grid.
            getQuery=getQuery.replace(":SMTABLEID",ApplicationUtil.TABLE_DG_ENABLED==true?"1":"0");
            getQuery=getQuery.replace(":SMCOLUMNID",ApplicationUtil.COLUMN_DG_ENABLED==true?"1":"0");
            if (isDefaultQuery) {
               
                // A pageSize of -1 with filters present returns every filtered row without paging.
                if ("-1".equals(pageSize) && filters.isPresent()) {
                    String newFiltered = "";
                    newFiltered = Optional.ofNullable(filters).isPresent() ? SearchQueryBuilder.buildOrgWhereClause(filters, filterValue) : "";
                    getQuery = StringUtils.replaceOnce(getQuery, "%FILTER_CRITERIA%", newFiltered);
                    getQuery = StringUtils.replaceOnce(getQuery, "%PAGINATION%", "");
                } else {
                    String newFiltered = "";
                    newFiltered = Optional.ofNullable(filters).isPresent() ? SearchQueryBuilder.buildOrgWhereClause(filters, filterValue) : "";
                    getQuery = StringUtils.replaceOnce(getQuery, "%FILTER_CRITERIA%", newFiltered);
                    // The two ? marks in the paging clause are filled in as text, offset first:
                    // pageNumber 3 and pageSize 10 give OFFSET 2 ROWS FETCH NEXT 10 ROWS ONLY.
                    getQuery = StringUtils.replaceOnce(getQuery, "%PAGINATION%", " ORDER BY FRS.SNO OFFSET ? ROWS FETCH NEXT ? ROWS ONLY ");
                    getQuery = StringUtils.replaceOnce(getQuery, "?", "" + (Integer.parseInt(pageNumber) - 1));
                    getQuery = StringUtils.replaceOnce(getQuery, "?", "" + Integer.parseInt(pageSize));
                }
            } else {
                // The fourth key part picks the node-click query: term, policy, rule, environment,
                // table and column each have their own, and any other type id uses the
                // custom-object query.
                if(arr[3].equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID)){
                    getQuery = SqlQueryLoader.getQuery("com.ads.rolegroups.dao.businesstermmindmapnodeclick");
                }else if(arr[3].equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID)){
                    getQuery = SqlQueryLoader.getQuery("com.ads.rolegroups.dao.businesspolicymindmapnodeclick");
                }else if(arr[3].equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID)){
                    getQuery = SqlQueryLoader.getQuery("com.ads.rolegroups.dao.businessrulemindmapnodeclick");
                }else if(arr[3].equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)){
                    getQuery = SqlQueryLoader.getQuery("com.ads.rolegroups.dao.smenvmindmapnodeclick");
                }else if(arr[3].equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)){
                    getQuery = SqlQueryLoader.getQuery("com.ads.rolegroups.dao.smtablemindmapnodeclick");
                }else if(arr[3].equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)){
                    getQuery = SqlQueryLoader.getQuery("com.ads.rolegroups.dao.smcolumnmindmapnodeclick");
                }
                else{
                    getQuery = SqlQueryLoader.getQuery("com.ads.rolegroups.dao.businesscustomobjmindmapnodeclick");
                }
                
                // Keyed queries take no search filters; the node's ids alone narrow them.
                getQuery = StringUtils.replaceOnce(getQuery, "%FILTER_CRITERIA%", "");

                // The where clause is appended after the loaded query, so its four or five ? marks
                // come after any inside the query text.
                query = new StringBuilder(" where ");
                query.append("RG_ID = ?  AND ");
                query.append("RO_ID = ?  AND ");
                query.append("ID = ?  AND ");
                // Only the single-node types bind a fifth key part directly as CATEGORY_ID; other
                // types with a fifth part match the category and all its descendants through
                // CHILD_CAT_CTE.
                if(arr.length>4 && isSimpleStoredProcedure){
                    query.append("OBJECT_TYPE_ID = ?  AND CATEGORY_ID = ? ");
                }
                else{
                    query.append("OBJECT_TYPE_ID = ? ");
                }
                if(isSimpleStoredProcedure==false){
                    if(arr.length>4){
                        // Oracle builds the descendant set with START WITH and CONNECT BY, the
                        // other path with a recursive UNION ALL; both take the root category as
                        // one ? mark placed in the query's own text, ahead of the appended where
                        // clause.
                        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
                            getQuery = getQuery.replace("%CHILDCATCTE%",
                                    " CHILD_CAT_CTE AS ( SELECT CATEGORY_ID,PARENT_CATEGORY_ID FROM BG_CATEGORIES BC START WITH BC.CATEGORY_ID = ? CONNECT BY PRIOR BC.CATEGORY_ID = BC.PARENT_CATEGORY_ID), ");
                        }else{
                            getQuery = getQuery.replace("%CHILDCATCTE%",
                                    " CHILD_CAT_CTE AS ( SELECT CATEGORY_ID,PARENT_CATEGORY_ID FROM BG_CATEGORIES BC WHERE BC.CATEGORY_ID = ? UNION ALL SELECT BC.CATEGORY_ID,BC.PARENT_CATEGORY_ID FROM BG_CATEGORIES BC JOIN CHILD_CAT_CTE CTE ON BC.PARENT_CATEGORY_ID = CTE.CATEGORY_ID), ");
                        }
                        query.append(" AND CATEGORY_ID IN (SELECT CATEGORY_ID FROM CHILD_CAT_CTE) ");
                    }
                    else{
                        // Without a category part the CTE marker is blanked, so no extra parameter
                        // appears.
                        getQuery = getQuery.replace("%CHILDCATCTE%", " ");
                    }
                }
                // Keyed results come back in DISPLAY_ORDER with no paging.
                query.append(" ORDER BY FINAL_RESULT.DISPLAY_ORDER");
                getQuery = getQuery.concat(query.toString());
            }

            // %FIELDS% becomes * here, whereas countDgObjects puts a COUNT expression in the same
            // place.
            stmt = conn.prepareCall(getQuery.replace("%FIELDS%", " * "));
            
            if (!isDefaultQuery) {
                // For key 5:7:12:3:44 with a type that is not single-node, the CTE mark comes
                // first, so 44 is bound at 1 and 5, 7, 12, 3 at 2 to 5; for a single-node type 5,
                // 7, 12, 3 go to 1 to 4 and 44 to position 5, the trailing CATEGORY_ID mark.
                if(arr.length>4){
                    
                    // the category id binds to the child-category CTE first, or to the last placeholder
                    if(isSimpleStoredProcedure==false){
                        startIndex++;
                        stmt.setString(1, arr[arr.length-1]);
                    }
                    else{
                        stmt.setString(arr.length, arr[arr.length-1]);
                    }
                }
                for(int i=0;i<4;i++) {
                    // All four key parts are bound as strings in key order: group, role, user id,
                    // object type.
                    stmt.setString(startIndex++, arr[i]);
                }

            }
            // Only the default query on Oracle uses a cursor out-parameter, registered at
            // startIndex, which is still 1 there since nothing else was bound.
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                if (isDefaultQuery) {
                    stmt.registerOutParameter(startIndex, OracleTypes.CURSOR);
                    stmt.execute();
                    rst = (ResultSet) stmt.getObject(startIndex);
                } else {
                    rst = stmt.executeQuery();
                }
            } else {
                rst = stmt.executeQuery();
            }

            while (rst.next()) {
               LinkedHashMap<String, String> hmap = new LinkedHashMap<String, String>();
                hmap.put("Group_Name", rst.getString("RG_NAME"));
                hmap.put("Role_Name", rst.getString("ROLE_NAME"));
                hmap.put("User_Id", rst.getString("USER_ID"));
                hmap.put("User_Name", rst.getString("USER_NAME"));
                // A null email becomes a single space; other null columns pass through as null.
                hmap.put("User_Email", rst.getString("USER_EMAIL") == null ? " " : rst.getString("USER_EMAIL"));
                hmap.put("Asset", rst.getString("ASSET"));
                hmap.put("Asset_Type", rst.getString("ASSET_TYPE"));
                hmap.put("Parent", rst.getString("PARENT"));
                hmap.put("Status_Title", rst.getString("STATUS"));
                dgGrid.put(new JSONObject(hmap));
            }
            dgGridData.put("dgGrid", dgGrid);
            if (filterOn) {
                // The count runs on this same connection, which countDgObjects never releases, so
                // the finally block here releases it once.
                dgGridData.put("dgGridCount", countDgObjects(filters, filterValue, key, conn));
            }
        } catch (Exception e) {
            logger.error("Exception Occured: ", e);
        } finally {
            ADSConnectionPool.release(rst, stmt, conn);
        }
        return dgGridData;
    }


    /**
     * Returns a page of unassigned objects, optionally narrowed by a key objectType or
     * objectType:category. With includeChildCatId the category in the key's second part is widened
     * to all its descendants through a child-category CTE; without it the category is matched
     * exactly. Oracle fills markers inside the query and reads a cursor out-parameter, while the
     * other path selects from a temp table and appends its conditions and ordering to the end.
     */
    public final JSONObject getUnassignedObjectsDgGrid(Optional<Map<String, String>> filters, String pageNumber, String pageSize, String filterValue, String key, boolean filterOn, boolean includeChildCatId) {

        Connection conn = null;
        ResultSet rst = null;
        StringBuilder query = new StringBuilder();
        JSONArray dgGrid = new JSONArray();
        JSONObject dgGridData = new JSONObject();
        CallableStatement stmt = null;
        int startIndex = 1;
        try {
            String arr[] = key.split(":");
            conn = ADSConnectionPool.getConnection();
            // An empty key leaves the query unnarrowed and binds no key parameters.
            boolean isDefaultQuery = StringUtils.isEmpty(key)? true:false;
            String getQuery = SqlQueryLoader.getQuery("com.ads.rolegroups.dao.loadUnassignedObjectsDGGrid");
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                // The two database paths read different sources, final_cte on Oracle and the temp
                // table #unassigned_dg_objects elsewhere, so the appended conditions must name
                // columns both expose.
                getQuery = getQuery.replace("%SELECT_STATEMENT%", " select * from final_cte ");
            } else {
                getQuery = getQuery.replace("%SELECT_STATEMENT%", " SELECT * FROM #unassigned_dg_objects ");
            }
            
             if (!isDefaultQuery) {
                getQuery = getQuery.replace("%FILTER_CRITERIA%", "");
                query.append(" WHERE object_type_id = ? ");
                // An exact CATALOG_ID test is added only when the key has a category part and
                // descendants were not asked for.
                if(arr.length>1 && !includeChildCatId){
                    query.append(" AND CATALOG_ID = ? ");
                } 
                if(includeChildCatId){
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
                        getQuery = getQuery.replace("%CHILDCATCTE%",
                        " CHILD_CAT_CTE AS ( SELECT CATEGORY_ID,PARENT_CATEGORY_ID FROM BG_CATEGORIES BC START WITH BC.CATEGORY_ID = ? CONNECT BY PRIOR BC.CATEGORY_ID = BC.PARENT_CATEGORY_ID),");
                        query.append(" AND CATALOG_ID IN (SELECT CATEGORY_ID FROM CHILD_CAT_CTE) ");
                    }
                    else{
                        // Here the descendant set is written into the temp table
                        // #bgm_child_cat_cte, which the appended condition then reads.
                        getQuery = getQuery.replace("%CHILDCATCTE%",
                        " with CHILD_CAT_CTE AS ( SELECT CATEGORY_ID,PARENT_CATEGORY_ID FROM BG_CATEGORIES BC WHERE BC.CATEGORY_ID = ? UNION ALL SELECT BC.CATEGORY_ID,BC.PARENT_CATEGORY_ID FROM BG_CATEGORIES BC JOIN CHILD_CAT_CTE CTE ON BC.PARENT_CATEGORY_ID = CTE.CATEGORY_ID) INSERT INTO #bgm_child_cat_cte Select * from child_cat_cte");
                        query.append(" AND CATALOG_ID IN (SELECT CATEGORY_ID FROM #bgm_child_cat_cte) ");
                     }
                }else{
                  getQuery = getQuery.replace("%CHILDCATCTE%", " ");  
                }
             }else{
               getQuery = getQuery.replace("%CHILDCATCTE%", " "); 
             }
            // A pageSize of -1 with filters present applies filters with no ordering or paging;
            // any pageSize other than -1 and "all" applies filters and adds ASSET_TYPE ordering
            // with two paging marks bound later.
            if ("-1".equals(pageSize) && filters.isPresent()) {
                getQuery = getQuery.replace("%ORDERBY_STATEMENT%", " ");
                String newFiltered = "";
                newFiltered = Optional.ofNullable(filters).isPresent() ? SearchQueryBuilder.buildOrgWhereClause(filters, filterValue) : "";
                getQuery = getQuery.replace("%FILTER_CRITERIA%", newFiltered);
            } else if (!"-1".equals(pageSize) && !pageSize.equals("all")) {

                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    getQuery = getQuery.replace("%ORDERBY_STATEMENT%", " ORDER BY ASSET_TYPE ASC OFFSET ? ROWS FETCH NEXT ? ROWS ONLY ");
                } else {
                    query.append(" ORDER BY ASSET_TYPE ASC OFFSET ? ROWS FETCH NEXT ? ROWS ONLY ");
                }
                String newFiltered = "";
                newFiltered = Optional.ofNullable(filters).isPresent() ? SearchQueryBuilder.buildOrgWhereClause(filters, filterValue) : "";
                getQuery = getQuery.replace("%FILTER_CRITERIA%", newFiltered);
            }
    
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {           
                // On Oracle the conditions replace a marker inside the query; elsewhere they
                // follow the temp-table select, together with any ordering and paging added to
                // query.
                getQuery = getQuery.replace("%WHERE_CONDITION%", query.toString());
            } else {
                getQuery = getQuery.concat(query.toString()); 
            }

        String sql = getQuery;
        // Any ordering marker still present, as on the unpaged paths, is removed before the call
        // is prepared.
        sql = sql.replace("%ORDERBY_STATEMENT%", "");
        startIndex = 0;  
        stmt = conn.prepareCall(sql);         
       
        // Binding follows the order the marks appear: with descendants the CTE's category comes
        // first, then the object type; otherwise object type, then category. For key 3:44 without
        // descendants, page 2 of 20 on Oracle binds 3, 44, 1, 20 and the cursor at 5.
        if (!isDefaultQuery) {
               
                if (includeChildCatId) {
                    startIndex++;
                    stmt.setString(startIndex, arr[1]); 
                    startIndex++;
                    stmt.setString(startIndex, arr[0]); 
                    
                } else {
                    startIndex++;
                    stmt.setString(startIndex, arr[0]); 
                    if (arr.length>1) {
                        startIndex++;
                        stmt.setString(startIndex, arr[1]); 
                    }
                }
            }

            if (!"-1".equals(pageSize) && !pageSize.equals("all")) {
                startIndex++;
                // The offset bound is pageNumber minus one, matching the OFFSET mark that comes
                // first.
                stmt.setInt(startIndex, Integer.parseInt(pageNumber) - 1);
                startIndex++;
                stmt.setInt(startIndex, Integer.parseInt(pageSize));
            } 

            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                startIndex++;
                stmt.registerOutParameter(startIndex, OracleTypes.CURSOR);
                stmt.execute();
                rst = (ResultSet) stmt.getObject(startIndex);
            } else {
                rst = stmt.executeQuery();
            }

            while (rst.next()) {
                LinkedHashMap<String, String> hmap = new LinkedHashMap<String, String>();  
                hmap.put("Asset", rst.getString("ASSET"));
                hmap.put("Asset_Type", rst.getString("ASSET_TYPE"));
                hmap.put("Parent", rst.getString("PARENT"));
                hmap.put("Status_Title", rst.getString("STATUS_TITLE"));
                dgGrid.put(new JSONObject(hmap));
            }

            dgGridData.put("dgGrid", dgGrid);
            if (filterOn) {
                // The count runs on its own pooled connection, since countUnassignedObjects opens
                // one itself.
                dgGridData.put("dgGridCount", countUnassignedObjects(filters, filterValue, key, includeChildCatId));
            }
            
        } catch (Exception e) {
            logger.error("Exception Occured: ", e);
         } finally {
            ADSConnectionPool.release(rst, stmt, conn);
        }
        return dgGridData;
    }
    
    /**
     * Counts unassigned objects under the same key and category rules as
     * getUnassignedObjectsDgGrid by swapping its select for COUNT(*) AS OBJECTS_COUNT, with no
     * paging marks, so the bound positions are only the key parts and, on Oracle, the cursor.
     * Search filters apply only when the key is empty, since a keyed count blanks the filter
     * marker first. Returns -1 when no row comes back or anything fails.
     */
    private static int countUnassignedObjects(Optional<Map<String, String>> filters, String filterValue, String key, boolean includeChildCatId) {
        Connection conn = null;
        CallableStatement stmt = null;
        ResultSet rst = null;
        int dgGridDataCount = -1;
        try {
            String arr[]=key.split(":");
            conn = ADSConnectionPool.getConnection();
            boolean isDefaultQuery = StringUtils.isEmpty(key)? true:false;
           
            String getQuery = SqlQueryLoader.getQuery("com.ads.rolegroups.dao.loadUnassignedObjectsDGGrid");
            
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                getQuery = getQuery.replace("%SELECT_STATEMENT%", " SELECT COUNT(*) AS OBJECTS_COUNT FROM final_cte ");
                getQuery = getQuery.replace("%ORDERBY_STATEMENT%", "");
            } else {
                getQuery = getQuery.replace("%SELECT_STATEMENT%", " SELECT COUNT(*) AS OBJECTS_COUNT FROM #unassigned_dg_objects ");
            }
            
             StringBuilder where = new StringBuilder();
         
             if (!isDefaultQuery) {
                getQuery = getQuery.replace("%FILTER_CRITERIA%", "");
                where.append(" WHERE object_type_id = ? ");
               if(arr.length>1 && !includeChildCatId){
                    where.append(" AND CATALOG_ID = ? ");
               } 
               if(includeChildCatId){
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
                        getQuery = getQuery.replace("%CHILDCATCTE%",
                        " CHILD_CAT_CTE AS ( SELECT CATEGORY_ID,PARENT_CATEGORY_ID FROM BG_CATEGORIES BC START WITH BC.CATEGORY_ID = ? CONNECT BY PRIOR BC.CATEGORY_ID = BC.PARENT_CATEGORY_ID),");
                        where.append(" AND CATALOG_ID IN (SELECT CATEGORY_ID FROM CHILD_CAT_CTE) ");
                    }
                    else{
                        getQuery = getQuery.replace("%CHILDCATCTE%",
                        " with CHILD_CAT_CTE AS ( SELECT CATEGORY_ID,PARENT_CATEGORY_ID FROM BG_CATEGORIES BC WHERE BC.CATEGORY_ID = ? UNION ALL SELECT BC.CATEGORY_ID,BC.PARENT_CATEGORY_ID FROM BG_CATEGORIES BC JOIN CHILD_CAT_CTE CTE ON BC.PARENT_CATEGORY_ID = CTE.CATEGORY_ID) INSERT INTO #bgm_child_cat_cte Select * from child_cat_cte");
                        where.append(" AND CATALOG_ID IN (SELECT CATEGORY_ID FROM #bgm_child_cat_cte) ");
                       }
                }else{
                  getQuery = getQuery.replace("%CHILDCATCTE%", " "); 
                }
             }else{
                 getQuery = getQuery.replace("%CHILDCATCTE%", " "); 
             }
            String newFiltered = "";
            newFiltered = Optional.ofNullable(filters).isPresent() ? SearchQueryBuilder.buildOrgWhereClause(filters, filterValue) : "";
            getQuery = getQuery.replace("%FILTER_CRITERIA%", newFiltered);
            
            // Oracle places the conditions at its %WHERE_CONDITION% marker; the other path appends
            // them after the temp-table count.
            String sql = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ? getQuery.replace("%WHERE_CONDITION%", where.toString()) : getQuery.concat(where.toString());
            int startIndex = 0;

           
            stmt = conn.prepareCall(sql);
            
            if (!isDefaultQuery) {
               
                if (includeChildCatId) {
                    startIndex++;
                    stmt.setString(startIndex, arr[1]); 
                    startIndex++;
                    stmt.setString(startIndex, arr[0]); 
                    
                } else {
                    startIndex++;
                    stmt.setString(startIndex, arr[0]);
                    if (arr.length>1) {
                        startIndex++;
                        stmt.setString(startIndex, arr[1]);
                    }
                }
            }

           
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                startIndex++;
                stmt.registerOutParameter(startIndex, OracleTypes.CURSOR);
                stmt.execute();
                rst = (ResultSet) stmt.getObject(startIndex);
            } else {
                rst = stmt.executeQuery();
            }

            // A single row is expected; its OBJECTS_COUNT replaces the -1 default.
            if (rst.next()) {
                dgGridDataCount = rst.getInt("OBJECTS_COUNT");
            }
 
        
        } catch (Exception e) {
            logger.error("Exception Occured: ", e);
        } finally {
            ADSConnectionPool.release(rst, stmt, conn);
        }
    
        return dgGridDataCount;
    }



    /**
     * Runs the named row-order update once, with no parameters. Callers pass their own connection
     * with connShared true, so the update shares their connection and, under assignRolesToGroup,
     * their transaction; only a null connection makes it borrow and release one. Failures are only
     * logged, so the caller's result is unaffected.
     */
    private static void regenerateRowOrder(Connection conn,boolean connShared) {
       PreparedStatement ps = null;        
        try {
           if (conn == null) {
                conn = ADSConnectionPool.getConnection();
                connShared=false;   
           }
          ps = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.dgresp.regenerateroworder");
          ps.executeUpdate();
    
        } catch (SQLException sqe) {
            // Only the exception's string form is logged, escaped through
            // ApplicationUtil.escapeJava, without a stack trace.
            logger.error(ApplicationUtil.escapeJava("Exception Occured during regenerate order in method: regenerateRowOrder " + sqe));
        } finally {
            ADSConnectionPool.release(ps);
            if(!connShared){
               ADSConnectionPool.release(conn);   
            }
        }
    
    }


    /**
     * Counts the grid rows for getDgGrid on the caller's connection, which it never releases, by
     * putting COUNT(OBJECT_ID) OBJECTS_COUNT in place of %FIELDS% and removing the paging marker.
     * A key adds literal where conditions; an empty key applies the search filters instead.
     * Returns -1 when the query yields no row or fails, including when a key part is not an
     * integer.
     */
    private static int countDgObjects(Optional<Map<String, String>> filters, String filterValue, String key, Connection conn) {

        CallableStatement stmt = null;
        ResultSet rst = null;

        int dgGridDataCount = -1;
        try {

            String arr[] = key.split(":");
            String getQuery = SqlQueryLoader.getQuery("com.ads.rolegroups.dao.loaddggrid");
            getQuery=getQuery.replace(":SMTABLEID",ApplicationUtil.TABLE_DG_ENABLED==true?"1":"0");
            getQuery=getQuery.replace(":SMCOLUMNID",ApplicationUtil.COLUMN_DG_ENABLED==true?"1":"0");
            String sql = getQuery.replace("%FIELDS%", " COUNT(OBJECT_ID) OBJECTS_COUNT ");
            sql = StringUtils.replaceOnce(sql, "%PAGINATION%", "");
            // Keyed counts always use the four key ids as literal integers, so key 5:7:12:3 gives
            // where RG_ID = 5 AND RO_ID = 7 AND ID = 12 AND OBJECT_TYPE_ID = 3.
            if (!StringUtils.isEmpty(key)) {
                sql = StringUtils.replaceOnce(sql, "%FILTER_CRITERIA%", "");
                StringBuilder query = new StringBuilder();
                query = new StringBuilder(" where ");
                // key parts are numeric ids; parsing keeps them from altering the SQL
                query.append("RG_ID = ").append(Integer.parseInt(arr[0])).append(" AND ");
                query.append("RO_ID = ").append(Integer.parseInt(arr[1])).append(" AND ");
                query.append("ID = ").append(Integer.parseInt(arr[2])).append(" AND ");
                query.append("OBJECT_TYPE_ID = ").append(Integer.parseInt(arr[3]));
                sql = sql.concat(query.toString());
            } else {
                String newFiltered = "";
                newFiltered = Optional.ofNullable(filters).isPresent() ? SearchQueryBuilder.buildOrgWhereClause(filters, filterValue) : "";
                sql = StringUtils.replaceOnce(sql, "%FILTER_CRITERIA%", newFiltered);
            }

            stmt = conn.prepareCall(sql);

            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                // On Oracle the cursor is the only parameter, at position 1, since the key ids are
                // written into the SQL text.
                stmt.registerOutParameter(1, OracleTypes.CURSOR);
                stmt.execute();
                rst = (ResultSet) stmt.getObject(1);
            } else {
                rst = stmt.executeQuery();
            }

            if (rst.next()) {
                dgGridDataCount = rst.getInt("OBJECTS_COUNT");
            }
        } catch (Exception e) {
            logger.error("Exception Occured: ",e);
        } finally {
            ADSConnectionPool.release(rst, stmt);

        }
        return dgGridDataCount;
    }

    /**
     * Deletes the given object assignments for a key, in chunks of 200 names on Oracle and 1000
     * elsewhere, each chunk sent as one comma-joined string: the list [a, b] becomes "a,b" after
     * the brackets and every space are removed. It uses the caller's connection only when
     * connShared is true and the connection is non-null; otherwise it opens and releases its own.
     * An empty list sends no statement and still reports success.
     */
    public static RequestStatus deleteAssignedObjects(java.util.List<String> objectNameList, String key, Connection conn, boolean connShared) {

        PreparedStatement ps = null;
        int count = 0;
        RequestStatus rStatus = new RequestStatus(false);
        try {
            if (!connShared || conn == null) {
                connShared = false;
                conn = ADSConnectionPool.getConnection();
            }

            java.util.List<java.util.List<String>> chunks = null;
            boolean isOracle =(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) ? true :false;
            
            // Lists.partition returns consecutive sublists of at most the given size, so 450 names
            // on Oracle make chunks of 200, 200 and 50.
            chunks=isOracle == true ?Lists.partition(objectNameList, 200):Lists.partition(objectNameList, 1000);

            for (java.util.List<String> list : chunks) {
                java.util.List<String> objectNames = list;
                String str = objectNames.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
                ps = SqlQueryLoader.prepareStatement(conn, "com.ads.rolegroups.dao.deleteobjectsdgassignments");
                ps.setString(1, key);
                ps.setString(2, str);                
                // count keeps only the most recent chunk's row count.
                count = ps.executeUpdate();
                // Each chunk's statement is released before the next is prepared, and ps is set to
                // null so the finally block does not release it a second time.
                ADSConnectionPool.release(ps);
                ps=null; 
            }
            if(count>=0){
                rStatus.setRequestSuccess(true);
            }
        } catch (SQLException sqle) {
            logger.error("Exception Occured in deleteAssignedObject", sqle);
        } finally {
            ADSConnectionPool.release(null, ps);
            if (!connShared) {
                ADSConnectionPool.release(conn);
            }
        }
        return rStatus;
    }
    
      /**
       * Lists the groups a user belongs to for one object type, with each group's assigned asset
       * count. The query name comes from the masters: a type found among custom nodes uses the
       * BGM_CUSTOM query, any other appends the type's name to the query prefix. The eight
       * parameters are the target user number, whether the current user holds com.ads.master as
       * "1" or "0", two object-type ids and the current user's id three times, so the named
       * queries must expect exactly this order.
       */
      public final List<RolesGroup> getRoleGroupsByUser(int objectTypeId, int u_id) {
        List<RolesGroup> ltRoleGroup = new ArrayList<>();
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        try {
            conn = ADSConnectionPool.getConnection();
            String customNodeName=MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES ,String.valueOf(objectTypeId));
            String objectType=MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES ,String.valueOf(objectTypeId));
            stmt = SqlQueryLoader.prepareStatement(conn, Objects.isNull(customNodeName)?String.join("","com.ads.resourcemanager.dao.getrolegroupsbyuser_", objectType):"com.ads.resourcemanager.dao.getrolegroupsbyuser_BGM_CUSTOM");         
            stmt.setInt(1, u_id);
            stmt.setString(2,AppSecurity.isPermitted("com.ads.master", userDetails) == true?"1":"0");
            stmt.setString(3,AMMObjectTypes.ADS_USER_ID);
            stmt.setString(4,userDetails.getUserId());
            stmt.setString(5,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            stmt.setString(6,userDetails.getUserId());
            stmt.setInt(7, objectTypeId);
            stmt.setString(8, userDetails.getUserId());

            rs = stmt.executeQuery();
            while (rs.next()) {
                RolesGroup rolesGroup = new RolesGroup();
                rolesGroup.setName(rs.getString("RG_NAME"));
                rolesGroup.setId(rs.getInt("RG_ID"));
                // The asset_count column becomes the group's assigned-assets count; groups come
                // back in the query's order.
                rolesGroup.setAssignedAssetsCount(rs.getInt("asset_count"));
                ltRoleGroup.add(rolesGroup);
            }

        } catch (SQLException sqe) {
            logger.error("Exception Occured in getRoleGroupsByUser", sqe);
        } finally {
            ADSConnectionPool.release(rs, stmt, conn);
        }
        return ltRoleGroup;
    }
    
     /**
      * Uses the same query choice and parameter order as getRoleGroupsByUser against the stats
      * queries. Each row replaces the object, so only the last row's TOTAL_COUNT is returned, and
      * no rows leave an empty object. Unlike the list method it catches every exception.
      */
     public final JSONObject getRoleGroupStatsByUser(int objectTypeId, int u_id) {
        JSONObject jRolesGroup=new JSONObject();
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        try {
            conn = ADSConnectionPool.getConnection();
            String customNodeName=MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES ,String.valueOf(objectTypeId));
            String objectType=MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES ,String.valueOf(objectTypeId));
            stmt = SqlQueryLoader.prepareStatement(conn, Objects.isNull(customNodeName)?String.join("","com.ads.resourcemanager.dao.getrolegroupsstatsbyuser_", objectType):"com.ads.resourcemanager.dao.getrolegroupsstatsbyuser_BGM_CUSTOM");         
            stmt.setInt(1, u_id);
            stmt.setString(2,AppSecurity.isPermitted("com.ads.master", userDetails) == true?"1":"0");
            stmt.setString(3,AMMObjectTypes.ADS_USER_ID);
            stmt.setString(4,userDetails.getUserId());
            stmt.setString(5,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            stmt.setString(6,userDetails.getUserId());
            stmt.setInt(7, objectTypeId);
            stmt.setString(8, userDetails.getUserId());

            rs = stmt.executeQuery();
            while (rs.next()) {
              jRolesGroup=new JSONObject();
              jRolesGroup.put("TOTAL_COUNT",rs.getInt("TOTAL_COUNT"));
            }

        } catch (Exception ex) {
            logger.error("Exception Occured in getRoleGroupStatsByUser method",ex);
        } finally {
            ADSConnectionPool.release(rs, stmt, conn);
        }
        return jRolesGroup;
    }

    /**
     * Static form that takes the user explicitly; it binds the security-role type id first, the
     * user number as a string twice, then the permission flag and the current user's id in the
     * same pattern as the per-type queries, and returns each group's id and name.
     */
    public static List<RolesGroup> getRoleGroupsByUserLogin(UserDetails userDetails, int u_id) {
        
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<RolesGroup> ltRoleGroup = new ArrayList<>();
        try {
            conn = ADSConnectionPool.getConnection();
            
            stmt = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.getrolegroupsbyuserlogin");
            stmt.setString(1, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            stmt.setString(2, String.valueOf(u_id));
            stmt.setString(3, String.valueOf(u_id));
            stmt.setString(4,AppSecurity.isPermitted("com.ads.master", userDetails) == true?"1":"0");
            stmt.setString(5,AMMObjectTypes.ADS_USER_ID);
            stmt.setString(6,userDetails.getUserId());
            stmt.setString(7,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            stmt.setString(8,userDetails.getUserId());

            rs = stmt.executeQuery();
            while (rs.next()) {
                RolesGroup rolesGroup = new RolesGroup();

                rolesGroup.setName(rs.getString("RG_NAME"));
                rolesGroup.setId(rs.getInt("RG_ID"));
                ltRoleGroup.add(rolesGroup);
                
            }
        } catch (SQLException sqe) {
            logger.error("Exception Occured in getRoleGroupsByUser method", sqe);
        } finally {
            ADSConnectionPool.release(rs, stmt, conn);
        }
        return ltRoleGroup;
    }
    
    
    
    /**
     * Lists the users of the group whose id is given as a string, each with numeric id, login id
     * and full name; any failure is logged and the users read so far are returned.
     */
    public static List<User> getUsersByRoleGroup(String rgId) {
        ResultSet rs = null;
        PreparedStatement stmt = null;
        Connection conn = null;
        List<User> ltUsers = new ArrayList<>();

        ADSConnectionPool.getDatabaseType();
        try {
            conn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.getusersfromrolegroup");
            stmt.setString(1, rgId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                User user = new User();
                user.setId(rs.getInt("ID"));
                user.setUserId(rs.getString("USER_ID"));
                user.setFullName(rs.getString("USER_FULL_NAME"));
                ltUsers.add(user);
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in getUsersByRoleGroup method",ex);
        } finally {
            ADSConnectionPool.release(rs, stmt, conn);
        }
        return ltUsers;
    }

    /**
     * Lists all security roles as label and value, where value is ROLE_ID rather than the numeric
     * RO_ID. The role equal to the preferred data steward role is also put under
     * selectedPreference, so when no role matches that key is absent. allowEdit is true only when
     * the preference is the string com.ads.roles.LegacyDataSteward.
     */
    public static JSONObject getAllRoles() {
        JSONObject _jObject = new JSONObject();
        ResultSet rs = null;
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            // The preference is read before the connection is taken, and the equals calls below
            // need it to be non-null.
            String defaultDataSteward = DataStewardService.getPreferredDataStewardRole();
            JSONArray _jroles = new JSONArray();
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn,"com.brivonix.resourcemanager.dao.rolesdao.sltsecurityrolsorderbyrname");
            rs = ps.executeQuery();
            while (rs.next()) {
                String id = rs.getString("RO_ID");
                String roleId = rs.getString("ROLE_ID");
                String roleName = rs.getString("ROLE_NAME");
                JSONObject _jRoleColumn = new JSONObject();
                _jRoleColumn.put("label", roleName);
                _jRoleColumn.put("value", roleId);
                // Matching compares against ROLE_ID, so the stored preference must hold a role id,
                // not an RO_ID number.
                if(defaultDataSteward.equals(roleId)){
                   JSONObject _jSelected = new JSONObject(); 
                   _jSelected.put("label",roleName);
                   _jSelected.put("value",roleId);
                   _jObject.put("selectedPreference",_jSelected);
                }
                _jroles.put(_jRoleColumn);
            }
            _jObject.put("availableRolesList", _jroles);
            _jObject.put("allowEdit", defaultDataSteward.equals(String.valueOf("com.ads.roles.LegacyDataSteward")));
        } catch (SQLException | JSONException sqe) {
            logger.error("Exception Occured in method  getAllRoles During Getting All Roles  ", sqe);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return _jObject;
    }
    
    
   /**
    * Saves the chosen role id as the DEFAULT_DATASTEWARD_ROLE app preference, updates the
    * in-memory ApplicationConstants value and reloads data stewards in MastersBag. The reply
    * carries requestStatus, requestDescription and, on success, UPDATED_CATALOGS_COUNT of 1; any
    * exception makes requestStatus false with the exception's message.
    */
   public static JSONObject updateDataSteward(String roleId) {
        Connection conn = null;
        Statement pStmt = null;
        PreparedStatement pStmt1 = null;
        PreparedStatement pStmt2 = null;
        ResultSet rs = null;
        JSONObject _jErrors = new JSONObject();
        try {
            conn = ADSConnectionPool.getConnection();
            conn.setAutoCommit(false);       
            // The preference is written by DatabaseUtil, which is not handed this connection.
            DatabaseUtil.setAppPreference("DEFAULT_DATASTEWARD_ROLE",roleId);
            // Code that reads ApplicationConstants sees the new role from this point on, before
            // the commit and reload below.
            ApplicationConstants.DEFAULT_DATASTEWARD_ROLE_VALUE=roleId;
            conn.commit();
            _jErrors.put("UPDATED_CATALOGS_COUNT", 1);
            _jErrors.put("requestStatus", true);
            _jErrors.put("requestDescription", "Current Data Steward Role updated successfully");
            MastersBag.reloadDataStewards();
        } catch (Exception e) {
            // Rollback covers only work done on this connection; a failure of the rollback itself
            // is logged so the error reply is still built.
            try {
                if (conn != null) {
                    conn.rollback();
                }
            } catch (SQLException sqle) {
                logger.error("Exception Occured: ", sqle);
            }
            try {
                _jErrors.put("requestStatus", false);
                _jErrors.put("requestDescription", e.getMessage());  
            } catch (JSONException ex) {
                logger.error("Exception Occured: ", ex);
            }
            logger.error("Exception Occured in getRoleGroupStatsByUser method", e);
        } finally {
            ADSConnectionPool.release(pStmt);
            ADSConnectionPool.release(pStmt1);
            ADSConnectionPool.release(pStmt2);
            ADSConnectionPool.release(rs, null, conn);
        }
        return _jErrors;
    }


}
