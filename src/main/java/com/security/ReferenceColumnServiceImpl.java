/*
 * Service layer for reference dataset columns and their cell values. Most public methods create a
 * new ReferenceColumnDaoImpl per call, delegate to it, and turn failures into
 * RequestStatus.FAILURE, an empty list, an empty JSONArray, an empty string or false rather than
 * letting them propagate. Column edits arrive as JSON arrays whose entries carry a dbCommand of
 * INSERT, UPDATE or DELETE. renameColumn, updateColumn and importExcelSheet also write RDMHistory
 * records, labelled with a categoryName/tableName(version) hierarchy string, after the DAO reports
 * success. Value rows are rendered either as grid markup escaped through escapeXml and
 * escapeCdata, or as JSON objects keyed by column name, while the import methods number new rows
 * and pad unmapped columns before one addColumnValue call.
 */
package com.security;

import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dto.RDMHistory;
import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the columns of reference datasets and their values.
 */
public class ReferenceColumnServiceImpl implements ReferenceColumnService {

	/**
	 * Logger
	 */
	private static final Logger logger = LogManager.getLogger(ReferenceColumnServiceImpl.class);

	/**
	 * Parses newCol as a JSON array of column entries and sorts each entry into an insert, update
	 * or delete batch by its dbCommand. The batches run in that order, and each batch's history
	 * list is saved only when that DAO call succeeds. The success flag ends up as that of the last
	 * batch that ran, while the status messages are joined. With an empty array no batch runs and
	 * the initial success status is returned. Any exception, including an unparsable newCol,
	 * returns RequestStatus.FAILURE.
	 */
	@Override
	public final RequestStatus renameColumn(String newCol, String userName) {
		RequestStatus rs = new RequestStatus(true);
		ReferenceDataset dataSet = new ReferenceDataset();
		ReferenceColumnDao referenceColumnDao = new ReferenceColumnDaoImpl();
		RdmHistoryService service = new RdmHistoryService();
		RDMHistory history;
		String hierarchy = "";

		List<RDMHistory> historiesForNewCol = new ArrayList<RDMHistory>();
		List<RDMHistory> historiesForUpdateCol = new ArrayList<RDMHistory>();
		List<RDMHistory> historiesFordeleteCol = new ArrayList<RDMHistory>();

		List<ReferenceColumn> newColumns = new ArrayList<>();
		List<ReferenceColumn> updateColumns = new ArrayList<>();
		List<ReferenceColumn> deleteColumns = new ArrayList<>();

		try {
			JSONArray array = new JSONArray(newCol);
			for (int i = 0; i < array.length(); i++) {
				JSONObject columnObj = array.getJSONObject(i);
				ReferenceColumn col = parseReferenceColumn(columnObj, userName);
				// The timestamp is read per entry, so entries in one call can carry slightly
				// different created and modified dates.
				String currentDate = CommonDao.getDateTime().toString();

				// The dataset is looked up only for the first entry, using its refDatasetId, or 0
				// when that entry failed to parse. Every later entry is labelled with this same
				// hierarchy, for example categoryName/tableName(3).
				if (i == 0) {
					ReferenceDatasetService dataSetDao = new ReferenceDatasetServiceImpl();
					dataSet.setReferenceTableId(col != null ? col.getReferenceTableId() : 0);
					dataSet = dataSetDao.getDataset(dataSet);
					hierarchy = dataSetDao.getDatasetNameById(dataSet.getReferenceTableCategoryId()) + "/"
							+ dataSet.getReferenceTableName() + "(" + dataSet.getReferenceTableVersion() + ")";
				}

				// Entries that parseReferenceColumn could not read are skipped. Entries with any
				// other dbCommand, such as the EXISTED marker produced by getColumnsAsJson, match
				// none of the branches and are ignored.
				if (col != null) {

					if ("INSERT".equalsIgnoreCase(String.valueOf(columnObj.get("dbCommand")))) {
						history = new RDMHistory();
						history.setCreatedBy(col.getCreatedBy());
						history.setModifiedBy(col.getCreatedBy());
						history.setCreatedDate(currentDate);
						history.setModifiedDate(currentDate);
						history.setNewName(col.getReferenceColumnName());
						history.setChangeDescription("COLUMN ADDED");
						history.setHierarchy(hierarchy);
						historiesForNewCol.add(history);

						col.setCreatedDate(currentDate);
						col.setModifiedDate(currentDate);

						newColumns.add(col);
					} else if ("UPDATE".equalsIgnoreCase(String.valueOf(columnObj.get("dbCommand")))) {
						// The stored column is read before the update so the history can record
						// the old name and the original creator and date. getColumn returns an
						// empty ReferenceColumn on failure, in which case those history fields
						// stay at their defaults.
						int refColId = columnObj.getInt("refColId");
						ReferenceColumn updatedCol = getColumn(refColId);
						history = new RDMHistory();
						history.setCreatedBy(updatedCol.getCreatedBy());
						history.setModifiedBy(col.getCreatedBy());
						history.setCreatedDate(updatedCol.getCreatedDate());
						history.setModifiedDate(currentDate);
						history.setNewName(col.getReferenceColumnName());
						history.setChangeDescription("COLUMN UPDATED");
						history.setOldName(updatedCol.getReferenceColumnName());
						history.setHierarchy(hierarchy);

						historiesForUpdateCol.add(history);

						col.setReferenceColumnId(refColId);
						col.setModifiedDate(currentDate);

						updateColumns.add(col);
					} else if ("DELETE".equalsIgnoreCase(String.valueOf(columnObj.get("dbCommand")))) {
						// For deletes the history takes its creator and created date from the
						// dataset rather than the column, and no modified date is set.
						history = new RDMHistory();
						history.setCreatedBy(dataSet.getCreatedBy());
						history.setModifiedBy(col.getCreatedBy());
						history.setCreatedDate(dataSet.getCreatedDate());
						history.setNewName(col.getReferenceColumnName());
						history.setChangeDescription("COLUMN DELETED");
						history.setHierarchy(hierarchy);

						historiesFordeleteCol.add(history);

						col.setReferenceColumnId(columnObj.getInt("refColId"));

						deleteColumns.add(col);
					}

				}
			}

			// Insert runs before update, and update before delete, so a rename and a new column in
			// one request are stored in that order.
			if (!newColumns.isEmpty()) {
				RequestStatus newColRs = referenceColumnDao.insertColumns(newColumns);
				if (newColRs.isRequestSuccess()) {
					RdmHistoryService.saveHistoryList(historiesForNewCol);
				}
				rs.setRequestSuccess(newColRs.isRequestSuccess());
				rs.setStatusMessage(newColRs.getStatusMessage());
			}
			if (!updateColumns.isEmpty()) {
				RequestStatus updateColRS = referenceColumnDao.updateColumns(updateColumns);
				if (updateColRS.isRequestSuccess()) {
					RdmHistoryService.saveHistoryList(historiesForUpdateCol);
				}
				rs.setRequestSuccess(updateColRS.isRequestSuccess());

				// Messages are concatenated with no separator; the null check keeps the text
				// "null" out when no earlier batch set a message.
				rs.setStatusMessage(
						rs.getStatusMessage() == null ? updateColRS.getStatusMessage() : rs.getStatusMessage() + updateColRS.getStatusMessage());

			}
			if (!deleteColumns.isEmpty()) {
				RequestStatus deleteColRs = referenceColumnDao.deleteColumns(deleteColumns);
				if (deleteColRs.isRequestSuccess()) {
					RdmHistoryService.saveHistoryList(historiesFordeleteCol);
				}
				rs.setRequestSuccess(deleteColRs.isRequestSuccess());

				rs.setStatusMessage(
						rs.getStatusMessage() == null ? deleteColRs.getStatusMessage() : rs.getStatusMessage() + deleteColRs.getStatusMessage());

			}
		} catch (DaoException de) {
			// Both catch blocks behave the same: the exception is logged at debug level and the
			// shared FAILURE status is returned, discarding any batch results already applied.
			logger.debug("Exception Occured ", de);
			return RequestStatus.FAILURE;
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
			return RequestStatus.FAILURE;
		}

		return rs;
	}

