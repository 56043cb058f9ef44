<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Discover Assets</title>
</head>
<body>
<h1>Discover Assets</h1>
<p id="moduleData">the object to open (data, Base64 JSON): <c:out value="${data}"/></p>
<p><a href="${pageContext.request.contextPath}/login.erwin">Home</a></p>
</body>
</html>
