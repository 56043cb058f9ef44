/*
 * Runs a stored workflow graph whose nodes are either script nodes or CAT nodes, and a CAT node
 * may run its own sub-workflow of dialog and script nodes before its main CAT script. Both levels
 * work the same way: the graph JSON is split into a key-to-node map and a from-to-targets map, a
 * start node is picked, and each executed node picks the next one, either by following a lone
 * outgoing link or by routing to the key a script returns. Option values live in one map shared by
 * every script and CAT in the run, and JavaScript reaches that map through a static map under a
 * per-instance token. Results pile up in jobParams under JOB_EXE_MSG. The instance keeps its state
 * between calls, so a second run on it sees what the first one left behind.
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

public class RunCFXWorkflow {

	/**
	 * Replaced each time a CAT node runs. Script nodes pass the most recently loaded CAT form to
	 * the script globals, which is the empty initial form until a CAT node has run.
	 */
	private CATForm catForm = new CATForm();
	private CatFormLoader formLoader = new CatFormLoader();
	/**
	 * Top-level outcome. It turns false when a script node returns a failed status or a returned
	 * key cannot be routed, and every later top-level step then stops.
	 */
	private RequestStatus<Object> workflowStatus = new RequestStatus<>(true);
	/**
	 * Every node of the top-level graph, stored by its key in array order.
	 */
	private LinkedHashMap<String, JSONObject> nodesByKey = new LinkedHashMap<String, JSONObject>();
	/**
	 * For each source key, the target keys of its links in link order. A key with no outgoing link
	 * has no entry.
	 */
	private LinkedHashMap<String, ArrayList> outgoingLinks = new LinkedHashMap<String, ArrayList>();
	/**
	 * Key of the node being run. navigateTo checks a returned key against this node's targets.
	 */
	private String currentNodeKey = "";
	/**
	 * Counts node executions from 1, and executeNode raises it before the next link is followed.
	 * Example: with maxLoops 3, the start node raises it to 2 and the next node to 3, so the check
	 * before a third node stops the walk.
	 */
	private int loopCount = 1;
	private int maxLoops = ApplicationConstants.AMM_CFX_WORKFLOW_MAX_LOOPS;

	/**
	 * The CAT-level fields mirror the top-level ones and are reset each time a CAT node starts.
	 */
	private RequestStatus<Object> catStatus = new RequestStatus<>(true);
	private LinkedHashMap<String, JSONObject> catNodesByKey = new LinkedHashMap<String, JSONObject>();
	private LinkedHashMap<String, ArrayList> catOutgoingLinks = new LinkedHashMap<String, ArrayList>();
	/**
	 * Option name to value for the whole run. It is never cleared, so a value set by one CAT or
	 * script stays visible to later ones, and defaults only fill names that are still unset.
	 */
	private HashMap<String, Object> optionValues = new HashMap<String, Object>();
	private String currentCatNodeKey = "";
	private int catLoopCount = 1;
	private int catMaxLoops = ApplicationConstants.AMM_CFX_WORKFLOW_MAX_LOOPS;

	/**
	 * Shared by all instances. Each run places its option map under its own scriptToken so the
	 * injected JavaScript helpers can find it by token.
	 */
	public static final HashMap<String, Object> scriptParams = new ScriptParamsMap();
	/**
	 * Random seven-character key into scriptParams. It is written as a literal into the generated
	 * helper functions and removed when the run ends.
	 */
	private String scriptToken = ApplicationUtil.generateRandomString(7);
	private UserDetails userDetails = null;

	/**
	 * Receives CAT_NAME and the accumulated JOB_EXE_MSG text. When the map overload is used this
	 * is the caller's own map, so the caller sees those entries.
	 */
	private Map<String, String> jobParams = new HashMap<String, String>();

	private static final Logger logger = LogManager.getLogger(RunCFXWorkflow.class);

	/* ======================================================================================================================================= 
	 * This is method used to run the cat workflow
	 * =======================================================================================================================================*/

	public void runSelectedWorkflow(Map<String, String> _jobParamsMap, UserDetails userDetails) {
		this.jobParams = _jobParamsMap;
		this.userDetails = userDetails;
		// A missing or non-numeric objectId makes parseInt throw NumberFormatException, which this
		// method does not catch.
		int workflowId = Integer.parseInt(_jobParamsMap.get("objectId"));
		runSelectedWorkflow(workflowId, userDetails);
	}

	/**
	 * Builds the graph maps, picks a start node and runs from it. The graph JSON must carry
	 * nodeDataArray and linkDataArray, with a key on each node and from and to on each link.
	 */
	public void runSelectedWorkflow(int workflowId, UserDetails userDetails) {

		this.userDetails = userDetails;
		CatWorkflowDao workflowDao = new CatWorkflowDao();
		String catWorkflowGraph = workflowDao.getCatWorkflowGraphWithIds(workflowId);

		try {

			// A JSONException from parsing or from a missing field is only logged, and
			// workflowStatus stays unchanged.
			JSONObject catWorkflow = new JSONObject(catWorkflowGraph);
			JSONArray nodeDataArray = catWorkflow.getJSONArray("nodeDataArray");
			for (int i = 0; i < nodeDataArray.length(); ++i)
				this.nodesByKey.put(nodeDataArray.getJSONObject(i).getString("key"), nodeDataArray.getJSONObject(i));
			JSONArray linkDataArray = catWorkflow.getJSONArray("linkDataArray");
			JSONArray prevNextDialog = new JSONArray();

			// For each node, records whether it has an incoming link from another node and whether
			// it has an outgoing link to another node. Each field holds the node's own key when
			// set and an empty string otherwise, and self-links count for neither.
			for (int r = 0; r < nodeDataArray.length(); r++) {
				String nodekey = nodeDataArray.getJSONObject(r).getString("key");
				String nextDialogKey = "";
				String prevDialogKey = "";
				for (int l = 0; l < linkDataArray.length(); l++) {
					if (linkDataArray.getJSONObject(l).getString("from").equals(nodekey)
							&& !linkDataArray.getJSONObject(l).getString("to").equals(nodekey))
						nextDialogKey = linkDataArray.getJSONObject(l).getString("from");
					if (!linkDataArray.getJSONObject(l).getString("from").equals(nodekey)
							&& linkDataArray.getJSONObject(l).getString("to").equals(nodekey))
						prevDialogKey = linkDataArray.getJSONObject(l).getString("to");
				}
				JSONObject nextPrevDialog = new JSONObject();
				nextPrevDialog.put("PREVIOUS_DIALOG", prevDialogKey);
				nextPrevDialog.put("NEXT_DIALOG", nextDialogKey);
				prevNextDialog.put(r, nextPrevDialog);
			}

			/*
			 * This loop is used to find the first node in the workflow list
			 */
			for (int i = 0; i < prevNextDialog.length(); i++) {
				// The start is a node with no incoming link from another node, and both branches
				// give that node's own key. With links A->B and B->C only A qualifies. If several
				// nodes qualify, the last in array order wins; if every node has an incoming link,
				// the key stays empty.
				JSONObject previousNextDialogObj = prevNextDialog.getJSONObject(i);
				if ("".equals(String.valueOf(previousNextDialogObj.get("PREVIOUS_DIALOG")))) {
					if ("".equals(String.valueOf(previousNextDialogObj.get("NEXT_DIALOG"))))
						this.currentNodeKey = nodeDataArray.getJSONObject(i).getString("key");
					else
						this.currentNodeKey = String.valueOf(previousNextDialogObj.get("NEXT_DIALOG"));
				}
			}

			// Groups link targets under their source key, creating the list on the first link from
			// that key.
			for (int i = 0; i < linkDataArray.length(); i++) {
				String from = linkDataArray.getJSONObject(i).getString("from");
				String to = linkDataArray.getJSONObject(i).getString("to");
				if (this.outgoingLinks.get(from) == null) {
					ArrayList<String> some = new ArrayList<String>();
					this.outgoingLinks.put(from, some);
					some.add(to);
				} else {
					ArrayList<String> current = this.outgoingLinks.get(from);
					current.add(to);
				}
			}

			// An empty key means no start node was found, which fails the run.
			if (!"".equals(currentNodeKey)) {
				JSONObject startNode = nodesByKey.get(this.currentNodeKey);
				if (startNode == null) {
					workflowStatus.setRequestSuccess(false);
					workflowStatus.setStatusMessage("No Node Found To Execute");
					return;
				}
				// Stops if the status has already failed, which can happen when this instance ran
				// before.
				if (!workflowStatus.isRequestSuccess()) {
					return;
				}
				// The whole walk runs recursively from here, because each node calls the next
				// before returning.
				this.executeNode(startNode);
			}

			else {
				this.workflowStatus.setRequestSuccess(false);
				this.workflowStatus.setStatusMessage("CAT Workflow execution failed");
			}

		} catch (JSONException ex) {
			logger.error("Exception Occured in runCatConfigureJob ", ex);
		} finally {
			// Drops this run's entry from the shared static map even when the walk throws.
			scriptParams.remove(this.scriptToken);
		}
	}

	/**
	 * Advances only along a single outgoing link, so a node with zero or several targets ends the
	 * walk. The target list prints as [B], and stripping the brackets gives the key B.
	 */
	private void followSingleLink(String key) {
		if (this.loopCount >= this.maxLoops)
			return;
		if (!this.workflowStatus.isRequestSuccess())
			return;
		List<String> outTargets = outgoingLinks.get(key);
		if (outTargets == null)
			return;
		if (outTargets.size() == 1) {
			currentNodeKey = outTargets.toString().replace("[", "").replace("]", "");
			JSONObject next = nodesByKey.get(currentNodeKey);
			if (next != null)
				this.executeNode(next);
		}
	}

	/**
	 * Routes to the key a script returned. If it is a direct target of the current node, that node
	 * runs. Otherwise the key is used as a waypoint and its single target runs instead: from
	 * current A with targets B and C, a returned D whose only link goes to E runs E. A waypoint
	 * with several targets runs nothing, and a key with no outgoing links fails the run.
	 */
	private void navigateTo(String key) {
		if (this.loopCount >= this.maxLoops)
			return;
		if (!this.workflowStatus.isRequestSuccess())
			return;
		List<String> nextTargets = outgoingLinks.get(currentNodeKey);
		if (nextTargets.contains(key)) {
			JSONObject next = nodesByKey.get(key);
			if (next != null) {
				currentNodeKey = key;
				this.executeNode(next);
			}
			return;
		}

		List<String> follow = outgoingLinks.get(key);
		if (follow != null) {
			if (follow.size() == 1) {
				currentNodeKey = follow.toString().replace("[", "").replace("]", "");
				JSONObject next = nodesByKey.get(currentNodeKey);
				if (next != null)
					this.executeNode(next);
			}

		} else {
			this.workflowStatus.setRequestSuccess(false);
			this.workflowStatus.setStatusMessage(key + " Not Found in Workflow");

		}
	}

	/**
	 * Each call counts toward the loop limit, whether the node is a CAT or a script.
	 */
	private void executeNode(JSONObject node) {
		try {
			this.loopCount++;
			// A CAT node resets all CAT-level state first, so each CAT sub-workflow starts fresh,
			// while optionValues carries over.
			if ("CAT".equalsIgnoreCase(String.valueOf(node.get("category")))) {
				this.catForm = new CATForm();
				catNodesByKey = new LinkedHashMap<String, JSONObject>();
				catOutgoingLinks = new LinkedHashMap<String, ArrayList>();
				catStatus = new RequestStatus<>(true);
				catLoopCount = 1;
				currentCatNodeKey = "";
				try {

					String catId = String.valueOf(node.get("id"));
					// The field defalutWorkflowId is read as spelled. A missing field throws
					// JSONException and a non-numeric value throws NumberFormatException; both are
					// logged below, and the walk then still follows the CAT node's link.
					String catDefaultWorkflowId = String.valueOf(node.get("defalutWorkflowId"));
					this.catForm = CatFormLoader.loadCatForm(catId);

					// A positive id selects the sub-workflow path, and zero or less falls to the
					// default-options path below.
					if (catDefaultWorkflowId != null && Integer.parseInt(catDefaultWorkflowId) > 0) {
						CatWorkflowDao workflowDao = new CatWorkflowDao();
						String catWorkflowGraph = workflowDao.getCatWorkflowGraphWithIds(Integer.parseInt(catDefaultWorkflowId));
						JSONObject catWorkflow = new JSONObject(catWorkflowGraph);
						JSONArray nodeDataArray = catWorkflow.getJSONArray("nodeDataArray");
						for (int i = 0; i < nodeDataArray.length(); ++i) {
							JSONObject data = nodeDataArray.getJSONObject(i);
							String key = data.getString("key");
							this.catNodesByKey.put(key, data);
						}

						JSONArray linkDataArray = catWorkflow.getJSONArray("linkDataArray");
						JSONArray prevNextDialog = new JSONArray();
						// Uses the same start-node detection as runSelectedWorkflow, applied to
						// the CAT graph.
						for (int r = 0; r < nodeDataArray.length(); r++) {
							String nodekey = nodeDataArray.getJSONObject(r).getString("key");
							String nextDialogKey = "";
							String prevDialogKey = "";
							for (int l = 0; l < linkDataArray.length(); l++) {
								if (linkDataArray.getJSONObject(l).getString("from").equals(nodekey) && !(linkDataArray.getJSONObject(l).getString("to").equals(nodekey))) {
									nextDialogKey = linkDataArray.getJSONObject(l).getString("from");
								}
								if (!(linkDataArray.getJSONObject(l).getString("from").equals(nodekey)) && linkDataArray.getJSONObject(l).getString("to").equals(nodekey)) {
									prevDialogKey = linkDataArray.getJSONObject(l).getString("to");
								}
							}
							JSONObject nextPrevDialog = new JSONObject();
							nextPrevDialog.put("PREVIOUS_DIALOG", prevDialogKey);
							nextPrevDialog.put("NEXT_DIALOG", nextDialogKey);
							prevNextDialog.put(r, nextPrevDialog);
						}
						for (int i = 0; i < prevNextDialog.length(); i++) {
							JSONObject previousNextDialogObj = prevNextDialog.getJSONObject(i);
							if ("".equals(String.valueOf(previousNextDialogObj.get("PREVIOUS_DIALOG")))) {
								if ("".equals(String.valueOf(previousNextDialogObj.get("NEXT_DIALOG")))) {
									this.currentCatNodeKey = nodeDataArray.getJSONObject(i).getString("key");
								} else {
									this.currentCatNodeKey = String.valueOf(previousNextDialogObj.get("NEXT_DIALOG"));
								}
							}
						}
						for (int i = 0; i < linkDataArray.length(); i++) {
							String from = linkDataArray.getJSONObject(i).getString("from");
							String to = linkDataArray.getJSONObject(i).getString("to");
							if (catOutgoingLinks.get(from) == null) {
								ArrayList<String> some = new ArrayList<String>();
								catOutgoingLinks.put(from, some);
								some.add(to);
							} else {
								ArrayList<String> current = catOutgoingLinks.get(from);
								current.add(to);
							}
						}

						// The CAT script is read only if its file exists; otherwise it stays
						// empty. When the form flags it as encrypted with "1", it is decrypted and
						// then Base64-decoded.
						String catFolderPath = CFXCat.CATFolderPathWithExtension(Integer.parseInt(catId));
						File catFile = new File(FilenameUtils.normalize(catFolderPath));
						String catScript = "";
						if (catFile.exists()) {
							catScript = ApplicationUtil.readFileContent(catFolderPath);
							if ("1".equalsIgnoreCase(this.catForm.getCatEncrypted())) {
								CryptoLibrary cryptoObj = new CryptoLibrary();
								catScript = Base64Util.decodeString(cryptoObj.decrypt(catScript));
							}
						}
						this.catForm.setCatScript(catScript);
						this.jobParams.put("CAT_NAME", catForm.getCatName());
						// With a start node the sub-workflow runs and may set options. Without
						// one, only missing options get their defaults.
						if (!"".equals(currentCatNodeKey))
							executeCatNodeByKey(currentCatNodeKey);
						else
							loadCatOptionDefaults();

						// The main CAT script runs only if the sub-workflow did not fail.
						// Otherwise the failure message is appended to JOB_EXE_MSG, joined by <br
						// /> to any earlier text.
						if (this.catStatus.isRequestSuccess())
							executeCatScript();
						else {
							String status = (jobParams.get("JOB_EXE_MSG") == null) ? this.catForm.getCatName() + " CAT Execute Output:-" + this.catStatus.getStatusMessage()
									: jobParams.get("JOB_EXE_MSG") + "<br />" + this.catForm.getCatName() + " CAT Execute Output:-" + this.catStatus.getStatusMessage();
							this.jobParams.put("JOB_EXE_MSG", status);
						}

					} else {

						// Without a sub-workflow, every option of every dialog, profile and tab of
						// this CAT gets its default, unless a value is already set.
						CatDialogOptionsDao catDialogOptionsDao = new CatDialogOptionsDao();
						List<CFXDialog> catDialogOptionsList = catDialogOptionsDao.getCatDialogOptionsByCatId(this.catForm.getCatId());
						if (catDialogOptionsList.size() > 0) {
							Iterator<CFXDialog> iterator = catDialogOptionsList.iterator();

							while (iterator.hasNext()) {
								CFXDialog catDialogOptions = iterator.next();
								Iterator<CFXProfile> catProfileItr = catDialogOptions.getCatDialogProfileList().iterator();

								while (catProfileItr.hasNext()) {
									CFXProfile catDialogProfile = catProfileItr.next();
									Iterator<CFXDialogTab> catTabItr = catDialogProfile.getCatTabsList().iterator();

									while (catTabItr.hasNext()) {

										CFXDialogTab catTabsList = catTabItr.next();
										Iterator<CATOption> catTabOptionsItr = catTabsList.getCatOptionsList().iterator();

										while (catTabOptionsItr.hasNext()) {

											CATOption catTabOptionsList = catTabOptionsItr.next();
											try {
												JSONObject catOpt = new JSONObject(catTabOptionsList.getCatOptionProperties());
												if (this.optionValues.get(catTabOptionsList.getCatOptionName()) == null)
													this.optionValues.put(catTabOptionsList.getCatOptionName(), catOpt.get("defaultValue").toString());
											} catch (JSONException ex) {
												logger.error("Exception Occured in RunSelectedCats ", ex);
											}
										}
									}
								}
							}
						}
						executeCatScript();
					}

				} catch (JSONException | DaoException | NumberFormatException ex) {
					logger.error("Exception Occured in runCatConfigureJob ", ex);
				}
				// currentNodeKey still names this CAT node, so the walk continues from its single
				// outgoing link.
				followSingleLink(this.currentNodeKey);
				return;
			}

			// Script node: the stored script gets the JavaScript helper functions appended, and
			// its executeFlow function is called with the option map.
			CfxScriptDao scriptDao = new CfxScriptDao();
			CFXScript script = scriptDao.getScript(Integer.parseInt(String.valueOf(node.get("id"))));
			String scriptText = (script.getContent() == null) ? "" : script.getContent();
			// Registers the option map under this run's token before the script runs, so its
			// helper calls reach the map.
			scriptParams.put(this.scriptToken, this.optionValues);
			scriptText += addOption("Javascript") + setOptionValue("Javascript") + getOptionValue("Javascript");
			try {
				CatScriptExecutor.populateGlobals(this.catForm, this.optionValues);
				Object result = CatScriptExecutor.executeScriptFunction("Javascript", scriptText, "executeFlow", this.optionValues, null, userDetails);
				// Any non-RequestStatus result is taken as the next node key. A null result
				// becomes the key "null", which names no node.
				if (!(result instanceof RequestStatus)) {
					navigateTo(String.valueOf(result));
					return;
				}
				// A RequestStatus result ends the walk at this node and copies its outcome and
				// message into workflowStatus.
				RequestStatus workflowExeStatus = (RequestStatus) result;
				this.workflowStatus.setRequestSuccess(workflowExeStatus.isRequestSuccess());
				this.workflowStatus.setStatusMessage(workflowExeStatus.getStatusMessage());

			} catch (Exception ex) {
				// Script errors are only logged; workflowStatus keeps its value and the walk ends
				// here.
				logger.error("Exception Occured in executeTemplate ", ex);
			}
		} catch (JSONException | NumberFormatException ex) {
			logger.error("Exception Occured in excuteElement ", ex);
		}
	}

	/**
	 * Picks the helper source for a language by its enum name, and an unknown name throws
	 * IllegalArgumentException. Only Javascript yields code; the other languages give an empty
	 * string.
	 */
	public String addOption(String scriptingLanguage) {
		switch (CATForm.ScriptingLanguages.valueOf(scriptingLanguage)) {
		case Jython:
			return jythonAddOption();
		case JRuby:
			return JRubyAddOption();
		case Javascript:
			return javascriptAddOption();
		case Groovy:
			return groovyAddOption();
		case R:
			return RAddOption();
		}
		return "";
	}

	public String jythonAddOption() {
		return "";
	}

	/**
	 * Builds a JavaScript addOption(key,value) that stores the pair in the map held in
	 * scriptParams under this instance's token, creating and registering a new map if none is
	 * present.
	 */
	public String javascriptAddOption() {
		StringBuilder sb = new StringBuilder();
		sb.append(" importPackage(com.ads.api.util); importPackage(com.ads.cfx.helper); importPackage(java.lang); ");
		sb.append("function addOption(key,value) {");
		sb.append("  var token = '" + this.scriptToken + "';");
		sb.append("  var paramsMap = RunCFXWorkflow.scriptParams.get(token); paramsMap = (paramsMap == null) ? new HashMap(): paramsMap; paramsMap.put(key,value); RunCFXWorkflow.scriptParams.put(token, paramsMap);");
		sb.append("}");
		return sb.toString();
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

	public String setOptionValue(String scriptingLanguage) {
		switch (CATForm.ScriptingLanguages.valueOf(scriptingLanguage)) {
		case Jython:
			return jythonSetOptionValue();
		case JRuby:
			return JRubySetOptionValue();
		case Javascript:
			return javascriptSetOptionValue();
		case Groovy:
			return groovySetOptionValue();
		case R:
			return RSetOptionValue();
		}
		return "";
	}

	/**
	 * Same body as the addOption helper, under the name setOptionValue.
	 */
	public String javascriptSetOptionValue() {
		StringBuilder sb = new StringBuilder();
		sb.append(" function setOptionValue(key,value) { var token = '" + this.scriptToken + "';");
		sb.append("  var paramsMap = RunCFXWorkflow.scriptParams.get(token); paramsMap = (paramsMap == null) ? new HashMap(): paramsMap; paramsMap.put(key,value); RunCFXWorkflow.scriptParams.put(token, paramsMap);");
		sb.append("}");
		return sb.toString();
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
	 * Dispatches by enum name in the same way as addOption.
	 */
	public String getOptionValue(String scriptingLanguage) {
		switch (CATForm.ScriptingLanguages.valueOf(scriptingLanguage)) {
		case Jython:
			return jythonGetOptionValue();
		case JRuby:
			return JRubyGetOptionValue();
		case Javascript:
			return javascriptGetOptionValue();
		case Groovy:
			return groovyGetOptionValue();
		case R:
			return RGetOptionValue();
		}
		return "";
	}

	/**
	 * getOptionValue(key) returns the stored value, or an empty string when the key or the map is
	 * missing.
	 */
	public String javascriptGetOptionValue() {
		StringBuilder sb = new StringBuilder();
		sb.append(" function getOptionValue(key) { var token = '" + this.scriptToken + "';");
		sb.append("  var paramsMap = RunCFXWorkflow.scriptParams.get(token); paramsMap = (paramsMap == null) ? new HashMap(): paramsMap; var getvalue = paramsMap.get(key) == null ? '' : paramsMap.get(key); return getvalue;");
		sb.append("}");
		return sb.toString();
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

	/**
	 * Executes the CAT workflow node stored under the given key, as long as the
	 * CAT run has not failed.
	 */
	private void executeCatNodeByKey(String key) {
		JSONObject node = catNodesByKey.get(key);
		if (node == null)
			return;
		if (!catStatus.isRequestSuccess()) {
			return;
		}
		executeCatSubNode(node);
	}

	/**
	 * CAT-level counterpart of followSingleLink, bounded by catLoopCount and stopped by a failed
	 * catStatus.
	 */
	private void followSingleCatLink(String key) {
		if (this.catLoopCount >= this.catMaxLoops)
			return;
		if (!this.catStatus.isRequestSuccess())
			return;
		List<String> outTargets = catOutgoingLinks.get(key);
		if (outTargets == null)
			return;
		if (outTargets.size() == 1) {
			currentCatNodeKey = outTargets.toString().replace("[", "").replace("]", "");
			JSONObject next = catNodesByKey.get(currentCatNodeKey);
			if (next != null)
				this.executeCatSubNode(next);
		}
	}

	/**
	 * CAT-level counterpart of navigateTo. An unroutable key fails catStatus, which then keeps the
	 * main CAT script from running.
	 */
	private void navigateCatTo(String key) {
		if (this.catLoopCount >= this.catMaxLoops)
			return;
		if (!this.catStatus.isRequestSuccess())
			return;
		List<String> nextTargets = catOutgoingLinks.get(currentCatNodeKey);
		if (nextTargets.contains(key)) {
			JSONObject next = catNodesByKey.get(key);
			if (next != null) {
				currentCatNodeKey = key;
				this.executeCatSubNode(next);
			}
			return;
		}

		List<String> follow = catOutgoingLinks.get(key);
		if (follow != null) {
			if (follow.size() == 1) {
				currentCatNodeKey = follow.toString().replace("[", "").replace("]", "");
				JSONObject next = catNodesByKey.get(currentCatNodeKey);
				if (next != null)
					this.executeCatSubNode(next);
			}

		} else {
			this.catStatus.setRequestSuccess(false);
			this.catStatus.setStatusMessage(key + " Not Found in Workflow");

		}
	}

	/**
	 * Dialog nodes apply their profile's default option values. Any other node runs as a script
	 * whose result picks the next CAT node.
	 */
	private void executeCatSubNode(JSONObject node) {
		try {
			this.catLoopCount++;

			if ("Dialog".equalsIgnoreCase(String.valueOf(node.get("category")))) {
				String dialogId = String.valueOf(node.get("id"));
				String dialogProfile = String.valueOf(node.get("profileName"));
				CatDialogOptionsDao catDialogOptionsDao = new CatDialogOptionsDao();
				List<CFXDialog> catDialogOptionsList = catDialogOptionsDao.getCatDialogOptions(Integer.parseInt(dialogId));
				Iterator<CFXDialog> iterator = catDialogOptionsList.iterator();

				while (iterator.hasNext()) {
					CFXDialog catDialogOptions = iterator.next();
					Iterator<CFXProfile> catProfileItr = catDialogOptions.getCatDialogProfileList().iterator();
					while (catProfileItr.hasNext()) {
						CFXProfile catDialogProfile = catProfileItr.next();
						// Only the profile whose name matches the node's profileName, ignoring
						// case, supplies values.
						if (catDialogProfile.getProfileName().equalsIgnoreCase(dialogProfile)) {
							Iterator<CFXDialogTab> catTabItr = catDialogProfile.getCatTabsList().iterator();

							while (catTabItr.hasNext()) {
								CFXDialogTab catTabsList = catTabItr.next();
								Iterator<CATOption> catTabOptionsItr = catTabsList.getCatOptionsList().iterator();

								while (catTabOptionsItr.hasNext()) {
									CATOption catTabOptionsList = catTabOptionsItr.next();
									try {
										JSONObject catOpt = new JSONObject(catTabOptionsList.getCatOptionProperties());
										// When resetToProfile is true, defaults overwrite existing
										// values. When a value is missing, the flag is never read,
										// because || stops at the first true test.
										if (this.optionValues.get(catTabOptionsList.getCatOptionName()) == null || node.getBoolean("resetToProfile"))
											this.optionValues.put(catTabOptionsList.getCatOptionName(), catOpt.get("defaultValue").toString());

									} catch (JSONException ex) {
										logger.error("Exception Occured in excuteElement ", ex);
									}
								}
							}
						}
					}
				}
				// Dialog nodes choose no branch, so only a single outgoing link continues the
				// sub-workflow.
				followSingleCatLink(this.currentCatNodeKey);
				return;
			}

			CfxScriptDao scriptDao = new CfxScriptDao();
			CFXScript script = scriptDao.getScript(Integer.parseInt(String.valueOf(node.get("id"))));
			String scriptText = (script.getContent() == null) ? "" : script.getContent();
			scriptParams.put(this.scriptToken, this.optionValues);
			scriptText += addOption("Javascript") + setOptionValue("Javascript") + getOptionValue("Javascript");
			try {
				CatScriptExecutor.populateGlobals(this.catForm, this.optionValues);
				Object result = CatScriptExecutor.executeScriptFunction("Javascript", scriptText, "executeFlow", this.optionValues, null, userDetails);
				// As at the top level, any result that is not a RequestStatus is taken as a key to
				// route to.
				if (!(result instanceof RequestStatus)) {
					navigateCatTo(String.valueOf(result));
					return;
				}
				RequestStatus catExeStatus = (RequestStatus) result;
				this.catStatus.setRequestSuccess(catExeStatus.isRequestSuccess());
				this.catStatus.setStatusMessage(catExeStatus.getStatusMessage());
				// Each script status message is appended to JOB_EXE_MSG. For example, earlier text
				// T and CAT name N give T<br />N CAT Execute Output:-msg.
				String status = (jobParams.get("JOB_EXE_MSG") == null) ? this.catForm.getCatName() + " CAT Execute Output:-" + catExeStatus.getStatusMessage()
						: jobParams.get("JOB_EXE_MSG") + "<br />" + this.catForm.getCatName() + " CAT Execute Output:-" + catExeStatus.getStatusMessage();
				this.jobParams.put("JOB_EXE_MSG", status);

			} catch (Exception ex) {
				logger.error("Exception Occured in executeTemplate ", ex);
			}
		} catch (JSONException | NumberFormatException ex) {
			logger.error("Exception Occured in excuteElement ", ex);
		}
	}

	/**
	 * Fills every still-unset option of this CAT with the defaultValue from its properties JSON. A
	 * properties string that fails to parse is logged and that option is skipped.
	 */
	private void loadCatOptionDefaults() {
		CatDialogOptionsDao catDialogOptionsDao = new CatDialogOptionsDao();
		List<CFXDialog> catDialogOptionsList = catDialogOptionsDao.getCatDialogOptionsByCatId(this.catForm.getCatId());
		if (catDialogOptionsList.size() > 0) {
			Iterator<CFXDialog> iterator = catDialogOptionsList.iterator();

			while (iterator.hasNext()) {
				CFXDialog catDialogOptions = iterator.next();
				Iterator<CFXProfile> catProfileItr = catDialogOptions.getCatDialogProfileList().iterator();

				while (catProfileItr.hasNext()) {
					CFXProfile catDialogProfile = catProfileItr.next();
					Iterator<CFXDialogTab> catTabItr = catDialogProfile.getCatTabsList().iterator();

					while (catTabItr.hasNext()) {

						CFXDialogTab catTabsList = catTabItr.next();
						Iterator<CATOption> catTabOptionsItr = catTabsList.getCatOptionsList().iterator();

						while (catTabOptionsItr.hasNext()) {

							CATOption catTabOptionsList = catTabOptionsItr.next();
							try {
								JSONObject o = new JSONObject(catTabOptionsList.getCatOptionProperties());
								if (this.optionValues.get(catTabOptionsList.getCatOptionName()) == null) {
									this.optionValues.put(catTabOptionsList.getCatOptionName(), o.get("defaultValue").toString());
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
	 * Runs the CAT's main script. JavaScript and Jython call the script's execute function, while
	 * the other languages run the script as a whole. An unknown language name throws
	 * IllegalArgumentException, which is reported like any other error.
	 */
	private void executeCatScript() {
		try {
			CatScriptExecutor.populateGlobals(this.catForm, this.optionValues);
			Object catResult = null;
			switch (CATForm.ScriptingLanguages.valueOf(catForm.getCatScriptLang())) {
			case Javascript:
				catResult = CatScriptExecutor.executeScriptFunction(this.catForm.getCatScriptLang(), this.catForm.getCatScript(), "execute", this.optionValues, null, userDetails);
				break;

			case Jython:
				catResult = CatScriptExecutor.executeScriptFunction(this.catForm.getCatScriptLang(), this.catForm.getCatScript(), "execute", this.optionValues, null, userDetails);
				break;

			case R:
				catResult = CatScriptExecutor.executeScript(this.catForm.getCatScriptLang(), this.catForm.getCatScript(), this.optionValues, null, userDetails);
				break;

			case JRuby:
				catResult = CatScriptExecutor.executeScript(this.catForm.getCatScriptLang(), this.catForm.getCatScript(), this.optionValues, null, userDetails);
				break;

			case Groovy:
				catResult = CatScriptExecutor.executeScript(this.catForm.getCatScriptLang(), this.catForm.getCatScript(), this.optionValues, null, userDetails);
				break;
			case XSLT:
				catResult = CatScriptExecutor.executeScript(this.catForm.getCatScriptLang(), this.catForm.getCatScript(), this.optionValues, null, userDetails);
				break;
			}

			// A RequestStatus result updates catStatus and appends its message. Any other result
			// is appended as its text, with null shown as empty in the message.
			if (catResult instanceof RequestStatus) {
				RequestStatus catExeStatus = (RequestStatus) catResult;
				this.catStatus.setRequestSuccess(catExeStatus.isRequestSuccess());
				this.catStatus.setStatusMessage(catExeStatus.getStatusMessage());
				String status = (jobParams.get("JOB_EXE_MSG") == null) ? this.catForm.getCatName() + " CAT Execute Output:-" + catExeStatus.getStatusMessage()
						: jobParams.get("JOB_EXE_MSG") + "<br />" + this.catForm.getCatName() + " CAT Execute Output:-" + catExeStatus.getStatusMessage();
				this.jobParams.put("JOB_EXE_MSG", status);
				System.out.println(this.catForm.getCatName() + " CAT Execute Output:-" + catExeStatus.getStatusMessage());
			} else {
				String status = (jobParams.get("JOB_EXE_MSG") == null) ? this.catForm.getCatName() + " CAT Execute Output:-" + ((catResult == null) ? "" : catResult.toString())
						: jobParams.get("JOB_EXE_MSG") + "<br />" + this.catForm.getCatName() + " CAT Execute Output:-" + ((catResult == null) ? "" : catResult.toString());
				this.jobParams.put("JOB_EXE_MSG", status);
				if (catResult == null)
					System.out.println(this.catForm.getCatName() + " CAT Execute Output:-null");
				else
					System.out.println(this.catForm.getCatName() + " CAT Execute Output:-" + catResult);
			}
		} catch (Exception ex) {
			// Any failure is written into JOB_EXE_MSG with the exception message and logged, and
			// the walk goes on afterwards.
			String status = (jobParams.get("JOB_EXE_MSG") == null) ? this.catForm.getCatName() + " CAT Execute Output:-" + ex.getMessage()
					: jobParams.get("JOB_EXE_MSG") + "<br />" + this.catForm.getCatName() + " CAT Execute Output:-" + ex.getMessage();
			this.jobParams.put("JOB_EXE_MSG", status);
			logger.error("Exception Occured in runCat ", ex);
		}
	}
}
