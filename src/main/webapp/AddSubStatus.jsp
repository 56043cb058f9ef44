<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- New substatus (SubStatusAction.create): statusNames, the names taken, "~" between them. Posts subStatusName to addSubStatus. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Add SubStatus</title></head>
<body>
<h1>Add SubStatus</h1>
<p id="taken"><c:out value="${statusNames}"/></p>
<form method="post" action="addSubStatus.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p>Name <input type="text" name="subStatusName"></p>
	<input type="submit" value="Save">
</form>
</body>
</html>
