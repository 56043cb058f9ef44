<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%--
  The sensitive data classifications (SDIClassificationAction listing): name, description and colour of each.
--%><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Sensitive Data Classifications</title></head>
<body>
<table id="sdiClassifications">
<tr><th>Name</th><th>Description</th><th>Colour</th></tr>
<c:forEach var="s" items="${sdiClassificationList}">
<tr data-id="${s.sdiClassId}"><td><c:out value="${s.sdiClassName}"/></td><td><c:out value="${s.sdiDescription}"/></td><td><c:out value="${s.sdiColor}"/></td></tr>
</c:forEach>
</table>
</body>
</html>
