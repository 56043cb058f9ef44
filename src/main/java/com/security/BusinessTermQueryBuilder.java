package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.Map;

import org.json.JSONObject;

/** The query of the ids of the business terms a listing shows (see {@link GlossaryIdQuery}). */
public class BusinessTermQueryBuilder {

	private final UserDetails userDetails;

	public BusinessTermQueryBuilder(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public Map<String, Object> build(int viewId, JSONObject criteria, String letter) {
		// Terms are listed across all catalogs (-1); the letter is taken as passed, not read from
		// the criteria.
		return GlossaryIdQuery.TERMS.build(userDetails, viewId, -1, criteria, letter);
	}

	public Map<String, Object> buildQuery(int viewId, JSONObject criteria, String letter) {
		return build(viewId, criteria, letter);
	}
}
