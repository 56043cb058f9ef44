<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The custom forms (ADSFormsAction.getAllForms): adsFormsList. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Custom Forms</title></head>
<body>
<h1>Custom Forms</h1>
<p><a href="addCustomForm.erwin?formId=0&amp;mode=NEW">New form</a></p>
<table id="forms" border="1">
	<tr><th>Id</th><th>Name</th><th>Based on</th><th>Description</th><th>System</th><th></th></tr>
	<c:forEach var="form" items="${adsFormsList}">
	<tr>
		<td><c:out value="${form.formId}"/></td>
		<td><c:out value="${form.formName}"/></td>
		<td><c:out value="${form.baseFormName}"/></td>
		<td><c:out value="${form.description}"/></td>
		<td><c:out value="${form.systemBased == 1 ? 'Yes' : 'No'}"/></td>
		<td>
			<a href="loadLabelsGridByFormId.erwin?formId=${form.formId}&amp;baseFormId=${form.baseFormId}">Fields</a>
			<c:if test="${form.systemBased != 1}">
			<a href="addCustomForm.erwin?formId=${form.formId}&amp;mode=EDIT">Edit</a>
			<form method="post" action="deleteForm.erwin" style="display:inline">
				<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
				<input type="hidden" name="formId" value="${form.formId}">
				<input type="submit" value="Delete">
			</form>
			</c:if>
		</td>
	</tr>
	</c:forEach>
</table>
</body>
</html>
