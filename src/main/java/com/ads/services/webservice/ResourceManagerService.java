package com.ads.services.webservice;

import com.ads.api.util.ResourceManagerUtil;
import com.security.WebServiceSignIn;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

import java.util.function.Function;

/**
 * Description: ResourceManagerService handles the requests of web service clients on roles and the roles of users. In the pattern
 * of SystemManagerService, each operation signs the caller in by the Username and Password headers
 * and answers the result of its ResourceManagerUtil call in the output format asked (XML or JSON).
 */
@WebService(serviceName = "ResourceManagerService")
public class ResourceManagerService {

	/** The context of the current call, which holds the HTTP request the sign-in is counted on. */
	@Resource
	private WebServiceContext wsctx;

	/**
	 * The role of the name.
	 */
	@WebMethod(operationName = "getRole")
	public String getRole(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "roleName") String roleName) {
		// This is the same getRoleAs as getRoleWithOptions, minus the fill options. The two Java
		// overloads need separate operation names because operations in one service must have
		// distinct names.
		return call(userName, password, outputFormat, util -> util.getRoleAs(roleName, outputFormat));
	}

	/**
	 * The role of the name, filled as the fill options ask.
	 */
	@WebMethod(operationName = "getRoleWithOptions")
	public String getRoleWithOptions(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "roleName") String roleName, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
		// fillOptions is passed on as an int, unchanged. ResourceManagerUtil decides what its
		// values ask for.
		return call(userName, password, outputFormat, util -> util.getRoleAs(roleName, fillOptions, outputFormat));
	}

	/**
	 * All roles.
	 */
	@WebMethod(operationName = "getRoles")
	public String getRoles(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		return call(userName, password, outputFormat, util -> util.getRolesAs(outputFormat));
	}

	/**
	 * All roles, filled as the fill options ask.
	 */
	@WebMethod(operationName = "getRolesWithOptions")
	public String getRolesWithOptions(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
		return call(userName, password, outputFormat, util -> util.getRolesAs(fillOptions, outputFormat));
	}

	/**
	 * The roles of the user.
	 */
	@WebMethod(operationName = "getUserRoles")
	public String getUserRoles(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "userId") String userId) {
		// userId is a String here and is passed on as the client sends it.
		return call(userName, password, outputFormat, util -> util.getUserRolesAs(userId, outputFormat));
	}

	/**
	 * All role operations share this one sign-in path. The lambdas capture the method parameters,
	 * so those must stay effectively final.
	 */
	private String call(String userName, String password, String outputFormat, Function<ResourceManagerUtil, String> operation) {
		// ResourceManagerUtil::new is passed uncalled, so this class never builds a
		// ResourceManagerUtil itself. The same outputFormat goes to the sign-in and to the
		// operation.
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, ResourceManagerUtil::new, operation);
	}
}
