package com.raldaro.controller;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.util.DBHelper;
import com.ads.mm.xml.umlxmi.UMLXMIUtil;
import com.ads.util.AMMDBTypesUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.security.AbstractPermissionController;
import com.security.EnvironmentLoader;
import com.security.MetadataEnvironmentService;
import com.security.FileSchemaImporter;
import com.security.ModelFileLoader;
import com.security.SchemaScriptGenerator;
import com.security.SessionRegistry;
import com.security.SystemManagerDashboard;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The System Manager tree's context menu (systemtreecontextmenu.jsp) and its dashboard: each item
 * reaches the metadata API's call for the signed-in user (MetadataEnvironmentService and
 * SystemManagerUtil, as the REST and SOAP services call them) and answers its request status as
 * JSON; an environment loaded from an uploaded file (/uploadFile.erwin) is stored by
 * MetaDataLoader.saveEnvironment as a scan is; the DDL of an environment (SchemaScriptGenerator);
 * the dashboard's data as JSON and its layout.
 */
@Controller
public class SystemManagerController extends AbstractPermissionController {

	/**
	 * Null when the session holds no userDetails attribute; every handler below that calls
	 * getUserId on it relies on a signed-in session.
	 */
	private UserDetails user() {
		return (UserDetails) session.getAttribute("userDetails");
	}

	// the metadata API acting for the signed-in user, registered under a key of this call while it is made
	private SystemManagerUtil util() {
		// A random suffix keeps concurrent calls, even from the same session, from sharing or
		// removing each other's registration.
		String key = "SystemManager:" + UUID.randomUUID();
		SessionRegistry.addUserDetails(key, user());
		try {
			return new SystemManagerUtil(BaseUtil.TokenType.USER_DETAILS.name(), key);
		} finally {
			// The key is registered only while SystemManagerUtil is constructed. The finally
			// removes it whether or not the constructor throws, so no entry stays in
			// SessionRegistry.
			SessionRegistry.removeUserDetails(key);
		}
	}

	@PostMapping("/systemmanager/addSystem.erwin")
	@ResponseBody
	public RequestStatus addSystem(SMSystem system) {
		return new MetadataEnvironmentService(util()).addSystems(List.of(system), false);
	}

	@PostMapping("/systemmanager/addEnvironment.erwin")
	@ResponseBody
	public RequestStatus addEnvironment(SMEnvironment environment) {
		return new MetadataEnvironmentService(util()).addEnvironments(List.of(environment));
	}

	@PostMapping("/systemmanager/scanEnvironment.erwin")
	@ResponseBody
	public RequestStatus scanEnvironment(@RequestParam("environmentId") int environmentId, DBHelper dbHelper,
			@RequestParam(name = "operation", defaultValue = "FRESH_UPLOAD") DBProperties.Operation operation) {
		return util().scanIntoEnvironment(environmentId, dbHelper, operation);
	}

	@PostMapping("/systemmanager/versionEnvironment.erwin")
	@ResponseBody
	public RequestStatus versionEnvironment(@RequestParam("environmentId") int environmentId,
			@RequestParam(name = "changeDescription", defaultValue = "") String changeDescription,
			@RequestParam(name = "versionLabel", defaultValue = "") String versionLabel) {
		return util().versionEnvironment(environmentId, changeDescription, versionLabel);
	}

	/** Deletes the environment (its current version) when one is named, else the system with its environments. */
	@PostMapping("/systemmanager/delete.erwin")
	@ResponseBody
	public RequestStatus delete(@RequestParam(name = "environmentId", required = false) Integer environmentId,
			@RequestParam(name = "systemId", required = false) Integer systemId) {
		MetadataEnvironmentService service = new MetadataEnvironmentService(util());
		// environmentId takes precedence: when both ids are sent, only the environment is deleted.
		return environmentId != null ? service.deleteEnvironments(List.of(environmentId), APIConstants.VersionMode.CURRENT_VERSION)
				: service.deleteSystems(List.of(systemId));
	}

