package com.quarazo.api.beans.scheduler;

/**
 * Options for the license renewal reminder job: whether to email, timing values and recipients.
 */
public class LicenseRenewalRemainderJobOptions extends JobOptions {
	private boolean sendEmail;
	/**
	 * Both durations are plain longs with no unit checks; they default to 0.
	 */
	private long remainderDuration;
	private long snoozeDays;
	private boolean emailTo;
	/**
	 * Recipients are one string; this class does not split or check it.
	 */
	private String emailIds;
	/**
	 * @return the sendEmail
	 */
	public boolean isSendEmail() {
		return sendEmail;
	}
	/**
	 * @param sendEmail the sendEmail to set
	 */
	public void setSendEmail(boolean sendEmail) {
		this.sendEmail = sendEmail;
	}
	/**
	 * @return the remainderDuration
	 */
	public long getRemainderDuration() {
		return remainderDuration;
	}
	/**
	 * @param remainderDuration the remainderDuration to set
	 */
	public void setRemainderDuration(long remainderDuration) {
		this.remainderDuration = remainderDuration;
	}
	/**
	 * @return the snoozeDays
	 */
	public long getSnoozeDays() {
		return snoozeDays;
	}
	/**
	 * @param snoozeDays the snoozeDays to set
	 */
	public void setSnoozeDays(long snoozeDays) {
		this.snoozeDays = snoozeDays;
	}
	/**
	 * @return the emailTo
	 */
	public boolean isEmailTo() {
		return emailTo;
	}
	/**
	 * @param emailTo the emailTo to set
	 */
	public void setEmailTo(boolean emailTo) {
		this.emailTo = emailTo;
	}
	/**
	 * @return the emailIds
	 */
	public String getEmailIds() {
		return emailIds;
	}
	/**
	 * @param emailIds the emailIds to set
	 */
	public void setEmailIds(String emailIds) {
		this.emailIds = emailIds;
	}
}
