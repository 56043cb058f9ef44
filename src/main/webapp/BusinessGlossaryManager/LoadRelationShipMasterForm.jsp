<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The form of a relationship master: a new one, or (loadFlag EDIT) the one in relationshipMasterForm. --%>
<c:set var="master" value="${requestScope.relationshipMasterForm}"/>
<form method="post" action="${pageContext.request.contextPath}/relationshipmaster/${loadFlag == 'EDIT' ? 'updateRelationshipMaster' : 'addRelationshipMaster'}.erwin">
<input type="hidden" name="R_CSRF_TOKEN" value="${_csrf.token}">
<input type="hidden" name="id" value="${empty master ? 0 : master.id}">
<label>From <select name="fromObjectTypeId">
<c:forEach var="type" items="${objectTypesList}"><option value="${type.value}" ${type.value == master.fromObjectTypeId ? 'selected' : ''}><c:out value="${type.key}"/></option></c:forEach>
</select></label>
<label>To <select name="toObjectTypeId">
<c:forEach var="type" items="${objectTypesList}"><option value="${type.value}" ${type.value == master.toObjectTypeId ? 'selected' : ''}><c:out value="${type.key}"/></option></c:forEach>
</select></label>
<label>Description <input name="description" value="<c:out value='${master.description}'/>"></label>
<button type="submit">Save</button>
</form>
