<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The column classes (/columnclass/listing.erwin): columnClassId, name, description, shipped with the application, audit. --%>
<table id="columnClassListing">
	<tr><th>Id</th><th>Name</th><th>Description</th><th>System based</th><th>Created by</th><th>Created</th><th>Modified by</th><th>Modified</th></tr>
	<c:forEach var="c" items="${requestScope.columnClassList}">
	<tr><td><c:out value="${c.columnClassId}"/></td><td><c:out value="${c.columnClassName}"/></td><td><c:out value="${c.columnClassDesc}"/></td><td><c:out value="${c.columnSystemBased}"/></td><td><c:out value="${c.createdBy}"/></td><td><c:out value="${c.createdTime}"/></td><td><c:out value="${c.lastModifiedBy}"/></td><td><c:out value="${c.lastModifiedTime}"/></td></tr>
	</c:forEach>
</table>
