package com.ads.api.beans.common;

import com.brivonix.util.ApplicationUtil;

/**
 * APIConstants contains entities that are required for the Metadata Manager API
 * services, such as <br>
 * 		<br>Version Modes<br>
 * 		<br>Output Format<br>
 * 		<br>Selection Criteria<br>
 * 		<br>RunState<br>
 * 		<br>ExportOption<br>
 */
public class APIConstants {

    public enum VersionMode {
        ALL_VERSIONS, 
        CURRENT_VERSION, 
        SPECIFIC_VERSION;

        /**
         * Case-insensitive match on the constant name. Unknown or null input gives
         * CURRENT_VERSION.
         */
        public static VersionMode getVersionMode(String name) {
            for (VersionMode versionMode : VersionMode.values()) {
                if (versionMode.toString().equalsIgnoreCase(name)) {
                    return versionMode;
                }
            }

            return CURRENT_VERSION;
        }
    }

    public enum OutputFormat {

        XML("XML"), JSON("JSON");

        private final String _OutputFormat;

        private OutputFormat(String outputFormat) {
            _OutputFormat = outputFormat;
        }

        /**
         * Overrides the enum name with the stored label. The labels equal the constant names, so
         * lookup by name still works.
         */
        public final String toString() {
            return _OutputFormat;
        }

        /**
         * Case-insensitive match. Unknown or null input gives JSON.
         */
        public static OutputFormat getOutputFormat(String name) {
            for (OutputFormat outputFormat : OutputFormat.values()) {
                if (outputFormat.toString().equalsIgnoreCase(name)) {
                    return outputFormat;
                }
            }

            return JSON;
        }
    }

    public static final String OUTPUT_FILE_PATH = "OUTPUT_FILE_PATH";
    public enum SelectionCriteria {

        ALL, 
        ACTIVE, 
        PASSIVE;

        /**
         * Unknown or null input gives ACTIVE.
         */
        public static SelectionCriteria getSelectionCriteria(String name) {
            for (SelectionCriteria selectionCriteria : SelectionCriteria.values()) {
                if (selectionCriteria.toString().equalsIgnoreCase(name)) {
                    return selectionCriteria;
                }
            }
            return ACTIVE;
        }
    }

    /**
     * Export options, matched case-insensitively by their friendly names.
     */
    public enum ExportOption {

        EXPORT_INTO_MULTIPLE_SHEET("ExportintMultipleSheet"), EXPORT_ALL("ExportAll"), EXPORT_INTO_SINGLE_SHEET("ExportintoSingleSheet");

        private String friendlyName;

        private ExportOption(String friendlyName) {
            this.friendlyName = friendlyName;
        }

        /**
         * Matches the friendly names, e.g. "ExportAll", not the constant names. Unmatched or null
         * input throws IllegalArgumentException instead of defaulting.
         */
        public static ExportOption getExportOption(String name) {
            for (ExportOption exportOption : ExportOption.values()) {
                if (exportOption.toString().equalsIgnoreCase(name)) {
                    return exportOption;
                }
            }
            throw new IllegalArgumentException();
        }

        /**
         * friendlyName is set by every constant, so this returns the friendly name.
         */
        public final String toString() {
            if (friendlyName == null) {
                return name();
            } else {
                return friendlyName;
            }
        }
    }

    public static final String LOCKED_MAP_IDS = "LOCKED_MAP_IDS";
    public static final String PASSIVE_MAP_IDS = "PASSIVE_MAP_IDS";
    public static final String PUBLISHED_MAP_IDS = "PUBLISHED_MAP_IDS";
    public static final String RELEASE_OBJECT_IDS = "RELEASE_OBJECT_IDS";
    public static final String ARCHIVED_PUBLISHED_MAP_IDS = "ARCHIVED_PUBLISHED_MAP_IDS";

    public static final String INVALID_TESTCASE_VALIDATION_STEP_NAME = "INVALID_TESTCASE_VALIDATION_STEP_NAME";
    public static final String DUPLICATE_TESTCASE_VALIDATION_STEP_NAME = "DUPLICATE_TESTCASE_VALIDATION_STEP_NAME";
    public static final String INVALID_TESTCASE_VALIDATION_OBJECT = "INVALID_TESTCASE_VALIDATION_OBJECT";
    public static final String INVALID_TESTCASE_VALIDATION_STEP_TYPE = "INVALID_TESTCASE_VALIDATION_STEP_TYPE";
    public static final String INVALID_TESTCASE_VALIDATION_STEP_STATUS = "INVALID_TESTCASE_VALIDATION_STEP_STATUS";

