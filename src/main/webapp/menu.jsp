<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" %><?xml version="1.0" encoding="UTF-8"?>
<%-- The toolbar of a project's documents (ProjectDocuments.menuToolbar). --%>
<toolbar>
	<item type="button" id="addProjectDocument" text="Add" action="/ProjectDocuments/loadNewProjectDocumentForm.erwin"/>
	<item type="button" id="editProjectDocument" text="Edit" action="/ProjectDocuments/loadEditProjectDocumentForm.erwin"/>
	<item type="button" id="deleteProjectDocument" text="Delete" action="/ProjectDocuments/deleteProjectDoc.erwin"/>
</toolbar>
