/*
 * Receives an event over HTTP by parsing the JSON in the modelData request parameter into an
 * Event. It then hands that event to the shared EventsManager and returns the response page
 * whether or not parsing succeeded.
 */
package com.raldaro.events.action;

import com.ads.api.beans.events.Event;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.raldaro.events.EventsManager;
import com.security.AbstractPermissionController;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/BroadcastAction")
public class BroadcastAction extends AbstractPermissionController {

	private static final Logger logger = LogManager.getLogger(BroadcastAction.class.getName());

	@GetMapping(value = "/fireEvent.erwin")
	public String fireEvent() {
		logger.info("Event Received: " + request.getParameter("modelData"));
		try {
			Event event = Event.getObjectMapper().readValue(request.getParameter("modelData"),
					Event.class);
			// Dispatch runs on its own thread, so the response goes back before any listener
			// finishes, and listener results never reach the caller.
			new Thread(()-> EventsManager.getInstance().dispatchEvent(event)).start();
		} catch (JsonProcessingException e) {
			// On malformed JSON nothing is dispatched; the error is only logged.
			logger.error("Exception occurred method fireEvent: " + e.getMessage());
		}
		return "../responsePage";
	}

}
