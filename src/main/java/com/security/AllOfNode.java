/*
 * SchemaNode subtype for allOf entries; its constructor only delegates to SchemaNode's recursive
 * parsing.
 */
package com.security;

import org.json.simple.JSONObject;

public class AllOfNode extends SchemaNode
{
	public AllOfNode(final SchemaNode pParent, final JSONObject jObj, final String pKeyName)
	{
		super(pParent, jObj, pKeyName);
	}

}
