/*
 * Serves tag operations by first authenticating each call against the servlet request and then
 * handing the work to a TagDataAccess built from the TagUtil that the check returns as its user
 * object. Every operation method repeats the same guard: ApplicationUtil.getUtilObject with the
 * "TagResource" key must report success and carry a non-null user object, or a checked Exception
 * is thrown. Comma-separated id strings are parsed into integer lists before delegation. The list
 * endpoints clamp the page size against ApplicationUtil.restApiThreshold and derive next and
 * previous links from the request URL. Paged tag lists are rendered by MetadataResourceHelper,
 * while tag associations build their own JSON or XML body from the Accept header.
 */
package com.ads.services.webservice.rest.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.helper.Tags;
import com.ads.api.beans.helper.TagsMap;
import com.ads.api.util.TagUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.fasterxml.jackson.dataformat.xml.ser.ToXmlGenerator;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.TagDataAccess;

import jakarta.servlet.http.HttpServletRequest;

import java.text.DateFormat;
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

/**
 *  This class is helper class for TagResource API methods
 *
 *
 */
public class  TagResourceHelper {

  /**
   * The request that every operation authenticates against and that the paging methods read for
   * their URL and Accept header; it is null when the no-argument constructor is used.
   */
  private final HttpServletRequest httpServletRequest;
  /**
   * Delegates to the request constructor with null, leaving no request to authenticate against or
   * build links from.
   */
  public TagResourceHelper() {
    this(null);
  }

  public TagResourceHelper(final HttpServletRequest httpServletRequest) {

    // Both branches store the argument as given, so a null request stays null.
    if (Objects.isNull(httpServletRequest)) {
      this.httpServletRequest = null;
    } else {
      this.httpServletRequest = httpServletRequest;
    }
  }

/**
 * create tag entries.
 * @param tags
 * @return
 * @throws Exception
 */
  @SneakyThrows
  public ResponseEntity<?> addTags(Tags tags) {
    RequestStatus reqStatus = null;
    // The assignment inside the condition keeps the status for the user-object check; an
    // unsuccessful status or a missing user object falls through to the throw below.
    if ((reqStatus = ApplicationUtil.getUtilObject(this.httpServletRequest, "TagResource")).isRequestSuccess()) {
      if (reqStatus.getUserObject() != null) {
        TagUtil tagUtil = (TagUtil) reqStatus.getUserObject();
        // The data-access RequestStatus becomes the body as returned, so the HTTP status is 200
        // even when that status reports a failed insert.
        RequestStatus resultObj = new TagDataAccess(tagUtil).addTags(tags.getTags());
        return ResponseEntity.ok().body(resultObj);
      }
    }
    // SneakyThrows lets this checked exception escape without a throws clause; a failed check and
    // a missing user object give the same message.
    throw new Exception("Login Failed Unauthorized User Access");

  }

  /**
   * This api is used to delete tags.
   * @param tagIds
   * @return
   * @throws Exception
   */
  @SneakyThrows
  public ResponseEntity<?> deleteTags(String tagIds) {
    RequestStatus reqStatus = null;
    if ((reqStatus = ApplicationUtil.getUtilObject(this.httpServletRequest, "TagResource")).isRequestSuccess()) {
      if (reqStatus.getUserObject() != null) {
        TagUtil tagUtil = (TagUtil) reqStatus.getUserObject();
        // Parses "3,7,12" into [3, 7, 12], and null into an empty list; an empty string, spaces or
        // empty segments such as "3, 7" or "3,,7" make Integer.parseInt throw
        // NumberFormatException.
        List<Integer> tagIdList = tagIds != null ? Arrays.stream(tagIds.split(",")).map(Integer::parseInt).collect(Collectors.toList()) : new ArrayList<Integer>();
        RequestStatus resultObj = new TagDataAccess(tagUtil).deleteTags(tagIdList);
        return ResponseEntity.ok().body(resultObj);
      }
    }
    throw new Exception("Login Failed Unauthorized User Access");
  }

