/*
 * Exposes system, environment, table, column, index, document and publishing actions of the
 * metadata API as methods that take the caller's name, password and output format and return
 * answer text. Each public method hands one lambda to call, which signs the caller in, registers
 * the user under a fresh random key, builds a SystemManagerUtil and a MetadataEnvironmentService
 * bound to that key, runs the lambda and removes the key again in a finally block. The result goes
 * to TagDataAccess.format together with the requested output format. Lookups by name go through
 * small helpers that turn ids into system and environment names before asking the service for an
 * id. Object inputs arrive as JSON or XML text and are parsed with unknown properties ignored.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.APIConstants.AuthenticationResponseCode;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.ImportHelper;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMIndexColumn;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.ads.mm.excel.ExcelUtilHelper;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.xml.ws.WebServiceContext;
import jakarta.xml.ws.handler.MessageContext;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Back end of the SOAP SystemManagerService: each operation signs the caller in with the
 * Username/Password headers (as the REST sign-in does, counting failed attempts), acts for that
 * user through the metadata API (MetadataEnvironmentService, SystemManagerUtil, DocumentUtil) and
 * answers in the outputFormat asked for (JSON, the default, or XML): the object read, or a
 * request status. Ids that match nothing read as null (objects) or -1 (ids).
 */
public class SystemManagementHandler {

	/**
	 * Source of the servlet request passed to authentication; when it or its message context is
	 * null, signIn authenticates without a request.
	 */
	private final WebServiceContext context;

	public SystemManagementHandler(WebServiceContext context) {
		this.context = context;
	}

	/**
	 * One service action, run with a util and a service that both act for the same signed-in
	 * caller; any exception it throws leaves the supplier given to TagDataAccess.format.
	 */
	@FunctionalInterface
	private interface Operation {
		Object run(SystemManagerUtil util, MetadataEnvironmentService service) throws Exception;
	}

	/** Signs the caller in, runs the operation for the user and answers in the output format. */
	private String call(String userName, String password, String outputFormat, Operation operation) {
		// Sign-in runs inside the supplier too, so a failed authentication leaves through
		// TagDataAccess.format in the same way as a failing operation, and no user is registered
		// for it.
		return TagDataAccess.format(outputFormat, () -> {
			UserDetails user = signIn(userName, password);
			// the API utilities act for a user registered under a key; this call's key ends with it
			String key = "SystemManagerService:" + UUID.randomUUID();
			// Registration must come before the util is built, because the util receives only the
			// token type and this key and must find the user by that key.
			SessionRegistry.addUserDetails(key, user);
			try {
				SystemManagerUtil util = new SystemManagerUtil(BaseUtil.TokenType.USER_DETAILS.name(), key);
				// The service wraps the same util instance, so both arguments of the operation act
				// for the one user registered under this call's key.
				return operation.run(util, new MetadataEnvironmentService(util));
			} finally {
				// Removal in finally keeps the registry from growing with every call, even when
				// the operation throws; the random suffix keeps two concurrent calls by one user
				// from removing each other's entry.
				SessionRegistry.removeUserDetails(key);
			}
		});
	}

	private UserDetails signIn(String userName, String password) throws Exception {
		// The request is taken from the JAX-WS message context under the standard SERVLET_REQUEST
		// key.
		HttpServletRequest request = context == null || context.getMessageContext() == null ? null
				: (HttpServletRequest) context.getMessageContext().get(MessageContext.SERVLET_REQUEST);
		RequestStatus<AuthenticationResponseCode> status = new ApiLoginHandler().authenticate(userName, password, request);
		// Only the SU_0000 code counts as success; any other code throws with the status message,
		// so the operation never runs.
		if (status.getUserObject() != AuthenticationResponseCode.SU_0000) {
			throw new Exception(status.getStatusMessage());
		}
		// Details are loaded only after authentication passed, by the user id resolved from the
		// given name.
		return new UserDao().getUserDetailsByUserId(UserManager.resolveUserId(userName));
	}

	/**
	 * Single-class parsing is left to TagDataAccess.read; the overload below serves generic types
	 * such as lists and maps.
	 */
	private static <T> T read(String text, Class<T> type) throws Exception {
		return TagDataAccess.read(text, type);
	}

	private static <T> T read(String text, TypeReference<T> type) throws Exception {
		// Null is treated as empty text, and trimming keeps leading whitespace from hiding the '<'
		// test below.
		String value = text == null ? "" : text.trim();
		// The format is picked by the first character: "<List><item>4</item></List>" goes to
		// XmlMapper, "[4, 7]" or "{...}" to the JSON ObjectMapper.
		ObjectMapper mapper = value.startsWith("<") ? new XmlMapper() : new ObjectMapper();
		// Unknown properties are ignored, so inputs carrying extra fields still parse into the
		// target type.
		return mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(value, type);
	}

	/**
	 * Parses an id list such as "[4, 7]" into [4, 7]; the same helper serves table, column,
	 * document, index and node ids.
	 */
	private static List<Integer> ids(String jsonArray) throws Exception {
		return read(jsonArray, new TypeReference<List<Integer>>() {
		});
	}

	/** The environment's system name and name, for the lookups by name. */
	private static SMEnvironment environment(MetadataEnvironmentService service, int environmentId) throws Exception {
		// Unlike the public getters, which answer null for an unknown id, this helper throws so
		// that a lookup by name stops with a message naming the id.
		SMEnvironment environment = service.getEnvironment(environmentId);
		if (environment == null) {
			throw new Exception("Environment " + environmentId + " not found");
		}
		return environment;
	}

	private static String systemName(MetadataEnvironmentService service, int systemId) throws Exception {
		// Throws for an unknown system id; callers need only the name, which the service's lookups
		// by name take.
		SMSystem system = service.getSystem(systemId);
		if (system == null) {
			throw new Exception("System " + systemId + " not found");
		}
		return system.getSystemName();
	}

	private static int tableId(MetadataEnvironmentService service, int environmentId, String tableName) throws Exception {
		// Resolves names in two steps: environment 12 of system 3, named "PROD", with system 3
		// named "CRM", gives getTableId("CRM", "PROD", tableName); either step throws when its id
		// matches nothing.
		SMEnvironment environment = environment(service, environmentId);
		return service.getTableId(systemName(service, environment.getSystemId()), environment.getSystemEnvironmentName(), tableName);
	}

