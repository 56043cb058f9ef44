package com.security;

import com.ads.businessglossary.form.BusinessPolicyForm;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.sql.Connection;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * Business policies (BG_POLICIES) of the glossary catalogs, as the copy/move of policies and the
 * data value score read and replace them.
 */
public class PolicyFormDao {

	/**
	 * Static, so shared by every instance whatever user details it was built with.
	 */
	private static final GlossaryObjectStore store = new GlossaryObjectStore("policies", new BusinessPolicyRowMapper(), false);

	private final UserDetails userDetails;

	public PolicyFormDao() {
		this(null);
	}

	public PolicyFormDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	/** Number of policies of all catalogs matching the criteria (initial letter). */
	public int countForms(Connection connection, boolean useConnection, BusinessPolicyForm form, JSONObject criteria, JSONObject context) {
		// With useConnection false the store gets a null connection; a null form counts across all
		// catalogs (-1).
		return store.count(useConnection ? connection : null, form == null ? -1 : form.getCatalogId(), -1, criteria);
	}

	/** Policies of all catalogs; policyId -1 for all policies, else only that one. */
	public List<BusinessPolicyForm> findForms(Integer policyId, int rowCount, long pageSize, JSONObject criteria, JSONObject context) {
		return findForms(policyId, -1, rowCount, pageSize, criteria, context);
	}

	/** Policies of a catalog (-1: all catalogs); policyId -1 for all policies, else only that one. */
	public List<BusinessPolicyForm> findForms(Integer policyId, int catalogId, int rowCount, long pageSize, JSONObject criteria,
			JSONObject context) {
		// The policyId filter runs after paging, so it only sees the page requested.
		List<BusinessPolicyForm> forms = store.list(null, catalogId, -1, criteria, context, rowCount, pageSize);
		if (policyId == null || policyId == -1) {
			return forms;
		}
		// policyId is unboxed, so ids compare as numbers.
		return forms.stream().filter(f -> f.getId() == policyId).collect(Collectors.toList());
	}

	public List<BusinessPolicyForm> findPoliciesByCatalog(int catalogId) {
		return findForms(-1, catalogId, 0, 0L, new JSONObject(), new JSONObject());
	}

	/** Deletes the policies with the given ids. */
	public boolean deleteByIds(List<Integer> policyIds) {
		return store.delete(null, policyIds);
	}
}
