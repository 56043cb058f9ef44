package com.security;

import com.ads.api.beans.common.Node;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * Jackson mix-in for Node in event messages (Event.getObjectMapper): whatever subclass an event
 * carries (Mapping, Codeset, BusinessObject ...), only the Node properties are written, so the
 * receiving instance reads the message back into a plain Node and fetches the details itself.
 */
@JsonSerialize(as = Node.class)
public abstract class NodeMixIn {
}
