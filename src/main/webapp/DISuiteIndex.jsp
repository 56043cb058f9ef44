<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="com.ads.users.permissions.AppSecurity" %>
<%@ page import="com.brivonix.resourcemanager.vo.LandingModule" %>
<%@ page import="com.brivonix.resourcemanager.vo.UserDetails" %>
<%@ page import="com.brivonix.resourcemanager.vo.UserVo" %>
<%@ page import="com.brivonix.util.Authorizer" %>
<%@ page import="com.security.LandingModuleRegistry" %>
<%@ page import="com.security.LoginHandler" %>
<%@ page import="com.security.UserManager" %>
<%@ page import="java.util.ArrayList" %>
<%@ page import="java.util.List" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%
	// The first visit after sign-in loads the user's details (roles, settings, projects) into
	// the session and counts the session for the licence; the landing page then lists the
	// modules the user may open.
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	if (userDetails == null) {
		String userId = UserManager.resolveUserId(request.getRemoteUser());
		LoginHandler handler = new LoginHandler();
		userDetails = handler.loadUserDetails(UserManager.getResolvedUserDetails(userId));
		session.setAttribute("userDetails", userDetails);
		Authorizer.loginUser(userId, session);
		UserVo landing = handler.prepareLanding(userDetails);
		session.setAttribute("landingTarget", landing == null ? null : landing.getTarget());
	}
	List<LandingModule> modules = new ArrayList<>();
	for (LandingModule module : LandingModuleRegistry.getLandingModules()) {
		if (AppSecurity.isPermitted(module.getModuleKey(), userDetails)) {
			modules.add(module);
		}
	}
	request.setAttribute("modules", modules);
	request.setAttribute("user", userDetails);
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Home</title>
</head>
<body>
<h1>Welcome, <c:out value="${empty user.userFullName ? user.userId : user.userFullName}"/></h1>
<c:if test="${not empty sessionScope.landingTarget and sessionScope.landingTarget ne '/j_spring_security_logout'}">
	<p id="landing">Your start page: <a href="${pageContext.request.contextPath}<c:out value="${sessionScope.landingTarget}"/>"><c:out value="${sessionScope.landingTarget}"/></a></p>
</c:if>
<c:choose>
	<c:when test="${empty modules}">
		<p>No module is open to you. Ask an administrator to assign you a role.</p>
	</c:when>
	<c:otherwise>
		<ul id="modules">
		<c:forEach var="module" items="${modules}">
			<li><a href="${pageContext.request.contextPath}<c:out value="${module.moduleForwardName}"/>"><c:out value="${module.moduleName}"/></a></li>
		</c:forEach>
		</ul>
	</c:otherwise>
</c:choose>
<p><a href="${pageContext.request.contextPath}/logout.erwin">Sign out</a></p>
</body>
</html>
