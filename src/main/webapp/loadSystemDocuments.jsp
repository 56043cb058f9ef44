<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The documents of a system (/systemmanagerdocuments/loadSystemDocuments.erwin). --%>
<table id="systemDocuments">
	<tr><th>Id</th><th>Name</th><th>Type</th><th>Intended use</th><th>Owner</th><th>Document</th><th>Status</th><th>Reference</th><th>Created by</th><th>Modified</th></tr>
	<c:forEach var="d" items="${requestScope.systemDocuments}">
	<tr><td><c:out value="${d.sysDocId}"/></td><td><c:out value="${d.sysDocName}"/></td><td><c:out value="${d.sysDocType}"/></td><td><c:out value="${d.sysDocIntededUseDescr}"/></td><td><c:out value="${d.proDocOwner}"/></td><td><c:out value="${d.projectDocObject}"/></td><td><c:out value="${d.documentStatus}"/></td><td><c:out value="${d.docrefnumber}"/></td><td><c:out value="${d.createdBy}"/></td><td><c:out value="${d.lastModifiedDateTime}"/></td></tr>
	</c:forEach>
</table>
