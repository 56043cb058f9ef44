/*
 * Holds the maturity-certification settings for one object type: whether certification is on,
 * which of seven maturity dimensions are counted, and three named score bands with their upper
 * percentage limits. AssetMaturityCertificationService reads the dimension flags to pick the
 * dimensions it scores, and reads the band values to turn a percentage into a level.
 */
package com.raldaro.asset.certification;

public class AssetMaturityCertificationConfiguration {

	/**
	 * The default "-1" is the id for which getMasterConfiguration returns a fresh default
	 * instance; the only constructor overwrites it.
	 */
	private String objectTypeId = "-1";
	private boolean enabled = false;
	private String certificationName = "Maturity Level";
	/**
	 * Each level flag, when true, includes that dimension in the score; all seven are on by
	 * default.
	 */
	private boolean modelLevel = true;
	private boolean catalogLevel = true;
	private boolean curateLevel = true;
	private boolean governLevel = true;
	private boolean observeLevel = true;
	private boolean scoreLevel = true;
	private boolean shopLevel = true;

	private String highScoreName = "Expert";
	private String mediumScoreName = "Intermediate";
	private String lowScoreName = "Beginner";
	/**
	 * Upper band limits in percent, compared as ranges. With these defaults, 71 to 100 is Expert
	 * and certified, 31 to 70 Intermediate, 1 to 30 Beginner, and 0 gets no level. Nothing here
	 * keeps low below medium below high.
	 */
	private int highScoreValue = 100;
	private int mediumScoreValue = 70;
	private int lowScoreValue = 30;

	/**
	 * No other constructor exists, so every instance must be given a type id.
	 */
	public AssetMaturityCertificationConfiguration(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getCertificationName() {
		return certificationName;
	}

	public void setCertificationName(String certificationName) {
		this.certificationName = certificationName;
	}

	public boolean isModelLevel() {
		return modelLevel;
	}

	public void setModelLevel(boolean modelLevel) {
		this.modelLevel = modelLevel;
	}

	public boolean isCatalogLevel() {
		return catalogLevel;
	}

	public void setCatalogLevel(boolean catalogLevel) {
		this.catalogLevel = catalogLevel;
	}

	public boolean isCurateLevel() {
		return curateLevel;
	}

	public void setCurateLevel(boolean curateLevel) {
		this.curateLevel = curateLevel;
	}

	public boolean isGovernLevel() {
		return governLevel;
	}

	public void setGovernLevel(boolean governLevel) {
		this.governLevel = governLevel;
	}

	public boolean isObserveLevel() {
		return observeLevel;
	}

	public void setObserveLevel(boolean observeLevel) {
		this.observeLevel = observeLevel;
	}

	public boolean isScoreLevel() {
		return scoreLevel;
	}

	public void setScoreLevel(boolean scoreLevel) {
		this.scoreLevel = scoreLevel;
	}

	public boolean isShopLevel() {
		return shopLevel;
	}

	public void setShopLevel(boolean shopLevel) {
		this.shopLevel = shopLevel;
	}

	public String getHighScoreName() {
		return highScoreName;
	}

	public void setHighScoreName(String highScoreName) {
		this.highScoreName = highScoreName;
	}

	public String getMediumScoreName() {
		return mediumScoreName;
	}

	public void setMediumScoreName(String mediumScoreName) {
		this.mediumScoreName = mediumScoreName;
	}

	public String getLowScoreName() {
		return lowScoreName;
	}

	public void setLowScoreName(String lowScoreName) {
		this.lowScoreName = lowScoreName;
	}

	public int getHighScoreValue() {
		return highScoreValue;
	}

	public void setHighScoreValue(int highScoreValue) {
		this.highScoreValue = highScoreValue;
	}

	public int getMediumScoreValue() {
		return mediumScoreValue;
	}

	public void setMediumScoreValue(int mediumScoreValue) {
		this.mediumScoreValue = mediumScoreValue;
	}

	public int getLowScoreValue() {
		return lowScoreValue;
	}

	public void setLowScoreValue(int lowScoreValue) {
		this.lowScoreValue = lowScoreValue;
	}

}
