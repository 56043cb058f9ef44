package com.raldaro.xml.mm;

import java.util.List;

/**
 * The change log entries of one imported mapping, kept with the mapping's unique import key
 * (its subject path and name) so the importer can store them once the mapping has its id.
 */
public class LogDetails {

    private final String projectId;
    private final String objectTypeId;
    private final String uniqueMapId;
    private final List<Log> logs;

    /**
     * The list is stored as the reference passed in, with no copy, so later changes made by the
     * caller show through getLogs.
     */
    public LogDetails(String projectId, String objectTypeId, String uniqueMapId, List<Log> logs) {
        this.projectId = projectId;
        this.objectTypeId = objectTypeId;
        this.uniqueMapId = uniqueMapId;
        this.logs = logs;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getObjectTypeId() {
        return objectTypeId;
    }

    public String getUniqueMapId() {
        return uniqueMapId;
    }

    public List<Log> getLogs() {
        return logs;
    }
}
