package com.ads.services.webservice;

import com.ads.api.util.BaseUtil;
import com.brivonix.cat.helper.CATfXHelper;
import com.security.CatScriptExecutor;
import com.security.WebServiceSignIn;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.springframework.http.HttpMethod;

/**
 * Description: CATfXService handles the requests of web service clients for the CATfX (code
 * automation) API: run a function of a CAT script by the CAT's id (CatScriptExecutor.runCatById),
 * run a script given in the call (JavaScript, JRuby or R, CatScriptExecutor.executeScript), and
 * call an operation of the smart connector's cfxutil API (CATfXHelper). The globals and query
 * parameters are JSON objects. Each operation signs the caller in with the Username and Password
 * headers and answers in the output format asked for (XML or JSON).
 */
@WebService(serviceName = "CATfXService")
public class CATfXService {

	@Resource
	private WebServiceContext wsctx;

	@WebMethod(operationName = "runCat")
	public String runCat(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "catId") int catId, @XmlElement(required = true) @WebParam(name = "functionName") String functionName, @XmlElement(required = false) @WebParam(name = "globals") String globals) {
		// The signed-in user's details are passed on to the run of the CAT.
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, BaseUtil::new, util -> WebServiceSignIn.format(outputFormat,
				() -> CatScriptExecutor.runCatById(catId, functionName, toMap(globals), util.getUserDetails())));
	}

	@WebMethod(operationName = "executeScript")
	public String executeScript(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "languageId") String languageId, @XmlElement(required = true) @WebParam(name = "script") String script, @XmlElement(required = false) @WebParam(name = "globals") String globals) {
		// The script runs with the signed-in user's details; the globals are parsed by toMap as in
		// runCat.
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, BaseUtil::new, util -> WebServiceSignIn.format(outputFormat,
				() -> CatScriptExecutor.executeScript(languageId, script, toMap(globals), null, util.getUserDetails())));
	}

	@WebMethod(operationName = "callConnector")
	public String callConnector(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "methodName") String methodName, @XmlElement(required = false) @WebParam(name = "queryParams") String queryParams) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, BaseUtil::new, util -> WebServiceSignIn.format(outputFormat, () -> {
			// Values are flattened to strings: {"limit":10} gives "10", a JSON null gives "null",
			// and nested objects or arrays become the toString text of their Map or List.
			Map<String, String> params = new HashMap<>();
			toMap(queryParams).forEach((key, value) -> params.put(key, String.valueOf(value)));
			// Always POST, whatever operation methodName names.
			return new CATfXHelper().generateAndInitiateRestCall(methodName, params, HttpMethod.POST);
		}));
	}

	private static HashMap<String, Object> toMap(String json) {
		// Null or blank JSON gives an empty mutable map; JSON that is not an object throws
		// JSONException. The copy into a HashMap gives the declared return type.
		return json == null || json.isBlank() ? new HashMap<>() : new HashMap<>(new JSONObject(json).toMap());
	}
}
