<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %><%--
  The environments of the metadata of a classification (SDIClassificationAction loadColumnGrid) as grid XML, with
  columnCount cells a row: system, then environment, table and column as asked.
--%><%@ taglib prefix="c" uri="jakarta.tags.core" %><?xml version="1.0" encoding="UTF-8"?>
<rows columnCount="${columnCount}">
<c:forEach var="e" items="${getMetadataDetails}" varStatus="s"><row id="${s.index + 1}">
<cell><c:out value="${e.sysName}"/></cell><cell><c:out value="${e.environmentName}"/></cell>
</row></c:forEach>
</rows>
