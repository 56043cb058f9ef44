<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="com.ads.users.permissions.AppSecurity" %>
<%@ page import="com.brivonix.resourcemanager.vo.LandingModule" %>
<%@ page import="com.brivonix.resourcemanager.vo.UserDetails" %>
<%@ page import="com.brivonix.resourcemanager.vo.UserVo" %>
<%@ page import="com.brivonix.util.Authorizer" %>
<%@ page import="com.security.LandingModuleRegistry" %>
<%@ page import="com.security.LoginHandler" %>
<%@ page import="com.security.ApiLoginHandler" %>
<%@ page import="com.brivonix.util.ApplicationUtil" %>
<%@ page import="org.springframework.security.core.Authentication" %>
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
		// A user signed in through LDAP is synced first, as the REST sign-in does
		// (ApiLoginHandler.syncUserDetails): name and e-mail from the directory, and, when LDAP groups
		// give the roles (ldap.authorization.enabled), the user is registered with them.
		if (ApplicationUtil.isLDAPEnabled() && (ApplicationUtil.ldapAuthorizationEnable || UserManager.getResolvedUserDetails(userId) != null)) {
			new ApiLoginHandler().syncUserDetails((Authentication) request.getUserPrincipal());
		}
		UserDetails known = UserManager.getResolvedUserDetails(userId);
		// a user deleted on the Resource Manager screen keeps its row (ACCOUNT_STATUS 'X') and is unknown here
		if (known == null || known.getAccountStatus() == com.ads.api.beans.common.APIConstants.UserAccountStatus.DELETED) {
			request.setAttribute("unknownUser", userId);
		} else if (!Authorizer.canUserLogin(userId)) {
			// the licence allows one session a user unless it allows several (Authorizer.canUserLogin)
			request.setAttribute("signedInElsewhere", userId);
		} else {
			LoginHandler handler = new LoginHandler();
			userDetails = handler.loadUserDetails(known);
			session.setAttribute("userDetails", userDetails);
			Authorizer.loginUser(userId, session);
			UserVo landing = handler.prepareLanding(userDetails);
			session.setAttribute("landingTarget", landing == null ? null : landing.getTarget());
		}
	}
	List<LandingModule> modules = new ArrayList<>();
	for (LandingModule module : LandingModuleRegistry.getLandingModules()) {
		if (userDetails != null && AppSecurity.isPermitted(module.getModuleKey(), userDetails)) {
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
<c:if test="${not empty signedInElsewhere}">
	<p id="signedInElsewhere"><c:out value="${signedInElsewhere}"/> is already signed in elsewhere; sign out there first.</p>
</c:if>
<c:if test="${not empty unknownUser}">
	<p id="unknownUser"><c:out value="${unknownUser}"/> is not a user of this application. Ask an administrator to register you.</p>
</c:if>
<h1>Welcome, <c:out value="${not empty user.userFullName ? user.userFullName : (not empty user.userId ? user.userId : (not empty unknownUser ? unknownUser : signedInElsewhere))}"/></h1>
<c:if test="${not empty sessionScope.landingTarget and sessionScope.landingTarget ne '/j_spring_security_logout'}">
	<p id="landing">Your start page: <a href="${pageContext.request.contextPath}<c:out value="${sessionScope.landingTarget}"/>"><c:out value="${sessionScope.landingTarget}"/></a></p>
</c:if>
<c:if test="${empty signedInElsewhere and empty unknownUser}">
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
</c:if>
<p><a href="${pageContext.request.contextPath}/logout.erwin">Sign out</a></p>
</body>
</html>
<%
	// a refused second session ends once the page is written
	if (request.getAttribute("signedInElsewhere") != null) {
		session.invalidate();
	}
%>
