/*
 * Serves the mapping-manager REST operations for projects, subjects, mappings and mapping
 * specification rows. Each call is gated on the current request, and the work is delegated to a
 * MappingManagerOperations built over the session's MappingManagerUtil. Every public method first
 * asks ApplicationUtil for a RequestStatus tied to the stored HttpServletRequest, and proceeds
 * only when that status reports success and carries a user object; otherwise it throws a checked
 * Exception with a login-failure message. Write and lookup methods hand the RequestStatus or bean
 * from the operations layer straight to ResponseEntity.ok(). The list readers share one paging
 * scheme: clamp per_page to ApplicationUtil.restApiThreshold, turn page into a zero-based start
 * offset, and build previous and next links from the request URL before MetadataResourceHelper
 * renders the body, while getMapping assembles its own response map and serialises it as XML or
 * JSON depending on the Accept header.
 */
package com.ads.services.webservice.rest.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.helper.Ids;
import com.ads.api.beans.helper.MappingSpecificationRows;
import com.ads.api.beans.helper.Mappings;
import com.ads.api.beans.helper.Projects;
import com.ads.api.beans.helper.Subjects;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.util.MappingManagerUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.fasterxml.jackson.dataformat.xml.ser.ToXmlGenerator;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.MappingManagerOperations;

import jakarta.servlet.http.HttpServletRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Its only state is the request, fixed at construction. That request is read for the session
 * lookup and, in the paged readers, for the request URL and the Accept header.
 */
public class MappingManagerResourceHelper {

    /**
     * Null when built through the no-argument constructor. It is passed as is to
     * ApplicationUtil.getUtilObject, and the paged readers call getRequestURL and getHeader on it.
     */
    private final HttpServletRequest request;

    /**
     * Delegates with a null request, so the stored request ends up null.
     */
    public MappingManagerResourceHelper() {
        this(null);
    }

    /**
     * Both branches store the argument unchanged, so a null request and a real one are kept
     * exactly as given.
     */
    public MappingManagerResourceHelper(HttpServletRequest request) {
        if (Objects.isNull(request)) {
            this.request = null;
        } else
            this.request = request;
    }

    /**
     * Adds specification rows to the mapping with the given id, and the RequestStatus from the
     * operations layer becomes the 200 body. SneakyThrows lets the checked login-failure Exception
     * leave the method without a throws clause, and the same holds for every method here.
     */
    @SneakyThrows
    public ResponseEntity addMappingSpecifications(
            int mappingId, MappingSpecificationRows mappingSpecificationRows) {

        // Looks up the session state for this request under the resource name
        // MappingManagerResource; every method in this class opens with the same lookup.
        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        // Both checks are needed because the user object is cast to MappingManagerUtil next. A
        // successful status without that object is treated the same as a failed login.
        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            RequestStatus output = null;
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();
            MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);

