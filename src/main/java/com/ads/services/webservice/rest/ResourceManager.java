/*
 * Hidden REST controller under /api/resourcemanager that lists roles and users, each optionally
 * filtered by name. Both handlers build a new ResourceManagerHelper around the injected request
 * and return its ResponseEntity unchanged.
 */
package com.ads.services.webservice.rest;

import com.ads.services.webservice.rest.helper.ResourceManagerHelper;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeIn;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeType;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.security.SecurityScheme;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/resourcemanager")
@SecurityScheme(name = "ApiKeyAuth", type = SecuritySchemeType.APIKEY, in = SecuritySchemeIn.HEADER, paramName = "Authorization")
@SecurityRequirement(name = "ApiKeyAuth")
@Hidden
public class ResourceManager
{
	/**
	 * A Spring proxy that resolves to the current request on each call.
	 */
	@Autowired
	private HttpServletRequest request;
	
	/**
	 * The mapping sets no produces, so the response format follows the Accept header and the
	 * available converters rather than this annotation's content list.
	 */
	@Operation(summary = "Get Roles", description = "The function returns all the details, like ID, name, description, and roleId, of the role for the given rolename. or if left empty, it provides details of all available roles.", tags = "Role")
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = { @Content(mediaType = MediaType.APPLICATION_JSON_VALUE), @Content(mediaType = MediaType.APPLICATION_XML_VALUE) }))
	@GetMapping(value = "/role")
	public ResponseEntity getRoles(@Parameter(description = "Enter a role name or leave it empty to retrieve all the available roles.") @RequestParam(name = "roleName", required = false) String roleName)
	{
		// roleName is optional: when it is omitted the helper receives null, and an empty value in
		// the query string arrives as an empty string.
		return new ResourceManagerHelper(request).getRoles(roleName);
	}
	
	@Operation(summary = "Get Users", description = "The function returns all the details, like ID, name, description, and roles, of the user for the given username. or if left empty, it provides details of all available users.", tags = "User")
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = { @Content(mediaType = MediaType.APPLICATION_JSON_VALUE), @Content(mediaType = MediaType.APPLICATION_XML_VALUE) }))
	@GetMapping(value = "/user")
	public ResponseEntity getUsers(@Parameter(description = "Enter userId or leave it empty to retrieve all the available users.") @RequestParam(name = "userName", required = false) String userName)
	{
		// userName follows the same null-versus-empty distinction as roleName.
		return new ResourceManagerHelper(request).getUsers(userName);
	}
}
