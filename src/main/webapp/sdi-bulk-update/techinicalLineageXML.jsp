<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %><%--
  The columns of a lineage with their classes, in the grid XML of the SDI bulk update's objects.
--%><%@ include file="MindmapObjectsXML.jsp" %>
