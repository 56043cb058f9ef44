/*
 * Marks system environments as sensitive-data classified or unclassified. It stamps the indicator
 * as an SM_ENVIRONMENT object and runs the environment query for the given ids with an optional
 * SDI_FLAG filter. When that succeeds and sdiDetails has entries, it updates dependent objects and
 * keeps the first step's status number.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class EnvironmentSdiMarker extends SensitiveDataFlagger{
	@Override
	public final RequestStatus updateSensitiveFlags(final int objectTypeId, final List<Integer> objectIds,
			SensitiveDataIndicator indicator, final Map<String, String> sdiFlags, final Map<String, String> sdiDetails, final UserDetails userDetails) {
		String queryStr = "";
		RequestStatus flagSensitive; 
		// Options other than UNCLASSIFIED and CLASSIFIED leave the filter empty; the same filter
		// is also passed to the dependency update.
		switch (indicator.getUpdateOption()) {
        case UNCLASSIFIED:
        	queryStr = " AND (SDI_FLAG ='N' OR SDI_FLAG IS NULL) ";
        	break;
        case CLASSIFIED:
        	queryStr = " AND SDI_FLAG = 'Y'";
        	break;
    	}
		indicator.setBgCatalogId(AMMObjectTypes.SM_ENVIRONMENT_ID);
		indicator.setObjectTypeId(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
		indicator.setObjectType("SM_ENVIRONMENT");		
		flagSensitive = flagSensitiveWithQuery(objectIds,indicator, userDetails,SqlQueryLoader.getQuery("com.quarazo.sdi.smenvironment")+queryStr);
		if (flagSensitive.isRequestSuccess()){
			if(!Objects.isNull(sdiDetails) && !sdiDetails.isEmpty()){
				int i = flagSensitive.getStatusNumber();
				flagSensitive = updateMindmapDependencies("SM_ENVIRONMENT", objectIds,queryStr,indicator, sdiDetails, userDetails);
				flagSensitive.setStatusNumber(i);
			}
		}return flagSensitive;		
	}
}
