package org.opensaml.saml.saml2.assertion;

import java.time.Duration;
import java.time.Instant;
import java.util.Collection;
import java.util.Set;
import java.util.function.Function;

import javax.xml.namespace.QName;

import net.shibboleth.utilities.java.support.resolver.CriteriaSet;

import org.opensaml.core.criterion.EntityIdCriterion;
import org.opensaml.core.xml.XMLObject;
import org.opensaml.saml.common.SAMLVersion;
import org.opensaml.saml.common.assertion.AssertionValidationException;
import org.opensaml.saml.common.assertion.ValidationContext;
import org.opensaml.saml.common.assertion.ValidationResult;
import org.opensaml.saml.common.xml.SAMLConstants;
import org.opensaml.saml.criterion.ProtocolCriterion;
import org.opensaml.saml.metadata.criteria.role.impl.EvaluableProtocolRoleDescriptorCriterion;
import org.opensaml.saml.saml2.core.Assertion;
import org.opensaml.saml.saml2.core.Condition;
import org.opensaml.saml.saml2.core.Conditions;
import org.opensaml.saml.saml2.core.Statement;
import org.opensaml.saml.saml2.core.SubjectConfirmation;
import org.opensaml.security.SecurityException;
import org.opensaml.security.credential.UsageType;
import org.opensaml.security.credential.criteria.impl.EvaluableEntityIDCredentialCriterion;
import org.opensaml.security.credential.criteria.impl.EvaluableUsageCredentialCriterion;
import org.opensaml.security.criteria.UsageCriterion;
import org.opensaml.xmlsec.signature.support.SignatureException;
import org.opensaml.xmlsec.signature.support.SignaturePrevalidator;
import org.opensaml.xmlsec.signature.support.SignatureTrustEngine;

/**
 * Stand-in for OpenSAML 4.1's SAML20AssertionValidator. Spring Security 6.3's
 * OpenSaml4AuthenticationProvider builds its assertion checks as subclasses of this class through
 * the constructor that takes an {@link AssertionValidator}, which came with OpenSAML 4.1; the
 * registries here serve OpenSAML up to 4.0.1, whose class lacks it, so SAML sign-in failed with a
 * NoSuchMethodError. This class is compiled into WEB-INF/classes, which Tomcat (and the tests'
 * class path) load ahead of opensaml-saml-api-4.0.1.jar. Written from that caller and from the
 * 4.0.1 types it hands on to; it holds the members they call (the 4.0.1 subject-confirmation and
 * statement validators call {@link #getClockSkew}). {@link #validate} runs the steps in
 * turn and answers the first result that is not VALID (the reason in the context's failure
 * message): the SAML version, the signature (profile checked by the prevalidator, then verified by
 * the trust engine against the issuer's credentials), the issuer, the time bounds and each
 * condition, the subject confirmations (one must be confirmed), the statements, then the further
 * assertion validator if one is given.
 */
public class SAML20AssertionValidator {

	private final Collection<ConditionValidator> conditionValidators;
	private final Collection<SubjectConfirmationValidator> subjectConfirmationValidators;
	private final Collection<StatementValidator> statementValidators;
	private final AssertionValidator assertionValidator;
	private final SignatureTrustEngine trustEngine;
	private final SignaturePrevalidator signaturePrevalidator;

	public SAML20AssertionValidator(Collection<ConditionValidator> newConditionValidators,
			Collection<SubjectConfirmationValidator> newConfirmationValidators, Collection<StatementValidator> newStatementValidators,
			AssertionValidator newAssertionValidator, SignatureTrustEngine newTrustEngine, SignaturePrevalidator newSignaturePrevalidator) {
		conditionValidators = newConditionValidators;
		subjectConfirmationValidators = newConfirmationValidators;
		statementValidators = newStatementValidators;
		assertionValidator = newAssertionValidator;
		trustEngine = newTrustEngine;
		signaturePrevalidator = newSignaturePrevalidator;
	}

	/** The allowed clock skew: CLOCK_SKEW as a Duration or in milliseconds, else five minutes. */
	public static Duration getClockSkew(ValidationContext context) {
		Object skew = context.getStaticParameters().get(SAML2AssertionValidationParameters.CLOCK_SKEW);
		if (skew instanceof Duration) {
			return ((Duration) skew).abs();
		}
		return skew instanceof Number ? Duration.ofMillis(Math.abs(((Number) skew).longValue())) : Duration.ofMinutes(5);
	}

	public ValidationResult validate(Assertion assertion, ValidationContext context) throws AssertionValidationException {
		ValidationResult result = validateBasicData(assertion, context);
		if (result == ValidationResult.VALID) {
			result = validateSignature(assertion, context);
		}
		if (result == ValidationResult.VALID) {
			result = validateIssuer(assertion, context);
		}
		if (result == ValidationResult.VALID) {
			result = validateConditions(assertion, context);
		}
		if (result == ValidationResult.VALID) {
			result = validateSubjectConfirmation(assertion, context);
		}
		if (result == ValidationResult.VALID) {
			result = validateStatements(assertion, context);
		}
		if (result == ValidationResult.VALID && assertionValidator != null) {
			result = assertionValidator.validate(assertion, context);
		}
		return result;
	}

	protected ValidationResult validateBasicData(Assertion assertion, ValidationContext context) throws AssertionValidationException {
		if (assertion.getVersion() != SAMLVersion.VERSION_20) {
			return invalid(context, "Assertion " + assertion.getID() + " is not of SAML version 2.0");
		}
		return ValidationResult.VALID;
	}

