/*
 * Outer level of nested Jackson bindings: Entities holds an entities array of Entity and a
 * TotalResults count, each Entity holds Field objects, and each Field holds Value objects. Unknown
 * keys are ignored. An absent entities key leaves the initial empty list, while an absent
 * TotalResults leaves null.
 */
package com.ads.tm.alm.helper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Entities {

    @JsonProperty("entities")
    private List<Entity> entities = new ArrayList<Entity>();
    @JsonProperty("TotalResults")
    private Integer totalResults;

    /**
     * @return
     *     The entities
     */
    public List<Entity> getEntities() {
        return entities;
    }

    /**
     * @param entities
     *     The entities
     */
    public void setEntities(List<Entity> entities) {
        this.entities = entities;
    }

    /**
     * @return
     *     The totalResults
     */
    public Integer getTotalResults() {
        return totalResults;
    }

    /**
     * @param totalResults
     *     The TotalResults
     */
    public void setTotalResults(Integer totalResults) {
        this.totalResults = totalResults;
    }

}