	/** The id of the child named nodeName of a system (environment), environment (table) or table (column). */
	private static int childId(MetadataEnvironmentService service, NodeType parentType, int parentId, String nodeName) throws Exception {
		// Each branch turns the parent id into the names the service's id lookups take, then asks
		// for the child by nodeName.
		switch (parentType) {
		case SM_SYSTEM:
			// A system parent yields its name, and the environment id is found from the system
			// name and nodeName.
			return service.getEnvironmentId(systemName(service, parentId), nodeName);
		case SM_ENVIRONMENT:
			return tableId(service, parentId, nodeName);
		case SM_TABLE:
			// The table is read with fill option 0 to get its system, environment and table names;
			// a missing table answers -1 here instead of throwing like the two branches above.
			SMTable table = service.getTable(parentId, 0);
			return table == null ? -1
					: service.getColumnId(table.getSystemName(), table.getSystemEnvironmentName(), table.getTableName(), nodeName);
		default:
			// Any other parent type, a column for instance, has no child lookup and throws.
			throw new Exception("A " + parentType + " has no named children here");
		}
	}

	// systems

	public String createSystem(String userName, String password, String outputFormat, String smSystemObjJson) {
		// The single system parsed from the input is wrapped in a one-element list, since the
		// service adds systems in batches; the answer is the status addSystems returns.
		return call(userName, password, outputFormat, (u, s) -> s.addSystems(List.of(read(smSystemObjJson, SMSystem.class)), false));
	}

	public String getSystems(String userName, String password, String outputFormat) {
		return call(userName, password, outputFormat, (u, s) -> s.getSystems(0, 0));
	}

	public String getSystem(String userName, String password, String outputFormat, String systemName) {
		// Two service calls: the name is turned into an id, then the system with that id is read.
		return call(userName, password, outputFormat, (u, s) -> s.getSystem(s.getSystemId(systemName)));
	}

	public String getSystemById(String userName, String password, String outputFormat, int systemId) {
		return call(userName, password, outputFormat, (u, s) -> s.getSystem(systemId));
	}

	public String getSystemId(String userName, String password, String outputFormat, String systemName) {
		return call(userName, password, outputFormat, (u, s) -> s.getSystemId(systemName));
	}

	public String updateSystem(String userName, String password, String outputFormat, String smSystemObjJson) {
		// Update takes the same single-object input as create and passes it as a one-element list.
		return call(userName, password, outputFormat, (u, s) -> s.updateSystems(List.of(read(smSystemObjJson, SMSystem.class))));
	}

	public String deleteSystem(String userName, String password, String outputFormat, int systemId) {
		return call(userName, password, outputFormat, (u, s) -> s.deleteSystems(List.of(systemId)));
	}

	// environments

	public String createEnvironment(String userName, String password, String outputFormat, String smEnvironmentObjJson) {
		// The environment input is parsed like the system input and added as a one-element list.
		return call(userName, password, outputFormat, (u, s) -> s.addEnvironments(List.of(read(smEnvironmentObjJson, SMEnvironment.class))));
	}

	public String getEnvironments(String userName, String password, String outputFormat, int systemId) {
		return call(userName, password, outputFormat, (u, s) -> s.getEnvironments(systemId, 0, 0));
	}

	public String getEnvironment(String userName, String password, String outputFormat, int environmentId) {
		return call(userName, password, outputFormat, (u, s) -> s.getEnvironment(environmentId));
	}

	public String getEnvironmentByName(String userName, String password, String outputFormat, int systemId, String environmentName) {
		// The system id is turned into its name first, which throws for an unknown system, then
		// the environment id is found by the two names and read.
		return call(userName, password, outputFormat,
				(u, s) -> s.getEnvironment(s.getEnvironmentId(systemName(s, systemId), environmentName)));
	}

	/** The connection settings of the environment (its password left out). */
	public String getEnvironmentConnectionProperties(String userName, String password, String outputFormat, String smEnvironmentObjJson) {
		return call(userName, password, outputFormat, (u, s) -> {
			// The input needs only an environment id, or a system id with an environment name; its
			// other fields are not used.
			SMEnvironment given = read(smEnvironmentObjJson, SMEnvironment.class);
			// An id above zero picks the stored environment directly; zero or below falls back to
			// the system name and environment name; both paths throw when nothing matches.
			SMEnvironment stored = given.getEnvironmentId() > 0 ? environment(s, given.getEnvironmentId())
					: environment(s, s.getEnvironmentId(systemName(s, given.getSystemId()), given.getSystemEnvironmentName()));
			// Connection parameters are looked up by the stored environment's system id as text
			// and its environment name.
			DBProperties properties = new MetaDataLoader().getSystemConnectionParams(String.valueOf(stored.getSystemId()),
					stored.getSystemEnvironmentName());
			if (properties != null) {
				// The secret code is cleared on the returned object before it is formatted, so the
				// answer never carries it; null properties are answered as they are.
				properties.setSecretCode(null);
			}
			return properties;
		});
	}

	public String getEnvironmentId(String userName, String password, String outputFormat, int systemId, String environmentName) {
		return call(userName, password, outputFormat, (u, s) -> s.getEnvironmentId(systemName(s, systemId), environmentName));
	}

	public String getEnvironmentIdByName(String userName, String password, String outputFormat, String systemName, String environmentName) {
		return call(userName, password, outputFormat, (u, s) -> s.getEnvironmentId(systemName, environmentName));
	}

	public String updateEnvironmentDetails(String userName, String password, String outputFormat, String smEnvironmentObjJson) {
		return call(userName, password, outputFormat, (u, s) -> s.updateEnvironments(List.of(read(smEnvironmentObjJson, SMEnvironment.class))));
	}

	public String deleteEnvironment(String userName, String password, String outputFormat, int environmentId) {
		// This variant always deletes at CURRENT_VERSION; deleteEnvironmentById below lets the
		// caller name the version mode.
		return call(userName, password, outputFormat, (u, s) -> s.deleteEnvironments(List.of(environmentId), APIConstants.VersionMode.CURRENT_VERSION));
	}

