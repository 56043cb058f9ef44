<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The answer of saving a system document: responseText, the saved id (responseId) and any message (List). --%>
<p id="responseText"><c:out value="${requestScope.responseText}"/></p>
<p id="responseId"><c:out value="${requestScope.responseId}"/></p>
<c:if test="${not empty requestScope.List}"><p id="message"><c:out value="${requestScope.List}"/></p></c:if>
