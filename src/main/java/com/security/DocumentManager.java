package com.security;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.common.APIConstants.FilePathType;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.exceptions.DAOException;
import com.ads.api.exceptions.PermissionDeniedException;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.DocumentUtil;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil.OBJECT_ACTION;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The documents of the documents API (DocumentUtil): the documents attached to an object, kept in
 * OBJECT_DOCUMENTS under the object's node type id and id (DocumentService reads and adds them).
 * Each operation needs the documents permission of the object's type (add, edit, delete or view;
 * the object's view or edit permission where the type has no documents permission), held by the
 * user through a role or through an assignment to the object. A document is named uniquely on its
 * object; its file is stored relative to the documents folder.
 */
public class DocumentManager {

	private static final Logger logger = LogManager.getLogger(DocumentManager.class);

	/**
	 * Prefix of the keyed SQL statements; "assettype", "update" and "delete" are appended.
	 */
	private static final String KEY = "com.security.documentmanager.";

	/** The API utility the manager acts for: its user and its refusal texts. */
	public final BaseUtil permissionHelper;

	/**
	 * The helper's user details and denial text are read on each check, so the user is whoever the
	 * helper reports at call time.
	 */
	public DocumentManager(BaseUtil permissionHelper) {
		this.permissionHelper = permissionHelper;
	}

	/* ------------------------------------------------------------------ permissions */

	/** The node type of an object type id; an unknown id is a custom glossary type. */
	public static NodeType getNodeTypeById(int objectTypeId) {
		return NodeType.getNodeType(objectTypeId);
	}

	/**
	 * The asset type of a custom glossary object (its name, whether it takes documents and whether
	 * it is enabled); an empty asset type when the object is unknown.
	 */
	public static AssetType getAssetType(int objectId, NodeType nodeType) {
		// An AssetType is returned even when no row matches or the query fails, with its fields as
		// a fresh AssetType has them. The node type is used only in the log message, and each flag
		// is true only for exactly "Y".
		AssetType assetType = new AssetType();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, KEY + "assettype");
			ps.setInt(1, objectId);
			rs = ps.executeQuery();
			if (rs.next()) {
				assetType.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
				assetType.setName(rs.getString("NAME"));
				assetType.setDocumentsRequired("Y".equals(rs.getString("DOCS_REQUIRED")));
				assetType.setEnabled("Y".equals(rs.getString("ENABLED")));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured while reading the asset type of " + nodeType + " " + objectId, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return assetType;
	}

