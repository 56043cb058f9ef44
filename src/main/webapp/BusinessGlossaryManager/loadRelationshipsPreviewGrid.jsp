<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %><?xml version="1.0" encoding="UTF-8"?>
<%-- The details of one relationship master, for its preview. --%>
<rows master="${relationshipMaster.id}" from="<c:out value='${relationshipMaster.fromObjectTypeTitle}'/>" to="<c:out value='${relationshipMaster.toObjectTypeTitle}'/>">
<c:forEach var="detail" items="${relationshipDetails}">
<row id="${detail.id}"><cell><c:out value="${detail.forwardTitle}"/></cell><cell><c:out value="${detail.reverseTitle}"/></cell><cell><c:out value="${detail.description}"/></cell><cell><c:out value="${detail.linkType}"/></cell><cell><c:out value="${detail.linkColor}"/></cell></row>
</c:forEach>
</rows>
