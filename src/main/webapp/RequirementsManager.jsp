<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The requirements manager: its projects and specification templates (RequirementsManagerController);
     the operations under /requirementsmanager/ answer JSON. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Requirements Manager</title></head>
<body>
<h1>Requirements Manager</h1>
<table id="projects">
<tr><th>Id</th><th>Project</th><th>Description</th><th>Subjects</th><th>Specifications</th><th>Specification artifacts</th></tr>
<c:forEach var="project" items="${requestScope.projects}">
<tr><td>${project.rqmProjectId}</td><td><c:out value="${project.rqmProjectName}"/></td><td><c:out value="${project.rqmProjectDescription}"/></td>
<td>${project.subjectsCount}</td><td>${project.specificationsCount}</td><td>${project.artifactsCount}</td></tr>
</c:forEach>
</table>
<table id="templates">
<tr><th>Id</th><th>Specification template</th><th>Description</th></tr>
<c:forEach var="template" items="${requestScope.templates}">
<tr><td>${template.specificationTemplateId}</td><td><c:out value="${template.specificationTemplateName}"/></td><td><c:out value="${template.description}"/></td></tr>
</c:forEach>
</table>
</body>
</html>
