/*
 * Plain holder for a replication job request: name, schedule, notification addresses, the
 * per-module options, the target instance and run flags, with no logic beyond getters and setters.
 */
package com.raldaro.idr.vo;

import com.ads.api.beans.common.APIConstants;

public class InstanceDataReplicationJobDetails {
	private String jobName;
	/**
	 * Kept as a string, and nothing here parses or checks its format.
	 */
	private String scheduledDateTime;
	private APIConstants.JOBInterval interval;
	private boolean notify;
	private String emailId;
	private String ccList;
	/**
	 * Null until set, unlike the option beans inside IDRJobOptions, which that class creates
	 * itself.
	 */
	private IDRJobOptions jobOptions;
	/**
	 * Primitive int, so an unset target reads as 0 rather than null. targetInstanceName is a
	 * separate field and is not kept in step with it.
	 */
	private int targetInstanceId;
	private String targetInstanceName; 
	/**
	 * Defaults to false, as do notify and auditAssignedUser.
	 */
	private boolean runNow;
	private boolean auditAssignedUser;

	// getters and setters
	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getScheduledDateTime() {
		return scheduledDateTime;
	}

	public void setScheduledDateTime(String scheduledDateTime) {
		this.scheduledDateTime = scheduledDateTime;
	}

	public APIConstants.JOBInterval getInterval() {
		return interval;
	}

	public void setInterval(APIConstants.JOBInterval interval) {
		this.interval = interval;
	}

	public boolean isNotify() {
		return notify;
	}

	public void setNotify(boolean notify) {
		this.notify = notify;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getCcList() {
		return ccList;
	}

	public void setCcList(String ccList) {
		this.ccList = ccList;
	}

	public IDRJobOptions getJobOptions() {
		return jobOptions;
	}

	public void setJobOptions(IDRJobOptions jobOptions) {
		this.jobOptions = jobOptions;
	}

	public int getTargetInstanceId() {
		return targetInstanceId;
	}

	public void setTargetInstanceId(int targetInstanceId) {
		this.targetInstanceId = targetInstanceId;
	}

	public String getTargetInstanceName() {
		return targetInstanceName;
	}

	public void setTargetInstanceName(String targetInstanceName) {
		this.targetInstanceName = targetInstanceName;
	}

	public boolean isRunNow() {
		return runNow;
	}

	public void setRunNow(boolean runNow) {
		this.runNow = runNow;
	}

	public boolean isAuditAssignedUser() {
		return auditAssignedUser;
	}

	public void setAuditAssignedUser(boolean auditAssignedUser) {
		this.auditAssignedUser = auditAssignedUser;
	}

}
