<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The documents of a project (ProjectDocuments.getProjectDocuments). --%>
<table id="projectDocuments">
<tr><th>Id</th><th>Name</th><th>Type</th><th>Intended use</th><th>Owner</th><th>Status</th><th>Approval required</th><th>File</th><th>Link</th></tr>
<c:forEach var="document" items="${requestScope.projectDocuments}">
<tr><td>${document.projDocId}</td><td><c:out value="${document.projDocName}"/></td><td><c:out value="${document.projDocType}"/></td>
<td><c:out value="${document.projDocIntededUseDescr}"/></td><td><c:out value="${document.projDocOwner}"/></td><td><c:out value="${document.documentStatus}"/></td>
<td><c:out value="${document.approvalFlag}"/></td><td><c:out value="${document.attachDoc}"/></td><td><c:out value="${document.documentLink}"/></td></tr>
</c:forEach>
</table>
