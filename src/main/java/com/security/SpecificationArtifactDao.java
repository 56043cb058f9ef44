package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.requirementsmanager.form.RQMSpecificationArtifactForm;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for specification artifacts.
 */
public class SpecificationArtifactDao {

    /** The log instance. */
    private static final Logger logger = LogManager.getLogger(SpecificationArtifactDao.class);

    /** property key prefix of the specification artifact queries */
    private static final String PROP_KEY_SPEC_ARTIFACT_DAO = "com.ads.requirementsmanager.dao.rqmspecificationartifactdao.";

    /**
     * This method used to insert Specification Artifact in REQM_SPEC_ARTIFACT table
     *
     * @param specificationArtifactForm
     *            RQMSpecificationArtifactForm POJO
     * @return RequestStatus<Integer> int value
     */
    public static RequestStatus<Integer> addSpecificationArtifact(
            RQMSpecificationArtifactForm specificationArtifactForm) {
        // init loading result status object with false
        RequestStatus<Integer> resultStatus = new RequestStatus<>(false);

        Connection connection = null;
        PreparedStatement preparedStatementCreateSpecArt = null;
        ResultSet generatedKeys = null;

        try {
            // get Database connection object from Connection Pool
            connection = ADSConnectionPool.getConnection();
            // define prepared statement configuration for
            // Specification artifact insert query, returning the generated
            // Specification artifact ID
            preparedStatementCreateSpecArt = SqlQueryLoader.prepareStatementWithColumnNames(connection,
                    PROP_KEY_SPEC_ARTIFACT_DAO + "addspecificationartifact",
                    new String[] { "SPEC_ARTIFACT_ID" });

            // set Specification Id parameter
            preparedStatementCreateSpecArt.setInt(1, specificationArtifactForm.getSpecificationId());
            // set the artifact Id parameter
            preparedStatementCreateSpecArt.setInt(2, specificationArtifactForm.getArtifactId());
            // set the specification artifact name parameter
            preparedStatementCreateSpecArt.setString(3, specificationArtifactForm.getSpecificationArtifactName());
            // set the description parameter
            preparedStatementCreateSpecArt.setString(4, specificationArtifactForm.getDescription());

            // execute query for adding Specification Artifact details
            int updateCount = preparedStatementCreateSpecArt.executeUpdate();

            // if no entry was created
            // then set the failure status and return the result status
            if (updateCount <= 0) {
                // -100 is the failure code these status objects use when no row was written.
                resultStatus.setStatusNumber(-100);
                resultStatus.setStatusMessage("Create failed!");
                return resultStatus;
            } else {
                generatedKeys = preparedStatementCreateSpecArt.getGeneratedKeys();
                // fetch generated Specification Artifact Id
                if (generatedKeys.next()) {
                    int specificationArtId = generatedKeys.getInt(1);
                    // if the result of the query execution is
                    // successful then set the result status object
                    // with true
                    resultStatus.setRequestSuccess(true);
                    // store the created specificationArtifactId in
                    // the result status
                    resultStatus.setUserObject(specificationArtId);
                }
            }

        } catch (Exception e) {
            // Any exception is only logged, so the caller gets the status still set to false with
            // no message.
            logger.error("Exception Occured in addSpecificationArtifact method ", e);
        } finally {
            // Result set, statement and connection are all handed back in one call, and this runs
            // on every path, including the early return above.
            ADSConnectionPool.release(generatedKeys, preparedStatementCreateSpecArt, connection);
        }

        return resultStatus;
    }

