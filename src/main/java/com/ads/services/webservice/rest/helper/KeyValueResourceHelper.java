/*
 * Turns REST requests on key values and extended properties into calls on a KeyValueUtilHelper
 * built from the caller's session. Each public method first asks ApplicationUtil.getUtilObject for
 * the "KeyValueResource" util object tied to the stored request. When the returned status reports
 * success and carries a user object, the method casts it to KeyValueUtil, wraps it in a fresh
 * helper, turns comma-separated id strings into lists, and returns the helper's result in a 200
 * response. Otherwise it throws a checked Exception with a login-failure message, which
 * @SneakyThrows lets escape without a throws clause. The request passed at construction is the
 * only state the methods share; getExtendedProperties also reads it to build paging links.
 */
package com.ads.services.webservice.rest.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.helper.ExtendedProperties;
import com.ads.api.beans.helper.ExtendedPropertiesMap;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.KeyValueUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.api.util.helper.KeyValueUtilHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.MetadataEnvironmentService;
import com.security.NodeLevelValidator;
import com.security.SessionRegistry;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.ResponseEntity;

public class KeyValueResourceHelper {
    /**
     * Request used to look up the session's util object and, in the paged getExtendedProperties,
     * to build prev and next URLs; it is null when the no-argument constructor is used.
     */
    private final HttpServletRequest request;
    
    /**
     * Delegates with a null request, so every later getUtilObject call receives null.
     */
    public KeyValueResourceHelper() {
        this(null);
    }

    public KeyValueResourceHelper(HttpServletRequest request) {
        // Both branches store the argument as given, so the field ends up equal to request in
        // every case.
        if (Objects.isNull(request)) {
            this.request = null;
        } else {
            this.request = request;
        }
    }
    
