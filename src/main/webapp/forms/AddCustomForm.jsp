<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- Create or edit a custom form (ADSFormsAction.addCustomForm): MODE, formsList (the forms a new form
     may be based on), formDetails (the form being edited). The form posts formBody, the form as JSON
     (formId, formName, description, baseFormId, formFields), to createOrUpdateCustomForm. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Custom Form</title></head>
<body>
<h1><c:out value="${MODE eq 'EDIT' ? 'Edit' : 'New'}"/> Custom Form</h1>
<h2>Forms</h2>
<ul id="formsList">
	<c:forEach var="form" items="${formsList}">
	<li><c:out value="${form.formId}"/>: <c:out value="${form.formName}"/><c:if test="${form.systemBased == 1}"> (system form)</c:if></li>
	</c:forEach>
</ul>
<form method="post" action="createOrUpdateCustomForm.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<c:choose>
	<c:when test="${not empty formDetails}">
	<textarea name="formBody" rows="4" cols="100"><c:out value='{"formId": ${formDetails.formId}, "formName": "${formDetails.formName}", "description": "${formDetails.description}", "baseFormId": ${formDetails.baseFormId}}'/></textarea>
	</c:when>
	<c:otherwise>
	<textarea name="formBody" rows="4" cols="100">{"formId": 0, "formName": "", "description": "", "baseFormId": 0}</textarea>
	</c:otherwise>
	</c:choose>
	<input type="submit" value="Save">
</form>
</body>
</html>
