<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The statuses (StatusAction.listing): statuslist of StatusForm. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Statuses</title></head>
<body>
<h1>Statuses</h1>
<p><a href="../createStatus.erwin">Add</a></p>
<table id="statuses" border="1">
	<tr><th>Id</th><th>Name</th><th>Created by</th><th>Created</th><th>Modified by</th><th>Modified</th><th></th></tr>
	<c:forEach var="s" items="${statuslist}">
	<tr>
		<td><c:out value="${s.statusId}"/></td>
		<td><c:out value="${s.statusName}"/></td>
		<td><c:out value="${s.createdBy}"/></td>
		<td><c:out value="${s.createdTime}"/></td>
		<td><c:out value="${s.lastModifiedBy}"/></td>
		<td><c:out value="${s.lastModifiedTime}"/></td>
		<td><a href="../editStatus.erwin?statusId=${s.statusId}">Edit</a>
			<form method="post" action="deleteStatus.erwin" style="display:inline"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"><input type="hidden" name="statusId" value="${s.statusId}"><input type="submit" value="Delete"></form></td>
	</tr>
	</c:forEach>
</table>
</body>
</html>
