<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- New status (StatusAction.create): statusNames, the names taken, "~" between them. Posts statusName to addStatus. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Add Status</title></head>
<body>
<h1>Add Status</h1>
<p id="taken"><c:out value="${statusNames}"/></p>
<form method="post" action="addStatus.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p>Name <input type="text" name="statusName"></p>
	<input type="submit" value="Save">
</form>
</body>
</html>
