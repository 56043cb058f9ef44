/*
 * Hidden utility controller under /api/miscellaneous with three endpoints. The first forwards a
 * raw IDR status payload to MiscellaneousResourceHelper, and the second looks up a login token.
 * The third checks liveness by sending an HTTP GET from the server back to its own context root.
 * Only the liveness check does its work in this class.
 */
package com.ads.services.webservice.rest;

import com.ads.services.webservice.rest.helper.MiscellaneousResourceHelper;
import com.brivonix.util.RequestStatus;
import com.raldaro.authtokens.repository.AuthenticationTokenRepository;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/miscellaneous")
@Hidden
public class MiscellaneousResource 
{
	@Autowired
	private HttpServletRequest request;

	/**
	 * The body is bound as a plain string for either JSON or XML content, so the helper does any
	 * parsing.
	 */
	@SuppressWarnings("rawtypes")
	@Operation(summary = "updates the IDR job status", description = "", tags = "IDRJobStatus")
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json"), @Content(mediaType = "application/xml") }))
	@PostMapping(value = "/updateIDRStatus", consumes = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE }, produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE })
	public ResponseEntity updateIDRStatus(@RequestBody String idrStatusStr)
	{
		return new MiscellaneousResourceHelper(request).updateIDRStatus(idrStatusStr);
	}
	
	/**
	 * Looks up the token in a new AuthenticationTokenRepository and returns whatever it finds with
	 * status 200; when the lookup returns null, the reply is still 200, with no body.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Operation(summary = "", description = "", tags = "Ping")
	@ApiResponses(value = @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json"), @Content(mediaType = "application/xml") }))
	@GetMapping(value = "/ping", produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE })
	public ResponseEntity ping(@RequestParam(name = "token") String token) 
	{	
		AuthenticationTokenRepository authenticationTockenList = new AuthenticationTokenRepository();
		Object loginToken = authenticationTockenList.retrieveAuthenticationToken(token);		
		return ResponseEntity.ok().body(loginToken);		
	}
	
	/**
	 * The method's own request parameter shadows the injected field, so the probe address comes
	 * from the connection details of the current request.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Operation(summary = "", description = "", tags = "Ping")
	@ApiResponses(value = @ApiResponse(content = { @Content(mediaType = MediaType.APPLICATION_JSON_VALUE), @Content(mediaType = MediaType.APPLICATION_XML_VALUE) }))
	@GetMapping(value = "/alive", produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE })
	public ResponseEntity alive(HttpServletRequest request) 
	{	
		String localAddr = request.getLocalAddr();
		String aliveURL = request.getScheme() + "://" + (localAddr.contains(":") ? "[" + localAddr + "]" : localAddr) + ":" + request.getLocalPort() + request.getRequestURI().replace("/api/miscellaneous/alive", "");
		int responseCode;
		RequestStatus requestStatus= new RequestStatus();
		try
		{			
			URL url = new URL(aliveURL); 
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // The 3000 ms limit applies to opening the connection; a timeout there raises an
            // IOException, which is handled below.
            connection.setConnectTimeout(3000);
            connection.connect();
            responseCode = connection.getResponseCode();        	
        	// Only an exact 200 counts as available. Any other code is reported as unavailable and
        	// echoed both as statusNumber and as the HTTP status of this response.
        	if(responseCode==200)
        	{
        		requestStatus.setRequestSuccess(true);
        		requestStatus.setStatusMessage("Connection available");
        		requestStatus.setStatusNumber(responseCode);
        	}
        	else
        	{
        		requestStatus.setRequestSuccess(false);
        		requestStatus.setStatusMessage("Connection not available");
        		requestStatus.setStatusNumber(responseCode);
        	}
		}
		catch (IOException e) 
		{
			// Connection failures, timeouts and a malformed URL all land here because each is an
			// IOException, and all are reported as 500.
			requestStatus.setRequestSuccess(false);
    		requestStatus.setStatusMessage("Connection error");
    		requestStatus.setStatusNumber(500);
    		return ResponseEntity.status(500).body(requestStatus);
		}		
		return ResponseEntity.status(responseCode).body(requestStatus);				
	}
}
