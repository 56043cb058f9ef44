/*
 * Updates language properties when language preferences change. With no user data on the node, all
 * properties are reloaded. Otherwise each key of the user-data JSON is a language code whose value
 * is applied to that language.
 */
package com.raldaro.events.listener;

import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.events.Event;
import com.ads.api.util.helper.EventListener;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.ServletContext;

import java.util.Iterator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class LanguagePreferencesEventListener implements EventListener {
	
	private static final Logger logger = LogManager.getLogger(LanguagePreferencesEventListener.class.getName());

	@Override
	public final RequestStatus onEvent2(Event event) {
		logger.info("LanguagePreferencesEventListener: "+event);
		BasicNode basicNode = (BasicNode) event.getNode();
		if(ApplicationUtil.isNullOrEmpty(basicNode.getUserData())){
			// The cast on null selects the loadProperties overload that takes a ServletContext.
			LanguageUtil.loadProperties((ServletContext) null);
		}else {
			JSONObject obj = new JSONObject(basicNode.getUserData());
			Iterator<?> keys = obj.keys();

			while (keys.hasNext()) {
				String langCode = (String)keys.next(); 
				// The value is converted with toString, so a nested JSON object arrives as its
				// JSON text.
				LanguageUtil.setAllLangProperty(langCode,  obj.get(langCode).toString());
			}
		}
		return null;
	}

	@Override
	public String getMarker() {
		return this.getClass().getName();
	}
}
