/*
 * Reads dashboard and report statistics from the database and turns each result set into JSON
 * arrays, JSON objects, value-object lists or raw lists of maps for charts, counters and
 * drill-down grids. Most methods follow one pattern: borrow a connection from ADSConnectionPool,
 * prepare a named query through SqlQueryLoader, bind parameters, map each row, and hand result
 * set, statement and connection back in a finally block. Most methods catch the exception, log it
 * and return what was built so far, which is often an empty container, so callers get partial or
 * empty data instead of an error. Static methods need no user. The instance methods read the
 * UserDetails given to the constructor to pick a permission flag and to bind the user id. Chart
 * methods give each row a color from a fixed palette, cycling from the start when the palette runs
 * out.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.util.LinkedCaseInsensitiveMap;

/**
 * Its only state is the optional user. Static methods can be called without an instance, while the
 * permission-aware methods need one built with the user whose rights should apply.
 */
public class DashboardDataService {

    private static final Logger logger = LogManager.getLogger(DashboardDataService.class);

    /**
     * Holds 34 entries, and every method that uses it wraps its index back to 0 at 34, so the 35th
     * row reuses the first color. Some entries appear more than once, so two rows in one cycle can
     * get the same color.
     */
    private static String[] fullColorPalette = { "#DB2929", "#DFB32D", "#36E936", "#4199F3", "#86D0EE", "#8496B0", "#FFC000", "#7F7F7F", "#A8D08D", "#1A87B2", "#27AAE1", "#CFFC6E",
            "#F3903F", "#2B9A68", "#E93E3A", "#FDC70C", "#B9AAC0", "#0D0069", "#FFF33B", "#FBB040", "#0174DF", "#FA8258", "#E6E6E6", "#F4FA58", "#3ADF00", "#FA5858", "#AC58FA", "#FFF33B",
            "#27AAE1", "#BD2485", "#F3903F", "#E93E3A", "#CFFC6E", "#B9AAC0" };
    /**
     * Holds 17 entries, and its users wrap at 17. With 20 rows, rows 18, 19 and 20 get entries 0,
     * 1 and 2 again.
     */
    private static String[] chartColorPalette = { "#DB2929", "#DFB32D", "#36E936", "#4199F3", "#86D0EE", "#8496B0", "#FFC000", "#7F7F7F", "#A8D08D", "#1A87B2", "#0174DF", "#FA8258", "#E6E6E6",
            "#F4FA58", "#3ADF00", "#FA5858", "#AC58FA" };
    /**
     * Holds 17 entries and is used only by getMappingStateData, which wraps its index at 17 in the
     * same way as chartColorPalette.
     */
    private static String[] stateColorPalette = { "#27AAE1", "#CFFC6E", "#F3903F", "#2B9A68", "#E93E3A", "#FDC70C", "#B9AAC0", "#0D0069", "#FFF33B", "#FBB040", "#FFF33B", "#27AAE1", "#BD2485",
            "#F3903F", "#E93E3A", "#CFFC6E", "#B9AAC0" };

    /**
     * Set only by the one-argument constructor and left null by the no-argument one. The instance
     * methods read it for the permission check and for userId().
     */
    private UserDetails userDetails;

    /**
     * Leaves userDetails null, so every instance method passes permission flag 1 and a null user
     * id to its query.
     */
    public DashboardDataService() {
    }

    /**
     * Stores the reference as given, with no null check. Passing null therefore behaves exactly
     * like the no-argument constructor.
     */
    public DashboardDataService(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /** The user's id; null for a service made without a user, whose statistics are not filtered by user. */
    private String userId() {
        return Objects.isNull(this.userDetails) ? null : this.userDetails.getUserId();
    }

    /**
     * Builds one chart node per project row, carrying its map count, creator and modifier, both
     * dates run through DateFormatUtil.getFormattedDate, and a color. The array is never null: on
     * any exception the error is logged and the nodes read so far are returned.
     */
    public static JSONArray getProjectUtilisationData() {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        JSONArray result = new JSONArray();
        // Position in chartColorPalette for the next row. It advances once per emitted row, so
        // colors follow the query's row order.
        int colorIndex = 0;
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.prjutilisationsummary");
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                JSONObject projectObject = new JSONObject();
                // Counts and ids are read with getString, so clients receive JSON strings such as
                // "12", not numbers. A SQL NULL column is left out of the object, because
                // org.json's put drops a key whose value is null.
                projectObject.put("NODE_ID", resultSet.getString("proj_id"));
                projectObject.put("NODE_NAME", resultSet.getString("PROJ_NAME"));
                projectObject.put("NODE_COUNT", resultSet.getString("MAP_COUNT"));
                projectObject.put("CREATED_BY", resultSet.getString("CREATED_BY"));
                projectObject.put("CREATED_DATETIME", DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATETIME")));
                projectObject.put("LAST_MODIFIED_BY", resultSet.getString("LAST_MODIFIED_BY"));
                projectObject.put("LAST_MODIFIED_DATE_TIME", DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME")));
                projectObject.put("COLOR", chartColorPalette[colorIndex]);
                result.put(projectObject);
                colorIndex++;
                // Wraps at 17, the length of chartColorPalette. Any larger bound would index past
                // the end of the array and throw on the 18th row.
                if (colorIndex >= 17) {
                    colorIndex = 0;
                }

            }
        } catch (Exception ex) {
            logger.error("Exception Occured in projectUtilisationData method", ex);
        } finally {
            // Runs on success and on failure alike, so the pooled connection is returned even when
            // the query or the row mapping threw.
            ADSConnectionPool.release(resultSet, statement, connection);

        }
        return result;
    }

    /**
     * Returns one node per project with its subject, map and assigned-user counts, all read as
     * strings. This chart uses no colors.
     */
    public static JSONArray getProjectBreakupSummaryData() {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        JSONArray result = new JSONArray();
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.prjbreakupsummarysummary");
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                JSONObject projectObject = new JSONObject();
                projectObject.put("NODE_ID", resultSet.getString("proj_id"));
                projectObject.put("NODE_NAME", resultSet.getString("PROJ_NAME"));
                projectObject.put("SUBJECT_COUNT", resultSet.getString("COUNT_SUBJECT"));
                projectObject.put("MAP_COUNT", resultSet.getString("COUNT_MAPS"));
                projectObject.put("ASSIGNEDUSER_COUNT", resultSet.getString("COUNT_ASSGND_USERS"));
                result.put(projectObject);
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in projectBreakupSummaryData method", ex);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);

        }
        return result;

    }

