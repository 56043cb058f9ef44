package com.security;

import com.ads.forms.TestCasesForm;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Test manager operations on test case documents.
 */
public class TestCaseHelper {

	private static final Logger logger = LogManager.getLogger(TestCaseHelper.class);

	/**
	 * The document with the given id as a form: its details, the object it belongs to and, as the
	 * attached document, the stored document object. Returns null when the id is not a number, no
	 * document matches or the read fails. The document mode is passed through to the form.
	 */
	public TestCasesForm getTestCaseDocById(String docId, String docMode) {
		// Non-numeric, blank or null ids return null before a connection is taken, so callers
		// cannot tell them apart from a document that does not exist or a failed read.
		int testDocId;
		try {
			testDocId = Integer.parseInt(docId.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return null;
		}
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.security.testcasehelper.testcasedocbyid");
			statement.setInt(1, testDocId);
			rs = statement.executeQuery();
			// Only the first matching row is read; any further rows are ignored.
			if (!rs.next()) {
				return null;
			}
			TestCasesForm form = new TestCasesForm();
			form.setTestDocId(String.valueOf(rs.getInt("TEST_DOC_ID")));
			form.setTestCaseId(rs.getString("TESTCASE_ID"));
			form.setObjectId(rs.getString("OBJECT_ID"));
			form.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
			form.setTestDocName(rs.getString("TEST_DOC_NAME"));
			form.setTestDocType(rs.getString("TEST_DOC_TYPE"));
			form.setTestDocOwner(rs.getString("TEST_DOC_OWNER"));
			form.setTestDocIntededUseDescr(rs.getString("TEST_DOC_INTEDED_USE_DESCR"));
			form.setTestDocObject(rs.getString("TEST_DOC_OBJECT"));
			// The attached document and the document object are both filled from the
			// TEST_DOC_OBJECT column.
			form.setAttachDoc(rs.getString("TEST_DOC_OBJECT"));
			form.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
			form.setApprovalFlag(rs.getString("APPROVAL_REQD_FLAG"));
			form.setApprovedBy(rs.getString("APPROVED_BY"));
			form.setTestDocApprovalDate(rs.getString("APROVAL_DATETIME"));
			form.setCreatedBy(rs.getString("CREATED_BY"));
			form.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
			form.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			form.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
			// The mode is not part of the stored row; the caller's value is copied onto the form
			// unchanged.
			form.setDocMode(docMode);
			return form;
		} catch (SQLException e) {
			logger.error("Exception occured in getTestCaseDocById", e);
			return null;
		} finally {
			// Runs on every exit, including the early null return when no row matches.
			ADSConnectionPool.release(rs, statement, connection);
		}
	}
}
