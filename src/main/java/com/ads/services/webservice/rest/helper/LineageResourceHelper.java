/*
 * Serves lineage lookups at object, system, environment, table and column level. Each method
 * fetches the "LineageResource" util object for the stored request, casts it to LineageUtil,
 * builds an ApiLineageService on it and returns the service's Lineage in a 200 response. A failed
 * status or one without a user object throws a login-failure Exception, which @SneakyThrows lets
 * escape undeclared. Any RestClientException from the service is replaced by a new
 * RestClientException whose message is an English language-file text, with the original not
 * attached.
 */
package com.ads.services.webservice.rest.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Lineage;
import com.ads.api.beans.common.LineageParams;
import com.ads.api.util.LineageUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.ApiLineageService;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Objects;

import lombok.SneakyThrows;

import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestClientException;

public class LineageResourceHelper {
    /**
     * Request used only to look up the session's util object; null when the no-argument
     * constructor is used.
     */
    private final HttpServletRequest request;
    
    public LineageResourceHelper() {
        this(null);
    }

    public LineageResourceHelper(HttpServletRequest request) {
        // Both branches store the argument unchanged, so null stays null.
        if (Objects.isNull(request)) {
            this.request = null;
        } else {
            this.request = request;
        }
    }
    
    /**
     * get object lineage object based on json
     */
    @SneakyThrows
    public ResponseEntity<Lineage> getObjectLineage(LineageParams lineageJosn) {
        // The util lookup sits outside the try, so a RestClientException from it is not
        // translated.
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "LineageResource");
        try{
            if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
                LineageUtil lineageUtil = (LineageUtil)requestStatus.getUserObject();
                ApiLineageService service = new ApiLineageService(lineageUtil);
                // The parameter bean goes to the service unchanged.
                Lineage lineage = service.getObjectLineage(lineageJosn);
                return ResponseEntity.ok().body(lineage);
            }else{
                // A plain Exception, not a RestClientException, so it passes through the catch
                // below unchanged.
                throw new Exception("Login Failed Unauthorized User Access");
            }
        }catch (RestClientException ex) {
            // The message is looked up for "English_en_US" regardless of the caller's locale, and
            // the caught exception is not chained as the cause.
            throw new RestClientException(LanguageUtil.getLangProperty("English_en_US", "com.ads.component.lineage.masternodeisdown"));
        }
    }
    
    /**
     * Get system lineage based on system name and project Ids
     */
    @SneakyThrows
    public ResponseEntity<Lineage> getSystemLineage(APIConstants.LineageType lineageType, String systemName, String projectIds) {
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "LineageResource");
        try{
            if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
                LineageUtil lineageUtil = (LineageUtil)requestStatus.getUserObject();
                ApiLineageService service = new ApiLineageService(lineageUtil);
                // Names and the comma-separated projectIds string are passed through unparsed.
                Lineage lineage = service.getSystemLineage(lineageType, systemName, projectIds);
                return ResponseEntity.ok().body(lineage);
            }else{
                throw new Exception("Login Failed Unauthorized User Access");
            }
        }catch (RestClientException ex) {
            // Same translation as in getObjectLineage.
            throw new RestClientException(LanguageUtil.getLangProperty("English_en_US", "com.ads.component.lineage.masternodeisdown"));
        }
    }
    
    /**
     * Get environment lineage based on environment name and type
     */
    @SneakyThrows
    public ResponseEntity<Lineage> getEnvironmentLineage(APIConstants.LineageType lineageType, String systemName, String environmentName, String projectIds) {
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "LineageResource");
        try{
            if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
                LineageUtil lineageUtil = (LineageUtil)requestStatus.getUserObject();
                ApiLineageService service = new ApiLineageService(lineageUtil);
                // Adds the environment name to the system-level arguments; all strings pass
                // through as received.
                Lineage lineage = service.getEnvironmentLineage(lineageType, systemName, environmentName, projectIds);
                return ResponseEntity.ok().body(lineage);
            }else{
                throw new Exception("Login Failed Unauthorized User Access");
            }
        }catch (RestClientException ex) {
            throw new RestClientException(LanguageUtil.getLangProperty("English_en_US", "com.ads.component.lineage.masternodeisdown"));
        }
    }
    
    /**
     * Get table lineage based on table name, environment name, system name and
     * project Ids
     */
    @SneakyThrows
    public ResponseEntity<Lineage> getTableLineage(APIConstants.LineageType lineageType, String systemName, String environmentName, String tableName, String projectIds) {
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "LineageResource");
        try{
            if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
                LineageUtil lineageUtil = (LineageUtil)requestStatus.getUserObject();
                ApiLineageService service = new ApiLineageService(lineageUtil);
                // Narrows by table name as well; arguments go to the service unchanged.
                Lineage lineage = service.getTableLineage(lineageType, systemName, environmentName, tableName, projectIds);
                return ResponseEntity.ok().body(lineage);
            }else{
                throw new Exception("Login Failed Unauthorized User Access");
            }
        }catch (RestClientException ex) {
            throw new RestClientException(LanguageUtil.getLangProperty("English_en_US", "com.ads.component.lineage.masternodeisdown"));
        }
    }

    /**
     * Get column lineage based on system name, environment name, table name,
     * column name and project Ids
     */
    @SneakyThrows
    public ResponseEntity<Lineage> getColumnLineage(APIConstants.LineageType lineageType, String systemName, String environmentName, String tableName,
            String columnName, String projectIds) {
        RequestStatus requestStatus = ApplicationUtil.getUtilObject(request, "LineageResource");
        try {
            if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
                LineageUtil lineageUtil = (LineageUtil)requestStatus.getUserObject();
                ApiLineageService service = new ApiLineageService(lineageUtil);
                // The column lookup takes the full system, environment, table and column path plus
                // projectIds.
                Lineage lineage = service.getColumnLineage(lineageType, systemName, environmentName, tableName, columnName, projectIds);
                return ResponseEntity.ok().body(lineage);
            } else {
                throw new Exception("Login Failed Unauthorized User Access");
            }
        } catch (RestClientException ex) {
            // Same translation as the other lineage methods; the original error detail is not
            // kept.
            throw new RestClientException(LanguageUtil.getLangProperty("English_en_US", "com.ads.component.lineage.masternodeisdown"));
        }
    }
    
    
}
