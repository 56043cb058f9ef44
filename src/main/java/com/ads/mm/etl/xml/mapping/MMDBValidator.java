package com.ads.mm.etl.xml.mapping;

/**
 * Objects of the mapping model that can tell whether they carry enough data to be used, for
 * example a table or column with a non-blank name.
 */
public interface MMDBValidator {

    /**
     * MMMappingUtil.isValidObject defers to this for every model object.
     */
    boolean isValid();
}
