/*
 * Stores, reads and exports transformation definitions in the TRANSFORMATIONS table. Each row
 * holds a name, an intended-use description, one or more ETL pseudocode columns, a project scope,
 * a published flag and audit columns. Writes take two routes. Form edits go through an update,
 * then an insert with a history row. Spreadsheet imports build INSERT and UPDATE text whose
 * ADS_CONSTANT_TRANS_* placeholders are later replaced, in the key order of one shared map, by
 * quoted literals. Reads turn rows into value objects, JSON arrays, Excel workbooks or
 * arrow-joined grid strings, and several filter on a comma-separated scope where "-1" or "All
 * Projects" means every project.
 */
package com.security;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBTable;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.sql.CallableStatement;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance methods stamp rows with the timestamp taken when the object was built, so a single
 * instance reused over time writes that same moment into every row it touches. The static methods
 * cannot reach that field and use database or caller-supplied times instead.
 */
public class TransformationMaintenanceDao {

    private static final Logger logger = LogManager.getLogger(TransformationMaintenanceDao.class);

    /**
     * The four audit column names of TRANSFORMATIONS, spelled exactly as the queries and grid
     * column lists in this class spell them.
     */
    private static final String[] COMMA_SEPARATED_HEADERS = {"CREATED_DATETIME", "LAST_MODIFIED_BY", "LAST_MODIFIED_DATE_TIME", "CREATED_BY"};
    /**
     * Evaluated once when the class loads, so a later change to the configured database type is
     * not seen here. The import helpers and updateTransformation use it to decide whether to
     * prefix literals with N. The other writers instead test for Oracle on each call and prefix N
     * for anything that is not Oracle. For a database that is neither Oracle nor SQL Server, the
     * two groups therefore produce differently quoted literals.
     */
    private static boolean isSqlServer = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER;
    
    private CommonDao commonDao = new CommonDao();
    /**
     * Captured once per DAO instance from CommonDao. Every update, insert and history row written
     * through this instance gets this value, not the time of the individual call.
     */
    private Timestamp dateTime = CommonDao.getDateTime();

    /**
     * Saves each TransformationVo in order on one connection. It first tries an UPDATE. When no
     * row changed, it builds an INSERT by placeholder substitution, may copy ETL columns from the
     * row under the old name with a MERGE, and then writes a history row. The status object is
     * overwritten for every item, so after a normal run it reports the outcome of the last item.
     * The list must hold TransformationVo objects whose transformation name is non-null, because
     * the name is trimmed unconditionally.
     */
    public final RequestStatus updateOrInsertTransformations(List transformations, String loggedInUser) {
        RequestStatus requestStatus = new RequestStatus();

        // The permission check runs before any connection is taken, so a refused caller gets
        // status 500 and nothing is written.
        if (!ApplicationUtil.canCreateMMTransformation()) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusNumber(500);
            requestStatus.setStatusMessage("New Transformation cannot be created. Please contact your Administrator");
            return requestStatus;
        }

        Connection conn = null;
        PreparedStatement pst = null;
        Statement stmt = null;
        CallableStatement callableStatement = null;
        try {
            conn = ADSConnectionPool.getConnection();
            for (int i = 0; i < transformations.size(); i++) {
                TransformationVo transformationVo = (TransformationVo) transformations.get(i);
                String pseudoCode = transformationVo.getPseudoCode();
                String transfDescription = transformationVo.getIntendedUse();
                String transfName = transformationVo.getTransformationName().trim();
                String transfScope = transformationVo.getTransformationScope();
                String oldTransfName = transformationVo.getOldTransformationName();
                String isPublished = transformationVo.getIsPublished();
                String informaticaPsuedocodecol = transformationVo.getEtlTool();

                int rslt = 0;
                // The comparison ignores case, so a new name "Tax" with old name "TAX" takes the
                // first branch. That statement receives the new name as parameter 1 and the old
                // name as parameter 8. The other statement receives only the new name, as its last
                // parameter.
                if (transfName.equalsIgnoreCase(oldTransfName)) {
                    pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.transformationdao.updttransformationdetailsssettrnsfname");
                    pst.setString(1, transfName);
                    pst.setString(2, pseudoCode);
                    pst.setString(3, transfDescription);
                    pst.setString(4, loggedInUser);
                    pst.setTimestamp(5, dateTime);
                    // A blank scope is stored as "-1", which the listing methods treat as
                    // available to every project. A published flag of "0" becomes "N"; any other
                    // value, including null, becomes "Y".
                    pst.setString(6, StringUtils.isBlank(transfScope) ? "-1" : transfScope);
                    pst.setString(7, "0".equals(isPublished) ? "N" : "Y");
                    pst.setString(8, oldTransfName);
                    rslt = pst.executeUpdate();
                } else {
                    pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.transformationdao.updttransformationdetailsswhrname");
                    pst.setString(1, pseudoCode);
                    pst.setString(2, transfDescription);
                    pst.setString(3, loggedInUser);
                    pst.setTimestamp(4, dateTime);
                    pst.setString(5, StringUtils.isBlank(transfScope) ? "-1" : transfScope);
                    pst.setString(6, "0".equals(isPublished) ? "N" : "Y");
                    pst.setString(7, transfName);
                    rslt = pst.executeUpdate();
                }

                // An update count of zero or less sends this item down the insert path. The update
                // statement is released first because pst is reassigned further down.
                if (rslt <= 0) {
                    ADSConnectionPool.release(pst);
                    // String.replace swaps every occurrence of INFORMATICA_PSEUDOCODE for this
                    // item's ETL column name, so the insert targets that column. The value
                    // placeholder ADS_CONSTANT_TRANS_INFORMATICA_COL_PSEUDOCODE does not contain
                    // that substring, so it survives this step and is filled separately below. The
                    // ETL tool on the VO must be non-null here, because String.replace rejects a
                    // null replacement.
                    String transfDetailsInst = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.transformationdao.instintotransformationdetails");
                    transfDetailsInst = transfDetailsInst.replace("INFORMATICA_PSEUDOCODE", informaticaPsuedocodecol);

                    // Each placeholder becomes a quoted literal with its single quotes doubled. On
                    // Oracle the literal has no prefix; on other databases it gets N. For example,
                    // O'Neil becomes N'O''Neil' on SQL Server. replaceOnce fills only the first
                    // occurrence, so each placeholder is expected once in the query text.
                    transfDetailsInst
                            = StringUtils.replaceOnce(transfDetailsInst, "ADS_CONSTANT_TRANS_TRANSF_NAME", (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ? "\'" : "N\'") + transformationVo.getTransformationName().replace("'", "''") + "\'");
                    transfDetailsInst
                            = StringUtils.replaceOnce(transfDetailsInst, "ADS_CONSTANT_TRANS_INFORMATICA_COL_PSEUDOCODE", (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ? "\'" : "N\'") + pseudoCode.trim().replace("'", "''") + "\'");
                    transfDetailsInst
                            = StringUtils.replaceOnce(transfDetailsInst, "ADS_CONSTANT_TRANS_TRANSF_USE_DESCR", (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ? "\'" : "N\'") + transfDescription.replace("'", "''") + "\'");
                    transfDetailsInst
                            = StringUtils.replaceOnce(transfDetailsInst, "ADS_CONSTANT_TRANS_CREATED_BY", (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ? "\'" : "N\'") + StringUtils.replace(loggedInUser, "'", "''") + "\'");

                    // On Oracle, the creation time is left to the database's CURRENT_TIMESTAMP.
                    // Elsewhere, the instance timestamp is inlined in Timestamp.toString form,
                    // yyyy-mm-dd hh:mm:ss.fffffffff.
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        transfDetailsInst
                                = StringUtils.replaceOnce(transfDetailsInst, "ADS_CONSTANT_TRANS_CREATED_DATETIME", "CURRENT_TIMESTAMP");
                    } else {
                        transfDetailsInst
                                = StringUtils.replaceOnce(transfDetailsInst, "ADS_CONSTANT_TRANS_CREATED_DATETIME", "\'" + dateTime + "\'");
                    }
                    transfDetailsInst
                            = StringUtils.replaceOnce(transfDetailsInst, "ADS_CONSTANT_TRANS_LAST_MODIFIED_BY", (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ? "\'" : "N\'") + StringUtils.replace(loggedInUser, "'", "''") + "\'");

                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        transfDetailsInst
                                = StringUtils.replaceOnce(transfDetailsInst, "ADS_CONSTANT_TRANS_LAST_MODIFIED_DATE_TIME", "CURRENT_TIMESTAMP");
                    } else {
                        transfDetailsInst
                                = StringUtils.replaceOnce(transfDetailsInst, "ADS_CONSTANT_TRANS_LAST_MODIFIED_DATE_TIME", "\'" + dateTime + "\'");
                    }

                    // A blank scope becomes the plain literal '-1' with no N prefix, which matches
                    // the "-1" stored on the update path.
                    transfDetailsInst
                            = StringUtils.replaceOnce(transfDetailsInst, "ADS_CONSTANT_TRANS_TRANSFORMATION_SCOPE",
                                    StringUtils.isBlank(transfScope) ? "'-1'"
                                            : (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ? "\'" : "N\'") + StringUtils.replace(transfScope, "'", "''") + "\'");
                    transfDetailsInst = StringUtils.replaceOnce(transfDetailsInst, "ADS_CONSTANT_TRANS_ISPUBLISHED", "0".equals(isPublished) ? "'N'" : "'Y'");
                    // The helper returns a map. Its "CallableStatement" entry is kept so the
                    // finally block can release it.
                    HashMap map = ApplicationUtil.executeDMLQuery(conn, transfDetailsInst);
                    callableStatement = (CallableStatement) map.get("CallableStatement");

                    // The MERGE runs only when the VO carries an old name and that name is not the
                    // text "null". It copies every column named in ApplicationConstants.TRANS_ETLS
                    // from the row under the old name into the row just inserted under the new
                    // name. For example, if TRANS_ETLS held X,Y, the SET part would be "T.X =
                    // S.X,T.Y = S.Y" once the trailing comma is cut.
                    if (null != oldTransfName && !"null".equalsIgnoreCase(oldTransfName)) {
                        ADSConnectionPool.release(stmt);
                        String draft = ApplicationConstants.TRANS_ETLS;
                        String[] draftValues = ApplicationConstants.TRANS_ETLS.split(",");
                        String mergeStr1 = "MERGE INTO TRANSFORMATIONS T "
                                + "USING ( SELECT " + draft + " FROM TRANSFORMATIONS WHERE  TRANSF_NAME = '" + oldTransfName.replace("'", "''") + "') s on(t.TRANSF_NAME = '" + transformationVo.getTransformationName().replace("'", "''") + "') "
                                + "WHEN MATCHED THEN UPDATE  SET ";
                        StringBuilder mergeBuilder = new StringBuilder(mergeStr1);
                        for (String blEachDraft : draftValues) {
                            mergeBuilder.append("T.").append(blEachDraft).append(" = S.").append(blEachDraft).append(',');
                        }
                        String mSubStr1 = mergeBuilder.toString();
                        // SQL Server requires a MERGE statement to end with a semicolon, while the
                        // Oracle driver rejects a trailing semicolon. So the trailing comma is cut
                        // in both cases and a semicolon is added only off Oracle.
                        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                            mSubStr1 = mSubStr1.substring(0, mSubStr1.lastIndexOf(','));
                        } else {
                            mSubStr1 = mSubStr1.substring(0, mSubStr1.lastIndexOf(',')) + ";";
                        }
                        HashMap csMap = ApplicationUtil.executeDMLQuery(conn, mSubStr1);
                        callableStatement = (CallableStatement) csMap.get("CallableStatement");
                    }

