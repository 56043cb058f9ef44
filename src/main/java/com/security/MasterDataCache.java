package com.security;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.ads.api.beans.common.MastersBag;

/**
 * Caches the object types of the asset modules (business glossary, data marketplace). For every
 * object type name, objectTypeCache holds the map {object type name: object type id}; removing a
 * type's entry (as the search index does when the type's documents go) makes the next look-up of its
 * module read the types again.
 */
public class MasterDataCache {

	private static final Logger logger = LogManager.getLogger(MasterDataCache.class);

	public static final Map<String, LinkedHashMap<String, String>> objectTypeCache = new ConcurrentHashMap<>();

	/** The object type names of each module id, as last read. */
	private static final Map<String, Set<String>> moduleTypes = new ConcurrentHashMap<>();

	private MasterDataCache() {
	}

	/**
	 * The object types of the module (by its MODULES master id), keyed by object type name, each with
	 * the map {name: id}. With useCache the cached types serve while all of the module's types are
	 * still cached; otherwise they are read again. The returned map is the caller's own.
	 */
	public static HashMap<String, LinkedHashMap<String, String>> getObjectTypes(boolean useCache, String moduleId) {
		Set<String> names = moduleTypes.get(moduleId);
		// The module is read again when useCache is false, when it was never read, or when any of
		// its type names has been removed from objectTypeCache. A module read with no types has an
		// empty name set, which containsAll always accepts, so it is not read again while useCache
		// is true.
		if (!useCache || names == null || !objectTypeCache.keySet().containsAll(names)) {
			names = load(moduleId);
		}
		HashMap<String, LinkedHashMap<String, String>> result = new HashMap<>();
		for (String name : names) {
			LinkedHashMap<String, String> entry = objectTypeCache.get(name);
			// Another thread can remove a name between the check above and this get. Such a type
			// is left out of the result instead of being mapped to null.
			if (entry != null) {
				// Each entry is copied, so changes the caller makes never reach the cache.
				result.put(name, new LinkedHashMap<>(entry));
			}
		}
		return result;
	}

	public static HashMap<String, LinkedHashMap<String, String>> getCachedMaster(boolean useCache, String moduleId) {
		return getObjectTypes(useCache, moduleId);
	}

	private static Set<String> load(String moduleId) {
		String moduleKey = MastersBag.getObjectType(MastersBag.MasterTypes.MODULES, moduleId);
		HashMap<String, LinkedHashMap<String, String>> maps = MasterKeyValueDao.getObjectTypeMapsByModule(moduleKey, false, null, false);
		// This set is shared through moduleTypes with other threads, hence a concurrent set.
		Set<String> names = ConcurrentHashMap.newKeySet();
		if (maps != null && maps.get("NAME") != null) {
			for (Map.Entry<String, String> type : maps.get("NAME").entrySet()) {
				LinkedHashMap<String, String> entry = new LinkedHashMap<>();
				entry.put(type.getKey(), type.getValue());
				// objectTypeCache is keyed by type name alone, so a name that occurs in two
				// modules shares one entry, and the module read last sets it.
				objectTypeCache.put(type.getKey(), entry);
				names.add(type.getKey());
			}
		} else {
			logger.debug("No object types found for module {}", moduleKey);
		}
		// The names are stored even when empty, and only after their entries are in
		// objectTypeCache, so a reader that finds the names also finds their entries.
		moduleTypes.put(moduleId, names);
		return names;
	}
}
