/*
 * Reads and writes CAT workflows, the tabs that group them, their diagram components and
 * connections, and the CSV records that hold each diagram node's JSON. Most methods take their own
 * connection from ADSConnectionPool, run a named statement through SqlQueryLoader and release
 * everything in a finally block, so no state passes between calls except the database, the CSV
 * table and the per-instance timestamp. saveAndUpdateWorkFlow rewrites a diagram inside one
 * transaction and, only after the commit, stores each node's JSON as a CSV record keyed by
 * workflow id, node id and node key. getCatWorkflowGraph and getCatWorkflowGraphWithIds read the
 * components back, join them to those records by the same key, and rebuild the node and link
 * arrays. Most methods log errors and return an empty or default value instead of throwing.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.form.CATTabDetails;
import com.brivonix.cat.form.CFXComponentForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.schema.Table;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Database operations for CAT workflows, their components and connections.
 */
public class CatWorkflowDao {
	/**
	 * Captured once when the DAO is constructed, so every write made through one instance, in any
	 * of its methods, stamps the same time; the static methods never use it.
	 */
	private Timestamp currentTimestamp = CommonDao.getDateTime();
	private static final Logger logger = LogManager.getLogger(CatWorkflowDao.class.getName());

	/**
	 * This method loads Component objects and group of Component objects based on
	 * a tab. It returns Workflows Objects Group by Tab Name
	 * 
	 * @return Hashmap<CATTabDetails, ArrayList<CFXComponent>>
	 */
	public static Map<CATTabDetails, ArrayList<CFXComponent>> loadCodeAutomationWorkflows(String caller) throws DaoException {
		ResultSet resultSet = null;
		Connection connection = null;
		PreparedStatement statement = null;
		// Linked maps keep tabs in the order their first row arrives, so the result follows the
		// query's row order: rows (T1,W1), (T2,W2), (T1,W3) give T1 → [W1, W3] followed by T2 →
		// [W2].
		Map<CATTabDetails, ArrayList<CFXComponent>> workflowsTabWise = new LinkedHashMap<CATTabDetails, ArrayList<CFXComponent>>();
		ArrayList<CFXComponent> tabWorkflows;
		CATTabDetails selectedTab, tabDetails;
		CFXTab activeTab = null;
		CFXComponent workflow;
		// Remembers the CATTabDetails built for each tab name, because the result map is keyed by
		// that object and the same instance is needed to find a tab's list again on later rows.
		Map<String, CATTabDetails> mapTabs = new LinkedHashMap<String, CATTabDetails>();
		Timestamp createdDate, lastModifiedDate;
		String tabName;
		final HashMap<String, HashMap> afterLanguageMap;
		// The MM caller reads a separate named query; every other caller value, including CAT,
		// uses this default.
		String query = "com.ads.cfx.dao.cfxworkflowdao.slctcodegenworkflowtable";
		if ("MM".equalsIgnoreCase(caller)) {
			query = "com.ads.cfx.dao.cfxworkflowdao.slctcodegenworkflowtableforMM";
		}
		// Language properties are loaded once before the loop and then looked up by each row's raw
		// tab name.
		afterLanguageMap = LanguageUtil.getAllLanguageProperties();
		try {
			connection = ADSConnectionPool.getConnection();

			// The statement takes no parameters; grouping below relies on the row order the named
			// query returns.
			statement = SqlQueryLoader.prepareStatement(connection, query);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				// Create CFXComponent
				tabName = resultSet.getString("CAT_TAB_NAME");
				workflow = new CFXComponent(resultSet.getString("CATFX_WORKFLOW_NAME"), CFXComponent.Type.WORKFLOW);
				workflow.setId(resultSet.getInt("CATFX_WORKFLOW_ID"));
				workflow.setDescription(ApplicationUtil
						.replaceBackslashandDoubleQuotes(ApplicationUtil.brNewLine(resultSet.getString("CATFX_WORKFLOW_DESCRIPTION"))));
				createdDate = resultSet.getTimestamp("CREATED_DATE_TIME");
				lastModifiedDate = resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME");
				workflow.setAuditHistory(new AuditHistory(resultSet.getString("CREATED_BY"), createdDate,
						resultSet.getString("LAST_MODIFIED_BY"), lastModifiedDate));
				// Create CFXTab
				activeTab = new CFXTab("");
				activeTab.setId(resultSet.getInt("CATFX_TAB_ID"));
				final HashMap<String, String> afterLangHashMap = afterLanguageMap.get(tabName);
				if (afterLangHashMap != null) {
					activeTab.setName(afterLangHashMap.get("English_en_US"));
					activeTab.setDescription(afterLangHashMap.get("KEY_DESCRIPTION"));
					activeTab.displayOrder = resultSet.getString("CAT_TAB_DISPLAY_ORDER");
					// visibility is read but not kept on the tab
					resultSet.getString("TAB_VISIBILITY");
				}
				// The CFXTab on the workflow is separate from the CATTabDetails key of the result
				// map.
				workflow.setParentTab(activeTab);
				// set Parent CAT_TAB
				tabDetails = mapTabs.get(tabName);
				selectedTab = tabDetails;
				// Construct Hashmap<CATTabDetails, ArrayList<CFXComponent>> which has list of CFXComponent's Group by Tab
				if ((tabWorkflows = workflowsTabWise.get(tabDetails)) == null) {
					tabWorkflows = new ArrayList<CFXComponent>();
					if ("CAT".equalsIgnoreCase(caller) || "MM".equalsIgnoreCase(caller)) {
						selectedTab = new CATTabDetails();
						selectedTab.setCatTabId(tabName);
						selectedTab.setCatTabDisplayOrder(resultSet.getString("CAT_TAB_DISPLAY_ORDER"));
						if ("CAT".equalsIgnoreCase(caller)) {
							selectedTab.setCatTabVisibility(resultSet.getString("TAB_VISIBILITY"));
							selectedTab.setCatTabDescription(resultSet.getString("CAT_TAB_DESCRIPTION"));
						}
					}
					// Both maps are filled together so the next row of this tab name finds the
					// same key and therefore the same list.
					workflowsTabWise.put(selectedTab, tabWorkflows);
					mapTabs.put(tabName, selectedTab);
				}
				tabWorkflows.add(workflow);
			}
		} catch (SQLException e) {
			// SQL errors are logged and rethrown as DaoException, unlike most methods here, so
			// callers must handle a failed load.
			logger.error("Exception Occured in loadCodeAutomationWorkflows with moduleName:" + caller, e);
			throw new DaoException("Exception Occured in loadCodeAutomationWorkflows with moduleName:" + caller + e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return workflowsTabWise;
	}

	public static int getCatTabIdOnTabName(String catTabName) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		// Stays 0 when no row matches or the query fails; the failure is only logged, so a caller
		// sees a missing tab and an error the same way.
		int catTabId = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codeautomationtemplate.dao.codegendao.slcttabforcattabid");
			statement.setString(1, catTabName);
			resultSet = statement.executeQuery();
			// With several matching rows the id of the last one is returned.
			while (resultSet.next()) {
				catTabId = resultSet.getInt("CAT_TAB_ID");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in during method: getCatTabIdOnTabName with catTabName: " + ApplicationUtil.replaceCLRFString(catTabName),
					e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return catTabId;
	}

	/**
	 * Updates the workflow when the form carries a component id, otherwise adds a
	 * new workflow.
	 * 
	 * @return RequestStatus[String] Object with workflow id as Success message
	 */
	public final RequestStatus addNewCFXWorkflow(CFXComponentForm componentForm) {
		// When the update or insert touches no row, no field is set and this default status is
		// returned.
		RequestStatus<String> returnStatus = new RequestStatus<>();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// A positive component id selects the update; zero or a negative id inserts a new
			// workflow.
			if (componentForm.getComponentId() > 0) {
				String query = "com.ads.cfx.dao.updateCFXWorkflow";
				statement = SqlQueryLoader.prepareStatement(connection, query);
				statement.setInt(1, componentForm.getCatTabId());
				// The update stores the trimmed name; positions 1 to 10 must match the named
				// statement's placeholders, with the component id bound last.
				statement.setString(2, componentForm.getName().trim());
				statement.setString(3, componentForm.getDescription());
				statement.setString(4, componentForm.getUserName());
				// The modification time is the instance timestamp, not the time of this call.
				statement.setTimestamp(5, currentTimestamp);
				statement.setString(6, componentForm.getRunOnStartUp());
				statement.setString(7, componentForm.getRunOnShutDown());
				statement.setString(8, componentForm.getInstallScript());
				statement.setString(9, componentForm.getUninstallScript());
				statement.setInt(10, componentForm.getComponentId());
				int res = statement.executeUpdate();
				if (res > 0) {
					returnStatus.setRequestSuccess(true);
					// The success id is the form's own component id turned into a string.
					returnStatus.setId(componentForm.getComponentId() + "");
					returnStatus.setStatusMessage("Workflow updated successfully");
				}
			} else {
				// Asks the driver to return the generated CATFX_WORKFLOW_ID so the new id can be
				// reported in the status.
				String[] returnValue = { "CATFX_WORKFLOW_ID" };
				statement = SqlQueryLoader.prepareStatementWithColumnNames(connection, "com.ads.cfx.dao.addCFXWorkflow", returnValue);
				statement.setInt(1, componentForm.getCatTabId());
				statement.setString(2, componentForm.getName());
				statement.setString(3, componentForm.getDescription());
				// On insert the creator and the last modifier get the same user, and both times
				// get the same instance timestamp.
				statement.setString(4, componentForm.getUserName());
				statement.setTimestamp(5, currentTimestamp);
				statement.setString(6, componentForm.getUserName());
				statement.setTimestamp(7, currentTimestamp);
				statement.setString(8, componentForm.getRunOnStartUp());
				statement.setString(9, componentForm.getRunOnShutDown());
				statement.setString(10, componentForm.getInstallScript());
				statement.setString(11, componentForm.getUninstallScript());
				int res = statement.executeUpdate();
				if (res > 0) {
					// Success is set only inside the key loop, so an insert that returns no
					// generated key leaves the default status.
					resultSet = statement.getGeneratedKeys();
					while (resultSet.next()) {
						returnStatus.setRequestSuccess(true);
						returnStatus.setId(resultSet.getInt(1) + "");
						returnStatus.setStatusMessage("Workflow added successfully");
					}
				}
			}
		} catch (SQLException | NumberFormatException e) {
			returnStatus.setRequestSuccess(false);
			// Status number -100 with the message Create failed! marks an SQL or number-format
			// failure of either branch.
			returnStatus.setStatusNumber(-100);
			returnStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured in addNewCFXWorkflow", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return returnStatus;
	}

	/**
	 * Inserts one row tying component compId of type componentType to tab tabId; returns true only
	 * when the insert reports a row, and false on failure, with the error only logged.
	 */
	public static boolean addNewCATFXCATComponent(int tabId, int compId, String componentType) {
		Connection connection = null;
		PreparedStatement statement = null;
		boolean result = false;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.cat.dao.catdialogoptionsdao.insertintocatfxcatcomp");
			statement.setInt(1, tabId);
			statement.setInt(2, compId);
			statement.setString(3, componentType);
			if (statement.executeUpdate() > 0) {
				result = true;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in addNewCATFXCATComponent", e);
		} finally {
			// No result set is opened here, so null is passed in its place.
			ADSConnectionPool.release(null, statement, connection);
		}
		return result;
	}

	/**
	 * Loads the workflow with the given id.
	 * 
	 * @param Workflow's id
	 * @return CFXWorkflow Object, or null when not found
	 */
	public final CFXWorkflow getWorkflow(int id) {
		Connection connection = null;
		PreparedStatement statement = null;
		// Stays null when no row matches or anything fails, so callers can't tell the two apart.
		CFXWorkflow workflow = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			String query = "com.ads.cfx.dao.getWorkflow";
			statement = SqlQueryLoader.prepareStatement(connection, query);
			statement.setInt(1, id);

			resultSet = statement.executeQuery();
			// Only the first matching row is read.
			if (resultSet.next()) {
				workflow = new CFXWorkflow(resultSet.getString("CATFX_WORKFLOW_NAME"));
				workflow.setId(id);
				workflow.setDescription(resultSet.getString("CATFX_WORKFLOW_DESCRIPTION"));
				workflow.setRunOnStartUp(resultSet.getString("CATFX_RUN_ON_STARTUP"));
				workflow.setRunOnShutDown(resultSet.getString("CATFX_RUN_ON_SHUTDOWN"));
				workflow.setInstallScript(resultSet.getString("CATFX_INSTALL_SCRIPT"));
				workflow.setUninstallScript(resultSet.getString("CATFX_UNINSTALL_SCRIPT"));
				// Audit dates are read with getDate, a java.sql.Date, whereas
				// loadCodeAutomationWorkflows and getCFXCatWorkFlows read timestamps.
				workflow.setAuditHistory(new AuditHistory(resultSet.getString("CREATED_BY"), resultSet.getDate("CREATED_DATE"),
						resultSet.getString("LAST_MODIFIED_BY"), resultSet.getDate("LAST_MODIFIED_DATE")));
				// loadTab takes a second pooled connection while this one is still held, and the
				// parent tab is null when the tab row is missing.
				workflow.setParentTab(loadTab(resultSet.getInt("CATFX_TAB_ID")));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getWorkflow", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return workflow;
	}

	/**
	 * Loads the tab with the given tab id.
	 * 
	 * @param Tab Id
	 * @return CFXTab Object, or null when not found
	 */
	private static CFXTab loadTab(int tabId) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		// Stays null when no row matches or the first row fails.
		CFXTab activeTab = null;
		String name = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.cat.dao.loadCfxTab");
			statement.setInt(1, tabId);
			resultSet = statement.executeQuery();
			// With several rows each one builds a new tab and the last one is returned.
			while (resultSet.next()) {
				name = resultSet.getString("CAT_TAB_NAME");
				// The prefix com.ads.mm.stb. is removed from the stored name, so
				// com.ads.mm.stb.Reports becomes Reports; a null name throws, is caught below, and
				// the tab from any earlier row, or null, is returned.
				activeTab = new CFXTab(name.replace("com.ads.mm.stb.", ""));
				activeTab.setId(resultSet.getInt("CAT_TAB_ID"));
				activeTab.setDescription(resultSet.getString("CAT_TAB_DESCRIPTION"));
				// Marks the object as a TAB component, which the rows built in
				// loadCodeAutomationWorkflows don't set.
				activeTab.setComponentType(CFXComponent.Type.TAB);
				activeTab.displayOrder = resultSet.getString("DISPLAY_ORDER");
				// visibility is read but not kept on the tab
				resultSet.getString("TAB_VISIBILITY");
			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadTab with tabId:" + tabId, e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return activeTab;
	}

	/**
	 * Resolves the tab name to its id, then lists the workflow ids of that tab; an unknown name
	 * resolves to 0 and that id is queried as it is, and a failure returns what was read so far.
	 */
	public final ArrayList getCFXWorkFlowIdsOnCatTabName(String catTabName) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		ArrayList<Integer> values = new ArrayList<Integer>();
		try {
			// getCatTabIdOnTabName opens and releases its own connection before this one is taken.
			int catTabId = CatWorkflowDao.getCatTabIdOnTabName(catTabName);
			connection = ADSConnectionPool.getConnection();
			String query = "com.ads.cfx.dao.getCFXWorkFlowIdsOnCatTabName";
			statement = SqlQueryLoader.prepareStatement(connection, query);
			statement.setInt(1, catTabId);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				values.add(resultSet.getInt("CATFX_WORKFLOW_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getCFXWorkFlowIdsOnCatTabName", e);
		} catch (Exception e) {
			logger.error("Exception Occured in getCFXWorkFlowIdsOnCatTabName", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return values;
	}

	/**
	 * Deletes the given workflows with one statement, then for each id removes its documents
	 * folder and CSV records and clears it as a default workflow.
	 */
	public final boolean deleteMultipleCATWorkFlow(ArrayList workFlowIDs) {
		Connection connection = null;
		PreparedStatement statement = null;
		String query;
		boolean status = false;
		int i = 0;
		// An empty list returns false without touching the database or the file system.
		if (!workFlowIDs.isEmpty()) {
			try {
				connection = ADSConnectionPool.getConnection();
				query = "com.brivonix.cat.dao.catdao.deleteMultipleCATWorkFlow";
				statement = SqlQueryLoader.prepareStatement(connection, query);
				String targets = workFlowIDs.toString();
				// All ids go in as one comma-joined string: a list [3, 7, 12] prints as "[3, 7,
				// 12]" and becomes "3,7,12" once the brackets and spaces are removed.
				statement.setString(1, targets.replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""));
				// The folder, CSV and default-workflow cleanup runs only when the delete reports
				// at least one row.
				if (statement.executeUpdate() > 0) {
					status = true;
					for (Object val : workFlowIDs) {
						// The cast needs each element to be an Integer; any other element throws,
						// and the general catch below logs it.
						int id = (int) val;
						// The folder is the documents base path joined with CATFX, WORKFLOWS and
						// the id by the file separator, so id 7 gives base, CATFX, WORKFLOWS, 7.
						ApplicationUtil.deleteFolder(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX"
								+ ApplicationUtil.AMM_FILE_SEPERATOR + "WORKFLOWS" + ApplicationUtil.AMM_FILE_SEPERATOR + id);
						Table table = CommonDatabaseContext.getTable();
						CSVRecordVo delCSVRecord = new CSVRecordVo();
						delCSVRecord.setObjectId(val + "");
						delCSVRecord.setObjectTypeId(AMMObjectTypes.CATFX_WORKFLOW_ID);
						// Records are matched on object id and object type, so every CSV record of
						// this workflow, one per saved diagram node, is removed.
						CsvRecordStore.deleteAllRecords(table, delCSVRecord);
					}
					for (i = 0; i < workFlowIDs.size(); i++) {
						// Each deleted id is passed as the second parameter with "0" as the first,
						// and each call opens and releases its own connection.
						setDefaultWorkFlowForCat("0", String.valueOf(workFlowIDs.get(i)));
					}
				} else {
					status = false;
				}

			} catch (SQLException e) {
				logger.error("Exception Occured in deleteMultipleCATWorkFlow", e);
			} catch (Exception e) {
				logger.error("Exception Occured in deleteMultipleCATWorkFlow", e);
			} finally {
				ADSConnectionPool.release(null, statement, connection);
			}
		}
		return status;
	}

	/**
	 * Runs the clearDefaultWorkFlowForCats statement with workFlowId and catID as its two string
	 * parameters on its own connection, and reports whether any row changed; errors are logged and
	 * give false.
	 */
	private static boolean setDefaultWorkFlowForCat(String workFlowId, String catID) {
		Connection connection = null;
		PreparedStatement statement = null;
		String query;
		boolean status = false;
		try {
			connection = ADSConnectionPool.getConnection();
			query = "com.brivonix.cat.dao.catdao.clearDefaultWorkFlowForCats";
			statement = SqlQueryLoader.prepareStatement(connection, query);
			statement.setString(1, workFlowId);
			statement.setString(2, catID);
			int rowCount = statement.executeUpdate();
			if (rowCount > 0) {
				status = true;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in setDefaultWorkFlowForCat", e);
		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}
		return status;
	}

	/**
	 * Maps each CAT tab name to its CATs, each as {catName, catId, workflowId,
	 * workflowName}.
	 */
	public static Map getCatGroupsWithCats() {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		// A TreeMap, so tab names come out sorted; each value is an ArrayList of four-element
		// String arrays.
		Map ccGroupCats = new TreeMap();
		String query;
		ArrayList catList;
		try {
			connection = ADSConnectionPool.getConnection();
			query = "com.ads.cfx.dao.CFXWorkflowDao.getCatGroupsWithCatsWithWorkflows";
			statement = SqlQueryLoader.prepareStatement(connection, query);

			resultSet = statement.executeQuery();
			String catTabName;
			// Tracks the CAT ids already listed per tab, so a CAT returned on several rows, e.g.
			// once per workflow, appears once with the workflow of its first row: rows (T,c1,w1),
			// (T,c1,w2), (T,c2,w3) give T → [c1 with w1, c2 with w3].
			Map<String, java.util.List<String>> catTabCatwmap = new HashMap<String, java.util.List<String>>();
			java.util.List<String> catList1 = null;
			while (resultSet.next()) {
				catTabName = resultSet.getString("CAT_TAB_NAME");
				// The tab's existing list is reused; a new list is only stored once a row is
				// actually added to it.
				if ((catList = (ArrayList) ccGroupCats.get(catTabName)) == null) {
					catList = new ArrayList();
				}
				catList1 = catTabCatwmap.get(catTabName);
				if (catList1 == null) {
					catList1 = new ArrayList<String>();
				}
				if (!catList1.contains(resultSet.getString("CAT_ID"))) {
					// Each entry holds CAT name, CAT id, workflow id and workflow name, in that
					// order.
					catList.add(new String[] { resultSet.getString("CAT_NAME"), resultSet.getString("CAT_ID"),
							resultSet.getString("CATFX_WORKFLOW_ID"), resultSet.getString("CATFX_WORKFLOW_NAME") });
					ccGroupCats.put(catTabName, catList);
					catList1.add(resultSet.getString("CAT_ID"));
					catTabCatwmap.put(catTabName, catList1);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getCatGroupsWithCats", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return ccGroupCats;
	}

	/**
	 * Maps each CAT tab name to its scripts, each as "scriptId`scriptName".
	 */
	public static Map getCatScripts() {
		// Keyed by tab name in a TreeMap, so the tabs come out sorted.
		Map catScripts = new TreeMap();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		ArrayList scriptsList;
		String query;
		try {
			connection = ADSConnectionPool.getConnection();
			query = "com.brivonix.cat.dao.catdao.getcatworkflowscriptsbyid";
			statement = SqlQueryLoader.prepareStatement(connection, query);

			resultSet = statement.executeQuery();

			while (resultSet.next()) {
				// A tab's first row creates its list even when that row has no script, so a tab
				// without scripts maps to an empty list.
				if (catScripts.get(resultSet.getString("CAT_TAB_NAME")) == null) {
					scriptsList = new ArrayList();
					catScripts.put(resultSet.getString("CAT_TAB_NAME"), scriptsList);
					if (resultSet.getString("CATFX_SCRIPT_ID") != null)
						scriptsList.add(resultSet.getString("CATFX_SCRIPT_ID") + "`" + resultSet.getString("CATFX_SCRIPT_NAME"));
				} else {
					scriptsList = (ArrayList) catScripts.get(resultSet.getString("CAT_TAB_NAME"));
					if (resultSet.getString("CATFX_SCRIPT_ID") != null)
						scriptsList.add(resultSet.getString("CATFX_SCRIPT_ID") + "`" + resultSet.getString("CATFX_SCRIPT_NAME"));
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getCatScripts", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return catScripts;
	}

	/**
	 * Maps each workflow id to its name for the given CAT; a repeated id keeps the last name, the
	 * HashMap gives no order, and an error returns the rows read so far.
	 */
	public static Map<String, String> getCFXTabWorkFlows(int catId) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		Map<String, String> catWorkFlows = new HashMap<String, String>();
		String query;
		try {
			connection = ADSConnectionPool.getConnection();
			query = "com.ads.cfx.dao.CFXWorkflowDao.getCatWorkflowsOnCatId";
			statement = SqlQueryLoader.prepareStatement(connection, query);
			statement.setInt(1, catId);
			resultSet = statement.executeQuery();

			while (resultSet.next()) {
				catWorkFlows.put(resultSet.getString("CATFX_WORKFLOW_ID"), resultSet.getString("CATFX_WORKFLOW_NAME"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getCFXTabWorkFlows", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return catWorkFlows;
	}

	/**
	 * Runs the named check with the workflow id and the keys string as one parameter, and returns
	 * JSON whose ISEXISTS is true when any row comes back, with WF_NAMES and WF_IDS listing each
	 * row's workflow name and id in row order.
	 */
	public static JSONObject isNodeExistInWorkflowDiagram(int workflowId, String keys) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		boolean isExists = false;
		ArrayList<String> catWorkFlowNames = new ArrayList<String>();
		ArrayList<Integer> catWorkFlowIds = new ArrayList<Integer>();
		String query;
		JSONObject returnObject = new JSONObject();
		try {
			// ISEXISTS is set before the query, so a failing query still yields an object with
			// ISEXISTS false.
			returnObject.put("ISEXISTS", false);
			connection = ADSConnectionPool.getConnection();
			query = "com.brivonix.cat.dao.catdao.iscomponentexistinworkflowcheck";
			statement = SqlQueryLoader.prepareStatement(connection, query);
			statement.setInt(1, workflowId);
			statement.setString(2, keys);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				isExists = true;
				catWorkFlowNames.add(resultSet.getString("CATFX_WORKFLOW_NAME"));
				catWorkFlowIds.add(resultSet.getInt("CATFX_WORKFLOW_ID"));
			}
			if (isExists) {
				returnObject.put("ISEXISTS", true);
				returnObject.put("WF_NAMES", catWorkFlowNames);
				returnObject.put("WF_IDS", catWorkFlowIds);
			}
		} catch (JSONException | SQLException e) {
			logger.error("Exception Occured in isNodeExistInWorkflowDiagram", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return returnObject;
	}

	/**
	 * Builds one JSON object per workflow of the tab, with WF_ID and WF_Name; tabId is bound as a
	 * string and an error returns the objects built so far.
	 */
	public static List getCATWorkFlows(String tabId) {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		JSONObject packets;
		List packetsList = new ArrayList();
		try {
			connection = ADSConnectionPool.getConnection();
			String query = "com.ads.cfx.dao.workflowDao.getCATWorkFlows";
			statement = SqlQueryLoader.prepareStatement(connection, query);
			statement.setString(1, tabId);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				packets = new JSONObject();
				packets.put("WF_ID", resultSet.getInt("CATFX_WORKFLOW_ID"));
				// A null workflow name is shown as "Cat WorkFlow".
				packets.put("WF_Name", (resultSet.getString("CATFX_WORKFLOW_NAME") == null ? "Cat WorkFlow" : resultSet.getString("CATFX_WORKFLOW_NAME")));
				packetsList.add(packets);
			}

		} catch (SQLException | JSONException se) {
			logger.error("Exception Occured in getCATWorkFlows", se);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return packetsList;
	}

	/**
	 * Inserts a workflow under tab id 0 with the given name and returns its generated id, or 0
	 * when nothing was inserted or an error was logged.
	 */
	public final int addNewDialogWorkflow(String workFlowName, String userName) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		int newDialogWorkflowId = 0;
		String query;
		try {
			connection = ADSConnectionPool.getConnection();
			query = "com.brivonix.cat.dao.catdao.insertnewcatworkflow";
			String[] returnValue = { "CATFX_WORKFLOW_ID" };
			statement = SqlQueryLoader.prepareStatementWithColumnNames(connection, query, returnValue);
			statement.setInt(1, 0);
			statement.setString(2, workFlowName);
			statement.setString(3, userName);
			// Creation and modification both get the instance timestamp, so two workflows added
			// through one DAO instance carry the same time.
			statement.setTimestamp(4, currentTimestamp);
			statement.setString(5, userName);
			statement.setTimestamp(6, currentTimestamp);
			// The description is built text: workflow Flow1 added by user admin reads "Flow1 is
			// added by admin On " followed by the instance timestamp.
			statement.setString(7, workFlowName + " is added by " + userName + " On " + currentTimestamp);
			statement.setString(8, "0");
			statement.setString(9, "0");
			int res = statement.executeUpdate();
			if (res > 0) {
				resultSet = statement.getGeneratedKeys();
				while (resultSet.next()) {
					// With several generated keys the last one is returned.
					newDialogWorkflowId = resultSet.getInt(1);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in addNewDialogWorkflow", e);
		} catch (Exception e) {
			logger.error("Exception Occured in addNewDialogWorkflow", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return newDialogWorkflowId;
	}

	/**
	 * Renames a workflow, sets its modifier and time, and rewrites its description as "name is
	 * edited by user On timestamp"; the finally block still releases when the try returns, and any
	 * exception gives false.
	 */
	public final boolean editCatWorkFlowName(String workFlowName, String userName, String workFlowId) {
		Connection connection = null;
		PreparedStatement statement = null;
		String query;
		boolean isUpdated = false;
		try {
			connection = ADSConnectionPool.getConnection();
			query = "com.brivonix.cat.dao.catdao.updatecatworkflowname";
			statement = SqlQueryLoader.prepareStatement(connection, query);
			statement.setString(1, workFlowName);
			statement.setString(2, userName);
			statement.setTimestamp(3, currentTimestamp);
			statement.setString(4, workFlowName + " is edited by " + userName + " On " + currentTimestamp);
			statement.setInt(5, ApplicationUtil.parseInt(workFlowId));
			int res = statement.executeUpdate();
			// True only when the update reports at least one changed row.
			return res > 0;
		} catch (SQLException e) {
			logger.error("Exception Occured in editCatWorkFlowName", e);
		} catch (Exception e) {
			logger.error("Exception Occured in editCatWorkFlowName", e);
		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}
		return isUpdated;
	}

	/**
	 * Lists the dialogs of a CAT; an error returns the rows read so far.
	 */
	public static List<String[]> getDialogNames(int catId) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		String query;
		List<String[]> dailogNamesList = new ArrayList();
		try {
			connection = ADSConnectionPool.getConnection();
			query = "com.brivonix.cat.dao.catdialogoptionsdao.selectcatdailogswrcatid";
			statement = SqlQueryLoader.prepareStatement(connection, query);
			statement.setInt(1, catId);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				// Each row becomes a four-element array: dialog name, dialog id, default profile
				// id and profile name.
				dailogNamesList.add(new String[] { resultSet.getString("CAT_DIALOG_NAME"), resultSet.getString("CAT_DIALOG_ID"),
						resultSet.getString("CAT_DIALOG_DEFAULT_PROFILE_ID"), resultSet.getString("CAT_DIALOG_PROFILE_NAME") });
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getDialogNames", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return dailogNamesList;
	}

	/**
	 * Commits a saved diagram, then replaces every CSV record of the workflow, not only the node
	 * records, by those of its nodes.
	 */
	private static void commitDiagram(Connection connection, Table table, CSVRecordVo workflowRecord, Map<String, CSVRecordVo> nodeRecords) throws SQLException {
		// The commit comes first, so CSV records change only for a diagram already stored; the CSV
		// calls are not part of the SQL transaction.
		connection.commit();
		CsvRecordStore.deleteAllRecords(table, workflowRecord);
		// The map already holds one record per key, so each distinct node key gets one record.
		CsvRecordStore.insertRecords(table, new HashSet<>(nodeRecords.values()));
	}

	/**
	 * Replaces the whole diagram of a workflow: it deletes the stored components and connections,
	 * then re-inserts the nodes and links from the JSON, all in one transaction. The CSV records of
	 * the workflow are replaced by those of the new nodes only after the commit, so a failure
	 * partway leaves the stored diagram as it was.
	 */
	public final boolean saveAndUpdateWorkFlow(int workFlowId, String jsonObjects1, String userName) throws SQLException {
		Connection connection = null;
		JSONArray nodeDataArray, linkDataArray;
		PreparedStatement statement = null, statement1 = null, statement2 = null;
		ResultSet resultSet = null;
		PreparedStatement statement3, statement4;
		ResultSet resultSet1, resultSet2;
		String query;
		JSONObject nodeObj, nodeObj2, jsonObjects;
		boolean result = false;
		Table table = CommonDatabaseContext.getTable();
		CSVRecordVo delCSVRecord;
		Map<String, CSVRecordVo> nodeRecords = new LinkedHashMap<>();
		try {
			// The JSON must hold both nodeDataArray and linkDataArray; malformed JSON or a missing
			// array returns false before any connection is taken.
			jsonObjects = new JSONObject(jsonObjects1);
			nodeDataArray = jsonObjects.getJSONArray("nodeDataArray");
			linkDataArray = jsonObjects.getJSONArray("linkDataArray");
		} catch (JSONException e1) {

			return result;
		}
		try {
			connection = ADSConnectionPool.getConnection();
			// Auto-commit is turned off so that the rollback in the catch block can undo all the
			// work of this method, which is committed only once the whole diagram is saved.
			connection.setAutoCommit(false);// start of transaction block
			// Three deletes clear, in this order, the rows tying components to connections, the
			// components, and the connections of this workflow, before anything is inserted again.
			query = "com.brivonix.cat.dao.catdao.deletecatworkflowconneccompbyid";
			statement2 = SqlQueryLoader.prepareStatement(connection, query);
			statement2.setInt(1, workFlowId);
			if (statement2.executeUpdate() >= 0) {
				// Built here and handed to commitDiagram, where it selects every CSV record of
				// this workflow by object id and type.
				delCSVRecord = new CSVRecordVo();
				delCSVRecord.setObjectId(workFlowId + "");
				delCSVRecord.setObjectTypeId(AMMObjectTypes.CATFX_WORKFLOW_ID);
				// Each statement is released before the variable is reused for the next delete.
				ADSConnectionPool.release(statement2);
				query = "com.brivonix.cat.dao.catdao.deletecatworkflowcomponentsbywfid";
				statement2 = SqlQueryLoader.prepareStatement(connection, query);
				statement2.setInt(1, workFlowId);
				if (statement2.executeUpdate() >= 0) {
					ADSConnectionPool.release(statement2);
					query = "com.brivonix.cat.dao.catdao.deletecatworkflowconnectionbywfid";
					statement2 = SqlQueryLoader.prepareStatement(connection, query);
					statement2.setInt(1, workFlowId);
					statement2.executeUpdate();
				}
			} else {
				return false;
			}
			// With no nodes the diagram is emptied: the deletes are committed and all CSV records
			// of the workflow removed.
			if (nodeDataArray.length() == 0) {
				commitDiagram(connection, table, delCSVRecord, nodeRecords);
				return true;
			} else {
				// All nodes go into one batch on a single prepared statement.
				query = "com.brivonix.cat.dao.catdao.insertnewcatworkflowcomponents";
				statement = SqlQueryLoader.prepareStatement(connection, query);
				for (int i = 0; i < nodeDataArray.length(); i++) {
					String compKey;
					CSVRecordVo catFxRecord;
					// Each node is parsed again from its string form, and that same string becomes
					// the CSV record value.
					nodeObj2 = new JSONObject((nodeDataArray.get(i)).toString());
					catFxRecord = new CSVRecordVo();
					catFxRecord.setObjectId(workFlowId + "");
					catFxRecord.setObjectTypeId(AMMObjectTypes.CATFX_WORKFLOW_ID);
					catFxRecord.setValue((nodeDataArray.get(i)).toString());
					// The CSV key joins workflow id, node id and node key with backticks, so
					// workflow 5 with node id 3 and key Start gives "5`3`Start"; the same string
					// is bound as the ninth parameter, and getCatWorkflowGraph builds the same key
					// to read the record back.
					catFxRecord.setKey(workFlowId + "`" + nodeObj2.get("id") + "`" + nodeObj2.get("key"));
					compKey = workFlowId + "`" + nodeObj2.get("id") + "`" + nodeObj2.get("key");
					// The record is written after the commit. When two nodes share the same id and
					// key, the later node overwrites the earlier one.
					nodeRecords.put(catFxRecord.getKey(), catFxRecord);
					statement.setInt(1, ApplicationUtil.parseInt(nodeObj2.get("id") + ""));
					// Category is matched ignoring case: CAT stores C, Dialog stores D, and any
					// other value stores S; a node without id, key or category makes get throw
					// JSONException, and the whole save is rolled back.
					if ("CAT".equalsIgnoreCase(nodeObj2.get("category") + "")) {
						statement.setString(2, "C");
					} else if ("Dialog".equalsIgnoreCase(nodeObj2.get("category") + "")) {
						statement.setString(2, "D");
					} else {
						statement.setString(2, "S");
					}
					statement.setInt(3, workFlowId);
					statement.setString(4, nodeObj2.get("key") + "");
					statement.setString(5, userName);
					statement.setTimestamp(6, currentTimestamp);
					statement.setString(7, userName);
					statement.setTimestamp(8, currentTimestamp);
					statement.setString(9, compKey);
					statement.addBatch();
				}
				// The batch runs only after every node has been added, so one failing node rolls
				// back all of them.
				int[] intsR = statement.executeBatch();
				ADSConnectionPool.release(statement);
				if (intsR.length == 0) {
					connection.rollback();
					return false;
				}
				// With nodes but no links, the nodes are committed and their CSV records written.
				if (linkDataArray.length() == 0) {
					commitDiagram(connection, table, delCSVRecord, nodeRecords);
					return true;
				}
				ResultSet generatedKeys;
				for (int i = 0; i < linkDataArray.length(); i++) {
					nodeObj = new JSONObject(linkDataArray.get(i).toString());
					query = "com.brivonix.cat.dao.catdao.insertnewcatwfconnections";
					String[] returnValue = { "CATFX_WORKFLOW_CONNECTION_ID" };
					// Each link gets its own connection row with a generated
					// CATFX_WORKFLOW_CONNECTION_ID, and the link's whole JSON is stored as the
					// sixth parameter; getCatWorkflowGraph later reads points and ports back from
					// it.
					statement1 = SqlQueryLoader.prepareStatementWithColumnNames(connection, query, returnValue);
					statement1.setInt(1, workFlowId);
					statement1.setString(2, userName);
					statement1.setTimestamp(3, currentTimestamp);
					statement1.setString(4, userName);
					statement1.setTimestamp(5, currentTimestamp);
					statement1.setString(6, linkDataArray.get(i).toString());
					if (statement1.executeUpdate() > 0) {
						generatedKeys = statement1.getGeneratedKeys();
						// The result of next() is not checked. If the driver returns no generated
						// key, getInt throws, and the catch block rolls back the whole save.
						generatedKeys.next();
						int connctnId = generatedKeys.getInt(1);
						// The key result set and the insert statement are released before
						// statement1 is reused for the tie rows.
						ADSConnectionPool.release(generatedKeys, statement1);

						// Every component of this workflow whose name matches the link's from end
						// gets a tie row of type S to the new connection, so a name shared by two
						// components yields two S rows.
						statement3 = SqlQueryLoader.prepareStatement(connection, "com.brivonix.cat.cat.catdao.getworkflowcopmidbycompname");
						statement3.setInt(1, workFlowId);
						statement3.setString(2, nodeObj.get("from") + "");
						resultSet1 = statement3.executeQuery();
						while (resultSet1.next()) {
							query = "com.brivonix.cat.dao.catdao.insertnewcatwfconncomp";
							statement1 = SqlQueryLoader.prepareStatement(connection, query);
							statement1.setInt(1, resultSet1.getInt(1));
							statement1.setInt(2, connctnId);
							statement1.setString(3, "S");
							statement1.executeUpdate();
							ADSConnectionPool.release(statement1);

						}
						ADSConnectionPool.release(resultSet1, statement3);
						// The to end is handled the same way with type T; the readers treat any
						// type other than S as the target end.
						statement4 = SqlQueryLoader.prepareStatement(connection, "com.brivonix.cat.cat.catdao.getworkflowcopmidbycompname");
						statement4.setInt(1, workFlowId);
						statement4.setString(2, nodeObj.get("to") + "");
						resultSet2 = statement4.executeQuery();
						while (resultSet2.next()) {
							query = "com.brivonix.cat.dao.catdao.insertnewcatwfconncomp";
							statement1 = SqlQueryLoader.prepareStatement(connection, query);
							statement1.setInt(1, resultSet2.getInt(1));
							statement1.setInt(2, connctnId);
							statement1.setString(3, "T");
							statement1.executeUpdate();
							ADSConnectionPool.release(statement1);
						}
						ADSConnectionPool.release(resultSet2, statement4);
					} else {
						// A link insert that reports no row undoes the whole save, including the
						// deletes.
						connection.rollback();
						return false;
					}
				}
			}
			commitDiagram(connection, table, delCSVRecord, nodeRecords);
			return true;
		} catch (SQLException | JSONException e) {
			logger.error("Exception Occured in SaveAndUpdateWorkFlow", e);
			// Nothing has been committed yet, so the rollback keeps the stored diagram, and its
			// CSV records are not touched.
			if (connection != null) {
				connection.rollback();
			}
		} finally {
			// statement and statement2 are released here as well, since an exception can leave
			// either one open.
			ADSConnectionPool.release(statement);
			ADSConnectionPool.release(statement2);
			ADSConnectionPool.release(resultSet, statement1, connection);
		}
		return result;
	}

	/**
	 * Rebuilds a saved diagram as a JSON graph-model string whose class is go.GraphLinksModel,
	 * with nodes from the stored components and their CSV records and links from the connection
	 * rows; any SQL or JSON error gives "{}".
	 */
	public static String getCatWorkflowGraph(int workflowId) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		ArrayList<Integer> catConnId = new ArrayList<Integer>();
		JSONObject catCompJSONNode, catJsonForDiagram;
		JSONObject finalJson;
		JSONArray catHeaderArr, catConnectPrpsJsonArray, catCompJsonObj;
		Table table = CommonDatabaseContext.getTable();
		CSVRecordVo catFxRecord;
		String query;
		try {
			connection = ADSConnectionPool.getConnection();
			finalJson = new JSONObject();
			catCompJsonObj = new JSONArray();
			catHeaderArr = new JSONArray();
			catConnectPrpsJsonArray = new JSONArray();

			{
				query = "com.brivonix.cat.dao.catdao.getworflowcomponentsbyworkflowid";
				statement = SqlQueryLoader.prepareStatement(connection, query);
				statement.setInt(1, workflowId);
				resultSet = statement.executeQuery();
				while (resultSet.next()) {
					catFxRecord = new CSVRecordVo();
					catFxRecord.setObjectId(workflowId + "");
					catFxRecord.setObjectTypeId(AMMObjectTypes.CATFX_WORKFLOW_ID);
					// The key has the shape saveAndUpdateWorkFlow writes, workflow id, component
					// id and component name joined by backticks; a component whose record has no
					// value is left out of the nodes.
					catFxRecord.setKey(workflowId + "`" + resultSet.getString("CATFX_COMPONENT_ID") + "`"
							+ resultSet.getString("CATFX_WORKFLOW_COMPONENT_NAME"));
					CSVRecordVo memberRecord = CsvRecordStore.getRecord(table, catFxRecord);
					if (memberRecord.getValue() != null) {
						JSONObject jsonObj = new JSONObject(memberRecord.getValue());
						catCompJSONNode = new JSONObject();
						catCompJSONNode.put("key", resultSet.getString("CATFX_WORKFLOW_COMPONENT_NAME"));
						catCompJSONNode.put("id", resultSet.getString("CATFX_COMPONENT_ID"));
						// The location comes from the saved node JSON; every node starts as a
						// RoundedRectangle and only scripts are switched to Diamond below.
						catCompJSONNode.put("loc", jsonObj.get("loc"));
						catCompJSONNode.put("figure", "RoundedRectangle");
						// resetToProfile is copied only when the saved node JSON has it.
						if (jsonObj.has("resetToProfile") && jsonObj.get("resetToProfile") != null)
							catCompJSONNode.put("resetToProfile", jsonObj.get("resetToProfile"));
						// C, D and S map back to CAT, Dialog and Script, the reverse of the save;
						// CAT nodes keep their WorkflowName and Dialog nodes their profileName
						// from the saved JSON.
						switch (resultSet.getString("CATFX_COMPONENT_TYPE")) {
						case "C":
							catCompJSONNode.put("category", "CAT");
							catCompJSONNode.put("WorkflowName", jsonObj.get("WorkflowName"));
							break;
						case "D":
							catCompJSONNode.put("category", "Dialog");
							catCompJSONNode.put("profileName", jsonObj.get("profileName"));
							break;
						case "S":
							catCompJSONNode.put("category", "Script");
							catCompJSONNode.put("figure", "Diamond");
							break;
						default:
							break;

						}
						catHeaderArr.put(catCompJSONNode);
					}
				}
				// Released before the variables are reused for the connection query.
				ADSConnectionPool.release(resultSet, statement);
			}
			{
				query = "com.brivonix.cat.dao.catdao.getworflowcompconnecbywfid";
				statement = SqlQueryLoader.prepareStatement(connection, query);
				// The named statement takes the workflow id twice; each row is one end of a
				// connection.
				statement.setInt(1, workflowId);
				statement.setInt(2, workflowId);
				resultSet = statement.executeQuery();
				while (resultSet.next()) {
					JSONObject catConnectionNtPrpsJsonObj = new JSONObject();
					catConnectionNtPrpsJsonObj.put("CATFX_WORKFLOW_COMPONENT_NAME", resultSet.getString("CATFX_WORKFLOW_COMPONENT_NAME"));
					catConnectionNtPrpsJsonObj.put("CATFX_COMPONENT_ID", resultSet.getString("CATFX_COMPONENT_ID"));
					catConnectionNtPrpsJsonObj.put("CATFX_WORKFLOW_CONNECTION_ID", resultSet.getString("CATFX_WORKFLOW_CONNECTION_ID"));
					// Connection ids are gathered once each, in first-seen order, and that order
					// becomes the link order.
					if (!catConnId.contains(ApplicationUtil.parseInt(resultSet.getString("CATFX_WORKFLOW_CONNECTION_ID"))))
						catConnId.add(ApplicationUtil.parseInt(resultSet.getString("CATFX_WORKFLOW_CONNECTION_ID")));
					catConnectionNtPrpsJsonObj.put("CATFX_WORKFLOW_CON_COMP_TYPE", resultSet.getString("CATFX_WORKFLOW_CON_COMP_TYPE"));
					catConnectionNtPrpsJsonObj.put("CATFX_WORKFLOW_CONN_PROPS", resultSet.getString("CATFX_WORKFLOW_CONN_PROPS"));
					catConnectPrpsJsonArray.put(catConnectionNtPrpsJsonObj);
				}
				ADSConnectionPool.release(resultSet, statement);

			}
			// For each connection every row with its id is scanned: the S row supplies from plus
			// points, fromPort and toPort from the stored link JSON, and any other row supplies
			// to, so connection 9 with rows (A, S) and (B, T) gives from A, to B, with the points
			// and ports of the S row.
			for (int connectionId : catConnId) {
				JSONObject catConnectPrpsJsonObj = new JSONObject();
				for (int c = 0; c < catConnectPrpsJsonArray.length(); c++) {
					if (connectionId == (ApplicationUtil.parseInt((catConnectPrpsJsonArray.getJSONObject(c)).getString("CATFX_WORKFLOW_CONNECTION_ID")))) {
						if ("S".equals((catConnectPrpsJsonArray.getJSONObject(c)).getString("CATFX_WORKFLOW_CON_COMP_TYPE"))) {
							catConnectPrpsJsonObj.put("from", (catConnectPrpsJsonArray.getJSONObject(c)).getString("CATFX_WORKFLOW_COMPONENT_NAME"));
							JSONObject points = new JSONObject((catConnectPrpsJsonArray.getJSONObject(c)).getString("CATFX_WORKFLOW_CONN_PROPS"));
							catConnectPrpsJsonObj.put("points", points.get("points"));
							// Ports pass through String.valueOf, so a numeric port 1 becomes "1".
							catConnectPrpsJsonObj.put("fromPort", String.valueOf(points.get("fromPort")));
							catConnectPrpsJsonObj.put("toPort", String.valueOf(points.get("toPort")));
						} else {
							catConnectPrpsJsonObj.put("to", (catConnectPrpsJsonArray.getJSONObject(c)).getString("CATFX_WORKFLOW_COMPONENT_NAME"));
						}
					}
				}
				catCompJsonObj.put(catConnectPrpsJsonObj);
			}
			// One statement serves every CAT node; its parameters are cleared and its result set
			// released after each lookup.
			query = "com.ads.cfx.dao.CFXWorkflowDao.getWorkflowIdonworkflowName";
			statement = SqlQueryLoader.prepareStatement(connection, query);
			for (int i = 0; i < catHeaderArr.length(); i++) {
				catJsonForDiagram = catHeaderArr.getJSONObject(i);
				if ("CAT".equalsIgnoreCase(String.valueOf(catJsonForDiagram.get("category")))) {
					String compId = String.valueOf(catJsonForDiagram.get("id"));
					String workflowName = String.valueOf(catJsonForDiagram.get("WorkflowName"));
					statement.setString(1, compId);
					statement.setString(2, workflowName);
					resultSet = statement.executeQuery();
					if (resultSet.next()) {
						// Set only when a workflow matches the node's component id and
						// WorkflowName; the key defalutWorkflowId is spelled as the readers of
						// this JSON expect.
						catJsonForDiagram.put("defalutWorkflowId", resultSet.getString("CATFX_WORKFLOW_ID"));
					}
					statement.clearParameters();
					ADSConnectionPool.release(resultSet);
				}
			}

			// linkFromPortIdProperty and linkToPortIdProperty name the fromPort and toPort fields
			// written into each link above.
			finalJson.put("class", "go.GraphLinksModel");
			finalJson.put("linkFromPortIdProperty", "fromPort");
			finalJson.put("linkToPortIdProperty", "toPort");
			finalJson.put("nodeDataArray", catHeaderArr);
			finalJson.put("linkDataArray", catCompJsonObj);
			return finalJson.toString();

		} catch (SQLException se) {
			logger.error("Exception Occured in getCatWorkflow", se);
		} catch (JSONException e) {
			logger.error("Exception Occured in getCatWorkflow", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return "{}";
	}

	/**
	 * Maps each dialog profile id to its name for the workflow; unlike most methods here, any
	 * error returns null instead of an empty map.
	 */
	public static Map<String, String> getDailogProfiles(int workflowId) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		String query = null;
		Map<String, String> dailogIdAndProfilesMap = new HashMap<>();
		try {
			connection = ADSConnectionPool.getConnection();
			query = "com.ads.cfx.dao.CFXWorkflowDao.getDailogProfiles";
			statement = SqlQueryLoader.prepareStatement(connection, query);
			statement.setInt(1, workflowId);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				dailogIdAndProfilesMap.put(resultSet.getString("CAT_DIALOG_PROFILE_ID"), resultSet.getString("CAT_DIALOG_PROFILE_NAME"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getDailogProfiles", e);
			return null;
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return dailogIdAndProfilesMap;
	}

	/**
	 * Builds one CFXWorkflow per workflow row of the tab, with audit timestamps; an error returns
	 * the workflows read so far.
	 */
	public static java.util.List<CFXWorkflow> getCFXCatWorkFlows(String catTabName) {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		CFXWorkflow workFlows = null;
		java.util.List<CFXWorkflow> workFlowsList = new ArrayList<CFXWorkflow>();
		String query = null;
		try {
			connection = ADSConnectionPool.getConnection();
			query = "com.ads.cfx.dao.CFXWorkflowDao.getCFXCatWorkFlows";
			statement = SqlQueryLoader.prepareStatement(connection, query);
			statement.setString(1, catTabName);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				workFlows = new CFXWorkflow(resultSet.getString("CATFX_WORKFLOW_NAME"));
				workFlows.setId(resultSet.getInt("CATFX_WORKFLOW_ID"));
				workFlows.setName(resultSet.getString("CATFX_WORKFLOW_NAME"));
				workFlows.setDescription(resultSet.getString("CATFX_WORKFLOW_DESCRIPTION"));
				workFlows.setAuditHistory(new AuditHistory(resultSet.getString("CREATED_BY"), resultSet.getTimestamp("CREATED_DATE"),
						resultSet.getString("LAST_MODIFIED_BY"), resultSet.getTimestamp("LAST_MODIFIED_DATE")));
				workFlowsList.add(workFlows);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getCFXCatWorkFlows", e);

		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return workFlowsList;
	}

	/**
	 * Does the same node and link rebuild as getCatWorkflowGraph, but nodes carry no loc and only
	 * scripts get a figure, links carry each end's component id and type instead of points and
	 * ports, and the result holds only nodeDataArray and linkDataArray.
	 */
	public static String getCatWorkflowGraphWithIds(int workflowId) {
		Connection connection = null;
		PreparedStatement statement = null, statement1 = null, statement2 = null;
		ResultSet resultSet = null, resultSet1 = null, resultSet2 = null;
		ArrayList<Integer> catConnId = new ArrayList<Integer>();
		JSONObject catCompJSONNode, catJsonForDiagram;
		JSONObject finalJson;
		JSONArray catHeaderArr, catConnectPrpsJsonArray, catCompJsonObj;
		Table table = CommonDatabaseContext.getTable();
		CSVRecordVo catFxRecord;
		String query;
		try {
			connection = ADSConnectionPool.getConnection();
			finalJson = new JSONObject();
			catCompJsonObj = new JSONArray();
			catHeaderArr = new JSONArray();
			catConnectPrpsJsonArray = new JSONArray();
			{
				query = "com.brivonix.cat.dao.catdao.getworflowcomponentsbyworkflowid";
				statement = SqlQueryLoader.prepareStatement(connection, query);
				statement.setInt(1, workflowId);
				resultSet = statement.executeQuery();
				while (resultSet.next()) {
					catFxRecord = new CSVRecordVo();
					catFxRecord.setObjectId(workflowId + "");
					catFxRecord.setObjectTypeId(AMMObjectTypes.CATFX_WORKFLOW_ID);
					catFxRecord.setKey(workflowId + "`" + resultSet.getString("CATFX_COMPONENT_ID") + "`"
							+ resultSet.getString("CATFX_WORKFLOW_COMPONENT_NAME"));
					CSVRecordVo memberRecord = CsvRecordStore.getRecord(table, catFxRecord);
					// A component without a stored record value is left out, as in
					// getCatWorkflowGraph.
					if (memberRecord.getValue() != null) {
						JSONObject jsonObj = new JSONObject(memberRecord.getValue());
						catCompJSONNode = new JSONObject();
						catCompJSONNode.put("key", resultSet.getString("CATFX_WORKFLOW_COMPONENT_NAME"));
						catCompJSONNode.put("id", resultSet.getString("CATFX_COMPONENT_ID"));
						if (jsonObj.has("resetToProfile") && jsonObj.get("resetToProfile") != null)
							catCompJSONNode.put("resetToProfile", jsonObj.get("resetToProfile"));
						switch (resultSet.getString("CATFX_COMPONENT_TYPE")) {
						case "C":
							catCompJSONNode.put("category", "CAT");
							catCompJSONNode.put("WorkflowName", jsonObj.get("WorkflowName"));
							break;
						case "D":
							catCompJSONNode.put("category", "Dialog");
							catCompJSONNode.put("profileName", jsonObj.get("profileName"));
							break;
						case "S":
							catCompJSONNode.put("category", "Script");
							catCompJSONNode.put("figure", "Diamond");
							break;
						default:
							break;

						}
						catHeaderArr.put(catCompJSONNode);
					}
				}
			}
			{
				query = "com.brivonix.cat.dao.catdao.getworflowcompconnecbywfid";
				statement1 = SqlQueryLoader.prepareStatement(connection, query);
				statement1.setInt(1, workflowId);
				statement1.setInt(2, workflowId);
				resultSet1 = statement1.executeQuery();
				while (resultSet1.next()) {
					JSONObject catConnectionNtPrpsJsonObj = new JSONObject();
					catConnectionNtPrpsJsonObj.put("CATFX_WORKFLOW_COMPONENT_NAME", resultSet1.getString("CATFX_WORKFLOW_COMPONENT_NAME"));
					catConnectionNtPrpsJsonObj.put("CATFX_COMPONENT_ID", resultSet1.getString("CATFX_COMPONENT_ID"));
					catConnectionNtPrpsJsonObj.put("CATFX_WORKFLOW_CONNECTION_ID", resultSet1.getString("CATFX_WORKFLOW_CONNECTION_ID"));
					// The component type is kept on each row so the links can report fromType and
					// toType.
					catConnectionNtPrpsJsonObj.put("CATFX_COMPONENT_TYPE", resultSet1.getString("CATFX_COMPONENT_TYPE"));
					if (!catConnId.contains(ApplicationUtil.parseInt(resultSet1.getString("CATFX_WORKFLOW_CONNECTION_ID"))))
						catConnId.add(ApplicationUtil.parseInt(resultSet1.getString("CATFX_WORKFLOW_CONNECTION_ID")));
					catConnectionNtPrpsJsonObj.put("CATFX_WORKFLOW_CON_COMP_TYPE", resultSet1.getString("CATFX_WORKFLOW_CON_COMP_TYPE"));
					catConnectionNtPrpsJsonObj.put("CATFX_WORKFLOW_CONN_PROPS", resultSet1.getString("CATFX_WORKFLOW_CONN_PROPS"));
					catConnectPrpsJsonArray.put(catConnectionNtPrpsJsonObj);
				}
			}
			for (int connectionId : catConnId) {
				JSONObject catConnectPrpsJsonObj = new JSONObject();
				for (int c = 0; c < catConnectPrpsJsonArray.length(); c++) {
					if (connectionId == (ApplicationUtil.parseInt((catConnectPrpsJsonArray.getJSONObject(c)).getString("CATFX_WORKFLOW_CONNECTION_ID")))) {
						// The S row fills from, fromId and fromType, and any other row fills to,
						// toId and toType; with two S rows for one connection the later row wins.
						if ("S".equals((catConnectPrpsJsonArray.getJSONObject(c)).getString("CATFX_WORKFLOW_CON_COMP_TYPE"))) {
							catConnectPrpsJsonObj.put("from", (catConnectPrpsJsonArray.getJSONObject(c)).getString("CATFX_WORKFLOW_COMPONENT_NAME"));
							catConnectPrpsJsonObj.put("fromId", (catConnectPrpsJsonArray.getJSONObject(c)).getString("CATFX_COMPONENT_ID"));
							catConnectPrpsJsonObj.put("fromType", (catConnectPrpsJsonArray.getJSONObject(c)).getString("CATFX_COMPONENT_TYPE"));
						} else {
							catConnectPrpsJsonObj.put("to", (catConnectPrpsJsonArray.getJSONObject(c)).getString("CATFX_WORKFLOW_COMPONENT_NAME"));
							catConnectPrpsJsonObj.put("toId", (catConnectPrpsJsonArray.getJSONObject(c)).getString("CATFX_COMPONENT_ID"));
							catConnectPrpsJsonObj.put("toType", (catConnectPrpsJsonArray.getJSONObject(c)).getString("CATFX_COMPONENT_TYPE"));
						}
					}
				}
				catCompJsonObj.put(catConnectPrpsJsonObj);
			}
			for (int i = 0; i < catHeaderArr.length(); i++) {
				catJsonForDiagram = catHeaderArr.getJSONObject(i);
				if ("CAT".equalsIgnoreCase(String.valueOf(catJsonForDiagram.get("category")))) {
					String compId = String.valueOf(catJsonForDiagram.get("id"));
					String workflowName = String.valueOf(catJsonForDiagram.get("WorkflowName"));

					// A new statement is prepared for each CAT node and released right after its
					// lookup.
					query = "com.ads.cfx.dao.CFXWorkflowDao.getWorkflowIdonworkflowName";
					statement2 = SqlQueryLoader.prepareStatement(connection, query);
					statement2.setString(1, compId);
					statement2.setString(2, workflowName);
					resultSet2 = statement2.executeQuery();
					if (resultSet2.next()) {
						catJsonForDiagram.put("defalutWorkflowId", resultSet2.getString("CATFX_WORKFLOW_ID"));
					}
					ADSConnectionPool.release(resultSet2, statement2);
				}
			}
			finalJson.put("nodeDataArray", catHeaderArr);
			finalJson.put("linkDataArray", catCompJsonObj);
			return finalJson.toString();

		} catch (SQLException se) {
			logger.error("Exception Occured in getCatWorkflow", se);
		} catch (JSONException e) {
			logger.error("Exception Occured in getCatWorkflow", e);
		} finally {
			// Each statement and its result set are released here as well, since an exception can
			// leave them open.
			ADSConnectionPool.release(resultSet2, statement2);
			ADSConnectionPool.release(resultSet1, statement1);
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return "{}";
	}

	/**
	 * Checks the saved node JSON of a diagram component: for category C it compares WorkflowName,
	 * and for D profileName, with compName; S, any other category, a missing record or any
	 * exception give false.
	 */
	public static boolean getWorkflowComponentExistence(String workflowId, String key, String compId, String compName, String category) {
		boolean compExists = false;
		try {
			Table table = CommonDatabaseContext.getTable();
			CSVRecordVo csvRecord = new CSVRecordVo();
			csvRecord.setObjectId(workflowId);
			csvRecord.setObjectTypeId(AMMObjectTypes.CATFX_WORKFLOW_ID);
			// The key is workflowId, key and compId joined by backticks; to find a record written
			// by saveAndUpdateWorkFlow, key must hold the node id and compId the node key, so 5, 3
			// and Start give "5`3`Start".
			csvRecord.setKey(workflowId + "`" + key + "`" + compId);
			CSVRecordVo csvRecordObtained = CsvRecordStore.getRecord(table, csvRecord);
			if (csvRecordObtained.getValue() != null) {
				JSONObject obj = new JSONObject(csvRecordObtained.getValue());
				switch (category) {
				case "C":
					// A saved node without the field makes get throw; the catch logs it and the
					// method returns false.
					if (obj.get("WorkflowName").equals(compName))
						compExists = true;
					break;

				case "D":
					if (obj.get("profileName").equals(compName))
						compExists = true;
					break;

				case "S":
					break;
				default:
					break;

				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured in getWorkflowComponentExistence", e);
		}
		return compExists;
	}

	/**
	 * Returns true when the named check finds any row for the workflow name, workflow id and CAT
	 * id, bound in that order; no row or an SQL error gives false.
	 */
	public static boolean isCatWorkflowExists(String workflowId, String workflowName, String catId) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		String query;
		try {
			connection = ADSConnectionPool.getConnection();
			query = "com.ads.cfx.dao.CFXWorkflowDao.isCatWorkflowExists";
			statement = SqlQueryLoader.prepareStatement(connection, query);

			statement.setString(1, workflowName);
			statement.setString(2, workflowId);
			statement.setString(3, catId);
			resultSet = statement.executeQuery();
			// The finally block still releases the statement and connection after this early
			// return.
			if (resultSet.next()) {
				return true;
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in isCatWorkflowExists", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return false;
	}

}