            // The rows from the wrapper are copied into a new ArrayList before they reach
            // addMappingSpecifications. The id is not range-checked here.
            output = mappingManagerOperations.addMappingSpecifications(mappingId, new ArrayList<MappingSpecificationRow>(mappingSpecificationRows.getMappingSpecifications()));
            return ResponseEntity.ok().body(output);

        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Baselines the project under the given label and description. No checks on the id or the
     * strings happen here, so all three values reach the operations layer as received.
     */
    @SneakyThrows
    public ResponseEntity baselineProject(int projectId, String versionLabel, String changeDescription) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            RequestStatus output = null;
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();
            MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);

            output = mappingManagerOperations.baselineProject(projectId, versionLabel, changeDescription);
            return ResponseEntity.ok().body(output);

        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Creates the mappings held in the wrapper and passes fillOptions through unchanged. The
     * RequestStatus from createMappings is returned with status 200.
     */
    @SneakyThrows
    public ResponseEntity createMapping(Mappings mappings, int fillOptions) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            RequestStatus output = null;
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();
            MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);

            output = mappingManagerOperations.createMappings(mappings.getMappings(), fillOptions);
            return ResponseEntity.ok().body(output);

        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Creates the projects held in the wrapper and returns the operation's RequestStatus as the
     * body.
     */
    @SneakyThrows
    public ResponseEntity createProjects(Projects projects) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            RequestStatus output = null;
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();
            MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);

            output = mappingManagerOperations.createProjects(projects.getProjects());
            return ResponseEntity.ok().body(output);

        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Creates the subjects held in the wrapper and returns the operation's RequestStatus as the
     * body.
     */
    @SneakyThrows
    public ResponseEntity createSubjects(Subjects subjects) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            RequestStatus output = null;
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();
            MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);

            output = mappingManagerOperations.createSubjects(subjects.getSubjects());
            return ResponseEntity.ok().body(output);

        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Deletes specification rows named by a comma-separated string of sequence ids.
     */
    @SneakyThrows
    public ResponseEntity deleteMappingSpecifications(String mappingSequenceIds) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            RequestStatus output = null;
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();

            // Splitting on commas and applying parseInt turns "4,7,9" into [4, 7, 9]. A token with
            // spaces such as "4, 7", or an empty string, makes parseInt throw
            // NumberFormatException, and a null string yields an empty list.
            List<Integer> mappingSequenceIdList = (mappingSequenceIds != null)
                    ? Arrays.stream(mappingSequenceIds.split(",")).map(Integer::parseInt).collect(Collectors.toList())
                    : new ArrayList<>();

            // An empty list can only come from a null id string here, and it is rejected before
            // any operation is built.
            if (!mappingSequenceIdList.isEmpty()) {
                MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);
                output = mappingManagerOperations.deleteMappingSpecifications(mappingSequenceIdList);
                return ResponseEntity.ok().body(output);

            } else
                throw new Exception("Mapping sequence ids list can't be empty or null");
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Deletes the mappings named by a comma-separated id string under the given version mode and
     * version number.
     */
    @SneakyThrows
    public ResponseEntity deleteMappings(String mappingIds, APIConstants.VersionMode versionMode, float versionNo) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            RequestStatus output = null;
            // The ids are parsed before the session object is cast, so a malformed id string fails
            // with NumberFormatException before the checks below.
            List<Integer> mappingIdList = (mappingIds != null) ? Arrays.stream(mappingIds.split(",")).map(Integer::parseInt).collect(Collectors.toList()) : new ArrayList<>();
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();

            // Both the id list and the version mode must be present. versionNo is not checked and
            // goes through as given.
            if (!mappingIdList.isEmpty() && !ApplicationUtil.isNullOrEmpty(versionMode)) {
                MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);
                output = mappingManagerOperations.deleteMappings(mappingIdList, versionMode, versionNo);
                return ResponseEntity.ok().body(output);
            } else
                throw new Exception("Mapping ids list can't be empty or null / Version mode");

        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Deletes the projects named by a comma-separated id string. Unlike deleteSubjects, it has no
     * empty-list check, so a null projectIds reaches deleteProjects as an empty list.
     */
    @SneakyThrows
    public ResponseEntity deleteProjects(String projectIds) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            RequestStatus output = null;
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();
            List<Integer> projectIdList = (projectIds != null)
                    ? Arrays.stream(projectIds.split(",")).map(Integer::parseInt).collect(Collectors.toList())
                    : new ArrayList<>();

            MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);

            output = mappingManagerOperations.deleteProjects(projectIdList);
            return ResponseEntity.ok().body(output);

        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Deletes the subjects named by a comma-separated id string. An empty list, which only a null
     * string produces, is rejected with an exception.
     */
    @SneakyThrows
    public ResponseEntity deleteSubjects(String subjectIds) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            RequestStatus output = null;
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();
            List<Integer> subjectIdList = (subjectIds != null)
                    ? Arrays.stream(subjectIds.split(",")).map(Integer::parseInt).collect(Collectors.toList())
                    : new ArrayList<>();
            if (!subjectIdList.isEmpty()) {
                MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);

                output = mappingManagerOperations.deleteSubjects(subjectIdList);
                return ResponseEntity.ok().body(output);
            } else
                throw new Exception("subject ids list can't be empty or null");
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Returns one mapping as a hand-built response with status, data, exceptions, pagination and
     * metadata. The paging window is forwarded to getMapping, and the body is serialised as XML or
     * JSON depending on the Accept header.
     */
    @SneakyThrows
    public ResponseEntity getMapping(int mappingId, int fillOptions, int page, int per_page) {

        // This pattern is applied to the JSON mapper further down, so Date fields in a JSON body
        // print with millisecond precision.
        String dateformat = "yyyy-MM-dd HH:mm:ss.SSS";
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat);

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");
        Mapping mapping = null;

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {

            List<Map<String, Object>> exceptions = new ArrayList<>();

            Map<String, Object> response = new LinkedHashMap<>();
            Map<String, Object> metadata = new LinkedHashMap<>();
            Map<String, Object> pagination = new LinkedHashMap<>();

            final int restApiThreshold = ApplicationUtil.restApiThreshold;

            // A per_page above ApplicationUtil.restApiThreshold sets limitReached and is cut to
            // the threshold, and a zero or negative per_page also falls back to it. With a
            // threshold of 100, per_page 250 becomes 100 with limitReached true, while per_page 0
            // becomes 100 with limitReached false.
            boolean limitReached = (per_page > restApiThreshold) ? true : false;

            if (limitReached || per_page <= 0) {
                per_page = restApiThreshold;
            }

            // start is the zero-based offset of the first row. Page 3 with per_page 100 gives 200,
            // and page 0 or below gives 0.
            int start = page > 0 ? ((page - 1) * per_page) : 0;

            // fillOptions is checked separately against each MMFillOptions value, which gives two
            // independent flags that decide what getMapping fills in.
            boolean includeMappingSpecifications = APIConstants.isTypeFound(fillOptions, APIConstants.MMFillOptions.MAPPING_SPECIFICATIONS.toInt());
            boolean includeMappingDocuments = APIConstants.isTypeFound(fillOptions, APIConstants.MMFillOptions.MAPPING_DOCUMENTS.toInt());

            // A non-positive id skips the lookup and leaves mapping null, which the branch below
            // reports as an invalid mapping id.
            if (mappingId > 0) {
                MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();
                MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);
                mapping = mappingManagerOperations.getMapping(mappingId, includeMappingSpecifications, includeMappingDocuments, start, per_page);
            }

            String nextPageURL = "";
            String prevPageURL = "";

            // page is normalised only after the offset has been computed, so a request for page 0
            // is served from offset 0 and labelled page 1.
            page = (page > 0) ? page : 1;

            // A mapping whose name is the empty string counts as not found, the same as a null
            // one.
            if (mapping != null && !mapping.getMappingName().equals("")) {
                response.put("status", "success");

                // Adds a code-200 note to exceptions when per_page was cut down; the overall
                // status stays success.
                if (limitReached || per_page <= 0) {
                    Map<String, Object> exception = new LinkedHashMap<>();

                    exception.put("code", "200");
                    exception.put("message", "Reached the max limit per page");

                    exceptions.add(exception);
                }

                // Only pages after the first get a previous link, and the next link is built
                // whenever a mapping was found. For page 2, per_page 100 and fillOptions 3, the
                // links end in ?fillOptions=3&page=1&per_page=100 and
                // ?fillOptions=3&page=3&per_page=100.
                if (page > 1) {
                    prevPageURL = String.format("%s?%s=%d&%s=%d&%s=%d", request.getRequestURL(), "fillOptions", fillOptions, "page", (page - 1), "per_page", per_page);
                }

                nextPageURL = String.format("%s?%s=%d&%s=%d&%s=%d", request.getRequestURL(), "fillOptions", fillOptions, "page", (page + 1), "per_page", per_page);
            } else {
                // A missing mapping still produces an HTTP 200 body, with status failure and a
                // code-500 entry in exceptions.
                Map<String, Object> exception = new LinkedHashMap<>();

                exception.put("code", "500");
                exception.put("message", "Invalid mapping id");

                exceptions.add(exception);

                response.put("status", "failure");
            }

            // page and per_page here are the normalised and clamped values. next and previous stay
            // empty strings when no mapping was found.
            pagination.put("page", page);
            pagination.put("per_page", per_page);
            pagination.put("next", nextPageURL);
            pagination.put("previous", prevPageURL);

            metadata.put("api-version", "v1");
            metadata.put("timestamp", CommonDao.getDateTime());

            // The Accept header must equal application/xml, ignoring case, so a header that lists
            // several types falls to the JSON branch. For XML, data and exceptions are wrapped in
            // maps keyed mapping and exception, so those keys become the element names around the
            // content.
            if("application/xml".equalsIgnoreCase(request.getHeader("accept"))){
                Map<String, Object> dataInXML = new LinkedHashMap<>();
                Map<String, Object> exceptionInXML = new LinkedHashMap<>();

                dataInXML.put("mapping", mapping);
                response.put("data", dataInXML);
                exceptionInXML.put("exception", exceptions);
                response.put("exceptions", exceptionInXML);
            }
            else{
                response.put("data", mapping);
                response.put("exceptions",exceptions);
            }

            // Because every map is a LinkedHashMap, the output keeps insertion order: status,
            // data, exceptions, pagination, metadata.
            response.put("pagination", pagination);
            response.put("metadata", metadata);

            String output = "";

            // The same Accept test as above chooses the serialiser, so the wrapping and the format
            // always agree.
            if("application/xml".equalsIgnoreCase(request.getHeader("accept"))){
                XmlMapper xmlMapper = new XmlMapper();

                // Writes an XML declaration before the document, and withRootName places the whole
                // map under a response element.
                xmlMapper.configure(ToXmlGenerator.Feature.WRITE_XML_DECLARATION, true);

                output = xmlMapper.writer().withRootName("response").writeValueAsString(response);
            }
            else{
                ObjectMapper objectMapper = new ObjectMapper();
                // The mapper is created per call with the millisecond date format set on it.
                objectMapper.setDateFormat(sdf);

                output = objectMapper.writeValueAsString(response);
            }
            // The body is the serialised string rather than the map, so the mapper chosen above
            // fixes the format of the body.
            return new ResponseEntity<>(output, HttpStatus.OK);

        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }

    /**
     * Resolves a mapping id from names and returns it as plain text. A blank or "/" subject path
     * looks the mapping up directly under the project; any other path first resolves the subject,
     * then searches that subject node by mapping name.
     */
    @SneakyThrows
    public ResponseEntity getMappingId(String projectName, String subjectPath, String mappingName) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();
            int output;

            // The project and mapping names are mandatory; the subject path may be blank.
            if (StringUtils.isBlank(projectName) || StringUtils.isBlank(mappingName)) {
                throw new Exception("Project name and Map name are mandatory");
            } else if (StringUtils.isBlank(subjectPath) || "/".equals(subjectPath)) {
                output = util.getMappingId(projectName, mappingName);
            } else {
                Subject subject = util.getSubject(projectName, subjectPath);

                Mapping mapping = util.getMapping(subject.getSubjectId(), Node.NodeType.MM_SUBJECT, mappingName);

                output = mapping.getMappingId();
            }
            // -1 from the lookup means no match, and it is turned into an exception rather than
            // returned in the body.
            if (output != -1) {
                return ResponseEntity.ok().body("" + output);
            } else
                throw new Exception("Invalid project name / subject path / mapping name");

        } else
            throw new Exception("Login Failed Unauthorized User Access");

    }

    /**
     * Pages the specification rows of one mapping and renders them through MetadataResourceHelper
     * as MM_MAPPING_ROW nodes.
     */
    @SneakyThrows
    public ResponseEntity getMappingSpecifications(int mappingId, int page, int per_page) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");
        List<MappingSpecificationRow> mappingSpecificationRowList = null;

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {

            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();

            final int restApiThreshold = ApplicationUtil.restApiThreshold;
            // Keeps the requested per_page from before clamping. buildResponse receives this
            // original value, while the links carry the clamped one.
            final int perPageCount = per_page;

            String nextPageURL = "";
            String prevPageURL = "";

            // Unlike getMapping, the upper cap applies only when the threshold is positive. With a
            // threshold of 0, per_page 500 stays 500, and per_page -1 becomes 0.
            if ((per_page > restApiThreshold && restApiThreshold > 0) || per_page <= 0) {
                per_page = restApiThreshold;
            }

            int start = page > 0 ? ((page - 1) * per_page) : 0;

            // A non-positive id leaves the list null, and buildResponse receives it as is along
            // with empty links.
            if (mappingId > 0) {
                MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);
                mappingSpecificationRowList = mappingManagerOperations.getMappingSpecificationsByMappingId(mappingId, start, per_page);
            }

            page = (page > 0) ? page : 1;

            // Links exist only when rows came back. Page 2 with per_page 50 gives
            // ?page=1&per_page=50 and ?page=3&per_page=50.
            if (mappingSpecificationRowList != null && !mappingSpecificationRowList.isEmpty()) {

                if (page > 1) {
                    prevPageURL = String.format("%s?%s=%d&%s=%d", request.getRequestURL(), "page", (page - 1), "per_page", per_page);
                }
                nextPageURL = String.format("%s?%s=%d&%s=%d", request.getRequestURL(), "page", (page + 1), "per_page", per_page);
            }

            String jsonString = (new MetadataResourceHelper(request)).buildResponse(page, perPageCount, nextPageURL, prevPageURL, mappingSpecificationRowList, Node.NodeType.MM_MAPPING_ROW);

            return new ResponseEntity<>(jsonString, HttpStatus.OK);

        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }

    /**
     * Pages the rows the same way as the overload that takes a mapping id, but selects them by a
     * comma-separated list of sequence ids. A null string sends an empty list to
     * getMappingSpecificationsBySequenceIds.
     */
    @SneakyThrows
    public ResponseEntity getMappingSpecifications(String mappingSequenceIds, int page, int per_page) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");
        List<MappingSpecificationRow> mappingSpecificationRowList;

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {

            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();

            List<Integer> mappingSequenceIdList = (mappingSequenceIds != null)
                    ? Arrays.stream(mappingSequenceIds.split(",")).map(Integer::parseInt).collect(Collectors.toList())
                    : new ArrayList<>();

            final int restApiThreshold = ApplicationUtil.restApiThreshold;
            final int perPageCount = per_page;

            String nextPageURL = "";
            String prevPageURL = "";

            if ((per_page > restApiThreshold && restApiThreshold > 0) || per_page <= 0) {
                per_page = restApiThreshold;
            }

            int start = page > 0 ? ((page - 1) * per_page) : 0;

            MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);

            mappingSpecificationRowList = mappingManagerOperations.getMappingSpecificationsBySequenceIds(mappingSequenceIdList, start, per_page);

            page = (page > 0) ? page : 1;

            if (!mappingSpecificationRowList.isEmpty()) {

                if (page > 1) {
                    // The links carry the original id string under the parameter name mappingIds,
                    // so following one repeats the same selection at the neighbouring page.
                    prevPageURL = String.format("%s?%s=%s&%s=%d&%s=%d", request.getRequestURL(), "mappingIds", mappingSequenceIds, "page", (page - 1), "per_page", per_page);
                }
                nextPageURL = String.format("%s?%s=%s&%s=%d&%s=%d", request.getRequestURL(), "mappingIds", mappingSequenceIds, "page", (page + 1), "per_page", per_page);
            }

            String jsonString = (new MetadataResourceHelper(request)).buildResponse(page, perPageCount, nextPageURL, prevPageURL, mappingSpecificationRowList, Node.NodeType.MM_MAPPING_ROW);

            return new ResponseEntity<>(jsonString, HttpStatus.OK);

        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }

    /**
     * Pages mappings selected by id and renders them as MM_MAPPING nodes; fillOptions decides
     * whether specifications and documents are filled in.
     */
    @SneakyThrows
    public ResponseEntity getMappings(String mappingIds, int fillOptions, int page, int per_page) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");
        List<Mapping> mappingList = null;

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {

            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();

            boolean includeMappingSpecifications = APIConstants.isTypeFound(fillOptions, APIConstants.MMFillOptions.MAPPING_SPECIFICATIONS.toInt());
            boolean includeMappingDocuments = APIConstants.isTypeFound(fillOptions, APIConstants.MMFillOptions.MAPPING_DOCUMENTS.toInt());

            // A null mappingIds becomes an empty list, which is passed on to getMappings as it is.
            List<Integer> mappingIdList = (mappingIds != null)
                    ? Arrays.stream(mappingIds.split(",")).map(Integer::parseInt).collect(Collectors.toList())
                    : new ArrayList<>();

            final int restApiThreshold = ApplicationUtil.restApiThreshold;
            final int perPageCount = per_page;

            String nextPageURL = "";
            String prevPageURL = "";

            if ((per_page > restApiThreshold && restApiThreshold > 0) || per_page <= 0) {
                per_page = restApiThreshold;
            }

            int start = page > 0 ? ((page - 1) * per_page) : 0;

            MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);

            // The null and Boolean.FALSE arguments are fixed literals. Only the ids, the two fill
            // flags and the page window come from the caller.
            mappingList = mappingManagerOperations.getMappings(mappingIdList, includeMappingSpecifications, includeMappingDocuments, null, Boolean.FALSE, start, per_page);

            page = (page > 0) ? page : 1;

            if (mappingList != null && !mappingList.isEmpty()) {

                if (page > 1) {
                    // Links repeat mappingIds and fillOptions, so the neighbouring pages keep the
                    // same selection and fill. For ids 1,2, fillOptions 1, page 1 and per_page 20,
                    // the next link ends in ?mappingIds=1,2&fillOptions=1&page=2&per_page=20.
                    prevPageURL = String.format("%s?%s=%s&%s=%d&%s=%d&%s=%d", request.getRequestURL(), "mappingIds", mappingIds, "fillOptions", fillOptions, "page", (page - 1), "per_page", per_page);
                }
                nextPageURL = String.format("%s?%s=%s&%s=%d&%s=%d&%s=%d", request.getRequestURL(), "mappingIds", mappingIds, "fillOptions", fillOptions, "page", (page + 1), "per_page", per_page);
            }

            String jsonString = (new MetadataResourceHelper(request)).buildResponse(page, perPageCount, nextPageURL, prevPageURL, mappingList, Node.NodeType.MM_MAPPING);

            return new ResponseEntity<>(jsonString, HttpStatus.OK);

        } else {
            throw new Exception("Login Failed Unauthorized User Access");
        }

    }

    /**
     * Returns the project bean for a positive id, which becomes the body as returned by
     * getProject. A zero or negative id throws before any lookup.
     */
    @SneakyThrows
    public ResponseEntity getProject(int projectId) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();

            if (projectId > 0) {
                MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);
                Project project = mappingManagerOperations.getProject(projectId);
                return ResponseEntity.ok().body(project);
            } else
                throw new Exception("Invalid input parameters");
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Returns a project's id as text. A blank name is rejected before the operations layer is
     * built, and -1 from getProjectId means no match.
     */
    @SneakyThrows
    public ResponseEntity getProjectId(String projectName) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {

            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();
            int output;
            if (StringUtils.isBlank(projectName)) {
                throw new Exception("Project name is mandatory");
            } else {
                MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);

                output = mappingManagerOperations.getProjectId(projectName);

                if (output != -1) {
                    return ResponseEntity.ok().body("" + output);
                } else
                    throw new Exception("Invalid project name");
            }

        } else
            throw new Exception("Login Failed Unauthorized User Access");

    }

    /**
     * Lists projects by id, or every project when no ids are given, using the same paging as the
     * other list readers.
     */
    @SneakyThrows
    public ResponseEntity getProjects(String projectIds, int page, int per_page) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");
        String jsonString = "";

        List<Project> projectBeanList = new ArrayList<>();
        List<Integer> projectIdList;
        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {

            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();

            projectIdList = (projectIds != null)
                    ? Arrays.stream(projectIds.split(",")).map(Integer::parseInt).collect(Collectors.toList())
                    : new ArrayList<>();

            MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);

            final int restApiThreshold = ApplicationUtil.restApiThreshold;
            final int perPageCount = per_page;

            String nextPageURL = "";
            String prevPageURL = "";

            if ((per_page > restApiThreshold && restApiThreshold > 0) || per_page <= 0) {
                per_page = restApiThreshold;
            }
            int start = page > 0 ? ((page - 1) * per_page) : 0;

            // Any exception from the lookups is caught, and the response is built from
            // projectBeanList and the links as they stood. The caller still receives a 200 body,
            // with the empty starting list if the lookup failed.
            try {
                // An empty id list, which comes from a null projectIds, switches to
                // getAllProjects.
                if (!projectIdList.isEmpty())
                    projectBeanList = mappingManagerOperations.getProjects(projectIdList, null, Boolean.FALSE, start, per_page);
                else
                    projectBeanList = mappingManagerOperations.getAllProjects(start, per_page);

                page = (page > 0) ? page : 1;

                if (!projectBeanList.isEmpty()) {

                    // idsParam ends in &, so it can sit directly before page. With projectIds 5,6,
                    // the next link for page 1 ends in ?projectIds=5,6&page=2&per_page= followed
                    // by the clamped size.
                    String idsParam = (projectIds != null) ? String.format("%s=%s&", "projectIds", projectIds) : "";
                    if (page > 1) {
                        // When projectIds was null, the links leave out the projectIds parameter,
                        // so following them lists all projects again.
                        prevPageURL = String.format("%s?%s%s=%d&%s=%d", request.getRequestURL(), idsParam, "page", (page - 1), "per_page", per_page);
                    }
                    nextPageURL = String.format("%s?%s%s=%d&%s=%d", request.getRequestURL(), idsParam, "page", (page + 1), "per_page", per_page);
                }
                jsonString = (new MetadataResourceHelper(request)).buildResponse(page, perPageCount, nextPageURL, prevPageURL, projectBeanList, Node.NodeType.MM_PROJECT);

            } catch (Exception e) {
                jsonString = (new MetadataResourceHelper(request)).buildResponse(page, perPageCount, nextPageURL, prevPageURL, projectBeanList, Node.NodeType.MM_PROJECT);
            }

            return new ResponseEntity<>(jsonString, HttpStatus.OK);

        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Returns a subject for a positive id; a zero or negative id throws before any lookup.
     */
    @SneakyThrows
    public ResponseEntity getSubject(int subjectId) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();
            Subject subject;
            if (subjectId > 0) {
                MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);
                subject = mappingManagerOperations.getSubject(subjectId);

                // The fetched subject is accepted only when its name is non-blank; otherwise the
                // id is reported as invalid.
                if (StringUtils.isBlank(subject.getSubjectName())) {
                    throw new Exception("Invalid subject id");
                } else
                    return ResponseEntity.ok().body(subject);
            } else
                throw new Exception("Invalid input parameters");
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Returns a subject id as text, found by project name and subject path, and both are required.
     */
    @SneakyThrows
    public ResponseEntity getSubjectId(String projectName, String subjectPath) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();
            int output;

            if (StringUtils.isBlank(projectName) || StringUtils.isBlank(subjectPath)) {
                throw new Exception("projectName and  subjectPath are manadatory");
            } else {
                // Unlike getProjectId and getMappingId, the value from getSubjectid is returned
                // without a -1 check.
                output = util.getSubjectid(projectName, subjectPath);
                return ResponseEntity.ok().body("" + output);
            }

        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Pages subjects by id. Unlike getProjects, there is no fallback to all subjects.
     */
    @SneakyThrows
    public ResponseEntity getSubjects(String subjectIds, int page, int per_page) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");
        String jsonString = "";
        List<Subject> subjectBeanList = new ArrayList<>();
        List<Integer> subjectIdList;
        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {

            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();

            subjectIdList = (subjectIds != null)
                    ? Arrays.stream(subjectIds.split(",")).map(Integer::parseInt).collect(Collectors.toList())
                    : new ArrayList<>();

            // With no ids, the paging block is skipped, and the 200 response carries the empty
            // string held in jsonString rather than a built response.
            if (!subjectIdList.isEmpty()) {

                MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);

                final int restApiThreshold = ApplicationUtil.restApiThreshold;
                final int perPageCount = per_page;

                String nextPageURL = "";
                String prevPageURL = "";

                if ((per_page > restApiThreshold && restApiThreshold > 0) || per_page <= 0) {
                    per_page = restApiThreshold;
                }
                int start = page > 0 ? ((page - 1) * per_page) : 0;

                // As in getProjects, a failing lookup is caught, and the response is built from
                // the list and links as they stood at that point.
                try {
                    subjectBeanList = mappingManagerOperations.getSubjects(subjectIdList, null, Boolean.FALSE, start, per_page);

                    page = (page > 0) ? page : 1;

                    if (!subjectBeanList.isEmpty()) {

                        if (page > 1) {
                            prevPageURL = String.format("%s?%s=%s&%s=%d&%s=%d", request.getRequestURL(), "subjectIds", subjectIds, "page", (page - 1), "per_page", per_page);
                        }
                        nextPageURL = String.format("%s?%s=%s&%s=%d&%s=%d", request.getRequestURL(), "subjectIds", subjectIds, "page", (page + 1), "per_page", per_page);
                    }
                    jsonString = (new MetadataResourceHelper(request)).buildResponse(page, perPageCount, nextPageURL, prevPageURL, subjectBeanList, Node.NodeType.MM_SUBJECT);

                } catch (Exception e) {
                    jsonString = (new MetadataResourceHelper(request)).buildResponse(page, perPageCount, nextPageURL, prevPageURL, subjectBeanList, Node.NodeType.MM_SUBJECT);
                }

            }
            return new ResponseEntity<>(jsonString, HttpStatus.OK);

        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Publishes one mapping with an effective date parsed from text. A malformed date is answered
     * with 200 and a failed RequestStatus instead of an exception.
     */
    @SneakyThrows
    public ResponseEntity publishMapping(int mappingId, String effectiveDate, String changeDescription, String publishNotes) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            RequestStatus output = null;
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();
            String pattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            // The regex accepts four-digit year, month and day separated by hyphens, optionally
            // followed by a space and hours, minutes and seconds. Text that fails the regex, or
            // fails the parse with the full date-time pattern, gets the same Invalid Date Format
            // body.
            String datePattern = "\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}:\\d{2})?";
            Pattern patternVar = Pattern.compile(datePattern);
            Matcher matcherVar = patternVar.matcher(effectiveDate);

            Date date;

            try {
                if (matcherVar.matches()) {
                    date = sdf.parse(effectiveDate);
                } else {
                    return ResponseEntity.ok().body(new RequestStatus<String>(false, "Invalid Date Format"));
                }
            } catch (ParseException e) {
                return ResponseEntity.ok().body(new RequestStatus<String>(false, "Invalid Date Format"));
            }

            // The id is checked only after the date, so a request with a bad date and a bad id
            // reports the date problem.
            if (mappingId > 0) {
                MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);
                output = mappingManagerOperations.publishMapping(mappingId, date, changeDescription, publishNotes);
            } else
                throw new Exception("Invalid input parameters");

            return ResponseEntity.ok().body(output);

        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Publishes several mappings with one effective date, using the same date handling as
     * publishMapping.
     */
    @SneakyThrows
    public ResponseEntity publishMappings(String mappingIds, String effectiveDate, String changeDescription, String publishNotes) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            RequestStatus output = null;

            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();

            // The ids are parsed before the date is checked, so a non-numeric id throws
            // NumberFormatException even when the date is also malformed.
            List<Integer> mappingIdList = (mappingIds != null)
                    ? Arrays.stream(mappingIds.split(",")).map(Integer::parseInt).collect(Collectors.toList())
                    : new ArrayList<>();

            String pattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            String datePattern = "\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}:\\d{2})?";
            Pattern patternVar = Pattern.compile(datePattern);
            Matcher matcherVar = patternVar.matcher(effectiveDate);

            Date date;

            try {
                if (matcherVar.matches()) {
                    date = sdf.parse(effectiveDate);
                } else {
                    return ResponseEntity.ok().body(new RequestStatus<String>(false, "Invalid Date Format"));
                }
            } catch (ParseException e) {
                return ResponseEntity.ok().body(new RequestStatus<String>(false, "Invalid Date Format"));
            }

            // An empty list, which only a null mappingIds produces, is rejected only after the
            // date has passed validation.
            if (!mappingIdList.isEmpty()) {
                MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);
                output = mappingManagerOperations.publishMappings(mappingIdList, date, changeDescription, publishNotes);
            } else
                throw new Exception("Invalid input parameters");

            return ResponseEntity.ok().body(output);

        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Unpublishes one mapping. A zero or negative id throws before the operations layer is built.
     */
    @SneakyThrows
    public ResponseEntity unPublishMap(int mappingId) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            RequestStatus output = null;
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();
            if (mappingId > 0) {
                MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);
                output = mappingManagerOperations.unpublishMapping(mappingId);
                return ResponseEntity.ok().body(output);
            } else
                throw new Exception("Invalid input parameters");
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Passes the rows list from the wrapper directly to updateMappingSpecifications, without the
     * copy that addMappingSpecifications makes.
     */
    @SneakyThrows
    public ResponseEntity updateMappingSpecifications(MappingSpecificationRows mappingSpecificationRows) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            RequestStatus output;
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();

            MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);

            output = mappingManagerOperations.updateMappingSpecifications(mappingSpecificationRows.getMappingSpecifications());

            return ResponseEntity.ok().body(output);

        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Updates the mappings held in the wrapper and returns the operation's RequestStatus as the
     * body.
     */
    @SneakyThrows
    public ResponseEntity updateMappings(Mappings mappings) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            RequestStatus output = null;
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();
            MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);

            output = mappingManagerOperations.updateMappings(mappings.getMappings());
            return ResponseEntity.ok().body(output);

        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Updates the projects held in the wrapper and returns the operation's RequestStatus as the
     * body.
     */
    @SneakyThrows
    public ResponseEntity updateProjects(Projects projects) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            RequestStatus output = null;
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();
            MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);
            output = mappingManagerOperations.updateProjects(projects.getProjects());
            return ResponseEntity.ok().body(output);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Updates the subjects held in the wrapper and returns the operation's RequestStatus as the
     * body.
     */
    @SneakyThrows
    public ResponseEntity updateSubjects(Subjects subjects) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            RequestStatus output = null;
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();
            MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);

            output = mappingManagerOperations.updateSubjects(subjects.getSubjects());
            return ResponseEntity.ok().body(output);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Asks the operations layer to create a version of a mapping, sending a Mapping that carries
     * only the id, the change description and the version label.
     */
    @SneakyThrows
    public ResponseEntity versionMapping(int mappingId, String versionLabel, String changeDescription) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();
            if (mappingId > 0) {
                MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);

                Mapping mapping = new Mapping();
                mapping.setMappingId(mappingId);
                mapping.setChangedDescription(changeDescription);
                mapping.setVersionLabel(versionLabel);

                // utilObject is reused for the result. A mappingId of zero or below is rejected
                // as invalid input.
                utilObject = mappingManagerOperations.versionMapping(mapping);
            } else
                throw new Exception("Invalid input parameters");
            return ResponseEntity.ok().body(utilObject);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }

    /**
     * Syncs metadata for the ids in the Ids wrapper. The null and false arguments are fixed here,
     * so callers control only the id list.
     */
    @SneakyThrows
    public ResponseEntity syncMetadata(Ids mappingIds) {

        RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "MappingManagerResource");

        if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
            RequestStatus output = null;
            MappingManagerUtil util = (MappingManagerUtil) utilObject.getUserObject();
            MappingManagerOperations mappingManagerOperations = new MappingManagerOperations(util);
            output = mappingManagerOperations.syncMetadata(mappingIds.getIds(), null, false);
            return ResponseEntity.ok().body(output);
        } else
            throw new Exception("Login Failed Unauthorized User Access");
    }
}
