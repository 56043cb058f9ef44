<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The users assigned to an object (AdsScopeObjectAction.getAssignedUsersDetails). --%>
<table id="assignedUsers">
<tr><th>User</th><th>Name</th><th>Description</th></tr>
<c:forEach var="user" items="${assignedUsersDetails}">
<tr><td><c:out value="${user.targetObjectId}"/></td><td><c:out value="${user.targetObjectName}"/></td><td><c:out value="${user.targetObjectDescription}"/></td></tr>
</c:forEach>
</table>
