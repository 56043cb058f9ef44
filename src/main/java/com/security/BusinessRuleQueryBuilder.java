package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.Map;

import org.json.JSONObject;

/** The query of the ids of the business rules a listing shows (see {@link GlossaryIdQuery}). */
public class BusinessRuleQueryBuilder {

	private final UserDetails userDetails;

	public BusinessRuleQueryBuilder(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public Map<String, Object> build(int viewId, long catalogId, JSONObject criteria, String letter) {
		// Unlike terms and policies, rules can be narrowed to one catalog; the letter comes from
		// the caller.
		return GlossaryIdQuery.RULES.build(userDetails, viewId, catalogId, criteria, letter);
	}

	public Map<String, Object> buildQuery(int viewId, long catalogId, JSONObject criteria, String letter) {
		return build(viewId, catalogId, criteria, letter);
	}
}
