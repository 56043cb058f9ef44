/*
 * Public REST controller under /api/datalineage that returns lineage objects for a system, an
 * environment, a table or a column. Callers use either the per-level GET endpoints with query
 * parameters or a single POST endpoint that takes a JSON LineageParams body. Each handler builds a
 * new LineageResourceHelper around the injected request and returns its ResponseEntity<Lineage> as
 * is. The GET handlers XML-unescape environment, table and column names before forwarding; system
 * names and projectIds pass through untouched.
 */
package com.ads.services.webservice.rest;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Lineage;
import com.ads.api.beans.common.LineageParams;
import com.ads.services.webservice.rest.helper.LineageResourceHelper;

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

import org.apache.commons.text.StringEscapeUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Unlike the hidden controllers, this one appears in the OpenAPI docs under the Lineage tag, with
 * the API key taken from the Authorization header.
 */
@RestController
@RequestMapping(value = "/api/datalineage")
@SecurityScheme(name = "ApiKeyAuth", type = SecuritySchemeType.APIKEY, in = SecuritySchemeIn.HEADER, paramName = "Authorization")
@SecurityRequirement(name = "ApiKeyAuth")
@Tag(name = "Lineage")
public class LineageResource
{
	/**
	 * A Spring proxy for the current request, so each call hands its own request to the helper.
	 */
	@Autowired
	private HttpServletRequest request;
	
	/**
	 * Spring converts lineageType from its string form to the enum, so a value that matches no
	 * constant fails with 400 before this body runs. projectIds is optional and arrives as null
	 * when omitted.
	 */
	@Operation(summary = "Get column lineage", description = "To obtain the lineage object response for the specified system, environment, table and column name.", tags = {})
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping(value = "/column", produces = { "application/json"})
	public ResponseEntity<Lineage> getColumnLineage(@RequestParam("lineageType") APIConstants.LineageType lineageType, @RequestParam("systemName") String systemName,
			@RequestParam("environmentName") String environmentName, @RequestParam("tableName") String tableName, 
			@RequestParam("columnName") String columnName, @RequestParam(name = "projectIds", required = false) String projectIds)
	{
		// unescapeXml turns XML entities back into characters, so a tableName sent as A&amp;B
		// reaches the helper as A&B, while plain names pass unchanged. systemName is not
		// unescaped, so an entity inside it is forwarded literally.
		return new LineageResourceHelper(request).getColumnLineage(lineageType, systemName, StringEscapeUtils.unescapeXml(environmentName), StringEscapeUtils.unescapeXml(tableName), StringEscapeUtils.unescapeXml(columnName), projectIds);
	}
	
	@Operation(summary = "Get environment lineage", description = "To obtain the lineage object response for the specified system and environment name. The returned lineage object contains details of source and target objects.", tags = {})
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping(value = "/environment", produces = { "application/json" })
	public ResponseEntity<Lineage> getEnvironmentLineage(@RequestParam("lineageType") APIConstants.LineageType lineageType, @RequestParam("systemName") String systemName,
			@RequestParam("environmentName") String environmentName, @RequestParam(name = "projectIds", required = false) String projectIds)
	{
		// Only environmentName is unescaped here, the same handling the column endpoint gives that
		// field.
		return new LineageResourceHelper(request).getEnvironmentLineage(lineageType, systemName, StringEscapeUtils.unescapeXml(environmentName), projectIds);
	}
	
	@Operation(summary = "Get table lineage", description = "To obtain the lineage object response for the specified system name, environment name, and table name. The returned lineage object contains details of source and target objects.", tags = {})
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping(value = "/table", produces = { "application/json" })
	public ResponseEntity<Lineage> getTableLineage(@RequestParam("lineageType") APIConstants.LineageType lineageType, @RequestParam("systemName") String systemName,
			@RequestParam("environmentName") String environmentName, @RequestParam("tableName") String tableName, @RequestParam(name = "projectIds", required = false) String projectIds)
	{
		// Environment and table names are unescaped as they are for column lineage, so the same
		// input yields the same names at each level.
		return new LineageResourceHelper(request).getTableLineage(lineageType, systemName, StringEscapeUtils.unescapeXml(environmentName), StringEscapeUtils.unescapeXml(tableName), projectIds);
	}
	
	@Operation(summary = "Get system lineage", description = "To obtain the lineage object response for the specified system name. The returned lineage object contains details of source and target objects.", tags = {})
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping(value = "/system", produces = { "application/json" })
	public ResponseEntity<Lineage> getSystemLineage(@RequestParam("lineageType") APIConstants.LineageType lineageType, @RequestParam("systemName") String systemName, @RequestParam(name = "projectIds", required = false) String projectIds)
	{
		// No name is unescaped here: systemName and projectIds go to the helper exactly as bound.
		return new LineageResourceHelper(request).getSystemLineage(lineageType, systemName, projectIds);
	}				
	
	/**
	 * This POST endpoint takes all selectors in one JSON body and requires Content-Type
	 * application/json, otherwise Spring replies 415. The body's fields are not unescaped, so
	 * names must be sent literally.
	 */
	@Operation(summary = "Get object lineage", description = "This function is designed to obtain the lineage of an object based on the provided inputs. It is mandatory to specify both the level and type of the lineage in the JSON. <br>\n"+
					"The supported values for the \"level\" are SYSTEM, ENVIRONMENT, TABLE, and COLUMN. <br>"+
					"For SYSTEM, specifying the system name is mandatory. <br> For ENVIRONMENT, both the system name and the environment name are required. <br>\n"+
					"For TABLE, you must provide the system name, environment name, and table name. <br>"+
					"For COLUMN, the system name, environment name, table name, and column name must all be specified.<br> The acceptable inputs for \"type\" are FORWARD, REVERSE, and DUAL.<br>\n"+
					"Additionally, there is an \"overview lineage\" boolean parameter, when set to true, it returns the lineage based on the metadata-mapped specification. If set to false, it will include the source and target details for custom specifications added from the mapping manager.<br>\n"+
					"The value for projectIds should be formatted as \"1,2,3…\" to get the lineage for specific projects, or left as an empty string \" \" to obtain the lineage for all projects.<br>\n"+
					"The returned lineage object will contain details of both the source and target objects.", tags = {})
	
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@PostMapping(value = "",  consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity<Lineage> getLineage(@RequestBody LineageParams lineageParams)
	{
		// Delegates to getObjectLineage, so the level and type requirements described in the
		// summary are the helper's to enforce; this method does not validate the body.
		return new LineageResourceHelper(request).getObjectLineage(lineageParams);
	}
	
}
