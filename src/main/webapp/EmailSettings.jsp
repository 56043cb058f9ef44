<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- E-mail settings (REPMCategoryAction, /categoryaction/emailSettings.erwin?objectType=sendMail|mailX|custom):
     the settings MailSettingsDao reads and saves, and the mail command of the objectType. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>E-mail settings</title></head>
<body>
<h1>E-mail settings</h1>
<form method="post" action="${pageContext.request.contextPath}/categoryaction/saveEmailSettings.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p>Server <input type="text" name="emailHostName" value="<c:out value='${emailSettings.emailHostName}'/>">
	Port <input type="text" name="emailSMTPPort" value="${emailSettings.emailSMTPPort}">
	<label><input type="checkbox" name="emailUseSSL" value="true" ${emailSettings.emailUseSSL ? 'checked' : ''}> SSL</label>
	<label><input type="checkbox" name="emailUseTSL" value="true" ${emailSettings.emailUseTSL ? 'checked' : ''}> TLS</label></p>
	<p>Sender <input type="text" name="adminEmailId" value="<c:out value='${emailSettings.adminEmailId}'/>">
	User name <input type="text" name="adminEmailUserName" value="<c:out value='${emailSettings.adminEmailUserName}'/>">
	Password <input type="password" name="adminEmailSecretCode"></p>
	<p>User creation subject <input type="text" name="userCreateSubject" value="<c:out value='${emailSettings.userCreateSubject}'/>">
	message <input type="text" name="userCreateMessage" value="<c:out value='${emailSettings.userCreateMessage}'/>"></p>
	<p>Password reset subject <input type="text" name="secretCodeResetSubject" value="<c:out value='${emailSettings.secretCodeResetSubject}'/>">
	message <input type="text" name="secretCodeResetMessage" value="<c:out value='${emailSettings.secretCodeResetMessage}'/>"></p>
	<p>Migration object subject <input type="text" name="migrationObjectSendingSubject" value="<c:out value='${emailSettings.migrationObjectSendingSubject}'/>">
	<input type="submit" value="Save"></p>
</form>
<h2>Mail command</h2>
<c:forEach var="command" items="${emailCommand}">
<p><c:out value="${command.key}"/>: shell <c:out value="${command.value.shellType}"/>, option <c:out value="${command.value.option}"/>, code <c:out value="${command.value.code}"/></p>
</c:forEach>
<form method="post" action="${pageContext.request.contextPath}/categoryaction/saveEmailCommand.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p>Type <select name="objectType"><option>sendMail</option><option>mailX</option><option>custom</option></select>
	Shell <input type="text" name="shellType"> Option <input type="text" name="option"> Code <input type="text" name="code">
	<input type="submit" value="Save"></p>
</form>
</body>
</html>
