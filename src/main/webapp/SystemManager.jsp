<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The System Manager screen (/systemManager.erwin): the node to open (shareNodeId, operation, object and metadata
object ids) and the CATs of the module by tab (systemCodeGenTemphMap). --%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>System Manager</title>
</head>
<body>
<h1>System Manager</h1>
<dl id="openNode">
	<dt>Node</dt><dd><c:out value="${requestScope.shareNodeId}"/></dd>
	<dt>Operation</dt><dd><c:out value="${requestScope.operation}"/></dd>
	<dt>Object</dt><dd><c:out value="${requestScope.objectTypeId}"/> <c:out value="${requestScope.objectId}"/></dd>
	<dt>Metadata object</dt><dd><c:out value="${requestScope.mdObjTypeId}"/> <c:out value="${requestScope.mdObjId}"/></dd>
</dl>
<h2>Code generation</h2>
<c:forEach var="tab" items="${requestScope.systemCodeGenTemphMap}">
	<h3><c:out value="${tab.key.catTabId}"/></h3>
	<ul>
	<c:forEach var="cat" items="${tab.value}">
		<li id="cat-${cat.id}"><c:out value="${cat.name}"/> <c:out value="${cat.description}" escapeXml="false"/></li>
	</c:forEach>
	</ul>
</c:forEach>
<p><a href="${pageContext.request.contextPath}/systemmanager/loadSystemTreeCtxtMenu.erwin">Tree menu</a></p>
<h2>Dashboard</h2>
<p><a href="${pageContext.request.contextPath}/systemmanager/dashboard.erwin">Data</a> <a href="${pageContext.request.contextPath}/systemmanager/getDashboardLayout.erwin">Layout</a></p>
<form method="post" action="${pageContext.request.contextPath}/systemmanager/saveDashboardLayout.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p>Layout <input type="text" name="layout"> <input type="submit" value="Save layout"></p>
</form>
</body>
</html>
