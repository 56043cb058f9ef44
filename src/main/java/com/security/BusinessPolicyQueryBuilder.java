package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.Map;

import org.json.JSONObject;

/**
 * The query of the ids of the business policies a listing shows (see {@link GlossaryIdQuery});
 * the letter is the criteria's "SelectedLetter".
 */
public class BusinessPolicyQueryBuilder {

	private final UserDetails userDetails;

	public BusinessPolicyQueryBuilder(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public Map<String, Object> build(int viewId, JSONObject criteria) {
		// Policies are not limited to a catalog (-1). Criteria without SelectedLetter give a null
		// letter.
		return GlossaryIdQuery.POLICIES.build(userDetails, viewId, -1, criteria, criteria.optString("SelectedLetter", null));
	}

	public Map<String, Object> buildQuery(int viewId, JSONObject criteria) {
		return build(viewId, criteria);
	}
}
