<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The users that may be assigned to an object (AdsScopeObjectAction.loadAssignedUsers); checked ones are assigned. --%>
<table id="availableUsers" data-grid-config-mode="<c:out value="${gridConfigMode}"/>">
<tr><th>Assigned</th><th>User</th><th>Name</th><th>Description</th></tr>
<c:forEach var="user" items="${availableUsersDetails}">
<tr><td><c:out value="${user.checked}"/></td><td><c:out value="${user.targetObjectId}"/></td><td><c:out value="${user.targetObjectName}"/></td><td><c:out value="${user.targetObjectDescription}"/></td></tr>
</c:forEach>
</table>
