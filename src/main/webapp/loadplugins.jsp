<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The user's plugins (Plugins.getPlugins): pluginList of PluginVo. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Plugins</title></head>
<body>
<h1>Plugins</h1>
<p><a href="addPlugin.erwin?rowIds=<c:forEach var="plugin" items="${pluginList}" varStatus="s">${plugin.pluginId}${s.last ? '' : ','}</c:forEach>">Add plugin</a></p>
<table id="plugins" border="1">
	<tr><th>Id</th><th>Title</th><th>URL</th><th>Description</th><th>Access</th><th>Order</th><th>Created by</th><th>Modified</th><th></th></tr>
	<c:forEach var="plugin" items="${pluginList}">
	<tr>
		<td><c:out value="${plugin.pluginId}"/></td>
		<td><c:out value="${plugin.pluginTitle}"/></td>
		<td><a href="<c:out value="${plugin.pluginURL}"/>"><c:out value="${plugin.pluginURL}"/></a></td>
		<td><c:out value="${plugin.pluginDesc}"/></td>
		<td><c:out value="${plugin.pluginAccess}"/></td>
		<td><c:out value="${plugin.pluginOrder}"/></td>
		<td><c:out value="${plugin.createdBy}"/></td>
		<td><c:out value="${plugin.lastModifiedDateTime}"/></td>
		<td><a href="editPlugin.erwin?pluginId=${plugin.pluginId}">Edit</a>
			<form method="post" action="deletePlugin.erwin" style="display:inline"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"><input type="hidden" name="pluginId" value="${plugin.pluginId}"><input type="submit" value="Delete"></form></td>
	</tr>
	</c:forEach>
</table>
</body>
</html>
