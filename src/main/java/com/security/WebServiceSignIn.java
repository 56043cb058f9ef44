package com.security;

import com.ads.api.beans.common.APIConstants.AuthenticationResponseCode;
import com.ads.api.util.BaseUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.xml.ws.WebServiceContext;
import jakarta.xml.ws.handler.MessageContext;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Signs in the caller of a SOAP operation by the Username and Password headers of its message, as
 * the sign-in page does (failed attempts counted, the account locked after too many), and runs the
 * operation on the API utility of the signed-in user: the user is registered under a fresh token
 * of type USER_DETAILS for the time of the call. A refused sign-in answers a failed status in the
 * output format of the operation.
 */
public final class WebServiceSignIn {

	private WebServiceSignIn() {
	}

	public static <U extends BaseUtil> String call(WebServiceContext context, String userName, String password, String outputFormat,
			BiFunction<String, String, U> utility, Function<U, String> operation) {
		// With no context, the request stays null and the sign-in runs without it.
		HttpServletRequest request = context == null ? null
				: (HttpServletRequest) context.getMessageContext().get(MessageContext.SERVLET_REQUEST);
		RequestStatus<AuthenticationResponseCode> status = new ApiLoginHandler().authenticate(userName, password, request);
		// Details are resolved only after a successful sign-in. A refusal, or a name that resolves
		// to no details, ends in the failed status below.
		UserDetails user = ApplicationUtil.isLoginSuccessfull(status.getUserObject()) ? UserManager.getResolvedUserDetails(userName) : null;
		if (user == null) {
			return TagDataAccess.format(outputFormat, () -> new RequestStatus(false, status.getStatusMessage()));
		}
		// A fresh random token for each call, so concurrent calls by one user never share or
		// remove each other's registration.
		String token = UUID.randomUUID().toString();
		SessionRegistry.addUserDetails(token, user);
		try {
			return operation.apply(utility.apply(BaseUtil.TokenType.USER_DETAILS.name(), token));
		} finally {
			// Removed in finally, so the token stops resolving even when the utility or the
			// operation throws.
			SessionRegistry.removeUserDetails(token);
		}
	}

	/** The result of the work in the output format; a failed status with the reason when the work fails. */
	public static String format(String outputFormat, Callable<?> work) {
		return TagDataAccess.format(outputFormat, work::call);
	}
}
