/*
 * Writes business glossary content to XML files on disk and reports the outcome as a
 * RequestStatus. Each of the five static methods follows the same sequence: resolve a target
 * folder, create it when absent, build a file path, hand the data to a new GlossaryXmlConverter,
 * and return a status that carries the written path on success. Asset types go to a fixed file
 * name under a caller-supplied root. Terms, policies, rules and custom objects go under the API
 * exports folder with a millisecond-stamped name. No method throws; converter exceptions are
 * logged and turned into a failed status.
 */
package com.security;

import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Defines business glossary exporter. 
 */
public class BusinessGlossaryExporter {

    private static final Logger logger = LogManager.getLogger(BusinessGlossaryExporter.class.getName());

    /**
     * Static, so every call on every thread shares it. It is passed as the user argument to the
     * converters in the four catalog methods, while the asset-type export uses the converter's
     * no-argument constructor.
     */
    private static UserDetails currentUser = null;

    /**
     * Exports asset type definitions, together with the attribute map the converter needs, to
     * AssetTypes.xml directly inside serverRootPath. The root is joined to the file name without
     * adding a separator, so it must already end with one: "/data/bg/" yields
     * "/data/bg/AssetTypes.xml". Repeated calls with the same root target the same path.
     */
    public static RequestStatus saveAssetTypes2(final List<CustomTypeForm> customTypesList,
            final HashMap attrsMap, final String serverRootPath) {
        RequestStatus requestStatus = new RequestStatus();
        String filepath = "";
        String reportName = "AssetTypes";
        String tempFilepath = "";
        File userCatalogFolder;
        // tempFilepath is set to the root here only as a side effect of building the folder
        // object. It is reassigned to the file name below, and the folder object is used just for
        // the existence check and creation.
        userCatalogFolder = SaferFile.getInstance(tempFilepath = serverRootPath);
        if (!userCatalogFolder.exists()) {
            // The empty branch means a successful mkdirs needs no further action. A failed mkdirs
            // is only logged at debug level, and the export is still attempted.
            if (userCatalogFolder.mkdirs()) {
            } else {
                logger.debug("Failed to create directory");
            }
        }

        tempFilepath = reportName + ".xml";

        filepath = serverRootPath + tempFilepath;

        // A fresh converter is built for each call, so no converter state carries over between
        // exports. Any exception, checked or not, is caught here, so callers only ever see the
        // status flag.
        try {
            GlossaryXmlConverter glossaryXmlConverter = new GlossaryXmlConverter();
            glossaryXmlConverter.exportCustomTypes(customTypesList, filepath, attrsMap);
        } catch (Exception ex) {
            logger.error("Exception occured in saveAssetTypes() method: " + ex.getMessage(), ex);
            requestStatus.setRequestSuccess(false);
            return requestStatus;

        }

        // The user object holds the built path only on success. The failure path returns before
        // this point, so callers must check the flag before reading it.
        requestStatus.setRequestSuccess(true);
        requestStatus.setUserObject(filepath);

        return requestStatus;
    }

    /**
     * Exports business terms, with their custom attribute values and category details, into a
     * timestamped XML file in the API exports area. The path segment comes from statusName.
     * enableAudit and the shared currentUser are passed to the converter.
     */
    public static RequestStatus saveTermsCatalog2(final List<BusinessTermForm> businessTermList,
            final String statusName, final HashMap<Integer, List<KeyValue>> customAttrsData,
            final List<BGMCategoryForm> categoriesDetails, final boolean enableAudit) {
        RequestStatus requestStatus = new RequestStatus();
        String filepath = "";
        String reportName = "Business_glossary_report";
        // The current time in milliseconds is the only part of the file name that differs between
        // calls. For example, getTime() of 1234 gives Business_glossary_report_1234.xml, and two
        // calls in the same millisecond build the same name.
        Timestamp timestamp = new Timestamp(new java.util.Date().getTime());
        String tempFilepath = "";
        File userCatalogFolder;
        userCatalogFolder = SaferFile.getInstance(tempFilepath = ApplicationConstants.API_DOCUMENTS_BASE_PATH
                + ApplicationUtil.AMM_FILE_SEPERATOR + "APIEXPORTS"
                + ApplicationUtil.AMM_FILE_SEPERATOR + statusName);
        if (!userCatalogFolder.exists()) {
            if (userCatalogFolder.mkdirs()) {
            } else {
                logger.debug("Failed to create directory");
            }
        }

        String fileName = reportName + "_" + timestamp.getTime() + ".xml";

        filepath = tempFilepath + fileName;

        try {
            GlossaryXmlConverter glossaryXmlConverter = new GlossaryXmlConverter(currentUser, enableAudit);
            glossaryXmlConverter.exportBusinessTerms(businessTermList, filepath, customAttrsData, categoriesDetails);
        } catch (Exception ex) {
            logger.error("Exception occured in saveTermsCatalog() method: " + ex.getMessage(), ex);
            requestStatus.setRequestSuccess(false);
            return requestStatus;

        }

        requestStatus.setRequestSuccess(true);
        requestStatus.setUserObject(filepath);
        return requestStatus;
    }

