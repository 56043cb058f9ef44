<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The objects pending in the workflows of a module as grid rows (WorkFlowManagerAction.loadPendingWorkflowObjects):
     WORKFLOW_NODE_OBJECTS, totalCount, posStart; a row per object: name, status, node type, assigned by,
     assigned date, comments, with its ids as user data. --%>
<?xml version="1.0" encoding="UTF-8"?>
<rows total_count="${totalCount}" pos="${posStart}">
<c:forEach var="o" items="${WORKFLOW_NODE_OBJECTS}">
	<row id="${o.objectId}_${o.objectTypeId}_${o.wfId}">
		<cell><c:out value="${o.objectName}"/></cell>
		<cell><c:out value="${o.statusTitle}"/></cell>
		<cell><c:out value="${o.nodeType}"/></cell>
		<cell><c:out value="${o.assignedBy}"/></cell>
		<cell><c:out value="${o.assignedDate}"/></cell>
		<cell><c:out value="${o.comments}"/></cell>
		<userdata name="objectId">${o.objectId}</userdata>
		<userdata name="objectTypeId">${o.objectTypeId}</userdata>
		<userdata name="workflowNodeId">${o.workflowNodeId}</userdata>
		<userdata name="wfId">${o.wfId}</userdata>
	</row>
</c:forEach>
</rows>
