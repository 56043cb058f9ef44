/*
 * Reads CATFX definitions from the database through named queries and builds them into object
 * graphs. A cat comes with its tab, components, workflow scripts and scheduled jobs. Workflows
 * come with their steps and connections, scripts with their file content, and dialogs with their
 * profiles, tabs and options. loadComponent dispatches by component type to the per-type loaders,
 * so loading one cat or workflow fans out into many nested loads. Most loaders take their own
 * pooled connection and release it in finally. Caught failures are logged rather than rethrown,
 * and the loader returns whatever it had built, which is often null or a partly filled object.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXComponent.Type;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.form.CATOption;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.schema.Table;

public class CfxDataLoader {
	private CommonDao dao = new CommonDao();
	private static final Logger logger = LogManager.getLogger(CfxDataLoader.class);

	/**
	 * Calls getDateTime on the DAO when the loader is built; the returned value is not kept.
	 */
	public CfxDataLoader() {
		dao.getDateTime();
	}

	/**
	 * Sends each component type to its own loader. Any type outside these five falls through to
	 * null, and the per-type loaders also return null when no row is found. Callers such as
	 * loadCatComponents pass that null on unchanged.
	 */
	private CFXComponent loadComponent(Type type, int id) {
		switch (type) {
		case TAB:
			return loadTab(id);
		case CAT:
			return loadCat(id, null);
		case WORKFLOW:
			return loadWorkflow(id);
		case DIALOG:
			return loadDialog(id);
		case SCRIPT:
			return loadScript(id);
		}
		return null;
	}

	/**
	 * Builds a tab from the tab query and returns null when no row matches. If several rows come
	 * back, the last one wins. The label field is filled from DISPLAY_ORDER, not from a name
	 * column.
	 */
	private static TabComponent loadTab(int tabId) {
		Connection connection = null;
		PreparedStatement pstmCatTab = null;
		ResultSet rsCatTab = null;
		TabComponent tabComponent = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstmCatTab = SqlQueryLoader.prepareStatement(connection, "com.brivonix.cat.dao.loadCfxTab");
			pstmCatTab.setInt(1, tabId);
			rsCatTab = pstmCatTab.executeQuery();

			while (rsCatTab.next()) {
				String catTabName = LanguageUtil.getLangProperty("English_en_US",
						rsCatTab.getString("CAT_TAB_NAME"));
				tabComponent = new TabComponent(catTabName);

				tabComponent.setId(rsCatTab.getInt("CAT_TAB_ID"));

				tabComponent.setOldId(rsCatTab.getInt("CAT_TAB_ID"));
				tabComponent.setDescription(rsCatTab.getString("CAT_TAB_DESCRIPTION"));
				tabComponent.setComponentType(Type.TAB);
				tabComponent.label = rsCatTab.getString("DISPLAY_ORDER");
				rsCatTab.getString("TAB_VISIBILITY");
			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadTab with tabId:" + tabId, e);
		} finally {
			ADSConnectionPool.release(rsCatTab, pstmCatTab, connection);
		}
		return tabComponent;
	}

	/**
	 * Fills in the tab it is given, so the returned object is that same instance whenever it is
	 * non-null. loadWorkflow and loadTabWorkflows ignore the return value and rely on this
	 * in-place update. When the argument is null, the first row only creates a tab holding the
	 * name and skips the rest of that row. When no rows come back, the argument is returned
	 * unchanged.
	 */
	private static TabComponent loadTabWithParent(int tabId, TabComponent tabComponent) {
		Connection connection = null;
		PreparedStatement pstmCatTab = null;
		ResultSet rsCatTab = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstmCatTab = SqlQueryLoader.prepareStatement(connection, "com.brivonix.cat.dao.loadCfxTab");
			pstmCatTab.setInt(1, tabId);
			rsCatTab = pstmCatTab.executeQuery();

			while (rsCatTab.next()) {
				String catTabName = LanguageUtil.getLangProperty("English_en_US",
						rsCatTab.getString("CAT_TAB_NAME"));
				if (tabComponent == null) {
					tabComponent = new TabComponent(catTabName);
					continue;
				}
				tabComponent.setName(catTabName);
				tabComponent.setId(rsCatTab.getInt("CAT_TAB_ID"));

				tabComponent.setOldId(rsCatTab.getInt("CAT_TAB_ID"));
				tabComponent.setDescription(rsCatTab.getString("CAT_TAB_DESCRIPTION"));
				tabComponent.setComponentType(Type.TAB);
				tabComponent.label = rsCatTab.getString("DISPLAY_ORDER");
				rsCatTab.getString("TAB_VISIBILITY");
			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadTab with tabId:" + tabId, e);
		} finally {
			ADSConnectionPool.release(rsCatTab, pstmCatTab, connection);
		}
		return tabComponent;
	}

	/**
	 * Loads a cat by id, using the caller's connection when one is given and a pooled one
	 * otherwise. isDbConnectionExists records which case applies, so the release in finally only
	 * closes a connection this method opened. Only SQLException and NumberFormatException are
	 * caught here; any other exception reaches the caller.
	 */
	public final CFXCat loadCat(int catId, Connection connection) {
		PreparedStatement pstmCat = null;
		ResultSet rsCat = null;
		CFXCat cfxCat = null;
		boolean isDbConnectionExists = true;

		try {
			if (connection == null) {
				connection = ADSConnectionPool.getConnection();
				isDbConnectionExists = false;
			}
			pstmCat = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codeautomationtemplate.dao.codegendao.slctcodegenforedit");
			pstmCat.setInt(1, catId);
			rsCat = pstmCat.executeQuery();

			while (rsCat.next()) {
				String catname = rsCat.getString("CAT_NAME");
				cfxCat = new CFXCat(catname);
				cfxCat.setId(rsCat.getInt("CAT_ID"));

				cfxCat.setOldId(rsCat.getInt("CAT_ID"));
				// This first parent tab carries only the name and id from the cat row. It is
				// completed further down, after the row loop.
				TabComponent tabComponent = new TabComponent(rsCat.getString("CAT_TAB_NAME"));
				tabComponent.setId(rsCat.getInt("CAT_TAB_ID"));
				cfxCat.setParentTab(tabComponent);
				cfxCat.setTabId(rsCat.getString("CAT_TAB_ID"));
				cfxCat.setName(rsCat.getString("CAT_NAME"));

				// Replace the <br/> to new line
				cfxCat.setDescription(ApplicationUtil
						.replaceBackslashandDoubleQuotes(ApplicationUtil.brNewLine(rsCat.getString("CAT_DESC"))));
				cfxCat.setStockImageRef(rsCat.getString("CAT_STOCK_IMAGE"));

				// A null image column becomes an empty byte array, so encodeBytes never receives
				// null.
				byte[] imagedata = rsCat.getBytes("CAT_IMAGE") == null ? "".getBytes(ApplicationConstants.CHARACTER_SET_ENCODING)
						: rsCat.getBytes("CAT_IMAGE");
				// Base 64 encode the image content
				cfxCat.setImageContent(String.valueOf(Base64Util.encodeBytes(imagedata)));
				cfxCat.setOutputContentType(rsCat.getString("CAT_OUTPUT_CONTENT_TYPE"));
				String outputFileExt = rsCat.getString("CAT_OUTPUT_FILE_EXTENSION");
				if (outputFileExt != null) {
					// The regex removes every literal dot, not just a leading one. For example,
					// ".txt" becomes "txt" and "tar.gz" becomes "targz". A null extension is
					// stored as null.
					outputFileExt = outputFileExt.replaceAll("\\.", "");
				}
				cfxCat.setOutputFileExt(outputFileExt);

				cfxCat.setEnabled(rsCat.getString("CAT_ENABLED"));
				cfxCat.setSystemBased(rsCat.getString("CAT_SYSTEM_BASED"));
				
				// The script body is read by the catId argument, not by the CAT_ID column, though
				// the query is keyed on that same id.
				String scriptBody = CFXCat.readScriptContent(catId);
				cfxCat.setScript(scriptBody);
				cfxCat.setActionUrl(rsCat.getString("CAT_ACTION"));
				cfxCat.setTempOrder(rsCat.getString("CAT_TEMPLATE_ORDER"));
				cfxCat.setScriptLang(rsCat.getString("CAT_SCRIPTING_LANGUAGE"));

				cfxCat.setCreatedBy(rsCat.getString("CREATED_BY"));
				cfxCat.setModifiedBy(rsCat.getString("LAST_MODIFIED_BY"));

				Timestamp createdDate = rsCat.getTimestamp("CREATED_DATE_TIME");
				Timestamp modifiedDate = rsCat.getTimestamp("LAST_MODIFIED_DATE_TIME");
				
				String createdDateTime = CommonDao.formatTimestamp(createdDate);
				
				String modifiedDateTime = CommonDao.formatTimestamp(modifiedDate);

				cfxCat.setCreatedDateTime(createdDateTime);
				cfxCat.setModifiedDateTime(modifiedDateTime);

				cfxCat.setUploadXml(rsCat.getString("CAT_ENABLE_FILE_UPLOAD_DIALOG"));
				cfxCat.setMultiMapping(rsCat.getString("CAT_ENABLE_MAPPING_DIALOG"));
				cfxCat.setMultiMetadata(rsCat.getString("CAT_ENABLE_METADATA_DIALOG"));
				cfxCat.setMappingLevel(rsCat.getString("CAT_MAPPING_LEVEL"));
				cfxCat.setMetadataLevel(rsCat.getString("CAT_METADATA_LEVEL"));
				cfxCat.setEncrypted(rsCat.getString("CAT_ENCRYPTED"));
				cfxCat.setImported(rsCat.getString("CAT_IMPORTED"));

				cfxCat.setRunOnStartUp(rsCat.getString("CATFX_RUN_ON_STARTUP"));
				cfxCat.setRunOnShutDown(rsCat.getString("CATFX_RUN_ON_SHUTDOWN"));
				cfxCat.setInstallScript(rsCat.getString("CATFX_INSTALL_SCRIPT"));
				cfxCat.setUninstallScript(rsCat.getString("CATFX_UNINSTALL_SCRIPT"));
				// A missing default workflow is stored as "0" rather than null.
				cfxCat.setDefaultWorkflowId(rsCat.getString("CATFX_WORKFLOW_ID") == null ? "0"
						: rsCat.getString("CATFX_WORKFLOW_ID"));
			}

			// These steps run only when a row was found, and their order matters.
			// attachWorkflowScripts reads the workflows that loadCatComponents has just added, so
			// it must come after it. If CAT_TAB_ID is null or not numeric, parseInt throws
			// NumberFormatException, the later steps are skipped, and the partly built cat is
			// still returned.
			if (cfxCat != null) {
				cfxCat.setParentTab(
						CfxDataLoader.loadTabWithParent(Integer.parseInt(cfxCat.getTabId()), cfxCat.getParentTab()));

				this.loadCatComponents(cfxCat);
				this.attachWorkflowScripts(cfxCat);
				cfxCat.setScheduleJobs(
						JobSchedulerService.getCatScheduledJobs(AMMObjectTypes.CAT_ID, cfxCat.getId() + "", null, true));
			}

		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in loadCat with catId:" + catId, e);
		} finally {
			ADSConnectionPool.release(rsCat, pstmCat, isDbConnectionExists ? null : connection);
		}
		return cfxCat;
	}

	/**
	 * Groups the cat's component ids by type, then loads each one through loadComponent. For
	 * example, rows (SCRIPT 7), (WORKFLOW 3), (SCRIPT 9) give {SCRIPT: [7, 9], WORKFLOW: [3]}. Row
	 * order is kept within a type, but the order of the types follows HashMap iteration, not the
	 * query. Any exception stops the loading, and components added before it stay on the cat.
	 */
	private void loadCatComponents(CFXCat loadedCat) {
		Connection connection = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<Type, List<Integer>> componentById = new HashMap<Type, List<Integer>>();
		try {
			connection = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.cat.dao.CFXHelperDao.loadAllCatComponents");
			pstm.setInt(1, loadedCat.getId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				int id = rs.getInt("CAT_COMPONENT_ID");
				Type type = Type.fromString(rs.getString("CAT_COMPONENT_TYPE"));
				List<Integer> cIds = componentById.get(type);
				if (cIds == null) {
					cIds = new ArrayList<Integer>();
					cIds.add(id);
				} else {
					cIds.add(id);
				}
				// Putting the list back is harmless for an existing key and is needed for a new
				// one, because the fresh list is not yet in the map.
				componentById.put(type, cIds);
			}
			Iterator<Map.Entry<Type, List<Integer>>> itr = componentById.entrySet().iterator();
			while (itr.hasNext()) {
				final Map.Entry<Type, List<Integer>> pair = itr.next();
				final List<Integer> ids = pair.getValue();

				for (final Integer id2 : ids) {
					loadedCat.addComponent(this.loadComponent(pair.getKey(), id2));
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in load cat components with cat Id:", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, connection);
		}
	}

	/**
	 * Precondition: the cat's components must already be loaded, because each WORKFLOW component
	 * is cast to CFXWorkflow. Any script step of a workflow whose id is not among the cat's own
	 * scripts is loaded separately and added as an extra component. For example, with cat scripts
	 * {7, 9} and workflow script steps 9 and 12, only script 12 is loaded and attached.
	 */
	private void attachWorkflowScripts(CFXCat loadedCat) {
		Collection<CFXComponent> workflows = loadedCat.getComponents(Type.WORKFLOW);
		for (Iterator imodel = workflows.iterator(); imodel.hasNext();) {
			CFXComponent store = (CFXComponent) imodel.next();
			CFXWorkflow flow = (CFXWorkflow) store;
			Collection<WorkflowComponent> components = flow.getWorkFlowComponent(Type.SCRIPT);
			// The cat's script list does not depend on the workflow. Fetching it here only repeats
			// the same lookup for each workflow.
			Collection<CFXComponent> flowscript = loadedCat.getComponents(Type.SCRIPT);
			for (WorkflowComponent wcomponet : components) {
				int scriptId = wcomponet.getId();
				boolean presentInCat = false;

				for (CFXComponent cscript : flowscript) {
					if (scriptId == cscript.getId()) {
						presentInCat = true;
					}
				}
				if (!presentInCat) {
					// loadScript returns null when the script row is gone or on error; such a
					// step is then skipped.
					CFXComponent script = this.loadComponent(Type.SCRIPT, wcomponet.getId());
					if (script != null) {
						// The step takes the loaded script's parent tab, so the step carries tab
						// details that the workflow step rows do not include.
						wcomponet.setParentTab(script.getParentTab());
						loadedCat.addExtraComponent(script);
					}
				}
			}
		}
	}

	/**
	 * Only the first matching row is used. The workflow id comes from the argument, not from a
	 * column. The tab is then filled in place, followed by the steps and the connections. A null
	 * return means no row was found or an exception came before the row was read.
	 */
	public final CFXWorkflow loadWorkflow(int workflowId) {
		Connection connection = null;
		PreparedStatement pstm = null;
		CFXWorkflow workflow = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.cfx.dao.getWorkflow");
			pstm.setInt(1, workflowId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				workflow = new CFXWorkflow(rs.getString("CATFX_WORKFLOW_NAME"));
				workflow.setId(workflowId);
				
				workflow.setOldId(workflowId);
				workflow.setName(rs.getString("CATFX_WORKFLOW_NAME"));
				workflow.setDescription(rs.getString("CATFX_WORKFLOW_DESCRIPTION"));
				TabComponent tabComponent = new TabComponent("");
				tabComponent.setId(rs.getInt("CATFX_TAB_ID"));
				workflow.setParentTab(tabComponent);
				
				workflow.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getDate("CREATED_DATE"),
						rs.getString("LAST_MODIFIED_BY"), rs.getDate("LAST_MODIFIED_DATE")));
			}
			if (workflow != null) {
				
				// A tab id of 0 or less means no tab is looked up, and the parent stays a bare
				// TabComponent with an empty name.
				if (workflow.getParentTab().getId() > 0) {
					CfxDataLoader.loadTabWithParent(workflow.getParentTab().getId(), workflow.getParentTab());
				}
				CfxDataLoader.loadWorkflowComponents(workflow);
				CfxDataLoader.loadWorkflowConnections(workflow);
			}

		} catch (Exception e) {
			logger.error("Exception Occured in load cat components with cat Id:", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, connection);
		}
		return workflow;
	}

	/**
	 * Adds one WorkflowComponent per step row. Its id is the referenced component id, and sequence
	 * holds the step's own row id. description3 comes from a CSV record keyed by workflow id,
	 * component id and step name joined with backticks. For example, workflow 5, component 12 and
	 * step "Extract" give the key "5`12`Extract". An exception stops the loop, and steps already
	 * added stay on the workflow.
	 */
	private static void loadWorkflowComponents(CFXWorkflow workflow) {
		Connection connection = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.cat.dao.CFXHelperDao.loadWorkflowComponents");
			pstm.setInt(1, workflow.getId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				WorkflowComponent flowComp = new WorkflowComponent(rs.getString("CATFX_WORKFLOW_COMPONENT_NAME"));
				flowComp.setId(rs.getInt("CATFX_COMPONENT_ID"));
				
				flowComp.setOldId(rs.getInt("CATFX_COMPONENT_ID"));
				flowComp.setName(rs.getString("CATFX_WORKFLOW_COMPONENT_NAME"));
				flowComp.sequence = rs.getInt("CATFX_WORKFLOW_COMPONENT_ID");
				flowComp.label = rs.getString("CATFX_WORKFLOW_COMPONENT_NAME");
				flowComp.setComponentType(Type.fromString(rs.getString("CATFX_COMPONENT_TYPE")));
				
				CSVRecordVo voRequest = new CSVRecordVo();
				Table csvTable = CommonDatabaseContext.getTable();
				voRequest.setObjectId("" + workflow.getId());
				voRequest.setObjectTypeId(AMMObjectTypes.CATFX_WORKFLOW_ID);
				voRequest.setKey(workflow.getId() + "`" + rs.getString("CATFX_COMPONENT_ID")
						+ "`" + rs.getString("CATFX_WORKFLOW_COMPONENT_NAME"));
				flowComp.description3 = CsvRecordStore.getRecord(csvTable, voRequest).getValue();
				
				flowComp.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getDate("CREATED_DATE"),
						rs.getString("LAST_MODIFIED_BY"), rs.getDate("LAST_MODIFIED_DATE")));
				workflow.addWorkFlowComponent(flowComp);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadWorkflowComponents", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, connection);
		}
	}

	/**
	 * Works in two passes over one connection. The first pass creates each connection with its id
	 * and its raw property string, stored in name. The second pass joins the endpoint rows and
	 * sets fromStep or toStep. For example, connection 4 with rows ("S", 21) and a non-"S" row
	 * with 22 ends with fromStep 21 and toStep 22.
	 */
	private static void loadWorkflowConnections(CFXWorkflow workflow) {
		Connection connection = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Integer> ids = new ArrayList<Integer>();
		try {
			connection = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.cat.dao.CFXHelperDao.loadWorkflowConnections");
			pstm.setInt(1, workflow.getId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				WorkflowConnectionComponent conFlowComp = new WorkflowConnectionComponent("");
				int connId = rs.getInt("CATFX_WORKFLOW_CONNECTION_ID");
				ids.add(connId);
				conFlowComp.setId(connId);
				conFlowComp.name = rs.getString("CATFX_WORKFLOW_CONN_PROPS");
				conFlowComp.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getDate("CREATED_DATE"),
						rs.getString("LAST_MODIFIED_BY"), rs.getDate("LAST_MODIFIED_DATE")));
				workflow.addConnection(conFlowComp);
			}
			// Only the first statement and result set are released here; the connection stays open
			// for the join query below.
			ADSConnectionPool.release(rs, pstm);
			// The join runs only if at least one connection was read. Its own catch means a
			// failure there leaves the connections without steps but keeps them on the workflow.
			if (ids.size() > 0) {
				try {
					String SQL = "SELECT * FROM catfx_workflow_con_component concomp INNER JOIN catfx_workflow_connection con ON(concomp.catfx_workflow_connection_id = con.catfx_workflow_connection_id) WHERE con.catfx_workflow_id = ?";
					pstm = connection.prepareStatement(SQL);
					pstm.setInt(1, workflow.getId());
					rs = pstm.executeQuery();
					while (rs.next()) {
						WorkflowConnectionComponent conFlowComp;
						// Endpoint rows whose connection id was not loaded in the first pass are
						// skipped.
						if ((conFlowComp = workflow.getConnection(rs.getInt("CATFX_WORKFLOW_CONNECTION_ID"))) == null) continue;
						// A type of "S" sets the source step. Every other value, including null,
						// sets the target step, so a later row of the same kind overwrites an
						// earlier one.
						if ("S".equals(rs.getString("CATFX_WORKFLOW_CON_COMP_TYPE"))) {
							conFlowComp.fromStep = rs.getInt("CATFX_WORKFLOW_COMPONENT_ID");
							continue;
						}
						conFlowComp.toStep = rs.getInt("CATFX_WORKFLOW_COMPONENT_ID");
					}
				} catch (Exception e) {
					logger.error("Exception Occured in loadWorkflowConnComponents", e);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadWorkflowConnections", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, connection);
		}
	}

	/**
	 * Builds the dialog tree in nested loops on one connection: dialog rows, then each row's
	 * profiles, then each profile's tabs, then each tab's options. Each inner statement is
	 * released after its loop. The releases in finally cover a SQLException that stops a loop
	 * midway. Only SQLException is caught. If several dialog rows match, the last one is returned.
	 */
	private CFXDialog loadDialog(int dialogId) {
		Connection connection = null;
		PreparedStatement ps = null;
		PreparedStatement ps_tab = null;
		PreparedStatement ps_option = null;
		PreparedStatement ps_profile = null;

		ResultSet rs = null;
		ResultSet rs_tab = null;
		ResultSet rs_option = null;
		ResultSet rsProfile = null;

		CFXDialog dialog = null;
		try {
			connection = ADSConnectionPool.getConnection();

			ps = SqlQueryLoader.prepareStatement(connection,
					"com.ads.cat.dao.CFXHelperDao.loadDialog.loaddialogbydilaogid");
			ps.setInt(1, dialogId);
			rs = ps.executeQuery();

			while (rs.next()) {
				dialog = new CFXDialog(rs.getString("CAT_DIALOG_NAME"));
				dialog.setId(rs.getInt("CAT_DIALOG_ID"));
				
				dialog.setOldId(rs.getInt("CAT_DIALOG_ID"));
				dialog.setName(rs.getString("CAT_DIALOG_NAME"));
				dialog.setCatDialogDefaultProfileId(rs.getInt("CAT_DIALOG_DEFAULT_PROFILE_ID"));
				dialog.setCatDialogProperties(rs.getString("CAT_DIALOG_PROPERTIES"));
				dialog.setCreatedBy(rs.getString("CREATED_BY"));
				dialog.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				String createdDateTime = CommonDao.formatTimestamp(rs.getTimestamp("CREATED_DATE_TIME"));
				dialog.setCreatedDateTime(createdDateTime);
				String lastModifiedDateTime = CommonDao.formatTimestamp(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				dialog.setLastModifiedDateTime(lastModifiedDateTime);

				List<CFXProfile> cfxProfiles = new ArrayList<>();
				ps_profile = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdiaprofilewhercatdiaid");
				ps_profile.setInt(1, dialog.getId());
				rsProfile = ps_profile.executeQuery();
				while (rsProfile.next()) {
					CFXProfile cfxProfile = new CFXProfile();
					cfxProfile.setProfileId(rsProfile.getInt("CAT_DIALOG_PROFILE_ID"));
					cfxProfile.setProfileName(rsProfile.getString("CAT_DIALOG_PROFILE_NAME"));
					cfxProfile.setCreatedBy(rsProfile.getString("CREATED_BY"));
					cfxProfile.setLastModifiedBy(rsProfile.getString("LAST_MODIFIED_BY"));
					cfxProfile.setCreatedDateTime(CommonDao.formatTimestamp(rsProfile.getTimestamp("CREATED_DATE_TIME")));
					cfxProfile.setLastModifiedDateTime(
							CommonDao.formatTimestamp(rsProfile.getTimestamp("LAST_MODIFIED_DATE_TIME")));

					// readProfileScript takes its own pooled connection for each profile, separate
					// from the one used by these nested queries.
					String profileScript = readProfileScript(cfxProfile.getProfileId());

					cfxProfile.setProfileScript(profileScript);

					// The default profile's name is copied onto the dialog when its id matches. If
					// no profile matches, the name is left unset.
					if (dialog.getCatDialogDefaultProfileId() == cfxProfile.getProfileId()) {
						dialog.setCatDialogDefaultProfileName(cfxProfile.getProfileName());
					}

					ps_tab = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdiatabwherecatprofileid");
					ps_tab.setInt(1, cfxProfile.getProfileId());
					rs_tab = ps_tab.executeQuery();
					List<CFXDialogTab> tabList = new ArrayList<>();
					while (rs_tab.next()) {
						CFXDialogTab cfxDialogTab = new CFXDialogTab();
						cfxDialogTab.setTabId(rs_tab.getInt("CAT_DIALOG_TAB_ID"));
						cfxDialogTab.setTabProperties(rs_tab.getString("CAT_DIALOG_TAB_PROPERTIES"));
						cfxDialogTab.setDialogTabName(rs_tab.getString("CAT_DIALOG_TAB_NAME"));
						cfxDialogTab.setCreatedBy(rs_tab.getString("CREATED_BY"));
						cfxDialogTab.setLastModifiedBy(rs_tab.getString("LAST_MODIFIED_BY"));

						cfxDialogTab.setCreatedDateTime(CommonDao.formatTimestamp(rs_tab.getTimestamp("CREATED_DATE_TIME")));

						cfxDialogTab.setLastModifiedDateTime(
								CommonDao.formatTimestamp(rs_tab.getTimestamp("LAST_MODIFIED_DATE_TIME")));

						List<CATOption> options = new ArrayList<>();
						ps_option = SqlQueryLoader.prepareStatement(connection,
								"com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdialogoptionswheretabid");
						ps_option.setInt(1, cfxDialogTab.getTabId());
						rs_option = ps_option.executeQuery();

						while (rs_option.next()) {
							CATOption cfxOption = new CATOption();
							cfxOption.setCatOptionId(rs_option.getInt("CAT_DIALOG_OPTION_ID"));
							cfxOption.setCatOptionName(rs_option.getString("CAT_DIALOG_OPTION_NAME"));
							cfxOption.setCatOptionProperties(rs_option.getString("CAT_DIALOG_OPTION_PROPERTIES"));
							cfxOption.setCreatedBy(rs_option.getString("CREATED_BY"));
							cfxOption.setLastModifiedBy(rs_option.getString("LAST_MODIFIED_BY"));

							cfxOption.setCreatedDateTime(CommonDao.formatTimestamp(rs_option.getTimestamp("CREATED_DATE_TIME"))
									);

							cfxOption.setLastModifiedDateTime(
									CommonDao.formatTimestamp(rs_option.getTimestamp("LAST_MODIFIED_DATE_TIME")));

							options.add(cfxOption);
						}
						cfxDialogTab.setCatOptionsList(options);
						tabList.add(cfxDialogTab);
						ADSConnectionPool.release(rs_option, ps_option);

					}

					cfxProfile.setCatTabsList(tabList);
					cfxProfiles.add(cfxProfile);
					ADSConnectionPool.release(rs_tab, ps_tab);
				}
				dialog.setCatDialogProfileList(cfxProfiles);
				ADSConnectionPool.release(rsProfile, ps_profile);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in getCatDialogOptions", e);
		} finally {
			ADSConnectionPool.release(rs_option, ps_option);
			ADSConnectionPool.release(rs_tab, ps_tab);
			ADSConnectionPool.release(rsProfile, ps_profile);
			ADSConnectionPool.release(rs, ps, connection);
		}
		return dialog;
	}

	/**
	 * Returns the text of the .js file for each script row of the profile. For example, id 42
	 * gives <base>/CATFX/SCRIPTS/42/42.js. When several rows have files, the last one read wins.
	 * With no rows, no file, or a SQLException, the initial value is returned.
	 */
	private static String readProfileScript(int profileId) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String scriptfileByteString = "";

		String checkScrFolder = ApplicationUtil.getDocumentsBasePath();
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.cat.dao.catdialogoptionsdao.selectcatprofilescript");
			ps.setInt(1, profileId);
			rs = ps.executeQuery();

			while (rs.next()) {
				int scriptid = rs.getInt("CAT_COMPONENT_ID");

				final String catScript = checkScrFolder + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ scriptid + ApplicationUtil.AMM_FILE_SEPERATOR + scriptid + ".js";
				// FilenameUtils.normalize collapses "." and ".." segments and separators before
				// the existence check.
				final String normalizedCatScriptPath = FilenameUtils.normalize(catScript);
				File file = new File(normalizedCatScriptPath);

				if (file.exists()) {
					scriptfileByteString = ApplicationUtil.readFileContent(normalizedCatScriptPath);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in SaveCatDailougeName", e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return scriptfileByteString;
	}

	/**
	 * Loads one script by id; the last matching row wins. The content is read by the scriptId
	 * argument. After the row loop, the bare parent tab holding only the CATFX_TAB_ID value is
	 * filled in through loadTabWithParent. Any exception is logged, and the script built so far,
	 * or null, is returned.
	 */
	private CFXScript loadScript(int scriptId) {
		Connection connection = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CFXScript script = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(connection, "com.brivonix.cat.dao.loadCfxScript");
			pstm.setInt(1, scriptId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				int scriptOldId = rs.getInt("CATFX_SCRIPT_ID");
				String scriptName = rs.getString("CATFX_SCRIPT_NAME");
				script = new CFXScript(scriptName);
				script.setId(scriptOldId);
				
				script.setOldId(scriptOldId);
				TabComponent tabComponent = new TabComponent("");
				tabComponent.setId(rs.getInt("CATFX_TAB_ID"));
				script.setParentTab(tabComponent);
				script.setContent(CFXScript.readScriptContent(scriptId));
				script.setComponentType(Type.SCRIPT);
				

				Timestamp createdDate = rs.getTimestamp("CREATED_DATE");
				Timestamp modifiedDate = rs.getTimestamp("LAST_MODIFIED_DATE");

				AuditHistory ah = new AuditHistory();
				ah.setCreatedBy(rs.getString("CREATED_BY"));
				ah.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));

				ah.setCreatedDate(createdDate);
				ah.setLastModifiedDate(modifiedDate);

				script.setAuditHistory(ah);
			}
			if (script != null) {
				TabComponent tab = script.getParentTab();
				final TabComponent tabWithParent = CfxDataLoader.loadTabWithParent(tab.getId(), tab);
				tab.setParentTab(tabWithParent);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadScript with scriptId:" + scriptId, e);
		} finally {
			ADSConnectionPool.release(rs, pstm, connection);
		}
		return script;
	}

	/**
	 * Loads every workflow of the named tab and then completes all of them in separate passes:
	 * tabs first, then referenced components, then steps, then connections. Each pass opens its
	 * own connections, while this method's connection stays held until finally. An exception in
	 * any pass stops the remaining work, and the list still holds every workflow created so far.
	 */
	public final List<CFXWorkflow> loadTabWorkflows(final String tabName) {
		Connection connection = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CFXWorkflow> workflows = new ArrayList<CFXWorkflow>();
		try {
			connection = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.cat.dao.CFXHelperDao.loadCFXTabWorkflows");
			pstm.setString(1, tabName);
			rs = pstm.executeQuery();
			while (rs.next()) {
				final CFXWorkflow workflow = new CFXWorkflow(rs.getString("CATFX_WORKFLOW_NAME"));
				final TabComponent tabComponent = new TabComponent("");
				tabComponent.setId(rs.getInt("CATFX_TAB_ID"));
				workflow.setParentTab(tabComponent);
				
				workflow.setId(rs.getInt("CATFX_WORKFLOW_ID"));
				
				workflow.setOldId(rs.getInt("CATFX_WORKFLOW_ID"));
				workflow.setName(rs.getString("CATFX_WORKFLOW_NAME"));
				workflow.setDescription(rs.getString("CATFX_WORKFLOW_DESCRIPTION"));
				workflow.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getDate("CREATED_DATE"),
						rs.getString("LAST_MODIFIED_BY"), rs.getDate("LAST_MODIFIED_DATE")));
				workflow.setRunOnStartUp(rs.getString("CATFX_RUN_ON_STARTUP"));
				workflow.setRunOnShutDown(rs.getString("CATFX_RUN_ON_SHUTDOWN"));
				workflow.setInstallScript(rs.getString("CATFX_INSTALL_SCRIPT"));
				workflow.setUninstallScript(rs.getString("CATFX_UNINSTALL_SCRIPT"));

				workflows.add(workflow);
			}
			for (CFXWorkflow workflow : workflows) {
				if (workflow != null && workflow.getParentTab() != null && workflow.getParentTab().getId() > 0) {
					CfxDataLoader.loadTabWithParent(workflow.getParentTab().getId(), workflow.getParentTab());
				}
			}
			for (final CFXWorkflow workflow : workflows) {
				this.loadAllComponents(workflow);
			}
			for (final CFXWorkflow workflow : workflows) {
				CfxDataLoader.loadWorkflowComponents(workflow);
			}
			for (final CFXWorkflow workflow : workflows) {
				CfxDataLoader.loadWorkflowConnections(workflow);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadCFXTabWorkflows", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, connection);
		}
		return workflows;
	}

	/**
	 * Runs the same tab query and keeps the row whose CATFX_WORKFLOW_ID equals workFlowId; if ids
	 * repeat, the last match wins. The list returned always has one element, which is null when
	 * nothing matched. A non-numeric workFlowId throws NumberFormatException on the first row and
	 * returns the empty list.
	 */
	public final List<CFXWorkflow> loadTabWorkflow(final String tabName, final String workFlowId) {
		Connection connection = null;
		PreparedStatement pstm = null;
		CFXWorkflow workflow = null;
		ResultSet rs = null;
		List<CFXWorkflow> workflows = new ArrayList<CFXWorkflow>();
		try {
			connection = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.cat.dao.CFXHelperDao.loadCFXTabWorkflows");
			pstm.setString(1, tabName);
			rs = pstm.executeQuery();
			while (rs.next()) {
				if (Integer.parseInt(workFlowId) == rs.getInt("CATFX_WORKFLOW_ID")) {
					workflow = new CFXWorkflow(rs.getString("CATFX_WORKFLOW_NAME"));
					TabComponent tabComponent = new TabComponent("");
					tabComponent.setId(rs.getInt("CATFX_TAB_ID"));

					workflow.setParentTab(tabComponent);
					workflow.setId(rs.getInt("CATFX_WORKFLOW_ID"));
					workflow.setOldId(rs.getInt("CATFX_WORKFLOW_ID"));

					workflow.setName(rs.getString("CATFX_WORKFLOW_NAME"));
					workflow.setDescription(rs.getString("CATFX_WORKFLOW_DESCRIPTION"));
					workflow.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getDate("CREATED_DATE"),
							rs.getString("LAST_MODIFIED_BY"), rs.getDate("LAST_MODIFIED_DATE")));
					workflow.setRunOnStartUp(rs.getString("CATFX_RUN_ON_STARTUP"));
					workflow.setRunOnShutDown(rs.getString("CATFX_RUN_ON_SHUTDOWN"));
					workflow.setInstallScript(rs.getString("CATFX_INSTALL_SCRIPT"));
					workflow.setUninstallScript(rs.getString("CATFX_UNINSTALL_SCRIPT"));
				}
			}
			// The connection is released before the follow-up loads, each of which takes its own,
			// so it is not held through them.
			ADSConnectionPool.release(rs, pstm, connection);
			if (workflow != null && workflow.getParentTab() != null && workflow.getParentTab().getId() > 0) {
				CfxDataLoader.loadTabWithParent(workflow.getParentTab().getId(), workflow.getParentTab());
			}
			if (workflow != null) {
				this.loadAllComponents(workflow);
			}
			if (workflow != null) {
				CfxDataLoader.loadWorkflowComponents(workflow);
			}
			if (workflow != null) {
				CfxDataLoader.loadWorkflowConnections(workflow);
			}
			workflows.add(workflow);
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in loadCFXTabWorkflows", e);

			return workflows;
		} finally {
			if (connection != null) {
				ADSConnectionPool.release(rs, pstm, connection);
			}
		}
		return workflows;
	}

	/**
	 * Uses the workflow-steps query to group referenced component ids by type, then loads each one
	 * through loadComponent and adds it to the workflow. A component used by several steps is
	 * loaded and added once per step. For example, two steps on script 7 give [7, 7].
	 */
	private void loadAllComponents(CFXWorkflow workflow) {
		Connection connection = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<Type, List<Integer>> componentById = new HashMap<Type, List<Integer>>();
		try {
			connection = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.cat.dao.CFXHelperDao.loadWorkflowComponents");
			pstm.setInt(1, workflow.getId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				int id = rs.getInt("CATFX_COMPONENT_ID");
				Type type = Type.fromString(rs.getString("CATFX_COMPONENT_TYPE"));
				List<Integer> cIds = componentById.get(type);
				if (cIds == null) {
					cIds = new ArrayList<Integer>();
					cIds.add(id);
				} else {
					cIds.add(id);
				}
				componentById.put(type, cIds);
			}
			Iterator<Map.Entry<Type, List<Integer>>> itr = componentById.entrySet().iterator();
			while (itr.hasNext()) {
				final Map.Entry<Type, List<Integer>> pair = itr.next();
				final List<Integer> ids = pair.getValue();

				for (final Integer id2 : ids) {
					final CFXComponent component = this.loadComponent(pair.getKey(), id2);
					workflow.addComponent(component);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadAllCFXComponents", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, connection);
		}
	}

	/**
	 * When scriptName is non-null, it is bound as the id for the script query, parsed as an int
	 * for the content read, and tabName is ignored. Otherwise the ids come from the tab's script
	 * query. A non-numeric id throws NumberFormatException, and the scripts collected so far are
	 * returned.
	 */
	public final List<CFXScript> loadScripts(final String tabName, final String scriptName) {
		Connection connection = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CFXScript> scripts = new ArrayList<>();
		List<String> sIds = new ArrayList<String>();
		try {
			connection = ADSConnectionPool.getConnection();
			if (scriptName != null) {
				sIds.add(scriptName);
			} else {
				pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.cfx.dao.getcfxtabscriptsOnTabName");
				pstm.setString(1, tabName);
				rs = pstm.executeQuery();
				while (rs.next()) {
					sIds.add(rs.getString("CATFX_SCRIPT_ID"));
				}
				ADSConnectionPool.release(rs, pstm);
				// The statement and result set are set to null after release, so the finally block
				// does not release them a second time.
				rs = null;
				pstm = null;
			}
			for (String scriptid : sIds) {
				pstm = SqlQueryLoader.prepareStatement(connection, "com.brivonix.cat.dao.loadCfxScript");
				pstm.setString(1, scriptid);
				rs = pstm.executeQuery();
				while (rs.next()) {
					int scriptOldId = rs.getInt("CATFX_SCRIPT_ID");
					String scriptname = rs.getString("CATFX_SCRIPT_NAME");

					final CFXScript script = new CFXScript(scriptname);
					script.setId(scriptOldId);

					script.setOldId(scriptOldId);
					TabComponent tabComponent = new TabComponent("");
					tabComponent.setId(rs.getInt("CATFX_TAB_ID"));
					script.setParentTab(tabComponent);

					// The content is read by the id string from the list, parsed here, not by the
					// CATFX_SCRIPT_ID column.
					script.setContent(CFXScript.readScriptContent(Integer.parseInt(scriptid)));
					script.setComponentType(Type.SCRIPT);
					script.setDescription(rs.getString("CATFX_SCRIPT_DESCRIPTION"));

					Timestamp createdDate = rs.getTimestamp("CREATED_DATE");
					Timestamp modifiedDate = rs.getTimestamp("LAST_MODIFIED_DATE");

					AuditHistory ah = new AuditHistory();
					ah.setCreatedBy(rs.getString("CREATED_BY"));

					ah.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					ah.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					ah.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					ah.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					ah.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));

					ah.setCreatedDate(createdDate);
					ah.setLastModifiedDate(modifiedDate);

					script.setAuditHistory(ah);

					script.setRunOnStartUp(rs.getString("CATFX_RUN_ON_STARTUP"));
					script.setRunOnShutDown(rs.getString("CATFX_RUN_ON_SHUTDOWN"));
					script.setInstallScript(rs.getString("CATFX_INSTALL_SCRIPT"));
					script.setUninstallScript(rs.getString("CATFX_UNINSTALL_SCRIPT"));
					scripts.add(script);
				}
				ADSConnectionPool.release(rs, pstm);
				rs = null;
				pstm = null;
			}
			// Each script's bare parent tab, which holds only the CATFX_TAB_ID value, is filled in
			// after all scripts are read. By then every per-id statement is already released.
			for (CFXScript script : scripts) {
				if (script != null) {
					TabComponent tab = script.getParentTab();
					final TabComponent tabWithParent = CfxDataLoader.loadTabWithParent(tab.getId(), tab);
					tab.setParentTab(tabWithParent);
				}
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in loadScript with scriptId:" + ApplicationUtil.replaceCLRFString(scriptName), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, connection);
		}
		return scripts;
	}
}
