package com.security;

import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.util.StringUtil;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class ModelFileLoader {

	private static final Logger logger = LogManager.getLogger(ModelFileLoader.class);

	/**
	 * Load a DBEnvironment from a model file or directory containing model files
	 * (JSON). A zip file is extracted first.
	 *
	 * @param systemId   the system id to add the environment to
	 * @param customName the name of the environment to create
	 * @param createdBy  the user creating the environment
	 * @param path       the path to a model file, zip file or directory
	 * @param modelType  the type of model file
	 * @param helper     the settings used for reading, e.g. the charset
	 * @return DBEnvironment the loaded environment
	 */
	public static DBEnvironment loadEnvironment(int systemId, String customName, String createdBy, String path,
			DBHelper.ModelType modelType, DBHelper helper) {

		DBEnvironment environment = new DBEnvironment(customName);

		// create a parser that can handle the json format
		JSONParser parser = new JSONParser();

		// this class will read the json and create our db abstracts to represent the
		// json
		JsonSchemaModelBuilder builder = new JsonSchemaModelBuilder();

		final File fileOrDirectory;
		// extract a zip into a new folder next to it
		if ("zip".equals(ApplicationUtil.getFileExtension(path))) {
			path = FilenameUtils.normalize(path);
			SaferFile zippedFile = SaferFile.getInstance(path);
			// The target folder is named by the current time in milliseconds, so each load
			// extracts into a fresh sibling folder of the zip.
			String folderToBeCreated = zippedFile.getParentFile().getAbsoluteFile() + File.separator
					+ System.currentTimeMillis();
			String newFolderPath = FilenameUtils.normalize(folderToBeCreated);
			// A failed extraction is only logged at debug level; loading then goes on against the
			// new folder, which may be empty or missing and so adds nothing.
			try {
				ApplicationUtil.unzip(zippedFile, SaferFile.getInstance(newFolderPath));
			} catch (Exception e) {
				logger.debug("Exception Occured ", e);
			}
			fileOrDirectory = SaferFile.getInstance(newFolderPath);

		} else {
			fileOrDirectory = SaferFile.getInstance(path);
		}

		// The parser and builder are shared across all files found, so every model file lands in
		// the same environment.
		loadFileOrDirectory(parser, builder, fileOrDirectory, environment, createdBy, modelType, helper);

		// The system is built only after the files are read, so an environment is added even when
		// no file loaded.
		DBSystem system = new DBSystem(systemId);
		environment.setRefreshedBy(createdBy);

		// add a new environment
		system.addEnvironment(environment);
		return environment;
	}

	/**
	 * Load the model file or directory containing model files and create
	 * corresponding DBSchemas and DBTables for a DBEnvironment
	 * 
	 * @param parser
	 * @param builder
	 * @param fileOrDirectory the json model file or a directory
	 * @param environment     the environment information (names, user that created
	 *                        it, etc.)
	 * @param createdBy
	 * @param modelType       the type of model file
	 * @param helper
	 */
	private static void loadFileOrDirectory(JSONParser parser, JsonSchemaModelBuilder builder, File fileOrDirectory,
			DBEnvironment environment, String createdBy, DBHelper.ModelType modelType, DBHelper helper) {

		// a single file is loaded directly
		if (fileOrDirectory.isFile()) {
			loadModelFile(parser, builder, fileOrDirectory, environment, createdBy, modelType, helper);

			// drill down into all files recursively in the directory and
			// load each json file
		} else {
			// listFiles returns null for a path that is missing or not a directory, which the next
			// check turns into a silent no-op.
			File[] files = fileOrDirectory.listFiles();
			if (files != null) {

				for (File file : files) {
					if (file.isDirectory()) {
						loadFileOrDirectory(parser, builder, file, environment, createdBy, modelType, helper);
					} else {
						// Inside a directory only names ending in ".json" are read, and the match
						// is case-sensitive; a single file passed directly is read whatever its
						// extension.
						if (file.getName() != null && file.getName().endsWith(".json")) {
							loadModelFile(parser, builder, file, environment, createdBy, modelType, helper);
						}
					}
				}
			}
		}
	}

	/**
	 * Load the model file and create corresponding DBSchemas and DBTables for a
	 * DBEnvironment
	 * 
	 * @param parser
	 * @param builder
	 * @param modelFile   the json model file
	 * @param environment the environment information (names, user that created it,
	 *                    etc.)
	 * @param createdBy
	 * @param modelType   the type of model file
	 * @param helper
	 */
	private static void loadModelFile(JSONParser parser, JsonSchemaModelBuilder builder, File modelFile,
			DBEnvironment environment, String createdBy, DBHelper.ModelType modelType, DBHelper helper) {

		// open a file stream to read the model file in
		InputStreamReader inputStreamReader = null;
		try {
			// A non-blank charset from the helper wins; otherwise the application default encoding
			// is used.
			if (!StringUtil.isBlank(helper.getCharset())) {

				inputStreamReader = new InputStreamReader(Files.newInputStream(modelFile.toPath()), helper.getCharset());
			} else {
				inputStreamReader = new InputStreamReader(Files.newInputStream(modelFile.toPath()),
						ApplicationConstants.CHARACTER_SET_ENCODING.toString());
			}

			// create a file name
			String fileName = ApplicationUtil.getFileNameWithoutExtension(modelFile.getName());

			// parse the json model file and turn it into a json data object
			JSONObject obj = (JSONObject) parser.parse(inputStreamReader);

			// build the json object
			builder.populateModel(obj, fileName, environment, createdBy, modelType);

		} catch (Exception exception) {

			// Any failure skips just this file and logs only the message, so the other files of a
			// directory still load.
			logger.error("Exception Occured in loadModelFile : {}", exception.getMessage());
		} finally {
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					logger.debug("Exception Occured ", e);
				}
			}
		}
	}

}