    public static final String NOT_FOUND_TESTCASE_VALIDATION_STEP_NAMES = "NOT_FOUND_TESTCASE_VALIDATION_STEP_NAMES";
    public static final String INVALID_TESTCASE_IDS = "INVALID_TESTCASE_IDS";
    public static final String MAP_NAME_VALIDATION = "MAP_NAME_VALIDATION";
    public static final String UPDATE_KEY_COUNT = "UPDATE_KEY_COUNT";
    public static final String DELETE_KEY_COUNT = "DELETE_KEY_COUNT";
    public static final String INVALID_COMBINATION_IDS = "INVALID_COMBINATION_IDS";
    public static final String INVALID_IDS = "INVALID_IDS";
    public static final String INVALID_INDEX_IDS = "INVALID_INDEX_IDS";
    public static final String FAILED_OBJECTS = "FAILED_OBJECTS";
    public static final String FAILED_IDS = "FAILED_IDS";
    public static final String SUCCESS_IDS = "SUCCESS_IDS";
    public static final String LOCKED_CODESET_IDS = "LOCKED_CODESET_IDS";
    /**
     * RunState indicates the mode in which the MetaData Manager API service is run. <br>
     * 		AMM_STARTUP : startup of the server<br>
     * 		AMM_SHUTDOWN : shutdown of the server<br>
     * 		SCHEDULED_JOB : execution of a scheduled job
     */
    public enum RunState {

        AMM_STARTUP, 
        AMM_SHUTDOWN, 
        SCHEDULED_JOB;
    }

    /**
     * &nbsp;&nbsp;&nbsp;isTypeFound Checks whether the long parameter <code>typeCombo</code> contains the selection type represented by 
     * <code>typeToFind</code>
     * 
     * @param typeCombo long
     * @param typeToFind int
     * @return boolean
     */
    public static boolean isTypeFound(long typeCombo, int typeToFind) {

        // "&" check whether the typeCombo contains the type which is to be found
        if ((typeCombo & typeToFind) == typeToFind)
            return true;
        else
            return false;

    }

    /**
     * Enumeration containing various options by which system/environment or table or column to be populated from the schematic interchanges
     * 
     */
    public enum sdiFillOptions {

        /**
         * No options
         */
        NONE(0x0), 
        
        /**
         * Select System details
         */
        SYSTEM(0x1), 
        
        /**
         * Select Environment details
         */
        ENVIRONMENT(0x2), 
        
        /**
         * Select Table details
         */
        TABLE(0x4), 
        
        /**
         * Select Column details
         */
        COLUMN(0x8);

        private int optionsValue;

        private sdiFillOptions(int optionsValue) {
            this.optionsValue = optionsValue;
        }

        /**
         * Get the Option for the given value.
         * 
         * @param value
         *            Option value of the option
         * @return FillOptions
         */
        public static sdiFillOptions getOption(int value) {

            for (sdiFillOptions options : sdiFillOptions.values()) {
                if (options.toInt() == value) {
                    return options;
                }
            }

            return NONE;
        }

        /**
         * Returns the Option value
         * 
         * @return int
         */
        public final int toInt() {
            sdiFillOptions options = this;
            while (options.optionsValue < 0)
                options = NONE;
            return options.optionsValue;
        }

    }

    public enum LoadOptions {

        VALID, INVALID, BOTH;

        /**
         * Unknown or null input gives BOTH.
         */
        public static LoadOptions getLoadOptions(String name) {
            for (LoadOptions loadOptions : LoadOptions.values()) {
                if (loadOptions.toString().equalsIgnoreCase(name)) {
                    return loadOptions;
                }
            }

            return BOTH;
        }
    }

    /**
     * Enumeration containing various options by which table or (table and column) to be populated from the schematic interchanges
     * 
     */
    public enum SMFillOptions {

        /**
         * No options
         */
        NONE(0X0), 
        
        /**
         * Select Index details
         */
        TABLE_INDEXES(0X1), 
        
        /**
         * Select Column details
         */
        TABLE_COLUMNS(0X2),

        /**
         * Select the Extended Properties
         */
        TABLE_EXTENDED_PROPERTIES(0X4), 
        
        /**
         * Select the Indexes of Columns
         */
        COLUMN_INDEXES(0X8), 
        
