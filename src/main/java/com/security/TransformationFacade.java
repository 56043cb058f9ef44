/*
 * Wraps the transformation DAOs, the application-preference store and language lookups behind
 * mostly static calls for searching, listing, exporting, importing and configuring
 * transformations. Most methods build a fresh DAO, delegate one call, and on failure log and
 * return an empty list, map or workbook, false or null. The stored ETL settings are a JSON object
 * of name-to-flag entries; the getEnabled methods read it, translate names through the language
 * entries under com.ads.mm.transformations, and keep entries flagged 1. The constructor's user is
 * the only instance state.
 */
package com.security;

import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.SearchVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class TransformationFacade {

	private static final Logger logger = LogManager.getLogger(TransformationFacade.class.getName());

	/**
	 * User for impact lookups; set only by the one-argument constructor.
	 */
	private UserDetails userDetails;

	public TransformationFacade() {
		super();
	}

	public TransformationFacade(UserDetails userDetails) {
		super();
		this.userDetails = userDetails;
	}

	/**
	 * Delegates to a new TransformationDao. Any exception is logged by message only and replaced
	 * with an empty list, so a failure looks the same as no matches.
	 */
	public static List searchTransformations(SearchVo searchVo) {
		TransformationDao transformationDao = new TransformationDao();
		List transformations = null;
		try {
			transformations = transformationDao.searchTransformations(searchVo);
		} catch (Exception e) {
			logger.error("Exception occured in method:searchTranformation - {}", e.getMessage());
			transformations = new ArrayList();
		}
		return transformations;
	}

	/**
	 * Same fallback as searchTransformations: a failure yields an empty list.
	 */
	public static List getAllTransformations() {
		TransformationDao transformationDao = new TransformationDao();
		List transformations = null;
		try {
			transformations = transformationDao.getAllTransformations();
		} catch (Exception e) {
			logger.error("Exception occured in method:getAllTransformations - {}", e.getMessage());
			transformations = new ArrayList();
		}
		return transformations;
	}

	/**
	 * Instance method that does not use userDetails. It passes the comma-separated enabled names
	 * from getEnabledTransformationNames to the maintenance DAO's metadata lookup and returns an
	 * empty map if that throws.
	 */
	public final HashMap<String, String> getTransformationNameMap() {

		TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
		try {
			return transformationMaintenanceDao.getDHTMLXFormatMetaData(getEnabledTransformationNames());
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new HashMap<>();
	}

	// Comma-separated keys of the ETL settings whose flag is 1
	public static String getEnabledTransformationNames() {
		// The lambda below appends to this builder, which is allowed because the variable itself
		// is never reassigned.
		StringBuilder strbldr = new StringBuilder();
		try {
			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
			// The preference is read fresh on every call; a null result goes straight to the
			// default name.
			String transformationSettings = databaseUtilDAO.getAppPreferences("ETL_TRANSFORMATION_SETTINGS");
			if (transformationSettings == null) {
				strbldr.append("INFORMATICA_PSEUDOCODE");
			} else {
				// Every occurrence of each language key in the raw JSON text is replaced by its
				// description-and-language value before parsing, so parsed keys are already
				// display names. For example, an entry k1 to Name One turns {"k1":1} into {"Name
				// One":1}. Replacement is plain substring replacement over the whole text.
				Map<String, String> langs = LanguageUtil.getChildsForLangKeyWithDescriptionandLang("com.ads.mm.transformations");
				for (Entry<String, String> entrylang : langs.entrySet()) {
					transformationSettings = transformationSettings.replace(entrylang.getKey(), entrylang.getValue());
				}

				JSONParser jsonParser = new JSONParser();
				// The text must parse to a JSON object; a ParseException is caught below and
				// logged.
				JSONObject jsonObject = (JSONObject) jsonParser.parse(transformationSettings);

				jsonObject.keySet().stream().forEach(key -> {
					String keyStr = (String) key;
					// Each flag must be a JSON integer, which the parser yields as a Long; only
					// the value 1 selects the key.
					String value = Long.toString((Long) jsonObject.get(key));
					if ("1".equals(value)) {
						// Commas go only between names: settings {"A":1,"B":0,"C":1} give A,C, in
						// the parsed object's key order.
						if (strbldr.length() > 0) {
							strbldr.append(',');
						}
						strbldr.append(keyStr);
					}
				});
			}
			// If no entry was flagged 1, the default name is used. This step is inside the try, so
			// after a database or parse error the method returns the empty string instead.
			if ("".equals(strbldr.toString())) {
				strbldr.append("INFORMATICA_PSEUDOCODE");
			}
		} catch (SQLException | ParseException e) {
			logger.error(e.getMessage());
		}
		return strbldr.toString();
	}

	// Same as getEnabledTransformationNames, with keys replaced by their language values
	public static String getEnabledTransformationValues() {
		StringBuilder strbldr = new StringBuilder();
		try {
			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
			String transformationSettings = databaseUtilDAO.getAppPreferences("ETL_TRANSFORMATION_SETTINGS");
			if (transformationSettings == null) {
				strbldr.append("INFORMATICA_PSEUDOCODE");
			} else {
				// Differs from getEnabledTransformationNames only here: keys are rewritten with
				// the language value map rather than the description-and-language map, so the
				// returned names are those values.
				Map<String, String> langs = LanguageUtil.getChildsForLangKeyWithValue("com.ads.mm.transformations");
				for (Entry<String, String> entrylang : langs.entrySet()) {
					transformationSettings = transformationSettings.replace(entrylang.getKey(), entrylang.getValue());
				}
				JSONParser jsonParser = new JSONParser();
				JSONObject jsonObject = (JSONObject) jsonParser.parse(transformationSettings);

				jsonObject.keySet().stream().forEach(key -> {
					String keyStr = (String) key;
					
					String value = Long.toString((Long) jsonObject.get(key));
					// Same rule as the names method: only a flag of 1 selects a key, and commas go
					// only between selected names.
					if ("1".equals(value)) {
						if (strbldr.length() > 0) {
							strbldr.append(',');
						}
						strbldr.append(keyStr);
					}
				});
			}
			// As in getEnabledTransformationNames, an empty result takes the default name, but a
			// database or parse error skips this step and leaves the empty string.
			if ("".equals(strbldr.toString())) {
				strbldr.append("INFORMATICA_PSEUDOCODE");
			}
		} catch (SQLException | ParseException e) {
			logger.error(e.getMessage());
		}
		return strbldr.toString();
	}

	public static Map<String, String> getEnabledTransformationMap() {
		Map<String, String> strbldr = new HashMap<>();
		try {
			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();

			String transformationSettings = databaseUtilDAO.getAppPreferences("ETL_TRANSFORMATION_SETTINGS");
			// Unlike the two string methods, an empty preference also triggers the default, which
			// is mapped to itself.
			if (transformationSettings == null || "".equalsIgnoreCase(transformationSettings)) {
				strbldr.put("INFORMATICA_PSEUDOCODE", "INFORMATICA_PSEUDOCODE");
			} else {
				// Both language maps are keyed by transformation key. The JSON text is parsed as
				// stored, without key replacement, so its keys are matched against these map keys
				// directly.
				Map<String, String> langs = LanguageUtil.getChildsForLangKeyWithValue("com.ads.mm.transformations");
				Map<String, String> langdes= LanguageUtil.getChildsForLangKeyWithDescriptionandLang("com.ads.mm.transformations");
				JSONParser jsonParser = new JSONParser();
				JSONObject jsonObject = (JSONObject) jsonParser.parse(transformationSettings);
                
				jsonObject.keySet().stream().forEach(key -> {
					String flag = Long.toString((Long) jsonObject.get(key));
					String keyStr = key.toString();
					// A key is kept only if it is flagged 1 and present in the value map. For
					// {"k1":1,"k2":1}, where only k1 has entries (description d1, value v1), the
					// result is {d1=v1}.
					if (langs.containsKey(keyStr) && "1".equals(flag)) {
					    // If the description map lacks the key, desc is null and HashMap stores
					    // the entry under the null key. Two keys with the same description
					    // overwrite each other.
					    String desc = langdes.get(keyStr);
					   
					    strbldr.put(desc, langs.get(key));
						
						
					}
				});
			}
		} catch (SQLException | ParseException e) {
			logger.error(e.getMessage());
		}
		// The result is empty when nothing is enabled or when reading or parsing fails. The
		// default entry is added only for a missing or empty preference.
		return strbldr;
	}

	/**
	 * Static variant that passes a project name, rather than the enabled-names list, to the same
	 * metadata lookup; returns an empty map on failure.
	 */
	public static HashMap<String, String> getTransformationMap(String projectName) {

		TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
		try {
			return transformationMaintenanceDao.getDHTMLXFormatMetaData(projectName);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new HashMap<>();
	}

	/**
	 * Returns the DAO's name list for the project, or an empty list on any exception.
	 */
	public static ArrayList<String> getTransformationNameList(String projectName) {

		TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
		try {
			return transformationMaintenanceDao.getDHTMLXFormatData(projectName);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new ArrayList<>();
	}

	/**
	 * Search text comes first and the project second, matching the DAO call; returns an empty list
	 * on failure.
	 */
	public static ArrayList<String> searchTransformationNames(String searchName, String projectName) {

		TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
		try {
			return transformationMaintenanceDao.getDHTMLXFormatDataForProject(searchName, projectName);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new ArrayList<>();
	}

	/**
	 * Delegates to findTransformationsByName; any exception yields an empty list.
	 */
	public static List getBusinessRules(String transformationName) {
		TransformationDao transformationDao = new TransformationDao();
		List businessRules = null;
		try {
			businessRules = transformationDao.findTransformationsByName(transformationName);
		} catch (Exception e) {
			logger.error("Exception occured in method:getBusinessRule - {}", e.getMessage());
			businessRules = new ArrayList();
		}
		return businessRules;
	}

	/**
	 * Delegates to findDistinctMapSpecsAndProjects for the given project; returns an empty list on
	 * failure.
	 */
	public static List getTransformations(String projectName) {
		TransformationDao transformationDao = new TransformationDao();
		List transformations = null;
		try {
			transformations = transformationDao.findDistinctMapSpecsAndProjects(projectName);
		} catch (Exception e) {
			logger.error("Exception occured in method:getTransformation - {}", e.getMessage());
			transformations = new ArrayList();
		}
		return transformations;
	}

	/**
	 * Uses searchBusinessRules, unlike getBusinessRules, which uses findTransformationsByName.
	 */
	public static List getAllBusinessRules(String transformationName) {
		TransformationDao transformationDao = new TransformationDao();
		List businessRules = null;
		try {
			businessRules = transformationDao.searchBusinessRules(transformationName);
		} catch (Exception e) {
			logger.error("Exception occured in method:getAllBusinessRule - {}", e.getMessage());
			businessRules = new ArrayList();
		}
		return businessRules;
	}

	/**
	 * Unlike the other list lookups, this returns null rather than an empty list when the history
	 * query throws. Both names and the message go through ApplicationUtil.replaceCLRFString before
	 * logging.
	 */
	public static List getTransformationDetails(String transfName, String oldTransfName) {
		TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
		List list=null;
        try {
            list=transformationMaintenanceDao.getTransformationHistory(transfName,oldTransfName);
        } catch (Exception e) {
        	logger.error("Exception occured in method:getTransformationDetails1 transName: {}, oldTransfName: {} - {}", ApplicationUtil.replaceCLRFString(transfName),ApplicationUtil.replaceCLRFString(oldTransfName),ApplicationUtil.replaceCLRFString(e.getMessage()));
        }
		return list;
	}

	// export methods
	public static Workbook exportTransformationsToExcel() {
		// Passes null to the DAO export. On failure it returns a new XSSFWorkbook, which has no
		// sheets.
		TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
		try {
			return transformationMaintenanceDao.exportTransformationsExcel(null);
		} catch (Exception e) {
			logger.error("Error exporting data to Excel - {}", e.getMessage());
		}
		return new XSSFWorkbook();
	}

	public static Workbook exportTransformationsToExcelByName(String transformationName) {
		// Behaves like exportTransformationsWithFilter(null, transformationName): the name becomes
		// the filter value with no filter field.
		TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
		try {
			return transformationMaintenanceDao.exportTransformationsPaged(null, transformationName);
		} catch (Exception e) {
			logger.error("Error exporting data to Excel - {}", e.getMessage());
		}
		return new XSSFWorkbook();
	}


	public static Workbook exportTransformationsWithFilter(String filterField, String filterValue) {
		// Field and value pass unchanged to the paged export; a failure yields an empty workbook.
		TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
		try {
			return transformationMaintenanceDao.exportTransformationsPaged(filterField, filterValue);
		} catch (Exception e) {
			logger.error("Error exporting data to Excel - {}", e.getMessage());
		}
		return new XSSFWorkbook();
	}

	public static Workbook downloadTransformationsTemplate() {
	    TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();	
	    try {
            // The header template comes from a static DAO method. Only DaoException is caught, so
            // other runtime exceptions reach the caller.
            return TransformationMaintenanceDao.getTransformationsHeaderExcel();
        } catch (DaoException e) {
        	logger.error("Exception occured in method:downLoadTransformationsTemplateToExcel - {}", e.getMessage());
        }
	    return new XSSFWorkbook();
	}

	public static DBOperationHelper insertOrUpdateTransformations(DBTable transformationsExcelObj, String userName) {
		TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
		// Created before the call so that a failed import still returns a helper, marked
		// unsuccessful, instead of null. The log keeps the full stack trace.
		DBOperationHelper dbOperationHelper = new DBOperationHelper();
		try {
			dbOperationHelper = transformationMaintenanceDao.insertOrUpdateTransformationsFromList(transformationsExcelObj, userName);
			return dbOperationHelper;

		} catch (Exception e) {
			logger.error("Exception occured in method:insertORUpdateTransformationsFromList " + e.getMessage(), e);
			dbOperationHelper.setSuccessful(false);
		}
		return dbOperationHelper;
	}

	public static String exportProjectTransformationsToExcel(String projectName) {
		TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
		try {
			// Returns the DAO's getOldTransformationName result for the project, or null if it
			// throws.
			return transformationMaintenanceDao.getOldTransformationName(projectName);
		} catch (Exception ex) {
			logger.error("Error exporting data to Excel exportProjectTransformationsToExcel method - {}", ex.getMessage());
		}
		return null;
	}

	public static JSONArray getTransformationsJson(String transName) {
		TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
		try {
			// Any exception is dropped without logging and null is returned.
			return transformationMaintenanceDao.getAllTransformationsAsJSON(transName);
		} catch (Exception ex) {
			return null;
		}
	}

	public static JSONArray getTransformationDetailsJson(String transName) {
		TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
		try {
			// Same null-on-failure rule as getTransformationsJson, here for the pseudocode JSON.
			return transformationMaintenanceDao.getAllPseudocodesAsJSON(transName);
		} catch (Exception ex) {
			return null;
		}
	}

	public final List loadTransformationImpact(String mapSpecName, String mapSpecCategory) {
		// The DAO receives this facade's user, which is null after the no-argument constructor; a
		// failure yields an empty list.
		TransformationDao transformationDao = new TransformationDao(userDetails);
		try {
			return transformationDao.loadTransformationImpact(mapSpecName, mapSpecCategory);
		} catch (Exception e) {
			logger.error("Exception occured in method loadTransformationImpact - {}", e.getMessage());
		}
		return new ArrayList();
	}

	public static TransformationVo getTransformationVo(String transformationName) {
		TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
		try {
			// Calls editTransformation with a null filter. Only DaoException is turned into null;
			// other exceptions propagate.
			return transformationMaintenanceDao.editTransformation(transformationName, null);
		} catch (DaoException e) {
			return null;
		}
	}
	public static TransformationVo getTransformationVoByName(String transformationName, String filterValue) {
		TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
		try {
			// Same as getTransformationVo, but forwards filterValue to editTransformation.
			return transformationMaintenanceDao.editTransformation(transformationName, filterValue);
		} catch (DaoException e) {
			return null;
		}
	}

	public static String getPseudocodeByTransName(String transName, String projectName) {
		TransformationDao transformationDao = new TransformationDao();
		// Starts as the empty string and stays that way if the DAO call throws.
		String details ="";
		try {
			details = transformationDao.getPseudocodeByTransName(transName,projectName);
		} catch (Exception e) {
			logger.error("Exception occured in method:getPseudocodeByTransName - {}", e.getMessage());
		}
		return details;
	}

	// *** method  to List Global Transformations

    public static List<String> getGlobalTransformations() {

        // This and the next three name-list lookups each build a fresh maintenance DAO per call
        // and return an empty list if it throws.
        TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
        try {
         return   transformationMaintenanceDao.getGlobalTransformationNames();
        } catch (Exception e) {
            logger.error("Exception occured in method:getGlobalTransformations - {}", e.getMessage());
        }
        return new ArrayList<>();
    }   
    
    
 // *** method  to List All Transformations

    public static List<String> getAllTransformationNames() {

        TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
        try {
         return   transformationMaintenanceDao.getAllTransformationNames();
        } catch (Exception e) {
            logger.error("Exception occured in method:getAllTransformationNames - {}", e.getMessage());
        }
        return new ArrayList<>();
    }  
    
    // *** method  to List Project Assigned Transformations

    public static List<String> getProjectAssignedTransformations(String projectName) {

        TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
        try {
         return   transformationMaintenanceDao.getProjectAssignedTransformations(projectName);
        } catch (Exception e) {
            logger.error("Exception occured in method:projectAssignedTransformations - {}", e.getMessage());
        }
        return new ArrayList<>();
    }
    
// List All Transformations

    public static List<String> getAllTransformationNameList() {

        TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
        try {
         // Uses getTransformationNames, a different DAO method from the getAllTransformationNames
         // call above.
         return   transformationMaintenanceDao.getTransformationNames();
        } catch (Exception e) {
            logger.error("Exception occured in method:allTransformationNames - {}", e.getMessage());
        }
        return new ArrayList<>();
    }

    public static void saveTransformationSettings(String key,String transETLsJson) {
    	DatabaseUtilDAO databaseUtilsDao = new DatabaseUtilDAO();
    	try {
    		// Saving under ETL_TRANSFORMATION_SETTINGS changes what the getEnabled methods return
    		// on their next call, since they read that key each time. An SQLException is logged
    		// with its stack trace and not rethrown.
    		databaseUtilsDao.setAppPreferences(key, transETLsJson);
    	} catch (SQLException ex) {
			LogManager.getLogger(TransformationFacade.class.getName()).error("Exception occured in saveTransETLs() method : "+ex.getMessage(), ex);
		}
    }
    
    public static String getTransformationSettings(String key) {
    	// Stays empty only if the read throws; otherwise the method returns whatever the
    	// preference store gives for the key.
    	String jsonStr="";
    	DatabaseUtilDAO databaseUtilsDao = new DatabaseUtilDAO();
    	try {
    		jsonStr=databaseUtilsDao.getAppPreferences(key);
    	} catch (SQLException ex) {
			LogManager.getLogger(TransformationFacade.class.getName()).error("Exception occured in getTransETLs() method : "+ex.getMessage(), ex);
		}
    	return jsonStr;
    }
    
    /**
     * Translates the displayed ETL name back to its language key before updating. A null name or
     * one with no matching description gives a blank key and a RuntimeException before any
     * database work.
     */
    public final boolean updateTransformation(String transName,String etlTransName,String project_id)
   
    {
    	TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
    	boolean update=false;
    	String actualEtl=getActualTransName(etlTransName);
    	if(StringUtils.isBlank(actualEtl))
    	{
    		throw new RuntimeException("Invalid ETLTransName");
    	}
    	try {
    		// DAO exceptions are logged and leave the result false.
    		update=transformationMaintenanceDao.updateTransformation(transName,actualEtl,project_id ); 
    		
    	}catch(Exception ex)
    	    {
    	    	logger.error("Error exporting data to Excel updateTransformation method - {}", ex.getMessage());
    	    }
    	
    	return update;
    	}
    /**
     * Reverse lookup over the key-to-description map: returns the first key whose description
     * equals the input, ignoring case. With k1 mapped to Name One, the input name one gives k1.
     * Returns null when nothing matches or the input is null, and the input itself if the lookup
     * throws.
     */
    public static String getActualTransName(String deafaultName)
    {
    	String key=null;
    	try {
    	if(deafaultName!=null)
    	{
    		Map<String, String> langs = LanguageUtil.getChildsForLangKeyWithDescription("com.ads.mm.transformations");
    		for (Entry<String, String> entrylang : langs.entrySet()) {
    			if(entrylang.getValue().equalsIgnoreCase(deafaultName))
    			{
    				key=entrylang.getKey();
    				break;
    			}
    		}
    		
    	}
    	else {
    		key=deafaultName;
    		}
    	}
    	catch(Exception ex)
	    {
	    	logger.error("Error exporting data to Excel getActualTransName method - {}", ex.getMessage());
	    	key=deafaultName;
	    }
    	 return key;
    }
    
    /**
     * Applies each key-to-value replacement in turn, so a value that contains another key may be
     * rewritten by a later entry. A null input is returned as is only when the map is empty;
     * otherwise replace throws NullPointerException.
     */
    public static String replaceKeysWithValues(final String str) {

        String tmp = str;
        Map<String, String> langs = LanguageUtil.getChildsForLangKeyWithValue("com.ads.mm.transformations");
        for (Entry<String, String> entrylang : langs.entrySet()) {
            tmp = tmp.replace(entrylang.getKey(), entrylang.getValue());
        }
        return tmp;
    }

    /**
     * Same chained replacement, using the description-and-language map that
     * getEnabledTransformationNames applies to the settings text.
     */
    public static String replaceKeysWithDescriptionAndLang(final String str) {

        String tmp = str;
        Map<String, String> langs = LanguageUtil.getChildsForLangKeyWithDescriptionandLang("com.ads.mm.transformations");
        for (Entry<String, String> entrylang : langs.entrySet()) {
            tmp = tmp.replace(entrylang.getKey(), entrylang.getValue());
        }
        return tmp;
    }

    public static List<String> getEtlAssignedProjects(String uuid) {
    	TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
    	// Returns null rather than an empty list if the DAO throws.
    	List data=null;
    	try {
			data= transformationMaintenanceDao.getETLAssignedProjects(uuid);
		} catch (Exception ex) {
			LogManager.getLogger(TransformationFacade.class.getName()).error("Exception occured in getETLAssignedProjects() method : "+ex.getMessage(), ex);
		}
    	return data;
    }
    
    public static boolean updateProjectEtl2(String data) {
    	TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
    	try {
			// Returns updateProjectEtl's result for the data string, or false if it throws.
			return transformationMaintenanceDao.updateProjectEtl(data);
		} catch (Exception ex) {
			LogManager.getLogger(TransformationFacade.class.getName()).error("Exception occured in updateProjectEtl() method : "+ex.getMessage(), ex);
		}
    	return false;
    }
    
    
    public final HashMap<String, String> getTransformationMapByPair(String searchName, String projectName) {

        TransformationMaintenanceDao transformationMaintenanceDao = new TransformationMaintenanceDao();
        try {
            // Like getTransformationNameMap, it passes the enabled names, together with the search
            // text and project, to the global-search metadata lookup.
            return transformationMaintenanceDao.getDHTMLXFormatMetaDataForGlobalSearch(getEnabledTransformationNames(),searchName,projectName);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return new HashMap<>();
    }
    
    /**
     * This method splits transformation path into segments
     * 
     * @param paths transformation paths to split
     * @return list of lists with path segments
     */
    public static List<ArrayList<String>> splitTransformationPaths(ArrayList<String> paths) {
        // Any exception, such as a null list or a null element, makes the whole result null rather
        // than a partial list.
        try {
            List<ArrayList<String>> splitPaths = new ArrayList<>();
            for (String path : paths) {
                // Splits on the right-arrow character U+2192, so A→B→C gives [A, B, C].
                // String.split drops trailing empty segments but keeps leading ones: A→B→ gives
                // [A, B], while →A gives [, A].
                String[] segments = path.split("\u2192");
                ArrayList<String> newSegments = new ArrayList<>();
                for (String segment : segments) {
                    newSegments.add(segment);
                }
                splitPaths.add(newSegments);
            }
            return splitPaths;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Same chained replacement, using the key-to-description map that getActualTransName searches
     * in reverse.
     */
    public static String replaceKeysWithDescription(final String str) {

        String tmp = str;
        Map<String, String> langs = LanguageUtil.getChildsForLangKeyWithDescription("com.ads.mm.transformations");
        for (Entry<String, String> entrylang : langs.entrySet()) {
            tmp = tmp.replace(entrylang.getKey(), entrylang.getValue());
        }
        return tmp;
    }
}
