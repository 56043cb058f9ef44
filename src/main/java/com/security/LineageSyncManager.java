/*
 * Coordinates lineage sync runs against the database, with pausing and forwarding to a master
 * node. Requests enter through syncLineage2, which ORs their option into pendingSyncOption and
 * starts a background worker unless one is alive. The worker calls syncMappingLineage, which takes
 * and clears that option and runs the stored procedure and graph sync in one transaction.
 * pauseSync clears readyToSync and starts a one-second countdown whose end restores it and replays
 * the pending option. Non-master nodes send pause, sync and status requests to the master over
 * REST.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.zalnorex.mm.util.AMMContextCleanup;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import oracle.jdbc.OracleTypes;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestClientException;

/**
 * This class manages the sync process.
 */
public class LineageSyncManager {

	static final Logger logger = LogManager.getLogger(LineageSyncManager.class);
	/**
	 * Seconds left in the current pause; pauseSync sets or extends it, and each countdownTask tick
	 * lowers it by one.
	 */
	static long pauseCountdown;
	static ScheduledExecutorService scheduler;
	/**
	 * Bitwise OR of every option requested since the last run, read and cleared under pendingLock
	 * by syncMappingLineage, so an option 1 (reset) survives later plain requests with 0.
	 */
	static int pendingSyncOption = 0;
	private static final Object pendingLock = new Object();
	/**
	 * False while paused; the worker skips syncMappingLineage while it is false, leaving
	 * pendingSyncOption in place for the replay when the pause ends.
	 */
	static boolean readyToSync = true;
	/**
	 * Set when a request arrives while syncThread is alive, making the worker loop run one more
	 * round.
	 */
	static boolean syncRequestedAgain = false;
	static Thread syncThread = null;
	
	static {
		pendingSyncOption = 0;
		readyToSync = true;
		pauseCountdown = 0; // initially not paused
		syncRequestedAgain = false;
		syncThread = null;
		maxPauseTime = 1800;
		scheduler = Executors.newScheduledThreadPool(1);
	}
	/**
	 * default value of max pause time is 1800 seconds.
	 */
	private static long maxPauseTime = 1800;

	/**
	 * Ticks once per second while paused. With pauseTime 3 the ticks see 3, 2 and 1, decrementing
	 * each time; the fourth tick, about three seconds in, sees 0. It then stops the scheduler,
	 * marks sync ready and replays the pending option with no user details.
	 */
	private static final Runnable countdownTask = new Runnable() {
		public void run() {
			if (pauseCountdown <= 0) {
				scheduler.shutdownNow();
				readyToSync = true;
				syncLineage2(pendingSyncOption, null);
			}
			pauseCountdown--;
		}
	};
	public LineageSyncManager() {
		super();
		new RequestStatus<>();
	}

	/**
	 * Calls the stored procedure that syncs the mapping specifications of the given object into the lineage data.
	 * 
	 * @param dfObjId
	 *            object id
	 * @param nodeType
	 *            node type of the object
	 * @return status of the sync
	 */
	public static RequestStatus syncMappingSpecs(final int dfObjId, final Node.NodeType nodeType) {
	    Connection connection = null;
	    CallableStatement cs = null;
	    ResultSet rs = null;
	    final RequestStatus status = new RequestStatus<>(false);
	    // Oracle needs a manual commit and returns rows through a cursor out parameter, while
	    // other databases return them from executeQuery.
	    final boolean isOracleDb = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;

	    try {
	        final long id = Calendar.getInstance().getTimeInMillis();
	        connection = ADSConnectionPool.getConnection();
	        if (isOracleDb) {
				connection.setAutoCommit(false);
			}
	        logger.info("<< Scheduled Lineage Sync Execution In Progress ..>> ");
	        ApplicationConstants.isLineageSyncRunning = true;
			cs = SqlQueryLoader.prepareCall(connection, "com.quarazo.scheduler.jobs.syncmappingspecstolineage");
			cs.setInt(1, dfObjId);
			cs.setString(2, nodeType.toString());
			if (isOracleDb) {
				// Oracle cursor type
				cs.registerOutParameter(3, OracleTypes.CURSOR);
				cs.execute();
				rs = (ResultSet) cs.getObject(3);
			} else {
				rs = cs.executeQuery();
			}
	        logger.info(String.format("Sync Query for Object Id: %s - in %s ms", dfObjId, (Calendar.getInstance().getTimeInMillis() - id)));
	        LineageDataService.processMappingSpecs(dfObjId, nodeType, rs);
	        // Success is set before commit; if commit throws SQLException, the catch sets it back
	        // to false and rolls back.
	        status.setRequestSuccess(true);
	       // Commits only when auto-commit is off, which this method ensures for Oracle; for other
	       // databases the connection's existing mode decides.
	       if (!connection.getAutoCommit()) {
				connection.commit();
			}
	    } catch (final SQLException e) {
	        status.setRequestSuccess(false);
	        status.setStatusMessage(e.getMessage());
	        try {			
				if (Objects.nonNull(connection) && !connection.getAutoCommit()) {
					connection.rollback();
				}
			} catch (SQLException ex) {
				 logger.error("Exception while rollback in method: syncMappingSpecs.", ex);
			}
	        logger.error("Exception while syncing mapping lineage in method: syncMappingSpecs.", e);
	    } finally {
	        ApplicationConstants.isLineageSyncRunning = false;
	        logger.info("<<Scheduled Lineage Sync Execution ended.>> ");
	        ADSConnectionPool.release(rs, cs, connection);
	    }

	    return status;
	}

