<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %><?xml version="1.0" encoding="UTF-8"?>
<%-- All reporting categories (REPMCategoryAction.loadCategoriesList): categoriesList, one grid row each (name, path,
     parent, description, created and last modified by and when). --%>
<rows>
<c:forEach var="g" items="${categoriesList}"><row id="${g.categoryId}"><cell><c:out value="${g.categoryName}"/></cell><cell><c:out value="${g.categoryHierarchy}"/></cell><cell><c:out value="${g.parentCategoryName}"/></cell><cell><c:out value="${g.description}"/></cell><cell><c:out value="${g.auditHistory.createdBy}"/></cell><cell><c:out value="${g.auditHistory.createdDate}"/></cell><cell><c:out value="${g.auditHistory.lastModifiedBy}"/></cell><cell><c:out value="${g.auditHistory.lastModifiedDate}"/></cell></row>
</c:forEach></rows>
