/*
 * Reads, inserts, edits and deletes workflow folder rows, each method borrowing a pooled
 * connection, running a statement that SqlQueryLoader loads by key, and releasing everything in
 * its finally block. Both read methods turn rows into FolderForm objects through fillFolder, which
 * also loads each folder's audit history through HistoryDao. Write methods report their outcome in
 * a RequestStatus instead of throwing; exceptions are only logged. canDeleteFolder is the
 * pre-check for deleteFolder: it counts the objects that use workflows in the folder.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.workflowmanager.form.FolderForm;
import com.ads.workflowmanager.vo.Folder;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FolderDao {

	private static final Logger log = LogManager.getLogger(FolderDao.class);

	public final List<FolderForm> getAllFolders() {

		// Stays null when the query returns no rows, so callers get null rather than an empty
		// list.
		List<FolderForm> folderList = null;
		FolderForm folder = null;
		Connection objConnection = null;
		PreparedStatement preparedStatement = null;
		ResultSet rSet = null;
		try {

			objConnection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(objConnection,
					"com.ads.workflowmanager.dao.getallfolders");
			rSet = preparedStatement.executeQuery();
			// The list is created only once a first row exists; the do-while then consumes that
			// row before advancing.
			if (rSet.next()) {
				folderList = new ArrayList<>();
				do {
					folder = new FolderForm();
					fillFolder(rSet, folder);
					folderList.add(folder);

				} while (rSet.next());
			}

		} catch (SQLException | NumberFormatException e) {
			// NumberFormatException can come from fillFolder's parseInt; if either exception
			// occurs mid-loop, the folders already added are still returned.
			log.error("Exception Occured in getAllFolders method ", e);
		} finally {
			// Runs on success and failure alike, so the connection always goes back to the pool.
			ADSConnectionPool.release(rSet, preparedStatement, objConnection);
		}

		return folderList;
	}

	/**
	 * inserts folder details into DB
	 */
	public static RequestStatus<Integer> insertFolder(Folder folder) {

		// If an exception is thrown, the catch sets nothing, so this default status is what the
		// caller receives.
		RequestStatus<Integer> requestStatus = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet resultset = null;
		try {
			// The FOLDER_ORDER value is fetched before a connection is borrowed and is bound as
			// the third parameter.
			int maxId = ApplicationUtil.getNextID("ADS_WORKFLOW_FOLDER", "FOLDER_ORDER", null);
			conn = ADSConnectionPool.getConnection();
			// Naming WFF_ID asks the driver to return that generated column, which
			// getGeneratedKeys below depends on.
			ps = SqlQueryLoader.prepareStatementWithColumnNames(conn,
					"com.ads.workflowmanager.dao.insertworkflowfolder", new String[] { "WFF_ID" });
			// Null passes through unchanged; otherwise the value is trimmed, so "  Reports " is
			// stored as "Reports".
			ps.setString(1, folder.getName() == null ? folder.getName() : folder.getName().trim());
			ps.setString(2, folder.getDescription() == null ? folder.getDescription() : folder.getDescription().trim());
			ps.setInt(3, maxId);

			int recordsUpdated = ps.executeUpdate();
			if (recordsUpdated > 0) {
				// The generated key is copied into both the status and the caller's Folder, so the
				// passed object carries its new id afterwards.
				resultset = ps.getGeneratedKeys();
				if (resultset.next()) {
					int insertedID = resultset.getInt(1);
					requestStatus.setUserObject(insertedID);
					folder.setId(insertedID);
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Folder is created successfully");
				}
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			}

		} catch (Exception e) {
			// The folder's string form is part of the message and passes through escapeJava before
			// logging.
			log.error(ApplicationUtil.escapeJava("Exception Occured in insertNewFolder method " + folder), e);
		} finally {
			ADSConnectionPool.release(resultset, ps, conn);
		}

		return requestStatus;
	}

	public final FolderForm getFolder(String folderId) {

		Connection objConnection = null;
		PreparedStatement preparedStatement = null;
		ResultSet rSet = null;
		// Created up front, so an unknown id yields an empty FolderForm rather than null.
		FolderForm folder = new FolderForm();
		try {

			objConnection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(objConnection,
					"com.ads.workflowmanager.dao.getfolder");
			preparedStatement.setString(1, folderId);
			rSet = preparedStatement.executeQuery();
			if (rSet.next()) {
				fillFolder(rSet, folder);
			}

		} catch (SQLException | NumberFormatException e) {
			log.error("Exception Occured in getFolder method ", e);
		} finally {
			ADSConnectionPool.release(rSet, preparedStatement, objConnection);
		}

		return folder;
	}

	public static RequestStatus editFolder(Folder folder) {

		RequestStatus requestStatus = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.editfolder");
			// Same trim-or-null rule as insertFolder.
			ps.setString(1, folder.getName() == null ? folder.getName() : folder.getName().trim());
			ps.setString(2, folder.getDescription() == null ? folder.getDescription() : folder.getDescription().trim());
			// The folder id is the third parameter, after name and description.
			ps.setInt(3, folder.getId());

			int recordsUpdated = ps.executeUpdate();
			// Zero rows affected leaves the success flag at its default and sets status number
			// -100.
			if (recordsUpdated > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			}

		} catch (Exception e) {
			log.error("Exception Occured in editFolder method ", e);
		} finally {
			// No result set is opened by an update, hence null.
			ADSConnectionPool.release(null, ps, conn);
		}

		return requestStatus;
	}

	private static void fillFolder(ResultSet rSet, FolderForm folder) throws SQLException {
		// Column names here must match the columns selected by both read statements that call this
		// method.
		folder.setId(rSet.getInt("WFF_ID"));
		folder.setName(rSet.getString("FOLDER_NAME"));
		folder.setDescription(rSet.getString("DESCRIPTION"));
		folder.setOrder(rSet.getInt("FOLDER_ORDER"));
		// One HistoryDao lookup per row, so getAllFolders makes an extra call for every folder;
		// the parseInt here is why callers catch NumberFormatException.
		folder.setAuditHistory(HistoryDao.getAuditHistoryDetails(rSet.getInt("WFF_ID"),
				Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_FOLDER_ID)));
	}

	/**
	 * delete folder
	 */
	public static RequestStatus deleteFolder(int id) {

		RequestStatus requestStatus = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.deletefolder");
			ps.setInt(1, id);

			int recordsUpdated = ps.executeUpdate();
			// Success requires at least one matching row; a missing id gives the failure message.
			if (recordsUpdated > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Folder is deleted successfully");
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Error while deleting Folder");
			}

		} catch (Exception e) {
			// The message is set but the success flag is left as constructed.
			requestStatus.setStatusMessage("Failure in deleting the deleteFolder");
			log.error("Exception Occured in deleteFolder method ", e);
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}

		return requestStatus;
	}

	public static RequestStatus canDeleteFolder(int id) {

		RequestStatus requestStatus = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet resultset = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.workflowstagedao.getobjectcountbyfolder");
			ps.setInt(1, id);

			resultset = ps.executeQuery();
			// If the count query returns no row, the status stays at its default.
			if (resultset.next()) {
				int objectCount = resultset.getInt("OBJECT_COUNT");
				// Only a count of exactly zero allows deletion; any positive count sets the
				// explanatory message.
				if (objectCount == 0) {
					requestStatus.setRequestSuccess(true);
				} else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage(
							"Folder cannot be deleted as Workflows in this folder are being used by objects");
				}
			}

		} catch (Exception e) {
			requestStatus.setStatusMessage("Failure in deleting the deleteFolder");
			log.error("Exception Occured in canDeleteFolder method ", e);
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}

		return requestStatus;
	}
}
