/*
 * Exposes six POST endpoints under /api/cfxutil that run connectors and install or uninstall
 * connector and workflow scripts. Each handler binds no parameters itself. It builds a new
 * CATfXResourceHelper around the injected request and returns the helper's
 * ResponseEntity<RequestStatus> unchanged, so whatever the request carries reaches the work only
 * through the helper.
 */
package com.ads.services.webservice.rest;

import com.ads.services.webservice.rest.helper.CATfXResourceHelper;
import com.brivonix.util.RequestStatus;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeIn;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeType;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.security.SecurityScheme;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/cfxutil")
@Tag(name = "CATfXResource")
@SecurityScheme(type = SecuritySchemeType.APIKEY, name = "ApiKeyAuth", in = SecuritySchemeIn.HEADER, paramName = "Authorization")
@SecurityRequirement(name = "ApiKeyAuth")
@Hidden
public class CATfXResource {
	
	/**
	 * Spring injects a proxy that resolves to the current thread's request, so this single
	 * controller instance sees the right request on every call.
	 */
	@Autowired
	private HttpServletRequest request;

	@Operation(summary = "runConnector", description = "")
	@ApiResponses(value = { @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json") }) })
	@PostMapping(path = "/runConnector", produces = { MediaType.APPLICATION_JSON_VALUE, 
			MediaType.APPLICATION_XML_VALUE })
	public ResponseEntity<RequestStatus> runConnector() {

		// A new helper per call means no helper state is carried from one request to the next.
		return new CATfXResourceHelper(this.request).runConnector();
	}

	@Operation(summary = "runConnectorByName", description = "")
	@ApiResponses(value = { @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json") }) })
	@PostMapping(path = "/runConnectorByName", produces = { MediaType.APPLICATION_JSON_VALUE, 
			MediaType.APPLICATION_XML_VALUE })
	public ResponseEntity<RequestStatus> runConnectorByName() {

		// The response is serialized as JSON or XML according to the Accept header, though the
		// documented response lists only JSON.
		return new CATfXResourceHelper(this.request).runConnectorByName();
	}

	@Operation(summary = "installConnectorScript", description = "")
	@ApiResponses(value = { @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json") }) })
	@PostMapping(path = "/installConnectorScript", produces = { MediaType.APPLICATION_JSON_VALUE, 
			MediaType.APPLICATION_XML_VALUE })
	public ResponseEntity<RequestStatus> installConnectorScript() {

		// The helper's status and body pass through as they are, since this method adds no error
		// handling of its own.
		return new CATfXResourceHelper(this.request).installConnectorScript();
	}

	@Operation(summary = "unInstallConnectorScript", description = "")
	@ApiResponses(value = { @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json") }) })
	@PostMapping(path = "/unInstallConnectorScript", produces = { MediaType.APPLICATION_JSON_VALUE, 
			MediaType.APPLICATION_XML_VALUE })
	public ResponseEntity<RequestStatus> unInstallConnectorScript() {

		// Mirrors installConnectorScript at its own path, with the same delegation to a fresh
		// helper.
		return new CATfXResourceHelper(this.request).unInstallConnectorScript();
	}

	@Operation(summary = "installWorkflowScript", description = "")
	@ApiResponses(value = { @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json") }) })
	@PostMapping(path = "/installWorkflowScript", produces = { MediaType.APPLICATION_JSON_VALUE, 
			MediaType.APPLICATION_XML_VALUE })
	public ResponseEntity<RequestStatus> installWorkflowScript() {

		return new CATfXResourceHelper(this.request).installWorkflowScript();
	}

	@Operation(summary = "unInstallWorkflowScript", description = "")
	@ApiResponses(value = { @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json") }) })
	@PostMapping(path = "/unInstallWorkflowScript", produces = { MediaType.APPLICATION_JSON_VALUE, 
			MediaType.APPLICATION_XML_VALUE })
	public ResponseEntity<RequestStatus> unInstallWorkflowScript() {

		// Mirrors installWorkflowScript at its own path, with the same delegation to a fresh
		// helper.
		return new CATfXResourceHelper(this.request).unInstallWorkflowScript();
	}
}
