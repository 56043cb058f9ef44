package com.ads.services.webservice.rest;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.helper.Ids;
import com.ads.api.beans.helper.MappingSpecificationRows;
import com.ads.api.beans.helper.Mappings;
import com.ads.api.beans.helper.Projects;
import com.ads.api.beans.helper.Subjects;
import com.ads.services.webservice.rest.helper.MappingManagerResourceHelper;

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
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * This class represents a RESTful service for managing mapping resources i.e mapping,mapping specification,project and subject.
 *
 * The {@link MappingManagerResource} class provides endpoints for reading, creating, updating, and deleting
 * various resources such as mapping, mapping specification, project, and subject.
 *
 */
@RestController
@RequestMapping("/api/mappingmanager")
@SecurityScheme(
		type = SecuritySchemeType.APIKEY,
		name = "ApiKeyAuth",
		paramName = "Authorization",
		in = SecuritySchemeIn.HEADER
		)
@SecurityRequirement(name = "ApiKeyAuth")
public class MappingManagerResource {

	/**
	 * Spring injects a proxy for this field, not a fixed request object. The controller is a
	 * single shared instance, but each call reaches the request being served on its own thread.
	 * Every handler hands this field to a new helper, so keep it injected rather than cached in
	 * another field.
	 */
	@Autowired
	private HttpServletRequest request;

