<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Governance responsibilities</title>
</head>
<body>
<%-- Role groups and their roles (RolesGroupsAction: /getAllRoleGroups.erwin lists them, /saveRoleGroup.erwin and /saveRolesbyGroup.erwin save them). --%>
<form method="post" action="${pageContext.request.contextPath}/saveRoleGroup.erwin">
	<input type="hidden" name="R_CSRF_TOKEN" value="${_csrf.token}">
	<p><label>Name <input type="text" name="name"></label></p>
	<p><label>Description <input type="text" name="description"></label></p>
	<p><label>Display order <input type="text" name="displayOrder" value="0"></label></p>
	<p><label><input type="checkbox" name="enable" value="true" checked> Enabled</label></p>
	<button type="submit">Create role group</button>
</form>
</body>
</html>
