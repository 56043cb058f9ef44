<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The outcome of an admin settings action (plugins, statuses, sub-statuses): List (the message), option
     (which setting) and flag (add, edit or pluginError). --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Done</title></head>
<body>
<p id="message" class="<c:out value="${option} ${flag}"/>"><c:out value="${List}"/></p>
</body>
</html>