	public String deleteEnvironmentById(String userName, String password, String outputFormat, int environmentId, String versionMode) {
		// The version mode is chosen by its name through VersionMode.getVersionMode.
		return call(userName, password, outputFormat,
				(u, s) -> s.deleteEnvironments(List.of(environmentId), APIConstants.VersionMode.getVersionMode(versionMode)));
	}

	public String getEnvironmentById(String userName, String password, String outputFormat, int environmentId, boolean fillMetadata,
			boolean useReferenceId) {
		// The flag becomes fill option 1 when set and 0 otherwise; getEnvironmentWithFillOptions
		// below passes the caller's number unchanged.
		return call(userName, password, outputFormat, (u, s) -> s.getEnvironment(environmentId, fillMetadata ? 1 : 0, useReferenceId, 0, 0));
	}

	public String getEnvironmentWithFillOptions(String userName, String password, String outputFormat, int environmentId, int fillOptions,
			boolean useReferenceId) {
		return call(userName, password, outputFormat, (u, s) -> s.getEnvironment(environmentId, fillOptions, useReferenceId, 0, 0));
	}

	/** The environment with its tables and columns; loadOptions "0" reads the environment alone. */
	public String loadEnvironmentMetadataById(String userName, String password, String outputFormat, int systemId, String environmentName,
			boolean useRefrenceId, String loadOptions) {
		// The environment id is resolved from system id and name, and the parsed loadOptions text,
		// with 1 as the second argument of parseInt, becomes the fill option.
		return call(userName, password, outputFormat, (u, s) -> s.getEnvironment(s.getEnvironmentId(systemName(s, systemId), environmentName),
				ApplicationUtil.parseInt(loadOptions, 1), useRefrenceId, 0, 0));
	}

