<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The context menu of the System Manager tree (/systemmanager/loadSystemTreeCtxtMenu.erwin?systemId=…&systemName=…&environmentId=…, the node's).
     Each item posts to SystemManagerController, which answers its request status as JSON (a refusal in its statusMessage). --%>
<c:set var="sm" value="${pageContext.request.contextPath}/systemmanager"/>
<c:set var="csrf"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"></c:set>
<ul id="systemTreeContextMenu">
	<li data-action="addSystem">New system
	<form method="post" action="${sm}/addSystem.erwin">${csrf}
		Name <input type="text" name="systemName"> Description <input type="text" name="systemDescriptionLong"> <input type="submit" value="Save">
	</form></li>
	<li data-action="addEnvironment">New environment
	<form method="post" action="${sm}/addEnvironment.erwin">${csrf}
		System <input type="text" name="systemId" value="<c:out value='${param.systemId}'/>"> <input type="text" name="systemName" value="<c:out value='${param.systemName}'/>">
		Name <input type="text" name="systemEnvironmentName">
		Database type <input type="text" name="databaseType"> Driver <input type="text" name="databaseDriver"> URL <input type="text" name="databaseURL">
		User <input type="text" name="databaseUserName"> Password <input type="password" name="databasePassword"> Schema <input type="text" name="databaseInstanceSchema">
		<input type="submit" value="Save">
	</form></li>
	<li data-action="scanEnvironment">Scan environment
	<form method="post" action="${sm}/scanEnvironment.erwin">${csrf}
		Environment <input type="text" name="environmentId" value="<c:out value='${param.environmentId}'/>"> Schema <input type="text" name="databaseSchema">
		<label><input type="checkbox" name="readTables" value="true"> Tables</label> <label><input type="checkbox" name="readViews" value="true"> Views</label>
		<select name="operation"><option>FRESH_UPLOAD</option><option>APPEND</option><option>UPDATE_APPEND</option><option>UPDATE_APPEND_INVALIDATE</option></select>
		<input type="submit" value="Scan">
	</form>
	Environment from a file (upload it first)
	<jsp:include page="/FileUpload.jsp"/>
	<form method="post" action="${sm}/loadEnvironmentFromFile.erwin">${csrf}
		System <input type="text" name="systemId" value="<c:out value='${param.systemId}'/>"> Name <input type="text" name="environmentName">
		<select name="fileType"><option>XSD</option><option>JSON</option><option>DSV</option><option>XMI</option></select>
		Field separator <input type="text" name="fieldSeparator" value=";"> JSON model <select name="modelType"><option>LOGICAL</option><option>PHYSICAL</option></select>
		<input type="submit" value="Load">
	</form>
	DDL
	<form method="get" action="${sm}/generateDDL.erwin">
		Environment <input type="text" name="environmentId" value="<c:out value='${param.environmentId}'/>"> Database type <input type="text" name="databaseType" value="POSTGRESQL">
		Schema <input type="text" name="schemaName"> Quotes <input type="text" name="identifierQuotes" value="&quot;,&quot;"> <input type="submit" value="Generate">
	</form></li>
	<li data-action="versionEnvironment">Version environment
	<form method="post" action="${sm}/versionEnvironment.erwin">${csrf}
		Environment <input type="text" name="environmentId" value="<c:out value='${param.environmentId}'/>"> Description <input type="text" name="changeDescription">
		Label <input type="text" name="versionLabel"> <input type="submit" value="Version">
	</form></li>
	<li data-action="systemDocuments"><a href="${pageContext.request.contextPath}/systemmanagerdocuments/loadSystemDocuments.erwin?systemId=<c:out value='${param.systemId}'/>">Documents</a></li>
	<li data-action="delete">Delete
	<form method="post" action="${sm}/delete.erwin">${csrf}
		<c:choose><c:when test="${not empty param.environmentId}">Environment <input type="text" name="environmentId" value="<c:out value='${param.environmentId}'/>"></c:when>
		<c:otherwise>System <input type="text" name="systemId" value="<c:out value='${param.systemId}'/>"></c:otherwise></c:choose>
		<input type="submit" value="Delete">
	</form></li>
</ul>
