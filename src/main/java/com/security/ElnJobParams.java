package com.security;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ElnJobParams {
	public ElnJobParams() {
		// Empty constructor to allow instantiation
	}

	/**
	 * Entity type of the job provided for ELN metadata formatting.
	 * Example: "SM_ENVIRONMENT"
	 */
	public String objectType;
	/**
	 * This list is final; replace its contents with setObjectIds.
	 */
	public final List<Integer> objectIds = new LinkedList<>();
	public final List<Integer> secondaryIds = new LinkedList<>();

	// ids of the business objects to load, grouped by object type id
	public Map<Integer, List<Long>> objectIdsByType = new LinkedHashMap<>();
	/**
	 * Optional scope requested by the job call: SM_METADATA or SM_SYSTEM.
	 */
	public String scope;

	/**
	 * The default separator is "_". An empty separator leaves each name unsplit.
	 */
	public String separator = "_";
	public boolean includeTables = true;
	public boolean includeColumns = true;

	/**
	 * A null argument leaves the list empty.
	 */
	public final void setObjectIds(List<Integer> ids) {
		this.objectIds.clear();
		if (ids != null) {
			this.objectIds.addAll(ids);
		}
	}

}
