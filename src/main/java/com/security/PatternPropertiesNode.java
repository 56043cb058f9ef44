/*
 * Marks a SchemaNode as a patternProperties wrapper; processNode and createNodeInfo skip over it.
 */
package com.security;

import org.json.simple.JSONObject;

public class PatternPropertiesNode extends SchemaNode {
	public PatternPropertiesNode(SchemaNode parent, JSONObject jsonObj, String name) {
		super(parent, jsonObj, name);
	}
}
