/*
 * Exposes one POST endpoint that routes a protocol event with its JSON options to
 * ProtocolEventDispatcher and returns the dispatcher's result serialized to JSON by Jackson.
 */
package com.ads.protocol.action;

import com.ads.protocol.model.Protocol;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.security.AbstractPermissionController;
import com.security.ProtocolEventDispatcher;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/adsprotocol")
public class ProtocolAction extends AbstractPermissionController {

	@PostMapping(value = { "/handleProtocolEvent.erwin" })
	@ResponseBody
	public String handleProtocolEvent() {

		if (!Objects.isNull(request.getParameter("protocol"))) {
			// Upper-casing lets callers send the lowercase key, so rdm resolves to Protocol.RDM;
			// valueOf matches constant names and throws IllegalArgumentException when none
			// matches.
			Protocol protocol = Protocol.valueOf(request.getParameter("protocol").toUpperCase());
			
			String options = request.getParameter("options");
			JSONObject optionsObject = new JSONObject(options);
			response.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			try {
				return mapper.writeValueAsString(ProtocolEventDispatcher.handleProtocolEvent(protocol, optionsObject));
			} catch (JsonProcessingException | JSONException e) {
				return "";
			}
		}
		// A missing protocol parameter yields an empty body, as does a caught serialization or
		// JSON error above.
		return "";
	}


}
