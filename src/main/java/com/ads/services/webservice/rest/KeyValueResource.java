/*
 * Manages key-value pairs attached to metadata nodes, exposed as REST under /api/miscellaneous in
 * two families. Per-object values on /key-values are addressed by a node type plus object IDs.
 * Configured values on /configure-key-values are addressed by a node level, that level's ID and a
 * node type. Each handler binds query parameters and JSON bodies into typed arguments, builds a
 * KeyValueResourceHelper from the current request and returns the helper's ResponseEntity
 * unchanged. The class holds no state but the request proxy, and on shared paths only the HTTP
 * method tells the handlers apart.
 */
package com.ads.services.webservice.rest;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.helper.ExtendedProperties;
import com.ads.api.beans.helper.ExtendedPropertiesMap;
import com.ads.services.webservice.rest.helper.KeyValueResourceHelper;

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
import org.springframework.http.HttpHeaders;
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
 * GET, POST and PUT share /key-values, and all four methods share /configure-key-values. The two
 * per-object deletes are both DELETE, so they are kept apart by the sub-paths names and objectIds.
 * The allowableValues lists shape only the generated documentation. Spring binds nodeType and
 * nodeLevel by enum constant name, so any Node.NodeType constant is accepted, and a name that is
 * not in the enum fails conversion with a 400.
 */
@RestController
@RequestMapping("/api/miscellaneous")
@SecurityScheme(
        type = SecuritySchemeType.APIKEY,
        name = "ApiKeyAuth",
        in = SecuritySchemeIn.HEADER,
        paramName = HttpHeaders.AUTHORIZATION
)
@SecurityRequirement(name = "ApiKeyAuth")
public class KeyValueResource {
    /**
     * Per-thread request proxy passed to every helper, so each helper works on the call being
     * served.
     */
    @Autowired
    private HttpServletRequest request;

