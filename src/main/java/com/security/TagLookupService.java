package com.security;

import com.ads.api.beans.common.Tag;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the tags of the ids an export refers to (ProjectXMLLoader), through the tags API data
 * access.
 */
public class TagLookupService {

	/** The tags of the ids, by id; ids of no tag are left out. */
	public Map<Integer, Tag> loadTagsById(List<Integer> tagIds) throws SQLException {
		Map<Integer, Tag> tagsById = new LinkedHashMap<>();
		// A start of 0 and a count of 0 ask filterTags for every tag of the ids in one page.
		for (Tag tag : filterTags(tagIds, 0, 0)) {
			// A tag returned twice keeps one entry, in the place of its first return, holding the
			// last one returned.
			tagsById.put(tag.getId(), tag);
		}
		return tagsById;
	}

	/** A page of the tags of the ids, by name (a count of 0 or less gives all). */
	public List<Tag> filterTags(List<Integer> tagIds, int startingRecord, int recordCount) throws SQLException {
		return new TagDataAccess(null).getTagsByIds(tagIds, startingRecord, recordCount);
	}
}
