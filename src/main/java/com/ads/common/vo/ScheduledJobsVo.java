/*
 * Holds the details of one scheduled job: its names and group, owner, trigger name, state and fire
 * times, the object, system and environment it targets, notification recipients and period, a JSON
 * string and a parameter map, audit fields, and its kind through the nested JOBType enum. Apart
 * from JOBType's display names, the class only stores values. Two behaviours matter: the trigger
 * fire time is copied on every get and set, and the two audit timestamp getters reformat the
 * stored text through DateFormatUtil instead of returning it as it was set.
 */
package com.ads.common.vo;

import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;

import java.util.Date;
import java.util.Map;

public class ScheduledJobsVo {
	
	/**
	 * Kinds of job, each carrying a display name that toString returns. Every constant here passes
	 * a non-null literal, so toString returns that text and never falls back to name(). Code that
	 * must recover a constant from text should use name() and valueOf: DATA_PROFILE.toString()
	 * gives Data Profiling, which valueOf rejects with IllegalArgumentException, and only the two
	 * APP_DATA constants survive that round trip.
	 */
	public enum JOBType {

		METADATA_ELN_FORMATER("Metadata Expanded Logical Name"), METADATA_SCAN("Metadata Scan"), DATA_PROFILE(
				"Data Profiling"), DATA_QUALITY("Data Quality"),BGM_AI_MATCH_SCHEDULE("AI Auto Match"),
				APP_DATA_EXPORTER("APP_DATA_EXPORTER"),APP_DATA_IMPORTER("APP_DATA_IMPORTER");

		private String friendlyName;

		JOBType(String friendlyName) {
			this.friendlyName = friendlyName;
		}

		/**
		 * Declared final, so no constant body can override it; the null check only comes into play
		 * if a constant is added with a null display name.
		 */
		@Override
		public final String toString() {

			if (friendlyName == null) {
				return name();
			}

			return friendlyName;
		}
	}

    private String parentName;
    private String objectName;
    private int objectId;
    private String objectTypeId;
    private String jobName;
    private String jobOwner;
    private String triggerName;
    private String triggerState;
    private String exceptionOccured;
    /**
     * Stored apart from jobName; nothing in this class derives one from the other.
     */
    private String realJobName;
    private String jobGroupName;
    private String scheduledObjects;
    /**
     * The scheduled, previous and next fire times are kept as already-formatted strings while
     * triggerFireTime is a Date, and nothing here converts between them.
     */
    private String scheduledDateTime;
    private String triggerPrvFireTime;
    private String triggerNextFireTime;
    private Date triggerFireTime;
    private String systemId;
    private String environmentId;
    private String envName;
    private String emailId;
    private String ccList;
    private String period;
    private String notify;
    private String formType;    
    private String versionFlag;
    private String jobJSONString;
    /**
     * Held and returned by reference, so changes made through the returned map reach this object;
     * it is null until set.
     */
    private Map<String,String> jobParamsMap;
    private String scheduleObjectPermission;
    private String createdBy;
    private String createdDateTime;
    private String lastModifiedBy;
    private String lastModifiedDateTime;
    private String businessDataElement;
    private int bdeId;
    private String tableName;
    /**
     * The two commit flags are independent and both start as false; nothing here stops both from
     * being true.
     */
    private boolean successCommit;
    private boolean failureCommit;
    /**
     * Null until set; unlike the enum's display text, this field holds the constant itself.
     */
    private JOBType jobType;
    private DataProfileJobRequest.METADATA_LEVEL metadataLevel;
    private DataProfileJobRequest dqProfileJobRequest;

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getJobName() {
        return jobName;
    }
    
    public String getJobOwner() {
		return jobOwner;
	}

	public void setJobOwner(String jobOwner) {
		this.jobOwner = jobOwner;
	}

