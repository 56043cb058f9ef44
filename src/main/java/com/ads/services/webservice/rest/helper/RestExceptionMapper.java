/*
 * Spring advice that catches any Exception escaping a controller and turns it into a failed
 * RequestStatus carrying the exception message. The reply still uses HTTP 200, so clients detect
 * errors only through the body's success flag. If the exception has no message, the status message
 * is null.
 */
package com.ads.services.webservice.rest.helper;

import com.brivonix.util.RequestStatus;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

/**
 * Exception handler that turns any exception thrown by an endpoint into a failed {@link RequestStatus}.
 *
 */
@ControllerAdvice
public class RestExceptionMapper {

	private static final Logger LOGGER = LogManager.getLogger(RestExceptionMapper.class);
	
	@ExceptionHandler(Exception.class)
	public ResponseEntity exceptionHandler(Exception ex) {
		
		RequestStatus status  = new RequestStatus<>();
		status.setRequestSuccess(false);
		status.setStatusMessage(ex.getMessage());
		
		return ResponseEntity.status(HttpStatus.OK).body(status);
		
	}
}
