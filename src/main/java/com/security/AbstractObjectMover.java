/*
 * Moves catalog objects into one or more target catalogs inside a single transaction, and leaves
 * the SQL and the access rule to subclasses. moveObjects parses the request, asks checkAccess,
 * trims catalog paths on Oracle, and opens one connection and one statement through
 * createStatement. It then sends every target catalog and source entry to one of the abstract move
 * methods, chosen by hierarchy type. executeMove gives those methods a chunked update that also
 * records each id in pendingObjectIds. If any row changed, the transaction commits and a
 * background thread clears workflow status, fires on-create workflows and recomputes data value
 * scores for the recorded ids; otherwise the transaction rolls back.
 */
package com.security;

import com.ads.businessglossary.form.CopyOrMoveObjectRequest;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public abstract class AbstractObjectMover {
	
	private static final Logger logger = LogManager.getLogger(AbstractObjectMover.class);
	
	protected final UserDetails userDetails;

	/**
	 * Every id passed to updateInPartitions during this instance's life is appended here, across
	 * all target catalogs. The post-commit thread reads the list to clear workflow status and
	 * trigger workflows.
	 */
	private List<Integer> pendingObjectIds = new ArrayList<>();
	
	/**
	 * The post-commit thread fills this with the string form of pendingObjectIds, then splits it
	 * into chunks for the workflow status delete.
	 */
	protected final List<String> objectIdStrings = new ArrayList<>();

	/**
	 * Evaluated once per instance. On Oracle, ids go in chunks of 200 instead of 2000, and catalog
	 * paths are trimmed.
	 */
	private boolean isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;

	/**
	 * Both type ids are set from the request's object criteria at the start of moveObjects;
	 * catalogTypeId is later passed to the data value score update.
	 */
	protected int objectTypeId;
	
	protected int catalogTypeId;

	protected final CustomTypeService helper;

	public abstract String getObjectId();

	public AbstractObjectMover(UserDetails userDetails) {
		this.userDetails = userDetails;
		this.helper = new CustomTypeService(userDetails);
	}

	protected abstract PreparedStatement createStatement(Connection con);

	/**
	 * Returns an unsuccessful status only when access is denied or an exception occurs. When no
	 * rows change, the transaction rolls back, but the status still reports success with a count
	 * of 0.
	 */
	public final RequestStatus moveObjects(CopyOrMoveObjectRequest copyOrMoveObjectRequest) {
		
		Connection con = null;
		PreparedStatement statement = null;
		RequestStatus requestStatus = new RequestStatus(false);

		int sum = 0;
		
		try {
			JSONObject objectCriteria = new JSONObject(copyOrMoveObjectRequest.getObjectCriteria());
	    	
	    	// The cast needs both criteria values to be JSON integers; any other type throws, and
	    	// the outer catch returns the unsuccessful status.
	    	objectTypeId = (int) objectCriteria.get("objectTypeId");
	    	catalogTypeId = (int) objectCriteria.get("catalogTypeId");
	    	
			if (!checkAccess(copyOrMoveObjectRequest)) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription("NoAccess");
				return requestStatus;
			}
			
			// On Oracle the last path segment is dropped, so "/Sales/EU/Leads" becomes
			// "/Sales/EU". A path whose only slash is at index 0, such as "/Sales", is left
			// unchanged.
			if (isOracle && (!Objects.isNull(copyOrMoveObjectRequest.getSourceCatalogPath())) 
					&& copyOrMoveObjectRequest.getSourceCatalogPath().lastIndexOf('/') > 0) {
				String catalogPath = copyOrMoveObjectRequest.getSourceCatalogPath().substring(0,copyOrMoveObjectRequest.getSourceCatalogPath().lastIndexOf('/'));
				copyOrMoveObjectRequest.setSourceCatalogPath(catalogPath);
			}

			if (isOracle && (!Objects.isNull(copyOrMoveObjectRequest.getTargetCatalogPath())) 
					&& copyOrMoveObjectRequest.getTargetCatalogPath().lastIndexOf('/') > 0) {
				String catalogPath = copyOrMoveObjectRequest.getTargetCatalogPath().substring(0,copyOrMoveObjectRequest.getTargetCatalogPath().lastIndexOf('/'));
				copyOrMoveObjectRequest.setTargetCatalogPath(catalogPath);
			}
			
			Map<String, Object> options = new HashMap<>();
			options.put("catalogDescription", " created while moving the assets");
			options.put("isFromMoveAssets", Boolean.TRUE);
			
			List<Integer> targetCatalogIds = copyOrMoveObjectRequest.getTargetCatalogIds();
			
			con = ADSConnectionPool.getConnection();
			// Auto-commit is off so that every chunk update across all target catalogs commits or
			// rolls back together.
			con.setAutoCommit(false);
			statement = createStatement(con);
			
			// Each target catalog receives every source entry. Each inner key goes through
			// ApplicationUtil.parseInt and is passed as the source catalog id, and its list holds
			// the object ids.
			for (int targetCatalogId : targetCatalogIds) {
				ConcurrentHashMap<String, ConcurrentHashMap<Long, List<Long>>> sourceObjects = copyOrMoveObjectRequest.getSourceObjects();
				for (Map.Entry<String,ConcurrentHashMap<Long, List<Long>>> entry : sourceObjects.entrySet()) {
					
					for (Map.Entry<Long, List<Long>> entry1 : entry.getValue().entrySet()) {
						
						if (copyOrMoveObjectRequest.isUseHierarchy()) {
							
							// A hierarchy type without a case here adds nothing to the sum.
							switch (copyOrMoveObjectRequest.getHierarchyType()) {
							case SELECTED_SUB_PARENT:
								if (copyOrMoveObjectRequest.isIncludeRoot())
									sum += moveHierarchyIncludingRoot(con, statement, targetCatalogId,
											ApplicationUtil.parseInt(entry1.getKey()), entry1.getValue(), copyOrMoveObjectRequest, options);
								else
									sum += moveHierarchyExcludingRoot(con, statement, targetCatalogId,
											ApplicationUtil.parseInt(entry1.getKey()), entry1.getValue(), copyOrMoveObjectRequest, options);
								break;

							case SELECTED:
								sum += moveSelectedObjects(con, statement, targetCatalogId, 
										ApplicationUtil.parseInt(entry1.getKey()), entry1.getValue(), copyOrMoveObjectRequest, options);
								break;

							case SELECTED_SUB:
								sum += moveSelectedWithSubObjects(con, statement, targetCatalogId, 
										ApplicationUtil.parseInt(entry1.getKey()), entry1.getValue(), copyOrMoveObjectRequest, options);
								break;
							default:
								break;
							}
						} else {
							/* Need to move directly the objects in the children list to Target Catalog */
							
							sum += moveObjectsDirectly(con, statement, targetCatalogId, 
									ApplicationUtil.parseInt(entry1.getKey()), entry1.getValue(), copyOrMoveObjectRequest);
						}
					}
				}
			}
			
			// sum totals the update counts returned by the move methods, so a positive value means
			// at least one row changed.
			if (sum > 0) {
				con.commit();
				
				// Runs after the commit on its own connection, so moveObjects returns without
				// waiting for it. Its failures are only logged and cannot undo the move.
				new Thread(() -> {
					Connection dbConn = null;
					PreparedStatement deleteWorkflowStatus = null;
					try {
						List<String> stringObjectIds = pendingObjectIds.stream()
																	   .map(id -> String.valueOf(id))
																	   .collect(Collectors.toList());
						objectIdStrings.addAll(stringObjectIds);
						
						dbConn = ADSConnectionPool.getConnection();
						deleteWorkflowStatus = SqlQueryLoader.prepareStatement(dbConn, "com.ads.workflowmanager.dao.deleteworkflowstatusbyobjectids");

						// Each chunk is joined with commas and bound as one string, together with
						// this mover's object id. For example, 450 ids on Oracle give chunks of
						// 200, 200 and 50.
						List<List<String>> partitions = isOracle ? Lists.partition(objectIdStrings, 200) : Lists.partition(objectIdStrings, 2000);
			            for (List<String> partition : partitions) {

			            	String ids = StringUtils.join(partition.iterator(), ",");
			            	
			            	deleteWorkflowStatus.setString(1, ids);
			            	deleteWorkflowStatus.setString(2, getObjectId());
			            	deleteWorkflowStatus.executeUpdate();
			            }

			            List<List<Integer>> idPartitions = isOracle ? Lists.partition(pendingObjectIds, 200) : Lists.partition(pendingObjectIds, 2000);
			            idPartitions.stream().forEach(partition -> {
			            	WorkflowTriggers.triggerWorkflowForObjects(partition, ApplicationUtil.parseInt(getObjectId()), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, userDetails.getUserId());
			            });
					} catch (Exception e) {
						logger.error("Exception Occured in deleteWorkflowStatus while moveBGTermsObjects(..)", e);
					} finally {
						ADSConnectionPool.release(null, deleteWorkflowStatus, dbConn);
					}
					
					// Sits outside the try, so scores are recomputed even if the status delete or
					// workflow triggering failed.
					DataValueScoreService.computeAndUpdateDataValueScoresOnMoveObjects(copyOrMoveObjectRequest, catalogTypeId);
				}).start();
				
			} else {
				con.rollback();
			}
			
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusNumber(sum);
		} catch (Exception e) {
			// Any failure, including one thrown from a move method, undoes every chunk update made
			// so far.
			try {
				if (con != null)
					con.rollback();
			} catch (SQLException e1) {
				logger.error("Exception Occured wile rollbacking in moveBGTermsObjects(..)", e1);
			}
			logger.error("Error while moving BGM Objects in moveBGTermsObjects(..)", e);
		} finally {
			ADSConnectionPool.release(null, statement, con);
		}

		return requestStatus;
	}

	protected abstract boolean checkAccess(CopyOrMoveObjectRequest copyOrMoveObjectRequest);

	protected abstract int moveHierarchyExcludingRoot(Connection con, PreparedStatement statement, int targetCatalogId,
			int sourceCatalogId, List<Long> objectIds, CopyOrMoveObjectRequest inRequest, Map<String, Object> options);

	protected abstract int moveHierarchyIncludingRoot(Connection con, PreparedStatement statement, int targetCatalogId,
			int sourceCatalogId, List<Long> objectIds, CopyOrMoveObjectRequest inRequest, Map<String, Object> options);

	protected abstract int moveSelectedWithSubObjects(Connection con, PreparedStatement statement, int targetCatalogId,
			int sourceCatalogId, List<Long> objectIds, CopyOrMoveObjectRequest inRequest, Map<String, Object> options);

	protected abstract int moveSelectedObjects(Connection con, PreparedStatement statement, int targetCatalogId,
			int sourceCatalogId, List<Long> objectIds, CopyOrMoveObjectRequest inRequest, Map<String, Object> options);
	
	protected abstract int moveObjectsDirectly(Connection con, PreparedStatement statement, int targetCatalogId,
			int sourceCatalogId, List<Long> objectIds, CopyOrMoveObjectRequest copyOrMoveObjectRequest);

	protected final int executeMove(PreparedStatement statement, int targetCatalogId, List<Integer> objectIds) {
		return updateInPartitions(statement, targetCatalogId, objectIds);
	}

	@SneakyThrows
	protected final int updateInPartitions(PreparedStatement statement, int targetCatalogId, List<Integer> objectIds) {
		// Ids are recorded before the update runs, so they stay listed even if a later chunk
		// fails.
		pendingObjectIds.addAll(objectIds);
		int sum = 0;
		
		List<List<Integer>> partitions = isOracle ? Lists.partition(objectIds, 200) : Lists.partition(objectIds, 2000);
        for (List<Integer> partition : partitions) {

        	// The statement takes the target catalog as parameter 1 and the comma-joined ids as
        	// parameter 2; ids 7, 9 and 12 bind "7,9,12".
        	String impactedObjectIds = StringUtils.join(partition.iterator(), ",");
            
        	statement.setInt(1, targetCatalogId);
        	statement.setString(2, impactedObjectIds);
        	
        	int i = statement.executeUpdate();
            sum += i;
            // Cleared so the next chunk starts with no bound parameters on the reused statement.
            statement.clearParameters();
        }
        return sum;
	}
}
