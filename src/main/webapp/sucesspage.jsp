<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="com.brivonix.util.LanguageUtil" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The outcome of an action: "result" names a language text; "List" is a message of its own. --%>
<c:if test="${not empty requestScope.result}"><p id="result">success`<c:out value="<%= LanguageUtil.getLangProperty(session, (String) request.getAttribute(\"result\")) %>"/></p></c:if>
<c:if test="${not empty requestScope.List}"><p id="message">failure`<c:out value="${requestScope.List}"/></p></c:if>