	/**
	 * A DaoException gives an empty list, so callers cannot tell a failed lookup from a dataset
	 * with no columns.
	 */
	@Override
	public final List<ReferenceColumn> getColumnsByDatasetId(int referenceTableId) {
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		try {
			return dao.getColumnsByDatasetId(referenceTableId);
		} catch (DaoException de) {
			logger.debug("Exception Occured ", de);
			return new ArrayList<>();
		}
	}

	/**
	 * referenceActiveColumns is turned into the DAO's active-only flag by
	 * ApplicationUtil.parseBoolean.
	 */
	@Override
	public final List<ReferenceColumn> searchColumns(int referenceDatasetId, String referenceActiveColumns,
			String reorderActive) {
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		try {
			final List<ReferenceColumn> columns = dao.getColumns(referenceDatasetId,
					ApplicationUtil.parseBoolean(referenceActiveColumns));
			// Only the text false, in any case, appends the four audit pseudo-columns through
			// reorderColumns; any other value, including null, returns the DAO list unchanged.
			if ("false".equalsIgnoreCase(reorderActive)) {
				return reorderColumns(columns);
			} else {
				return columns;
			}
		} catch (DaoException de) {
			logger.debug("Exception Occured ", de);
			return new ArrayList<>();
		}
	}

	/**
	 * Produces one JSON object per column, in the same field shape that renameColumn reads back
	 * (refColumnName, refDatasetId, refColOrder, refColId, dbCommand). The id field is the
	 * upper-cased name. Any exception, such as a null column name reaching toUpperCase, discards
	 * the partly built array and returns an empty one.
	 */
	@Override
	public final JSONArray getColumnsAsJson(int datasetId) {
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		JSONArray array = new JSONArray();
		try {
			List<ReferenceColumn> cols = dao.getColumnsByDatasetId(datasetId);
			for (ReferenceColumn col : cols) {
				JSONObject obj = new JSONObject();
				obj.put("id", col.getReferenceColumnName().toUpperCase());
				obj.put("refColumnName", col.getReferenceColumnName());
				obj.put("refDatasetId", col.getReferenceTableId());
				obj.put("refColOrder", col.getReferenceColumnOrder());
				obj.put("refColId", col.getReferenceColumnId());
				obj.put("createdBy", col.getCreatedBy());
				obj.put("createdDate", col.getCreatedDate());
				obj.put("modifiedBy", col.getModifiedBy());
				obj.put("modifiedDate", col.getModifiedDate());
				// EXISTED marks an unchanged column, so if the entry is sent back untouched
				// renameColumn ignores it.
				obj.put("dbCommand", "EXISTED");
				array.put(obj);
			}

			return array;
		} catch (Exception e) {
			logger.debug("Exception Occured", e);
			return new JSONArray();
		}
	}

