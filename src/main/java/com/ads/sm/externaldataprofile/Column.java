/*
 * Holds the profiling results for one attribute as a plain serializable bean: its id and name, a
 * data-quality score and an impact score, a drift alert and sensitivity details, filled through
 * the constructor or setters and read through getters. Table nests a list of these as its
 * attributes. Jackson writes it with null properties left out, which can only drop the String
 * values, since the int and float fields default to zero and are always written.
 */
package com.ads.sm.externaldataprofile;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Column implements Serializable {
    int attribute_id;
    String attribute_name;
    float dqscore;
    float impact_score;
    /**
     * Public, unlike the other package-private fields; the getter and setter below map to the same
     * drift_alert property, so Jackson sees a single entry rather than two.
     */
    public String drift_alert;
    int sensitivity_level;
    String sensitivity_type;
    String sensitivity_description;

    /**
     * Lets reflective tools such as Jackson create an instance; all numbers start at 0 and all
     * Strings at null until set.
     */
    public Column() {
    }

    /**
     * Argument order matters: dqscore and impact_score are both float, so passing them swapped
     * compiles without error and stores each score in the other field.
     */
    public Column(int attribute_id, String attribute_name, float dqscore, float impact_score, String drift_alert, int sensitivity_level, String sensitivity_type, String sensitivity_description) {
        this.attribute_id= attribute_id;
        this.attribute_name= attribute_name;
        this.dqscore = dqscore;
        this.impact_score=impact_score;
        this.drift_alert = drift_alert;
        this.sensitivity_level = sensitivity_level;
        this.sensitivity_type = sensitivity_type;
        this.sensitivity_description = sensitivity_description;
    }

    public int getAttribute_id() {
        return attribute_id;
    }

    public void setAttribute_id(int attribute_id) {
        this.attribute_id = attribute_id;
    }

    public String getAttribute_name() {
        return attribute_name;
    }

    public void setAttribute_name(String attribute_name) {
        this.attribute_name = attribute_name;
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

    public String getDrift_alert() {
        return drift_alert;
    }

    public void setDrift_alert(String drift_alert) {
        this.drift_alert = drift_alert;
    }

    public int getSensitivity_level() {
        return sensitivity_level;
    }

    public void setSensitivity_level(int sensitivity_level) {
        this.sensitivity_level = sensitivity_level;
    }

    public String getSensitivity_type() {
        return sensitivity_type;
    }

    public void setSensitivity_type(String sensitivity_type) {
        this.sensitivity_type = sensitivity_type;
    }

    public String getSensitivity_description() {
        return sensitivity_description;
    }

    public void setSensitivity_description(String sensitivity_description) {
        this.sensitivity_description = sensitivity_description;
    }

    @Override
    public String toString() {
        // Strings are appended unquoted, so a null field prints as null and cannot be told apart
        // from the text null.
        return "Column{" +
                "attribute_id=" + attribute_id +
                ", attribute_name=" + attribute_name +
                ", dqscore=" + dqscore +
                ", impact_score=" + impact_score +
                ", drift_alert=" + drift_alert +
                ", sensitivity_level=" + sensitivity_level +
                ", sensitivity_type=" + sensitivity_type +
                ", sensitivity_description=" + sensitivity_description +
                '}';
    }
}
