<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- Edit a substatus (SubStatusAction.edit): subStatusId and statusName, and statusNames ("id:name" of each, "~"
     between them). Posts subStatusId and subStatusName to updateSubStatus. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Edit SubStatus</title></head>
<body>
<h1>Edit SubStatus</h1>
<p id="taken"><c:out value="${statusNames}"/></p>
<form method="post" action="updateSubStatus.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<input type="hidden" name="subStatusId" value="<c:out value="${subStatusId}"/>">
	<p>Name <input type="text" name="subStatusName" value="<c:out value="${statusName}"/>"></p>
	<input type="submit" value="Save">
</form>
</body>
</html>
