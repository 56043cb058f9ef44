/*
 * Serves association REST calls by turning request input into AssociationService calls. Every
 * method first resolves a RequestStatus for the request under the "AssociationResource" key.
 * Success requires a non-null user object, which is cast to AssociationUtil and wrapped in a fresh
 * AssociationService; otherwise an unauthorized Exception is thrown. Create, update and delete
 * return the service's RequestStatus with 200. Both read methods clamp paging to
 * ApplicationUtil.restApiThreshold, fetch one page, and build an ordered envelope of status, data,
 * exceptions, pagination and metadata. They serialize that envelope as XML or JSON depending on
 * the Accept header.
 */
package com.ads.services.webservice.rest.helper;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.helper.Associations;
import com.ads.api.util.AssociationUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.fasterxml.jackson.dataformat.xml.ser.ToXmlGenerator;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.AssociationService;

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

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class AssociationResourceHelper {

    /**
     * Null when built with the no-argument constructor; the read methods also use it for the
     * Accept header and the request URL in paging links.
     */
    private final HttpServletRequest request;
    public AssociationResourceHelper() {
        this(null);
    }
    public AssociationResourceHelper(HttpServletRequest request) {
        if (Objects.isNull(request))
            this.request = null;
        else
            this.request = request;
    }
    @SneakyThrows
    public ResponseEntity createAssociations(Associations associations) {
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "AssociationResource");

        if(requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null ){
            AssociationUtil associationUtil = (AssociationUtil) requestStatus.getUserObject();
            AssociationService associationService = new AssociationService(associationUtil);
            // The service's status is returned as is with 200, whether it reports success or
            // failure.
            requestStatus = associationService.createAssociations(associations.getAssociations());
            return ResponseEntity.ok().body(requestStatus);
        }else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }

    @SneakyThrows
    public ResponseEntity updateAssociations(Associations associations) {
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "AssociationResource");
        if(requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null ){
            AssociationUtil associationUtil = (AssociationUtil) requestStatus.getUserObject();
            AssociationService associationService = new AssociationService(associationUtil);
            requestStatus = associationService.updateAssociations(associations.getAssociations());
            return ResponseEntity.ok().body(requestStatus);
        }else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }

    @SneakyThrows
    public ResponseEntity deleteAssociations(String associationIds) {
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "AssociationResource");
        if(requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null ){
            AssociationUtil associationUtil = (AssociationUtil) requestStatus.getUserObject();
            AssociationService associationService = new AssociationService(associationUtil);
            // Comma-separated ids are parsed strictly: "1,2,3" gives [1, 2, 3], while "1, 2" or an
            // empty string throws NumberFormatException; a null input becomes an empty list.
            List<Integer> objectIdsList = associationIds != null ? Arrays.stream(associationIds.split(",")).map(Integer::parseInt).collect(Collectors.toList()) : new ArrayList<>();
            requestStatus = associationService.deleteAssociationIds(objectIdsList);
            return ResponseEntity.ok().body(requestStatus);
        }else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
    /**
     * Same id parsing as the other overload, but the deletion is by object ids of the given node
     * type.
     */
    @SneakyThrows
    public ResponseEntity deleteAssociations(String objectIds, Node.NodeType nodeType) {
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "AssociationResource");
        if(requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null ){
            AssociationUtil associationUtil = (AssociationUtil) requestStatus.getUserObject();
            AssociationService associationService = new AssociationService(associationUtil);
            List<Integer> objectIdsList = objectIds != null ? Arrays.stream(objectIds.split(",")).map(Integer::parseInt).collect(Collectors.toList()) : new ArrayList<>();
            requestStatus = associationService.deleteAssociationsByNodeType(objectIdsList, nodeType);
            return ResponseEntity.ok().body(requestStatus);
        }else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }

    @SneakyThrows
    public ResponseEntity getAssociations(String associationIds, boolean fillInfo, int page, int per_page) {
        // A new SimpleDateFormat per call, since that class is not thread-safe; it formats Date
        // values in both JSON and XML output here.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "AssociationResource");
        if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
            List<Map<String, String>> exceptions = new ArrayList<>();
            Map<String, Object> metadata = new LinkedHashMap<>();
            Map<String, Object> pagination = new LinkedHashMap<>();
            Map<String, Object> apiResponse = new LinkedHashMap<>();
            AssociationUtil associationUtil = (AssociationUtil) requestStatus.getUserObject();
            AssociationService associationService = new AssociationService(associationUtil);
            List<Integer> associationIdsList = associationIds != null ? Arrays.stream(associationIds.split(",")).map(Integer::parseInt).collect(Collectors.toList()) : new ArrayList<>();
            int perPageThreshold = ApplicationUtil.restApiThreshold;
            int requestedPerPage = per_page;
            String prev = "";
            String next = "";
            // Caps oversized or non-positive page sizes: with threshold 100, per_page 500 or 0
            // becomes 100, while per_page 50 is kept; a threshold of 0 or less leaves any positive
            // per_page unchanged.
            if ((per_page > perPageThreshold && perPageThreshold > 0) || per_page <= 0){
                per_page = perPageThreshold;
            }

            // The offset uses the clamped size: page 3 with per_page 100 skips 200 rows, and page
            // 0 or below starts at 0.
            List associations = associationService.getAssociations(associationIdsList, fillInfo, page > 0 ? (page - 1) * per_page : 0, per_page);
            // Normalized after the fetch so the offset above still sees the original value; pages
            // below 1 are reported as page 1.
            page = page > 0 ? page : 1;

            if (!associations.isEmpty()) {
                apiResponse.put("status", "success");
                // Compares the original request to the threshold, so a capped page gets a notice
                // with code "200" alongside the data.
                if(requestedPerPage > perPageThreshold){
                    Map<String, String> exception = new LinkedHashMap<>();
                    exception.put("code", "200");
                    exception.put("message", "Reached the max limit per page");
                    exceptions.add(exception);
                }
                // A previous link exists only past page 1, and a next link is produced for any
                // non-empty page, including the last one; the ids text is inserted as given, and
                // null appears as "null".
                if (page > 1) {
                    prev = String.format("%s?%s=%s&%s=%d&%s=%d",
                            request.getRequestURL(), "associationIds", associationIds, "page", page - 1, "per_page", per_page);
                }
                next = String.format("%s?%s=%s&%s=%d&%s=%d",
                        request.getRequestURL(), "associationIds", associationIds, "page", page + 1, "per_page", per_page);
            } else {
                // An empty result is reported in the body as "failure" with code "500", yet the
                // HTTP status is still 200.
                apiResponse.put("status", "failure");
                Map<String, String> exception = new LinkedHashMap<>();
                exception.put("code", "500");
                exception.put("message", "Invalid association Ids or No data found for page " + page + " Please check the page number and try again.");
                exceptions.add(exception);
            }

            // Only an Accept header equal to "application/xml" (ignoring case) selects XML; a list
            // such as "application/xml, text/plain" falls back to JSON.
            if ("application/xml".equalsIgnoreCase(request.getHeader("accept"))) {
                // Extra wrapper maps let XmlMapper emit each item as an "association" element
                // inside "associations", and each exception inside "exception"; JSON keeps plain
                // arrays.
                Map<String, Object> associationMap = new LinkedHashMap<>();
                Map<String, Object> associationslistMap = new LinkedHashMap<>();
                Map<String, Object> exceptionList = new LinkedHashMap<>();
                associationMap.put("association", associations);
                associationslistMap.put("associations", associationMap);
                apiResponse.put("data", associationslistMap);
                exceptionList.put("exception", exceptions);
                apiResponse.put("exceptions", exceptionList);
            } else {
                apiResponse.put("data", associations);
                apiResponse.put("exceptions", exceptions);
            }

            metadata.put("api-version", "v1");
            // The timestamp comes from CommonDao at response time, not from the fetched rows.
            metadata.put("timestamp", CommonDao.getDateTime());

            pagination.put("page", page);
            pagination.put("per_page", per_page);
            pagination.put("next", next);
            pagination.put("previous", prev);

            apiResponse.put("pagination", pagination);
            apiResponse.put("metadata", metadata);

            String responseBody;
            // The Accept check is repeated here, so it must stay identical to the one above or the
            // XML wrappers and the serializer will disagree.
            if ("application/xml".equalsIgnoreCase(request.getHeader("accept"))) {
                XmlMapper xmlMapper = new XmlMapper();
                xmlMapper.setDateFormat(dateFormat);
                xmlMapper.configure(ToXmlGenerator.Feature.WRITE_XML_DECLARATION, true);
                // Writes an XML declaration and names the root element "response" instead of the
                // map's class name.
                responseBody = xmlMapper.writer().withRootName("response").writeValueAsString(apiResponse);
            } else {
                ObjectMapper jsonMapper = new ObjectMapper();
                jsonMapper.setDateFormat(dateFormat);
                responseBody = jsonMapper.writeValueAsString(apiResponse);
            }

            return new ResponseEntity<>(responseBody, HttpStatus.OK);
        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }

    /**
     * Same flow as getAssociations, but it selects by object ids and node type and passes no date
     * format to either mapper.
     */
    @SneakyThrows
    public ResponseEntity getAssociationsByObjectType(String objectIds, Node.NodeType nodeType, boolean fillInfo, int page, int per_page) {
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "AssociationResource");
        if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
            List<Map<String, String>> exceptions = new ArrayList<>();
            Map<String, Object> metadata = new LinkedHashMap<>();
            Map<String, Object> pagination = new LinkedHashMap<>();
            Map<String, Object> apiResponse = new LinkedHashMap<>();
            AssociationUtil associationUtil = (AssociationUtil) requestStatus.getUserObject();
            AssociationService associationService = new AssociationService(associationUtil);
            List<Integer> objectIdsList = objectIds != null ? Arrays.stream(objectIds.split(",")).map(Integer::parseInt).collect(Collectors.toList()) : new ArrayList<>();
            int perPageThreshold = ApplicationUtil.restApiThreshold;
            int requestedPerPage = per_page;
            String prev = "";
            String next = "";
            // Clamping follows the same rule: with threshold 100, per_page 0 or 250 becomes 100.
            if ((per_page > perPageThreshold && perPageThreshold > 0) || per_page <= 0){
                per_page = perPageThreshold;
            }

            // Offset example: page 2 with per_page 100 starts at row 100.
            List associations = associationService.getAssociationsByObjectType(objectIdsList, nodeType, fillInfo, page > 0 ? (page - 1) * per_page : 0, per_page);
            page = page > 0 ? page : 1;

            if (!associations.isEmpty()) {
                apiResponse.put("status", "success");
                if(requestedPerPage > perPageThreshold){
                    Map<String, String> exception = new LinkedHashMap<>();
                    exception.put("code", "200");
                    exception.put("message", "Reached the max limit per page");
                    exceptions.add(exception);
                }
                // Links reuse the "associationIds" query name for the object ids and carry no node
                // type.
                if (page > 1) {
                    prev = String.format("%s?%s=%s&%s=%d&%s=%d",
                            request.getRequestURL(), "associationIds", objectIds, "page", page - 1, "per_page", per_page);
                }
                next = String.format("%s?%s=%s&%s=%d&%s=%d",
                        request.getRequestURL(), "associationIds", objectIds, "page", page + 1, "per_page", per_page);
            } else {
                apiResponse.put("status", "failure");
                Map<String, String> exception = new LinkedHashMap<>();
                exception.put("code", "500");
                exception.put("message", "Invalid association Ids or No data found for page " + page + " Please check the page number and try again.");
                exceptions.add(exception);
            }

            if ("application/xml".equalsIgnoreCase(request.getHeader("accept"))) {
                Map<String, Object> associationMap = new LinkedHashMap<>();
                Map<String, Object> associationslistMap = new LinkedHashMap<>();
                Map<String, Object> exceptionList = new LinkedHashMap<>();
                associationMap.put("association", associations);
                associationslistMap.put("associations", associationMap);
                apiResponse.put("data", associationslistMap);
                exceptionList.put("exception", exceptions);
                apiResponse.put("exceptions", exceptionList);
            } else {
                apiResponse.put("data", associations);
                apiResponse.put("exceptions", exceptions);
            }

            metadata.put("api-version", "v1");
            metadata.put("timestamp", CommonDao.getDateTime());

            pagination.put("page", page);
            pagination.put("per_page", per_page);
            pagination.put("next", next);
            pagination.put("previous", prev);

            apiResponse.put("pagination", pagination);
            apiResponse.put("metadata", metadata);

            String responseBody;
            // No date format is set on this mapper or the JSON one below, so Date values use
            // Jackson's default handling rather than the pattern used in getAssociations.
            if ("application/xml".equalsIgnoreCase(request.getHeader("accept"))) {
                XmlMapper xmlMapper = new XmlMapper();
                xmlMapper.configure(ToXmlGenerator.Feature.WRITE_XML_DECLARATION, true);
                responseBody = xmlMapper.writer().withRootName("response").writeValueAsString(apiResponse);
            } else {
                ObjectMapper jsonMapper = new ObjectMapper();
                responseBody = jsonMapper.writeValueAsString(apiResponse);
            }

            return new ResponseEntity<>(responseBody, HttpStatus.OK);
        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
}
