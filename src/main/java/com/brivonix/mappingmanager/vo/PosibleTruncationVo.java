/*
 * Holds one source column and one target column side by side, each with its table, environment,
 * system, column name and column length. It also carries the subject, project and map identifiers
 * and names, the subject path and the map version. Every field is a private String that defaults
 * to null, and every accessor is a plain read or assignment. Unlike the other value objects in
 * this package, it does not implement Serializable.
 */
package com.brivonix.mappingmanager.vo;

/**
 * ObjectOutputStream throws NotSerializableException for an instance of this class, including when
 * one is placed in a MessageVo result list that is being serialized.
 */
public class PosibleTruncationVo {
    /**
     * Identifiers are kept as strings, so "007" and "7" remain distinct values.
     */
    private String subjectId;
    private String projectId;
    private String mapId;
    private String mapName;
    private String projectName;
    private String subjectName;
    private String subjectPath;
    private String  tgtTableName;
    private String  tgtEnvName;
    private String  tgtSysName;
    private String  tgtColName;
    /**
     * Neither length is compared in this class, and both are text. Compared as strings, "9" ranks
     * above "10", so the two must be parsed before checking whether the target column is shorter
     * than the source.
     */
    private String  tgtColLength;
    private String  srcTableName;
    private String  srcEnvName;
    private String  srcSysName;
    private String  srcColName;
    private String  srcColLength;
    private String  mapVersion;

    public String getMapVersion() {
        return mapVersion;
    }

    public void setMapVersion(String mapVersion) {
        this.mapVersion = mapVersion;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectPath() {
        return subjectPath;
    }

    public void setSubjectPath(String subjectPath) {
        this.subjectPath = subjectPath;
    }

    public String getTgtTableName() {
        return tgtTableName;
    }

    public void setTgtTableName(String tgtTableName) {
        this.tgtTableName = tgtTableName;
    }

    public String getTgtEnvName() {
        return tgtEnvName;
    }

    public void setTgtEnvName(String tgtEnvName) {
        this.tgtEnvName = tgtEnvName;
    }

    public String getTgtSysName() {
        return tgtSysName;
    }

    public void setTgtSysName(String tgtSysName) {
        this.tgtSysName = tgtSysName;
    }

    public String getTgtColName() {
        return tgtColName;
    }

    public void setTgtColName(String tgtColName) {
        this.tgtColName = tgtColName;
    }

    public String getTgtColLength() {
        return tgtColLength;
    }

    public void setTgtColLength(String tgtColLength) {
        this.tgtColLength = tgtColLength;
    }

    public String getSrcTableName() {
        return srcTableName;
    }

    public void setSrcTableName(String srcTableName) {
        this.srcTableName = srcTableName;
    }

    public String getSrcEnvName() {
        return srcEnvName;
    }

    public void setSrcEnvName(String srcEnvName) {
        this.srcEnvName = srcEnvName;
    }

    public String getSrcSysName() {
        return srcSysName;
    }

    public void setSrcSysName(String srcSysName) {
        this.srcSysName = srcSysName;
    }

    public String getSrcColName() {
        return srcColName;
    }

    public void setSrcColName(String srcColName) {
        this.srcColName = srcColName;
    }

    public String getSrcColLength() {
        return srcColLength;
    }

    /**
     * The value is stored unchanged, including null or empty, and no length is derived from
     * srcColName or any other field.
     */
    public void setSrcColLength(String srcColLength) {
        this.srcColLength = srcColLength;
    }
}
