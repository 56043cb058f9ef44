/*
 * Reloads custom-type data when a custom type is created, updated or deleted. Create and delete
 * always reload the AMM object types and refresh custom types with true. An update does the AMM
 * reload, and passes true, only when its user data flags a name change. Each of the three cases
 * then reloads the certification-enabled asset types.
 */
package com.raldaro.events.listener;

import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.events.Event;
import com.ads.api.util.helper.EventListener;
import com.brivonix.util.RequestStatus;
import com.raldaro.asset.certification.AssetMaturityCertificationService;
import com.security.CustomTypeService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.util.StringUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomTypeEventListener implements EventListener {
	
	private static final Logger logger = LogManager.getLogger(CustomTypeEventListener.class.getName());
	
	@Override
	public final RequestStatus onEvent2(Event event) {
		// Nothing below changes this status. A JSONException raised while reading the update's
		// user data is logged, and this same status is returned.
		RequestStatus requestStatus = new RequestStatus<>(true);
		logger.info(String.format("CustomTypeEventListener: Type: %s, Id: %s" , String.valueOf(event.getEventType()) , String.valueOf(event.getNode().getNodeId())));
		try {
			switch (event.getEventType()) {
				case CREATE :
					MastersBag.reloadAMMObjectTypes();
					CustomTypeService.refreshCustomTypes(true);
					AssetMaturityCertificationService.getInstance().loadCertificationEnabledAssetTypes();
					break;
				case UPDATE :
					boolean nameChanged = false;
					JSONObject obj;
					// Blank user data, or user data without a true NAME_CHANGED, counts as no name
					// change. For example, "" or {"NAME_CHANGED":false} leaves nameChanged false
					// and skips the AMM reload.
					if (StringUtil.isNotBlank(event.getUserData())){
						obj = new JSONObject(event.getUserData());
						if (obj.has("NAME_CHANGED") && obj.getBoolean("NAME_CHANGED")) {
							// update was done for name. So AMM also needs to be notified about this.
							MastersBag.reloadAMMObjectTypes();
							nameChanged = true;
						}
					}

					CustomTypeService.refreshCustomTypes(nameChanged);
					AssetMaturityCertificationService.getInstance().loadCertificationEnabledAssetTypes();
					break;
				case DELETE :
					MastersBag.reloadAMMObjectTypes();
					CustomTypeService.refreshCustomTypes(true);
					AssetMaturityCertificationService.getInstance().loadCertificationEnabledAssetTypes();
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			logger.error("Exception Occured in onEvent method: ", e);
		}
	
		return requestStatus;
	}

	@Override
	public String getMarker() {
		return this.getClass().getName();
	}
}
