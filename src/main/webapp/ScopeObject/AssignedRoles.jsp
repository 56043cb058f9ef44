<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The roles that may be assigned to an object (AdsScopeObjectAction.getAllRolesWithAssignment); checked ones are assigned. --%>
<table id="availableRoles" data-grid-config-mode="<c:out value="${gridConfigMode}"/>">
<tr><th>Assigned</th><th>Role id</th><th>Role</th><th>Description</th></tr>
<c:forEach var="role" items="${availableRolesDetails}">
<tr><td><c:out value="${role.checked}"/></td><td><c:out value="${role.targetObjectId}"/></td><td><c:out value="${role.targetObjectName}"/></td><td><c:out value="${role.targetObjectDescription}"/></td></tr>
</c:forEach>
</table>
