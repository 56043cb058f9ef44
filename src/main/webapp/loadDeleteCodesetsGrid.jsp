<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %><?xml version="1.0" encoding="UTF-8"?>
<%-- The codesets of a category to choose for deletion (CodeAction.loadCodesetsWin): codesetsList, one grid row each. --%>
<rows>
<c:forEach var="cs" items="${codesetsList}"><row id="${cs.codesetId}"><cell>0</cell><cell><c:out value="${cs.codesetName}"/></cell><cell><c:out value="${cs.codesetversion}"/></cell><cell><c:out value="${cs.codesetstatus}"/></cell><cell><c:out value="${cs.codesetpublishflag}"/></cell><cell><c:out value="${cs.description}"/></cell></row>
</c:forEach></rows>
