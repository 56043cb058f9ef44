/*
 * Applies changed application preferences at runtime. The event node's user data is a JSON object
 * whose keys name the preferences that changed. Each recognised key reloads or rewrites the
 * matching in-memory setting, and unknown keys are skipped. Only the LICENSE branch sets the
 * returned status; every other branch leaves it at success, even when it logs a parse error.
 */
package com.raldaro.events.listener;

import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.events.Event;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.helper.EventListener;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import com.security.CommonDatabaseContext;
import com.security.CsvRecordStore;
import com.security.LicenseManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class AppPreferencesEventListener implements EventListener {

	private static final Logger logger = LogManager.getLogger(AppPreferencesEventListener.class.getName());

	@Override
	public final RequestStatus onEvent2(Event event) {
		logger.info("AppPreferencesEventListener: "+event);
		BasicNode entity = (BasicNode) event.getNode();
		JSONObject obj = new JSONObject(entity.getUserData());

		Iterator<?> keys = obj.keys();
		// Starts as success; a key other than LICENSE cannot change it.
		RequestStatus requestStatus = new RequestStatus<>(true);
		while (keys.hasNext()) {
			String key = (String) keys.next();
			switch (key) {
			case "LICENSE":
				try {
					DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
					// The preference name looked up is the LICENSE value with the license key
					// suffix appended. When the lookup returns null, nothing is loaded and the
					// status keeps its previous value.
					String encodedLicenseKey = databaseUtilDAO.getAppPreferences(obj.get("LICENSE").toString() + LicenseManager.getLicenseKeySuffix());
					if (!Objects.isNull(encodedLicenseKey)) {
						boolean successfullyActivated = Authorizer.loadAuthorization(encodedLicenseKey, false);
						if (successfullyActivated) {
							// Sessions are invalidated only after a successful load, so users
							// start over under the new authorization. A failed load leaves
							// sessions alone but marks the request failed.
							Authorizer.logoutAndInvalidateAllSessions();
						}
						requestStatus.setRequestSuccess(successfullyActivated);
					}
				} catch (SQLException e) {
					requestStatus.setRequestSuccess(false);
					logger.error("Exception occured in onEvent() method", e);
				}
				break;

			case "EMAIL_PROPS":
				EmailUtil.loadEmailPropertiesFromDB();
				break;
			case "EMAIL_SERVICE":
				EmailUtil.initEmailService();
				break;
			case "OBJECT_TYPE_COLORS":
				ObjectMapper mapper = new ObjectMapper();
				Map<String, String> map = null;
				try {
					// The value is read as an untyped Map, so its entries are not checked to be
					// strings. On a parse error the colors are left as they were.
					map = mapper.readValue(obj.get(key).toString(), Map.class);
					ApplicationUtil.setMetadataAssetColors(map);
				} catch (JsonProcessingException e) {
					logger.error("Exception occured in onEvent method ", e);
				}
				break;
			case "DEFAULT_DATE_FORMAT":
				new DateFormatUtil().configureDateFormatFromDatabase();
				break;
			case "RQM_EMAIL_SETTINGS":
				// The values for RQM_EMAIL_SETTINGS, DATA_LINEAGE_SETTINGS and
				// DASHBOARD_PREFERENCE must be nested JSON objects. A value of any other kind
				// makes this cast throw ClassCastException, which is not caught in this method.
				JSONObject jsonObj = (JSONObject) obj.get(key);
				saveRqmEmailSettings(jsonObj);
				break;
			case "DATA_LINEAGE_SETTINGS":
				jsonObj = (JSONObject) obj.get(key);
				// If linksThreshold or isOverviewLineage is missing or of the wrong type, org.json
				// throws a JSONException. That exception leaves the method, so any keys not yet
				// processed are skipped.
				ApplicationConstants.LINEAGE_LINKS_THRESHOLD =  jsonObj.getInt("linksThreshold");
				ApplicationConstants.IS_OVERVIEW_LINEAGE =   jsonObj.getBoolean("isOverviewLineage");
				break;
			case "DASHBOARD_PREFERENCE":
				jsonObj = (JSONObject) obj.get(key);
				ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM =  jsonObj.getBoolean("userAssignmentInSm");
				ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM =  jsonObj.getBoolean("userAssignmentInBgm");
				break;
			case "MAP_CLEANUP_PROPS":
				ApplicationUtil.updateMapCleanupConfigConstants();
				break;
			case "ENV_CLEANUP_PROPS":
				ApplicationUtil.updateEnvCleanupConfigConstants();
				break;
			default:
				break;
			}
		}
		return requestStatus;
	}
	
	/**
	 * EVENT_TYPE ADD expects EMAIL_SETTINGS to be a JSON array of records. These are collected
	 * into a set first, so records equal under CSVRecordVo's equals are inserted once. UPDATE
	 * expects a single record object, and any other event type does nothing.
	 */
	private void saveRqmEmailSettings(JSONObject jsonObj) {
		String rqmEmailSettings;
		try {
			// A missing EVENT_TYPE or EMAIL_SETTINGS makes org.json throw JSONException, which the
			// JsonProcessingException handler below does not catch.
			String eventType = jsonObj.get("EVENT_TYPE").toString();
			switch (eventType) {
			case "ADD":
				rqmEmailSettings = jsonObj.get("EMAIL_SETTINGS").toString();
				ObjectMapper mapper = new ObjectMapper();
				List<CSVRecordVo> emailSettings = mapper.readValue(rqmEmailSettings, new TypeReference<List<CSVRecordVo>>() {
				});
				Set<CSVRecordVo> records = new HashSet<>(emailSettings);
				CsvRecordStore.insertRecords(CommonDatabaseContext.getTable(), records);
				break;
			case "UPDATE":
				rqmEmailSettings = jsonObj.get("EMAIL_SETTINGS").toString();
				mapper = new ObjectMapper();
				CSVRecordVo recordVo = mapper.readValue(rqmEmailSettings, new TypeReference<CSVRecordVo>() {
				});
				CsvRecordStore.updateRecord(CommonDatabaseContext.getTable(),recordVo);
				break;
			default:
				break;
			}
		} catch (JsonProcessingException e) {
			logger.error("Exception occured in saveRqmEmailSettings() method", e);
		}
	
	}

	@Override
	public String getMarker() {
		return this.getClass().getName();
	}
}
