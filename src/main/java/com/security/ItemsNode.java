/*
 * SchemaNode subtype for an items object, or for each object inside an items array.
 */
package com.security;

import org.json.simple.JSONObject;

public class ItemsNode extends SchemaNode
{
	public ItemsNode(final SchemaNode pParent, final JSONObject jObj, final String pKeyName)
	{
		super(pParent, jObj, pKeyName);
	}

}
