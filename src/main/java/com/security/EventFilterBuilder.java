/*
 * Collects event filter criteria in public fields through a chain of calls on one instance.
 * create() starts with ANY event type, ANY node type, NORMAL delivery, no children and
 * asynchronous delivery. Each with-method sets one field and returns the same builder, so calls
 * can chain. The nodes, node, delivery, synchronous and eventKey fields have no with-method and
 * are assigned directly.
 */
package com.security;

import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.raldaro.events.EventsManager;

import java.util.List;

public class EventFilterBuilder
{
    public EventUtil.EventType eventType = EventUtil.EventType.ANY;
    public Node.NodeType nodeType = Node.NodeType.ANY;
    public List<? extends Node> nodes;
    public Node node;
    public List<Integer> objectIds;
    public String name;
    public boolean includeChildren = false;
    public EventsManager.EventDelivery delivery = EventsManager.EventDelivery.NORMAL;
    public boolean synchronous = false;
    public String eventKey;

    public static EventFilterBuilder create() {
        return new EventFilterBuilder();
    }

    public final EventFilterBuilder withEventType(EventUtil.EventType eventType) {
        this.eventType = eventType;
        return this;
    }

    public final EventFilterBuilder withName(String name) {
        this.name = name;
        return this;
    }

    public final EventFilterBuilder withIncludeChildren(boolean includeChildren) {
        this.includeChildren = includeChildren;
        return this;
    }

    public final EventFilterBuilder withNodeType(Node.NodeType nodeType) {
        this.nodeType = nodeType;
        return this;
    }

    public final EventFilterBuilder withObjectIds(List<Integer> objectIds) {
        // The list is kept as passed, not copied, so later changes by the caller show through.
        this.objectIds = objectIds;
        return this;
    }
}
