<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %><%--
  The objects of the SDI bulk update grid (MindMapObject rows of SDIAction) as grid XML: one row an object, its
  cells the row number, name, path, type title, classes (name, description) and logical names; the classes' colours
  are those of sdiColorsBySdiClassNames.
--%><%@ taglib prefix="c" uri="jakarta.tags.core" %><%@ taglib prefix="fn" uri="jakarta.tags.functions" %><?xml version="1.0" encoding="UTF-8"?>
<rows total_count="${totalCount}" pos="${posStart}" isMaster="${isMaster}">
<c:forEach var="o" items="${columnList}"><row id="${o.objectId}:${o.objectTypeId}">
<cell>${o.rowCount}</cell><cell><c:out value="${o.objectName}"/></cell><cell><c:out value="${o.objectPath}"/></cell><cell><c:out value="${o.objectTitle}"/></cell>
<cell><c:forEach var="a" items="${o.sdiAssociationsList}" varStatus="s"><c:set var="name" value="${a['class'].simpleName eq 'SDIAssociation' ? a.sdiClassName : a['SDI_CLASS_NAME']}"/><c:if test="${!s.first}">,</c:if><c:out value="${name}"/></c:forEach></cell>
<cell><c:forEach var="a" items="${o.sdiAssociationsList}" varStatus="s"><c:if test="${!s.first}">,</c:if><c:out value="${a['class'].simpleName eq 'SDIAssociation' ? a.sdiDescription : a['SDI_DESCRIPTION']}"/></c:forEach></cell>
<cell><c:out value="${o.objectLogicalName}"/></cell><cell><c:out value="${o.objectExpandedLogicalName}"/></cell>
<userdata name="objectType"><c:out value="${o.objectType}"/></userdata><userdata name="color"><c:out value="${o.objectColor}"/></userdata>
</row></c:forEach>
<userdata name="sdiColorsBySdiClassNames"><c:out value="${sdiColorsBySdiClassNames}"/></userdata>
</rows>
