package com.ads.api.util;

import com.security.RelationshipApiService;

/**
 * Entry point of the relationships API: the relationships that may join two object types, read
 * on behalf of the user the token resolves to (who needs the permission to view associations).
 */
public class RelationshipUtil extends BaseUtil {

	public RelationshipUtil(String token) {
		super(token);
	}

	public RelationshipUtil(String tokenType, String token) {
		super(tokenType, token);
	}

	/**
	 * The relationship from the source to the target object type with the title (FORWARD,
	 * REVERSE or BOTH titles searched), as JSON or, with format "xml", XML; an "Output" message
	 * when there is none.
	 */
	public String getRelationship(int sourceObjectTypeId, int targetObjectTypeId, String title, String relationshipType,
			String format) {
		// A new service per call, bound to this utility, so the permission is checked for the
		// token's user. Any format other than "xml" answers JSON.
		return new RelationshipApiService(this).getRelationshipAs(sourceObjectTypeId, targetObjectTypeId, title, relationshipType,
				format);
	}

	/** Every relationship, as JSON or, with format "xml", XML. */
	public String getRelationships(String format) {
		// Same binding and format rule as getRelationship.
		return new RelationshipApiService(this).getRelationshipsAs(format);
	}
}
