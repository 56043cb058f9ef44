/*
 * Reads and writes workflow diagrams, workflow stages, stage roles, triggers, actions and node
 * users, running named SQL statements from SqlQueryLoader on connections taken from
 * ADSConnectionPool. The two diagram loaders build a JSON model with "class", "nodeDataArray" and
 * "linkDataArray" from node, connection and role queries, overlaying each row's stored
 * UI_PROPERTIES JSON. updateWorkflowDiagram takes that model back and, in one transaction, saves
 * nodes, replaces connections and node roles, moves or clears objects at changed or deleted nodes
 * with history events, then commits. The stage methods create, check, edit, soft delete and
 * restore stages and their role rows, and the user lookups turn role assignments into
 * comma-separated user lists per node. Most methods acquire and release their own connection, log
 * and swallow the exceptions they catch, and return whatever they had built by then.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.workflowmanager.form.WorkflowTriggerActionForm;
import com.ads.workflowmanager.vo.WorkflowStage;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowDao {
    private static final Logger logger = LogManager.getLogger(WorkflowDao.class);


    /**
     * Builds the diagram model for one workflow in three passes over a single connection: nodes,
     * then connections, then node roles. The connection and role passes run only when at least one
     * node row came back; with no nodes the result still gets an empty linkDataArray, so callers
     * see both arrays. A caught SQL, JSON or number error is logged and the object is returned as
     * filled so far, which may lack nodeDataArray or linkDataArray.
     */
    public static JSONObject loadWorkflowDiagram(int workFlowId) {
        JSONObject json = new JSONObject();
        JSONArray nodeDataArray = new JSONArray();
        JSONArray linkDataArray = new JSONArray();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            // The model type name is put first, so even a result cut short by an exception carries
            // it.
            json.put("class", "go.GraphLinksModel");

            con = ADSConnectionPool.getConnection();

            ps = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.WorkflowDAO.getWorkflowNodes");
            // The named node query has two placeholders, and both take the same workflow id.
            ps.setInt(1, workFlowId);
            ps.setInt(2, workFlowId);
            rs = ps.executeQuery();
            while (rs.next()) {
                JSONObject entryChild11 = new JSONObject();
                entryChild11.put("wfn_Id", rs.getInt("WFN_ID"));
                entryChild11.put("id", rs.getInt("NODE_ID"));
                entryChild11.put("key", rs.getString("NODE_ID_TYPE"));
                entryChild11.put("text", rs.getString("NODE_NAME"));
                entryChild11.put("status", rs.getString("STATUS_TITLE"));
                entryChild11.put("category", rs.getString("NODE_TYPE"));

                // UI_PROPERTIES holds a JSON object as text, such as the fill and loc pair that
                // updateWorkflowDiagram stores. Its keys are laid over the row fields, so a key
                // present in both takes the stored UI value. Text that does not parse as JSON
                // raises JSONException, which the method's catch turns into a partial result.
                JSONObject cn1 = mergeJSONObjects(entryChild11, new JSONObject(rs.getString("UI_PROPERTIES")));

                nodeDataArray.put(cn1);
            }
            json.put("nodeDataArray", nodeDataArray);
            // The node query's statement and result are released before the variables are reused.
            // The connection stays open for the next two queries.
            ADSConnectionPool.release(rs, ps);

            if (nodeDataArray.length() > 0) {
                ps = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.WorkflowDAO.getWorkflowConnections");
                ps.setInt(1, workFlowId);
                ps.setInt(2, workFlowId);
                rs = ps.executeQuery();
                while (rs.next()) {
                    JSONObject entryChild11 = new JSONObject();
                    // "from" and "to" hold the NODE_ID_TYPE strings, which match the nodes' "key"
                    // values, so the client joins links to nodes by key. fromId and toId carry the
                    // numeric WFN ids, read as strings.
                    entryChild11.put("from", rs.getString("SOURCE_WFN_ID_TYPE"));
                    entryChild11.put("to", rs.getString("TARGET_WFN_ID_TYPE"));
                    entryChild11.put("fromId", rs.getString("SOURCE_WFN_ID"));
                    entryChild11.put("toId", rs.getString("TARGET_WFN_ID"));
                    // Link UI properties are optional. An empty string keeps only the four
                    // endpoint fields, while any other value is parsed and merged the same way
                    // node properties are.
                    if (!"".equals(rs.getString("UI_PROPERTIES")))
                    {
                        JSONObject cn1 = mergeJSONObjects(entryChild11, new JSONObject(rs.getString("UI_PROPERTIES")));
                        linkDataArray.put(cn1);
                    }
                    else {
                        linkDataArray.put(entryChild11);
                    }

                }
                json.put("linkDataArray", linkDataArray);
                ADSConnectionPool.release(rs, ps);

                // Role rows are matched onto the nodes that were already built. The role query
                // again takes the workflow id twice.
                ps = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRoles");
                ps.setInt(1, workFlowId);
                ps.setInt(2, workFlowId);
                rs = ps.executeQuery();
                while (rs.next()) {
                    for (int i = 0; i < nodeDataArray.length(); i++) {
                        JSONObject obj = nodeDataArray.getJSONObject(i);
                        // The role row's NODE_ID is compared with each node's wfn_Id, not with its
                        // "id". Every node that matches gets ROLE_IDS twice, as Roles for editing
                        // and as OrginalRoles as an untouched copy, together with RoleNames. The
                        // nested scan costs role rows times nodes, and a wfn_Id that does not
                        // parse as an integer ends the load through the NumberFormatException
                        // catch.
                        if (Integer.parseInt(String.valueOf(obj.get("wfn_Id"))) == rs.getInt("NODE_ID")) {
                            obj.put("Roles", rs.getString("ROLE_IDS"));
                            obj.put("OrginalRoles", rs.getString("ROLE_IDS"));
                            obj.put("RoleNames", rs.getString("ROLE_NAMES"));
                        }
                    }
                }

            } else {
                json.put("linkDataArray", linkDataArray);
            }

        } catch (JSONException | SQLException | NumberFormatException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getWorkflowConnections method " + ex.getMessage()));
        } finally {
            // This final release also closes the role query's result and statement, which the try
            // block leaves open.
            ADSConnectionPool.release(rs, ps, con);
        }
        return json;
    }

    /**
     * Runs the same node and connection passes as loadWorkflowDiagram, but node objects carry no
     * "status". Role data come from an assignment query keyed by wfnId, and they are attached as
     * comma-terminated lists of plain role names and of role-group names rather than role ids.
     * Failures are logged and the partly built model is returned.
     */
    public static JSONObject loadWorkflowDiagramWithAssignRoles(int workFlowId, int wfnId) {
        JSONObject json = new JSONObject();
        JSONArray nodeDataArray = new JSONArray();
        JSONArray linkDataArray = new JSONArray();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            json.put("class", "go.GraphLinksModel");

            con = ADSConnectionPool.getConnection();

            ps = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.WorkflowDAO.getWorkflowNodes");
            ps.setInt(1, workFlowId);
            ps.setInt(2, workFlowId);
            rs = ps.executeQuery();
            while (rs.next()) {
                JSONObject entryChild11 = new JSONObject();
                entryChild11.put("wfn_Id", rs.getInt("WFN_ID"));
                entryChild11.put("id", rs.getInt("NODE_ID"));
                entryChild11.put("key", rs.getString("NODE_ID_TYPE"));
                entryChild11.put("text", rs.getString("NODE_NAME"));
                entryChild11.put("category", rs.getString("NODE_TYPE"));

                JSONObject cn1 = mergeJSONObjects(entryChild11, new JSONObject(rs.getString("UI_PROPERTIES")));

                nodeDataArray.put(cn1);
            }
            json.put("nodeDataArray", nodeDataArray);
            ADSConnectionPool.release(rs, ps);
            if (nodeDataArray.length() > 0) {
                ps = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.WorkflowDAO.getWorkflowConnections");
                ps.setInt(1, workFlowId);
                ps.setInt(2, workFlowId);
                rs = ps.executeQuery();
                while (rs.next()) {
                    JSONObject entryChild11 = new JSONObject();
                    entryChild11.put("from", rs.getString("SOURCE_WFN_ID_TYPE"));
                    entryChild11.put("to", rs.getString("TARGET_WFN_ID_TYPE"));
                    entryChild11.put("fromId", rs.getString("SOURCE_WFN_ID"));
                    entryChild11.put("toId", rs.getString("TARGET_WFN_ID"));
                    if (!"".equals(rs.getString("UI_PROPERTIES")))
                    {
                        JSONObject cn1 = mergeJSONObjects(entryChild11, new JSONObject(rs.getString("UI_PROPERTIES")));
                        linkDataArray.put(cn1);
                    }
                    else {
                        linkDataArray.put(entryChild11);
                    }

                }
                json.put("linkDataArray", linkDataArray);
                ADSConnectionPool.release(rs, ps);

                // The assignment query has a single placeholder, bound to wfnId rather than to the
                // workflow id.
                ps = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.WorkflowDAO.getWorkflowAssignNodeRoles");
                ps.setInt(1, wfnId);
                rs = ps.executeQuery();
                // These builders and roleEntry gather one node's names at a time. When WFN_ID
                // changes between consecutive rows, the finished entry is flushed into jRoles and
                // fresh builders start, so rows must arrive grouped by WFN_ID. Rows for one node
                // that are split apart produce several entries, and the last matching entry wins
                // when they are applied below.
                StringBuilder erroles = new StringBuilder();
                StringBuilder ergroups = new StringBuilder();

                JSONArray jRoles = new JSONArray();
                JSONObject roleEntry = new JSONObject();
                while (rs.next()) {
                    String wfnid = rs.getString("WFN_ID");
                    // On the first row roleEntry is still empty, so nothing is flushed and the
                    // entry just starts.
                    if (roleEntry.length() > 0 && !String.valueOf(roleEntry.get("wfnId")).equals(wfnid)) {

                        jRoles.put(roleEntry);
                        roleEntry = new JSONObject();
                        erroles = new StringBuilder();
                        ergroups = new StringBuilder();
                    }
                    String roleId = rs.getString("ROLE_TYPE_ID");
                    // A ROLE_TYPE_ID that contains the ROLES_GROUPS_ID constant, tested as a
                    // substring, marks a group. For example, rows (7, role A), (7, group G), (9,
                    // role B) give {wfnId 7, RoleNames "A,", RoleGroupNames "G,"} and {wfnId 9,
                    // RoleNames "B,", RoleGroupNames ""}.
                    if (roleId.contains(AMMObjectTypes.ROLES_GROUPS_ID)) {
                        ergroups.append(rs.getString("ROLE_NAME")).append(',');
                    } else {
                        erroles.append(rs.getString("ROLE_NAME")).append(',');
                    }
                    // All three keys are rewritten on every row, so the entry always holds the
                    // builders' current text, trailing comma included.
                    roleEntry.put("wfnId", wfnid);
                    roleEntry.put("RoleNames", erroles.toString());
                    roleEntry.put("RoleGroupNames", ergroups.toString());
                }
                // The last group is flushed after the loop. With no rows at all an empty object is
                // added, and the length check below skips it.
                jRoles.put(roleEntry);
                for (int i = 0; i < nodeDataArray.length(); i++) {
                    JSONObject obj = nodeDataArray.getJSONObject(i);
                    if (jRoles.length() > 0) {
                        for (int k = 0; k < jRoles.length(); k++) {
                            JSONObject jrole = jRoles.getJSONObject(k);
                            if (jrole.length() > 0) {
                                // Both sides are compared as integers, so the string wfnId from
                                // the query matches the int wfn_Id. A node with no entry gets no
                                // RoleNames or RoleGroupNames key.
                                if (Integer.parseInt(String.valueOf(obj.get("wfn_Id"))) == Integer.parseInt(String.valueOf(jrole.get("wfnId")))) {
                                    String erRoles = String.valueOf(jrole.get("RoleNames"));
                                    String erGroups = String.valueOf(jrole.get("RoleGroupNames"));
                                    obj.put("RoleNames", erRoles);
                                    obj.put("RoleGroupNames", erGroups);
                                }
                            }
                        }
                    }
                }
            } else {
                json.put("linkDataArray", linkDataArray);
            }

        } catch (JSONException | SQLException | NumberFormatException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getWorkflowConnectionsWithAssignRoles method " + ex.getMessage()));
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return json;
    }

    /**
     * Returns a new object holding json1's keys, with json2's keys put over them, so json2 wins on
     * a clash and neither input object is modified. On JSONException the error is logged and
     * whatever had been built is returned, which may be the empty object.
     */
    private static JSONObject mergeJSONObjects(JSONObject json1, JSONObject json2) {
        JSONObject mergedJSON = new JSONObject();
        try {
            // This JSONObject constructor copies only the listed keys, and here it lists all of
            // json1's keys.
            mergedJSON = new JSONObject(json1, JSONObject.getNames(json1));
            for (String name : JSONObject.getNames(json2)) {
                mergedJSON.put(name, json2.get(name));
            }
        } catch (JSONException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in mergeJSONObjects method " + ex.getMessage()));
        }
        return mergedJSON;
    }

    /**
     * Saves an edited diagram in one transaction: nodes are matched or inserted, all of the
     * workflow's connections and node roles are deleted and inserted again, objects at deleted
     * nodes get history and lose their status rows, and objects at re-pointed nodes move to the
     * target node with history. Finally every saved node id goes to updateworkflownodesbydiagram
     * before the commit. data must hold all four arrays, or getJSONArray throws JSONException.
     * Status number -100 marks both an empty diagram and a failed deletion history insert.
     */
    public final RequestStatus updateWorkflowDiagram(int workflowId, JSONObject data, String userId) {
        RequestStatus requestStatus = new RequestStatus();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Maps each stored node's NODE_ID_TYPE string, the value the client uses as key, from and
        // to, to its WFN_ID. It is filled only when there are deletions or updates.
        HashMap<String, Integer> assignNodeId = new HashMap<>();
        // Groups current placements as source node WFN id, then object type id, then the distinct
        // object ids at that node. The update step uses it to move those objects.
        HashMap<Integer, Map<Integer, List<Integer>>> arrangeObjectType = new HashMap<>();
        // Becomes true only after commit returns, and the finally block reads it to decide whether
        // to roll back.
        boolean committed = false;
        try {
            JSONArray nodeDataArray = data.getJSONArray("nodeDataArray");
            JSONArray linkDataArray = data.getJSONArray("linkDataArray");
            JSONArray deleteJsonArray = data.getJSONArray("deleteJsonArray");
            JSONArray updateJsonArray = data.getJSONArray("updateJsonArray");

            // A diagram with neither nodes nor links returns -100 before any connection is taken,
            // so nothing is written.
            if (nodeDataArray.length() == 0 && linkDataArray.length() == 0) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusNumber(-100);
                return requestStatus;
            }

            con = ADSConnectionPool.getConnection();
            // With auto-commit off, every later statement, including the history inserts that
            // receive this connection, joins one transaction that commits or rolls back as a
            // whole.
            con.setAutoCommit(false);

            boolean isUpdate;

            // A node is looked up by workflow, category and client id. A match reuses its stored
            // WFN_ID, so existing nodes keep their ids and the rows that refer to them.
            PreparedStatement psNodeExist = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.workflowdao.getnodecount");
            ps = SqlQueryLoader.prepareStatementWithColumnNames(con, "com.ads.workflowmanager.WorkflowDAO.insertWorkflowNodes", new String[]{"WFN_ID"});
            PreparedStatement psNodeUpdate = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.workflowdao.updateworkflownodes");
            // Each diagram node ends this loop with its database id stored on the JSON object as
            // NODEID, and the link, role and active-node steps below read it from there. A node
            // left without NODEID makes those later reads throw JSONException, which rolls the
            // whole save back.
            for (int i = 0; i < nodeDataArray.length(); i++) {
                JSONObject obj = nodeDataArray.getJSONObject(i);

                psNodeExist.setInt(1, workflowId);
                psNodeExist.setString(2, String.valueOf(obj.get("category")));
                psNodeExist.setString(3, String.valueOf(obj.get("id")));

                ResultSet rsExist = null;
                rsExist = psNodeExist.executeQuery();
                if (rsExist.next()) {
                    int nodeId = rsExist.getInt("WFN_ID");

                    isUpdate = true;
                    ADSConnectionPool.release(rsExist);
                    // Only fill and loc are stored as UI_PROPERTIES, for both updated and inserted
                    // nodes. Other client fields are not written by these statements.
                    JSONObject jUIProps = new JSONObject();
                    jUIProps.put("fill", String.valueOf(obj.get("fill")));
                    jUIProps.put("loc", String.valueOf(obj.get("loc")));
                    psNodeUpdate.setString(1, jUIProps.toString());
                    psNodeUpdate.setInt(2, 1);
                    psNodeUpdate.setInt(3, nodeId);
                    int updateTest = psNodeUpdate.executeUpdate();
                    // NODEID is recorded only when the update touched a row.
                    if (updateTest > 0) {
                        obj.put("NODEID", nodeId);
                    }
                } else {
                    isUpdate = false;
                }

                if (!isUpdate) {
                    // This insert was prepared with WFN_ID as the generated-key column, so the key
                    // read below is the new node's id.
                    ps.setInt(1, workflowId);
                    ps.setString(2, String.valueOf(obj.get("category")));
                    ps.setString(3, String.valueOf(obj.get("id")));
                    JSONObject jUIProps = new JSONObject();
                    jUIProps.put("fill", String.valueOf(obj.get("fill")));
                    jUIProps.put("loc", String.valueOf(obj.get("loc")));
                    ps.setString(4, jUIProps.toString());
                    ps.setInt(5, 1);
                    int test = ps.executeUpdate();
                    if (test > 0) {
                        // The success flag is set as soon as any node is inserted.
                        requestStatus.setRequestSuccess(true);
                        rs = ps.getGeneratedKeys();
                        if (rs.next()) {
                            int id = rs.getInt(1);
                            obj.put("NODEID", id);
                        }
                    }
                }
            }
            // The three node statements are released, and the connection stays open to carry the
            // transaction.
            ADSConnectionPool.release(psNodeUpdate);
            ADSConnectionPool.release(ps);
            ADSConnectionPool.release(psNodeExist);

            // Connections are replaced wholesale rather than compared. Every connection of the
            // workflow, with the id bound to both placeholders, is deleted before the links are
            // inserted again.
            ps = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.WorkflowDAO.deleteWorkflowConnections");
            ps.setInt(1, workflowId);
            ps.setInt(2, workflowId);

            ps.executeUpdate();
            ADSConnectionPool.release(ps);

            ps = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.WorkflowDAO.insertWorkflowNodesConnections");
            // Each link's from and to keys are resolved to NODEID by scanning all nodes, and if
            // several nodes share a key the last one wins. A key that matches no node leaves the
            // id at 0, and that link is still batched. For example, nodes keyed "a" (NODEID 41)
            // and "b" (NODEID 42) turn a link from "a" to "b" into the row (41, 42,
            // {"controls":[...]}).
            for (int j = 0; j < linkDataArray.length(); j++) {
                JSONObject linkObj = linkDataArray.getJSONObject(j);

                int sNodeId = 0;
                int tNodeId = 0;
                for (int k = 0; k < nodeDataArray.length(); k++) {
                    JSONObject nodeObj = nodeDataArray.getJSONObject(k);
                    if (String.valueOf(linkObj.get("from")).equals(String.valueOf(nodeObj.get("key")))) {
                        sNodeId = Integer.parseInt(String.valueOf(nodeObj.get("NODEID")));
                    }
                    if (String.valueOf(linkObj.get("to")).equals(String.valueOf(nodeObj.get("key")))) {
                        tNodeId = Integer.parseInt(String.valueOf(nodeObj.get("NODEID")));
                    }
                }

                JSONObject jLinkUIProps = new JSONObject();
                // Only the link's controls array is saved as its UI properties. A link without
                // "controls" throws JSONException and rolls the save back.
                jLinkUIProps.put("controls", linkObj.getJSONArray("controls"));

                ps.setInt(1, sNodeId);
                ps.setInt(2, tNodeId);
                ps.setString(3, jLinkUIProps.toString());
                ps.addBatch();
            }
            // The result length equals the number of batched links, so success and the message are
            // set only when at least one link was inserted.
            int[] result = ps.executeBatch();
            if (result.length > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Workflow Diagram is saved successfully");
            }

            ADSConnectionPool.release(ps);

            // All node-role rows of the workflow are deleted and then rebuilt from each node's
            // Roles value.
            ps = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.WorkflowDAO.deleteworkflownoderoles");
            ps.setInt(1, workflowId);
            ps.executeUpdate();
            ADSConnectionPool.release(ps);

            ps = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.WorkflowDAO.insertWorkflowNodeRoles");
            for (int m = 0; m < nodeDataArray.length(); m++) {
                JSONObject obj = nodeDataArray.getJSONObject(m);
                // Roles is a comma list of underscore-joined pairs, and getValueOrDefault turns a
                // missing key into "" so such nodes are skipped. "x_1,y_2" becomes two batch rows,
                // (NODEID, "x", "1") and (NODEID, "y", "2"). Empty pieces, such as the one a
                // trailing comma leaves, are skipped, and only the first two underscore parts are
                // bound.
                if (!"".equals((String) getValueOrDefault(obj, "Roles", ""))) {
                    String[] nodeRoles = String.valueOf(obj.get("Roles")).split(",");
                    for (String role : nodeRoles) {
                        if (!"".equals(role)) {
                            String[] roleNameId = role.split("_");
                            ps.setString(1, String.valueOf(obj.get("NODEID")));
                            ps.setString(2, roleNameId[0]);
                            ps.setString(3, roleNameId[1]);
                            ps.addBatch();
                        }
                    }
                }
            }
            // As with links, the success message is set only when at least one role row was
            // batched.
            int[] result2 = ps.executeBatch();
            if (result2.length > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Workflow Diagram is saved successfully");
            }
            ADSConnectionPool.release(ps);
            
            // Holds the WFG_ID of the last node row read and is written into history records. It
            // stays 0 when there are no deletions or updates.
            int gtoken = 0;
            // The node-and-placement query runs only when some node is being deleted or
            // re-pointed. Every row feeds assignNodeId, and rows with S_WFN_ID above 0 also feed
            // arrangeObjectType. For example, rows (node 8, type 3, object 100), (8, 3, 101) and
            // (8, 3, 100) give {8: {3: [100, 101]}}.
            if (deleteJsonArray.length() > 0 || updateJsonArray.length() > 0) {
                ps = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.dao.WorkflowStageDAO.getAllWorkflowNodes");
                ps.setInt(1, workflowId);
                rs = ps.executeQuery();
                while (rs.next()) {
                    assignNodeId.put(rs.getString("NODE_ID_TYPE"), rs.getInt("WFN_ID"));
                    gtoken = rs.getInt("WFG_ID");
                    int nodeId = rs.getInt("S_WFN_ID");
                    if (nodeId > 0) {
                        Map<Integer, List<Integer>> objectType;
                        int objectId = rs.getInt("S_OBJECT_ID");
                        int objectTypeId = rs.getInt("S_OBJECT_TYPE_ID");
                        // The inner map and list are fetched or created and then put back on every
                        // row, so the first row for a node or type registers them.
                        if ((objectType = arrangeObjectType.get(nodeId)) == null) {
                            objectType = new HashMap<>();
                        }
                        List<Integer> objectIdList;
                        if ((objectIdList = objectType.get(objectTypeId)) == null) {
                            objectIdList = new ArrayList<>();
                            objectIdList.add(objectId);
                        } else if (!objectIdList.contains(objectId)) {
                            objectIdList.add(objectId);
                        }
                        objectType.put(objectTypeId, objectIdList);
                        arrangeObjectType.put(nodeId, objectType);
                    }
                }
                ADSConnectionPool.release(rs, ps);
            }

            {
                ps = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.dao.WorkflowStageDAO.getWorkflowStausObjects");
                for (int m = 0; m < updateJsonArray.length(); m++) {

                    JSONObject updateObj = updateJsonArray.getJSONObject(m);

                    ps.setInt(1, assignNodeId.get(String.valueOf(updateObj.get("from"))));
                    rs = ps.executeQuery();
                    while (rs.next()) {
                        JSONObject jHistoryArchive = new JSONObject();
                        jHistoryArchive.put("WFId", workflowId);
                        jHistoryArchive.put("wfgId", gtoken);
                        jHistoryArchive.put("fromWFNId", assignNodeId.get(String.valueOf(updateObj.get("from"))));
                        jHistoryArchive.put("toWFNId", assignNodeId.get(String.valueOf(updateObj.get("to"))));
                        jHistoryArchive.put("comments", "workflow node has been re-assigned");
                        JSONObject jsAchive = new JSONObject();
                        for (int sj = 0; sj < nodeDataArray.length(); sj++) {
                            JSONObject statusObj = nodeDataArray.getJSONObject(sj);
                            if (statusObj.getInt("NODEID") == assignNodeId.get(String.valueOf(updateObj.get("from")))) {
                                jsAchive.put("fromStatus", String.valueOf(statusObj.get("status")));
                                jsAchive.put("fromNode", String.valueOf(statusObj.get("text")));
                            } else if (statusObj.getInt("NODEID") == assignNodeId.get(String.valueOf(updateObj.get("to")))) {
                                jsAchive.put("toStatus", String.valueOf(statusObj.get("status")));
                                jsAchive.put("toNode", String.valueOf(statusObj.get("text")));
                            }
                        }
                        jHistoryArchive.put("archive", jsAchive);
                    }
                }
                ADSConnectionPool.release(ps);
            }
            //for deletion
            if (deleteJsonArray.length() > 0) {
                ps = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.dao.WorkflowStageDAO.getWorkflowStausObjects");
                for (int m = 0; m < deleteJsonArray.length(); m++) {
                    String deleteObj = String.valueOf(deleteJsonArray.get(m));
                    ps.setInt(1, assignNodeId.get(deleteObj));
                    rs = ps.executeQuery();
                    while (rs.next()) {
                        JSONObject jHistoryArchive = new JSONObject();
                        jHistoryArchive.put("WFId", workflowId);
                        jHistoryArchive.put("fromWFNId", assignNodeId.get(deleteObj));
                        jHistoryArchive.put("toWFNId", assignNodeId.get("1_T"));
                        jHistoryArchive.put("comments", "workflow node send back to " + ApplicationUtil.triggerStatusTitle);
                        JSONObject jsAchive = new JSONObject();
                        // The archive takes status and text from whichever nodeDataArray entry has
                        // the matching NODEID. Because of the else-if, a single node never fills
                        // both the from side and the to side.
                        for (int sj = 0; sj < nodeDataArray.length(); sj++) {
                            JSONObject statusObj = nodeDataArray.getJSONObject(sj);
                            if (statusObj.getInt("NODEID") == assignNodeId.get(deleteObj)) {
                                jsAchive.put("fromStatus", String.valueOf(statusObj.get("status")));
                                jsAchive.put("fromNode", String.valueOf(statusObj.get("text")));
                            } else if (statusObj.getInt("NODEID") == assignNodeId.get("1_T")) {
                                jsAchive.put("toStatus", String.valueOf(statusObj.get("status")));
                                jsAchive.put("toNode", String.valueOf(statusObj.get("text")));
                            }
                        }
                        jHistoryArchive.put("archive", jsAchive);

                        // History goes in on the same connection, so it commits or rolls back
                        // together with the diagram save.
                        RequestStatus hrs = HistoryDao.insertHistoryEventWithConnection(DatabaseUtil.historyTypeStatusChange, jHistoryArchive.toString(), rs.getInt("OBJECT_ID"), rs.getInt("OBJECT_TYPE_ID"), userId, con, true);
                        // A failed history insert returns -100 at once; the finally block then
                        // rolls back.
                        if (!hrs.isRequestSuccess()) {
                            requestStatus.setRequestSuccess(false);
                            requestStatus.setStatusNumber(-100);
                            ADSConnectionPool.release(rs, ps);
                            return requestStatus;
                        }
                    }
                    // Only the result set is released here, so the next loop pass can run
                    // executeQuery on ps again.
                    ADSConnectionPool.release(rs);
                }

                ADSConnectionPool.release(ps);

                // The status rows of all deleted nodes are removed in one batch, after all of
                // their history has been written.
                ps = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.dao.WorkflowStageDAO.deleteWorkflowStaus");
                for (int m = 0; m < deleteJsonArray.length(); m++) {
                    String deleteObj = String.valueOf(deleteJsonArray.get(m));
                    ps.setInt(1, assignNodeId.get(deleteObj));
                    ps.addBatch();
                }
                ps.executeBatch();
                ADSConnectionPool.release(ps);
            }
            // For each re-pointed entry, every object grouped under its "from" node is moved to
            // its "to" node by a batched update of (target WFN id, object id, object type id).
            // Each moved object also gets its own status-change history event, written on this
            // connection.
            if (updateJsonArray.length() > 0) {
                ps = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.dao.WorkflowStageDAO.updateWorkflowStaus");
                for (int m = 0; m < updateJsonArray.length(); m++) {
                    JSONObject updateObj = updateJsonArray.getJSONObject(m);
                    Map<Integer, List<Integer>> objectType;
                    // A "from" node with no grouped objects is skipped, and no update or history
                    // is written for that entry.
                    if ((objectType = arrangeObjectType.get(assignNodeId.get(String.valueOf(updateObj.get("from"))))) != null) {
                        int itemFlag = 0;
                        for (Map.Entry<Integer, List<Integer>> entry : objectType.entrySet()) {
                            if (entry != null) {
                                itemFlag ++;
                                int objectTypeId = entry.getKey();
                                List<Integer> objectId = entry.getValue();
                                for (Integer obj : objectId) {
                                    ps.setInt(1, assignNodeId.get(String.valueOf(updateObj.get("to"))));
                                    ps.setInt(2, obj);
                                    ps.setInt(3, objectTypeId);
                                    ps.addBatch();

                                    //history update
                                    JSONObject jHistoryArchive = new JSONObject();
                                    jHistoryArchive.put("WFId", workflowId);
                                    jHistoryArchive.put("wfgId", gtoken);
                                    jHistoryArchive.put("fromWFNId", assignNodeId.get(String.valueOf(updateObj.get("from"))));
                                    jHistoryArchive.put("toWFNId", assignNodeId.get(String.valueOf(updateObj.get("to"))));
                                    jHistoryArchive.put("comments", "workflow node has been re-assigned");
                                    JSONObject jsAchive = new JSONObject();
                                    for (int sj = 0; sj < nodeDataArray.length(); sj++) {
                                        JSONObject statusObj = nodeDataArray.getJSONObject(sj);
                                        if (statusObj.getInt("NODEID") == assignNodeId.get(String.valueOf(updateObj.get("from")))) {
                                            jsAchive.put("fromStatus", String.valueOf(statusObj.get("status")));
                                            jsAchive.put("fromNode", String.valueOf(statusObj.get("text")));
                                        } else if (statusObj.getInt("NODEID") == assignNodeId.get(String.valueOf(updateObj.get("to")))) {
                                            jsAchive.put("toStatus", String.valueOf(statusObj.get("status")));
                                            jsAchive.put("toNode", String.valueOf(statusObj.get("text")));
                                        }
                                    }
                                    jHistoryArchive.put("archive", jsAchive);
                                    HistoryDao.insertHistoryEventWithConnection(DatabaseUtil.historyTypeStatusChange, jHistoryArchive.toString(), obj, objectTypeId, userId, con, true);
                                }
                            }
                        }
                        // The batch runs once per update entry, and clearing it afterwards keeps
                        // the next entry from resending the same rows.
                        if (itemFlag > 0) {
                            ps.executeBatch();
                            ps.clearBatch();
                            ps.clearParameters();
                        }
                    }
                }

                ADSConnectionPool.release(ps);
            }

            // Collects every diagram node's NODEID in diagram order, and every node must have one
            // or getInt throws. NODEIDs 41, 42 and 57 are joined into "41,42,57" and bound as a
            // single string parameter, together with 0 and the workflow id.
            List<Integer> activeNodes = new ArrayList<>(nodeDataArray.length());
            for (int i = 0; i < nodeDataArray.length(); i++) {
                activeNodes.add(nodeDataArray.getJSONObject(i).getInt("NODEID"));
            }
            String aNodes = StringUtils.join(activeNodes.iterator(), ",");
            ps = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.WorkflowDAO.updateworkflownodesbydiagram");
            ps.setInt(1, 0);
            ps.setString(2, aNodes);
            ps.setInt(3, workflowId);
            ps.executeUpdate();
            ADSConnectionPool.release(ps);

            // The only commit. Every early return and every exception path reaches finally with
            // committed still false.
            con.commit();
            committed = true;

        } catch (JSONException | SQLException ex) {
            // The exception message becomes the status message, and the flags set by earlier steps
            // keep their values.
            requestStatus.setStatusMessage(ex.getMessage());
            try {
                if (con != null) {
                    con.rollback();
                }
            } catch (Exception e) {
                logger.error(ApplicationUtil.escapeJava("Exception Occured in updateWorkflowConnections method " + e.getMessage()));
            }
            logger.error(ApplicationUtil.escapeJava("Exception Occured in updateWorkflowConnections method " + ex.getMessage()));
        } finally {
            try {
                // A save that never reached commit, including one that returned early or threw, is
                // rolled back here.
                if (!committed) {
                    if (con != null) {
                        con.rollback();
                    }
                }

            } catch (Exception e) {
                logger.error(ApplicationUtil.escapeJava("Exception Occured in updateWorkflowConnections method " + e.getMessage()));
            }
            // The connection is released last, after the rollback decision above.
            ADSConnectionPool.release(rs, ps);
            ADSConnectionPool.release(con);
        }
        return requestStatus;
    }

    /**
     * Any value stored under the key, including JSONObject.NULL, is returned as is. Only an
     * exception from get produces the default.
     */
    private static Object getValueOrDefault(JSONObject obj, String key, Object defaultValue) {
        Object value = defaultValue;
        try {
            value = obj.get(key);

        } catch (Exception e) {
            // missing key: the default value is returned
        }
        return value;
    }

    /**
     * Turns each stage row of a module into an object shaped like a diagram node. key and text
     * both hold STAGE_NAME, and Roles carries ROLE_IDS. On error the stages read so far are
     * returned.
     */
    public static JSONArray loadStagesOnModuleId(int moduleId) {
        JSONArray jArray = new JSONArray();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();

            ps = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.WorkflowStageDAO.getWorkflowStagesOnModuleId");
            ps.setInt(1, moduleId);
            rs = ps.executeQuery();
            while (rs.next()) {
                JSONObject jWorkflow = new JSONObject();
                jWorkflow.put("id", rs.getInt("WFS_ID"));
                jWorkflow.put("key", rs.getString("STAGE_NAME"));
                jWorkflow.put("text", rs.getString("STAGE_NAME"));
                jWorkflow.put("title", rs.getString("STATUS_TITLE"));
                // Every stage object returned here has category "S", whatever its row holds.
                jWorkflow.put("category", "S");
                jWorkflow.put("moduleId", rs.getInt("MODULE_ID"));
                jWorkflow.put("order", rs.getInt("STAGE_ORDER"));
                jWorkflow.put("valid", rs.getInt("VALID"));
                jWorkflow.put("systembased", rs.getInt("SYSTEMBASED"));

                jWorkflow.put("description", rs.getString("DESCRIPTION"));
                jWorkflow.put("Roles", rs.getString("ROLE_IDS"));

                jArray.put(jWorkflow);
            }
        } catch (SQLException | JSONException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in loadStagesOnModuleId method " + ex.getMessage()));
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return jArray;
    }

    /**
     * Returns each STATUS_TITLE as a key/value pair with both sides equal. Rows are taken in query
     * order, and duplicate titles are kept.
     */
    public static JSONArray loadWorkflowStages() {
        JSONArray stages = new JSONArray();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();

            ps = SqlQueryLoader.prepareStatement(con, "com.ads.workflowmanager.WorkflowStageDAO.getWorkflowStages");
            rs = ps.executeQuery();
            while (rs.next()) {
                JSONObject jWorkflow = new JSONObject();

                jWorkflow.put("key", rs.getString("STATUS_TITLE"));
                jWorkflow.put("value", rs.getString("STATUS_TITLE"));
                stages.put(jWorkflow);
            }

        } catch (SQLException | JSONException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in loadStagesOnModuleId method " + ex.getMessage()));
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return stages;
    }

    /**
     * Inserts a stage, then its role rows. STAGE_ORDER comes from ApplicationUtil.getNextID before
     * the insert and is written back to the stage, and the generated WFS_ID becomes the stage id.
     * The result reports success only if at least one role row was batched; a stage with no
     * remaining roles reports -100 "Create failed!" after its row was inserted. Any exception is
     * logged, and the status is returned as last set.
     */
    public static RequestStatus<WorkflowStage> addWorkflowStage(WorkflowStage stage) {
        RequestStatus requestStatus = new RequestStatus();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int is = 0;
        int workflowId = 0;
        try {

            is = ApplicationUtil.getNextID("ADS_WORKFLOW_STAGE", "STAGE_ORDER", null);
            stage.setOrder(is);
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatementWithColumnNames(conn, "com.ads.workflowmanager.WorkflowStageDAO.addWorkflowStage", new String[]{"WFS_ID"});
            
            // Name and title are trimmed only when they are non-null, and a null is bound as null.
            ps.setString(1, stage.getName() == null ? stage.getName() : stage.getName().trim());
            ps.setString(2, stage.getDescription());
            ps.setString(3, stage.getTitle() == null ? stage.getTitle() : stage.getTitle().trim());
            ps.setInt(4, stage.getModuleId());
            ps.setInt(5, stage.getOrder());
            ps.setBytes(6, stage.getThumbnail());
            ps.setInt(7, stage.getValid());
            ps.setInt(8, stage.getSystembased());

            int id = ps.executeUpdate();
            if (id > 0) {
                rs = ps.getGeneratedKeys();
                if (rs.next()) {
                    workflowId = rs.getInt(1);
                    stage.setId(workflowId);
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setStatusMessage("Stage is created successfully");
                    ADSConnectionPool.release(rs, ps);
                    ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.WorkflowStageDAO.addWorkflowStageRole");
                    List<String> stageRoles = stage.getStageRoles();
                    // "all" and "allGroups" act as selection markers and are taken out of the list
                    // before insert. List.remove drops only the first occurrence of each.
                    if (!stageRoles.isEmpty() && stageRoles.contains("all")) {
                        stageRoles.remove("all");
                    }
                    if (!stageRoles.isEmpty() && stageRoles.contains("allGroups")) {
                        stageRoles.remove("allGroups");
                    }
                    for (String role : stageRoles) {
                        // Each role is split on "_" and its first two parts are bound, as in the
                        // diagram role insert. For example, "x_1" binds "x" and "1".
                        String[] roleNameId = role.split("_");
                        ps.setInt(1, workflowId);
                        ps.setString(2, roleNameId[0]);
                        ps.setString(3, roleNameId[1]);
                        ps.addBatch();
                    }
                    int[] result = ps.executeBatch();
                    if (result.length > 0) {
                        requestStatus.setRequestSuccess(true);
                        requestStatus.setStatusMessage("Stage Created Successfully");

                        ADSConnectionPool.release(rs, ps);

                    } else {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusNumber(-100);
                        requestStatus.setStatusMessage("Create failed!");
                    }
                }
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusNumber(-100);
                requestStatus.setStatusMessage("Create failed!");

            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in addWorkflowStage method " + e.getMessage()));
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return requestStatus;
    }

    /**
     * Checks for a clash on stage name first, and on title only when no name matched, both within
     * the given module. requestSuccess true means a clash was found. id then holds the row's VALID
     * value as text, userObject holds its WFS_ID, and the description tells which case applied.
     * When neither exists, the status is returned untouched.
     */
    public static RequestStatus checkStageNameOrTitleExists(String stageName, String stageTitle, int moduleId) {
        Connection conn = null;
        PreparedStatement ps = null;
        boolean isTrue = false;
        RequestStatus status = new RequestStatus();
        ResultSet rs = null;
        try {

            conn = ADSConnectionPool.getConnection();

            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.WorkflowStageDAO.isStageNameExists");
            ps.setString(1, stageName);
            ps.setInt(2, moduleId);
            rs = ps.executeQuery();
            if (rs.next()) {
                isTrue = true;
                // The labeled block lets a VALID of 0 skip the plain duplicate message. VALID 0
                // gives id "0" and the restore prompt, while VALID 1 gives id "1" and "Stage Name
                // already exists".
                size_Zero:
                {
                    if (rs.getInt("VALID") == 0) {
                        status.setId(rs.getInt("VALID") + "");
                        status.setStatusDescription("The Stage you are trying to create/edit already exists in the system with an invalid status. Do you want to restore this stage?");
                        status.setUserObject(rs.getInt("WFS_ID"));
                        break size_Zero;
                    }
                                                
                    status.setId(rs.getInt("VALID") + "");
                    status.setStatusDescription("Stage Name already exists");
                    status.setUserObject(rs.getInt("WFS_ID"));
                }
                
                status.setRequestSuccess(true);
            }
            // The connection is released here, and the title check runs on a newly acquired one.
            // The finally block releases that second set.
            ADSConnectionPool.release(rs, ps, conn);

            if (!isTrue) {

                conn = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.WorkflowStageDAO.isStageTitleExists");
                ps.setString(1, stageTitle);
                ps.setInt(2, moduleId);
                rs = ps.executeQuery();
                // A title clash has a single message, whatever VALID is, and VALID is read as a
                // string here.
                if (rs.next()) {
                    status.setRequestSuccess(true);
                    status.setId("" + rs.getString("VALID"));
                    status.setStatusDescription("Stage Title already exists");
                    status.setUserObject(rs.getInt("WFS_ID"));

                }
            }

        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in isStageNameExists" + e.getMessage()));
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return status;
    }

    /**
     * Loads one stage into an edit object. name and title are copied into oldName and oldTitle, so
     * the edited values can be compared with the stored ones. roles is always the empty string
     * here, and getStageRolesOnStageId returns the stage's role keys separately. An unknown id
     * returns an empty object.
     */
    public static JSONObject getStageDetails(int stageId) {
        JSONObject jWorkflow = new JSONObject();

        Connection conn = null;
        PreparedStatement ps = null;

        ResultSet resultSet = null;
        try {

            conn = ADSConnectionPool.getConnection();

            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.WorkflowStageDAO.getStageDetails");
            ps.setInt(1, stageId);

            resultSet = ps.executeQuery();
            if (resultSet.next()) {
                jWorkflow.put("id", resultSet.getInt("WFS_ID"));
                jWorkflow.put("name", resultSet.getString("STAGE_NAME"));
                jWorkflow.put("oldName", resultSet.getString("STAGE_NAME"));
                jWorkflow.put("title", resultSet.getString("STATUS_TITLE"));
                jWorkflow.put("oldTitle", resultSet.getString("STATUS_TITLE"));
                jWorkflow.put("description", resultSet.getString("DESCRIPTION"));
                jWorkflow.put("moduleId", resultSet.getInt("MODULE_ID"));
                jWorkflow.put("roles", "");
                jWorkflow.put("order", resultSet.getInt("STAGE_ORDER"));
            }

        } catch (SQLException | JSONException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getStageDetails" + ex.getMessage()));
        } finally {
            ADSConnectionPool.release(resultSet, ps, conn);

        }
        return jWorkflow;
    }

    /**
     * Builds a set of the stage's roles as "OBJECT_ID_OBJECT_TYPE_ID" keys mapped to true, the
     * same underscore-joined shape that the role inserts split. For example, OBJECT_ID "5" with
     * type "12" gives the key "5_12".
     */
    public static HashMap<String, Boolean> getStageRolesOnStageId(int stageId) {
        HashMap<String, Boolean> roles = new HashMap<>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        try {
            conn = ADSConnectionPool.getConnection();

            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.WorkflowStageDAO.getStageRolesOnStageId");
            ps.setInt(1, stageId);
            resultSet = ps.executeQuery();
            while (resultSet.next()) {
                roles.put(resultSet.getString("OBJECT_ID") + "_" + resultSet.getString("OBJECT_TYPE_ID"), Boolean.TRUE);
            }

        } catch (Exception ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getStageRolesOnStageId" + ex.getMessage()));
        } finally {
            ADSConnectionPool.release(resultSet, ps, conn);
        }
        return roles;
    }

    /**
     * Updates a stage, then replaces all of its role rows, deleting them and inserting the
     * filtered list. Success is reported only when the stage row changed and at least one role row
     * was batched. An empty role list therefore yields -100 after the stage row was updated and
     * its old roles were deleted.
     */
    public static RequestStatus<WorkflowStage> updateWorkflowStage(WorkflowStage wf) {
        RequestStatus requestStatus = new RequestStatus();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        try {
            conn = ADSConnectionPool.getConnection();

            // A running index shifts the last parameter according to the query chosen below. With
            // a thumbnail the stage id is parameter 7, and without one it is parameter 6.
            int colIndex = 1;

            // Only a non-empty thumbnail selects the statement that writes the image, so an empty
            // or missing image leaves the stored one alone.
            if (wf.getThumbnail() != null && wf.getThumbnail().length > 0) {
                ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.WorkflowStageDAO.updateWorkflowStageWithImage");
            } else {
                ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.WorkflowStageDAO.updateWorkflowStageWithOutImage");
            }
            ps.setString(colIndex++, wf.getName());
            ps.setString(colIndex++, wf.getDescription());
            ps.setString(colIndex++, wf.getTitle());
            ps.setInt(colIndex++, wf.getModuleId());
            ps.setInt(colIndex++, wf.getOrder());
            if (wf.getThumbnail() != null && wf.getThumbnail().length > 0) {
                ps.setBytes(colIndex++, wf.getThumbnail());
            }
            ps.setInt(colIndex++, wf.getId());

            int is = ps.executeUpdate();
            if (is > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Stage is updated successfully");

                ADSConnectionPool.release(resultSet, ps);
                ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.WorkflowStageDAO.deleteStageRoles");
                ps.setInt(1, wf.getId());
                ps.executeUpdate();
                ADSConnectionPool.release(ps);

                ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.WorkflowStageDAO.addWorkflowStageRole");
                List<String> stageRoles = wf.getStageRoles();
                // "all" and "allGroups" are filtered as in addWorkflowStage, and only the first
                // occurrence of each is removed.
                if (!stageRoles.isEmpty() && stageRoles.contains("all")) {
                    stageRoles.remove("all");
                }
                if (!stageRoles.isEmpty() && stageRoles.contains("allGroups")) {
                    stageRoles.remove("allGroups");
                }
                for (String role : stageRoles) {
                    String[] roleNameId = role.split("_");
                    ps.setInt(1, wf.getId());
                    ps.setString(2, roleNameId[0]);
                    ps.setString(3, roleNameId[1]);
                    ps.addBatch();
                }
                int[] result = ps.executeBatch();
                if (result.length > 0) {
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setStatusMessage("Stage is updated successfully");

                    ADSConnectionPool.release(resultSet, ps);

                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusNumber(-100);
                    requestStatus.setStatusMessage("Create failed!");
                }

            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusNumber(-100);
                requestStatus.setStatusMessage("Create failed!");

            }

        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in updateWorkflowStage method " + e.getMessage()));
        } finally {
            ADSConnectionPool.release(resultSet, ps, conn);
        }
        return requestStatus;
    }

    /**
     * method to get the list of Workflow Triggers
     *
     * @param moduleId module id
     * @return list of triggers
     */
    public static List<WorkflowTriggerActionForm> getWorkflowTriggers(String moduleId) {
        List<WorkflowTriggerActionForm> wtForms = new ArrayList<WorkflowTriggerActionForm>();
        WorkflowTriggerActionForm wtForm;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.WorkflowStageDAO.getWorkflowTriggers");
            // moduleId arrives as text and is converted by ApplicationUtil.parseInt before it is
            // bound.
            ps.setInt(1, ApplicationUtil.parseInt(moduleId));
            resultSet = ps.executeQuery();
            while (resultSet.next()) {
                // Trigger forms carry id, name, description, title and status title, and never a
                // file name or method.
                wtForm = new WorkflowTriggerActionForm();
                wtForm.setId(resultSet.getInt("WFTA_ID"));
                wtForm.setName(resultSet.getString("NAME"));
                wtForm.setDescription(resultSet.getString("DESCRIPTION"));
                wtForm.setTitle(resultSet.getString("TITLE"));
                wtForm.setStatusTitle(resultSet.getString("STATUS_TITLE"));
                wtForms.add(wtForm);
            }
        } catch (SQLException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getWorkflowTriggers method " + ex.getMessage()));
        } finally {
            ADSConnectionPool.release(resultSet, ps, conn);
        }
        return wtForms;
    }

    /**
     * method to get the list of Workflow Actions
     *
     * @param stageId stage id
     * @return list of actions
     */
    public static List<WorkflowTriggerActionForm> getWorkflowActions(int stageId) {
        List<WorkflowTriggerActionForm> wtForms = new ArrayList<>();
        WorkflowTriggerActionForm wtForm;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.WorkflowStageDAO.getWorkflowActions");
            ps.setInt(1, stageId);
            resultSet = ps.executeQuery();
            // Unlike trigger forms, each action form also carries FILENAME and METHOD.
            while (resultSet.next()) {
                wtForm = new WorkflowTriggerActionForm();
                wtForm.setId(resultSet.getInt("WFTA_ID"));
                wtForm.setName(resultSet.getString("NAME"));
                wtForm.setDescription(resultSet.getString("DESCRIPTION"));
                wtForm.setStatusTitle(resultSet.getString("STATUS_TITLE"));
                wtForm.setFileName(resultSet.getString("FILENAME"));
                wtForm.setMethod(resultSet.getString("METHOD"));
                wtForm.setTitle(resultSet.getString("TITLE"));
                wtForms.add(wtForm);
            }
        } catch (SQLException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getWorkflowActions method " + ex.getMessage()));
        } finally {
            ADSConnectionPool.release(resultSet, ps, conn);
        }
        return wtForms;
    }

    /**
     * Builds an "options" list of nodes for one workflow, each with the WFN_ID as value, the node
     * name as text, and the node type. On error, "options" may be missing.
     */
    public static JSONObject loadNodesComboByWorkflowId(int workflowId, boolean showAllStages) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        JSONObject response = new JSONObject();
        JSONArray acArray = new JSONArray();
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.getstagesbyworkflowid");
            ps.setInt(1, workflowId);
            // showAllStages binds a single space as the second parameter, and otherwise "A" is
            // bound; the query decides what each value selects.
            if(showAllStages) {
                ps.setString(2, " ");
            } else {
                ps.setString(2, "A");
            }
            
            resultSet = ps.executeQuery();
            while (resultSet.next()) {
                JSONObject acObject = new JSONObject();
                acObject.put("value", resultSet.getInt("WFN_ID"));
                acObject.put("text", resultSet.getString("NODE_NAME"));
                acObject.put("nodeType", resultSet.getString("NODE_TYPE"));
                acArray.put(acObject);
            }
            response.put("options", acArray);
        } catch (SQLException | NumberFormatException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in loadNodesComboByWorkflowId method " + ex.getMessage()));
        } finally {
            ADSConnectionPool.release(resultSet, ps, conn);
        }
        return response;
    }

    /**
     * Groups role assignments by node, keyed by the NODE_ID string, with each key holding an array
     * of {roleName, roleId, stageId, checked true, isEmailEnabled}. A positive objectId selects
     * the per-object assignment query and checks e-mail settings, and otherwise the workflow-level
     * query runs with isEmailEnabled false. For example, rows (4, r1), (4, r2), (6, r1) give {"4":
     * [two roles], "6": [one role]}.
     */
    public static JSONObject getAssignedRolesByWorkflowId(int workflowId, int objectId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        JSONObject response = new JSONObject();
        NodeEmailSettings settings = new NodeEmailSettings();
        try {
            conn = ADSConnectionPool.getConnection();

            if (objectId > 0) {
                ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.getassignedrolesofnodefromassignments");
                ps.setInt(1, workflowId);
                ps.setInt(2, objectId);
                ps.setInt(3, workflowId);
                ps.setInt(4, workflowId);
            } else {
                ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.getassignedrolesofnodeofworkflow");
                ps.setInt(1, workflowId);
                ps.setInt(2, workflowId);
            }

            resultSet = ps.executeQuery();
            while (resultSet.next()) {
                JSONArray array;

                // The existing array is fetched from the response and appended to in place, so
                // each node's roles accumulate under a single key.
                if (response.length() > 0 && response.has(resultSet.getString("NODE_ID"))) {
                    array = (JSONArray) response.get(resultSet.getString("NODE_ID"));
                } else {
                    array = new JSONArray();
                    response.put(resultSet.getString("NODE_ID"), array);
                }
                JSONObject flObj = new JSONObject();
                flObj.put("roleName", resultSet.getString("ROLE_NAME"));
                flObj.put("roleId", resultSet.getString("ROLE_ID"));
                flObj.put("stageId", resultSet.getString("NODE_ID"));
                flObj.put("checked", true);
                boolean isObjectVal = false;
                if (objectId > 0) {
                    // One NodeEmailSettings lookup is made per row, and only when objectId is
                    // positive.
                    isObjectVal = settings.isEmailEnabled(resultSet.getInt("NODE_ID"), objectId);
                }
                flObj.put("isEmailEnabled", isObjectVal);
                array.put(flObj);
            }
        } catch (SQLException | NumberFormatException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getAssignedRolesByWorkflowId method " + ex.getMessage()));
        } finally {
            ADSConnectionPool.release(resultSet, ps, conn);
        }
        return response;
    }

    /**
     * Splits a stage node's neighbors into SOURCES and TARGETS by the row's CONN_END value, and
     * rows with any other value are dropped. SOURCE rows are kept only when the app preference
     * SETTING_SHOW_PREVIOUS_STAGES parses as true, with true as the default. The preference is
     * read again for each SOURCE row.
     */
    public static JSONObject getSourcesTargets(int sourceStageId) {
        JSONObject response = new JSONObject();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        try {            
            JSONArray sourcesArray = new JSONArray();
            JSONArray targetsArray = new JSONArray();
            // Both arrays go into the response before they are filled and are then filled in
            // place, so both keys exist even when the query fails.
            response.put("SOURCES", sourcesArray);
            response.put("TARGETS", targetsArray);

            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.getsourcesdestinations");
            ps.setInt(1, sourceStageId);
            ps.setInt(2, sourceStageId);

            resultSet = ps.executeQuery();

            while (resultSet.next()) {
                JSONObject node = new JSONObject();
                String connEnd = resultSet.getString("CONN_END");
                node.put("WFN_ID", resultSet.getString("WFN_ID"));
                node.put("NODE_TYPE", resultSet.getString("NODE_TYPE"));
                node.put("NODE_ID", resultSet.getString("NODE_ID"));
                // A null or empty NODE_STATUS leaves the key out. "Published", in any letter case,
                // on a node of type "A" is reported as "Publish", and every other status is copied
                // unchanged.
                if (resultSet.getString("NODE_STATUS") != null && !resultSet.getString("NODE_STATUS").isEmpty()) {
                    if ("Published".equalsIgnoreCase(resultSet.getString("NODE_STATUS")) && "A".equalsIgnoreCase(resultSet.getString("NODE_TYPE"))) {
                        node.put("NODE_STATUS", "Publish");
                    } else {
                        node.put("NODE_STATUS", resultSet.getString("NODE_STATUS"));
                    }
                }
                node.put("NODE_NAME", resultSet.getString("NODE_NAME"));
                switch (connEnd) {
                    case "SOURCE":
                    {
                        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
                        String moduleIds = databaseUtilDAO.getAppPreferences("SETTING_SHOW_PREVIOUS_STAGES");
                        boolean showPreviousStages = ApplicationUtil.parseBoolean(moduleIds, true);
                        if(showPreviousStages){
                            sourcesArray.put(node);
                        }
                        break;
                    }
                    case "TARGET":
                    {
                        targetsArray.put(node);
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
            }
        } catch (JSONException | SQLException e) {
            logger.error("Exception Occured in method getSourcesTargets : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, ps, conn);
        }
        return response;
    }

    /**
     * Lists stages across modules as objects with workflow name, WFN_ID, WF_ID, status title, node
     * name and node type. The SOURCE direction picks a query by caller, and an unknown caller
     * leaves no statement, so an empty array is returned. Any other direction runs the target
     * query. The method returns the array itself, not the "options" wrapper.
     */
    public static JSONArray getStagesByWorkflowId(List moduleIds, String stageDirection, String caller, String statusTitleExclusionValue, boolean stageStatus) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        JSONObject response = new JSONObject();
        JSONArray jArray = new JSONArray();
        try {
            conn = ADSConnectionPool.getConnection();
            // The list's toString is stripped of brackets and double quotes, so [3, 7] becomes "3,
            // 7", keeping the space after the comma, and it is bound as one string.
            String moduleIdsString = moduleIds.toString().replace("[", "").replace("]", "").replace("\"", "");
            if ("SOURCE".equalsIgnoreCase(stageDirection)) {
                switch (caller) {
                    case "METADATA_MANAGER":
                        {
                            // stageStatus false selects the statement whose name ends in
                            // "Passive". Both variants take the three SM object type ids in
                            // positions 4 to 6.
                            if(stageStatus){
                                ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.getstagesinfobyworkflowidsrcsm");
                            } else {
                                ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.getstagesinfobyworkflowidsrcsmPassive");
                            }
                            ps.setString(4, AMMObjectTypes.SM_ENVIRONMENT_ID);
                            ps.setString(5, AMMObjectTypes.SM_TABLE_ID);
                            ps.setString(6, AMMObjectTypes.SM_COLUMN_ID);
                            break;
                        }
                    case "BUSINESS_GLOSSARY_MANAGER":
                        {
                            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.getstagesinfobyworkflowidsrcbgm");
                            ps.setString(4, AMMObjectTypes.BGM_TERM_ID);
                            break;
                        }
                    case "MAPPING_MANAGER":
                        {
                            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.getstagesinfobyworkflowidsrcmm");
                            ps.setString(4, AMMObjectTypes.MM_MAPPING_ID);
                            break;
                        }
                    default:
                    {
                        break;
                    }
                }

                if(ps != null){
                // Parameters 1 to 3 are common to every SOURCE query and are bound after the
                // caller-specific ones. JDBC binds by position, so the order of these calls does
                // not matter.
                ps.setString(1, "T,S");
                ps.setString(2,moduleIdsString);
                ps.setString(3, statusTitleExclusionValue);
                }
            } else {
                ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.getstagesinfobyworkflowidtgt");
                ps.setString(1,moduleIdsString);
                ps.setString(2, "T,S");
            }
            if(ps != null){
                resultSet = ps.executeQuery();
                while (resultSet.next()) {
                    JSONObject acObject = new JSONObject();
                    acObject.put("WORKFLOW_NAME", resultSet.getString("WORKFLOW_NAME"));
                    acObject.put("WFN_ID", resultSet.getInt("WFN_ID"));
                    acObject.put("WF_ID", resultSet.getInt("WF_ID"));

                    acObject.put("STATUS_TITLE", resultSet.getString("STATUS_TITLE"));
                    acObject.put("NODE_NAME", resultSet.getString("NODE_NAME"));
                    acObject.put("NODE_TYPE", resultSet.getString("NODE_TYPE"));
                    jArray.put(acObject);
                }
            }
            response.put("options", jArray);
        } catch (SQLException | NumberFormatException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getStagesByWorkflowId method " + ex.getMessage()));
        } finally {
            ADSConnectionPool.release(resultSet, ps, conn);
        }
        return jArray;
    }

    /**
     * Success means no workflow uses the stage. Otherwise the message lists the WORKFLOW_NAMES the
     * query returns. When the query returns no row, requestStatus is left untouched.
     */
    public static RequestStatus<WorkflowStage> canDeleteWorkflowStage(int stageId) {
        RequestStatus<WorkflowStage> requestStatus = new RequestStatus();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.workflowstagedao.getworkflowcountandnamesbystage");

            ps.setInt(1, stageId);
            ps.setInt(2, stageId);
            resultSet = ps.executeQuery();
            if (resultSet.next()) {
                int workflowCount = resultSet.getInt("WORKFLOW_COUNT");
                String workflowNames = resultSet.getString("WORKFLOW_NAMES");
                if (workflowCount == 0) {
                    requestStatus.setRequestSuccess(true);
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Stage cannot be deleted as it has been assigned to Workflows: " + workflowNames);
                }
            }

        } catch (SQLException | NumberFormatException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in canDeleteWorkflowStage method " + ex.getMessage()));
        } finally {
            ADSConnectionPool.release(resultSet, ps, conn);
        }
        return requestStatus;
    }
    
    

    /**
     * Binds 0 as the first parameter of the same named statement that restoreWorkflowStage runs
     * with 1. This method does not itself run canDeleteWorkflowStage.
     */
    public static RequestStatus<WorkflowStage> deleteWorkflowStage(int stageId) {
        RequestStatus<WorkflowStage> requestStatus = new RequestStatus();
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.workflowstagedao.updatworkflowstage");
            ps.setInt(1, 0);
            ps.setInt(2, stageId);
            int update = ps.executeUpdate();
            if (update > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Stage is deleted Successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Error while deleting Stage");
            }

        } catch (SQLException | NumberFormatException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in updateWorkflowStage method " + ex.getMessage()));
        } finally {
            ADSConnectionPool.release(null, ps, conn);
        }
        return requestStatus;
    }
    
    

    /**
     * Binds 1 as the first parameter of the statement that deleteWorkflowStage runs with 0, and
     * reports success when a row changed.
     */
    public static RequestStatus<WorkflowStage> restoreWorkflowStage(int stageId) {
        RequestStatus<WorkflowStage> requestStatus = new RequestStatus();
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.workflowstagedao.updatworkflowstage");
            ps.setInt(1, 1);
            ps.setInt(2, stageId);
            int update = ps.executeUpdate();
            if (update > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Stage Restored Successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Error while Restoring Stage");
            }

        } catch (SQLException | NumberFormatException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in updateWorkflowStage method " + ex.getMessage()));
        } finally {
            ADSConnectionPool.release(null, ps, conn);
        }
        return requestStatus;
    }

    /**
     * Picks a user query by object kind, binds its parameters, and gathers comma-joined USER_ID
     * values per WFN_ID. It then writes each node's list into that node of nodeDataArray as
     * "Users" and returns the same array instance, modified in place. For BGM catalogs and custom
     * objects the parent object id is looked up, and moduleId is used when none is found.
     */
    public final JSONArray getWorkflowNodeUsersOnRoleBase(int id, int moduleId, int moduleTypeId, int subjectId, int moduleIdLocal, String customObjectName, JSONArray nodeDataArray) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        Map<String, String> nodeUsers = new HashMap<>();
        try {
            conn = ADSConnectionPool.getConnection();
            // customObjectName is looked up in the BGM_CUSTOM_NODES master NAME map, and a
            // non-null result sends the request down the custom-object path.
            String actualCusObjectName = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_CUSTOM_NODES, "NAME").get(customObjectName);
            String query;
            // The enabled role ids are later joined with commas and bound as one string parameter.
            List<String> roleIdList = RoleService.getEnabledRoleIds();
            int parentObjectId = -1;
            // The first test that matches decides the query. The MM project type comes first, with
            // a subject variant when subjectId equals the MM subject type, and anything unmatched
            // uses the sm query.
            if(ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID) == moduleTypeId) {
                if(ApplicationUtil.parseInt(AMMObjectTypes.MM_SUBJECT_ID)== subjectId ){
                    query = "com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersformmSubject";
                } else {
                    query = "com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersformm";
                }
            } else if(ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID) == moduleTypeId) {
                query = "com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersforbgm";
                parentObjectId = getParentObjectId(moduleId, moduleTypeId);
                // getParentObjectId returns -1 when there is no parent, and moduleId then stands
                // in as the parent.
                parentObjectId = parentObjectId < 0 ? moduleId : parentObjectId;
            } else if (ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID) == moduleTypeId) {
                query = "com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersforbgm";
                parentObjectId = getParentObjectId(moduleId, moduleTypeId);
                parentObjectId = parentObjectId < 0 ? moduleId : parentObjectId;
            } else if (ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID) == moduleTypeId) {
                query = "com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersforbgm";
                parentObjectId = getParentObjectId(moduleId, moduleTypeId);
                parentObjectId = parentObjectId < 0 ? moduleId : parentObjectId;
            } else if (actualCusObjectName != null) {
                query = "com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersforbgm";
                parentObjectId = getParentObjectId(moduleId, moduleTypeId);
                parentObjectId = parentObjectId < 0 ? moduleId : parentObjectId;
            } else if (ApplicationUtil.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == moduleTypeId) {
                query = "com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersforbgm";
            } else {
                query = "com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersforsm";
            }
            
            ps = SqlQueryLoader.prepareStatement(conn, query);

            // The six-value layout is bound when moduleTypeId is the MM project type or when
            // subjectId is the MM subject type.
            if(ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID) == moduleTypeId || ApplicationUtil.parseInt(AMMObjectTypes.MM_SUBJECT_ID) == subjectId) {
                ps.setString(1, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                ps.setInt(2, moduleIdLocal);
                ps.setInt(3, id);
                ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                ps.setString(5, String.join(",", roleIdList));
                ps.setInt(6, moduleIdLocal);
            } else if(ApplicationUtil.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == moduleTypeId) {
                ps.setInt(1, moduleIdLocal);
                ps.setInt(2, moduleId);
                ps.setInt(3, moduleTypeId);
                ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                ps.setString(5, AMMObjectTypes.ROLES_GROUPS_ID);
                ps.setInt(6, moduleId);
                ps.setInt(7, moduleTypeId);
                ps.setString(8, AMMObjectTypes.ADS_USER_ID);
                ps.setString(9, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                ps.setString(10, String.join(",", roleIdList));
            } else {
                if(ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID) == moduleTypeId
                    || (ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID) == moduleTypeId)
                    || (ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID) == moduleTypeId) 
                    || (ApplicationUtil.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == moduleTypeId)
                    || actualCusObjectName != null) {

                    ps.setInt(1, moduleIdLocal);
                    ps.setInt(2, moduleId);
                    ps.setInt(3, moduleTypeId);
                    ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    ps.setString(5, AMMObjectTypes.ROLES_GROUPS_ID);
                    ps.setInt(6, parentObjectId);
                    ps.setInt(7, moduleTypeId);
                    ps.setString(8, AMMObjectTypes.ADS_USER_ID);
                    ps.setString(9, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    ps.setString(10, String.join(",", roleIdList));

                } else {
                    // The sm layout binds moduleIdLocal in three positions and the enabled role
                    // list twice, once after the security role type and once after the
                    // roles-groups type.
                    ps.setString(1, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    ps.setInt(2, moduleIdLocal);
                    ps.setInt(3, moduleId);
                    ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    ps.setString(5, String.join(",", roleIdList));
                    ps.setInt(6, moduleIdLocal);
                    ps.setString(7, AMMObjectTypes.ROLES_GROUPS_ID);
                    ps.setString(8, String.join(",", roleIdList));
                    ps.setInt(9, moduleIdLocal);
                }
            }

            resultSet = ps.executeQuery();
            while (resultSet.next()) {
                String nodeId = resultSet.getString("WFN_ID");
                String userId = resultSet.getString("USER_ID");
                // User ids are appended in row order. Rows (4, u1), (4, u2), (6, u1) give {"4":
                // "u1,u2", "6": "u1"}, and a repeated row repeats the id.
                String userIds = nodeUsers.get(nodeId);
                if (StringUtils.isNotEmpty(userIds)) {
                    nodeUsers.put(nodeId, userIds.concat(",").concat(userId));
                } else {
                    nodeUsers.put(nodeId, userId);
                }
            }

            for (int i = 0; i < nodeDataArray.length(); i++) {
                JSONObject obj = nodeDataArray.getJSONObject(i);
                // A node with no users gets null, and org.json's put with a null value removes the
                // key, so "Users" is absent rather than null. A node without wfn_Id throws
                // JSONException, which is caught, and later nodes are then left unchanged.
                obj.put("Users", nodeUsers.get(String.valueOf(obj.get("wfn_Id"))));
            }

        } catch (SQLException | JSONException | NumberFormatException ex) {
            logger.error("Exception Occured in getWorkflowNodeUsersOnRoleBase method ", ex);
        } finally {
            ADSConnectionPool.release(resultSet, ps, conn);
        }
        return nodeDataArray;
    }

    /**
     * Uses the caller's connection only when isConnection is true and c is non-null. Otherwise it
     * takes its own connection and resets the flag to false, so the finally block releases only a
     * connection this method opened. The result maps OBJECT_TYPE_ID to trigger NAME to form, and a
     * later row with the same type and name replaces an earlier one.
     */
    public static HashMap<Integer, HashMap<String, WorkflowTriggerActionForm>> loadWorkflowTriggers(Connection c, boolean isConnection) {
        HashMap<Integer, HashMap<String, WorkflowTriggerActionForm>> triggers = new HashMap<>();
        WorkflowTriggerActionForm wtForm;
        Connection conn = c;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        try {
            if (!isConnection || conn == null) {
                conn = ADSConnectionPool.getConnection();
                isConnection = false;
            }
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.WorkflowStageDAO.loadWorkflowTriggers");
            resultSet = ps.executeQuery();
            while (resultSet.next()) {
                int moduleId = resultSet.getInt("OBJECT_TYPE_ID");
                // The per-type map is fetched or created, and storing it back after each row keeps
                // a newly created map in triggers.
                HashMap<String, WorkflowTriggerActionForm> wftObject = triggers.get(moduleId) != null ? triggers.get(moduleId) : new HashMap<>();
                wtForm = new WorkflowTriggerActionForm();
                wtForm.setId(resultSet.getInt("WFTA_ID"));
                wtForm.setName(resultSet.getString("NAME"));
                wtForm.setDescription(resultSet.getString("DESCRIPTION"));
                wtForm.setTitle(resultSet.getString("TITLE"));
                wtForm.setStatusTitle(resultSet.getString("STATUS_TITLE"));
                wftObject.put(resultSet.getString("NAME"), wtForm);

                triggers.put(moduleId, wftObject);
            }
        } catch (Exception ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in loadWorkflowTriggers method " + ex.getMessage()));
        } finally {
            ADSConnectionPool.release(resultSet, ps);
            if (!isConnection) {
                ADSConnectionPool.release(conn);
            }
        }
        return triggers;
    }

    /**
     * Binds statusTitle, then title, to the update statement. Success means at least one row
     * changed; otherwise -100 and "Create failed!" are set.
     */
    public static RequestStatus updateWorkflowStatusTitle(String statusTitle, String title) {
        RequestStatus requestStatus = new RequestStatus();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.workflowstagedao.updateworkflowstatustitle");
            ps.setString(1, statusTitle);
            ps.setString(2, title);

            int is = ps.executeUpdate();
            if (is > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Title/Status Title is updated successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusNumber(-100);
                requestStatus.setStatusMessage("Create failed!");
            }

        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in updateWorkflowStatusTitle method " + e.getMessage()));
        } finally {
            ADSConnectionPool.release(resultSet, ps, conn);
        }
        return requestStatus;
    }

    /**
     * Only the first row is read. An empty result gives an empty object, and callers must handle
     * missing STATUS_TITLE and TITLE keys.
     */
    public static JSONObject getTriggerStatusTitle() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        JSONObject statusTitleObject = new JSONObject();
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.workflowstagedao.gettriggerstatustitle");
            resultSet = ps.executeQuery();
            if (resultSet.next()) {
                statusTitleObject.put("STATUS_TITLE", resultSet.getString("STATUS_TITLE"));
                statusTitleObject.put("TITLE", resultSet.getString("TITLE"));
            }
        } catch (JSONException | SQLException e) {
            logger.error("Exception Occured in method getTriggerStatusTitle : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, ps, conn);
        }
        return statusTitleObject;
    }
    
    /**
     * Both arrays are filled from the same rows, so index i of titlesArray and index i of
     * statusTitlesArray come from one row. Values are upper-cased, which lets callers compare them
     * case-insensitively.
     */
    public static JSONObject getTriggerActionStatusTitles() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        JSONObject statusTitleObject = new JSONObject();
        JSONArray titleArray = new JSONArray();
        JSONArray statusTitleArray = new JSONArray();
        
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.workflowstagedao.gettriggeractionstatustitle");
            resultSet = ps.executeQuery();
            while (resultSet.next()) {
                titleArray.put(resultSet.getString("TITLE").toUpperCase());
                statusTitleArray.put(resultSet.getString("STATUS_TITLE").toUpperCase());                
            }
            statusTitleObject.put("titlesArray", titleArray);
            statusTitleObject.put("statusTitlesArray", statusTitleArray);
        } catch (JSONException | SQLException e) {
            logger.error("Exception Occured in method getTriggerActionStatusTitle : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, ps, conn);
        }
        return statusTitleObject;
    }

    /**
     * Same upper-cased parallel arrays as getTriggerActionStatusTitles, taken from the query that
     * covers stages and actions.
     */
    public static JSONObject getStagesAndActionsTitles() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        JSONObject statusTitleObject = new JSONObject();
        JSONArray titleArray = new JSONArray();
        JSONArray statusTitleArray = new JSONArray();
        
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.workflowstagedao.getstagesandactiontitles");
            resultSet = ps.executeQuery();
            while (resultSet.next()) {
                titleArray.put(resultSet.getString("TITLE").toUpperCase());
                statusTitleArray.put(resultSet.getString("STATUS_TITLE").toUpperCase());                
            }
            statusTitleObject.put("titlesArray", titleArray);
            statusTitleObject.put("statusTitlesArray", statusTitleArray);
        } catch (JSONException | SQLException e) {
            logger.error("Exception Occured in method getStagesAndActionsTitles : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, ps, conn);
        }
        return statusTitleObject;
    }
    
    /**
     * The third parameter is 2 for SM table and SM column types and 1 for every other type. The
     * value from the last row read wins. The result is -1 when there is no row or the column is
     * null, empty or the text "null"; otherwise it is the parsed integer, so "57" gives 57.
     */
    public static int getParentObjectId(int objectId, int objectTypeId){
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        int returnVal = -1;
        int type = 1;
        if(objectTypeId == ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID) || objectTypeId == ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID)){
            type = 2;
        }
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.workflowstagedao.getparentobjectid");
            ps.setInt(1, objectId);
            ps.setInt(2, objectTypeId);
            ps.setInt(3, type);
            resultSet = ps.executeQuery();
            while (resultSet.next()) {
                String parentObjeceId = resultSet.getString("PARENT_OBJECT_ID");
                // The column may come back as the literal text "null", so that is treated the same
                // as a SQL null or an empty string.
                if("null".equals(parentObjeceId)||"".equals(parentObjeceId) || parentObjeceId == null){
                    returnVal = -1;
                }else {
                    returnVal = Integer.parseInt(parentObjeceId);
                }
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in method getParentObjectId : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, ps, conn);
        }
        return returnVal;
    }

    /**
     * Returns WFN_ID mapped to comma-joined USER_ID values for a workflow log. It works like
     * getWorkflowNodeUsersOnRoleBase, but loads raw SQL text so that a %MASTER_ACCESS_ROLES%
     * marker can be replaced, binds stageId, id and the node's workflow and type ids, and leaves
     * nodeDataArray untouched. On a caught error, the users read so far are returned.
     */
    public final Map<String, String> getWorkflowNodeUsersForWorkflowLog(int id, int moduleId, int moduleTypeId, String roleIdforNode, int woflowIdForNode, int moduleTypeIdForNode, int stageId, String customObjectName) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        Map<String, String> nodeUsers = new HashMap<>();
        try {
            conn = ADSConnectionPool.getConnection();
            String actualCusObjectName = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_CUSTOM_NODES, "NAME").get(customObjectName);
            String query;
            List<String> roleIdList = RoleService.getEnabledRoleIds();
            int parentObjectId = -1;
            if(ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID) == moduleTypeId) {
                query = SqlQueryLoader.getQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersformm");
            } else if(ApplicationUtil.parseInt(AMMObjectTypes.MM_SUBJECT_ID) == moduleTypeId) {
                query = SqlQueryLoader.getQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersformmSubject");
            } else if(ApplicationUtil.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == moduleTypeId || ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID) == moduleTypeId ) {
                query = SqlQueryLoader.getQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeUsersforbgmwflog");
                // The enabled role ids are quoted into an SQL list before preparing, so ["3", "9"]
                // becomes '3','9'.
                query = query.replaceAll("%MASTER_ACCESS_ROLES%","'"+String.join("','", roleIdList)+"'");
                // The SM table type is rewritten to the environment type here, so the binding
                // below uses the environment layout for both types.
                moduleTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
            } else if(ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID) == moduleTypeId) {
                query = SqlQueryLoader.getQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeUsersforbgmwflog");
                parentObjectId = getParentObjectId(moduleId, moduleTypeId);
                parentObjectId = parentObjectId < 0 ? moduleId : parentObjectId;
                query = query.replaceAll("%MASTER_ACCESS_ROLES%","'"+String.join("','", roleIdList)+"'");
            } else if (ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID) == moduleTypeId) {
                query = SqlQueryLoader.getQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeUsersforbgmwflog");
                parentObjectId = getParentObjectId(moduleId, moduleTypeId);
                parentObjectId = parentObjectId < 0 ? moduleId : parentObjectId;
                query = query.replaceAll("%MASTER_ACCESS_ROLES%","'"+String.join("','", roleIdList)+"'");
            } else if (ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID) == moduleTypeId) {
                query = SqlQueryLoader.getQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeUsersforbgmwflog");
                parentObjectId = getParentObjectId(moduleId, moduleTypeId);
                parentObjectId = parentObjectId < 0 ? moduleId : parentObjectId;
                query = query.replaceAll("%MASTER_ACCESS_ROLES%","'"+String.join("','", roleIdList)+"'");
            } else if (actualCusObjectName != null) {
                query = SqlQueryLoader.getQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeUsersforbgmwflog");
                parentObjectId = getParentObjectId(moduleId, moduleTypeId);
                parentObjectId = parentObjectId < 0 ? moduleId : parentObjectId;
                query = query.replaceAll("%MASTER_ACCESS_ROLES%","'"+String.join("','", roleIdList)+"'");
            } else {
                query = SqlQueryLoader.getQuery("com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersforsm");
            }
            // The statement is prepared straight from the edited text, since the marker
            // substitution has to happen before preparing.
            ps = conn.prepareStatement(query);

            if(ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID) == moduleTypeId || ApplicationUtil.parseInt(AMMObjectTypes.MM_SUBJECT_ID) == moduleTypeId) {
                ps.setString(1, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                ps.setInt(2, stageId);
                ps.setInt(3, id);
                ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                ps.setString(5, String.join(",", roleIdList));
                ps.setInt(6, stageId);
            } else if(ApplicationUtil.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == moduleTypeId) {
                ps.setInt(1, stageId);
                ps.setInt(2, id);
                ps.setString(3, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                ps.setString(4, AMMObjectTypes.ROLES_GROUPS_ID);
                ps.setInt(5, woflowIdForNode);
                ps.setInt(6, moduleTypeIdForNode);
                ps.setInt(7, moduleId);
                ps.setInt(8, moduleTypeId);
                ps.setString(9, AMMObjectTypes.ADS_USER_ID);
                ps.setString(10, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            } else {
                if(ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID) == moduleTypeId
                        || (ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID) == moduleTypeId)
                        || (ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID) == moduleTypeId) || actualCusObjectName != null) {
                    ps.setInt(1, stageId);
                    ps.setInt(2, id);
                    ps.setString(3, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    ps.setString(4, AMMObjectTypes.ROLES_GROUPS_ID);
                    ps.setInt(5, woflowIdForNode);
                    ps.setInt(6, moduleTypeIdForNode);
                    ps.setInt(7, parentObjectId);
                    ps.setInt(8, moduleTypeId);
                    ps.setString(9, AMMObjectTypes.ADS_USER_ID);
                    ps.setString(10, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                } else {
                    ps.setString(1, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    ps.setInt(2, stageId);
                    // A non-empty roleIdforNode is bound as text in position 3, and otherwise
                    // moduleId is bound there as an integer.
                    if (!StringUtils.isEmpty(roleIdforNode)) {
                        ps.setString(3, String.valueOf(roleIdforNode));
                    } else {
                        ps.setInt(3, moduleId);
                    }
                    ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    ps.setString(5, String.join(",", roleIdList));
                    ps.setInt(6, stageId);
                    ps.setString(7, AMMObjectTypes.ROLES_GROUPS_ID);
                    ps.setString(8, String.join(",", roleIdList));
                    ps.setInt(9, stageId);
                }
                
            }

            resultSet = ps.executeQuery();
            while (resultSet.next()) {
                String nodeId = resultSet.getString("WFN_ID");
                String userId = resultSet.getString("USER_ID");
                String userIds = nodeUsers.get(nodeId);
                if (StringUtils.isNotEmpty(userIds)) {
                    nodeUsers.put(nodeId, userIds.concat(",").concat(userId));
                } else {
                    nodeUsers.put(nodeId, userId);
                }
            }

        } catch (SQLException | NumberFormatException ex) {
            logger.error("Exception Occured in getWorkflowNodeUsersForWorkflowLog method ", ex);
        } finally {
            ADSConnectionPool.release(resultSet, ps, conn);
        }
        return nodeUsers;
    }

    /**
     * Chooses a bulk-update user query by moduleId: MM project, BGM term, rule, policy or custom
     * object, or SM environment, table or column. It then gathers comma-joined USER_ID values per
     * WFN_ID. The MM project query takes eight values with roleId in position 4. Every other query
     * gets the same nine-value layout, with roleId first, workflowId and moduleIdLocal twice, and
     * moduleId eighth.
     */
    public static Map<String, String> getWorkflowNodeUsersBulkUpdate(int workflowId, String roleId, int moduleId, int moduleIdLocal) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        Map<String, String> nodeUsers = new HashMap<>();
        String query = null;
        try {
            conn = ADSConnectionPool.getConnection();
            List<String> roleIdList = RoleService.getEnabledRoleIds();
            if(ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID) == moduleId) {
                query = "com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersBulkUpdateformm";
            } else if(ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID) == moduleId) {
                query = "com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeUsersBulkUpdateforbgmtermwflog";
            } else if(ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID) == moduleId) {
                query = "com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeUsersBulkUpdateforbgmrulewflog";
            } else if (ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID) == moduleId) {
                query = "com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeUsersBulkUpdateforbgmpolicywflog";
            } else if (ApplicationUtil.isBGMCustomObject(String.valueOf(moduleId))) {
                query = "com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeUsersBulkUpdateforbgmcustomwflog";
            } else if(ApplicationUtil.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == moduleId) {
                query = "com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersBulkUpdateforsmenv";
            } else if(ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID) == moduleId) {
                query = "com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersBulkUpdateforsmtable";
            } else if(ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID) == moduleId) {
                query = "com.ads.workflowmanager.WorkflowDAO.getWorkflowNodeRolesUsersBulkUpdateforsmcolumn";
            }
            ps = SqlQueryLoader.prepareStatement(conn, query);

            if(ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID) == moduleId) {
                ps.setString(1, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                ps.setInt(2, workflowId);
                ps.setInt(3, moduleIdLocal);
                ps.setString(4, String.valueOf(roleId));
                ps.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                ps.setInt(6, workflowId);
                ps.setInt(7, moduleIdLocal);
                ps.setString(8, String.join(",", roleIdList));
            } else {
                if(ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID) == moduleId
                        || (ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID) == moduleId)
                        || (ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID) == moduleId) 
                        || ApplicationUtil.isBGMCustomObject(String.valueOf(moduleId))) {
                    ps.setString(1, String.valueOf(roleId));
                    ps.setInt(2, workflowId);
                    ps.setInt(3, moduleIdLocal);
                    ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    ps.setInt(5, workflowId);
                    ps.setInt(6, moduleIdLocal);
                    ps.setString(7, AMMObjectTypes.ROLES_GROUPS_ID);
                    ps.setInt(8, moduleId);
                    ps.setString(9, String.join(",", roleIdList));
                } else {
                    ps.setString(1, String.valueOf(roleId));
                    ps.setInt(2, workflowId);
                    ps.setInt(3, moduleIdLocal);
                    ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    ps.setInt(5, workflowId);
                    ps.setInt(6, moduleIdLocal);
                    ps.setString(7, AMMObjectTypes.ROLES_GROUPS_ID);
                    ps.setInt(8, moduleId);
                    ps.setString(9, String.join(",", roleIdList));
                } 
            }

            resultSet = ps.executeQuery();
            while (resultSet.next()) {
                String nodeId = resultSet.getString("WFN_ID");
                String userId = resultSet.getString("USER_ID");
                String userIds = nodeUsers.get(nodeId);
                // User ids are appended per WFN_ID in row order, as in the other node-user
                // lookups.
                if (!StringUtils.isEmpty(userIds)) {
                    nodeUsers.put(nodeId, userIds.concat(",").concat(userId));
                } else {
                    nodeUsers.put(nodeId, userId);
                }
            }

        } catch (SQLException | NumberFormatException ex) {
            logger.error("Exception Occured in getWorkflowNodeUsersForWorkflowLog method ", ex);
        } finally {
            ADSConnectionPool.release(resultSet, ps, conn);
        }
        return nodeUsers;
    }
}
