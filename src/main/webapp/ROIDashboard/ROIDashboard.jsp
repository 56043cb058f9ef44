<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- The platform ROI and usage dashboard (/platformDashboard.erwin); its panels load the /roi/*.erwin statistics
     (fromDate, toDate and, where asked, count, envType, objectTypeId, moduleIds, categoryTypeId) as JSON. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Platform dashboard</title></head>
<body>
<h1>Platform dashboard</h1>
<form id="roiRange" method="get" action="${pageContext.request.contextPath}/roi/getUsageStats.erwin">
From <input type="date" name="fromDate"/> To <input type="date" name="toDate"/> <input type="submit" value="Usage"/>
</form>
<ul id="roiPanels">
	<li data-url="roi/getUsageStats.erwin">Usage</li>
	<li data-url="roi/getUserCreationStats.erwin">Users and roles created</li>
	<li data-url="roi/getActiveUsersStats.erwin">Active users</li>
	<li data-url="roi/getInActiveUsersStats.erwin">Inactive users</li>
	<li data-url="roi/getRolesAssignmentsCount.erwin">Role assignments</li>
	<li data-url="roi/getDatasourceStats.erwin">Data sources</li>
	<li data-url="roi/getCreatedDatasources.erwin">Data sources created</li>
	<li data-url="roi/getRefreshedDatasources.erwin">Data sources refreshed</li>
	<li data-url="roi/getOtherStats.erwin">Mappings, codesets and reference tables</li>
	<li data-url="roi/loadTopDomainsAndCreationTrendData.erwin">Top catalogs and creation trend</li>
	<li data-url="roi/getBGMOrDMPCounts.erwin">Assets and catalogs</li>
	<li data-url="roi/getCategories.erwin">Catalogs created</li>
</ul>
</body>
</html>
