/*
 * Holds one chat message as plain string fields: its id, text, author id, creation time and the
 * author's display name. Every field is a String with a getter and a setter, and no value is
 * checked or converted.
 */
package com.ads.collaboration.chat;

public class ChatMessage {

	private String ChatMessageId;
	private String ChatMessageContent;
	private String CreatedBy;
	private String CreatedDateTime;
	private String UserFullName;

	public String getChatMessageId() {
		return ChatMessageId;
	}

	public String getChatMessageContent() {
		return ChatMessageContent;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	public String getCreatedDateTime() {
		return CreatedDateTime;
	}

	public void setChatMessageId(String ChatMessageId) {
		this.ChatMessageId = ChatMessageId;
	}

	public void setChatMessageContent(String ChatMessageContent) {
		this.ChatMessageContent = ChatMessageContent;
	}

	public void setCreatedBy(String CreatedBy) {
		this.CreatedBy = CreatedBy;
	}

	public void setCreatedDateTime(String CreatedDateTime) {
		this.CreatedDateTime = CreatedDateTime;
	}

	public String getUserFullName() {
		return UserFullName;
	}

	public void setUserFullName(String UserFullName) {
		this.UserFullName = UserFullName;
	}

	/**
	 * Takes the five values in field order with no validation, so null or empty strings pass
	 * straight through and the time stays in whatever text form the caller supplies.
	 */
	public ChatMessage(String ChatMessageId, String ChatMessageContent, String CreatedBy, String CreatedDateTime,
			String UserFullName) {
		this.ChatMessageId = ChatMessageId;
		this.ChatMessageContent = ChatMessageContent;
		this.CreatedBy = CreatedBy;
		this.CreatedDateTime = CreatedDateTime;
		this.UserFullName = UserFullName;
	}

}
