/*
 * Pairs a public name with a raw, untyped public list of items.
 */
package com.security;

import java.util.List;

public class NamedList {
	public String name;
	@SuppressWarnings("rawtypes")
	public List items;
}
