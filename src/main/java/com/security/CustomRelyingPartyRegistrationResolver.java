/*
 * Wraps Spring's DefaultRelyingPartyRegistrationResolver over the given repository. Whenever the
 * caller passes no registration id, it substitutes the id fixed at construction, so such a request
 * is looked up under that id.
 */
package com.security;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.security.saml2.provider.service.registration.RelyingPartyRegistration;
import org.springframework.security.saml2.provider.service.registration.RelyingPartyRegistrationRepository;
import org.springframework.security.saml2.provider.service.web.DefaultRelyingPartyRegistrationResolver;
import org.springframework.security.saml2.provider.service.web.RelyingPartyRegistrationResolver;

/**
 * Resolves the relying party for the legacy SAML paths, which carry no registration id: a
 * request without one uses the configured registration.
 */
public class CustomRelyingPartyRegistrationResolver implements RelyingPartyRegistrationResolver {

	private final DefaultRelyingPartyRegistrationResolver delegate;
	private final String registrationID;

	public CustomRelyingPartyRegistrationResolver(RelyingPartyRegistrationRepository repository, String registrationID) {
		this.delegate = new DefaultRelyingPartyRegistrationResolver(repository);
		this.registrationID = registrationID;
	}

	@Override
	public RelyingPartyRegistration resolve(HttpServletRequest request, String relyingPartyRegistrationId) {
		// A non-null id from the request wins. Only null falls back to registrationID, which the
		// delegate then resolves exactly as it would an id taken from the path.
		return delegate.resolve(request, relyingPartyRegistrationId != null ? relyingPartyRegistrationId : registrationID);
	}
}
