<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The resource manager (ResourceManagerController): users, roles, projects and profiles; the operations under /resourcemanager/
     answer JSON (a refusal in its statusMessage). A user's picture is uploaded (uploadFile), previewed and set. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Resource Manager</title></head>
<body>
<h1>Resource Manager</h1>
<table id="users">
<tr><th>User</th><th>Full name</th><th>E-mail</th><th>Type</th><th>Status</th><th>Roles</th><th>Picture</th></tr>
<c:forEach var="user" items="${requestScope.users}">
<c:url var="roles" value="/resourcemanager/getUserRoles.erwin"><c:param name="userId" value="${user.userId}"/></c:url>
<c:url var="picture" value="/UserSettings/getUserImage.erwin"><c:param name="userId" value="${user.userId}"/></c:url>
<tr><td><c:out value="${user.userId}"/></td><td><c:out value="${user.userFullName}"/></td><td><c:out value="${user.userEmailAddr}"/></td>
<td><c:out value="${user.userType}"/></td><td><c:out value="${user.accountStatus}"/></td><td><a href="${roles}">Roles</a></td>
<td><c:if test="${not empty user.userImage}"><a href="${picture}">Picture</a></c:if></td></tr>
</c:forEach>
</table>
<table id="roles">
<tr><th>Id</th><th>Role</th><th>Business name</th><th>Type</th></tr>
<c:forEach var="role" items="${requestScope.roles}">
<tr><td>${role.roleId}</td><td><c:out value="${role.roleName}"/></td><td><c:out value="${role.businessName}"/></td><td><c:out value="${role.roleType}"/></td></tr>
</c:forEach>
</table>
<c:forEach var="action" items="createUser,updateUser">
<h2>${action eq 'createUser' ? 'New user' : 'Update user'}</h2>
<form method="post" action="${pageContext.request.contextPath}/resourcemanager/${action}.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p>User <input type="text" name="userId"> Full name <input type="text" name="userFullName"> E-mail <input type="text" name="userEmailAddr">
	Password <input type="password" name="userSecretCode"> Type <select name="userType"><option>DI</option><option>BU</option></select></p>
	<p>Roles <select name="rolesArr" multiple><c:forEach var="role" items="${requestScope.roles}"><option><c:out value="${role.roleName}"/></option></c:forEach></select>
	Default role <select name="roleId"><c:forEach var="role" items="${requestScope.roles}"><option><c:out value="${role.roleName}"/></option></c:forEach></select>
	<c:if test="${action eq 'createUser'}"><input type="hidden" name="_sendEmail" value="on"><label><input type="checkbox" name="sendEmail"> Send e-mail</label></c:if>
	<input type="submit" value="Save"></p>
</form>
</c:forEach>
<form method="post" action="${pageContext.request.contextPath}/resourcemanager/deleteUser.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p>User <select name="userId"><c:forEach var="user" items="${requestScope.users}"><option><c:out value="${user.userId}"/></option></c:forEach></select>
	<input type="submit" value="Delete user"></p>
</form>
<h2>Role</h2>
<form method="post" action="${pageContext.request.contextPath}/resourcemanager/saveRole.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p>Role <select name="roleId"><option value="">(new)</option><c:forEach var="role" items="${requestScope.roles}"><option value="${role.roleId}"><c:out value="${role.roleName}"/></option></c:forEach></select>
	Name <input type="text" name="roleName"> Business name <input type="text" name="businessName"> Description <input type="text" name="roleDescr">
	Type <select name="roleType"><option>DI</option><option>BU</option></select> <input type="submit" value="Save"></p>
</form>
<form method="post" action="${pageContext.request.contextPath}/resourcemanager/deleteRole.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p>Role <select name="roleId"><c:forEach var="role" items="${requestScope.roles}"><option value="${role.roleId}"><c:out value="${role.roleName}"/></option></c:forEach></select>
	<input type="submit" value="Delete role"></p>
</form>
<form method="post" action="${pageContext.request.contextPath}/resourcemanager/grantRoleAccess.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p>Role <select name="roleName"><c:forEach var="role" items="${requestScope.roles}"><option><c:out value="${role.roleName}"/></option></c:forEach></select>
	<input type="submit" value="Grant access"></p>
</form>
<h2>Projects</h2>
<table id="projects">
<tr><th>Id</th><th>Project</th><th>Details</th><th>Documents$mappings$subjects</th></tr>
<c:forEach var="project" items="${requestScope.projects}">
<c:url var="details" value="/resourcemanager/getProjectDetailsById.erwin"><c:param name="projectId" value="${project.projId}"/></c:url>
<c:url var="counts" value="/resourcemanager/canDeleteProject.erwin"><c:param name="projectId" value="${project.projId}"/></c:url>
<tr><td>${project.projId}</td><td><c:out value="${project.projName}"/></td><td><a href="${details}">Details</a></td><td><a href="${counts}">Counts</a></td></tr>
</c:forEach>
</table>
<c:forEach var="action" items="addProject,updateProject">
<form method="post" action="${pageContext.request.contextPath}/resourcemanager/${action}.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p><c:if test="${action eq 'updateProject'}">Project <select name="projId"><c:forEach var="project" items="${requestScope.projects}"><option value="${project.projId}"><c:out value="${project.projName}"/></option></c:forEach></select></c:if>
	Name <input type="text" name="projName"> Description <input type="text" name="projDescr"> Cost center <input type="text" name="projCostCenter">
	IT sponsor <input type="text" name="projItSponsorFullName"> Business sponsor <input type="text" name="projBusSponsorFullName">
	Manager <input type="text" name="projMgrAppOwnerFullName"> ETL tool <input type="text" name="projectETL" value="INFORMATICA_PSEUDOCODE">
	Show empty pseudocode <select name="showNullValue"><option>false</option><option>true</option></select>
	<input type="submit" value="${action eq 'addProject' ? 'New project' : 'Update project'}"></p>
