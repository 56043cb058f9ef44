package com.ads.forms;

/**
 * Form bean of a sensitive data (SDI) classification as the classification screen posts it: id
 * (empty for a new one), name, description and chip colour. Every field starts as empty text.
 */
public class SDIClassificationForm {

	/**
	 * The fields start as "" so a getter returns text and not null for a field the screen did not
	 * post. A setter can still store null.
	 */
	private String sdiClassificationId = "";
	private String sdiClassificationName = "";
	private String sdiClassificationDesc = "";
	private String sdiClassificationColor = "";

	public String getSdiClassificationId() {
		return sdiClassificationId;
	}

	public void setSdiClassificationId(String sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}

	public String getSdiClassificationName() {
		return sdiClassificationName;
	}

	public void setSdiClassificationName(String sdiClassificationName) {
		this.sdiClassificationName = sdiClassificationName;
	}

	public String getSdiClassificationDesc() {
		return sdiClassificationDesc;
	}

	public void setSdiClassificationDesc(String sdiClassificationDesc) {
		this.sdiClassificationDesc = sdiClassificationDesc;
	}

	public String getSdiClassificationColor() {
		return sdiClassificationColor;
	}

	public void setSdiClassificationColor(String sdiClassificationColor) {
		this.sdiClassificationColor = sdiClassificationColor;
	}
}
