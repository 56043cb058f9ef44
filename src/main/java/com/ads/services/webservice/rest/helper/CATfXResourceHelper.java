/*
 * Every public method hands a lambda to run, which signs the caller in through
 * ApplicationUtil.getUtilObject and either answers 401 with the failed status or passes the user's
 * UserDetails to the lambda and returns its RequestStatus with 200. Connector runs go through
 * runCat, which turns request parameters into script globals; a name is first turned into an id by
 * getCatId. Install paths load the CAT or workflow and report one not found in a failed status,
 * while uninstall paths pass the id straight to CatWorkflowRunner.
 */
package com.ads.services.webservice.rest.helper;

import com.ads.api.util.BaseUtil;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.SqlQueryLoader;
import com.security.CatScriptExecutor;
import com.security.CatWorkflowRunner;
import com.security.CfxDataLoader;

import jakarta.servlet.http.HttpServletRequest;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.ResponseEntity;

/**
 * The back end of the CATfX REST API (/api/cfxutil), which CATfXHelper calls on the smart
 * connector instance: run a connector (a CAT) by its id (catId) or its name (catName), and run the
 * install or uninstall script of a CAT or of a CAT workflow (workflowId). The CAT function to run
 * is functionName (execute by default); the other request parameters are handed to the script as
 * its globals. The caller signs in with the Authorization header.
 */
public class CATfXResourceHelper {

	private static final Logger logger = LogManager.getLogger(CATfXResourceHelper.class);

	private final HttpServletRequest request;

	public CATfXResourceHelper(final HttpServletRequest request) {
		this.request = request;
	}

	public ResponseEntity<RequestStatus> runConnector() {
		return run(user -> runCat(ApplicationUtil.parseInteger(request.getParameter("catId")), user));
	}

	public ResponseEntity<RequestStatus> runConnectorByName() {
		return run(user -> {
			// getCatId gives 0 both when no row matches and on an SQL error, so either case lands
			// in the failure message below.
			int catId = getCatId(request.getParameter("catName"));
			return catId > 0 ? runCat(catId, user) : new RequestStatus(false, "No connector named " + request.getParameter("catName"));
		});
	}

	public ResponseEntity<RequestStatus> installConnectorScript() {
		return run(user -> {
			CFXCat cat = new CfxDataLoader().loadCat(ApplicationUtil.parseInteger(request.getParameter("catId")), null);
			// Because run wraps every result in ok, a missing CAT still comes back as HTTP 200
			// with a failed status.
			if (cat == null) {
				return new RequestStatus(false, "No connector with id " + request.getParameter("catId"));
			}
			new CatWorkflowRunner().runCatScripts(Collections.singletonList(cat), user);
			return new RequestStatus(true, "Install script of " + cat.getName() + " run");
		});
	}

	public ResponseEntity<RequestStatus> unInstallConnectorScript() {
		return run(user -> {
			// The id goes on as the raw parameter string with no lookup first; success is reported
			// as soon as runCatScriptById returns without throwing.
			new CatWorkflowRunner().runCatScriptById(request.getParameter("catId"), user);
			return new RequestStatus(true, "Uninstall script of connector " + request.getParameter("catId") + " run");
		});
	}

	public ResponseEntity<RequestStatus> installWorkflowScript() {
		return run(user -> {
			CFXWorkflow workflow = new CfxDataLoader().loadWorkflow(ApplicationUtil.parseInteger(request.getParameter("workflowId")));
			if (workflow == null) {
				return new RequestStatus(false, "No workflow with id " + request.getParameter("workflowId"));
			}
			new CatWorkflowRunner().runWorkflowScripts(Collections.singletonList(workflow), user);
			return new RequestStatus(true, "Install script of " + workflow.getName() + " run");
		});
	}

	public ResponseEntity<RequestStatus> unInstallWorkflowScript() {
		return run(user -> {
			new CatWorkflowRunner().runWorkflowScriptById(ApplicationUtil.parseInteger(request.getParameter("workflowId")), user);
			return new RequestStatus(true, "Uninstall script of workflow " + request.getParameter("workflowId") + " run");
		});
	}

	/**
	 * Callback of run: it receives the signed-in user and builds the status that run sends back.
	 */
	private interface Work {
		RequestStatus apply(UserDetails user);
	}

	private ResponseEntity<RequestStatus> run(Work work) {
		RequestStatus status = ApplicationUtil.getUtilObject(request, "CATfXResource");
		if (!status.isRequestSuccess()) {
			return ResponseEntity.status(401).body(status);
		}
		// On success the user object is cast to BaseUtil; any exception thrown by the work is not
		// caught here.
		return ResponseEntity.ok(work.apply(((BaseUtil) status.getUserObject()).getUserDetails()));
	}

	private RequestStatus runCat(int catId, UserDetails user) {
		HashMap<String, Object> globals = new HashMap<>();
		// Only the first value of each parameter is kept, and catId, catName and functionName
		// become globals too; for ?catId=5&x=a&x=b the globals are {catId=5, x=a}.
		request.getParameterMap().forEach((name, values) -> globals.put(name, values[0]));
		String functionName = request.getParameter("functionName");
		Object result = CatScriptExecutor.runCatById(catId, functionName == null ? "execute" : functionName, globals, user);
		// A RequestStatus returned by the script is passed through; any other value becomes a
		// success whose message is its text, "null" for a null result.
		return result instanceof RequestStatus ? (RequestStatus) result : new RequestStatus(true, String.valueOf(result));
	}

	private static int getCatId(String catName) {
		// Declared before try so that finally can release whatever was obtained, passing null for
		// any step not reached.
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.services.webservice.rest.helper.catfxresourcehelper.getcatidbyname");
			ps.setString(1, catName);
			rs = ps.executeQuery();
			// Only the first matching row is read; no row gives 0.
			return rs.next() ? rs.getInt("CAT_ID") : 0;
		} catch (SQLException e) {
			logger.error("Exception Occured in getCatId", e);
			return 0;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}
}
