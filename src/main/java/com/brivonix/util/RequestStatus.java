/*
 * Carries the outcome of an operation: a success flag, a message and description, a status number,
 * an optional id and an optional typed user object. It is built either from a flag and text, or
 * from an EntryCache, or an int resolved through SourceRegistry.forId, which supplies the number
 * and a per-language message pair. The JAXB and Jackson annotations let it be written as XML under
 * the root element RequestStatus and read from JSON with unknown fields ignored.
 */
package com.brivonix.util;

import com.ads.api.beans.sm.SMSystem;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.security.EntryCache;
import com.security.SourceRegistry;
import com.security.StringPair;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/** Represents the status of a request.
 *  Use the {@link EntryCache} or {@link SourceRegistry} to populate all necessary fields
 */
@XmlRootElement(name = "RequestStatus")
@XmlSeeAlso({SMSystem.class})
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestStatus<T> {
    // Shared instances for plain outcomes; the setters act on these same objects, so a change to
    // one is seen by every caller that uses it.
    public static final RequestStatus FAILURE = new RequestStatus<Object>(false, "Operation Failed");
    public static final RequestStatus SUCCESS = new RequestStatus<Object>(true, "Operation Success");

    private boolean requestSuccess;

    private String statusMessage;
    private String statusDescription;
    private int statusNumber;
    
    private T userObject;
    private String id;

    // Defaults to a failure with empty message and description; statusNumber starts at 0 and id at
    // null.
    public RequestStatus() {
        this(false);
    }
    public RequestStatus(boolean requestSuccess) {
        this(requestSuccess, "");
    }

    public RequestStatus(boolean requestSuccess, String statusMessage) {
        this(requestSuccess, statusMessage, "");
    }

    public RequestStatus(boolean requestSuccess, String statusMessage, String statusDescription) {
        this.requestSuccess = requestSuccess;
        this.statusMessage = statusMessage;
        this.statusDescription = statusDescription;
    }

    /**
     * Create a new RequestStatus with Status/Error messages based on a language and message constant
     * @param message The message constant
     * @param language The language of the messages
     */
    public RequestStatus(int message, String language) {
        // Unlike the other constructors, requestSuccess stays false, and message and description
        // stay null unless the language has an entry.
        populateRequestStatus(message, language);
    }

    public RequestStatus(EntryCache message, String language) {
        populateRequestStatus(message, language);
    }

    public final void populateRequestStatus(int message, String language) {
        populateRequestStatus(SourceRegistry.forId(Integer.valueOf(message)), language);
    }

    public final void populateRequestStatus(EntryCache message, String language) {
        // The id is the text form of the same maxSize value stored as statusNumber, so 42 gives id
        // "42".
        this.id = "" + message.maxSize;

        this.statusNumber = message.maxSize;
        StringPair statusInformation = message.entries.get(language);
        // A language with no entry leaves the message and description as they were.
        if (statusInformation != null) {
            statusMessage = statusInformation.first;
            statusDescription = statusInformation.second;
        }
    }

    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public void addStatusMessage(String statusMessage) {
        // Appends without a separator; if statusMessage is null the result begins with the text
        // "null".
        this.statusMessage += statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public int getStatusNumber() {
        return statusNumber;
    }

    public void setStatusNumber(int statusNumber) {
        this.statusNumber = statusNumber;
    }

    public T getUserObject() {
        return userObject;
    }

    /**
     * Optional User Object for a request.
     */
    public void setUserObject(T userObject) {
        this.userObject = userObject;
    }

    /**
     * Optional ID for a request.
     */
    public String getId() {
        return id;
    }

    /**
     * Mutates the ID for a Status Request.
     */
    public void setId(String id) {
        this.id = id;
    }

}
