<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- Create or edit a workflow folder (FolderAction.loadFolderForm): formMode (new or edit), workflowFolder
     (the folder edited), allFoldersNames (the names taken). Posts name and description (and id) to
     addFolder or editFolder. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Workflow Folder</title></head>
<body>
<h1><c:out value="${formMode eq 'edit' ? 'Edit' : 'New'}"/> Workflow Folder</h1>
<p id="taken"><c:forEach var="name" items="${allFoldersNames}" varStatus="s"><c:out value="${name}"/>${s.last ? '' : ', '}</c:forEach></p>
<form method="post" action="${formMode eq 'edit' ? 'editFolder.erwin' : 'addFolder.erwin'}">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<c:if test="${formMode eq 'edit'}"><input type="hidden" name="id" value="${workflowFolder.id}"></c:if>
	<p>Name <input type="text" name="name" value="<c:out value="${workflowFolder.name}"/>"></p>
	<p>Description <input type="text" name="description" value="<c:out value="${workflowFolder.description}"/>"></p>
	<input type="submit" value="Save">
</form>
</body>
</html>
