/*
 * Gathers in one mutable object the inputs and outputs of an automatic metadata match: source and
 * target object ids and types, the match type, search and model text filters, paging figures,
 * per-attribute check flags with integer scores, a rank threshold range, and the resulting AI
 * match score and calculated rank. Every member is a plain field behind a getter and setter, so
 * the object does no matching itself; the code that fills it decides which fields are inputs and
 * which are results. Numeric and boolean fields start at 0 and false until set.
 */
package com.quarazo.bgaimanager.vo;

public class BgmMetadataAutoMResult {

	private int matchResultId;
	private int sourceObjectId;
	private int sourceObjectTypeId;
	private int targetObjectId;
	private int targetObjectTypeId;
	private int matchType;
	private int sourceCatalogObjectTypeId;
	/**
	 * The accessors for this field and sdiEnable are named
	 * isIsAssociationEnable/setIsAssociationEnable and isIsSDIEnable/setIsSDIEnable, so JavaBeans
	 * introspection sees properties isAssociationEnable and isSDIEnable rather than the field
	 * names; renaming the methods changes any binding keyed on those names.
	 */
	private boolean associationEnable;
	private boolean sdiEnable;
	private int catalogModalFilterId;
	private int relationshipDetailsId;
	/**
	 * These five text filters start as empty strings rather than null, so readers can call string
	 * methods on them without a null check unless a caller has passed null to a setter.
	 */
	private String termNameSearch = "";
	private String termNameModel = "";
	private String descriptionSearch = "";
	private String descdefModel = "";
	private String defintionSearch = "";
	/**
	 * rowCount, pageSize and the two pagination counts are stored as given; nothing here derives
	 * one from another or rejects zero or negative values.
	 */
	private int rowCount;
	private int pageSize;
	private int columnPaginationCount;
	private int tablePaginationCount;

	/**
	 * The overall score and rank are doubles while the four per-attribute scores below are ints;
	 * no method here combines them, so any weighting happens in the code that sets these fields.
	 */
	private double aiMatchScore;
	private double calculatedRank;
	/**
	 * Each Checked flag pairs by name with a Score field below (physicalName, logicalName,
	 * comments, definition); they default to false and 0, and this class does not tie one to the
	 * other, so a score can be stored for an unchecked attribute.
	 */
	private boolean physicalNameChecked;
	private boolean logicalNameChecked;
	private boolean commentsChecked;
	private boolean definitionChecked;

	private int physicalNameScore;
	private int logicalNameScore;
	private int commentsScore;
	private int definitionScore;
	/**
	 * The threshold range is two independent ints; the setters accept them in any order, so a min
	 * above the max is stored as is.
	 */
	private int thresholdRankRangeMax;
	private int thresholdRankRangeMin;
	/**
	 * Defaults to false, so whatever reads it sees false unless a caller sets it to true.
	 */
	private boolean executeCountQuery;


