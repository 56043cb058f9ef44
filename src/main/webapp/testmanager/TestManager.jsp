<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- The test manager (/testManager.erwin). Its test case reports are report modules; HP ALM is reached through
     the SOAP TestManagerService with the settings of the application preference ALM_CONFIGURATION_SETTINGS. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Test Manager</title></head>
<body>
<h1>Test Manager</h1>
<ul>
<li><a href="${pageContext.request.contextPath}/reportingManager.erwin">Test case reports</a></li>
<li><a href="${pageContext.request.contextPath}/TestManagerService?wsdl">HP ALM web service</a></li>
</ul>
</body>
</html>
