/*
 * Reads and writes reference-table column definitions and the cell values stored under them
 * through JDBC. Each method takes its own pooled connection and returns it in its finally block.
 * Batch writers bind one parameter set per item, then report the outcome in a RequestStatus by
 * comparing the length of the batch result with the input size. Most readers map result rows
 * straight into ReferenceColumn or ReferenceColumnValue objects, while the grid readers rebuild
 * rows from a flat result set of cells and overlay per-row error messages fetched by a private
 * helper. Failures either surface as DaoException or are logged and replaced by a default result,
 * depending on the method.
 */
package com.security;

import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps no instance fields; each method works only from its arguments and a connection it obtains
 * and releases itself.
 */
public class ReferenceColumnDaoImpl implements ReferenceColumnDao {

	private static final Logger logger = LogManager.getLogger(ReferenceColumnDaoImpl.class);

	/**
	 * Inserts one column row per list element in a single batch, after a license check that can
	 * refuse the whole request without touching the database. Equal lengths of the batch result
	 * and the list give "Success", any other length gives "Partially inserted", and both cases set
	 * requestSuccess to true.
	 */
	@Override
	@SneakyThrows
	public RequestStatus insertColumns(List<ReferenceColumn> copiedRefCols) {
		RequestStatus status = new RequestStatus();

		// When the license check fails the method returns at once with status number 500 and
		// requestSuccess false; no connection has been opened, so nothing needs releasing.
		if (!ApplicationUtil.canCreateRDMColumn()) {
			status.setRequestSuccess(false);
			status.setStatusNumber(500);
			status.setStatusMessage(
					"New Table cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return status;
		}
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		CommonDao commonDao = new CommonDao();
		// Taken once before the loop, so every column lacking its own created date receives this
		// same fallback timestamp.
		Timestamp timestamp = commonDao.getDateTime();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.insertreferencecolumns");

			// Each pass binds all eight slots, adds the set to the batch and clears the parameters
			// before the next column is bound.
			for (ReferenceColumn column : copiedRefCols) {
				pstmt.setInt(1, column.getReferenceTableId());
				pstmt.setString(2, column.getReferenceColumnName());
				pstmt.setInt(3, column.getReferenceColumnOrder());
				// The boolean scroll lock is stored as the one-character flag "Y" or "N"; the
				// readers in this class turn it back with a case-insensitive "Y" test.
				pstmt.setString(4, column.isReferenceColumnScrollLocked() ? "Y" : "N");
				pstmt.setString(5, column.getCreatedBy());
				// Slots 6 and 8 always get the same timestamp: the column's own created date when
				// present, otherwise the shared fallback. Slot 7 below repeats the createdBy value
				// from slot 5.
				if (column.getCreatedDate() != null) {
					pstmt.setTimestamp(6, Timestamp.valueOf(column.getCreatedDate()));
					pstmt.setTimestamp(8, Timestamp.valueOf(column.getCreatedDate()));
				} else {
					pstmt.setTimestamp(6, timestamp);
					pstmt.setTimestamp(8, timestamp);
				}

				pstmt.setString(7, column.getCreatedBy());
				pstmt.addBatch();
				pstmt.clearParameters();
			}
			// On success executeBatch returns one entry per added command, so N columns give an
			// array of length N. A failing command makes the driver throw BatchUpdateException, a
			// SQLException, which lands in the catch below.
			int[] result = pstmt.executeBatch();
			if (result.length == copiedRefCols.size()) {
				status.setRequestSuccess(true);
				status.setStatusMessage("Success");
			} else {
				status.setRequestSuccess(true);
				status.setStatusMessage("Partially inserted");
			}
		} catch (SQLException e) {
			// The SQLException is logged with its stack trace, then rethrown as DaoException
			// carrying only its message text.
			logger.error("Exception occured in method : insertReferenceColumns: ", e);
			throw new DaoException("Exception occured in method : insertReferenceColumns: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return status;

	}

	/**
	 * Rewrites the name, order, scroll lock and audit fields of existing columns as one batch,
	 * matching each column by the id bound in slot 6. Slot 4 is filled from getCreatedBy. Slot 5
	 * takes the column's modified date, or the timestamp read once before the loop when that date
	 * is null.
	 */
	@Override
	@SneakyThrows
	public RequestStatus updateColumns(List<ReferenceColumn> refCols) {

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		RequestStatus status = new RequestStatus();
		CommonDao commonDao = new CommonDao();
		Timestamp timestamp = commonDao.getDateTime();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.updatereferencecolumns");

			for (ReferenceColumn column : refCols) {
				pstmt.setString(1, column.getReferenceColumnName());
				pstmt.setInt(2, column.getReferenceColumnOrder());
				pstmt.setString(3, column.isReferenceColumnScrollLocked() ? "Y" : "N");
				pstmt.setString(4, column.getCreatedBy());
				if (column.getModifiedDate() != null) {
					pstmt.setTimestamp(5, Timestamp.valueOf(column.getModifiedDate()));
				} else {
					pstmt.setTimestamp(5, timestamp);
				}
				pstmt.setInt(6, column.getReferenceColumnId());
				pstmt.addBatch();
				pstmt.clearParameters();
			}
			int[] result = pstmt.executeBatch();
			// Uses the same length comparison as the insert; a mismatch still reports
			// requestSuccess true, with "Partially Updated" as the message.
			if (result.length == refCols.size()) {
				status.setRequestSuccess(true);
				status.setStatusMessage("Success");
			} else {
				status.setRequestSuccess(true);
				status.setStatusMessage("Partially Updated");
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : updateReferenceColumns: ", e);
			throw new DaoException("Exception occured in method : updateReferenceColumns: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return status;

	}

	/**
	 * Retrieves a list of columns given the reference dataset id
	 */
	@Override
	@SneakyThrows
	public List<ReferenceColumn> getColumnsByDatasetId(int refDataSetId) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		// Rows are appended in the order the loaded statement returns them, one ReferenceColumn
		// per row.
		List<ReferenceColumn> refColumns = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.selectcolumnsbydataset");
			pstmt.setInt(1, refDataSetId);
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				ReferenceColumn column = new ReferenceColumn();
				column.setReferenceColumnId(resultSet.getInt("RDM_REF_TAB_COL_ID"));
				column.setReferenceColumnName(resultSet.getString("RDM_REF_TAB_COL_NAME"));
				column.setReferenceColumnOrder(resultSet.getInt("RDM_REF_TAB_COL_ORDER"));
				// A null or any value other than "Y" or "y" maps to false, since
				// "Y".equalsIgnoreCase(null) is false.
				column.setReferenceColumnScrollLocked(
						"Y".equalsIgnoreCase(resultSet.getString("RDM_REF_TAB_COL_SCROLL_LOCK")));
				column.setReferenceTableId(resultSet.getInt("RDM_REF_TAB_ID"));
				column.setCreatedBy(resultSet.getString("CREATED_BY"));
				// Dates are read as strings and passed through DateFormatUtil.getFormattedDate
				// before being stored on the column.
				column.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
				column.setModifiedBy(resultSet.getString("MODIFIED_BY"));
				column.setModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("MODIFIED_DATE")));
				refColumns.add(column);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : retrieveReferenceColumnsByDataset: ", e);
			throw new DaoException(
					"Exception occured in method : retrieveReferenceColumnsByDataset: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}

		return refColumns;
	}

	/**
	 * Loads the same column rows as getColumnsByDatasetId and also picks a column type from each
	 * column's codeset association. For each row, a separate lookup runs on a second pooled
	 * connection while this result set is still open, so every column costs one extra query.
	 */
	@Override
	@SneakyThrows
	public List<ReferenceColumn> getColumns(int refDataSetId, boolean isEditable) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		List<ReferenceColumn> refColumns = new ArrayList<>();
		// One helper instance serves every column that has a codeset.
		CodeHelper codeHelper = new CodeHelper();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.selectcolumnsbydataset");
			pstmt.setInt(1, refDataSetId);
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				ReferenceColumn column = new ReferenceColumn();
				column.setReferenceColumnId(resultSet.getInt("RDM_REF_TAB_COL_ID"));
				column.setReferenceColumnName(resultSet.getString("RDM_REF_TAB_COL_NAME"));
				column.setReferenceColumnOrder(resultSet.getInt("RDM_REF_TAB_COL_ORDER"));
				column.setReferenceColumnScrollLocked(
						"Y".equalsIgnoreCase(resultSet.getString("RDM_REF_TAB_COL_SCROLL_LOCK")));
				column.setReferenceTableId(resultSet.getInt("RDM_REF_TAB_ID"));
				column.setCreatedBy(resultSet.getString("CREATED_BY"));
				column.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
				column.setModifiedBy(resultSet.getString("MODIFIED_BY"));
				column.setModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("MODIFIED_DATE")));
				// retrieveAssociatedCodesetId returns 0 when no association exists or its query
				// fails, so 0 and negative ids both fall to the else branch. Example: codeset 42
				// gives type "cotxt", associated id 42 and the codes loaded for the string "42". A
				// column with no codeset and isEditable false gives "rotxt".
				int codesetId = retrieveAssociatedCodesetId(resultSet.getInt("RDM_REF_TAB_COL_ID"));
				if (codesetId > 0) {
					column.setReferenceColumnType("cotxt");
					column.setAssociatedCodesetId(codesetId);
					column.setAssociatedCodesList(codeHelper.getSortedCodes(codesetId + ""));
				} else {
					column.setReferenceColumnType(isEditable ? "txttxt" : "rotxt");
				}

