<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %><%@ taglib prefix="c" uri="jakarta.tags.core" %><%--
  The refusal of AbstractPermissionController.validRequestByUser (view "invalidaccess" of the actions under
  /automapping/), in the format the refused request asked (webResponseType): a grid gets its XML without rows,
  the message as userdata; TEXT and DOWNLOAD get the message as text.
--%><c:choose><c:when test="${requestScope.webResponseType eq 'GRID'}"><?xml version="1.0" encoding="UTF-8"?>
<rows><userdata name="invalidaccess">Access denied</userdata></rows></c:when><c:otherwise>Access denied</c:otherwise></c:choose>
