package com.brivonix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Constants of the application. Values that are settings are read once from
 * WEB-INF/configuration/properties/Application.properties (key in brackets); the listed value is
 * the one used when the key is absent. The mutable ones are changed at runtime by the preference
 * event listeners.
 */
public final class ApplicationConstants {

	private static final Logger logger = LogManager.getLogger(ApplicationConstants.class);

	/** Classpath location of the settings file (WEB-INF/classes/../configuration/...). */
	static final String APPLICATION_PROPERTIES = "../configuration/properties/Application.properties";

	/**
	 * This must stay above every intSetting, boolSetting, longSetting and stringSetting field.
	 * Static fields are set in textual order, so a setting field placed above it would see
	 * SETTINGS as null. The logger above is also needed first, since loadSettings may log.
	 */
	private static final Properties SETTINGS = loadSettings();

	/** Where the request and response bodies of a secured call go. */
	public enum WebResponseType {
		TEXT, GRID, DOWNLOAD
	}

	/** The format in which an authorization failure is answered. */
	public enum ResponseFormat {
		TEXT, XML
	}

	public static final Charset CHARACTER_SET_ENCODING = StandardCharsets.UTF_8;

	/** Joins the parts (system, environment, table, column) of a lineage key. */
	public static final String LINEAGE_DELIMITER = "#@#";

	/** Path separator of object paths in the business glossary import sheets (a regex: one backslash). */
	public static final String BGM_IMPORT = "\\\\";

	/** Version stamped on exported CAT/CFX documents. */
	public static final java.math.BigDecimal CFX_CURRENTVERSION = new java.math.BigDecimal("1.0");

	/** Sub-directory of the web application holding the form definitions (YAML). */
	public static final String ADS_FORMS_BASE_DIR = "WEB-INF" + File.separator + "configuration" + File.separator + "forms"
			+ File.separator;

	/** Columns copied when a transformation is renamed; read from the TRANSFORMATIONS table at start (MastersBag). */
	public static String TRANS_ETLS = "";

	/** Query band set on Teradata connections; %s is the database user. */
	public static final String TERADATA_QUERY_BAND = "SET QUERY_BAND = 'ApplicationName=MetadataManager;ClientUser=%s;' FOR SESSION;";

	/** SQL Server global variables; a report query using one cannot be scanned for its headers. */
	public static final List<String> SQLSERVER_GLOBALVARIABLES = Collections.unmodifiableList(Arrays.asList("@@ROWCOUNT",
			"@@IDENTITY", "@@ERROR", "@@TRANCOUNT", "@@SPID", "@@VERSION", "@@SERVERNAME", "@@FETCH_STATUS", "@@DATEFIRST",
			"@@LANGUAGE", "@@PROCID"));

	/** Table types a metadata table may carry; others become TABLE. */
	public static final List<String> METADATA_TABLE_TYPES = Collections
			.unmodifiableList(Arrays.asList("TABLE", "VIEW", "SYNONYM", "COMPONENT", "FILE", "MATERIALIZED VIEW", "EXTERNAL TABLE"));

	/** Standard (non user defined) table headers of the metadata Excel import. */
	public static final List<String> METADATA_EXCEL_TABLE_HEADER_EX_U = Collections.unmodifiableList(Arrays.asList(
			"DEFINITION", "COMMENTS", "LOGICAL_NAME", "EXPANDED_LOGICAL_NAME", "ASSOCIATED_BUSINESS_TERM", "USED_IN_GAP_ANALYSIS",
			"FILE_TYPE", "FILE_LOCATION", "BUSINESS_ENTITY_TYPE", "CLASS", "ALIAS", "TABLE_TYPE"));

	/** Standard (non user defined) column headers of the metadata Excel import. */
	public static final List<String> METADATA_EXCEL_COLUMN_HEADER_EX_U = Collections.unmodifiableList(Arrays.asList(
			"DEFINITION", "COMMENTS", "LOGICAL_NAME", "EXPANDED_LOGICAL_NAME", "ASSOCIATED_BUSINESS_TERM", "DATATYPE",
			"DATA_DOMAIN", "LENGTH", "PRECISION", "DB_DEFAULT_VALUE", "ETL_DEFAULT_VALUE", "IDENTITY_FLAG", "NULLABLE_FLAG",
			"MIN_VALUE", "MAX_VALUE", "PERCENT_NULL_VALUE", "SCALE", "PRIMARY_KEY_FLAG", "NATURAL_KEY_FLAG", "FOREIGN_KEY_FLAG",
			"FK_TABLE_NAME", "FK_COLUMN_NAME", "USED_IN_GAP_ANALYSIS", "FILE_STARTING_POSITION", "CLASS", "ALIAS",
			"BUSINESS_KEY_FLAG"));

