<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- A category's form (REPMCategoryAction): new (flag new) under parentCategoryId, or the details of categoryVo
     (flag view) with who created and last changed it; categoriesNames are the names taken under the parent. --%>
<form id="categoryForm" method="post" action="${pageContext.request.contextPath}/categoryaction/${flag == 'new' ? 'addCategory' : 'updateCategory'}.erwin">
<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/>
<input type="hidden" name="categoryId" value="<c:out value="${categoryVo.categoryId}"/>"/>
<input type="hidden" name="parentCategoryId" value="<c:out value="${empty parentCategoryId ? categoryVo.parentCategoryId : parentCategoryId}"/>"/>
<input type="hidden" name="parentCategoryName" value="<c:out value="${parentCategoryName}"/>"/>
<table>
<tr><td>Parent category</td><td><c:out value="${parentCategoryName}"/></td></tr>
<tr><td>Name</td><td><input type="text" name="categoryName" value="<c:out value="${categoryVo.categoryName}"/>"/></td></tr>
<tr><td>Description</td><td><textarea name="description"><c:out value="${categoryVo.description}"/></textarea></td></tr>
<c:if test="${flag == 'view'}"><tr><td>Created by</td><td><c:out value="${categoryVo.auditHistory.createdBy}"/> <c:out value="${categoryVo.auditHistory.createdDate}"/></td></tr>
<tr><td>Last modified by</td><td><c:out value="${categoryVo.auditHistory.lastModifiedBy}"/> <c:out value="${categoryVo.auditHistory.lastModifiedDate}"/></td></tr></c:if>
</table>
<select id="categoriesNames" hidden="hidden"><c:forEach var="n" items="${categoriesNames}"><option><c:out value="${n}"/></option></c:forEach></select>
<input type="submit" value="Save"/>
</form>
