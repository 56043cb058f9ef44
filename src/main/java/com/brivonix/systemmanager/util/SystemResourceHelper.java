package com.brivonix.systemmanager.util;

import com.ads.forms.SystemDocumentForm;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The documents attached to a system (SYSTEM_DOCUMENTS): adding and editing the record, lookup,
 * the stored file path, the name check and removal of the record. The files themselves are
 * handled by the caller.
 */
public class SystemResourceHelper {

	private static final Logger logger = LogManager.getLogger(SystemResourceHelper.class);

	/**
	 * Every statement is looked up by this prefix plus a short name ("documentbyid", "delete",
	 * "namecount", "insert", "update"). The parameter order below must match the query stored
	 * under that key.
	 */
	private static final String Q = "com.brivonix.systemmanager.util.systemresourcehelper.";

	/** The document with this id, or null when there is none. */
	public SystemDocumentVO getSystemDocById(String sysDocId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "documentbyid");
			ps.setInt(1, ApplicationUtil.parseInt(sysDocId));
			rs = ps.executeQuery();
			// Only the first row is read. A missing id gives null.
			if (rs.next()) {
				SystemDocumentVO document = new SystemDocumentVO();
				document.setSysDocId(rs.getString("SYS_DOC_ID"));
				document.setSysId(rs.getString("SYSTEM_ID"));
				document.setSysDocName(rs.getString("SYS_DOC_NAME"));
				document.setSysDocType(rs.getString("SYS_DOC_TYPE"));
				document.setSysDocIntededUseDescr(rs.getString("SYS_DOC_INTENDED_USE_DESCR"));
				document.setProDocOwner(rs.getString("SYS_DOC_OWNER"));
				document.setProjectDocObject(rs.getString("SYS_DOC_OBJECT"));
				document.setApprovalReqdFlag(rs.getString("APPROVAL_REQD_FLAG"));
				document.setApprovedBy(rs.getString("APPROVED_BY"));
				document.setAprovalDateTime(rs.getString("APPROVAL_DATE_TIME"));
				document.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
				document.setDocrefnumber(rs.getString("DOC_REF_NUMBER"));
				document.setCreatedBy(rs.getString("CREATED_BY"));
				document.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
				document.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				document.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
				// The return inside try still runs the finally, so the result set, statement and
				// connection go back to the pool.
				return document;
			}
		} catch (SQLException e) {
			// An SQL error is logged and gives null, the same as an unknown id, so callers cannot
			// tell the two apart.
			logger.error("Exception occured in getSystemDocById method", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return null;
	}

	/** The stored (relative) file path of a document of the system, "" when there is none. */
	public String getSystemDocURL(String systemId, String sysDocId) {
		SystemDocumentVO document = getSystemDocById(sysDocId);
		// The system id is parsed and printed again before it is compared with the stored
		// SYSTEM_ID text. A document that belongs to another system gives "", so a caller cannot
		// reach another system's file path through a known document id.
		if (document == null || !String.valueOf(ApplicationUtil.parseInt(systemId)).equals(document.getSysId())) {
			return "";
		}
		// A null path gives "", and a stored path is trimmed before it is used.
		return document.getProjectDocObject() == null ? "" : document.getProjectDocObject().trim();
	}

	/** Deletes the document record of the system; true when one was deleted. */
	public boolean deleteSystemDoc(String sysDocId, String systemId) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "delete");
			ps.setInt(1, ApplicationUtil.parseInt(sysDocId));
			// The system id is part of the delete, so a document id of another system deletes
			// nothing and gives false.
			ps.setInt(2, ApplicationUtil.parseInt(systemId));
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			logger.error("Exception occured in deleteSystemDoc method", e);
			// An SQL error gives false, the same as when no row matched.
			return false;
		} finally {
			ADSConnectionPool.release(ps, con);
		}
	}

	/** "true" when the system already has a document with this name (ignoring case), else "false". */
	public String validateSysteDocName(String systemDocName, String systemId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "namecount");
			ps.setInt(1, ApplicationUtil.parseInt(systemId));
			ps.setString(2, systemDocName);
			rs = ps.executeQuery();
			// The result is the text "true" or "false", not a boolean. No row counts as "false".
			return String.valueOf(rs.next() && rs.getInt(1) > 0);
		} catch (SQLException e) {
			logger.error("Exception occured in validateSysteDocName method", e);
			// An SQL error reports "false", which callers read as the name being free.
			return "false";
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	/**
	 * Adds the document record of the form's system. A failed insert gives status -100 with
	 * "Create failed!".
	 */
	public RequestStatus addSystemDocuments(SystemDocumentForm form) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "insert");
			// The shared fields take parameters 1 to 11 on insert, so createdBy goes to 12 and 13.
			// Both of those parameters get the same value.
			int index = bindDocument(ps, form, true);
			ps.setString(++index, form.getCreatedBy());
			ps.setString(++index, form.getCreatedBy());
			if (ps.executeUpdate() > 0) {
				return new RequestStatus(true, "System document added");
			}
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception occured in addSystemDocuments method", e);
		} finally {
			ADSConnectionPool.release(ps, con);
		}
		// This is reached when the insert changed no rows or threw.
		RequestStatus status = new RequestStatus(false, "Create failed!");
		status.setStatusNumber(-100);
		return status;
	}

	/** Saves the edited document record (by document and system id); true when one was updated. */
	public boolean updateSystemDocument(SystemDocumentForm form) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "update");
			// The shared fields take 1 to 10 on update (no system id). After them come modified-by
			// at 11, the document id at 12 and the system id at 13 for the where clause.
			int index = bindDocument(ps, form, false);
			ps.setString(++index, form.getLastModifiedBy());
			ps.setInt(++index, ApplicationUtil.parseInt(form.getSysDocId()));
			ps.setInt(++index, ApplicationUtil.parseInt(form.getSystemId()));
			return ps.executeUpdate() > 0;
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception occured in updateSystemDocument method", e);
			return false;
		} finally {
			ADSConnectionPool.release(ps, con);
		}
	}

	/**
	 * Binds the document fields shared by insert and update, in the order system id (insert
	 * only), name, type, intended use, owner, file path, approval flag ("Y" for Y, 1, true or on,
	 * else "N"), approved by, approval time, status, reference number; returns the last index.
	 */
	private static int bindDocument(PreparedStatement ps, SystemDocumentForm form, boolean insert) throws SQLException {
		int index = 0;
		// On insert the system id is the first parameter, so every later index is one higher than
		// on update.
		if (insert) {
			ps.setInt(++index, ApplicationUtil.parseInt(form.getSystemId()));
		}
		// A null flag becomes "", which falls through to "N" below.
		String flag = form.getApprovalReqdFlag() == null ? "" : form.getApprovalReqdFlag().trim();
		// Only the name is trimmed, and a null name stays null. The other fields are bound as they
		// come.
		ps.setString(++index, form.getSysDocName() == null ? null : form.getSysDocName().trim());
		ps.setString(++index, form.getSysDocType());
		ps.setString(++index, form.getSysDocIntendedUseDescr());
		ps.setString(++index, form.getSysDocOwner());
		ps.setString(++index, form.getSystemDocObject());
		// For example " On " is trimmed to "On" and gives "Y", while "yes" or "" gives "N".
		ps.setString(++index, "Y".equalsIgnoreCase(flag) || "1".equals(flag) || "true".equalsIgnoreCase(flag)
				|| "on".equalsIgnoreCase(flag) ? "Y" : "N");
		ps.setString(++index, form.getApprovedBy());
		ps.setString(++index, form.getApprovalDateTime());
		ps.setString(++index, form.getDocumentStatus());
		ps.setString(++index, form.getDocRefNumber());
		// The result is 11 on insert and 10 on update. Callers continue binding with ++index from
		// here.
		return index;
	}
}
