/*
 * Sends one REST call to a connector service and returns the outcome as a RequestStatus.
 * generateAndInitiateRestCall first checks that InstanceManager reports a smart connector
 * instance. It then builds the URL from that instance's base URL, the fixed path /api/cfxutil/ and
 * the given method name, and appends each query parameter URL-encoded. It adds an Authorization
 * token from the AuthenticationTokenService bean and sends the request with the given HTTP method
 * and no body. A 200 response returns the server's RequestStatus; each handled failure returns a
 * local RequestStatus whose success flag stays false and whose message describes the problem.
 */
package com.brivonix.cat.helper;

import com.brivonix.util.RequestStatus;
import com.raldaro.authtokens.service.AuthenticationTokenService;
import com.security.InstanceManager;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class CATfXHelper {
	
	private static final Logger logger = LogManager.getLogger(CATfXHelper.class);
	
	public RequestStatus generateAndInitiateRestCall(String methodName, Map<String, String> queryParams ,HttpMethod method) {
		// Starts as a failure. Only the 200 path returns a different object, so each early return
		// and each catch reports failure through this instance.
		RequestStatus requestStatus = new RequestStatus(false);
		try {
			// Checked before the URL is built; without this check, the getURL call below would run
			// on a missing instance.
			if(Objects.isNull(InstanceManager.getSmartConnectorInstance())) {
				requestStatus.setStatusMessage("Smart Connector MasterNode is down, Please try after sometime");
				return requestStatus;
			}
			// Generate the end point
			String url = InstanceManager.getSmartConnectorInstance().getURL() +"/api/cfxutil/"+methodName;
			RestTemplate restTemplate = new RestTemplate();
			HttpHeaders headers = new HttpHeaders();
			UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(url);
			// Each value is encoded here, before build(), and build() does not encode it again.
			// For example, a value "a b&c" is sent as a+b%26c. An empty map adds no query string.
			for(Map.Entry<String,String> entry : queryParams.entrySet()) {
				builder.queryParam(entry.getKey(), URLEncoder.encode(entry.getValue(),"UTF-8"));
			}
			// toUriString keeps the already encoded text as it is. URI.create below hands it to
			// RestTemplate as a URI object, so no template expansion or second encoding happens.
			String urlTemplate = builder.build().toUriString();
			// Set Auth Token
			AuthenticationTokenService authenticationTokenService = ContextLoader.getCurrentWebApplicationContext().getBean(AuthenticationTokenService.class);
			// The token service is looked up from the current web application context on every
			// call. If the bean is missing, a BeansException is raised and caught below, and its
			// message becomes the status message.
			headers.set("Authorization", authenticationTokenService.getConnectorAuthenticationToken().getAuthenticationToken());
			headers.setContentType(MediaType.APPLICATION_JSON);
			ResponseEntity<RequestStatus> exchange = null;
			// The response is assigned inside the condition so that its body can be returned.
			// RestTemplate's default error handler throws RestClientException subclasses for 4xx
			// and 5xx responses, so the else branch only sees non-200 statuses that are not
			// errors, such as 204.
			if((exchange = restTemplate.exchange(URI.create(urlTemplate), method, new HttpEntity<Object>(headers),RequestStatus.class)).getStatusCode() == HttpStatus.OK) {
				return exchange.getBody();
			}else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("The server encountered an internal error");
			}
		}catch (RestClientException e) {
			// Covers connection failures as well as the 4xx and 5xx responses thrown by
			// RestTemplate. The exception is logged, and the caller only gets a fixed message.
			logger.error("Exception in CFXHelper - generateAndInitiateRestCall method",e);
			requestStatus.setStatusMessage("The server encountered an internal error or the smart connector master-node is down");
		}catch (UnsupportedEncodingException | BeansException e) {
			// Covers an unsupported encoding name or a failed bean lookup. Unlike the branch
			// above, the exception's own message is passed back to the caller.
			logger.error("Exception in CFXHelper - generateAndInitiateRestCall method",e);
			requestStatus.setStatusMessage(e.getMessage());
		}
		return requestStatus;
	}
}
