/*
 * Reads and writes requirement-artifact rows through JDBC. Each public static method takes its own
 * pooled connection, gets a prepared statement from SqlQueryLoader by key, maps the rows into
 * ArtifactTemplate or RQMArtifactForm beans, and hands the result set, statement and connection
 * back to ADSConnectionPool in a finally block. Only the logger is shared, so the methods can be
 * called in any order. Four of the readers attach audit history by calling HistoryDao once per
 * row, while the result set is still open. Deletion first gathers the artifact's specification
 * artifacts through SpecificationArtifactDao, then removes those rows and the artifact in one
 * transaction. The two form readers rethrow SQL errors as DaoException; the other methods log what
 * they catch and return a null, partial, default or failed result.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.requirementsmanager.form.RQMArtifactForm;
import com.ads.requirementsmanager.form.RQMSpecificationArtifactForm;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds only static methods, so it is never instantiated. Each call owns its connection from
 * acquisition to release.
 */
public class RqmArtifactDao {

    private final static Logger logger = LogManager.getLogger(RqmArtifactDao.class);

    /**
     * Returns every artifact from the list query, each with its audit history filled in. The
     * result is null, not an empty list, when the query returns no rows or fails before the first
     * row.
     */
    public static List<ArtifactTemplate> listArtifactTemplates() {
        Connection cn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        // This stays null until a first row is seen, which is how callers tell "no artifacts"
        // apart from a populated list.
        List<ArtifactTemplate> retVal = null;
        try {
            cn = ADSConnectionPool.getConnection();

            st = SqlQueryLoader.prepareStatement(cn, "com.ads.requirementsmanager.dao.rqmartifactdao.getListRQMArtifacts");

            rs = st.executeQuery();
            // Reading the first row here lets the list be created only when there is data; the
            // do-while then consumes that row before calling next() again.
            if (rs.next()) {
                retVal = new ArrayList<>();
                do {
                    ArtifactTemplate ref = new ArtifactTemplate();
                    ref.setArtifactName(rs.getString("ARTIFACT_NAME"));
                    ref.setArtifactId(rs.getInt("ARTIFACT_ID"));
                    ref.setArtifactDescription(rs.getString("ARTIFACT_DESCRIPTION"));
                    ref.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
                    ref.setParentArtifactId(rs.getInt("PARENT_ARTIFACT_ID"));
                    ref.setTreeNodePolicy(rs.getInt("TREE_NODE_POLICY"));
                    // Only an exact "Y" maps to true. "N", a null column or any other text all
                    // give false, and the insert and update methods write these flags back as
                    // "Y"/"N".
                    ref.setSupportDocumentUpload(("Y".equals(rs.getString("SUPPORT_DOCUMENT_UPLOAD"))) ? true : false);
                    ref.setEnableDescription(("Y".equals(rs.getString("ENABLE_DESCRIPTION"))) ? true : false);

                    // Runs a separate HistoryDao lookup for every row, so a list of N artifacts
                    // costs N extra queries. A non-numeric REQM_ARTIFACT_ID makes parseInt throw
                    // NumberFormatException, which the catch below handles.
                    AuditHistory auditHistory = HistoryDao.getAuditHistoryDetails(rs.getInt("ARTIFACT_ID"), Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID));
                    ref.setAuditHistory(auditHistory);

                    retVal.add(ref);

                } while (rs.next());
            }
        } catch (SQLException | NumberFormatException e) {
            // If a failure happens mid-loop, the rows already added stay in retVal, so the caller
            // gets a partial list rather than null.
            logger.error("Exception Occured in getListRQMArtifacts method ", e);
        } finally {
            ADSConnectionPool.release(rs, st, cn);
        }
        return retVal;
    }

    /**
     * Inserts one artifact and returns its generated ARTIFACT_ID as the user object. A zero-row
     * insert reports status number -100 with "Create failed!". An SQLException is only logged, and
     * the status goes back without a message.
     */
    public static RequestStatus<Integer> insertRqmArtifact(ArtifactTemplate artifact) {
        RequestStatus<Integer> reqStatus = new RequestStatus<>();
        Connection cn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            cn = ADSConnectionPool.getConnection();
            // Naming ARTIFACT_ID here is what makes getGeneratedKeys below return that column as
            // the new key.
            st = SqlQueryLoader.prepareStatementWithColumnNames(cn, "com.ads.requirementsmanager.dao.rqmartifactdao.insertnewrqmartifact", new String[]{"ARTIFACT_ID"});
            // The specification template id is bound as text, so 12 becomes "12". Its column is
            // not bound as an int here, unlike the parent id and tree policy.
            st.setString(1, artifact.getSpecificationTemplateId() + "");
            st.setString(2, artifact.getArtifactName());
            st.setString(3, artifact.getArtifactDescription());
            st.setInt(4, artifact.getParentArtifactId());
            st.setInt(5, artifact.getTreeNodePolicy());
            st.setString(6, artifact.isSupportDocumentUpload()?"Y":"N");
            st.setString(7, artifact.isEnableDescription()?"Y":"N");

            int val = st.executeUpdate();
            // executeUpdate returns the number of rows inserted, so zero (or below) means nothing
            // was written and no key can be read.
            if (val <= 0) {
                reqStatus.setStatusNumber(-100);
                reqStatus.setStatusMessage("Create failed!");
            } else {
                // The key result set is kept in rs so the finally block releases it with the
                // statement. Success is set only when a key row actually comes back.
                rs = st.getGeneratedKeys();
                if (rs.next()) {
                    int i = rs.getInt(1);
                    reqStatus.setRequestSuccess(true);
                    reqStatus.setUserObject(i);
                }
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in insertNewRQMArtifact method ", e);
        } finally {
            ADSConnectionPool.release(rs, st, cn);
        }

        return reqStatus;
    }

    /**
     * Returns the artifacts that belong to one specification template, with their audit history.
     * Like listArtifactTemplates, it gives null when nothing matches or the query fails before the
     * first row.
     */
    public static List<ArtifactTemplate> getArtifactTemplatesBySpecTemplateId(String specTemplateId) {

        List<ArtifactTemplate> retVal = null;
        Connection cn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            cn = ADSConnectionPool.getConnection();
            st = SqlQueryLoader.prepareStatement(cn, "com.ads.requirementsmanager.dao.rqmartifactdao.getrqmartifactsbyspectemplateid");
            // The template id arrives as a String and is bound unchanged, so any numeric
            // conversion is left to the database.
            st.setString(1, specTemplateId);
            rs = st.executeQuery();
            if (rs.next()) {
                retVal = new ArrayList<>();
                do {
                    ArtifactTemplate ref = new ArtifactTemplate();
                    ref.setArtifactId(rs.getInt("ARTIFACT_ID"));
                    ref.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
                    ref.setArtifactName(rs.getString("ARTIFACT_NAME"));
                    ref.setArtifactDescription(rs.getString("ARTIFACT_DESCRIPTION"));
                    ref.setParentArtifactId(rs.getInt("PARENT_ARTIFACT_ID"));
                    ref.setTreeNodePolicy(rs.getInt("TREE_NODE_POLICY"));
                    ref.setSupportDocumentUpload(("Y".equals(rs.getString("SUPPORT_DOCUMENT_UPLOAD"))) ? true : false);
                    ref.setEnableDescription(("Y".equals(rs.getString("ENABLE_DESCRIPTION"))) ? true : false);

                    AuditHistory auditHistory = HistoryDao.getAuditHistoryDetails(rs.getInt("ARTIFACT_ID"), Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID));
                    ref.setAuditHistory(auditHistory);
                    retVal.add(ref);

                } while (rs.next());
            }
        } catch (SQLException | NumberFormatException e) {
            logger.error("Exception Occured in getRQMArtifacts method ", e);
        } finally {
            ADSConnectionPool.release(rs, st, cn);
        }
        return retVal;
    }

    /**
     * Returns the ARTIFACT_ID values of the artifacts found for the given parent, as strings. This
     * is the only list reader that starts with an empty list, so it never returns null.
     */
    public static List<String> getArtifactIds(int parentId) {
        List<String> artifactIds = new ArrayList<>();

        Connection cn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            cn = ADSConnectionPool.getConnection();
            st = SqlQueryLoader.prepareStatement(cn, "com.ads.requirementsmanager.dao.rqmartifactdao.getartifactids");
            st.setInt(1, parentId);
            rs = st.executeQuery();
            while (rs.next()) {
                // The id is read with getString, so callers get text such as "42" and must parse
                // it themselves if they need a number.
                artifactIds.add(rs.getString("ARTIFACT_ID"));
            }

        } catch (SQLException | NumberFormatException e) {
            logger.error("Exception Occured in getArtifactIds method ", e);
        } finally {
            ADSConnectionPool.release(rs, st, cn);
        }
        return artifactIds;
    }

    /**
     * Loads one artifact by id with its audit history. It returns null when no row matches or an
     * error is caught before the bean is built; only the first row is used if several come back.
     */
    public static ArtifactTemplate getArtifactDetails(int artifactId) {
        ArtifactTemplate retVal = null;
        Connection cn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            cn = ADSConnectionPool.getConnection();
            st = SqlQueryLoader.prepareStatement(cn, "com.ads.requirementsmanager.dao.rqmartifactdao.getartifactdetails");
            st.setInt(1, artifactId);
            rs = st.executeQuery();
            // An if instead of a loop means any further rows are ignored.
            if (rs.next()) {
                retVal = new ArtifactTemplate();
                retVal.setArtifactId(rs.getInt("ARTIFACT_ID"));
                retVal.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
                retVal.setArtifactName(rs.getString("ARTIFACT_NAME"));
                retVal.setArtifactDescription(rs.getString("ARTIFACT_DESCRIPTION"));
                retVal.setParentArtifactId(rs.getInt("PARENT_ARTIFACT_ID"));
                retVal.setTreeNodePolicy(rs.getInt("TREE_NODE_POLICY"));
                retVal.setSupportDocumentUpload(("Y".equals(rs.getString("SUPPORT_DOCUMENT_UPLOAD"))) ? true : false);
                retVal.setEnableDescription(("Y".equals(rs.getString("ENABLE_DESCRIPTION"))) ? true : false);

                AuditHistory auditHistory = HistoryDao.getAuditHistoryDetails(rs.getInt("ARTIFACT_ID"), Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID));
                retVal.setAuditHistory(auditHistory);
            }

        } catch (SQLException | NumberFormatException e) {
            logger.error("Exception Occured in getArtifactDetails method ", e);
        } finally {
            ADSConnectionPool.release(rs, st, cn);
        }
        return retVal;

    }

    @SneakyThrows
    public static List<RQMArtifactForm> getRqmArtifactForms(String strSearch, String strLanguage) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<RQMArtifactForm> artifactForms = null;

        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.requirementsmanager.dao.rqmartifactdao.getrqmartifactslist");
            // The same object-type id is bound to both the first and the second parameter, because
            // the query expects it in two places.
            ps.setInt(1, Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID));
            ps.setInt(2, Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID));
            ps.setString(3, strSearch);
            ps.setString(4, strLanguage);

            rs = ps.executeQuery();
            if (rs.next()) {
                artifactForms = new ArrayList<>();
                do {
                    RQMArtifactForm artifactForm = new RQMArtifactForm();

                    artifactForm.setArtifactName(rs.getString("ARTIFACT_NAME"));
                    artifactForm.setArtifactId(rs.getInt("ARTIFACT_ID"));
                    artifactForm.setArtifactDescription(rs.getString("ARTIFACT_DESCRIPTION"));
                    artifactForm.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
                    artifactForm.setParentArtifactId(rs.getInt("PARENT_ARTIFACT_ID"));
                    artifactForm.setTreeNodePolicy(rs.getInt("TREE_NODE_POLICY"));
                    artifactForm.setSupportDocumentUpload(("Y".equals(rs.getString("SUPPORT_DOCUMENT_UPLOAD"))) ? true : false);
                    artifactForm.setEnableDescription(("Y".equals(rs.getString("ENABLE_DESCRIPTION"))) ? true : false);

                    // Audit data comes from columns of this same query rather than from
                    // HistoryDao, so building the list costs no extra round trip per row.
                    AuditHistory auditHistory = new AuditHistory();
                    auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                    auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                    auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
                    auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                    artifactForm.setAuditHistory(auditHistory);

                    artifactForms.add(artifactForm);
                } while (rs.next());
            }
        } catch (SQLException e) {
            // The SQLException is logged with its stack trace, but the DaoException thrown next
            // carries only the message, not the cause.
            logger.error("Exception Occured during Method getRQMArtifacts ", e);
            throw new DaoException("Exception Occured during Method getRQMArtifacts ");
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return artifactForms;
    }

    /**
     * Deletes an artifact together with its specification artifacts in a single transaction. A
     * successful spec delete puts the deleted specification artifact ids into the returned status.
     * A non-positive id returns the untouched default status without reaching the database.
     */
    public static RequestStatus<List<Integer>> deleteRqmArtifact(int artifactId) {
        Connection cn = null;
        PreparedStatement st = null;
        RequestStatus<List<Integer>> reqStatus = new RequestStatus<>();
        // Starts as true so the finally block has a value to restore even if getAutoCommit is
        // never reached.
        boolean autoCommit = true;
        try {
            // This early return happens inside the try, so the finally block still runs. cn is
            // still null at that point, so its auto-commit restore is skipped.
            if (artifactId <= 0) {
                return reqStatus;
            }
            List<Integer> specArtifacIds = new ArrayList<>();
            SpecificationArtifactDao specificationArtifactDao = new SpecificationArtifactDao();
            // The specification artifacts are looked up through a separate DAO before this
            // method's connection is taken, so that lookup is not part of the transaction below.
            List<RQMSpecificationArtifactForm> specArtifacts = specificationArtifactDao.getSpecificationArtifactsForArtifact(artifactId);
            cn = ADSConnectionPool.getConnection();
            autoCommit = cn.getAutoCommit();
            // The previous auto-commit setting is saved first, so the pooled connection can be
            // returned in the same state. With it off, both deletes commit or roll back together.
            cn.setAutoCommit(false);
            if (specArtifacts.size() > 0) {
                for (RQMSpecificationArtifactForm form : specArtifacts) {
                    specArtifacIds.add(form.getSpecificationArtifactId());
                }
                int val = 0;
                // The ids are joined by List.toString with the brackets stripped, so [3, 7]
                // becomes "3, 7". That text replaces %SPECARTIFACTIDS% before the statement is
                // prepared, because a single placeholder cannot stand for a list.
                String qry = SqlQueryLoader.getQuery("com.ads.requirementsmanager.dao.rqmartifactdao.deleterqmspecartifact");
                // the ids are integers, so the comma separated list can be placed in the query directly
                qry = qry.replace("%SPECARTIFACTIDS%", specArtifacIds.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
                st = cn.prepareStatement(qry);
                val = st.executeUpdate();
                if (val > 0) {
                    reqStatus.setRequestSuccess(true);
                    reqStatus.setUserObject(specArtifacIds);
                }
            }
            // The spec statement is released before st is reused for the artifact delete,
            // otherwise it would be lost. When there were no spec artifacts, st is still null
            // here.
            ADSConnectionPool.release(st);

            st = SqlQueryLoader.prepareStatement(cn, "com.ads.requirementsmanager.dao.rqmartifactdao.deleterqmartifact");
            st.setInt(1, artifactId);
            // If spec rows were deleted but this delete touches no row, the success flag and id
            // list from the first step remain in the status.
            int val = st.executeUpdate();
            if (val > 0) {
                reqStatus.setRequestSuccess(true);
                reqStatus.setStatusMessage("Artifact Deleted Successfully");
            }
            // The commit runs whatever the two row counts were. Only an exception leads to the
            // rollback below.
            cn.commit();

        } catch (Exception e) {
            // Any exception, including an unchecked one from the lookup or query loading, lands
            // here. The status is reset so the caller never sees ids from a step that was rolled
            // back.
            logger.error("Exception occured in deleteRqmArtifact method,for artifactId: " + artifactId, e);
            reqStatus.setStatusMessage("Failure in deleting the Artifact");
            reqStatus.setRequestSuccess(false);
            reqStatus.setUserObject(null);
            if (cn != null) {
                try {
                    cn.rollback();
                } catch (SQLException ex) {
                    logger.error("Rollback failed in deleteRqmArtifact method,for artifactId: " + artifactId, ex);
                }
            }
        } finally {
            if (cn != null) {
                try {
                    // Auto-commit is restored before release so the next borrower of the pooled
                    // connection does not inherit manual-commit mode. Failures here are logged,
                    // not thrown.
                    cn.setAutoCommit(autoCommit);
                } catch (SQLException ex) {
                    logger.error("Exception occured restoring auto-commit in deleteRqmArtifact method ", ex);
                }
            }
            ADSConnectionPool.release(null, st, cn);
        }
        return reqStatus;
    }

    /**
     * Updates the editable fields of an artifact identified by getArtifactId. The parent and
     * specification template are not bound here, so they are not changed. A zero-row update
     * reports status number -99 with the message "Create failed!".
     */
    public static RequestStatus updateRqmArtifact(ArtifactTemplate rqmArtifact) {
        RequestStatus reqStatus = new RequestStatus<>();
        Connection cn = null;
        PreparedStatement st = null;
        try {
            cn = ADSConnectionPool.getConnection();
            st = SqlQueryLoader.prepareStatement(cn, "com.ads.requirementsmanager.dao.rqmartifactdao.updateartifact");
            st.setString(1, rqmArtifact.getArtifactName());
            st.setString(2, rqmArtifact.getArtifactDescription());
            st.setInt(3, rqmArtifact.getTreeNodePolicy());
            st.setString(4, rqmArtifact.isSupportDocumentUpload() ? "Y" : "N");
            st.setString(5, rqmArtifact.isEnableDescription() ? "Y" : "N");
            st.setInt(6, rqmArtifact.getArtifactId());
            int val = st.executeUpdate();
            // Zero rows means no artifact with that id matched, which is reported as a failure,
            // not an exception.
            if (val <= 0) {
                reqStatus.setStatusNumber(-99);
                reqStatus.setStatusMessage("Create failed!");
            } else {
                reqStatus.setRequestSuccess(true);
            }
        } catch (Exception e) {
            // Every exception is caught and logged, so the caller gets the default status with no
            // message and must check the success flag.
            logger.error("Exception Occured in updateArtifact method ", e);
        } finally {
            ADSConnectionPool.release(null, st, cn);
        }
        return reqStatus;
    }
    
    // Lists the artifacts with the tree query, without audit history.
    
      @SneakyThrows
      public static List<RQMArtifactForm> getRqmArtifactFormsTree(String strSearch, String strLanguage) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<RQMArtifactForm> artifactForms = null;

        try {
            conn = ADSConnectionPool.getConnection();
            // This query key sits under a different package prefix from the other keys in this
            // class, and it takes only the search and language parameters, with no object-type id.
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.requirementmanager.dao.requirementmanagerdao.getartifactslisttree");
            ps.setString(1, strSearch);
            ps.setString(2, strLanguage);
         
            rs = ps.executeQuery();
            if (rs.next()) {
                artifactForms = new ArrayList<>();
                do {
                    RQMArtifactForm artifactForm = new RQMArtifactForm();

                    artifactForm.setArtifactName(rs.getString("ARTIFACT_NAME"));
                    artifactForm.setArtifactId(rs.getInt("ARTIFACT_ID"));
                    artifactForm.setArtifactDescription(rs.getString("ARTIFACT_DESCRIPTION"));
                    artifactForm.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
                    artifactForm.setParentArtifactId(rs.getInt("PARENT_ARTIFACT_ID"));
                    artifactForm.setTreeNodePolicy(rs.getInt("TREE_NODE_POLICY"));
                    artifactForm.setSupportDocumentUpload(("Y".equals(rs.getString("SUPPORT_DOCUMENT_UPLOAD"))) ? true : false);
                    artifactForm.setEnableDescription(("Y".equals(rs.getString("ENABLE_DESCRIPTION"))) ? true : false);

                    artifactForms.add(artifactForm);
                } while (rs.next());
            }
        } catch (SQLException e) {
            logger.error("Exception Occured during Method getListRQMArtifactsTree ", e);
            // As in getRqmArtifactForms, the thrown DaoException carries the message only, and the
            // cause stays in the log.
            throw new DaoException("Exception Occured during Method getListRQMArtifactsTree ");
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return artifactForms;
    }
      
      /**
       * Reads artifacts filtered by an id string, a template number and a support-documents value.
       * It fills only the core fields: the two Y/N flags are left at their bean defaults and no
       * audit history is attached.
       */
      public static List<ArtifactTemplate> getArtifacts(String artifactIds, int template, String supportDocuments) {
        List<ArtifactTemplate> retVal = null;
        Connection cn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            cn = ADSConnectionPool.getConnection();
            st = SqlQueryLoader.prepareStatement(cn, "com.ads.requirementmanager.dao.rqmartifactdao.getartifacts");
            // The whole id string is bound as one parameter. How it is split or matched depends on
            // the query text.
            st.setString(1, artifactIds);
            st.setInt(2, template);
            st.setString(3, supportDocuments);

            rs = st.executeQuery();
            if (rs.next()) {
                retVal = new ArrayList<>();
                do {
                    ArtifactTemplate ref = new ArtifactTemplate();
                    ref.setArtifactName(rs.getString("ARTIFACT_NAME"));
                    ref.setArtifactId(rs.getInt("ARTIFACT_ID"));
                    ref.setArtifactDescription(rs.getString("ARTIFACT_DESCRIPTION"));
                    ref.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
                    ref.setParentArtifactId(rs.getInt("PARENT_ARTIFACT_ID"));
                    ref.setTreeNodePolicy(rs.getInt("TREE_NODE_POLICY"));

                    retVal.add(ref);

                } while (rs.next());
            }
        } catch (SQLException | NumberFormatException e) {
            logger.error("Exception Occured in getArtifacts method ", e);
        } finally {
            ADSConnectionPool.release(rs, st, cn);
        }
        return retVal;
    }
      
      /**
       * Reports whether an artifact's form may still be edited. The query is run with the literal
       * "Passive" as its second parameter, and any returned row makes the answer false.
       */
      public static boolean isArtifactFormEditable(int artifactId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // The method starts from true, so a query error, which is logged and swallowed, leaves the
        // artifact reported as editable.
        boolean isEditable = true;

        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.requirementsmanager.dao.rqmartifactdao.isartifactformeditble");
            ps.setInt(1, artifactId);
            ps.setString(2, "Passive");
            rs = ps.executeQuery();
            // Only whether a row exists matters here; no column of the row is read.
            if (rs.next()) {
                isEditable = false;
            }
        } catch (Exception e) {
            logger.error("Exception Occured in method getPassiveTemplates  ", e);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return isEditable;
    }
      
       /**
        * Returns the sub-artifacts found for the given id string, with audit history. It gives
        * null when nothing matches or the query fails before the first row.
        */
       public static List<ArtifactTemplate> getAllSubArtifacts(String artifactIds) {

        List<ArtifactTemplate> retVal = null;
        Connection cn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            cn = ADSConnectionPool.getConnection();
            st = SqlQueryLoader.prepareStatement(cn, "com.ads.requirementsmanager.dao.rqmartifactdao.getallsubartifactsbyartifactid");
            // The ids are passed as a single string parameter, the same way getArtifacts passes
            // its id string.
            st.setString(1, artifactIds);
            rs = st.executeQuery();
            if (rs.next()) {
                retVal = new ArrayList<>();
                do {
                    ArtifactTemplate ref = new ArtifactTemplate();
                    ref.setArtifactId(rs.getInt("ARTIFACT_ID"));
                    ref.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
                    ref.setArtifactName(rs.getString("ARTIFACT_NAME"));
                    ref.setArtifactDescription(rs.getString("ARTIFACT_DESCRIPTION"));
                    ref.setParentArtifactId(rs.getInt("PARENT_ARTIFACT_ID"));
                    ref.setTreeNodePolicy(rs.getInt("TREE_NODE_POLICY"));
                    ref.setSupportDocumentUpload(("Y".equals(rs.getString("SUPPORT_DOCUMENT_UPLOAD"))) ? true : false);
                    ref.setEnableDescription(("Y".equals(rs.getString("ENABLE_DESCRIPTION"))) ? true : false);

                    // As in the other audit-filling readers, this costs one HistoryDao query per
                    // sub-artifact while the outer result set stays open.
                    AuditHistory auditHistory = HistoryDao.getAuditHistoryDetails(rs.getInt("ARTIFACT_ID"), Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID));
                    ref.setAuditHistory(auditHistory);
                    retVal.add(ref);

                } while (rs.next());
            }
        } catch (SQLException | NumberFormatException e) {
            logger.error("Exception Occured in getAllSubArtifacts method ", e);
        } finally {
            ADSConnectionPool.release(rs, st, cn);
        }
        return retVal;
    }

}
