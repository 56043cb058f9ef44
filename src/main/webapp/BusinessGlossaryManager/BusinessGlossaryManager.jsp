<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The business glossary manager or the data marketplace (module): its asset types, catalogs and assets. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${module == 'com.ads.mm.permission.datamarketplace' ? 'Data Marketplace' : 'Business Glossary Manager'}</title></head>
<body>
<h1>${module == 'com.ads.mm.permission.datamarketplace' ? 'Data Marketplace' : 'Business Glossary Manager'}</h1>
<h2>Asset types</h2>
<table id="assetTypes"><tr><th>Id</th><th>Name</th><th>Object type</th><th>Catalog type</th></tr>
<c:forEach var="type" items="${assetTypes}"><tr><td>${type.id}</td><td><c:out value="${type.name}"/></td><td>${type.objectTypeId}</td><td>${type.catalogTypeId}</td></tr></c:forEach>
</table>
<h2>Catalogs</h2>
<table id="catalogs"><tr><th>Id</th><th>Name</th><th>Parent</th><th>Catalog type</th></tr>
<c:forEach var="catalog" items="${catalogs}"><tr><td>${catalog.catalogId}</td><td><c:out value="${catalog.name}"/></td><td>${catalog.parentCatalogId}</td><td>${catalog.catalogTypeId}</td></tr></c:forEach>
</table>
<h2>Assets</h2>
<table id="assets"><tr><th>Id</th><th>Name</th><th>Catalog</th><th>Object type</th><th>Description</th></tr>
<c:forEach var="asset" items="${assets}"><tr><td>${asset.id}</td><td><c:out value="${asset.name}"/></td><td>${asset.catalogId}</td><td>${asset.objectTypeId}</td><td><c:out value="${asset.description}"/></td></tr></c:forEach>
</table>
</body>
</html>
