<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Signed out</title>
</head>
<body>
<%-- After a sign-out when SAML sign-in is on (CustomLogoutSuccessHandler, /swelcome.erwin). --%>
<p>You have been signed out.</p>
<p><a href="${pageContext.request.contextPath}/login.erwin">Sign in again</a></p>
</body>
</html>
