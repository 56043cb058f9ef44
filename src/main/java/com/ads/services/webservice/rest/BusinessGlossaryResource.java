/*
 * Exposes the business glossary as REST endpoints for asset types, catalogs and business assets,
 * all under one base path. Every handler follows the same path: Spring binds the JSON body, query
 * parameters or path variables into typed arguments, and the handler builds a fresh
 * BusinessGlossaryResourceHelper around the injected request. It then calls the one helper method
 * that matches the operation and returns that helper's ResponseEntity unchanged. The class keeps
 * no state of its own beyond the injected request, so handlers share nothing and can be called in
 * any order. The Swagger annotations only shape the published API description; no handler here
 * checks headers, splits ID lists or applies paging itself.
 */
package com.ads.services.webservice.rest;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.helper.AssetTypes;
import com.ads.api.beans.helper.BusinessObjects;
import com.ads.api.beans.helper.Catalogs;
import com.ads.services.webservice.rest.helper.BusinessGlossaryResourceHelper;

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
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Business Glossary Manager service allows managers to create and manage a catalog of business terms and definitions.
 */
@RestController
@RequestMapping("/api/businessglossarymanager")
@SecurityScheme(
        type = SecuritySchemeType.APIKEY,
        name = "ApiKeyAuth",
        in = SecuritySchemeIn.HEADER,
        paramName = "Authorization"
)
@SecurityRequirement(name = "ApiKeyAuth")
public class BusinessGlossaryResource {

    /**
     * Spring injects a request proxy here rather than one fixed request, because this controller
     * is a single shared bean serving many threads. Each call on the proxy resolves to the request
     * being handled on the current thread. Handing this field to a new helper therefore gives the
     * helper the current caller's request, including the Authorization header named in the
     * class-level security scheme.
     */
    @Autowired
    private HttpServletRequest request;

    /**
     * POST on /assets/types shares its path with the PUT, DELETE and GET list handlers, and Spring
     * tells them apart by HTTP method alone. The consumes setting makes Spring reject a request
     * whose Content-Type is not JSON before this method runs. A body that cannot be read into
     * AssetTypes is also rejected during binding, so the helper never receives a half-parsed body.
     */
    @Operation(summary = "Creates list of assets types",
            description = "To create the asset types in the business glossary module, it is necessary to provide the name and title. The asset type will only be displayed in the Business Glossary module when the \"enabled\" value is set to true. If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information.<br>" +
                    "Note: To insert a single record, send only one JSON object in the input with the necessary keys and values.",
            tags = {"Asset Type"})
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @PostMapping(consumes = "application/json",
            produces = "application/json",
            path = "/assets/types")
    public ResponseEntity createAssetTypes(@RequestBody AssetTypes assetTypes) {
        // The helper is created per call and dropped afterwards, so nothing held in a helper
        // carries over from one request to the next.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // Whatever status and body the helper builds, including its success or failure report,
        // reaches the client as is; this handler adds nothing.
        return businessGlossaryResourceHelper.createAssetTypes(assetTypes);
    }

    /**
     * POST on /assets creates business assets of any node type from one BusinessObjects body.
     * Unlike the delete and get handlers for assets, this one takes no nodeType query parameter,
     * so node type and catalog information must travel inside each object of the body.
     * Content-Type and body parsing are enforced by Spring as for createAssetTypes.
     */
    @Operation(summary = "Creates list of business assets",
            description = "This function generates business assets based on the input list of objects provided. The business assets can be either Business Terms, Business Policies, Business Rules, or Custom Objects. It is essential to include the nodeType, objectName, and catalogTypeId in each businessObject. If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information. <br>" +
                    " Note: To insert a single record, send only one JSON object in the input with the necessary keys and values.",
            tags = {"Business Asset"})
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @PostMapping(consumes = "application/json",
            produces = "application/json",
            path = "/assets")
    public ResponseEntity createBusinessAssets(@RequestBody BusinessObjects businessAssets) {
        // Same per-call helper as the other handlers: it is given the current request, and the
        // bound body follows in the next call.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // The helper's response goes back untouched.
        return businessGlossaryResourceHelper.createBusinessAssets(businessAssets);
    }

