package com.security;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.xml.ws.WebServiceContext;
import jakarta.xml.ws.handler.MessageContext;

import java.util.UUID;
import java.util.function.Function;

/**
 * Sign-in of a SOAP call: the Username and Password headers of the call are authenticated as a
 * sign-in is (LoginHandler2: credentials, attempts, licence); the user is then registered under a
 * token of the USER_DETAILS kind for the API utility that does the work, and unregistered when
 * the call is over.
 */
public final class WebServiceLogin {

	private WebServiceLogin() {
	}

	/**
	 * Runs the work with the token of the signed-in user; a failed status in the output format when
	 * the sign-in fails.
	 */
	public static String call(WebServiceContext context, String userName, String password, String outputFormat, Function<String, String> work) {
		HttpServletRequest request = null;
		if (context != null && context.getMessageContext() != null) {
			request = (HttpServletRequest) context.getMessageContext().get(MessageContext.SERVLET_REQUEST);
		}
		RequestStatus<APIConstants.AuthenticationResponseCode> login = new LoginHandler2().authenticate(userName, password, request);
		if (!ApplicationUtil.isLoginSuccessfull(login.getUserObject())) {
			return TagDataAccess.format(outputFormat, () -> new RequestStatus<>(false, "Login Failed: " + login.getStatusMessage()));
		}
		UserDetails userDetails = UserManager.getResolvedUserDetails(userName);
		String token = UUID.randomUUID().toString();
		SessionRegistry.addUserDetails(token, userDetails);
		try {
			return work.apply(token);
		} finally {
			SessionRegistry.removeUserDetails(token);
		}
	}
}
