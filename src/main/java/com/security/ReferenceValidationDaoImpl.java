/*
 * Stores and reads validation rules, each made of a name, a description, a rule text and audit
 * fields, through SQL statements that SqlStatementFactory prepares from string keys. Each method
 * that runs SQL takes its own connection from ADSConnectionPool and hands it back in a finally
 * block, so no connection or statement is shared between calls. Saving a single rule checks a
 * permission first and reads the new id back by name. The upload path sorts rows into rejected and
 * accepted lists, compares names with those already stored, then saves the accepted rows in one
 * batch. Failures either raise DaoException or are logged and turned into zero, an empty result or
 * an untouched status.
 */
package com.security;

import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dto.ReferenceValidation;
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
import java.util.LinkedHashMap;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds no state besides the static logger; every call works only with local variables.
 */
public class ReferenceValidationDaoImpl implements ReferenceValidationDao {

	  private static final Logger logger = LogManager.getLogger(ReferenceValidationDaoImpl.class);

	@Override
	@SneakyThrows
	public final RequestStatus saveValidation(ReferenceValidation referenceValidation) {
	    RequestStatus<ReferenceValidation> requestStatus = new RequestStatus<ReferenceValidation>();
		if (ApplicationUtil.canCreateRDMValidationRule()) {
			Connection connection = null;
			PreparedStatement statement = null;
			PreparedStatement referenceStatement = null;
			ResultSet resultSet = null;
			try {
				connection = ADSConnectionPool.getConnection();
				statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.referencedataset.dao.referencevalidationdao.insertReferenceValidations");
				referenceStatement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.referencedataset.dao.referencevalidationdao.selectinstdValidation");
	        	// Bind order follows the insert statement's placeholders: name, description, rule,
	        	// creator, creation time. insertValidationsInBatch uses the same statement key and
	        	// the same order.
	        	int col = 1;
				statement.setString(col++, referenceValidation.getRdmValidationRuleName().trim());
				statement.setString(col++, referenceValidation.getRdmValidationRuleDesc());
				statement.setString(col++, referenceValidation.getRdmValidationRule());
				statement.setString(col++, referenceValidation.getCreatedBy());
				// Timestamp.valueOf needs createdDate in a form it accepts; otherwise
				// IllegalArgumentException is raised before the insert runs.
				statement.setTimestamp(col++, Timestamp.valueOf(referenceValidation.getCreatedDate()));
				int updateStatus = statement.executeUpdate();
				// Zero affected rows gives status -100 without querying for an id.
				if (updateStatus>0) {
					referenceStatement.setString(1, referenceValidation.getRdmValidationRuleName().trim());
					resultSet = referenceStatement.executeQuery();
					if(resultSet.next()){
						requestStatus.setRequestSuccess(true);
						requestStatus.setId(resultSet.getString("RDM_VAL_RULE_ID"));
					}else{
						// A freshly inserted row that cannot be found again by its trimmed name is
						// raised as a DaoException.
						throw new DaoException("Exception Occured during Adding a Validation Rule ");
					}
				}else{
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusNumber(-100);
					requestStatus.setStatusMessage("Create failed!");
				}
			} catch (SQLException sqlException) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
				logger.error("Exception occured in method : insertrefValidation: ",sqlException); //$NON-NLS-1$
				throw new DaoException("Exception occured in method : insertReferenceCategory: " + sqlException.getMessage());
			} finally {				
				// The read-back statement and its result set are released first. The connection
				// goes only to the second call, so it is handed back after both statements.
				ADSConnectionPool.release(resultSet, referenceStatement);
				ADSConnectionPool.release(null, statement, connection);
			}
			return requestStatus;
		} else {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus.setStatusMessage("New Validation rule cannot be created. Please contact your Administrator");
		}
		return requestStatus;
	}
	
	/**
	 * Maps every row of the rule query into a new ReferenceValidation, converting both date
	 * columns through DateFormatUtil.getFormattedDate. No rows gives an empty list, and a
	 * SQLException is logged and rethrown as DaoException.
	 */
	@Override
	@SneakyThrows
	public final List<ReferenceValidation> getAllValidations(){
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<ReferenceValidation> referenceValidationList = new ArrayList<ReferenceValidation>();
		try{
			connection = ADSConnectionPool.getConnection();
			statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.referencedataset.dao.referencevalidationdao.sltvalidationrules");
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				ReferenceValidation referenceValidation = new ReferenceValidation();
				referenceValidation.setRdmValidationRuleId(resultSet.getInt("RDM_VAL_RULE_ID"));   
				referenceValidation.setRdmValidationRuleName(resultSet.getString("RDM_VAL_RULE_NAME"));
				referenceValidation.setRdmValidationRuleDesc(resultSet.getString("RDM_VAL_RULE_DESC"));
				referenceValidation.setRdmValidationRule(resultSet.getString("RDM_VALIDATION_RULE"));
				referenceValidation.setCreatedBy(resultSet.getString("CREATED_BY"));
				referenceValidation.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
				referenceValidation.setModifiedBy(resultSet.getString("MODIFIED_BY")); 
				referenceValidation.setModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("MODIFIED_DATE")));
				referenceValidationList.add(referenceValidation);
			}
		}catch (SQLException sqlException) {
			logger.error("Exception occured in method : getReferenceValidations: ",sqlException); //$NON-NLS-1$
			throw new DaoException("Exception occured in method : getReferenceValidations: " + sqlException.getMessage()); //$NON-NLS-1$
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}		
		return referenceValidationList;
	}
	
	/**
	 * Fills one object in place from every matching row, so with several matches the last row
	 * wins. With no match, or after a logged SQLException, an empty ReferenceValidation is
	 * returned instead of null. Only the name, description, rule, creator and creation date are
	 * set; the id and the modification fields stay unset.
	 */
	@Override
	public final ReferenceValidation getValidationByName(String ruleName) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		ReferenceValidation referenceValidation = new ReferenceValidation();
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.referencedataset.dao.referencevalidationdao.sltvalidationrulebyid");
			int col = 1;
			statement.setString(col++, ruleName);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				referenceValidation.setRdmValidationRuleName(resultSet.getString("RDM_VAL_RULE_NAME"));
				referenceValidation.setRdmValidationRuleDesc(resultSet.getString("RDM_VAL_RULE_DESC"));
				referenceValidation.setRdmValidationRule(resultSet.getString("RDM_VALIDATION_RULE"));
				referenceValidation.setCreatedBy(resultSet.getString("CREATED_BY"));
				referenceValidation.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in method : getValidationRuleById: ",sqlException); //$NON-NLS-1$
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}		
		return referenceValidation;
	}
	
	// Deletes the given validation rule and returns the affected row count (0 on failure).
	@Override
	public final int countValidationsByName(String validationRuleName) {
		// Binds the name as the statement's only parameter and returns the count from
		// executeUpdate. Any exception, including one from getConnection, is logged and reported
		// as 0, so callers cannot tell an error from a name that matched nothing.
		Connection connection = null;
		PreparedStatement statement = null;
		int executeResult = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.referencedataset.dao.referencevalidationdao.deletvalidtionRule");
			int col = 1;
			statement.setString(col++, validationRuleName);
			executeResult = statement.executeUpdate();
		} catch (Exception exception) {
			logger.error("Exception occured in method : deleteValidationRuleById: ",exception); //$NON-NLS-1$
			executeResult = 0;
		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}
		return executeResult;
	}
	
	// Updates the validation rule and returns the affected row count (0 on failure).
	@Override
	public final int countValidationRows(ReferenceValidation referenceValidation) {
		Connection connection = null;
		PreparedStatement statement = null;
		int executeResult = 0;
		// The modification time comes from CommonDao.getDateTime, taken before a connection is
		// opened, so the object's getModifiedDate is never read.
		CommonDao commonDao = new CommonDao();
		Timestamp currentTimestamp = commonDao.getDateTime();
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.referencedataset.dao.referencevalidationdao.updatevalidtionRule");
			int col = 1;
			// Binds the trimmed name, description, rule, modifier and time, with the rule id bound
			// last to pick the row. A null name makes trim() throw, which the catch turns into 0.
			statement.setString(col++, referenceValidation.getRdmValidationRuleName().trim());
			statement.setString(col++, referenceValidation.getRdmValidationRuleDesc());
			statement.setString(col++, referenceValidation.getRdmValidationRule());
			statement.setString(col++, referenceValidation.getModifiedBy());
			statement.setTimestamp(col++, currentTimestamp);
			statement.setInt(col++, referenceValidation.getRdmValidationRuleId());
			executeResult = statement.executeUpdate();
		} catch (Exception exception) {
			// Failures here are logged at debug level and reported as 0 affected rows.
			logger.debug("Exception occured in method : updateValidationRuleById: ",exception); //$NON-NLS-1$
			executeResult = 0;
		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}
		return executeResult;
	}
	
	
	/**
	 * Sorts uploaded rows into rejected and accepted ones, writing the reason for each rejection
	 * into the row map's RDM_VAL_RULE_RESULT entry. The accepted rows are saved in one batch, and
	 * only the rejected rows are returned, so an empty result means every row was saved. The
	 * checks run in this order: name already stored, empty name or rule, rule text refused by
	 * ApplicationUtil.validateForSelectQuery, then a name already seen earlier in the list.
	 */
	@Override
	public final List<LinkedHashMap<String,String>> parseValidationRows(List<LinkedHashMap<String,String>> validationsList,String createdBy){
		List<LinkedHashMap<String,String>> invalidatedList = new ArrayList<LinkedHashMap<String,String>>();	
		List<LinkedHashMap<String,String>> validatedList = new ArrayList<LinkedHashMap<String,String>>();
		List<String> validatedNameList = new ArrayList<String>();
		String executeResult = "";
		try{
			// Stored names are fetched once per call and compared exactly with the trimmed names
			// from the rows, so a difference in case still counts as a new name.
			List<String> validationRuleNameList = getValidationRuleNames();	
			for(LinkedHashMap<String,String> rowMap : validationsList){
				// Name and rule are trimmed only for the checks; the maps keep their original
				// values, and those original values are what the batch insert stores.
				String validationRuleName = rowMap.get("RDM_VAL_RULE_NAME")!=null
						?rowMap.get("RDM_VAL_RULE_NAME").trim():
							rowMap.get("RDM_VAL_RULE_NAME");
				String validationRule = rowMap.get("RDM_VALIDATION_RULE")!=null
						?rowMap.get("RDM_VALIDATION_RULE").trim():
							rowMap.get("RDM_VALIDATION_RULE");
				if(validationRuleNameList.contains(validationRuleName)){
					rowMap.put("RDM_VAL_RULE_RESULT","Validation Rule name already exist");
					invalidatedList.add(rowMap);
				}else if(("".equalsIgnoreCase(validationRuleName))||("".equalsIgnoreCase(validationRule))){
					rowMap.put("RDM_VAL_RULE_RESULT","Validation Rule name or Validation Rule description are empty");
					invalidatedList.add(rowMap);
				}else if(ApplicationUtil.validateForSelectQuery(validationRule)){
					if(!(validatedNameList.contains(validationRuleName))){
						validatedList.add(rowMap);
					}else{
						rowMap.put("RDM_VAL_RULE_RESULT","Validation Rule Names are duplicate in Excel");
						invalidatedList.add(rowMap);
					}
				}else{
					rowMap.put("RDM_VAL_RULE_RESULT","Please enter a valid SQL statement. Only single SELECT statement is supported.");
					invalidatedList.add(rowMap);
				}
				// Every row's name is recorded, whether or not the row was accepted. For example,
				// a row X with an empty rule followed by a valid row X gives two rejections, and
				// the second is marked as duplicate in Excel.
				validatedNameList.add(validationRuleName);
			}
			// With no accepted rows the batch is skipped and executeResult stays empty, so the
			// failure branch below runs but has nothing to add.
			if(validatedList.size()>0){
				executeResult = insertValidationsInBatch(validatedList,createdBy);
			}
			// A failed batch insert adds the rows it tried to save to the returned list, so the
			// failure shows up in the result.
			if (!"Success".equalsIgnoreCase(executeResult)) {
				for(LinkedHashMap<String,String> rowMap : validatedList){
					rowMap.put("RDM_VAL_RULE_RESULT","Validation Rule could not be saved");
					invalidatedList.add(rowMap);
				}
				return invalidatedList;
			}
			return invalidatedList;
		}catch (Exception exception) {
			// Any exception ends the loop early, and the rejected rows gathered so far are
			// returned.
			logger.error("Exception occured in method : insertValidationsFromExcel: ",exception); //$NON-NLS-1$
		}			
		return invalidatedList;
	}
	
	/**
	 * Adds one batch entry per accepted map, all sharing the given creator and a single creation
	 * time from CommonDao. It returns "Success" when executeBatch reports one count per entry and
	 * "Fail" when the number of counts differs. It returns an empty string when any exception was
	 * caught and logged.
	 */
	private static String insertValidationsInBatch(List<LinkedHashMap<String,String>> validations, String createdBy) {
		Connection connection = null;
		PreparedStatement statement = null;
		CommonDao commonDao = new CommonDao();
		Timestamp currentTimestamp = commonDao.getDateTime();
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.referencedataset.dao.referencevalidationdao.insertReferenceValidations");
			for(LinkedHashMap<String,String> referenceValidation : validations){
				int col = 1;
				statement.setString(col++, referenceValidation.get("RDM_VAL_RULE_NAME"));
				statement.setString(col++, referenceValidation.get("RDM_VAL_RULE_DESC"));
				statement.setString(col++, referenceValidation.get("RDM_VALIDATION_RULE"));
				statement.setString(col++, createdBy);
				statement.setTimestamp(col++, currentTimestamp);
				statement.addBatch();
				// Clearing after addBatch starts each row with no bound values, so nothing from
				// the previous map carries over.
				statement.clearParameters();			
			}
			int []updateStatus = statement.executeBatch();
			if (updateStatus.length!=validations.size()) {
				return "Fail";
			}else{
				return "Success";
			}
	
		} catch (Exception exception) {
			logger.error("Exception occured in method : insertValidationsFromExcel: ",exception); //$NON-NLS-1$
		}
		finally {
			ADSConnectionPool.release(null, statement, connection);
		}
		return "";
	}

	
	/**
	 * Returns the names as stored, not lowercased as in getValidationNames. On any failure it logs
	 * the error and returns the names read so far, possibly none, which leaves parseValidationRows
	 * without its stored-name check.
	 */
	private static List<String> getValidationRuleNames() {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<String> validationRuleList = new ArrayList<String>();
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.referencedataset.dao.referencevalidationdao.getvalRuleNames");
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				validationRuleList.add(resultSet.getString("RDM_VAL_RULE_NAME"));
			}
		} catch (Exception sqlException) {
			logger.error("Exception occured in method : getValidationRuleNameList: ",sqlException); //$NON-NLS-1$
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return validationRuleList;
	}
	
	
	/**
	 * Runs the same query as getAllValidations but keeps only the lowercased names, so callers can
	 * compare names without regard to case. A SQLException becomes a DaoException.
	 */
	@Override
	@SneakyThrows
	public final List<String> getValidationNames(){
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<String> ruleNameList = new ArrayList<String>();
		try{
			connection = ADSConnectionPool.getConnection();
			statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.referencedataset.dao.referencevalidationdao.sltvalidationrules");
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				ruleNameList.add(resultSet.getString("RDM_VAL_RULE_NAME").toLowerCase());
			}
		}catch (SQLException sqlException) {
			logger.error("Exception occured in method : getReferenceValidations: ",sqlException); //$NON-NLS-1$
			throw new DaoException("Exception occured in method : getReferenceValidations: " + sqlException.getMessage()); //$NON-NLS-1$
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}		
		return ruleNameList;
	}
	
	/**
	 * Binds the same search string to all five placeholders of the search statement. It then
	 * reuses the parameter variable for each result row, so the caller's object is read but never
	 * changed.
	 */
	@Override
	@SneakyThrows
	public final List<ReferenceValidation> getValidationsForDataset(ReferenceValidation referenceValidation){
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<ReferenceValidation> referenceValidationList = new ArrayList<ReferenceValidation>();
		try{
			connection = ADSConnectionPool.getConnection();
			statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.referencedataset.dao.referencevalidationdao.validationsearchresults");
			statement.setString(1,referenceValidation.getSearchString());
			statement.setString(2,referenceValidation.getSearchString());
			statement.setString(3,referenceValidation.getSearchString());
			statement.setString(4,referenceValidation.getSearchString());
			statement.setString(5,referenceValidation.getSearchString());
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				referenceValidation = new ReferenceValidation();
				referenceValidation.setRdmValidationRuleId(resultSet.getInt("RDM_VAL_RULE_ID"));
				referenceValidation.setRdmValidationRuleName(resultSet.getString("RDM_VAL_RULE_NAME"));
				referenceValidation.setRdmValidationRuleDesc(resultSet.getString("RDM_VAL_RULE_DESC"));
				referenceValidation.setRdmValidationRule(resultSet.getString("RDM_VALIDATION_RULE"));
				referenceValidation.setCreatedBy(resultSet.getString("CREATED_BY"));
				referenceValidation.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
				referenceValidation.setModifiedBy(resultSet.getString("MODIFIED_BY"));
				referenceValidation.setModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("MODIFIED_DATE")));
				referenceValidationList.add(referenceValidation);
			}
		}catch (SQLException sqlException) {
			logger.error("Exception occured in method : retrieveValidationSearchResults: ",sqlException); //$NON-NLS-1$
			throw new DaoException("Exception occured in method : retrieveValidationSearchResults: " + sqlException.getMessage()); //$NON-NLS-1$
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}		
		return referenceValidationList;
	}
	

	// Request succeeds when the validation rule is used by a table.
	@Override
	public final RequestStatus deleteValidation(String validationRuleName) {
		// Only whether a first row exists matters; no column is read. With no row, or after a
		// logged error, the status is returned as constructed, with no success flag or message
		// set.
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		RequestStatus<ReferenceValidation> requestStatus = new RequestStatus<ReferenceValidation>();
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.referencedataset.dao.referencevalidationdao.isruleusedbytable");
			statement.setString(1,validationRuleName);
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception sqlException) {
			logger.error("Exception occured in method : isValidationRuleUsedByTable: ",sqlException); //$NON-NLS-1$
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}	
		return requestStatus;
	}

}