	public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }

    public String getTriggerState() {
        return triggerState;
    }

    public void setTriggerState(String triggerState) {
        this.triggerState = triggerState;
    }

    public String getTriggerPrvFireTime() {
        return triggerPrvFireTime;
    }

    public void setTriggerPrvFireTime(String triggerPrvFireTime) {
        this.triggerPrvFireTime = triggerPrvFireTime;
    }

    public String getTriggerNextFireTime() {
        return triggerNextFireTime;
    }

    public void setTriggerNextFireTime(String triggerNextFireTime) {
        this.triggerNextFireTime = triggerNextFireTime;
    }

    /**
     * Clones on read and on write, so callers cannot change the stored instant through a shared
     * Date; null stays null.
     */
    public Date getTriggerFireTime() {
        if (triggerFireTime != null)
            return (Date) triggerFireTime.clone();
        else
            return null;
    }    
    
    public void setTriggerFireTime(Date triggerFireTime) {
        if (triggerFireTime != null)
            this.triggerFireTime = (Date) triggerFireTime.clone();
        else
            this.triggerFireTime = null;
    }
    
    /**
     * This accessor pair names the bean property exceptioOccured although the field is
     * exceptionOccured; the setter needs no this prefix because the parameter name differs from
     * the field.
     */
    public String getExceptioOccured() {
		return exceptionOccured;
	}

	public void setExceptioOccured(String exceptioOccured) {
		exceptionOccured = exceptioOccured;
	}
    
	public String getRealJobName() {
		return realJobName;
	}

	public void setRealJobName(String realJobName) {
		this.realJobName = realJobName;
	}
	
	public String getJobGroupName() {
		return jobGroupName;
	}

	public void setJobGroupName(String jobGroupName) {
		this.jobGroupName = jobGroupName;
	}
        
	public String getScheduledObjects() {
		return scheduledObjects;
	}

	public void setScheduledObjects(String scheduledObjects) {
		this.scheduledObjects = scheduledObjects;
	}
    
    public String getObjectTypeId() {
		return objectTypeId;
	}
    
	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
	
	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(String environmentId) {
		this.environmentId = environmentId;
	}

	public String getEnvName() {
		return envName;
	}

	public void setEnvName(String envName) {
		this.envName = envName;
	}

	public String getScheduledDateTime() {
		return scheduledDateTime;
	}

	public void setScheduledDateTime(String scheduledDateTime) {
		this.scheduledDateTime = scheduledDateTime;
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

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getNotify() {
		return notify;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}

	public String getFormType() {
		return formType;
	}

	public void setFormType(String formType) {
		this.formType = formType;
	}

	public String getJobJSONString() {
		return jobJSONString;
	}

	public void setJobJSONString(String jobJSONString) {
		this.jobJSONString = jobJSONString;
	}

	public Map<String, String> getJobParamsMap() {
		return jobParamsMap;
	}

	public void setJobParamsMap(Map<String, String> jobParamsMap) {
		this.jobParamsMap = jobParamsMap;
	}
	
	public String getVersionFlag() {
		return versionFlag;
	}

	public void setVersionFlag(String versionFlag) {
		this.versionFlag = versionFlag;
	}
	
	public String getScheduleObjectPermission() {
		return scheduleObjectPermission;
	}

	public void setScheduleObjectPermission(String scheduleObjectPermission) {
		this.scheduleObjectPermission = scheduleObjectPermission;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * Returns the stored text passed through DateFormatUtil.getFormattedDate, not the raw value.
	 * Copying this bean getter-to-setter therefore feeds already-formatted text back in, and a get
	 * after a set may not equal what was set.
	 */
	public String getCreatedDateTime() {
		return DateFormatUtil.getFormattedDate(createdDateTime);
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	/**
	 * Formats on read in the same way as getCreatedDateTime.
	 */
	public String getLastModifiedDateTime() {
		return DateFormatUtil.getFormattedDate(lastModifiedDateTime);
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}
	
	public int getBdeId() {
		return bdeId;
	}

	public void setBdeId(int bdeId) {
		this.bdeId = bdeId;
	}

	public String getBusinessDataElement() {
		return businessDataElement;
	}

	public void setBusinessDataElement(String businessDataElement) {
		this.businessDataElement = businessDataElement;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public boolean isSuccessCommit() {
		return successCommit;
	}

	public void setSuccessCommit(boolean successCommit) {
		this.successCommit = successCommit;
	}

	public boolean isFailureCommit() {
		return failureCommit;
	}

	public void setFailureCommit(boolean failureCommit) {
		this.failureCommit = failureCommit;
	}
	public JOBType getJobType() {
		return jobType;
	}

	public void setJobType(JOBType jobType) {
		this.jobType = jobType;
	}

	/**
	 * Typed with a nested type of DataProfileJobRequest but stored apart from dqProfileJobRequest;
	 * no code here keeps the two in agreement.
	 */
	public DataProfileJobRequest.METADATA_LEVEL getMetadataLevel() {
		return metadataLevel;
	}

	public void setMetadataLevel(DataProfileJobRequest.METADATA_LEVEL metadataLevel) {
		this.metadataLevel = metadataLevel;
	}

	public DataProfileJobRequest getDqProfileJobRequest() {
		return dqProfileJobRequest;
	}

	public void setDqProfileJobRequest(DataProfileJobRequest dqProfileJobRequest) {
		this.dqProfileJobRequest = dqProfileJobRequest;
	}


}
