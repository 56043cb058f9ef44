/*
 * Builds folder paths for scripts under the documents base path, in the form base, CATFX, SCRIPTS,
 * id, with ApplicationUtil's separator between the parts. It also reads and writes a script body
 * stored as <id>.js inside that id folder. An instance carries only a name, which it passes to the
 * parent with the SCRIPT type, and a settable content string. The static helpers never touch that
 * content field. Exceptions they catch are logged rather than rethrown, so a failed read gives an
 * empty string.
 */
package com.brivonix.cat.dao;

import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CFXScript extends CFXComponent {

	/**
	 * Kept in memory only: it is filled through setContent, and none of the static read or write
	 * helpers below use it.
	 */
	private String content;

	private static final Logger logger = LogManager.getLogger(CFXScript.class.getName());

	public CFXScript(String name) {
		super(name, Type.SCRIPT);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Root of all script folders, ending in a separator so an id can be appended directly. Unlike
	 * scriptPath, it creates nothing on disk.
	 */
	public static String scriptAbsoultePath() {

		return ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR;
	}

	/**
	 * Returns the id's folder with a trailing separator, creating it and any missing parents
	 * first. For id 0 or a negative id it returns an empty string and does nothing on disk. If
	 * mkdirs fails, the path is still returned and only a debug message is logged.
	 */
	public static String scriptPath(int scriptId) {
		String scriptPath = "";
		try {
			if (scriptId > 0) {
				scriptPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId
						+ ApplicationUtil.AMM_FILE_SEPERATOR;
				File scriptFolder = new File(scriptPath);
				if (!scriptFolder.exists() && !scriptFolder.mkdirs()) {
					logger.debug("Failed to create directory");

				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in scriptPath:" + scriptId, e);
		}
		return scriptPath;
	}

	/**
	 * Path of the Files subfolder, with no trailing separator, and nothing is created. For
	 * example, id 7 gives base, CATFX, SCRIPTS, 7, Files. A non-positive id yields an empty
	 * string.
	 */
	public static String filesPath(int scriptId) {
		String scriptPath = "";
		try {
			if (scriptId > 0) {
				scriptPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ scriptId + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
			}
		} catch (Exception e) {
			logger.error("Exception Occured in filesPath:" + scriptId, e);
		}
		return scriptPath;
	}

	/**
	 * Reads <id>.js only when the id folder exists. A missing folder, or any exception from the
	 * read, leaves the result empty. There is no id check here, so id 0 looks in a folder named 0.
	 */
	public static String readScriptContent(int scriptId) {

		String content = "";

		String baseFolder = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId;

		try {

			File scriptFolder = new File(baseFolder);
			if (scriptFolder.exists()) {
				String filePath = baseFolder + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ".js";

				content = ApplicationUtil.readFileContent(filePath);
			}

		} catch (Exception e) {

			logger.error("Exception Occured in readFileContent:" + scriptId, e);

		}

		return content;
	}

	/**
	 * Creates the id folder when needed, then writes to <id>.js. The write is attempted even if
	 * mkdirs failed, and an IOException is logged so the call still returns normally.
	 */
	public static void writeScriptContent(int scriptId, String content) {

		String baseFolder = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId;

		File scriptFolder = new File(baseFolder);
		if (!scriptFolder.exists() && !scriptFolder.mkdirs()) {
			logger.debug("Failed to create directory");

		}

		String file = baseFolder + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ".js";

		try {
			ApplicationUtil.writeContentToFile(file, content);
		} catch (IOException e) {

			logger.error("Exception Occured in writeContentToFile:" + scriptId, e);
		}
	}

}