        /**
         * Select the Extended Properties for Columns
         */
        COLUMN_EXTENDED_PROPERTIES(0X10),

        /**
         * Select the Valid Values of Columns
         */
        COLUMN_VALID_VALUES(0X20), 
        /**
         * Select the Extended Properties of Valid Values
         */
        VALID_VALUES_EXTENDED_PROPERTIES(0X40),

        /**
         * Select the Index Columns Associates Details
         */
        INDEX_COLUMN_ASSOCIATES(0X80), 
        
        /**
         * Select the Table-Columns in the New Environment
         */
        ENVIRONMENT_TABLES_COLUMNS(0X100);

        private int optionsValue;

        private SMFillOptions(int optionsValue) {
            this.optionsValue = optionsValue;
        }

        /**
         * Get the Option for the given value.
         * 
         * @param value
         *            Option value of the option
         * @return FillOptions
         */
        public static SMFillOptions getOption(int value) {

            for (SMFillOptions options : SMFillOptions.values()) {
                if (options.toInt() == value) {
                    return options;
                }
            }

            return NONE;
        }

        /**
         * Returns the Option value
         * 
         * @return int
         */
        public final int toInt() {
            SMFillOptions options = this;
            while (options.optionsValue < 0)
                options = NONE;
            return options.optionsValue;
        }

    }

    /**
     * Enumeration containing various options by which catalogs, sub catalogs and their extended properties are to be populated
     * 
     */
    public enum BGMFillOptions {

        /**
         * No options
         */
        NONE(0X0), 

        /**
         * Select Catalog Extended Properties
         */
        CATALOG_EXTENDED_PROPERTIES(0X01), 

        /**
         * Select Business Asset Extended Properties
         */
        BUSINESSASSETS_EXTENDED_PROPERTIES(0X02),

        /**
         * Select Child Catalog details
         */
        SUB_CATALOGS(0X04);

        private int optionsValue;

        private BGMFillOptions(int optionsValue) {
            this.optionsValue = optionsValue;
        }

        /**
         * Get the Option for the given value.
         * 
         * @param value
         *            Option value of the option
         * @return FillOptions
         */
        public static BGMFillOptions getOption(int value) {

            for (BGMFillOptions options : BGMFillOptions.values()) {
                if (options.toInt() == value) {
                    return options;
                }
            }

            return NONE;
        }

        /**
         * Returns the Option value
         * 
         * @return int
         */
        public final int toInt() {
            BGMFillOptions options = this;
            while (options.optionsValue < 0)
                options = NONE;
            return options.optionsValue;
        }

    }

    /**
     * Enumeration containing various modules defined in the Mapping Manager
     * 
     */
    public enum Module {

        /**
         * Mapping Manager Module
         */
        MAPPING_MANAGER("com.ads.mm.permission.mm"),

        /**
         * Metadata Manager Module
         */
        METADATA_MANAGER("com.ads.mm.permission.sm"),

        /**
         * Resource Manager Module
         */
        RESOURCE_MANAGER("com.ads.mm.permission.rsm"),

        /**
         * Codeset Manager Module
         */
        CODESET_MANAGER("com.ads.mm.permission.cm"),

        /**
         * Release Manager Module
         */
        RELEASE_MANAGER("com.ads.mm.permission.rm"),

        /**
         * Reference Data Manager Module
         */
        REFERENCE_DATA_MANAGER("com.ads.mm.permission.rdm"),
        
        /**
         * Code Automation Template Frameworks Module
         */
        CODE_AUTOMATION_TEMPLATE_FRAMEWORKS("com.ads.mm.permission.cat"),

        /**
         * Test Manager Module
         */
        TEST_MANAGER("com.ads.mm.permission.tm"),

        /**
         * Requirement Manager Module
         */
        REQUIREMENTS_MANAGER("com.ads.mm.permission.rqm"),

        /**
         * Reporting Manager Module
         */
          REPORTING_MANAGER("com.ads.mm.permission.rpm"),
          
        /**
         * Business Glossary Manager Module
         */
        BUSINESS_GLOSSARY_MANAGER("com.ads.mm.permission.bgm"),

        /** Workflow Manager */
        WORKFLOW_MANAGER("com.ads.mm.permission.workflow"),

        /**
         * AI Match Module
         */
        AI_MATCH("com.ads.mm.permission.autom"),
        
		/**
		 * Data Marketplace
		 */
		 
		DATA_MARKETPLACE("com.ads.mm.permission.datamarketplace"),

