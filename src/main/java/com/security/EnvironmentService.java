/*
 * Manages publish environments through a DAO, offering add, list, combo-list, update, delete and
 * single lookup. After each successful add, update or delete it writes one history record through
 * RdmHistoryService. Each method creates its own PublishEnvironmentDaoImpl, so the only state
 * shared across calls is the static logger. A DaoException is caught and logged at debug level,
 * and the caller gets a fallback value instead: a new RequestStatus, an empty list, false, "false"
 * or a new PublishEnvironment. Update and delete first read the stored record by id, so the
 * history entry can carry the old name and the creation details.
 */
package com.security;

import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dto.PublishEnvironment;
import com.brivonix.referencedataset.dto.RDMHistory;
import com.brivonix.util.ComboUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EnvironmentService {

    private static final Logger LOG = LogManager.getLogger(EnvironmentService.class);

    /**
     * The "ENVIRONMENT ADDED" history row is written only when the returned status reports
     * success. It uses the environment's creation user and date for both the created and modified
     * fields. On DaoException the caller gets a newly constructed RequestStatus, not the DAO's.
     */
    public static RequestStatus addEnvironment(PublishEnvironment environment) {
        PublishEnvironmentDao dao = new PublishEnvironmentDaoImpl();
        new RdmHistoryService();
        try {
            RequestStatus status = dao.saveEnvironment(environment);
            if (status.isRequestSuccess()) {
                RDMHistory history = new RDMHistory();
                history.setCreatedDate(environment.getCreatedDate());
                history.setModifiedDate(environment.getCreatedDate());
                history.setCreatedBy(environment.getCreatedBy());
                history.setModifiedBy(environment.getCreatedBy());
                history.setNewName(environment.getEnvironmentName());
                history.setChangeDescription("ENVIRONMENT ADDED");
                RdmHistoryService.saveHistory(history);
            }
            return status;
        } catch (DaoException ex) {
            LOG.debug("Exception Occured ", ex);
        }
        return new RequestStatus();
    }

    public static List<PublishEnvironment> getAllEnvironments() {
        PublishEnvironmentDao dao = new PublishEnvironmentDaoImpl();
        try {
            // The DAO's list is returned as is. When the DAO throws, the fallback below gives an
            // empty list instead.
            return dao.getAllEnvironments();
        } catch (DaoException ex) {
            LOG.debug("Exception Occured ", ex);
        }

        return new ArrayList();
    }

    /**
     * Each environment becomes one combo entry, with the name as text and the id as a string, so
     * id 7 gives value "7". getAllEnvironments is called twice, once to size the list and once to
     * iterate, so the DAO is queried twice.
     */
    public final List<ComboUtil> getEnvironmentCombos() {
        List<ComboUtil> list = new ArrayList(getAllEnvironments().size());
        for (PublishEnvironment env : getAllEnvironments()) {
            ComboUtil util = new ComboUtil();
            util.setText(env.getEnvironmentName());
            util.setValue(env.getEnvironmentId() + "");
            list.add(util);
        }
        return list;
    }

    /**
     * Returns a string rather than a boolean. It is "true" or "false" from the DAO delete, the
     * refusal message when the existence check returns false, or "false" after a DaoException.
     */
    public final String deleteEnvironment(PublishEnvironment environment) {
        PublishEnvironmentDao dao = new PublishEnvironmentDaoImpl();
        new RdmHistoryService();
        try {
            if (dao.checkEnvironmentExists(environment)) {
                // The stored record is read before the delete, because its name and creation date
                // are needed for the history row afterwards.
                PublishEnvironment env = this.getEnvironment(environment.getEnvironmentId());
                boolean status = dao.deleteEnvironment(environment);
                // History is written only when the lookup gave a record and the DAO reported the
                // delete as done.
                if (env != null && status) {
                    RDMHistory history = new RDMHistory();
                    history.setCreatedDate(env.getCreatedDate());
                    history.setCreatedBy(environment.getModifiedBy());
                    history.setModifiedBy(environment.getModifiedBy());
                    history.setNewName(env.getEnvironmentName());
                    history.setOldName("");
                    history.setChangeDescription("ENVIRONMENT DELETED");
                    RdmHistoryService.saveHistory(history);
                }

                return "" + status;
            } else {
                return "Environment cannot be deleted as some tables have been published";
            }
        } catch (DaoException ex) {
            LOG.debug("Exception Occured ", ex);
        }
        return Boolean.FALSE + "";
    }

    /**
     * Returns the DAO's update result, or false after a DaoException. If the lookup gives null, a
     * RuntimeException is thrown, and it reaches the caller because only DaoException is caught
     * here.
     */
    public final boolean updateEnvironment(PublishEnvironment environment) {
        PublishEnvironmentDao dao = new PublishEnvironmentDaoImpl();
        new RdmHistoryService();
        try {
            // The pre-update record supplies the old name and the original creator and date for
            // the history row. It must be read before dao.updateEnvironment changes the stored
            // values.
            PublishEnvironment env = this.getEnvironment(environment.getEnvironmentId());
            if (env != null) {
                boolean status = dao.updateEnvironment(environment);
                if (status) {
                    RDMHistory history = new RDMHistory();
                    history.setCreatedBy(env.getCreatedBy());
                    history.setCreatedDate(env.getCreatedDate());
                    history.setModifiedBy(environment.getModifiedBy());
                    history.setOldName(env.getEnvironmentName());
                    history.setNewName(environment.getEnvironmentName());
                    history.setChangeDescription("ENVIRONMENT UPDATED");
                    RdmHistoryService.saveHistory(history);
                }
                return status;
            } else {
                throw new RuntimeException("Invalid envDetails");
            }
        } catch (DaoException ex) {
            LOG.debug("Exception Occured ", ex);
        }
        return false;
    }

    /**
     * Callers test the result for null. On DaoException a new, empty PublishEnvironment is
     * returned, which is non-null, so those null checks let update and delete continue.
     */
    public static PublishEnvironment getEnvironment(int i) {
        PublishEnvironmentDao dao = new PublishEnvironmentDaoImpl();
        try {
            return dao.getEnvironmentById(i);
        } catch (DaoException ex) {
            LOG.debug("Exception Occured ", ex);
        }
        return new PublishEnvironment();
    }
}
