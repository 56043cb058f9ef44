<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The workflow manager (WorkFlowManagerAction.workflowmanager): the objects pending in the workflows of a
     module (loadPendingWorkflowObjects) and the workflow folders (folderaction). --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Workflow Manager</title></head>
<body>
<h1>Workflow Manager</h1>
<form method="get" action="loadPendingWorkflowObjects.erwin">
	<p>Module <select name="moduleName">
		<option value="METADATA_MANAGER">Metadata Manager</option>
		<option value="MAPPING_MANAGER">Mapping Manager</option>
		<option value="BUSINESS_GLOSSARY_MANAGER">Business Glossary Manager</option>
		<option value="DATA_MARKETPLACE">Data Marketplace</option>
	</select>
	<input type="hidden" name="isFreshSearch" value="true">
	<input type="submit" value="Pending objects"></p>
</form>
<p><a href="folderaction/loadFolderForm.erwin?formMode=new&amp;folderId=0">New workflow folder</a></p>
</body>
</html>
