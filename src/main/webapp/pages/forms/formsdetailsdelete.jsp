<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Delete of a migration document (MigrationDocumentAction.delete). --%>
<form method="post" action="${pageContext.request.contextPath}/deleteMigrationDocument.erwin">
<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
<input type="hidden" name="migrationDocumentId" value="${requestScope.formId}">
<input type="submit" value="Delete">
</form>
