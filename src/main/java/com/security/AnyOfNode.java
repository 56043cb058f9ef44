/*
 * SchemaNode subtype for anyOf entries; construction is entirely SchemaNode's parse.
 */
package com.security;

import org.json.simple.JSONObject;

public class AnyOfNode extends SchemaNode
{
	public AnyOfNode(final SchemaNode pParent, final JSONObject jObj, final String pKeyName)
	{
		super(pParent, jObj, pKeyName);
	}

}