        /**
         * Unknown
         */
        UNKNOWN("com.ads.mm.permission.unknown");

        private String moduleKey;

        private Module(String moduleKey) {
            this.moduleKey = moduleKey;
        }

        /**
         * moduleKey is set by every constant, so this always returns the permission key.
         */
        public final String toString() {
            if (moduleKey == null) {
                return name();
            } else {
                return moduleKey;
            }
        }

        /**
         * Matches against the permission key returned by toString, e.g.
         * "com.ads.mm.permission.tm", not against the constant name. Unmatched or null input gives
         * UNKNOWN.
         */
        public static Module getModule(String name) {
            for (Module module : Module.values()) {
                if (module.toString().equalsIgnoreCase(name)) {
                    return module;
                }
            }
            return UNKNOWN;
        }

        public static String getId(String moduleKey) {
            return MastersBag.getId(MastersBag.MasterTypes.MODULES, moduleKey);
        }

        /**
         * Resolves this module's permission key through the MODULES master list.
         */
        public final String getId() {
            return MastersBag.getId(MastersBag.MasterTypes.MODULES, moduleKey);
        }

    }

    /**
     * Evaluated once when this class is first loaded, and not final, so later changes to the
     * documents base path are not picked up unless this field is reassigned.
     */
    public static String APPLICATION_DOCUMENTS_PATH = ApplicationUtil.getDocumentsBasePath();

    /**
     * Enumeration containing languages supported by the application
     */
    public enum LanguagePreference {

        /**
         * English (US) Language
         */
        ENGLISH("English_en_US"), 

        /**
         * Chinese (zv) Language
         */
        CHINESE("Chinese_zv"),

        /**
         * Hebrew (he) Language
         */
        HEBREW("Hebrew_he"),

        /**
         * French Language
         */
        FRENCH("French_fr"),

        /**
         * German Language
         */
        GERMAN("German_de"),

        /**
         * Russian Language
         */
        RUSSIAN("Russian_ru"),

        /**
         * Spanish Language
         */
        SPANISH("Spanish_es"),

        /**
         * Portugese Language
         */
        PORTUGESE("Portugese_pt");

        private String languageKey;

        private LanguagePreference(String languageKey) {
            this.languageKey = languageKey;
        }

        /**
         * Returns the language key, e.g. "French_fr", not the constant name.
         */
        public final String toString() {
            return languageKey;
        }

    }

    /**
     * Enumeration containing various options by which code sets/ code set mappings/ code values to be populated
     * 
     */
    public enum CSMFillOptions {

        /**
         * No options
         */
        NONE(0X0), 
        
        /**
         * Select Code Values
         */
        CODE_VALUES(0X1), 
        
        /**
         * Select Code Value Extended Properties
         */
        CODE_VALUE_EXTENDED_PROPERTIES(0X2),

        /**
         * Select Code Sets
         */
        CODE_SETS(0X4), 
        
        /**
         * Select Code Mappings
         */
        CODE_MAPPINGS(0X8);

        private int optionsValue;

        private CSMFillOptions(int optionsValue) {
            this.optionsValue = optionsValue;
        }

        /**
         * Get the Option for the given value.
         * 
         * @param value
         *            Option value of the option
         * @return FillOptions
         */
        public static CSMFillOptions getOption(int value) {

            for (CSMFillOptions options : CSMFillOptions.values()) {
                if (options.toInt() == value) {
                    return options;
                }
            }

            return NONE;
        }

        /**
         * Returns the Option value
         * 
         * @return int
         */
        public final int toInt() {
            CSMFillOptions options = this;
            while (options.optionsValue < 0)
                options = NONE;
            return options.optionsValue;
        }

    }

    /**
     * Enumeration containing various options by which roles and role permissions to be populated
     * 
     */
    public enum RSMFillOptions {

        /**
         * No options
         */
        NONE(0X0), 
        
        /**
         * Select Role Details
         */
        ROLE_DETAILS(0X1), 
        
        /**
         * Select Role Permissions
         */
        ROLE_PERMISSIONS(0X2);

        private int optionsValue;

        private RSMFillOptions(int optionsValue) {
            this.optionsValue = optionsValue;
        }

        /**
         * Get the Option for the given value.
         * 
         * @param value
         *            Option value of the option
         * @return FillOptions
         */
        public static RSMFillOptions getOption(int value) {

            for (RSMFillOptions options : RSMFillOptions.values()) {
                if (options.toInt() == value) {
                    return options;
                }
            }

            return NONE;
        }

