<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Sign in</title>
</head>
<body>
<h1>Sign in</h1>
<c:if test="${not empty sessionScope.errorMessage}">
	<p id="errorMessage" class="error"><c:out value="${sessionScope.errorMessage}"/></p>
	<c:remove var="errorMessage" scope="session"/>
</c:if>
<form method="post" action="${pageContext.request.contextPath}/j_spring_security_check">
	<p><label for="j_username">User</label> <input type="text" id="j_username" name="j_username" autocomplete="username" autofocus></p>
	<p><label for="j_password">Password</label> <input type="password" id="j_password" name="j_password" autocomplete="current-password"></p>
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p><button type="submit">Sign in</button></p>
</form>
<form method="post" action="${pageContext.request.contextPath}/Login/forgotPassword.erwin">
	<p><label for="emailId">Forgot your password? E-mail</label> <input type="email" id="emailId" name="emailId"></p>
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p><button type="submit">Send a new password</button></p>
</form>
</body>
</html>
