<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- New migration document (MigrationDocumentAction.create). --%>
<form method="post" enctype="multipart/form-data" action="${pageContext.request.contextPath}/createMigrationDocument.erwin?${_csrf.parameterName}=${_csrf.token}">
<input type="text" name="migrationDocumentName">
<textarea name="migrationDocumentDescription"></textarea>
<input type="file" name="upload">
<input type="submit" value="Create">
</form>