	/**
	 * An environment of the system from the file uploaded last (the session's completePath): XSD
	 * (an XSD or a zip of them), JSON (a model file, folder or zip), DSV (delimited files or a zip)
	 * or XMI (a UML XMI file); stored afresh.
	 */
	@PostMapping("/systemmanager/loadEnvironmentFromFile.erwin")
	@ResponseBody
	public RequestStatus loadEnvironmentFromFile(@RequestParam("systemId") int systemId,
			@RequestParam("environmentName") String environmentName, @RequestParam("fileType") String fileType, DBHelper dbHelper) {
		// The file comes from the session's last upload, not from this request, so the upload must
		// have been made in the same session beforehand.
		String path = (String) session.getAttribute("completePath");
		String userId = user().getUserId();
		DBEnvironment environment;
		switch (fileType) {
		case "XSD":
			environment = EnvironmentLoader.loadEnvironment(systemId, environmentName, userId, path);
			break;
		case "JSON":
			environment = ModelFileLoader.loadEnvironment(systemId, environmentName, userId, path, dbHelper.getModelType(), dbHelper);
			break;
		case "DSV":
			environment = FileSchemaImporter.buildEnvironment(systemId, environmentName, userId, path, dbHelper);
			break;
		case "XMI":
			environment = UMLXMIUtil.loadEnvironment(systemId, environmentName, userId, path, dbHelper);
			break;
		// An unrecognised type fails before any file is read or anything is stored.
		default:
			return new RequestStatus(false, "Unknown file type " + fileType);
		}
		// Each loader's null result is reported as an unreadable file, and nothing is saved.
		if (environment == null) {
			return new RequestStatus(false, "The file could not be read");
		}
		DBOperationHelper result = MetaDataLoader.saveEnvironment(true, false, true, environment, true, false, dbHelper, false);
		return new RequestStatus(result.isSuccessful(), result.getMessage());
	}

	/**
	 * The DDL of the environment's active version for a database type, with the data types of
	 * DATABASES_DATATYPES.yml; identifierQuotes are the opening and closing quote, comma separated.
	 */
	@GetMapping("/systemmanager/generateDDL.erwin")
	@ResponseBody
	public ResponseEntity<String> generateDDL(@RequestParam("environmentId") int environmentId,
			@RequestParam("databaseType") DBProperties.DatabaseType databaseType,
			@RequestParam(name = "schemaName", required = false) String schemaName,
			@RequestParam(name = "identifierQuotes", defaultValue = "\",\"") String[] identifierQuotes) {
		SMEnvironment stored = new MetadataEnvironmentService(util()).getEnvironment(environmentId);
		// A missing environment answers 404 with a message rather than a RequestStatus, since this
		// endpoint returns the DDL text itself.
		if (stored == null) {
			return ResponseEntity.status(HttpStatus.NOT_FOUND).body("Environment " + environmentId + " not found");
		}
		// The configured data types are loaded lazily, once the cache is found empty, before
		// getDbTypesByAmmDbTypes reads it.
		if (AMMDBTypesUtil.getAmmDbTypes().isEmpty()) {
			AMMDBTypesUtil.loadConfiguredDatatypes();
		}
		SchemaScriptGenerator generator = new SchemaScriptGenerator();
		generator.dbEnvironment = new SystemEnvironmentHelper().loadActiveEnvironmentSchema(stored.getSystemId(), environmentId);
		generator.databaseType = databaseType;
		generator.schemaName = schemaName;
		generator.identifierQuotes = identifierQuotes;
		generator.dataTypeMap = AMMDBTypesUtil.getDbTypesByAmmDbTypes(databaseType);
		generator.lengthTypes = ApplicationUtil.getDataTypes("STRING_TYPE");
		generator.precisionTypes = ApplicationUtil.getDataTypes("DECIMAL_TYPE");
		// The script is read back from this field after buildScripts, so it must hold a builder
		// before the call. Every generator field is set before buildScripts runs.
		generator.script = new StringBuilder();
		generator.buildScripts();
		return ResponseEntity.ok(generator.script.toString());
	}

	/**
	 * The dashboard: systems with their column counts, their environment, table and column counts,
	 * and the counters; with a systemId also that system's environments and tables.
	 */
	@GetMapping(value = "/systemmanager/dashboard.erwin", produces = "application/json;charset=UTF-8")
	@ResponseBody
	public String dashboard(@RequestParam(name = "systemId", required = false) String systemId) {
		JSONObject data = new JSONObject().put("systemOverview", SystemManagerDashboard.getSystemOverviewData())
				.put("systemDetails", new SystemManagerDashboard(user()).getSystemDetailsData())
				.put("counters", SystemManagerDashboard.getSystemManagerDashboardCounters());
		// The environment and table lists are added only when a system is chosen; the overview,
		// details and counters are always sent.
		if (systemId != null) {
			data.put("environments", SystemManagerDashboard.getSystemEnvironments(systemId)).put("tables", SystemManagerDashboard.getSystemTables(systemId));
		}
		return data.toString();
	}

	@PostMapping("/systemmanager/saveDashboardLayout.erwin")
	@ResponseBody
	public RequestStatus saveDashboardLayout(@RequestParam("layout") String layout) {
		// The layout string is stored as given, under the signed-in user's id. Success is answered
		// unconditionally once the save returns without throwing.
		SystemManagerDashboard.saveSmDashboardLayout(layout, user().getUserId());
		return new RequestStatus(true);
	}

	@GetMapping("/systemmanager/getDashboardLayout.erwin")
	@ResponseBody
	public String getDashboardLayout() {
		return SystemManagerDashboard.getSmDashboardLayout(user().getUserId());
	}
}
