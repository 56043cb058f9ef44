package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.common.vo.ScheduledJobsVo;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.discoverassets.vo.DACustomViewForm;
import com.google.common.collect.Iterables;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.raldaro.datavaluescore.ScoreConfiguration;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one user context for its instance methods, so a new instance is needed for each acting
 * user; the static methods share only the logger and the type-code array.
 */
public class DiscoverAssetsDao {

	/**
	 * Set once by the constructor and read by every instance method for the user id, language and
	 * permission checks; it must be non-null before any instance method runs, or the first
	 * dereference throws.
	 */
	private UserDetails currentUser = null;
	/**
	 * getSearchConfigTypes walks these codes in array order, so the order here decides the order
	 * of the entries it emits. For example, the metadata entries come out as system, environment,
	 * table, column because those four codes appear in that relative order.
	 */
	private static final String[] objectTypeCodes = new String[]{"SM_SYSTEM","REPM_REPORT","RDM_REFERENCE_TABLE","CSM_CODESET","CSM_CODEMAP",  
	                                                             "SM_ENVIRONMENT", "SM_TABLE", "SM_COLUMN","MM_MAPPING"};
	private static final Logger logger = LogManager.getLogger(DiscoverAssetsDao.class.getName());
	
	public DiscoverAssetsDao(UserDetails user) {
		this.currentUser = user;
	}

	/**
	 * With flag true, the updatefavourite query runs and gets the current time as its fourth
	 * parameter. With flag false, the deletefavourite query runs with only the three shared
	 * parameters, which are type id, object id and user id. Success is set once executeUpdate
	 * returns, whatever the row count, so a delete that matched nothing still reports success.
	 */
	public final RequestStatus updateFavourite(int objectId, int objectTypeId, boolean flag) {
		RequestStatus<Integer> status = new RequestStatus<>();
		Connection connection = null;
		PreparedStatement pst = null;
		ResultSet rst = null;
		// The user id is read before the try block, so a null current user throws out of the
		// method instead of being logged into the returned status.
		String userId = currentUser.getUserId();
		Timestamp timeStamp = new Timestamp(new java.util.Date().getTime());
		try {
			connection = ADSConnectionPool.getConnection();
			if (flag) {
				pst = SqlQueryLoader.prepareStatement(connection, "com.quarazo.discoverassets.dao.discoverassetsdao.updatefavourite");
				// JDBC binds by index, so setting parameter four before parameters one to three is
				// legal; only the insert or update variant has a fourth placeholder.
				pst.setTimestamp(4, timeStamp);
			} else {
				pst = SqlQueryLoader.prepareStatement(connection, "com.quarazo.discoverassets.dao.discoverassetsdao.deletefavourite");
			}			
			pst.setInt(1, objectTypeId);
			pst.setInt(2, objectId);
			pst.setString(3, userId);
			pst.executeUpdate();
			status.setRequestSuccess(true);
		} catch (Exception e) {
			logger.error("Exception Occurred in method updateFavourite: {}",e);  // NOSONAR
			// On failure the raw exception message is returned to the caller, and requestSuccess
			// is never set to true.
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(rst, pst, connection);
		}
		return status;
	}

	/**
	 * For each custom object type it returns a one-key object mapping the type id to its thumbnail
	 * icon decoded as text, for example {"12": "..."}; a row with no icon bytes maps to an empty
	 * string.
	 */
	public static JSONArray getCustomNodes() {
		Connection connection = null;
		PreparedStatement pst = null;
		ResultSet rst = null;
		JSONArray customNodesArray = new JSONArray();
		try {
			connection = ADSConnectionPool.getConnection();
			// Uses the same custom-types query as getAssetRepositories, but prepares it directly
			// from its text through connection.prepareStatement instead of
			// SqlQueryLoader.prepareStatement.
			pst = connection.prepareStatement(SqlQueryLoader.getQuery("com.quarazo.discoverassets.dao.discoverassetsdao.getassetrepositories.frombgmcustomtypes"));
			rst = pst.executeQuery();
			while(rst.next()){
				// Rows for built-in types come back from the same query, so only rows whose
				// CUSTOM_TYPE flag is true are turned into nodes.
				if(rst.getBoolean("CUSTOM_TYPE")==true){
					JSONObject customNodeJsonObject = new JSONObject();
					// The icon column is read twice, once for the null test and once for decoding;
					// the bytes are decoded with the application's configured character set.
					customNodeJsonObject.put(rst.getString("OBJECT_TYPE_ID"), rst.getBytes("THUMBNAIL_ICON")==null?"":new String(rst.getBytes("THUMBNAIL_ICON"), ApplicationConstants.CHARACTER_SET_ENCODING));
					customNodesArray.put(customNodeJsonObject);
				}
			}
		}catch(SQLException e){
			logger.error("Exception occurred in getCustomNodesWithoutAssignmentCheck ", e);
		}finally {
			ADSConnectionPool.release(rst, pst, connection);
		}
		return customNodesArray;
	}

