/*
 * Serves the custom-view screens: listing, deleting and turning saved views into SQL, plus the
 * option lists that the criteria editors offer. buildViewQuery loads a view and parses its stored
 * criteria JSON into a ViewBaseCriteria tree. A database-specific AbstractCriteriaBuilder, given
 * the catalog's RDM-reference values, visits that tree, and the method returns the clause and its
 * bind values. Several instance methods pass userDetails on to the repositories and services they
 * use. A service built with the no-argument constructor leaves userDetails null for them.
 */
package com.security;

import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.rsm.User;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.views.ViewBaseCriteria;
import com.ads.businessglossary.helper.views.criteria.CriteriaType;
import com.ads.businessglossary.helper.views.criteria.ListValueType;
import com.ads.businessglossary.vo.CustomView;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomViewService {

	public UserDetails userDetails;

	public CustomViewService() {
	}

	public CustomViewService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Sorts by upper-cased name, so "apple" comes before "Banana". "type" or any other sortType
	 * keeps the repository's order. Lists of zero or one view skip the switch, while a null
	 * sortType with two or more views throws.
	 */
	public final List<CustomView> listCustomViews(int objectTypeId, String objectTypeName, String sortType,
			boolean includeCount) {
		CustomViewRepository repo = new CustomViewRepository(userDetails);
		List<CustomView> result = repo.loadCustomViews(objectTypeId);

		if (result.size() > 1) {
			switch (sortType) {
			case "asc":
				Collections.sort(result, (a, b) -> a.getName().toUpperCase().compareTo(b.getName().toUpperCase()));
				break;
			case "desc":
				Collections.sort(result, (a, b) -> b.getName().toUpperCase().compareTo(a.getName().toUpperCase()));
				break;
			case "type":
			default:
				break;
			}
		}

		// Counts need a real object type, so -1 skips them. Each view's count is read from the
		// returned JSON under that view's own id.
		if (includeCount && objectTypeId != -1) {
			BusinessObjectImporter importer = new BusinessObjectImporter(userDetails);
			for (CustomView view : result) {
				String viewId = "" + view.getId();
				JSONObject tally = importer.countUsages(viewId, "" + objectTypeId, objectTypeName);
				view.setCount(tally.getInt(viewId));
			}
		}
		return result;
	}

	/**
	 * Any repository failure is reported with the same fixed invalid-id message, whatever the
	 * repository reported.
	 */
	public static RequestStatus deleteCustomView(String viewId) {
		CustomViewRepository repo = new CustomViewRepository();
		RequestStatus outcome = repo.deleteCustomView(viewId);
		RequestStatus report = new RequestStatus();
		if (outcome.isRequestSuccess()) {
			report.setRequestSuccess(true);
			report.setStatusMessage("Custom View Deleted Successfully");
		} else {
			report.setRequestSuccess(false);
			report.setStatusMessage("customViewId is Invalid");
		}
		return report;
	}

	/**
	 * Throws RuntimeException when no view has the id. The stored criteria must parse to a JSON
	 * object, or the cast fails.
	 */
	public final Pair<String, List<Object>> buildViewQuery(int viewId) {
		CustomViewRepository repo = new CustomViewRepository(this.userDetails);
		CustomView view = repo.getCustomViewById(viewId);

		if (view == null) {
			throw new RuntimeException("Invalid view");
		}

		int objectTypeId = view.getObjectTypeId();
		DBProperties.DatabaseType type = ADSConnectionPool.getDatabaseType();

		String raw = view.getCriteria();
		ViewBaseCriteria root = ViewBaseCriteria.createFromRaw((JsonObject) new JsonParser().parse(raw));

		AbstractCriteriaBuilder builder;
		// Oracle gets OracleDateCriteria, and every other database type gets the SQL Server
		// builder.
		if (type == DBProperties.DatabaseType.ORACLE) {
			builder = new OracleDateCriteria(objectTypeId);
		} else {
			builder = new SqlServerCriteriaBuilder(objectTypeId);
		}

		// The reference values are set before the visit, and clause and bindParams are read only
		// after accept returns.
		builder.setRefValues(getRdmReferenceValues(objectTypeId));
		root.accept(builder);

		return Pair.of(builder.clause, builder.bindParams);
	}

	/**
	 * Reads two flags of the custom type and stores them under the keys SDIFlag and
	 * DefinitionFlag.
	 */
	public static HashMap<String, Boolean> getViewFlags(int id) {
		CustomTypeService srv = new CustomTypeService();
		CustomTypeForm form = srv.getCustomTypeForm(id);
		HashMap<String, Boolean> flags = new HashMap<>();
		flags.put("SDIFlag", form.isSdiEnabled());
		flags.put("DefinitionFlag", form.isDefinitionEnabled());
		return flags;
	}

	/**
	 * A leading "NA" option with value "-1" comes first. The rest follow the map's iteration
	 * order, with each integer key as the option value.
	 */
	public static List<ListValueType> listObjectTypes() {
		DataStewardService service = new DataStewardService();
		HashMap<Integer, String> dataSet = DataStewardService.getDataStewardMap((Connection) null, false);

		List<ListValueType> types = new ArrayList<>(dataSet.size() + 1);
		types.add(new ListValueType("NA", "-1"));

		for (Map.Entry<Integer, String> entry : dataSet.entrySet()) {
			Integer key = entry.getKey();
			String label = dataSet.get(key);
			types.add(new ListValueType(label, key + ""));
		}

		return types;
	}

	/**
	 * The configured trigger status title and "Published" always head the list. Each fetched
	 * status's "key" follows, used as both label and value.
	 */
	public final List<ListValueType> listTriggerStatuses() {
		TriggerStatusLoader loader = new TriggerStatusLoader(this.userDetails);
		JSONArray fetched = TriggerStatusLoader.loadStatuses();
		List<ListValueType> statuses = new ArrayList<>(fetched.length() + 2);

		String triggerStatusTitle = ApplicationUtil.triggerStatusTitle;
		statuses.add(new ListValueType(triggerStatusTitle, triggerStatusTitle));
		statuses.add(new ListValueType("Published", "Published"));

		for (int idx = 0; idx < fetched.length(); idx++) {
			JSONObject opt = fetched.getJSONObject(idx);
			String name = opt.getString("key");
			statuses.add(new ListValueType(name, name));
		}

		return statuses;
	}

	/**
	 * True gives the global view type id and false the user view type id, both looked up by name
	 * among object types. A null isSystem throws on unboxing.
	 */
	public static int getViewTypeId(Boolean isSystem) {
		if (isSystem) {
			return Integer
					.parseInt(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "CV_GLOBAL_VIEW"));
		} else {
			return Integer
					.parseInt(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "CV_USER_VIEW"));
		}
	}

	/**
	 * Only the global view type id gets the first color; any other id, including the user view
	 * type, gets the second.
	 */
	public static String getViewColor(int id) {
		if (id == Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "CV_GLOBAL_VIEW"))) {
			return "#00B1F1";
		} else {
			return "#5c5d61";
		}
	}

	/**
	 * Shows the name and, when the path differs from it, the part of the path before "/name" in
	 * parentheses. For example, path "Finance/Tax" with name "Tax" gives "Tax (Finance)". The full
	 * path is used as the value.
	 */
	public final List<ListValueType> listCategories(String objectTypeId) {
		CatalogFinder categoryService = new CatalogFinder(this.userDetails);
		List<BGMCategoryForm> categories = categoryService.findCategories(objectTypeId);
		List<ListValueType> result = new ArrayList<>(categories.size());

		for (int i = 0; i < categories.size(); i++) {
			String categoryPath = categories.get(i).getHierarchyPath();
			String categoryName = categories.get(i).getCategoryName();
			String display = categoryName
					+ (categoryName.equals(categoryPath) ? "" : " ("
							+ categoryPath.substring(0, categoryPath.lastIndexOf("/" + categoryName)) + ")");
			result.add(new ListValueType(display, categoryPath));
		}

		return result;
	}

	/**
	 * Each option value joins the role and user id with a backtick. For example, role "Steward"
	 * and user id 42 give "Steward`42".
	 */
	public static List<ListValueType> listUsers(String role) {
		DataGovernanceService service = new DataGovernanceService();
		List<User> rawList = DataGovernanceService.getUsersByRole(role);
		List<ListValueType> converted = new ArrayList<>(rawList.size());

		for (int i = 0; i < rawList.size(); i++) {
			converted.add(new ListValueType(rawList.get(i).getFullName(), "" + role + "`" + rawList.get(i).getUserId()));
		}

		return converted;
	}

	public static List<ListValueType> listValues(String domainId, String key, String filter) {
		CustomListValueLoader loader = new CustomListValueLoader();
		return loader.loadValidListValues(domainId, key, filter);
	}

	public static List<CriteriaType> getCriteriaTypes(String family) {
		return CriteriaTypeRegistry.getCriteriaTypesFor(family);
	}
	/**
	 * Builds the same key format as CustomViewCriteriaBuilder.catalogKey. A missing entry gives an
	 * empty list.
	 */
	public List<CriteriaType> getCatalogCriteria(String objectType) {
		CriteriaListDao dao = new CriteriaListDao();
		String keyValue = objectType + "_CATALOGS#" + objectType;
		String keyValueId = CriteriaListDao.findKeyValueId(keyValue);
		if (keyValueId == null) {
			return new ArrayList<CriteriaType>();
		} else {
			return dao.loadCriteriaTypes(keyValueId);
		}
	}

	/**
	 * Each role group becomes a criterion that is not an RDM reference. Its type is the group name
	 * plus "_roleGroupsCriteria", and its value is the group name.
	 */
	public List<CriteriaType> getRoleGroupCriteria(int objectTypeId) {
		DataGovernanceService service = new DataGovernanceService(this.userDetails);
		List<RolesGroup> roleGroups = DataGovernanceService.getRolesGroupsForUser(this.userDetails, objectTypeId);
		List<CriteriaType> result = new ArrayList<>(roleGroups.size());

		for (RolesGroup group : roleGroups) {
			CriteriaType cr = new CriteriaType();
			cr.setType(group.getName() + "_roleGroupsCriteria");
			cr.setValue(group.getName());
			cr.setRdmReference(false);
			result.add(cr);
		}
		return result;
	}

	/**
	 * The numeric id is first turned into the object type name, because the catalog key is built
	 * from the name. Only the values of RDM-reference criteria are kept.
	 */
	private List<String> getRdmReferenceValues(int objectTypeId) {
		String name = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, Integer.toString(objectTypeId));
		List<CriteriaType> types = getCatalogCriteria(name);
		return types.stream().filter(type -> type.isRdmReference()).map(type -> type.getValue()).collect(Collectors.toList());
	}
}
