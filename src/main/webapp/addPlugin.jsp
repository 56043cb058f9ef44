<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- New plugin (Plugins.addPlugin): OPTIONS (access), RESPONSE_TEXT (title:id of each plugin, comma-separated), rowIds
     (the ids of the plugins shown, which set the new one's order). Posts to updatePlugin. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Add Plugin</title></head>
<body>
<h1>Add Plugin</h1>
<form method="post" action="updatePlugin.erwin?${_csrf.parameterName}=${_csrf.token}" enctype="multipart/form-data">
	<input type="hidden" name="operation" value="addPlugin">
	<input type="hidden" name="rowIds" value="<c:out value="${rowIds}"/>">
	<p>Title <input type="text" name="title" value="<c:out value="${pluginForm.title}"/>"></p>
	<p>URL <input type="text" name="url" value="<c:out value="${pluginForm.url}"/>"></p>
	<p>Description <input type="text" name="description" value="<c:out value="${pluginForm.description}"/>"></p>
	<p>Access <select name="access"><c:forEach var="option" items="${OPTIONS}"><option value="<c:out value="${option.value}"/>"<c:if test="${option.value eq pluginForm.access}"> selected</c:if>><c:out value="${option.text}"/></option></c:forEach></select></p>
	<p>Icon <input type="file" name="upload"></p>
	<input type="submit" value="Save">
</form>
</body>
</html>