	public static void setMaxPauseTime(long maxPauseTime) {
		LineageSyncManager.maxPauseTime = maxPauseTime;
	}
	

	public static synchronized void pauseSync(long pauseTime){
		// Non-master nodes only forward the request. A REST failure is rethrown with a localized
		// master-node-down message, and nothing is paused locally.
		if (!ApplicationUtil.isLineageMasterNode()) {
			Map<String, String> params = new HashMap<>();
			params.put("pauseTime", String.valueOf(pauseTime));
			try {
				LineageDataService.callMasterNode("pauseSync", params, HttpMethod.POST);
			} catch (RestClientException e) {
				logger.error("Exception occured in pauseSync method {}", e.getMessage());
				throw new RestClientException(LanguageUtil.getLangProperty("English_en_US", "com.ads.component.lineage.masternodeisdown"));
			}
			return;
		}
		// A new pause sets the countdown and clears readyToSync before the ticking thread starts,
		// so the first tick already sees the paused state.
		if (readyToSync){
			pauseCountdown = pauseTime;
			readyToSync = false;

			Thread timerThread = new Thread(()->{
				// countdownTask shuts the scheduler down at the end of each pause, so a later
				// pause needs a fresh one.
				if (scheduler.isShutdown()) {
					scheduler = Executors.newScheduledThreadPool(1);
				}
				scheduler.scheduleAtFixedRate(countdownTask, 0, 1, TimeUnit.SECONDS);
			});
			timerThread.start();
		}
		// already paused: extend the countdown up to the max pause time.
		else{
			// An extension raises the countdown to pauseTime and never adds on top. With 100 left,
			// a request for 300 adds 200 to reach 300, while a request for 50 adds 0. The result
			// is capped at maxPauseTime, which is 1800 by default; a first pause is not capped.
			long addTime = (pauseTime > pauseCountdown) ? pauseTime - pauseCountdown : 0;
			pauseCountdown += addTime;
			pauseCountdown = pauseCountdown > maxPauseTime ? maxPauseTime : pauseCountdown;
		}	
	}

