<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- A migration document (MigrationDocumentAction.view fills the form bean). --%>
<c:set var="form" value="${requestScope.migrationDocumentForm}"/>
<dl id="migrationDocument">
<dt>Id</dt><dd>${form.migrationDocumentId}</dd>
<dt>Name</dt><dd><c:out value="${form.migrationDocumentName}"/></dd>
<dt>Description</dt><dd><c:out value="${form.migrationDocumentDescription}"/></dd>
<dt>File</dt><dd><c:out value="${form.migrationDocumentFileName}"/></dd>
</dl>
