/*
 * Reads and writes the publish records of a code set manager over pooled JDBC connections: the
 * list of publish environments, which codeset maps and codesets are published to which
 * environment, and their publish history. Each database method takes its own connection, prepares
 * a named query through SqlQueryLoader, binds parameters by position and gives the resources back
 * to ADSConnectionPool in a finally block. Publishing a map runs in three steps, which
 * updatePublishStatus chains: find the versions published before for the same category, name and
 * environments, flag them through the new-version update, then insert one history row per
 * environment. Environments travel inside the value objects as comma-separated lists. SQL failures
 * are logged and rethrown as DaoException, except in insertCodemapPublishHistory, which reports
 * them through its RequestStatus.
 */
package com.security;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.CSMEnvironment;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.codesetmanager.vo.CsmCodemapPublishHistory;
import com.brivonix.codesetmanager.vo.CsmCodesetPublishHistory;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is for Publish CRUD operations
 */
public class CodesetPublishDao {

    private static final Logger logger = LogManager.getLogger(CodesetPublishDao.class);
    /**
     * Current user. Only the instance methods read it, for the permission flag and user id they
     * bind, so those methods need an object built with the one-argument constructor.
     */
    private UserDetails userDetails;

    public CodesetPublishDao(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * Leaves userDetails null, which suits the static methods but not the instance methods that
     * read the user.
     */
    public CodesetPublishDao() {
    }

    /**
     * This method is for retrieving all publish environments.
     */
    @SneakyThrows
    public static List<CsmPublishEnvironments> retrievePublishEnvironments() {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<CsmPublishEnvironments> publishEnvironmentsList = new ArrayList<>();
        try {
            // The query text comes from the named key, so the column names read below must match
            // that query's select list.
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader
                    .prepareStatement(connection, ("com.brivonix.codesetmanager.dao.csmenvironmentdao.sltallenvrnmnts"));
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                CsmPublishEnvironments environments = new CsmPublishEnvironments();
                environments.setEnvironmentId(resultSet.getInt("CSM_ENV_ID"));
                environments.setEnvironmentName(resultSet.getString("ENVIRONMENT_NAME"));
                environments.setCreatedBy(resultSet.getString("CREATED_BY"));
                // Dates are read as strings and reformatted by DateFormatUtil rather than read as
                // timestamps, unlike getEnvironment, which keeps Timestamp values.
                environments.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
                environments.setModifiedBy(resultSet.getString("MODIFIED_BY"));
                environments.setModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("MODIFIED_DATE")));
                publishEnvironmentsList.add(environments);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception occured in method : retrievePublishEnvironment: ", sqlException);
            throw new DaoException("Exception occured in method : retrievePublishEnvironment: " + sqlException.getMessage());
        } finally {
            // Reached on success and on failure; any variable not yet assigned is still null when
            // it is handed to release.
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        // An empty list when the query returns no rows.
        return publishEnvironmentsList;
    }