    /**
     * Returns per-project counts of active, archived and published mappings, one JSON object per
     * row and in query order.
     */
    public static JSONArray getMappingClassificationData() {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        JSONArray result = new JSONArray();
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.mapclsficationsummary");
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                JSONObject mappingObject = new JSONObject();
                mappingObject.put("NODE_ID", resultSet.getString("proj_id"));
                mappingObject.put("NODE_NAME", resultSet.getString("PROJ_NAME"));
                mappingObject.put("COUNT_ACTIVES", resultSet.getString("COUNT_ACTIVES"));
                mappingObject.put("COUNT_ARCHIVES", resultSet.getString("COUNT_ARCHIVES"));
                mappingObject.put("COUNT_PUBLISHED", resultSet.getString("COUNT_PUBLISHED"));
                result.put(mappingObject);
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in mappingClassificationData method", ex);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);

        }
        return result;
    }

    /**
     * Folds many rows per project into one JSON object per project. Each row adds one
     * responsible-to-status pair, so a project with three responsibles yields one object carrying
     * three extra keys.
     */
    public static JSONArray getMappingAssignmentData() {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        JSONArray result = new JSONArray();
        // A LinkedHashMap keeps projects in the order their first row arrives. The second loop
        // then emits them in that same order.
        Map<String, Properties> map = new LinkedHashMap<String, Properties>();
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.mapassignmentsummary");
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                // Looks up the project's Properties by PROJ_NAME. Later rows for the same project
                // add to the object made for its first row, instead of starting a new one.
                Properties property = map.get(resultSet.getString("PROJ_NAME"));
                if (property == null) {
                    property = new Properties();
                }
                // Properties is a Hashtable, so a null RESPONSIBLES or ASSGN_STATUS makes put
                // throw. The catch then returns the array still empty, because conversion happens
                // only after this loop. If the same responsible appears twice, the later status
                // replaces the earlier one.
                property.put(resultSet.getString("RESPONSIBLES"), resultSet.getString("ASSGN_STATUS"));
                // PROJ_ID is stored in the same Properties as the responsibles, so it also turns
                // up as a PROJ_ID key in the output object next to NODE_ID.
                property.put("PROJ_ID", resultSet.getString("PROJ_ID"));
                map.put(resultSet.getString("PROJ_NAME"), property);
            }
            Iterator<Map.Entry<String, Properties>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Properties> property = iterator.next();
                JSONObject mappingObject = new JSONObject();
                mappingObject.put("NODE_NAME", property.getKey());
                Properties prop = property.getValue();
                Iterator<Map.Entry<Object, Object>> propertyIterator = prop.entrySet().iterator();
                while (propertyIterator.hasNext()) {
                    Map.Entry<Object, Object> propertyEntry = propertyIterator.next();
                    // Spaces in a key become underscores. Rows (ProjX, "Team A", "Open", 7) and
                    // (ProjX, "Team B", "Done", 7) give {NODE_NAME: ProjX, Team_A: Open, Team_B:
                    // Done, PROJ_ID: 7, NODE_ID: 7}.
                    mappingObject.put(((String) propertyEntry.getKey()).replaceAll(" ", "_"), (String) propertyEntry.getValue());
                    // NODE_ID is the PROJ_ID held in the Properties, which is the id from the last
                    // row read for that project name.
                    mappingObject.put("NODE_ID", (String) prop.get("PROJ_ID"));
                }
                result.put(mappingObject);
            }

        } catch (Exception ex) {
            logger.error("Exception Occured in mappingAssignmentData method", ex);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);

        }
        return result;
    }

    /**
     * Returns one node per mapping state with its count. Colors come from stateColorPalette, not
     * chartColorPalette.
     */
    public static JSONArray getMappingStateData() {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        JSONArray result = new JSONArray();
        int colorIndex = 0;
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.mapstatesummary");
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                JSONObject mappingObject = new JSONObject();
                mappingObject.put("NODE_ID", resultSet.getString("STATE_ID"));
                mappingObject.put("NODE_NAME", resultSet.getString("STATENAME"));
                mappingObject.put("NODE_COUNT", resultSet.getString("STATE_COUNT"));
                mappingObject.put("COLOR", stateColorPalette[colorIndex]);
                result.put(mappingObject);
                colorIndex++;
                // Wraps at 17, the length of stateColorPalette, so an 18th state reuses the first
                // state color.
                if (colorIndex >= 17) {
                    colorIndex = 0;
                }
            }

        } catch (Exception ex) {
            logger.error("Exception Occured in mappingStateData method", ex);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);

        }
        return result;
    }

    /**
     * Returns one node per project with its impact count. Rows with no project id are left out.
     */
    public static JSONArray getProActiveImpactAnalysisData() {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        JSONArray result = new JSONArray();
        int colorIndex = 0;
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.proactiveimpactsummary");
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                String projId = resultSet.getString("proj_id");
                // Rows whose proj_id is null, empty or whitespace are skipped before a color is
                // taken. With rows [7, blank, 9], project 9 therefore gets color 1, not color 2.
                if (!StringUtils.isNotBlank(projId)) {
                    continue;
                }
                JSONObject impactObject = new JSONObject();
                impactObject.put("NODE_ID", resultSet.getString("proj_id"));
                impactObject.put("NODE_NAME", resultSet.getString("PROJ_NAME"));
                impactObject.put("NODE_COUNT", resultSet.getString("IMPACT_COUNT"));
                impactObject.put("COLOR", chartColorPalette[colorIndex]);
                result.put(impactObject);
                colorIndex++;
                if (colorIndex >= 17) {
                    colorIndex = 0;
                }
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in proActiveImpactAnalysisData method", ex);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }

        return result;
    }

    /**
     * Returns per-project counts of orphan targets and orphan sources. The array is created first
     * inside the try and that step cannot fail, so the result is never null.
     */
    public static JSONArray getProjectOrphanSourcesTargetsData() {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        JSONArray result = null;
        try {
            result = new JSONArray();
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.projectorphansourcestargetsdatasummary");
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                JSONObject projectObject = new JSONObject();
                projectObject.put("NODE_ID", resultSet.getString("proj_id"));
                projectObject.put("NODE_NAME", resultSet.getString("PROJ_NAME"));
                projectObject.put("ORPHAN_TARGETS", resultSet.getString("COUNT_ORPHAN_TARGETS"));
                projectObject.put("ORPHAN_SOURCES", resultSet.getString("COUNT_ORPHAN_SOURCES"));
                result.put(projectObject);
            }

        } catch (Exception ex) {
            logger.error("Exception Occured in projectBreakupSummaryData method", ex);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return result;
    }

    /**
     * Returns one node per test-case status with its count, colored from the 34-entry palette. The
     * two bound parameters are the project and mapping object-type ids.
     */
    public static JSONArray getMmTestCasesStatusChartData() {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        JSONArray result = null;
        int colorIndex = 0;
        try {
            result = new JSONArray();
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.mmtestcasesstatuschartdatasummary");
            // Both ids are parsed from strings. A non-numeric value makes parseInt throw, and the
            // catch then returns an empty array.
            statement.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
            statement.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                JSONObject projectObject = new JSONObject();
                projectObject.put("NODE_ID", resultSet.getString("STATUS_ID"));
                projectObject.put("NODE_NAME", resultSet.getString("STATUS_TYPE"));
                projectObject.put("NODE_COUNT", resultSet.getString("COUNT_TESTCASES"));
                projectObject.put("COLOR", fullColorPalette[colorIndex]);
                result.put(projectObject);
                colorIndex++;
                // Wraps at 34, the length of fullColorPalette, so the 35th status reuses the first
                // color.
                if (colorIndex >= 34) {
                    colorIndex = 0;
                }
            }

        } catch (Exception ex) {
            logger.error("Exception Occured in mmTestCasesStatusChartData method", ex);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);

        }

        return result;
    }

    /**
     * Returns one node per project with its test-case count. It binds the same two object-type ids
     * as getMmTestCasesStatusChartData and colors from the 34-entry palette.
     */
    public static JSONArray getProjectTestCasesChartData() {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        JSONArray result = null;
        int colorIndex = 0;
        try {
            result = new JSONArray();
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.projecttestcaseschartdatasummary");
            statement.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
            statement.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                JSONObject projectObject = new JSONObject();
                projectObject.put("NODE_ID", resultSet.getString("proj_id"));
                projectObject.put("NODE_NAME", resultSet.getString("PROJ_NAME"));
                projectObject.put("NODE_COUNT", resultSet.getString("COUNT_TESTCASES"));
                projectObject.put("COLOR", fullColorPalette[colorIndex]);
                result.put(projectObject);
                colorIndex++;
                if (colorIndex >= 34) {
                    colorIndex = 0;
                }
            }

        } catch (Exception ex) {
            logger.error("Exception Occured in projectTestCasesChartData method", ex);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);

        }

        return result;
    }

    /**
     * Returns one node per user with their test-case count. Parameters and color cycling work as
     * in getMmTestCasesStatusChartData.
     */
    public static JSONArray getMmUserTestCasesChartData() {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        JSONArray result = null;
        int colorIndex = 0;
        try {
            result = new JSONArray();
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.mmusertestcaseschartdata");
            statement.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
            statement.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                JSONObject userObject = new JSONObject();
                userObject.put("NODE_ID", resultSet.getString("USER_ID"));
                userObject.put("NODE_NAME", resultSet.getString("USER_NAME"));
                userObject.put("NODE_COUNT", resultSet.getString("COUNT_TESTCASES"));
                userObject.put("COLOR", fullColorPalette[colorIndex]);
                result.put(userObject);
                colorIndex++;
                if (colorIndex >= 34) {
                    colorIndex = 0;
                }
            }

        } catch (Exception ex) {
            logger.error("Exception Occured in mmUserTestCasesChartData method", ex);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);

        }

        return result;
    }

    /**
     * Returns one object per system with its column count. Unlike the project charts, the key is
     * lowercase "id" rather than NODE_ID.
     */
    public static JSONArray getLoadSystemOverviewData() {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        JSONArray result = new JSONArray();
        int colorIndex = 0;
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.loadsystemoverviewdata");
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                JSONObject userObject = new JSONObject();
                userObject.put("id", resultSet.getString("SYSTEM_ID"));
                userObject.put("SYSTEM_NAME", resultSet.getString("SYSTEM_NAME"));
                userObject.put("COLUMN_COUNT", resultSet.getString("COUNT_COLUMNS"));
                userObject.put("COLOR", fullColorPalette[colorIndex]);
                result.put(userObject);
                colorIndex++;
                if (colorIndex >= 34) {
                    colorIndex = 0;
                }
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in loadSystemOverviewData method", ex);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return result;
    }

    /**
     * Returns per-system counts of environments, tables and columns. Whether hidden systems are
     * included depends on the optional showHidden option.
     */
    public static JSONArray getSystemDetailsData(JSONObject optionsJson) {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        JSONArray result = new JSONArray();
        try {
            connection = ADSConnectionPool.getConnection();
            boolean isHidden = false;
            if (optionsJson.has("showHidden")) {
                // The cast needs a JSON boolean. A string such as "true" throws
                // ClassCastException, and the catch returns an empty array. A null optionsJson
                // makes has throw in the same way.
                isHidden = (boolean) optionsJson.get("showHidden");
            }
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.loadsystemdetailsdata");
            // Hidden systems are requested by binding the single text "1,0" and not a list.
            // Without showHidden, or when it is false, the text "1" is bound.
            statement.setString(1, isHidden ? "1,0" : "1");
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                JSONObject systemObject = new JSONObject();
                systemObject.put("id", resultSet.getString("SYSTEM_ID"));
                systemObject.put("SYSTEM_NAME", resultSet.getString("SYSTEM_NAME"));
                systemObject.put("ENVIRONMENTS_COUNT", resultSet.getString("COUNT_ENVIRONMENTS"));
                systemObject.put("TABLES_COUNT", resultSet.getString("COUNT_TABLES"));
                systemObject.put("COLUMNS_COUNT", resultSet.getString("COUNT_COLUMNS"));
                result.put(systemObject);
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in loadSystemDetailsData method", ex);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);

        }
        return result;
    }

    /**
     * Returns one page of system or environment statistics. Which query runs depends on
     * requestObj's object type, and the rows returned come from its from and to indexes. Bound
     * parameters must follow the query's placeholders exactly, so the number bound changes with
     * the type.
     */
    public final JSONArray getMetadataStatisticsByObjectType(JSONObject optionsJson, boolean isPermissionsApplied, SystemManagerSearchRequest requestObj) {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        JSONArray result = new JSONArray();
        try {
            int objectTypeId = requestObj.getObjectTypeId();
            long fromIndex = requestObj.getFromIndex();
            long toIndex = requestObj.getToIndex();
            connection = ADSConnectionPool.getConnection();
            boolean isHidden = false;
            if (optionsJson.has("showHidden")) {
                isHidden = (boolean) optionsJson.get("showHidden");
            }
            // Only SM_SYSTEM_ID selects the system query. Every other id, including ones that name
            // neither systems nor environments, runs the environment query.
            if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)) {
                statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.loadsystemdetailsdataorderbycolumns");
            } else {
                statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.loadenvironmentdetailsdataorderbycolumns");
            }
            boolean filterApplied = true;
            // The flag is 1 when there is no user, when the caller asks for no permission check,
            // or when the user holds the "com.ads.master" permission. It is 0 only for a user
            // without that permission when a check is requested. AppSecurity is consulted only if
            // the first two tests fail.
            if (Objects.isNull(this.userDetails) || !isPermissionsApplied || AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
                filterApplied = true;
            } else {
                filterApplied = false;
            }
            // Pre-incrementing from 0 numbers the placeholders from 1 in call order. The
            // environment query gets 14 parameters, while the system query gets 21 because of the
            // extra block and the hidden flag.
            int paramIndex = 0;
            // Each permission block binds six values in a fixed order: flag, environment type id,
            // user type id, user id, security role type id, user id. This first block and the next
            // one are bound for both query types.
            statement.setInt(++paramIndex, (filterApplied ? 1 : 0));
            statement.setString(++paramIndex, AMMObjectTypes.SM_ENVIRONMENT_ID);
            statement.setString(++paramIndex, AMMObjectTypes.ADS_USER_ID);
            statement.setString(++paramIndex, userId());
            statement.setString(++paramIndex, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            statement.setString(++paramIndex, userId());
            statement.setInt(++paramIndex, (filterApplied ? 1 : 0));
            statement.setString(++paramIndex, AMMObjectTypes.SM_ENVIRONMENT_ID);
            statement.setString(++paramIndex, AMMObjectTypes.ADS_USER_ID);
            statement.setString(++paramIndex, userId());
            statement.setString(++paramIndex, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            statement.setString(++paramIndex, userId());

            // The system query takes the hidden text plus a third permission block, which moves
            // the paging values from positions 13 and 14 to positions 20 and 21.
            if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)) {
                statement.setString(++paramIndex, isHidden ? "1,0" : "1");
                statement.setInt(++paramIndex, (filterApplied ? 1 : 0));
                statement.setString(++paramIndex, AMMObjectTypes.SM_ENVIRONMENT_ID);
                statement.setString(++paramIndex, AMMObjectTypes.ADS_USER_ID);
                statement.setString(++paramIndex, userId());
                statement.setString(++paramIndex, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                statement.setString(++paramIndex, userId());
            }
            // The page bounds are always the last two parameters. Both query variants must
            // therefore keep them as their final placeholders.
            statement.setLong(++paramIndex, fromIndex);
            statement.setLong(++paramIndex, toIndex);

            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                JSONObject systemObject = new JSONObject();
                // System rows carry only their own id and name. Environment rows use SCE_ID and
                // the environment name, plus the owning system as the parent.
                if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)) {
                    systemObject.put("OBJECT_ID", resultSet.getString("SYSTEM_ID"));
                    systemObject.put("OBJECT_NAME", resultSet.getString("SYSTEM_NAME"));
                } else {
                    systemObject.put("OBJECT_ID", resultSet.getString("SCE_ID"));
                    systemObject.put("OBJECT_NAME", resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
                    systemObject.put("PARENT_OBJECT_ID", resultSet.getString("SYSTEM_ID"));
                    systemObject.put("PARENT_OBJECT_NAME", resultSet.getString("SYSTEM_NAME"));
                }
                systemObject.put("ENVIRONMENTS_COUNT", resultSet.getString("COUNT_ENVIRONMENTS"));
                systemObject.put("TABLES_COUNT", resultSet.getString("COUNT_TABLES"));
                systemObject.put("COLUMNS_COUNT", resultSet.getString("COUNT_COLUMNS"));
                result.put(systemObject);
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in loadMetadataStatisticsByObjectType method", ex);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return result;
    }

    /**
     * Returns one object per system with the number of mappings that use it, colored from the
     * 34-entry palette.
     */
    public static JSONArray getSystemUsageInMappingsData() {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        JSONArray result = new JSONArray();
        int colorIndex = 0;
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.loadsystemusageinmappingsdata");
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                JSONObject mappingObject = new JSONObject();
                mappingObject.put("id", resultSet.getString("SYSTEM_ID"));
                mappingObject.put("SYSTEM_NAME", resultSet.getString("SYSTEM_NAME"));
                mappingObject.put("MAPPING_USAGE_COUNT", resultSet.getString("MAPPING_USAGE_COUNT"));
                mappingObject.put("COLOR", fullColorPalette[colorIndex]);
                result.put(mappingObject);
                colorIndex++;
                if (colorIndex >= 34) {
                    colorIndex = 0;
                }
            }

        } catch (Exception ex) {
            logger.error("Exception Occured in loadSystemUsageInMappingsData method", ex);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return result;
    }

    /**
     * Returns one page of mapping-usage counts per system or per environment. Counts come from
     * LineageDataService, and names are matched to database ids by a second query. Object types
     * other than system and environment produce an empty array.
     */
    public static JSONArray getColumnUsageInMappingsByObjectType(SystemManagerSearchRequest requestObj) {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        JSONArray result = new JSONArray();
        int colorIndex = 0;
        // Starts empty and is replaced by the lineage map. If the lineage call throws, the catch
        // returns the still-empty result.
        Map<String, Integer> usageMap = new LinkedHashMap<>();
        // Holds only the names on the requested page, in page order, each with its count.
        Map<String, Integer> usageAggregateMap = new LinkedHashMap<>();
        // Case-insensitive keys let a lineage key match a system`environment key built from
        // database values that differ only in letter case.
        Map<String, String> systemIdMap = new LinkedCaseInsensitiveMap<>();
        try {
            int objectTypeId = requestObj.getObjectTypeId();
            long fromIndex = requestObj.getFromIndex();
            long toIndex = requestObj.getToIndex();
            connection = ADSConnectionPool.getConnection();
            // Names are keyed to counts. The page is cut from the order in which this map's key
            // set iterates.
            usageMap = LineageDataService.getObjectUsageMap(objectTypeId);
            List<String> keySet = new ArrayList<>(usageMap.keySet());
            // The end index is clamped to the number of keys. With 25 names, from 20 and to 30
            // take names 20 to 24. A from index past the end throws, and the catch returns an
            // empty array.
            List<String> usageList = new ArrayList<>(keySet.subList((int) fromIndex, (int) toIndex > keySet.size() ? keySet.size() : (int) toIndex));
            // Each name is wrapped in single quotes, with embedded quotes doubled, and the results
            // are joined by commas. The names A and O'B become 'A','O''B'. This text is used only
            // for the system type.
            String objectNames = String.join(",", usageList.stream().map(s -> "'" + StringUtils.replace(s, "'", "''") + "'").collect(Collectors.toList()));
            // Copies each page name's count in page order. The environment branch emits its
            // results in exactly this order.
            for (String usageStr : usageList) {
                usageAggregateMap.put(usageStr, usageMap.get(usageStr));
            }

            // The environment query is loaded whole and does not use the page names. For the
            // system type, %SYSTEMNAMES% is replaced with the quoted list. For other types the
            // system query runs with its placeholder left in place, and no branch below reads its
            // rows.
            String query = SqlQueryLoader.getQuery("com.brivonix.reportingdashboards.dao.getSystemsByNames");
            if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                query = SqlQueryLoader.getQuery("com.brivonix.reportingdashboards.dao.getAllEnvironments");
            } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)) {
                query = query.replace("%SYSTEMNAMES%", objectNames);
            }
            statement = connection.prepareStatement(query);
            resultSet = statement.executeQuery();
            // All environments are loaded into systemIdMap first, and only then are the page names
            // walked. The output therefore follows usage order, not query order.
            if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                while (resultSet.next()) {
                    String systemName = resultSet.getString("SYSTEM_NAME");
                    String envName = resultSet.getString("SYSTEM_ENVIRONMENT_NAME");
                    String sceId = resultSet.getString("SCE_ID");
                    // keyed by system and environment name joined with a backtick
                    String envNameUpperCase = systemName + "`" + envName;
                    // A later row with the same system and environment names, ignoring case,
                    // replaces the earlier SCE_ID.
                    systemIdMap.put(envNameUpperCase, sceId);
                }
                // An AtomicInteger is needed because the lambda below cannot assign to a local
                // int, while the color position still has to advance across calls.
                AtomicInteger index = new AtomicInteger(0);
                usageAggregateMap.forEach((key, value) -> {
                    JSONObject object = new JSONObject();
                    String[] keys = key.split("\\`");
                    // A page name with no matching environment gives a null id, and org.json then
                    // leaves OBJECT_ID out of that object.
                    object.put("OBJECT_ID", systemIdMap.get(key));
                    // The display name is the part after the last backtick. "SALES`PROD" shows as
                    // "PROD", and a key with no backtick is shown whole.
                    object.put("OBJECT_NAME", keys[keys.length - 1]);
                    object.put("MAPPING_USAGE_COUNT", value);
                    // The index is read and then advanced, and it is reset once it reaches 34. The
                    // 34th name uses entry 33, and the 35th uses entry 0.
                    object.put("COLOR", fullColorPalette[index.getAndIncrement()]);
                    result.put(object);
                    if (index.get() >= 34) {
                        index.set(0);
                    }
                });
            } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)) {
                while (resultSet.next()) {
                    JSONObject object = new JSONObject();
                    object.put("OBJECT_ID", resultSet.getString("OBJECT_ID"));
                    String systemName = resultSet.getString("OBJECT_NAME");
                    object.put("OBJECT_NAME", systemName);
                    // Lineage keys are upper case, so the database name is upper-cased before
                    // lookup. A name missing from the map gives null, and org.json then leaves the
                    // count out.
                    object.put("MAPPING_USAGE_COUNT", usageMap.get(systemName.toUpperCase()));
                    object.put("COLOR", fullColorPalette[colorIndex]);
                    // Each row goes to its name's position in the page list, so output order
                    // follows usage order whatever order the query returns rows in. org.json fills
                    // skipped positions with null until they are set.
                    result.put(usageList.indexOf(systemName.toUpperCase()), object);
                    colorIndex++;
                    if (colorIndex >= 34) {
                        colorIndex = 0;
                    }
                }
            }

        } catch (Exception ex) {
            logger.error("Exception Occured in loadColumnUsageInMappingsByObjectType method", ex);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return result;
    }

    /**
     * Returns one object per system with its count of sensitive-data columns, colored from the
     * 34-entry palette.
     */
    public static JSONArray getSystemSensitiveData() {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        JSONArray result = new JSONArray();
        int colorIndex = 0;
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.loadsystemsensitivedata");
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                JSONObject mappingObject = new JSONObject();
                mappingObject.put("id", resultSet.getString("SYSTEM_ID"));
                mappingObject.put("SYSTEM_NAME", resultSet.getString("SYSTEM_NAME"));
                mappingObject.put("SDI_COUNT", resultSet.getString("SDI_COUNT"));
                mappingObject.put("COLOR", fullColorPalette[colorIndex]);
                result.put(mappingObject);
                colorIndex++;
                if (colorIndex >= 34) {
                    colorIndex = 0;
                }
            }

        } catch (Exception ex) {
            logger.error("Exception Occured in loadSystemSensitiveData method", ex);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return result;
    }

    /**
     * Lists every column of one system across its environments and tables. Timestamps are
     * formatted by CommonDao.formatTimestamp, and comments, class and alias are trimmed.
     */
    public static List<TableColumnVo> getSystemOverviewById(String systemId) {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        new CommonDao();
        List<TableColumnVo> columnsDetailsInfoList = new ArrayList<TableColumnVo>();
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.loadsystemoverviewbyid");
            statement.setString(1, systemId);
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                TableColumnVo systemDetailsVo = new TableColumnVo();
                String strSYS_TABLENAME = resultSet.getString("TABLE_NAME");
                String strSYS_COLNAME = resultSet.getString("COLUMN_NAME");
                String colDataTypeVal = resultSet.getString("COL_DATATYPE");
                String colLengthVal = resultSet.getString("COL_LENGTH");
                String sysEnvNameVal = resultSet.getString("SYSTEM_ENV_NAME");
                String colDefVal = resultSet.getString("COL_DEF");
                String columnCommentsVal = resultSet.getString("COLUMN_COMMENTS");
                java.sql.Timestamp createdDateVal = resultSet.getTimestamp("CREATED_DATETIME");
                java.sql.Timestamp lastModifiedDateVal = resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME");
                String formattedCreatedDate = CommonDao.formatTimestamp(createdDateVal);
                String lastmodifiedByVal = resultSet.getString("LAST_MODIFIED_BY");
                String formattedLastModifiedDate = CommonDao.formatTimestamp(lastModifiedDateVal);
                String createdByVal = resultSet.getString("CREATED_BY");
                String logicalTableNameVal = resultSet.getString("LOGICAL_COLUMN_NAME");
                String columnClassVal = resultSet.getString("COLUMN_CLASS");
                String columnAliasVal = resultSet.getString("COLUMN_ALIAS");

                systemDetailsVo.setSysEnvName(sysEnvNameVal);
                systemDetailsVo.setSystemName(resultSet.getString("SYSTEM_NAME"));
                systemDetailsVo.setTableName(strSYS_TABLENAME);
                systemDetailsVo.setColumnName(strSYS_COLNAME);
                systemDetailsVo.setColumnDataType(colDataTypeVal);
                systemDetailsVo.setColumnDefination(colDefVal);
                systemDetailsVo.setColumnLength(colLengthVal);
                systemDetailsVo.setCreatedBy(createdByVal);
                systemDetailsVo.setCreatedDateTime(formattedCreatedDate);
                systemDetailsVo.setLastModifiedBy(lastmodifiedByVal);
                systemDetailsVo.setLastModifiedDateTime(formattedLastModifiedDate);
                systemDetailsVo.setLogicalColumnName(logicalTableNameVal);
                // StringUtils.trim returns null for a null value, so columns without comments,
                // class or alias stay null and do not throw.
                systemDetailsVo.setColumnComments(StringUtils.trim(columnCommentsVal));
                systemDetailsVo.setColumnClass(StringUtils.trim(columnClassVal));
                systemDetailsVo.setColumnAlias(StringUtils.trim(columnAliasVal));
                columnsDetailsInfoList.add(systemDetailsVo);
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in loadSystemOverviewById method", ex);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return columnsDetailsInfoList;
    }

    /**
     * Lists the environments of one system with their connection details, DBMS info, audit fields
     * and SCE_ID.
     */
    public static List<SystemEnvironmentVO> getSystemEnvironmentsById(String systemId) {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        new CommonDao();
        List<SystemEnvironmentVO> environmentsList = new ArrayList<SystemEnvironmentVO>();
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.loadsystemenvironmentsbyid");
            statement.setString(1, systemId);
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                String environmentType = resultSet.getString("SYSTEM_ENVIRONMENT_TYPE");
                String systemName = resultSet.getString("SYSTEM_NAME");
                String environmentName = resultSet.getString("SYSTEM_ENVIRONMENT_NAME");
                String sceId = resultSet.getString("SCE_ID");
                // getInt returns 0 for a SQL NULL, so a missing SYSTEM_ID is stored as the text
                // "0".
                int sysid = resultSet.getInt("SYSTEM_ID");
                String sysName = resultSet.getString("SYSTEM_NAME");
                String ipAddress = resultSet.getString("IP_ADDRESS");
                String port = resultSet.getString("PORT");
                String dbmsName = resultSet.getString("DBMS_NAME");
                String dbmsInstanceName = resultSet.getString("DBMS_INSTANCE_SCHEMA");
                java.sql.Timestamp lastModifiedDateValue = resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME");
                String lastmodifiedDate = CommonDao.formatTimestamp(lastModifiedDateValue);
                java.sql.Timestamp createdDateTime = resultSet.getTimestamp("CREATED_DATETIME");
                String createdDate = CommonDao.formatTimestamp(createdDateTime);
                String createdBy = resultSet.getString("CREATED_BY");
                String lastModifiedBy = resultSet.getString("LAST_MODIFIED_BY");
                SystemEnvironmentVO summaryVo = new SystemEnvironmentVO();
                summaryVo.setSystemName(systemName);
                summaryVo.setSysEnvironmentName(environmentName);
                summaryVo.setSysEnvironmentType(environmentType);
                summaryVo.setIpAddress(ipAddress);
                summaryVo.setPort(port);
                summaryVo.setSystemId(sysid + "");
                summaryVo.setSystemName(sysName);
                summaryVo.setDBMSName(dbmsName);
                summaryVo.setLastModifiedDateTime(lastmodifiedDate);
                summaryVo.setLastModifiedBy(lastModifiedBy);
                summaryVo.setCreatedBy(createdBy);
                summaryVo.setCreatedDateTime(createdDate);
                summaryVo.setDBMSInstanceSchema(dbmsInstanceName);
                summaryVo.setSceid(sceId);
                environmentsList.add(summaryVo);
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in loadSystemOverviewById method", ex);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return environmentsList;
    }

    /**
     * Lists the tables of one system. Each value object gets the systemId argument as given,
     * together with names, definition, audit fields with formatted dates, class and a root-table
     * flag.
     */
    public static List<TablesVo> getSystemTablesById(String systemId) {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        List<TablesVo> systemTables = new ArrayList<TablesVo>();
        String valueStr = null;
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.loadsystemtablesbyid");
            statement.setString(1, systemId);
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                TablesVo tableObj = new TablesVo();
                tableObj.setSystemId(systemId);
                tableObj.setSystemName(resultSet.getString("system_name"));
                tableObj.setEnvName(resultSet.getString("SYSTEM_ENV_NAME"));
                tableObj.setDataBaseType(resultSet.getString("DATABASE_TYPE"));
                tableObj.setTableName(resultSet.getString("TABLE_NAME"));
                tableObj.setLogicalTableName(resultSet.getString("LOGICAL_TABLE_NAME"));
                tableObj.setActualTableName(resultSet.getString("ACTUAL_TABLE_NAME"));
                tableObj.setTableDefinition(resultSet.getString("TABLE_DEF"));
                tableObj.setTableComments(resultSet.getString("TABLE_COMMENTS"));
                tableObj.setCreatedBy(resultSet.getString("CREATED_BY"));
                tableObj.setCreatedDateTime(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATETIME")));
                tableObj.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
                tableObj.setLastModifiedDateTime(DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME")));
                tableObj.setTableAlias(resultSet.getString("TABLE_ALIAS"));
                tableObj.setType(resultSet.getString("TYPE"));
                valueStr = resultSet.getString("TABLE_CLASS");
                // The table class is passed through ApplicationUtil.replaceHTMLEscapeCharacters
                // before it is stored.
                valueStr = ApplicationUtil.replaceHTMLEscapeCharacters(valueStr);
                tableObj.setTableClass(valueStr);
                valueStr = resultSet.getString("ROOT_TABLE");
                Boolean valueBoolean = false;
                // ROOT_TABLE text is turned into a Boolean, with false as the default, so an empty
                // or unparseable value yields false.
                valueBoolean = ApplicationUtil.parseBoolean(valueStr, false);
                tableObj.setRootTable(valueBoolean);
                systemTables.add(tableObj);
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in loadSystemOverviewById method", ex);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return systemTables;
    }

    /**
     * Collects the overall mapping counters into one flat object. If the query returns several
     * rows, each row overwrites the keys and the last one wins. With no rows the object stays
     * empty.
     */
    public static JSONObject getMmStatistics() {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        JSONObject statisticsObject = new JSONObject();
        try {
            con = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.reportingdashboards.dao.mmstatistics");
            rset = pstmt.executeQuery();
            while (rset.next()) {
                statisticsObject.put("projectCount", rset.getString("PROJECT_COUNT"));
                statisticsObject.put("subjectCount", rset.getString("SUBJECT_COUNT"));
                statisticsObject.put("mapCount", rset.getString("MAP_COUNT"));
                statisticsObject.put("srcTableCount", rset.getString("SRC_TAB_COUNT"));
                statisticsObject.put("tgtTableCount", rset.getString("TGT_TAB_COUNT"));
                statisticsObject.put("possibleTruncationCount", rset.getString("POSSIBLE_TRUNC_COUNT"));
                statisticsObject.put("userCount", rset.getString("USER_COUNT"));

            }
        } catch (Exception ex) {
            logger.error("Exception Occured in mappingManagerStatistics method", ex);
        } finally {
            ADSConnectionPool.release(rset, pstmt, con);

        }
        return statisticsObject;
    }

    /**
     * Lists the mappings of one project, or of all projects when projId is blank or "undefined".
     * Each mapping becomes a raw HashMap of display fields. The next several methods share this
     * blank-or-"undefined" choice between two named queries.
     */
    public static ArrayList getIntegrationProjectSummary(String projId) {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        ArrayList projectSummaryList = new ArrayList();
        HashMap projectSummary = null;
        try {
            con = ADSConnectionPool.getConnection();
            // Blank, null or "undefined" in any letter case means no project filter, and the
            // statement then takes no parameters.
            if (StringUtils.isBlank(projId) || "undefined".equalsIgnoreCase(projId)) {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getintegrationprojectsummary");
            } else {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getintegrationprojectsummarywhrpid");
                // Only SQLException is caught here. A non-numeric projId makes parseInt throw
                // NumberFormatException straight to the caller, though finally still returns the
                // connection.
                pstmt.setInt(1, Integer.parseInt(projId));
            }
            rset = pstmt.executeQuery();
            while (rset.next()) {
                projectSummary = new HashMap();
                projectSummary.put("mapName", rset.getString("map_name"));
                projectSummary.put("projName", rset.getString("PROJ_NAME"));
                projectSummary.put("mapSpecVersion", rset.getString("map_spec_version"));
                projectSummary.put("subjectName", rset.getString("SUBJECT_NAME"));
                // The id joins project, subject and map ids with colons. Project 12, subject 4 and
                // map 88 give "12:4:88".
                projectSummary.put("mapId", rset.getString("PROJ_ID") + ":" + rset.getString("SUBJECT_ID") + ":" + rset.getString("map_id"));

                projectSummaryList.add(projectSummary);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method loadIntegrationProjSummary", ex);
        } finally {
            ADSConnectionPool.release(rset, pstmt, con);
        }
        return projectSummaryList;
    }

    /**
     * Lists mappings with their state name, filtered by project unless projId is blank or
     * "undefined".
     */
    public static ArrayList getMappingSummaryByState(String projId) {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        ArrayList projectSummaryList = new ArrayList();
        HashMap projectSummary = null;
        try {
            con = ADSConnectionPool.getConnection();
            // The comparison here is case-sensitive, so only the lowercase "undefined" counts as
            // no project. "UNDEFINED" goes on to parseInt and throws.
            if (StringUtils.isBlank(projId) || "undefined".equals(projId)) {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getmappingsummarybystate");
            } else {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getmappingsummarybystatewhrpid");
                pstmt.setInt(1, Integer.parseInt(projId));
            }
            rset = pstmt.executeQuery();
            while (rset.next()) {
                projectSummary = new HashMap();
                projectSummary.put("mapName", rset.getString("map_name"));
                projectSummary.put("projName", rset.getString("PROJ_NAME"));
                projectSummary.put("mapSpecVersion", rset.getString("map_spec_version"));
                projectSummary.put("stateName", rset.getString("STATE_NAME"));
                projectSummary.put("subjectName", rset.getString("SUBJECT_NAME"));
                projectSummary.put("mapId", rset.getString("PROJ_ID") + ":" + rset.getString("SUBJECT_ID") + ":" + rset.getString("map_id"));

                projectSummaryList.add(projectSummary);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method loadMappingSummarybyState", ex);
        } finally {
            ADSConnectionPool.release(rset, pstmt, con);
        }
        return projectSummaryList;
    }

    /**
     * Lists mapping status details. mapSpecVersion is read from MAP_VERSION, stateName from
     * MAP_STATUS, and the published flag is included.
     */
    public static ArrayList getMappingStatusDtls(String projId) {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        ArrayList projectSummaryList = new ArrayList();
        HashMap projectSummary = null;
        try {
            con = ADSConnectionPool.getConnection();
            if (StringUtils.isBlank(projId) || "undefined".equalsIgnoreCase(projId)) {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getmappingstatusdtls");
            } else {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getmappingstatusdtlswhrpid");
                pstmt.setInt(1, Integer.parseInt(projId));
            }
            rset = pstmt.executeQuery();
            while (rset.next()) {
                projectSummary = new HashMap();
                projectSummary.put("mapName", rset.getString("map_name"));
                projectSummary.put("projName", rset.getString("PROJ_NAME"));
                projectSummary.put("mapSpecVersion", rset.getString("MAP_VERSION"));
                projectSummary.put("stateName", rset.getString("MAP_STATUS"));
                projectSummary.put("isMapPublished", rset.getString("MAP_PUBLISHED"));
                projectSummary.put("subjectName", rset.getString("SUBJECT_NAME"));
                projectSummary.put("mapId", rset.getString("PROJ_ID") + ":" + rset.getString("SUBJECT_ID") + ":" + rset.getString("map_id"));

                projectSummaryList.add(projectSummary);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method loadMappingStatusDtls", ex);
        } finally {
            ADSConnectionPool.release(rset, pstmt, con);
        }
        return projectSummaryList;
    }

    /**
     * Lists a project's mappings with version and subject, using the same colon-joined id and
     * project filter as getIntegrationProjectSummary.
     */
    public static ArrayList getProjectMappings(String projId) {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        ArrayList projectDetailsList = new ArrayList();
        HashMap projectDetails = null;
        try {
            con = ADSConnectionPool.getConnection();
            if (StringUtils.isBlank(projId) || "undefined".equalsIgnoreCase(projId)) {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getprojectmappings");
            } else {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getprojectmappingswhrpid");
                pstmt.setInt(1, Integer.parseInt(projId));
            }
            rset = pstmt.executeQuery();
            while (rset.next()) {
                projectDetails = new HashMap();

                projectDetails.put("mapName", rset.getString("map_name"));
                projectDetails.put("projName", rset.getString("PROJ_NAME"));
                projectDetails.put("mapSpecVersion", rset.getString("map_spec_version"));
                projectDetails.put("subjectName", rset.getString("SUBJECT_NAME"));
                projectDetails.put("mapId", rset.getString("PROJ_ID") + ":" + rset.getString("SUBJECT_ID") + ":" + rset.getString("map_id"));
                projectDetailsList.add(projectDetails);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method loadProjectSummaryforMappings", ex);
        } finally {
            ADSConnectionPool.release(rset, pstmt, con);

        }

        return projectDetailsList;
    }

    /**
     * Lists a project's subjects. There is no map at this level, so the id's last part is fixed at
     * -1.
     */
    public static ArrayList getProjectSubjects(String projId) {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        ArrayList projectSubjectsList = new ArrayList();
        HashMap projectSubjects = null;
        try {
            con = ADSConnectionPool.getConnection();
            if (StringUtils.isBlank(projId) || "undefined".equalsIgnoreCase(projId)) {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getprojectsubjects");
            } else {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getprojectsubjectswhrpid");
                pstmt.setInt(1, Integer.parseInt(projId));
            }
            rset = pstmt.executeQuery();
            while (rset.next()) {
                projectSubjects = new HashMap();
                projectSubjects.put("projName", rset.getString("PROJ_NAME"));
                projectSubjects.put("subjectName", rset.getString("SUBJECT_NAME"));
                // Subject 4 in project 12 gives "12:4:-1".
                projectSubjects.put("mapId", rset.getString("PROJ_ID") + ":" + rset.getString("SUBJECT_ID") + ":" + "-1");
                projectSubjectsList.add(projectSubjects);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method loadProjectSummaryforSubjects", ex);
        } finally {
            ADSConnectionPool.release(rset, pstmt, con);

        }
        return projectSubjectsList;
    }

    /**
     * Lists assigned-user counts per project. The id's middle part is a user id, not a subject id.
     */
    public static ArrayList getProjectAssignedUsers(String projId) {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        ArrayList projectUsersList = new ArrayList();
        HashMap projectUsers = null;
        try {
            con = ADSConnectionPool.getConnection();
            if (StringUtils.isBlank(projId) || "undefined".equalsIgnoreCase(projId)) {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getprojectassignedusers");
            } else {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getprojectassigneduserswhrpid");
                pstmt.setInt(1, Integer.parseInt(projId));
            }
            rset = pstmt.executeQuery();
            while (rset.next()) {
                projectUsers = new HashMap();
                projectUsers.put("projName", rset.getString("PROJ_NAME"));
                projectUsers.put("assignedUsers", rset.getString("COUNT_ASSGND_USERS"));
                // Project 12 and user 5 give "12:5:-1".
                projectUsers.put("mapId", rset.getString("PROJ_ID") + ":" + rset.getString("USER_ID") + ":" + "-1");
                projectUsersList.add(projectUsers);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method loadProjectSummaryforAssignedUsers", ex);
        } finally {
            ADSConnectionPool.release(rset, pstmt, con);
        }
        return projectUsersList;
    }

    /**
     * Lists mapping assignments with description, assignee, responsibles, status and last
     * modifier, keyed by the usual project:subject:map id.
     */
    public static ArrayList getMappingAssignments(String projId) {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        ArrayList mappingAssignmentList = new ArrayList();
        HashMap mappingAssignments = null;
        try {
            con = ADSConnectionPool.getConnection();
            if (StringUtils.isBlank(projId) || "undefined".equalsIgnoreCase(projId)) {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getmappingassignments");
            } else {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getmappingassignmentswhrpid");
                pstmt.setInt(1, Integer.parseInt(projId));
            }
            rset = pstmt.executeQuery();
            while (rset.next()) {
                mappingAssignments = new HashMap();
                mappingAssignments.put("projectName", rset.getString("PROJ_NAME"));
                mappingAssignments.put("mapName", rset.getString("map_name"));
                mappingAssignments.put("mapDescription", rset.getString("map_description"));
                mappingAssignments.put("assigneFullname", rset.getString("ASSIGNEFULLNAME"));
                mappingAssignments.put("responsibles", rset.getString("RESPONSIBLES"));
                mappingAssignments.put("assignmentStatus", rset.getString("ASSIGNMENTSTATUS"));
                mappingAssignments.put("lastModified", rset.getString("LASTMODIFIEDBYFULLNAME"));
                mappingAssignments.put("subjectName", rset.getString("SUBJECT_NAME"));
                mappingAssignments.put("mapId", rset.getString("PROJ_ID") + ":" + rset.getString("SUBJECT_ID") + ":" + rset.getString("map_id"));
                mappingAssignmentList.add(mappingAssignments);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method loadMappingAssignments", ex);
        } finally {
            ADSConnectionPool.release(rset, pstmt, con);

        }
        return mappingAssignmentList;
    }

    /**
     * Lists the source and target columns behind proactive impact, with table and column names,
     * lengths, precisions and version, one entry per mapping row.
     */
    public static ArrayList getProactiveImpactAnalysis(String projId) {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        ArrayList proactiveImpactAnalysisList = new ArrayList();
        HashMap proactiveImpactAnalysis = null;
        try {
            con = ADSConnectionPool.getConnection();
            if (StringUtils.isBlank(projId) || "undefined".equalsIgnoreCase(projId)) {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getproactiveimpactanalysis");
            } else {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getproactiveimpactanalysiswhrpid");
                pstmt.setInt(1, Integer.parseInt(projId));
            }
            rset = pstmt.executeQuery();
            while (rset.next()) {
                proactiveImpactAnalysis = new HashMap();
                proactiveImpactAnalysis.put("projectName", rset.getString("PROJ_NAME"));
                proactiveImpactAnalysis.put("mapName", rset.getString("map_name"));
                proactiveImpactAnalysis.put("srcTableName", rset.getString("src_table_name"));
                proactiveImpactAnalysis.put("tgtTableName", rset.getString("tgt_table_name"));
                proactiveImpactAnalysis.put("srcColumnName", rset.getString("src_column_name"));
                proactiveImpactAnalysis.put("tgtColumnName", rset.getString("tgt_column_name"));
                proactiveImpactAnalysis.put("srcColLength", rset.getString("src_col_length"));
                proactiveImpactAnalysis.put("tgtColLength", rset.getString("tgt_col_length"));
                proactiveImpactAnalysis.put("srcColPrecision", rset.getString("src_col_precision"));
                proactiveImpactAnalysis.put("tgtColPrecision", rset.getString("tgt_col_precision"));
                proactiveImpactAnalysis.put("mapSpecVersion", rset.getString("map_spec_version"));
                proactiveImpactAnalysis.put("mapSeqId", rset.getString("map_seq_id"));
                proactiveImpactAnalysis.put("subjectName", rset.getString("SUBJECT_NAME"));
                // Adds the row's map_seq_id as a fourth part, so two rows of one mapping still get
                // distinct ids. Example: "12:4:88:3".
                proactiveImpactAnalysis.put("mapId", rset.getString("PROJ_ID") + ":" + rset.getString("SUBJECT_ID") + ":" + rset.getString("map_id") + ":" + rset.getString("map_seq_id"));
                proactiveImpactAnalysisList.add(proactiveImpactAnalysis);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method loadProactiveImpactAnalysis", ex);
        } finally {
            ADSConnectionPool.release(rset, pstmt, con);

        }
        return proactiveImpactAnalysisList;
    }

    @SneakyThrows
    public static Map<String, List> getProjectOrphanSourcesTargetsDetailsSummaryGrid(String projId, String columnName, String orphanType) {
        Map<String, List> projectOrphanSourcesTargets = new LinkedHashMap<String, List>();
        List<String> headers = null;
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement pStatement = null;
        // columnName is a comma-separated list of header keys, and its order sets the order of
        // values in each row list. A null columnName throws before any connection is taken.
        headers = Arrays.asList(columnName.split(","));

        // head maps each header key to a result-set column name. The three fixed entries are added
        // after the mapping from ApplicationUtil and replace any values it gave for those keys.
        HashMap head = ApplicationUtil.actualHeaderHMList(headers);
        head.put("projectName", "PROJECT_NAME");
        head.put("subjectName", "SUBJECT_NAME");
        head.put("mapName", "MAP_NAME");
        try {
            conn = ADSConnectionPool.getConnection();
            // The type is compared without regard to case, so "sources" and "SOURCES" pick the
            // same query.
            if ("SOURCES".equalsIgnoreCase(orphanType)) {
                pStatement = SqlQueryLoader.prepareScrollableStatement(conn, "com.brivonix.reportingdashboards.dao.loadprojectorphansourcesdetailssummarygrid", ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            } else if ("TARGETS".equalsIgnoreCase(orphanType)) {
                pStatement = SqlQueryLoader.prepareScrollableStatement(conn, "com.brivonix.reportingdashboards.dao.loadprojectorphantargetsdetailssummarygrid", ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            }
            pStatement.setInt(1, Integer.parseInt(projId));
            // The driver is asked to fetch 500 rows per round trip while the loop reads.
            pStatement.setFetchSize(500);
            rs = pStatement.executeQuery();
            while (rs.next()) {
                List<String> summaryList = new ArrayList<String>();
                // Four-part key of project, subject, map and map sequence ids. A repeated key
                // replaces the earlier list but keeps its first position in the LinkedHashMap.
                String strMapId = rs.getString("PROJECT_ID") + ":" + rs.getString("SUBJECT_ID") + ":" + rs.getString("MAP_ID") + ":" + rs.getString("map_seq_id");
                for (String key : headers) {
                    String keyName = (String) head.get(key);
                    // MAP_SEQ_ID is read as an int and ROW_ORDER as a float before being turned
                    // into text. A ROW_ORDER of 2 therefore shows as "2.0".
                    if ("MAP_SEQ_ID".equalsIgnoreCase(keyName)) {
                        summaryList.add(rs.getInt(keyName) + "");
                    } else if ("ROW_ORDER".equalsIgnoreCase(keyName)) {
                        summaryList.add(rs.getFloat(keyName) + "");
                    } else if ("-".equals(keyName) || "slNo".equals(keyName)) {
                        // Headers mapped to "-" or "slNo" add no value, so a row list can be
                        // shorter than the header list.
                        continue;
                    } else if ("MAP_NAME".equalsIgnoreCase(keyName)) {
                        // The name carries its version in parentheses. Map "Load" at version 2
                        // becomes "Load(2)".
                        summaryList.add(rs.getString(keyName) + "(" + rs.getString("MAP_VERSION") + ")");
                    } else {
                        String value = rs.getString(keyName);
                        if ("SrcColIdentityFlag".equalsIgnoreCase(key) || "SrcColNullableFlag".equalsIgnoreCase(key) || "SrcSDIFlag".equalsIgnoreCase(key) || "SrcNaturalKeyFlag".equalsIgnoreCase(key) || "SrcPrimaryKeyFlag".equalsIgnoreCase(key) || "TgtPrimaryKeyFlag".equalsIgnoreCase(key) || "TgtNaturalKeyFlag".equalsIgnoreCase(key) || "TgtColNullableFlag".equalsIgnoreCase(key) || "TgtSdiFlag".equalsIgnoreCase(key) || "Status".equalsIgnoreCase(key) || "TgtBusinessKeyFlag".equalsIgnoreCase(key) || "SrcBusinessKeyFlag".equalsIgnoreCase(key)) {
                            // For the listed flag headers, "Y" in any case becomes "1", and
                            // anything else, including null, becomes "0".
                            value = value != null && "Y".equalsIgnoreCase(value) ? "1" : "0";
                        }
                        summaryList.add(value);
                    }
                }
                projectOrphanSourcesTargets.put(strMapId, summaryList);
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : loadProjectOrphanSourcesTargetsDetailsSummaryGrid with projId:" + ApplicationUtil.replaceCLRFString(projId) + " detailsType: " + ApplicationUtil.replaceCLRFString(orphanType), e);
            // Both values pass through ApplicationUtil.replaceCLRFString for the log line but go
            // into the exception message unchanged.
            throw new DaoException("Exception occured in method : loadProjectOrphanSourcesTargetsDetailsSummaryGrid with projId:" + projId + " detailsType: " + orphanType + e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pStatement, conn);
        }
        return projectOrphanSourcesTargets;
    }

    /**
     * Lists test cases for one status, or for all statuses when statusId is blank or "undefined".
     * Each row becomes a TestCasesVo with formatted dates and a four-part object id.
     */
    public static List<TestCasesVo> getMmtcSummaryByStatus(String statusId) {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        List<TestCasesVo> mmtcSummary = null;

        try {
            mmtcSummary = new ArrayList<TestCasesVo>();
            con = ADSConnectionPool.getConnection();
            // The unfiltered query takes the two object-type ids. The filtered one adds the status
            // id as a third parameter.
            if (StringUtils.isBlank(statusId) || "undefined".equalsIgnoreCase(statusId)) {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.loadmmtcsummarybystatus");
                pstmt.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
                pstmt.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
            } else {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.loadmmtcsummarybystatusbystatusid");
                pstmt.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
                pstmt.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
                pstmt.setInt(3, Integer.parseInt(statusId));
            }

            rset = pstmt.executeQuery();
            while (rset.next()) {
                TestCasesVo testCaseObj = new TestCasesVo();
                testCaseObj.setProjectId(rset.getString("project_id"));
                testCaseObj.setProjectName(rset.getString("project_name"));
                testCaseObj.setMapId(rset.getString("map_id"));
                testCaseObj.setMapName(rset.getString("map_name"));
                testCaseObj.setSubjectId(rset.getString("SUBJECT_ID"));
                testCaseObj.setSubjectName(rset.getString("SUBJECT_NAME"));
                testCaseObj.setTestCaseId(rset.getString("TESTCASE_ID"));
                testCaseObj.setTestCaseLabel(rset.getString("TESTCASE_LABEL"));
                testCaseObj.setTestCaseName(rset.getString("TESTCASE_NAME"));
                testCaseObj.setTestTypeName(rset.getString("TESTCASE_TYPE_NAME"));
                testCaseObj.setDescription(rset.getString("DESCRIPTION"));
                testCaseObj.setPriorityName(rset.getString("PRIORITY_NAME"));
                testCaseObj.setStatusName(rset.getString("STATUS_NAME"));
                testCaseObj.setTestCaseLevel(rset.getString("TESTCASE_LEVEL"));
                // EXTENDABLE "y" or "Y", after trimming, becomes "true", and anything else becomes
                // "false". A SQL NULL here throws NullPointerException, which the SQLException
                // catch does not handle.
                testCaseObj.setExtendable(("y".equalsIgnoreCase(rset.getString("EXTENDABLE").trim())) ? "true" : "false");
                // A NULL external id throws at trim. The marker value "-1" is turned into an empty
                // string.
                String externalTestCaseId = rset.getString("EXTERNAL_TESTCASE_ID").trim();
                testCaseObj.setExternalTestcaseId(("-1".equals(externalTestCaseId)) ? "" : externalTestCaseId);
                testCaseObj.setCreatedBy(rset.getString("CREATED_BY"));
                testCaseObj.setCreatedDate(DateFormatUtil.getFormattedDate(rset.getString("CREATED_DATE")));
                testCaseObj.setModifiedBy(rset.getString("MODIFIED_BY"));
                testCaseObj.setModifiedDate(DateFormatUtil.getFormattedDate(rset.getString("MODIFIED_DATE")));
                // Project, subject, map and test-case ids joined with colons, for example
                // "12:4:88:301".
                testCaseObj.setObjectId(rset.getString("project_id") + ":" + rset.getString("SUBJECT_ID") + ":" + rset.getString("map_id") + ":" + rset.getString("TESTCASE_ID"));
                mmtcSummary.add(testCaseObj);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method loadMMTCSummarybyStatus", ex);
        } finally {
            ADSConnectionPool.release(rset, pstmt, con);

        }
        return mmtcSummary;
    }

    /**
     * Lists test cases for one project, or for all when projectId is blank or "undefined". Rows
     * map to TestCasesVo exactly as in getMmtcSummaryByStatus.
     */
    public static List<TestCasesVo> getTcSummaryByProject(String projectId) {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        List<TestCasesVo> tcSummary = null;
        try {
            tcSummary = new ArrayList<TestCasesVo>();
            con = ADSConnectionPool.getConnection();

            if (StringUtils.isBlank(projectId) || "undefined".equalsIgnoreCase(projectId)) {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.loadtcsummarybyproject");
                pstmt.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
                pstmt.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
            } else {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.loadtcsummarybyprojectbypid");
                pstmt.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
                pstmt.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
                // The project id is the third parameter, after the two object-type ids. It is
                // parsed to int, so a non-numeric value throws NumberFormatException to the
                // caller.
                pstmt.setInt(3, Integer.parseInt(projectId));
            }
            rset = pstmt.executeQuery();
            while (rset.next()) {
                TestCasesVo testCaseObj = new TestCasesVo();
                testCaseObj.setProjectId(rset.getString("project_id"));
                testCaseObj.setProjectName(rset.getString("project_name"));
                testCaseObj.setMapId(rset.getString("map_id"));
                testCaseObj.setMapName(rset.getString("map_name"));
                testCaseObj.setSubjectId(rset.getString("SUBJECT_ID"));
                testCaseObj.setSubjectName(rset.getString("SUBJECT_NAME"));
                testCaseObj.setTestCaseId(rset.getString("TESTCASE_ID"));
                testCaseObj.setTestCaseLabel(rset.getString("TESTCASE_LABEL"));
                testCaseObj.setTestCaseName(rset.getString("TESTCASE_NAME"));
                testCaseObj.setTestTypeName(rset.getString("TESTCASE_TYPE_NAME"));
                testCaseObj.setDescription(rset.getString("DESCRIPTION"));
                testCaseObj.setPriorityName(rset.getString("PRIORITY_NAME"));
                testCaseObj.setStatusName(rset.getString("STATUS_NAME"));
                testCaseObj.setTestCaseLevel(rset.getString("TESTCASE_LEVEL"));
                testCaseObj.setExtendable(("y".equalsIgnoreCase(rset.getString("EXTENDABLE").trim())) ? "true" : "false");
                String externalTestCaseId = rset.getString("EXTERNAL_TESTCASE_ID").trim();
                testCaseObj.setExternalTestcaseId(("-1".equals(externalTestCaseId)) ? "" : externalTestCaseId);
                testCaseObj.setCreatedBy(rset.getString("CREATED_BY"));
                testCaseObj.setCreatedDate(DateFormatUtil.getFormattedDate(rset.getString("CREATED_DATE")));
                testCaseObj.setModifiedBy(rset.getString("MODIFIED_BY"));
                testCaseObj.setModifiedDate(DateFormatUtil.getFormattedDate(rset.getString("MODIFIED_DATE")));
                testCaseObj.setObjectId(rset.getString("project_id") + ":" + rset.getString("SUBJECT_ID") + ":" + rset.getString("map_id") + ":" + rset.getString("TESTCASE_ID"));
                tcSummary.add(testCaseObj);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method loadTCSummarybyProject", ex);
        } finally {
            ADSConnectionPool.release(rset, pstmt, con);
        }
        return tcSummary;
    }

    /**
     * Lists test cases linked to one user, or to all users when userId is blank or "undefined".
     * Rows map as in the other test-case summaries.
     */
    public static List<TestCasesVo> getMmtcSummaryByUser(String userId) {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        List<TestCasesVo> mmtcSummary = null;
        try {
            mmtcSummary = new ArrayList<TestCasesVo>();
            con = ADSConnectionPool.getConnection();
            if (StringUtils.isBlank(userId) || "undefined".equalsIgnoreCase(userId)) {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.loadmmtcsummarybyuser");
                pstmt.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
                pstmt.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
            } else {
                pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.loadmmtcsummarybyuserbyuserid");
                pstmt.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
                pstmt.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
                // The filtered query compares the user id at two placeholders, so the same value
                // is bound to both 3 and 4. It is bound as text and never parsed.
                pstmt.setString(3, userId);
                pstmt.setString(4, userId);
            }

            rset = pstmt.executeQuery();
            while (rset.next()) {
                TestCasesVo testCaseObj = new TestCasesVo();
                testCaseObj.setProjectId(rset.getString("project_id"));
                testCaseObj.setProjectName(rset.getString("project_name"));
                testCaseObj.setMapId(rset.getString("map_id"));
                testCaseObj.setMapName(rset.getString("map_name"));
                testCaseObj.setSubjectId(rset.getString("SUBJECT_ID"));
                testCaseObj.setSubjectName(rset.getString("SUBJECT_NAME"));
                testCaseObj.setTestCaseId(rset.getString("TESTCASE_ID"));
                testCaseObj.setTestCaseLabel(rset.getString("TESTCASE_LABEL"));
                testCaseObj.setTestCaseName(rset.getString("TESTCASE_NAME"));
                testCaseObj.setTestTypeName(rset.getString("TESTCASE_TYPE_NAME"));
                testCaseObj.setDescription(rset.getString("DESCRIPTION"));
                testCaseObj.setPriorityName(rset.getString("PRIORITY_NAME"));
                testCaseObj.setStatusName(rset.getString("STATUS_NAME"));
                testCaseObj.setTestCaseLevel(rset.getString("TESTCASE_LEVEL"));
                testCaseObj.setExtendable(("y".equalsIgnoreCase(rset.getString("EXTENDABLE").trim())) ? "true" : "false");
                String externalTestCaseId = rset.getString("EXTERNAL_TESTCASE_ID").trim();
                testCaseObj.setExternalTestcaseId(("-1".equals(externalTestCaseId)) ? "" : externalTestCaseId);
                testCaseObj.setCreatedBy(rset.getString("CREATED_BY"));
                testCaseObj.setCreatedDate(DateFormatUtil.getFormattedDate(rset.getString("CREATED_DATE")));
                testCaseObj.setModifiedBy(rset.getString("MODIFIED_BY"));
                testCaseObj.setModifiedDate(DateFormatUtil.getFormattedDate(rset.getString("MODIFIED_DATE")));
                testCaseObj.setObjectId(rset.getString("project_id") + ":" + rset.getString("SUBJECT_ID") + ":" + rset.getString("map_id") + ":" + rset.getString("TESTCASE_ID"));
                mmtcSummary.add(testCaseObj);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method loadMMTCSummarybyStatus", ex);
        } finally {
            ADSConnectionPool.release(rset, pstmt, con);
        }
        return mmtcSummary;
    }

    /**
     * Lists the sensitive-data columns of one system with their environment, table, flag and audit
     * fields.
     */
    public static List<TableColumnVo> getSystemSensitiveDataDetails(String systemId) {
        Connection connection = null;
        PreparedStatement statement = null;
        List<TableColumnVo> objectUsageList = new ArrayList<TableColumnVo>();
        new CommonDao();
        ResultSet resultSet = null;
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.systemsensitivedatadetails");
            // systemId is parsed to int, and only SQLException is caught, so a non-numeric id
            // throws NumberFormatException to the caller.
            statement.setInt(1, Integer.parseInt(systemId));
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                TableColumnVo tableColumnVo = new TableColumnVo();
                tableColumnVo.setSystemId(resultSet.getString("SYSTEM_ID"));
                tableColumnVo.setSystemName(resultSet.getString("SYSTEM_NAME"));
                tableColumnVo.setSysEnvName(resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
                tableColumnVo.setTableName(resultSet.getString("TABLE_NAME"));
                tableColumnVo.setColumnName(resultSet.getString("COLUMN_NAME"));
                tableColumnVo.setSdiFlag(resultSet.getString("SDI_FLAG"));
                tableColumnVo.setCreatedDateTime(CommonDao.formatTimestamp(resultSet.getTimestamp("CREATED_DATETIME")));
                tableColumnVo.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
                tableColumnVo.setLastModifiedDateTime(CommonDao.formatTimestamp(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME")));
                tableColumnVo.setCreatedBy(resultSet.getString("CREATED_BY"));
                objectUsageList.add(tableColumnVo);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getPropertyDetails method", e);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return objectUsageList;
    }

    /**
     * Lists the mappings that use one system. Each row gives the project, the map name with its
     * version in parentheses, and a usage count.
     */
    public static List<MappingSpecificationVo> getSystemMappingUsageDetails(String systemId) {
        Connection connection = null;
        PreparedStatement statement = null;
        List<MappingSpecificationVo> objectUsageList = new ArrayList<MappingSpecificationVo>();
        ResultSet resultSet = null;
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingdashboards.dao.systemappingusagedetails");
            // The catch here takes any Exception, so a non-numeric systemId is logged and an empty
            // list is returned.
            statement.setInt(1, Integer.parseInt(systemId));
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                MappingSpecificationVo mappingSpecVo = new MappingSpecificationVo();
                mappingSpecVo.setSrcSystemName(resultSet.getString("SYSTEM_NAME"));
                mappingSpecVo.setProjName(resultSet.getString("projectName"));
                mappingSpecVo.setMapName(resultSet.getString("map_name") + "(" + resultSet.getString("map_spec_version") + ")");
                // The usage count is stored in the targetTableRowCount field of
                // MappingSpecificationVo.
                mappingSpecVo.setTargetTableRowCount(resultSet.getString("MAPPING_USAGE_COUNT"));
                objectUsageList.add(mappingSpecVo);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in loadSystemOverviewById method", e);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return objectUsageList;
    }

    /**
     * Lists usage counts per system or environment, project and mapping for objects matching
     * searchName, sorted by count from highest to lowest. Three steps share one connection: read
     * matching objects, ask LineageDataService for usage per mapping, then walk the mappings
     * visible under the permission flag.
     */
    public final JSONArray getColumnUsageInMappingsDataByObjectType(boolean isPermissionsApplied, String searchName, int objectTypeId) {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        JSONArray result = new JSONArray();
        String systemName = "";
        String environmentName = "";
        String query = "";
        // Each object's eight detail values are stored by position: system, environment, database
        // type, system id, SCE_ID, sensitive flag, description and class name. The output step
        // reads them back by these indexes.
        HashMap<String, ArrayList> systemMap = new HashMap<String, ArrayList>();
        try {
            connection = ADSConnectionPool.getConnection();
            if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                query = SqlQueryLoader.getQuery("com.brivonix.reportingdashboards.dao.getEnvironmentDetails");
            } else {
                query = SqlQueryLoader.getQuery("com.brivonix.reportingdashboards.dao.getSystemDetails");
            }

            // Same rule as in getMetadataStatisticsByObjectType: the flag is 1 unless a user
            // without "com.ads.master" is checked with permissions applied.
            boolean filterApplied = true;
            if (Objects.isNull(this.userDetails) || !isPermissionsApplied || AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
                filterApplied = true;
            } else {
                filterApplied = false;
            }
            statement = connection.prepareStatement(query);
            statement.setString(1, searchName);
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                systemName = resultSet.getString("SYSTEM_NAME");
                environmentName = resultSet.getString("SYSTEM_ENVIRONMENT_NAME");
                ArrayList systemDetails = new ArrayList();
                systemDetails.add(0, systemName);
                systemDetails.add(1, environmentName);
                systemDetails.add(2, resultSet.getString("database_type"));
                systemDetails.add(3, resultSet.getString("SYSTEM_ID"));
                systemDetails.add(4, resultSet.getString("SCE_ID"));
                systemDetails.add(5, resultSet.getString("SDI_FLAG"));
                systemDetails.add(6, resultSet.getString("SDI_DESCRIPTION"));
                systemDetails.add(7, resultSet.getString("SDI_CLASS_NAME"));
                // The key is the upper-cased system and environment names joined by a backtick, so
                // the later lookup ignores case.
                systemMap.put(systemName.toUpperCase() + "`" + environmentName.toUpperCase(), systemDetails);
            }

            // systemName and environmentName still hold the last row read, or "" if no row
            // matched. The usage map is therefore requested for that final object only.
            HashMap<Integer, HashMap<String, ArrayList<String>>> usageMap = LineageDataService.getMappingUsageMap(systemName, environmentName, objectTypeId);
            // Only the first result set and statement are released, so the open connection is
            // reused for the mapping query. The finally block releases the second pair along with
            // the connection.
            ADSConnectionPool.release(resultSet, statement);
            query = SqlQueryLoader.getQuery("com.brivonix.reportingdashboards.dao.getMappingDetails");
            statement = connection.prepareStatement(query);
            // This query takes five parameters in a different order from the six-value blocks
            // elsewhere: flag, user id, project type id, role type id, user id.
            statement.setInt(1, (filterApplied ? 1 : 0));
            statement.setString(2, userId());
            statement.setString(3, AMMObjectTypes.MM_PROJECT_ID);
            statement.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            statement.setString(5, userId());
            resultSet = statement.executeQuery();
            HashMap<String, Integer> countMap = new HashMap<String, Integer>();
            int count = 0;
            while (resultSet.next()) {
                String projectName = resultSet.getString("PROJ_NAME");
                String mapName = resultSet.getString("map_name");
                String mapId = resultSet.getString("map_id");
                // A null or non-numeric map_id makes parseInt throw, and the catch returns
                // whatever is already in result, which at this point is still empty.
                if (usageMap.containsKey(Integer.parseInt(mapId))) {
                    HashMap<String, ArrayList<String>> objectMap = usageMap.get(Integer.parseInt(mapId));
                    Iterator<Map.Entry<String, ArrayList<String>>> itr = objectMap.entrySet().iterator();
                    while (itr.hasNext()) {
                        Map.Entry<String, ArrayList<String>> entry = itr.next();
                        ArrayList<String> tgtBasicInfo = entry.getValue();
                        // Each usage entry holds system, environment and count at positions 0 to
                        // 2. The key adds project and map names, so usage of one object within one
                        // mapping collects under a single key.
                        String key = tgtBasicInfo.get(0) + "`" + tgtBasicInfo.get(1) + "`" + projectName + "`" + mapName;
                        count = Integer.parseInt(tgtBasicInfo.get(2));
                        int preCount = (countMap.containsKey(key) ? countMap.get(key) : 0);
                        // Counts for the same key are summed. Entries of 3 and 4 under one key
                        // store 7.
                        count += preCount;
                        countMap.put(key, count);
                    }
                }
            }
            // Sorts by count from highest to lowest into a LinkedHashMap so output keeps that
            // order. The sort is stable, so equal counts keep the HashMap's unspecified order. The
            // merge function never runs because keys are already unique.
            LinkedHashMap<String, Integer> orderedMap = countMap.entrySet().stream().sorted((entry1, entry2) -> entry2.getValue().compareTo(entry1.getValue()))
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (rec, dup) -> rec, LinkedHashMap::new));
            orderedMap.forEach((key, value) -> {
                String[] keys = key.split("\\`");
                JSONObject object = new JSONObject();
                // The first two parts of the key rebuild the system`environment key, which is
                // upper-cased to match systemMap.
                String envNameUpperCase = keys[0] + "`" + keys[1];
                // Usage for an object not returned by the first query is dropped here.
                if (systemMap.containsKey(envNameUpperCase.toUpperCase())) {
                    ArrayList envDetails = systemMap.get(envNameUpperCase.toUpperCase());
                    object.put("sytemname", envDetails.get(0));
                    object.put("environmentname", envDetails.get(1));
                    object.put("sysId", envDetails.get(3));
                    object.put("sceId", envDetails.get(4));
                    object.put("projectname", keys[2]);
                    object.put("mapname", keys[3]);
                    object.put("count", value);
                    object.put("databasetype", envDetails.get(2));
                    object.put("sdiflag", envDetails.get(5));
                    object.put("sdiclassname", envDetails.get(7));
                    object.put("sdidescription", envDetails.get(6));
                    result.put(object);
                }
            });

        } catch (Exception ex) {
            logger.error("Exception Occured in loadColumnUsageInMappingsDataByObjectType method", ex);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return result;
    }

    /**
     * Returns three overall System Manager counters from the first row only. If the query returns
     * no rows, the object stays empty.
     */
    public static JSONObject getSystemManagerDashboardCounters() {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        JSONObject jsonObj = new JSONObject();

        try {
            con = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.reportingdashboards.dao.loadsystemmanagerdshbrdcntrs");
            rset = pstmt.executeQuery();
            if (rset.next()) {
                jsonObj.put("SM_DASHBOARD_COL_COUNTER", rset.getString("SYS_COL_CNTR"));
                jsonObj.put("SM_DASHBOARD_ENV_COUNTER", rset.getString("SYS_ENV_CNTR"));
                jsonObj.put("SM_DASHBOARD_SDI_COL_COUNTER", rset.getString("SYS_SDI_CNTR"));
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in loadSystemManagerDashBoardCntrs method", ex);
        } finally {
            ADSConnectionPool.release(rset, pstmt, con);
        }
        return jsonObj;
    }

    /**
     * Returns a count per database type, restricted by the same permission flag and user id as the
     * other instance methods.
     */
    public final JSONArray getDatabaseTypeOverview(boolean isPermissionsApplied) {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        JSONArray jsonObj = new JSONArray();
        try {
            con = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.reportingdashboards.dao.loadDatabaseTypeOverview");
            // The first two parameters are the names of the two SQL Server enum constants, so the
            // query can treat them together. The permission block follows at positions 3 to 8.
            pstmt.setString(1, SMEnvironment.DatabaseType.SqlServerWindows.name());
            pstmt.setString(2, SMEnvironment.DatabaseType.SqlServer.name());
            boolean filterApplied = true;
            if (Objects.isNull(this.userDetails) || !isPermissionsApplied || AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
                filterApplied = true;
            } else {
                filterApplied = false;
            }
            pstmt.setInt(3, (filterApplied ? 1 : 0));
            pstmt.setString(4, AMMObjectTypes.SM_ENVIRONMENT_ID);
            pstmt.setString(5, AMMObjectTypes.ADS_USER_ID);
            pstmt.setString(6, userId());
            pstmt.setString(7, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            pstmt.setString(8, userId());
            rset = pstmt.executeQuery();
            while (rset.next()) {
                JSONObject object = new JSONObject();
                String databaseType = rset.getString("DATABASE_TYPE");
                object.put("databaseType", databaseType);
                // The label is looked up in ApplicationUtil._dbTypesMap. A type missing from that
                // map gives null, and org.json then omits the label key.
                object.put("label", ApplicationUtil._dbTypesMap.get(databaseType));
                object.put("count", rset.getString("count"));
                jsonObj.put(object);
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in loadDatabaseTypeOverView method", ex);
        } finally {
            ADSConnectionPool.release(rset, pstmt, con);
        }
        return jsonObj;
    }

    @SneakyThrows
    public final JSONArray getMetadataLastScheduledScans(SystemManagerSearchRequest requestObj, boolean isPermissionsApplied) {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        JSONArray jsonObj = new JSONArray();
        // Output format for the dates sent to the client. It is created once per call and shared
        // by every row.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
        try {
            String order = requestObj.getOrder();
            long fromIndex = requestObj.getFromIndex();
            long toIndex = requestObj.getToIndex();
            con = ADSConnectionPool.getConnection();
            String query = SqlQueryLoader.getQuery("com.brivonix.reportingdashboards.dao.getmetadatalastscheduledscans");
            // The sort direction cannot be bound as a parameter, so it is written into the SQL
            // text. toSortDirection limits it to the words ASC or DESC.
            query = query.replace("%REQUESTORDER%", toSortDirection(order));
            pstmt = con.prepareStatement(query);
            boolean filterApplied = true;
            if (Objects.isNull(this.userDetails) || !isPermissionsApplied || AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
                filterApplied = true;
            } else {
                filterApplied = false;
            }
            pstmt.setInt(1, (filterApplied ? 1 : 0));
            pstmt.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
            pstmt.setString(3, AMMObjectTypes.ADS_USER_ID);
            pstmt.setString(4, userId());
            pstmt.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            pstmt.setString(6, userId());
            // Page bounds follow the six-value permission block at positions 7 and 8.
            pstmt.setLong(7, fromIndex);
            pstmt.setLong(8, toIndex);
            rset = pstmt.executeQuery();
            while (rset.next()) {
                JSONObject object = new JSONObject();
                String environmentName = rset.getString("SYSTEM_ENVIRONMENT_NAME");
                String systemName = rset.getString("SYSTEM_NAME");
                // The database format is used to parse LAST_LOADING_TIME, and the result is
                // re-formatted with the display format. A value that does not match the database
                // format throws ParseException and ends the call.
                SimpleDateFormat format = new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat());
                Date date = format.parse(rset.getString("LAST_LOADING_TIME"));
                object.put("name", environmentName);
                object.put("systemName", systemName);
                object.put("dateTime", simpleDateFormat.format(date));
                jsonObj.put(object);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during getMetadataLastScheduledScans ", ex);
        } finally {
            ADSConnectionPool.release(rset, pstmt, con);
        }
        return jsonObj;
    }

    /**
     * Only "ASC", after trimming and in any case, gives "ASC". Everything else gives "DESC",
     * including null, empty text and typos. For example, " asc " gives ASC and "up" gives DESC.
     */
    private static String toSortDirection(String order) {
        return "ASC".equalsIgnoreCase(StringUtils.trim(order)) ? "ASC" : "DESC";
    }

    /**
     * Lists the environments of one database type with connection and sensitive-data details. The
     * SQL text is built by appending a type condition and then writing the permission values in
     * place of the query's placeholders, instead of binding them.
     */
    public final JSONArray getDatabaseTypeDetails(String databaseName, boolean isPermissionsApplied) {
        Connection connection = null;
        CallableStatement statement = null;
        ResultSet resultSet = null;
        JSONArray result = new JSONArray();
        try {
            connection = ADSConnectionPool.getConnection();
            String query = SqlQueryLoader.getQuery("com.brivonix.reportingdashboards.dao.loadDataBaseTypeDetails");
            // quotes are doubled since the name is written into the SQL text
            String escapedName = StringUtils.replace(databaseName, "'", "''");
            StringBuilder sql = new StringBuilder(query);
            sql.append(" AND ");
            // A request for SqlServer, in any case, also matches SqlServerWindows, in line with
            // the two names grouped in getDatabaseTypeOverview.
            if (SMEnvironment.DatabaseType.SqlServer.name().equalsIgnoreCase(databaseName)) {
                sql.append(" ( DATABASE_TYPE = '").append(escapedName).append("' OR ").append("DATABASE_TYPE = '").append(SMEnvironment.DatabaseType.SqlServerWindows.name()).append("') ");
            } else {
                sql.append(" DATABASE_TYPE = '").append(escapedName).append('\'');
            }
            query = sql.toString();

            boolean filterApplied = true;
            if (Objects.isNull(this.userDetails) || !isPermissionsApplied || AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
                filterApplied = true;
            } else {
                filterApplied = false;
            }
            // Each replaceOnce fills the first remaining "?", so these six calls must match the
            // placeholder order in the loaded query: flag, environment type id, user type id, user
            // id, role type id, user id.
            query = StringUtils.replaceOnce(query, "?", (filterApplied ? 1 : 0) + "");
            query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_ENVIRONMENT_ID);
            query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.ADS_USER_ID);
            // quotes of the user id are doubled too, as it is written into the SQL text
            String escapedUserId = StringUtils.replace(userId(), "'", "''");
            query = StringUtils.replaceOnce(query, "?", "'" + escapedUserId + "'");
            query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            query = StringUtils.replaceOnce(query, "?", "'" + escapedUserId + "'");

            // The finished SQL runs through ApplicationUtil.executeQuery, which returns the
            // ResultSet and CallableStatement in a map. They are taken out so finally can release
            // them with the connection.
            HashMap resultSetMap = ApplicationUtil.executeQuery(connection, query);
            resultSet = (ResultSet) resultSetMap.get("ResultSet");
            statement = (CallableStatement) resultSetMap.get("CallableStatement");
            while (resultSet.next()) {
                JSONObject object = new JSONObject();
                object.put("envName", resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
                object.put("sceId", resultSet.getString("SCE_ID"));
                object.put("systemName", resultSet.getString("SYSTEM_NAME"));
                object.put("dbType", resultSet.getString("DATABASE_TYPE"));
                object.put("systemEnvType", resultSet.getString("SYSTEM_ENVIRONMENT_TYPE"));
                object.put("DBMSName", resultSet.getString("DBMS_NAME"));
                object.put("DBMSSchemaName", resultSet.getString("DBMS_INSTANCE_SCHEMA"));
                object.put("IpAddress", resultSet.getString("IP_ADDRESS"));
                object.put("Port", resultSet.getString("PORT"));
                object.put("SDIflag", resultSet.getString("SDI_FLAG"));
                object.put("SDIDescription", resultSet.getString("SDI_DESCRIPTION"));
                object.put("SDIClassName", resultSet.getString("SDI_CLASS_NAME"));
                result.put(object);
            }
        } catch (Exception ex) {
            logger.error("Exception Occured during loadDataBaseTypeDetails ", ex);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return result;
    }

}
