package com.ads.businessglossary.helper.views.criteria;

import java.io.Serializable;

/**
 * One criterion a custom view may be built from: the label shown for it (value) and the simple
 * name of the criteria class that builds it (type), e.g. "Name" / "NameCriteria". rdmReference
 * marks a catalog property whose values are ids of reference data (RDM) values.
 */
public class CriteriaType implements Serializable {
	private static final long serialVersionUID = 1L;

	private String value;
	private String type;
	/**
	 * Neither constructor sets this flag, so it stays false unless setRdmReference is called.
	 */
	private boolean rdmReference = false;

	/**
	 * Leaves value and type null until the setters run.
	 */
	public CriteriaType() {
	}

	/**
	 * Keeps both strings as given, with no check that type names an existing criteria class.
	 */
	public CriteriaType(String value, String type) {
		this.value = value;
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isRdmReference() {
		return rdmReference;
	}

	public void setRdmReference(boolean rdmReference) {
		this.rdmReference = rdmReference;
	}
}
