/*
 * Declares storage and lookup for validations. It can save one, list all of them or their names,
 * and fetch or count by name. It can also count a validation's rows, reshape row maps, find
 * related validations and delete by a string key.
 */
package com.security;

import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.util.RequestStatus;

import java.util.LinkedHashMap;
import java.util.List;

// declare and implement in child class
public interface ReferenceValidationDao {
    //CRUD
    public RequestStatus saveValidation(final ReferenceValidation ref);

    public List<ReferenceValidation> getAllValidations();
    
    public ReferenceValidation getValidationByName(final String name);

    public int countValidationsByName(String Name);
    
    public int countValidationRows(ReferenceValidation validation);
    
    /**
     * Each row is a LinkedHashMap of field name to value, which keeps insertion order. Rows come
     * back in the same shape after processing against the given order field.
     */
    public List<LinkedHashMap<String, String>> parseValidationRows(List<LinkedHashMap<String, String>> values, String orderField);

    public List<String> getValidationNames();
    
    public List<ReferenceValidation> getValidationsForDataset(ReferenceValidation validation);
    
    /**
     * Deletion is keyed by a single String parameter named orderField.
     */
    public RequestStatus deleteValidation(String orderField);
}
