<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %><%@ taglib prefix="fn" uri="jakarta.tags.functions" %><%--
  Auto-mapping. previewgrid: the proposed source-to-target pairs as grid rows (the cells of each
  colon separated line of the mapper: source system, environment, table, column, logical name, then
  the target's, the score and the rest), each matched row with its further recommendations.
  dataviewform: the form that creates mappings from the accepted pairs.
--%><c:choose><c:when test="${requestScope.flag eq 'previewgrid'}"><?xml version="1.0" encoding="UTF-8"?>
<rows groupId="<c:out value="${requestScope.groupId}"/>">
<c:forEach var="line" items="${requestScope.finalSourceTargetArrayList}" varStatus="status">
	<row id="${status.index + 1}"><c:forEach var="cell" items="${fn:split(line, ':')}"><cell><c:out value="${fn:trim(cell)}"/></cell></c:forEach>
	<c:forEach var="recommendation" items="${requestScope.moreSourceTargetMappingsArrayList[line]}"><recommendation><c:out value="${recommendation}"/></recommendation></c:forEach>
	</row>
</c:forEach>
</rows></c:when><c:otherwise><!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>New mappings</title></head>
<body>
<form id="autoMapForm" method="post" action="${pageContext.request.contextPath}/automapping/createAutoMappings.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p><label>Project id <input type="text" name="projectId"></label></p>
	<p><label>Subject id <input type="text" name="subjectId" value="-1"></label></p>
	<p><label>Description <input type="text" name="mapDescription"></label></p>
	<p><label>Version label <input type="text" name="versionLabel"></label></p>
	<p><label>Job reference <input type="text" name="xmlJobRef"></label></p>
	<p><label><input type="checkbox" name="autoUpdateSource" value="1"> Update source metadata</label>
	<label><input type="checkbox" name="autoUpdateTarget" value="1"> Update target metadata</label></p>
	<p><label><input type="checkbox" name="isMailOnNewMap" value="true"> Mail the project users</label>
	<label>Comments <input type="text" name="emailComments"></label></p>
	<p><label>Mappings (JSON: mapping name to its rows) <textarea name="mapGroupsJsonData" rows="6" cols="80"></textarea></label></p>
	<p><button type="submit">Create mappings</button></p>
</form>
</body>
</html></c:otherwise></c:choose>
