package com.security;

import org.json.simple.JSONObject;

/**
 * Schema node type for a oneOf entry, with all behaviour taken from SchemaNode.
 */
public class OneOfNode extends SchemaNode {
	/**
	 * Adds no state or behaviour; parent, JSON object and name go to SchemaNode unchanged.
	 */
	public OneOfNode(SchemaNode parent, JSONObject jsonObj, String name) {
		super(parent, jsonObj, name);
	}
}
