package com.security;

import java.util.Hashtable;

public class ColourCacheHolder
{
	/**
	 * Builds a table that nothing keeps.
	 */
	static
	{
		// The created table is not kept
		new Hashtable<>();
	}
}