	/**
	 * Lists the objects of the source database the helper describes (URL, login, database type,
	 * schemas, object types), without storing them: object name to object type.
	 */
	public String loadEnvironmentMetadata(String userName, String password, String outputFormat, String dbHelperObjJson) {
		return call(userName, password, outputFormat, (u, s) -> {
			// The helper carries the connection properties and database type of the source
			// database to list.
			DBHelper helper = read(dbHelperObjJson, DBHelper.class);
			// A pool is built from the helper's properties for this one listing and shut down in
			// the finally block below.
			ConnectionPoolManager pool = new ConnectionPoolManager(helper.getDBProperties());
			try {
				// The reader is chosen by database type; when the factory returns null, the
				// generic JDBC loader is used instead.
				DatabaseMetadataReader reader = DatabaseAdapterFactory.createAdapter(helper.getDatabaseType());
				// Environment id 0 and an empty name go in with the caller's user id and four
				// fresh empty lists; only the loaded table map is used afterwards.
				DBEnvironment listed = (reader == null ? new JdbcEnvironmentLoader() : reader).createEnvironment(0, "", u.getUserDetails().getUserId(),
						helper, true, false, pool, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
				// A LinkedHashMap keeps the table map's iteration order in the answer; a later
				// table with the same name replaces the earlier type but keeps its place.
				Map<String, String> objects = new LinkedHashMap<>();
				for (DBTable table : listed.getTableMap().values()) {
					// The type goes through String.valueOf, so a null table type appears as the
					// text "null".
					objects.put(table.getTableName(), String.valueOf(table.getTableType()));
				}
				return objects;
			} finally {
				// Shutdown runs in finally, so the pool's connections are released even when
				// reading the source fails.
				pool.shutdown();
			}
		});
	}

	/**
	 * Stores the tables and columns of the environment given (an SMEnvironment naming its system
	 * and environment) under the operation (FRESH_UPLOAD, UPDATE_APPEND, APPEND,
	 * UPDATE_APPEND_INVALIDATE).
	 */
	public String updateEnvironmentMetadata(String userName, String password, String outputFormat, String dbEnvironmentObjJson,
			String operation, boolean useReferenceId) {
		return call(userName, password, outputFormat, (u, s) -> {
			SMEnvironment given = read(dbEnvironmentObjJson, SMEnvironment.class);
			// A missing or empty system name is filled from the system id, which throws when that
			// id matches no system.
			if (given.getSystemName() == null || given.getSystemName().isEmpty()) {
				given.setSystemName(systemName(s, given.getSystemId()));
			}
			// A fresh helper carries only the reference-id choice into save.
			DBHelper helper = new DBHelper();
			helper.setUseReferenceId(useReferenceId);
			// The operation name is trimmed and upper-cased before valueOf, so " append " selects
			// APPEND, and a name outside the enum throws IllegalArgumentException.
			return save(new MetadataConverter().convertEnvironment(given, false), DBProperties.Operation.valueOf(operation.trim().toUpperCase()),
					helper);
		});
	}

	private static RequestStatus save(DBEnvironment environment, DBProperties.Operation operation, DBHelper helper) {
		// The operation maps to flags: FRESH_UPLOAD sets the first and fifth,
		// UPDATE_APPEND_INVALIDATE the second, UPDATE_APPEND the sixth, and APPEND none of them;
		// the third is always true, and the last comes from the helper.
		DBOperationHelper result = MetaDataLoader.saveEnvironment(operation == DBProperties.Operation.FRESH_UPLOAD,
				operation == DBProperties.Operation.UPDATE_APPEND_INVALIDATE, true, environment, operation == DBProperties.Operation.FRESH_UPLOAD,
				operation == DBProperties.Operation.UPDATE_APPEND, helper, helper.isImportSdi());
		// Success and message of the loader's result become the request status answered to the
		// caller.
		return new RequestStatus(result.isSuccessful(), result.getMessage());
	}

	public String scanIntoEnvironment(String userName, String password, String outputFormat, int environmentId, String dbHelperJson,
			String dbOperation) {
		// The scan is done by the util for the signed-in user; the operation name is trimmed and
		// upper-cased the same way as in updateEnvironmentMetadata.
		return call(userName, password, outputFormat, (u, s) -> u.scanIntoEnvironment(environmentId, read(dbHelperJson, DBHelper.class),
				DBProperties.Operation.valueOf(dbOperation.trim().toUpperCase())));
	}

	public String versionEnvironment(String userName, String password, String outputFormat, int environmentId, String changeDescription,
			String versionLabel) {
		// Versioning is delegated to the util with the description and label as given.
		return call(userName, password, outputFormat, (u, s) -> u.versionEnvironment(environmentId, changeDescription, versionLabel));
	}

	/** Copies an environment with its tables and columns to a new environment of the target system. */
	private static RequestStatus cloneEnvironment(MetadataEnvironmentService service, int environmentId, int targetSystemId, String targetName)
			throws Exception {
		// The source is read with fill option 1 so that its tables come with it; missing sources
		// throw before anything is written.
		SMEnvironment source = service.getEnvironment(environmentId, 1, false, 0, 0);
		if (source == null) {
			throw new Exception("Environment " + environmentId + " not found");
		}
		String targetSystem = systemName(service, targetSystemId);
		// The object read is retargeted in place: system id, system name and environment name are
		// replaced before it is added as the new environment.
		source.setSystemId(targetSystemId);
		source.setSystemName(targetSystem);
		source.setSystemEnvironmentName(targetName);
		// The environment is added first so that its new id can be looked up by the target names
		// and given to every copied table.
		RequestStatus status = service.addEnvironments(List.of(source));
		int targetId = service.getEnvironmentId(targetSystem, targetName);
		// Tables are copied one at a time; the status check at the top stops the copy at the first
		// failed add, and a failed environment add skips every table.
		for (SMTable table : source.getTables()) {
			if (!status.isRequestSuccess()) {
				break;
			}
			table.setSystemId(targetSystemId);
			table.setEnvironmentId(targetId);
			table.setSystemEnvironmentName(targetName);
			status = service.addTables(List.of(table));
			// The new table's id is found by name after the add, so that each copied column points
			// at the copy and not at the source table.
			int tableId = service.getTableId(targetSystem, targetName, table.getTableName());
			// Columns are copied into a new list before their table ids are reassigned and they
			// are added in one batch.
			List<SMColumn> columns = new ArrayList<>(table.getColumns());
			columns.forEach(column -> column.setTableId(tableId));
			// Columns are added only when the table add succeeded and the table has columns; a
			// failed column add ends the loop on the next table.
			if (status.isRequestSuccess() && !columns.isEmpty()) {
				status = service.addColumns(columns);
			}
		}
		// The target environment id is set on the last status whether or not every step succeeded,
		// so a caller can find what was created.
		status.setId(String.valueOf(targetId));
		return status;
	}

	public String cloneEnvironment(String userName, String password, String outputFormat, String srcSystemName, String srcEnvironmentName,
			String tgtSystemName, String tgtEnvironmentName) {
		// Source environment and target system are both found by name; the clone helper throws
		// when the source id matches nothing.
		return call(userName, password, outputFormat, (u, s) -> cloneEnvironment(s, s.getEnvironmentId(srcSystemName, srcEnvironmentName),
				s.getSystemId(tgtSystemName), tgtEnvironmentName));
	}

	public String cloneEnvironmentBySystemId(String userName, String password, String outputFormat, int srcSystemId,
			String srcEnvironmentName, int tgtSystemId, String tgtEnvironmentName) {
		// The source system id is turned into its name first, which throws for an unknown system.
		return call(userName, password, outputFormat, (u, s) -> cloneEnvironment(s,
				s.getEnvironmentId(systemName(s, srcSystemId), srcEnvironmentName), tgtSystemId, tgtEnvironmentName));
	}

	public String cloneEnvironmentById(String userName, String password, String outputFormat, int environmentId, String tgtSystemName,
			String tgtEnvironmentName) {
		// The source is given by id; only the target system is looked up by name.
		return call(userName, password, outputFormat,
				(u, s) -> cloneEnvironment(s, environmentId, s.getSystemId(tgtSystemName), tgtEnvironmentName));
	}

	/**
	 * Imports metadata from a file into the environment: the helper's filePath (inside the documents
	 * or temporary folder), an Excel workbook (xls, xlsx) or an environment document (json, xml);
	 * stored under dbOperation.
	 */
	public String importEnvironment(String userName, String password, String outputFormat, int environmentId, String dbHelperObjJson,
			String dbOperation, String fileExtension) {
		return call(userName, password, outputFormat, (u, s) -> {
			// The path comes from the helper and the file type from the separate fileExtension
			// argument; the first row is always taken as headers here.
			DBHelper helper = read(dbHelperObjJson, DBHelper.class);
			return importFile(u, s, environmentId, helper.getFilePath(), fileExtension, true, DBProperties.Operation.valueOf(dbOperation.trim().toUpperCase()),
					helper);
		});
	}

	/** Imports a data dictionary (an Excel workbook, or an environment document) into the environment. */
	public String importDataDictionary(String userName, String password, String outputFormat, int environmentId, String importHelper) {
		return call(userName, password, outputFormat, (u, s) -> {
			ImportHelper helper = read(importHelper, ImportHelper.class);
			// Both the path and the header choice come from the import helper.
			String file = helper.getFilePath();
			// The extension is the text after the last dot, so "dict.xlsx" gives "xlsx"; a name
			// without a dot gives the whole name, since lastIndexOf answers -1. The data is always
			// stored with UPDATE_APPEND and a fresh helper.
			return importFile(u, s, environmentId, file, file.substring(file.lastIndexOf('.') + 1), helper.isTreatFirstRowAsHeader(),
					DBProperties.Operation.UPDATE_APPEND, new DBHelper());
		});
	}

	private static RequestStatus importFile(SystemManagerUtil util, MetadataEnvironmentService service, int environmentId, String file,
			String extension, boolean headers, DBProperties.Operation operation, DBHelper helper) throws Exception {
		// The path is checked against the allowed folders before the target environment is read or
		// the file is opened.
		if (!ApplicationUtil.isAllowedFilePaths(file)) {
			throw new Exception("Invalid file path " + file);
		}
		// The target environment supplies the system id, environment name and database type that
		// the imported data is stored under.
		SMEnvironment target = environment(service, environmentId);
		String system = systemName(service, target.getSystemId());
		DBEnvironment environment;
		// Any extension starting with "xls" in any case, so xls or xlsx, is read as an Excel
		// workbook for the target system, environment and caller.
		if (extension.toLowerCase().startsWith("xls")) {
			environment = ExcelMetadataImporter.loadEnvironment(target.getSystemId(), target.getSystemEnvironmentName(),
					target.getDatabaseType(), util.getUserDetails().getUserId(), file, headers, new ExcelUtilHelper());
		} else {
			// Every other extension is read as text; "xml" is parsed with an XmlMapper, and any
			// other extension goes through read, which TagDataAccess handles.
			String content = ApplicationUtil.readFileContent(file);
			SMEnvironment read = "xml".equalsIgnoreCase(extension) ? new XmlMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
					false).readValue(content, SMEnvironment.class) : read(content, SMEnvironment.class);
			// The document's own system and environment values are overwritten, so the target
			// environment decides where the data is stored.
			read.setSystemId(target.getSystemId());
			read.setSystemName(system);
			read.setSystemEnvironmentName(target.getSystemEnvironmentName());
			environment = new MetadataConverter().convertEnvironment(read, false);
		}
		// Name and id are set after either branch, tying the loaded environment to the existing
		// environment instead of a new one.
		environment.setEnvironmentName(target.getSystemEnvironmentName());
		environment.setEnvironmentId(environmentId);
		// Storing follows the same operation flags as updateEnvironmentMetadata.
		return save(environment, operation, helper);
	}

