/*
 * Links objects from a JSON array to tags, where each element carries an id, an objectTypeId and a
 * comma-separated tags string. updateTagsList lowercases and de-duplicates the names, then has
 * upsertTags load or create the matching tags, which needs the tags-add permission. It then reads
 * which object-tag associations already exist, saves the rest, and adds a scope row for each new
 * tag link. The helpers share a map of lowercased name to TagEntity. The whole sequence is one
 * transaction, so a permission failure or save error undoes tags created earlier in the call.
 */
package com.raldaro.questai.domain.shared.service;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.raldaro.questai.domain.shared.entity.AdsObjectToObjectScopeEntity;
import com.raldaro.questai.domain.shared.entity.AdsObjectToObjectScopeId;
import com.raldaro.questai.domain.shared.entity.AssociationEntity;
import com.raldaro.questai.domain.shared.entity.TagEntity;
import com.raldaro.questai.domain.shared.repository.AdsObjectToObjectScopeRepository;
import com.raldaro.questai.domain.shared.repository.AssociationRepository;
import com.raldaro.questai.domain.shared.repository.TagRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TagsService {

	private final TagRepository tagRepository;
	private final AssociationRepository associationRepository;
	private final AdsObjectToObjectScopeRepository scopeRepository;

	@Autowired
	public TagsService(
			TagRepository tagRepository,
			AssociationRepository associationRepository,
			AdsObjectToObjectScopeRepository scopeRepository) {
		this.tagRepository = tagRepository;
		this.associationRepository = associationRepository;
		this.scopeRepository = scopeRepository;
	}

	@Transactional(rollbackFor = Exception.class)
	public void updateTagsList(JSONArray jsonArray, UserDetails userDetails) {
		// Null or empty input does nothing. The guard also keeps element 0 valid for the later
		// read.
		if (jsonArray == null || jsonArray.isEmpty()) {
			return;
		}

		// 1) Collect requested tag names (lowercased, de-duplicated), then upsert them
		Set<String> requestedTagNames = IntStream.range(0, jsonArray.length())
				.mapToObj(jsonArray::getJSONObject)
				.map(obj -> obj.optString("tags", ""))
				.filter(tags -> !tags.isBlank())
				.flatMap(tags -> Arrays.stream(tags.split(",")))
				.map(String::trim)
				.filter(name -> !name.isEmpty())
				.map(String::toLowerCase)
				.collect(Collectors.toSet());

		// Without any names, nothing is looked up or saved.
		if (requestedTagNames.isEmpty()) {
			return;
		}

		// After this call every requested name is in the map, or an exception has already been
		// thrown.
		Map<String, TagEntity> tagMap = upsertTags(requestedTagNames, userDetails);

		// 2) Build tag IDs and object IDs
		Long objectFormIdForTag = jsonArray.getJSONObject(0).optLong("objectTypeId", 0);

		// Only positive ids go into the existence query. buildAssociations applies the same filter
		// to each element.
		List<Long> objectIds = IntStream.range(0, jsonArray.length())
				.mapToObj(jsonArray::getJSONObject)
				.map(o -> o.optLong("id", 0))
				.filter(id -> id > 0)
				.collect(Collectors.toList());

		// The tag target type id is parsed from a string constant.
		Long objectTypeTag = Long.parseLong(AMMObjectTypes.TAG_ID);

		// The first element's type is used both for this lookup and as the source type written on
		// every new association.
		Set<String> existingAssocPairs = fetchExistingTagsAssoc(objectIds, objectFormIdForTag, objectTypeTag, new ArrayList<>(tagMap.values().stream().map(TagEntity::getId).collect(Collectors.toList())));

		// 3) Create associations only for new pairs
		List<AssociationEntity> associationsToSave = buildAssociations(jsonArray, tagMap, objectFormIdForTag, objectTypeTag, existingAssocPairs);

		// Scope rows are written only after the associations are saved, and only when at least one
		// association is new.
		if (!associationsToSave.isEmpty()) {
			associationRepository.saveAll(associationsToSave);
			createScopeEntries(associationsToSave);
		}
	}

	/**
	 * Build AssociationEntity list for objects + tags that don't already exist
	 */
	private List<AssociationEntity> buildAssociations(JSONArray jsonArray, Map<String, TagEntity> tagMap, Long objectFormIdForTag, Long tagTypeIdLong, Set<String> existingSourceTagPairs) {

		// Each new association points from the source object to the tag, with relationship detail
		// fixed at -1.
		List<AssociationEntity> newAssociations = new ArrayList<>();

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject obj = jsonArray.getJSONObject(i);
			long sourceId = obj.optLong("id", 0);
			if (sourceId <= 0) continue;

			String tags = obj.optString("tags", "");
			if (tags.isBlank()) continue;

			for (String t : tags.split(",")) {
				TagEntity tag = tagMap.get(t.trim().toLowerCase());
				if (tag == null) continue;

				// Keys have the form "sourceId:tagId", for example "15:3", matching those built by
				// fetchExistingTagsAssoc.
				if (existingSourceTagPairs.contains(sourceId + ":" + tag.getId())) continue;

				AssociationEntity assoc = new AssociationEntity();
				assoc.setSourceObjectId(sourceId);
				assoc.setSourceObjectTypeId(objectFormIdForTag);
				assoc.setTargetObjectId(tag.getId());
				assoc.setTargetObjectTypeId(tagTypeIdLong);
				assoc.setRelationshipDetailId(-1L);
				newAssociations.add(assoc);
			}
		}

		return newAssociations;
	}

	/**
	 * Fetch existing associations for the given source objects and target tag IDs
	 */
	private Set<String> fetchExistingTagsAssoc(List<Long> objectIds, Long sourceObjectType, Long targetObjectType, List<Long> tagIds) {
		// Skips the query when either IN list would be empty.
		if (objectIds.isEmpty() || tagIds.isEmpty()) return Collections.emptySet();

		return associationRepository
				.findBySourceObjectIdInAndSourceObjectTypeIdAndTargetObjectTypeIdAndTargetObjectIdIn(
						objectIds,
						sourceObjectType,
						targetObjectType,
						tagIds
				)
				.stream()
				.map(a -> a.getSourceObjectId() + ":" + a.getTargetObjectId())
				.collect(Collectors.toSet());
	}

	/**
	 * Builds one scope id per new association from the tag type, tag id, source type and "-1",
	 * then saves those not found by the lookup.
	 */
	private void createScopeEntries(List<AssociationEntity> newAssociations) {
		if (newAssociations.isEmpty()) return;

		// Type ids are read from the first association only, because buildAssociations gives every
		// association in a call the same source type and target type.
		String targetObjectType = String.valueOf(newAssociations.get(0).getTargetObjectTypeId());
		String sourceObjectType = String.valueOf(newAssociations.get(0).getSourceObjectTypeId());

		// Distinct tag ids keep the IN list short when several objects share a tag.
		List<String> allTargetObjectIds = newAssociations.stream()
				.map(assoc -> String.valueOf(assoc.getTargetObjectId()))
				.distinct()
				.collect(Collectors.toList());

		List<AdsObjectToObjectScopeEntity> existingScopes = scopeRepository.findByIdObjectTypeIdAndIdObjectIdInAndIdScopeObjectTypeId(targetObjectType, allTargetObjectIds, sourceObjectType);

		Set<AdsObjectToObjectScopeId> existingScopeIds = existingScopes.stream().map(AdsObjectToObjectScopeEntity::getId).collect(Collectors.toSet());

		// Scope ids returned by the lookup are filtered out before saving.
		List<AdsObjectToObjectScopeEntity> scopesToSave = newAssociations.stream().map(assoc -> new AdsObjectToObjectScopeId(String.valueOf(assoc.getTargetObjectTypeId()), String.valueOf(assoc.getTargetObjectId()), String.valueOf(assoc.getSourceObjectTypeId()), String.valueOf("-1"))).filter(scopeId -> !existingScopeIds.contains(scopeId)).map(scopeId -> {
			AdsObjectToObjectScopeEntity scopeEntity = new AdsObjectToObjectScopeEntity();
			scopeEntity.setId(scopeId);
			return scopeEntity;
		}).collect(Collectors.toList());

		if (!scopesToSave.isEmpty()) {
			scopeRepository.saveAll(scopesToSave);
		}
	}

	/**
	 * Upsert tags by name: returns map of lowercase name -> TagEntity
	 */
	private Map<String, TagEntity> upsertTags(Set<String> tagNames, UserDetails userDetails) {
		// Names arrive lowercased, and the case-insensitive lookup still finds tags stored with
		// other casing.
		List<TagEntity> existing = tagRepository.findByNameIgnoreCaseIn(new ArrayList<>(tagNames));

		// Collectors.toMap throws IllegalStateException if two stored tags share a name ignoring
		// case.
		Map<String, TagEntity> tagsByNameLower =
				existing.stream().collect(Collectors.toMap(t -> t.getName().toLowerCase(), Function.identity()));

		// Only create tags that don't exist
		List<TagEntity> newTags =
				tagNames.stream().filter(n -> !tagsByNameLower.containsKey(n)).map(n -> {
					// New tags are stored with the lowercased name, an empty description and
					// status "1".
					TagEntity tag = new TagEntity();
					tag.setName(n);
					tag.setDescription("");
					tag.setStatus("1");
					return tag;
				}).collect(Collectors.toList());

		// The permission check runs only when a new tag is needed. The exception message lists the
		// names that would have been created.
		if (!newTags.isEmpty()) {
			boolean canAdd = AppSecurity.isPermitted("com.ads.mm.permission.settgs.miscsettg.tags.add", userDetails);

			if (!canAdd) {
				List<String> tagNamesToCreate = newTags.stream().map(TagEntity::getName).collect(Collectors.toList());

				throw new SecurityException(
						"You do not have permission to add new tags: " +
								String.join(", ", tagNamesToCreate)
				);
			}

			// The saved instances go into the map so buildAssociations can read their ids.
			tagRepository.saveAll(newTags);

			// Add newly created tags to the map
			newTags.forEach(t -> tagsByNameLower.put(t.getName().toLowerCase(), t));
		}

		return tagsByNameLower;
	}

}
