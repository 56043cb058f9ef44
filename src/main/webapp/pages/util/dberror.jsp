<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- A failed database request: the RequestStatus the action left. --%>
<p id="dberror">failure`<c:out value="${requestScope.SESSION_ERROR_OBJECT.statusNumber}"/>`<c:out value="${requestScope.SESSION_ERROR_OBJECT.statusMessage}"/></p>
