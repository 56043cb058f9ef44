/*
 * Collects the settings for registering an event listener through chained calls. It defaults to
 * ANY event type as a string, ANY node type and TEMPORARY persistence.
 */
package com.security;

import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.ads.api.util.helper.EventListener;

public class EventListenerBuilder
{
    public String eventType       = EventUtil.EventType.ANY.toString();
    private Node.NodeType nodeType      = Node.NodeType.ANY;
    /**
     * This works because nodeType is declared above and so is initialised first, giving the id of
     * ANY.
     */
    public int objectTypeId      = nodeType.getObjectTypeId();
    public String name;
    public EventListener listener;
    public EventListener.Persistence persistence = EventListener.Persistence.TEMPORARY;

    public static EventListenerBuilder create() {
        return new EventListenerBuilder();
    }

    public final EventListenerBuilder withNodeType(Node.NodeType nodeType) {
        this.nodeType = nodeType;
        // Keeps objectTypeId in step with nodeType; assigning objectTypeId alone would leave the
        // two apart.
        this.objectTypeId = nodeType.getObjectTypeId();
        return this;
    }

    public final EventListenerBuilder withListener(EventListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            this.listener.getMarker();
        }
        return this;
    }


}
