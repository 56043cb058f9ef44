<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%--
  The form of a sensitive data classification (SDIClassificationAction create and edit): it posts the classification's
  name, description and colour to add.erwin, or with the id of the edited one to update.erwin. The attributes are
  HTML-encoded by the action.
--%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Sensitive Data Classification</title></head>
<body>
<form method="post" action="${pageContext.request.contextPath}/sdiclassification/${empty param.sdiClassificationId ? 'add' : 'update'}.erwin">
<input type="hidden" name="R_CSRF_TOKEN" value="${_csrf.token}">
<input type="hidden" name="sdiClassificationId" value="${param.sdiClassificationId}">
<input type="hidden" name="sdiClassificationNamesList" value="${sdiClassificationNamesList}">
<label>Name <input type="text" name="sdiClassificationName" value="${sdiClassificationName}"></label>
<label>Description <textarea name="sdiClassificationDesc">${sdiClassificationDesc}</textarea></label>
<label>Colour <input type="text" name="sdiClassificationColor" value="${sdiClassificationColor}"></label>
<button type="submit">Save</button>
</form>
</body>
</html>
