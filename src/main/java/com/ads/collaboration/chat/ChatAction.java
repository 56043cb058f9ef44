/*
 * Each handler reads the signed-in user from the session, makes one or more ChatDao calls, and
 * hands the answer to a shared response page through a request attribute. Most text answers use a
 * backtick-separated form, "success`" or "failure`" followed by a message or an id. The session
 * and request fields are inherited from the permission controller base class. Only exportTasks
 * bypasses the response page and writes a workbook straight to the servlet response. Adding a
 * topic, reassigning users and posting a message each do follow-up work after the database call:
 * notifying, or mailing.
 */
package com.ads.collaboration.chat;

import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.security.AbstractPermissionController;
import com.security.ActionCenterExcelExporter;
import com.security.ChatDao;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.List;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The discussions (topics) and tasks on an object and the tasks of My Action Center, each action a
 * call of ChatDao. Users newly assigned to a topic are told over their chat web socket
 * (ChatHelper.notifyAssignedUsers); a new message is mailed to the topic's other unmuted users and
 * its external addresses, under the "Chat" subject of EmailUtil.
 */
@Controller
@RequestMapping("/chat")
public class ChatAction extends AbstractPermissionController {

	/** The permission a role needs to see the topics of an object: that of My Action Center. */
	private static final String TODO_TASK_PERMISSION = "com.ads.mm.permission.myactioncenter";

	/**
	 * One ChatDao per controller; some of its operations are called on this instance and others
	 * statically on the class.
	 */
	private final ChatDao chatDao = new ChatDao();

	/** The fields of a topic or task as the add and edit forms post them. */
	@Data
	public static class Topic {
		/**
		 * Spring binds these from the posted form fields by name; a field that is not posted keeps
		 * the default shown here, such as "" or "false". threadId is read only when editing.
		 */
		private int threadId, objectId, objectTypeId;
		private String threadName, threadDescription = "", chatType = "", taskType, important = "false", dueDate = "", taskComment = "",
				assignedUsers, emails, chatTaskType = "";
	}

	/** The user's tasks as My Action Center asks for them: the tab (all, createdbyMe, assigned), search, filters, sort and page. */
	@Data
	public static class TaskQuery {
		/**
		 * filters defaults to "[]" so that new JSONArray(filters) still parses when the field is
		 * not posted; paging defaults to page 1 of 20 rows.
		 */
		private String tab = "all", search = "", filters = "[]", column = "", sort = "", objectId = "", objectTypeId = "";
		private int pageNumber = 1, pageSize = 20;
		private boolean selectAll;
	}

	/**
	 * Yields null when the session has no "userDetails" attribute; every caller dereferences the
	 * result, so each handler assumes a signed-in session.
	 */
	private UserDetails user() {
		return (UserDetails) session.getAttribute("userDetails");
	}

	/**
	 * The text is stored under "responseText" and the returned view name selects the page that
	 * writes it out.
	 */
	private String respond(Object responseText) {
		request.setAttribute("responseText", responseText);
		return "../responsePage";
	}

	/**
	 * For example, a successful status with message "Saved" gives "success`Saved", and a failed
	 * status with a null message gives "failure`".
	 */
	private static String text(RequestStatus status) {
		return (status.isRequestSuccess() ? "success`" : "failure`") + StringUtils.defaultString(status.getStatusMessage());
	}

	@PostMapping("/getTopics.erwin")
	public String getTopics(@RequestParam("objectId") int objectId, @RequestParam("objectTypeId") int objectTypeId) {
		UserDetails userDetails = user();
		// The user's own roles decide whether "Admin" or an empty role label is passed to
		// getThreadsJson; no creator is given for this check.
		String role = ChatDao.isUserPermitted(null, userDetails.getUserId(), userDetails.getRolesVo()) ? "Admin" : "";
		return respond(chatDao.getThreadsJson(objectId, objectTypeId, userDetails.getUserId(), role, TODO_TASK_PERMISSION));
	}

	@PostMapping("/isTopicExists.erwin")
	public String isTopicExists(Topic topic) {
		return respond(ChatDao.isThreadNameExists(topic.threadName, topic.objectTypeId, topic.objectId));
	}

