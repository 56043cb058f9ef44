package com.ads.collaboration.chat;

import com.ads.api.beans.common.AMMObjectTypes;
import com.security.ChatDao;
import com.security.SessionRecord;

import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers of the chat topics and action-center tasks: the task types and the task filters of the
 * action center, the default visibility of a task's fields, the notice sent to newly assigned users
 * and the removal of an object's chats.
 */
public class ChatHelper {

	private static final Logger logger = LogManager.getLogger(ChatHelper.class);

	/** The filters that count tasks by state rather than by type (see ChatDao.persistFilterCount). */
	private static final String[] STATE_FILTERS = { "Important", "Pending", "Completed" };

	/** The fields of a task form, all shown unless a task type's TASK_VISIBILITY says otherwise. */
	private static final String[] TASK_FIELDS = { "Description", "dueDate", "highImportance", "taskStatus", "taskComment",
			"AssignedAssets", "emailList" };

	/** The names of the task types, in the order of the task type filters. */
	public static JSONArray getTaskTypes() {
		// Each filter must carry a filterName; getString throws a JSONException for one that lacks
		// it, and no types are returned.
		JSONArray filters = ChatDao.getChatTypeFilters();
		JSONArray types = new JSONArray();
		for (int i = 0; i < filters.length(); i++) {
			types.put(filters.getJSONObject(i).getString("filterName"));
		}
		return types;
	}

	/** The task type filters followed by the state filters, each with a task count of 0. */
	public static JSONArray getTaskTypeFilters() {
		// The state filters are appended after the type filters, so the type filters keep their
		// positions. Their taskCount of 0 is filled in elsewhere.
		JSONArray filters = ChatDao.getChatTypeFilters();
		for (String state : STATE_FILTERS) {
			JSONObject filter = new JSONObject();
			filter.put("filterName", state);
			filter.put("filterValue", state);
			filter.put("editMode", false);
			filter.put("default", true);
			filter.put("selected", false);
			filter.put("taskCount", 0);
			filters.put(filter);
		}
		return filters;
	}

	/** The visibility of a task's fields when its type sets none: every field shown. */
	public static String getDefaultFieldVisibility() {
		JSONObject visibility = new JSONObject();
		for (String field : TASK_FIELDS) {
			visibility.put(field, true);
		}
		return visibility.toString();
	}

	/**
	 * Tells the users newly assigned to a task (in assignedUsers, each {"username": id}, and not in
	 * previousAssignedUsers), other than the one who assigned them, over their open chat web socket.
	 */
	public void notifyAssignedUsers(List<String> previousAssignedUsers, JSONArray assignedUsers, String assignedUser,
			String currentUser, String threadId, String message) {
		JSONObject data = new JSONObject();
		data.put("threadId", threadId);
		// A threadId that is not a number throws NumberFormatException here, before any user is
		// notified.
		data.put("threadName", ChatDao.getThreadNameByThreadId(Integer.parseInt(threadId)));
		data.put("assignedBy", currentUser);
		data.put("message", message);
		// The notice is built once and the same text is sent to every recipient.
		String notice = new JSONObject().put("ResponseType", "TaskAssigned").put("Data", data).toString();
		for (int i = 0; i < assignedUsers.length(); i++) {
			// optString gives "" for an entry without a username, and the check below skips it.
			String userId = assignedUsers.getJSONObject(i).optString("username");
			// Users already assigned before are skipped. So are the user making the change
			// (currentUser) and assignedUser.
			if (userId.isEmpty() || previousAssignedUsers.contains(userId) || userId.equals(currentUser) || userId.equals(assignedUser)) {
				continue;
			}
			// The endpoint's connections are matched on the session record's sessionId. A user
			// with several open sockets gets the notice on each of them.
			for (Map.Entry<SessionRecord, jakarta.websocket.Session> connection : ChatWebsocketEndpoint.connections.entrySet()) {
				if (userId.equals(connection.getKey().sessionId)) {
					ChatWebsocketEndpoint.textDataSender(connection.getValue(), notice);
				}
			}
		}
	}

	/** Deletes the chat topics of an object of the given level (e.g. "ProjectLevel") with their messages. */
	public boolean deleteChats(int objectId, String level) {
		// Only "ProjectLevel" maps to an object type. Any other level, including null, logs and
		// returns false without deleting anything.
		String objectTypeId = "ProjectLevel".equals(level) ? AMMObjectTypes.MM_PROJECT_ID : null;
		if (objectTypeId == null) {
			logger.error("No chats are kept at the level " + level);
			return false;
		}
		return new ChatDao().deleteChatThreadsByObjectId(String.valueOf(objectId), objectTypeId, null);
	}
}
