/*
 * Static JDBC data-access methods read, create, change, move and delete specification records,
 * along with their counts, ids and names. Each method takes its own connection from
 * ADSConnectionPool, prepares SQL fetched by key through SqlQueryLoader, binds parameters by
 * position, maps rows onto RQMSpecificationForm or Specification beans, and releases the statement
 * and connection in a finally block. Most failures are logged and turned into a null, empty, zero
 * or unsuccessful RequestStatus result; getSpecIdsByNameAndProject instead rethrows.
 * copySpecifications, the only instance method, uses getSpecIdsByNameAndProject lookups and a
 * RequirementsSpecificationManager deletion before it runs three update batches.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.vo.Specification;
import com.ads.requirementsmanager.vo.SpecificationsCopyVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SmartTokenizer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds no instance state. Every method opens and releases its own pooled connection, so calls do
 * not depend on each other and may come in any order.
 */
public class RqmSpecificationDao {

    /**
     * Shared by every method. Failures are written here together with the exception, and the
     * method then returns its fallback value.
     */
    private final static Logger LOG = LogManager.getLogger(RqmSpecificationDao.class);

    /**
     *
     * @param pProjID
     * @param subjectId
     * @return List<RQMSpecificationForm>
     *
     */
    public static List<RQMSpecificationForm> getSpecificationsList(int pProjID, int subjectId) {
        // Returns null, not an empty list, when the query yields no rows or when a SQLException or
        // NumberFormatException is caught, so callers must test for null. Each row becomes one
        // RQMSpecificationForm with its own freshly built AuditHistory.
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<RQMSpecificationForm> specificationsList = null;
        try {
            connection = ADSConnectionPool.getConnection();
            // A subjectId of -1 selects the project-wide query, which has three parameters. Any
            // other value uses the subject query, which adds the subject as a fourth parameter, so
            // each branch must match the placeholders of its own SQL.
            if (subjectId == -1) {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmspecificationdao.getlistrqmspecificationsofprjct");
                // The specification object type id is parsed from its string constant and bound
                // twice. If it does not parse, the NumberFormatException is caught below and the
                // method returns null.
                preparedStatement.setInt(1, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
                preparedStatement.setInt(2, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
                preparedStatement.setInt(3, pProjID);
            } else {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmspecificationdao.getlistrqmspecifications");
                preparedStatement.setInt(1, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
                preparedStatement.setInt(2, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
                preparedStatement.setInt(3, pProjID);
                preparedStatement.setInt(4, subjectId);
            }

            resultSet = preparedStatement.executeQuery();
            // The list is created only after a first row exists. That is why the loop is a
            // do-while, which maps the already fetched first row before calling next again.
            if (resultSet.next()) {
                specificationsList = new ArrayList<RQMSpecificationForm>();
                do {
                    RQMSpecificationForm formInstance = new RQMSpecificationForm();

                    AuditHistory auditHistory = new AuditHistory();

                    formInstance.setProjectId(resultSet.getInt("PROJECT_ID"));
                    formInstance.setSubjectId(resultSet.getInt("SUBJECT_ID"));
                    formInstance.setSpecificationId(resultSet.getInt("SPEC_ID"));
                    formInstance.setSpecificationName(resultSet.getString("SPEC_NAME"));
                    formInstance.setSpecificationDescription(resultSet.getString("SPEC_DESCRIPTION"));
                    formInstance.setProgressStatusId(resultSet.getInt("PROGRESS_STATUS"));
                    // PROGRESS_STATUS is kept both as the numeric id and, through MastersBag, as
                    // its name. The id is turned into a string for the lookup, so a status of 3 is
                    // looked up as "3".
                    formInstance.setProgressStatus(MastersBag.getName(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS,
                            "" + resultSet.getInt("PROGRESS_STATUS")));

                    formInstance.setOwner(resultSet.getString("OWNER"));
                    formInstance.setSpecificationTemplateId(resultSet.getString("SPEC_TEMPLATE_ID"));
                    formInstance.setProjectName(resultSet.getString("PROJECT_NAME"));

                    formInstance.setSubjectName(resultSet.getString("SUBJECT_NAME"));
                    formInstance.setSubjectsPath(resultSet.getString("SUBJECT_PATH"));

                    formInstance.setSpecificationVersion(resultSet.getString("SPEC_VERSION"));
                    // STATUS is a text column separate from PROGRESS_STATUS and is copied
                    // unchanged.
                    formInstance.setStatus(resultSet.getString("STATUS"));

                    // Audit columns are copied straight from the row here, whereas
                    // getSpecification asks HistoryDao for them.
                    auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
                    auditHistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
                    auditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));
                    auditHistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                    formInstance.setAuditHistory(auditHistory);

                    specificationsList.add(formInstance);
                } while (resultSet.next());
            }
        } catch (SQLException | NumberFormatException e) {
            LOG.error("Exception Occured in getListRQMSpecifications method ", e);
        } finally {
            // Result set, statement and connection are released together on both the success and
            // the failure path.
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return specificationsList;
    }

    /**
     *
     * @param specificationForm
     * @return
     */
    public static RequestStatus<Integer> insertSpecification(RQMSpecificationForm specificationForm) {
        // Starts as unsuccessful. Only a positive update count plus a returned generated key turns
        // it into success, with the new SPEC_ID stored as the user object.
        RequestStatus<Integer> insertStatus = new RequestStatus<Integer>(false);
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            connection = ADSConnectionPool.getConnection();
            // Asks the driver to return the generated SPEC_ID column, so the new key can be read
            // after executeUpdate.
            preparedStatement = SqlQueryLoader.prepareStatementWithColumnNames(connection, "com.ads.requirementsmanager.dao.rqmspecificationdao.insertnewrqmspecification", new String[]{"SPEC_ID"});
            // The template id is held as a string on the form and parsed here. A null or
            // non-numeric value throws NumberFormatException, which is logged and leaves the
            // status unsuccessful with nothing inserted.
            preparedStatement.setInt(1, Integer.parseInt(specificationForm.getSpecificationTemplateId()));
            preparedStatement.setInt(2, specificationForm.getProjectId());
            preparedStatement.setInt(3, specificationForm.getSubjectId());
            preparedStatement.setString(4, specificationForm.getSpecificationName());
            preparedStatement.setString(5, specificationForm.getSpecificationDescription());
            // The progress status arrives as a display name and is mapped back to its numeric id
            // through MastersBag before binding. If the lookup does not yield a numeric string,
            // the parse fails and the insert never runs.
            preparedStatement.setInt(6, Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS, specificationForm.getProgressStatus())));
            // A null owner is stored as an empty string. insertSpecifications binds the owner as
            // it is.
            preparedStatement.setString(7, specificationForm.getOwner() == null ? "" : specificationForm.getOwner());

            preparedStatement.setString(8, specificationForm.getSpecificationVersion());
            preparedStatement.setString(9, specificationForm.getVersionLabel());

            preparedStatement.setString(10, specificationForm.getStatus());
            preparedStatement.setString(11, specificationForm.getChangedDescription());

            int noOfRecordsEffected = preparedStatement.executeUpdate();
            // A zero count yields status number -100 with a message and no user object.
            if (noOfRecordsEffected <= 0) {
                insertStatus.setStatusNumber(-100);
                insertStatus.setStatusMessage("Create failed!");
            } else {
                resultSet = preparedStatement.getGeneratedKeys();
                // If the driver returns no generated-key row, the status stays unsuccessful even
                // though the update count was positive.
                if (resultSet.next()) {
                    insertStatus.setUserObject(resultSet.getInt(1));
                    insertStatus.setRequestSuccess(true);
                }
            }
        } catch (SQLException | NumberFormatException e) {
            LOG.error("Exception Occured in insertNewRQMSpecification method ", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return insertStatus;
    }
/**
     *
     * @param pSpecificationID
     * @return RQMSpecificationForm
     *
     */
    public static RQMSpecificationForm getSpecification(int pSpecificationID) {
        // Loads one specification by id. Returns null when no row matches or when a SQLException
        // or NumberFormatException is caught.
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet;
        RQMSpecificationForm specificationForm = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmspecificationdao.getRQMSpecification");
            preparedStatement.setInt(1, pSpecificationID);
            resultSet = preparedStatement.executeQuery();
            // Only the first row is mapped; any further rows are ignored.
            if (resultSet.next()) {
                specificationForm = new RQMSpecificationForm();
                specificationForm.setSpecificationId(resultSet.getInt("SPEC_ID"));
                specificationForm.setSpecificationName(resultSet.getString("SPEC_NAME"));
                specificationForm.setSpecificationDescription(resultSet.getString("SPEC_DESCRIPTION"));
                specificationForm.setProgressStatusId(resultSet.getInt("PROGRESS_STATUS"));
                specificationForm.setProgressStatus(MastersBag.getName(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS,
                        "" + resultSet.getInt("PROGRESS_STATUS")));

                specificationForm.setOwner(resultSet.getString("OWNER"));
                specificationForm.setSpecificationTemplateId(resultSet.getString("SPEC_TEMPLATE_ID"));

                specificationForm.setProjectName(resultSet.getString("PROJECT_NAME"));
                specificationForm.setSubjectName(resultSet.getString("SUBJECT_NAME"));
                specificationForm.setProjectId(resultSet.getInt("PROJECT_ID"));
                specificationForm.setSubjectId(resultSet.getInt("SUBJECT_ID"));

                specificationForm.setStatus(resultSet.getString("STATUS"));
                specificationForm.setSpecificationVersion(resultSet.getString("SPEC_VERSION"));
                specificationForm.setVersionLabel(resultSet.getString("SPEC_VERSION_LABEL"));
                specificationForm.setChangedDescription(resultSet.getString("SPEC_CHANGED_DESC"));
                // Audit details come from a separate HistoryDao call keyed by the spec id and the
                // specification object type, not from columns of this query. A non-numeric type
                // constant makes the parse fail, and the method then returns null.
                specificationForm.setAuditHistory(HistoryDao.getAuditHistoryDetails(resultSet.getInt("SPEC_ID"),
                        Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID)));
                specificationForm.setSpecificationTemplateName(resultSet.getString("SPEC_TEMPLATE_NAME"));

            }
        } catch (SQLException | NumberFormatException e) {
            LOG.error("Exception Occured in getRQMSpecification method ", e);
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        return specificationForm;
    }

    /**
     *
     * @param pRQMSpecificationForm
     * @return RequestStatus
     *
     */
    public static RequestStatus updateSpecification(RQMSpecificationForm pRQMSpecificationForm) {
        // Rewrites the name, description, status, owner and version label of the specification
        // whose id is on the form. Success is set only when at least one row was updated.
        RequestStatus requestStatus = new RequestStatus();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmspecificationdao.updaterqmspecification");
            preparedStatement.setString(1, pRQMSpecificationForm.getSpecificationName());
            preparedStatement.setString(2, pRQMSpecificationForm.getSpecificationDescription());
            // As on insert, the status name is mapped back to its numeric id. A failed parse is
            // caught below, and success is then never set.
            preparedStatement.setInt(3, Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS, pRQMSpecificationForm.getProgressStatus())));
            preparedStatement.setString(4, pRQMSpecificationForm.getOwner());
            preparedStatement.setString(5, pRQMSpecificationForm.getVersionLabel());
            preparedStatement.setInt(6, pRQMSpecificationForm.getSpecificationId());

