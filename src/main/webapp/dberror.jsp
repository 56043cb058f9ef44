<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- A refused or failed save (StatusAction, SubStatusAction): errorMessage, "kind`message`number". --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Error</title></head>
<body>
<p id="error"><c:out value="${errorMessage}"/></p>
</body>
</html>
