/*
 * Runs a CAT script after walking a workflow graph of dialog and script nodes that settles its
 * option values. runSelectedWorkflow loads the graph JSON into nodesByKey and linksByFrom, picks a
 * start node, and loads the CAT form and script file. It then calls executeNode, which recurses
 * through advanceFromNode and jumpToNode until no single next node is found, a script returns a
 * RequestStatus, or loopCount reaches maxLoops. Dialog nodes fill optionValues from profile
 * defaults, and script nodes run JavaScript whose generated helpers reach optionValues through the
 * static scriptParams map under this instance's randomToken. The collected optionValues are then
 * handed to the CAT script, and its message is stored in outputParams under JOB_EXE_MSG.
 */
package com.ads.cfx.helper;

import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.Base64Util;
import com.security.CatScriptExecutor;
import com.security.CatFormLoader;
import com.security.CatDialogOptionsDao;
import com.security.CfxScriptDao;
import com.security.CatWorkflowDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunCATWorkflow {

	/**
	 * Results of the run: CAT_NAME and JOB_EXE_MSG are written here.
	 */
	private Map<String, String> outputParams = new HashMap<String, String>();
	/**
	 * Option name to value, filled by dialog defaults and workflow scripts and passed as globals
	 * to the final CAT script.
	 */
	private HashMap<String, Object> optionValues = new HashMap<String, Object>();
	private CATForm catForm = new CATForm();
	private CatFormLoader catManager = new CatFormLoader();
	/**
	 * Shared run status; once a step marks it failed, no further node is entered and the final CAT
	 * script is skipped.
	 */
	private RequestStatus requestStatus = new RequestStatus(true);
	/**
	 * Graph nodes by their "key", kept in the order of nodeDataArray.
	 */
	private LinkedHashMap<String, JSONObject> nodesByKey = new LinkedHashMap<String, JSONObject>();
	/**
	 * Target node keys for each source key, one entry per link, so a node with two outgoing links
	 * has a list of size 2.
	 */
	private LinkedHashMap<String, ArrayList> linksByFrom = new LinkedHashMap<String, ArrayList>();
	/**
	 * Incremented on each executeNode call and compared with maxLoops before each follow-on step.
	 * With maxLoops 10, executions number k leave it at k+1, so at most 9 nodes run in one walk.
	 */
	private int loopCount = 1;
	private int maxLoops =  ApplicationConstants.AMM_CFX_WORKFLOW_MAX_LOOPS;
	/**
	 * Key of the node being walked; an empty value after graph parsing means no start node was
	 * found.
	 */
	private String currentNodeKey="";
	private static final Logger logger = LogManager.getLogger(RunCATWorkflow.class);

	/**
	 * Static and shared by every instance; each run stores its optionValues under its own
	 * randomToken, and the generated script helpers look them up by that token.
	 */
	public static final  HashMap<String, Object> scriptParams = new ScriptParamsMap();
	private String randomToken = ApplicationUtil.generateRandomString(6);
	private  UserDetails userDetails = null;


	/**
	 * The graph must be loaded before the walk, and the walk must finish before the final script,
	 * because the final script reads the optionValues the walk built.
	 */
	public void runSelectedWorkflow(int CatId, int workflowId, UserDetails userDetails) {
		this.userDetails= userDetails;

		String workflowJson = CatWorkflowDao.getCatWorkflowGraphWithIds(workflowId);
		JSONObject script;

		try {
			script = new JSONObject(workflowJson);

			// Throws JSONException if the array or a node's "key" is missing; that is caught at
			// the end and the run stops with only a log entry.
			JSONArray nodeDataArray = script.getJSONArray("nodeDataArray");
			for (int i = 0; i < nodeDataArray.length(); i++) {
				nodesByKey.put(nodeDataArray.getJSONObject(i).getString("key"), nodeDataArray.getJSONObject(i));
			}

			JSONArray linkDataArray = script.getJSONArray("linkDataArray");

			JSONArray array = new JSONArray();

			// For each node, records whether it has a link out to another node and a link in from
			// another node; self-links are ignored. Both fields end up holding the node's own key
			// or staying empty.
			for (int i = 0; i < nodeDataArray.length(); i++) {
				String checkingKey = nodeDataArray.getJSONObject(i).getString("key");
				String NEXT_DIALOG = "";
				String PREVIOUS_DIALOG = "";
				for (int j = 0; j < linkDataArray.length(); j++) {
					if (linkDataArray.getJSONObject(j).getString("from").equals(checkingKey) &&
							!linkDataArray.getJSONObject(j).getString("to").equals(checkingKey)) {
						NEXT_DIALOG = linkDataArray.getJSONObject(j).getString("from");
					}
					if (!linkDataArray.getJSONObject(j).getString("from").equals(checkingKey) &&
							linkDataArray.getJSONObject(j).getString("to").equals(checkingKey)) {
						PREVIOUS_DIALOG = linkDataArray.getJSONObject(j).getString("to");
					}
				}
				JSONObject dialogMap = new JSONObject();
				dialogMap.put("PREVIOUS_DIALOG", PREVIOUS_DIALOG);
				dialogMap.put("NEXT_DIALOG", NEXT_DIALOG);
				array.put(dialogMap);
			}

			// A node with no incoming link from another node is a start candidate. The last such
			// node in nodeDataArray wins, e.g. nodes A, B, C with links A->B and B->C leave A as
			// the start node.
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				if ("".equals(String.valueOf(obj.get("PREVIOUS_DIALOG")))) {
					if ("".equals(String.valueOf(obj.get("NEXT_DIALOG")))) {
						currentNodeKey = nodeDataArray.getJSONObject(i).getString("key");
					} else {
						currentNodeKey = String.valueOf(obj.get("NEXT_DIALOG"));
					}
				}
			}

			// Groups link targets by source, so links A->B and A->C give A -> [B, C].
			for (int i = 0; i < linkDataArray.length(); i++) {
				String linkFromKey =  linkDataArray.getJSONObject(i).getString("from");
				String linkToKey =  linkDataArray.getJSONObject(i).getString("to");
				if(linksByFrom.get(linkFromKey) == null) {
					ArrayList linkList = new ArrayList();
					linksByFrom.put(linkFromKey, linkList);
					linkList.add(linkToKey);
				} else {
					ArrayList linkList = linksByFrom.get(linkFromKey);
					linkList.add(linkToKey);
				}
			}
			catForm = CatFormLoader.loadCatForm(String.valueOf(CatId));

			String filePath = CFXCat.CATFolderPathWithExtension(CatId);
			filePath = FilenameUtils.normalize(filePath);

			File file = new File(filePath);
			String catScript = "";

			// A missing script file leaves the script empty. When the form's encrypted flag is
			// "1", the text is passed through CryptoLibrary and Base64Util before use.
			if (file.exists()) {

				catScript = ApplicationUtil.readFileContent(filePath);
				if ("1".equalsIgnoreCase(catForm.getCatEncrypted())) {
					CryptoLibrary cryptoLibrary = new CryptoLibrary();
					catScript = Base64Util.decodeString(cryptoLibrary.encrypt(catScript));
				}
			}
			catForm.setCatScript(catScript);
			outputParams.put("CAT_NAME", catForm.getCatName());
			
			// With no start node, the graph is skipped and every option of the CAT simply gets its
			// profile default.
			if(!"".equals(currentNodeKey)) {
				JSONObject node = nodesByKey.get(currentNodeKey);
				if(node != null && requestStatus.isRequestSuccess())
					executeNode(node);
			} else {
				applyDefaultOptions();
			} 

			if (requestStatus.isRequestSuccess()) {
				try {
					CatScriptExecutor.populateGlobals(this.catForm, optionValues);
					Object executeResult = null;
					// valueOf throws IllegalArgumentException for an unknown language name, which
					// the catch below turns into JOB_EXE_MSG. Javascript and Jython call the
					// script's "execute" function, the other languages run the whole script.
					switch (CATForm.ScriptingLanguages.valueOf(this.catForm.getCatScriptLang())) {
					case Javascript:
						executeResult = CatScriptExecutor.executeScriptFunction(this.catForm.getCatScriptLang(), this.catForm.getCatScript(), "execute", optionValues, null, this.userDetails);
						break;
					case JRuby:
						executeResult = CatScriptExecutor.executeScript(this.catForm.getCatScriptLang(), this.catForm.getCatScript(), optionValues, null, this.userDetails);
						break;
					case Groovy:
						executeResult = CatScriptExecutor.executeScript(this.catForm.getCatScriptLang(), this.catForm.getCatScript(), optionValues, null, this.userDetails);
						break;
					case Jython:
						executeResult = CatScriptExecutor.executeScriptFunction(this.catForm.getCatScriptLang(), this.catForm.getCatScript(), "execute", optionValues, null, userDetails);
						break;
					case XSLT:
						executeResult = CatScriptExecutor.executeScript(this.catForm.getCatScriptLang(), this.catForm.getCatScript(), optionValues, null, userDetails);
						break;
					case R:
						executeResult = CatScriptExecutor.executeScript(this.catForm.getCatScriptLang(), this.catForm.getCatScript(), optionValues, null, userDetails);
						break;
					default:
						break;
					}

					// A RequestStatus result also overwrites the run status; any other non-null
					// result is stored as text, and null becomes an empty message.
					if(executeResult instanceof RequestStatus) {
						RequestStatus resultStatus = (RequestStatus) executeResult;
						requestStatus.setRequestSuccess(resultStatus.isRequestSuccess());
						requestStatus.setStatusMessage(resultStatus.getStatusMessage());
						this.outputParams.put("JOB_EXE_MSG", resultStatus.getStatusMessage());
						System.out.println(this.catForm.getCatName() + " CAT Execute Output:-" + resultStatus.getStatusMessage());
					} else if(executeResult != null) {
						this.outputParams.put("JOB_EXE_MSG", executeResult.toString());
						System.out.println(this.catForm.getCatName() + " CAT Execute Output:-" + executeResult);
					}
					else {
						this.outputParams.put("JOB_EXE_MSG", "");
						System.out.println(this.catForm.getCatName() + " CAT Execute Output:-null");
					}
				} catch (Exception e) {
					this.outputParams.put("JOB_EXE_MSG", e.getMessage());
					logger.error("Exception Occured in runCat ", e);
				}
			} else {
				this.outputParams.put("JOB_EXE_MSG", requestStatus.getStatusMessage());
				System.out.println(this.catForm.getCatName() + " CAT Execute Output:-" + requestStatus.getStatusMessage());
			}
		} catch (JSONException | DaoException e) {
			logger.error("Exception Occured in runSelectedWorkflow ", e);
		} finally {
			// Runs on every path, including exceptions, so this run's entry does not stay in the
			// shared static map.
			scriptParams.remove(randomToken);
		}
	}

	/**
	 * Follows the node's outgoing link only when there is exactly one. With zero or several links,
	 * or after maxLoops or a failure, the walk ends here and control returns up the recursion.
	 */
	private void advanceFromNode(String key) {

		if(loopCount < maxLoops && requestStatus.isRequestSuccess()) {
			ArrayList links = linksByFrom.get(key);
			if(links != null ) {
				if(links.size() == 1) {
					// With one element the list prints as "[B]", so stripping the brackets gives
					// the key "B".
					currentNodeKey = links.toString().replace("[", "").replace("]", "");
					JSONObject node = nodesByKey.get(currentNodeKey);
					if(node != null)
						executeNode(node);
				}
			}
		}
	}

	/**
	 * Moves to the node key returned by a script node.
	 */
	private void jumpToNode(String key)  {

		if(loopCount < maxLoops && requestStatus.isRequestSuccess()) {
			ArrayList alternateLinks = linksByFrom.get(currentNodeKey);
			// If the key is a direct successor of the current node, that node runs next.
			if(alternateLinks.contains(key)) {
				JSONObject node = nodesByKey.get(key);
				if(node != null) {
					currentNodeKey = key;
					executeNode(node);
				}
			} else {
				ArrayList links = linksByFrom.get(key);
				if(links != null ) {
					if(links.size() == 1) {
						currentNodeKey = links.toString().replace("[", "").replace("]", "");
						JSONObject node = nodesByKey.get(currentNodeKey);
						if(node != null)
							executeNode(node);
					} else {
						return;
					}
				} else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage(key + " Not Found in Workflow");
				}
			}

		}
	}

	/**
	 * Each call runs one node and then, through advanceFromNode or jumpToNode, usually the next
	 * one, so recursion depth grows with the number of nodes walked.
	 */
	private void executeNode(JSONObject node) {

		try {
			loopCount++;

			// Any category other than "Dialog" is treated as a script node.
			if("Dialog".equalsIgnoreCase(String.valueOf(node.get("category")))) {
				String id = String.valueOf(node.get("id"));
				String profilename = String.valueOf(node.get("profileName"));
				CatDialogOptionsDao catDialog = new CatDialogOptionsDao();
				// "id" must parse as an integer, or NumberFormatException is caught below and the
				// node is skipped without moving on.
				List dialogs = catDialog.getCatDialogOptions(Integer.parseInt(id));
				Iterator dialogIt = dialogs.iterator();
				while (dialogIt.hasNext()) {
					CFXDialog catDialogForm = (CFXDialog) dialogIt.next();
					List catProfilelst = catDialogForm.getCatDialogProfileList();
					Iterator catProfilelstIt = catProfilelst.iterator();
					while (catProfilelstIt.hasNext()) {
						CFXProfile cfxProfile = (CFXProfile) catProfilelstIt.next();
						// Only the profile whose name matches the node's profileName, ignoring
						// case, supplies defaults.
						if(cfxProfile.getProfileName().equalsIgnoreCase(profilename)){
							List catdialogTabs = cfxProfile.getCatTabsList();
							Iterator catdialogTabsIt = catdialogTabs.iterator();
							while (catdialogTabsIt.hasNext()) {
								CFXDialogTab cfxdialogTab = (CFXDialogTab) catdialogTabsIt.next();
								List catdialogOptions = cfxdialogTab.getCatOptionsList();
								Iterator catdialogOptionsIt = catdialogOptions.iterator();
								while (catdialogOptionsIt.hasNext()) {
									CATOption optionForm = (CATOption) catdialogOptionsIt.next();
									try {
										JSONObject jsonObject = new JSONObject(optionForm.getCatOptionProperties());
										// An unset option always takes the default; a set option
										// is overwritten only when resetToProfile is true. If a
										// set option meets a node without resetToProfile,
										// getBoolean throws, and the option is logged and kept.
										if (optionValues.get(optionForm.getCatOptionName()) == null
												|| node.getBoolean("resetToProfile")) {
											optionValues.put(optionForm.getCatOptionName(),
													jsonObject.get("defaultValue").toString());
										}
									} catch (JSONException e) {
										logger.error("Exception Occured in excuteElement ", e);
									}
								}
							}
						}
					}
				}

				// A dialog node leaves nothing to decide, so the walk follows the node's single
				// outgoing link.
				advanceFromNode(currentNodeKey);

			} else { 

				CfxScriptDao cfxScriptDao = new CfxScriptDao();
				CFXScript cfxScript = cfxScriptDao.getScript(Integer.parseInt(String.valueOf(node.get("id"))));

				// A script with null content still runs with only the helper functions.
				String scriptContent =cfxScript.getContent() == null ? "": cfxScript.getContent();

				// Published under the token before the script runs so the appended helper
				// functions can find this run's options.
				scriptParams.put(randomToken, optionValues);
				// The helpers are always generated as JavaScript, matching the language used to
				// run executeFlow below.
				scriptContent +=  addOption("Javascript") +
						setOptionValue("Javascript") +
						getOptionValue("Javascript");

				try {
					CatScriptExecutor.populateGlobals(this.catForm, optionValues);
					// Calls the script's executeFlow. A RequestStatus result sets the run status
					// and ends the walk here. Any other result is a node key to jump to. A null
					// result becomes the key "null", which names no node.
					Object contentScript = CatScriptExecutor.executeScriptFunction("Javascript",
							scriptContent, "executeFlow", optionValues, null, userDetails);

					if(contentScript instanceof RequestStatus) {
						RequestStatus resultStatus = (RequestStatus) contentScript;
						requestStatus.setRequestSuccess(resultStatus.isRequestSuccess());
						requestStatus.setStatusMessage(resultStatus.getStatusMessage());
						this.outputParams.put("JOB_EXE_MSG", resultStatus.getStatusMessage());
					} else {
						jumpToNode(String.valueOf(contentScript));
					}
				} catch (Exception e) {
					logger.error("Exception Occured in excuteElement ", e);
				}
			}
		} catch (JSONException | NumberFormatException e) {
			logger.error("Exception Occured in excuteElement ", e);
		}
	}

	/**
	 * Used when the graph has no start node; unlike dialog nodes it walks every profile of every
	 * dialog, and an option set earlier keeps its value because the first default found is never
	 * overwritten.
	 */
	private void applyDefaultOptions()  {
		CatDialogOptionsDao catDialog = new CatDialogOptionsDao();

		List dialogs = catDialog.getCatDialogOptionsByCatId(this.catForm.getCatId());
		// A DAO returning an empty list leaves optionValues unchanged; a null list would throw
		// here.
		if(dialogs.size() > 0) {
			Iterator dialogIt = dialogs.iterator();
			while (dialogIt.hasNext()) {
				CFXDialog catDialogForm = (CFXDialog) dialogIt.next();
				List catProfilelst = catDialogForm.getCatDialogProfileList();
				Iterator catProfilelstIt = catProfilelst.iterator();
				while (catProfilelstIt.hasNext()) {
					CFXProfile cfxProfile = (CFXProfile) catProfilelstIt.next();
					List catdialogTabs = cfxProfile.getCatTabsList();
					Iterator catdialogTabsIt = catdialogTabs.iterator();
					while (catdialogTabsIt.hasNext()) {
						CFXDialogTab cfxdialogTab = (CFXDialogTab) catdialogTabsIt.next();
						List catdialogOptions = cfxdialogTab.getCatOptionsList();
						Iterator catdialogOptionsIt = catdialogOptions.iterator();
						while (catdialogOptionsIt.hasNext()) {

							CATOption optionForm = (CATOption) catdialogOptionsIt.next();
							try {
								JSONObject jsonObject = new JSONObject(optionForm.getCatOptionProperties());
								if (optionValues.get(optionForm.getCatOptionName()) == null) {
									optionValues.put(optionForm.getCatOptionName(),
											jsonObject.get("defaultValue").toString());
								}
							} catch (JSONException e) {
								logger.error("Exception Occured in excuteCatTemplateOptionswithOutWorkflow ", e);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Builds script source defining addOption(key,value). Only Javascript produces code; the other
	 * known languages give an empty string, and an unknown name makes valueOf throw
	 * IllegalArgumentException.
	 */
	public String addOption(String scriptLanguage) {
		switch (CATForm.ScriptingLanguages.valueOf(scriptLanguage)) {
		case Javascript:

			return javascriptAddOption();
		case JRuby:

			return JRubyAddOption();
		case Groovy:

			return groovyAddOption();
		case Jython:

			return jythonAddOption();
		case R:

			return RAddOption();
		default: break;

		}
		return  "";
	}

	/**
	 * The generated function embeds this instance's randomToken as a literal, so calls from the
	 * script reach this run's map in scriptParams.
	 */
	public String javascriptAddOption() {
		StringBuilder builder = new StringBuilder();

		// importPackage is the Rhino-style JavaScript import for Java packages, here giving access
		// to RunCATWorkflow and HashMap.
		builder.append(" importPackage(com.ads.api.util);")
		.append(" importPackage(com.ads.cfx.helper);")
		.append(" importPackage(java.lang);")
		.append(" function addOption(key,value) { ")
		.append(" var token = '"+randomToken+"'; ")
		.append(" var paramsMap = RunCATWorkflow.scriptParams.get(token);")
		.append(" paramsMap = (paramsMap == null) ? new HashMap(): paramsMap;")
		.append(" paramsMap.put(key,value);")
		.append(" RunCATWorkflow.scriptParams.put(token, paramsMap);")
		.append("}");
		return builder.toString();

	}

	public String jythonAddOption() {
		return "";
	}

	public String JRubyAddOption() {
		return "";
	}

	public String groovyAddOption() {
		return "";
	}

	public String RAddOption() {
		return "";
	}

	/**
	 * Builds setOptionValue(key,value) for the given language, with the same dispatch and empty
	 * results as addOption.
	 */
	public String setOptionValue(String scriptLanguage) {
		switch (CATForm.ScriptingLanguages.valueOf(scriptLanguage)) {
		case Javascript:

			return javascriptSetOptionValue();
		case JRuby:

			return JRubySetOptionValue();
		case Groovy:

			return groovySetOptionValue();
		case Jython:

			return jythonSetOptionValue();
		case R:

			return RSetOptionValue();
		default: break;

		}

		return "";
	}

	/**
	 * Generates the same body as javascriptAddOption under a different function name, so both
	 * calls store a value by key.
	 */
	public String javascriptSetOptionValue() {
		StringBuilder builder = new StringBuilder();

		builder.append(" function setOptionValue(key,value) {")
		.append(" var token = '"+randomToken+"'; ")
		.append(" var paramsMap = RunCATWorkflow.scriptParams.get(token);")
		.append(" paramsMap = (paramsMap == null) ? new HashMap(): paramsMap;")
		.append(" paramsMap.put(key,value);")
		.append(" RunCATWorkflow.scriptParams.put(token, paramsMap);")
		.append("}");
		return builder.toString();
	}

	public String jythonSetOptionValue() {
		return "";
	}

	public String JRubySetOptionValue() {
		return "";
	}

	public String groovySetOptionValue() {
		return "";
	}

	public String RSetOptionValue() {
		return "";
	}

	/**
	 * Builds getOptionValue(key) for the given language, with the same dispatch and empty results
	 * as addOption.
	 */
	public String getOptionValue(String scriptLanguage) {
		switch (CATForm.ScriptingLanguages.valueOf(scriptLanguage)) {
		case Javascript:

			return javascriptGetOptionValue();
		case JRuby:

			return JRubyGetOptionValue();
		case Groovy:

			return groovyGetOptionValue();
		case Jython:

			return jythonGetOptionValue();
		case R:

			return RGetOptionValue();
		default: break;

		}

		return "";
	}

	/**
	 * The generated function returns '' for a missing key or token rather than null, so scripts
	 * can compare the result with a string without a null check.
	 */
	public String javascriptGetOptionValue() {
		StringBuilder builder = new StringBuilder();

		builder.append(" function getOptionValue(key) {")
		.append(" var token = '"+randomToken+"'; ")
		.append(" var paramsMap = RunCATWorkflow.scriptParams.get(token);")
		.append(" paramsMap = (paramsMap == null) ? new HashMap(): paramsMap;")
		.append(" var getvalue = paramsMap.get(key) == null ? '' : paramsMap.get(key);")
		.append(" return getvalue;}");

		return builder.toString();
	}

	public String jythonGetOptionValue() {
		return "";
	}

	public String JRubyGetOptionValue() {
		return "";
	}

	public String groovyGetOptionValue() {
		return "";
	}

	public String RGetOptionValue() {
		return "";
	}
}
