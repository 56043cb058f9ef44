/*
 * Marks custom catalog objects as sensitive-data classified or unclassified and records an edit
 * history entry for the change. updateSensitiveFlags returns success at once when SDI is not
 * enabled for the object type. Otherwise it works out the catalog id and builds a WHERE clause
 * from optional JSON criteria, the SDI_FLAG filter and an id exclusion. It then passes this to a
 * history-writing helper chosen by parent id, master flag or object list.
 */
package com.security;

import com.ads.api.beans.common.MastersBag;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class CustomObjectSdiMarker extends SensitiveDataFlagger {
	private static final Logger logger = LogManager.getLogger(CustomObjectSdiMarker.class);
	@Override
	public final RequestStatus updateSensitiveFlags(final int objectTypeId, final List<Integer> objectIds,
			final SensitiveDataIndicator indicator, final Map<String,String> sdiFlags, final Map<String,String> sdiFlags2, final UserDetails userDetails) {
		RequestStatus flagSensitive = new RequestStatus<RequestStatus>(false);
		final DBProperties.DatabaseType databaseType = ADSConnectionPool.getDatabaseType();
		final boolean isDBTypeOracle = DBProperties.DatabaseType.ORACLE == databaseType;
		// Check SDI is enabled on the object or not.
		if(!isSdiEnabled(objectTypeId)) {
			flagSensitive.setRequestSuccess(true);
			return flagSensitive;
		}
		final HistoryForm historyForm = new HistoryForm();
		historyForm.setHistoryTypeId(DatabaseUtil.historyTypeEdit);
		// The history description is the indicator's text with every occurrence of null removed.
		historyForm.setHistoryDescription(indicator.toString().replaceAll("null", ""));
		historyForm.setObjectTypeId(objectTypeId);
		List<Object> selectedIdsList = null;
		try {
			String queryStr = "";
			indicator.setObjectTypeId(objectTypeId);
			// JSON criteria, when present, give the catalog id and a subquery of matching ids,
			// whose bind values come back under PARAMS. Without them, the catalog id is looked up
			// by the object type's name plus _CATALOG.
			if (!Objects.isNull(sdiFlags) && !Objects.isNull(sdiFlags.get("objectCriteria"))) {
				final CustomObjectQueryBuilder customObjectQueryBuilder = new CustomObjectQueryBuilder(userDetails);
				final JSONObject json = new JSONObject(sdiFlags.get("objectCriteria"));
				indicator.setBgCatalogId(String.valueOf(json.get("catalogTypeId")));
				indicator.setObjectType("BGM_CUSTOM");
				final Map<String, Object> queryParams = customObjectQueryBuilder.buildCriteriaQuery(json.getInt("viewId"), 
						json,	String.valueOf(json.get("SelectedLetter")));
				selectedIdsList = (List<Object>) queryParams.get("PARAMS");
				queryStr = " WHERE ID IN(" + queryParams.get("QUERY") + ")";
			}else {
				// Fetch the catalog type mapped with the current objectTypeId
				final String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId));
				indicator.setBgCatalogId(MastersBag.getObjectTypeId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType + "_CATALOG"));
			}
			
			// The exclusion fragment is added only when the indicator lists objects to leave out;
			// otherwise a blank keeps the spacing.
			String notinObjects = " ";
    		if (Objects.isNull(indicator.getNotInObjectsTypes()) || indicator.getNotInObjectsTypes().isEmpty()) {
    		    notinObjects = " ";
    		} else {
    		    notinObjects = SqlQueryLoader.getQuery("com.quarazo.sdi.notinidspart");
            }
    		
    		String queryStr2 = "";
			switch (indicator.getUpdateOption()) {
	        case UNCLASSIFIED:
	        	queryStr2 = " AND (SDI_FLAG ='N' OR SDI_FLAG IS NULL) ";
	        	break;
	        case CLASSIFIED:
	        	queryStr2 = "AND SDI_FLAG = 'Y'";
	        	break;
	    	}
            
            // queryStr is never empty after the first join, so the second join always appends the
            // exclusion and a trailing and. With no criteria, UNCLASSIFIED and no exclusions, the
            // result is " WHERE 1=1" followed by the SDI_FLAG test, blanks and a closing " and ".
            queryStr =  String.join(" ", queryStr.isEmpty() ? " WHERE 1=1" : queryStr, queryStr2);
            queryStr =  queryStr.isEmpty() ? "where" : String.join(" ", queryStr, notinObjects, " and ");
			
			// A positive parent id selects by catalog: with no object ids every match of the WHERE
			// clause and criteria params is flagged. Otherwise only the listed ids are flagged,
			// through a query that takes no WHERE substitution. The plain list path below
			// substitutes only the SDI_FLAG test, not the criteria or exclusion.
			if(indicator.getParentId() > 0) {
				if(Objects.isNull(objectIds) || objectIds.isEmpty()) {
				flagSensitive = flagSensitiveWithHistory(indicator, userDetails,historyForm,SqlQueryLoader.getQuery("com.quarazo.sdi.customobject.bycatid").replaceAll("%DYNAMICWHERECONDITION%", queryStr), selectedIdsList, true);
				}else {
					flagSensitive = flagSensitiveListWithHistory(objectIds, indicator, userDetails, historyForm,SqlQueryLoader.getQuery("com.quarazo.sdi.customobject.bycatidandobjectid")); 	
				}
			}else if (indicator.isMaster()){
				flagSensitive = flagSensitiveWithHistory(indicator, userDetails,historyForm,SqlQueryLoader.getQuery("com.quarazo.sdi.customobject.master").replaceAll("%DYNAMICWHERECONDITION%", queryStr), selectedIdsList, true);
			} else {
				flagSensitive = flagSensitiveListWithHistory(objectIds, indicator, userDetails, historyForm,SqlQueryLoader.getQuery("com.quarazo.sdi.customobject").replaceAll("%DYNAMICWHERECONDITION%", queryStr2));
			}
		} catch (Exception e) {
			logger.error("Error while Marking SDI For Custom Object", e);
		}
		return flagSensitive;
	}	
}