	@PostMapping("/addTopic.erwin")
	public String addTopic(Topic topic) {
		// The name check runs before the insert, so a duplicate name is answered as a failure and
		// addThread2 is never called.
		if (ChatDao.isThreadNameExists(topic.threadName, topic.objectTypeId, topic.objectId)) {
			return respond("failure`A topic of that name is already on the object");
		}
		String userId = user().getUserId();
		// The current user is passed for all three user arguments.
		RequestStatus status = chatDao.addThread2(topic.threadName, topic.threadDescription, userId, topic.objectTypeId, userId, userId,
				topic.objectId, topic.chatType, topic.taskType, topic.important, topic.dueDate, topic.taskComment, topic.assignedUsers,
				topic.emails, topic.chatTaskType);
		if (!status.isRequestSuccess()) {
			return respond(text(status));
		}
		JSONArray assigned = new JSONArray();
		// The new thread id comes back as text in the status and is parsed to an int; the users
		// are reshaped into [{"username": id}], the same shape assignUsers receives.
		ChatDao.getAllUserByThreadId(Integer.parseInt(status.getId())).forEach(id -> assigned.put(new JSONObject().put("username", id)));
		// An empty previous list means every user now on the topic is treated as newly assigned.
		new ChatHelper().notifyAssignedUsers(List.of(), assigned, userId, userId, status.getId(), "");
		return respond("success`" + status.getId());
	}

	@PostMapping("/editTopic.erwin")
	public String editTopic(Topic topic) {
		// The check is made against the topic's own id, passed as a string.
		if (ChatDao.hasTaskWithName(String.valueOf(topic.threadId), topic.threadName)) {
			return respond("failure`A topic of that name is already on the object");
		}
		String userId = user().getUserId();
		return respond(text(chatDao.editThread(topic.threadId, topic.threadName, topic.threadDescription, userId, userId, topic.chatType,
				topic.taskType, topic.important, topic.dueDate, topic.taskComment, topic.assignedUsers, topic.emails, topic.chatTaskType)));
	}

	/** users: the topic's users after the change, [{"username": id}, ...]. */
	@PostMapping("/assignUsers.erwin")
	public String assignUsers(@RequestParam("threadId") int threadId, @RequestParam("users") String users) {
		// The old user list must be read before assignUsersToThread runs, so that
		// notifyAssignedUsers receives the set as it stood before the change.
		List<String> previous = ChatDao.getAllUserByThreadId(threadId);
		JSONArray assigned = new JSONArray(users);
		RequestStatus status = chatDao.assignUsersToThread(threadId, assigned);
		String userId = user().getUserId();
		// Notification runs whatever status the assignment returned.
		new ChatHelper().notifyAssignedUsers(previous, assigned, userId, userId, String.valueOf(threadId), "");
		return respond(text(status));
	}

	@PostMapping("/getUsers.erwin")
	public String getUsers(@RequestParam("objectId") int objectId, @RequestParam("objectTypeId") int objectTypeId,
			@RequestParam("threadId") int threadId) {
		return respond(new JSONArray(chatDao.getUsers(objectId, objectTypeId, threadId, user())));
	}

	@PostMapping("/getAssignedUsers.erwin")
	public String getAssignedUsers(@RequestParam("threadId") int threadId) {
		return respond(new JSONArray(ChatDao.getAssignedUsers(threadId)));
	}

	/** The users a task can be given to; taskCreationMode NEW while it is created, objectId -1 for the task's own asset. */
	@PostMapping("/getTaskUsers.erwin")
	public String getTaskUsers(@RequestParam("objectId") String objectId, @RequestParam("objectTypeId") String objectTypeId,
			@RequestParam(name = "taskId", defaultValue = "0") String taskId,
			@RequestParam(name = "taskCreationMode", defaultValue = "NEW") String taskCreationMode,
			@RequestParam(name = "userObjectStatus", defaultValue = "true") boolean userObjectStatus) {
		return respond(chatDao.getActionCenterTaskUserList(objectId, objectTypeId, user(), taskId, taskCreationMode, userObjectStatus));
	}

