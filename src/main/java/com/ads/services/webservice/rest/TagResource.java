package com.ads.services.webservice.rest;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.helper.Tags;
import com.ads.api.beans.helper.TagsMap;
import com.ads.services.webservice.rest.helper.TagResourceHelper;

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
 * 
 * Provides REST APIs for managing Enterprise tags.
 * 
 * 
 */
@RestController
@RequestMapping("/api/miscellaneous")
@SecurityScheme(type = SecuritySchemeType.APIKEY, name = "ApiKeyAuth", in = SecuritySchemeIn.HEADER, paramName = "Authorization")
@SecurityRequirement(name = "ApiKeyAuth")
public class TagResource {

	/**
	 * The controller is a singleton, but Spring injects a request-scoped proxy for
	 * HttpServletRequest. Each call therefore reaches the request that is currently being handled,
	 * including its Authorization header. Read it only on the request thread; a copy kept for
	 * later or used on another thread does not point at the same request.
	 */
	@Autowired
	private HttpServletRequest request;

	/**
	 * Adds list of tags
	 * 
	 * To add a new tag, you need to provide all the details about the tag, such as
	 * the name, description, scopeObjectTypes, and more. It is mandatory to specify
	 * the tag name and scopeObjectTypes list.
	 * 
	 * The object names in the scopeObjectTypes list should be the same as the one
	 * displayed in the master configuration of Enterprise tags.
	 * 
	 * 
	 * 
	 * @param tags
	 * @return
	 */

