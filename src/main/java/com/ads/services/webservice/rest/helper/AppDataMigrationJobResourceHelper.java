/*
 * Handles REST calls for app data migration jobs. Each public method first resolves a
 * RequestStatus for the request under the "AppDataMigrationResource" key and throws when it
 * reports failure or carries no user object. The user object is cast to SwaggerHiddenUtil and
 * wrapped in a JobScheduler. That scheduler's context user details then feed an
 * AppDataMigratorService to run a migration or delete a job. Status polling reads one history
 * timeline page, keeps the import entries, rewrites their dates as epoch milliseconds and returns
 * them as a JSON string.
 */
package com.ads.services.webservice.rest.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.security.AppDataMigratorService;
import com.security.HistoryRecorder;
import com.security.JobScheduler;
import com.security.ScheduledJobManager;
import com.security.SwaggerHiddenUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.http.ResponseEntity;

public class AppDataMigrationJobResourceHelper  {

    /**
     * Null when built with the no-argument constructor; every method passes it to getUtilObject,
     * and addJob also reads its Authorization header.
     */
    private final HttpServletRequest request;
    private final static Logger LOGGER = LogManager.getLogger(AppDataMigrationJobResourceHelper.class.getName());

    public AppDataMigrationJobResourceHelper() {
        this(null);
    }
    public AppDataMigrationJobResourceHelper(HttpServletRequest request) {
        if (Objects.isNull(request)) this.request = null;
        else this.request = request;
    }
    /**
     * A blank body is answered with 400 and the status message rather than an exception;
     * SneakyThrows lets the unauthorized Exception and Jackson parse errors escape without a
     * throws clause.
     */
    @SneakyThrows
    public ResponseEntity addJob(String jobDetails) {
        ObjectMapper objectMapper;
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "AppDataMigrationResource");
        if (!requestStatus.isRequestSuccess() || requestStatus.getUserObject() == null)
            throw new Exception("Login Failed Unauthorized User Access");
        if (StringUtils.isBlank(jobDetails)) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Job Details cannot be empty");
            return ResponseEntity.badRequest().body(requestStatus);
        } else {
            objectMapper = new ObjectMapper();
            // Parsing into a raw HashMap keeps each JSON value as the type Jackson produced,
            // whatever the String declaration says.
            Map<String, String> requestBody = objectMapper.readValue(jobDetails, new TypeReference<HashMap>() {
            });
            SwaggerHiddenUtil aptUtilObj = (SwaggerHiddenUtil) requestStatus.getUserObject();
            // Copies the caller's header into the job map, replacing any "Authorization" key sent
            // in the body; it is null when the header is absent.
            requestBody.put("Authorization", request.getHeader("Authorization"));
            JobScheduler tmpObj = new JobScheduler(aptUtilObj);
            // The scheduler's status replaces the authorization status and is returned with 200
            // even when it reports failure.
            requestStatus = tmpObj.createJob(requestBody);
            return ResponseEntity.ok().body(requestStatus);
        }
    }

    @SneakyThrows
    public ResponseEntity updateOperation(String jobDetails) {
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "AppDataMigrationResource");
        if (!requestStatus.isRequestSuccess() || requestStatus.getUserObject() == null)
            throw new Exception("Login Failed Unauthorized User Access");
        // org.json throws on a null or malformed body, and SneakyThrows propagates that.
        JSONObject jsonObject = new JSONObject(jobDetails);
        SwaggerHiddenUtil aptUtilObj = (SwaggerHiddenUtil) requestStatus.getUserObject();
        JobScheduler tmpObj = new JobScheduler(aptUtilObj);
        // The JobScheduler is built here only to reach its context's user details for the
        // migrator.
        AppDataMigratorService appDataMigratorService = new AppDataMigratorService(tmpObj.context.getUserDetails());
        requestStatus = appDataMigratorService.runMigration(jsonObject);
        return ResponseEntity.ok().body(requestStatus);
    }

    @SneakyThrows
    public ResponseEntity deleteJob(String jobId) {
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "AppDataMigrationResource");
        if (!requestStatus.isRequestSuccess() || requestStatus.getUserObject() == null)
            throw new Exception("Login Failed Unauthorized User Access");
        SwaggerHiddenUtil aptUtilObj = (SwaggerHiddenUtil) requestStatus.getUserObject();
        JobScheduler tmpjobObj = new JobScheduler(aptUtilObj);
        AppDataMigratorService appDataMigratorService = new AppDataMigratorService(tmpjobObj.context.getUserDetails());
        // Built from the migrator service's context before the static deleteJob call; the instance
        // itself is not kept.
        new ScheduledJobManager(appDataMigratorService.context);
        requestStatus = ScheduledJobManager.deleteJob(jobId);
        return ResponseEntity.ok().body(requestStatus);
    }

    @SneakyThrows
    public ResponseEntity getImportJobStatus(Long jobId, int lastHistoryId) {

        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "AppDataMigrationResource");
        // Stays empty if the lookup below fails, so the method then returns "{}" with status 200.
        Map<String, Object> response = new HashMap();
        if (!requestStatus.isRequestSuccess() || requestStatus.getUserObject() == null) {
            throw new Exception("Login Failed Unauthorized User Access");
        } else {
            try {
                SwaggerHiddenUtil userObj = (SwaggerHiddenUtil) requestStatus.getUserObject();
                UserDetails userDetails = userObj.getUserDetails();
                // A non-numeric constant throws NumberFormatException here, which the catch below
                // absorbs.
                int jobs = Integer.parseInt(AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID);
                // Reads entries after lastHistoryId with bounds 0 to Integer.MAX_VALUE; a null
                // jobId fails on unboxing and ends in the catch.
                List<HistoryForm> histories = HistoryRecorder.getHistoryTimelinePage(jobId.intValue(), jobs, userDetails.getUserId(), lastHistoryId, 0L, 2147483647L, true);
                List<HistoryForm> statusChanges = histories.stream()
                        .filter((history) -> {
                            return DatabaseUtil.historyTypeImport == history.getHistoryTypeId();
                        })
                        .toList();
                for (HistoryForm statusChange : statusChanges){
                    // Replaces each formatted date with its epoch milliseconds as a decimal
                    // string, so clients get a sortable number alongside dbTimeZone.
                    statusChange.setFormattedHistoryDate(String.valueOf(DateFormatUtil.getTimeStamp(statusChange.getFormattedHistoryDate()).getTime()));
                }
                response.put("status", statusChanges);
                response.put("dbTimeZone", DateFormatUtil.dbTimeZone);

            } catch (Exception ex) {
                // Errors are logged and swallowed, so the caller still gets 200 with whatever was
                // put before the failure.
                LOGGER.error("Error occoured in getJobDetailsFromTarget method", ex);
            }
            ObjectMapper jsonMapper = new ObjectMapper();
            // Serialized by hand, so the response body is a String rather than the map.
            String responseBody = jsonMapper.writeValueAsString(response);
            return ResponseEntity.ok().body(responseBody);
        }
    }
}
