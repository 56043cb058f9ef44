/*
 * Declares two validation-rule lookups: a list matching a sample ReferenceValidation, and a single
 * rule by name.
 */
package com.security;

import com.brivonix.referencedataset.dto.ReferenceValidation;

import java.util.List;

public interface ReferenceValidationSearch {
	
	public List<ReferenceValidation> findValidationsByExample(ReferenceValidation validationRule);
	//Get a Validation Rule by Name
	public ReferenceValidation getValidationByName(String ruleName);

}
