/*
 * Reads and writes OBJECT_DOCUMENTS rows through keyed statements from SqlQueryLoader, mapping
 * each row to an ObjectDocumentVO in read. Lookups by document id and by object share query, which
 * reuses one statement for a list of values; inserts and deletes by object are sent as a single
 * batch. Every method takes its own pooled connection and releases it in finally. Failures are
 * logged and turned into empty results or a failed RequestStatus rather than thrown.
 */
package com.security;

import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The documents attached to repository objects (OBJECT_DOCUMENTS): each row is one document of
 * one object, the object given by its id and object type id.
 */
public class DocumentService {

	private static final Logger logger = LogManager.getLogger(DocumentService.class.getName());

	/**
	 * The keys "byid", "byobject", "insert" and "deletebyobject" are appended to this prefix.
	 */
	private static final String COLUMNS_KEY = "com.security.documentservice.";

	/**
	 * The column names must match those the keyed select statements return.
	 */
	private static ObjectDocumentVO read(ResultSet rs) throws SQLException {
		ObjectDocumentVO vo = new ObjectDocumentVO();
		vo.setObjectDocId(rs.getString("OBJECT_DOC_ID"));
		vo.setObjectId(rs.getString("OBJECT_ID"));
		vo.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
		vo.setObjectDocName(rs.getString("DOC_NAME"));
		vo.setObjectDocType(rs.getString("DOC_TYPE"));
		vo.setObjectDocOwner(rs.getString("DOC_OWNER"));
		vo.setObjectDocReference(rs.getString("DOC_REFERENCE"));
		vo.setObjectDocObject(rs.getString("DOC_OBJECT"));
		vo.setObjectDocAttachment(rs.getString("DOC_ATTACHMENT"));
		vo.setObjectDocReferenceNo(rs.getString("DOC_REF_NUMBER"));
		vo.setObjecttDocIntendedUseDesc(rs.getString("INTENDED_USE_DESCR"));
		vo.setObjectDocApprovalFlag(rs.getString("APPROVAL_REQD_FLAG"));
		vo.setObjecttDocStatus(rs.getString("DOCUMENT_STATUS"));
		vo.setDocumentLink(rs.getString("DOCUMENT_LINK"));
		vo.setObjectDocumentPath(rs.getString("DOCUMENT_PATH"));
		vo.setApprovedBy(rs.getString("APPROVED_BY"));
		vo.setApprovedDate(rs.getString("APPROVAL_DATE_TIME"));
		vo.setCreatedBy(rs.getString("CREATED_BY"));
		vo.setCreatedDate(rs.getString("CREATED_DATETIME"));
		vo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		vo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
		return vo;
	}

