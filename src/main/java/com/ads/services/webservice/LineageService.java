package com.ads.services.webservice;

import com.ads.api.util.LineageUtil;
import com.security.WebServiceLogin;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

/**
 * Description: LineageService handles the requests of web service clients for the lineage API
 * (LineageUtil): the lineage of a system, environment, table or column through the mappings of
 * the selected projects (lineageType FORWARD, REVERSE or DUAL; projectIds comma separated, all
 * projects when empty). Each operation signs the caller in with the Username and Password headers
 * and answers in the output format asked for (XML or JSON).
 */
@WebService(serviceName = "LineageService")
public class LineageService {

	private static final String USER_DETAILS = "USER_DETAILS";

	@Resource
	private WebServiceContext wsctx;

	@WebMethod(operationName = "getObjectLineage")
	public String getObjectLineage(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "lineageParams") String lineageParams) {
		return WebServiceLogin.call(wsctx, userName, password, outputFormat, token -> new LineageUtil(USER_DETAILS, token).getObjectLineageAs(lineageParams, outputFormat));
	}

	@WebMethod(operationName = "getSystemLineage")
	public String getSystemLineage(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "lineageType") String lineageType, @XmlElement(required = true) @WebParam(name = "systemName") String systemName, @XmlElement(required = false) @WebParam(name = "projectIds") String projectIds) {
		return WebServiceLogin.call(wsctx, userName, password, outputFormat, token -> new LineageUtil(USER_DETAILS, token).getSystemLineageAs(lineageType, systemName, projectIds, outputFormat));
	}

	@WebMethod(operationName = "getEnvironmentLineage")
	public String getEnvironmentLineage(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "lineageType") String lineageType, @XmlElement(required = true) @WebParam(name = "systemName") String systemName, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName, @XmlElement(required = false) @WebParam(name = "projectIds") String projectIds) {
		return WebServiceLogin.call(wsctx, userName, password, outputFormat, token -> new LineageUtil(USER_DETAILS, token).getEnvironmentLineageAs(lineageType, systemName, environmentName, projectIds, outputFormat));
	}

	@WebMethod(operationName = "getTableLineage")
	public String getTableLineage(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "lineageType") String lineageType, @XmlElement(required = true) @WebParam(name = "systemName") String systemName, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName, @XmlElement(required = true) @WebParam(name = "tableName") String tableName, @XmlElement(required = false) @WebParam(name = "projectIds") String projectIds) {
		return WebServiceLogin.call(wsctx, userName, password, outputFormat, token -> new LineageUtil(USER_DETAILS, token).getTableLineageAs(lineageType, systemName, environmentName, tableName, projectIds, outputFormat));
	}

	@WebMethod(operationName = "getColumnLineage")
	public String getColumnLineage(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "lineageType") String lineageType, @XmlElement(required = true) @WebParam(name = "systemName") String systemName, @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName, @XmlElement(required = true) @WebParam(name = "tableName") String tableName, @XmlElement(required = true) @WebParam(name = "columnName") String columnName, @XmlElement(required = false) @WebParam(name = "projectIds") String projectIds) {
		return WebServiceLogin.call(wsctx, userName, password, outputFormat, token -> new LineageUtil(USER_DETAILS, token).getColumnLineageAs(lineageType, systemName, environmentName, tableName, columnName, projectIds, outputFormat));
	}
}
