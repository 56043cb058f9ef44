<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%--
  The Discover Assets screen (ModulesController discoverAssetsManager): the request's data, the object to open
  (objectId, objectTypeId) as Base64 JSON, a form that opens another object and one that exports the assets a text
  finds (exportDiscoverAssets). The assets themselves are served by the REST API /api/discoverassets.
--%><%@ page import="com.security.Base64Util" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<% request.setAttribute("dataJson", request.getAttribute("data") == null ? "" : Base64Util.decodeString(String.valueOf(request.getAttribute("data")))); %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Discover Assets</title></head>
<body>
<h1>Discover Assets</h1>
<p id="data" data-encoded="<c:out value="${data}"/>"><c:out value="${dataJson}"/></p>
<form method="get" action="${pageContext.request.contextPath}/discoverAssets.erwin">
<label>Object id <input type="text" name="objectId"></label>
<label>Object type id <input type="text" name="objectTypeId"></label>
<button type="submit">Open</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/exportDiscoverAssets.erwin">
<input type="hidden" name="R_CSRF_TOKEN" value="${_csrf.token}">
<label>Search <input type="text" name="searchString"></label>
<button type="submit">Export to Excel</button>
</form>
</body>
</html>
