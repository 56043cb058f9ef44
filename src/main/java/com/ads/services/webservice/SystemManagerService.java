package com.ads.services.webservice;

import com.ads.api.beans.common.Node;
import com.security.SystemManagementHandler;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

/**
 * Description: SystemManagerService is class to handle request coming from webservice client
 * and communicate to system management API
 */
@WebService(serviceName = "SystemManagerService")
public class SystemManagerService {
	
	/**
	 * The container injects the context for the current call, so the handler can read the message
	 * and transport details of each request. Every operation passes this field to a new handler
	 * instead of caching anything from it.
	 */
	@Resource
    private WebServiceContext wsctx;

	/**
	 * Method to create system
	 * @param smSystemObjJson
	 * @return result
	 */
	@WebMethod(operationName = "createSystem")
	public String createSystem(@WebParam(header = true, name = "Username") String userName ,@WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smSystemObjJson") String smSystemObjJson) {
		// A new handler is built for every call, so no handler state is shared between requests.
		// The username and password come from SOAP headers, not the body, and are passed through
		// unchanged for the handler to check.
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.createSystem(userName, password, outputFormat, smSystemObjJson);
	}
	
	/**
	 * Method to get all systems
	 * @return result
	 */
	@WebMethod(operationName = "getSystems")
	public String getSystems(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		// The same pattern applies to every operation in this class: build a handler on the
		// injected context, then return its string result as is. outputFormat is forwarded
		// untouched, so the handler decides how the reply is rendered.
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.getSystems(userName, password, outputFormat);
	}
	
	/**
	 * Method to get system by name
	 * @param systemName
	 * @return result
	 */
	@WebMethod(operationName = "getSystem")
	public String getSystem(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemName") String systemName) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.getSystem(userName, password, outputFormat, systemName);
	}
	
	/**
	 * Method to get System By Id
	 * @param systemId 
	 * @return
	 */
	@WebMethod(operationName = "getSystemById")
	public String getSystemById(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId) {
		// systemId is a primitive int, so an absent or empty element cannot arrive as null. The
		// handler receives a plain number and must reject ids it does not know.
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.getSystemById(userName, password, outputFormat, systemId);
	}

	/**
	 * Method to get SystemDocuments By Id
	 * @param systemId 	 
	 * @return
	 */
	@WebMethod(operationName = "getSystemDocuments")
    public String getSystemDocuments(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.getSystemDocuments(userName, password, outputFormat, systemId);

    }
	
	/**
	 * Method to get system id by name
	 * @param systemName
	 * @return result
	 */
	@WebMethod(operationName = "getSystemId")
	public String getSystemId(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemName") String systemName) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.getSystemId(userName, password, outputFormat, systemName);
	}
	
	/**
	 * Method to update system
	 * @param smSystemObjJson
	 * @return result
	 */
	@WebMethod(operationName = "updateSystem")
	public String updateSystem(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smSystemObjJson") String smSystemObjJson) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.updateSystem(userName, password, outputFormat, smSystemObjJson);
	}
	
	/**
	 * Method to delete system
	 * @param systemId
	 * @return
	 */
	@WebMethod(operationName = "deleteSystem")
	public String deleteSystem(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId) {
		// The delete goes by id only; lookups by name stay in separate operations.
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.deleteSystem(userName, password, outputFormat, systemId);
	}
	
	
	/**
	 * Method to create environment in system
	 * @param smEnvironmentObjJson
	 * @return result
	 */
	@WebMethod(operationName = "createEnvironment")
	public String createEnvironment(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smEnvironmentObjJson") String smEnvironmentObjJson) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.createEnvironment(userName, password, outputFormat, smEnvironmentObjJson);
	}
	
	/**
	 * Method to get all environments of a system
	 * @param systemId
	 * @return result
	 */
	@WebMethod(operationName = "getEnvironments")
	public String getEnvironments(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.getEnvironments(userName, password, outputFormat, systemId);
	}
	
	/**
	 * Method to get environment by id
	 * @param environmentId
	 * @return result
	 */
	@WebMethod(operationName = "getEnvironment")
	public String getEnvironment(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.getEnvironment(userName, password, outputFormat, environmentId);
	}
	
	/**
	 * Method to get environment by name
	 * @param systemId
	 * @param environmentName
	 * @return result
	 */
	@WebMethod(operationName = "getEnvironmentByName")
	public String getEnvironmentByName(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		// An environment name is only looked up inside the given system, so the same name may
		// exist under different systems.
		return systemManagementHandler.getEnvironmentByName(userName, password, outputFormat, systemId, environmentName);
	}
	
		
	/**
	 * Method to get environment connection properties
	 * @param smEnvironmentObjJson
	 * @return result
	 */
	@WebMethod(operationName = "getEnvironmentConnectionProperties")
	public String getEnvironmentConnectionProperties(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smEnvironmentObjJson") String smEnvironmentObjJson) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.getEnvironmentConnectionProperties(userName, password, outputFormat, smEnvironmentObjJson);
	}
	
	/**
	 * Method to get environment id
	 * @param systemId
	 * @param environmentName
	 * @return result
	 */
	@WebMethod(operationName = "getEnvironmentId")
	public String getEnvironmentId(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.getEnvironmentId(userName, password, outputFormat, systemId, environmentName);
	}
	
	/**
	 * Method to get environment id by name
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param systemName
	 * @param environmentName
	 * @return result
	 */
	@WebMethod(operationName = "getEnvironmentIdByName")
	public String getEnvironmentIdByName(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemName") String systemName, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		// This variant resolves the system by name rather than by id before finding the
		// environment.
		return systemManagementHandler.getEnvironmentIdByName(userName, password, outputFormat, systemName, environmentName);
	}
	
