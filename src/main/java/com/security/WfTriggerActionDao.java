/*
 * Inserts and updates trigger action rows through statements loaded by key. Both methods share one
 * connection rule: with isTransaction true and a non-null connection they use the caller's
 * connection and leave it open for the caller to commit and release; otherwise they borrow a
 * pooled connection and release it themselves. The status is constructed with false and becomes
 * successful only when at least one row is affected; exceptions are logged and leave it failed.
 */
package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WfTriggerActionDao {

    private static final Logger log = LogManager.getLogger(WfTriggerActionDao.class);

    public WfTriggerActionDao() {
        super();
    }

    public WfTriggerActionDao(UserDetails userDetails) {
        super();
    }

    /**
     * Inserts a new trigger action. Uses the given connection only when it is part of a transaction.
     */
    public static RequestStatus addTriggerAction(Connection conn, boolean isTransaction, TriggerAction objTrigger) {
        RequestStatus requestStatus = new RequestStatus<>(false);
        PreparedStatement ps = null;
        ResultSet resultset = null;

        try {
            // Resetting the flag makes finally release the borrowed connection; e.g. isTransaction
            // true with conn null borrows one and releases it here.
            if ((!isTransaction) || (conn == null)) {
                conn = ADSConnectionPool.getConnection();
                isTransaction = false;
            }

            ps = SqlQueryLoader.prepareStatement(conn,
                    "com.ads.workflowmanager.dao.wftriggeractiondao.addtriggeraction");
            ps.setString(1, objTrigger.objectID);
            ps.setString(2, objTrigger.objectType);
            ps.setString(3, objTrigger.triggerEvent);
            ps.setString(4, objTrigger.actionSetID);
            ps.setInt(5, objTrigger.workflowID);
            ps.setString(6, objTrigger.createdBy);
            ps.setString(7, objTrigger.lastUpdatedBy);
            // A null actionHistory throws here; the catch logs it and the status stays failed.
            ps.setString(8, objTrigger.actionHistory.toString());

            // Execute statement
            int recordsUpdated = ps.executeUpdate();

            if (recordsUpdated > 0) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (Exception ex) {

            log.error("Exception occurred in addADSKeyValueObject ", ex);
        } finally {
            ADSConnectionPool.release(resultset, ps);
            // Only a connection this method borrowed is released; a transactional caller's
            // connection is left open.
            if (!isTransaction) {
                ADSConnectionPool.release(conn);
            }
        }
        return requestStatus;
    }

    /**
     * Updates an existing trigger action. Uses the given connection only when it is part of a transaction.
     */
    public static RequestStatus updateTriggerAction(Connection conn, boolean isTransaction, TriggerAction objTrigger) {
        RequestStatus requestStatus = new RequestStatus<>(false);

        PreparedStatement ps = null;
        ResultSet resultset = null;

        try {
            // Same ownership rule as addTriggerAction: the borrowed connection is released in
            // finally.
            if ((!isTransaction) || (conn == null)) {
                conn = ADSConnectionPool.getConnection();
                isTransaction = false;
            }

            ps = SqlQueryLoader.prepareStatement(conn,
                    "com.ads.workflowmanager.dao.wftriggeractiondao.updatetriggeraction");
            ps.setString(1, objTrigger.objectID);
            ps.setString(2, objTrigger.objectType);
            ps.setString(3, objTrigger.triggerEvent);
            ps.setString(4, objTrigger.actionSetID);

            ps.setString(5, objTrigger.createdBy);
            ps.setString(6, objTrigger.lastUpdatedBy);
            // workflowID is bound seventh here but fifth in the insert; each order must match its
            // own statement's placeholders.
            ps.setInt(7, objTrigger.workflowID);
            ps.setString(8, objTrigger.actionHistory.toString());
            // Execute statement
            int recordsUpdated = ps.executeUpdate();

            if (recordsUpdated > 0) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (Exception ex) {
            log.error("Exception occurred in updateTriggerAction ", ex);

        } finally {
            ADSConnectionPool.release(resultset, ps);
            if (!isTransaction) {
                // The caller's transaction connection is never closed here.
                ADSConnectionPool.release(conn);
            }
        }
        return requestStatus;
    }

}
