package com.ads.services.webservice.rest;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.helper.Associations;
import com.ads.services.webservice.rest.helper.AssociationResourceHelper;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeIn;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeType;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.security.SecurityScheme;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * All endpoints here require the Authorization header through the ApiKeyAuth scheme. The OpenAPI
 * annotations only document this; enforcement happens elsewhere.
 */
@RestController
@RequestMapping("/api/miscellaneous")
@SecurityScheme(type = SecuritySchemeType.APIKEY, name = "ApiKeyAuth", in = SecuritySchemeIn.HEADER, paramName = "Authorization")
@SecurityRequirement(name = "ApiKeyAuth")
public class AssociationResource {
	
	/**
	 * Spring injects a request-scoped proxy here, so this singleton controller still sees the
	 * current call's request on every method.
	 */
	@Autowired
	private HttpServletRequest request;
	
	/**
	 * createAssociations This function is responsible to create associations for
	 * the given source and target objects's details. Specifying the sourceObjectId,
	 * sourceObjectTypeId, targetObjectId, targetObjectTypeId, relationshipType, and
	 * either the titleForward or titleReverse is mandatory while creating the
	 * association.
	 */

	@Operation(summary = "Creates list of associations", description = "Creates the associations for the given source and target object details. Specifying the sourceObjectId, sourceObjectTypeId, targetObjectId, targetObjectTypeId, relationshipType, and either the titleForward or titleReverse is mandatory while creating the association.", tags = {
            "Association" })	
	@ApiResponses(value = { @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json") }) })	
	@PostMapping(path = "/associations", consumes = { MediaType.APPLICATION_JSON_VALUE },
            produces = { MediaType.APPLICATION_JSON_VALUE })	
	public ResponseEntity createAssociations(@RequestBody Associations associations) {

		// A fresh helper is built per call around the current request, so no helper state carries
		// over between requests. The response body and status are whatever the helper returns.
		return new AssociationResourceHelper(this.request).createAssociations(associations);

	}
	
	/**
	 * updateAssociations This function is used to update the fields(Extended
	 * Properties) for the list of associations. Specifying the associationId in
	 * each association object is mandatory while updating the association.
	 */

    @Operation(summary = "Updates list of associations", description = "This function is used to update the fields(Extended Properties) for the list of associations. Specifying the associationId in each association object is mandatory while updating the association.", tags = {"Association" })	
    @ApiResponses(value = { @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json") }) })
    @PutMapping(path = "/associations", consumes = { MediaType.APPLICATION_JSON_VALUE },
                produces = { MediaType.APPLICATION_JSON_VALUE })
	public ResponseEntity updateAssociations(@RequestBody Associations associations) {

		// Each association in the body must carry its associationId. Checking for it is left to
		// the helper.
		return new AssociationResourceHelper(this.request).updateAssociations(associations);

	}
	
	/**
	 * deleteAssociations This function is used to delete the associations with the
	 * specified list of associationIds. Specifying the association IDs list is
	 * mandatory.
	 */
    @Operation(summary = "Delete associations.", description = "Deletes the associations with the specified list of associationIds. Specifying the association IDs list is mandatory.", tags = {
            "Association" })	
    @ApiResponses(value = { @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json") }) })
    @DeleteMapping(path = "/associations/ids", produces = { MediaType.APPLICATION_JSON_VALUE })
	public ResponseEntity deleteAssociations(
			@Parameter(description = "Specify a comma-separated list of unique association IDs (e.g., 1, 2, 3)") @RequestParam(name = "associationIds") String associationIds) {

		// The IDs arrive as one comma-separated string, for example "1, 2, 3", and are passed
		// through unparsed. Splitting, trimming and rejecting bad entries happen in the helper.
		return new AssociationResourceHelper(this.request).deleteAssociations(associationIds);

	}
	
	/**
	 * deleteAssociations This function is used to delete the associations of object
	 * for the selected nodeType and given objectIds. Specifying the nodeType and
	 * objectIds is mandatory.
	 */
    @Operation(summary = "Delete associations for object.", description = "Deletes all the associations of an object for the selected nodeType and given objectIds. Specifying the nodeType and objectIds is mandatory.", tags = {
            "Association" })	
    @ApiResponses(value = { @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json") }) })
    @DeleteMapping(path = "/associations", produces = { MediaType.APPLICATION_JSON_VALUE })
	public ResponseEntity deleteAssociations(
			@Parameter(description = "Select the nodeType to delete associations", schema = @Schema(type = "string", allowableValues = {
                    "SM_SYSTEM", "SM_ENVIRONMENT", "SM_TABLE", "SM_COLUMN", "BGM_TERM", "BGM_RULE",
                    "BGM_POLICY", "BGM_CUSTOM" })) @RequestParam(name = "nodeType") Node.NodeType nodeType,
			@Parameter(description = "Specify a comma-separated list of unique object IDs (e.g., 1, 2, 3)") @RequestParam(name = "objectIds") String objectIds) {

		// This shares a Java method name with the ID-based delete but maps to /associations rather
		// than /associations/ids. Spring routes by path, so the two never clash. A nodeType
		// outside Node.NodeType fails binding before this method runs.
		return new AssociationResourceHelper(this.request).deleteAssociations(objectIds, nodeType);

	}
	
	/**
	 * getAssociations This function is used to get the list of association objects
	 * for the given list of association IDs. It is mandatory to provide the list of
	 * association IDs to get the association objects. If fillInfo is true, the
	 * association objects will be return with the source and target objects are
	 * filled with details else only association details will be returned. In this
	 * function, we have used pagination to get the result set. By default, the page
	 * is 1 and the record per page is 25. With page number and per_page
	 * parameters, the users can choose their own result set.
	 */
    @Operation(summary = "Get associations list by IDs", description = "To retrieve a list of association objects, you must provide a list of association IDs. It is mandatory to provide this list. The parameter \"fillInfo\" can be set to either true or false. If it is set to true, the association object will be returned with both the source and target objects filled in with details. If it is set to false, only the association details will be returned. Note: Pagination is applied, and by default, 25 records are displayed per page.", tags = {
            "Association" })	
    @ApiResponses(value = { @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json") }) })
	@GetMapping(path = "/associations", produces = { MediaType.APPLICATION_JSON_VALUE })
	public ResponseEntity getAssociations(
			@Parameter(description = "Specify a comma-separated list of unique association IDs (e.g., 1, 2, 3)") @RequestParam(name = "associationIds") String associationIds,
			@Parameter(description = "Whether to include source and target object details or not") @RequestParam(name = "fillInfo", required = false) boolean fillInfo,
			@Parameter(description = "By default, the first page is listed. To navigate through pages, use this parameter. If the value of the page is 0 or -1, it will retrieve the records on the first page only.") @RequestParam(name = "page", defaultValue = "1") int page,
			@Parameter(description = "This parameter sets the number of records to be returned in a response. If the value of the per_page is 0 or -1, records will be returned based on the threshold value provided in the Application.properties file.") @RequestParam(name = "per_page", defaultValue = "25") int per_page) {

		// fillInfo is a primitive with required = false, so an absent parameter binds as false.
		// page defaults to 1 and per_page to 25. Values of 0 or -1 are passed unchanged, and the
		// helper reinterprets them as described in the parameter docs.
		return new AssociationResourceHelper(this.request).getAssociations(associationIds, fillInfo, page, per_page);
	}
	
	/**
	 * getAssociationsByObjectType This function is designed to retrieve association
	 * objects for a given list of object IDs and a specified object type.
	 * Providing a list of object IDs and the object type is mandatory. Supported
	 * object types are SYSTEM, ENVIRONMENT, TABLE, COLUMN, TERM, RULE, POLICY, and
	 * CUSTOM. If the "fillInfo" parameter is set to true, the association object
	 * will be filled with source and target object details. Otherwise, only the
	 * association details will be returned.
	 */
    @Operation(summary = "Get associations list by objectIds.", description = "To retrieve a list of association objects, you must provide a list of objectIds and objectType. The parameter \"fillInfo\" can be set to either true or false. If it is set to true, the association object will be returned with both the source and target objects filled in with details. If it is set to false, only the association details will be returned. Note: Pagination is applied, and by default, 25 records are displayed per page.", tags = {
            "Association" })	
    @ApiResponses(value = { @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json") }) })
	@GetMapping(path = "/associations/objectIds", produces = { MediaType.APPLICATION_JSON_VALUE })
	public ResponseEntity getAssociationsByObjectType(
			@Parameter(description = "Select the nodeType to get associations", schema = @Schema(type = "string", allowableValues = {
                    "SM_SYSTEM", "SM_ENVIRONMENT", "SM_TABLE", "SM_COLUMN", "BGM_TERM", "BGM_RULE",
                    "BGM_POLICY", "BGM_CUSTOM" })) @RequestParam(name = "nodeType") Node.NodeType nodeType,
			@Parameter(description = "Specify a comma-separated list of unique object IDs (e.g., 1, 2, 3)") @RequestParam(name = "objectIds") String objectIds,
			@Parameter(description = "Whether to include source and target object details or not") @RequestParam(name = "fillInfo", required = false) boolean fillInfo,
			@Parameter(description = "By default, the first page is listed. To navigate through pages, use this parameter. If the value of the page is 0 or -1, it will retrieve the records on the first page only.") @RequestParam(name = "page", defaultValue = "1") int page,
			@Parameter(description = "This parameter sets the number of records to be returned in a response. If the value of the per_page is 0 or -1, records will be returned based on the threshold value provided in the Application.properties file.") @RequestParam(name = "per_page", defaultValue = "25") int per_page) {

		// Argument order differs from the request parameters: objectIds comes before nodeType
		// here. Keep that order if the helper signature changes. Paging and fillInfo defaults
		// behave as in getAssociations.
		return new AssociationResourceHelper(this.request).getAssociationsByObjectType(objectIds, nodeType, fillInfo,
				page, per_page);
	}
	
}
