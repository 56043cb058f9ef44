/*
 * Runs a CAT script, chosen by catId and functionName, whenever an event is delivered, and reports
 * the outcome as a RequestStatus. The event and its node go to the script in a parameter map, and
 * the script runs as the user held in userId. Listeners with the same script id, function and user
 * are equal and hash alike, so they count as duplicates.
 */
package com.ads.api.util.helper;

import com.ads.api.beans.events.Event;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.security.CatScriptExecutor;

import java.util.HashMap;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Represents the CAT script to be triggered when an {@link Event} occurs
 * 
 */
public class CATEventListener implements EventListener {

	private static String executeMethodName = "execute";
	private static final Logger logger = LogManager.getLogger(CATEventListener.class.getName());
	private int catId;
	private String functionName;
	/**
	 * Passed to the script as its user and used in equals and hashCode, but left out of the
	 * marker.
	 */
	private String userId;

	@Override
	public final RequestStatus onEvent2(Event event) {
		HashMap<String, Object> param = new HashMap<>();
		param.put("EVENT", event);
		param.put("EVENT_SOURCE", event.getNode());
		UserDetails userDetails = new UserDetails();
		userDetails.setUserId(userId);

		RequestStatus status = new RequestStatus<>();
		try {
			// The script's return value becomes the status's user object; any exception is caught
			// below, so a failing script yields a failed status carrying its message instead of
			// propagating.
			status.setUserObject(CatScriptExecutor.runCatById(catId, functionName, param, userDetails));
			status.setRequestSuccess(true);
		} catch (Exception e) {
			logger.error("Exception occurred in onEvent method: " + e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
		}
		return status;
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		return Objects.hash(catId, functionName, userId);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing getClass rather than using instanceof means a subclass instance never equals a
		// CATEventListener.
		if (obj == null || getClass() != obj.getClass())
			return false;
		CATEventListener other = (CATEventListener) obj;
		return this.catId == other.catId && Objects.equals(this.functionName, other.functionName)
				&& Objects.equals(this.userId, other.userId);
	}

	@Override
	public String getMarker() {
		JSONObject obj = new JSONObject();
		// JSONObject.append stores each value inside a JSON array, so a catId of 5 appears as
		// "id":[5].
		obj.append("name", getClass().getName());
		obj.append("id", catId);
		obj.append("function", functionName);
		return obj.toString();
	}
}
