/*
 * Holds the tags of one object, identified by object id and object type id. The tags come either
 * as a single string or as a list of tag ids, with an optional map unique key, through the
 * matching constructor or setters.
 */
package com.raldaro.xml.mm.exportimport;

import java.util.List;

public class TagDetails {
    private String tagsString;
    private String objectId;
    private String objectTypeId;
    private List<String> tagIds;
    private String mapUniqueKey;

    public String getMapUniqueKey() {
        return mapUniqueKey;
    }

    public void setMapUniqueKey(String mapUniqueKey) {
        this.mapUniqueKey = mapUniqueKey;
    }

    /**
     * The four-argument form adds the map unique key; the three-string form leaves that key and
     * the tag-id list null.
     */
    public TagDetails(String tagsString, String objectId, String objectTypeId, String mapUniqueKey) {
        this.tagsString = tagsString;
        this.objectId = objectId;
        this.objectTypeId = objectTypeId;
        this.mapUniqueKey = mapUniqueKey;
    }

    public TagDetails(String tagsString, String objectId, String objectTypeId) {
        this.tagsString = tagsString;
        this.objectId = objectId;
        this.objectTypeId = objectTypeId;
    }

    /**
     * This form takes the tags as a list of ids and leaves mapUniqueKey null.
     */
    public TagDetails(String objectId, String objectTypeId, List<String> tagIds) {
        this.tagsString = tagsString;
        this.objectId = objectId;
        this.objectTypeId = objectTypeId;
        this.tagIds = tagIds;
    }

    public String getTagsString() {
        return tagsString;
    }

    public void setTagsString(String tagsString) {
        this.tagsString = tagsString;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(String objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public List<String> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<String> tagIds) {
        this.tagIds = tagIds;
    }
}
