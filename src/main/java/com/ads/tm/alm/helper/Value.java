/*
 * Innermost binding: holds the string from a JSON object's value key and ignores any other keys.
 */
package com.ads.tm.alm.helper;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Value {

    @JsonProperty("value")
    private String value;

    /**
     * @return
     *     The value
     */
    @JsonIgnore
    public String getValue() {
        return value;
    }

    /**
     * @param value
     *     The value
     */
    public void setValue(String value) {
        this.value = value;
    }

}
