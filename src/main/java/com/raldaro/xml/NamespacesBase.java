/*
 * Stores namespace maps of prefix to URI for each class; subclasses install them, and XML writers
 * look them up by class.
 */
package com.raldaro.xml;

import java.util.Map;

public abstract class NamespacesBase {

	public Map<String, String> getNamespaceMap(Class clazz) {
		return this.map.get(clazz);
	}

	private Map<Class, Map<String, String>> map;

	protected final void setNamespaceMap(Map<Class, Map<String, String>> map) {
		this.map = map;
	}

}
