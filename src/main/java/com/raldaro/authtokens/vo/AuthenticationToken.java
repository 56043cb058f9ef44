/*
 * A plain mutable record of one token, filled field by field through its setters. No field is
 * worked out from another: expired is not compared with expiryDate, valid is not set from expired,
 * and users is kept as text that nothing here parses. The dates are strings whose format this
 * class does not check.
 */
package com.raldaro.authtokens.vo;

/**
 * A REST API authentication token: its value, owner(s) (a JSON array text), validity and the
 * modules it may be used for.
 */
public class AuthenticationToken {

	/**
	 * Holds 0, the long default, until a setter gives it the stored id.
	 */
	private long tokenId;
	private String tokenName;
	private String authenticationToken;
	private String expiryDate;
	private String description;
	/**
	 * Both flags default to false, so a fresh token reads as neither valid nor expired until they
	 * are set.
	 */
	private boolean valid;
	private boolean expired;
	private boolean auditAssignedUser;
	/**
	 * The four module switches are independent booleans, all false by default, so a new token is
	 * enabled for no module until each one is set.
	 */
	private boolean apiEnabled;
	private boolean connectorsEnabled;
	private boolean daSyncEnabled;
	private boolean lineageSyncEnabled;
	/**
	 * Stored and returned as the same String; nothing here checks that it is a JSON array.
	 */
	private String users;
	private String createdBy;
	/**
	 * Created and modified dates are plain text, so callers must agree on their format, as this
	 * class neither parses nor formats them.
	 */
	private String createdDate;
	private String lastModifiedBy;
	private String lastModifiedDate;

	public long getTokenId() {
		return tokenId;
	}

	public void setTokenId(long tokenId) {
		this.tokenId = tokenId;
	}

	public String getTokenName() {
		return tokenName;
	}

	public void setTokenName(String tokenName) {
		this.tokenName = tokenName;
	}

	public String getAuthenticationToken() {
		return authenticationToken;
	}

	public void setAuthenticationToken(String authenticationToken) {
		this.authenticationToken = authenticationToken;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isExpired() {
		return expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public boolean isAuditAssignedUser() {
		return auditAssignedUser;
	}

	public void setAuditAssignedUser(boolean auditAssignedUser) {
		this.auditAssignedUser = auditAssignedUser;
	}

	public boolean isApiEnabled() {
		return apiEnabled;
	}

	public void setApiEnabled(boolean apiEnabled) {
		this.apiEnabled = apiEnabled;
	}

	public boolean isConnectorsEnabled() {
		return connectorsEnabled;
	}

	public void setConnectorsEnabled(boolean connectorsEnabled) {
		this.connectorsEnabled = connectorsEnabled;
	}

	public boolean isDaSyncEnabled() {
		return daSyncEnabled;
	}

	public void setDaSyncEnabled(boolean daSyncEnabled) {
		this.daSyncEnabled = daSyncEnabled;
	}

	public boolean isLineageSyncEnabled() {
		return lineageSyncEnabled;
	}

	public void setLineageSyncEnabled(boolean lineageSyncEnabled) {
		this.lineageSyncEnabled = lineageSyncEnabled;
	}

	public String getUsers() {
		return users;
	}

	public void setUsers(String users) {
		this.users = users;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
}
