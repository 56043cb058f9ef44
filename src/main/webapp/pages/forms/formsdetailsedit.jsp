<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Edit of a migration document (MigrationDocumentAction.update); an empty file keeps the stored one. --%>
<form method="post" enctype="multipart/form-data" action="${pageContext.request.contextPath}/updateMigrationDocument.erwin?${_csrf.parameterName}=${_csrf.token}">
<input type="hidden" name="migrationDocumentId" value="${requestScope.formId}">
<input type="text" name="migrationDocumentName">
<textarea name="migrationDocumentDescription"></textarea>
<input type="file" name="upload">
<input type="submit" value="Update">
</form>
