/*
 * Runs CATs and workflows flagged for the startup or shutdown stage, and runs the install and
 * uninstall scripts of CATs and workflows. The stage runners query for the flagged items and look
 * up the details of the "Administrator" user. Each CAT is then handed to its default workflow, or
 * its script runs with its option defaults as inputs. The script runners build a file path from an
 * item's files directory and its script name, read the file and pass the text to CatScriptExecutor
 * with an optional HttpSession or UserDetails. Failures caught here are logged and not rethrown,
 * and script results go to standard output.
 */
package com.security;

import com.ads.cfx.helper.RunCATWorkflow;
import com.ads.cfx.helper.RunCFXWorkflow;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import jakarta.servlet.http.HttpSession;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class CatWorkflowRunner {
	public static final Logger logger = LogManager.getLogger(CatWorkflowRunner.class);

	/**
	 * Runs all Startup CATs
	 * 
	 * Produces console output
	 */
	public final void runStartupCats() {

		// Only CATs whose startup flag is '1' come back; an empty list makes executeCats do
		// nothing.
		ArrayList<CATForm> startupCatList = loadCatsForStage("Startup");
		String userID = "Administrator";
		UserDetails userDetails = null;
		try {
			// If this lookup fails the error is logged, userDetails stays null and the CATs still
			// run with null user details.
			userDetails = new UserDao().getUserDetailsByUserId(userID);
		} catch (DaoException ex) {
			logger.error("Exception Occured in getUserDetailsByUserId ", ex);
		}
		// CATs run one after another in the order the query returned them.
		executeCats(startupCatList, userDetails);
	}

	/**
	 * Runs all Shutdown CATs
	 * 
	 * Produces console output
	 */
	public final void runShutdownCats() {
		// Holds the CATs flagged to run on shutdown.
		ArrayList<CATForm> startupCatList = loadCatsForStage("Shutdown");
		String userID = "Administrator";
		UserDetails userDetails = null;
		try {
			// The lookup works as in runStartupCats: on failure the CATs run with null user
			// details.
			userDetails = new UserDao().getUserDetailsByUserId(userID);
		} catch (DaoException ex) {
			logger.error("Exception Occured in getUserDetailsByUserId ", ex);
		}
		executeCats(startupCatList, userDetails);
	}

	/**
	 * Load CATs for given stage
	 * 
	 * @param stage "Startup"; any other value loads the Shutdown CATs
	 */
	private static ArrayList<CATForm> loadCatsForStage(String stage) {
		Connection con = null;
		PreparedStatement ps = null;
		String sql = null;
		ResultSet rs = null;
		ArrayList<CATForm> catAlist = new ArrayList<>();

		try {
			con = ADSConnectionPool.getConnection();
			// The stage filter is appended as raw text, so the stored query must end where an
			// extra AND condition is valid.
			sql = SqlQueryLoader.getQuery("com.brivonix.cat.dao.catdialogoptionsdao.getallnonsystembasedcats");

			// The match ignores case, so "startup" also selects startup CATs; any other value,
			// null included, selects the shutdown flag.
			if ("Startup".equalsIgnoreCase(stage)) {
				sql += " AND CATFX_RUN_ON_STARTUP = '1'";
			} else {
				sql += " AND CATFX_RUN_ON_SHUTDOWN = '1'";
			}
			ps = con.prepareStatement(sql);
			rs = ps.executeQuery();
			// Each row becomes one CATForm through CatFormLoader.loadFromResultSet.
			while (rs.next()) {
				catAlist.add(CatFormLoader.loadFromResultSet(rs));
			}
		} catch (SQLException ex) {
			logger.error("Exception Occured in getAllNonSystemBasedCats", ex);
		} finally {
			// Release runs on every path, including after a failure.
			ADSConnectionPool.release(rs, ps, con);
		}
		return catAlist;
	}

	/**
	 * Runs each CAT: through its default workflow if it has one, otherwise by
	 * executing its script with the default input values of its options
	 */
	private static void executeCats(ArrayList<CATForm> catList, UserDetails userDetails) {
		// One DAO instance serves the option lookups for every CAT in the list.
		CatDialogOptionsDao catDialogOptionsDao = new CatDialogOptionsDao();
		for (CATForm catForm : catList) {
			// A CAT with a default workflow id runs only through that workflow; its script and
			// options are not read. The id is a string parsed to int, and a non-numeric value
			// throws NumberFormatException, which is not caught here, so the CATs after it are not
			// run.
			if (catForm.getDefaultWorkflowId() != null) {
				int workflowid = Integer.parseInt(catForm.getDefaultWorkflowId());
				RunCATWorkflow workFlow = new RunCATWorkflow();
				workFlow.runSelectedWorkflow(catForm.getCatId(), workflowid, userDetails);
				continue;

			} else {
				// Scripts flagged as encrypted are first decrypted and then Base64-decoded; the
				// two steps must run in this order.
				String strScriptText = CFXCat.readScriptContent(catForm.getCatId());
				if (catForm.getCatEncrypted() != null && "1".equalsIgnoreCase(catForm.getCatEncrypted())) {
					CryptoLibrary objCryptoLibrary = new CryptoLibrary();
					strScriptText = Base64Util.decodeString(objCryptoLibrary.decrypt(strScriptText));
				}
				Object obj;
				// Maps each option name to its default value as a string.
				HashMap<String, Object> inputs = new HashMap<>();
				List<CFXDialog> dialogList = catDialogOptionsDao.getCatDialogOptionsByCatId(catForm.getCatId());
				if (!dialogList.isEmpty()) {
					// Walks dialog, profile, tab and option in turn, gathering every option of the
					// CAT.
					for (CFXDialog dialog : dialogList) {
						List<CFXProfile> profile = dialog.getCatDialogProfileList();
						for (CFXProfile cFXProfile : profile) {
							List<CFXDialogTab> tabsList = cFXProfile.getCatTabsList();
							for (CFXDialogTab tabs : tabsList) {
								List<CATOption> catOptionList = tabs.getCatOptionsList();
								for (CATOption cATOption : catOptionList) {
									try {
										// Each option's properties are JSON text; a missing
										// "defaultValue" key or malformed JSON throws
										// JSONException, which is logged, and only that option is
										// skipped. Two options with the same name leave the value
										// of the one visited last.
										JSONObject obj1 = new JSONObject(cATOption.getCatOptionProperties());
										inputs.put(cATOption.getCatOptionName(), obj1.get("defaultValue").toString());
									} catch (JSONException e) {
										logger.error("Exception Occured in RunSelectedCats ", e);
									}
								}
							}
						}
					}
				}
				// Globals go into the same map after the option defaults.
				CatScriptExecutor.populateGlobals(catForm, inputs);
				// Calls the script's function named "execute" with no session; a null result
				// prints nothing.
				if ((obj = CatScriptExecutor.executeScriptFunction(catForm.getCatScriptLang(), strScriptText, "execute",
						inputs, null, userDetails)) != null) {
					// A RequestStatus result prints its status message; any other result prints
					// through its toString.
					if (obj instanceof RequestStatus) {
						RequestStatus result = (RequestStatus) obj;
						System.out.println(catForm.getCatName() + " CAT Execute Output:-" + result.getStatusMessage());
					} else {
						System.out.println(catForm.getCatName() + " CAT Execute Output:-" + obj);
					}
				}
			}
		}
	}

	/**
	 * Runs all Startup Workflows
	 * 
	 * Produces console output
	 */
	public final void runStartupWorkflows() {
		Map<String, String> startupWorkflows = loadWorkflowsForStage("Startup");
		UserDetails userDetails = null;
		try {
			// As with the CAT runners, a failed lookup leaves userDetails null and the workflows
			// still run.
			userDetails = new UserDao().getUserDetailsByUserId("Administrator");
		} catch (DaoException ex) {
			logger.error("Exception Occured in getUserDetailsByUserId ", ex);
		}
		runWorkflows(startupWorkflows, userDetails);
	}

	/**
	 * Load Workflows for given stage
	 * 
	 * @param stage "Startup"; any other value loads the Shutdown workflows
	 */
	public static Map<String, String> loadWorkflowsForStage(String stage) {
		Connection con = null;
		PreparedStatement ps = null;
		String sql = null;
		ResultSet rs = null;
		Map<String, String> workflowList = new HashMap<>();

		try {
			con = ADSConnectionPool.getConnection();
			// The stage filter is appended as raw text, as in loadCatsForStage, so the stored
			// query must accept an extra AND condition.
			sql = SqlQueryLoader.getQuery("com.ads.cfx.dao.getCFXTabWorkFlows");
			if ("Startup".equalsIgnoreCase(stage)) {
				sql += " AND CATFX_RUN_ON_STARTUP = '1'";
			} else {
				sql += " AND CATFX_RUN_ON_SHUTDOWN = '1'";
			}
			ps = con.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				String runOnStart = "";
				// Reads the flag column of the chosen stage; if the query does not return that
				// column, getString throws SQLException, which ends the load.
				if ("Startup".equalsIgnoreCase(stage)) {
					runOnStart = rs.getString("CATFX_RUN_ON_STARTUP");
				} else {
					runOnStart = rs.getString("CATFX_RUN_ON_SHUTDOWN");
				}
				// Rows whose flag is null are not added.
				if (runOnStart != null) {
					// The key is the workflow id as a string, for example 7 becomes "7"; a
					// repeated id keeps the name of the row read last.
					workflowList.put(rs.getInt("CATFX_WORKFLOW_ID") + "", rs.getString("CATFX_WORKFLOW_NAME"));
				}
			}
		} catch (SQLException ex) {
			logger.error("Exception Occured in getAllStartupWorkflows", ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return workflowList;
	}

	/**
	 * Runs the given workflows, keyed by workflow id
	 */
	public static void runWorkflows(Map<String, String> workflowList, UserDetails userDetails) {
		// One RunCFXWorkflow instance runs every entry.
		RunCFXWorkflow workflow = new RunCFXWorkflow();
		// Entries follow HashMap iteration order, not the order of the query.
		for (Map.Entry<String, String> entry : workflowList.entrySet()) {
			// The key is parsed back to int; keys made by loadWorkflowsForStage always parse.
			workflow.runSelectedWorkflow(Integer.parseInt(entry.getKey()), userDetails);
		}
	}

	/**
	 * Executes the install scripts of the given CATs
	 */
	public final void runCatScripts(Collection<CFXCat> catList, HttpSession session) {
		// Runs with the session and no user details.
		runCatScripts(catList, session, null);
	}

	/**
	 * Executes the install scripts of the given CATs
	 */
	public final void runCatScripts(Collection<CFXCat> catList, UserDetails userDetails) {
		// Runs with user details and no session.
		runCatScripts(catList, null, userDetails);
	}

	/**
	 * Shared by both overloads and by runWorkflowScripts; callers in this class pass a session or
	 * user details with the other as null.
	 */
	private static void runCatScripts(Collection<CFXCat> catList, HttpSession session, UserDetails userDetails) {
		// The try wraps the whole loop, so an exception from one CAT ends the run for the CATs
		// after it; it is logged and not rethrown.
		try {
			CatFormLoader baseManager = new CatFormLoader();
			for (CFXCat cfxCat : catList) {
				String installScript = null;
				// CATs with a null or empty install script name are skipped.
				if ((installScript = cfxCat.getInstallScript()) != null && !"".equalsIgnoreCase(installScript)) {

					// Every "/" in the script name becomes the application separator and the
					// result is appended to the CAT's files path; for example "scripts/install.js"
					// becomes "scripts", a separator, then "install.js".
					String fileName = CFXCat.filesPath(cfxCat.getId())
							+ installScript.replace("/", ApplicationUtil.AMM_FILE_SEPERATOR);
					// The normalized path must exist and be a regular file; otherwise the CAT is
					// skipped without a log entry.
					File file = new File(FilenameUtils.normalize(fileName));

					if (file.exists() && file.isFile()) {
						String strScriptText = ApplicationUtil.readFileContent(fileName);

						// A null or empty script text is skipped.
						if (strScriptText != null && !"".equalsIgnoreCase(strScriptText)) {

							Object obj = null;
							HashMap<String, Object> inputs = new HashMap<>();
							// The CAT form is loaded by its id as a string and only feeds
							// populateGlobals.
							CATForm catForm = baseManager.loadCatForm(cfxCat.getId() + "");

							CatScriptExecutor.populateGlobals(catForm, inputs);
							// Unlike executeCats, this runs the whole script rather than a named
							// function, in the language stored on the CFXCat.
							if ((obj = CatScriptExecutor.executeScript(cfxCat.getScriptLang(), strScriptText, inputs,
									session, userDetails)) != null) {
								if (obj instanceof RequestStatus) {
									RequestStatus result = (RequestStatus) obj;
									System.out.println(cfxCat.getName() + " Script Execute Output:-"
											+ result.getStatusMessage());
								} else {
									System.out.println(cfxCat.getName() + " Script Execute Output:-" + obj);
								}
							}
						}
					}
				}
			}
		} catch (DaoException ex) {
			logger.error("Exception Occured in editCodeAutomationTemplate ", ex);
		} catch (Exception ex) {
			logger.error("Exception Occured in editCodeAutomationTemplate ", ex);
		}
	}

	/**
	 * Executes the uninstall script of the CAT with the given id
	 */
	public final void runCatScriptById(String catId, HttpSession session) {
		runCatScriptById(catId, session, null);
	}

	/**
	 * Executes the uninstall script of the CAT with the given id
	 */
	public final void runCatScriptById(String catId, UserDetails userDetails) {
		runCatScriptById(catId, null, userDetails);
	}

	/**
	 * Executes the uninstall script of the CAT with the given id
	 */
	private void runCatScriptById(String catId, HttpSession session, UserDetails userDetails) {
		String installScript = null;
		// Null when the CAT has no row or the query fails, and then nothing runs.
		installScript = getCatUninstallScript(catId);
		try {
			if (installScript != null && !"".equalsIgnoreCase(installScript)) {

				// A non-numeric catId throws NumberFormatException here, which the outer catch
				// logs.
				String fileName = CFXCat.filesPath(Integer.parseInt(catId))
						+ installScript.replace("/", ApplicationUtil.AMM_FILE_SEPERATOR);
				File file = SaferFile.getInstance(FilenameUtils.normalize(fileName));

				if (file.exists() && file.isFile()) {
					String strScriptText = ApplicationUtil.readFileContent(fileName);

					if (strScriptText != null && !"".equalsIgnoreCase(strScriptText)) {
						Object obj = null;
						CatFormLoader basemanager = new CatFormLoader();

						CATForm catForm = basemanager.loadCatForm(catId);
						// Runs the same stored query a second time, reading the language column
						// instead of the script column.
						String scriptLanguage = getCatScriptLanguage(catId);
						HashMap<String, Object> inputs = new HashMap<>();
						CatScriptExecutor.populateGlobals(catForm, inputs);

						if ((obj = CatScriptExecutor.executeScript(scriptLanguage, strScriptText, inputs, session,
								userDetails)) != null) {
							if (obj instanceof RequestStatus) {
								RequestStatus result = (RequestStatus) obj;
								System.out.println("Script Execute Output:-" + result.getStatusMessage());
							} else {
								System.out.println("Script Execute Output:-" + obj);
							}
						}
					}
				}
			}
		} catch (DaoException ex) {
			// Errors from any step, including the file read and the script run, are logged and not
			// rethrown.
			logger.error("Exception Occured in editCodeAutomationTemplate ", ex);
		} catch (Exception ex1) {
			logger.error("Exception Occured in editCodeAutomationTemplate ", ex1);
		}
	}

	/**
	 * Get Cat Uninstall Script
	 * 
	 * @param catId CAT id
	 * @return String script
	 */
	private static String getCatUninstallScript(String catId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String script = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The CAT id is bound as a string to the first parameter of the stored query.
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.cat.dao.catdao.getCatTemplateOnCatId");
			ps.setString(1, catId);
			rs = ps.executeQuery();
			// Only the first row is read; no row leaves the result null.
			if (rs.next()) {
				script = rs.getString("CATFX_UNINSTALL_SCRIPT");
			}
		} catch (SQLException ex) {
			logger.error("Exception Occured in getUnistallScriptForCat", ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return script;
	}

	/**
	 * Fetch Cat Script language
	 * 
	 * @param catId CAT id
	 * @return String script language
	 */
	private static String getCatScriptLanguage(String catId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String scriptLang = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.cat.dao.catdao.getCatTemplateOnCatId");
			ps.setString(1, catId);
			rs = ps.executeQuery();
			// Only the first row is read; no row or an SQL error returns null.
			if (rs.next()) {
				scriptLang = rs.getString("CAT_SCRIPTING_LANGUAGE");
			}
		} catch (SQLException ex) {
			logger.error("Exception Occured in getScriptLangForCat", ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return scriptLang;
	}

	/**
	 * Executes the install scripts of the given workflows, then the install
	 * scripts of their CAT components
	 */
	public final void runWorkflowScripts(Collection<CFXWorkflow> workflowList, HttpSession session) {
		runWorkflowScripts(workflowList, session, null);
	}

	/**
	 * Executes the install scripts of the given workflows, then the install
	 * scripts of their CAT components
	 */
	public final void runWorkflowScripts(Collection<CFXWorkflow> workflowList, UserDetails userDetails) {
		runWorkflowScripts(workflowList, null, userDetails);
	}

	/**
	 * Executes the install scripts of the given workflows, then the install
	 * scripts of their CAT components
	 */
	private void runWorkflowScripts(Collection<CFXWorkflow> workflowList, HttpSession session, UserDetails userDetails) {
		// All workflow install scripts run before any CAT script: for workflows A and B the order
		// is A's script, B's script, then A's CATs, then B's CATs.
		for (CFXWorkflow cfxWorkflow : workflowList) {
			String installScript = null;
			if ((installScript = cfxWorkflow.getInstallScript()) != null && !"".equalsIgnoreCase(installScript)) {

				String fileName = CFXWorkflow.filesPath(cfxWorkflow.getId())
						+ installScript.replace("/", ApplicationUtil.AMM_FILE_SEPERATOR);
				File file = new File(FilenameUtils.normalize(fileName));

				if (file.exists() && file.isFile()) {
					String strScriptText = ApplicationUtil.readFileContent(fileName);
					if (strScriptText != null && !"".equalsIgnoreCase(strScriptText)) {
						Object obj = null;
						// Workflow scripts always run as "Javascript" with an empty input map and
						// no globals.
						if ((obj = CatScriptExecutor.executeScript("Javascript", strScriptText,
								new HashMap<String, Object>(), session, userDetails)) != null) {
							if (obj instanceof RequestStatus) {
								RequestStatus result = (RequestStatus) obj;
								System.out.println(
										cfxWorkflow.getName() + " Script Execute Output:-" + result.getStatusMessage());
							} else {
								System.out.println(cfxWorkflow.getName() + " Script Execute Output:-" + obj);
							}
						}
					}
				}
			}
		}
		for (CFXWorkflow cfxWorkflow : workflowList) {
			// Only CAT-type components are collected, and each is cast to CFXCat; a workflow
			// without them adds no CAT run.
			Collection<? extends CFXComponent> collection = cfxWorkflow.getComponents(CFXComponent.Type.CAT);
			if (!collection.isEmpty()) {
				List<CFXCat> list = new ArrayList<>(collection.size());
				for (CFXComponent cfxComponent : collection) {
					CFXCat cfxCat = (CFXCat) cfxComponent;
					list.add(cfxCat);
				}
				// Each workflow's CATs run in their own call, so a failure there stops only the
				// rest of that workflow's CATs.
				runCatScripts(list, session, userDetails);
			}
		}
	}

	/**
	 * Executes the uninstall script of the workflow with the given id
	 */
	public final void runWorkflowScriptById(Integer workflowID, UserDetails userDetails) {
		runWorkflowScriptById(workflowID, null, userDetails);
	}

	/**
	 * Executes the uninstall script of the workflow with the given id
	 */
	public final void runWorkflowScriptById(Integer workflowID, HttpSession session, UserDetails userDetails) {
		String installScript = null;
		// The Integer is unboxed for the lookup, so a null workflowID throws NullPointerException.
		installScript = getWorkflowUninstallScript(workflowID);
		if (installScript != null && !"".equalsIgnoreCase(installScript)) {

			String fileName = CFXWorkflow.filesPath(workflowID)
					+ installScript.replace("/", ApplicationUtil.AMM_FILE_SEPERATOR);
			File file = SaferFile.getInstance(FilenameUtils.normalize(fileName));

			if (file.exists() && file.isFile()) {
				String strScriptText = ApplicationUtil.readFileContent(fileName);
				if (strScriptText != null && !"".equalsIgnoreCase(strScriptText)) {
					Object obj = null;
					// Runs as "Javascript" with an empty input map, the same way as the install
					// scripts.
					if ((obj = CatScriptExecutor.executeScript("Javascript", strScriptText,
							new HashMap<String, Object>(), session, userDetails)) != null) {
						if (obj instanceof RequestStatus) {
							RequestStatus result = (RequestStatus) obj;
							System.out.println("Script Execute Output:-" + result.getStatusMessage());
						} else {
							System.out.println("Script Execute Output:-" + obj);
						}
					}
				}
			}
		}
	}

	/**
	 * Get Workflow Uninstall Script
	 * 
	 * @param workflowID workflow id
	 * @return String script
	 */
	private static String getWorkflowUninstallScript(int workflowID) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String script = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The workflow id is bound as an int; only the first row is read, and no row leaves
			// the result null.
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.cfx.dao.getWorkflow");
			ps.setInt(1, workflowID);
			rs = ps.executeQuery();
			if (rs.next()) {
				script = rs.getString("CATFX_UNINSTALL_SCRIPT");
			}
		} catch (SQLException ex) {
			logger.error("Exception Occured in getUnistallScriptForWorkflow", ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return script;
	}

}
