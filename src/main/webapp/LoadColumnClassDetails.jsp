<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- A new column class (/columnclass/create.erwin, posts to add.erwin) or one to edit (/columnclass/edit.erwin, posts to
update.erwin with its columnClassId); columnClassNamesList: the names already taken. --%>
<c:set var="editing" value="${not empty requestScope.columnClassName}"/>
<form id="columnClassDetails" method="post" action="${pageContext.request.contextPath}/columnclass/${editing ? 'update' : 'add'}.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<input type="hidden" name="columnClassNamesList" value="<c:out value="${requestScope.columnClassNamesList}"/>">
	<input type="hidden" name="prevColumnClassName" value="<c:out value="${requestScope.columnClassName}"/>">
	<c:if test="${editing}"><p><label>Id <input type="text" name="columnClassId" value="<c:out value="${param.columnClassId}"/>"></label></p></c:if>
	<p><label>Name <input type="text" name="columnClassName" value="<c:out value="${requestScope.columnClassName}"/>"></label></p>
	<p><label>Description <textarea name="columnClassDesc"><c:out value="${requestScope.columnClassDesc}" escapeXml="false"/></textarea></label></p>
	<p><button type="submit">Save</button></p>
</form>
