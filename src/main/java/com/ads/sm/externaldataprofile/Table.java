/*
 * Holds the profiling results for one dataset: its id, name, scores, schema, several timestamps
 * kept as text, a message, a drift alert and the per-attribute Column results. Jackson writes it
 * with null properties left out, so a null attributes list or an unset String is omitted, while
 * dataset_id and the two scores always appear, as zero when never set.
 */
package com.ads.sm.externaldataprofile;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;
import java.util.List;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Table implements Serializable {
    int dataset_id;
    String dataset_name;
    float dqscore;
    float impact_score;
    /**
     * The constructor and setter store the caller's list itself, not a copy, so later changes to
     * that list show up here; null is allowed and is then left out of JSON.
     */
    List<Column> attributes;
    /**
     * All timestamps are plain Strings; no format is checked or parsed in this class, so any text
     * passed in is stored and written as is.
     */
    String updated_time, schema_name, profile_updated_time, curate_updated_time, message, drift_alert;

    /**
     * Lets reflective tools such as Jackson create an instance; numbers start at 0 and every
     * reference field at null.
     */
    public Table() {
    }

    /**
     * Takes eleven values in a fixed order; the six trailing Strings share one type, so swapping
     * any two of them compiles and silently stores each in the wrong field.
     */
    public Table(int dataset_id, String dataset_name, float dqscore, float impact_score, List<Column> attributes, String updated_time, String schema_name, String profile_updated_time, String curate_updated_time, String message, String drift_alert) {
        this.dataset_id = dataset_id;
        this.dataset_name = dataset_name;
        this.dqscore = dqscore;
        this.impact_score = impact_score;
        this.attributes = attributes;
        this.updated_time = updated_time;
        this.schema_name = schema_name;
        this.profile_updated_time = profile_updated_time;
        this.curate_updated_time = curate_updated_time;
        this.message = message;
        this.drift_alert = drift_alert;
    }

    public String getDrift_alert() {
        return drift_alert;
    }

    public void setDrift_alert(String drift_alert) {
        this.drift_alert = drift_alert;
    }

    public int getDataset_id() {
        return dataset_id;
    }

    public void setDataset_id(int dataset_id) {
        this.dataset_id = dataset_id;
    }

    public String getDataset_name() {
        return dataset_name;
    }

    public void setDataset_name(String dataset_name) {
        this.dataset_name = dataset_name;
    }

    public float getDqscore() {
        return dqscore;
    }

    public void setDqscore(float dqscore) {
        this.dqscore = dqscore;
    }

    public float getImpact_score() {
        return impact_score;
    }

    public void setImpact_score(float impact_score) {
        this.impact_score = impact_score;
    }

    public List<Column> getAttributes() {
        return attributes;
    }

    /**
     * Replaces the whole list reference; passing null removes attributes from JSON output rather
     * than writing an empty array.
     */
    public void setAttributes(List<Column> attributes) {
        this.attributes = attributes;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public String getProfile_updated_time() {
        return profile_updated_time;
    }

    public void setProfile_updated_time(String profile_updated_time) {
        this.profile_updated_time = profile_updated_time;
    }

    public String getCurate_updated_time() {
        return curate_updated_time;
    }

    public void setCurate_updated_time(String curate_updated_time) {
        this.curate_updated_time = curate_updated_time;
    }

    public String getSchema_name() {
        return schema_name;
    }

    public void setSchema_name(String schema_name) {
        this.schema_name = schema_name;
    }

    @Override
    public String toString() {
        // attributes is printed through List.toString, which calls Column.toString on each entry,
        // so a table with many attributes gives long output; a null list prints as null.
        return "Table{" +
                "dataset_id=" + dataset_id +
                ", dataset_name=" + dataset_name +
                ", dqscore=" + dqscore +
                ", impact_score=" + impact_score +
                ", attributes=" + attributes +
                ", updated_time=" + updated_time +
                ", schema_name=" + schema_name +
                ", profile_updated_time=" + profile_updated_time +
                ", curate_updated_time=" + curate_updated_time +
                ", message=" + message +
                ", drift_alert=" + drift_alert +
                '}';
    }
}
