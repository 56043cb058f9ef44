<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The metadata configuration of the user (ConfigurationServlet.getMMMetadataConfiguration). --%>
<table id="configTables">
<c:forEach var="row" items="${configTablesList}">
<tr><td><c:out value="${row}"/></td></tr>
</c:forEach>
</table>
