/*
 * Carries the validation outcome for one connection: whether it is valid, a message, and whether
 * it duplicates another. Unknown JSON keys are skipped when reading, and null Strings are left out
 * when writing, while the two booleans are always written.
 */
package com.ads.sm.externaldataprofile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataSource implements Serializable {
    String connection_id;
    boolean is_valid;
    String validation_message ;
    boolean is_duplicate;



    /**
     * Both booleans start false, so an instance read from JSON that lacks is_valid reports the
     * connection as not valid.
     */
    public DataSource() {
    }

    public DataSource(String connection_id, boolean is_valid, String validation_message, boolean is_duplicate) {
        this.connection_id = connection_id;
        this.is_valid = is_valid;
        this.validation_message = validation_message;
        this.is_duplicate = is_duplicate;
    }

    public String getConnection_id() {
        return connection_id;
    }

    public void setConnection_id(String connection_id) {
        this.connection_id = connection_id;
    }

    /**
     * Jackson takes the property name from this getter by removing the is prefix, giving is_valid,
     * which matches the setter below.
     */
    public boolean isIs_valid() {
        return is_valid;
    }

    public void setIs_valid(boolean is_valid) {
        this.is_valid = is_valid;
    }

    public String getValidation_message() {
        return validation_message;
    }

    public void setValidation_message(String validation_message) {
        this.validation_message = validation_message;
    }

    public boolean isIs_duplicate() {
        return is_duplicate;
    }

    public void setIs_duplicate(boolean is_duplicate) {
        this.is_duplicate = is_duplicate;
    }

    @Override
    public String toString() {
        // Strings are appended unquoted, so a null connection_id or message prints as null.
        return "DataSource{" +
                "connection_id=" + connection_id +
                ", is_valid=" + is_valid +
                ", validation_message=" + validation_message +
                ", is_duplicate=" + is_duplicate +
                '}';
    }
}