	/** Writes the environment with its tables and columns to a file (json or xml) and answers its path. */
	public String exportEnvironment(String userName, String password, String outputFormat, int environmentId, String fileExtension) {
		return call(userName, password, outputFormat, (u, s) -> {
			// Fill option 1 reads the environment with its contents; an unknown id throws instead
			// of writing an empty file.
			SMEnvironment environment = s.getEnvironment(environmentId, 1, false, 0, 0);
			if (environment == null) {
				throw new Exception("Environment " + environmentId + " not found");
			}
			// Only "xml", in any case, gives an XML file; any other extension, or none, gives
			// JSON.
			boolean xml = "xml".equalsIgnoreCase(fileExtension);
			// The Temp folder under the documents base path is created when missing; mkdirs does
			// nothing when it already exists.
			File folder = new File(ApplicationUtil.getDocumentsBasePath(), "Temp");
			folder.mkdirs();
			// The name joins the id and the current time in milliseconds, so environment 12
			// exported twice gives two different Environment_12_<millis>.json files.
			File file = new File(folder, "Environment_" + environmentId + "_" + System.currentTimeMillis() + (xml ? ".xml" : ".json"));
			(xml ? new XmlMapper() : new ObjectMapper()).writeValue(file, environment);
			// The answer is a one-entry map holding the absolute path under OUTPUT_FILE_PATH, not
			// the file's content.
			return Map.of(APIConstants.OUTPUT_FILE_PATH, file.getAbsolutePath());
		});
	}

	/** The data dictionary of a system (its environments), an environment or a table (with columns when fillOptions is set). */
	public String exportDataDictionary(String userName, String password, String outputFormat, int objectId, int objectTypeId, int fillOptions) {
		return call(userName, password, outputFormat, (u, s) -> {
			// The object type arrives as a number and is turned into a node type before the branch
			// is chosen.
			switch (NodeType.getNodeType(objectTypeId)) {
			case SM_SYSTEM:
				List<SMEnvironment> environments = new ArrayList<>();
				// Environments are listed first and each is then read again by id with the
				// caller's fill options, so the list holds the fuller objects.
				for (SMEnvironment environment : s.getEnvironments(objectId, 0, 0)) {
					environments.add(s.getEnvironment(environment.getEnvironmentId(), fillOptions, false, 0, 0));
				}
				return environments;
			case SM_ENVIRONMENT:
				return s.getEnvironment(objectId, fillOptions, false, 0, 0);
			case SM_TABLE:
				return s.getTable(objectId, fillOptions);
			default:
				// Types other than system, environment and table throw, naming the number given.
				throw new Exception("No data dictionary for object type " + objectTypeId);
			}
		});
	}

	public String getMetaData(String userName, String password, String outputFormat, String inputJson) {
		// The input text is parsed into a JSONObject for the util, and its answer is turned into a
		// plain map for the formatter.
		return call(userName, password, outputFormat, (u, s) -> u.getMetadata(new JSONObject(inputJson)).toMap());
	}

	public String addSDIClassifications(String userName, String password, String outputFormat, String nodeType,
			String objectIdsListOfSDIClassificationsJson) {
		// The input maps each object id to its list of classifications, all for the one node type
		// named.
		return call(userName, password, outputFormat, (u, s) -> s.addSDIClassifications(NodeType.getNodeType(nodeType),
				read(objectIdsListOfSDIClassificationsJson, new TypeReference<Map<Integer, List<SDIClassification>>>() {
				})));
	}

	// tables

	public String createTable(String userName, String password, String outputFormat, String smTableObjJson) {
		// The table input is parsed and added as a one-element list.
		return call(userName, password, outputFormat, (u, s) -> s.addTables(List.of(read(smTableObjJson, SMTable.class))));
	}

	public String getTable(String userName, String password, String outputFormat, int tableId, int fillOptions) {
		return call(userName, password, outputFormat, (u, s) -> s.getTable(tableId, fillOptions));
	}

	public String getTableByName(String userName, String password, String outputFormat, int environmentId, String tableName) {
		// The table id is resolved through the environment's system and names, then the table is
		// read with fill option 1.
		return call(userName, password, outputFormat, (u, s) -> s.getTable(tableId(s, environmentId, tableName), 1));
	}

	public String getTableId(String userName, String password, String outputFormat, int environmentId, String tableName,
			String declarationPath) {
		// Throws when the environment or its system matches no record.
		return call(userName, password, outputFormat, (u, s) -> tableId(s, environmentId, tableName));
	}

	public String getTableIdByName(String userName, String password, String outputFormat, String systemName, String environmentName,
			String tableName, String declarationPath) {
		// The three names are passed straight to the service, with no id resolution.
		return call(userName, password, outputFormat, (u, s) -> s.getTableId(systemName, environmentName, tableName));
	}

	public String getTables(String userName, String password, String outputFormat, int environmentId) {
		// The environment is read with fill option 1 and only its tables are answered.
		return call(userName, password, outputFormat, (u, s) -> s.getEnvironment(environmentId, 1, false, 0, 0).getTables());
	}

	public String getTablesWithFillOptions(String userName, String password, String outputFormat, String tableIds, int fillOptions) {
		// Ids arrive as a JSON or XML array and are read in one batch with the caller's fill
		// options.
		return call(userName, password, outputFormat, (u, s) -> s.getTables(ids(tableIds), fillOptions, 0, 0));
	}

