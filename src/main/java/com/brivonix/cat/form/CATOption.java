/*
 * Holds the settings of one form option as a mutable bean: ids, name, title and type, default
 * value, layout and style strings, flags for editing, visibility and controls, audit fields and
 * event handler strings. Each private field has one getter and one setter that pass the value
 * straight through, with no validation, conversion or link between fields. Any rule about which
 * values belong together therefore lives in the callers. Fields never set keep the defaults
 * declared below, or Java's defaults of null for strings, 0 for ints and false for booleans.
 */
package com.brivonix.cat.form;

public class CATOption {
	
	private String catOptionName;;
	private String catOptionTitle;;
	private String catOptionType;;
	/**
	 * Both ids are ints, so an option whose ids were never set reads as 0 rather than null, and
	 * callers cannot tell an unset id from an id of 0.
	 */
	private int catOptionId;
	private int catId;
	/**
	 * Held as text rather than a boolean, so its meaning depends on the strings callers store and
	 * compare.
	 */
	private String catOptionSystemBased;
	private String catOptionDefaultValue;
	/**
	 * Starts true, as do visible, catOptionEnable and catOptionVisible, so a new option reads as
	 * editable and shown until a setter turns it off. allowDisabling, maskField, showTimer, the
	 * button and load flags, and mandatory all start false.
	 */
	private boolean editable = true;
	private boolean visible = true;
	private boolean allowDisabling = false;
	/**
	 * A float starting at 1, so an option whose order was never set reads 1.0. Being a float, it
	 * can also hold fractional values such as 1.5, and no setter checks for duplicates, negatives
	 * or gaps.
	 */
	private float catOptionOrder = 1;
	/**
	 * Each style is kept twice, as a plain string and as a JSON string. The class never derives
	 * one from the other, so a caller that changes one form must also set the other if both are
	 * read later.
	 */
	private String catOptionControlStyle;
	private String catOptionControlStyleJSON;
	private String catOptionLabelStyle;
	private String catOptionLabelStyleJSON;
	/**
	 * Kept separate from editable and visible above; the class never combines these four flags, so
	 * each one must be set on its own.
	 */
	private boolean catOptionEnable = true;
	private boolean catOptionVisible = true;
	/**
	 * A single string rather than a collection; any splitting into items is left to callers.
	 */
	private String catOptionList;
	private String catformproperties;
	private String catOptionWidth;
	private String catOptionProperties;
	private String catOptionHtmlString;
	/**
	 * The audit fields, including the two date-time ones, are plain strings. Nothing here parses
	 * or fills them in, so their format is whatever the caller stores.
	 */
	private String createdBy;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;
	private boolean maskField = false;
	private String catOptionHeight;
	/**
	 * An int that reads 0 when never set; the setter accepts any value, including negatives,
	 * without a bound check.
	 */
	private int fileLimit;
	private boolean showTimer = false;
	private String dateFormat;
	private boolean showUploadButton = false;
	private boolean showClearButton = false;
	private boolean enableMultiSelection=false;
	private boolean loadTable = false;
	private boolean loadView = false;
	private boolean loadSynonym = false;
	private String metaDataSelectionDataView;
	private String loadLevel;
	private String displayMode;
	/**
	 * Starts false; nothing in this class checks that a value is present when it is true.
	 */
	private boolean mandatory = false;
	private String format;
	/**
	 * The event handler strings are stored exactly as given and are not parsed or checked here.
	 */
	private String onClick;
	private String onChange;
	private String onFocus;
	private String onSelect;
	private String onBlur;
	/**
	 * Stored as text only; nothing in this class compiles it as a pattern or matches anything
	 * against it.
	 */
	private String sampleRegExValue;
	public String getDisplayMode() {
		return displayMode;
	}
	public void setDisplayMode(String displayMode) {
		this.displayMode = displayMode;
	}
	public boolean isEnableMultiSelection() {
		return enableMultiSelection;
	}
	public void setEnableMultiSelection(boolean enableMultiSelection) {
		this.enableMultiSelection = enableMultiSelection;
	}
	public boolean isLoadTable() {
		return loadTable;
	}
	public void setLoadTable(boolean loadTable) {
		this.loadTable = loadTable;
	}
	public boolean isLoadView() {
		return loadView;
	}
	public void setLoadView(boolean loadView) {
		this.loadView = loadView;
	}
	public boolean isLoadSynonym() {
		return loadSynonym;
	}
	public void setLoadSynonym(boolean loadSynonym) {
		this.loadSynonym = loadSynonym;
	}
	public String getMetaDataSelectionDataView() {
		return metaDataSelectionDataView;
	}
	public void setMetaDataSelectionDataView(String metaDataSelectionDataView) {
		this.metaDataSelectionDataView = metaDataSelectionDataView;
	}
	public String getLoadLevel() {
		return loadLevel;
	}
	public void setLoadLevel(String loadLevel) {
		this.loadLevel = loadLevel;
	}
	public boolean isShowUploadButton() {
		return showUploadButton;
	}
	public void setShowUploadButton(boolean showUploadButton) {
		this.showUploadButton = showUploadButton;
	}
	public boolean isShowClearButton() {
		return showClearButton;
	}
	public void setShowClearButton(boolean showClearButton) {
		this.showClearButton = showClearButton;
	}
	public String getDateFormat() {
		return dateFormat;
	}
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
	public boolean isShowTimer() {
		return showTimer;
	}
	public void setShowTimer(boolean showTimer) {
		this.showTimer = showTimer;
	}
	public int getFileLimit() {
		return fileLimit;
	}
	public void setFileLimit(int fileLimit) {
		this.fileLimit = fileLimit;
	}
	public String getCatOptionHeight() {
		return catOptionHeight;
	}
	public void setCatOptionHeight(String catOptionHeight) {
		this.catOptionHeight = catOptionHeight;
	}
	public boolean isMaskField() {
		return maskField;
	}
	public void setMaskField(boolean maskField) {
		this.maskField = maskField;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getCreatedDateTime() {
		return createdDateTime;
	}
	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}
	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}
	public String getCatOptionHtmlString() {
		return catOptionHtmlString;
	}
	public void setCatOptionHtmlString(String catOptionHtmlString) {
		this.catOptionHtmlString = catOptionHtmlString;
	}
	public String getCatOptionProperties() {
		return catOptionProperties;
	}
	public void setCatOptionProperties(String catOptionProperties) {
		this.catOptionProperties = catOptionProperties;
	}
	public String getCatOptionWidth() {
		return catOptionWidth;
	}
	public void setCatOptionWidth(String catOptionWidth) {
		this.catOptionWidth = catOptionWidth;
	}

	public String getCatformproperties() {
		return catformproperties;
	}
	public void setCatformproperties(String catformproperties) {
		this.catformproperties = catformproperties;
	}
	public String getCatOptionControlStyle() {
		return catOptionControlStyle;
	}
	public void setCatOptionControlStyle(String catOptionControlStyle) {
		this.catOptionControlStyle = catOptionControlStyle;
	}
	public String getCatOptionControlStyleJSON() {
		return catOptionControlStyleJSON;
	}
	public void setCatOptionControlStyleJSON(String catOptionControlStyleJSON) {
		this.catOptionControlStyleJSON = catOptionControlStyleJSON;
	}
	public String getCatOptionLabelStyle() {
		return catOptionLabelStyle;
	}
	public void setCatOptionLabelStyle(String catOptionLabelStyle) {
		this.catOptionLabelStyle = catOptionLabelStyle;
	}
	public String getCatOptionLabelStyleJSON() {
		return catOptionLabelStyleJSON;
	}
	public void setCatOptionLabelStyleJSON(String catOptionLabelStyleJSON) {
		this.catOptionLabelStyleJSON = catOptionLabelStyleJSON;
	}
	public boolean isCatOptionEnable() {
		return catOptionEnable;
	}
	public void setCatOptionEnable(boolean catOptionEnable) {
		this.catOptionEnable = catOptionEnable;
	}
	public boolean isCatOptionVisible() {
		return catOptionVisible;
	}
	public void setCatOptionVisible(boolean catOptionVisible) {
		this.catOptionVisible = catOptionVisible;
	}
	public String getCatOptionList() {
		return catOptionList;
	}
	public void setCatOptionList(String catOptionList) {
		this.catOptionList = catOptionList;
	}
	public String getCatOptionName() {
		return catOptionName;
	}
	public void setCatOptionName(String catTypeName) {
		this.catOptionName = catTypeName;
	}
	public String getCatOptionTitle() {
		return catOptionTitle;
	}
	public void setCatOptionTitle(String catTypeTitle) {
		this.catOptionTitle = catTypeTitle;
	}
	public String getCatOptionType() {
		return catOptionType;
	}
	public void setCatOptionType(String catTemplateType) {
		this.catOptionType = catTemplateType;
	}
	public int getCatOptionId() {
		return catOptionId;
	}
	public void setCatOptionId(int catTypeId) {
		this.catOptionId = catTypeId;
	}
	public int getCatId() {
		return catId;
	}
	public void setCatId(int catId) {
		this.catId = catId;
	}
	public String getCatOptionSystemBased() {
		return catOptionSystemBased;
	}
	public void setCatOptionSystemBased(String catOptionSystemBased) {
		this.catOptionSystemBased = catOptionSystemBased;
	}
	public String getCatOptionDefaultValue() {
		return catOptionDefaultValue;
	}
	public void setCatOptionDefaultValue(String catOptionDefaultValue) {
		this.catOptionDefaultValue = catOptionDefaultValue;
	}
	public boolean isEditable() {
		return editable;
	}
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public boolean isAllowDisabling() {
		return allowDisabling;
	}
	public void setAllowDisabling(boolean allowDisabling) {
		this.allowDisabling = allowDisabling;
	}
	/**
	 * Returns 1.0f when setCatOptionOrder was never called, because of the field's declared
	 * default.
	 */
	public float getCatOptionOrder() {
		return catOptionOrder;
	}
	public void setCatOptionOrder(float catOptionOrder) {
		this.catOptionOrder = catOptionOrder;
	}
	public boolean isMandatory() {
		return mandatory;
	}
	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
	public String getFormat() {
		return format;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	public String getOnClick() {
		return onClick;
	}
	public void setOnClick(String OnClick) {
		this.onClick = OnClick;
	}
	public String getOnChange() {
		return onChange;
	}
	public void setOnChange(String OnChange) {
		this.onChange = OnChange;
	}
	public String getOnFocus() {
		return onFocus;
	}
	public void setOnFocus(String OnFocus) {
		this.onFocus = OnFocus;
	}
	public String getOnSelect() {
		return onSelect;
	}
	public void setOnSelect(String OnSelect) {
		this.onSelect = OnSelect;
	}
	public String getOnBlur() {
		return onBlur;
	}
	public void setOnBlur(String OnBlur) {
		this.onBlur = OnBlur;
	}
	public String getSampleRegExValue() {
		return sampleRegExValue;
	}
	public void setSampleRegExValue(String sampleRegExValue) {
		this.sampleRegExValue = sampleRegExValue;
	}
	

}
