<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %><%@ taglib prefix="fn" uri="jakarta.tags.functions" %><?xml version="1.0" encoding="UTF-8"?>
<%-- The role groups as a tree (RolesGroupsAction.loadRoleGroupsTree): one item a group. --%>
<tree id="0"><c:forEach var="group" items="${List}"><item id="${group.id}" text="${fn:escapeXml(group.name)}"/></c:forEach></tree>