        /**
         * Returns the Option value
         * 
         * @return int
         */
        public final int toInt() {
            RSMFillOptions options = this;
            while (options.optionsValue < 0)
                options = NONE;
            return options.optionsValue;
        }

    }

    /**
     * LineageType, the corresponding type such as Forward Lineage, Reverse Lineage or both needs to be specified
     * 
     * 
     */
    public enum LineageType {

        FORWARD, REVERSE, DUAL;

        /**
         * Get the Lineage Type corresponding to the given name
         * 
         * @param name
         *            The name of the lineage type
         * @return LineageType
         */
        public static LineageType getLineageType(String name) {

            for (LineageType lineageType : LineageType.values()) {
                if (lineageType.toString().equalsIgnoreCase(name)) {
                    return lineageType;
                }
            }

            return DUAL;
        }

    }

    /**
     * PropertiesType, the corresponding type such as Technical Property, Business Property or none needs to be specified
     * 
     * 
     */
    public enum PropertiesType {

        TECHNICAL, BUSINESS, NONE;

        /**
         * Get the PropertyType corresponding to the given name
         * 
         * @param name
         *            The name of the property type
         * @return PropertiesType
         */
        public static PropertiesType getPropertiesType(String name) {

            for (PropertiesType propertiesType : PropertiesType.values()) {
                if (propertiesType.toString().equalsIgnoreCase(name)) {
                    return propertiesType;
                }
            }

            return NONE;
        }

    }

    /**
     * End Point Type, the corresponding type such as the Source, Target, Both or none needs to be specified
     * 
     * 
     */
    public enum EndPointType {

        SOURCE, TARGET, BOTH, NONE;

        /**
         * Get the End Point Type corresponding to the given name
         * 
         * @param name
         *            The name of the End Point Type
         * @return the corresponding End Point Type
         */
        public static EndPointType getEndPointType(String name) {

            for (EndPointType endPointType : EndPointType.values()) {
                if (endPointType.toString().equalsIgnoreCase(name)) {
                    return endPointType;
                }
            }

            return SOURCE;
        }

    }

    /**
     * Mode, the corresponding type such as Self, Child or Both needs to be specified
     * 
     * 
     */
    public enum Mode {

        SELF, CHILD, BOTH;

        /**
         * Get the Mode corresponding to the given mode
         * 
         * @param mode
         *            The name of the Mode Type
         * @return the corresponding Mode Type
         */
        public static Mode getMode(String mode) {
            for (Mode m : Mode.values()) {
                if (m.toString().equalsIgnoreCase(mode)) {
                    return m;
                }
            }
            throw new IllegalArgumentException("Invalid Mode");
        }

    }

    /**
     * File Extension, the corresponding type such as AMP, ZIP, XML or none needs to be specified
     * 
     * 
     */
    public enum FileExtension {

        AMP, ZIP, XML, NONE;

        /**
         * Get the FileExtension corresponding to the given File Extension
         * 
         * @param fileExtension
         *            The name of the File Extension
         * @return the corresponding File Extension Type
         */
        public static FileExtension getFileExtension(String fileExtension) {

            for (FileExtension extension : FileExtension.values()) {
                if (extension.toString().equalsIgnoreCase(fileExtension)) {
                    return extension;
                }
            }

            return NONE;
        }

    }

    public enum UserAccountStatus {

        ENABLED("E"), LOCKED("L"), DELETED("X"), DISABLED("D");

        final String value;

        /**
         * Returns the value
         * 
         * @return the value
         */
        public final String getValue() {
            return this.value;
        }

        private UserAccountStatus(String value) {
            this.value = value;
        }

        /**
         * Returns User Account Status
         * 
         * @param name
         * @return User Account Status
         */
        public static UserAccountStatus getUserAccountStatus(String name) {
            for (UserAccountStatus accountStatus : UserAccountStatus.values()) {
                if (accountStatus.toString().equalsIgnoreCase(name)) {
                    return accountStatus;
                }
            }

            return null;
        }

        /**
         * Returns the String representation of User Account Status
         * 
         * @return String
         */
        public final String toString() {
            return this.value;
        }

        public final String getDisplayAccountStatus() {
            return this.name();
        }
    }

