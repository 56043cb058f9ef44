package com.ads.api.util;

import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.common.Node;
import com.brivonix.util.RequestStatus;
import com.security.BusinessGlossaryOperations;

import java.util.List;

/**
 * Entry point of the business glossary API: creating and changing business assets (terms, rules,
 * policies, objects of custom asset types) on behalf of the user the token resolves to.
 */
public class BusinessGlossaryUtil extends BaseUtil {

	public BusinessGlossaryUtil(String token) {
		super(token);
	}

	public BusinessGlossaryUtil(String tokenType, String token) {
		super(tokenType, token);
	}

	/**
	 * Creates the assets, all of one node type; the user object holds "SUCCESS_IDS" (name--id)
	 * and "FAILED_IDS" (name--reason).
	 */
	public RequestStatus createObjects(Node.NodeType nodeType, List<BusinessObject> assets) {
		// The flag selects creating (false) or updating by id (true). A new operations object
		// bound to this utility acts for the user the token resolved to.
		return new BusinessGlossaryOperations(this).saveAssets(nodeType, assets, false);
	}

	/** Updates the assets (by id), all of one node type, as createObjects reports. */
	public RequestStatus updateObjects(Node.NodeType nodeType, List<BusinessObject> assets) {
		return new BusinessGlossaryOperations(this).saveAssets(nodeType, assets, true);
	}
}
