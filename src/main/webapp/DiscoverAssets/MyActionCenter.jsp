<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%--
  My Action Center (ModulesController myActionCenter): the tasks of the user, opened on the tab of tabFilter; a form
  opens another tab.
--%><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>My Action Center</title></head>
<body>
<h1>My Action Center</h1>
<p id="tabFilter"><c:out value="${tabFilter}"/></p>
<form method="get" action="${pageContext.request.contextPath}/myactioncenter.erwin">
<label>Tab <select name="tabFilter"><option value="all">All</option><option value="createdbyMe">Created by me</option><option value="assigned">Assigned to me</option></select></label>
<button type="submit">Show</button>
</form>
</body>
</html>
