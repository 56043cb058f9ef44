<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The history of one object (HistoryAction.showHistory): HISTORYLIST, newest first. --%>
<table id="historyListing" border="1">
<tr><th>#</th><th>Action</th><th>User</th><th>Date</th><th>Details</th></tr>
<c:forEach var="h" items="${HISTORYLIST}"><tr><td>${h.serialNo}</td><td><c:out value="${h.historyTypeDescription}"/></td><td><c:out value="${h.userName}"/></td><td><c:out value="${h.formattedHistoryDate}"/></td><td><c:out value="${h.historyDescription}"/></td></tr>
</c:forEach></table>
