package com.ads.services.webservice;

import com.ads.api.util.AssociationUtil;
import com.security.WebServiceSignIn;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

import java.util.function.Function;

/**
 * Description: AssociationService handles the requests of web service clients on the associations between objects.
 * In the pattern of SystemManagerService, each operation signs the caller in by the Username and
 * Password headers and answers the result of its AssociationUtil call in the output format asked (XML or
 * JSON).
 */
@WebService(serviceName = "AssociationService")
public class AssociationService {

	/** The context of the current call, which holds the HTTP request the sign-in is counted on. */
	@Resource
	private WebServiceContext wsctx;

	/**
	 * Creates the associations given as a JSON array or an Associations envelope.
	 */
	@WebMethod(operationName = "createAssociations")
	public String createAssociations(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "associations") String associations) {
		// outputFormat goes both to the sign-in and to the ...As method, which builds the answer
		// in that format itself. That is why no WebServiceSignIn.format wrapper is used here,
		// unlike in the other services.
		return call(userName, password, outputFormat, util -> util.createAssociationsAs(associations, outputFormat));
	}

	/**
	 * Updates the associations given, each named by its id.
	 */
	@WebMethod(operationName = "updateAssociations")
	public String updateAssociations(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "associations") String associations) {
		// The same association string shapes as in createAssociations are passed on unparsed;
		// AssociationUtil reads them.
		return call(userName, password, outputFormat, util -> util.updateAssociationsAs(associations, outputFormat));
	}

	/**
	 * Deletes the associations of the ids.
	 */
	@WebMethod(operationName = "deleteAssociations")
	public String deleteAssociations(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "associationIds") String associationIds) {
		// associationIds is passed as the raw string; splitting and parsing it are left to
		// AssociationUtil.
		return call(userName, password, outputFormat, util -> util.deleteAssociationsAs(associationIds, outputFormat));
	}

	/**
	 * Deletes every association of the objects of the node type.
	 */
	@WebMethod(operationName = "deleteAssociationsByObjects")
	public String deleteAssociationsByObjects(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "objectIds") String objectIds) {
		// nodeType is passed as a string and is not checked against Node.NodeType here.
		return call(userName, password, outputFormat, util -> util.deleteAssociationsByObjectsAs(nodeType, objectIds, outputFormat));
	}

	/**
	 * The associations of the ids.
	 */
	@WebMethod(operationName = "getAssociations")
	public String getAssociations(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "associationIds") String associationIds, @XmlElement(required = true) @WebParam(name = "fillInfo") boolean fillInfo) {
		// fillInfo is a primitive boolean, so it can never be null when passed on.
		return call(userName, password, outputFormat, util -> util.getAssociationsAs(associationIds, fillInfo, outputFormat));
	}

	/**
	 * The associations of the objects of the node type.
	 */
	@WebMethod(operationName = "getAssociationsByObjects")
	public String getAssociationsByObjects(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "objectIds") String objectIds, @XmlElement(required = true) @WebParam(name = "fillInfo") boolean fillInfo) {
		return call(userName, password, outputFormat, util -> util.getAssociationsByObjectsAs(nodeType, objectIds, fillInfo, outputFormat));
	}

	/**
	 * Every operation goes through here, so each call signs in first and gets its own
	 * AssociationUtil built by AssociationUtil::new.
	 */
	private String call(String userName, String password, String outputFormat, Function<AssociationUtil, String> operation) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, AssociationUtil::new, operation);
	}
}
