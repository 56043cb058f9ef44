<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" isErrorPage="true" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Error</title>
</head>
<body>
<h1>The request could not be completed</h1>
<c:if test="${not empty requestScope.errorMessage}"><p id="errorMessage"><c:out value="${requestScope.errorMessage}"/></p></c:if>
<c:if test="${not empty requestScope.List}"><p id="message"><c:out value="${requestScope.List}"/></p></c:if>
<p><a href="${pageContext.request.contextPath}/login.erwin">Home</a></p>
</body>
</html>
