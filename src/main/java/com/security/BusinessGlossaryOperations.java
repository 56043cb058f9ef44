package com.security;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.bgm.BusinessTerm;
import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The business glossary for the public API: asset types (BGM_CUSTOM_TYPES, the term, rule and
 * policy types among them), their catalogs (BG_CATEGORIES) and the business assets in the catalogs
 * (terms, rules, policies and the objects of custom asset types), read and changed on behalf of
 * the user of the API helper. Changes need the permission of the asset type's module (business
 * glossary or data marketplace).
 */
public class BusinessGlossaryOperations {

	private static final Logger logger = LogManager.getLogger(BusinessGlossaryOperations.class);

	/**
	 * Prefix of this class's query keys, passed to NodeEmailSettings as Q + name.
	 */
	private static final String Q = "com.security.businessglossaryoperations.";

	/** The API helper of the caller; null when the glossary is changed from a screen. */
	public final BusinessGlossaryUtil util;

	private final UserDetails userDetails;

	public BusinessGlossaryOperations(BusinessGlossaryUtil util) {
		this.util = util;
		// util must not be null here; the screens use the other constructor.
		this.userDetails = util.getUserDetails();
	}

	/** For the screens: acting for the signed-in user. */
	public BusinessGlossaryOperations(UserDetails userDetails) {
		this.util = null;
		this.userDetails = userDetails;
	}

	private String userId() {
		// Null when there are no user details; permitted then refuses every change.
		return userDetails == null ? null : userDetails.getUserId();
	}

	private String deniedMessage(String permission) {
		return util != null ? util.permissionDeniedMessage(permission) : "Permission denied: " + permission;
	}

	/** The kind of glossary object an object type is: term, rule, policy or custom. */
	static String kindOf(int objectTypeId) {
		// Any id that is not the term, rule or policy type, including an unknown one, counts as
		// custom.
		String type = String.valueOf(objectTypeId);
		if (type.equals(AMMObjectTypes.BGM_TERM_ID)) {
			return "term";
		} else if (type.equals(AMMObjectTypes.BGM_RULE_ID)) {
			return "rule";
		} else if (type.equals(AMMObjectTypes.BGM_POLICY_ID)) {
			return "policy";
		}
		return "custom";
	}

	/** The object type of a node type's assets; for BGM_CUSTOM, that of the asset's type. */
	private static int objectTypeOf(Node.NodeType nodeType, BusinessObject asset) {
		// A BGM_CUSTOM node type doesn't say which custom type is meant, so the asset's own object
		// type decides. With no asset, the node type's is used.
		return nodeType == Node.NodeType.BGM_CUSTOM && asset != null ? asset.getObjectTypeId() : nodeType.getObjectTypeId();
	}

	// ------------------------------------------------------------------ asset types

