package com.security;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Jackson mix-in for Node in event messages (Event.getObjectMapper): a node is written with its
 * class (BasicNode, Role, Mapping ...) and all its properties, so the receiving instance reads it
 * back as the node type the sender made, which its listeners cast to and read.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public abstract class NodeMixIn {
}
