/*
 * Exposes document add, get, update and delete operations on nodes, each by building a new
 * DocumentManager bound to this object and delegating the call to it. The typed methods take and
 * return Document beans, lists and RequestStatus values, while the methods ending in As take and
 * return strings and carry an outputFormat argument. Only getDocuments by id list has logic of its
 * own: it resolves each id to its owning object, checks VIEW permission on that object, and
 * fetches just the ids that pass.
 */
package com.ads.api.util;

import com.ads.api.beans.common.APIConstants.FilePathType;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.bgm.AssetType;
import com.ads.api.exceptions.DAOException;
import com.ads.api.exceptions.PermissionDeniedException;
import com.brivonix.util.RequestStatus;
import com.security.DocumentManager;
import com.security.DocumentService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocumentUtil extends BaseUtil {
	
	public DocumentUtil(String token) {
		super(token);
	}
	
	public DocumentUtil(String tokenType, String token) {
		super(tokenType, token);
	}

	public RequestStatus addDocument(NodeType nodeType, int nodeId, Document document) {
		return new DocumentManager(this).addDocument(nodeType, nodeId, document);
	}
	
	public RequestStatus addDocuments(NodeType nodeType, int nodeId, List<Document> documents) {
		return new DocumentManager(this).addDocuments(nodeType, nodeId, documents);
	}
	
	public RequestStatus updateDocument(Document document) {
		return new DocumentManager(this).updateDocument(document);
	}
	
	public RequestStatus updateDocument(NodeType nodeType, int nodeId, String name, Document document) {
		return new DocumentManager(this).updateDocument(nodeType, nodeId, name, document);
	}
	/**
	 * Always passes FilePathType.ABSOLUTE, so filePath is treated as an absolute path; the
	 * overload taking a FilePathType lets the caller choose.
	 */
	@Deprecated(since = "", forRemoval = true)
	public RequestStatus updateDocument(NodeType nodeType, int nodeId, String name, String filePath) {
		return new DocumentManager(this).updateDocument(nodeType, nodeId, name, filePath, FilePathType.ABSOLUTE);
	}
	
	public RequestStatus updateDocuments(List<Document> documents) {
		return new DocumentManager(this).updateDocuments(documents);
	}
	
	public Document getDocument(int documentId) throws DAOException, PermissionDeniedException {
		return new DocumentManager(this).getDocument(documentId);
	}
	
	public Document getDocument(NodeType nodeType, int nodeId, String name) {
		return new DocumentManager(this).getDocument(nodeType, nodeId, name);
	}

	
	public List<Document> getDocuments(NodeType nodeType, int nodeId) {
		return new DocumentManager(this).getDocuments(nodeType, nodeId);
	}
	
	/**
	 * Returns only the documents the caller may view, so the result can hold fewer entries than
	 * ids; it throws instead of returning an empty list when none pass.
	 */
	public List<Document> getDocuments(List<Integer> ids) throws DAOException, PermissionDeniedException {
		DocumentManager documentManager =new DocumentManager(this); 
		new DocumentService();
		List<Document> docs = null;
		// Rejected before any lookup, so a null or empty list never reaches DocumentService.
		if (ids == null || ids.isEmpty()) {
			throw new DAOException("DocumentIds List cannot be empty or null");
		}
		
		// Starts as a fresh status so the denial message below has a value even when every id is
		// skipped before any permission check.
		RequestStatus requestStatus = new RequestStatus();
		
		List<Integer> permIds = new ArrayList<>();
		for(Integer  id: ids) {
			Map<String,Object> oMap = DocumentService.getDocumentMap(id);
			// An empty map means no document has this id; it is dropped silently rather than
			// reported.
			if(oMap.isEmpty()) {
				// no such id exists; ignore
				continue;	
			}
			// The casts require OBJECT_ID and OBJECT_TYPE_ID to hold Integer values; they give the
			// node the document belongs to.
			int objectId = (int) oMap.get("OBJECT_ID");
			NodeType nodeType = DocumentManager.getNodeTypeById((int) oMap.get("OBJECT_TYPE_ID"));
			// For BGM_CUSTOM nodes the permission check runs only when the asset type both
			// requires documents and is enabled; otherwise the id is dropped without any check.
			if(nodeType == NodeType.BGM_CUSTOM) {
				AssetType at = DocumentManager.getAssetType(objectId, nodeType);
				if(at.isDocumentsRequired() && at.isEnabled()) {
					// Each check overwrites requestStatus, so after the loop it holds the result
					// of the last check performed, not of any particular denied id.
					requestStatus = documentManager.checkPermission(nodeType, objectId, "VIEW");
					if(requestStatus.isRequestSuccess()) {
						permIds.add(id);
					}
				}
			} else {
				requestStatus = documentManager.checkPermission(nodeType, objectId, "VIEW");
				if(requestStatus.isRequestSuccess()) {
					permIds.add(id);
				}
			}
		}
		
		// Example: ids [5, 9] where 5 has no map and 9 fails its check leaves permIds empty, so
		// the exception carries the message from the check on 9.
		if(permIds.size()>0) {
			 // Fetches only the permitted ids in one call; skipped and denied ids are simply
			 // absent from the result.
			 docs = documentManager.fetchDocuments(DocumentService.getDocumentsByIds(permIds));
		} else {
			String reason = requestStatus.getStatusMessage();
			throw new PermissionDeniedException(documentManager.permissionHelper.permissionDeniedMessage(reason));
		}

		return docs;
	}
	
	public RequestStatus deleteDocument(int documentId) {
		return new DocumentManager(this).deleteDocument(documentId);
	}
	
	public RequestStatus deleteDocument(NodeType nodeType, int nodeId, String name) {
		return new DocumentManager(this).deleteDocument(nodeType, nodeId, name);
	}
	
	public RequestStatus deleteDocuments(NodeType nodeType, int nodeId) {
		return new DocumentManager(this).deleteDocuments(nodeType, nodeId);
	}

	public RequestStatus deleteDocuments(List<Integer> documentIds) {
		return new DocumentManager(this).deleteDocuments(documentIds);
	}
	
	public String addDocumentAs(String nodeType, int nodeId, String document, String outputFormat) {
		return new DocumentManager(this).addDocumentAs(nodeType, nodeId, document, outputFormat);
	}
	
	public String addDocumentsAs(String nodeType, int nodeId, String documentsObjJson, String outputFormat) {
		return new DocumentManager(this).addDocumentsAs(nodeType, nodeId, documentsObjJson, outputFormat);
	}
	
	public String updateDocumentAs(String documentObjJson, String outputFormat) {
		return new DocumentManager(this).updateDocumentAs(documentObjJson, outputFormat);
	}
	
	public String updateDocumentAs(String nodeType, int nodeId, String documentName, String documentObjJson,
			String outputFormat) {
		return new DocumentManager(this).updateDocumentAs(nodeType, nodeId, documentName, documentObjJson, outputFormat);
	}
	
	public String updateDocumentFileAs(String nodeType, int nodeId, String documentName, String filePath,
			String outputFormat) {
		return new DocumentManager(this).updateDocumentFileAs(nodeType, nodeId, documentName, filePath, outputFormat);
	}
	
	public String updateDocumentsAs(String documentsObjJson, String outputFormat) {
		return new DocumentManager(this).updateDocumentsAs(documentsObjJson, outputFormat);
	}
	
	public String getDocumentAs(int documentId, String outputFormat) {
		return new DocumentManager(this).getDocumentAs(documentId, outputFormat);
	}
	
	public String getDocumentAs(String nodeType, int nodeId, String documentName, String outputFormat) {
		return new DocumentManager(this).getDocumentAs(nodeType, nodeId, documentName, outputFormat);
	}
	
	public String getDocumentsAs(String nodeType, int nodeId, String outputFormat) {
		return new DocumentManager(this).getDocumentsAs(nodeType, nodeId, outputFormat);
	}
	
	public String getDocumentsAs(String documentIdsArray, String outputFormat) {
		return new DocumentManager(this).getDocumentsAs(documentIdsArray, outputFormat);
	}
	
	public String deleteDocumentAs(int documentId, String outputFormat) {
		return new DocumentManager(this).deleteDocumentAs(documentId, outputFormat);
	}
	
	public String deleteDocumentAs(String nodeType, int nodeId, String documentName, String outputFormat) {
		return new DocumentManager(this).deleteDocumentAs(nodeType, nodeId, documentName, outputFormat);
	}
	
	public String deleteDocumentsAs(String nodeType, int nodeId, String outputFormat) {
		return new DocumentManager(this).deleteDocumentsAs(nodeType, nodeId, outputFormat);
	}
	
	public String deleteDocumentsAs(String documentsIdsJson, String outputFormat) {
		return new DocumentManager(this).deleteDocumentsAs(documentsIdsJson, outputFormat);
	}

	/**
	 * Same as the deprecated overload but with the path type chosen by the caller.
	 */
	public RequestStatus updateDocument(NodeType nodeType, int nodeId, String name, String filePath,
			FilePathType pathType) {
		return new DocumentManager(this).updateDocument(nodeType, nodeId, name, filePath, pathType);
	}
	
	/**
	 * String form of the path-typed update: node type, path type and result all travel as strings,
	 * shaped by outputFormat.
	 */
	public String updateDocumentFileByTypeAs(String nodeType, int nodeId, String documentName, String filePath,
			String filePathType, String outputFormat) {
		return new DocumentManager(this).updateDocumentFileByTypeAs(nodeType, nodeId, documentName, filePath, filePathType, outputFormat);
	}

}
