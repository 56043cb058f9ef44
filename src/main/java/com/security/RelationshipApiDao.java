package com.security;

import com.ads.api.beans.bgm.Relationship;
import com.ads.api.beans.common.APIConstants;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;

import java.util.ArrayList;
import java.util.List;

/**
 * The relationships (details of relationship masters) as the public API gives them.
 */
public class RelationshipApiDao {

	/**
	 * The relationship under the master from the source to the target object type whose forward
	 * title (FORWARD), reverse title (REVERSE) or either (BOTH) is the title; null when none is.
	 */
	public Relationship findRelationship(int sourceObjectTypeId, int targetObjectTypeId, String title,
			APIConstants.RelationshipType relationshipType) {
		// Both sides go through normalTitle, so titles match whenever their normalised forms are
		// equal.
		String wanted = ObjectLookup.normalTitle(title);
		for (RelationshipDetailsForm detail : ConfigLoader.query(null, "bytypes", sourceObjectTypeId, targetObjectTypeId)) {
			boolean forward = ObjectLookup.normalTitle(detail.getForwardTitle()).equals(wanted);
			boolean reverse = ObjectLookup.normalTitle(detail.getReverseTitle()).equals(wanted);
			// A null relationshipType is neither FORWARD nor REVERSE, so it matches either title,
			// as BOTH does.
			if (relationshipType == APIConstants.RelationshipType.FORWARD ? forward
					: relationshipType == APIConstants.RelationshipType.REVERSE ? reverse : forward || reverse) {
				Relationship relationship = toRelationship(detail);
				// The result carries the requested type, null included, not the side that matched.
				relationship.setRelationshipType(relationshipType);
				// The first detail in query order that matches wins.
				return relationship;
			}
		}
		return null;
	}

	/** Every relationship of every master. */
	public List<Relationship> findAllRelationships() {
		List<Relationship> relationships = new ArrayList<>();
		for (RelationshipDetailsForm detail : ConfigLoader.query(null, "all")) {
			relationships.add(toRelationship(detail));
		}
		return relationships;
	}

	private static Relationship toRelationship(RelationshipDetailsForm detail) {
		Relationship relationship = new Relationship();
		relationship.setId(detail.getId());
		relationship.setMasterId(detail.getRmId());
		relationship.setTitleForward(detail.getForwardTitle());
		relationship.setTitleReverse(detail.getReverseTitle());
		relationship.setDescription(detail.getDescription());
		// Only the exact code "S" gives SYSTEM. Any other value, null included, gives USER.
		relationship.setDefinedBy("S".equals(detail.getDefinedBy()) ? APIConstants.DefinedBy.SYSTEM : APIConstants.DefinedBy.USER);
		return relationship;
	}
}