                    // The history row binds the instance timestamp and the logged-in user as both
                    // the created and modified values. Parameter 8 is the old name, which may be
                    // null, and parameter 9 is the ETL tool.
                    ADSConnectionPool.release(pst);
                    pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.transformationdao.insttranfhistoryvalues");
                    String transfNameTemp = transformationVo.getTransformationName();
                    String pseudoCodeTemp = transformationVo.getPseudoCode();
                    String transfDescriptionTemp = transformationVo.getIntendedUse();

                    pst.setString(1, transfNameTemp);
                    pst.setString(2, pseudoCodeTemp.trim());
                    pst.setString(3, transfDescriptionTemp);
                    pst.setTimestamp(4, dateTime);
                    pst.setString(5, loggedInUser);
                    pst.setTimestamp(6, dateTime);
                    pst.setString(7, loggedInUser);
                    pst.setString(8, oldTransfName);
                    pst.setString(9, transformationVo.getEtlTool());
                    int status = pst.executeUpdate();

                    // The item counts as created only when the history insert affects a row. A
                    // history failure marks the request failed even though the main insert may
                    // already have run.
                    if (status > 0) {
                        requestStatus.setRequestSuccess(true);
                    } else {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusNumber(-100);
                        requestStatus.setStatusMessage("Create failed!");
                    }
                } else {
                    // An item that was updated in place is reported as successful without a
                    // history row.
                    requestStatus.setRequestSuccess(true);
                }
                ADSConnectionPool.release(pst);
            }
        } catch (SQLException e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusNumber(-100);
            requestStatus.setStatusMessage("Create failed!");
            logger.error("Exception Occured during updating a system", e);
        } finally {
            // Passes the last prepared statement, the connection and the last DML statement to the
            // pool for release; null entries are passed along as well.
            ADSConnectionPool.release(null, pst, conn);
            ADSConnectionPool.release(callableStatement);
        }
        return requestStatus;
    }

    /**
     * Reads history rows for a name. The second parameter falls back to the same name when no old
     * name is given, so both placeholders of the query receive a value. On a SQLException, the
     * error is logged and the rows read so far are returned, possibly none.
     */
    public static List getTransformationHistory(String transfName, String oldName) {
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        List resultList = new ArrayList();
        TransformationVo transformation = null;

        try {
            conn = ADSConnectionPool.getConnection();
            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.transformationdao.slttranfhistorywhrname");
            pst.setFetchSize(1000);
            pst.setString(1, transfName);
            pst.setString(2, oldName == null ? transfName : oldName);
            rs = pst.executeQuery();
            while (rs.next()) {
                transformation = new TransformationVo();
                transformation.setTransformationName(rs.getString("TRANSF_NAME"));
                transformation.setPseudoCode(rs.getString("PSUEDO_CODE"));
                transformation.setIntendedUse(rs.getString("TRANSF_USE_DESCR"));
                // The formatted date is concatenated with an empty string, so if the formatter
                // returns null the VO holds the text "null".
                transformation.setCreatedDateTime(DateFormatUtil.getFormattedDateFromTimestamp(rs.getTimestamp("CREATED_DATETIME")) + "");
                transformation.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                transformation.setLastmodifiedDateTime(DateFormatUtil.getFormattedDateFromTimestamp(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")) + "");
                transformation.setCreatedBy(rs.getString("CREATED_BY"));
                transformation.setEtlTool(rs.getString("ETL_TOOL"));
                resultList.add(transformation);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured during updating a system", e);
        } finally {
            ADSConnectionPool.release(rs, pst, conn);
        }
        return resultList;
    }

    /**
     * Inserts a history record for each existing transformation in the list.
     */
    public final void insertTransformationHistory(List transformations, String loggedInUser) {
        // Looks up the stored row by the new name before writing anything. A name with no stored
        // row produces no history entry.
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            for (int i = 0; i < transformations.size(); i++) {
                TransformationVo transFormationVo = (TransformationVo) transformations.get(i);
                String pseudoCode = transFormationVo.getPseudoCode();
                String transfDescription = transFormationVo.getIntendedUse();
                String transfName = transFormationVo.getTransformationName();
                String oldTransfName = transFormationVo.getOldTransformationName();
                String informaticaPsuedocodecol = transFormationVo.getEtlTool();
                String oldPseudoCode = null;
                String oldDescription = null;
                Timestamp oldCreatedDtTime = null;
                String oldLastModifiedBy = null;
                String oldCreatedBy = null;
                String oldTransfScope = null;
                pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.transformationdao.sltalltransfwhrname");
                pst.setString(1, transfName);
                rs = pst.executeQuery();

                if (rs.next()) {
                    // When the VO has no old name, the stored row's own name is used, so the
                    // history row always has a value in parameter 8 on this path.
                    if (null == oldTransfName) {
                        oldTransfName = rs.getString("TRANSF_NAME");
                    }

                    oldPseudoCode = rs.getString("INFORMATICA_PSEUDOCODE");
                    oldDescription = rs.getString("TRANSF_USE_DESCR");
                    oldCreatedDtTime = rs.getTimestamp("CREATED_DATETIME");
                    oldLastModifiedBy = rs.getString("LAST_MODIFIED_BY");
                    oldCreatedBy = rs.getString("CREATED_BY");
                    oldTransfScope = rs.getString("TRANSFORMATION_SCOPE");
                    // The lookup statement and result set are released here because pst and rs are
                    // reassigned to the history insert just below.
                    ADSConnectionPool.release(rs, pst);

                    pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.transformationdao.insttranfhistoryvalues");
                    pst.setString(1, transfName);
                    pst.setString(2, pseudoCode);
                    pst.setString(3, transfDescription);
                    // The history row combines the incoming pseudocode and description with the
                    // stored creation time and creator. The modifier is the logged-in user and the
                    // modification time is the instance timestamp.
                    pst.setTimestamp(4, oldCreatedDtTime);
                    pst.setString(5, loggedInUser);
                    pst.setTimestamp(6, dateTime);
                    pst.setString(7, oldCreatedBy);
                    pst.setString(8, oldTransfName);
                    pst.setString(9, informaticaPsuedocodecol);
                    pst.executeUpdate();
                }
                // Releases whatever pst and rs currently hold before the next item: the history
                // insert when a row matched, otherwise the lookup.
                ADSConnectionPool.release(rs, pst);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured during updating a system", e);
        } finally {
            ADSConnectionPool.release(rs, pst, conn);
        }
    }

    /**
     * Exports every transformation to a workbook. The enabled ETL column list, comma-separated,
     * replaces INFORMATICA_PSEUDOCODE in the select, so each enabled ETL column appears in the
     * export. A null user selects buildWorkbook; otherwise buildWorkbookFor is given the user.
     */
    public static Workbook exportTransformationsExcel(String user) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement pst = null;
        try {
            conn = ADSConnectionPool.getConnection();

            TransformationFacade facade = new TransformationFacade();
            // Get Translated Column Names
            String translatedColumns = facade.getEnabledTransformationNames();
            String exportQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.transformationdao.sltalltransformations");
            exportQuery = exportQuery.replace("INFORMATICA_PSEUDOCODE", translatedColumns);

            pst = conn.prepareStatement(exportQuery);
            pst.setFetchSize(1000);
            rs = pst.executeQuery();
            if (user == null) {
                ExcelWorkbookBuilder excelWorkbookBuilder = new ExcelWorkbookBuilder();
                // Java evaluates the return expression before the finally block runs, so the
                // workbook is built while the result set is still open and only then released.
                return excelWorkbookBuilder.buildWorkbook(rs);
            }
            ExcelWorkbookBuilder excelWorkbookBuilder = new ExcelWorkbookBuilder();
            return excelWorkbookBuilder.buildWorkbookFor(rs, user);
        } catch (SQLException e) {
            logger.error("Unable to Export Excel Data", e);
        } finally {
            ADSConnectionPool.release(rs, pst, conn);
        }
        // Reached only after a SQLException. An empty workbook is returned instead of null.
        return new XSSFWorkbook();
    }

    /**
     * Works like the export above, but the caller supplies the ETL column list and the select runs
     * through ApplicationUtil.executeQuery. The statement and result set come back in the returned
     * map under the keys "CallableStatement" and "ResultSet".
     */
    public static Workbook exportTransformationsPaged(String user, String translatedColumns) {
        Connection conn = null;
        ResultSet rs = null;
        CallableStatement pst = null;
        try {
            String exportQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.transformationdao.sltalltransformations");
            exportQuery = exportQuery.replace("INFORMATICA_PSEUDOCODE", translatedColumns);

            conn = ADSConnectionPool.getConnection();
            HashMap map = ApplicationUtil.executeQuery(conn, exportQuery, 0, 1000);
            pst = (CallableStatement) map.get("CallableStatement");
            rs = (ResultSet) map.get("ResultSet");
            if (user == null) {
                ExcelWorkbookBuilder excelWorkbookBuilder = new ExcelWorkbookBuilder();
                return excelWorkbookBuilder.buildWorkbook(rs);
            }
            ExcelWorkbookBuilder excelWorkbookBuilder = new ExcelWorkbookBuilder();
            return excelWorkbookBuilder.buildWorkbookFor(rs, user);
        } catch (SQLException e) {
            logger.error("Unable to Export Excel Data", e);
        } finally {
            ADSConnectionPool.release(rs, pst, conn);
        }
        return new XSSFWorkbook();
    }

    /**
     * Method to get Header Columns for Excel Workbook
     */
    @SneakyThrows
    public static Workbook getTransformationsHeaderExcel() {

        // Builds a header-only workbook whose columns are TRANSF_NAME, then each enabled ETL
        // column in the facade's order, then TRANSF_USE_DESCR. For example, an enabled list "A,B"
        // gives TRANSF_NAME, A, B, TRANSF_USE_DESCR. Any exception is logged and rethrown as a
        // DaoException; @SneakyThrows lets it propagate without a throws clause.
        try {
            TransformationFacade facade = new TransformationFacade();
            // Get Translated Column Names
            String translatedColumns = facade.getEnabledTransformationNames();

            List columns = new ArrayList();
            columns.add("TRANSF_NAME");
            String transformationColumns[] = translatedColumns.split(",");
            for (String eachTransformationColumn : transformationColumns) {
                columns.add(eachTransformationColumn);
            }
            columns.add("TRANSF_USE_DESCR");

            ExcelWorkbookBuilder excelWorkbookBuilder = new ExcelWorkbookBuilder();
            return excelWorkbookBuilder.buildHeaderWorkbook(columns);
        } catch (Exception e) {
            logger.error("Exception occured in getTransformationsHeaderExcel() method : {}", e.getMessage());
            throw new DaoException(e.getMessage());
        }
    }

    /**
     * Imports spreadsheet rows. It builds one INSERT and one UPDATE text from the table's column
     * keys, then tries each row as an update first and as an insert when nothing was updated. Each
     * row's own helper records success or failure with a message. The overall flag is rewritten
     * for every row, so it reflects the last row: with three rows where only the second fails, it
     * ends true. The connection is taken before the try block and released in finally.
     */
    public static DBOperationHelper insertOrUpdateTransformationsFromList(DBTable dbTable, String username) {
        DBOperationHelper overAllOperationHelper = new DBOperationHelper();
        overAllOperationHelper.setSuccessful(false);
        Connection con = ADSConnectionPool.getConnection();
        Statement updtStmt = null;
        Statement selStmt = null;
        try {
            // The same ordered set of values must go to the same columns, so the audit columns are
            // added to the user data as well; the placeholders are later substituted in key order.
            HashMap<String, String> user_data = (HashMap<String, String>) dbTable.getUserData();
            // Each audit key's value is its one-based position. With TRANSF_NAME, PSUEDO_CODE and
            // TRANSF_USE_DESCR already present, CREATED_BY gets "4" and ISPUBLISHED gets "9". A
            // key that already exists is overwritten without growing the map. Only the keys are
            // read later; the helpers walk keySet, and the values are not used for ordering.
            user_data.put("CREATED_BY", user_data.size() + 1 + "");
            user_data.put("CREATED_DATETIME", user_data.size() + 1 + "");
            user_data.put("LAST_MODIFIED_BY", user_data.size() + 1 + "");
            user_data.put("LAST_MODIFIED_DATE_TIME", user_data.size() + 1 + "");
            user_data.put("TRANSFORMATION_SCOPE", user_data.size() + 1 + "");
            user_data.put("ISPUBLISHED", user_data.size() + 1 + "");
            
            StringBuilder colNames = new StringBuilder();
            // All three builders and both helpers walk the same unmodified HashMap. Its key order
            // is arbitrary but stays the same while the map is unchanged, and that is what keeps
            // columns, placeholders and substituted values aligned. Changing user_data between
            // building and substitution would break that alignment.
            user_data.keySet().stream().forEach((colName) -> {
                // When username is non-empty, it replaces the name of any key containing
                // _PSEUDOCODE in the column list, so that value goes into the column named by
                // username.
                if(!"".equalsIgnoreCase(username) && username != null && colName.contains("_PSEUDOCODE")){
                    colName=username;
                }
                if (colNames.length() > 0) {
                    colNames.append(',');
                }
                colNames.append(colName);
            });

            // Each key is mapped by name to its placeholder. Every key containing _PSEUDOCODE maps
            // to the same ETL value placeholder, so when several are present they are filled in
            // key order by the repeated replaceOnce calls in insertAllTransformsData.
            StringBuilder insertValues = new StringBuilder();
            user_data.keySet().stream().forEach((colName) -> {
                if (insertValues.length() > 0) {
                    insertValues.append(',');
                }
                if ("TRANSF_NAME".equalsIgnoreCase(colName)) {
                    insertValues.append("ADS_CONSTANT_TRANS_TRANSF_NAME");
                } else if ("TRANSF_USE_DESCR".equalsIgnoreCase(colName)) {
                    insertValues.append("ADS_CONSTANT_TRANS_TRANSF_USE_DESCR");
                } else if ("CREATED_BY".equalsIgnoreCase(colName)) {
                    insertValues.append("ADS_CONSTANT_TRANS_CREATED_BY");
                } else if ("CREATED_DATETIME".equalsIgnoreCase(colName)) {
                    insertValues.append("ADS_CONSTANT_TRANS_CREATED_DATETIME");
                } else if ("LAST_MODIFIED_BY".equalsIgnoreCase(colName)) {
                    insertValues.append("ADS_CONSTANT_TRANS_LAST_MODIFIED_BY");
                } else if ("LAST_MODIFIED_DATE_TIME".equalsIgnoreCase(colName)) {
                    insertValues.append("ADS_CONSTANT_TRANS_LAST_MODIFIED_DATE_TIME");
                } else if ("TRANSFORMATION_SCOPE".equalsIgnoreCase(colName)) {
                    insertValues.append("ADS_CONSTANT_TRANS_TRANSFORMATION_SCOPE");
                } else if ("ISPUBLISHED".equalsIgnoreCase(colName)) {
                    insertValues.append("ADS_CONSTANT_TRANS_ISPUBLISHED");
                } else if (colName.contains("_PSEUDOCODE")) {
                    insertValues.append("ADS_CONSTANT_TRANS_INFORMATICA_COL_PSEUDOCODE");
                }
            });

            StringBuilder updateValues = new StringBuilder();
            user_data.keySet().stream().forEach((colName) -> {

                // The SET list leaves out CREATED_BY, CREATED_DATETIME and TRANSFORMATION_SCOPE,
                // so an import never changes the creator, creation time or scope of a row that
                // already exists. updateAllTransformsData skips the same three keys so the
                // placeholders stay aligned.
                if (!"CREATED_BY".equalsIgnoreCase(colName) && !"CREATED_DATETIME".equalsIgnoreCase(colName) && !"TRANSFORMATION_SCOPE".equalsIgnoreCase(colName)) {
                if(!"".equalsIgnoreCase(username) && username != null && colName.contains("_PSEUDOCODE")){
                    colName=username;
                }
                    if (updateValues.length() > 0) {
                        updateValues.append(',');
                    }
                    if ("TRANSF_NAME".equalsIgnoreCase(colName)) {
                        updateValues.append(colName).append("=").append("ADS_CONSTANT_TRANS_TRANSF_NAME");
                    } else if ("TRANSF_USE_DESCR".equalsIgnoreCase(colName)) {
                        updateValues.append(colName).append("=").append("ADS_CONSTANT_TRANS_TRANSF_USE_DESCR");
                    } else if ("LAST_MODIFIED_BY".equalsIgnoreCase(colName)) {
                        updateValues.append(colName).append("=").append("ADS_CONSTANT_TRANS_LAST_MODIFIED_BY");
                    } else if ("LAST_MODIFIED_DATE_TIME".equalsIgnoreCase(colName)) {
                        updateValues.append(colName).append("=").append("ADS_CONSTANT_TRANS_LAST_MODIFIED_DATE_TIME");
                    } else if (colName.contains("_PSEUDOCODE")) {
                        updateValues.append(colName).append("=").append("ADS_CONSTANT_TRANS_INFORMATICA_COL_PSEUDOCODE");
                    }
                    else if ("ISPUBLISHED".equalsIgnoreCase(colName)) {
                        updateValues.append(colName).append("=").append("ADS_CONSTANT_TRANS_ISPUBLISHED");
                    }
                }
            });

            // With keys TRANSF_NAME and INFORMATICA_PSEUDOCODE, the insert reads roughly "INSERT
            // INTO TRANSFORMATIONS(TRANSF_NAME,INFORMATICA_PSEUDOCODE,...)
            // VALUES(ADS_CONSTANT_TRANS_TRANSF_NAME,ADS_CONSTANT_TRANS_INFORMATICA_COL_PSEUDOCODE,...)",
            // in map order.
            String insertQuery = "INSERT INTO TRANSFORMATIONS(" + colNames + ") VALUES(" + insertValues + ")";
            // The WHERE clause compares upper-cased names, so importing "tax rule" updates a
            // stored "TAX RULE". The same name placeholder appears here a second time, and
            // updateAllTransformsData fills this second copy after its loop.
            String updateQuery = "UPDATE TRANSFORMATIONS SET " + updateValues + " WHERE UPPER(TRANSF_NAME)=UPPER(" + "ADS_CONSTANT_TRANS_TRANSF_NAME" + ")";
            // A PSUEDO_CODE key in the column list becomes the INFORMATICA_PSEUDOCODE column name
            // in both statements.
            String actualInsertQuery = insertQuery.replace("PSUEDO_CODE", "INFORMATICA_PSEUDOCODE");
            String actualUpdateQuery = updateQuery.replace("PSUEDO_CODE", "INFORMATICA_PSEUDOCODE");
            // When the check passes, every INFORMATICA_PSEUDOCODE column name in both statements
            // is swapped for username. The value placeholder
            // ADS_CONSTANT_TRANS_INFORMATICA_COL_PSEUDOCODE does not contain that substring and is
            // left intact.
            if(!"".equalsIgnoreCase(username) && username != null && (!actualInsertQuery.contains(username + ",") || !actualUpdateQuery.contains(username + "=?" ))){
                actualInsertQuery = actualInsertQuery.replace("INFORMATICA_PSEUDOCODE", username);
                actualUpdateQuery =  actualUpdateQuery.replace("INFORMATICA_PSEUDOCODE", username);
            }
            // With no rows to import, only this message is set. The loop below does nothing and
            // the overall result stays unsuccessful.
            if ((dbTable.getColumnMap().values()).isEmpty()) {
                overAllOperationHelper.setMessage("Only those transformations that are not assigned to any other project will be imported.");
            }
            for (DBColumn dbColumn : dbTable.getColumnMap().values()) {
                try {
                    // updateAllTransformsData logs its own failures and returns zero, so a row
                    // whose update failed is then tried as an insert. Only an insert failure,
                    // rethrown as IllegalStateException, reaches the catch below.
                    int rsCount = updateAllTransformsData(con, actualUpdateQuery, dbColumn, user_data);
                    if (rsCount <= 0) {
                        insertAllTransformsData(con, actualInsertQuery, dbColumn, user_data);
                    }
                    dbColumn.getDBOperationHelper().setSuccessful(true);
                    overAllOperationHelper.setSuccessful(true);
                } catch (Exception e) {
                    logger.error("Exception occured in insertORUpdateTransformationsFromList() method : {}", e.getMessage());
                    overAllOperationHelper.setSuccessful(false);
                    DBOperationHelper dbOperationHelper = dbColumn.getDBOperationHelper();
                    dbOperationHelper.setSuccessful(false);
                    dbOperationHelper.setMessage(e.getMessage());
                }
                ADSConnectionPool.release(updtStmt);
                ADSConnectionPool.release(selStmt);
            }
        } catch (Exception ex) {
            logger.error("Exception occured in insertORUpdateTransformationsFromList ", ex);
        } finally {
            ADSConnectionPool.release(updtStmt);
            ADSConnectionPool.release(null, selStmt, con);
        }
        return overAllOperationHelper;
    }

    /**
     * Substitutes the placeholders of the insert query with the column's values, in the
     * order of the given column keys, and executes it.
     *
     * @return number of inserted records
     */
    private static int insertAllTransformsData(Connection con, String query, DBColumn dbColumn, Map<String, String> insertColumnsOrder) {


        int updatedRecords = 0;
        CallableStatement pst = null;
        // The row's user data is a list of maps merged into one lookup. When two maps share a key,
        // the later one wins.
        List userDataList = (List) dbColumn.getUserData();
        Map<String, String> userDataMap = new HashMap<>();
        for (Object userData1 : userDataList) {
            HashMap userData = (HashMap) userData1;
            for (Map.Entry<String, String> entry : (Iterable<Map.Entry<String, String>>) userData.entrySet()) {
                userDataMap.put(entry.getKey(), entry.getValue());
            }
        }

        try {
            // Import dates are rendered as MM/dd/yyyy HH:mm:ss. On Oracle they are wrapped in
            // to_date with the mask shown; elsewhere they are passed as a quoted string for the
            // database to convert.
            SimpleDateFormat sq = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            // Keys are visited in the same map order that produced the placeholders. Each special
            // key fills its own placeholder once, and any other key fills the next ETL placeholder
            // from the row data.
            for (String colName : insertColumnsOrder.keySet()) {
                // A failure on one column is logged and the loop continues, leaving that column's
                // placeholder unreplaced in the query text.
                try {
                    if ("TRANSF_NAME".equalsIgnoreCase(colName)) {
                        query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_TRANSF_NAME", (isSqlServer ? "N'" : "\'") + dbColumn.getTransName().replace("'", "''") + "\'");
                        continue;
                    }
                    if ("TRANSF_USE_DESCR".equalsIgnoreCase(colName)) {
                        query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_TRANSF_USE_DESCR", (isSqlServer ? "N'" : "\'") + dbColumn.getIntendedDesc().replace("'", "''") + "\'");
                        continue;
                    }
                    if ("CREATED_BY".equalsIgnoreCase(colName)) {
                        query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_CREATED_BY", (isSqlServer ? "N'" : "\'") + StringUtils.replace(dbColumn.getCreatedBy(), "'", "''") + "\'");
                        continue;
                    }
                    if ("CREATED_DATETIME".equalsIgnoreCase(colName)) {
                        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                            query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_CREATED_DATETIME", "to_date('" + sq.format(new Timestamp(dbColumn.getCreatedDatetime().getTimeInMillis())) + "','MM-DD-YYYY HH24:MI:SS')");
                        } else {
                            query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_CREATED_DATETIME", "\'" + sq.format(new Timestamp(dbColumn.getCreatedDatetime().getTimeInMillis())) + "\'");
                        }
                        continue;
                    }
                    if ("LAST_MODIFIED_BY".equalsIgnoreCase(colName)) {
                        query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_LAST_MODIFIED_BY", (isSqlServer ? "N'" : "\'") + StringUtils.replace(dbColumn.getLastModifiedBy(), "'", "''") + "\'");
                        continue;
                    }
                    if ("LAST_MODIFIED_DATE_TIME".equalsIgnoreCase(colName)) {
                        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                            query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_LAST_MODIFIED_DATE_TIME", "to_date('" + sq.format(new Timestamp(dbColumn.getLastModifiedDatetime().getTimeInMillis())) + "','MM-DD-YYYY HH24:MI:SS')");
                        } else {
                            query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_LAST_MODIFIED_DATE_TIME", "\'" + sq.format(new Timestamp(dbColumn.getLastModifiedDatetime().getTimeInMillis())) + "\'");
                        }
                        continue;
                    }

                    if ("TRANSFORMATION_SCOPE".equalsIgnoreCase(colName)) {
                        // A null or whitespace-only scope is stored as '-1', which the listing
                        // methods read as available to all projects.
                        query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_TRANSFORMATION_SCOPE", (isSqlServer ? "N'" : "\'") + (dbColumn.getTransformationScope() == null || StringUtils.isBlank(StringUtils.trim(dbColumn.getTransformationScope())) ? "-1" : dbColumn.getTransformationScope().replace("'", "''")) + "\'");
                        continue;
                    }
                    if ("ISPUBLISHED".equalsIgnoreCase(colName)) {
                        // The published flag is written without an N prefix: "0" becomes 'N' and
                        // anything else, including null, becomes 'Y'.
                        query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_ISPUBLISHED", "\'" + ("0".equals(dbColumn.getIsPublished()) ? "N" : "Y") + "\'");
                        continue;
                    }
                    // A key not found in this row's data leaves its ETL placeholder unreplaced.
                    if (userDataMap.containsKey(colName)) {
                        query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_INFORMATICA_COL_PSEUDOCODE", (isSqlServer ? "N'" : "\'") + userDataMap.get(colName).replace("'", "''") + "\'");
                    }
                } catch (Exception e) {
                    LogManager.getLogger(TransformationMaintenanceDao.class.getName()).error("Exception occured in insertAllTransformsData() method : " + e.getMessage(), e);
                }
            }
            HashMap map = ApplicationUtil.executeDMLQuery(con, query);
            pst = (CallableStatement) map.get("CallableStatement");
            // For a DML statement, the helper's "ResultSet" entry holds the update count as an
            // Integer, which is unboxed here.
            updatedRecords = (Integer) map.get("ResultSet");
        } catch (Exception e) {
            logger.error("Exception Occured method: insertAllTransformsData : {}", e.getMessage());
            // Rethrown so the caller's per-row catch can mark this row failed with the message.
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(pst);
        }
        return updatedRecords;
    }

    /**
     * Fills the UPDATE text for one row and runs it, returning the update count. Creator, creation
     * time and scope are skipped because they are absent from the SET list. Any failure is logged
     * and zero is returned, which makes the caller try an insert.
     */
    private static int updateAllTransformsData(Connection con, String query, DBColumn dbColumn, Map<String, String> insertColumnsOrder) {
        int updatedRecords = 0;
        CallableStatement pst = null;
        List userDataList = (List) dbColumn.getUserData();
        Map<String, String> userDataMap = new HashMap<>();
        for (Object userData1 : userDataList) {
            HashMap userData = (HashMap) userData1;
            for (Map.Entry<String, String> entry : (Iterable<Map.Entry<String, String>>) userData.entrySet()) {
                userDataMap.put(entry.getKey(), entry.getValue());
            }
        }
        try {
            SimpleDateFormat sq = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            for (String colName : insertColumnsOrder.keySet()) {
                try {
                    if ("CREATED_BY".equalsIgnoreCase(colName) || "CREATED_DATETIME".equalsIgnoreCase(colName) || "TRANSFORMATION_SCOPE".equalsIgnoreCase(colName)) {
                        continue;
                    }
                    if ("TRANSF_NAME".equalsIgnoreCase(colName)) {
                        query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_TRANSF_NAME", (isSqlServer ? "N'" : "\'") + dbColumn.getTransName().replace("'", "''") + "\'");
                        continue;
                    }
                    if ("TRANSF_USE_DESCR".equalsIgnoreCase(colName)) {
                        query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_TRANSF_USE_DESCR", (isSqlServer ? "N'" : "\'") + dbColumn.getIntendedDesc().replace("'", "''") + "\'");
                        continue;
                    }
                    if ("LAST_MODIFIED_BY".equalsIgnoreCase(colName)) {
                        query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_LAST_MODIFIED_BY", (isSqlServer ? "N'" : "\'") + StringUtils.replace(dbColumn.getLastModifiedBy(), "'", "''") + "\'");
                        continue;
                    }
                    if ("LAST_MODIFIED_DATE_TIME".equalsIgnoreCase(colName)) {
                        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                            query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_LAST_MODIFIED_DATE_TIME", "to_date('" + sq.format(new Timestamp(dbColumn.getLastModifiedDatetime().getTimeInMillis())) + "','MM-DD-YYYY HH24:MI:SS')");
                        } else {
                            query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_LAST_MODIFIED_DATE_TIME", "\'" + sq.format(new Timestamp(dbColumn.getLastModifiedDatetime().getTimeInMillis())) + "\'");
                        }
                        continue;
                    }
                    if ("ISPUBLISHED".equalsIgnoreCase(colName)) {
                        query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_ISPUBLISHED", "\'" + ("0".equals(dbColumn.getIsPublished()) ? "N" : "Y") + "\'");
                        continue;
                    }
                    if (userDataMap.containsKey(colName)) {
                        query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_INFORMATICA_COL_PSEUDOCODE", (isSqlServer ? "N'" : "\'") + userDataMap.get(colName).replace("'", "''") + "\'");
                    }
                } catch (Exception e) {
                    LogManager.getLogger(TransformationMaintenanceDao.class.getName()).error("Exception occured in updateAllTransformsData() method : " + e.getMessage(), e);
                }
            }
            // The name placeholder appears twice: once in SET when TRANSF_NAME is a key, and once
            // in WHERE. The loop's replaceOnce fills the first copy and this call fills the
            // remaining one. Without TRANSF_NAME in the keys, this call fills the WHERE copy
            // alone.
            query = StringUtils.replaceOnce(query, "ADS_CONSTANT_TRANS_TRANSF_NAME", (isSqlServer ? "N'" : "\'") + dbColumn.getTransName().replace("'", "''") + "\'");
            HashMap map = ApplicationUtil.executeDMLQuery(con, query);
            pst = (CallableStatement) map.get("CallableStatement");
            updatedRecords = (Integer) map.get("ResultSet");
        } catch (Exception e) {
            logger.error("Exception Occured method: updateAllTransformsData : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(pst);
        }
        return updatedRecords;
    }

    /**
     * Returns OLD_TRANSF_NAME from the first matching row. It returns null when there is no match
     * or a SQLException occurs.
     */
    public static String getOldTransformationName(String transfName) {
        Connection connection = null;
        PreparedStatement pStmt = null;
        ResultSet result = null;
        String name = null;
        try {
            connection = ADSConnectionPool.getConnection();
            pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.transformationdao.slctoldtransfnamewhrtransfname");
            pStmt.setString(1, transfName);
            result = pStmt.executeQuery();
            if (result.next()) {
                name = result.getString("OLD_TRANSF_NAME");
            }
        } catch (SQLException e) {
            logger.error("Exception Occured during updating a system", e);
        } finally {
            ADSConnectionPool.release(result, pStmt, connection);
        }
        return name;
    }

    /**
     * Method to delete Transformations
     */
    @SneakyThrows
    public static boolean deleteTransformations(List<String> transNames) {
        // Deletes every named transformation in one statement with one placeholder per list entry.
        // Three names give "in(?,?,? )"; an empty list gives an IN list with no placeholders.
        // Returns true when at least one row was deleted. A SQLException is rethrown as
        // DaoException, while other exceptions are logged and false is returned.
        Connection con = null;
        PreparedStatement pstmt = null;
        boolean isUsed = false;
        try {
            con = ADSConnectionPool.getConnection();

            // Delete Transformations
            StringBuilder deleteTransQuery = new StringBuilder();
            deleteTransQuery.append("delete from TRANSFORMATIONS where TRANSF_NAME in(");

            // Build the query for however many arguments provided.
            int listSize = transNames.size();
            for (int i = 0; i < listSize; i++) {
                if (i < (listSize - 1)) {
                    deleteTransQuery.append("?,");
                } else {
                    deleteTransQuery.append('?');
                }
            }
            deleteTransQuery.append(" )");

            pstmt = con.prepareStatement(deleteTransQuery.toString());

            for (int i = 0; i < listSize; i++) {
                String transName = transNames.get(i);
                // Null or empty names are not bound, so their placeholder gets no value.
                if (transName != null && !"".equals(transName)) {
                    pstmt.setString(i + 1, transName);
                }
            }
            int rslt = pstmt.executeUpdate();
            if (rslt > 0) {
                isUsed = true;
            }
        } catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in isExitInMapSpec method,"
                    + "for transName:" + transNames), e);
            throw new DaoException(e.getMessage());
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in isExitInMapSpec method,"
                    + "for transName:" + transNames), e);
        } finally {
            ADSConnectionPool.release(null, pstmt, con);
        }
        return isUsed;
    }

    /**
     * @param colNames names of the transformations
     * @return the business rules of the transformations, one per line
     */
    public static String getBusinessRules(List colNames) {
        // Both loops build the same quoted, comma-separated list; names A and B give 'A','B'. Each
        // list is bound as a single string parameter. Every BUSINESS_RULE read is appended as " -
        // " plus the rule and a newline. On a SQLException, the rules gathered so far are
        // returned.
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        StringBuilder findTransBldr = new StringBuilder();
        StringBuilder selTransBldr = new StringBuilder();
        StringBuilder formatTransBldr = new StringBuilder();
        try {
            con = ADSConnectionPool.getConnection();
            // get the quoted names separated by ,
            int listSize = colNames.size();
            for (int i = 0; i < listSize; i++) {
                String colName = (String) colNames.get(i);
                if (i < (listSize - 1)) {
                    formatTransBldr.append('\'').append(colName).append("',");
                } else {
                    formatTransBldr.append('\'').append(colName).append('\'');
                }
            }
            // get the quoted names separated by ,
            int colNamesNo = colNames.size();
            for (int i = 0; i < colNamesNo; i++) {
                String colName = (String) colNames.get(i);
                if (i < (colNamesNo - 1)) {
                    selTransBldr.append('\'').append(colName).append("',");
                } else {
                    selTransBldr.append('\'').append(colName).append('\'');
                }
            }
            pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.transformationdao.getslttransf");
            pstmt.setString(1, formatTransBldr.toString());
            pstmt.setString(2, selTransBldr.toString());
            rs = pstmt.executeQuery();
            while (rs.next()) {
                String drpDwnName = rs.getString("BUSINESS_RULE");
                findTransBldr.append(" - ").append(drpDwnName);
                findTransBldr.append('\n');
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getSelectTransformations method,"
                    + "for transName:" + ApplicationUtil.replaceCLRFString(colNames.toString()), e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return findTransBldr.toString();
    }

    /**
     *
     * @return the published transformations available to the given project as JSONArray
     */
    public final JSONArray getAllTransformationsAsJSON(String projectName) {
        // Lists published transformations visible to a project as JSON objects. Each object has
        // ID, IntendedUseDescription (empty when null), and one entry per enabled ETL column keyed
        // by its translated header.
        Connection conn = null;
        ResultSet rs = null;
        CallableStatement pst = null;
        JSONArray allTransArray = new JSONArray();
        try {
            conn = ADSConnectionPool.getConnection();

            TransformationFacade facade = new TransformationFacade();
            // Get Translated Column Names
            String translatedColumns = facade.getEnabledTransformationNames();
            String transformationColumns[] = translatedColumns.split(",");

            String getAllTransQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.transformationdao.sltallpublishedtransformations");
            // The enabled ETL column list, comma-separated, replaces PSUEDO_CODE in the select, so
            // each enabled column can be read by name below.
            getAllTransQuery = getAllTransQuery.replace("PSUEDO_CODE", translatedColumns);

            HashMap map = ApplicationUtil.executeQuery(conn, getAllTransQuery, 0, 1000);
            pst = (CallableStatement) map.get("CallableStatement");
            rs = (ResultSet) map.get("ResultSet");

            while (rs.next()) {
                // Check to see if this Transformation is available for the specified project.
                String scopeString = rs.getString("TRANSFORMATION_SCOPE");
                // Rows with a null scope are skipped. A row is kept when its scope is "-1" or "All
                // Projects", or when the project name equals one comma-separated entry exactly.
                // Entries are not trimmed, so scope "A, B" does not match project "B".
                if (scopeString != null) {
                    String projects[] = scopeString.split(",");
                    List projectList = Arrays.asList(projects);
                    if ("-1".equals(scopeString) || projectList.contains(projectName) || "All Projects".equals(scopeString)) {
                        JSONObject trnsfObj = new JSONObject();
                        trnsfObj.put("ID", rs.getString("TRANSF_NAME"));
                        trnsfObj.put("IntendedUseDescription", rs.getString("TRANSF_USE_DESCR") == null ? "" : rs.getString("TRANSF_USE_DESCR"));
                        for (String columnName : transformationColumns) {
                            // The column value is stored under its translated header, so two
                            // columns translating to the same text would overwrite each other in
                            // one object.
                            trnsfObj.put(translateHeader(columnName), rs.getString(columnName));

                        }
                        allTransArray.put(trnsfObj);
                    }
                }
            }
        } catch (SQLException sqlExp) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getAllTransformationsAsJSON" + sqlExp.getMessage()), sqlExp);
        } catch (JSONException exp) {
            logger.error("Exception occured in getAllTransformationsAsJSON() method : " + exp.getMessage(), exp);
        } finally {
            ADSConnectionPool.release(rs, pst, conn);
        }
        return allTransArray;
    }

    /**
     *
     * @return the published transformations' pseudocodes available to the given project
     * (or without scope) as JSONArray
     */
    public final JSONArray getAllPseudocodesAsJSON(String projectName) {
        // Same selection as getAllTransformationsAsJSON, with two differences. An empty or
        // whitespace-only scope also counts as visible to every project. The name and description
        // pass through ApplicationUtil.toValidXML before they are stored.
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement pst = null;
        JSONArray allTransArray = new JSONArray();
        try {
            conn = ADSConnectionPool.getConnection();

            TransformationFacade facade = new TransformationFacade();
            // Get Translated Column Names
            String translatedColumns = facade.getEnabledTransformationNames();
            String transformationColumns[] = translatedColumns.split(",");

            String getAllTransQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.transformationdao.sltallpublishedtransformations");
            getAllTransQuery = getAllTransQuery.replace("PSUEDO_CODE", translatedColumns);
            pst = conn.prepareStatement(getAllTransQuery);
            pst.setFetchSize(1000);
            rs = pst.executeQuery();

            while (rs.next()) {
                // Check to see if this Transformation is available for the specified project.
                String scopeString = rs.getString("TRANSFORMATION_SCOPE");
                if (scopeString != null) {
                    String projects[] = scopeString.split(",");
                    List projectList = Arrays.asList(projects);

                    if (scopeString.trim().isEmpty() || "-1".equals(scopeString) || projectList.contains(projectName) || "All Projects".equals(scopeString)) {
                        JSONObject trnsfObj = new JSONObject();
                        trnsfObj.put("ID", ApplicationUtil.toValidXML(rs.getString("TRANSF_NAME")));
                        trnsfObj.put("IntendedUseDescription", ApplicationUtil.toValidXML(rs.getString("TRANSF_USE_DESCR")));
                        for (String columnName : transformationColumns) {
                            trnsfObj.put(translateHeader(columnName), rs.getString(columnName));
                        }
                        allTransArray.put(trnsfObj);
                    }
                }
            }
        } catch (SQLException sqlExp) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getAllPuedocodesAsJSON" + sqlExp.getMessage()), sqlExp);
        } catch (JSONException exp) {
            logger.error("Exception occured in getAllPsuedocodesAsJSON() method : " + exp.getMessage(), exp);
        } finally {
            ADSConnectionPool.release(rs, pst, conn);
        }
        return allTransArray;
    }

    /**
     * Method to get Edit transformation Details based on TRANSFORMATION_NAME
     *
     * @param transformationName Transformation Name
     * @return TransformationVo
     */
    public static TransformationVo editTransformation(String transformationName, String etlTool) {
        // Loads one transformation for editing. The chosen ETL column is aliased as "PSUEDO_CODE",
        // so the read below works for any column; a null etlTool selects INFORMATICA_PSEUDOCODE.
        TransformationVo transfVo = null;
        Connection conn = null;
        CallableStatement pst = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            String editQuery;
            if (etlTool == null) {
                editQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.transformationdao.slttranswheretransname");
                editQuery = editQuery.replace("PSUEDO_CODE", "INFORMATICA_PSEUDOCODE \"PSUEDO_CODE\" ");
            } else {
                editQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.transformationdao.slttranswheretransname");
                editQuery = editQuery.replace("PSUEDO_CODE", etlTool + " \"PSUEDO_CODE\" ");
            }

            // The first "?" in the query text is replaced by the quoted name, N-prefixed except on
            // Oracle, rather than bound as a parameter.
            editQuery = StringUtils.replaceOnce(editQuery, "?", (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ? "\'" : "N\'") + transformationName.replace("'", "''") + "\'");

            HashMap map = ApplicationUtil.executeQuery(conn, editQuery);
            rs = (ResultSet) map.get("ResultSet");
            pst = (CallableStatement) map.get("CallableStatement");
            // If several rows match, the VO from the last one is returned. It returns null when
            // none match or a SQLException occurs.
            while (rs.next()) {
                String transformationNameTemp = ApplicationUtil.toValidXML(rs.getString("TRANSF_NAME"));
                String pseudocode = ApplicationUtil.toValidXML(rs.getString("PSUEDO_CODE"));
                String intendedDesc = ApplicationUtil.toValidXML(rs.getString("TRANSF_USE_DESCR"));
                String scope = rs.getString("TRANSFORMATION_SCOPE");
                String isPublished = rs.getString("ISPUBLISHED");
                transfVo = new TransformationVo();
                transfVo.setTransformationName(transformationNameTemp);
                // A null pseudocode becomes an empty string, and a non-null one is trimmed.
                transfVo.setPseudoCode(pseudocode == null ? "" : pseudocode.trim());
                transfVo.setIntendedUse(intendedDesc);
                transfVo.setTransformationScope(scope);
                transfVo.setIsPublished(isPublished);
                transfVo.setEtlTool(etlTool == null ? "INFORMATICA_PSEUDOCODE" : etlTool);
            }
        } catch (SQLException sqlExp) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in Method : editTransformation" + sqlExp.getMessage()), sqlExp);
        } finally {
            ADSConnectionPool.release(rs, pst, conn);
        }
        return transfVo;
    }

    /**
     * Collects TRANSF_NAME from the global-transformations query, each value passed through
     * toValidXML. On a SQLException, the names read so far are returned.
     */
    public static List<String> getGlobalTransformationNames() {
        List<String> globalTransformationsList = new ArrayList<String>();
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();

            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.transformationdao.getglobaltransformations");
            rs = pst.executeQuery();

            while (rs.next()) {
                globalTransformationsList.add(ApplicationUtil.toValidXML(rs.getString("TRANSF_NAME")));
            }
        } catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getGlobalTransformations" + e.getMessage()), e);

        } finally {
            ADSConnectionPool.release(rs, pst, conn);
        }
        return globalTransformationsList;

    }

    /**
     * Collects every TRANSF_NAME from the all-transformations query, each value passed through
     * toValidXML.
     */
    public static List<String> getAllTransformationNames() {
        List<String> allTransformationList = new ArrayList<String>();
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();

            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.transformationdao.getalltransformations");
            rs = pst.executeQuery();

            while (rs.next()) {
                allTransformationList.add(ApplicationUtil.toValidXML(rs.getString("TRANSF_NAME")));
            }
        } catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getAllTransformationNames" + e.getMessage()), e);

        } finally {
            ADSConnectionPool.release(rs, pst, conn);
        }
        return allTransformationList;
    }

    /**
     * Keeps a transformation only when the project name equals one untrimmed comma-separated scope
     * entry. Scopes of "-1" and "All Projects" are not treated as matches here, unlike in the JSON
     * listings.
     */
    public static List<String> getProjectAssignedTransformations(String projectName) {
        List<String> projectTransformationList = new ArrayList<String>();
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();

            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.transformationdao.sltalltransformations");
            rs = pst.executeQuery();

            while (rs.next()) {
                String scopeString = rs.getString("TRANSFORMATION_SCOPE");
                if (scopeString != null) {
                    String projects[] = scopeString.split(",");
                    List projectList = Arrays.asList(projects);
                    if (projectList.contains(projectName)) {
                        projectTransformationList.add(ApplicationUtil.toValidXML(rs.getString("TRANSF_NAME")));
                    }
                }
            }
        } catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in Method : projectAssignedTransformations " + e.getMessage()), e);

        } finally {
            ADSConnectionPool.release(rs, pst, conn);
        }
        return projectTransformationList;
    }

    /**
     * Runs the same named select as the export, reading only TRANSF_NAME from each row.
     */
    public static List<String> getTransformationNames() {
        List<String> transList = new ArrayList<String>();
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();

            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.transformationdao.sltalltransformations");
            rs = pst.executeQuery();

            while (rs.next()) {
                transList.add(ApplicationUtil.toValidXML(rs.getString("TRANSF_NAME")));
            }
        } catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in Method : allTransformationNames " + e.getMessage()), e);

        } finally {
            ADSConnectionPool.release(rs, pst, conn);
        }
        return transList;
    }

    /**
     * Builds grid metadata for the full transformation list. The columns are name, then the ETL
     * columns, then description, scope, published flag and the four audit columns, and each style
     * list holds one entry per column. On any exception it returns null.
     */
    public final HashMap<String, String> getDHTMLXFormatMetaData(String translatedColumns) {
        HashMap<String, String> map = new HashMap<String, String>();
        Connection conn = null;
        Statement pstmt = null;
        ResultSet rs = null;
        StringBuilder mapSpecColumns = new StringBuilder();
        StringBuilder dhtmlxType = new StringBuilder();
        StringBuilder dhtmlxWidth = new StringBuilder();
        StringBuilder dhmlxAlign = new StringBuilder();
        StringBuilder dhtmlxVAlign = new StringBuilder();

        try {
            String columnNames = "TRANSF_NAME," + translatedColumns;
            // Description, scope, published and audit columns
            columnNames = columnNames + ",TRANSF_USE_DESCR,TRANSFORMATION_SCOPE,ISPUBLISHED,CREATED_BY,CREATED_DATETIME,LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME";

            String[] dhmlxColumns = columnNames.split(",");
            for (String col : dhmlxColumns) {
                if (mapSpecColumns.length() > 0) {
                    mapSpecColumns.append(',');
                }
                mapSpecColumns.append(col);
                if (dhtmlxType.length() > 0) {
                    dhtmlxType.append(',');
                }
                dhtmlxType.append("ro");
                if (dhmlxAlign.length() > 0) {
                    dhmlxAlign.append(',');
                }
                dhmlxAlign.append("left");
                if (dhtmlxVAlign.length() > 0) {
                    dhtmlxVAlign.append(',');
                }
                dhtmlxVAlign.append("top");
            }

            String[] tmpSplitCol = mapSpecColumns.toString().split(",");
            int columnCount = tmpSplitCol.length;
            // Widths are positional. With ETL columns "A,B" there are 10 columns: indices 5 to 9
            // (published and the four audit columns) get 120, index 3 (the description) gets 450,
            // and the rest get 200. The result is "200,200,200,450,200,120,120,120,120,120,", with
            // a trailing comma, unlike the other lists.
            for (int i = 0; i < columnCount; i++) {
                // Published and audit columns
                if ((columnCount - 5) <= i) {
                    dhtmlxWidth.append("120,");
                    continue;
                }
                // Intended Use
                if ((columnCount - 7) == i) {
                    dhtmlxWidth.append("450,");
                    continue;
                }
                dhtmlxWidth.append("200,");
            }
            // In the SELECT, the scope column becomes a CASE expression that shows "-1" as "All
            // Projects". The rows are ordered by upper-cased name.
            map.put("QUERY", "SELECT " + mapSpecColumns.toString().replace("TRANSFORMATION_SCOPE", "CASE WHEN TRANSFORMATION_SCOPE = '-1' THEN 'All Projects' ELSE TRANSFORMATION_SCOPE END AS TRANSFORMATION_SCOPE") + " FROM TRANSFORMATIONS order by UPPER(TRANSF_NAME)");
            // Database column names are turned into display labels. The remaining ETL column names
            // are then passed through translateHeader. With ETL columns "A,B", the header reads
            // "Transformation Name,A,B,Intended Use,Scope,Published,Created By,Created Date
            // Time,Last Modified By,Last Modified Date Time" before translation.
            mapSpecColumns = new StringBuilder(mapSpecColumns.toString().replace("TRANSF_NAME", "Transformation Name"));
            mapSpecColumns = new StringBuilder(mapSpecColumns.toString().replace("TRANSF_USE_DESCR", "Intended Use"));
            mapSpecColumns = new StringBuilder(mapSpecColumns.toString().replace("TRANSFORMATION_SCOPE", "Scope"));
            mapSpecColumns = new StringBuilder(mapSpecColumns.toString().replace("CREATED_DATETIME", "Created Date Time"));
            mapSpecColumns = new StringBuilder(mapSpecColumns.toString().replace("CREATED_BY", "Created By"));
            mapSpecColumns = new StringBuilder(mapSpecColumns.toString().replace("LAST_MODIFIED_DATE_TIME", "Last Modified Date Time"));
            mapSpecColumns = new StringBuilder(mapSpecColumns.toString().replace("LAST_MODIFIED_BY", "Last Modified By"));
            mapSpecColumns = new StringBuilder(mapSpecColumns.toString().replace("ISPUBLISHED", "Published"));
            mapSpecColumns = new StringBuilder(translateHeader(mapSpecColumns.toString()));
            map.put("DB_SCAN_HEADER", mapSpecColumns.toString());

            map.put("DB_SCAN_HEADER_LENGTH", "" + columnCount);
            map.put("DB_SCAN_COL_TYPE", dhtmlxType.toString());
            map.put("DB_SCAN_COL_WIDTH", dhtmlxWidth.toString());
            map.put("DB_SCAN_COL_ALIGN", dhmlxAlign.toString());
            map.put("DB_SCAN_COL_VALIGN", dhtmlxVAlign.toString());

        } catch (Exception ex) {
            logger.error("Exception Occured in method getDHTMLXFormatMetaData : {}", ex.getMessage());
            return null;
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return map;
    }

    /**
     * Replaces every occurrence of each language key with its description anywhere in the string.
     * It therefore works on a single column name and on a comma-joined header alike. A key that is
     * a substring of another name alters that name too, and overlapping keys apply in the map's
     * iteration order.
     */
    private static String translateHeader(String columnName) {
        Map<String, String> header = LanguageUtil.getChildsForLangKeyWithDescription("com.ads.mm.transformations");
        for (Map.Entry<String, String> entry : header.entrySet()) {
            columnName = columnName.replace(entry.getKey(), entry.getValue());
        }
        return columnName;
    }

    /**
     * Runs the given SQL and turns each row into one string, with its values joined by the arrow
     * character U+2192. Null or empty values become a single space so every row keeps the same
     * number of fields; values "Tax", null, "x" give "Tax→ →x". It returns null without a
     * connection. After any exception, the rows built so far are returned.
     */
    public static ArrayList<String> getDHTMLXFormatData(String actualSql) {
        ArrayList<String> resultList = new ArrayList<String>();
        Connection conn = null;
        ResultSet rs = null;
        CallableStatement pst = null;
        try {
            conn = ADSConnectionPool.getConnection();
            if (conn == null) {
                return null;
            }
            HashMap map = ApplicationUtil.executeQuery(conn, actualSql);
            pst = (CallableStatement) map.get("CallableStatement");
            rs = (ResultSet) map.get("ResultSet");
            ResultSetMetaData rmd = rs.getMetaData();
            int columnCount = rmd.getColumnCount();
            while (rs.next()) {
                StringBuilder columnValue = new StringBuilder();
                for (int i = 1; i <= columnCount; i++) {
                    String temp = rs.getString(i);
                    if (temp == null || "".equals(temp)) {
                        temp = " ";
                    }
                    // Values shaped like yyyy-MM-dd HH:mm:ss, with up to three fractional digits,
                    // are reformatted through DateFormatUtil. Other values pass through unchanged.
                    boolean checkTimeStamp = temp.matches("[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}(\\.[0-9]{1,3})?");
                    if (checkTimeStamp) {
                        temp = DateFormatUtil.getFormattedDate(temp);
                    }
                    if (columnValue.length() > 0) {
                        columnValue.append('\u2192');
                    }
                    columnValue.append(temp);
                }
                resultList.add(columnValue.toString());
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in method getDHTMLXFormatData : {}", ex.getMessage());
        } finally {
            ADSConnectionPool.releaseQuickConnection(rs, pst, conn);
        }
        return resultList;
    }

    /**
     * Like getDHTMLXFormatData, but it keeps only rows visible to the project. The SQL must return
     * a TRANSFORMATION_SCOPE column. Scope entries are trimmed here, so "A, B" matches "B". "-1"
     * and "All Projects" match every project, and an empty scope matches none. A null scope throws
     * on split; the catch logs it and the rows built so far are returned.
     */
    public static ArrayList<String> getDHTMLXFormatDataForProject(String actualSql, String projectName) {
        ArrayList<String> resultList = new ArrayList<String>();
        Connection conn = null;
        ResultSet rs = null;
        CallableStatement pst = null;
        List<String> projectArray = new ArrayList<String>();
        try {
            conn = ADSConnectionPool.getConnection();
            if (conn == null) {
                return null;
            }
            HashMap map = ApplicationUtil.executeQuery(conn, actualSql);
            pst = (CallableStatement) map.get("CallableStatement");
            rs = (ResultSet) map.get("ResultSet");
            ResultSetMetaData rsmd = rs.getMetaData();
            int columnCount = rsmd.getColumnCount();
            while (rs.next()) {
                String scope = rs.getString("TRANSFORMATION_SCOPE");
                String[] projectScope = scope.split(",");
                if (!"".equals(scope)) {
                    projectArray.clear();
                    for (String proj : projectScope) {
                        projectArray.add(proj.trim());
                    }
                    if ("-1".equals(scope) || projectArray.contains(projectName) || "All Projects".equals(scope)) {
                        StringBuilder columnValue = new StringBuilder();
                        for (int i = 1; i <= columnCount; i++) {
                            String temp = rs.getString(i);
                            if (temp == null || "".equals(temp)) {
                                temp = " ";
                            }
                            boolean checkTimeStamp = temp.matches("[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}(\\.[0-9]{1,3})?");
                            if (checkTimeStamp) {
                                temp = DateFormatUtil.getFormattedDate(temp);
                            }
                            if (columnValue.length() > 0) {
                                columnValue.append('\u2192');
                            }
                            columnValue.append(temp);
                        }
                        resultList.add(columnValue.toString());
                    }
                }
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in method getDHTMLXFormatData : {}", ex.getMessage());
        } finally {
            ADSConnectionPool.releaseQuickConnection(rs, pst, conn);
        }
        return resultList;
    }

    /**
     * Sets one ETL column of one transformation. Every ETLTransName token in the stored query
     * becomes the column name, then the value and name placeholders become quoted literals.
     * Returns true when at least one row changed, and false on any exception.
     */
    public static boolean updateTransformation(String transfName, String informaticaPseudoCode, String pseudoCode) {
        boolean isUpdated = false;
        Connection con = null;
        CallableStatement pstmt = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String updateTrans = SqlQueryLoader.getQuery("com.ads.TransformationDao.updateTransformation");
            // replaceAll treats its replacement as a regex replacement, so a $ or backslash in the
            // column name would be interpreted rather than copied.
            updateTrans = updateTrans.replaceAll("ETLTransName", informaticaPseudoCode);
            updateTrans = StringUtils.replaceOnce(updateTrans, "ADS_CONSTANT_TRANS_INFORMATICA_COL_PSEUDOCODE", (isSqlServer ? "N\'" : "\'") + pseudoCode.replace("'", "''") + "\'");
            updateTrans = StringUtils.replaceOnce(updateTrans, "ADS_CONSTANT_TRANS_TRANSF_NAME", (isSqlServer ? "N\'" : "\'") + transfName.replace("'", "''") + "\'");
            HashMap map = ApplicationUtil.executeDMLQuery(con, updateTrans);
            int rslt = (Integer) map.get("ResultSet");
            pstmt = (CallableStatement) map.get("CallableStatement");
            if (rslt > 0) {
                isUpdated = true;
            }
        } catch (Exception ex) {
            logger.error("Exception Occured during a updateTransformation", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return isUpdated;
    }

    /**
     * Returns PROJ_NAME for every row the stored query yields with the given column name bound. On
     * a SQLException, the names read so far are returned.
     */
    public static List<String> getETLAssignedProjects(String informaticaPseudoCode) {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<String> pNameList = new ArrayList<String>();
        try {
            con = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(con, "com.ads.TransformationDao.getETLAssignedProjects");
            pstmt.setString(1, informaticaPseudoCode);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                pNameList.add(rs.getString("PROJ_NAME"));
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during a getETLAssignedProjects", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return pNameList;
    }

    /**
     * Runs the stored project update with the given column name bound, and returns true when at
     * least one row changed.
     */
    public static boolean updateProjectEtl(String informaticaPseudoCode) {
        boolean isUpdated = false;
        Connection con = null;
        PreparedStatement pstmt = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(con, "com.ads.TransformationDao.updateProjectEtl");
            pstmt.setString(1, informaticaPseudoCode);
            int rslt = pstmt.executeUpdate();
            if (rslt > 0) {
                isUpdated = true;
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during a updateProjectEtl", ex);
        } finally {
            ADSConnectionPool.release(null, pstmt, con);
        }
        return isUpdated;
    }
    
    /**
     * Builds grid metadata and a search query over the name and the enabled ETL columns only, with
     * every width 200. "Exact" compares each column with LIKE and no wildcards, so a % or _ in the
     * search text still acts as a wildcard. Any other match type wraps the text in %. Both
     * comparisons are case-insensitive through UPPER.
     */
    public final HashMap<String, String> getDHTMLXFormatMetaDataForGlobalSearch(String translatedColumns,String searchText, String matchType) {
        HashMap<String, String> map = new HashMap<String, String>();
        StringBuilder mapSpecColumns = new StringBuilder();
        StringBuilder dhtmlxType = new StringBuilder();
        StringBuilder dhtmlxWidth = new StringBuilder();
        StringBuilder dhmlxAlign = new StringBuilder();
        StringBuilder dhtmlxVAlign = new StringBuilder();
        try {
            String columnNames = "TRANSF_NAME," + translatedColumns;
            String[] dhmlxColumns = columnNames.split(",");
            
            for (int i = 0; i < dhmlxColumns.length; i++) {
                if (mapSpecColumns.length() > 0) {
                    mapSpecColumns.append(',');
                }
                mapSpecColumns.append(dhmlxColumns[i]);
                if (dhtmlxType.length() > 0) {
                    dhtmlxType.append(',');
                }
                dhtmlxType.append("ro");
                if (dhmlxAlign.length() > 0) {
                    dhmlxAlign.append(',');
                }
                dhmlxAlign.append("left");
                if (dhtmlxWidth.length() > 0) {
                    dhtmlxWidth.append(',');
                }
                dhtmlxWidth.append("200");
                if (dhtmlxVAlign.length() > 0) {
                    dhtmlxVAlign.append(',');
                }
                dhtmlxVAlign.append("top");
            }

            final StringBuilder findTransQueryBldr = new StringBuilder();
            findTransQueryBldr.append("SELECT " + columnNames + " FROM TRANSFORMATIONS where ");

            // Escape quotes so the search text stays a literal
            searchText = StringUtils.replace(searchText, "'", "''");
            String orClause = "or";            
            if("Exact".equalsIgnoreCase(matchType)){              
              for (int i = 0; i < dhmlxColumns.length; i++) {
                  if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    findTransQueryBldr.append(" UPPER(").append(dhmlxColumns[i]).append(") LIKE UPPER('").append(searchText).append("') ").append(orClause).append(" ");
                  } else {
                    findTransQueryBldr.append(" UPPER(").append(dhmlxColumns[i]).append(") LIKE UPPER(N'").append(searchText).append("') ").append(orClause).append(" ");
                  } 
              }              
            } else{
              for (int i = 0; i < dhmlxColumns.length; i++) {
                  if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    findTransQueryBldr.append(" UPPER(").append(dhmlxColumns[i]).append(") LIKE UPPER('%").append(searchText).append("%')  ").append(orClause).append(" ");
                  } else {
                    findTransQueryBldr.append(" UPPER(").append(dhmlxColumns[i]).append(") LIKE UPPER(N'%").append(searchText).append("%')  ").append(orClause).append(" ");
                  } 
              }
            }                        
            String query = findTransQueryBldr.toString();            
            // The query is cut at the last "or", which removes the connector appended after the
            // final column. For columns TRANSF_NAME and A with text o'k, a contains search yields
            // a WHERE clause of two UPPER(...) LIKE UPPER('%o''k%') tests joined by one or, with N
            // before the literal off Oracle.
            query = query.substring(0, query.lastIndexOf("or"));
            
            map.put("QUERY", query);
            map.put("DB_SCAN_HEADER", translateHeader(columnNames.replace("TRANSF_NAME", "Transformation Name")));
            // The header length is counted from the built column list, so it matches the number of
            // entries in each style list.
            map.put("DB_SCAN_HEADER_LENGTH", "" + mapSpecColumns.toString().split(",").length);
            map.put("DB_SCAN_COL_TYPE", dhtmlxType.toString());
            map.put("DB_SCAN_COL_WIDTH", dhtmlxWidth.toString());
            map.put("DB_SCAN_COL_ALIGN", dhmlxAlign.toString());
            map.put("DB_SCAN_COL_VALIGN", dhtmlxVAlign.toString());

        } catch (Exception ex) {
            logger.error("Exception Occured in method getDHTMLXFormatMetaDataForGlobalSearch : {}", ex.getMessage());
            return null;
        }
        return map;
    }
}