    /**
     * Authentication Response Code
     */
    public enum AuthenticationResponseCode {
        /**
         * Codes are grouped by range: 0-5 are general, and each thousands block (P 1001-1006, D
         * 2001-2006, L 3001-3006, S 4001-4006) repeats the same six response types. Codes must
         * stay unique, because getByCode returns the first match.
         */
        SU_0000(0, AuthenticationResponseType.SUCCESS), ER_0001(1, AuthenticationResponseType.BAD_CREDENTIALS), ER_0002(2, AuthenticationResponseType.AUTHENTICATION_ERROR), ER_0003(3,
                AuthenticationResponseType.USER_NEED_TO_LOGIN_FROM_WEB), ER_0004(4, AuthenticationResponseType.LICENCE_EVALUATION_EXPIRED), ER_0005(5,
                        AuthenticationResponseType.AUTHENTICATION_NOT_AVAILABLE), ER_P_1001(1001, AuthenticationResponseType.BAD_CREDENTIALS), ER_P_1002(1002,
                                AuthenticationResponseType.LOCKED), ER_P_1003(1003, AuthenticationResponseType.DISABLED), ER_P_1004(1004,
                                        AuthenticationResponseType.CREDENTIALS_EXPIRED), ER_P_1005(1005, AuthenticationResponseType.ACCOUNT_EXPIRED), ER_P_1006(1006,
                                                AuthenticationResponseType.AUTHENTICATION_ERROR), ER_D_2001(2001, AuthenticationResponseType.BAD_CREDENTIALS), ER_D_2002(2002,
																						AuthenticationResponseType.LOCKED), ER_D_2003(
																								2003,
																								AuthenticationResponseType.DISABLED), ER_D_2004(
																								2004,
																								AuthenticationResponseType.CREDENTIALS_EXPIRED), ER_D_2005(
																								2005,
																								AuthenticationResponseType.ACCOUNT_EXPIRED), ER_D_2006(
																								2006,
																								AuthenticationResponseType.AUTHENTICATION_ERROR), ER_L_3001(
																								3001,
																								AuthenticationResponseType.BAD_CREDENTIALS), ER_L_3002(
																								3002,
																								AuthenticationResponseType.LOCKED), ER_L_3003(
																								3003,
																								AuthenticationResponseType.DISABLED), ER_L_3004(
																								3004,
																								AuthenticationResponseType.CREDENTIALS_EXPIRED), ER_L_3005(
																								3005,
																								AuthenticationResponseType.ACCOUNT_EXPIRED), ER_L_3006(
																								3006,
																								AuthenticationResponseType.AUTHENTICATION_ERROR), ER_S_4001(
																								4001,
																								AuthenticationResponseType.BAD_CREDENTIALS), ER_S_4002(
																								4002,
																								AuthenticationResponseType.LOCKED), ER_S_4003(
																								4003,
																								AuthenticationResponseType.DISABLED), ER_S_4004(
																								4004,
																								AuthenticationResponseType.CREDENTIALS_EXPIRED), ER_S_4005(
																								4005,
																								AuthenticationResponseType.ACCOUNT_EXPIRED), ER_S_4006(
																								4006,
																								AuthenticationResponseType.AUTHENTICATION_ERROR);

        private final int code;
        private final AuthenticationResponseType responseType;
        

        private AuthenticationResponseCode(int code, AuthenticationResponseType responseType) {
            this.code = code;
            this.responseType = responseType;
        }

        public final int getCode() {
            return this.code;
        }

        public final AuthenticationResponseType getResponseType() {
            return this.responseType;
        }

        /**
         * Only success returns the bare message. Every other code is prefixed with its number,
         * e.g. ER_P_1002 gives "ER1002: User Locked" and ER_0001 gives "ER1: Bad Credentials",
         * since the number is not zero-padded.
         */
        public final String getMessage() {
            if (this.code == AuthenticationResponseCode.SU_0000.getCode()) {
                return this.responseType.getMessage();
            } else {
                return String.format("ER%s: %s", this.code, this.responseType.message);
            }

        }

        /**
         * Returns null, not a default, when no constant carries the given code, so callers must
         * null-check.
         */
        public static AuthenticationResponseCode getByCode(int code) {
            AuthenticationResponseCode responseCode = null;
            for (AuthenticationResponseCode c : AuthenticationResponseCode.values()) {
                if (c.getCode() == code) {
                    responseCode = c;
                    break;
                }
            }
            return responseCode;
        }

        /**
         * This matches the constant name exactly and case-sensitively (e.g. "ER_P_1002"), not the
         * numeric code or the message. Any exception from valueOf, including the one thrown for
         * null, is reported as false.
         */
        public static boolean containsValue(String value) {
            boolean result = true;
            try {
                AuthenticationResponseCode.valueOf(value);
            } catch (Exception ex) {
                result = false;
            }
            return result;
        }

    }