    /**
     * This method used to get the specification artifacts
     *
     * @param primaryValue
     *            String value as Input
     * @param secondaryValue
     *            String value as Input, may be null
     * @param acceptEmptySpecArtName
     *            boolean value as Input
     * @return List of SpecificationArtifact as result, null if none found
     */
    public static List<SpecificationArtifact> getSpecificationArtifacts(String primaryValue, String secondaryValue,
            boolean acceptEmptySpecArtName) {
        List<SpecificationArtifact> specificationArtifactList = null;
        Connection conn = null;
        PreparedStatement statement = null;
        ResultSet rs = null;

        try {
            String query;
            conn = ADSConnectionPool.getConnection();
            // A null secondary value selects the one-parameter query; otherwise both values are
            // bound.
            if (secondaryValue == null) {
                query = "getspecificationartifacts";
                statement = SqlQueryLoader.prepareStatement(conn, PROP_KEY_SPEC_ARTIFACT_DAO + query);
                statement.setString(1, primaryValue);
            } else {
                query = "getspecificationartifactsbyartifact";
                statement = SqlQueryLoader.prepareStatement(conn, PROP_KEY_SPEC_ARTIFACT_DAO + query);
                statement.setString(1, primaryValue);
                statement.setString(2, secondaryValue);

            }

            rs = statement.executeQuery();
            // check whether resultset is empty or not
            if (rs.next()) {
                specificationArtifactList = new ArrayList<>();

                do {
                    SpecificationArtifact artifact = new SpecificationArtifact();
                    artifact.setArtifactId(rs.getInt("ARTIFACT_ID"));
                    artifact.setSpecificationArtifactId(rs.getInt("SPEC_ARTIFACT_ID"));
                    artifact.setSpecificationArtifactName(rs.getString("SPEC_ARTIFACT_NAME"));
                    artifact.setDescription(rs.getString("DESCRIPTION"));
                    artifact.setSpecificationId(rs.getInt("SPEC_ID"));
                    artifact.setPath(rs.getString("PARENT_PATH"));
                    specificationArtifactList.add(artifact);
                } while (rs.next());
            }
        } catch (SQLException | NumberFormatException e) {
            logger.error("Exception Occured in getSpecificationArtifacts method ", e);
        } finally {
            ADSConnectionPool.release(rs, statement, conn);
        }
        return specificationArtifactList;
    }

