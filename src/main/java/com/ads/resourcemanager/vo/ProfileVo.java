/*
 * Holds one profile's id, name, type, owner, description, override setting and audit history as a
 * mutable bean, with a toString for logging or display.
 */
package com.ads.resourcemanager.vo;

import com.ads.api.beans.common.AuditHistory;

public class ProfileVo
{
    private int profileId;
    private String profileName;
    private String profileType;
    private String ownerUserId;
    private String description;
    private String canOverrideUsers;
    private AuditHistory auditHistory;
    
    /**
     * Starts every String field as empty, so getters return "" rather than null until a setter
     * runs. profileId stays 0 and auditHistory stays null, since neither is set here.
     */
    public ProfileVo()
    {
	profileName = "";
	profileType = "";
	ownerUserId = "";
	description = "";
	canOverrideUsers = "";
    }

    
    public int getProfileId()
    {
        return profileId;
    }
    public void setProfileId(int profileId)
    {
        this.profileId = profileId;
    }
    public String getProfileName()
    {
        return profileName;
    }
    public void setProfileName(String profileName)
    {
        this.profileName = profileName;
    }
    public String getProfileType()
    {
        return profileType;
    }
    public void setProfileType(String profileType)
    {
        this.profileType = profileType;
    }
    public String getOwnerUserId()
    {
        return ownerUserId;
    }
    public void setOwnerUserId(String ownerUserId)
    {
        this.ownerUserId = ownerUserId;
    }
    public String getDescription()
    {
        return description;
    }
    public void setDescription(String description)
    {
        this.description = description;
    }
    public String getCanOverrideUsers()
    {
        return canOverrideUsers;
    }
    public void setCanOverrideUsers(String canOverrideUsers)
    {
        this.canOverrideUsers = canOverrideUsers;
    }

    public AuditHistory getAuditHistory()
    {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory)
    {
        this.auditHistory = auditHistory;
    }

    /**
     * Builds an unquoted, brace-wrapped list such as {profileId:0, profileName:, ...}. It is not
     * valid JSON, so don't parse it. StringBuilder.append prints "null" for an unset audit history
     * or for any field a setter made null, and the audit history appears through its own toString.
     */
    @Override
    public String toString()
    {
	StringBuilder templ = new StringBuilder();
	templ.append("{");
	templ.append("profileId:").append(profileId);
	templ.append(", profileName:").append(profileName);
	templ.append(", profileType:").append(profileType);
	templ.append(", ownerUserId:").append(ownerUserId);
	templ.append(", description:").append(description);
	templ.append(", canOverrideUsers:").append(canOverrideUsers);
	templ.append(", auditHistory:").append(auditHistory);
	templ.append("}");
	return templ.toString();
    }
}