    /**
     * User Authentication Response Types
     * 
     */
    public enum AuthenticationResponseType {

        SUCCESS("Authenticated Successfully"), BAD_CREDENTIALS("Bad Credentials"), LOCKED("User Locked"), DISABLED("User Disabled"), CREDENTIALS_EXPIRED("User Credentials Expired"), ACCOUNT_EXPIRED(
                "User Account Expired"), AUTHENTICATION_ERROR("Not Able to Authenticate User"), AUTHENTICATION_NOT_AVAILABLE("Authentication Configuration not Available"), USER_NEED_TO_LOGIN_FROM_WEB(
                        "User needs to login into application atleast once from Web Portal"), LICENCE_EVALUATION_EXPIRED(
                                "Your login to the application has been disabled as your license has expired. Please contact your System Administrator");

        final String message;

        private AuthenticationResponseType(String message) {
            this.message = message;
        }

        public final String getMessage() {
            return message;
        }

    }

    public enum JOBType {

        METADATA_ELN("METADATA_ELN"),
        APP_DATA_EXPORTER("APP_DATA_EXPORTER"), 
        APP_DATA_IMPORTER("APP_DATA_IMPORTER");

        private String friendlyName;

        private JOBType(String friendlyName) {
            this.friendlyName = friendlyName;
        }

        /**
         * The friendly names equal the constant names, so this returns the same text as name().
         */
        public final String toString() {
            if (friendlyName == null) {
                return name();
            } else {
                return friendlyName;
            }
        }
    }

    public enum JOBState {

        NORMAL, RUNNING, COMPLETED;
    }

    // Enum to identify Job Interval
    public enum JOBInterval {

        ONCE, EVERY_DAY, EVERY_WEEK, EVERY_MONTH;

        /**
         * Never assigned, so toString always returns the constant name.
         */
        private String friendlyName;

        public final String toString() {
            if (friendlyName == null) {
                return name();
            } else {
                return friendlyName;
            }
        }
    }

    /**
     * <p>
     * Enumeration containing the possible values Extended Properties Scope.
     * </p>
     * 
     */
    public enum ELNScope {

        /**
         * No options
         */
        NONE(0x0), 
        
        /**
         * Select Tables
         */
        TABLES(0x1), 
        
        /**
         * Select Columns
         */
        COLUMNS(0x2), 
        
        /**
         * Select Both Tables and Columns
         */
        BOTH(0x4);

        private int scopeValue;

        private ELNScope(int optionsValue) {
            this.scopeValue = optionsValue;
        }

        /**
         * Get the Option for the given value.
         * 
         * @param value
         *            Option value of the option
         * @return FillOptions
         */
        public static ELNScope getScope(int value) {

            for (ELNScope scope : ELNScope.values()) {
                if (scope.toInt() == value) {
                    return scope;
                }
            }

            return NONE;
        }

        /**
         * Indicates whether some value is Valid or Not.
         * 
         * @param value
         *            Option value of the option
         * @return <code>true</code> if the passed value is valid <code>false</code> otherwise.
         */
        public static boolean isValid(int value) {
            boolean output;
            switch (value) {
            case 0:
            case 1:
            case 2:
            case 4:
                output = true;
                break;
            default:
                output = false;
            }
            return output;
        }

        /**
         * Returns the Option value
         * 
         * @return int
         */
        public final int toInt() {
            int scopeValue;
            if (this.scopeValue < 0) {
                scopeValue = ELNScope.NONE.scopeValue;
            } else {
                scopeValue = this.scopeValue;
            }
            return scopeValue;
        }

    }

    /**
     * 
     * <p>
     * Enumerates the Scan Actions applied on the metadata / metadata relationship scanning process.
     * </p>
     * 
     */
    public enum MetadataScanAction {

        FRESH_UPLOAD, APPEND, UPDATE_APPEND, UPDATE_APPEND_INVALIDATE;

        /**
         * Never assigned, so toString always returns the constant name.
         */
        private String friendlyName;

        public final String toString() {
            if (friendlyName == null) {
                return name();
            } else {
                return friendlyName;
            }
        }

    }

    /**
     * FilePathType, the corresponding type such as the Absolute Path, Relative Path needs to be specified
     * 
     * 
     */
    public enum FilePathType {

