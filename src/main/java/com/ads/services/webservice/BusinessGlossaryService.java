package com.ads.services.webservice;

import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.bgm.BusinessTerm;
import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.common.Node;
import com.ads.api.util.BusinessGlossaryUtil;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.security.WebServiceSignIn;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Description: BusinessGlossaryService handles the requests of web service clients on the business
 * assets of the glossary (terms, rules, policies, objects of custom asset types). In the pattern of
 * SystemManagerService, each operation signs the caller in by the Username and Password headers
 * and answers the result of its BusinessGlossaryUtil call in the output format asked (XML or JSON).
 */
@WebService(serviceName = "BusinessGlossaryService")
public class BusinessGlossaryService {

	/** The context of the current call, which holds the HTTP request the sign-in is counted on. */
	@Resource
	private WebServiceContext wsctx;

	/**
	 * Creates the business assets of the node type (BGM_TERM, BGM_RULE, BGM_POLICY or BGM_CUSTOM)
	 * given as a JSON array or a {"businessObjects": [...]} envelope.
	 */
	@WebMethod(operationName = "createObjects")
	public String createObjects(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "businessObjects") String businessObjects) {
		// Node.NodeType.valueOf throws IllegalArgumentException on a name that is not a NodeType
		// constant, before any asset is read.
		return call(userName, password, outputFormat,
				util -> WebServiceSignIn.format(outputFormat, () -> util.createObjects(Node.NodeType.valueOf(nodeType), assets(nodeType, businessObjects))));
	}

	/**
	 * Updates the business assets of the node type, each named by its id, given as createObjects
	 * takes them.
	 */
	@WebMethod(operationName = "updateObjects")
	public String updateObjects(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "businessObjects") String businessObjects) {
		return call(userName, password, outputFormat,
				util -> WebServiceSignIn.format(outputFormat, () -> util.updateObjects(Node.NodeType.valueOf(nodeType), assets(nodeType, businessObjects))));
	}

	/** The assets of the JSON, read as the bean of the node type. */
	private static List<BusinessObject> assets(String nodeType, String json) throws Exception {
		// Unknown properties are ignored, so extra fields in the client's JSON do not fail the
		// read.
		ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		JsonNode tree = mapper.readTree(json);
		// A bare array is used as is. Otherwise path returns a missing node when businessObjects
		// is absent, which yields no items, so the util receives an empty list.
		JsonNode items = tree.isArray() ? tree : tree.path("businessObjects");
		Class<? extends BusinessObject> type;
		switch (Node.NodeType.valueOf(nodeType)) {
		case BGM_TERM:
			type = BusinessTerm.class;
			break;
		case BGM_RULE:
			type = BusinessRule.class;
			break;
		case BGM_POLICY:
			type = BusinessPolicy.class;
			break;
		// Every other node type, not only BGM_CUSTOM, is read as CustomObject.
		default:
			type = CustomObject.class;
		}
		List<BusinessObject> assets = new ArrayList<>();
		for (JsonNode item : items) {
			// The list keeps the input order.
			assets.add(mapper.treeToValue(item, type));
		}
		return assets;
	}

	private String call(String userName, String password, String outputFormat, Function<BusinessGlossaryUtil, String> operation) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, BusinessGlossaryUtil::new, operation);
	}
}
