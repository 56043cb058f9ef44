<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- The context menu of the System Manager tree (/systemmanager/loadSystemTreeCtxtMenu.erwin). --%>
<ul id="systemTreeContextMenu">
	<li data-action="addSystem">New system</li>
	<li data-action="addEnvironment">New environment</li>
	<li data-action="scanEnvironment">Scan environment</li>
	<li data-action="versionEnvironment">Version environment</li>
	<li data-action="systemDocuments">Documents</li>
	<li data-action="delete">Delete</li>
</ul>
