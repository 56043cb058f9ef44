<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" %><%@ page import="com.brivonix.systemmanager.util.SystemEnvironmentHelper, com.brivonix.systemmanager.vo.TablesVo, com.security.Base64Util, java.util.ArrayList, java.util.List" %><%@ taglib prefix="c" uri="jakarta.tags.core" %><%
	// The tree of the auto-mapping sources and targets, one level per call: the environments of a
	// system, the tables (or schemas, and the tables of a schema) of an environment, the inner
	// tables of an XSD or JSON table. A table item carries what the preview grid is asked with:
	// its environment and table ids, name and path, and as id the encoded key
	// "TABLE:system:environment:table:tableId:path" the mapper decodes.
	String flag = String.valueOf(request.getAttribute("loadFlag"));
	List<String[]> tables = new ArrayList<>();
	Object names = "LOADTABLES".equals(flag) ? request.getAttribute("tablesList") : "LOADSCHEMATABLES".equals(flag) ? request.getAttribute("schemaTableList") : null;
	if (names != null) {
		String systemId = request.getParameter("systemId");
		String environmentName = request.getParameter("sysEnvName");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		for (Object name : (List<?>) names) {
			TablesVo table = helper.getTables(systemId, environmentName, String.valueOf(name));
			if (table != null) {
				String key = "TABLE:" + table.getSystemName() + ":" + environmentName + ":" + name + ":" + table.getStmId() + ": ";
				tables.add(new String[] { Base64Util.encodeString(key), String.valueOf(name), table.getStmId(), table.getSce_id(), table.getSystemName() });
			}
		}
	}
	request.setAttribute("tables", tables);
%><?xml version="1.0" encoding="UTF-8"?>
<tree id="<c:out value="${requestScope.id}"/>" loadFlag="<c:out value="${requestScope.loadFlag}"/>">
<c:forEach var="environment" items="${requestScope.environmentsList}">
	<item id="<c:out value="${requestScope.id}:${environment}"/>" text="<c:out value="${environment}"/>" child="1"><userdata name="type">ENVIRONMENT</userdata></item>
</c:forEach>
<c:forEach var="schema" items="${requestScope.schemasList}">
	<item id="<c:out value="${requestScope.id}:${schema}"/>" text="<c:out value="${schema}"/>" child="1"><userdata name="type">SCHEMA</userdata><userdata name="environmentId"><c:out value="${requestScope.SCE_ID}"/></userdata></item>
</c:forEach>
<c:forEach var="table" items="${requestScope.tables}">
	<item id="<c:out value="${table[0]}"/>" text="<c:out value="${table[1]}"/>" child="0"><userdata name="type">TABLE</userdata><userdata name="tableId"><c:out value="${table[2]}"/></userdata><userdata name="envId"><c:out value="${table[3]}"/></userdata><userdata name="systemName"><c:out value="${table[4]}"/></userdata><userdata name="tableName"><c:out value="${table[1]}"/></userdata><userdata name="xpath"></userdata></item>
</c:forEach>
<c:forEach var="column" items="${requestScope.tableColumnList}">
	<item id="<c:out value="${requestScope.id}:${column.columnName}"/>" text="<c:out value="${column.columnName}"/>" child="1"><userdata name="type"><c:out value="${column.type}"/></userdata><userdata name="tableId"><c:out value="${column.stm_id}"/></userdata><userdata name="xpath"><c:out value="${column.declarationPath}"/></userdata></item>
</c:forEach>
</tree>
