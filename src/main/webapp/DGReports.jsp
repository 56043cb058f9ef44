<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Governance report</title>
</head>
<body>
<%-- The governance responsibilities report: the grid comes from /loadDGGrid.erwin, the Excel file from /exportDGReportExcel.erwin (RolesGroupsAction). --%>
<form method="post" action="${pageContext.request.contextPath}/exportDGReportExcel.erwin">
	<input type="hidden" name="R_CSRF_TOKEN" value="${_csrf.token}">
	<input type="hidden" name="filteredData" value="{}">
	<input type="hidden" name="nodeKey" value="">
	<label><input type="checkbox" name="loadUnassignedObjects" value="true"> Unassigned objects</label>
	<button type="submit">Export to Excel</button>
</form>
</body>
</html>
