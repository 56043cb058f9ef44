package com.brivonix.referencedataset.actionform;

/**
 * Holds one validation rule. It keeps the previous rule name alongside the current one, and all
 * setters store input unchanged.
 */
public class ReferenceValidationForm {

	/**
	 * Defaults to 0 when unset.
	 */
	private int rdmValidationRuleId;
	private String rdmValidationRuleName;
	/**
	 * Kept separate from rdmValidationRuleName so the name the rule had before editing is still
	 * available. Nothing here keeps the two in sync.
	 */
	private String rdmOldValidationRuleName;
	private String rdmValidationRuleDesc;
	private String rdmValidationRule;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	/**
	 * Stored as the String "false", not a boolean, so callers must compare text. Starts as "false"
	 * rather than null.
	 */
	private String enableHeaderSelection = "false";

	private String searchString;

	/**
	 * @return the searchString
	 */
	public String getSearchString() {
		return searchString;
	}

	/**
	 * @param searchString
	 *            the searchString to set
	 */
	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	/**
	 * @return the rdmOldValidationRuleName
	 */
	public String getRdmOldValidationRuleName() {
		return rdmOldValidationRuleName;
	}

	/**
	 * @param rdmOldValidationRuleName
	 *            the rdmOldValidationRuleName to set
	 */
	public void setRdmOldValidationRuleName(String rdmOldValidationRuleName) {
		this.rdmOldValidationRuleName = rdmOldValidationRuleName;
	}

	/**
	 * @return the enableHeaderSelection
	 */
	public String getEnableHeaderSelection() {
		return enableHeaderSelection;
	}

	/**
	 * @param enableHeaderSelection
	 *            the enableHeaderSelection to set
	 */
	public void setEnableHeaderSelection(String enableHeaderSelection) {
		this.enableHeaderSelection = enableHeaderSelection;
	}

	/**
	 * @return the rdmValidationRuleId
	 */
	public int getRdmValidationRuleId() {
		return rdmValidationRuleId;
	}

	/**
	 * @param rdmValidationRuleId
	 *            the rdmValidationRuleId to set
	 */
	public void setRdmValidationRuleId(int rdmValidationRuleId) {
		this.rdmValidationRuleId = rdmValidationRuleId;
	}

	/**
	 * @return the rdmValidationRuleName
	 */
	public String getRdmValidationRuleName() {
		return rdmValidationRuleName;
	}

	/**
	 * @param rdmValidationRuleName
	 *            the rdmValidationRuleName to set
	 */
	public void setRdmValidationRuleName(String rdmValidationRuleName) {
		this.rdmValidationRuleName = rdmValidationRuleName;
	}

	/**
	 * @return the rdmValidationRuleDesc
	 */
	public String getRdmValidationRuleDesc() {
		return rdmValidationRuleDesc;
	}

	/**
	 * @param rdmValidationRuleDesc
	 *            the rdmValidationRuleDesc to set
	 */
	public void setRdmValidationRuleDesc(String rdmValidationRuleDesc) {
		this.rdmValidationRuleDesc = rdmValidationRuleDesc;
	}

	/**
	 * @return the rdmValidationRule
	 */
	public String getRdmValidationRule() {
		return rdmValidationRule;
	}

	/**
	 * @param rdmValidationRule
	 *            the rdmValidationRule to set
	 */
	public void setRdmValidationRule(String rdmValidationRule) {
		this.rdmValidationRule = rdmValidationRule;
	}

	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * @param createdBy
	 *            the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return the createdDate
	 */
	public String getCreatedDate() {
		return createdDate;
	}

	/**
	 * @param createdDate
	 *            the createdDate to set
	 */
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * @return the modifiedBy
	 */
	public String getModifiedBy() {
		return modifiedBy;
	}

	/**
	 * @param modifiedBy
	 *            the modifiedBy to set
	 */
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	/**
	 * @return the modifiedDate
	 */
	public String getModifiedDate() {
		return modifiedDate;
	}

	/**
	 * @param modifiedDate
	 *            the modifiedDate to set
	 */
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

}
