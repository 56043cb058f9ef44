/*
 * Holds one chat thread's details as strings: identity, name, message count, description, creation
 * and modification audit data, archive and mute flags, and a separately formatted creation time.
 * All values come in through the eleven-argument constructor. Only some fields can be changed
 * afterwards, and nothing is parsed or validated.
 */
package com.ads.collaboration.chat;

public class ChatThread {
	
	private String ThreadID;
	private String ThreadName;
	/**
	 * The message count is kept as text rather than a number, so any arithmetic on it needs
	 * parsing by the caller.
	 */
	private String TotalMessages;
	private String Description;
	private String CreatedBy;
	private String CreatedDateTime;
	private String ModifiedBy;
	private String ModifiedDateTime;
	/**
	 * Archived and ChatMute are Strings, not booleans, so their meaning rests on whatever text the
	 * caller stores.
	 */
	private String Archived;
	private String ChatMute;
	/**
	 * Kept beside CreatedDateTime as its own string; the class never derives one value from the
	 * other.
	 */
	private String CreatedDateTimeFormat;
	
	/**
	 * The order of the eleven arguments differs from the order of the assignments below, so
	 * callers must follow the parameter list. Most arguments are Strings, so swapping two of them
	 * still compiles.
	 */
	public ChatThread(String ThreadID, String ThreadName, String TotalMessages, String Description,
			String CreatedBy,String CreatedDateTime, String ModifiedBy, 
			String ModifiedDateTime, String Archived, String ChatMute,String CreatedDateTimeFormat) {
		this.ThreadID = ThreadID;
		this.ThreadName = ThreadName;
		this.TotalMessages = TotalMessages;
		this.Description = Description;
		this.CreatedBy = CreatedBy;
		this.CreatedDateTime = CreatedDateTime;
		this.ModifiedBy = ModifiedBy;
		this.ModifiedDateTime = ModifiedDateTime;
		this.CreatedDateTimeFormat = CreatedDateTimeFormat;
		this.Archived = Archived;
		this.ChatMute = ChatMute;
	}
	
	/**
	 * ThreadID, ThreadName and TotalMessages have getters but no setters, so they are fixed once
	 * the constructor has run.
	 */
	public String getThreadID() {
		return this.ThreadID;
	}

	public String getThreadName() {
		return this.ThreadName;
	}

	public String getTotalMessages() {
		return this.TotalMessages;
	}

	public String getDescription() {
		return this.Description;
	}
	public void setDescription(String Description) {
		this.Description = Description;
	}

	public String getCreatedBy() {
		return this.CreatedBy;
	}
	public void setCreatedBy(String CreatedBy) {
		this.CreatedBy = CreatedBy;
	}

	public String getCreatedDateTime() {
		return this.CreatedDateTime;
	}
	public void setCreatedDateTime(String CreatedDateTime) {
		this.CreatedDateTime =  CreatedDateTime;
	}

	public String getModifiedBy() {
		return this.ModifiedBy;
	}
	public void setModifiedBy(String ModifiedBy) {
		this.ModifiedBy= ModifiedBy;
	}

	public String getModifiedDateTime() {
		return this.ModifiedDateTime;
	}
	public void setModifiedDateTime(String ModifiedDateTime) {
		this.ModifiedDateTime = ModifiedDateTime;
	}

	public String getArchived() {
		return Archived;
	}

	public void setArchived(String Archived) {
		this.Archived = Archived;
	}

	public String getChatMute() {
		return ChatMute;
	}

	public void setChatMute(String ChatMute) {
		this.ChatMute = ChatMute;
	}

	public String getCreatedDateTimeFormat() {
		return CreatedDateTimeFormat;
	}
	public void setCreatedDateTimeFormat(String CreatedDateTimeFormat) {
		this.CreatedDateTimeFormat= CreatedDateTimeFormat;
	}
	
	
	
}
