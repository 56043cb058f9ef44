<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The table classes (/tableclass/listing.erwin): tableClassId, name, description, shipped with the application, audit. --%>
<table id="tableClassListing">
	<tr><th>Id</th><th>Name</th><th>Description</th><th>System based</th><th>Created by</th><th>Created</th><th>Modified by</th><th>Modified</th></tr>
	<c:forEach var="c" items="${requestScope.tableclasslist}">
	<tr><td><c:out value="${c.tableClassId}"/></td><td><c:out value="${c.tableClassName}"/></td><td><c:out value="${c.tableClassDesc}"/></td><td><c:out value="${c.tableSystemBased}"/></td><td><c:out value="${c.createdBy}"/></td><td><c:out value="${c.createdTime}"/></td><td><c:out value="${c.lastModifiedBy}"/></td><td><c:out value="${c.lastModifiedTime}"/></td></tr>
	</c:forEach>
</table>
