/*
 * Keeps two static workflow caches: the text of action files under the web application directory,
 * keyed by file name, and trigger actions grouped by trigger type and name as returned by
 * TriggerStatusLoader. loadActions and loadTriggerActions fill them, and getActionContent and
 * findTriggerAction read them, returning null until the matching loader has run.
 */
package com.zalnorex.mm.util;

import com.ads.workflowmanager.form.WorkflowTriggerActionForm;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;
import com.security.TriggerStatusLoader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;

public class WorkflowNodesLoader {

	public enum TRIGGER_TYPE {
		ON_CREATE(0);

		/**
		 * The int argument is not stored.
		 */
		TRIGGER_TYPE(int type) {
		}		
	}
	private static final Logger logger = LogManager.getLogger(WorkflowNodesLoader.class.getName());
	private static final Map<String, String> actionContents = new HashMap<String, String>();	
	private static JSONArray triggerActions = new JSONArray();
	private static HashMap<Integer,HashMap<String, WorkflowTriggerActionForm>>actionsByTriggerType = new HashMap<Integer,HashMap<String, WorkflowTriggerActionForm>>();
	public static void loadActions(String actionFilePath) {
		try {
			// actionFilePath is placed directly between "WEB-INF" and "actions" with no separator
			// added, so it must supply its own; the whole tree below is walked.
			Stream<Path> stream = Files.walk(Paths.get(ApplicationUtil.APP_PATH + "WEB-INF" + actionFilePath + "actions"));
			try {
				stream.filter(Files::isRegularFile)
					.forEach(el -> {
						try {
							String res = FileUtils.readFileToString(SaferFile.getInstance(el.toString()));
							if (res != null) {
								// Keys are bare file names, so equally named files in different
								// subdirectories overwrite each other; a file that fails to read
								// is logged and the walk continues.
								actionContents.put(el.getFileName().toString(), res);
							}
						} catch (IOException e) {
							logger.error("Exception Occured in method loadActions : {}", e.getMessage());
						}
					});
			}
			finally
         {
         	if(stream != null)stream.close();
         }
		}
		catch(Exception ex) {
			logger.error("Exception Occured in method loadActions : {}", ex.getMessage());
		}
	}
	public static void initTriggerActions() {
		loadTriggerActions(null,false);
	}
	public static void loadTriggerActions(Connection con,boolean isExtendedStatus) {
		new TriggerStatusLoader(null);
		// Replaces the whole map rather than merging; initTriggerActions passes a null connection.
		actionsByTriggerType = TriggerStatusLoader.loadStatuses(con,isExtendedStatus);
	}
	
	public static String getActionContent(String name) {
		return actionContents.get(name);
	}

	public static WorkflowTriggerActionForm findTriggerAction(int triggerType, String name) {
		WorkflowTriggerActionForm wta = null;
		// Returns null when nothing is loaded, the trigger type has no entry, or no action has
		// that name.
		if (!actionsByTriggerType.isEmpty()) {
			HashMap<String, WorkflowTriggerActionForm> actions = actionsByTriggerType.get(triggerType);
			
				WorkflowTriggerActionForm action = actions != null ? actions.get(name) : null;
				if (action != null && action.getName().equals(name)) {
					wta = action;
				}
		}
		return wta;
	}
}