    /**
     * delete keyvalues
     */
    @SneakyThrows
    public ResponseEntity deleteKeyValues(String keyIds) {
        // The user object behind the "KeyValueResource" key is cast to KeyValueUtil below; every
        // method in this class uses the same key and the same success-and-non-null test.
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "KeyValueResource");
        if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
            KeyValueUtil keyValueUtil = (KeyValueUtil) requestStatus.getUserObject();
            // Ids stay strings here, unlike the other delete overload which parses integers;
            // "12,15" becomes ["12","15"], a null argument becomes an empty list, and String.split
            // drops trailing empty pieces, so "12,15," also gives two ids.
            List<String> kvids = keyIds != null
                    ? Arrays.stream(keyIds.split(",")).collect(Collectors.toList())
                    : new ArrayList<>();
            KeyValueUtilHelper service = new KeyValueUtilHelper(keyValueUtil);
            RequestStatus status = service.deleteKeyValuesByIds(kvids);
            return ResponseEntity.ok().body(status);
        }
        // Reached when the status is unsuccessful or has no user object.
        throw new Exception("Login Failed Unauthorized User Access");
    }
    
    /**
     * add keyValues
     */
    @SneakyThrows
    public ResponseEntity addKeyValueObjectsMap(Map<Integer, List<KeyValue>> keyvalues,
            Node.NodeType nodeType) {

        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "KeyValueResource");
        if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
            KeyValueUtil keyValueUtil = (KeyValueUtil) requestStatus.getUserObject();
            KeyValueUtilHelper service = new KeyValueUtilHelper(keyValueUtil);
            // The map is handed to the helper as received; updateKeyValueObjectsMap makes this
            // same saveKeyValueObjectsMap call.
            RequestStatus status = service.saveKeyValueObjectsMap(keyvalues, nodeType);
            return ResponseEntity.ok().body(status);
        }
        throw new Exception("Login Failed Unauthorized User Access");
    }
    
    /**
     * add ExtendedProperties Object Create
     */
    @SneakyThrows
    public ResponseEntity addExtendedPropertiesObjectsMap(ExtendedPropertiesMap keyvalues,
            Node.NodeType nodeType) {

        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "KeyValueResource");
        if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {

            // keyvalues is dereferenced before any other check, so the request body must be
            // present.
            List<ExtendedPropertiesMap.ExtendedPropertyEntry> list = keyvalues.getEntries();

            // Collapses the entry list into a map keyed by object id; when two entries share an id
            // the merge function keeps the later list, so entries (7,[p1]) and (7,[p2]) yield
            // {7=[p2]}.
            Map<Integer, List<ExtendedProperty>> map =
                    list.stream().collect(Collectors.toMap(ExtendedPropertiesMap.ExtendedPropertyEntry::getObjectId,
                            ExtendedPropertiesMap.ExtendedPropertyEntry::getExtendedProperties, (a, b) -> b));
            KeyValueUtil keyValueUtil = (KeyValueUtil) requestStatus.getUserObject();
            KeyValueUtilHelper service = new KeyValueUtilHelper(keyValueUtil);
            RequestStatus status = service.addExtendedProperties(map, nodeType);
            return ResponseEntity.ok().body(status);
        }
        throw new Exception("Login Failed Unauthorized User Access");
    }
    
    /**
     * Update the ExtendedProperties Object
     */
    @SneakyThrows
    public ResponseEntity updateExtendedPropertiesObjectsMap(ExtendedPropertiesMap keyvalues,
            Node.NodeType nodeType) {
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "KeyValueResource");
        if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
            List<ExtendedPropertiesMap.ExtendedPropertyEntry> list = keyvalues.getEntries();
            
            // Same collapsing as in addExtendedPropertiesObjectsMap: a repeated object id keeps
            // only the list from its last entry.
            Map<Integer, List<ExtendedProperty>> map
                    = list.stream().collect(Collectors.toMap(ExtendedPropertiesMap.ExtendedPropertyEntry::getObjectId, ExtendedPropertiesMap.ExtendedPropertyEntry::getExtendedProperties,
                            (a, b) -> b
                    ));
            KeyValueUtil keyValueUtil = (KeyValueUtil) requestStatus.getUserObject();
            KeyValueUtilHelper service = new KeyValueUtilHelper(keyValueUtil);
            // Only the helper call differs from the add path: updateExtendedProperties instead of
            // addExtendedProperties.
            RequestStatus status = service.updateExtendedProperties(map, nodeType);
            return ResponseEntity.ok().body(status);
        }
        throw new Exception("Login Failed Unauthorized User Access");
    }
    
    /**
     * get extended properties of mm
     */
    @SneakyThrows
    public ResponseEntity getExtendedProperties(String objectIds, Node.NodeType nodeType, int page, int per_page) {
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "KeyValueResource");
        // Defaults: empty strings mean no link for buildResponse, and the list starts empty.
        String response = null;
        String nextUrl = "";
        String prevUrl = "";
        List<Object> keyValues = new ArrayList<>();
        if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
            KeyValueUtil keyValueUtil = (KeyValueUtil) requestStatus.getUserObject();
            KeyValueUtilHelper service = new KeyValueUtilHelper(keyValueUtil);
            // Each comma-separated piece goes through Integer.parseInt, so a non-numeric piece
            // throws NumberFormatException; null gives an empty id list.
            List<Integer> objIds = objectIds != null
                    ? Arrays.stream(objectIds.split(",")).map(Integer::parseInt).collect(Collectors.toList())
                    : new ArrayList<>();
            
            // Keeps the page size as the caller asked for it; buildResponse receives this value
            // while the query and links use the clamped size.
            int threshold = per_page;
            // Clamps the page size: with restApiThreshold at 500, a request for 1000 becomes 500,
            // a request for 0 or a negative value becomes 500, and a request for 50 stays 50. When
            // restApiThreshold is not positive, only a non-positive per_page is replaced.
            per_page = (per_page > ApplicationUtil.restApiThreshold && ApplicationUtil.restApiThreshold > 0)
                    || (per_page <= 0) ? ApplicationUtil.restApiThreshold : per_page;
            // Zero-based row offset for the helper: page 3 with 50 per page starts at 100; page 0
            // or below starts at 0.
            int start = (page > 0) ? (page - 1) * per_page : 0;
            
            // The helper takes the node type as its numeric object type id rendered as a string.
            keyValues = service.getExtendedPropertiesPage(objIds, String.valueOf(Node.NodeType.getObjectTypeId(nodeType)), start, per_page);
            // Page numbers below 1 are reported as page 1, so links and the response start
            // counting from 1.
            page = (page > 0) ? page : 1;
            // Links are built only when this page returned rows, so an empty page carries neither
            // a prev nor a next link.
            if(!keyValues.isEmpty()){
                // The first page has no previous link.
                if (page>1) {
                    // The links name the nodeType the caller requested, and they embed objectIds
                    // raw without URL encoding.
                    prevUrl = String.format("%s?%s=%s&%s=%s&%s=%d&%s=%d",
                            request.getRequestURL(), "nodeType", nodeType, "objectIds", objectIds,
                            "page", page-1, "per_page", per_page);
                } 
                // A next link is added whenever the page has rows, even a short one, since the
                // total count is not known here; page 2 with 50 per page links to
                // page=3&per_page=50.
                nextUrl = String.format("%s?%s=%s&%s=%s&%s=%d&%s=%d",
                        request.getRequestURL(), "nodeType", nodeType, "objectIds", objectIds,
                        "page", page+1, "per_page", per_page);
            }
            
            // The response is tagged as ADS_KEY_VALUE whatever nodeType was requested, and
            // receives the unclamped threshold alongside the clamped paging data.
            response = new MetadataResourceHelper(request).buildResponse(page, threshold, nextUrl, prevUrl, keyValues, Node.NodeType.ADS_KEY_VALUE);
            
            return ResponseEntity.ok().body(response);
        }
        throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * update keyValues
     */
    @SneakyThrows
    public ResponseEntity updateKeyValueObjectsMap(Map<Integer, List<KeyValue>> keyvalues,
            Node.NodeType nodeType) {

        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "KeyValueResource");
        if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
            KeyValueUtil keyValueUtil = (KeyValueUtil) requestStatus.getUserObject();
            KeyValueUtilHelper service = new KeyValueUtilHelper(keyValueUtil);
            // Same saveKeyValueObjectsMap call that addKeyValueObjectsMap makes.
            RequestStatus status = service.saveKeyValueObjectsMap(keyvalues, nodeType);
            return ResponseEntity.ok().body(status);
        }
        throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * get all keyvalues
     */
    @SneakyThrows
    public ResponseEntity getKeyValuesList(Node.NodeType nodeType, String objectIds) {

        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "KeyValueResource");
        if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
            KeyValueUtil keyValueUtil = (KeyValueUtil) requestStatus.getUserObject();
            KeyValueUtilHelper service = new KeyValueUtilHelper(keyValueUtil);
            // Parsed with Integer.parseInt as in the paged lookup; null gives an empty list.
            List<Integer> objIds = objectIds != null
                    ? Arrays.stream(objectIds.split(",")).map(Integer::parseInt).collect(Collectors.toList())
                    : new ArrayList<>();
            // The helper's map is returned as the body without paging or wrapping.
            Map<Integer, List<KeyValue>> keyvalues = service.getKeyValuesList(nodeType, objIds);
            return ResponseEntity.ok().body(keyvalues);
        }
        throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * delete keyvalues
     */
    @SneakyThrows
    public ResponseEntity deleteKeyValues(Node.NodeType nodeType, String objectIds) {
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "KeyValueResource");
        if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
            KeyValueUtil keyValueUtil = (KeyValueUtil) requestStatus.getUserObject();
            // Integer parsing of the comma-separated object ids; a non-numeric piece throws
            // NumberFormatException.
            List<Integer> objIds = objectIds != null
                    ? Arrays.stream(objectIds.split(",")).map(Integer::parseInt).collect(Collectors.toList())
                    : new ArrayList<>();
            KeyValueUtilHelper service = new KeyValueUtilHelper(keyValueUtil);
            // Deletes by owning object ids and node type, whereas the String-only overload deletes
            // by key value ids.
            RequestStatus status = service.deleteKeyValuesByObjectIds(nodeType, objIds);
            return ResponseEntity.ok().body(status);
        }
        throw new Exception("Login Failed Unauthorized User Access");

    }

    /**
     * create config extended properties of mm
     */
    @SneakyThrows
    public ResponseEntity addConfigExtendedProperties(Node.NodeType nodeLevel, int nodeLevelId, Node.NodeType nodeType,
            ExtendedProperties keyValues) {
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "KeyValueResource");
        if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
            KeyValueUtil keyValueUtil = (KeyValueUtil) requestStatus.getUserObject();
            KeyValueUtilHelper keyValueUtilHelper = new KeyValueUtilHelper(keyValueUtil);
            // Only the property list inside the ExtendedProperties wrapper reaches the helper,
            // together with the level, level id and node type unchanged.
            RequestStatus status = keyValueUtilHelper.addConfigExtendedProperties(nodeLevel, nodeLevelId, nodeType,
                    keyValues.getExtendedProperties());
            return ResponseEntity.ok().body(status);
        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }

    /**
     * update configure extended properties in mm
     */
    @SneakyThrows
    public ResponseEntity updateConfigExtendedProperties(Node.NodeType nodeLevel, int nodeLevelId, Node.NodeType nodeType,
            ExtendedProperties keyValues) {
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "KeyValueResource");
        if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
            KeyValueUtil keyValueUtil = (KeyValueUtil) requestStatus.getUserObject();
            KeyValueUtilHelper keyValueUtilHelper = new KeyValueUtilHelper(keyValueUtil);
            // Mirrors addConfigExtendedProperties, calling the helper's update method instead.
            RequestStatus status = keyValueUtilHelper.updateConfigExtendedProperties(nodeLevel, nodeLevelId, nodeType,
                    keyValues.getExtendedProperties());
            return ResponseEntity.ok().body(status);
        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }

    /**
     * get extended properties of mm
     */
    @SneakyThrows
    public ResponseEntity getExtendedProperties(Node.NodeType nodeLevel, int nodeLevelId, Node.NodeType nodeType) {
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "KeyValueResource");
        List<KeyValue> keyValues = new ArrayList<>();
        if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
            KeyValueUtil keyValueUtil = (KeyValueUtil) requestStatus.getUserObject();
            KeyValueUtilHelper keyValueUtilHelper = new KeyValueUtilHelper(keyValueUtil);
            String objectTypeId = "";
            String objectId = "";
            String parentObjectTypeId = "";
            // Resolves three ids from the level and type: objectTypeId names the level, objectId
            // the node at that level, and parentObjectTypeId the type whose properties are
            // configured. Allowed pairs are SM_SYSTEM with environment, table or column;
            // SM_ENVIRONMENT with table or column; SM_METADATA with system, environment, table or
            // column. Other nodeLevel values match no case and set none of the three ids.
            switch (nodeLevel) {
                case SM_SYSTEM: {
                    objectTypeId = AMMObjectTypes.SM_SYSTEM_ID;
                    objectId = nodeLevelId + "";
                    String systemName = "";
                    // The system id is checked by name lookup; a blank name throws "Invalid
                    // nodeLevelId", which is not a DaoException and so leaves the method.
                    try {
                        NodeLevelValidator validator = new NodeLevelValidator();
                        systemName = validator.getSystemName(objectId);

                        if (StringUtils.isBlank(systemName)) {
                            throw new Exception("Invalid nodeLevelId");
                        }
                    } catch (DaoException ex) {
                        // A DaoException from the lookup is logged at SEVERE and processing
                        // continues with the given id.
                        Logger.getLogger(KeyValueUtilHelper.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    switch (nodeType) {
                        case SM_ENVIRONMENT:
                            parentObjectTypeId = AMMObjectTypes.SM_ENVIRONMENT_ID;
                            break;

                        case SM_TABLE:
                            parentObjectTypeId = AMMObjectTypes.SM_TABLE_ID;
                            break;

                        case SM_COLUMN:
                            parentObjectTypeId = AMMObjectTypes.SM_COLUMN_ID;
                            break;

                        default:
                            throw new Exception("Invalid nodeType combination");

                    }
                }
                break;
                case SM_ENVIRONMENT: {
                    objectTypeId = AMMObjectTypes.SM_ENVIRONMENT_ID;
                    objectId = nodeLevelId + "";
                    // The environment service is built from a SystemManagerUtil carrying the
                    // session's access token.
                    MetadataEnvironmentService environmentService = new MetadataEnvironmentService(new SystemManagerUtil(keyValueUtil.getAccessToken()));
                    try {
                        // An environment whose status equals "Passive", ignoring case, is
                        // rejected.
                        if ("Passive".equalsIgnoreCase(environmentService.getEnvironment(nodeLevelId).getStatus())) {
                            throw new Exception("Cannot Add keyValues for Passive environment");
                        }
                    } catch (Exception ex) {
                        // Any failure here, including the passive rejection, is rethrown as a
                        // plain Exception that carries only the message and drops the cause.
                        throw new Exception(ex.getMessage());
                    }
                    switch (nodeType) {
                        case SM_TABLE:
                            parentObjectTypeId = AMMObjectTypes.SM_TABLE_ID;
                            break;

                        case SM_COLUMN:
                            parentObjectTypeId = AMMObjectTypes.SM_COLUMN_ID;
                            break;

                        default:
                            throw new Exception("Invalid nodeType combination");

                    }
                }
                break;
                case SM_METADATA:
                    objectTypeId = AMMObjectTypes.SM_METADATA_ID;
                    // The metadata level has no node of its own, so "-1" stands as its object id.
                    objectId = "-1";
                    switch (nodeType) {
                        case SM_SYSTEM:
                            parentObjectTypeId = AMMObjectTypes.SM_SYSTEM_ID;
                            break;
                        case SM_ENVIRONMENT:
                            parentObjectTypeId = AMMObjectTypes.SM_ENVIRONMENT_ID;
                            break;

                        case SM_TABLE:
                            parentObjectTypeId = AMMObjectTypes.SM_TABLE_ID;
                            break;

                        case SM_COLUMN:
                            parentObjectTypeId = AMMObjectTypes.SM_COLUMN_ID;
                            break;

                        default:
                            throw new Exception("Invalid nodeType combination");

                    }
                    break;
            }

            // Reading configured properties requires the configureextprop.view permission; without
            // it the util's own denial message is thrown.
            if (SessionRegistry.isPermitted(keyValueUtil, "com.ads.mm.permission.sm.configureextprop.view")){
                KeyValue keyValue = new KeyValue();
                keyValue.setObjectId(objectId);
                keyValue.setObjectTypeId(objectTypeId);
                keyValue.setParentObjectTypeId(parentObjectTypeId);
                keyValue.setHtml(true);
                keyValue.setFromParent(false);
                keyValue.setFormProperty(0);
                keyValue.setGridProperty(0);
                keyValue.setVisibility(0);
                keyValue.setPublished(false);
                keyValue.setDiscoverAssetProperty(0);
                keyValue.setPivoTable(0);
                keyValue.addUserData("isMappingManager", false);
                // The three id strings are parsed to integers for the helper, with the last two
                // arguments passed as null.
                keyValues = keyValueUtilHelper.getConfigExtendedProperties(Integer.valueOf(objectId), Integer.valueOf(objectTypeId), Integer.valueOf(parentObjectTypeId), null, null);
                // populateKeyValues runs only when the helper returned properties.
                if (!keyValues.isEmpty()) {
                    keyValueUtilHelper.populateKeyValues(keyValues, null);
                }
            }else{
                throw new Exception(keyValueUtil.permissionDeniedMessage("com.ads.mm.permission.sm.configureextprop.view"));
            }
            // Returns the list from the helper call above, possibly empty.
            return ResponseEntity.ok().body(keyValues);
        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }

    /**
     * delete key values
     */
    @SneakyThrows
    public ResponseEntity deleteKeyValues(Node.NodeType nodeType, int objectId, String keyNames) {
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "KeyValueResource");
        if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
            KeyValueUtil keyValueUtil = (KeyValueUtil) requestStatus.getUserObject();
            KeyValueUtilHelper service = new KeyValueUtilHelper(keyValueUtil);
            // The node type is turned into its numeric object type id, then sent as a string along
            // with the object id.
            int objectTypeId = Node.NodeType.getObjectTypeId(nodeType);
            // Arrays.asList is fixed-size, so the names are copied into an ArrayList before the
            // helper gets them; "a,b" deletes keys a and b on that one object.
            RequestStatus status = service.deleteKeyValuesByNames(new ArrayList<>(Arrays.asList(keyNames.split(","))), String.valueOf(objectTypeId), String.valueOf(objectId));
            return ResponseEntity.ok().body(status);
        }
        throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * delete config extended properties in mm
     */
    @SneakyThrows
    public ResponseEntity deleteConfigExtendedProperties(Node.NodeType nodeLevel, int nodeLevelId, Node.NodeType nodeType, String keyIds) {
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "KeyValueResource");
        if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
            KeyValueUtil keyValueUtil = (KeyValueUtil) requestStatus.getUserObject();
            KeyValueUtilHelper keyValueUtilHelper = new KeyValueUtilHelper(keyValueUtil);
            // keyIds is passed as the raw comma-separated string, leaving any splitting to the
            // helper.
            RequestStatus status = keyValueUtilHelper.deleteConfigExtendedProperties(nodeLevel, nodeLevelId, nodeType, keyIds);
            return ResponseEntity.ok().body(status);
        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }

    
}