  /**
   * Update tag names for tags id.
   * @param tags
   * @return
   * @throws Exception
   */
  @SneakyThrows
  public ResponseEntity<?> updateTags(Tags tags) {
    RequestStatus reqStatus = null;
    if ((reqStatus = ApplicationUtil.getUtilObject(this.httpServletRequest, "TagResource")).isRequestSuccess()) {
      if (reqStatus.getUserObject() != null) {
        TagUtil tagUtil = (TagUtil) reqStatus.getUserObject();
        // The list from tags.getTags() is passed through unchanged; any matching of ids to new
        // names is left to TagDataAccess.
        RequestStatus resultObj = new TagDataAccess(tagUtil).updateTags(tags.getTags());
        return ResponseEntity.ok().body(resultObj);
      }
    }
    throw new Exception("Login Failed Unauthorized User Access");
  }

  /**
   *  API to publish a tag
   * @param tagId
   * @param status
   * @return
   * @throws Exception
   */
  @SneakyThrows
  public ResponseEntity<?> publishTag(int tagId, boolean status) {
    RequestStatus reqStatus = null;
    if ((reqStatus = ApplicationUtil.getUtilObject(this.httpServletRequest, "TagResource")).isRequestSuccess()) {
      if (reqStatus.getUserObject() != null) {
        TagUtil tagUtil = (TagUtil) reqStatus.getUserObject();
        // The single id and the status flag are passed through unchecked; the flag decides the
        // publish state set by the data layer.
        RequestStatus resultObj = new TagDataAccess(tagUtil).publishTag(tagId, status);
        return ResponseEntity.ok().body(resultObj);
      }
    }
    throw new Exception("Login Failed Unauthorized User Access");
  }


  /**
   *  Publish tag utility for multiple tag ids
   * @param tagIds
   * @param status
   * @return
   * @throws Exception
   */
  @SneakyThrows
  public ResponseEntity<?> publishTags(String tagIds, boolean status) {
    RequestStatus reqStatus = null;
    if ((reqStatus = ApplicationUtil.getUtilObject(this.httpServletRequest, "TagResource")).isRequestSuccess()) {
      if (reqStatus.getUserObject() != null) {
        TagUtil tagUtil = (TagUtil) reqStatus.getUserObject();
        // Same parsing as in deleteTags, so the same inputs are rejected, and a null string yields
        // an empty id list.
        List<Integer> tagIdList = tagIds != null ? Arrays.stream(tagIds.split(",")).map(Integer::parseInt).collect(Collectors.toList()) : new ArrayList<Integer>();
        RequestStatus resultObj = new TagDataAccess(tagUtil).publishTags(tagIdList, status);
        return ResponseEntity.ok().body(resultObj);
      }
    }
    throw new Exception("Login Failed Unauthorized User Access");
  }

  /**
   * API to clear all the tags associations of an object.
   * @param nodeIds
   * @param objectId
   * @param mode
   * @return
   * @throws Exception
   */
  @SneakyThrows
  public ResponseEntity<?> clearTags(Node.NodeType nodeIds, int objectId, APIConstants.Mode mode) {
    RequestStatus reqStatus = null;
    if ((reqStatus = ApplicationUtil.getUtilObject(this.httpServletRequest, "TagResource")).isRequestSuccess()) {
      if (reqStatus.getUserObject() != null) {
        TagUtil tagUtil = (TagUtil) reqStatus.getUserObject();
        TagDataAccess tagDataAccess = new TagDataAccess(tagUtil);
        RequestStatus resultObj;
        // Only SELF goes to clearTags; every other mode, and a null mode (SELF.equals(null) is
        // false), goes to clearTagsForMode with the mode passed along.
        if (APIConstants.Mode.SELF.equals(mode)) {
          resultObj = tagDataAccess.clearTags(nodeIds, objectId);
        } else {
          resultObj = tagDataAccess.clearTagsForMode(nodeIds, objectId, mode);
        }
        return ResponseEntity.ok().body(resultObj);
      }
    }
    throw new Exception("Login Failed Unauthorized User Access");
  }


