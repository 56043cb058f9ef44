/*
 * Passes an IDR status payload string to a DataMigratorStatusUpdater and returns the RequestStatus
 * it produces in an HTTP 200 response; updateIDRStatus does not read the stored request.
 */
package com.ads.services.webservice.rest.helper;

import com.brivonix.util.RequestStatus;
import com.security.DataMigratorStatusUpdater;
import com.security.SecurityContext;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Objects;

import org.springframework.http.ResponseEntity;

/**
 * Helper class providing miscellaneous utility endpoints.
 *
 */
public class MiscellaneousResourceHelper {
	
	private final HttpServletRequest request;
	
	public MiscellaneousResourceHelper() {
		this(null);
	}
	
	public MiscellaneousResourceHelper(final HttpServletRequest request) {
		if (Objects.isNull(request)) {
			this.request = null;
		}  else {
			this.request = request;
		}
	}
	
	public ResponseEntity updateIDRStatus(final String idrStatusDetailsStr) {
		
		SecurityContext ctx = new SecurityContext("");
		DataMigratorStatusUpdater updater= new DataMigratorStatusUpdater(ctx);
		
		RequestStatus status = updater.updateStatus(idrStatusDetailsStr);
		
		// The response is 200 whatever the status reports, so callers must read the success flag
		// in the body.
		return ResponseEntity.ok().body(status);
	}
	
}
