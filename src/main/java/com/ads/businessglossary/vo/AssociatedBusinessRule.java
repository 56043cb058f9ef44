package com.ads.businessglossary.vo;

/**
 * A business rule associated with a business policy, as listed on the policy.
 */
public class AssociatedBusinessRule {

	/**
	 * Zero until set. Nothing here checks that it matches ruleName.
	 */
	private int ruleId;
	private String ruleName;
	/**
	 * Null until set. The rule id and name do not fill it in.
	 */
	private String relationshipName;

	public int getRuleId() {
		return ruleId;
	}

	public void setRuleId(int ruleId) {
		this.ruleId = ruleId;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getRelationshipName() {
		return relationshipName;
	}

	public void setRelationshipName(String relationshipName) {
		this.relationshipName = relationshipName;
	}
}
