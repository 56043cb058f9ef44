<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- Edit a plugin (Plugins.editPlugin): OPTIONS (access), pluginForm (the plugin). Posts to updatePlugin;
     without a new icon the stored one stays. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Edit Plugin</title></head>
<body>
<h1>Edit Plugin</h1>
<form method="post" action="updatePlugin.erwin?${_csrf.parameterName}=${_csrf.token}" enctype="multipart/form-data">
	<input type="hidden" name="operation" value="editPlugin">
	<input type="hidden" name="pluginId" value="<c:out value="${pluginForm.pluginId}"/>">
	<p>Title <input type="text" name="title" value="<c:out value="${pluginForm.title}"/>"></p>
	<p>URL <input type="text" name="url" value="<c:out value="${pluginForm.url}"/>"></p>
	<p>Description <input type="text" name="description" value="<c:out value="${pluginForm.description}"/>"></p>
	<p>Access <select name="access"><c:forEach var="option" items="${OPTIONS}"><option value="<c:out value="${option.value}"/>"<c:if test="${option.value eq pluginForm.access}"> selected</c:if>><c:out value="${option.text}"/></option></c:forEach></select></p>
	<p>Icon <input type="file" name="upload"></p>
	<input type="submit" value="Save">
</form>
</body>
</html>