  /**
   * This API provides the tag id for the given tag name.
   * @param tagname
   * @return
   * @throws Exception
   */
  @SneakyThrows
  public ResponseEntity<?> getTagId(String tagname) {
    RequestStatus reqStatus = null;
    if ((reqStatus = ApplicationUtil.getUtilObject(this.httpServletRequest, "TagResource")).isRequestSuccess()) {
      if (reqStatus.getUserObject() != null) {
        TagUtil tagUtil = (TagUtil) reqStatus.getUserObject();
        // Only the empty string is rejected here; a null tag name passes this check and reaches
        // the static TagDataAccess.getTagId call.
        if (!"".equals(tagname)) {
          // The id is returned as plain text.
          return ResponseEntity.ok("" + TagDataAccess.getTagId(tagname));
        } else {
          throw new Exception("Invalid input parameters");
        }
      }
    }
    throw new Exception("Login Failed Unauthorized User Access");
  }

  /**
   * This API provides the tags for comma separated tag ids.
   * @param tagIds
   * @param page
   * @param perPage
   * @return
   * @throws Exception
   */
  @SneakyThrows
  public ResponseEntity<?> getTags(String tagIds, int page, int perPage) {
    // The status is fetched before the branch here rather than inside the condition, with the same
    // effect as the other methods.
    RequestStatus reqStatus = ApplicationUtil.getUtilObject(this.httpServletRequest, "TagResource");
    TagDataAccess tagDataAccess = null;
    List tagsList = new ArrayList<>();
    String responseObj;
    if (reqStatus.isRequestSuccess()) {
      if (reqStatus.getUserObject() != null) {
        TagUtil tagUtil = (TagUtil) reqStatus.getUserObject();
        tagDataAccess = new TagDataAccess(tagUtil);
        List<Integer> tagIdList = tagIds != null ? Arrays.stream(tagIds.split(",")).map(Integer::parseInt).collect(Collectors.toList()) : new ArrayList<Integer>();
        int restApiThreshold = ApplicationUtil.restApiThreshold;
        // The caller's page size is kept for buildResponse, while the clamped value drives the
        // query offset and the page links.
        int originalPerpage = perPage;
        String nextUrl = "";
        String prevUrl = "";

        // With a threshold of 100: a perPage of 250 becomes 100, 0 or -5 becomes 100, and 40 stays
        // 40; with a threshold of 0 or less, large values are kept but a non-positive perPage
        // becomes that threshold.
        perPage = (perPage > restApiThreshold && restApiThreshold > 0) || perPage <= 0 ? restApiThreshold : perPage;
        // Offset of the first row: page 3 with perPage 40 gives 80; page 0 or a negative page
        // gives 0.
        int startingRecord = page > 0 ? ((page - 1) * perPage) : 0;
        // Applies the same test to the already clamped perPage, so in every case this equals
        // perPage and acts as the row count for the query.
        int endingRecord = (perPage > restApiThreshold && restApiThreshold > 0) || perPage <= 0 ? restApiThreshold : perPage;
        // An empty id list, which is what a null tagIds yields, fetches all tags for the page
        // instead of filtering by id.
        if (!tagIdList.isEmpty()) {
          tagsList = tagDataAccess.getTagsByIds(tagIdList, startingRecord, endingRecord);
        } else {
          tagsList = tagDataAccess.getTags(startingRecord, endingRecord);
        }

        // The page is normalised only after the offset is computed, so page 0 reports itself as
        // page 1, which matches its offset of 0.
        page = page > 0 ? page: 1;
        // Links are built only when rows came back; the next link is offered for any non-empty
        // page, and an empty page leaves both links as empty strings.
        if (!tagsList.isEmpty()) {
          if (page > 1) {
            // For a URL ending in /tags, tagIds "3,7", page 2 and perPage 40 this gives
            // /tags?tagIds=3,7&page=1&per_page=40; with null tagIds the first pair renders as "="
            // with an empty name and value.
            prevUrl = String.format(
                "%s?%s=%s&%s=%d&%s=%d",
                httpServletRequest.getRequestURL(),
                tagIds != null ? "tagIds" : "",
                tagIds == null ? "" : tagIds,
                "page",
                page - 1,
                "per_page",
                perPage);
          }
          nextUrl =
              String.format("%s?%s=%s&%s=%d&%s=%d", httpServletRequest.getRequestURL(), tagIds != null ? "tagIds" : "",
                  tagIds == null ? "" : tagIds, "page", page + 1, "per_page", perPage);
        }

        // The caller's original page size is what the shared builder receives, alongside the
        // normalised page number and the links built from the clamped size.
        responseObj = new MetadataResourceHelper(this.httpServletRequest).buildResponse(page, originalPerpage, nextUrl, prevUrl, tagsList, Node.NodeType.TAG);
        return new ResponseEntity<>(responseObj, HttpStatus.OK);
      }
    }
    throw new Exception("Login Failed Unauthorized User Access");
  }