</form>
</c:forEach>
<form method="post" action="${pageContext.request.contextPath}/resourcemanager/deleteProject.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p>Project <select name="projectId"><c:forEach var="project" items="${requestScope.projects}"><option value="${project.projId}"><c:out value="${project.projName}"/></option></c:forEach></select>
	<input type="submit" value="Delete project"></p>
</form>
<h2>Profiles</h2>
<table id="profiles">
<tr><th>Id</th><th>Profile</th><th>Type</th><th>Owner</th><th>Description</th><th>Created by</th></tr>
<c:forEach var="profile" items="${requestScope.profiles}">
<tr><td>${profile.profileId}</td><td><c:out value="${profile.profileName}"/></td><td><c:out value="${profile.profileType}"/></td>
<td><c:out value="${profile.ownerUserId}"/></td><td><c:out value="${profile.description}"/></td><td><c:out value="${profile.auditHistory.createdBy}"/></td></tr>
</c:forEach>
</table>
<form method="post" action="${pageContext.request.contextPath}/resourcemanager/saveProfile.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p>Profile <select name="profileId"><option value="0">(new)</option><c:forEach var="profile" items="${requestScope.profiles}"><option value="${profile.profileId}"><c:out value="${profile.profileName}"/></option></c:forEach></select>
	Name <input type="text" name="profileName"> Type <select name="profileType"><option>Site</option><option>User</option></select>
	Owner <input type="text" name="ownerUserId" value="<c:out value="${sessionScope.userDetails.userId}"/>"> Description <input type="text" name="description">
	<input type="submit" value="Save"></p>
</form>
<form method="post" action="${pageContext.request.contextPath}/resourcemanager/activateProfile.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p>Profile <select name="profileId"><c:forEach var="profile" items="${requestScope.profiles}"><option value="${profile.profileId}"><c:out value="${profile.profileName}"/></option></c:forEach></select>
	<input type="submit" value="Activate"> <input type="submit" value="Delete" formaction="${pageContext.request.contextPath}/resourcemanager/deleteProfile.erwin"></p>
</form>
<form method="post" action="${pageContext.request.contextPath}/resourcemanager/setProfileValue.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p>Profile <select name="profileId"><c:forEach var="profile" items="${requestScope.profiles}"><option value="${profile.profileId}"><c:out value="${profile.profileName}"/></option></c:forEach></select>
	Setting <input type="text" name="keyName"> Value <input type="text" name="keyValue">
	<input type="submit" value="Set"> <input type="submit" value="Remove" formaction="${pageContext.request.contextPath}/resourcemanager/removeProfileValue.erwin"></p>
</form>
<form method="get" action="${pageContext.request.contextPath}/resourcemanager/getProfileValue.erwin">
	<p>Profile <select name="profileId"><c:forEach var="profile" items="${requestScope.profiles}"><option value="${profile.profileId}"><c:out value="${profile.profileName}"/></option></c:forEach></select>
	Setting <input type="text" name="keyName"> <input type="submit" value="Read"></p>
</form>
<form method="get" action="${pageContext.request.contextPath}/resourcemanager/getDefaultProfileId.erwin">
	<p>Project <input type="text" name="projectName"> Preference <input type="text" name="preferenceName"> <input type="submit" value="Default profile"></p>
</form>
<form method="get" action="${pageContext.request.contextPath}/resourcemanager/getProfileIdForUser.erwin">
	<p>Project <input type="text" name="projectName"> Site <input type="text" name="siteName"> User id <input type="text" name="userId">
	User name <input type="text" name="userName"> <input type="submit" value="Profile of the project user"></p>
</form>
<p><a href="${pageContext.request.contextPath}/resourcemanager/getProfilesJson.erwin?isAllReq=true">Profiles (JSON)</a></p>
<h2>Picture</h2>
<jsp:include page="/FileUpload.jsp"/>
<p><a href="${pageContext.request.contextPath}/UserSettings/loadPreviewImage.erwin">Preview</a></p>
<form method="post" action="${pageContext.request.contextPath}/UserSettings/setUserImage.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p>User <select name="userId"><c:forEach var="user" items="${requestScope.users}"><option><c:out value="${user.userId}"/></option></c:forEach></select>
	<input type="submit" value="Set picture"></p>
</form>
</body>
</html>
