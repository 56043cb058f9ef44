/*
 * Describes one action on a node by a user, with a delivery mode and the numbers of its source and
 * target instances. Setters return this, so callers can chain them. toJSON serializes with a
 * mapper built fresh by getObjectMapper. That mapper drops null and empty values, ignores unknown
 * properties on read, uses the date format from DateFormatUtil and applies NodeMixIn to every
 * Node. The constructors derive objectTypeId from the node's type. One of them first wraps a bare
 * object id in a BasicNode.
 */
package com.ads.api.beans.events;

import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.events.EventsManager;
import com.security.NodeMixIn;

import java.text.SimpleDateFormat;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Unknown JSON properties are skipped when reading, both here and through the mapper setting.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Event {

    @JsonIgnore
    private static final Logger LOGGER = LogManager.getLogger(Event.class.getName());

    private int id;
    /**
     * Defaults apply when the no-argument constructor is used, for example when Jackson reads the
     * event: type NONE, no node, and objectTypeId -1 until it is set.
     */
    private EventUtil.EventType eventType = EventUtil.EventType.NONE;
    private Node node = null;
    private int objectTypeId = -1;
    private String userData = null;
    private String userId = null;
    private boolean fillDetails = false;
    private EventsManager.EventDelivery eventDelivery = EventsManager.EventDelivery.NORMAL;

    /**
     * Both instance numbers stay 0 unless a constructor or a setter sets them.
     */
    private int sourceInstance = 0;
    private int targetInstance = 0;

    // when set, the event should not be sent to the instance from where it was initiated
    private boolean skipThisInstance = false;


    public Event() {
    }

    /**
     * node must not be null, because its type is read at once to compute objectTypeId.
     */
    public Event(int sourceInstance, EventUtil.EventType eventType, Node node, String userId) {
        this.sourceInstance = sourceInstance;
        this.eventType = eventType;
        this.node = node;
        this.objectTypeId = Node.NodeType.getObjectTypeId(node.getNodeType());
        this.userId = userId;
    }

    /**
     * Builds a BasicNode from the type's object type id and objectId, then delegates, so
     * objectTypeId comes from that new node.
     */
    public Event(int sourceInstance, EventUtil.EventType eventType, Node.NodeType nodeType, int objectId, String userId) {
        this(sourceInstance, eventType, new BasicNode(Node.NodeType.getObjectTypeId(nodeType), objectId), userId);
    }

    public EventUtil.EventType getEventType() {
        return eventType;
    }

    public Node getNode() {
        return node;
    }

    public int getObjectTypeId() {
        return objectTypeId;
    }

    public String getUserData() {
        return userData;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFillDetails() {
        return fillDetails;
    }

    @Override
    public String toString() {
        // Leaves out id, userData, delivery mode and the instance numbers.
        return String.format("Event Type: %s, Node: %s, Object Type Id: %s, User Id: %s, Fill Details: %s",
                getEventType(), getNode(), getObjectTypeId(), getUserId(), isFillDetails());
    }

    /**
     * On a serialization error the message is logged and an empty string is returned instead of
     * throwing.
     */
    public String toJSON() {
        try {
            return getObjectMapper().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            LOGGER.error("Exception occurred in toJSON method"+ e.getMessage());
        }
        return "";
    }

    public Event setEventType(EventUtil.EventType eventType) {
        this.eventType = eventType;
        return this;
    }

    /**
     * Leaves objectTypeId unchanged, so call setObjectTypeId as well when the node's type differs.
     */
    public Event setNode(Node node) {
        this.node = node;
        return this;
    }

    public Event setObjectTypeId(int objectTypeId) {
        this.objectTypeId = objectTypeId;
        return this;
    }

    public Event setUserData(String userData) {
        this.userData = userData;
        return this;
    }

    public Event setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Event setFillDetails(boolean fillDetails) {
        this.fillDetails = fillDetails;
        return this;
    }

    public int getId() {
        return id;
    }

    public Event setId(int id) {
        this.id = id;
        return this;
    }

    /**
     * Builds a new mapper on every call, so each toJSON call pays the setup cost and no
     * configuration is shared between calls.
     */
    public static ObjectMapper getObjectMapper() {
        ObjectMapper mapper = new ObjectMapper()
            .setSerializationInclusion(JsonInclude.Include.NON_EMPTY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setDateFormat(new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)))
            .addMixIn(Node.class, NodeMixIn.class);

        return mapper;
    }

    public EventsManager.EventDelivery getEventDelivery() {
        return eventDelivery;
    }

    public Event setEventDelivery(EventsManager.EventDelivery eventDelivery) {
        this.eventDelivery = eventDelivery;
        return this;
    }

    public int getSourceInstance() {
        return sourceInstance;
    }

    public Event setSourceInstance(int sourceInstance) {
        this.sourceInstance = sourceInstance;
        return this;
    }

    public int getTargetInstance() {
        return targetInstance;
    }

    public Event setTargetInstance(int targetInstance) {
        this.targetInstance = targetInstance;
        return this;
    }

    public boolean isSkipThisInstance() {
        return skipThisInstance;
    }

    public Event setSkipThisInstance(boolean skipThisInstance) {
        this.skipThisInstance = skipThisInstance;
        return this;
    }
}
