package com.ads.mm.db.dao;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Common base of the metadata model nodes (environment, table, column, index): each carries the
 * operation an import or scan marked on it, the validation outcome of that operation, a valid
 * flag and free user data attached by the readers.
 */
public abstract class DBComponent {

	/**
	 * New nodes count as inserts until an import or scan marks another operation on them.
	 */
	private DBEnvironment.DBOperation dbOperation = DBEnvironment.DBOperation.INSERT;
	/**
	 * Helper and user data are left out of JSON, so only the operation and the valid flag are
	 * written or read.
	 */
	@JsonIgnore
	private DBOperationHelper dbOperationHelper = new DBOperationHelper();
	private boolean valid = true;
	@JsonIgnore
	private Object userData;

	public DBEnvironment.DBOperation getDBOperation() {
		return dbOperation;
	}

	public void setDBOperation(DBEnvironment.DBOperation dbOperation) {
		this.dbOperation = dbOperation;
	}

	@JsonIgnore
	public DBOperationHelper getDBOperationHelper() {
		return dbOperationHelper;
	}

	/** Copies start with a fresh, successful helper. */
	void resetOperationHelper() {
		// Replacing the helper drops any message and validation results recorded on the previous
		// one.
		this.dbOperationHelper = new DBOperationHelper();
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}
}
