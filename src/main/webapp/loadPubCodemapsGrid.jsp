<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %><?xml version="1.0" encoding="UTF-8"?>
<%-- The code maps published to an environment (CSMEnvironmentAction.loadPublishCodeMapsGrid): pubCodemapsList, one grid row each. --%>
<rows>
<c:forEach var="h" items="${pubCodemapsList}" varStatus="s"><row id="${s.count}"><cell><c:out value="${h.categoryName}"/></cell><cell><c:out value="${h.mapName}"/></cell><cell><c:out value="${h.mapVersion}"/></cell><cell><c:out value="${h.mapPublishBy}"/></cell><cell><c:out value="${h.mapPublishDate}"/></cell><cell><c:out value="${h.mapNewVerPub}"/></cell></row>
</c:forEach></rows>
