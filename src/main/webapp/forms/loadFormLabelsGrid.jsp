<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The fields of a form by group (ADSFormsAction.loadLabelsGridByFormId): formObj (group -> field key
     -> label (value), mandatory, regular expression, default value), groupNamesObj (group labels as
     JSON) and formObjJson, which the form posts back changed as formBody to updateFormFields. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Form Fields</title></head>
<body>
<h1>Form Fields</h1>
<table id="fields" border="1">
	<tr><th>Group</th><th>Field</th><th>Label</th><th>Mandatory</th><th>Regular expression</th><th>Default value</th></tr>
	<c:forEach var="group" items="${formObj}">
	<c:forEach var="field" items="${group.value}">
	<tr>
		<td><c:out value="${group.key}"/></td>
		<td><c:out value="${field.key}"/></td>
		<td><c:out value="${field.value.value}"/></td>
		<td><c:out value="${field.value.mandatory}"/></td>
		<td><c:out value="${field.value.regularExpression}"/></td>
		<td><c:out value="${field.value.defaultValue}"/></td>
	</tr>
	</c:forEach>
	</c:forEach>
</table>
<p id="groups"><c:out value="${groupNamesObj}"/></p>
<c:if test="${param.formId ne '0'}">
<form method="post" action="updateFormFields.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<textarea name="formBody" rows="12" cols="100"><c:out value='{"formId": ${param.formId}, "formFields": ${formObjJson}}'/></textarea>
	<input type="submit" value="Save fields">
</form>
</c:if>
</body>
</html>