	public String updateTable(String userName, String password, String outputFormat, String smTableObjJson, boolean useReferenceId) {
		// A single table is updated through the batch call, with the caller's choice of reference
		// ids.
		return call(userName, password, outputFormat, (u, s) -> s.updateTables(List.of(read(smTableObjJson, SMTable.class)), useReferenceId));
	}

	public String deleteTable(String userName, String password, String outputFormat, int tableId) {
		return call(userName, password, outputFormat, (u, s) -> s.deleteTables(List.of(tableId)));
	}

	public String deleteTables(String userName, String password, String outputFormat, String tableIdsJsonArray) {
		return call(userName, password, outputFormat, (u, s) -> s.deleteTables(ids(tableIdsJsonArray)));
	}

	public String deleteTablesByEnvironmentId(String userName, String password, String outputFormat, int environmentId) {
		return call(userName, password, outputFormat, (u, s) -> {
			List<Integer> tableIds = new ArrayList<>();
			// Every table id of the environment is collected and deleted in one call; an
			// environment without tables gives an empty list.
			s.getEnvironment(environmentId, 1, false, 0, 0).getTables().forEach(table -> tableIds.add(table.getTableId()));
			return s.deleteTables(tableIds);
		});
	}

	// columns

	public String createColumn(String userName, String password, String outputFormat, String smColumnObjJson) {
		// The column input is parsed and added as a one-element list.
		return call(userName, password, outputFormat, (u, s) -> s.addColumns(List.of(read(smColumnObjJson, SMColumn.class))));
	}

	public String getColumn(String userName, String password, String outputFormat, int columnId) {
		// Read with fill option 0; getColumnById below lets the caller choose the fill options.
		return call(userName, password, outputFormat, (u, s) -> s.getColumn(columnId, 0));
	}

	public String getColumnById(String userName, String password, String outputFormat, int columnId, int fillOptions) {
		return call(userName, password, outputFormat, (u, s) -> s.getColumn(columnId, fillOptions));
	}

	public String getColumnByName(String userName, String password, String outputFormat, int tableId, String columnName, int fillOptions) {
		// The column id comes from the table's names and the column name; a missing table gives
		// the id -1 to read.
		return call(userName, password, outputFormat, (u, s) -> s.getColumn(childId(s, NodeType.SM_TABLE, tableId, columnName), fillOptions));
	}

	public String getColumnId(String userName, String password, String outputFormat, int tableId, String columnName) {
		return call(userName, password, outputFormat, (u, s) -> childId(s, NodeType.SM_TABLE, tableId, columnName));
	}

	public String getColumnIdByBreadcrumb(String userName, String password, String outputFormat, String systemName, String environmentName,
			String tableName, String columnName) {
		// The four names are passed straight to the service.
		return call(userName, password, outputFormat, (u, s) -> s.getColumnId(systemName, environmentName, tableName, columnName));
	}

	public String getColumns(String userName, String password, String outputFormat, int tableId) {
		// The table is read with fill option 1 and only its columns are answered.
		return call(userName, password, outputFormat, (u, s) -> s.getTable(tableId, 1).getColumns());
	}

	public String getColumnsById(String userName, String password, String outputFormat, int tableId, int fillOptions) {
		return call(userName, password, outputFormat, (u, s) -> s.getTable(tableId, 1).getColumns());
	}

	public String getColumnsWithFillOptions(String userName, String password, String outputFormat, String columnIds, int fillOptions) {
		// Ids arrive as a JSON or XML array and are read in one batch with the caller's fill
		// options.
		return call(userName, password, outputFormat, (u, s) -> s.getColumns(ids(columnIds), fillOptions, 0, 0));
	}

	public String updateColumn(String userName, String password, String outputFormat, String smColumnObjJson, boolean useReferenceId) {
		// A single column is updated through the batch call, with the caller's choice of reference
		// ids.
		return call(userName, password, outputFormat, (u, s) -> s.updateColumns(List.of(read(smColumnObjJson, SMColumn.class)), useReferenceId));
	}

	public String deleteColumn(String userName, String password, String outputFormat, int columnId) {
		return call(userName, password, outputFormat, (u, s) -> s.deleteColumns(List.of(columnId)));
	}

	// documents of systems, environments, tables and columns (DocumentManager, with the user's permissions on the node)

	private static DocumentManager documents(SystemManagerUtil util) {
		// A new manager per call, built on the util of that call, so every document action runs as
		// the signed-in user.
		return new DocumentManager(util);
	}

	/** The node named nodeName under its parent: an environment of a system, a table of an environment, a column of a table. */
	private static NodeType childType(NodeType parentType) {
		// A system maps to environment and an environment to table; every other parent type, a
		// table included, maps to column, matching the branches of childId.
		return parentType == NodeType.SM_SYSTEM ? NodeType.SM_ENVIRONMENT
				: parentType == NodeType.SM_ENVIRONMENT ? NodeType.SM_TABLE : NodeType.SM_COLUMN;
	}

	public String addDocument(String userName, String password, String outputFormat, int nodeId, String nodeType, String documentObjJson) {
		// The node type arrives as a name and is turned into a NodeType before the document is
		// attached to the node id.
		return call(userName, password, outputFormat,
				(u, s) -> documents(u).addDocument(NodeType.getNodeType(nodeType), nodeId, read(documentObjJson, Document.class)));
	}

	public String addDocumentWithNodeName(String userName, String password, String outputFormat, String nodeName, int parentNodeId,
			String parentNodeType, String documentObjJson) {
		// The parent type is parsed before call runs, so this step happens before sign-in and
		// outside the formatting of the answer.
		NodeType parentType = NodeType.getNodeType(parentNodeType);
		// The child's type from childType and its id from childId come from the same parent type,
		// so the document goes to the node the name was resolved to.
		return call(userName, password, outputFormat, (u, s) -> documents(u).addDocument(childType(parentType),
				childId(s, parentType, parentNodeId, nodeName), read(documentObjJson, Document.class)));
	}

	public String updateDocument(String userName, String password, String outputFormat, String nodeType, String documentJsonObj) {
		return call(userName, password, outputFormat, (u, s) -> documents(u).updateDocument(read(documentJsonObj, Document.class)));
	}

