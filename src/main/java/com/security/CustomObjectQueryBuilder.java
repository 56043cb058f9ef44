package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.Map;

import org.json.JSONObject;

/**
 * The query of the ids of the objects of a custom asset type a listing shows (see
 * {@link GlossaryIdQuery}).
 */
public class CustomObjectQueryBuilder {

	private final UserDetails userDetails;

	public CustomObjectQueryBuilder(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public Map<String, Object> build(int viewId, JSONObject criteria, String letter) {
		// Every query is built for the user given to this builder.
		return GlossaryIdQuery.CUSTOM_OBJECTS.build(userDetails, viewId, -1, criteria, letter);
	}

	/**
	 * Builds the same query as build.
	 */
	public Map<String, Object> buildCriteriaQuery(int viewId, JSONObject criteria, String letter) {
		return build(viewId, criteria, letter);
	}
}