  /**
   * This API provides the tags associated with the object given.
   * @param nodeType
   * @param objectId
   * @param page
   * @param perPage
   * @return
   * @throws Exception
   */
  @SneakyThrows
  public ResponseEntity<?> getAssociatedTags(Node.NodeType nodeType, int objectId, int page, int perPage) {
    RequestStatus reqStatus = null;
    TagDataAccess tagDataAccess = null;
    List tagsList = new ArrayList<>();
    String responseObj;
    if ((reqStatus = ApplicationUtil.getUtilObject(this.httpServletRequest, "TagResource")).isRequestSuccess()) {
      if (reqStatus.getUserObject() != null) {
        // The id is checked only after authentication, so an unauthenticated call with a bad id
        // gets the login message, and ids of 0 or below are rejected.
        if (objectId <= 0) {
          throw new Exception("Invalid object Id");
        }
        TagUtil tagUtil = (TagUtil) reqStatus.getUserObject();
        tagDataAccess = new TagDataAccess(tagUtil);

        int restApiThreshold = ApplicationUtil.restApiThreshold;
        int originalPerpage = perPage;
        String nextUrl = "";
        String prevUrl = "";

        // Same clamping as in getTags: a perPage above a positive threshold, or one of 0 or below,
        // is replaced by the threshold.
        perPage = (perPage > restApiThreshold && restApiThreshold > 0) || perPage <= 0 ? restApiThreshold : perPage;
        int startingRecord = page > 0 ? ((page - 1) * perPage) : 0;
        int endingRecord = (perPage > restApiThreshold && restApiThreshold > 0) || perPage <= 0 ? restApiThreshold : perPage;
        tagsList = tagDataAccess.getAssociatedTags(nodeType, objectId, startingRecord, endingRecord);
        page = page > 0 ? page : 1;

        if (!tagsList.isEmpty()) {
          if (page > 1) {
            // The node type is formatted with %s, so the link carries its toString value next to
            // the object id, page and clamped page size.
            prevUrl = String.format(
                "%s?%s=%s&%s=%s&%s=%d&%s=%d",
                httpServletRequest.getRequestURL(),
                "nodeType",
                nodeType,
                "objectId",
                objectId,
                "page",
                page - 1,
                "per_page",
                perPage);
          }

          nextUrl = String.format(
              "%s?%s=%s&%s=%s&%s=%d&%s=%d",
              httpServletRequest.getRequestURL(),
              "nodeType",
              nodeType,
              "objectId",
              objectId,
              "page",
              page + 1,
              "per_page",
              perPage);
        }

        responseObj = new MetadataResourceHelper(this.httpServletRequest).buildResponse(page, originalPerpage, nextUrl, prevUrl, tagsList, Node.NodeType.TAG);
        return new ResponseEntity<>(responseObj, HttpStatus.OK);
      }
    }
    throw new Exception("Login Failed Unauthorized User Access");
  }

