<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The plugins open to the user, own and public (Plugins.pluginPopupGrid): pluginList of PluginVo. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Plugins</title></head>
<body>
<ul id="plugins">
	<c:forEach var="plugin" items="${pluginList}">
	<li><a href="<c:out value="${plugin.pluginURL}"/>" title="<c:out value="${plugin.pluginDesc}"/>"><c:out value="${plugin.pluginTitle}"/></a></li>
	</c:forEach>
</ul>
</body>
</html>