	static AssetType toAssetType(CustomTypeForm form) {
		AssetType type = new AssetType();
		type.setId(form.getId());
		type.setObjectTypeId(form.getObjectTypeId());
		type.setCatalogTypeId(form.getCatalogTypeId());
		type.setCatalogsTypeId(form.getCatalogsTypeId());
		type.setName(form.getName());
		type.setTitle(form.getEntityTitle());
		type.setDescription(form.getDescription());
		type.setColor(form.getEntityColor());
		type.setDocumentsRequired(form.isDocsRequried());
		type.setEnabled(form.isEnabled());
		type.setDefinitionEnabled(form.isDefinitionEnabled());
		type.setSdiEnabled(form.isSdiEnabled());
		type.setSystemBased(form.isSystemBased());
		type.setDisplayOrder(form.getDisplayOrder());
		// Any module id other than the data marketplace's counts as the business glossary.
		type.setModule(String.valueOf(form.getModuleId()).equals(AMMObjectTypes.DATA_MARKETPLACE_ID) ? APIConstants.Module.DATA_MARKETPLACE
				: APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
		return type;
	}

	private static List<CustomTypeForm> typeForms() {
		// Read afresh on every call, and the lookups below scan the whole list.
		return new CustomTypeService().getCustomTypes(false, null);
	}

	public AssetType getAssetType(int assetTypeId) {
		for (CustomTypeForm form : typeForms()) {
			if (form.getId() == assetTypeId) {
				return toAssetType(form);
			}
		}
		return null;
	}

	/** The asset type of that name (ignoring case); one with id -1 when there is none. */
	public AssetType getAssetTypeByName(String name) {
		for (CustomTypeForm form : typeForms()) {
			// Only the given name is trimmed. A null name matches nothing, so the result is a
			// fresh AssetType.
			if (form.getName().equalsIgnoreCase(StringUtils.trim(name))) {
				return toAssetType(form);
			}
		}
		return new AssetType();
	}

	public List<AssetType> getAssetTypes(int offset, int perPage) {
		List<AssetType> types = new ArrayList<>();
		for (CustomTypeForm form : typeForms()) {
			types.add(toAssetType(form));
		}
		return GlossaryObjectStore.page(types, offset, perPage);
	}

	public List<AssetType> getAssetTypesByIds(List<Integer> ids, int offset, int perPage) {
		List<AssetType> types = new ArrayList<>();
		// Ids with no asset type are skipped and duplicates are kept; paging applies to what is
		// left.
		for (Integer id : ids) {
			AssetType type = getAssetType(id);
			if (type != null) {
				types.add(type);
			}
		}
		return GlossaryObjectStore.page(types, offset, perPage);
	}

	/** The module's permission, or com.ads.master, which grants every module. */
	private boolean permitted(APIConstants.Module module) {
		// Without user details nothing is permitted.
		return userDetails != null
				&& (AppSecurity.isPermitted("com.ads.master", userDetails) || AppSecurity.isPermitted(module.toString(), userDetails));
	}

	private RequestStatus denied(APIConstants.Module module) {
		return new RequestStatus(false, deniedMessage(module.toString()));
	}

	/**
	 * Creates a custom asset type: its object type, catalog type and catalogs type (AMM object
	 * types "NAME", "NAME_CATALOG" and "NAME_CATALOGS") and its row; the message is the new id.
	 */
	public RequestStatus createAssetType(AssetType assetType) {
		// The permission comes from the module the caller puts in assetType, since the type
		// doesn't exist yet.
		if (!permitted(assetType.getModule())) {
			return denied(assetType.getModule());
		}
		String name = StringUtils.trimToEmpty(assetType.getName());
		if (name.isEmpty()) {
			return new RequestStatus(false, "Asset type name is mandatory");
		}
		// The name becomes an AMM object type name, so it must be new among the object types as
		// well as among the asset types.
		if (getAssetTypeByName(name).getId() > 0 || !MastersBag.getObjectTypeId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, name).isEmpty()) {
			return new RequestStatus(false, "Asset type " + name + " already exists");
		}
		String title = StringUtils.defaultIfBlank(assetType.getTitle(), name);
		String moduleKey = assetType.getModule().toString();
		int moduleId = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.MODULES, moduleKey));
		Connection con = ADSConnectionPool.getConnection();
		try {
			// The three object types and the type row are written in one transaction.
			con.setAutoCommit(false);
			// The ids are consecutive. If NEXT_ID is 120, the asset's object type is 120, the
			// catalog type 121 and the catalogs type 122.
			int objectTypeId = ((Number) NodeEmailSettings.rows(con, Q + "nextobjecttypeid").get(0).get("NEXT_ID")).intValue();
			NodeEmailSettings.exec(con, Q + "insertobjecttype", objectTypeId, name, title, moduleKey);
			NodeEmailSettings.exec(con, Q + "insertobjecttype", objectTypeId + 1, name + "_CATALOG", title + " Catalog", moduleKey);
			NodeEmailSettings.exec(con, Q + "insertobjecttype", objectTypeId + 2, name + "_CATALOGS", title + " Catalogs", moduleKey);
			int id = NodeEmailSettings.insert(con, Q + "insertassettype", "CUSTOM_TYPE_ID", objectTypeId, objectTypeId + 1, objectTypeId + 2,
					name, title, assetType.getDescription(), assetType.getColor(), yn(assetType.isDocumentsRequired()),
					yn(assetType.isEnabled()), yn(assetType.isDefinitionEnabled()), yn(assetType.isSdiEnabled()), moduleId,
					assetType.getDisplayOrder(), userId(), userId());
			con.commit();
			// Runs after the commit so the type caches and AMM object types include the new type.
			reloadTypes(con);
			// The message carries the new CUSTOM_TYPE_ID as text.
			return new RequestStatus(true, String.valueOf(id));
		} catch (SQLException e) {
			logger.error("Exception Occured while creating the asset type " + name, e);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ConfigLoader.endTransaction(con);
		}
	}

	/** Updates the title, description, colour, switches and order of an asset type (by id). */
	public RequestStatus updateAssetType(AssetType assetType) {
		AssetType stored = getAssetType(assetType.getId());
		if (stored == null) {
			return new RequestStatus(false, "Invalid asset type id " + assetType.getId());
		}
		if (!permitted(stored.getModule())) {
			return denied(stored.getModule());
		}
		Connection con = ADSConnectionPool.getConnection();
		try {
			// A blank title keeps the stored one, but description and colour are written as given,
			// so null clears them. The name is never changed.
			NodeEmailSettings.exec(con, Q + "updateassettype", StringUtils.defaultIfBlank(assetType.getTitle(), stored.getTitle()),
					assetType.getDescription(), assetType.getColor(), yn(assetType.isDocumentsRequired()), yn(assetType.isEnabled()),
					yn(assetType.isDefinitionEnabled()), yn(assetType.isSdiEnabled()), assetType.getDisplayOrder(), userId(),
					assetType.getId());
			reloadTypes(con);
			return new RequestStatus(true, "Asset type updated");
		} catch (SQLException e) {
			logger.error("Exception Occured while updating the asset type " + assetType.getId(), e);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * Deletes a custom asset type with its object types and catalogs; refused for the built-in
	 * types and for a type that still has assets.
	 */
	public RequestStatus deleteAssetType(int assetTypeId) {
		AssetType stored = getAssetType(assetTypeId);
		if (stored == null) {
			return new RequestStatus(false, "Invalid asset type id " + assetTypeId);
		}
		if (!permitted(stored.getModule())) {
			return denied(stored.getModule());
		}
		// Checked after the permission, so a caller without it hears only the denial.
		if (stored.isSystemBased()) {
			return new RequestStatus(false, "A built-in asset type can't be deleted");
		}
		Connection con = ADSConnectionPool.getConnection();
		try {
			// custom.all takes the object type id twice; -1 for both lists every custom asset. The
			// check runs before the transaction opens.
			if (!NodeEmailSettings.rows(con, Q + "custom.all", stored.getObjectTypeId(), stored.getObjectTypeId()).isEmpty()) {
				return new RequestStatus(false, "Asset type " + stored.getName() + " has business assets");
			}
			con.setAutoCommit(false);
			// Catalogs go first, then the type row, then its three object types; all commit
			// together.
			NodeEmailSettings.exec(con, Q + "deletecatalogsoftype", stored.getCatalogTypeId());
			NodeEmailSettings.exec(con, Q + "deleteassettype", assetTypeId);
			NodeEmailSettings.exec(con, Q + "deleteobjecttypes", stored.getObjectTypeId(), stored.getCatalogTypeId(), stored.getCatalogsTypeId());
			con.commit();
			reloadTypes(con);
			return new RequestStatus(true, "Asset type deleted");
		} catch (SQLException e) {
			logger.error("Exception Occured while deleting the asset type " + assetTypeId, e);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ConfigLoader.endTransaction(con);
		}
	}

	/**
	 * Refreshes the custom type cache and the AMM object types so later lookups see the change.
	 */
	private static void reloadTypes(Connection con) {
		CustomTypeService.refreshCustomTypes(true);
		MastersBag.reloadAMMObjectTypes();
	}

	private static String yn(boolean flag) {
		return flag ? "Y" : "N";
	}

	// ------------------------------------------------------------------ catalogs

	public Catalog getCatalog(int catalogId) {
		List<Catalog> found = new CatalogFinder().findCatalogs(Collections.singletonList(catalogId), 0, 0, 0);
		// Null when no catalog has that id.
		return found.isEmpty() ? null : found.get(0);
	}

	private List<Integer> allCatalogIds(int catalogTypeId) {
		List<Integer> ids = new ArrayList<>();
		Connection con = ADSConnectionPool.getConnection();
		try {
			// catalogids takes the catalog type twice; getCatalogs passes -1 to list the catalogs
			// of every type. On an SQL error the ids read so far are returned.
			for (Map<String, Object> row : NodeEmailSettings.rows(con, Q + "catalogids", catalogTypeId, catalogTypeId)) {
				ids.add(((Number) row.get("CATEGORY_ID")).intValue());
			}
		} catch (SQLException e) {
			logger.error("Exception Occured while listing catalogs", e);
		} finally {
			ADSConnectionPool.release(con);
		}
		return ids;
	}

	public List<Catalog> getCatalogs(int fillOptions, int offset, int perPage) {
		return new CatalogFinder().findCatalogs(allCatalogIds(-1), offset, perPage, 0);
	}

	public List<Catalog> getCatalogsByIds(List<Integer> ids, int fillOptions, int offset, int perPage) {
		return new CatalogFinder().findCatalogs(ids, offset, perPage, 0);
	}

	/** The catalogs of the asset type with that id. */
	public List<Catalog> getCatalogsByAssetId(int assetTypeId, int fillOptions, int offset, int perPage) {
		AssetType type = getAssetType(assetTypeId);
		// An unknown asset type gives an empty list.
		return type == null ? new ArrayList<>() : new CatalogFinder().findCatalogs(allCatalogIds(type.getCatalogTypeId()), offset, perPage, 0);
	}

	/**
	 * The catalog of that name (ignoring case) under the parent (-1: at the top) among the catalogs
	 * of the asset type whose object type is objectTypeId; null when there is none.
	 */
	public Catalog findCatalog(String name, int parentCatalogId, int objectTypeId) {
		int catalogTypeId = Integer.parseInt(CatalogFinder.catalogTypeOf(String.valueOf(objectTypeId)));
		// Parent -1 is turned into 0, the top.
		Map<String, String> ids = CacheEntry.resolveIds(null, true, Collections.singletonList(name), Math.max(parentCatalogId, 0),
				catalogTypeId, null, null, true);
		// The resolved ids are keyed by the upper-cased name.
		String id = ids.get(name.toUpperCase());
		return id == null ? null : getCatalog(Integer.parseInt(id));
	}

	/** The path "A/B/C" of a catalog from the top. */
	public String getCatalogPath(int catalogTypeId, int catalogId) {
		Connection con = ADSConnectionPool.getConnection();
		try {
			return AssociationFetcher.catalogPath(con, catalogId);
		} catch (SQLException e) {
			logger.error("Exception Occured while reading the path of catalog " + catalogId, e);
			// An empty path on error.
			return "";
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/** The module of a catalog type: data marketplace for catalogs of its custom types, else glossary. */
	private static APIConstants.Module moduleOfCatalogType(int catalogTypeId) {
		CustomTypeForm type = new CustomTypeService().getCustomTypeForm(catalogTypeId);
		// A type that isn't found counts as the business glossary.
		return type != null && String.valueOf(type.getModuleId()).equals(AMMObjectTypes.DATA_MARKETPLACE_ID)
				? APIConstants.Module.DATA_MARKETPLACE : APIConstants.Module.BUSINESS_GLOSSARY_MANAGER;
	}

	/**
	 * A catalog type is valid only when some asset type owns it.
	 */
	private static boolean isCatalogType(int catalogTypeId) {
		for (CustomTypeForm type : typeForms()) {
			if (type.getCatalogTypeId() == catalogTypeId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates the catalogs, each under its parent (-1 or 0: at the top, else a catalog of the same
	 * type). A catalog without a name or of no asset type's catalog type, or whose name its parent
	 * already has, fails; the others are created. The user object lists the new ids.
	 */
	public RequestStatus createCatalogs(List<Catalog> catalogs, int fillOptions) {
		return saveCatalogs(catalogs, false);
	}

	/** Renames the catalogs or moves them under another parent, with the checks of createCatalogs. */
	public RequestStatus updateCatalogs(List<Catalog> catalogs, int fillOptions) {
		return saveCatalogs(catalogs, true);
	}

	/**
	 * All catalogs share one connection. A catalog that fails its checks is skipped and the rest
	 * go on. An SQL error ends the loop and its message joins the failures.
	 */
	private RequestStatus saveCatalogs(List<Catalog> catalogs, boolean update) {
		List<String> done = new ArrayList<>();
		List<String> failed = new ArrayList<>();
		Connection con = ADSConnectionPool.getConnection();
		try {
			for (Catalog catalog : catalogs) {
				String error = checkCatalog(con, catalog, update);
				if (error != null) {
					failed.add(catalog.getName() + "--" + error);
					continue;
				}
				// Both -1 and 0 mean the top and are stored as 0.
				int parent = Math.max(catalog.getParentCatalogId(), 0);
				if (update) {
					NodeEmailSettings.exec(con, Q + "updatecatalog", catalog.getName().trim(), parent, userId(), catalog.getCatalogId());
					done.add(String.valueOf(catalog.getCatalogId()));
				} else {
					int id = NodeEmailSettings.insert(con, "com.security.cacheentry.insertcatalog", "CATEGORY_ID", catalog.getName().trim(),
							parent, catalog.getCatalogTypeId(), userId(), userId());
					// The new id is written back into the caller's catalog.
					catalog.setCatalogId(id);
					done.add(String.valueOf(id));
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured while saving catalogs", e);
			failed.add(e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
		// Success only when nothing failed. SUCCESS_IDS holds the saved ids, FAILED_IDS holds
		// "name--reason" entries and any SQL error message.
		RequestStatus status = new RequestStatus(failed.isEmpty(), failed.isEmpty() ? "Catalog(s) saved" : "Catalog(s) failed: " + failed);
		Map<String, List<String>> ids = new HashMap<>();
		ids.put("SUCCESS_IDS", done);
		ids.put("FAILED_IDS", failed);
		status.setUserObject(ids);
		return status;
	}

	/** Why the catalog can't be saved, or null when it can. */
	private String checkCatalog(Connection con, Catalog catalog, boolean update) throws SQLException {
		if (StringUtils.isBlank(catalog.getName())) {
			return "Catalog name is mandatory";
		}
		if (update) {
			Catalog stored = getCatalog(catalog.getCatalogId());
			if (stored == null) {
				return "Invalid catalog id " + catalog.getCatalogId();
			}
			// On update the type always comes from the stored catalog, so a catalog never changes
			// type whatever the caller sends.
			catalog.setCatalogTypeId(stored.getCatalogTypeId());
		}
		if (!isCatalogType(catalog.getCatalogTypeId())) {
			return "Invalid catalog type id " + catalog.getCatalogTypeId();
		}
		if (!permitted(moduleOfCatalogType(catalog.getCatalogTypeId()))) {
			return deniedMessage(moduleOfCatalogType(catalog.getCatalogTypeId()).toString());
		}
		int parent = Math.max(catalog.getParentCatalogId(), 0);
		if (parent > 0) {
			Catalog parentCatalog = getCatalog(parent);
			// A parent must exist and be of the same catalog type.
			if (parentCatalog == null || parentCatalog.getCatalogTypeId() != catalog.getCatalogTypeId()) {
				return "Invalid parent catalog id " + parent;
			}
			if (update) {
				// Walks up from the new parent. Meeting the catalog itself means the move would
				// make a loop: moving A under its child B finds A among B's ancestors. seen ends
				// the walk if the stored parents already loop.
				List<Integer> seen = new ArrayList<>();
				for (Catalog up = parentCatalog; up != null && !seen.contains(up.getCatalogId());
						up = up.getParentCatalogId() > 0 ? getCatalog(up.getParentCatalogId()) : null) {
					if (up.getCatalogId() == catalog.getCatalogId()) {
						return "Invalid parent catalog id " + parent;
					}
					seen.add(up.getCatalogId());
				}
			}
		}
		// Names must be unique among siblings of the same type. On update the catalog's own row
		// doesn't count as a clash.
		for (Map<String, Object> row : NodeEmailSettings.rows(con, "com.security.cacheentry.findchildcatalog", parent, catalog.getName().trim(),
				catalog.getCatalogTypeId())) {
			if (((Number) row.get("CATEGORY_ID")).intValue() != catalog.getCatalogId()) {
				return "Catalog " + catalog.getName().trim() + " already exists";
			}
		}
		return null;
	}

	/**
	 * Deletes the catalogs with their sub-catalogs and the assets in them (with the assets'
	 * associations and key values).
	 */
	public RequestStatus deleteCatalogs(List<Integer> catalogIds, Node.NodeType nodeType) {
		Connection con = ADSConnectionPool.getConnection();
		try {
			// All catalogs in the list are deleted in one transaction. An invalid id or a missing
			// permission returns before the commit.
			con.setAutoCommit(false);
			int deleted = 0;
			for (Integer catalogId : catalogIds) {
				Catalog catalog = getCatalog(catalogId);
				if (catalog == null) {
					return new RequestStatus(false, "Invalid catalog id " + catalogId);
				}
				if (!permitted(moduleOfCatalogType(catalog.getCatalogTypeId()))) {
					return denied(moduleOfCatalogType(catalog.getCatalogTypeId()));
				}
				// Collects the catalog and all its sub-catalogs breadth-first. The index loop is
				// needed because the list grows while it is read; a for-each would throw
				// ConcurrentModificationException.
				List<Integer> tree = new ArrayList<>(Collections.singletonList(catalogId));
				for (int i = 0; i < tree.size(); i++) {
					for (Map<String, Object> row : NodeEmailSettings.rows(con, Q + "childcatalogs", tree.get(i))) {
						tree.add(((Number) row.get("CATEGORY_ID")).intValue());
					}
				}
				for (Integer id : tree) {
					// Every kind is queried in every catalog because a catalog's asset kind isn't
					// looked up here.
					for (String kind : new String[] { "term", "rule", "policy", "custom" }) {
						for (Map<String, Object> row : NodeEmailSettings.rows(con, Q + kind + ".bycatalog", id)) {
							// Assets and their links go before the catalog that holds them.
							deleteAsset(con, ((Number) row.get("OBJECT_TYPE_ID")).intValue(), ((Number) row.get("ID")).intValue());
						}
					}
					// Only catalog rows are counted, not the assets deleted with them.
					deleted += NodeEmailSettings.exec(con, Q + "deletecatalog", id);
				}
			}
			con.commit();
			return new RequestStatus(true, deleted + " catalog(s) deleted");
		} catch (SQLException e) {
			logger.error("Exception Occured while deleting catalogs " + catalogIds, e);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ConfigLoader.endTransaction(con);
		}
	}

	// ------------------------------------------------------------------ business assets

	static BusinessObject newAsset(String kind) {
		// Any other kind, including an unknown one, gives a CustomObject.
		switch (kind) {
		case "term":
			return new BusinessTerm();
		case "rule":
			return new BusinessRule();
		case "policy":
			return new BusinessPolicy();
		default:
			return new CustomObject();
		}
	}

	private static BusinessObject toAsset(Map<String, Object> row) {
		int objectTypeId = ((Number) row.get("OBJECT_TYPE_ID")).intValue();
		String kind = kindOf(objectTypeId);
		BusinessObject asset = newAsset(kind);
		asset.setId(((Number) row.get("ID")).intValue());
		asset.setName((String) row.get("NAME"));
		asset.setDescription((String) row.get("DESCRIPTION"));
		asset.setDefinition((String) row.get("DEFINITION"));
		asset.setCatalogId(((Number) row.get("CATALOG_ID")).intValue());
		asset.setAuditHistory(new AuditHistory((String) row.get("CREATED_BY"), (Date) row.get("CREATED_DATETIME"),
				(String) row.get("LAST_MODIFIED_BY"), (Date) row.get("LAST_MODIFIED_DATETIME")));
		// Columns that only some kinds have. Custom assets carry their asset type instead.
		if (asset instanceof BusinessTerm) {
			((BusinessTerm) asset).setNotes((String) row.get("NOTES"));
		} else if (asset instanceof BusinessRule) {
			((BusinessRule) asset).setNotes((String) row.get("NOTES"));
			((BusinessRule) asset).setObjective((String) row.get("OBJECTIVE"));
		} else if (asset instanceof BusinessPolicy) {
			((BusinessPolicy) asset).setNotes((String) row.get("NOTES"));
			((BusinessPolicy) asset).setValidity((String) row.get("POLICY_VALIDITY"));
			((BusinessPolicy) asset).setStartDate((String) row.get("POLICY_START_DATE"));
			((BusinessPolicy) asset).setEndDate((String) row.get("POLICY_END_DATE"));
		} else {
			CustomTypeForm type = new CustomTypeService().getCustomTypeForm(objectTypeId);
			if (type != null) {
				asset.setAssetType(toAssetType(type));
			}
		}
		// The key values are read separately for each asset.
		for (KeyValue kv : new KeyValueDataService().getKeyValues(String.valueOf(asset.getId()), String.valueOf(objectTypeId), null, null)) {
			asset.setFieldValue(kv.getKey(), kv.getValue());
		}
		return asset;
	}

	private List<BusinessObject> assets(String key, Object... params) {
		List<BusinessObject> assets = new ArrayList<>();
		Connection con = ADSConnectionPool.getConnection();
		try {
			// On an SQL error the list is empty.
			for (Map<String, Object> row : NodeEmailSettings.rows(con, Q + key, params)) {
				assets.add(toAsset(row));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured while reading business assets (" + key + ")", e);
		} finally {
			ADSConnectionPool.release(con);
		}
		return assets;
	}

	public BusinessObject getBusinessAsset(Node.NodeType nodeType, int id) {
		List<BusinessObject> found = assets(kindOf(nodeType.getObjectTypeId()) + ".byid", id);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The assets of the node type with these ids (all of them when there are none), paged. */
	public List<BusinessObject> getBusinessAssets(Node.NodeType nodeType, List<Integer> ids, int offset, int perPage) {
		String kind = kindOf(nodeType.getObjectTypeId());
		List<BusinessObject> found = new ArrayList<>();
		if (ids == null || ids.isEmpty()) {
			// custom.all with -1, -1 lists the custom assets of every custom type.
			found = "custom".equals(kind) ? assets("custom.all", -1, -1) : assets(kind + ".all");
		} else {
			for (Integer id : ids) {
				// Ids with no asset are skipped.
				found.addAll(assets(kind + ".byid", id));
			}
		}
		return GlossaryObjectStore.page(found, offset, perPage);
	}

	public List<BusinessObject> getBusinessAssetsByCatalogId(Node.NodeType nodeType, int catalogId, int offset, int perPage) {
		return GlossaryObjectStore.page(assets(kindOf(nodeType.getObjectTypeId()) + ".bycatalog", catalogId), offset, perPage);
	}

	/** The id of the asset of that name in the catalog at the path, of the named asset type; -1 when there is none. */
	public int getBusinessAssetId(String assetTypeName, String catalogPath, String name) {
		AssetType type = getAssetTypeByName(assetTypeName);
		if (type.getId() < 0) {
			return -1;
		}
		HashMap<String, Integer> ids = new HashMap<>();
		String kind = kindOf(type.getObjectTypeId());
		if ("custom".equals(kind)) {
			ObjectAccessHelper.fillCustomTypeIds(String.valueOf(type.getObjectTypeId()), name, catalogPath, ids, null);
		} else if ("term".equals(kind)) {
			ObjectAccessHelper.fillTermIds(name, catalogPath, ids, null);
		} else if ("rule".equals(kind)) {
			ObjectAccessHelper.fillRuleIds(name, catalogPath, ids, null);
		} else {
			ObjectAccessHelper.fillPolicyIds(name, catalogPath, ids, null);
		}
		// The found ids are keyed by the name exactly as given.
		return ids.getOrDefault(name, -1);
	}

	/**
	 * Creates (or, with update, changes) the assets of one node type: each needs a name and a
	 * catalog of its type, and its name must be new in the catalog. The fields of an asset are
	 * saved as its key values. The user object lists "name--id" of those saved and "name--reason"
	 * of those that failed.
	 */
	public RequestStatus saveAssets(Node.NodeType nodeType, List<BusinessObject> assets, boolean update) {
		List<String> done = new ArrayList<>();
		List<String> failed = new ArrayList<>();
		for (BusinessObject asset : assets) {
			// Each asset is saved on its own, so one failure doesn't stop or undo the others.
			RequestStatus status = saveAsset(nodeType, asset, update);
			(status.isRequestSuccess() ? done : failed).add(asset.getName() + "--" + status.getStatusMessage());
		}
		RequestStatus status = new RequestStatus(failed.isEmpty(), failed.isEmpty()
				? "Business asset(s) " + (update ? "updated" : "created") + " successfully" : "Business asset(s) failed");
		Map<String, List<String>> ids = new HashMap<>();
		ids.put("SUCCESS_IDS", done);
		ids.put("FAILED_IDS", failed);
		status.setUserObject(ids);
		return status;
	}

	/** Saves one asset; the message is its id, or why it was not saved. */
	public RequestStatus saveAsset(Node.NodeType nodeType, BusinessObject asset, boolean update) {
		int objectTypeId = objectTypeOf(nodeType, asset);
		String kind = kindOf(objectTypeId);
		CustomTypeForm type = new CustomTypeService().getCustomTypeForm(objectTypeId);
		// The type must exist and match the object type. BGM_CUSTOM is accepted only for custom
		// types, and the other node types only for term, rule and policy.
		if (type == null || type.getObjectTypeId() != objectTypeId || "custom".equals(kind) != (nodeType == Node.NodeType.BGM_CUSTOM)) {
			return new RequestStatus(false, "Invalid asset type");
		}
		// The permission follows the module of the type's catalogs.
		APIConstants.Module module = moduleOfCatalogType(type.getCatalogTypeId());
		if (!permitted(module)) {
			return denied(module);
		}
		if (StringUtils.isBlank(asset.getName())) {
			return new RequestStatus(false, "Business asset name is mandatory");
		}
		Catalog catalog = getCatalog(asset.getCatalogId());
		// The catalog must exist and be one of this asset type's catalogs.
		if (catalog == null || catalog.getCatalogTypeId() != type.getCatalogTypeId()) {
			return new RequestStatus(false, "Invalid catalog id " + asset.getCatalogId());
		}
		Connection con = ADSConnectionPool.getConnection();
		try {
			// The name is passed lower-cased. The custom query also takes the object type.
			Object[] byName = "custom".equals(kind) ? new Object[] { asset.getCatalogId(), objectTypeId, asset.getName().toLowerCase() }
					: new Object[] { asset.getCatalogId(), asset.getName().toLowerCase() };
			for (Map<String, Object> row : NodeEmailSettings.rows(con, Q + kind + ".byname", byName)) {
				// On create any match refuses; on update only another asset with the name does.
				if (!update || ((Number) row.get("ID")).intValue() != asset.getId()) {
					return new RequestStatus(false, "Business asset " + asset.getName() + " already exists in the catalog");
				}
			}
			// An update needs an existing asset of this kind.
			if (update && NodeEmailSettings.rows(con, Q + kind + ".byid", asset.getId()).isEmpty()) {
				return new RequestStatus(false, "Invalid business asset id " + asset.getId());
			}
			// The order must match the placeholders of kind.insert and kind.update: name,
			// description, definition, catalog, then the kind's own columns. The object type
			// follows for a new custom asset, then the creator on insert, then the modifier. On
			// update the id comes last.
			List<Object> values = new ArrayList<>();
			values.add(asset.getName());
			values.add(asset.getDescription());
			values.add(asset.getDefinition());
			values.add(asset.getCatalogId());
			if (asset instanceof BusinessTerm) {
				values.add(((BusinessTerm) asset).getNotes());
			} else if (asset instanceof BusinessRule) {
				values.add(((BusinessRule) asset).getNotes());
				values.add(((BusinessRule) asset).getObjective());
			} else if (asset instanceof BusinessPolicy) {
				values.add(((BusinessPolicy) asset).getNotes());
				values.add(((BusinessPolicy) asset).getValidity());
				values.add(((BusinessPolicy) asset).getStartDate());
				values.add(((BusinessPolicy) asset).getEndDate());
			} else if (!update) {
				values.add(objectTypeId);
			}
			if (!update) {
				values.add(userId());
			}
			values.add(userId());
			int id;
			if (update) {
				values.add(asset.getId());
				NodeEmailSettings.exec(con, Q + kind + ".update", values.toArray());
				id = asset.getId();
			} else {
				// The term query's key column is BUS_TERM_ID; the others use ID.
				id = NodeEmailSettings.insert(con, Q + kind + ".insert", "term".equals(kind) ? "BUS_TERM_ID" : "ID", values.toArray());
				asset.setId(id);
			}
			// Key values are saved after the row, through KeyValueDataService, not this
			// connection.
			saveFields(objectTypeId, id, asset.getFields());
			return new RequestStatus(true, String.valueOf(id));
		} catch (SQLException e) {
			logger.error("Exception Occured while saving the business asset " + asset.getName(), e);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	private void saveFields(int objectTypeId, int id, Map<String, Object> fields) {
		// Without fields the stored key values are left as they are.
		if (fields == null || fields.isEmpty()) {
			return;
		}
		List<KeyValue> keyValues = new ArrayList<>();
		for (Map.Entry<String, Object> field : fields.entrySet()) {
			KeyValue kv = new KeyValue();
			kv.setKey(field.getKey());
			// Values are stored as text; null stays null.
			kv.setValue(field.getValue() == null ? null : String.valueOf(field.getValue()));
			keyValues.add(kv);
		}
		KeyValue owner = new KeyValue();
		owner.setObjectId(String.valueOf(id));
		owner.setObjectTypeId(String.valueOf(objectTypeId));
		new KeyValueDataService(userDetails).saveKeyValues(owner, keyValues);
	}

	/** Deletes the assets of the node type with these ids, with their associations and key values. */
	public RequestStatus deleteObjects(Node.NodeType nodeType, List<Integer> ids) {
		String kind = kindOf(nodeType.getObjectTypeId());
		Connection con = ADSConnectionPool.getConnection();
		try {
			con.setAutoCommit(false);
			int deleted = 0;
			// All ids are deleted in one transaction. An unknown id or a missing permission
			// returns before the commit.
			for (Integer id : ids) {
				List<Map<String, Object>> rows = NodeEmailSettings.rows(con, Q + kind + ".byid", id);
				if (rows.isEmpty()) {
					return new RequestStatus(false, "Invalid business asset id " + id);
				}
				int objectTypeId = ((Number) rows.get(0).get("OBJECT_TYPE_ID")).intValue();
				CustomTypeForm type = new CustomTypeService().getCustomTypeForm(objectTypeId);
				// An object type with no custom type counts as the business glossary module.
				APIConstants.Module module = moduleOfCatalogType(type == null ? -1 : type.getCatalogTypeId());
				if (!permitted(module)) {
					return denied(module);
				}
				deleted += deleteAsset(con, objectTypeId, id);
			}
			con.commit();
			return new RequestStatus(true, deleted + " business asset(s) deleted");
		} catch (SQLException e) {
			logger.error("Exception Occured while deleting business assets " + ids, e);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ConfigLoader.endTransaction(con);
		}
	}

	private static int deleteAsset(Connection con, int objectTypeId, int id) throws SQLException {
		// Links where the asset is at either end go first, then its key values, then the row. The
		// count is of asset rows only.
		NodeEmailSettings.exec(con, "com.security.relationshipdao.deletebyobject", id, objectTypeId, id, objectTypeId);
		NodeEmailSettings.exec(con, Q + "deletekeyvalues", objectTypeId, id);
		return NodeEmailSettings.exec(con, Q + kindOf(objectTypeId) + ".delete", id);
	}
}
