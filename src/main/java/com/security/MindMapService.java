package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.mindmap.form.MindMapObject;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MindMapService {


	private static final Logger logger = LogManager.getLogger(MindMapService.class);


	/**
	 * Decided once in the constructor from the pool's database type; it picks the
	 * callable-statement path in getNodeStats and the tag branch of
	 * getObjectDetailsByTypeIdAndObjectId, the paging start and the user-id literal prefix in
	 * fetchMindMapObjects, and which statement getNodeStats releases.
	 */
	private boolean isOracle = false;
	/**
	 * Supplies the user id bound into every query, the subject of the com.ads.master permission
	 * checks, and the language used for localized labels.
	 */
	private final UserDetails userDetails;
	/**
	 * Nodes of these types never get a rootCatalogId, and a root node of any of them except
	 * SM_SYSTEM carries a DQ score when the DQ feature flags allow it.
	 */
	private static final List<String> sensitiveMasterTypes=Arrays.asList("SM_SYSTEM", "SM_ENVIRONMENT", "SM_TABLE", "SM_COLUMN");
	/**
	 * getNodeStats drops rows of these types from the counts it builds for business objects.
	 */
	private static final List<String> mappingObjectTypes=Arrays.asList("MM_PROJECT", "MM_SUBJECT", "MM_MAPPING");
	/**
	 * Nodes and group nodes whose object type is listed here get "dir" set to "left", every other
	 * type "right"; a root of one of these types also gets no rootCatalogId.
	 */
	private static final List<String> leftDirectionTypes = Arrays.asList("SM_SYSTEM", "SM_ENVIRONMENT", "SM_TABLE", "SM_COLUMN", "MM_PROJECT", "MM_SUBJECT", "MM_MAPPING");
	/**
	 * Objects of these types take OBJECT_PATH unchanged as their path, and in hierarchy mode they
	 * hang straight off their group node with no path nodes between.
	 */
	private static final List<String> pathlessTypes=Arrays.asList("SM_SYSTEM", "TAG", "MM_PROJECT");
	/**
	 * Fixes the export column order; it has to line up with the nine localized headers built in
	 * exportSensitiveDataReport, or values land under the wrong header.
	 */
	private static final String[] exportColumnKeys={"OBJECT_TITLE", "OBJECT_PATH", "OBJECT_NAME", "SDI_CLASS_NAME", "SDI_DESCRIPTION", "OBJECT_LOGICAL_NAME", "OBJECT_EXPANDED_LOGICAL_NAME", "MD_OBJECT_COMMENTS", "MD_OBJECT_DEFINITION"};
	/**
	 * Replaced as a whole on each loadUserPreferences call; every reader below takes its values
	 * from the most recent load made on this instance.
	 */
	private JSONObject userPreferences;


	public MindMapService(UserDetails userDetails) {
		this.userDetails=userDetails;
		// Read once, so a service instance keeps the database type it saw when it was created.
		isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	}


	/**
	 * Returns {rootNode, childsNodes} for the object being expanded: rows from the getnodedata
	 * query become child nodes, are grouped by type and either root catalog group or type id, and
	 * are then laid out by buildPathNodes (when viewPathNodes is 1) or buildStaticNodes. parentKey
	 * is the key of the node the user expanded; both Java null and the text "null" mean none. On
	 * any exception the error is logged and the object is returned as filled so far, which is
	 * empty if the failure came before the loop finished.
	 */
	public final JSONObject getNodeData(long objectId, long objectTypeId, String parentKey, String searchText, String searchType) {

		Connection adsConnection    = null;
		PreparedStatement pst = null;
		ResultSet resultSet = null;
		JSONObject lobjNodes = new JSONObject();

		try
		{
			// Has to run before getRootObjectNode, addDQScore and the builders, all of which read
			// userPreferences.
			loadUserPreferences();

			adsConnection = ADSConnectionPool.getConnection();

			pst = SqlQueryLoader.prepareStatement(adsConnection, "com.quarazo.mindmap.dao.getnodedata");
			pst.setLong(1, objectTypeId);
			pst.setLong(2, objectId);
			// The query receives 1 for users holding the com.ads.master permission and -1 for
			// everyone else.
			pst.setInt(3, AppSecurity.isPermitted("com.ads.master", userDetails)?1:-1);
			
			pst.setString(4, this.userDetails.getUserId());
			// Both values come from MINDMAP_SETTINGS when stored, otherwise from the 0 defaults
			// set in loadUserPreferences.
			pst.setInt(5, userPreferences.getInt("viewObjectsCount"));
			pst.setInt(6, userPreferences.getInt("checkQualifier"));

			// Text that ApplicationUtil.isNullOrEmpty treats as empty is bound as SQL NULL, so the
			// query sees no search rather than an empty search string.
			pst.setString(7,(ApplicationUtil.isNullOrEmpty(searchText,true)?null:searchText) );
			pst.setString(8, (ApplicationUtil.isNullOrEmpty(searchType,true)?null:searchType));


			resultSet = pst.executeQuery();
			// Types that have an entry in BGM_CUSTOM_NODES are labelled CUST_OBJ; all others use
			// their AMM object type name. This label becomes the third part of each child's parent
			// key below.
			String objectType=!Objects.isNull(MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(objectTypeId)))?"CUST_OBJ":MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId));


			JSONArray pathArray;

			JSONObject pathArrayList = new JSONObject();

			// Shares this method's connection; getRootObjectNode releases only its own statement
			// and result set, leaving the connection to the finally block here.
			JSONObject parentObjectDetails=getRootObjectNode(adsConnection,objectId,objectTypeId);

			// Chooses the layout: 1 groups by root catalog and builds path nodes, anything else
			// groups by type id and builds flat static groups.
			boolean isHierarchy = userPreferences.getInt("viewPathNodes")==1;

			while(resultSet.next()) {

				JSONObject itemObject=new JSONObject();

				final String leafNodeObjectType=MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, resultSet.getString("OBJECT_TYPE_ID"));
				// Node keys have the form objectId:typeId:typeName, for example 42:5:SM_TABLE;
				// links and later expansions refer to nodes by this key.
				itemObject.put("key",  resultSet.getString("OBJECT_ID").concat(":").concat(resultSet.getString("OBJECT_TYPE_ID")).concat(":").concat(leafNodeObjectType));
				itemObject.put("targetObjectId", resultSet.getString("OBJECT_ID"));
				itemObject.put("targetObjectTypeId", resultSet.getString("OBJECT_TYPE_ID"));
				// A null OBJECT_NAME throws here, and the outer catch then returns lobjNodes,
				// which is still empty because nothing is put into it until after the loop.
				itemObject.put("name", resultSet.getString("OBJECT_NAME").trim());
				itemObject.put("toolTip", ((String) itemObject.get("name")));
				// Sets objectLogicalName and objecrExtendedLogicalName, which the
				// viewObjectLogicalName and viewExpandedObjectLogicalName flags further down test
				// for emptiness.
				populateLogicalNames(itemObject, resultSet);
				// StringUtils.trim returns null for a null title and JSONObject.put with a null
				// value drops the key, so a missing FORWARD_TITLE leaves fTitle absent until the
				// has check below fills it.
				itemObject.put("fTitle",StringUtils.trim(resultSet.getString("FORWARD_TITLE")));
				itemObject.put("reverseRelation",StringUtils.trim(resultSet.getString("REVERSE_TITLE")));
				itemObject.put("viewfTitle", String.valueOf(userPreferences.get("MINDMAP_SHOW_RELATIONSHIPS")));
				itemObject.put("rmId", resultSet.getString("RM_ID"));
				itemObject.put("rTitle", "");
				itemObject.put("objectTitle", resultSet.getString("OBJECT_TITLE"));
				// Paths are backtick-separated; non-pathless types get their trimmed name,
				// stripped of backticks, appended as the last segment. OBJECT_PATH "Sales`Prod"
				// with name "ORDERS" gives "Sales`Prod`ORDERS", which buildPathNodes splits back
				// into three segments.
				itemObject.put("path", (pathlessTypes.contains(leafNodeObjectType))?resultSet.getString("OBJECT_PATH"):resultSet.getString("OBJECT_PATH")+'`'+resultSet.getString("OBJECT_NAME").trim().replace("`", ""));
				itemObject.put("objectPath", resultSet.getString("OBJECT_PATH"));
				// The entity color is reused for the arrow, fill and border of the node.
				String color=resultSet.getString("ENTITY_COLOR");
				itemObject.put("customArrowColor", resultSet.getString("DISPLAY_COLOR"));
				itemObject.put("customArrowType", resultSet.getString("DISPLAY_TYPE"));


				// Default arrow path, the same value createDefaultNode sets; the row's own arrow
				// settings are kept separately in customArrowColor and customArrowType.
				itemObject.put("arrowType", "M0 0 L1 0");
				itemObject.put("arrowColor", color);
				itemObject.put("nodeType","ObjectNode");
				itemObject.put("objectDescription", Objects.isNull(resultSet.getString("OBJECT_DESCRIPTION")) ? "" : resultSet.getString("OBJECT_DESCRIPTION"));
				itemObject.put("ObjectDefinition", Objects.isNull(resultSet.getString("OBJECT_DEFINITION")) ? "" : resultSet.getString("OBJECT_DEFINITION"));
				itemObject.put("color", color);
				itemObject.put("txtColor", resultSet.getString("FG_COLOR"));
				itemObject.put("shapeBorder", color);
				itemObject.put("shape",  "RoundedRectangle");
				itemObject.put("routing",  String.valueOf(userPreferences.get("MINDMAP_LAYOUT_TYPE")));
				// The acronym of the object title becomes the visible name of the group node the
				// builders create for this type.
				itemObject.put("acronym", getAcronym((String)itemObject.get("objectTitle")));
				itemObject.put("expandCollapseBtn", "false");
				itemObject.put("isReverseLink", false);
				itemObject.put("isDataProfile",  "BGM_RULE".equals(leafNodeObjectType));
				// Provisional parent pointing at the root; buildPathNodes and buildStaticNodes
				// replace it with the key of a group or path node.
				itemObject.put("parent", String.valueOf(objectId).concat(":").concat(String.valueOf(objectTypeId).concat(":").concat(objectType)));
				// The builders read "objetType" under this exact spelling to decide the group
				// node's direction.
				itemObject.put("objetType", leafNodeObjectType);
				itemObject.put("associationId", resultSet.getString("ASSOCIATION_ID"));
				itemObject.put("sdiClassName", resultSet.getString("SDI_CLASS_NAME"));
				itemObject.put("sdiDescription", resultSet.getString("SDI_DESCRIPTION"));
				itemObject.put("sdiFlag", "Y".equals(resultSet.getString("SDI_FLAG")));
				itemObject.put("sdiEnabled", resultSet.getBoolean("SDI_ENABLED"));

				// The SDI flag and class are shown only for rows flagged "Y" whose SDI is enabled;
				// otherwise "0" is sent whatever the user's preference.
				itemObject.put("viewSDIFlag", ("true".equals(String.valueOf(itemObject.get("sdiFlag"))) && resultSet.getBoolean("SDI_ENABLED"))?String.valueOf(userPreferences.get("viewSDIFlag")):"0");
				itemObject.put("viewSDIClass", ("true".equals(String.valueOf(itemObject.get("sdiFlag"))) && resultSet.getBoolean("SDI_ENABLED"))?String.valueOf(userPreferences.get("viewSDIClass")):"0");
				// An empty logical name forces "0" so the view never shows a blank logical-name
				// line; otherwise the user's preference is passed on.
				itemObject.put("viewObjectLogicalName", (String.valueOf(itemObject.get("objectLogicalName")).isEmpty())?"0":String.valueOf(userPreferences.get("viewObjectLogicalName")));
				itemObject.put("viewExpandedObjectLogicalName",(String.valueOf(itemObject.get("objecrExtendedLogicalName")).isEmpty())?"0":String.valueOf(userPreferences.get("viewExpandedObjectLogicalName")));
				itemObject.put("viewCustomArrows",  String.valueOf(userPreferences.get("MINDMAP_CUSTOM_RELATIONS")));
				// assocCount is OBJ_COUNT minus one, except that it stays unchanged when OBJ_COUNT
				// is 0 or when checkQualifier is 1 with a search type given. OBJ_COUNT 5 gives 4,
				// OBJ_COUNT 0 gives 0, and 5 during a qualifier search gives 5.
				if(userPreferences.getInt("viewObjectsCount")==1)
					itemObject.put("assocCount", (userPreferences.getInt("checkQualifier")==1 && !Objects.isNull(searchType)) || resultSet.getInt("OBJ_COUNT")==0?resultSet.getInt("OBJ_COUNT"):(resultSet.getInt("OBJ_COUNT")-1));
				// Used both as the node's rootCatalogId and, in hierarchy mode, as the second half
				// of the group key; a null value makes the key end in "null".
				final String rootCatalogGroup = resultSet.getString("ROOT_CAT_GROUP");
				if (!sensitiveMasterTypes.contains(leafNodeObjectType)) {
					itemObject.put("rootCatalogId", rootCatalogGroup);
				}
				itemObject.put("isTag","TAG".equals(leafNodeObjectType));
				itemObject.put("withoutPathNode", pathlessTypes.contains(leafNodeObjectType));
				// Fills both relation titles with empty strings when the put above dropped fTitle
				// because FORWARD_TITLE was null.
				if(!itemObject.has("fTitle")){
					itemObject.put("fTitle", "");
					itemObject.put("reverseRelation", "");
				}

				// May add viewDQFlag and a formatted dqScore from the row's PROPS_JSON; malformed
				// JSON there throws out to this method's catch.
				addDQScore(itemObject, resultSet);
				// Hierarchy mode keys groups by type name and root catalog, for example
				// "BGM_TERM:12"; buildPathNodes later merges all groups of one type under a single
				// group node. JSONObject keeps no key order, so groups may be visited in any
				// order.
				if(isHierarchy){

					if(pathArrayList.has(leafNodeObjectType+":"+rootCatalogGroup)){

						pathArray = pathArrayList.getJSONArray(leafNodeObjectType+":"+rootCatalogGroup);
						pathArray.put(itemObject);

					}
					else{
						pathArray = new JSONArray();
						pathArray.put(itemObject);
						pathArrayList.put(leafNodeObjectType+":"+rootCatalogGroup, pathArray);
					}

				}else {
					// Flat mode keys groups by type name and type id, for example "SM_TABLE:5";
					// buildStaticNodes compares the id part with the root's type id.
					if(pathArrayList.has(leafNodeObjectType+":"+((String) itemObject.get("targetObjectTypeId")))){

						pathArray = pathArrayList.getJSONArray(leafNodeObjectType+":"+((String) itemObject.get("targetObjectTypeId")));
						pathArray.put(itemObject);

					}else{
						pathArray = new JSONArray();
						pathArray.put(itemObject);
						pathArrayList.put(leafNodeObjectType+":"+((String) itemObject.get("targetObjectTypeId")), pathArray);
					}

				}

			}

			// The root is stored before the children are built, so if building fails the caller
			// still receives the root.
			lobjNodes.put("rootNode",parentObjectDetails);

			// "childsNodes" is the key the caller reads, spelled as it stands.
			lobjNodes.put("childsNodes", isHierarchy?buildPathNodes(parentObjectDetails,pathArrayList,parentKey):buildStaticNodes(parentObjectDetails,pathArrayList,parentKey));

		}catch (Exception ex){
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getNodeData method"), ex);

		}finally{
			// Releases the result set, the statement and the connection this method obtained.
			ADSConnectionPool.release(resultSet, pst, adsConnection);
		}
		return lobjNodes;
	}

	/**
	 * Null columns become empty through trimToEmpty before HTML markup is stripped, so both keys
	 * normally hold plain text and the view flags can test them for emptiness.
	 */
	private static void populateLogicalNames(JSONObject itemObject, ResultSet resultSet) throws SQLException {
		// Both keys get an empty default first so they exist even before the column reads below
		// complete.
		itemObject.put("objectLogicalName",  "");
		itemObject.put("objecrExtendedLogicalName", "");

		itemObject.put("objectLogicalName",  ApplicationUtil.getPlainTextFromHTML(StringUtils.trimToEmpty(resultSet.getString("OBJECT_LOGICAL_NAME"))));
		itemObject.put("objecrExtendedLogicalName", ApplicationUtil.getPlainTextFromHTML(StringUtils.trimToEmpty(resultSet.getString("OBJECT_EXPANDED_LOGICAL_NAME"))));
	}

	/**
	 * Parses PROPS_JSON only when it is not blank; if it holds a DQJSON object the node gets
	 * viewDQFlag, and a non-null dqScore is added with two decimals when DQLabs profiling is on or
	 * both DQ fields and DQ score are enabled. Malformed PROPS_JSON throws JSONException to the
	 * caller.
	 */
	private JSONObject addDQScore(JSONObject itemObject, ResultSet resultSet) throws SQLException {
		JSONObject dqJson;
		if(StringUtils.isNotBlank(resultSet.getString("PROPS_JSON")) &&
				(dqJson=new JSONObject(resultSet.getString("PROPS_JSON"))).has("DQJSON")) {

			// "####0.00" keeps at least one integer digit and exactly two decimals: 87.456 becomes
			// "87.46", 3.5 becomes "3.50" and 0.5 becomes "0.50".
			DecimalFormat format=new DecimalFormat("####0.00");
			dqJson=dqJson.getJSONObject("DQJSON");
			// Set whenever DQJSON exists, even when no score is present or the feature flags hide
			// it.
			itemObject.put("viewDQFlag",userPreferences.getInt("viewDQFlag"));
			if(dqJson.has("dqScore") && !dqJson.isNull("dqScore")) {
				if(ApplicationConstants.IS_DQLABS_PROFILING_ENABLED || (ApplicationConstants.IS_DQ_FIELDS_ENABLED && ApplicationConstants.IS_DQ_SCORE_ENABLED)){
					itemObject.put("dqScore", format.format(dqJson.getDouble("dqScore")));
				}
			}


		}

		return itemObject;
	}

	/**
	 * Lays out hierarchy mode: each object type gets one group node, each object's path segments
	 * become a chain of path nodes under it, and the object attaches to the last path node of its
	 * chain (pathless types attach to the group node). Objects are re-parented in place and
	 * appended to the returned flat array together with the group and path nodes, all linked only
	 * through "parent" keys. expandedNode, when neither null nor "null", becomes the parent of the
	 * group nodes instead of the root.
	 */
	private JSONArray buildPathNodes(JSONObject startingNode, JSONObject objectGroupsByPath, String expandedNode) {
		final JSONArray nodes = new JSONArray();
		Iterator<String> iterator = objectGroupsByPath.keys();
		// Adding the current time in milliseconds makes group keys from separate calls differ
		// unless both calls fall in the same millisecond.
		final String tempKey = String.valueOf(System.currentTimeMillis());
		final Map<String, JSONObject> rootCatalogsMap = new HashMap<>();
		JSONObject pathNode;

		int level = 0;
		while(iterator.hasNext()){
			String group =iterator. next();
			final String[] groupKeys = group.split(":");

			// Path node keys end in this suffix, which contains the group and the root's ids, so
			// identical path text in different groups or under different roots yields different
			// nodes. Group "BGM_TERM:12" under root type 5, id 42, with no expanded node gives
			// "##ePath:BGM_TERM:12:5:42".
			final String uniquePathKey = "##ePath:"+group+":"+(startingNode.get("targetObjectTypeId"))+":"+(startingNode.get("targetObjectId"))+(Objects.isNull(expandedNode) || "null".equals(expandedNode)?"":(":"+expandedNode));

			// Built from the type name only, not the catalog group, so every group of one type
			// shares a single group node via rootCatalogsMap.
			final String parentNodeKey = "##eStatic:"+groupKeys[0]+":"+(startingNode.get("targetObjectTypeId"))+":"+(startingNode.get("targetObjectId"))+":"+( startingNode.get("key"))+":"+tempKey;
			JSONObject staticNode = rootCatalogsMap.get(parentNodeKey);
			if (Objects.isNull(staticNode)) {
				staticNode = createDefaultNode();
				rootCatalogsMap.put(parentNodeKey, staticNode);

				staticNode.put("key", parentNodeKey);
				staticNode.put("parent", startingNode.get("key"));
				// Overrides the parent set on the line before whenever an expanded node is given,
				// so the group hangs under the expanded node instead of the root.
				staticNode.put("parent",(Objects.isNull(expandedNode) || "null".equals(expandedNode))?startingNode.get("key"):expandedNode);
				staticNode.put("nodeType", "staticNode");

				nodes.put(staticNode);

			}

			JSONArray array=objectGroupsByPath.getJSONArray(group);
			List<String>  pathNodeKeysList=new ArrayList<>();
			for(int i = 0 ; i < array.length(); i++) {

				String path = (String) array.getJSONObject(i).get("path");
				String[] segments = path.split("`");
				boolean isWithoutPathNode = array.getJSONObject(i).getBoolean("withoutPathNode");
				// Pathless objects get 0 segments, so the loop below is skipped and the object
				// attaches straight to the group node.
				int segmentLength = isWithoutPathNode? 0 : segments.length;

				// Reset for each object because every path is walked from its first segment.
				level = 0;
				JSONObject sequenceNode = null;
				while(level < segmentLength)
				{
					pathNode = createDefaultNode();

					// Level-0 key, for example "`Sales:" followed by the suffix; deeper levels
					// replace this key with the whole prefix below.
					pathNode.put("key", "`" + segments[level] + ":" + uniquePathKey);
					// Blank segments are shown as "-" so the node never has an empty label.
					pathNode.put("name", segments[level].trim().isEmpty() ? "-" : segments[level].trim());
					pathNode.put("toolTip",((String) pathNode.get("name")));
					pathNode.put("shape", "RoundedRectangle");
					pathNode.put("nodeType", "pathNode");
					pathNode.put("color", "#e6e6e6");
					pathNode.put("shapeBorder", "#e6e6e6");
					pathNode.put("txtColor", "#000000");
					// A stored MINDMAP_ASSERT_HIERARCHY of 0 (SHW_PNODE_BG) turns path nodes white
					// instead of light grey.
					if(userPreferences.has("MINDMAP_ASSERT_HIERARCHY") && "0".equals(String.valueOf(userPreferences.get("MINDMAP_ASSERT_HIERARCHY")))){
						pathNode.put("color", "#ffffff");
						pathNode.put("shapeBorder", "#ffffff");
						pathNode.put("txtColor", "#000000");
					}

					// The first segment hangs off the group node; later segments hang off the path
					// node for the prefix one segment shorter.
					if(level == 0)
					{
						pathNode.put("parent", parentNodeKey);
					}
					else
					{
						// For segments [Sales, Prod, ORDERS] at level 1 the key is "`Sales`Prod:"
						// plus suffix and the parent is "`Sales:" plus suffix, the key the level-0
						// node received.
						StringBuilder allPath = new StringBuilder();
						for(int i1 = 0; i1 <= level; i1++)
						{
							allPath.append("`" + segments[i1]);
						}
						String allPathVal = allPath.toString();
						pathNode.put("key", allPathVal + ":" + uniquePathKey);
						pathNode.put("parent", allPathVal.substring(0, allPathVal.lastIndexOf("`"))
								+ ":" + uniquePathKey);
					}

					// The last segment is the object itself, so no path node is emitted for it;
					// only its parent key is kept for the object. A one-segment path therefore
					// attaches the object to the group node.
					if(level == (segmentLength - 1))
					{
						sequenceNode = pathNode;
						break;
					}

					// Objects sharing a path prefix would create the same path node again; the
					// per-group key list keeps each one to a single entry in the output.
					if(!pathNodeKeysList.contains((pathNode.get("key") + ":" + uniquePathKey)))
					{
						nodes.put(pathNode);
						pathNodeKeysList.add((pathNode.get("key") + ":" + uniquePathKey));
					}
					level++;
				}

				// True for every object with at least one segment and for every pathless object,
				// so each object in the group is emitted.
				if(sequenceNode != null || isWithoutPathNode) {

					JSONObject object=array.getJSONObject(i);
					// Pathless objects go under the group node, all others under the last path
					// node built for their chain.
					object.put("parent", isWithoutPathNode ? parentNodeKey : String.valueOf(sequenceNode.get("parent")));
					// Every emitted object has its icon cleared here.
					object.put("iconPath", "");

					nodes.put(array.getJSONObject(i));

					// Each object attached to the group overwrites these fields, so the group node
					// ends up with the colors, acronym, title and association id of the last
					// object processed for its type.
					staticNode.put("shapeBorder", object.has("shapeBorder")?String.valueOf(object.get("shapeBorder")):"#e6e6e6");
					staticNode.put("arrowColor", object.has("color")?String.valueOf(object.get("color")):"#e6e6e6");
					staticNode.put("color",object.has("color")? String.valueOf(object.get("color")):"#e6e6e6");
					staticNode.put("txtColor", object.has("txtColor")?String.valueOf(object.get("txtColor")):"#000000");
					staticNode.put("name", String.valueOf(object.get("acronym")));
					staticNode.put("toolTip", String.valueOf(object.get("objectTitle")));
					staticNode.put("associationId", String.valueOf(object.get("associationId")));
					// The group node's side follows the type of the last attached object, using
					// leftDirectionTypes.
					staticNode.put("dir",(leftDirectionTypes.contains(String.valueOf(object.get("objetType"))))?"left":"right");
					// Marks the group node when its last attached object is pathless (system, tag
					// or project).
					staticNode.put("isTagParent",isWithoutPathNode);
				}

			}


		}
		return nodes;
	}


	/**
	 * Lays out flat mode: for each type group a collapsed group node is created under the root (or
	 * under the expanded node) and the group's objects are re-parented to it, except that the
	 * object whose key equals expandedNode goes straight under the root. Groups of the root's own
	 * type are emitted without a group node. Returns one flat array of nodes tied together by
	 * "parent" keys.
	 */
	private JSONArray buildStaticNodes(JSONObject startingNode, JSONObject objectGroupsByPath, String expandedNode) {
		final JSONArray nodes = new JSONArray();
		Iterator<String> iterator =objectGroupsByPath. keys();
		final String tempKey = String.valueOf(System.currentTimeMillis());
		final Map<String, JSONObject> map = new HashMap<>();

		while(iterator.hasNext())
		{
			boolean isExpanded=false;
			List<String>  childNodeKeysList=new ArrayList<>();
			String group =iterator. next();

			JSONArray array = objectGroupsByPath.getJSONArray(group);
			String[] groupKeys = group.split(":");
			// Starts from the default node so the group node gets default fields and the routing
			// preference before objects overwrite its colors.
			JSONObject object=createDefaultNode();
			// Objects of the root's own type skip the group node. With a Java null expandedNode
			// this branch still runs (the test is only against the text "null") and the objects
			// keep the root as parent; with a real expanded key they are re-parented to it; with
			// the text "null" the branch is skipped.
			if((String.valueOf(startingNode.get("targetObjectTypeId"))).equals(groupKeys[1]) && !"null".equals(expandedNode) )
			{

				for(int i = 0; i < array.length(); i++)
				{
					JSONObject child=array.getJSONObject(i);
					if(!(Objects.isNull(expandedNode) || "null".equals(expandedNode))){
						child.put("parent", expandedNode);
					}
					nodes.put(child);
				}
				continue;
			}
			// Keyed by type id, the root's id and key, and tempKey, for example
			// "##eStatic:5:42:42:7:BGM_TERM:" followed by the millisecond stamp.
			final String parentNodeKey = "##eStatic:"+groupKeys[1]+":"+(startingNode.get("targetObjectId"))+":"+( startingNode.get("key"))+":"+tempKey;

			for(int i = 0; i < array.length(); i++) {
				// Every object other than the expanded one goes under the group node and
				// overwrites the group's colors, acronym and title, so the group shows the last
				// such object's values.
				if(!String.valueOf(array.getJSONObject(i).get("key")).equals(expandedNode)) {
					JSONObject object1=array.getJSONObject(i);
					childNodeKeysList.add(String.valueOf(object1.get("key")));
					object1.put("parent", parentNodeKey);
					object.put("shapeBorder", (object1.has("shapeBorder")?String.valueOf(object1.get("shapeBorder")):"#e6e6e6"));
					object.put("arrowColor", (object1.has("color")?String.valueOf(object1.get("color")):"#e6e6e6"));
					object.put("color", (object1.has("color")?String.valueOf(object1.get("color")):"#e6e6e6"));
					object.put("txtColor", (object1.has("txtColor")?String.valueOf(object1.get("txtColor")):"#000000"));
					object.put("name", String.valueOf(object1.get("acronym")));
					object.put("acronym", String.valueOf(object1.get("acronym")));
					object.put("expandCollapseBtn", "false");
					object.put("isReverseLink", false);
					// Group nodes start collapsed; childKeys below lists the keys to reveal when
					// one is opened.
					object.put("isCollapsed", true);
					object.put("objectTitle", String.valueOf(object1.get("objectTitle")));
					object.put("toolTip", String.valueOf(object1.get("objectTitle")));
					object.put("associationId", String.valueOf(object1.get("associationId")));
					object.put("dir",(leftDirectionTypes.contains(String.valueOf(object1.get("objetType"))))?"left":"right");
					object.put("isTagParent", object1.getBoolean("isTag"));
					nodes.put(object1);
				}
				else {
					// The object that was expanded is put back under the root instead of inside a
					// group, and the flag lets the checks below drop a group that would otherwise
					// be empty.
					isExpanded=true;
					array.getJSONObject(i).put("parent", startingNode.get("key"));
					nodes.put(array.getJSONObject(i));
				}
			}

			// A second group that maps to the same group key adds no further group node.
			if (map.containsKey(parentNodeKey))
				continue;

			// No group node when the group held only the expanded object, or when no other object
			// set a name on it.
			if (isExpanded && (array.length() == 1 || !object.has("name")))
				continue;

			map.put(parentNodeKey, object);
			object.put("key", parentNodeKey);
			object.put("parent", String.valueOf(startingNode.get("key")));
			// When an expanded node is given, the group node hangs under it instead of the root.
			if(!(Objects.isNull(expandedNode) || "null".equals(expandedNode))){
				object.put("parent", expandedNode);
			}
			// Carries the keys of the objects placed under this group so the view can open or
			// close them together.
			object.put("childKeys", childNodeKeysList);
			object.put("nodeType", "staticNode");
			nodes.put(object);
		}
		return nodes;
	}


	/**
	 * Returns a node with empty identifiers, a Circle shape, a default arrow and the routing
	 * preference; callers overwrite what they need. Reads userPreferences, so loadUserPreferences
	 * must have run first.
	 */
	private JSONObject createDefaultNode() {

		JSONObject node = new JSONObject();
		node.put("key", "");
		node.put("targetObjectId", "");
		node.put("targetObjectTypeId", "");
		node.put("fTitle", "");
		node.put("rmId", "");
		node.put("rTitle", ""); 
		node.put("objectTitle", ""); 
		node.put("path", "");
		node.put("shape", "Circle");
		node.put("arrowColor", "#bbbb77"); 
		node.put("arrowType", "M0 0 L1 0");
		node.put("objectDescription", ""); 
		node.put("ObjectDefinition", ""); 
		node.put("expandCollapseBtn", "false");
		node.put("isReverseLink", false);
		node.put("isDataProfile",  false);
		node.put("parent", "");
		node.put("objetType", "");
		node.put("iconPath", "");
		node.put("routing",String.valueOf(userPreferences.get("MINDMAP_LAYOUT_TYPE")));

		return node;
	}
	/**
	 * Fetches the four stored mind-map settings for the user, sets fixed defaults, then overrides
	 * them from the stored JSON texts. SHW_CNT, SHW_REL, SHW_CUS_REL, SDI and LOGICAL are read
	 * without has checks, so a stored MINDMAP_SETTINGS lacking any of them throws JSONException
	 * out to the calling method's catch.
	 */
	private void loadUserPreferences() {
		final String[] settings = {"MINDMAP_FILTERS","MINDMAP_TV_SETTINGS","MINDMAP_CV_SETTINGS","MINDMAP_SETTINGS"};
		userPreferences = new DatabaseUtilDAO().getUserPreferences(Arrays.asList(settings), userDetails.getUserId());
		// Layout type, custom relations and show relationships are forced here; only the last two
		// can be changed again by MINDMAP_SETTINGS below.
		userPreferences.put("MINDMAP_LAYOUT_TYPE","orthogonal");
		
		userPreferences.put("MINDMAP_CUSTOM_RELATIONS", "0");
		userPreferences.put("MINDMAP_SHOW_RELATIONSHIPS", "1");
		// A stored value is kept as its string form; when absent, putting null leaves the key out
		// of the object.
		userPreferences.put("MINDMAP_OBJECT_LOGICAL_FIELDS", userPreferences.has("MINDMAP_OBJECT_LOGICAL_FIELDS")?String.valueOf(userPreferences.get("MINDMAP_OBJECT_LOGICAL_FIELDS")):null);
		userPreferences.put("viewSDIFlag","1");
		userPreferences.put("viewSDIClass", "0");
		userPreferences.put("viewObjectLogicalName", "1");
		userPreferences.put("viewExpandedObjectLogicalName", "0");
		// Defaults used when no MINDMAP_SETTINGS is stored: counts hidden, non-associated assets
		// hidden, path nodes shown, qualifier check off, DQ flag on.
		userPreferences.put("viewObjectsCount", 0);
		userPreferences.put("viewNonAssociatedAssets", 0);
		userPreferences.put("viewPathNodes", 1);
		userPreferences.put("checkQualifier",  0);
		userPreferences.put("viewDQFlag",  1);


		if(userPreferences.has("MINDMAP_SETTINGS")) {
			// Stored settings are JSON text or nested objects; converting through String.valueOf
			// and parsing again handles both.
			JSONObject setting=new JSONObject(String.valueOf(userPreferences.get("MINDMAP_SETTINGS")));

			userPreferences.put("viewObjectsCount", setting.getInt("SHW_CNT"));
			// Only these three keys are optional: missing SHW_NON_ASSOC and SHW_QFV become 0 and a
			// missing SHW_DQ keeps the default 1.
			userPreferences.put("viewNonAssociatedAssets", setting.has("SHW_NON_ASSOC")?setting.getInt("SHW_NON_ASSOC"):0);
			userPreferences.put("checkQualifier", setting.has("SHW_QFV")?setting.getInt("SHW_QFV"):0);
			userPreferences.put("viewDQFlag", setting.has("SHW_DQ") ? setting.getInt("SHW_DQ") : userPreferences.getInt("viewDQFlag"));
			userPreferences.put("MINDMAP_SHOW_RELATIONSHIPS", setting.getInt("SHW_REL"));
			userPreferences.put("MINDMAP_CUSTOM_RELATIONS", setting.getInt("SHW_CUS_REL"));
			// SDI and LOGICAL are nested JSON values whose members are passed on as strings.
			JSONObject sdi=new JSONObject(String.valueOf(setting.get("SDI")));
			userPreferences.put("viewSDIFlag",  String.valueOf(sdi.get("SDI_FLAG")));
			userPreferences.put("viewSDIClass", String.valueOf(sdi.get("SDI_CLASS")));
			JSONObject logical=new JSONObject(String.valueOf(setting.get("LOGICAL")));
			userPreferences.put("viewObjectLogicalName", String.valueOf(logical.get("LOGICAL_NAMES")));
			userPreferences.put("viewExpandedObjectLogicalName", String.valueOf(logical.get("EXPANDED_LOGICAL_NAMES")));
		}

		if(userPreferences.has("MINDMAP_TV_SETTINGS")) {
			JSONObject setting=new JSONObject(String.valueOf(userPreferences.get("MINDMAP_TV_SETTINGS")));


			// SHW_PNODE_BG drives path node colors in buildPathNodes; SHW_PNODES decides between
			// path layout and flat layout in getNodeData.
			userPreferences.put("MINDMAP_ASSERT_HIERARCHY", setting.getInt("SHW_PNODE_BG"));
			userPreferences.put("viewPathNodes", setting.getInt("SHW_PNODES"));
		}

		if(userPreferences.has("MINDMAP_CV_SETTINGS")) {
			JSONObject setting=new JSONObject(String.valueOf(userPreferences.get("MINDMAP_CV_SETTINGS")));

			// A stored 0 here makes the builders send viewPath "0", hiding the path on nodes.
			userPreferences.put("MINDMAP_SHOW_HIERARCHY", setting.getInt("SHW_PATH_ON_NODE"));
		}
	}

	/**
	 * Makes a short label of at most two uppercase letters from a title: "Business Term" gives
	 * "BT", "Business Rule Type" gives "BR", a one-word title such as "Column" gives "CO", a
	 * one-character title is returned as is, and null gives "".
	 */
	private static String getAcronym(String value) {

		if(!(Objects.isNull(value))) {

			if(value.length()==1)
				return value;

			// Splits the trimmed title on single spaces, drops empty pieces left by repeated
			// spaces, and joins the uppercased first letter of each word.
			String acronym= Arrays.stream(value.trim().split(" "))
					.filter(s->{if("".equals(s))return false;else return true;})
					.map(s->s.charAt(0))
					.map(s->s.toString().toUpperCase())
					.collect(Collectors.joining());

			// a single word falls back to the first two characters of the value
			if(acronym.length()==1)
				acronym=(value.substring(0, 2)).toUpperCase();

			// Titles of three or more words keep only the first two initials.
			if(acronym.length()>2)
				acronym=acronym.substring(0, 2);

			value=acronym;

		}else
			value="";

		return value;
	}


	/**
	 * Returns the root node for an object from the query named getobjectdetails_ plus the type
	 * name, or getobjectdetails_CUSTOM_OBJ for custom types; the named query decides which columns
	 * exist. With no matching row the result is an empty object, and callers that later call get
	 * on one of its keys throw JSONException into their own catch.
	 */
	private JSONObject getRootObjectNode(Connection adsConnection, long objectId, long objectTypeId) {
		JSONObject objDetail = new JSONObject();
		PreparedStatement pst = null;
		ResultSet resultSet = null;
		try
		{
			// Non-null only for custom node types; its name then replaces the AMM type name in the
			// root key.
			final String customObjectType=MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(objectTypeId));
			final String objectType=MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId));
			pst = SqlQueryLoader.prepareStatement(adsConnection, Objects.isNull(customObjectType)?String.join("", "com.quarazo.mindmap.dao.getobjectdetails_",objectType):"com.quarazo.mindmap.dao.getobjectdetails_CUSTOM_OBJ");
			int index=0;
			pst.setLong(++index, objectTypeId);
			// Tag and mapping-manager queries take the type id once; every other query takes it
			// three times, so the bind count must match the named query.
			if(!("TAG".equalsIgnoreCase(objectType) || "MM_MAPPING".equalsIgnoreCase(objectType) || "MM_PROJECT".equalsIgnoreCase(objectType) ||"MM_SUBJECT".equalsIgnoreCase(objectType))){
				pst.setLong(++index, objectTypeId);
				pst.setLong(++index, objectTypeId);
			}

			// The object id is always the last parameter, after one or three type-id binds.
			pst.setLong(++index, objectId);

			resultSet = pst.executeQuery();
			if (resultSet.next()){

				objDetail.put("parent", "");
				// Root key in the same objectId:typeId:typeName form as child keys, for example
				// "42:5:SM_TABLE"; for custom types the custom type name is the third part.
				objDetail.put("key" , (String.valueOf(objectId)).concat(":").concat(String.valueOf(objectTypeId)).concat(":").concat(Objects.isNull(customObjectType)?objectType:customObjectType));
				objDetail.put("targetObjectId" , objectId);
				objDetail.put("targetObjectTypeId" , objectTypeId);

				objDetail.put("name" ,  (resultSet.getString("OBJECT_NAME")));
				objDetail.put("toolTip", ((String) objDetail.get("name")));
				// Stored as a boolean here, while children carry the count itself in assocCount.
				objDetail.put("viewObjectsCount", userPreferences.getInt("viewObjectsCount")==1);

				populateLogicalNames(objDetail, resultSet);

				objDetail.put("objectTitle" , resultSet.getString("OBJECT_TITLE"));
				objDetail.put("path" ,(resultSet.getString("OBJECT_PATH")));
				objDetail.put("objectPath" ,(resultSet.getString("OBJECT_PATH")));
				objDetail.put("arrowColor" , "#000000");
				objDetail.put("arrowType" ,  "M0 0 L1 0");
				objDetail.put("objectDescription" , Objects.isNull(resultSet.getString("OBJECT_DESCRIPTION")) ? "" : resultSet.getString("OBJECT_DESCRIPTION"));
				objDetail.put("ObjectDefinition" , Objects.isNull(resultSet.getString("OBJECT_DEFINITION")) ? "" : resultSet.getString("OBJECT_DEFINITION"));
				objDetail.put("fTitle" , "");
				objDetail.put("rTitle" , "");
				objDetail.put("nodeType" , "ObjectNode");
				objDetail.put("acronym", getAcronym((String)objDetail.get("objectTitle")));
				objDetail.put("routing",   String.valueOf(userPreferences.get("MINDMAP_LAYOUT_TYPE")));
				objDetail.put("shape", "RoundedRectangle");
				// The root is always drawn black with white text so it stands apart from its
				// children, which take their entity colors.
				objDetail.put("color", "black");
				objDetail.put("shapeBorder", "black");
				objDetail.put("txtColor", "white");
				objDetail.put("boderColor", "#cc0000");

				objDetail.put("expandCollapseBtn", "false");
				objDetail.put("isReverseLink", false);

				objDetail.put("isDataProfile", ("BGM_RULE".equals(objectType)));
				// Custom types are marked CUST_OBJ, the same label getNodeData uses in the
				// children's parent keys.
				objDetail.put("objetType", Objects.isNull(customObjectType)?objectType:"CUST_OBJ");

				objDetail.put("sdiClassId", resultSet.getString("SDI_CLASS_ID"));
				objDetail.put("sdiClassName", resultSet.getString("SDI_CLASS_NAME"));
				objDetail.put("sdiDescription", resultSet.getString("SDI_DESCRIPTION"));
				objDetail.put("sdiFlag", "Y".equals(resultSet.getString("SDI_FLAG")));
				objDetail.put("sdiEnabled", resultSet.getBoolean("SDI_ENABLED"));

				// As for children, SDI details show only when the root is flagged "Y" and SDI is
				// enabled.
				objDetail.put("viewSDIFlag", ("true".equals(String.valueOf(objDetail.get("sdiFlag")))) && resultSet.getBoolean("SDI_ENABLED")? String.valueOf(userPreferences.get("viewSDIFlag")):"0");
				objDetail.put("viewSDIClass", ("true".equals(String.valueOf(objDetail.get("sdiFlag")))) && resultSet.getBoolean("SDI_ENABLED")?String.valueOf(userPreferences.get("viewSDIClass")):"0");
				objDetail.put("viewObjectLogicalName", (String.valueOf(objDetail.get("objectLogicalName")).isEmpty() ? "0" : String.valueOf(userPreferences.get("viewObjectLogicalName"))));
				objDetail.put("viewExpandedObjectLogicalName", (String.valueOf(objDetail.get("objecrExtendedLogicalName")).isEmpty() ? "0" : String.valueOf(userPreferences.get("viewExpandedObjectLogicalName"))));
				// "0" when the root has no path or the user stored SHW_PATH_ON_NODE as 0; "1"
				// otherwise, including when the preference was never stored.
				objDetail.put("viewPath", (String.valueOf(objDetail.get("objectPath")).isEmpty()  ? "0" : (userPreferences.has("MINDMAP_SHOW_HIERARCHY") && "0".equals(String.valueOf(userPreferences.get("MINDMAP_SHOW_HIERARCHY"))) ?"0":"1")));

				//Catalog details
				if(!((leftDirectionTypes.contains(objectType)) || ("TAG".equals(objectType))))
					objDetail.put("rootCatalogId", resultSet.getString("CATALOG_ID"));

				// Only environment, table and column roots carry a DQ score; the score is rounded
				// to DQ_PRECISION_LENGTH and stored as text.
				if(sensitiveMasterTypes.contains(objectType) && !"SM_SYSTEM".equals(objectType)) {
					String dqScore = ""+ApplicationUtil.roundFloatValue(resultSet.getFloat("DQTOOL_SCORE"),ApplicationConstants.DQ_PRECISION_LENGTH);
					String impactScore = ""+ApplicationUtil.roundFloatValue(resultSet.getFloat("IMPACT_SCORE"),ApplicationConstants.DQ_PRECISION_LENGTH);
					String driftAlert = "SM_COLUMN".equals(objectType) ? (resultSet.getString("DRIFT_ALERT")!=null? resultSet.getString("DRIFT_ALERT") :null):null;
					// viewDQFlag is set for these roots even when the feature flags keep the score
					// itself off the node.
					objDetail.put("viewDQFlag", userPreferences.getInt("viewDQFlag"));
					if(ApplicationConstants.IS_DQLABS_PROFILING_ENABLED || (ApplicationConstants.IS_DQ_FIELDS_ENABLED && ApplicationConstants.IS_DQ_SCORE_ENABLED)){
						objDetail.put("dqScore", dqScore);}
				}
			}
		}
		catch (Exception ex) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getObjectDetails method"), ex);
		}finally {
			// The connection belongs to the caller, so only this method's statement and result set
			// are released.
			ADSConnectionPool.release(resultSet, pst);
		}
		return objDetail;
	}

	/**
	 * Looks up descriptive fields for one object, choosing the query by comparing the type id,
	 * case-insensitively, with each AMMObjectTypes constant in turn. The returned map always
	 * carries type-specific keys and usually a TYPE; when no row matches, most branches return an
	 * empty map, but the project and subject branches still set TYPE. Ids are parsed with
	 * Integer.parseInt, so a non-numeric id ends in the catch and the method returns null.
	 */
	public final Map<String, Object> getObjectDetailsByTypeIdAndObjectId(String objectTypeId, String objectId)
	{
		Connection adsConnection    = null;
		PreparedStatement pst = null;
		CallableStatement cst = null;

		ResultSet resultSet = null;

		Map<String, Object> map = new HashMap<>();
		try
		{
			adsConnection = ADSConnectionPool.getConnection();
			if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_SYSTEM_ID))
			{
				// System details are bound by system id only.
				pst = SqlQueryLoader.prepareStatement(adsConnection, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysid");
				pst.setInt(1, Integer.parseInt(objectId));
				resultSet = pst.executeQuery();
				if(resultSet.next())
				{
					map.put("TYPE", "SM_SYSTEM");
					map.put("SYSTEM_ID", objectId);
					map.put("SYSTEM_NAME", resultSet.getString("SYSTEM_NAME"));
				}
			}

			else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID))
			{
				pst = SqlQueryLoader.prepareStatement(adsConnection, "com.quarazo.mindmap.dao.getenvdetails");
				pst.setInt(1, Integer.parseInt(objectId));
				resultSet = pst.executeQuery();
				if(resultSet.next())
				{
					map.put("TYPE", "SM_ENVIRONMENT");
					map.put("SYSTEM_ID", resultSet.getString("SYSTEM_ID"));
					map.put("ENVIRONMENT_NAME", resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
					map.put("SYSTEM_ENV_NAME", resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
					map.put("SCE_ID", resultSet.getString("SCE_ID"));
					map.put("STATUS", resultSet.getString("STATUS"));
					map.put("SYSTEM_NAME", resultSet.getString("SYSTEM_NAME"));
				}
			}

			else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID))
			{
				pst = SqlQueryLoader.prepareStatement(adsConnection, "com.quarazo.mindmap.dao.gettabledetails");
				pst.setInt(1, Integer.parseInt(objectId));
				resultSet = pst.executeQuery();
				if(resultSet.next())
				{
					map.put("TYPE", "SM_TABLE");
					map.put("SYSTEM_ID", resultSet.getString("SYSTEM_ID"));
					map.put("SYSTEM_NAME", resultSet.getString("SYSTEM_NAME"));
					map.put("SYSTEM_ENV_NAME", resultSet.getString("SYSTEM_ENV_NAME"));
					map.put("TABLE_NAME", resultSet.getString("TABLE_NAME"));
					map.put("VALID", resultSet.getString("VALID"));
					map.put("DATABASE_TYPE", resultSet.getString("DATABASE_TYPE"));
					map.put("STATUS", resultSet.getString("STATUS"));
					map.put("SCHEMA_NAME", resultSet.getString("SCHEMA_NAME"));
					map.put("SCE_ID", resultSet.getString("SCE_ID"));
				}
			}
			else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID))
			{
				pst = SqlQueryLoader.prepareStatement(adsConnection, "com.quarazo.mindmap.dao.getcolumndetails");
				pst.setInt(1, Integer.parseInt(objectId));
				resultSet = pst.executeQuery();
				if(resultSet.next())
				{
					map.put("TYPE", "SM_COLUMN");
					map.put("COLUMN_ID", objectId);
					map.put("COLUMN_NAME", resultSet.getString("COLUMN_NAME"));
					map.put("TABLE_NAME", resultSet.getString("TABLE_NAME"));
					map.put("SYSTEM_ENV_NAME", resultSet.getString("SYSTEM_ENV_NAME"));
					map.put("SYSTEM_ID", resultSet.getString("SYSTEM_ID"));
					map.put("SYSTEM_NAME", resultSet.getString("SYSTEM_NAME"));
					map.put("VALID", resultSet.getString("VALID"));
					map.put("STATUS", resultSet.getString("STATUS"));
					map.put("SCE_ID", resultSet.getString("SCE_ID"));
					map.put("SCHEMA_NAME", resultSet.getString("SCHEMA_NAME"));
					map.put("DATABASE_TYPE", resultSet.getString("DATABASE_TYPE"));
				}

			}
			else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID))
			{
				pst = SqlQueryLoader.prepareStatement(adsConnection, "com.quarazo.mindmap.dao.getbgmtermdetails");
				// Business glossary queries take the type id and then the object id.
				pst.setInt(1, Integer.parseInt(objectTypeId));
				pst.setInt(2, Integer.parseInt(objectId));
				resultSet = pst.executeQuery();
				if(resultSet.next())
				{
					map.put("TYPE", "BGM_TERM");
					map.put("BUS_TERM_ID", objectId);
					map.put("CATEGORY_ID", resultSet.getString("CATEGORY_ID"));
					map.put("TERM_PATH", resultSet.getString("CatalogPath"));
					map.put("TERM_NAME", resultSet.getString("BUS_TERM_NAME"));
					map.put("SDI_ENABLED", resultSet.getString("SDI_ENABLED"));
				}
			}

			else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID))
			{
				pst = SqlQueryLoader.prepareStatement(adsConnection, "com.quarazo.mindmap.dao.getbgmpolicydetails");
				pst.setInt(1, Integer.parseInt(objectTypeId));
				pst.setInt(2, Integer.parseInt(objectId));
				resultSet = pst.executeQuery();
				if(resultSet.next())
				{
					map.put("TYPE", "BGM_POLICY");
					map.put("POLICY_ID", resultSet.getString("POLICY_ID"));
					map.put("CATALOG_ID", resultSet.getString("CATALOG_ID"));
					map.put("POLICY_PATH", resultSet.getString("CatalogPath"));
					map.put("POLICY_NAME", resultSet.getString("POLICY_NAME"));
					map.put("SDI_ENABLED", resultSet.getString("SDI_ENABLED"));
				}
			}

			else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID))
			{

				pst = SqlQueryLoader.prepareStatement(adsConnection, "com.quarazo.mindmap.dao.getbgmruledetails");
				pst.setInt(1, Integer.parseInt(objectTypeId));
				pst.setInt(2, Integer.parseInt(objectId));
				resultSet = pst.executeQuery();
				if(resultSet.next())
				{
					map.put("TYPE", "BGM_RULE");
					map.put("RULE_NAME", resultSet.getString("RULE_NAME"));
					map.put("CATALOG_ID", resultSet.getString("CATALOG_ID"));
					map.put("RULE_PATH", resultSet.getString("CatalogPath"));
					map.put("RULE_ID", resultSet.getString("RULE_ID"));
					map.put("SDI_ENABLED", resultSet.getString("SDI_ENABLED"));
				}
			}

			else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.TAG_ID))
			{
				pst = SqlQueryLoader.prepareStatement(adsConnection, "com.quarazo.mindmap.dao.gettagdetails");
				pst.setInt(1, Integer.parseInt(objectId));
				resultSet = pst.executeQuery();
				// A tag's own details come first; the same tag is then counted by the getnodestats
				// query below.
				if(resultSet.next())
				{
					map.put("TYPE", "TAG");

					map.put("DESCRIPTION", resultSet.getString("DESCRIPTION"));
					map.put("NAME", resultSet.getString("NAME"));

				}
				// The first statement is released before the variables are reused, and pst is
				// cleared so the finally block does not release it a second time.
				ADSConnectionPool.release(resultSet, pst);
				pst=null;
				if(isOracle)
				{
					cst = SqlQueryLoader.prepareCall(adsConnection, "com.quarazo.mindmap.dao.getnodestats");	 
					cst.setLong(1, Long.parseLong(objectId));
					cst.setLong(2, Long.parseLong(objectTypeId));
					cst.setString(3, this.userDetails.getUserId());
					cst.setInt(4, AppSecurity.isPermitted("com.ads.master", userDetails)?1:0);
					// Stats for a tag use no non-associated assets and no search terms.
					cst.setInt(5, 0);
					cst.setString(6, null);
					cst.setString(7, null);

					// Oracle cursor out parameter
					cst.registerOutParameter(8, -10); 
					cst.execute();
					resultSet = (ResultSet) cst.getObject(8);
				}
				else
				{
					pst = SqlQueryLoader.prepareStatement(adsConnection, "com.quarazo.mindmap.dao.getnodestats");	 
					pst.setLong(1, Long.parseLong(objectId));
					pst.setLong(2, Long.parseLong(objectTypeId));
					pst.setString(3, this.userDetails.getUserId());
					pst.setInt(4, AppSecurity.isPermitted("com.ads.master", userDetails)?1:0);
					pst.setInt(5, 0);
					pst.setString(6, null);
					pst.setString(7, null);

					resultSet = pst.executeQuery();
				}

				final JSONObject statJson = new JSONObject();
				long totalCount = 0;
				// Tag rows are skipped; the other rows feed a title-to-count object and a running
				// total. Rows Table 3, Column 10 and Tag 2 give STATS {"Table":3,"Column":10} and
				// TOTAL "13".
				while(resultSet.next()) {

					if("TAG".equalsIgnoreCase(resultSet.getString("OBJECT_TYPE")))
						continue;

					statJson.put(resultSet.getString("OBJECT_TITLE"), ( resultSet.getLong("OBJECT_COUNT")));
					totalCount+=resultSet.getLong("OBJECT_COUNT");

				}
				// Both values are stored as strings, STATS as JSON text.
				map.put("STATS", statJson.toString());
				map.put("TOTAL", totalCount+"");

			}
			else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.MM_PROJECT_ID))
			{
				pst = SqlQueryLoader.prepareStatement(adsConnection, "com.brivonix.resourcemanager.projectdao.selectprojwhrpid");
				pst.setInt(1, Integer.parseInt(objectId));		
				resultSet = pst.executeQuery();
				// With several rows the last one wins; TYPE is set even when the project does not
				// exist.
				while(resultSet.next()) {
					map.put("projName", resultSet.getString("PROJ_NAME"));
					map.put("projDescr", resultSet.getString("PROJ_DESCR"));
				}
				map.put("TYPE", "MM_PROJECT");
			}
			else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.MM_SUBJECT_ID))
			{
				// TYPE is set before the query runs, so it is present even when no subject row is
				// found.
				map.put("TYPE", "MM_SUBJECT");
				pst = SqlQueryLoader.prepareStatement(adsConnection, "com.brivonix.dwr.dwrmanager.getprojidandparidbysubjid");

				pst.setInt(1, Integer.parseInt(objectId));		
				resultSet = pst.executeQuery();
				if(resultSet.next())
				{
					// ResultSet.getInt returns 0 for SQL NULL, so a missing project or parent
					// subject shows as "0".
					map.put("PROJECT_ID", String.valueOf(resultSet.getInt("project_id")));

					map.put("SUBJECT_NAME", resultSet.getString("SUBJECT_NAME"));
					map.put("PARENT_SUBJECT_ID", String.valueOf(resultSet.getInt("PARENT_SUBJECT_ID")));
				}
			}
			else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.MM_MAPPING_ID))
			{
				pst = SqlQueryLoader.prepareStatement(adsConnection, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwermapid");
				pst.setInt(1, Integer.parseInt(objectId));
				resultSet = pst.executeQuery();
				// Any status other than "Active", compared case-insensitively, marks the mapping
				// as archived for the caller.
				while(resultSet.next()) {
					map.put("projectId", resultSet.getString("PROJECT_ID"));
					map.put("subjectId", resultSet.getString("SUBJECT_ID"));
					map.put("objectId", objectId);
					map.put("mapName", resultSet.getString("MAP_NAME"));	
					map.put("MappingVersion", resultSet.getString("MAP_SPEC_VERSION"));
					map.put("mPublishUdata", resultSet.getString("ISPUBLISHED"));
					String userData="PROJECTMAP";
					if(!"Active".equalsIgnoreCase(resultSet.getString("STATUS")))
						userData="ARCHIVEMAPPING";
					map.put("userData", userData);
					map.put("TYPE", "MM_MAPPING");
				}

			}
			else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.REQM_SPECIFICATION_ID)) {
				pst = SqlQueryLoader.prepareStatement(adsConnection, "com.quarazo.mindmap.dao.getreqmspecificationdetails");
				pst.setInt(1, Integer.parseInt(objectId));		

				resultSet = pst.executeQuery();
				if(resultSet.next())
				{
					map.put("SPEC_NAME", resultSet.getString("SPEC_NAME"));
					map.put("TYPE", "REQM_SPECIFICATION");
				}
			}
			else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID)) {
				pst = SqlQueryLoader.prepareStatement(adsConnection, "com.quarazo.mindmap.dao.getreqmspecificationartifactdetails");
				pst.setInt(1, Integer.parseInt(objectId));		

				resultSet = pst.executeQuery();
				if(resultSet.next())
				{
					map.put("SPEC_ARTIFACT_NAME", resultSet.getString("SPEC_ARTIFACT_NAME"));
					map.put("TYPE", "REQM_SPECIFICATION_ARTIFACT");
				}
			}else if(!(MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, objectTypeId).equals(String.valueOf("-1")))){

				pst = SqlQueryLoader.prepareStatement(adsConnection, "com.quarazo.mindmap.dao.getbgmcustomobjectdetails");
				pst.setInt(1, Integer.parseInt(objectTypeId));
				pst.setInt(2, Integer.parseInt(objectId));
				resultSet = pst.executeQuery();
				if(resultSet.next())
				{
					map.put("TYPE", "CUSTOM_OBJECT");
					map.put("NAME", resultSet.getString("CO_NAME"));
					map.put("HIERARCHY", resultSet.getString("CatalogPath"));
					map.put("CATEGORY_ID",resultSet.getString("CATEGORY_ID"));
					map.put("CATALOG_TYPE_ID",resultSet.getString("CATALOG_TYPE_ID"));
					map.put("ENTITY_TITLE",resultSet.getString("ENTITY_TITLE"));
					map.put("CUSTOM_OBJECT_ID", objectId);
					map.put("OBJECT_TYPE_ID", objectTypeId);

					map.put("SDI_ENABLED",resultSet.getString("SDI_ENABLED"));
					map.put("DEFINITION_ENABLED",resultSet.getString("DEFINITION_ENABLED"));
					map.put("DOCS_REQUIRED",resultSet.getString("DOCS_REQUIRED"));
					map.put("IS_ENABLE", resultSet.getString("ENABLE"));

				}
			}

		}
		catch (Exception ex) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getObjectDetailsByTypeIdAndObjectId method"), ex);
			// Returning null, not an empty map, lets callers tell a failed lookup from an object
			// with no details.
			return null;
		}finally {
			// The callable statement is released separately because only the tag branch on Oracle
			// creates one.
			ADSConnectionPool.release(cst);
			ADSConnectionPool.release(resultSet, pst, adsConnection);
		}
		return map;
	}

	
	/**
	 * Counts objects associated with the given object, grouped by OBJECT_TYPE as {type: {title:
	 * count}}. A tag node keeps only non-tag rows, a mapping-manager node keeps only tag rows, and
	 * any other node keeps rows outside the mapping types with localized titles; business glossary
	 * objects also get "dgResponsibilities", mapping each role group name to its users' full
	 * names. Errors are logged and the counts gathered so far are returned.
	 */
	public final JSONObject getNodeStats(long objectId, long objectTypeId, int admin, boolean viewNonAssociatedAssets, String searchText, String searchType) {

		Connection adsConnection    = null;
		PreparedStatement pst = null;
		CallableStatement cst = null;
		ResultSet resultSet = null;
		JSONObject lobjNodes = new JSONObject();
		final boolean isTagNode=String.valueOf(objectTypeId).equalsIgnoreCase(AMMObjectTypes.TAG_ID);
		// Project, subject and mapping ids count as mapping nodes; a tag node is never one.
		final boolean isMappingNode=isTagNode?false:Arrays.asList(AMMObjectTypes.MM_PROJECT_ID,AMMObjectTypes.MM_SUBJECT_ID,AMMObjectTypes.MM_MAPPING_ID).contains(String.valueOf(objectTypeId));
		final boolean isBusinessStat = !isTagNode && !isMappingNode;
		try {
			adsConnection = ADSConnectionPool.getConnection();
			if(isOracle)
			{
				cst = SqlQueryLoader.prepareCall(adsConnection, "com.quarazo.mindmap.dao.getnodestats");	 
				cst.setLong(1, objectId);
				cst.setLong(2, objectTypeId);
				cst.setString(3, this.userDetails.getUserId());
				cst.setInt(4, AppSecurity.isPermitted("com.ads.master", userDetails)?1:0);
				cst.setInt(5, viewNonAssociatedAssets?1:0);
				// Both Java null and the text "null" are bound as SQL NULL.
				cst.setString(6, (Objects.isNull(searchText)||"null".equals(searchText))?null:searchText);
				cst.setString(7, (Objects.isNull(searchType)||"null".equals(searchType))?null:searchType);

				// Oracle cursor out parameter
				cst.registerOutParameter(8, -10); 
				cst.execute();
				resultSet = (ResultSet) cst.getObject(8);
			}
			else
			{
				pst = SqlQueryLoader.prepareStatement(adsConnection, "com.quarazo.mindmap.dao.getnodestats");	 
				pst.setLong(1, objectId);
				pst.setLong(2, objectTypeId);
				pst.setString(3, this.userDetails.getUserId());
				pst.setInt(4, AppSecurity.isPermitted("com.ads.master", userDetails)?1:0);
				pst.setInt(5, viewNonAssociatedAssets?1:0);
				pst.setString(6, (Objects.isNull(searchText)||"null".equals(searchText))?null:searchText);
				pst.setString(7, (Objects.isNull(searchType)||"null".equals(searchType))?null:searchType);

				resultSet = pst.executeQuery();
			}

			while(resultSet.next()) {

				// For mapping nodes only tag counts are recorded, under the raw title.
				if(isMappingNode && "TAG".equalsIgnoreCase(resultSet.getString("OBJECT_TYPE"))){
					final JSONObject objectCountObject=new JSONObject();
					objectCountObject.put(resultSet.getString("OBJECT_TITLE"), ( resultSet.getLong("OBJECT_COUNT")));
					lobjNodes.put(resultSet.getString("OBJECT_TYPE"), objectCountObject);
					continue;
				}
				else if(isTagNode && !"TAG".equalsIgnoreCase(resultSet.getString("OBJECT_TYPE"))){

					final JSONObject objectCountObject2=new JSONObject();
					objectCountObject2.put(resultSet.getString("OBJECT_TITLE"), ( resultSet.getLong("OBJECT_COUNT")));
					lobjNodes.put(resultSet.getString("OBJECT_TYPE"), objectCountObject2);
					continue;
				}

				// Only business-stat nodes reach the switch, and rows of mapping types are dropped
				// for them.
				if(!(isBusinessStat && !mappingObjectTypes.contains(resultSet.getString("OBJECT_TYPE"))))
					continue;

				final JSONObject objectCountObject=new JSONObject();
				// Known English titles are replaced by labels in the user's language; any other
				// title is kept as returned.
				switch(resultSet.getString("OBJECT_TITLE")) {
				case "System":
				{
					objectCountObject.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.mindmaap.objectproperties.system"), ( resultSet.getLong("OBJECT_COUNT")));
				}
				break;
				case "Environment":
				{
					objectCountObject.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.mindmaap.objectproperties.environment"), ( resultSet.getLong("OBJECT_COUNT")));
				}
				break;
				case "Table":
				{
					objectCountObject.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.mindmaap.objectproperties.table"), ( resultSet.getLong("OBJECT_COUNT")));
				}
				break;
				case "Column":
				{
					objectCountObject.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.mindmaap.objectproperties.column"), ( resultSet.getLong("OBJECT_COUNT")));
				}
				break;
				case "Tag":
				{
					objectCountObject.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.mindmaap.objectproperties.tag"), ( resultSet.getLong("OBJECT_COUNT")));
				}
				break;
				case "Business Term":
				{
					objectCountObject.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.mindmaap.objectproperties.businessterm"), ( resultSet.getLong("OBJECT_COUNT")));
				}
				break;
				case "Business Rule":
				{
					objectCountObject.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.mindmaap.objectproperties.businessrule"), ( resultSet.getLong("OBJECT_COUNT")));
				}
				break;
				case "Business Policy":
				{
					objectCountObject.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.mindmaap.objectproperties.businesspolicy"), ( resultSet.getLong("OBJECT_COUNT")));

				}
				break;

				default:
					objectCountObject.put(resultSet.getString("OBJECT_TITLE"), ( resultSet.getLong("OBJECT_COUNT")));
				}

				// A second row with the same OBJECT_TYPE replaces the earlier entry.
				lobjNodes.put(resultSet.getString("OBJECT_TYPE"), objectCountObject);
			}
			if(ApplicationUtil.isBGMObject(String.valueOf(objectTypeId))) {


				new DataStewardService();

				CatalogFinder catalogFinder=new CatalogFinder(userDetails);  
				// The admin argument is passed to CatalogFinder to pick the glossary object id
				// used for the steward lookup.
				final int bgmObjectId=catalogFinder.getBgmObjectId(admin);
				// Ids are narrowed to int for the steward lookup.
				final List<RolesGroup> dataStewards = DataStewardService.getRolesGroups(bgmObjectId, (int)objectId, (int)objectTypeId, true);
				if( dataStewards.size()>0) {
					JSONObject dgOwnersObject=new JSONObject();

					for (RolesGroup group : dataStewards) {
						List<String> dataSteward=new ArrayList<>();
						group.getAssignedUsers().forEach(user-> dataSteward.add(user.getFullName()));

						// Role groups without assigned users are left out, and dgResponsibilities
						// is added only when at least one group remains.
						if(dataSteward.size()>0)
							dgOwnersObject.put(group.getName(), dataSteward);
					}
					if(dgOwnersObject.length()>0)
						lobjNodes.put("dgResponsibilities", dgOwnersObject);
				}

			}
		}catch (Exception ex){
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getNodeStats method"), ex);
		}finally {
			// Releases whichever statement the database type caused to be created.
			ADSConnectionPool.release(resultSet, this.isOracle?cst:pst, adsConnection);
		}
		return lobjNodes;
	}

	/**
	 * Returns one page of objects associated with the given object, and fills
	 * restrictions.totalCount from a count query when the caller passed none (0 or less). Both
	 * queries are built as text by replacing each "?" in order with literals, so the order of the
	 * replaceOnce calls must follow the placeholder order of the named queries. On error the
	 * objects read so far are returned.
	 */
	public final List<MindMapObject> fetchMindMapObjects(Map<String,Object> restrictions,Optional<Map<String,String>> searchTerms){
		Connection  connection        = null;
		ResultSet   resultSet     = null;
		CallableStatement callableStatement=null;
		List<MindMapObject> objectList = new ArrayList<>();

		try{
			int totalCount = ApplicationUtil.parseInt(restrictions.get("totalCount"));

			// Oracle pages from posStart, other databases from posStart + 1; the end is posStart +
			// pageSize on both. posStart 0 and pageSize 50 gives 0 to 50 on Oracle and 1 to 50
			// elsewhere.
			int startPos=(isOracle?ApplicationUtil.parseInt(restrictions.get("posStart")):ApplicationUtil.parseInt(restrictions.get("posStart"))+1);
			int endPos=ApplicationUtil.parseInt(restrictions.get("posStart"))+ApplicationUtil.parseInt(restrictions.get("pageSize"));
			String objectId=(String) restrictions.get("objectId");
			String objectTypeId=(String) restrictions.get("objectTypeId");
			String selectionType=(String) restrictions.get("selectionType");

			String countQuery=SqlQueryLoader.getQuery("com.quarazo.mindmap.dao.fetchmindmapobjects.count");
			String query=SqlQueryLoader.getQuery("com.quarazo.mindmap.dao.fetchmindmapobjects");
			String formatedQuery=null;
			// Optional.ofNullable(searchTerms).isPresent() only tests that the Optional reference
			// is not null, so an empty Optional is still passed to buildObjectWhereClause.
			String dynamicWhereCondition=Optional.ofNullable(searchTerms).isPresent()?SearchQueryBuilder.buildObjectWhereClause(searchTerms):"";

			// Business or metadata selection appends a fixed extra condition to the search clause;
			// any other selection type adds nothing.
			if("BUSINESS_OBJECTS".equals(selectionType))
				dynamicWhereCondition +=SqlQueryLoader.getQuery("com.quarazo.mindmap.dao.fetchmindmapobjects.dynamicwhere.businessterms");

			if("METADATA_OBJECTS".equals(selectionType))
				dynamicWhereCondition +=SqlQueryLoader.getQuery("com.quarazo.mindmap.dao.fetchmindmapobjects.dynamicwhere.technicalterms");

			// The dynamic clause is inserted before the placeholders are filled, so any "?" inside
			// it that comes before a placeholder would receive that placeholder's value.
			query=query.replace("%DYNAMICWHERECONDITION%",dynamicWhereCondition);
			connection=ADSConnectionPool.getConnection();

			// Non-numeric ids become NULL, so only digits, with an optional minus sign, reach the
			// SQL text.
			formatedQuery=StringUtils.replaceOnce(query, "?", toNumericLiteral(objectId));
			formatedQuery=StringUtils.replaceOnce(formatedQuery, "?", toNumericLiteral(objectTypeId));

			// Same permission value as elsewhere: 1 for com.ads.master users, -1 otherwise.
			formatedQuery=AppSecurity.isPermitted("com.ads.master", userDetails)?StringUtils.replaceOnce(formatedQuery, "?","1"):StringUtils.replaceOnce(formatedQuery, "?","-1");

			// The user id is quoted with doubled single quotes and, outside Oracle, gets the N
			// prefix of a national-character literal; "O'Neil" becomes N'O''Neil'.
			formatedQuery=StringUtils.replaceOnce(formatedQuery, "?", ((isOracle?'\'':"N'")+escapeSqlLiteral(this.userDetails.getUserId())+'\''));

			formatedQuery=StringUtils.replaceOnce(formatedQuery, "?",String.valueOf(startPos));

			formatedQuery=StringUtils.replaceOnce(formatedQuery, "?",String.valueOf(endPos));
			// The page query is kept before formatedQuery is reused to build the count query.
			final String pageQuery=formatedQuery;
			// The count query takes only the first four placeholders, ids, permission and user,
			// and no paging bounds.
			query=countQuery.replace("%DYNAMICWHERECONDITION%",dynamicWhereCondition);

			formatedQuery=StringUtils.replaceOnce(query, "?", toNumericLiteral(objectId));
			formatedQuery=StringUtils.replaceOnce(formatedQuery, "?", toNumericLiteral(objectTypeId));
			formatedQuery=AppSecurity.isPermitted("com.ads.master", userDetails)?StringUtils.replaceOnce(formatedQuery, "?","1"):StringUtils.replaceOnce(formatedQuery, "?","-1");

			formatedQuery=StringUtils.replaceOnce(formatedQuery, "?",((isOracle?'\'':"N'")+escapeSqlLiteral(this.userDetails.getUserId())+'\''));
			HashMap<String,Object> queryMap=null;

			if(totalCount<=0) {

				// The count comes back as a string under ROW_COUNT and is written into
				// restrictions for the caller.
				queryMap=ApplicationUtil.executeQuery(connection, formatedQuery);
				resultSet=(ResultSet) queryMap.get("ResultSet");
				callableStatement=(CallableStatement) queryMap.get("CallableStatement");
				if(resultSet.next()) {
					restrictions.put("totalCount",	resultSet.getString("ROW_COUNT"));
				}

				// Released before the variables are reused for the page query; the connection
				// stays open.
				ADSConnectionPool.release(resultSet, callableStatement);

			}

			queryMap=ApplicationUtil.executeQuery(connection, pageQuery, 0, 500);
			resultSet=(ResultSet) queryMap.get("ResultSet");
			callableStatement=(CallableStatement) queryMap.get("CallableStatement");

			while(resultSet.next()) {
				// Pairs the SDI class names with their descriptions into the list MindMapObject
				// takes.
				List sdiClasses=ApplicationUtil.convertSdiClassNamesAndDescIntoSdiAssocList(resultSet.getString("SDI_CLASS_NAME"),resultSet.getString("SDI_DESCRIPTION"));
				// Logical names, comments and definitions are stripped of HTML before they go into
				// the object.
				MindMapObject mindMapObject = new MindMapObject(resultSet.getLong("OBJECT_ID"), resultSet.getInt("OBJECT_TYPE_ID"), resultSet.getString("OBJECT_NAME"), resultSet.getString("OBJECT_PATH"), resultSet.getString("OBJECT_TYPE"), resultSet.getString("OBJECT_TITLE"), resultSet.getString("OBJECT_COLOR"),sdiClasses,resultSet.getInt("SLNO"),ApplicationUtil.getPlainTextFromHTML(resultSet.getString("OBJECT_LOGICAL_NAME")),ApplicationUtil.getPlainTextFromHTML(resultSet.getString("OBJECT_EXPANDED_LOGICAL_NAME")),ApplicationUtil.getPlainTextFromHTML(resultSet.getString("MD_OBJECT_COMMENTS")),ApplicationUtil.getPlainTextFromHTML(resultSet.getString("MD_OBJECT_DEFINITION")));
				objectList.add(mindMapObject);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in fetchMindMapObjects method ",e);
		}finally{
			ADSConnectionPool.release(resultSet, callableStatement, connection);
		}
		return objectList;
	}

	// doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSqlLiteral(String value) {
		// "O'Neil" becomes "O''Neil", which stays a single literal once wrapped in quotes.
		return StringUtils.replace(value, "'", "''");
	}

	// only whole numbers are inlined into the SQL text
	private static String toNumericLiteral(String value) {
		// "42" and "-7" pass through, while "4 2", "" and null all become NULL.
		return (value != null && value.matches("-?\\d+")) ? value : "NULL";
	}

	/**
	 * Builds an XLSX workbook with one sheet: a styled header row of localized labels, then one
	 * row for each SDI class of each sensitive field the downloadsensitivefields query returns.
	 * Only SQLException and JSONException are caught, so they leave a workbook holding whatever
	 * rows were written; other exceptions propagate after the finally block releases the database
	 * resources.
	 */
	public final Workbook exportSensitiveDataReport(int objectId, int objectTypeId){
		Connection adsConnection = null;
		PreparedStatement pst = null;
		ResultSet resultSet = null;
		Workbook wb = null;
		// cellIndex walks the header cells; rowindex is the next data row.
		int cellIndex=0;
		int rowindex=0;
		// Header labels in the same order as exportColumnKeys, with HTML characters escaped.
		String[] headers={LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.component.mindmaap.sensitivitydetailsexcelheaders.objecttype"), LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.component.mindmaap.sensitivitydetailsexcelheaders.objectpath"), LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.component.mindmaap.sensitivitydetailsexcelheaders.objectname"), LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.component.mindmaap.sensitivitydetailsexcelheaders.sensitivedataindicatorclassification"), LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.component.mindmaap.sensitivitydetailsexcelheaders.sdidescription"), LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.component.mindmaap.sensitivitydetailsexcelheaders.logicalname"), LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.component.mindmaap.sensitivitydetailsexcelheaders.expandedlogicalname"), LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.component.mindmaap.sensitivitydetailsexcelheaders.businesscomments"), LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.component.mindmaap.sensitivitydetailsexcelheaders.businessdefinition")};
		// These four columns hold HTML in the database and are written as plain text.
		final List<String> htmlTypeKeys=Arrays.asList("OBJECT_LOGICAL_NAME", "OBJECT_EXPANDED_LOGICAL_NAME", "MD_OBJECT_COMMENTS", "MD_OBJECT_DEFINITION");

		try{

			Sheet  generalInfoSheet;
			wb = new XSSFWorkbook();
			generalInfoSheet = wb.createSheet("Sensitive Details");
			// Data rows start at row 1 because row 0 holds the headers.
			rowindex++;
			Row row1 = generalInfoSheet.createRow(0);
			row1.setHeightInPoints(generalInfoSheet.getDefaultRowHeightInPoints());  
			Row row = null;

			// Default width of 40 characters for every column, with wrapping enabled on header
			// cells.
			generalInfoSheet.setDefaultColumnWidth(40);

			XSSFCellStyle style = (XSSFCellStyle) wb.createCellStyle();  
			style.setWrapText(true);

			style.setLocked(true);



			// Header cells get a solid fill from these RGB bytes, centred bold white text and
			// wrapping.
			style.setFillForegroundColor(new XSSFColor(new byte[]{39,-86,-31}));
			style.setAlignment(HorizontalAlignment.CENTER);		    
			style.setFillPattern(FillPatternType.SOLID_FOREGROUND);

			Font font = wb.createFont();
			font.setBold(true);
			font.setColor(IndexedColors.WHITE.getIndex()); 

			style.setFont(font);

			for(String value	: headers)
			{
				Cell cell = row1.createCell(cellIndex++);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(style);
				cell.setCellValue(value);
			}

			// The connection is assigned inline so the finally block can release it.
			pst=SqlQueryLoader.prepareStatement(adsConnection=ADSConnectionPool.getConnection(),"com.quarazo.mindmap.dao.downloadsensitivefields");
			pst.setInt(1, objectId);
			pst.setInt(2, objectTypeId);
			pst.setInt(3, AppSecurity.isPermitted("com.ads.master", userDetails)?1:-1);
			pst.setString(4, this.userDetails.getUserId());

			resultSet=pst.executeQuery();
			final JSONArray lorsArray=new JSONArray();

			while(resultSet.next()) {

				// A row listing several classes, such as "A,B", yields one output row per class
				// with the other columns repeated. SDI_CLASS_NAME must not be null, since split
				// would throw.
				final String[] objectName=resultSet.getString("SDI_CLASS_NAME").split(",");
				for(String sdiClassName:objectName) {

					JSONObject obj=new JSONObject();
					obj.put("OBJECT_TITLE", resultSet.getString("OBJECT_TITLE"));
					obj.put("OBJECT_PATH", resultSet.getString("OBJECT_PATH"));
					obj.put("OBJECT_NAME", resultSet.getString("OBJECT_NAME"));
					obj.put("SDI_CLASS_NAME", sdiClassName);
					obj.put("SDI_DESCRIPTION", resultSet.getString("SDI_DESCRIPTION"));
					obj.put("OBJECT_LOGICAL_NAME", resultSet.getString("OBJECT_LOGICAL_NAME"));
					obj.put("OBJECT_EXPANDED_LOGICAL_NAME", resultSet.getString("OBJECT_EXPANDED_LOGICAL_NAME"));
					obj.put("MD_OBJECT_COMMENTS", resultSet.getString("MD_OBJECT_COMMENTS"));
					obj.put("MD_OBJECT_DEFINITION", resultSet.getString("MD_OBJECT_DEFINITION"));
					lorsArray.put(obj);
				}
			}
			// Rows are written in query order, one sheet row per collected entry.
			for (int loopIndex = 0; loopIndex < lorsArray.length(); loopIndex++) {
				JSONObject lorsArrayObj = lorsArray.getJSONObject(loopIndex);
				int headerCellIndex = 0;
				row = generalInfoSheet.createRow(rowindex++);   

				for(String key : exportColumnKeys)
				{
					// Keys whose value was null are missing from the JSON object; their cell is
					// left empty so later values stay under their headers.
					int columnIndex = headerCellIndex++;
					// Keys missing from the entry leave an empty cell at that column.
					if(lorsArrayObj.has(key)) {
						String excelValue=String.valueOf(lorsArrayObj.get(key));
						Cell cell = row.createCell(columnIndex);
						cell.setCellType(CellType.STRING);
						// HTML columns are converted to plain text; other values are written as
						// their string form.
						cell.setCellValue((htmlTypeKeys.contains(key))?ApplicationUtil.getPlainTextFromHTML(excelValue):excelValue);

					}
				}



			}
		}
		catch (SQLException | JSONException ex) {
			logger.error("Exception Occured in exportSensitiveDataReport method ",ex);  
		}finally {
			ADSConnectionPool.release(resultSet, pst, adsConnection);
		}
		return wb;
	}


	/**
	 * Returns one entry per object type for the SDI statistics panel, each with count, display
	 * name, color and type. The node gives sdiStatsType, objectId and objectTypeId; a missing id
	 * throws into the catch, and the method then returns the entries gathered so far, possibly
	 * none.
	 */
	public final JSONArray loadSDIMindMapObjectStats(JSONObject node,Optional<Map<String, String>> searchTerms) {

		JSONArray stats=new JSONArray();
		Connection adsConnection = null;
		PreparedStatement pst = null;
		ResultSet resultSet = null;
		try {
			JSONObject assetNamesJsonObject=new DatabaseUtilDAO().getMetadataAssetSettings();
			// The all-assets query is the default; BUSINESS_OBJECTS and METADATA_OBJECTS switch to
			// the narrower queries.
			String query=SqlQueryLoader.getQuery("com.quarazo.mindmap.dao.getallassetsstats");
			if("BUSINESS_OBJECTS".equals(String.valueOf(node.get("sdiStatsType"))))
				query=SqlQueryLoader.getQuery("com.quarazo.mindmap.dao.getbusinessassetsstats");

			if("METADATA_OBJECTS".equals(String.valueOf(node.get("sdiStatsType"))))
				query=SqlQueryLoader.getQuery("com.quarazo.mindmap.dao.gettechinicalassetsstats");

			// The search clause replaces the placeholder text before preparing, while ids,
			// permission and user are bound as parameters.
			String formatedQuery=query.replace("%DYNAMICWHERECONDITION%",Optional.ofNullable(searchTerms).isPresent()?SearchQueryBuilder.buildObjectWhereClause(searchTerms):"");

			adsConnection = ADSConnectionPool.getConnection();
			pst=adsConnection.prepareStatement(formatedQuery);
			pst.setInt(1, node.getInt("objectId"));
			pst.setInt(2, node.getInt("objectTypeId"));
			pst.setInt(3, AppSecurity.isPermitted("com.ads.master", userDetails)?1:-1);
			pst.setString(4, this.userDetails.getUserId());


			resultSet=pst.executeQuery();
			while(resultSet.next()) {
				JSONObject object=new JSONObject();
				String objectName=resultSet.getString("OBJECT_TYPE");
				// Holds the display name: the query's OBJECT_TITLE unless the metadata asset
				// settings define a title for this type.
				String color=resultSet.getString("OBJECT_TITLE");
				if(assetNamesJsonObject.has(objectName))
					color=String.valueOf( assetNamesJsonObject.getJSONObject(objectName).get("title"));

				object.put("objectCount",  resultSet.getString("OBJECT_COUNT"));
				object.put("objectName",   color);
				object.put("color",   resultSet.getString("OBJECT_COLOR"));
				object.put("objectType", objectName);
				stats.put(object);

			}

		}catch(Exception e) {
			logger.error("Error while fetching SDI Mindmap stats in  loadSDIMindMapObjectStats method ",e);
		}finally {
			ADSConnectionPool.release(resultSet, pst, adsConnection);
		}
		return stats;
	}



	/**
	 * Builds the concept-model view: the root node plus a flat nodeDataArray and linkDataArray,
	 * with one link from the root to each associated object and no grouping or path nodes. Uses
	 * the getnodedata query with both search parameters bound as NULL. Errors are logged and the
	 * partly filled result is returned.
	 */
	public final JSONObject getConceptNodeData(long objectId, long objectTypeId) {

		Connection adsConnection    = null;
		PreparedStatement pst = null;
		ResultSet resultSet = null;
		JSONObject lobjNodes = new JSONObject();

		try
		{
			loadUserPreferences();

			adsConnection = ADSConnectionPool.getConnection();

			pst = SqlQueryLoader.prepareStatement(adsConnection, "com.quarazo.mindmap.dao.getnodedata");
			pst.setLong(1, objectTypeId);
			pst.setLong(2, objectId);
			pst.setInt(3, AppSecurity.isPermitted("com.ads.master", userDetails)?1:-1);
			pst.setString(4, this.userDetails.getUserId());
			pst.setInt(5, (userPreferences.getInt("viewObjectsCount")));
			pst.setInt(6, (userPreferences.getInt("checkQualifier")));
			pst.setString(7, null);
			pst.setString(8, null);


			resultSet = pst.executeQuery();
			String objectType=!Objects.isNull(MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(objectTypeId)))?"CUST_OBJ":MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId));

			JSONArray nodeDataArray=new JSONArray();
			JSONArray linkDataArray=new JSONArray();
			JSONObject parentObjectDetails=getRootObjectNode(adsConnection,objectId,objectTypeId);

			while(resultSet.next()) {
				JSONObject obj=new JSONObject();
				JSONObject linkDataObject=new JSONObject();
				String leafNodeObjectType=MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, resultSet.getString("OBJECT_TYPE_ID"));
				obj.put("key",  resultSet.getString("OBJECT_ID").concat(":").concat(resultSet.getString("OBJECT_TYPE_ID")).concat(":").concat(leafNodeObjectType));
				obj.put("targetObjectId", resultSet.getString("OBJECT_ID"));
				obj.put("targetObjectTypeId", resultSet.getString("OBJECT_TYPE_ID"));
				obj.put("name", resultSet.getString("OBJECT_NAME").trim());
				obj.put("toolTip", ((String) obj.get("name")));
				populateLogicalNames(obj, resultSet);
				obj.put("fTitle",StringUtils.trim(resultSet.getString("FORWARD_TITLE")));
				obj.put("reverseRelation",StringUtils.trim(resultSet.getString("REVERSE_TITLE")));
				obj.put("viewfTitle", String.valueOf(userPreferences.get("MINDMAP_SHOW_RELATIONSHIPS")));
				obj.put("rmId", resultSet.getString("RM_ID"));
				obj.put("rTitle", "");
				obj.put("objectTitle", resultSet.getString("OBJECT_TITLE"));
				// Unlike getNodeData, the name is appended to the path for every type, pathless
				// ones included.
				obj.put("path", resultSet.getString("OBJECT_PATH")+'`'+resultSet.getString("OBJECT_NAME").trim().replace("`", ""));
				obj.put("objectPath", resultSet.getString("OBJECT_PATH"));
				// These two fields hold the row's display arrow only for a moment: the custom
				// arrow fields copy them further down and they are then reset to defaults.
				obj.put("arrowColor", resultSet.getString("DISPLAY_COLOR"));
				obj.put("arrowType", resultSet.getString("DISPLAY_TYPE"));
				obj.put("objectDescription", Objects.isNull(resultSet.getString("OBJECT_DESCRIPTION")) ? "" : resultSet.getString("OBJECT_DESCRIPTION"));
				obj.put("ObjectDefinition", Objects.isNull(resultSet.getString("OBJECT_DEFINITION")) ? "" : resultSet.getString("OBJECT_DEFINITION"));
				String color=resultSet.getString("ENTITY_COLOR");
				obj.put("color", color);
				obj.put("shapeBorder", color);
				obj.put("expandCollapseBtn", "false");
				obj.put("isCollapsed", true);
				obj.put("isReverseLink", false);
				obj.put("nodeType","ObjectNode");
				obj.put("acronym", getAcronym((String)obj.get("objectTitle")));
				obj.put("isDataProfile",  ("BGM_RULE".equals(leafNodeObjectType)));
				obj.put("parent", String.valueOf(objectId).concat(":").concat(String.valueOf(objectTypeId).concat(":").concat(objectType)));
				obj.put("objetType", leafNodeObjectType);
				obj.put("associationId", resultSet.getString("ASSOCIATION_ID"));
				obj.put("sdiClassId", resultSet.getString("SDI_CLASS_ID"));
				obj.put("sdiClassName", resultSet.getString("SDI_CLASS_NAME"));
				obj.put("sdiDescription", resultSet.getString("SDI_DESCRIPTION"));
				obj.put("sdiFlag", "Y".equals(resultSet.getString("SDI_FLAG")));
				obj.put("sdiEnabled", resultSet.getBoolean("SDI_ENABLED"));

				obj.put("viewSDIFlag", ("true".equals(String.valueOf(obj.get("sdiFlag")))) && resultSet.getBoolean("SDI_ENABLED")?String.valueOf(userPreferences.get("viewSDIFlag")):"0");
				obj.put("viewSDIClass", ("true".equals(String.valueOf(obj.get("sdiFlag")))) && resultSet.getBoolean("SDI_ENABLED")?String.valueOf(userPreferences.get("viewSDIClass")):"0");
				obj.put("viewObjectLogicalName", (String.valueOf(obj.get("objectLogicalName")).isEmpty())?"0":String.valueOf(userPreferences.get("viewObjectLogicalName")));
				obj.put("viewExpandedObjectLogicalName",(String.valueOf(obj.get("objecrExtendedLogicalName")).isEmpty())?"0":String.valueOf(userPreferences.get("viewExpandedObjectLogicalName")));
				obj.put("viewPath", (String.valueOf(obj.get("objectPath")).isEmpty()  ? "0" : (userPreferences.has("MINDMAP_SHOW_HIERARCHY") && "0".equals(String.valueOf(userPreferences.get("MINDMAP_SHOW_HIERARCHY"))) ?"0":"1")));
				obj.put("shape",  "RoundedRectangle");
				obj.put("iconPath", "");
				obj.put("routing",  String.valueOf(userPreferences.get("MINDMAP_LAYOUT_TYPE")));
				// A null DISPLAY_COLOR left no arrowColor key, so the custom color falls back to
				// the node border; a missing DISPLAY_TYPE falls back to the default path.
				obj.put("customArrowColor", obj.has("arrowColor") ? String.valueOf(obj.get("arrowColor")):String.valueOf(obj.get("shapeBorder")));
				obj.put("customArrowType",  obj.has("arrowType")?String.valueOf(obj.get("arrowType")):"M0 0 L1 0");
				obj.put("arrowType",  "M0 0 L1 0");
				// The drawn arrow takes the entity color, or light grey when ENTITY_COLOR was null
				// and the border key was therefore dropped.
				obj.put("arrowColor", obj.has("shapeBorder")?String.valueOf(obj.get("shapeBorder")):"#e6e6e6");
				obj.put("viewCustomArrows",  String.valueOf(userPreferences.get("MINDMAP_CUSTOM_RELATIONS")));

				// Nodes of types in leftDirectionTypes are placed on the left, all others on the
				// right.
				obj.put("dir", (leftDirectionTypes.contains(String.valueOf(obj.get("objetType"))))?"left":"right");
				obj.put("from", parentObjectDetails.get("key"));
				obj.put("to", obj.get("key"));
				obj.put("acronym", getAcronym((String)obj.get("objectTitle")));
				if(userPreferences.getInt("viewObjectsCount")==1)
					obj.put("assocCount", resultSet.getInt("OBJ_COUNT")-1);
				final String rootCatalogGroup = resultSet.getString("ROOT_CAT_GROUP");
				
				
				linkDataObject.put("from", parentObjectDetails.get("key"));
				linkDataObject.put("to", obj.get("key"));
				linkDataObject.put("name",StringUtils.trim(resultSet.getString("FORWARD_TITLE")));
				linkDataObject.put("associationId", resultSet.getString("ASSOCIATION_ID"));
				linkDataObject.put("isReverseLink", false);
				linkDataObject.put("arrowColor", resultSet.getString("DISPLAY_COLOR"));
				linkDataObject.put("arrowType", resultSet.getString("DISPLAY_TYPE"));
				// forwardKey is "from:to" and reverseKey "to:from"; both halves are node keys that
				// contain colons themselves.
				linkDataObject.put("forwardKey", linkDataObject.get("from")+":"+linkDataObject.get("to"));
				linkDataObject.put("reverseKey",  linkDataObject.get("to")+":"+linkDataObject.get("from") );
				linkDataObject.put("fTitle", StringUtils.trim(resultSet.getString("FORWARD_TITLE")));
				linkDataObject.put("reverseRelation", StringUtils.trim(resultSet.getString("REVERSE_TITLE")));
				linkDataObject.put("viewfTitle",  String.valueOf(userPreferences.get("MINDMAP_SHOW_RELATIONSHIPS")));
				linkDataObject.put("rmId",  resultSet.getString("RM_ID"));
				
				// Names, titles and paths of both ends are copied onto the link so the view can
				// describe it without looking up the nodes.
				linkDataObject.put("fromObjectName",  parentObjectDetails.get("name"));
				linkDataObject.put("toObjectName",  obj.get("name"));
				linkDataObject.put("fromObjectTitle",  parentObjectDetails.get("objectTitle"));
				linkDataObject.put("toObjectTitle", obj.get("objectTitle"));
				linkDataObject.put("fromObjectPath",  parentObjectDetails.get("objectPath"));
				linkDataObject.put("toObjectPath",  obj.get("objectPath"));
				linkDataObject.put("rTitle", "");
				linkDataObject.put("dir", (leftDirectionTypes.contains(String.valueOf(obj.get("objetType"))))?"left":"right");
				
				// Link details shown as three rows, PATH, From and To, each 500 wide; From and To
				// read as "name(TYPE)".
				JSONArray pathDetaiLsArray=new JSONArray();
				JSONObject pathJsonObject=new JSONObject();
				pathJsonObject.put("Heading", "PATH");
				pathJsonObject.put("value", obj.get("path"));
				pathJsonObject.put("width", 500);
				JSONObject fromjsonObject=new JSONObject();
				fromjsonObject.put("Heading", "From");
				fromjsonObject.put("value", parentObjectDetails.get("name")+"("+parentObjectDetails.get("objetType")+")");
				fromjsonObject.put("width", 500);
				JSONObject toJsonObject=new JSONObject();
				toJsonObject.put("Heading", "To");
				toJsonObject.put("value", obj.get("name")+"("+leafNodeObjectType+")");
				toJsonObject.put("width", 500);
				pathDetaiLsArray.put(pathJsonObject);
				pathDetaiLsArray.put(fromjsonObject);
				pathDetaiLsArray.put(toJsonObject);
				linkDataObject.put("pathDetails",pathDetaiLsArray);


				nodeDataArray.put(obj);
				linkDataArray.put(linkDataObject);
			}

			lobjNodes.put("rootNode",parentObjectDetails);
			lobjNodes.put("nodeDataArray",nodeDataArray);
			lobjNodes.put("linkDataArray",linkDataArray);

		}catch (Exception ex){
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getConceptNodeData method"), ex);

		}finally{
			ADSConnectionPool.release(resultSet, pst, adsConnection);
		}
		return lobjNodes;
	}


	
	/**
	 * Same query and row handling as getNodeData in flat mode, but each node also carries a
	 * linkDataObject describing its link from the root. Nodes are grouped by type name and type id
	 * and handed to buildLinkedNodes, which returns separate node and link arrays. Errors are
	 * logged and the partly filled result is returned.
	 */
	public final JSONObject getNodeDataWithLinks(long objectId, long objectTypeId, String parentKey, String searchText, String searchType)
	{

		Connection adsConnection    = null;
		PreparedStatement pst = null;
		ResultSet resultSet = null;
		JSONObject lobjNodes = new JSONObject();

		try
		{
			loadUserPreferences();

			adsConnection = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(adsConnection, "com.quarazo.mindmap.dao.getnodedata");
			pst.setLong(1, objectTypeId);
			pst.setLong(2, objectId);
			pst.setInt(3, AppSecurity.isPermitted("com.ads.master", userDetails)?1:-1);
			pst.setString(4, this.userDetails.getUserId());
			pst.setInt(5, (userPreferences.getInt("viewObjectsCount")));
			pst.setInt(6, (userPreferences.getInt("checkQualifier")));
			// Both Java null and the text "null" are bound as SQL NULL.
			pst.setString(7,(Objects.isNull(searchText)||"null".equals(searchText))?null:searchText);
			pst.setString(8, (Objects.isNull(searchType)||"null".equals(searchType))?null:searchType);
			resultSet = pst.executeQuery();

			// CUST_OBJ for custom types, otherwise the AMM type name; it forms the third part of
			// every child's parent key.
			String parentType=!Objects.isNull(MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(objectTypeId)))?"CUST_OBJ":MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId));

			JSONObject pathArrayList = new JSONObject();

			JSONObject root=getRootObjectNode(adsConnection,objectId,objectTypeId);

			while(resultSet.next()) {

				JSONObject itemObject=new JSONObject();
				JSONObject linkDataObject=new JSONObject();

				String leafNodeObjectType=MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, resultSet.getString("OBJECT_TYPE_ID"));
				itemObject.put("key", resultSet.getString("OBJECT_ID").concat(":").concat(resultSet.getString("OBJECT_TYPE_ID")).concat(":").concat(leafNodeObjectType));
				itemObject.put("targetObjectId", resultSet.getString("OBJECT_ID"));
				itemObject.put("targetObjectTypeId", resultSet.getString("OBJECT_TYPE_ID"));
				itemObject.put("name", resultSet.getString("OBJECT_NAME").trim());
				itemObject.put("toolTip", itemObject.getString("name"));
				populateLogicalNames(itemObject, resultSet);
				itemObject.put("fTitle",StringUtils.trim(resultSet.getString("FORWARD_TITLE")));
				itemObject.put("reverseRelation",StringUtils.trim(resultSet.getString("REVERSE_TITLE")));
				itemObject.put("viewfTitle", String.valueOf(userPreferences.get("MINDMAP_SHOW_RELATIONSHIPS")));
				itemObject.put("rmId", resultSet.getString("RM_ID"));
				itemObject.put("rTitle", "");
				itemObject.put("objectTitle", resultSet.getString("OBJECT_TITLE"));
				itemObject.put("path", (pathlessTypes.contains(leafNodeObjectType))?resultSet.getString("OBJECT_PATH"):resultSet.getString("OBJECT_PATH")+'`'+resultSet.getString("OBJECT_NAME").trim().replace("`", ""));
				itemObject.put("objectPath", resultSet.getString("OBJECT_PATH"));
				itemObject.put("arrowColor", resultSet.getString("DISPLAY_COLOR"));
				itemObject.put("arrowType", resultSet.getString("DISPLAY_TYPE"));
				itemObject.put("objectDescription", Objects.isNull(resultSet.getString("OBJECT_DESCRIPTION")) ? "" : resultSet.getString("OBJECT_DESCRIPTION"));
				itemObject.put("ObjectDefinition", Objects.isNull(resultSet.getString("OBJECT_DEFINITION")) ? "" : resultSet.getString("OBJECT_DEFINITION"));
				String color=resultSet.getString("ENTITY_COLOR");
				itemObject.put("color", color);
				itemObject.put("txtColor", resultSet.getString("FG_COLOR"));
				itemObject.put("shapeBorder", color);
				itemObject.put("expandCollapseBtn", "false");
				itemObject.put("isReverseLink", false);
				itemObject.put("isCollapsed", true);
				itemObject.put("isDataProfile",  "BGM_RULE".equals(leafNodeObjectType));
				itemObject.put("parent", String.valueOf(objectId).concat(":").concat(String.valueOf(objectTypeId).concat(":").concat(parentType)));
				// Keeps the root key on the node, separate from "parent", which buildLinkedNodes
				// may overwrite.
				itemObject.put("parentObjectKey", root.get("key"));
				itemObject.put("objetType", leafNodeObjectType);
				itemObject.put("associationId", resultSet.getString("ASSOCIATION_ID"));
				itemObject.put("sdiClassName", resultSet.getString("SDI_CLASS_NAME"));
				itemObject.put("sdiDescription", resultSet.getString("SDI_DESCRIPTION"));
				itemObject.put("sdiFlag", "Y".equals(resultSet.getString("SDI_FLAG")));
				itemObject.put("sdiEnabled", resultSet.getBoolean("SDI_ENABLED"));
				itemObject.put("viewSDIFlag", ("true".equals(String.valueOf(itemObject.get("sdiFlag")))) && resultSet.getBoolean("SDI_ENABLED")?String.valueOf(userPreferences.get("viewSDIFlag")):"0");
				itemObject.put("viewSDIClass", ("true".equals(String.valueOf(itemObject.get("sdiFlag")))) && resultSet.getBoolean("SDI_ENABLED")?String.valueOf(userPreferences.get("viewSDIClass")):"0");
				itemObject.put("viewObjectLogicalName", (String.valueOf(itemObject.get("objectLogicalName")).isEmpty())?"0":String.valueOf(userPreferences.get("viewObjectLogicalName")));
				itemObject.put("viewExpandedObjectLogicalName",(String.valueOf(itemObject.get("objecrExtendedLogicalName")).isEmpty())?"0":String.valueOf(userPreferences.get("viewExpandedObjectLogicalName")));
				itemObject.put("viewPath", (String.valueOf(itemObject.get("objectPath")).isEmpty())?"0":(userPreferences.has("MINDMAP_SHOW_HIERARCHY") && "0".equals(String.valueOf(userPreferences.get("MINDMAP_SHOW_HIERARCHY"))) ?"0":"1"));
				itemObject.put("shape", "RoundedRectangle");
				itemObject.put("nodeType", "ObjectNode");
				// Same assocCount rule as getNodeData: one less than OBJ_COUNT unless it is 0 or a
				// qualifier search is running.
				if((userPreferences.getInt("viewObjectsCount")==1))
					itemObject.put("assocCount", (userPreferences.getInt("checkQualifier")==1 && !Objects.isNull(searchType)) || resultSet.getInt("OBJ_COUNT")==0?resultSet.getInt("OBJ_COUNT"):(resultSet.getInt("OBJ_COUNT")-1));
				itemObject.put("acronym", getAcronym((String)itemObject.get("objectTitle")));
				addDQScore(itemObject, resultSet);
			
				linkDataObject.put("name",StringUtils.trim(resultSet.getString("FORWARD_TITLE")));
				linkDataObject.put("isReverseLink", false);
				linkDataObject.put("customArrowColor", resultSet.getString("DISPLAY_COLOR"));
				linkDataObject.put("customArrowType", resultSet.getString("DISPLAY_TYPE"));
				// The link is drawn in the entity color by default; the row's own arrow settings
				// ride along as custom values.
				linkDataObject.put("arrowColor", color);
				linkDataObject.put("arrowType", "M0 0 L1 0");
				linkDataObject.put("viewCustomArrows",  String.valueOf(userPreferences.get("MINDMAP_CUSTOM_RELATIONS")));
				linkDataObject.put("fTitle",StringUtils.trim(resultSet.getString("FORWARD_TITLE")));
				linkDataObject.put("reverseRelation",StringUtils.trim(resultSet.getString("REVERSE_TITLE")));
				linkDataObject.put("viewfTitle", String.valueOf(userPreferences.get("MINDMAP_SHOW_RELATIONSHIPS")));
				linkDataObject.put("rmId", resultSet.getString("RM_ID"));
				linkDataObject.put("associationId", resultSet.getString("ASSOCIATION_ID"));
				linkDataObject.put("rTitle", "");
				// The link travels inside the node; buildLinkedNodes reads it back from there and
				// sets its final endpoints.
				itemObject.put("linkDataObject",linkDataObject);
				linkDataObject.put("from", root.get("key"));
				linkDataObject.put("to", itemObject.get("key"));
				linkDataObject.put("forwardKey", linkDataObject.get("from")+":"+linkDataObject.get("to"));
				linkDataObject.put("reverseKey",  linkDataObject.get("to")+":"+linkDataObject.get("from") );
				linkDataObject.put("fromObjectName",  root.get("name"));
				linkDataObject.put("toObjectName",  itemObject.get("name"));
				linkDataObject.put("fromObjectTitle",  root.get("objectTitle"));
				linkDataObject.put("toObjectTitle", itemObject.get("objectTitle"));
				linkDataObject.put("fromObjectPath",  root.get("objectPath"));
				linkDataObject.put("toObjectPath",  itemObject.get("objectPath"));
				final String rootCatalogGroup = resultSet.getString("ROOT_CAT_GROUP");
				if (!sensitiveMasterTypes.contains(leafNodeObjectType)) {
					itemObject.put("rootCatalogId", rootCatalogGroup);
				}
				itemObject.put("isTag","TAG".equals(leafNodeObjectType));
				// A null FORWARD_TITLE dropped fTitle and name from the link; they are restored as
				// empty strings so the view always finds them.
				if(!linkDataObject.has("fTitle")) {
					linkDataObject.put("fTitle", "");
					linkDataObject.put("reverseRelation", "");
					linkDataObject.put("name", "");
				}
				
				// Groups keyed by type name and type id, for example "SM_TABLE:5", as in flat mode
				// of getNodeData.
				if(pathArrayList.has(leafNodeObjectType+":"+((String) itemObject.get("targetObjectTypeId")))) {
					pathArrayList.getJSONArray(leafNodeObjectType+":"+((String) itemObject.get("targetObjectTypeId"))).put(itemObject);
				}else {
					JSONArray asetArray=new JSONArray();
					asetArray.put(itemObject);
					pathArrayList.put(leafNodeObjectType+":"+((String) itemObject.get("targetObjectTypeId")), asetArray);

				}
			
			}
			lobjNodes.put("rootNode",root);
			// Returns an object holding childNodesArray and childlinksArray, unpacked into the two
			// output keys below.
			JSONObject array=buildLinkedNodes(root,pathArrayList,parentKey);
			lobjNodes.put("nodeDataArray", array.getJSONArray("childNodesArray"));
			lobjNodes.put("linkDataArray", array.getJSONArray("childlinksArray"));

		}catch (Exception ex){
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getNodeData method"), ex);

		}finally{
			ADSConnectionPool.release(resultSet, pst, adsConnection);
		}
		return lobjNodes;
	}


	/**
	 * Works like buildStaticNodes but also emits links. Objects of the root's own type keep their
	 * root link; other groups get a collapsed group node linked from the root, with their objects
	 * hidden behind it on links from the group node. The expanded object instead gets a reverse
	 * link from the root to the root's parent.
	 */
	private JSONObject buildLinkedNodes(JSONObject startingNode, JSONObject objectGroupsByPath, String expandedNode) 
	{
		final JSONArray childNodesArray=new JSONArray();
		final JSONArray childlinksArray=new JSONArray();
		Iterator<String> iterator =objectGroupsByPath. keys();
		final String tempKey = String.valueOf(System.currentTimeMillis());
		final Map<String, JSONObject> map = new HashMap<>();
		JSONObject linkDataObject;

		while(iterator.hasNext())
		{
			boolean isExpanded=false;
			List<String>  childNodeKeysList=new ArrayList<>();
			String group =iterator. next();

			JSONArray array = objectGroupsByPath.getJSONArray(group);
			String[] groupKeys = group.split(":");
			JSONObject node=createDefaultNode();
			// Same test as in buildStaticNodes: root-type groups are emitted unchanged unless
			// expandedNode is the text "null".
			if((String.valueOf(startingNode.get("targetObjectTypeId"))).equals(groupKeys[1]) && !"null".equals(expandedNode) )
			{

				for(int i = 0; i < array.length(); i++)
				{
					linkDataObject=array.getJSONObject(i).getJSONObject("linkDataObject");
					childNodesArray.put(array.getJSONObject(i));
					childlinksArray.put(linkDataObject);
				}
				continue;
			}
			// Same group key form as buildStaticNodes, so repeated groups of one type id share one
			// group node.
			final String parentNodeKey = "##eStatic:"+groupKeys[1]+":"+(startingNode.get("targetObjectId"))+":"+( startingNode.get("key"))+":"+tempKey;

			for(int i = 0; i < array.length(); i++) {
				if(!String.valueOf(array.getJSONObject(i).get("key")).equals(expandedNode)) {
					linkDataObject=array.getJSONObject(i).getJSONObject("linkDataObject");
					String targetObjectTypeId=String.valueOf(array.getJSONObject(i).get("targetObjectTypeId"));
					String targetObjectId=String.valueOf(array.getJSONObject(i).get("targetObjectId"));
					JSONObject object=array.getJSONObject(i);
					childNodeKeysList.add(String.valueOf(object.get("key")));
					String acronym = getAcronym(String.valueOf(object.get("objectTitle")));
					object.put("parent", parentNodeKey);
					object.put("shape", "RoundedRectangle");
					object.put("iconPath", "");
					// Objects start hidden, together with their links, until the collapsed group
					// node is opened.
					object.put("visible", false);

					object.put("acronym", acronym);
					node.put("shapeBorder", (object.has("shapeBorder")?String.valueOf(object.get("shapeBorder")):"#e6e6e6"));
					node.put("arrowColor", (object.has("color")?String.valueOf(object.get("color")):"#e6e6e6"));
					node.put("color", (object.has("color")?String.valueOf(object.get("color")):"#e6e6e6"));
					node.put("txtColor", (object.has("txtColor")?String.valueOf(object.get("txtColor")):"#000000"));
					node.put("name", acronym);
					node.put("acronym", acronym);
					node.put("expandCollapseBtn", "false");
					node.put("isReverseLink", false);
					node.put("isCollapsed", true);
					node.put("objectTitle", String.valueOf(object.get("objectTitle")));
					node.put("toolTip", String.valueOf(object.get("objectTitle")));
					node.put("associationId", String.valueOf(object.get("associationId")));
					// The group node is marked when its last object is a tag.
					node.put("isTagParent", object.getBoolean("isTag"));
					childNodesArray.put(array.getJSONObject(i));
						
					linkDataObject.put("from", parentNodeKey);
					linkDataObject.put("to",  object.get("key"));
					linkDataObject.put("forwardKey", linkDataObject.get("from")+":"+linkDataObject.get("to"));
					linkDataObject.put("reverseKey",  linkDataObject.get("to")+":"+linkDataObject.get("from") );
					linkDataObject.put("visible",false);
					childlinksArray.put(linkDataObject);
				}
				else {
					isExpanded=true;
					childNodesArray.put(array.getJSONObject(i));
					linkDataObject=array.getJSONObject(i).getJSONObject("linkDataObject");
					linkDataObject.put("from", startingNode.get("key"));
					// Points back to the root's own parent, which getRootObjectNode sets to an
					// empty string.
					linkDataObject.put("to",  startingNode.get("parent"));
					linkDataObject.put("forwardKey", linkDataObject.get("from")+":"+linkDataObject.get("to"));
					linkDataObject.put("reverseKey",  linkDataObject.get("to")+":"+linkDataObject.get("from") );
					linkDataObject.put("isReverseLink",  true);
						
					childlinksArray.put(linkDataObject);
				}

			}

			if (map.containsKey(parentNodeKey))
				continue;

			// Same skip rule as buildStaticNodes: no group node when the expanded object was alone
			// in the group or no other object named it.
			if (isExpanded && (array.length() == 1 || !node.has("name")))
				continue;

			map.put(parentNodeKey, node);
			node.put("key", parentNodeKey);
			// Unlike buildStaticNodes, the group node always hangs under the root, even when an
			// expanded node is given.
			node.put("parent", String.valueOf(startingNode.get("key"))); 	
			node.put("childKeys", childNodeKeysList);
						
			linkDataObject=new JSONObject();
			// The root-to-group link takes the border color left on the group by its last object.
			linkDataObject.put("arrowColor", String.valueOf(node.get("shapeBorder")));
			linkDataObject.put("arrowType", "M0 0 L1 0");
			linkDataObject.put("expandCollapseBtn", "false");
			linkDataObject.put("isReverseLink", false);
			linkDataObject.put("from", startingNode.get("key"));
			linkDataObject.put("to",  parentNodeKey);
			linkDataObject.put("forwardKey", linkDataObject.get("from")+":"+linkDataObject.get("to"));
			linkDataObject.put("reverseKey",  linkDataObject.get("to")+":"+linkDataObject.get("from") );
						
			node.put("nodeType", "staticNode");
			childNodesArray.put(node);
			childlinksArray.put(linkDataObject);
		}
		JSONObject nodesDataObject=new JSONObject();
		nodesDataObject.put("childNodesArray", childNodesArray);
		nodesDataObject.put("childlinksArray", childlinksArray);
		return nodesDataObject;
	}

	
	/**
	 * Builds a catalog-centred view: a synthetic root named "SELECTED ASSETS" for the catalog, one
	 * node per asset returned for the given object groups, and, when assignedAssetsOnly is set,
	 * one node per subcategory with at least one term. With isConceptModeling the result has
	 * nodeDataArray and linkDataArray, with "has" links from the root; otherwise the nodes go
	 * under childsNodes. The root also receives assetsCnt and, when shown, assocAssetsCnt.
	 */
	public final JSONObject getCatalogNodeData(long catalogId, long catalogTypeId, long objectTypeId, boolean isConceptModeling, boolean assignedAssetsOnly, Map<Integer,List<Long>> objectGroupsMap) {

		Connection adsConnection    = null;
		PreparedStatement pst = null;
		CallableStatement cst = null;
		ResultSet resultSet = null;
		JSONObject lobjNodes = new JSONObject();

		try
		{

			loadUserPreferences();
			String customObjectType=MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(objectTypeId));
			String objectType=MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId));
			// The query name is getcatalognodedata_ plus the type name, or the BGM_CUSTOM variant
			// for custom types.
			String query=Objects.isNull(customObjectType)?String.join("", "com.quarazo.mindmap.dao.getcatalognodedata_",objectType):"com.quarazo.mindmap.dao.getcatalognodedata_BGM_CUSTOM";
			adsConnection = ADSConnectionPool.getConnection();

			JSONObject parentObjectDetails;

			// Flattens the id lists in the map's iteration order, removes duplicates and keeps at
			// most 50 ids; {1:[10,11], 2:[11,12]} gives [10,11,12].
			final List<Long> objectIds = objectGroupsMap.values().stream().flatMap(List::stream)//Read object IDs from the values of the Map object
					.distinct().limit(50).collect(Collectors.toList());

			// False only when non-associated assets are shown and counts are hidden, for example
			// viewNonAssociatedAssets 1 with viewObjectsCount 0; every other combination gives
			// true.
			boolean showAssignedAssets = !(userPreferences.getInt("viewNonAssociatedAssets")!=0 && userPreferences.getInt("viewObjectsCount")!=1);

			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
			{

				cst = SqlQueryLoader.prepareCall(adsConnection, query);

				cst.setLong(1, objectTypeId);
				// The group keys are passed as one comma-separated string, for example "1,2".
				cst.setString(2, StringUtils.join(objectGroupsMap.keySet().iterator(),","));
				cst.setString(3, StringUtils.join(objectIds.iterator(),","));

				// The Oracle call passes 0 for users without com.ads.master, while the other
				// branch passes -1.
				cst.setInt(4, AppSecurity.isPermitted("com.ads.master", userDetails)?1:0);
				cst.setString(5, this.userDetails.getUserId());
				cst.setInt(6, showAssignedAssets?1:0);
				cst.setInt(7, userPreferences.getInt("checkQualifier"));

				// Oracle cursor out parameter
				cst.registerOutParameter(8, -10); 
				cst.execute();
				resultSet = (ResultSet) cst.getObject(8);
			}
			else
			{

				pst = SqlQueryLoader.prepareStatement(adsConnection, query);

				pst.setLong(1, objectTypeId);
				pst.setString(2, StringUtils.join(objectGroupsMap.keySet().iterator(),","));
				pst.setString(3, StringUtils.join(objectIds.iterator(),","));

				pst.setInt(4, AppSecurity.isPermitted("com.ads.master", userDetails)?1:-1);
				pst.setString(5, this.userDetails.getUserId());
				pst.setInt(6, showAssignedAssets?1:0);
				pst.setInt(7, userPreferences.getInt("checkQualifier"));

				resultSet = pst.executeQuery();
			}

			final String objetTypeName=MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(catalogTypeId));

			CatalogFinder catalogFinder =new CatalogFinder(userDetails);

			BGMCategoryForm catalogForm=new BGMCategoryForm();

			catalogForm.setCategoryId((int)catalogId);
			catalogForm.setCategoryName("SELECTED ASSETS");
			catalogForm.setCatalogTypeId((int)catalogTypeId);
			catalogForm.setCategoryDescription(objetTypeName);
			
			// The root is built from a form, not a query; its key has the form
			// catalogId:catalogTypeId:typeName and is then recoloured black.
			parentObjectDetails=getCatalogDetails(catalogForm);
			
				parentObjectDetails.put("color", "#000000");
				parentObjectDetails.put("shapeBorder", "#000000");
				parentObjectDetails.put("txtColor", "white");
			

			final JSONArray nodeDataArray=new JSONArray();
			final JSONArray linkDataArray=new JSONArray();
			int assignedAssetCount=0;
			int selectedAssetCount=0;



			while(resultSet.next()) {

				// When non-associated assets are hidden, rows with no associations are skipped and
				// counted nowhere.
				if(userPreferences.getInt("viewNonAssociatedAssets")==0 && resultSet.getInt("OBJ_COUNT")<=0)
					continue;

				JSONObject obj=new JSONObject();


				String leafNodeObjectType=MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, resultSet.getString("OBJECT_TYPE_ID"));
				obj.put("key",  resultSet.getString("OBJECT_ID").concat(":").concat(resultSet.getString("OBJECT_TYPE_ID")).concat(":").concat(leafNodeObjectType));
				obj.put("targetObjectId", resultSet.getString("OBJECT_ID"));
				obj.put("targetObjectTypeId", resultSet.getString("OBJECT_TYPE_ID"));
				obj.put("name", resultSet.getString("OBJECT_NAME").trim());
				obj.put("toolTip", obj.getString("name"));
				populateLogicalNames(obj, resultSet);
				// Catalog children always show the fixed relation title "has".
				obj.put("fTitle","has");
				obj.put("reverseRelation","");
				obj.put("viewfTitle", String.valueOf(userPreferences.get("MINDMAP_SHOW_RELATIONSHIPS")));
				obj.put("rmId", "");
				obj.put("rTitle", "");
				obj.put("objectTitle", resultSet.getString("OBJECT_TITLE"));
				obj.put("path", resultSet.getString("OBJECT_PATH")+'`'+resultSet.getString("OBJECT_NAME").trim().replace("`", ""));
				obj.put("objectPath", resultSet.getString("OBJECT_PATH"));
				obj.put("viewPath", (String.valueOf(obj.get("objectPath")).isEmpty())?"0":(userPreferences.has("MINDMAP_SHOW_HIERARCHY") && "0".equals(String.valueOf(userPreferences.get("MINDMAP_SHOW_HIERARCHY"))) ?"0":"1"));
				String color=resultSet.getString("ENTITY_COLOR");
				obj.put("arrowType",  "M0 0 L1 0");
				obj.put("arrowColor", color);
				obj.put("nodeType", "ObjectNode");
				obj.put("objectDescription", Objects.isNull(resultSet.getString("OBJECT_DESCRIPTION")) ? "" : resultSet.getString("OBJECT_DESCRIPTION"));
				obj.put("ObjectDefinition", Objects.isNull(resultSet.getString("OBJECT_DEFINITION")) ? "" : resultSet.getString("OBJECT_DEFINITION"));
				obj.put("color", color);
				obj.put("shapeBorder", color);
				obj.put("shape",  "RoundedRectangle");
				obj.put("routing",  String.valueOf(userPreferences.get("MINDMAP_LAYOUT_TYPE")));
				obj.put("acronym", getAcronym((String)obj.get("objectTitle")));
				obj.put("expandCollapseBtn", "false");
				obj.put("isCollapsed", true);
				obj.put("isReverseLink", false);
				// Parent key in the same catalogId:catalogTypeId:typeName form as the root key
				// built in getCatalogDetails.
				obj.put("parent", String.valueOf(catalogId).concat(":").concat(String.valueOf(catalogTypeId).concat(":").concat(objetTypeName)));
				obj.put("objetType", leafNodeObjectType);
				obj.put("associationId", "");
				obj.put("sdiClassName", resultSet.getString("SDI_CLASS_NAME"));
				obj.put("sdiDescription", resultSet.getString("SDI_DESCRIPTION"));
				obj.put("sdiFlag", "Y".equals(resultSet.getString("SDI_FLAG")));
				obj.put("sdiEnabled", resultSet.getBoolean("SDI_ENABLED"));

				obj.put("viewSDIFlag", ("true".equals(String.valueOf(obj.get("sdiFlag")))) && resultSet.getBoolean("SDI_ENABLED")?String.valueOf(userPreferences.get("viewSDIFlag")):"0");
				obj.put("viewSDIClass", ("true".equals(String.valueOf(obj.get("sdiFlag")))) && resultSet.getBoolean("SDI_ENABLED")?String.valueOf(userPreferences.get("viewSDIClass")):"0");
				obj.put("viewObjectLogicalName", (String.valueOf(obj.get("objectLogicalName")).isEmpty())?"0":String.valueOf(userPreferences.get("viewObjectLogicalName")));
				obj.put("viewExpandedObjectLogicalName",(String.valueOf(obj.get("objecrExtendedLogicalName")).isEmpty())?"0":String.valueOf(userPreferences.get("viewExpandedObjectLogicalName")));
				obj.put("viewCustomArrows",  String.valueOf(userPreferences.get("MINDMAP_CUSTOM_RELATIONS")));
				obj.put("customArrowColor",  obj.getString("arrowColor"));
				obj.put("customArrowType",  obj.getString("arrowType"));
				obj.put("txtColor", resultSet.getString("FG_COLOR"));
				obj.put("dir",  "right");

				// Here assocCount is OBJ_COUNT itself, with no subtraction.
				if(userPreferences.getInt("viewObjectsCount")==1)
					obj.put("assocCount", resultSet.getInt("OBJ_COUNT"));
				
				obj.put("rootCatalogId",(catalogId));
				nodeDataArray.put(obj);
				if(isConceptModeling) {
					JSONObject linkDataObject=new JSONObject();

					linkDataObject.put("from", parentObjectDetails.get("key"));
					linkDataObject.put("to", obj.get("key"));
					linkDataObject.put("name","has");
					linkDataObject.put("isReverseLink", false);
					linkDataObject.put("arrowColor", color);
					linkDataObject.put("arrowType", "M0 0 L1 0");
					linkDataObject.put("viewCustomArrows", String.valueOf(userPreferences.get("MINDMAP_CUSTOM_RELATIONS")));
					linkDataObject.put("customArrowColor", color);
					linkDataObject.put("customArrowType", "M0 0 L1 0");
					linkDataObject.put("fTitle","has");
					linkDataObject.put("export",false);
					linkDataObject.put("reverseRelation","");
					linkDataObject.put("viewfTitle", String.valueOf(userPreferences.get("MINDMAP_SHOW_RELATIONSHIPS")));
					linkDataObject.put("rTitle", "");
					linkDataObject.put("forwardKey", linkDataObject.get("from")+":"+linkDataObject.get("to"));
					linkDataObject.put("reverseKey",  linkDataObject.get("to")+":"+linkDataObject.get("from") );
					linkDataObject.put("fromObjectName",  parentObjectDetails.get("name"));
					linkDataObject.put("toObjectName",  obj.get("name"));
					linkDataArray.put(linkDataObject);
				}
				// assocAssetsCnt counts emitted rows with at least one association; assetsCnt
				// counts every emitted row.
				if(showAssignedAssets)
					assignedAssetCount=assignedAssetCount+((resultSet.getInt("OBJ_COUNT")>0)?1:0);
				selectedAssetCount++;

			}
			if(assignedAssetsOnly) {
				// The catalog type id is passed to loadCategories as its levels argument.
				int levels=(int)catalogTypeId;
				int catalogId1=(int)catalogId;
				CategoryListLoader categoryListLoader = new CategoryListLoader(catalogFinder.userDetails);

				// Rule or policy catalogs yield no subcategories when their manager is disabled;
				// the others are loaded through CategoryListLoader.
				List<BGMCategoryForm> subCategories = (AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(String.valueOf(levels)) && !Authorizer.isEnableBusinessRulesManager()) || (AMMObjectTypes.BGM_POLICY_CATALOG_ID.equals(String.valueOf(levels)) && !Authorizer.isEnableBusinessPoliciesManager())
						? new ArrayList<>()
						: categoryListLoader.loadCategories(catalogId1, levels, true, false);
				// A null list aborts the rest of the method through the outer catch, so the result
				// then lacks the root.
				if (subCategories == null)
					throw new RuntimeException("Invalid categoriesList");

				// Only subcategories with terms are added; an error on one is logged and the rest
				// continue.
				subCategories.stream().filter(f-> f.getBgmTermCount()>0).forEach(c->{
					JSONObject catalogObject = null;
					try {
						catalogObject = getCatalogDetails(c);
						catalogObject.put("isCollapsed", true);
						catalogObject.put("parent", String.valueOf(catalogId).concat(":").concat(String.valueOf(catalogTypeId).concat(":").concat(objetTypeName)));
						nodeDataArray.put(catalogObject);
						if(isConceptModeling) {
							JSONObject linkDataObject=new JSONObject();

							linkDataObject.put("from", parentObjectDetails.get("key"));
							linkDataObject.put("to", catalogObject.get("key"));
							linkDataObject.put("name","has");
							linkDataObject.put("isReverseLink", false);
							linkDataObject.put("arrowColor", "black");
							linkDataObject.put("arrowType", "M0 0 L1 0");
							linkDataObject.put("viewCustomArrows", String.valueOf(userPreferences.get("MINDMAP_CUSTOM_RELATIONS")));
							linkDataObject.put("fTitle","");
							linkDataObject.put("reverseRelation","");
							linkDataObject.put("viewfTitle", String.valueOf(userPreferences.get("MINDMAP_SHOW_RELATIONSHIPS")));
							linkDataObject.put("rTitle", "");
							linkDataObject.put("forwardKey", linkDataObject.get("from")+":"+linkDataObject.get("to"));
							linkDataObject.put("reverseKey",  linkDataObject.get("to")+":"+linkDataObject.get("from") );
							linkDataObject.put("fromObjectName",  parentObjectDetails.get("name"));
							linkDataObject.put("toObjectName",  catalogObject.get("name"));
							linkDataArray.put(linkDataObject);
						}
					}catch (Exception ex) {
						logger.error(ApplicationUtil.escapeJava("Exception Occured in getCatalogNodeData method"), ex);
					}

				});


			}
			// assocAssetsCnt is added only when assigned assets are counted, while assetsCnt is
			// always present.
			if(showAssignedAssets)
				parentObjectDetails.put("assocAssetsCnt", assignedAssetCount);
			parentObjectDetails.put("assetsCnt", selectedAssetCount);
			lobjNodes.put("rootNode",parentObjectDetails);
			if(isConceptModeling) {
				lobjNodes.put("nodeDataArray",nodeDataArray);
				lobjNodes.put("linkDataArray",linkDataArray);
			}else
				lobjNodes.put("childsNodes", nodeDataArray);

		}catch (Exception ex){
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getCatalogNodeData method"), ex);

		}finally{
			ADSConnectionPool.release(resultSet, pst, adsConnection);
			// Both statement variables are released, because the database type decides which one
			// was used.
			ADSConnectionPool.release(null, cst);
		}
		return lobjNodes;
	}


	/**
	 * Builds a catalog node straight from the form without querying: an ellipse labelled "CAT"
	 * with nodeType pathNode, keyed categoryId:catalogTypeId:typeName. Reads userPreferences, so
	 * loadUserPreferences must have run first; errors are logged and the fields set so far are
	 * returned.
	 */
	private JSONObject getCatalogDetails(BGMCategoryForm catalogForm) {
		JSONObject rootnode = new JSONObject();
		Statement adsStatement= null;
		ResultSet resultset=null;
		try {
			String objetTypeName=MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(catalogForm.getCatalogTypeId()));

			rootnode.put("parent", "");
			rootnode.put("key" , (String.valueOf(catalogForm.getCategoryId())).concat(":").concat(String.valueOf(catalogForm.getCatalogTypeId())).concat(":").concat(objetTypeName));
			rootnode.put("targetObjectId" , catalogForm.getCategoryId());
			rootnode.put("targetObjectTypeId" , catalogForm.getCatalogTypeId());

			rootnode.put("name" , catalogForm.getCategoryName());
			rootnode.put("toolTip", ((String) rootnode.get("name")));
			rootnode.put("viewObjectsCount", userPreferences.getInt("viewObjectsCount")==1);
			rootnode.put("path" ,"");
			rootnode.put("arrowColor" , "#91cefb");
			rootnode.put("arrowType" ,  "M0 0 L1 0");
			rootnode.put("objectDescription" ,  catalogForm.getCategoryDescription());
			rootnode.put("ObjectDefinition" , " ");
			rootnode.put("fTitle" , "");
			rootnode.put("rTitle" , "");
			rootnode.put("nodeType" , "pathNode");
			rootnode.put("acronym", "CAT");
			rootnode.put("objectPath" , "");
			rootnode.put("objectTitle", "");
			rootnode.put("routing",   String.valueOf(userPreferences.get("MINDMAP_LAYOUT_TYPE")));
			rootnode.put("shape", "Ellipse");
			rootnode.put("color", "#91cefb");
			rootnode.put("shapeBorder", "#e6e6e6");
			rootnode.put("txtColor", "#000000");
			rootnode.put("boderColor", "#cc0000");
			rootnode.put("expandCollapseBtn", "false");
			rootnode.put("isReverseLink", false);
			rootnode.put("objetType", objetTypeName);
			rootnode.put("isCatalog", true);
			rootnode.put("rootCatalogId", catalogForm.getCategoryId());

		}
		catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getCatalogDetails method"), e);
		}finally {
			// Both variables are still null at this point, since this method opens no statement.
			ADSConnectionPool.release(resultset, adsStatement);
		}
		return rootnode;
	}

}
