/*
 * Moves business glossary policy records from a source catalog, or from every catalog when the
 * source id is -1, into a target catalog tree, and returns the summed results of
 * updateInPartitions. Each move variant first loads the source forms through loadPolicyForms,
 * keeps only the selected ids and drops excluded ids. Most variants then group the forms by a
 * rewritten catalog path, and the hierarchical ones resolve each path to a destination catalog id
 * through CacheEntry.resolveIds and the shared moveRequestCache. Within each destination, ADD
 * skips names already present, while ADD_OVERRIDE deletes same-named target policies with other
 * ids through formDao and records their ids in the inherited objectIdStrings. The surviving ids
 * are then re-parented with the prepared statement, and the caller's connection is committed.
 * checkAccess narrows the request's target and source catalogs to those the user holds permissions
 * on.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.CopyOrMoveObjectRequest;
import com.ads.users.permissions.AppSecurity;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONObject;

/**
 * Moves business glossary policies between catalogs, keeping their catalog
 * hierarchy and applying the request's ADD or ADD_OVERRIDE operation.
 */
public class PolicyObjectMover extends AbstractObjectMover {

	/**
	 * DAO built for the same user; it loads and counts policy forms and deletes the target
	 * policies that ADD_OVERRIDE replaces.
	 */
	private final PolicyFormDao formDao;

	public PolicyObjectMover(UserDetails userDetails) {
		super(userDetails);
		this.formDao = new PolicyFormDao(userDetails);
	}

	@Override
	public final String getObjectId() {
		return AMMObjectTypes.BGM_POLICY_ID;
	}

	@Override
	protected final PreparedStatement createStatement(Connection conn) {
		return SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.copyormoveobjectsdao.movebgpolicyobjects");
	}

