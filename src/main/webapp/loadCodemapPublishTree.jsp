<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %><?xml version="1.0" encoding="UTF-8"?>
<%-- The code map publish tree: under the node "id", the publish environments (loadFlag ENVIRONMENTS, environmentsList) or the
     code maps published to one, recent or older (loadFlag RECENTPUBLISHED | OLDPUBLISHED, publishedCodemapsList). --%>
<tree id="<c:out value="${empty id ? '0' : id}"/>">
<c:choose><c:when test="${loadFlag == 'ENVIRONMENTS'}"><c:forEach var="e" items="${environmentsList}"><item text="<c:out value="${e.environmentName}"/>" id="ENV:${e.environmentId}" child="1"><userdata name="TYPE">ENVIRONMENT</userdata></item>
</c:forEach></c:when><c:otherwise><c:forEach var="m" items="${publishedCodemapsList}"><item text="<c:out value="${m.mapName}"/>(<c:out value="${m.mapVersion}"/>)" id="MAP:${m.mapId}" child="${loadFlag == 'RECENTPUBLISHED' ? 1 : 0}"><userdata name="TYPE">${loadFlag}</userdata><userdata name="CATEGORYID">${m.categoryId}</userdata></item>
</c:forEach></c:otherwise></c:choose></tree>
