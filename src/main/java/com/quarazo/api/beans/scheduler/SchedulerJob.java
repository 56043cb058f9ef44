package com.quarazo.api.beans.scheduler;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;

import java.util.Date;

/**
 * Scheduling a job object
 *
 */
public class SchedulerJob {

	/**
	 * A scheduled job, giving its target object, type, timing, state, notification details and
	 * type-specific options.
	 */
	private long objectId;
	private String objectType;
	private String jobName;
	private APIConstants.JOBType jobType;
	private Date scheduledDateTime;
	private Date lastScheduledRunDateTime;
	private Date nextScheduledRunDateTime;
	/**
	 * New jobs start in the NORMAL state unless a different state is set.
	 */
	private APIConstants.JOBState jobState = APIConstants.JOBState.NORMAL;
	private APIConstants.JOBInterval interval;
	private boolean notify;
	private String userId;
	private String emailId;
	private String ccList;
	/**
	 * The concrete JobOptions subclass is not checked against jobType.
	 */
	private JobOptions jobOptions;
	private AuditHistory auditHistory;
	
	/**
	 * No-argument constructor for bean tools; all fields keep their defaults.
	 */
	public SchedulerJob(){}
	/**
	 * 
	 * @param objectId
	 * @param objectType
	 * @param jobName
	 * @param jobType
	 * @param scheduledDateTime
	 * @param lastScheduledRunDateTime
	 * @param nextScheduledRunDateTime
	 * @param interval
	 * @param notify
	 * @param userId
	 * @param emailId
	 * @param ccList
	 * @param jobOptions
	 * @param auditHistory
	 */
	public SchedulerJob(long objectId, String objectType, String jobName, APIConstants.JOBType jobType, Date scheduledDateTime,
			Date lastScheduledRunDateTime, Date nextScheduledRunDateTime, APIConstants.JOBInterval interval,
			boolean notify, String userId, String emailId, String ccList,
			JobOptions jobOptions, AuditHistory auditHistory) {
		// The constructor leaves jobState at its NORMAL default; there is no parameter for it.
		super();
		this.objectId = objectId;
		this.objectType = objectType;
		this.jobName = jobName;
		this.jobType = jobType;
		// Date is mutable, so each date is cloned to keep the caller's object from changing this
		// job later; null stays null.
		if(scheduledDateTime!= null)
	   {
	   this.scheduledDateTime = (Date)scheduledDateTime.clone();
	   } else
	   {
	   this.scheduledDateTime = null;
	   }
	   if(lastScheduledRunDateTime != null)
	   {
	   this.lastScheduledRunDateTime = (Date)lastScheduledRunDateTime.clone();
	   } else
	   {
	   this.lastScheduledRunDateTime = null;
	   }
	   if(nextScheduledRunDateTime != null)
	   {
	   this.nextScheduledRunDateTime = (Date)nextScheduledRunDateTime.clone();
	   } else
	   {
	   this.nextScheduledRunDateTime = null;
	   }
		this.interval = interval;
		this.notify = notify;
		this.userId = userId;
		this.emailId = emailId;
		this.ccList = ccList;
		// The options and audit history are stored by reference, unlike the dates.
		this.jobOptions = jobOptions;
		this.auditHistory = auditHistory;
	}
	
