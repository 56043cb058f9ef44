/*
 * Keeps the lineage data store in step with model changes, but only when multi-node mode is on.
 * Events are routed by node type. System, environment, table and column events refresh or remove
 * single lineage nodes. Mapping and mapping-row events resync mapping specifications or delete
 * auto-mapping rows. A LINEAGE event clears and reloads the whole cache. Handlers return their own
 * RequestStatus, and onEvent2 turns any exception that escapes them into a failed status carrying
 * the exception message.
 */
package com.raldaro.events.listener;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.events.Event;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.helper.EventListener;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.AutoMappingDao;
import com.security.LineageDataService;
import com.security.LineageSyncManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LineageEventListener implements EventListener {

	private static final Logger logger = LogManager.getLogger(LineageEventListener.class);

	@Override
	public final RequestStatus onEvent2(Event event) {
		// With multi-node mode off, the event is not logged or processed, and a failed status is
		// returned.
		if (!ApplicationConstants.isMultiNodeEnable) {
			return new RequestStatus<>(false);
		}
		logger.info(String.format("Event Recieved: Type: %s , Node: %s, Object id: %s", event.getEventType().name(),
				event.getNode().getNodeType().name(), event.getNode().getNodeId()));
		// This status is kept for LINEAGE and for unhandled node types; every other case replaces
		// it with its handler's status.
		RequestStatus requestStatus = new RequestStatus<>(true);
		try {
			Node node = event.getNode();
			switch (node.getNodeType()) {
			case SM_SYSTEM:
				requestStatus = processSystem(event);
				break;
			case SM_ENVIRONMENT:
				requestStatus = processEnvironment(event);
				break;
			case SM_TABLE:
				requestStatus = processTable(event);
				break;
			case SM_COLUMN:
				requestStatus = processColumn(event);
				break;
			case LINEAGE:
				// Clears the cache, then reloads all lineage; the status stays success unless
				// either call throws.
				LineageDataService.clearLineageCache();
				LineageDataService.reloadLineage();
				break;
			case MM_MAPPING:
				requestStatus = onMappingEvent(event);
				break;
			case MM_MAPPING_ROW:
				requestStatus = onMappingRowEvent(event);
				break;
			default:
				break;
			}
		} catch (Exception exception) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
			logger.error("Exception occured in onEvent() " + exception.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Create and update resync the mapping by its mapping id. Delete parses the node id as an int,
	 * so a non-numeric id throws NumberFormatException, which onEvent2 catches. Any other event
	 * type yields a failed status.
	 */
	private RequestStatus onMappingEvent(Event event) {
		switch (event.getEventType()) {
		case CREATE:
			return handleMappingCreate((Mapping) event.getNode());
		case UPDATE:
			return handleMappingUpdate((Mapping) event.getNode());
		case DELETE:
			return handleNodeDelete(Integer.parseInt(event.getNode().getNodeId()), Node.NodeType.MM_MAPPING);
		}
		return new RequestStatus<>(false);
	}

	/**
	 * Create and update resync by the row's mapping sequence id, not by the row's own node id.
	 * Delete removes by the row's node id.
	 */
	private RequestStatus onMappingRowEvent(Event event) {
		switch (event.getEventType()) {
		case CREATE:
			return LineageSyncManager.syncMappingSpecs(((MappingSpecificationRow) event.getNode()).getMappingSequenceId(),
					Node.NodeType.MM_MAPPING_ROW);
		case UPDATE:
			return LineageSyncManager.syncMappingSpecs(((MappingSpecificationRow) event.getNode()).getMappingSequenceId(),
					Node.NodeType.MM_MAPPING_ROW);
		case DELETE:
			return handleNodeDelete(Integer.parseInt(event.getNode().getNodeId()),Node.NodeType.MM_MAPPING_ROW);
		}
		return new RequestStatus<>(false);
	}

	/**
	 * Deletes the auto-mapping rows first, and removes the node from the lineage store only if
	 * that succeeds, so a failed delete leaves the store untouched. Any failure returns a new
	 * failed status rather than the DAO's status.
	 */
	private static RequestStatus handleNodeDelete(int id, Node.NodeType type) {
		try {
			AutoMappingDao autoMappingDao = new AutoMappingDao();
			RequestStatus status = autoMappingDao.deleteByNode(id, type); // delete mapping.
			if (status.isRequestSuccess()) {
				LineageDataService.removeNode(id, type); // Remove from DataStore.
				return status;
			}
		} catch (Exception e) {
			logger.error("Exception occured in handleOnNodeDelete :", e.getMessage());
		}
		return new RequestStatus<>(false);
	}

	/**
	 * Only an ACTIVE status, in any letter case, keeps the mapping in lineage and resyncs it. Any
	 * other value, such as "INACTIVE" or null, removes the mapping from lineage.
	 */
	private RequestStatus handleMappingUpdate(Mapping mapping) {
		try {
			if ("ACTIVE".equalsIgnoreCase(mapping.getMappingStatus())) {
				return LineageSyncManager.syncMappingSpecs(mapping.getMappingId(), Node.NodeType.MM_MAPPING);
			} else {
				return handleNodeDelete(mapping.getMappingId(),Node.NodeType.MM_MAPPING);
			}
		} catch (Exception e) {
			logger.error("Exception occured in handleOnMappingUpdate :", e.getMessage());
			return new RequestStatus<>(false);
		}
	}

	private static RequestStatus handleMappingCreate(Mapping mapping) {
		try {
			return LineageSyncManager.syncMappingSpecs(mapping.getMappingId(),Node.NodeType.MM_MAPPING);
		} catch (Exception e) {
			logger.error("Exception occured in handleOnMappingCreate :", e.getMessage());
			return new RequestStatus<>(false);
		}
	}

	/**
	 * Only UPDATE refreshes the system node, keyed by system id and the system object type id.
	 * Other event types return success without doing anything.
	 */
	private static RequestStatus processSystem(Event event) {
		RequestStatus requestStatus = new RequestStatus<>(true);
		try {
			SMSystem node = (SMSystem) event.getNode();
			switch (event.getEventType()) {
			case UPDATE:
				LineageDataService.refreshNode(node.getSystemId(),
						ApplicationUtil.parseInteger(AMMObjectTypes.SM_SYSTEM_ID));
				break;
			default:
				break;
			}

		} catch (Exception exception) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
			logger.error("Exception occured in processSystem() " + exception.getMessage());
		}
		return requestStatus;

	}

	private static RequestStatus processEnvironment(Event event) {
		RequestStatus requestStatus = new RequestStatus<>(true);
		SMEnvironment environment = (SMEnvironment) event.getNode();
		// The node is cast and read before the try block, so a failed cast here is caught by
		// onEvent2 rather than by this method.
		int SMEnvId = environment.getSystemEnvironmentId();
		// Removal uses the key "systemName:environmentName", for example "CRM:Prod", while
		// refreshes use the numeric environment id.
		String SEKey = environment.getSystemName() + ":" + environment.getSystemEnvironmentName();

		try {
			switch (event.getEventType()) {
			case UPDATE:
				LineageDataService.refreshNode(SMEnvId, ApplicationUtil.parseInteger(AMMObjectTypes.SM_ENVIRONMENT_ID));
				break;
			case DELETE:
				LineageDataService.removeEnvironment(SEKey);
				break;
			// For environments, INVALIDATE does the same as UPDATE; tables and columns instead
			// pass an extra true to refreshNode.
			case INVALIDATE:
				LineageDataService.refreshNode(SMEnvId,
						ApplicationUtil.parseInteger(AMMObjectTypes.SM_ENVIRONMENT_ID));
				break;
			default:
				break;
			}

		} catch (Exception exception) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
			logger.error("Exception occured in processEnvironment() " + exception.getMessage());
		}
		return requestStatus;

	}

	private static RequestStatus processTable(Event event) {
		RequestStatus requestStatus = new RequestStatus<>(true);
		SMTable table = (SMTable) event.getNode();
		int STMId = table.getSTMId();

		try {

			switch (event.getEventType()) {
			case CREATE:
				LineageDataService.refreshNode(STMId, ApplicationUtil.parseInteger(AMMObjectTypes.SM_TABLE_ID));
				break;
			case UPDATE:
				LineageDataService.refreshNode(STMId, ApplicationUtil.parseInteger(AMMObjectTypes.SM_TABLE_ID));
				break;
			case INVALIDATE:
				// Only INVALIDATE passes the extra true argument; CREATE and UPDATE use the
				// two-argument refresh.
				LineageDataService.refreshNode(STMId, ApplicationUtil.parseInteger(AMMObjectTypes.SM_TABLE_ID), true);
				break;
			default:
				break;
			}

		} catch (Exception exception) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
			logger.error("Exception occured in processTable() " + exception.getMessage());
		}
		return requestStatus;
	}

	private static RequestStatus processColumn(Event event) {
		RequestStatus requestStatus = new RequestStatus<>(true);
		SMColumn column = (SMColumn) event.getNode();
		int STCMId = column.getSTCMId();
		try {
			switch (event.getEventType()) {
			case CREATE:
				LineageDataService.refreshNode(STCMId, ApplicationUtil.parseInteger(AMMObjectTypes.SM_COLUMN_ID));
				break;
			case UPDATE:
				LineageDataService.refreshNode(STCMId, ApplicationUtil.parseInteger(AMMObjectTypes.SM_COLUMN_ID));
				break;
			case INVALIDATE:
				LineageDataService.refreshNode(STCMId, ApplicationUtil.parseInteger(AMMObjectTypes.SM_COLUMN_ID), true);
				break;
			case DELETE:
				// column deletion is not handled here
				break;
			}
		} catch (Exception exception) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
			logger.error("Exception occured in processColumn() " + exception.getMessage());
		}
		return requestStatus;
	}

	@Override
	public String getMarker() {
		return this.getClass().getName();
	}
}
