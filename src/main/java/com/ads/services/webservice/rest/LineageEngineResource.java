/*
 * Spring REST controller under /api/lineageengine for lineage graph generation, lineage and
 * metadata sync control, and impact-analysis queries. Each handler builds a new
 * LineageEngineResourceHelper around the injected request and returns the helper's ResponseEntity
 * unchanged, so status codes, bodies and error handling all come from the helper. The request
 * field is the only state the handlers share. Most endpoints take one string named params and
 * forward it without parsing it. No call order between endpoints is enforced here.
 */
package com.ads.services.webservice.rest;

import com.ads.services.webservice.rest.helper.LineageEngineResourceHelper;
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
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/lineageengine")
@SecurityScheme(name = "ApiKeyAuth", type = SecuritySchemeType.APIKEY, in = SecuritySchemeIn.HEADER, paramName = "Authorization")
@SecurityRequirement(name = "ApiKeyAuth")
@Tag(name = "LineageEngine")
@Hidden
public class LineageEngineResource{

	private static final	Logger			LOGGER			= LogManager.getLogger(LineageEngineResource.class);
		
	/**
	 * Spring injects a proxy here rather than one fixed request, so this singleton controller
	 * still hands each helper the request being served on the current thread.
	 */
	@Autowired
	private HttpServletRequest request;
	