	/**
	 * @description: To get the asset repository object types with their counts
	 * @return
	 */
	public final JSONObject getAssetRepositories(HashMap<String, List<String>> restrictions) {
		Connection connection = null;
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		ResultSet rst = null;
		ResultSet rst1 = null;
		JSONObject jObject = new JSONObject();
		List<HashMap<String, Object>> bgmObjectsList = new ArrayList<HashMap<String, Object>>();
		List<HashMap<String, Object>> smObjectsList = new ArrayList<HashMap<String, Object>>();
		List<HashMap<String, Object>> mmObjectsList = new ArrayList<HashMap<String, Object>>();
		List<HashMap<String, Object>> reportsList = new ArrayList<HashMap<String, Object>>();
		List<HashMap<String, Object>> rdmObjectsList = new ArrayList<HashMap<String, Object>>();
		List<HashMap<String, Object>> codesetList = new ArrayList<HashMap<String, Object>>();
		List<HashMap<String, Object>> codeMapList = new ArrayList<HashMap<String, Object>>();
		List<HashMap<String, Object>> tagsList = new ArrayList<HashMap<String, Object>>();
		// These preference names are the type codes plus "_PREFERENCE", which is how the colour
		// lookups below rebuild them as type + "_PREFERENCE"; a type left out of the fetched list
		// gets an empty colour.
		String METADATA_MANAGER_PREF = "SM_SYSTEM_PREFERENCE";
		String METADATA_ENVIRONMENT_MANAGER_PREF = "SM_ENVIRONMENT_PREFERENCE";
		String METADATA_TABLE_MANAGER_PREF = "SM_TABLE_PREFERENCE";
		String METADATA_COLUMN_MANAGER_PREF = "SM_COLUMN_PREFERENCE";
		String MAPPING_MANAGER_PREF = "MM_MAPPING_PREFERENCE";
		String TAG_MANAGER = "BGM_TAG_PREFERENCE";
		JSONObject assetsRepositoriesObjectJson = new JSONObject();
		try {
			// This list contains the Preference which are Used in ASSET Repositories
			List<String> prefList = Stream.of(METADATA_MANAGER_PREF, METADATA_ENVIRONMENT_MANAGER_PREF, METADATA_TABLE_MANAGER_PREF, METADATA_COLUMN_MANAGER_PREF, MAPPING_MANAGER_PREF, TAG_MANAGER).collect(Collectors.toList());
			DatabaseUtilDAO dbDao = new DatabaseUtilDAO();
			// One call fetches all six preferences up front, so the row loops below need no
			// further preference queries.
			Map<String, String> preferenceScheduledJobs = dbDao.getAppPreferences(prefList);
			
			LuceneSearchIndex indexer = new LuceneSearchIndex();
			// The base query is built with empty search text for the current user, and
			// applyRestrictions narrows it with the caller's restrictions, so the counts describe
			// the whole restricted collection rather than any text search.
			Query q = indexer.buildBaseQuery("", currentUser, "", "");
			BooleanQuery booleanQuery = indexer.applyRestrictions(q,restrictions,null);
			
			@SuppressWarnings("unchecked")
			
			HashMap<String, String> IdToTypesMap  = LuceneSearchIndex.getObjectTypeCounts(booleanQuery);
			
			connection = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(connection, "com.quarazo.discoverassets.dao.discoverassetsdao.getassetrepositories.frombgmcustomtypes");
			rst = pst.executeQuery();
			while(rst.next()){
				HashMap<String, Object> BgmMap = new HashMap<String, Object>();
				// Both lookups use the row's OBJECT_TYPE_ID; a null type means the index reported
				// nothing for this id, and the row is skipped.
				String type = IdToTypesMap.get(rst.getString("OBJECT_TYPE_ID"));
				String count = IdToTypesMap.get(rst.getString("OBJECT_TYPE_ID") + "_COUNT");
				if (type != null) {
					// The object type comes from master data by id; it keys singularNames, and
					// when singularNames has no entry the object type itself is used as the
					// singular name.
					String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, rst.getString("OBJECT_TYPE_ID"));
					String ICON_PATH = "";
					// The three built-in glossary types get fixed icons. Any other type uses its
					// stored thumbnail only when it is marked custom and has icon bytes, and
					// otherwise falls back to the generic custom icon.
					if ("BGM_TERM".equalsIgnoreCase(type)) {
						ICON_PATH = "./images/DiscoverAssets/Term.png";
					} else if ("BGM_POLICY".equalsIgnoreCase(type)) {
						ICON_PATH = "./images/DiscoverAssets/Policy.png";
					} else if ("BGM_RULE".equalsIgnoreCase(type)) {
						ICON_PATH = "./images/DiscoverAssets/Rule.png";
					} else {
						if(rst.getBoolean("CUSTOM_TYPE")==true&&rst.getBytes("THUMBNAIL_ICON")!=null)
							ICON_PATH = new String(rst.getBytes("THUMBNAIL_ICON"), ApplicationConstants.CHARACTER_SET_ENCODING);
						else
							ICON_PATH = "./images/DiscoverAssets/CustomIcon.png";
					}
					BgmMap.put("id", rst.getString("OBJECT_TYPE_ID"));
					BgmMap.put("SingularName", LuceneSearchIndex.singularNames.getOrDefault(objectType,objectType));
					BgmMap.put("Name",rst.getString("NAME"));
					// The custom flag is stored as the strings "true" or "false", not as a JSON
					// boolean.
					BgmMap.put("IsCustomObject",rst.getBoolean("CUSTOM_TYPE")==true?"true":"false");
					BgmMap.put("icon", ICON_PATH);
					BgmMap.put("color", rst.getString("ENTITY_COLOR"));
					BgmMap.put("objectType", objectType);
					// The count is kept as the string taken from the index map, and it is null
					// when the map held the type but no "_COUNT" entry.
					BgmMap.put("count", count);
					BgmMap.put("DVS_MASTER", rst.getString("DVS_MASTER"));
					BgmMap.put("MATURITY_MASTER", rst.getString("MATURITY_MASTER"));
					bgmObjectsList.add(BgmMap);
				}
			}
			// BGMObjects is attached to the inner object here, but the inner object reaches the
			// result only at the very end, so a failure in the second query still yields an empty
			// result.
			assetsRepositoriesObjectJson.put("BGMObjects", bgmObjectsList);
						
			// The second query reuses the same connection; its statement and result set are
			// released separately in finally.
			pst1 = SqlQueryLoader.prepareStatement(connection, "com.quarazo.discoverassets.dao.discoverassetsdao.getassetrepositories.fromadskeyvalueobjects");
			rst1 = pst1.executeQuery();
			HashMap<String, Object> objectMap = null;
			while(rst1.next()){
				objectMap = new HashMap<>();
				// As in the first loop, the index map decides whether a row is shown and what its
				// count is; here OBJECT_TYPE from the row is the object type, with no master-data
				// lookup.
				String type = IdToTypesMap.get(rst1.getString("OBJECT_TYPE_ID"));
				String count = IdToTypesMap.get(rst1.getString("OBJECT_TYPE_ID") + "_COUNT");
				if(type != null){
					String objectType = rst1.getString("OBJECT_TYPE");
					String ICON_PATH = "";
					// Icons are picked by the index type code; any code not listed, including
					// MM_MAPPING, falls through to the map icon.
					if("SM_SYSTEM".equalsIgnoreCase(type)){
						ICON_PATH = "./images/DiscoverAssets/System.png";
					} else if("SM_ENVIRONMENT".equalsIgnoreCase(type)){
						ICON_PATH = "./images/DiscoverAssets/Env_File.png";
					} else if("SM_TABLE".equalsIgnoreCase(type)){
						ICON_PATH = "./images/DiscoverAssets/Table.png";
					} else if("SM_COLUMN".equalsIgnoreCase(type)){
						ICON_PATH = "./images/DiscoverAssets/Column.png";
					} else if("REPM_REPORT".equalsIgnoreCase(type)){
						ICON_PATH = "./images/DiscoverAssets/Report.png";
					} else if("CSM_CODESET".equalsIgnoreCase(type) || "CSM_CODEMAP".equalsIgnoreCase(type)){
						ICON_PATH = "./images/DiscoverAssets/Codeset.png";						
					} else if("RDM_REFERENCE_TABLE".equalsIgnoreCase(type)){
						ICON_PATH = "./images/DiscoverAssets/Reference.png";						
					} else {
						ICON_PATH = "./images/DiscoverAssets/Map.png";
					}
					// This test uses the row's OBJECT_TYPE column, while the branches inside test
					// the index type code. The four metadata types go to SM_Objects, and other
					// rows go to a module list only when their code is one of the five handled
					// below. A row matching none of them is built but added to no list.
					if(!"SM_SYSTEM".equals(rst1.getString("OBJECT_TYPE")) && !"SM_ENVIRONMENT".equals(rst1.getString("OBJECT_TYPE")) && !"SM_TABLE".equals(rst1.getString("OBJECT_TYPE")) && !"SM_COLUMN".equals(rst1.getString("OBJECT_TYPE")))
					{	
						if("MM_MAPPING".equals(type)){
							objectMap.put("id", rst1.getString("OBJECT_TYPE_ID"));
							// Display names are localised for the user's language from the key in
							// typeNameKeys and HTML-escaped; the singular name goes through the
							// same lookup with its fallback to the object type.
							objectMap.put("Name", LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(), LuceneSearchIndex.typeNameKeys.get(rst1.getString("OBJECT_TYPE"))));
							objectMap.put("SingularName", LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(), LuceneSearchIndex.singularNames.getOrDefault(objectType,objectType)));
							objectMap.put("icon", ICON_PATH);
							objectMap.put("objectType", objectType);
							objectMap.put("count", count);
							String prefcolor=preferenceScheduledJobs.get(type+"_PREFERENCE");
							// The preference value holds fields separated by backticks, and the
							// colour is the first field. A missing preference gives an empty
							// colour.
							prefcolor=prefcolor==null?null:prefcolor.split("`")[0];
							String color="";
							if(prefcolor!=null && !prefcolor.isEmpty()) {
								color=prefcolor.split("`")[0];
							}
							
							objectMap.put("color", color);
							mmObjectsList.add(objectMap);
						}
						else if("REPM_REPORT".equals(type)){
							objectMap.put("id", rst1.getString("OBJECT_TYPE_ID"));
							objectMap.put("Name", LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(), LuceneSearchIndex.typeNameKeys.get(rst1.getString("OBJECT_TYPE"))));
							objectMap.put("SingularName", LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(), LuceneSearchIndex.singularNames.getOrDefault(objectType,objectType)));
							objectMap.put("icon", ICON_PATH);
							objectMap.put("objectType", objectType);
							objectMap.put("count", count);
							objectMap.put("color", "#DCDCDC");
							reportsList.add(objectMap);
						}
						else if(type.equals("RDM_REFERENCE_TABLE")){
							objectMap.put("id", rst1.getString("OBJECT_TYPE_ID"));
							objectMap.put("Name", LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(), LuceneSearchIndex.typeNameKeys.get(rst1.getString("OBJECT_TYPE"))));
							objectMap.put("SingularName", LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(), LuceneSearchIndex.singularNames.getOrDefault(objectType,objectType)));
							objectMap.put("icon", ICON_PATH);
							objectMap.put("objectType", objectType);
							objectMap.put("count", count);
							objectMap.put("color", "#DCDCDC");
							rdmObjectsList.add(objectMap);
						}
						else if(type.equals("CSM_CODESET")){
							objectMap.put("id", rst1.getString("OBJECT_TYPE_ID"));
							objectMap.put("Name", LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(), LuceneSearchIndex.typeNameKeys.get(rst1.getString("OBJECT_TYPE"))));
							objectMap.put("SingularName", LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(), LuceneSearchIndex.singularNames.getOrDefault(objectType,objectType)));
							objectMap.put("icon", ICON_PATH);
							objectMap.put("objectType", objectType);
							objectMap.put("count", count);
							objectMap.put("color", "#DCDCDC");
							codesetList.add(objectMap);
						}
						else if(type.equals("CSM_CODEMAP")){
							objectMap.put("id", rst1.getString("OBJECT_TYPE_ID"));
							objectMap.put("Name", LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(), LuceneSearchIndex.typeNameKeys.get(rst1.getString("OBJECT_TYPE"))));
							objectMap.put("SingularName", LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(), LuceneSearchIndex.singularNames.getOrDefault(objectType,objectType)));
							objectMap.put("icon", ICON_PATH);
							objectMap.put("objectType", objectType);
							objectMap.put("count", count);
							objectMap.put("color", "#DCDCDC");
							codeMapList.add(objectMap);
						}
					}
					else {	
						objectMap.put("id", rst1.getString("OBJECT_TYPE_ID"));
						objectMap.put("Name", LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(), LuceneSearchIndex.typeNameKeys.get(rst1.getString("OBJECT_TYPE"))));
						objectMap.put("SingularName", LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(), LuceneSearchIndex.singularNames.getOrDefault(objectType,objectType)));
						objectMap.put("icon", ICON_PATH);
						objectMap.put("objectType", objectType);
						objectMap.put("count", count);
						String prefcolor=preferenceScheduledJobs.get(type+"_PREFERENCE");
						prefcolor=prefcolor==null?null:prefcolor.split("`")[0];
						String color="";
						if(prefcolor!=null && !prefcolor.isEmpty()) {
							color=prefcolor.split("`")[0];
						}
						
						
						objectMap.put("color",color);
						smObjectsList.add(objectMap);
					}
				}				
			}
			// One tag entry is always added, even when the index holds no tags. It has a fixed
			// English name "Tag", a null icon and no count, and its colour comes from
			// BGM_TAG_PREFERENCE using the same split as the other colours.
			HashMap<String, Object> tagsmap = null;
			tagsmap = new HashMap<>();
			String objectType = "TAG";
			String ICON_PATH = null;
			tagsmap.put("id", AMMObjectTypes.TAG_ID);
			tagsmap.put("Name","Tag");
			tagsmap.put("icon", ICON_PATH);
			tagsmap.put("SingularName", objectType);
			tagsmap.put("objectType", objectType);
			String prefcolor=preferenceScheduledJobs.get(TAG_MANAGER);
			prefcolor=prefcolor==null?null:prefcolor.split("`")[0];
			String color="";
			if(prefcolor!=null && !prefcolor.isEmpty()) {
				color=prefcolor.split("`")[0];
			}
			
			
			tagsmap.put("color",color);
			tagsList.add(tagsmap);			
			// The list keys are fixed strings the client reads; note that they mix MM_Objects
			// style and REPM_OBJECTS style casing.
			assetsRepositoriesObjectJson.put("MM_Objects", mmObjectsList);
			assetsRepositoriesObjectJson.put("SM_Objects", smObjectsList);				
			assetsRepositoriesObjectJson.put("REPM_OBJECTS",reportsList);
			assetsRepositoriesObjectJson.put("RDM_OBJECTS",rdmObjectsList);
			assetsRepositoriesObjectJson.put("CSM_OBJECTS",codesetList);
			assetsRepositoriesObjectJson.put("CSM_MAPPINGS",codeMapList);
			assetsRepositoriesObjectJson.put("TAGS",tagsList);
			jObject.put("assetsRepository", assetsRepositoriesObjectJson);
		} catch (Exception e) {
			logger.error("Exception Occurred in method getAssetRepositories: {} ",e);  
		}finally {
			// The first release hands back the shared connection, and the second passes null for
			// it because the same connection must not be released twice.
			ADSConnectionPool.release(rst, pst, connection);
			ADSConnectionPool.release(rst1, pst1, null);
		}
		return jObject;
	}

	/**
	 * @description: To Get Search Config Values Preparing For initial Load
	 * @return
	 */
	public final JSONObject getSearchConfigTypes() {
		Connection connection = null;
		ResultSet countsRst = null;
		ResultSet countsRs = null;
		ResultSet codesetCountsRS = null;
		ResultSet reportCountsRs = null;
		ResultSet rdmCountsRs = null;
		ResultSet rst1 = null;
		ResultSet codeMapsCountsRS = null;
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		PreparedStatement mmCountsPst = null;
		PreparedStatement reportPst = null;
		PreparedStatement rdmTablespst = null;
		PreparedStatement codesetCatPst = null;
		PreparedStatement codeMapCatPst = null;
		List<Map<String, Object>> bgmObjects = new ArrayList<>();
		List<Map<String, Object>> smObjects = new ArrayList<>();
		List<Map<String, Object>> mmObjects = new ArrayList<>();
		List<Map<String, Object>> reportObjects = new ArrayList<>();
		List<Map<String, Object>> rdmTableObjects = new ArrayList<>();
		List<Map<String, Object>> codesetObjects = new ArrayList<>();
		List<Map<String, Object>> codeMapObjects = new ArrayList<>();
		JSONObject jObject = new JSONObject();
		JSONObject rootJObject = new JSONObject();
		Map<String,Integer> idCountMap = new HashMap<>();
		Map<String,Integer> constraintsMap = new HashMap<>();
		Map<String,Integer> mmCountMap = new HashMap<>();
		Map<String,Integer> parentIdCountMap = new HashMap<>();
		Map<String,Integer> reportsCountMap = new HashMap<>();
		try {
			SearchResultsService ser = new SearchResultsService(currentUser);
			// An empty search with no filters returns facet groups under FILTER_OPTIONS; only the
			// group whose header equals the localised asset-type label is read.
			JSONArray searchfilterCountObjectJson = ser.search("", null, null, 0, 0, 0, 0.0F, null, true, "", false, "").getJSONArray("FILTER_OPTIONS");
			for (int i = 0; i < searchfilterCountObjectJson.length(); i++) {
				JSONObject searcObj = (JSONObject) searchfilterCountObjectJson.get(i);
				// The header is matched against the label in the current user's language, so when
				// no group carries that exact text the count map stays empty and every
				// branchSyncCount below becomes 0.
				if (LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(),"com.ads.discoverassets.assetrepository.assettype").equals(String.valueOf(searcObj.get("headerName")))) {
					JSONArray SearchJsonArray = searcObj.getJSONArray("OPTIONS");
					for (int j = 0; j < SearchJsonArray.length(); j++) {
						// Labels become keys, for example "SM_TABLE" to 120; later lookups use
						// type codes for built-in types and display names for marketplace and
						// other glossary types.
						idCountMap.put(String.valueOf(SearchJsonArray.getJSONObject(j).get("label")), SearchJsonArray.getJSONObject(j).getInt("count"));
					}
				}
			}			
			connection = ADSConnectionPool.getConnection();						
			// When neither the glossary manager nor the marketplace is enabled, this block is
			// skipped and BGMObjects is an empty list.
			if(Authorizer.isEnableBusinessGlossaryManager() || Authorizer.isEnableDataMarketplace()){
				pst2 = SqlQueryLoader.prepareStatement(connection,"com.quarazo.discoverassets.dao.discoverassetsdao.getsearchconfigtypes");
				// The three built-in glossary type ids are bound as integers, and the fourth
				// parameter is fixed at 1.
				pst2.setInt(1,ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID));
				pst2.setInt(2,ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID));
				pst2.setInt(3,ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID));
				pst2.setInt(4, 1);
				rst1 = pst2.executeQuery();
				while (rst1.next()) {
					Map<String, Object> bgmMap = new LinkedHashMap<String, Object>();
					String objectName = rst1.getString("NAME");
					bgmMap.put("objectTypeId", rst1.getString("OBJECT_TYPE_ID"));
					bgmMap.put("title", objectName);
					bgmMap.put("branchName", objectName);
					String count = rst1.getString("count");
					// Marketplace rows are kept only when the marketplace is enabled, and other
					// rows only when the glossary manager is enabled; a row kept by neither is
					// dropped but still gets a constraints count below.
					boolean isMarketPlaceModule = AMMObjectTypes.DATA_MARKETPLACE_ID.equals(rst1.getString("MODULE_ID"));
					if (isMarketPlaceModule && Authorizer.isEnableDataMarketplace()) {
						bgmMap.put("branchSyncCount", "" + (idCountMap.get(objectName) == null ? 0 : idCountMap.get(objectName)));
						bgmMap.put("branchIndexedCount", count);
						bgmObjects.add(bgmMap);
					} else if (!isMarketPlaceModule && Authorizer.isEnableBusinessGlossaryManager()) {
						// The three built-in glossary types are looked up in the count map by type
						// code because their labels there are codes; any other type is looked up
						// by its display name.
						if("Business Terms".equals(objectName)){
							bgmMap.put("branchSyncCount", ""+ (idCountMap.get("BGM_TERM") == null ? 0 : idCountMap.get("BGM_TERM")));
							bgmMap.put("branchIndexedCount", count);
						}
						else if("Business Policies".equals(objectName)){
							bgmMap.put("branchSyncCount", "" +(idCountMap.get("BGM_POLICY") == null ? 0 : idCountMap.get("BGM_POLICY")));
							bgmMap.put("branchIndexedCount", count);
						}
						else if("Business Rules".equals(objectName)){
							bgmMap.put("branchSyncCount", "" +(idCountMap.get("BGM_RULE") == null ? 0 : idCountMap.get("BGM_RULE")));
							bgmMap.put("branchIndexedCount", count);
						} else {
							bgmMap.put("branchSyncCount", "" +(idCountMap.get(objectName) == null ? 0 : idCountMap.get(objectName)));
							bgmMap.put("branchIndexedCount", count);
						}
						// Business Policies is inserted at index 1 so it sits second, and every
						// other row is appended in query order.
						if ("Business Policies".equals(objectName)) {
							bgmObjects.add(1, bgmMap);
						} else {
							bgmObjects.add(bgmMap);
						}
					}
					// The search service count on field Catalog_id becomes this type's
					// rootSyncCount when the root counts are matched below; it is keyed by display
					// name, so two types sharing a name share one entry.
					constraintsMap.put(objectName, ser.getCount(rst1.getString("OBJECT_TYPE_ID"),"Catalog_id"));
				}
				pst1 = SqlQueryLoader.prepareStatement(connection,"com.quarazo.discoverassets.dao.discoverassetsdao.getsearchconfigtypes.forbgmobjects");
				countsRst = pst1.executeQuery();				
				// Each root-count row is checked against every glossary entry. For the three
				// built-in names a match ends the scan for that row with break, which also skips
				// the rootName put for that entry in that pass. Other names keep scanning, and
				// each entry the scan reaches gets rootName "Catalog" whether it matched or not.
				while(countsRst.next()){
					for(Map<String, Object> bgmObjMap : bgmObjects) {
						String name = countsRst.getString("NAME");
						String title = (String) bgmObjMap.get("title");
						// A null root_count is reported as "0" so the client never receives a null
						// indexed count.
						String rootCount = countsRst.getString("root_count") == null ? "0" : countsRst.getString("root_count");
						boolean isMarketPlaceModule = AMMObjectTypes.DATA_MARKETPLACE_ID.equals(countsRst.getString("MODULE_ID"));						
						if(isMarketPlaceModule && Authorizer.isEnableDataMarketplace()){
							if(((String)bgmObjMap.get("title")).equals(name)){
								bgmObjMap.put("rootSyncCount", "" +(constraintsMap.get(name) == null ? 0 : constraintsMap.get(name)));
								bgmObjMap.put("rootIndexedCount", rootCount);
							}
						} 
						else if(!isMarketPlaceModule && Authorizer.isEnableBusinessGlossaryManager())
						{
							if("Business Terms".equals(title) && "Business Terms".equals(name)){
								bgmObjMap.put("rootSyncCount", "" +(constraintsMap.get("Business Terms") == null ? 0 : constraintsMap.get("Business Terms")));
								bgmObjMap.put("rootIndexedCount", rootCount);
								break;
							}
							else if("Business Policies".equals(title) && "Business Policies".equals(name)){
								bgmObjMap.put("rootSyncCount", "" +(constraintsMap.get("Business Policies") == null ? 0 : constraintsMap.get("Business Policies")));
								bgmObjMap.put("rootIndexedCount", rootCount);
								break;
							}
							else if("Business Rules".equals(title) && "Business Rules".equals(name)){
								bgmObjMap.put("rootSyncCount", "" +(constraintsMap.get("Business Rules") == null ? 0 : constraintsMap.get("Business Rules")));
								bgmObjMap.put("rootIndexedCount", rootCount);
								break;
							}
							else if(((String)bgmObjMap.get("title")).equals(name)){
								bgmObjMap.put("rootSyncCount", "" +(constraintsMap.get(name) == null ? 0 : constraintsMap.get(name)));
								bgmObjMap.put("rootIndexedCount", rootCount);
							}
						}
						bgmObjMap.put("rootName", "Catalog");
					}
				}
			}
			rootJObject.put("BGMObjects", bgmObjects);
			
			mmCountsPst = SqlQueryLoader.prepareStatement(connection,"com.quarazo.discoverassets.dao.discoverassetsdao.getsearchconfigtypes.formmobjects");
			countsRs = mmCountsPst.executeQuery();
			
			// Only the first row is read, and its column labels must equal the titles that
			// typeTitles holds for each code. With no row the maps stay empty, and "" + null later
			// writes the string "null" as the indexed count.
			if (countsRs.next()) {
				parentIdCountMap.put("SM_TABLE", countsRs.getInt(LuceneSearchIndex.typeTitles.get("SM_TABLE")));
				parentIdCountMap.put("SM_COLUMN", countsRs.getInt(LuceneSearchIndex.typeTitles.get("SM_COLUMN")));
				parentIdCountMap.put("SM_SYSTEM", countsRs.getInt(LuceneSearchIndex.typeTitles.get("SM_SYSTEM")));
				parentIdCountMap.put("SM_ENVIRONMENT", countsRs.getInt(LuceneSearchIndex.typeTitles.get("SM_ENVIRONMENT")));
				mmCountMap.put("MM_MAPPING", countsRs.getInt(LuceneSearchIndex.typeTitles.get("MM_MAPPING")));
				mmCountMap.put("MM_PROJECTS", countsRs.getInt(LuceneSearchIndex.typeTitles.get("MM_PROJECTS")));
			}
			
			// Mapping rows need Authorizer.isEnableMappingManager and metadata rows need
			// Authorizer.isEnableMetadataManager; the type's title from typeTitles picks the
			// module.
			for (int i = 0; i < objectTypeCodes.length; i++) {					
				String metaDataName = LuceneSearchIndex.typeTitles.get(objectTypeCodes[i]);
				if("Projects".equals(metaDataName) || "Mappings".equals(metaDataName)){					
					if(Authorizer.isEnableMappingManager()){
						Map<String, Object> mmMap = new HashMap<String, Object>();						
						mmMap.put("title", "" +metaDataName);												
						mmMap.put("branchName", "" + LanguageUtil.getLangProperty(currentUser.getLanguage(), LuceneSearchIndex.typeNameKeys.get(objectTypeCodes[i])));						
						// A missing filter count becomes 0, but the indexed count is concatenated
						// as is, so a missing map entry shows as "null".
						mmMap.put("branchSyncCount", "" +(idCountMap.get(objectTypeCodes[i]) == null ? 0 : idCountMap.get(objectTypeCodes[i])));
						mmMap.put("branchIndexedCount", "" +mmCountMap.get(objectTypeCodes[i]));
						mmObjects.add(mmMap);
					}
				} 
				else if("Systems".equals(metaDataName) || "Environments".equals(metaDataName) || "Tables".equals(metaDataName) || "Columns".equals(metaDataName)) {
					if (Authorizer.isEnableMetadataManager()) {
						Map<String, Object> smMap = new HashMap<String, Object>();						
						smMap.put("title", "" +metaDataName);
						smMap.put("branchName", "" + LanguageUtil.getLangProperty(currentUser.getLanguage(), LuceneSearchIndex.typeNameKeys.get(objectTypeCodes[i])));
						smMap.put("branchSyncCount", "" +(idCountMap.get(objectTypeCodes[i]) == null ? 0 : idCountMap.get(objectTypeCodes[i])));
						smMap.put("branchIndexedCount", "" +parentIdCountMap.get(objectTypeCodes[i]));
						smObjects.add(smMap);
					}
				}
			}
			
			// Each metadata level takes its root counts from its parent level: columns from
			// tables, tables from environments and environments from systems. Systems get only
			// their object type id and no root fields.
			for (Map<String, Object> smObjMap : smObjects) {				
				String title = (String) smObjMap.get("title");	
				if("Columns".equals(title)) {											
					smObjMap.put("rootSyncCount", "" +(idCountMap.get("SM_TABLE") == null ? 0 : idCountMap.get("SM_TABLE")));		
					smObjMap.put("rootIndexedCount", "" +parentIdCountMap.get("SM_TABLE"));								
					smObjMap.put("rootName", LanguageUtil.getLangProperty(currentUser.getLanguage(), LuceneSearchIndex.typeNameKeys.get("SM_TABLE")));					
					smObjMap.put("objectTypeId",AMMObjectTypes.SM_COLUMN_ID);					
				} 
				else if("Tables".equals(title)) {					
					smObjMap.put("rootSyncCount", "" +(idCountMap.get("SM_ENVIRONMENT") == null ? 0 : idCountMap.get("SM_ENVIRONMENT")));					
					smObjMap.put("rootIndexedCount", "" +parentIdCountMap.get("SM_ENVIRONMENT"));                                                   
			        smObjMap.put("rootName", LanguageUtil.getLangProperty(currentUser.getLanguage(), LuceneSearchIndex.typeNameKeys.get("SM_ENVIRONMENT")));                   
					smObjMap.put("objectTypeId",AMMObjectTypes.SM_TABLE_ID);                                                         
				} 
				else if("Environments".equals(title)) {					
					smObjMap.put("rootSyncCount", "" +(idCountMap.get("SM_SYSTEM") == null ? 0 : idCountMap.get("SM_SYSTEM")));		
					smObjMap.put("rootIndexedCount", "" +parentIdCountMap.get("SM_SYSTEM"));					
					smObjMap.put("rootName", LanguageUtil.getLangProperty(currentUser.getLanguage(), LuceneSearchIndex.typeNameKeys.get("SM_SYSTEM")));					
					smObjMap.put("objectTypeId",AMMObjectTypes.SM_ENVIRONMENT_ID);				
				} else if("Systems".equals(title)) {
					smObjMap.put("objectTypeId",AMMObjectTypes.SM_SYSTEM_ID);
				}
			}
			rootJObject.put("SM_Objects",smObjects);
			for (Map<String, Object> mmObjMap : mmObjects) {			
				String title = (String) mmObjMap.get("title");
				if("Mappings".equals(title)) {											
					// The mapping root sync count is the search count on field projId, and its
					// indexed count is the project count read from the database row above.
					mmObjMap.put("rootSyncCount", "" +ser.getCount(AMMObjectTypes.MM_MAPPING_ID, "projId"));																									
					mmObjMap.put("rootIndexedCount", "" +mmCountMap.get("MM_PROJECTS"));								
					mmObjMap.put("rootName", LanguageUtil.getLangProperty(currentUser.getLanguage(), LuceneSearchIndex.typeNameKeys.get("MM_PROJECTS")));		
					mmObjMap.put("objectTypeId",AMMObjectTypes.MM_MAPPING_ID);
				}
			}
			rootJObject.put("MM_Objects",mmObjects);
			
			//To get Reports Count for Config
			reportPst = SqlQueryLoader.prepareStatement(connection,"com.quarazo.discoverassets.dao.discoverassetsdao.getsearchconfigtypes.reportscount");
			reportCountsRs = reportPst.executeQuery();
			if (reportCountsRs.next()) {
				// reportsCountMap is reused for reports, reference tables, codesets and code maps;
				// each module writes distinct keys, so none overwrites another's.
				reportsCountMap.put("REPM_REPORT", reportCountsRs.getInt("reports_count"));
				reportsCountMap.put("REPM_CATEGORY", reportCountsRs.getInt("category_count"));
			}
			for (int i = 0; i < objectTypeCodes.length; i++) {	
				// Only the REPM_REPORT code qualifies, so at most one report row is built, and
				// only when the reporting manager is enabled.
				if("REPM_REPORT".equals(objectTypeCodes[i]) && Authorizer.isEnableReportingManager()) {
					Map<String, Object> reportMap = new HashMap<String, Object>();
					reportMap.put("title", LuceneSearchIndex.typeTitles.get(objectTypeCodes[i]));												
					reportMap.put("branchName", LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(), LuceneSearchIndex.typeNameKeys.get(objectTypeCodes[i])));						
					reportMap.put("branchSyncCount", Integer.toString(idCountMap.get(objectTypeCodes[i]) == null ? 0 : idCountMap.get(objectTypeCodes[i])));
					reportMap.put("branchIndexedCount", Integer.toString(reportsCountMap.get(objectTypeCodes[i])));
					reportObjects.add(reportMap);
				}
			}
				
			for (Map<String, Object> reportObjMap : reportObjects) {			
				String title = (String) reportObjMap.get("title");
				if("Reports".equals(title)) {											
					// The report root sync count is the search count on Catalog_id for reports,
					// and its indexed count is the category count from the reports query.
					reportObjMap.put("rootSyncCount", Integer.toString(ser.getCount(AMMObjectTypes.REPM_REPORT_ID, "Catalog_id")));					
					reportObjMap.put("rootIndexedCount", Integer.toString(reportsCountMap.get("REPM_CATEGORY")));
					reportObjMap.put("root_count", "Catalog");
					reportObjMap.put("objectTypeId",AMMObjectTypes.REPM_REPORT_ID);
				}
			}
			
			rootJObject.put("REPM_Objects",reportObjects);
			
			//To get Rdm Objects Count 
			rdmTablespst = SqlQueryLoader.prepareStatement(connection,"com.quarazo.discoverassets.dao.discoverassetsdao.getsearchconfigtypes.rdmtablescount");
			rdmCountsRs = rdmTablespst.executeQuery();
			if (rdmCountsRs.next()) {
				reportsCountMap.put("RDM_REFERENCE_TABLE", rdmCountsRs.getInt("rdmTables_count"));
				reportsCountMap.put("RDM_CATEGORY", rdmCountsRs.getInt("category_count"));
			}
			for(int i = 0; i < objectTypeCodes.length; i++) {
				// As with reports, at most one reference-table row is built, and only when
				// Authorizer.isEnableReferenceDataManager is true.
				if(objectTypeCodes[i].equals("RDM_REFERENCE_TABLE") && Authorizer.isEnableReferenceDataManager()) {
					Map<String, Object> rdmMap = new HashMap<String, Object>();
					rdmMap.put("title", LuceneSearchIndex.typeTitles.get(objectTypeCodes[i]));
					rdmMap.put("branchName", LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(), LuceneSearchIndex.typeNameKeys.get(objectTypeCodes[i])));
					rdmMap.put("branchSyncCount", Integer.toString(idCountMap.get(objectTypeCodes[i]) == null ? 0 : idCountMap.get(objectTypeCodes[i])));
					rdmMap.put("branchIndexedCount", Integer.toString(reportsCountMap.get(objectTypeCodes[i])));
					rdmTableObjects.add(rdmMap);
				}
			}
			//each object table overwrite rootCount data
			for (Map<String, Object> rdmMap : rdmTableObjects) {
				String title = (String) rdmMap.get("title");
				// Root fields are added only when the title from typeTitles is exactly "Reference
				// Tables".
				if(title.equals("Reference Tables")) {
					rdmMap.put("rootSyncCount", Integer.toString(ser.getCount(AMMObjectTypes.RDM_REFERENCE_TABLE_ID, "Catalog_id")));
					rdmMap.put("rootIndexedCount", Integer.toString(reportsCountMap.get("RDM_CATEGORY")));
					rdmMap.put("rootName", "Catalog");
					rdmMap.put("objectTypeId",AMMObjectTypes.RDM_REFERENCE_TABLE_ID);
				}
			}
			rootJObject.put("RDM_TableObjects",rdmTableObjects);
			
			//To get Codesets Count
			codesetCatPst = SqlQueryLoader.prepareStatement(connection, "com.quarazo.discoverassets.dao.discoverassetsdao.getsearchconfigtypes.codesetscount");
			codesetCountsRS = codesetCatPst.executeQuery();
			if(codesetCountsRS.next()){
				reportsCountMap.put("CSM_CODESET", codesetCountsRS.getInt("codesets_count"));
				reportsCountMap.put("CSM_CATEGORY", codesetCountsRS.getInt("category_count"));
			}
			for(int i = 0; i < objectTypeCodes.length; i++){
				// Codesets and code maps are both gated by Authorizer.isEnableCodesetManager.
				if(objectTypeCodes[i].equals("CSM_CODESET") && Authorizer.isEnableCodesetManager()){
					Map<String, Object> csmMap = new HashMap<String, Object>();					 
					csmMap.put("title",LuceneSearchIndex.typeTitles.get(objectTypeCodes[i]));
					csmMap.put("branchName",LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(), LuceneSearchIndex.typeNameKeys.get(objectTypeCodes[i])));
					csmMap.put("branchSyncCount", Integer.toString(idCountMap.get(objectTypeCodes[i]) == null ? 0 : idCountMap.get(objectTypeCodes[i])));
					csmMap.put("branchIndexedCount",Integer.toString(reportsCountMap.get(objectTypeCodes[i])));
					codesetObjects.add(csmMap);
				}
			}
			//each object table overwrite rootCount data 
			for (Map<String, Object> csmMap : codesetObjects) {
				String title = (String) csmMap.get("title");
				// The title test must match the typeTitles text exactly, "Codesets" here and
				// "Codeset Mappings" for code maps below, or the row gets no root fields.
				if(title.equals("Codesets")) {
					csmMap.put("rootSyncCount", Integer.toString(ser.getCount(AMMObjectTypes.CSM_CODESET_ID, "Catalog_id")));
					csmMap.put("rootIndexedCount", Integer.toString(reportsCountMap.get("CSM_CATEGORY")));
					csmMap.put("rootName", "Catalog");
					csmMap.put("objectTypeId", AMMObjectTypes.CSM_CODESET_ID);
				}
			}
			rootJObject.put("CSM_CODESET", codesetObjects);
			//To get Codemaps Count
			codeMapCatPst = SqlQueryLoader.prepareStatement(connection, "com.quarazo.discoverassets.dao.discoverassetsdao.getsearchconfigtypes.codemappingscount");
			codeMapsCountsRS = codeMapCatPst.executeQuery();
			if(codeMapsCountsRS.next()){
				reportsCountMap.put("CSM_CODEMAP", codeMapsCountsRS.getInt("csmMaps_count"));
				reportsCountMap.put("CSM_MAP_CATEGORY", codeMapsCountsRS.getInt("category_count"));
			}
			for (int i = 0; i < objectTypeCodes.length; i++) {
				if(objectTypeCodes[i].equals("CSM_CODEMAP") && Authorizer.isEnableCodesetManager()){
					Map<String, Object> csmMap = new HashMap<String, Object>();
					csmMap.put("title", LuceneSearchIndex.typeTitles.get(objectTypeCodes[i]));
					csmMap.put("branchName",LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(), LuceneSearchIndex.typeNameKeys.get(objectTypeCodes[i])));
					csmMap.put("branchSyncCount", Integer.toString(idCountMap.get(objectTypeCodes[i]) == null ? 0 : idCountMap.get(objectTypeCodes[i])));
					csmMap.put("branchIndexedCount",Integer.toString(reportsCountMap.get(objectTypeCodes[i])));
					codeMapObjects.add(csmMap);
				}
			}
			//each object table overwrite rootCount data 
			for (Map<String, Object> csmMap : codeMapObjects) {
				String title = (String) csmMap.get("title");
				if(title.equals("Codeset Mappings")) {
					// Code maps take their root counts from the search count on Catalog_id and the
					// mapping-category count read above.
					csmMap.put("rootSyncCount", Integer.toString(ser.getCount(AMMObjectTypes.CSM_CODEMAP_ID, "Catalog_id")));
					csmMap.put("rootIndexedCount", Integer.toString(reportsCountMap.get("CSM_MAP_CATEGORY")));
					csmMap.put("rootName", "Catalog");
					csmMap.put("objectTypeId", AMMObjectTypes.CSM_CODEMAP_ID);
				}
			}
			rootJObject.put("CSM_CODEMAP", codeMapObjects);
			
			// The module rows go under assetsForSearch, and the email sits beside them at the top
			// level of the result.
			jObject.put("assetsForSearch", rootJObject);
			
			EmailAddressResolver emailAddressResolver=new EmailAddressResolver();
			
			// The email is resolved from the current user's id by EmailAddressResolver.
			jObject.put("email", emailAddressResolver.getEmailByUserId(currentUser.getUserId()));
			connection.close();
		} catch (Exception e) {
			logger.error("Exception Occurred in method getSearchConfigTypes: {}", e);  
		}finally {
			// Every statement and result set opened above is released here, with the shared
			// connection passed only in the first call.
			ADSConnectionPool.release(rst1, pst2, connection);
			ADSConnectionPool.release(countsRs, mmCountsPst);
			ADSConnectionPool.release(reportCountsRs, reportPst);
			ADSConnectionPool.release(countsRst, pst1);
			ADSConnectionPool.release(rdmCountsRs, rdmTablespst);
			ADSConnectionPool.release(codesetCountsRS, codesetCatPst);
			ADSConnectionPool.release(codeMapsCountsRS, codeMapCatPst);
		}
		return jObject;
	}	
	
	/**
	 * Looks up a catalog type id by catalog name. The connection is taken before the try block,
	 * and every matching row overwrites the id, so the last row wins. The result is an empty
	 * string when nothing matches or the query fails.
	 */
	public static String getCatalogTypeId(String catalogName) {
		PreparedStatement pst = null;
		ResultSet rst = null;
		String id = "";
		Connection connection = ADSConnectionPool.getConnection();
		try {
			pst = SqlQueryLoader.prepareStatement(connection, "com.quarazo.discoverassets.dao.discoverassetsdao.getcatalogtypeid");
			pst.setString(1, catalogName);
			rst = pst.executeQuery();
			while(rst.next()){
				id = rst.getString("CATALOG_TYPE_ID");
			}
		}catch (SQLException e) {
			logger.error("Exception Occurred in method getCatalogTypeId: {}",e);  // NOSONAR
		}finally {
			ADSConnectionPool.release(rst, pst, connection);
		}
		return id;
	}

	/**
	 * Returns one JSON object per subject row for the project and parent subject given, both bound
	 * as strings. Each object holds ids, the hierarchy path of parent names and the matching ids;
	 * on failure the rows gathered so far are returned.
	 */
	public static JSONArray getSubjectsByProjId(String id, String parentId) {
		Connection conn = null;
		ResultSet rst = null;
		PreparedStatement pstmt = null;
		JSONObject json = null;
		JSONArray jArray = new JSONArray();
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,"com.quarazo.discoverassets.dao.discoverassetsdao.selectsubjectdetailsbyprojidsubid");
			pstmt.setString(1, id);
			pstmt.setString(2, parentId);
			rst = pstmt.executeQuery();
			while (rst.next()) {
				json = new JSONObject();
				json.put("subId", rst.getInt("SUBJECT_ID"));
				json.put("subName", rst.getString("SUBJECT_NAME"));
				json.put("projId", rst.getInt("project_id"));
				json.put("pSubId", rst.getInt("PARENT_SUBJECT_ID"));
				json.put("hierarchyPath", rst.getString("parentnames"));
				json.put("parentPathIds", rst.getString("parentids"));		
				json.put("subjectCount", rst.getString("SUBJECT_COUNT"));
				jArray.put(json);				
			}			
		} catch (Exception e) {
			logger.error("Exception Occurred in method getSubjectsByProjId: {}",e);  // NOSONAR
		}finally{
			ADSConnectionPool.release(rst, pstmt, conn);
		}
		return jArray;
	}	

	/**
	 * @description: To get the reference table categories, or the sub-categories of the given one
	 * @param origin
	 * @return
	 */
	public static JSONArray getReferenceCategories(String origin) {
		JSONArray json = new JSONArray();
		Connection conn = null;
		ResultSet rst = null;
		PreparedStatement pst = null;
		try {
			conn = ADSConnectionPool.getConnection();
			String rootObjectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.RDM_REFERENCE_TABLE_ID);
			JSONObject subrdm = null;
			if(origin !=null && !origin.equalsIgnoreCase("null")) {
				pst = SqlQueryLoader.prepareStatement(conn,"com.quarazo.discoverassets.dao.discoverassetsdao.getreferencecategories");
				pst.setString(1, origin);
				rst = pst.executeQuery();
				while(rst.next()) {
					subrdm = new JSONObject();
					subrdm.put("objectType", MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.RDM_REFERENCE_TABLE_ID));
					subrdm.put("objectTypeId", AMMObjectTypes.RDM_REFERENCE_TABLE_ID);
					subrdm.put("hasChilds", rst.getBoolean("HasChildren"));
					subrdm.put("Name", rst.getString("RDM_CATEGORY_NAME"));
					subrdm.put("Id", rst.getInt("RDM_CATEGORY_ID"));
					subrdm.put("hierarchyPath", rst.getString("PATH"));
					subrdm.put("parentPathIds", rst.getString("parentids"));
					json.put(subrdm);
				}
			} else {
				pst = SqlQueryLoader.prepareStatement(conn,"com.quarazo.discoverassets.dao.discoverassetsdao.selectreferencecategories");
				rst = pst.executeQuery();
				while(rst.next()) {
					subrdm = new JSONObject();
					subrdm.put("objectType", rootObjectType);
					subrdm.put("objectTypeId", AMMObjectTypes.RDM_REFERENCE_TABLE_ID);
					subrdm.put("hasChilds", rst.getBoolean("HasChildren"));
					subrdm.put("Name", rst.getString("RDM_CATEGORY_NAME"));
					subrdm.put("Id", rst.getInt("RDM_CATEGORY_ID"));
					subrdm.put("hierarchyPath",rst.getString("RDM_CATEGORY_NAME"));
					subrdm.put("parentPathIds",rst.getInt("RDM_CATEGORY_ID"));
					json.put(subrdm);
				} 
			}
		} catch (Exception e) {
			logger.error("Exception Occurred in method getReferenceCategories: {}",e);  // NOSONAR 
		}finally{
			ADSConnectionPool.release(rst, pst, conn);
		}
		return json;
	}

	/**
	 * @description: To get the Codeset Categories
	 * @return
	 */
	public final JSONArray getCodesetCategories() {
		Connection connection = null;
		PreparedStatement pst = null;
		ResultSet rst = null;
		JSONArray json = new JSONArray();
		try {
			connection = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(connection,"com.quarazo.discoverassets.dao.discoverassetsdao.sltcsmcategorylist");
			String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.CSM_CODESET_ID);
			JSONObject jsonObj = null ;
			boolean isUserMaster = AppSecurity.isPermitted("com.ads.master", currentUser);
			pst.setString(1, isUserMaster?"1":"0");
			pst.setString(2, currentUser.getUserId());
			rst = pst.executeQuery();		
			while(rst.next()){
				jsonObj = new JSONObject();			
				jsonObj.put("objectType", objectType);
				jsonObj.put("objectTypeId", AMMObjectTypes.CSM_CODESET_ID);				
				jsonObj.put("parentPathIds", rst.getInt("CATEGORY_ID"));				
				jsonObj.put("Id", rst.getInt("CATEGORY_ID"));
				jsonObj.put("Name", rst.getString("CATEGORY_NAME").replaceAll("&", "&amp;amp;"));
				jsonObj.put("hasChilds", rst.getBoolean("HasChildren"));				
				json.put(jsonObj);
			}
		}catch (SQLException e) {						
			logger.error("Exception Occurred during Getting Category Details",e);  // NOSONAR
		}finally{
			ADSConnectionPool.release(rst, pst, connection);
		}
		return json;
	}
	
	/**
	 * @description: To get the CodeMap Categories
	 * @return
	 */
	public final JSONArray getCodeMapCategories() {
		JSONArray json = new JSONArray();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rst = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,"com.quarazo.discoverassets.dao.discoverassetsdao.getcodemapcategories");
			String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.CSM_CODEMAP_ID);
			JSONObject csmMap = null;
			boolean isUserMaster = AppSecurity.isPermitted("com.ads.master", currentUser);
			pstmt.setString(1, isUserMaster ? "1" : "0");
			pstmt.setString(2, currentUser.getUserId());
			rst = pstmt.executeQuery();
			while(rst.next()){
				csmMap = new JSONObject();
				csmMap.put("objectType", objectType);
				csmMap.put("objectTypeId", AMMObjectTypes.CSM_CODEMAP_ID);
				csmMap.put("hasChilds", rst.getBoolean("HasChildren"));
				csmMap.put("Name", rst.getString("CSM_MAP_CAT_NAME"));
				csmMap.put("Id", rst.getString("CSM_MAP_CAT_ID"));
				csmMap.put("hierarchyPath", rst.getString("CSM_MAP_CAT_NAME"));
				csmMap.put("parentPathIds", rst.getString("CSM_MAP_CAT_ID"));
				json.put(csmMap);
			}
		} catch (SQLException e) {			
			logger.error("Exception Occurred during Getting Code Map Categories Details",e);  // NOSONAR
		}finally{
			ADSConnectionPool.release(rst, pstmt, conn);
		}
		return json;
	}

	/**
	 * @description:To get the SubCategories Based on Parent CategoryID
	 * @param id
	 * @return
	 */
	public static JSONArray getAllSubCategories(String id){
		Connection connection = null;
		PreparedStatement pst = null;
		ResultSet rst = null;
		JSONArray json = new JSONArray();
		JSONObject jsonObj = null;
		try {
			connection = ADSConnectionPool.getConnection();
			String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.CSM_CODESET_ID);
			
			pst = SqlQueryLoader.prepareStatement(connection,"com.quarazo.discoverassets.dao.discoverassetsdao.getAllSubCateories");
			pst.setString(1, id);
			rst = pst.executeQuery();
			while(rst.next()){
				jsonObj = new JSONObject();
				jsonObj.put("objectType", objectType);
				jsonObj.put("objectTypeId", AMMObjectTypes.CSM_CODESET_ID);
				jsonObj.put("hasChilds", rst.getBoolean("HasChildren"));
				jsonObj.put("Name", rst.getString("CATEGORY_NAME"));					
				jsonObj.put("Id", rst.getString("CATEGORY_ID"));
				jsonObj.put("parentPathIds", rst.getString("parentids"));
				jsonObj.put("hierarchyPath", rst.getString("PATH"));
				json.put(jsonObj);				
			}
		}catch (Exception e) {			
			logger.error("Exception Occurred in method getAllSubCategories: {}",e);  // NOSONAR
		}finally{
			ADSConnectionPool.release(rst, pst, connection);
		}
		return json;
	}
	
	/**
	 * @description: To get the SubCategories Based on Parent CategoryMapID
	 * @param catIds
	 * @return
	 */
	public static JSONArray getAllSubCodeMapCategories(String catIds){
		JSONArray json = new JSONArray();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rst = null;
		JSONObject csmMap = null;
		try {
			conn = ADSConnectionPool.getConnection();
			String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.CSM_CODEMAP_ID);			
			pstmt = SqlQueryLoader.prepareStatement(conn,"com.quarazo.discoverassets.dao.discoverassetsdao.getAllSubMapCateories");
			pstmt.setString(1, catIds);
			rst = pstmt.executeQuery();
			while(rst.next()){
				csmMap = new JSONObject();
				csmMap.put("objectType", objectType);
				csmMap.put("objectTypeId", AMMObjectTypes.CSM_CODEMAP_ID);
				csmMap.put("hasChilds", rst.getBoolean("HasChildren"));
				csmMap.put("Name", rst.getString("CSM_MAP_CAT_NAME"));
				csmMap.put("Id", rst.getString("CSM_MAP_CAT_ID"));
				csmMap.put("hierarchyPath", rst.getString("PATH"));
				csmMap.put("parentPathIds", rst.getString("parentids"));
				json.put(csmMap);
			}
		} catch (Exception e) {			
			logger.error("Exception Occurred in method getCodeMapSubCategories: {}",e);  // NOSONAR
		}finally{
			ADSConnectionPool.release(rst, pstmt, conn);
		}
		return json;
	}
	
	/**
	 * 
	 * @param parentCategoryId
	 * @param catalogTypeId
	 * @return
	 */
	public final JSONArray getBGMCategories(int parentCategoryId, int catalogTypeId) {
		JSONArray catalogCategories = new JSONArray();
		Connection connection = null;		
		PreparedStatement pst = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();			
			int isUserMaster = AppSecurity.isPermitted("com.ads.master", currentUser) ? 1 : 0;
			pst = SqlQueryLoader.prepareStatement(connection,"com.quarazo.discoverassets.dao.discoverassetsdao.getBGMCategories");
			pst.setInt(1, catalogTypeId);
			// The int flag is turned back into "1" or "0" because the query binds it as a string.
			pst.setString(2, String.valueOf((isUserMaster != 0 ? 1 : 0)));
			pst.setString(3, AMMObjectTypes.ADS_USER_ID);
			pst.setString(4, currentUser.getUserId());
			pst.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pst.setString(6, currentUser.getUserId());
			pst.setInt(7, parentCategoryId);
			resultSet = pst.executeQuery();			
			while(resultSet.next()) {
				JSONObject childCategoryJsonObj = new JSONObject();					
				childCategoryJsonObj.put("Id", resultSet.getString("CATEGORY_ID"));
				childCategoryJsonObj.put("Name", resultSet.getString("CATEGORY_NAME"));
				childCategoryJsonObj.put("parentCategoryId",resultSet.getString("PARENT_CATEGORY_ID"));
				childCategoryJsonObj.put("hierarchyPath", resultSet.getString("parentnames") == null ? "" : resultSet.getString("parentnames"));
				childCategoryJsonObj.put("catalogTypeId", catalogTypeId);
				childCategoryJsonObj.put("objectTypeId", resultSet.getString("OBJECT_TYPE_ID"));
				childCategoryJsonObj.put("catalogs_type_id", resultSet.getString("catalogs_type_id"));		
				childCategoryJsonObj.put("parentPathIds", resultSet.getString("parentids"));
				childCategoryJsonObj.put("hasChilds", resultSet.getBoolean("HasChildren"));
				catalogCategories.put(childCategoryJsonObj);
			}
		} catch (Exception e) {			
			logger.error("Exception Occured in getBGMCategories method with parentCategoryId "+ parentCategoryId, e);
		} finally {
			ADSConnectionPool.release(resultSet, pst, connection);
		}
		return catalogCategories;
	}

	/**
	 * Creates a custom view only when the name query finds no existing row with that name. A
	 * duplicate returns the localised already-exists message, and requestSuccess is not set to
	 * true. A successful insert returns the success message and puts the generated ID key in the
	 * status's user object.
	 */
	public final RequestStatus addCustomView(DACustomViewForm daCV) {
		Connection connection = null;	
		ResultSet resultSet = null;
		PreparedStatement pst = null;
		Timestamp currentTime = CommonDao.getDateTime();
		RequestStatus<Integer> status = new RequestStatus<>();		
		try {			
			connection = ADSConnectionPool.getConnection();
			//check criteria name is exists or not
			pst = SqlQueryLoader.prepareStatement(connection,"com.quarazo.discoverassets.dao.discoverassetsdao.iscustomviewexist");
			pst.setString(1, daCV.getName());
			resultSet = pst.executeQuery();
			if(resultSet.next()) {
				status.setStatusMessage(LanguageUtil.getLangProperty(currentUser.getLanguage(), "com.ads.discoverassets.customviews.message.customviewnamealreadyexists"));
			} else {
				// The name-check statement and result set are released before pst is reused,
				// because finally releases only the last statement and result set.
				ADSConnectionPool.release(resultSet, pst);
				//save criteria as per user
				pst = SqlQueryLoader.prepareStatementWithColumnNames(connection,"com.quarazo.discoverassets.dao.discoverassetsdao.addcustomview",new String[]{"ID"});
				pst.setString(1, daCV.getName());
				pst.setString(2, daCV.getDescription());				
				pst.setString(3, daCV.getCriteria());
				pst.setString(4, currentUser.getUserId());
				pst.setTimestamp(5, currentTime);
				pst.setString(6, daCV.getIsForAllUsers());
				pst.setString(7, currentUser.getUserId());
				pst.setTimestamp(8, currentTime);				
				int criteriaIns = pst.executeUpdate();
				if(criteriaIns>0) {
					status.setRequestSuccess(true);			
					status.setStatusMessage(LanguageUtil.getLangProperty(currentUser.getLanguage(), "com.ads.discoverassets.customviews.message.customviewcreatedsuccessfully"));
					//get Id for to set in json object add in client also										
					resultSet = pst.getGeneratedKeys();
					if(resultSet.next()){
						status.setUserObject(resultSet.getInt(1));
					}
				}				
			}
		}catch (Exception e) {
			logger.error("Exception Occurred in addCustomView Method ",e);  // NOSONAR
			status.setStatusMessage(LanguageUtil.getLangProperty(currentUser.getLanguage(), "com.ads.discoverassets.customviews.message.failedtocreatecustomview"));
		}finally{
			ADSConnectionPool.release(resultSet, pst, connection);
		}
		return status;
	}
	
	/**
	 * Returns true only when a view with this name exists and its ID differs from id in a
	 * case-insensitive compare, so a view may keep its own name. For example, if view 5 is named
	 * "Sales", checking ("Sales", "5") gives false and ("Sales", "7") gives true. Only the first
	 * row is checked, and errors return false.
	 */
	private static Boolean isCustomViewExist(String name, String id) {
		Connection connection = null;	
		ResultSet resultSet = null;
		PreparedStatement pst = null;		
		try {			
			connection = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(connection,"com.quarazo.discoverassets.dao.discoverassetsdao.iscustomviewexist");
			pst.setString(1, name);			
			resultSet = pst.executeQuery();
			if(resultSet.next()) {
				if (!id.equalsIgnoreCase(resultSet.getString("ID"))) {
					return true;
				}
			}
		}catch (Exception e) {
			logger.error("Exception Occurred in isCustomViewExist Method ",e);  // NOSONAR
			return false;
		}finally{
			ADSConnectionPool.release(resultSet, pst, connection);
		}
		return false;
	}
		
	/**
	 * Returns the custom views the query yields for the current user's id as DACustomViewForm
	 * objects; the saved criteria text is read from the Data column.
	 */
	public final List<DACustomViewForm> getCustomViews() {
		Connection connection = null;	
		ResultSet resultSet = null;
		PreparedStatement pst = null;
		List<DACustomViewForm> views = new ArrayList<>();
		DACustomViewForm customView;
		try {			
			connection = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(connection,"com.quarazo.discoverassets.dao.discoverassetsdao.getCustomViews");
			pst.setString(1, currentUser.getUserId());			
			resultSet = pst.executeQuery();
			while (resultSet.next()) {
				customView = new DACustomViewForm();
				customView.setId(resultSet.getString("ID"));
				customView.setName(resultSet.getString("NAME"));
				customView.setDescription(resultSet.getString("description"));
				customView.setCriteria(resultSet.getString("Data"));
				customView.setIsForAllUsers(resultSet.getString("IS_FOR_ALL_USERS"));
				customView.setCreatedBy(resultSet.getString("Created_by"));
				views.add(customView);
			}
		}catch (Exception e) {
			logger.error("Exception Occurred in getCustomViews Method ",e);  // NOSONAR
		}finally{
			ADSConnectionPool.release(resultSet, pst, connection);
		}
		return views;
	}

	/**
	 * Updates a custom view, first rejecting a name held by another view through
	 * isCustomViewExist, which uses its own connection. The SET clause grows with the input: a
	 * non-blank name adds Name, IS_FOR_ALL_USERS and Description, and non-blank criteria add DATA.
	 * Parameters are bound in the same order the columns were appended, after the modifier and the
	 * time and before the id. For example, with a name but blank criteria, the parameters are
	 * user, time, name, flag, description, id, numbered 1 to 6.
	 */
	public final RequestStatus updateCustomView(DACustomViewForm daCV) {
		Connection connection = null;	
		ResultSet resultSet = null;
		PreparedStatement pst = null;
		RequestStatus<Integer> status = new RequestStatus<>();
		int pramIndex=0;
		Timestamp currentTime = CommonDao.getDateTime(); 
		try {			
			connection = ADSConnectionPool.getConnection();	
			
			if (isCustomViewExist(daCV.getName(), daCV.getId())) {
				status.setStatusMessage(LanguageUtil.getLangProperty(currentUser.getLanguage(),"com.ads.discoverassets.customviews.message.customviewnamealreadyexists"));
				return status;
			}
			// update criteria name,description and modified user and modified datetime in criteria table
			String updateQuery = SqlQueryLoader.getQuery("com.quarazo.discoverassets.dao.discoverassetsdao.updateCustomViews");
			String name = daCV.getName();
			String description = daCV.getDescription();
			String isForAllUsers = daCV.getIsForAllUsers();
			String newColumns = "";
			// Name, sharing flag and description are updated together or not at all, so a blank
			// name also leaves the description and flag unchanged.
			if (!StringUtils.isBlank(name)) {
				newColumns += " ,Name = ? ";
				newColumns += " ,IS_FOR_ALL_USERS = ? ";
				newColumns += " ,Description = ? ";
			}
			if (!StringUtils.isBlank(daCV.getCriteria())) {
				newColumns += " ,DATA = ? ";
			}
			
			// The loaded query text must contain the %values% marker; only fixed column fragments
			// with placeholders are spliced in, and the values themselves are bound below.
			pst = connection.prepareStatement(updateQuery.replace("%values%", newColumns));
			pramIndex++;
			pst.setString(pramIndex, currentUser.getUserId());
			pramIndex++;					
			pst.setTimestamp(pramIndex, currentTime);
			
			if (!StringUtils.isBlank(name)) {
				pramIndex++;
				pst.setString(pramIndex, name);
				pramIndex++;
				pst.setString(pramIndex, isForAllUsers);
				pramIndex++;
				pst.setString(pramIndex, description);
			}
			
			if (!StringUtils.isBlank(daCV.getCriteria())) {
				pramIndex++;
				pst.setString(pramIndex, daCV.getCriteria());
			}
			pramIndex++;
			pst.setString(pramIndex, daCV.getId());
			
			// Success means at least one row was updated; an id that matches no row returns
			// failure without a message.
			status.setRequestSuccess(pst.executeUpdate()>0?true:false);
		}catch (Exception e) {
			status.setStatusMessage(LanguageUtil.getLangProperty(currentUser.getLanguage(), "com.ads.discoverassets.customviews.message.failtoupdate"));
			logger.error("Exception Occurred in updateCustomView Method ",e);  // NOSONAR
		}finally{
			ADSConnectionPool.release(resultSet, pst, connection);
		}
		return status;
	}

	/**
	 * Deletes the custom view with the given id; success means a row was deleted, and on failure
	 * the raw exception message is returned.
	 */
	public static RequestStatus deleteCustomView(int id) {
		Connection connection = null;	
		ResultSet resultSet = null; 
		PreparedStatement pst = null;
		RequestStatus<Integer> status = new RequestStatus<>();		
		try {			
			connection = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(connection,"com.quarazo.discoverassets.dao.discoverassetsdao.deleteCustomViews");
			pst.setInt(1, id);
			status.setRequestSuccess(pst.executeUpdate()>0?true:false);
		}catch (Exception e) {
			logger.error("Exception Occurred in method deleteCustomView: {}",e);  // NOSONAR
			status.setStatusMessage(e.getMessage());
		}finally{
			ADSConnectionPool.release(resultSet, pst, connection);
		}		
		return status;
	}
	
	/**
	 * Returns the non-empty xpath values for a table. The system, environment and table ids are
	 * each bound twice, as parameters 1 to 3 and again as 4 to 6, so the query uses the same three
	 * ids in two places.
	 */
	public static JSONArray getXpathsForTables(String systemId, String envId, String id) {
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement pst = null;
		JSONArray xpath = new JSONArray();
		try {
			connection = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(connection,"com.quarazo.discoverassets.tables.getXpathsForTables");
			pst.setString(1, systemId);
			pst.setString(2, envId);
			pst.setString(3, id);
			pst.setString(4, systemId);
			pst.setString(5, envId);
			pst.setString(6, id);
			resultSet = pst.executeQuery();
			while (resultSet.next()) {
				if(!"".equals(resultSet.getString("xpath"))){
					JSONObject xpathJson = new JSONObject();
				    xpathJson.put("xpath", resultSet.getString("xpath"));
				    xpath.put(xpathJson);
				}				
			}					
		} catch (Exception e) {
			logger.error("Exception occured in method : getXpathsForTables  class : DiscoverAssetsDao - {}",e);  // NOSONAR
		}finally{
			ADSConnectionPool.release(resultSet, pst, connection);
		}
		return xpath;		
	}
	
	/**
	 * Like getXpathsForTables, but for a column: the four ids are bound twice, as parameters 1 to
	 * 4 and 5 to 8, and rows with an empty xpath are skipped.
	 */
	public static JSONArray getXpathsForColumns(String systemId, String envId, String tableId, String columnId) {
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement pst = null;
		JSONArray xpath = new JSONArray();
		try {
			connection = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(connection,"com.quarazo.discoverassets.tables.getXpathsForColumns");
			pst.setString(1, systemId);
			pst.setString(2, envId);
			pst.setString(3, tableId);
			pst.setString(4, columnId);
			pst.setString(5, systemId);
			pst.setString(6, envId);
			pst.setString(7, tableId);
			pst.setString(8, columnId);
			resultSet = pst.executeQuery();
			while (resultSet.next()) {
				if(!"".equals(resultSet.getString("xpath"))){
					JSONObject xpathJson = new JSONObject();
					xpathJson.put("xpath", resultSet.getString("xpath"));
				    xpath.put(xpathJson);
				}				
			}					
		} catch (Exception e) {
			logger.error("Exception occured in method : getXpathsListForColumns  class : DiscoverAssetsDao - {}",e);  // NOSONAR
		}finally{
			ADSConnectionPool.release(resultSet, pst, connection);
		}		
		return xpath;		
	}
	
		/**
		 * Saves one search entry for the current user with the current time, the parent context,
		 * the object id and the name, and reports success with a fixed English message only when a
		 * row was inserted.
		 */
		public final RequestStatus saveSearchString(String searchString, String searchStringType,String objectTypeId,String parentId,String parentObjectTypeId,int objectId,String name)
		{
			Connection connection = null;
			ResultSet resultSet = null;
			PreparedStatement pst = null;
			RequestStatus<Integer> status = new RequestStatus<>();
			try {
				// The timestamp is taken inside the try block, so it records when the save ran
				// rather than when the object was built.
				Timestamp timeStamp = new Timestamp(new java.util.Date().getTime());
				connection = ADSConnectionPool.getConnection();
				pst = SqlQueryLoader.prepareStatement(connection, "com.quarazo.discoverassets.dao.discoverassetsdao.saveUserSearch");
				pst.setString(1, searchString);
				pst.setString(2, searchStringType);
				pst.setString(3, objectTypeId);
				pst.setString(4, parentId);
				pst.setString(5, currentUser.getUserId());
				pst.setTimestamp(6, timeStamp);
				pst.setString(7, parentObjectTypeId);
				pst.setInt(8, objectId);
				pst.setString(9, name);
				int flag = pst.executeUpdate();
				if(flag > 0) {
					status.setRequestSuccess(true);			
					status.setStatusMessage("Search Text saved Succesfully");
				}
			} catch (Exception e) {
				logger.error("Exception Occurred in saveSearchString Method ", e);
				status.setStatusMessage("Failed to Save Search Text");
			} finally {
				ADSConnectionPool.release(resultSet, pst, connection);
				// The data value score is recomputed even when the save failed. The object type id
				// must be numeric, or a NumberFormatException escapes from the finally block.
				if(ApplicationUtil.isBGMObject(Integer.parseInt(objectTypeId))){
					// The saved object's id is passed as the first argument.
					DataValueScoreService.computeAndUpdateDataValueScore(objectId, Integer.parseInt(objectTypeId));
				}				
			}
			return status;
		}
	
		/**
		 * Returns {"RecentlyViewed": [...]} for one object type. When store is true, the numeric
		 * parent id comes from parentId: it is parsed whole for metadata types browsed by parent,
		 * and otherwise its last '_' segment is used, so "3_17_42" gives 42. The section is built
		 * unless the layout preference exists and lacks "REV". Errors leave an empty object.
		 */
		public final JSONObject getRecentlyViewedObjects(String objectTypeId, String parentObjectTypeId, String parentId, String filter, String store, boolean browseGlobal, String parentName){
			JSONObject jsonObject = new JSONObject();
			int id = 0;
			try {
				
				setFilterOptions(objectTypeId, parentObjectTypeId, parentId, parentName, store, browseGlobal);
				if (Boolean.valueOf(store)) {
					if (!browseGlobal && (!objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID) && !objectTypeId.equals(AMMObjectTypes.RDM_REFERENCE_TABLE_ID) && !objectTypeId.equals(AMMObjectTypes.REPM_REPORT_ID) && !objectTypeId.equals(AMMObjectTypes.CSM_CODESET_ID) && !objectTypeId.equals(AMMObjectTypes.CSM_CODEMAP_ID))) {
						id = Integer.parseInt(parentId);
					} else {
						String[] parentIdArray = parentId.split("_");
						id = Integer.parseInt(parentIdArray[parentIdArray.length - 1]);
					}
				}	
				JSONArray layOutSectionPref = getLayoutSectionPreference(objectTypeId);
				boolean dasLayoutCheck = true;
				if (layOutSectionPref == null) {
					dasLayoutCheck = true;
				} else {
					dasLayoutCheck = Iterables.contains(layOutSectionPref, "REV");
				}
				// A missing layout preference means every section is shown; only a stored
				// preference can hide this one.
				JSONArray recentlyViewedSection = dasLayoutCheck ? loadRecentlyViewedObjects(store, filter, objectTypeId, id, browseGlobal, parentName) : new JSONArray();
				jsonObject.put("RecentlyViewed", recentlyViewedSection);
			} catch (Exception e) {
				logger.error("Exception Occurred in getRecentlyViewedObjects Method ", e);
			}
			return jsonObject;
		}
		
		/**
		 * Returns {"TopViews": [...]}, working out the numeric parent id exactly as
		 * getRecentlyViewedObjects does. The section is built unless a stored layout preference
		 * lacks "TOV"; errors leave an empty object.
		 */
		public final JSONObject getTopViewedObjects(String objectTypeId, String parentObjectTypeId, String parentId, String filter, String store, boolean browseGlobal, String parentName){
			JSONObject jsonObject = new JSONObject();
			int id = 0;
			try {
				setFilterOptions(objectTypeId, parentObjectTypeId, parentId, parentName, store, browseGlobal);
				if (Boolean.valueOf(store)) {
					if (!browseGlobal && (!objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID) && !objectTypeId.equals(AMMObjectTypes.RDM_REFERENCE_TABLE_ID) && !objectTypeId.equals(AMMObjectTypes.REPM_REPORT_ID) && !objectTypeId.equals(AMMObjectTypes.CSM_CODESET_ID) && !objectTypeId.equals(AMMObjectTypes.CSM_CODEMAP_ID))) {
						id = Integer.parseInt(parentId);
					} else {
						String[] parentIdArray = parentId.split("_");
						id = Integer.parseInt(parentIdArray[parentIdArray.length - 1]);
					}
				}	
				JSONArray layOutSectionPref = getLayoutSectionPreference(objectTypeId);
				boolean dasLayoutCheck = true;
				if (layOutSectionPref == null) {
					dasLayoutCheck = true;
				} else {
					dasLayoutCheck = Iterables.contains(layOutSectionPref, "TOV");
				}
				// getTopViewsObjects wraps its list under "TopViews", and that key is unwrapped
				// here so the result holds the array directly.
				Object topViews = dasLayoutCheck ? getTopViewsObjects(store, filter, objectTypeId, id, browseGlobal, parentName).get("TopViews") : new JSONArray();
				jsonObject.put("TopViews", topViews);
			} catch (Exception e) {
				logger.error("Exception Occurred in getTopViewedObjects Method ", e);
			}
			return jsonObject;
		}
		
		/**
		 * Builds the browse page for one object type from filters, layout flags, recently curated
		 * objects and statistics. filterOptions comes from setFilterOptions and feeds the
		 * statistics search. The numeric id is worked out as in the viewed-object methods, and
		 * each flag switches one section on or off.
		 */
		public final JSONObject getBrowseByObjectTypeData(String objectTypeId, String parentObjectTypeId, String dvsConfig, String parentId, String store, boolean browseGlobal, String parentName) {
			JSONObject jsonObject = new JSONObject();
			int id = 0;
			try {
				HashMap<String, List<String>> filterOptions = setFilterOptions(objectTypeId, parentObjectTypeId, parentId, parentName, store, browseGlobal);
				if (Boolean.valueOf(store)) {
					if (!browseGlobal && (!objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID) && !objectTypeId.equals(AMMObjectTypes.RDM_REFERENCE_TABLE_ID) && !objectTypeId.equals(AMMObjectTypes.REPM_REPORT_ID) && !objectTypeId.equals(AMMObjectTypes.CSM_CODESET_ID) && !objectTypeId.equals(AMMObjectTypes.CSM_CODEMAP_ID))) {
						id = Integer.parseInt(parentId);
					} else {
						String[] parentIdArray = parentId.split("_");
						id = Integer.parseInt(parentIdArray[parentIdArray.length - 1]);
					}
				}
				boolean RecentqueriesFlag = true;
				boolean RatingsFlag = true;
				boolean TagsFlag = true;
				boolean SDISFlag = true;
				boolean DvsFlag = true;
				boolean MaturityLevelFlag = true;
				boolean DQScoreFlag = true;
				boolean KSRFLag = true;
				JSONArray layoutSections = getLayoutSectionPreference(objectTypeId);
				// With no stored layout, every section starts on. A global browse then drops DQ
				// scores, while a browse by parent drops data value scores and maturity. The five
				// module types, mappings, reports, reference tables, codesets and code maps, also
				// drop KSR, SDIS and DQ, and keep tags only for mappings. For example, a mapping
				// browsed by project keeps recent items, ratings and tags.
				if (layoutSections == null) {
					RecentqueriesFlag = true;
					RatingsFlag = true;
					TagsFlag = true;
					SDISFlag = true;
					DvsFlag = true;
					MaturityLevelFlag = true;
					DQScoreFlag = true;
					KSRFLag = true;
					if (browseGlobal) {
						DQScoreFlag = false;
					} else {
						DvsFlag = false;
						MaturityLevelFlag = false;
						if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.MM_MAPPING_ID) || objectTypeId.equalsIgnoreCase(AMMObjectTypes.REPM_REPORT_ID) || objectTypeId.equalsIgnoreCase(AMMObjectTypes.RDM_REFERENCE_TABLE_ID) || objectTypeId.equalsIgnoreCase(AMMObjectTypes.CSM_CODESET_ID) || objectTypeId.equalsIgnoreCase(AMMObjectTypes.CSM_CODEMAP_ID)) {
							 KSRFLag = false; SDISFlag = false; DQScoreFlag = false; TagsFlag = objectTypeId.equalsIgnoreCase(AMMObjectTypes.MM_MAPPING_ID) ? true : false;
						}
					}
				} else {
					// With a stored layout, each section is on only when its code is in the array:
					// REC, TBR, POT, PCS, DVS, ML, DQS or KSR.
					RecentqueriesFlag = Iterables.contains(layoutSections, "REC");
					RatingsFlag = Iterables.contains(layoutSections, "TBR");
					TagsFlag = Iterables.contains(layoutSections, "POT");
					SDISFlag = Iterables.contains(layoutSections, "PCS");
					DvsFlag = Iterables.contains(layoutSections, "DVS");
					MaturityLevelFlag = Iterables.contains(layoutSections, "ML");
					DQScoreFlag = Iterables.contains(layoutSections, "DQS");
					KSRFLag = Iterables.contains(layoutSections, "KSR");
				}
				// The object type id is passed as getRecentlyCuratedObjects' parent type argument,
				// so it becomes the objectTypeId term of that index query.
				JSONArray recentlyViewed = RecentqueriesFlag?(getRecentlyCuratedObjects(store, objectTypeId, parentId, browseGlobal, parentName).getJSONArray("recentlyCuratedObjects")):(new JSONArray());
				jsonObject.put("RecentlyCuratedObjects", recentlyViewed);
				// All statistics come from one call, and its keys are copied one by one, so a key
				// that call never set is copied as null.
				JSONObject statistics = getStatsByFilterOptions(filterOptions, dvsConfig, objectTypeId, RatingsFlag,TagsFlag,SDISFlag,DvsFlag,KSRFLag,DQScoreFlag,MaturityLevelFlag);
				jsonObject.put("totalObjectsCount", statistics.get("totalObjectsCount"));
				jsonObject.put("topRatedAssets", statistics.get("topRatedAssets"));
				jsonObject.put("topTags", statistics.get("topTags"));
				jsonObject.put("topSDIS", statistics.get("topSDIS"));
				jsonObject.put("topDataValueScores", statistics.get("topDataValueScores"));
				jsonObject.put("DG_GOVERNANCE_DATA", statistics.get("DG_GOVERNANCE_DATA"));
				jsonObject.put("maturityLevel", statistics.get("maturityLevel"));
				jsonObject.put("favouriteAssets", statistics.get("favouriteAssets"));
				jsonObject.put("topDQScores", statistics.get("topDQScores"));
			} catch (Exception e) {
				logger.error("Exception Occurred in getBrowseByObjectTypeData Method ", e);
			}
			return jsonObject;
		}
		
		/**
		 * Always filters on Type_str set to parentObjectTypeId. When store is true it adds one
		 * parent filter. For metadata types browsed by parent, parentName picks systemId, envId or
		 * tableId; an environment is filtered only under a system, and a combination not listed
		 * adds nothing. For a global browse or the five module types, MM_PROJECT uses projId and
		 * anything else uses parentIds_str, with parentId kept whole rather than split. Errors are
		 * logged and the map built so far is returned.
		 */
		private static HashMap<String, List<String>> setFilterOptions(String objectTypeId, String parentObjectTypeId, String parentId, String parentName, String store, boolean browseGlobal) {
			HashMap<String, List<String>> filterOptions = new HashMap<>();
			List<String> filter = new ArrayList<>();
			try {
				filter.add(parentObjectTypeId);
				filterOptions.put("Type_str", filter);
				List<String> parentIdList;
				if (Boolean.valueOf(store)) {
					parentIdList = new ArrayList<>();
					if ((!browseGlobal) && (!objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) && (!objectTypeId.equals(AMMObjectTypes.RDM_REFERENCE_TABLE_ID)) && (!objectTypeId.equals(AMMObjectTypes.REPM_REPORT_ID)) && (!objectTypeId.equals(AMMObjectTypes.CSM_CODESET_ID)) && (!objectTypeId.equals(AMMObjectTypes.CSM_CODEMAP_ID))) {
						parentIdList.add(parentId);
						if ((objectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) && (parentName.equals("SM_SYSTEM"))) {
							filterOptions.put("systemId", parentIdList);
						}else if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
							if (parentName.equals("SM_SYSTEM")) {
								filterOptions.put("systemId", parentIdList);
							} else if (parentName.equals("SM_ENVIRONMENT")) {
								filterOptions.put("envId", parentIdList);
							} 
						} else if (objectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
							if (parentName.equals("SM_SYSTEM")) {
								filterOptions.put("systemId", parentIdList);
							} else if (parentName.equals("SM_ENVIRONMENT")) {
								filterOptions.put("envId", parentIdList);
							} else if (parentName.equals("SM_TABLE")) {
								filterOptions.put("tableId", parentIdList);
							}
						}	 
					} else {
						parentIdList.add(parentId);
						if (parentName.equals("MM_PROJECT")) {
							filterOptions.put("projId", parentIdList);
						} else {
							filterOptions.put("parentIds_str", parentIdList);
						}
					}
				}
			} catch (Exception e) {
				logger.error("Exception Occurred in setFilterOptions Method ", e);
			}
			return filterOptions;
		}
		
		/**
		 * Runs one faceted index search for filterOptions and fills every statistics key, with an
		 * empty array for each disabled section. Favourites are always computed. The score
		 * configuration is loaded for the object type up front and used only to colour data value
		 * scores.
		 */
		private JSONObject getStatsByFilterOptions(HashMap<String, List<String>> filterOptions, String dvsConfig, String parentObjectTypeId, boolean RatingsFlag,boolean TagsFlag,boolean SDISFlag,boolean DvsFlag,boolean KSRFLag,boolean DQScoreFlag,boolean MaturityLevelFlag) {

			
			Connection conn = null;
			ResultSet rst = null;
			Statement st = null;
			JSONObject jsonObject = new JSONObject();
			ScoreConfiguration scoreConfiguration = DataValueScoreService.getScoreConfiguration(parentObjectTypeId);
			HashMap<String, HashMap<String, Long>> facetStats = new HashMap<>();
			Map<String, Integer> userFaviouriteStats = new HashMap<>();
			
			boolean boolTopDQScores = false;
			try {
				// Facet data is requested from the search only when a facet-based section is on;
				// ratings are left out because they use their own query.
				boolTopDQScores = TagsFlag || MaturityLevelFlag || SDISFlag|| DQScoreFlag|| DvsFlag || KSRFLag;
				HashMap<String,Object> resultsMap = LuceneSearchIndex.searchWithFacets(currentUser, filterOptions , boolTopDQScores );
				HashMap<String, JSONArray> facetValuesMap  = (HashMap<String, JSONArray>) resultsMap.get("FILTER_OPTIONS");
				TopDocs docs = (TopDocs) resultsMap.get("TOP_DOCS");
				// totalHits.value is a long and is cast to int for the client.
				jsonObject.put("totalObjectsCount", (int)docs.totalHits.value);
				
				if(TagsFlag || MaturityLevelFlag|| SDISFlag  || DQScoreFlag ) {
				// One call produces the four facet summaries, which are later read under the keys
				// tagsStats, maturityStats, SDIStats and topDQScores; data value scores and
				// governance read facetValuesMap directly.
				facetStats = LuceneSearchIndex.getFacetStats(facetValuesMap ,Arrays.asList("tags_facet","maturityLevel_facet","sdiClassName_facet","DQScore_facet"));
				}
				
				if(RatingsFlag) {
					HashMap<String, Object> ratingResults = LuceneSearchIndex.getAssetRatings(currentUser, filterOptions);
					
					HashMap<String, Object> userRatingsMap = (HashMap<String, Object>) ratingResults.get("assetRatings");
					JSONArray topRatedArray = new JSONArray();
					JSONObject topRatedObj = null;

					LinkedHashMap<String, String> ratingPathAndValues = new LinkedHashMap<>();
					for (Map.Entry<String, Object> rating : userRatingsMap.entrySet()) {
						ratingPathAndValues.put(rating.getKey(),String.valueOf(rating.getValue()));
					}

					// Value counts down from 4 in the ratings map's iteration order, so the first
					// entry gets 4, the second 3, and so on; the map's order therefore decides
					// which label gets which value.
					int ratingScore = 4;
					for (Map.Entry<String, String> assetRating : ratingPathAndValues.entrySet()) {
						topRatedObj = new JSONObject();
						topRatedObj.put("Name", assetRating.getKey());
						topRatedObj.put("count", assetRating.getValue());
						topRatedObj.put("Value", ratingScore);
						topRatedArray.put(topRatedObj);
						ratingScore--;
					}
					jsonObject.put("topRatedAssets", topRatedArray);
				}else {
					jsonObject.put("topRatedAssets", new JSONArray());
				}
				
				if(TagsFlag) {
					HashMap<String, Long> tagsStats = facetStats.get("tagsStats");
					// getTopDistinctValues trims the tag facet to entries whose counts are among
					// its first ten distinct counts, and the counts become strings.
					LinkedHashMap<String, String> tagPathAndValues = getTopDistinctValues(tagsStats);

					JSONArray topTagsArray = new JSONArray();
					
					JSONObject topTagsObj = null;
					for (Map.Entry<String, String> tagPath : tagPathAndValues.entrySet()) {
						topTagsObj = new JSONObject();
						topTagsObj.put("Name", tagPath.getKey());
						topTagsObj.put("count", tagPath.getValue());
						topTagsArray.put(topTagsObj);
					}
					jsonObject.put("topTags", topTagsArray);
				}else {
					jsonObject.put("topTags", new JSONArray());
				}
				
				if(MaturityLevelFlag) {
					LinkedHashMap<String, String> maturityLevels = new LinkedHashMap<>();				
					LuceneSearchIndex lindexer = new LuceneSearchIndex();
					TopDocs topdocs = (TopDocs) resultsMap.get("TOP_DOCS");
					// The maturity configuration is taken from the last returned document that has
					// MaturityMaster_Props_str. With none, it stays "{}", and no level is marked
					// certified.
					String maturityMasterJson = "{}";
					JSONArray Objectarray = lindexer.toJsonArray(topdocs, 0, 0, null);
					for(int i=0;i<Objectarray.length();i++) {
						JSONObject obj = (JSONObject)Objectarray.get(i);
						maturityMasterJson = obj.has("MaturityMaster_Props_str") ? obj.getString("MaturityMaster_Props_str") : maturityMasterJson;
						 
					}
					
					HashMap<String, Long> maturityStats = facetStats.get("maturityStats");
					for(Map.Entry<String, Long> maturity : maturityStats.entrySet()){
						maturityLevels.put(maturity.getKey(), String.valueOf(maturity.getValue()));
					}

					// maturityStats is read directly from the facet summary, so it needs
					// facetStats to have been filled when maturity is on, and the facet block
					// above guarantees that.
					JSONArray maturityLevel = getMaturityLevelArray(maturityStats , maturityMasterJson);
					jsonObject.put("maturityLevel", maturityLevel);
				}else {
					jsonObject.put("maturityLevel", new JSONArray());
				}
				
				if(SDISFlag) {
					HashMap<String, Long> SDIStats  = facetStats.get("SDIStats");
					LinkedHashMap<String, String> sdiPathAndValues = getTopDistinctValues(SDIStats);

					JSONArray topSdiArray = new JSONArray();
					JSONObject topSdiObj = null;
					for (Map.Entry<String, String> sdiPath : sdiPathAndValues.entrySet()) {
						topSdiObj = new JSONObject();
						topSdiObj.put("Name", sdiPath.getKey());
						topSdiObj.put("count", sdiPath.getValue());
						topSdiArray.put(topSdiObj);
					}
					jsonObject.put("topSDIS", topSdiArray);
				}else {
					jsonObject.put("topSDIS", new JSONArray());
				}
				
				// DQ score buckets keep the facet's iteration order, and their counts are turned
				// into strings.
				if(DQScoreFlag) {
						LinkedHashMap<String, String> DQScorePathAndValues = new LinkedHashMap<>();
						HashMap<String,Long> topDQScoreStats = facetStats.get("topDQScores");					
						for(Map.Entry<String, Long> entry : topDQScoreStats.entrySet()) {
							DQScorePathAndValues.put(entry.getKey(), String.valueOf(entry.getValue()));
						}
						
						JSONArray topDQArray = new JSONArray();
						
						JSONObject topDQObj = null;
						for (Map.Entry<String, String> DQPath : DQScorePathAndValues.entrySet()) {
							topDQObj = new JSONObject();
							topDQObj.put("Name", DQPath.getKey());
							topDQObj.put("count", DQPath.getValue());
							topDQArray.put(topDQObj);
						}
						
						jsonObject.put("topDQScores", topDQArray);
				}else {
					jsonObject.put("topDQScores", new JSONArray());
				}
				
				
				if(DvsFlag) {
					List<String> dvsScores = new ArrayList<>();
					JSONObject dvsObj;
					// A non-empty dvsConfig is parsed as JSON; when it has SCORE_NAME, that single
					// score is the only hierarchy requested, and otherwise the request list stays
					// empty.
					if(!dvsConfig.isEmpty() && (dvsObj = new JSONObject(dvsConfig)).has("SCORE_NAME")) {
						String scoreName = dvsObj.getString("SCORE_NAME");
						if(!dvsScores.contains(scoreName)) {
							dvsScores.add(scoreName);
						}
					}
					JSONArray dvsStats = LuceneSearchIndex.getFacetHierarchy(facetValuesMap, dvsScores );
					if(!dvsStats.isEmpty()) {
						// Only the first hierarchy's children are coloured, and each child is
						// coloured by its Name from the score configuration's colour map.
						JSONArray scoreValuesArray = dvsStats.getJSONObject(0).getJSONArray("childs");
						for(int i = 0; i < scoreValuesArray.length(); i++) {
							JSONObject scoreValue = scoreValuesArray.getJSONObject(i);
							scoreValue.put("scoreColor", DataValueScoreService.getDataValueScoreColors(scoreConfiguration).get(scoreValue.getString("Name")));
						}
					}
					
					jsonObject.put("topDataValueScores", dvsStats);
				}else {
					jsonObject.put("topDataValueScores", new JSONArray());
				}
				
				if(KSRFLag) {
					UserManager um = new UserManager();
					UserSettingsManager usm = new UserSettingsManager();
					HashMap<String,String> userImage = new HashMap<>();
					// Governance facets are requested for the role groups the database lists for
					// this object type; with no groups the section is an empty array.
					List<String> roleGroups = getRoleGroups(parentObjectTypeId);
					JSONArray governanceStats =  new JSONArray();
					
					if(!roleGroups.isEmpty()) {
						governanceStats =  LuceneSearchIndex.getFacetHierarchy(facetValuesMap, roleGroups );
						
						for(int topLevel=0;topLevel<governanceStats.length();topLevel++) {
						JSONObject governanceStat = governanceStats.getJSONObject(topLevel);
						JSONArray usersArray = governanceStat.getJSONArray("childs");
						for(int userJsonTraversal = 0; userJsonTraversal < usersArray.length(); userJsonTraversal++) {
							JSONObject userJson = usersArray.getJSONObject(userJsonTraversal);
							String userName = userJson.getString("Name");
							String encodedImage = "";
							// userImage caches the encoded image by full name, so a user listed
							// under several role groups is looked up once. An unknown name keeps
							// an empty image string, and a found user gets a PNG data URI of the
							// settings image bytes.
							if((encodedImage = userImage.get(userName)) == null) {
								byte[] user_image;
								UserVo userVo = um.getUserByFullName(userName);
								if(userVo != null ) {
									user_image = usm.getUserSettings(userVo.getUserId());
									userImage.put(userName, "data:image/png;base64,"+Base64Util.encodeBytes(user_image));
									encodedImage = userImage.get(userName);
								} 
							} 
							userJson.put("userImage",encodedImage);
						}
					  }
					}
					jsonObject.put("DG_GOVERNANCE_DATA", governanceStats);
				}else {
					jsonObject.put("DG_GOVERNANCE_DATA", new JSONArray());
				}
					// Favourites are added whatever the layout flags, as name and count pairs from
					// LuceneSearchIndex.getFavouriteStats.
					JSONArray favoriteStats =  new JSONArray();										
					userFaviouriteStats = LuceneSearchIndex.getFavouriteStats(currentUser, filterOptions);
					for(Map.Entry<String, Integer> entry : userFaviouriteStats.entrySet()) {
						JSONObject favoriteObj = new JSONObject();
						favoriteObj.put("Name", entry.getKey());
						favoriteObj.put("count", entry.getValue());
						favoriteStats.put(favoriteObj);
					}
					jsonObject.put("favouriteAssets", favoriteStats); 

			} catch (Exception e) {
				logger.error("Exception Occurred in getStatsByFilterOptions Method ", e);
			} finally {
				ADSConnectionPool.release(rst, st, conn);
			}
			return jsonObject;
		}

		/**
		 * Returns at most 25 recently viewed objects in database order, hydrated with their index
		 * documents. The query is chosen by mode: glossary and custom types in a global store
		 * browse, one query per type and parent level in a browse by parent, or all views of the
		 * type for the user otherwise. A type and parent combination with no query leaves pst
		 * null, and the resulting exception is logged and an empty array returned.
		 */
		private JSONArray loadRecentlyViewedObjects(String store, String filter, String objectTypeId, int id, boolean browseGlobal, String parentName) {
			Connection conn = null;
			ResultSet rst = null;
			PreparedStatement pst = null;
			Long serverDateTimeLong;
			Timestamp recentlyViewedDateTime;
			LinkedHashMap<Integer, JSONObject> objIdRecentlyViewDateTime = new LinkedHashMap<>();
			List<Integer> objectIds = new ArrayList<>();
			JSONArray outArray = new JSONArray();
			JSONObject fsObj = null;
			CommonDao cd = new CommonDao();
			boolean isCustomObject = false;
			try {
				conn = ADSConnectionPool.getConnection();
				if ((Boolean.valueOf(store)).booleanValue() && browseGlobal) {
					if (objectTypeId.equals(AMMObjectTypes.BGM_TERM_ID)) {
						pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.getrecentlyviewedforbusinessterms");
					} else if (objectTypeId.equals(AMMObjectTypes.BGM_POLICY_ID)) {
						pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.getrecentlyviewedforbusinesspolicies");
					} else if (objectTypeId.equals(AMMObjectTypes.BGM_RULE_ID)) {
						pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.getrecentlyviewedforbusinessrules");
					} else {
						isCustomObject = true;
						pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.getrecentlyviewedforcustomobjects");
					}
					// Parameters are the parent id, the filter text and the object type id, bound
					// twice for custom objects, and then the user id; this order must match the
					// chosen query's placeholders.
					int param = 0;
					pst.setInt(++param, id);
					pst.setString(++param, filter);
					// custom object queries take the object type id twice
					if (isCustomObject) {
						pst.setString(++param, objectTypeId);
					}
					pst.setString(++param, objectTypeId);
					pst.setString(++param, this.currentUser.getUserId());
				} else if ((Boolean.valueOf(store)).booleanValue() && !browseGlobal) {
					if (objectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID) && parentName.equals("SM_SYSTEM")) {
						pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.getrecentlyviewedforenvironment");
					} else if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
						if (parentName.equals("SM_SYSTEM")) {
							pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.getrecentlyviewedfortablebrowsebysystem");
						} else if (parentName.equals("SM_ENVIRONMENT")) {
							pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.getrecentlyviewedfortablebrowsebyenv");
						}
					} else if (objectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
						if (parentName.equals("SM_SYSTEM")) {
							pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.getrecentlyviewedforcolumnbrowsebysystem");
						} else if (parentName.equals("SM_ENVIRONMENT")) {
							pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.getrecentlyviewedforcolumnbrowsebyenv");
						} else if (parentName.equals("SM_TABLE")) {
							pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.getrecentlyviewedforcolumnbrowsebytable");
						}
					} else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
						if (parentName.equals("MM_PROJECT")) {
							pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.getrecentlyviewedformappingbrowsebyproject");
						} else if (parentName.equals("MM_SUBJECT")) {
							pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.getrecentlyviewedformappingbrowsebysubject");
						}
					} else if (objectTypeId.equals(AMMObjectTypes.RDM_REFERENCE_TABLE_ID)) {
						pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.getrecentlyviewedforreferencetables");
					} else if (objectTypeId.equals(AMMObjectTypes.REPM_REPORT_ID)) {
						pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.getrecentlyviewedforreports");
					} else if (objectTypeId.equals(AMMObjectTypes.CSM_CODESET_ID)) {
						pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.getrecentlyviewedforcodesets");
					} else if (objectTypeId.equals(AMMObjectTypes.CSM_CODEMAP_ID)) {
						pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.getrecentlyviewedforcodemaps");
					}

					int param = 0;
					pst.setInt(++param, id);
					pst.setString(++param, objectTypeId);
					pst.setString(++param, this.currentUser.getUserId());
				} else {
					pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.getrecentlyviewedbyobjecttype");
					pst.setString(1, objectTypeId);
					pst.setString(2, this.currentUser.getUserId());
				}
				// The fetch size is only a driver hint; the batching below sets how many rows are
				// read.
				pst.setFetchSize(25);
				rst = pst.executeQuery();
				int i = 25;
				// Server time is taken once, so every object in the response carries the same
				// reference time.
				serverDateTimeLong = new Date().getTime();					
				while (rst.next()) {
					fsObj = new JSONObject();
					fsObj.put("OBJECT_ID", rst.getString("OBJECT_ID"));
					fsObj.put("OBJECT_TYPE_ID", rst.getString("OBJECT_TYPE_ID"));
					recentlyViewedDateTime = rst.getTimestamp("CREATED_DATETIME");
					fsObj.put("RECENTLY_VIEWED_DATETIME", CommonDao.formatTimestamp(recentlyViewedDateTime));
					fsObj.put("RECENTLY_VIEWED_DATETIME_LONG", recentlyViewedDateTime.getTime());
					fsObj.put("SERVER_DATETIME_LONG", serverDateTimeLong);
					objectIds.add(rst.getInt("OBJECT_ID"));
					objIdRecentlyViewDateTime.put(rst.getInt("OBJECT_ID"), fsObj);
					// Rows are gathered into batches. When the countdown reaches zero the batch is
					// searched in the index, reordered by view order and appended, and the
					// countdown resets to the slots still free. For example, if the first 25 rows
					// yield 20 indexed objects, the next batch has 5 rows, and the loop stops once
					// 25 are collected.
					i--;
					if (i == 0) {
						JSONArray outArray1 = sortJSONObjectsByIds(objectIds, this.searchObjectsByIds(objectIds, objIdRecentlyViewDateTime, objectTypeId, 25));
						objectIds.clear();
						objIdRecentlyViewDateTime.clear();
						if (outArray1.length() <= 0) {
							i = 25 - outArray.length();
						} else {
							outArray.putAll(outArray1);
							i = 25 - outArray.length();
							if (i == 0)
								break;
						}
					}
				}
				// Rows left over when the result set ends form a last, shorter batch, so objects
				// near the end are not lost.
				if (!objectIds.isEmpty()) {
					JSONArray outArray2 = sortJSONObjectsByIds(objectIds, this.searchObjectsByIds(objectIds, objIdRecentlyViewDateTime, objectTypeId, 25));
					if (outArray2.length() > 0)
						outArray.putAll(outArray2);
				}
			} catch (Exception e) {
				logger.error("Exception Occurred in getRecentlyViewedObjects Method ", e);
			}finally {
				ADSConnectionPool.release(rst, pst, conn);
			}
			return outArray;
		}

		/**
		 * Reads the latest objects of one type from the index alone, sorted by CreatedDateTime
		 * descending as a string and capped at 50. The parent filter is built the same way as in
		 * setFilterOptions. Parse errors from the parent-id query propagate to the caller instead
		 * of being caught here.
		 */
		private JSONObject getRecentlyCuratedObjects(String store, String parentObjectTypeId, String parentId, boolean browseGlobal, String parentName) throws ParseException {
			JSONObject jsonObject = new JSONObject();
			JSONArray recentlyViewedObjects = new JSONArray();
			Long serverDateTimeLong = new Date().getTime();
			CommonDao cd = new CommonDao();
			LuceneSearchIndex indexer = new LuceneSearchIndex();
			Query q = indexer.buildBaseQuery("", this.currentUser, "", "");
			BooleanQuery.Builder booleanQueryBuilder = new BooleanQuery.Builder();
			booleanQueryBuilder.add(new BooleanClause(q, BooleanClause.Occur.MUST));
			booleanQueryBuilder.add(new BooleanClause(new TermQuery(new Term("objectTypeId", parentObjectTypeId)),BooleanClause.Occur.MUST));

			if ((Boolean.valueOf(store)).booleanValue()) {
				if ((!browseGlobal)
						&& (!parentObjectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID))
						&& (!parentObjectTypeId.equals(AMMObjectTypes.RDM_REFERENCE_TABLE_ID))
						&& (!parentObjectTypeId.equals(AMMObjectTypes.REPM_REPORT_ID))
						&& (!parentObjectTypeId.equals(AMMObjectTypes.CSM_CODESET_ID))
						&& (!parentObjectTypeId.equals(AMMObjectTypes.CSM_CODEMAP_ID))) {
					if ((parentObjectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID))
							&& (parentName.equals("SM_SYSTEM"))) {
						booleanQueryBuilder.add(
								new BooleanClause(new TermQuery(new Term("systemId", parentId)), BooleanClause.Occur.MUST));
					} else if ((parentObjectTypeId.equals(AMMObjectTypes.SM_TABLE_ID))) {
						if (parentName.equals("SM_SYSTEM")) {
							booleanQueryBuilder.add(new BooleanClause(new TermQuery(new Term("systemId", parentId)),
									BooleanClause.Occur.MUST));
						} else if (parentName.equals("SM_ENVIRONMENT")) {
							booleanQueryBuilder.add(
									new BooleanClause(new TermQuery(new Term("envId", parentId)), BooleanClause.Occur.MUST));
						}
					} else if (parentObjectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
						if (parentName.equals("SM_SYSTEM")) {
							booleanQueryBuilder.add(new BooleanClause(new TermQuery(new Term("systemId", parentId)),
									BooleanClause.Occur.MUST));
						} else if (parentName.equals("SM_ENVIRONMENT")) {
							booleanQueryBuilder.add(
									new BooleanClause(new TermQuery(new Term("envId", parentId)), BooleanClause.Occur.MUST));
						} else if (parentName.equals("SM_TABLE")) {
							booleanQueryBuilder.add(
									new BooleanClause(new TermQuery(new Term("tableId", parentId)), BooleanClause.Occur.MUST));
						}
					}
				} else {
					if (parentName.equals("MM_PROJECT")) {
						booleanQueryBuilder.add(
								new BooleanClause(new TermQuery(new Term("projId", parentId)), BooleanClause.Occur.MUST));
					} else {
						// The parent-id clause matches the id itself or any value starting with
						// the id and an underscore, so "12" becomes "parentIds_str:12 12_* ". The
						// parser's default OR ties the two terms, which lets a category match its
						// whole subtree.
						QueryParser queryParser = new QueryParser("parentIds_str", LuceneSearchIndex.analyzer);
						// A leading '-' is escaped so the query parser does not read it as a
						// negation; "-5" becomes "\-5".
						parentId = parentId.contains("-") ? "\\" + parentId : parentId;
						String queryString = parentId + " " + parentId + "_" + "*" + " ";
						queryParser.setAllowLeadingWildcard(true);
						Query parentIdsQuery = queryParser.parse("parentIds_str:" + queryString);
						booleanQueryBuilder.add(new BooleanClause(parentIdsQuery, BooleanClause.Occur.MUST));
					}

				}
			}

			SortField sortField = new SortField("CreatedDateTime", SortField.Type.STRING, true);
			Sort sort = new Sort(new SortField[] { sortField });
			HashMap<String, Object> resultsMap = indexer.search(booleanQueryBuilder.build(), 0,
					50, null, sort, false);
			TopDocs docs = (TopDocs) resultsMap.get("TOP_DOCS");
			recentlyViewedObjects = indexer.toJsonArray(docs, 0, 0, null);
			for (int i = 0; i < recentlyViewedObjects.length(); i++) {
				JSONObject recentlyViewedObject = (JSONObject) recentlyViewedObjects.get(i);
				// CreatedDateTime is stored as epoch milliseconds, and it is returned both
				// formatted and raw, beside the shared server time.
				Timestamp recentlyViewedDateTime = new Timestamp(recentlyViewedObject.getLong("CreatedDateTime"));
				recentlyViewedObject.put("CREATED_DATETIME", CommonDao.formatTimestamp(recentlyViewedDateTime));
				recentlyViewedObject.put("CREATED_DATETIME_LONG", recentlyViewedDateTime.getTime());
				recentlyViewedObject.put("SERVER_DATETIME_LONG", serverDateTimeLong);
			}
			jsonObject.put("recentlyCuratedObjects", recentlyViewedObjects);
			return jsonObject;
		}

		/**
		 * Returns {"TopViews": [...]} with at most 50 objects, using the same batching as
		 * loadRecentlyViewedObjects. Parameters are id, filter and type for a global store browse,
		 * id and type for a browse by parent, and the type alone otherwise; no user id is bound in
		 * any mode. CREATED_DATETIME and VIEWS_COUNT are passed through as database strings.
		 */
		private JSONObject getTopViewsObjects(String store, String filter, String objectTypeId, int id, boolean browseGlobal, String parentName) {
			Connection conn = null;
			ResultSet rst = null;
			PreparedStatement pst = null;
			HashMap<Integer, JSONObject> objIdRecentlyViewDateTime = new HashMap<>();
			List<Integer> objectIds = new ArrayList<>();
			JSONObject outputObject = new JSONObject();
			JSONArray outArray = new JSONArray();
			JSONObject fsObj = null;
			try {
				conn = ADSConnectionPool.getConnection();
				if(Boolean.valueOf(store) && browseGlobal){
					if (objectTypeId.equals(AMMObjectTypes.BGM_TERM_ID)) {
						pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.gettopviewsforbusinessterms");
					} else if (objectTypeId.equals(AMMObjectTypes.BGM_POLICY_ID)) {
						pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.gettopviewsforbusinesspolicies");
					} else if (objectTypeId.equals(AMMObjectTypes.BGM_RULE_ID)) {
						pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.gettopviewsforbusinessrules");
					} else {
						pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.gettopviewsforcustomobjects");
					}
					pst.setInt(1,id);
					pst.setString(2,filter);
					pst.setString(3, objectTypeId);
				} else if ((Boolean.valueOf(store)) && (!browseGlobal)) {
					if((objectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) && (parentName.equals("SM_SYSTEM"))) {
						pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.gettopviewsforenvironment");
					} else if(objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)){
						if(parentName.equals("SM_SYSTEM")) {
							pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.gettopviewsfortablebrowsebysystem");
						} else if(parentName.equals("SM_ENVIRONMENT")){
							pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.gettopviewsfortablebrowsebyenv");
						}
					} else if(objectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)){
						if(parentName.equals("SM_SYSTEM")) {
							pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.gettopviewsforcolumnbrowsebysystem");
						} else if(parentName.equals("SM_ENVIRONMENT")){
							pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.gettopviewsforcolumnbrowsebyenv");
						} else if(parentName.equals("SM_TABLE")) {
							pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.gettopviewsforcolumnbrowsebytable");
						}
					} else if(objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)){
						if(parentName.equals("MM_PROJECT")) {
							pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.gettopviewsformappingbrowsebyproject");
						} else if(parentName.equals("MM_SUBJECT")) {
							pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.gettopviewsformappingbrowsebysubject");
						}
					} else if(objectTypeId.equals(AMMObjectTypes.RDM_REFERENCE_TABLE_ID)){
						pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.gettopviewsforreferencetables");
					} else if(objectTypeId.equals(AMMObjectTypes.REPM_REPORT_ID)){
						pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.gettopviewsforreports");
					} else if(objectTypeId.equals(AMMObjectTypes.CSM_CODESET_ID)){
						pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.gettopviewsforcodesets");
					} else if(objectTypeId.equals(AMMObjectTypes.CSM_CODEMAP_ID)){
						pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.gettopviewsforcodemaps");
					}
					pst.setInt(1,id);
					pst.setString(2, objectTypeId);
				} else {
					pst = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.dao.discoverassetsdao.gettopviewsbyobjecttype");
					pst.setString(1, objectTypeId);
				}
				pst.setFetchSize(50);
				rst = pst.executeQuery();
				int i = 50;
				while(rst.next()){
					fsObj = new JSONObject();
					fsObj.put("OBJECT_ID", rst.getString("OBJECT_ID"));
					fsObj.put("OBJECT_TYPE_ID", rst.getString("OBJECT_TYPE_ID"));
					fsObj.put("CREATED_DATETIME", rst.getString("CREATED_DATETIME"));
					fsObj.put("VIEWS_COUNT", rst.getString("VIEWS_COUNT"));
					objectIds.add(rst.getInt("OBJECT_ID"));
					objIdRecentlyViewDateTime.put(rst.getInt("OBJECT_ID"), fsObj);
					i--;
					if(i == 0){
						// Each full batch is searched, reordered by database rank and appended,
						// and the countdown resets to the slots still free below 50.
						JSONArray outArrayCurrent = sortJSONObjectsByIds(objectIds, searchObjectsByIds(objectIds, objIdRecentlyViewDateTime, objectTypeId, 50));
						objectIds.clear();
						objIdRecentlyViewDateTime.clear();
						if(outArrayCurrent.length() <= 0){
							i = 50 - outArray.length();
						} else {
							outArray.putAll(outArrayCurrent);
							i = 50 - outArray.length();
							if(i == 0){
								break;
							}
						}
					}
				}
				// The leftover batch is searched before sorting, but the outcome matches the
				// in-loop path: its objects are appended in database order.
				if(!objectIds.isEmpty()){
					JSONArray outArrayCurrent = searchObjectsByIds(objectIds, objIdRecentlyViewDateTime, objectTypeId, 50);
					if(outArrayCurrent.length() > 0){
						outArray.putAll(sortJSONObjectsByIds(objectIds, outArrayCurrent));
					}
				}
				outputObject.put("TopViews", outArray);
			} catch (Exception e) {
				logger.error("Exception Occurred in getTopViewsObjects Method ",e);
			} finally {
				ADSConnectionPool.release(rst, pst, conn);
			}
			return outputObject;
		}

		/**
		 * Reorders the objects by the position of their "id" in ids, so ids [9,4,7] turn results
		 * 4,7,9 into 9,4,7. An id missing from the list sorts first because indexOf returns -1.
		 * indexOf is linear, which is affordable for batches of at most 50, and on error the
		 * objects come back in their original order.
		 */
		private static JSONArray sortJSONObjectsByIds(List<Integer> ids, JSONArray jsonArray) {		
			List<JSONObject> jList  = new ArrayList<>();
			try {		
			for(int i = 0; i < jsonArray.length(); i++) {
				jList.add(jsonArray.getJSONObject(i));
			}
			
			jList.sort(Comparator.comparingInt(jObject -> ids.indexOf(jObject.getInt("id"))));
			} catch (Exception e) {			
				logger.error("Exception Occurred in sortJSONObjectsByIds Method ", e);
			} 
			return new JSONArray(jList);
		}
		
			
		/**
		 * Fetches the index documents for one batch of ids, limited to the object type and the
		 * current user's base query, and copies database fields onto each document. Top views copy
		 * VIEWS_COUNT, and recent views copy the viewed time, its millisecond value and the server
		 * time. Ids the index lacks are simply absent from the result, and an empty id list
		 * returns an empty array without a search.
		 */
		private JSONArray searchObjectsByIds(List<Integer> ids, HashMap<Integer, JSONObject> objIdRecentlyViewDateTime, String objectTypeId,int pageSize) {
			JSONArray resultsArray = new JSONArray();			
			LuceneSearchIndex indexer = new LuceneSearchIndex();	
			if(!ids.isEmpty()) {
				
				HashMap<String,Object> resultsMap = indexer.search(buildObjectTypeQuery(ids, objectTypeId), 0, 
						pageSize, null, Sort.RELEVANCE, false);
				 
				TopDocs docs = (TopDocs) resultsMap.get("TOP_DOCS");
				resultsArray = indexer.toJsonArray(docs, 0, 0, null);
				
				for(int i =0;i<resultsArray.length();i++) {
					JSONObject srcObjectId = (JSONObject) resultsArray.get(i);
					JSONObject dbObjectId = objIdRecentlyViewDateTime.get(srcObjectId.getInt("id"));
					
					if(!dbObjectId.isEmpty()) {
						if(dbObjectId.has("VIEWS_COUNT")) {
							 srcObjectId.put("VIEWS_COUNT", dbObjectId.get("VIEWS_COUNT"));
						}
						
						if(dbObjectId.has("RECENTLY_VIEWED_DATETIME")) {
							srcObjectId.put("RECENTLY_VIEWED_DATETIME", dbObjectId.get("RECENTLY_VIEWED_DATETIME"));
							srcObjectId.put("RECENTLY_VIEWED_DATETIME_LONG", dbObjectId.get("RECENTLY_VIEWED_DATETIME_LONG"));
							srcObjectId.put("SERVER_DATETIME_LONG", dbObjectId.get("SERVER_DATETIME_LONG"));
						}
					}
				}
				
			  }
		return resultsArray;
		}
			
			
		/**
		 * Environments, tables and columns all use the role groups stored for the environment
		 * type, and any other type uses its own; errors give an empty list, which turns the
		 * governance section off.
		 */
		private static List<String> getRoleGroups(String parentObjectTypeId) {
			Connection conn = null;
			ResultSet rst = null;
			PreparedStatement pst = null;
			List<String> roleGroups = new ArrayList<>();
			try {
				conn = ADSConnectionPool.getConnection();
				if (parentObjectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)
						|| parentObjectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)
						|| parentObjectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
					pst = SqlQueryLoader.prepareStatement(conn,
							"com.quarazo.discoverassets.dao.discoverassetsdao.getsmrolegroupsforstats");
					pst.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
				} else {
					pst = SqlQueryLoader.prepareStatement(conn,"com.quarazo.discoverassets.dao.discoverassetsdao.getbgmrolegroupsforstats");
					pst.setString(1, parentObjectTypeId);
				}
				rst = pst.executeQuery();
				while (rst.next()) {
					roleGroups.add(rst.getString("ROLE_GROUP"));
				}
			} catch (Exception e) {
				logger.error("Exception Occurred in getRoleGroups Method ", e);
			} finally {
				ADSConnectionPool.release(rst, pst, conn);
			}
			return roleGroups;
		}
		
		/**
		 * Reports counterpart of getReferenceCategories: a null origin, or the text "null" in any
		 * case, lists root report categories with their own name and id as path, and any other
		 * origin lists that category's children with PATH and parentids.
		 */
		@SuppressWarnings("unused")
		public static JSONArray loadReportCategories(String origin) {
			JSONArray json = new JSONArray();
			Connection conn = null;
			ResultSet rst = null;
			PreparedStatement pst = null;
			try {
				conn = ADSConnectionPool.getConnection();
				String rootObjectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.REPM_REPORT_ID);
				JSONObject reportJson = null;
				if(origin !=null && !origin.equalsIgnoreCase("null")) {
					pst = SqlQueryLoader.prepareStatement(conn,"com.quarazo.discoverassets.dao.discoverassetsdao.getreportcategories");
					pst.setString(1, origin);
					rst = pst.executeQuery();
					while(rst.next()) {
						reportJson = new JSONObject();
						reportJson.put("objectType", MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES,AMMObjectTypes.REPM_REPORT_ID));
						reportJson.put("objectTypeId", AMMObjectTypes.REPM_REPORT_ID);
						reportJson.put("hasChilds", rst.getBoolean("HasChildren"));
						reportJson.put("Name", rst.getString("CATEGORY_NAME"));
						reportJson.put("Id", rst.getInt("CATEGORY_ID"));
						reportJson.put("hierarchyPath", rst.getString("PATH"));
						reportJson.put("parentPathIds", rst.getString("parentids"));
						json.put(reportJson);
					}
				} else {
					pst = SqlQueryLoader.prepareStatement(conn,"com.quarazo.discoverassets.dao.discoverassetsdao.selectreportcategories");
					rst = pst.executeQuery();
					while(rst.next()) {
						reportJson = new JSONObject();
						reportJson.put("objectType", rootObjectType);
						reportJson.put("objectTypeId", AMMObjectTypes.REPM_REPORT_ID);
						reportJson.put("hasChilds", rst.getBoolean("HasChildren"));
						reportJson.put("Name", rst.getString("CATEGORY_NAME"));
						reportJson.put("Id", rst.getInt("CATEGORY_ID"));
						reportJson.put("hierarchyPath",rst.getString("CATEGORY_NAME"));
						reportJson.put("parentPathIds",rst.getInt("CATEGORY_ID"));
						json.put(reportJson);
					} 
				}
			} catch (Exception e) {
				logger.error("Exception Occurred in method loadReportCategories: {}",e);  // NOSONAR 
			}finally{
				ADSConnectionPool.release(rst, pst, conn);
			}
			return json;
		}
		
		/**
		 * Reads every layout preference whose name starts with DA_LAYOUT_SECTIONS through a LIKE
		 * pattern. Each row becomes an object keyed by the name's text after its last underscore,
		 * so a name ending in "_12" gives the key "12" with the stored value as text.
		 */
		public static JSONArray getLayoutSectionPreferences() {
			JSONArray dasLayoutPref = new JSONArray();
			Connection connection = null;
			ResultSet resultSet = null;
			PreparedStatement pst = null;
			try {
				connection = ADSConnectionPool.getConnection();
				pst = SqlQueryLoader.prepareStatement(connection,"com.quarazo.discoverassets.dao.discoverassetsdao.getLayoutSectionPreferences");
				pst.setString(1, "DA_LAYOUT_SECTIONS%");
				resultSet = pst.executeQuery();
				while (resultSet.next()) {
					JSONObject obj = new JSONObject();
					String prefName = resultSet.getString("PREFERENCE_NAME");
					obj.put(prefName.substring(prefName.lastIndexOf('_') + 1), resultSet.getString("PREFERENCE_VALUE"));
					dasLayoutPref.put(obj);
				}
			} catch (Exception e) {
				logger.error("Exception Occurred in method getLayoutSectionPref(): {}", e);
			} finally {
				ADSConnectionPool.release(resultSet, pst, connection);
			}
			return dasLayoutPref;
		}
		
		/**
		 * Reads the layout for one type by its exact preference name and parses the value as a
		 * JSON array such as ["REV","TOV"]. When there is no row, the result is null, which
		 * callers take to mean every section is shown. With several rows the last wins, and a
		 * parse error is logged and leaves null.
		 */
		private static JSONArray getLayoutSectionPreference(String objectTypeCode) {
			JSONArray dasLayoutPref = null;
			Connection connection = null;
			ResultSet resultSet = null;
			PreparedStatement pst = null;
			try {
				connection = ADSConnectionPool.getConnection();
				pst = SqlQueryLoader.prepareStatement(connection,"com.quarazo.discoverassets.dao.discoverassetsdao.getLayoutSectionPreferences");
				pst.setString(1, "DA_LAYOUT_SECTIONS" + "_" + objectTypeCode);
				resultSet = pst.executeQuery();
				while (resultSet.next()) {
					dasLayoutPref = new JSONArray(resultSet.getString("PREFERENCE_VALUE"));
				}
			} catch (Exception e) {
				logger.error("Exception Occurred in method getLayoutSectionPref(): {}", e);
			} finally {
				ADSConnectionPool.release(resultSet, pst, connection);
			}
			return dasLayoutPref;
		}
		
		/**
		 * Annotates metadata objects that have scan jobs with each job's next fire time, returning
		 * up to 50 index documents in relevance order without sorting. A job's object id falls
		 * back to its environment id when it is 0, and only the first job per id is kept. When
		 * browseGlobal is true, results are also limited to systemId equal to parentId; with no
		 * jobs no search runs and the array is empty.
		 */
		public final JSONArray getUpcomingMetadataScans2(JSONObject objectInfo, boolean browseGlobal,String parentId) {
			List<Integer> objectIds = new ArrayList<>();
			JSONArray unsortedObjects = new JSONArray(); 
			LuceneSearchIndex indexer = new LuceneSearchIndex();
			Map<String, ScheduledJobsVo> objScheduledJobs = new LinkedHashMap<>(); 
			BooleanQuery.Builder booleanQueryBuilder = new BooleanQuery.Builder();
			try {
				List<ScheduledJobsVo> scheduledJobs = JobSchedulerService.getMetadataEnvScanJobs(objectInfo);
				ScheduledJobsVo job;
				for(Iterator<ScheduledJobsVo> it = scheduledJobs.iterator();it.hasNext();)
				{
					job = it.next();
					// An object id of 0 means the job belongs to an environment, so the
					// environment id is parsed instead; a non-numeric environment id throws, and
					// the error is logged with an empty result.
					int objId = job.getObjectId() == 0 ? Integer.parseInt(job.getEnvironmentId()) : job.getObjectId();
					objectIds.add(objId);
					if(!objScheduledJobs.containsKey(String.valueOf(objId))) {
					objScheduledJobs.put(String.valueOf(objId), job);
				  }
			    }
				if(!scheduledJobs.isEmpty()) {
					BooleanQuery subBooleanQuery = buildObjectTypeQuery(objectIds, (String)objectInfo.get("objectTypeId"));
					booleanQueryBuilder.add(subBooleanQuery, BooleanClause.Occur.MUST);
					if(browseGlobal) {
						 BooleanQuery.Builder booleanQueryBuilder2 = new BooleanQuery.Builder();
						 booleanQueryBuilder2.add(new BooleanClause(new TermQuery(new Term("systemId",parentId)), BooleanClause.Occur.MUST));
						 booleanQueryBuilder.add(booleanQueryBuilder2.build(), BooleanClause.Occur.MUST);
					}
					HashMap<String,Object> resultsMap = indexer.search(booleanQueryBuilder.build(), 0, 
							50, null, Sort.RELEVANCE, false);
					
					TopDocs docs = (TopDocs) resultsMap.get("TOP_DOCS");
					unsortedObjects = indexer.toJsonArray(docs, 0, 0, null);
					ScheduledJobsVo scheduledJobInfo;
					for(int i =0;i<unsortedObjects.length();i++) {
						JSONObject resultsObj = (JSONObject) unsortedObjects.get(i);
						scheduledJobInfo = objScheduledJobs.get(String.valueOf(resultsObj.getInt("id")));
						if(scheduledJobInfo != null && !scheduledJobInfo.getTriggerNextFireTime().isEmpty()) {
							resultsObj.put("dateTime", scheduledJobInfo.getTriggerNextFireTime());
						}
					}
					
				  }
			} catch (Exception e) {
				logger.error("Exception Occurred in method getUpcomingMetadataScans(): {}", e);
			}
			return unsortedObjects;
		}	
		
		/**
		 * Lists up to 50 environment documents in LastRefreshedTime order, newest first by string
		 * sort, optionally limited to systemId equal to parentId when browseGlobal is true. Each
		 * document gets that time formatted as dateTime.
		 */
		public final JSONArray getMetadataLastScheduleScans2(boolean browseGlobal,String parentId) {
			JSONArray unsortedObjects = new JSONArray(); 
			CommonDao cd = new CommonDao();
			LuceneSearchIndex indexer = new LuceneSearchIndex();
			BooleanQuery.Builder booleanQueryBuilder = new BooleanQuery.Builder();
			try {
				// An empty id list adds no id clause, so every environment document the base query
				// allows can match.
				BooleanQuery subBooleanQuery = buildObjectTypeQuery(new ArrayList<Integer>(), AMMObjectTypes.SM_ENVIRONMENT_ID);
				booleanQueryBuilder.add(subBooleanQuery, BooleanClause.Occur.MUST);
				if(browseGlobal) {
					 BooleanQuery.Builder booleanQueryBuilder2 = new BooleanQuery.Builder();
					 booleanQueryBuilder2.add(new BooleanClause(new TermQuery(new Term("systemId",parentId)), BooleanClause.Occur.MUST));
					 booleanQueryBuilder.add(booleanQueryBuilder2.build(), BooleanClause.Occur.MUST);
				}
				SortField sortField = new SortField("LastRefreshedTime", SortField.Type.STRING, true);
				Sort sort = new Sort(new SortField[]{sortField});
				HashMap<String,Object> resultsMap = indexer.search(booleanQueryBuilder.build(), 0, 
						50, null, sort, false);
				TopDocs docs = (TopDocs) resultsMap.get("TOP_DOCS");
				unsortedObjects = indexer.toJsonArray(docs, 0, 0, null);
				for(int i =0;i<unsortedObjects.length();i++) {
					JSONObject jObject = (JSONObject) unsortedObjects.get(i);
					Timestamp lastRefreshedTime = new Timestamp(jObject.getLong("LastRefreshedTime"));
					jObject.put("dateTime", CommonDao.formatTimestamp(lastRefreshedTime));
				}
			} catch (Exception e) {
				logger.error("Exception Occurred in method getMetadataLastScheduleScans(): {}", e);
			}
			return unsortedObjects;
		}	
		
		/**
		 * Builds base query AND objectTypeId AND (id1 OR id2 ...), so a document must match at
		 * least one id. Each id is one SHOULD clause and counts toward Lucene's limit on clauses
		 * per BooleanQuery; an empty list leaves out the id group entirely.
		 */
		private BooleanQuery buildObjectTypeQuery(List<Integer> objectIds,String objectTypeId) {
			BooleanQuery.Builder booleanQueryBuilder = new BooleanQuery.Builder();
			LuceneSearchIndex indexer = new LuceneSearchIndex();
			Query q = indexer.buildBaseQuery("", this.currentUser, "", "");
			BooleanQuery.Builder booleanQueryObjectId = new BooleanQuery.Builder();
			booleanQueryBuilder.add(new BooleanClause(q, BooleanClause.Occur.MUST));
			booleanQueryBuilder.add(new BooleanClause(new TermQuery(new Term("objectTypeId", objectTypeId)), BooleanClause.Occur.MUST));
			if(!objectIds.isEmpty()) {
				for(Integer objectId : objectIds) {
					booleanQueryObjectId.add(new BooleanClause((new TermQuery(new Term("id", String.valueOf(objectId)))), BooleanClause.Occur.SHOULD));
					
				}
				booleanQueryBuilder.add(new BooleanClause(booleanQueryObjectId.build(), BooleanClause.Occur.MUST));
			}
			
			return booleanQueryBuilder.build();
		}
		/**
		 * Keeps the entries whose value is among the first ten distinct values
		 */
		private static LinkedHashMap<String, String> getTopDistinctValues(HashMap<String, Long> SDIStats){
			LinkedHashMap<String, String> sdiPathAndValues = new LinkedHashMap<>();
			List<Long> lTop10distinctValue = SDIStats.values().stream()
					.distinct()
					.limit(10) // Limit the stream to 10 distinct values
					.collect(Collectors.toList());
			
			for(Map.Entry<String, Long> sid : SDIStats.entrySet()){
					if(lTop10distinctValue.contains(sid.getValue())) {
						sdiPathAndValues.put(sid.getKey(), String.valueOf(sid.getValue()));
					}
			}
			return sdiPathAndValues;
		}
		
		/**
		 * Builds one JSON object per maturity level, with its name, its count, and isCertified set
		 * when the name equals highScoreName from the configuration in a case-insensitive compare.
		 * For example, "gold" against "Gold" gives true. Bad configuration JSON is logged, and an
		 * empty array is returned.
		 */
		private static JSONArray getMaturityLevelArray(HashMap<String, Long> maturityStats,String maturityMasterJson) {
			JSONArray maturityLevelArray = new JSONArray();
			try {
			JSONObject maturityScoreConfiguration = new JSONObject(maturityMasterJson);
			  for(Map.Entry<String,Long> maturity : maturityStats.entrySet()) {
					JSONObject maturityLevelObj = new JSONObject();
					maturityLevelObj.put("Name", maturity.getKey());
					maturityLevelObj.put("count", maturity.getValue());
					maturityLevelObj.put("isCertified",maturityScoreConfiguration.has("highScoreName") ? maturityScoreConfiguration.getString("highScoreName").equalsIgnoreCase(maturity.getKey()):false);
					maturityLevelArray.put(maturityLevelObj);
				}
			 } catch (Exception e) {
			   logger.error("Exception Occurred in getMaturityLevelArray Method ", e);
	         }
			return maturityLevelArray;
		}

}
