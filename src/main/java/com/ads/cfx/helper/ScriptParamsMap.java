package com.ads.cfx.helper;

import java.util.HashMap;

/**
 * The option maps of the running workflows and CAT jobs, keyed by each run's token. Runs on
 * several threads put, read and remove their own entries, and the generated scripts call get and
 * put, so these three are synchronized.
 */
public class ScriptParamsMap extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * Only get, put and remove are synchronized. containsKey, putAll, keySet and iteration are
	 * plain HashMap calls, so threads should stay with these three.
	 */
	@Override
	public synchronized Object get(Object key) {
		return super.get(key);
	}

	@Override
	public synchronized Object put(String key, Object value) {
		return super.put(key, value);
	}

	@Override
	public synchronized Object remove(Object key) {
		return super.remove(key);
	}
}
