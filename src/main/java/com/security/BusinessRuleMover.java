/*
 * Moves business rules from a source rule catalog into a target catalog, as the rule-specific side
 * of AbstractObjectMover. Each move mode loads the source rules through loadRules, narrows them to
 * the requested ids, drops excluded ids and rewrites each rule's hierarchy path for that mode.
 * Rules are then grouped by path, and CacheEntry maps each path to a catalog id under the target.
 * Each group is checked by name against the rules already in its destination, then executeMove
 * runs the statement from createStatement and the connection is committed. checkAccess narrows the
 * request's target and source catalogs to those the user holds the rule permissions on.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants.Module;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.CopyOrMoveObjectRequest;
import com.ads.users.permissions.AppSecurity;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil.CHECK_TYPE;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil.OBJECT_ACTION;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONObject;

/**
 * @see AbstractObjectMover
 */
public class BusinessRuleMover extends AbstractObjectMover {
	/**
	 * Loads, sizes and detaches rules as the user this mover was built for; every move mode and
	 * loadRules share it.
	 */
	private final BusinessRuleService ruleService;

	/**
	 * @see AbstractObjectMover
	 */
	public BusinessRuleMover(UserDetails userDetails) {
		super(userDetails);
		this.ruleService = new BusinessRuleService(userDetails);
	}

	/**
	 * @see AbstractObjectMover#getObjectId()
	 */
	@Override
	public final String getObjectId() {
		return AMMObjectTypes.BGM_RULE_ID;
	}

	/**
	 * @see SqlQueryLoader#prepareStatement(Connection, String)
	 */
	@Override
	protected final PreparedStatement createStatement(final Connection connection) {
		// The statement built here is the one handed to each move mode and reused by every
		// executeMove batch inside it.
		return SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.copyormoveobjectsdao.movebgruleobjects");
	}

