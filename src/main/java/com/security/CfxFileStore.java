/*
 * Wraps the XML store's save and load calls for workflows, cats and scripts so that no exception
 * reaches the caller. Each method forwards its collection and path unchanged and logs any failure
 * with its stack trace. Saves then return normally, so a caller cannot tell a failed write from a
 * good one. Loads return null both on failure and when the store returns null for a file whose
 * rules built no root object.
 */
package com.security;

import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CfxFileStore {
   
    private static final Logger logger = LogManager.getLogger(CfxFileStore.class);

    /**
     * Any exception is caught here, including the checked ones the store throws without declaring
     * them.
     */
    public static void saveWorkflows(Collection<CFXWorkflow> workflows, String filePath) {
        try {
            CfxXmlStore.saveWorkflows(workflows, filePath);
        } catch (Exception ex) {
            logger.error("Exception Occured in saveWorkflows Method", ex);
        }

    }

    public static void saveCats(Collection<CFXCat> cats, String filePath) {
        try {
            CfxXmlStore.saveCats(cats, filePath);
        } catch (Exception ex) {
            logger.error("Exception Occured in saveCats Method", ex);
        }

    }

    public static void saveScripts(Collection<CFXScript> scripts, String filePath) {
        try {
            CfxXmlStore.saveScripts(scripts, filePath);
        } catch (Exception ex) {
            logger.error("Exception Occured in saveScripts Method", ex);
        }
    }

    /**
     * An empty file root gives an empty collection, while null means the load failed or built no
     * root.
     */
    public static Collection<CFXWorkflow> loadWorkflows(String filePath) {
        try {
            return CfxXmlStore.loadWorkflows(filePath);
        } catch (Exception ex) {
            logger.error("Exception Occured in loadWorkflows Method", ex);
        }
        return null;
    }

    public static Collection<CFXCat> loadCats(String filePath) {
        try {
            return CfxXmlStore.loadCats(filePath);
        } catch (Exception ex) {
            logger.error("Exception Occured in loadCats Method", ex);
        }
        return null;
    }

    public static Collection<CFXScript> loadScripts(String filePath) {
        try {
            return CfxXmlStore.loadScripts(filePath);
        } catch (Exception ex) {
            logger.error("Exception Occured in loadScripts Method", ex);
        }
        return null;
    }

}
