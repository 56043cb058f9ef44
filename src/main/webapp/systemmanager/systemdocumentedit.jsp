<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- A document of a system to edit: editSystemDocumentById.erwin stores it. --%>
<c:set var="d" value="${requestScope.documentDetails}"/>
<jsp:include page="/FileUpload.jsp"/>
<form id="systemDocumentEdit" method="post" action="${pageContext.request.contextPath}/editSystemDocumentById.erwin">
	<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
	<p>System <c:out value="${requestScope.systemName}"/></p>
	<input type="hidden" name="stmId" value="<c:out value="${d.sysId}"/>">
	<input type="hidden" name="systemId" value="<c:out value="${d.sysId}"/>">
	<input type="hidden" name="systemName" value="<c:out value="${requestScope.systemName}"/>">
	<input type="hidden" name="isNewDoc" value="false">
	<input type="hidden" name="sysDocId" value="<c:out value="${requestScope.systemDocId}"/>">
	<input type="hidden" name="prevSystemDocObject" value="<c:out value="${d.projectDocObject}"/>">
	<input type="hidden" name="systemDocObject" value="<c:out value="${d.projectDocObject}"/>">
	<p><label>Name <input type="text" name="sysDocName" value="<c:out value="${d.sysDocName}"/>"></label></p>
	<p><label>Type <input type="text" name="sysDocType" value="<c:out value="${d.sysDocType}"/>"></label></p>
	<p><label>Intended use <textarea name="sysDocIntendedUseDescr"><c:out value="${d.sysDocIntededUseDescr}"/></textarea></label></p>
	<p><label>Owner <input type="text" name="sysDocOwner" value="<c:out value="${d.proDocOwner}"/>"></label></p>
	<p><label>Approval required <input type="text" name="approvalReqdFlag" value="<c:out value="${d.approvalReqdFlag}"/>"></label></p>
	<p><label>Approved by <input type="text" name="approvedBy" value="<c:out value="${d.approvedBy}"/>"></label></p>
	<p><label>Approval date <input type="text" name="approvalDateTime" value="<c:out value="${d.aprovalDateTime}"/>"></label></p>
	<p><label>Status <input type="text" name="documentStatus" value="<c:out value="${d.documentStatus}"/>"></label></p>
	<p><label>Reference <input type="text" name="docRefNumber" value="<c:out value="${d.docrefnumber}"/>"></label></p>
	<p><button type="submit">Save</button></p>
</form>
