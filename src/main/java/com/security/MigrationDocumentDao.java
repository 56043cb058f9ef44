/*
 * Static data access for migration documents: create, delete, update, list and read one. Each
 * method borrows a pooled connection, prepares a statement looked up by key through
 * SqlQueryLoader, and releases its resources in finally. The three write methods also record an
 * audit entry through HistoryDao with the document id, the migration-document object type and the
 * user name. Writes report through RequestStatus, with status numbers -100 for create, -99 for
 * update and -98 for delete. The two read methods log errors and return whatever they had built
 * instead of throwing.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.common.vo.MigrationDocument;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MigrationDocumentDao {
	private static final Logger logger = LogManager.getLogger(MigrationDocumentDao.class);
	/**
	 * The license check runs first, so an over-limit call returns status 500 without opening a
	 * connection. Otherwise the method inserts the row, runs a second query on the same connection
	 * to get a MIGRATIONDOCUMENTID for the history entry, then writes that entry.
	 */
	public static RequestStatus createMigrationDocument(MigrationDocument migrationDocument, String userName) {
		RequestStatus requestStatus=new RequestStatus<>();
		
		// Form Count Validation -- START
		if (!ApplicationUtil.canCreateRMForm()) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus.setStatusMessage(
					"New Form cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return requestStatus;
		}

		// Form Count Validation -- END
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		try {			
			connection = ADSConnectionPool.getConnection();
			StringBuilder historyStringBuilder=new StringBuilder();
			
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.forms.dao.migrationdocumentdao.instmgrdocument");

			preparedStatement.setString(1, migrationDocument.getMigrationDocumentName());
			preparedStatement.setString(2, migrationDocument.getMigrationDocumentDescription());
			preparedStatement.setBytes(3, migrationDocument.getMigrationDocumentMigrationDocumentFile());
			preparedStatement.setString(4, migrationDocument.getMigrationDocumentFileName());

			// A count of zero or less marks the status failed, but the method still goes on to the
			// id query and history step.
			int returnValue = preparedStatement.executeUpdate();

			if (returnValue <= 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				requestStatus.setRequestSuccess(true);
			}
			// The insert statement is released here because the variable is reused next and
			// finally only releases the last statement it refers to.
			ADSConnectionPool.release(preparedStatement);
			
			
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.forms.dao.migrationdocumentdao.sltmaxmgrdocid");
			resultSet = preparedStatement.executeQuery();
			
			// history
			historyStringBuilder.append("\nName: "+ migrationDocument.getMigrationDocumentName());
			historyStringBuilder.append("\nDescription: "+ migrationDocument.getMigrationDocumentDescription());
			historyStringBuilder.append("\nFile Name: "+ migrationDocument.getMigrationDocumentFileName());
			
			// History is written only if the id query returns a row, and only its first row is
			// used.
			if (resultSet.next()) {
				HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeAdd, historyStringBuilder.toString(),
						resultSet.getInt("MIGRATIONDOCUMENTID"), Integer.parseInt(AMMObjectTypes.RM_MIGRATION_DOCUMENT_ID),
						userName);
			}		
		} catch (Exception exception) {
			logger.error("Exception Occured in createMigrationDocument method",exception);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return requestStatus;
	}
	
	/**
	 * The history event uses type 4 and is written whether or not a row was deleted. Exceptions
	 * are only logged, so the returned status keeps whatever was set before the failure.
	 */
	public static RequestStatus deleteMigrationDocument(int migrationDocumentId, String userName) {
		RequestStatus requestStatus=new RequestStatus<>();
		
		Connection connection = null;
		PreparedStatement preparedStatement = null;
 
		try {			
			connection = ADSConnectionPool.getConnection();	
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.forms.dao.migrationdocumentdao.dltmgrdocument");
			
			preparedStatement.setInt(1, migrationDocumentId);

			int returnValue = preparedStatement.executeUpdate();

			if (returnValue <= 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-98);
				requestStatus.setStatusMessage("Delete failed!");
			} else {
				requestStatus.setRequestSuccess(true);
			}
			
			StringBuilder historyStringBuilder=new StringBuilder();
			historyStringBuilder.append("\nRECORD DELETED");
			HistoryDao.insertHistoryEvent(4,
					historyStringBuilder.toString(), migrationDocumentId,
					Integer.parseInt(AMMObjectTypes.RM_MIGRATION_DOCUMENT_ID), userName);
		} catch (Exception exception) {
			logger.error("Exception Occured in deleteMigrationDocument method",exception);
		} finally {
			// No result set is opened here, so null is passed in its place.
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;
	}
	
	public static RequestStatus updateMigrationDocument(MigrationDocument migrationDocument, String userName) {
		RequestStatus requestStatus=new RequestStatus<>();
		
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		
		try {			
			connection = ADSConnectionPool.getConnection();		
			StringBuilder historyStringBuilder=new StringBuilder();
			// An empty file name means the stored file is kept. Only the trimmed name and
			// description are updated by id, and history notes NO FILE CHANGE. A null file name
			// throws NullPointerException, which the catch reports as update failure -99.
			if (migrationDocument.getMigrationDocumentFileName().length() <= 0) {
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.cs.cmm.forms.dao.migrationdocumentdao.updtmgrdocument");

				preparedStatement.setString(1, migrationDocument.getMigrationDocumentName().trim());
				preparedStatement.setString(2, migrationDocument.getMigrationDocumentDescription().trim());
				preparedStatement.setInt(3, migrationDocument.getMigrationDocumentId());
				
				historyStringBuilder.append("\nName: "+ migrationDocument.getMigrationDocumentName());
				historyStringBuilder.append("\nDescription: "+ migrationDocument.getMigrationDocumentDescription());
				historyStringBuilder.append("\nFile Name: NO FILE CHANGE");
			} else {
				// This five-parameter statement also replaces the file bytes and file name.
				// Parameter order must match the keyed SQL, with the id last at position 5.
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.cs.cmm.forms.dao.migrationdocumentdao.updtmgrdocfile");
				
				preparedStatement.setString(1, migrationDocument.getMigrationDocumentName());
				preparedStatement.setString(2, migrationDocument.getMigrationDocumentDescription());
				preparedStatement.setBytes(3, migrationDocument.getMigrationDocumentMigrationDocumentFile());
				preparedStatement.setString(4, migrationDocument.getMigrationDocumentFileName());
				preparedStatement.setInt(5, migrationDocument.getMigrationDocumentId());
				
				historyStringBuilder.append("\nName: "+ migrationDocument.getMigrationDocumentName());
				historyStringBuilder.append("\nDescription: "+ migrationDocument.getMigrationDocumentDescription());
				historyStringBuilder.append("\nFile Name: "+ migrationDocument.getMigrationDocumentFileName());
			}
			

			int returnValue = preparedStatement.executeUpdate();

			if (returnValue <= 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-99);
				requestStatus.setStatusMessage("Update failed!");
			} else {
				requestStatus.setRequestSuccess(true);
			}
			
			// The edit history entry is written even when the update touched no rows.
			HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeEdit,
					historyStringBuilder.toString(), migrationDocument.getMigrationDocumentId(),
					Integer.parseInt(AMMObjectTypes.RM_MIGRATION_DOCUMENT_ID), userName);
		} catch (Exception exception) {
			logger.error("Exception Occured in updateMigrationDocument method",exception);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-99);
			requestStatus.setStatusMessage("Update failed!");
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;
	}
	
	/**
	 * Builds one MigrationDocument per row with serial number, id, name, description and file
	 * name; the file content is not loaded. An error part way through returns the rows read so
	 * far.
	 */
	public static ArrayList<MigrationDocument> getMigrationDocumentListing(int startValue, int endValue) {
		ArrayList<MigrationDocument> migrationDocumentList = new ArrayList<MigrationDocument>();
		MigrationDocument migrationDocument = null;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		
		try {			
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.forms.dao.migrationdocumentdao.sltallmgrdocument");
			resultSet = preparedStatement.executeQuery();
			
			while (resultSet.next()) {
				migrationDocument = new MigrationDocument();
				migrationDocument.setSerialNo(resultSet.getInt("SLNO"));
				migrationDocument.setMigrationDocumentId(resultSet.getInt("MIGRATIONDOCUMENTID"));
				migrationDocument.setMigrationDocumentName(resultSet.getString("MIGRATIONDOCUMENTNAME"));
				migrationDocument.setMigrationDocumentDescription(resultSet.getString("MIGRATIONDOCUMENTDESC"));
				migrationDocument.setMigrationDocumentFileName(resultSet.getString("MIGRATIONDOCUMENTFILENAME"));
				migrationDocumentList.add(migrationDocument);
			}
		} catch (Exception exception) {
			logger.error("Exception Occured in getMigrationDocumentListing method",exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return migrationDocumentList;
	}

	
	/**
	 * When no row matches or a read fails, the result is the new MigrationDocument with only the
	 * fields set before that point. File size is the blob length in bytes, so a 2048-byte file
	 * gives 2048, and the content itself is not copied.
	 */
	public static MigrationDocument getMigrationDocumentDetails(int migrationDocumentId) {
		MigrationDocument migrationDocument = new MigrationDocument();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		
		try {			
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.forms.dao.migrationdocumentdao.sltmgrdocwhrid");
			preparedStatement.setInt(1, migrationDocumentId );
			resultSet = preparedStatement.executeQuery();
			
			if (resultSet.next()) {
				migrationDocument.setMigrationDocumentId(resultSet.getInt("MIGRATIONDOCUMENTID"));
				migrationDocument.setMigrationDocumentName(resultSet.getString("MIGRATIONDOCUMENTNAME"));
				migrationDocument.setMigrationDocumentDescription(resultSet.getString("MIGRATIONDOCUMENTDESC"));
				migrationDocument.setMigrationDocumentFileName(resultSet.getString("MIGRATIONDOCUMENTFILENAME"));
				migrationDocument.setMigrationDocumentFileSize(resultSet.getBlob("MIGRATIONDOCUMENTCONTENT").length());
			}
		} catch (Exception exception) {
			logger.error("Exception Occured in getMigrationDocumentDetails method",exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return migrationDocument;
	}
}
