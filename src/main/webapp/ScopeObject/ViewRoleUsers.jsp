<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The users holding a role (AdsScopeObjectAction.viewRoleUsers). --%>
<table id="roleUsers">
<tr><th>User</th><th>Role</th></tr>
<c:forEach var="user" items="${roleusers}">
<tr><td><c:out value="${user.userId}"/></td><td><c:out value="${user.assignedRole}"/></td></tr>
</c:forEach>
</table>
