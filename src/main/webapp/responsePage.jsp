<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%-- The answer of an action, "status`message"; the actions escape the message themselves. --%>${requestScope.responseText}