    /**
     * The function removes all the key values for the selected node type given object Id and list of key names
     */
    @Operation(summary = "Delete keyvalues by key names", tags = "Key Value",
            description = "The function removes all the key values for the selected node type given object Id and list of key names")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json")}) })
    @DeleteMapping(path = "/key-values/names", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity deleteKeyValues(@Parameter(description = "Select the node type to delete keyvalues", schema = @Schema(type = "string", allowableValues = {
            "SM_SYSTEM","SM_ENVIRONMENT","SM_TABLE","SM_COLUMN","MM_PROJECT","MM_SUBJECT","MM_MAPPING","MM_MAPPING_ROW","CSM_CODE_VALUE"
    })) @RequestParam(name = "nodeType") Node.NodeType nodeType, @Parameter(description = "Specify objectId") @RequestParam(name = "objectId")int objectId, @Parameter(description = "Specify a comma-separated list of unique key names") @RequestParam(name = "keyNames") String keyNames){
        // objectId binds to a primitive int, so Spring rejects a missing or non-numeric value with
        // a 400 before this line. keyNames stays one comma-separated string, for example
        // "owner,region", and the helper receives it unsplit through its three-argument
        // deleteKeyValues.
        return new KeyValueResourceHelper(request).deleteKeyValues(nodeType, objectId, keyNames);
    }

    /**
     * The function removes all the key values for the selected node type and given list of object IDs
     */
    @Operation(summary = "Delete keyvalues by object IDs", tags = "Key Value",
            description = "The function removes all the key values for the selected node type and given list of object IDs")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json")}) })
    @DeleteMapping(path = "/key-values/objectIds", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity deleteKeyValues(@Parameter(description = "Select the node type to delete keyvalues", schema = @Schema(type = "string", allowableValues = {
            "SM_SYSTEM","SM_ENVIRONMENT","SM_TABLE","SM_COLUMN","MM_PROJECT","MM_SUBJECT","MM_MAPPING","MM_MAPPING_ROW","CSM_CODE_VALUE"
    })) @RequestParam(name = "nodeType") Node.NodeType nodeType,@Parameter(description = "Specify a comma-separated list of unique node IDs(objectIds) (e.g., 1, 2, 3)") @RequestParam(name = "objectIds") String objectIds){
        // This is a separate Java overload of the handler above, on its own path. With objectIds
        // as one string such as "1, 2, 3" and no key names, the call resolves to the helper's
        // two-argument deleteKeyValues, and the string is forwarded as given, including any spaces
        // after the commas.
        return new KeyValueResourceHelper(request).deleteKeyValues(nodeType, objectIds);
    }

    /**
     * This method is used to delete the Key Values for the given nodeLevel_Id, nodeType,nodeLevel
     */
    @Operation(summary = "Delete global key values", tags = "Key Value",
            description = "The function removes all the key values for the selected node level, nodeType, and given nodeLevel_Id. <br> Note: The node level ID for SM_METADATA selected at the node level is (-1), while for the remaining types, it is the object ID (i.e., node ID) of the selected node level.")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json")}) })
    @DeleteMapping(path = "/configure-key-values", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity deleteConfigExtendedProperties(@Parameter(description = "Select the node level to configure key values", schema = @Schema(type = "string", allowableValues = {
            "SM_METADATA","SM_SYSTEM","SM_ENVIRONMENT"
    })) @RequestParam(name = "nodeLevel") Node.NodeType nodeLevel, @Parameter(description = "Specify the node level Id") @RequestParam(name = "nodeLevel_Id")int nodeLevel_Id, @Parameter(description = "Select the node type", schema = @Schema(type = "string", allowableValues = {
            "SM_SYSTEM","SM_ENVIRONMENT","SM_TABLE","SM_COLUMN"})) @RequestParam(name = "nodeType") Node.NodeType nodeType, @RequestParam(name = "keyIds") String keyIds){
        // nodeLevel and nodeType are both Node.NodeType, so swapping them against the helper's
        // parameters would still compile: the order has to be kept by hand. keyIds has no
        // Parameter annotation, so the documentation shows only its name, but it is still required
        // and is forwarded as one string.
        return new KeyValueResourceHelper(request).deleteConfigExtendedProperties(nodeLevel, nodeLevel_Id, nodeType, keyIds);
    }

    /**
     * This method is used to add map of Extended Properties
     */
    @Operation(summary = "Add Key Values", tags = "Key Value",
            description = "This function allows for the insertion of multiple keyvalue objects for a selected node type and given object IDs. Each key value object must include a key, value, and UI type. It is possible to add multiple keyvalues for multiple object IDs, but only for a single node type.")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json")}) })
    @PostMapping(path = "/key-values",consumes = MediaType.APPLICATION_JSON_VALUE,produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity addKeyValues(@RequestBody ExtendedPropertiesMap keyvalues, @Parameter(description = "Select the node type to add keyvalues", schema = @Schema(type = "string", allowableValues = {
            "SM_SYSTEM","SM_ENVIRONMENT","SM_TABLE","SM_COLUMN","MM_PROJECT","MM_SUBJECT","MM_MAPPING","MM_MAPPING_ROW","CSM_CODE_VALUE"
    })) @RequestParam(name = "nodeType") Node.NodeType nodeType){
        // consumes accepts JSON only, so Spring refuses a body with another content type with 415
        // before binding. The body binds to an ExtendedPropertiesMap and goes to the helper's map
        // variant, which is distinct from the single ExtendedProperties form used for configured
        // values.
        return new KeyValueResourceHelper(request).addExtendedPropertiesObjectsMap(keyvalues, nodeType);
    }

    /**
     * This method is used to configure the key Values for the given nodeLevel_Id, nodeType,nodeLevel
     */
    @Operation(summary = "Add global key values", tags = "Key Value",
            description = "This feature enables the user to configure multiple key-value objects for a selected node level, node type, and the given node level ID. Each key-value object should include a key, value, and UI type. It is possible to configure multiple key values for a single node type. <br> Note: The node level ID for SM_METADATA selected at the node level is (-1), while for the remaining types, it is the object ID (i.e., node ID) of the selected node level")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json")}) })
    @PostMapping(path = "/configure-key-values",consumes = MediaType.APPLICATION_JSON_VALUE,produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity addConfigExtendedProperties(@Parameter(description = "Select the node level to configure key values", schema = @Schema(type = "string", allowableValues = {
            "SM_METADATA","SM_SYSTEM","SM_ENVIRONMENT"
    })) @RequestParam(name = "nodeLevel") Node.NodeType nodeLevel, @Parameter(description = "Specify the node level Id") @RequestParam(name = "nodeLevel_Id")int nodeLevel_Id, @Parameter(description = "Select the node type", schema = @Schema(type = "string", allowableValues = {
            "SM_SYSTEM","SM_ENVIRONMENT","SM_TABLE","SM_COLUMN"})) @RequestParam(name = "nodeType") Node.NodeType nodeType, @RequestBody ExtendedProperties keyvalues){
        // Configured values take a single ExtendedProperties body, not the map used on
        // /key-values. Their scope comes entirely from nodeLevel, nodeLevel_Id and nodeType in the
        // query, and as in the delete, the two NodeType arguments must stay in the helper's order.
        return new KeyValueResourceHelper(request).addConfigExtendedProperties(nodeLevel, nodeLevel_Id, nodeType, keyvalues);
    }

    /**
     * This function retrieves all the extendedproperties for the selected nodeType and given objectIds list.
     */
    @Operation(summary = "Get extended property list", tags = "Key Value",
            description = "This function retrieves all the extendedproperties for the selected nodeType and given objectIds list.")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json")}) })
    @GetMapping(path = "/key-values", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity getKeyValues(@Parameter(description = "Specify a comma-separated list of unique object IDs (e.g., 1, 2, 3)."
            ) @RequestParam(name = "objectIds") String objectIds, @Parameter(description = "Select the node type to add keyvalues", schema = @Schema(type = "string", allowableValues = {
            "SM_SYSTEM","SM_ENVIRONMENT","SM_TABLE","SM_COLUMN","MM_PROJECT","MM_SUBJECT","MM_MAPPING","MM_MAPPING_ROW","CSM_CODE_VALUE"
    })) @RequestParam(name = "nodeType") Node.NodeType nodeType, @Parameter(description = "By default, the first page is listed. To navigate through pages, use this parameter. If the value of the page is 0 or -1, it will retrieve the records on the first page only.") @RequestParam(name = "page", defaultValue = "1") int page, @Parameter(description = "This parameter sets the number of records to be returned in a response. If the value of the per_page is 0 or -1, records will be returned based on the threshold value provided in the Application.properties file.") @RequestParam(name = "per_page", defaultValue = "25") int per_page){
        // page and per_page fall back to 1 and 25 when absent. For example, GET
        // /key-values?objectIds=4,7&nodeType=SM_TABLE reaches the helper as ("4,7", SM_TABLE, 1,
        // 25). Values such as 0 or -1 are passed through unchanged for the helper to interpret.
        return new KeyValueResourceHelper(request).getExtendedProperties(objectIds, nodeType, page, per_page);
    }

    /**
     * This method is used to get all the Key Values of for the given nodeLevel_Id, nodeType,nodeLevel
     */
    @Operation(summary = "Get global key values", tags = "Key Value",
            description = "The function retrieves all the key values for the selected node level, nodeType, and given nodeLevel_Id. <br> Note: The node level ID for SM_METADATA selected at the node level is (-1), while for the remaining types, it is the object ID (i.e., node ID) of the selected node level.")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json")}) })
    @GetMapping(path = "/configure-key-values", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity getConfigExtendedProperties(@Parameter(description = "Select the node level to configure key values", schema = @Schema(type = "string", allowableValues = {
            "SM_METADATA","SM_SYSTEM","SM_ENVIRONMENT"
    })) @RequestParam(name = "nodeLevel") Node.NodeType nodeLevel, @Parameter(description = "Specify the node level Id") @RequestParam(name = "nodeLevel_Id")int nodeLevel_Id, @Parameter(description = "Select the node type", schema = @Schema(type = "string", allowableValues = {
            "SM_SYSTEM","SM_ENVIRONMENT","SM_TABLE","SM_COLUMN"})) @RequestParam(name = "nodeType") Node.NodeType nodeType){
        // Shares the helper name getExtendedProperties with the list endpoint, but its (NodeType,
        // int, NodeType) arguments select the three-argument overload. No paging values are sent
        // from here, so any limit on the result is set by the helper.
        return new KeyValueResourceHelper(request).getExtendedProperties(nodeLevel, nodeLevel_Id, nodeType);
    }

    /**
     * This function allows for the updating of multiple keyvalue objects for a selected node type and given object IDs.
     * Each extendedproperty object must include an ID, key, value, and UI type.
     * It is possible to update multiple extendproperies for multiple object IDs, but only for a single node type.
     */
    @Operation(summary = "Update extendedproperty list", tags = "Key Value",
            description = "This function allows for the updating of multiple keyvalue objects for a selected node type and given object IDs. Each extendedproperty object must include an ID, key, value, and UI type. It is possible to update multiple extendproperies for multiple object IDs, but only for a single node type.")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json")}) })
    @PutMapping(path = "/key-values", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity updateKeyValues(@RequestBody ExtendedPropertiesMap keyvalues, @Parameter(description = "Select the node type to add keyvalues", schema = @Schema(type = "string", allowableValues = {
            "SM_SYSTEM","SM_ENVIRONMENT","SM_TABLE","SM_COLUMN","MM_PROJECT","MM_SUBJECT","MM_MAPPING","MM_MAPPING_ROW","CSM_CODE_VALUE"
    })) @RequestParam(name = "nodeType") Node.NodeType nodeType){
        // PUT twin of the add handler on /key-values, with the same body type and nodeType
        // binding. It routes to the helper's update method, so which of the two runs depends only
        // on the HTTP method the client sends.
        return new KeyValueResourceHelper(request).updateExtendedPropertiesObjectsMap(keyvalues, nodeType);
    }

    /**
     * This method is used to update the key Values for the given nodeLevel_Id, nodeType,nodeLevel
     */
    @Operation(summary = "Updates global key values", tags = "Key Value",
            description = "This function enables the user to update the configured key-value objects for a selected node level, node type, and the given node level ID. Each key-value object must include an ID, key, value, and UI type. It is possible to update multiple key values for a single node type. <br> Note: The node level ID for SM_METADATA selected at the node level is (-1), while for the remaining types, it is the object ID (i.e., node ID) of the selected node level")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json")}) })
    @PutMapping(path = "/configure-key-values", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity updateConfigExtendedProperties(@Parameter(description = "Select the node level to configure key values", schema = @Schema(type = "string", allowableValues = {
            "SM_METADATA","SM_SYSTEM","SM_ENVIRONMENT"
    })) @RequestParam(name = "nodeLevel") Node.NodeType nodeLevel, @Parameter(description = "Specify the node level Id") @RequestParam(name = "nodeLevel_Id")int nodeLevel_Id, @Parameter(description = "Select the node type", schema = @Schema(type = "string", allowableValues = {
            "SM_SYSTEM","SM_ENVIRONMENT","SM_TABLE","SM_COLUMN"})) @RequestParam(name = "nodeType") Node.NodeType nodeType, @RequestBody ExtendedProperties keyvalues){
        // PUT twin of the configure add handler, with the same query scope and ExtendedProperties
        // body but routed to the helper's update. The body is required, so a request without one
        // fails with a 400 before the helper is built.
        return new KeyValueResourceHelper(request).updateConfigExtendedProperties(nodeLevel, nodeLevel_Id, nodeType, keyvalues);
    }
}
