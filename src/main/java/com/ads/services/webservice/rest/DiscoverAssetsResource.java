/*
 * Exposes POST endpoints under /api/discoverassets, each taking the raw request body as a string.
 * Every endpoint but ping passes that string unparsed to a freshly built
 * DiscoverAssetsResourceHelper and returns the helper's ResponseEntity as is. The injected request
 * is the only state the class holds, and each call hands it to the helper's constructor, so
 * nothing carries over from one call to the next. This class imposes no order on the calls, and
 * ping answers without the helper.
 */
package com.ads.services.webservice.rest;

import com.ads.services.webservice.rest.helper.DiscoverAssetsResourceHelper;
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The ApiKeyAuth scheme declared here reads the key from the Authorization header, and Hidden
 * leaves every endpoint of this controller out of the generated OpenAPI document while Spring
 * still serves them.
 */
@RestController
@RequestMapping("/api/discoverassets")
@Tag(name = "DiscoverAssets")
@SecurityScheme(
		type = SecuritySchemeType.APIKEY,
		name = "ApiKeyAuth",
        in = SecuritySchemeIn.HEADER,
        paramName = HttpHeaders.AUTHORIZATION
)
@SecurityRequirement(name = "ApiKeyAuth")
@Hidden
public class DiscoverAssetsResource {
	private static final Logger LOGGER = LogManager.getLogger(DiscoverAssetsResource.class);
	/**
	 * Spring injects a proxy for the servlet request into this singleton controller, so each use
	 * resolves to the request being served on the current thread, not one captured at startup.
	 */
	@Autowired
	private HttpServletRequest request;
		

	/**
	 * JSON and XML are both listed as producible, so the caller's Accept header decides how the
	 * returned RequestStatus is written. The body string is not parsed here, so its expected
	 * format is set entirely by the helper.
	 */
	@Operation(description = "", summary = "Generate Column Lineage")
	@ApiResponses(value = { 
	    @ApiResponse(
	        responseCode = "200",
	        content = { @Content(
	          mediaType = "application/json")})
	})    
    @PostMapping(path = "/search", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	public ResponseEntity<RequestStatus> search(@RequestBody String params){
		// A new helper per call keeps per-request state out of the controller, and the status and
		// body the helper builds go back to the client unchanged.
		return new DiscoverAssetsResourceHelper(request).search(params);
	}
	
	/**
	 * Every endpoint here is mapped to POST whatever its name, so parameters travel in the request
	 * body rather than the query string.
	 */
	@PostMapping(path = "/doDeleteAndSync", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	public ResponseEntity<RequestStatus> doDeleteAndSync(@RequestBody String params){
		return new DiscoverAssetsResourceHelper(request).doDeleteAndSync(params);
	}
	
	@PostMapping(path = "/getAssetRepositories", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	public ResponseEntity<RequestStatus> getAssetRepositories(@RequestBody String params){
		return new DiscoverAssetsResourceHelper(request).getAssetRepositories(params);
	}
	
	@PostMapping(path = "/getSearchConfigTypes", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	public ResponseEntity<RequestStatus> getSearchConfigTypes(@RequestBody String params){
		return new DiscoverAssetsResourceHelper(request).getSearchConfigTypes(params);
	}
	
	@PostMapping(path = "/getReportDetails", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	public ResponseEntity<RequestStatus> getReportDetails(@RequestBody String params){
		return new DiscoverAssetsResourceHelper(request).getReportDetails(params);
	}
	
	@PostMapping(path = "/getAutoSuggestForSearch", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	public ResponseEntity<RequestStatus> getAutoSuggestForSearch(@RequestBody String params){
		return new DiscoverAssetsResourceHelper(request).getAutoSuggestForSearch(params);
	}
	
	@PostMapping(path = "/getObjectDetails", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	public ResponseEntity<RequestStatus> getObjectDetails(@RequestBody String params){
		return new DiscoverAssetsResourceHelper(request).getObjectDetails(params);
	}
	
	@PostMapping(path = "/getObjectsListByParent", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	public ResponseEntity<RequestStatus> getObjectsListByParent(@RequestBody String params){
		return new DiscoverAssetsResourceHelper(request).getObjectsListByParent(params);
	}	
	/**
	 * Answers without the helper. The body is still required by RequestBody, so Spring rejects a
	 * request with no body before this method runs, while any content that is sent is accepted and
	 * never read.
	 */
	@PostMapping(path = "/ping", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	public ResponseEntity<RequestStatus> ping(@RequestBody String params) {
		// The status is created as successful and carries the text "true" as its user object, so a
		// reachable service always replies 200 with a success payload.
		RequestStatus requestStatus = new RequestStatus<>(true);
		requestStatus.setUserObject("true");
		return ResponseEntity.ok().body(requestStatus);
	}
	
	/**
	 * Setting and reading a preference go through different helper instances, so a value set here
	 * can only be seen by a later get if it is stored outside the helper instance.
	 */
	@PostMapping(path = "/setAppPreference", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	public ResponseEntity<RequestStatus> setAppPreference(@RequestBody String params){
		return new DiscoverAssetsResourceHelper(request).setAppPreference(params);
	}
	
	@PostMapping(path = "/getAppPreference", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	public ResponseEntity<RequestStatus> getAppPreference(@RequestBody String params){
		return new DiscoverAssetsResourceHelper(request).getAppPreference(params);
	}
	
	@PostMapping(path = "/getRecentlyViewedObjects", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	public ResponseEntity<RequestStatus> getRecentlyViewedObjects(@RequestBody String params){
		return new DiscoverAssetsResourceHelper(request).getRecentlyViewedObjects(params);
	}
	
	@PostMapping(path = "/getTopViewedObjects", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	public ResponseEntity<RequestStatus> getTopViewedObjects(@RequestBody String params){
		return new DiscoverAssetsResourceHelper(request).getTopViewedObjects(params);
	}
		
	@PostMapping(path = "/getSearchHomeStats", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	public ResponseEntity<RequestStatus> getSearchHomeStats(@RequestBody String params){
		return new DiscoverAssetsResourceHelper(request).getSearchHomeStats(params);
	}
	
	@PostMapping(path = "/getUpcomingMetadataScans", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	public ResponseEntity<RequestStatus> getUpcomingMetadataScans(@RequestBody String params){
		return new DiscoverAssetsResourceHelper(request).getUpcomingMetadataScans(params);
	}
	
	@PostMapping(path = "/getMetadataLastScheduleScans", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	public ResponseEntity<RequestStatus> getMetadataLastScheduleScans(@RequestBody String params){
		return new DiscoverAssetsResourceHelper(request).getMetadataLastScheduleScans(params);
	}
	
}
