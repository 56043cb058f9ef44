/*
 * Keeps a process-wide view of the registered instances and writes instance rows to the database.
 * refreshInstances rebuilds the in-memory list from a named query and marks the row whose id
 * matches the local node. It also remembers, in static fields, the last row seen with each of
 * lineage, asset discovery and smart connector enabled, then rebuilds the events manager's
 * listener table. insertInstance and updateInstance each open a transaction that first runs the
 * type-unregister statement for lineage and discovery when the instance enables them, then writes
 * the row; all of it commits or rolls back together. unregisterInstance deletes a row and fires a
 * DELETE event. Callers reach the shared state through the single instance from getInstance.
 */
package com.security;

import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.ads.multinode.InstanceDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.events.EventsManager;
import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InstanceManager {

    public static final Logger logger = LogManager.getLogger(InstanceManager.class.getName());
    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance.
     */
    private final static InstanceManager instance = new InstanceManager();
    /**
     * Cleared at the start of refreshInstances and refilled row by row, so after a SQL failure it
     * holds only the rows read before the error, possibly none.
     */
    public final List<InstanceDetails> instances = new ArrayList<>();
    /**
     * Platform bean from the com.sun extension interface, which adds process and system CPU load
     * readings to the standard operating system bean.
     */
    public final OperatingSystemMXBean osBean = ManagementFactory.getPlatformMXBean(com.sun.management.OperatingSystemMXBean.class);
    /**
     * These three holders are written only by refreshInstances and are null before the first
     * refresh or when no listed row has that type enabled.
     */
    private static InstanceDetails lineageInstance;
    private static InstanceDetails discoverInstance;
    private static InstanceDetails smartConnectorInstance;

    private InstanceManager() {
    }

    /**
     * Runs two independent phases, each on its own pooled connection: instances first, then event
     * listeners. SQL errors in either phase are logged rather than thrown, and the listener phase
     * runs even when the instance phase failed.
     */
    public final void refreshInstances() {
        logger.info("Refreshing Instances");
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;
        InstanceDetails instance;
        InstanceDetails thisInstance;

        instances.clear();
        // Details of the node running this code; its enabled types are overwritten below from the
        // matching database row.
        thisInstance = ApplicationUtil.getInstanceDetails();

        try {
            connection = ADSConnectionPool.getConnection();
            statement = connection.createStatement();
            resultSet = SqlQueryLoader.executeNamedQuery(statement, "com.app.instance.node.list");

            // Reset only after the query has returned, so if the connection or query fails, the
            // previous holders survive while the list is already empty.
            smartConnectorInstance = null;
            discoverInstance = null;
            lineageInstance = null;

            while (resultSet.next()) {
                instance = new InstanceDetails();
                instance.initProperties(resultSet);
                // Ids are compared as primitives. When the local node's row is found, its enabled
                // types are copied onto the local details object, so the running node takes the
                // types stored in the database.
                if (thisInstance.getId() == instance.getId()) {
                    instance.setThisInstance(true);
                    thisInstance.setEnabledTypes(instance.getEnabledTypes());
                }

                instances.add(instance);

                // Later rows overwrite earlier ones, so when two rows enable lineage, the one the
                // query returns last is kept; the same holds for the two checks below.
                if (instance.isLineageEnabled()) {
                    lineageInstance = instance;
                }

                if (instance.isDiscoverAssetsEnabled()) {
                    discoverInstance = instance;
                }

                if (instance.isSmartConnectorEnabled()) {
                    smartConnectorInstance = instance;
                }
            }

        } catch (SQLException e) {
            logger.error("Error while updating / inserting instance details", e);
        } finally {
            // Releases the result set, statement and connection whether or not the loop finished.
            ADSConnectionPool.release(resultSet, statement, connection);
        }

        //Load listeners

        EventsManager eventsManager = EventsManager.getInstance();
        Map<Integer, Integer> typeListeners;
        int eventActiveInstance;

        // Cleared before the listener query runs, so after a SQL failure the table is empty or
        // holds only the rows read so far.
        eventsManager.eventListeners.clear();

        connection = null;
        statement = null;
        resultSet = null;

        try {
            connection = ADSConnectionPool.getConnection();
            statement = connection.createStatement();
            resultSet = SqlQueryLoader.executeNamedQuery(statement, "com.app.instance.listener.select.loaded");
            while (resultSet.next()) {
                // The node type name is mapped to its object type id, which becomes the key of the
                // per-event inner map.
                int nodeType = Node.NodeType.getNodeType(resultSet.getString("nodetype")).getObjectTypeId();
                String eventType = resultSet.getString("eventtype");
                eventActiveInstance = resultSet.getInt("activeinstance");

                // Each event type maps node type ids to an OR of the activeinstance values seen
                // for that pair. For event E and node type T, rows with values 1 and then 4 give 1
                // | 4 = 5, leaving E → {T: 5}.
                if ((typeListeners = eventsManager.eventListeners.get(eventType)) == null) {
                    typeListeners = new HashMap<>();
                    typeListeners.put(nodeType, eventActiveInstance);
                } else {
                    Integer activeInstance;

                    // The first row for a new node type under an existing event falls back to its
                    // own value, and x | x leaves it unchanged.
                    if ((activeInstance = typeListeners.get(nodeType)) == null) {
                        activeInstance = eventActiveInstance;
                    }

                    eventActiveInstance = activeInstance | eventActiveInstance;
                    typeListeners.put(nodeType, eventActiveInstance);
                }

                // The put is needed for a newly created inner map; for an existing one it stores
                // the same reference again.
                eventsManager.eventListeners.put(eventType, typeListeners);
            }
        } catch (SQLException e) {
            // This phase logs through the events manager's logger and records only the message,
            // not the stack trace.
            EventsManager.logger.error(e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
    }

    public static InstanceManager getInstance() {
        return instance;
    }

    /**
     * Deletes the row by id, then fires the DELETE event even when the delete failed, because the
     * SQL error is only logged.
     */
    public static void unregisterInstance(InstanceDetails instance) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.app.instance.node.delete");
            preparedStatement.setInt(1, instance.getId());
            preparedStatement.executeUpdate();
        } catch (SQLException e) {
            logger.error("Error while unregistering instance", e);
        } finally {
            ADSConnectionPool.release(preparedStatement, connection);
        }

        EventsManager eventsManager = EventsManager.getInstance();
        EventFilterBuilder eventFilter = EventFilterBuilder.create();
        eventFilter.eventType = EventUtil.EventType.DELETE;
        eventFilter.node = instance;
        eventFilter.delivery = EventsManager.EventDelivery.IMMEDIATE;
        eventFilter.synchronous = true;
        eventFilter.name = "";
        eventsManager.fireEvent(eventFilter);
    }

    /**
     *
     * @param instanceDetails the instance to be updated
     * @return number of rows updated
     */
    public final int updateInstance(InstanceDetails instanceDetails) {
        // The unregister step and the update share one connection with auto-commit off, so an
        // exception in either rolls back both and the method returns 0.
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        int updateResultCount = 0;

        try {
            connection = ADSConnectionPool.getConnection();

            connection.setAutoCommit(false);

            //First unregister the previous enabled types from other nodes
            unregisterEnabledTypes(instanceDetails, connection);

            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.app.instance.node.update");

            // Id and name are bound twice, at positions 1–2 and again at 11–12, so the named
            // query's placeholders must follow exactly this order.
            preparedStatement.setInt(1, instanceDetails.getId());
            preparedStatement.setString(2, instanceDetails.getName());
            preparedStatement.setString(3, instanceDetails.getDescription());
            preparedStatement.setString(4, instanceDetails.getProtocol());
            preparedStatement.setString(5, instanceDetails.getHostName());
            preparedStatement.setInt(6, instanceDetails.getHostPort());
            preparedStatement.setString(7, instanceDetails.getURL());
            preparedStatement.setFloat(8, instanceDetails.getEventCPUThreshold());
            preparedStatement.setInt(9, instanceDetails.getBitId());
            preparedStatement.setInt(10, instanceDetails.getEnabledTypes());
            preparedStatement.setInt(11, instanceDetails.getId());
            preparedStatement.setString(12, instanceDetails.getName());

            updateResultCount = preparedStatement.executeUpdate();

            // Commits the unregister statement and the update together; an error before this point
            // leaves neither applied.
            connection.commit();
        } catch (SQLException e) {
            logger.error("Error while updating instance details", e);
            try {
                if (connection != null) {
                    connection.rollback();
                }
            } catch (SQLException e1) {
                logger.error("Exception Occured while rollbacking transaction: ", e1);
            }
        } finally {
            ADSConnectionPool.release(preparedStatement, connection);
        }

        return updateResultCount;
    }

    /**
     *
     * @param instance the instance to be inserted
     * @return int number of rows inserted
     */
    public final int insertInstance(InstanceDetails instance) {
        // Follows the same transaction pattern as updateInstance: unregister the types, insert,
        // then commit, or roll back and return 0 on a SQL error.
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        int insertResultCount = 0;

        try {
            connection = ADSConnectionPool.getConnection();

            connection.setAutoCommit(false);

            //First unregister the previous enabled types from other nodes
            unregisterEnabledTypes(instance, connection);

            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.app.instance.node.insert");
            // The parameter order differs from the update: the bit id comes second here and
            // enabled types come last, matching the insert query's placeholders.
            preparedStatement.setInt(1, instance.getId());
            preparedStatement.setInt(2, instance.getBitId());
            preparedStatement.setString(3, instance.getName());
            preparedStatement.setString(4, instance.getDescription());
            preparedStatement.setString(5, instance.getProtocol());
            preparedStatement.setString(6, instance.getHostName());
            preparedStatement.setInt(7, instance.getHostPort());
            preparedStatement.setString(8, instance.getURL());
            preparedStatement.setFloat(9, instance.getEventCPUThreshold());
            preparedStatement.setInt(10, instance.getEnabledTypes());

            insertResultCount = preparedStatement.executeUpdate();
            // A zero count is only logged; the transaction still commits, including any type
            // unregistering already done.
            if (insertResultCount <= 0) {
                logger.info("Unable to insert node instance details");
            }
            connection.commit();
        } catch (SQLException e) {
            logger.error("Error while inserting instance details, rollbacking transaction", e);
            try {
                if (connection != null) {
                    connection.rollback();
                }
            } catch (SQLException e1) {
                logger.error("Exception Occured while rollbacking transaction: ", e1);
            }
        } finally {
            ADSConnectionPool.release(preparedStatement, connection);
        }

        return insertResultCount;
    }

    /**
     * Unregisters the types enabled on the given instance from the instances.
     *
     * @param nodeInstance instance whose enabled types are unregistered
     */
    private void unregisterEnabledTypes(InstanceDetails nodeInstance, Connection connection) {
        // Only lineage and asset discovery are checked, so an instance with neither enabled runs
        // no statement at all.
        if (nodeInstance.isLineageEnabled()) {
            unregisterTypeFromInstances(InstanceDetails.InstanceType.LINEAGE, connection);
        }

        if (nodeInstance.isDiscoverAssetsEnabled()) {
            unregisterTypeFromInstances(InstanceDetails.InstanceType.DISCOVER_ASSET, connection);
        }
    }

    /**
     *
     * @param type instance type
     * @param connection connection to use; when null, one is taken from the pool and released here
     * @return true once the statement has run
     */
    @SneakyThrows
    private static boolean unregisterTypeFromInstances(InstanceDetails.InstanceType type, Connection connection) {
        // Starts true so a caller's connection stays open for the caller's own commit or rollback;
        // it becomes false only when the connection is borrowed here.
        boolean connectionPassed = true;

        PreparedStatement preparedStatement = null;

        try {
            if (Objects.isNull(connection)) {
                connection = ADSConnectionPool.getConnection();
                connectionPassed = false;
            }

            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.app.instance.node.unregistertype");
            // The same type value is bound to all three placeholders of the named query.
            preparedStatement.setInt(1, type.getValue());
            preparedStatement.setInt(2, type.getValue());
            preparedStatement.setInt(3, type.getValue());

            preparedStatement.executeUpdate();

        } catch (SQLException e) {
            logger.error("Error in method unRegisterTypeFromInstances", e);
            // Rethrown after logging; @SneakyThrows lets the checked SQLException escape without a
            // throws clause, so the caller's catch block sees it and rolls back.
            throw e;
        } finally {
            // Only a connection borrowed here is handed to release; a passed-in connection is
            // replaced by null.
            ADSConnectionPool.release(preparedStatement, connectionPassed ? null : connection);
        }
        return true;
    }

    public static InstanceDetails getLineageInstance() {
        return lineageInstance;
    }

    public static InstanceDetails getDiscoverInstance() {
        return discoverInstance;
    }

    public static InstanceDetails getSmartConnectorInstance() {
        return smartConnectorInstance;
    }
}
