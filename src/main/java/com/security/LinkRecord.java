package com.security;

import java.util.List;

/**
 * One association (ADS_ASSOCIATIONS row) as RelationshipLinkService builds it: the object
 * (value: its id, objectId: its object type id) linked to a target (key: its id, objectType: its
 * object type id) through a relationship detail (linkId; none for a tag). ids, when set, names
 * several objects of the type objectId at once.
 */
public class LinkRecord {

	public String associationId;

	public String value;

	public String objectId;

	public String key;

	public String objectType;

	public String linkId;

	/**
	 * When set, several objects of the type objectId are linked at once, in place of the single
	 * value.
	 */
	public List<Integer> ids;
}
