<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %><%@ taglib prefix="fn" uri="jakarta.tags.functions" %><?xml version="1.0" encoding="UTF-8"?>
<%-- The toolbar of the new-mapping (auto-mapping) screen: its actions, then the buttons the caller asks
     to add (addButtons, comma separated). --%>
<toolbar>
	<item type="button" id="previewAutoMappings" text="Preview" action="/automapping/loadMappingstoPreviewGrid.erwin"/>
	<item type="button" id="createAutoMappings" text="Create Mappings" action="/automapping/createAutoMappings.erwin"/>
	<item type="button" id="insertAutoMappings" text="Add To Mapping" action="/automapping/insertAutoMappings.erwin"/>
	<c:forEach var="button" items="${fn:split(requestScope.addButtons, ',')}">
	<c:if test="${not empty fn:trim(button)}"><item type="button" id="<c:out value="${fn:trim(button)}"/>" text="<c:out value="${fn:trim(button)}"/>"/></c:if>
	</c:forEach>
</toolbar>
