/*
 * Service layer for reference tables that hands each request to a dataset DAO or to column and
 * category services, creating new instances per call and keeping no state besides the static
 * logger. Most methods turn a DaoException into a fallback value such as an empty list, false, an
 * empty string or RequestStatus.FAILURE, so callers see no exception. Larger workflows chain calls
 * in a fixed order: create a table, copy its validation rule ids, user names, columns and
 * rule-to-column links onto the new table id, then write an RDMHistory entry. Other methods build
 * POI workbooks through ExcelExporter or assemble a set-difference SQL query that compares two
 * tables through temporary tables.
 */
package com.security;

import com.google.common.collect.Maps;
import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dto.PublishEnvironment;
import com.brivonix.referencedataset.dto.RDMHistory;
import com.brivonix.referencedataset.dto.ReferenceCategory;
import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.collections4.ListUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Service implementation for Reference Tables Service.
 *
 */
public class ReferenceDatasetServiceImpl implements ReferenceDatasetService {

	/**
	 * Logger Object
	 */
	private static final Logger log = LogManager
			.getLogger(ReferenceDatasetServiceImpl.class);

	/**
	 * Returns all datasets registered.
	 * @param categoryId Category of Dataset
	 * @param isPublished Whether Published/Unpublished
	 * @param datasetName dataset name
	 * 
	 */
	@Override
	public final List<ReferenceDataset> getDatasets(int categoryId,
			boolean isPublished, String datasetName) {
		// A new DAO is built for every call. A DAO failure gives an empty list, so callers cannot
		// tell an error apart from no matches.
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			return datasetDao.getDatasets(categoryId, isPublished, datasetName);
		} catch (DaoException exception) {
			return new ArrayList<ReferenceDataset>();
		}
	}

	/**
	 * Saves a new dataset and records its creation in the history.
	 * 
	 * @param referenceDataset The Reference Dataset.
	 *
	 */
	public final RequestStatus createTable(ReferenceDataset referenceDataset) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			RequestStatus requestStatus = datasetDao
					.saveDataset(referenceDataset);
			// The history entry is written only after the save reports success, so a failed save
			// leaves no "TABLE CREATED" record.
			if (requestStatus.isRequestSuccess()) {
				RdmHistoryService historyService= new RdmHistoryService();
				RDMHistory rdmHistory = new RDMHistory();
				rdmHistory.setCreatedDate(referenceDataset.getCreatedDate());
				rdmHistory.setModifiedDate(referenceDataset.getCreatedDate());
				rdmHistory.setCreatedBy(referenceDataset.getCreatedBy());
				rdmHistory.setModifiedBy(referenceDataset.getCreatedBy());
				// The hierarchy text comes from the category id through getDatasetNameById, which
				// gives "" when its lookup fails.
				rdmHistory.setHierarchy(getDatasetNameById(referenceDataset.getReferenceTableCategoryId()));
				// The name is recorded as name(version). For example, table "Rates" at version
				// "1.01" is logged as "Rates(1.01)".
				rdmHistory.setNewName(referenceDataset.getReferenceTableName()+"("+referenceDataset.getReferenceTableVersion()+")");
				rdmHistory.setChangeDescription("TABLE CREATED");
				historyService.saveHistory(rdmHistory);
			}
			return requestStatus;
		} catch (DaoException exception) {
			// A DaoException from either the save or the history step turns into FAILURE. The
			// RequestStatus from the save is then lost.
			return RequestStatus.FAILURE;
		}
	}

	/**
	 * Returns the datasets matching the given dataset.
	 * 
	 * @param referenceDataset
	 *            The Reference Dataset.
	 * 
	 */
	@Override
	public final List<ReferenceDataset> searchDatasets(
			ReferenceDataset referenceDataset) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			return datasetDao.getChildDatasets(referenceDataset);
		} catch (DaoException exception) {
			return new ArrayList<ReferenceDataset>();
		}
	}

	/**
	 * Returns true if a dataset with the same name exists in the category
	 * (also when the lookup fails), false otherwise.
	 * 
	 * @param referenceDataset
	 *            The Reference Table.
	 * 
	 */
	@Override
	public final boolean deactivateDataset(ReferenceDataset referenceDataset) {
		try {
			ReferenceDatasetDaoImpl dao = new ReferenceDatasetDaoImpl();
			// The table name is lower-cased before the lookup but the DAO list is used as
			// returned. "Rates" matches only if the list holds "rates".
			List<String> tableNames = dao.getDatasetNames(referenceDataset
					.getReferenceTableCategoryId());
			if (!tableNames.contains(referenceDataset.getReferenceTableName()
					.toLowerCase())) {
				return false;
			}
			return true;
		} catch (DaoException exception) {
			// A failed lookup is reported as a match, not as absent.
			return true;
		}
	}

	/**
	 * Returns true if the DAO call succeeded, false otherwise.
	 * @param referenceDataset The Reference Dataset.
	 * 
	 */
	@Override
	public final boolean datasetExists(ReferenceDataset referenceDataset) {
		try {
			ReferenceDatasetDaoImpl datasetDao = new ReferenceDatasetDaoImpl();
			// Success means only that deleteDataset threw no DaoException. getDatasetFileName
			// calls this twice, once after setting the lock fields and again after clearing the
			// lock flag.
			datasetDao.deleteDataset(referenceDataset);
			return true;
		} catch (DaoException exception) {
			return false;
		}
	}

	/**
	 * 
	 * @param referenceDataset
	 *            The Reference Dataset.
	 */
	@Override
	public final ReferenceDataset getDataset(ReferenceDataset referenceDataset) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			return datasetDao.copyDataset(referenceDataset);
		} catch (DaoException exception) {
			// On failure callers get a blank dataset, not null, and read its fields as if it were
			// stored data.
			return new ReferenceDataset();
		}
	}

	/**
	 * 
	 * @param referenceDataset
	 *            The Reference Dataset.
	 */
	@Override
	public final boolean isDatasetLocked(ReferenceDataset referenceDataset) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			// The stored copy is read before the published check so the history entry can record
			// the previous name, creator and creation date.
			ReferenceDataset table = datasetDao
					.copyDataset(referenceDataset);
			boolean isPublished = datasetDao
					.isDatasetPublished(referenceDataset);
			// "TABLE EDITED" is logged only for published tables. The returned flag is the DAO's
			// published answer, not whether the history save worked.
			if (isPublished) {
				RdmHistoryService historyService= new RdmHistoryService();
				RDMHistory rdmHistory = new RDMHistory();
				rdmHistory.setModifiedBy(referenceDataset.getModifiedBy());
				rdmHistory.setCreatedBy(table.getCreatedBy());
				rdmHistory.setCreatedDate(table.getCreatedDate());
				rdmHistory.setHierarchy(getDatasetNameById(referenceDataset.getReferenceTableCategoryId()));
				rdmHistory.setNewName(referenceDataset.getReferenceTableName()+"("+referenceDataset.getReferenceTableVersion()+")");
				rdmHistory.setChangeDescription("TABLE EDITED");
				rdmHistory.setOldName(table.getReferenceTableName());
				historyService.saveHistory(rdmHistory);
			}
			return isPublished;
		} catch (DaoException exception) {
			return false;
		}
	}

	/**
	 * 
	 * @param referenceDataset
	 *            The Reference Dataset.
	 * @param environmentId
	 *            Environment Id
	 */
	@Override
	public final boolean checkDatasetName(ReferenceDataset referenceDataset,
			String environmentId) {
		try {
			ReferenceDatasetDaoImpl dao = new ReferenceDatasetDaoImpl();
			List<String> tableNames = dao.getDatasetNames(referenceDataset
					.getReferenceTableCategoryId());
			// False when the lower-cased name is not in the category list. When it is present, the
			// result is true only if environmentId differs from the table name, ignoring case.
			// With list ["rates"] and name "Rates", environmentId "Rates" gives false and "Prod"
			// gives true.
			if (!tableNames.contains(referenceDataset.getReferenceTableName()
					.toLowerCase())) {
				return false;
			} else if (!environmentId.equalsIgnoreCase(referenceDataset
					.getReferenceTableName())) {
				return true;
			} else {
				return false;
			}
		} catch (DaoException exception) {
			// A DaoException counts as a clash and returns true.
			return true;
		}
	}

	/**
	 * 
	 * @param referenceDataset
	 *            The Reference Dataset.
	 */
	@Override
	public final boolean isDatasetPublished(ReferenceDataset referenceDataset) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		// columnDao handles the validation-to-column links near the end. columnDao2 copies and
		// moves the table's own columns.
		ReferenceColumnService columnDao = new ReferenceColumnServiceImpl();
		try {
			ReferenceColumnService columnDao2 = new ReferenceColumnServiceImpl();
			// Create a new Dataset and columns in Published state
			ReferenceDataset publishedDataset = datasetDao
					.copyDataset(referenceDataset);
			publishedDataset.setCreatedBy(referenceDataset
					.getCreatedBy());
			publishedDataset
					.setReferenceTableVersion(referenceDataset.getReferenceTableVersion());
			publishedDataset
					.setReferenceTableVersionLable(referenceDataset.getReferenceTableVersionLable());
			boolean isPublished;
			// The gate depends on the argument's published flag. An unpublished source asks the
			// DAO isDatasetLocked and also marks the copy unpublished. A published source asks
			// isDatasetReadOnly. A false answer returns before anything is written.
			if (!referenceDataset.isReferenceTablePublished()) {
				publishedDataset.setReferenceTablePublished(false);
				isPublished = datasetDao.isDatasetLocked(referenceDataset);
			} else {
				isPublished = datasetDao
						.isDatasetReadOnly(referenceDataset);
			}
			if (!isPublished) {
				return false;
			}
			// createTable saves the copy and logs "TABLE CREATED". Its RequestStatus id holds the
			// new table id as text, and that text is parsed several times below. A non-numeric id
			// raises NumberFormatException, which the DaoException handler does not catch.
			RequestStatus requestStatus = createTable(publishedDataset);
			if (!requestStatus.isRequestSuccess()) {
				return false;
			}

			// Copy the existing Validation Rules mapped to the dataset to the
			// newly created Dataset
			List<ReferenceValidation> validations = datasetDao
					.getValidations(referenceDataset);

			// Rule ids are turned into strings because saveDatasetWithColumns takes a list of
			// strings. The list is passed even when it is empty.
			List<String> data = new ArrayList<String>(validations.size());

			for (ReferenceValidation validation : validations) {
				data.add("" + validation.getRdmValidationRuleId());
			}

			// The new id must be set first so the rule ids attach to the new table rather than the
			// source.
			publishedDataset.setReferenceTableId(Integer
					.parseInt(requestStatus.getId()));
			datasetDao.saveDatasetWithColumns(publishedDataset, data);

			// The names the DAO returns for the source table id become the new table's
			// selected-users list. isDatasetValid then receives the new table, and its boolean
			// result is ignored.
			List<String> availableParentUsers = datasetDao
					.getDatasetColumnNames(referenceDataset
							.getReferenceTableId());
			publishedDataset.setSelectedUsersList(availableParentUsers);
			datasetDao.isDatasetValid(publishedDataset);

			// Copy the columns of the old table to the newly created table
			List<ReferenceColumn> referenceColumns = null;
			referenceColumns = columnDao2.getColumnsByDatasetId(referenceDataset
					.getReferenceTableId());
			// The source columns are re-pointed at the new table id with the caller as creator
			// before being handed to deleteColumns.
			for (ReferenceColumn referenceColumn : referenceColumns) {
				referenceColumn.setCreatedBy(referenceDataset.getCreatedBy());
				referenceColumn.setReferenceTableId(Integer
						.parseInt(requestStatus.getId()));
			}
			if (!columnDao2.deleteColumns(referenceColumns).isRequestSuccess()) {
				// A false here returns without undoing the table, rules and users already saved.
				return false;
			}
			RequestStatus columnStatus;
			// A published source has its columns moved from the old id to the new id. An
			// unpublished source uses swapColumns with the same arguments.
			if (referenceDataset.isReferenceTablePublished()) {
				columnStatus = columnDao2.moveColumn(
						referenceDataset.getReferenceTableId(),
						Integer.parseInt(requestStatus.getId()),
						referenceDataset.getCreatedBy());
			} else {
				columnStatus = columnDao2.swapColumns(
						referenceDataset.getReferenceTableId(),
						Integer.parseInt(requestStatus.getId()),
						referenceDataset.getCreatedBy());
			}
			if (!columnStatus.isRequestSuccess()) {
				return false;
			}

			// The new table's columns are read after the move so each column name maps to its id
			// in the new table.
			List<ReferenceColumn> dimensions = columnDao2
					.getColumnsByDatasetId(Integer.parseInt(requestStatus
							.getId()));
			Map<String, Integer> columnsMap = Maps.newHashMapWithExpectedSize(dimensions.size());
			for (ReferenceColumn d : dimensions) {
				columnsMap.put(d.getReferenceColumnName(),
						d.getReferenceColumnId());
			}

			// Simulate the same for the Validation-Column mapping
			List<ReferenceColumn> dataColumns = columnDao
					.getColumnsByRuleId(referenceDataset.getReferenceTableId());
			for (ReferenceColumn dataColumn : dataColumns) {
				dataColumn.setReferenceColumnId(columnsMap.get(dataColumn
						.getReferenceColumnName()));
			}
			columnDao.saveColumns(dataColumns);

			return true;
		} catch (DaoException exception) {
			// Writes made before the failure stay in place. Only the boolean reports the failure.
			return false;
		}
	}

	@Override
	public final Workbook exportDatasetToWorkbook(
			ReferenceDataset referenceDataset) {
		ReferenceColumnServiceImpl columnDao = new ReferenceColumnServiceImpl();

		ExcelExporter excelExporter = new ExcelExporter();
		try {
			List<ReferenceColumn> columns = columnDao
					.getColumnsByDatasetId(referenceDataset.getReferenceTableId());
			// The count is taken before reordering and excelExport is set before reading rows.
			// getColumnValueRows receives the dataset and its filtered row ids.
			referenceDataset.setColumnsCount(columns.size());
			referenceDataset.setExcelExport(true);
			columns = columnDao.reorderColumns(columns);
			List<List<ReferenceColumnValue>> records = ReferenceColumnServiceImpl
					.getColumnValueRows(referenceDataset,
							referenceDataset.getFilterdRowIds());
			return excelExporter.exportDataSheet(
					referenceDataset.getReferenceTableName(), records, columns);
		} catch (Exception exception) {
			log.error("Error exporting Reference Table data to Excel",
					exception);
			throw new IllegalStateException("Error exporting Reference Table data to Excel", exception);
		}
	}

	@Override
	public final ReferenceDataset copyDataset(ReferenceDataset referenceDataset) {
		// Only the in-memory copy changes and nothing is saved. The stored version must parse as a
		// double, otherwise NumberFormatException propagates.
		ReferenceDataset tableCopy = getDataset(referenceDataset);
		double currentDatasetVersion = Double.parseDouble(tableCopy
				.getReferenceTableVersion());
		// The pre-bump version is kept as the current version, which isDatasetApproved writes into
		// the published history name.
		tableCopy.setReferenceTableCurrentVersion(tableCopy.getReferenceTableVersion());
		double datasetVersion = currentDatasetVersion + 0.01;
		// Math.pow(100, 2) is 10000, so this rounds to four decimals and removes float noise.
		// "1.09" becomes 1.1 and is stored as "1.1", not "1.10". "1.0" becomes "1.01".
		datasetVersion = (Math.round(datasetVersion * Math.pow(100, 2))
				/ Math.pow(100, 2));
		tableCopy.setReferenceTableVersion("" + datasetVersion);

		return tableCopy;
	}

	@Override
	public final boolean assignDatasetOwner(ReferenceDataset referenceDataset,
			String users) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			// The list is split on commas without trimming, so "a, b" gives "a" and " b". An empty
			// string gives one empty entry. The list from Arrays.asList has a fixed size.
			List<String> usersList = Arrays.asList(users.split(","));
			return datasetDao
					.saveDatasetWithColumns(referenceDataset, usersList);
		} catch (DaoException exception) {
			return false;
		}
	}

	@Override
	public final List<ReferenceValidation> getDatasetValidations(
			ReferenceDataset referenceDataset) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			// getValidationRules is used here. getDatasetRules uses getValidations, the call the
			// copy workflows use to collect rule ids.
			return datasetDao.getValidationRules(referenceDataset);
		} catch (DaoException exception) {
			return new ArrayList<ReferenceValidation>();
		}
	}

	@Override
	public final List<ReferenceValidation> getDatasetRules(
			ReferenceDataset referenceDataset) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();

		try {
			return datasetDao.getValidations(referenceDataset);
		} catch (DaoException exception) {
			return new ArrayList<ReferenceValidation>();
		}
	}

	@Override
	public final boolean removeDataset(ReferenceDataset referenceDataset) {
		boolean isValidationSuccess = false;
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		// Unlike String.split, StringTokenizer skips empty tokens, so "a,,b" gives [a, b]. A null
		// user string throws before the try block.
		StringTokenizer userNames = new StringTokenizer(
				referenceDataset.getAllUsers(), ",");
		List<String> datasetUsers = new ArrayList<String>();
		while (userNames.hasMoreTokens()) {
			datasetUsers.add(userNames.nextToken());
		}
		referenceDataset.setSelectedUsersList(datasetUsers);
		try {
			// A DAO failure is logged and the method returns false.
			isValidationSuccess = datasetDao.isDatasetValid(referenceDataset);

		} catch (DaoException exception) {
			log.error("Error Occured during method addUsertoTable()", exception);
		}
		return isValidationSuccess;
	}

	@Override
	public final List<String> getDatasetNamesByCategory(int categoryId) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			// Other methods in this class pass a table id here and treat the result as user names.
			return datasetDao.getDatasetColumnNames(categoryId);
		} catch (DaoException exception) {
			return new ArrayList<String>();
		}
	}

	private static String getTableOwner(int datasetId) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			// Returns the DAO's getDatasetStatus text, which isDatasetFrozen compares with the
			// caller's name. A failure gives "".
			return datasetDao.getDatasetStatus(datasetId);
		} catch (DaoException exception) {
			return "";
		}
	}

	@Override
	public final List<String> getAllDatasetNames() {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			return datasetDao.getAllDatasetNames();
		} catch (DaoException exception) {
			return new ArrayList<String>();
		}
	}

	@Override
	public final List<String> getDatasetColumnNames(int categoryId) {
		ReferenceCategory referenceCategory  =new ReferenceCategory();
		referenceCategory.setReferenceCategoryId(categoryId);

		// Returns the selected-users list of the loaded category. Any exception from loadCategory
		// is not caught here.
		return  new ReferenceCategoryServiceImpl().loadCategory(referenceCategory).getSelectedUsersList();
	}

	@Override
	public final boolean hasDatasetChanges(ReferenceDataset referenceDataset) {
		ReferenceDataset table = getDataset(referenceDataset);
		// Reads the published flag from the stored record. A failed lookup falls back to the blank
		// dataset from getDataset.
		return table.isReferenceTablePublished();
	}

	@Override
	public final boolean isDatasetApproved(ReferenceDataset referenceDataset) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			boolean isSuccess = false;
			// Dependents are read before isDatasetPublished runs the whole versioning workflow, so
			// they reflect the state before the new table exists.
			List<ReferenceDataset> dependents = datasetDao
					.getRelatedDatasets(referenceDataset);

			if (isDatasetPublished(referenceDataset)) {
				// Dependents are saved only after publishing succeeds, and an empty list counts as
				// success.
				if (dependents.isEmpty() || datasetDao.saveDatasets(dependents)) {
					isSuccess = true;
				}
			}
			// isDatasetDeletable only decides whether "TABLE PUBLISHED" is logged. If it is false,
			// isSuccess stays true and the method still returns true.
			if (isSuccess && datasetDao.isDatasetDeletable(referenceDataset)) {
				RdmHistoryService historyService= new RdmHistoryService();
				RDMHistory rdmHistory = new RDMHistory();
				rdmHistory.setModifiedBy(referenceDataset.getCreatedBy());
				rdmHistory.setCreatedBy(referenceDataset.getCreatedBy());
				rdmHistory.setCreatedDate(referenceDataset.getCreatedDate());
				rdmHistory.setModifiedDate(referenceDataset.getCreatedDate());
				rdmHistory.setHierarchy(getDatasetNameById(referenceDataset.getReferenceTableCategoryId()));
				// Uses the current version, the value copyDataset keeps from before the bump. A
				// table copied from "1.09" is logged as "Rates(1.09)".
				rdmHistory.setNewName(referenceDataset.getReferenceTableName()+"("+referenceDataset.getReferenceTableCurrentVersion()+")");
				rdmHistory.setChangeDescription("TABLE PUBLISHED");
				rdmHistory.setOldName("");
				historyService.saveHistory(rdmHistory);
				isSuccess = true;
			}
			return isSuccess;
		} catch (DaoException exception) {
			return false;
		}
	}

	@Override
	public final List<ReferenceDataset> getDatasetHistory(
			ReferenceDataset referenceDataset) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			return datasetDao.getDatasetHistory(referenceDataset);
		} catch (DaoException exception) {
			return new ArrayList<ReferenceDataset>();
		}
	}

	@Override
	public final List<ReferenceDataset> getRelatedDatasets(
			ReferenceDataset referenceDataset) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			return datasetDao.getDependentDatasets(referenceDataset);
		} catch (DaoException exception) {
			return new ArrayList<ReferenceDataset>();
		}
	}

	@Override
	public final RequestStatus mergeDatasets(ReferenceDataset sourceDataset,
			ReferenceDataset targetDataset) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			return datasetDao.mergeDatasets(sourceDataset, targetDataset);
		} catch (DaoException exception) {
			log.error(
					"Exception occured in method : doTableVersioning(helper class): ",
					exception);
			// The failure value is a new RequestStatus, not RequestStatus.FAILURE.
			return new RequestStatus<Object>();
		}
	}

	@Override
	public final boolean isDatasetCopyOf(ReferenceDataset sourceDataset,
			ReferenceDataset targetDataset) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		ReferenceColumnService columnDao = new ReferenceColumnServiceImpl();
		try {

			ReferenceColumnServiceImpl columnDao2 = new ReferenceColumnServiceImpl();
			// Create a copy of the table
			ReferenceDataset tableCopy = null;

			// An empty target name means a plain copy that keeps the source version. Otherwise the
			// version, label and description come from the target. Both branches clear the lock.
			if ("".equalsIgnoreCase(targetDataset.getReferenceTableName())) {
				tableCopy = datasetDao.copyDataset(sourceDataset);
				tableCopy.setReferenceTableLocked(false);
				tableCopy.setReferenceTableLockedBy("");
			} else {
				tableCopy = datasetDao.copyDataset(sourceDataset);
				tableCopy
						.setReferenceTableVersion(targetDataset.getReferenceTableVersion());
				tableCopy
						.setReferenceTableVersionLable(targetDataset.getReferenceTableVersionLable());
				tableCopy
						.setReferenceTableVersionDesc(targetDataset.getReferenceTableVersionDesc());
				tableCopy.setReferenceTableLocked(false);
				tableCopy.setReferenceTableLockedBy("");
			}
			tableCopy.setCreatedBy(sourceDataset.getCreatedBy());
			// The copy goes into the target's category and starts unpublished, whatever the source
			// state.
			tableCopy.setReferenceTableCategoryId(ApplicationUtil.parseInt(targetDataset.getReferenceTableCategoryId()));
			tableCopy.setReferenceTablePublished(false);
			RequestStatus requestStatus = createTable(tableCopy);
			if (tableCopy.isReferenceTableLocked()) {
				tableCopy.setReferenceTableLockedBy(sourceDataset.getCreatedBy());
				datasetDao.setDatasetOwner(tableCopy, ApplicationUtil.parseInt(requestStatus.getId()));
			}

			// The success check comes after the lock block, and the new id is parsed from the
			// status below.
			if (!requestStatus.isRequestSuccess()) {
				return false;
			}
			tableCopy.setReferenceTableId(Integer
					.parseInt(requestStatus.getId()));

			List<ReferenceValidation> validations = datasetDao
					.getValidations(sourceDataset);
			List<String> data = new ArrayList<String>();
			// Unlike isDatasetPublished, rule ids are saved only when the source has at least one
			// rule.
			if (!validations.isEmpty()) {
				for (ReferenceValidation validation : validations) {
					data.add("" + validation.getRdmValidationRuleId());
				}
				datasetDao.saveDatasetWithColumns(tableCopy, data);
			}
			List<String> users = datasetDao.getDatasetColumnNames(sourceDataset
					.getReferenceTableId());
			ReferenceCategoryServiceImpl categoryDao = new ReferenceCategoryServiceImpl();
			ReferenceCategory category = new ReferenceCategory();
			int categoryId = ApplicationUtil.parseInt(targetDataset.getReferenceTableCategoryId());
			// The category whose users act as a filter is the one countDatasets returns for the
			// target category. A result of 0 falls back to the target category itself.
			int parentTableId = datasetDao.countDatasets(categoryId);
			if (parentTableId == 0) {
				parentTableId = categoryId;
			}
			category.setReferenceCategoryId(parentTableId);
			List<String> parentUsers = categoryDao.loadCategory(category)
					.getSelectedUsersList();
			// The loop walks a copy so that removing from users during iteration raises no
			// ConcurrentModificationException. Source users [ann, bob] with parent users [bob]
			// leave [bob]. An empty parent list removes every user.
			List<String> dlLastreadUsers = new ArrayList<String>(users);
			if (parentUsers.isEmpty()) {
				users.removeAll(dlLastreadUsers);
			} else {
				for (String user : dlLastreadUsers) {
					if (!parentUsers.contains(user)) {
						users.remove(user);
					}
				}
			}
			tableCopy.setSelectedUsersList(users);
			// The filtered user list goes to isDatasetValid for the new table, and the result is
			// ignored.
			datasetDao.isDatasetValid(tableCopy);

			List<ReferenceColumn> columns;
			columns = columnDao2.getColumnsByDatasetId(sourceDataset.getReferenceTableId());
			for (ReferenceColumn column : columns) {
				column.setCreatedBy(sourceDataset.getCreatedBy());
				column.setReferenceTableId(Integer
						.parseInt(requestStatus.getId()));
			}
			if (!columnDao2.deleteColumns(columns).isRequestSuccess()) {
				return false;
			}
			// The new table's columns are read before moveColumn runs, so the name-to-id map
			// reflects the columns present at that moment.
			List<ReferenceColumn> datasetColumns = columnDao2
					.getColumnsByDatasetId(Integer.parseInt(requestStatus
							.getId()));
			// A paste always moves columns, never swaps them. The status variable is reused from
			// here on.
			requestStatus = columnDao2.moveColumn(
					sourceDataset.getReferenceTableId(),
					Integer.parseInt(requestStatus.getId()),
					sourceDataset.getCreatedBy());
			if (!requestStatus.isRequestSuccess()) {
				return false;
			}
			Map<String, Integer> columnsMap = Maps.newHashMapWithExpectedSize(datasetColumns.size());
			for (ReferenceColumn column : datasetColumns) {
				columnsMap.put(column.getReferenceColumnName(),
						column.getReferenceColumnId());
			}
			List<ReferenceColumn> columns1;
			columns1 = columnDao.getColumnsByRuleId(sourceDataset
					.getReferenceTableId());
			for (ReferenceColumn column : columns1) {
				column.setReferenceColumnId(columnsMap.get(column.getReferenceColumnName()));
			}
			columnDao.saveColumns(columns1);

			return true;
		} catch (Exception exception) {
			log.error("Exception occured in method : pasteTable(helper class): ",	exception);
			return false;
		}
	}

	@Override
	public final boolean isDatasetReadOnly(ReferenceDataset referenceDataset) {

		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			// Delegates to the DAO isDatasetLocked, the same call isDatasetPublished uses as its
			// gate for unpublished sources.
			boolean isTableReadOnly = datasetDao
					.isDatasetLocked(referenceDataset);
			return isTableReadOnly;
		} catch (DaoException exception) {
			log.error(
					"Exception occured in method : doTableVersioning(helper class): ",
					exception);
			return false;
		}
	}

	@Override
	public final List<ReferenceDataset> getDatasetsByOwner(
			ReferenceDataset referenceDataset) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			return datasetDao.getDatasetVersions(referenceDataset);
		} catch (DaoException exception) {
			return new ArrayList<ReferenceDataset>();
		}
	}

	@Override
	public final boolean isDatasetEmpty(ReferenceDataset referenceDataset) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
            ReferenceDataset datasetObj=getDataset(referenceDataset);
            List<ReferenceDataset> datasets1= null;
            // A null flag fails this test, so it takes the non-CURRENT path. That path collects
            // the published datasets with the same category and name, or an empty list if the
            // lookup failed.
            if(!"CURRENT".equalsIgnoreCase(referenceDataset.getDeleteFlag()))
                datasets1 = getDatasets(datasetObj.getReferenceTableCategoryId(), true,	datasetObj.getReferenceTableName());
            // History is written only when the DAO isDatasetShared call returns true.
            boolean isSuccess = datasetDao.isDatasetShared(referenceDataset);
			if (isSuccess) {
				RdmHistoryService historyService= new RdmHistoryService();
				RDMHistory rdmHistory = new RDMHistory();
                rdmHistory.setCreatedDate(datasetObj.getCreatedDate());
                rdmHistory.setCreatedBy(referenceDataset.getCreatedBy());
                rdmHistory.setModifiedBy(referenceDataset.getCreatedBy());
                rdmHistory.setHierarchy(getDatasetNameById(datasetObj.getReferenceTableCategoryId()));
                rdmHistory.setNewName(datasetObj.getReferenceTableName()+"("+datasetObj.getReferenceTableVersion()+")");
                rdmHistory.setChangeDescription("TABLE DELETED");
                // A CURRENT flag logs a single "TABLE DELETED" entry. Otherwise one entry for this
                // dataset plus one per listed dataset are saved together.
                if("CURRENT".equalsIgnoreCase(referenceDataset.getDeleteFlag()))
                    historyService.saveHistory(rdmHistory);
                else {
                    List<RDMHistory>  rdmHistories=new ArrayList<RDMHistory>(datasets1.size());
                    rdmHistories.add(rdmHistory);
                    // Each extra entry uses that dataset's own category, name and version, but the
                    // creation date of the dataset being deleted.
                    for(ReferenceDataset dataset:datasets1) {
                        RDMHistory rdmHistory1 = new RDMHistory();
                        rdmHistory1.setCreatedDate(datasetObj.getCreatedDate());
                        rdmHistory1.setCreatedBy(referenceDataset.getCreatedBy());
                        rdmHistory1.setModifiedBy(referenceDataset.getCreatedBy());
                        rdmHistory1.setHierarchy(getDatasetNameById(dataset.getReferenceTableCategoryId()));
                        rdmHistory1.setNewName(dataset.getReferenceTableName()+"("+dataset.getReferenceTableVersion()+")");
                        rdmHistory1.setChangeDescription("TABLE DELETED");
                        rdmHistories.add(rdmHistory1);
                    }
                    historyService.saveHistoryList(rdmHistories);
                }


            }
			return isSuccess;
		} catch (DaoException exception) {
			return false;
		}
	}

	@Override
	public final String getDatasetOwnerName(ReferenceDataset referenceDataset,
			UserDetails userDetails) {
		try {
			ReferenceDataset table = getDataset(referenceDataset);
			// Unlocked tables and admin roles skip the lock-owner check. Only the published flag
			// then decides between "yes" and the published message.
			if (!table.isReferenceTableLocked()
					|| isAdminRole(userDetails.getRoleId())) {
				if (!table.isReferenceTablePublished()) {
					return "yes";
				} else {
					return "Table cannot be deleted as it is published";
				}
			} else {
				// A locked table blocks anyone whose name differs, ignoring case, from the
				// locker's name. The locker still cannot delete it while published.
				if (!referenceDataset.getCreatedBy().equalsIgnoreCase(
						table.getReferenceTableLockedBy())) {
					return "Table cannot be deleted as it is locked by "
							+ table.getReferenceTableLockedBy();
				} else if (table.isReferenceTablePublished()) {
					return "Table cannot be deleted as it is published";
				} else {
					return "yes";
				}
			}
		} catch (Exception exception) {
			// Any exception, including a null creator name, gives "".
			return "";
		}
	}

	@Override
	public final String getDatasetAccessLevel(ReferenceDataset referenceDataset,
			UserDetails userDetails) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			boolean read = false;
			boolean alter = false;
			// Access is granted to admin roles, to users for whom the DAO count is one,
			// and to users assigned to the table
			if (isAdminRole(userDetails.getRoleId())) {
				read = true;
			} else if (datasetDao.countDatasetsForUser(userDetails) == 1) {
				read = true;
			} else {
				for (String owner : getDatasetNamesByCategory(referenceDataset
						.getReferenceTableId())) {
					if (owner.equalsIgnoreCase(referenceDataset.getCreatedBy())) {
						read = true;
						break;
					}
				}
			}
			if (read && "ALL".equalsIgnoreCase(referenceDataset.getDeleteFlag())) {
				alter = datasetDao.isDatasetActive(referenceDataset);
			}
			// The result has the form read`alter, for example "true`false". alter is looked up
			// only when read is true and the delete flag is "ALL". A DaoException returns "",
			// which has no backtick.
			return read + "`" + alter;
		} catch (DaoException e) {
			log.debug("Exception Occured ", e);
			return "";
		}
	}

	@Override
	public final boolean isDatasetFrozen(ReferenceDataset referenceDataset) {
		String currentUser = referenceDataset.getCreatedBy();
		ReferenceCategoryService catDao = new ReferenceCategoryServiceImpl();
		ReferenceCategory category = new ReferenceCategory();
		category.setReferenceCategoryId(referenceDataset
				.getReferenceTableCategoryId());
		category.setCreatedBy(referenceDataset.getCreatedBy());
		// archiveCategory runs on every call before any user check. If it fails the result is
		// false without checking the user.
		if (catDao.archiveCategory(category).isRequestSuccess()) {
			List<String> values = getDatasetNamesByCategory(referenceDataset
					.getReferenceTableId());
			// True when the caller's name matches, ignoring case, one of the names listed for the
			// table id, or the table's owner text from getTableOwner.
			for (String user : values) {
				if (user.equalsIgnoreCase(referenceDataset.getCreatedBy())) {
					return true;
				}
			}
			if (currentUser.equalsIgnoreCase(getTableOwner(referenceDataset
					.getReferenceTableId()))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final String getDatasetDisplayName(ReferenceDataset tableId) {
		ReferenceDatasetDao datasetDao  = new ReferenceDatasetDaoImpl();
		try {
			return datasetDao.getDatasetPath(tableId);
		} catch (DaoException e) {
			log.debug("Exception Occured ", e);
			// A failed lookup returns the text "0", not an empty string.
			return "0";
		}
	}

	@Override
	public final List<ReferenceDataset> getDatasetsWithErrors(ReferenceDataset referenceDataset) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			return datasetDao.getDatasetLinks(referenceDataset);
		} catch (DaoException exception) {
			log.debug("Exception Occured ", exception);
			return new ArrayList<ReferenceDataset>();
		}
	}

	@Override
	public final Workbook buildWorkbookFromMap(
			Map<String, Object> data) {
		ExcelExporter excelExporter = new ExcelExporter();
		try {
			return excelExporter.exportWorkbook(data);
		} catch (Exception exception) {
			log.error("Error exporting Global Search Data to Excel", exception);
			// Errors are logged and rethrown rather than turned into a fallback value.
			throw new IllegalStateException("Error exporting Global Search Data to Excel", exception);
		}
	}

	@Override
	public final String getDatasetFileName(ReferenceDataset referenceDataset) {
		// The lock fields are set and passed through datasetExists before validating. Both the
		// success path and the exception path clear the lock flag and pass it through again.
		// lockedBy is left set.
		referenceDataset.setReferenceTableLocked(true);
		referenceDataset.setReferenceTableLockedBy(referenceDataset.getCreatedBy());
		datasetExists(referenceDataset);
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		ReferenceValidationSearch validationDao = new ReferenceValidationServiceImpl();
		EnvironmentService publishedEnvironmentService = new EnvironmentService();
		Map<Integer, String> labels = new HashMap<Integer, String>();
		try {
			// The validation SQL runs only when the DAO reports the table as not exportable.
			if (!datasetDao.isDatasetExportable(referenceDataset)) {
				// The environment field is parsed as a single integer. A list such as "3,4"
				// throws, the generic handler catches it and the exception message is returned.
				PublishEnvironment publishedEnvironment = publishedEnvironmentService.getEnvironment(Integer.parseInt(referenceDataset
						.getAssociatedEnvironemts()));
				String schemaName = publishedEnvironment != null ? publishedEnvironment
						.getEnvironmentSchema()
						: "";
				for (String name : referenceDataset.getValidationRules().split(",")) {
					ReferenceValidation rdmValidation = validationDao
							.getValidationByName(name);
					if (rdmValidation != null) {
						String sql = rdmValidation.getRdmValidationRule();
						// The placeholder is matched without regard to case. The schema name is a
						// replaceAll replacement string, so any $ or \ in it is treated as a group
						// reference or an escape.
						sql = sql.replaceAll("(?i)SCHEMA_NAME", schemaName);
						// One labels map is shared across all rules, so entries from earlier rules
						// are kept when later rules run.
						datasetDao.setDatasetLabels(sql, labels);
					}
				}
				// The stored table name replaces the one on the argument before the labels are
				// written back through setDatasetValues.
				referenceDataset.setReferenceTableName(getDataset(referenceDataset)
						.getReferenceTableName());
				datasetDao.setDatasetValues(referenceDataset, labels);
			}
			referenceDataset.setReferenceTableLocked(false);
			datasetExists(referenceDataset);
			// The text "false" means success. Any failure returns the exception message instead,
			// which can be null.
			return "false";

		} catch (Exception e) {
			referenceDataset.setReferenceTableLocked(false);
			datasetExists(referenceDataset);
			log.error("Error in validateTable", e);
			return e.getMessage();
		}
	}

	@Override
	public final Workbook createDatasetWorkbook(ReferenceDataset referenceDataset) {
		ReferenceColumnService columnDao = new ReferenceColumnServiceImpl();

		ExcelExporter excelExporter = new ExcelExporter();
		try {
			ReferenceColumn dataColumn = new ReferenceColumn();
			// An extra "Error Message" column is added to the sheet header.
			dataColumn.setReferenceColumnName("Error Message");
			List<ReferenceColumn> columns = columnDao
					.getColumnsByDatasetId(referenceDataset.getReferenceTableId());
			// The count is taken before the extra column is appended, so it covers only the
			// table's own columns.
			referenceDataset.setColumnsCount(columns.size());
			if (columns != null) {
				columns.add(dataColumn);
				columns = columnDao.reorderColumns(columns);
			}

			List<List<ReferenceColumnValue>> data = columnDao
					.getDatasetRows(referenceDataset);
			return excelExporter.exportDataSheet(referenceDataset.getReferenceTableName(), data, columns);
		} catch (Exception exception) {
			log.error("Error exporting Reference Table Errors to Excel",
					exception);
			throw new IllegalStateException("Error exporting Reference Table Errors to Excel", exception);
		}
	}

	private static String quoteIdentifier(String name) {
		// Wraps the name in double quotes and doubles any inner quote, so ab"c becomes "ab""c".
		return '"' + name.replace("\"", "\"\"") + '"';
	}

	private static boolean isAdminRole(String roleId) {
		// Matches any of the three role names, ignoring case. A null role returns false.
		if ("Administrator".equalsIgnoreCase(roleId)
				|| "Power User".equalsIgnoreCase(roleId) || "Admin".equalsIgnoreCase(roleId)) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @param referenceDataset
	 *            The Reference Dataset.
	 */
	@Override
	public final RequestStatus publishDataset(ReferenceDataset referenceDataset) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			return datasetDao.publishDataset(referenceDataset);
		} catch (Exception exception) {
			// Any exception, not only DaoException, becomes FAILURE.
			return RequestStatus.FAILURE;
		}
	}

	@Override
	public final RequestStatus unpublishDataset(ReferenceDataset referenceDataset) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			return datasetDao.unpublishDataset(referenceDataset);
		} catch (Exception exception) {
			// Any exception, not only DaoException, becomes FAILURE.
			return RequestStatus.FAILURE;
		}
	}

	@Override
	public final RequestStatus archiveDataset(ReferenceDataset referenceDataset) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			return datasetDao.archiveDataset(referenceDataset);
		} catch (DaoException exception) {
			// Only DaoException is mapped to FAILURE here. Other exceptions propagate.
			return RequestStatus.FAILURE;
		}
	}

	@Override
	public final RequestStatus restoreDataset(ReferenceDataset referenceDataset) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		// Starts as an unsuccessful status, so a DaoException returns this value unchanged.
		RequestStatus requestStatus = new RequestStatus<Object>(false);
		try {
			ReferenceDataset table = getDataset(referenceDataset);
			// The stored record, not the argument, is passed to the DAO. The same stored record
			// supplies the history fields logged as "TABLE UNPUBLISHED".
			requestStatus = datasetDao.restoreDataset(table);
			if (requestStatus.isRequestSuccess()) {
				RdmHistoryService historyService= new RdmHistoryService();
				RDMHistory rdmHistory = new RDMHistory();
				rdmHistory.setCreatedBy(table.getCreatedBy());
				rdmHistory.setModifiedBy(referenceDataset.getModifiedBy());
				rdmHistory.setCreatedDate(table.getCreatedDate());
				rdmHistory.setHierarchy(getDatasetNameById(table.getReferenceTableCategoryId()));
				rdmHistory.setNewName(table.getReferenceTableName()+"("+table.getReferenceTableVersion()+")");
				rdmHistory.setChangeDescription("TABLE UNPUBLISHED");
				historyService.saveHistory(rdmHistory);
			}
			return requestStatus;
		} catch (DaoException e) {
			return requestStatus;
		}
	}

	@Override
	public final String getDatasetNameById(Integer categoryid) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			// Every history entry in this class fills its hierarchy from a category id through
			// this method.
			return datasetDao.getDatasetNameById(categoryid);
		} catch (DaoException e) {
			return "";
		}
	}

	@Override
	public final List<String> getDatasetNamesForUser(String firstDatasetId,
			String secondDatasetId) {
		List<String> datasetNames = new ArrayList<String>();
		ReferenceColumnService columnDao = new ReferenceColumnServiceImpl();
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		ReferenceDataset dataset_1 = new ReferenceDataset();
		// The ids are parsed and columns are read outside the try block, so a non-numeric id or a
		// column-service error propagates to the caller.
		dataset_1.setReferenceTableId(Integer.parseInt(firstDatasetId));
		ReferenceDataset dataset_2 = new ReferenceDataset();
		dataset_2.setReferenceTableId(Integer.parseInt(secondDatasetId));
		ReferenceDataset dataset_3 = getDataset(dataset_1);
		ReferenceDataset dataset_4 = getDataset(dataset_2);
		List<ReferenceColumn> columns_1 = columnDao
				.getColumnsByDatasetId(Integer.parseInt(firstDatasetId));
		List<ReferenceColumn> columns_2 = columnDao
				.getColumnsByDatasetId(Integer.parseInt(secondDatasetId));
		try {
			// The result list is ["false"] when either table has no columns or they share no
			// column names. Otherwise it is ["true", query, first temp table, second temp table].
			// A DaoException adds its message instead.
			if (columns_1.isEmpty() || columns_2.isEmpty()) {
				datasetNames.add("false");
			} else {
			// Names are lower-cased on both sides so the match ignores case. Tables with Id, Rate
			// and ID, RATE share "id" and "rate".
			List<String> string = new ArrayList<String>(columns_1.size());
			List<String> string1 = new ArrayList<String>(columns_2.size());
			for (ReferenceColumn referenceColumn : columns_1) {
				string.add(referenceColumn.getReferenceColumnName().toLowerCase());
			}
			for (ReferenceColumn referenceColumn : columns_2) {
				string1.add(referenceColumn.getReferenceColumnName().toLowerCase());
			}
			@SuppressWarnings("unchecked")
			List<String> common = (ListUtils.intersection(string, string1));
			if (common.isEmpty()) {
				datasetNames.add("false");
			} else {
				StringBuilder query = new StringBuilder("select ");
				StringBuilder query1 = new StringBuilder("select ");

				StringBuilder unionQuery1 = new StringBuilder();
				StringBuilder unionQuery2 = new StringBuilder();
				for (int i = 0; i < common.size(); i++) {
					// Each common name is upper-cased and quoted, for example "rate" becomes
					// "RATE" in double quotes. The last column gets no trailing separator.
					String column = quoteIdentifier(common.get(i).toUpperCase());
					if ((i + 1) == common.size()) {
						query.append(column);
						unionQuery1.append(column);
						query1.append(column);
						unionQuery2.append(column);
					} else {
						query.append(column).append(", ");
						unionQuery1.append(column).append(", ");
						query1.append(column).append(", ");
						unionQuery2.append(column).append(',');
					}
				}
				// Temp table names are TEMP_ plus category id, table id and the version with dots
				// removed. Category 4, table 17 and version "1.01" give TEMP_417101, and the same
				// names are returned at the end of the list.
				query.append(" from TEMP_").append(dataset_3.getReferenceTableCategoryId())
                        .append(dataset_3.getReferenceTableId()).append(dataset_3.getReferenceTableVersion().replace(".", ""));
				query1.append(" from TEMP_").append(dataset_4.getReferenceTableCategoryId())
                        .append(dataset_4.getReferenceTableId()).append(dataset_4.getReferenceTableVersion().replace(".", ""));
				// Both temp tables are created before the query is returned, because the query
				// reads from them. The query itself is not run here.
				datasetDao.createTempTable(dataset_3);
				datasetDao.createTempTable(dataset_4);
				StringBuilder duplicateQuery = new StringBuilder();
				String finalQuery;
				// SQL Server uses EXCEPT with SELECT *, while other databases use MINUS with
				// explicit column lists. In both, rows only in the first table are tagged
				// 'TABLE1', rows only in the second 'TABLE2', and the output is sorted by the
				// common columns.
				if (DBProperties.DatabaseType.SQLSERVER == ADSConnectionPool
						.getDatabaseType()) {
					duplicateQuery
							.append("SELECT * FROM (SELECT 'TABLE1' Legend, * FROM( ")
							.append(query).append(" EXCEPT ").append(query1)
							.append(") T1 union SELECT 'TABLE2' Legend,* FROM(")
							.append(query1).append(" EXCEPT ").append(query)
							.append(") T2 ) T3 ORDER BY ")
							.append(unionQuery1);
					finalQuery = duplicateQuery.toString();
				} else {
					duplicateQuery.append("(SELECT * FROM (SELECT 'TABLE1' Legend, ")
                            .append(unionQuery1).append(" FROM( ").append(query).append(" minus ")
							.append(query1).append(") union SELECT 'TABLE2' Legend,")
							.append(unionQuery2).append(" FROM(")
							.append(query1).append(" minus ").append(query)
							.append("))) ORDER BY ")
							.append(unionQuery1);
					finalQuery = duplicateQuery.toString();
				}

				datasetNames.add("true");
				datasetNames.add(finalQuery);
				datasetNames.add("TEMP_" + dataset_3.getReferenceTableCategoryId()
						+ dataset_3.getReferenceTableId()
						+ dataset_3.getReferenceTableVersion().replace(".",""));
				datasetNames.add("TEMP_" + dataset_4.getReferenceTableCategoryId()
						+ dataset_4.getReferenceTableId()
						+ dataset_4.getReferenceTableVersion().replace(".",""));
			}
			}
		} catch (DaoException e) {
			// The message is added to whatever the list already holds. If createTempTable fails,
			// that is an empty list.
			datasetNames.add(e.getMessage());
		}
		return datasetNames;
	}

	@Override
	public final boolean isDatasetNameUnique(String datasetName) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			// Returns the DAO datasetExists answer as it stands. A failure gives false.
			return datasetDao.datasetExists(datasetName);
		} catch (DaoException e) {
			return false;
		}
	}

	/**
	 * Import and map the Rows to Columns.
	 * @param attributesList The attributes list.
	 * @param excelSheet : Excel sheet.
	 * @param template : Template id.
	 * @param dataGraphId : Current Dataset id.
	 */
	public static RequestStatus importSheetRows(LinkedList<String> attributesList, Sheet excelSheet, String template, String dataGraphId) {
		ReferenceColumnServiceImpl columnDao = new ReferenceColumnServiceImpl();
		// The template id must be numeric, otherwise NumberFormatException propagates. The sheet,
		// attribute list and dataset id go to the column service's importExcelSheet.
		return columnDao.importExcelSheet(attributesList, excelSheet, Integer.parseInt(template), dataGraphId);
	}

	@Override
	public final List<ReferenceDataset> getDatasetsByName(String queryName) {
		ReferenceDatasetDao datasetDao = new ReferenceDatasetDaoImpl();
		try {
			// Failures are logged at debug level and return an empty list.
			return datasetDao.getDatasetsByName(queryName);
		} catch (DaoException e) {
			log.debug("Exception Occured ", e);
			return new ArrayList<ReferenceDataset>();
		}
	}

}