	/**
	 * Succeeds when the user may do the action (ADD, EDIT, DELETE or VIEW) on the documents of the
	 * object; else the refusal names the permission wanted.
	 */
	public RequestStatus checkPermission(NodeType nodeType, int objectId, String action) {
		int typeId = nodeType.getObjectTypeId();
		String permission = null;
		// The first candidate is the documents-specific permission; the second is the action
		// itself for EDIT and VIEW, else EDIT. DELETE tries DOCUMENTS_DELETE, then EDIT; VIEW
		// tries DOCUMENTS_VIEW, then VIEW. A candidate that is not an OBJECT_ACTION constant makes
		// valueOf throw IllegalArgumentException.
		for (String candidate : Arrays.asList("DOCUMENTS_" + action, "EDIT".equals(action) || "VIEW".equals(action) ? action : "EDIT")) {
			// Once a candidate yields a permission, the later one is not looked up, so the
			// documents permission wins when the type defines both.
			if (permission == null) {
				permission = ObjectPermissionFactory.getObjectPermission(typeId, OBJECT_ACTION.valueOf(candidate), null);
			}
		}
		if (permission == null) {
			permission = com.ads.users.permissions.AppSecurity.PERMISSION_NAME_ACCESS_WITHOUT_ASSIGNING_TO_PROJECT;
		}
		// Without user details the check always fails; otherwise either the session check or the
		// role-or-user grant on this object id and type id is enough.
		if (permissionHelper.getUserDetails() != null && (SessionRegistry.isPermitted(permissionHelper, permission)
				|| ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), String.valueOf(typeId), permission,
						permissionHelper.getUserDetails()))) {
			return new RequestStatus(true);
		}
		// The failure carries the permission name, which refusal turns into the helper's denial
		// text.
		return new RequestStatus(false, permission);
	}

	/**
	 * Null means allowed, so callers test for null before going on. A null node type is refused at
	 * once without consulting permissions.
	 */
	private RequestStatus refusal(NodeType nodeType, int objectId, String action) {
		if (nodeType == null) {
			return new RequestStatus(false, "Unknown node type");
		}
		RequestStatus status = checkPermission(nodeType, objectId, action);
		return status.isRequestSuccess() ? null : permissionHelper.permissionDeniedStatus(status.getStatusMessage());
	}

	/* ------------------------------------------------------------------ documents */

	public RequestStatus addDocument(NodeType nodeType, int nodeId, Document document) {
		return addDocuments(nodeType, nodeId, Arrays.asList(document));
	}

	/** Adds the documents to the object; a blank name or a name the object already has is refused. */
	public RequestStatus addDocuments(NodeType nodeType, int nodeId, List<Document> documents) {
		// Permission is checked once for the whole batch, on the target object, before any
		// document is examined.
		RequestStatus refused = refusal(nodeType, nodeId, "ADD");
		if (refused != null) {
			return refused;
		}
		// Existing names are lower-cased so the duplicate check ignores case: with "Spec" stored,
		// "SPEC" is refused.
		List<String> names = new ArrayList<>();
		for (Document document : getDocuments(nodeType, nodeId)) {
			names.add(document.getDocumentName().toLowerCase());
		}
		return TagDataAccess.apply(documents, "added", (con, document) -> {
			if (StringUtils.isBlank(document.getDocumentName())) {
				return "Document name can't be blank";
			}
			if (names.contains(document.getDocumentName().toLowerCase())) {
				return "The object has a document of this name already";
			}
			ObjectDocumentVO vo = toRow(document);
			vo.setObjectId(String.valueOf(nodeId));
			vo.setObjectTypeId(String.valueOf(nodeType.getObjectTypeId()));
			// Creator and last modifier are both the current user, or null when the helper has no
			// user details.
			vo.setCreatedBy(userId());
			vo.setLastModifiedBy(userId());
			RequestStatus saved = DocumentService.saveDocuments(Arrays.asList(vo));
			if (saved.isRequestSuccess()) {
				// The saved name joins the list, so a later document of the same batch is checked
				// against it: adding "A" and "a" together stores only "A".
				names.add(document.getDocumentName().toLowerCase());
			}
			return saved.isRequestSuccess() ? null : saved.getStatusMessage();
		}, Document::getDocumentName);
	}

	/** Updates the document of its document id (its details, and its file when one is given). */
	public RequestStatus updateDocument(Document document) {
		return updateDocuments(Arrays.asList(document));
	}

	/**
	 * The stored id replaces any id in the given document, so the name decides which row is
	 * updated. The lookup goes through getDocuments, so a user without view permission gets "No
	 * document".
	 */
	public RequestStatus updateDocument(NodeType nodeType, int nodeId, String name, Document document) {
		Document stored = getDocument(nodeType, nodeId, name);
		if (stored == null) {
			return new RequestStatus(false, "No document " + name);
		}
		document.setDocumentId(stored.getDocumentId());
		return updateDocument(document);
	}

	/**
	 * Sets the file of the named document: a path within the documents folder, given absolute or
	 * relative to it; the file must exist.
	 */
	public RequestStatus updateDocument(NodeType nodeType, int nodeId, String name, String filePath, FilePathType pathType) {
		Document stored = getDocument(nodeType, nodeId, name);
		if (stored == null) {
			return new RequestStatus(false, "No document " + name);
		}
		// RELATIVE paths are resolved against the documents folder; any other type takes the path
		// as it stands.
		String absolute = pathType == FilePathType.RELATIVE ? ApplicationUtil.getDocumentAbsolutePath(filePath) : filePath;
		// A null resolution, or a path that is not an existing regular file, is refused before
		// anything is written.
		if (absolute == null || !SaferFile.getInstance(absolute).isFile()) {
			return new RequestStatus(false, "No file " + filePath);
		}
		// The path is stored relative to the documents folder again, and the type becomes the
		// extension, "pdf" for ".../plan.pdf". The other stored fields are written back as read.
		stored.setDocumentObject(ApplicationUtil.getDocumentRelativePath(absolute));
		stored.setDocumentType(FilenameUtils.getExtension(absolute));
		return updateDocument(stored);
	}

	public RequestStatus updateDocuments(List<Document> documents) {
		return TagDataAccess.apply(documents, "updated", (con, document) -> {
			// Permission is judged on the object of the stored row, not on anything carried by the
			// given document.
			ObjectDocumentVO stored = DocumentService.getDocument(String.valueOf(document.getDocumentId()));
			if (stored == null) {
				return "No document " + document.getDocumentId();
			}
			RequestStatus refused = refusal(getNodeTypeById(Integer.parseInt(stored.getObjectTypeId())),
					Integer.parseInt(stored.getObjectId()), "EDIT");
			if (refused != null) {
				return refused.getStatusMessage();
			}
			// Every updated column comes from the given document, so fields it leaves null are
			// written as null and an unset approval flag becomes "N".
			ObjectDocumentVO vo = toRow(document);
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, KEY + "update")) {
				// Thirteen values are bound in the keyed statement's order, the last being the
				// current user as modifier. The document id follows as the fourteenth parameter.
				int i = 1;
				ps.setString(i++, vo.getObjectDocName());
				ps.setString(i++, vo.getObjectDocType());
				ps.setString(i++, vo.getObjectDocOwner());
				ps.setString(i++, vo.getObjectDocReference());
				ps.setString(i++, vo.getObjectDocObject());
				ps.setString(i++, vo.getObjectDocReferenceNo());
				ps.setString(i++, vo.getObjecttDocIntendedUseDesc());
				ps.setString(i++, vo.getObjectDocApprovalFlag());
				ps.setString(i++, vo.getObjecttDocStatus());
				ps.setString(i++, vo.getDocumentLink());
				ps.setString(i++, vo.getApprovedBy());
				ps.setString(i++, vo.getApprovedDate());
				ps.setString(i++, userId());
				ps.setInt(i, document.getDocumentId());
				ps.executeUpdate();
			}
			return null;
		}, document -> String.valueOf(document.getDocumentId()));
	}

	/** The document of the id; refused when the user may not view the documents of its object. */
	public Document getDocument(int documentId) throws DAOException, PermissionDeniedException {
		// A missing document throws DAOException and a refused view throws
		// PermissionDeniedException, unlike the list calls, which return empty.
		ObjectDocumentVO stored = DocumentService.getDocument(String.valueOf(documentId));
		if (stored == null) {
			throw new DAOException("No document " + documentId);
		}
		RequestStatus refused = refusal(getNodeTypeById(Integer.parseInt(stored.getObjectTypeId())), Integer.parseInt(stored.getObjectId()), "VIEW");
		if (refused != null) {
			throw new PermissionDeniedException(refused.getStatusMessage());
		}
		return toDocument(stored);
	}

	/** The document of the name (ignoring case) on the object; null when it has none. */
	public Document getDocument(NodeType nodeType, int nodeId, String name) {
		for (Document document : getDocuments(nodeType, nodeId)) {
			// The given name is trimmed, with null becoming empty, and compared ignoring case; the
			// first match in list order wins.
			if (document.getDocumentName().equalsIgnoreCase(StringUtils.trimToEmpty(name))) {
				return document;
			}
		}
		return null;
	}

	/** The documents of the object in name order; none when the user may not view them. */
	public List<Document> getDocuments(NodeType nodeType, int nodeId) {
		// A refused view returns an empty list rather than an error, indistinguishable from an
		// object with no documents.
		if (refusal(nodeType, nodeId, "VIEW") != null) {
			return new ArrayList<>();
		}
		return fetchDocuments(new DocumentService().findDocumentsByIds(Arrays.asList(String.valueOf(nodeId)),
				String.valueOf(nodeType.getObjectTypeId())));
	}

	public List<Document> fetchDocuments(List<ObjectDocumentVO> rows) {
		List<Document> documents = new ArrayList<>();
		for (ObjectDocumentVO row : rows) {
			documents.add(toDocument(row));
		}
		return documents;
	}

	public RequestStatus deleteDocument(int documentId) {
		return deleteDocuments(Arrays.asList(documentId));
	}

	public RequestStatus deleteDocument(NodeType nodeType, int nodeId, String name) {
		Document stored = getDocument(nodeType, nodeId, name);
		return stored == null ? new RequestStatus(false, "No document " + name) : deleteDocument(stored.getDocumentId());
	}

	public RequestStatus deleteDocuments(NodeType nodeType, int nodeId) {
		List<Integer> ids = new ArrayList<>();
		for (Document document : getDocuments(nodeType, nodeId)) {
			ids.add(document.getDocumentId());
		}
		// This message also appears when the user may not view the documents, because getDocuments
		// then returns nothing.
		return ids.isEmpty() ? new RequestStatus(false, "The object has no documents") : deleteDocuments(ids);
	}

	/** Deletes the documents with their stored files. */
	public RequestStatus deleteDocuments(List<Integer> documentIds) {
		// Each id is looked up and checked for DELETE against its own object, so one batch may
		// span several objects.
		return TagDataAccess.apply(documentIds, "deleted", (con, id) -> {
			ObjectDocumentVO stored = DocumentService.getDocument(String.valueOf(id));
			if (stored == null) {
				return "No document " + id;
			}
			RequestStatus refused = refusal(getNodeTypeById(Integer.parseInt(stored.getObjectTypeId())),
					Integer.parseInt(stored.getObjectId()), "DELETE");
			if (refused != null) {
				return refused.getStatusMessage();
			}
			// The row is deleted before the file. A file that cannot be removed is only logged at
			// debug level, and the row stays deleted.
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, KEY + "delete")) {
				ps.setInt(1, id);
				ps.executeUpdate();
			}
			// A blank stored path means there is no file to remove; otherwise the relative path is
			// resolved against the documents folder and normalized.
			if (StringUtils.isNotBlank(stored.getObjectDocObject())) {
				SaferFile file = SaferFile.getInstance(FilenameUtils.normalize(ApplicationUtil.getDocumentAbsolutePath(stored.getObjectDocObject())));
				if (file.isFile() && !file.delete()) {
					logger.debug("Failed to delete file");
				}
			}
			return null;
		}, String::valueOf);
	}

	/* ------------------------------------------------------------------ text input and output */

	public String addDocumentAs(String nodeType, int nodeId, String document, String outputFormat) {
		// Parsing happens inside the supplier handed to TagDataAccess.format, which renders the
		// outcome in outputFormat; the node type is looked up by name.
		return TagDataAccess.format(outputFormat, () -> addDocument(NodeType.getNodeType(nodeType), nodeId, read(document)));
	}

	public String addDocumentsAs(String nodeType, int nodeId, String documentsObjJson, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> addDocuments(NodeType.getNodeType(nodeType), nodeId, readList(documentsObjJson)));
	}

	public String updateDocumentAs(String documentObjJson, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> updateDocument(read(documentObjJson)));
	}

	public String updateDocumentAs(String nodeType, int nodeId, String documentName, String documentObjJson, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> updateDocument(NodeType.getNodeType(nodeType), nodeId, documentName, read(documentObjJson)));
	}

	public String updateDocumentFileAs(String nodeType, int nodeId, String documentName, String filePath, String outputFormat) {
		// The file path is taken as absolute.
		return updateDocumentFileByTypeAs(nodeType, nodeId, documentName, filePath, FilePathType.ABSOLUTE.name(), outputFormat);
	}

	public String updateDocumentFileByTypeAs(String nodeType, int nodeId, String documentName, String filePath, String filePathType,
			String outputFormat) {
		// The path type name is trimmed and upper-cased, so " relative" selects RELATIVE. A name
		// no FilePathType has makes valueOf throw inside the supplier.
		return TagDataAccess.format(outputFormat, () -> updateDocument(NodeType.getNodeType(nodeType), nodeId, documentName, filePath,
				FilePathType.valueOf(StringUtils.upperCase(StringUtils.trim(filePathType)))));
	}

	public String updateDocumentsAs(String documentsObjJson, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> updateDocuments(readList(documentsObjJson)));
	}

	public String getDocumentAs(int documentId, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> getDocument(documentId));
	}

	public String getDocumentAs(String nodeType, int nodeId, String documentName, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> getDocument(NodeType.getNodeType(nodeType), nodeId, documentName));
	}

	public String getDocumentsAs(String nodeType, int nodeId, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> getDocuments(NodeType.getNodeType(nodeType), nodeId));
	}

	/**
	 * The cast needs the constructor's helper to be a DocumentUtil; anything else throws
	 * ClassCastException when the supplier runs.
	 */
	public String getDocumentsAs(String documentIdsArray, String outputFormat) {
		// the documents API hands itself in, and filters the ids by the view permission
		return TagDataAccess.format(outputFormat, () -> ((DocumentUtil) permissionHelper).getDocuments(TagDataAccess.ids(documentIdsArray)));
	}

	public String deleteDocumentAs(int documentId, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> deleteDocument(documentId));
	}

	public String deleteDocumentAs(String nodeType, int nodeId, String documentName, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> deleteDocument(NodeType.getNodeType(nodeType), nodeId, documentName));
	}

	public String deleteDocumentsAs(String nodeType, int nodeId, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> deleteDocuments(NodeType.getNodeType(nodeType), nodeId));
	}

	public String deleteDocumentsAs(String documentsIdsJson, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> deleteDocuments(TagDataAccess.ids(documentsIdsJson)));
	}

	private static Document read(String text) throws IOException {
		String value = StringUtils.trimToEmpty(text);
		// Trimmed text starting with "<" is read by the mapper chosen with true, other text by the
		// one chosen with false; readList always uses false.
		return TagDataAccess.mapper(value.startsWith("<")).readValue(value, Document.class);
	}

	private static List<Document> readList(String text) throws IOException {
		return TagDataAccess.mapper(false).readValue(StringUtils.trimToEmpty(text), new TypeReference<List<Document>>() {
		});
	}

	/* ------------------------------------------------------------------ rows */

	private String userId() {
		return permissionHelper.getUserDetails() == null ? null : permissionHelper.getUserDetails().getUserId();
	}

	private static ObjectDocumentVO toRow(Document document) {
		ObjectDocumentVO vo = new ObjectDocumentVO();
		// The name is trimmed on the way into the row, while the duplicate check and name lookups
		// compare against stored names.
		vo.setObjectDocName(StringUtils.trim(document.getDocumentName()));
		vo.setObjectDocType(document.getDocumentType());
		vo.setObjectDocOwner(document.getDocumentOwner());
		vo.setObjectDocReference(document.getDocumentReference());
		vo.setObjectDocObject(document.getDocumentObject());
		vo.setObjectDocReferenceNo(document.getDocumentReferenceNumber());
		vo.setObjecttDocIntendedUseDesc(document.getDocumentIntendedPurpose());
		vo.setObjectDocApprovalFlag(document.isApprovalRequired() ? "Y" : "N");
		vo.setObjecttDocStatus(document.getDocumentStatus());
		vo.setDocumentLink(document.getDocumentLink());
		vo.setApprovedBy(document.getDocumentApprovedBy());
		vo.setApprovedDate(document.getDocumentApprovedDate() == null ? null
				: new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(document.getDocumentApprovedDate()));
		return vo;
	}

	private static Document toDocument(ObjectDocumentVO vo) {
		// The stored document id must be numeric text, or parseInt throws NumberFormatException.
		// Approval is required only for "Y".
		Document document = new Document().setDocumentId(Integer.parseInt(vo.getObjectDocId())).setDocumentName(vo.getObjectDocName())
				.setDocumentType(vo.getObjectDocType()).setDocumentOwner(vo.getObjectDocOwner())
				.setDocumentReference(vo.getObjectDocReference()).setDocumentObject(vo.getObjectDocObject())
				.setDocumentReferenceNumber(vo.getObjectDocReferenceNo()).setDocumentIntendedPurpose(vo.getObjecttDocIntendedUseDesc())
				.setApprovalRequired("Y".equals(vo.getObjectDocApprovalFlag())).setDocumentStatus(vo.getObjecttDocStatus())
				.setDocumentApprovedBy(vo.getApprovedBy()).setDocumentApprovedDate(date(vo.getApprovedDate()));
		document.setDocumentLink(vo.getDocumentLink());
		document.setAuditHistory(new AuditHistory(vo.getCreatedBy(), date(vo.getCreatedDate()), vo.getLastModifiedBy(),
				date(vo.getLastModifiedDate())));
		return document;
	}

	private static Date date(String text) {
		try {
			// Blank text gives null, and so does text Timestamp.valueOf cannot read, such as a
			// date without a time, instead of failing the conversion.
			return StringUtils.isBlank(text) ? null : Timestamp.valueOf(text.trim());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
