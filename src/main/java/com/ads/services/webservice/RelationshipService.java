package com.ads.services.webservice;

import com.ads.api.util.RelationshipUtil;
import com.security.WebServiceSignIn;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

import java.util.function.Function;

/**
 * Description: RelationshipService handles the requests of web service clients on the
 * relationships that may join two object types. In the pattern of SystemManagerService, each
 * operation signs the caller in by the Username and Password headers and answers the result of its
 * RelationshipUtil call in the output format asked (XML or JSON).
 */
@WebService(serviceName = "RelationshipService")
public class RelationshipService {

	/** The context of the current call, which holds the HTTP request the sign-in is counted on. */
	@Resource
	private WebServiceContext wsctx;

	/**
	 * The relationship from the source to the target object type with the title, searched among
	 * the forward titles (relationshipType FORWARD), the reverse ones (REVERSE) or both (BOTH).
	 */
	@WebMethod(operationName = "getRelationship")
	public String getRelationship(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "sourceObjectTypeId") int sourceObjectTypeId, @XmlElement(required = true) @WebParam(name = "targetObjectTypeId") int targetObjectTypeId, @XmlElement(required = true) @WebParam(name = "title") String title, @XmlElement(required = true) @WebParam(name = "relationshipType") String relationshipType) {
		// All four values go to getRelationship in the order shown. title and relationshipType are
		// both Strings, so swapping them would still compile.
		return call(userName, password, outputFormat,
				util -> util.getRelationship(sourceObjectTypeId, targetObjectTypeId, title, relationshipType, outputFormat));
	}

	/** Every relationship. */
	@WebMethod(operationName = "getRelationships")
	public String getRelationships(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		return call(userName, password, outputFormat, util -> util.getRelationships(outputFormat));
	}

	/**
	 * Every operation passes through here, and only the util call differs. The lambdas capture the
	 * method parameters, so those must stay effectively final.
	 */
	private String call(String userName, String password, String outputFormat, Function<RelationshipUtil, String> operation) {
		// outputFormat reaches both the sign-in and the operation. RelationshipUtil::new is passed
		// uncalled, so this class never builds a RelationshipUtil itself.
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, RelationshipUtil::new, operation);
	}
}
