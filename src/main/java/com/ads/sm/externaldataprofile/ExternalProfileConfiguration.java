/*
 * Loads the data-quality connection settings from a JSON application preference stored in the
 * database and exposes them through getters. The constructor runs the load at once, so a new
 * instance is already filled, or holds nulls and false flags if the preference is absent. Parsing
 * runs top to bottom and stops at the first JSONException, so fields read before the failing key
 * keep their values while later ones stay unset. The loader stores each parsed value through the
 * public setters, which callers can also use to override it.
 */
package com.ads.sm.externaldataprofile;

import com.brivonix.util.DatabaseUtil;
import com.security.Base64Util;

import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternalProfileConfiguration {

        /**
         * url holds the public address and private_url the base address when no public one is
         * given; a single load sets at most one of these two, while base_url gets the base address
         * either way.
         */
        private String url, private_url, base_url, client_id, client_secret;
        private boolean harvestSDIFlag = false, isSmartConnectorEnabled = false;
        private String organizationName, dqVersion;
        private static final Logger logger = LogManager.getLogger(ExternalProfileConfiguration.class.getName());

        public ExternalProfileConfiguration() {
            getDQLABDetails();
        }

        /**
         * Can be called again to reload, but it never clears fields, so a key missing on a later
         * call leaves the value kept from an earlier one.
         */
        public void getDQLABDetails() {
            JSONObject jsonObj;
            String clientSecret;
            String clientId;
            try {
                // A null preference skips all parsing and leaves every field at its default; only
                // JSONException is caught below, so any other exception from this lookup or from
                // decoding leaves the method and, through the constructor, the object creation.
                final String configStr = DatabaseUtil.getAppPreferences("DQ_CONFIGURATION_SETTINGS");
                if (configStr != null) {
                    jsonObj = new JSONObject(configStr);
                    if (jsonObj.has("harvestSDIFlag")) {
                        // Going through String.valueOf accepts either a JSON boolean or a string;
                        // parseBoolean returns true only for true in any letter case, so any other
                        // value gives false.
                        setHarvestSDIFlag(Boolean.parseBoolean(String.valueOf(jsonObj.get("harvestSDIFlag"))));
                    }
                    if (jsonObj.has("isSmartConnectorEnabled")) {
                        setIsSmartConnectorEnabled(Boolean.parseBoolean(String.valueOf(jsonObj.get("isSmartConnectorEnabled"))));
                        if(isIsSmartConnectorEnabled()){
                            // organizationName is read only when the smart connector is on; if
                            // that key is then missing, get throws and the rest of the load is
                            // skipped.
                            setOrganizationName(String.valueOf(jsonObj.get("organizationName")).trim());
                        }
                    }
                    if(jsonObj.has("dqVersion")) {
                        setDqVersion(String.valueOf(jsonObj.get("dqVersion")));
                    }
                    // clientId and clientSecret are required: a missing key throws here, leaving
                    // the credentials and all URL fields unset.
                    clientId = String.valueOf(jsonObj.get("clientId")).trim();
                    clientSecret = String.valueOf(jsonObj.get("clientSecret")).trim();
                    setClient_id(Base64Util.decodeString(clientId));
                    setClient_secret(Base64Util.decodeString(clientSecret));
                    // getString requires baseUrl and publicUrl to be present strings; an empty
                    // baseUrl leaves every URL field null.
                    if (!jsonObj.getString("baseUrl").isEmpty()) {
                        if (jsonObj.getString("publicUrl").isEmpty()) {
                            // Drops one trailing slash, so x/y/ becomes x/y; trim runs only when
                            // there is no trailing slash, so x/y/ followed by a space keeps its
                            // slash and loses just the space.
                            setPrivate_url("/".equals(jsonObj.getString("baseUrl").substring(jsonObj.getString("baseUrl").length() - 1)) ? jsonObj.getString("baseUrl").substring(0, jsonObj.getString("baseUrl").length() - 1) : jsonObj.getString("baseUrl").trim());
                        } else {

                            setUrl("/".equals(String.valueOf(jsonObj.get("publicUrl")).substring(String.valueOf(jsonObj.get("publicUrl")).length() - 1)) ? String.valueOf(jsonObj.get("publicUrl")).substring(0, String.valueOf(jsonObj.get("publicUrl")).length() - 1) : String.valueOf(jsonObj.get("publicUrl")).trim());
                        }
                        // Set whichever branch ran above, using the same trailing-slash rule.
                        setBase_url("/".equals(jsonObj.getString("baseUrl").substring(jsonObj.getString("baseUrl").length() - 1)) ? jsonObj.getString("baseUrl").substring(0, jsonObj.getString("baseUrl").length() - 1) : jsonObj.getString("baseUrl").trim());

                    }
                }
            } catch (JSONException e) {
                // The stack trace is logged with the message, and the object keeps whatever was
                // set before the failing key.
                logger.error("Exception occured in getDQLABDetails method: "+e.getMessage(),e);
            }
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getClient_secret() {
            return client_secret;
        }

        public void setClient_secret(String client_secret) {
            this.client_secret = client_secret;
        }

        public String getPrivate_url() {
            return private_url;
        }

        public void setPrivate_url(String private_url) {
            this.private_url = private_url;
        }

        public String getBase_url() {
            return base_url;
        }

        public void setBase_url(String base_url) {
            this.base_url = base_url;
        }

        public boolean isHarvestSDIFlag() {
            return harvestSDIFlag;
        }

        public void setHarvestSDIFlag(boolean harvestSDIFlag) {
            this.harvestSDIFlag = harvestSDIFlag;
        }

        public String getOrganizationName() {
            return organizationName;
        }

        public void setOrganizationName(String organizationName) {
            this.organizationName = organizationName;
        }

        public boolean isIsSmartConnectorEnabled() {
            return isSmartConnectorEnabled;
        }

        public void setIsSmartConnectorEnabled(boolean isSmartConnectorEnabled) {
            this.isSmartConnectorEnabled = isSmartConnectorEnabled;
        }

        public String getDqVersion() {
            return dqVersion;
        }

        public void setDqVersion(String dqVersion) {
            this.dqVersion = dqVersion;
        }
    }