	/**
	 * Runs one full sync on the master. The stored procedure, optional reset handling and graph
	 * sync share one transaction that is committed only if all succeed; every failure is reported
	 * through the returned status.
	 */
	public static synchronized RequestStatus syncMappingLineage() {
		Connection connection = null;
		CallableStatement callableStmt = null;
		RequestStatus status = new RequestStatus(false);
		try {
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);
			//set variable which views can use to recognize a sync operation is running.
			logger.info("<< Scheduled Lineage Sync Execution In Progress ..>> ");
			int syncOption;
			// Taking and clearing the option under the lock means any option ORed in by
			// syncLineage2 during this run waits for the next round.
			synchronized (pendingLock) {
				syncOption = pendingSyncOption;
				pendingSyncOption = 0;
			}
			ApplicationConstants.isLineageSyncRunning = true;
			 logger.info("Lineage Debugging: com.quarazo.scheduler.jobs.syncmappinglineage Execution started.");
			callableStmt = SqlQueryLoader.prepareCall(connection, "com.quarazo.scheduler.jobs.syncmappinglineage");
			callableStmt.setInt(1, syncOption);
			// Out parameter 2 carries the procedure's error code; any nonzero value becomes an
			// SQLException so the catch rolls back.
			callableStmt.registerOutParameter(2, Types.INTEGER);
	        long id = Calendar.getInstance().getTimeInMillis();
	        callableStmt.execute();
            logger.info("{}: {} execution completed in {} ms.", "Lineage Debugging: ", "com.quarazo.scheduler.jobs.syncmappinglineage",(Calendar.getInstance().getTimeInMillis() - id));
			int errorCode = callableStmt.getInt(2);
			if (errorCode != 0) {
				throw new SQLException("Error code: " + errorCode);
			}
		
			// Reset handling runs only when the combined option equals exactly 1.
			if (syncOption == 1) {
				// reset requested
				LineageDataService.onLineageReset();
			}
			logger.debug("Lineage Debugging:  MetadataLineageEngine.syncGraph called.");
			// Called before commit with the same connection, so a failure here reaches the
			// rollback below.
			LineageDataService.syncGraph(connection);
			status.setRequestSuccess(true);
			connection.commit();
	
		} catch (Exception e) {
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
			try {
				if (Objects.nonNull(connection)) {
					connection.rollback();
				}
			} catch (SQLException ex) {
				 logger.error("Exception while rollback in method: SyncMappingLineage.", ex);
			}
			logger.error("Exception while syncing mapping lineage in method: syncMappingLineage.", e);
		} finally {
			ApplicationConstants.isLineageSyncRunning = false;
			logger.info("<<Scheduled Lineage Sync Execution ended.>> ");
			ADSConnectionPool.release(callableStmt);
			ADSConnectionPool.release(connection);
		}
		return status;
	}

	/**
	 * Entry point for sync and reset requests, where syncOption 1 means reset. On the master it
	 * returns at once after starting or signalling the background worker; in multi-node mode or
	 * after context destruction it does nothing.
	 */
	public static void syncLineage2(final int syncOption, final UserDetails userDetails) {

		if (ApplicationConstants.isMultiNodeEnable || AMMContextCleanup.contextDestroyed) {
			// just exit if multi node is ON or the context is destroyed.
			logger.debug("{}:Exiting as isMultiNode is enabled.", "Lineage Debugging: ");
			return;
		}
		
        logger.debug(String.format("%s:Inserting history details.", "Lineage Debugging: "));
        long id = Calendar.getInstance().getTimeInMillis();
        // History is written only for user-initiated calls; the replay from countdownTask passes
        // null.
        if(!Objects.isNull(userDetails)) {
    		if (syncOption == 1) {
    			HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeReset, "Mapping Lineage data reset", -1,
    					Integer.parseInt(AMMObjectTypes.LINEAGE_DATA_ID),userDetails.getUserId());
    		}
    		else {
    			HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeExecute, "Mapping Lineage data Sync", -1,
    					Integer.parseInt(AMMObjectTypes.LINEAGE_DATA_ID), userDetails.getUserId());
    		}	
		}
        logger.debug(String.format("%s:Inserting history details completed in %s ms.", "Lineage Debugging: ", (Calendar.getInstance().getTimeInMillis() - id)));

		logger.debug("Main syncLineage called");

		// Non-master nodes forward the option to the master. Unlike in pauseSync, a REST failure
		// here is only logged.
		if (!ApplicationUtil.isLineageMasterNode()) {
			logger.debug("{}:Not a Master node, Hence initiating REST call.", "Lineage Debugging: ");
			Map<String, String> params = new HashMap<>();
			params.put("syncOption", String.valueOf(syncOption));
			try {
				LineageDataService.callMasterNode("syncLineage", params, HttpMethod.POST);
			} catch (RestClientException e) {
				logger.error("Exception occured in syncLineage method {}", e.getMessage());
			}
            logger.debug("{}:Not a Master node, REST Call completed.", "Lineage Debugging: ");
			return;

		}
		synchronized (pendingLock) {
			// The OR-merge keeps a reset request: a pending 0 with option 1 gives 1, and a later 0
			// leaves it at 1 until a run clears it.
			pendingSyncOption |= syncOption;
		}
		if (syncThread != null && syncThread.isAlive()) {
			// new changes arrived after thread was spawned.
			// we will need to do this again.
			syncRequestedAgain = true;
            logger.debug("{}:SyncThread is alive, hence setting flag and exiting.", "Lineage Debugging: ");
			return;
		}
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {

				// Each round clears the flag, runs syncMappingLineage on syncThread and joins it,
				// and a flag set meanwhile triggers another round. While paused, a round does
				// nothing and the pending option waits for countdownTask.
				do {
					try {
						syncRequestedAgain = false;

						syncThread = new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									if (readyToSync) {
										syncMappingLineage();
									}
								} catch (Exception e) {
									logger.error("" + e.getMessage(), e);
								}
							}
						});

						syncThread.start();
						syncThread.join();
					} catch (InterruptedException e) {
						LogManager.getLogger(LineageSyncManager.class.getName()).error("Exception occured in syncLineage() run-thread() : " + e.getMessage(), e);

					}
				} while (syncRequestedAgain);
			}
		});

		t.start();
	}


	

	/**
	 * On a non-master node this asks the master over REST, and an empty reply is thrown as
	 * RestClientException. On the master, any of the three running flags makes it true, and any
	 * other failure is logged and reported as false.
	 */
	public static boolean isLineageSyncRunning() {
		try {
			if (!ApplicationUtil.isLineageMasterNode()) {
				String isSyncRunning = LineageDataService.callMasterNode("isLineageSyncRunning", new HashMap<String, String>(), HttpMethod.GET);
				if (ApplicationUtil.isNullOrEmpty(isSyncRunning)) {
					throw new RestClientException("MasterNode is down, Please try after sometime");
				}
				return Boolean.parseBoolean(isSyncRunning);
			}
			return (ApplicationConstants.isLineageSyncRunning) ? true : (ApplicationConstants.isLineageMetadataSyncRunning) ? true : (ApplicationConstants.isLineageGraphSyncRunning)? true : false ;
		} catch (RestClientException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Exception occurred in method: isLineageSyncRunning.", e);
		}
		return false;
	}

	/**
	 * Single-node resets go through syncLineage2 with option 1, which also writes the history.
	 * Multi-node resets write history here and then reset in the background.
	 */
	public static void resetLineage(UserDetails userDetails) {

		if (!ApplicationConstants.isMultiNodeEnable){
			syncLineage2(1, userDetails);
			return;
		}

        HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeReset, "Mapping Lineage data reset", -1,
                Integer.parseInt(AMMObjectTypes.LINEAGE_DATA_ID),userDetails.getUserId());

		new Thread(() -> {

			RequestStatus status = resetLineageData();

			// A RESET event on lineage node -1, named with the requesting user id, is published
			// only when the reset call succeeded.
			if (status.isRequestSuccess()) {
				EventsManager manager = EventsManager.getInstance();
				EventFilterBuilder event = EventFilterBuilder.create();
				event.eventType = EventUtil.EventType.RESET;
				event.node = new BasicNode(Node.NodeType.LINEAGE, -1);
				event.name = userDetails.getUserId();
				manager.publishEvent(event);
			}
		}).start();
	}
	

	/**
	 * Calls the reset procedure with no parameters and no explicit commit. Failures are logged and
	 * returned in the status message, not thrown.
	 */
	private static RequestStatus resetLineageData() {
		RequestStatus status = new RequestStatus(false);
		CallableStatement cs = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			logger.debug("Reset Lineage Data started.");
			ApplicationConstants.isLineageSyncRunning = true;
			cs = SqlQueryLoader.prepareCall(con, "com.quarazo.lineage.mappinglineagesync.resetappendedmapspecrecordstable");
			cs.execute();
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			status.setStatusMessage(e.getMessage());
			logger.error("Exception occurred in method: resetLineageData.", e);
		} finally {
			ApplicationConstants.isLineageSyncRunning = false;
			logger.debug("Reset Lineage Data ended.");
			ADSConnectionPool.release(cs);
			ADSConnectionPool.release(con);
		}
		return status;
	}

	/**
	 * Does its work only in multi-node mode. It reads the appended-record and mapping-spec counts
	 * and resets when appended records are 0 and specs exist; for example, AMSR 0 and MS 5 gives
	 * true. In single-node mode it returns false.
	 */
	public static boolean upgradeMappingSpecs() {

		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		boolean canUpgrade = false;

		if (ApplicationConstants.isMultiNodeEnable) {
			try {
				con = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(con, "com.quarazo.lineage.loadmappingspecscount");
				rs = preparedStatement.executeQuery();
				while (rs.next()) {
					int appendedRecordsCount = rs.getInt("AMSR");
					int mappingSpecsCount = rs.getInt("MS");
					canUpgrade = (appendedRecordsCount == 0 && mappingSpecsCount > 0);
				}
				if (canUpgrade) {
					// The reset's own status is ignored, so true is returned even if the reset
					// failed.
					resetLineageData();
				}
			} catch (SQLException e) {
				logger.error("Exception occured in method: loadMappingSpecsForUpgrades()", e);
			} finally {
				ADSConnectionPool.release(rs, preparedStatement, con);
			}
		}
		return canUpgrade;
	}
	
	/**
	 * Stops only the inner syncThread. The looping worker then ends, unless syncRequestedAgain is
	 * set, in which case it starts another round.
	 */
	public static void stopSyncThread() {		
		if (Objects.nonNull(syncThread) && syncThread.isAlive()) {
			syncThread.stop();
		}
	}

}
