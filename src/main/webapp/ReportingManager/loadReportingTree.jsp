<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %><?xml version="1.0" encoding="UTF-8"?>
<%-- The reporting tree under the node "id" (REPMCategoryAction): the root categories (loadFlag CATEGORIES,
     categoriesList), a category's reports, dashboards and sub-categories (CATEGORYDATA, categoryVo), or only its
     reports (REPORTS, reportVoList) or dashboards (DASHBOARDS, dashboardVoList). --%>
<tree id="<c:out value="${empty id ? '0' : id}"/>">
<c:choose><c:when test="${loadFlag == 'CATEGORIES'}"><c:forEach var="g" items="${categoriesList}"><c:if test="${g.parentCategoryId <= 0}"><item text="<c:out value="${g.categoryName}"/>" id="CATEGORY:${g.categoryId}" child="1"><userdata name="TYPE">CATEGORY</userdata><userdata name="TREETYPE"><c:out value="${reportingTreeType}"/></userdata></item>
</c:if></c:forEach></c:when><c:when test="${loadFlag == 'CATEGORYDATA'}"><c:forEach var="r" items="${categoryVo.reports}"><item text="<c:out value="${r.reportName}"/>" id="REPORT:${r.reportId}" child="0"><userdata name="TYPE">REPORT</userdata><userdata name="CATEGORYID">${r.categoryId}</userdata></item>
</c:forEach><c:forEach var="d" items="${categoryVo.dashboards}"><item text="<c:out value="${d.dashboardName}"/>" id="DASHBOARD:${d.dashboardId}" child="0"><userdata name="TYPE">DASHBOARD</userdata><userdata name="CATEGORYID">${d.categoryId}</userdata></item>
</c:forEach><c:forEach var="g" items="${categoryVo.categories}"><item text="<c:out value="${g.categoryName}"/>" id="CATEGORY:${g.categoryId}" child="1"><userdata name="TYPE">CATEGORY</userdata><userdata name="PARENTID">${g.parentCategoryId}</userdata></item>
</c:forEach></c:when><c:when test="${loadFlag == 'REPORTS'}"><c:forEach var="r" items="${reportVoList}"><item text="<c:out value="${r.reportName}"/>" id="REPORT:${r.reportId}" child="0"><userdata name="TYPE">REPORT</userdata><userdata name="CATEGORYID">${r.categoryId}</userdata></item>
</c:forEach></c:when><c:otherwise><c:forEach var="d" items="${dashboardVoList}"><item text="<c:out value="${d.dashboardName}"/>" id="DASHBOARD:${d.dashboardId}" child="0"><userdata name="TYPE">DASHBOARD</userdata><userdata name="CATEGORYID">${d.categoryId}</userdata></item>
</c:forEach></c:otherwise></c:choose></tree>
