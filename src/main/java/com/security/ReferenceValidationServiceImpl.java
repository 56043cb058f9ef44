/*
 * Service calls for reference validation rules. Each method makes a new
 * ReferenceValidationDaoImpl, delegates to it, and turns a failure into a fallback value instead
 * of throwing: an empty list, a new RequestStatus or ReferenceValidation, 0, or true. The rule SQL
 * is checked with ApplicationUtil.validateForSelectQuery before it is added or updated. Update and
 * delete read the stored rule first, then write an RDMHistory entry through RdmHistoryService when
 * a count from the DAO equals 1. Imported sheet JSON is turned into row maps for the DAO, and
 * workbook export is passed to ExcelRuleHandler.
 */
package com.security;

import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dto.RDMHistory;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReferenceValidationServiceImpl implements ReferenceValidationSearch {

	private static final Logger logger = LogManager.getLogger(ReferenceValidationServiceImpl.class);

	public static List<ReferenceValidation> getAllValidations() {
		ReferenceValidationDao dao = new ReferenceValidationDaoImpl();
		try {
			// A DaoException is logged at debug level and becomes an empty list.
			return dao.getAllValidations();
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
			return new ArrayList<>();
		}
	}

	public static RequestStatus addValidation(ReferenceValidation validationInfo) {
		// A rule that fails the SELECT check never reaches the DAO. The returned status has
		// requestSuccess false and carries the same message as the log.
		if (!ApplicationUtil.validateForSelectQuery(validationInfo.getRdmValidationRule())) {
			logger.error("Please enter a valid SQL statement. Only single SELECT statement is supported.");
			RequestStatus requestStatus = new RequestStatus<ReferenceValidation>();
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(
					"Please enter a valid SQL statement. Only single SELECT statement is supported.");
			return requestStatus;
		}
		ReferenceValidationDao dao = new ReferenceValidationDaoImpl();
		try {
			return dao.saveValidation(validationInfo);
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
			// On DaoException the caller gets a new RequestStatus with nothing set on it.
			return new RequestStatus<ReferenceValidation>();
		}
	}

	@Override
	public final ReferenceValidation getValidationByName(String rdmValidationRuleName) {
		ReferenceValidationDao dao = new ReferenceValidationDaoImpl();
		try {
			return dao.getValidationByName(rdmValidationRuleName);
		} catch (Exception e) {
			// Only the exception message is logged, not the stack trace. The caller then gets an
			// empty ReferenceValidation.
			logger.error("Exception occured in method : getValidationRuleById : {}", e.getMessage());
			return new ReferenceValidation();
		}
	}

	public static int deleteValidation(String validationName, String modifiedBy) {
		ReferenceValidationDao dao = new ReferenceValidationDaoImpl();
		try {
			// Read before the delete so that the history entry can still carry the creator, name
			// and creation date.
			ReferenceValidation validationObj = dao.getValidationByName(validationName);
			// Return codes: -1 when the DAO reports success, otherwise the count of rules with
			// this name, and 0 on any exception. History is written only when that count is 1.
			if (dao.deleteValidation(validationName).isRequestSuccess()) {
				return -1;
			} else {
				int b = dao.countValidationsByName(validationName);
				if (b == 1) {
					RdmHistoryService rdmService = new RdmHistoryService();
					RDMHistory rdmHistory = new RDMHistory();
					rdmHistory.setCreatedBy(validationObj.getCreatedBy());
					rdmHistory.setModifiedBy(modifiedBy);
					rdmHistory.setNewName(validationObj.getRdmValidationRuleName());
					rdmHistory.setChangeDescription("VALIDATION DELETED");
					rdmHistory.setCreatedDate(validationObj.getCreatedDate());
					rdmService.saveHistory(rdmHistory);
				}
				return b;
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
			return 0;
		}
	}

	public static int updateValidation(ReferenceValidation validationBean) {
		ReferenceValidationDao dao = new ReferenceValidationDaoImpl();
		try {
			// Looked up by the old name, so a rename still records the previous name and creation
			// data.
			ReferenceValidation previousVal = dao
					.getValidationByName(validationBean.getRdmOldValidationRuleName());
			int i;
			// Invalid SQL gives -1 and skips the DAO. Otherwise the DAO's row count decides the
			// result.
			if (!ApplicationUtil.validateForSelectQuery(validationBean.getRdmValidationRule())) {
				logger.error("Please enter a valid SQL statement. Only single SELECT statement is supported.");
				i = -1;
			} else {
				i = dao.countValidationRows(validationBean);
			}
			// For example, renaming "A" to "B" with a count of 1 writes a history entry with
			// OldName "A" and NewName "B". Any other count writes nothing.
			if (i == 1) {
				RdmHistoryService rdmService = new RdmHistoryService();
				RDMHistory rdmHistory = new RDMHistory();
				rdmHistory.setCreatedBy(previousVal.getCreatedBy());
				rdmHistory.setModifiedBy(validationBean.getModifiedBy());
				rdmHistory.setNewName(validationBean.getRdmValidationRuleName());
				rdmHistory.setChangeDescription("VALIDATION UPDATED");
				rdmHistory.setCreatedDate(previousVal.getCreatedDate());
				rdmHistory.setOldName(previousVal.getRdmValidationRuleName());
				rdmService.saveHistory(rdmHistory);
			}
			return i;
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
			return 0;
		}
	}

	public static Workbook exportToWorkbook(List<LinkedHashMap<String, String>> list) {
		final ExcelRuleHandler excelRuleHandler = new ExcelRuleHandler();
		return excelRuleHandler.createRulesWorkbook(list);
	}

	public static List<LinkedHashMap<String, String>> importValidations(String sheetData, String modifiedUser) {
		ReferenceValidationDao dao = new ReferenceValidationDaoImpl();
		List<LinkedHashMap<String, String>> list = new ArrayList<>();
		try {
			// sheetData must be a JSON array of objects, each with all three keys, because
			// JSONObject.get throws on a missing key. Any failure returns the maps built so far,
			// not a DAO result.
			JSONArray json = new JSONArray(sheetData);
			for (int i = 0; i < json.length(); i++) {
				LinkedHashMap<String, String> map = new LinkedHashMap<>();
				JSONObject jsonObject = json.getJSONObject(i);
				map.put("RDM_VAL_RULE_NAME", String.valueOf(jsonObject.get("RDM_VAL_RULE_NAME")));
				map.put("RDM_VAL_RULE_DESC", String.valueOf(jsonObject.get("RDM_VAL_RULE_DESC")));
				map.put("RDM_VALIDATION_RULE", String.valueOf(jsonObject.get("RDM_VALIDATION_RULE")));
				list.add(map);
			}
			// On success the caller gets the DAO's result, not the local list.
			return dao.parseValidationRows(list, modifiedUser);
		} catch (Exception e) {
			logger.error("Exception occured in method : saveEnableHeaderValidations(helper): ", e);
			return list;
		}
	}

	public static boolean isDuplicateValidationName(ReferenceValidation validationInfo) {
		ReferenceValidationDao dao = new ReferenceValidationDaoImpl();
		try {
			List<String> names = dao.getValidationNames();
			// contains is case sensitive, so the stored name must match the lower-cased new name
			// exactly. If old and new name differ only in case, for example "Rule1" to "rule1",
			// the name does not count as a duplicate.
			if (names.contains(validationInfo.getRdmValidationRuleName().toLowerCase())) {
				if (!validationInfo.getRdmOldValidationRuleName()
						.equalsIgnoreCase(validationInfo.getRdmValidationRuleName()))
					return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
			// Any exception counts as a duplicate, including a null old name when the new name is
			// found.
			return true;
		}
		return false;
	}

	@Override
	public final List<ReferenceValidation> findValidationsByExample(ReferenceValidation rVal) {
		ReferenceValidationDao dao = new ReferenceValidationDaoImpl();
		try {
			// The given rule acts as the search example, passed to getValidationsForDataset.
			return dao.getValidationsForDataset(rVal);
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
			return new ArrayList<>();
		}
	}
}
