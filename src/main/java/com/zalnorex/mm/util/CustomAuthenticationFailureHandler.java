/*
 * Handles failed logins. The failure is logged and then rethrown inside a try, so the catch
 * clauses choose the handling by exception type. Bad credentials are counted against the user and
 * reported with the attempts left or a lock notice. SAML failures redirect to the login page, and
 * other authentication errors get a mapped message. Apart from SAML, the message goes into the
 * session as errorMessage and the parent redirects to the failure URL set in the constructor.
 */
package com.zalnorex.mm.util;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.util.ApplicationUtil;
import com.security.LoginAttemptService;
import com.security.LoginHandler;
import com.security.UserManager;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.io.IOException;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.saml2.provider.service.authentication.Saml2AuthenticationException;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;

public class CustomAuthenticationFailureHandler extends SimpleUrlAuthenticationFailureHandler {

	private static final Logger logger = LogManager.getLogger(CustomAuthenticationFailureHandler.class.getName());
	
	
	private static final Logger exceptionLogger = LogManager.getLogger(CustomAuthenticationFailureHandler.class);
    public CustomAuthenticationFailureHandler() {
        super();
        setDefaultFailureUrl("/welcome.erwin?errorcode=1");
    }

    @Override
    public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception)
            throws IOException, ServletException {
    	LoginAttemptService auditor = new LoginHandler();
        // getSession(false) may return null, and that null reaches the login-attempt check; the
        // later request.getSession() calls create a session when needed.
        HttpSession session = request.getSession(false);
        String userIdVal = request.getParameter("j_username");
        String userId = UserManager.resolveUserId(userIdVal);
        response.setContentType("text/html");
        String errorCode = null;
        try {
			logger.error("Exception while authenticating User for user {} -> {}", ApplicationUtil.replaceCLRFString(userId), ApplicationUtil.replaceCLRFString(exception.getMessage()));
			logger.error(exception.getStackTrace()[0].toString());
			exceptionLogger.info("Exception while authenticating User-> ",exception);
			throw exception;
		} catch (BadCredentialsException password) {			
			// Example: 2 attempts left gives "<message>, 2 attempt(s) left", 0 appends ", User
			// locked", and a negative result leaves the plain message.
			int attemptsLeft = auditor.checkLoginAttempts(true, userId, request, session);
			errorCode = getErrorMessage(password.getMessage());

			if(attemptsLeft > 0) {
				errorCode = errorCode+", " + attemptsLeft + " attempt(s) left";
			}
			else if (attemptsLeft == 0) {
				errorCode = errorCode+", User locked";
			}			
			request.getSession().setAttribute("errorMessage", errorCode);
		} catch (Saml2AuthenticationException saml){
			// Returns before the parent handler, so SAML failures reach the login page instead of
			// the failure URL and set no errorMessage.
			saveException(request, exception);
			getRedirectStrategy().sendRedirect(request, response, "/login.erwin");
			return;
		} catch (AuthenticationException | SecurityException ae) {
			errorCode = getErrorMessage(ae.getMessage());
			request.getSession().setAttribute("errorMessage",errorCode);	
		} 
		super.onAuthenticationFailure(request, response, exception);		
	}
	
	/**
	 * Finds the AuthenticationResponseCode constant named by the exception message; a null or
	 * unknown message makes valueOf throw, which is logged, and ER_0001's message is used instead.
	 */
	private static String getErrorMessage(String errorIdentifier){

		APIConstants.AuthenticationResponseCode resp = null;
		try {
			resp = APIConstants.AuthenticationResponseCode.valueOf(errorIdentifier);
		}catch (Exception e){
			logger.error("Exception Occured in method getErrorMessage : {}", e.getMessage());
		}
		if (Objects.isNull(resp)){
			resp = APIConstants.AuthenticationResponseCode.ER_0001;
		}
		return resp.getMessage();
	}

}