				refColumns.add(column);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : retrieveReferenceColumnsByDataset: ", e);
			throw new DaoException(
					"Exception occured in method : retrieveReferenceColumnsByDataset: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}

		return refColumns;
	}

	/**
	 * Returns the dataset's cells grouped into rows, with each inner list holding the cells of one
	 * row in result order. Grouping depends on the result set listing each row's cells together,
	 * with the same column first every time. A row ends only when the first column id read comes
	 * round again.
	 */
	@Override
	@SneakyThrows
	public List<List<ReferenceColumnValue>> getColumnValues(ReferenceDataset dataset) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		boolean containsErrors = false;
		List<List<ReferenceColumnValue>> columns = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			// The table id is substituted into the loaded SQL text wherever the placeholder token
			// appears, instead of being bound as a parameter. replaceAll treats the token as a
			// regular expression, and the replacement holds only digits and possibly a minus sign.
			String query = SqlQueryLoader.getQuery(
					"com.brivonix.referencedataset.dao.referencecolumndao.retrievereferencecolumnvalues")
					.replaceAll("DYNAMIC_DATASET_ID", dataset.getReferenceTableId() + "");
			pstmt = connection.prepareStatement(query);
			// Error messages are keyed by row order. An empty map leaves containsErrors false, so
			// the per-cell lookup is skipped entirely.
			Map<Integer, String> errorMsgs = retrieveReferenceColumnErrorMessages(dataset.getReferenceTableId());
			Set<Integer> errorInRows = new HashSet<>();
			if (errorMsgs.size() > 0) {
				errorInRows = errorMsgs.keySet();
				containsErrors = true;
			}
			resultSet = pstmt.executeQuery();
			// The fetch size is a hint to the driver for how many rows to pull per round trip
			// while iterating.
			resultSet.setFetchSize(1000);

