/*
 * Reads, writes and deletes the code value rows of codesets through JDBC and turns the result rows
 * into CodeVo, CodeValueRowVo, CodesetMappingSpecVo and CodeValue objects, or into POI workbooks
 * for templates and exports. Most methods are static, take a connection from ADSConnectionPool and
 * release it in a finally block, while insertCodeValues and batchUpdateCodeValues can instead work
 * on a caller's connection that they leave open. Writes arrive in several shapes: "~"-separated
 * "column=>value" strings built into literal SQL, parallel column lists from a file upload,
 * hashtable rows from a spreadsheet import, and CodeVo lists bound to prepared statements. After
 * several writes, new or changed codes go on to CodesetMapHelper or MappingManager so mapping
 * specifications follow them. Instance methods read the userDetails given to the constructor and a
 * timestamp captured once when the object is built.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.XSSUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Lists;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CodeValueRowVo;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.http.HttpServletRequest;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class CodeValueDao {

    private static final Logger  logger              = LogManager.getLogger(CodeValueDao.class);
    /**
     * Shared CommonDao instance; only updateCodeValuesWithProperties reads it, to stamp each
     * updated row, while the other methods that need a time create their own CommonDao or call the
     * static getDateTime.
     */
    private CommonDao            dao                 = new CommonDao();
    /**
     * Captured once, when the DAO is constructed, not per call: the non-ORACLE statements of
     * updateCodeValueField and the audit columns written by uploadCodesFromExcel use this value,
     * so every such row written through one instance carries the same time however long the
     * instance lives.
     */
    private Timestamp            currentTimestamp    = CommonDao.getDateTime();
    /**
     * Set only by the one-argument constructor. getSystemEnvs2, getSystemEnvironmentsByUser,
     * searchCodeValues, updateCodeValuesWithProperties and insertCodeValues (for a VO with no
     * creator) read it, so an instance built with the no-argument constructor leaves it null for
     * those calls.
     */
    private UserDetails          userDetails;

    public CodeValueDao(UserDetails userDetails) {
        super();
        this.userDetails = userDetails;
    }

    public CodeValueDao() {
    }
     
    /**
     * Returns every code value as a CodeVo in the row order the loaded query yields. Only id,
     * name, value, description and codeset id are copied; the numeric ids come back through getInt
     * and String.valueOf, so a NULL id or codeset id becomes "0".
     */
    public static List getAllCodes2() throws DaoException {

        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;
        List list = new ArrayList();
        try {
        	conn = ADSConnectionPool.getConnection();
        	ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.sltcsmcodevalueordbycname");
            rset = ptmt.executeQuery();

            while (rset.next()) {

                int id = rset.getInt("CODE_ID");
                String codename = rset.getString("CODE_NAME");
                String codevalue = rset.getString("CODE_STND_VALUE");
                String description = rset.getString("CODE_DESC");
                int codesetid = rset.getInt("CODESET_ID");
                String systemid = rset.getString("SYSTEM_ID");
                String systemname = rset.getString("SYSTEM_NAME");

                CodeVo vo = new CodeVo();

                vo.setCodeId(String.valueOf(id));
                vo.setCodeName(codename);
                vo.setCodeValue(codevalue);
                vo.setDescription(description);
                vo.setCodesetId(String.valueOf(codesetid));
                list.add(vo);

            }
        }
        catch (SQLException e) {
            // The SQLException is logged with its stack and replaced by a DaoException that
            // carries only a message, so callers receive no SQL detail; the finally block still
            // releases the result set, statement and connection.
            logger.error("Exception Occured during Getting all Code", e);
            throw new DaoException("Exception Occured during getAllCodes() method");

        }
        finally {
        	ADSConnectionPool.release(rset, ptmt, conn);

        }

        return list;

    }

    /**
    *Returns the code values of a codeset.
    */

    public static List<CodeVo> findCodeValues(String codesetId, String fromNewSaveMethod) throws DaoException {

        // Lists the codes of a codeset in display form; codesetId must be a decimal integer
        // string, because it is parsed before binding.
        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;
        List<CodeVo> list = new ArrayList<CodeVo>();
        try {
            String query = "";
        	conn = ADSConnectionPool.getConnection();
            // Any non-null value other than "fromnewsavemethod" (case ignored) selects the first
            // query key; null or that exact marker selects the second. Which rows each key returns
            // is set by the loaded SQL, not here.
            if (fromNewSaveMethod != null && !"fromnewsavemethod".equalsIgnoreCase(fromNewSaveMethod)) {
                query = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codedao.sltcodevaluewhrcidactflgdltflag");
            }
            else {
                query = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codedao.sltcodevaluewhrciddltflag");
            }

            ptmt = conn.prepareStatement(query);
            // Integer.parseInt throws NumberFormatException for a null or non-numeric codesetId;
            // that is not a SQLException, so it passes to the caller unwrapped while the finally
            // block still releases the connection.
            ptmt.setInt(1, Integer.parseInt(codesetId));
            rset = ptmt.executeQuery();

            while (rset.next()) {

                int id = rset.getInt("CODE_ID");
                String codename = rset.getString("CODE_NAME");
                String codevalue = rset.getString("CODE_STND_VALUE");
                String description = rset.getString("CODE_DESC");
                // Both SQL NULL and the literal text "null" in any case are treated as empty; the
                // same rule is applied to the environment name, system name and system id below.
                if (description == null || "null".equalsIgnoreCase(description)) {
                    description = "";
                }
                String systemenvname = rset.getString("SYSTEM_ENV_NAME");
                if (systemenvname == null || "null".equalsIgnoreCase(systemenvname)) {
                    systemenvname = "";
                }
                // Stored flags become "1" or "0" for the grid: only Y in any case gives "1", and
                // anything else, NULL included, gives "0". For example "y" gives "1" and "N" gives
                // "0".
                String activeflag = "Y".equalsIgnoreCase(rset.getString("ACTIVE_FLAG")) ? "1" : "0";
                String deleteflag = "Y".equalsIgnoreCase(rset.getString("DELETE_FLAG")) ? "1" : "0";
                String systemname = rset.getString("SYSTEM_NAME");
                if (systemname == null || "null".equalsIgnoreCase(systemname)) {
                    systemname = "";
                }
                
                String systemid = rset.getString("SYSTEM_ID");
                if (systemid == null || "null".equalsIgnoreCase(systemid)) {
                    systemid = "";
                }
                
                String codeSetName = rset.getString("CODESET_NAME");

                CodeVo vo = new CodeVo();

                vo.setCodeId(String.valueOf(id));
                // Text fields pass through ApplicationUtil.replaceBackslashandDoubleQuotes before
                // reaching the VO; the description also has each CR and LF replaced by a space, so
                // a stored "a\r\nb" reaches the VO as "a  b" with two spaces.
                vo.setCodeName(ApplicationUtil.replaceBackslashandDoubleQuotes(codename));
                vo.setCodeValue(ApplicationUtil.replaceBackslashandDoubleQuotes(codevalue));
                vo.setDescription(ApplicationUtil.replaceBackslashandDoubleQuotes(description).replaceAll("[\n\r]", " "));
                vo.setSystemEnvName(ApplicationUtil.replaceBackslashandDoubleQuotes(systemenvname));
                vo.setSystemName(ApplicationUtil.replaceBackslashandDoubleQuotes(systemname));
                vo.setActiveFlag(activeflag);
                vo.setDeleteFlag(deleteflag);
                vo.setCodesetName(ApplicationUtil.replaceBackslashandDoubleQuotes(codeSetName));
                vo.setSystemId(systemid);
                list.add(vo);

            }
        }
        catch (SQLException e) {
            logger.error("Exception Occured during Getting Code Details getAllCodes( " + codesetId + "," + fromNewSaveMethod
                    + ")", e);
            throw new DaoException("Exception Occured during getAllCodes(String codeSetId, String tempCode) method");

        }
        finally {
        	ADSConnectionPool.release(rset, ptmt, conn);

        }

        return list;

    }

    /**
     * Loads one code row by id into a fresh CodeVo; updateCodeValueField uses it to re-read a row
     * after changing it. No matching row returns an empty CodeVo, never null, and if the query
     * yields several rows the last one wins, because each row overwrites the same object. Flags
     * stay in their stored Y/N form, unlike findCodeValues.
     */
    private static CodeVo loadCodeValue(String codeId) throws DaoException {

        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;
        CodeVo vo = new CodeVo();

        int id = 0;
        // A null id is queried as 0 instead of failing; a non-numeric id throws
        // NumberFormatException here, before any connection is taken, so nothing needs releasing.
        if (codeId != null) {
            id = Integer.parseInt(codeId);
        }

        try {
        	conn = ADSConnectionPool.getConnection();
        	ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.sltcsmcodevaluewhrcid");

            ptmt.setInt(1, id);
            rset = ptmt.executeQuery();

            while (rset.next()) {

                // Only the description is defaulted to empty; the other text columns, the system
                // fields included, are copied as read and may be null.
                vo.setCodesetId(rset.getString("CODESET_ID"));
                vo.setCodeName(rset.getString("CODE_NAME"));
                vo.setCodeValue(rset.getString("CODE_STND_VALUE"));
                vo.setSystemEnvName(rset.getString("SYSTEM_ENV_NAME"));

                String description = rset.getString("CODE_DESC");
                if (description == null || "null".equalsIgnoreCase(description)) {
                    description = "";
                }

                vo.setDescription(description);
                vo.setCreatedBy(rset.getString("CREATED_BY"));
                vo.setCreatedDate(DateFormatUtil.getFormattedDate(rset.getString("CREATED_DATE_TIME")));
                vo.setLastModifiedBy(rset.getString("LAST_MODIFIED_BY"));
                vo.setLastModifiedDate(DateFormatUtil.getFormattedDate(rset.getString("LAST_MODIFIED_DATE_TIME")));
                vo.setActiveFlag(rset.getString("ACTIVE_FLAG"));
                vo.setDeleteFlag(rset.getString("DELETE_FLAG"));
                vo.setSystemName(rset.getString("SYSTEM_NAME"));
                vo.setSystemId(rset.getString("SYSTEM_ID"));

            }
        }
        catch (SQLException e) {
            logger.error("Exception Occured during getCodeValues " + ApplicationUtil.replaceCLRFString(codeId), e);
            throw new DaoException("Exception Occured during getCodeValues method");

        }
        finally {
        	ADSConnectionPool.release(rset, ptmt, conn);

        }

        return vo;

    }

    /**
     * Builds grid rows for one codeset by copying each column into the public fields of
     * CodeValueRowVo, with NULL turned into empty text so the grid never receives null. Any
     * exception, a failed connection included, is logged and the rows gathered so far are
     * returned, possibly none, without an error signal to the caller.
     */
    public static List<CodeValueRowVo> renderCodeValueGrid(String codesetId) {

        ResultSet rs = null;
        PreparedStatement ps = null;
        Connection conn = null;

        List<CodeValueRowVo> CodeslistFinally = new ArrayList<CodeValueRowVo>();
        CodeValueRowVo codeValueRowVo;

        try {
        	conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.rendercodevaluegrid");

            // The codeset id is bound as a string, unlike findCodeValues which parses it, so this
            // method never raises NumberFormatException for a malformed id; the database decides
            // what such text matches.
            ps.setString(1, codesetId);
            rs = ps.executeQuery();

            while (rs.next()) {

                codeValueRowVo = new CodeValueRowVo();
                // Each getString runs twice, once for the null test and once for the value. Since
                // NULL becomes "", an empty field in the grid can mean either NULL or an empty
                // stored value.
                codeValueRowVo.CODE_NAME = rs.getString("CODE_NAME") != null ? rs.getString("CODE_NAME") : "";
                codeValueRowVo.CODE_STND_VALUE = rs.getString("CODE_STND_VALUE") != null ? rs.getString("CODE_STND_VALUE") : "";
                codeValueRowVo.CODE_DESC = rs.getString("CODE_DESC") != null ? rs.getString("CODE_DESC") : "";
                codeValueRowVo.CODESET_NAME = rs.getString("CODESET_NAME") != null ? rs.getString("CODESET_NAME") : "";
                codeValueRowVo.SYSTEMINFO = rs.getString("SYSTEMINFO") != null ? rs.getString("SYSTEMINFO") : "";
                codeValueRowVo.ACTIVE_FLAG = rs.getString("ACTIVE_FLAG") != null ? rs.getString("ACTIVE_FLAG") : "";
                codeValueRowVo.DELETE_FLAG = rs.getString("DELETE_FLAG") != null ? rs.getString("DELETE_FLAG") : "";
                codeValueRowVo.EXTENDED_PRPERTIES = rs.getString("EXTENDED_PRPERTIES") != null ? rs.getString("EXTENDED_PRPERTIES") : "";
                codeValueRowVo.CODESET_STATUS = rs.getString("CODESET_STATUS") != null ? rs.getString("CODESET_STATUS") : "";
                codeValueRowVo.CODESET_PUBLISH_FLAG = rs.getString("CODESET_PUBLISH_FLAG") != null ? rs.getString("CODESET_PUBLISH_FLAG") : "";
                // Start and end dates are read as timestamps and formatted without their time
                // part; a NULL date becomes empty text rather than reaching the formatter.
                codeValueRowVo.START_DATE = rs.getTimestamp("START_DATE") != null ? DateFormatUtil
                        .getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("START_DATE")) : "";
                codeValueRowVo.END_DATE = rs.getTimestamp("END_DATE") != null ? DateFormatUtil
                        .getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("END_DATE")) : "";
                codeValueRowVo.USER_DEFINED_FIELD1 = rs.getString("USER_DEFINED_FIELD1") != null ? rs.getString("USER_DEFINED_FIELD1") : "";
                codeValueRowVo.USER_DEFINED_FIELD2 = rs.getString("USER_DEFINED_FIELD2") != null ? rs.getString("USER_DEFINED_FIELD2") : "";
                codeValueRowVo.USER_DEFINED_FIELD3 = rs.getString("USER_DEFINED_FIELD3") != null ? rs.getString("USER_DEFINED_FIELD3") : "";
                codeValueRowVo.USER_DEFINED_FIELD4 = rs.getString("USER_DEFINED_FIELD4") != null ? rs.getString("USER_DEFINED_FIELD4") : "";
                codeValueRowVo.USER_DEFINED_FIELD5 = rs.getString("USER_DEFINED_FIELD5") != null ? rs.getString("USER_DEFINED_FIELD5") : "";
                codeValueRowVo.USER_DEFINED_FIELD6 = rs.getString("USER_DEFINED_FIELD6") != null ? rs.getString("USER_DEFINED_FIELD6") : "";
                codeValueRowVo.USER_DEFINED_FIELD7 = rs.getString("USER_DEFINED_FIELD7") != null ? rs.getString("USER_DEFINED_FIELD7") : "";
                codeValueRowVo.USER_DEFINED_FIELD8 = rs.getString("USER_DEFINED_FIELD8") != null ? rs.getString("USER_DEFINED_FIELD8") : "";
                codeValueRowVo.USER_DEFINED_FIELD9 = rs.getString("USER_DEFINED_FIELD9") != null ? rs.getString("USER_DEFINED_FIELD9") : "";
                codeValueRowVo.USER_DEFINED_FIELD10 = rs.getString("USER_DEFINED_FIELD10") != null ? rs.getString("USER_DEFINED_FIELD10") : "";
                
                codeValueRowVo.CREATED_BY = rs.getString("CREATED_BY") != null ? rs.getString("CREATED_BY") : "";
                
                // Audit times are read as strings and formatted by
                // DateFormatUtil.getFormattedDate; a NULL time stays empty instead of being passed
                // to the formatter.
                codeValueRowVo.CREATED_DATE_TIME = rs.getString("CREATED_DATE_TIME") != null ? DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE_TIME")) : "";
                
                codeValueRowVo.LAST_MODIFIED_BY = rs.getString("LAST_MODIFIED_BY") != null ? rs.getString("LAST_MODIFIED_BY") : "";
                
                codeValueRowVo.LAST_MODIFIED_DATE_TIME = rs.getString("LAST_MODIFIED_DATE_TIME") != null ? DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")) : "";
                
                codeValueRowVo.CODE_ID = rs.getString("CODE_ID") != null ? rs.getString("CODE_ID") : "";

                CodeslistFinally.add(codeValueRowVo);
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured during getting getCodeValuesDetails", e);
            // Returning from inside the catch still runs the finally block, so the connection is
            // released on the failure path too.
            return CodeslistFinally;

        }
        finally {
        	ADSConnectionPool.release(rs, ps, conn);

        }

        return CodeslistFinally;
    }

    /**
     * Lists the mapping specification rows of a codeset for a grid. A fromMessageLibrary of "true"
     * in any case selects the first query key and any other text the second; a null
     * fromMessageLibrary throws NullPointerException inside the try, which the catch turns into an
     * empty list.
     */
    public static List<CodesetMappingSpecVo> getCodeMappingSpecs(String codesetId, String fromMessageLibrary) {

        ResultSet rs = null;
        PreparedStatement ps = null;
        Connection conn = null;

        List<CodesetMappingSpecVo> CodeslistFinally = new ArrayList<CodesetMappingSpecVo>();
        CodesetMappingSpecVo codeValueRowVo;

        try {
        	conn = ADSConnectionPool.getConnection();
            ps = conn.prepareStatement(SqlQueryLoader.getQuery(fromMessageLibrary.equalsIgnoreCase("true") ? "com.brivonix.codesetmanager.servlet.codemappingsconnector.selectpassivemapgrid"
                    : "com.brivonix.codesetmanager.servlet.codemappingsconnector.renderspecgrid"));
            ps.setString(1, codesetId);
            rs = ps.executeQuery();

            while (rs.next()) {

                codeValueRowVo = new CodesetMappingSpecVo();

                // Source fields come from the src_* columns except the code name and value, which
                // come from the unprefixed code_name and code_stnd_value columns; target fields
                // come from the tgt_* columns. Every NULL becomes empty text.
                codeValueRowVo.setSourceCategory(rs.getString("src_cat_name") != null ? rs.getString("src_cat_name") : "");

                codeValueRowVo.setSourceCodeset(rs.getString("src_codeset_name") != null ? rs.getString("src_codeset_name") : "");

                codeValueRowVo.setSourceCodesetVer(rs.getString("src_codeset_ver") != null ? rs.getString("src_codeset_ver") : "");

                codeValueRowVo.setSourceSystemEnvironment(rs.getString("src_sys_or_env_name") != null ? rs.getString("src_sys_or_env_name")
                        : "");

                codeValueRowVo.setSourceCodeDesc(rs.getString("src_code_desc") != null ? rs.getString("src_code_desc") : "");

                codeValueRowVo.setSourceCodeId(rs.getString("src_code_id") != null ? rs.getString("src_code_id") : "");

                codeValueRowVo.setSourceCodeName(rs.getString("code_name") != null ? rs.getString("code_name") : "");

                codeValueRowVo.setSourceCodeValue(rs.getString("code_stnd_value") != null ? rs.getString("code_stnd_value") : "");

                codeValueRowVo.setTargetCodeValue(rs.getString("tgt_code_value") != null ? rs.getString("tgt_code_value") : "");

                codeValueRowVo.setTargetCodeName(rs.getString("tgt_code_name") != null ? rs.getString("tgt_code_name") : "");
                
                codeValueRowVo.setTargetCodeId(rs.getString("tgt_code_id") != null ? rs.getString("tgt_code_id") : "");
                
                codeValueRowVo.setTargetCodeDesc(rs.getString("tgt_code_desc") != null ? rs.getString("tgt_code_desc") : "");

                codeValueRowVo.setTargetSystemEnvironment(rs.getString("tgt_sys_or_env_name") != null ? rs.getString("tgt_sys_or_env_name")
                        : "");

                codeValueRowVo.setTargetCodeset(rs.getString("tgt_codeset_name") != null ? rs.getString("tgt_codeset_name") : "");

                codeValueRowVo.setTargetCodesetVer(rs.getString("tgt_codeset_ver") != null ? rs.getString("tgt_codeset_ver") : "");

                codeValueRowVo.setTargetCategory(rs.getString("tgt_cat_name") != null ? rs.getString("tgt_cat_name") : "");
                
                // Publish flag, delete flag, sequence id and audit fields come from the csm_map_*
                // columns; the two dates are formatted only when non-null and stay empty
                // otherwise.
                codeValueRowVo.setPublishFlag(rs.getString("csm_map_publish_flag") != null ? rs.getString("csm_map_publish_flag") : "");

                codeValueRowVo.setDeleteFlag(rs.getString("csm_map_delete_flag") != null ? rs.getString("csm_map_delete_flag") : "");

                codeValueRowVo.setSeqId(rs.getString("csm_map_sequence_id") != null ? rs.getString("csm_map_sequence_id") : "");

                codeValueRowVo.setCreatedBy(rs.getString("csm_map_createdby") != null ? rs.getString("csm_map_createdby") : "");

                codeValueRowVo.setCreatedDate(rs.getString("csm_map_created_date") != null ? DateFormatUtil.getFormattedDate(rs.getString("csm_map_created_date")) : "");

                codeValueRowVo.setModifiedBy(rs.getString("csm_map_modifiedby") != null ? rs.getString("csm_map_modifiedby") : "");
                
                codeValueRowVo.setModifiedDate(rs.getString("csm_map_modified_date") != null ? DateFormatUtil.getFormattedDate(rs.getString("csm_map_modified_date")) : "");
                

                CodeslistFinally.add(codeValueRowVo);
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured during getting getCodeMapsDetails", e);
            return CodeslistFinally;

        }
        finally {
        	ADSConnectionPool.release(rs, ps, conn);

        }

        return CodeslistFinally;
    }

    /**
     * Inserts one code from a "~"-separated list of "column=>value" pairs by building a literal
     * INSERT, then returns the CODE_ID read back for the codeset, or "-1". USER_NAME and
     * CODESET_ID pairs are pulled out as the audit user and codeset; every other non-blank pair
     * becomes a column. Example: "CODE_NAME=>A~CODE_STND_VALUE=>1~CODESET_ID=>7~USER_NAME=>u"
     * inserts columns CODE_NAME and CODE_STND_VALUE, then last_modified_by and created_by as 'u',
     * both times and codeset_id 7.
     */
    public static String insertCodeValue(String fields) {
        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;
        CommonDao dao = new CommonDao();
        Timestamp myTimeStamp = dao.getDateTime();
        String timeStmp = myTimeStamp.toString();

        StringTokenizer cmaTokenizer = new StringTokenizer(fields, "~");
        String colNames = "INSERT INTO csm_code_value ";
        String colValues = "";
        String columnList = "(";
        String colName = "";
        String colValue = "";
        String temp = "";
        String last_modified_by = "";
        String codesetId = "";
        DatabaseUtilDAO dbUtl = new DatabaseUtilDAO();
        StringBuilder colValueBuilder = new StringBuilder();
        while (cmaTokenizer.hasMoreTokens()) {
            temp = cmaTokenizer.nextToken();
            if (StringUtils.isNotBlank(temp)) {
                // Tokens without "=>" are skipped. The split is at the first "=>", so the value
                // part may itself contain "=>" and is kept whole.
                int arrow = temp.indexOf("=>");
                if (arrow >= 0) {
                    colName = temp.substring(0, arrow);
                    // A blank column name is tolerated and its pair skipped later, but a non-blank
                    // name that fails isColumnName aborts the whole insert with "-1" before any
                    // SQL runs.
                    if (StringUtils.isNotBlank(colName) && !isColumnName(colName)) {
                        return "-1";
                    }
                    // Single quotes are doubled because the value goes inside a '...' literal
                    // below; for example O'Neil is written as O''Neil.
                    colValue = temp.substring(arrow + 2).replaceAll("'", "''");
                    if (StringUtils.isNotBlank(colName) && StringUtils.isNotBlank(colValue)) {
                        // For the two flag columns "0" becomes N and "1" becomes Y; any other
                        // value, such as an existing Y or N, passes through unchanged. Flag names
                        // are matched ignoring case.
                        if ("ACTIVE_FLAG".equalsIgnoreCase(colName) || "DELETE_FLAG".equalsIgnoreCase(colName)) {
                            if ("0".equalsIgnoreCase(colValue)) {
                                colValue = "N";
                            }
                            else {
                                if ("1".equalsIgnoreCase(colValue)) {
                                    colValue = "Y";
                                }
                            }
                        }

                        // USER_NAME and CODESET_ID are matched case-sensitively, unlike the flag
                        // names: a lower-case "codeset_id=>7" is added as an ordinary column and
                        // leaves codesetId empty, which then fails the numeric check below and
                        // returns "-1".
                        if ("USER_NAME".equals(colName)) {
                            last_modified_by = colValue;
                        }
                        else if ("CODESET_ID".equals(colName)) {
                            codesetId = colValue;
                        }
                        else {
                            // Names and values are collected in parallel, each followed by ", ",
                            // so the fixed audit columns can be appended afterwards without a
                            // leading comma.
                            columnList = columnList + colName + ", ";
                            colValueBuilder.append('\'').append(colValue).append("', ");
                        }
                    }
                }
            }
        }
        colValues = colValueBuilder.toString();
        // codesetId is written into the SQL unquoted, so it must be all digits;
        // StringUtils.isNumeric returns false for an empty string, so a call without a CODESET_ID
        // pair also returns "-1" with nothing inserted.
        if (!StringUtils.isNumeric(codesetId)) {
            return "-1";
        }
        columnList = columnList + "last_modified_by, created_by, created_date_time, last_modified_date_time, codeset_id)";
        // Under the ORACLE type the Timestamp.toString() text is wrapped in to_timestamp with an
        // explicit mask; other databases receive that text as a plain quoted literal. Both
        // branches write the same user into last_modified_by and created_by.
        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
            colValues = colValues + ("'" + last_modified_by + "'") + ", " + ("'" + last_modified_by + "'") + ","
                    + "to_timestamp( '" + timeStmp + "' ,'YYYY-MM-DD HH24:MI:SS:FF'),"
                    + "to_timestamp( '" + timeStmp + "' ,'YYYY-MM-DD HH24:MI:SS:FF')" + "," + codesetId;
        } else {
            colValues = colValues + ("'" + last_modified_by + "'") + ", " + ("'" + last_modified_by + "'") + ", "
                    + ("'" + timeStmp + "'") + ", " + ("'" + timeStmp + "'") + ", " + codesetId;
        }
        String query = colNames + columnList + " VALUES (" + colValues + ")";
        // The insert runs through DatabaseUtilDAO on its own connection and its return value is
        // ignored; the method's answer comes only from the lookup that follows.
        dbUtl.executeQuery(query);
        try {
        	conn = ADSConnectionPool.getConnection();
        	ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.selectcodeid");

            ptmt.setString(1, codesetId);
            rset = ptmt.executeQuery();
            // The result of rset.next() is not tested: with no row, getString throws, and the
            // catch turns that, like every other exception here, into "-1".
            rset.next();
            return rset.getString("CODE_ID");

        }
        catch (Exception e) {
            return "-1";

        }
        finally {
        	ADSConnectionPool.release(rset, ptmt, conn);
        }

    }

    /**
     * Updates one column of one code from a string shaped "id=>column=>value" and returns the
     * update count as text. The value has its quotes doubled and then passes XSSUtil.sanitize; the
     * id must be digits and the column a plain identifier, else DaoException is thrown before any
     * SQL. System_env_name, start_date and end_date get their own statement shapes, and changes to
     * ACTIVE_FLAG or System_env_name re-read the code and may regenerate its mappings.
     */
    public final String updateCodeValueField(String fields, String userId) throws DaoException {

        // Parsing: the first "=>" ends the id and the next one ends the column name. For example
        // "42=>CODE_NAME=>Blue" gives id 42, column CODE_NAME and value Blue. A string with fewer
        // than two arrows makes substring throw StringIndexOutOfBoundsException before the
        // validation below.
        int arrow1 = fields.indexOf("=>");

        String id = fields.substring(0, arrow1);
        int arrow2 = fields.indexOf("=>", arrow1 + 1);
        String colName = fields.substring(arrow1 + 2, arrow2);
        String colValue = fields.substring(arrow2 + 2);
        String updateStatment = "";
        colValue = colValue.replaceAll("'", "''");
        colValue = XSSUtil.sanitize(colValue);
        if (!StringUtils.isNumeric(id) || !isColumnName(colName)) {
            throw new DaoException("Invalid code value field in updateCodeValueField method");
        }
        // For System_env_name the value is split on backticks: two parts mean system name and
        // system id, three mean system name, environment name and system id, and the last part
        // must be numeric. Other part counts pass this check and fall back to the plain one-column
        // update built below.
        if ("System_env_name".equalsIgnoreCase(colName)) {
            String[] systemVals = colValue.split("`");
            if ((systemVals.length == 2 && !StringUtils.isNumeric(systemVals[1]))
                    || (systemVals.length == 3 && !StringUtils.isNumeric(systemVals[2]))) {
                throw new DaoException("Invalid system id in updateCodeValueField method");
            }
        }
        DatabaseUtilDAO dbUtl = new DatabaseUtilDAO();

        // Flags arrive here as true/false, not the 0/1 used by insertCodeValue, and are stored as
        // Y/N; any other text is stored exactly as given.
        if ("ACTIVE_FLAG".equalsIgnoreCase(colName) || "DELETE_FLAG".equalsIgnoreCase(colName)) {
            if ("true".equalsIgnoreCase(colValue)) {
                colValue = "Y";
            }
            else {
                if ("false".equalsIgnoreCase(colValue)) {
                    colValue = "N";
                }
            }
        }
        
        // ORACLE statements use this fresh timestamp, while the other branch writes the instance
        // field currentTimestamp captured at construction.
        CommonDao dao = new CommonDao();
        Timestamp myTimeStamp = dao.getDateTime();
        String timeStmp = myTimeStamp.toString();
        // Default shape, kept unless a special column replaces it: for id 42, column CODE_NAME and
        // value Blue it reads UPDATE csm_code_value SET CODE_NAME = 'Blue',LAST_MODIFIED_BY =
        // 'user',LAST_MODIFIED_DATE_TIME = to_timestamp(...) WHERE code_id = 42.
        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
        	updateStatment = "UPDATE csm_code_value SET " + colName + " = '" + colValue + "',LAST_MODIFIED_BY = '" + userId
                    + "',LAST_MODIFIED_DATE_TIME = to_timestamp( '" + timeStmp + "' ,'YYYY-MM-DD HH24:MI:SS:FF') WHERE code_id = " + id;

            if ("System_env_name".equalsIgnoreCase(colName)) {
                String[] vals = colValue.split("`");
                // Two parts clear the environment column and set system_name and system_id, so
                // "Sys`5" stores system Sys with id 5; three parts, as in "Sys`Dev`5", also store
                // Dev as the environment. The id part is written unquoted, which is why it was
                // checked as numeric earlier.
                if (vals.length == 2) {
                    updateStatment = "UPDATE csm_code_value SET " + colName + " = '" + "" + "', system_name = '" + (vals[0]) + "', system_id = " + vals[1] + ",LAST_MODIFIED_BY = '" + userId
                            + "',LAST_MODIFIED_DATE_TIME = to_timestamp( '" + timeStmp + "' ,'YYYY-MM-DD HH24:MI:SS:FF') WHERE code_id = " + id;
                }
                else {
                    if (vals.length == 3) {
                        updateStatment = "UPDATE csm_code_value SET " + colName + " = '" + (vals[1]) + "', system_name = '" + (vals[0])
                                + "', system_id = " + vals[2] + ",LAST_MODIFIED_BY = '" + userId + "',LAST_MODIFIED_DATE_TIME = to_timestamp( '" + timeStmp + "' ,'YYYY-MM-DD HH24:MI:SS:FF') WHERE code_id = " + id;
                    }
                }
            }else if ("start_date".equalsIgnoreCase(colName) || "end_date".equalsIgnoreCase(colName)) {	
				// Dates are converted with to_date and a #DATE_FORMAT# placeholder that stays in
				// the text until the appendQueryWithSelectedDateFormat call after both branches;
				// the statement is also printed to standard output.
				updateStatment = "UPDATE csm_code_value SET "
						+ colName + " =to_date( '" + colValue + "',#DATE_FORMAT#),LAST_MODIFIED_BY = '"+ userId
						+ "',LAST_MODIFIED_DATE_TIME = to_timestamp( '"
						+ timeStmp + "' ,'YYYY-MM-DD HH24:MI:SS:FF') WHERE code_id = "
						+ id;

				System.out.println(updateStatment);
			}
        }
        else {
        	// Non-ORACLE statements prefix text literals with N and write currentTimestamp as a
        	// quoted literal; otherwise they follow the same default and special-column shapes as
        	// the ORACLE branch.
        	updateStatment = "UPDATE csm_code_value SET " + colName + " = N'" + colValue + "',LAST_MODIFIED_BY = N'" + userId + "',LAST_MODIFIED_DATE_TIME = '"
                    + currentTimestamp + "'"
                    + "WHERE code_id = " + id;

            if ("System_env_name".equalsIgnoreCase(colName)) {
                String[] vals = colValue.split("`");
                // Same two- and three-part system handling as the ORACLE branch, with N-prefixed
                // literals and the instance timestamp.
                if (vals.length == 2) {
                    updateStatment = "UPDATE csm_code_value SET " + colName + " = '" + "" + "', system_name = N'" + (vals[0]) + "', system_id = " + vals[1] + ",LAST_MODIFIED_BY = N'" + userId + "',LAST_MODIFIED_DATE_TIME = '"
                            + currentTimestamp + "' WHERE code_id = " + id;
                }
                else {
                    if (vals.length == 3) {
                        updateStatment = "UPDATE csm_code_value SET " + colName + " = N'" + (vals[1]) + "', system_name = N'" + (vals[0])
                                + "', system_id = " + vals[2] + ",LAST_MODIFIED_BY = N'" + userId + "',LAST_MODIFIED_DATE_TIME = '" + currentTimestamp + "' WHERE code_id = " + id;
                    }
                }
            }else if ("start_date".equalsIgnoreCase(colName) || "end_date".equalsIgnoreCase(colName)) {		
				// CONVERT(datetime, ...) with the same #DATE_FORMAT# placeholder takes the place
				// of to_date in this branch.
				updateStatment = "UPDATE csm_code_value SET "
						+ colName + " = CONVERT(datetime,'" + colValue + "',#DATE_FORMAT#)"
						+ ",LAST_MODIFIED_BY = N'" + userId
						+ "',LAST_MODIFIED_DATE_TIME = '" + currentTimestamp + "'"
						+ "WHERE code_id = " + id;

				System.out.println(updateStatment);
			}
        }
        // Every statement goes through this call, not only the two date shapes that carry the
        // placeholder.
        updateStatment = DateFormatUtil.appendQueryWithSelectedDateFormat(updateStatment);
        // The count returned by DatabaseUtilDAO.executeQuery is turned into text with "" + and
        // becomes the method's result.
        String rcount = "" + dbUtl.executeQuery(updateStatment);
        // Only changes to these two columns lead to the mapping step. loadCodeValue returns the
        // stored Y/N flag, and mappings are rebuilt only for an active code with some system or
        // environment text: flag Y with system Sys and no environment qualifies, flag N or both
        // names empty does not.
        if ("ACTIVE_FLAG".equalsIgnoreCase(colName) || "System_env_name".equalsIgnoreCase(colName)) {
            CodeVo codeVo = loadCodeValue(id);
            // loadCodeValue does not set the code id on its VO, so it is copied in here before the
            // VO is handed to CodesetMapHelper.
            codeVo.setCodeId(id);
            String activeFlag = codeVo.getActiveFlag();
            
            String systemName = codeVo.getSystemName();
            // Null system fields are replaced in the VO as well as in the locals, so the VO passed
            // on never carries null for them.
            if (systemName == null) {
                codeVo.setSystemName("");
                systemName = "";
            }
            
            String systemEnvName = codeVo.getSystemEnvName();
            if (systemEnvName == null) {
                codeVo.setSystemEnvName("");
                systemEnvName = "";
            }
            
            if ("Y".equalsIgnoreCase(activeFlag) && !("".equals(systemName.trim() + systemEnvName.trim()))) {
                List<CodeVo> codeVoList = new ArrayList<CodeVo>();
                codeVoList.add(codeVo);
                CodesetMapHelper csmHlp = new CodesetMapHelper();
                // The single code goes to CodesetMapHelper.getMappedCodes with its codeset id, and
                // whatever list that returns is stored by saveMappedCodes under the caller's
                // userId.
                List codeMappingList = csmHlp.getMappedCodes(codeVo.getCodesetId(), codeVoList);
                csmHlp.saveMappedCodes(codeMappingList, userId);
            }

        }

        return rcount;

    }

    /**
     * Saves an uploaded codeset given as parallel column lists, where index i of every list
     * belongs to row i. The update flow first deletes the codeset's code values; the insert flow
     * loads existing codes so a duplicate row can be matched to its CODE_ID. Valid new rows go
     * into an insert batch, rows that already exist into a batch updating name and description,
     * and the new rows are then passed to CodesetMapHelper.importCodesMappings.
     */
    public final String saveCodeValues(List codeNames, List codeValues, List systemEnvNames,
            List activeFlags, List descriptions, String userId, String codesetId, List systemNames, List systemId
            , boolean isupdateFlow, HashMap<String ,List> masterMap) throws DaoException {

        Connection conn = null;
        PreparedStatement ptmt = null;
        PreparedStatement ptmt1 = null;
        String fileUploadStatus = "false";
        String query = "UPDATE CSM_CODE_VALUE SET CODE_NAME = ?, CODE_DESC = ? WHERE CODE_ID = ?";
        String activeFlag = "N";
        String deleteFlag = "N";
        String systemEnvName = "";

        int maxsize = 0;
        CommonDao dao = new CommonDao();
        Timestamp myTimeStamp = dao.getDateTime();
        int activeFlagSize = activeFlags.size();
        int systemEnvNamesSize = systemEnvNames.size();
        int codeNamesSize = codeNames.size();
        int codeValuesSize = codeValues.size();
        int descriptionsSize = descriptions.size();

        int systemIdSize = systemId.size();

        CodeHelper cHelper = new CodeHelper();
        List<CodeVo> codeList = new ArrayList<CodeVo>();
        
        // masterMap must hold a list under each of the twelve keys read here; a missing key gives
        // null and the size checks below throw NullPointerException before the try block is
        // reached.
        List startDateList = masterMap.get("Start Date");
        List endDateList = masterMap.get("End Date");
        
        List userDefList1 = masterMap.get("User Defined Field1");
        List userDefList2 = masterMap.get("User Defined Field2");
        List userDefList3 = masterMap.get("User Defined Field3");
        List userDefList4 = masterMap.get("User Defined Field4");
        List userDefList5 = masterMap.get("User Defined Field5");
        List userDefList6 = masterMap.get("User Defined Field6");
        List userDefList7 = masterMap.get("User Defined Field7");
        List userDefList8 = masterMap.get("User Defined Field8");
        List userDefList9 = masterMap.get("User Defined Field9");
        List userDefList10 = masterMap.get("User Defined Field10");
        
        // The update flow clears the codeset's rows through deleteCodeValuesById and leaves
        // codeList empty, so no existing CODE_ID is available for the update batch in that flow.
        if (isupdateFlow) {
            boolean codeDeletionFlag = deleteCodeValuesById(codesetId);
        }
        else {
            codeList = cHelper.getCodesList(codesetId); // existing codes, used to find the code id of a duplicate code
        }

        ArrayList<Hashtable<String, String>> alist = new ArrayList<Hashtable<String, String>>();
        Hashtable<String, String> h = null;
        List<String> alreadyUsedCodes = new ArrayList<String>();
        // maxsize stays 0 unless codeNames and codeValues have the same size, and with 0 the row
        // loop below processes nothing.
        if (codeNamesSize == codeValuesSize) {
            maxsize = codeNamesSize;
        }

        // Padding inserts codeNamesSize defaults at the front, index 0 upward, so existing entries
        // shift behind them: a list of 3 with 5 names becomes 5 defaults followed by the 3
        // originals, and only the first 5 are read. Active flags default to Y, system ids to "0"
        // and the other lists to empty text; systemNames is not padded and must already hold
        // maxsize entries.
        if (activeFlagSize < maxsize) {
            for (int i = 0; i < codeNamesSize; i++) {
                activeFlags.add(i, "Y");
            }
        }

        if (systemEnvNamesSize < maxsize) {
            for (int i = 0; i < codeNamesSize; i++) {
                systemEnvNames.add(i, "");
            }

        }
        if (systemIdSize < maxsize) {
            for (int i = 0; i < codeNamesSize; i++) {
                systemId.add(i, "0");
            }
        }

        if (descriptionsSize < maxsize) {
            for (int i = 0; i < codeNamesSize; i++) {
                descriptions.add(i, "");
            }
        }
        
        if (startDateList.size() < maxsize) {
            for (int i = 0; i < codeNamesSize; i++) {
                startDateList.add(i, "");
            }
        }
        
        if (endDateList.size() < maxsize) {
            for (int i = 0; i < codeNamesSize; i++) {
                endDateList.add(i, "");
            }
        }
        
        if (userDefList1.size() < maxsize) {
            for (int i = 0; i < codeNamesSize; i++) {
                userDefList1.add(i, "");
            }
        }
        if (userDefList2.size() < maxsize) {
            for (int i = 0; i < codeNamesSize; i++) {
                userDefList2.add(i, "");
            }
        }
        if (userDefList3.size() < maxsize) {
            for (int i = 0; i < codeNamesSize; i++) {
                userDefList3.add(i, "");
            }
        }
        if (userDefList4.size() < maxsize) {
            for (int i = 0; i < codeNamesSize; i++) {
                userDefList4.add(i, "");
            }
        }
        if (userDefList5.size() < maxsize) {
            for (int i = 0; i < codeNamesSize; i++) {
                userDefList5.add(i, "");
            }
        }
        if (userDefList6.size() < maxsize) {
            for (int i = 0; i < codeNamesSize; i++) {
                userDefList6.add(i, "");
            }
        }
        if (userDefList7.size() < maxsize) {
            for (int i = 0; i < codeNamesSize; i++) {
                userDefList7.add(i, "");
            }
        }
        if (userDefList8.size() < maxsize) {
            for (int i = 0; i < codeNamesSize; i++) {
                userDefList8.add(i, "");
            }
        }
        if (userDefList9.size() < maxsize) {
            for (int i = 0; i < codeNamesSize; i++) {
                userDefList9.add(i, "");
            }
        }
        if (userDefList10.size() < maxsize) {
            for (int i = 0; i < codeNamesSize; i++) {
                userDefList10.add(i, "");
            }
        }


        try {
        	// One connection serves both statements: ptmt is the insert loaded under its key and
        	// ptmt1 the inline UPDATE of CODE_NAME and CODE_DESC by CODE_ID.
        	conn = ADSConnectionPool.getConnection();
        	ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.instintocsmcodevalue");
        	ptmt1 = conn.prepareStatement(query);
          
            for (int i = 0; i < maxsize; i++) {
                // Any flag other than Y in some case, null included, is stored as N; a Y keeps the
                // case it arrived in, so "y" is stored as "y".
                activeFlag = (String) activeFlags.get(i);
                systemEnvName = (String) systemEnvNames.get(i);
                if (systemEnvName == null) {
                    systemEnvName = "";
                }

                if (activeFlag != null) {
                    if (!"Y".equalsIgnoreCase(activeFlag)) {
                        activeFlag = "N";
                    }
                }
                else {
                    activeFlag = "N";
                }

                //for instintocsmcodevalue
                deleteFlag = "N";
                h = new Hashtable<String, String>();
                
                // toString() on a null name, value, system name or description throws
                // NullPointerException, which the final catch turns into "false" before either
                // batch has run.
                String cName = codeNames.get(i).toString();
                String cValue = codeValues.get(i).toString();
                String systemname = systemNames.get(i).toString();
                String cDescription = descriptions.get(i).toString();

                // All parameters are bound for every row before validation; rows that fail
                // validation or are duplicates never call ptmt.addBatch, and the next row rebinds
                // every position. The 25 positions must match the loaded insert: name, value,
                // description, codeset id, user and timestamp twice, environment, two flags,
                // system name and id, two dates and the ten user-defined fields.
                ptmt.setString(1, (String) codeNames.get(i));
                ptmt.setString(2, (String) codeValues.get(i));
                ptmt.setString(3, (String) descriptions.get(i));
                ptmt.setInt(4, Integer.parseInt(codesetId));
                ptmt.setString(5, userId);
                ptmt.setTimestamp(6, myTimeStamp);
                ptmt.setString(7, userId);
                ptmt.setTimestamp(8, myTimeStamp);
                ptmt.setString(9, (String) systemEnvNames.get(i));
                ptmt.setString(10, activeFlag);
                ptmt.setString(11, deleteFlag);
                ptmt.setString(12, (String) systemNames.get(i));
                ptmt.setString(13, (String) systemId.get(i));
                // Null or empty date text is bound as SQL NULL; any other text is converted by
                // CommonDao.toTimestamp.
                ptmt.setTimestamp(14, startDateList.get(i) != null && !""
                		.equals(startDateList.get(i)) ? dao.toTimestamp((String) startDateList.get(i))
                		: null);
                ptmt.setTimestamp(15, endDateList.get(i) != null && !""
                		.equals(endDateList.get(i)) ? dao.toTimestamp((String) endDateList.get(i))
                		: null);
                ptmt.setString(16, (String) userDefList1.get(i));
                ptmt.setString(17, (String) userDefList2.get(i));
                ptmt.setString(18, (String) userDefList3.get(i));
                ptmt.setString(19, (String) userDefList4.get(i));
                ptmt.setString(20, (String) userDefList5.get(i));
                ptmt.setString(21, (String) userDefList6.get(i));
                ptmt.setString(22, (String) userDefList7.get(i));
                ptmt.setString(23, (String) userDefList8.get(i));
                ptmt.setString(24, (String) userDefList9.get(i));
                ptmt.setString(25, (String) userDefList10.get(i));
                
                
                // A row is used only when CodeHelper.validateCode accepts its value, system name,
                // environment, name and description and both name and value are non-empty; other
                // rows are skipped without a record and so lower the counts compared in the status
                // check.
                if (cHelper.validateCode(cValue, "codevalue") && cHelper.validateCode(systemname, "systemname") &&
                        cHelper.validateCode(systemEnvName, "env") && cHelper.validateCode(cName, "codename") &&
                        cHelper.validateCode(cDescription, "desc") && !"".equals(cName) && !"".equals(cValue)) {

                    // The duplicate test passes the value, a "system:environment:systemId" key
                    // such as "Sys:Dev:5", the codeset and the name to CodeHelper.isDuplicateCode.
                    if (cHelper.isDuplicateCode(codeValues.get(i).toString(), 
                        systemNames.get(i).toString() + ":" + (String) systemEnvNames.get(i) + ":" + (String) systemId.get(i), codesetId, cName)) {
                        // not a new code
                        ptmt1.setString(1, (String) codeNames.get(i));
                        ptmt1.setString(2, (String) descriptions.get(i));
                        // The CODE_ID bound is that of the last existing code whose value equals
                        // the row's value ignoring case; the loop does not stop at the first
                        // match.
                        for (CodeVo c : codeList) {
                            if (codeValues.get(i).toString().equalsIgnoreCase(c.getCodeValue())) {
                                ptmt1.setInt(3, Integer.parseInt(c.getCodeId()));
                            }
                        }
                        ptmt1.addBatch();
                    }
                    else {
                        // The repeat key is name:VALUE:SYSTEM:ENV with everything but the name
                        // upper-cased, so rows (A, x, s, "") and (A, X, S, "") count as one, while
                        // names differing only in case stay distinct.
                        if (!alreadyUsedCodes.contains(codeNames.get(i).toString() + ":" + codeValues.get(i).toString().toUpperCase() + ":" + 
                            systemNames.get(i).toString().toUpperCase() + ":" + systemEnvName.toUpperCase())) { // skip rows repeated in the same import

                            // The hashtable mirrors the inserted row for importCodesMappings after
                            // the batches, with CODESET_NAME left empty. Hashtable rejects null
                            // values, so a null description, date or user-defined entry throws
                            // NullPointerException here and the method returns "false".
                            h.put("CODESET_NAME", "");
                            h.put("CODE_NAME", codeNames.get(i).toString());
                            h.put("CODE_STND_VALUE", codeValues.get(i).toString());
                            h.put("CODE_DESC", (String) descriptions.get(i));
                            h.put("SYSTEM_NAME", systemNames.get(i).toString());
                            h.put("SYSTEM_ENV_NAME", systemEnvName);
                            h.put("SYSTEM_ID", (String) systemId.get(i));
                            h.put("ACTIVE_FLAG", activeFlag);
                            h.put("START_DATE", (String) startDateList.get(i));
    						h.put("END_DATE", (String) endDateList.get(i));
    						h.put("USER_DEFINED_FIELD1", (String) userDefList1.get(i));
    						h.put("USER_DEFINED_FIELD2", (String) userDefList2.get(i));
    						h.put("USER_DEFINED_FIELD3", (String) userDefList3.get(i));
    						h.put("USER_DEFINED_FIELD4", (String) userDefList4.get(i));
    						h.put("USER_DEFINED_FIELD5", (String) userDefList5.get(i));
    						h.put("USER_DEFINED_FIELD6", (String) userDefList6.get(i));
    						h.put("USER_DEFINED_FIELD7", (String) userDefList7.get(i));
    						h.put("USER_DEFINED_FIELD8", (String) userDefList8.get(i));
    						h.put("USER_DEFINED_FIELD9", (String) userDefList9.get(i));
    						h.put("USER_DEFINED_FIELD10", (String) userDefList10.get(i));
                            alist.add(h);
                            
                            ptmt.addBatch();
                            // clearParameters after addBatch resets ptmt for the next row; a
                            // skipped row leaves its values bound, but the top of the loop sets
                            // every position again anyway.
                            ptmt.clearParameters();
                            alreadyUsedCodes.add(codeNames.get(i).toString() + ":" + codeValues.get(i).toString().toUpperCase() + ":" + 
                            systemNames.get(i).toString().toUpperCase() + ":" + systemEnvName.toUpperCase());// just added a new code,system, env
                                                                // into a list
                        }
                    }
                } 
            }

            // The insert batch runs before the update batch; if it throws, the update batch and
            // the mapping import are not run.
            int[] rcount = ptmt.executeBatch();
            int[] rcountInUpdate = ptmt1.executeBatch();

            // Status "true" when inserted plus updated rows equal maxsize, "false" when both
            // batches are empty, and "false`" with a trailing backtick for a partial save.
            // Example: 10 rows of which 2 fail validation give 8 statements and "false`".
            if (rcount.length + rcountInUpdate.length == maxsize) {

                fileUploadStatus = "true";

            }
            else if (rcount.length + rcountInUpdate.length == 0) { // no code updated or inserted

                fileUploadStatus = "false";
            }
            else {

                fileUploadStatus = "false`";
            }

            // for csmCodeMapping
            CodesetMapHelper csmHlp = new CodesetMapHelper();
            // Mapping import runs only after both batches returned and receives only the newly
            // inserted rows gathered in alist, not the updated ones.
            csmHlp.importCodesMappings(codesetId, alist, userId);

        }
        catch (BatchUpdateException be) {
            // Any count equal to Statement.EXECUTE_FAILED turns the status into "false`"; a failed
            // batch whose counts hold no such entry returns the initial "false".
            int[] uc = be.getUpdateCounts();
            for (int i = 0; i < uc.length; i++) {
                if (uc[i] == Statement.EXECUTE_FAILED) {
                    fileUploadStatus = "false`";
                    logger.error("Exception Occured during CSM DBScan", be);

                }
            }

            return fileUploadStatus;
        }

        catch (SQLException e) {
            logger.error("SQLException occured in saveCodeValues method ", e);
            fileUploadStatus = "false";
            return fileUploadStatus;

        }
        
        catch (Exception e) {
            logger.error("Exception occured in saveCodeValues method ", e);
            fileUploadStatus = "false";
            return fileUploadStatus;

        }
        
        finally {
        	// ptmt1 is released on its own and then ptmt together with the connection, so both
        	// statements close before the connection returns to the pool.
        	ADSConnectionPool.release(ptmt1);
        	ADSConnectionPool.release(null, ptmt, conn);

        }

        return fileUploadStatus;
    }

    /**
     * Deletes the code value rows of one codeset with the query loaded under its key and reports
     * whether any row was affected; zero rows gives false rather than an error. A null id runs the
     * delete for 0, and a non-numeric id throws NumberFormatException before a connection is
     * taken.
     */
    private static boolean deleteCodeValuesById(String codesetId) throws DaoException {

        Connection conn = null;
        PreparedStatement ptmt = null;

        int setId = 0;

        if (codesetId != null) {
            setId = Integer.parseInt(codesetId);
        }

        try {
        	conn = ADSConnectionPool.getConnection();
        	ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.dltcsmcodevaluewhecid");		
            ptmt.setInt(1, setId);
            int rcount = ptmt.executeUpdate();
            if (rcount <= 0) {
                return false;
            }

        }
        catch (SQLException e) {
            logger.error("Exception Occured during Deleting codes ", e);
            throw new DaoException("Exception Occured during deleteCodes method");

        }
        finally {
        	ADSConnectionPool.release(null, ptmt, conn);

        }

        return true;

    }

    /**
     * Loads every code of a codeset in the form uploadCodesFromExcel compares against: system
     * names trimmed and defaulted to empty, system id defaulted to "0", description defaulted to
     * empty and dates formatted without time or left empty. Name, value and the user-defined
     * fields are copied as read and may be null; a null there never equals uploaded text, so such
     * a code always looks changed.
     */
    public static List<CodeVo> getCodesList(String codesetId) throws DaoException {

        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;
        List<CodeVo> codes = new ArrayList<CodeVo>();

        int id = 0;
        if (codesetId != null) {
            id = Integer.parseInt(codesetId);
        }

        try {
        	conn = ADSConnectionPool.getConnection();
        	ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.selectallcodesforcodeset");			
            ptmt.setInt(1, id);
            rset = ptmt.executeQuery();

            while (rset.next()) {
                CodeVo codeVo = new CodeVo();

                codeVo.setSystemEnvName(rset.getString("SYSTEM_ENV_NAME") == null ? "" : rset.getString("SYSTEM_ENV_NAME").trim());
                codeVo.setSystemName(rset.getString("SYSTEM_NAME") == null ? "" : rset.getString("SYSTEM_NAME").trim());
                String systemIdStr = rset.getString("SYSTEM_ID");
                codeVo.setSystemId(systemIdStr == null ? "0" : systemIdStr);
                codeVo.setCodeName(rset.getString("CODE_NAME"));
                codeVo.setCodeId(rset.getString("CODE_ID"));
                codeVo.setCodesetId(rset.getString("CODESET_ID"));
                codeVo.setCodeValue(rset.getString("CODE_STND_VALUE"));
                codeVo.setDescription(rset.getString("CODE_DESC") == null ? "" : rset.getString("CODE_DESC"));
                codeVo.setStartDate(rset.getTimestamp("START_DATE") == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rset.getTimestamp("START_DATE")));
                codeVo.setEndDate(rset.getTimestamp("END_DATE") == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rset.getTimestamp("END_DATE")));
                codeVo.setUserDefinedField1(rset.getString("USER_DEFINED_FIELD1"));
                codeVo.setUserDefinedField2(rset.getString("USER_DEFINED_FIELD2"));
                codeVo.setUserDefinedField3(rset.getString("USER_DEFINED_FIELD3"));
                codeVo.setUserDefinedField4(rset.getString("USER_DEFINED_FIELD4"));
                codeVo.setUserDefinedField5(rset.getString("USER_DEFINED_FIELD5"));
                codeVo.setUserDefinedField6(rset.getString("USER_DEFINED_FIELD6"));
                codeVo.setUserDefinedField7(rset.getString("USER_DEFINED_FIELD7"));
                codeVo.setUserDefinedField8(rset.getString("USER_DEFINED_FIELD8"));
                codeVo.setUserDefinedField9(rset.getString("USER_DEFINED_FIELD9"));
                codeVo.setUserDefinedField10(rset.getString("USER_DEFINED_FIELD10"));
                codes.add(codeVo);                
            }

        }
        catch (SQLException e) {
            logger.error("Exception Occured during getCodesList", e);
            throw new DaoException("Exception Occured during getCodesList method");

        }
        finally {
        	ADSConnectionPool.release(rset, ptmt, conn);
        }

        return codes;

    }

    /**
     * Columns left out of getCodeValueGridHeader, matched ignoring case through
     * containsIgnoreCase; adding a name here removes that column from the header text.
     */
    private static final String[]  EXCLUDED_COLUMNS = { "CODE_ID",
            "CODESET_ID",
            "CREATED_BY",
            "CREATED_DATE_TIME",
            "LAST_MODIFIED_BY",
            "LAST_MODIFIED_DATE_TIME",
            "SYSTEM_ID" };

    /**
    *This Method is to save all Codevalues to the CSM_CODE_VALUE TABLE using Excel Import.*/
    public final MessageVo uploadCodesFromExcel(ArrayList<Hashtable<String, String>> codesList, String userid, String codesetId
            , boolean isupdateFlow) throws DaoException {
        // Import steps: invalid rows go to failedList; rows matching an existing code on
        // environment, system, value and name are updated when any other field differs and dropped
        // otherwise; the remaining rows are de-duplicated and passed through CodeValueListFilter
        // before one batched insert, and the inserted rows go to
        // CodesetMapHelper.importCodesMappings. The MessageVo carries flag true and one "FAILED TO
        // IMPORT" VO per failed row, or flag false with the error text.
        Connection conn = null;
        PreparedStatement ptmt = null;
        PreparedStatement ptmt1 = null;
        CodeVo codeVO = null;
        List<CodeVo> voList = new ArrayList<CodeVo>();
        MessageVo messageVO = new MessageVo();

        List<CodeVo> codeList = new ArrayList<CodeVo>();

        // With isupdateFlow the codeset's rows are deleted first and codeList stays empty, so no
        // row can match an existing code and every valid row takes the insert path.
        if (isupdateFlow) {
            boolean codeDeletionFlag = deleteCodeValuesById(codesetId);
        }
        else {
            codeList = getCodesList(codesetId); // existing codes, used to find codes that only need an update
        }

        ArrayList<Hashtable<String, String>> failedList = new ArrayList<Hashtable<String, String>>();

        Map<String, Hashtable<String, String>> updateMap = new HashMap<String, Hashtable<String, String>>();
        ArrayList<Hashtable<String, String>> updatedCodes = new ArrayList<Hashtable<String, String>>();
        // copyCodesList is a separate list holding the same hashtables, so invalid rows can be
        // removed from it while the loop below iterates codesList.
        ArrayList<Hashtable<String, String>> copyCodesList = new ArrayList<Hashtable<String, String>>(codesList);

        CodeHelper cHelper = new CodeHelper();

        CodeValueListFilter filter = new CodeValueListFilter();

        // VALIDATIONS
        for (Hashtable<String, String> code : codesList) {
            // A row passes when system name, code name and code value are non-empty, ACTIVE_FLAG
            // is y or n in any case, and CodeHelper.validateCode accepts name, system,
            // environment, description, value and both dates. An empty SYSTEM_NAME therefore
            // always sends a row to failedList.
            if (!("".equals(code.get("SYSTEM_NAME"))) &&
                    !("".equals(code.get("CODE_NAME"))) &&
                    cHelper.validateCode(code.get("CODE_NAME"), "CodeName") &&
                    cHelper.validateCode(code.get("SYSTEM_NAME"), "systemname") &&
                    cHelper.validateCode(code.get("SYSTEM_ENV_NAME"), "envname") &&
                    cHelper.validateCode(code.get("CODE_DESC"), "description") &&
                    !("".equals(code.get("CODE_STND_VALUE"))) &&
                    cHelper.validateCode(code.get("CODE_STND_VALUE"), "codevalue") &&
                    ("y".equalsIgnoreCase(code.get("ACTIVE_FLAG")) ||
                    "n".equalsIgnoreCase(code.get("ACTIVE_FLAG"))) &&
                    cHelper.validateCode(code.get("START_DATE"), "StartDate") &&
                    cHelper.validateCode(code.get("END_DATE"), "EndDate")
                   ) {

            }
            else {
                failedList.add(code);
                // ArrayList.remove(Object) compares with Hashtable.equals, so it removes the first
                // row with equal content; for two identical rows that may be the other copy, but
                // the number of rows removed is the same.
                copyCodesList.remove(code);
            }
        }
        ArrayList<Hashtable<String, String>> newCodesList = new ArrayList<Hashtable<String, String>>(copyCodesList);

        // Matching uses the trimmed environment and system name, then value and name, all ignoring
        // case. Every row must carry all the keys read here: a missing key gives null and toString
        // throws NullPointerException, which is outside the try and reaches the caller.
        for (Hashtable<String, String> code : copyCodesList) {
            // With no existing codes nothing can match, so the loop stops at once and every valid
            // row stays a candidate for insert.
            if (codeList == null || codeList.isEmpty()) {
                break;
            }
            for (CodeVo codeVO2 : codeList) {
                // check for an existing code with the same environment, system, code value and code name
                if (code.get("SYSTEM_ENV_NAME").toString().trim().equalsIgnoreCase(codeVO2.getSystemEnvName()) &&
                        code.get("SYSTEM_NAME").toString().trim().equalsIgnoreCase(codeVO2.getSystemName()) &&
                        code.get("CODE_STND_VALUE").toString().equalsIgnoreCase(codeVO2.getCodeValue()) &&
                        code.get("CODE_NAME").toString().equalsIgnoreCase(codeVO2.getCodeName())) {

                    // Any difference in description, dates or a user-defined field, compared
                    // ignoring case, marks the row for update. A row matching several existing
                    // codes is put in updateMap once per changed match, keyed by each CODE_ID.
                    if (code.get("CODE_DESC").toString().equalsIgnoreCase(codeVO2.getDescription()) &&
                    	code.get("START_DATE").toString().equalsIgnoreCase(codeVO2.getStartDate()) &&
                    	code.get("END_DATE").toString().equalsIgnoreCase(codeVO2.getEndDate()) &&
                    	code.get("USER_DEFINED_FIELD1").toString().equalsIgnoreCase(codeVO2.getUserDefinedField1()) &&
                        code.get("USER_DEFINED_FIELD2").toString().equalsIgnoreCase(codeVO2.getUserDefinedField2()) &&
                        code.get("USER_DEFINED_FIELD3").toString().equalsIgnoreCase(codeVO2.getUserDefinedField3()) &&
                        code.get("USER_DEFINED_FIELD4").toString().equalsIgnoreCase(codeVO2.getUserDefinedField4()) &&
                        code.get("USER_DEFINED_FIELD5").toString().equalsIgnoreCase(codeVO2.getUserDefinedField5()) &&
                        code.get("USER_DEFINED_FIELD6").toString().equalsIgnoreCase(codeVO2.getUserDefinedField6()) &&
                        code.get("USER_DEFINED_FIELD7").toString().equalsIgnoreCase(codeVO2.getUserDefinedField7()) &&
                        code.get("USER_DEFINED_FIELD8").toString().equalsIgnoreCase(codeVO2.getUserDefinedField8()) &&
                        code.get("USER_DEFINED_FIELD9").toString().equalsIgnoreCase(codeVO2.getUserDefinedField9()) &&
                        code.get("USER_DEFINED_FIELD10").toString().equalsIgnoreCase(codeVO2.getUserDefinedField10()))
                        {
                        // unchanged code, nothing to do
                    }
                    else {
                        // to be updated
                        updateMap.put(codeVO2.getCodeId(), code);
                        // updatedCodes keeps the changed rows in the order they were found; the
                        // update-failure handler below reads it by batch position.
                        updatedCodes.add(code);

                    }
                    // Matched rows are removed from the insert candidates whether they changed or
                    // not.
                    newCodesList.remove(code);
                }
            }
        }

        // drop repeated rows
        ArrayList<Hashtable<String, String>> uniqueCodesList = new ArrayList<Hashtable<String, String>>();
        // contains compares with Hashtable.equals, so only rows equal in every key and value
        // collapse into one, and the first occurrence is kept.
        for (Hashtable<String, String> code : newCodesList) {
            if (!uniqueCodesList.contains(code)) {
                uniqueCodesList.add(code);
            }
        }

        // drop rows that repeat a code with another description
        ArrayList<Hashtable<String, String>> filteredCodesList = new ArrayList<Hashtable<String, String>>();
        filteredCodesList.addAll(uniqueCodesList);
        // For each pair with the same system, environment, value and name but a different
        // description, the other row is removed while the current one is still present. Example:
        // rows A (desc x) then B (desc y): visiting A removes B, and when B is visited it is no
        // longer in the filtered list, so A stays.
        for (Hashtable<String, String> code : uniqueCodesList) {
            for (Hashtable<String, String> otherCode : uniqueCodesList) {
                if (otherCode.get("SYSTEM_NAME").equalsIgnoreCase(code.get("SYSTEM_NAME"))
                        && otherCode.get("SYSTEM_ENV_NAME").equalsIgnoreCase(code.get("SYSTEM_ENV_NAME"))
                        && otherCode.get("CODE_STND_VALUE").equalsIgnoreCase(code.get("CODE_STND_VALUE"))
                        && otherCode.get("CODE_NAME").equalsIgnoreCase(code.get("CODE_NAME"))
                        && !otherCode.get("CODE_DESC").equalsIgnoreCase(code.get("CODE_DESC"))
                        && filteredCodesList.contains(code)) {
                    filteredCodesList.remove(otherCode);
                }
            }
        }

        try {
            // CodeValueListFilter.filter produces the final insert list and replaces the codesList
            // parameter; from here codesList means the rows to insert.
            codesList = filter.filter(filteredCodesList);

        	conn = ADSConnectionPool.getConnection();
            // The update batch runs only when some existing code changed; it binds name,
            // description, both dates and the ten user-defined fields, keyed by CODE_ID.
            if (updateMap.size() > 0) {
                String updateQuery = "UPDATE CSM_CODE_VALUE SET CODE_NAME = ?, CODE_DESC = ?, START_DATE= ?, END_DATE= ?, USER_DEFINED_FIELD1= ?, USER_DEFINED_FIELD2= ?, USER_DEFINED_FIELD3= ?, USER_DEFINED_FIELD4= ?, USER_DEFINED_FIELD5= ?, USER_DEFINED_FIELD6= ?, USER_DEFINED_FIELD7= ?, USER_DEFINED_FIELD8= ?, USER_DEFINED_FIELD9= ?, USER_DEFINED_FIELD10= ? WHERE CODE_ID = ?";
                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    updateQuery = "UPDATE CSM_CODE_VALUE SET CODE_NAME = ?, CODE_DESC = ?, START_DATE= ?, END_DATE= ?, USER_DEFINED_FIELD1= ?, USER_DEFINED_FIELD2= ?, USER_DEFINED_FIELD3= ?, USER_DEFINED_FIELD4= ?, USER_DEFINED_FIELD5= ?, USER_DEFINED_FIELD6= ?, USER_DEFINED_FIELD7= ?, USER_DEFINED_FIELD8= ?, USER_DEFINED_FIELD9= ?, USER_DEFINED_FIELD10= ? WHERE CODE_ID = ?";
                }

                ptmt1 = conn.prepareStatement(updateQuery);
                for (Map.Entry<String, Hashtable<String, String>> entry : updateMap.entrySet()) { // update all codes in updateMap with the new values
                    Hashtable<String, String> tempVO = entry.getValue();

                    ptmt1.setString(1, tempVO.get("CODE_NAME"));
                    ptmt1.setString(2, tempVO.get("CODE_DESC"));
                    // DateFormatUtil.getTimeStamp is called even for empty text, but its result is
                    // bound only when the date text is non-empty; otherwise SQL NULL is bound.
                    Timestamp startDate = DateFormatUtil.getTimeStamp(tempVO.get("START_DATE"));
					ptmt1.setTimestamp(3, tempVO.get("START_DATE") != null
							&& !"".equals(tempVO.get("START_DATE")) ? startDate
							: null);
					Timestamp endDate = DateFormatUtil.getTimeStamp(tempVO.get("END_DATE"));
					ptmt1.setTimestamp(4, tempVO.get("END_DATE") != null
							&& !"".equals(tempVO.get("END_DATE")) ? endDate
							: null);                    
                    ptmt1.setString(5, tempVO.get("USER_DEFINED_FIELD1"));
                    ptmt1.setString(6, tempVO.get("USER_DEFINED_FIELD2"));
                    ptmt1.setString(7, tempVO.get("USER_DEFINED_FIELD3"));
                    ptmt1.setString(8, tempVO.get("USER_DEFINED_FIELD4"));
                    ptmt1.setString(9, tempVO.get("USER_DEFINED_FIELD5"));
                    ptmt1.setString(10, tempVO.get("USER_DEFINED_FIELD6"));
                    ptmt1.setString(11, tempVO.get("USER_DEFINED_FIELD7"));
                    ptmt1.setString(12, tempVO.get("USER_DEFINED_FIELD8"));
                    ptmt1.setString(13, tempVO.get("USER_DEFINED_FIELD9"));
                    ptmt1.setString(14, tempVO.get("USER_DEFINED_FIELD10"));                    
                    // The map key, the CODE_ID of the matched existing code, fills the WHERE
                    // parameter.
                    ptmt1.setString(15, entry.getKey());
                    ptmt1.addBatch();
                    ptmt1.clearParameters();

                }
                try {
                    int[] rcount1 = ptmt1.executeBatch(); // not considering the
                                                          // update return value
                                                          // here
                }
                catch (BatchUpdateException be) {
                    // Each EXECUTE_FAILED position is looked up in updatedCodes and that row joins
                    // failedList; the method then goes on with the inserts instead of stopping.
                    int[] uc = be.getUpdateCounts();
                    for (int i = 0; i < uc.length; i++) {
                        if (uc[i] == Statement.EXECUTE_FAILED) {
                            failedList.add(updatedCodes.get(i)); // records that failed to update

                        }
                    }
                }

            }

            // The INSERT column list comes from the key order of the first row, and each row is
            // later bound in its own key order, so every row must iterate the same keys in the
            // same order as the first.
            String updatedSql = "insert into CSM_CODE_VALUE";
            String columNames = "(";
            String columnValues = "(";
            int count = 0;

            if (codesList.size() > 0) {
                for (String key : codesList.get(0).keySet()) {
                    // Every key but the last, where count equals the key count minus one, gets a
                    // separator after it; CODESET_NAME is left out of both the column and
                    // placeholder lists.
                    if (count < codesList.get(0).keySet().size() - 1) {
                        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                            if (!"codeset_name".equalsIgnoreCase(key)) {
                                columNames += key + ",";
                                columnValues += "? ,";
                            }
                        }
                        else {
                            // Non-ORACLE column names are wrapped in square brackets, as in
                            // [CODE_NAME]; under ORACLE they are written bare.
                            if (!"codeset_name".equalsIgnoreCase(key)) {
                                columNames += "[" + key + "] ,";
                                columnValues += "? ,";
                            }
                        }
                    }
                    else {
                        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                            if (!"codeset_name".equalsIgnoreCase(key)) {
                                columNames += key;
                                columnValues += "?";
                            }
                        }
                        else {
                            if (!"codeset_name".equalsIgnoreCase(key)) {
                                columNames += "[" + key + "]";
                                columnValues += "?";
                            }
                        }
                    }
                    count++;

                }

                columNames += ")";
                columnValues += ")";

                // Example under ORACLE with keys CODE_NAME, CODE_STND_VALUE, ACTIVE_FLAG: insert
                // into CSM_CODE_VALUE(CODE_NAME,CODE_STND_VALUE,ACTIVE_FLAG) values (? ,? ,?).
                updatedSql += columNames + " values " + columnValues;
                ptmt = conn.prepareStatement(updatedSql);
                for (Hashtable<String, String> tempVO : codesList) {
                    // in is the placeholder position and advances only for keys other than
                    // CODESET_NAME, matching the column list built above.
                    int in = 1;
                    for (Map.Entry<String, String> entry : tempVO.entrySet()) {
                        if (!"codeset_name".equalsIgnoreCase(entry.getKey())) {
                            if ("CODE_NAME".equalsIgnoreCase(entry.getKey())) {
                                ptmt.setString(in, entry.getValue());
                            }
                            else if ("CODE_STND_VALUE".equalsIgnoreCase(entry.getKey())) {// code value
                                ptmt.setString(in, entry.getValue());
                            }
                            else if ("CODE_DESC".equalsIgnoreCase(entry.getKey())) { // code value description
                                ptmt.setString(in, entry.getValue());
                            }
                            else if ("CODESET_ID".equalsIgnoreCase(entry.getKey())) {
                                // CODESET_ID and the audit columns ignore the row's own value: the
                                // codeset comes from the codesetId argument, both users from
                                // normalizeUserId(userid) and both times from currentTimestamp.
                                ptmt.setInt(in, Integer.parseInt(codesetId));
                            }
                            else if ("LAST_MODIFIED_BY".equalsIgnoreCase(entry.getKey())) { // user name --
                                                                                            // last modified by
                                ptmt.setString(in, normalizeUserId(userid));
                            }
                            else if ("CREATED_BY".equalsIgnoreCase(entry.getKey())) { // user name
                                                                                      // --created
                                                                                      // by
                                ptmt.setString(in, normalizeUserId(userid));
                            }
                            else if ("CREATED_DATE_TIME".equalsIgnoreCase(entry.getKey())) {

                                ptmt.setTimestamp(in, currentTimestamp);
                            }
                            else if ("LAST_MODIFIED_DATE_TIME".equalsIgnoreCase(entry.getKey())) {

                                ptmt.setTimestamp(in, currentTimestamp);
                            }
                            else if ("SYSTEM_ENV_NAME".equalsIgnoreCase(entry.getKey())) {
                                ptmt.setString(in, entry.getValue().trim());
                            }
                            else if ("SYSTEM_NAME".equalsIgnoreCase(entry.getKey())) {
                                ptmt.setString(in, entry.getValue());
                            }
                            else if ("ACTIVE_FLAG".equalsIgnoreCase(entry.getKey())) {
                                ptmt.setString(in, entry.getValue());
                            }
                            else if ("SYSTEM_ID".equalsIgnoreCase(entry.getKey())) {
                                // SYSTEM_ID is parsed as an int; a non-numeric value throws
                                // NumberFormatException, which the outer catch turns into a
                                // MessageVo with flag false.
                                ptmt.setInt(in, Integer.parseInt(entry.getValue()));
                            }
                            else if ("START_DATE".equalsIgnoreCase(entry.getKey())) {
                                ptmt.setTimestamp(in, entry.getValue() != null && !"".equals(entry.getValue()) ? DateFormatUtil.getTimeStamp(entry
                                        .getValue()) : null);
                            }
                            else if ("END_DATE".equalsIgnoreCase(entry.getKey())) {
                                ptmt.setTimestamp(in, entry.getValue() != null && !"".equals(entry.getValue()) ? DateFormatUtil.getTimeStamp(entry
                                        .getValue()) : null);
                            }
                            else if ("USER_DEFINED_FIELD1".equalsIgnoreCase(entry.getKey())) {
                                ptmt.setString(in, entry.getValue());
                            }
                            else if ("USER_DEFINED_FIELD2".equalsIgnoreCase(entry.getKey())) {
                                ptmt.setString(in, entry.getValue());
                            }
                            else if ("USER_DEFINED_FIELD3".equalsIgnoreCase(entry.getKey())) {
                                ptmt.setString(in, entry.getValue());
                            }
                            else if ("USER_DEFINED_FIELD4".equalsIgnoreCase(entry.getKey())) {
                                ptmt.setString(in, entry.getValue());
                            }
                            else if ("USER_DEFINED_FIELD5".equalsIgnoreCase(entry.getKey())) {
                                ptmt.setString(in, entry.getValue());
                            }
                            else if ("USER_DEFINED_FIELD6".equalsIgnoreCase(entry.getKey())) {
                                ptmt.setString(in, entry.getValue());
                            }
                            else if ("USER_DEFINED_FIELD7".equalsIgnoreCase(entry.getKey())) {
                                ptmt.setString(in, entry.getValue());
                            }
                            else if ("USER_DEFINED_FIELD8".equalsIgnoreCase(entry.getKey())) {
                                ptmt.setString(in, entry.getValue());
                            }
                            else if ("USER_DEFINED_FIELD9".equalsIgnoreCase(entry.getKey())) {
                                ptmt.setString(in, entry.getValue());
                            }
                            else if ("USER_DEFINED_FIELD10".equalsIgnoreCase(entry.getKey())) {
                                ptmt.setString(in, entry.getValue());
                            }
                            else {
                                // Any key not named above, DELETE_FLAG for example, is bound as N
                                // whatever the row holds.
                                ptmt.setString(in, "N");
                            }
                            in++;
                        }
                    }

                    ptmt.addBatch();
                    ptmt.clearParameters();

                }

                try {
                    int[] rcount = ptmt.executeBatch();

                }
                catch (BatchUpdateException be) {

                    // Failed insert positions index into codesList, the filtered insert list, and
                    // those rows join failedList.
                    int[] uc = be.getUpdateCounts();
                    for (int i = 0; i < uc.length; i++) {
                        if (uc[i] == Statement.EXECUTE_FAILED) {
                            failedList.add(codesList.get(i));
                        }
                    }
                    logger.error("Exception in uploadCodesFromExcel method", be);

                }

                // Failed rows are taken out so only rows that were inserted reach
                // importCodesMappings.
                for (Hashtable<String, String> temp : failedList) {
                    if (codesList.contains(temp)) {
                        codesList.remove(temp);
                    }
                }
                if (codesList.size() > 0) {
                    CodesetMapHelper csmhlp = new CodesetMapHelper();

                    csmhlp.importCodesMappings(codesetId, codesList, userid);
                }
            }

            // failedList holds rows that failed validation, the batched update or the batched
            // insert; each becomes a VO carrying its spreadsheet fields and the "FAILED TO IMPORT"
            // marker for the result download.
            for (Map<String, String> tempMap : failedList) {
                codeVO = new CodeVo();
                codeVO.setCodesetName(tempMap.get("CODESET_NAME"));
                codeVO.setCodeName(tempMap.get("CODE_NAME"));
                codeVO.setCodeValue(tempMap.get("CODE_STND_VALUE"));
                codeVO.setDescription(tempMap.get("CODE_DESC"));
                codeVO.setSystemName(tempMap.get("SYSTEM_NAME"));
                codeVO.setSystemEnvName(tempMap.get("SYSTEM_ENV_NAME"));
                codeVO.setActiveFlag(tempMap.get("ACTIVE_FLAG"));
                codeVO.setDeleteFlag(tempMap.get("DELETE_FLAG"));
                
                codeVO.setStartDate(tempMap.get("START_DATE"));
                codeVO.setEndDate(tempMap.get("END_DATE"));
                codeVO.setUserDefinedField1(tempMap.get("USER_DEFINED_FIELD1"));
                codeVO.setUserDefinedField2(tempMap.get("USER_DEFINED_FIELD2"));
                codeVO.setUserDefinedField3(tempMap.get("USER_DEFINED_FIELD3"));
                codeVO.setUserDefinedField4(tempMap.get("USER_DEFINED_FIELD4"));
                codeVO.setUserDefinedField5(tempMap.get("USER_DEFINED_FIELD5"));
                codeVO.setUserDefinedField6(tempMap.get("USER_DEFINED_FIELD6"));
                codeVO.setUserDefinedField7(tempMap.get("USER_DEFINED_FIELD7"));
                codeVO.setUserDefinedField8(tempMap.get("USER_DEFINED_FIELD8"));
                codeVO.setUserDefinedField9(tempMap.get("USER_DEFINED_FIELD9"));
                codeVO.setUserDefinedField10(tempMap.get("USER_DEFINED_FIELD10"));
                codeVO.setResultOfImport("FAILED TO IMPORT");
                voList.add(codeVO);
            }

            // Flag true means every step ran, even when some rows failed; the failed rows are in
            // the result list.
            messageVO.setFlag(true);
            messageVO.setResultList(voList);
        }
        catch (Exception e) {
            logger.error("Exception in uploadCodesFromExcel method", e);
            messageVO.setFlag(false);
            messageVO.setResultList(voList);
            messageVO.setErrorMessage("Exception in uploadCodesFromExcel : " + e.getMessage());
            return messageVO;
        }
        finally {

            ADSConnectionPool.release(ptmt1);
            ADSConnectionPool.release(null, ptmt, conn);

        }

        return messageVO;
    }

    /**
    *Builds a comma-separated list of the code value column labels, leaving out the id and audit columns.*/
    public final String getCodeValueGridHeader() throws DaoException {
        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rs = null;
        StringBuilder header = new StringBuilder();

        try {
        	conn = ADSConnectionPool.getConnection();

            // The query runs only for its result-set metadata and no row is read. Labels are
            // joined with commas after removing EXCLUDED_COLUMNS, so labels CODE_ID, CODE_NAME,
            // CODE_STND_VALUE give "CODE_NAME,CODE_STND_VALUE".
            ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.selectallcsmcodevalue");
            rs = ptmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            int numberOfColumns = rsmd.getColumnCount();
            boolean flag = true;

            for (int i = 1; i <= numberOfColumns; i++) {
                String column = rsmd.getColumnLabel(i);

                if (!containsIgnoreCase(column, EXCLUDED_COLUMNS)) {
                    // flag marks the first kept label, so a comma goes before each later label and
                    // the text never starts with one.
                    if (flag) {
                        header.append(column);
                        flag = false;
                    }
                    else {
                        header.append(',');
                        header.append(column);
                    }
                }
            }

        }
        catch (SQLException e) {
            logger.error("Exception occured in getCodeValueGridHeader method ", e);
            throw new DaoException("Exception occured in getCodeValueGridHeader method ");
        }
        finally {
        	ADSConnectionPool.release(rs, ptmt, conn);
        }

        return header.toString();
    }

    /**
    *This Method is to create a Excel workBook using Apache Jars.
    **/
    public static Workbook createCodeValueTemplate(HttpServletRequest request) throws DaoException {

        Row header = null;
        CodesExcelHandler excelHandler = null;
        Sheet excelSheet = null;
        try {
            // Builds an empty import template of two sheets: the first gets a header row written
            // by writeLocalizedHeaderRow from these keys together with the request, the second a
            // mapping header written without it. The user-defined entries are property-style keys,
            // not column names, and are handed to the localized writer as they stand.
            String[] headers = "CODESET_NAME,CODE_NAME,CODE_VALUE,CODE_DESCRIPTION,SYSTEM_NAME,SYSTEM_ENV_NAME,ACTIVE_FLAG,DELETE_FLAG,START_DATE,END_DATE,com.ads.cm.userdefinedfield1,com.ads.cm.userdefinedfield2,com.ads.cm.userdefinedfield3,com.ads.cm.userdefinedfield4,com.ads.cm.userdefinedfield5,com.ads.cm.userdefinedfield6,com.ads.cm.userdefinedfield7,com.ads.cm.userdefinedfield8,com.ads.cm.userdefinedfield9,com.ads.cm.userdefinedfield10"
                    .split(",");

            List<String> headerColumn = new ArrayList<String>(Arrays.asList(headers));
			excelHandler = new CodesExcelHandler();
            // The workbook lives on the handler's public workbook field and is returned from there
            // at the end.
            excelHandler.workbook = new XSSFWorkbook();

            excelSheet = excelHandler.workbook.createSheet("Codeset Codes");
            header = excelSheet.createRow(0);
			CodesExcelHandler.writeLocalizedHeaderRow(excelHandler.workbook, header, headerColumn, request);

            String[] mappingheaders = "SOURCE_SYSTEM,SOURCE_ENVIRONMENT,SOURCE_CATEGORY,SOURCE_CODESET,SOURCE_CODE_DESCRIPTION,SOURCE_CODE_NAME,SOURCE_CODE_VALUE,TARGET_CODE_NAME,TARGET_CODE_VALUE,TARGET_CODE_DESCRIPTION,TARGET_CODESET,TARGET_CATEGORY,TARGET_SYSTEM,TARGET_ENVIRONMENT,PUBLISH_FLAG"
                    .split(",");
            List<String> mappingHeaders = new ArrayList<String>(Arrays.asList(mappingheaders));

            Sheet mappingexcelSheet = excelHandler.workbook.createSheet("Codeset Mapping Specification");
            Row headermap = mappingexcelSheet.createRow(0);
            
            CodesExcelHandler.writeHeaderRow(excelHandler.workbook, headermap, mappingHeaders);
            

        }
        catch (Exception e) {
            // Any failure, including one from POI, becomes a DaoException, so the return below is
            // reached only after both sheets and their header rows exist.
            logger.error("Exception occured in getCodeValueHeaderExcel ", e);
            throw new DaoException("Exception occured in getCodeValueHeaderExcel() method ");

        }
        return excelHandler.workbook;
    }
    
    
    /**
     * Exports the code values of a codeset to a workbook.
     * 
     * @param codesetId:
     *            The Id of the codeset
     * @return Workbook: contains CodeDetails
     */
    public static Workbook exportCodeValuesToExcel(String codesetId) {

        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;
        List<CodeVo> codes = new ArrayList<CodeVo>();
        try {
        	conn = ADSConnectionPool.getConnection();
 
            // The codeset id is bound as a string and rows are fetched 1000 at a time; each row
            // becomes a trimmed CodeVo, and CodesExcelHandler.exportCodesList turns the list into
            // the returned workbook.
            ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.sltallcodevaluewhrcidflgn");
            ptmt.setString(1, codesetId);
            ptmt.setFetchSize(1000);
            rset = ptmt.executeQuery();

            while (rset.next()) {

                CodeVo vo = new CodeVo();
                // Name, value, active flag, codeset name, version and delete flag are trimmed
                // without a null check, so a NULL in any of them throws NullPointerException,
                // which is not a SQLException and leaves the method.
                vo.setCodeName(rset.getString("CODE_NAME").trim());
                vo.setCodeValue(rset.getString("CODE_STND_VALUE").trim());
                vo.setDescription(rset.getString("CODE_DESC") != null ? rset.getString("CODE_DESC").trim() : ""); 
                vo.setSystemEnvName(rset.getString("SYSTEM_ENV_NAME") != null ? rset.getString("SYSTEM_ENV_NAME").trim() : "");
                vo.setSystemName(rset.getString("SYSTEM_NAME") != null ? rset.getString("SYSTEM_NAME").trim() : "");
                vo.setActiveFlag(rset.getString("ACTIVE_FLAG").trim());
                vo.setCodesetName(rset.getString("CODESET_NAME").trim());
                vo.setCodesetVersion(rset.getString("CODESET_VERSION").trim());
                vo.setDeleteFlag(rset.getString("DELETE_FLAG").trim());
                vo.setStartDate(rset.getTimestamp("START_DATE") == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rset.getTimestamp("START_DATE")));
                vo.setEndDate(rset.getTimestamp("END_DATE") == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rset.getTimestamp("END_DATE")));
                
                // User-defined fields keep null as null and only non-null text is trimmed, unlike
                // the description and system fields, which default to empty.
                vo.setUserDefinedField1(rset.getString("USER_DEFINED_FIELD1") == null ? rset.getString("USER_DEFINED_FIELD1") : rset.getString("USER_DEFINED_FIELD1").trim());
                vo.setUserDefinedField2(rset.getString("USER_DEFINED_FIELD2") == null ? rset.getString("USER_DEFINED_FIELD2") : rset.getString("USER_DEFINED_FIELD2").trim());
                vo.setUserDefinedField3(rset.getString("USER_DEFINED_FIELD3") == null ? rset.getString("USER_DEFINED_FIELD3") : rset.getString("USER_DEFINED_FIELD3").trim());
                vo.setUserDefinedField4(rset.getString("USER_DEFINED_FIELD4") == null ? rset.getString("USER_DEFINED_FIELD4") : rset.getString("USER_DEFINED_FIELD4").trim());
                vo.setUserDefinedField5(rset.getString("USER_DEFINED_FIELD5") == null ? rset.getString("USER_DEFINED_FIELD5") : rset.getString("USER_DEFINED_FIELD5").trim());
                vo.setUserDefinedField6(rset.getString("USER_DEFINED_FIELD6") == null ? rset.getString("USER_DEFINED_FIELD6") : rset.getString("USER_DEFINED_FIELD6").trim());
                vo.setUserDefinedField7(rset.getString("USER_DEFINED_FIELD7") == null ? rset.getString("USER_DEFINED_FIELD7") : rset.getString("USER_DEFINED_FIELD7").trim());
                vo.setUserDefinedField8(rset.getString("USER_DEFINED_FIELD8") == null ? rset.getString("USER_DEFINED_FIELD8") : rset.getString("USER_DEFINED_FIELD8").trim());
                vo.setUserDefinedField9(rset.getString("USER_DEFINED_FIELD9") == null ? rset.getString("USER_DEFINED_FIELD9") : rset.getString("USER_DEFINED_FIELD9").trim());
                vo.setUserDefinedField10(rset.getString("USER_DEFINED_FIELD10") == null ? rset.getString("USER_DEFINED_FIELD10") : rset.getString("USER_DEFINED_FIELD10").trim());
                codes.add(vo);
            }

            return new CodesExcelHandler().exportCodesList(codes);

        }
        catch (SQLException e) {
            // On a SQLException the error is logged and an empty new XSSFWorkbook is returned
            // instead of throwing.
            logger.error(ApplicationUtil.escapeJava("Exception occured in exportCodeValuesToExcel method,for codesetId: " + codesetId),e);
        }
        finally {
            ADSConnectionPool.release(rset, ptmt, conn);
        }
        return new XSSFWorkbook();
    }

    /**
     * Linear case-insensitive membership test; str must be non-null because equalsIgnoreCase is
     * called on it.
     */
    private static boolean containsIgnoreCase(String str, String[] searchArray) {
        for (int i = 0; i < searchArray.length; i++) {
            if (str.equalsIgnoreCase(searchArray[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts a letter or underscore followed by letters, digits or underscores: "CODE_NAME"
     * passes while "1CODE", "CODE NAME" and "a.b" fail. insertCodeValue, insertCodeValueWithNewId
     * and updateCodeValueField check names with it before putting them into SQL text.
     */
    private static boolean isColumnName(String name) {
        return name != null && name.matches("[A-Za-z_][A-Za-z0-9_]*");
    }

    /**
     * Null and the exact text "-1000" become empty text; any other id is returned unchanged.
     * uploadCodesFromExcel writes the result into its created-by and last-modified-by columns.
     */
    private static String normalizeUserId(String userId) {
        if (userId != null) {
            if ("-1000".equalsIgnoreCase(userId)) {
                return "";
            }
            return userId;
        }
        return "";
    }

    /**
     * Runs the caller's SQL on the connection MetaDataLoader.getSystemConnection returns for the
     * system and gives back a list whose first element is the list of column labels and each later
     * element one row of cleaned strings. Returns null when no connection is obtained, and on any
     * exception the rows read so far.
     */
    public final List executeCodeQuery(String sqlQuery, String systemName, String systemId) {

        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rs = null;
        List list = new ArrayList();
        MetaDataLoader metaDataLoader = new MetaDataLoader();

        try {
            conn = metaDataLoader.getSystemConnection(systemName, systemId);
            if (null == conn) {
                return null;
            }
            ptmt = conn.prepareStatement(sqlQuery);
            rs = ptmt.executeQuery();
            ResultSetMetaData metaData = rs.getMetaData();
            final int columnNumer = metaData.getColumnCount();

            List columNames = new ArrayList(columnNumer);
            for (int i = 1; i <= columnNumer; i++) {
                columNames.add(metaData.getColumnLabel(i));
            }
            list.add(columNames);
            while (rs.next()) {
                List row = new ArrayList(columnNumer);
                for (int i = 1; i <= columnNumer; i++) {
                    // NULL cells become empty text before cleaning, so every cell in the result is
                    // a string.
                    String value = rs.getString(i);
                    if (value == null) {
                        value = "";
                    }

					// Order matters: CR, LF and tab are first written as the two-character escapes
					// \r, \n and \t, and those escapes then become spaces, so "a\nb" ends as "a
					// b". After that every remaining backslash and each double quote become a
					// space.
					String escapedValue = value.replace("\n", "\\n");
					escapedValue = escapedValue.replace("\r", "\\r");
					escapedValue = escapedValue.replace("\r\n", "\\r\n");

					// remove line breaks and other special characters
					escapedValue = escapedValue.replace("\t", "\\t"); // Horizontal
																		// Tab
					escapedValue = escapedValue.replace("\\r", " ");
					escapedValue = escapedValue.replace("\\n", " ");
					escapedValue = escapedValue.replace("\\t", " ");
					escapedValue = escapedValue.replace("\\", " ");
					escapedValue = escapedValue.replace('"', ' ');
					escapedValue = escapedValue.replace("'", "'");
					// Last, %, &, (, ), ., $ and - each get a backslash in front, so "3.5-1"
					// becomes "3\.5\-1"; these backslashes are added after the backslash removal
					// above and therefore remain, and a form feed becomes two spaces.
					escapedValue = escapedValue.replace("%", "\\%");
					escapedValue = escapedValue.replace("&", "\\&");
					escapedValue = escapedValue.replace("(", "\\(");
					escapedValue = escapedValue.replace(")", "\\)");
					escapedValue = escapedValue.replace(".", "\\.");
					escapedValue = escapedValue.replace("$", "\\$");
					escapedValue = escapedValue.replace("-", "\\-");
					escapedValue = escapedValue.replace("\f", "  "); // Form
																	// Feed

                    row.add(escapedValue);
                } // end-for
                list.add(row);
            } // end-while

        }
        catch (Exception e) {
            logger.error("Exception occured executeCodeQuery " + systemName + ", " + systemId, e);
            return list;
        }
        finally {
            ADSConnectionPool.release(rs, ptmt, conn);
        }

        return list;

    }

    /**
     * Same "~"-pair parsing and literal INSERT as insertCodeValue, but CODE_ID is drawn first from
     * IDGenerator's "Code" key and written explicitly. The generated id is returned on every path,
     * including the early returns for a bad column name or a non-numeric codeset where nothing is
     * inserted, so a returned id does not show that a row exists.
     */
    public static String insertCodeValueWithNewId(String fields) {
        String id = ""+IDGenerator.getInstance().getNextKey("Code");
        CommonDao dao = new CommonDao();
        Timestamp myTimeStamp = dao.getDateTime();
        String timeStmp = myTimeStamp.toString();

        StringTokenizer cmaTokenizer = new StringTokenizer(fields, "~");
        String colNames = "INSERT INTO csm_code_value ";
        String colValues = "";
        String columnList = "(";
        String colName = "";
        String colValue = "";
        String temp = "";
        String last_modified_by = "";
        String codesetId = "";
        DatabaseUtilDAO dbUtl = new DatabaseUtilDAO();
        StringBuilder colValueBuilder = new StringBuilder();
        while (cmaTokenizer.hasMoreTokens()) {
            temp = cmaTokenizer.nextToken();
            if (StringUtils.isNotBlank(temp)) {
                int arrow = temp.indexOf("=>");
                if (arrow >= 0) {
                    colName = temp.substring(0, arrow);
                    if (StringUtils.isNotBlank(colName) && !isColumnName(colName)) {
                        return id;
                    }
                    colValue = temp.substring(arrow + 2).replaceAll("'", "''");
                    if (StringUtils.isNotBlank(colName) && StringUtils.isNotBlank(colValue)) {
                        if ("ACTIVE_FLAG".equalsIgnoreCase(colName) || "DELETE_FLAG".equalsIgnoreCase(colName)) {
                            if ("0".equalsIgnoreCase(colValue)) {
                                colValue = "N";
                            }
                            else {
                                if ("1".equalsIgnoreCase(colValue)) {
                                    colValue = "Y";
                                }
                            }
                        }

                        if ("USER_NAME".equals(colName)) {
                            last_modified_by = colValue;
                        }
                        else if ("CODESET_ID".equals(colName)) {
                            codesetId = colValue;
                        }
                        else {
                            columnList = columnList + colName + ", ";
                            colValueBuilder.append('\'').append(colValue).append("', ");
                        }
                    }
                }
            }
        }
        colValues = colValueBuilder.toString();
        if (!StringUtils.isNumeric(codesetId)) {
            return id;
        }
        // code_id is placed before codeset_id in the column list, matching the order in which the
        // id and codeset are appended to the values below.
        columnList = columnList + "last_modified_by, created_by, created_date_time, last_modified_date_time, code_id, codeset_id)";
        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
            colValues = colValues + ("'" + last_modified_by + "'") + ", " + ("'" + last_modified_by + "'") + ","
                    + "to_timestamp( '" + timeStmp + "' ,'YYYY-MM-DD HH24:MI:SS:FF'),"
                    + "to_timestamp( '" + timeStmp + "' ,'YYYY-MM-DD HH24:MI:SS:FF')" + "," + id + "," + codesetId;
        } else {
            colValues = colValues + ("'" + last_modified_by + "'") + ", " + ("'" + last_modified_by + "'") + ", "
                    + ("'" + timeStmp + "'") + ", " + ("'" + timeStmp + "'") + ", " + id + ", " + codesetId;
        }
        String query = colNames + columnList + " VALUES (" + colValues + ")";
        dbUtl.executeQuery(query);
        return id;

    }
    
    /**
     * Groups system environments by a "systemId:systemName" key for the current user, keeping
     * first-seen order through LinkedHashMap. The six parameters pass a permission flag ("1" when
     * AppSecurity permits com.ads.master, else "0"), object type ids and the user id twice; how
     * they filter is set by the loaded query.
     */
    public final Map<String, ArrayList<String>> getSystemEnvs2() throws DaoException {

        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;
        Map<String, ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();
        ArrayList<String> list = null;

        try {
        	conn = ADSConnectionPool.getConnection();
            ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.slctdstnctsysnamefromcodevalue");
        	ptmt.setString(1, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
            ptmt.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
            ptmt.setString(3, AMMObjectTypes.ADS_USER_ID);
            ptmt.setString(4, userDetails.getUserId());
            ptmt.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            ptmt.setString(6, userDetails.getUserId());

            rset = ptmt.executeQuery();
            while (rset.next()) {
                String systemId = ApplicationUtil.replaceBackslashandDoubleQuotes(rset.getString("SYSTEM_ID"));
                // SYSTEM_NAME and SYSTEM_ENVIRONMENT_NAME are trimmed without a null check, so a
                // NULL throws NullPointerException, which the catch-all turns into DaoException;
                // values then pass through replaceBackslashandDoubleQuotes, unlike
                // getSystemEnvironmentsByUser.
                String systemName = ApplicationUtil.replaceBackslashandDoubleQuotes(rset.getString("SYSTEM_NAME").trim());
                String systemEnvName = ApplicationUtil.replaceBackslashandDoubleQuotes(rset.getString("SYSTEM_ENVIRONMENT_NAME").trim());

                if (systemName != null && !"".equals(systemName.trim())) {
                    list = map.get(systemId + ":" + systemName);
                }

                // A known key gets the environment appended; a new key gets a new list, empty when
                // the environment is blank, so a system without environments still appears.
                // Example: rows (5,Sys,Dev), (5,Sys,Test), (6,Other,"") give {"5:Sys":[Dev,Test],
                // "6:Other":[]}.
                if (list != null) {
                    if (!"".equals(systemEnvName)) {
                        list.add(systemEnvName);
                    }
                }
                else {
                    list = new ArrayList<String>();
                    if (!"".equals(systemEnvName)) {
                        list.add(systemEnvName);
                    }
                    if (systemName != null && !"".equals(systemName.trim())) {
                        map.put(systemId + ":" + systemName, list);
                    }
                }
            }
        }
        catch (Exception e) {
            logger.error("Exception occured in getSystemEnvs method ", e);
            throw new DaoException("Exception occured in getSystemEnvs() method ");

        }
        finally {
        	ADSConnectionPool.release(rset, ptmt, conn);

        }

        return map;

    }

    /**
     * Runs the update loaded under its key for one code id, bound as a string; the row count is
     * ignored and any exception is only logged, so the caller gets no sign of failure.
     */
    public static void updateCodeSystemName(String codeId) {

        Connection conn = null;
        PreparedStatement ptmt = null;

        try {
        	conn = ADSConnectionPool.getConnection();
        	ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.updatesystemnameforacode");


            ptmt.setString(1, codeId);
            ptmt.executeUpdate();

        }
        catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in updateCodeSystemName method,for codeId: " + codeId),
                    e);

        }
        finally {
        	ADSConnectionPool.release(null, ptmt, conn);

        }

    }

    /**
     * Any failure from CodesExcelHandler.writeCodesImportWorkbook is logged and replaced by a
     * DaoException carrying only a message.
     */
    public static Workbook downloadCodeValuesImportResult(List<CodeVo> voList, String codesetName) throws DaoException {

        try {
			return new CodesExcelHandler().writeCodesImportWorkbook(voList, codesetName);
        }
        catch (Exception e) {
            logger.error("Exception during downLoadCodeValuesImportResultToExcel method", e);
            throw new DaoException("Exception during downLoadCodeValuesImportResultToExcel method ");
        }
    }

    /**
     * Loads one code with its codeset, category and version. A null id queries 0, no row leaves
     * the VO empty rather than null, and several rows leave the last. System name and environment
     * are trimmed and default to empty; a description of NULL or "null" becomes empty.
     */
    public static CodeVo getCodeDetails(String codeId) throws DaoException {

        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;
        CodeVo vo = new CodeVo();

        int id = 0;
        if (codeId != null) {
            id = Integer.parseInt(codeId);
        }

        try {
        	conn = ADSConnectionPool.getConnection();
        	ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.sltcsmcodedetailswhrcid");
            ptmt.setInt(1, id);
            rset = ptmt.executeQuery();
            while (rset.next()) {

                vo.setCodeId(rset.getString("CODE_ID"));
                vo.setCodeName(rset.getString("CODE_NAME"));
                vo.setCodeValue(rset.getString("CODE_STND_VALUE"));
                String description = rset.getString("CODE_DESC");
                if (description == null || "null".equalsIgnoreCase(description)) {
                    description = "";
                }
                vo.setDescription(description);
                vo.setSystemName(rset.getString("SYSTEM_NAME") == null ? "" : rset.getString("SYSTEM_NAME").trim());
                vo.setSystemEnvName(rset.getString("SYSTEM_ENV_NAME") == null ? "" : rset.getString("SYSTEM_ENV_NAME").trim());
                vo.setSystemId(rset.getString("SYSTEM_ID"));
                vo.setCodesetName(rset.getString("CODESET_NAME"));
                vo.setCategoryName(rset.getString("CATEGORY_NAME"));
                vo.setCodesetVersion(rset.getString("CODESET_VERSION"));
            }
        }
        catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting  Code Details " + codeId), e);
            throw new DaoException("Exception Occured during get code details,in getCodeDetails method");

        }
        finally {
        	ADSConnectionPool.release(rset, ptmt, conn);
        }

        return vo;

    }

    /**
     * This Method is to get all Codes Related to a CodeSet*
     * 
     * @param codesetId
     *            the codeset
     * @param codesetDetailsArray
     *            entries of three parts separated by ':'
     * @return CodeVo: List of code objects that are related to CodeSet
     */
    
    public static List<CodeVo> getCodeDetailsRelatedToCodeset(String codesetId, String[] codesetDetailsArray) throws DaoException {
        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;
        List<CodeVo> codeVoList = new ArrayList<CodeVo>();

        int id = 0;
        if (codesetId != null) {
            id = Integer.parseInt(codesetId);
        }
        
        try {
        	conn = ADSConnectionPool.getConnection();
            SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codedao.sltcsmcodedetailswhrcodesetid");
            for (int m = 0; m < codesetDetailsArray.length; m++) {
                // Each entry is split on ':' and parts 1, 0 and 2 are bound to parameters 2, 3 and
                // 4, so "Sys:Dev:5" binds Dev, Sys, 5. Fewer than three parts, including
                // "Sys:Dev:" whose trailing empty part split drops, throw
                // ArrayIndexOutOfBoundsException, which the SQLException catch does not handle.
                String[] tmp = codesetDetailsArray[m].split(":");
                // A new statement is prepared for each entry and released with its result set at
                // the end of that iteration; rows from all entries collect in one list, in entry
                // order.
                ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.sltcsmcodedetailswhrcodesetid");
                ptmt.setInt(1, id);
                ptmt.setString(2, tmp[1]);
                ptmt.setString(3, tmp[0]);
                ptmt.setString(4, tmp[2]);
                rset = ptmt.executeQuery();
                while (rset.next()) {
                    CodeVo vo = new CodeVo();
                    vo.setCodeId(rset.getString("CODE_ID"));
                    vo.setCodeName(rset.getString("CODE_NAME"));
                    vo.setCodeValue(rset.getString("CODE_STND_VALUE"));
                    String description = rset.getString("CODE_DESC");
                    if (description == null || "null".equalsIgnoreCase(description)) {
                        description = "";
                    }
                    vo.setDescription(description);
                    vo.setSystemName(rset.getString("SYSTEM_NAME"));
                    vo.setSystemEnvName(rset.getString("SYSTEM_ENV_NAME"));
                    vo.setSystemId(rset.getString("SYSTEM_ID"));
                    vo.setCodesetName(rset.getString("CODESET_NAME"));
                    vo.setCategoryName(rset.getString("CATEGORY_NAME"));
                    codeVoList.add(vo);
                }
                ADSConnectionPool.release(rset, ptmt);
            }
        }
        catch (SQLException e) {
            logger.error("Exception Occured in getCodeDetailsRelatedToACodeset method" + codesetId, e);
            throw new DaoException("Exception Occured in getCodeDetailsRelatedToACodeset method");
        }
        finally {
        	ADSConnectionPool.release(rset, ptmt, conn);
        }
        return codeVoList;
    }

    /**
     * Reads the codes the loaded query returns for a codeset, trimming the id before binding; a
     * null codesetId throws NullPointerException, which the catch-all turns into DaoException.
     * Each VO takes the argument as its codeset id, a NULL system id becomes "0" and other missing
     * system fields become empty.
     */
    public static List<CodeVo> getLogicalDeletedCodes(String codesetId) throws DaoException {

        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;
        List<CodeVo> codeValueList = new ArrayList<CodeVo>();
        try {
        	conn = ADSConnectionPool.getConnection();

            ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.sltlogicaldeletedcodes");
            ptmt.setString(1, codesetId.trim());
            rset = ptmt.executeQuery();

            while (rset.next()) {
                CodeVo codeVo = new CodeVo();
                codeVo.setCodeId(rset.getString("CODE_ID"));
                codeVo.setCodeName(rset.getString("CODE_NAME"));
                codeVo.setCodeValue(rset.getString("CODE_STND_VALUE"));
                codeVo.setDescription(rset.getString("CODE_DESC") == null ? "" : rset.getString("CODE_DESC"));
                codeVo.setCodesetName(rset.getString("CODESET_NAME"));
                codeVo.setSystemName(rset.getString("SYSTEM_NAME") == null ? "" : rset.getString("SYSTEM_NAME"));
                codeVo.setSystemEnvName(rset.getString("SYSTEM_ENV_NAME") == null ? "" : rset.getString("SYSTEM_ENV_NAME"));
                codeVo.setSystemId(rset.getString("SYSTEM_ID") == null ? "0" : rset.getString("SYSTEM_ID"));
                codeVo.setActiveFlag(rset.getString("ACTIVE_FLAG"));
                codeVo.setDeleteFlag(rset.getString("DELETE_FLAG"));                
                codeVo.setStartDate(rset.getTimestamp("START_DATE") == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rset.getTimestamp("START_DATE")));
                codeVo.setEndDate(rset.getTimestamp("END_DATE") == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rset.getTimestamp("END_DATE")));
                codeVo.setUserDefinedField1(rset.getString("USER_DEFINED_FIELD1"));
                codeVo.setUserDefinedField2(rset.getString("USER_DEFINED_FIELD2"));
                codeVo.setUserDefinedField3(rset.getString("USER_DEFINED_FIELD3"));
                codeVo.setUserDefinedField4(rset.getString("USER_DEFINED_FIELD4"));
                codeVo.setUserDefinedField5(rset.getString("USER_DEFINED_FIELD5"));
                codeVo.setUserDefinedField6(rset.getString("USER_DEFINED_FIELD6"));
                codeVo.setUserDefinedField7(rset.getString("USER_DEFINED_FIELD7"));
                codeVo.setUserDefinedField8(rset.getString("USER_DEFINED_FIELD8"));
                codeVo.setUserDefinedField9(rset.getString("USER_DEFINED_FIELD9"));
                codeVo.setUserDefinedField10(rset.getString("USER_DEFINED_FIELD10"));
                codeVo.setCodesetId(codesetId);
                codeValueList.add(codeVo);
            }
        }
        catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during retrieving logically deleted codes  for codeset "
                    + codesetId), e);
            throw new DaoException(
                    "Exception Occured during retrieving logically deleted codes,in getLogicalDeletedCodes method for codesetId: "
                            + codesetId);
        }
        finally {
        	ADSConnectionPool.release(rset, ptmt, conn);
        }

        return codeValueList;

    }

    /**
     * Each entry is split on backticks and part 0 is bound to the restore statement. When there
     * are exactly three parts, part 1 is non-empty and part 2 is not "0",
     * MappingManager.updateCodesetMappingSpec is called with part 1: "12`a`b" restores 12 and
     * updates with a, while "12`a`0" or "12" only restore. Any exception is rethrown as
     * DaoException, so true means every entry was processed.
     */
    public static boolean restoreLogicallyDeletedCodes(List<String> codeValueList,
                                                       String codesetId, String userId) throws DaoException {
        Connection conn = null;
        PreparedStatement ptmt = null;
        try {
        	conn = ADSConnectionPool.getConnection();
            for (String s : codeValueList) {
            	
                String[] codeValueSplit = s.split("`");
                ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.restorelogicaldeletedcode");		
                ptmt.setString(1, codeValueSplit[0]);		
                ptmt.executeUpdate();

                if (codeValueSplit.length == 3 && !"".equals(codeValueSplit[1]) &&
                        !"0".equalsIgnoreCase(codeValueSplit[2])) {
                    MappingManager.updateCodesetMappingSpec(codesetId, codeValueSplit[0],
                            codeValueSplit[1], userId);
                }
                
                // Each statement is released inside the loop because a new one is prepared for
                // every entry.
                ADSConnectionPool.release(ptmt);
                
            }

        }
        catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured when restoring logically deleted codes for codeset "
                    + codesetId), e);
            throw new DaoException(
                    "Exception Occured during restoreLogicallyDeletedCodes method,for codesetId: "
                            + codesetId);

        }
        finally {
        	ADSConnectionPool.release(null, ptmt, conn);

        }
        return true;
    }
    
    /**
     * Removes the key values of the given code ids through KeyValueDao.deleteKeys, then deletes
     * the codes in one batch with each id trimmed. A null entry throws NullPointerException at
     * trim, which, like any other failure here, becomes a DaoException.
     */
    public static void deleteCodes(List<String> codeIds) throws DaoException {

        Connection conn = null;
        PreparedStatement ptmt = null;
        try {
        	conn = ADSConnectionPool.getConnection();
            KeyValueDao keyValueDao = new KeyValueDao();
            keyValueDao.deleteKeys(AMMObjectTypes.CSM_CODE_VALUE_ID,codeIds);
            ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.deletecodes");
            for (String id : codeIds) {
                ptmt.setString(1, id.trim());
                
                ptmt.addBatch();
                ptmt.clearParameters();
                
            }
            ptmt.executeBatch();
        }
        catch (Exception e) {
            logger.error("Exception Occured when deleting codes", e);
            throw new DaoException("Exception Occured during deleteCodes method");
        }
        finally {
        	ADSConnectionPool.release(null, ptmt, conn);
        }
    }

    /**
     * Inserts one code and returns a status holding its CODE_ID. If
     * ApplicationUtil.canCreateCSMCodeValue() is false the call ends with status 500 before any
     * connection is taken. Exactly an empty system name selects the 22-parameter insert without
     * system columns; anything else, null included, selects the 25-parameter one.
     */
    public static RequestStatus createCodeValue(CodeVo vo) throws DaoException {

        RequestStatus returnStatus = new RequestStatus();
        if (!ApplicationUtil.canCreateCSMCodeValue()) {
            returnStatus.setRequestSuccess(false);
            returnStatus.setStatusNumber(500);
            returnStatus.setStatusMessage("New Code value cannot be created. Please contact your Administrator");
            return returnStatus;
        }
        Connection conn = null;
        PreparedStatement ptmt = null;
        PreparedStatement ptmt1 = null;
        ResultSet rset = null;
        CommonDao dao = new CommonDao();
        Timestamp myTimeStamp = dao.getDateTime();
        String uid = vo.getCreatedBy();
        
        String codesetId = vo.getCodesetId();

        try {
        	conn = ADSConnectionPool.getConnection();
            ptmt1 = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.selectinsertedcode");
            // The two branches convert dates differently, getTimeStampWithoutTime here and
            // getTimeStamp in the other branch; what text each accepts is decided in
            // DateFormatUtil.
            if ("".equals(vo.getSystemName())) {
                ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.instintocsmcodevaluedetails");
                ptmt.setString(1, vo.getCodeName());
                ptmt.setString(2, vo.getCodeValue());
                ptmt.setString(3, vo.getDescription());
                ptmt.setInt(4, Integer.parseInt(codesetId));                
                ptmt.setString(5, vo.getCreatedBy());
                ptmt.setTimestamp(6, myTimeStamp);
                ptmt.setString(7, vo.getCreatedBy());
                ptmt.setTimestamp(8, myTimeStamp);
                ptmt.setString(9, vo.getActiveFlag());
                ptmt.setString(10, vo.getDeleteFlag());
                ptmt.setTimestamp(11, DateFormatUtil.getTimeStampWithoutTime(vo.getStartDate()));
    			ptmt.setTimestamp(12, DateFormatUtil.getTimeStampWithoutTime(vo.getEndDate()));
    			ptmt.setString(13, vo.getUserDefinedField1());
    			ptmt.setString(14, vo.getUserDefinedField2());
    			ptmt.setString(15, vo.getUserDefinedField3());
    			ptmt.setString(16, vo.getUserDefinedField4());
    			ptmt.setString(17, vo.getUserDefinedField5());
    			ptmt.setString(18, vo.getUserDefinedField6());
    			ptmt.setString(19, vo.getUserDefinedField7());
    			ptmt.setString(20, vo.getUserDefinedField8());
    			ptmt.setString(21, vo.getUserDefinedField9());
    			ptmt.setString(22, vo.getUserDefinedField10());
            }
            else {
                ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.instintocsmcodevalue");
                ptmt.setString(1, vo.getCodeName());
                ptmt.setString(2, vo.getCodeValue());
                ptmt.setString(3, vo.getDescription());
                ptmt.setInt(4, Integer.parseInt(codesetId));
                ptmt.setString(5, vo.getCreatedBy());
                ptmt.setTimestamp(6, myTimeStamp);
                ptmt.setString(7, vo.getCreatedBy());
                ptmt.setTimestamp(8, myTimeStamp);
                ptmt.setString(9, vo.getSystemEnvName());
                ptmt.setString(10, vo.getActiveFlag());
                ptmt.setString(11, vo.getDeleteFlag());
                ptmt.setString(12, vo.getSystemName());
                ptmt.setString(13, vo.getSystemId());
                ptmt.setTimestamp(14, DateFormatUtil.getTimeStamp(vo.getStartDate()));
    			ptmt.setTimestamp(15, DateFormatUtil.getTimeStamp(vo.getEndDate()));
    			ptmt.setString(16, vo.getUserDefinedField1());
    			ptmt.setString(17, vo.getUserDefinedField2());
    			ptmt.setString(18, vo.getUserDefinedField3());
    			ptmt.setString(19, vo.getUserDefinedField4());
    			ptmt.setString(20, vo.getUserDefinedField5());
    			ptmt.setString(21, vo.getUserDefinedField6());
    			ptmt.setString(22, vo.getUserDefinedField7());
    			ptmt.setString(23, vo.getUserDefinedField8());
    			ptmt.setString(24, vo.getUserDefinedField9());
    			ptmt.setString(25, vo.getUserDefinedField10());
            }
            int r = ptmt.executeUpdate();

            if (r > 0) {
                returnStatus.setRequestSuccess(true);

                // ptmt1 was prepared before the insert but runs only after it succeeds; it takes
                // no parameters, so which row it yields is set by the loaded query, and only its
                // first row is read.
                rset = ptmt1.executeQuery();
                if (rset.next()) {
                    String codeId = rset.getString("CODE_ID");
                    returnStatus.setId(codeId);
                    // A code with a system gets its mapping spec refreshed with a
                    // "system:env:systemId" key such as "Sys:Dev:5", under the creator's id.
                    if (!"".equals(vo.getSystemName())) {
                        MappingManager.updateCodesetMappingSpec(codesetId, codeId, vo.getSystemName() + ":" + vo.getSystemEnvName() + ":" + vo.getSystemId(), uid);
                    }
                }

            }
            else {
                returnStatus.setRequestSuccess(false);
                returnStatus.setStatusNumber(-100);
                returnStatus.setStatusMessage("Create failed!"); 

                // Zero rows inserted sets a failure status and then throws, so the caller receives
                // the DaoException, not that status.
                throw new DaoException("Exception Occured during adding a Code " + codesetId);
            }
        }
        catch (SQLException e) {
            logger.error("Exception Occured during adding a Code", e); 

            throw new DaoException("Exception Occured during adding a Code " + codesetId + " " + e); 
 
        }
        finally {
            ADSConnectionPool.release(rset, ptmt1);
            ADSConnectionPool.release(null, ptmt, conn);
        }

        return returnStatus;

    }

    /**
     * Lists a codeset's codes for display; deletedOnly selects between the two loaded queries.
     * Flags become "1"/"0" and text passes replaceBackslashandDoubleQuotes. In the non-deleted
     * view SYSTEM_ENV_NAME is replaced by a backtick-joined value that starts with the codeset id,
     * and SYSTEM_NAME carries the name to show.
     */
    @SuppressWarnings("resource")
    public static List<CodeVo> getAllCodeValuesForCodeset(String codesetId, boolean deletedOnly) throws DaoException {

        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;
        List<CodeVo> list = new ArrayList<CodeVo>();
        try {
        	conn = ADSConnectionPool.getConnection();           
            if (deletedOnly) {
            	ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.sltcodevaluewhrcidltflagwitcatname");
            }
            else {
            	ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.sltcodevaluewhrcidactflgdltflagwitcatname");
            }

            
            ptmt.setInt(1, Integer.parseInt(codesetId));
            rset = ptmt.executeQuery();

            while (rset.next()) {

                int id = rset.getInt("CODE_ID");
                String codename = rset.getString("CODE_NAME");
                String codevalue = rset.getString("CODE_STND_VALUE");
                String description = rset.getString("CODE_DESC");
                if (description == null) {
                    description = "";
                }
                String systemenvname = rset.getString("SYSTEM_ENV_NAME");
                if (systemenvname == null) {
                    systemenvname = "";
                }
                String activeflag = "Y".equalsIgnoreCase(rset.getString("ACTIVE_FLAG")) ? "1" : "0";
                String deleteflag = "Y".equalsIgnoreCase(rset.getString("DELETE_FLAG")) ? "1" : "0";
                String systemname = rset.getString("SYSTEM_NAME");
                if (systemname == null) {
                    systemname = "";
                }
                String systemid = rset.getString("SYSTEM_ID");
                if (systemid == null) {
                    systemid = "";
                }
                String codesetName = rset.getString("CODESET_NAME");
                String codesetVersion = rset.getString("CODESET_VERSION");
                String finalSystemName = "";
                
                if (!deletedOnly) {
                    
                    // Rules when deletedOnly is false, for codeset 7: no system and no environment
                    // give "7` " (backtick then a space); system Sys with id 5 and no environment
                    // give "7`Sys`5" shown as Sys; with environment Dev they give "7`Sys`Dev`5"
                    // shown as Dev.
                    if (("".equals(systemenvname) && "".equals(systemname)) || 
                        ("".equals(systemenvname) && "".equals(systemname) && "0".equals(systemid))) {
                        systemenvname = codesetId + "` ";
                    }
                    else {
                        if ("".equals(systemenvname)) {
                            systemenvname = codesetId + "`" + systemname + "`" + systemid;
                            finalSystemName = systemname;
                        }
                        else {
                            finalSystemName = systemenvname;
                            systemenvname = codesetId + "`" + systemname + "`" + systemenvname + "`" + systemid;
                        }
                    }
                } else {
                	// The deleted view keeps the environment as read and shows the system name.
                	finalSystemName = systemname;
                }
                CodeVo vo = new CodeVo();

                vo.setCodeId(String.valueOf(id));
                vo.setCodeName(ApplicationUtil.replaceBackslashandDoubleQuotes(codename));
                vo.setCodeValue(ApplicationUtil.replaceBackslashandDoubleQuotes(codevalue));
                vo.setDescription(ApplicationUtil.replaceBackslashandDoubleQuotes(description).replaceAll("[\n\r]", " "));
                vo.setSystemEnvName(ApplicationUtil.replaceBackslashandDoubleQuotes(systemenvname));
                vo.setSystemName(ApplicationUtil.replaceBackslashandDoubleQuotes(finalSystemName));
                vo.setActiveFlag(activeflag);
                vo.setDeleteFlag(deleteflag);
                vo.setCodesetName(ApplicationUtil.replaceBackslashandDoubleQuotes(codesetName));
                vo.setSystemId(systemid);
                vo.setCodesetId(rset.getString("CODESET_ID"));
                vo.setCategoryName(ApplicationUtil.replaceBackslashandDoubleQuotes(rset.getString("CATEGORY_NAME")));
                
                vo.setCreatedBy(rset.getString("CREATED_BY"));
                    
                vo.setCreatedDate(DateFormatUtil.getFormattedDate(rset.getString("CREATED_DATE_TIME")));
                
                vo.setLastModifiedBy(rset.getString("LAST_MODIFIED_BY"));
                
                vo.setLastModifiedDate(DateFormatUtil.getFormattedDate(rset.getString("LAST_MODIFIED_DATE_TIME")));
                
                // Dates are formatted with the configured Java pattern without time; a date that
                // formats to the literal compared here is shown as empty, like NULL. That
                // comparison matches only when the configured pattern renders the date in exactly
                // that text.
                SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA));
    			java.sql.Date startDate = rset.getDate("START_DATE");
    			if(startDate != null && !("01/01/1900").equalsIgnoreCase(dateFormat
						.format(startDate))){
					vo.setStartDate(dateFormat.format(startDate));
				}else{
					vo.setStartDate("");
				}
    			
    			java.sql.Date endDate = rset.getDate("END_DATE");
    			if(endDate != null && !("01/01/1900").equalsIgnoreCase(dateFormat
						.format(endDate))){
					vo.setEndDate(dateFormat.format(endDate));
				}else{
					vo.setEndDate("");
				}    			    			
    			vo.setUserDefinedField1(rset.getString("USER_DEFINED_FIELD1"));
    			vo.setUserDefinedField2(rset.getString("USER_DEFINED_FIELD2"));
    			vo.setUserDefinedField3(rset.getString("USER_DEFINED_FIELD3"));
    			vo.setUserDefinedField4(rset.getString("USER_DEFINED_FIELD4"));
    			vo.setUserDefinedField5(rset.getString("USER_DEFINED_FIELD5"));
    			vo.setUserDefinedField6(rset.getString("USER_DEFINED_FIELD6"));
    			vo.setUserDefinedField7(rset.getString("USER_DEFINED_FIELD7"));
    			vo.setUserDefinedField8(rset.getString("USER_DEFINED_FIELD8"));
    			vo.setUserDefinedField9(rset.getString("USER_DEFINED_FIELD9"));
    			vo.setUserDefinedField10(rset.getString("USER_DEFINED_FIELD10"));
                list.add(vo);

            }
        }
        catch (SQLException e) {
            logger.error("Exception Occured during Getting Code Details getAllCodes( " + ApplicationUtil.replaceCLRFString(codesetId) + ")", e);
            throw new DaoException("Exception Occured during getAllCodes(String codeSetId)");

        }
        finally {
        	ADSConnectionPool.release(rset, ptmt, conn);

        }

        return list;

    }

    /**
     * Same query and grouping as getSystemEnvs2, but NULL names become empty instead of throwing
     * and values skip replaceBackslashandDoubleQuotes. Example: rows (5,Sys,Dev) and (5,Sys,"")
     * give {"5:Sys":[Dev]}, since a blank environment is not added.
     */
    public final Map<String, ArrayList<String>> getSystemEnvironmentsByUser() throws DaoException {

        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;
        Map<String, ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();
        ArrayList<String> list = null;

        try {
        	conn = ADSConnectionPool.getConnection();
            ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.slctdstnctsysnamefromcodevalue");
        	ptmt.setString(1, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
            ptmt.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
            ptmt.setString(3, AMMObjectTypes.ADS_USER_ID);
            ptmt.setString(4, userDetails.getUserId());
            ptmt.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            ptmt.setString(6, userDetails.getUserId());

            rset = ptmt.executeQuery();
            while (rset.next()) {
                String systemId = rset.getString("SYSTEM_ID");
                String systemName = rset.getString("SYSTEM_NAME") != null ? rset.getString("SYSTEM_NAME").trim() : "";
                String systemEnvName = rset.getString("SYSTEM_ENVIRONMENT_NAME") != null ? rset.getString("SYSTEM_ENVIRONMENT_NAME").trim() : "";

                if (systemName != null && !"".equals(systemName.trim())) {
                    list = map.get(systemId + ":" + systemName);
                }

                if (list != null) {
                    if (!"".equals(systemEnvName)) {
                        list.add(systemEnvName);
                    }
                }
                else {
                    list = new ArrayList<String>();
                    if (!"".equals(systemEnvName)) {
                        list.add(systemEnvName);
                    }
                    if (!"".equals(systemName.trim())) {
                        map.put(systemId + ":" + systemName, list);
                    }
                }
            }
        }
        catch (Exception e) {
            logger.error("Exception occured in getSystemEnvs method ", e);
            throw new DaoException("Exception occured in getSystemEnvs() method ");

        }
        finally {
        	ADSConnectionPool.release(rset, ptmt, conn);

        }

        return map;

    }

    /**
     * Binds the permission flag, the user id and the same search string to each of the seventeen
     * remaining parameters, 3 to 19; the text goes in as given, so any wildcard handling belongs
     * to the loaded query. Rows are fetched 1000 at a time.
     */
    public final List<CodeVo> searchCodeValues(CodeVo codeSetVO) throws DaoException {

        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;
        List<CodeVo> categoryLevelList = new ArrayList<CodeVo>();
        try {
        	conn = ADSConnectionPool.getConnection();
            ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codeValuedao.sltcodevaluesbyparentid");            
        	
            ptmt.setString(1, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
            ptmt.setString(2, userDetails.getUserId());
            ptmt.setString(3, codeSetVO.getSearchString());
            ptmt.setString(4, codeSetVO.getSearchString());
            ptmt.setString(5, codeSetVO.getSearchString());
            ptmt.setString(6, codeSetVO.getSearchString());
            ptmt.setString(7, codeSetVO.getSearchString());
            ptmt.setString(8, codeSetVO.getSearchString());
            ptmt.setString(9, codeSetVO.getSearchString());
            ptmt.setString(10, codeSetVO.getSearchString());
            ptmt.setString(11, codeSetVO.getSearchString());
            ptmt.setString(12, codeSetVO.getSearchString());
            ptmt.setString(13, codeSetVO.getSearchString());
            ptmt.setString(14, codeSetVO.getSearchString());
            ptmt.setString(15, codeSetVO.getSearchString());
            ptmt.setString(16, codeSetVO.getSearchString());
            ptmt.setString(17, codeSetVO.getSearchString());
            ptmt.setString(18, codeSetVO.getSearchString());
            ptmt.setString(19, codeSetVO.getSearchString());            
            ptmt.setFetchSize(1000);
            rset = ptmt.executeQuery();

            while (rset.next()) {

                CodeVo vo = new CodeVo();

                vo.setCategoryId(rset.getString("CATEGORY_ID"));
                vo.setCodesetId(rset.getString("CODESET_ID"));
                vo.setParentCategoryId(rset.getString("PARENT_CATEGORY_ID"));
                // substring(1) drops the first character of the category name; a NULL name throws
                // NullPointerException and an empty one StringIndexOutOfBoundsException, neither
                // of which is a SQLException, so both leave the method.
                vo.setCategoryName(rset.getString("CATEGORY_NAME").substring(1));
                vo.setCodesetName(rset.getString("CODESET_NAME"));
                vo.setCodesetVersion(rset.getString("CODESET_VERSION"));
                vo.setCodesetDesc(rset.getString("CODESET_DESC"));
                vo.setCodeValue(rset.getString("CODE_STND_VALUE"));
                vo.setCodeName(rset.getString("CODE_NAME"));
                vo.setDescription(rset.getString("CODE_DESC"));
                vo.setSystemName(rset.getString("SYSTEM_NAME"));
                vo.setSystemEnvName(rset.getString("SYSTEM_ENV_NAME"));
                vo.setStartDate(DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rset.getTimestamp("START_DATE")));
				vo.setEndDate(DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rset.getTimestamp("END_DATE")));
				vo.setUserDefinedField1(rset.getString("USER_DEFINED_FIELD1"));
				vo.setUserDefinedField2(rset.getString("USER_DEFINED_FIELD2"));
				vo.setUserDefinedField3(rset.getString("USER_DEFINED_FIELD3"));
				vo.setUserDefinedField4(rset.getString("USER_DEFINED_FIELD4"));
				vo.setUserDefinedField5(rset.getString("USER_DEFINED_FIELD5"));
				vo.setUserDefinedField6(rset.getString("USER_DEFINED_FIELD6"));
				vo.setUserDefinedField7(rset.getString("USER_DEFINED_FIELD7"));
				vo.setUserDefinedField8(rset.getString("USER_DEFINED_FIELD8"));
				vo.setUserDefinedField9(rset.getString("USER_DEFINED_FIELD9"));
				vo.setUserDefinedField10(rset.getString("USER_DEFINED_FIELD10"));
				
				vo.setCreatedBy(rset.getString("CREATED_BY"));
                
                vo.setCreatedDate(DateFormatUtil.getFormattedDate(rset.getString("CREATED_DATE_TIME")));
                
                vo.setLastModifiedBy(rset.getString("LAST_MODIFIED_BY"));
                
                vo.setLastModifiedDate(DateFormatUtil.getFormattedDate(rset.getString("LAST_MODIFIED_DATE_TIME")));
                
                categoryLevelList.add(vo);

            }
        }
        catch (SQLException e) {
            logger.error("Exception Occured in category Search Results ", e);
            throw new DaoException("Exception in method category Search Results " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rset, ptmt, conn);
        }

        return categoryLevelList;

    }

    /**
     * This Method is to save all Codevalues to the CSM_CODE_VALUE TABLE.
     * 
     * @param codeVoList
     *            : main List Containing Code Objects
     * @return RequestStatus: object status has the result of Saving to the
     *         csm_code_value
     */
    public final RequestStatus insertCodeValues(List<CodeVo> codeVoList, Connection conn, boolean isDetachedConn) {
        // Batch-inserts the given codes on the caller's connection when isDetachedConn is true,
        // leaving it open, or on a pooled connection released at the end. If
        // ApplicationUtil.canCreateCSMCodeValue() is false the call ends with status 500 before
        // any statement is prepared.
        RequestStatus returnStatus = new RequestStatus();
        if (!ApplicationUtil.canCreateCSMCodeValue()) {
            returnStatus.setRequestSuccess(false);
            returnStatus.setStatusNumber(500);
            returnStatus.setStatusMessage("New Codeset cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
            return returnStatus;
        }
        PreparedStatement ptmt = null;
        PreparedStatement ptmt1 = null;
        ResultSet rset = null;
        CommonDao dao = new CommonDao();
        Timestamp myTimeStamp = dao.getDateTime();
        List<CodeVo> insertedCodes = new ArrayList<CodeVo>();
        try {
        	if(!isDetachedConn) {
        		conn = ADSConnectionPool.getConnection();
        		// The flag is read again in finally: only a connection taken here is released,
        		// while a caller's connection stays open for the caller to manage.
        		isDetachedConn = false;
        	}
        	ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.instintocsmcodevalue");			
            ptmt1 = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.selectcsmcodeValue");			
            for (CodeVo codeVo : codeVoList) {
                ptmt.setString(1, codeVo.getCodeName());
                ptmt.setString(2, codeVo.getCodeValue());
                ptmt.setString(3, codeVo.getDescription());
                ptmt.setInt(4, Integer.parseInt(codeVo.getCodesetId()));
                // Creator and last modifier fall back to the instance's user id, so an instance
                // built without UserDetails throws NullPointerException here for any VO without a
                // creator; that is not a SQLException and leaves the method.
                ptmt.setString(5, codeVo.getCreatedBy() == null ? this.userDetails.getUserId() : codeVo.getCreatedBy());
                ptmt.setTimestamp(6, myTimeStamp);
                ptmt.setString(7, codeVo.getCreatedBy() == null ? this.userDetails.getUserId() : codeVo.getCreatedBy());
                ptmt.setTimestamp(8, myTimeStamp);
                ptmt.setString(9, codeVo.getSystemEnvName());
                ptmt.setString(10, codeVo.getActiveFlag());
                ptmt.setString(11, codeVo.getDeleteFlag());
                ptmt.setString(12, codeVo.getSystemName());
                ptmt.setString(13, codeVo.getSystemId());
                ptmt.setTimestamp(14, DateFormatUtil.getTimeStamp(codeVo.getStartDate()));
				ptmt.setTimestamp(15, DateFormatUtil.getTimeStamp(codeVo.getEndDate()));
				ptmt.setString(16, codeVo.getUserDefinedField1());
				ptmt.setString(17, codeVo.getUserDefinedField2());
				ptmt.setString(18, codeVo.getUserDefinedField3());
				ptmt.setString(19, codeVo.getUserDefinedField4());
				ptmt.setString(20, codeVo.getUserDefinedField5());
				ptmt.setString(21, codeVo.getUserDefinedField6());
				ptmt.setString(22, codeVo.getUserDefinedField7());
				ptmt.setString(23, codeVo.getUserDefinedField8());
				ptmt.setString(24, codeVo.getUserDefinedField9());
				ptmt.setString(25, codeVo.getUserDefinedField10());
                
                ptmt.addBatch();
            }
            int[] rcount = ptmt.executeBatch();

            // Success needs one count per VO, so an empty list yields a "Create failed!" status.
            // The read-back binds the list size and Collections.reverse flips the rows returned;
            // which rows and in what order is set by the loaded query. The reversed list becomes
            // the status user object.
            if (rcount.length > 0 && rcount.length == codeVoList.size()) {

                
                ptmt1.setInt(1, codeVoList.size()); 
                rset = ptmt1.executeQuery(); 
                while (rset.next()) {
                    CodeVo vo = new CodeVo();
                    vo.setCodeId(rset.getString("CODE_ID")); 
                    vo.setCodeName(rset.getString("CODE_NAME"));
                    vo.setCodeStndValue(rset.getString("CODE_STND_VALUE"));
                    vo.setCodesetId(rset.getString("CODESET_ID")); 
                    vo.setSystemName(rset.getString("SYSTEM_NAME"));
                    vo.setSystemEnvName(rset.getString("SYSTEM_ENV_NAME")); 
                    insertedCodes.add(vo); 
                }
               
                returnStatus.setRequestSuccess(true);
                Collections.reverse(insertedCodes);

                returnStatus.setUserObject(insertedCodes); 

            }
            else { 
                returnStatus.setRequestSuccess(false);
                returnStatus.setStatusNumber(-100);
                returnStatus.setStatusMessage("Create failed!");
            }
        }
        catch (SQLException e) {
            logger.error("Exception Occured during Adding Code Values", e);
            returnStatus.setRequestSuccess(false);
            returnStatus.setStatusNumber(-100);
            returnStatus.setStatusMessage("Create failed!");
            return returnStatus;

        }
        finally {
            ADSConnectionPool.release(rset, ptmt);
            ADSConnectionPool.release(ptmt1);
            if(!isDetachedConn) {
            	ADSConnectionPool.release(conn);
            }
        }

        return returnStatus;

    }
        
    /**
     * Batch-updates codes with the updatecodevalue statement: name, value, description, modifier,
     * a timestamp, system id, name and environment, both flags, both dates, the ten user fields
     * and CODE_ID as parameter 23. Success needs only a non-empty count array, so rows that
     * matched nothing still count, and an empty list gives a failure status reading "Create
     * failed!".
     */
    public static RequestStatus batchUpdateCodeValues(List<CodeVo> codeVoList, Connection conn, boolean isDetachedConn) {
        RequestStatus returnStatus = new RequestStatus();

        // a connection passed in with isDetachedConn set is not released here
        PreparedStatement ptmt = null;
        ResultSet rset = null;
        try {
        	if(!isDetachedConn) {
        		conn = ADSConnectionPool.getConnection();
        		isDetachedConn = false;
        	}
        	ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.updatecodevalue");	
            

            for (CodeVo codeVo : codeVoList) {

                ptmt.setString(1, codeVo.getCodeName());
                ptmt.setString(2, codeVo.getCodeValue());
                ptmt.setString(3, codeVo.getDescription());
                ptmt.setString(4, codeVo.getLastModifiedBy());
                // CommonDao.getDateTime is called for each row, so rows in one batch can carry
                // slightly different modification times.
                ptmt.setTimestamp(5, CommonDao.getDateTime());
                ptmt.setString(6, codeVo.getSystemId());
                ptmt.setString(7, codeVo.getSystemName());
                ptmt.setString(8, codeVo.getSystemEnvName());
                ptmt.setString(9, codeVo.getActiveFlag());
                ptmt.setString(10, codeVo.getDeleteFlag());
                ptmt.setTimestamp(11, DateFormatUtil.getTimeStamp(codeVo.getStartDate()));
				ptmt.setTimestamp(12, DateFormatUtil.getTimeStamp(codeVo.getEndDate()));
				ptmt.setString(13, codeVo.getUserDefinedField1());
				ptmt.setString(14, codeVo.getUserDefinedField2());
				ptmt.setString(15, codeVo.getUserDefinedField3());
				ptmt.setString(16, codeVo.getUserDefinedField4());
				ptmt.setString(17, codeVo.getUserDefinedField5());
				ptmt.setString(18, codeVo.getUserDefinedField6());
				ptmt.setString(19, codeVo.getUserDefinedField7());
				ptmt.setString(20, codeVo.getUserDefinedField8());
				ptmt.setString(21, codeVo.getUserDefinedField9());
				ptmt.setString(22, codeVo.getUserDefinedField10());
				ptmt.setString(23, codeVo.getCodeId());
                
                ptmt.addBatch();
            }
            int[] rcount = ptmt.executeBatch();

            if (rcount.length > 0) {

                 
                returnStatus.setRequestSuccess(true);

            }
            else { 
                returnStatus.setRequestSuccess(false);
                returnStatus.setStatusNumber(-100);
                returnStatus.setStatusMessage("Create failed!");
            }
        }
        catch (SQLException e) {
            logger.error("Exception Occured during Updating Code Values", e);
            returnStatus.setRequestSuccess(false);
            returnStatus.setStatusNumber(-100);
            returnStatus.setStatusMessage("Create failed!");
            return returnStatus;

        }
        finally {
            ADSConnectionPool.release(rset, ptmt);
            if(!isDetachedConn) {
            	ADSConnectionPool.release(conn);
            }
        }

        return returnStatus;

    }

    /**
     * Same mapping as findCodeValues, with "1"/"0" flags, NULL or "null" text as empty and quote
     * handling, for the query loaded under its key; row order is whatever that query yields. A
     * non-numeric id throws NumberFormatException inside the try, which the SQLException catch
     * does not handle.
     */
    public static List<CodeVo> getSortedCodes2(String codeSetId) throws DaoException {

        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;
        List<CodeVo> list = new ArrayList<CodeVo>();
        try {
        	conn = ADSConnectionPool.getConnection();
        	ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.sltcodevalueinsortedorder");
            ptmt.setInt(1, Integer.parseInt(codeSetId));
            rset = ptmt.executeQuery();

            while (rset.next()) {

                int id = rset.getInt("CODE_ID");
                String codename = rset.getString("CODE_NAME");
                String codevalue = rset.getString("CODE_STND_VALUE");
                String description = rset.getString("CODE_DESC");
                if (description == null || "null".equalsIgnoreCase(description)) {
                    description = "";
                }
                String systemenvname = rset.getString("SYSTEM_ENV_NAME");
                if (systemenvname == null || "null".equalsIgnoreCase(systemenvname)) {
                    systemenvname = "";
                }
                String activeflag = "Y".equalsIgnoreCase(rset.getString("ACTIVE_FLAG")) ? "1" : "0";
                String deleteflag = "Y".equalsIgnoreCase(rset.getString("DELETE_FLAG")) ? "1" : "0";
                String systemname = rset.getString("SYSTEM_NAME");
                if (systemname == null || "null".equalsIgnoreCase(systemname)) {
                    systemname = "";
                }
                String systemid = rset.getString("SYSTEM_ID");
                if (systemid == null || "null".equalsIgnoreCase(systemid)) {
                    systemid = "";
                }
                String codeSetName = rset.getString("CODESET_NAME");

                CodeVo vo = new CodeVo();

                vo.setCodeId(String.valueOf(id));
                vo.setCodeName(ApplicationUtil.replaceBackslashandDoubleQuotes(codename));
                vo.setCodeValue(ApplicationUtil.replaceBackslashandDoubleQuotes(codevalue));
                vo.setDescription(ApplicationUtil.replaceBackslashandDoubleQuotes(description).replaceAll("[\n\r]", " "));
                vo.setSystemEnvName(ApplicationUtil.replaceBackslashandDoubleQuotes(systemenvname));
                vo.setSystemName(ApplicationUtil.replaceBackslashandDoubleQuotes(systemname));
                vo.setActiveFlag(activeflag);
                vo.setDeleteFlag(deleteflag);
                vo.setCodesetName(ApplicationUtil.replaceBackslashandDoubleQuotes(codeSetName));
                vo.setSystemId(systemid);
                list.add(vo);

            }
        }
        catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting Code Details getSortedCodes( "
                    + codeSetId + ")"), e);
            throw new DaoException("Exception Occured during getSortedCodes(String codesetId) method");

        }
        finally {
        	ADSConnectionPool.release(rset, ptmt, conn);

        }

        return list;

    }

    /**
     * Reads one code into a CodeVo and returns null when no row matches; exceptions are only
     * logged. A failure before the row is read, a non-numeric intID included, also returns null,
     * while a failure after the VO was created returns it partly filled. Flags stay in stored
     * form.
     */
    public static CodeVo getCodeData2(String intID) {

        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;
        CodeVo vo = null;
        try {
        	conn = ADSConnectionPool.getConnection();

        	ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.getcodevalue");
            ptmt.setInt(1, Integer.parseInt(intID));
            rset = ptmt.executeQuery();

            if (rset.next()) {
                vo = new CodeVo();
                vo.setCodeId(intID);
                vo.setCodeName(rset.getString("CODE_NAME"));
                vo.setCodeValue(rset.getString("CODE_STND_VALUE"));
                vo.setCodesetId(rset.getString("CODESET_ID"));
                String description = rset.getString("CODE_DESC");

                // NULL and "null" text become empty for description, environment, system and
                // user-defined fields; the description's CR and LF are replaced by spaces.
                vo.setDescription(description != null && !"null".equalsIgnoreCase(description) ? rset.getString("CODE_DESC")
                        .replaceAll("[\n\r]", " ") : "");
                String envName = rset.getString("SYSTEM_ENV_NAME");
                vo.setSystemEnvName(envName != null && !"null".equalsIgnoreCase(envName) ? rset.getString("SYSTEM_ENV_NAME")
                        : "");  
                String systemName = rset.getString("SYSTEM_NAME");
                vo.setSystemName(systemName != null && !"null".equalsIgnoreCase(systemName) ? rset.getString("SYSTEM_NAME") : "");
                String systemId = rset.getString("SYSTEM_ID");
                vo.setSystemId(systemId != null && !"null".equalsIgnoreCase(systemId) ? rset.getString("SYSTEM_ID") : "");
                vo.setActiveFlag(rset.getString("ACTIVE_FLAG"));
                vo.setDeleteFlag(rset.getString("DELETE_FLAG"));
                
                vo.setUserDefinedField1((null != rset.getString("USER_DEFINED_FIELD1") && !"null".equalsIgnoreCase(rset.getString("USER_DEFINED_FIELD1")) ) ? rset.getString("USER_DEFINED_FIELD1") : "");
                vo.setUserDefinedField2((null != rset.getString("USER_DEFINED_FIELD2") && !"null".equalsIgnoreCase(rset.getString("USER_DEFINED_FIELD2")) ) ? rset.getString("USER_DEFINED_FIELD2") : "");
                vo.setUserDefinedField3((null != rset.getString("USER_DEFINED_FIELD3") && !"null".equalsIgnoreCase(rset.getString("USER_DEFINED_FIELD3")) ) ? rset.getString("USER_DEFINED_FIELD3") : "");
                vo.setUserDefinedField4((null != rset.getString("USER_DEFINED_FIELD4") && !"null".equalsIgnoreCase(rset.getString("USER_DEFINED_FIELD4")) ) ? rset.getString("USER_DEFINED_FIELD4") : "");
                vo.setUserDefinedField5((null != rset.getString("USER_DEFINED_FIELD5") && !"null".equalsIgnoreCase(rset.getString("USER_DEFINED_FIELD5")) ) ? rset.getString("USER_DEFINED_FIELD5") : "");
                vo.setUserDefinedField6((null != rset.getString("USER_DEFINED_FIELD6") && !"null".equalsIgnoreCase(rset.getString("USER_DEFINED_FIELD6")) ) ? rset.getString("USER_DEFINED_FIELD6") : "");
                vo.setUserDefinedField7((null != rset.getString("USER_DEFINED_FIELD7") && !"null".equalsIgnoreCase(rset.getString("USER_DEFINED_FIELD7")) ) ? rset.getString("USER_DEFINED_FIELD7") : "");
                vo.setUserDefinedField8((null != rset.getString("USER_DEFINED_FIELD8") && !"null".equalsIgnoreCase(rset.getString("USER_DEFINED_FIELD8")) ) ? rset.getString("USER_DEFINED_FIELD8") : "");
                vo.setUserDefinedField9((null != rset.getString("USER_DEFINED_FIELD9") && !"null".equalsIgnoreCase(rset.getString("USER_DEFINED_FIELD9")) ) ? rset.getString("USER_DEFINED_FIELD9") : "");
                vo.setUserDefinedField10((null != rset.getString("USER_DEFINED_FIELD10") && !"null".equalsIgnoreCase(rset.getString("USER_DEFINED_FIELD10")) ) ? rset.getString("USER_DEFINED_FIELD10") : "");
                vo.setCreatedBy(rset.getString("CREATED_BY"));
                vo.setCreatedDate(DateFormatUtil.getFormattedDate(rset.getString("CREATED_DATE_TIME")));
                vo.setLastModifiedBy(rset.getString("LAST_MODIFIED_BY"));
                vo.setLastModifiedDate(DateFormatUtil.getFormattedDate(rset.getString("LAST_MODIFIED_DATE_TIME")));                
                // Same placeholder-date rule as getAllCodeValuesForCodeset, using the configured
                // pattern without time.
                SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA));
    			java.sql.Date startDate = rset.getDate("START_DATE");
    			if(startDate != null && !("01/01/1900").equalsIgnoreCase(dateFormat
						.format(startDate))){
					vo.setStartDate(dateFormat.format(startDate));
				} else{
					vo.setStartDate("");
				}
    			java.sql.Date endDate = rset.getDate("END_DATE");
    			if(endDate != null && !("01/01/1900").equalsIgnoreCase(dateFormat
						.format(endDate))){
					vo.setEndDate(dateFormat.format(endDate));
				} else{
					vo.setEndDate("");
				}
            }
        }
        catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting Code Details getCodeData( " + intID + ")"), e);
            return vo;

        }
        catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting Code Details getCodeData( " + intID + ")"), e);
            return vo;

        }
        finally {
        	ADSConnectionPool.release(rset, ptmt, conn);

        }

        return vo;

    }

    /**
     * Updates one code with the 23-parameter updatecodevalue statement and, when the system name
     * is not empty, refreshes its mapping spec with a "system:env:systemId" key such as
     * "Sys:Dev:5" under the modifier's id. Zero rows updated throws DaoException instead of
     * returning the failure status it sets.
     */
    public static RequestStatus updateCodeValue(CodeVo vo) throws DaoException {

        RequestStatus returnStatus = new RequestStatus();
        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;
        String codeId = vo.getCodeId();
        String codesetId = vo.getCodesetId();

        try {
        	conn = ADSConnectionPool.getConnection();
        	ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.updatecodevalue");		
            ptmt.setString(1, vo.getCodeName());
            ptmt.setString(2, vo.getCodeValue());
            ptmt.setString(3, vo.getDescription());
            ptmt.setString(4, vo.getLastModifiedBy());
            ptmt.setTimestamp(5, CommonDao.getDateTime());
            ptmt.setString(6, vo.getSystemId());
            ptmt.setString(7, vo.getSystemName());
            ptmt.setString(8, vo.getSystemEnvName());
            ptmt.setString(9, vo.getActiveFlag());
            ptmt.setString(10, vo.getDeleteFlag());
            ptmt.setTimestamp(11, DateFormatUtil.getTimeStamp(vo.getStartDate()));
			ptmt.setTimestamp(12, DateFormatUtil.getTimeStamp(vo.getEndDate()));
			ptmt.setString(13, vo.getUserDefinedField1());
			ptmt.setString(14, vo.getUserDefinedField2());
			ptmt.setString(15, vo.getUserDefinedField3());
			ptmt.setString(16, vo.getUserDefinedField4());
			ptmt.setString(17, vo.getUserDefinedField5());
			ptmt.setString(18, vo.getUserDefinedField6());
			ptmt.setString(19, vo.getUserDefinedField7());
			ptmt.setString(20, vo.getUserDefinedField8());
			ptmt.setString(21, vo.getUserDefinedField9());
			ptmt.setString(22, vo.getUserDefinedField10());
			ptmt.setString(23, vo.getCodeId());
            

            int r = ptmt.executeUpdate();

            if (r > 0) {
                returnStatus.setRequestSuccess(true);
                if (!"".equals(vo.getSystemName())) {
                    MappingManager.updateCodesetMappingSpec(codesetId, codeId, vo.getSystemName() + ":" + vo.getSystemEnvName() + ":" + vo.getSystemId(), vo.getLastModifiedBy());
                }

            }
            else {
                returnStatus.setRequestSuccess(false);
                returnStatus.setStatusNumber(-100);
                returnStatus.setStatusMessage("Create failed!"); 
                throw new DaoException("Exception Occured during updating code value: " + codeId);
            }
        }
        catch (SQLException e) {
            logger.error("Exception Occured during updating code value: ", e); 
            throw new DaoException("Exception Occured during updating code value: " + codeId);

        }
        finally {
        	ADSConnectionPool.release(rset, ptmt, conn);

        }

        return returnStatus;

    }
    
    /**
     * True when the query loaded under its key returns at least one row for the codeset; a
     * SQLException is logged and yields false, the same answer as an unused codeset.
     */
    public static boolean isCodesetUsedInValidValues(String codesetId) {
		boolean isused = false;
		Connection conn = null;
		PreparedStatement ptmt = null;
		ResultSet rs = null;

		try {
			conn =ADSConnectionPool.getConnection();			
			ptmt = SqlQueryLoader.prepareStatement(conn, "com.ads.configurations.dao.configurationdao.getcodestsbyid");
			ptmt.setString(1, codesetId);
			rs = ptmt.executeQuery();

			while (rs.next()) {
				isused = true;
			}
		}
		catch (SQLException e) {
			logger.error("Exception Occured in method isCodesetUsedInValidValues: ", e);
		} finally{
			ADSConnectionPool.release(rs, ptmt, conn);
		}

		return isused;
	}
    
    /**
     * Groups code values by the OBJECT_ID column of the valid-values query for the given column
     * ids and user. With isDataToBePopulated each code's key values are fetched on the same
     * connection, and a DaoException there is logged without dropping the code. A SQLException is
     * logged and the map built so far is returned.
     */
    public static Map<Integer,List<CodeValue>> getValidValuesByStcmIds(String userId,List<Integer> columnIds,boolean isDataToBePopulated){
    	
    	Connection conn = null;
		ResultSet rset = null;
		PreparedStatement ptmt = null;
    	CodeVo vo;
		String sql;
		Map<Integer,List<CodeValue>> validValuesMap = new HashMap<>();
    	try {
    		sql = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codedao.getvalidvaluesbystcmids");
    		// The ids are written into the SQL text at %STCMIDS% by stripping brackets and spaces
    		// from List.toString, so [3, 17] becomes "3,17"; an empty list leaves nothing at the
    		// placeholder.
    		sql = sql.replace("%STCMIDS%", columnIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""));
			conn = ADSConnectionPool.getConnection();
			ptmt = conn.prepareStatement(sql);
			ptmt.setString(1, userId);
			rset = ptmt.executeQuery();

			while (rset.next()) {
				vo = new CodeVo();
				vo.setCodeId(rset.getString("CODE_ID"));			
				vo.setCodeName(rset.getString("CODE_NAME"));
				vo.setCodeValue(rset.getString("CODE_STND_VALUE"));
				vo.setDescription(rset.getString("CODE_DESC"));
				vo.setCodesetName(rset.getString("CODESET_NAME"));
				vo.setCodesetId(rset.getString("CODESET_ID"));
				vo.setCategoryId(rset.getString("CATEGORY_ID"));

				vo.setSystemId(rset.getString("SYSTEM_ID"));
				vo.setSystemName(rset.getString("SYSTEM_NAME") == null ? "" :rset.getString("SYSTEM_NAME"));
				vo.setCodesetVersion(rset.getString("CODESET_VERSION"));
				vo.setCategoryName(rset.getString("CATEGORY_NAME"));

				vo.setCodesetRetired("Retire".equalsIgnoreCase(rset.getString("CODESET_STATUS")));
				vo.setCodesetPublished("Y".equalsIgnoreCase(rset.getString("CODESET_PUBLISH_FLAG")));
				vo.setCodesetStatus(rset.getString("CODESET_STATUS"));
				vo.setSystemEnvName(rset.getString("SYSTEM_ENV_NAME"));
				vo.setCreatedBy(rset.getString("CREATED_BY"));
	
				vo.setCreatedDate(DateFormatUtil.getFormattedDate(rset.getString("CREATED_DATE_TIME")));
	
				vo.setLastModifiedBy(rset.getString("LAST_MODIFIED_BY"));
	
				vo.setLastModifiedDate(DateFormatUtil.getFormattedDate(rset.getString("LAST_MODIFIED_DATE_TIME")));
				vo.setStartDate(rset.getTimestamp("START_DATE") == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rset.getTimestamp("START_DATE")));
				vo.setEndDate(rset.getTimestamp("END_DATE") == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rset.getTimestamp("END_DATE")));				
				vo.setUserDefinedField1(rset.getString("USER_DEFINED_FIELD1"));
				vo.setUserDefinedField2(rset.getString("USER_DEFINED_FIELD2"));
				vo.setUserDefinedField3(rset.getString("USER_DEFINED_FIELD3"));
				vo.setUserDefinedField4(rset.getString("USER_DEFINED_FIELD4"));
				vo.setUserDefinedField5(rset.getString("USER_DEFINED_FIELD5"));
				vo.setUserDefinedField6(rset.getString("USER_DEFINED_FIELD6"));
				vo.setUserDefinedField7(rset.getString("USER_DEFINED_FIELD7"));
				vo.setUserDefinedField8(rset.getString("USER_DEFINED_FIELD8"));
				vo.setUserDefinedField9(rset.getString("USER_DEFINED_FIELD9"));
				vo.setUserDefinedField10(rset.getString("USER_DEFINED_FIELD10"));
				vo.setActiveFlag(rset.getString("ACTIVE_FLAG"));
				// getInt returns 0 for a NULL OBJECT_ID, so such rows are grouped under key 0.
				Integer stcmid = rset.getInt("OBJECT_ID");
	
				// Get Extended properties from key values
				if (isDataToBePopulated) {
					KeyValueDao keyValueDao = new KeyValueDao();
					try {
						vo.setExtendedProperties(keyValueDao.exportAllKeyvaluesByObjIds(vo.getCodeId(), AMMObjectTypes.CSM_CODE_VALUE_ID, conn, true));
					} catch (DaoException e) {
						logger.error(ApplicationUtil.escapeJava("Exception Occured during getValidValues method"+e.getMessage()), e);
					}
				}
				
				// CodeHelper.copyCodeVoToCodeValue turns the VO into the CodeValue bean stored in
				// the map; each OBJECT_ID keeps one list in row order.
				CodeValue codeValue = CodeHelper.copyCodeVoToCodeValue(vo, new CodeValue(), true);
				List<CodeValue> codeValueList;
	
				// The assignment inside Objects.isNull both fetches the existing list and tests
				// it; a missing key gets a new list that is stored in the map.
				if(!Objects.isNull(codeValueList = validValuesMap.get(stcmid))) {
					codeValueList.add(codeValue);
				}else{
					codeValueList = new ArrayList<>();
					codeValueList.add(codeValue);
					validValuesMap.put(stcmid, codeValueList);
				}
	    	}
    	}
			catch (SQLException e) {			
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getValidValues method"+e.getMessage()), e);			
		} finally {
			ADSConnectionPool.release(rset, ptmt, conn);
		}
    	return validValuesMap;  
    }
    
    /**
     * Batch-updates the codes with the same 23 parameters as batchUpdateCodeValues on its own
     * pooled connection, taking the time from the shared dao field. With addKeyValues each code's
     * extended properties are collected by code id and, after a non-empty batch result, saved
     * through KeyValueDataService with a KeyValue naming the code as object and parent. An empty
     * count array gives status -99 and "Update failed!".
     */
    public final RequestStatus updateCodeValuesWithProperties(List<CodeVo> codeVoList , boolean addKeyValues) {

        RequestStatus returnStatus = new RequestStatus();
        
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = ADSConnectionPool.getConnection();
            ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.updatecodevalue");
            
            HashMap<String , List<KeyValue>> keyValueMap = new HashMap<String, List<KeyValue>>();
            for (CodeVo codeVo : codeVoList) {
                String coreCodeId =  codeVo.getCodeId();
                ptmt.setString(1, codeVo.getCodeName());
                ptmt.setString(2, codeVo.getCodeValue());
                ptmt.setString(3, codeVo.getDescription());
                ptmt.setString(4,codeVo.getLastModifiedBy());
                ptmt.setTimestamp(5, dao.getDateTime());                
                ptmt.setString(6, codeVo.getSystemId());
                ptmt.setString(7, codeVo.getSystemName());
                ptmt.setString(8, codeVo.getSystemEnvName());
                ptmt.setString(9, codeVo.getActiveFlag());
                ptmt.setString(10, codeVo.getDeleteFlag());
                ptmt.setTimestamp(11, DateFormatUtil.getTimeStamp(codeVo.getStartDate()));
				ptmt.setTimestamp(12, DateFormatUtil.getTimeStamp(codeVo.getEndDate()));
				ptmt.setString(13, codeVo.getUserDefinedField1());
				ptmt.setString(14, codeVo.getUserDefinedField2());
				ptmt.setString(15, codeVo.getUserDefinedField3());
				ptmt.setString(16, codeVo.getUserDefinedField4());
				ptmt.setString(17, codeVo.getUserDefinedField5());
				ptmt.setString(18, codeVo.getUserDefinedField6());
				ptmt.setString(19, codeVo.getUserDefinedField7());
				ptmt.setString(20, codeVo.getUserDefinedField8());
				ptmt.setString(21, codeVo.getUserDefinedField9());
				ptmt.setString(22, codeVo.getUserDefinedField10());
				ptmt.setString(23, coreCodeId);

               
                if (addKeyValues) {
                	// HashMap.put keeps only the last property list for a repeated code id. Each
                	// VO needs a non-null list here, because a null one is stored and throws
                	// NullPointerException at the stream call below.
                	keyValueMap.put(coreCodeId, codeVo.getExtendedProperties());
				}

                ptmt.addBatch();
            }
            int[] rcount = ptmt.executeBatch();

            if (rcount.length > 0) { 

                if (!keyValueMap.isEmpty() && addKeyValues) {
                    KeyValueDataService keyValueService =new KeyValueDataService(userDetails);
                    KeyValue keyValue;
                    for (Map.Entry<String, List<KeyValue>> entry : keyValueMap.entrySet()) {

                        keyValue = new KeyValue();
                        String coreCodeId = entry.getKey();
                        keyValue.setParentObjectTypeId("-1");
                        keyValue.setParentObjectId(coreCodeId);
                        keyValue.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
                        keyValue.setObjectId(coreCodeId);
                                       
                        List<KeyValue> keyValueList = entry.getValue();
                        
                        keyValueList.stream().forEach(
                				gridData -> {
    								gridData.setSubKeyValues(gridData.getKeyValues());
    								gridData.setType(gridData.getUIType().toString());
    				});
						// returnStatus is replaced by each save, so only the last code's save
						// decides the success flag and message below; the outcome of earlier saves
						// is not kept.
						returnStatus = keyValueService.saveKeyValues(keyValue, keyValueList);  
							
					}
                    
                    if (returnStatus.isRequestSuccess()) {
						returnStatus.setStatusMessage("Code values Updated successfully and key value added successfully");
					} else {
						returnStatus.setStatusMessage("Code values Updated successfully and Key value Updation Failed");
					}
                }
                else {
                    returnStatus.setRequestSuccess(true);
                    returnStatus.setStatusMessage("Code values Updated successfully");
				}
               

            }
            else {
                returnStatus.setRequestSuccess(false);
                returnStatus.setStatusNumber(-99);
                returnStatus.setStatusMessage("Update failed!"); 
            }
            

          
        }
        catch (SQLException e) {
            logger.error("Exception Occured during Updating Code Values", e); 
            
            returnStatus.setRequestSuccess(false);
            returnStatus.setStatusNumber(-99);
            returnStatus.setStatusMessage("Update failed!"); 
            return returnStatus;

        }
        finally {
            ADSConnectionPool.release(null, ptmt, conn);
           
        }

        return returnStatus;

    }
    
    /**
     * Loads codes by id, writing the ids into the SQL at %CODE_IDS%. List.toString is split on
     * commas and cut into chunks of 999; the first chunk is written after a space and each further
     * one as " OR CODE_ID in (...)". Example: [1, 2, 3] becomes " 1,  2,  3", the brackets removed
     * and the spaces after commas kept.
     */
    public static List<CodeVo> getCodeValuesByIds(List<String> codeIds) {

        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;
        List<CodeVo> list = new ArrayList<CodeVo>();
        try {
            conn = ADSConnectionPool.getConnection();
            String sql = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codedao.getcodevalues");
            StringBuilder builder = new StringBuilder();
            // Partitioning the list into chunks of size 999 to avoid oracle exception which limits to a maximum of 1000 parameter values
            List<List<String>> chunks= Lists.partition(Arrays.asList(codeIds.toString().split(",")), 999);
            int count = 0;
            for (List<String> chunk : chunks) {
            	if(count == 0){
            		builder.append(' ').append(chunk.toString().replace("[", "").replace("]", ""));
            	} else {
            		builder.append(" OR CODE_ID in (").append(chunk.toString().replace("[", "").replace("]", "")).append(')');
            	}
            	count++;
            }           
            sql = sql.replace("%CODE_IDS%", builder.toString());
            ptmt = conn.prepareStatement(sql);            
            rset = ptmt.executeQuery();

            while (rset.next()) {

            	CodeVo vo = new CodeVo();
            	vo.setCodeId(rset.getString("CODE_ID"));
            	vo.setDeleteFlag(rset.getString("DELETE_FLAG"));
            	vo.setCodeName(rset.getString("CODE_NAME"));
            	vo.setCodeValue(rset.getString("CODE_STND_VALUE"));
                vo.setCodesetId(rset.getString("CODESET_ID"));
                vo.setActiveFlag(rset.getString("ACTIVE_FLAG"));
	            String description = rset.getString("CODE_DESC");
	            vo.setDescription(description != null && !"null".equalsIgnoreCase(description) ? rset.getString("CODE_DESC").replaceAll("[\n\r]", " ") : "");
	            String envName = rset.getString("SYSTEM_ENV_NAME");
	            vo.setSystemEnvName(envName != null && !"null".equalsIgnoreCase(envName) ? rset.getString("SYSTEM_ENV_NAME") : "");  
	            String systemName = rset.getString("SYSTEM_NAME");
	            vo.setSystemName(systemName != null && !"null".equalsIgnoreCase(systemName) ? rset.getString("SYSTEM_NAME") : "");
	            String systemId = rset.getString("SYSTEM_ID");
                vo.setSystemId(systemId != null && !"null".equalsIgnoreCase(systemId) ? rset.getString("SYSTEM_ID") : "");
                vo.setUserDefinedField1((null != rset.getString("USER_DEFINED_FIELD1") && !"null".equalsIgnoreCase(rset.getString("USER_DEFINED_FIELD1")) ) ? rset.getString("USER_DEFINED_FIELD1") : "");
                vo.setUserDefinedField2((null != rset.getString("USER_DEFINED_FIELD2") && !"null".equalsIgnoreCase(rset.getString("USER_DEFINED_FIELD2")) ) ? rset.getString("USER_DEFINED_FIELD2") : "");
                vo.setUserDefinedField3((null != rset.getString("USER_DEFINED_FIELD3") && !"null".equalsIgnoreCase(rset.getString("USER_DEFINED_FIELD3")) ) ? rset.getString("USER_DEFINED_FIELD3") : "");
                vo.setUserDefinedField4((null != rset.getString("USER_DEFINED_FIELD4") && !"null".equalsIgnoreCase(rset.getString("USER_DEFINED_FIELD4")) ) ? rset.getString("USER_DEFINED_FIELD4") : "");
                vo.setUserDefinedField5((null != rset.getString("USER_DEFINED_FIELD5") && !"null".equalsIgnoreCase(rset.getString("USER_DEFINED_FIELD5")) ) ? rset.getString("USER_DEFINED_FIELD5") : "");
                vo.setUserDefinedField6((null != rset.getString("USER_DEFINED_FIELD6") && !"null".equalsIgnoreCase(rset.getString("USER_DEFINED_FIELD6")) ) ? rset.getString("USER_DEFINED_FIELD6") : "");
                vo.setUserDefinedField7((null != rset.getString("USER_DEFINED_FIELD7") && !"null".equalsIgnoreCase(rset.getString("USER_DEFINED_FIELD7")) ) ? rset.getString("USER_DEFINED_FIELD7") : "");
                vo.setUserDefinedField8((null != rset.getString("USER_DEFINED_FIELD8") && !"null".equalsIgnoreCase(rset.getString("USER_DEFINED_FIELD8")) ) ? rset.getString("USER_DEFINED_FIELD8") : "");
                vo.setUserDefinedField9((null != rset.getString("USER_DEFINED_FIELD9") && !"null".equalsIgnoreCase(rset.getString("USER_DEFINED_FIELD9")) ) ? rset.getString("USER_DEFINED_FIELD9") : "");
                vo.setUserDefinedField10((null != rset.getString("USER_DEFINED_FIELD10") && !"null".equalsIgnoreCase(rset.getString("USER_DEFINED_FIELD10")) ) ? rset.getString("USER_DEFINED_FIELD10") : "");
                vo.setCreatedBy(rset.getString("CREATED_BY"));
                vo.setCreatedDate(DateFormatUtil.getFormattedDate(rset.getString("CREATED_DATE_TIME")));
                vo.setLastModifiedBy(rset.getString("LAST_MODIFIED_BY"));
                vo.setLastModifiedDate(DateFormatUtil.getFormattedDate(rset.getString("LAST_MODIFIED_DATE_TIME")));                
                // Dates here use the fixed MM/dd/yyyy pattern rather than the configured one in
                // getCodeData2, so the placeholder comparison always tests text in this format.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    			java.sql.Date startDate = rset.getDate("START_DATE");
    			if(startDate != null && !("01/01/1900").equalsIgnoreCase(dateFormat.format(startDate))){
					vo.setStartDate(dateFormat.format(startDate));
				} else{
					vo.setStartDate("");
				}
    			java.sql.Date endDate = rset.getDate("END_DATE");
    			if(endDate != null && !("01/01/1900").equalsIgnoreCase(dateFormat.format(endDate))){
					vo.setEndDate(dateFormat.format(endDate));
				} else{
					vo.setEndDate("");
				}
                
                list.add(vo);

            }
        }
        catch (SQLException e) {
            // Any failure is logged and the codes read so far are returned, possibly none.
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting Code Details getCodeValues( "
                    + codeIds + ")"), e);
            return list;

        }
        catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting Code Details getCodeValues( "
                    + codeIds + ")"), e);
            return list;

        }
        finally {
        	ADSConnectionPool.release(rset, ptmt, conn);

        }

        return list;

    }
    
    /**
     * Looks up the codeset of the given code values.
     * 
     * @param codeValueIds
     *            the code value ids
     * @return RequestStatus : succeeds with the codeset name as id when a
     *          codeset is found, fails otherwise
     */
    public static RequestStatus isCodeValueEditable(List<Integer> codeValueIds) throws DaoException {
		Connection conn = null;
		PreparedStatement ptmt = null;
		ResultSet rset = null;
		RequestStatus status = new RequestStatus();
		try {		
			conn = ADSConnectionPool.getConnection();
			// The ids are joined into one string, [4, 9] giving "4,9", and bound as a single
			// string parameter; how the query uses that text is set by the loaded SQL. The first
			// row's CODESET_NAME becomes the status id.
			String codevalues = codeValueIds.toString().replaceAll("\\[","").replaceAll("\\]", "").replace(" ", "");
			ptmt = SqlQueryLoader.prepareStatement(conn,"com.brivonix.codesetmanager.dao.codesetdao.iscodeseteditable");					
			ptmt.setString(1, codevalues);
			rset = ptmt.executeQuery();			
			if (rset.next()) {
				status.setRequestSuccess(true);
				status.setId(rset.getString("CODESET_NAME"));
			}else{
				status.setRequestSuccess(false);
			}
		} catch (SQLException e) {
			status.setRequestSuccess(false);
			logger.error("Exception Occured in isCodeValueEditable method ", e);
			throw new DaoException("Exception Occured in isCodeValueEditable method ");
		}
		finally {
			ADSConnectionPool.release(rset, ptmt, conn);			
		}
		return status;
	}
    
    /**
     * Deletes the code values of the given codesets together with their key values.
     * 
     * @param codesetIds
     *            
     * @return RequestStatus : status of the updation code value to the DB
     *          true if the deletion happens successfully
     *          false if there is any DB error
     */
    public static RequestStatus deleteCodeValuesByCodesetIds(List<Integer> codesetIds) throws DaoException {
		Connection conn = null;
		PreparedStatement ptmt = null;
		ResultSet rset = null;
		RequestStatus status = new RequestStatus();		
		try {					
			conn = ADSConnectionPool.getConnection();
			// Code ids come from CodeIdResolver.resolve over the codeset ids as strings. With
			// none, the call succeeds without touching the database further; otherwise the key
			// values of those codes are deleted on this connection first, and only when that
			// succeeds are the code values deleted, the codeset ids bound as one joined string
			// such as "3,8".
			List<String> CodesetIdStr = codesetIds.stream().map(
				codesetId -> {
					return codesetId.toString();
				}).collect(Collectors.toList());
			new CodeIdResolver();
			List<String> codeIds = CodeIdResolver.resolve(CodesetIdStr);
			if (!codeIds.isEmpty()) {
				List<Integer> keyValues = codeIds.stream().map(
						codeId -> {
							// Integer.valueOf throws NumberFormatException for a non-numeric
							// resolved id, which the SQLException catch does not handle.
							return Integer.valueOf(codeId);
						}).collect(Collectors.toList());
				KeyValueDao keyValueDao = new KeyValueDao();
				status = keyValueDao.deleteKeyValues(keyValues,AMMObjectTypes.CSM_CODE_VALUE_ID,conn,true);		
				if (status.isRequestSuccess()) {
					ptmt = SqlQueryLoader.prepareStatement(conn,"com.brivonix.codesetmanager.dao.codedao.deletecodevaluesbycodesetids");					
					ptmt.setString(1, codesetIds.toString().replaceAll("\\[","").replaceAll("\\]", "").replace(" ", ""));
					int r = ptmt.executeUpdate();
		
					// executeUpdate returns a row count, so any completed delete, even one
					// removing zero rows, reports success; when the key-value delete fails, its
					// status is returned as it came.
					if (r >= 0) {
						status.setRequestSuccess(true);
					} else{
						status.setRequestSuccess(false);
					}
				}
			} else {
				status.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			status.setRequestSuccess(false);
			logger.error("Exception Occured in deleteCodeValues method ", e);
			throw new DaoException("Exception Occured in deleteCodeValues method ");
		}
		finally {
			ADSConnectionPool.release(rset, ptmt, conn);
		}
		return status;
	}
    
    /**
     * This Method is to delete a code value, purged or flagged as deleted depending on the mode.
     * 
     * @param codeValueId
     *            
     * @return RequestStatus : status of the updation code value to the DB
     *          true if the deletion happens successfully 
     *          false if there is any DB error
     */
    public static RequestStatus deleteCodeValue(int codeValueId, APIConstants.DeleteMode mode) throws DaoException {

        RequestStatus returnStatus = new RequestStatus();
        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;

        try {
            conn = ADSConnectionPool.getConnection();
            
            // PURGE uses the deletecodes statement and any other mode the updatecodes statement;
            // both take the one code id, and success means at least one row changed.
            if (mode == APIConstants.DeleteMode.PURGE) {
                ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.deletecodes");
                ptmt.setInt(1, codeValueId);
            } else {
                ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codedao.updatecodes");
                ptmt.setInt(1, codeValueId);
            }
            
			
            int r = ptmt.executeUpdate();

            if (r > 0) {
                returnStatus.setRequestSuccess(true);

            }
            else {
                returnStatus.setRequestSuccess(false);
            }
        }
        catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during in Method deleteCodevalue for id " + codeValueId), e); 
           
            throw new DaoException("Exception Occured in deleteCodeValue method,for deleteCodevalue: " + codeValueId); 
           

        }
        finally {
            ADSConnectionPool.release(rset, ptmt, conn);
            
        }

        return returnStatus;

    }
    
    /**
     * This Method is to delete the given code values, purged or flagged as deleted depending on the mode.
     * 
     * @param codeValueIds
     *            
     * @return RequestStatus : status of the updation code value to the DB
     *          true if the deletion happens successfully 
     *          false if there is any DB error
     */
    public static RequestStatus deleteCodeValuesByIds(List<Integer> codeValueIds, APIConstants.DeleteMode mode) throws DaoException {

        RequestStatus returnStatus = new RequestStatus();
        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;

        try {
            conn = ADSConnectionPool.getConnection();
            
            // Same mode choice as deleteCodeValue, but all ids are bound as one joined string, [4,
            // 9] giving "4,9", to the same statements; success means at least one row changed.
            if (mode == APIConstants.DeleteMode.PURGE) {
            	ptmt = SqlQueryLoader.prepareStatement(conn,"com.brivonix.codesetmanager.dao.codedao.deletecodes");
                ptmt.setString(1, codeValueIds.toString().replaceAll("\\[","").replaceAll("\\]", "").replace(" ", ""));
            } else {
            	ptmt = SqlQueryLoader.prepareStatement(conn,"com.brivonix.codesetmanager.dao.codedao.updatecodes");
                ptmt.setString(1, codeValueIds.toString().replaceAll("\\[","").replaceAll("\\]", "").replace(" ", ""));
            }
            
			
            int r = ptmt.executeUpdate();

            if (r > 0) {
                returnStatus.setRequestSuccess(true);

            }
            else {
                returnStatus.setRequestSuccess(false);
                
            }
        }
        catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during in Method deleteCodevalue for id " + codeValueIds), e); 
            throw new DaoException("Exception Occured in deleteCodeValue method,for deleteCodevalue: " + codeValueIds); 

        }
        finally {
            ADSConnectionPool.release(rset, ptmt, conn);
            
        }

        return returnStatus;

    }

	/**
	 * This Method is to get all CodeValue stcmids to the Column MetaData
	 * 
	 * @param environmentMetaData
	 *            : main environmentMetaData
	 * @return Map<Integer, List<CodeValue>>: object status has the result of
	 *         Return codevalues
	 */
	public static Map<Integer, List<CodeValue>> loadColumnValidValues(String environmentMetaData) {
		Connection conn = null;
		ResultSet rset = null;
		PreparedStatement ptmt = null;
		Map<Integer, List<CodeValue>> validValuesMap = new HashMap<>();
		List<Integer> objectIds = new ArrayList<>();

		try {
			conn = ADSConnectionPool.getConnection();
			// Reads valid values for the given environment metadata with the SM column object
			// type, 1000 rows per fetch, grouping CodeValue beans by OBJECT_ID in row order. All
			// code ids then go in one KeyValueDao.getKeyValuesByListofObjectIds call, and each
			// code gets the list stored under CSM_CODE_VALUE_ID + "_" + its id, or an empty list.
			ptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.fillmetadatavalidvalues");
			ptmt.setString(1,AMMObjectTypes.SM_COLUMN_ID);
			ptmt.setString(2,environmentMetaData);
			ptmt.setFetchSize(1000);
			rset = ptmt.executeQuery();

			while (rset.next()) {
				CodeValue codeValue = new CodeValue();
				codeValue.setId(rset.getInt("CODE_ID"));
				codeValue.setCodesetId(rset.getInt("CODESET_ID"));
				codeValue.setName(rset.getString("CODE_NAME"));
				codeValue.setValue(rset.getString("CODE_STND_VALUE"));
				codeValue.setDescription(rset.getString("CODE_DESC"));
				codeValue.setSystemName(rset.getString("SYSTEMINFO"));						
				codeValue.setStartDate(rset.getDate("START_DATE"));
                codeValue.setEndDate(rset.getDate("END_DATE"));
                codeValue.setUserDefinedField1(rset.getString("USER_DEFINED_FIELD1"));
                codeValue.setUserDefinedField2(rset.getString("USER_DEFINED_FIELD2"));
                codeValue.setUserDefinedField3(rset.getString("USER_DEFINED_FIELD3"));
                codeValue.setUserDefinedField4(rset.getString("USER_DEFINED_FIELD4"));
                codeValue.setUserDefinedField5(rset.getString("USER_DEFINED_FIELD5"));
                codeValue.setUserDefinedField6(rset.getString("USER_DEFINED_FIELD6"));
                codeValue.setUserDefinedField7(rset.getString("USER_DEFINED_FIELD7"));
                codeValue.setUserDefinedField8(rset.getString("USER_DEFINED_FIELD8"));
                codeValue.setUserDefinedField9(rset.getString("USER_DEFINED_FIELD9"));
                codeValue.setUserDefinedField10(rset.getString("USER_DEFINED_FIELD10"));

                // rset.getInt("OBJECT_ID") is read up to three times per row; a NULL reads as 0
                // and groups under key 0.
                if(validValuesMap.get(rset.getInt("OBJECT_ID")) == null) { 
					List<CodeValue> codeVoList = new ArrayList<>();
					codeVoList.add(codeValue);
					validValuesMap.put(rset.getInt("OBJECT_ID"), codeVoList);
				} else {
					List<CodeValue> codeVoList = validValuesMap.get(rset.getInt("OBJECT_ID"));
					codeVoList.add(codeValue);
				}
				// objectIds collects the CODE_ID of each row for the key-value lookup, repeated
				// when a code appears under several objects.
				objectIds.add(codeValue.getId());
			}
			KeyValueDao keyValueDao = new KeyValueDao();
			try {
				HashMap<String, List<KeyValue>> extendedPropertiList =
						keyValueDao.getKeyValuesByListofObjectIds(AMMObjectTypes.CSM_CODE_VALUE_ID, objectIds);
				
				for (Map.Entry<Integer, List<CodeValue>> entry : validValuesMap.entrySet()) {
					List<CodeValue> codeVoList = entry.getValue();
					for (CodeValue codeValue : codeVoList) {
						String ValueIdKey =  AMMObjectTypes.CSM_CODE_VALUE_ID + "_" + codeValue.getId();
						List<KeyValue> codeValueExtendedPropties = extendedPropertiList.get(ValueIdKey);
						codeValue.setExtendedProperties(codeValueExtendedPropties == null ? new ArrayList<>()
								: codeValueExtendedPropties);
					}
				}
			} catch(Exception e) {
				// A failure while fetching key values is logged without its stack and leaves the
				// map as read, with extended properties unset on codes not yet reached.
				logger.error("Exception Occured during getting valid values extended properties "+e.getMessage());
			}		
		} catch (SQLException e) {
			// A SQLException is logged and the map built so far is returned, possibly empty.
			logger.error("Exception Occured during loadColumnValidValuesByEnvId method" + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rset, ptmt, conn);
		}
		return validValuesMap;
	}
    
}