	public int getMatchResultId() {
		return matchResultId;
	}
	public void setMatchResultId(int matchResultId) {
		this.matchResultId = matchResultId;
	}
	public int getSourceObjectId() {
		return sourceObjectId;
	}
	public void setSourceObjectId(int sourceObjectId) {
		this.sourceObjectId = sourceObjectId;
	}
	public int getSourceObjectTypeId() {
		return sourceObjectTypeId;
	}
	public void setSourceObjectTypeId(int sourceObjectTypeId) {
		this.sourceObjectTypeId = sourceObjectTypeId;
	}
	public int getTargetObjectId() {
		return targetObjectId;
	}
	public void setTargetObjectId(int targetObjectId) {
		this.targetObjectId = targetObjectId;
	}
	public int getTargetObjectTypeId() {
		return targetObjectTypeId;
	}
	public void setTargetObjectTypeId(int targetObjectTypeId) {
		this.targetObjectTypeId = targetObjectTypeId;
	}
	public int getMatchType() {
		return matchType;
	}
	public void setMatchType(int matchType) {
		this.matchType = matchType;
	}
	public int getSourceCatalogObjectTypeId() {
		return sourceCatalogObjectTypeId;
	}
	public void setSourceCatalogObjectTypeId(int sourceCatalogObjectTypeId) {
		this.sourceCatalogObjectTypeId = sourceCatalogObjectTypeId;
	}
	public boolean isIsAssociationEnable() {
		return associationEnable;
	}
	public void setIsAssociationEnable(boolean isAssociationEnable) {
		this.associationEnable = isAssociationEnable;
	}
	public boolean isIsSDIEnable() {
		return sdiEnable;
	}
	public void setIsSDIEnable(boolean isSDIEnable) {
		this.sdiEnable = isSDIEnable;
	}
	public int getCatalogModalFilterId() {
		return catalogModalFilterId;
	}
	public void setCatalogModalFilterId(int catalogModalFilterId) {
		this.catalogModalFilterId = catalogModalFilterId;
	}
	public int getRelationshipDetailsId() {
		return relationshipDetailsId;
	}
	public void setRelationshipDetailsId(int relationshipDetailsId) {
		this.relationshipDetailsId = relationshipDetailsId;
	}
	public String getTermNameSearch() {
		return termNameSearch;
	}
	public void setTermNameSearch(String termNameSearch) {
		this.termNameSearch = termNameSearch;
	}
	public String getTermNameModel() {
		return termNameModel;
	}
	public void setTermNameModel(String termNameModel) {
		this.termNameModel = termNameModel;
	}
	public String getDescriptionSearch() {
		return descriptionSearch;
	}
	public void setDescriptionSearch(String descriptionSearch) {
		this.descriptionSearch = descriptionSearch;
	}
	public String getDescdefModel() {
		return descdefModel;
	}
	public void setDescdefModel(String descdefModel) {
		this.descdefModel = descdefModel;
	}
	public String getDefintionSearch() {
		return defintionSearch;
	}
	public void setDefintionSearch(String defintionSearch) {
		this.defintionSearch = defintionSearch;
	}
	public int getRowCount() {
		return rowCount;
	}
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getColumnPaginationCount() {
		return columnPaginationCount;
	}
	public void setColumnPaginationCount(int columnPaginationCount) {
		this.columnPaginationCount = columnPaginationCount;
	}
	public int getTablePaginationCount() {
		return tablePaginationCount;
	}
	public void setTablePaginationCount(int tablePaginationCount) {
		this.tablePaginationCount = tablePaginationCount;
	}


	public double getAiMatchScore() {
		return aiMatchScore;
	}
	public void setAiMatchScore(double aiMatchScore) {
		this.aiMatchScore = aiMatchScore;
	}
	public double getCalculatedRank() {
		return calculatedRank;
	}
	public void setCalculatedRank(double calculatedRank) {
		this.calculatedRank = calculatedRank;
	}
	public boolean isPhysicalNameChecked() {
		return physicalNameChecked;
	}
	public void setPhysicalNameChecked(boolean physicalNameChecked) {
		this.physicalNameChecked = physicalNameChecked;
	}
	public boolean isLogicalNameChecked() {
		return logicalNameChecked;
	}
	public void setLogicalNameChecked(boolean logicalNameChecked) {
		this.logicalNameChecked = logicalNameChecked;
	}
	public boolean isCommentsChecked() {
		return commentsChecked;
	}
	public void setCommentsChecked(boolean commentsChecked) {
		this.commentsChecked = commentsChecked;
	}
	public boolean isDefinitionChecked() {
		return definitionChecked;
	}
	public void setDefinitionChecked(boolean definitionChecked) {
		this.definitionChecked = definitionChecked;
	}
	public int getPhysicalNameScore() {
		return physicalNameScore;
	}
	public void setPhysicalNameScore(int physicalNameScore) {
		this.physicalNameScore = physicalNameScore;
	}
	public int getLogicalNameScore() {
		return logicalNameScore;
	}
	public void setLogicalNameScore(int logicalNameScore) {
		this.logicalNameScore = logicalNameScore;
	}
	public int getCommentsScore() {
		return commentsScore;
	}
	public void setCommentsScore(int commentsScore) {
		this.commentsScore = commentsScore;
	}
	public int getDefinitionScore() {
		return definitionScore;
	}
	public void setDefinitionScore(int definitionScore) {
		this.definitionScore = definitionScore;
	}
	public int getThresholdRankRangeMax() {
		return thresholdRankRangeMax;
	}
	public void setThresholdRankRangeMax(int thresholdRankRangeMax) {
		this.thresholdRankRangeMax = thresholdRankRangeMax;
	}
	public int getThresholdRankRangeMin() {
		return thresholdRankRangeMin;
	}
	public void setThresholdRankRangeMin(int thresholdRankRangeMin) {
		this.thresholdRankRangeMin = thresholdRankRangeMin;
	}
	public boolean isExecuteCountQuery() {
		return executeCountQuery;
	}
	public void setExecuteCountQuery(boolean executeCountQuery) {
		this.executeCountQuery = executeCountQuery;
	}
}