	/**
	 * Converts the JSON entry to a ReferenceColumn object
	 * 
	 * @param json
	 * @return
	 */
	private static ReferenceColumn parseReferenceColumn(JSONObject json, String createdBy) {
		// A missing or non-integer refDatasetId or refColOrder makes getInt throw; that is caught
		// here and turned into null, which renameColumn skips and updateColumn rejects. The name
		// passes through String.valueOf, so a JSON null becomes the text null, and every parsed
		// column is marked scroll-locked.
		try {
			ReferenceColumn col = new ReferenceColumn();
			col.setCreatedBy(createdBy);
			col.setReferenceTableId(json.getInt("refDatasetId"));
			col.setReferenceColumnName(String.valueOf(json.get("refColumnName")));
			col.setReferenceColumnOrder(json.getInt("refColOrder"));
			col.setReferenceColumnScrollLocked(true);
			return col;
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
			return null;
		}
	}

	/**
	 * Reads rcv.getColumnValues() as a JSON array of cell entries. INSERT entries, and UPDATE
	 * entries whose referenceColumnValueId is JSON null or the text null, go to the add batch.
	 * UPDATE entries with a real id go to the update batch, with modifiedBy set to the user. A
	 * missing dbCommand or referenceColumnValueId key makes get throw a JSONException, which
	 * returns FAILURE for the whole call.
	 */
	@Override
	public final RequestStatus insertColumnValue(ReferenceColumnValue rcv, String userName) {
		RequestStatus rs = null;
		RequestStatus rsUpdate = null;
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		List<ReferenceColumnValue> toAddValues = new ArrayList<>();
		List<ReferenceColumnValue> toUpdateValues = new ArrayList<>();

		try {
			JSONArray array = new JSONArray(rcv.getColumnValues());
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);

				ReferenceColumnValue ref = parseReferenceColumnValue(json, userName);

				if (ref != null) {

					if ("INSERT".equalsIgnoreCase(String.valueOf(json.get("dbCommand")))) {
						toAddValues.add(ref);
					} else if ("UPDATE".equalsIgnoreCase(String.valueOf(json.get("dbCommand")))) {
						if (json.get("referenceColumnValueId") == null
								|| "null".equalsIgnoreCase(String.valueOf(json.get("referenceColumnValueId")))) {
							toAddValues.add(ref);
						} else {
							ref.setModifiedBy(ref.getCreatedBy());
							ref.setReferenceColumnValueId(json.getInt("referenceColumnValueId"));
							toUpdateValues.add(ref);
						}
					}
				}
			}

			// The add batch is written before the update batch, and rcv is passed along so the DAO
			// gets the dataset context for the new values.
			if (!toAddValues.isEmpty()) {
				rs = dao.addColumnValue(toAddValues, rcv);
			}
			if (!toUpdateValues.isEmpty()) {
				rsUpdate = dao.updateColumnValues(toUpdateValues);
			}