    /**
     * This method is for inserting publish history for the codes being published.
     *
     * @param codemapToUpdate codemap with associated environments
     */
    public static RequestStatus insertCodemapPublishHistory(CodesetMapVO codemapToUpdate) {
        Connection con = null;
        PreparedStatement preparedStatement = null;
        CommonDao commonDao = new CommonDao();
        // One timestamp is taken before the loop, so every row of this publish carries the same
        // time in positions 3, 6 and 8.
        Timestamp timestamp = commonDao.getDateTime();
        RequestStatus requestStatus = new RequestStatus();
        String associatedEnvs = codemapToUpdate.getAssociatedEnvironemts();
        // A null environment list goes to the else branch and throws an unchecked exception before
        // any connection is taken.
        if (associatedEnvs != null) {
            // For example "2, 5" splits into "2" and " 5"; the trim before parsing turns the
            // second entry into 5.
            String associatedEnv[] = associatedEnvs.split(",");
            try {
                con = ADSConnectionPool.getConnection();
                preparedStatement = SqlQueryLoader
                        .prepareStatement(con, ("com.brivonix.codesetmanager.dao.csmenvironmentdao.instmappubhist"));
                // One batch entry per environment; with "2, 5" the batch holds two rows that
                // differ only in position 9.
                for (String env : associatedEnv) {
                    preparedStatement.setString(1, codemapToUpdate.getMapId());
                    preparedStatement.setString(2, codemapToUpdate.getMapVersion());
                    preparedStatement.setTimestamp(3, timestamp);
                    // The map's creator fills positions 4, 5 and 7; the order of all twelve
                    // positions must match the placeholders of the named query.
                    preparedStatement.setString(4, codemapToUpdate.getCreateBy());
                    preparedStatement.setString(5, codemapToUpdate.getCreateBy());
                    preparedStatement.setTimestamp(6, timestamp);
                    preparedStatement.setString(7, codemapToUpdate.getCreateBy());
                    preparedStatement.setTimestamp(8, timestamp);
                    // The environment entry is parsed to an int here, whereas the lookup methods
                    // bind their entries as untrimmed strings.
                    preparedStatement.setInt(9, ApplicationUtil.parseInt(env.trim()));
                    preparedStatement.setString(10, "N");
                    preparedStatement.setString(11, codemapToUpdate.getMapName());
                    // The category id is parsed through ApplicationUtil on every iteration
                    // although it does not change inside the loop.
                    preparedStatement.setInt(12,
                            ApplicationUtil.parseInt(
                                    codemapToUpdate.getCategoryId()));
                    preparedStatement.addBatch();
                    //clear the parameters after adding the batch 
                    preparedStatement.clearParameters();
                }
                // All rows go to the database in one batch call; whether the batch is applied as a
                // whole on failure depends on the driver and connection settings.
                preparedStatement.executeBatch();
                requestStatus.setRequestSuccess(true);
            } catch (SQLException ex) {
                // A SQL failure is only logged and recorded here, never rethrown, so callers must
                // read the returned status to learn of it.
                requestStatus.setRequestSuccess(false);
                logger.error("Exception Occured in Method insertCodemapPublishHistoryDetails", ex);
            } finally {
                // No result set was opened, so null is passed for it.
                ADSConnectionPool.release(null, preparedStatement, con);
            }
        }else{
            throw new RuntimeException("Not reachable String array in insertCodemapPublishHistoryDetails");
        }
        // Success is set only after executeBatch returns without an exception.
        return requestStatus;
    }

    /**
     * This method is for retrieving recently published codemap ids for given codemap category,codemap name
     * and environments for which user is trying to publish.
     *
     * @param codemapVO codemap with codemap category,codemap name and associated environments.
     * @return CodemapVOs that has been recently published with the specified category,name,environment.
     */
    @SneakyThrows
    public static List<CodesetMapVO> retrieveRecentlyPublishedCodemaps(CodesetMapVO codemapVO) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<CodesetMapVO> codemapVOs = new ArrayList<>();
        try {
            connection = ADSConnectionPool.getConnection();
            // A null environment list throws NullPointerException here, which the catch below
            // turns into a DaoException after the connection is already open.
            String strTempEnv[] = codemapVO.getAssociatedEnvironemts().split(",");
            // One query per environment entry; "1,2" runs it twice and can add up to two maps to
            // the result.
            for (String env : strTempEnv) {
                // The statement is prepared afresh on each pass and released at the end of the
                // pass, while the one connection is kept for all passes.
                preparedStatement = SqlQueryLoader.prepareStatement(connection,
                        "com.brivonix.codesetmanager.dao.csmenvironmentdao.sltrecentlypublished");
                preparedStatement.setInt(1, codemapVO.getCategoryId());
                preparedStatement.setString(2, codemapVO.getMapName());
                // The entry is bound as it came from the split, so a space after a comma stays
                // part of the value.
                preparedStatement.setString(3, env);
                resultSet = preparedStatement.executeQuery();
                // Only the first row returned per environment is used; later rows for the same
                // environment are ignored.
                if (resultSet.next()) {
                    CodesetMapVO currentCodemapVO = new CodesetMapVO();
                    currentCodemapVO.setMapId(resultSet.getString("CSM_MAP_ID"));
                    // The whole original environment list is copied, not just env. If "1,2" finds
                    // a map in both environments, the result holds two entries each carrying
                    // "1,2", and updateNewVersionPublishedCodemaps then batches four updates.
                    currentCodemapVO.setAssociatedEnvironemts(codemapVO.getAssociatedEnvironemts());
                    codemapVOs.add(currentCodemapVO);
                }
                // Frees the per-environment statement and result set before the next pass
                // reassigns the variables; the finally block below releases the last ones together
                // with the connection.
                ADSConnectionPool.release(resultSet, preparedStatement);
            }
        } catch (Exception sqlException) {
            logger.error("Exception occured in method : retrieveRecentlyPublishedCodemap: ", sqlException);
            throw new DaoException("Exception occured in method : retrieveRecentlyPublishedCodemap: " + sqlException.getMessage());
        } finally {
            // The connection opened before the loop is released only here.
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return codemapVOs;
    }

