package com.ads.services.webservice;

import com.ads.api.util.BaseUtil;
import com.ads.tm.alm.HPALMClient;
import com.ads.tm.alm.HPALMConfig;
import com.security.WebServiceSignIn;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

/**
 * Description: TestManagerService handles the requests of web service clients of the test
 * manager on HP ALM, reached with the settings of the application preference
 * ALM_CONFIGURATION_SETTINGS (HPALMConfig). In the pattern of SystemManagerService, each operation
 * signs the caller in by the Username and Password headers and answers in the output format asked
 * (XML or JSON).
 */
@WebService(serviceName = "TestManagerService")
public class TestManagerService {

	/** The context of the current call, which holds the HTTP request the sign-in is counted on. */
	@Resource
	private WebServiceContext wsctx;

	/**
	 * The ALM entities of a collection (tests, test-sets, defects ...) of the configured domain and
	 * project, filtered by an ALM query when one is given.
	 */
	@WebMethod(operationName = "getALMEntities")
	public String getALMEntities(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "entityType") String entityType, @WebParam(name = "query") String query) {
		// WebServiceSignIn checks the Username and Password headers against the current request
		// before the lambda runs, and formats whatever the inner supplier returns as outputFormat
		// asks.
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, BaseUtil::new, util -> WebServiceSignIn.format(outputFormat, () -> {
			// Each call gets its own client, and so its own cookie store and ALM session. The
			// try-with-resources signs out even when the read fails.
			try (HPALMClient client = new HPALMClient(new HPALMConfig())) {
				// The entity read goes out on the session cookies this sign-in leaves in the
				// client, so it must come first.
				client.signIn();
				// A null or blank query reads the whole collection.
				return client.getEntities(entityType, query);
			}
		}));
	}
}