	public String getSystemDocuments(String userName, String password, String outputFormat, int systemId) {
		// Documents are listed for the system node with that id.
		return call(userName, password, outputFormat, (u, s) -> documents(u).getDocuments(NodeType.SM_SYSTEM, systemId));
	}

	public String getEnvironmentDocuments(String userName, String password, String outputFormat, int environmentId) {
		// Documents are listed for the environment node with that id.
		return call(userName, password, outputFormat, (u, s) -> documents(u).getDocuments(NodeType.SM_ENVIRONMENT, environmentId));
	}

	public String getDocumentById(String userName, String password, String outputFormat, String nodeType, int docId) {
		// The document is found by its id alone.
		return call(userName, password, outputFormat, (u, s) -> documents(u).getDocument(docId));
	}

	public String getDocumentsByIds(String userName, String password, String outputFormat, String nodeType, String docIdsJsonArray) {
		return call(userName, password, outputFormat, (u, s) -> {
			List<Document> found = new ArrayList<>();
			// Each id is fetched in turn, in input order, so the answer list follows the order of
			// the ids given.
			for (int docId : ids(docIdsJsonArray)) {
				found.add(documents(u).getDocument(docId));
			}
			return found;
		});
	}

	public String deleteDocuments(String userName, String password, String outputFormat, int nodeId, String nodeType) {
		// Removes the documents of the node with that id and named type.
		return call(userName, password, outputFormat, (u, s) -> documents(u).deleteDocuments(NodeType.getNodeType(nodeType), nodeId));
	}

	public String deleteDocumentsByNodeName(String userName, String password, String outputFormat, String nodeName, int parentNodeId,
			String parentNodeType) {
		// Parsed before call runs, as in addDocumentWithNodeName.
		NodeType parentType = NodeType.getNodeType(parentNodeType);
		// The node name is resolved under its parent first, then the documents of that child node
		// are deleted.
		return call(userName, password, outputFormat,
				(u, s) -> documents(u).deleteDocuments(childType(parentType), childId(s, parentType, parentNodeId, nodeName)));
	}

	public String deleteSystemDocuments(String userName, String password, String outputFormat, int systemId) {
		return call(userName, password, outputFormat, (u, s) -> documents(u).deleteDocuments(NodeType.SM_SYSTEM, systemId));
	}

	public String deleteSystemDocumentsBySystemName(String userName, String password, String outputFormat, String systemName) {
		// The system name is turned into an id by the service before its documents are deleted.
		return call(userName, password, outputFormat,
				(u, s) -> documents(u).deleteDocuments(NodeType.SM_SYSTEM, s.getSystemId(systemName)));
	}

	public String deleteEnvironmentDocumentsById(String userName, String password, String outputFormat, int environmentId) {
		return call(userName, password, outputFormat, (u, s) -> documents(u).deleteDocuments(NodeType.SM_ENVIRONMENT, environmentId));
	}

	public String deleteEnvironmentDocuments(String userName, String password, String outputFormat, int systemId, String environmentName) {
		// The system id is turned into its name, which throws for an unknown system, then the
		// environment id is found by the two names.
		return call(userName, password, outputFormat, (u, s) -> documents(u).deleteDocuments(NodeType.SM_ENVIRONMENT,
				s.getEnvironmentId(systemName(s, systemId), environmentName)));
	}

	public String deleteDocumentById(String userName, String password, String outputFormat, String nodeType, int docId) {
		// The document is deleted by its id alone.
		return call(userName, password, outputFormat, (u, s) -> documents(u).deleteDocument(docId));
	}

	public String deleteDocumentsByIds(String userName, String password, String outputFormat, String nodeType, String docIdsJsonArray) {
		// All listed document ids are deleted in one call.
		return call(userName, password, outputFormat, (u, s) -> documents(u).deleteDocuments(ids(docIdsJsonArray)));
	}

	// indexes of tables

	private static List<SMIndex> indexes(String jsonArray) throws Exception {
		// Parses an array of index objects, JSON or XML, for the batch index calls.
		return read(jsonArray, new TypeReference<List<SMIndex>>() {
		});
	}

	/** The indexes of a table, or of every table of an environment. */
	private static List<SMIndex> indexesOf(MetadataEnvironmentService service, NodeType nodeType, int nodeId) throws Exception {
		// A table answers its own indexes directly.
		if (nodeType == NodeType.SM_TABLE) {
			return service.getIndexes(nodeId);
		}
		// Types other than table and environment have no indexes here and throw.
		if (nodeType != NodeType.SM_ENVIRONMENT) {
			throw new Exception("A " + nodeType + " has no indexes");
		}
		List<SMIndex> indexes = new ArrayList<>();
		// The environment is read with fill option 1 and the indexes of its tables are gathered in
		// table order.
		for (SMTable table : service.getEnvironment(nodeId, 1, false, 0, 0).getTables()) {
			indexes.addAll(service.getIndexes(table.getTableId()));
		}
		return indexes;
	}

	private static SMIndex named(List<SMIndex> indexes, String indexName) {
		// Answers the first index whose name matches ignoring case, so "pk_ORDERS" finds
		// "PK_Orders", or null when none does.
		return indexes.stream().filter(index -> index.getName().equalsIgnoreCase(indexName)).findFirst().orElse(null);
	}

	/** The indexes on the column's table, with the column as their first column when they name none. */
	private static List<SMIndex> onColumn(MetadataEnvironmentService service, int columnId, List<SMIndex> indexes) throws Exception {
		// The column is read with fill option 0 only to learn its table; a missing column throws
		// before any index is added.
		SMColumn column = service.getColumn(columnId, 0);
		if (column == null) {
			throw new Exception("Column " + columnId + " not found");
		}
		for (SMIndex index : indexes) {
			// Each index is placed on the column's table, replacing whatever table id the input
			// carried.
			index.setTableId(column.getTableId());
			// Only an index without columns gets this column at ordinal position 1; indexes that
			// list columns keep them as given.
			if (index.getIndexColumns().isEmpty()) {
				SMIndexColumn indexColumn = new SMIndexColumn();
				indexColumn.setColumn(column);
				indexColumn.setOrdinalPosition(1);
				index.getIndexColumns().add(indexColumn);
			}
		}
		return indexes;
	}

