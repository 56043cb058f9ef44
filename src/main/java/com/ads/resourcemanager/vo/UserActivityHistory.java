/*
 * Carries one entry of a user's activity history. It records the kind of event and its text, the
 * browser, OS and IP address it came from, and the object it concerns by id and type id. It also
 * records who logged it and when, plus the acting user's id, full name and role. There is no
 * constructor, so every String starts null and every number 0 until a setter runs. No method
 * checks one field against another.
 */
package com.ads.resourcemanager.vo;

public class UserActivityHistory
{
    /**
     * Separate from historyId. Both are plain values the caller sets.
     */
    private long objectIndex;
    private long historyId;
    /**
     * Kept beside historyType with no link between them. Setting one never updates the other, so
     * callers must set both to agree.
     */
    private int historyTypeId;
    private String historyType;
    private String historyDescription;
    private String browserName;
    private String browserVersion;
    private String ipAddress;
    private String osName;
    /**
     * An int, while historyId and objectIndex are long, so values beyond the int range can't be
     * stored here.
     */
    private int objectId;
    private int objectTypeId;
    private String historyLoggedBy;
    /**
     * Stored as text, not a date. Nothing here parses or formats it, so it holds whatever form the
     * caller sets.
     */
    private String historyLoggedOn;
    
    /**
     * These three user fields are set separately from historyLoggedBy, and nothing here ties them
     * to it.
     */
    private String userId;
    private String userFullName;
    private String roleName;
    
    public long getObjectIndex()
    {
        return objectIndex;
    }
    
    public void setObjectIndex(long objectIndex)
    {
        this.objectIndex = objectIndex;
    }
    
    public long getHistoryId()
    {
        return historyId;
    }
    
    public void setHistoryId(long historyId)
    {
        this.historyId = historyId;
    }
    
    public int getHistoryTypeId()
    {
        return historyTypeId;
    }
    
    public void setHistoryTypeId(int historyTypeId)
    {
        this.historyTypeId = historyTypeId;
    }
    
    public String getHistoryType()
    {
        return historyType;
    }

    public void setHistoryType(String historyType)
    {
        this.historyType = historyType;
    }
    
    public String getHistoryDescription()
    {
        return historyDescription;
    }
    
    public void setHistoryDescription(String historyDescription)
    {
        this.historyDescription = historyDescription;
    }
    
    public String getBrowserName()
    {
        return browserName;
    }
    
    public void setBrowserName(String browserName)
    {
        this.browserName = browserName;
    }
    
    public String getBrowserVersion()
    {
        return browserVersion;
    }
    
    public void setBrowserVersion(String browserVersion)
    {
        this.browserVersion = browserVersion;
    }
    
    public String getIpAddress()
    {
        return ipAddress;
    }
    
    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }
    
    public String getOsName()
    {
        return osName;
    }
    
    public void setOsName(String osName)
    {
        this.osName = osName;
    }
    
    public int getObjectId()
    {
        return objectId;
    }
    
    public void setObjectId(int objectId)
    {
        this.objectId = objectId;
    }
    
    public int getObjectTypeId()
    {
        return objectTypeId;
    }
    
    public void setObjectTypeId(int objectTypeId)
    {
        this.objectTypeId = objectTypeId;
    }
    
    public String getHistoryLoggedBy()
    {
        return historyLoggedBy;
    }
    
    public void setHistoryLoggedBy(String historyLoggedBy)
    {
        this.historyLoggedBy = historyLoggedBy;
    }
    
    public String getHistoryLoggedOn()
    {
        return historyLoggedOn;
    }
    
    public void setHistoryLoggedOn(String historyLoggedOn)
    {
        this.historyLoggedOn = historyLoggedOn;
    }

    public String getUserId()
    {
	return userId;
    }

    public void setUserId(String userId)
    {
	this.userId = userId;
    }

    public String getUserFullName()
    {
	return userFullName;
    }

    public void setUserFullName(String userFullName)
    {
	this.userFullName = userFullName;
    }

    public String getRoleName()
    {
	return roleName;
    }

    public void setRoleName(String roleName)
    {
	this.roleName = roleName;
    }

}
