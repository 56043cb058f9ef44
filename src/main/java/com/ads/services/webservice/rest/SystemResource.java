package com.ads.services.webservice.rest;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.helper.Columns;
import com.ads.api.beans.helper.Environments;
import com.ads.api.beans.helper.SDIClassificationsMap;
import com.ads.api.beans.helper.Systems;
import com.ads.api.beans.helper.Tables;
import com.ads.mm.db.util.DBHelper;
import com.ads.services.webservice.rest.helper.MetadataResourceHelper;
import com.brivonix.util.DBProperties;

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
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST endpoints of the Metadata Manager for systems, environments, tables and columns.
 * Each call is delegated to a {@link MetadataResourceHelper} built from the current request.
 */
@SecurityScheme(
        type = SecuritySchemeType.APIKEY,
        name = "ApiKeyAuth",
        in = SecuritySchemeIn.HEADER,
        paramName = "Authorization"
)
@SecurityRequirement(name = "ApiKeyAuth")
@RestController
@RequestMapping(value = "/api/metadatamanager")
public class SystemResource {

    /**
     * Spring injects a proxy here rather than one fixed request, so this singleton controller sees
     * the request of whichever thread is calling. Each handler reads it only while its own call is
     * running.
     */
    @Autowired
    private HttpServletRequest request;

