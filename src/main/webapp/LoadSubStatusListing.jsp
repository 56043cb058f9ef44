<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The substatuses (SubStatusAction.listing): substatuslist of SubStatusForm. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>SubStatuses</title></head>
<body>
<h1>SubStatuses</h1>
<p><a href="../createSubStatus.erwin">Add</a></p>
<table id="subStatuses" border="1">
	<tr><th>Id</th><th>Name</th><th>Created by</th><th>Created</th><th>Modified by</th><th>Modified</th><th></th></tr>
	<c:forEach var="s" items="${substatuslist}">
	<tr>
		<td><c:out value="${s.subStatusId}"/></td>
		<td><c:out value="${s.subStatusName}"/></td>
		<td><c:out value="${s.createdBy}"/></td>
		<td><c:out value="${s.createdTime}"/></td>
		<td><c:out value="${s.lastModifiedBy}"/></td>
		<td><c:out value="${s.lastModifiedTime}"/></td>
		<td><a href="../editSubStatus.erwin?subStatusId=${s.subStatusId}">Edit</a>
			<form method="post" action="deleteSubStatus.erwin" style="display:inline"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"><input type="hidden" name="subStatusId" value="${s.subStatusId}"><input type="submit" value="Delete"></form></td>
	</tr>
	</c:forEach>
</table>
</body>
</html>
