/*
 * Turns the configured SAML registrations into relying-party registrations kept in memory. For
 * each registration id, asRegistration reads the identity provider's metadata, applies any entity
 * id and assertion consumer settings, and adds signing credentials loaded through readPrivateKey
 * and readCertificate. A separate bean gives the first registration id.
 */
package com.raldaro.spring;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.boot.autoconfigure.security.saml2.Saml2RelyingPartyProperties;
import org.springframework.boot.autoconfigure.security.saml2.Saml2RelyingPartyProperties.Registration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.Resource;
import org.springframework.security.converter.RsaKeyConverters;
import org.springframework.security.saml2.core.Saml2X509Credential;
import org.springframework.security.saml2.provider.service.registration.InMemoryRelyingPartyRegistrationRepository;
import org.springframework.security.saml2.provider.service.registration.RelyingPartyRegistration;
import org.springframework.security.saml2.provider.service.registration.RelyingPartyRegistrationRepository;
import org.springframework.security.saml2.provider.service.registration.RelyingPartyRegistrations;

/**
 * Builds the SAML relying parties from the spring.security.saml2.relyingparty.registration.*
 * settings (asserting party metadata, entity id, assertion consumer location, signing
 * credentials). With no registration set, neither bean exists and SAML sign-in stays off.
 */
@Configuration(proxyBeanMethods = false)
public class Saml2RelyingPartyRegistrationConfiguration {

	@Bean
	public RelyingPartyRegistrationRepository relyingPartyRegistrationRepository(Saml2RelyingPartyProperties properties) {
		Map<String, Registration> registrations = properties.getRegistration();
		// With no registrations there is nothing to build, so null is returned.
		if (registrations.isEmpty()) {
			return null;
		}
		List<RelyingPartyRegistration> relyingParties = new ArrayList<>();
		// One registration is built for each map entry; a bad key, certificate or metadata
		// location fails the bean at startup.
		registrations.forEach((id, registration) -> relyingParties.add(asRegistration(id, registration)));
		return new InMemoryRelyingPartyRegistrationRepository(relyingParties);
	}

	/**
	 * The id of the first registration: the legacy SAML paths (/saml/SSO, /saml/metadata) carry
	 * no registration id, so they use this one.
	 */
	@Bean("registrationID")
	public String registrationID(Saml2RelyingPartyProperties properties) {
		// "First" is the first key in the property map's iteration order; it is null when none is
		// configured.
		return properties.getRegistration().keySet().stream().findFirst().orElse(null);
	}

	private static RelyingPartyRegistration asRegistration(String id, Registration properties) {
		// The asserting party's details come from its metadata location, which must be readable
		// when the bean is built.
		RelyingPartyRegistration.Builder builder = RelyingPartyRegistrations
				.fromMetadataLocation(properties.getAssertingparty().getMetadataUri())
				.registrationId(id);
		// Each override below applies only when set; otherwise the builder's default stays.
		if (properties.getEntityId() != null) {
			builder.entityId(properties.getEntityId());
		}
		if (properties.getAcs().getLocation() != null) {
			builder.assertionConsumerServiceLocation(properties.getAcs().getLocation());
		}
		if (properties.getAcs().getBinding() != null) {
			builder.assertionConsumerServiceBinding(properties.getAcs().getBinding());
		}
		// Each configured credential adds one private key and certificate pair, both read now
		// rather than on first use.
		properties.getSigning().getCredentials().forEach(credential -> builder.signingX509Credentials(
				credentials -> credentials.add(Saml2X509Credential.signing(readPrivateKey(credential.getPrivateKeyLocation()),
						readCertificate(credential.getCertificateLocation())))));
		return builder.build();
	}

	private static RSAPrivateKey readPrivateKey(Resource location) {
		try (InputStream in = location.getInputStream()) {
			// Expects a PKCS#8 PEM RSA key; IO errors are wrapped with the location in the
			// message.
			return RsaKeyConverters.pkcs8().convert(in);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the SAML private key " + location, e);
		}
	}

	private static X509Certificate readCertificate(Resource location) {
		try (InputStream in = location.getInputStream()) {
			// An X.509 CertificateFactory returns X509Certificate objects, so the cast matches
			// what the factory makes.
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the SAML certificate " + location, e);
		}
	}
}