	@Override
	@SneakyThrows
	protected final int moveHierarchyExcludingRoot(Connection conn, PreparedStatement ps, int targetCatalogId, int sourceCatalogId, List<Long> sourceSelectedObjectIds,
			CopyOrMoveObjectRequest request, Map<String, Object> moveRequestCache) {
		int updateCount = 0;
		List<BusinessPolicyForm> sourceForms = loadPolicyForms(conn, sourceCatalogId, request, false);
		Map<String, List<BusinessPolicyForm>> topLevelCatalogs = new HashMap<>();
		// Non-master requests with a selection keep only the selected ids. The id is stringified
		// and parsed to long because List.contains uses equals, and a boxed Integer never equals a
		// Long.
		if (!request.isMaster() && !sourceSelectedObjectIds.isEmpty()) {
			sourceForms = sourceForms.stream().filter(f -> sourceSelectedObjectIds.contains(ApplicationUtil.parseLong("" + f.getId()))).collect(Collectors.toList());
		}
		String topLevelCatalogPath = "";
		for (BusinessPolicyForm form : sourceForms) {
			String formCatalogHierarchyPath = form.getPolicyHierarchy();
			// A path without a slash marks the top-level catalog; when several forms have one, the
			// last such path seen wins.
			if (!Objects.isNull(formCatalogHierarchyPath) && !formCatalogHierarchyPath.contains("/")) {
				topLevelCatalogPath = formCatalogHierarchyPath;
				form.getCatalogId();
			}
			// Forms already sitting at the target path, and ids listed in getNotInObjectsTypes,
			// join no group.
			if (formCatalogHierarchyPath.equals(request.getTargetCatalogPath()) || request.getNotInObjectsTypes().contains(form.getId())) {
				continue;
			}
			// indexOfSlash > 0 requires a non-empty first segment; when that segment equals the
			// target path it is cut off, so a form already under the target is grouped by its path
			// below it.
			int indexOfSlash = formCatalogHierarchyPath.indexOf('/');
			if (indexOfSlash > 0) {
				formCatalogHierarchyPath = formCatalogHierarchyPath.substring(0, indexOfSlash).equals(request.getTargetCatalogPath()) ? formCatalogHierarchyPath.substring(indexOfSlash + 1)
						: formCatalogHierarchyPath;
			}
			// Drops the remaining first segment, the source root, so groups are keyed by the path
			// below it; a slash-free path is kept and still matches topLevelCatalogPath.
			form.setPolicyHierarchy(formCatalogHierarchyPath.contains("/") ? formCatalogHierarchyPath.substring(formCatalogHierarchyPath.indexOf('/') + 1) : formCatalogHierarchyPath);
			// Groups forms by rewritten path; the form objects carry the rewritten hierarchy from
			// here on.
			if (topLevelCatalogs.containsKey(form.getPolicyHierarchy())) {
				topLevelCatalogs.get(form.getPolicyHierarchy()).add(form);
			} else {
				List<BusinessPolicyForm> currentForms = new ArrayList<>();
				currentForms.add(form);
				topLevelCatalogs.put(form.getPolicyHierarchy(), currentForms);
			}
		}
		List<Integer> topLevelCatalogFormIds = new ArrayList<>();
		List<String> topLevelCatalogStaleCommentIds = new ArrayList<>();
		// The top-level group is handled first, and its forms are moved into targetCatalogId
		// itself rather than into a resolved child catalog.
		List<BusinessPolicyForm> topLevelCatalogCurrentForms = topLevelCatalogs.get(topLevelCatalogPath);
		if (!Objects.isNull(topLevelCatalogCurrentForms)) {
			// independentRequest true keeps only forms whose catalog id is exactly
			// targetCatalogId, so forms of any other catalog returned by the query neither block
			// names nor get deleted.
			List<BusinessPolicyForm> topLevelCatalogForms = loadPolicyForms(conn, targetCatalogId, request, true);
			List<String> topLevelCatalogFormNames = new ArrayList<>();
			topLevelCatalogForms.stream().forEach(f -> topLevelCatalogFormNames.add(f.getName().toUpperCase()));
			Map<String, Integer> formCatalog = new HashMap<>();
			// ADD moves one form per trimmed upper-case name and skips names already in the
			// target. ADD_OVERRIDE moves one per name regardless and deletes each target form
			// whose name matches ignoring case but whose id differs. Example: source "Privacy" id
			// 7 and "privacy " id 9, target "PRIVACY" id 3. ADD moves neither; ADD_OVERRIDE moves
			// id 7, the first seen, and deletes id 3.
			switch (request.getOperation()) {
			case ADD:
				topLevelCatalogCurrentForms.stream().forEach(f -> {
					if (!formCatalog.containsKey(f.getName().trim().toUpperCase()) && !topLevelCatalogFormNames.contains(f.getName().trim().toUpperCase())) {
						formCatalog.put(f.getName().trim().toUpperCase(), f.getId());
					}
				});
				// formCatalog is a HashMap, so the ids reach updateInPartitions in hash order, not
				// in source order.
				formCatalog.entrySet().stream().forEach(e -> topLevelCatalogFormIds.add(e.getValue()));
				break;
			case ADD_OVERRIDE:
				topLevelCatalogCurrentForms.stream().forEach(f -> {
					if (!formCatalog.containsKey(f.getName().trim().toUpperCase())) {
						formCatalog.put(f.getName().trim().toUpperCase(), f.getId());
					}
				});
				formCatalog.entrySet().stream().forEach(e -> topLevelCatalogFormIds.add(e.getValue()));
				topLevelCatalogStaleCommentIds
						.addAll(topLevelCatalogForms.stream().filter(f -> topLevelCatalogCurrentForms.stream().anyMatch(pf -> (f.getName().equalsIgnoreCase(pf.getName())
								&& ApplicationUtil.parseLong(String.valueOf(f.getId())) != pf.getId()))).map(f -> String.valueOf(f.getId())).collect(Collectors.toList()));
				break;
			// Any other operation leaves both lists empty, so nothing is deleted or moved for this
			// group.
			default:
				break;

			}
			// Deletion runs before the update, so the overridden target rows are removed before
			// the source policies are re-parented; the list is cleared once its ids are recorded.
			if (!topLevelCatalogStaleCommentIds.isEmpty()) {
				// delete same-named target policies that are being overridden
				formDao.deleteByIds(topLevelCatalogStaleCommentIds.stream().map(Integer::parseInt).collect(Collectors.toList()));
				this.objectIdStrings.addAll(topLevelCatalogStaleCommentIds);
				topLevelCatalogStaleCommentIds.clear();
			}

			if (!topLevelCatalogFormIds.isEmpty()) {
				// Re-parents the collected ids into the target catalog itself and adds the
				// updated-row count.
				updateCount += updateInPartitions(ps, targetCatalogId, topLevelCatalogFormIds);
				topLevelCatalogFormIds.clear();
			}

			// Commits the top-level step before any child catalog is resolved; commit is skipped
			// while no row has been updated.
			if (updateCount > 0)
				conn.commit();
			// The top-level group is dropped, comparing keys case-insensitively, so its forms are
			// not moved a second time into a resolved child catalog.
			Map<String, List<BusinessPolicyForm>> topLevelCatalogsExcludingRoot = new HashMap<>();
			for (Map.Entry<String, List<BusinessPolicyForm>> entry : topLevelCatalogs.entrySet()) {
				if (!entry.getKey().equalsIgnoreCase(topLevelCatalogPath)) {
					topLevelCatalogsExcludingRoot.put(entry.getKey(), entry.getValue());
				}
			}
			topLevelCatalogs.clear();
			topLevelCatalogs.putAll(topLevelCatalogsExcludingRoot);

		}
		// Resolves every remaining group path against targetCatalogId for the policy-catalog
		// object type, sharing moveRequestCache; the result is read below by upper-cased path and
		// yields catalog id strings.
		Map<String, String> topLevelCatalogPathIds = CacheEntry.resolveIds(conn, false, Lists.newArrayList(topLevelCatalogs.keySet()), targetCatalogId,
				ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID), this.userDetails, moveRequestCache, false);
		// Keys are upper-cased to match the resolved map; two group paths differing only in case
		// would make Collectors.toMap throw IllegalStateException.
		topLevelCatalogs = topLevelCatalogs.entrySet().stream().collect(Collectors.toMap(e -> e.getKey().toUpperCase(), Map.Entry::getValue));
		// Each group repeats the ADD / ADD_OVERRIDE steps against its own resolved catalog; one
		// group's deletes and updates finish before the next group's target forms are loaded.
		for (Map.Entry<String, List<BusinessPolicyForm>> entry : topLevelCatalogs.entrySet()) {
			int childCatalogId = ApplicationUtil.parseInt(topLevelCatalogPathIds.get(entry.getKey().toUpperCase()));
			List<BusinessPolicyForm> childCatalogForms = loadPolicyForms(conn, childCatalogId, request, true);
			List<String> childCatalogPolicyNames = new ArrayList<>();
			childCatalogPolicyNames.addAll(childCatalogForms.stream().map(f -> f.getName().toUpperCase()).collect(Collectors.toList()));
			List<Integer> formIds = new ArrayList<>();
			List<String> staleCommentIds = new ArrayList<>();
			Map<String, Integer> formNames = new HashMap<>();
			switch (request.getOperation()) {
			case ADD:
				entry.getValue().stream().forEach(f -> {
					if (!formNames.containsKey(f.getName().trim().toUpperCase()) && !childCatalogPolicyNames.contains(f.getName().trim().toUpperCase())) {
						formNames.put(f.getName().trim().toUpperCase(), f.getId());
					}
				});
				formNames.entrySet().stream().forEach(e -> formIds.add(e.getValue()));
				break;
			case ADD_OVERRIDE:
				entry.getValue().stream().forEach(f -> {
					if (!formNames.containsKey(f.getName().trim().toUpperCase())) {
						formNames.put(f.getName().trim().toUpperCase(), f.getId());
					}
				});
				formNames.entrySet().stream().forEach(e -> formIds.add(e.getValue()));
				staleCommentIds.addAll(childCatalogForms.stream().filter(f -> entry.getValue().stream().anyMatch(pf -> (f.getName().equalsIgnoreCase(pf.getName())
						&& ApplicationUtil.parseLong(String.valueOf(f.getId())) != pf.getId()))).map(f -> String.valueOf(f.getId())).collect(Collectors.toList()));
				break;
			default:
				break;
			}
			if (CollectionUtils.isNotEmpty(staleCommentIds)) {
				formDao.deleteByIds(staleCommentIds.stream().map(Integer::parseInt).collect(Collectors.toList()));
				this.objectIdStrings.addAll(staleCommentIds);
			}
			if (CollectionUtils.isNotEmpty(formIds)) {

				updateCount += updateInPartitions(ps, childCatalogId, formIds);
			}
			// updateCount accumulates across groups, so after the first group that updated rows
			// every later group commits as well.
			if (updateCount > 0)
				conn.commit();

		}
		return updateCount;
	}

	/**
	 * Moves the source catalog together with its root: group paths keep their first segment, so
	 * each is resolved under targetCatalogId beginning with the root's name. With source path
	 * "Lib/Rules", a form in "Rules/Sub" lands in the catalog resolved for "Rules/Sub".
	 */
	@Override
	@SneakyThrows
	protected final int moveHierarchyIncludingRoot(Connection conn, PreparedStatement ps, int targetCatalogId, int sourceCatalogId, List<Long> sourceSelectedObjectIds,
			CopyOrMoveObjectRequest request, Map<String, Object> moveRequestCache) {
			int updateCount = 0;
			// Last segment of the source path; the whole path when it has no slash, since
			// lastIndexOf then returns -1.
			String rootCatalogPath = request.getSourceCatalogPath().substring(request.getSourceCatalogPath().lastIndexOf('/') + 1);
			List<BusinessPolicyForm> sourceForms = loadPolicyForms(conn, sourceCatalogId, request, false);
			Map<String, List<BusinessPolicyForm>> topLevelCatalogs = new HashMap<>();
			if (!request.isMaster() && !sourceSelectedObjectIds.isEmpty()) {
				sourceForms = sourceForms.stream().filter(f -> sourceSelectedObjectIds.contains(ApplicationUtil.parseLong("" + f.getId()))).collect(Collectors.toList());
			}
			for (BusinessPolicyForm form : sourceForms) {
				String formCatalogHierarchyPath = form.getPolicyHierarchy();
				if (formCatalogHierarchyPath.equals(request.getTargetCatalogPath()) || request.getNotInObjectsTypes().contains(form.getId())) {
					continue;
				}
				int indexOfSlash = formCatalogHierarchyPath.indexOf('/');
				if (indexOfSlash > 0) {
					formCatalogHierarchyPath = formCatalogHierarchyPath.substring(0, indexOfSlash).equals(request.getTargetCatalogPath()) ? formCatalogHierarchyPath.substring(indexOfSlash + 1)
							: formCatalogHierarchyPath;
				}
				// With the all-catalog source (-1), the key is the root name joined to the form's
				// original, unstripped hierarchy, replacing the target-prefix result above; root
				// "Rules" and hierarchy "Sub" give "Rules/Sub".
				if (sourceCatalogId == -1) {
					formCatalogHierarchyPath = rootCatalogPath + "/" + form.getPolicyHierarchy();
				}
				form.setPolicyHierarchy(formCatalogHierarchyPath);
				if (topLevelCatalogs.containsKey(form.getPolicyHierarchy())) {
					topLevelCatalogs.get(form.getPolicyHierarchy()).add(form);
				} else {
					List<BusinessPolicyForm> currentForms = new ArrayList<>();
					currentForms.add(form);
					topLevelCatalogs.put(form.getPolicyHierarchy(), currentForms);
				}
			}
			// Unlike moveHierarchyExcludingRoot, every group, the root included, is resolved to a
			// child catalog; no form goes straight into targetCatalogId.
			Map<String, String> topLevelCatalogPathIds = CacheEntry.resolveIds(conn, false, Lists.newArrayList(topLevelCatalogs.keySet()), targetCatalogId,
					ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID), this.userDetails, moveRequestCache, false);
			topLevelCatalogs = topLevelCatalogs.entrySet().stream().collect(Collectors.toMap(e -> e.getKey().toUpperCase(), Map.Entry::getValue));
			for (Map.Entry<String, List<BusinessPolicyForm>> entry : topLevelCatalogs.entrySet()) {
				int childCatalogId = ApplicationUtil.parseInt(topLevelCatalogPathIds.get(entry.getKey().toUpperCase()));
				List<BusinessPolicyForm> childCatalogForms = loadPolicyForms(conn, childCatalogId, request, true);
				List<String> childCatalogPolicyNames = new ArrayList<>();
				childCatalogPolicyNames.addAll(childCatalogForms.stream().map(f -> f.getName().toUpperCase()).collect(Collectors.toList()));
				List<Integer> formIds = new ArrayList<>();
				List<String> staleCommentIds = new ArrayList<>();
				Map<String, Integer> formNames = new HashMap<>();
				switch (request.getOperation()) {
				case ADD:
					entry.getValue().stream().forEach(f -> {
						if (!formNames.containsKey(f.getName().trim().toUpperCase()) && !childCatalogPolicyNames.contains(f.getName().trim().toUpperCase())) {
							formNames.put(f.getName().trim().toUpperCase(), f.getId());
						}
					});
					formNames.entrySet().stream().forEach(e -> formIds.add(e.getValue()));
					break;
				case ADD_OVERRIDE:
					entry.getValue().stream().forEach(f -> {
						if (!formNames.containsKey(f.getName().trim().toUpperCase())) {
							formNames.put(f.getName().trim().toUpperCase(), f.getId());
						}
					});
					formNames.entrySet().stream().forEach(e -> formIds.add(e.getValue()));
					// Target forms in the resolved catalog whose name matches any form of this
					// group ignoring case, with a different id, are marked for deletion; a form
					// with the same id is already there and is kept.
					staleCommentIds.addAll(childCatalogForms.stream().filter(f -> entry.getValue().stream().anyMatch(pf -> (f.getName().equalsIgnoreCase(pf.getName())
							&& ApplicationUtil.parseLong(String.valueOf(f.getId())) != pf.getId()))).map(f -> String.valueOf(f.getId())).collect(Collectors.toList()));
					break;
				default:
					break;

				}
				if (CollectionUtils.isNotEmpty(staleCommentIds)) {
					// delete same-named target policies that are being overridden
					formDao.deleteByIds(staleCommentIds.stream().map(Integer::parseInt).collect(Collectors.toList()));
					this.objectIdStrings.addAll(staleCommentIds);
				}
				if (CollectionUtils.isNotEmpty(formIds)) {
					updateCount += updateInPartitions(ps, childCatalogId, formIds);
				}

				// updateCount is cumulative, so once any group has updated rows every later group
				// commits too.
				if (updateCount > 0)
					conn.commit();
			}
			return updateCount;
	}

	/**
	 * Moves the selected policies with their sub-catalog paths, re-rooted at the source catalog's
	 * own name. When request.isUseHierarchy() is false, all groups go flat into targetCatalogId.
	 */
	@Override
	@SneakyThrows
	protected final int moveSelectedWithSubObjects(Connection conn, PreparedStatement ps, final int targetCatalogId, final int sourceCatalogId, List<Long> sourceSelectedObjectIds,
			CopyOrMoveObjectRequest request, Map<String, Object> moveRequestCache) {
		int updateCount = 0;
		List<BusinessPolicyForm> sourceForms = loadPolicyForms(conn, sourceCatalogId, request, false);
		Map<String, List<BusinessPolicyForm>> topLevelCatalogs = new HashMap<>();
		if (!request.isMaster() && !sourceSelectedObjectIds.isEmpty()) {
			sourceForms = sourceForms.stream().filter(f -> sourceSelectedObjectIds.contains(ApplicationUtil.parseLong("" + f.getId()))).collect(Collectors.toList());
		}
		String sourceCatalogName = request.getSourceCatalogPath().substring(request.getSourceCatalogPath().lastIndexOf('/') + 1);
		// catalogname holds the length of the full source path; the cut below combines it with the
		// length of sourceCatalogName.
		int catalogname = request.getSourceCatalogPath().length();

		for (BusinessPolicyForm form : sourceForms) {
			String formCatalogHierarchyPath = form.getPolicyHierarchy();
			if (formCatalogHierarchyPath.equals(request.getTargetCatalogPath()) || request.getNotInObjectsTypes().contains(form.getId())) {
				continue;
			}
			int indexOfSlash = formCatalogHierarchyPath.indexOf('/');
			if (indexOfSlash > 0) {
				formCatalogHierarchyPath = formCatalogHierarchyPath.substring(0, indexOfSlash).equals(request.getTargetCatalogPath()) ? formCatalogHierarchyPath.substring(indexOfSlash + 1)
						: formCatalogHierarchyPath;
			}
			// Paths longer than the source path keep the part from the source name onward; the
			// others collapse to the name. Example: source "A/B" has length 3 and name "B" of
			// length 1, so "A/B/C" becomes substring(2) = "B/C" and "A/B" becomes "B".
			formCatalogHierarchyPath = formCatalogHierarchyPath.length() > catalogname
					? formCatalogHierarchyPath.substring(catalogname - sourceCatalogName.length()) : sourceCatalogName;
			// With the all-catalog source (-1), the key becomes the name plus the form's original
			// hierarchy, discarding the cut above.
			if (sourceCatalogId == -1) {
				formCatalogHierarchyPath = sourceCatalogName + "/" + form.getPolicyHierarchy();
			}
			form.setPolicyHierarchy(formCatalogHierarchyPath);
			if (topLevelCatalogs.containsKey(form.getPolicyHierarchy())) {
				topLevelCatalogs.get(form.getPolicyHierarchy()).add(form);
			} else {
				List<BusinessPolicyForm> currentForms = new ArrayList<>();
				currentForms.add(form);
				topLevelCatalogs.put(form.getPolicyHierarchy(), currentForms);
			}
		}
		// Catalog ids are resolved only when the hierarchy is kept; otherwise the map stays empty
		// and is never read.
		Map<String, String> topLevelCatalogPathIds = request.isUseHierarchy() ? CacheEntry.resolveIds(conn, false, Lists.newArrayList(topLevelCatalogs.keySet()), targetCatalogId,
				ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID), this.userDetails, moveRequestCache, false) : new HashMap<>();
		topLevelCatalogs = topLevelCatalogs.entrySet().stream().collect(Collectors.toMap(e -> e.getKey().toUpperCase(), Map.Entry::getValue));
		for (Map.Entry<String, List<BusinessPolicyForm>> entry : topLevelCatalogs.entrySet()) {
			// Without hierarchy, every group targets targetCatalogId, and that catalog's existing
			// names are reloaded for each group.
			final int childCatalogId = request.isUseHierarchy() ? ApplicationUtil.parseInt(topLevelCatalogPathIds.get(entry.getKey().toUpperCase())) : targetCatalogId;
			List<BusinessPolicyForm> childCatalogForms = loadPolicyForms(conn, childCatalogId, request, true);
			List<String> childCatalogPolicyNames = new ArrayList<>();
			childCatalogPolicyNames.addAll(childCatalogForms.stream().map(f -> f.getName().toUpperCase()).collect(Collectors.toList()));
			List<Integer> formIds = new ArrayList<>();
			List<String> staleCommentIds = new ArrayList<>();
			Map<String, Integer> formNames = new HashMap<>();
			switch (request.getOperation()) {
			case ADD:
				entry.getValue().stream().forEach(f -> {
					if (!formNames.containsKey(f.getName().trim().toUpperCase()) && !childCatalogPolicyNames.contains(f.getName().trim().toUpperCase())) {
						formNames.put(f.getName().trim().toUpperCase(), f.getId());
					}
				});
				formNames.entrySet().stream().forEach(e -> formIds.add(e.getValue()));
				break;
			case ADD_OVERRIDE:
				entry.getValue().stream().forEach(f -> {
					if (!formNames.containsKey(f.getName().trim().toUpperCase())) {
						formNames.put(f.getName().trim().toUpperCase(), f.getId());
					}
				});
				formNames.entrySet().stream().forEach(e -> formIds.add(e.getValue()));
				staleCommentIds.addAll(childCatalogForms.stream().filter(f -> entry.getValue().stream().anyMatch(pf -> (f.getName().equalsIgnoreCase(pf.getName())
						&& ApplicationUtil.parseLong(String.valueOf(f.getId())) != pf.getId()))).map(f -> String.valueOf(f.getId())).collect(Collectors.toList()));
				break;
			default:
				break;
			}
			if (CollectionUtils.isNotEmpty(staleCommentIds)) {
				// delete same-named target policies that are being overridden
				formDao.deleteByIds(staleCommentIds.stream().map(Integer::parseInt).collect(Collectors.toList()));
				this.objectIdStrings.addAll(staleCommentIds);
			}
			if (CollectionUtils.isNotEmpty(formIds)) {
				updateCount += updateInPartitions(ps, childCatalogId, formIds);
			}
			// The commit check uses the running total, so it also fires for groups that updated
			// nothing once an earlier group did.
			if (updateCount > 0)
				conn.commit();
		}
		return updateCount;
	}

	/**
	 * Moves the selected policies flat into a single catalog, resolved under targetCatalogId from
	 * the source catalog's last path segment, ignoring the policies' own sub-catalog paths.
	 */
	@Override
	@SneakyThrows
	protected final int moveSelectedObjects(Connection conn, PreparedStatement ps, int targetCatalogId, int sourceCatalogId, List<Long> sourceSelectedObjectIds, CopyOrMoveObjectRequest request,
			Map<String, Object> moveRequestCache) {
		int updateCount = 0;
		// formObjects receives the final filtered list because forms is reassigned and so cannot
		// be captured by the ADD_OVERRIDE lambda below.
		List<BusinessPolicyForm> formObjects = new ArrayList<>();

		List<BusinessPolicyForm> forms = loadPolicyForms(conn, sourceCatalogId, request, false);
		if (!request.isMaster() && !sourceSelectedObjectIds.isEmpty()) {
			forms = forms.stream().filter(f -> sourceSelectedObjectIds.contains(ApplicationUtil.parseLong("" + f.getId()))).collect(Collectors.toList());
		}
		// Exclusions are applied only when the list is non-null and non-empty.
		if (!Objects.isNull(request.getNotInObjectsTypes()) && !request.getNotInObjectsTypes().isEmpty()) {
			forms = forms.stream().filter(form -> {
				if (!(request.getNotInObjectsTypes().contains(form.getId()))) {
					return true;
				} else {
					return false;
				}
			}).collect(Collectors.toList());
		}
		formObjects.addAll(forms);
		String sourceCatalogName = request.getSourceCatalogPath().substring(request.getSourceCatalogPath().lastIndexOf('/') + 1);
		// Only one path is resolved, the source catalog's name, for example "B" for source path
		// "A/B".
		Map<String, String> topLevelCatalogPathIds = CacheEntry.resolveIds(conn, false, Arrays.asList(sourceCatalogName), targetCatalogId,
				ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID), this.userDetails, moveRequestCache, false);
		// The resolved map is read by upper-cased name, as in the other move variants.
		int topLevelCatalogId = ApplicationUtil.parseInt(topLevelCatalogPathIds.get(sourceCatalogName.toUpperCase()));
		List<BusinessPolicyForm> topLevelCatalogForms = loadPolicyForms(conn, topLevelCatalogId, request, true);
		List<String> topLevelCatalogPolicyNames = new ArrayList<>();
		topLevelCatalogPolicyNames.addAll(topLevelCatalogForms.stream().map(f -> f.getName().toUpperCase()).collect(Collectors.toList()));
		List<Integer> formIds = new ArrayList<>();
		List<String> staleCommentIds = new ArrayList<>();
		Map<String, Integer> formNames = new HashMap<>();
		// ADD skips names already in the resolved catalog; ADD_OVERRIDE moves the first form of
		// each name and deletes differing-id namesakes there.
		switch (request.getOperation()) {
		case ADD:
			formObjects.stream().forEach(f -> {
				if (!formNames.containsKey(f.getName().trim().toUpperCase()) && !topLevelCatalogPolicyNames.contains(f.getName().trim().toUpperCase())) {
					formNames.put(f.getName().trim().toUpperCase(), f.getId());
				}
			});
			formNames.entrySet().stream().forEach(e -> formIds.add(e.getValue()));
			break;
		case ADD_OVERRIDE:
			formObjects.stream().forEach(f -> {
				if (!formNames.containsKey(f.getName().trim().toUpperCase())) {
					formNames.put(f.getName().trim().toUpperCase(), f.getId());
				}
			});
			formNames.entrySet().stream().forEach(e -> formIds.add(e.getValue()));
			staleCommentIds.addAll(topLevelCatalogForms.stream()
					.filter(f -> formObjects.stream().anyMatch(pf -> (f.getName().equalsIgnoreCase(pf.getName()) && ApplicationUtil.parseLong(String.valueOf(f.getId())) != pf.getId())))
					.map(f -> String.valueOf(f.getId())).collect(Collectors.toList()));
			break;
		default:
			break;
		}

		if (CollectionUtils.isNotEmpty(staleCommentIds)) {
			// delete same-named target policies that are being overridden
			formDao.deleteByIds(staleCommentIds.stream().map(Integer::parseInt).collect(Collectors.toList()));
			this.objectIdStrings.addAll(staleCommentIds);
		}
		if (CollectionUtils.isNotEmpty(formIds)) {
			updateCount += updateInPartitions(ps, topLevelCatalogId, formIds);
		}
		// Commits only when at least one row was updated by this single batch.
		if (updateCount > 0)
			conn.commit();
		return updateCount;
	}

	/**
	 * Moves the chosen policies straight into targetCatalogId, with no path rewriting, catalog
	 * resolution or use of a request cache.
	 */
	@Override
	@SneakyThrows
	protected final int moveObjectsDirectly(Connection conn, PreparedStatement ps, int targetCatalogId, int sourceCatalogId, List<Long> sourceSelectedObjectIds, CopyOrMoveObjectRequest request) {
		int updateCount = 0;
		// Target forms are filtered to those whose catalog id is exactly targetCatalogId; the
		// source load keeps everything the query returns.
		List<BusinessPolicyForm> targetforms = loadPolicyForms(conn, targetCatalogId, request, true);
		List<BusinessPolicyForm> sourceForms = loadPolicyForms(conn, sourceCatalogId, request, false);
		List<String> targetPolicyNames = new ArrayList<>();
		targetPolicyNames.addAll(targetforms.stream().map(f -> f.getName().toUpperCase()).collect(Collectors.toList()));

		// sourceForms is cleared and refilled instead of reassigned because the ADD_OVERRIDE
		// lambda captures it and needs an effectively final variable; this relies on the loaded
		// list supporting clear and addAll.
		if (!request.isMaster() && !sourceSelectedObjectIds.isEmpty()) {
			List<BusinessPolicyForm> selectedForms = sourceForms.stream().filter(f -> sourceSelectedObjectIds.contains(ApplicationUtil.parseLong("" + f.getId()))).collect(Collectors.toList());
			sourceForms.clear();
			sourceForms.addAll(selectedForms);
		}
		if (!Objects.isNull(request.getNotInObjectsTypes()) && !request.getNotInObjectsTypes().isEmpty()) {
			List<BusinessPolicyForm> includedForms = sourceForms.stream().filter(form -> {
				if (!(request.getNotInObjectsTypes().contains(form.getId())))
					return true;
				else
					return false;
			}).collect(Collectors.toList());
			sourceForms.clear();
			sourceForms.addAll(includedForms);
		}

		List<Integer> formIds = new ArrayList<>();
		List<String> staleCommentIds = new ArrayList<>();
		Map<String, Integer> formNames = new HashMap<>();
		switch (request.getOperation()) {
		case ADD:
			sourceForms.stream().forEach(f -> {
				if (!formNames.containsKey(f.getName().trim().toUpperCase()) && !targetPolicyNames.contains(f.getName().trim().toUpperCase())) {
					formNames.put(f.getName().trim().toUpperCase(), f.getId());
				}
			});
			formNames.entrySet().stream().forEach(e -> formIds.add(e.getValue()));
			break;
		case ADD_OVERRIDE:
			sourceForms.stream().forEach(f -> {
				if (!formNames.containsKey(f.getName().trim().toUpperCase())) {
					formNames.put(f.getName().trim().toUpperCase(), f.getId());
				}
			});
			formNames.entrySet().stream().forEach(e -> {
				formIds.add(e.getValue());
			});
			// Marks target forms whose name equals any remaining source name ignoring case, with a
			// different id, for deletion; a target form carrying a source id is kept.
			staleCommentIds.addAll(targetforms.stream().filter(f -> sourceForms.stream().anyMatch(pf -> (f.getName().equalsIgnoreCase(pf.getName()) && ApplicationUtil.parseLong(String.valueOf(f.getId())) != pf.getId()))).map(f -> String.valueOf(f.getId())).collect(Collectors.toList()));
			break;
		default:
			break;

		}

		if (CollectionUtils.isNotEmpty(staleCommentIds)) {
			// delete same-named target policies that are being overridden
			formDao.deleteByIds(staleCommentIds.stream().map(Integer::parseInt).collect(Collectors.toList()));
			this.objectIdStrings.addAll(staleCommentIds);
		}
		if (CollectionUtils.isNotEmpty(formIds)) {
			updateCount += updateInPartitions(ps, targetCatalogId, formIds);
		}
		// Nothing is committed when no row was updated.
		if (updateCount > 0)
			conn.commit();
		return updateCount;
	}

	/**
	 * Loads the policy forms of a catalog ({@code -1} for all catalogs) using criteria
	 * built from the request. Tags are loaded; key values, workflow status and
	 * associations are not. With {@code independentRequest} only forms whose catalog id
	 * equals {@code catalogId} are returned.
	 */
	private List<BusinessPolicyForm> loadPolicyForms(Connection conn, int catalogId, CopyOrMoveObjectRequest request, boolean independentRequest) {
		JSONObject context = new JSONObject();
		// Master requests query with their own object criteria; other requests start from empty
		// criteria with SelectedLetter set to "All".
		JSONObject crieteria = request.isMaster() ? new JSONObject(request.getObjectCriteria()) : new JSONObject();
		context.put("loadKeyValues", false);
		context.put("loadWorkflowStatus", false);
		context.put("loadAssociationsObjects", false);
		context.put("loadAssociationsKeyValues", false);
		context.put("loadTags", true);
		if (!request.isMaster())
			crieteria.put("SelectedLetter", "All");
		// For all catalogs, the criteria get a page size equal to the total from countForms and
		// rowCount 0, so one page holds every match; for a single catalog, zero paging values go
		// into the context instead.
		if (catalogId == -1) {
			crieteria.put("pageSize", formDao.countForms(conn, true, null, crieteria, context));
			crieteria.put("rowCount", 0);
		} else {
			context.put("rowCount", 0);
			context.put("pageSize", 0);
		}
		List<BusinessPolicyForm> forms;
		if (catalogId == -1)
			forms = formDao.findForms(Integer.valueOf(-1), 0, 0L, crieteria, context);
		else
			forms = formDao.findForms(Integer.valueOf(-1), catalogId, 0, 0L, crieteria, context);
		// A null result skips the catalog filter and is returned as null.
		if (forms != null && independentRequest) {
			forms = forms.stream().filter(f -> {
				if (f.getCatalogId() == catalogId) {
					return true;
				} else {
					return false;
				}
			}).collect(Collectors.toList());
		}
		return forms;
	}

	/**
	 * Users with master permission pass directly. Otherwise target catalogs are
	 * reduced to those the user may create and delete policies in; if none remain,
	 * access is denied. The move permission is also checked on the sources: a master
	 * request without a source catalog needs it on the catalog of every policy its
	 * criteria match; another request with no source catalog
	 * ({@code sourceCatalogId == -1}) has its unpermitted source objects removed and
	 * access is denied once a group of them becomes empty; otherwise the source
	 * catalog itself is checked.
	 */
	@Override
	protected final boolean checkAccess(CopyOrMoveObjectRequest copyOrMoveObjectRequest) {
		// b carries the result for a request with a single source catalog; the other paths return
		// directly.
		boolean b = true;
		if (AppSecurity.isPermitted("com.ads.master", this.userDetails))
			return true;
		// Raw list of required object permissions, checked with CHECK_TYPE.ALL so that every entry
		// must be granted.
		List objectListCreate = new ArrayList<>();
		objectListCreate.add(
				ObjectPermissionFactory.create("BGM_POLICY_CATALOG", PermissionServiceUtil.OBJECT_ACTION.CREATE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER));
		objectListCreate.add(
				ObjectPermissionFactory.create("BGM_POLICY", PermissionServiceUtil.OBJECT_ACTION.CREATE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER));
		objectListCreate.add(
				ObjectPermissionFactory.create("BGM_POLICY", PermissionServiceUtil.OBJECT_ACTION.DELETE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER));
		// Mutates the request: target catalog ids lacking any of the three permissions are
		// dropped, and later steps see only the narrowed list.
		copyOrMoveObjectRequest.setTargetCatalogIds(copyOrMoveObjectRequest.getTargetCatalogIds().stream().filter(i -> {
			return ApplicationUtil.isRoleOrUserPermitted(String.valueOf(i), AMMObjectTypes.BGM_POLICY_CATALOG_ID, objectListCreate, this.userDetails,
					PermissionServiceUtil.CHECK_TYPE.ALL);
		}).collect(Collectors.toList()));
		if (copyOrMoveObjectRequest.getTargetCatalogIds().isEmpty())
			return false;
		// The move permission is appended only after targets are filtered, so targets need the
		// create and delete rights while sources need those plus the move right.
		objectListCreate.add(ObjectPermissionFactory.create("BGM_POLICY_CATALOGS", PermissionServiceUtil.OBJECT_ACTION.BGM_POLICY_MOVE,
				APIConstants.Module.BUSINESS_GLOSSARY_MANAGER));
		// Every distinct catalog among the forms matching the master criteria must grant all four
		// permissions; an empty match passes, since allMatch on an empty stream is true.
		if (copyOrMoveObjectRequest.isMaster() && copyOrMoveObjectRequest.getSourceCatalogId() == -1)
			return loadPolicyForms(null, -1, copyOrMoveObjectRequest, false).stream().map(BusinessPolicyForm::getCatalogId).distinct()
					.allMatch(c -> ApplicationUtil.isRoleOrUserPermitted(String.valueOf(c), AMMObjectTypes.BGM_POLICY_CATALOG_ID, objectListCreate, this.userDetails,
							PermissionServiceUtil.CHECK_TYPE.ALL));
		// Catalogs in sourceObjects that lack any permission are removed from the request in
		// place; removing while iterating is allowed because the inner map is a ConcurrentHashMap,
		// whose iterators are weakly consistent.
		if (copyOrMoveObjectRequest.getSourceCatalogId() == -1) {
			for (Map.Entry<String, ConcurrentHashMap<Long, List<Long>>> entry : copyOrMoveObjectRequest.getSourceObjects().entrySet()) {
				for (Map.Entry<Long, List<Long>> entry1 : entry.getValue().entrySet()) {
					if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(entry1.getKey()), AMMObjectTypes.BGM_POLICY_CATALOG_ID, objectListCreate, this.userDetails,
							PermissionServiceUtil.CHECK_TYPE.ALL))
						copyOrMoveObjectRequest.getSourceObjects().get(entry.getKey()).remove(entry1.getKey());
				}
				// A group left empty by the removals ends the check with false at once, and later
				// groups are not examined.
				if (copyOrMoveObjectRequest.getSourceObjects().get(entry.getKey()).isEmpty())
					return false;
			}
		} else {
			// A single source catalog must grant all four permissions.
			b = ApplicationUtil.isRoleOrUserPermitted(String.valueOf(copyOrMoveObjectRequest.getSourceCatalogId()), AMMObjectTypes.BGM_POLICY_CATALOG_ID, objectListCreate, this.userDetails,
					PermissionServiceUtil.CHECK_TYPE.ALL);
		}
		return b;
	}
}
