/*
 * Serves the business glossary REST endpoints for asset types, catalogs and business assets by
 * checking the caller's session and handing each create, read, update or delete to
 * BusinessGlossaryOperations or BusinessGlossaryUtil. Every method first asks
 * ApplicationUtil.getUtilObject for a RequestStatus built from the stored request. Work goes on
 * only when that status reports success and carries a BusinessGlossaryUtil; otherwise a
 * login-failure exception is thrown unchecked through Lombok's @SneakyThrows. The batch asset-type
 * methods reuse that same status as the response body and attach a map of succeeded and failed
 * entries. The paged list readers clamp the page size to a configured threshold, turn the page
 * into an offset and build a status, data, exceptions, pagination and metadata map, which they
 * serialize themselves to XML or JSON according to the Accept header and return with HTTP 200.
 */
package com.ads.services.webservice.rest.helper;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.helper.AssetTypes;
import com.ads.api.beans.helper.BusinessObjects;
import com.ads.api.beans.helper.Catalogs;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.businessglossary.form.CustomTypeForm;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.fasterxml.jackson.dataformat.xml.ser.ToXmlGenerator;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.BusinessGlossaryOperations;
import com.security.CustomTypeLookup;
import com.security.CustomTypeService;
import com.security.ObjectPermissionFactory;

import jakarta.servlet.http.HttpServletRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Holds no state besides the request, so each call builds its own BusinessGlossaryOperations from
 * the session's BusinessGlossaryUtil and nothing is shared between calls.
 */
public class BusinessGlossaryResourceHelper {
    /**
     * Passed to ApplicationUtil.getUtilObject for the session check in every method, and read by
     * the paged methods for getRequestURL and the Accept header, so those methods need a real
     * request.
     */
    private final HttpServletRequest request;

    /**
     * Leaves request null. Every method still passes that null to getUtilObject, and the paged
     * readers call methods on it directly, so this form only suits callers that never reach those
     * paths.
     */
    public BusinessGlossaryResourceHelper() {
        this(null);
    }

    /**
     * Stores the given request, or null when none is given, in the final field used by every
     * endpoint method.
     */
    public BusinessGlossaryResourceHelper(HttpServletRequest request) {
        if (Objects.isNull(request))
            this.request = null;
        else
            this.request = request;
    }

    @SneakyThrows
    public ResponseEntity createAssetTypes(AssetTypes assetTypes) {
        // The returned status is the session gate: its success flag and user object decide whether
        // the caller is logged in and which BusinessGlossaryUtil acts for them.
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");

        // A successful status with a null user object is still treated as unauthorized, because
        // there is no util to run the operations with.
        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            // The user object is expected to be a BusinessGlossaryUtil; any other type would fail
            // this cast with ClassCastException.
            BusinessGlossaryUtil rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();
            BusinessGlossaryOperations businessGlossaryOperations = new BusinessGlossaryOperations(rgmUtil);
            List<String> successIDs = new ArrayList<>();
            List<String> failedIDs = new ArrayList<>();
            RequestStatus status;
            Map<String, List<String>> statusMap = null;
            // Items are processed in list order, and each createAssetType call is independent, so
            // earlier successes stay in place when a later item fails.
            for (AssetType assetType : assetTypes.getAssetTypes()) {
                status = businessGlossaryOperations.createAssetType(assetType);
                // The overall flag and message are overwritten on every pass, so they reflect only
                // the last item. For example, if A fails and then B succeeds, the response says
                // success with "created successfully", while FAILED_IDS still holds
                // "A--<message>".
                if (!status.isRequestSuccess()) {
                    failedIDs.add(assetType.getName() + "--" + status.getStatusMessage());
                    callingReqStatus.setRequestSuccess(status.isRequestSuccess());
                    callingReqStatus.setStatusMessage("AssetTypes(s) creation Failed");
                } else {
                    successIDs.add(assetType.getName() + "--" + status.getStatusMessage());
                    callingReqStatus.setRequestSuccess(status.isRequestSuccess());
                    callingReqStatus.setStatusMessage("AssetTypes(s) created successfully");
                }
            }
            // The map is built even for an empty input list; the response then carries two empty
            // lists and the session status left unchanged.
            statusMap = new HashMap<>();
            statusMap.put("SUCCESS_IDS", successIDs);
            statusMap.put("FAILED_IDS", failedIDs);
            // Replaces the BusinessGlossaryUtil that getUtilObject placed in the user object, so
            // the status now serves as the response body with the outcome map in it.
            callingReqStatus.setUserObject(statusMap);
            return ResponseEntity.ok().body(callingReqStatus);

        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    @SneakyThrows
    public ResponseEntity createBusinessAssets(BusinessObjects businessAssets) {
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");

        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            BusinessGlossaryUtil rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();
            RequestStatus status;

            // Collects the distinct node types of the submitted objects, because createObjects
            // takes one node type for the whole batch.
            List<Node.NodeType> nodeTypes = businessAssets.getBusinessObjects().stream()
                    .map(Node::getNodeType)
                    .distinct()
                    .collect(Collectors.toList());

            // A batch that mixes node types is rejected before anything is written; for example,
            // two objects of different types give a list of size 2 and throw here.
            if (nodeTypes.size() > 1) {
                throw new Exception("The node types should be unique.");
            }
            // The whole batch goes to BusinessGlossaryUtil.createObjects in one call, and its
            // status is returned as is, with no per-item map built here.
            status = rgmUtil.createObjects(nodeTypes.get(0), businessAssets.getBusinessObjects());
            return ResponseEntity.ok().body(status); 
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Creates all given catalogs in one delegated call; fillOptions is passed through unchanged to
     * BusinessGlossaryOperations.createCatalogs.
     */
    @SneakyThrows
    public ResponseEntity createCatalogs(Catalogs catalogs,int fillOptions) {
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");

        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            BusinessGlossaryUtil rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();
            BusinessGlossaryOperations businessGlossaryOperations = new BusinessGlossaryOperations(rgmUtil);
            // The status from the operations layer becomes the response body directly; the session
            // status is not reused here.
            RequestStatus status = businessGlossaryOperations.createCatalogs(catalogs.getCatalogs(), fillOptions);
            return ResponseEntity.ok().body(status);
        } else
            throw new Exception("Login Failed Unauthorized User Access");

    }

    /**
     * Deletes asset types one id at a time from a comma-separated list and collects per-id
     * outcomes the same way createAssetTypes does.
     */
    @SneakyThrows
    public ResponseEntity deleteAssetTypes(String assetTypeIds) {
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");

        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            BusinessGlossaryUtil rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();
            BusinessGlossaryOperations businessGlossaryOperations = new BusinessGlossaryOperations(rgmUtil);
            // Splits on commas and parses each part as an int, so "3,7" gives [3, 7] and null
            // gives an empty list. Spaces or empty parts such as "3, 7" or "3,,7" make
            // Integer.parseInt throw NumberFormatException, which escapes the method.
            List<Integer> ids = (assetTypeIds != null) ? Arrays.stream(assetTypeIds.split(","))
                    .map(Integer::parseInt)
                    .collect(Collectors.toList()) : new ArrayList<>();
            RequestStatus status;
            List<String> successIDs = new ArrayList<>();
            List<String> failedIDs = new ArrayList<>();
            Map<String, List<String>> statusMap = null;
            // As in the create path, the overall flag and message end up from the last id only,
            // while SUCCESS_IDS and FAILED_IDS keep entries of the form "id--message" for every
            // id.
            for (int id : ids) {
                status = businessGlossaryOperations.deleteAssetType(id);
                if (!status.isRequestSuccess()) {
                    failedIDs.add(id + "--" + status.getStatusMessage());
                    callingReqStatus.setRequestSuccess(status.isRequestSuccess());
                    callingReqStatus.setStatusMessage("AssetTypes(s) deletion failed");


                } else {
                    successIDs.add(id + "--" + status.getStatusMessage());
                    callingReqStatus.setRequestSuccess(status.isRequestSuccess());
                    callingReqStatus.setStatusMessage("AssetTypes(s) deleted successfully");
                }
            }
            // An empty or null id list still yields a map with two empty lists and the status from
            // the session check.
            statusMap = new HashMap<>();
            statusMap.put("SUCCESS_IDS", successIDs);
            statusMap.put("FAILED_IDS", failedIDs);
            callingReqStatus.setUserObject(statusMap);
            return ResponseEntity.ok().body(callingReqStatus);
        } else
            throw new Exception("Login Failed Unauthorized User Access");

    }

