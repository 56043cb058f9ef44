<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- The compact view of the business glossary; its catalogs and assets are those of the glossary manager. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Business Glossary</title></head>
<body>
<h1>Business Glossary</h1>
<p><a href="${pageContext.request.contextPath}/businessGlossaryManager.erwin">Catalogs and assets</a></p>
</body>
</html>
