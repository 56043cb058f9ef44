package com.security;

import java.util.Objects;

/**
 * One association for the relationship export: both objects with their names and paths (as the
 * "Rel_" sheets name them) and the titles of the relationship. relationshipTypeId is the id of the
 * relationship master, under which the association's key values are kept.
 */
public class RelationshipRecord {

	public long associationId;

	public long sourceId;

	public long sourceTypeId;

	public String sourceName;

	public String sourcePath;

	public long targetId;

	public long targetTypeId;

	public String targetName;

	public String targetPath;

	public String forwardName;

	public String reverseName;

	public long relationshipTypeId;

	public long getAssociationId() {
		return associationId;
	}

	/**
	 * Equality and hash use only associationId, so two records for one association count as the
	 * same entry in a set or map even when names, paths or titles differ.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof RelationshipRecord && ((RelationshipRecord) other).associationId == associationId;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(associationId);
	}
}
