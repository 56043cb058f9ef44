package com.security;

import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.SystemVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * System lookups and metadata scans of the system manager: system names, details and documents,
 * the environments of a system, connection tests and the building of an environment from its
 * source database (JDBC, or SAP) for a scan.
 * <p>
 * A connection test answers a message; a successful one ends with "`true", so a status that
 * splits on the backtick into more than one part means connected.
 */
public class CodeValueListFilter {

	private static final Logger logger = LogManager.getLogger(CodeValueListFilter.class.getName());

	private static final String Q = "com.security.codevaluelistfilter.";

	private final UserDetails userDetails;

	public CodeValueListFilter() {
		this(null);
	}

	public CodeValueListFilter(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Empty map when the system is unknown or reading fails, so callers see nulls rather than an
	 * exception.
	 */
	private static Map<String, String> systemRow(String systemId) {
		Map<String, String> row = new HashMap<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "system");
			ps.setInt(1, Integer.parseInt(systemId.trim()));
			rs = ps.executeQuery();
			if (rs.next()) {
				row.put("SYSTEM_ID", rs.getString("SYSTEM_ID"));
				row.put("SYSTEM_NAME", rs.getString("SYSTEM_NAME"));
				row.put("SYSTEM_DESC", rs.getString("SYSTEM_DESC"));
			}
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception Occured while reading system " + systemId, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return row;
	}

	/** The name of the system with the given id; "" when there is none. */
	public String getSystemName(String systemId) {
		return getCodeValue(systemId);
	}

	/** The name of the system with the given id; "" when there is none. */
	public static String getCodeValue(String systemId) {
		String name = systemRow(systemId).get("SYSTEM_NAME");
		return name == null ? "" : name;
	}

	/** The details (id, name, description) of a system. */
	public SystemVO getSystemDetails(String systemId) {
		// An unknown system gives details with null fields, never a null result.
		Map<String, String> row = systemRow(systemId);
		SystemDetailsVO details = new SystemDetailsVO();
		details.setSystemId(row.get("SYSTEM_ID"));
		details.setSystemName(row.get("SYSTEM_NAME"));
		details.setSystemDescr(row.get("SYSTEM_DESC"));
		SystemVO system = new SystemVO();
		system.setSystemDetailsVO(details);
		return system;
	}

