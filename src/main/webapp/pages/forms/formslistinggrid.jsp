<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- Migration documents, one page of the listing (MigrationDocumentAction.listing). --%>
<table id="migrationDocuments">
<tr><th>#</th><th>Id</th><th>Name</th><th>Description</th><th>File</th></tr>
<c:forEach var="document" items="${requestScope.DOCUMENTLIST}">
<tr><td>${document.serialNo}</td><td>${document.migrationDocumentId}</td><td><c:out value="${document.migrationDocumentName}"/></td><td><c:out value="${document.migrationDocumentDescription}"/></td>
<td><a href="${pageContext.request.contextPath}/migrationdocumentdownload/downloadMigrationDocument.erwin?MIGRATIONDOCUMENTID=${document.migrationDocumentId}"><c:out value="${document.migrationDocumentFileName}"/></a></td></tr>
</c:forEach>
</table>
<c:if test="${requestScope.PREVPAGE ge 0}"><a href="listingMigrationDocument.erwin?PAGE=${requestScope.PREVPAGE}">Previous</a></c:if>
<c:if test="${requestScope.NEXTPAGE gt 0}"><a href="listingMigrationDocument.erwin?PAGE=${requestScope.NEXTPAGE}">Next</a></c:if>
