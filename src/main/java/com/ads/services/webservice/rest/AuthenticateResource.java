/*
 * Issues an authentication token for HTTP Basic credentials sent to the login endpoint.
 * generateToken decodes the Authorization header and reuses the caller's current session when it
 * already holds the same user's details. Otherwise it logs out the old session, authenticates
 * through ApiLoginHandler, and on success stores the resolved UserDetails in a new session.
 * setAuthToken pairs a random UUID with that session in SessionRegistry and returns it, while any
 * failure, including a thrown exception, yields a response carrying only a message.
 */
package com.ads.services.webservice.rest;

import com.ads.api.beans.common.APIConstants;
import com.ads.services.webservice.rest.helper.RestAuthenticationResponse;
import com.quarazo.util.TextUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.RequestStatus;
import com.security.Base64Util;
import com.security.JsonToXmlConverter;
import com.security.ApiLoginHandler;
import com.security.SessionRegistry;
import com.security.UserManager;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.util.Objects;
import java.util.StringTokenizer;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/authentication")
@Tag(name = "Authentication")
@Hidden
public class AuthenticateResource {
	
	
	@ApiResponse(responseCode = "200", content = {
            @Content(mediaType = MediaType.APPLICATION_JSON_VALUE),
            @Content(mediaType = MediaType.APPLICATION_XML_VALUE) })
	@GetMapping(path = "/login", produces = { MediaType.APPLICATION_JSON_VALUE , MediaType.APPLICATION_XML_VALUE})
	@Operation(summary = "Basic authentication using a user\u2019s login and password.", description = "To call any DISuite API operation, authentication is needed. To log in to DISuite, you need to send your user name and password as part of your first request. After receiving your username and password, DISuite's authentication module will verify your credentials. If they are valid, DISuite will respond with a security token. This token serves as a temporary proof of authentication.", tags = {
            "" }) 
	public RestAuthenticationResponse generateToken( HttpServletRequest request,
			@RequestHeader(value = "Authorization", required = false) String authCredentials) {

		RestAuthenticationResponse response = new RestAuthenticationResponse();

		try {

			// Only the first "Basic " prefix is stripped. A missing header leaves authCredentials
			// null, and the resulting exception ends in the catch below.
			String authValue = authCredentials.replaceFirst("Basic ", "");

			String cred = TextUtil.convertToString(Base64Util.decodeBytes(authValue));
			// Credentials split on the first ":" into user ID and password. Because StringTokenizer
			// skips empty tokens, an empty user ID or a missing ":" causes nextToken() to throw,
			// which lands in the catch.
			StringTokenizer tokenizer = new StringTokenizer(cred, ":");
			String userId = tokenizer.nextToken();
			HttpSession session = request.getSession();
			
			// Reuse the current session when it already belongs to the same logged-in user
			if (Objects.nonNull(session.getAttribute("userDetails"))
					&& Authorizer.isloggedUserSession(session.getId())
					&& ((UserDetails) session.getAttribute("userDetails")).getUserId().equals(userId)) {
				// On this path the existing session gets a new token, and the method returns
				// before the password is read or the login handler is called.
				setAuthToken(response, session);
				return response;
			}
			// Otherwise the previous session is logged out and invalidated before authenticating,
			// so even a failed login ends it.
			Authorizer.logoutUser(session);
			session.invalidate();
			 
			// nextToken("") switches to an empty delimiter set and returns the rest of the string
			// including the separating colon, which substring(1) drops. Passwords may therefore
			// contain colons: "u1:pa:ss" gives "pa:ss". A user ID with no colon after it makes
			// this throw into the catch.
			String password = tokenizer.nextToken("").substring(1);


			ApiLoginHandler handler = new ApiLoginHandler();

			RequestStatus requestStatus = handler.authenticate(userId, password, request);

			// The handler reports the outcome as an APIConstants.AuthenticationResponseCode in the
			// status's user object, and ApplicationUtil decides which codes count as success.
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {

				UserManager manager = new UserManager();

				UserDetails userDetails = manager.getResolvedUserDetails(userId);

				// The old session was invalidated above, so getSession() here creates a fresh one
				// to hold the user's details.
				session = request.getSession();

				// Stored under "userDetails", the attribute the reuse check above reads on the
				// next login request.
				session.setAttribute("userDetails", userDetails);
				setAuthToken(response, session);

			} else {
				// On failure no token is set. The handler's status message, passed through
				// JsonToXmlConverter with "json", becomes the response message.
				response.setMessage(JsonToXmlConverter.convert(requestStatus.getStatusMessage(), "json"));
			}


		} catch (Exception e) {
			
			LogManager.getLogger(AuthenticateResource.class).debug("Exception Occured ", e);

			// The exception message becomes the response message, and the stack trace is logged
			// only at debug level.
			response.setMessage(e.getMessage());

		}

		return response;
	}
	
	/**
	 * Each call creates a new random UUID token and registers it with SessionRegistry against the
	 * given session. It also sets the success message on the response.
	 */
	private void setAuthToken( RestAuthenticationResponse response, HttpSession session)
	{
		String token = UUID.randomUUID().toString();
		
		response.setToken(token);
		
		response.setMessage("Token generated successfully");
		
		SessionRegistry.addSession(token, session);

	}
}
