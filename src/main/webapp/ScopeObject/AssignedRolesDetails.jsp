<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The roles assigned to an object (AdsScopeObjectAction.getAssignedRolesDetails). --%>
<table id="assignedRoles">
<tr><th>Role id</th><th>Role</th><th>Description</th></tr>
<c:forEach var="role" items="${assignedRolesDetails}">
<tr><td><c:out value="${role.targetObjectId}"/></td><td><c:out value="${role.targetObjectName}"/></td><td><c:out value="${role.targetObjectDescription}"/></td></tr>
</c:forEach>
</table>
