/*
 * Node for nested schema objects; required is set by the creating parent.
 */
package com.security;

import org.json.simple.JSONObject;

public class PropertyNode extends SchemaNode
{
	public PropertyNode(final SchemaNode pParent, final JSONObject jObj, final String pKeyName)
	{
		super(pParent, jObj, pKeyName);
	}

}