	/** An unsigned assertion passes only where SIGNATURE_REQUIRED is false. */
	protected ValidationResult validateSignature(Assertion assertion, ValidationContext context) throws AssertionValidationException {
		if (!assertion.isSigned()) {
			return Boolean.FALSE.equals(context.getStaticParameters().get(SAML2AssertionValidationParameters.SIGNATURE_REQUIRED))
					? ValidationResult.VALID : invalid(context, "Assertion " + assertion.getID() + " is not signed");
		}
		if (trustEngine == null || assertion.getIssuer() == null) {
			return invalid(context, "The signature of assertion " + assertion.getID() + " can't be checked without a trust engine and an issuer");
		}
		try {
			if (signaturePrevalidator != null) {
				signaturePrevalidator.validate(assertion.getSignature());
			}
			CriteriaSet criteria = new CriteriaSet(new EvaluableEntityIDCredentialCriterion(new EntityIdCriterion(assertion.getIssuer().getValue())),
					new EvaluableProtocolRoleDescriptorCriterion(new ProtocolCriterion(SAMLConstants.SAML20P_NS)),
					new EvaluableUsageCredentialCriterion(new UsageCriterion(UsageType.SIGNING)));
			if (trustEngine.validate(assertion.getSignature(), criteria)) {
				return ValidationResult.VALID;
			}
			return invalid(context, "The signature of assertion " + assertion.getID() + " is not valid");
		} catch (SignatureException | SecurityException e) {
			return invalid(context, "The signature of assertion " + assertion.getID() + " is not valid: " + e.getMessage());
		}
	}

	/** The issuer is one of VALID_ISSUERS where that is given. */
	protected ValidationResult validateIssuer(Assertion assertion, ValidationContext context) throws AssertionValidationException {
		if (assertion.getIssuer() == null || assertion.getIssuer().getValue() == null) {
			return invalid(context, "Assertion " + assertion.getID() + " has no issuer");
		}
		Object issuers = context.getStaticParameters().get(SAML2AssertionValidationParameters.VALID_ISSUERS);
		if (issuers instanceof Set && !((Set<?>) issuers).contains(assertion.getIssuer().getValue())) {
			return invalid(context, "Issuer " + assertion.getIssuer().getValue() + " of assertion " + assertion.getID() + " is not valid");
		}
		return ValidationResult.VALID;
	}

	/** NotBefore and NotOnOrAfter (with the clock skew), then each condition by its validator; an unknown condition fails. */
	protected ValidationResult validateConditions(Assertion assertion, ValidationContext context) throws AssertionValidationException {
		Conditions conditions = assertion.getConditions();
		if (conditions == null) {
			return ValidationResult.VALID;
		}
		Instant now = Instant.now();
		Duration skew = getClockSkew(context);
		if (conditions.getNotBefore() != null && conditions.getNotBefore().isAfter(now.plus(skew))) {
			return invalid(context, "Assertion " + assertion.getID() + " is not valid before " + conditions.getNotBefore());
		}
		if (conditions.getNotOnOrAfter() != null && !conditions.getNotOnOrAfter().isAfter(now.minus(skew))) {
			return invalid(context, "Assertion " + assertion.getID() + " expired at " + conditions.getNotOnOrAfter());
		}
		for (Condition condition : conditions.getConditions()) {
			ConditionValidator validator = servicing(conditionValidators, ConditionValidator::getServicedCondition, condition);
			// A condition that no validator serves gives INVALID in this stub, unlike OpenSAML,
			// which answers INDETERMINATE for it.
			if (validator == null) {
				return invalid(context, "Assertion " + assertion.getID() + " has a condition that is not understood: " + condition.getElementQName());
			}
			ValidationResult result = validator.validate(condition, assertion, context);
			if (result != ValidationResult.VALID) {
				return result;
			}
		}
		return ValidationResult.VALID;
	}

	/** One subject confirmation must be confirmed by the validator of its method; it is kept as CONFIRMED_SUBJECT_CONFIRMATION. */
	protected ValidationResult validateSubjectConfirmation(Assertion assertion, ValidationContext context) throws AssertionValidationException {
		if (assertion.getSubject() != null) {
			for (SubjectConfirmation confirmation : assertion.getSubject().getSubjectConfirmations()) {
				for (SubjectConfirmationValidator validator : subjectConfirmationValidators) {
					if (validator.getServicedMethod().equals(confirmation.getMethod())
							&& validator.validate(confirmation, assertion, context) == ValidationResult.VALID) {
						context.getDynamicParameters().put(SAML2AssertionValidationParameters.CONFIRMED_SUBJECT_CONFIRMATION, confirmation);
						return ValidationResult.VALID;
					}
				}
			}
		}
		String reason = context.getValidationFailureMessage();
		return invalid(context, "No subject confirmation of assertion " + assertion.getID() + " was confirmed" + (reason == null ? "" : ": " + reason));
	}

	/** Each statement that a validator serves is checked by it; the others pass. */
	protected ValidationResult validateStatements(Assertion assertion, ValidationContext context) throws AssertionValidationException {
		for (Statement statement : assertion.getStatements()) {
			StatementValidator validator = servicing(statementValidators, StatementValidator::getServicedStatement, statement);
			ValidationResult result = validator == null ? ValidationResult.VALID : validator.validate(statement, assertion, context);
			if (result != ValidationResult.VALID) {
				return result;
			}
		}
		return ValidationResult.VALID;
	}

	/** The validator that serves the element's name or its xsi:type. */
	private static <V> V servicing(Collection<V> validators, Function<V, QName> serviced, XMLObject element) {
		for (V validator : validators) {
			QName name = serviced.apply(validator);
			if (name.equals(element.getElementQName()) || name.equals(element.getSchemaType())) {
				return validator;
			}
		}
		return null;
	}

	private static ValidationResult invalid(ValidationContext context, String message) {
		context.setValidationFailureMessage(message);
		return ValidationResult.INVALID;
	}
}