  /**
   * Api to associate tags to a object
   * @param nodeType
   * @param tagname
   * @return
   * @throws Exception
   */
  @SneakyThrows
  public ResponseEntity<?> associateTagsByIds(Node.NodeType nodeType, TagsMap tagname) {
    RequestStatus reqStatus = null;
    if ((reqStatus = ApplicationUtil.getUtilObject(this.httpServletRequest, "TagResource")).isRequestSuccess()) {
      if (reqStatus.getUserObject() != null) {
        List<TagsMap.TagEntry> entries = tagname.getEntries();
        // The merge function keeps the later entry when an object id repeats, so entries (5, [a])
        // and (5, [b]) give 5 -> [b]; a null names list makes Collectors.toMap throw
        // NullPointerException.
        Map<Integer, List<String>> tagNamesMap =
            entries.stream().collect(Collectors.toMap(TagsMap.TagEntry::getObjectId, TagsMap.TagEntry::getNames, (existing, newValue) -> newValue));
        TagUtil tagUtil = (TagUtil) reqStatus.getUserObject();
        RequestStatus resultObj = new TagDataAccess(tagUtil).associateTags(nodeType, tagNamesMap);
        return ResponseEntity.ok().body(resultObj);
      }
    }
    throw new Exception("Login Failed Unauthorized User Access");
  }

  /**
   * API to dissociate the tag associations from the object Ids given.
   * @param nodeType
   * @param objectIds
   * @param tagNames
   * @return
   * @throws Exception
   */
  @SneakyThrows
  public ResponseEntity<?> dissociateTagsByIds(Node.NodeType nodeType, String objectIds, String tagNames) {
    RequestStatus reqStatus = null;
    if ((reqStatus = ApplicationUtil.getUtilObject(this.httpServletRequest, "TagResource")).isRequestSuccess()) {
      if (reqStatus.getUserObject() != null) {
        List<Integer> objectIdList = objectIds != null ? Arrays.stream(objectIds.split(",")).map(Integer::parseInt).collect(Collectors.toList()) : new ArrayList<Integer>();
        // Tag names are split without trimming, so "red, blue" yields "red" and " blue", and a
        // null string yields an empty list.
        List<String> tagNameList = tagNames != null ? Arrays.stream(tagNames.split(",")).collect(Collectors.toList()) : new ArrayList<String>();
        TagUtil tagUtil = (TagUtil) reqStatus.getUserObject();
        RequestStatus resultObj = new TagDataAccess(tagUtil).dissociateTags(nodeType, objectIdList, tagNameList);
        return ResponseEntity.ok().body(resultObj);
      }
    }
    throw new Exception("Login Failed Unauthorized User Access");
  }

