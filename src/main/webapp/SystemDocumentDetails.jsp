<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- One document of a system (/systemmanagerdocuments/getSystemDocViewById.erwin). --%>
<c:set var="d" value="${requestScope.documentDetails}"/>
<dl id="systemDocument">
	<dt>System</dt><dd><c:out value="${requestScope.systemName}"/></dd>
	<dt>Id</dt><dd><c:out value="${requestScope.systemDocId}"/></dd>
	<dt>Name</dt><dd><c:out value="${d.sysDocName}"/></dd>
	<dt>Type</dt><dd><c:out value="${d.sysDocType}"/></dd>
	<dt>Intended use</dt><dd><c:out value="${d.sysDocIntededUseDescr}"/></dd>
	<dt>Owner</dt><dd><c:out value="${d.proDocOwner}"/></dd>
	<dt>Document</dt><dd><c:out value="${d.projectDocObject}"/></dd>
	<dt>Approval required</dt><dd><c:out value="${d.approvalReqdFlag}"/></dd>
	<dt>Approved by</dt><dd><c:out value="${d.approvedBy}"/> <c:out value="${d.aprovalDateTime}"/></dd>
	<dt>Status</dt><dd><c:out value="${d.documentStatus}"/></dd>
	<dt>Reference</dt><dd><c:out value="${d.docrefnumber}"/></dd>
	<dt>Created</dt><dd><c:out value="${d.createdBy}"/> <c:out value="${d.createdDateTime}"/></dd>
	<dt>Modified</dt><dd><c:out value="${d.lastModifiedBy}"/> <c:out value="${d.lastModifiedDateTime}"/></dd>
</dl>