    /**
     * Gets the column.
     *
     * @param columnId    the column id
     * @param fillOptions the fill options
     * @return the column
     */
    @Operation(summary = "Retrieve a column by ID and fill options",
            description = "The method's purpose is to retrieve detailed information about a specific column identified by its columnId.\n" +
                    "To use this method, two parameters are mandatory: columnId and fill options. The returned SMColumn object contains various details about the column, including:\n" +
                    "columnName, tableName: The name of the table in which the column is located.<br>" +
                    " The fill options parameter is used to specify what additional data should be included in the SMColumn object. <br>" +
                    "The following values can be used for fill " + "options:<br>\n" +
                    "APIConstants.SMFillOptions#COLUMN_INDEXES (Value: 8) - Include column indexes in the returned column object.<br>" +
                    "APIConstants.SMFillOptions#COLUMN_EXTENDED_PROPERTIES (Value: 16) - Include column extended properties in the returned column object.<br>" +
                    "APIConstants.SMFillOptions#COLUMN_VALID_VALUES (Value: 32) - Include valid values for the column.<br>" +
                    "APIConstants.SMFillOptions#VALID_VALUES_EXTENDED_PROPERTIES (Value: 64) - Include extended properties of valid values. <br>" +
                    "Depending on the combination of values passed in the fillOptions parameter, the returned SMColumn object will contain different sets of related data.\n" +
                    "For example, if you want to retrieve the SMColumn object with both column indexes and column extended properties, you would pass a value of 24 (8 for COLUMN_INDEXES + 16 for COLUMN_EXTENDED_PROPERTIES) as the fillOptions.<br>" +
                    "The default value for fillOptions is 0 (zero), indicating that no additional data beyond the basic details is included.",
            tags = {"Column"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @GetMapping(value = "/columns/{column_id}", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity getColumn(@Parameter(description = "ID of the column to be searched") @PathVariable(name = "column_id") int columnId,
                                    @Parameter(description = "Possible values: 8,16,32,64") @RequestParam(name = "fillOptions", defaultValue = "0") int fillOptions) {

        // A new helper is built on every call so that it is bound to this request and holds no
        // state from earlier calls. Every handler below follows the same pattern.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // fillOptions is a bit mask that is passed on unchanged, so values add up: 8 + 16 = 24
        // asks for indexes and extended properties. When the parameter is absent it is 0, and a
        // value that is not an integer is rejected before this method runs.
        return metadataResourceHelper.getColumn(columnId, fillOptions);
    }

    /**
     * Gets the columns.
     *
     * @param columnIds   the column ids
     * @param fillOptions the fill options
     * @return the columns
     */
    @Operation(summary = "Get columns by IDs and fill options.",
            description = "The method's purpose is to retrieve detailed information" +
                    " about column objects list by specifying the columnIds and fillOptions. " +
                    "To use this method, two parameters are mandatory: columnIds and fillOptions." +
                    " It returns a list of column objects," +
                    " where each column object contains various details such as column name," +
                    " column data type, column length, column precision, and more.\n" +
                    "The fillOptions parameter is used to specify what additional data should be included in each SMColumn object. The following values can be used for fillOptions:<br>\n" +
                    "APIConstants.SMFillOptions#COLUMN_INDEXES (Value: 8) - Include column indexes in the returned object.<br>" +
                    "APIConstants.SMFillOptions#COLUMN_EXTENDED_PROPERTIES (Value: 16) - Include column extended properties in the returned object.<br>" +
                    "APIConstants.SMFillOptions#COLUMN_VALID_VALUES (Value: 32) - Include valid values for the column.<br>" +
                    "APIConstants.SMFillOptions#VALID_VALUES_EXTENDED_PROPERTIES (Value: 64) - Include extended properties of valid values. <br>" +
                    "Depending on the combination of values passed in the fillOptions parameter, the returned SMColumn object will contain different sets of related data.\n" +
                    "For example, if you want to retrieve the SMColumn object with both column indexes and column extended properties, you would pass a value of 24 (8 for COLUMN_INDEXES + 16 for COLUMN_EXTENDED_PROPERTIES) as the fillOptions. " +
                    "<br>The default value for fillOptions is 0 (zero), indicating that no additional data beyond the basic details is included." +
                    "<br>\nNote: Pagination is applied, and by default, 25 records are displayed per page.",
            tags = {"Column"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200",
            content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @GetMapping(value = "/columns", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity getColumns(@Parameter(description = "Specify a comma-separated list of unique column IDs (e.g., 1, 2, 3).") @RequestParam(name = "columnIds") String columnIds,
                                     @Parameter(description = "Possible values: 8,16,32,64") @RequestParam(name = "fillOptions", defaultValue = "0") int fillOptions,
                                     @Parameter(description = "By default, the first page is listed. To navigate through pages, use this parameter." +
                                             " If the value of the page is 0 or -1, it will retrieve the records on the first page only.") @RequestParam(name = "page", defaultValue = "1") int page,
                                     @Parameter(description = "This parameter sets the number of records to be returned in a response." +
                                             " If the value of the per_page is 0 or -1, records will be returned based on the threshold value provided in the Application.properties file.") @RequestParam(name = "per_page", defaultValue = "25") int per_page) {

        // A helper is created for this request alone, following the same pattern as the other
        // handlers.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // columnIds stays a raw comma-separated string, because splitting and parsing happen in
        // the helper. page and per_page reach the helper with no range check here, so 0 and -1 are
        // passed through unchanged.
        return metadataResourceHelper.getColumns(columnIds, fillOptions, page, per_page);
    }

    /**
     * Gets the environment.
     *
     * @param fillOptions   the fill options
     * @param useReferenceId the useReferenceId
     * @return the environment
     */
    @Operation(summary = "Get environment by ID and fill options",
            description = "The method returns detailed information about a specific " +
                    "SMEnvironment identified by its environmentId. " +
                    "The environmentId parameter is mandatory, meaning it must be provided when calling the method.\n" +
                    "The method returns various details related to the environment, including : environmentId, environmentName, " +
                    "environmentType, systemId, systemName and other database-related details such as userName, password, and dbDriver information.\n" +
                    "The fill options parameter is used to specify what additional data should be returned within the SMEnvironment object.\n" +
                    "The value for fill options is expected to be one of the constants defined in the APIConstants.SMFillOptions class. " +
                    "The following values can be used to define fill options:<br>APIConstants.SMFillOptions#ENVIRONMENT_TABLES_COLUMNS(Value 256): " +
                    "Includes tables and columns in the returned environment object.<br>\n" +
                    "If you want to retrieve the environment object with both tables and columns, including their extended properties, you would pass a value of 276 (256" +
                    " for ENVIRONMENT_TABLES_COLUMNS + 4 TABLE_EXTENDED_PROPERTIES + 16 for COLUMN_EXTENDED_PROPERTIES) as the fill options.\n" +
                    "Depending on the value passed as fillOptions, related data is included in the SMEnvironment object.\n" +
                    "The default value for fillOptions is 0 (zero), indicating that no additional data beyond the basic details is included.",
            tags = {"Environment"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @GetMapping(value = "/environments/{environment_id}", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity getEnvironment(@Parameter(description = "ID of the environment that needs to be fetched") @PathVariable(name = "environment_id") int environmentId,
                                         @Parameter(description = "Possible values: 256") @RequestParam(name = "fillOptions", defaultValue = "0") int fillOptions,
                                         @RequestParam(name = "useReferenceId", required = false) boolean useReferenceId,
                                         @Parameter(description = "By default, the first page is listed. To navigate through pages, use this parameter." +
                                                 " If the value of the page is 0 or -1, it will retrieve the records on the first page only.") @RequestParam(name = "page", defaultValue = "1") int page,
                                         @Parameter(description = "This parameter sets the number of records to be returned in a response." +
                                                 " If the value of the per_page is 0 or -1, records will be returned based on the threshold value provided in the Application.properties file.") @RequestParam(name = "per_page", defaultValue = "25") int per_page) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // useReferenceId is an optional primitive boolean, so Spring passes false when the client
        // leaves it out. A mask such as 276 = 256 + 4 + 16 asks for tables and columns along with
        // their extended properties.
        return metadataResourceHelper.getEnvironment(environmentId, fillOptions, useReferenceId, page, per_page);
    }

    /**
     * Gets the environments.
     *
     * @param environmentIds the environment ids
     * @param fillOptions    the fill options
     * @param useReferenceId the useReferenceId
     * @param page           the page
     * @param per_page       the per page
     * @return the environments
     */
    @Operation(summary = "Get environments by IDs and fill options",
            description = "The method returns a list of SMEnvironment objects based on specified environmentIds. " +
                    "The environmentIds parameter is mandatory, meaning it must be provided when calling the method.\n" +
                    "The method returns various details related to the environments, including : environmentId, environmentName, environmentType, " +
                    "systemId, systemName and other database-related details such as userName, password, and dbDriver information.\n" +
                    "The fill options parameter is used to specify what additional data should be returned within each SMEnvironment object.\n" +
                    "The value for fill options is expected to be one of the constants defined in the APIConstants.SMFillOptions class. The following values can be used to define fill options:<br>" +
                    "APIConstants.SMFillOptions#ENVIRONMENT_TABLES_COLUMNS(Value 256): Includes tables and columns in the returned environment object.<br>\n" +
                    "If you want to retrieve the environment object with both tables and columns, including their extended properties, you would pass a value of 276 (256 for ENVIRONMENT_TABLES_COLUMNS + 4 TABLE_EXTENDED_PROPERTIES + 16 for " +
                    "COLUMN_EXTENDED_PROPERTIES) as the fill options.\n" +
                    "Depending on the value passed as fill options, related data is included in the SMEnvironment object.\n" +
                    "The default value for fill options is 0 (zero), indicating that no additional data beyond the basic details is included.<br>\n" +
                    "Note: Pagination is applied, and by default, 25 records are displayed per page.",
            tags = {"Environment"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @GetMapping(value = "/environments", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity getEnvironments(@Parameter(description = "Specify a comma-separated list of unique environment IDs (e.g., 1, 2, 3).") @RequestParam(name = "environmentIds") String environmentIds,
                                          @Parameter(description = "Possible values: 256, 276") @RequestParam(name = "fillOptions", defaultValue = "0") int fillOptions,
                                          @RequestParam(name = "useReferenceId", required = false) boolean useReferenceId,
                                          @Parameter(description = "By default, the first page is listed. To navigate through pages, use this parameter." +
                                                  " If the value of the page is 0 or -1, it will retrieve the records on the first page only.") @RequestParam(name = "page", defaultValue = "1") int page,
                                          @Parameter(description = "This parameter sets the number of records to be returned in a response." +
                                                  " If the value of the per_page is 0 or -1, records will be returned based on the threshold value provided in the Application.properties file.") @RequestParam(name = "per_page", defaultValue = "25") int per_page) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // This passes the ID list as a String, which selects the list overload.
        // getEnvironmentsBySystemId calls the int overload with a system ID instead, so changing
        // either signature can switch which overload is called.
        return metadataResourceHelper.getEnvironments(environmentIds, fillOptions, useReferenceId, page, per_page);
    }

    /**
     * Gets the system.
     *
     * @param systemId the system id
     * @return the system
     */
    @Operation(summary = "Get system by ID", description = "Retrieve a system object using its ID and receive a response with its name and additional information..", tags = {
            "System"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @GetMapping(value = "/systems/{system_id}", produces = {MediaType.APPLICATION_JSON_VALUE, "application/xml"})
    public ResponseEntity getSystem(@Parameter(description = "ID of the system that needs to be fetched") @PathVariable(name = "system_id") int systemId) {
        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // This endpoint also declares XML output, so the result returned by the helper must be
        // serialisable both as JSON and as XML.
        return metadataResourceHelper.getSystem(systemId);
    }

    /**
     * Gets the systems.
     *
     * @param systemIds the system ids
     * @param page      the page
     * @param per_page  the per page
     * @return the systems
     */
    @Operation(summary = "Get systems in a list format",
            description = "To obtain a list of all available systems in the Metadata Manager module or a specific list for given Ids. " +
                    "<br> Note: Pagination is applied, and by default, 25 records are displayed per page.",
            tags = {"System"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @GetMapping(value = "/systems", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity getSystems(@Parameter(description = "Specify a comma-separated list of unique system IDs (e.g., 1, 2, 3) or leave it empty to retrieve all the available systems.") @RequestParam(name = "systemIds", required = false) String systemIds,
                                     @Parameter(description = "By default, the first page is listed. To navigate through pages, use this parameter." +
                                             " If the value of the page is 0 or -1, it will retrieve the records on the first page only.") @RequestParam(name = "page", defaultValue = "1") int page,
                                     @Parameter(description = "This parameter sets the number of records to be returned in a response." +
                                             " If the value of the per_page is 0 or -1, records will be returned based on the threshold value provided in the Application.properties file.") @RequestParam(name = "per_page", defaultValue = "25") int per_page) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // systemIds is optional and arrives as null when it is omitted. The helper receives that
        // null, which by the API description means all systems.
        return metadataResourceHelper.getSystems(systemIds, page, per_page);

    }

    /**
     * Gets the table.
     *
     * @param tableId     the table id
     * @param fillOptions the fill options
     * @return the table
     */
    @Operation(summary = "Get table by ID and fill options",
            description = "The method's purpose is to retrieve detailed information about a specific table identified by its tableId. " +
                    "<br> To use this method, two parameters are mandatory: tableId and fillOptions. " +
                    "<br>The returned SMTable object contains various details about the table, including tableName,\n" +
                    "table definition, environment name in which the table is present, etc. <br>The fillOptions parameter is used to specify what additional data should be included in the SMTable object." +
                    " <br>The following values can be used for fillOptions:<br>\n" +
                    "APIConstants.SMFillOptions#TABLE_INDEXES (Value: 1) - Include table indexes in the returned object. " +
                    "<br>APIConstants.SMFillOptions#TABLE_EXTENDED_PROPERTIES (Value: 4) - Include table extended properties in the returned table object. <br>" +
                    "APIConstants.SMFillOptionsTABLE_COLUMNS (Value: 2) - Include columns in the returned table object.<br>" +
                    "\nFor example, if you want to retrieve the SMTable object with both table indexes and its columns, you would pass a value of 3 (1 for TABLE_INDEXES + " +
                    "2 for TABLE_COLUMNS) as the fillOptions. <br>The default value for fillOptions is 0 (zero), indicating that no additional data beyond the basic details is included.",
            tags = {"Table"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @GetMapping(value = "/tables/{table_id}", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity getTable(@Parameter(description = "ID of the table that needs to be fetched") @PathVariable(name = "table_id") int tableId,
                                   @Parameter(description = "Possible values: 1,2,4") @RequestParam(name = "fillOptions", defaultValue = "0") int fillOptions) {
        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // For tables the mask bits are 1 for indexes, 2 for columns and 4 for extended properties.
        // For example, 3 = 1 + 2 asks for indexes and columns.
        return metadataResourceHelper.getTable(tableId, fillOptions);
    }

    /**
     * Gets the tables by specifying the tableIds and fillOptions.
     *
     * @param tableIds    the table ids
     * @param fillOptions the fill options
     * @param page        the page
     * @param per_page    the per page
     * @return the tables
     */
    @Operation(summary = "Get tables by IDs and fill options",
            description = "The method's purpose is to retrieve detailed information about table objects list by specifying the tableIds and fillOptions. " +
                    "To use this method, two parameters are mandatory: tableIds and fillOptions. " +
                    "The returned SMTable objects contains various details about the table, including tableName,\n" +
                    "table definition, environment name in which the table is present, etc. " +
                    "The fillOptions parameter is used to specify what additional data should be included in each SMTable object.<br> " +
                    "The following values can be used for fillOptions:<br>\n" +
                    "APIConstants.SMFillOptions#TABLE_INDEXES (Value: 1) - Include table indexes in the returned object. <br>" +
                    "APIConstants.SMFillOptions#TABLE_EXTENDED_PROPERTIES (Value: 4) - Include table extended properties in the returned object. <br>" +
                    "APIConstants.SMFillOptions#TABLE_COLUMNS (Value: 2) - Include columns in the returned table object.<br>" +
                    "\nFor example, if you want to retrieve the SMTable object with both table indexes and its columns, you would pass a value of 3 (1 " +
                    "for TABLE_INDEXES + 2 for TABLE_COLUMNS) as the fillOptions.<br>Note: Pagination is applied, and by default, 25 records are displayed per page.",
            tags = {"Table"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200",
            content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @GetMapping(value = "/tables", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity getTables(@Parameter(description = "Specify a comma-separated list of unique table IDs (e.g., 1, 2, 3)") @RequestParam(name = "tableIds") String tableIds,
                                    @Parameter(description = "Possible values: 1,2,4") @RequestParam(name = "fillOptions", defaultValue = "0") int fillOptions,
                                    @Parameter(description = "By default, the first page is listed. To navigate through pages, use this parameter." +
                                            " If the value of the page is 0 or -1, it will retrieve the records on the first page only.") @RequestParam(name = "page", defaultValue = "1") int page,
                                    @Parameter(description = "This parameter sets the number of records to be returned in a response." +
                                            " If the value of the per_page is 0 or -1, records will be returned based on the threshold value provided in the Application.properties file.") @RequestParam(name = "per_page", defaultValue = "25") int per_page) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // tableIds is required, so a request without it is rejected by Spring before this method
        // runs. It is then parsed by the helper.
        return metadataResourceHelper.getTables(tableIds, fillOptions, page, per_page);
    }

    /**
     * <p>
     * This method is used to create list of new column objects.
     *
     * @param columns the columns
     * @return A RequestStatus object is returned, which informs the user
     * whether the method is executed successfully or an error occurred.
     * @sample [ { "sm_table_id": "<table_id>", "column_name": "firstname",
     * "column_type": "VARCHAR", "column_length": "20", "column_precision":
     * "0", "scale": "0", "description": "",
     * "physical_logical_name": "", "logical_column_name": "",
     * "column_pos": "0", "nullable": "N", "domain_name": "" }, {
     * "sm_table_id": "<table_id>", "column_name": "age",
     * "column_type": "BIGINT", "column_length": "11", "column_precision":
     * "0", "scale": "0", "description": "", "physical_logical_name":
     * "", "logical_column_name": "", "column_pos": "3", "nullable": "N",
     * "domain_name": "" }, { "sm_table_id": "<table_id>",
     * "column_name": "LASTNAME", "column_type": "VARCHAR",
     * "column_length": "20", "column_precision": "0", "scale": "0",
     * "description": "", "physical_logical_name": "",
     * "logical_column_name": "", "column_pos": "1", "nullable": "Y",
     * "domain_name": "" } ]
     */
    @Operation(summary = "Creates list of columns",
            description = "Creates a list of columns or a single column object. Each column object requires information about the tableId" +
                    " and column name to be created under that specific table. " +
                    "If the function is executed successfully, it will return a " +
                    "RequestStatus object which contains the success or failure information." +
                    "<br> " +
                    "Note:" +
                    " To insert a single record, send only one JSON object in the input with the necessary keys and values.",
            tags = {"Column"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @PostMapping(
            value = "/columns",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity createColumns(@RequestBody Columns columns) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // The JSON array is bound into Columns before this call, and the body is passed on without
        // any validation here. Because the endpoint consumes JSON, a request with a non-JSON
        // content type is refused by Spring.
        return metadataResourceHelper.createColumns(columns);
    }

    /**
     * <p>
     * This method is used to create list of new system objects.
     *
     * @param systems the systems
     * @return A RequestStatus object is returned, which informs the user
     * whether the method is executed successfully or an error occurred.
     * @sample [ { "system_name": "System3", "description":
     * "sample products" }, { "system_name": "System4",
     * "description": "sample products" }, { "system_name": "System5",
     * "description": "sample products" } ]
     */
    @Operation(summary = "Creates list of systems",
            description = "Creates a list of systems or a single system object. " +
                    "Providing system name is mandatory. If the function is executed successfully," +
                    " it will return a RequestStatus object which contains the success or failure information. <br> " +
                    "Note:" +
                    " To insert a single record, send only one JSON object in the input with the necessary keys and values.",
            tags = {"System"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @PostMapping(
            value = "/systems",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity createSystems(@RequestBody Systems systems) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // The check that a system name is given is left to the helper, because this method
        // performs no validation.
        return metadataResourceHelper.createSystems(systems);
    }

    /**
     * Creating a list of environments for a specified list of SMEnvironment objects.
     *
     * @param environments SMEnvironment object
     * @return A RequestStatus object is returned, which informs the user whether the method is executed successfully or an error occurred.
     * @sample [ { "system_id": "1", "environment_name": "DEV", "environment_type": "TARGET", "database_url": "jdbc:default:connection:",
     * "driver_name": "oracle.jdbc.driver.OracleDriver", "logical_physical_default":"", "dbms_name": "Oracle",
     * "description": "", "physical_logical_name": "", "port_no": "", "ip_address": "", "user_name": "SCOTT", "password": "TIGER",
     * "connection_name": "", "timeout": "60" }, { "system_id": "1", "environment_name": "DEV_UAT",
     * "environment_type": "TARGET", "database_url": "Add the database
     * URL", "driver_name": "", "logical_physical_default": "", "dbms_name":
     * "ORACLE", "description": "", "physical_logical_name":
     * "", "port_no": "1433", "ip_address": "10.10.10.10", "user_name": "Enter the user name", "password":
     * "Enter the password", "connection_name": "", "timeout": "60" }, {
     * "system_id": "1", "environment_name": "FILE_DB", "environment_type":
     * "TARGET", "database_url": "E:\\Table_Spec.xlsx", "driver_name":
     * "", "logical_physical_default": "", "dbms_name": "File",
     * "description": "", "physical_logical_name": "", "port_no": "", "ip_address":
     * "", "user_name": "", "password": "", "connection_name":
     * "", "timeout": "60", "extended_properties": [ { "extended_property_name": "File_Type",
     * "extended_property_value": "EXCEL" }, { "extended_property_name": "File_Path_Type",
     * "extended_property_value": "ABSOLUTE" } ] } ]
     */
    @Operation(summary = "Creates list of environments",
            description = "This function creates a new system environment or list of environments for a specified list of SMEnvironment objects. " +
                    "You must provide the environment name and database type. Additionally, fields such as driver name, username, password, dbms name, port, URL," +
                    " and IP address are also mandatory. However, if the database type is of file type, you do not need to specify the driver name, port, URL, etc.\n" +
                    "If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information." +
                    " Note: " +
                    "To insert a single record, send only one JSON object in the input with the necessary keys and values.",
            tags = {"Environment"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @PostMapping(
            value = "/environments",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity createEnvironments(@RequestBody Environments environments) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // Environment bodies can carry credentials and connection details. They are handed to the
        // helper exactly as they were bound.
        return metadataResourceHelper.createEnvironments(environments);
    }

    /**
     * This method is used to create list of new table objects.
     *
     * @param tables the tables
     * @return A RequestStatus object is returned, which informs the user
     * whether the method is executed successfully or an error occurred.
     * @sample [ { "environment_id": "1", "table_name": "CUST_ORDER_DETAILS",
     * "table_type": "TABLE", "description": "", "table_logical_name": "",
     * "appkey": "" }, { "environment_id": "1", "table_name": "CUST_ORDERS",
     * "table_type": "TABLE", "description": "", "table_logical_name": "",
     * "appkey": "" }, { "environment_id": "1", "table_name": "CUST_ADDRESS",
     * "table_type": "TABLE", "description": "", "table_logical_name": "",
     * "appkey": "" } ]
     */
    @Operation(summary = "Creates list of tables",
            description = "Creates a list of tables or a single table object. " +
                    "Providing table name, table type, and environmentId is mandatory in each table object. " +
                    "If the function is executed successfully, it will return a RequestStatus object" +
                    " which contains the success or failure information.<br> " +
                    "Note: To insert a single record, send only one JSON object in the input with the necessary keys and values.",
            tags = {"Table"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @PostMapping(
            value = "/tables",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity createTables(@RequestBody Tables tables) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // The checks that each table has an environment, a name and a type are left to the helper.
        return metadataResourceHelper.createTables(tables);
    }

    /**
     * Deletes columns whose IDs are specified in the parameter list.
     *
     * @param columnIds the column ids
     * @return A RequestStatus object is returned, which informs the user whether the method is executed successfully or an error occurred.
     */
    @Operation(summary = "Delete columns",
            description = "Deletes single or multiple columns from the tables for the specified list of column IDs. " +
                    "If the columns are deleted, all their associated data will also be deleted. " +
                    "If the function is executed successfully, it will return a RequestStatus object which contains the success or failure information.",
            tags = {"Column"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @DeleteMapping(value = "/columns", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity deleteColumns(@Parameter(description = "Specify a comma-separated list of unique column IDs (e.g., 1, 2, 3)") @RequestParam(name = "columnIds") String columnIds) {
        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // The delete removes the listed columns together with their associated data, as the API
        // describes. The IDs arrive unparsed.
        return metadataResourceHelper.deleteColumns(columnIds);
    }

    /**
     * The method deletes the environments based on the list of environmentIds specified in the parameter.
     *
     * @param environmentIds the environment ids
     * @param versionMode    the version mode
     * @return A RequestStatus object is returned, which informs the user whether the method is executed successfully or an error occurred.
     */
    @Operation(summary = "Delete environments",
            description = "Deletes single or multiple environments from the systems for the specified list of environment IDs. " +
                    "Use version mode to delete all environments or just the current version. If versionMode is not specified," +
                    " the current version environment will be deleted. " +
                    "If the environments are deleted, all their associated data will also be deleted. " +
                    "If the function is executed successfully, it will return a RequestStatus object which contains the success or failure information.",
            tags = {"Environment"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @DeleteMapping(value = "/environments", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity deleteEnvironments(@Parameter(description = "Specify a comma-separated list of unique encironment IDs (e.g., 1, 2, 3)") @RequestParam(name = "environmentIds") String environmentIds,
                                             @RequestParam(name = "versionMode", required = false) APIConstants.VersionMode versionMode) {
        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // versionMode is optional and arrives as null when it is omitted. The helper receives that
        // null, which by the API description means the current version. A value that is not a
        // VersionMode constant fails enum conversion before this method runs.
        return metadataResourceHelper.deleteEnvironments(environmentIds, versionMode);
    }

    /**
     * Deletes systems whose IDs are specified in the parameter list.
     *
     * @param systemIds the system ids
     * @return A RequestStatus object is returned, which informs the user whether the method is executed successfully or an error occurred.
     */
    @Operation(summary = "Delete systems",
            description = "Deletes single or multiple systems for the specified list of system IDs. " +
                    "It deletes the systems only if they do not contain any environments or documents." +
                    "\nassociated with it. If the function is executed successfully, it will return a RequestStatus object which contains the success or failure information.",
            tags = {"System"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @DeleteMapping(value = "/systems", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity deleteSystems(@Parameter(description = "Specify a comma-separated list of unique system IDs (e.g., 1, 2, 3)") @RequestParam(name = "systemIds") String systemIds) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // Whether a system that still has environments or documents may be deleted is decided in
        // the helper, not here.
        return metadataResourceHelper.deleteSystems(systemIds);
    }

    /**
     * Deletes tables whose IDs are specified in the parameter list.
     *
     * @param tableIds the table ids
     * @return A RequestStatus object is returned, which informs the user whether the method is executed successfully or an error occurred.
     */
    @Operation(summary = "Delete tables",
            description = "Deletes single or multiple tables from the environments for the specified list of table IDs. " +
                    "If tables are deleted, all their associated data will also be deleted. " +
                    "If the function is executed successfully, it will return a RequestStatus object which contains the success or failure information.",
            tags = {"Table"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @DeleteMapping(value = "/tables", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity deleteTables(@Parameter(description = "Specify a comma-separated list of unique table IDs (e.g., 1, 2, 3)") @RequestParam(name = "tableIds") String tableIds) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // The delete removes the listed tables together with their associated data. The IDs arrive
        // as a raw string.
        return metadataResourceHelper.deleteTables(tableIds);
    }

    /**
     * Get the metadata.
     *
     * @param inputJson the input json
     * @return the meta data
     */
    @Operation(summary = "Get metadata",
            description = "The function returns metadata information as a JSONArray, " +
                    "which includes values like systemId, systemName, environmentId, environmentName, environmentType, and dataSourceType, " +
                    "with input values being SERVER, DATABASE, SCHEMA, and TABLENAME in json format. The sample JSON format is: <br>\n" +
                    "{<br>\n" +
                    " \"SERVER\":\"\",<br>\n" +
                    " \"DATABASE\":\"\",<br>\n" +
                    " \"SCHEMA\":\"\",<br>\n" +
                    " \"TABLENAME\":\"\"<br>\n }",
            tags = {"Environment"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @PostMapping(value = "/metadata", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity getMetaData(@RequestBody String inputJson) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // The body is bound as a plain String and not as a bean, so the SERVER, DATABASE, SCHEMA
        // and TABLENAME keys are parsed by the helper. No content type is declared for this
        // endpoint.
        return metadataResourceHelper.getMetaData(inputJson);
    }

    /**
     * The method scans and saves environment metadata into a specified environmentId using the provided dbHelper object and dbOperation settings.
     *
     * @param environmentId the environment id
     * @param dbOperation   the dboperation
     * @param dBHelper      the d b helper
     * @return the ResponseEntity object
     * <br>The dbHelper object must contain certain mandatory properties:
     *
     * <br>databaseType: Defines the type of database to be scanned and saved. The possible values are referenced in com.brivonix.util.DBProperties.DatabaseType.
     * <br>scanCriteria: Defines the selection criteria for objects (TABLES/VIEWS/SYNONYMS/COMPONENTS) to be saved into the specified environment.
     * Possible values are INCLUDE_SELECTION, EXCLUDE_SELECTION, or ALL. Referenced in com.ads.mm.db.util.DBHelper.ScanCriteria.
     * <br>filePath: Mandatory when the databaseType is file-based.
     * <br>filePathType: Supported values are ABSOLUTE or RELATIVE.
     * <br>useReferenceId: Used for ERWIN and CWM file-based databases, accepts a boolean value.
     * <br>modelType and readLogicalColumns: Used for ERWIN or ERWIN9 file-based databases to define the display order of tables and
     * whether to skip logical columns. modelType can be PHYSICAL or LOGICAL, and readLogicalColumns accepts a boolean value.
     *
     * <br>The dbOperation object specifies operation modes for saving the environment:
     * <br>FRESH_UPLOAD: Used when the previously loaded environment tables are to be deleted and new tables will be inserted in to the environment.
     * <br>UPDATE_APPEND: Used when a previously loaded environment is modified, and new tables are appended.
     * <br>APPEND: Used when environment metadata is saved for the first time (add new option).
     * <br>UPDATE_APPEND_INVALIDATE: Used when previously loaded metadata is modified, new tables are appended, and some scanned tables need to be invalidated in the environment.
     * These modes are referenced in com.brivonix.util.DBProperties.Operation.
     *
     * <br>If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information.
     */
    @Operation(summary = "Scan tables into environment",
            description = "The method scans and saves environment metadata into a specified environmentId " +
                    "using the provided dbHelper object and dbOperation settings.<br>\n" +
                    "The dbHelper object must contain certain mandatory properties:<br>\n" +
                    "databaseType: Defines the type of database to be scanned and saved. The possible values are referenced in com.brivonix.util.DBProperties.DatabaseType.<br>\n" +
                    "scanCriteria: Defines the selection criteria for objects (TABLES/VIEWS/SYNONYMS/COMPONENTS) to be saved into the specified environment. " +
                    "Possible values are INCLUDE_SELECTION, EXCLUDE_SELECTION, or ALL. Referenced in com.ads.mm.db.util.DBHelper.ScanCriteria.<br>\n" +
                    "filePath: Mandatory when the databaseType is file-based.<br>\n" +
                    "filePathType: Supported values are ABSOLUTE or RELATIVE.<br>\n" +
                    "useReferenceId: Used for ERWIN and CWM file-based databases, accepts a boolean value.<br>\n" +
                    "modelType and readLogicalColumns: Used for ERWIN or ERWIN9 file-based databases to define the display order of tables and whether to skip logical columns. " +
                    "modelType can be PHYSICAL or LOGICAL, and readLogicalColumns accepts a boolean value.<br>\n" +
                    "The dbOperation object specifies operation modes for saving the environment:<br>\n" +
                    "FRESH_UPLOAD: Used when the previously loaded environment tables are to be deleted and new tables will be inserted in to the environment.<br>\n" +
                    "UPDATE_APPEND: Used when a previously loaded environment is modified, and new tables are appended.<br>\n" +
                    "APPEND: Used when environment metadata is saved for the first time (add new option).<br>\n" +
                    "UPDATE_APPEND_INVALIDATE: Used when previously loaded metadata is modified, new tables are appended, " +
                    "and some scanned tables need to be invalidated in the environment. These modes are referenced in com.brivonix.util.DBProperties.Operation.<br>\n" +
                    "If the function is executed successfully, it will return a RequestStatus object that contains the success or failure information.",
            tags = {"Environment"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @PostMapping(value = "/environments/{environment_id}/scan",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity scanIntoEnvironment(@Parameter(description = "provide the ID of the environment that needs to be scanned for metadata.") @PathVariable(name = "environment_id") int environmentId,
                                              @RequestParam(name = "dbOperation", required = false) DBProperties.Operation dbOperation,
                                              @RequestBody DBHelper dBHelper) {
        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // dbOperation is optional, so it can arrive as null. The helper receives that null and
        // applies whatever default it has. Mode names that are not constants of
        // DBProperties.Operation are rejected before this call.
        return metadataResourceHelper.scanIntoEnvironment(environmentId, dbOperation, dBHelper);
    }

    /**
     * <p>
     * This method is used to update list of existing Column objects.
     *
     * @param columns the columns
     * @return A RequestStatus object is returned, which informs the
     * user whether the method is executed successfully or an error occurred.
     * @sample: [ { "column_id": "9163", "table_id": "9054", "column_name":
     * "mjkl", "column_type": "CHAR", "column_length": "10",
     * "column_precision": "0", "scale": "0", "description": "", "physical_logical_name":"",
     * "logical_column_name": "", "column_pos": "0", "nullable":
     * "N", "domain_name": "" }, { "column_id": "9164", "table_id":
     * "9055", "column_name": "ytfyuf", "column_type": "VARCHAR",
     * "column_length": "8", "column_precision": "0", "scale":
     * "0", "description": "", "physical_logical_name": "",
     * "logical_column_name": "", "column_pos": "0", "nullable": "Y",
     * "domain_name": "" } ]
     */
    @Operation(summary = "Updates list of columns",
            description = "Updates the columns list or single column object, " +
                    "to update SMColumn objects, provide tableId, columnId, and columnName for each object to ensure proper update. " +
                    "If the function is executed successfully, it will return a RequestStatus object " +
                    "that contains the success or failure information." +
                    "<br> " +
                    "Note: To update a single record, send only one JSON object in the input with the necessary keys and values.",
            tags = {"Column"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @PutMapping(
            value = "/columns",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity updateColumns(@RequestBody Columns columns,
                                        @RequestParam(name = "useReferenceId", required = false) boolean useReferenceId) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // When useReferenceId is left out it is false. This is the value to use for database types
        // other than ERWIN and CWM.
        return metadataResourceHelper.updateColumns(columns, useReferenceId);
    }

    /**
     * This method is used to update the list of environments for the specified list of SMEnvironment objects.
     *
     * @param environments SMEnvironment object
     * @return A RequestStatus object is returned, which informs the user whether the method is executed successfully or an error occurred.
     * @sample [ { "environment_id": "1", "system_id": "1", "environment_name": "MQ_UAT",
     * "environment_type": "TARGET", "database_url": "", "driver_name": "",
     * "logical_physical_default": "", "dbms_name": "", "description": "",
     * "physical_logical_name": "", "port_no": "", "ip_address": "",
     * "user_name": "user name", "password": "Enter the password", "connection_name": ""
     * , "timeout": "60" }, { "environment_id": "2", "system_id": "1",
     * "environment_name": "2L_UAT", "environment_type": "TARGET", "database_url":
     * "", "driver_name": "", "logical_physical_default": "", "dbms_name": "",
     * "description": "", "physical_logical_name": "", "port_no": "", "ip_address":
     * "", "user_name": "user name", "password": "Enter the password",
     * "connection_name": "", "timeout": "60" } ]
     */
    @Operation(summary = "Updates list of environments",
            description = "This function is used to update the list of environments" +
                    " for a specified list of SMEnvironment objects. Note that when " +
                    "updating an environment, it is possible to change the database " +
                    "type from one " +
                    "type to another. However, depending on the database type, " +
                    "certain details must be specified. For instance, if the database type " +
                    "of the environment is ETL, it is not possible to update the environment" +
                    " from one database type to another or vice versa.<br>\n" +
                    "If the function is executed successfully, it will return a RequestStatus" +
                    " object that contains the success or failure information.<br> " +
                    "Note: To update a single record, " +
                    "send only one JSON object in the input with the necessary keys and values.",
            tags = {"Environment"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @PutMapping(
            value = "/environments",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity updateEnvironments(@RequestBody Environments environments) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);
        // Whether the database type may change, which is not allowed for ETL environments, is
        // checked in the helper.
        return metadataResourceHelper.updateEnvironments(environments);
    }

    /**
     * This method updates the list of systems included in the specified Systems object.
     *
     * @param systems the systems
     * @return A RequestStatus object is returned, which informs the user whether the method is executed successfully or an error occurred.
     * @sample [ { "system_id": "3", "system_name": "Str_test", "description": "test updating" }, { "system_id": "4", "system_name": "Int_Test", "description": "testing" } ]
     */
    @Operation(summary = "Updates list of systems",
            description = "This method updates the single system object or list of systems for specified SMSystem objects, requiring systemId and systemName as mandatory, and all system details can be updated. " +
                    "If the function is executed successfully, it will return a RequestStatus object " +
                    "that contains the success or failure information." +
                    " Note: To update a single record, send only one JSON object in the input" +
                    " with the necessary keys and values.",
            tags = {"System"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200",
            content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @PutMapping(
            value = "/systems",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity updateSystems(@RequestBody Systems systems) {
        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);
        // Each system is matched by its system_id, so an entry without that ID cannot be updated.
        return metadataResourceHelper.updateSystems(systems);
    }

    /**
     * This function updates the list of tables for the specified list of SMTable objects.
     *
     * @param tables the tables
     * @param useReferenceId the useReferenceId
     * @return A RequestStatus object is returned, which informs the user whether the method
     * is executed successfully or an error occurred.
     * @sample [ { "table_id": "8321", "table_name": "orders",
     * "table_type": "TABLE", "description": "", "table_logical_name": "",
     * "appkey": "" }, { "table_id": "8323", "table_name": "books",
     * "table_type": "TABLE", "description": "", "table_logical_name": "",
     * "appkey": "" } ]
     */
    @Operation(summary = "Updates list of tables",
            description = "The function updates the single table object or " +
                    "list of tables for specified SMTable objects and useReferenceId." +
                    " With environmentId, tableName, and tableId being mandatory in each table object" +
                    " The useReferenceId value for the ERWIN and CWM databases is true, whereas for other database types, it is false." +
                    " If the function is executed successfully, it will " +
                    "return a RequestStatus object that contains the success or failure information.<br>Note: " +
                    "To update a single record, send only one JSON object " +
                    "in the input with the necessary keys and values.",
            tags = {"Table"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @PutMapping(
            value = "/tables",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity updateTables(@RequestBody Tables tables,
                                       @RequestParam(name = "useReferenceId", required = false) boolean useReferenceId) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);
        // useReferenceId defaults to false when it is omitted. Callers pass true for ERWIN and CWM
        // environments.
        return metadataResourceHelper.updateTables(tables,useReferenceId);
    }

    /**
     * This function is used to create a new version of an environment in the Metadata Manager module.
     * The new environment version gets a new environment id with the metadata copied from the existing environment.
     *
     * @param environmentId the environment id
     * @param changeDescription the change description
     * @param versionLabel the version label
     * @return A RequestStatus object is returned, which informs the user whether the method is executed successfully or an error occurred.
     */
    @Operation(summary = "Version environment",
            description = "Creates a new environment version with copied metadata and a new ID, " +
                    "including state, properties, values, fields, and documents.",
            tags = {"Environment"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200",content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @PostMapping(
            value = "/environments/{environment_id}/version",
            produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity versionEnvironment(@Parameter(description = "ID of the environment that needs to be versioned") @PathVariable(name = "environment_id") int environmentId,
                                             @Parameter(description = "Provide the change description") @RequestParam(name = "changeDescription") String changeDescription,
                                             @Parameter(description = "Provide the version label") @RequestParam(name = "versionLabel", required = false)String versionLabel) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // changeDescription is required, while versionLabel may be null when it is not given.
        // Versioning produces a new environment ID and leaves the source environment in place.
        return metadataResourceHelper.versionEnvironment(environmentId, changeDescription,versionLabel);
    }

    /**
     * The function returns the systemId of a system with a specified systemName.
     *
     * @param systemName the system name
     * @return RequestStatus A RequestStatus object is returned, which informs the user whether the method is executed successfully or an error occurred.
     */
    @Operation(summary = "Get system ID",
            description = "The function returns the system ID for the given system name.",
            tags = {"System"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200",
            content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @GetMapping(
            value = "/systems/id",
            produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity getSystemId(@Parameter(description = "Provide the name of the system to retrieve the ID")
                                      @RequestParam(name = "systemName") String systemName) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // The lookup is by name only, and the helper decides what an unknown name returns.
        return metadataResourceHelper.getSystemId(systemName);
    }

    /**
     * The function retrieves the environmentId of the environment with the specified systemName and environmentName.
     *
     * @param systemName the system name
     * @param environmentName the environment name
     * @return the environment id
     */
    @Operation(summary = "Get environment ID",
            description = "The function returns the environment ID for a specific system" +
                    " and environment name combination , which are mandatory.",
            tags = {"Environment"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200",
            content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @GetMapping(
            value = "/environments/id",
            produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity getEnvironmentId(@Parameter(description = "Provide the name of the system in which the environment is present") @RequestParam(name = "systemName") String systemName,
                                           @Parameter(description = "Provide the name of the environment to retrieve the ID") @RequestParam(name = "environmentName") String environmentName) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // An environment name identifies an environment only together with its system, so both
        // names are required.
        return metadataResourceHelper.getEnvironmentId(systemName, environmentName);
    }

    /**
     * <br>The function returns the tableId of table whose systemName, environmentName and tableName is specified in parameters.
     *
     * @param systemName      the system name
     * @param environmentName the environment name
     * @param tableName       the table name
     * @return RequestStatus A RequestStatus object is returned, which informs the user whether the method is executed successfully or an error occurred.
     */
    @Operation(summary = "Get table ID",
            description = "The function returns the table ID for a specific systemName, environmentName" +
                    " and tableName combination, which are mandatory.",
            tags = {"Table"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200",
            content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @GetMapping(
            value = "/tables/id",
            produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity getTableId(@Parameter(description = "Provide the name of the system in which the table is present") @RequestParam(name = "systemName") String systemName,
                                     @Parameter(description = "Provide the name of the environment in which the table is present") @RequestParam(name = "environmentName") String environmentName,
                                     @Parameter(description = "Provide the name of the table to retrieve the ID") @RequestParam(name = "tableName") String tableName) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // The table is found through the path of system, then environment, then table name.
        return metadataResourceHelper.getTableId(systemName, environmentName, tableName);
    }

    /**
     * The function returns the columnId of the column whose systemName, environmentName, tableName and columnName is specified in parameters.
     *
     * @param systemName      the system name
     * @param environmentName the environment name
     * @param tableName       the table name
     * @param columnName      the column name
     * @return the column id
     */
    @Operation(summary = "Get column ID",
            description = "The function returns the column ID for the given systemName, environmentName, " +
                    "tableName, and columnName which are mandatory.",
            tags = {"Column"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200",
            content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @GetMapping(
            value = "/columns/id",
            produces = {MediaType.APPLICATION_JSON_VALUE, "application/xml"})
    public ResponseEntity getColumnId(@Parameter(description = "Provide the name of the system in which the column is present") @RequestParam(name = "systemName") String systemName,
                                      @Parameter(description = "Provide the name of the environment in which the column is present") @RequestParam(name = "environmentName") String environmentName,
                                      @Parameter(description = "Provide the name of the table in which the column is present") @RequestParam(name = "tableName") String tableName,
                                      @Parameter(description = "Provide the name of the column to retrieve the ID") @RequestParam(name = "columnName") String columnName) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // This endpoint declares XML output as well as JSON.
        return metadataResourceHelper.getColumnId(systemName, environmentName, tableName, columnName);
    }

    /**
     * The method returns a list of SMEnvironment objects based on specified system ID.
     * The systemId parameter is mandatory, meaning it must be provided when calling the method.
     *
     * @param systemId the system id
     * @param page  the page
     * @param per_page the per page
     * @return the environments by system id
     */
    @Operation(summary = "Get environments by system ID",
            description = "The method returns a list of SMEnvironment objects based on specified system ID. " +
                    "The systemId parameter is mandatory, meaning it must be provided when calling the method." +
                    " <br> Note: Pagination is applied, and by default, 25 records are displayed per page.",
            tags = {"Environment"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @GetMapping(value = "/environments/system_id", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity getEnvironmentsBySystemId(@Parameter(description = "Provide the system ID.") @RequestParam(name = "systemId") int systemId,
                                                    @Parameter(description = "By default, the first page is listed. To navigate through pages, use this parameter." +
                                                            " If the value of the page is 0 or -1, it will retrieve the records on the first page only.") @RequestParam(name = "page", defaultValue = "1") int page,
                                                    @Parameter(description = "This parameter sets the number of records to be returned in a response." +
                                                            " If the value of the per_page is 0 or -1, records will be returned based on the threshold value provided in the Application.properties file.") @RequestParam(name = "per_page", defaultValue = "25") int per_page) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // This is the int overload, which selects environments by system. It differs from the
        // string-ID list variant used by getEnvironments.
        return metadataResourceHelper.getEnvironments(systemId, page, per_page);
    }

    /**
     * The method adds list of sdi classifications to the specified node
     *
     * @param nodeType the node type
     * @param sdiClaasificationDTO the sdi claasification dto
     * @return A RequestStatus object is returned, which informs the user whether the method is executed successfully or an error occurred.
     */
    @Operation(summary = "Add list of sdi classifications to the specified node", description = "", tags = {"System"})
    @ApiResponses(value = {@ApiResponse(responseCode = "200", content = {@Content(mediaType = MediaType.APPLICATION_JSON_VALUE)})})
    @PostMapping(
            value = "/sdiclassifications",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity addSDIClassifications(@Parameter(description = "Select the node Type.",
            schema = @Schema(type = "string", allowableValues = {"SM_SYSTEM",
                    "SM_ENVIRONMENT",
                    "SM_TABLE",
                    "SM_COLUMN",
                    "BGM_TERM",
                    "BGM_RULE",
                    "BGM_POLICY",
                    "BGM_CUSTOM"})) @RequestParam(name = "nodeType") Node.NodeType nodeType,
                                                @RequestBody SDIClassificationsMap sdiClaasificationDTO) {

        // A helper is created for this request alone.
        MetadataResourceHelper metadataResourceHelper = new MetadataResourceHelper(request);

        // nodeType must name a Node.NodeType constant, or Spring rejects the request. The
        // allowableValues list only documents the choices and is not what enforces them.
        return metadataResourceHelper.addSDIClassifications(nodeType, sdiClaasificationDTO);
    }
}
