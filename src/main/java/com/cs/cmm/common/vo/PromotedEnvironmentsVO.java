/*
 * Holds two parallel system descriptions, each made of an int id, a system name and an environment
 * name, with the second set's fields prefixed "promote"; it is a plain mutable bean whose getters
 * return exactly what the setters stored.
 */
package com.cs.cmm.common.vo;

public class PromotedEnvironmentsVO {

    /**
     * Until set, the int ids read as 0 and the String fields as null; no setter validates the
     * values or links the two sets.
     */
    private int         sysId;

    private String      sysName;

    private String      sysEnvName;

    private int         promoteSysId;

    private String      promoteSysName;

    private String      promoteEnvName;
    public int getSysId() {
        return this.sysId;
    }

    public void setSysId(int sysId) {
        this.sysId = sysId;
    }

    public String getSysName() {
        return this.sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public String getSysEnvName() {
        return this.sysEnvName;
    }

    public void setSysEnvName(String sysEnvName) {
        this.sysEnvName = sysEnvName;
    }

    public int getPromoteSysId() {
        return this.promoteSysId;
    }

    public void setPromoteSysId(int promoteSysId) {
        this.promoteSysId = promoteSysId;
    }

    public String getPromoteSysName() {
        return this.promoteSysName;
    }

    public void setPromoteSysName(String promoteSysName) {
        this.promoteSysName = promoteSysName;
    }

    public String getPromoteEnvName() {
        return promoteEnvName;
    }

    public void setPromoteEnvName(String promoteEnvName) {
        this.promoteEnvName = promoteEnvName;
    }

}