	/** The documents of a system (SYSTEM_DOCUMENTS), by document name. */
	public SystemVO loadSystemDocumentDetails(String systemId) {
		List<SystemDocumentVO> documents = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "systemdocuments");
			ps.setInt(1, Integer.parseInt(systemId.trim()));
			rs = ps.executeQuery();
			while (rs.next()) {
				SystemDocumentVO vo = new SystemDocumentVO();
				vo.setSysDocId(rs.getString("SYS_DOC_ID"));
				vo.setSysId(rs.getString("SYSTEM_ID"));
				vo.setSysDocName(rs.getString("SYS_DOC_NAME"));
				vo.setSysDocType(rs.getString("SYS_DOC_TYPE"));
				vo.setSysDocIntededUseDescr(rs.getString("SYS_DOC_INTENDED_USE_DESCR"));
				vo.setProDocOwner(rs.getString("SYS_DOC_OWNER"));
				vo.setProjectDocObject(rs.getString("SYS_DOC_OBJECT"));
				vo.setApprovalReqdFlag(rs.getString("APPROVAL_REQD_FLAG"));
				vo.setApprovedBy(rs.getString("APPROVED_BY"));
				vo.setAprovalDateTime(rs.getString("APPROVAL_DATE_TIME"));
				vo.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
				vo.setDocrefnumber(rs.getString("DOC_REF_NUMBER"));
				vo.setCreatedBy(rs.getString("CREATED_BY"));
				vo.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
				vo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				vo.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
				documents.add(vo);
			}
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception Occured while reading the documents of system " + systemId, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		SystemVO system = new SystemVO();
		system.setSystemDocumentVO(documents);
		return system;
	}

	/**
	 * The names of the active environments of a system, which the auto-mapping tree offers
	 * whichever tree (metadata, component, mapping) asks.
	 */
	public List<String> loadEnvironments(String systemId, boolean isMetadata, boolean isComponentTree, boolean isMapping) {
		// The three tree flags do not change the result.
		List<String> names = new ArrayList<>();
		try {
			for (SystemEnvironmentVO environment : new SystemEnvironmentHelper(userDetails).getAllActiveSystemEnvs(Integer.parseInt(systemId.trim()))) {
				names.add(environment.getSysEnvironmentName());
			}
		} catch (RuntimeException e) {
			logger.error("Exception Occured while loading the environments of system " + systemId, e);
		}
		return names;
	}

	/**
	 * The codes with repeated entries left out: of the codes with the same system, environment
	 * and code value (ignoring case) only the first is kept.
	 */
	public ArrayList<Hashtable<String, String>> filter(ArrayList<Hashtable<String, String>> codes) {
		Map<String, Hashtable<String, String>> unique = new LinkedHashMap<>();
		for (Hashtable<String, String> code : codes) {
			// A null field becomes the text "null", so codes lacking the same field still match.
			// Example: "ERP`PROD`a" and "erp`prod`A" both give "ERP`PROD`A".
			String key = (code.get("SYSTEM_NAME") + "`" + code.get("SYSTEM_ENV_NAME") + "`" + code.get("CODE_STND_VALUE")).toUpperCase();
			// putIfAbsent keeps the first code and its position.
			unique.putIfAbsent(key, code);
		}
		return new ArrayList<>(unique.values());
	}

	/** Fills the form with the connection details of the system's active environment of that name. */
	public static SystemEnvironmentForm populateEnvironmentForm(String environmentName, String systemId, SystemEnvironmentForm form) {
		// No match leaves the form as it came; names compare ignoring case and the first match
		// wins. A non-numeric systemId or sce id throws NumberFormatException.
		for (SystemEnvironmentVO environment : new SystemEnvironmentHelper().getAllActiveSystemEnvs(Integer.parseInt(systemId.trim()))) {
			if (environment.getSysEnvironmentName() != null && environment.getSysEnvironmentName().equalsIgnoreCase(environmentName)) {
				form.setSystemId(environment.getSystemId());
				form.setSce_id(Integer.parseInt(environment.getSceid()));
				form.setSysEnvironmentName(environment.getSysEnvironmentName());
				form.setDataBaseType(environment.getDataBaseType());
				form.setDriverName(environment.getDriverName());
				form.setUrl(environment.getUrl());
				form.setUserName(environment.getUserName());
				form.setSecretCode(environment.getSecretCode());
				form.setDBMSInstanceSchema(environment.getDBMSInstanceSchema());
				form.setAuthenticationType(""); // none is stored: the user and password above
				break;
			}
		}
		return form;
	}

	private static String connected() {
		// Always the English text, whatever the user's language.
		return LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.consuccess") + "`true";
	}

	private static String failed(Exception e) {
		return LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.connfail") + " : " + e.getMessage();
	}

	/** Tests a JDBC connection with the driver, URL, user and password (options: ";"-separated key=value pairs). */
	public static String testDatabaseConnection(String driver, String url, String user, String password, String options) {
		Properties properties = new Properties();
		if (options != null) {
			// Entries without "=" or starting with it are skipped; a repeated key keeps its last
			// value.
			for (String option : options.split(";")) {
				int eq = option.indexOf('=');
				if (eq > 0) {
					properties.put(option.substring(0, eq).trim(), option.substring(eq + 1).trim());
				}
			}
		}
		// Set after the options, so an explicit user or password overrides one given there.
		// Example: options "ssl=true;user=a" with user "b" connect as "b".
		if (user != null) {
			properties.put("user", user);
		}
		if (password != null) {
			properties.put("password", password);
		}
		return testConnection(driver, url, properties);
	}

	static String testConnection(String driver, String url, Properties properties) {
		try {
			// Without a driver class, DriverManager picks a registered driver by the URL.
			if (driver != null && !driver.trim().isEmpty()) {
				Class.forName(driver.trim());
			}
			// The connection is opened only to prove it can be, and closed at once.
			try (Connection connection = DriverManager.getConnection(url, properties)) {
				return connected();
			}
		} catch (ClassNotFoundException | SQLException e) {
			logger.error("Connection test failed for " + url, e);
			return failed(e);
		}
	}

	/** Tests the SAP connection described by the helper. */
	public static String testSapConnection(DBHelper helper) {
		return new SapMetadataLoader().testConnection(helper);
	}

	/** Tests a Hive connection made through Beeline: a JDBC connection to the URL with the user and password given. */
	public static String testBeelineConnection(String authenticationType, HashMap params) {
		// authenticationType does not affect the test; only user, password and principal are sent.
		Properties properties = new Properties();
		if (params.get("userName") != null) {
			properties.put("user", String.valueOf(params.get("userName")));
		}
		if (params.get("password") != null) {
			properties.put("password", String.valueOf(params.get("password")));
		}
		// An empty principal is not sent.
		if (params.get("kerberosPrincipal") != null && !"".equals(params.get("kerberosPrincipal"))) {
			properties.put("principal", String.valueOf(params.get("kerberosPrincipal")));
		}
		return testConnection(null, String.valueOf(params.get("url")), properties);
	}

	/**
	 * Sets the form up for the first scan pass, which lists all tables, views and synonyms of the
	 * source: no earlier selection applies.
	 */
	public static void configureImport(SystemEnvironmentForm form) {
		form.setSelectedTabs("");
	}

	/** Sets the form up for an SAP scan limited to the given stored table list. */
	public static void configureSapImport(SystemEnvironmentForm form, String tableList) {
		form.setSelectedTabs(tableList);
	}

	/** Sets the form up for a JDBC scan of the selected objects: an empty schema filter means all schemas. */
	public static void prepareNonSapImport(SystemEnvironmentForm form) {
		// Only null is replaced; a schema already set is kept.
		if (form.getDBMSInstanceSchema() == null) {
			form.setDBMSInstanceSchema("");
		}
	}

	private static DBHelper helperOf(SystemEnvironmentForm form) {
		DBHelper helper = new DBHelper();
		helper.setDatabaseDriver(form.getDriverName());
		helper.setDatabaseUrl(form.getUrl());
		helper.setDatabaseUserName(form.getUserName());
		helper.setDatabasePassword(form.getSecretCode());
		helper.setDatabaseSchema(form.getDBMSInstanceSchema());
		helper.setDatabaseType(DBProperties.DatabaseType.fromString(form.getDataBaseType()));
		helper.setReadTables(ApplicationUtil.parseBooleanPossible(form.getTableDisplayFlag()));
		helper.setReadViews(ApplicationUtil.parseBooleanPossible(form.getViewDisplayFlag()));
		helper.setReadSynonyms(ApplicationUtil.parseBooleanPossible(form.getSynonymDisplayFlag()));
		return helper;
	}

	/**
	 * Splits the scan selection ("NAME (SCHEMA)", "NAME (SCHEMA)(VIEW)",
	 * "NAME (SCHEMA)(TABLE)(SYNONYM)") into tables, views and synonyms.
	 */
	static List<List<String>> splitSelection(List<String> selected) {
		List<String> tables = new ArrayList<>();
		List<String> views = new ArrayList<>();
		List<String> synonyms = new ArrayList<>();
		if (selected != null) {
			for (String name : selected) {
				// Anything without the view or synonym suffix, including "(TABLE)" alone, counts
				// as a table; "NAME (SCHEMA)(VIEW)(SYNONYM)" counts as a synonym.
				if (name.endsWith("(SYNONYM)")) {
					synonyms.add(name);
				} else if (name.endsWith("(VIEW)")) {
					views.add(name);
				} else {
					tables.add(name);
				}
			}
		}
		// Fixed order tables, views, synonyms: buildEnvironment reads them by index 0, 1 and 2.
		return List.of(tables, views, synonyms);
	}

	/**
	 * Reads the environment from its source database. With listOnly, only the objects (tables,
	 * views, synonyms) are read, all of them; otherwise the selected objects with their columns.
	 */
	public DBEnvironment buildEnvironment(String systemId, String environmentName, SystemEnvironmentForm form, List<String> selected,
			boolean listOnly, boolean readComments, String userId, boolean importSensitiveData, boolean importIndexes) {
		DBHelper helper = helperOf(form);
		// Columns are read only for the full scan; the listing pass needs object names only.
		helper.setReadColumns(!listOnly);
		helper.setReadComments(readComments);
		helper.setImportSdi(importSensitiveData);
		helper.setImportIndexes(importIndexes);
		List<List<String>> selection = splitSelection(selected);
		// Shut down in the finally below, so the pool lives only for this one scan, even when the
		// read fails.
		ConnectionPoolManager pool = new MetaDataLoader().getSystemConnectionPool(systemId, environmentName);
		try {
			// the reader of the database type; types without their own reader are read through JDBC metadata
			DatabaseMetadataReader reader = DatabaseAdapterFactory.createAdapter(helper.getDatabaseType());
			// selected is passed whole as well as split; null becomes an empty list.
			return (reader == null ? new JdbcEnvironmentLoader() : reader).createEnvironment(Integer.parseInt(systemId.trim()), environmentName,
					userId, helper, listOnly, readComments, pool, selection.get(0), selection.get(1), selection.get(2),
					selected == null ? new ArrayList<>() : selected);
		} finally {
			if (pool != null) {
				pool.shutdown();
			}
		}
	}

	/** Reads an SAP environment: with listOnly its tables only, otherwise the selected tables in full. */
	public DBEnvironment buildSapEnvironment(SystemEnvironmentForm form, List<String> selected, boolean listOnly, String userId) {
		DBHelper helper = helperOf(form);
		// The type is SAP whatever the form says.
		helper.setDatabaseType(DBProperties.DatabaseType.SAP);
		List<String> tables = selected == null ? new ArrayList<>() : selected;
		// Comments are read only for the full scan; no pool is given, the selected tables serve as
		// both the table list and the whole selection, and views and synonyms stay empty.
		return new SapMetadataLoader().createEnvironment(Integer.parseInt(String.valueOf(form.getSystemId()).trim()), form.getSysEnvironmentName(), userId, helper, listOnly, !listOnly,
				null, tables, new ArrayList<>(), new ArrayList<>(), tables);
	}
}
