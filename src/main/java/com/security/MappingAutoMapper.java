/*
 * Suggests and stores column-to-column mappings between source and target data structures.
 * constructMappings decodes the selected table keys, gathers their columns from a shared outerMap,
 * scores every source/target pair, assigns each source at most one target greedily, and returns
 * colon-delimited rows plus ranked alternatives. Pair scores come from string-similarity features
 * fed to the static Weka classifier, which must be assigned before scoring, plus small bonuses for
 * matching type, length and SDI flag. insertAutoMappings and createAutoMappings2 take edited rows
 * back as JSON, resolve them against the same outerMap and save them. The currentUser given to the
 * constructor selects who receives progress messages and is handed to the DAO.
 */
package com.security;

import com.ads.forms.MappingManagerForm;
import com.ads.websocket.WebSocketServer;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import info.debatty.java.stringsimilarity.Cosine;
import info.debatty.java.stringsimilarity.RatcliffObershelp;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.similarity.JaroWinklerDistance;
import org.apache.commons.text.similarity.LevenshteinDistance;
import org.apache.commons.text.similarity.LongestCommonSubsequenceDistance;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import weka.classifiers.trees.RandomTree;
import weka.core.Attribute;
import weka.core.Instances;
import weka.core.SparseInstance;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class MappingAutoMapper {
	// Compared against each socket session's user in broadcastMessage and passed to AutoMappingDao
	// in insertAutoMappings; the no-argument constructor leaves it null.
	private UserDetails currentUser=null;
	private static final Logger logger = LogManager.getLogger(MappingAutoMapper.class);
	private static final LevenshteinDistance levDistance = LevenshteinDistance.getDefaultInstance();
    // Shared instance behind the "lcs" feature in nameFeatures.
    private static final LongestCommonSubsequenceDistance lcsDistance = new LongestCommonSubsequenceDistance();
    // Shared instance whose apply result becomes half of the "jw" feature in nameFeatures.
    private static final JaroWinklerDistance jaroWinklerDistance = new JaroWinklerDistance();
    // Tree consulted by scoreNames for every pair whose names are not equal after normalisation;
    // while it is null, classifyInstance throws, scoreNames catches the exception and that name
    // comparison scores 0.
    public static RandomTree classifier=null;
    public static String cachedValue = null;
    // Order in which insertAutoMappings fills the extended fields of each row; every name needs a
    // matching branch in setSpecificationField. JSONObject.has is case-sensitive, so the mixed
    // spellings ("UserDefination1" to 10, "UserDefinition11" to 50) must match the incoming JSON
    // keys exactly.
    private static final String[] extendedFieldNames = {"BusinessRule", "ExtendedBusRuleTransformation",
    		"LookupReferenceColumn", "LookupOn", "TransLookupCondition",
    		"UserDefination1", "UserDefination2", "UserDefination3", 
    		"UserDefination4", "UserDefination5", "UserDefination6",
    		"UserDefination7", "UserDefination8", "UserDefination9",
    		"UserDefination10", "UserDefinition11", "UserDefinition12", 
    		"UserDefinition13", "UserDefinition14", "UserDefinition15","UserDefinition16", 
    		"UserDefinition17", "UserDefinition18", "UserDefinition19","UserDefinition20", 
    		"UserDefinition21", "UserDefinition22", "UserDefinition23","UserDefinition24",
    		"UserDefinition25", "UserDefinition26", "UserDefinition27","UserDefinition28",
    		"UserDefinition29", "UserDefinition30", "UserDefinition31","UserDefinition32",
    		"UserDefinition33", "UserDefinition34", "UserDefinition35","UserDefinition36",
    		"UserDefinition37", "UserDefinition38", "UserDefinition39","UserDefinition40",
    		"UserDefinition41", "UserDefinition42", "UserDefinition43","UserDefinition44",
    		"UserDefinition45", "UserDefinition46", "UserDefinition47","UserDefinition48",
    		"UserDefinition49", "UserDefinition50", "MappingSpecRowComments"};

	// Leaves currentUser null, so this form suits callers that never broadcast progress or insert
	// rows.
	public MappingAutoMapper() {
	}
	public MappingAutoMapper(UserDetails currentUser) {
		this.currentUser = currentUser;
	}


	// Routes one named value to its setter on the specification row by a case-insensitive name
	// match; a name with no branch is ignored without error, and a null value is passed through
	// unchanged.
	private static void setSpecificationField(MappingSpecificationVo specificationVO,
											  String columnName, String columnValue) {
    	if ("BusinessRule".equalsIgnoreCase(columnName))
    		specificationVO.setBusinessRule(columnValue);
    	else if ("ExtendedBusRuleTransformation".equalsIgnoreCase(columnName)) 
    		specificationVO.setExtnBusRuleTrans(columnValue);
    	else if ("LookupReferenceColumn".equalsIgnoreCase(columnName)) 
    		specificationVO.setLookUpColumn(columnValue);
    	else if ("LookupOn".equalsIgnoreCase(columnName)) 
    		specificationVO.setLookUp(columnValue);
    	else if ("TransLookupCondition".equalsIgnoreCase(columnName)) 
    		specificationVO.setTrnsfLookupCondition(columnValue);
    	else if ("UserDefination1".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin1(columnValue);
    	else if ("UserDefination2".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin2(columnValue);
    	else if ("UserDefination3".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin3(columnValue);
    	else if ("UserDefination4".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin4(columnValue);
    	else if ("UserDefination5".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin5(columnValue);
    	else if ("UserDefination6".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin6(columnValue);
    	else if ("UserDefination7".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin7(columnValue);
    	else if ("UserDefination8".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin8(columnValue);
    	else if ("UserDefination9".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin9(columnValue);
    	else if ("UserDefination10".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin10(columnValue);
    	else if ("MappingSpecRowComments".equalsIgnoreCase(columnName))
    		specificationVO.setMapSpecRowComments(columnValue);
    	else if ("UserDefinition11".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin11(columnValue);
    	else if ("UserDefinition12".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin12(columnValue);
    	else if ("UserDefinition13".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin13(columnValue);
    	else if ("UserDefinition14".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin14(columnValue);
    	else if ("UserDefinition15".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin15(columnValue);
    	else if ("UserDefinition16".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin16(columnValue);
    	else if ("UserDefinition17".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin17(columnValue);
    	else if ("UserDefinition18".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin18(columnValue);
    	else if ("UserDefinition19".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin19(columnValue);
    	else if ("UserDefinition20".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin20(columnValue);
    	else if ("UserDefinition21".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin21(columnValue);
    	else if ("UserDefinition22".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin22(columnValue);
    	else if ("UserDefinition23".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin23(columnValue);
    	else if ("UserDefinition24".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin24(columnValue);
    	else if ("UserDefinition25".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin25(columnValue);
    	else if ("UserDefinition26".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin26(columnValue);
    	else if ("UserDefinition27".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin27(columnValue);
    	else if ("UserDefinition28".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin28(columnValue);
    	else if ("UserDefinition29".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin29(columnValue);
    	else if ("UserDefinition30".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin30(columnValue);    	
    	else if ("UserDefinition31".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin31(columnValue);
    	else if ("UserDefinition32".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin32(columnValue);
    	else if ("UserDefinition33".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin33(columnValue);
    	else if ("UserDefinition34".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin34(columnValue);
    	else if ("UserDefinition35".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin35(columnValue);
    	else if ("UserDefinition36".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin36(columnValue);
    	else if ("UserDefinition37".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin37(columnValue);
    	else if ("UserDefinition38".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin38(columnValue);
    	else if ("UserDefinition39".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin39(columnValue);
    	else if ("UserDefinition40".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin40(columnValue);
    	else if ("UserDefinition41".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin41(columnValue);
    	else if ("UserDefinition42".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin42(columnValue);
    	else if ("UserDefinition43".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin43(columnValue);
    	else if ("UserDefinition44".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin44(columnValue);
    	else if ("UserDefinition45".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin45(columnValue);
    	else if ("UserDefinition46".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin46(columnValue);
    	else if ("UserDefinition47".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin47(columnValue);
    	else if ("UserDefinition48".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin48(columnValue);
    	else if ("UserDefinition49".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin49(columnValue);
    	else if ("UserDefinition50".equalsIgnoreCase(columnName)) 
    		specificationVO.setUserDefin50(columnValue);
	}
	// Reads the "id" member of each object in a JSON array as a string. Invalid JSON gives an
	// empty list; an element lacking "id" throws inside the loop, and the ids gathered before it
	// are returned.
	private static ArrayList extractIds(final String json)   {
		ArrayList<String> projectsList=new ArrayList<String>();
		try {
			JSONArray array=new JSONArray(json);
			for(int i=0;i<array.length();i++){
				JSONObject object= array.getJSONObject(i);
				projectsList.add(String.valueOf(object.get("id")));
			}
		} catch (Exception e) {

		} 
		return projectsList;
	}  
	// Same loop as extractIds, but for any member name; a JSON null member becomes the string
	// "null", and parse or lookup failures return the values collected so far.
	public static ArrayList extractJsonValues(final String json, final String fieldName) {
		ArrayList<String> objectList=new ArrayList<String>();
		try {
			JSONArray array=new JSONArray(json);

			for(int i=0;i<array.length();i++){
				JSONObject object= array.getJSONObject(i);
				objectList.add(String.valueOf(object.get(fieldName)));
			}
		} catch (Exception e) {

		} 
		return objectList;
	}

	// Fixes the order of the column lists by column name, then table, environment and system. That
	// order decides which source claims a contested target first and the order of unmapped rows in
	// the output.
	private static void sortColumns(ArrayList<TableColumnVo> list) {
		Collections.sort(list , (x,y)-> ComparisonChain.start()
				.compare(x.getColumnName(),y.getColumnName())
				.compare(x.getTableName(),y.getTableName())
				.compare(x.getSysEnvName(),y.getSysEnvName())
				.compare(x.getSystemName(),y.getSystemName())
				.result());	
	}
	// Returns a map holding "SourceTargetMappingsArrayList" (one delimited row per mapped pair,
	// unmapped source and unmapped target) and "SourceTargetContributionMap" (row text to its top
	// recommendationCount target candidates). sourceIds and targetIds are JSON arrays of {"id":
	// ...} whose ids collectMappedColumns decodes. Only pairs whose rounded score is at least
	// minMappingScore can be mapped. Any exception thrown outside the inner catches leaves the
	// returned map empty.
	public final HashMap constructMappings(String sourceIds, String targetIds, Map<String, Map<String, TableColumnVo>> outerMap,  
			int minMappingScore, int recommendationCount) {
		HashMap mappedSourceIdList = new HashMap();
		try {
			ArrayList<TableColumnVo> sourceList = new ArrayList<TableColumnVo>();
			ArrayList<TableColumnVo> targetList = new ArrayList<TableColumnVo>();
			ArrayList<TableColumnVo> allsource,alltarget;
			allsource = new ArrayList<TableColumnVo>();
			alltarget = new ArrayList<TableColumnVo>();
			ArrayList<String> mappedList = new ArrayList<String>();
			double weight=0.00;
			String line=null;
			double total=0;
			String contributionString=null;
			Map contributionMap = new HashMap();
			// Listeners that receive percentage messages; when this is null, the whole run sends
			// no progress.
			ArrayList projectListen=WebSocketServer.getListeners("MSG_BROADCASTER","3");
			double percentage=0;
			// A blank id list, or a failure while decoding it, leaves that side empty; the error
			// is only logged.
			if(StringUtils.isNotBlank(sourceIds)){
				try {
					ArrayList projectList=extractIds(sourceIds);

					Map projectListOf=collectMappedColumns(projectList, outerMap);
					sourceList=(ArrayList)projectListOf.get("List");
				}catch(Exception e) {
					LogManager.getLogger(MappingAutoMapper.class.getName()).error("Exception occured in construtMappings() method : "+e.getMessage(),e);
				}
			}
			if(StringUtils.isNotBlank(targetIds)){

				try {
					ArrayList projectList2 =extractIds(targetIds);

					Map projectListOf=collectMappedColumns(projectList2, outerMap);
					targetList=(ArrayList)projectListOf.get("List");
				}catch(Exception e) {
					LogManager.getLogger(MappingAutoMapper.class.getName()).error("Exception occured in construtMappings() method : "+e.getMessage(),e);
				}
			}

			// Denominator for the scoring progress, e.g. 4 sources and 5 targets give 20 pairs.
			total=sourceList.size()*targetList.size();

			// Scoring and assignment need both sides; if either is empty, every column on the
			// other side is reported unmapped below.
			if(sourceList.size()>0 && targetList.size()>0) {

				sortColumns(sourceList);
				sortColumns(targetList);

				// Attributes describing the similarity features for the weka classifier
				ArrayList<Attribute> atts;
				// The four numeric attributes the classifier expects; scoreNames makes the last
				// one, "score", the class attribute, so the order must match the trained tree.
				atts = new ArrayList<Attribute>();
				atts.add(new Attribute("lcs"));
				atts.add(new Attribute("jw"));
				atts.add(new Attribute("lev"));
				atts.add(new Attribute("score"));

				// Two inverse views of one one-to-one pairing: source to its assigned target, and
				// target to the source that holds it. Every change below updates both.
				HashMap<TableColumnVo,TableColumnVo> sourceTargettableMap = new HashMap<TableColumnVo,TableColumnVo>();
				HashMap<TableColumnVo,TableColumnVo> targetSourcetableMap = new HashMap<TableColumnVo,TableColumnVo>();
				// Sparse score grid (source row, target column); only pairs that pass
				// minMappingScore are stored, so an absent cell means "not a candidate".
				Table<TableColumnVo,TableColumnVo,Double> tables = HashBasedTable.create();
				double hundred = 100;
				for(TableColumnVo tableColumnVoSource : sourceList) {
					// Names are lower-cased and stripped of spaces, underscores and hyphens, so
					// "Cust_ID" and "cust id" both become "custid" and match exactly.
					String sourceColumnName = normalizeName(tableColumnVoSource.getColumnName());
					String sourceLogicalName = normalizeName(tableColumnVoSource.getLogicalColumnName());
					String sourceDataType = tableColumnVoSource.getColumnDataType();
					String sourceColumnLength = tableColumnVoSource.getColumnLength();
					String sourceSdiFlag = tableColumnVoSource.getSdiFlag();
					for(TableColumnVo tableColumnVoTarget : targetList) {
						String targetColumnName = normalizeName(tableColumnVoTarget.getColumnName());
						String targetLogicalName = normalizeName(tableColumnVoTarget.getLogicalColumnName());
						String targetDataType = tableColumnVoTarget.getColumnDataType();
						String targetColumnLength = tableColumnVoTarget.getColumnLength();
						String targetSdiFlag = tableColumnVoTarget.getSdiFlag();
						double scoreOnColumnName    = 0.00;
						double scoreOnColumnName2   = 0.00;
						double scoreOnColumnName3   = 0.00;
						double scoreOnColumnName5   = 0.00;
						double scoreOnColumnLength  = 0.00;
						double scoreOnColumnDataType= 0.00;
						double scoreOnSdiFlag= 0.00;

						// Four name pairings are tried: physical/physical, physical/logical,
						// logical/logical and logical/physical. An exact match after normalisation
						// scores 100 without consulting the classifier, and a blank side leaves
						// that pairing at 0.
						if (!"".equals(sourceColumnName) && !"".equals(targetColumnName)) {
							if(sourceColumnName.equalsIgnoreCase(targetColumnName)){
								scoreOnColumnName = hundred;
							}
							else {
								scoreOnColumnName = scoreNames(sourceColumnName, targetColumnName, atts, true);
							}
						}
						if (!"".equals(sourceColumnName) && !"".equals(targetLogicalName)) {
							if(sourceColumnName.equalsIgnoreCase(targetLogicalName)){
								scoreOnColumnName3 = hundred;
							}
							else {
								scoreOnColumnName3 = scoreNames(sourceColumnName, targetLogicalName, atts, true);
							}
						}
						if(StringUtils.isNotBlank(sourceLogicalName) && StringUtils.isNotBlank(targetLogicalName)) {
							if(sourceLogicalName.equalsIgnoreCase(targetLogicalName)){
								scoreOnColumnName2 = hundred;
							}
							else {
								scoreOnColumnName2 = scoreNames(sourceLogicalName, targetLogicalName, atts, true);
							}
						}
						if (!"".equals(sourceLogicalName) && !"".equals(targetColumnName)) {
							if(sourceLogicalName.equalsIgnoreCase(targetColumnName)){
								scoreOnColumnName5 = hundred;
							}
							else {
								scoreOnColumnName5 = scoreNames(sourceLogicalName, targetColumnName, atts, true);
							}
						}

						double maxScoreOnColumnName=0.00;
						double maxScoreOnColumnNameAsFraction=0.00;
						// Only the best of the four name scores counts, so a strong logical-name
						// match is enough even when the physical names differ.
						maxScoreOnColumnName = Collections.max(Arrays.asList(scoreOnColumnName,scoreOnColumnName2,scoreOnColumnName3,scoreOnColumnName5));
						// Each of the three bonuses is one hundredth of the best name score, so
						// they can add at most 3 points and never rescue a poor name match.
						if(ApplicationUtil.isNullOrEmpty(sourceDataType, true) == false
								&& ApplicationUtil.isNullOrEmpty(targetDataType, true) == false) {
							new DataTypeNormalizer();
							if(DataTypeNormalizer.normalize(sourceDataType).equalsIgnoreCase(DataTypeNormalizer.normalize(targetDataType))) {
								scoreOnColumnDataType = maxScoreOnColumnName/100;
							}
						}
						if(ApplicationUtil.isNullOrEmpty(sourceColumnLength, true) == false
								&& ApplicationUtil.isNullOrEmpty(targetColumnLength, true) == false) {
							// The length bonus applies only when both lengths parse as integers
							// and the target is at least as long as the source; non-numeric
							// lengths are logged and skipped.
							try {
							Integer sourceLength = Integer.parseInt(sourceColumnLength);
							Integer targetLength = Integer.parseInt(targetColumnLength);
							if(targetLength >= sourceLength){
								scoreOnColumnLength = maxScoreOnColumnName/100;
							}
							}catch(NumberFormatException e) {
								logger.error("Column length is not a number :"+e.getMessage());
							}
						}
						if(ApplicationUtil.isNullOrEmpty(sourceSdiFlag, true) == false
								&& ApplicationUtil.isNullOrEmpty(targetSdiFlag, true) == false) {
							if("Y".equalsIgnoreCase(sourceSdiFlag) && "Y".equalsIgnoreCase(targetSdiFlag)) {
								scoreOnSdiFlag = maxScoreOnColumnName/100;
							}
						}
						// Worked example: best name score 87.5, same normalised type, lengths 10
						// to 20, both SDI "Y" gives 87.5 + 0.875 × 3 = 90.125, which rounds to 90.
						maxScoreOnColumnNameAsFraction=maxScoreOnColumnName+scoreOnColumnDataType+scoreOnColumnLength+scoreOnSdiFlag;

						// Rounding happens before the threshold test, so 69.5 becomes 70 and
						// passes a minMappingScore of 70.
						maxScoreOnColumnNameAsFraction = Math.round(maxScoreOnColumnNameAsFraction);
						if(maxScoreOnColumnNameAsFraction>=minMappingScore) {
							tables.put(tableColumnVoSource,tableColumnVoTarget, maxScoreOnColumnNameAsFraction);
						}
						// Counts scored pairs; progress is sent once per source after its inner
						// loop, e.g. after 2 of 4 sources with 5 targets each, 10/20 gives "50%".
						percentage++;

					}

					if(projectListen!=null){
						broadcastMessage(projectListen,((int)((percentage/total)*100))+"%");
					}
				}

				// Greedy assignment in sorted source order. Each source walks its candidates from
				// best to worst. An unclaimed target is taken at once. A claimed one is taken only
				// if this source scores strictly higher than the current holder, which then gets
				// its best still-free target in a single pass without further displacement. A tie
				// keeps the earlier holder, and the walk moves on to the next candidate.
				if(!tables.isEmpty()) {
					for(TableColumnVo tableColumnVoSource : sourceList) {
						Map<TableColumnVo,Double> targetrow =  tables.row(tableColumnVoSource);
						if(!targetrow.isEmpty()){
							Map<TableColumnVo,Double> temp = sortByValueDesc(targetrow);
							for(Entry<TableColumnVo, Double> tempMap : temp.entrySet()) {
								TableColumnVo tableColAttr = tempMap.getKey();
								if(targetSourcetableMap.containsKey(tableColAttr)) {
									// Defaults to 0 if the holder's cell is missing, so any stored
									// score would then win the target.
									double prevscore = (tables.get(targetSourcetableMap.get(tableColAttr),tableColAttr) != null ? tables.get(targetSourcetableMap.get(tableColAttr),tableColAttr) : 0.00);
									double newscore = tempMap.getValue();
									if(newscore > prevscore) {
										TableColumnVo prevSource = targetSourcetableMap.get(tableColAttr);
										// Removes the displaced source's pairing before
										// re-pointing the target, keeping the two maps inverse.
										sourceTargettableMap.remove(targetSourcetableMap.get(tableColAttr));
										targetSourcetableMap.put(tableColAttr,tableColumnVoSource);
										sourceTargettableMap.put(tableColumnVoSource,tableColAttr);
										if(!sourceTargettableMap.containsKey(prevSource)) {
											// The displaced source searches only targets no one
											// holds; if none is left, it stays unmapped and
											// appears among the unmapped source rows.
											Map<TableColumnVo,Double> newprevrow =  tables.row(prevSource);
											if(!newprevrow.isEmpty()){
												Map<TableColumnVo,Double> temp2 = sortByValueDesc(newprevrow);
												Set<Entry<TableColumnVo, Double>> temp3 = temp2.entrySet();
												Iterator<Entry<TableColumnVo, Double>> it =  temp3.iterator();
												while(it.hasNext()) {
													Entry<TableColumnVo,Double> tempMapEle2 = it.next();
													TableColumnVo val = tempMapEle2.getKey();
													if(!targetSourcetableMap.containsKey(val)) {
														targetSourcetableMap.put(val,prevSource);
														sourceTargettableMap.put(prevSource,val);
														break;
													}
												}


											}
										}
										// Stops this source's walk once it has stolen a target;
										// when the new score does not win, the loop instead
										// continues to the next candidate.
										break;
									}
								}else {
									targetSourcetableMap.put(tableColAttr,tableColumnVoSource);
									sourceTargettableMap.put(tableColumnVoSource,tableColAttr);
									break;
								}
							}
						}
					}
				}

				// Emits one row per final pair. The part before ":ADDITIONAL_RECOMMENDATIONS:"
				// carries source system, environment, table, column and logical name, then the
				// target's names in reverse order. The part after it carries xpath, data type,
				// length and SDI flag (true/false) for source, then target. Iteration order here
				// does not matter because the list is sorted afterwards.
				for(Entry<TableColumnVo, TableColumnVo> entry : sourceTargettableMap.entrySet()) {

					Map<TableColumnVo,Double> targetrow =  tables.row(entry.getKey());
					if(!targetrow.isEmpty()) {
						allsource.add(entry.getKey());
						alltarget.add(entry.getValue());
						line = entry.getKey().getSystemName()+":"+entry.getKey().getSysEnvName()+":"+entry.getKey().getTableName()+":"+entry.getKey().getColumnName()+": "+entry.getKey().getLogicalColumnName()
								+":"+entry.getValue().getColumnName()+": "+entry.getValue().getLogicalColumnName()+":"+entry.getValue().getTableName()+":"+entry.getValue().getSysEnvName()+":"+entry.getValue().getSystemName()+":ADDITIONAL_RECOMMENDATIONS:"
								+entry.getKey().getXpath()+": "+entry.getKey().getColumnDataType()+": "+entry.getKey().getColumnLength()+": "+("Y".equalsIgnoreCase(entry.getKey().getSdiFlag())) +": "
								+entry.getValue().getXpath()+": "+entry.getValue().getColumnDataType()+": "
								+entry.getValue().getColumnLength()+": "+("Y".equalsIgnoreCase(entry.getValue().getSdiFlag()));
						mappedList.add(line);
						// Recommendations come from the source's full score row, best first. They
						// can include the assigned target and targets held by other sources. Each
						// entry starts with "0:" followed by its 1-based rank, and a
						// recommendationCount of 0 or less yields an empty list.
						List<String> contributionList = new ArrayList<String>();
						Map<TableColumnVo,Double> temp2 = sortByValueDesc(targetrow);
						int count=1;
						for(Entry<TableColumnVo,Double> targetrowtemp : temp2.entrySet()) {
							if(count > recommendationCount) {
								break;
							}
							TableColumnVo targetcolumn = targetrowtemp.getKey();
							contributionString = "0:"+count++ + ":"+targetcolumn.getColumnName()+": "+targetcolumn.getLogicalColumnName()+":"+targetcolumn.getTableName()+":"+targetcolumn.getSysEnvName()+":"+targetcolumn.getSystemName()+":"+targetcolumn.getXpath()+": "+targetcolumn.getColumnDataType()+": "+targetcolumn.getColumnLength()+": "+("Y".equalsIgnoreCase(targetcolumn.getSdiFlag()));
							contributionList.add(contributionString);
						}
						// Keyed by the row text, so the client looks recommendations up by the
						// exact string in the mappings list.
						contributionMap.put(line, contributionList);


					}
				}

			}
			// Sorting happens before unmapped rows are appended, so mapped rows come first in text
			// order and the unmapped rows follow in column-sort order.
			Collections.sort(mappedList);
			// Removes by equals, leaving only sources that ended without a target.
			sourceList.removeAll(allsource);
			if(!sourceList.isEmpty()) {
				// The denominator resets while percentage keeps the pair count, so the ratio can
				// exceed 100 (e.g. 21/2 × 100 = 1050); normalizeScore then clamps it to 100.
				total = sourceList.size();
				for(TableColumnVo tableColumnVoSource : sourceList) {
					// Blank " : " placeholders stand in for the target fields so the row keeps the
					// same field positions as a mapped row.
					mappedList.add(tableColumnVoSource.getSystemName()+":"+tableColumnVoSource.getSysEnvName()+":"+tableColumnVoSource.getTableName()+":"+tableColumnVoSource.getColumnName()+": "+tableColumnVoSource.getLogicalColumnName()+": : : : : :ADDITIONAL_RECOMMENDATIONS:"+tableColumnVoSource.getXpath()+": "+tableColumnVoSource.getColumnDataType()+": "+tableColumnVoSource.getColumnLength()+": "+("Y".equalsIgnoreCase(tableColumnVoSource.getSdiFlag()))+": : : : ");
					percentage++;
					if(projectListen!=null){
						weight=normalizeScore(((percentage/total)*100));
						broadcastMessage(projectListen, ((int)weight)+"%");
					}
				}
			}
			targetList.removeAll(alltarget);
			if(!targetList.isEmpty()) {
				total = targetList.size();
				for(TableColumnVo unmappedcolumn : targetList) {
					// Mirror image for targets nothing was mapped to: the source fields are left
					// blank.
					mappedList.add(" : : : : :"+unmappedcolumn.getColumnName()+": "+unmappedcolumn.getLogicalColumnName()+":"+unmappedcolumn.getTableName()+":"+unmappedcolumn.getSysEnvName()+":"+unmappedcolumn.getSystemName()+":ADDITIONAL_RECOMMENDATIONS: : : : : "+unmappedcolumn.getXpath()+": "+unmappedcolumn.getColumnDataType()+": "+unmappedcolumn.getColumnLength()+":"+("Y".equalsIgnoreCase(unmappedcolumn.getSdiFlag())));
					percentage++;
					if(projectListen!=null){
						weight=normalizeScore(((percentage/total)*100));
						broadcastMessage(projectListen, ((int)weight)+"%");
					}
				}
			}
			if(projectListen!=null){

				// Final progress message before the result is returned.
				broadcastMessage(projectListen, "Almost Done");

			}

			mappedSourceIdList.put("SourceTargetMappingsArrayList", mappedList);
			mappedSourceIdList.put("SourceTargetContributionMap", contributionMap);

		}  catch (Exception e) {

			LogManager.getLogger(MappingAutoMapper.class.getName()).error("Exception occured in construtMappings() method : "+e.getMessage(),e);

		} 


		return mappedSourceIdList;



	}


	/**
	 * Decodes the selected table keys and collects their columns from the column map,
	 * setting the xpath of each collected column.
	 * @param mappedSubjectList encoded table keys
	 * @param outerMap columns keyed by system, environment, table and xpath
	 * @return map holding the collected columns under "List"
	 */
	private static Map collectMappedColumns(List mappedSubjectList, Map<String, Map<String, TableColumnVo>> outerMap) {
		// Columns gathered from every decoded key, in key order then in each inner map's entry
		// order.
		ArrayList<TableColumnVo> colList = new ArrayList<TableColumnVo>();
		String decodedMappedSubjectJson = null;
		HashMap<String,List<TableColumnVo>> batchPartFileVoMap = new HashMap<String,List<TableColumnVo>>();
		for(Object mappedSubjectObj  : mappedSubjectList) {
			String mappedSubjectId = (String)mappedSubjectObj;
			// Each id is Base64 text that decodes to a colon-separated key. System sits at index
			// 1, environment at index 2, table at the third from last and the raw xpath at the
			// last; a key with fewer than three fields throws out of this method.
			decodedMappedSubjectJson = Base64Util.decodeString(mappedSubjectId);
			if(StringUtils.isNotBlank(decodedMappedSubjectJson)) {
				String[] subjectIds = decodedMappedSubjectJson.split(":");
				String systemName = subjectIds[1].trim();
				String environmentName = subjectIds[2].trim();
				String tableNameWithXPath = subjectIds[subjectIds.length - 3].trim();
				String rawXPath = subjectIds[subjectIds.length - 1].trim();
				String xpath = rawXPath;
				// Normalises the xpath to slash form: one leading character is dropped if it is
				// not '/', then dots become slashes, e.g. "$.order.item" becomes "/order/item". An
				// empty xpath falls back to "/" plus the table name.
				if(!ApplicationUtil.isNullOrEmpty(rawXPath)) {
					if(xpath.charAt(0) != '/')
						xpath = xpath.substring(1);
					xpath = xpath.replace('.', '/');
				}else if(ApplicationUtil.isNullOrEmpty(xpath)){
					xpath = "/"+tableNameWithXPath;
				}
				// Looks up the same "system:env:table:xpath" shape that insertAutoMappings builds;
				// an unknown key contributes nothing.
				Map<String, TableColumnVo> categoryPartFileColumnVOMap = outerMap.get(systemName+":"+environmentName+":"+tableNameWithXPath+":"+xpath.replace('.','/'));
				if(categoryPartFileColumnVOMap!=null) {
					Set<Entry<String, TableColumnVo>> categoryPartFileColumnEntrySet = categoryPartFileColumnVOMap.entrySet();
					for(Entry<String, TableColumnVo> categoryPartFileColumnEntry : categoryPartFileColumnEntrySet) {
						String columnName = categoryPartFileColumnEntry.getKey();
						TableColumnVo columnVO = categoryPartFileColumnEntry.getValue();
						String lookupType = columnVO.getType();
						// Entries typed ENTITY, VIEW or SYNONYM describe the container rather than
						// a column and are left out.
						if("ENTITY".equalsIgnoreCase(lookupType) || "VIEW".equalsIgnoreCase(lookupType) || "SYNONYM".equalsIgnoreCase(lookupType))
							continue;
						// Builds the column's full path from the raw xpath. XSD attributes get
						// "/@name", XSD elements and the listed platform types get "/name", and
						// JSON gets ".name". A blank raw xpath gives " ", and any other type gets
						// "".
						String fullXPath = "";
						if (StringUtils.isBlank(rawXPath)) {
							fullXPath = " ";
						}else if("xsd".equalsIgnoreCase(columnVO.getDatabaseType()) && "ENTITY_ATTRIBUTE".equalsIgnoreCase(columnVO.getType())) { 
							fullXPath = rawXPath+"/@"+columnName;
						} else if("xsd".equalsIgnoreCase(columnVO.getDatabaseType()) && "ENTITY_ELEMENT".equalsIgnoreCase(columnVO.getType())) {
							fullXPath = rawXPath+"/"+columnName;
						} else if("json".equalsIgnoreCase(columnVO.getDatabaseType())) {
							fullXPath = rawXPath+"."+columnName;
						}else if("XMI".equalsIgnoreCase(columnVO.getDatabaseType()) || "Hortonworks".equalsIgnoreCase(columnVO.getDatabaseType()) || "Cloudera".equalsIgnoreCase(columnVO.getDatabaseType()) ||
								"MapR".equalsIgnoreCase(columnVO.getDatabaseType()) || "BigQuery".equalsIgnoreCase(columnVO.getDatabaseType()) || "Databricks".equalsIgnoreCase(columnVO.getDatabaseType())){
							fullXPath = rawXPath+"/"+columnName;
						}
						// Writes onto the TableColumnVo held inside outerMap, so later readers of
						// that map see this xpath too.
						columnVO.setXpath(fullXPath);
						colList.add(columnVO);
					}
				}
			}
		}
		// Wrapped under "List" because constructMappings reads the columns from that key.
		batchPartFileVoMap.put("List", colList);
		return batchPartFileVoMap;
	}

	/**
	 * Fetches the columns from the specified environment and tables.
	 *
	 * @param environmentId the environment id
	 * @param isSysEnabled the is sys enabled
	 * @param selectedTables the selected tables
	 * @param sourceSystemID the source system ID
	 * @param isWildCard the is wild card
	 * @return the columns, or an empty set if loading fails
	 */
	public static Set<TableColumnVo> fetchColumns(String environmentId, String isSysEnabled, String selectedTables,
			String sourceSystemID, String isWildCard) {
		Set<TableColumnVo> sourceList;
		new AutoMappingMetadata();
		try {
			sourceList = AutoMappingMetadata.loadInnerTables(environmentId, isSysEnabled, selectedTables, sourceSystemID, isWildCard);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			sourceList = new HashSet<TableColumnVo>();
		}
		return sourceList;
	}

	/**
	 * Fetches  column map from the specified environment.
	 *
	 * @param projectList the item list
	 * @return the map, or an empty map if loading fails
	 */
	public static Map<String, Map<String, TableColumnVo>> fetchColumnMap(ArrayList<String> projectList) {
		Map<String, Map<String, TableColumnVo>> outerMap;
		new AutoMappingMetadata();
		try {
			// Unlike fetchColumns, any exception here ends in an empty map, so later lookups in
			// constructMappings and insertAutoMappings find no columns.
			outerMap = AutoMappingMetadata.loadColumnMetadataForAutoMap(projectList);
		} catch (Exception e) {
			logger.error(e.getMessage());
			outerMap = new HashMap<String, Map<String, TableColumnVo>>();
		}
		return outerMap;
	}

	/**
	 * Builds mapping specification rows from the given JSON and saves them for the mapping.
	 * @param mappingid Mapping Version id
	 * @param projectId Project id
	 * @param userId User creating the rows
	 * @param mappingSpecificationVosJSONString Mapping specification
	 * @param outerMap columns keyed by system, environment, table and xpath
	 */
	public final boolean insertAutoMappings(String mappingid, String projectId, String userId,  
			String mappingSpecificationVosJSONString,  Map<String, Map<String, TableColumnVo>> outerMap) {
		boolean mappingInsertStatus = false;
		JSONObject jsonValueObject;
		JSONArray jsonArray;
		String columnValue;
		List<MappingSpecificationVo> mspVOList = new ArrayList<>(); 
		try {
			// The whole text goes through ApplicationUtil.escapeHtmlChars before parsing, so
			// values reach the rows in the form that call returns.
			jsonArray = new JSONArray(ApplicationUtil.escapeHtmlChars(mappingSpecificationVosJSONString));
			for(int arrItr = 0; arrItr<jsonArray.length();arrItr++ ) {
				boolean lineIsNotEmpty = false;
				MappingSpecificationVo mappingSpecificationVO = new MappingSpecificationVo();
				jsonValueObject = jsonArray.getJSONObject(arrItr);
				// JSONObject.get throws when a key is absent, which sends control to the catch
				// below: the method returns false and saves none of the rows.
				String sourceColumnName = String.valueOf(jsonValueObject.get("sourceColumn")).trim();
				String targetColumnName = String.valueOf(jsonValueObject.get("targetColumn")).trim();
				// A blank name or the literal "undefined" marks an absent side of the row.
				if(StringUtils.isNotBlank(sourceColumnName) && !"undefined".equals(sourceColumnName)) {
					lineIsNotEmpty = true;
					String systemName = String.valueOf(jsonValueObject.get("sourceSystem")).trim();
					String systemId = String.valueOf(jsonValueObject.get("sourceEnvironment")).trim();
					String tableName = String.valueOf(jsonValueObject.get("sourceTable")).trim();
					String entityUid = tableName;
					String value = String.valueOf(jsonValueObject.get("sourceXPath"));
					String xPathValue = value.trim();
					// When no declaration path comes back, "/" plus the table name with dots
					// turned into slashes is used, e.g. "db.orders" becomes "/db/orders".
					String xPathDeclarationPathValue =  ApplicationUtil.convertXpathIntoDeclarationPath(xPathValue, sourceColumnName);

					if(ApplicationUtil.isNullOrEmpty(xPathDeclarationPathValue))
					{	
						xPathDeclarationPathValue = "/"+tableName.trim();
						xPathDeclarationPathValue = xPathDeclarationPathValue.replace('.','/');
					}
					TableColumnVo sourceColumnVO = null;
					String sourceKey = systemName.concat(":").concat(systemId).concat(":").concat(tableName).concat(":").concat(xPathDeclarationPathValue);
					Map<String, TableColumnVo> sourceColumnMap;
					if(outerMap.containsKey(sourceKey)) {
						sourceColumnMap = outerMap.get(sourceKey);
						// Column names are matched after each backtick is turned into a newline.
						// If the key or column is not found, no source attributes are set, but the
						// row is still saved.
						if(!Objects.isNull(sourceColumnVO = sourceColumnMap.get(sourceColumnName.replace('`', '\n')))) {
							mappingSpecificationVO.setSrcSystemName(sourceColumnVO.getSystemName());
							mappingSpecificationVO.setSrcEnvName(sourceColumnVO.getSysEnvName());
							mappingSpecificationVO.setSourceTable(sourceColumnVO.getTableName());
							mappingSpecificationVO.setSourceColumn(sourceColumnVO.getColumnName());
							mappingSpecificationVO.setSrcColDataType(sourceColumnVO.getColumnDataType());
							mappingSpecificationVO.setSrcColLength(sourceColumnVO.getColumnLength());
							mappingSpecificationVO.setSrcColPrecision(sourceColumnVO.getColumnPrecision());
							mappingSpecificationVO.setSrcColScale(sourceColumnVO.getColumnScale());
							mappingSpecificationVO.setSrcBusKeyFlag(sourceColumnVO.getBusinessKeyFlag());
							mappingSpecificationVO.setSrcColComments(sourceColumnVO.getColumnComments());
							mappingSpecificationVO.setSrcColDBDefaultValue(sourceColumnVO.getColumnDBDefaultValue());
							mappingSpecificationVO.setSrcColDef(sourceColumnVO.getColumnDefination());
							mappingSpecificationVO.setSrcColIdentityFlag(sourceColumnVO.getColumnIdentityFlag());
							mappingSpecificationVO.setSrcColumnClass(sourceColumnVO.getColumnClass());
							mappingSpecificationVO.setSrcColumnAlias(sourceColumnVO.getColumnAlias());
							mappingSpecificationVO.setSrcColNullableFlag(sourceColumnVO.getIsNullable());
							mappingSpecificationVO.setSrcMaxValue(sourceColumnVO.getMaxValue());
							mappingSpecificationVO.setSrcMinValue(sourceColumnVO.getMinValue());
							mappingSpecificationVO.setSrcNaturalKeyFlag(sourceColumnVO.getNaturalKeyFlag());
							mappingSpecificationVO.setSrcPercentNullValue(sourceColumnVO.getPercentNullValue());
							mappingSpecificationVO.setSrcPrimaryKeyFlag(sourceColumnVO.getIsPrimaryKey());
							mappingSpecificationVO.setSrcSdiDesc(sourceColumnVO.getSdiDescription());
							mappingSpecificationVO.setSrcSdiFlag(sourceColumnVO.getSdiFlag());
							mappingSpecificationVO.setSourceXPath(xPathValue);
							mappingSpecificationVO.setSrcLogColName(sourceColumnVO.getLogicalColumnName());
							mappingSpecificationVO.setSrcTableClass(sourceColumnVO.getTableClass());
							mappingSpecificationVO.setSrcTableAlias(sourceColumnVO.getTableAlias());
							mappingSpecificationVO.setSrcTableType(sourceColumnVO.getTableType());
							mappingSpecificationVO.setSrcEntityUid(entityUid);
							mappingSpecificationVO.setSrcEnvBusEntityType(sourceColumnVO.getEnvBusinessEntityType());
							mappingSpecificationVO.setSrcTableBusEntityType(sourceColumnVO.getTableBusinessEntityType());
						}
					}
				}
				// Same resolution as the source side, using the target keys of the row.
				if(StringUtils.isNotBlank(targetColumnName) && !"undefined".equalsIgnoreCase(targetColumnName) ) {
					lineIsNotEmpty = true;
					String systemName = String.valueOf(jsonValueObject.get("targetSystem")).trim();
					String systemId = String.valueOf(jsonValueObject.get("targetEnvironment")).trim();
					String tableName = String.valueOf(jsonValueObject.get("targetTable")).trim();
					String entityUid = tableName;
					String value = String.valueOf(jsonValueObject.get("targetXPath"));
					String xPathValue = value.trim();
					String xPathDeclarationPathValue =  ApplicationUtil.convertXpathIntoDeclarationPath(xPathValue, targetColumnName);
					if(ApplicationUtil.isNullOrEmpty(xPathDeclarationPathValue))
					{	
						xPathDeclarationPathValue = "/"+tableName.trim();
						xPathDeclarationPathValue = xPathDeclarationPathValue.replace('.','/');
					}
					TableColumnVo targetColumnVO = null;
					String targetKey = systemName.concat(":").concat(systemId).concat(":").concat(tableName).concat(":").concat(xPathDeclarationPathValue);
					Map<String, TableColumnVo> targetColumnMap;
					if(outerMap.containsKey(targetKey)) {
						targetColumnMap = outerMap.get(targetKey);
						if(!Objects.isNull(targetColumnVO = targetColumnMap.get(targetColumnName.replace('`', '\n')))) {
							mappingSpecificationVO.setTgtSystemName(targetColumnVO.getSystemName());
							mappingSpecificationVO.setTgtEnvName(targetColumnVO.getSysEnvName());
							mappingSpecificationVO.setTargetTable(targetColumnVO.getTableName());
							mappingSpecificationVO.setTargetColumn(targetColumnVO.getColumnName());
							mappingSpecificationVO.setTgtColDataType(targetColumnVO.getColumnDataType());
							mappingSpecificationVO.setTgtColLength(targetColumnVO.getColumnLength());
							mappingSpecificationVO.setTgtColPrecision(targetColumnVO.getColumnPrecision());
							mappingSpecificationVO.setTgtColScale(targetColumnVO.getColumnScale());
							mappingSpecificationVO.setTgtBusKeyFlag(targetColumnVO.getBusinessKeyFlag());
							mappingSpecificationVO.setTgtColComments(targetColumnVO.getColumnComments());
							mappingSpecificationVO.setTgtColDef(targetColumnVO.getColumnDefination());
							mappingSpecificationVO.setTgtColETLDefaultValue(targetColumnVO.getColumnETLDefaultValue());
							mappingSpecificationVO.setTgtColNullableFlag(targetColumnVO.getIsNullable());
							mappingSpecificationVO.setTgtColumnClass(targetColumnVO.getColumnClass());
							mappingSpecificationVO.setTgtColumnAlias(targetColumnVO.getColumnAlias());
							mappingSpecificationVO.setTgtNaturalKeyFlag(targetColumnVO.getNaturalKeyFlag());
							mappingSpecificationVO.setTgtPrimaryKeyFlag(targetColumnVO.getIsPrimaryKey());
							mappingSpecificationVO.setTargetXPath(xPathValue);
							mappingSpecificationVO.setTgtSdiFlag(targetColumnVO.getSdiFlag());
							mappingSpecificationVO.setTgtSdiDesc(targetColumnVO.getSdiDescription());
							mappingSpecificationVO.setTgtLogColName(targetColumnVO.getLogicalColumnName());
							mappingSpecificationVO.setTgtTableClass(targetColumnVO.getTableClass());
							mappingSpecificationVO.setTgtTableAlias(targetColumnVO.getTableAlias());
							mappingSpecificationVO.setTgtTableType(targetColumnVO.getTableType());
							mappingSpecificationVO.setTgtEntityUid(entityUid);
							mappingSpecificationVO.setTgtEnvBusEntityType(targetColumnVO.getEnvBusinessEntityType());
							mappingSpecificationVO.setTgtTableBusEntityType(targetColumnVO.getTableBusinessEntityType());
						}
					}
				}
				// A row is kept when either side was named, even if neither lookup found a column,
				// and every kept row starts as incomplete ("N").
				if(lineIsNotEmpty) {
					mappingSpecificationVO.setMapCompleteFlag("N");
					mappingSpecificationVO.setCreatedBy(userId);
					mappingSpecificationVO.setLastModifiedBY(userId);
					// Every extended field is set on every kept row: absent keys and "undefined"
					// become "", and a JSON null becomes the text "null".
					for (String extendedField : extendedFieldNames) {
						if(jsonValueObject.has(extendedField)){
							columnValue = String.valueOf(jsonValueObject.get(extendedField));
							if(!"undefined".equalsIgnoreCase(columnValue)) {
								setSpecificationField(mappingSpecificationVO, extendedField, columnValue);
							}else {
								setSpecificationField(mappingSpecificationVO, extendedField, "");	
							}
						}else { 
							setSpecificationField(mappingSpecificationVO, extendedField, "");
						}
					}
					mspVOList.add(mappingSpecificationVO);
				}
			}
		}catch (Exception e) {
			logger.error("Exception occured in method : insertAutoMappings", e);
			return false;
		}
		// With no kept rows nothing is written and false is returned; lineage is re-synced only
		// after a successful insert.
		if(!mspVOList.isEmpty()) {
			AutoMappingDao autoMappingDAO = new AutoMappingDao(currentUser);
			try {
				mappingInsertStatus = autoMappingDAO.insertMappingSpecifications(mspVOList, projectId, mappingid);
				if(mappingInsertStatus) {
					LineageSyncManager.syncLineage2(0, (UserDetails) null);
				}
			} catch (DaoException e) {
				logger.error("Exception occured in method : insertAutoMappings", e);
				return false;
			}
		}
		return mappingInsertStatus;
	}

	/**
	 * Loads the inner tables of the given objects into the data view.
	 */
	public static void addColumnMappings(ArrayList sourceObjectList, String sourceSessionId,
			String targetSessionId, String sourceConfigMapId, String mappingSessionId, String systemName,
			String environmentName, String databaseName) {
		new AutoMappingMetadata();
		AutoMappingMetadata.loadInnerTablestoDataView(sourceObjectList, sourceSessionId, targetSessionId,
				sourceConfigMapId, systemName, environmentName, databaseName);
	}

	/**
	 * Loads the metadata of the selected tables, columns, XSD and JSON items.
	 * Inputs that are blank, "undefined" or "{}" are skipped.
	 */
	public static Map<String, TableColumnVo> loadColumnsFromSources(String tableAndSystemInfo, String columnAndTableInfo,
			String xsdTableAndSystemInfo, String xsdColumnAndTableInfo, boolean isSourcePartOfProfiling,
			String jsonTableAndSystemInfo, String jsonColumnAndTableInfo) {
		AutoMappingMetadata autoMappingMetaData = new AutoMappingMetadata();
		// Insertion-ordered map filled by up to six loaders in a fixed order: tables, columns, XSD
		// tables, XSD columns, JSON tables, JSON columns.
		Map<String, TableColumnVo> metaDataItemList = new LinkedHashMap<String, TableColumnVo>();
		// Each input is loaded only when it is non-blank, not "undefined" and not the empty object
		// "{}".
		if(StringUtils.isNotBlank(tableAndSystemInfo) && !"undefined".equalsIgnoreCase(tableAndSystemInfo) && !"{}".equals(tableAndSystemInfo)) {

			AutoMappingMetadata.loadSelectedMetaData(tableAndSystemInfo, "TABLE", metaDataItemList);
		}
		if(StringUtils.isNotBlank(columnAndTableInfo) && !"undefined".equalsIgnoreCase(columnAndTableInfo) && !"{}".equals(columnAndTableInfo)) {
			AutoMappingMetadata.loadSelectedMetaData(columnAndTableInfo, "COLUMN", metaDataItemList);
		}
		if(StringUtils.isNotBlank(xsdTableAndSystemInfo) && !"undefined".equalsIgnoreCase(xsdTableAndSystemInfo) && !"{}".equals(xsdTableAndSystemInfo)) {
			autoMappingMetaData.loadXsdOrJsonTablesMetadata(xsdTableAndSystemInfo, metaDataItemList, isSourcePartOfProfiling,"XSD");
		}
		if(StringUtils.isNotBlank(xsdColumnAndTableInfo) && !"undefined".equalsIgnoreCase(xsdColumnAndTableInfo) && !"{}".equals(xsdColumnAndTableInfo)) {
			AutoMappingMetadata.loadXsdOrJsonColumnsMetadata(xsdColumnAndTableInfo, metaDataItemList, "XSD");
		}
		if(StringUtils.isNotBlank(jsonTableAndSystemInfo) && !"undefined".equalsIgnoreCase(jsonTableAndSystemInfo) && !"{}".equals(jsonTableAndSystemInfo)) {
			autoMappingMetaData.loadXsdOrJsonTablesMetadata(jsonTableAndSystemInfo, metaDataItemList, isSourcePartOfProfiling,"JSON");
		}
		if(StringUtils.isNotBlank(jsonColumnAndTableInfo) && !"undefined".equalsIgnoreCase(jsonColumnAndTableInfo) && !"{}".equals(jsonColumnAndTableInfo)) {
			AutoMappingMetadata.loadXsdOrJsonColumnsMetadata(jsonColumnAndTableInfo, metaDataItemList, "JSON");
		}
		return metaDataItemList;
	}

	/*
	 * Method to create mapping
	 */
	final public RequestStatus createAutoMappings2(String projectId,
			String subjId, String userId, String mappingList, Map<String, Map<String, TableColumnVo>> outerMap,
			boolean isEmailChecked, MappingManagerForm mappingForm) {
		RequestStatus requestStatus = new RequestStatus();	
		// Null ids become empty strings so they are never stored as null.
		if(projectId == null) {
			projectId = "";
		}
		if(subjId == null) {
			subjId = "";
		}
		try {
			new MappingHelper();
			String mappingName,mappingId;
			List<String> mappingIdList = new LinkedList<String>();
			List<String> mappingNameList = new LinkedList<String>();
			// Expects a JSON object whose keys are new mapping names and whose values are arrays
			// of rows in insertAutoMappings' format.
			JSONObject mappingListJSONObject = new JSONObject(mappingList);
			Iterator mappingListIterator = mappingListJSONObject.keys();
			while(mappingListIterator.hasNext()) {
				mappingName = (String)mappingListIterator.next();
				MappingVo mappingVO = new MappingVo();
				mappingVO.setMappingName(mappingName);
				mappingVO.setMappingVersion("1.00");
				mappingVO.setCreatedBy(userId);
				mappingVO.setProjId(projectId);
				mappingVO.setSubjId(subjId);
				mappingVO.setMappingDesc(mappingForm.getMapDescription());
				mappingVO.setVersionLabel(mappingForm.getVersionLabel());
				mappingVO.setXmlJobRef(mappingForm.getXmlJobRef());
				mappingVO.setAutoUpdateSource("1".equalsIgnoreCase(mappingForm.getAutoUpdateSource()) ? "Y":"N");
				mappingVO.setAutoUpdateTarget("1".equalsIgnoreCase(mappingForm.getAutoUpdateTarget()) ? "Y":"N");
				// Every mapping is created at version "1.00". Only a successful create that
				// returns an id is linked to the project, recorded for the mail, and filled with
				// rows.
				RequestStatus mappingDetailesVersionStatus = MappingHelper.createMapping(mappingVO);
				if(mappingDetailesVersionStatus.isRequestSuccess()) {
					if(mappingDetailesVersionStatus.getId() != null) {
						mappingId = mappingDetailesVersionStatus.getId();
						MappingHelper.linkMappingToProject(projectId, mappingId, userId);
						mappingIdList.add(mappingId);
						mappingNameList.add(mappingName);
						// The result of insertAutoMappings is not checked. A value that is not an
						// array throws JSONException, which marks the request failed while
						// mappings already created stay in place.
						if(mappingListJSONObject.getJSONArray(mappingName).length() != 0){
							insertAutoMappings(mappingId, projectId, userId,
									mappingListJSONObject.getJSONArray(mappingName).toString(), outerMap);
						}
					}
				}
				// Set after every key whatever the create outcome, so success only means no JSON
				// error occurred; an empty object leaves the status as constructed.
				requestStatus.setRequestSuccess(true);
			}
			// Mail goes out only when requested and at least one mapping was created.
			if(isEmailChecked && mappingIdList.size() != 0) {
				sendMappingNotification(projectId, subjId, mappingIdList, mappingNameList, userId, mappingForm.getEmailComments());
			}
		} catch (JSONException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			LogManager.getLogger(MappingAutoMapper.class.getName()).error("Exception occured in createAutoMappings() method : "+e.getMessage(),e);
		}
		return requestStatus;
	}

	/**
	 * Mails the project users about the newly created mappings.
	 */
	private static boolean sendMappingNotification(String projectId, String subjId,
			List<String> mappingIdList, List<String> mappingNameList, String userId, String emailComments) {
		// The project is looked up twice: once for its users and once for its name.
		ProjectHelper projectHelper = new ProjectHelper();
		MappingHelper mappingHelper = new MappingHelper();
		new CommonDao();
		Timestamp currentDate = CommonDao.getDateTime();
		List<UserVo> userList = projectHelper.getProjectUsers(projectHelper.getProjectById(projectId));
		MappingMailNotificationVO mappingEmailMessage = new MappingMailNotificationVO();
		mappingEmailMessage.setTargetProjectName(projectHelper.getProjectById(projectId).getProjectDetailsVO().getProjName());
		// A blank subject id or "-1" means no subject, so the mail shows an empty subject name.
		if(StringUtils.isNotBlank(subjId) && !"-1".equals(subjId)) {
			mappingEmailMessage.setTargetSubjectName(MappingHelper.getSubjectById(subjId).getSubName());
		}else {
			mappingEmailMessage.setTargetSubjectName("");
		}
		// List.toString minus the brackets gives a comma-separated text, e.g. [A, B] becomes "A,
		// B".
		mappingEmailMessage.setTargetMappingName(mappingNameList.toString().replace("[", "").replace("]", ""));
		mappingEmailMessage.setTargetMappingId(mappingIdList.toString().replace("[", "").replace("]", ""));
		mappingEmailMessage.setTargetMappingVersion("1.00");
		mappingEmailMessage.setTargetMappingCreatedBy(userId);
		mappingEmailMessage.setTargetMappingCreatedDate(currentDate+"");
		mappingEmailMessage.setTargetMappingModifiedBy(userId);
		mappingEmailMessage.setTargetMappingModifiedDate(currentDate+"");
		mappingEmailMessage.setComments(emailComments);
		ArrayList<String> userEmailList = new ArrayList<String>();
		// A null user list produces an empty recipient list; the method returns true whatever the
		// mail call does.
		if(userList != null) {
			for(UserVo userVo : userList) {
				userEmailList.add(userVo.getUserEmailAddr());
			}
		}
		mappingHelper.sendMappingMail(mappingEmailMessage, userEmailList, "newmap");
		return true;
	}
	/**
	 * Extracts "tableId:xpath" keys
	 */
	public static ArrayList<String> extractTableKeys(String stringJSON) {
		ArrayList<String> tableKey=new ArrayList<String>();
		try {
			// Parse failures are swallowed, returning the keys built so far.
			JSONArray array=new JSONArray(stringJSON);

			for(int i=0;i<array.length();i++){

				JSONObject object=array.getJSONObject(i);
				String id = String.valueOf(object.get("tableId"));
				String tableName = String.valueOf(object.get("tableName"));
				String xpath = String.valueOf(object.get("xpath"));
				// Same xpath normalisation as collectMappedColumns, e.g. "$.a.b" becomes "/a/b",
				// and an empty xpath becomes "/" plus the table name with dots as slashes.
				if(!ApplicationUtil.isNullOrEmpty(xpath)) {
					if(xpath.charAt(0) != '/')
						xpath = xpath.substring(1);
					xpath = xpath.replace('.', '/');
				}else if(ApplicationUtil.isNullOrEmpty(xpath)){
					xpath = "/"+tableName;
					xpath = xpath.replace('.', '/');
				}
				if(!tableKey.contains(id)){
					tableKey.add(id+":"+xpath);
				}
			}
		}catch(JSONException e) {

		}
		return tableKey;
	}



	/**
	 * The similarity features of two names that the classifier takes: "lcs", "jw" (the mean of
	 * Jaro-Winkler and cosine similarity) and "lev" (Ratcliff-Obershelp), each 0..1.
	 */
	static double[] nameFeatures(String value, String value2) {
		// LongestCommonSubsequenceDistance returns len(a) + len(b) - 2 × LCS, so this equals 2 ×
		// LCS / (len(a) + len(b)). For "custid" and "custno", LCS is "cust" (4), the distance is
		// 4, and 1 - 4/12 gives 0.67. Callers pass only non-empty names.
		double Algo_1=normalizeScore(1.0f -(float)lcsDistance.apply(value,value2) / (value.length()+value2.length()));

		double Algo_2= jaroWinklerDistance.apply(value,value2);

		Algo_2= normalizeScore(Algo_2);

		// Cosine similarity over two-character shingles.
		Cosine cosine= new Cosine(2);
		double score=cosine.similarity(value,value2);
		double Algo_3=normalizeScore(score);

		RatcliffObershelp obershelp= new RatcliffObershelp();
		score=obershelp.similarity(value,value2);
		double Algo_4=normalizeScore(score);

		// The "jw" feature is the mean of the Jaro-Winkler and cosine values, both already clamped
		// and rounded.
		double Algo_5=(Algo_2+Algo_3)/2;

		return new double[] { Algo_1, Algo_5, Algo_4 };
	}

	// Scores one name pair 0..100 with the static classifier. isSelfCall allows one
	// prefix-stripped re-score and is false in the nested call, so recursion stops after one
	// level. Any exception, including a null classifier, yields 0.
	private double scoreNames(String value, String value2, ArrayList<Attribute> atts, boolean isSelfCall) {
		double finalScore=0;
		try {
			double[] features = nameFeatures(value, value2);
			double Algo_1 = features[0];
			double Algo_5 = features[1];
			double Algo_4 = features[2];

			double Algo_6=100.00;

			// Empty dataset carrying the attribute layout; the last attribute is the class, so the
			// instance must list features in the same order.
			Instances data = new Instances("TestInstances1", atts, 0);
			data.setClassIndex(data.numAttributes()- 1);

			// Classify the similarity features with the trained tree
			SparseInstance inst = new SparseInstance(1.0, new double[] { Algo_1, Algo_5, Algo_4, Algo_6 });

			inst.setDataset(data);

			// With the numeric class attribute, the tree returns a predicted value; multiplied by
			// 100, clamped and rounded, e.g. 0.7345 becomes 73.45.
			double finalClassificationScore =classifier.classifyInstance(inst);

			finalScore=normalizeScore(finalClassificationScore*100);

			// Re-score without the shared leading characters when both names start alike
			if(isSelfCall && Math.round(finalScore) >= 50 &&(value.charAt(0) == value2.charAt(0))) {
				String newValue = trimCommonPrefix(value,value2);
				String newValue2 = trimCommonPrefix(value2 , value);
				if(newValue.length() > 1 && newValue2.length() >1) {
					double  newFinalScore = scoreNames(newValue, newValue2, atts, false);
					if(Math.round(newFinalScore)<50) {
						finalScore = newFinalScore;
					}
				}
			}
		}catch(Exception e) {
			LogManager.getLogger(MappingAutoMapper.class.getName()).error("Exception occured in getScoreOnSourceTargetNames() method : "+e.getMessage(),e);
		}

		return finalScore;

	}

	// Drops characters from the front of value while they match value2 position by position. For
	// "custid" against "custno", c, u, s and t are removed, then 'n' is not at index 0 and the
	// loop stops, giving "id". An emptied value stops the loop too.
	private static String trimCommonPrefix(String value, String value2) {
		String[] str= value2.split("");
		for(String s1 : str) {
			int temp=value.indexOf(s1);
			if(temp==0) {
				value=value.substring(temp+1,value.length());
				continue;
			}
			break;
		}
		return value;
	}
	// Null or blank gives "", which constructMappings treats as "no name" for that pairing.
	static String normalizeName(String value) {
		if(ApplicationUtil.isNullOrEmpty(value,true) == false) {
			value=value.toLowerCase().replaceAll("[ _-]","");
			return value;
		}
		return "";
	}
	// Clamps to 0..100 and rounds to two decimals: 73.456 becomes 73.46 and 150 becomes 100.
	private static double normalizeScore(double finalScore) {
		if(finalScore>100.00) {
			finalScore=100.00;
		}else if(finalScore<0.00) {
			finalScore=0.00;
		}
		return  ((double)Math.round(finalScore*100))/100;
	}

	// Returns an insertion-ordered copy, highest score first; Collections.sort is stable, so equal
	// scores keep the input entry-set order.
	private static Map<TableColumnVo, Double> sortByValueDesc(Map<TableColumnVo, Double> unsortMap) {

		// 1. Convert Map to List of Map
		List<Entry<TableColumnVo, Double>> list = new LinkedList<Map.Entry<TableColumnVo, Double>>(unsortMap.entrySet());

		// 2. Sort list by value, highest first
		Collections.sort(list, new Comparator<Entry<TableColumnVo, Double>>() {
			@Override
			public int compare(Entry<TableColumnVo, Double> o1, Entry<TableColumnVo, Double> o2) {
				return (o2.getValue()).compareTo(o1.getValue());
			}
		});


		// 3. Loop the sorted list and put it into a new insertion order Map LinkedHashMap
		Map<TableColumnVo, Double> sortedMap = new LinkedHashMap<TableColumnVo, Double>();
		list.forEach(e -> sortedMap.put(e.getKey(),e.getValue()));
		return sortedMap;
	}

	// Sends the message only to open sockets whose HTTP session holds a "userDetails" whose id
	// equals currentUser's, case-insensitively. JSONObject.append stores each value inside a
	// one-element JSON array, e.g. "type": ["MSG_BROADCASTER"].
	private void broadcastMessage(ArrayList<SocketClient> clientList, final String message) {
		JSONObject obj;
		try {
			for (SocketClient sc : clientList) {
				if (sc.session.isOpen()) {
					Enumeration attributes = sc.httpSession.getAttributeNames();
					while (attributes.hasMoreElements()) {
						String attributeName = (String) attributes.nextElement();
						if ("userDetails".equalsIgnoreCase(attributeName)) {
							UserDetails userDetails = (UserDetails) sc.httpSession.getAttribute("userDetails");
							if (userDetails.getUserId().equalsIgnoreCase(currentUser.getUserId())) {
								obj = new JSONObject();
								obj.append("type", "MSG_BROADCASTER");
								obj.append("MSG_TYPE", "AUTO_MAP_MESSAGE");
								obj.append("MESSAGECONTENT", message);
								String textMessage = obj.toString();
								SocketClient.sendMessage(textMessage, sc.session);
							}
						}
					}
				}
			}
		}catch (JSONException e) {
			LogManager.getLogger(MappingAutoMapper.class.getName()).error("Exception occured in triggerAutoMapMessage() method : "+e.getMessage(),e);
		}
	}
}
