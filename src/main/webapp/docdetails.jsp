<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- One document of a project (ProjectDocuments.getProjectDocById); approvalFlag is "1" or "0". --%>
<c:set var="doc" value="${requestScope.projectVo}"/>
<table id="docdetails_${requestScope.id}">
<tr><th>Id</th><td>${doc.projDocId}</td></tr>
<tr><th>Project</th><td><c:out value="${doc.projId}"/></td></tr>
<tr><th>Name</th><td><c:out value="${doc.projDocName}"/></td></tr>
<tr><th>Type</th><td><c:out value="${doc.projDocType}"/></td></tr>
<tr><th>Intended use</th><td><c:out value="${doc.projDocIntededUseDescr}"/></td></tr>
<tr><th>Reference</th><td><c:out value="${doc.projectDocReference}"/></td></tr>
<tr><th>Reference number</th><td><c:out value="${doc.projDocRefNumber}"/></td></tr>
<tr><th>Owner</th><td><c:out value="${doc.projDocOwner}"/></td></tr>
<tr><th>Status</th><td><c:out value="${doc.documentStatus}"/></td></tr>
<tr><th>Approval required</th><td>${doc.approvalFlag eq '1' ? 'Yes' : 'No'}</td></tr>
<tr><th>Approved by</th><td><c:out value="${doc.approvedBy}"/></td></tr>
<tr><th>Approved on</th><td><c:out value="${doc.aprovalDate}"/></td></tr>
<tr><th>File</th><td><c:out value="${doc.attachDoc}"/></td></tr>
<tr><th>Link</th><td><c:out value="${doc.documentLink}"/></td></tr>
</table>