	@PostMapping("/addMessage.erwin")
	public String addMessage(@RequestParam("threadId") int threadId, @RequestParam("message") String message) {
		String userId = user().getUserId();
		RequestStatus status = chatDao.addMessage(threadId, message, userId);
		if (!status.isRequestSuccess()) {
			return respond(text(status));
		}
		JSONArray users = new JSONArray();
		// Recipients come from getUserByThreadId with the sender's id, reshaped into [{"userId":
		// id}] for the address lookup.
		ChatDao.getUserByThreadId(threadId, userId).forEach(id -> users.put(new JSONObject().put("userId", id)));
		List<String> addresses = ChatDao.getEmailAddressByUserList(threadId, users);
		addresses.addAll(ChatDao.getExternalUserEmailsByThreadId(threadId));
		// Blank addresses are dropped, so a topic whose users have no addresses sends no mail at
		// all.
		addresses.removeIf(StringUtils::isBlank);
		if (!addresses.isEmpty()) {
			EmailUtil.getEmailProperties();
			EmailContext context = new EmailContext();
			addresses.forEach(context::addToEmail);
			context.setSubject(EmailUtil.getSubjectEmailMessage("Chat").get("subject"));
			// Both the topic name and the "user: message" line are HTML-escaped. For example, user
			// u1 posting "a<b" to topic T gives "<p>T</p><p>u1: a&lt;b</p>".
			context.setEmailContent("<p>" + StringEscapeUtils.escapeHtml4(ChatDao.getThreadNameByThreadId(threadId)) + "</p><p>"
					+ StringEscapeUtils.escapeHtml4(userId + ": " + message) + "</p>");
			EmailUtil.send(context);
		}
		// A mail is sent before this answer only when addresses remain; the success answer carries
		// the status's user object.
		return respond("success`" + status.getUserObject());
	}

	@PostMapping("/getMessages.erwin")
	public String getMessages(@RequestParam("threadId") String threadId) {
		return respond(ChatDao.getMessagesJson(threadId, user().getUserId()));
	}

	@PostMapping("/markTopicRead.erwin")
	public String markTopicRead(@RequestParam("threadId") int threadId) {
		return respond(ChatDao.updateMessageReadStatusByUserId(user().getUserId(), threadId));
	}

	@PostMapping("/markMessageRead.erwin")
	public String markMessageRead(@RequestParam("messageId") String messageId) {
		// Unlike markTopicRead, this passes the user's getId rather than getUserId.
		return respond(ChatDao.updateMessageReadStatusByMessageId(messageId, user().getId()));
	}

	@PostMapping("/deleteMessage.erwin")
	public String deleteMessage(@RequestParam("messageId") int messageId) {
		UserDetails userDetails = user();
		// The message's creator is looked up and passed together with the current user and roles;
		// the delete runs only when isUserPermitted accepts.
		if (!ChatDao.isUserPermitted(ChatDao.getMessageCreator(messageId), userDetails.getUserId(), userDetails.getRolesVo())) {
			return respond("failure`Only the author of the message or an administrator may delete it");
		}
		return respond(ChatDao.deleteMessage(messageId));
	}

	@PostMapping("/archiveTopic.erwin")
	public String archiveTopic(@RequestParam("threadId") int threadId) {
		return respond(ChatDao.archiveTopic(threadId));
	}

	@PostMapping("/restoreTopic.erwin")
	public String restoreTopic(@RequestParam("threadId") int threadId) {
		return respond(ChatDao.restoreTopic(threadId));
	}

	/** Answers the user's mute flag before the change (Y muted, else not). */
	@PostMapping("/muteTopic.erwin")
	public String muteTopic(@RequestParam("threadId") int threadId) {
		return respond(ChatDao.muteOrUnmuteTopic(threadId, user().getUserId()));
	}

	@PostMapping("/deleteTopic.erwin")
	public String deleteTopic(@RequestParam("threadId") int threadId) {
		if (!ChatDao.canUserDeleteTopic(threadId, user().getUserId())) {
			return respond("failure`Only the creator of the topic or an administrator may delete it");
		}
		// The boolean result is mapped to "success`" or "failure`" with an empty message.
		return respond(ChatDao.deleteTopic(threadId, null) ? "success`" : "failure`");
	}

	@PostMapping("/getTask.erwin")
	public String getTask(@RequestParam("threadId") int threadId, @RequestParam("objectId") int objectId) {
		return respond(chatDao.getThreadsJsonByThreadId(threadId, objectId, user(), true));
	}

	@PostMapping("/updateTaskStatus.erwin")
	public String updateTaskStatus(@RequestParam("threadId") String threadId, @RequestParam("objectId") int objectId,
			@RequestParam("completed") boolean completed) {
		return respond(ChatDao.updateTaskStatusByChatThreadId(threadId, objectId, completed));
	}