	public String getIndexColumns(String userName, String password, String outputFormat, int tableId, String indexName, int fillOptions) {
		return call(userName, password, outputFormat, (u, s) -> {
			// The table's indexes are searched by name ignoring case; null is answered when none
			// matches.
			SMIndex index = named(s.getIndexes(tableId), indexName);
			return index == null ? null : index.getIndexColumns();
		});
	}

	public String addIndex(String userName, String password, String outputFormat, String jsonSMIndex) {
		// The parsed index is added as a one-element list, with its table and columns as given.
		return call(userName, password, outputFormat, (u, s) -> s.addIndexes(List.of(read(jsonSMIndex, SMIndex.class))));
	}

	public String addIndexByColumnId(String userName, String password, String outputFormat, int columnId, String jsonSMIndex) {
		// The index is tied to the column's table, and gets the column itself when it lists none,
		// before it is added.
		return call(userName, password, outputFormat, (u, s) -> s.addIndexes(onColumn(s, columnId, List.of(read(jsonSMIndex, SMIndex.class)))));
	}

	public String addIndexes(String userName, String password, String outputFormat, String jsonArraySMIndex) {
		// Indexes are added in one batch, each with its own table and columns as given.
		return call(userName, password, outputFormat, (u, s) -> s.addIndexes(indexes(jsonArraySMIndex)));
	}

	public String addIndexesByColumnId(String userName, String password, String outputFormat, int columnId, String jsonArraySMIndex) {
		// Every index in the array is tied to the column's table before the batch add.
		return call(userName, password, outputFormat, (u, s) -> s.addIndexes(onColumn(s, columnId, indexes(jsonArraySMIndex))));
	}

	public String updateIndex(String userName, String password, String outputFormat, String jsonSMIndex) {
		// A single index is updated through the batch call.
		return call(userName, password, outputFormat, (u, s) -> s.updateIndexes(List.of(read(jsonSMIndex, SMIndex.class))));
	}

	public String updateIndexes(String userName, String password, String outputFormat, String jsonArraySMIndex) {
		// Indexes are updated in one batch.
		return call(userName, password, outputFormat, (u, s) -> s.updateIndexes(indexes(jsonArraySMIndex)));
	}

	public String deleteIndexById(String userName, String password, String outputFormat, int indexId) {
		return call(userName, password, outputFormat, (u, s) -> s.deleteIndexes(List.of(indexId)));
	}

	/** Deletes an index given by id, or by table id and name. */
	public String deleteIndex(String userName, String password, String outputFormat, String jsonSMIndex) {
		// The single index goes through the same id-or-name resolution as the batch delete below.
		return call(userName, password, outputFormat, (u, s) -> deleteIndexes(s, List.of(read(jsonSMIndex, SMIndex.class))));
	}

	public String deleteIndexes(String userName, String password, String outputFormat, String jsonArraySMIndex) {
		return call(userName, password, outputFormat, (u, s) -> deleteIndexes(s, indexes(jsonArraySMIndex)));
	}

	private static RequestStatus deleteIndexes(MetadataEnvironmentService service, List<SMIndex> indexes) {
		List<Integer> ids = new ArrayList<>();
		for (SMIndex index : indexes) {
			// An id above zero is used as given; otherwise the index is found by its table id and
			// name, ignoring case.
			SMIndex stored = index.getId() > 0 ? index : named(service.getIndexes(index.getTableId()), index.getName());
			// Indexes that match nothing are skipped, so the delete covers only the indexes found.
			if (stored != null) {
				ids.add(stored.getId());
			}
		}
		return service.deleteIndexes(ids);
	}

	public String deleteIndexesByIds(String userName, String password, String outputFormat, String jsonArrayIndexId) {
		// Ids are deleted as given, with no lookup.
		return call(userName, password, outputFormat, (u, s) -> s.deleteIndexes(ids(jsonArrayIndexId)));
	}

	public String deleteIndexesByNode(String userName, String password, String outputFormat, String nodeType, int nodeId) {
		return call(userName, password, outputFormat, (u, s) -> {
			List<Integer> ids = new ArrayList<>();
			// Every index of the table, or of each table of the environment, is collected and
			// deleted in one call; other node types throw.
			indexesOf(s, NodeType.getNodeType(nodeType), nodeId).forEach(index -> ids.add(index.getId()));
			return s.deleteIndexes(ids);
		});
	}

	public String getIndex(String userName, String password, String outputFormat, int indexId, int fillOptions) {
		// The index is read by id alone.
		return call(userName, password, outputFormat, (u, s) -> s.getIndex(indexId));
	}

	public String getIndexByName(String userName, String password, String outputFormat, int tableId, String indexName, int fillOptions) {
		// Searches the table's indexes by name ignoring case; null when none matches.
		return call(userName, password, outputFormat, (u, s) -> named(s.getIndexes(tableId), indexName));
	}

	public String getIndexes(String userName, String password, String outputFormat, int tableId, int fillOptions) {
		// Answers every index of the table.
		return call(userName, password, outputFormat, (u, s) -> s.getIndexes(tableId));
	}

	public String getIndexesByNode(String userName, String password, String outputFormat, String nodeType, int nodeId, int fillOptions) {
		// A table answers its own indexes and an environment those of all its tables; other types
		// throw.
		return call(userName, password, outputFormat, (u, s) -> indexesOf(s, NodeType.getNodeType(nodeType), nodeId));
	}

	public String getIndexByNodeByName(String userName, String password, String outputFormat, String nodeType, int nodeId, String indexName,
			int fillOptions) {
		// The name is searched ignoring case across all indexes of the node, and the first match
		// is answered.
		return call(userName, password, outputFormat, (u, s) -> named(indexesOf(s, NodeType.getNodeType(nodeType), nodeId), indexName));
	}

	// publishing tables and columns

	public String publishNode(String userName, String password, String outputFormat, String nodeType, int nodeId) {
		// The single node id is wrapped in a list for the batch publish.
		return call(userName, password, outputFormat, (u, s) -> s.publish(Node.NodeType.getNodeType(nodeType), List.of(nodeId)));
	}

	public String publishNodes(String userName, String password, String outputFormat, String nodeType, String nodeIdsJsonArray) {
		// All listed nodes are published in one call under the one node type named.
		return call(userName, password, outputFormat, (u, s) -> s.publish(Node.NodeType.getNodeType(nodeType), ids(nodeIdsJsonArray)));
	}
}