	@Operation(summary = "Add list of tags", description = "To add a new tag, you need to provide all the details about the tag, such as the name, description, scopeObjectTypes, and more. It is mandatory to specify the tag name and scopeObjectTypes list. The object names in the scopeObjectTypes list should be the same as the one displayed in the master configuration of Enterprise tags.", tags = {
			"Tag" })
	////@formatter:off
	@ApiResponses(value = { @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")) })
	////@formatter:on
	@PostMapping(path = "/tags", consumes = "application/json", produces = "application/json")
	public ResponseEntity addTags(@RequestBody Tags tags) {
		// A new helper is built for every call around the injected request, so no helper state is
		// shared between requests. Its ResponseEntity is returned unchanged, including its status
		// and body.
		return new TagResourceHelper(request).addTags(tags);
	}

	/**
	 * Updates list of tags
	 * 
	 * This function allows you to update the list of tags for a specific set of tag
	 * objects. You can modify all information related to the tags, but you must
	 * provide the tag ID, tag name and scopeObjectTypes list for each tag object
	 * you want to update.
	 * 
	 * 
	 * The object names listed in the scopeObjectTypes list should match the object
	 * names displayed in the Enterprise tags master configuration.
	 * 
	 * @param tags
	 * @return
	 */
	@Operation(summary = "Updates list of tags", description = "This function allows you to update the list of tags for a specific set of tag objects. You can modify all information related to the tags, but you must provide the tag ID, tag name and scopeObjectTypes list for each tag object you want to update. The object names listed in the scopeObjectTypes list should match the object names displayed in the Enterprise tags master configuration.", tags = {
			"Tag" })

	////@formatter:off
	@ApiResponses(value = { @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")) })
	////@formatter:on
	@PutMapping(path = "/tags", consumes = "application/json")
	public ResponseEntity updateTags(@RequestBody Tags tags) {
		// This mapping declares no produces type, unlike the other write endpoints. The response
		// content type is therefore chosen by Spring from the returned body.
		return new TagResourceHelper(request).updateTags(tags);
	}

	/**
	 * Delete list of tags.
	 * 
	 * It is mandatory to specify the list of tagIds to remove tags. Tags will only
	 * be deleted if they are not associated with any objects.
	 * 
	 * 
	 * @param tagIds
	 * @return
	 */

	@Operation(summary = "Delete list of tags.", description = "It is mandatory to specify the list of tagIds to remove tags. Tags will only be deleted if they are not associated with any objects.", tags = {
			"Tag" })

	////@formatter:off
	@ApiResponses(value = { @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")) })
	////@formatter:on
	@DeleteMapping(path = "/tags", produces = "application/json")
	public ResponseEntity deleteTags(
			@Parameter(description = "Specify a comma-separated list of unique tag IDs (e.g., 1, 2, 3)") @RequestParam(name = "tagIds") String tagIds) {
		// tagIds is required and is passed as the raw string. A missing parameter gives a 400 from
		// Spring, but an empty value such as "tagIds=" still reaches the helper.
		return new TagResourceHelper(request).deleteTags(tagIds);
	}

	/**
	 * Publish tags
	 * 
	 * To publish or unpublish tags It is mandatory to specify the list of tag IDs
	 * and their state. If the state value is set to true, the tags will be
	 * published.
	 * 
	 * If the state value is set to false, the tags will be unpublished.
	 * 
	 * @param tagIds
	 * @param state
	 * @return
	 */
	@Operation(summary = "Publish tags", description = "To publish or unpublish tags It is mandatory to specify the list of tag IDs and their state. If the state value is set to true, the tags will be published. If the state value is set to false, the tags will be unpublished.", tags = {
			"Tag" })

	////@formatter:off
	@ApiResponses(value = { @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")) })
	////@formatter:on
	@PostMapping(path = "/tags/publish", produces = "application/json")
	public ResponseEntity publishTags(
			@Parameter(description = "Specify a comma-separated list of unique tag IDs (e.g., 1, 2, 3)") @RequestParam(name = "tagIds") String tagIds,
			@Parameter(description = "Select the state to publish or unpublish") @RequestParam(name = "state") boolean state) {
		// state has no default, so it must be present and parse as a boolean. true publishes the
		// listed tags and false unpublishes them, in one call.
		return new TagResourceHelper(request).publishTags(tagIds, state);
	}

	/**
	 * Clear the list of tags by mode.
	 * 
	 * Clears the tags for the selected nodeType and and given object id. Specifying
	 * the nodeType and object id are mandatory to clear the tags, i.e., they remove
	 * all the tags associated with the object.
	 * 
	 * Mode has values SELF, CHILD, and BOTH. If the mode is set to 'SELF', only the
	 * tags of the mentioned node type will be cleared. If the mode is 'CHILD', only
	 * the tags of the child node type will be deleted. If the mode is set to
	 * 'BOTH', then the tags of both the node type and the child will be deleted.
	 * 
	 * 
	 * @param nodeType
	 * @param objectId
	 * @param mode
	 * @return
	 */

	@Operation(summary = "Clear the list of tags by mode.", description = "Clears the tags for the selected nodeType and and given object id. Specifying the nodeType and object id are mandatory to clear the tags, i.e., they remove all the tags associated with the object. Mode has values SELF, CHILD, and BOTH. If the mode is set to 'SELF', only the tags of the mentioned node type will be cleared. If the mode is 'CHILD', only the tags of the child node type will be deleted. If the mode is set to 'BOTH', then the tags of both the node type and the child will be deleted.", tags = {
			"Tag" })

	////@formatter:off
	@ApiResponses(value = { @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")) })
	////@formatter:on
	@PostMapping(path = "/tags/clear", produces = "application/json")
	public ResponseEntity clearTags(
			@Parameter(description = "Select the node type to clear the tags", schema = @Schema(type = "string", allowableValues = { "SM_SYSTEM",
					"SM_ENVIRONMENT", "SM_TABLE", "SM_COLUMN", "MM_PROJECT", "MM_SUBJECT", "MM_MAPPING",
					"BGM_TERM", "BGM_RULE", "BGM_POLICY", "BGM_CUSTOM" })) @RequestParam(name = "nodeType") Node.NodeType nodeType,
			@Parameter(description = "Specify objectId") @RequestParam(name = "objectId") int objectId,
			@Parameter(description = "Select the mode", schema = @Schema(type = "string", allowableValues = { "SELF",
					"CHILD", "BOTH" })) @RequestParam(name = "mode") APIConstants.Mode mode) {
		// Spring binds nodeType and mode to the enums by constant name. A value that is not a
		// constant, or an objectId that is not an int, is rejected with a 400 before this method
		// runs. The allowableValues lists only shape the OpenAPI document; they do not limit
		// binding. A constant added to Node.NodeType is accepted even if the lists are not
		// updated.
		return new TagResourceHelper(request).clearTags(nodeType, objectId, mode);
	}

	/**
	 * Get tag ID.
	 * 
	 * The function returns the tag ID for the given tag name.
	 *
	 * @param tagName
	 * @return
	 */

	@Operation(summary = "Get tag ID.", description = "The function returns the tag ID for the given tag name.", tags = {
			"Tag" })

	////@formatter:off
	@ApiResponses(value = { @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")) })
	////@formatter:on
	@GetMapping(path = "/tag/id", produces = "application/json")
	public ResponseEntity getTagId(
			@Parameter(description = "Provide the name of the tag to retrive ID") @RequestParam(name = "tagName") String tagName) {
		// tagName is required. Spring rejects a request without it, but an empty value still
		// reaches the helper.
		return new TagResourceHelper(request).getTagId(tagName);
	}

	/**
	 * Get tags in a list format.
	 * 
	 * To obtain a list of all available tags in master configuration or a specific
	 * list for given Ids. <br>
	 * Note: Pagination is applied, and by default, 25 records are displayed per
	 * page.
	 * 
	 * @param tagIds
	 * @return
	 */

	@Operation(summary = "Get tags in a list format.", description = "To obtain a list of all available tags in master configuration or a specific list for given Ids. <br> Note: Pagination is applied, and by default, 25 records are displayed per page."
			, tags = { "Tag" })

	////@formatter:off
	@ApiResponses(value = { @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")) })
	////@formatter:on
	@GetMapping(path = "/tags", produces = "application/json")
	public ResponseEntity getTags(
			@Parameter(description = "Enter a comma-separated list of unique tag IDs(e.g., 1, 2, 3) or leave it empty to retrieve all tags from the master configuration.") @RequestParam(name = "tagIds", required = false) String tagIds,
			@Parameter(description = "By default, the first page is listed. To navigate through pages, use this parameter. If the value of the page is 0 or -1, it will retrieve the records on the first page only.") @RequestParam(value = "page", defaultValue = "1") int page,
			@Parameter(description = "This parameter sets the number of records to be returned in a response. If the value of the per_page is 0 or -1, records will be returned based on the threshold value provided in the Application.properties file.") @RequestParam(value = "per_page", defaultValue = "25") int per_page) {
		// tagIds is optional, so it arrives as null when absent. Per the parameter description,
		// null or empty means every tag in the master configuration. page and per_page fall back
		// to 1 and 25.
		return new TagResourceHelper(request).getTags(tagIds, page, per_page);
	}

	/**
	 * Get the list of tags which are associated to the specified object.
	 * 
	 * To obtain a list of all associated tags of an object for the specified
	 * objectId and nodeType. The specification of nodeType and nodeId are
	 * mandatory. <br>
	 * Note: Pagination is applied, and by default, 25 records are displayed per
	 * page.
	 *
	 * @param nodeType
	 * @param objectId
	 * @return
	 */

	@Operation(summary = "Get the list of tags which are associated to the specified object.", description = "To obtain a list of all associated tags of an object for the specified objectId and nodeType. The specification of nodeType and nodeId are mandatory. <br> Note: Pagination is applied, and by default, 25 records are displayed per page."
			, tags = { "Tag" })

	////@formatter:off
	@ApiResponses(value = { @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")) })
	////@formatter:on
	@GetMapping(path = "/object/tags", produces = "application/json")
	public ResponseEntity getAssociatedTags(
			@Parameter(description = "Select the nodeType to get the associated tags with the object", schema = @Schema(type = "string", allowableValues = { "SM_SYSTEM",
					"SM_ENVIRONMENT", "SM_TABLE", "SM_COLUMN", "MM_PROJECT", "MM_SUBJECT", "MM_MAPPING",
					"BGM_TERM", "BGM_RULE", "BGM_POLICY", "BGM_CUSTOM" })) @RequestParam(name = "nodeType") Node.NodeType nodeType,
			@Parameter(description = "ID of the object i.e., nodeId based on the nodeType.") @RequestParam(name = "objectId") int objectId,
			@Parameter(description = "By default, the first page is listed. To navigate through pages, use this parameter. If the value of the page is 0 or -1, it will retrieve the records on the first page only.") @RequestParam(name = "page", defaultValue = "1") int page,
			@Parameter(description = "This parameter sets the number of records to be returned in a response. If the value of the per_page is 0 or -1, records will be returned based on the threshold value provided in the Application.properties file.") @RequestParam(name = "per_page", defaultValue = "25") int per_page) {

		// nodeType and objectId together identify one object. Paging uses the same defaults as
		// getTags, 1 and 25.
		return new TagResourceHelper(request).getAssociatedTags(nodeType, objectId, page, per_page);
	}

	/**
	 * Associate tags by tag names.
	 * 
	 * A list of tags are associated to the objects for the specified nodeType and
	 * list of object IDs. The specification of nodeType, list of object IDs, and
	 * tag names are mandatory.
	 * 
	 * We can associate tags for a single nodeType and multiple nodeIds.
	 * 
	 * @param tagNames
	 * @param nodeType
	 * @return
	 */
	@Operation(summary = "Associate tags by tag names.", description = "A list of tags are associated to the objects for the specified nodeType and list of object IDs. The specification of nodeType, list of object IDs, and tag names are mandatory. We can associate tags for a single nodeType and multiple nodeIds."
			, tags = { "Tag" })

	////@formatter:off
	@ApiResponses(value = { @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")) })
	////@formatter:on
	@PostMapping(path = "/tags/associate", consumes = "application/json", produces = "application/json")
	public ResponseEntity associateTags(
			@Parameter(description = "Select the nodeType to associate the tags", schema = @Schema(type = "string", allowableValues = { "SM_SYSTEM",
					"SM_ENVIRONMENT", "SM_TABLE", "SM_COLUMN", "MM_PROJECT", "MM_SUBJECT", "MM_MAPPING",
					"BGM_TERM", "BGM_RULE", "BGM_POLICY", "BGM_CUSTOM" })) @RequestParam(name = "nodeType") Node.NodeType nodeType,
			@RequestBody TagsMap tagNames) {

		// The whole TagsMap body goes to the helper unchanged. The object IDs and tag names it
		// pairs come only from the body, and nodeType is the one value taken from the query
		// string. Unlike dissociateTags, this mapping declares consumes = "application/json", so
		// requests with another content type are refused before this method runs.
		return new TagResourceHelper(request).associateTagsByIds(nodeType, tagNames);
	}

	/**
	 * Dissociate tags by tag names.
	 * 
	 * A list of tags are dissociated from the objects for the specified nodeType
	 * and list of object IDs. The specification of nodeType, list of object IDs,
	 * and tag names are mandatory.
	 * 
	 * 
	 * @param objectIds
	 * @param tagNames
	 * @param nodeType
	 * @return
	 */

	@Operation(summary = "Dissociate tags by tag names.", description = "A list of tags are dissociated from the objects for the specified nodeType and list of object IDs. The specification of nodeType, list of object IDs, and tag names are mandatory."
			, tags = { "Tag" })

	////@formatter:off
	@ApiResponses(value = { @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")) })
	////@formatter:on
	@PostMapping(path = "/tags/dissociate", produces = "application/json")
	public ResponseEntity dissociateTags(
			@Parameter(description = "Select the nodeType to dissociate the tags", schema = @Schema(type = "string", allowableValues = { "SM_SYSTEM",
					"SM_ENVIRONMENT", "SM_TABLE", "SM_COLUMN", "MM_PROJECT", "MM_SUBJECT", "MM_MAPPING",
					"BGM_TERM", "BGM_RULE", "BGM_POLICY", "BGM_CUSTOM" })) @RequestParam(name = "nodeType") Node.NodeType nodeType,
			@Parameter(description = "Specify a comma-separated list of unique object IDs (e.g., 1, 2, 3)") @RequestParam(name = "objectIds") String objectIds,
			@Parameter(description = "Provide the list of tag names to dissociate") @RequestParam(name = "tagNames") String tagNames) {

		// All three values are query parameters here, with no body, so IDs and names travel as raw
		// comma-separated text. Splitting, trimming and checking for duplicates happen in the
		// helper, not here.
		return new TagResourceHelper(request).dissociateTagsByIds(nodeType, objectIds, tagNames);
	}

	/**
	 * Get tag associations for the specified tag name.
	 * 
	 * This function returns the list of associations of the tag object for the
	 * specified tag name. Specifying the fillInfo is required to return the source
	 * and target object details.
	 * 
	 * @param tagName
	 * @param fillInfo
	 * @return
	 */
	@Operation(summary = "Get tag associations for the specified tag name.", description = "This function returns the list of associations of the tag object for the specified tag name. Specifying the fillInfo is required to return the source and target object details."
			, tags = { "Tag" })

	////@formatter:off
	@ApiResponses(value = { @ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")) })
	////@formatter:on
	@GetMapping(path = "/tags/associations", produces = "application/json")
	public ResponseEntity getTagAssociations(
			@Parameter(description = "Provide the tag name to get associations") @RequestParam(name = "tagName") String tagName,
			@Parameter(description = "Whether to include source and target object details or not") @RequestParam(name = "fillInfo", required = false) boolean fillInfo,
			@Parameter(description = "By default, the first page is listed. To navigate through pages, use this parameter. If the value of the page is 0 or -1, it will retrieve the records on the first page only.") @RequestParam(name = "page", defaultValue = "1") int page,
			@Parameter(description = "This parameter sets the number of records to be returned in a response. If the value of the per_page is 0 or -1, records will be returned based on the threshold value provided in the Application.properties file.") @RequestParam(name = "per_page", defaultValue = "25") int per_page) {

		// fillInfo is a primitive boolean marked not required, so Spring passes false when it is
		// absent. The page and per_page values arrive as the text defaults "1" and "25" converted
		// to int. Handling of 0, -1 and other values is left to the helper.
		return new TagResourceHelper(request).getTagAssociations(tagName, fillInfo, page, per_page);
	}
}