    /**
     * PUT on /assets/types reuses the AssetTypes body type of the create handler. At this layer
     * only the HTTP method separates update from create: the same body sent with POST instead of
     * PUT reaches createAssetTypes. Per the description, each object is matched to an existing
     * asset type by the ID inside it, since no ID arrives in the path.
     */
    @Operation(summary = "Updates list of asset types",
            description = "To update asset type objects, provide the ID, name, and title for each object, and all relevant information can be updated. If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information.<br>" +
                    "Note: To update a single record, send only one JSON object in the input with the necessary keys and values.",
            tags = {"Asset Type"}
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @PutMapping(consumes = "application/json",
            produces = "application/json",
            path = "/assets/types")
    public ResponseEntity updateAssetTypes(@RequestBody AssetTypes assetTypes) {
        // A fresh helper bound to the current request, as in every handler.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // Returns the helper's response without inspecting it.
        return businessGlossaryResourceHelper.updateAssetTypes(assetTypes);
    }

    /**
     * PUT on /assets mirrors createBusinessAssets with the same BusinessObjects body. Which
     * records are updated is decided from the body's contents, since neither the path nor the
     * query string carries an ID or node type.
     */
    @Operation(summary = "Updates list of business assets",
            description = "This function updates the business assets based on the provided list of assets (businessObjects list). The business assets can be either Business Terms, Business Policies, Business Rules, or Custom Objects. If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information.<br>" +
                    "Note: To update a single record, send only one JSON object in the input with the necessary keys and values.",
            tags = {"Business Asset"}
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @PutMapping(consumes = "application/json",
            produces = "application/json",
            path = "/assets")
    public ResponseEntity updateBusinessAssets(@RequestBody BusinessObjects businessAssets) {
        // Built per call from the request proxy, so the helper sees this caller's request.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // The helper's ResponseEntity is passed through unchanged.
        return businessGlossaryResourceHelper.updateBusinessAssets(businessAssets);
    }

    /**
     * DELETE on /assets/types takes its IDs only from the assetTypeIds query parameter, which is
     * required, so Spring rejects a call without it before this method runs. The value is
     * forwarded as one raw string after URL decoding. For example, "1, 2, 3" reaches the helper
     * with its spaces intact; no splitting or number check happens here.
     */
    @Operation(summary = "Delete asset types",
            description = "The specification-based deletion process allows for the removal of either a single asset type " +
                    "or a list of asset types. When deleting a list, it is required that assetTypeIds be specified " +
                    "using a comma separator. If the function is executed successfully, it will return a RequestStatus " +
                    "object that contains the success or failure information.",
            tags = {"Asset Type"}
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @DeleteMapping(produces = "application/json", path = "/assets/types")
    public ResponseEntity deleteAssetTypes(@Parameter(description = "Specify a comma-separated list " +
            "of unique asset type IDs (e.g., 1, 2, 3)") @RequestParam(name = "assetTypeIds") String assetTypeIds) {
        // A fresh helper for this call only.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // The raw ID string is the helper's only argument; its reply is returned as is.
        return businessGlossaryResourceHelper.deleteAssetTypes(assetTypeIds);
    }

    /**
     * DELETE on /catalogs needs both nodeType and catalogIds. Spring converts nodeType by exact
     * enum constant name, so BGM_TERM binds, while bgm_term or an unknown name fails conversion
     * and the request is rejected before this method runs. The four allowableValues in the schema
     * only describe the documented choices; Spring does not check against that list.
     */
    @Operation(summary = "Delete catalogs.",
            description = "Deletes single or multiple catalogs. To delete a list of catalogs, provide catalog IDs list " +
                    "with a comma separator. If the catalogs are deleted all their associated data will also be deleted. " +
                    "If the function is executed successfully, it will return a RequestStatus object that contains " +
                    "the success or failure information.",
            tags = {"Catalog"}
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @DeleteMapping(produces = "application/json", path = "/catalogs")
    public ResponseEntity deleteCatalogs(@Parameter(description = "Select the " +
            "node Type.", schema = @Schema(
                    type = "string",
                    allowableValues = {"BGM_TERM", "BGM_RULE", "BGM_POLICY", "BGM_CUSTOM"}
            ))
            @RequestParam(name = "nodeType") Node.NodeType nodeType,
                                         @Parameter(description = "Specify a comma-separated list of unique catalog IDs (e.g., 1, 2, 3).")
                                         @RequestParam(name = "catalogIds") String catalogIds) {
        // Helper built around the current request.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // Arguments go to the helper as catalogIds then nodeType, the reverse of deleteObjects,
        // which passes nodeType first.
        return businessGlossaryResourceHelper.deleteCatalogs(catalogIds, nodeType);
    }

    /**
     * DELETE on /assets mirrors deleteCatalogs for business assets. nodeType decides what kind of
     * asset the IDs refer to, so per the description the same list "5" is read as a term ID under
     * BGM_TERM and as a rule ID under BGM_RULE. Both parameters are required and nodeType must
     * match an enum constant name.
     */
    @Operation(summary = "Delete business assets",
            description = "To delete business objects, provide a list of businessAssetIds and nodeType. If the business objects are deleted, " +
                    "all their associated data will also be lost. The nodeType can be either BGM_TERM, BGM_RULE, BGM_POLICY, or " +
                    "BGM_CUSTOM. Depending on the nodeType, businessAssetIds will be either a term, policy, rule, or custom object IDs." +
                    " If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information.",
            tags = {"Business Asset"}
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @DeleteMapping(produces = "application/json", path = "/assets")
    public ResponseEntity deleteObjects(@Parameter(description = "Select the " +
            "node Type.", schema = @Schema(
                    type = "string",
                    allowableValues = {"BGM_TERM", "BGM_RULE", "BGM_POLICY", "BGM_CUSTOM"}))
            @RequestParam(name = "nodeType") Node.NodeType nodeType,
                                        @Parameter(description = "Specify a comma-separated list of unique business asset IDs (e.g., 1, 2, 3)")
                                        @RequestParam(name = "businessAssetIds") String businessAssetIds) {
        // Per-call helper with the caller's request.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // Node type first, then the unparsed ID string; the helper's reply is returned unchanged.
        return businessGlossaryResourceHelper.deleteObjects(nodeType, businessAssetIds);
    }

    /**
     * GET on /assets/types/{type_id}. Spring prefers literal path segments over variables, so
     * /assets/types/id goes to getAssetTypeId rather than here with type_id "id". The value must
     * convert to an int: "abc" fails binding and the helper is never built.
     */
    @Operation(summary = "Get asset type by ID",
            description = "The function returns all the details of the asset type like ID, name, description, " +
                    "title, objectTypeId and catalogTypeId for the given assetTypeId.",
            tags = {"Asset Type"}
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @GetMapping(produces = "application/json",
            path = "/assets/types/{type_id}")
    public ResponseEntity getAssetType(@PathVariable(name = "type_id")
                                       @Parameter(description = "ID of the asset type that needs to be fetched")
                                       int assetTypeId) {
        // New helper for this request.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // The already converted int ID is passed straight through.
        return businessGlossaryResourceHelper.getAssetType(assetTypeId);
    }

    /**
     * GET on /assets/types lists asset types. assetTypeIds is optional, so when it is omitted the
     * helper receives null, which the description ties to returning all asset types. Absent page
     * and per_page become 1 and 25. Values such as 0 or -1 are forwarded unchanged; the parameter
     * descriptions say they mean the first page and the configured threshold.
     */
    @Operation(summary = "Get asset types list",
            description = "The function returns all the details, like ID, name, description, and title, of the " +
                    "asset type objects for the given assetTypeIds with a comma separator.<br> Note: Pagination is applied, " +
                    "and by default, 25 records are displayed per page.",
            tags = {"Asset Type"}
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @GetMapping(produces = "application/json",
            path = "/assets/types")
    public ResponseEntity getAssetTypes(@RequestParam(name = "assetTypeIds", required = false)
                                        @Parameter(description = "Enter a comma-separated list of unique assetType " +
                                                "IDs(e.g., 1, 2, 3) or leave it empty to retrieve all the available assetTypes.")
                                        String assetTypeIds,
                                        @RequestParam(name = "page", defaultValue = "1")
                                        @Parameter(description = "By default, the first page is listed. " +
                                                "To navigate through pages, use this parameter. If the " +
                                                "value of the page is 0 or -1, it will retrieve the " +
                                                "records on the first page only.")
                                        int page,
                                        @RequestParam(name = "per_page", defaultValue = "25")
                                        @Parameter(description = "This parameter sets the number of records to be returned in " +
                                                "a response. If the value of the per_page is 0 or -1, records will be returned based " +
                                                "on the threshold value provided in the Application.properties file.")
                                        int per_page) {
        // Helper created from the current request.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // Order is IDs, page, per_page; page and per_page are both ints, so swapping them would
        // still compile.
        return businessGlossaryResourceHelper.getAssetTypes(assetTypeIds, page, per_page);
    }

    /**
     * GET on /catalogs/{catalog_id}. The literal routes /catalogs/assetTypeId and /catalogs/id win
     * over this variable, so neither word can arrive here as a catalog ID. The value must convert
     * to an int.
     */
    @Operation(summary = "Get catalog by ID",
            description = "The function returns all the details, like catalogName, parentCatalogId, catalogTypeId and auditHistory details of " +
                    "the catalog objects for the given catalog ID.",
            tags = {"Catalog"}
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @GetMapping(produces = "application/json",
            path = "/catalogs/{catalog_id}")
    public ResponseEntity getCatalog(@PathVariable(name = "catalog_id")
                                     @Parameter(description = "ID of the catalog that needs to be fetched")
                                     int catalogId) {
        // Fresh helper bound to this caller's request.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // Returns the helper's response for the single catalog ID.
        return businessGlossaryResourceHelper.getCatalog(catalogId);
    }

    /**
     * GET on /catalogs with an optional catalogIds, which arrives as null when omitted.
     * fillOptions is documented as a sum of flags: 1 adds catalog extended properties, 2 adds
     * business assets with theirs, and 4 adds sub-catalogs. So 5 means 1 + 4, and 7 asks for all
     * three. Spring only checks that the value is an int, and any value, 0 or 8 included, is
     * forwarded untouched.
     */
    @Operation(summary = "Get catalogs by IDs and fill options",
            description = "The function returns all the details, like catalogName, parentCatalogId, catalogTypeId and auditHistory details of " +
                    "the catalog objects for the given catalog IDs and fill options. " +
                    "The fill options parameter is an optional parameter that helps specify additional data needed for each catalog object. " +
                    "We can define this data by using constants defined in the APIConstants.BGMFillOptions class.<br> The following values can be used to " +
                    "define fill options:<br>\n" +
                    "APIConstants.BGMFillOptions#CATALOG_EXTENDED_PROPERTIES (Value 1): This includes extended properties of catalogs in the returned catalog objects.<br>  APIConstants.BGMFillOptions#BUSINESSASSETS_EXTENDED_PROPERTIES (Value 2): This includes the business assets associated with each catalog object, along with their extended properties.<br>  APIConstants.BGMFillOptions#SUB_CATALOGS (Value 4): This includes the sub catalogs under each catalog object.<br> To retrieve the catalogs along with their extended properties and their business assets, including extended properties and sub-catalogs, you must provide a value of 7." +
                    "(1 for CATALOG_EXTENDED_PROPERTIES + 2 for BUSINESSASSETS_EXTENDED_PROPERTIES + 4 for SUB_CATALOGS).<br> The default value for fill options is 0, which means that no additional data beyond the basic details is returned. " +
                    "<br> Note: Pagination is applied, and by default, 25 records are displayed per page.",
            tags = {"Catalog"}
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @GetMapping(produces = "application/json",
            path = "/catalogs")
    public ResponseEntity getCatalogs(@RequestParam(name = "catalogIds", required = false)
                                      @Parameter(description = "Specify a comma-separated list of unique catalog IDs (e.g., 1, 2, 3)")
                                      String catalogIds,
                                      @RequestParam(name = "fillOptions", defaultValue = "0")
                                      @Parameter(description = "Possible values: 1,2,4,or 0") int fillOptions,
                                      @RequestParam(name = "page", defaultValue = "1")
                                      @Parameter(description = "By default, the first page is listed. " +
                                              "To navigate through pages, use this parameter. If the " +
                                              "value of the page is 0 or -1, it will retrieve the " +
                                              "records on the first page only.")
                                      int page,
                                      @RequestParam(name = "per_page", defaultValue = "25")
                                      @Parameter(description = "This parameter sets the number of records to be returned in " +
                                              "a response. If the value of the per_page is 0 or -1, records will be returned based " +
                                              "on the threshold value provided in the Application.properties file.")
                                      int per_page) {
        // Per-call helper, as elsewhere.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // Order is catalogIds, fillOptions, page, per_page. Three ints sit side by side, so the
        // compiler will not catch a swap of fillOptions and page.
        return businessGlossaryResourceHelper.getCatalogs(catalogIds, fillOptions, page, per_page);
    }

    /**
     * GET on /catalogs/assetTypeId lists catalogs for one asset type, given as a required int
     * query parameter. Only flag 1 is documented for fillOptions here, yet any int still binds and
     * is forwarded. Paging defaults are 1 and 25, as in the other list handlers.
     */
    @Operation(summary = "Get catalogs by assetTypeId.",
            description = " The function returns list of catalogs filled in with the details, like catalogName, " +
                    "parentCatalogId, catalogTypeId and auditHistory details of " +
                    "the catalog objects for the given assetTypeId and fill options. " +
                    "The fill options parameter is an optional parameter that helps to specify additional data " +
                    "needed for each catalog object. We can define this data by using constants defined in the " +
                    "APIConstants.BGMFillOptions class.<br> The following values can be used to define fill options:<br> " +
                    "APIConstants.BGMFillOptions#CATALOG_EXTENDED_PROPERTIES (Value 1): This includes extended properties " +
                    "in the returned catalog objects.<br> The default value for fill options is 0, which means that no " +
                    "additional data beyond the basic details is returned. <br> Note: Pagination is applied, and by default, " +
                    "25 records are displayed per page.",
            tags = {"Catalog"}
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @GetMapping(produces = "application/json",
            path = "/catalogs/assetTypeId")
    public ResponseEntity getCatalogsByAssetTypeId(@RequestParam(name = "assetTypeId")
                                                   @Parameter(description = "Specify assetTypeId")
                                                   int assetTypeId,
                                                   @RequestParam(name = "fillOptions", defaultValue = "0")
                                                   @Parameter(description = "Possible values: 0 or 1") int fillOptions,
                                                   @RequestParam(name = "page", defaultValue = "1")
                                                   @Parameter(description = "By default, the first page is listed. " +
                                                           "To navigate through pages, use this parameter. If the " +
                                                           "value of the page is 0 or -1, it will retrieve the " +
                                                           "records on the first page only.")
                                                   int page,
                                                   @RequestParam(name = "per_page", defaultValue = "25")
                                                   @Parameter(description = "This parameter sets the number of records to be returned in " +
                                                           "a response. If the value of the per_page is 0 or -1, records will be returned based " +
                                                           "on the threshold value provided in the Application.properties file.")
                                                   int per_page) {
        // Helper for this call, built from the request proxy.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // getCatalogsByAssetId receives the asset type ID first, then fillOptions, page and
        // per_page. All four are ints, so argument order is the only guard against a mix-up.
        return businessGlossaryResourceHelper.getCatalogsByAssetId(assetTypeId, fillOptions, page, per_page);
    }

    /**
     * GET on /assets/catalogId lists the business assets held in one catalog. nodeType must be an
     * enum constant name and catalogId an int, and both are required. Per the description,
     * nodeType decides whether catalogId is read as a term, rule, policy or custom object catalog.
     */
    @Operation(summary = "Get business assets list by catalogId.",
            description = "The function returns a list of business assets for specified catalogId and selected " +
                    "node type. NodeType options can be either BGM_TERM, BGM_RULE, BGM_POLICY, or BGM_CUSTOM. Depending on the node type, " +
                    "catalogId will be either a business term, policy, rule, or custom object's catalogId. " +
                    "<br>Note: Pagination is applied, and by default, " +
                    "25 records are displayed per page.",
            tags = {"Business Asset"}
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @GetMapping(produces = "application/json",
            path = "/assets/catalogId")
    public ResponseEntity getBusinessAssetsByCatalogId(@RequestParam(name = "nodeType")
                                                       @Parameter(description = "Select the " +
                                                               "node Type.", schema = @Schema(
                                                                       type = "string",
                                                                       allowableValues = {"BGM_TERM", "BGM_RULE", "BGM_POLICY", "BGM_CUSTOM"}))
                                                       Node.NodeType nodeType,
                                                       @Parameter(description = "Specify catalogId")
                                                       @RequestParam(name = "catalogId")
                                                       int catalogId,
                                                       @RequestParam(name = "page", defaultValue = "1")
                                                       @Parameter(description = "By default, the first page is listed. " +
                                                               "To navigate through pages, use this parameter. If the " +
                                                               "value of the page is 0 or -1, it will retrieve the " +
                                                               "records on the first page only.")
                                                       int page,
                                                       @RequestParam(name = "per_page", defaultValue = "25")
                                                       @Parameter(description = "This parameter sets the number of records to be returned in " +
                                                               "a response. If the value of the per_page is 0 or -1, records will be returned based " +
                                                               "on the threshold value provided in the Application.properties file.")
                                                       int per_page) {
        // Fresh helper around the current request.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // Forwarded to getBussinessAssetByCatalogId in the order nodeType, catalogId, page,
        // per_page.
        return businessGlossaryResourceHelper.getBussinessAssetByCatalogId(nodeType, catalogId, page, per_page);
    }

    /**
     * GET on /catalogs/{catalog_id}/path. Unlike the other handlers that take a node type, this
     * one binds nodeType as a plain String, so Spring does no enum conversion. Any text, such as a
     * custom asset type name, reaches the helper, and no check of the value happens here. With no
     * produces setting, this mapping does not narrow matching by the Accept header.
     */
    @Operation(summary = "Get catalog path",
            description = "To get the catalog path, provide the nodeType and catalogId. Options for nodeType are BGM_TERM, " +
                    "BGM_RULE, BGM_POLICY, and for custom types it will be the name of asset type given in settings. Based on the nodeType " +
                    "the catalogId will be either business term, policy, rule, or custom object's catalog ID. The function will return " +
                    "the catalogPath.",
            tags = {"Catalog"}
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @GetMapping(path = "/catalogs/{catalog_id}/path")
    public ResponseEntity getCatalogPath(@RequestParam(name = "nodeType")
                                         @Parameter(description = "Supported node types are BGM_TERM, BGM_RULE, BGM_POLICY, and for custom types it will be the name of asset type given in settings.")
                                         String nodeType,
                                         @PathVariable(name = "catalog_id")
                                         @Parameter(description = "provide the ID of the catalog in order to retrieve its path.")
                                         int catalogId) {
        // A new helper for the request.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // String nodeType first, then the int catalog ID.
        return businessGlossaryResourceHelper.getCatalogPath(nodeType, catalogId);
    }

    /**
     * GET on /assets/{asset_id}. The literal routes /assets/types, /assets/catalogId and
     * /assets/id take precedence over this variable, so those words never arrive as asset_id.
     * nodeType says which kind of asset the numeric ID names, and both values are required.
     */
    @Operation(summary = "Get business asset by ID and node type",
            description = "To retrieve a business object, select the nodeType and provide businessAssetId. Node type options can be " +
                    "either BGM_TERM, BGM_RULE, BGM_POLICY, or BGM_CUSTOM. Depending on the node type, businessAssetId will be either " +
                    "a term, policy, rule, or custom object ID.",
            tags = {"Business Asset"})
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @GetMapping(produces = "application/json",
            path = "/assets/{asset_id}")
    public ResponseEntity getBusinessAsset(@RequestParam(name = "nodeType")
                                           @Parameter(description = "Select the " +
                                                   "node Type.", schema = @Schema(
                                                           type = "string",
                                                           allowableValues = {"BGM_TERM", "BGM_RULE", "BGM_POLICY", "BGM_CUSTOM"}
                                                   ))
                                           Node.NodeType nodeType,
                                           @PathVariable(name = "asset_id")
                                           @Parameter(description = "ID of the business asset that needs to be fetched")
                                           int businessAssetId) {
        // Helper bound to this caller's request.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // Node type and ID are forwarded in that order; the helper's reply is returned unchanged.
        return businessGlossaryResourceHelper.getBusinessAsset(nodeType, businessAssetId);
    }

    /**
     * GET on /assets lists business assets of one node type. Unlike getAssetTypes and getCatalogs,
     * the ID list here is required, so this route offers no list-everything call: leaving out
     * businessAssetIds makes Spring reject the request. page and per_page default to 1 and 25.
     */
    @Operation(summary = "Get business assets list",
            description = "The function returns a list of business assets for specified businessAssetIds and node types, with businessAssetIds based on the node type. " +
                    "NodeType options can be either BGM_TERM, BGM_RULE, BGM_POLICY, or BGM_CUSTOM. Depending on the node type, businessAssetId will be either a business term, " +
                    "policy, rule, or custom object's ID.<br>Note: Pagination is applied, and by default, " +
                    "25 records are displayed per page.",
            tags = {"Business Asset"})
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @GetMapping(produces = "application/json",
            path = "/assets")
    public ResponseEntity getBusinessAssets(@RequestParam(name = "nodeType")
                                            @Parameter(description = "Select the nodeType to retrieve business assets", schema = @Schema(
                                                    type = "string",
                                                    allowableValues = {"BGM_TERM", "BGM_RULE", "BGM_POLICY", "BGM_CUSTOM"}
                                            ))
                                            Node.NodeType nodeType,
                                            @RequestParam(name = "businessAssetIds")
                                            @Parameter(description = "Specify a comma-separated list of unique business asset IDs (e.g., 1, 2, 3)")
                                            String businessAssetIds,
                                            @RequestParam(name = "page", defaultValue = "1")
                                            @Parameter(description = "By default, the first page is listed. " +
                                                    "To navigate through pages, use this parameter. If the " +
                                                    "value of the page is 0 or -1, it will retrieve the " +
                                                    "records on the first page only..")
                                            int page,
                                            @RequestParam(name = "per_page", defaultValue = "25")
                                            @Parameter(description = "This parameter sets the number of records to be returned in " +
                                                    "a response. If the value of the per_page is 0 or -1, records will be returned based " +
                                                    "on the threshold value provided in the Application.properties file.")
                                            int per_page) {
        // Per-call helper holding the current request.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // Order is nodeType, ID string, page, per_page.
        return businessGlossaryResourceHelper.getBusinessAssets(nodeType, businessAssetIds, page, per_page);
    }

    /**
     * POST on /catalogs creates catalogs from the JSON body, with fillOptions as an optional query
     * parameter that defaults to 0. Per the description only flag 1 applies here, adding extended
     * properties with each catalog, but the handler forwards any int. Sub-catalogs are created
     * through this same call by setting parentCatalogId in the body; this controller has no
     * separate route for them.
     */
    @Operation(summary = "Creates list of catalogs with fill options",
            description = "This function is used to create a list of catalogs based on the provided catalog objects. When creating a catalog object," +
                    " it is required to include the catalogName and catalogTypeId. If you're creating a subcatalog, then you must specify the parentCatalogId. " +
                    "The fill options parameter is an optional parameter used to specify the additional data required to add along with each catalog object." +
                    " To define the additional data, we can use the constants defined in the APIConstants.BGMFillOptions class. " +
                    "The following values can be used to define fill options:<br>" +
                    " APIConstants.BGMFillOptions#CATALOG_EXTENDED_PROPERTIES (Value 1):  Adds extended properties together with catalog objects.<br> " +
                    "Depending on the value passed as fill options, related data is included in the catalog object. The default value for fillOptions is 0, " +
                    "which means that no additional data beyond the basic details is added. <br>" +
                    "If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information. <br> " +
                    "Note: To insert a single record, send only one JSON object in the input with the necessary keys and values.",
            tags = {"Catalog"})
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @PostMapping(consumes = "application/json",
            produces = "application/json",
            path = "/catalogs")
    public ResponseEntity createCatalogs(@RequestBody Catalogs catalogs,
                                         @RequestParam(name = "fillOptions", defaultValue = "0")
                                         @Parameter(description = "Possible values: 1")
                                         int fillOptions) {
        // Helper built for this request only.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // Body first, then fillOptions; the helper's response goes back as is.
        return businessGlossaryResourceHelper.createCatalogs(catalogs, fillOptions);
    }

    /**
     * PUT on /catalogs is the update counterpart of createCatalogs, with the same Catalogs body
     * and fillOptions parameter, and only the HTTP method decides between the two. Per the
     * description, the catalog to update is identified by the catalogId inside each body object,
     * since the path carries none.
     */
    @Operation(summary = "Updates list of catalogs with fill options",
            description = "This function updates the list of catalogs for the provided catalog objects. " +
                    "All the details of the catalog  can be updated. To update a catalog, it is mandatory " +
                    "to specify both the catalogId and catalogName within the corresponding catalog object. " +
                    "The fill options parameter is an optional parameter used to specify the additional data " +
                    "required to update along with each catalog object. To define the additional data, we can " +
                    "use the constants defined in the APIConstants.BGMFillOptions class. The following values " +
                    "can be used to define fill options:<br>\n" +
                    "APIConstants.BGMFillOptions#CATALOG_EXTENDED_PROPERTIES (Value 1): Updates extended properties together with catalog objects.<br> " +
                    "Depending on the value passed as fill options, related data is updated in the catalog object. " +
                    "The default value for fillOptions is 0, which means that no additional data beyond the basic details is updated. " +
                    "<br>If the function is executed successfully, it will return a RequestStatus object that contains " +
                    "the success or failure information. <br> Note: To insert a single record, send only one JSON object in the input " +
                    "with the necessary keys and values.",
            tags = {"Catalog"})
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @PutMapping(consumes = "application/json",
            produces = "application/json",
            path = "/catalogs")
    public ResponseEntity updateCatalogs(@RequestBody Catalogs catalogs,
                                         @RequestParam(name = "fillOptions", defaultValue = "0")
                                         @Parameter(description = "Possible values: 1")
                                         int fillOptions) {
        // Fresh helper around the current request.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // Same argument order as createCatalogs: body, then fillOptions.
        return businessGlossaryResourceHelper.updateCatalogs(catalogs, fillOptions);
    }

    /**
     * GET on /assets/types/id resolves an asset type name to its ID. Because every segment of this
     * path is literal, it wins over /assets/types/{type_id}. If this mapping were removed, such
     * requests would reach getAssetType, where "id" fails int conversion. The name is a free
     * String such as "Business Terms", whose space the client must URL-encode.
     */
    @Operation(summary = "Get asset type ID",
            description = "To retrieve the asset type ID for a specific asset type, it is required to provide the assetTypeName. The supported assetTypeNames are Business Terms, " +
                    "Business Policies, and Business Rules. For custom objects, the asset type is identified by the name provided during creation in the settings.",
            tags = {"Asset Type"})
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @GetMapping(path = "/assets/types/id")
    public ResponseEntity getAssetTypeId(@RequestParam(name = "assetTypeName")
                                         @Parameter(description = "Provide the name of the asset type to retrieve the ID")
                                         String assetTypeName) {
        // Helper created per call.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // The name string is handed over unchanged.
        return businessGlossaryResourceHelper.getAssetTypeId(assetTypeName);
    }

    /**
     * GET on /catalogs/id resolves a catalog ID from an asset type name and a slash-separated
     * path. For example, assetTypeName "Business Terms" with catalogPath "Catalog1/Catalog2" names
     * Catalog2 under Catalog1. Both are required query parameters, so the slashes travel in the
     * query string and play no part in routing. The literal segment id wins over
     * /catalogs/{catalog_id}.
     */
    @Operation(summary = "Get catalog ID",
            description = "To obtain the catalog ID, you must specify the assetTypeName and catalogPath. Both of these fields are required. " +
                    "AssetTypeName can be Business Terms, Business Policies, or Business Rules. For custom objects, use the name from settings. " +
                    "CatalogPath is catalogPath+catalogName(ex: Catalog1/Catalog2/Catalog3)",
            tags = {"Catalog"})
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @GetMapping("/catalogs/id")
    public ResponseEntity getCatalogId(@RequestParam(name = "assetTypeName")
                                       @Parameter(description = "Provide the name of the asset type to retrieve the ID")
                                       String assetTypeName,
                                       @RequestParam(name = "catalogPath")
                                       @Parameter(description = "A sample catalog path for catalog2 is (catalog1/catalog2)")
                                       String catalogPath) {
        // New helper for the current request.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // Name first, then path, as raw strings.
        return businessGlossaryResourceHelper.getCatalogId(assetTypeName, catalogPath);
    }

    /**
     * GET on /assets/id needs three required strings: the asset type name, the catalog path ending
     * with the catalog that holds the asset, and the asset's own name. An example is "Business
     * Rules", "Catalog1/Catalog2" and the rule's name. If any of them is absent, Spring rejects
     * the call before the helper is built.
     */
    @Operation(summary = "Get business asset ID",
            description = "To obtain the ID of a specific businessAsset (Business object), it is mandatory to provide the assetTypeName, " +
                    "catalogPath, and businessAssetName. This will return the desired result.<br> Asset type name can be either Business Terms, " +
                    "Business Policies, or Business Rules. For custom objects, use the name from settings. CatalogPath is catalogPath+catalogName(ex: Catalog1/Catalog2/Catalog3).",
            tags = {"Business Asset"})
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(mediaType = "application/json"))
    })
    @GetMapping("/assets/id")
    public ResponseEntity getBusinessAssetId(@RequestParam(name = "assetTypeName")
                                             @Parameter(description = "Supported names are Business Terms, Business Policies, Business Rules " +
                                                     "and for custom objects it will be the name given in settings")
                                             String assetTypeName,
                                             @RequestParam(name = "catalogPath")
                                             @Parameter(description = "A sample catalog path for catalog2 is (catalog1/catalog2)")
                                             String catalogPath,
                                             @RequestParam(name = "businessAssetName")
                                             @Parameter(description = "Provide the name of the business asset to retrieve the ID")
                                             String businessAssetName) {
        // Helper bound to this caller's request.
        BusinessGlossaryResourceHelper businessGlossaryResourceHelper = new BusinessGlossaryResourceHelper(request);
        // Forwarded as type name, catalog path, asset name, three Strings whose order the compiler
        // cannot check.
        return businessGlossaryResourceHelper.getBusinessAssetId(assetTypeName, catalogPath, businessAssetName);
    }
}
