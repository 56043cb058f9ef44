<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %><?xml version="1.0" encoding="UTF-8"?>
<%-- The codesets published to an environment (CSMEnvironmentAction.loadPublishCodesetGrid): pubCodesetsList, one grid row each. --%>
<rows>
<c:forEach var="h" items="${pubCodesetsList}" varStatus="s"><row id="${s.count}"><cell><c:out value="${h.categoryName}"/></cell><cell><c:out value="${h.codesetName}"/></cell><cell><c:out value="${h.codesetVersion}"/></cell><cell><c:out value="${h.codesetPublishBy}"/></cell><cell><c:out value="${h.codesetPublishDate}"/></cell><cell><c:out value="${h.codesetEffectDt}"/></cell><cell><c:out value="${h.codesetExpiryDt}"/></cell><cell><c:out value="${h.codesetNewVerPub}"/></cell></row>
</c:forEach></rows>