    /**
     * Parses the comma-separated catalog ids the same way as deleteAssetTypes, then deletes them
     * in a single call scoped to the given node type.
     */
    @SneakyThrows
    public ResponseEntity deleteCatalogs(String catalogIds, Node.NodeType nodeType) {
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");

        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            BusinessGlossaryUtil rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();
            List<Integer> ids = (catalogIds != null) ? Arrays.stream(catalogIds.split(","))
                    .map(Integer::parseInt)
                    .collect(Collectors.toList()) : new ArrayList<>();
            BusinessGlossaryOperations businessGlossaryOperations = new BusinessGlossaryOperations(rgmUtil);
            // The operations layer receives the whole id list at once, so any per-id reporting
            // comes from its returned status.
            RequestStatus status = businessGlossaryOperations.deleteCatalogs(ids, nodeType);
            return ResponseEntity.ok().body(status);
        } else
            throw new Exception("Login Failed Unauthorized User Access");

    }

    /**
     * Deletes business assets of one node type; a null node type is rejected, while an empty id
     * list is accepted and does nothing.
     */
    @SneakyThrows
    public ResponseEntity deleteObjects(Node.NodeType nodeType, String businessAssetIds) {
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");

        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            List<Integer> ids = (businessAssetIds != null) ? Arrays.stream(businessAssetIds.split(","))
                    .map(Integer::parseInt)
                    .collect(Collectors.toList()) : new ArrayList<>();
            BusinessGlossaryUtil rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();
            // The node type is checked only after the ids are parsed, so a malformed id string
            // fails with NumberFormatException even when nodeType is null.
            if ((nodeType != null)) {
                // When no ids are given no delete runs, and the status from the session check is
                // returned unchanged as the body.
                if (!ids.isEmpty()) {
                    BusinessGlossaryOperations businessGlossaryOperations = new BusinessGlossaryOperations(rgmUtil);
                    callingReqStatus = businessGlossaryOperations.deleteObjects(nodeType, ids);
                }
                // After a delete, callingReqStatus holds the status from deleteObjects rather than
                // the session status.
                return ResponseEntity.ok().body(callingReqStatus);
            } else
                throw new Exception("Invalid input parameters");
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Returns one asset type by id; ids of zero or below are rejected before the operations layer
     * is reached.
     */
    @SneakyThrows
    public ResponseEntity getAssetType(int assetTypeId) {
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");

        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            BusinessGlossaryUtil rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();

            // The id must be positive, so 0 and negative ids throw "Invalid input parameters".
            if (assetTypeId > 0) {
                BusinessGlossaryOperations businessGlossaryOperations = new BusinessGlossaryOperations(rgmUtil);
                AssetType assetType = businessGlossaryOperations.getAssetType(assetTypeId);
                return ResponseEntity.ok().body(assetType);
            } else
                throw new Exception("Invalid input parameters");

        } else
            throw new Exception("Login Failed Unauthorized User Access");

    }

    /**
     * Looks up an asset type by name and returns only its numeric id as the body.
     */
    @SneakyThrows
    public ResponseEntity getAssetTypeId(String assetTypeName) {
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");

        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            BusinessGlossaryUtil rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();

            if (StringUtils.isNotBlank(assetTypeName)) {
                BusinessGlossaryOperations businessGlossaryOperations = new BusinessGlossaryOperations(rgmUtil);
                // getId is called straight on the lookup result, so an unknown name surfaces as
                // whatever getAssetTypeByName does for that name, not as a message from this
                // method.
                int assettypeid = businessGlossaryOperations.getAssetTypeByName(assetTypeName).getId();
                return ResponseEntity.ok().body(assettypeid);
            } else
                throw new Exception("Invalid input parameters");

        } else
            throw new Exception("Login Failed Unauthorized User Access");

    }

    /**
     * Returns a page of asset types, either the ones with the listed ids or all of them, wrapped
     * in a response envelope with pagination links.
     */
    @SneakyThrows
    public ResponseEntity getAssetTypes(String assetTypeIds,int page,int per_page) {
        List<AssetType> assetTypes = new ArrayList<>();
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");
        // Dates inside the serialized payload use this pattern, for example 2020-01-02
        // 03:04:05.006, for both XML and JSON output.
        final String datePatterns = "yyyy-MM-dd HH:mm:ss.SSS";
        SimpleDateFormat dateFormat = new SimpleDateFormat(datePatterns);
        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            Map<String, Object> response = new LinkedHashMap<>();
            List<Map<String, Object>> exceptions = new ArrayList<>();
            Map<String, Object> meta_data = new LinkedHashMap<>();
            Map<String, Object> pagination = new LinkedHashMap<>();
            BusinessGlossaryUtil rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();
            BusinessGlossaryOperations businessGlossaryOperations = new BusinessGlossaryOperations(rgmUtil);
            // Parsed the same way as the other id lists; null gives an empty list, which later
            // selects the all-asset-types query instead of the by-id one.
            List<Integer> ids = (assetTypeIds != null) ? Arrays.stream(assetTypeIds.split(","))
                    .map(Integer::parseInt)
                    .collect(Collectors.toList()) : new ArrayList<>();;
            // The configured threshold caps the page size; limit_per_page keeps the size the
            // caller asked for so the cap can be reported later.
            int limit = ApplicationUtil.restApiThreshold;
            int limit_per_page = per_page;
            String previousUrl = "";
            String nextUrl = "";
            // A size above a positive threshold, or zero or below, is replaced by the threshold.
            // With a threshold of 100, per_page 500 becomes 100 and per_page 0 becomes 100;
            // per_page 40 stays 40.
            if ((per_page > limit && limit > 0) || per_page <= 0) {
                per_page = limit;
            }
            // Pages are numbered from 1. With page 3 and per_page 40 the offset is (3 - 1) * 40 =
            // 80; page 0 or below starts at offset 0.
            int offset = (page > 0) ? (page - 1) * per_page : 0;
            // Any lookup exception is swallowed and turned into an empty list, so errors show up
            // as the "failure" status in the body instead of as an exception.
            try {
                if(!ids.isEmpty()) {
                    assetTypes = businessGlossaryOperations.getAssetTypesByIds(ids, offset, per_page);
                } else {
                    assetTypes = businessGlossaryOperations.getAssetTypes(offset,per_page);

                }
            } catch (Exception e){
                assetTypes = new ArrayList<>();
            }
            // A page of zero or below is reported as page 1, matching the offset 0 used for the
            // query.
            page = page > 0 ? page : 1;

            // An empty result, whether from bad ids, a page past the end or a swallowed exception,
            // gives "failure" with a code "500" entry in the body, while the HTTP status still
            // stays OK.
            if(!assetTypes.isEmpty()) {
                response.put("status","success");
                // Compares the requested size with the threshold, so asking for 500 against a
                // threshold of 100 returns 100 rows plus a code "200" notice that the limit was
                // reached.
                if(limit_per_page > limit) {
                    Map<String, Object> exception = new LinkedHashMap<>();
                    exception.put("code","200");
                    exception.put("message","Reached the max limit per page");
                    exceptions.add(exception);
                }
                // A previous link exists only from page 2 on; it repeats the id filter when one
                // was given and uses the clamped per_page.
                if(page > 1) {
                    previousUrl = String.format("%s?%s%s=%d&%s=%d",request.getRequestURL(),
                            assetTypeIds != null ? "assetTypeIds=" + assetTypeIds + "&" : "",
                            "page",page -1, "per_page",per_page);

                }
                // The next link is built whenever this page has rows, even if it is the last one,
                // so a client learns it has run out only when a later page reports failure.
                nextUrl = String.format("%s?%s%s=%d&%s=%d",request.getRequestURL(),
                        assetTypeIds != null ? "assetTypeIds=" + assetTypeIds + "&" : "",
                        "page",page + 1, "per_page",per_page);


            } else {
                // The failure message covers both bad ids and an out-of-range page, since an empty
                // list cannot tell the two apart.
                response.put("status","failure");
                Map<String, Object> exception = new LinkedHashMap<>();
                exception.put("code","500");
                exception.put("message","Invalid asset type ids or " +
                        "No data found for page "+page+" Please check the page number and try again.");
                exceptions.add(exception);

            }
            // Only an Accept header equal to application/xml, ignoring case, selects XML; anything
            // else, including a list of several types, gets JSON.
            if("application/xml".equalsIgnoreCase(request.getHeader("accept"))) {
                // The nested maps give the XML a container element per list and a named element
                // per item, because Jackson's XML mapper writes list entries as repeated elements
                // named by the enclosing key.
                Map<String,Object> assetTypeWrap = new LinkedHashMap<>();
                Map<String,Object> assetTypesWrap = new LinkedHashMap<>();
                Map<String,Object> exceptionWrap = new LinkedHashMap<>();
                assetTypeWrap.put("assetType",assetTypes);
                assetTypesWrap.put("assetTypes",assetTypeWrap);
                response.put("data",assetTypesWrap);
                exceptionWrap.put("exception",exceptions);
                response.put("exceptions",exceptionWrap );
            } else {
                response.put("data",assetTypes);
                response.put("exceptions",exceptions );

            }
            // The metadata and pagination blocks are added after data and exceptions, and
            // LinkedHashMap keeps that insertion order in the serialized output.
            meta_data.put("api-version", "v1");
            meta_data.put("timestamp", CommonDao.getDateTime());
            pagination.put("page", page);
            pagination.put("per_page", per_page);
            pagination.put("next",nextUrl);
            pagination.put("previous",previousUrl);
            response.put("pagination", pagination);
            response.put("metadata", meta_data);
            String result ="";
            // The Accept header is read a second time here; it must agree with the earlier check
            // so the wrapped XML shape goes only to the XML mapper.
            if("application/xml".equalsIgnoreCase(request.getHeader("accept"))) {
                XmlMapper xmlMapper = new XmlMapper();
                xmlMapper.setDateFormat(dateFormat);
                xmlMapper.configure(ToXmlGenerator.Feature.WRITE_XML_DECLARATION, true);
                // Names the root element "response" and writes an XML declaration first, because a
                // bare map has no element name of its own.
                result = xmlMapper.writer().withRootName("response").writeValueAsString(response);
            } else {
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.setDateFormat(dateFormat);
                result = objectMapper.writeValueAsString(response);
            }
            // The body is a serialized String, so no further message converter reshapes it.
            return new ResponseEntity<>(result, HttpStatus.OK);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Returns one business asset of the given node type; only the id is range-checked, and
     * nodeType is passed through as given.
     */
    @SneakyThrows
    public ResponseEntity getBusinessAsset(Node.NodeType nodeType, int businessAssetId) {
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");

        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            if (businessAssetId > 0) {
                BusinessGlossaryUtil rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();
                BusinessGlossaryOperations businessGlossaryOperations = new BusinessGlossaryOperations(rgmUtil);
                BusinessObject busienssAsset = businessGlossaryOperations.getBusinessAsset(nodeType, businessAssetId);
                return ResponseEntity.ok().body(busienssAsset);
            } else
                throw new Exception("Invalid input parameters");

        } else
            throw new Exception("Login Failed Unauthorized User Access");

    }

    /**
     * Resolves a business asset id from its asset type name, catalog path and asset name, all of
     * which must be non-blank.
     */
    @SneakyThrows
    public ResponseEntity getBusinessAssetId(String assetTypeName, String catalogPath, String businessAssetName) {
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");

        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            BusinessGlossaryUtil rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();

            if (StringUtils.isNotBlank(assetTypeName) && StringUtils.isNotBlank(catalogPath) && StringUtils.isNotBlank(businessAssetName)) {
                BusinessGlossaryOperations businessGlossaryOperations = new BusinessGlossaryOperations(rgmUtil);
                // The path and asset name are HTML-escaped before the lookup, while the asset type
                // name is passed as given, so stored values are matched in their escaped form.
                catalogPath = ApplicationUtil.escapeHtmlChars(catalogPath);
                businessAssetName = ApplicationUtil.escapeHtmlChars(businessAssetName);
                int businessassetid = businessGlossaryOperations.getBusinessAssetId(assetTypeName, catalogPath, businessAssetName);
                return ResponseEntity.ok().body(businessassetid);
            } else
                throw new Exception("Invalid input parameters");

        } else
            throw new Exception("Login Failed Unauthorized User Access");

    }

    /**
     * Pages through business assets of one node type, optionally limited to the listed ids, with
     * the same clamping, offset and envelope rules as getAssetTypes.
     */
    @SneakyThrows
    public ResponseEntity getBusinessAssets(Node.NodeType nodeType, String businessAssetIds,int page,int per_page) {
        List<BusinessObject> businessObjects = new ArrayList<>();
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");
        final String datePatterns = "yyyy-MM-dd HH:mm:ss.SSS";
        SimpleDateFormat dateFormat = new SimpleDateFormat(datePatterns);
        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            Map<String, Object> response = new LinkedHashMap<>();
            List<Map<String, Object>> exceptions = new ArrayList<>();
            Map<String, Object> meta_data = new LinkedHashMap<>();
            Map<String, Object> pagination = new LinkedHashMap<>();
            // Parsed before the session data is used; an empty list is passed on to
            // getBusinessAssets unchanged, and that method decides what an empty filter means.
            List<Integer> ids = (businessAssetIds != null) ? Arrays.stream(businessAssetIds.split(","))
                    .map(Integer::parseInt)
                    .collect(Collectors.toList()) : new ArrayList<>();
            int limit_per_page = per_page;
            String previousUrl = "";
            String nextUrl = "";
            int limit = ApplicationUtil.restApiThreshold;
            // Same page-size clamp as the other readers; with a threshold of 50, per_page 0 or 80
            // becomes 50.
            if((per_page > limit && limit > 0) || per_page <= 0) {
                per_page = limit;
            }
            int offset = (page > 0) ? (page - 1) * per_page : 0;
            BusinessGlossaryUtil rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();
            try {
                BusinessGlossaryOperations businessGlossaryOperations = new BusinessGlossaryOperations(rgmUtil);
                businessObjects = businessGlossaryOperations.getBusinessAssets(nodeType, ids, offset,per_page);
            } catch (Exception e){
                businessObjects = new ArrayList<>();
            }
            page = page > 0 ? page : 1;
            if(!businessObjects.isEmpty()) {
                response.put("status","success");
                if(limit_per_page > limit) {
                    Map<String, Object> exception = new LinkedHashMap<>();
                    exception.put("code","200");
                    exception.put("message","Reached the max limit per page");
                    exceptions.add(exception);
                }

                if(page > 1) {
                    // Unlike the asset-type links, nodeType and businessAssetIds are always
                    // written, so a null id string appears literally as "null" in the link.
                    previousUrl = String.format("%s?%s=%s&%s=%s&%s=%d&%s=%d",request.getRequestURL(),
                            "nodeType",nodeType,
                            "businessAssetIds",businessAssetIds,
                            "page",page - 1,"per_page",per_page);
                }
                // Built for every non-empty page, using the clamped per_page and page + 1.
                nextUrl = String.format("%s?%s=%s&%s=%s&%s=%d&%s=%d",request.getRequestURL(),
                        "nodeType",nodeType,
                        "businessAssetIds",businessAssetIds,
                        "page",page + 1,"per_page",per_page);
            } else {
                response.put("status","failure");
                Map<String, Object> exception = new LinkedHashMap<>();
                exception.put("code","500");
                exception.put("message","Invalid business asset ids or " +
                        "No data found for page "+page+" Please check the page number and try again.");
                exceptions.add(exception);

            }

            // Same XML wrapping scheme, with businessObjects as the container element and
            // businessObject for each item.
            if("application/xml".equalsIgnoreCase(request.getHeader("accept"))) {
                Map<String,Object> businessObjectWrap = new LinkedHashMap<>();
                Map<String,Object> businessObjectsWrap = new LinkedHashMap<>();
                Map<String,Object> exceptionWrap = new LinkedHashMap<>();
                businessObjectWrap.put("businessObject",businessObjects);
                businessObjectsWrap.put("businessObjects",businessObjectWrap);
                response.put("data",businessObjectsWrap);
                exceptionWrap.put("exception",exceptions);
                response.put("exceptions",exceptionWrap );
            } else {
                response.put("data",businessObjects);
                response.put("exceptions",exceptions );

            }
            meta_data.put("api-version", "v1");
            meta_data.put("timestamp", CommonDao.getDateTime());
            pagination.put("page", page);
            pagination.put("per_page", per_page);
            pagination.put("next",nextUrl);
            pagination.put("previous",previousUrl);
            response.put("pagination", pagination);
            response.put("metadata", meta_data);
            String result ="";
            if("application/xml".equalsIgnoreCase(request.getHeader("accept"))) {
                XmlMapper xmlMapper = new XmlMapper();
                xmlMapper.setDateFormat(dateFormat);
                xmlMapper.configure(ToXmlGenerator.Feature.WRITE_XML_DECLARATION, true);
                result = xmlMapper.writer().withRootName("response").writeValueAsString(response);
            } else {
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.setDateFormat(dateFormat);
                result = objectMapper.writeValueAsString(response);
            }
            return new ResponseEntity<>(result, HttpStatus.OK);
        } else
            throw new Exception("Login Failed Unauthorized User Access");


    }

    /**
     * Pages through the business assets that belong to one catalog, with the same clamping, offset
     * and envelope rules as the other paged readers.
     */
    @SneakyThrows
    public ResponseEntity getBussinessAssetByCatalogId(Node.NodeType nodeType, int catalogId, int page, int per_page) {
        List<BusinessObject> businessObjects = new ArrayList<>();
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");
        final String datePatterns = "yyyy-MM-dd HH:mm:ss.SSS";
        SimpleDateFormat dateFormat = new SimpleDateFormat(datePatterns);
        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            Map<String, Object> response = new LinkedHashMap<>();
            List<Map<String, Object>> exceptions = new ArrayList<>();
            Map<String, Object> meta_data = new LinkedHashMap<>();
            Map<String, Object> pagination = new LinkedHashMap<>();
            BusinessGlossaryUtil rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();
            BusinessGlossaryOperations businessGlossaryOperations = new BusinessGlossaryOperations(rgmUtil);
            int limit = ApplicationUtil.restApiThreshold;
            int limit_per_page = per_page;
            String previousUrl = "";
            String nextUrl = "";
            if ((per_page > limit && limit > 0) || per_page <= 0) {
                per_page = limit;
            }
            int offset = (page > 0) ? (page - 1) * per_page : 0;
            try {
                // The catalog id is not range-checked here, so zero or negative ids go to the
                // query and usually come back as an empty, failure-status page.
                businessObjects = businessGlossaryOperations.getBusinessAssetsByCatalogId(nodeType, catalogId, offset, per_page);
            } catch (Exception e){
                businessObjects = new ArrayList<>();
            }
            page = page > 0 ? page : 1;

            if(!businessObjects.isEmpty()) {
                response.put("status","success");
                if(limit_per_page > limit) {
                    Map<String, Object> exception = new LinkedHashMap<>();
                    exception.put("code","200");
                    exception.put("message","Reached the max limit per page");
                    exceptions.add(exception);
                }
                if(page > 1) {
                    previousUrl = String.format("%s?%s=%s&%s=%d&%s=%d&%s=%d",request.getRequestURL(),
                            "nodeType",nodeType,"catalogId",catalogId,
                            "page",page -1, "per_page",per_page);

                }
                // The next link carries nodeType and catalogId so that following it repeats the
                // same catalog query one page further.
                nextUrl = String.format("%s?%s=%s&%s=%d&%s=%d&%s=%d",request.getRequestURL(),
                        "nodeType",nodeType,"catalogId",catalogId,
                        "page",page + 1, "per_page",per_page);


            } else {
                response.put("status","failure");
                Map<String, Object> exception = new LinkedHashMap<>();
                exception.put("code","500");
                // This message text is shared with the asset-type reader even though the filter
                // here is a catalog id.
                exception.put("message","Invalid asset type ids or " +
                        "No data found for page "+page+" Please check the page number and try again.");
                exceptions.add(exception);

            }
            if("application/xml".equalsIgnoreCase(request.getHeader("accept"))) {
                Map<String,Object> businessObjectWrap = new LinkedHashMap<>();
                Map<String,Object> businessObjectsWrap = new LinkedHashMap<>();
                Map<String,Object> exceptionWrap = new LinkedHashMap<>();
                businessObjectWrap.put("businessObject",businessObjects);
                businessObjectsWrap.put("businessObjects",businessObjectWrap);
                response.put("data",businessObjectsWrap);
                exceptionWrap.put("exception",exceptions);
                response.put("exceptions",exceptionWrap );
            } else {
                response.put("data",businessObjects);
                response.put("exceptions",exceptions );

            }
            meta_data.put("api-version", "v1");
            meta_data.put("timestamp", CommonDao.getDateTime());
            pagination.put("page", page);
            pagination.put("per_page", per_page);
            pagination.put("next",nextUrl);
            pagination.put("previous",previousUrl);
            response.put("pagination", pagination);
            response.put("metadata", meta_data);
            String result ="";
            if("application/xml".equalsIgnoreCase(request.getHeader("accept"))) {
                XmlMapper xmlMapper = new XmlMapper();
                xmlMapper.setDateFormat(dateFormat);
                xmlMapper.configure(ToXmlGenerator.Feature.WRITE_XML_DECLARATION, true);
                result = xmlMapper.writer().withRootName("response").writeValueAsString(response);
            } else {
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.setDateFormat(dateFormat);
                result = objectMapper.writeValueAsString(response);
            }
            return new ResponseEntity<>(result, HttpStatus.OK);
        } else
            throw new Exception("Login Failed Unauthorized User Access");


    }

    /**
     * Returns one catalog by a positive id as the response body.
     */
    @SneakyThrows
    public ResponseEntity getCatalog(int catalogId) {
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");
        Catalog cat;
        JSONObject jsonObject = new JSONObject();
        BusinessGlossaryUtil rgmUtil;
        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();

            if (catalogId > 0) {
                BusinessGlossaryOperations businessGlossaryOperations = new BusinessGlossaryOperations(rgmUtil);
                cat = businessGlossaryOperations.getCatalog(catalogId);
                // The JSON object is filled but not returned; the body is the Catalog itself.
                jsonObject.put("data", cat);
                return ResponseEntity.ok().body(cat);
            } else
                throw new Exception("Invalid input parameters");

        } else
            throw new Exception("Login Failed Unauthorized User Access");

    }

    /**
     * Resolves a slash-separated catalog path under an asset type to the id of its last catalog,
     * then checks that the caller may view that catalog.
     */
    @SneakyThrows
    public ResponseEntity getCatalogId(String assetTypeName, String catalogPath) {
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");

        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            BusinessGlossaryUtil rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();

            if (StringUtils.isNotBlank(assetTypeName) && StringUtils.isNotBlank(catalogPath)) {
                BusinessGlossaryOperations businessGlossaryOperations = new BusinessGlossaryOperations(rgmUtil);
                // Escaping comes before the split, so segments are compared with stored names in
                // escaped form, and a "/" in the input still acts as the separator.
                catalogPath = ApplicationUtil.escapeHtmlChars(catalogPath);
                String path = catalogPath;
                String assettype =assetTypeName;

                // Holds after the isNotBlank check above, so the "Catalog Path is Mandatory"
                // branch is reached only if escaping returns a blank string.
                if (path != null && !"".equals(path.trim())) {
                    CustomTypeService customTypeService = new CustomTypeService();
                    new CustomTypeLookup(customTypeService.dataSource);
                    // Maps the asset type name to its id, and the id is used both to load the
                    // type's form and to scope each catalog lookup.
                    int assetTypeId = CustomTypeLookup.lookupId(assettype);
                    CustomTypeForm customType = customTypeService.getForm(assetTypeId);
                    String[] folders = null;
                    // An unknown type and a disabled type are rejected before any catalog is
                    // searched.
                    if (customType == null)
                        throw new DAOException("Invalid AssetType Name..");
                    if (!customType.isEnabled())
                        throw new DAOException("Cannot View CatalogId for Disabled AssetType..");
                    int catalogTypeId = 0;
                    int parentCatalogId = 0;
                    // For example "Sales/Regions/East" becomes three segments resolved in that
                    // order.
                    if (!"".equals(path)) {
                        folders = path.split("/");
                    }
                    if (folders != null) {
                        // Resolve the path one segment at a time; the first segment is looked up with parent -1
                        for (String folder : folders) {
                            // The first segment is searched with parent -1 and each later one
                            // under the id just found; for "Sales/East" that is
                            // findCatalog("Sales", -1, type), then findCatalog("East", salesId,
                            // type). Any missing segment stops the walk with an exception.
                            Catalog catalog = businessGlossaryOperations.findCatalog(folder, (parentCatalogId == 0 ? -1 : parentCatalogId), assetTypeId);
                            if (catalog == null)
                                throw new DAOException("Invalid Catalog path Or Asset type name");
                            // After the loop these hold the last segment's catalog id and type,
                            // which become the result and the input to the permission check.
                            parentCatalogId = catalog.getCatalogId();
                            catalogTypeId = catalog.getCatalogTypeId();
                        }
                    }

                    // The asset type's module id decides which module the permission is asked for;
                    // any module id other than the business glossary one is treated as the data
                    // marketplace.
                    APIConstants.Module moduleName = String.valueOf(customType.getModuleId()).equals(AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID)
                            ? APIConstants.Module.BUSINESS_GLOSSARY_MANAGER : APIConstants.Module.DATA_MARKETPLACE;
                    // True whenever at least one segment resolved, since a failed segment has
                    // already thrown.
                    if (parentCatalogId > 0) {
                        String catalogType = ApplicationUtil.getObjectTypeForPermissionsYMLReference(String.valueOf(catalogTypeId));
                        String permission = null;
                        // The custom catalog types get a permission scoped to this asset type's
                        // object type id; all other catalog types use the module-wide view
                        // permission.
                        if (catalogType.equalsIgnoreCase("BGM_CUSTOM_CATALOG")
                                || catalogType.equalsIgnoreCase("BGM_CUSTOM")
                                || catalogType.equalsIgnoreCase("BGM_CUSTOM_CATALOGS")) {
                            int objectId = customType.getObjectTypeId();
                            permission = ObjectPermissionFactory.getCustomTypePermission(catalogType,
                                    PermissionServiceUtil.OBJECT_ACTION.VIEW, moduleName, String.valueOf(objectId));
                        } else {
                            permission = ObjectPermissionFactory.getPermission(catalogType,
                                    PermissionServiceUtil.OBJECT_ACTION.VIEW, moduleName);

                        }
                        // The check is made on the resolved catalog id and the asset type id for
                        // the current user. On denial, the message gets the permission text before
                        // its first underscore, or the whole permission when it has none.
                        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(parentCatalogId), String.valueOf(assetTypeId),
                                permission, businessGlossaryOperations.util.getUserDetails()))
                            throw new DAOException(businessGlossaryOperations.util.permissionDeniedMessage((permission.contains("_") ? permission.substring(0, permission.indexOf('_')) : permission)));
                    }
                    // The body is the id of the deepest catalog in the path.
                    return ResponseEntity.ok().body(parentCatalogId);
                } else
                    throw new DAOException("Catalog Path is Mandatory");
            } else
                throw new Exception("Invalid input parameters");
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Returns the path of one catalog, finding the catalog's object type id by appending
     * "_CATALOG" to the given node type.
     */
    @SneakyThrows
    public ResponseEntity getCatalogPath(String nodeType, int catalogId) {
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");

        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            BusinessGlossaryUtil rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();
            BusinessGlossaryOperations businessGlossaryOperations = new BusinessGlossaryOperations(rgmUtil);

            // For a node type X the key looked up is "X_CATALOG"; a node type with no such entry
            // yields a blank id.
            String objecttypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, nodeType + "_CATALOG");

            if (StringUtils.isBlank(objecttypeId))
                throw new Exception("Invalid AssetType Name");

            // The master id is stored as text and parsed here; a non-numeric value would throw
            // NumberFormatException.
            String catalogPath = businessGlossaryOperations.getCatalogPath(Integer.parseInt(objecttypeId), catalogId);
            return ResponseEntity.ok().body(catalogPath);
        } else
            throw new Exception("Login Failed Unauthorized User Access");

    }

    /**
     * Pages through catalogs, either the listed ids or all of them, passing fillOptions through
     * and using the same clamping, offset and envelope rules as getAssetTypes.
     */
    @SneakyThrows
    public ResponseEntity getCatalogs(String catalogIds,int fillOptions,int page,int per_page) {
        List<Catalog> catalogs = new ArrayList<>();
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");
        final String datePatterns = "yyyy-MM-dd HH:mm:ss.SSS";
        SimpleDateFormat dateFormat = new SimpleDateFormat(datePatterns);
        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            Map<String, Object> response = new LinkedHashMap<>();
            List<Map<String, Object>> exceptions = new ArrayList<>();
            Map<String, Object> meta_data = new LinkedHashMap<>();
            Map<String, Object> pagination = new LinkedHashMap<>();
            // A null id string gives an empty list, which selects getCatalogs instead of
            // getCatalogsByIds below.
            List<Integer> ids = (catalogIds != null) ? Arrays.stream(catalogIds.split(","))
                    .map(Integer::parseInt)
                    .collect(Collectors.toList()) : new ArrayList<>();
            BusinessGlossaryUtil rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();
            BusinessGlossaryOperations businessGlossaryOperations = new BusinessGlossaryOperations(rgmUtil);
            int limit = ApplicationUtil.restApiThreshold;
            int limit_per_page = per_page;
            String previousUrl = "";
            String nextUrl = "";
            if ((per_page > limit && limit > 0) || per_page <= 0) {
                per_page = limit;
            }
            int offset = (page > 0) ? (page - 1) * per_page : 0;
            try {
                if(!ids.isEmpty()) {
                    // Both branches take fillOptions along with the offset and clamped page size,
                    // so the option is kept consistent across pages.
                    catalogs = businessGlossaryOperations.getCatalogsByIds(ids, fillOptions,offset, per_page);
                } else {
                    catalogs = businessGlossaryOperations.getCatalogs(fillOptions,offset,per_page);
                }
            } catch (Exception e){
                catalogs = new ArrayList<>();
            }
            page = page > 0 ? page : 1;

            if(!catalogs.isEmpty()) {
                response.put("status","success");
                if(limit_per_page > limit) {
                    Map<String, Object> exception = new LinkedHashMap<>();
                    exception.put("code","200");
                    exception.put("message","Reached the max limit per page");
                    exceptions.add(exception);
                }
                if(page > 1) {
                    // fillOptions is repeated in both links, and the id filter is added only when
                    // one was given, so following a link returns the same kind of data.
                    previousUrl = String.format("%s?%s%s=%d&%s=%d&%s=%d",request.getRequestURL(),
                            catalogIds != null ? "catalogIds=" + catalogIds + "&" : "",
                            "fillOptions",fillOptions,"page",page -1, "per_page",per_page);

                }
                nextUrl = String.format("%s?%s%s=%d&%s=%d&%s=%d",request.getRequestURL(),
                        catalogIds != null ? "catalogIds=" + catalogIds + "&" : "",
                        "fillOptions",fillOptions,"page",page + 1, "per_page",per_page);


            } else {
                response.put("status","failure");
                Map<String, Object> exception = new LinkedHashMap<>();
                exception.put("code","500");
                exception.put("message","Invalid asset type ids or " +
                        "No data found for page "+page+" Please check the page number and try again.");
                exceptions.add(exception);

            }
            if("application/xml".equalsIgnoreCase(request.getHeader("accept"))) {
                Map<String,Object> catalogWrap = new LinkedHashMap<>();
                Map<String,Object> catalogsWrap = new LinkedHashMap<>();
                Map<String,Object> exceptionWrap = new LinkedHashMap<>();
                catalogWrap.put("catalog",catalogs);
                catalogsWrap.put("catalogs",catalogWrap);
                response.put("data",catalogsWrap);
                exceptionWrap.put("exception",exceptions);
                response.put("exceptions",exceptionWrap );
            } else {
                response.put("data",catalogs);
                response.put("exceptions",exceptions );

            }

            meta_data.put("api-version", "v1");
            meta_data.put("timestamp", CommonDao.getDateTime());
            pagination.put("page", page);
            pagination.put("per_page", per_page);
            pagination.put("next",nextUrl);
            pagination.put("previous",previousUrl);
            response.put("pagination", pagination);
            response.put("metadata", meta_data);
            String result ="";
            if("application/xml".equalsIgnoreCase(request.getHeader("accept"))) {
                XmlMapper xmlMapper = new XmlMapper();
                xmlMapper.setDateFormat(dateFormat);
                xmlMapper.configure(ToXmlGenerator.Feature.WRITE_XML_DECLARATION, true);
                result = xmlMapper.writer().withRootName("response").writeValueAsString(response);
            } else {
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.setDateFormat(dateFormat);
                result = objectMapper.writeValueAsString(response);
            }

            return new ResponseEntity<>(result, HttpStatus.OK);
        } else
            throw new Exception("Login Failed Unauthorized User Access");


    }

    /**
     * Pages through the catalogs tied to one asset id, with fillOptions passed through and the
     * same envelope and pagination rules as the other readers.
     */
    @SneakyThrows
    public ResponseEntity getCatalogsByAssetId(int assetId,int fillOptions,int page,int per_page) {
        List<Catalog> catalogs = new ArrayList<>();
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");
        final String datePatterns = "yyyy-MM-dd HH:mm:ss.SSS";
        SimpleDateFormat dateFormat = new SimpleDateFormat(datePatterns);
        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            Map<String, Object> response = new LinkedHashMap<>();
            List<Map<String, Object>> exceptions = new ArrayList<>();
            Map<String, Object> meta_data = new LinkedHashMap<>();
            Map<String, Object> pagination = new LinkedHashMap<>();
            BusinessGlossaryUtil rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();
            BusinessGlossaryOperations businessGlossaryOperations = new BusinessGlossaryOperations(rgmUtil);
            int limit = ApplicationUtil.restApiThreshold;
            int limit_per_page = per_page;
            String previousUrl = "";
            String nextUrl = "";
            if ((per_page > limit && limit > 0) || per_page <= 0) {
                per_page = limit;
            }
            int offset = (page > 0) ? (page - 1) * per_page : 0;
            try {
                // assetId is not range-checked, so a non-matching id gives an empty page with
                // failure status, not an exception.
                catalogs = businessGlossaryOperations.getCatalogsByAssetId(assetId, fillOptions, offset, per_page);
            } catch (Exception e){
                catalogs = new ArrayList<>();
            }
            page = page > 0 ? page : 1;

            if(!catalogs.isEmpty()) {
                response.put("status","success");
                if(limit_per_page > limit) {
                    Map<String, Object> exception = new LinkedHashMap<>();
                    exception.put("code","200");
                    exception.put("message","Reached the max limit per page");
                    exceptions.add(exception);
                }
                if(page > 1) {
                    // The links write the asset id under the query parameter name "assertId"
                    // exactly as spelled here, along with fillOptions, page and the clamped
                    // per_page.
                    previousUrl = String.format("%s?%s=%d&%s=%d&%s=%d&%s=%d",request.getRequestURL(),
                            "assertId",assetId,"fillOptions",fillOptions,
                            "page",page -1, "per_page",per_page);

                }
                nextUrl = String.format("%s?%s=%d&%s=%d&%s=%d&%s=%d",request.getRequestURL(),
                        "assertId",assetId,"fillOptions",fillOptions,
                        "page",page + 1, "per_page",per_page);


            } else {
                response.put("status","failure");
                Map<String, Object> exception = new LinkedHashMap<>();
                exception.put("code","500");
                exception.put("message","Invalid asset type ids or " +
                        "No data found for page "+page+" Please check the page number and try again.");
                exceptions.add(exception);

            }
            if("application/xml".equalsIgnoreCase(request.getHeader("accept"))) {
                Map<String,Object> catalogWrap = new LinkedHashMap<>();
                Map<String,Object> catalogsWrap = new LinkedHashMap<>();
                Map<String,Object> exceptionWrap = new LinkedHashMap<>();
                catalogWrap.put("catalog",catalogs);
                catalogsWrap.put("catalogs",catalogWrap);
                response.put("data",catalogsWrap);
                exceptionWrap.put("exception",exceptions);
                response.put("exceptions",exceptionWrap );
            } else {
                response.put("data",catalogs);
                response.put("exceptions",exceptions );

            }

            meta_data.put("api-version", "v1");
            meta_data.put("timestamp", CommonDao.getDateTime());
            pagination.put("page", page);
            pagination.put("per_page", per_page);
            pagination.put("next",nextUrl);
            pagination.put("previous",previousUrl);
            response.put("pagination", pagination);
            response.put("metadata", meta_data);
            String result ="";
            if("application/xml".equalsIgnoreCase(request.getHeader("accept"))) {
                XmlMapper xmlMapper = new XmlMapper();
                xmlMapper.setDateFormat(dateFormat);
                xmlMapper.configure(ToXmlGenerator.Feature.WRITE_XML_DECLARATION, true);
                result = xmlMapper.writer().withRootName("response").writeValueAsString(response);
            } else {
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.setDateFormat(dateFormat);
                result = objectMapper.writeValueAsString(response);
            }
            return new ResponseEntity<>(result, HttpStatus.OK);
        } else
            throw new Exception("Login Failed Unauthorized User Access");


    }

    /**
     * Updates each asset type in turn, collecting outcomes by id rather than by name, otherwise
     * following the same pattern as createAssetTypes.
     */
    @SneakyThrows
    public ResponseEntity updateAssetTypes(AssetTypes assetTypes) {
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");

        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            BusinessGlossaryUtil rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();
            BusinessGlossaryOperations businessGlossaryOperations = new BusinessGlossaryOperations(rgmUtil);
            RequestStatus status;
            List<String> successIDs = new ArrayList<>();
            List<String> failedIDs = new ArrayList<>();
            Map<String, List<String>> statusMap = null;
            // Each update runs on its own, so a failed item does not stop or undo the ones before
            // it.
            for (AssetType assetType : assetTypes.getAssetTypes()) {
                status = businessGlossaryOperations.updateAssetType(assetType);
                if (!status.isRequestSuccess()) {
                    // Entries are keyed by the asset type's id, so items sent without a set id are
                    // reported under whatever default getId returns.
                    failedIDs.add(assetType.getId() + "--" + status.getStatusMessage());
                    callingReqStatus.setRequestSuccess(status.isRequestSuccess());
                    callingReqStatus.setStatusMessage("AssetTypes(s) updation failed");
                } else {
                    successIDs.add(assetType.getId() + "--" + status.getStatusMessage());
                    // As in the create path, the overall flag and message are set from the last
                    // item processed.
                    callingReqStatus.setRequestSuccess(status.isRequestSuccess());
                    callingReqStatus.setStatusMessage("AssetTypes(s) Updated successfully");
                }
            }
            statusMap = new HashMap<>();
            statusMap.put("SUCCESS_IDS", successIDs);
            statusMap.put("FAILED_IDS", failedIDs);
            callingReqStatus.setUserObject(statusMap);
            return ResponseEntity.ok().body(callingReqStatus);

        } else
            throw new Exception("Login Failed Unauthorized User Access");


    }

    /**
     * Updates a batch of business assets that must all share one node type, handing them to
     * BusinessGlossaryUtil.updateObjects in a single call.
     */
    @SneakyThrows
    public ResponseEntity updateBusinessAssets(BusinessObjects businessAssets) {
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");
        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            BusinessGlossaryUtil rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();
            RequestStatus status;

            // Same single-node-type rule as createBusinessAssets, enforced before any update is
            // attempted.
            List<Node.NodeType> nodeTypes = businessAssets.getBusinessObjects().stream()
                    .map(Node::getNodeType)
                    .distinct()
                    .collect(Collectors.toList());

            if (nodeTypes.size() > 1) {
                throw new Exception("The node types should be unique.");
            }

            // The util's status is returned directly; no success or failure map is built here.
            status = rgmUtil.updateObjects(nodeTypes.get(0), businessAssets.getBusinessObjects());

            return ResponseEntity.ok().body(status);

        } else
            throw new Exception("Login Failed Unauthorized User Access");

    }

    /**
     * Updates all given catalogs in one delegated call, passing fillOptions through unchanged.
     */
    @SneakyThrows
    public ResponseEntity updateCatalogs(Catalogs catalogs,int fillOptions) {
        RequestStatus callingReqStatus = ApplicationUtil.getUtilObject(request, "BusinessGlossaryResource");
        if (callingReqStatus.isRequestSuccess() && callingReqStatus.getUserObject() != null) {
            BusinessGlossaryUtil rgmUtil = (BusinessGlossaryUtil) callingReqStatus.getUserObject();
            BusinessGlossaryOperations businessGlossaryOperations = new BusinessGlossaryOperations(rgmUtil);
            // The operations layer's status is the body, so per-catalog outcomes depend on what
            // updateCatalogs reports.
            RequestStatus status = businessGlossaryOperations.updateCatalogs(catalogs.getCatalogs(), fillOptions);
            return ResponseEntity.ok().body(status);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }
}
