package com.security;

import com.ads.businessglossary.form.BusinessRuleForm;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.sql.Connection;
import java.util.List;

import org.json.JSONObject;

/**
 * Business rules (BG_BUSINESS_RULES) of the glossary catalogs, as the copy/move of rules and the
 * data value score read and replace them.
 */
public class BusinessRuleService {

	private static final GlossaryObjectStore store = new GlossaryObjectStore("rules", new BusinessRuleRowMapper(), false);

	private final UserDetails userDetails;

	public BusinessRuleService() {
		this(null);
	}

	public BusinessRuleService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	/** Rules of a catalog; -1 for the rules of all catalogs. */
	public List<BusinessRuleForm> findByCatalogId(int catalogId) {
		return findByCatalogId(catalogId, new JSONObject(), new JSONObject());
	}

	/** Rules of a catalog (-1 for all catalogs) matching the criteria (initial letter), paged as the criteria or options say. */
	public List<BusinessRuleForm> findByCatalogId(int catalogId, JSONObject criteria, JSONObject options) {
		return store.list(null, catalogId, -1, criteria, options, 0, 0);
	}

	public List<BusinessRuleForm> findRulesByCatalog(int catalogId) {
		return findByCatalogId(catalogId);
	}

	/** Number of rules of all catalogs matching the criteria (initial letter): the size of one page holding them all. */
	public int pageSizeFor(Connection connection, boolean useConnection, BusinessRuleForm form, JSONObject criteria, JSONObject options) {
		return store.count(useConnection ? connection : null, form == null ? -1 : form.getCatalogId(), -1, criteria);
	}

	/** Removes the rules with the given ids (rules replaced by same-named rules copied or moved in). */
	public boolean detachRules(List<Integer> ruleIds) {
		return store.delete(null, ruleIds);
	}
}