			// prevColumnId holds the column id of the very first cell and never changes after
			// that; 0 means no cell has been read yet.
			int prevColumnId = 0;
			List<ReferenceColumnValue> values = new ArrayList<>();
			while (resultSet.next()) {
				int currentColumnId = resultSet.getInt("RDM_REF_TAB_COL_ID");
				int currentRowOrder = resultSet.getInt("RDM_TAB_COL_VAL_ROW_ORDER");

				// reaching the first column again starts a new row
				if (prevColumnId == currentColumnId) {
					// Trace with columns 11, 12 and 13: cells (11,r1), (12,r1) and (13,r1) fill
					// one list. Then (11,r2) matches prevColumnId 11, so the three-cell list is
					// stored and a fresh list begins with (11,r2).
					if (!values.isEmpty()) {
						columns.add(values);
					}
					values = new ArrayList<>();
				}
				ReferenceColumnValue columnValue = new ReferenceColumnValue();
				columnValue.setReferenceColumnValue(resultSet.getString("RDM_REF_TAB_COL_VALUE"));
				columnValue.setReferenceColumnValueId(resultSet.getInt("RDM_REF_TAB_COL_VALUE_ID"));
				columnValue.setReferenceColumnId(currentColumnId);
				columnValue.setReferenceColumnValueRowOrder(currentRowOrder);
				// Every cell of a row with an error gets the highlight color and the row's
				// message, so the whole row is marked rather than a single cell.
				if (containsErrors && errorInRows.contains(currentRowOrder)) {
					columnValue.setColorString("#EE8A9E");
					columnValue.setReferenceColumnErrorMsg(errorMsgs.get(currentRowOrder));
				}
				columnValue.setCreatedBy(resultSet.getString("CREATED_BY"));
				columnValue.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
				columnValue.setModifiedBy(resultSet.getString("MODIFIED_BY"));
				columnValue.setModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("MODIFIED_DATE")));
				values.add(columnValue);
				// Set only after the first cell has been added, so the first cell never triggers
				// the row-closing branch.
				if (prevColumnId == 0) {
					prevColumnId = currentColumnId;
				}

			}
			// The final row has no following first-column cell to close it, so it is stored here;
			// an empty result set yields an empty outer list.
			if (!values.isEmpty()) {
				columns.add(values);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : retrieveReferenceColumnValues: ", e);
			throw new DaoException("Exception occured in method : retrieveReferenceColumnValues: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return columns;
	}

	/**
	 * Builds rows only from cells whose row order has an error message, and ends each row with an
	 * extra cell carrying that message. Cells of error-free rows are not turned into values, but
	 * they still pass through the row-boundary check below.
	 */
	@Override
	@SneakyThrows
	public List<List<ReferenceColumnValue>> getColumnValueRows(ReferenceDataset dataset) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		List<List<ReferenceColumnValue>> columns = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.retrievereferencecolumnvaluestoexport");
			Map<Integer, String> errorMsgs = retrieveReferenceColumnErrorMessages(dataset.getReferenceTableId());
			pstmt.setInt(1, dataset.getReferenceTableId());
			resultSet = pstmt.executeQuery();
			int prevColumnId = 0;
			List<ReferenceColumnValue> values = new ArrayList<>();
			// Holds the message of the most recently read error cell, which becomes the trailing
			// cell of the row being closed.
			String prevErrorMsg = "";
			while (resultSet.next()) {
				int currentColumnId = resultSet.getInt("RDM_REF_TAB_COL_ID");
				// Follows the same boundary rule as getColumnValues, but here values is stored
				// first and padded afterwards. The padding and the trailing message cell still
				// appear in the stored row, because columns holds the same list object that is
				// mutated afterwards.
				if (prevColumnId == currentColumnId) {
					if (!values.isEmpty()) {
						columns.add(values);
					}
					// Example: with getColumnsCount 3 and a row contributing two cells, one empty
					// cell is added and then the message cell, giving four entries. If the block
					// before the boundary was error-free, values is empty and is not stored, and
					// the reset below drops the padded list.
					int size = dataset.getColumnsCount();
					int currentSize = values.size();
					if (size != currentSize) {
						for (int i = currentSize; i < size; i++) {
							// fillfilling the empty values for any row where all
							// cells are not filled
							ReferenceColumnValue columnValue = new ReferenceColumnValue();
							columnValue.setReferenceColumnValue("");
							values.add(columnValue);
						}
					}
					// attaching empty values along with error message for a
					// particular row
					ReferenceColumnValue columnValue = new ReferenceColumnValue();
					columnValue.setReferenceColumnValue(prevErrorMsg);
					values.add(columnValue);
					values = new ArrayList<>();
				}
				// Only cells whose row order is a key in errorMsgs become values; a key mapped to
				// a null message still qualifies, because containsKey is what is tested.
				if (errorMsgs.size() > 0
						&& errorMsgs.containsKey(resultSet.getInt("RDM_TAB_COL_VAL_ROW_ORDER"))) {
					ReferenceColumnValue columnValue = new ReferenceColumnValue();
					columnValue.setReferenceColumnValue(resultSet.getString("RDM_REF_TAB_COL_VALUE"));
					columnValue.setReferenceColumnValueId(resultSet.getInt("RDM_REF_TAB_COL_VALUE_ID"));
					columnValue.setReferenceColumnId(resultSet.getInt("RDM_REF_TAB_COL_ID"));
					columnValue.setReferenceColumnValueRowOrder(resultSet.getInt("RDM_TAB_COL_VAL_ROW_ORDER"));
					columnValue.setColorString("#EE8A9E");
					columnValue.setReferenceColumnErrorMsg(errorMsgs.get(resultSet.getInt("RDM_TAB_COL_VAL_ROW_ORDER")));
					prevErrorMsg = columnValue.getReferenceColumnErrorMsg();
					columnValue.setCreatedBy(resultSet.getString("CREATED_BY"));
					columnValue.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
					columnValue.setModifiedBy(resultSet.getString("MODIFIED_BY"));
					columnValue.setModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("MODIFIED_DATE")));
					values.add(columnValue);

					// prevColumnId is taken from the first error cell rather than the first result
					// row, so rows are split on the first column seen among error rows.
					if (prevColumnId == 0) {
						prevColumnId = resultSet.getInt("RDM_REF_TAB_COL_ID");
					}
				}

			}
			// Closes the last row the same way as the in-loop boundary: store it, pad it to the
			// column count, then append the last error message.
			if (!values.isEmpty()) {
				columns.add(values);
				int size = dataset.getColumnsCount();
				int currentSize = values.size();
				if (size != currentSize) {
					for (int i = currentSize; i < size; i++) {
						// fillfilling the empty values for any row where all
						// cells are not filled
						ReferenceColumnValue columnValue = new ReferenceColumnValue();
						columnValue.setReferenceColumnValue("");
						values.add(columnValue);
					}
				}
				// attaching empty values along with error message for a
				// particular row
				ReferenceColumnValue columnValue = new ReferenceColumnValue();
				columnValue.setReferenceColumnValue(prevErrorMsg);
				values.add(columnValue);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : retrieveReferenceColumnValues: ", e);
			throw new DaoException("Exception occured in method : retrieveReferenceColumnValues: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return columns;
	}

	/**
	 * Inserts a batch of cell values that all share one timestamp. When the parameter is flagged
	 * as a fresh import, the table's existing values are first deleted through a second statement
	 * on the same connection. The status follows the same length comparison as the other batch
	 * writers.
	 */
	@Override
	@SneakyThrows
	public RequestStatus addColumnValue(List<ReferenceColumnValue> values, ReferenceColumnValue parameter) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		PreparedStatement prstmt = null;
		ResultSet resultSet = null;
		RequestStatus status = new RequestStatus();
		CommonDao commonDao = new CommonDao();
		Timestamp timestamp = commonDao.getDateTime();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.insertreferencecolumnvalues");

			// The delete runs before anything is added to the insert batch, and it is keyed by the
			// parameter's table id, not by the values in the list.
			if (parameter.isFreshImport()) {
				prstmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.referencedataset.dao.referencecolumndao.deletereferencecolumnvalueswhrtabid");
				prstmt.setInt(1, parameter.getReferenceTableId());
				prstmt.executeUpdate();
			}
			for (ReferenceColumnValue value : values) {
				pstmt.setInt(1, value.getReferenceColumnId());
				pstmt.setString(2, value.getReferenceColumnValue());
				pstmt.setInt(3, value.getReferenceColumnValueRowOrder());
				// Slots 4 and 6 both take createdBy, and slots 5 and 7 both take the shared
				// timestamp.
				pstmt.setString(4, value.getCreatedBy());
				pstmt.setTimestamp(5, timestamp);
				pstmt.setString(6, value.getCreatedBy());
				pstmt.setTimestamp(7, timestamp);
				pstmt.addBatch();
				pstmt.clearParameters();
			}
			int[] result = pstmt.executeBatch();
			if (result.length == values.size()) {
				status.setRequestSuccess(true);
				status.setStatusMessage("Success");
			} else {
				status.setRequestSuccess(true);
				status.setStatusMessage("Partially inserted");
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : insertReferenceColumnValues: ", e);
			throw new DaoException("Exception occured in method : insertReferenceColumnValues: " + e.getMessage());
		} finally {
			// Two release calls are made because two statements may be open. The insert statement
			// is released alone, and the delete statement, null when no fresh import ran, is
			// released with the connection.
			ADSConnectionPool.release(pstmt);
			ADSConnectionPool.release(resultSet, prstmt, connection);
		}
		return status;
	}

	/**
	 * Updates one cell, found by its value id, with the new text, modifiedBy and the time read
	 * from CommonDao.
	 */
	@Override
	@SneakyThrows
	public RequestStatus saveColumnValue(ReferenceColumnValue value) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		// Starts as the FAILURE constant and is replaced by SUCCESS only when the update touches
		// at least one row; no setters are called on either constant.
		RequestStatus status = RequestStatus.FAILURE;
		CommonDao commonDao = new CommonDao();
		Timestamp timestamp = commonDao.getDateTime();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.updatereferencecolumnvalue");

			pstmt.setString(1, value.getReferenceColumnValue());
			pstmt.setString(2, value.getModifiedBy());
			pstmt.setTimestamp(3, timestamp);
			pstmt.setInt(4, value.getReferenceColumnValueId());
			int result = pstmt.executeUpdate();
			if (result > 0) {

				status = RequestStatus.SUCCESS;
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : updateReferenceColumnValue: ", e);
			throw new DaoException("Exception occured in method : updateReferenceColumnValue: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstmt, connection);
		}
		return status;
	}

	/**
	 * Batch form of saveColumnValue, using the same statement and slot order, with one timestamp
	 * shared by all values.
	 */
	@Override
	@SneakyThrows
	public RequestStatus updateColumnValues(List<ReferenceColumnValue> refColumnValues) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		// This status starts as a fresh instance of its own, and the setters below change its
		// fields.
		RequestStatus status = new RequestStatus();
		CommonDao commonDao = new CommonDao();
		Timestamp timestamp = commonDao.getDateTime();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.updatereferencecolumnvalue");

			for (ReferenceColumnValue value : refColumnValues) {
				pstmt.setString(1, value.getReferenceColumnValue());
				pstmt.setString(2, value.getModifiedBy());
				pstmt.setTimestamp(3, timestamp);
				pstmt.setInt(4, value.getReferenceColumnValueId());
				pstmt.addBatch();
				pstmt.clearParameters();
			}
			int[] result = pstmt.executeBatch();
			// A length mismatch still sets requestSuccess true, with "Partially Updated" as the
			// message.
			if (result.length == refColumnValues.size()) {
				status.setRequestSuccess(true);
				status.setStatusMessage("Success");
			} else {
				status.setRequestSuccess(true);
				status.setStatusMessage("Partially Updated");
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : updateReferenceColumnValues: ", e);
			throw new DaoException("Exception occured in method : updateReferenceColumnValues: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return status;
	}

	/**
	 * Deletes columns as one batch, each identified by both its column id and its table id.
	 */
	@Override
	@SneakyThrows
	public RequestStatus deleteColumns(List<ReferenceColumn> refCols) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		RequestStatus status = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.deletereferencecolumns");

			for (ReferenceColumn column : refCols) {
				pstmt.setInt(1, column.getReferenceColumnId());
				pstmt.setInt(2, column.getReferenceTableId());
				pstmt.addBatch();
				pstmt.clearParameters();
			}
			int[] result = pstmt.executeBatch();
			if (result.length == refCols.size()) {
				status.setRequestSuccess(true);
				status.setStatusMessage("Success");
			} else {
				status.setRequestSuccess(true);
				status.setStatusMessage("Partially Deleted");
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : deleteReferenceColumns: ", e);
			throw new DaoException("Exception occured in method : deleteReferenceColumns: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return status;
	}

	/**
	 * Runs the statement loaded under the column-values delete key once per name, trimming each
	 * name first. A null name would throw NullPointerException from trim before executeBatch is
	 * reached.
	 */
	@Override
	@SneakyThrows
	public RequestStatus deleteColumnsByNames(List<String> colNames) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		// Stays FAILURE unless the batch result count equals the number of names.
		RequestStatus status = RequestStatus.FAILURE;
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.deletereferencecolumnvalues");
			for (String name : colNames) {
				pstmt.setString(1, name.trim());
				pstmt.addBatch();
				pstmt.clearParameters();
			}
			int[] result = pstmt.executeBatch();
			if (result.length == colNames.size()) {
				status = RequestStatus.SUCCESS;
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : deleteReferenceColumnValues: ", e);
			throw new DaoException("Exception occured in method : deleteReferenceColumnValues: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return status;
	}

	/**
	 * Runs two statements in sequence on one connection, both bound with the column id and table
	 * id: first the one loaded under the delete-columns key, then the column-order update. Either
	 * statement affecting a row sets success. If neither does, the fresh RequestStatus is returned
	 * without any setter having been called on it.
	 */
	@Override
	@SneakyThrows
	public RequestStatus saveColumn(ReferenceColumn refColumn) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		RequestStatus status = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.deletereferencecolumns");
			pstmt.setInt(1, refColumn.getReferenceColumnId());
			pstmt.setInt(2, refColumn.getReferenceTableId());
			int result = pstmt.executeUpdate();
			if (result > 0) {
				status.setRequestSuccess(true);
				status.setStatusMessage("Success");
			}

			// The first statement is released here because pstmt is reused for the second one, and
			// the finally block releases only whichever statement pstmt holds last.
			ADSConnectionPool.release(pstmt);
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.updatereferencecolumnorder");
			pstmt.setInt(1, refColumn.getReferenceColumnId());
			pstmt.setInt(2, refColumn.getReferenceTableId());
			result = pstmt.executeUpdate();
			if (result > 0) {
				status.setRequestSuccess(true);
				status.setStatusMessage("Success");
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : deleteReferenceColumn: ", e);
			throw new DaoException("Exception occured in method : deleteReferenceColumn: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstmt, connection);
		}
		return status;

	}

	/**
	 * Returns the MAX_COL_VALUE_ROW_ORDER value read for the table, not a count of columns. The
	 * value starts at 1 and stays 1 when the query yields no row or fails. A SQL NULL aggregate
	 * reads as 0 through getInt.
	 */
	@Override
	public int countColumns(int tableId) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		int count = 1;
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencedatasetdao.sltmaxroworder");
			pstmt.setInt(1, tableId);
			resultSet = pstmt.executeQuery();
			if (resultSet.next()) {
				count = resultSet.getInt("MAX_COL_VALUE_ROW_ORDER");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getMaxRowOrder ", e);
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return count;
	}

	/**
	 * Replaces codeset associations for the given columns and returns true only when both batches
	 * ran fully. Every column adds a delete entry, but only columns with a positive codeset id add
	 * an insert entry, so insertCount can be lower than the list size.
	 */
	@Override
	public boolean validateColumns(List<ReferenceColumn> refCols) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmtd = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstmtd = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.deleteassociatedcodesets");
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.insertassociatedcodesets");
			int insertCount = 0;
			for (ReferenceColumn column : refCols) {
				pstmtd.setInt(1, column.getReferenceColumnId());
				if (column.getAssociatedCodesetId() > 0) {
					pstmt.setInt(1, column.getReferenceColumnId());
					pstmt.setInt(2, column.getAssociatedCodesetId());
					insertCount++;
					pstmt.addBatch();
					pstmt.clearParameters();
				}
				pstmtd.addBatch();
				pstmtd.clearParameters();
			}
			// The delete batch runs first, so for a column present in both batches its delete is
			// applied before its insert.
			int[] deleteResult = pstmtd.executeBatch();
			if (deleteResult.length != refCols.size()) {
				return false;
			}
			// The insert batch holds only the columns with a positive codeset id, so its length is
			// compared with the number of such columns.
			int[] result = pstmt.executeBatch();
			if (result.length != insertCount) {
				return false;
			}
		} catch (SQLException e) {
			// Any SQLException, including a batch failure, is logged and turned into false rather
			// than thrown.
			logger.error("Exception Occured in insertAssociatedCodesets ", e);
			return false;
		} finally {
			// pstmtd is released on its own because the three-argument release takes a single
			// statement.
			ADSConnectionPool.release(pstmtd);
			ADSConnectionPool.release(null, pstmt, connection);
		}
		return true;
	}

	/**
	 * Looks up the codeset linked to one column on its own connection and returns the first row's
	 * id; no row and a SQLException both give 0.
	 */
	private static int retrieveAssociatedCodesetId(int columnId) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.selectassociatedcodesetwhrcolid");
			pstmt.setInt(1, columnId);
			resultSet = pstmt.executeQuery();
			if (resultSet.next()) {
				return resultSet.getInt("RDM_CODESET_ID");
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in retrieveAssociatedCodeset ", e);
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return 0;
	}

	/**
	 * Lists the table's columns with their codeset ids, filling only the id, name and codeset on
	 * each column. A SQLException is logged at debug level, and the rows read before it are
	 * returned.
	 */
	@Override
	public List<ReferenceColumn> getActiveColumns(int tableId) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		List<ReferenceColumn> columns = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.selectassociatedcodesetswheretabid");
			pstmt.setInt(1, tableId);
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				ReferenceColumn column = new ReferenceColumn();
				column.setReferenceColumnId(resultSet.getInt("RDM_REF_TAB_COL_ID"));
				column.setReferenceColumnName(resultSet.getString("RDM_REF_TAB_COL_NAME"));
				column.setAssociatedCodesetId(resultSet.getInt("CODESET_ID"));
				columns.add(column);
			}

		} catch (SQLException e) {
			logger.debug("Exception Occured in retrieveAssociatedCodesetByTable ", e);
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return columns;
	}

	/**
	 * Searches columns with one search string bound into four slots, returning folder, table and
	 * column names with audit fields. On SQLException the error is logged and the rows gathered so
	 * far are returned.
	 */
	@Override
	public List<ReferenceColumn> getColumnValuesByColumn(ReferenceColumn sColumn) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		List<ReferenceColumn> resultList = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.columnsearchresults");
			pstmt.setString(1, sColumn.getSearchString());
			pstmt.setString(2, sColumn.getSearchString());
			pstmt.setString(3, sColumn.getSearchString());
			pstmt.setString(4, sColumn.getSearchString());
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				ReferenceColumn column = new ReferenceColumn();
				column.setFolderName(resultSet.getString("RDM_CATEGORY_NAME"));
				column.setReferenceTableName(resultSet.getString("RDM_REF_TABLE_NAME"));
				column.setReferenceColumnName(resultSet.getString("RDM_REF_TAB_COL_NAME"));
				column.setCreatedBy(resultSet.getString("CREATED_BY"));
				column.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
				column.setModifiedBy(resultSet.getString("MODIFIED_BY"));
				column.setModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("MODIFIED_DATE")));
				resultList.add(column);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in retrieveReferenceColumnSearchResults ", e);
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return resultList;
	}

	/**
	 * Follows the same pattern as getColumnValuesByColumn for cell values, binding the search
	 * string into five slots and including the cell text in each result.
	 */
	@Override
	public List<ReferenceColumnValue> findColumnValue(ReferenceColumnValue searchColumnVal) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		List<ReferenceColumnValue> resultList = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.colvaluessearchresults");
			pstmt.setString(1, searchColumnVal.getSearchString());
			pstmt.setString(2, searchColumnVal.getSearchString());
			pstmt.setString(3, searchColumnVal.getSearchString());
			pstmt.setString(4, searchColumnVal.getSearchString());
			pstmt.setString(5, searchColumnVal.getSearchString());
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				ReferenceColumnValue columnVal = new ReferenceColumnValue();
				columnVal.setFolderName(resultSet.getString("RDM_CATEGORY_NAME"));
				columnVal.setReferenceTableName(resultSet.getString("RDM_REF_TABLE_NAME"));
				columnVal.setReferenceColumnName(resultSet.getString("RDM_REF_TAB_COL_NAME"));
				columnVal.setReferenceColumnValue(resultSet.getString("RDM_REF_TAB_COL_VALUE"));
				columnVal.setCreatedBy(resultSet.getString("CREATED_BY"));
				columnVal.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
				columnVal.setModifiedBy(resultSet.getString("MODIFIED_BY"));
				columnVal.setModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("MODIFIED_DATE")));
				resultList.add(columnVal);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in retrieveReferenceColumnValuesSearchResults ", e);
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return resultList;
	}

	/**
	 * Maps row order to error message for one table, using an inline parameterised query. A row
	 * order that appears more than once keeps the message read last, since HashMap.put replaces
	 * earlier values. On SQLException the map read so far is returned.
	 */
	private static Map<Integer, String> retrieveReferenceColumnErrorMessages(int tableId) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		Map<Integer, String> errorMsgs = new HashMap<>();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = connection.prepareStatement(
					"SELECT RDM_TAB_COL_VAL_ROW_ORDER,RDM_REF_COL_VAL_ERR_MSG FROM RDM_REF_TAB_COL_VAL_ERRORS WHERE RDM_REF_TAB_ID = ?");
			pstmt.setInt(1, tableId);
			resultSet = pstmt.executeQuery();
			resultSet.setFetchSize(1000);
			while (resultSet.next()) {
				errorMsgs.put(resultSet.getInt("RDM_TAB_COL_VAL_ROW_ORDER"),
						resultSet.getString("RDM_REF_COL_VAL_ERR_MSG"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in retrieveReferenceColumnValuesSearchResults ", e);
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return errorMsgs;
	}

	/**
	 * Runs one copy statement with the column name, current time, source id and target id. The
	 * status is SUCCESS unless a SQLException occurs; the number of affected rows is not checked.
	 */
	@Override
	public RequestStatus linkColumn(int sourceDatasetId, int targetDatasetId, String colName) {
		Connection connection = null;
		PreparedStatement pstmt = null;

		RequestStatus status = RequestStatus.SUCCESS;
		CommonDao commonDao = new CommonDao();
		Timestamp timestamp = commonDao.getDateTime();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.copycolumnvalues");
			pstmt.setString(1, colName);
			pstmt.setTimestamp(2, timestamp);
			pstmt.setInt(3, sourceDatasetId);
			pstmt.setInt(4, targetDatasetId);
			pstmt.executeUpdate();

		} catch (SQLException e) {
			status = RequestStatus.FAILURE;
			logger.error("Exception Occured in copyColumns ", e);
		} finally {
			ADSConnectionPool.release(null, pstmt, connection);
		}
		return status;
	}

	/**
	 * Works like linkColumn but uses a different statement, which takes the column name and
	 * timestamp twice before the source and target ids.
	 */
	@Override
	public RequestStatus unlinkColumn(int sourceDatasetId, int targetDatasetId, String colName) {
		Connection connection = null;
		PreparedStatement pstmt = null;

		RequestStatus status = RequestStatus.SUCCESS;
		CommonDao commonDao = new CommonDao();
		Timestamp timestamp = commonDao.getDateTime();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.insertcolumnvalues");
			pstmt.setString(1, colName);
			pstmt.setTimestamp(2, timestamp);
			pstmt.setString(3, colName);
			pstmt.setTimestamp(4, timestamp);
			pstmt.setInt(5, sourceDatasetId);
			pstmt.setInt(6, targetDatasetId);
			pstmt.executeUpdate();

		} catch (SQLException e) {
			status = RequestStatus.FAILURE;
			logger.error("Exception Occured in copyColumns ", e);
		} finally {
			ADSConnectionPool.release(null, pstmt, connection);
		}
		return status;
	}

	/**
	 * Fills a single ReferenceColumn for the id. With no matching row the blank object created
	 * here is returned, never null; with several rows the last row's fields win.
	 */
	@Override
	@SneakyThrows
	public ReferenceColumn getColumnById(int columnId) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		ReferenceColumn column = new ReferenceColumn();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.selectcolumnbycolid");
			pstmt.setInt(1, columnId);
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				column.setReferenceColumnId(resultSet.getInt("RDM_REF_TAB_COL_ID"));
				column.setReferenceColumnName(resultSet.getString("RDM_REF_TAB_COL_NAME"));
				column.setReferenceColumnOrder(resultSet.getInt("RDM_REF_TAB_COL_ORDER"));
				column.setReferenceColumnScrollLocked(
						"Y".equalsIgnoreCase(resultSet.getString("RDM_REF_TAB_COL_SCROLL_LOCK")));
				column.setReferenceTableId(resultSet.getInt("RDM_REF_TAB_ID"));
				column.setCreatedBy(resultSet.getString("CREATED_BY"));
				column.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
				column.setModifiedBy(resultSet.getString("MODIFIED_BY"));
				column.setModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("MODIFIED_DATE")));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : retrieveReferenceColumnDetails with column id : " + columnId,
					e);
			throw new DaoException("Exception occured in method : retrieveReferenceColumnDetails with column id : "
					+ columnId + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}

		return column;
	}

	/**
	 * Variant of getColumnValues that can narrow the result to one row id and pads every row to
	 * the dataset's column count. A null or empty id selects the export statement for the whole
	 * table. Otherwise the row-id statement gets the table id and the id, both bound as strings.
	 */
	@Override
	@SneakyThrows
	public List<List<ReferenceColumnValue>> getColumnValuesByName(ReferenceDataset dataset, String id) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		boolean containsErrors = false;
		List<List<ReferenceColumnValue>> columns = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();

			if (id == null || "".equalsIgnoreCase(id)) {
				pstmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.referencedataset.dao.referencecolumndao.retrievereferencecolumnvaluestoexport");
				// The int table id is bound with setString, which leaves the conversion to the
				// driver or database.
				pstmt.setString(1, dataset.getReferenceTableId() + "");
			} else {
				pstmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.referencedataset.dao.referencecolumndao.retrievereferencecolumnvalueswherrowid");
				pstmt.setString(1, dataset.getReferenceTableId() + "");
				pstmt.setString(2, id);
			}

			Map<Integer, String> errorMsgs = retrieveReferenceColumnErrorMessages(dataset.getReferenceTableId());
			Set<Integer> errorInRows = new HashSet<>();
			if (errorMsgs.size() > 0) {
				errorInRows = errorMsgs.keySet();
				containsErrors = true;
			}
			resultSet = pstmt.executeQuery();
			if (resultSet != null) {
				resultSet.setFetchSize(1000);
			}
			int prevColumnId = 0;
			List<ReferenceColumnValue> values = new ArrayList<>();
			while (resultSet.next()) {
				int currentColumnId = resultSet.getInt("RDM_REF_TAB_COL_ID");
				int currentRowOrder = resultSet.getInt("RDM_TAB_COL_VAL_ROW_ORDER");

				// reaching the first column again starts a new row
				if (prevColumnId == currentColumnId) {
					// Unlike getColumnValueRows, padding happens before the row is stored and no
					// message cell is appended. Example: with getColumnsCount 4, a row of 3 cells
					// gets one empty cell and reaches 4. A row that already has 4 or more cells is
					// left as it is.
					if (!values.isEmpty()) {
						int size = dataset.getColumnsCount();
						int currentSize = values.size();
						if (size != currentSize) {
							for (int i = currentSize; i < size; i++) {
								// fillfilling the empty values for any row where
								// all
								// cells are not filled
								ReferenceColumnValue columnValue = new ReferenceColumnValue();
								columnValue.setReferenceColumnValue("");
								values.add(columnValue);
							}
						}
						columns.add(values);
					}
					values = new ArrayList<>();
				}
				ReferenceColumnValue columnValue = new ReferenceColumnValue();
				columnValue.setReferenceColumnValue(resultSet.getString("RDM_REF_TAB_COL_VALUE"));
				columnValue.setReferenceColumnValueId(resultSet.getInt("RDM_REF_TAB_COL_VALUE_ID"));
				columnValue.setReferenceColumnId(currentColumnId);
				columnValue.setReferenceColumnValueRowOrder(currentRowOrder);
				if (containsErrors && errorInRows.contains(currentRowOrder)) {
					columnValue.setColorString("#EE8A9E");
					columnValue.setReferenceColumnErrorMsg(errorMsgs.get(currentRowOrder));
				}
				columnValue.setCreatedBy(resultSet.getString("CREATED_BY"));
				columnValue.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
				columnValue.setModifiedBy(resultSet.getString("MODIFIED_BY"));
				columnValue.setModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("MODIFIED_DATE")));
				values.add(columnValue);
				if (prevColumnId == 0) {
					prevColumnId = currentColumnId;
				}

			}
			// Pads and stores the final row, which has no following first-column cell to close it.
			if (!values.isEmpty()) {
				int size = dataset.getColumnsCount();
				int currentSize = values.size();
				if (size != currentSize) {
					for (int i = currentSize; i < size; i++) {
						// fillfilling the empty values for any row where all
						// cells are not filled
						ReferenceColumnValue columnValue = new ReferenceColumnValue();
						columnValue.setReferenceColumnValue("");
						values.add(columnValue);
					}
				}
				columns.add(values);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : retrieveReferenceColumnValuesToExport: ", e);
			throw new DaoException(
					"Exception occured in method : retrieveReferenceColumnValuesToExport: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return columns;
	}

	/**
	 * Static lookup from upper-cased column name to column id for one table. Names that differ
	 * only in case share one key, and the id read last is kept. A null name throws
	 * NullPointerException from toUpperCase, which is not a SQLException and so is not caught
	 * here.
	 */
	public static HashMap<String, Integer> getReferenceTableColumnIds(int tableId) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		HashMap<String, Integer> columnNamesId = new HashMap<>();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.dao.referencecolumndao.getreferencetablecolumnids");
			pstmt.setInt(1, tableId);
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				columnNamesId.put(resultSet.getString("RDM_REF_TAB_COL_NAME").toUpperCase(),
						resultSet.getInt("RDM_REF_TAB_COL_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getReferenceTableColumnIds ", e);
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return columnNamesId;
	}

}
