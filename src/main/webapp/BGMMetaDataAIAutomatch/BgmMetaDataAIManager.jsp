<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- The AI match manager: the weekly job matches the configured glossary catalogs against the technical metadata of systems and environments. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Business Glossary - Metadata AI Match</title></head>
<body>
<h1>Business Glossary - Metadata AI Match</h1>
<p>Suggested associations between glossary assets and tables or columns are computed by the scheduled job "Auto Match Business Term - Technical Metadata".</p>
</body>
</html>