	/** The documents a keyed query returns for each of the given values (one query per value). */
	private static List<ObjectDocumentVO> query(String key, List<?> values, String objectTypeId) {
		List<ObjectDocumentVO> documents = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, COLUMNS_KEY + key);
			// The statement is re-executed per value. Parameter 1 is the value's trimmed text as
			// an int and parameter 2, when objectTypeId is given, the type id: values [" 12", "7"]
			// with type "3" run it for (12, 3) and then (7, 3).
			for (Object value : values) {
				ps.setInt(1, Integer.parseInt(String.valueOf(value).trim()));
				if (objectTypeId != null) {
					ps.setInt(2, Integer.parseInt(objectTypeId.trim()));
				}
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						documents.add(read(rs));
					}
				}
			}
		} catch (SQLException | NumberFormatException e) {
			// A non-numeric value or an SQL error ends the loop, but rows read for earlier values
			// are still returned.
			logger.error("Exception Occured while reading documents (" + key + ") for " + values, e);
		} finally {
			ADSConnectionPool.release(ps, con);
		}
		return documents;
	}

	/** The document with the given document id, or null. */
	public static ObjectDocumentVO getDocument(String documentId) {
		List<Integer> ids = new ArrayList<>();
		try {
			// A null or non-numeric id gives null without touching the database.
			ids.add(Integer.parseInt(documentId.trim()));
		} catch (NumberFormatException | NullPointerException e) {
			return null;
		}
		List<ObjectDocumentVO> documents = getDocumentsByIds(ids);
		return documents.isEmpty() ? null : documents.get(0);
	}

	/** The documents with the given document ids; unknown ids are skipped. */
	public static List<ObjectDocumentVO> getDocumentsByIds(List<Integer> documentIds) {
		return query("byid", documentIds, null);
	}

	/**
	 * The object a document belongs to: OBJECT_ID and OBJECT_TYPE_ID (Integer) of the document
	 * with the given id, or an empty map when there is no such document.
	 */
	public static Map<String, Object> getDocumentMap(Integer documentId) {
		Map<String, Object> map = new HashMap<>();
		// A null id makes List.of throw NullPointerException before any query.
		List<ObjectDocumentVO> documents = getDocumentsByIds(List.of(documentId));
		if (!documents.isEmpty()) {
			// Values are Integers parsed from the row's text, and only the first row is used.
			map.put("OBJECT_ID", Integer.parseInt(documents.get(0).getObjectId()));
			map.put("OBJECT_TYPE_ID", Integer.parseInt(documents.get(0).getObjectTypeId()));
		}
		return map;
	}

	/** The documents of the given objects of one object type. */
	public List<ObjectDocumentVO> findDocumentsByIds(List<String> objectIds, String objectTypeId) {
		return query("byobject", objectIds, objectTypeId);
	}

	/** Stores the documents as new rows (their document ids are assigned by the database). */
	public static RequestStatus saveDocuments(List<ObjectDocumentVO> documents) {
		RequestStatus status = new RequestStatus(false);
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, COLUMNS_KEY + "insert");
			for (ObjectDocumentVO vo : documents) {
				// Eighteen parameters per row: object id and type id as ints, then sixteen strings
				// in the statement's column order; no document id is bound.
				int i = 1;
				ps.setInt(i++, Integer.parseInt(vo.getObjectId().trim()));
				ps.setInt(i++, Integer.parseInt(vo.getObjectTypeId().trim()));
				ps.setString(i++, vo.getObjectDocName());
				ps.setString(i++, vo.getObjectDocType());
				ps.setString(i++, vo.getObjectDocOwner());
				ps.setString(i++, vo.getObjectDocReference());
				ps.setString(i++, vo.getObjectDocObject());
				ps.setString(i++, vo.getObjectDocAttachment());
				ps.setString(i++, vo.getObjectDocReferenceNo());
				ps.setString(i++, vo.getObjecttDocIntendedUseDesc());
				ps.setString(i++, vo.getObjectDocApprovalFlag());
				ps.setString(i++, vo.getObjecttDocStatus());
				ps.setString(i++, vo.getDocumentLink());
				ps.setString(i++, vo.getObjectDocumentPath());
				ps.setString(i++, vo.getApprovedBy());
				ps.setString(i++, vo.getApprovedDate());
				ps.setString(i++, vo.getCreatedBy());
				ps.setString(i++, vo.getLastModifiedBy());
				ps.addBatch();
			}
			// Success is set only after the whole batch has run. A null or non-numeric object id
			// throws a RuntimeException, which is caught like an SQL error, so the status carries
			// its message and nothing is sent.
			ps.executeBatch();
			status.setRequestSuccess(true);
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception Occured in saveDocuments", e);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(ps, con);
		}
		return status;
	}

	/** Removes the documents of the objects whose ids are listed (comma-separated) for one object type. */
	public RequestStatus removeDocument(String objectIds, int objectTypeId) {
		RequestStatus status = new RequestStatus(false);
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, COLUMNS_KEY + "deletebyobject");
			// Brackets are stripped and the rest is split on commas, so "[3, 5]" queues objects 3
			// and 5, and the empty entry in "3,,5" is skipped.
			for (String id : objectIds.replace("[", "").replace("]", "").split(",")) {
				if (!id.trim().isEmpty()) {
					// An entry that is not a number throws before executeBatch, so no row is
					// removed and the failed status carries the parse message.
					ps.setInt(1, Integer.parseInt(id.trim()));
					ps.setInt(2, objectTypeId);
					ps.addBatch();
				}
			}
			ps.executeBatch();
			status.setRequestSuccess(true);
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception Occured in removeDocument for " + objectIds, e);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(ps, con);
		}
		return status;
	}
}
