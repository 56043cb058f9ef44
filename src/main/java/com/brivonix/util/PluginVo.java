/*
 * Mutable bean that carries one plugin's record between layers: its title, description, URL,
 * access string, ordering, id, an icon flag, raw bytes and who created or last changed it and
 * when. Every field is read and written through a plain getter and setter pair, with no
 * validation. The byte array is the only field copied on the way in and out.
 */
package com.brivonix.util;

import java.util.Arrays;

public class PluginVo {

    private String pluginTitle;
    private String pluginDesc;
    private String pluginURL;
    /**
     * Holds a private copy of the bytes and is never shared with callers; null means no data.
     */
    private byte[] data;
    private String loginUser;
    private String createdBy;
    private String pluginAccess;
    /**
     * Both ints read 0 until set, so an unset order or id cannot be told apart from a real 0.
     */
    private int pluginOrder;
    private int pluginId;
    private boolean isOldIcon;
    /**
     * Timestamps are kept as raw strings, and no format is checked here.
     */
    private String createdDateTime;
    private String lastModifiedBy;
    private String lastModifiedDateTime;

    /**
     * Named with a doubled "is" so JavaBeans introspection sees a boolean property called
     * isOldIcon.
     */
    public boolean isIsOldIcon() {
        return isOldIcon;
    }

    public void setIsOldIcon(boolean isOldIcon) {
        this.isOldIcon = isOldIcon;
    }

    public int getPluginId() {
        return pluginId;
    }

    public void setPluginId(int pluginId) {
        this.pluginId = pluginId;
    }

    public int getPluginOrder() {
        return pluginOrder;
    }

    public void setPluginOrder(int pluginOrder) {
        this.pluginOrder = pluginOrder;
    }

    public String getPluginAccess() {
        return pluginAccess;
    }

    public void setPluginAccess(String pluginAccess) {
        this.pluginAccess = pluginAccess;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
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

    public String getLastModifiedDateTime() {
        return lastModifiedDateTime;
    }

    public void setLastModifiedDateTime(String lastModifiedDateTime) {
        this.lastModifiedDateTime = lastModifiedDateTime;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }

    /**
     * Returns a fresh copy on each call, so editing the result leaves the stored bytes unchanged;
     * a null field gives back null.
     */
    public byte[] getData() {
        if(data != null)
            return Arrays.copyOf(data, data.length);
        else
            return null;
    }

    /**
     * Copies the argument, so later changes to the caller's array don't reach this object; passing
     * null clears the data.
     */
    public void setData(byte[] data) {
        if(data != null)
            this.data = Arrays.copyOf(data, data.length);
        else
            this.data = null;
    }

    public String getPluginDesc() {
        return pluginDesc;
    }

    public void setPluginDesc(String pluginDesc) {
        this.pluginDesc = pluginDesc;
    }

    public String getPluginTitle() {
        return pluginTitle;
    }

    public void setPluginTitle(String pluginTitle) {
        this.pluginTitle = pluginTitle;
    }

    public String getPluginURL() {
        return pluginURL;
    }

    public void setPluginURL(String pluginURL) {
        this.pluginURL = pluginURL;
    }
}
