/*
 * Adds a trigger action by delegating to WfTriggerActionDao, passing the caller's connection and
 * transaction flag unchanged.
 */
package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;

import org.apache.logging.log4j.LogManager;

public class TriggerActionService {

    public UserDetails userDetails = null;

    static {
        LogManager.getLogger(TriggerActionService.class);
    }

    /**
     * add new trigger action object
     */
    public final RequestStatus addTriggerAction(Connection conn, boolean isTransaction, TriggerAction objTrigger) {
        new WfTriggerActionDao(this.userDetails);
        // The connection stays open when isTransaction is true and conn is non-null; the caller
        // must release it.
        return WfTriggerActionDao.addTriggerAction(conn, isTransaction, objTrigger);

    }

}
