/*
 * Keeps the shared business entity type map in step with entity type changes. Create and update
 * store the icon, color and foreground color under a key built from the type name and object type
 * id. Delete removes that key.
 */
package com.raldaro.events.listener;

import com.ads.api.beans.events.Event;
import com.ads.api.util.helper.EventListener;
import com.ads.forms.BusinessEntityTypeForm;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BusinessEntityTypeEventListener implements EventListener {
	
	private static final Logger logger = LogManager.getLogger(BusinessEntityTypeEventListener.class.getName());

	@Override
	public final RequestStatus onEvent2(Event event) {
		logger.info("BusinessEntityTypeEventListener : " + event);
		BusinessEntityTypeForm entityTypeForm = (BusinessEntityTypeForm) event.getNode();
		// Keys are lowercased on both write and delete. For example, name "Customer" with object
		// type id 12 becomes "customer_12", so names that differ only by case share one entry.
		String key = entityTypeForm.getBusinessEntityTypeName() + "_" + entityTypeForm.getObjectTypeId();
		Map<String, Object> valueMap = new HashMap<>();
		valueMap.put("ICON", entityTypeForm.getBusinessEntityTypeIcon());
		valueMap.put("COLOR", entityTypeForm.getBusinessEntityTypeColor());
		valueMap.put("FG_COLOR", entityTypeForm.getFgcolor());

		switch (event.getEventType()) {
		case CREATE:
			// Create and update both replace any earlier map for the key, so the newest icon and
			// colors win.
			ApplicationUtil.businessEntityTypeMap.put(key.toLowerCase(), valueMap);
			break;
		case UPDATE:
			ApplicationUtil.businessEntityTypeMap.put(key.toLowerCase(), valueMap);
			break;
		case DELETE:
			ApplicationUtil.businessEntityTypeMap
					.remove((entityTypeForm.getBusinessEntityTypeName() + "_" + entityTypeForm.getObjectTypeId()).toLowerCase());
			break;
		default:
			break;
		}
		
		return null;
	}
	
	@Override
	public String getMarker() {
		return this.getClass().getName();
	}

}
