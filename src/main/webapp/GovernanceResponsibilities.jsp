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
<%-- Data stewards of objects (/applyDataStewards.erwin) and those a new object under a parent may take (/getDataStewardsForNewObject.erwin). --%>
<form method="post" action="${pageContext.request.contextPath}/applyDataStewards.erwin">
	<input type="hidden" name="R_CSRF_TOKEN" value="${_csrf.token}">
	<p><label>Object type id <input type="text" name="objectTypeId"></label></p>
	<p><label>Object ids (JSON array) <input type="text" name="objectIds"></label></p>
	<p><label>Data stewards (JSON array of roleGroupId and selectedUsers) <textarea name="dataStewards"></textarea></label></p>
	<p><select name="mode"><option>update</option><option>replace</option></select> <button type="submit">Apply data stewards</button></p>
</form>
<form method="post" action="${pageContext.request.contextPath}/getDataStewardsForNewObject.erwin">
	<input type="hidden" name="R_CSRF_TOKEN" value="${_csrf.token}">
	<p><label>Parent object type id <input type="text" name="parentObjectTypeId"></label>
	<label>Parent object id <input type="text" name="parentObjectId"></label>
	<button type="submit">Data stewards of a new object</button></p>
</form>
</body>
</html>
