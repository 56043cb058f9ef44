package com.ads.mm.db.dao;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Outcome of validating or saving one metadata object: a success flag, a message and the
 * per-field validation results (field name to message) that the import summary reports.
 */
public class DBOperationHelper {

	/**
	 * A fresh helper reports success with an empty message until something sets otherwise.
	 */
	private boolean successful = true;
	private String message = "";
	/**
	 * Insertion order is kept for the summary. A second result for the same field replaces the
	 * first but keeps its position.
	 */
	private final Map<String, String> validationResults = new LinkedHashMap<String, String>();

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Map<String, String> getValidationResults() {
		return validationResults;
	}
}
