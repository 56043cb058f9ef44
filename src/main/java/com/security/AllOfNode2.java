package com.security;

import org.json.simple.JSONObject;

/**
 * Schema node type for an allOf entry, with all behaviour taken from SchemaNode.
 */
public class AllOfNode2 extends SchemaNode {
	public AllOfNode2(SchemaNode parent, JSONObject jsonObj, String name) {
		super(parent, jsonObj, name);
	}
}