	/**
	 * Method to update environment details
	 * @param smEnvironmentObjJson
	 * @return result
	 */
	@WebMethod(operationName = "updateEnvironmentDetails")
	public String updateEnvironmentDetails(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smEnvironmentObjJson") String smEnvironmentObjJson) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.updateEnvironmentDetails(userName, password, outputFormat, smEnvironmentObjJson);
	}
	
	/**
	 * Method to delete environment by id
	 * @param environmentId
	 * @return
	 */
	@WebMethod(operationName = "deleteEnvironment")
	public String deleteEnvironment(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.deleteEnvironment(userName, password, outputFormat, environmentId);
	}
	
	/**
	 * Method to load environment metadata
	 * @param dbHelperObjJson
	 * @return
	 */
	@WebMethod(operationName = "loadEnvironmentMetadata")
	public String loadEnvironmentMetadata(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "dbHelperObjJson") String dbHelperObjJson) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.loadEnvironmentMetadata(userName, password, outputFormat, dbHelperObjJson);
	}
	
	/**
	 * Method to load environment metadata by systemId and environmentName
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param systemId
	 * @param environmentName
	 * @param useRefrenceId 
	 * @param loadOptions 
	 * @return result
	 */
	@WebMethod(operationName = "loadEnvironmentMetadataById")
	public String loadEnvironmentMetadataById(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemId") int systemId, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName, @WebParam(name = "useRefrenceId") boolean useRefrenceId, @XmlElement(required = true) @WebParam(name = "loadOptions") String loadOptions) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		// useRefrenceId has no required flag and is a primitive boolean. A client that leaves it
		// out gets false. The misspelt name is part of the published contract, so clients must
		// send it spelt this way.
		return systemManagementHandler.loadEnvironmentMetadataById(userName, password, outputFormat, systemId, environmentName, useRefrenceId, loadOptions);
	}
	
	
	/**
	 * Method to update environment metadata
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param dbEnvironmentObjJson
	 * @param operation
	 * @param useReferenceId
	 * @return 
	 */
	@WebMethod(operationName = "updateEnvironmentMetadata")
	public String updateEnvironmentMetadata(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "dbEnvironmentObjJson") String dbEnvironmentObjJson, @XmlElement(required = true) @WebParam(name = "operation") String operation, @WebParam(name = "useReferenceId") boolean useReferenceId) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		// useReferenceId is optional here as well and defaults to false when absent. operation is
		// passed through as free text for the handler to interpret.
		return systemManagementHandler.updateEnvironmentMetadata(userName, password, outputFormat, dbEnvironmentObjJson, operation, useReferenceId);
	}
	
	
	
	
	/**
	 * Method to create table metadata
	 * @param smTableObjJson
	 * @return result
	 */
	@WebMethod(operationName = "createTable")
	public String createTable(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smTableObjJson") String smTableObjJson) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.createTable(userName, password, outputFormat, smTableObjJson);
	}
	
	/**
	 * Method to get table metadata by id
	 * @param tableId
	 * @param fillOptions 
	 * @return result
	 */
	@WebMethod(operationName = "getTable")
	public String getTable(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId,@XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		// fillOptions is a required int whose meaning is set by the handler. Clients must send it
		// even when they want no extra detail.
		return systemManagementHandler.getTable(userName, password, outputFormat, tableId, fillOptions);
	}
	
	/**
	 * Method to get table metadata by name
	 * @param environmentId
	 * @param tableName
	 * @return result
	 */
	@WebMethod(operationName = "getTableByName")
	public String getTableByName(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId, @XmlElement(required = true) @WebParam(name = "tableName") String tableName) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.getTableByName(userName, password, outputFormat, environmentId, tableName);
	}
	
	/**
	 * Method to get table id by name
	 * @param environmentId
	 * @param tableName
	 * @param declarationPath
	 * @return result
	 */
	@WebMethod(operationName = "getTableId")
	public String getTableId(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId, @XmlElement(required = true) @WebParam(name = "tableName") String tableName, @XmlElement(required = true) @WebParam(name = "declarationPath") String declarationPath) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		// declarationPath is required together with tableName, so callers must supply both to
		// identify one table inside the environment.
		return systemManagementHandler.getTableId(userName, password, outputFormat, environmentId, tableName, declarationPath);
	}
	
	/**
	 * Method to get table id by system, environment and table name
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param systemName
	 * @param environmentName
	 * @param tableName
	 * @param declarationPath 
	 * @return result
	 */
	@WebMethod(operationName = "getTableIdByName")
	public String getTableIdByName(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemName") String systemName, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName, @XmlElement(required = true) @WebParam(name = "tableName") String tableName, @XmlElement(required = true) @WebParam(name = "declarationPath") String declarationPath) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		// The table is resolved through the whole chain of system name, environment name and table
		// name. Any name that does not match stops the lookup in the handler.
		return systemManagementHandler.getTableIdByName(userName, password, outputFormat, systemName, environmentName, tableName, declarationPath);
	}
	
	/**
	 * Method to get all table metadata by environment id
	 * @param environmentId
	 * @return result
	 */
	@WebMethod(operationName = "getTables")
	public String getTables(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.getTables(userName, password, outputFormat, environmentId);
	}
	
	
	/**
	 * Method to update table metadata
	 * @param smTableObjJson
	 * @param useReferenceId
	 * @return
	 */
	@WebMethod(operationName = "updateTable")
	public String updateTable(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smTableObjJson") String smTableObjJson, @WebParam(name = "useReferenceId") boolean useReferenceId) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		// useReferenceId is optional and false when omitted, unlike getEnvironmentById where the
		// same flag is marked required.
		return systemManagementHandler.updateTable(userName, password, outputFormat, smTableObjJson, useReferenceId);
	}
	
	/**
	 * Method to delete table metadata
	 * @param tableId
	 * @return result
	 */
	@WebMethod(operationName = "deleteTable")
	public String deleteTable(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.deleteTable(userName, password, outputFormat, tableId);
	}
	
	
	
	
	/**
	 * Method to create column metadata
	 * @param smColumnObjJson
	 * @return result
	 */
	@WebMethod(operationName = "createColumn")
	public String createColumn(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smColumnObjJson") String smColumnObjJson) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.createColumn(userName, password, outputFormat, smColumnObjJson);
	}
	
	/**
	 * Method to get column metadata by id
	 * @param columnId
	 * @return result
	 */
	@WebMethod(operationName = "getColumn")
	public String getColumn(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnId") int columnId) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.getColumn(userName, password, outputFormat, columnId);
	}

	/**
	 * Method to get column metadata by name
	 * @param tableId
	 * @param columnName
	 * @param fillOptions 
	 * @return result
	 */
	@WebMethod(operationName = "getColumnByName")
	public String getColumnByName(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId, @XmlElement(required = true) @WebParam(name = "columnName") String columnName, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.getColumnByName(userName, password, outputFormat, tableId, columnName, fillOptions);
	}
	
	/**
	 * Method to get column id by name
	 * @param tableId
	 * @param columnName
	 * @return
	 */
	@WebMethod(operationName = "getColumnId")
	public String getColumnId(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId, @XmlElement(required = true) @WebParam(name = "columnName") String columnName) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.getColumnId(userName, password, outputFormat, tableId, columnName);
	}
	
	/**
	 * Method to get column id by breadcrumb
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param systemName
	 * @param environmentName
	 * @param tableName
	 * @param columnName
	 * @return result
	 */
	@WebMethod(operationName = "getColumnIdByBreadcrumb")
	public String getColumnIdByBreadcrumb(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemName") String systemName, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName, @XmlElement(required = true) @WebParam(name = "tableName") String tableName, @XmlElement(required = true) @WebParam(name = "columnName") String columnName) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		// The column is resolved by its full chain of names, with no ids at all. This suits
		// clients that only know names.
		return systemManagementHandler.getColumnIdByBreadcrumb(userName, password, outputFormat, systemName, environmentName, tableName, columnName);
	}
	
	/**
	 * Method to get all column metadata by table id
	 * @param tableId
	 * @return result
	 */
	@WebMethod(operationName = "getColumns")
	public String getColumns(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tableId") int tableId) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.getColumns(userName, password, outputFormat, tableId);
	}
	
	/**
	 * Method to update column metadata
	 * @param smColumnObjJson
	 * @param useReferenceId
	 * @return result
	 */
	@WebMethod(operationName = "updateColumn")
	public String updateColumn(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "smColumnObjJson") String smColumnObjJson, @WebParam(name = "useReferenceId") boolean useReferenceId) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.updateColumn(userName, password, outputFormat, smColumnObjJson, useReferenceId);
	}
	
	/**
	 * Method to delete column metadata
	 * @param columnId
	 * @return
	 */
	@WebMethod(operationName = "deleteColumn")
	public String deleteColumn(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "columnId") int columnId) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.deleteColumn(userName, password, outputFormat, columnId);
	}
	
	
	
	/**
	 * Method to add document to a node.
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param nodeType
	 * @param nodeId
	 * @param documentObjJson
	 * @return
	 */

	
	@WebMethod(operationName = "addDocument")
	public String addDocument(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true)@WebParam(name = "nodeType") String nodeType, @XmlElement(required = true)@WebParam(name = "nodeId") int nodeId, @XmlElement(required = true)@WebParam(name = "documentObjJson") String documentObjJson) {
		// The web parameters arrive as nodeType, nodeId, but the handler takes nodeId before
		// nodeType. Keep this order when editing the call.
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		
		// The argument order differs from the web signature on purpose: nodeId comes before
		// nodeType.
		return systemManagementHandler.addDocument(userName,password,outputFormat,nodeId,nodeType,documentObjJson);
	}
	
	/**
	 * Method to add document to a node with nodeName.
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param nodeName
	 * @param parentNodeType
	 * @param parentNodeId
	 * @param documentObjJson
	 * @return
	 */

	
	@WebMethod(operationName = "addDocumentWithNodeName")
	public String addDocumentWithNodeName(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true)@WebParam(name = "nodeName") String nodeName, @XmlElement(required = true)@WebParam(name = "parentNodeType") String parentNodeType, @XmlElement(required = true)@WebParam(name = "parentNodeId") int parentNodeId, @XmlElement(required = true)@WebParam(name = "documentObjJson") String documentObjJson) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		
		// The handler expects parentNodeId before parentNodeType, the reverse of the web parameter
		// order.
		return systemManagementHandler.addDocumentWithNodeName(userName,password,outputFormat,nodeName,parentNodeId,parentNodeType,documentObjJson);
	}
	
	/**
	 * Method to delete Document by node
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param nodeType
	 * @param nodeId
	 * @return
	 */
	@WebMethod(operationName = "deleteDocuments")
	public String deleteDocuments(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true)@WebParam(name = "nodeType") String nodeType, @XmlElement(required = true)@WebParam(name = "nodeId") int nodeId) {
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		// nodeId is passed before nodeType, matching the handler signature rather than the web
		// parameter order.
		return systemManagementHandler.deleteDocuments(userName,password,outputFormat,nodeId,nodeType);
	}
	
	 /**
     * Method to delete Document by node name
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeName
     * @param parentNodeType
     * @param parentNodeId
     * @return
     */
    @WebMethod(operationName = "deleteDocumentsByNodeName")
    public String deleteDocumentsByNodeName(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true)@WebParam(name = "nodeName") String nodeName, @XmlElement(required = true)@WebParam(name = "parentNodeType") String parentNodeType, @XmlElement(required = true)@WebParam(name = "parentNodeId") int parentNodeId) {
    	SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
    	// parentNodeId is passed before parentNodeType here too.
    	return systemManagementHandler.deleteDocumentsByNodeName(userName,password,outputFormat,nodeName,parentNodeId,parentNodeType);
        
    }
	
	 /** Description:Method to delete system document
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param systemId
	 * @return result
	 */
	 @WebMethod(operationName = "deleteSystemDocuments")
		public String deleteSystemDocuments(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true)@WebParam(name = "systemId") int systemId) {
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			return systemManagementHandler.deleteSystemDocuments(userName,password,outputFormat,systemId);
		}
	 
	 /** Description:Method to delete system document by System name
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param systemName
	 * @return result
	 */
	 @WebMethod(operationName = "deleteSystemDocumentsBySystemName")
		public String deleteSystemDocumentsBySystemName(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true)@WebParam(name = "systemName") String systemName) {
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			return systemManagementHandler.deleteSystemDocumentsBySystemName(userName,password,outputFormat,systemName);
		}
	 
	 /** Description:Method to delete document in environment by environment id
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param environmentId
	 * @return result
	 */
	 @WebMethod(operationName = "deleteEnvironmentDocumentsById")
		public String deleteEnvironmentDocumentsById(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true)@WebParam(name = "environmentId") int environmentId) {
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			return systemManagementHandler.deleteEnvironmentDocumentsById(userName,password,outputFormat,environmentId);
		}
	 
	 /** Description:Method to delete document in environment 
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param systemId
	 * @param environmentName
	 * @return result
	 */
	 @WebMethod(operationName = "deleteEnvironmentDocuments")
		public String deleteEnvironmentDocuments(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true)@WebParam(name = "systemId") int systemId, @XmlElement(required = true)@WebParam(name = "environmentName") String environmentName) {
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			return systemManagementHandler.deleteEnvironmentDocuments(userName,password,outputFormat,systemId,environmentName);
		}

	 /** Description:Method to delete document by id
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param nodeType
	 * @param docId
	 * @return result
	 */
	 @WebMethod(operationName = "deleteDocumentById")
		public String deleteDocumentById(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true)@WebParam(name = "nodeType") String nodeType, @XmlElement(required = true)@WebParam(name = "docId") int docId) {
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			// Document calls take nodeType before docId, unlike the node-based calls above. Check
			// the handler signature before reordering.
			return systemManagementHandler.deleteDocumentById(userName,password,outputFormat,nodeType,docId);
		}
	 
	 /** Description: Method to get document by id
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param nodeType
	 * @param docId
	 * @return result
	 */
	 @WebMethod(operationName = "getDocumentsById")
		public String getDocumentById(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true)@WebParam(name = "nodeType") String nodeType, @XmlElement(required = true)@WebParam(name = "docId") int docId) {
			// The published operation name is getDocumentsById while the Java method is
			// getDocumentById. Clients bind to the operation name, so renaming either one changes
			// a different thing.
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			return systemManagementHandler.getDocumentById(userName,password,outputFormat,nodeType,docId);
		}
	 
	 /** Description: Method to get document by ids
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param nodeType
	 * @param docIdsJsonArray
	 * @return result
	 */
	 @WebMethod(operationName = "getDocumentsByIds")
		public String getDocumentsByIds(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true)@WebParam(name = "nodeType") String nodeType, @XmlElement(required = true)@WebParam(name = "docIdsJsonArray") String docIdsJsonArray) {
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			// docIdsJsonArray is a JSON array sent as a single string, and the handler parses it.
			// A malformed string reaches the handler untouched.
			return systemManagementHandler.getDocumentsByIds(userName,password,outputFormat,nodeType,docIdsJsonArray);
		}
	 
	 /**
	 * Method to get environment documents based on env id
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param environmentId
	 * @return result
	 */
	 @WebMethod(operationName = "getEnvironmentDocuments")
		public String getEnvironmentDocuments(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true)@WebParam(name = "environmentId") int environmentId) {
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			return systemManagementHandler.getEnvironmentDocuments(userName,password,outputFormat,environmentId);
		}
	 
	 /** 
	  * Description: Method to delete document by ids
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param nodeType
	 * @param docIdsJsonArray
	 * @return result
	 */
	 @WebMethod(operationName = "deleteDocumentsByIds")
		public String deleteDocumentsByIds(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true)@WebParam(name = "nodeType") String nodeType, @XmlElement(required = true)@WebParam(name = "docIdsJsonArray") String docIdsJsonArray) {
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			return systemManagementHandler.deleteDocumentsByIds(userName,password,outputFormat,nodeType,docIdsJsonArray);
		}
	 
	 /** 
	  * Description: method to Update document
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param nodeType
	 * @param documentJsonObj
	 * @return result
	 */
	 @WebMethod(operationName = "updateDocument")
		public String updateDocument(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true)@WebParam(name = "nodeType") String nodeType, @XmlElement(required = true)@WebParam(name = "documentJsonObj") String documentJsonObj) {
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			return systemManagementHandler.updateDocument(userName,password,outputFormat,nodeType,documentJsonObj);
		}
	 /**
	 * Method to clone environment
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param srcSystemName
	 * @param srcEnvironmentName
	 * @param tgtSystemName
	 * @param tgtEnvironmentName
	 * @return result
	 */
	 @WebMethod(operationName = "cloneEnvironment")
		public String cloneEnvironment(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true)@WebParam(name = "srcSystemName") String srcSystemName, @XmlElement(required = true)@WebParam(name = "srcEnvironmentName") String srcEnvironmentName,@XmlElement(required = true)@WebParam(name = "tgtSystemName") String tgtSystemName, @XmlElement(required = true)@WebParam(name = "tgtEnvironmentName") String tgtEnvironmentName) {
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			// The source and target are both resolved by system and environment name. The target
			// environment name is passed separately, so a clone can land under a different name.
			return systemManagementHandler.cloneEnvironment(userName,password,outputFormat,srcSystemName,srcEnvironmentName,tgtSystemName,tgtEnvironmentName);
		}
	 /** Method to clone environment by system id
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param srcSystemId
	 * @param srcEnvironmentName
	 * @param tgtSystemId
	 * @param tgtEnvironmentName
	 * @return result
	 */
	 @WebMethod(operationName = "cloneEnvironmentBySystemId")
		public String cloneEnvironmentBySystemId(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true)@WebParam(name = "srcSystemId") int srcSystemId, @XmlElement(required = true)@WebParam(name = "srcEnvironmentName") String srcEnvironmentName,@XmlElement(required = true)@WebParam(name = "tgtSystemId") int tgtSystemId, @XmlElement(required = true)@WebParam(name = "tgtEnvironmentName") String tgtEnvironmentName) {
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			// This is the same clone as above, with both systems given by id instead of by name.
			return systemManagementHandler.cloneEnvironmentBySystemId(userName,password,outputFormat,srcSystemId,srcEnvironmentName,tgtSystemId,tgtEnvironmentName);
		}
	 /** Method to clone environment by id to a system by name
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param environmentId
	 * @param tgtSystemName
	 * @param tgtEnvironmentName
	 * @return result
	 */
	 @WebMethod(operationName = "cloneEnvironmentById")
		public String cloneEnvironmentById(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true)@WebParam(name = "environmentId") int environmentId,@XmlElement(required = true)@WebParam(name = "tgtSystemName") String tgtSystemName, @XmlElement(required = true)@WebParam(name = "tgtEnvironmentName") String tgtEnvironmentName) {
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			// Only the source environment is given by id; the target system is still resolved by
			// name.
			return systemManagementHandler.cloneEnvironmentById(userName,password,outputFormat,environmentId,tgtSystemName,tgtEnvironmentName);
		}
	 /**
	 * Method to get environment by  id
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param environmentId
	 * @param fillMetadata
	 * @param useReferenceId
	 * @return result
	 */
	 @WebMethod(operationName = "getEnvironmentById")
		public String getEnvironmentById(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true)@WebParam(name = "environmentId") int environmentId, @XmlElement(required = true)@WebParam(name = "fillMetadata") boolean fillMetadata, @XmlElement(required = true)@WebParam(name = "useReferenceId") boolean useReferenceId) {
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			// Both flags are marked required and are primitive booleans, so an omitted element
			// reads as false rather than failing.
			return systemManagementHandler.getEnvironmentById(userName,password,outputFormat,environmentId,fillMetadata,useReferenceId);
		}
	 /**
	 * Method to get column by  id
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param columnId
	 * @param fillOptions
	 * @return result
	 */
	 @WebMethod(operationName = "getColumnById")
		public String getColumnById(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true)@WebParam(name = "columnId") int columnId, @XmlElement(required = true)@WebParam(name = "fillOptions") int fillOptions) {
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			return systemManagementHandler.getColumnById(userName,password,outputFormat,columnId,fillOptions);
		}
	 /**
	 * Method to get columns by  table id
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param tableId
	 * @param fillOptions
	 * @return result
	 */
	 @WebMethod(operationName = "getColumnsById")
		public String getColumnsById(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true)@WebParam(name = "tableId") int tableId, @XmlElement(required = true)@WebParam(name = "fillOptions") int fillOptions) {
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			return systemManagementHandler.getColumnsById(userName,password,outputFormat,tableId,fillOptions);
		}
	 
	 /**
	 * Method to get index columns based on table Id and index name
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param tableId
	 * @param indexName
	 * @param fillOptions
	 * @return result
	 */
	 @WebMethod(operationName = "getIndexColumns")
		public String getIndexColumns(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "tableId") int tableId, @XmlElement(required = true)@WebParam(name = "indexName") String indexName,@XmlElement(required = true)@WebParam(name = "fillOptions") int fillOptions) {
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			return systemManagementHandler.getIndexColumns(userName,password,outputFormat,tableId,indexName,fillOptions);
		}
	 /**
	 * Method to add index
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param jsonSMIndex
	 * @return result
	 */
	 @WebMethod(operationName = "addIndex")
		public String addIndex(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "jsonSMIndex") String jsonSMIndex) 
			{
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			return systemManagementHandler.addIndex(userName,password,outputFormat,jsonSMIndex);
		}
	 /**
	 * Method to add index by column Id
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param columnId
	 * @param jsonSMIndex
	 * @return result
	 */
	 @WebMethod(operationName = "addIndexByColumnId")
		public String addIndexByColumnId(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "columnId") int columnId,@XmlElement(required = true)@WebParam(name = "jsonSMIndex") String jsonSMIndex) 
			{
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			// columnId is sent beside the JSON index, so the handler can attach the index to that
			// column whatever the JSON holds.
			return systemManagementHandler.addIndexByColumnId(userName,password,outputFormat,columnId,jsonSMIndex);
		}
	 /**
	 * Method to add indexes
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param jsonArraySMIndex
	 * @return result
	 */
	 @WebMethod(operationName = "addIndexes")
		public String addIndexes(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "jsonArraySMIndex") String jsonArraySMIndex) 
			{
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			return systemManagementHandler.addIndexes(userName,password,outputFormat,jsonArraySMIndex);
		}
	 /**
	 * Method to add indexes by columnId
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param columnId
	 * @param jsonArraySMIndex
	 * @return result
	 */
	 @WebMethod(operationName = "addIndexesByColumnId")
		public String addIndexesByColumnId(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "columnId") int columnId,@XmlElement(required = true)@WebParam(name = "jsonArraySMIndex") String jsonArraySMIndex) 
			{
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			// This is the batch form of addIndexByColumnId. Every index in the array is tied to
			// the one columnId.
			return systemManagementHandler.addIndexesByColumnId(userName,password,outputFormat,columnId,jsonArraySMIndex);
			}
	 /**
	 * Method to Update index
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param jsonSMIndex
	 * @return result
	 */
	 @WebMethod(operationName = "updateIndex")
	 public String updateIndex(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "jsonSMIndex") String jsonSMIndex) 
			{
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			return systemManagementHandler.updateIndex(userName,password,outputFormat,jsonSMIndex);
			}
	 /**
	 * Method to update indexes
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param jsonArraySMIndex
	 * @return result
	 */
	 @WebMethod(operationName = "updateIndexes")
		public String updateIndexes(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "jsonArraySMIndex") String jsonArraySMIndex) 
			{
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			return systemManagementHandler.updateIndexes(userName,password,outputFormat,jsonArraySMIndex);
		}		
	 /**
	 * Method to delete index by IndexId
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param indexId
	 * @return result
	 */
	 @WebMethod(operationName = "deleteIndexById")
		public String deleteIndexById(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "indexId") int indexId) 
			{
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			return systemManagementHandler.deleteIndexById(userName,password,outputFormat,indexId);
			}
		 /**
		 * Method to delete index
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param jsonSMIndex
		 * @return result
		 */
		 @WebMethod(operationName = "deleteIndex")
		public String deleteIndex(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "jsonSMIndex") String jsonSMIndex) 
			{
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			return systemManagementHandler.deleteIndex(userName,password,outputFormat,jsonSMIndex);
			}
		 /**
		 * Method to delete indexes by index ids
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param jsonArrayIndexId
		 * @return result
		 */
		 @WebMethod(operationName = "deleteIndexesByIds")
			public String deleteIndexesByIds(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "jsonArrayIndexId") String jsonArrayIndexId) 
				{
				SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
				// jsonArrayIndexId carries ids only, while deleteIndexes takes whole index
				// objects.
				return systemManagementHandler.deleteIndexesByIds(userName,password,outputFormat,jsonArrayIndexId);
		}		
	 /**
	 * Method to delete indexes
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param jsonArraySMIndex
	 * @return result
	 */
	 @WebMethod(operationName = "deleteIndexes")
		public String deleteIndexes(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "jsonArraySMIndex") String jsonArraySMIndex) 
		{
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.deleteIndexes(userName,password,outputFormat,jsonArraySMIndex);
	     }	
	/**
	 *  Method to delete indexes by node
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param nodeType
	 * @param nodeId
	 * @return result
	 */
	 @WebMethod(operationName = "deleteIndexesByNode")
	public String deleteIndexesByNode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "nodeType") String nodeType,@XmlElement(required = true)@WebParam(name = "nodeId") int nodeId) 
		{
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		// nodeType is passed before nodeId for index calls, the reverse of the document calls
		// above.
		return systemManagementHandler.deleteIndexesByNode(userName,password,outputFormat,nodeType,nodeId);
		}
	 /**
	 * Method to get index detail by id
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param indexId
	 * @param fillOptions
	 * @return result
	 */
	 @WebMethod(operationName = "getIndex")
	public String getIndex(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "indexId") int indexId,@XmlElement(required = true)@WebParam(name = "fillOptions") int fillOptions) 
		{
		SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
		return systemManagementHandler.getIndex(userName,password,outputFormat,indexId,fillOptions);
		}
	 /**
	 * Method to get index detail by name
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param tableId
	 * @param indexName
	 * @param fillOptions
	 * @return result
	 */
	 @WebMethod(operationName = "getIndexByName")
		public String getIndexByName(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "tableId") int tableId,@XmlElement(required = true)@WebParam(name = "indexName") String indexName,@XmlElement(required = true)@WebParam(name = "fillOptions") int fillOptions) 
			{
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			return systemManagementHandler.getIndexByName(userName,password,outputFormat,tableId,indexName,fillOptions);
			}
   /**
	 * Method to getIndexes
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param tableId
	 * @param fillOptions
	 * @return result
	 */
		@WebMethod(operationName = "getIndexes")
		public String getIndexes(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "tableId") int tableId,@XmlElement(required = true)@WebParam(name = "fillOptions") int fillOptions) 
			{
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			return systemManagementHandler.getIndexes(userName,password,outputFormat,tableId,fillOptions);
			}	
		/**
		 * Method to getIndexesByNode
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param nodeType
		 * @param nodeId
		 * @param fillOptions
		 * @return
		 */
		 @WebMethod(operationName = "getIndexesByNode")
		public String getIndexesByNode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "nodeType") String nodeType,@XmlElement(required = true)@WebParam(name = "nodeId") int nodeId,@XmlElement(required = true)@WebParam(name = "fillOptions") int fillOptions) 
			{
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			// This is the same generic node addressing as deleteIndexesByNode, with fillOptions
			// controlling how much detail is returned.
			return systemManagementHandler.getIndexesByNode(userName,password,outputFormat,nodeType,nodeId,fillOptions);
			}
		 /**
		  * Method to getIndexByNodeByName
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param nodeType
		 * @param nodeId
		 * @param indexName
		 * @param fillOptions
		 * @return result
		 */
		 @WebMethod(operationName = "getIndexByNodeByName")
		public String getIndexByNodeByName(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "nodeType") String nodeType,@XmlElement(required = true)@WebParam(name = "nodeId") int nodeId,@XmlElement(required = true)@WebParam(name = "indexName") String indexName,@XmlElement(required = true)@WebParam(name = "fillOptions") int fillOptions) 
			{
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			return systemManagementHandler.getIndexByNodeByName(userName,password,outputFormat,nodeType,nodeId,indexName,fillOptions);
			}
		
		
		
		
		
		 /**
		 * Method to publish Table
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param tableId
		 * @return result
		 */
		 @WebMethod(operationName = "publishTable")
		public String publishTable	(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "tableId") int tableId) 
			{
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			// There is no table-specific publish in the handler. This operation fixes the node
			// type to the enum constant name of SM_TABLE and reuses the generic publishNode.
			return systemManagementHandler.publishNode(userName,password,outputFormat,Node.NodeType.SM_TABLE.name(),tableId);
			}
		 /**
		 * Method to publish column
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param columnId
		 * @return result
		 */
		 @WebMethod(operationName = "publishColumn")
			public String publishColumn	(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "columnId") int columnId) 
				{
				SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
				// The node type is fixed to SM_COLUMN's enum name, so the client cannot pick
				// another type through this operation.
				return systemManagementHandler.publishNode(userName,password,outputFormat,Node.NodeType.SM_COLUMN.name(),columnId);
				}
		 /**
		 * Method to publish node
		 * @param nodeType
		 * @param nodeId
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @return result
		 */
		 @WebMethod(operationName = "publishNode")
			public String publishNode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "nodeType") String nodeType, @XmlElement(required = true)@WebParam(name = "nodeId") int nodeId) 
			{	SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
				// Unlike publishTable and publishColumn, the client supplies nodeType as raw text.
				// It must match a name the handler accepts, such as the NodeType constant names
				// used above.
				return systemManagementHandler.publishNode(userName,password,outputFormat,nodeType,nodeId);
			}
		 /**
		 * Method to publish tables
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param tableIdsJsonArray
		 * @return result
		 */
		 @WebMethod(operationName = "publishTables")
			public String publishTables(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "tableIdsJsonArray") String tableIdsJsonArray) 
				{
				SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
				// The table ids arrive as one JSON array string, and the node type is fixed to
				// SM_TABLE's name.
				return systemManagementHandler.publishNodes(userName,password,outputFormat,Node.NodeType.SM_TABLE.name(),tableIdsJsonArray);
				}
		 /**
		 * Method to publish columns
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param columnIdsJsonArray
		 * @return result
		 */
		 @WebMethod(operationName = "publishColumns")
			public String publishColumns(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "columnIdsJsonArray") String columnIdsJsonArray) 
				{
				SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
				// The node type is fixed to SM_COLUMN's name; the ids arrive as a JSON array
				// string.
				return systemManagementHandler.publishNodes(userName,password,outputFormat,Node.NodeType.SM_COLUMN.name(),columnIdsJsonArray);
				}
		 /**
		 * Method to publish nodes
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param nodeType
		 * @param nodeIdsJsonArray
		 * @return result
		 */
		 @WebMethod(operationName = "publishNodes")
			public String publishNodes(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "nodeType") String nodeType, @XmlElement(required = true)@WebParam(name = "nodeIdsJsonArray") String nodeIdsJsonArray) 
				{
				SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
				return systemManagementHandler.publishNodes(userName,password,outputFormat,nodeType,nodeIdsJsonArray);
				}
		 /**
		 * Method to scan into environment
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param environmentId
		 * @param dbHelperJson
		 * @param dbOperation
		 * @return result
		 */
		@WebMethod(operationName = "scanIntoEnvironment")
			public String scanIntoEnvironment(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "environmentId") int environmentId, @XmlElement(required = true)@WebParam(name = "dbHelperJson") String dbHelperJson,@XmlElement(required = true)@WebParam(name = "dbOperation") String dbOperation) 
			{
				SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
				// dbOperation is free text forwarded as is, and the handler decides which
				// operations are valid.
				return systemManagementHandler.scanIntoEnvironment(userName,password,outputFormat,environmentId,dbHelperJson,dbOperation);
				}
		 /**
		 * Method to scan environment
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param dbHelperObjJson
		 * @return result
		 */
		@WebMethod(operationName = "scanEnvironment")
			public String scanEnvironment(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "dbHelperObjJson") String dbHelperObjJson) 
				{
				SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
				// There is no separate scan call. This operation is an alias for
				// loadEnvironmentMetadata, so both operations behave the same way and a change to
				// either affects both.
				return systemManagementHandler.loadEnvironmentMetadata(userName,password,outputFormat,dbHelperObjJson);
				}
		/**
		 * Method to import environment
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param environmentId
		 * @param dbHelperObjJson
		 * @param dbOperation
		 * @param fileExtension
		 * @return result
		 */
		@WebMethod(operationName = "importEnvironment")
			public String importEnvironment(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "environmentId") int environmentId, @XmlElement(required = true)@WebParam(name = "dbHelperObjJson") String dbHelperObjJson,@XmlElement(required = true)@WebParam(name = "dbOperation") String dbOperation,@XmlElement(required = true)@WebParam(name = "fileExtension") String fileExtension) 
			{
				SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
				// fileExtension is forwarded as text, and the handler picks the import format from
				// it.
				return systemManagementHandler.importEnvironment(userName,password,outputFormat,environmentId,dbHelperObjJson,dbOperation,fileExtension);
			}
		/**
		 * Method to export environments
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param environmentId
		 * @param fileExtension
		 * @return result
		 */
		@WebMethod(operationName = "exportEnvironment")
			public String exportEnvironment(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "environmentId") int environmentId, @XmlElement(required = true)@WebParam(name = "fileExtension") String fileExtension) 
			{
				SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
				return systemManagementHandler.exportEnvironment(userName,password,outputFormat,environmentId,fileExtension);
			}
		/**
		 * Method to VersionEnvironment
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param environmentId
		 * @param changeDescription
		 * @param versionLabel
		 * @return result
		 */
		@WebMethod(operationName = "versionEnvironment")
			public String versionEnvironment(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "environmentId") int environmentId, @XmlElement(required = true)@WebParam(name = "changeDescription") String changeDescription,@WebParam(name = "versionLabel") String versionLabel) 
			{
				SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
				// versionLabel has no required flag and is a reference type, so an omitted label
				// reaches the handler as null.
				return systemManagementHandler.versionEnvironment(userName,password,outputFormat,environmentId,changeDescription,versionLabel);
			}
		/**
		 * Method to deleteEnvironmentById
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param environmentId
		 * @param versionMode
		 * @return result
		 */
		@WebMethod(operationName = "deleteEnvironmentById")
			public String deleteEnvironmentById(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "environmentId") int environmentId, @XmlElement(required = true)@WebParam(name = "versionMode") String versionMode) 
				{
				SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
				// versionMode is required text whose accepted values are set by the handler.
				return systemManagementHandler.deleteEnvironmentById(userName,password,outputFormat,environmentId,versionMode);
				}
		/**
		 * Method to deleteTables
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param tableIdsJsonArray
		 * @return result
		 */
		@WebMethod(operationName = "deleteTables")
			public String deleteTables(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "tableIds") String tableIdsJsonArray) 
				{
				SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
				// The web parameter is named tableIds while the Java variable is
				// tableIdsJsonArray. Clients must send the element as tableIds.
				return systemManagementHandler.deleteTables(userName,password,outputFormat,tableIdsJsonArray);
				}
		/**
		 * Method to deleteTablesByEnvironmentId
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param environmentId
		 * @return result
		 */
		@WebMethod(operationName = "deleteTablesByEnvironmentId")
		public String deleteTablesByEnvironmentId(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "environmentId") int environmentId) 
				{
				SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
				return systemManagementHandler.deleteTablesByEnvironmentId(userName,password,outputFormat,environmentId);
				}
		/**
		 * Method to exportDataDictionary
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param objectId
		 * @param objectTypeId
		 * @param fillOptions
		 * @return result
		 */
		@WebMethod(operationName = "exportDataDictionary")
			public String exportDataDictionary(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "objectId") int objectId, @XmlElement(required = true)@WebParam(name = "objectTypeId") int objectTypeId, @XmlElement(required = true)@WebParam(name = "fillOptions") int fillOptions) 
				{
				SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
				// objectTypeId chooses what kind of object objectId refers to. The mapping of
				// values lives in the handler.
				return systemManagementHandler.exportDataDictionary(userName,password,outputFormat,objectId,objectTypeId,fillOptions);
				
				}
		/**
		 * Method to importDataDictionary
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param environmentId
		 * @param ImportHelper
		 * @return result
		 */
		@WebMethod(operationName = "importDataDictionary")
			public String importDataDictionary(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "environmentId") int environmentId,@XmlElement(required = true)@WebParam(name = "ImportHelper") String ImportHelper) 
			{
				SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
				// The web element is named ImportHelper with a capital I, and clients must match
				// that exact name.
				return systemManagementHandler.importDataDictionary(userName,password,outputFormat,environmentId,ImportHelper);
				
			}
		/**
		 * Method to GetMetaData
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param inputJson
		 * @return result
		 */
		@WebMethod(operationName = "getMetaData")
			public String getMetaData(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "inputJson") String inputJson)
		 	{
				SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
				// inputJson is passed through unparsed, and the handler defines its shape.
				return systemManagementHandler.getMetaData(userName,password,outputFormat,inputJson);
			} 
		/**
		 * Method to getEnvironmentWithFillOptions
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param environmentId
		 * @param fillOptions
		 * @param useReferenceId
		 * @return result
		 */
		@WebMethod(operationName = "getEnvironmentWithFillOptions")
			public String getEnvironmentWithFillOptions(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "environmentId") int environmentId, @XmlElement(required = true)@WebParam(name = "fillOptions") int fillOptions, @XmlElement(required = true)@WebParam(name = "useReferenceId") boolean useReferenceId)
			{
				SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
				return systemManagementHandler.getEnvironmentWithFillOptions(userName,password,outputFormat,environmentId,fillOptions,useReferenceId);
				
			}
		/**
		 * Method to getTablesWithFillOptions
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param tableIds
		 * @param fillOptions
		 * @return result
		 */
		@WebMethod(operationName = "getTablesWithFillOptions")
			public String getTablesWithFillOptions(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "tableIds") String tableIds, @XmlElement(required = true)@WebParam(name = "fillOptions") int fillOptions)
			{
				SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
				// tableIds is a JSON array string, not a list type, so the handler parses it.
				return systemManagementHandler.getTablesWithFillOptions(userName,password,outputFormat,tableIds,fillOptions);
				
			}
		/**
		 * Method to getColumnsWithFillOptions
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param columnIds
		 * @param fillOptions
		 * @return result
		 */
		@WebMethod(operationName = "getColumnsWithFillOptions")
			public String getColumnsWithFillOptions(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "columnIds") String columnIds, @XmlElement(required = true)@WebParam(name = "fillOptions") int fillOptions)
			{
				SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
				// columnIds is a JSON array string, parsed by the handler in the same way as
				// tableIds.
				return systemManagementHandler.getColumnsWithFillOptions(userName,password,outputFormat,columnIds,fillOptions);
				
			}
		/**
		 * Method to addSDIClassifications
		 * @param userName
		 * @param password
		 * @param outputFormat
		 * @param nodeType
		 * @param objectIdsListOfSDIClassificationsJson
		 * @return result
		 */
		@WebMethod(operationName = "addSDIClassifications")
		public String addSDIClassifications(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,@XmlElement(required = true)@WebParam(name = "nodeType") String nodeType, @XmlElement(required = true)@WebParam(name = "objectIdsListOfSDIClassificationsJson") String objectIdsListOfSDIClassificationsJson)
		
		{
					
			SystemManagementHandler systemManagementHandler = new SystemManagementHandler(wsctx);
			// The payload pairs object ids with classification lists in one JSON string. nodeType
			// tells the handler what kind of object the ids refer to.
			return systemManagementHandler.addSDIClassifications(userName,password,outputFormat,nodeType,objectIdsListOfSDIClassificationsJson);
			
	}	
		
		
}
