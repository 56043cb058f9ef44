/*
 * Manages CFX scripts: their rows are read and written over pooled JDBC connections, using
 * statements built from named query keys, and each script's body is kept in a .js file under the
 * documents base path at CATFX/SCRIPTS/<id>/<id>.js. getScript joins a row with its tab from
 * loadTab and its body from readScriptContent, while addCfxScript inserts a row and then seeds the
 * file through writeScriptFile. Deletes remove the rows first and the script folders after. Each
 * method takes its own connection and releases it in finally. Apart from loadComponentsByModule,
 * errors are logged and turned into a default result such as an empty list, null, false, 0,
 * "FAILED" or a failed status.
 */
package com.security;

import com.ads.api.beans.common.AuditHistory;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.form.CATTabDetails;
import com.brivonix.cat.form.CFXComponentForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class CfxScriptDao {
	
	/**
	 * Set once, when the instance is built, so every insert or update made through one instance
	 * carries that same moment. Only the instance methods use it.
	 */
	private Timestamp currentTimestamp = CommonDao.getDateTime();
	private static final Logger logger = LogManager.getLogger(CfxScriptDao.class.getName());
	/**
	 * Loads the scripts of the given module, grouped by their tab.
	 * 
	 * @return A map of tab details to the scripts of that tab
	 */
	@SneakyThrows
	public static Map<CATTabDetails, ArrayList<CFXComponent>> loadComponentsByModule(String module) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map<CATTabDetails, ArrayList<CFXComponent>> moduleMap = new LinkedHashMap<CATTabDetails, ArrayList<CFXComponent>>();
		Map<String, CATTabDetails> tabMap = new LinkedHashMap<String, CATTabDetails>();
		String codeModuleTabID = "";
		CATTabDetails currentTab;
		// The module picks the query key. Any value other than MM, MAPPINGLEVEL or METADATALEVEL,
		// CAT included, falls through to the general script table query.
		if ("MM".equalsIgnoreCase(module)) {
			codeModuleTabID = "com.brivonix.codeautomationtemplate.dao.codegendao.slctcodegentemptablewhrenabled";
		} else if ("MAPPINGLEVEL".equalsIgnoreCase(module)) {
			codeModuleTabID = "com.brivonix.codeautomationtemplate.dao.codegendao.slctcodegentemptablewhrenabledandmaplevel";
		} else if ("METADATALEVEL".equalsIgnoreCase(module)) {
			codeModuleTabID = "com.brivonix.codeautomationtemplate.dao.codegendao.slctcodegentemptablewhrenabledandmdlevel";
		} else {
			codeModuleTabID = "com.ads.cfx.dao.cfxworkflowdao.slctcodegenscripttable";
		}
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, codeModuleTabID);
			rs = ps.executeQuery();
			while (rs.next()) {
				String tabName = rs.getString("CAT_TAB_NAME");
				CFXComponent script = new CFXComponent(rs.getString("CATFX_SCRIPT_NAME"), CFXComponent.Type.SCRIPT);
				script.setId(rs.getInt("CATFX_SCRIPT_ID"));
				script.setDescription(ApplicationUtil
						.replaceBackslashandDoubleQuotes(ApplicationUtil.brNewLine(rs.getString("CATFX_SCRIPT_DESCRIPTION"))));
				Timestamp createdDateTime = rs.getTimestamp("CREATED_DATE_TIME");
				Timestamp modifiedDateTime = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				script.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), createdDateTime,
						rs.getString("LAST_MODIFIED_BY"), modifiedDateTime));
				// This tab holds only the id, with an empty name. It links the script to its
				// parent, and the display details live in the CATTabDetails key.
				CfxTab tab = new CfxTab("");
				tab.setId(rs.getInt("CATFX_TAB_ID"));
				script.setParentTab(tab);
				// tabMap turns the tab name from the row into the key object already used in
				// moduleMap, so later rows of the same tab add to the existing list. Because both
				// maps are LinkedHashMaps, tabs keep the order in which the query first returns
				// them.
				ArrayList<CFXComponent> components = moduleMap.get((currentTab = tabMap.get(tabName)));
				if (components == null) {
					components = new ArrayList<CFXComponent>();
					// A CATTabDetails key is built only for CAT and MM. For other modules
					// currentTab stays null, so the list is stored under a null key and every
					// later row finds that same list through the null lookup.
					if ("CAT".equalsIgnoreCase(module) || "MM".equalsIgnoreCase(module)) {
						currentTab = new CATTabDetails();
						currentTab.setCatTabId(tabName);
						currentTab.setCatTabDisplayOrder(rs.getString("CAT_TAB_DISPLAY_ORDER"));
						if ("CAT".equalsIgnoreCase(module)) {
							currentTab.setCatTabVisibility(rs.getString("TAB_VISIBILITY"));
							currentTab.setCatTabDescription(rs.getString("CAT_TAB_DESCRIPTION"));
						}
					}
					moduleMap.put(currentTab, components);
					tabMap.put(tabName, currentTab);
				}

				components.add(script);
			}
		} catch (SQLException sqe) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured in loadCodeAutomationScripts with moduleName:" + module),
					sqe);
			// Unlike the other methods, a SQL failure here reaches the caller as a DaoException
			// rather than an empty result.
			throw new DaoException("Exception Occured in loadCodeAutomationScripts with moduleName:" + module + sqe);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return moduleMap;
	}

	/**
	 * Updates the script when the form carries a positive id and inserts one otherwise. The
	 * outcome goes into a RequestStatus, with status number -100 and success false on a SQL or
	 * number-format failure.
	 */
	public final RequestStatus addCfxScript(CFXComponentForm form) {
		RequestStatus requestStatusList = new RequestStatus();
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			
			if (form.getComponentId() > 0) {
				ps = SqlQueryLoader.prepareStatement(connection, "com.ads.cfx.dao.updatecfxscript");
				ps.setInt(1, form.getCatTabId());
				// The name is trimmed on update but not on insert, so " Load" is saved as "Load"
				// by an update and as " Load" by an add.
				ps.setString(2, form.getName().trim());
				ps.setString(3, form.getDescription());
				ps.setString(4, form.getUserName());
				ps.setTimestamp(5, currentTimestamp);
				ps.setInt(6, form.getComponentId());
				int insertStatus = ps.executeUpdate();
				if (insertStatus > 0) {
					requestStatusList.setRequestSuccess(true);
					requestStatusList.setId(form.getComponentId() + "");
					requestStatusList.setStatusMessage("Script updated sucessfully");
				}
			} else {
				// The driver is asked to return the generated CATFX_SCRIPT_ID column, which is
				// read back below to give the new script its id.
				ps = SqlQueryLoader.prepareStatementWithColumnNames(connection, "com.ads.cfx.dao.addcfxscript",
						new String[] { "CATFX_SCRIPT_ID" });
				ps.setInt(1, form.getCatTabId());
				ps.setString(2, form.getName());
				ps.setString(3, form.getDescription());
				ps.setString(4, form.getUserName());
				ps.setTimestamp(5, currentTimestamp);
	
				// Slots 4–7 are created-by, created-time, modified-by and modified-time, so a new
				// row starts with its creator and creation time as its last change.
				ps.setString(6, form.getUserName());
				ps.setTimestamp(7, currentTimestamp);
				int addStatus = ps.executeUpdate();
				if (addStatus > 0) {
					rs = ps.getGeneratedKeys();
					int newScriptId = 0;
					// If the driver returns several keys, the last one read is the id that is
					// kept.
					while (rs.next()) {
						requestStatusList.setRequestSuccess(true);
						newScriptId =rs.getInt(1);
						requestStatusList.setId(rs.getInt(1) + "");
						requestStatusList.setStatusMessage("Script added sucessfully");
					}
					// Once the row has a real id, a starter executeFlow function is written to
					// disk so that readScriptContent finds a body for the new script. If no key
					// came back, no file is created.
					if(newScriptId>0)
					{
						(new CfxScriptDao()).writeScriptFile(newScriptId+"", "function executeFlow() {\n\n"
					    +"    return \"\";//Must return a Valid CAT/Script name\n\n}");
					}
				}
			}
		} catch (SQLException | NumberFormatException eq) {
			requestStatusList.setRequestSuccess(false);
			requestStatusList.setStatusNumber(-100);
			requestStatusList.setStatusMessage("Create failed!");
			logger.error("Exception Occured in addNewCFXScript", eq);
			
		} finally {
			ADSConnectionPool.release(rs, ps, connection);	
		}
		return requestStatusList;

	}

	/**
	 * Returns "saved:<id>" or "updated:<id>" on success and "FAILED" otherwise. Any exception is
	 * logged and gives "FAILED". For example, saving while the database generates id 57 returns
	 * "saved:57".
	 */
	public final String saveOrUpdateWorkflowScript(int catFxComponentId, String content, String insertOrUpdate,String userName,int scriptId) {
		Connection connection = null;
		String saveUpdate = "FAILED";
		PreparedStatement ps = null;
		ResultSet broadcastRs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// Only "save", in any letter case, inserts. Any other value, null included, runs the
			// update keyed by scriptId.
			if ("save".equalsIgnoreCase(insertOrUpdate)) {
				
					// This reuses addCfxScript's insert key with the same seven slots. Here the
					// tab slot gets catFxComponentId, the second slot gets content, and the
					// description is built from the user name.
					ps = SqlQueryLoader.prepareStatementWithColumnNames(connection, "com.ads.cfx.dao.addcfxscript",
							new String[] { "CATFX_SCRIPT_ID" });
					ps.setInt(1, catFxComponentId);
					ps.setString(2,content);
					ps.setString(3, "Script added by "+ userName);
					ps.setString(4, userName);
					ps.setTimestamp(5, currentTimestamp);
					ps.setString(6, userName);
					ps.setTimestamp(7, currentTimestamp);
					
					if (ps.executeUpdate() > 0) {
						 
						  broadcastRs = ps.getGeneratedKeys();
						  if (broadcastRs.next())
						  {
							  // When no key comes back, the scriptId passed in is left in place
							  // and is the one reported in the result.
							  scriptId = broadcastRs.getInt(1);
						  }
						  saveUpdate = "saved"+":"+scriptId;
							
					} 
				
			} else {
				ps = SqlQueryLoader.prepareStatement(connection,"com.ads.cfx.dao.CFXScriptDao.updatecatwfscriptwrscrptid");
				ps.setString(1, content);
				ps.setString(2, userName);
				ps.setTimestamp(3, currentTimestamp);
				ps.setInt(4, scriptId);
				if (ps.executeUpdate() > 0) {
					saveUpdate = "updated"+":"+scriptId;
				}
			}

		} catch (Exception eq) {
			logger.error("Exception Occured in saveANDUpdateworkflowScript", eq);
		} finally {
			ADSConnectionPool.release(broadcastRs, ps, connection);
		}
		return saveUpdate;

	}

	/**
	 * Reads the body from <base>/CATFX/SCRIPTS/<id>/<id>.js. For id "42" that is
	 * .../SCRIPTS/42/42.js. When the folder is missing or the read fails, the result is an empty
	 * string rather than null.
	 */
	public static String readScriptContent(String ScriptId) {
		String content = "";
		String basePath = ApplicationUtil.getDocumentsBasePath();
		String ammFilePath = basePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR
				+ "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + ScriptId;
		try {
			File f = SaferFile.getInstance(ammFilePath);
			// Only the folder's existence is checked. Whether the .js file itself exists is left
			// to ApplicationUtil.readFileContent, and any exception it throws is caught below.
			if (f.exists()) {
				String filePath = FilenameUtils.normalize(
						ammFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + ScriptId + ".js");
				content = ApplicationUtil.readFileContent(filePath);
			}
		} catch (Exception e) {
			// The id is passed through replaceCLRFString before logging, so a caller-supplied id
			// cannot add extra lines to the log.
			logger.error("Exception Occured in readFileContent:" + ApplicationUtil.replaceCLRFString(ScriptId), e);
		}
		return content;
	}

	/**
	 * Creates the script folder when needed, then writes content to <id>.js inside it. Failures
	 * are only logged, so callers get no sign that the write failed.
	 */
	public static void writeScriptFile(String scriptId, String content) {
		String basePath = ApplicationUtil.getDocumentsBasePath();
		String ammFilePath = FilenameUtils.normalize(basePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId);
		File f = SaferFile.getInstance(ammFilePath);
		if (!f.exists()) {
			// A failed mkdirs is logged at debug level only, and the write is still tried. If the
			// folder is truly missing, that write fails and is logged in the catch below.
			boolean result = f.mkdirs();
			if (!result) {
				logger.debug("Failed to create directory");
			}
		}
		String filePath = ammFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ".js";
		try {
			ApplicationUtil.writeContentToFile(filePath, content);
		} catch (IOException e) {
			logger.error("Exception Occured in writeContentToFile:" + ApplicationUtil.replaceCLRFString(scriptId), e);
		}
	}

	/**
	 * Lists the scripts of the tab with the given name. An error leaves the list empty or holding
	 * only the rows read so far.
	 */
	public static List<CFXScript> getCfxTabScripts(String tabName) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<CFXScript> cfxTabScripts = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.ads.cfx.dao.getcfxtabscriptsOnTabName");
			ps.setString(1, tabName);
			rs = ps.executeQuery();
			while (rs.next()) {
				// The name goes to the constructor and then to setName as well. Audit times are
				// read as full timestamps.
				CFXScript script = new CFXScript(rs.getString("CATFX_SCRIPT_NAME"));
				script.setId(rs.getInt("CATFX_SCRIPT_ID"));
				script.setName(rs.getString("CATFX_SCRIPT_NAME"));
				script.setDescription(rs.getString("CATFX_SCRIPT_DESCRIPTION"));
				script.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATE"),
						rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE")));
				cfxTabScripts.add(script);
			}
		} catch (Exception eq) {
			logger.error("Exception Occured in getCFXTabScripts", eq);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return cfxTabScripts;

	}

	/**
	 * Builds one script from its row, its parent tab and its file body. It returns null when the
	 * id has no row or a step throws.
	 */
	public final CFXScript getScript(int scriptId) {
		Connection connection = null;
		PreparedStatement ps = null;
		CFXScript script = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.ads.cfx.dao.getscript");
			ps.setInt(1, scriptId);
			rs = ps.executeQuery();
			if (rs.next()) {
				script = new CFXScript(rs.getString("CATFX_SCRIPT_NAME"));
				script.setId(scriptId);
				script.setDescription(rs.getString("CATFX_SCRIPT_DESCRIPTION"));
				// The audit values here come from getDate, which returns java.sql.Date, while the
				// list methods use getTimestamp.
				script.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getDate("CREATED_DATE"),
						rs.getString("LAST_MODIFIED_BY"), rs.getDate("LAST_MODIFIED_DATE")));
				// loadTab opens a second pooled connection while this method's connection and
				// result set are still open, so two connections are held at once for each call.
				script.setParentTab(loadTab(rs.getInt("CATFX_TAB_ID")));
				// The body comes from disk, not from the row. If the file is missing, the content
				// is an empty string.
				script.setContent(readScriptContent(scriptId + ""));
			}
		} catch (Exception eq) {
			logger.error("Exception Occured in getScript", eq);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return script;
	}

	/**
	 * Loads one tab by id, or returns null if no row matches or the query fails. If several rows
	 * come back, the last one fills the result.
	 */
	private static CfxTab loadTab(int tabId) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		CfxTab cFXTab = null;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.cat.dao.loadCfxTab");
			ps.setInt(1, tabId);
			rs = ps.executeQuery();
			while (rs.next()) {
				String  tabName =rs.getString("CAT_TAB_NAME");
				// The package-style prefix is dropped from the name, so "com.ads.mm.stb.Orders"
				// becomes "Orders". Names without the prefix are kept as they are.
				cFXTab =  new CfxTab(tabName.replace("com.ads.mm.stb.", ""));
				cFXTab.setId(rs.getInt("CAT_TAB_ID"));
				cFXTab.setDescription(rs.getString("CAT_TAB_DESCRIPTION"));
				cFXTab.setComponentType(CFXComponent.Type.TAB);
				// The label field holds the tab's display order, not a caption.
				cFXTab.label = rs.getString("DISPLAY_ORDER");
				// the visibility column is read but not kept
				rs.getString("TAB_VISIBILITY");
			}
		} catch (Exception eq) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in loadTab with tabId:" + tabId), eq);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return cFXTab;

	}

	/**
	 * Deletes the rows for all the given ids with one statement and, if any row went, deletes each
	 * id's script folder. Every element must be an Integer, since each one is cast before its
	 * folder path is built.
	 */
	public static boolean deleteMultipleCatScripts(ArrayList ids) {
		Connection connection = null;
		PreparedStatement ps = null;
		boolean isDeleted = false;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.cat.dao.catdialogoptionsdao.deleteDialogProfileScripts");
			// The list's text form is turned into one comma-separated string. For example, [3, 8,
			// 12] becomes "3,8,12", which is bound as a single string parameter.
			ps.setString(1,
					ids.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""));
			int deleteStatus = ps.executeUpdate();
			if (deleteStatus > 0) {
				// The flag is set before the folders are removed, so a failed cast or folder
				// delete later on still returns true once the rows are gone.
				isDeleted = true;
				for (Object i : ids) {
					int componentId = ((Integer) i).intValue();
					String basePath = ApplicationUtil.getDocumentsBasePath();
					String scriptPath = basePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR
							+ "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + componentId;
					ApplicationUtil.deleteFolder(scriptPath);
				}
			} else {
				isDeleted = false;
			}
		} catch (SQLException eq) {
			logger.error("Exception Occured in deleteMultipleCATScripts", eq);
		} catch (Exception eq) {
			logger.error("Exception Occured in deleteMultipleCATScripts", eq);
		} finally {

			ADSConnectionPool.release(null, ps, connection);

		}
		return isDeleted;
	}

	/**
	 * Returns entries shaped "<id>`<name>", with a backtick between the parts. For example, id 7
	 * named Validate gives "7`Validate", which callers can split at the first backtick.
	 */
	public static List getCatScriptNames(String catTabId) {
		List scriptNames = new ArrayList<>();
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.ads.cfx.dao.CFXScriptDao.getScriptNames");
			ps.setString(1, catTabId);
			rs = ps.executeQuery();
			while (rs.next()) {
				String scriptNameWithScriptId = rs.getString("CATFX_SCRIPT_ID") + "`" + rs.getString("CATFX_SCRIPT_NAME");
				scriptNames.add(scriptNameWithScriptId);
			}
		} catch (Exception eq) {
			logger.error("Exception Occured in getCatScripts", eq);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return scriptNames;

	}

	/**
	 * Returns every script as a {name, id, tabId} array, each value in its string form, with no
	 * filter.
	 */
	public static List<String[]> getGlobalScriptNames() {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<String[]> scriptContent = new ArrayList<String[]>();
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.ads.cfx.dao.getcfxtabscripts");
			rs = ps.executeQuery();
			while (rs.next()) {
				scriptContent.add(new String[] { rs.getString("CATFX_SCRIPT_NAME"), rs.getString("CATFX_SCRIPT_ID"),
						rs.getString("CATFX_TAB_ID") });
			}
		} catch (Exception eq) {
			logger.error("Exception Occured in getGlobalScriptNames", eq);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return scriptContent;
	}

	/**
	 * Uses the same query key as getCatScriptNames but binds the tab id as an int. Each result is
	 * a {name, id, tabId} array rather than a joined string.
	 */
	public static List<String[]> getScriptNames(int catTabId) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<String[]> scriptContent = new ArrayList<String[]>();
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.ads.cfx.dao.CFXScriptDao.getScriptNames");
			ps.setInt(1, catTabId);
			rs = ps.executeQuery();
			while (rs.next()) {
				scriptContent.add(new String[] { rs.getString("CATFX_SCRIPT_NAME"), rs.getString("CATFX_SCRIPT_ID"),
						rs.getString("CATFX_TAB_ID") });
			}
		} catch (Exception eq) {
			logger.error("Exception Occured in getScriptNames", eq);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return scriptContent;
	}

	/**
	 * Returns -2 when a dialog in the tab has the name, -1 when a script in the tab has it, the
	 * new script id on success, and 0 when the insert made no key or a SQL error occurred.
	 */
	public final int saveCatConditionalScriptName(String scriptName, int catTabId, String userName) {
		Connection connection = null;
		ResultSet rs = null,rs1=null;
		PreparedStatement ps = null,ps1=null,ps2=null;
		String getScriptName = null;
		int catConditionalScriptId = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			//verifying duplicate names while saving
			ps1 = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.selectcatdailogswrcatidandcatdname");
			ps1.setInt(1, catTabId);
			ps1.setString(2, scriptName.trim());
			rs1 = ps1.executeQuery();
			if (rs1.next()) {
				String catDialogName=rs1.getString("CAT_DIALOG_NAME");
				// The comparison ignores case but uses the untrimmed name, while the query was
				// given the trimmed one. A name with spaces around it can therefore match a row
				// here and still not return -2.
				if(catDialogName.equalsIgnoreCase(scriptName)){
					return  -2;
				}
			}
			// The first statement is released before ps1 is reused, so it isn't left open. The
			// finally block then releases whichever ps1 is current, and it still runs on the early
			// returns of -2 and -1.
			ADSConnectionPool.release(rs1, ps1);
			ps1 = SqlQueryLoader.prepareStatement(connection,"com.ads.cfx.dao.CFXScriptDao.selectcatwfscriptwrcatidandscptname");
			ps1.setInt(1, catTabId);
			ps1.setString(2, scriptName);
			rs1 = ps1.executeQuery();
			if (rs1.next()) {
				getScriptName = rs1.getString("CATFX_SCRIPT_NAME");
			}
			if (scriptName.equalsIgnoreCase(getScriptName)) {
				return -1;
			}
			
			int scriptId=0;
			String scriptDescription = "";
			ps = SqlQueryLoader.prepareStatementWithColumnNames(connection,"com.brivonix.cat.dao.catdialogoptionsdao.inserttocatwfscriptwrcatid",
					new String[] { "CATFX_SCRIPT_ID" });
			// A zero is bound in the first slot, and the description is set to an empty string.
			ps.setInt(1, scriptId);
			ps.setString(2, scriptName);
			ps.setString(3, userName);
			ps.setTimestamp(4, currentTimestamp);
			ps.setString(5, userName);
			ps.setTimestamp(6, currentTimestamp);
			ps.setString(7, scriptDescription);
			int scrptrs = ps.executeUpdate();
			if (scrptrs > 0) {
				rs = ps.getGeneratedKeys();
				if (rs.next()) {
					catConditionalScriptId = rs.getInt(1);
					// Once the script row exists, a second insert links it to the tab with type
					// "S". The generated key of this link is not read, and its update count is not
					// checked.
					ps2 = SqlQueryLoader.prepareStatementWithColumnNames(connection,
							"com.brivonix.cat.dao.catdialogoptionsdao.insertintocatfxcatcomp", new String[] { "CATFX_CAT_COMPONENT_ID" });
					ps2.setInt(1, catTabId);
					ps2.setInt(2, catConditionalScriptId);
					ps2.setString(3,"S");
					ps2.executeUpdate();
				}
			}
		} catch (SQLException eq) {
			logger.error("Exception Occured in saveCatConditionalScriptName", eq);
		} finally {
			ADSConnectionPool.release(rs1, ps1);
			ADSConnectionPool.release(ps2);
			ADSConnectionPool.release(rs, ps, connection);
		}
		return catConditionalScriptId;
	}

	/**
	 * Renames a script after the same dialog and script name checks as
	 * saveCatConditionalScriptName, returning -2, -1, or the number of rows updated (0 on
	 * failure). The name query does not take the script id, so giving a script its current name
	 * also returns -1.
	 */
	public final int updateScriptName(String scriptName, String catTabId, String scriptId, String userName) {
		Connection connection = null;
		ResultSet rs = null,rs1=null;
		PreparedStatement ps = null,ps1=null;
		int updateStatus = 0;
		String getScriptName = null;
		try {
			connection = ADSConnectionPool.getConnection();
			//verifying duplicate names while updating
			ps1 = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.selectcatdailogswrcatidandcatdname");
			ps1.setString(1, catTabId);
			ps1.setString(2, scriptName.trim());
			rs1 = ps1.executeQuery();
			if (rs1.next()) {
				String catDialogName=rs1.getString("CAT_DIALOG_NAME");
				if(catDialogName.equalsIgnoreCase(scriptName)){
					return  -2;
				}
			}
			ADSConnectionPool.release(rs1, ps1);
			ps1 = SqlQueryLoader.prepareStatement(connection,"com.ads.cfx.dao.CFXScriptDao.selectcatwfscriptwrcatidandscptname");
			ps1.setString(1, catTabId);
			ps1.setString(2, scriptName);
			rs1 = ps1.executeQuery();
			if (rs1.next()) {
				getScriptName = rs1.getString("CATFX_SCRIPT_NAME");
			}
			if (scriptName.equalsIgnoreCase(getScriptName)) {
				return -1;
			}
			// This statement key is shared with saveOrUpdateWorkflowScript. There its first slot
			// gets the script content, and here it gets the new name.
			ps = SqlQueryLoader.prepareStatement(connection,"com.ads.cfx.dao.CFXScriptDao.updatecatwfscriptwrscrptid");
			ps.setString(1, scriptName);
			ps.setString(2, userName);
			ps.setTimestamp(3, currentTimestamp);
			ps.setString(4, scriptId);
			updateStatus = ps.executeUpdate();
		} catch (SQLException eq) {
			logger.error("Exception Occured in updateScriptName", eq);
		} finally {
			ADSConnectionPool.release(rs1, ps1,null);
			ADSConnectionPool.release(rs, ps, connection);
		}
		return updateStatus;
	}

	/**
	 * Reports which workflows use a component. The result is {"ISEXISTS": false} when none do or
	 * on error, and otherwise has ISEXISTS true plus lists WF_NAMES and WF_IDS. For example, two
	 * workflows give two parallel entries in each list, in row order.
	 */
	public static JSONObject getComponentExistenceInfo(int componentId, String componentName) {
		Connection connection = null;
		PreparedStatement ps = null;
		boolean isExistence = false;
		ResultSet rs = null;
		List wfNames = new ArrayList<>();
		List wfIds = new ArrayList<>();
		JSONObject data = new JSONObject();
		try {
			// The false flag is put in first, so a failure partway through still returns an object
			// with the key present.
			data.put("ISEXISTS", isExistence);
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.cat.dao.catdao.iscomponentexistinworkflowcheck");
			ps.setInt(1, componentId);
			ps.setString(2, componentName);
			rs = ps.executeQuery();
			while (rs.next()) {
				isExistence = true;
				wfNames.add(rs.getString("CATFX_WORKFLOW_NAME"));
				wfIds.add(rs.getInt("CATFX_WORKFLOW_ID"));
			}
			if (isExistence) {
				data.put("ISEXISTS", isExistence);
				data.put("WF_NAMES", wfNames);
				data.put("WF_IDS", wfIds);
			}
		} catch (JSONException | SQLException hue) {
			logger.error("Exception Occured in getComponentExistenceInfo", hue);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return data;
	}

	/**
	 * Deletes the script row and then its folder, if there is one. The result is true whenever a
	 * row was deleted, even when there was no folder to remove.
	 */
	public static boolean deleteCatWorkFlowScript(int catConditionalScriptId) {
		Connection connection = null;
		PreparedStatement ps = null;
		boolean isDeleted = false;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.deletecatwfscriptwrcatid");
			ps.setInt(1, catConditionalScriptId);
			int deleteStatus = ps.executeUpdate();
			if (deleteStatus > 0) {
				String basePath = ApplicationUtil.getDocumentsBasePath();
				String scriptPath = FilenameUtils.normalize(basePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + catConditionalScriptId);
				// Here the file is created with plain new File, while the read and write paths use
				// SaferFile.getInstance.
				File f = new File(scriptPath);
				if (f.exists()) {
					ApplicationUtil.deleteFolder(scriptPath);
				}
				isDeleted = true;
			} else {
				isDeleted = false;
			}
		} catch (SQLException hue) {
			logger.error("Exception Occured in deleteCatWorkFlowScript", hue);
		} finally {
			ADSConnectionPool.release(null, ps, connection);
		}
		return isDeleted;
	}

	/**
	 * Deletes the tab-to-script link rows matching the tab, component and user. It returns true
	 * when at least one row went, and false on no match or on a SQL error.
	 */
	public static boolean deleteCatfxComponentOnComponentId(int catTabId, int catConditionalScriptId,String userName) {
		Connection connection = null;
		PreparedStatement ps = null;
		boolean isDeleted = false;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.cat.dao.catdialogoptionsdao.deleteCatfxComponentOnComponetId");
			ps.setInt(1, catTabId);
			ps.setInt(2, catConditionalScriptId);
			ps.setString(3, userName);
			int deleteStatus = ps.executeUpdate();
			if (deleteStatus > 0) {
				isDeleted = true;
			}
		} catch (SQLException hue) {
			logger.error("Exception Occured in deleteCatfxComponentOnComponetId", hue);
		} finally {
			ADSConnectionPool.release(null, ps, connection);
		}
		return isDeleted;
	}

	/**
	 * True when the query returns any row for the CAT name, script name and user. A SQL error also
	 * returns false, so callers cannot tell an error from a missing script.
	 */
	public static boolean isCatScriptExist(String scriptName, String catName,String userName) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.ads.cfx.dao.CFXScriptDao.isCatScriptExist");
			ps.setString(1, catName);
			ps.setString(2, scriptName);
			ps.setString(3, userName);
			rs = ps.executeQuery();
			if (rs.next()) {
				return true;
			} else {
				return false;
			}
		} catch (SQLException eq) {
			logger.error("Exception Occured in isCatScriptExist", eq);
			return false;
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
	}
	

}
