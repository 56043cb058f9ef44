<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The tags (TagsManagerController) and the bulk update of the tags of the objects a search selects: a
  TagsBulkUpdateRequest as JSON and the ids of the tags to take off (/tagsManager/applyTags.erwin). --%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Tags Manager</title>
</head>
<body>
<h1>Tags Manager</h1>
<p id="moduleData"></p>
<table id="tags" border="1">
	<tr><th>Id</th><th>Tag</th><th>Description</th><th>Published</th></tr>
	<c:forEach var="tag" items="${tags}">
	<tr><td>${tag.id}</td><td><c:out value="${tag.name}"/></td><td><c:out value="${tag.description}"/></td><td>${tag.published}</td></tr>
	</c:forEach>
</table>
<form method="post" action="${pageContext.request.contextPath}/tagsManager/applyTags.erwin">
	<input type="hidden" name="R_CSRF_TOKEN" value="${_csrf.token}">
	<p><label>Bulk update (JSON) <textarea name="bulkUpdateRequest"></textarea></label></p>
	<p><label>Ids of the tags to take off (JSON array) <input type="text" name="idsToRemove" value="[]"></label></p>
	<button type="submit">Update tags</button>
</form>
<p><a href="${pageContext.request.contextPath}/login.erwin">Home</a></p>
</body>
</html>