	/**
	 * @return the objectId
	 */
	public long getObjectId() {
		return objectId;
	}
	/**
	 * @param objectId the objectId to set
	 */
	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}
	/**
	 * @return the objectType
	 */
	public String getObjectType() {
		return objectType;
	}
	/**
	 * @param objectType the objectType to set
	 */
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	/**
	 * @return the jobName
	 */
	public String getJobName() {
		return jobName;
	}
	/**
	 * @param jobName the jobName to set
	 */
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	/**
	 * @return the jobType
	 */
	public APIConstants.JOBType getJobType() {
		return jobType;
	}
	/**
	 * @param jobType the jobType to set
	 */
	public void setJobType(APIConstants.JOBType jobType) {
		this.jobType = jobType;
	}
	/**
	 * @return the scheduledDateTime
	 */
	public Date getScheduledDateTime() {
		// Returns a copy, so changing the returned Date does not change the job.
		if(scheduledDateTime != null)
		{
		return (Date)scheduledDateTime.clone();
		} else
		{
		return null;
		}
	}
	/**
	 * @param scheduledDateTime the scheduledDateTime to set
	 */
	public void setScheduledDateTime(Date scheduledDateTime) {
		// Stores a copy of the argument; passing null clears the field.
		if(scheduledDateTime != null)
		{
		this.scheduledDateTime = (Date)scheduledDateTime.clone();
		} else
		{
		this.scheduledDateTime = null;
		}
	}
	/**
	 * @return the lastScheduledRunDateTime
	 */
	public Date getLastScheduledRunDateTime() {
		// Returns a copy, so a caller cannot change the stored time.
		if(lastScheduledRunDateTime != null)
		{
		return (Date)lastScheduledRunDateTime.clone();
		} else
		{
		return null;
		}
	}
	/**
	 * @param lastScheduledRunDateTime the lastScheduledRunDateTime to set
	 */
	public void setLastScheduledRunDateTime(Date lastScheduledRunDateTime) {
		// Stores a copy of the argument; passing null clears the field.
		if(lastScheduledRunDateTime != null)
		{
		this.lastScheduledRunDateTime = (Date)lastScheduledRunDateTime.clone();
		} else
		{
		this.lastScheduledRunDateTime = null;
		}
	}
	/**
	 * @return the nextScheduledRunDateTime
	 */
	public Date getNextScheduledRunDateTime() {
		// Returns a copy, so a caller cannot change the stored time.
		if(nextScheduledRunDateTime != null)
		{
		return (Date)nextScheduledRunDateTime.clone();
		} else
		{
		return null;
		}
	}
	/**
	 * @param nextScheduledRunDateTime the nextScheduledRunDateTime to set
	 */
	public void setNextScheduledRunDateTime(Date nextScheduledRunDateTime) {
		// Stores a copy of the argument; passing null clears the field.
		if(nextScheduledRunDateTime != null)
		{
		this.nextScheduledRunDateTime = (Date)nextScheduledRunDateTime.clone();
		} else
		{
		this.nextScheduledRunDateTime = null;
		}
	}
	/**
	 * @return the jobState
	 */
	public APIConstants.JOBState getJobState() {
		return jobState;
	}
	/**
	 * @param jobState the jobState to set
	 */
	public void setJobState(APIConstants.JOBState jobState) {
		this.jobState = jobState;
	}
	/**
	 * @return the interval
	 */
	public APIConstants.JOBInterval getInterval() {
		return interval;
	}
	/**
	 * @param interval the interval to set
	 */
	public void setInterval(APIConstants.JOBInterval interval) {
		this.interval = interval;
	}
	/**
	 * @return the notify
	 */
	public boolean isNotify() {
		return notify;
	}
	/**
	 * @param notify the notify to set
	 */
	public void setNotify(boolean notify) {
		this.notify = notify;
	}
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * @return the emailId
	 */
	public String getEmailId() {
		return emailId;
	}
	/**
	 * @param emailId the emailId to set
	 */
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	/**
	 * @return the ccList
	 */
	public String getCcList() {
		return ccList;
	}
	/**
	 * @param ccList the ccList to set
	 */
	public void setCcList(String ccList) {
		this.ccList = ccList;
	}
	/**
	 * @return the jobOptions
	 */
	public JobOptions getJobOptions() {
		// Returns the stored object itself, so changes through it affect this job.
		return jobOptions;
	}
	/**
	 * @param jobOptions the jobOptions to set
	 */
	public void setJobOptions(JobOptions jobOptions) {
		this.jobOptions = jobOptions;
	}
	/**
	 * @return the auditHistory
	 */
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}
	/**
	 * @param auditHistory the auditHistory to set
	 */
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
}
