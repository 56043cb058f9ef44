/*
 * Handles REST requests that create, read, update, delete, scan and version metadata about
 * systems, environments, tables and columns. Every public method first asks
 * ApplicationUtil.getUtilObject for a SystemManagerUtil tied to the stored request, and fails with
 * an exception when that lookup fails or yields no object. Most methods then pass their input to a
 * fresh MetadataEnvironmentService; a few call the SystemManagerUtil directly. Single-object reads
 * and all writes return the service's result as the response body. List reads cap the page size,
 * work out a start offset and next/previous links, and pass everything to buildResponse, which
 * writes an envelope as XML or JSON depending on the Accept header.
 */
package com.ads.services.webservice.rest.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.helper.Columns;
import com.ads.api.beans.helper.Environments;
import com.ads.api.beans.helper.SDIClassificationsMap;
import com.ads.api.beans.helper.Systems;
import com.ads.api.beans.helper.Tables;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.ads.mm.db.util.DBHelper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.fasterxml.jackson.dataformat.xml.ser.ToXmlGenerator;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.security.MetadataEnvironmentService;

import jakarta.servlet.http.HttpServletRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.json.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Keeps no state beyond the request it was built with, so one instance belongs to a single HTTP
 * request.
 */
public class MetadataResourceHelper {
    /**
     * Source of the session lookup, the Accept header and the request URL used in paging links;
     * methods that read a header or the URL need it to be non-null.
     */
    private final HttpServletRequest request;

    /**
     * Builds a helper with a null request, which only suits callers that never reach code reading
     * headers or the request URL.
     */
    public MetadataResourceHelper() {
        this(null);
    }

    /**
     * Both branches store the argument unchanged, so a null request is kept as null.
     */
    public MetadataResourceHelper(HttpServletRequest request) {
        if (Objects.isNull(request))
            this.request = null;
        else
            this.request = request;
    }