    /**
     * This method is for updating recently published codemap as old code map on republishing.
     *
     * @param codemapVOs list of recently published codemaps.
     * @return true for successful update.
     */
    @SneakyThrows
    public static boolean updateNewVersionPublishedCodemaps(List<CodesetMapVO> codemapVOs) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        // Holds the per-command results of the batch; only its length is checked.
        int updateResultCount[] = null;
        // Running total of environment entries, compared with the batch result to decide the
        // return value.
        int envSize = 0;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.csmenvironmentdao.updatepublishnewverflag");
            // One batch entry per pair of map id and environment entry, with the entry bound
            // untrimmed as a string.
            for (CodesetMapVO codesetMap : codemapVOs) {
                String mapEnv[] = codesetMap.getAssociatedEnvironemts().split(",");
                envSize += mapEnv.length;
                for (String env : mapEnv) {
                    preparedStatement.setString(1, codesetMap.getMapId());
                    preparedStatement.setString(2, env);
                    preparedStatement.addBatch();
                    preparedStatement.clearParameters();
                }
            }
            // The counts array from executeBatch has one element per batched command, not per row
            // changed, so its length measures how many commands ran.
            updateResultCount = preparedStatement.executeBatch();
            // The expected count is the number of environments across all maps: 2 maps of 3
            // give 6.
            if (updateResultCount.length != envSize) {
                // A length mismatch returns false without an exception; the counts inside the
                // array are never inspected, so updates that matched no row still yield true.
                return false;
            }
        } catch (Exception sqlException) {
            logger.error("Exception occured in method : updateNewVersionPublished: ", sqlException);
            throw new DaoException("Exception occured in method : updateNewVersionPublished: " + sqlException.getMessage());
        } finally {
            // Only the statement and connection are released, as no result set is opened.
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        return true;
    }

    /**
     * This method is for retrieving published codemaps by environment.
     *
     * @param codemapVO the codemap with associated environment name
     * @return the list of codemaps published in given environment
     */
    @SneakyThrows
    public final List<CodesetMapVO> retrievePublishedCodemaps(CodesetMapVO codemapVO) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<CodesetMapVO> codesetMapVOs = new ArrayList<>();
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.csmenvironmentdao.selectpublishedmaps");
            // Position 1 receives "1" when AppSecurity grants the user the com.ads.master
            // permission and "0" otherwise, and position 2 the user id; the query gets both and
            // filters with them.
            preparedStatement.setString(1, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
            preparedStatement.setString(2, userDetails.getUserId());
            // The environment value is bound whole as a single string, unlike the methods that
            // split the list into separate queries.
            preparedStatement.setString(3, codemapVO.getAssociatedEnvironemts());
            resultSet = preparedStatement.executeQuery();
            // Each row becomes a map with its category, name, id and version; an empty list means
            // nothing matched for this user and environment.
            while (resultSet.next()) {
                CodesetMapVO codesetMap = new CodesetMapVO();
                codesetMap.setCategoryId(resultSet.getInt("CSM_MAP_CAT_ID"));
                codesetMap.setMapName(resultSet.getString("CSM_MAP_NAME"));
                codesetMap.setMapId(resultSet.getString("CSM_MAP_ID"));
                codesetMap.setMapVersion(resultSet.getString("CSM_MAP_VERSION"));
                codesetMapVOs.add(codesetMap);
            }
        } catch (Exception sqlException) {
            logger.error("Exception occured in method : retrievePublishedCodemaps: ", sqlException);
            throw new DaoException("Exception occured in method : retrievePublishedCodemaps: " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return codesetMapVOs;
    }

    /**
     * This method is for retrieving old published codemaps for the given category, name and environment.
     *
     * @param codemapVO the codemap with associated environment ,category ,name for retriving
     * @return list of old published codemaps
     */
    @SneakyThrows
    public static List<CodesetMapVO> retrieveOldPublishedCodemaps(CodesetMapVO codemapVO) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<CodesetMapVO> codesetMapVOs = new ArrayList<>();
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.csmenvironmentdao.sltoldpublishedmaps");
            // The parameter order here is environment, name, category, the reverse of
            // retrieveRecentlyPublishedCodemaps, and the environment value is bound whole without
            // splitting.
            preparedStatement.setString(1, codemapVO.getAssociatedEnvironemts());
            preparedStatement.setString(2, codemapVO.getMapName());
            preparedStatement.setInt(3, codemapVO.getCategoryId());
            resultSet = preparedStatement.executeQuery();
            // All matching rows are returned, not only the first.
            while (resultSet.next()) {
                CodesetMapVO codesetMap = new CodesetMapVO();
                codesetMap.setCategoryId(resultSet.getInt("CSM_MAP_CAT_ID"));
                codesetMap.setMapName(resultSet.getString("CSM_MAP_NAME"));
                codesetMap.setMapId(resultSet.getString("CSM_MAP_ID"));
                codesetMap.setMapVersion(resultSet.getString("CSM_MAP_VERSION"));
                codesetMapVOs.add(codesetMap);
            }
        } catch (Exception sqlException) {
            logger.error("Exception occured in method : retrieveOldPublishedCodemaps: ", sqlException);
            throw new DaoException("Exception occured in method : retrieveOldPublishedCodemaps: " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return codesetMapVOs;
    }

    /**
     * This method is for updating the environment in Environment list.
     *
     * @param environments The CsmPublishEnvironments with environment name , modified by etc
     * @return true for successfully updating Environment else false.
     */
    @SneakyThrows
    public static boolean updateEnvironment(CsmPublishEnvironments environments) {
        Connection con = null;
        PreparedStatement preparedStatement = null;
        CommonDao commonDao = new CommonDao();
        // The modified time comes from CommonDao at the moment of the call; only the name,
        // modifier and id are taken from the argument.
        Timestamp timestamp = commonDao.getDateTime();
        try {
            con = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(con,
                    "com.brivonix.codesetmanager.dao.csmenvironmentdao.updateenvironment");
            preparedStatement.setString(1, environments.getEnvironmentName());
            preparedStatement.setString(2, environments.getModifiedBy());
            preparedStatement.setTimestamp(3, timestamp);
            // The id in the last position selects the row to change; the preceding positions carry
            // the new values.
            preparedStatement.setInt(4, environments.getEnvironmentId());
            int result = preparedStatement.executeUpdate();
            // Zero rows changed, for example an id with no row, gives false rather than an
            // exception.
            if (result <= 0) {
                return false;
            }
        } catch (SQLException sqlException) {
            logger.error("Exception occured in method : updateEnvironment: ", sqlException);
            throw new DaoException("Exception occured in method : updateEnvironment: " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(null, preparedStatement, con);
        }
        return true;
    }

    /**
     * This method tests is environment id is published or not as we can't delete published environment for
     * existed codeset or codemap.
     *
     * @param environments The environment to check whether it can be deleted or not.
     * @return true for assuring deletion of environment else false.
     */
    @SneakyThrows
    public static boolean canDeleteEnvironment(CsmPublishEnvironments environments) {
        Connection con = null;
        PreparedStatement preparedStatement = null;
        PreparedStatement preparedStatement1 = null;
        ResultSet resultSet = null;
        ResultSet resultSet1 = null;
        try {
            con = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(con,
                    "com.brivonix.codesetmanager.dao.csmenvironmentdao.isenvidpublishedincodeset");
            // First check: whether any codeset publish record refers to this environment id.
            preparedStatement.setInt(1, environments.getEnvironmentId());
            resultSet = preparedStatement.executeQuery();
            // A single row found is enough to refuse deletion; the map check is then skipped.
            if (resultSet.next()) {
                return false;
            }
            // Second check on the same connection, against codemap publish records, with a
            // separate statement so the first result set stays open until the finally block.
            preparedStatement1 = SqlQueryLoader.prepareStatement(con,
                    "com.brivonix.codesetmanager.dao.csmenvironmentdao.isenvidpublishedinmap");
            preparedStatement1.setInt(1, environments.getEnvironmentId());
            resultSet1 = preparedStatement1.executeQuery();
            // True only when neither query returned a row.
            if (!resultSet1.next()) {
                return true;
            }
        } catch (SQLException sqlException) {
            logger.error("Exception occured in method : canDeleteEnvironment: ", sqlException);
            throw new DaoException("Exception occured in method : canDeleteEnvironment: " + sqlException.getMessage());
        } finally {
            // Both statements are released; the connection is passed once, with the first pair.
            ADSConnectionPool.release(resultSet, preparedStatement, con);
            ADSConnectionPool.release(resultSet1, preparedStatement1, null);
        }
        // Reached when the codemap query returned a row, so the environment is still in use.
        return false;
    }

    /**
     * This method is for deleting the environment from Environment list.
     *
     * @param environments The CsmPublishEnvironments to delete
     * @return true for successfully deleting Environment else false.
     */
    @SneakyThrows
    public static boolean deleteEnvironment(CsmPublishEnvironments environments) {
        // Performs no publish check of its own; canDeleteEnvironment is the method that tests for
        // existing publications.
        Connection con = null;
        PreparedStatement preparedStatement = null;

        try {
            con = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(con,
                    "com.brivonix.codesetmanager.dao.csmenvironmentdao.deleteenvironment");
            preparedStatement.setInt(1, environments.getEnvironmentId());
            int result = preparedStatement.executeUpdate();
            // No row deleted, such as for an id that does not exist, gives false rather than an
            // exception.
            if (result <= 0) {
                return false;
            }
        } catch (SQLException sqlException) {
            logger.error("Exception occured in method : deleteEnvironment: ", sqlException);
            throw new DaoException("Exception occured in method : deleteEnvironment: " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(null, preparedStatement, con);
        }
        return true;
    }

    /**
     * This method is for retrieving published codesets by the selected environment.
     *
     * @param environmentName , the name of environment for which to retrieve the all published codesets.
     * @return list of codesets for that environment.
     */
    @SneakyThrows
    public final List<CsmCodesetPublishHistory> retrievePublishedCodesetHistory(String environmentName) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<CsmCodesetPublishHistory> csmCodesetPublishHistories = new ArrayList<>();
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.csmenvironmentdao.sltallpubcodesets");
            // Same user filter as retrievePublishedCodemaps: the permission flag as "1" or "0" in
            // position 1 and the user id in position 2.
            preparedStatement.setString(1, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
            preparedStatement.setString(2, userDetails.getUserId());
            preparedStatement.setString(3, environmentName);
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                CsmCodesetPublishHistory CodesetPublishHistory = new CsmCodesetPublishHistory();
                CodesetPublishHistory.setCodesetId(resultSet.getString("CSM_CODESET_ID"));
                CodesetPublishHistory.setCodesetVersion(resultSet.getString("CSM_CODESET_VERSION"));
                // Only the publish date is reformatted; the effect and expiry dates below are kept
                // as the raw strings the driver returns.
                CodesetPublishHistory.setCodesetPublishDate(DateFormatUtil.getFormattedDate(resultSet.getString("CSM_CODESET_PUBLISH_DATE")));
                CodesetPublishHistory.setCodesetPublishBy(resultSet.getString("CSM_CODESET_PUBLISH_BY"));
                CodesetPublishHistory.setCodesetEffectDt(resultSet.getString("CSM_CODESET_EFFECT_DT"));
                CodesetPublishHistory.setCodesetExpiryDt(resultSet.getString("CSM_CODESET_EXPIRY_DT"));
                CodesetPublishHistory.setCodesetName(resultSet.getString("CSM_CODESET_NAME"));
                // The category id is kept as a string here, while CodesetMapVO holds it as an int.
                CodesetPublishHistory.setCodesetCatId(resultSet.getString("CSM_CODESET_CAT_ID"));
                CodesetPublishHistory.setCodesetNewVerPub(resultSet.getString("CSM_CODESET_NEW_VER_PUB"));
                CodesetPublishHistory.setCategoryName(resultSet.getString("CATEGORY_NAME"));
                csmCodesetPublishHistories.add(CodesetPublishHistory);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception occured in method : retrievePublishEnvironment: ", sqlException);
            throw new DaoException("Exception occured in method : retrievePublishEnvironment: " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return csmCodesetPublishHistories;
    }

    /**
     * This method is for retrieving published codemaps by the selected environment.
     *
     * @param environmentName , the name of environment for which to retrieve the all published codemaps.
     * @return list of selected codemaps for that environment
     */
    @SneakyThrows
    public final List<CsmCodemapPublishHistory> retrievePublishedCodemapHistory(String environmentName) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<CsmCodemapPublishHistory> csmCodemapPublishHistories = new ArrayList<>();
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.csmenvironmentdao.sltallpubmaps");
            // Same user filter as the codeset history: the permission flag in position 1, the user
            // id in position 2, the environment name in position 3.
            preparedStatement.setString(1, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
            preparedStatement.setString(2, userDetails.getUserId());
            preparedStatement.setString(3, environmentName);
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                CsmCodemapPublishHistory csmCodemapPublishHistory = new CsmCodemapPublishHistory();
                csmCodemapPublishHistory.setMapId(resultSet.getString("CSM_MAP_ID"));
                csmCodemapPublishHistory.setMapVersion(resultSet.getString("CSM_MAP_VERSION"));
                // The publish date is reformatted by DateFormatUtil like the other history dates.
                csmCodemapPublishHistory.setMapPublishDate(DateFormatUtil.getFormattedDate(resultSet.getString("CSM_MAP_PUBLISH_DATE")));
                csmCodemapPublishHistory.setMapPublishBy(resultSet.getString("CSM_MAP_PUBLISH_BY"));
                csmCodemapPublishHistory.setMapName(resultSet.getString("CSM_MAP_NAME"));
                csmCodemapPublishHistory.setCategoryId(resultSet.getString("CSM_MAP_CAT_ID"));
                csmCodemapPublishHistory.setMapNewVerPub(resultSet.getString("CSM_MAP_NEW_VER_PUB"));
                // The category name comes from the map category column of the query's result.
                csmCodemapPublishHistory.setCategoryName(resultSet.getString("CSM_MAP_CAT_NAME"));
                csmCodemapPublishHistories.add(csmCodemapPublishHistory);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception occured in method : retrievePublishEnvironment: ", sqlException);
            throw new DaoException("Exception occured in method : retrievePublishEnvironment: " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return csmCodemapPublishHistories;
    }

    /**
     * This method is for retrieving recently published codesets against publishing codeset in given category,
     * name ,environments list.
     *
     * @param codesetVO the codeset with associated environment ,category ,name for retriving
     * @return list of recently published codesets
     */
    @SneakyThrows
    public static List<CodesetVo> retrieveRecentlyPublishedCodesets(CodesetVo codesetVO) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<CodesetVo> codesetVOs = new ArrayList<>();
        try {
            connection = ADSConnectionPool.getConnection();
            // A null environment list throws NullPointerException, which the catch below turns
            // into a DaoException.
            String strTempEnv[] = codesetVO.getAssociatedEnvironemts().split(",");
            // One lookup per environment entry, the same scheme as
            // retrieveRecentlyPublishedCodemaps but against codeset publish records.
            for (String env : strTempEnv) {

                preparedStatement = SqlQueryLoader.prepareStatement(connection,
                        "com.brivonix.codesetmanager.dao.csmenvironmentdao.sltrecentlypublishedcodeset");
                // The category id is a string in CodesetVo and is parsed with Integer.parseInt; a
                // null or non-numeric value throws NumberFormatException, which becomes a
                // DaoException through the catch below.
                preparedStatement.setInt(1, Integer.parseInt(codesetVO.getCategoryId()));
                preparedStatement.setString(2, codesetVO.getCodesetName());
                preparedStatement.setString(3, env);
                resultSet = preparedStatement.executeQuery();
                // Only the first row per environment is used.
                if (resultSet.next()) {
                    CodesetVo currentCodesetVO = new CodesetVo();
                    currentCodesetVO.setCodesetId(resultSet.getString("CSM_CODESET_ID"));
                    // The full environment list is copied, so updateNewVersionPublishedCodesets
                    // flags this codeset in every environment of the list, not only the one where
                    // it was found.
                    currentCodesetVO.setAssociatedEnvironemts(codesetVO.getAssociatedEnvironemts());
                    codesetVOs.add(currentCodesetVO);
                }
                // Frees the per-environment statement and result set while keeping the connection
                // for the next pass.
                ADSConnectionPool.release(resultSet, preparedStatement);
            }
        } catch (Exception sqlException) {
            logger.error("Exception occured in method : retrieveRecentlyPublishedCodeset: ", sqlException);
            throw new DaoException("Exception occured in method : retrieveRecentlyPublishedCodeset: " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return codesetVOs;
    }

    /**
     * This method is for updating recently published codeset as old codeset on republishing.
     *
     * @param codesetVOs list of recently published codesets.
     * @return true for successful update.
     */
    @SneakyThrows
    public static boolean updateNewVersionPublishedCodesets(List<CodesetVo> codesetVOs) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        int updateResultCount[] = null;
        int envSize = 0;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.csmenvironmentdao.updatepublishcodesetnewverflag");
            // One batch entry per pair of codeset id and environment entry, bound untrimmed as
            // strings.
            for (CodesetVo codesetVo : codesetVOs) {
                String mapEnv[] = codesetVo.getAssociatedEnvironemts().split(",");
                envSize += mapEnv.length;
                for (String env : mapEnv) {
                    preparedStatement.setString(1, codesetVo.getCodesetId());
                    preparedStatement.setString(2, env);
                    preparedStatement.addBatch();
                    preparedStatement.clearParameters();
                }
            }
            // As for codemaps, only the length of the counts array is compared, not the counts
            // themselves.
            updateResultCount = preparedStatement.executeBatch();
            // As with codemaps, the expected count is the number of environments across all
            // codesets.
            if (updateResultCount.length != envSize) {
                return false;
            }
        } catch (Exception sqlException) {
            logger.error("Exception occured in method : updateNewVersionPublishedCodeset: ", sqlException);
            throw new DaoException("Exception occured in method : updateNewVersionPublishedCodeset: " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return true;
    }

    /**
     * This method is for inserting list of Environment.
     *
     * @param environments The list of CSMEnvironment
     * @return All CSMEnvironment inserted status in database against given CSMEnvironment list
     */
    @SneakyThrows
    public static RequestStatus insertEnvironments(List<CSMEnvironment> environments) {
        RequestStatus status = new RequestStatus();
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        // CommonDao supplies the creation time for each row.
        CommonDao commonDao = new CommonDao();
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.codesetdao.insertcsmpublishenvironments");
            // Each environment adds one batch entry; every position is set again on each pass, so
            // no clearing is needed between entries.
            for (CSMEnvironment environment : environments) {
                preparedStatement.setString(1, environment.getName());
                // A null audit history throws NullPointerException, which the SQLException catch
                // does not handle.
                preparedStatement.setString(2, environment.getAuditHistory().getCreatedBy());
                // getDateTime is called once per environment, so rows of one call may carry
                // different times, unlike the single shared timestamp in
                // insertCodemapPublishHistory.
                preparedStatement.setTimestamp(3, commonDao.getDateTime());
                preparedStatement.addBatch();
            }
            int results[] = preparedStatement.executeBatch();
            // On a count mismatch the status is filled but a DaoException is thrown as well, so
            // callers receive a status object only on success.
            if (results.length != environments.size()) {
                status.setRequestSuccess(false);
                status.setStatusNumber(-100);
                status.setStatusMessage("Create failed!");
                throw new DaoException("Exception Occured during Adding a Environments ");
            }
            status.setRequestSuccess(true);
            status.setStatusMessage(" Environments Added successfully");
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Adding a Environments", sqlException);
            status.setRequestSuccess(false);
            status.setStatusNumber(-100);
            status.setStatusMessage("Create failed!");
            // The SQL message is logged but not carried into the DaoException, whose text is
            // fixed.
            throw new DaoException("Exception Occured during Adding a Environments ");
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        return status;
    }

    /**
     * This method is for getting the Environment Id of a Environment.
     *
     * @param environmentName The name of Environment
     * @return Environment Id, for a given environment name.
     */
    @SneakyThrows
    public static int getEnvironmentId(String environmentName) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            connection = ADSConnectionPool.getConnection();
            // Looks the id up by exact name as bound; no trimming or case change is applied here.
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.csmenvironmentdao.getenvironmentid");
            preparedStatement.setString(1, environmentName);
            resultSet = preparedStatement.executeQuery();
            // The id of the first matching row is returned.
            if (resultSet.next()) {
                return resultSet.getInt("CSM_ENV_ID");
            } else {
                // No matching name throws a DaoException that the SQLException catch does not
                // intercept, so it reaches the caller as is.
                throw new DaoException("Invalid environment Name");
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during getting Environment Id", sqlException);
            // The message names the environment but not the SQL cause, which appears only in the
            // log.
            throw new DaoException("Exception Occured in getEnvironmentId method,for environmentName: " + environmentName);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
    }

    /**
     * This method is for getting the Environment of a Environment Id.
     *
     * @param envionmentId The id of CSMEnvironment
     * @return The CSMEnvironment with given environment Id
     */
    @SneakyThrows
    public static CSMEnvironment getEnvironment(int envionmentId) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        CSMEnvironment environment;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.csmenvironmentdao.getenvironment");
            preparedStatement.setInt(1, envionmentId);
            resultSet = preparedStatement.executeQuery();
            // The first row found fills the environment and its audit history.
            if (resultSet.next()) {
                environment = new CSMEnvironment();
                environment.setId(resultSet.getInt("CSM_ENV_ID"));
                environment.setName(resultSet.getString("ENVIRONMENT_NAME"));
                AuditHistory auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
                // Created and modified dates are kept as Timestamp values in AuditHistory rather
                // than formatted strings.
                auditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATE"));
                auditHistory.setLastModifiedBy(resultSet.getString("MODIFIED_BY"));
                auditHistory.setLastModifiedDate(resultSet.getTimestamp("MODIFIED_DATE"));
                environment.setAuditHistory(auditHistory);
            } else {
                // An unknown id throws a DaoException that passes the SQLException catch
                // untouched, so environment is always assigned when the method returns.
                throw new DaoException("Invalid environment Id");
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during getting Environment", sqlException);
            throw new DaoException("Exception Occured in getEnvironment method,for environmentId: " + envionmentId);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return environment;
    }


    /**
     * The mapping rows of the codeset map that lack a source or a target code (not counting rows
     * marked deleted), each with its sequence, source and target code ids.
     */
    @SneakyThrows
    public static List<CodesetMappingSpecVo> validateCodesetMap(CodesetMapVO codemapVO) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<CodesetMappingSpecVo> incompleteRows = new ArrayList<>();
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.codesetmanager.dao.csmenvironmentdao.sltincompletemappings");
            // The map id is a string in CodesetMapVO and is parsed through ApplicationUtil before
            // binding.
            preparedStatement.setInt(1, ApplicationUtil.parseInt(codemapVO.getMapId()));
            resultSet = preparedStatement.executeQuery();
            // An empty list means no incomplete row; isValid then decides whether the rows
            // returned block publishing.
            while (resultSet.next()) {
                CodesetMappingSpecVo row = new CodesetMappingSpecVo();
                row.setSeqId(resultSet.getString("CSM_MAP_SEQUENCE_ID"));
                row.setSourceCodeId(resultSet.getString("SRC_CODE_ID"));
                row.setTargetCodeId(resultSet.getString("TGT_CODE_ID"));
                incompleteRows.add(row);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception occured in method : validateCodesetMap: ", sqlException);
            throw new DaoException("Exception occured in method : validateCodesetMap: " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return incompleteRows;
    }

    /**
     * A map may be published with the rows validateCodesetMap returns when each of them has its
     * source code: a source code not mapped yet is published as such, a target without a source
     * is not.
     */
    public static boolean isValid(List<CodesetMappingSpecVo> incompleteRows) {
        // For example rows with source 10 and no target, and source 11 and no target, pass; a
        // single row with no source fails; an empty list passes.
        for (CodesetMappingSpecVo row : incompleteRows) {
            if (row.getSourceCodeId() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Publishes the codeset map to its associated environments: the versions of the map
     * published there before are marked as having a newer version published, and a publish
     * history row is written for each environment.
     */
    public static RequestStatus updatePublishStatus(CodesetMapVO codemapVO) {
        // Looks up earlier publications before anything is written, so the rows inserted by this
        // call are not among those flagged.
        List<CodesetMapVO> recentlyPublished = retrieveRecentlyPublishedCodemaps(codemapVO);
        // With no earlier publication the update is skipped and only the history is written.
        if (!recentlyPublished.isEmpty()) {
            // The boolean result is not checked here; an exception from the lookup or the update
            // propagates and leaves the history unwritten.
            updateNewVersionPublishedCodemaps(recentlyPublished);
        }
        // The returned status reflects only the history insert, and each step runs on its own
        // connection, so a failed insert does not undo the flags already updated.
        return insertCodemapPublishHistory(codemapVO);
    }

}
