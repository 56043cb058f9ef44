package com.raldaro.idr.helper;

import com.brivonix.util.RequestStatus;
import com.raldaro.idr.dao.InstanceConfigurationRepository;
import com.raldaro.idr.vo.InstanceConfiguration;
import com.security.Base64Util;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class InstanceConfigurationService {
	@Autowired
	private InstanceConfigurationRepository repository;
	
	
	/**
	 * Save Instance Configuration.
	 *
	 * @param instanceConfiguration InstanceConfiguration information
	 * @param userId                User id of the creator
	 * @return RequestStatus
	 */
	public RequestStatus saveInstanceConfiguration(InstanceConfiguration instanceConfiguration, String userId) {
		// Audit fields are stamped on the passed object before the save, so the repository
		// persists them with the row.
		setAuditFields(instanceConfiguration, userId, true);
		return repository.saveInstanceConfiguration(instanceConfiguration);
	}

	/**
	 * Retrieve all Instance Configurations
	 * 
	 * @return Instance Configurations
	 */
	public List<InstanceConfiguration> getAllInstanceConfigurations() {
		return repository.retrieveAllInstanceConfigurations(null, false);
	}
	
	/**
	 * Retrieve Instance Configuration given Instance Id.
	 *
	 * @param instanceId Instance Id
	 * @return Instance Configuration
	 */
	public InstanceConfiguration getInstanceConfiguration(Long instanceId) {
		return repository.retrieveInstanceConfiguration(instanceId);
	}
	
	/**
	 * Updates Instance Configuration.
	 *
	 * @param instanceConfiguration InstanceConfiguration information
	 * @param userId                User id of user updating the Instance Configuration
	 * @param updateType			Update type (Detail/Token)
	 * @return RequestStatus
	 */
	public RequestStatus updateInstanceConfiguration(InstanceConfiguration instanceConfiguration, String userId, String updateType) {
		RequestStatus requestStatus;
		setAuditFields(instanceConfiguration, userId, false);
		// Matching is exact and case-sensitive: only "token" updates the token, and any other
		// value updates the details. A null updateType throws here, after the audit fields are
		// already set on the passed object.
		if(updateType.equals("token"))
			requestStatus = repository.updateInstanceConfigurationToken(instanceConfiguration);
		else
			requestStatus = repository.updateInstanceConfigurationDetails(instanceConfiguration);
		return requestStatus;
	}

	/**
	 * Method that checks whether an instance with the given name already exists
	 * @param name Instance name
	 * @param instanceId Instance Id
	 * @return RequestStatus that is successful if a matching instance exists
	 */
	public RequestStatus isInstanceExists(String name, String instanceId) {
		RequestStatus requestStatus = new RequestStatus();
		boolean exists = repository.isInstanceExists(name, instanceId);
		// Success is set only when a match exists. Otherwise the status goes back exactly as
		// constructed.
		if (exists) {
			requestStatus.setRequestSuccess(exists);
		}
		return requestStatus;
	}
	
	/**
	 * Delete Instance Configuration
	 * @param instanceId Instance Id
	 * @return Request status
	 */
	public RequestStatus deleteInstanceConfiguration(Long instanceId) {
		return repository.deleteInstanceConfiguration(instanceId);
	}
	/**
	 * Method to check if instance is being used in a data migrator job.
	 * @param instanceId Instance Id
	 * @return true if the instance is used in a job
	 */
	public boolean isInstanceUsedInDataMigratorJob(Long instanceId) {
		return repository.isInstanceUsedInDataMigratorJob(instanceId);
	}

	/**
	 * Method to ping the instance and verify that the instance is available
	 * @param instanceURL Instance URL
	 * @param authToken Encoded auth token, or null to read it from the database
	 * @param instanceId Instance Id
	 * @return RequestStatus of the ping
	 */
	public RequestStatus pingInstance(String instanceURL, String authToken, Long instanceId) {
		RequestStatus requestStatus = new RequestStatus();
		// Starts empty so the 4xx message can always format it. Only exchange raises
		// HttpClientErrorException, and by then the URL is set.
		String requestUrl = "";
		try {
	        RestTemplate restTemplate = new RestTemplate();
	        // if authToken is null, then read the authToken from the database based on instanceId
	        if(authToken == null)
	        	authToken = repository.retrieveInstanceToken(instanceId);
	        else
	        	authToken = Base64Util.decodeString(authToken);
			// A caller-supplied token arrives Base64-encoded and is decoded first. A stored token
			// is used as returned by the repository.
			HttpHeaders headers = new HttpHeaders();
			// The same plain token goes out three ways: as the Authorization header, in the body,
			// and as the "token" query parameter.
			headers.set("Authorization", authToken);
			headers.set("Accept", "application/json");
			headers.setContentType(MediaType.APPLICATION_JSON);
			String body = "token=" + authToken;
			HttpEntity<String> request = new HttpEntity<>(body, headers);
			// The path is appended verbatim, so a URL ending in "/" produces "//api/...".
			requestUrl = instanceURL + "/api/miscellaneous/ping";
			UriComponentsBuilder uriBuilder = UriComponentsBuilder.fromHttpUrl(requestUrl).queryParam("token", authToken);
			ResponseEntity<RequestStatus> responseEntity = restTemplate.exchange(
					uriBuilder.encode().toUriString(),
	                HttpMethod.GET,
					request, RequestStatus.class);
	        // RestTemplate throws on 4xx and 5xx by default, so this else branch only sees other
	        // non-200 codes such as 204. On 200 the remote body replaces the local status, and
	        // that body may be null.
	        if(responseEntity.getStatusCode().value()==200) {
	        	requestStatus = responseEntity.getBody();
	        } else {
	        	requestStatus.setRequestSuccess(false);
	        }
		} catch(HttpClientErrorException httpError) {
			String failMessage = String.format("The requested resource [%s] is not available!", requestUrl);
			requestStatus.setStatusMessage(failMessage);
		} catch (Exception e) {
			requestStatus.setStatusMessage(e.getMessage());
		}
		return requestStatus;
	}
	
	/**
	 * Set the audit fields for Instance Configuration add and edit
	 * @param instanceConfiguration Instance Configuration to update
	 * @param userId User id of the acting user
	 * @param newEntry true if the configuration is being created
	 */
	private static void setAuditFields(InstanceConfiguration instanceConfiguration, String userId, boolean newEntry) {
		// createdBy is written only on creation, so an update never overwrites the original
		// creator. lastModifiedBy is always written.
		if(newEntry) 
			instanceConfiguration.setCreatedBy(userId);

		// last modified by information
		instanceConfiguration.setLastModifiedBy(userId);
	}

	/**
	 * Returns a {@link InstanceConfiguration} for matching instanceName
	 *
	 * @param instanceName Instance name
	 * @return InstanceConfiguration
	 */
	public InstanceConfiguration getInstanceConfigurationByName(String instanceName) {
		return repository.getInstanceConfigurationByName(instanceName);
	}
}