    /**
     * Exports business policies the same way as terms, but into the APIEXPORTS folder itself. That
     * folder string ends with a separator, so the file name becomes a child of it, e.g.
     * <base>/APIEXPORTS/Business_glossary_report_1234.xml.
     */
    public static RequestStatus savePolicyCatalogs2(final List<BusinessPolicyForm> businessPolicies,
            final HashMap<Integer, List<KeyValue>> customAttrsData,
            final List<BGMCategoryForm> categoriesDetails, final boolean enableAudit) {
        RequestStatus requestStatus = new RequestStatus();
        String filepath = "";
        String reportName = "Business_glossary_report";
        Timestamp timestamp = new Timestamp(new java.util.Date().getTime());
        String tempFilepath = "";
        File userCatalogFolder;
        userCatalogFolder = SaferFile.getInstance(tempFilepath = ApplicationConstants.API_DOCUMENTS_BASE_PATH
                + ApplicationUtil.AMM_FILE_SEPERATOR + "APIEXPORTS"
                + ApplicationUtil.AMM_FILE_SEPERATOR);
        if (!userCatalogFolder.exists()) {
            if (userCatalogFolder.mkdirs()) {
            } else {
                logger.debug("Failed to create directory");
            }
        }

        String fileName = reportName + "_" + timestamp.getTime() + ".xml";

        filepath = tempFilepath + fileName;

        try {
            GlossaryXmlConverter glossaryXmlConverter = new GlossaryXmlConverter(currentUser, enableAudit);
            glossaryXmlConverter.exportBusinessPolicies(businessPolicies, filepath, customAttrsData, categoriesDetails);
        } catch (Exception ex) {
            logger.error("Exception occured in savePolicyCatalogs() method: " + ex.getMessage(), ex);
            requestStatus.setRequestSuccess(false);
            return requestStatus;

        }

        requestStatus.setRequestSuccess(true);
        requestStatus.setUserObject(filepath);
        return requestStatus;
    }

    /**
     * Exports business rules with the same folder and naming scheme as policies. Rules, policies
     * and custom objects share one report name and folder, so only the millisecond stamp tells
     * their files apart.
     */
    public static RequestStatus saveRuleCatalogs2(final List<BusinessRuleForm> businessRuleList,
            final HashMap<Integer, List<KeyValue>> customAttrsData,
            final List<BGMCategoryForm> categoriesDetails, final boolean enableAudit) {
        RequestStatus requestStatus = new RequestStatus();
        String filepath = "";
        String reportName = "Business_glossary_report";
        Timestamp timestamp = new Timestamp(new java.util.Date().getTime());
        String tempFilepath = "";
        File userCatalogFolder;
        userCatalogFolder = SaferFile.getInstance(tempFilepath = ApplicationConstants.API_DOCUMENTS_BASE_PATH
                + ApplicationUtil.AMM_FILE_SEPERATOR + "APIEXPORTS"
                + ApplicationUtil.AMM_FILE_SEPERATOR);
        if (!userCatalogFolder.exists()) {
            if (userCatalogFolder.mkdirs()) {
            } else {
                logger.debug("Failed to create directory");
            }
        }

        String fileName = reportName + "_" + timestamp.getTime() + ".xml";

        filepath = tempFilepath + fileName;

        try {
            GlossaryXmlConverter glossaryXmlConverter = new GlossaryXmlConverter(currentUser, enableAudit);
            glossaryXmlConverter.exportBusinessRules(businessRuleList, filepath, customAttrsData, categoriesDetails);
        } catch (Exception ex) {
            logger.error(
                    "Exception occured in saveRuleCatalogs() method: " + ex.getMessage(), ex);
            requestStatus.setRequestSuccess(false);
            return requestStatus;

        }

        requestStatus.setRequestSuccess(true);
        requestStatus.setUserObject(filepath);
        return requestStatus;
    }

    /**
     * Exports custom objects with their attribute values and categories, using the same folder,
     * naming and failure handling as the policy and rule exports.
     */
    public static RequestStatus saveCustomObjsCatalogs(final List<CustomObjectForm> customObjectList,
            final HashMap<Integer, List<KeyValue>> customAttrsData,
            final List<BGMCategoryForm> categoriesDetails, final boolean enableAudit) {
        RequestStatus requestStatus = new RequestStatus();
        String filepath = "";
        String reportName = "Business_glossary_report";
        Timestamp timestamp = new Timestamp(new java.util.Date().getTime());
        String tempFilepath = "";
        File userCatalogFolder;
        userCatalogFolder = SaferFile.getInstance(tempFilepath = ApplicationConstants.API_DOCUMENTS_BASE_PATH
                + ApplicationUtil.AMM_FILE_SEPERATOR + "APIEXPORTS"
                + ApplicationUtil.AMM_FILE_SEPERATOR);
        if (!userCatalogFolder.exists()) {
            if (userCatalogFolder.mkdirs()) {
            } else {
                logger.debug("Failed to create directory");
            }
        }

        String fileName = reportName + "_" + timestamp.getTime() + ".xml";

        filepath = tempFilepath + fileName;

        try {
            GlossaryXmlConverter glossaryXmlConverter = new GlossaryXmlConverter(currentUser, enableAudit);
            glossaryXmlConverter.exportCustomObjects(customObjectList, filepath, customAttrsData, categoriesDetails);
        } catch (Exception ex) {
            logger.error(
                    "Exception occured in savecustomObjsCatalogs() method: " + ex.getMessage(), ex);
            requestStatus.setRequestSuccess(false);
            return requestStatus;

        }

        requestStatus.setRequestSuccess(true);
        requestStatus.setUserObject(filepath);
        return requestStatus;
    }
}
