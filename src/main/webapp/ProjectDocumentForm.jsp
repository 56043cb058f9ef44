<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- A project document: new (flag "new"), view ("view") or edit ("edit") (ProjectDocuments). --%>
<c:set var="doc" value="${requestScope.projectVo}"/>
<c:set var="flag" value="${requestScope.flag}"/>
<h2><c:out value="${requestScope.projectName}"/></h2>
<ul id="projDocNames"><c:forEach var="name" items="${requestScope.projDocNamesList}"><li><c:out value="${name}"/></li></c:forEach></ul>
<c:if test="${flag ne 'view'}"><jsp:include page="/FileUpload.jsp"/></c:if>
<form method="post" action="${pageContext.request.contextPath}/ProjectDocuments/${flag eq 'edit' ? 'editProjectDocById' : 'addProjectDocument'}.erwin">
<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
<input type="hidden" name="projectId" value="<c:out value="${empty requestScope.projectId ? doc.projId : requestScope.projectId}"/>">
<input type="hidden" name="projectDocId" value="<c:out value="${doc.projDocId}"/>">
<input type="text" name="projectDocName" value="<c:out value="${doc.projDocName}"/>">
<textarea name="projectDocIntendedUseDesc"><c:out value="${doc.projDocIntededUseDescr}"/></textarea>
<input type="text" name="projectDocReference" value="<c:out value="${doc.projectDocReference}"/>">
<input type="text" name="projectDocReferenceNo" value="<c:out value="${doc.projDocRefNumber}"/>">
<input type="text" name="projectDocOwner" value="<c:out value="${doc.projDocOwner}"/>">
<input type="text" name="projectDocStatus" value="<c:out value="${doc.documentStatus}"/>">
<input type="checkbox" name="projectDocApprovalFlag" value="1" ${doc.approvalFlag eq 'Y' ? 'checked' : ''}>
<input type="text" name="approvedBy" value="<c:out value="${doc.approvedBy}"/>">
<input type="text" name="approvedDateTime" value="<c:out value="${doc.aprovalDate}"/>">
<input type="text" name="documentLink" value="<c:out value="${doc.documentLink}"/>">
<input type="text" name="projectDocObject" value="">
<c:if test="${flag ne 'view'}"><input type="submit" value="Save"></c:if>
</form>