        ABSOLUTE, RELATIVE;

        /**
         * Get the File Path Type corresponding to the given name
         * 
         * @param name
         *            The name of the file path type
         * @return FilePathType
         */
        public static FilePathType getFilePathType(String name) {

            for (FilePathType filePathType : FilePathType.values()) {
                if (filePathType.toString().equalsIgnoreCase(name)) {
                    return filePathType;
                }
            }

            return ABSOLUTE;
        }
    }

    public enum Status {

        RETIRE, ACTIVE, PASSIVE;

        /**
         * Unknown or null input gives ACTIVE.
         */
        public static Status getStatus(String name) {
            for (Status status : Status.values()) {
                if (status.toString().equalsIgnoreCase(name)) {
                    return status;
                }
                
            }
            return ACTIVE;
        }

    }

    public enum DeleteMode {

        RETIRE, PURGE;

        /**
         * Unknown or null input gives PURGE.
         */
        public static DeleteMode getDeleteMode(String name) {
            for (DeleteMode DeleteMode : DeleteMode.values()) {
                if (DeleteMode.toString().equalsIgnoreCase(name)) {
                    return DeleteMode;
                }
                
            }
            return PURGE;
        }

    }
    
    public enum RelationshipType {

        FORWARD, REVERSE, BOTH;

        /**
         * Unknown or null input gives FORWARD.
         */
        public static RelationshipType getRelationshipType(String name) {
            for (RelationshipType RelationshipType : RelationshipType.values()) {
                if (RelationshipType.toString().equalsIgnoreCase(name)) {
                    return RelationshipType;
                }
                
            }
            return FORWARD;
        }

    }

    public enum DefinedBy {

        SYSTEM, USER;

        /**
         * Unknown or null input gives USER.
         */
        public static DefinedBy getDefinedBy(String name) {
            for (DefinedBy DefinedBy : DefinedBy.values()) {
                if (DefinedBy.toString().equalsIgnoreCase(name)) {
                    return DefinedBy;
                }
                
            }
            return USER;
        }

    }

    public enum ExpiryType {

		NONE(0),
		NO_EXPIRY("No Expiry"),
		LIMITED_DURATION("Limited Duration");
		
		private String friendlyName;

		/**
		 * NONE uses this constructor, so its friendlyName stays null and toString returns "NONE".
		 * The int argument is not stored.
		 */
		private ExpiryType(int value) {
			// no friendly name; toString falls back to the constant name
		}
		
		private ExpiryType(String friendlyName) {
			this.friendlyName = friendlyName;
		}

		/**
		 * Matches on toString, so the accepted inputs are "NONE", "No Expiry" and "Limited
		 * Duration" in any case. The underscore names NO_EXPIRY and LIMITED_DURATION fall back to
		 * NONE.
		 */
		public static ExpiryType getExpiryType(String name) {
			for (ExpiryType expiryType : ExpiryType.values()) {
				if (expiryType.toString().equalsIgnoreCase(name)) {
					return expiryType;
				}
				
			}
			return NONE;
		}
		
		public final String toString() {
			if (friendlyName == null) {
				return name();
			} else {
				return friendlyName;
			}
		}
	}

    /**
	 * Enumeration containing various options by which mapping specifications and mapping documents to be populated from the mapping manager services
	 * 
	 */
    public enum MMFillOptions {

		/**
		 * No options
		 */
		NONE(0X0), 
		
		/**
		 * Select Mapping Specifications
		 */
		MAPPING_SPECIFICATIONS(0X1), 
		
		/**
		 * Select Mapping Documents
		 */
		MAPPING_DOCUMENTS(0X2),

		/**
		 * Select Mapping Extended Properties
		 */
	    MAPPING_EXTENDED_PROPERTIES(0X4);
		
		private int optionsValue;

		private MMFillOptions(int optionsValue) {
			this.optionsValue = optionsValue;
		}

		/**
		 * Get the Option for the given value.
		 * 
		 * @param value
		 *            Option value of the option
		 * @return FillOptions
		 */
		public static MMFillOptions getOption(int value) {

			for (MMFillOptions options : MMFillOptions.values()) {
				if (options.toInt() == value) {
					return options;
				}
			}

			return NONE;
		}

		/**
		 * Returns the Option value
		 * 
		 * @return int
		 */
		public final int toInt() {
			MMFillOptions options = this;
			while (options.optionsValue < 0)
				options = NONE;
			return options.optionsValue;
		}
	}

   
}
