package com.brivonix.systemmanager.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Properties that enumerate their keys in the order they were first put (or loaded from the file),
 * so readers can show entries in file order.
 */
public class LinkedProperties extends Properties {

	private static final long serialVersionUID = 1L;

	private final Set<Object> orderedKeys = new LinkedHashSet<Object>();

	@Override
	public synchronized Object put(Object key, Object value) {
		// A key put again keeps its first position, because LinkedHashSet ignores a repeated add;
		// it only moves to the end after a remove.
		orderedKeys.add(key);
		return super.put(key, value);
	}

	@Override
	public synchronized Object remove(Object key) {
		orderedKeys.remove(key);
		return super.remove(key);
	}

	@Override
	public synchronized void clear() {
		orderedKeys.clear();
		super.clear();
	}

	@Override
	public synchronized Enumeration<Object> keys() {
		// Enumerates a copy, so puts made while a caller enumerates do not disturb the
		// enumeration.
		return Collections.enumeration(new LinkedHashSet<Object>(orderedKeys));
	}

	@Override
	public Set<Object> keySet() {
		return Collections.unmodifiableSet(new LinkedHashSet<Object>(orderedKeys));
	}
}
