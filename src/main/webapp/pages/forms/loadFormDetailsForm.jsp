<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- A migration document's details (MigrationDocumentAction.loadFormDetails). --%>
<c:set var="form" value="${requestScope.MigrationDocumentForm}"/>
<dl id="migrationDocument" data-mode="<c:out value="${requestScope.formMode}"/>">
<dt>Id</dt><dd>${form.migrationDocumentId}</dd>
<dt>Name</dt><dd><c:out value="${form.migrationDocumentName}"/></dd>
<dt>Description</dt><dd><c:out value="${form.migrationDocumentDescription}"/></dd>
<dt>File</dt><dd><c:out value="${form.migrationDocumentFileName}"/> (${form.migrationDocumentFileSize} bytes)</dd>
</dl>
