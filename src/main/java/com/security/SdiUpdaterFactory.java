/*
 * Maps an object type name to a newly built sensitive data flagger for that type, and rejects
 * every other type with InvalidObjectTypeException.
 */
package com.security;

import com.quarazo.sdi.exception.InvalidObjectTypeException;

/**
 * The sensitive data flagger of an object type, by the type's name (AMM_OBJECT_TYPES).
 */
public final class SdiUpdaterFactory {

	private SdiUpdaterFactory() {
	}

	public static SensitiveDataFlagger create(String objectTypeName) throws InvalidObjectTypeException {
		// String.valueOf turns a null name into "null", so it reaches the default branch instead
		// of making the switch throw a NullPointerException.
		switch (String.valueOf(objectTypeName)) {
		case "SM_COLUMN":
			return new ColumnSdiMarker();
		case "SM_ENVIRONMENT":
			return new EnvironmentSdiMarker();
		case "BGM_TERM":
			return new BusinessTermSdiMarker();
		case "BGM_RULE":
			return new BusinessRuleSdiMarker();
		case "BGM_POLICY":
			return new BusinessPolicySdiMarker();
		case "CUSTOM_OBJECT":
			return new CustomObjectSdiMarker();
		default:
			throw new InvalidObjectTypeException("Sensitive data can't be flagged on objects of the type " + objectTypeName);
		}
	}
}
