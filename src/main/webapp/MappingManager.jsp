<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The mapping manager: the user's projects, each with its active mappings and their lineage JSON; the global
  search exported to Excel; the lineage report of the grid's rows and image exported (MappingManagerAction). --%>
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
			<td><ul><c:forEach var="mapping" items="${project.mappings}"><li data-mapping-id="${mapping.mappingId}"><c:out value="${mapping.mappingName}"/> <a href="${pageContext.request.contextPath}/getMappingLineageJson.erwin?mappingId=${mapping.mappingId}">Lineage JSON</a></li></c:forEach></ul></td>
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
<h2>Global search export</h2>
<form method="post" action="${pageContext.request.contextPath}/exportGlobalSearch.erwin">
	<input type="hidden" name="R_CSRF_TOKEN" value="${_csrf.token}">
	<p><label>Search <input type="text" name="searchString"></label>
	<select name="matchMode"><option>Contains</option><option>Exact</option></select></p>
	<p><c:forEach var="module" items="Metadata,Mapping Information,Specification,Specification Overview,Transformations">
	<label><input type="checkbox" name="modules" value="${module}"> ${module}</label></c:forEach></p>
	<button type="submit">Export</button>
</form>
<h2>Lineage report export</h2>
<form method="post" action="${pageContext.request.contextPath}/exportLineage.erwin">
	<input type="hidden" name="R_CSRF_TOKEN" value="${_csrf.token}">
	<p><label>Title <input type="text" name="title"></label></p>
	<p><label>Columns (JSON array) <textarea name="columnList"></textarea></label></p>
	<p><label>Rows (JSON array of objects by column) <textarea name="tableData"></textarea></label></p>
	<p><label>Image (Base64 PNG) <textarea name="imageData"></textarea></label></p>
	<p><select name="format"><option>xlsx</option><option>pdf</option></select> <button type="submit">Export</button></p>
</form>
</body>
</html>