	/**
	 * @see AbstractObjectMover#moveHierarchyExcludingRoot(Connection,
	 *      PreparedStatement, int, int, List, CopyOrMoveObjectRequest, Map)
	 */
	@Override
	@SneakyThrows
	protected final int moveHierarchyExcludingRoot(final Connection connection, final PreparedStatement pstmt, final int targetCatalogId,
			int sourceCatalogId, final List<Long> ruleIds, final CopyOrMoveObjectRequest objectRequest, Map<String, Object> map) {
		int rulesMovedCount = 0;
		// Source rules come back unfiltered by catalog id, because loadRules only keeps exact
		// catalog matches for target lookups, so rules in sub-catalogs are included.
		final List<BusinessRuleForm> rules = this.loadRules(connection, sourceCatalogId, objectRequest, false);
		final Map<String, List<BusinessRuleForm>> groupedRules = new HashMap<>();
		// Outside master mode a non-empty id list limits the move to those rules, compared through
		// ApplicationUtil.parseLong of each id's string form; an empty list keeps every loaded
		// rule.
		if (!objectRequest.isMaster() && !ruleIds.isEmpty()) {
			List<BusinessRuleForm> filtered = rules.stream().filter(r -> ruleIds.contains(ApplicationUtil.parseLong(r.getId() + ""))).collect(Collectors.toList());
			rules.clear();
			rules.addAll(filtered);
		}
		String rootCatalog = "";
		// A rule whose path has no '/' is at the top level, and its path becomes rootCatalog; when
		// several such rules exist, the last one seen wins.
		for (final BusinessRuleForm businessRule : rules) {
			String hierarchy = businessRule.getRuleHierarchy();
			if (!Objects.isNull(hierarchy) && !hierarchy.contains("/")) {
				rootCatalog = hierarchy;
				sourceCatalogId = businessRule.getCatalogId();
			}
			// Rules whose path already equals the target catalog path are not moved.
			if (hierarchy.equals(objectRequest.getTargetCatalogPath())) {
				continue;
			}
			// Ids listed in getNotInObjectsTypes are left out of the move.
			if (objectRequest.getNotInObjectsTypes().contains(businessRule.getId())) {
				continue;
			}
			// Drops a leading segment equal to the target path, then drops one more leading
			// segment if a '/' remains. E.g. target "Ops": "Ops/Finance/Tax" becomes "Finance/Tax"
			// and then "Tax", "Finance/Tax/VAT" becomes "Tax/VAT", and "Finance" stays "Finance",
			// so it lands in the root group.
			int index = hierarchy.indexOf('/');
			if (index > 0) {
				String rootCat = hierarchy.substring(0, index);
				hierarchy = rootCat.equals(objectRequest.getTargetCatalogPath()) ? hierarchy.substring(index + 1) : hierarchy;
			}
			hierarchy = hierarchy.contains("/") ? hierarchy.substring(hierarchy.indexOf('/') + 1) : hierarchy;
			businessRule.setRuleHierarchy(hierarchy);
			// Rules are grouped by their rewritten path, and each group is later moved into one
			// target catalog.
			if (groupedRules.containsKey(businessRule.getRuleHierarchy())) {
				groupedRules.get(businessRule.getRuleHierarchy()).add(businessRule);
			} else {
				List<BusinessRuleForm> ruleFormList = new ArrayList<>();
				ruleFormList.add(businessRule);
				groupedRules.put(businessRule.getRuleHierarchy(), ruleFormList);
			}
		}

		List<Integer> rulesIdsList = new ArrayList<>();
		List<String> duplicateRuleIds = new ArrayList<>();
		// The root group goes straight into targetCatalogId without path resolution; when no
		// top-level rule was found, rootCatalog stays empty and this block is normally skipped.
		List<BusinessRuleForm> rootRules = groupedRules.get(rootCatalog);
		if (!Objects.isNull(rootRules)) {
			// Only rules stored directly in the target catalog are compared, since loadRules drops
			// rules from its sub-catalogs when targetCat is true.
			List<BusinessRuleForm> targetRules = loadRules(connection, targetCatalogId, objectRequest, true);
			List<String> targetCatalogRuleNames = new ArrayList<>();
			// Target names are uppercased but not trimmed, while source names below are both
			// trimmed and uppercased before comparison.
			targetRules.stream().forEach(r -> targetCatalogRuleNames.add(r.getName().toUpperCase()));
			Map<String, Integer> names = new HashMap<>();
			switch (objectRequest.getOperation()) {
				// ADD keeps the first source rule for each trimmed, uppercased name and skips
				// names the target already has. E.g. source "Tax ", "TAX" and "Fee" against target
				// "Fee": "Tax " is kept, "TAX" repeats its name, and "Fee" exists in the target,
				// so only one id moves.
				case ADD:
					rootRules.stream().forEach(r -> {
						if (!names.containsKey(r.getName().trim().toUpperCase())) {
							if (!targetCatalogRuleNames.contains(r.getName().trim().toUpperCase())) {
								names.put(r.getName().trim().toUpperCase(), r.getId());
							}
						}
					});
					names.entrySet().stream().forEach(r -> {
						rulesIdsList.add(r.getValue());
					});
					break;
				// ADD_OVERRIDE keeps the first source rule per name whatever the target holds,
				// then collects the target rules whose name equals any source rule's name ignoring
				// case (untrimmed) but whose id differs, so they can be detached.
				case ADD_OVERRIDE:
					rootRules.stream().forEach(r -> {
						if (!names.containsKey(r.getName().trim().toUpperCase())) {
							names.put(r.getName().trim().toUpperCase(), r.getId());
						}
					});
					names.entrySet().stream().forEach(r -> {
						rulesIdsList.add(r.getValue());
					});
					duplicateRuleIds.addAll(targetRules.stream().filter(r -> rootRules.stream().anyMatch(r2 -> {
						if (r.getName().equalsIgnoreCase(r2.getName())) {
							if (ApplicationUtil.parseLong(String.valueOf(r.getId())) != r2.getId()) {
								return true;
							}
						}
						return false;
					})).map(r -> String.valueOf(r.getId())).collect(Collectors.toList()));
					break;
				default:
					break;
			}

			// Clashing target rules are detached before the move and their ids are appended to the
			// inherited objectIdStrings list.
			if (!duplicateRuleIds.isEmpty()) {
				ruleService.detachRules(duplicateRuleIds.stream().map(r -> Integer.parseInt(r)).collect(Collectors.toList()));
				this.objectIdStrings.addAll(duplicateRuleIds);
				duplicateRuleIds.clear();
			}
			if (!rulesIdsList.isEmpty()) {
				// executeMove's return value is added to the running count that this method
				// returns.
				rulesMovedCount += this.executeMove(pstmt, targetCatalogId, rulesIdsList);
				rulesIdsList.clear();
			}
			// The count is cumulative, so once anything has moved, every later commit check in
			// this method also passes.
			if (rulesMovedCount > 0) {
				connection.commit();
			}
			// Rebuilds the groups without the root group, matched ignoring case, so only
			// sub-catalog paths are resolved below.
			Map<String, List<BusinessRuleForm>> temp = new HashMap<>();
			for (final Entry<String, List<BusinessRuleForm>> group : groupedRules.entrySet()) {
				if (!group.getKey().equalsIgnoreCase(rootCatalog)) {
					temp.put(group.getKey(), group.getValue());
				}
			}
			groupedRules.clear();
			groupedRules.putAll(temp);
		}
		// Resolves each remaining path to a catalog id under the target catalog, passing the rule
		// catalog type id and the caller's map; results are read back by uppercased path.
		final Map<String, String> catalogIds = CacheEntry.resolveIds(connection, false, Lists.newArrayList(groupedRules.keySet()), targetCatalogId,
				ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID), this.userDetails, map, false);
		// Group keys are uppercased here; Collectors.toMap throws IllegalStateException if two
		// paths differ only in case.
		final Map<String, List<BusinessRuleForm>> groups = groupedRules.entrySet().stream().collect(Collectors.toMap(e -> e.getKey().toUpperCase(), e -> e.getValue()));
		for (final Entry<String, List<BusinessRuleForm>> group : groups.entrySet()) {
			// Each group's target rules come from the catalog resolved for its own path, so name
			// clashes are checked per destination catalog.
			List<BusinessRuleForm> targetRules = loadRules(connection, ApplicationUtil.parseInt(catalogIds.get(group.getKey().toUpperCase())), objectRequest, true);
			List<String> targetCatalogRuleNames = new ArrayList<>();
			targetCatalogRuleNames.addAll(targetRules.stream().map(r -> r.getName().toUpperCase()).collect(Collectors.toList()));
			List<Integer> ruleIdsList = new ArrayList<>();
			List<String> duplicateRuleNames = new ArrayList<>();
			Map<String, Integer> names = new HashMap<>();
			// The same ADD and ADD_OVERRIDE name rules as the root step, applied to this group
			// only; any other operation moves nothing.
			switch (objectRequest.getOperation()) {
				case ADD:
					group.getValue().stream().forEach(r -> {
						if (!names.containsKey(r.getName().trim().toUpperCase())) {
							if (!targetCatalogRuleNames.contains(r.getName().trim().toUpperCase())) {
								names.put(r.getName().trim().toUpperCase(), r.getId());
							}
						}
					});
					names.entrySet().stream().forEach(r -> {
						ruleIdsList.add(r.getValue());
					});
					break;
				case ADD_OVERRIDE:
					group.getValue().stream().forEach(r -> {
						if (!names.containsKey(r.getName().trim().toUpperCase())) {
							names.put(r.getName().trim().toUpperCase(), r.getId());
						}
					});
					names.entrySet().stream().forEach(r -> {
						ruleIdsList.add(r.getValue());
					});
					duplicateRuleNames.addAll(targetRules.stream().filter(r -> group.getValue().stream().anyMatch(r2 -> {
						if (r.getName().equalsIgnoreCase(r2.getName())) {
							if (ApplicationUtil.parseLong(String.valueOf(r.getId())) != r2.getId()) {
								return true;
							}
						}
						return false;
					})).map(r -> String.valueOf(r.getId())).collect(Collectors.toList()));
					break;
				default:
					break;
			}

			// Detached ids of every group accumulate in objectIdStrings.
			if (CollectionUtils.isNotEmpty(duplicateRuleNames)) {
				ruleService.detachRules(duplicateRuleNames.stream().map(r -> Integer.parseInt(r)).collect(Collectors.toList()));
				this.objectIdStrings.addAll(duplicateRuleNames);
			}
			if (CollectionUtils.isNotEmpty(ruleIdsList)) {
				// The group's ids move into the catalog resolved for its path.
				rulesMovedCount += executeMove(pstmt, ApplicationUtil.parseInt(catalogIds.get(group.getKey().toUpperCase())), ruleIdsList);
			}
			if (rulesMovedCount > 0) {
				connection.commit();
			}
		}
		return rulesMovedCount;
	}

	/**
	 * @see AbstractObjectMover#moveHierarchyIncludingRoot(Connection,
	 *      PreparedStatement, int, int, List, CopyOrMoveObjectRequest, Map)
	 */
	@Override
	@SneakyThrows
	protected final int moveHierarchyIncludingRoot(final Connection connection, final PreparedStatement pstmt, final int targetCatalogId,
			final int sourceCatalogId, final List<Long> ruleIds, final CopyOrMoveObjectRequest objectRequest, Map<String, Object> map) {
		int rulesMovedCount = 0;
		// Last segment of the source catalog path, e.g. "Finance" for "Group/Finance"; it is only
		// used when the source id is -1.
		final String rootCatalog = objectRequest.getSourceCatalogPath().substring(objectRequest.getSourceCatalogPath().lastIndexOf('/') + 1);
		final List<BusinessRuleForm> rules = this.loadRules(connection, sourceCatalogId, objectRequest, false);
		final Map<String, List<BusinessRuleForm>> groupedRules = new HashMap<>();
		if (!objectRequest.isMaster() && !ruleIds.isEmpty()) {
			List<BusinessRuleForm> filtered = rules.stream().filter(r -> ruleIds.contains(ApplicationUtil.parseLong(r.getId() + ""))).collect(Collectors.toList());
			rules.clear();
			rules.addAll(filtered);
		}
		for (final BusinessRuleForm businessRule : rules) {
			String hierarchy = businessRule.getRuleHierarchy();
			// Rules already at the target path are skipped, and excluded ids are dropped, as in
			// the other modes.
			if (hierarchy.equals(objectRequest.getTargetCatalogPath())) {
				continue;
			}
			if (objectRequest.getNotInObjectsTypes().contains(businessRule.getId())) {
				continue;
			}
			// Only a leading segment equal to the target path is removed; the source root stays in
			// the path, so it is recreated under the target.
			int index = hierarchy.indexOf('/');
			if (index > 0) {
				String rootCat = hierarchy.substring(0, index);
				hierarchy = rootCat.equals(objectRequest.getTargetCatalogPath()) ? hierarchy.substring(index + 1) : hierarchy;
			}
			// With a -1 source the path is rebuilt from rootCatalog and the rule's stored path,
			// not the stripped one; e.g. rootCatalog "Finance" and stored path "Tax" give
			// "Finance/Tax".
			if (sourceCatalogId == -1)
				hierarchy = rootCatalog + "/" + businessRule.getRuleHierarchy();
			businessRule.setRuleHierarchy(hierarchy);
			if (groupedRules.containsKey(businessRule.getRuleHierarchy())) {
				groupedRules.get(businessRule.getRuleHierarchy()).add(businessRule);
			} else {
				List<BusinessRuleForm> ruleFormList = new ArrayList<>();
				ruleFormList.add(businessRule);
				groupedRules.put(businessRule.getRuleHierarchy(), ruleFormList);
			}
		}

		// Every group, root path included, is resolved under the target catalog.
		final Map<String, String> catalogIds = CacheEntry.resolveIds(connection, false, Lists.newArrayList(groupedRules.keySet()), targetCatalogId,
				ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID), this.userDetails, map, false);

		final Map<String, List<BusinessRuleForm>> groups = groupedRules.entrySet().stream().collect(Collectors.toMap(e -> e.getKey().toUpperCase(), e -> e.getValue()));

		for (final Entry<String, List<BusinessRuleForm>> group : groups.entrySet()) {
			// Name clashes are checked against the rules stored directly in the catalog resolved
			// for this group.
			List<BusinessRuleForm> targetRules = loadRules(connection, ApplicationUtil.parseInt(catalogIds.get(group.getKey().toUpperCase())), objectRequest, true);
			List<String> targetCatalogRuleNames = new ArrayList<>();
			targetCatalogRuleNames.addAll(targetRules.stream().map(r -> r.getName().toUpperCase()).collect(Collectors.toList()));
			List<Integer> ruleIdsList = new ArrayList<>();
			List<String> duplicateRuleNames = new ArrayList<>();
			Map<String, Integer> names = new HashMap<>();
			// ADD skips names present in the target; ADD_OVERRIDE moves one rule per name and
			// collects clashing target ids to detach.
			switch (objectRequest.getOperation()) {
				case ADD:

					group.getValue().stream().forEach(r -> {
						if (!names.containsKey(r.getName().trim().toUpperCase())) {
							if (!targetCatalogRuleNames.contains(r.getName().trim().toUpperCase())) {
								names.put(r.getName().trim().toUpperCase(), r.getId());
							}
						}
					});
					names.entrySet().stream().forEach(r -> ruleIdsList.add(r.getValue()));
					break;
				case ADD_OVERRIDE:
					group.getValue().stream().forEach(r -> {
						if (!names.containsKey(r.getName().trim().toUpperCase())) {
							names.put(r.getName().trim().toUpperCase(), r.getId());
						}
					});
					names.entrySet().stream().forEach(r -> ruleIdsList.add(r.getValue()));
					duplicateRuleNames.addAll(targetRules.stream().filter(r -> group.getValue().stream().anyMatch(r2 -> {
						if (r.getName().equalsIgnoreCase(r2.getName())) {
							if (ApplicationUtil.parseLong(String.valueOf(r.getId())) != r2.getId()) {
								return true;
							}
						}
						return false;
					})).map(r -> String.valueOf(r.getId())).collect(Collectors.toList()));
					break;
				default:
					break;
			}

			if (CollectionUtils.isNotEmpty(duplicateRuleNames)) {
				ruleService.detachRules(duplicateRuleNames.stream().map(r -> Integer.parseInt(r)).collect(Collectors.toList()));
				this.objectIdStrings.addAll(duplicateRuleNames);
			}
			if (CollectionUtils.isNotEmpty(ruleIdsList)) {
				rulesMovedCount += executeMove(pstmt, ApplicationUtil.parseInt(catalogIds.get(group.getKey().toUpperCase())), ruleIdsList);
			}
			// Commits whenever the cumulative count is positive, after each group.
			if (rulesMovedCount > 0) {
				connection.commit();
			}
		}
		return rulesMovedCount;
	}

	/**
	 * @see AbstractObjectMover#moveSelectedWithSubObjects(Connection,
	 *      PreparedStatement, int, int, List, CopyOrMoveObjectRequest, Map)
	 */
	@Override
	@SneakyThrows
	protected final int moveSelectedWithSubObjects(final Connection connection, final PreparedStatement pstmt, final int targetCatalogId,
			final int sourceCatalogId, final List<Long> ruleIds, final CopyOrMoveObjectRequest objectRequest, Map<String, Object> map) {
		int rulesMovedCount = 0;
		final List<BusinessRuleForm> rules = this.loadRules(connection, sourceCatalogId, objectRequest, false);
		final Map<String, List<BusinessRuleForm>> groupedRules = new HashMap<>();
		if (!objectRequest.isMaster() && !ruleIds.isEmpty()) {
			// Filters to the requested ids outside master mode, as in the other modes.
			List<BusinessRuleForm> filtered = rules.stream().filter(r -> ruleIds.contains(ApplicationUtil.parseLong(r.getId() + ""))).collect(Collectors.toList());
			rules.clear();
			rules.addAll(filtered);
		}
		final String rootCatalog = objectRequest.getSourceCatalogPath().substring(objectRequest.getSourceCatalogPath().lastIndexOf('/') + 1);
		// The length of the full source path is used below to cut each rule path down to the
		// selected catalog and what lies beneath it.
		final int selectedRuleCatalogLength = objectRequest.getSourceCatalogPath().length();
		for (final BusinessRuleForm businessRule : rules) {
			String hierarchy = businessRule.getRuleHierarchy();
			if (hierarchy.equals(objectRequest.getTargetCatalogPath())) {
				continue;
			}
			if (objectRequest.getNotInObjectsTypes().contains(businessRule.getId())) {
				continue;
			}
			int index = hierarchy.indexOf('/');
			if (index > 0) {
				String rootCat = hierarchy.substring(0, index);
				hierarchy = rootCat.equals(objectRequest.getTargetCatalogPath()) ? hierarchy.substring(index + 1) : hierarchy;
			}
			// E.g. source path "Finance/Tax" (11 chars, rootCatalog "Tax" of 3): "Finance/Tax/VAT"
			// is longer, so substring(8) gives "Tax/VAT"; "Finance/Tax" is not longer and becomes
			// "Tax". The selected catalog thus becomes the top segment under the target.
			String newRuleHierarchy = hierarchy.length() > selectedRuleCatalogLength ? hierarchy.substring(selectedRuleCatalogLength - rootCatalog.length()) : rootCatalog;
			
			// A -1 source instead prefixes rootCatalog to the rule's stored path.
			if(sourceCatalogId == -1)
				newRuleHierarchy = rootCatalog + "/" + businessRule.getRuleHierarchy();
			
			businessRule.setRuleHierarchy(newRuleHierarchy);
			if (groupedRules.containsKey(businessRule.getRuleHierarchy())) {
				groupedRules.get(businessRule.getRuleHierarchy()).add(businessRule);
			} else {
				List<BusinessRuleForm> ruleFormList = new ArrayList<>();
				ruleFormList.add(businessRule);
				groupedRules.put(businessRule.getRuleHierarchy(), ruleFormList);
			}
		}

		// When isUseHierarchy is false, no ids are resolved and every group maps to the target
		// catalog itself.
		final Map<String, String> catalogIds = objectRequest.isUseHierarchy() ? CacheEntry.resolveIds(connection, false, Lists.newArrayList(groupedRules.keySet()),
				targetCatalogId, ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID), this.userDetails, map, false) : CacheEntry.toTargetCatalog(groupedRules.keySet(), targetCatalogId);

		// Keys are uppercased for lookup in catalogIds; paths differing only in case make toMap
		// throw.
		final Map<String, List<BusinessRuleForm>> groups = groupedRules.entrySet().stream().collect(Collectors.toMap(e -> e.getKey().toUpperCase(), e -> e.getValue()));
		for (final Entry<String, List<BusinessRuleForm>> group : groups.entrySet()) {
			// Target rules for clash checks come from each group's resolved catalog.
			List<BusinessRuleForm> targetRules = loadRules(connection, ApplicationUtil.parseInt(catalogIds.get(group.getKey().toUpperCase())), objectRequest, true);
			List<String> targetCatalogRuleNames = new ArrayList<>();
			targetCatalogRuleNames.addAll(targetRules.stream().map(r -> r.getName().toUpperCase()).collect(Collectors.toList()));
			List<Integer> ruleIdsList = new ArrayList<>();
			List<String> duplicateRuleNames = new ArrayList<>();
			Map<String, Integer> names = new HashMap<>();
			// Same name rules as the hierarchy modes, applied per group.
			switch (objectRequest.getOperation()) {
				case ADD:
					group.getValue().stream().forEach(r -> {
						if (!names.containsKey(r.getName().trim().toUpperCase())) {
							if (!targetCatalogRuleNames.contains(r.getName().trim().toUpperCase())) {
								names.put(r.getName().trim().toUpperCase(), r.getId());
							}
						}
					});
					names.entrySet().stream().forEach(r -> ruleIdsList.add(r.getValue()));
					break;
				case ADD_OVERRIDE:
					group.getValue().stream().forEach(r -> {
						if (!names.containsKey(r.getName().trim().toUpperCase())) {
							names.put(r.getName().trim().toUpperCase(), r.getId());
						}
					});
					names.entrySet().stream().forEach(r -> ruleIdsList.add(r.getValue()));
					duplicateRuleNames.addAll(targetRules.stream().filter(r -> group.getValue().stream().anyMatch(r2 -> {
						if (r.getName().equalsIgnoreCase(r2.getName())) {
							if (ApplicationUtil.parseLong(String.valueOf(r.getId())) != r2.getId()) {
								return true;
							}
						}
						return false;
					})).map(r -> String.valueOf(r.getId())).collect(Collectors.toList()));
					break;
				default:
					break;
			}

			if (CollectionUtils.isNotEmpty(duplicateRuleNames)) {
				ruleService.detachRules(duplicateRuleNames.stream().map(r -> Integer.parseInt(r)).collect(Collectors.toList()));
				this.objectIdStrings.addAll(duplicateRuleNames);
			}
			if (CollectionUtils.isNotEmpty(ruleIdsList)) {
				rulesMovedCount += executeMove(pstmt, ApplicationUtil.parseInt(catalogIds.get(group.getKey().toUpperCase())), ruleIdsList);
			}
			if (rulesMovedCount > 0) {
				connection.commit();
			}
		}
		return rulesMovedCount;
	}

	/**
	 * @see AbstractObjectMover#moveSelectedObjects(Connection,
	 *      PreparedStatement, int, int, List, CopyOrMoveObjectRequest, Map)
	 */
	@Override
	@SneakyThrows
	protected final int moveSelectedObjects(final Connection connection, final PreparedStatement pstmt, final int targetCatalogId, final int sourceCatalogId,
			final List<Long> ruleIds, final CopyOrMoveObjectRequest objectRequest, Map<String, Object> map) {
		int rulesMovedCount = 0;
		final List<BusinessRuleForm> rules = this.loadRules(connection, sourceCatalogId, objectRequest, false);
		if (!objectRequest.isMaster() && !ruleIds.isEmpty()) {
			List<BusinessRuleForm> filtered = rules.stream().filter(r -> ruleIds.contains(ApplicationUtil.parseLong(r.getId() + ""))).collect(Collectors.toList());
			rules.clear();
			rules.addAll(filtered);
		}
		// Here the exclusion list is null-checked and applied as a single filter before the name
		// checks.
		if(!Objects.isNull(objectRequest.getNotInObjectsTypes()) && !objectRequest.getNotInObjectsTypes().isEmpty())
		{
			List<BusinessRuleForm> filtered = rules.stream().filter(r -> {
				if(!objectRequest.getNotInObjectsTypes().contains(r.getId()))
					return true;
				return false;
				}).collect(Collectors.toList());
			rules.clear();
			rules.addAll(filtered);
		}
		
		// Every selected rule goes into one catalog named after the source path's last segment,
		// resolved under the target catalog.
		final String rootCatalog = objectRequest.getSourceCatalogPath().substring(objectRequest.getSourceCatalogPath().lastIndexOf('/') + 1);
		final Map<String, String> catalogIds = CacheEntry.resolveIds(connection, false, Arrays.asList(rootCatalog), targetCatalogId,
				ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID), this.userDetails, map, false);
		// The resolved id is read with the uppercased catalog name.
		int catalogId = ApplicationUtil.parseInt(catalogIds.get(rootCatalog.toUpperCase()));
		List<BusinessRuleForm> targetRules = loadRules(connection, catalogId, objectRequest, true);
		List<String> targetCatalogRuleNames = new ArrayList<>();
		targetCatalogRuleNames.addAll(targetRules.stream().map(r -> r.getName().toUpperCase()).collect(Collectors.toList()));
		List<Integer> ruleIdsList = new ArrayList<>();
		List<String> duplicateRuleIds = new ArrayList<>();
		Map<String, Integer> names = new HashMap<>();

		// The whole selection is deduplicated at once against that single catalog's rules.
		switch (objectRequest.getOperation()) {
			case ADD:
				rules.stream().forEach(r -> {
					if (!names.containsKey(r.getName().trim().toUpperCase())) {
						if (!targetCatalogRuleNames.contains(r.getName().trim().toUpperCase())) {
							names.put(r.getName().trim().toUpperCase(), r.getId());
						}
					}
				});
				names.entrySet().stream().forEach(r -> ruleIdsList.add(r.getValue()));
				break;
			case ADD_OVERRIDE:
				rules.stream().forEach(r -> {
					if (!names.containsKey(r.getName().trim().toUpperCase())) {
						names.put(r.getName().trim().toUpperCase(), r.getId());
					}
				});
				names.entrySet().stream().forEach(r -> ruleIdsList.add(r.getValue()));
				duplicateRuleIds.addAll(targetRules.stream().filter(r -> rules.stream().anyMatch(r2 -> {
					if (r.getName().equalsIgnoreCase(r2.getName())) {
						if (ApplicationUtil.parseLong(String.valueOf(r.getId())) != r2.getId()) {
							return true;
						}
					}
					return false;
				})).map(r -> String.valueOf(r.getId())).collect(Collectors.toList()));
				break;
			default:
				break;
		}

		// Clashing target rules are detached and recorded before the move runs.
		if (CollectionUtils.isNotEmpty(duplicateRuleIds)) {
			ruleService.detachRules(duplicateRuleIds.stream().map(r -> Integer.parseInt(r)).collect(Collectors.toList()));
			this.objectIdStrings.addAll(duplicateRuleIds);
		}
		if (CollectionUtils.isNotEmpty(ruleIdsList)) {
			rulesMovedCount += this.executeMove(pstmt, catalogId, ruleIdsList);
		}

		// A single commit covers the move, and only when something moved.
		if (rulesMovedCount > 0) {
			connection.commit();
		}
		return rulesMovedCount;
	}

	/**
	 * @see AbstractObjectMover#moveObjectsDirectly(Connection,
	 *      PreparedStatement, int, int, List, CopyOrMoveObjectRequest)
	 */
	@Override
	@SneakyThrows
	protected final int moveObjectsDirectly(final Connection connection, final PreparedStatement pstmt, final int targetCatalogId, final int sourceCatalogId,
			final List<Long> ruleIds, final CopyOrMoveObjectRequest objectRequest) {
		int rulesMovedCount = 0;
		// No path resolution here: every rule goes into targetCatalogId, and clashes are checked
		// against that catalog's own rules, loaded before the source rules are filtered.
		List<BusinessRuleForm> targetRules = loadRules(connection, targetCatalogId, objectRequest, true);
		final List<BusinessRuleForm> rules = this.loadRules(connection, sourceCatalogId, objectRequest, false);
		List<String> targetCatalogRuleNames = new ArrayList<>();
		targetCatalogRuleNames.addAll(targetRules.stream().map(r -> r.getName().toUpperCase()).collect(Collectors.toList()));

		if (!objectRequest.isMaster() && !ruleIds.isEmpty()) {
			List<BusinessRuleForm> filtered = rules.stream().filter(r -> ruleIds.contains(ApplicationUtil.parseLong(r.getId() + ""))).collect(Collectors.toList());
			rules.clear();
			rules.addAll(filtered);
		}
		
		// Excluded ids are removed only when the exclusion list is present and non-empty.
		if(!Objects.isNull(objectRequest.getNotInObjectsTypes()) && !objectRequest.getNotInObjectsTypes().isEmpty())
		{
			List<BusinessRuleForm> filtered = rules.stream().filter(r -> {
				if(!objectRequest.getNotInObjectsTypes().contains(r.getId()))
					return true;
				return false;
				}).collect(Collectors.toList());
			rules.clear();
			rules.addAll(filtered);
		}
		
		List<Integer> ruleIdsList = new ArrayList<>();
		List<String> duplicateRuleIds = new ArrayList<>();
		Map<String, Integer> names = new HashMap<>();
		// ADD skips names already in the target; ADD_OVERRIDE moves one rule per name and detaches
		// differing target rules with the same name.
		switch (objectRequest.getOperation()) {
			case ADD:

				rules.stream().forEach(r -> {
					if (!names.containsKey(r.getName().trim().toUpperCase())) {
						if (!targetCatalogRuleNames.contains(r.getName().trim().toUpperCase())) {
							names.put(r.getName().trim().toUpperCase(), r.getId());
						}
					}
				});
				names.entrySet().stream().forEach(r -> ruleIdsList.add(r.getValue()));
				break;
			case ADD_OVERRIDE:
				rules.stream().forEach(r -> {
					if (!names.containsKey(r.getName().trim().toUpperCase())) {
						names.put(r.getName().trim().toUpperCase(), r.getId());
					}
				});
				names.entrySet().stream().forEach(r -> ruleIdsList.add(r.getValue()));
				duplicateRuleIds.addAll(targetRules.stream().filter(r -> rules.stream().anyMatch(r2 -> {
					if (r.getName().equalsIgnoreCase(r2.getName())) {
						if (ApplicationUtil.parseLong(String.valueOf(r.getId())) != r2.getId()) {
							return true;
						}
					}
					return false;
				})).map(r -> String.valueOf(r.getId())).collect(Collectors.toList()));
				break;
			default:
				break;
		}

		// Detaching happens before executeMove so the moved rules and the old target rules do not
		// share names in the catalog.
		if (CollectionUtils.isNotEmpty(duplicateRuleIds)) {
			ruleService.detachRules(duplicateRuleIds.stream().map(r -> Integer.parseInt(r)).collect(Collectors.toList()));
			this.objectIdStrings.addAll(duplicateRuleIds);
		}
		if (CollectionUtils.isNotEmpty(ruleIdsList)) {
			rulesMovedCount += this.executeMove(pstmt, targetCatalogId, ruleIdsList);
		}

		if (rulesMovedCount > 0) {
			connection.commit();
		}
		return rulesMovedCount;
	}

	/**
	 * Loads the rules for the given catalog.
	 * 
	 * @param catalogId
	 *            the id of the catalog.
	 * @param request
	 *            the request details.
	 * @param targetCat
	 *            <code>true</code> if the object is in the target catalog,
	 *            otherwise <code>false</code> if the object is in the source
	 *            catalog.
	 * @return the array list of business rules.
	 */
	private List<BusinessRuleForm> loadRules(final Connection connection, final int catalogId, final CopyOrMoveObjectRequest request, boolean targetCat) {
		final JSONObject object = new JSONObject();
		// Master mode starts from the request's own object criteria JSON; otherwise criteria start
		// empty and get SelectedLetter "All".
		final JSONObject criteria = request.isMaster() ? new JSONObject(request.getObjectCriteria()) : new JSONObject();
		object.put("loadKeyValues", false);
		object.put("loadWorkflowStatus", false);
		if (!request.isMaster()) {
			criteria.put("SelectedLetter", "All");
		}
		// For -1 the page size comes from ruleService.pageSizeFor and rowCount 0 goes into the
		// criteria; for a real catalog rowCount and pageSize of 0 go into the options object
		// instead.
		if (catalogId == -1) {
			criteria.put("pageSize", this.ruleService.pageSizeFor(connection, true, null, criteria, object));
			criteria.put("rowCount", 0);
		} else {
			object.put("rowCount", 0);
			object.put("pageSize", 0);
		}
		List<BusinessRuleForm> rules = null;
		if (catalogId == -1) {
			rules = this.ruleService.findByCatalogId(-1, criteria, object);
		} else {
			rules = this.ruleService.findByCatalogId(catalogId, criteria, object);
		}

		// For target lookups only rules stored directly in catalogId are kept; a null result is
		// returned unchanged.
		if (rules != null) {
			if (targetCat) {
				rules = rules.stream().filter(r -> {
					if (r.getCatalogId() == catalogId)
						return true;
					return false;
				}).collect(Collectors.toList());
			}
		}
		return rules;
	}

	/**
	 * @see AbstractObjectMover#checkAccess(CopyOrMoveObjectRequest)
	 */
	@Override
	protected final boolean checkAccess(final CopyOrMoveObjectRequest objectRequest) {
		boolean access = true;
		// Holders of com.ads.master pass at once, and the request's catalog lists are left as they
		// are.
		if (AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
			return true;
		}
		// Each target catalog is checked against these three permissions together.
		List permissions = new ArrayList<>();
		permissions.add(ObjectPermissionFactory.createPermission("BGM_RULE_CATALOG", OBJECT_ACTION.CREATE, Module.BUSINESS_GLOSSARY_MANAGER));
		permissions.add(ObjectPermissionFactory.createPermission("BGM_RULE", OBJECT_ACTION.CREATE, Module.BUSINESS_GLOSSARY_MANAGER));
		permissions.add(ObjectPermissionFactory.createPermission("BGM_RULE", OBJECT_ACTION.DELETE, Module.BUSINESS_GLOSSARY_MANAGER));

		// Replaces the request's target catalog ids with those that pass the check, so the request
		// is changed even when access is then denied.
		objectRequest.setTargetCatalogIds(objectRequest.getTargetCatalogIds().stream()
				.filter(p -> ApplicationUtil.isRoleOrUserPermitted(String.valueOf(p), AMMObjectTypes.BGM_RULE_CATALOG_ID, permissions, this.userDetails, CHECK_TYPE.ALL))
				.collect(Collectors.toList()));
		// With no permitted target catalog the request is refused.
		if (objectRequest.getTargetCatalogIds().isEmpty()) {
			return false;
		}
		// Adds the move permission, so each source catalog is checked against all four
		// permissions.
		permissions.add(ObjectPermissionFactory.createPermission("BGM_RULE_CATALOGS", OBJECT_ACTION.BGM_RULE_MOVE, Module.BUSINESS_GLOSSARY_MANAGER));
		// In non-master mode with a -1 source, each source object maps catalog ids to ids, and
		// catalogs that fail the check are removed from that map.
		if (!objectRequest.isMaster() && objectRequest.getSourceCatalogId() == -1) {
			for (Iterator<Entry<String, ConcurrentHashMap<Long, List<Long>>>> iterator = objectRequest.getSourceObjects().entrySet().iterator(); iterator.hasNext();) {
				Entry<String, ConcurrentHashMap<Long, List<Long>>> objectId = iterator.next();
				// Removing from the ConcurrentHashMap while walking its entry set does not throw
				// ConcurrentModificationException, because its iterators are weakly consistent.
				for (Iterator<Entry<Long, List<Long>>> iterator2 = objectId.getValue().entrySet().iterator(); iterator2.hasNext();) {
					Entry<Long, List<Long>> catalog = iterator2.next();
					if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalog.getKey()), AMMObjectTypes.BGM_RULE_CATALOG_ID, permissions, this.userDetails,
							CHECK_TYPE.ALL)) {
						objectRequest.getSourceObjects().get(objectId.getKey()).remove(catalog.getKey());
					}
				}
				// The first object left with no permitted catalog denies the whole request.
				if (objectRequest.getSourceObjects().get(objectId.getKey()).isEmpty()) {
					return false;
				}
			}
		} else {
			// A -1 source in master mode moves the rules loaded for all catalogs, so the move
			// permissions are needed on each catalog those rules are in.
			if (objectRequest.getSourceCatalogId() == -1) {
				access = loadRules(null, -1, objectRequest, false).stream().map(BusinessRuleForm::getCatalogId).distinct()
						.allMatch(c -> ApplicationUtil.isRoleOrUserPermitted(String.valueOf(c), AMMObjectTypes.BGM_RULE_CATALOG_ID, permissions, this.userDetails,
								CHECK_TYPE.ALL));
			} else {
				// A specific source catalog needs only its own id checked.
				access = ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectRequest.getSourceCatalogId()), AMMObjectTypes.BGM_RULE_CATALOG_ID, permissions,
						this.userDetails, CHECK_TYPE.ALL);
			}
		}
		return access;
	}
};
