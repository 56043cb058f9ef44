<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- The context menu of the reporting tree (/categoryaction/loadReportingTreeContextMenu.erwin). --%>
<ul id="reportingTreeContextMenu">
	<li data-action="newCategory">New category</li>
	<li data-action="categoryDetails">Category details</li>
	<li data-action="categoriesList">Categories list</li>
	<li data-action="deleteCategory">Delete category</li>
</ul>
