<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- A new table class (/tableclass/create.erwin, posts to add.erwin) or one to edit (/tableclass/edit.erwin, posts to
update.erwin with its tableClassId); tableClassNamesList: the names already taken. --%>
<c:set var="editing" value="${not empty requestScope.tableClassName}"/>
<form id="tableClassDetails" method="post" action="${pageContext.request.contextPath}/tableclass/${editing ? 'update' : 'add'}.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<input type="hidden" name="tableClassNamesList" value="<c:out value="${requestScope.tableClassNamesList}"/>">
	<input type="hidden" name="prevTableClassName" value="<c:out value="${requestScope.tableClassName}"/>">
	<c:if test="${editing}"><p><label>Id <input type="text" name="tableClassId" value="<c:out value="${param.tableClassId}"/>"></label></p></c:if>
	<p><label>Name <input type="text" name="tableClassName" value="<c:out value="${requestScope.tableClassName}"/>"></label></p>
	<p><label>Description <textarea name="tableClassDesc"><c:out value="${requestScope.tableClassDesc}" escapeXml="false"/></textarea></label></p>
	<p><button type="submit">Save</button></p>
</form>
