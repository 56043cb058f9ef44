<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %><?xml version="1.0" encoding="UTF-8"?>
<%-- The codeset publish environments (CSMEnvironmentAction.getEnvironments): environmentsList, one grid row each. --%>
<rows>
<c:forEach var="e" items="${environmentsList}"><row id="${e.environmentId}"><cell><c:out value="${e.environmentName}"/></cell><cell><c:out value="${e.createdBy}"/></cell><cell><c:out value="${e.createdDate}"/></cell><cell><c:out value="${e.modifiedBy}"/></cell><cell><c:out value="${e.modifiedDate}"/></cell></row>
</c:forEach></rows>
