/*
 * Wraps the codeset map data layer for callers. Most methods build a fresh CodesetMapDao, make one
 * call, log any failure and return a fallback such as an empty list, false, a failed
 * RequestStatus, a blank workbook or null. The instance methods pass the UserDetails given to the
 * constructor on to helpers and services that take one. addMapVersion chains several of the static
 * wrappers into one publish flow: load, validate, update the publish status, insert a new version,
 * copy its rows and environments, and archive the old one. loadCodesetMapDetails splits
 * backtick-separated selections into "selected" and "available" maps for display, and
 * importCodesMappings matches imported rows against stored codes before saving their mappings.
 */
package com.brivonix.codesetmanager.util;

import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.CodesetPublishDao;
import com.security.CodesetMapDao;
import com.security.CodeMappingService;
import com.security.CodeMappingsExcelHandler;
import com.security.CodesetQueryService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.snowflake.client.jdbc.internal.google.common.collect.Maps;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Helper for codeset maps, which consist of source system codesets/codes and target system codesets/codes.
 * Delegates data access to the DAO layer.
 */

public class CodesetMapHelper {
    /**
     * Keeps the caller's user details for the instance methods that hand them on:
     * loadCodesetMapDetails, getCodesetMappingSpecs, getCategoryTree, getPublishedCategories and
     * getPublishedCategoryNames2.
     */
    public CodesetMapHelper(UserDetails userDetails){
            this.userDetails = userDetails;
        }

    /**
     * Set only by the one-argument constructor; after the no-argument constructor it is null, and
     * the instance methods pass that null on.
     */
    private UserDetails userDetails;

    /**
     * One logger shared by every static and instance method; most catch blocks log only the
     * exception message, not the stack trace.
     */
    private static Logger logger =  LogManager.getLogger(CodesetMapHelper.class);
    /**
     * Fifteen comma-separated column names: seven source columns, then seven target columns, then
     * PUBLISH_FLAG, so SOURCE_CODE_VALUE and TARGET_CODE_NAME sit side by side in the middle.
     */
    public static final String HEADERS_STRING = "SOURCE_SYSTEM,SOURCE_ENVIRONMENT,SOURCE_CATEGORY,SOURCE_CODESET,SOURCE_CODE_DESCRIPTION,SOURCE_CODE_NAME,SOURCE_CODE_VALUE,TARGET_CODE_NAME,TARGET_CODE_VALUE,TARGET_CODE_DESCRIPTION,TARGET_CODESET,TARGET_CATEGORY,TARGET_SYSTEM,TARGET_ENVIRONMENT,PUBLISH_FLAG";

    /**
     * The same fifteen columns with MAP_NAME added in front, sixteen in all.
     */
    public static final String LEGACY_CODEMAPS_HEADERS_STRING = "MAP_NAME,SOURCE_SYSTEM,SOURCE_ENVIRONMENT,SOURCE_CATEGORY,SOURCE_CODESET,SOURCE_CODE_DESCRIPTION,SOURCE_CODE_NAME,SOURCE_CODE_VALUE,TARGET_CODE_NAME,TARGET_CODE_VALUE,TARGET_CODE_DESCRIPTION,TARGET_CODESET,TARGET_CATEGORY,TARGET_SYSTEM,TARGET_ENVIRONMENT,PUBLISH_FLAG";

    /**
     * Leaves userDetails null, so it suits callers that use only the static methods.
     */
    public CodesetMapHelper() {
        super();
    }

    //Add codeset map
    public static RequestStatus addCodesetMap (CodesetMapVO vo) {
        // A DaoException turns into a failed status with the text "Operation Failed"; other
        // exception types are not caught and reach the caller, and a null result from the DAO is
        // returned as is.
        CodesetMapDao dao = new CodesetMapDao();
        RequestStatus status =null;
        try {
             status= dao.addCodesetMap(vo);

        } catch (DaoException e) {
            logger.error(e.getMessage());
            status= new RequestStatus(false,"Operation Failed");

        }

        return status;
    }

