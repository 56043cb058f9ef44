<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Reporting Manager</title>
</head>
<body>
<h1>Reporting Manager</h1>
<p id="moduleData"></p>
<p><a href="${pageContext.request.contextPath}/login.erwin">Home</a></p>
</body>
</html>
