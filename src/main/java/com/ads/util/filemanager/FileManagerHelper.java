/*
 * Turns a file-manager tab name, matched ignoring case, into a folder path: the workflow, script
 * or template base folder, optionally followed by an id and a "Files" subfolder. An unknown tab
 * yields an empty string, and a null tab throws NullPointerException.
 */
package com.ads.util.filemanager;

import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.util.ApplicationUtil;

public class FileManagerHelper {
	public static String getActiveTabPath(String activeTab,String catId_scriptId_workflowId) {
		switch (activeTab.toLowerCase()) {
		case "workflowtab":
			return CFXWorkflow.workflowAbsoultePath() +  catId_scriptId_workflowId + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
		case "scripttab": 
			return CFXScript.scriptAbsoultePath() +  catId_scriptId_workflowId + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
		case "templatestab":
			// Unlike the other two tabs, a separator goes before the id, so with "/" and id 7 the
			// result is CATAbsoultePath() + "/7/Files".
			return CFXCat.CATAbsoultePath() +  ApplicationUtil.AMM_FILE_SEPERATOR + catId_scriptId_workflowId + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
		}
		return "";
	}
	
	public static String getActiveTabAbsoultePath(String activeTab) {
		switch (activeTab.toLowerCase()) {
		case "workflowtab":
			return CFXWorkflow.workflowAbsoultePath(); 
		case "scripttab":
			return CFXScript.scriptAbsoultePath() ;
		case "templatestab":
			return CFXCat.CATAbsoultePath();
		}
		return "";
	}
}
