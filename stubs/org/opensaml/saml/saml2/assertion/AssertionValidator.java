package org.opensaml.saml.saml2.assertion;

import org.opensaml.saml.common.assertion.AssertionValidationException;
import org.opensaml.saml.common.assertion.ValidationContext;
import org.opensaml.saml.common.assertion.ValidationResult;
import org.opensaml.saml.saml2.core.Assertion;

/**
 * Stand-in for OpenSAML 4.1's AssertionValidator (4.0.1, the newest OpenSAML the registries serve,
 * lacks it), written from its caller, Spring Security's OpenSaml4AuthenticationProvider, which hands
 * it (as null) to {@link SAML20AssertionValidator}'s constructor: a further check of the whole
 * assertion, run after the standard steps.
 */
public interface AssertionValidator {

	ValidationResult validate(Assertion assertion, ValidationContext context) throws AssertionValidationException;
}
