<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" %><?xml version="1.0" encoding="UTF-8"?>
<%-- The context menu of the glossary catalog tree. --%>
<menu>
<item id="addCatalog" text="Add Catalog"/>
<item id="editCatalog" text="Edit Catalog"/>
<item id="deleteCatalog" text="Delete Catalog"/>
<item id="addAsset" text="Add Asset"/>
<item id="copyOrMove" text="Copy or Move"/>
<item id="import" text="Import"/>
<item id="export" text="Export"/>
</menu>
