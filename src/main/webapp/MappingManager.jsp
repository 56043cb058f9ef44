<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The mapping manager: the user's projects, each with its active mappings. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Mapping Manager</title></head>
<body>
<h1>Mapping Manager</h1>
<c:choose>
	<c:when test="${empty projectMappings}"><p>No projects.</p></c:when>
	<c:otherwise>
	<table id="projects" border="1">
		<tr><th>Project</th><th>Mappings</th></tr>
		<c:forEach var="project" items="${projectMappings}">
		<tr data-project-id="${project.projectId}">
			<td><c:out value="${project.projectName}"/></td>
			<td><ul><c:forEach var="mapping" items="${project.mappings}"><li data-mapping-id="${mapping.mappingId}"><c:out value="${mapping.mappingName}"/></li></c:forEach></ul></td>
		</tr>
		</c:forEach>
	</table>
	</c:otherwise>
</c:choose>
<h2>Dashboard</h2>
<p><a href="${pageContext.request.contextPath}/mappingmanager/dashboard.erwin">Data</a> <a href="${pageContext.request.contextPath}/mappingmanager/getDashboardLayout.erwin">Layout</a></p>
<form method="post" action="${pageContext.request.contextPath}/mappingmanager/saveDashboardLayout.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p>Layout <input type="text" name="layout"> <input type="submit" value="Save layout"></p>
</form>
</body>
</html>