    @SneakyThrows
    public ResponseEntity createColumns(Columns columns) {
        MetadataEnvironmentService environmentService = null;
        RequestStatus requestStatus = null;
        // The returned RequestStatus carries both the success flag and, as its user object, the
        // SystemManagerUtil that every later service call is built on.
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        // Both checks are needed: a successful status with no user object would otherwise fail at
        // the cast below.
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            environmentService = new MetadataEnvironmentService(smUtil);
            // The list inside the Columns wrapper goes to the service as is; the RequestStatus it
            // returns becomes the whole response body with status 200.
            requestStatus = environmentService.addColumns(columns.getColumns());
            return ResponseEntity.ok().body(requestStatus);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Same lookup-then-delegate flow as createColumns, with the environment list unwrapped from
     * the Environments bean.
     */
    @SneakyThrows
    public ResponseEntity createEnvironments(Environments environments) {
        MetadataEnvironmentService environmentService = null;
        RequestStatus requestStatus = null;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            environmentService = new MetadataEnvironmentService(smUtil);
            requestStatus = environmentService.addEnvironments(environments.getEnvironments());
            return ResponseEntity.ok().body(requestStatus);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Same flow as the other create methods; the second argument to addSystems is fixed at false
     * for every call made through here.
     */
    @SneakyThrows
    public ResponseEntity createSystems(Systems systems) {
        MetadataEnvironmentService environmentService = null;
        RequestStatus requestStatus = null;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            environmentService = new MetadataEnvironmentService(smUtil);
            requestStatus = environmentService.addSystems(systems.getSystems(), false);
            return ResponseEntity.ok().body(requestStatus);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Same flow as the other create methods, with the table list unwrapped from the Tables bean.
     */
    @SneakyThrows
    public ResponseEntity createTables(Tables tables) {
        MetadataEnvironmentService environmentService = null;
        RequestStatus requestStatus = null;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            environmentService = new MetadataEnvironmentService(smUtil);
            requestStatus = environmentService.addTables(tables.getTables());
            return ResponseEntity.ok().body(requestStatus);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Takes the ids as one comma-separated string and refuses to call the service when no id
     * results.
     */
    @SneakyThrows
    public ResponseEntity deleteColumns(String columnIds) {
        MetadataEnvironmentService environmentService = null;
        RequestStatus requestStatus = null;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            environmentService = new MetadataEnvironmentService(smUtil);
            // Parses "3,8,15" into [3, 8, 15]; Integer.parseInt does not trim, so "3, 8" or a
            // trailing comma throws NumberFormatException, and a null string becomes an empty list
            // instead of an error.
            List<Integer> columnIds_list = (columnIds != null) ? Arrays.stream(columnIds.split(",")).map(Integer::parseInt).collect(Collectors.toList()) : new ArrayList<>();
            // Only the null case can reach the else branch, because splitting any non-null string
            // yields at least one token and a token that is not a number has already thrown.
            if (!columnIds_list.isEmpty()) {
                requestStatus = environmentService.deleteColumns(columnIds_list);
                return ResponseEntity.ok().body(requestStatus);
            } else
                throw new Exception("Column ids list can't be empty or null");
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Parses environment ids the same way as deleteColumns and also passes a version mode on to
     * the service.
     */
    @SneakyThrows
    public ResponseEntity deleteEnvironments(String environmentIds, APIConstants.VersionMode versionMode) {
        MetadataEnvironmentService environmentService = null;
        RequestStatus requestStatus = null;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            environmentService = new MetadataEnvironmentService(smUtil);
            List<Integer> environmentIds_list = (environmentIds != null) ? Arrays.stream(environmentIds.split(",")).map(Integer::parseInt).collect(Collectors.toList()) : new ArrayList<>();
            if (!environmentIds_list.isEmpty()) {
                // A missing version mode falls back to CURRENT_VERSION, so callers may leave it
                // out.
                if (versionMode == null) versionMode = APIConstants.VersionMode.CURRENT_VERSION;
                requestStatus = environmentService.deleteEnvironments(environmentIds_list, versionMode);
                return ResponseEntity.ok().body(requestStatus);
            } else
                throw new Exception("Environment ids list can't be empty or null");
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Unlike deleteColumns, the service is built only after the id list has been checked as
     * non-empty.
     */
    @SneakyThrows
    public ResponseEntity deleteSystems(String systemIds) {
        MetadataEnvironmentService environmentService = null;
        RequestStatus requestStatus = null;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            // Null turns into an empty list and the "can't be empty" exception; "12,abc" fails in
            // parseInt before any service is created.
            List<Integer> systemIds_list = (systemIds != null) ? Arrays.stream(systemIds.split(",")).map(Integer::parseInt).collect(Collectors.toList()) : new ArrayList<>();
            if (!systemIds_list.isEmpty()) {
                environmentService = new MetadataEnvironmentService(smUtil);
                requestStatus = environmentService.deleteSystems(systemIds_list);
                return ResponseEntity.ok().body(requestStatus);
            } else
                throw new Exception("System ids list can't be empty or null");
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Same parse, check and delegate order as deleteSystems, applied to table ids.
     */
    @SneakyThrows
    public ResponseEntity deleteTables(String tableIds) {
        MetadataEnvironmentService environmentService = null;
        RequestStatus requestStatus = null;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            List<Integer> tableIds_list = (tableIds != null) ? Arrays.stream(tableIds.split(",")).map(Integer::parseInt).collect(Collectors.toList()) : new ArrayList<>();
            if (!tableIds_list.isEmpty()) {
                environmentService = new MetadataEnvironmentService(smUtil);
                requestStatus = environmentService.deleteTables(tableIds_list);
                return ResponseEntity.ok().body(requestStatus);
            } else
                throw new Exception("Table ids list can't be empty or null");
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Returns a single column as the body; fillOptions is passed through unchecked to control what
     * the service fills in.
     */
    @SneakyThrows
    public ResponseEntity getColumn(int columnId, int fillOptions) {
        MetadataEnvironmentService environmentService = null;
        SMColumn smColumn = null;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            // Ids of zero or below are rejected before any service is created.
            if (columnId > 0) {
                environmentService = new MetadataEnvironmentService(smUtil);
                smColumn = environmentService.getColumn(columnId, fillOptions);
                return ResponseEntity.ok().body(smColumn);
            } else
                throw new Exception("Invalid input parameters");
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Resolves a column id from its system, environment, table and column names.
     */
    @SneakyThrows
    public ResponseEntity getColumnId(String systemName, String environmentName, String tableName, String columnName) {
        MetadataEnvironmentService environmentService = null;
        int columnId = 0;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            // Only empty strings are rejected: "".equals(null) is false, so a null name passes
            // this check and reaches the service.
            if (!("".equals(systemName)) && !("".equals(environmentName)) && !("".equals(tableName)) && !("".equals(columnName))) {
                environmentService = new MetadataEnvironmentService(smUtil);
                columnId = environmentService.getColumnId(systemName, environmentName, tableName, columnName);
                // The id goes out as an Integer body, whereas getEnvironmentId and getSystemId
                // turn theirs into a String.
                return ResponseEntity.ok().body(columnId);
            } else
                throw new Exception("Invalid input parameters");
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Paged column read whose result goes through buildResponse instead of being returned bare.
     */
    @SneakyThrows
    public ResponseEntity getColumns(String columnIds, int fillOptions, int page, int per_page) {
        MetadataEnvironmentService environmentService = null;
        List<SMColumn> smColumns = null;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            // A null columnIds string gives an empty list, which is still sent to the service;
            // what an empty list selects is decided there.
            List<Integer> columnIds_list = (columnIds != null) ? Arrays.stream(columnIds.split(",")).map(Integer::parseInt).collect(Collectors.toList()) : new ArrayList<>();
            // The unclamped value is kept so buildResponse can tell that the caller asked for more
            // than the limit and add its notice.
            int requestedPerPage = per_page;
            String previous = "";
            String next = "";
            int apiCommonPerPage = ApplicationUtil.restApiThreshold;
            // With a threshold of 100, a request for 500 becomes 100 and a request for 0 or -5
            // also becomes 100; when the threshold is 0 or below, large requests stay as they are
            // but non-positive ones still take the threshold value.
            if ((per_page > apiCommonPerPage && apiCommonPerPage > 0) || (per_page <= 0)) {
                per_page = apiCommonPerPage;
            }
            // Pages count from 1: page 3 with per_page 100 starts at offset 200, and page 0 or a
            // negative page starts at 0.
            int startIndex = (page > 0) ? (page - 1) * per_page : 0;
            environmentService = new MetadataEnvironmentService(smUtil);
            smColumns = environmentService.getColumns(columnIds_list, fillOptions, startIndex, per_page);
            // The page is normalised only after the query, so a page of 0 is reported and linked
            // as page 1.
            page = page > 0 ? page : 1;

            // Links are built only when rows came back; an empty result leaves both links as empty
            // strings.
            if (smColumns != null && !smColumns.isEmpty()) {
                if (page > 1)
                    previous = String.format("%s?%s=%s&%s=%d&%s=%d&%s=%d",
                            request.getRequestURL(), "columnIds", columnIds, "fillOptions", fillOptions, "page", page - 1, "per_page", per_page);
                // The next link is emitted whenever the current page has rows, so a client finds
                // the end only when a later page comes back empty and buildResponse marks it as a
                // failure.
                next = String.format("%s?%s=%s&%s=%d&%s=%d&%s=%d", request.getRequestURL(), "columnIds", columnIds, "fillOptions", fillOptions, "page", page + 1, "per_page", per_page);
            }

            // The requested size, not the clamped one, is passed here; buildResponse does the
            // clamping and the notice itself.
            String response = buildResponse(page, requestedPerPage, next, previous, smColumns, Node.NodeType.SM_COLUMN);
            return new ResponseEntity(response, HttpStatus.OK);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Reads one environment with its schemas, tables and columns and builds its own envelope
     * instead of calling buildResponse, because the data is a single object and not a list.
     */
    @SneakyThrows
    public ResponseEntity getEnvironment(int environmentId, int fillOptions, boolean useReferenceId, int page, int per_page) {
        Map<String, Object> responseMap = new LinkedHashMap<>();
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        List<Map<String, String>> exceptionList = new ArrayList<>();
        Map<String, Object> metaDataMap = new LinkedHashMap<String, Object>();
        Map<String, Object> paginationMap = new LinkedHashMap<String, Object>();
        String previousLink = "";
        String nextLink = "";
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            SMEnvironment environment = null;
            int apiCommonPerPage = ApplicationUtil.restApiThreshold;
            boolean perPageExceedRestLimit = false;
            // The assignment inside the condition sets perPageExceedRestLimit only when per_page
            // is above the threshold; because || short-circuits, it stays false for non-positive
            // requests. Unlike the other list methods there is no check that the threshold is
            // positive.
            if ((per_page > apiCommonPerPage && (perPageExceedRestLimit = true)) || (per_page <= 0)) {
                per_page = apiCommonPerPage;
            }
            // Example: page 2 with per_page 50 gives offset 50, which the service receives
            // together with the page size for its own paging.
            int startIndex = (page > 0) ? (page - 1) * per_page : 0;
            // Ids of zero or below skip the whole envelope and raise "Invalid input parameters"
            // instead.
            if (environmentId > 0) {
                environment = new MetadataEnvironmentService(smUtil).getEnvironment(environmentId, fillOptions, useReferenceId, startIndex, per_page);

                // The page is normalised after the service call, so a page of 0 or below is
                // reported as page 1 and the previous link is left out.
                page = page > 0 ? page : 1;
                if (environment != null) {
                    // Clear parent references before serializing the environment tree
                    for (SMSchema smschema : environment.getSchemas()) {
                        // Schemas are unlinked from the environment, and tables and columns from
                        // their parents, so serialization only walks downward from the
                        // environment; note that this changes the objects the service returned.
                        smschema.setEnvironment(null);
                        for (SMTable smtable : smschema.getAllTables()) {
                            smtable.setEnvironment(null);
                            for (SMColumn smcolumn : smtable.getColumns()) {
                                smcolumn.setTable(null);
                            }
                        }
                    }
                    responseMap.put("status", "success");
                    // per_page has already been replaced by the threshold here, so the second test
                    // is true only when the threshold itself is zero or below.
                    if (perPageExceedRestLimit || per_page <= 0) {
                        Map<String, String> infoMap = new LinkedHashMap<String, String>();
                        infoMap.put("code", "200");
                        infoMap.put("message", "Reached the max limit per page");
                        exceptionList.add(infoMap);
                    }
                    // The link repeats every query parameter, with useReferenceId written through
                    // %s as true or false.
                    if (page > 1)
                        previousLink = String.format("%s?%s=%d&%s=%d&%s=%s&%s=%d&%s=%d",
                                request.getRequestURL(), "environment_id", environmentId, "fillOptions", fillOptions, "useReferenceId",
                                useReferenceId, "page", page - 1, "per_page", per_page);
                    nextLink = String.format("%s?%s=%d&%s=%d&%s=%s&%s=%d&%s=%d", request.getRequestURL(),
                            "environment_id", environmentId, "fillOptions", fillOptions, "useReferenceId", useReferenceId, "page", page + 1, "per_page", per_page);
                } else {
                    // A null environment still yields HTTP 200; the failure shows only in the body
                    // as status "failure" with code 500 and empty links.
                    Map<String, String> infoMap = new LinkedHashMap<String, String>();
                    responseMap.put("status", "failure");
                    infoMap.put("code", "500");
                    infoMap.put("message", "Invalid ids");
                    exceptionList.add(infoMap);
                }
                // The timestamp comes from CommonDao.getDateTime when the response is built, not
                // from the stored data.
                metaDataMap.put("api-version", "v1");
                metaDataMap.put("timestamp", CommonDao.getDateTime());
                paginationMap.put("page", page);
                paginationMap.put("per_page", per_page);
                paginationMap.put("next", nextLink);
                paginationMap.put("previous", previousLink);
                // The Accept header must equal "application/xml", ignoring case; a list such as
                // "application/xml, text/plain" or a missing header falls back to JSON.
                if ("application/xml".equalsIgnoreCase(this.request.getHeader("accept"))) {
                    Map<String, Object> environmentWrapper = new LinkedHashMap<>();
                    environmentWrapper.put("smenvironment", environment);
                    responseMap.put("data", environmentWrapper);
                    Map<String, Object> exceptionWrapper = new LinkedHashMap<>();
                    exceptionWrapper.put("exception", exceptionList);
                    responseMap.put("exceptions", exceptionWrapper);
                } else {
                    responseMap.put("data", environment);
                    responseMap.put("exceptions", exceptionList);
                }
                responseMap.put("pagination", paginationMap);
                responseMap.put("metadata", metaDataMap);

                String response;
                // The header is read a second time here, so the wrapping above and the serializer
                // chosen here always match for one request.
                if ("application/xml".equalsIgnoreCase(this.request.getHeader("accept"))) {

                    XmlMapper objectMapper = new XmlMapper();
                    // The XML output starts with an XML declaration and uses "response" as its
                    // root element; JSON output has no root name.
                    objectMapper.configure(ToXmlGenerator.Feature.WRITE_XML_DECLARATION, true);
                    response = objectMapper.writer().
                            withRootName("response").writeValueAsString(responseMap);
                } else {
                    ObjectMapper jsonObjectMapper = new ObjectMapper();
                    response = jsonObjectMapper.writeValueAsString(responseMap);
                }
                // The body is a String that has already been serialized, so Spring sends that text
                // as it is.
                return new ResponseEntity(response, HttpStatus.OK);
            } else
                throw new Exception("Invalid input parameters");
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Looks up an environment id by system and environment name; as in getColumnId, only empty
     * names are rejected and null names get through.
     */
    @SneakyThrows
    public ResponseEntity getEnvironmentId(String systemName, String environmentName) {
        MetadataEnvironmentService environmentService = null;
        int environmentId = 0;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            if (!("".equals(systemName)) && !("".equals(environmentName))) {
                environmentService = new MetadataEnvironmentService(smUtil);
                environmentId = environmentService.getEnvironmentId(systemName, environmentName);
                // The id is sent as a String, by appending an empty string, instead of as a
                // number.
                return ResponseEntity.ok(environmentId + "");
            } else
                throw new Exception("Invalid input parameters");
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Paged read of several environments chosen by a comma-separated id list.
     */
    @SneakyThrows
    public ResponseEntity getEnvironments(String environmentIds, int fillOptions, boolean useReferenceId, int page, int per_page) {
        MetadataEnvironmentService environmentService = null;
        List<SMEnvironment> smEnv = null;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        String previous = "";
        String next = "";
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            List<Integer> environmentIds_list = (environmentIds != null) ? Arrays.stream(environmentIds.split(",")).map(Integer::parseInt).collect(Collectors.toList()) : new ArrayList<>();
            int requestedPerPage = per_page;

            environmentService = new MetadataEnvironmentService(smUtil);
            int apiCommonPerPage = ApplicationUtil.restApiThreshold;
            // Same clamp as getColumns: a requested size above a positive threshold, or zero and
            // below, becomes the threshold.
            if ((per_page > apiCommonPerPage && apiCommonPerPage > 0) || (per_page <= 0)) {
                per_page = apiCommonPerPage;
            }
            int startIndex = (page > 0) ? (page - 1) * per_page : 0;
            // A positive fillOptions picks the overload that also takes useReferenceId; otherwise
            // useReferenceId is ignored and the shorter overload is used.
            if (fillOptions > 0)
                smEnv = environmentService.getEnvironments(environmentIds_list, fillOptions, useReferenceId, startIndex, per_page);
            else
                smEnv = environmentService.getEnvironments(environmentIds_list, startIndex, per_page);

            page = page > 0 ? page : 1;
            if (smEnv != null && !smEnv.isEmpty()) {
                // Clear parent references before serializing the environment trees
                for (SMEnvironment smenv : smEnv) {
                    for (SMSchema smschema : smenv.getSchemas()) {
                        smschema.setEnvironment(null);
                        for (SMTable smtable : smschema.getAllTables()) {
                            smtable.setEnvironment(null);
                            for (SMColumn smcolumn : smtable.getColumns()) {
                                smcolumn.setTable(null);
                            }
                        }
                        // Both getAllTables and getTables are walked, so the tables and columns in
                        // either collection lose their parent links before serialization.
                        for (SMTable smtable : smschema.getTables()) {
                            smtable.setEnvironment(null);
                            for (SMColumn smcolumn : smtable.getColumns()) {
                                smcolumn.setTable(null);
                            }
                        }
                    }
                }

                // Example: ids "4,9", fillOptions 2, useReferenceId false, page 3 and per_page 25
                // give a previous link ending
                // "?environmentIds=4,9&fillOptions=2&useReferenceId=false&page=2&per_page=25".
                if (page > 1)
                    previous = String.format("%s?%s=%s&%s=%d&%s=%s&%s=%d&%s=%d",
                            request.getRequestURL(), "environmentIds", environmentIds, "fillOptions", fillOptions, "useReferenceId", useReferenceId, "page", page - 1, "per_page", per_page);
                next = String.format("%s?%s=%s&%s=%d&%s=%s&%s=%d&%s=%d", request.getRequestURL(), "environmentIds", environmentIds, "fillOptions", fillOptions, "useReferenceId", useReferenceId, "page", page + 1, "per_page", per_page);
            }
            // Passes the list with SM_ENVIRONMENT so that XML output wraps it under
            // environments/environment.
            String response = buildResponse(page, requestedPerPage, next, previous, smEnv, Node.NodeType.SM_ENVIRONMENT);
            return new ResponseEntity(response, HttpStatus.OK);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Passes the raw JSON text straight to SystemManagerUtil.getMetadata with no paging or
     * envelope.
     */
    @SneakyThrows
    public ResponseEntity getMetaData(String inputJson) {
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            // Text that is not valid JSON makes the JSONObject constructor throw its unchecked
            // JSONException, which escapes this method; the result is returned as its toString
            // text.
            return ResponseEntity.ok(smUtil.getMetadata(new JSONObject(inputJson)).toString());
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Resolves a system id from its name; an empty name is rejected, while a null name reaches the
     * service.
     */
    @SneakyThrows
    public ResponseEntity getSystemId(String systemName) {
        MetadataEnvironmentService environmentService = null;
        int systemId = 0;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            if (!("".equals(systemName))) {
                environmentService = new MetadataEnvironmentService(smUtil);
                systemId = environmentService.getSystemId(systemName);
                return ResponseEntity.ok(systemId + "");
            } else
                throw new Exception("Invalid input parameters");
        }
        // Reached only when the lookup fails, since the success branch returns or throws; so this
        // has the same effect as the else branches in the sibling methods.
        throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Returns one system as the body; ids of zero or below are rejected first.
     */
    @SneakyThrows
    public ResponseEntity getSystem(int systemId) {
        MetadataEnvironmentService environmentService = null;
        SMSystem smSys = null;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            if (systemId > 0) {
                environmentService = new MetadataEnvironmentService(smUtil);
                smSys = environmentService.getSystem(systemId);
                return ResponseEntity.ok().body(smSys);
            } else
                throw new Exception("Invalid input parameters");
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Paged system read that falls back to listing all systems when no ids are given.
     */
    @SneakyThrows
    public ResponseEntity getSystems(String systemIds, int page, int per_page) {

        List<SMSystem> smSys = null;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");

        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            // A null systemIds string gives an empty list, which sends the call below to the
            // overload that takes no id filter.
            List<Integer> systemIds_list = (systemIds != null) ? Arrays.stream(systemIds.split(",")).map(Integer::parseInt).collect(Collectors.toList()) : new ArrayList<>();
            MetadataEnvironmentService environmentService = new MetadataEnvironmentService(smUtil);
            int requestedPerPage = per_page;
            String previous = "";
            String next = "";
            int apiCommonPerPage = ApplicationUtil.restApiThreshold;
            if ((per_page > apiCommonPerPage && apiCommonPerPage > 0) || (per_page <= 0)) {
                per_page = apiCommonPerPage;
            }
            int startIndex = (page > 0) ? (page - 1) * per_page : 0;
            String response;
            // Any exception from the service or from link building is caught, so this method
            // answers with an envelope instead of throwing once the lookup has succeeded.
            try {
                // The overload without ids lists systems by offset and size alone.
                if (!systemIds_list.isEmpty())
                    smSys = environmentService.getSystems(systemIds_list, startIndex, per_page);
                else
                    smSys = environmentService.getSystems(startIndex, per_page);
                page = page > 0 ? page : 1;
                // Here smSys is not checked for null first; a null result throws, and the catch
                // below then builds the failure envelope.
                if (!smSys.isEmpty()) {
                    // The systemIds part is left out when null: with ids "4,7", page 2 and
                    // per_page 20 the previous link ends "?systemIds=4,7&page=1&per_page=20", and
                    // with no ids it ends "?page=1&per_page=20".
                    if (page > 1)
                        previous = String.format("%s?%s%s=%d&%s=%d",
                                request.getRequestURL(), systemIds != null ? "systemIds=" + systemIds + "&" : "", "page", page - 1, "per_page", per_page);
                    next = String.format("%s?%s%s=%d&%s=%d", request.getRequestURL(), systemIds != null ? "systemIds=" + systemIds + "&" : "", "page", page + 1, "per_page", per_page);
                }
                response = buildResponse(page, requestedPerPage, next, previous, smSys, Node.NodeType.SM_SYSTEM);
            } catch (Exception ex) {
                // If the service threw, page has not yet been normalised and smSys is still null,
                // so buildResponse reports a failure for the raw page number.
                response = buildResponse(page, requestedPerPage, next, previous, smSys, Node.NodeType.SM_SYSTEM);
            }
            return new ResponseEntity(response, HttpStatus.OK);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Returns one table as the body; the service is built before the id check, but nothing is
     * called on it for ids of zero or below.
     */
    @SneakyThrows
    public ResponseEntity getTable(int tableId, int fillOptions) {
        MetadataEnvironmentService environmentService = null;
        SMTable smTable = null;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            environmentService = new MetadataEnvironmentService(smUtil);
            if (tableId > 0) {
                smTable = environmentService.getTable(tableId, fillOptions);
                return ResponseEntity.ok().body(smTable);
            } else
                throw new Exception("Invalid input parameters");
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Resolves a table id from system, environment and table names, rejecting only empty strings,
     * and returns the id as an Integer body.
     */
    @SneakyThrows
    public ResponseEntity getTableId(String systemName, String environmentName, String tableName) {
        MetadataEnvironmentService environmentService = null;
        int tableId = 0;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            if (!("".equals(systemName)) && !("".equals(environmentName)) && !("".equals(tableName))) {
                environmentService = new MetadataEnvironmentService(smUtil);
                tableId = environmentService.getTableId(systemName, environmentName, tableName);
                return ResponseEntity.ok().body(tableId);
            } else
                throw new Exception("Invalid input parameters");
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Paged table read by comma-separated ids, using the same clamp, offset and link steps as
     * getColumns.
     */
    @SneakyThrows
    public ResponseEntity getTables(String tableIds, int fillOptions, int page, int per_page) {
        MetadataEnvironmentService environmentService = null;
        List<SMTable> smTables = null;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            List<Integer> tableIds_list = (tableIds != null) ? Arrays.stream(tableIds.split(",")).map(Integer::parseInt).collect(Collectors.toList()) : new ArrayList<>();
            int apiCommonPerPage = ApplicationUtil.restApiThreshold;
            int requestedPerPage = per_page;
            String previous = "";
            String next = "";
            if ((per_page > apiCommonPerPage && apiCommonPerPage > 0) || (per_page <= 0))
                per_page = apiCommonPerPage;
            int startIndex = (page > 0) ? (page - 1) * per_page : 0;
            environmentService = new MetadataEnvironmentService(smUtil);
            smTables = environmentService.getTables(tableIds_list, fillOptions, startIndex, per_page);
            page = page > 0 ? page : 1;
            if (smTables != null && !smTables.isEmpty()) {
                // Only the column-to-table links are cleared here; nothing is done to links from
                // tables to their environment.
                for (SMTable smTable : smTables) {
                    for (SMColumn smcolumn : smTable.getColumns()) {
                        smcolumn.setTable(null);
                    }
                }
                if (page > 1)
                    previous = String.format("%s?%s=%s&%s=%d&%s=%d&%s=%d",
                            request.getRequestURL(), "tableIds", tableIds, "fillOptions", fillOptions, "page", page - 1, "per_page", per_page);
                next = String.format("%s?%s=%s&%s=%d&%s=%d&%s=%d", request.getRequestURL(), "tableIds", tableIds, "fillOptions", fillOptions, "page", page + 1, "per_page", per_page);

            }
            // SM_TABLE makes XML output wrap the list under tables/table.
            String response = buildResponse(page, requestedPerPage, next, previous, smTables, Node.NodeType.SM_TABLE);
            return new ResponseEntity(response, HttpStatus.OK);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }


    /**
     * Starts a scan into an environment through SystemManagerUtil directly, not through
     * MetadataEnvironmentService, and does not check the id.
     */
    @SneakyThrows
    public ResponseEntity scanIntoEnvironment(int environmentId, DBProperties.Operation operation, DBHelper dbHelper) {
        SystemManagerUtil mmutil = null;
        RequestStatus util = null;
        RequestStatus requestStatus = null;
        util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            mmutil = (SystemManagerUtil) util.getUserObject();
            // Note the argument order: the DBHelper comes before the operation in this call, the
            // reverse of this method's parameters.
            requestStatus = mmutil.scanIntoEnvironment(environmentId, dbHelper, operation);
            return ResponseEntity.ok().body(requestStatus);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Updates columns through the service; useReferenceId is passed along to decide how the
     * service matches the columns.
     */
    @SneakyThrows
    public ResponseEntity updateColumns(Columns columns, boolean useReferenceId) {
        MetadataEnvironmentService environmentService = null;
        RequestStatus requestStatus = null;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            environmentService = new MetadataEnvironmentService(smUtil);
            requestStatus = environmentService.updateColumns(columns.getColumns(), useReferenceId);
            return ResponseEntity.ok().body(requestStatus);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Same lookup-then-delegate flow as updateColumns, but with no reference-id flag.
     */
    @SneakyThrows
    public ResponseEntity updateEnvironments(Environments environments) {
        MetadataEnvironmentService environmentService = null;
        RequestStatus requestStatus = null;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            environmentService = new MetadataEnvironmentService(smUtil);
            requestStatus = environmentService.updateEnvironments(environments.getEnvironments());
            return ResponseEntity.ok().body(requestStatus);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Same flow for systems; the service's RequestStatus is returned with status 200 whatever it
     * reports.
     */
    @SneakyThrows
    public ResponseEntity updateSystems(Systems systems) {
        MetadataEnvironmentService environmentService = null;
        RequestStatus requestStatus = null;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            environmentService = new MetadataEnvironmentService(smUtil);
            requestStatus = environmentService.updateSystems(systems.getSystems());
            return ResponseEntity.ok().body(requestStatus);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Updates tables, passing useReferenceId through as updateColumns does.
     */
    @SneakyThrows
    public ResponseEntity updateTables(Tables tables, boolean useReferenceId) {
        MetadataEnvironmentService environmentService = null;
        RequestStatus requestStatus = null;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            environmentService = new MetadataEnvironmentService(smUtil);
            requestStatus = environmentService.updateTables(tables.getTables(), useReferenceId);
            return ResponseEntity.ok().body(requestStatus);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Creates a version of an environment through SystemManagerUtil directly; neither the
     * environment id nor the description is checked here.
     */
    @SneakyThrows
    public ResponseEntity versionEnvironment(int environmentId, String description, String versionLabel) {
        SystemManagerUtil systemMgrUtil = null;
        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            systemMgrUtil = (SystemManagerUtil) util.getUserObject();
            // A null label becomes an empty string before the call, while a null description is
            // passed on unchanged.
            if (versionLabel == null)
                versionLabel = "";
            RequestStatus requestStatus = systemMgrUtil.versionEnvironment(environmentId, description, versionLabel);
            return ResponseEntity.ok().body(requestStatus);
        } else
            throw new Exception("Login Failed Unauthorized User Access");

    }

    /**
     * Builds the shared list envelope: a status, the data, an exceptions list, the pagination
     * block and the metadata block, in that insertion order. The result is serialized as XML under
     * a "response" root or as JSON, and an empty or null list is reported as a failure in the body
     * while the HTTP status the callers set stays OK.
     */
    public String buildResponse(int page, int per_page, String nextLink, String previousLink, List nodes, Node.NodeType nodeType) throws Exception {
        Map<String, Object> responseMap = new LinkedHashMap<>();
        Map<String, Object> nodeWrapper = null;
        Map<String, Object> paginationMap = new LinkedHashMap<String, Object>();
        List<Map<String, String>> exceptionList = new ArrayList<>();
        Map<String, Object> metaDataMap = new LinkedHashMap<String, Object>();
        // This pattern is set on both mappers, so any Date values in the nodes come out as, for
        // example, "2020-01-31 13:45:07.250".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String response = "";
        int apiCommonPerPage = ApplicationUtil.restApiThreshold;
        // This compares the caller's requested size with the threshold; callers pass the unclamped
        // value so the notice can fire here.
        boolean perPageExceedRestLimit = (per_page > apiCommonPerPage) ? true : false;
        // A null list and an empty list are treated the same: status "failure" with a code-500
        // entry that names the page.
        if (nodes == null || nodes.isEmpty()) {
            responseMap.put("status", "failure");
            Map<String, String> infoMap = new LinkedHashMap<String, String>();
            infoMap.put("code", "500");
            infoMap.put("message", "Invalid ids or no data found for page " + page + " please check the page number and try again.");
            exceptionList.add(infoMap);
            // The reported per_page is clamped here too, so an empty page asked for with 500
            // against a threshold of 100 still reports 100.
            per_page = perPageExceedRestLimit ? apiCommonPerPage : per_page;
        } else {
            responseMap.put("status", "success");
            // A full page asked for with 500 against a threshold of 100 gets status "success", a
            // code-200 notice and a reported per_page of 100.
            if (perPageExceedRestLimit) {
                Map<String, String> infoMap = new LinkedHashMap<String, String>();
                infoMap.put("code", "200");
                infoMap.put("message", "Reached the max limit per page");
                exceptionList.add(infoMap);
                per_page = apiCommonPerPage;
            }
        }

        // The same exact, case-insensitive Accept test is used here as at the serialization step
        // below, so the wrapping and the output format agree.
        if ("application/xml".equalsIgnoreCase(this.request.getHeader("accept"))) {
            nodeWrapper = new LinkedHashMap<>();
            Map<String, Object> listWrapper = new LinkedHashMap<>();
            Map<String, Object> exceptionWrapper = new LinkedHashMap<>();
            // Each node type gets a plural outer key and a singular inner key, so the XML nests
            // as, for example, systems then system.
            switch (nodeType) {
                case MM_SUBJECT:
                    nodeWrapper.put("subject", nodes);
                    listWrapper.put("subjects", nodeWrapper);
                    break;
                case MM_MAPPING:
                    nodeWrapper.put("mapping", nodes);
                    listWrapper.put("mappings", nodeWrapper);
                    break;
                case MM_MAPPING_ROW:
                    nodeWrapper.put("mappingSpecification", nodes);
                    listWrapper.put("mappingSpecifications", nodeWrapper);
                    break;
                case MM_PROJECT:
                    nodeWrapper.put("project", nodes);
                    listWrapper.put("projects", nodeWrapper);
                    break;
                case SM_SYSTEM:
                    nodeWrapper.put("system", nodes);
                    listWrapper.put("systems", nodeWrapper);
                    break;
                case SM_ENVIRONMENT:
                    nodeWrapper.put("environment", nodes);
                    listWrapper.put("environments", nodeWrapper);
                    break;
                case SM_COLUMN:
                    nodeWrapper.put("column", nodes);
                    listWrapper.put("columns", nodeWrapper);
                    break;
                case SM_TABLE:
                    nodeWrapper.put("table", nodes);
                    listWrapper.put("tables", nodeWrapper);
                    break;
                case TAG:
                    nodeWrapper.put("tag", nodes);
                    listWrapper.put("tags", nodeWrapper);
                    break;
                case ADS_KEY_VALUE:
                    nodeWrapper.put("extendedProperty", nodes);
                    listWrapper.put("extendedProperties", nodeWrapper);
                    break;
                // Types that are not listed leave listWrapper empty, so XML output carries an
                // empty data element for them while JSON output still carries the nodes.
                default:
                    break;
            }
            exceptionWrapper.put("exception", exceptionList);
            responseMap.put("data", listWrapper);
            responseMap.put("exceptions", exceptionWrapper);
        } else {
            // JSON keeps the list and the exception entries unwrapped.
            responseMap.put("data", nodes);
            responseMap.put("exceptions", exceptionList);
        }
        // The version string is fixed, and the timestamp is taken when the envelope is built.
        metaDataMap.put("api-version", "v1");
        metaDataMap.put("timestamp", CommonDao.getDateTime());
        paginationMap.put("page", page);
        paginationMap.put("per_page", per_page);
        paginationMap.put("next", nextLink);
        paginationMap.put("previous", previousLink);
        responseMap.put("pagination", paginationMap);
        responseMap.put("metadata", metaDataMap);
        // Each call creates a new mapper, so no configuration is shared between responses.
        if ("application/xml".equalsIgnoreCase(this.request.getHeader("accept"))) {

            XmlMapper objectMapper = new XmlMapper();
            // The date format and the XML declaration are set before the writer is created, so
            // both apply to this output.
            objectMapper.setDateFormat(df);
            objectMapper.configure(ToXmlGenerator.Feature.WRITE_XML_DECLARATION, true);
            response = objectMapper.writer().
                    withRootName("response").writeValueAsString(responseMap);
        } else {
            ObjectMapper jsonObjectMapper = new ObjectMapper();
            jsonObjectMapper.setDateFormat(df);
            response = jsonObjectMapper.writeValueAsString(responseMap);
        }
        return response;

    }

    /**
     * Pages through the environments of one system, giving an envelope whatever the outcome.
     */
    @SneakyThrows
    public ResponseEntity getEnvironments(int systemId, int page, int per_page) {
        MetadataEnvironmentService environmentService = null;
        RequestStatus util = null;
        List<SMEnvironment> smEnvList = null;
        util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            int requestedPerPage = per_page;
            String previous = "";
            String next = "";
            environmentService = new MetadataEnvironmentService(smUtil);
            int apiCommonPerPage = ApplicationUtil.restApiThreshold;
            if ((per_page > apiCommonPerPage && apiCommonPerPage > 0) || (per_page <= 0)) {
                per_page = apiCommonPerPage;
            }
            int startIndex = (page > 0) ? (page - 1) * per_page : 0;
            // A systemId of zero or below skips the query, which leaves the list null so
            // buildResponse returns a failure envelope instead of throwing.
            if (systemId > 0) {
                smEnvList = environmentService.getEnvironments(systemId, startIndex, per_page);
            }
            page = page > 0 ? page : 1;
            // As in getEnvironments by ids, tables and columns under both getAllTables and
            // getTables are unlinked from their parents before serialization.
            if (smEnvList != null && !smEnvList.isEmpty()) {
                // Clear parent references before serializing the environment trees
                for (SMEnvironment smenv : smEnvList) {
                    for (SMSchema smschema : smenv.getSchemas()) {
                        smschema.setEnvironment(null);
                        for (SMTable smtable : smschema.getAllTables()) {
                            smtable.setEnvironment(null);
                            for (SMColumn smcolumn : smtable.getColumns()) {
                                smcolumn.setTable(null);
                            }
                        }
                        for (SMTable smtable : smschema.getTables()) {
                            smtable.setEnvironment(null);
                            for (SMColumn smcolumn : smtable.getColumns()) {
                                smcolumn.setTable(null);
                            }
                        }
                    }
                }
                // The systemId goes through %s, which formats the int as its plain decimal text,
                // for example "?systemId=12&page=1&per_page=50".
                if (page > 1)
                    previous = String.format("%s?%s=%s&%s=%d&%s=%d", request.getRequestURL(), "systemId", systemId, "page", page - 1, "per_page", per_page);
                next = String.format("%s?%s=%s&%s=%d&%s=%d", request.getRequestURL(), "systemId", systemId, "page", page + 1, "per_page", per_page);

            }
            String response = buildResponse(page, requestedPerPage, next, previous, smEnvList, Node.NodeType.SM_ENVIRONMENT);
            return new ResponseEntity(response, HttpStatus.OK);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Attaches classifications to objects of one node type, keyed by object id.
     */
    @SneakyThrows
    public ResponseEntity addSDIClassifications(Node.NodeType nodeType, SDIClassificationsMap sdiClassificationsMap) {
        MetadataEnvironmentService environmentService;
        RequestStatus requestStatus;

        RequestStatus util = ApplicationUtil.getUtilObject(this.request, "SystemResource");
        if (util.isRequestSuccess() && util.getUserObject() != null) {
            // A null sdiClassificationsMap or a null entries list makes this step throw, and
            // @SneakyThrows lets that exception escape.
            List<SDIClassificationsMap.SDIClassificationEntry> entries = sdiClassificationsMap.getEntries();

            // Map each object id to its classifications; a later entry for the same id wins
            Map sdiClassifications = entries.stream()
                    .collect(Collectors.toMap(
                            SDIClassificationsMap.SDIClassificationEntry::getObjectId,
                            SDIClassificationsMap.SDIClassificationEntry::getSdiClassifications,
                            (existing, replacement) -> replacement
                    ));
            // The map built above has no set order, and toMap's merge step throws
            // NullPointerException when any entry's classifications value is null.
            SystemManagerUtil smUtil = (SystemManagerUtil) util.getUserObject();
            environmentService = new MetadataEnvironmentService(smUtil);
            requestStatus = environmentService.addSDIClassifications(nodeType, sdiClassifications);
            return ResponseEntity.ok().body(requestStatus);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }


}
