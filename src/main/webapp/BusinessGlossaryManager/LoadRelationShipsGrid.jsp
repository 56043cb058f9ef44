<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %><?xml version="1.0" encoding="UTF-8"?>
<%-- The relationship grid: the masters (loadLevlFlag MASTERS), one master with its details (DETAILS), or every master with its details (ALL). --%>
<rows level="${loadLevlFlag}">
<c:if test="${loadLevlFlag == 'DETAILS'}"><c:set var="one" value="${relationshipMaster}"/></c:if>
<c:forEach var="master" items="${loadLevlFlag == 'DETAILS' ? [one] : relationshipMasters}">
<row id="${master.id}"><cell><c:out value="${master.fromObjectTypeTitle}"/></cell><cell><c:out value="${master.toObjectTypeTitle}"/></cell><cell><c:out value="${master.description}"/></cell>
<c:forEach var="detail" items="${loadLevlFlag == 'DETAILS' ? relationshipDetails : master.relationshipDetails}">
<row id="${master.id}_${detail.id}"><cell><c:out value="${detail.forwardTitle}"/></cell><cell><c:out value="${detail.reverseTitle}"/></cell><cell><c:out value="${detail.description}"/></cell></row>
</c:forEach>
</row>
</c:forEach>
</rows>