	@PostMapping("/updateAccessStatus.erwin")
	public String updateAccessStatus(@RequestParam("threadId") String threadId, @RequestParam("accessStatus") String accessStatus,
			@RequestParam(name = "accessResponseComment", defaultValue = "") String accessResponseComment) {
		// Only the status message is answered, without the success or failure prefix the other
		// handlers use.
		return respond(ChatDao.updateAccessStatus(threadId, accessStatus, accessResponseComment).getStatusMessage());
	}

	@PostMapping("/addAssignedAsset.erwin")
	public String addAssignedAsset(@RequestParam("threadId") String threadId, @RequestParam("objectId") String objectId,
			@RequestParam("objectTypeId") String objectTypeId) {
		return respond(text(ChatDao.insertAssignedAssetByThreadId(objectTypeId, objectId, threadId)));
	}

	@PostMapping("/deleteAssignedAsset.erwin")
	public String deleteAssignedAsset(@RequestParam("threadId") String threadId, @RequestParam("objectId") String objectId,
			@RequestParam("objectTypeId") String objectTypeId) {
		return respond(text(ChatDao.deleteAssignedAsset(threadId, objectId, objectTypeId)));
	}

	@PostMapping("/getTaskTypes.erwin")
	public String getTaskTypes() {
		return respond(ChatDao.getChatTypeFilters());
	}

	@PostMapping("/addTaskType.erwin")
	public String addTaskType(@RequestParam("taskTypeName") String taskTypeName) {
		return respond(text(ChatDao.addTaskType(taskTypeName)));
	}

	@PostMapping("/updateTaskType.erwin")
	public String updateTaskType(@RequestParam("taskTypeName") String taskTypeName, @RequestParam("taskTypeId") int taskTypeId) {
		return respond(text(ChatDao.updateTaskType(taskTypeName, taskTypeId)));
	}

	@PostMapping("/deleteTaskType.erwin")
	public String deleteTaskType(@RequestParam("taskTypeName") String taskTypeName) {
		return respond(text(chatDao.deleteTaskType(taskTypeName, user().getUserId())));
	}

	@PostMapping("/getTaskTypeFieldVisibility.erwin")
	public String getTaskTypeFieldVisibility(@RequestParam("taskType") String taskType) {
		return respond(ChatDao.getTaskTypeFieldVisibility(null, taskType));
	}

	@PostMapping("/updateTaskTypeFieldVisibility.erwin")
	public String updateTaskTypeFieldVisibility(@RequestParam("taskType") String taskType, @RequestParam("visibility") String visibility) {
		return respond(text(ChatDao.updateTaskTypeFieldVisibility(visibility, taskType)));
	}

	/** A page of the user's tasks on a tab (all, createdbyMe, assigned) with the counts of each tab and filter. */
	@PostMapping("/getAllTasks.erwin")
	public String getAllTasks(TaskQuery q) {
		// The filters text is parsed with org.json, so text that is not a JSON array throws before
		// the DAO is called.
		return respond(chatDao.getAllTasksJson(q.pageNumber, user(), q.tab, q.search, new JSONArray(q.filters), q.column, q.sort, true, q.pageSize,
				q.objectId, q.objectTypeId, q.selectAll));
	}

	@PostMapping("/getTasksStatistics.erwin")
	public String getTasksStatistics() {
		// The three tab names are passed so that statistics come back for each tab.
		return respond(ChatDao.getTasksStatisticsJson(user().getUserId(), "all", "createdbyMe", "assigned"));
	}

	/** The user's tasks on the tab as a workbook, one sheet a task type. */
	@PostMapping("/exportTasks.erwin")
	public void exportTasks(TaskQuery q, HttpServletResponse response) throws IOException {
		// The query's paging and selectAll are not passed, and the last three arguments are fixed
		// to "", "" and false.
		Workbook workbook = new ActionCenterExcelExporter().downloadExcelActionCenterReport(user(), q.tab, q.search, new JSONArray(q.filters), q.column,
				q.sort, "", "", false);
		// The headers are set before anything is written, because they cannot change once the body
		// has started.
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=My_Action_Center_Tasks.xlsx");
		workbook.write(response.getOutputStream());
	}
}