            int noOfRecordsEffected = preparedStatement.executeUpdate();
            // A specification id with no matching row gives a zero count, which sets status number
            // -100.
            if (noOfRecordsEffected <= 0) {
                requestStatus.setStatusNumber(-100);
                requestStatus.setStatusMessage("Create failed!");
            } else {
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException | NumberFormatException e) {
            LOG.error("Exception Occured in editRQMSpecification method ", e);
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        return requestStatus;
    }

    /**
     *
     * @param pSpecificationID
     * @return
     */
    public static RequestStatus deleteSpecification(int pSpecificationID) {
        // Deletes one specification by id. Unlike most readers, this catches every Exception and
        // also records a failure message in the returned status in addition to logging.
        RequestStatus deleteStatus = new RequestStatus();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmspecificationdao.deleterqmspecification");
            preparedStatement.setInt(1, pSpecificationID);
            int noOfRecordsEffected = preparedStatement.executeUpdate();
            // A zero count means no row had that id; the status then carries number -100 instead
            // of success.
            if (noOfRecordsEffected <= 0) {
                deleteStatus.setStatusNumber(-100);
                deleteStatus.setStatusMessage("Create failed!");
            } else {
                deleteStatus.setRequestSuccess(true);
                deleteStatus.setStatusMessage("Specification Deleted Successfully");
            }
        } catch (Exception e) {
            LOG.error("Exception Occured in deleteRQMSpecification method ", e);
            deleteStatus.setStatusMessage("Failure in deleting the Specification");
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        return deleteStatus;
    }

    /**
     *
     * @return
     */
    public static HashMap<String, String> getSpecificationTemplateTypes() {
        // Builds a map from template id to template name. Returns null when no template rows exist
        // or when any exception is caught.
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        HashMap<String, String> templateTypes = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmspecificationdao.getspecifationtemplatetypes");
            resultSet = preparedStatement.executeQuery();
            if (resultSet.next()) {
                // A LinkedHashMap keeps the entries in the order the query returns them. A
                // repeated template id would overwrite the name stored earlier while keeping its
                // first position.
                templateTypes = new LinkedHashMap<String, String>();
                do {
                    templateTypes.put(resultSet.getString("SPEC_TEMPLATE_ID"), resultSet.getString("SPEC_TEMPLATE_NAME"));
                } while (resultSet.next());
            }
        } catch (Exception e) {
            LOG.error("Exception Occured in getSpecifationTemplateTypes method ", e);
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        return templateTypes;
    }