	/**
	 * The produces list lets the client choose JSON or XML through the Accept header. params is
	 * required, so Spring rejects a request without it with 400 before the helper runs.
	 */
	@Operation(summary = "Generate Column Lineage", description = "")
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping(value = "/generateColumnGraphJSON", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity<RequestStatus> generateColumnGraphJSON(@RequestParam(name = "params") String generateParams)	{
		return new LineageEngineResourceHelper(request).generateColumnGraphJSON(generateParams);
	}
	
	/**
	 * Takes the same params as the JSON variant above but calls a separate helper method,
	 * generateColumnGraph; nothing in this class distinguishes the two beyond which method is
	 * called.
	 */
	@GetMapping(value = "/generateColumnGraph", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity<RequestStatus> generateColumnGraph(@RequestParam(name = "params") String generateParams)	{
		return new LineageEngineResourceHelper(request).generateColumnGraph(generateParams);
	}
	
	/**
	 * Table-level graph; params is forwarded verbatim, so any rules for its format live in the
	 * helper.
	 */
	@GetMapping(value = "/generateTableGraphJSON", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity<RequestStatus> generateTableGraphJSON(@RequestParam(name = "params") String generateParams)	{
		return new LineageEngineResourceHelper(request).generateTableGraphJSON(generateParams);
	}
	
	/**
	 * Child-graph variant for a table, handled by a separate helper method with the same
	 * single-string input.
	 */
	@GetMapping(value = "/generateTableChildGraphJSON", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity<RequestStatus> generateTableChildGraphJSON(@RequestParam(name = "params") String generateParams)	{
		return new LineageEngineResourceHelper(request).generateTableChildGraphJSON(generateParams);
	}
	
	/**
	 * Environment-level graph; like the other generate endpoints it is a GET, so params travels in
	 * the query string and the caller must URL-encode it.
	 */
	@GetMapping(value = "/generateEnvironmentGraphJSON", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity<RequestStatus> generateEnvironmentGraphJSON(@RequestParam(name = "params") String generateParams)	{
		return new LineageEngineResourceHelper(request).generateEnvironmentGraphJSON(generateParams);
	}
	
	/**
	 * Child-graph counterpart of the environment endpoint, forwarded unchanged.
	 */
	@GetMapping(value = "/generateEnvironmentChildGraphJSON", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity<RequestStatus> generateEnvironmentChildGraphJSON(@RequestParam(name = "params") String generateParams)	{
		return new LineageEngineResourceHelper(request).generateEnvironmentChildGraphJSON(generateParams);
	}
	
	/**
	 * System child graph; whatever the helper produces reaches the client inside a RequestStatus,
	 * because the return type is fixed to it.
	 */
	@GetMapping(value = "/generateSystemChildGraphJSON", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity<RequestStatus> generateSystemChildGraphJSON(@RequestParam(name = "params") String generateParams)	{
		return new LineageEngineResourceHelper(request).generateSystemChildGraphJSON(generateParams);
	}
	
	/**
	 * System-level graph, using the same forwarding pattern as the other generate endpoints.
	 */
	@GetMapping(value = "/generateSystemGraphJSON", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity<RequestStatus> generateSystemGraphJSON(@RequestParam(name = "params") String generateParams)	{
		return new LineageEngineResourceHelper(request).generateSystemGraphJSON(generateParams);
	}
	
	/**
	 * params is still mandatory in the mapping, but the helper call takes no argument, so its
	 * value is ignored and only its presence matters.
	 */
	@GetMapping(value = "/reloadLineageNodesArray", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity<RequestStatus> reloadLineageNodesArray(@RequestParam(name = "params") String params)	{
		return new LineageEngineResourceHelper(request).reloadLineageNodesArray();
	}
	
	/**
	 * The helper is called without arguments, so the answer depends only on what the helper can
	 * reach, not on this request's input; params is required here as well.
	 */
	@GetMapping(value = "/isLineageSyncRunning", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity<RequestStatus> isLineageSyncRunning(@RequestParam(name = "params") String params)	{
		return new LineageEngineResourceHelper(request).isLineageSyncRunning();
	}
		
	/**
	 * Another argument-free helper call; a request without params still gets a 400 from Spring.
	 */
	@GetMapping(value = "/getLineageMetadataSyncStatus", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity<RequestStatus> getLineageMetadataSyncStatus(@RequestParam(name = "params") String params)	{
		return new LineageEngineResourceHelper(request).getLineageMetadataSyncStatus();
	}
	
	/**
	 * Mapped as POST, yet the input is bound as a request parameter rather than a body, so clients
	 * send params in the query string or as form data.
	 */
	@PostMapping(value = "/syncLineage", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity<RequestStatus> syncLineage(@RequestParam(name = "params") String generateParams)	{
		return new LineageEngineResourceHelper(request).syncLineage(generateParams);
	}
	
	/**
	 * From here on the handlers return a raw ResponseEntity, so the compiler does not restrict the
	 * body to RequestStatus; its type is whatever the helper returns.
	 */
	@Operation(summary = "get connected node keys", description = "")
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping(value = "/getConnectedNodeKeys", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity getConnectedNodeKeys(@RequestParam(name = "params") String params)	{
		return new LineageEngineResourceHelper(request).getConnectedNodeKeys(params);
	}
	
	/**
	 * Forwards the params string for an expand action on a lineage node to the helper and returns
	 * its response as is.
	 */
	@Operation(summary = "get model data on Lineage node expand", description = "")
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping(value = "/getModelDataOnLineageNodeExpand", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity getModelDataOnLineageNodeExpand(@RequestParam(name = "params") String params)	{
		return new LineageEngineResourceHelper(request).getModelDataOnLineageNodeExpand(params);
	}
	
	/**
	 * Impact-analysis count endpoint; params is passed through unparsed.
	 */
	@Operation(summary = "get impact analysis count hash", description = "")
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping(value = "/getImpactAnalysisCountHash", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity getImpactAnalysisCountHash(@RequestParam(name = "params") String params)	{
		return new LineageEngineResourceHelper(request).getImpactAnalysisCountHash(params);
	}
	
	/**
	 * Unlike its neighbours, this endpoint reads params from the raw request body, so the input is
	 * not limited by URL length. No consumes is set, so a body of any content type is accepted and
	 * delivered as text.
	 */
	@Operation(summary = "get impact analysis  export  data", description = "")
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@PostMapping(value = "/getImpactAnalysisExportData", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity getImpactAnalysisExportData(@RequestBody String params)	{
		return new LineageEngineResourceHelper(request).getImpactAnalysisExportData(params);
	}
	
	/**
	 * Column-level key lookup with the same pass-through contract as the other GET endpoints.
	 */
	@Operation(summary = "get Column Level Lineage Keys", description = "")
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping(value = "/getColumnLevelLineageKeys", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity getColumnLevelLineageKeys(@RequestParam(name = "params") String params)	{
		return new LineageEngineResourceHelper(request).getColumnLevelLineageKeys(params);
	}
	
	/**
	 * POST with params as a request parameter; the helper decides what starting the sync involves
	 * and whether it runs in the background.
	 */
	@Operation(summary = "sync Metadata Thread", description = "")
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@PostMapping(value = "/syncMetadataThread", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity syncMetadataThread(@RequestParam(name = "params") String params)	{
		return new LineageEngineResourceHelper(request).syncMetadataThread(params);
	}
	
	/**
	 * Keyed variant of the metadata sync; any key must be encoded inside params, since no other
	 * input is bound.
	 */
	@Operation(summary = "sync Metadata Thread Using Key", description = "")
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@PostMapping(value = "/syncMetadataThreadUsingKey", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity syncMetadataThreadUsingKey(@RequestParam(name = "params") String params)	{
		return new LineageEngineResourceHelper(request).syncMetadataThreadUsingKey(params);
	}
	/**
	 * Dashboard statistics; the single params string is the only input passed on.
	 */
	@Operation(summary = "get MM Dashboard Stats", description = "")
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping(value = "/getMMDashboardStats", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity getMMDashboardStats(@RequestParam(name = "params") String params)	{
		return new LineageEngineResourceHelper(request).getMMDashboardStats(params);
	}
	/**
	 * Mapping id lookup; params is forwarded verbatim.
	 */
	@Operation(summary = "get MappingIds", description = "")
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping(value = "/getMappingIds", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity getMappingIds(@RequestParam(name = "params") String params)	{
		return new LineageEngineResourceHelper(request).getMappingIds(params);
	}
	/**
	 * Impact-analysis grid data, served by a helper method separate from the count and export
	 * endpoints.
	 */
	@Operation(summary = "get ImpactAnalysis GridData Ver2", description = "")
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping(value = "/getImpactAnalysisGridDataVer2", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity getImpactAnalysisGridDataVer2(@RequestParam(name = "params") String params)	{
		return new LineageEngineResourceHelper(request).getImpactAnalysisGridDataVer2(params);
	}
	
	/**
	 * Nothing here checks whether a sync is running before forwarding, so any such rule belongs to
	 * the helper.
	 */
	@Operation(summary = "Pause Sync", description = "")
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@PostMapping(value = "/pauseSync", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}) 
	public ResponseEntity pauseSync(@RequestParam(name = "params") String params)	{
		return new LineageEngineResourceHelper(request).pauseSync(params);
	}
}
