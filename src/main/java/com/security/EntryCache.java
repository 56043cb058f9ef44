/*
 * Maps string keys to StringPair values beside a public maxSize, default 1000.
 */
package com.security;

import java.util.HashMap;

public class EntryCache {

	public int maxSize = 1000;
	public final HashMap<String, StringPair> entries = new HashMap<>();

}
