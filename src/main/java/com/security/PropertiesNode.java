/*
 * Marks a SchemaNode as a properties wrapper; processNode and createNodeInfo skip over it.
 */
package com.security;

import org.json.simple.JSONObject;

public class PropertiesNode extends SchemaNode {
	public PropertiesNode(SchemaNode parent, JSONObject jsonObj, String name) {
		super(parent, jsonObj, name);
	}
}
