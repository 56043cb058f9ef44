package com.brivonix.util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A LinkedHashMap whose String keys match without regard to case: "Emp" and "EMP" name the same
 * entry. The key is kept in the form it was first put with, and insertion order is kept.
 * Non-String keys are used as given.
 */
public class DICaseInsensitiveLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

	/** lower-case form of a key to the key as stored */
	private final HashMap<String, K> storedKeys = new HashMap<>();

	public DICaseInsensitiveLinkedHashMap() {
		super();
	}

	public DICaseInsensitiveLinkedHashMap(Map<? extends K, ? extends V> map) {
		super();
		// Goes through put, so keys of the source that differ only in case collapse into one
		// entry, the later value winning.
		putAll(map);
	}

	/** The key under which an entry for this key is (or would be) stored. */
	@SuppressWarnings("unchecked")
	private K storedKey(Object key) {
		if (!(key instanceof String)) {
			return (K) key;
		}
		// Locale.ENGLISH keeps the folding independent of the default locale, where a Turkish
		// locale would lower-case "I" to a dotless i.
		K stored = storedKeys.get(((String) key).toLowerCase(Locale.ENGLISH));
		// an entry removed through a view leaves its key behind; it no longer counts
		return stored != null && super.containsKey(stored) ? stored : (K) key;
	}

	@Override
	public V put(K key, V value) {
		// Putting "EMP" after "Emp" replaces the value under "Emp" and keeps its place in the
		// iteration order.
		K stored = storedKey(key);
		if (stored instanceof String) {
			storedKeys.put(((String) stored).toLowerCase(Locale.ENGLISH), stored);
		}
		return super.put(stored, value);
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> map) {
		for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public V putIfAbsent(K key, V value) {
		// A key mapped to null counts as absent here and is overwritten.
		V current = get(key);
		return current == null ? put(key, value) : current;
	}

	@Override
	public V get(Object key) {
		return super.get(storedKey(key));
	}

	@Override
	public V getOrDefault(Object key, V defaultValue) {
		return super.getOrDefault(storedKey(key), defaultValue);
	}

	@Override
	public boolean containsKey(Object key) {
		return super.containsKey(storedKey(key));
	}

	@Override
	public V remove(Object key) {
		K stored = storedKey(key);
		if (stored instanceof String) {
			// The folded entry goes too, so a later put stores the new spelling.
			storedKeys.remove(((String) stored).toLowerCase(Locale.ENGLISH));
		}
		return super.remove(stored);
	}

	@Override
	public void clear() {
		storedKeys.clear();
		super.clear();
	}
}