    /**
     * This method is used to GET specification artifact IDs for Specification IDs
     *
     * @param specificationId
     *            as Input
     * @param artifactId
     *            as Input, -1 for all artifacts
     * @return List of String SPEC_ARTIFACT_IDs as result
     */
    public static List<String> getSpecificationArtifactIds(int specificationId, int artifactId) {
        List<String> specificationArtifactList = new ArrayList<>();
        Connection conn = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            String query;
            conn = ADSConnectionPool.getConnection();
            // Here -1 stands for all artifacts of the specification. Parameter 2 is set before
            // parameter 1, which is fine because JDBC parameters may be bound in any order; both
            // queries take the specification id as parameter 1.
            if (artifactId != -1) {
                query = "getspecificationartifactsids";
                statement = SqlQueryLoader.prepareStatement(conn, PROP_KEY_SPEC_ARTIFACT_DAO + query);
                statement.setInt(2, artifactId);
            } else {
                query = "getspecificationartifactsidsbyspecid";
                statement = SqlQueryLoader.prepareStatement(conn, PROP_KEY_SPEC_ARTIFACT_DAO + query);
            }
            statement.setInt(1, specificationId);
            // execute query
            rs = statement.executeQuery();
            // collect the ids
            while (rs.next()) {

                specificationArtifactList.add(rs.getString("SPEC_ARTIFACT_ID"));
            }
        } catch (SQLException | NumberFormatException e) {
            logger.error("Exception Occured in getSpecificationArtifactsIds method ", e);
        } finally {
            ADSConnectionPool.release(rs, statement, conn);
        }
        return specificationArtifactList;
    }

    /**
     * This method is used to GET specification artifacts for a given Artifact
     *
     * @param artifactId
     *            Integer value as Input
     * @return List of RQMSpecificationArtifactForm as result
     */
    public static List<RQMSpecificationArtifactForm> getSpecificationArtifactsForArtifact(int artifactId) {
        PreparedStatement stat = null;
        Connection conn = null;
        ResultSet rs = null;
        List<RQMSpecificationArtifactForm> artifactsList = new ArrayList<>();
        try {
            conn = ADSConnectionPool.getConnection();
            // build the query to fetch all specifications artifacts for the
            // given artifact
            stat = SqlQueryLoader.prepareStatement(conn,
                    PROP_KEY_SPEC_ARTIFACT_DAO + "getspecartifactsforartifact");
            stat.setInt(1, artifactId);

            // execute Query
            rs = stat.executeQuery();
            // read every row
            while (rs.next()) {
                RQMSpecificationArtifactForm artifacts = new RQMSpecificationArtifactForm();
                artifacts.setSpecificationArtifactId(rs.getInt("SPEC_ARTIFACT_ID"));
                artifacts.setArtifactId(rs.getInt("ARTIFACT_ID"));
                artifacts.setSpecificationArtifactName(rs.getString("SPEC_ARTIFACT_NAME"));
                artifacts.setDescription(rs.getString("DESCRIPTION"));
                // Each row causes a separate audit-history lookup, so the cost grows with the
                // number of rows.
                artifacts.setAuditHistory(HistoryRecorder.getAuditHistoryDetails(rs.getInt("SPEC_ARTIFACT_ID"),
                        Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID)));
                artifactsList.add(artifacts);
            }
        } catch (SQLException | NumberFormatException e) {
            logger.error("Exception occured in Method : getSpecArtifactsForArtifact" + " with artifactId : "
                    + artifactId, e);
        } finally {
            // release the statement and connection object
            ADSConnectionPool.release(rs, stat, conn);
        }
        return artifactsList;
    }

    /**
     * This method is used to Delete specification artifact
     *
     * @param specificationArtifactId
     *            Integer value as Input
     * @return RequestStatus object as output
     */
    public static RequestStatus deleteSpecificationArtifact(int specificationArtifactId) {
        RequestStatus status = new RequestStatus();
        Connection connection = null;
        PreparedStatement statement = null;
        try {
            // get Database connection object from Connection Pool
            connection = ADSConnectionPool.getConnection();
            // define prepared statement configuration for
            // delete Specification Artifact query
            statement = SqlQueryLoader.prepareStatement(connection,
                    PROP_KEY_SPEC_ARTIFACT_DAO + "deleterqmspecificationartifact");
            statement.setInt(1, specificationArtifactId);
            // execute query for deleting the specification artifact
            int updateCount = statement.executeUpdate();
            // if no entry was affected
            // then set the failure status
            if (updateCount <= 0) {
                // A delete that removes no rows is reported with the same -100 code and message as
                // a failed create.
                status.setStatusNumber(-100);
                status.setStatusMessage("Create failed!");
            } else {
                // if the result of the query execution is successful then set
                // the result status object with true
                status.setRequestSuccess(true);
                status.setStatusMessage("Specification Artifact Deleted Successfully");
            }
        } catch (Exception e) {
            // catch the exception if pre-defined query didn't execute
            // successfully
            logger.error("Exception Occured in deleteRQMSpecificationArtifact method ", e);
            status.setStatusMessage("Failure in deleting the Specification Artifact");
        } finally {
            // release connection and statement from the connection pool
            ADSConnectionPool.release(null, statement, connection);
        }
        // return the result status
        return status;
    }

    /**
     * This method is used to update a Specification Artifact
     *
     * @param specificationArtifactForm
     *            RQMSpecificationArtifactForm as input
     * @return RequestStatus object as output
     */
    public static RequestStatus<Integer> updateSpecificationArtifact(
            RQMSpecificationArtifactForm specificationArtifactForm) {
        // initialize request status object with default constructor
        RequestStatus<Integer> resultStatus = new RequestStatus<>();
        Connection connection = null;
        // create prepared statement object
        PreparedStatement preparedStatementUpdateSpecArt = null;
        try {
            // get connection object from connection pool
            connection = ADSConnectionPool.getConnection();
            // create prepared statement for updating the specification
            // artifact
            preparedStatementUpdateSpecArt = SqlQueryLoader.prepareStatement(connection,
                    PROP_KEY_SPEC_ARTIFACT_DAO + "updatespecificationartifact");

            // set the value to parameters
            preparedStatementUpdateSpecArt.setString(1, specificationArtifactForm.getSpecificationArtifactName());
            preparedStatementUpdateSpecArt.setString(2, specificationArtifactForm.getDescription());
            preparedStatementUpdateSpecArt.setInt(3, specificationArtifactForm.getSpecificationArtifactId());

            // execute query for updation of the basic details
            int updatedRowCount = preparedStatementUpdateSpecArt.executeUpdate();
            // if no entry was updated
            // then set the failure status
            if (updatedRowCount <= 0) {
                resultStatus.setStatusNumber(-100);
                resultStatus.setStatusMessage("Create failed!");
            } else {
                // if the result of the query execution is successful then set
                // the result status object with true
                resultStatus = new RequestStatus<>(true);
            }
        } catch (Exception e) {
            // On an exception the status from the default constructor is returned unchanged.
            logger.error("Exception Occured in updateSpecificationArtifact method ", e);
        } finally {
            // release connection and statement from the connection pool
            ADSConnectionPool.release(null, preparedStatementUpdateSpecArt, connection);
        }
        // return the result status
        return resultStatus;
    }

    /**
     * This method is used to get the specificationArtifact by Id
     *
     * @param specificationArtifactId
     *            Integer value as input
     * @return the specificationArtifact
     */
    public static SpecificationArtifact getSpecificationArtifact(int specificationArtifactId) {
        // initialized connection object
        Connection connection = null;
        // initialized statement object
        PreparedStatement statement = null;
        // initialized specification artifact object
        SpecificationArtifact specificationArt = null;

        try {
            // get Database connection object from Connection Pool
            connection = ADSConnectionPool.getConnection();
            // define prepared statement configuration
            statement = SqlQueryLoader.prepareStatement(connection,
                    PROP_KEY_SPEC_ARTIFACT_DAO + "getrqmspecificationartifact");

            // get the id and added to statement object
            statement.setInt(1, specificationArtifactId);
            // execute statement
            ResultSet result = statement.executeQuery();
            // check whether result set is empty or not
            if (result.next()) {
                specificationArt = new SpecificationArtifact();
                specificationArt.setSpecificationArtifactId(result.getInt("SPEC_ARTIFACT_ID"));
                specificationArt.setArtifactId(result.getInt("ARTIFACT_ID"));
                specificationArt.setSpecificationArtifactName(result.getString("SPEC_ARTIFACT_NAME"));
                specificationArt.setDescription(result.getString("DESCRIPTION"));
                specificationArt.setSpecificationId(result.getInt("SPEC_ID"));
                // The audit history is read only when a row is found; otherwise null is returned.
                specificationArt.setAuditHistory(HistoryRecorder.getAuditHistoryDetails(
                        result.getInt("SPEC_ARTIFACT_ID"),
                        Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID)));

            }

        } catch (Exception e) {
            // catch the exception if pre-defined query didn't execute
            // successfully
            logger.error("Exception Occured in getRQMSpecificationArtifact method ", e);
        } finally {
            // releasing connection and statement
            ADSConnectionPool.release(null, statement, connection);
        }
        return specificationArt;
    }

    /**
     * This method used to check Specification Artifact is exist or not
     *
     * @param specificationArtifactForm
     *            RQMSpecificationArtifactForm POJO
     * @return boolean value
     */
    public static boolean isSpecificationArtifactExist(RQMSpecificationArtifactForm specificationArtifactForm) {
        // initialize resultstatus object
        RequestStatus resultStatus = new RequestStatus();

        Connection connection = null;
        PreparedStatement preparedStatementSearchSpec = null;

        try {
            // get Database connection object from Connection Pool
            connection = ADSConnectionPool.getConnection();
            // define prepared statement configuration for
            // Specification artifact Search Query; an existing specification
            // artifact id is excluded from the search
            if (specificationArtifactForm.getSpecificationArtifactId() <= 0) {
                preparedStatementSearchSpec = SqlQueryLoader.prepareStatement(connection,
                        PROP_KEY_SPEC_ARTIFACT_DAO + "isspecartifactexist");
            } else {
                preparedStatementSearchSpec = SqlQueryLoader.prepareStatement(connection,
                        PROP_KEY_SPEC_ARTIFACT_DAO + "isspecartifactexistupdate");

                // The update query has a fourth parameter for the artifact's own id, so a record
                // is not counted as a duplicate of itself when it is renamed. The insert query has
                // only three parameters, so this index must not be set on that branch.
                preparedStatementSearchSpec.setInt(4, specificationArtifactForm.getSpecificationArtifactId());
            }

            // set Specification Id parameter
            preparedStatementSearchSpec.setInt(1, specificationArtifactForm.getSpecificationId());
            // set the artifact Id parameter
            preparedStatementSearchSpec.setInt(2, specificationArtifactForm.getArtifactId());
            // set the specification artifact name parameter
            preparedStatementSearchSpec.setString(3, specificationArtifactForm.getSpecificationArtifactName());
            // execute query for searching Specification Artifacts
            ResultSet result = preparedStatementSearchSpec.executeQuery();

            // check whether specification artifacts are exist or not
            if (result.next()) {
                resultStatus.setRequestSuccess(true);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in inisSpecArtifactExist method ", e);
            // set error message
            resultStatus.setStatusMessage("Failure inisSpecArtifactExist method");
        } finally {
            ADSConnectionPool.release(null, preparedStatementSearchSpec, connection);
        }
        // Any exception leaves the success flag false, so a failed lookup reads the same as "does
        // not exist".
        return resultStatus.isRequestSuccess();
    }

    /**
     * This method is used to GET specification artifact IDs based on type
     *
     * @param entityId
     *            as Input
     * @param subDomainType
     *            as Input
     * @return List of String SPEC_ARTIFACT_IDs as result
     */
    public static List<String> getSpecificationArtifactIdsByType(int entityId, String subDomainType) {

        List<String> specificationArtIds = new ArrayList<>();
        // Declare Required Variables;
        Connection connection = null;
        PreparedStatement psStat = null;
        ResultSet rs = null;
        try {
            // Get Connection object
            connection = ADSConnectionPool.getConnection();
            // Build our Query based on the Type.
            if ("PROJECT".equals(subDomainType)) {
                psStat = SqlQueryLoader.prepareStatement(connection,
                        PROP_KEY_SPEC_ARTIFACT_DAO + "getspecificationartifactsidsbyprojectid");
            } else if ("SUBJECT".equals(subDomainType)) {
                psStat = SqlQueryLoader.prepareStatement(connection,
                        PROP_KEY_SPEC_ARTIFACT_DAO + "getspecificationartifactsidsbysubjectid");
            } else if ("TEMPLATE".equals(subDomainType)) {
                psStat = SqlQueryLoader.prepareStatement(connection,
                        PROP_KEY_SPEC_ARTIFACT_DAO + "getspecificationartifactsidsbytemplateid");
            } else {
                // An unknown or null type throws a RuntimeException that the SQL and number-format
                // catch below does not handle, so it reaches the caller after the resources are
                // released.
                throw new RuntimeException("Not reachable prepared statement in getSpecArtifactsIds");
            }
            // set the id parameter
            psStat.setInt(1, entityId);
            // Execute Query
            rs = psStat.executeQuery();
            // loop through the result and add them to the list
            while (rs.next()) {
                specificationArtIds.add(rs.getString("SPEC_ARTIFACT_ID"));
            }
        } catch (SQLException | NumberFormatException e) {
            logger.error("Exception Occured in getSpecificationArtifactsIds method ", e);
        } finally {
            // releasing connection and statement
            ADSConnectionPool.release(rs, psStat, connection);
        }
        // returning the list
        return specificationArtIds;
    }

    /**
     * Add Specification Artifacts.
     *
     * @param specificationArtifactForm
     *            the specification artifacts
     * @return the request status
     */
    public static RequestStatus addSpecificationArtifacts(List<SpecificationArtifact> specificationArtifactForm) {
        RequestStatus resultStatus = new RequestStatus(false);

        Connection connection = null;
        PreparedStatement psStatAddArtifact = null;

        try {
            connection = ADSConnectionPool.getConnection();
            psStatAddArtifact = SqlQueryLoader.prepareStatement(connection,
                    PROP_KEY_SPEC_ARTIFACT_DAO + "addspecificationartifact");
            // All rows are queued on one statement and sent in a single batch. A null list throws
            // here, and the exception is caught below, leaving the status unsuccessful.
            for (SpecificationArtifact specArt : specificationArtifactForm) {
                psStatAddArtifact.setInt(1, specArt.getSpecificationId());
                psStatAddArtifact.setInt(2, specArt.getArtifactId());
                psStatAddArtifact.setString(3, specArt.getSpecificationArtifactName());
                psStatAddArtifact.setString(4, specArt.getDescription());
                psStatAddArtifact.addBatch();
            }
            int[] addedRowCount = psStatAddArtifact.executeBatch();

            // executeBatch returns one count per queued row, so this is true only when the input
            // list was empty; rows that affected nothing still count as success.
            if (addedRowCount.length <= 0) {
                resultStatus.setRequestSuccess(false);
                resultStatus.setStatusNumber(-100);
                resultStatus.setStatusMessage("Create failed!");
            } else {
                resultStatus.setRequestSuccess(true);
            }

        } catch (Exception e) {
            // Any batch failure is only logged; the status stays false from its construction.
            logger.error("Exception Occured in addSpecificationArtifact method ", e);
        } finally {
            ADSConnectionPool.release(null, psStatAddArtifact, connection);
        }
        return resultStatus;
    }

    /**
     * This method used to get specification artifact id on basis of artifact type and
     * project name
     *
     * @param artifactType
     *            String value as Input
     * @param specificationName
     *            String value as Input
     * @param projectname
     *            String value as Input
     * @return specArtifactId int value as output
     */
    public static int getSpecificationArtifactId(String artifactType, String specificationName, String projectname) {
        Connection connection = null;
        PreparedStatement preparedStatementGetSpecArtId = null;
        ResultSet result = null;
        // initialized id to 0
        int specArtId = 0;

        try {
            // get Database connection object from Connection Pool
            connection = ADSConnectionPool.getConnection();
            // define prepared statement configuration for
            // Specification artifact id query
            preparedStatementGetSpecArtId = SqlQueryLoader.prepareStatement(connection,
                    PROP_KEY_SPEC_ARTIFACT_DAO + "getspecificationartifactid");

            // set the specification name parameter
            preparedStatementGetSpecArtId.setString(1, specificationName);
            // set the project name parameter
            preparedStatementGetSpecArtId.setString(2, projectname);
            // set the artifact type parameter
            preparedStatementGetSpecArtId.setString(3, artifactType);

            // execute query for fetching the Specification Artifact id
            result = preparedStatementGetSpecArtId.executeQuery();
            // the last row found wins
            while (result.next()) {
                specArtId = result.getInt("SPEC_ARTIFACT_ID");
            }
        } catch (SQLException | NumberFormatException e) {
            logger.error("Exception Occured in getSpecificationArtifactId method ", e);
        } finally {
            // resources release
            ADSConnectionPool.release(result, preparedStatementGetSpecArtId, connection);
        }
        return specArtId;
    }

    /**
     * This method is used to GET specification artifact names
     *
     * @param specificationId
     *            String as Input
     * @param artifactId
     *            String as Input
     * @return List of String SPEC_ARTIFACT_NAMEs as result, null if none found
     */
    public static List<String> getSpecificationArtifactNames(String specificationId, String artifactId) {
        List<String> specificationArtifactList = null;
        Connection conn = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            String query;
            conn = ADSConnectionPool.getConnection();
            query = "getspecificationartifactnames";
            statement = SqlQueryLoader.prepareStatement(conn, PROP_KEY_SPEC_ARTIFACT_DAO + query);
            statement.setString(1, specificationId);
            statement.setString(2, artifactId);

            // execute query
            rs = statement.executeQuery();
            // check whether resultset is empty or not
            if (rs.next()) {
                specificationArtifactList = new ArrayList<>();
                do {
                    specificationArtifactList.add(rs.getString("SPEC_ARTIFACT_NAME"));
                } while (rs.next());
            }
        } catch (SQLException | NumberFormatException e) {
            logger.error("Exception Occured in getSpecificationArtifactNames method ", e);
        } finally {
            // releasing connection and statement
            ADSConnectionPool.release(rs, statement, conn);
        }
        return specificationArtifactList;
    }

    /**
     * This method is used to GET Specification Artifacts using SPEC_IDs
     *
     * @param specificationIds
     *            Integers List as Input
     * @return List of String SPEC_ARTIFACT_IDs as result
     */
    public static List<String> getSpecificationArtifactIdsBySpecIds(List<String> specificationIds) {
        // Declaring all Variables
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        List<String> specArtIds = new ArrayList<>();
        try {
            // Checking if the List is null or Empty
            if (specificationIds == null || specificationIds.isEmpty()) {
                // Returning empty list
                return specArtIds;
            }
            // Get Connection Object
            connection = ADSConnectionPool.getConnection();
            // Only plain integer ids are put into the query text
            StringBuilder specIds = new StringBuilder();
            for (String specificationId : specificationIds) {
                // A null entry becomes an empty string, which fails the integer match and is
                // skipped rather than throwing.
                String trimmedId = specificationId == null ? "" : specificationId.trim();
                // Only ids that are whole integers, with an optional leading minus, are kept;
                // others such as "12a" or blanks are dropped, so the ids pasted into the query
                // text stay plain numbers. For ["3", " 7 ", "x"] the joined text is "3,7".
                if (trimmedId.matches("-?\\d+")) {
                    // The comma goes in before every id except the first, so the joined list never
                    // starts or ends with a separator.
                    if (specIds.length() > 0) {
                        specIds.append(',');
                    }
                    specIds.append(trimmedId);
                }
            }
            // Preparing Statement
            // Replacing list of Integers to string for query param
            statement = connection
                    .prepareStatement(SqlQueryLoader.getQuery("com.ads.requirementsmanager.dao.rqmspecartifactdao."
                            + "getspecartifactIds").replace("%SPECIDS%", specIds.toString()));
            // Execiting Statement
            rs = statement.executeQuery();
            // while the result set has rows
            while (rs.next()) {
                // Adding the specification Artifacts Ids to the List.
                specArtIds.add(rs.getString("SPEC_ARTIFACT_ID"));
            }
        } catch (SQLException e) {
            logger.error("Exception occured in Method : getSpecArtifactIds ", e);
        } finally {
            // Releasing all the resources
            ADSConnectionPool.release(rs, statement, connection);
        }
        return specArtIds;
    }

    /**
     * This method is used to Check weather Description is enable on given artifact or
     * not
     *
     * @param artifactId
     *            Integer값 as Input
     * @return boolean값 as output(true if it is enabled)
     */
    public static boolean isArtifactDescriptionEnabled(int artifactId) {
        // Declaring all Variables
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        boolean isEnabled = false;

        try {
            // Get Connection Object
            connection = ADSConnectionPool.getConnection();
            // Preparing Statement
            statement = SqlQueryLoader.prepareStatement(connection,
                    "com.ads.requirementsmanager.dao.rqmspecartifactdao.isartifactdescenabled");
            // setting artifactId parameter to query
            statement.setInt(1, artifactId);
            // Get Resultset
            rs = statement.executeQuery();
            // If several rows come back, only the last row's flag decides the result; no rows or
            // an error leaves it false.
            while (rs.next()) {
                // Checking if the value is 'Y', if it is then set it to true.
                isEnabled = "Y".equals(rs.getString("ENABLE_DESCRIPTION")) ? true : false;
            }
        } catch (SQLException e) {
            logger.error("Exception occured in Method : isArtifactDesEnabled ", e);
        } finally {
            // Releasing all the resources
            ADSConnectionPool.release(rs, statement, connection);
        }
        return isEnabled;
    }

}