	/** Valid values headers of the metadata Excel import. */
	public static final List<String> METADATA_EXCEL_VALID_VALUES_HEADER = Collections
			.unmodifiableList(Arrays.asList("CODE_VALUE", "CODE_DESCRIPTION", "START_DATE", "END_DATE"));

	/** Index headers of the metadata Excel import. */
	public static final List<String> METADATA_EXCEL_COLUMN_INDEXES_HEADER = Collections
			.unmodifiableList(Arrays.asList("TYPE", "OWNER", "UNIQUENESS", "SORT_ORDER", "ORDINAL_POSITION"));

	/** Header row of the governance responsibilities export, in the order of the row values. */
	public static final List<String> DG_RESP_GRID_EXPORT_HEADERS = Collections.unmodifiableList(Arrays.asList("Group Name",
			"Role Name", "User Id", "User Name", "User E-mail", "Asset", "Asset Type", "Parent", "Status"));

	/** Header row of the unassigned objects export, in the order of the row values. */
	public static final List<String> DG_RESP_UNASSIGNEDOBJECTS_GRID_EXPORT_HEADERS = Collections
			.unmodifiableList(Arrays.asList("Asset", "Asset Type", "Parent", "Status"));

	/** Permission ids of the business glossary custom types, hidden from the permission tree. */
	public static final Set<String> BGM_CUSTOM_TYPE_PERMISSIONS_SET = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
			"com.ads.mm.permission.bgm.customtypes", "com.ads.mm.permission.bgm.customtypes.add",
			"com.ads.mm.permission.bgm.customtypes.edit", "com.ads.mm.permission.bgm.customtypes.delete")));

	/** Text appended to a description written by the AI assistant. */
	public static final String AI_CHATBOT_DEFINITION_MESSAGE = "\n[The {fieldName} was updated by the AI assistant on behalf of {userName} on {timestamp}]";
	/**
	 * This uses the same placeholders as the message above, except {fieldName}.
	 */
	public static final String AI_CHATBOT_SDI_DESCRIPTION_MESSAGE = "Sensitive data classification assigned by the AI assistant on behalf of {userName} on {timestamp}";

	// ---- settings (Application.properties) ----

	/** Rows per batch of the data item import/export (di.batch.size). */
	public static final int CONST_DI_BATCH_SIZE = intSetting("di.batch.size", 500);
	/** Decimal places of data quality scores (dq.precision.length). */
	public static final int DQ_PRECISION_LENGTH = intSetting("dq.precision.length", 2);
	/**
	 * For boolean settings a blank or absent key gives the default. Any other value is true only
	 * when it reads "true" in any case, so "yes" gives false.
	 */
	public static final boolean IS_DQ_SCORE_ENABLED = boolSetting("dq.score.enabled", false);
	public static final boolean IS_DQ_FIELDS_ENABLED = boolSetting("dq.fields.enabled", false);
	public static final boolean IS_DQLABS_PROFILING_ENABLED = boolSetting("dq.dqlabs.profiling.enabled", false);
	/** Upper bound of steps a CAT workflow may run (cfx.workflow.max.loops). */
	public static final int AMM_CFX_WORKFLOW_MAX_LOOPS = intSetting("cfx.workflow.max.loops", 1000);
	/**
	 * Days the cleanup job history is kept (cleanup.history.retention.period); the map and
	 * environment cleanup preferences may change it (ApplicationUtil.update*CleanupConfigConstants).
	 */
	public static int CLEANUP_HISTORY_RETENTION_PERIOD = intSetting("cleanup.history.retention.period", 30);
	/** Milliseconds a cached user details object stays valid (user.details.session.timeout). */
	public static final long USER_DETAILS_SESSION_TIMEOUT = longSetting("user.details.session.timeout", 1800000L);
	/** True when several application instances share the repository (multinode.enabled). */
	public static boolean isMultiNodeEnable = boolSetting("multinode.enabled", false);
	/** Directory of the files exported through the REST API (api.documents.base.path). */
	public static final String API_DOCUMENTS_BASE_PATH = stringSetting("api.documents.base.path",
			System.getProperty("java.io.tmpdir") + File.separator + "APIDocuments");

	// LLM assistant
	public static final String GENAI_TOKEN_URL = stringSetting("genai.token.url", "");
	/**
	 * An absent or blank key gives "". The value is trimmed.
	 */
	public static final String GENAI_API_URL = stringSetting("genai.api.url", "");
	public static final String GENAI_CLIENT_ID = stringSetting("genai.client.id", "");
	public static final String GENAI_CLIENT_SECRET = stringSetting("genai.client.secret", "");
	public static final String GENAI_CLIENT_LICENSE_NUMBER = stringSetting("genai.client.license.number", "");

	// ---- runtime state, set from preferences and by the lineage sync ----
	public static int LINEAGE_LINKS_THRESHOLD = intSetting("lineage.links.threshold", 1000);
	/**
	 * These start from the settings file and change at runtime. The non-volatile ones are plain
	 * writes with no visibility guarantee across threads.
	 */
	public static boolean IS_OVERVIEW_LINEAGE = boolSetting("lineage.overview", false);
	/**
	 * These are not read from the file. They start off or empty until the preferences set them.
	 */
	public static boolean ENFORCE_USER_ASSIGNMENT_IN_SM = false;
	public static boolean ENFORCE_USER_ASSIGNMENT_IN_BGM = false;
	public static String DEFAULT_DATASTEWARD_ROLE_VALUE = "";
	/**
	 * The sync flags are volatile, so a flag set by the sync thread is seen by threads checking
	 * it.
	 */
	public static volatile boolean isLineageSyncRunning = false;
	public static volatile boolean isLineageMetadataSyncRunning = false;
	public static volatile boolean isLineageGraphSyncRunning = false;

	/**
	 * The class is never instantiated; it holds only static members.
	 */
	private ApplicationConstants() {
	}

	/**
	 * Reads Application.properties from the class path, or else from the web application path
	 * (ApplicationUtil.APP_PATH); an absent file gives empty settings, so every default applies.
	 */
	static Properties loadSettings() {
		Properties properties = new Properties();
		// A null stream means the file is not on the class path, and the lookup falls through to
		// the file under the application path.
		try (InputStream in = ApplicationConstants.class.getClassLoader().getResourceAsStream(APPLICATION_PROPERTIES)) {
			if (in != null) {
				properties.load(in);
				// The class path copy wins, and the file under the application path is then not
				// read.
				return properties;
			}
		} catch (IOException e) {
			// After a read error the code continues to the file copy. Keys loaded before the error
			// stay in properties, and the file's keys are added over them.
			logger.error("Could not read " + APPLICATION_PROPERTIES, e);
		}
		File file = new File(ApplicationUtil.APP_PATH + "WEB-INF" + File.separator + "configuration" + File.separator
				+ "properties" + File.separator + "Application.properties");
		// With no file the properties stay empty, so every setting takes its default.
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				logger.error("Could not read " + file, e);
			}
		}
		return properties;
	}

	static String stringSetting(String key, String defaultValue) {
		String value = SETTINGS.getProperty(key);
		// Blank values count as absent. For example "  " gives the default, and " /data " gives
		// "/data".
		return value == null || value.trim().isEmpty() ? defaultValue : value.trim();
	}

	static int intSetting(String key, int defaultValue) {
		return ApplicationUtil.parseInt(SETTINGS.getProperty(key), defaultValue);
	}

	static long longSetting(String key, long defaultValue) {
		return ApplicationUtil.parseLong(SETTINGS.getProperty(key), defaultValue);
	}

	static boolean boolSetting(String key, boolean defaultValue) {
		String value = SETTINGS.getProperty(key);
		// For example "TRUE " gives true, "yes" gives false rather than the default, and "" gives
		// the default.
		return value == null || value.trim().isEmpty() ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