    /**
     * Retrieve a mapping object based on the 'mappingId' and fill options.
     *
     * This function retrieves a specific mapping object given its 'mappingId' and fill options specified as query parameters.
     * The 'fillOptions' parameter is an optional parameter used to specify the additional data required to fill into the mapping object.
     * To define the additional data, we can use the constants defined in the {@link APIConstants.MMFillOptions}. Combine values
     * using addition as a bitwise flag from multiple constants  e.g (MAPPING_SPECIFICATIONS + MAPPING_DOCUMENTS, ...)
     *
     * @see APIConstants.MMFillOptions
     *
     * @param mappingId  The ID of the mapping that needs to be fetched.
     * @param fillOptions The options for filling additional information for mappings.
     * @param page The number of the page to be returned.
     * @param per_page The number of records to be returned in each page.
     * @return The mapping in a uniform response format
     */
    @Operation(
            summary = "Get mapping by ID and fill options",
            description = "To retrieve mapping object for the specified mappingId and fill options value. The fill options parameter is used to specify what additional data should be included in the mapping object.<br> The following values can be used for fill options:<br>\n"
                    + "APIConstants.MMFillOptions #MAPPING_SPECIFICATIONS (Value 1): include mapping specifications in the returned object.<br> APIConstants.MMFillOptions#MAPPING_DOCUMENTS(Value 2): include mapping documents in the returned object.<br>\n"
                    + "Depending on the combination of values passed in the fill options parameter, the returned mapping object will contain different sets of related data. For example, if you want to retrieve the mapping object with both mapping specifications and mapping documents, you would pass a value of 3 (1 for MAPPING_SPECIFICATIONS + 2 for MAPPING_DOCUMENTS) as the fill options. The default value for fill options is 0 (zero), indicating that no additional data beyond the basic details is included.<br>\n"
                    + "Note: Pagination is applied, and by default, 25 records are displayed per page."
            ,
            tags = {"Mapping"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping(path = "/mappings/{mapping_id}", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity getMapping(@Parameter(description = "ID of the mapping that needs to be fetched")
										 @PathVariable(name = "mapping_id") int mappingId,
                                     @Parameter(
											 description = "Possible values: 1,2")
									@RequestParam(name = "fillOptions",defaultValue = "0") int fillOptions,
									@Parameter(description = "By default, the first page is listed. To navigate through pages, use this parameter. If the value of the page is 0 or -1, it will retrieve the records on the first page only.")
									@RequestParam(name = "page", defaultValue = "1") int page,
									@Parameter(description = "This parameter sets the number of records to be returned in a response. If the value of the per_page is 0 or -1, records will be returned based on the threshold value provided in the Application.properties file.")
									@RequestParam(name = "per_page", defaultValue = "25") int per_page) {
    	// The helper's ResponseEntity is returned as is, so it decides the status code and body.
    	// The 200 in @ApiResponses only documents the endpoint and constrains nothing.
    	// fillOptions, page and per_page reach the helper unchanged, with no range check at this
    	// layer, so 0, -1 or negative values are handled there. A non-numeric mapping_id fails int
    	// conversion and never reaches the helper.
    	return (new MappingManagerResourceHelper(request)).getMapping(mappingId, fillOptions, page, per_page);
    }

    /**
     * Retrieve a list of mappings object based on the given mappingIds and fill options.
     *
     * This function is used to get a list of mapping objects given their unique mappingIds and fill options specified as query parameters.
     * The 'fillOptions' parameter is an optional parameter used to specify the additional data required to fill into the mapping object.
     * To define the additional data, we can use the constants defined in the {@link APIConstants.MMFillOptions}. Combine values
     * using addition as a bitwise flag from multiple constants  e.g (MAPPING_SPECIFICATIONS + MAPPING_DOCUMENTS, ...)
     *
     * @see APIConstants.MMFillOptions
     *
     * @param mappingIds  The IDs of the mapping that needs to be fetched. The IDs should be separated by comma
     * @param fillOptions The options for filling additional information for mappings.
     * @param page The number of the page to be returned.
     * @param per_page The number of records to be returned in each page.
     * @return The list of mappings in a uniform response format
     */
    @Operation(
            summary = "Get mappings by IDs and fill options",
            description = "To obtain a list of all mappings for a given set of IDs and fill options. The fill options parameter is used to specify what additional data should be included in each mapping object.<br> The following values can be used for fill options:<br>\n"
                    + "APIConstants.MMFillOptions #MAPPING_SPECIFICATIONS (Value 1): include mapping specifications in the returned object.<br> APIConstants.MMFillOptions#MAPPING_DOCUMENTS(Value 2): include mapping documents in the returned object.<br>\n"
                    + "Depending on the combination of values passed in the fill options parameter, each returned mapping object will contain different sets of related data. For example, if you want to retrieve the mapping object with both mapping specifications and mapping documents, you would pass a value of 3 (1 for MAPPING_SPECIFICATIONS + 2 for MAPPING_DOCUMENTS) as the fill options. The default value for fill options is 0 (zero), indicating that no additional data beyond the basic details is included.<br>\n"
                    + "Note: Pagination is applied, and by default, 25 records are displayed per page."
            ,
            tags = {"Mapping"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping(path = "/mappings", produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity getMappings(@Parameter(description = "Specify a comma-separated list of unique mapping IDs (e.g., 1, 2, 3).")
										  @RequestParam(name = "mappingIds") String mappingIds,
									  @Parameter(description = "Possible values: 1,2")
									  @RequestParam(name = "fillOptions", defaultValue = "0") int fillOptions,
									  @Parameter(description = "By default, the first page is listed. To navigate through pages, use this parameter. If the value of the page is 0 or -1, it will retrieve the records on the first page only.")
									  @RequestParam(name = "page", defaultValue = "1") int page,
									  @Parameter(description = "This parameter sets the number of records to be returned in a response. If the value of the per_page is 0 or -1, records will be returned based on the threshold value provided in the Application.properties file.")
									  @RequestParam(name = "per_page", defaultValue = "25") int per_page) {
    	// mappingIds is required and forwarded as one raw string. Splitting on commas, trimming
    	// spaces as in "1, 2, 3", and handling duplicates are left to the helper. An omitted
    	// parameter gives a 400 from binding.
    	return (new MappingManagerResourceHelper(request)).getMappings(mappingIds, fillOptions, page, per_page);
    }

    /**
     * get list of mapping specifications for the specified mappingId.
     *
     * @param mappingId The ID of the mapping whose specifications need to be fetched.
	 * @param page The number of the page to be returned.
 	 * @param per_page The number of records to be returned in each page.
     * @return The mapping specification list in a uniform response format
     */
    @Operation(
            summary = "Get mapping specifications list.",
            description = "To obtain a list of list of mapping specifications for the specified mappingId. Note: Pagination is applied, and by default, 25 records are displayed per page."
            ,

            tags = {"Mapping"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping(path = "/mappings/specifications/{mapping_id}", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity getMappingSpecifications(@Parameter(description = "Specify the mapping ID to obtain specifications") @PathVariable(name = "mapping_id") int mappingId,
												   @Parameter(description = "By default, the first page is listed. To navigate through pages, use this parameter. If the value of the page is 0 or -1, it will retrieve the records on the first page only.")
												   @RequestParam(name = "page", defaultValue = "1") int page,
												   @Parameter(description = "This parameter sets the number of records to be returned in a response. If the value of the per_page is 0 or -1, records will be returned based on the threshold value provided in the Application.properties file.")
												   @RequestParam(name = "per_page", defaultValue = "25") int per_page) {
		// This calls the helper overload that takes an int, chosen by the static type of
		// mappingId. The sibling endpoint below passes a String to the same helper method name and
		// gets the comma-list overload. Changing either parameter's type would silently switch
		// which helper method runs.
		return (new MappingManagerResourceHelper(request)).getMappingSpecifications(mappingId, page, per_page);
	}

    /**
     * get list of mapping specification rows for the specified list of mappingSequenceIds.
     *
     * @param mappingSequenceIds The mapping sequence IDs of the rows that need to be fetched. The IDs should be separated by comma
	 * @param page The number of the page to be returned.
 	 * @param per_page The number of records to be returned in each page.
     * @return The mapping specification list in a uniform response format
     */
	@Operation(
			summary = "Get mapping specifications using mappingSequenceIds.",
			description = "To obtain a list of mapping specification rows for the specified list of mappingSequenceIds. Note: Pagination is applied, and by default, 25 records are displayed per page."
			,
			tags = {"Mapping"})
	@ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping(path = "/mappings/specifications", produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity getMappingSpecifications(@Parameter(description = "Specify a comma-separated list of unique mapping sequence IDs (e.g., 1, 2, 3))")
												   @RequestParam(name = "mappingSequenceIds") String mappingSequenceIds,
												   @Parameter(description = "By default, the first page is listed. To navigate through pages, use this parameter. If the value of the page is 0 or -1, it will retrieve the records on the first page only.")
												   @RequestParam(name = "page", defaultValue = "1") int page,
												   @Parameter(description = "This parameter sets the number of records to be returned in a response. If the value of the per_page is 0 or -1, records will be returned based on the threshold value provided in the Application.properties file.")
												   @RequestParam(name = "per_page", defaultValue = "25") int per_page) {
		// mappingSequenceIds is a String, so this resolves to the comma-list overload of the
		// helper's getMappingSpecifications, not the single-mapping one used by the path-variable
		// endpoint above. Spring tells the two controller methods apart only by path:
		// "/mappings/specifications" with a query parameter versus
		// "/mappings/specifications/{mapping_id}".
		return (new MappingManagerResourceHelper(request)).getMappingSpecifications(mappingSequenceIds, page, per_page);
	}
	
	/**
     * get list of projects in the Mapping Manager module or a specific list for given Ids.
     *
     * The function retrieves a list of all available projects in the Mapping Manager module or a specific list of projects corresponding to a given set of ids.
     *
     * @param projectIds The IDs of the project that needs to be fetched. The IDs should be separated by comma
	 * @param page The number of the page to be returned.
	 * @param per_page The number of records to be returned in each page.
     * @return The project list in a uniform response format
     */
	@Operation(
			summary = "Get projects list",
			description = "To obtain a list of all available projects in the Mapping Manager module or a specific list for given Ids. Note: Pagination is applied, and by default, 25 records are displayed per page."
			,

			tags = {"Project"})
	@ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping(path = "/projects", produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity getProjects(@Parameter(description = "Specify a comma-separated list of unique project IDs (e.g., 1, 2, 3) or leave it empty to retrieve all the available projects")
									  @RequestParam(name = "projectIds", required = false) String projectIds,

									  @Parameter(description = "By default, the first page is listed. To navigate through pages, use this parameter. If the value of the page is 0 or -1, it will retrieve the records on the first page only.")								  @RequestParam(name = "page", defaultValue = "1") int page,

									  @Parameter(description = "This parameter sets the number of records to be returned in a response. If the value of the per_page is 0 or -1, records will be returned based on the threshold value provided in the Application.properties file..")
									  @RequestParam(name = "per_page", defaultValue = "25") int per_page) {

		// projectIds is optional. When omitted it arrives as null, and "projectIds=" arrives as an
		// empty string. Both are forwarded unchanged, and the helper decides between all projects
		// and the listed ones. page and per_page keep their defaults of 1 and 25 when absent.
		return (new MappingManagerResourceHelper(request)).getProjects(projectIds, page, per_page);
	}

	/**
     * get subject object based on passed in subjectId.
     *
     * @param subjectId The ID of the subject that needs to be fetched.
     * @return The subject that corresponds to the given subjectId in a uniform response format
     */
	@Operation(
			summary = "Get subject by ID.",
			description = "Retrieve the subject object associated with the provided subjectId."
			,

			tags = {"Subject"})
	@ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping(path = "/subjects/{subject_id}", produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity getSubject(@Parameter(description = "ID of the subject that neeeds to be fetched.") @PathVariable(name = "subject_id") int subjectId) {
		// This returns a single subject with no paging parameters. A non-numeric subject_id fails
		// int conversion before the helper runs.
		return (new MappingManagerResourceHelper(request)).getSubject(subjectId);
	}

	/**
     * get list of subjects corresponding to the given subjectIds.
     *
     * @param subjectIds The IDs of the subject that needs to be fetched. The IDs should be separated by comma
	 * @param page The number of the page to be returned.
 	 * @param per_page The number of records to be returned in each page.
     * @return The list of subjects that corresponds to the given subjectIds in a uniform response format
     */
	@Operation(
			summary = "Get subjects list",
			description = """
					This function retrieves the list of subjects corresponding to the given subjectIds.<br>Note: Pagination is applied, and by default, 25 records are displayed per page."""
			,

			tags = {"Subject"})
	@ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping(path = "/subjects", produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity getSubjects(@Parameter(description = "Specify a comma-separated list of unique subject IDs (e.g., 1, 2, 3).")
									  @RequestParam(name = "subjectIds") String subjectIds,

									  @Parameter(description = "By default, the first page is listed. To navigate through pages, use this parameter. If the value of the page is 0 or -1, it will retrieve the records on the first page only.")
									  @RequestParam(name = "page", defaultValue = "1") int page,

									  @Parameter(description = "This parameter sets the number of records to be returned in a response. If the value of the per_page is 0 or -1, records will be returned based on the threshold value provided in the Application.properties file.")
									  @RequestParam(name = "per_page", defaultValue = "25") int per_page) {
		// subjectIds is required here, unlike projectIds on getProjects, so this endpoint has no
		// list-everything mode. An omitted value fails binding instead of returning all subjects.
		return (new MappingManagerResourceHelper(request)).getSubjects(subjectIds, page, per_page);
	}

    /**
     * The specified mappingId will have a list of mappingSpecifications inserted into it.
     *
     * The function inserts the mapping specifications provided as input in the specified mappingId. If the function executes successfully, it will return a RequestStatus object that contains the success or failure information.
     *
     * @param mappingId The ID of the mapping to add the specifications to.
     * @param mappingSpecificationRows The list of mappingSpecificationRows that needs to be inserted. Per row, a JSON object with its corresponding attribute values is expected.
     * @return The request status in a uniform response format
     */
    @Operation(
            summary = "Inserts mapping specifications",
            description = "The specified mappingId will have a list of mappingSpecifications inserted into it. If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information.<br> Note: To insert a single record, send only one JSON object in the input with the necessary keys and values."
            ,

            tags = {"Mapping"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@PostMapping(path = "/mappings/specifications", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity addMappingSpecifications(@Parameter(description = "ID of the mapping to add specifications")
													   @RequestParam(name = "mappingId") int mappingId,
												   @RequestBody MappingSpecificationRows mappingSpecificationRows) {
		// The target mapping comes from the query string while the rows come from the JSON body. A
		// request with another content type is rejected with 415 by the consumes condition.
		// @RequestBody is required by default, so a missing body gives a 400 before the helper is
		// called. A single row is sent as a one-element list.
		return (new MappingManagerResourceHelper(request)).addMappingSpecifications(mappingId, mappingSpecificationRows);
	}

    /**
     * This function adds a baseline to the project with the specified projectId.
     *
     * @param projectId The ID of the project that needs to have the baseline added.
     * @param versionLabel The label of the version, which is optional.
     * @param changeDescription The change description, which is mandatory.
     * @return The request status in a uniform response format
     */
    @Operation(
            summary = "Appends the baseline to the project",
            description = "The baseline is added to the project with the specified projectId."
            ,

            tags = {"Project"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@PostMapping(path = "/projects/{project_id}/baseline", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity baselineProject(@Parameter(description = "ID of the project to append the baseline") @PathVariable(name = "project_id") int projectId,
                                          @Parameter(description = "Provide the version label") @RequestParam(name = "versionLabel", required = false) String versionLabel,
                                          @Parameter(description = "Provide the change description") @RequestParam(name = "changeDescription") String changeDescription) {
    	// versionLabel may be omitted and then arrives as null, while changeDescription must be
    	// present or binding fails with a 400. Only presence is enforced here; an empty value
    	// passes through to the helper.
    	return (new MappingManagerResourceHelper(request)).baselineProject(projectId, versionLabel, changeDescription);
    }
    
    /**
     * This function creates mappings for specified mapping objects and fill options, requiring project ID, subject ID, and mapping name in each mapping object. The fill options parameter is an optional parameter used to specify the additional data required to add along with each mapping object. To define the additional data, we can use the constants defined in the {@link APIConstants.MMFillOptions} class.
     * The following values can be used to define fill options: <br>
	 * APIConstants.MMFillOptions#MAPPING_SPECIFICATIONS (Value 1): Adds mapping specifications together with mapping objects. <br>
	 * APIConstants.MMFillOptions#MAPPING_DOCUMENTS (Value 2): Adds mapping documents together with mapping objects. <br>
	 * APIConstants.MMFillOptions#MAPPING_EXTENDED_PROPERTIES (Value 4): Adds extended properties together with mapping objects.<br>
     * You can add different sets of related data depending on the combination of values passed in the fill options parameter. For instance, to add the mapping object with both mapping specifications and mapping documents, you would pass a value of 3 (1 for MAPPING_SPECIFICATIONS + 2 for MAPPING_DOCUMENTS) as the fill options. The default value for fill options is 0, which means that no additional data beyond the basic details is added.<br>
     * If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information. <br>
     * Note: To insert a single record, send only one JSON object in the input with the necessary keys and values.
     *
     * @see APIConstants.MMFillOptions
     *
     * @param mappings list of mapping objects that need to be added
	 * @param fillOptions The options for filling additional information for mappings.
     * @return The mapping status in a uniform response format
     */
    @Operation(
            summary = "Creates list of mappings with fill options",
            description = "Creates mappings for specified mapping objects and fill options, requiring project ID, subject ID, and mapping name in each mapping object. The fill options parameter is an optional parameter used to specify the additional data required to add along with each mapping object. To define the additional data, we can use the constants defined in the APIConstants.MMFillOptions class.<br> The following values can be used to define fill options: <br> APIConstants.MMFillOptions#MAPPING_SPECIFICATIONS (Value 1): Adds mapping specifications together with mapping objects. <br>APIConstants.MMFillOptions#MAPPING_DOCUMENTS (Value 2): Adds mapping documents together with mapping objects. <br>APIConstants.MMFillOptions#MAPPING_EXTENDED_PROPERTIES (Value 4): Adds extended properties together with mapping objects.<br>\n"
                    + "You can add different sets of related data depending on the combination of values passed in the fill options parameter. For instance, to add the mapping object with both mapping specifications and mapping documents, you would pass a value of 3 (1 for MAPPING_SPECIFICATIONS + 2 for MAPPING_DOCUMENTS) as the fill options. The default value for fill options is 0, which means that no additional data beyond the basic details is added.<br>\n"
                    + "If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information. <br>Note: To insert a single record, send only one JSON object in the input with the necessary keys and values."
            ,

            tags = {"Mapping"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@PostMapping(path = "/mappings", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity createMapping(@RequestBody Mappings mappings,
                                        @Parameter(
			description = "Possible values: 1,2,4")
								@RequestParam(name = "fillOptions", defaultValue = "0") int fillOptions
    ) {
		// fillOptions is passed through as a sum of flags: 1 for specifications, 2 for documents,
		// 4 for extended properties. For example, 1 + 2 = 3 and 1 + 2 + 4 = 7. The sum only equals
		// the intended set when each flag is added once; 1 + 1 = 2 reads as documents alone.
		// Unlike the read endpoints, 4 is listed as a valid value here.
		return (new MappingManagerResourceHelper(request)).createMapping(mappings, fillOptions);
	}
    
    /**
     * This function creates a list of projects or a single project object. Providing project name is mandatory. If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information. <br>
     * Note: To insert a single record, send only one JSON object in the input with the necessary keys and values.
     *
     * @param projects list of projects objects to be created/added
     * @return The request status in a uniform response format
     */
    @Operation(
            summary = "Creates list of projects",
            description = """
                    Creates a list of projects or a single project object. Providing project name is mandatory. If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information. <br>Note: To insert a single record, send only one JSON object in the input with the necessary keys and values."""
            ,

            tags = {"Project"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@PostMapping(path = "/projects", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity createProjects(@RequestBody Projects projects
    ) {
		// A single project is sent as a one-element list in Projects. The requirement for a
		// project name is not enforced by binding.
		return (new MappingManagerResourceHelper(request)).createProjects(projects);
    }
    
    /**
     * This function creates a list of subjects or a single subject object. Providing projectId and subjectName is mandatory. If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information.<br>
     * Note: To insert a single record, send only one JSON object in the input with the necessary keys and values.
     *
     * @param subjects list of subjects objects to be created/added
     * @return The request status in a uniform response format
     */
    @Operation(
            summary = "Creates list of subjects",
            description = """
                    Creates a list of subjects or a single subject object. Providing projectId and subjectName is mandatory. If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information.<br>Note: To insert a single record, send only one JSON object in the input with the necessary keys and values."""
            ,

            tags = {"Subject"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@PostMapping(path = "/subjects", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity createSubjects(@RequestBody Subjects subjects
    ) {
		// Each subject needs projectId and subjectName. A single subject is sent as a one-element
		// list in Subjects.
		return (new MappingManagerResourceHelper(request)).createSubjects(subjects);
    }
    
    /**
     * The Function deletes the mappings of specified mappingIds and version mode which are mandatory.
     * Current version  mapping will be deleted if versionMode is not specified. If the versionMode is SPECIFIC_VERSION, specification of versionNo is mandatory.
     * If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information.
     *
     * @see APIConstants.VersionMode
     *
     * @param mappingIds list of mappingIds to be deleted
     * @param versionMode versionMode of the mapping objects to be deleted
     * @param versionNo versionNo of the mapping objects to be deleted
     * @return The request status in a uniform response format
     */
    @Operation(
            summary = "Delete mappings ",
            description = "The function deletes the mappings of specified mappingIds and version mode which are mandatory.  Current version  mapping will be deleted if versionMode is not specified. If the versionMode is SPECIFIC_VERSION, specification of versionNo is mandatory.\n"
                    + "If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information."
            ,

            tags = {"Mapping"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@DeleteMapping(path = "/mappings", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity deleteMappings(@Parameter(description = "Specify a comma-separated list of unique mapping IDs (e.g., 1, 2, 3)") @RequestParam(name = "mappingIds") String mappingIds,
                                         @Parameter(description = "Select the version mode") @RequestParam(name = "versionMode") APIConstants.VersionMode versionMode,
                                         @Parameter(description = "Provide the version number if the version mode is a specific version") @RequestParam(name = "versionNo", required = false, defaultValue = "0.0") float versionNo
    ) {
		// versionMode is required at binding, so a request without it gets a 400 before the helper
		// runs. A name that matches no VersionMode constant also fails conversion there. versionNo
		// defaults to "0.0", so an omitted value and an explicit 0 both reach the helper as 0.0f.
		// Because it is a float, a value such as 1.1 arrives as the nearest float, not an exact
		// decimal.
		return (new MappingManagerResourceHelper(request)).deleteMappings(mappingIds, versionMode, versionNo);
    }

   /**
	* Function deletes the mapping specifications for the specified mappingSequenceIds which are mandatory.
	*
	* @param mappingSequenceIds list of  mapping specifications to be deleted
	* @return The request status in a uniform response format
	*/
	@Operation(
			summary = "Delete mapping specifications",
			description = "In order to delete the mapping specifications, it is necessary to provide the list of mappingSequenceIds. If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information."
			,

			tags = {"Mapping"})
	@ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@DeleteMapping(path = "/mappings/specifications", produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity deleteMappingSpecifications(@Parameter(description = "Specify a comma-separated list of unique mapping sequence IDs (e.g., 1, 2, 3)")
														  @RequestParam(name = "mappingSequenceIds") String mappingSequenceIds) {
		// mappingSequenceIds is required and forwarded as one comma-separated string. Parsing, and
		// what happens with an unknown or repeated ID, are decided by the helper.
		return (new MappingManagerResourceHelper(request)).deleteMappingSpecifications(mappingSequenceIds);
	}

   /**
	* This function is used to delete the projects for the specified projectIds which are mandatory.
	*
	* @param projectIds Project IDs of the projects to be deleted. The IDs should be separated by comma
	* @return The request status in a uniform response format
	*/
	@Operation(
			summary = "Delete projects",
			description = "The list of projects for the specified projectIds will be deleted. If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information."
			,

			tags = {"Project"})
	@ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@DeleteMapping(path = "/projects", produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity deleteProjects(@Parameter(description = "Specify a comma-separated list of unique project IDs (e.g., 1, 2, 3)")
											 @RequestParam(name = "projectIds") String projectIds) {
		// projectIds is required, so a delete without IDs is rejected at binding and cannot widen
		// to all projects. The list is forwarded unparsed.
		return (new MappingManagerResourceHelper(request)).deleteProjects(projectIds);
	}

    /**
	 * This function is used to delete the subjects for the specified subjectIds which are mandatory.
	 *
	 * @param subjectIds Subject IDs of the subjects to be deleted. The IDs should be separated by comma
	 * @return The request status in a uniform response format
	 */
	@Operation(
			summary = "Delete subjects",
			description = "The list of subjects for the specified subjectIds will be deleted. If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information."
			,

			tags = {"Subject"})
	@ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@DeleteMapping(path = "/subjects", produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity deleteSubjects(@Parameter(description = "Specify a comma-separated list of unique subject IDs (e.g., 1, 2, 3)")
											 @RequestParam(name = "subjectIds") String subjectIds) {
		// subjectIds is required, so an empty request cannot reach the helper as a delete of every
		// subject. The list is forwarded unparsed.
		return (new MappingManagerResourceHelper(request)).deleteSubjects(subjectIds);
	}

    /**
	 * Get project object based on passed in projectId.
	 *
	 * @param projectId The ID of the project that needs to be fetched.
	 * @return The project in a uniform response format
	 */
	@Operation(
			summary = "Get project by ID",
			description = "Retrieve the project object associated with the provided projectId."
			,

			tags = {"Project"})
	@ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping(path = "/projects/{project_id}", produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity getProject(@Parameter(description = "ID of the project that needs to be fetched") @PathVariable(name = "project_id") int projectId) {
		// This returns a single project. It is distinct from "/projects/id" only because "id" is
		// not numeric and cannot bind to an int, so Spring's path matching prefers the literal
		// segment.
		return (new MappingManagerResourceHelper(request)).getProject(projectId);
	}

     /**
	 * This function can be used to publish a mapping by providing the corresponding mappingId.
	 *
	 * @param mappingId The ID of the mapping that needs to be published.
	 * @param effectiveDate Sets the time when the map will go into effect in the format of YYYY-MM-DD HH:mm:ss
	 * @param changeDescription The change description, which is mandatory.
	 * @param publishNotes The publish notes, which are mandatory.
	 * @return The request status in a uniform response format
	 */
	@Operation(
			summary = "Publish mapping",
			description = "A mapping will be published for the specified mapping ID, effective date, changeDescription and publishNotes which are mandatory."
			,

			tags = {"Mapping"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@PostMapping(path = "/mappings/{mapping_id}/publish", produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity publishMapping(@Parameter(description = "ID of the mapping that needs to be published") @PathVariable(name = "mapping_id") int mappingId,
										 @Parameter(description = "Expected date format is YYYY-MM-DD HH:mm:ss") @RequestParam(name = "effectiveDate") String effectiveDate,
                                         @Parameter(description = "Provide the change description") @RequestParam(name = "changeDescription") String changeDescription,
                                         @Parameter(description = "Provide the publish notes") @RequestParam(name = "publishNotes") String publishNotes) {
		// effectiveDate is kept as a raw String and parsed by the helper against "YYYY-MM-DD
		// HH:mm:ss". A value in another shape passes binding here and can only be rejected
		// downstream. All four parameters are required, so omitting any of them ends the request
		// at binding.
		return (new MappingManagerResourceHelper(request)).publishMapping(mappingId, effectiveDate, changeDescription, publishNotes);
	}

	/**
	 * This function can be used to publish list of mappings by providing the mapping IDs.
	 *
	 * @param mappingIds The List of IDs of the mapping that needs to be published. The IDs should be separated by comma
	 * @param effectiveDate Sets the time when the map will go into effect in the format of YYYY-MM-DD HH:mm:ss
	 * @param changeDescription The change description, which is mandatory.
	 * @param publishNotes The publish notes, which are mandatory.
	 * @return The request status in a uniform response format
	 */
	@Operation(
			summary = "Publish mappings list",
			description = "Mappings will be published for the specified mapping ID, effective date, changeDescription and publishNotes which are mandatory."
			,

			tags = {"Mapping"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@PostMapping(path = "/mappings/publish", produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity publishMappings(@Parameter(description = "Specify a comma-separated list of unique mapping IDs (e.g., 1, 2, 3)")
										  @RequestParam(name = "mappingIds") String mappingIds,
										  @Parameter(description = "Expected date format is YYYY-MM-DD HH:mm:ss")
										  @RequestParam(name = "effectiveDate") String effectiveDate,
                                          @Parameter(description = "Provide the change description") @RequestParam(name = "changeDescription") String changeDescription,
                                          @Parameter(description = "Provide the publish notes") @RequestParam(name = "publishNotes") String publishNotes) {
		// One effectiveDate, changeDescription and publishNotes apply to every ID in the
		// comma-separated list. Per-mapping values cannot be sent through this endpoint. The ID
		// list is forwarded unparsed.
		return (new MappingManagerResourceHelper(request)).publishMappings(mappingIds, effectiveDate, changeDescription, publishNotes);
	}

    /**
	 * This function can be used to unpublish a published mapping. Once it's unpublished, it becomes a normal map in the project tree.
	 *
	 * @param mappingId The ID of the mapping that needs to be unpublished.
     * @return The request status in a uniform response format
     */
    @Operation(
            summary = "Unpublish mapping",
            description = "If you want to unpublish a mapping, you need to specify the mappingId. Once it's unpublished, it becomes a normal map in the project tree."
            ,

            tags = {"Mapping"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@PostMapping(path = "/mappings/{mapping_id}/unpublish", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity unPublishMap(@Parameter(description = "ID of the mapping that needs to be unpublished") @PathVariable(name = "mapping_id") int mappingId) {
		// Only the mapping ID is taken. No description or notes are needed, unlike publishing.
		return (new MappingManagerResourceHelper(request)).unPublishMap(mappingId);
	}
	
    /**
     * This function updates the list of mappings or a single mapping object, which requires projectId, mappingId and mapingName. If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information.<br>
     * Note: To update a single record, send only one JSON object in the input with the necessary keys and values.
     *
     * @param mappings list of mappings objects to be updated
     * @return The request status in a uniform response format
     */
    @Operation(
            summary = "Updates list of mappings",
            description = """
                    Updates the mappings list or single mapping object, which requires projectId, mappingId and mapingName. If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information.<br> Note: To update a single record, send only one JSON object in the input with the necessary keys and values."""
            ,

            tags = {"Mapping"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@PutMapping(path = "/mappings", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity updateMappings(@RequestBody Mappings mappings
    ) {
		// This uses the same Mappings body type as createMapping but takes no fillOptions. Whether
		// each object carries projectId, mappingId and the mapping name is checked by the helper,
		// not by binding.
		return (new MappingManagerResourceHelper(request)).updateMappings(mappings);
    }
    
    /**
     * This function updates the mapping specifications by providing mapSequenceIds and mapping specification row objects. Ensure that each mapping specification row object includes a mappingId. If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information.<br>
     * Note: To update a single record, send only one JSON object in the input with the necessary keys and values.
     *
     * @param mappingSpecificationRows list of mappings specification rows to be updated
     * @return The status of updated mappings specification rows in a uniform response format
     */
    @Operation(
            summary = "Updates list of mapping specifications",
            description = """
                    Update mapping specifications by providing mapSequenceIds and mapping specification row objects. Ensure that each mapping specification row object includes a mappingId. If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information.<br> Note: To update a single record, send only one JSON object in the input with the necessary keys and values."""
            ,

            tags = {"Mapping"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@PutMapping(path = "/mappings/specifications", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity updateMappingSpecifications(@RequestBody MappingSpecificationRows mappingSpecificationRows
    ) {
		// Each row must name its mappingId in the body, because this endpoint takes no mapping ID
		// in the path or query string, unlike addMappingSpecifications.
		return (new MappingManagerResourceHelper(request)).updateMappingSpecifications(mappingSpecificationRows);
    }
    
    /**
     * This function updates the projects list or single project object, which requires projectId and projectName. If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information. <br>
     * Note: To update a single record, send only one JSON object in the input with the necessary keys and values.
     *
     * @param projects list of projects objects to be updated
     * @return The status of updated projects in a uniform response format
     */
    @Operation(
            summary = "Updates list of projects",
            description = """
                    Updates the projects list or single project object, which requires projectId and projectName. If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information. <br>Note: To update a single record, send only one JSON object in the input with the necessary keys and values."""
            ,

            tags = {"Project"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@PutMapping(path = "/projects", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity updateProjects(@RequestBody Projects projects
    ) {
		// This shares the Projects body type with createProjects. The requirement that each
		// project carry a projectId applies to updates only and is checked downstream, not by
		// binding.
		return (new MappingManagerResourceHelper(request)).updateProjects(projects);
    }
    
    /**
     * This function updates the subjects list or single subject object, which requires subjectId, projectId and subjectName. If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information.<br>
     * Note: To update a single record, send only one JSON object in the input with the necessary keys and values.
     *
     * @param subjects list of subjects objects to be updated
     * @return The status of updated subjects in a uniform response format
     */
    @Operation(
            summary = "Updates list of subjects",
            description = """
                    Updates the subjects list or single subject object, which requires subjectId, projectId and subjectName. If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information.<br>Note: To update a single record, send only one JSON object in the input with the necessary keys and values."""
            ,

            tags = {"Subject"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@PutMapping(path = "/subjects", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity updateSubjects(@RequestBody Subjects subjects
    ) {
		// Each subject needs subjectId, projectId and subjectName. Nothing here enforces that, so
		// a body missing them still reaches the helper.
		return (new MappingManagerResourceHelper(request)).updateSubjects(subjects);
    }

    /**
	 * This function appends a new version to the mapping.
	 *
	 * @param mappingId The ID of the mapping that needs to be versioned.
     * @param versionLabel The label of the version, which is optional.
     * @param changeDescription The change description, which is mandatory.
     * @return The request status in a uniform response format
     */
    @Operation(
            summary = "Version mapping",
            description = "Appends a new version to the mappings, specifying the changed description is mandatory along with the other details of mapping object."
            ,

            tags = {"Mapping"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@PostMapping(path = "/mappings/{mapping_id}/version", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity versionMapping(@Parameter(description = "ID of the mapping that needs to be versioned") @PathVariable(name = "mapping_id") int mappingId,
                                         @Parameter(description = "Provide the version label") @RequestParam(name = "versionLabel", required = false) String versionLabel,
                                         @Parameter(description = "Provide the change description") @RequestParam(name = "changeDescription") String changeDescription) {
		// This has the same parameter rules as baselineProject: versionLabel is optional and
		// becomes null when absent, and changeDescription must be present. The mapping ID comes
		// from the path, so a non-numeric segment fails int conversion first.
		return (new MappingManagerResourceHelper(request)).versionMapping(mappingId, versionLabel, changeDescription);
	}

    /**
	 * The function returns the projectId that belongs to the specified projectName.
	 *
	 * @param projectName The name of the project to be fetched.
	 * @return The project ID associated with the projectName in a uniform response format.
	 */
	@Operation(
			summary = "Get project ID",
			description = "The function returns the project ID for the specified projectName."
			,

			tags = {"Project"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping("/projects/id")
    public ResponseEntity getProjectId(@Parameter(description = "Provide the name of the project to retrieve the ID") @RequestParam(name = "projectName") String projectName) {
		// This mapping declares no produces type, unlike the other GET endpoints. The response
		// content type therefore comes from the Accept header and the available converters, not a
		// fixed JSON type. The name is passed as given, with no case or whitespace handling here.
		return (new MappingManagerResourceHelper(request)).getProjectId(projectName);
	}

	/**
	 * This function returns the subjectId of a specific subjectPath within a specific project.
	 *
	 * @param projectName The name of the project in which the subject is present.
	 * @param subjectPath The path of the subject within the project, e.g. (s1/s2) to get the ID of s2 and (s1) to get the ID of s1.
	 * @return The subject ID associated with the subjectPath within the specified project in a uniform response format.
	 */
	@Operation(
			summary = "Get subject ID",
			description = "The function returns the subjectId of a specific subjectPath within a specific project."
			,

			tags = {"Subject"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping("/subjects/id")
    public ResponseEntity getSubjectId(
    		 @Parameter(description = "Provide the name of the project in which the subject is present") @RequestParam(name = "projectName") String projectName,
            @Parameter(description = "Sample for subjectPath ==> (s1/s2)- to get s2 ID and (s1)- to get s1 ID") @RequestParam(name = "subjectPath") String subjectPath) {
		// subjectPath is a query parameter, not a path variable, so a nested path such as "s1/s2"
		// reaches the helper whole, slash included. The helper splits it, and with "s1/s2" the ID
		// of s2 is wanted. Like getProjectId, this mapping declares no produces type.
		return (new MappingManagerResourceHelper(request)).getSubjectId(projectName, subjectPath);
	}

    /**
	 *
	 * This function returns the mappingId of a specific project, subjectPath, and mappingName. A specific project name and mapping name are mandatory, whereas a subject path is optional and only necessary if the Map is present in the subject.
     * @param projectName The name of the project in which the mapping is present.
     * @param subjectPath The path of the subject containing the mapping, e.g. (s1/s2) for subject s2 within s1 and (s1) for subject s1.
     * @param mappingName The mapping name is used to retrieve the ID of the mapping.
     * @return The mapping ID associated with the mappingName in a uniform response format.
     */
    @Operation(
            summary = "Get mapping ID",
            description = "The function returns the mappingId of a specific projectName, subjectPath and mappingName. Specifying the projectName and mappingName are mandatory. If the Map is present in the subject specifying the subjectPath is mandatory."
            ,

            tags = {"Mapping"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@GetMapping("/mappings/id")
    public ResponseEntity getMappingId(
    		@Parameter(description = "Provide the name of the project in which the mapping is present") @RequestParam(name = "projectName") String projectName,
            @Parameter(description = "Sample for subjectPath ==> (s1/s2)- to get s2 ID and (s1)- to get s1 ID") @RequestParam(name = "subjectPath", required = false) String subjectPath,
            @Parameter(description = "Provide the name of the mapping to retrieve the ID") @RequestParam(name = "mappingName") String mappingName) {
		// subjectPath is optional and arrives as null when omitted, which is how a mapping at the
		// project level, outside any subject, is requested. projectName and mappingName are
		// required at binding. All three strings are forwarded without trimming or splitting.
		return (new MappingManagerResourceHelper(request)).getMappingId(projectName, subjectPath, mappingName);
	}

    /**
	 * This function syncs the source and target metadata information in mapping specifications for the specified mappingIds.
	 *
	 * @param mappingIds The request object must include the list of mappingIds for which the sync needs to be performed.
	 * @return The request status in a uniform response format.
	 */
	@Operation(
			summary = "To sync source/target metdata",
			description = "This function is used to sync the source and target metadata information in mapping specifications for the specifed mappingIds. Specifying the list of mappingIds in the request body is mandatory."
			,

			tags = {"Mapping"})
    @ApiResponses(@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json")))
	@PostMapping(path = "/mappings/sync/metadata", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity syncMetadata(@RequestBody Ids mappingIds) {
		// The IDs come in a JSON body of type Ids rather than a comma-separated query string. This
		// endpoint is therefore the only one whose ID list is parsed by the JSON converter, not by
		// the helper.
		return (new MappingManagerResourceHelper(request)).syncMetadata(mappingIds);
	}

}
