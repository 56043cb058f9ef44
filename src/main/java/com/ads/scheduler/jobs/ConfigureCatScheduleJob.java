/*
 * Runs one scheduled CAT job: it reads its parameters from the Quartz job data, loads a workflow
 * graph and the CAT form and script, walks the graph from a start node to fill an option map, then
 * runs the CAT script with that map and records the outcome under JOB_EXE_MSG. execute looks up
 * the user and calls runCatConfigureJob. The walk recurses through executeNode,
 * advanceToSingleNext and routeToNode, which share currentNodeKey, stepCount, optionValues and
 * requestStatus. Script nodes reach the option map through the static scriptParams map under this
 * instance's scriptToken, using JavaScript helpers built by the addOption, setOptionValue and
 * getOptionValue methods.
 */
package com.ads.scheduler.jobs;

import com.ads.cfx.helper.ScriptParamsMap;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.PersistJobDataAfterExecution;

@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class ConfigureCatScheduleJob implements Job 
{
	private static final Logger logger = LogManager.getLogger(ConfigureCatScheduleJob.class);
	private JobDetail jobDetail=null;
	private JobDataMap jobDataMap = null;
	private Map<String, String> jobConfigParams = null;
	/**
	 * Option name to value map built up during the walk from dialog defaults and script writes,
	 * and handed to every script call; an option counts as unset while its key maps to null.
	 */
	private HashMap<String, Object> optionValues = new HashMap<String, Object>();
	private CATForm catForm = new CATForm();
	private CatFormLoader catFormLoader = new CatFormLoader();
	/**
	 * Starts as success. A script node that returns a failing RequestStatus, or a route to a key
	 * with no outgoing links, turns it false, which stops the walk and skips the final CAT script.
	 */
	private RequestStatus requestStatus = new RequestStatus<Boolean>(true);
	/**
	 * Node JSON by its key, filled from nodeDataArray; a later node with a duplicate key replaces
	 * the earlier one.
	 */
	private LinkedHashMap<String, JSONObject> nodeDataByKey = new LinkedHashMap<String, JSONObject>();
	/**
	 * Source key to its target keys in link order; duplicate links stay as repeated entries, and
	 * self-links are kept here even though the start-node search ignores them.
	 */
	private LinkedHashMap<String,ArrayList> outgoingLinks = new LinkedHashMap<String, ArrayList>();
	/**
	 * stepCount starts at 1 and executeNode adds one per node, while a further step is only taken
	 * when stepCount < maxSteps, so with a limit of 5 the count goes 2, 3, 4, 5 and the walk stops
	 * after four nodes.
	 */
	private int stepCount = 1;
	private int maxSteps = ApplicationConstants.AMM_CFX_WORKFLOW_MAX_LOOPS;
	/**
	 * Key of the node being run: set first by the start-node search, then moved forward by
	 * advanceToSingleNext and routeToNode; still empty after the search means no start node was
	 * found.
	 */
	private String currentNodeKey = "";
	/**
	 * Static and shared by all instances and runs. Generated scripts reach it by class name; each
	 * run keeps its option map under its own token and removes it when done.
	 */
	public static HashMap<String, Object> scriptParams = new ScriptParamsMap();
	/**
	 * Six random characters that key this run's entry in scriptParams; the same value is written
	 * into the generated JavaScript helpers so they find that entry.
	 */
	private String scriptToken = ApplicationUtil.generateRandomString(6);
	private UserDetails userDetails=null;
	
	public static HashMap<String, Object> getScriptParams() {
		return scriptParams;
	}
	/**
	 * Swaps the shared map for every run, including runs in progress, since the generated helpers
	 * read the static field on each call.
	 */
	public static void setScriptParams(HashMap<String, Object> aScriptParams) {
		scriptParams = aScriptParams;
	}
	/**
	 * Quartz entry point. It throws before touching job data when the smart connector is disabled,
	 * and a failed user lookup is only logged, so scripts then receive a null user.
	 */
	public void execute(JobExecutionContext jec) throws JobExecutionException
    {
	    if (!ApplicationUtil.isSmartConnectorEnabled()) {
	        throw new JobExecutionException("Job is disabled on this instance.");
	    }
		jobDetail = jec.getJobDetail();
        jobDetail.getKey();
        jobDataMap = jobDetail.getJobDataMap();
        // The map stored under jobConfigParmsMap is both the input (objectId, selectedBde,
        // lastModifiedBy) and the place where CAT_NAME and JOB_EXE_MSG are written back.
        jobConfigParams = (Map)jobDataMap.get("jobConfigParmsMap");
        try
		{
			userDetails = new UserDao().getUserDetailsByUserId(jobConfigParams.get("lastModifiedBy"));
		} catch (DaoException e)
		{
			logger.error("Exception Occured in getUserDetailsByUserId ", e);
		}
        try
        {
            runCatConfigureJob();
        }
        finally
        {
            // Drops this run's entry from the shared static map even when the walk or script
            // throws, so entries do not pile up across runs.
            scriptParams.remove(scriptToken);
        }
    }
	
	/**
	 * Parses the workflow graph for selectedBde, finds a start node, loads the CAT form and
	 * script, runs the walk or, with no start node, the template defaults, and then runs the CAT
	 * script. A non-numeric selectedBde throws before the JSON try block and leaves the method;
	 * malformed graph JSON is only logged, and then JOB_EXE_MSG is not written.
	 */
	public void runCatConfigureJob()
	{		
		String objectId = jobConfigParams.get("objectId");
		String selectedBde = jobConfigParams.get("selectedBde");
		CatWorkflowDao catWorkflowDao = new CatWorkflowDao();
		String workflowJson =  catWorkflowDao.getCatWorkflowGraphWithIds(Integer.parseInt(selectedBde));
		try 
		{
			JSONObject workflowObject = null;
			workflowObject = new JSONObject(workflowJson);
			JSONArray nodeDataArray = workflowObject.getJSONArray("nodeDataArray");
			
			// Put all nodes in a map for easy access
			for(int nodeCount=0; nodeCount < nodeDataArray.length(); nodeCount++)
			{
				nodeDataByKey.put(nodeDataArray.getJSONObject(nodeCount).getString("key"), nodeDataArray.getJSONObject(nodeCount));
			}
			
			JSONArray linkDataArray = workflowObject.getJSONArray("linkDataArray");
			JSONArray linkDetails = new JSONArray();

			// For each node, fromNodeKey becomes the node's own key when some link leaves it for
			// another node, and toNodeKey becomes its own key when some link arrives from another
			// node; self-links count for neither. They are stored as NEXT_DIALOG and
			// PREVIOUS_DIALOG at the node's array index.
			for(int nodeCount=0; nodeCount < nodeDataArray.length(); nodeCount++)
			{
				// This local shadows the field; only the following loop writes the field.
				String currentNodeKey = nodeDataArray.getJSONObject(nodeCount).getString("key");
				String toNodeKey = "";
				String fromNodeKey = "";
				for(int linkCount=0; linkCount < linkDataArray.length(); linkCount++)
				{
					if(linkDataArray.getJSONObject(linkCount).getString("from").equals(currentNodeKey) && !linkDataArray.getJSONObject(linkCount).getString("to").equals(currentNodeKey)){
						fromNodeKey = linkDataArray.getJSONObject(linkCount).getString("from");
					}

					if(!linkDataArray.getJSONObject(linkCount).getString("from").equals(currentNodeKey) && linkDataArray.getJSONObject(linkCount).getString("to").equals(currentNodeKey)){
						toNodeKey = linkDataArray.getJSONObject(linkCount).getString("to");
					}
				}
				JSONObject obj = new JSONObject();
				obj.put("PREVIOUS_DIALOG", toNodeKey);
				obj.put("NEXT_DIALOG", fromNodeKey);
				linkDetails.put(nodeCount ,obj);
			}
			
			// Picks the start node: an empty PREVIOUS_DIALOG means no incoming link, and both
			// branches then set the field to that node's own key, so the last such node in array
			// order wins. Example: links A->B and B->C leave only A without an incoming link, so
			// the walk starts at A; if every node has an incoming link, currentNodeKey stays
			// empty.
			for(int nodeLinkCount=0; nodeLinkCount < linkDetails.length(); nodeLinkCount++)
			{
				JSONObject nodeLinkEntry = linkDetails.getJSONObject(nodeLinkCount);					
				if("".equals(String.valueOf(nodeLinkEntry.get("PREVIOUS_DIALOG"))))
				{
					if("".equals(String.valueOf(nodeLinkEntry.get("NEXT_DIALOG")))){
						currentNodeKey = nodeDataArray.getJSONObject(nodeLinkCount).getString("key");
					}else
					{
						currentNodeKey = String.valueOf(nodeLinkEntry.get("NEXT_DIALOG"));
					}
				}
			}
			
			// Build a list of all paths so we know where to go next after each node
			for(int nodeCount=0; nodeCount < linkDataArray.length(); nodeCount++)
			{
				String sourceNodeKey = linkDataArray.getJSONObject(nodeCount).getString("from");
				String siblingNodeKey = linkDataArray.getJSONObject(nodeCount).getString("to");
				
				if(outgoingLinks.get(sourceNodeKey) == null)
				{
					ArrayList<String> newList = new ArrayList<String>();
					outgoingLinks.put(sourceNodeKey, newList);
					newList.add(siblingNodeKey);
				}
				else
				{
					ArrayList<String> newList = outgoingLinks.get(sourceNodeKey);
					newList.add(siblingNodeKey);
				}
			}
			
			try 
			{
				// If this lookup throws, catForm keeps the blank form it was created with and only
				// the error is logged; the script run below then works with that form.
				catForm = CatFormLoader.getCatForm(objectId);
				String catScript = ApplicationUtil.readFileContent(CFXCat.CATFolderPathWithExtension(Integer.parseInt(objectId)));
				
				// An encrypted script is decrypted first and the result is then Base64-decoded;
				// the reverse order would not yield the script text.
				if("1".equalsIgnoreCase(catForm.getCatEncrypted()))
				{
					CryptoLibrary cryptoLibrary = new CryptoLibrary();
					catScript = cryptoLibrary.decrypt(catScript);
					catScript = Base64Util.decodeString(catScript);		
				}
				catForm.setCatScript(catScript);
				jobConfigParams.put("CAT_NAME",catForm.getCatName());
				
			}
			catch ( DaoException | NumberFormatException e)
			{
				logger.error("Exception Occured in getRunCatDetails ", e);
			}
			
			// With a start node the walk fills optionValues node by node, and a start key missing
			// from nodeDataByKey runs nothing; with no start node every option of the CAT's
			// dialogs gets its template default instead.
			if(!"".equals(currentNodeKey))
			{
				JSONObject currentNode = nodeDataByKey.get(currentNodeKey);
			
				if (null != currentNode) 
				{
					if(requestStatus.isRequestSuccess())
					executeNode(currentNode);
				}
			}
			else
			{
				applyTemplateDefaults();
			}
			// NOW RUN THE TRANSFORMATION SCRIPT
			if(requestStatus.isRequestSuccess())
			{
				Object result = null;
				// Execute the Script
				try
				{
					// populateGlobals receives the final option map, after the walk or the
					// template defaults have filled it.
					CatScriptExecutor.populateGlobals(catForm,optionValues);
					// valueOf throws for a language name outside the enum or a null name; that
					// lands in the catch below and its message becomes JOB_EXE_MSG. Javascript and
					// Jython call the function execute inside the script, while the other
					// languages run the whole script.
					switch (CATForm.ScriptingLanguages.valueOf(catForm.getCatScriptLang()))
					{
					case Javascript :
					{
						String functionName = "execute"; // default function name
						result = CatScriptExecutor.executeScriptFunction(
								catForm.getCatScriptLang(), 
								catForm.getCatScript(), 
								functionName, 
								optionValues, 	
								null, 
								userDetails);
						break;
					}

					case JRuby :
					{
						result = CatScriptExecutor.executeScript(
								catForm.getCatScriptLang(), 
								catForm.getCatScript(), 
								optionValues, 
								null, 
								userDetails);
						break;
					}
					case Groovy:
					{
						result = CatScriptExecutor.executeScript(
								catForm.getCatScriptLang(), 							
								catForm.getCatScript(), 
								optionValues, 							
								null, 
								userDetails);
						break;
					}			
					case Jython :
					{
						String functionName = "execute"; // default function name
						result = CatScriptExecutor.executeScriptFunction(
								catForm.getCatScriptLang(), 
								catForm.getCatScript(), 
								functionName, 
								optionValues, 	
								null, 
								userDetails);
						break;
					}
					case XSLT :
					{
						result = CatScriptExecutor.executeScript(
								catForm.getCatScriptLang(), 
								catForm.getCatScript(), 
								optionValues, 
								null, 
								userDetails);
						break;
					}
					case R :
					{
						result = CatScriptExecutor.executeScript(
								catForm.getCatScriptLang(), 
								catForm.getCatScript(), 
								optionValues, 
								null, 
								userDetails);

						break;
					}
					}
					// A RequestStatus result sets both the run status and JOB_EXE_MSG from its
					// message; any other result is stored as its text, with null stored as an
					// empty string.
					if(result instanceof RequestStatus){
						RequestStatus status = (RequestStatus) result;
						requestStatus.setRequestSuccess(status.isRequestSuccess());
						requestStatus.setStatusMessage(status.getStatusMessage());
						jobConfigParams.put("JOB_EXE_MSG",status.getStatusMessage());
					}else{
						jobConfigParams.put("JOB_EXE_MSG", result == null ? "" : result.toString());
					}
				}
				catch(Exception e)
				{
					jobConfigParams.put("JOB_EXE_MSG", e.getMessage());
					logger.error("Exception Occured in runCat ", e);
				}
			}
			else
			{
				// The walk failed, so the CAT script is skipped and the failure message, such as
				// "X Not Found in Workflow", becomes JOB_EXE_MSG.
				jobConfigParams.put("JOB_EXE_MSG", requestStatus.getStatusMessage());
			}
		} catch (JSONException e)
		{
			logger.error("Exception Occured in runCatConfigureJob ", e);
		}
	}
	
	/**
	 * Follows a node with exactly one outgoing link; it is used after Dialog nodes, which choose
	 * no route. Zero or several links, a reached step limit or a failed status end the walk
	 * quietly. The single key is read by stripping brackets from the list's text: a list holding B
	 * prints as [B] and yields B.
	 */
	private void advanceToSingleNext(String currNodeKey)
	{
		if(stepCount < maxSteps && requestStatus.isRequestSuccess())
		{
			ArrayList links = outgoingLinks.get(currNodeKey);
			if (links != null && links.size()==1) 
			{ //if only one link from current node then go to that node
				currentNodeKey = links.toString().replace("[", "").replace("]", "");
				JSONObject next = nodeDataByKey.get(currentNodeKey);
				if (null != next) 
				{
					executeNode(next);
				}
			}
		}
	}
	
	/**
	 * Moves to the key a script node returned. If the current node links straight to it, that node
	 * runs next. Otherwise, when the destination has exactly one outgoing link, its successor runs
	 * and the destination itself is skipped; with several links nothing runs; with none, which
	 * includes an unknown or empty key, the run fails. Example: A links to B and C, the script
	 * returns D, D links only to E, so E runs.
	 */
	private void routeToNode(String destNodeKey)
	{
		if(stepCount < maxSteps && requestStatus.isRequestSuccess())
		{
			// A current node with no outgoing links ends the walk here.
			ArrayList currentLinks = outgoingLinks.get(currentNodeKey);
			if (currentLinks == null)
			{
				return;
			}
			boolean isLink = currentLinks.contains(destNodeKey);
			if (isLink)
			{
				JSONObject next = nodeDataByKey.get(destNodeKey);
				if (null != next) 
				{
					currentNodeKey = destNodeKey;
					executeNode(next);
				}
			}
			else
			{
				ArrayList links = outgoingLinks.get(destNodeKey);
				if (links != null)
				{  
					if (links.size()==1) 
					{ 
						currentNodeKey = links.toString().replace("[", "").replace("]", "");
						JSONObject next = nodeDataByKey.get(currentNodeKey);
						if (null != next) 
						{
							executeNode(next);
						}
					}
				}
				else
				{
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage(destNodeKey + " Not Found in Workflow");
				}
			}
		}
	}
	
	/**
	 * Runs one node, then recursively picks the next, so the Java call depth grows with the walk
	 * up to the step limit. Dialog nodes only fill option defaults; any other category is treated
	 * as a script node whose id names a stored script. A bad id or JSON error is logged and ends
	 * the walk without changing requestStatus.
	 */
	private void executeNode(JSONObject aNext)
	{
		try
		{
			stepCount++;			
			//Dialog node: resolve the selected profile's option defaults
			if("Dialog".equalsIgnoreCase(String.valueOf(aNext.get("category"))))
			{
				String selectedDialogId = String.valueOf(aNext.get("id"));
				String selectedProfileName = String.valueOf(aNext.get("profileName"));				
				CatDialogOptionsDao catDialogOptionsDao = new CatDialogOptionsDao();
			    List<CFXDialog> dialogsList = catDialogOptionsDao.getCatDialogOptions(Integer.parseInt(selectedDialogId));
			    for(CFXDialog profile : dialogsList)
			    {
					List<CFXProfile> profilesList = profile.getCatDialogProfileList();
					for (Iterator iterator = profilesList.iterator(); iterator.hasNext();)
					{
						CFXProfile catProfile = (CFXProfile) iterator.next();
						// Profiles are matched by name ignoring case, and every matching profile
						// in every returned dialog is applied in list order.
						if(catProfile.getProfileName().equalsIgnoreCase(selectedProfileName))
						{
							List<CFXDialogTab> catTabsList = catProfile.getCatTabsList();
							for (Iterator iterator2 = catTabsList.iterator(); iterator2.hasNext();)
							{
								CFXDialogTab catDialogTab = (CFXDialogTab) iterator2.next();
								List<CATOption> optionsList = catDialogTab.getCatOptionsList();
								for (CATOption catOption : optionsList) 
								{
									try 
									{
										JSONObject catOptionPropertiesObj = new JSONObject(catOption.getCatOptionProperties());
										// An option takes the profile default when it has no value
										// yet, or whenever the node's resetToProfile is true.
										// resetToProfile is only read for options that already
										// have a value; if the node lacks it, getBoolean throws
										// and just that option is logged and skipped.
										if(optionValues.get(catOption.getCatOptionName()) == null || aNext.getBoolean("resetToProfile"))
										{
											optionValues.put(catOption.getCatOptionName(),catOptionPropertiesObj.get("defaultValue").toString());
										}
									} catch (JSONException e)
									{
										logger.error("Exception Occured in excuteElement ", e);
									}
								}
							}
						}
				    }
			    }
			    // currentNodeKey still holds this dialog's key, because every caller sets it
			    // before calling executeNode.
			    advanceToSingleNext(currentNodeKey);
			}
			else
			{
				CfxScriptDao scriptDao = new CfxScriptDao(); 
				CFXScript dialogScript = scriptDao.getScript(Integer.parseInt(String.valueOf(aNext.get("id"))));
				String dialogExposure = dialogScript.getContent() == null ? "" : dialogScript.getContent();
				// Registers this run's option map under scriptToken before the script runs, so the
				// generated helpers, which look the map up by token, work on this run's options.
				scriptParams.put(scriptToken, optionValues);
				
				String addOptionCode = addOption("Javascript");
			    String setOptionCode = setOptionValue("Javascript");
				String getOptionCode = getOptionValue("Javascript");
								
				// The helpers are appended after the stored script, so it can call addOption,
				// setOptionValue and getOptionValue, and it must define executeFlow, whose return
				// value names the next node.
				String exposureScript = dialogExposure + addOptionCode + setOptionCode + getOptionCode;
				
				CatScriptExecutor.populateGlobals(catForm,optionValues);
				Object result = CatScriptExecutor.executeScriptFunction("Javascript", exposureScript, "executeFlow", optionValues, null, userDetails);
				
				// A RequestStatus ends the walk: its status and message are copied, but no next
				// node is chosen, even on success.
				if(result instanceof RequestStatus){
					RequestStatus status = (RequestStatus) result;
					requestStatus.setRequestSuccess(status.isRequestSuccess());
					requestStatus.setStatusMessage(status.getStatusMessage());
					jobConfigParams.put("JOB_EXE_MSG",status.getStatusMessage());
				}else{
					// A null result is treated as an empty node key.
					result = result == null ? "" : result.toString();
					//Redirect the node to next node or default next node
					routeToNode((String)result );
				}
			}			
		}
		catch (JSONException | NumberFormatException e)
		{
			logger.error("Exception Occured in excuteElement ", e);
		}
	}
	
	/**
	 * Used when the graph has no start node. It walks every dialog, profile, tab and option of the
	 * CAT and fills only options still unset, so when two profiles define the same option the
	 * first in list order wins. Options whose properties are not valid JSON or lack defaultValue
	 * are logged and skipped.
	 */
	private void applyTemplateDefaults(){
		CatDialogOptionsDao catDialogOptionsDao = new CatDialogOptionsDao();
		List<CFXDialog> dialogsList = catDialogOptionsDao.getCatDialogOptionsByCatId(catForm.getCatId());
		if(dialogsList.size()>0){
			for(CFXDialog profile : dialogsList)
			{
				List<CFXProfile> profilesList = profile.getCatDialogProfileList();
				for (Iterator iterator = profilesList.iterator(); iterator.hasNext();)
				{
					CFXProfile catProfile = (CFXProfile) iterator.next();
					List<CFXDialogTab> catTabsList = catProfile.getCatTabsList();
					for (Iterator iterator2 = catTabsList.iterator(); iterator2.hasNext();)
					{
						CFXDialogTab catDialogTab = (CFXDialogTab) iterator2.next();
						List<CATOption> optionsList = catDialogTab.getCatOptionsList();
						for (CATOption catOption : optionsList) 
						{
							try 
							{
								JSONObject catOptionPropertiesObj = new JSONObject(catOption.getCatOptionProperties());
								if(optionValues.get(catOption.getCatOptionName()) == null )
								{
									optionValues.put(catOption.getCatOptionName(),catOptionPropertiesObj.get("defaultValue").toString());
								}						
							} catch (JSONException e)
							{
								logger.error("Exception Occured in excuteCatTemplateOptionswithOutWorkflow ", e);
							}
						}
					}
			    }
		    }
		}
	}
	
	/**
	 * Returns the addOption helper source for a language name. valueOf throws
	 * IllegalArgumentException for an unknown name, XSLT has no case and gets an empty string, and
	 * only Javascript yields code.
	 */
	public String addOption(String abc)
	{
		CATForm.ScriptingLanguages aLang = CATForm.ScriptingLanguages.valueOf(abc);
		
		switch (aLang)
		{		
		case Javascript:
		{
			return javascriptAddOption();
		}
		case Jython :
		{
			return jythonAddOption();
		}
		case JRuby : 
		{
			return JRubyAddOption(); 
		}
		case Groovy : 
		{ 
			return groovyAddOption();
		}
		case R : 
		{ 
			return RAddOption();
		}
		}
		return "";
	}
	
	public String javascriptAddOption()
	{	
		// The importPackage calls let the script name HashMap and ConfigureCatScheduleJob
		// directly. The token is embedded as a quoted literal; the helper fetches the run's map
		// from the static field, creates one when absent, adds the pair and stores the map back
		// under the token.
		return " importPackage(com.ads.api.util); importPackage(com.ads.scheduler.jobs); importPackage(java.lang);  function addOption(key,value) {  var token = '"+scriptToken+"';  var paramsMap = ConfigureCatScheduleJob.scriptParams.get(token); paramsMap = (paramsMap == null) ? new HashMap(): paramsMap; paramsMap.put(key,value); ConfigureCatScheduleJob.scriptParams.put(token, paramsMap);}";
	}

	public String jythonAddOption()
	{
		return "";
	}

	public String JRubyAddOption()
	{
		return "";
	}

	public String groovyAddOption()
	{
		return "";
	}

	public String RAddOption()
	{
		return "";
	}

	/**
	 * Same dispatch as addOption, for the setOptionValue helper.
	 */
	public String setOptionValue(String abc)
	{
		CATForm.ScriptingLanguages aLang = CATForm.ScriptingLanguages.valueOf(abc);
		switch (aLang)
		{
		case Javascript :
		{ 
			return javascriptSetOptionValue(); 
		}
		case Jython :
		{ 
			return jythonSetOptionValue(); 
		}
		case JRuby : 
		{ 
			return JRubySetOptionValue(); 
		}
		case Groovy : 
		{ 
			return groovySetOptionValue(); 
		}
		case R : 
		{ 
			return RSetOptionValue(); 
		}
		}
		return "";
	}

	public String javascriptSetOptionValue()
	{	
		 // Same body as the addOption helper, so setting and adding behave alike: the value
		 // replaces any earlier one under that key.
		 return " function setOptionValue(key,value) { var token = '"+scriptToken+"';  var paramsMap = ConfigureCatScheduleJob.scriptParams.get(token); paramsMap = (paramsMap == null) ? new HashMap(): paramsMap; paramsMap.put(key,value); ConfigureCatScheduleJob.scriptParams.put(token, paramsMap);}";
	}

	public String jythonSetOptionValue()
	{
		return "";
	}

	public String JRubySetOptionValue()
	{
		return "";
	}

	public String groovySetOptionValue()
	{
		return "";
	}

	public String RSetOptionValue()
	{
		return "";
	}

	/**
	 * Same dispatch as addOption, for the getOptionValue helper.
	 */
	public String getOptionValue(String abc)
	{
		CATForm.ScriptingLanguages aLang = CATForm.ScriptingLanguages.valueOf(abc);
		switch (aLang)
		{
		case Javascript :
		{ 
			return javascriptGetOptionValue(); 
		}
		case Jython : 
		{ 
			return jythonGetOptionValue(); 
		}
		case JRuby : 
		{ 
			return JRubyGetOptionValue(); 
		}
		case Groovy : 
		{ 
			return groovyGetOptionValue(); 
		}
		case R : 
		{ 
			return RGetOptionValue(); 
		}
		}
		return "";
	}

	public String javascriptGetOptionValue()
	{	
		// Returns an empty string, not null, when the map or the key is missing, and does not
		// store the new empty map it creates.
		return " function getOptionValue(key) { var token = '"+scriptToken+"';  var paramsMap = ConfigureCatScheduleJob.scriptParams.get(token); paramsMap = (paramsMap == null) ? new HashMap(): paramsMap; var getvalue = paramsMap.get(key) == null ? '' : paramsMap.get(key); return getvalue;}";
	}

	public String jythonGetOptionValue()
	{
		return "";
	}

	public String JRubyGetOptionValue()
	{
		return "";
	}

	public String groovyGetOptionValue()
	{
		return "";
	}

	public String RGetOptionValue()
	{
		return "";
	}

}