			// When no entry produced a value (an empty array, or only skipped and unrecognised
			// entries), a success status with message Success is returned without touching the
			// DAO.
			if ((rs == null && rsUpdate == null)) {
				RequestStatus requestStauts = RequestStatus.SUCCESS;
				requestStauts.setStatusMessage("Success");
				return requestStauts;
			}

		} catch (DaoException | JSONException de) {
			logger.debug("Exception Occured ", de);
			return RequestStatus.FAILURE;
		}

		// When both batches ran, only the add batch's status is returned; otherwise the status of
		// whichever batch ran is returned.
		if ((rs != null && rsUpdate != null)) {
			return rs;
		} else if ((rs != null) && (rsUpdate == null)) {
			return rs;
		} else
			return rsUpdate;
	}

	/**
	 * A refColumnId of -1 yields null, so that cell is skipped by insertColumnValue. Any missing
	 * or non-integer field is caught and also yields null. The row order comes from
	 * referenceColumnValueOrder.
	 */
	private static ReferenceColumnValue parseReferenceColumnValue(JSONObject json, String userName) {
		try {
			if (json.getInt("refColumnId") == -1) {
				return null;
			}
			ReferenceColumnValue val = new ReferenceColumnValue();
			val.setCreatedBy(userName);
			val.setReferenceColumnId(json.getInt("refColumnId"));
			val.setReferenceColumnValue(String.valueOf(json.get("refColumnValue")));
			val.setReferenceColumnValueRowOrder(json.getInt("referenceColumnValueOrder"));
			return val;
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
			return null;
		}
	}

	/**
	 * Builds grid markup. It starts with one userdata element per column, mapping the escaped name
	 * plus _referenceColumnId to the column id. Next comes one row element per DAO value row, with
	 * 0-based ids, and finally an isValidTable flag. Any exception returns an empty string.
	 */
	@Override
	public final String buildInsertSql(ReferenceDataset referenceDataset, List<ReferenceColumn> columns) {
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		boolean isValidTbl = true;
		try {
			List<List<ReferenceColumnValue>> rowValues = dao.getColumnValues(referenceDataset);
			StringBuilder sqlBuilder = new StringBuilder();

			for (ReferenceColumn col : columns) {
				sqlBuilder.append("<userdata name='").append(escapeXml(col.getReferenceColumnName()))
						.append("_referenceColumnId'>").append(col.getReferenceColumnId()).append("</userdata>");
			}
			for (int i = 0; i < rowValues.size(); i++) {
				sqlBuilder.append("<row id='").append(i).append("'>");
				List<ReferenceColumnValue> row = rowValues.get(i);
				// Values are matched to columns by position j, not by id, so each DAO row must
				// list its values in the same order as the columns list.
				for (int j = 0; j < columns.size(); j++) {
					ReferenceColumn col = columns.get(j);

					// A row with no values still emits an empty row element, but no cells and no
					// trailing audit cells.
					if (rowValues.get(i).size() > 0) {
						if (j < rowValues.get(i).size()) {
							ReferenceColumnValue value = rowValues.get(i).get(j);

							// The row order is written once per row, taken from the row's first
							// value.
							if (j == 0) {
								sqlBuilder.append("<userdata name='roworder'>")
										.append(value.getReferenceColumnValueRowOrder()).append("</userdata>");
							}

							// The name joins the row and column indexes with no separator, for
							// example row 3, column 4 gives 34_referenceColumnValueId.
							sqlBuilder.append("<userdata name='").append(i).append(j)
									.append("_referenceColumnValueId'>").append(value.getReferenceColumnValueId())
									.append("</userdata>");
							// A single value coloured #EE8A9E is enough to set the trailing
							// isValidTable flag to false for the whole table.
							if ("#EE8A9E".equalsIgnoreCase(value.getColorString())) {
								isValidTbl = false;
							}
							// The colour goes into an attribute through escapeXml, and the value
							// goes inside CDATA through escapeCdata, so markup characters in a
							// value are kept as text.
							sqlBuilder.append(
									"<cell style='border-bottom:1px solid #E2E2E2; border-right:1px solid #E2E2E2' bgColor='")
									.append(escapeXml(value.getColorString())).append("'><![CDATA[")
									.append(escapeCdata(value.getReferenceColumnValue())).append("]]></cell>");
						} else {
							// When a row has fewer values than there are columns, the missing
							// positions get an empty cell only for columns with a positive id.
							if (col.getReferenceColumnId() > 0) {
								sqlBuilder.append(
										"<cell style='border-bottom:1px solid #E2E2E2; border-right:1px solid #E2E2E2'></cell>");
							}
						}
					}

				}

				// Four audit cells follow the data cells: creator, created date, modifier and
				// modified date, all taken from the row's first value. They appear in the same
				// order as the four pseudo-columns that reorderColumns appends.
				if (row.size() > 0) {
					sqlBuilder
							.append("<cell style='border-bottom:1px solid #E2E2E2; border-right:1px solid #E2E2E2' bgColor='")
							.append(escapeXml(row.get(0).getColorString())).append("'>")
							.append(escapeXml(row.get(0).getCreatedBy())).append("</cell>");
					sqlBuilder
							.append("<cell style='border-bottom:1px solid #E2E2E2; border-right:1px solid #E2E2E2' bgColor='")
							.append(escapeXml(row.get(0).getColorString())).append("'>")
							.append(escapeXml(row.get(0).getCreatedDate())).append("</cell>");
					sqlBuilder
							.append("<cell style='border-bottom:1px solid #E2E2E2; border-right:1px solid #E2E2E2' bgColor='")
							.append(escapeXml(row.get(0).getColorString())).append("'>")
							.append(escapeXml(row.get(0).getModifiedBy())).append("</cell>");
					sqlBuilder
							.append("<cell style='border-bottom:1px solid #E2E2E2; border-right:1px solid #E2E2E2' bgColor='")
							.append(escapeXml(row.get(0).getColorString())).append("'>")
							.append(escapeXml(row.get(0).getModifiedDate())).append("</cell>");
				}
				sqlBuilder.append("</row>");
			}
			// The flag is written after every row, so it reflects all values in the dataset.
			sqlBuilder.append("<userdata name='isValidTable'>").append(isValidTbl).append("</userdata>");

			return sqlBuilder.toString();

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);

			return new String();
		}
	}

	/**
	 * Builds one JSON object per DAO row, keyed by the column name whose id matches each value's
	 * referenceColumnId. The four audit keys are rewritten for every value, so the row's last
	 * value supplies them. If a value's column id is absent from columns, optional.get throws;
	 * that is caught, and the rows already added are returned.
	 */
	@Override
	public final JSONArray getDatasetAsJson(ReferenceDataset refDataset, List<ReferenceColumn> columns) {
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		JSONArray array = new JSONArray();

		try {
			List<List<ReferenceColumnValue>> rowValues = dao.getColumnValues(refDataset);

			ListIterator<List<ReferenceColumnValue>> rowIterator = rowValues.listIterator();

			while (rowIterator.hasNext()) {

				List<ReferenceColumnValue> row = rowIterator.next();
				ListIterator<ReferenceColumnValue> rowValIterator = row.listIterator();
				JSONObject obj = new JSONObject();

				while (rowValIterator.hasNext()) {
					ReferenceColumnValue rcv = rowValIterator.next();
					// This is a linear search over columns for every value, so the cost grows as
					// rows times values times columns.
					Optional<ReferenceColumn> optional = columns.stream().filter(column -> {

						if (column.getReferenceColumnId() == rcv.getReferenceColumnId()) {
							return true;
						}
						return false;
					}).findAny();

					obj.put(optional.get().getReferenceColumnName(), rcv.getReferenceColumnValue());
					obj.put("CREATED BY", rcv.getCreatedBy());
					obj.put("CREATED DATE", rcv.getCreatedDate());
					obj.put("MODIFIED BY", rcv.getModifiedBy());
					obj.put("MODIFIED DATE", rcv.getModifiedDate());

				}
				array.put(obj);
			}

		} catch (Exception e) {
			logger.debug("Exception Occurred ", e);
		}
		return array;
	}

	@Override
	public final RequestStatus deleteColumnValue(ReferenceColumnValue rcv) {
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		try {
			return dao.saveColumnValue(rcv);
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
			return RequestStatus.FAILURE;
		}
	}

	@Override
	public final RequestStatus deleteColumns(List<ReferenceColumn> resultColumns) {
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		try {
			return dao.insertColumns(resultColumns);
		} catch (DaoException de) {
			logger.debug("Exception Occured ", de);
			return RequestStatus.FAILURE;
		}
	}

	@Override
	public final RequestStatus updateColumnValue(ReferenceColumnValue rcv) {
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		try {
			return dao.deleteColumnsByNames(Arrays.asList(rcv.getColumnValueIdsToDelete().split(",")));
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
			return RequestStatus.FAILURE;
		}
	}

	/**
	 * Parses newCol as a single JSON column object; an unparsable entry leads to the
	 * RuntimeException below, which is caught and returns FAILURE. History is written only when
	 * saveColumn succeeds. An exception while building or saving that history also returns
	 * FAILURE, even though saveColumn has already run.
	 */
	@Override
	public final RequestStatus updateColumn(String newCol, String updateBy) {
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		try {
			JSONObject json = new JSONObject(newCol);
			ReferenceColumn col = parseReferenceColumn(json, updateBy);
			if (col == null) {
				throw new RuntimeException("Invalid referenceColumn");
			}
			col.setReferenceColumnId(json.getInt("refColId"));
			col.setReferenceTableId(json.getInt("refDatasetId"));

			RequestStatus rs = null;
			// The column is read before saveColumn so that the history keeps the original creator
			// and created date, not the values just written.
			ReferenceColumn beforeUpdatedCol = getColumn(json.getInt("refColId"));
			rs = dao.saveColumn(col);

			if (rs.isRequestSuccess()) {
				RDMHistory history;
				ReferenceDataset dataSet = new ReferenceDataset();
				RdmHistoryService service = new RdmHistoryService();
				ReferenceDatasetService dataSetDao = new ReferenceDatasetServiceImpl();
				dataSet.setReferenceTableId(col.getReferenceTableId());
				dataSet = dataSetDao.getDataset(dataSet);
				// The hierarchy follows the same categoryName/tableName(version) form used by
				// renameColumn and importExcelSheet.
				String hierarchy = dataSetDao.getDatasetNameById(dataSet.getReferenceTableCategoryId()) + "/"
						+ dataSet.getReferenceTableName() + "(" + dataSet.getReferenceTableVersion() + ")";

				history = new RDMHistory();
				history.setCreatedBy(beforeUpdatedCol.getCreatedBy());
				history.setModifiedBy(col.getCreatedBy());
				history.setCreatedDate(beforeUpdatedCol.getCreatedDate());
				history.setNewName(col.getReferenceColumnName());
				history.setChangeDescription("COLUMN UPDATED");
				history.setHierarchy(hierarchy);

				RdmHistoryService.saveHistory(history);
			}
			return rs;
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
			return RequestStatus.FAILURE;
		}

	}

	/**
	 * There is no exception handling here, so unchecked exceptions from countColumns reach the
	 * caller.
	 */
	@Override
	public final int countColumnValues(int referenceTableId) {
		ReferenceColumnDaoImpl dao = new ReferenceColumnDaoImpl();
		return dao.countColumns(referenceTableId);
	}

	/**
	 * Reads colData as a JSON array of objects, each with a referenceColumnId and an
	 * associatedCodesetId, and hands them to dao.validateColumns. An empty array returns true
	 * without a DAO call. Malformed JSON or a missing or non-integer field returns false.
	 */
	@Override
	public final boolean isColumnNameValid(String colData) {
		try {
			ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
			List<ReferenceColumn> columns = new ArrayList<>();
			JSONArray array = new JSONArray(colData);
			for (int i = 0; i < array.length(); i++) {

				JSONObject jsonObj = array.getJSONObject(i);
				if (jsonObj != null) {
					ReferenceColumn column = new ReferenceColumn();
					column.setReferenceColumnId(jsonObj.getInt("referenceColumnId"));
					column.setAssociatedCodesetId(jsonObj.getInt("associatedCodesetId"));
					columns.add(column);

				}
			}
			if (!columns.isEmpty()) {
				return dao.validateColumns(columns);
			}
			return true;
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
			return false;
		}
	}

	/**
	 * Returns the shared SUCCESS or FAILURE status according to dao.validateColumns; an exception
	 * also gives FAILURE.
	 */
	@Override
	public final RequestStatus saveColumns(List<ReferenceColumn> columns) {
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		try {
			if (dao.validateColumns(columns)) {
				return RequestStatus.SUCCESS;
			} else {
				return RequestStatus.FAILURE;
			}
		} catch (Exception e) {
			logger.debug("Exception Occured in doAssociatedCodeSets ", e);
		}
		return RequestStatus.FAILURE;
	}

	/**
	 * Returns dao.getActiveColumns for the rule id, or an empty list when any exception occurs.
	 */
	@Override
	public final List<ReferenceColumn> getColumnsByRuleId(int ruleId) {
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		try {
			return dao.getActiveColumns(ruleId);
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return new ArrayList<>();
	}

	/**
	 * A static entry point, callable without a service instance, that returns an empty list on any
	 * failure.
	 */
	public static List<List<ReferenceColumnValue>> getColumnValueRows(ReferenceDataset referenceDataset,
			String columnName) {
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		try {
			return dao.getColumnValuesByName(referenceDataset, columnName);
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return new ArrayList<>();
	}

	@Override
	public final List<ReferenceColumn> getSiblingColumns(ReferenceColumn selectedColumn) {
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		try {
			return dao.getColumnValuesByColumn(selectedColumn);
		} catch (DaoException de) {
			logger.debug("Exception Occured ", de);
		}
		return new ArrayList<>();
	}

	/**
	 * Unlike the other methods, this one logs only the exception message, at error level, before
	 * returning an empty list.
	 */
	@Override
	public final List<ReferenceColumnValue> getColumnValuesByFilter(ReferenceColumnValue valueFilter) {
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		try {
			return dao.findColumnValue(valueFilter);
		} catch (DaoException e) {
			logger.error("Exception occured in method : getReferenceColumnValuesSearchResults : {}", e.getMessage());
		}
		return new ArrayList<>();
	}

	@Override
	public final List<List<ReferenceColumnValue>> getDatasetRows(ReferenceDataset referenceDataset) {
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		try {
			return dao.getColumnValueRows(referenceDataset);
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return new ArrayList<>();
	}

	/**
	 * Appends four name-only pseudo-columns, CREATED BY, CREATED DATE, MODIFIED BY and MODIFIED
	 * DATE, to the end of the caller's own list and returns that same list. The list must
	 * therefore be modifiable; a fixed-size list such as one from Arrays.asList would throw
	 * UnsupportedOperationException. An empty list is returned unchanged, so audit columns never
	 * appear without data columns.
	 */
	@Override
	public final List<ReferenceColumn> reorderColumns(List<ReferenceColumn> columns) {
		if (!columns.isEmpty()) {
			ReferenceColumn createdBy = new ReferenceColumn();
			createdBy.setReferenceColumnName("CREATED BY");
			ReferenceColumn createdDate = new ReferenceColumn();
			createdDate.setReferenceColumnName("CREATED DATE");
			ReferenceColumn modifiedBy = new ReferenceColumn();
			modifiedBy.setReferenceColumnName("MODIFIED BY");
			ReferenceColumn modifiedDate = new ReferenceColumn();
			modifiedDate.setReferenceColumnName("MODIFIED DATE");
			columns.add(createdBy);
			columns.add(createdDate);
			columns.add(modifiedBy);
			columns.add(modifiedDate);

		}
		return columns;
	}

	/**
	 * Each entry of val.getColumnValues() maps an Excel header text in excelcolumn to a columnId;
	 * entries with a blank excelcolumn name columns to be filled with empty strings. Each map in
	 * lstDataMap becomes a new row numbered on from val.getMaxrowCount(). For example, a max of 10
	 * and two maps give rows 11 and 12. Map keys not in the mapping are ignored, and everything is
	 * saved through one addColumnValue call.
	 */
	@Override
	public final RequestStatus importColumnValues(ReferenceColumnValue val, List<LinkedHashMap<String, String>> lstDataMap,
			UserDetails userDetails) {
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		try {

			Map<String, Integer> excelToRDMColumn = new HashMap<>();
			Set<Integer> columnIds = new HashSet<>();
			List<ReferenceColumnValue> valuesToSave = new ArrayList<>();

			int maxRowCount = val.getMaxrowCount();

			JSONArray jsonArray = new JSONArray(val.getColumnValues());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				// The blank test trims, but the untrimmed text is stored as the key, so a header
				// written as " Code" matches only a data map key of " Code". When two entries
				// share a header, the later columnId replaces the earlier.
				if (!"".equals(String.valueOf(obj.get("excelcolumn")).trim())) {
					excelToRDMColumn.put(String.valueOf(obj.get("excelcolumn")), obj.getInt("columnId"));
				} else {
					columnIds.add(obj.getInt("columnId"));
				}
			}

			for (LinkedHashMap<String, String> dataMap : lstDataMap) {
				maxRowCount++;
				for (Map.Entry<String, String> entry : dataMap.entrySet()) {

					if (excelToRDMColumn.containsKey(entry.getKey())) {
						ReferenceColumnValue value = new ReferenceColumnValue();
						value.setReferenceColumnId(excelToRDMColumn.get(entry.getKey()));
						value.setReferenceColumnValue(entry.getValue());
						value.setReferenceColumnValueRowOrder(maxRowCount);
						value.setCreatedBy(userDetails.getUserId());
						valuesToSave.add(value);

					}

				}
				// Every blank-mapped column gets an empty value in every imported row, so the new
				// rows have a cell for each of those columns.
				for (int colId : columnIds) {
					ReferenceColumnValue value = new ReferenceColumnValue();
					value.setReferenceColumnId(colId);
					value.setReferenceColumnValue("");
					value.setReferenceColumnValueRowOrder(maxRowCount);
					value.setCreatedBy(userDetails.getUserId());
					valuesToSave.add(value);

				}
			}
			return dao.addColumnValue(valuesToSave, val);
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return RequestStatus.FAILURE;
	}

	/**
	 * Works like importColumnValues, but excelcolumn is a 0-based position into each value string,
	 * whose fields are separated by ~. For example, with mapping 1 to column 7, the string a~b~c
	 * stores b for column 7. A non-numeric excelcolumn makes getInt throw, which returns FAILURE.
	 * Rows are numbered on from val.getMaxrowCount().
	 */
	@Override
	public final RequestStatus insertColumnValuesForUser(ReferenceColumnValue val, UserDetails userDetails,
			List<String> values) {
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		try {

			Map<Integer, Integer> excelToRDMColumn = new HashMap<>();
			Set<Integer> columnIds = new HashSet<>();
			List<ReferenceColumnValue> valuesToSave = new ArrayList<>();

			int maxRowCount = val.getMaxrowCount();

			JSONArray jsonArray = new JSONArray(val.getColumnValues());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				// Unlike importColumnValues, the text is not trimmed here, so a single space
				// counts as a mapped position and then fails getInt.
				if (!"".equals(String.valueOf(obj.get("excelcolumn")))) {
					excelToRDMColumn.put(obj.getInt("excelcolumn"), obj.getInt("columnId"));
				} else {
					columnIds.add(obj.getInt("columnId"));
				}
			}

			for (String value : values) {
				maxRowCount++;
				// String.split drops trailing empty fields, so a~b~~ yields two fields; positions
				// past the end get no value, not an empty one.
				List<String> rowValues = Arrays.asList(value.split("~"));

				for (int i = 0; i < rowValues.size(); i++) {

					Integer refColumnId = excelToRDMColumn.get(i);

					if (refColumnId != null) {
						ReferenceColumnValue colVal = new ReferenceColumnValue();
						colVal.setReferenceColumnId(refColumnId);
						colVal.setReferenceColumnValue(rowValues.get(i));
						colVal.setReferenceColumnValueRowOrder(maxRowCount);
						colVal.setCreatedBy(userDetails.getUserId());
						valuesToSave.add(colVal);

					}

				}
				for (int colId : columnIds) {
					ReferenceColumnValue colVal = new ReferenceColumnValue();
					colVal.setReferenceColumnId(colId);
					colVal.setReferenceColumnValue("");
					colVal.setReferenceColumnValueRowOrder(maxRowCount);
					colVal.setCreatedBy(userDetails.getUserId());
					valuesToSave.add(colVal);

				}
			}

			return dao.addColumnValue(valuesToSave, val);

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return RequestStatus.FAILURE;
	}

	/**
	 * Delegates to dao.linkColumn; any exception returns FAILURE without being logged.
	 */
	@Override
	public final RequestStatus moveColumn(int referenceColumnId, int referenceTableId, String userName) {
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		try {
			return dao.linkColumn(referenceColumnId, referenceTableId, userName);
		} catch (Exception e) {
			return RequestStatus.FAILURE;
		}

	}

	/**
	 * Delegates to dao.unlinkColumn; any exception returns FAILURE without being logged.
	 */
	@Override
	public final RequestStatus swapColumns(int toReferenceTableId, int fromReferenceTableId, String userName) {
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		try {
			return dao.unlinkColumn(toReferenceTableId, fromReferenceTableId, userName);
		} catch (Exception e) {
			return RequestStatus.FAILURE;
		}

	}

	/**
	 * On any exception this returns an empty ReferenceColumn instead of null, so callers reading
	 * its fields get default values rather than an exception.
	 */
	private static ReferenceColumn getColumn(int referenceColumnId) {
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		try {
			return dao.getColumnById(referenceColumnId);
		} catch (Exception e) {
			return new ReferenceColumn();
		}
	}

	/**
	 * Emits the same column userdata elements that start the buildInsertSql output, but without
	 * rows or the validity flag, and without any DAO access.
	 */
	@Override
	public final String buildColumnDefinitions(List<ReferenceColumn> columnDefinitions) {
		StringBuilder sqlBuilder = new StringBuilder();
		for (ReferenceColumn col : columnDefinitions) {
			sqlBuilder.append("<userdata name='").append(escapeXml(col.getReferenceColumnName()))
					.append("_referenceColumnId'>").append(col.getReferenceColumnId()).append("</userdata>");
		}

		return sqlBuilder.toString();
	}

	/**
	 * Encodes a value for use as XML text or attribute content.
	 */
	private static String escapeXml(Object value) {
		// String.valueOf turns null into the text null. Example: a&'b becomes a&amp;&apos;b, which
		// is safe both in text and in quoted attributes.
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Splits any CDATA end marker so the value stays inside its CDATA section.
	 */
	private static String escapeCdata(Object value) {
		// Example: x]]>y becomes x]]]]><![CDATA[>y, which closes the section after ]] and opens a
		// new one that begins with >.
		return String.valueOf(value).replace("]]>", "]]]]><![CDATA[>");
	}

	/**
	 * Adds the given columns to the dataset and imports their values from the
	 * data rows of the sheet.
	 */
	public final RequestStatus importExcelSheet(final LinkedList<String> columnsToAdd, Sheet datasheet, int tableId,
			String createdBy) {
		// When no column ends up being inserted, this status is returned as constructed.
		RequestStatus status = new RequestStatus<>();
		ReferenceDataset dset = new ReferenceDataset();
		ReferenceColumnDao dao = new ReferenceColumnDaoImpl();
		RdmHistoryService service = new RdmHistoryService();
		RDMHistory history;
		List<RDMHistory> histories = new ArrayList<>();
		List<ReferenceColumn> refColumns = new ArrayList<>();
		List<ReferenceColumnValue> refColValues = new ArrayList<>();

		try {
			// One timestamp is shared by every column and history record in this import.
			String currentDate = CommonDao.getDateTime().toString();
			ReferenceDatasetService dataSetDao = new ReferenceDatasetServiceImpl();
			dset.setReferenceTableId(tableId);
			dset = dataSetDao.getDataset(dset);
			String hierarchy = dataSetDao.getDatasetNameById(dset.getReferenceTableCategoryId()) + "/"
					+ dset.getReferenceTableName() + "(" + dset.getReferenceTableVersion() + ")";

			// Columns get orders 1 to n in list order. They are collected, along with their
			// histories, only when tableId is positive; otherwise nothing is inserted.
			for (int i = 0; i < columnsToAdd.size(); i++) {
				ReferenceColumn col = new ReferenceColumn();
				col.setCreatedBy(createdBy);
				col.setReferenceTableId(tableId);
				col.setReferenceColumnName(columnsToAdd.get(i));
				col.setReferenceColumnOrder(i + 1);
				col.setReferenceColumnScrollLocked(true);

				col.setCreatedDate(currentDate);
				col.setModifiedDate(currentDate);

				// RDMHistory
				if (col.getReferenceTableId() > 0) {
					history = new RDMHistory();
					history.setCreatedBy(col.getCreatedBy());
					history.setModifiedBy(col.getCreatedBy());
					history.setCreatedDate(currentDate);
					history.setModifiedDate(currentDate);
					history.setNewName(col.getReferenceColumnName());
					history.setChangeDescription("COLUMN ADDED");
					history.setHierarchy(hierarchy);
					histories.add(history);
					refColumns.add(col);
				}
			}

			if (!refColumns.isEmpty()) {
				RequestStatus addColumnsStatus = dao.insertColumns(refColumns);

				// Values are imported only after the columns are inserted and their history saved.
				// The new column ids are then reloaded for the table and looked up by upper-cased
				// column name.
				if (addColumnsStatus.isRequestSuccess()) {
					RdmHistoryService.saveHistoryList(histories);
					new ReferenceColumnDaoImpl();
					Map<String, Integer> refColumnMap = ReferenceColumnDaoImpl.getReferenceTableColumnIds(tableId);
					// Maps header text from sheet row 0 to column index, which is how each added
					// column finds its cells.
					Map<String, Integer> fileColumnMap = mapSheetHeaders(datasheet);

					// Data starts at row index 1 because row 0 is the header, and getLastRowNum is
					// inclusive, hence the <= test. Absent rows are skipped, and the sheet index
					// is used as the row order, so present rows 1, 2 and 4 get orders 1, 2 and 4.
					for (int i = 1; i <= datasheet.getLastRowNum(); i++) {
						Row row = datasheet.getRow(i);

						if (row != null) {
							for (String columnName : columnsToAdd) {
								// An added column whose name does not appear in the header row
								// gets no values.
								Integer position = fileColumnMap.get(columnName);
								if (position != null) {
									Cell cell = row.getCell(position);
									String columnValue = "";
									ReferenceColumnValue colValue;
									// A missing cell is stored as an empty string, so every
									// present row still gets a value for each matched column.
									if (cell != null) {
										switch (cell.getCellType()) {
										case NUMERIC:

											// Date-formatted numbers use POI's cell text. Other
											// numbers are switched to string cells so that a whole
											// number reads as 1 rather than the numeric 1.0 form.
											if (DateUtil.isCellDateFormatted(cell)) {
												columnValue = cell.toString();
											} else {
												cell.setCellType(CellType.STRING);
												columnValue = cell.getStringCellValue();
											}
											break;
										default:
											String temp = cell.toString().trim();
											if (temp != null) {
												columnValue = temp;
											}
											break;
										}

									}

									colValue = new ReferenceColumnValue();
									colValue.setCreatedBy(createdBy);
									colValue.setReferenceColumnId(refColumnMap.get(columnName.toUpperCase()));
									colValue.setReferenceColumnValue(columnValue);
									colValue.setReferenceColumnValueRowOrder(i);
									refColValues.add(colValue);
								}
							}
						}
					}

					// freshImport and tableId on this holder tell addColumnValue how to place the
					// imported values.
					if (!refColValues.isEmpty()) {
						ReferenceColumnValue val;
						val = new ReferenceColumnValue();
						val.setReferenceTableId(tableId);
						val.setFreshImport(true);
						addColumnsStatus = dao.addColumnValue(refColValues, val);
					}
				}
				// The returned status is that of the value import when values were saved;
				// otherwise it is that of the column insert.
				status.setRequestSuccess(addColumnsStatus.isRequestSuccess());
				status.setStatusMessage(addColumnsStatus.getStatusMessage());

			}
			return status;
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
			return status;
		}
	}

	/**
	 * Maps the header texts of the first sheet row to their column indexes.
	 */
	private static Map<String, Integer> mapSheetHeaders(final Sheet sheet) {
		// The LinkedHashMap keeps header order. If two headers share the same trimmed text, the
		// later column index replaces the earlier. A missing header row throws, which
		// importExcelSheet reports through its catch.
		Map<String, Integer> headerMap = new LinkedHashMap<>();
		Row headerRow = sheet.getRow(0);
		Iterator<Cell> iterator = headerRow.cellIterator();
		while (iterator.hasNext()) {
			Cell cell = iterator.next();
			String columnName;
			if (cell != null && (columnName = cell.toString().trim()) != null) {
				headerMap.put(columnName, cell.getColumnIndex());
			}
		}
		return headerMap;
	}
}