    //insert codeset map
    public static String insertCodesetMap(CodesetMapVO vo) {
        // Returns the id of the newly inserted map version, or null when the DAO throws;
        // addMapVersion treats null as a failed insert and skips the copy and archive steps.
        CodesetMapDao dao = new CodesetMapDao();
        String mapId = null;
        try {
            mapId= dao.addMapVersion(vo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }

        return mapId;
    }

    /**
     * Copies the given mapping rows onto the map whose id is targetMapId by calling
     * insertMappingSpecs; addMapVersion passes the rows of the current version and the id of the
     * new one. Any exception gives false.
     */
    public static boolean removeCodesetMaps(List mapIds, String targetMapId, String updatedBy) {

        CodesetMapDao dao = new CodesetMapDao();
        boolean status = false;
        try {
            status =  dao.insertMappingSpecs(mapIds, targetMapId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            status = false;
        }

        return status;
    }

    /**
     * The result comes from the DAO check on the map name and environment name; any exception is
     * reported as false.
     */
    public static boolean validateCodesetMap(String mapName, String envName, String categoryId) {
        CodesetMapDao dao = new CodesetMapDao();
        boolean status = false;
        try {
            status = dao.validateCodesetMap(mapName, envName);
        } catch (Exception e) {
            logger.error(e.getMessage());
            status = false;
        }
        return status;
    }

    //Codeset Map Name
    public static String getMapNameById(String mapId) {
        CodesetMapDao dao = new CodesetMapDao();
        String mapName = null;
        try {
            // Integer.parseInt throws NumberFormatException for a null or non-numeric id; that is
            // not a DaoException, so it is not caught here and reaches the caller.
            mapName = dao.getMapName2(Integer.parseInt(mapId));
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }

        return mapName;
    }

    //Mapped codes
    public static List getMappedCodes(String terminologyFilterCondition, List<CodeVo> mappedCodes) {
        CodesetMapDao dao = new CodesetMapDao();
        List list = null;
        try {
            list = dao.getCodesetMaps(terminologyFilterCondition, mappedCodes);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            list = new ArrayList();
        }
        return list;
    }

    //All CODESET maps
    public static List getAllCodesetMaps() {
        CodesetMapDao dao = new CodesetMapDao();
        List list = null;
        try {
            list = dao.getAllMaps2();
        } catch (DaoException e) {
            logger.error(e.getMessage());
            list = new ArrayList();
        }

        return list;
    }

    //Codeset Maps Category
    public static List<CodesetMapVO> getCodesetMapsByCategory(int categoryId) {
        CodesetMapDao dao = new CodesetMapDao();
        List<CodesetMapVO> list = null;
        try {
            list = dao.getMapsByCategoryId(categoryId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            list = new ArrayList();
        }

        return list;
    }

    //Codeset Map
    public static CodesetMapVO getCodesetMap(String codesetMapName, int categoryId) {
        CodesetMapDao dao = new CodesetMapDao();
        // The VO starts out empty, so a DaoException returns an empty VO instead of null; callers
        // in this class pass a map id as the first argument.
        CodesetMapVO vo = new CodesetMapVO();
        try {
            vo =  dao.getCodesetMapDetails(codesetMapName, categoryId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }

        return  vo;
    }

    //Update CODESET map
    public static boolean updateCodesetMappings(List sourceCodes, List targetCodes, List descs, List usernames, String categoryId) {
        CodesetMapDao dao = new CodesetMapDao();
        boolean status = false;
        try {
            status =  dao.updateCodesetMappings(sourceCodes, targetCodes, descs, usernames, categoryId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            status = false;
        }

        return status;
    }

    //Copy codeset codeset mapping
    public static boolean copyCodesetMappings(List sourceCodes, List targetCodes, List descs, List usernames, String categoryId) {
        CodesetMapDao dao = new CodesetMapDao();
        boolean status = false;
        try {
            status =  dao.saveCodesetMappings(sourceCodes, targetCodes, descs, usernames, categoryId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            status = false;
        }

        return status;
    }

    //Fetch codeset maps
    public static List getCodesetMapsByName(String mapName) {
        CodesetMapDao dao = new CodesetMapDao();
        List list = null;
        try {
            list = dao.searchCodesetMaps(mapName);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            list = new ArrayList();
        }

        return list;
    }

    //Codeset maps queries
    public static int countCodesetMaps() {
        CodesetMapDao dao = new CodesetMapDao();
        int numCodesetMaps = 0;
        try {
            numCodesetMaps = dao.countCodesetMaps();
        } catch (DaoException e) {
           logger.error(e.getMessage());
        }

        return numCodesetMaps;
    }

    //Export excel
    public static Workbook exportCodesetMapsToExcel(String categoryId, String versionLabel, String envs) {
        CodesetMapDao dao = new CodesetMapDao();
        Workbook wb =null;
        try {
            wb = dao.exportCodeSetMapToExcel(categoryId, versionLabel,envs);
        } catch (Exception e) {
            logger.error("Error exporting data to Excel", e);
            wb = new XSSFWorkbook(); // Use Blank workbook in case errors occurred
        }

        return wb;
    }

    //All CODESET Maps
    public static List listAllCodesetMaps() {
        CodesetMapDao dao = new CodesetMapDao();
        List list = null;
        try {
            list = dao.listAllCodesetMaps();
        } catch (Exception e) {
            logger.error(e.getMessage());
            list =new ArrayList();
        }

        return list;
    }

    //All CODESET Maps by environment
    public static List listCodesetMapsBySystem(String systemSOid) {
        CodesetMapDao dao = new CodesetMapDao();
        List list = null;
        try {
            list = dao.listCodesetMapsBySystem(systemSOid);
        } catch (Exception e) {
            logger.error(e.getMessage());
            list = new ArrayList();
        }

        return list;
    }

    //Update map properties
    public final boolean updateCodesetMap(String mapIdString, String categoryId, String description, String versionLabel) {
        CodesetMapDao dao = new CodesetMapDao();
        boolean status = false;
        String mapName = "";
        String mapId = "";
        try {
            mapName = getMapNameById(mapIdString);
            // A blank or null name from the lookup is sent as an empty string, so the DAO never
            // gets null here.
            status = dao.deleteCodesetMap(mapIdString, StringUtils.isNotBlank(mapName) ? mapName : "", categoryId, versionLabel);

            // The label is compared ignoring case, so "current version" also takes this branch.
            if ("Current Version".equalsIgnoreCase(versionLabel)) {
                mapId = findMapIdByName(StringUtils.isNotBlank(mapName) ? mapName : "", categoryId);
                // The restore runs only for an id that is non-null, non-empty and not the single
                // backtick string.
                if (mapId != null && !"".equals(mapId) && !"`".equalsIgnoreCase(mapId)) {
                    dao.deleteActiveAndRestorePassiveMap(mapId);
                }
            }
            status = status ? true : false;
        } catch (Exception e) {
            logger.error(e.getMessage());
            status = false;
        }

        return status;
    }

    /**
     * Calls activateLatestMap for the name and category and returns the id it gives back; any
     * exception is logged and yields null, which updateCodesetMap then skips.
     */
    private static String findMapIdByName(String mapName, String categoryId) {
        CodesetMapDao dao = new CodesetMapDao();
        String mapId = null;
        try {
            mapId = dao.activateLatestMap(mapName,categoryId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        return mapId;
    }

    /**
     * Map names for pick lists; an empty list on any exception.
     */
    public static List getCodesetMapNames() {
        CodesetMapDao dao = new CodesetMapDao();
        List list = null;
        try {
            list = dao.getCodesetMapNames();
        } catch (Exception e) {
            logger.error(e.getMessage());
            list =new ArrayList();
        }

        return list;
    }

    //Codeset maps by codeset
    public static List<CodesetMapVO> getCodesetMapsByCodeset(String codesetString) {
        CodesetMapDao dao = new CodesetMapDao();
        List<CodesetMapVO> list = null;
        try {
            list = dao.getAssociatedMapNames(codesetString);
        } catch (Exception e) {
            logger.error(e.getMessage());
            list = new ArrayList();
        }

        return list;
    }

    //Codeset mappings by codeset
    public static List getMappedCodesByCodeset(String mapName, String codesetName) {
        CodesetMapDao dao = new CodesetMapDao();
        List list = null;
        try {
            list = dao.getTargetCodes(mapName, codesetName);
        } catch (Exception e) {
            logger.error(e.getMessage());
            list = new ArrayList();
        }

        return list;
    }

    //Add mappings to codeset mapping
    public static boolean addCodesetMapRecords(List<String> sourceCodes, List<String> targetCodes, List<String> usernames, String mapName, String categoryId) {
        CodesetMapDao dao = new CodesetMapDao();
        boolean status = false;
        try {
            status = dao.updateMappingStatus(sourceCodes, targetCodes, usernames, mapName, categoryId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            status = false;
        }

        return status;
    }

    //Delete codeset mapping
    public static boolean deleteCodesetMap(String mapName) {
        CodesetMapDao dao = new CodesetMapDao();
        boolean status = false;
        try {
            // Passes its argument in the first position, where updateCodesetMap passes a map id,
            // with a null name and category and the fixed label "Current Version".
            status = dao.deleteCodesetMap(mapName, null, null, "Current Version");
        } catch (Exception e) {
            logger.error(e.getMessage());
            status = false;
        }

        return status;
    }

    //Remove codeset map
    public static void removeCodesetMap(String mapName) {
        CodesetMapDao dao = new CodesetMapDao();
        try {
            dao.removeCodesetMap(mapName);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    //Published
    public static boolean isPublished(String mapId, int categoryId) {
        CodesetMapVO vo = null;
        CodesetMapDao dao = new CodesetMapDao();
        boolean status = false;
        try {
            vo = dao.getCodesetMapDetails(mapId, categoryId);
            if (vo != null) {
                status = "Y".equalsIgnoreCase(vo.getPublishFlag()) ? true : false;
            }
        } catch (Exception e) {
            logger.error("Exception in checkPublish()", e);
        }

        return status;
    }

    //History
    public static List<CodesetMapVO> getCodesetMapHistory(String mapId) {
        CodesetMapDao dao = new CodesetMapDao();
        List<CodesetMapVO> list = null;
        try {
            list =  dao.getCodesetMapHistory(mapId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            list =new ArrayList();
        }

        return list;
    }

    //Save codeset mappings
    public static void saveMappedCodes(List sourceCodes, String createdBy) {
        CodesetMapDao dao = new CodesetMapDao();
        try {
            dao.insertCodesetMappingSpecs(sourceCodes, createdBy);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    //Remove mappings by system
    public static void removeMappingsBySystem(String systemId, String mapName) {
        CodesetMapDao dao = new CodesetMapDao();
        try {
            dao.updateDeleteFlagForSpec(systemId, mapName);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Saves the edited map properties from the VO; any exception gives false.
     */
    public static boolean modifyCodesetMap(CodesetMapVO mapVO) {
        CodesetMapDao dao = new CodesetMapDao();
        boolean status = false;
        try {
            status = dao.updateCodesetMapDetails(mapVO);
        } catch (Exception e) {
            logger.error(e.getMessage());
            status = false;
        }

        return status;
    }

    /**
     * Calls selectAndInsertCodesetsAndEnvs with the two ids; addMapVersion passes the old map id
     * and then the new one so that the codesets and environments carry over.
     */
    public static boolean codesetMapExists(String mapName, String systemId) {
        CodesetMapDao dao = new CodesetMapDao();
        boolean status = false;
        try {
            status = dao.selectAndInsertCodesetsAndEnvs(mapName, systemId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        return status;
    }

    /**
     * False when the DAO throws, so an error reads as "not active".
     */
    public static boolean isMappingActive(String mapIdString, String envIdString) {
        CodesetMapDao dao = new CodesetMapDao();
        boolean status = false;
        try {
            status = dao.isMappingActive(mapIdString, envIdString);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        return status;
    }

    /**
     * Returns null when the DAO throws, so callers must check for null.
     */
    public static CodesetMapVO getCodesetMapByName(String mapName) {
        CodesetMapDao dao = new CodesetMapDao();
        CodesetMapVO vo = null;
        try {
            vo = dao.getCsmMapDetails(mapName);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        return vo;
    }

    //Codeset mappings
    public static List getMappedCodesList(List<String> sourceCodes, List<String> sourceCodesets, List<String> sourceEnvironments, List<String> targetCodes, String mapName) {
        CodesetMapDao dao = new CodesetMapDao();
        List list = null;
        try {
            list = dao.getMappedTargetCodes(sourceCodes, sourceCodesets, sourceEnvironments, targetCodes, mapName);
        } catch (Exception e) {
            logger.error(e.getMessage());
            list = new ArrayList();
        }

        return list;
    }

    //Update Codeset Map List
    public static boolean updateCodesetMapList(String mapIdString, List codesetMappings) {
        CodesetMapDao dao = new CodesetMapDao();
        boolean status = false;
        try {
            status = dao.deleteTargetMapping(mapIdString, codesetMappings);
        } catch (Exception e) {
            logger.error(e.getMessage());
            status = false;
        }

        return status;
    }

    public static boolean isCodesetMapValid(String mapName) {
        CodesetMapDao dao = new CodesetMapDao();
        // Starts at true, so when the DAO throws the map is reported as valid.
        boolean status = true;
        try {
            status = dao.isCodesetMapValid(mapName);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        return status;
    }

    /**
     * Each row is a Hashtable of column name to cell text; the DAO's result map is returned, or
     * null if it throws.
     */
    public static Map<String, String> buildCodesetMapFromRows(ArrayList<Hashtable<String, String>> rows, String categoryId, String mapName) {
        CodesetMapDao dao = new CodesetMapDao();
        Map<String, String> map = null;
        try {
            map = dao.uploadCodeMappingsFromExcel(rows, categoryId, mapName);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        return map;
    }

    /**
     * Attaches the given maps to a category; stays false if the DAO throws.
     */
    public static boolean addCodesetMapsToCategory(String categoryId, List codesetMaps, String createdBy) {
        CodesetMapDao dao = new CodesetMapDao();
        boolean status = false;
        try {
            status = dao.addCodesetMapsToCategory(categoryId, codesetMaps, createdBy);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        return status;
    }
    
    /**
     * Passes the category, header list and source codes to addTargetCodesetsAndEnvs; false on any
     * exception.
     */
    public static boolean syncCodesetMappings(String categoryId, List headers, List sourceCodes) {
        CodesetMapDao dao = new CodesetMapDao();
        boolean status = false;
        try {
            status = dao.addTargetCodesetsAndEnvs(categoryId, headers, sourceCodes);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        return status;
    }
    
    /**
     * Builds a workbook from already fetched rows through CodeMappingsExcelHandler; like
     * exportCodesetMapsToExcel, a failure yields an empty XSSFWorkbook.
     */
    public static Workbook buildCodesetMapWorkbook(List rows) {
        CodeMappingsExcelHandler excelHandler = null;
        Workbook worksbook = null;
        try {
            excelHandler = new CodeMappingsExcelHandler();
            worksbook = excelHandler.exportCodesetMappings(rows);
        } catch (Exception e) {
            logger.error("Error exporting data to Excel", e);
            worksbook = new XSSFWorkbook(); // Use Blank workbook in case errors occurred
        }

        return worksbook;
    }

    /**
     * Turns each imported row into a CodeVo, keeps only stored codes of the category that match
     * one, then fetches and saves the mappings of those stored codes. Nothing is returned, and a
     * failure while saving is only logged.
     */
    public final void importCodesMappings(String categoryId, List<Hashtable<String, String>> idataRows, String createdBy) {
        // Sized to the row count because exactly one CodeVo is built per row.
        List<CodeVo> source = new ArrayList<CodeVo>(idataRows.size());
        CodeVo vo;
        List<CodeVo> sourceCodes = new ArrayList<CodeVo>();

        //Build source codes - from the idata codes
        for (Hashtable<String, String> row : idataRows) {
            vo = new CodeVo();

            // Hashtable.get returns null for a missing column, so a row without a column leaves
            // that field null rather than failing.
            vo.setCodesetName(row.get("CODESET_NAME"));
            vo.setCodeName(row.get("CODE_NAME"));
            vo.setCodeValue(row.get("CODE_STND_VALUE"));
            vo.setDescription(row.get("CODE_DESC"));
            vo.setSystemName(row.get("SYSTEM_NAME"));
            vo.setSystemEnvName(row.get("SYSTEM_ENV_NAME"));
            vo.setSystemId(row.get("SYSTEM_ID"));
            vo.setActiveFlag(row.get("ACTIVE_FLAG"));
            vo.setStartDate(row.get("START_DATE"));
            vo.setEndDate(row.get("END_DATE"));
            vo.setUserDefinedField1(row.get("USER_DEFINED_FIELD1"));
            vo.setUserDefinedField2(row.get("USER_DEFINED_FIELD2"));
            vo.setUserDefinedField3(row.get("USER_DEFINED_FIELD3"));
            vo.setUserDefinedField4(row.get("USER_DEFINED_FIELD4"));
            vo.setUserDefinedField5(row.get("USER_DEFINED_FIELD5"));
            vo.setUserDefinedField6(row.get("USER_DEFINED_FIELD6"));
            vo.setUserDefinedField7(row.get("USER_DEFINED_FIELD7"));
            vo.setUserDefinedField8(row.get("USER_DEFINED_FIELD8"));
            vo.setUserDefinedField9(row.get("USER_DEFINED_FIELD9"));
            vo.setUserDefinedField10(row.get("USER_DEFINED_FIELD10"));

            //Add the vo to the collection
            source.add(vo);
        }

            //Codes Cache
            CodeHelper cdeHlpr;
            // Every code of the category, loaded once and scanned for each imported row.
            cdeHlpr = new CodeHelper();
            List cache = cdeHlpr.getCodesList(categoryId);

            //Match the imported codes against the stored codes
            for (CodeVo sourceCode:source) {
                for (CodeVo code:(List<CodeVo>)cache) {
                    // An imported row without CODE_STND_VALUE never matches, because
                    // equalsIgnoreCase(null) is false; a stored code with a null value, system,
                    // environment or name throws NullPointerException here.
                    if (code.getCodeValue().equalsIgnoreCase(sourceCode.getCodeValue())) {
                        // All four fields must match, ignoring case: stored "a1", "lab", "prod",
                        // "X" matches imported "A1", "LAB", "PROD", "x".
                        if (code.getSystemName().equalsIgnoreCase(sourceCode.getSystemName()) &&
                            code.getSystemEnvName().equalsIgnoreCase(sourceCode.getSystemEnvName()) &&
                            code.getCodeName().equalsIgnoreCase(sourceCode.getCodeName())) {
                            // The stored code, not the imported one, is kept, so imported fields
                            // such as dates and user-defined fields are not carried on; a stored
                            // code matched by two rows is added twice.
                            sourceCodes.add(code);
                        }
                    }
                }

        }
            //Get mapped codes for the sourceCodes and save
            List mappedCodes= getMappedCodes (categoryId, sourceCodes);

            if (mappedCodes.size()>0){
             saveMappedCodes (mappedCodes,createdBy);}


    }

    /**
     * Map names for one system; an empty list on failure.
     */
    public static List<String> getCodesetMapNamesForSystem(String systemName){
        CodesetMapDao dao = new CodesetMapDao();
        List<String> result=null;

        try {
           result=dao.getCodesetMapNamesForSystem(systemName);
        }catch (Exception e) {
            logger.error(e.getMessage());
            result = new ArrayList<String>();
        }



        return  result;
    }

    /**
     * Deletes the named maps in one DAO call; any exception gives false.
     */
    public static boolean deleteCodesetMaps(List<String> maps){
        CodesetMapDao dao = new CodesetMapDao();
        boolean result = false;

        try {
            result = dao.deleteCodesetMaps(maps);

        } catch (Exception e) {
            logger.error(e.getMessage());
            result = false;
        }

        return result;
    }

    /**
     * Returns the mapping rows from getAllMappingSpecifications; addMapVersion passes a map id
     * here, not a category id.
     */
    public static List getCategoryCodesetMaps(String categoryId) {
        CodesetMapDao dao = new CodesetMapDao();
        List list = null;
        try {
            list = dao.getAllMappingSpecifications(categoryId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            list =new ArrayList();
        }

        return list;
    }

    /**
     * Returns the text the DAO builds from the category and count, or an empty StringBuilder when
     * the DAO throws.
     */
    public static StringBuilder buildCodesetMapText(String categoryId, int count) {
        CodesetMapDao dao = new CodesetMapDao();
        StringBuilder vo = null;
        try {
            vo = dao.isCodesetMapEligibleForDeletion(categoryId,count);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            vo = new StringBuilder();
        }

        return vo;
    }

      /**
       * Version labels from getCodesetMapVersions; an empty list on failure.
       */
      public static List<String> getCodesetMapLabels(String categoryId){
        CodesetMapDao dao = new CodesetMapDao();
        List<String> result=null;

        try {
           result=dao.getCodesetMapVersions(categoryId);
        }catch (Exception e) {
            logger.error(e.getMessage());
            result = new ArrayList<String>();
        }



        return  result;
    }


          /**
           * Failures are only logged; the caller cannot tell whether the map was cleared.
           */
          public static void clearCodesetMap(String mapId){
        CodesetMapDao dao = new CodesetMapDao();

        try {
           dao.clearCodesetMap(mapId);
        }catch (Exception e) {
            logger.error(e.getMessage());
        }

    }

          /**
           * Deletes the listed code mappings through deleteCodeMappings; any exception gives
           * false.
           */
          public static boolean deleteCodesetMapList (List<String> map){
        CodesetMapDao dao = new CodesetMapDao();
        boolean result = false;

        try {
            result = dao.deleteCodeMappings(map);

        } catch (Exception e) {
            logger.error(e.getMessage());
            result = false;
        }

        return result;
    }

  public static boolean isCodesetMapInUse (String mapId ){
        CodesetMapDao dao = new CodesetMapDao();
        // Starts at true and is set back to true on error, so a failure is reported as "in use".
        boolean result = true;

        try {
            result = dao.isEligibleToDelete2(mapId);

        } catch (Exception e) {
            logger.error(e.getMessage());
            result = true;
        }

        return result;
    }



    public static boolean hasCodesetMapping (String mapId, String envId ){
        CodesetMapDao dao = new CodesetMapDao();
        // Defaults to true and falls back to true on error, so a failure reports that a mapping
        // exists.
        boolean result = true;

        try {
            result = dao.isValidCodeMapping2(mapId,envId);

        } catch (Exception e) {
            logger.error(e.getMessage());
            result = true;
        }

        return result;
    }


    /**
     * Loads the map, fetches all codesets (element 0) and system environments (element 1) from
     * CodesetHelper, and for each of the four selections fills a "selected" map and a "Rest" map
     * of the entries not selected. Codeset entries are "a:b:c" strings keyed as c.b with a as the
     * value; environment entries are keyed by their first one or two parts with the whole entry as
     * the value.
     */
    public final CodesetMapVO loadCodesetMapDetails(String mapId, int categoryId) {
        CodesetMapVO vo = getCodesetMap(mapId, categoryId);
        CodesetHelper hlpr = new CodesetHelper(userDetails);

       List env = hlpr.getCodesetsAndEnvironments();

        //Source Codeset - selected and available
        Map<String,String> m=null;
        // The stored string must not be null: "".equals(null) is false, so null would reach split
        // and throw; an empty string takes the else branch, where nothing is selected.
        if (!"".equals(vo.getCsmSourceCodeset())) {
            // map is a `-separated list
             m = new LinkedHashMap();
            // A fixed-size view of the split; it is only iterated and searched with contains.
            List aryList = Arrays.asList(vo.getCsmSourceCodeset().split("`"));
            Map<String, String> m2 = Maps.newLinkedHashMapWithExpectedSize(aryList.size());
            for (String map : (List<String>)aryList) {
                String[] aMap = map.split(":");
                // Example: "12:LAB:SYS1" becomes key "SYS1.LAB" with value "12". An entry with
                // fewer than three parts throws ArrayIndexOutOfBoundsException, and for a repeated
                // key the later entry wins.
                m2.put(aMap[2] + "." + aMap[1], aMap[0]);

            }

            for (String en : (List<String>)env.get(0)) {
                // contains compares whole strings, so an entry is dropped from "available" only if
                // it matches a selected entry exactly, case included.
                if (!aryList.contains(en)) {

                    String[] aMap = en.split(":");
                     m.put(aMap[2] + "." + aMap[1], aMap[0]);
                }
            }
            // Selected entries go to the Csm list; the available ones are stored at the end of the
            // branch as the Rest list.
            vo.setCsmSourceCodesetList(m2);

        } else {
            vo.setCsmSourceCodesetList(new LinkedHashMap<String, String>());
            // With nothing selected, every codeset from the helper is available.
            m = Maps.newLinkedHashMapWithExpectedSize(((List)env.get(0)).size());

            for (String en : (List<String>)env.get(0)) {
                String[] aMap = en.split(":");
                    m.put(aMap[2] + "." + aMap[1], aMap[0]);
            }
        }
        vo.setRestSourceCodesetList(m);

        //TARGET CODESET
        if (!"".equals(vo.getCsmTargetCodeset())) {
            // map is a `-separated list
             m = new LinkedHashMap(env.size());
            // Same parsing as the source codesets, drawing on the same codeset pool, env.get(0).
            List aryList = Arrays.asList(vo.getCsmTargetCodeset().split("`"));

            Map<String, String> m2 = new LinkedHashMap<String, String>(aryList.size());
            for (String map : (List<String>)aryList) {
               String[] aMap = map.split(":");
                m2.put(aMap[2] + "." + aMap[1], aMap[0]);
            }

            for (String en : (List<String>)env.get(0)) {
                if (!aryList.contains(en)) {
                    String[] aMap = en.split(":");
                    m.put(aMap[2] + "." + aMap[1], aMap[0]);
                }
            }
            vo.setCsmTargetCodesetList(m2);

        } else {
            vo.setCsmTargetCodesetList(new LinkedHashMap<String, String>());
            m = new LinkedHashMap<String, String>();

            for (String en : (List<String>)env.get(0)) {
                String[] aMap = en.split(":");
                m.put(aMap[2] + "." + aMap[1], aMap[0]);
            }
        }
        // Both branches leave m holding the available target codesets.
        vo.setRestTargetCodesetList(m);

        //SOURCE SYSTEM ENVs
        if (!"".equals(vo.getCsmSourceSystemEnv())) {
            // map is a `-separated list

           Map<String,String>  m2 = new LinkedHashMap<String, String>(); // selected
            m = new LinkedHashMap<String, String>(); // available

            // Environment entries are stored whole as values, unlike codesets, which store only
            // their first part.
            List aryList = Arrays.asList(vo.getCsmSourceSystemEnv().split("`"));

            for (String en : (List<String>)aryList) {
                String[] aMap = en.split(":");
              // "SYS1::5" splits to ["SYS1", "", "5"] and is keyed "SYS1"; "SYS1:PROD:5" is keyed
              // "SYS1.PROD". An entry with nothing after its first colon splits to one element and
              // throws here.
              if ("".equals(aMap[1]))  {
                  m2.put( aMap[0], en);
              } else {
                  m2.put (aMap[0] + "." + aMap[1], en);
              }

            }

             // Available source environments are those in env.get(1) not found verbatim among the
             // selected entries.
             for (String en : (List<String>)env.get(1)) {
                if (!aryList.contains(en)){
                     String[] aMap = en.split(":");
                     if ("".equals(aMap[1]))  {
                            m.put( aMap[0], en);
                        } else {
                            m.put (aMap[0] + "." + aMap[1], en);
                        }
                }

            }

            vo.setCsmSourceSystemEnvList(m2);

        } else {

            vo.setCsmSourceSystemEnvList(new LinkedHashMap<String, String>());
            m = new LinkedHashMap<String, String>();


            for (String en : (List<String>)env.get(1)) {
                String[] aMap = en.split(":");
                if ("".equals(aMap[1]))  {
                    m.put( aMap[0], en);
                } else {
                    m.put (aMap[0] + "." + aMap[1], en);
                }
            }
        }
        // The available source environment list is set on every path; the selected one was set
        // inside the branch.
        vo.setRestSourceSystemEnvList(m);

         //TARGET SYSTEM ENVs
       if (!"".equals(vo.getCsmTargetSystemEnv())) {
            // map is a `-separated list

           Map<String,String>  m2 = new LinkedHashMap<String, String>(); // selected
            m = new LinkedHashMap<String, String>();

            // Same key rules as the source environments, drawn from the same environment pool.
            List aryList = Arrays.asList(vo.getCsmTargetSystemEnv().split("`"));

            for (String en : (List<String>)aryList) {
                String[] aMap = en.split(":");
              if ("".equals(aMap[1]))  {
                  m2.put( aMap[0], en);
              } else {
                  m2.put (aMap[0] + "." + aMap[1], en);
              }

            }

            for (String en : (List<String>)env.get(1)) {
                if (!aryList.contains(en)){
                    String[] aMap = en.split(":");
                    if ("".equals(aMap[1]))  {
                        m.put( aMap[0], en);
                    } else {
                        m.put (aMap[0] + "." + aMap[1], en);
                    }
                }
            }

            vo.setCsmTargetSystemEnvList(m2);

        } else {

            vo.setCsmTargetSystemEnvList(new LinkedHashMap<String, String>());
            m = new LinkedHashMap<String, String>();

             for (String en : (List<String>)env.get(1)) {
                String[] aMap = en.split(":");
                if ("".equals(aMap[1]))  {
                    m.put( aMap[0], en);
                } else {
                    m.put (aMap[0] + "." + aMap[1], en);
                }

            }
        }
        // The VO returned carries all eight selected and available maps, each in the order of its
        // input.
        vo.setRestTargetSystemEnvList(m);
        return vo;
    }

    /**
     * Returns an empty VO, not null, when the DAO throws.
     */
    public static CodesetMapVO getCodesetMapVersion(String mapId, int version){
        CodesetMapDao dao = new CodesetMapDao();
        CodesetMapVO vo = null;

        try {
            vo =dao.getCodesetMapStatus(mapId, version);

        } catch (Exception e) {
            logger.error(e.getMessage());
            vo= new CodesetMapVO();
        }

        return vo;
    }


     /**
      * Publishes a map as a new version and returns the success flag and new map id joined by a
      * backtick, such as "true`42"; when no insert happens the id part is the text "null". Callers
      * must split on the backtick to read both values.
      */
     public final String addMapVersion(CodesetMapVO m, String userId){
        CodesetPublishDao dao = new CodesetPublishDao();

        boolean isSuccess = false;
        CodesetMapVO vo = null;
        String mid = m.getMapId();
        String targetmid = null;

        try {
            // The return value is discarded, so a map that is not eligible is still published.
            checkMapVersionExists(m.getMapId());

            // The VO is reloaded from the store and then overwritten with the caller's fields, so
            // properties that m does not carry keep their stored values.
            vo = getCodesetMap(m.getMapId(), m.getCategoryId());
            // The mapping rows of the current version, which removeCodesetMaps later copies onto
            // the new version.
            List idCodesetMapsSearch = getCategoryCodesetMaps(mid);

            vo.setMapId(m.getMapId());
            vo.setCategoryId(m.getCategoryId());
            vo.setMapName(m.getMapName());
            vo.setDescription(m.getDescription());
            // Every published version is saved with status "Active" and with userId as its
            // creator.
            vo.setStatus("Active");
            vo.setVersionLabel(m.getVersionLabel());
            vo.setCreateBy(userId);
            vo.setChangedDesc(m.getChangedDesc());
            vo.setAssociatedEnvironemts(m.getAssociatedEnvironemts());


            //Validate map
            List uvalidMap = dao.validateCodesetMap(vo);
            // A map counts as valid when validation returns nothing or when isValid accepts the
            // returned list; isSuccess stays false otherwise, and the insert below is skipped.
            if (uvalidMap.isEmpty() || dao.isValid(uvalidMap)) {
                isSuccess = true;
            }

            if (isSuccess) {
                RequestStatus publishStatus = null;
                // A null RequestStatus from the DAO would throw here; the catch below then logs it
                // with isSuccess still true.
                publishStatus = dao.updatePublishStatus(vo);

                isSuccess = publishStatus.isRequestSuccess();

            }

            //set the new version
            vo.setMapVersion(m.getMapVersion());

             // insert the new map to the db
            String targetId = isSuccess ? insertCodesetMap(vo) : null;
            // A null id means the insert failed or was skipped, and then no rows are copied and
            // nothing is archived.
            if (targetId !=null) {

              // Copies the rows fetched before the publish onto the new version; its boolean
              // result is not checked.
              removeCodesetMaps(idCodesetMapsSearch, targetId, userId);
              // Recorded only after a successful insert, so the returned id part is null on every
              // other path.
              targetmid = targetId;

              // Copies the codesets and system environments onto the new version; the result is
              // ignored.
              codesetMapExists(mid, targetId);

                  //archive version of map
                archiveCodesetMap(mid);

            }

        } catch (Exception e) {

            // An exception keeps whatever isSuccess already holds; for example, one thrown after a
            // successful publish update still returns "true`null".
            String mapName = (vo != null) ? vo.getMapName() : "";
            logger.error(
                ApplicationUtil.escapeJava("Exception Occured in addMapVersion method,for mapName:" 
                        + mapName),
                e);

        }

        return isSuccess+"`"+targetmid;

    }

    public final List<CodesetMappingSpecVo> getCodesetMappingSpecs(CodesetMappingSpecVo mappingSpec) {

        // Unlike most methods, this DAO is built with the user details.
        CodesetMapDao codesetMapDao = new CodesetMapDao(userDetails);
        List<CodesetMappingSpecVo> categories= null;

        try {
            categories =codesetMapDao.searchCodeMappingSpecs(mappingSpec);
        } catch (DaoException e) {
            // Returns an empty list on DaoException without logging anything.
            return new ArrayList<CodesetMappingSpecVo>();
        }


        return categories;
    }


     public  static String  getCodesetMapDescription(String mapId){
         CodesetMapDao dao = new CodesetMapDao();
         // The empty string covers a DaoException, though the DAO may still return null.
         String desc = "";
         try {
             desc = dao.getCodesetMapDescription(mapId);
         } catch (DaoException e) {
         desc = "";
         }

         return desc;
     }

    public static RequestStatus unpublishCodesetMap (CodesetMapVO vo) {
        CodesetMapDao dao = new CodesetMapDao();
        // The failed status stays in place when the DAO throws, so callers always get a non-null
        // status unless the DAO itself returns null.
        RequestStatus result = new RequestStatus(false);

        try {
            result = dao.unPublishCodesetMapping(vo);
        } catch (Exception e) {
            logger.error("Exception Occured in unPublishCodesetMapping method", e);

         }

        return result;
    }

    /**
     * Delegates to resetMapSpecReadOnlyPublishFlag; a DaoException leaves the initial failed
     * status.
     */
    public static RequestStatus publishCodesetMap (String mapId) {
        RequestStatus result = new RequestStatus(false);
        CodesetMapDao dao = new CodesetMapDao();

        try {
            result = dao.resetMapSpecReadOnlyPublishFlag(mapId);
        } catch (DaoException e) {
            logger.error(e.getMessage());

        }

        return result;
    }

     /**
      * True only when the category has no maps and findCategories finds nothing for that id. A
      * null id throws NullPointerException at trim and a non-numeric one throws
      * NumberFormatException, neither of them caught.
      */
     public final boolean isCategoryUnused(String catId) {
        catId=catId.trim();
        List codesetMapsSearch = getCodesetMapsByCategory(Integer.parseInt(catId));
        CodeMappingService codeMappingService = new CodeMappingService();
        CodeMappingCategory codeMappingCategory = new CodeMappingCategory();
        codeMappingCategory.setCategoryId(Integer.parseInt(catId));

        List sysSearch = codeMappingService.findCategories(codeMappingCategory);


         if (codesetMapsSearch.isEmpty() && sysSearch.isEmpty()) {
             return true;
         } else {
             return false;
         }
    }

    /**
     * Calls insertMapSpecReadOnlyAndDeleteFromMapSpec; addMapVersion calls this with the old map
     * id after the new version is inserted and its rows copied.
     */
    public static RequestStatus archiveCodesetMap (String mapId) {
        RequestStatus result = new RequestStatus(false);
        CodesetMapDao dao = new CodesetMapDao();

        try {
            result = dao.insertMapSpecReadOnlyAndDeleteFromMapSpec(mapId);
        } catch (DaoException e) {
            result.setRequestSuccess(false);
            logger.error(e.getMessage());
        }

        return result;
    }
    /**
     * Sets the map's status to the given value; a DaoException gives a failed status.
     */
    public static RequestStatus changeCodesetMapStatus(String mapId, String status){

        RequestStatus result = new RequestStatus(false);
        CodesetMapDao dao = new CodesetMapDao();

        try {
            result = dao.changeCodesetMapStatus(mapId,status);
        } catch (DaoException e) {
            result.setRequestSuccess(false);
            logger.error(e.getMessage());
        }

        return result;

    }
    /**
     * Built with this instance's user details; on DaoException it logs and returns an empty list.
     */
    public final List<CategoryVo> getCategoryTree(int categoryId) {

        CodesetQueryService service = new CodesetQueryService(this.userDetails);
        List<CategoryVo> categories= null;
        try {
            categories =service.getCodesetTreeList(categoryId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return new ArrayList<CategoryVo>();
        }

      return categories;
    }

    /**
     * Same pattern as getCategoryTree, but with the code-mappings tree from
     * getCodeMappingsTreeList.
     */
    public final List<CategoryVo> getPublishedCategories(int categoryId) {

        CodesetQueryService service = new CodesetQueryService(userDetails);
        List<CategoryVo> categories= null;
        try {
            categories =service.getCodeMappingsTreeList(categoryId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return new ArrayList<CategoryVo>();
        }

        return categories;
    }

    /**
     * True only when isEligibleToPublish says so; a DaoException gives false.
     */
    private static boolean checkMapVersionExists(String mapId){
        CodesetMapDao dao = new CodesetMapDao();
        boolean isValid = true;

        try {
            isValid = dao.isEligibleToPublish(mapId);

        } catch (DaoException e) {
           logger.error(e.getMessage());
            isValid = false;
        }

        return isValid;
    }


  	public final Map<String, String> getPublishedCategoryNames2(String parCatId) {

        CodesetMapDao dao = new CodesetMapDao(userDetails);

        Map<String, String> map = null;

        try {
            map = dao.getAllMapsByCatName2(parCatId);
        } catch (DaoException e) {
            // The id and the message pass through replaceCLRFString before they are logged, and
            // the caller gets an empty HashMap instead of null.
            logger.error("Exception occured in method getPublishedCategoryNames() with parCatId "+ApplicationUtil.replaceCLRFString(parCatId)+" " + ApplicationUtil.replaceCLRFString(e.getMessage()), e);
            return new HashMap<String, String>();
        }

        return map;
    }


  	/**
  	 * Only categoryId reaches the DAO; any exception yields null, not an empty map.
  	 */
  	public static Map<String,String> getCategoryMapsList(String categoryId, String tenantId) {
		CodesetMapDao dao = new CodesetMapDao();
		Map<String, String> map = null;
		try {
			map = dao.getCategoryMapsList2(categoryId);
		} catch (Exception e) {
			logger.error("Exception occured in getCategoryMapsList of SystemHelper" + e.getMessage(), e);
		}
		return map;
	}
	/**
	 * Has no exception handling, unlike the other methods, so whatever the DAO throws reaches the
	 * caller.
	 */
	public static String getCodesetMapAsString(String mapId)
	{
		CodesetMapDao dao = new CodesetMapDao();
		return	dao.getCodesetMapAsString(mapId);
	}
}
