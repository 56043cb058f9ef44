/*
 * Describes one migration status: its serial number, id, name and description, plus two parallel
 * sets of display styling, one using plain names (font color, color, border color, border type,
 * preview) and one using the rOStatus prefix. All values are kept as unchecked strings, and
 * getObjectTypeId reports the fixed object type id for migration statuses.
 */
package com.cs.cmm.admin.systables.form;

import com.ads.api.beans.common.AMMObjectTypes;

public class MigrationStatus {

	private int serialNo;
	private int migrationStatusId;
	private String migrationStatusName;
	private String description;
	private String fontColor;
	private String color;
	private String borderColor;
	private String borderType;
	/**
	 * Held as given; nothing here builds it from the other styling fields.
	 */
	private String preview;
	/**
	 * Second styling set, stored independently of the first; setting a field in one set never
	 * changes the other.
	 */
	private String rOStatusFColor;
	private String rOStatusBColor;
	private String rOStatusBorderColor;
	private String rOStatusBorderType;
	private String rOStatusPreview;
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}

	public String getMigrationStatusName() {
		return migrationStatusName;
	}

	public void setMigrationStatusName(String migrationStatusName) {
		this.migrationStatusName = migrationStatusName;
	}

	public int getMigrationStatusId() {
		return migrationStatusId;
	}

	public void setMigrationStatusId(int migrationStatusId) {
		this.migrationStatusId = migrationStatusId;
	}

	/**
	 * Parses the AMMObjectTypes constant on each call, so a non-numeric constant would throw
	 * NumberFormatException here rather than when the object is built.
	 */
	public int getObjectTypeId() {
		return Integer.parseInt(AMMObjectTypes.RM_MIGRATION_STATUS_ID);
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}

	public String getBorderType() {
		return borderType;
	}

	public void setBorderType(String borderType) {
		this.borderType = borderType;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	/**
	 * The accessor names keep the field's lowercase first letter, so JavaBeans introspection reads
	 * the property as rOStatusFColor; renaming to getROStatusFColor would change the property name
	 * to ROStatusFColor.
	 */
	public String getrOStatusFColor() {
		return rOStatusFColor;
	}

	public void setrOStatusFColor(String rOStatusFColor) {
		this.rOStatusFColor = rOStatusFColor;
	}

	public String getrOStatusBColor() {
		return rOStatusBColor;
	}

	public void setrOStatusBColor(String rOStatusBColor) {
		this.rOStatusBColor = rOStatusBColor;
	}

	public String getrOStatusBorderColor() {
		return rOStatusBorderColor;
	}

	public void setrOStatusBorderColor(String rOStatusBorderColor) {
		this.rOStatusBorderColor = rOStatusBorderColor;
	}

	public String getrOStatusBorderType() {
		return rOStatusBorderType;
	}

	public void setrOStatusBorderType(String rOStatusBorderType) {
		this.rOStatusBorderType = rOStatusBorderType;
	}

	public String getrOStatusPreview() {
		return rOStatusPreview;
	}

	public void setrOStatusPreview(String rOStatusPreview) {
		this.rOStatusPreview = rOStatusPreview;
	}
	
}
