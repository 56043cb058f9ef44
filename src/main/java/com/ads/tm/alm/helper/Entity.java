/*
 * Binds one JSON object with a Fields array, a Type string and a children-count number through
 * Jackson, skipping unknown keys; the hyphenated key binds through the @JsonProperty name because
 * it cannot be a Java identifier. fields starts as an empty list, so an entity without Fields
 * yields an empty list, but an explicit JSON null replaces it. childrenCount is an Integer, so a
 * missing count stays null rather than zero.
 */
package com.ads.tm.alm.helper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Entity {

    @JsonProperty("Fields")
    private List<Field> fields = new ArrayList<Field>();
    @JsonProperty("Type")
    private String type;
    @JsonProperty("children-count")
    private Integer childrenCount;

    /**
     * @return
     *     The fields
     */
    public List<Field> getFields() {
        return fields;
    }

    /**
     * @param fields
     *     The Fields
     */
    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    /**
     * @return
     *     The type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type
     *     The Type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return
     *     The childrenCount
     */
    public Integer getChildrenCount() {
        return childrenCount;
    }

    /**
     * @param childrenCount
     *     The children-count
     */
    public void setChildrenCount(Integer childrenCount) {
        this.childrenCount = childrenCount;
    }

}
