/*
 * SchemaNode subtype built for a definitions or $defs object; adds nothing.
 */
package com.security;

import org.json.simple.JSONObject;

public class DefinitionsNode extends SchemaNode
{

	public DefinitionsNode(final SchemaNode pParent, final JSONObject jObj, final String pKeyName)
	{
		super(pParent, jObj, pKeyName);
	}

}
