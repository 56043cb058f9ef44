<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- A refused request: "List" holds the reason. --%>
<p id="error">failure`<c:out value="${requestScope.List}"/></p>
