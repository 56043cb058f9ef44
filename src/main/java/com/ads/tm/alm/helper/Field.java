/*
 * Binds one JSON object with a Name string and a values array of Value objects, ignoring other
 * keys; the list starts empty, so a field without values gives an empty list, not null.
 */
package com.ads.tm.alm.helper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Field {

    @JsonProperty("Name")
    private String name;
    @JsonProperty("values")
    private List<Value> values = new ArrayList<Value>();

    /**
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *     The Name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return
     *     The values
     */
    public List<Value> getValues() {
        return values;
    }

    /**
     * @param values
     *     The values
     */
    public void setValues(List<Value> values) {
        this.values = values;
    }

}
