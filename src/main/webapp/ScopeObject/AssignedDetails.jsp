<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- A page of the objects assigned to a user or role (AdsScopeObjectAction.getAllAssignedDetais). --%>
<table id="assignedObjects" data-total-count="<c:out value="${assignmentDetails.totalCount}"/>">
<tr><th>Object id</th><th>Object type id</th><th>Asset type</th><th>Object</th><th>Path</th><th>Assigned to</th></tr>
<c:forEach var="row" items="${assignmentDetails.data}">
<tr><td><c:out value="${row.objectId}"/></td><td><c:out value="${row.objectTypeId}"/></td><td><c:out value="${row.objectType}"/></td><td><c:out value="${row.objectName}"/></td><td><c:out value="${row.objectPath}"/></td><td><c:out value="${row.scopeObjectIdName}"/></td></tr>
</c:forEach>
</table>
