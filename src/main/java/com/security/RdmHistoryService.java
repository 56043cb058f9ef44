/*
 * Provides static helpers over an RdmHistoryDaoImpl created per call, for inserting one history
 * record, inserting a list, and reading all records. A DaoException is logged at debug level and
 * not rethrown. A failed insert therefore returns normally to callers such as EnvironmentService.
 */
package com.security;

import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dto.RDMHistory;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RdmHistoryService {

    private static Logger LOG = LogManager.getLogger(RdmHistoryService.class);

    public static void saveHistory(RDMHistory history) {
        RdmHistoryDao dao = new RdmHistoryDaoImpl();
        try {
            dao.insertHistory(history);
        } catch (DaoException ex) {
            LOG.debug("Exception Occured", ex);
        }
    }

    public static void saveHistoryList(List<RDMHistory> historyList) {
        RdmHistoryDao dao = new RdmHistoryDaoImpl();
        try {
            dao.insertHistoryList(historyList);
        } catch (DaoException ex) {
            LOG.debug("Exception Occured", ex);
        }
    }

    public static List<RDMHistory> getAllHistory() {
        RdmHistoryDao dao = new RdmHistoryDaoImpl();
        try {
            return dao.getAllHistory();
        } catch (DaoException ex) {
            LOG.debug("Exception Occured", ex);
        }
        // On DaoException the caller gets a new empty list rather than null.
        return new ArrayList<>();
    }

}