  /**
   * API to provide the Object Data associated for the given tag.
   * @param tagname
   * @param fillInfoReq
   * @param page
   * @param perPage
   * @return
   * @throws Exception
   */
  @SneakyThrows
  public ResponseEntity<?> getTagAssociations(String tagname, boolean fillInfoReq, int page, int perPage) {
    RequestStatus reqStatus = ApplicationUtil.getUtilObject(this.httpServletRequest, "TagResource");
    // The formatter is created per call, so it is not shared between requests; it sets how dates
    // are written in the serialized body.
    DateFormat dateFormatWithMillis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    String responseObj;
    if (reqStatus.isRequestSuccess()) {
      if (reqStatus.getUserObject() != null) {
        List<?> dataArray = new ArrayList<>();
        List<Object> exceptionArray = new ArrayList<>();
        // LinkedHashMaps keep insertion order, so keys serialize as status (only on failure),
        // data, exceptions, pagination, metadata.
        Map<String, Object> responseMap = new LinkedHashMap<>();
        Map<String, Object> metaDataMap = new LinkedHashMap<>();
        Map<String, Object> paginationMap = new LinkedHashMap<>();
        TagUtil tagUtil = (TagUtil) reqStatus.getUserObject();
        // Create TagDataAccess object
        TagDataAccess tagDataAccess = new TagDataAccess(tagUtil);

        // Process the filters
        int restApiThreshold = ApplicationUtil.restApiThreshold;
        String nextUrl = "";
        String prevUrl = "";
        // Same clamping and offset arithmetic as in getTags; here the clamped perPage is also what
        // the pagination block reports.
        perPage = (perPage > restApiThreshold && restApiThreshold > 0) || perPage <= 0 ? restApiThreshold : perPage;
        int startingRecord = page > 0 ? ((page - 1) * perPage) : 0;
        int endingRecord = (perPage > restApiThreshold && restApiThreshold > 0) || perPage <= 0 ? restApiThreshold : perPage;

        // Fetch the tag associations
        dataArray = tagDataAccess.getTagAssociations(tagname, fillInfoReq, startingRecord, endingRecord);

        // Construct pagination metadata
        page = page > 0 ? page : 1;
        // An empty result gets a "failure" status and an exception entry with code "500", yet the
        // HTTP status is still 200; a successful result carries no status key at all.
        if (!dataArray.isEmpty()) {
          if (page > 1) {
            prevUrl = String.format("%s?%s=%s&%s=%d&%s=%d", httpServletRequest.getRequestURL(), "tagName", tagname, "page", page - 1, "per_page", perPage);
          }

          nextUrl = String.format("%s?%s=%s&%s=%d&%s=%d", httpServletRequest.getRequestURL(), "tagName", tagname, "page", page + 1, "per_page", perPage);
        } else {
          // Handle failure case when no associations are found
          responseMap.put("status", "failure");
          Map<String, String> exceptionMap = new LinkedHashMap<>();
          exceptionMap.put("code", "500");
          // The message quotes the normalised page, so a request for page 0 is reported as page 1.
          exceptionMap.put("message", "Invalid Tag names or No data found for page " + page + " Please check the page number and try again.");
          exceptionArray.add(exceptionMap);
        }

        // Handle response structure based on the Accept header
        if ("application/xml".equalsIgnoreCase(httpServletRequest.getHeader("accept"))) {
          Map<String, Object> associationMap = new LinkedHashMap<>();
          Map<String, Object> associationsMap = new LinkedHashMap<>();
          Map<String, Object> exceptionsMap = new LinkedHashMap<>();
          // The XML shape nests the list under associations and then association so each element
          // gets a named wrapper, and the exception list is nested under exception in the same
          // way.
          associationMap.put("association", dataArray); // Wrap the associations in the "association" field
          associationsMap.put("associations", associationMap);
          responseMap.put("data", associationsMap); // The final data structure for XML
          exceptionsMap.put("exception", exceptionArray);
          responseMap.put("exceptions", exceptionsMap);
        } else {
          responseMap.put("data", dataArray);
          responseMap.put("exceptions", exceptionArray);
        }

       // Add metadata and pagination information
        metaDataMap.put("api-version", "v1");
        // The timestamp comes from CommonDao and is written with the same date format set on the
        // mapper.
        metaDataMap.put("timestamp", CommonDao.getDateTime());
        paginationMap.put("page", page);
        // Unlike the other list methods, the clamped page size is reported here, not the value the
        // caller asked for.
        paginationMap.put("per_page", perPage);
        paginationMap.put("next", nextUrl);
        paginationMap.put("previous", prevUrl);
        responseMap.put("pagination", paginationMap);
        responseMap.put("metadata", metaDataMap);

        // Convert the response map to XML or JSON
        if ("application/xml".equalsIgnoreCase(httpServletRequest.getHeader("accept"))) {
          XmlMapper xmlMapper = new XmlMapper();
          xmlMapper.setDateFormat(dateFormatWithMillis);
          // Adds an XML declaration before the root element, which withRootName names "response"
          // in place of the map's default name.
          xmlMapper.configure(ToXmlGenerator.Feature.WRITE_XML_DECLARATION, true);
          responseObj = xmlMapper.writer().withRootName("response").writeValueAsString(responseMap);
        } else {
          ObjectMapper jsonMapper = new ObjectMapper();
          jsonMapper.setDateFormat(dateFormatWithMillis);
          responseObj = jsonMapper.writeValueAsString(responseMap);
        }
        // The serialized string is returned with 200 in both formats, including the failure case
        // built above.
        return new ResponseEntity<>(responseObj, HttpStatus.OK);
      }
    }
    throw new Exception("Login Failed Unauthorized User Access");
  }

}
