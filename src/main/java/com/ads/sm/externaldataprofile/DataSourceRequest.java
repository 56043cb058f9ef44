/*
 * Describes a data source to register or update: its name, type, connection id, credentials, and
 * two switches for encryption and for skipping validation. It carries no serialization
 * annotations, so any JSON mapping relies on the getter and setter names alone.
 */
package com.ads.sm.externaldataprofile;

import java.io.Serializable;
import java.util.logging.Logger;

public class DataSourceRequest implements Serializable {
    /**
     * Package-private, so code in this package can read and write them without the accessors.
     */
    String name, type,  connection_id;
    boolean encrypt, disable_validation;
    DatabaseInformation credentials;

    /**
     * Static, so it is not part of the serialized state of an instance.
     */
    private final static Logger LOG = Logger.getLogger(DataSourceRequest.class.getName());
    public DataSourceRequest() {
    }

    /**
     * Leaves encrypt and disable_validation at false; set them afterwards through their setters
     * when needed.
     */
    public DataSourceRequest(String name, String type, DatabaseInformation credentials, String connection_id) {
        this.name= name;
        this.type = type;
        this.credentials = credentials;
        this.connection_id = connection_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public DatabaseInformation getCredentials() {
        return credentials;
    }

    public void setCredentials(DatabaseInformation credentials) {
        this.credentials = credentials;
    }

    public String getConnection_id() {
        return connection_id;
    }

    public void setConnection_id(String connection_id) {
        this.connection_id = connection_id;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encryption) {
        this.encrypt = encryption;
    }

    public boolean isDisable_validation() {
        return disable_validation;
    }

    public void setDisable_validation(boolean disable_validation) {
        this.disable_validation = disable_validation;
    }


    @Override
    public String toString() {
        // credentials is rendered by its own toString, so whatever that prints ends up in this
        // string; a null credentials prints as null.
        return "DataSourceRequest{" +
                "name=" + name +
                ", type=" + type +
                ", connection_id=" + connection_id +
                ", encrypt=" + encrypt +
                ", disable_validation=" + disable_validation +
                ", credentials=" + credentials +
                '}';
    }
}
