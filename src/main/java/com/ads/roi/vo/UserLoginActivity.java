package com.ads.roi.vo;

/**
 * Login activity of one user within a date range: the number of logins, the last login (formatted,
 * empty when none in range), the days since it (-1 when none), whether the user counts as active
 * and whether a user image exists.
 */
public class UserLoginActivity {

	private String userId;
	private String name;
	private int loginCount;
	private String lastLoggedOn;
	/**
	 * Set to -1 when no login falls in the range, so callers must treat a negative value as "never
	 * in range" rather than as a duration.
	 */
	private long awayDurationInDays;
	private boolean active;
	private boolean isUserImageExists;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLoginCount() {
		return loginCount;
	}

	public void setLoginCount(int loginCount) {
		this.loginCount = loginCount;
	}

	public String getLastLoggedOn() {
		return lastLoggedOn;
	}

	public void setLastLoggedOn(String lastLoggedOn) {
		this.lastLoggedOn = lastLoggedOn;
	}

	public long getAwayDurationInDays() {
		return awayDurationInDays;
	}

	public void setAwayDurationInDays(long awayDurationInDays) {
		this.awayDurationInDays = awayDurationInDays;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Renaming this getter or its setter changes the bean property name that introspection derives
	 * from them.
	 */
	public boolean getIsUserImageExists() {
		return isUserImageExists;
	}

	public void setIsUserImageExists(boolean isUserImageExists) {
		this.isUserImageExists = isUserImageExists;
	}
}
