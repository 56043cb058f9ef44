/*
 * Saves and loads specifications and specification templates through SpecificationXmlMapper,
 * handling failure differently in each direction. Saves log the failure and rethrow it as
 * IllegalStateException carrying the path, so a caller learns the write failed. Loads log the
 * failure and return null, leaving callers to check the result.
 */
package com.security;

import com.ads.requirementsmanager.vo.Specification;
import com.ads.requirementsmanager.vo.SpecificationTemplate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SpecificationStore {

    private static final Logger logger = LogManager.getLogger(SpecificationStore.class.getName());

    /**
     * A failed write is logged and rethrown as an unchecked exception.
     */
    public static void saveSpecification2(Specification spec, String plainPathForSave) {
        try {
            SpecificationXmlMapper.writeSpecification(spec, plainPathForSave);
        } catch (Exception ex) {
            logger.error("Exception occured in saveSpecification() method: " + ex.getMessage(), ex);
            throw new IllegalStateException("Could not save specification to " + plainPathForSave, ex);
        }
    }

    /**
     * Same contract as saveSpecification2: any exception, checked or not, becomes an
     * IllegalStateException with the original as its cause.
     */
    public static void saveSpecificationTemplate2(SpecificationTemplate spec, String plainPathForSave) {
        try {
            SpecificationXmlMapper.writeSpecificationTemplate(spec, plainPathForSave);
        } catch (Exception ex) {
            logger.error("Exception occured in saveSpecificationTemplate() method: " + ex.getMessage(), ex);
            throw new IllegalStateException("Could not save specification template to " + plainPathForSave, ex);
        }
    }

    /**
     * Null is returned both when reading throws and when the mapper itself returns null, so the
     * two cases cannot be told apart.
     */
    public static Specification loadSpecification2(String plainPathForLoad) {
        Specification spec = null;
        try {
            spec = SpecificationXmlMapper.readSpecification(plainPathForLoad);
        } catch (Exception ex) {
            logger.error("Exception occured in loadSpecification() method: " + ex.getMessage(), ex);
        }
        return spec;
    }

    /**
     * Follows the same null-on-failure rule as loadSpecification2.
     */
    public static SpecificationTemplate loadSpecificationTemplate2(String plainPathForLoad) {
        SpecificationTemplate spec = null;
        try {
            spec = SpecificationXmlMapper.readSpecificationTemplate(plainPathForLoad);
        } catch (Exception ex) {
            logger.error("Exception occured in loadSpecificationTemplate() method: " + ex.getMessage(), ex);
        }
        return spec;
    }
}
