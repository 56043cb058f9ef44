/*
 * Carries one history entry between HistoryDao and the history handlers: who acted (user id and
 * name), on which object (id, type id and type label), what kind of change it was (type id, name,
 * description) and when, with free-text detail. The timeline endpoints return lists of these
 * directly as response bodies, so each getter name becomes a JSON property name. All setters store
 * values as given, without checks.
 */
package com.cs.cmm.util.dao;

public class HistoryForm {

	/**
	 * A running position number kept apart from historyId, so display order can differ from the
	 * stored key.
	 */
	private int serialNo;
	private int historyId;
	private int historyTypeId;
	private String historyTypeName;
	private String historyTypeDescription;
	/**
	 * Held as text even though the handlers obtain the user id from the session user object, so it
	 * is stored as a string here whatever its source type.
	 */
	private String userId;
	private String userName;
	private String historyDescription;
	private int objectId;
	private int objectTypeId;
	private String objectType;
	/**
	 * The date, timestamp and formatted date are all strings, so sorting or comparing them is
	 * text-based unless the caller parses them.
	 */
	private String historyDate;
	private String historyTimestamp;
	private String formattedHistoryDate;

	public int getHistoryId() {
		return historyId;
	}

	public void setHistoryId(int historyId) {
		this.historyId = historyId;
	}

	public int getHistoryTypeId() {
		return historyTypeId;
	}

	public void setHistoryTypeId(int historyTypeId) {
		this.historyTypeId = historyTypeId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHistoryDescription() {
		return historyDescription;
	}

	public void setHistoryDescription(String historyDescription) {
		this.historyDescription = historyDescription;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getHistoryDate() {
		return historyDate;
	}

	public void setHistoryDate(String historyDate) {
		this.historyDate = historyDate;
	}

	public int getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}

	public String getHistoryTypeName() {
		return historyTypeName;
	}

	public void setHistoryTypeName(String historyTypeName) {
		this.historyTypeName = historyTypeName;
	}

	public String getHistoryTypeDescription() {
		return historyTypeDescription;
	}

	public void setHistoryTypeDescription(String historyTypeDescription) {
		this.historyTypeDescription = historyTypeDescription;
	}

	public String getHistoryTimestamp() {
		return historyTimestamp;
	}

	public void setHistoryTimestamp(String historyTimestamp) {
		this.historyTimestamp = historyTimestamp;
	}

	public String getFormattedHistoryDate() {
		return formattedHistoryDate;
	}

	public void setFormattedHistoryDate(String formattedHistoryDate) {
		this.formattedHistoryDate = formattedHistoryDate;
	}
}
