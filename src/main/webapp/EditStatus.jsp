<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- Edit a status (StatusAction.edit): statusId and statusName, and statusNames ("id:name" of each, "~"
     between them). Posts statusId and statusName to updateStatus. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Edit Status</title></head>
<body>
<h1>Edit Status</h1>
<p id="taken"><c:out value="${statusNames}"/></p>
<form method="post" action="updateStatus.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<input type="hidden" name="statusId" value="<c:out value="${statusId}"/>">
	<p>Name <input type="text" name="statusName" value="<c:out value="${statusName}"/>"></p>
	<input type="submit" value="Save">
</form>
</body>
</html>
