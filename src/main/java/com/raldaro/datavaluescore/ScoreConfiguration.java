/*
 * Mutable bean holding the settings of one data value score: a weight for each of nine score
 * components, names and threshold values for three score levels, a display option and an enabled
 * flag. Every field has a default, so a new instance is already a complete configuration. The
 * accessors only get and set, with no checks on range, order or totals.
 */
package com.raldaro.datavaluescore;

public class ScoreConfiguration
{
	/**
	 * A new instance starts with object type id "-1" until setObjectTypeId replaces it.
	 */
	private String objectTypeId = "-1";
	private String scoreName = "Data Value Score";
	
	/**
	 * By default only three components carry weight, 50 + 20 + 30 = 100, and the other six are 0;
	 * nothing here keeps the total at 100 when a setter changes one of them.
	 */
	private int dqScoreWeightage = 50;
	private int userRatingsWeightage = 20;
	private int assetCompletenessWeightage = 30;
	private int timelinessWeightage = 0;
	private int lifecycleWeightage = 0;
	private int scarcityWeightage = 0;
	private int popularityWeightage = 0;
	private int relevanceWeightage = 0;
	private int datasourceWeightage = 0;
	
	/**
	 * Each level name pairs by name with the value field below: GOLD with highScoreValue 100,
	 * SILVER with mediumScoreValue 70, BRONZE with lowScoreValue 30.
	 */
	private String highScoreName = "GOLD";
	private String mediumScoreName = "SILVER";
	private String lowScoreName = "BRONZE";
	
	/**
	 * The defaults descend 100, 70, 30, but the setters don't keep that order or any range, so
	 * callers changing one value must keep the three consistent themselves.
	 */
	private int highScoreValue = 100;
	private int mediumScoreValue = 70;
	private int lowScoreValue = 30;
	
	/**
	 * "key" is the default display option; no other allowed values are defined in this class.
	 */
	private String scoreDisplayOption = "key";
	
	/**
	 * Scoring starts disabled; a fresh instance reports false until setScoreEnabled(true) is
	 * called.
	 */
	private boolean scoreEnabled = false;

	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getScoreName() {
		return scoreName;
	}

	public void setScoreName(String scoreName) {
		this.scoreName = scoreName;
	}

	public int getDqScoreWeightage() {
		return dqScoreWeightage;
	}

	public void setDqScoreWeightage(int dqScoreWeightage) {
		this.dqScoreWeightage = dqScoreWeightage;
	}

	public int getUserRatingsWeightage() {
		return userRatingsWeightage;
	}

	public void setUserRatingsWeightage(int userRatingsWeightage) {
		this.userRatingsWeightage = userRatingsWeightage;
	}

	public int getAssetCompletenessWeightage() {
		return assetCompletenessWeightage;
	}

	public void setAssetCompletenessWeightage(int assetCompletenessWeightage) {
		this.assetCompletenessWeightage = assetCompletenessWeightage;
	}

	public int getTimelinessWeightage() {
		return timelinessWeightage;
	}

	public void setTimelinessWeightage(int timelinessWeightage) {
		this.timelinessWeightage = timelinessWeightage;
	}

	public int getLifecycleWeightage() {
		return lifecycleWeightage;
	}

	public void setLifecycleWeightage(int lifecycleWeightage) {
		this.lifecycleWeightage = lifecycleWeightage;
	}

	public int getScarcityWeightage() {
		return scarcityWeightage;
	}

	public void setScarcityWeightage(int scarcityWeightage) {
		this.scarcityWeightage = scarcityWeightage;
	}

	public int getPopularityWeightage() {
		return popularityWeightage;
	}

	public void setPopularityWeightage(int popularityWeightage) {
		this.popularityWeightage = popularityWeightage;
	}

	public int getRelevanceWeightage() {
		return relevanceWeightage;
	}

	public void setRelevanceWeightage(int relevanceWeightage) {
		this.relevanceWeightage = relevanceWeightage;
	}

	public int getDatasourceWeightage() {
		return datasourceWeightage;
	}

	public void setDatasourceWeightage(int datasourceWeightage) {
		this.datasourceWeightage = datasourceWeightage;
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

	public String getScoreDisplayOption() {
		return scoreDisplayOption;
	}

	public void setScoreDisplayOption(String scoreDisplayOption) {
		this.scoreDisplayOption = scoreDisplayOption;
	}

	public boolean isScoreEnabled() {
		return scoreEnabled;
	}

	public void setScoreEnabled(boolean scoreEnabled) {
		this.scoreEnabled = scoreEnabled;
	}
}