    /**
     * Returns the SPEC_ARTIFACTS_COUNT value of the first row for the project, or 0 when no row
     * comes back or any exception is caught. A result of 0 therefore does not tell an empty
     * project apart from a failure.
     */
    public static int getSpecificationArtifactCount(int projectID) {
        Connection connection = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        int cnt = 0;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmspecificationdao.getspecificationartifactdatacounts");
            preparedStatement.setInt(1, projectID);
            resultSet = preparedStatement.executeQuery();
            if (resultSet.next()) {
                cnt = resultSet.getInt("SPEC_ARTIFACTS_COUNT");
            }
        } catch (Exception e) {
            LOG.error("Exception Occured in getSpecificationDataCounts method," + "for projectId:" + projectID, e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return cnt;
    }

    /*
	 *list of specifications related to subjectID
     */
    public static List<RQMSpecificationForm> getSpecificationsForSubject(int meSubjectId) {
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        ResultSet resultSet = null;
        // This list is created up front, unlike in getSpecificationsList. Callers get an empty
        // list, never null, both for a subject with no specifications and after an exception that
        // occurs before any row is read.
        List<RQMSpecificationForm> specIdsList = new ArrayList<RQMSpecificationForm>();
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmspecificationdao.getspecidsforsubject");
            preparedStatement.setInt(1, meSubjectId);
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                // Only id, subject id and name are filled; every other form field keeps its
                // default.
                RQMSpecificationForm specForm = new RQMSpecificationForm();
                specForm.setSpecificationId(resultSet.getInt("SPEC_ID"));
                specForm.setSubjectId(resultSet.getInt("SUBJECT_ID"));
                specForm.setSpecificationName(resultSet.getString("SPEC_NAME"));
                specIdsList.add(specForm);
            }
        } catch (Exception e) {
            LOG.error("Exception occured in Method : getSpecIdsForSubject " + "with subId : " + meSubjectId, e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return specIdsList;
    }

    /**
     * @purpose to get the Specifications Count based on Projects and Subjects
     * @param pSubjectId
     * @param pProjId
     * @param isProjectNode
     * @return specsCount
     */
    public static String getSpecsCount(String pSubjectId, String pProjId, boolean isProjectNode) {
        Connection connection = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        // Defaults to "0", so a missing row or a caught exception still yields a numeric string.
        String specsCount = "0";
        try {
            connection = ADSConnectionPool.getConnection();
            // A project node with a subject id counts by subject. Otherwise a project id counts by
            // project, and otherwise a subject id alone uses a third query. For example,
            // isProjectNode=false, pSubjectId="12" and pProjId=null skip the first two tests and
            // reach the third branch.
            if (isProjectNode && pSubjectId != null) {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmSpecificationdao.getspecscount");
                preparedStatement.setInt(1, Integer.parseInt(pSubjectId));
            } else if (pProjId != null) {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.requirementmanagerdao.getspecscount");
                preparedStatement.setInt(1, Integer.parseInt(pProjId));
            } else if (pSubjectId != null) {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmSpecificationDao.getspeccountofsubj");
                preparedStatement.setInt(1, Integer.parseInt(pSubjectId));
            } else {
                // When both ids are null there is no query to run. The exception is caught below
                // and the default "0" is returned.
                throw new RuntimeException("Not reachable prepared statement in getSpecsCount");
            }
            resultSet = preparedStatement.executeQuery();
            // The loop keeps only the value of the last row, so if several rows came back, only
            // the final count is returned.
            while (resultSet.next()) {
                specsCount = resultSet.getString("COUNT_RQM_SPEC_ID");
            }
        } catch (Exception e) {
            // The caller-supplied ids are embedded in the message, which is passed through
            // ApplicationUtil.escapeJava before it is logged.
            LOG.error(ApplicationUtil.escapeJava("Exception Occured in getSpecsCount method," + "for subjectId:" + pSubjectId + ", projectId:" + pProjId), e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return specsCount;
    }

    /**
     *
     * @param pProjID
     * @param subjectId
     * @return List<RQMSpecificationForm>
     *
     */
    public static List<RQMSpecificationForm> getSpecificationsTree(int pProjID, int subjectId, String status, String specName) {
        // Returns the specifications of a project and subject, using one of three queries
        // depending on the status and name filters. Returns null when nothing matches or when a
        // SQLException or NumberFormatException is caught.
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<RQMSpecificationForm> specificationsList = null;
        try {
            connection = ADSConnectionPool.getConnection();
            // When both status and name are non-empty, all four parameters are bound. A non-empty
            // name with a null status uses the second query, where only project and subject are
            // bound. Every other combination, including an empty-string status, falls through to
            // the unfiltered tree query.
            if (status != null && status.length() > 0 && specName != null && specName.length() > 0) {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementmanager.dao.rqmspecdao.getspecifications");
                preparedStatement.setInt(1, pProjID);
                preparedStatement.setInt(2, subjectId);
                preparedStatement.setString(3, status);
                preparedStatement.setString(4, specName);
            } else if ((specName != null && specName.length() > 0) && status == null) {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementmanager.dao.rqmspecdao.getspecstreeonstate");
                preparedStatement.setInt(1, pProjID);
                preparedStatement.setInt(2, subjectId);
            } else {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementmanager.dao.rqmspecdao.getspecstree");
                preparedStatement.setInt(1, pProjID);
                preparedStatement.setInt(2, subjectId);
            }
            resultSet = preparedStatement.executeQuery();
            if (resultSet.next()) {
                specificationsList = new ArrayList<RQMSpecificationForm>();
                do {
                    RQMSpecificationForm formInstance = new RQMSpecificationForm();
                    formInstance.setProjectId(resultSet.getInt("PROJECT_ID"));
                    formInstance.setSubjectId(resultSet.getInt("SUBJECT_ID"));
                    formInstance.setSpecificationId(resultSet.getInt("SPEC_ID"));
                    formInstance.setSpecificationName(resultSet.getString("SPEC_NAME"));
                    formInstance.setSpecificationDescription(resultSet.getString("SPEC_DESCRIPTION"));
                    formInstance.setProgressStatusId(resultSet.getInt("PROGRESS_STATUS"));
                    formInstance.setProgressStatus(MastersBag.getName(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS,
                            "" + resultSet.getInt("PROGRESS_STATUS")));
                    formInstance.setOwner(resultSet.getString("OWNER"));
                    formInstance.setSpecificationTemplateId(resultSet.getString("SPEC_TEMPLATE_ID"));
                    formInstance.setProjectName(resultSet.getString("PROJECT_NAME"));
                    formInstance.setSubjectName(resultSet.getString("SUBJECT_NAME"));
                    formInstance.setSpecificationVersion(resultSet.getString("SPEC_VERSION"));
                    formInstance.setStatus(resultSet.getString("STATUS"));
                    // Unlike getSpecificationsList, this reads SPEC_VERSION_LABEL and leaves the
                    // audit history unset.
                    formInstance.setVersionLabel(resultSet.getString("SPEC_VERSION_LABEL"));
                    formInstance.setSubjectsPath(resultSet.getString("SUBJECT_PATH"));
                    specificationsList.add(formInstance);
                } while (resultSet.next());
            }
        } catch (SQLException | NumberFormatException e) {
            LOG.error("Exception Occured in getListRQMSpecificationsTree method ", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return specificationsList;
    }

    /**
     * Collects SPEC_ID values as strings for the node given by nodeId. projectOrSubject, compared
     * ignoring case, decides whether nodeId is read as a project, subject or template id. Any
     * other kind, a non-numeric nodeId or a SQL error is logged, and the list gathered so far is
     * returned, never null.
     */
    public static List<String> getSpecificationIds(String nodeId, String projectOrSubject) {
        Connection connection = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        List<String> specIds = new ArrayList<String>();
        try {
            connection = ADSConnectionPool.getConnection();
            if ("PROJECT".equalsIgnoreCase(projectOrSubject)) {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementmanager.dao.rqmspecdao.getspecificationidsbyprojectid");
            } else if ("SUBJECT".equalsIgnoreCase(projectOrSubject)) {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementmanager.dao.rqmspecdao.getspecificationidsbysubjectid");
            } else if ("TEMPLATE".equalsIgnoreCase(projectOrSubject)) {
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementmanager.dao.rqmspecdao.getspecificationidsbytemplateid");
            } else {
                throw new RuntimeException("Not reachable prepared statement in getSpecificationIds");
            }
            // All three queries take the node id as their only parameter, so it is bound once
            // after the branch.
            preparedStatement.setInt(1, Integer.parseInt(nodeId));
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                specIds.add(resultSet.getString("SPEC_ID"));
            }
        } catch (Exception e) {
            LOG.error("Exception Occured in getSpecificationIds method,"
                    + "for nodeId:" + nodeId, e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return specIds;
    }

    /**
     *
     * @param specIds
     * @return List<Specification>
     *
     */
    public static List<Specification> getSpecificationsByIds(List<?> specIds) {
        // Returns Specification value objects for the given ids. Returns null when none match or
        // when a SQLException or NumberFormatException is caught.
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<Specification> specList = null;
        try {
            connection = ADSConnectionPool.getConnection();
            String query = SqlQueryLoader.getQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.getspecsonspecids");
            // The list's toString form is flattened into a comma-separated run. For ids [4, 7, 9],
            // removing the brackets and spaces gives "4,7,9", which replaces %SPECIDS% in the
            // query text.
            query = query.replace("%SPECIDS%", specIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""));
            preparedStatement = connection.prepareStatement(query);
            resultSet = preparedStatement.executeQuery();
            if (resultSet.next()) {
                specList = new ArrayList<Specification>();
                do {
                    Specification formInstance = new Specification();
                    formInstance.setProjectId(resultSet.getInt("PROJECT_ID"));
                    formInstance.setSubjectId(resultSet.getInt("SUBJECT_ID"));
                    formInstance.setSpecificationId(resultSet.getInt("SPEC_ID"));
                    formInstance.setSpecificationName(resultSet.getString("SPEC_NAME"));
                    formInstance.setSpecificationDescription(resultSet.getString("SPEC_DESCRIPTION"));
                    formInstance.setProgressStatusId(resultSet.getInt("PROGRESS_STATUS"));
                    formInstance.setProgressStatus(MastersBag.getName(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS, "" + resultSet.getInt("PROGRESS_STATUS")));
                    formInstance.setOwner(resultSet.getString("OWNER"));
                    // The template id is read as an int and then turned into a string, so a SQL
                    // NULL becomes "0" here. The form-based readers use getString for this column
                    // instead.
                    formInstance.setSpecificationTemplateId("" + resultSet.getInt("SPEC_TEMPLATE_ID"));
                    formInstance.setSpecificationVersion(resultSet.getString("SPEC_VERSION"));
                    formInstance.setStatus(resultSet.getString("STATUS"));
                    formInstance.setVersionLabel(resultSet.getString("SPEC_VERSION_LABEL"));
                    specList.add(formInstance);
                } while (resultSet.next());
            }
        } catch (SQLException | NumberFormatException e) {
            LOG.error("Exception Occured in getSpecifications method ", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return specList;
    }

    /**
     *
     * @param specList
     * @return RequestStatus
     *
     */
    public static RequestStatus insertSpecifications(List<Specification> specList) {
        // Adds every Specification in one batch, using the same insert key as insertSpecification
        // but without fetching generated keys. Success means only that the driver returned a
        // non-empty count array.
        RequestStatus insertStatus = new RequestStatus<Integer>(false);
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmspecificationdao.insertnewrqmspecification");
            for (Specification specForm : specList) {
                // A template id or status that does not parse stops the loop at that element. The
                // exception is caught before executeBatch, so none of the list is written.
                preparedStatement.setInt(1, Integer.parseInt(specForm.getSpecificationTemplateId()));
                preparedStatement.setInt(2, specForm.getProjectId());
                preparedStatement.setInt(3, specForm.getSubjectId());
                preparedStatement.setString(4, specForm.getSpecificationName());
                preparedStatement.setString(5, specForm.getSpecificationDescription());
                // Each status name is mapped to its numeric id through MastersBag, as in
                // insertSpecification.
                preparedStatement.setInt(6, Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS, specForm.getProgressStatus())));
                preparedStatement.setString(7, specForm.getOwner());
                preparedStatement.setString(8, specForm.getSpecificationVersion());
                preparedStatement.setString(9, specForm.getVersionLabel());
                preparedStatement.setString(10, specForm.getStatus());
                preparedStatement.setString(11, specForm.getChangedDescription());
                preparedStatement.addBatch();
            }
            // The individual counts are not inspected. For an empty specList the array has length
            // 0, which takes the -100 branch.
            int[] noOfRecordsEffected = preparedStatement.executeBatch();
            if (noOfRecordsEffected.length <= 0) {
                insertStatus.setStatusNumber(-100);
                insertStatus.setStatusMessage("Create failed!");
            } else {

                insertStatus.setRequestSuccess(true);
            }
        } catch (SQLException | NumberFormatException e) {
            LOG.error("Exception Occured in insertSpecifications method ", e);
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        return insertStatus;
    }

    /**
     * Sets the status, change description and version label of one specification by id. Success
     * starts false; any exception is logged and leaves a failure message in the returned status.
     */
    public static RequestStatus updateSpecificationState(Specification pSpec) {
        RequestStatus requestStatus = new RequestStatus<Boolean>(false);
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.requirementmanager.dao.rqmspecdao.updatespecificationstate");
            preparedStatement.setString(1, pSpec.getStatus());
            preparedStatement.setString(2, pSpec.getChangedDescription());
            preparedStatement.setString(3, pSpec.getVersionLabel());
            preparedStatement.setInt(4, pSpec.getSpecificationId());
            int noOfRecordsEffected = preparedStatement.executeUpdate();
            if (noOfRecordsEffected <= 0) {
                requestStatus.setStatusNumber(-100);
                requestStatus.setStatusMessage("Create failed!");
            } else {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Specification Updated Successfully");
            }
        } catch (Exception e) {
            LOG.error("Exception Occured in updateSpecifiationState method ", e);
            requestStatus.setStatusMessage("Failure in updating the Specification state");
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        return requestStatus;
    }

    /**
     *
     * @param pProjID
     * @param subjectId
     * @param nodeId
     * @param labeltype
     * @return List<RQMSpecificationForm>
     *
     */
    public static List<RQMSpecificationForm> getArchivedSpecificationsByStatus(int pProjID, int subjectId, String nodeId,
            String labeltype) {
        // Returns the forms filtered by project, subject, label type and node id, with audit
        // columns copied from each row. Returns null when no row matches or when any exception is
        // caught.
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<RQMSpecificationForm> specificationsList = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmspecificationdao.getrqmspecificationsbystatus");
            // As in getSpecificationsList, the object type id is bound twice ahead of the project
            // and subject. Here it is followed by the two string filters.
            preparedStatement.setInt(1, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
            preparedStatement.setInt(2, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
            preparedStatement.setInt(3, pProjID);
            preparedStatement.setInt(4, subjectId);
            preparedStatement.setString(5, labeltype);
            preparedStatement.setString(6, nodeId);
            resultSet = preparedStatement.executeQuery();
            if (resultSet.next()) {
                specificationsList = new ArrayList<RQMSpecificationForm>();
                do {
                    RQMSpecificationForm formInstance = new RQMSpecificationForm();
                    formInstance.setProjectId(resultSet.getInt("PROJECT_ID"));
                    formInstance.setSubjectId(resultSet.getInt("SUBJECT_ID"));
                    formInstance.setSpecificationId(resultSet.getInt("SPEC_ID"));
                    formInstance.setSpecificationName(resultSet.getString("SPEC_NAME"));
                    formInstance.setSpecificationDescription(resultSet.getString("SPEC_DESCRIPTION"));
                    formInstance.setProgressStatusId(resultSet.getInt("PROGRESS_STATUS"));
                    formInstance.setProgressStatus(MastersBag.getName(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS,
                            "" + resultSet.getInt("PROGRESS_STATUS")));
                    formInstance.setOwner(resultSet.getString("OWNER"));
                    formInstance.setSpecificationTemplateId(resultSet.getString("SPEC_TEMPLATE_ID"));
                    
                    formInstance.setVersionLabel(resultSet.getString("SPEC_VERSION_LABEL"));
                    formInstance.setSpecificationVersion(resultSet.getString("SPEC_VERSION"));
                    formInstance.setStatus(resultSet.getString("STATUS"));
                    formInstance.setChangedDescription(resultSet.getString("SPEC_CHANGED_DESC"));
                    AuditHistory auditHistory = new AuditHistory();
                    auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
                    auditHistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
                    auditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));
                    auditHistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                    formInstance.setAuditHistory(auditHistory);
                    specificationsList.add(formInstance);
                } while (resultSet.next());
            }
        } catch (Exception e) {
            LOG.error("Exception Occured in getArchiveSpecifications method ", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return specificationsList;
    }

    /**
     *
     * @param pProjID
     * @param projectToolGenId
     * @param subjectPath
     * @param versionLabel
     * @return List<RQMSpecificationForm>
     *
     */
    public static List<RQMSpecificationForm> getArchivedSpecifications(String pProjID,String projectToolGenId, String subjectPath, String versionLabel) {
        // Every filter is bound as a string, including the project id, so the query receives the
        // caller's text unchanged. Returns null when no row matches or when any exception is
        // caught.
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<RQMSpecificationForm> specificationsList = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementmanager.dao.rqmspecdao.getarchivedspecs");
            preparedStatement.setString(1, pProjID);
            preparedStatement.setString(2, projectToolGenId);
            preparedStatement.setString(3, subjectPath);
            preparedStatement.setString(4, versionLabel);
            resultSet = preparedStatement.executeQuery();
            if (resultSet.next()) {
                specificationsList = new ArrayList<RQMSpecificationForm>();
                do {
                    RQMSpecificationForm formInstance = new RQMSpecificationForm();
                    formInstance.setProjectId(resultSet.getInt("PROJECT_ID"));
                    formInstance.setSubjectId(resultSet.getInt("SUBJECT_ID"));
                    formInstance.setSpecificationId(resultSet.getInt("SPEC_ID"));
                    formInstance.setSpecificationName(resultSet.getString("SPEC_NAME"));
                    formInstance.setSpecificationDescription(resultSet.getString("SPEC_DESCRIPTION"));
                    formInstance.setProgressStatusId(resultSet.getInt("PROGRESS_STATUS"));
                    formInstance.setProgressStatus(MastersBag.getName(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS,
                            "" + resultSet.getInt("PROGRESS_STATUS")));
                    formInstance.setOwner(resultSet.getString("OWNER"));
                    formInstance.setSpecificationTemplateId(resultSet.getString("SPEC_TEMPLATE_ID"));
                    formInstance.setProjectName(resultSet.getString("PROJECT_NAME"));
                    formInstance.setSubjectName(resultSet.getString("SUBJECT_NAME"));
                    formInstance.setSpecificationVersion(resultSet.getString("SPEC_VERSION"));
                    formInstance.setStatus(resultSet.getString("STATUS"));
                    formInstance.setSubjectsPath(resultSet.getString("SUBJECT_PATH"));
                    formInstance.setVersionLabel(resultSet.getString("SPEC_VERSION_LABEL"));
                    specificationsList.add(formInstance);
                } while (resultSet.next());
            }
        } catch (Exception e) {
            LOG.error("Exception Occured in getArchiveSpecifications method ", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return specificationsList;
    }

    /**
     *
     * @param projectID
     * @param subID
     * @param specName
     * @param srcSpecName
     * @return RequestStatus
     *
     */
    public static RequestStatus updateSpecificationNames(int projectID, int subID, String specName, String srcSpecName) {
        // Changes names for the given project and subject, binding srcSpecName first and specName
        // last. Success is reported when at least one row changed; any exception leaves a failure
        // message in the status.
        RequestStatus requestStatus = new RequestStatus<Boolean>(false);
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.requirementmanager.dao.rqmspecdao.updatespecificationnames");
            preparedStatement.setString(1, srcSpecName);
            preparedStatement.setInt(2, projectID);
            preparedStatement.setInt(3, subID);
            preparedStatement.setString(4, specName);
            int noOfRecordsEffected = preparedStatement.executeUpdate();
            if (noOfRecordsEffected <= 0) {
                requestStatus.setStatusNumber(-100);
                requestStatus.setStatusMessage("Create failed!");
            } else {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Specification Updated Successfully");
            }
        } catch (Exception e) {
            LOG.error("Exception Occured in updateSpecifiationState method ", e);
            requestStatus.setStatusMessage("Failure in updating the Specification state");
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        return requestStatus;
    }

    /**
     *
     * @param projID
     * @param subID
     * @return List<String>
     *
     */
    public static List<String> getSpecificationNames(int projID, int subID) {
        // Returns the names for a project and subject. The list is empty, never null, when there
        // are none or when a SQLException or NumberFormatException is caught.
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        List<String> specNames = new ArrayList<String>();
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementmanager.dao.rqmspecdao.getspecnames");
            preparedStatement.setInt(1, projID);
            preparedStatement.setInt(2, subID);
            ResultSet resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                specNames.add(resultSet.getString("SPEC_NAME"));
            }
        } catch (SQLException | NumberFormatException e) {
            LOG.error("Exception Occured in getRQMSpecification method ", e);
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }
        return specNames;
    }

    /**
     *
     * @param pSubjectId
     * @param pProjId
     * @param pMoveType
     * @param specIds
     * @return boolean
     *
     */
    public static boolean moveSpecifications(String pSubjectId, String pProjId,
            String pMoveType, List<String> specIds) {
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        // The connection is taken before the try block, so a failure inside getConnection reaches
        // the caller instead of being logged.
        Connection metaConnection = ADSConnectionPool.getConnection();
        boolean executionStatus = false;
        try {
            // Only the move type "move", compared ignoring case, runs a statement. Any other value
            // returns false.
            if ("move".equalsIgnoreCase(pMoveType)) {
                preparedStatement = SqlQueryLoader.prepareStatement(metaConnection, "com.ads.requirementsmanager.dao.rqmspecificationdao.updatespecification");
                // Adds one batch entry per id, each binding the same subject and project together
                // with a different spec id.
                for (String specid : specIds) {
                    preparedStatement.setString(1, pSubjectId);
                    preparedStatement.setString(2, pProjId);
                    preparedStatement.setString(3, specid);
                    preparedStatement.addBatch();
                }
                int[] executedCnt = preparedStatement.executeBatch();
                // Success means a non-empty count array, which a non-empty specIds gives; an empty
                // list returns false.
                if (executedCnt.length > 0) {
                    executionStatus = true;
                }
            }
        } catch (SQLException e) {
            LOG.error("Exception Occured in updateSpecification method ", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, metaConnection);
        }
        return executionStatus;
    }

    /**
     *
     * @param pNewSubjectId
     * @param pNewProjectId
     * @param pOldSubjectId
     * @param specIds
     * @return boolean
     *
     */
    public static boolean updateSpecifications(String pNewSubjectId, String pNewProjectId,
            String pOldSubjectId, List<String> specIds) {
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        // Has the same shape as moveSpecifications without the move-type check. Each batch entry
        // binds the old subject, new project, new subject and spec id in that order, and the
        // connection is again taken outside the try.
        Connection metaConnection = ADSConnectionPool.getConnection();
        boolean executionStatus = false;
        try {
            preparedStatement = SqlQueryLoader.prepareStatement(metaConnection, "com.ads.requirementsmanager.dao.rqmspecificationdao.updatespecifications");
            for (String specid : specIds) {
                preparedStatement.setString(1, pOldSubjectId);
                preparedStatement.setString(2, pNewProjectId);
                preparedStatement.setString(3, pNewSubjectId);
                preparedStatement.setString(4, specid);
                preparedStatement.addBatch();
            }
            int[] executedCnt = preparedStatement.executeBatch();
            // An empty specIds list gives an empty count array and therefore false.
            if (executedCnt.length > 0) {
                executionStatus = true;
            }
        } catch (SQLException e) {
            LOG.error("Exception Occured in updateSpecifications method ", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, metaConnection);
        }
        return executionStatus;
    }

    /**
     *
     * @param projId
     * @param specName
     * @param subName
     * @return RQMSpecificationForm
     *
     */
    public static RQMSpecificationForm findSpecification(String projId, String specName, String subName) {
        // Looks a specification up by project id, specification name and subject name, all bound
        // as strings.
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        RQMSpecificationForm specificationForm = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmspecificationdao.isspecexist");
            preparedStatement.setString(1, projId);
            preparedStatement.setString(2, specName);
            preparedStatement.setString(3, subName);
            resultSet = preparedStatement.executeQuery();
            // If several rows match, each pass replaces the form, so the last row wins. No row
            // leaves the result null.
            while (resultSet.next()) {
                specificationForm = new RQMSpecificationForm();
                specificationForm.setProjectId(resultSet.getInt("PROJECT_ID"));
                specificationForm.setSubjectId(resultSet.getInt("SUBJECT_ID"));
                specificationForm.setSpecificationId(resultSet.getInt("SPEC_ID"));
                specificationForm.setSpecificationName(resultSet.getString("SPEC_NAME"));
                specificationForm.setSpecificationDescription(resultSet.getString("SPEC_DESCRIPTION"));
                specificationForm.setProgressStatusId(resultSet.getInt("PROGRESS_STATUS"));
                specificationForm.setProgressStatus(MastersBag.getName(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS,
                    "" + resultSet.getInt("PROGRESS_STATUS")));
                specificationForm.setOwner(resultSet.getString("OWNER"));
                specificationForm.setSpecificationTemplateId(resultSet.getString("SPEC_TEMPLATE_ID"));
                specificationForm.setSpecificationVersion(resultSet.getString("SPEC_VERSION"));
                specificationForm.setStatus(resultSet.getString("STATUS"));
            }
        } catch (SQLException | NumberFormatException e) {
            LOG.error("Exception Occured in getSpecificationId method ", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return specificationForm;
    }

    /**
     *
     * @param projId
     * @param version
     * @param nodeId
     * @param specName
     * @return RQMSpecificationForm
     *
     */
    public static RQMSpecificationForm getSpecificationByVersion(String projId, String version, String nodeId, String specName) {
        // Uses the same mapping as findSpecification, filtered by project, version, node and name.
        // The last matching row is returned; null means none matched or a SQLException or
        // NumberFormatException was caught.
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        RQMSpecificationForm specificationForm = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmspecificationdao.getSpecbyversion");
            preparedStatement.setString(1,  projId);
            preparedStatement.setString(2, version);
            preparedStatement.setString(3,  nodeId);
            preparedStatement.setString(4, specName);
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                specificationForm = new RQMSpecificationForm();
                specificationForm.setProjectId(resultSet.getInt("PROJECT_ID"));
                specificationForm.setSubjectId(resultSet.getInt("SUBJECT_ID"));
                specificationForm.setSpecificationId(resultSet.getInt("SPEC_ID"));
                specificationForm.setSpecificationName(resultSet.getString("SPEC_NAME"));
                specificationForm.setSpecificationDescription(resultSet.getString("SPEC_DESCRIPTION"));
                specificationForm.setProgressStatusId(resultSet.getInt("PROGRESS_STATUS"));
                specificationForm.setProgressStatus(MastersBag.getName(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS,
                        "" + resultSet.getInt("PROGRESS_STATUS")));
                specificationForm.setOwner(resultSet.getString("OWNER"));
                specificationForm.setSpecificationTemplateId(resultSet.getString("SPEC_TEMPLATE_ID"));
                specificationForm.setSpecificationVersion(resultSet.getString("SPEC_VERSION"));
                specificationForm.setStatus(resultSet.getString("STATUS"));
            }
        } catch (SQLException | NumberFormatException e) {
            LOG.error("Exception Occured in getSpecificationId method ", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return specificationForm;
    }

    /**
     * Returns the name of one specification within a project tool, or null when no row matches or
     * a SQLException is caught. Non-numeric ids throw NumberFormatException, which is not caught
     * here and reaches the caller after the finally block runs.
     */
    public static String getSpecificationName(String specId, String projectToolId) {
        Connection conn = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStmt = null;
        try {
            conn = ADSConnectionPool.getConnection();
            preparedStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.requirementsmanager.dao.rqmspecificationdao.getspecname");
            preparedStmt.setInt(1, Integer.parseInt(projectToolId));
            preparedStmt.setInt(2, Integer.parseInt(specId));
            resultSet = preparedStmt.executeQuery();
            if (resultSet.next()) {
                // Returning from inside try still runs the finally block, so resources are
                // released on every path.
                return resultSet.getString("SPEC_NAME");
            }
            return null;
        } catch (SQLException e) {
            LOG.error(ApplicationUtil.escapeJava("Exception occured in method : getSpecificationName with " + " specId : " + specId + ", projId : " + projectToolId), e);
            return null;
        } finally {
            ADSConnectionPool.release(resultSet, preparedStmt, conn);
        }
    }

    /**
     * The place of a specification in its project: the project name followed by the path of
     * subject names, separated by "/"; null when there is no such specification.
     */
    public static String getSpecificationHierarchy(String specId) {
        Connection conn = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStmt = null;
        try {
            conn = ADSConnectionPool.getConnection();
            preparedStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.requirementsmanager.dao.rqmspecificationdao.getspechierarchy");
            // A non-numeric specId throws NumberFormatException. It is not in the catch clause, so
            // it propagates to the caller.
            preparedStmt.setInt(1, Integer.parseInt(specId));
            resultSet = preparedStmt.executeQuery();
            return resultSet.next() ? resultSet.getString("HIERARCHY") : null;
        } catch (SQLException e) {
            LOG.error(ApplicationUtil.escapeJava("Exception occured in method : getSpecificationHierarchy with " + " specId : " + specId), e);
            return null;
        } finally {
            ADSConnectionPool.release(resultSet, preparedStmt, conn);
        }
    }

    /**
     * Returns SUBJECT_PATH for one specification, or null when the id has no row or a SQLException
     * occurs. As in getSpecificationName, a non-numeric id escapes as NumberFormatException.
     */
    public static String getSpecificationSubjectsPath(String specId) {
        Connection conn = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStmt = null;
        try {
            conn = ADSConnectionPool.getConnection();
            preparedStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.requirementsmanager.dao.rqmspecificationdao.getspecssubjpath");
            preparedStmt.setInt(1, Integer.parseInt(specId));
            resultSet = preparedStmt.executeQuery();
            if (resultSet.next()) {
                return resultSet.getString("SUBJECT_PATH");
            }
            return null;
        } catch (SQLException e) {
            LOG.error(ApplicationUtil.escapeJava("Exception occured in method : getSpecificationSubjectsPath with " + " specId : " + specId), e);
            return null;
        } finally {
            ADSConnectionPool.release(resultSet, preparedStmt, conn);
        }
    }

   
  
    /**
     * @param tobeCopiedSpecs
     * @param userDetails
     * @param tgtNodeId
     * @param tgtProjectId
     * @return boolean
     */
   
    @SuppressWarnings("unchecked")
    public final boolean copySpecifications(List<SpecificationsCopyVo> tobeCopiedSpecs, UserDetails userDetails,
	    String tgtNodeId, String tgtProjectId) {
	// Three statements share one connection. Two are prepared from the same updatespecification
	// key and one from the updatespecifications key, and each copy entry adds batch rows to one of
	// them depending on its operation type.
	PreparedStatement specRePstmt = null, specAddPstmt = null, specUpdatePstmt = null;
	// The connection is obtained outside the try, so a failure there reaches the caller instead of
	// being logged.
	final Connection metaConnection = ADSConnectionPool.getConnection();
	boolean executionStatus = false;
	try {
	    specRePstmt = SqlQueryLoader.prepareStatement(metaConnection,
		    "com.ads.requirementsmanager.dao.rqmspecificationdao.updatespecification");
	    specAddPstmt = SqlQueryLoader.prepareStatement(metaConnection,
		    "com.ads.requirementsmanager.dao.rqmspecificationdao.updatespecification");
	    specUpdatePstmt = SqlQueryLoader.prepareStatement(metaConnection,
		    "com.ads.requirementsmanager.dao.rqmspecificationdao.updatespecifications");
	    // Entries are handled in list order. Each lookup through getSpecIdsByNameAndProject takes
	    // its own pooled connection while this one stays open.
	    for (SpecificationsCopyVo mapsCopyVo : tobeCopiedSpecs) {

		final String sourceNodeId = mapsCopyVo.getSrcNodeId();
		// The source node id is tokenized on ":". The second nextToken result becomes tgt, used as
		// the project id of the lookups, and the third becomes tgtToolGenId; the first and fourth
		// calls only advance past tokens.
		final SmartTokenizer nodeIdTokenizer = new SmartTokenizer(sourceNodeId, ":");
		nodeIdTokenizer.nextToken();
		String tgt = nodeIdTokenizer.nextToken();
		final String tgtToolGenId = nodeIdTokenizer.nextToken();
		nodeIdTokenizer.nextToken();

		// New: finds every spec of that name in the source project regardless of status, since
		// "All" is neither Active nor Passive. Each one is queued to be reassigned to the target
		// node and project.
		if ("New".equalsIgnoreCase(mapsCopyVo.getOperationType())) {
		    final List<String> filteredTgtIds = getSpecIdsByNameAndProject(tgt, mapsCopyVo.getSpecificationName(),
			    "All", tgtToolGenId);
		    for (String tgtId : filteredTgtIds) {
			specAddPstmt.setString(1, tgtNodeId);
			specAddPstmt.setString(2, tgtProjectId);
			specAddPstmt.setString(3, tgtId);
			specAddPstmt.addBatch();
		    }
		} else if ("Replace".equalsIgnoreCase(mapsCopyVo.getOperationType())) {
		    // Replace: a manager is built for this entry with the caller's user details. Specs of
		    // the same name under the target node and project are deleted at once, while
		    // reassigning the source specs waits for the batches at the end.
		    RequirementsSpecificationManager specManager = new RequirementsSpecificationManager(userDetails);
		    final List<String> filteredSrcIds = getSpecIdsByNameAndProject(tgtNodeId,
			    mapsCopyVo.getSpecificationName(), "All", tgtProjectId);
		    final List<String> filteredTgtIds = getSpecIdsByNameAndProject(tgt, mapsCopyVo.getSpecificationName(),
			    "All", tgtToolGenId);
		    RequestStatus specDeleteStatus = specManager.deleteSpecifications(filteredSrcIds);
		    for (String tgtId : filteredTgtIds) {
			// The delete status is checked for each id, so a failed delete skips every
			// reassignment for this entry, but later entries are still handled.
			if (specDeleteStatus.isRequestSuccess()) {
			    specRePstmt.setString(1, tgtNodeId);
			    specRePstmt.setString(2, tgtProjectId);
			    specRePstmt.setString(3, tgtId);
			    specRePstmt.addBatch();
			}
		    }
		} else if ("Rename".equalsIgnoreCase(mapsCopyVo.getOperationType())) {
		    // Rename: each matching source spec is queued with the new name, target node, target
		    // project and its id for the four-parameter statement.
		    final List<String> filteredTgtIds = getSpecIdsByNameAndProject(tgt, mapsCopyVo.getSpecificationName(),
			    "All", tgtToolGenId);
		    for (String tgtId : filteredTgtIds) {
			specUpdatePstmt.setString(1, mapsCopyVo.getNewSpecificationName());
			specUpdatePstmt.setString(2, tgtNodeId);
			specUpdatePstmt.setString(3, tgtProjectId);
			specUpdatePstmt.setString(4, tgtId);
			specUpdatePstmt.addBatch();
		    }
		} else {
		    // an unknown operation type aborts the copy without executing any batch
		    return false;
		}
	    }
	    // Batches run in the order New, Replace, Rename. The per-row counts are not examined, and
	    // the result becomes true once a batch has executed without a SQLException.
	    if (specAddPstmt != null) {
		specAddPstmt.executeBatch();
		executionStatus = true;
	    }
	    if (specRePstmt != null) {
		specRePstmt.executeBatch();
		executionStatus = true;
	    }
	    if (specUpdatePstmt != null) {
		specUpdatePstmt.executeBatch();
		executionStatus = true;
	    }
	} catch (SQLException e) {
	    LOG.error("Exception Occured in doSpecsMoving method ", e);
	} finally {
	    // The first two statements are released alone and the connection only with the last, so
	    // the connection is handed back once.
	    ADSConnectionPool.release(specAddPstmt);
	    ADSConnectionPool.release(specRePstmt);
	    ADSConnectionPool.release(null, specUpdatePstmt, metaConnection);
	}
	return executionStatus;
    }

    /**
     * @param projectId
     * @param specName
     * @param status
     * @param mapToolGeneratedId
     * @return List
     */
    @SneakyThrows
    public static List<String> getSpecIdsByNameAndProject(String projectId, final String specName,
	    final String status, final String mapToolGeneratedId) {

	PreparedStatement preparedStmt = null;
	Connection conn = null;
	ResultSet resultSet = null;
	// Returns an empty list, never null, when nothing matches. A SQLException is logged and
	// rethrown with the ids in its message, and @SneakyThrows lets that checked exception leave
	// without a throws clause.
	final List<String> specIds = new ArrayList<String>();
	try {
	    conn = ADSConnectionPool.getConnection();
	    // Only "Active" or "Passive", compared ignoring case, add a status filter. Null or any
	    // other value, such as "All", uses the query without one; for "passive", the status is
	    // bound third and the tool id moves to fourth.
	    if (status == null
		    || !("Active".equalsIgnoreCase(status) || "Passive".equalsIgnoreCase(status))) {
		preparedStmt = SqlQueryLoader.prepareStatement(conn,
			"com.ads.requirementsmanager.dao.rqmspecificationdao.getspecidbyspecnameprojid");
		// A non-numeric projectId or tool id throws NumberFormatException here, and it is not
		// caught by this method.
		preparedStmt.setInt(1, Integer.parseInt(projectId));
		preparedStmt.setString(2, specName);
		preparedStmt.setInt(3, Integer.parseInt(mapToolGeneratedId));
	    } else {
		preparedStmt = SqlQueryLoader.prepareStatement(conn,
			"com.ads.requirementsmanager.dao.rqmspecificationdao.getspecidbyspecnameprojidstatus");
		preparedStmt.setInt(1, Integer.parseInt(projectId));
		preparedStmt.setString(2, specName);
		preparedStmt.setString(3, status);
		preparedStmt.setInt(4, Integer.parseInt(mapToolGeneratedId));
	    }

	    resultSet = preparedStmt.executeQuery();
	    while (resultSet.next()) {
		// Ids are read as int and returned as strings, so 42 becomes "42".
		specIds.add(resultSet.getInt("SPEC_ID") + "");
	    }
	} catch (SQLException e) {
	    LOG.error(ApplicationUtil.escapeJava("Exception occured in Method : getSpecIdForSpecNameProject"
		    + " with projectid : " + projectId + " , mapName : " + specName), e);
	    throw new SQLException("Exception occured in Method : getSpecIdForSpecNameProject"
		    + "" + " with projectid : " + projectId + ""
		    + " , mapName : " + specName + "  " + e.getMessage());
	} finally {
	    ADSConnectionPool.release(resultSet, preparedStmt, conn);
	}
	return specIds;
    }

    /**
     * @param mapIds
     * @return RequestStatus
     */
    public static RequestStatus deleteSpecifications(List<String> mapIds) {
	// Deletes many specifications with one statement. A null or empty list skips the database
	// entirely and returns the status as constructed, with no message set.
	RequestStatus deleteStatus = new RequestStatus();
	Connection connection = null;
	PreparedStatement preparedStatement = null;
	try {
	    if (mapIds != null && !mapIds.isEmpty()) {
		connection = ADSConnectionPool.getConnection();
		// one bind placeholder per id instead of inlining the ids into the SQL
		StringBuilder placeholders = new StringBuilder();
		// Builds one placeholder per id. For three ids the loop gives "?,?,?", which then replaces
		// %SPECIDS% so each id can be bound separately.
		for (int index = 0; index < mapIds.size(); index++) {
		    placeholders.append(index == 0 ? "?" : ",?");
		}
		String query = SqlQueryLoader.getQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.deletespecs");
		query = query.replace("%SPECIDS%", placeholders.toString());
		preparedStatement = connection.prepareStatement(query);
		for (int index = 0; index < mapIds.size(); index++) {
		    // Ids are trimmed and then parsed, so " 15" binds as 15. A non-numeric id throws, is
		    // caught below, and nothing is deleted because the statement has not run.
		    preparedStatement.setInt(index + 1, Integer.parseInt(mapIds.get(index).trim()));
		}
		int noOfRecordsEffected = preparedStatement.executeUpdate();
		// A zero count, meaning none of the ids had a row, sets status number -100.
		if (noOfRecordsEffected <= 0) {
		    deleteStatus.setStatusNumber(-100);
		    deleteStatus.setStatusMessage("Create failed!");
		} else {
		    deleteStatus.setRequestSuccess(true);
		    deleteStatus.setStatusMessage("Specifications Deleted Successfully");
		}
	    }
	} catch (Exception e) {
	    LOG.error("Exception Occured in deleteRQMSpecifications method ", e);
	    deleteStatus.setStatusMessage("Failure in deleting the Specifications");
	} finally {
	    // Also reached on the empty-list path, where both the statement and the connection are
	    // still null.
	    ADSConnectionPool.release(null, preparedStatement, connection);
	}
	return deleteStatus;
    }
}
