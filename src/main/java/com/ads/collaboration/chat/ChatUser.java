/*
 * Represents a chat user as an id and a full name, plus two flags for whether the user is selected
 * and whether the entry is read-only.
 */
package com.ads.collaboration.chat;

public class ChatUser {
	
	private String UserId;
	private String UserFullName;
	private boolean IsSelected;
	private boolean IsReadonly;
	
	/**
	 * The two flags are positional booleans (selected, then read-only), so swapping them compiles
	 * without any warning.
	 */
	public ChatUser(String UserId, String UserFullName, boolean IsSelected,boolean IsReadonly) {
		this.UserId = UserId;
		this.IsSelected = IsSelected;
		this.IsReadonly=  IsReadonly;
		this.UserFullName = UserFullName;
	}
	
	public String getUserId() {
		return this.UserId;
	}
	public void setUserId(String UserId) {
		this.UserId = UserId;
	}
	
	public boolean isIsSelected() {
		return this.IsSelected;
	}

	public void setIsSelected(boolean IsSelected) {
		this.IsSelected = IsSelected;
	}
	
	public boolean isIsReadonly() {
		return this.IsReadonly;
	}

	public void setIsReadonly(boolean IsReadonly) {
		this.IsReadonly = IsReadonly;
	}
	
	public String getUserFullName() {
			return this.UserFullName;
	}
	public void setUserFullName(String UserFullName) {
			this.UserFullName = UserFullName;
	}
	
}
