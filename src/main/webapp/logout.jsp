<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Signed out</title>
</head>
<body>
<h1>You are signed out</h1>
<p><a href="${pageContext.request.contextPath}/welcome.erwin">Sign in again</a></p>
</body>
</html>
