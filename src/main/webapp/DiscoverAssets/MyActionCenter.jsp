<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%--
  My Action Center (ModulesController myActionCenter): the tasks of the user on the tab of tabFilter (tasks) and the
  counts of the tabs (statistics); a form opens another tab, another exports the tab's tasks (ChatAction exportTasks).
--%><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>My Action Center</title></head>
<body>
<h1>My Action Center</h1>
<p id="tabFilter"><c:out value="${tabFilter}"/></p>
<form method="get" action="${pageContext.request.contextPath}/myactioncenter.erwin">
<label>Tab <select name="tabFilter"><option value="all">All</option><option value="createdbyMe">Created by me</option><option value="assigned">Assigned to me</option></select></label>
<button type="submit">Show</button>
</form>
<p>Created by me: <span id="createdByMe"><c:out value="${statistics.createdByMe}"/></span>, assigned to me: <span id="assignedToMe"><c:out value="${statistics.assignedToMe}"/></span></p>
<table id="tasks" border="1">
<tr><th>Task</th><th>Type</th><th>Description</th><th>Created by</th><th>Due date</th><th>Completed</th><th>Users</th><th>Messages</th><th>Unread</th><th>Muted</th><th>Archived</th></tr>
<c:forEach items="${tasks}" var="t">
<tr><td><c:out value="${t.taskName}"/></td><td><c:out value="${t.taskType}"/></td><td><c:out value="${t.taskDescription}"/></td><td><c:out value="${t.createdBy}"/></td><td><c:out value="${t.dueDate}"/></td><td><c:out value="${t.completed}"/></td><td><c:out value="${t.assignedUsers}"/></td><td><c:out value="${t.totalMessages}"/></td><td><c:out value="${t.unReadMessages}"/></td><td><c:out value="${t.muteStatus}"/></td><td><c:out value="${t.Archived}"/></td></tr>
</c:forEach>
</table>
<form method="post" action="${pageContext.request.contextPath}/chat/exportTasks.erwin">
<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
<input type="hidden" name="tab" value="<c:out value="${empty tabFilter ? 'all' : tabFilter}"/>">
<button type="submit">Export to Excel</button>
</form>
</body>
</html>
