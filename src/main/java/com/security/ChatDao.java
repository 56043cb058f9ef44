package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.util.SystemManagerUtil;
import com.ads.collaboration.chat.ChatHelper;
import com.ads.collaboration.chat.ChatMessage;
import com.ads.collaboration.chat.ChatThread;
import com.ads.collaboration.chat.ChatUser;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state: every method takes its inputs as arguments and borrows connections
 * as it needs them, so one instance can serve many calls. Static and instance methods are mixed,
 * and instance methods such as addThread2 and editThread call assignUsersToThread on the same
 * object.
 */
public class ChatDao {
    private static final Logger logger = LogManager.getLogger(ChatDao.class);
    private CommonDao commonDao = new CommonDao();


    @SneakyThrows
    public final List<ChatThread> getThreads(int objectId, int objectTypeId, String taskType) {
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<ChatThread> threads = new ArrayList<ChatThread>();

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.getallthreads");
            // Placeholders are bound in the order object id, object type id, task type, and the
            // keyed query must declare them in that order.
            ps.setInt(1, objectId);
            ps.setInt(2, objectTypeId);
            ps.setString(3, taskType);
            rs = ps.executeQuery();

            while (rs.next()) {
                // Each row becomes one ChatThread; a null description becomes an empty string, and
                // created_datetime is read twice, once formatted by DateFormatUtil and once by
                // CommonDao.formatDate for the last constructor argument.
                threads.add(new ChatThread(rs.getString("CHAT_THREAD_ID"), rs.getString("CHAT_THREAD_NAME"), rs.getString("TOTAL_MESSAGES"), rs.getString("CHAT_THREAD_DESCRIPTION") == null ? "" : rs.getString("CHAT_THREAD_DESCRIPTION"), rs.getString("created_by"), DateFormatUtil.getFormattedDate(rs.getString("created_datetime")), rs.getString("MODIFIED_BY"), DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATETIME")), rs.getString("archived"), rs.getString("CHAT_THREAD_MUTED"), CommonDao.formatDate((rs.getString("created_datetime")))));
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : getThreads  class : ChatDAO objectId:" + objectId, e);
            throw new DaoException("Exception occured in method : getThreads  class : ChatDAO objectId:" + objectId + "   " + e.getMessage());
        } finally {
            // Runs on success and on failure, so the result set, statement and connection go back
            // to the pool even when the DaoException is thrown.
            ADSConnectionPool.release(rs, ps, connection);
        }
        return threads;
    }

    /**
     * Looks up the numeric id of the CHAT_TASK_TYPE row whose NAME equals name, returning -1 when
     * there is no such row or the query fails. With a null connection it borrows one and forces
     * fromConnectionPool to false so the finally block releases it; with a caller's connection and
     * the flag true only the statement and result set are released, leaving the caller's
     * connection open. Passing a connection with the flag false makes this method release that
     * connection too.
     */
    private static int getTaskTypeIdByName(String name, Connection connection, boolean fromConnectionPool) {
        ResultSet rs = null;
        PreparedStatement ps = null;
        int taskTypeId = -1;
        try {
            if (connection == null) {
                connection = ADSConnectionPool.getConnection();
                fromConnectionPool = false;
            }
            ps = connection.prepareStatement("SELECT ID FROM CHAT_TASK_TYPE WHERE NAME = ?");
            ps.setString(1, name);
            rs = ps.executeQuery();
            // If several rows share the name, the loop keeps overwriting, so the id of the last
            // row read is returned.
            while (rs.next()) {
                taskTypeId = rs.getInt("ID");
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : getTaskTypeIdByName  class : ChatDAO objectId:", e);
            // A failed query yields -1, which addThread2, editThread and deleteTaskType bind
            // directly as a task type id.
            return taskTypeId;
        } finally {
            ADSConnectionPool.release(rs, ps);
            if (!fromConnectionPool) {
                ADSConnectionPool.release(connection);
            }
        }
        return taskTypeId;
    }

    /****************************************************************
     * description  : to save the request for add Topic
     ****************************************************************/
    public final RequestStatus addThread2(String threadName, String threadDescription,
                                    String userId, int objectTypeId, String assignedUser, String createdBy, int objectId,
                                    String chatType, String taskType, String important, String dueDate, String taskComment,
                                    String assignedTeamnames, String emailsJsonArrayObject, String chatTaskType) {
        // Creates a thread on one borrowed connection: insert the thread row and read back its
        // generated CHAT_THREAD_ID, link it to the object, add the assigned user as a member, then
        // optionally sync a team list and replace the external emails. On success the returned
        // RequestStatus carries the new id as user object and as id; on SQLException or
        // JSONException it carries "0" and the exception message. Steps after the first run only
        // when a positive id came back.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        PreparedStatement pw = null;
        PreparedStatement post = null;
        int threadId = 0;
        RequestStatus requestStatus = new RequestStatus();
        // One timestamp is taken up front and reused for both time slots of the insert, so they
        // hold the same instant.
        Timestamp createdDateTime = CommonDao.getDateTime();
        Timestamp dueDateTimeStamp = null;
        try {
            // An empty due date leaves dueDateTimeStamp null, so the column is written as SQL
            // NULL; a null dueDate throws NullPointerException here, which the catch below does
            // not handle, so it leaves the method once the finally block has run.
            if (!dueDate.isEmpty())
                dueDateTimeStamp = DateFormatUtil.getTimeStampWithoutTime(dueDate);
            connection = ADSConnectionPool.getConnection();
            // The three statements are prepared together on the same connection; the first asks
            // the driver to return CHAT_THREAD_ID as a generated key so the new thread's id can be
            // read back after the insert.
            ps = SqlQueryLoader.prepareStatementWithColumnNames(connection,
                    "com.ads.chat.dao.ammchatdao.insertintochatthread", new String[]{"CHAT_THREAD_ID"});
            pw = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.insertintochatthreadobject");
            post = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.insertintochatthreaduser");
            // Only the name is HTML-unescaped, so a name sent as "A &amp; B" is stored as "A & B",
            // while the description is stored exactly as received.
            ps.setString(1, StringEscapeUtils.unescapeHtml4(threadName));
            ps.setString(2, threadDescription);
            ps.setString(3, userId);
            // assignedUser fills both user slots (4 and 6) and createdDateTime both time slots (5
            // and 7), so each pair starts out equal, while userId is bound separately at position
            // 3.
            ps.setString(4, assignedUser);
            ps.setTimestamp(5, createdDateTime);
            ps.setString(6, assignedUser);
            ps.setTimestamp(7, createdDateTime);
            // The chat type name is resolved to its id on this same connection with the flag true,
            // so the lookup does not release the connection the remaining inserts still need; an
            // unknown name binds -1.
            ps.setInt(8, getTaskTypeIdByName(chatType, connection, true));
            ps.setString(9, taskType);
            // Only the exact string "true" marks the thread important ("1"); "TRUE", null or
            // anything else stores "0".
            ps.setString(10, "true".equals(important) ? "1" : "0");
            ps.setTimestamp(11, dueDateTimeStamp);
            ps.setString(12, taskComment);
            ps.setString(13, chatTaskType);
            int affectedRows = ps.executeUpdate();

            // Generated keys are read only when the insert reported a row; otherwise threadId
            // stays 0, the block below is skipped, and the returned RequestStatus was never marked
            // successful.
            if (affectedRows > 0) {
                rs = ps.getGeneratedKeys();
                if (rs.next()) {
                    threadId = rs.getInt(1);
                }
            }

            if (threadId > 0) {
                // The link row binds object type, object id, then the new thread id.
                pw.setInt(1, objectTypeId);
                pw.setInt(2, objectId);
                pw.setInt(3, threadId);
                pw.executeUpdate();
                // The assigned user becomes the first member, with createdBy bound as the third
                // value of the member insert.
                post.setInt(1, threadId);
                post.setString(2, assignedUser);
                post.setString(3, createdBy);
                post.executeUpdate();
                // Success is recorded before the team and email steps, so a JSONException from
                // them overwrites it with failure in the catch, while a DaoException thrown by
                // assignUsersToThread is not caught here and leaves the method.
                requestStatus.setUserObject(threadId);
                requestStatus.setRequestSuccess(true);
                requestStatus.setId("" + threadId);


                if (assignedTeamnames != null) {
                    // Team names arrive comma-separated and become {"username": name} objects, the
                    // shape assignUsersToThread reads. Only lists with more than one entry are
                    // synced: "u1,u2" gives two objects and a sync, while a single name such as
                    // "u1" gives an array of length 1 and no call.
                    String[] tempArray = assignedTeamnames.split(",");
                    JSONObject temp;
                    JSONArray j1 = new JSONArray();
                    if (tempArray.length > 1) {
                        for (String value : tempArray) {
                            temp = new JSONObject();
                            temp.put("username", value);
                            j1.put(temp);

                        }
                        // assignUsersToThread also deletes current members missing from this list,
                        // so the assigned user inserted above stays a member only if the list
                        // names it.
                        assignUsersToThread(threadId, j1);
                    }
                }
                if (emailsJsonArrayObject != null) {
                    // The emails arrive as JSON array text; malformed text raises JSONException,
                    // which marks the whole request failed after the thread row and its links have
                    // been inserted.
                    JSONArray emailsJsonArray = new JSONArray(emailsJsonArrayObject);
                    assignEmailsToThread(threadId, emailsJsonArray);

                }


            }
        } catch (SQLException | JSONException e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setUserObject("0");
            requestStatus.setStatusMessage(e.getMessage());

            logger.error("Exception occured in method : addThread() - {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
            ADSConnectionPool.release(rs, pw, connection);
            ADSConnectionPool.release(rs, post, connection);
        }
        return requestStatus;
    }

    /**
     * description  : to check whether Topic is already exists or not
     */
    public static boolean isThreadNameExists(String threadName, int objectTypeId, int objectId) {
        // Fetches every thread name linked to the object and compares them in Java after trimming
        // the candidate, ignoring case, so " Review " matches a stored "review". Any exception,
        // including a NullPointerException from a null threadName, is logged and reported as
        // false, so a failure reads the same as a name that does not exist.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        boolean flag = false;

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection,
                    "com.ads.chat.dao.ammchatdao.slctfromchatthreadandchatthreadobjwhrobjidandobjtypid");
            // The order here is object type id first, then object id, the reverse of getThreads.
            ps.setInt(1, objectTypeId);
            ps.setInt(2, objectId);
            rs = ps.executeQuery();
            while (rs.next()) {
                if ((threadName.trim()).equalsIgnoreCase(rs.getString("CHAT_THREAD_NAME"))) {
                    flag = true;
                }
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : isThreadExists   class : ChatDAO - {}", e.getMessage());
            return flag;
        } catch (Exception e1) {
            logger.error("Exception occured in method : isThreadExists  class : ChatDAO - {}", e1.getMessage());
            return flag;
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return flag;
    }

    /**
     * description  : to get role id by userId
     */
    private static ArrayList<String> getRoleIdsByUserId(String userId) {
        // Returns the ROLE_ID of every row the keyed query finds for the user, in query order; on
        // SQLException it logs and returns what was collected so far, possibly nothing. Each call
        // borrows and releases its own connection, and getUsers and getThreadsJson call it once
        // per result row.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        ArrayList<String> roleIds = new ArrayList<String>();

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection,
                    "com.ads.chat.dao.ammchatdao.getroleidbyuserid");
            ps.setString(1, userId);
            rs = ps.executeQuery();

            while (rs.next()) {
                {
                    roleIds.add(rs.getString("ROLE_ID"));
                }

            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : getRoleIdbyUserId  class : ChatDAO - {}", e.getMessage());
            return roleIds;
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return roleIds;
    }


    /**
     * description  : get users
     */
    public final List<ChatUser> getUsers(int objectId, int objectTypeId, int threadId, UserDetails userDetails) {
        // Lists candidate users for a thread from one of two keyed queries, filtered by chat
        // permission for the MM_PROJECT_ID and MM_MAPPING_ID object types, plus the current user.
        // For those two types a user is kept when any of their roles grants the permission key; a
        // user with no roles at all is also kept, because containsPermission starts true and the
        // role loop never runs. An SQLException returns the list built so far.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        String permissionId = "";
        List<ChatUser> users = new ArrayList<ChatUser>();
        boolean isCurrentUserInList = false;

        try {
            connection = ADSConnectionPool.getConnection();
            // The numeric type id is turned into text because the AMMObjectTypes constants are
            // compared as strings.
            String projectOrMappingId = String.valueOf(objectTypeId);
            if (projectOrMappingId.equals(AMMObjectTypes.MM_PROJECT_ID) || projectOrMappingId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                // The permission key differs by type: projects are checked against the project
                // chat collaboration key, mappings against the mapping tab collaboration key.
                permissionId = projectOrMappingId.equals(AMMObjectTypes.MM_PROJECT_ID) ? "com.ads.mm.permission.mm.projects.chatcollaboration" : "com.ads.mm.permission.mm.maptabs.collaboration";
                if (projectOrMappingId.equals(AMMObjectTypes.MM_MAPPING_ID)) { //If Project Id is passed for GetUsers method then the below method is not executed and directly we get Project Id else we get from map id for calculating permissions.
                    // getProjectId returns 0 when no project row matches, and 0 is then bound as
                    // the project id.
                    objectId = getProjectId(objectId);
                }
                ps = SqlQueryLoader.prepareStatement(connection,
                        "com.ads.chat.dao.ammchatdao.selctusrs");
                // This query takes the project id and then the thread id; the other branch binds
                // only the thread id.
                ps.setInt(1, objectId);
                ps.setInt(2, threadId);
            } else {
                ps = SqlQueryLoader.prepareStatement(connection,
                        "com.ads.chat.dao.ammchatdao.selctallusrs");
                ps.setInt(1, threadId);
            }

            rs = ps.executeQuery();

            while (rs.next()) {
                // The match against the current user ignores case, so ids differing only in case
                // count as the same user for the extra entry added after the loop.
                if (rs.getString("USER_ID").equalsIgnoreCase(userDetails.getUserId())) {
                    isCurrentUserInList = true;
                }
                boolean containsPermission = true;
                if (projectOrMappingId.equals(AMMObjectTypes.MM_PROJECT_ID) || projectOrMappingId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                    // Role ids are fetched for the row's user on a separate connection, once per
                    // row; the loop stops at the first role that grants the permission, and if
                    // every role fails the last false remains and the user is dropped.
                    ArrayList<String> roleIds = getRoleIdsByUserId(rs.getString("USER_ID"));
                    for (String roleId : roleIds) {
                        containsPermission = ObjectPermissionFactory.hasPermission(roleId, permissionId);
                        if (containsPermission) {
                            break;
                        }
                    }
                }

                if (containsPermission) {
                    // A CHAT_THREAD_ID of 0 gives a ChatUser whose third flag is false; any other
                    // value gives true.
                    if (rs.getInt("CHAT_THREAD_ID") == 0) {
                        users.add(new ChatUser(rs.getString("USER_ID"), "", false, false));
                    } else {
                        users.add(new ChatUser(rs.getString("USER_ID"), "", true, false));
                    }

                }

            }
            // The current user is added, with the flag true, only when no row named them; a
            // current user present in the rows but dropped by the permission check is not added
            // back.
            if (!isCurrentUserInList) {
                users.add(new ChatUser(userDetails.getUserId(), "", true, false));
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : getUsers  class : ChatDAO - {}", e.getMessage());
            return users;
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return users;
    }

    /**
     * description  : get assigned User list
     */
    public static List<ChatUser> getAssignedUsers(int threadId) {
        // Lists the thread's users with their full names, both ChatUser flags false; on
        // SQLException it returns the users read so far. getActionCenterTaskUserList uses this in
        // edit mode to label assigned users.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<ChatUser> users = new ArrayList<ChatUser>();

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.getassignedusers");
            ps.setInt(1, threadId);
            rs = ps.executeQuery();
            while (rs.next()) {
                users.add(new ChatUser(rs.getString("USER_ID"), rs.getString("USER_FULL_NAME"), false, false));
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : getAssignedUsers  class : ChatDAO - {}", e.getMessage());
            return users;
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return users;
    }

    /**
     * description  : get object id by threadId
     */
    public static String getObjectIdByThreadId(String threadId) {
        // Returns the OBJECT_ID linked to the thread as text, or an empty string when there is no
        // link or the query fails; with several links the last row read wins. The thread id is
        // parsed with Integer.parseInt, and a NumberFormatException from non-numeric text is not
        // caught here.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        String objectId = "";

        try {
            connection = ADSConnectionPool.getConnection();
            ps = connection.prepareStatement("SELECT OBJECT_ID FROM CHAT_THREAD_OBJECT WHERE CHAT_THREAD_ID = ?");
            ps.setInt(1, Integer.parseInt(threadId));
            rs = ps.executeQuery();
            while (rs.next()) {
                objectId = rs.getString("OBJECT_ID");
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : getObjectIDbyThreadID  class : ChatDAO - {}", e.getMessage());
            return objectId;
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return objectId;
    }

    /**
     * description  : to save chat messages
     * param threadId  :thread the message belongs to
     * param message  :message content
     * param userId  :created by
     */
    @SneakyThrows
    public final RequestStatus addMessage(int threadId, String message, String userId) {
        // Stores a message and seeds one read flag per thread member: the author's flag is 1 and
        // everyone else's 0. Both statements share one connection, while the member list comes
        // from getAllUserByThreadId on its own connection, so only users who are members at that
        // moment get a flag and an author who is not a member gets none.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        PreparedStatement pw = null;
        Date date = new Date();
        // The same timestamp is stored in the row and formatted into the returned status, so the
        // caller gets exactly the stored time.
        Timestamp timestamp = new Timestamp(date.getTime());
        RequestStatus requestStatus = new RequestStatus();
        int messageId = 0;

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatementWithColumnNames(connection,
                    "com.ads.chat.dao.ammchatdao.insrtintochatmsgs", new String[]{"CHAT_MSG_ID"});
            pw = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.addmessagereadstatus");
            ps.setString(1, message);
            ps.setString(2, userId);
            ps.setTimestamp(3, timestamp);
            // The message is inserted with the fixed flag "N" as its fourth value and the thread
            // id as its fifth.
            ps.setString(4, "N");
            ps.setInt(5, threadId);

            int affectedRows = ps.executeUpdate();

            if (affectedRows > 0) {
                rs = ps.getGeneratedKeys();
                if (rs.next()) {
                    messageId = rs.getInt(1);
                }
            }

            if (messageId > 0) {
                requestStatus.setRequestSuccess(true);
                // The user object is a comma-joined string of "1", the new message id, the author
                // and the formatted time; for example message 42 by u1 gives "1,42,u1," followed
                // by the date text.
                requestStatus.setUserObject("1," + messageId + "," + userId + "," + DateFormatUtil.getFormattedDateFromTimestamp(timestamp));
                requestStatus.setId("" + messageId);
                requestStatus.setStatusDescription(DateFormatUtil.getFormattedDateFromTimestamp(timestamp));
                List<String> userIdList = getAllUserByThreadId(threadId);
                for (String id : userIdList) {
                    pw.setInt(1, messageId);
                    pw.setString(2, id);
                    if (id.equals(userId)) {
                        pw.setInt(3, 1);
                    } else {
                        pw.setInt(3, 0);
                    }
                    // Flags are added to a batch and sent with one executeBatch call after the
                    // loop; with no members the batch is empty.
                    pw.addBatch();
                }
                pw.executeBatch();
            }
        } catch (SQLException e) {
            // These fields are filled but the method then throws DaoException, so this
            // RequestStatus does not reach the caller on failure.
            requestStatus.setRequestSuccess(false);
            requestStatus.setUserObject("0");
            requestStatus.setStatusMessage("" + e);
            logger.error("Exception occured in method : addMessage  class : ChatDAO - {}", e.getMessage());
            throw new DaoException("Exception occured in method : addMessage  class : ChatDAO " + e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
            ADSConnectionPool.release(pw);
        }

        return requestStatus;
    }


    /**
     * description  : get messages of a thread
     */
    @SneakyThrows
    public final List<ChatMessage> getMessages(int threadId) {
        // Returns the thread's messages as ChatMessage objects in the order the keyed query yields
        // them, with the creation time formatted by CommonDao.formatTimestamp and the author's
        // full name. An SQLException is logged and rethrown as DaoException rather than returning
        // a partial list.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<ChatMessage> messages = new ArrayList<ChatMessage>();

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.slctfrmchatmsgwhrthreadid");
            ps.setInt(1, threadId);
            rs = ps.executeQuery();

            while (rs.next()) {
                messages.add(new ChatMessage(rs.getString("CHAT_MSG_ID"), rs.getString("CHAT_MSG_CONTENT"), rs.getString("CREATED_BY"), CommonDao.formatTimestamp(rs.getTimestamp("CREATED_DATETIME")), rs.getString("USER_FULL_NAME")));
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : getMessages  class : ChatDAO - {}", e.getMessage());
            throw new DaoException("Exception occured in method : getMessages  class : ChatDAO " + e.getMessage());

        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return messages;
    }

    /**
     * description  : get archived status of a thread
     */
    public static String getArchivedStatus(int threadId) {
        // Returns the thread's ARCHIVED value, defaulting to "N" when the thread is missing or the
        // query fails, so an unknown thread reads as not archived. assignUsersToThread copies this
        // value onto the users it adds.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        String status = "N";

        try {
            connection = ADSConnectionPool.getConnection();
            ps = connection.prepareStatement("SELECT ARCHIVED FROM CHAT_THREAD WHERE CHAT_THREAD_ID = ?");
            ps.setInt(1, threadId);
            rs = ps.executeQuery();

            while (rs.next()) {
                status = rs.getString("ARCHIVED");
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : getObjectIDbyThreadID  class : ChatDAO - {}", e.getMessage());
            return status;
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return status;
    }


    /**
     * description  : insert users of  team into thread and remove users not in the list
     */
    @SneakyThrows
    public final RequestStatus assignUsersToThread(int threadId, JSONArray user) {
        // Makes the thread's membership match a list of {"username": id} objects in two passes:
        // first it deletes every current member whose id matches no entry, ignoring case, then for
        // each entry it counts existing member rows and inserts the user when the count is 0. For
        // members {a, b} and list [b, c], a is deleted, b is kept and c is added.
        Connection connection = null;
        PreparedStatement ps = null;
        PreparedStatement pw = null;
        PreparedStatement delPS = null;
        PreparedStatement selPS = null;
        ResultSet rs = null;
        ResultSet rs3 = null;
        RequestStatus requestStatus = new RequestStatus();
        // Read once, on its own connection before the main one is borrowed, and reused for every
        // row inserted below.
        String archived = getArchivedStatus(threadId);
        try {
            connection = ADSConnectionPool.getConnection();
            selPS = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.slctfrmchatthreaduserwhrthreadid");
            selPS.setInt(1, threadId);
            rs3 = selPS.executeQuery();
            while (rs3.next()) {
                String currUserId = rs3.getString("USER_ID");
                boolean needDelete = true;
                for (int cnt = 0; cnt < user.length(); cnt++) {
                    JSONObject jsonObject = user.getJSONObject(cnt);
                    // Entries must hold a String under "username"; a missing key raises
                    // JSONException and a non-String value ClassCastException, and neither is
                    // caught by the SQLException handler.
                    String assignedUser = (String) jsonObject.get("username");
                    if (assignedUser.equalsIgnoreCase(currUserId)) {
                        needDelete = false;
                        break;
                    }
                }
                if (needDelete) {
                    // A fresh delete statement is prepared, run and closed for each removed
                    // member.
                    delPS = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.delfrmchatthreadusrwhrusrId");
                    delPS.setInt(1, threadId);
                    delPS.setString(2, currUserId);
                    delPS.executeUpdate();
                    delPS.close();
                }
            }

            for (int cnt = 0; cnt < user.length(); cnt++) {
                // A new count statement is prepared for each list entry and released at the end of
                // the iteration together with its result set.
                PreparedStatement countPS = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.slctcntofusrs");
                countPS.setInt(1, threadId);

                JSONObject jsonObject = user.getJSONObject(cnt);
                String assignedUser = (String) jsonObject.get("username");
                countPS.setString(2, assignedUser);
                rs = countPS.executeQuery();

                while (rs.next()) {
                    // Only a count of 0 triggers the insert, so a user who already has a member
                    // row is not added again; the new row carries the thread's archived flag.
                    if (rs.getInt("COUNT_CHAT_USERS") == 0) {
                        ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.insrtintochatthreadusr");
                        ps.setInt(1, threadId);
                        ps.setString(2, (String) jsonObject.get("username"));
                        ps.setString(3, archived);
                        ps.executeUpdate();
                        // The insert statement is released and set to null right away, so the
                        // release in the finally block does not touch it a second time.
                        ADSConnectionPool.release(ps);
                        ps = null;
                    }

                }
                ADSConnectionPool.release(rs, countPS);

            }
            requestStatus.setRequestSuccess(true);
        } catch (SQLException e) {
            requestStatus.setRequestSuccess(false);
            logger.error("Exception occured in method : assignUsersToThread  class : ChatDAO - {}", e.getMessage());
            // The status is marked failed, but the DaoException thrown next means callers do not
            // receive that status.
            throw new DaoException("Exception occured in method : assignUsersToThread  class : ChatDAO " + e.getMessage());
        } finally {
            ADSConnectionPool.release(delPS);
            ADSConnectionPool.release(rs3, ps);
            ADSConnectionPool.release(rs, selPS, connection);
        }
        return requestStatus;
    }

    /**
     * Deletes a thread and its dependent rows on one connection: per-user message rows, messages,
     * members, object links, then the thread row itself. It returns true only when members, links
     * and the thread row each lost at least one row and the key-value pairs stored under
     * MAC_TASK_ID and the thread id were removed, so a thread without members reports false
     * although its rows are deleted. A caller's connection is used and left open; a null one is
     * borrowed and released here.
     */
    @SneakyThrows
    public static boolean deleteTopic(int threadId, Connection connection) {
        PreparedStatement ps = null;
        PreparedStatement pt = null;
        PreparedStatement pt1 = null;
        PreparedStatement pt3 = null;
        PreparedStatement pt4 = null;
        boolean status = false;

        boolean isConNull = false;
        try {
            if (connection == null) {
                isConNull = true;
                connection = ADSConnectionPool.getConnection();
            }
            pt4 = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.delfrmchatusermessages");
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.delfrmchatmsgs");
            pt = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.delfrmchatthreadusr");
            pt1 = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.delfrmchatthreadobj");
            pt3 = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.delfrmchatthread");

            pt4.setInt(1, threadId);

            ps.setInt(1, threadId);
            pt.setInt(1, threadId);
            pt1.setInt(1, threadId);
            pt3.setInt(1, threadId);
            String id = AMMObjectTypes.MAC_TASK_ID;
            // The order matches deleteThreadsByIds: rows tied to messages and members go before
            // the link rows and the thread row.
            pt4.executeUpdate();
            ps.executeUpdate();
            int s = pt.executeUpdate();
            int t = pt1.executeUpdate();
            int p = pt3.executeUpdate();
            // Counts from the first two deletes are not checked, so a thread with no messages can
            // still succeed.
            if (s > 0 && t > 0 && p > 0) {
                KeyValueDataService keyValueService = new KeyValueDataService();
                RequestStatus requestStatus;
                // The key-value cleanup runs only after all three counted deletes removed rows,
                // and its RequestStatus decides the final result.
                requestStatus = keyValueService.deleteKeyValuePairs("" + id, "" + threadId);
                if (requestStatus.isRequestSuccess()) {
                    status = true;
                }
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : deleteTopic  class : ChatDAO - {}", e.getMessage());
            throw new DaoException("Exception occured in method : deleteTopic  class : ChatDAO " + e.getMessage());
        } finally {
            // Only a connection opened here is released; the statements are released in every
            // case.
            if (isConNull) {
                ADSConnectionPool.release(connection);
            }
            ADSConnectionPool.release(ps);
            ADSConnectionPool.release(pt);
            ADSConnectionPool.release(pt1);
            ADSConnectionPool.release(pt3);
            ADSConnectionPool.release(pt4);
        }
        return status;
    }

    /**
     * description  : delete a chat message by id
     */
    @SneakyThrows
    public static boolean deleteMessage(int chatMsgId) {
        // Deletes one message row by id and reports whether any row was removed, so a missing id
        // returns false. An SQLException is logged and rethrown as DaoException.
        Connection connection = null;
        PreparedStatement ps = null;
        boolean status = false;

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.delfrmchatmsgswhrmsgid");
            ps.setInt(1, chatMsgId);
            int result = ps.executeUpdate();
            if (result > 0) {
                status = true;
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : deleteMessage  class : ChatDAO - {}", e.getMessage());
            throw new DaoException("Exception occured in method : deleteMessage  class : ChatDAO " + e.getMessage());
        } finally {
            ADSConnectionPool.release(connection);
            ADSConnectionPool.release(ps);
        }
        return status;
    }

    /**
     * description  : the user who wrote a chat message, or null when there is no such message
     */
    public static String getMessageCreator(int chatMsgId) {
        // Reads only the first row; an SQLException is logged and also yields null, so a query
        // failure looks like a missing message.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        String createdBy = null;
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.slctcreatedbyfrmchatmsgswhrmsgid");
            ps.setInt(1, chatMsgId);
            rs = ps.executeQuery();
            if (rs.next()) {
                createdBy = rs.getString("CREATED_BY");
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : getMessageCreator  class : ChatDAO - {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return createdBy;
    }

    /**
     * description  : get project id from mapId
     */
    @SneakyThrows
    private static int getProjectId(int mappingId) {
        // Looks up the project_id for a mapping with a report query; if several rows come back the
        // last wins, and none gives 0. getUsers binds the result as the project id.
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int projectId = 0;

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.dao.reportdao.sltprojidformmpdtlswhrmid");
            ps.setInt(1, mappingId);
            rs = ps.executeQuery();

            while (rs.next()) {
                projectId = rs.getInt("project_id");
            }

        } catch (SQLException e) {
            logger.error("Exception occured in method : getProjectId  class : ChatDAO - {}", e.getMessage());
            throw new DaoException("Exception occured in method : getProjectId  class : ChatDAO " + e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return projectId;
    }

    /**
     * description  : Method to edit thread
     */
    @SneakyThrows
    public final RequestStatus editThread(int threadId, String threadName, String threadDescription,
                                          String assignedUser, String currentUser, String chatType, String taskType, String importance, String dueDate,
                                          String taskComment,
                                          String assignedTeamnames, String emailsJsonArrayObject, String chatTaskType) {
        // Updates the thread row, optionally replaces its external emails, and when a team list is
        // given syncs membership and notifies users. Unlike addThread2 the name is stored without
        // HTML unescaping, and a single-name team list is synced as well. The earlier members are
        // captured before any change and passed to ChatHelper.notifyAssignedUsers together with
        // the new list.
        Connection connection = null;
        PreparedStatement ps = null;
        RequestStatus requestStatus = new RequestStatus();
        Timestamp dueDateTimeStamp = null;
        // getUserByThreadId leaves out muted members and the member whose id equals assignedUser,
        // so neither appears in the earlier list.
        List<String> previousAssignedUsers = getUserByThreadId(threadId, assignedUser);
        try {
            connection = ADSConnectionPool.getConnection();
            // Empty text clears the due date to NULL; a null dueDate throws NullPointerException,
            // which the catch below does not handle.
            if (!dueDate.isEmpty()) {
                dueDateTimeStamp = DateFormatUtil.getTimeStampWithoutTime(dueDate);
            }
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.edittopic");
            ps.setString(1, threadName);
            ps.setString(2, threadDescription);
            ps.setString(3, assignedUser);
            ps.setInt(4, getTaskTypeIdByName(chatType, connection, true));
            ps.setString(5, taskType);
            ps.setString(6, "true".equals(importance) ? "1" : "0");
            ps.setTimestamp(7, dueDateTimeStamp);
            ps.setString(8, taskComment);
            ps.setString(9, chatTaskType);
            // Parameters follow the update's value order, with the thread id last as the row
            // selector.
            ps.setInt(10, threadId);

            // The update count is not checked, so an unknown thread id still reaches the success
            // fields below.
            ps.executeUpdate();


            if (emailsJsonArrayObject != null) {
                JSONArray emailsJsonArray = new JSONArray(emailsJsonArrayObject);
                assignEmailsToThread(threadId, emailsJsonArray);
            }


            // Success is set after the email step, so a JSONException from parsing the emails goes
            // straight to the catch and is rethrown as DaoException.
            requestStatus.setUserObject(threadId);
            requestStatus.setRequestSuccess(true);
            requestStatus.setId("" + threadId);
            if (assignedTeamnames != null) {
                // Every comma-separated name becomes a {"username": name} object, even when there
                // is only one, so editThread can reduce membership to a single user, which
                // addThread2 does not do.
                String[] tempArray = assignedTeamnames.split(",");
                JSONArray array = new JSONArray();
                for (String userId : tempArray) {
                    JSONObject object = new JSONObject();
                    object.put("username", userId);
                    array.put(object);
                }
                assignUsersToThread(threadId, array);

                ChatHelper ch = new ChatHelper();
                // Notification receives the earlier members, the new list, the assigned user, the
                // editing user and the thread id as text.
                ch.notifyAssignedUsers(previousAssignedUsers, array, assignedUser, currentUser, Integer.toString(threadId), "");

            }

        } catch (SQLException | JSONException e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setUserObject("0");
            requestStatus.setStatusMessage(e.getMessage());
            logger.error("Exception occured in method : editThread  class : ChatDAO - {}", e.getMessage());
            throw new DaoException("Exception occured in method : editThread  class : ChatDAO " + e.getMessage());
        } finally {
            ADSConnectionPool.release(ps);
            ADSConnectionPool.release(connection);
        }
        return requestStatus;
    }

    /**
     * description  : get all users of a thread
     */
    public static List<String> getAllUserByThreadId(int threadId) {
        // Returns every USER_ID the keyed query finds for the thread, with no mute or current-user
        // filter; addMessage uses it to seed read flags. On SQLException it returns what was read
        // so far.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<String> userIdList = new ArrayList<String>();


        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection,
                    "com.ads.chat.dao.ammchatdao.getalluserbythreadID");
            ps.setInt(1, threadId);
            rs = ps.executeQuery();

            while (rs.next()) {
                userIdList.add(rs.getString("USER_ID"));
            }

        } catch (SQLException e) {
            logger.error("Exception occured in method : getAllUserByThreadId  class : ChatDAO - {}", e.getMessage());
            return userIdList;
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return userIdList;
    }

    /**
     * description  : get the not muted users of a thread, except the current user
     */
    public static List<String> getUserByThreadId(int threadId, String currentUserId) {
        // Keeps only members whose CHAT_THREAD_MUTED is exactly "N" and whose id differs,
        // case-sensitively, from currentUserId; a null flag or a lower-case "n" excludes the user.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<String> userIds = new ArrayList<String>();

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.getuserbythreadid");
            ps.setInt(1, threadId);
            rs = ps.executeQuery();

            while (rs.next()) {
                if ("N".equals(rs.getString("CHAT_THREAD_MUTED")) && !currentUserId.equals(rs.getString("USER_ID"))) {
                    userIds.add(rs.getString("USER_ID"));
                }
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : getUserByThreadId  class : ChatDAO - {}", e.getMessage());
            return userIds;
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return userIds;
    }


    /**
     * description  : get all users of a thread with mute status
     */
    public static Map<String, String> getUserMuteMapByThreadId(int threadId, String currentUserId) {
        // Uses the same query as getUserByThreadId but keeps muted members too, mapping each id
        // except currentUserId to its raw mute flag; an id on several rows keeps the flag of the
        // last row, and the HashMap gives no ordering.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Map<String, String> muteMap = new HashMap<>();

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.getuserbythreadid");
            ps.setInt(1, threadId);
            rs = ps.executeQuery();

            while (rs.next()) {
                if (!rs.getString("USER_ID").equals(currentUserId)) {
                    muteMap.put(rs.getString("USER_ID"), rs.getString("CHAT_THREAD_MUTED"));
                }
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : getUserByThreadId  class : ChatDAO - {}", e.getMessage());
            return muteMap;
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return muteMap;
    }

    /**
     * description  : get all Non Admin User of thread
     */
    public static List<String> getNonAdminUserByThread(int threadId, String currentUserId) {
        // Which members count as non-admin is decided by the keyed query; this method only drops
        // the current user, comparing case-sensitively, and returns the rest in query order, or
        // the partial list on SQLException.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<String> userIds = new ArrayList<String>();

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.getNonAdminUserByThread");
            ps.setInt(1, threadId);
            rs = ps.executeQuery();

            while (rs.next()) {
                if (!rs.getString("USER_ID").equals(currentUserId)) {
                    userIds.add(rs.getString("USER_ID"));
                }
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : getEmailAddressByThreadId  class : ChatDAO - {}", e.getMessage());
            return userIds;
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return userIds;
    }

    /**
     * description  : get all Admin User of thread
     */
    public static List<String> getAdminUserByThread(int threadId, String currentUserId) {
        // Mirror of getNonAdminUserByThread over the admin query: all returned member ids except
        // currentUserId, in query order.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<String> userIds = new ArrayList<String>();

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.getAdminUserByThread");
            ps.setInt(1, threadId);
            rs = ps.executeQuery();

            while (rs.next()) {
                if (!rs.getString("USER_ID").equals(currentUserId))
                    userIds.add(rs.getString("USER_ID"));
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : getAdminUserByThread  class : ChatDAO - {}", e.getMessage());
            return userIds;
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return userIds;
    }

    /**
     * description  : get EmailAddress By UserList and ThreadId
     */
    public static List<String> getEmailAddressByUserList(int threadId, JSONArray userList) {
        // Collects the requested ids from the "userId" key of each JSON object before any database
        // work, then filters the thread's email rows in Java, keeping USER_EMAIL_ADDR for rows
        // whose USER_ID is in that list by exact, case-sensitive match. Any exception, including a
        // malformed entry, is logged and returns the emails gathered so far.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<String> userIdList = new ArrayList<String>();
        List<String> emailList = new ArrayList<String>();
        try {
            for (int i = 0; i < userList.length(); i++) {
                JSONObject jsonUserObject = userList.getJSONObject(i);
                String userId = (String) jsonUserObject.get("userId");
                userIdList.add(userId);
            }


            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection,
                    "com.ads.chat.dao.ammchatdao.getemailaddressbyuserlist");
            ps.setInt(1, threadId);
            rs = ps.executeQuery();

            while (rs.next()) {
                if (userIdList.contains(rs.getString("USER_ID"))) {
                    emailList.add(rs.getString("USER_EMAIL_ADDR"));
                }
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : getEmailAddressByUserList  class : ChatDAO - {}", e.getMessage());
            return emailList;
        } catch (Exception e) {
            logger.error("Exception occured in method : getEmailAddressByUserList  class : ChatDAO - {}", e.getMessage());
            return emailList;
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return emailList;
    }

    /**
     * description  : get ThreadName By ThreadId
     */
    public static String getThreadNameByThreadId(int threadId) {
        // Returns the CHAT_THREAD_NAME of the thread, the last row read if several, or an empty
        // string when none is found or the query fails.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        String threadName = "";
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection,
                    "com.ads.chat.dao.ammchatdao.getthreadnamebythreadid");
            ps.setInt(1, threadId);
            rs = ps.executeQuery();

            while (rs.next()) {
                threadName = rs.getString("CHAT_THREAD_NAME");
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : getThreadNameByThreadId  class : ChatDAO - {}", e.getMessage());
            return threadName;
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return threadName;
    }


    /**
     * description : To check whether the task name exists or not
     */
    public static boolean hasTaskWithName(String threadId, String taskName) {
        // The thread id text is parsed and bound twice, at positions 1 and 2, with the task name
        // at 3; TASK_NAME is read as a number and any positive value means a task with that name
        // exists. Non-numeric threadId text throws NumberFormatException, which the general catch
        // turns into false.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        boolean flag = false;

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection,
                    "com.ads.chat.dao.ammchatdao.slctfromchatthreadandchatthreadobjwhrobjidandthreadname");
            ps.setInt(1, Integer.parseInt(threadId));
            ps.setInt(2, Integer.parseInt(threadId));
            ps.setString(3, taskName);
            rs = ps.executeQuery();
            while (rs.next()) {
                if (rs.getInt("TASK_NAME") > 0) {

                    flag = true;

                }
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : isThreadExists  class : ChatDAO - {}", e.getMessage());
            return flag;
        } catch (Exception e1) {
            logger.error("Exception occured in method : isThreadExists  class : ChatDAO - {}", e1.getMessage());
            return flag;
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return flag;
    }

    /***************************************************************
     * description  : checking, user has delete controll or not
     ***************************************************************/
    public static boolean canUserDeleteTopic(int threadId, String userId) {
        // Grants delete rights in two steps on one connection: first when the thread's CREATED_BY
        // equals the trimmed userId ignoring case, otherwise when any ROLE_ID found for the user
        // equals "com.ads.roles.Administrator" ignoring case. Any exception yields false.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        boolean status = false;
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection,
                    "com.ads.chat.dao.ammchatdao.canUserdeleteTopic");
            ps.setInt(1, threadId);
            rs = ps.executeQuery();

            while (rs.next()) {
                if ((userId.trim()).equalsIgnoreCase(rs.getString("CREATED_BY"))) {
                    status = true;
                }
            }

            if (status == false) {
                // The first result set and statement are released before rs and ps are reused, so
                // the finally block has only the second pair to release.
                ADSConnectionPool.release(rs, ps);
                ps = null;
                ps = SqlQueryLoader.prepareStatement(connection,
                        "com.ads.chat.dao.ammchatdao.canUserdeleteTopicForRoleId");
                // The role query binds the untrimmed userId, while the creator check above trims
                // it.
                ps.setString(1, userId);
                rs = ps.executeQuery();
                while (rs.next()) {
                    if ("com.ads.roles.Administrator".equalsIgnoreCase(rs.getString("ROLE_ID"))) {
                        status = true;
                    }
                }
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : canUserdeleteTopic  class : ChatDAO - {}", e.getMessage());
            return status;
        } catch (Exception e1) {
            logger.error("Exception occured in method : canUserdeleteTopic  class : ChatDAO - {}", e1.getMessage());
            return status;
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return status;
    }

    /**
     * Marks the thread archived with the keyed update and returns true when a row changed; any
     * exception, not only SQLException, is logged and yields false.
     */
    public static boolean archiveTopic(int threadId) {
        Connection connection = null;
        PreparedStatement ps = null;
        boolean status = false;
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection,
                    "com.ads.chat.dao.ammchatdao.updateTpoictoArchive");
            ps.setInt(1, threadId);
            int result = ps.executeUpdate();
            if (result > 0) {
                status = true;
            }
        } catch (Exception e) {
            logger.error("Exception occured in method : updateTpoicArchive  class : ChatDAO - {}", e.getMessage());
            return false;

        } finally {
            ADSConnectionPool.release(null, ps, connection);
        }
        return status;
    }

    /**
     * Counterpart of archiveTopic using the update back to the normal state; true only when a row
     * changed, false on any exception.
     */
    public static boolean restoreTopic(int threadId) {
        Connection connection = null;
        PreparedStatement ps = null;
        boolean status = false;
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection,
                    "com.ads.chat.dao.ammchatdao.updateTpoictoNormal");
            ps.setInt(1, threadId);
            int result = ps.executeUpdate();
            if (result > 0) {
                status = true;
            }
        } catch (Exception e) {
            logger.error("Exception occured in method : restoreTopic  class : ChatDAO - {}", e.getMessage());
            return false;

        } finally {
            ADSConnectionPool.release(null, ps, connection);
        }
        return status;
    }

    /**
     * Flips the user's mute flag for a thread and returns the flag as it was before the flip. A
     * stored "Y" in any case becomes "N"; "N", null or a missing member row leads to writing "Y".
     * A member with "N" ends up with "Y" and the method returns "N", while a user with no member
     * row gets an empty string back.
     */
    public static String muteOrUnmuteTopic(int threadId, String userId) {
        Connection connection = null;
        PreparedStatement ps = null;
        String status = "";
        ResultSet rs = null;
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection,
                    "com.ads.chat.dao.ammchatdao.getuserismuted");
            ps.setInt(1, threadId);
            ps.setString(2, userId);
            rs = ps.executeQuery();
            if (rs.next()) {
                status = rs.getString("CHAT_THREAD_MUTED");
            }
            // The read statement is released before ps is reassigned to the update, which the
            // finally block then releases.
            ADSConnectionPool.release(rs,ps);
            ps = SqlQueryLoader.prepareStatement(connection,
                    "com.ads.chat.dao.ammchatdao.updateusermute");
            if ("Y".equalsIgnoreCase(status)) {
                ps.setString(1, "N");
            } else {
                ps.setString(1, "Y");

            }
            ps.setInt(2, threadId);
            ps.setString(3, userId);
            ps.executeUpdate();
        } catch (Exception e) {
            logger.error("Exception occured in method : muteAndUnMuteTopic  class : ChatDAO - {}", e.getMessage());
            return status;
        } finally {
            ADSConnectionPool.release(null, ps, connection);
        }
        return status;
    }


    /**
     * description  : get threads by threadId
     */
    @SneakyThrows
    public final JSONArray getThreadsJsonByThreadId(int threadId, int objectId, UserDetails userDetails, boolean fetchVisibility) {
        // Builds the detail view of one thread as a JSON array of row objects, adding per row its
        // assigned assets, the task type list, the permission flag, the external emails and, when
        // fetchVisibility is set, the field visibility for its task type.
        // getAssignedAssetsByThreadId and getExternalUserEmailsByThreadId borrow their own
        // connections, while the visibility lookup reuses this one. Any exception, including JSON
        // errors from the nested calls, is logged and rethrown as DaoException.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        JSONArray array = new JSONArray();
        JSONArray taskTypeArray;
        ChatHelper ch = new ChatHelper();

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.getthreadsjsonbythreadid");
            ps.setInt(1, Integer.parseInt(AMMObjectTypes.TODO_TASK_ID));
            ps.setString(2, userDetails.getUserId());
            ps.setInt(3, threadId);
            rs = ps.executeQuery();
            while (rs.next()) {
                JSONObject o = new JSONObject();
                o.put("Id", rs.getString("chat_thread_id"));
                o.put("Header", rs.getString("CHAT_THREAD_NAME"));
                o.put("Description", rs.getString("CHAT_THREAD_DESCRIPTION") == null ? "" : rs.getString("CHAT_THREAD_DESCRIPTION"));
                o.put("taskType", rs.getString("TASK_TYPE"));
                o.put("todoTaskobjectTypeId", AMMObjectTypes.TODO_TASK_ID);
                o.put("todoTaskobjectType", "TODO_TASK");
                o.put("documentCount", rs.getString("DOCUMENT_COUNT"));
                o.put("isLegacyFeature", rs.getString("IS_LEGACY_FEATURE"));
                o.put("highImportance", rs.getString("HIGH_IMPORTANCE"));
                o.put("dueDate", rs.getString("DUE_DATE") == null ? "" : DateFormatUtil.getFormattedDateWithoutTime(rs.getString("DUE_DATE")));
                o.put("taskStatus", rs.getString("TASK_STATUS"));
                o.put("CreatedBy", rs.getString("created_by"));
                o.put("CreatedByFullName", rs.getString("USER_FULL_NAME"));
                o.put("accessStatus", rs.getString("ACCESS_STATUS"));
                o.put("accessResponseComment", rs.getString("ACCESS_RESPONSE_COMMENT"));
                o.put("taskComment", rs.getString("TASK_COMMENT") == null ? "" : rs.getString("TASK_COMMENT"));
                // Compared case-sensitively; a null created_by throws here and surfaces as
                // DaoException.
                o.put("isCreatedByMe", rs.getString("created_by").equals(userDetails.getUserId()));
                o.put("ModifiedBy", rs.getString("modified_by"));
                o.put("CurrentUser", userDetails.getUserId());
                o.put("CreatedDateTime", DateFormatUtil.getFormattedDate(rs.getString("created_datetime")));
                o.put("ModifiedDateTime", DateFormatUtil.getFormattedDate(rs.getString("modified_datetime")));
                o.put("TotalMessages", rs.getString("TOTAL_MESSAGES"));
                o.put("UserCount", rs.getString("Users_Count"));
                o.put("Icon", rs.getString("created_by"));
                o.put("UnreadMessages", rs.getString("UNREAD_MESSAGES"));
                o.put("Archived", rs.getString("archived"));
                JSONArray assignedAssets = getAssignedAssetsByThreadId(threadId, userDetails);
                // getJSONObject(0) throws JSONException when the thread has no asset rows, and the
                // two get calls throw when the first asset lacks objectId or objectTypeId; each
                // failure ends the call with DaoException.
                JSONObject assetObj = assignedAssets.getJSONObject(0);
                assetObj.get("objectId");
                assetObj.get("objectTypeId");
                o.put("AssignedAssets", assignedAssets);
                taskTypeArray = ChatHelper.getTaskTypes();
                o.put("taskTypeList", taskTypeArray.toString());
                o.put("isUserPermitted", isUserPermitted(rs.getString("created_by"), userDetails.getUserId(), userDetails.getRolesVo()));
                JSONArray emailAdressArray = new JSONArray(getExternalUserEmailsByThreadId(threadId));
                o.put("emailList", emailAdressArray.toString());
                if (fetchVisibility) {
                    // The visibility lookup gets this method's open connection, and because it is
                    // non-null the lookup leaves it open for the finally block here.
                    o.put("fieldVisiblityJson", getTaskTypeFieldVisibility(connection, rs.getString("TASK_TYPE")));
                }
                array.put(o);
            }
        } catch (final Exception e) {
            logger.error("Exception occured in method : getThreadsJsonByThreadId  class : ChatDAO objectId:" + objectId, e);
            throw new DaoException("Exception occured in method : getThreadsJsonByThreadId  class : ChatDAO objectId:" + objectId + "   " + e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return array;
    }

    /**
     * Runs the unpaged task query and counts distinct task ids for the three tabs "all",
     * "createdbyMe" and "assigned", returning those sizes plus the filter list whose taskCount
     * values were bumped only for the tab named in showFilteredTasksSelectedTab. The search SQL is
     * built with the tab fixed to "all", so the selected tab changes only which rows feed the
     * filter counts. getAllTasksJson passes its own connection with fromConnectionPool true, so
     * only the statement and result set are released here.
     */
    private JSONObject getAllTasksPageCountJson(boolean fromConnectionPool, Connection connection,
                                                String userId, String showFilteredTasksSelectedTab, String showFilteredTasksTaskType, JSONArray searchArray,
                                                Map<String, Object> parametersMap, String column, String sort, String objectId,
                                                String objectTypeId, boolean selectAll) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        Set<Integer> unique = new HashSet<>();
        Set<Integer> created = new HashSet<>();
        Set<Integer> assigned = new HashSet<>();
        JSONObject pageCount = new JSONObject();
        try {
            ChatHelper ch = new ChatHelper();
            JSONArray filtersCount = ChatHelper.getTaskTypeFilters();
            JSONObject o;
            if (connection == null) {
                fromConnectionPool = false;
                connection = ADSConnectionPool.getConnection();
            }
            String query = SqlQueryLoader.getQuery("com.ads.chat.dao.ammchatdao.getalltaskspagecount")
                    + " " + SearchQueryBuilder.buildTaskQuery(userId, "all", showFilteredTasksTaskType,
                    searchArray, parametersMap, column, sort, false);

            // The %WHERE_TAB_SELECTION% marker becomes a user restriction unless selectAll is set,
            // plus an object restriction when objectId is non-empty; with selectAll the object
            // restriction starts with AND, without it the clause starts with WHERE.
            if (!selectAll)
                query = query.replaceAll("%WHERE_TAB_SELECTION%", objectId.isEmpty() ? " WHERE CTU.USER_ID = ? " : " WHERE CTU.USER_ID = ?  AND (CTO.OBJECT_ID = ? AND CTO.OBJECT_TYPE_ID = ?)");
            else
                query = query.replaceAll("%WHERE_TAB_SELECTION%", objectId.isEmpty() ? "" : " AND (CTO.OBJECT_ID = ? AND CTO.OBJECT_TYPE_ID = ?)");


            ps = connection.prepareStatement(query);

            // i counts the leading parameters: the user id unless selectAll, then object id and
            // type, both bound as text. With selectAll false and an object given, i ends at 3.
            int i = 0;

            if (!selectAll)
                ps.setString(++i, userId);
            if (!objectId.isEmpty()) {
                ps.setString(++i, objectId);
                ps.setString(++i, objectTypeId);
            }
            int paramIndex = i;
            for (Map.Entry<String, Object> parameterMap : parametersMap.entrySet()) {
                String[] tempIndex = parameterMap.getKey().split(":");
                // Map keys have the form "n" or "n:LIKE", where n is the position within the
                // search part; it is shifted by the leading count, so key "2:LIKE" after two
                // leading parameters binds position 4.
                int j = Integer.parseInt((tempIndex[0])) + paramIndex;
                boolean isLike = tempIndex.length > 1 ? "LIKE".equals(tempIndex[1]) : false;

                // Integer values are bound with setInt and String values with setString; a value
                // of any other type is not bound by this loop.
                if (parameterMap.getValue() instanceof Integer)
                    ps.setInt(j, (Integer) parameterMap.getValue());

                if (parameterMap.getValue() instanceof String) {
                    if (isLike) {
                        // For SQL Server the characters %, [, ] and _ are each prefixed with a
                        // backslash and the value wrapped in %, so "a_b" becomes "%a\_b%"; other
                        // databases get the value upper-cased with only % escaped, so "a%b"
                        // becomes "%A\%B%".
                        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER) {
                            ps.setString(j, "%" + ((String) parameterMap.getValue())
                                    .replaceAll("%", "\\\\%").replaceAll("\\[", "\\\\[")
                                    .replaceAll("\\]", "\\\\]").replaceAll("\\_", "\\\\_") + "%");
                        } else
                            ps.setString(j, "%" + ((String) parameterMap.getValue()).toUpperCase().replaceAll("%", "\\\\%") + "%");
                    } else
                        ps.setString(j, (String) parameterMap.getValue());
                }
            }

            rs = ps.executeQuery();
            while (rs.next()) {
                o = new JSONObject();
                o.put("taskId", rs.getString("chat_thread_id"));
                o.put("taskName", rs.getString("CHAT_THREAD_NAME"));
                o.put("taskDescription", rs.getString("CHAT_THREAD_DESCRIPTION") == null ? "" : rs.getString("CHAT_THREAD_DESCRIPTION"));
                o.put("createdBy", rs.getString("created_by"));
                o.put("ModifiedBy", rs.getString("modified_by"));
                o.put("CreatedDateTime", CommonDao.formatDate(rs.getString("created_datetime")));
                o.put("ModifiedDateTime", CommonDao.formatDate(rs.getString("modified_datetime")));
                o.put("taskType", rs.getString("TASK_TYPE"));
                o.put("isLegacyFeature", rs.getString("IS_LEGACY_FEATURE"));
                // HIGH_IMPORTANCE "1" means important, and null or any other value is false;
                // completed follows the same rule with "COMPLETED" in TASK_STATUS.
                o.put("important", rs.getString("HIGH_IMPORTANCE") != null ? "1".equals(rs.getString("HIGH_IMPORTANCE")) : false);
                o.put("dueDate", CommonDao.formatDate(rs.getString("DUE_DATE")));
                o.put("completed", rs.getString("TASK_STATUS") != null ? "COMPLETED".equals(rs.getString("TASK_STATUS")) : false);
                o.put("Archived", rs.getString("archived"));
                o.put("assignedTo", rs.getString("USER_ID"));
                // The style name gives completion precedence: a completed important task gets
                // "completedStyle", an open important one "importantStyle", anything else
                // "normalStyle".
                o.put("taskClassName", o.getBoolean("completed") ? "completedStyle" : o.getBoolean("important") ? "importantStyle" : "normalStyle");

                // The same task id can come back on several rows, so the sets keep first sightings
                // only, and filter counts are bumped once per task for the selected tab alone.
                // Set.add runs before the tab check, so the tab totals are counted whatever tab is
                // selected.
                if (unique.add(o.getInt("taskId")) && "all".equals(showFilteredTasksSelectedTab)) {
                    persistFilterCount(filtersCount, o);
                }
                if (String.valueOf(o.get("createdBy")).equals(userId) && created.add(o.getInt("taskId")) && "createdbyMe".equals(showFilteredTasksSelectedTab))
                    persistFilterCount(filtersCount, o);
                // A task counts as assigned only when the row's assignee is the user and the user
                // is not its creator. A task 7 created by u1 and returned on rows for assignees u1
                // and u2, seen by u1, adds 7 once to all and to createdbyMe and nothing to
                // assigned.
                if (String.valueOf(o.get("assignedTo")).equals(userId) && !userId.equals(String.valueOf(o.get("createdBy"))) && assigned.add(o.getInt("taskId")) && "assigned".equals(showFilteredTasksSelectedTab))
                    persistFilterCount(filtersCount, o);
            }

            pageCount.put("all", unique.size());
            pageCount.put("createdbyMe", created.size());
            pageCount.put("assigned", assigned.size());
            pageCount.put("filterList", filtersCount);
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured while getAllTasksPageCount "), e);
        } finally {
            ADSConnectionPool.release(rs, ps);
            if (!fromConnectionPool) ADSConnectionPool.release(connection);
        }
        return pageCount;
    }

    /**
     * Calls the keyed statistics statement with the all-tasks value, the created-by-me value, the
     * user id and the assigned-to-me value in that order, and returns CREATED_BY_ME and
     * ASSIGNED_TO_ME from the last row read. On Oracle the rows come back through OUT parameter 5
     * with auto-commit off; other databases return them from executeQuery. Any exception is logged
     * and yields whatever was put so far, possibly an empty object.
     */
    public static JSONObject getTasksStatisticsJson(String userId, String allTasks, String createdByMeCount,
                                                    String assignedToMeCount) {
        Connection connection = null;
        ResultSet rs = null;
        JSONObject jsonObject = new JSONObject();
        CallableStatement pt = null;
        try {
            connection = ADSConnectionPool.getConnection();
            String query = SqlQueryLoader.getQuery("com.ads.chat.dao.ammchatdao.getTasksStatisticsCount");
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                connection.setAutoCommit(false);
                pt = connection.prepareCall(query);
                pt.setString(1, allTasks);
                pt.setString(2, createdByMeCount);
                pt.setString(3, userId);
                pt.setString(4, assignedToMeCount);
                // -10 is the Oracle cursor type
                pt.registerOutParameter(5, -10);
                pt.execute();
                rs = (ResultSet) pt.getObject(5);
            } else {
                pt = connection.prepareCall(query);
                pt.setString(1, allTasks);
                pt.setString(2, createdByMeCount);
                pt.setString(3, userId);
                pt.setString(4, assignedToMeCount);
                rs = pt.executeQuery();
            }


            while (rs.next()) {
                jsonObject.put("createdByMe", rs.getString("CREATED_BY_ME"));
                jsonObject.put("assignedToMe", rs.getString("ASSIGNED_TO_ME"));
            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured while getTasksStatisticsJSON() "), e);
        } finally {
            try {
                // Auto-commit is switched back on before the connection returns to the pool, so
                // the Oracle branch's setting does not stay on the pooled connection.
                if (connection != null && !connection.getAutoCommit()) {
                    connection.setAutoCommit(true);
                }
            } catch (SQLException e) {
                logger.error("Exception occured in method : getTasksStatisticsJson  class : ChatDAO - {}", e.getMessage());
            }
            ADSConnectionPool.release(rs, pt, connection);
        }
        return jsonObject;
    }


    /**
     * Bumps taskCount on the filter objects in place, and one task can bump several filters: an
     * important, pending task of type "Issue" adds 1 to the "Issue", "Important" and "Pending"
     * entries, and a completed one adds to "Completed" instead of "Pending". An error, such as a
     * filter without a numeric taskCount, is logged and stops the loop at that filter.
     */
    private static void persistFilterCount(JSONArray filtersCount, JSONObject o) {
        try {
            for (int i = 0; i < filtersCount.length(); i++) {
                JSONObject tempFilterObj = filtersCount.getJSONObject(i);
                if (String.valueOf(o.get("taskType")).equals(String.valueOf(tempFilterObj.get("filterName")))) {
                    tempFilterObj.put("taskCount", tempFilterObj.getInt("taskCount") + 1);
                }
                if (o.getBoolean("important") && "Important".equals(String.valueOf(tempFilterObj.get("filterName")))) {
                    tempFilterObj.put("taskCount", tempFilterObj.getInt("taskCount") + 1);
                }
                if (!o.getBoolean("completed") && "Pending".equals(String.valueOf(tempFilterObj.get("filterName")))) {
                    tempFilterObj.put("taskCount", tempFilterObj.getInt("taskCount") + 1);
                }
                if (o.getBoolean("completed") && "Completed".equals(String.valueOf(tempFilterObj.get("filterName")))) {
                    tempFilterObj.put("taskCount", tempFilterObj.getInt("taskCount") + 1);
                }
            }
        } catch (Exception e) {
            logger.error("Exception occured in method : persistCount  class : ChatDAO ", e);
        }
    }


    /**
     * description  : Get a page of the tasks of the current logged in user as a JSONObject with the task list,
     * the page count and, if requested, the filter counts
     */
    @SneakyThrows
    public final JSONObject getAllTasksJson(int pageNumber, UserDetails userDetails, String showFilteredTasksSelectedTab, String showFilteredTasksTaskType, JSONArray searchArray, String column, String sort, boolean fetchFilterCount, int pageSize, String objectId, String objectTypeId, boolean selectAll) {
        // Returns one page of tasks for the current user plus, when fetchFilterCount is set, the
        // tab counts, filter counts and number of pages. The count query runs first on the same
        // connection, then the page query is assembled from a base query chosen by tab and
        // selectAll, the search clause from SearchQueryBuilder and an OFFSET/FETCH suffix. i
        // tracks the next parameter position and j the number of parameters bound before the
        // search parameters, so map keys can be shifted past them.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        JSONObject response = new JSONObject();
        JSONArray array = new JSONArray();
        int count = 0;
        Map<String, Object> parametersMap = new LinkedHashMap<>();
        JSONObject filtersCount = new JSONObject();
        int i = 0, j = 0;

        try {
            connection = ADSConnectionPool.getConnection();

            if (fetchFilterCount) {
                filtersCount = getAllTasksPageCountJson(true, connection,
                        userDetails.getUserId(), showFilteredTasksSelectedTab, showFilteredTasksTaskType, searchArray,
                        parametersMap, column, sort, objectId, objectTypeId, selectAll);
            }

            String sqlIdentifier = "";
            // The admin view query is used only when selectAll is set on the "all" tab, and it
            // takes an extra user id as its first parameter.
            if (selectAll && "all".equals(showFilteredTasksSelectedTab))
                sqlIdentifier = SqlQueryLoader.getQuery("com.ads.chat.dao.ammchatdao.getalltasksjsonadminview");
            else
                sqlIdentifier = SqlQueryLoader.getQuery("com.ads.chat.dao.ammchatdao.getalltasksjson");

            String query = sqlIdentifier + " " + SearchQueryBuilder.buildTaskQuery(userDetails.getUserId(),
                    showFilteredTasksSelectedTab, showFilteredTasksTaskType, searchArray, parametersMap, column, sort, true) +
                    " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY";

            // Only the "all" tab without selectAll gets a user restriction here; other tabs get
            // just the optional object restriction in place of the marker.
            if ("all".equals(showFilteredTasksSelectedTab)) {
                if (selectAll)
                    query = query.replaceAll("%WHERE_TAB_SELECTION%", objectId.isEmpty() ? "" : "AND (CTO.OBJECT_ID = ? AND CTO.OBJECT_TYPE_ID = ?)");
                else
                    query = query.replaceAll("%WHERE_TAB_SELECTION%", objectId.isEmpty() ? " WHERE CTU.USER_ID = ? " : " WHERE CTU.USER_ID = ?  AND (CTO.OBJECT_ID = ? AND CTO.OBJECT_TYPE_ID = ?)");

            } else
                query = query.replaceAll("%WHERE_TAB_SELECTION%", objectId.isEmpty() ? " " : " WHERE (CTO.OBJECT_ID = ? AND CTO.OBJECT_TYPE_ID = ?)");

            ps = connection.prepareStatement(query);

            if (selectAll && "all".equals(showFilteredTasksSelectedTab)) {
                ps.setString(++i, userDetails.getUserId());
                j++;
            }
            ps.setInt(++i, Integer.parseInt(AMMObjectTypes.TODO_TASK_ID));
            j++;
            ps.setString(++i, userDetails.getUserId());
            j++;
            if ("all".equals(showFilteredTasksSelectedTab)) {
                ps.setString(++i, userDetails.getUserId());
                j++;
            }
            if (!objectId.isEmpty()) {
                ps.setInt(++i, Integer.parseInt(objectId));
                j++;
                ps.setInt(++i, Integer.parseInt(objectTypeId));
                j++;
            }

            for (Map.Entry<String, Object> parameterMap : parametersMap.entrySet()) {
                String[] tempIndex = parameterMap.getKey().split(":");
                // Same key format as the count query; i follows the key just bound, so the page
                // parameters go right after the last key read. Keys are read in LinkedHashMap
                // insertion order, so the last inserted key must hold the highest position.
                int index = Integer.parseInt((tempIndex[0])) + j;
                i = index;
                boolean isLike = tempIndex.length > 1 ? "LIKE".equals(tempIndex[1]) : false;
                if (parameterMap.getValue() instanceof Integer)
                    ps.setInt(index, ((Integer) parameterMap.getValue()));

                if (parameterMap.getValue() instanceof String) {
                    if (isLike) {
                        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER) {
                            ps.setString(index, "%" + ((String) parameterMap.getValue()).replaceAll("%", "\\\\%")
                                    .replaceAll("\\[", "\\\\[")
                                    .replaceAll("\\]", "\\\\]")
                                    .replaceAll("\\_", "\\\\_") + "%");
                        } else
                            ps.setString(index, "%" + ((String) parameterMap.getValue()).toUpperCase().replaceAll("%", "\\\\%") + "%");
                    } else ps.setString(index, (String) parameterMap.getValue());
                }
            }
            // Page numbers start at 1: page 3 with pageSize 20 skips 40 rows and fetches 20.
            ps.setInt(++i, (pageNumber - 1) * pageSize);
            ps.setInt(++i, pageSize);

            rs = ps.executeQuery();

            while (rs.next()) {
                JSONObject o = new JSONObject();
                o.put("taskId", rs.getString("chat_thread_id"));
                o.put("taskName", rs.getString("CHAT_THREAD_NAME"));
                o.put("taskDescription", rs.getString("CHAT_THREAD_DESCRIPTION") == null ? "" : rs.getString("CHAT_THREAD_DESCRIPTION"));
                o.put("createdBy", rs.getString("created_by"));
                o.put("createdByFullName", rs.getString("USER_FULL_NAME"));
                o.put("ModifiedBy", rs.getString("modified_by"));
                o.put("CreatedDateTime", CommonDao.formatDate(rs.getString("created_datetime")));
                o.put("ModifiedDateTime", CommonDao.formatDate(rs.getString("modified_datetime")));
                o.put("assignedUsers", rs.getString("USER_COUNT"));
                o.put("totalAssets", rs.getString("ASSET_COUNT"));
                o.put("documentCount", rs.getString("DOCUMENT_COUNT"));
                o.put("descriptionHide", true);
                o.put("currentUser", userDetails.getUserId());
                o.put("totalMessages", rs.getString("TOTAL_MESSAGES"));
                o.put("unReadMessages", rs.getInt("UNREAD_MESSAGES"));
                o.put("taskType", rs.getString("TASK_TYPE"));
                o.put("accessStatus", rs.getString("ACCESS_STATUS"));
                o.put("accessResponseComment", rs.getString("ACCESS_RESPONSE_COMMENT"));
                o.put("isLegacyFeature", rs.getString("IS_LEGACY_FEATURE"));
                o.put("important", rs.getString("HIGH_IMPORTANCE") != null ? "1".equals(rs.getString("HIGH_IMPORTANCE")) : false);
                o.put("dueDate", rs.getString("DUE_DATE") == null ? "" : CommonDao.formatDate(rs.getString("DUE_DATE")));
                // dueDays is the text "NO_DUE-DATE" when there is no due date and otherwise the
                // REM_DAYS number, so readers must handle both types.
                o.put("dueDays", rs.getString("DUE_DATE") == null ? "NO_DUE-DATE" : rs.getInt("REM_DAYS"));
                o.put("completed", rs.getString("TASK_STATUS") != null ? "COMPLETED".equals(rs.getString("TASK_STATUS")) : false);
                o.put("isUserPermitted", isUserPermitted(rs.getString("created_by"), userDetails.getUserId(), userDetails.getRolesVo()));
                o.put("assignedTo", rs.getString("ASSIGNED_TO"));
                o.put("muteStatus", rs.getString("CHAT_THREAD_MUTED"));
                o.put("Archived", rs.getString("archived"));
                o.put("taskClassName", o.getBoolean("completed") ? "completedStyle" : o.getBoolean("important") ? "importantStyle" : "normalStyle");
                // ISASSOCIATED is read only for selectAll queries, where "1" means true; other
                // queries mark every task associated.
                o.put("isAssociated", selectAll ? rs.getString("ISASSOCIATED").equals("1") : true);
                array.put(o);

            }


            if (fetchFilterCount) {
                // The total for the selected tab comes from the count object: "all" and
                // "createdbyMe" by name, any other tab from "assigned".
                count = "all".equals(showFilteredTasksSelectedTab) ? filtersCount.getInt("all") :
                        "createdbyMe".equals(showFilteredTasksSelectedTab) ? filtersCount.getInt("createdbyMe") :
                                filtersCount.getInt("assigned");
                // Pages are counted by rounding up: 45 tasks at 20 per page give 2 full pages plus
                // 1 for the remainder, so 3. A pageSize of 0 throws ArithmeticException here.
                j = count / pageSize + (count % pageSize > 0 ? 1 : 0);
            }
            response.put("tasks", array);
            response.put("count", j);
            response.put("filtersCountRequired", fetchFilterCount);
            response.put("filtersCount", filtersCount);


        } catch (SQLException e) {
            logger.error("Exception occured in method : getAllTasksJson  class :", e);
            throw new DaoException("Exception occured in method : getAllTasksJson  class : " + e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return response;
    }


    /**
     * description  : Get Threads and Return JSONObject with the Almost all details required like the Header,Description,CreatedBy,ModifiedBy,CreatedDateTime,ModifiedDateTime,TotalMessages,UserCount,UnreadMessages,Archived
     * <p>
     * All the above details are converted to JSONObject since its easy to read from front end
     * return All the threads of the object visible to the current logged in user
     * param objectId  :associated object id
     * param objectTypeId  :associated object type id
     * param userId    :currently logged in user id
     * param userRole     :role assigned to user in BG
     * param todoTaskId  :corresponding todoTask Access permission ID
     */
    @SneakyThrows
    public final JSONArray getThreadsJson(int objectId, int objectTypeId, String userId, String userRole, String todoTaskId) {
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        JSONArray array = new JSONArray();

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection,
                    "com.ads.chat.dao.ammchatdao.getAllTopics");
            ps.setString(1, userId);
            ps.setInt(2, objectId);
            ps.setInt(3, objectTypeId);
            ps.setString(4, userId);

            rs = ps.executeQuery();

            while (rs.next()) {
                //todo task access get permission and apply the case
                boolean containsPermission = true;
                // The same user's roles are looked up again for every row on a separate
                // connection, so every row normally gets the same permission outcome.
                ArrayList<String> roleIds = getRoleIdsByUserId(userId);
                for (String roleId : roleIds) {
                    containsPermission = ObjectPermissionFactory.hasPermission(roleId, todoTaskId);
                    if (containsPermission) {
                        break;
                    }
                }
                if (containsPermission) {
                    if ("Admin".equalsIgnoreCase(userRole)
                            || !"Y".equalsIgnoreCase(rs.getString("archived"))) {
                        JSONObject o = new JSONObject();
                        o.put("Id", rs.getString("chat_thread_id"));
                        o.put("Header", rs.getString("CHAT_THREAD_NAME"));
                        o.put("Description", rs.getString("CHAT_THREAD_DESCRIPTION") == null ? "" : rs.getString("CHAT_THREAD_DESCRIPTION"));
                        o.put("CreatedBy", rs.getString("created_by"));
                        o.put("ModifiedBy", rs.getString("modified_by"));
                        o.put("CreatedDateTime", CommonDao.formatDate(rs.getString("created_datetime")));
                        o.put("ModifiedDateTime", CommonDao.formatDate(rs.getString("modified_datetime")));
                        o.put("TotalMessages", rs.getString("TOTAL_MESSAGES"));
                        o.put("UserCount", rs.getString("Users_Count"));
                        o.put("Icon", rs.getString("created_by"));
                        o.put("UnreadMessages", rs.getString("UNREAD_MESSAGES"));
                        o.put("MuteStatus", rs.getString("chat_thread_muted"));
                        o.put("Archived", rs.getString("archived"));
                        array.put(o);
                    }
                }
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : getThreadsJson  class : ChatDAO objectId:" + objectId, e);
            throw new DaoException("Exception occured in method : getThreadsJson  class : ChatDAO objectId:" + objectId + "   " + e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return array;
    }

    /**
     * description  :Get Messages under a particular chat thread along with the message information and User information details
     * <p>
     * return All the messages under the selected thread along with the most priority details
     * param userId    :currently logged in user id
     */
    @SneakyThrows
    public static JSONArray getMessagesJson(String threadId, String userId) {
        // Returns the thread's messages as JSON objects, each carrying the thread id under "Id"
        // and the message's own id under "MessageId". It uses the same keyed query as getMessages
        // but binds the thread id as text. messageByCurrentUser compares case-sensitively, and a
        // null userId throws NullPointerException, which the SQLException handler does not catch.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        JSONArray array = new JSONArray();

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.slctfrmchatmsgwhrthreadid");
            ps.setString(1, threadId);
            rs = ps.executeQuery();
            while (rs.next()) {
                JSONObject o = new JSONObject();
                o.put("Id", threadId);
                o.put("Message", rs.getString("CHAT_MSG_CONTENT"));
                o.put("Time", DateFormatUtil.getFormattedDate(rs.getString("created_datetime")));
                o.put("UserId", rs.getString("created_by"));
                o.put("UserFullName", rs.getString("USER_FULL_NAME"));
                o.put("MessageId", rs.getString("chat_msg_id"));
                o.put("messageByCurrentUser", userId.equals(rs.getString("created_by")));
                array.put(o);
            }
        } catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method : getMessagesJSON  class : ChatDAO objectId:" + threadId), e);
            throw new DaoException("Exception occured in method : getMessagesJSON  class : ChatDAO objectId:" + threadId + "   " + e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return array;
    }


    /**
     * Marks the thread's messages for the user with the keyed update, binding thread id then user
     * id; it returns true whenever the update runs, even if no row changed, and false on any
     * exception.
     */
    public static boolean updateMessageReadStatusByUserId(String currentUserId, int threadId) {
        Connection connection = null;
        PreparedStatement ps = null;
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.updatemessagereadstatusbyuserid");
            ps.setInt(1, threadId);
            ps.setString(2, currentUserId);
            ps.executeUpdate();
        } catch (Exception e) {
            logger.error("Exception occured in method : updateMessageReadStatusByUserID  class : ChatDAO - {}", e.getMessage());
            return false;
        } finally {
            ADSConnectionPool.release(null, ps, connection);
        }

        return true;
    }

    /**
     * Same pattern for one message: the message id as text, then the user id as a number, an int
     * here where other methods take String user ids.
     */
    public static boolean updateMessageReadStatusByMessageId(String messageId, int userId) {
        Connection connection = null;
        PreparedStatement ps = null;
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.updatemessagereadstatusbymessageid");
            ps.setString(1, messageId);
            ps.setInt(2, userId);
            ps.executeUpdate();
        } catch (Exception e) {
            logger.error("Exception occured in method : updateMessageReadStatusByMessageID  class : ChatDAO - {}", e.getMessage());
            return false;
        } finally {
            ADSConnectionPool.release(null, ps, connection);
        }
        return true;
    }

    /**
     * Returns the ids of threads linked to the object and type, in query order; on SQLException it
     * returns the ids read so far.
     */
    public static List<String> getTopicIdsForObjectAndType(int objectId, int objectTypeId) {
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<String> ids = new ArrayList<String>();

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.getTopicIdsForobjectidandobjecttypeId");
            ps.setInt(1, objectId);
            ps.setInt(2, objectTypeId);
            rs = ps.executeQuery();

            while (rs.next()) {
                {
                    ids.add(rs.getString("chat_thread_id"));
                }

            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : isThreadExists  class : ChatDAO - {}", e.getMessage());
            return ids;
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return ids;
    }

    /**
     * Deletes several threads with the same five deletes as deleteTopic, in the same order, but
     * binds the ids as one comma-joined string: ids 4 and 9 are sent as the single value "4,9", so
     * each keyed query receives one text parameter rather than a list. The result is true only
     * when members, links and thread rows each lost at least one row; no key-value cleanup runs
     * here. A caller's connection stays open.
     */
    @SneakyThrows
    public static boolean deleteThreadsByIds(List<String> threadIds, Connection connection) {
        PreparedStatement ps = null;
        PreparedStatement pt = null;
        PreparedStatement pt1 = null;
        PreparedStatement pt3 = null;
        PreparedStatement pt4 = null;
        boolean status = false;

        boolean isConNull = false;
        try {
            if (connection == null) {
                isConNull = true;
                connection = ADSConnectionPool.getConnection();
            }
            pt4 = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.delfrmchatusermessageswithin");
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.delfrmchatmsgswithin");
            pt = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.delfrmchatthreadusrwithin");
            pt1 = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.delfrmchatthreadobjwithin");
            pt3 = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.delfrmchatthreadwithin");

            pt4.setString(1, String.join(",", threadIds));

            ps.setString(1, String.join(",", threadIds));
            pt.setString(1, String.join(",", threadIds));
            pt1.setString(1, String.join(",", threadIds));
            pt3.setString(1, String.join(",", threadIds));
            pt4.executeUpdate();
            ps.executeUpdate();
            int s = pt.executeUpdate();
            int t = pt1.executeUpdate();
            int p = pt3.executeUpdate();
            if (s > 0 && t > 0 && p > 0) {
                status = true;
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : deleteThread  class : ChatDAO - {}", e.getMessage());
            throw new DaoException("Exception occured in method : deleteThread  class : ChatDAO " + e.getMessage());
        } finally {
            if (isConNull) {
                ADSConnectionPool.release(connection);
            }
            ADSConnectionPool.release(ps);
            ADSConnectionPool.release(pt);
            ADSConnectionPool.release(pt1);
            ADSConnectionPool.release(pt3);
            ADSConnectionPool.release(pt4);
        }
        return status;
    }

    /**
     * Finds the ids of threads linked to any of the given object ids with the given type. It
     * borrows its own connection unless the caller passes one with fromConnectionPool true, in
     * which case that connection is left open. On SQLException it returns the ids read so far.
     */
    public static List<String> getTopicIdsForObjectIdsWithin(List<String> objIds, int objectTypeId, Connection connection, boolean fromConnectionPool) {
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<String> ids = new ArrayList<String>();
        StringBuilder objects = new StringBuilder();
        try {
            if (!fromConnectionPool || connection == null) {
                fromConnectionPool = false;
                connection = ADSConnectionPool.getConnection();
            }
            String query = SqlQueryLoader.getQuery("com.ads.chat.dao.ammchatdao.getTopicIdsForobjectidandobjecttypeIdwithin");

            // Ids are split into groups of at most 999 and the groups become OR-joined IN lists:
            // 1500 ids give " (" with 999 placeholders ")" followed by " OR OBJECT_ID IN (" with
            // 501 placeholders ")", which replace the marker together with its own parentheses.
            List<List<String>> partitions = Lists.partition(objIds, 999);
            int j = 0;
            for (List<String> partition : partitions) {
                String placeholders = String.join(", ", Collections.nCopies(partition.size(), "?"));
                if (j == 0) {
                    objects.append(" (").append(placeholders).append(')');
                } else {
                    objects.append(" OR OBJECT_ID IN (").append(placeholders).append(')');
                }
                j++;
            }

            int marker = query.indexOf("(%OBJIDS%)");
            // The position of the type placeholder is read from the SQL: if a '?' appears before
            // the marker, or there is no marker, the type is bound first, otherwise after all ids.
            // For "... OBJECT_TYPE_ID = ? AND OBJECT_ID IN (%OBJIDS%)" the type goes to position 1
            // and the ids follow from 2.
            boolean typeParamFirst = marker < 0 || query.lastIndexOf('?', marker) >= 0;
            ps = connection.prepareStatement(query.replace("(%OBJIDS%)", objects.toString()));
            int paramIndex = 1;
            if (typeParamFirst) {
                ps.setInt(paramIndex++, objectTypeId);
            }
            if (marker >= 0) {
                // Ids are bound in list order, matching the placeholders generated group by group
                // above.
                for (String objId : objIds) {
                    ps.setString(paramIndex++, objId);
                }
            }
            if (!typeParamFirst) {
                ps.setInt(paramIndex, objectTypeId);
            }
            rs = ps.executeQuery();

            while (rs.next()) {
                {
                    ids.add(rs.getString("chat_thread_id"));
                }

            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : isThreadExists  class : ChatDAO - {}", e.getMessage());
            return ids;
        } finally {
            ADSConnectionPool.release(rs, ps);
            if (!fromConnectionPool) {
                ADSConnectionPool.release(connection);
            }
        }
        return ids;
    }

    /**
     * Builds the filter list from the task type rows, each filter starting unselected, out of edit
     * mode and with taskCount 0. The display value for "To-do Task", "Request Access" and "Issue"
     * comes from the English_en_US language properties, matched ignoring case; other names display
     * as stored. Any exception is logged and returns the filters built so far.
     */
    public static JSONArray getChatTypeFilters() {
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        JSONArray filters = new JSONArray();
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.getchattypefilters");
            rs = ps.executeQuery();

            while (rs.next()) {
                String filterName = rs.getString("NAME");
                int taskTypeId = rs.getInt("ID");
                JSONObject filter = new JSONObject();
                filter.put("taskTypeID", taskTypeId);
                filter.put("editMode", false);
                filter.put("filterName", filterName);
                filter.put("filterValue", "To-do Task".equalsIgnoreCase(filterName) ? LanguageUtil.getLangProperty("English_en_US", "com.ads.component.myactioncenter.dashboard.todotask") : "Request Access".equalsIgnoreCase(filterName) ? LanguageUtil.getLangProperty("English_en_US", "com.ads.component.myactioncenter.dashboard.requestaccess") : "Issue".equalsIgnoreCase(filterName) ? LanguageUtil.getLangProperty("English_en_US", "com.ads.component.myactioncenter.dashboard.issue") : filterName);
                // IS_DEFAULT is parsed as an integer and only 1 marks the default filter;
                // non-numeric text throws NumberFormatException, which ends the loop through the
                // catch below.
                filter.put("default", Integer.parseInt(rs.getString("IS_DEFAULT")) == 1);
                // Icons are matched case-sensitively, unlike the display values, so a row named
                // "issue" gets the localized issue label but the fallback "class" icon.
                filter.put("icon", "Request Access".equals(filterName) ? "shopping_cart_checkout" : "To-do Task".equals(filterName) ? "list_alt" : "Issue".equals(filterName) ? "bug_report" : "class");
                filter.put("selected", false);
                filter.put("taskCount", 0);
                filters.put(filter);
            }

        } catch (Exception e) {
            logger.error("Exception occured in method : getChatTypeFilters  class : ChatDAO - {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }

        return filters;
    }

    /**
     * Refuses a name the check query already finds, reporting "Task Name already exists";
     * otherwise inserts it with 0 as the second value. When the insert changes no row the
     * request-success flag is left untouched.
     */
    public static RequestStatus addTaskType(String taskTypeName) {
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        PreparedStatement ps1 = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            connection = ADSConnectionPool.getConnection();
            ps1 = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.checkTaskTypeName");
            ps1.setString(1, taskTypeName);
            rs = ps1.executeQuery();
            if (rs.next()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Task Name already exists");
            } else {
                ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.addtasktype");
                ps.setString(1, taskTypeName);
                ps.setInt(2, 0);
                int a = ps.executeUpdate();
                if (a > 0) {
                    requestStatus.setRequestSuccess(true);
                }
            }
        } catch (SQLException e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("" + e);
            logger.error("Exception occured in method : addTaskType  class : ChatDAO - {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps1);
            ADSConnectionPool.release(ps, connection);
        }
        return requestStatus;
    }

    /**
     * Deletes a task type inside a transaction with a savepoint. If the selection query finds a
     * row for the type's id, the method commits the unchanged transaction and reports "Task Type
     * Is Assigned,First Delete Task". Otherwise it deletes the type and commits only when a row
     * went away and the key-value pairs under MAC_TASKTYPE_ID and currentUserId were removed; in
     * any other case auto-commit is still off at the check below, so the delete is rolled back to
     * the savepoint.
     */
    @SneakyThrows
    public final RequestStatus deleteTaskType(String taskTypeName, String currentUserId) {
        RequestStatus requestStatus = new RequestStatus();
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        PreparedStatement ps1 = null;
        Savepoint svpt = null;
        try {
            connection = ADSConnectionPool.getConnection();
            connection.setAutoCommit(false);
            svpt = connection.setSavepoint();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.deletetasktype");
            ps1 = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.selecttasktype");
            ps.setString(1, taskTypeName);
            // The id is looked up on this connection with the flag true, so the lookup does not
            // release the transaction's connection; an unknown name gives -1.
            ps1.setInt(1, getTaskTypeIdByName(taskTypeName, connection, true));
            rs = ps1.executeQuery();
            if (rs.next()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Task Type Is Assigned,First Delete Task");
                connection.commit();
                connection.setAutoCommit(true);
            } else {
                int a = ps.executeUpdate();
                if (a > 0) {
                    String id = AMMObjectTypes.MAC_TASKTYPE_ID;
                    KeyValueDataService keyValueService = new KeyValueDataService();
                    RequestStatus requestStatus1;
                    //Delete Key-value-pair when Task type is deleted
                    requestStatus1 = keyValueService.deleteKeyValuePairs("" + id, "" + currentUserId);
                    if (requestStatus1.isRequestSuccess()) {
                        requestStatus.setRequestSuccess(true);
                        connection.commit();
                        connection.setAutoCommit(true);
                    }
                }
            }
            // Auto-commit still being off means neither commit branch ran, which is the signal to
            // undo the delete.
            if (!connection.getAutoCommit()) {
                connection.rollback(svpt);
                connection.setAutoCommit(true);
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : deleteTaskType class : ChatDAO - {}", e.getMessage());
            // An SQLException undoes everything after the savepoint and restores auto-commit
            // before the connection is released.
            connection.rollback(svpt);
            connection.setAutoCommit(true);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed To Delete Task Type");
        } finally {
            ADSConnectionPool.release(rs, ps1, connection);
            ADSConnectionPool.release(ps);
        }
        return requestStatus;
    }

    /**
     * Writes "COMPLETED" or "PENDING", the strings the task lists read back into their completed
     * flag, binding status, thread id text and object id. It returns true whenever the update
     * runs, even if no row matched, and false on any exception.
     */
    public static boolean updateTaskStatusByChatThreadId(String threadId, int objectId, boolean completed) {
        Connection connection = null;
        PreparedStatement ps = null;
        String status = completed ? "COMPLETED" : "PENDING";
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.updatetaskstatusbychatthreadid");

            ps.setString(1, status);
            ps.setString(2, threadId);
            ps.setInt(3, objectId);
            ps.executeUpdate();
        } catch (Exception e) {
            logger.error("Exception occured in method : updateTaskStatusByChatThreadID  class : ChatDAO - {}", e.getMessage());
            return false;
        } finally {
            ADSConnectionPool.release(null, ps, connection);
        }
        return true;
    }

    /**
     * description  : Get object details By threadId
     * param threadId      thread id
     */
    @SneakyThrows
    private static JSONArray getAssignedAssetsByThreadId(int threadId, UserDetails userDetails) {
        // Turns each object linked to the thread into a map with its ids, the thread id, the icon
        // "storage", and a display name and type chosen from the object details by their TYPE. A
        // MindMapService is created per row to fetch those details; when it returns null a
        // RuntimeException is thrown, which the SQLException handler does not catch. Objects of an
        // unlisted type without an ENTITY_TITLE key get no objectName or objectType.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        JSONArray objectArray = new JSONArray();
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.getassignedassetsbythreadid");
            ps.setInt(1, threadId);
            rs = ps.executeQuery();
            while (rs.next()) {
                String objectTypeId = rs.getString("OBJECT_TYPE_ID");
                String objectId = rs.getString("OBJECT_ID");

                MindMapService mindMapService = new MindMapService(userDetails);
                Map<String, Object> objectDetails = mindMapService.getObjectDetailsByTypeIdAndObjectId(objectTypeId, objectId);
                Map<String, Object> map = new HashMap<String, Object>(9);
                if (objectDetails == null) {
                    throw new RuntimeException("Invalid assignedAssetsName");
                }
                map.put("objectId", objectId);
                map.put("objectTypeId", objectTypeId);
                map.put("taskId", Integer.toString(threadId));
                map.put("icon", "storage");
                // Each known TYPE reads its name from a different key, for example SM_TABLE from
                // TABLE_NAME and MM_MAPPING from mapName; any other object whose details contain
                // ENTITY_TITLE takes its name from NAME.
                if ("SM_SYSTEM".equalsIgnoreCase((String) objectDetails.get("TYPE"))) {
                    map.put("objectName", (String) objectDetails.get("SYSTEM_NAME"));
                    map.put("objectType", (String) objectDetails.get("TYPE"));
                } else if ("SM_ENVIRONMENT".equalsIgnoreCase((String) objectDetails.get("TYPE"))) {
                    map.put("objectName", (String) objectDetails.get("ENVIRONMENT_NAME"));
                    map.put("objectType", (String) objectDetails.get("TYPE"));
                } else if ("SM_TABLE".equalsIgnoreCase((String) objectDetails.get("TYPE"))) {
                    map.put("objectName", (String) objectDetails.get("TABLE_NAME"));
                    map.put("objectType", (String) objectDetails.get("TYPE"));
                } else if ("SM_COLUMN".equalsIgnoreCase((String) objectDetails.get("TYPE"))) {
                    map.put("objectName", (String) objectDetails.get("COLUMN_NAME"));
                    map.put("objectType", (String) objectDetails.get("TYPE"));
                } else if ("BGM_TERM".equalsIgnoreCase((String) objectDetails.get("TYPE"))) {
                    map.put("objectName", (String) objectDetails.get("TERM_NAME"));
                    map.put("objectType", (String) objectDetails.get("TYPE"));
                } else if ("BGM_RULE".equalsIgnoreCase((String) objectDetails.get("TYPE"))) {
                    map.put("objectName", (String) objectDetails.get("RULE_NAME"));
                    map.put("objectType", (String) objectDetails.get("TYPE"));
                } else if ("BGM_POLICY".equalsIgnoreCase((String) objectDetails.get("TYPE"))) {
                    map.put("objectName", (String) objectDetails.get("POLICY_NAME"));
                    map.put("objectType", (String) objectDetails.get("TYPE"));
                } else if ("MM_MAPPING".equalsIgnoreCase((String) objectDetails.get("TYPE"))) {
                    map.put("objectName", (String) objectDetails.get("mapName"));
                    map.put("objectType", (String) objectDetails.get("TYPE"));
                } else if ("MM_PROJECT".equalsIgnoreCase((String) objectDetails.get("TYPE"))) {
                    map.put("objectName", (String) objectDetails.get("projName"));
                    map.put("objectType", (String) objectDetails.get("TYPE"));
                } else if ("REQM_SPECIFICATION".equalsIgnoreCase((String) objectDetails.get("TYPE"))) {
                    map.put("objectName", (String) objectDetails.get("SPEC_NAME"));
                    map.put("objectType", (String) objectDetails.get("TYPE"));
                } else if ("REQM_SPECIFICATION_ARTIFACT".equalsIgnoreCase((String) objectDetails.get("TYPE"))) {
                    map.put("objectName", (String) objectDetails.get("SPEC_ARTIFACT_NAME"));
                    map.put("objectType", (String) objectDetails.get("TYPE"));
                } else if (objectDetails.containsKey("ENTITY_TITLE")) {
                    map.put("objectName", (String) objectDetails.get("NAME"));
                    map.put("objectType", (String) objectDetails.get("TYPE"));
                }
                objectArray.put(new JSONObject(map));
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : getAssignedAssetsByThreadId  class : ChatDAO - {}", e.getMessage());
            throw new DaoException("Exception occured in method : getAssignedAssetsByThreadId  class : ChatDAO :" + e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return objectArray;
    }

    /**
     * description  : set deleted state to assigned asset
     * param assignedAssetId      assignedAssetId
     */
    public static RequestStatus deleteAssignedAsset(String assignedAssetId, String objectId, String objectTypeId) {
        // Runs the keyed delete for the assigned asset, object id and object type, all bound as
        // text, and reports success only when a row was affected; an SQLException is logged and
        // reported as failure.
        Connection connection = null;
        PreparedStatement ps = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.deleteassignedasset");
            ps.setString(1, assignedAssetId);
            ps.setString(2, objectId);
            ps.setString(3, objectTypeId);
            int a = ps.executeUpdate();
            if (a > 0) {
                requestStatus.setRequestSuccess(true);
            } else {
                requestStatus.setRequestSuccess(false);
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : deleteAssignedAsset class : ChatDAO - {}", e.getMessage());
            requestStatus.setRequestSuccess(false);
        } finally {
            ADSConnectionPool.release(connection);
            ADSConnectionPool.release(ps);
        }
        return requestStatus;
    }

    /**
     * description  : insert assigned asset to a thread by threadId
     */
    public static RequestStatus insertAssignedAssetByThreadId(String objectTypeId, String objectId, String threadId) {
        // Links an object to a thread unless the link already exists. The statement under the
        // insertassignedassetbythreadid key is run with executeQuery as an existence check,
        // binding thread, object and type; any row found returns failure with the message "match"
        // and nothing is inserted.
        Connection connection = null;
        PreparedStatement ps = null;
        PreparedStatement ps2 = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            connection = ADSConnectionPool.getConnection();
            ps2 = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.insertassignedassetbythreadid");
            ps2.setString(1, threadId);
            ps2.setString(2, objectId);
            ps2.setString(3, objectTypeId);
            rs = ps2.executeQuery();
            if (rs.next()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("match");
            } else {
                ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.insertintochatthreadobject");
                // the insert takes the object type, the object and the thread, as addThread2 binds them
                ps.setString(1, objectTypeId);
                ps.setString(2, objectId);
                ps.setString(3, threadId);
                int a = ps.executeUpdate();
                if (a > 0) {
                    requestStatus.setRequestSuccess(true);
                } else {
                    requestStatus.setRequestSuccess(false);
                }
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : insertAssignedAssetByThreadId class : ChatDAO - {}", e.getMessage());
            requestStatus.setRequestSuccess(false);
        } finally {
            ADSConnectionPool.release(ps);
            ADSConnectionPool.release(rs, ps2, connection);
        }
        return requestStatus;
    }

    /**
     * description  : get all users to action center task
     * param objectId   :asset id
     * param objectTypeId   assets object type id
     * param userDetails    user details
     * param taskId   task id
     * param taskCreationMode    "NEW" = creation mode, else edit mode
     * param userObjectStatus   true = user has access to asset else, false
     */
    public final JSONArray getActionCenterTaskUserList(String objectId, String objectTypeId, UserDetails userDetails, String taskId, String taskCreationMode, boolean userObjectStatus) {
        // Builds the selectable user list for a task, one JSON object per user id, labelled by why
        // the user is there. Every user permitted on the asset starts as "Other User" and the
        // current user as "Current User"; in creation mode the asset type can add a data steward
        // or data governance users, and in edit mode the task's assigned users are added. Later
        // labels replace earlier ones for the same id, so an assigned current user ends up as
        // "Assigned User". Any exception is logged and the list built so far is returned.
        Connection connection = null;
        ArrayList<String> userIds = new ArrayList<String>();
        Map<String, String> userMap = new HashMap<String, String>();
        JSONArray subUserList = new JSONArray();

        try {
            //get asset id and asset type id from the task
            if (objectTypeId.equals("-1") || objectId.equals("-1")) {
                JSONArray objectArray = getAssignedAssetsByThreadId(Integer.parseInt(taskId), userDetails);
                JSONObject assetObj = objectArray.getJSONObject(0);
                objectId = (String) assetObj.get("objectId");
                objectTypeId = (String) assetObj.get("objectTypeId");

            }
            // get all users
            List<String> allUserList = new ArrayList<String>();
            String currentUserId = userDetails.getUserId();

            connection = ADSConnectionPool.getConnection();
            UserDao userDao = new UserDao();
            List<UserVo> userVoList = userDao.getAllUsers();
            for (UserVo userVo : userVoList) {
                // Each user's details are loaded and checked against the asset, one lookup per
                // user, and every user id, permitted or not, is collected in allUserList.
                boolean status = ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, userDao.getUserDetailsByUserId((userVo).getUserId()));
                if (status) {
                    userIds.add(userVo.getUserId());
                }
                allUserList.add(userVo.getUserId());
            }
            // The nested loops compare every user id with every permitted id, so the effect is
            // that each permitted user is labelled "Other User"; with 100 users of whom 10 are
            // permitted this makes 1000 comparisons.
            allUserList.forEach(oldName -> userIds.forEach(newName -> {
                if (oldName.equals(newName)) {
                    userMap.put(oldName, "Other User");
                }
            }));
            // Put after the other users, so the current user carries this label unless a later
            // step relabels them.
            userMap.put(currentUserId, "Current User");
            //creation mode
            if ("NEW".equals(taskCreationMode)) {

                String objectType = "";
                // get the type of the selected asset
                MindMapService mindMapService = new MindMapService(userDetails);
                Map<String, Object> attributeMap = mindMapService.getObjectDetailsByTypeIdAndObjectId(objectTypeId, objectId);
                if (attributeMap != null) {
                    objectType = (String) attributeMap.get("TYPE");
                }

                //get data steward for sm
                if ("SM_SYSTEM".equalsIgnoreCase(objectType)) {
                    CodeValueListFilter codeValueListFilter = new CodeValueListFilter();
                    // The data steward is stored by full name and mapped back to a user id;
                    // getUserIdByFullName returns null when no user has that name, and null then
                    // becomes a map key. An empty steward name adds nobody.
                    String dataStewardName = codeValueListFilter.getSystemDetails(objectId).getSystemDetailsVO().getDataStewardName();
                    if (!dataStewardName.isEmpty()) {
                        userMap.put(getUserIdByFullName(dataStewardName), "Data Steward User");
                    }

                } else if ("SM_ENVIRONMENT".equalsIgnoreCase(objectType)) {
                    // This branch registers the user details under a random 9-character session id
                    // and builds a SystemManagerUtil with it, but adds no users to the map.
                    String userSessionId = ApplicationUtil.generateRandomString(9);
                    SessionRegistry.addUserDetails(userSessionId, userDetails);
                    SystemManagerUtil systemManagerUtil = new SystemManagerUtil(userSessionId);

                } else if ("SM_TABLE".equalsIgnoreCase(objectType)) {

                    SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
                    // Table and column assets only verify that their details exist; a missing
                    // table throws a checked Exception and a missing column a RuntimeException,
                    // and both end in the catch below.
                    TablesVo tablesVo = systemEnvironmentHelper.getTableProperties(objectId);
                    if (tablesVo == null) {
                        throw new Exception("Invalid tableProperties");
                    }
                } else if ("SM_COLUMN".equalsIgnoreCase(objectType)) {

                    SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
                    TableColumnVo tableColumnVo = systemEnvironmentHelper.getTableColumns(objectId);
                    if (tableColumnVo == null) {
                        throw new RuntimeException("Invalid tableProperties");
                    }
                } else if ("BGM_TERM".equalsIgnoreCase(objectType) || "BGM_POLICY".equalsIgnoreCase(objectType)
                        || "BGM_RULE".equalsIgnoreCase(objectType) || (attributeMap != null && attributeMap.containsKey("ENTITY_TITLE"))) {
                    //get data governance users
                    ArrayList<String> assingedUserIds = getDataGovernanceUsers(objectId, objectTypeId, connection);
                    assingedUserIds.forEach(id -> userMap.put(id, "Data Governance User"));

                } else if ("MM_MAPPING".equalsIgnoreCase(objectType)) {

                }

            } else {
                // get from user_chat_thread
                List<ChatUser> assignedUserList = getAssignedUsers(Integer.parseInt(taskId));

                // In edit mode the members from getAssignedUsers are labelled "Assigned User",
                // replacing any earlier label for the same id.
                assignedUserList.forEach(id -> userMap.put(id.getUserId(), "Assigned User"));
            }

            // HashMap iteration has no fixed order, so the order of users in the output can differ
            // between calls.
            for (Map.Entry<String, String> entry : userMap.entrySet()) {

                Map<String, Object> users = new HashMap<>();
                String subuserFullname = null;

                users.put("userId", entry.getKey());

                // The full name is found by scanning all users; an id with no matching user, such
                // as a null steward id, gets a null full name.
                for (UserVo userVo : userVoList) {
                    if (userVo.getUserId().equals(entry.getKey())) {
                        subuserFullname = userVo.getUserFullName();
                    }
                    allUserList.add(userVo.getUserId());
                }
                users.put("userFullName", subuserFullname);
                users.put("userType", entry.getValue());
                users.put("selected", "true");
                // current user is always read only and disabled
                if (currentUserId.equals(entry.getKey())) {
                    users.put("readonly", Boolean.TRUE);
                    users.put("disable", Boolean.TRUE);
                } else {
                    // Other users are never read-only; they are enabled when userObjectStatus is
                    // true and disabled otherwise, before the creation-mode rule below.
                    users.put("readonly", Boolean.FALSE);
                    if (userObjectStatus) {
                        users.put("disable", Boolean.FALSE);
                    } else {
                        users.put("disable", Boolean.TRUE);
                    }
                    // creation mode allows editing
                    if ("NEW".equals(taskCreationMode)) {
                        users.put("disable", Boolean.FALSE);
                    }
                }
                subUserList.put(users);
            }

        } catch (Exception e) {
            logger.error("Exception occured in method : getActionCenterTaskUserList  class : ChatDAO - {}", e.getMessage());

        } finally {
            ADSConnectionPool.release(connection);
        }
        return subUserList;
    }

    /**
     * Returns the id of the first user whose full name equals fullname exactly, or null when none
     * does; a user with a null full name throws NullPointerException at the comparison.
     */
    private static String getUserIdByFullName(String fullname) {
        UserVo userVo = null;
        String userId = null;

        UserDao userDao = new UserDao();
        List<UserVo> userVoList = userDao.getAllUsers();
        for (Iterator iterator = userVoList.iterator(); iterator.hasNext(); ) {
            userVo = (UserVo) iterator.next();
            if (userVo.getUserFullName().equals(fullname)) {
                userId = userVo.getUserId();
                break;
            }
        }
        return userId;
    }

    /**
     * Returns the USER_ID values from the governance query for the object id and type, or those
     * read before an SQLException. The connection argument is overwritten by a freshly borrowed
     * one, which the finally block releases, so the caller's connection is neither used nor
     * released.
     */
    private static ArrayList<String> getDataGovernanceUsers(String objectId, String objectTypeId, Connection connection) {
        ResultSet rs = null;
        PreparedStatement ps = null;
        ArrayList<String> assingedUser = new ArrayList<String>();
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection,
                    "com.ads.chat.dao.ammchatdao.getdatagovernanceuser");
            ps.setString(1, objectId);
            ps.setString(2, objectTypeId);
            rs = ps.executeQuery();

            while (rs.next()) {
                assingedUser.add(rs.getString("USER_ID"));
            }

        } catch (SQLException e) {
            logger.error("Exception occured in method : getDataGovernanceUser  class : ChatDAO - {}", e.getMessage());
            return assingedUser;
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return assingedUser;
    }

    /**
     * description  : whether the user created the task or is an administrator
     */
    public static boolean isUserPermitted(String createdby, String userid, List<RolesVo> roles) {

        // Grants permission when the trimmed userid equals createdby ignoring case, or when any
        // role name prefixed with "com.ads.roles." equals "com.ads.roles.Administrator" ignoring
        // case, so a role named "administrator" qualifies too. Every role is checked even after a
        // match, and a null userid or roles list throws NullPointerException.
        boolean flag = false;

        if ((userid.trim()).equalsIgnoreCase(createdby)) {
            flag = true;
        }
        for (RolesVo vo : roles) {
            // the role key (com.ads.roles.<name>, as RoleDao reads it); RolesVo.roleId holds the role's number
            String roleId = "com.ads.roles." + vo.getRoleName();
            if ("com.ads.roles.Administrator".equalsIgnoreCase(roleId)) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * description  : Edit existing Task Type
     */
    public static RequestStatus updateTaskType(String taskTypeName, int taskTypeId) {
        // Renames a task type unless the check query finds the new name, in which case it reports
        // "Task Name already exists". Both statements are prepared before the check; the update
        // binds the new name and then the id, and success is set only when a row changed.
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        PreparedStatement ps1 = null;
        RequestStatus requestStatus = new RequestStatus();

        try {
            connection = ADSConnectionPool.getConnection();
            ps1 = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.checkTaskTypeName");
            ps1.setString(1, taskTypeName);
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.updatetasktype");

            ps.setString(1, taskTypeName);
            ps.setInt(2, taskTypeId);
            rs = ps1.executeQuery();
            if (rs.next()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Task Name already exists");

            } else {
                int a = ps.executeUpdate();
                if (a > 0) {
                    requestStatus.setRequestSuccess(true);
                }
            }
        } catch (SQLException e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("" + e);
            logger.error("Exception occured in method : updateTaskType  class : ChatDAO - {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(ps1);
            ADSConnectionPool.release(rs, ps, connection);
        }
        return requestStatus;
    }

    /**
     * description  : replace the external user emails of a thread
     */
    @SneakyThrows
    private static boolean assignEmailsToThread(int threadId, JSONArray emailsJsonArray) {
        // Replaces a thread's external emails in one transaction: it runs the delete statement for
        // the thread, then batch-inserts each array entry, which must be a JSON string. On
        // SQLException or JSONException it rolls back; the finally block commits whenever a
        // connection was obtained, which is where a successful run is committed. The method
        // returns true on both paths.
        Connection connection = null;
        PreparedStatement ps = null;
        PreparedStatement pw = null;
        try {


            connection = ADSConnectionPool.getConnection();
            connection.setAutoCommit(false);

            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.deleteexternalusers");
            ps.setInt(1, threadId);
            ps.executeUpdate();


            pw = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.insertexternalusersemail");
            for (int cnt = 0; cnt < emailsJsonArray.length(); cnt++) {
                String externalUserEmail = (String) emailsJsonArray.get(cnt);
                pw.setInt(1, threadId);
                pw.setString(2, externalUserEmail);
                pw.addBatch();
            }

            pw.executeBatch();

        } catch (SQLException | JSONException e) {
            if (connection != null) {
                connection.rollback();
            }
            logger.error("Exception occured in method : assignEmailsToThread  class : ChatDAO - {}", e.getMessage());
            return true;
        } finally {
            if (connection != null) {
                connection.commit();
            }
            ADSConnectionPool.release(connection);
            ADSConnectionPool.release(ps);
            ADSConnectionPool.release(pw);
        }
        return true;
    }

    /**
     * Returns the EMAIL values stored for the thread in query order, or those read before an
     * SQLException; getThreadsJsonByThreadId turns the list into JSON text.
     */
    public static List<String> getExternalUserEmailsByThreadId(int threadId) {
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<String> emailAddressList = new ArrayList<String>();

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection,
                    "com.ads.chat.dao.ammchatdao.getexternaluseremailbythreadid");
            ps.setInt(1, threadId);
            rs = ps.executeQuery();

            while (rs.next()) {
                emailAddressList.add(rs.getString("EMAIL"));

            }

        } catch (SQLException e) {
            logger.error("Exception occured in method : getExternalUserEmailByThreadId  class : ChatDAO - {}", e.getMessage());
            return emailAddressList;
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return emailAddressList;
    }


    @SneakyThrows
    public final boolean deleteChatThreadsByObjectId(String objectId, String objectTypeId, Connection connection) {
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<Integer> threads = new ArrayList<Integer>();
        boolean isConNull = false;
        try {
            if (connection == null) {
                isConNull = true;
                connection = ADSConnectionPool.getConnection();
            }

            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.chat.dao.ammchatdao.getchatthreadid");
            ps.setString(1, objectId);
            ps.setString(2, objectTypeId);
            rs = ps.executeQuery();
            while (rs.next()) {
                threads.add(rs.getInt("CHAT_THREAD_ID"));
            }

            if (threads.size() > 0) {
                for (int threadId : threads) {
                    boolean isSuccess = deleteTopic(threadId, connection);
                    if (!isSuccess) {
                        throw new SQLException("Exception occured in ChatDao:deleteTopic method");
                    }
                }
            }
        } catch (SQLException | DaoException e) {
            logger.error("Exception occured in method : deleteChatThreadByObjectId  class : ChatDAO - {}", e.getMessage());
            throw new SQLException(e);
        } finally {
            if (isConNull) {
                ADSConnectionPool.release(connection);
            }

            ADSConnectionPool.release(rs, ps);
        }
        return true;
    }

    /**
     * description : update the access status of a task
     */
    public static RequestStatus updateAccessStatus(String threadId, String accessStatus, String accessResponseComment) {
        // Writes a task's access status unless the check query finds a row: a found row adds the
        // status message "updated" and changes nothing, otherwise the status and comment are
        // written and "true" is added. An SQLException adds "false"; the request-success flag is
        // not set here, so callers read the message. Non-numeric threadId text throws
        // NumberFormatException, which is not caught.
        Connection connection = null;
        PreparedStatement ps = null;
        PreparedStatement ps1 = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus();


        try {
            connection = ADSConnectionPool.getConnection();
            ps = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.chat.dao.ammchatdao.checkAccessStatus"));
            ps.setInt(1, Integer.parseInt(threadId));
            rs = ps.executeQuery();
            if (rs.next()) {
                requestStatus.addStatusMessage("updated");
            } else {
                ps1 = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.chat.dao.ammchatdao.updateAccessStatus"));
                ps1.setString(1, accessStatus);
                ps1.setString(2, accessResponseComment);
                ps1.setInt(3, Integer.parseInt(threadId));
                ps1.executeUpdate();
                requestStatus.addStatusMessage("true");
            }
        } catch (SQLException e) {
            requestStatus.addStatusMessage("false");
            logger.error("Exception occured in method : updateTaskType  class : ChatDAO - {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
            ADSConnectionPool.release(ps1);
        }
        return requestStatus;
    }

    /**
     * Deletes the tasks of all tables or all columns under an environment: the object type picks
     * the query, bound with selectedObjectId then objectId, and the thread ids found go to
     * deleteThreadsByIds on the same connection. Here fromConnectionPool does not decide release,
     * which follows isConNull; a false flag instead appends the SCE.STATUS = 'Active' condition.
     * For any other object type sql stays empty apart from that condition, and any exception
     * yields false.
     */
    public final boolean deleteAllTableColumnTasksByEnvironmentName(String selectedObjectId, String objectId, String objectTypeId, Connection connection, boolean fromConnectionPool) {
        boolean isConNull = false;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<String> threadIds = new ArrayList<String>();
        String sql = "";
        try {
            if (connection == null) {
                isConNull = true;
                connection = ADSConnectionPool.getConnection();
            }

            if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
                sql = SqlQueryLoader.getQuery("com.ads.chat.dao.ammchatdao.getchatthreadidfortablesfromenvid");
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
                sql = SqlQueryLoader.getQuery("com.ads.chat.dao.ammchatdao.getchatthreadidforcolumnsfromenvid");
            }

            if (!fromConnectionPool) {
                sql += " AND SCE.STATUS = 'Active'";
            }
            ps = connection.prepareStatement(sql);
            ps.setString(1, selectedObjectId);
            ps.setString(2, objectId);

            rs = ps.executeQuery();
            while (rs.next()) {
                threadIds.add(rs.getString("CHAT_THREAD_ID"));
            }
            // The return happens inside try, so the finally block still releases the statement
            // and, when it was opened here, the connection.
            return deleteThreadsByIds(threadIds, connection);
        } catch (Exception e) {
            logger.error("Exception occured in method : deleteAllTableColoumnTasksByEnvironmentName  class : ChatDAO - {}", e.getMessage());
            return false;
        } finally {
            if (isConNull) {
                ADSConnectionPool.release(connection);
            }

            ADSConnectionPool.release(rs, ps);
        }

    }


    /**
     * Returns the TASK_VISIBILITY text for the task type, substituting
     * ChatHelper.getDefaultFieldVisibility when the column is null; with no matching row, or on
     * SQLException, it returns null. A passed connection is left open, and a null one is borrowed
     * and released here.
     */
    public static String getTaskTypeFieldVisibility(Connection connection, String taskType) {
        boolean isConnectionFromPool = true;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String visibility = null;

        try {
            if (connection == null) {
                connection = ADSConnectionPool.getConnection();
                isConnectionFromPool = false;
            }
            ps = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.chat.dao.ammchatdao.gettasktypefieldvisibilitybytypename"));
            ps.setString(1, taskType);
            rs = ps.executeQuery();
            while (rs.next()) {
                // If several rows match, the value of the last row read wins.
                visibility = rs.getString("TASK_VISIBILITY");
                if (visibility == null) {
                    visibility = ChatHelper.getDefaultFieldVisibility();
                }
            }

        } catch (SQLException e) {
            logger.error("Exception occured in method : getTaskTypeFieldVisibility  class : ChatDAO - {}", e.getMessage());
            return visibility;
        } finally {
            ADSConnectionPool.release(rs, ps);
            if (!isConnectionFromPool) {
                ADSConnectionPool.release(connection);
            }
        }
        return visibility;
    }

    /**
     * Writes the visibility for the type, binding the type name first and the visibility second,
     * and reports success whenever the update runs, whether or not a row changed; an SQLException
     * adds the message "false".
     */
    public static RequestStatus updateTaskTypeFieldVisibility(String visibility, String taskType) {
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus();

        try {
            connection = ADSConnectionPool.getConnection();
            ps = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.chat.dao.ammchatdao.updatetasktypefieldvisibilitybytypename"));
            ps.setString(1, taskType);
            ps.setString(2, visibility);
            ps.executeUpdate();
            requestStatus.addStatusMessage("true");
            requestStatus.setRequestSuccess(true);
        } catch (SQLException e) {
            requestStatus.addStatusMessage("false");
            logger.error("Exception occured in method : updateTaskTypeFieldVisibility  class : ChatDAO - {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return requestStatus;
    }
}
