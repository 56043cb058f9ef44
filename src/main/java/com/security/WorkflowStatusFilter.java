/*
 * Adds an EQUALS condition comparing an object's current workflow status title with the requested
 * status. The requested value is checked against the keys of the trigger statuses from
 * CustomViewService, and a value not among them is replaced by ApplicationUtil.triggerStatusTitle.
 * The compared expression takes the title from the object's workflow node, or falls back to
 * FN_WORKFLOW_STATUS with the STATUSCHANGE history type. Business terms use BUS_TERM_ID and their
 * fixed type id; other types use ID and the builder's type id.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.helper.views.criteria.ListValueType;
import com.ads.businessglossary.helper.views.criteria.values.properties.lists.WorkflowStatusCriteria;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds a clause that compares an object's current workflow status with the
 * requested status. Unknown statuses fall back to the trigger status title.
 */
public class WorkflowStatusFilter extends TypedCriteriaHandler<AbstractCriteriaBuilder, WorkflowStatusCriteria> {
	private static final Logger logger = LogManager.getLogger(WorkflowStatusFilter.class);

	@Override
	public final void process(final AbstractCriteriaBuilder builder, final WorkflowStatusCriteria criteria) {
		String objectType = builder.objectTypeName;
		String objectTypeValue = "";
		objectTypeValue = String.valueOf(builder.objectTypeId);
		// An empty type name adds no condition at all.
		if (!objectType.isEmpty()) {
			String statusValue = "";
			CustomViewService viewService = new CustomViewService();
			// If listing the statuses throws, the error is logged and statusValue keeps its
			// initial empty value.
			try {
				List<ListValueType> statusList = viewService.listTriggerStatuses();

				// Keys are compared with equals, so the match is case-sensitive.
				boolean statusExists = statusList.stream().anyMatch(vo -> criteria.getValue().equals(vo.getKey()));
				if (statusExists) {
					statusValue = criteria.getValue();
				} else {
					statusValue = ApplicationUtil.triggerStatusTitle;
				}
			} catch (Exception e) {
				logger.error("Exception occured while getting WorkflowStatusCriteria " + e.getMessage(), e);
			}
			// The type name must be exactly "BGM_TERM" to pick the term column; any other name
			// takes the generic branch.
			if ("BGM_TERM".equals(objectType)) {
				// The subquery reads the stage title for node type 'S' and the trigger action
				// title otherwise; it must return at most one row. COALESCE falls back to the
				// function when the object has no status row, and only the ORACLE branch calls the
				// function without the dbo prefix.
				String columnName = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE
						? "COALESCE((SELECT CASE WHEN AWN.node_type = 'S' THEN (SELECT status_title FROM  ads_workflow_stage WHERE wfs_id = AWN.node_id) ELSE (SELECT status_title FROM   ads_workflow_trigger_action WHERE  wfta_id = AWN.node_id) END AS STATUS_TITLE FROM   ads_workflow_status AWS JOIN ads_workflow_node AWN ON AWN.wfn_id = AWS.wfn_id WHERE  AWS.object_id = BUS_TERM_ID AND AWS.object_type_id = "
								+ AMMObjectTypes.BGM_TERM_ID + "), " + "FN_WORKFLOW_STATUS(" + AMMObjectTypes.BGM_TERM_ID
								+ ", BUS_TERM_ID, " + ApplicationUtil.historyType.get("STATUSCHANGE") + "))"
						: "COALESCE((SELECT CASE WHEN AWN.node_type = 'S' THEN (SELECT status_title FROM  ads_workflow_stage WHERE wfs_id = AWN.node_id) ELSE (SELECT status_title FROM   ads_workflow_trigger_action WHERE  wfta_id = AWN.node_id) END AS STATUS_TITLE FROM   ads_workflow_status AWS JOIN ads_workflow_node AWN ON AWN.wfn_id = AWS.wfn_id WHERE  AWS.object_id = BUS_TERM_ID AND AWS.object_type_id = "
								+ AMMObjectTypes.BGM_TERM_ID + "), " + "dbo.FN_WORKFLOW_STATUS("
								+ AMMObjectTypes.BGM_TERM_ID + ", BUS_TERM_ID, "
								+ ApplicationUtil.historyType.get("STATUSCHANGE") + "))";
				// The status goes to setTextClause as the compared value and is not joined into
				// the SQL text here; the type id and history type are.
				builder.setTextClause(columnName, "EQUALS", statusValue);
			} else {
				// The generic form refers to an unqualified ID column, which the outer query must
				// provide.
				String columnName = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE
						? "COALESCE((SELECT CASE WHEN AWN.node_type = 'S' THEN (SELECT status_title FROM  ads_workflow_stage WHERE wfs_id = AWN.node_id) ELSE (SELECT status_title FROM   ads_workflow_trigger_action WHERE  wfta_id = AWN.node_id) END AS STATUS_TITLE FROM   ads_workflow_status AWS JOIN ads_workflow_node AWN ON AWN.wfn_id = AWS.wfn_id WHERE  AWS.object_id = ID AND AWS.object_type_id = "
								+ objectTypeValue + "), " + "FN_WORKFLOW_STATUS(" + objectTypeValue + ", ID, "
								+ ApplicationUtil.historyType.get("STATUSCHANGE") + "))"
						: "COALESCE((SELECT CASE WHEN AWN.node_type = 'S' THEN (SELECT status_title FROM  ads_workflow_stage WHERE wfs_id = AWN.node_id) ELSE (SELECT status_title FROM ads_workflow_trigger_action WHERE  wfta_id = AWN.node_id) END AS STATUS_TITLE FROM ads_workflow_status AWS JOIN ads_workflow_node AWN ON AWN.wfn_id = AWS.wfn_id WHERE  AWS.object_id = ID AND AWS.object_type_id = "
								+ objectTypeValue + "), " + "dbo.FN_WORKFLOW_STATUS(" + objectTypeValue + ", ID, "
								+ ApplicationUtil.historyType.get("STATUSCHANGE") + "))";
				builder.setTextClause(columnName, "EQUALS", statusValue);
			}
		}
	}
}
