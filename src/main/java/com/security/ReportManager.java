/*
 * Manages reporting categories and the encrypted SQL query files kept for report and chart
 * artifacts. Category methods delegate to RepmCategoryDao and, on success, record or purge history
 * through HistoryRecorder; deleting a category also removes the query files of its reports through
 * deleteQueries. Query files live under the documents base path in ReportingManager/Reports or
 * ReportingManager/Charts, one folder per artifact, and each path is checked with
 * isWithinArtifactFolder before it is touched. Saved text is Base64-encoded and then encrypted
 * with CryptoLibrary, and loadQuery undoes these steps in reverse order. Most methods catch
 * exceptions, log them and return an empty or failed result instead of throwing.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.keyvalue.KeyValueDao;
import com.ads.repm.vo.REPMCategory;
import com.ads.repm.vo.REPMDashboard;
import com.ads.repm.vo.REPMReport;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.TextUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {
	
	/** The logger. */
	private static final Logger logger = LogManager.getLogger(ReportManager.class.getName());
	
	/**
	 * Adds the category. Only when the DAO reports success is the generated id copied from the
	 * status into the category, before the add event is recorded, so the history snapshot carries
	 * the new id. Any exception is logged and replaced by a fresh RequestStatus.
	 */
	public final RequestStatus createCategory(REPMCategory category, UserDetails aUserDetails) {
		RequestStatus<Integer> status = null;
		RepmCategoryDao categoryDao = new RepmCategoryDao();
		try {
			status = categoryDao.addCategory(category);
			if(status.isRequestSuccess()) {
				category.setCategoryId(status.getUserObject());
				addHistory(DatabaseUtil.historyTypeAdd, category, aUserDetails.getUserId());
			}	
		} catch (Exception e) {
			logger.error(e.getMessage());
			status = new RequestStatus<>();
		} 
		return status;
	}
	
	/**
	 * Follows the same flow as createCategory but records an edit event; the category keeps the id
	 * it was passed with.
	 */
	public final RequestStatus updateCategory(REPMCategory category, UserDetails aUserDetails) {
		RequestStatus<Integer> status = null;
		RepmCategoryDao categoryDao = new RepmCategoryDao();
		try {
			status = categoryDao.updateCategory(category);
			if(status.isRequestSuccess()) {
				addHistory(DatabaseUtil.historyTypeEdit, category, aUserDetails.getUserId());
			}	
		} catch (Exception e) {
			logger.error(e.getMessage());
			status = new RequestStatus<>();
		} 
		return status;
	}
	
	public final RequestStatus deleteCategory(int categoryId) {
		RequestStatus<Integer> status = null;
		RepmCategoryDao categoryDao = new RepmCategoryDao();
		ReportingManagerDao reportingManagerDao = new ReportingManagerDao();
		try {
			// Both id lists are read before deleteCategory runs, so they reflect the data as it
			// stood before the deletion.
			List<String> categoryIds = categoryDao.getCategoryIdsToDelete(categoryId);
			List reportIds = reportingManagerDao.getReportIds(categoryId);
			status = categoryDao.deleteCategory(categoryId);
			if(status.isRequestSuccess()) {
				//deleting category history
				if(!categoryIds.isEmpty()) {
					// List.toString renders the ids in a bracketed, comma-separated form such as
					// "[4, 7]", and that string is what the history purge receives.
					HistoryRecorder.deleteHistoryEventsByIds(categoryIds.toString(), Integer.parseInt(AMMObjectTypes.REPM_CATEGORY_ID));
				}
				//deleting report history
				if(!reportIds.isEmpty()) {
					HistoryRecorder.deleteHistoryEventsByIds(reportIds.toString(), Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID));
					// The report ids are used as artifact folder names, so each report's query
					// file, History folder and artifact folder are removed from the Reports tree.
					deleteQueries("REPORTS", reportIds);
				}
			}	
		} catch (Exception e) {
			logger.error(e.getMessage());
			status = new RequestStatus<>();
		} 
		return status;
	}
	
	/**
	 * This loader and the ones below log a failure and return an empty object or collection in
	 * place of the DAO result.
	 */
	public static REPMCategory getCategory(int categoryId) {
		RepmCategoryDao categoryDao = new RepmCategoryDao();
		try {
			return categoryDao.loadCategoryDetails(categoryId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new REPMCategory();
		}
	}
	
	public static List<REPMCategory> getCategoriesFor(String userId) {
		RepmCategoryDao categoryDao = new RepmCategoryDao();
		try {
			return categoryDao.loadAllCategories();
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new LinkedList<>();
		}
	}
	
	public static List<String> getCategoryNames(int categoryId) {
		RepmCategoryDao categoryDao = new RepmCategoryDao();
		try {
			return categoryDao.loadCategoryNames(categoryId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}
	
	public static List<REPMCategory> getAllCategories() {
		RepmCategoryDao categoryDao = new RepmCategoryDao();
		try {
			return categoryDao.loadCategoriesList();
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}
	
	public static REPMCategory findCategory(int categoryId, String categoryName) {
		RepmCategoryDao categoryDao = new RepmCategoryDao();
		try {
			return categoryDao.loadCategoryDataToTree(categoryId, categoryName);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new REPMCategory();
		}
	}
	
	public static List<REPMReport> getReports(int categoryId) {
		RepmCategoryDao categoryDao = new RepmCategoryDao();
		try {
			return categoryDao.loadReports(categoryId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new LinkedList<>();
		}
	}
	
	public static List<REPMDashboard> getDashboards(int categoryId) {
		RepmCategoryDao categoryDao = new RepmCategoryDao();
		try {
			return categoryDao.loadDashboards(categoryId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new LinkedList<>();
		}
	}
	
	public static JSONObject getCategoryJson(int categoryId) {
		RepmCategoryDao categoryDao = new RepmCategoryDao();
		try {
			return categoryDao.getCategoryDataCounts(categoryId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new JSONObject();
		}
	}
	
	/**
	 * Add History for category
	 * 
	 * @param historyType
	 * @param aCategory
	 * @param userId
	 */
	private static void addHistory(int historyType, REPMCategory aCategory, String userId) {
		// Builds a JSON snapshot of the category's ids, names and description; its string form is
		// stored as the history event body.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("categoryId", aCategory.getCategoryId());
			jsonObject.put("categoryName", aCategory.getCategoryName());
			jsonObject.put("parentCategoryId", aCategory.getParentCategoryId());
			jsonObject.put("parentCategoryName", aCategory.getParentCategoryName());
			jsonObject.put("description", aCategory.getDescription());

			HistoryRecorder.insertHistoryEvent(historyType, jsonObject.toString(),
					aCategory.getCategoryId(), Integer.parseInt(AMMObjectTypes.REPM_CATEGORY_ID), userId);
		} catch (JSONException e) {
			LogManager.getLogger(ReportManager.class.getName())
					.error("Exception occured in addHistory() method: " + e.getMessage(), e);
		}
	}
	
	public static RequestStatus saveQuery(String artifactType, String artifactName, String query) {
		RequestStatus status = new RequestStatus();
		boolean responseStatus = true;
		String responseMsg = "";
		try {
			String category = "";

			// Only "REPORTS" and "CHARTS" (in any case) produce a folder. Any other type leaves
			// category empty, and the method ends with "Failed to create the folder". For example,
			// REPORTS with artifactName Sales gives <base>/ReportingManager/Reports/Sales/, with
			// the separator shown as /.
			if ("REPORTS".equalsIgnoreCase(artifactType)) {

				category = ApplicationUtil.getDocumentsBasePath() +
						ApplicationUtil.AMM_FILE_SEPERATOR + "ReportingManager" +
						ApplicationUtil.AMM_FILE_SEPERATOR + "Reports" +
						ApplicationUtil.AMM_FILE_SEPERATOR + artifactName +
						ApplicationUtil.AMM_FILE_SEPERATOR;
			} else if ("CHARTS".equalsIgnoreCase(artifactType)) {

				category = ApplicationUtil.getDocumentsBasePath() +
						ApplicationUtil.AMM_FILE_SEPERATOR + "ReportingManager" +
						ApplicationUtil.AMM_FILE_SEPERATOR + "Charts" +
						ApplicationUtil.AMM_FILE_SEPERATOR + artifactName +
						ApplicationUtil.AMM_FILE_SEPERATOR;
			}
			// Both the artifact folder and the .sql file it will hold must lie strictly inside the
			// Reports or Charts folder; an artifactName whose .. segments climb out of that folder
			// fails here.
			if (!"".equals(category) && isWithinArtifactFolder(artifactType, category)
					&& isWithinArtifactFolder(artifactType, category + artifactName + ".sql")) {
				category = FilenameUtils.normalize(category);
				File file = SaferFile.getInstance(category);
				if (!file.exists()) {
					if(!file.mkdirs()) {
						logger.debug("Failed to create directory");
					}
				}
				String filePath = category + artifactName + ".sql";
				filePath = FilenameUtils.normalize(filePath);
				File aFile = SaferFile.getInstance(filePath);
				// Any earlier file is removed first so that createNewFile below can succeed. With
				// an empty query this leaves no file at all, yet the method still reports success.
				if (aFile.exists()) {
					if(!aFile.delete()) {
						logger.debug("Failed to delete file");
					}
				}
				if (!"".equals(query)) {
					boolean isFileCreated = aFile.createNewFile();
					if (isFileCreated) {
						String encryptedQuery = null;
						CryptoLibrary cl = new CryptoLibrary();
						// The encoding order is Base64 first, then encryption; loadQuery decrypts
						// first and then Base64-decodes.
						encryptedQuery = Base64Util.encodeString(query);
						encryptedQuery = cl.encrypt(encryptedQuery);
						Writer writer = null;
						try {
							// The writer is closed in the finally block, so the file handle is
							// released even when the write throws.
							writer = new BufferedWriter(new OutputStreamWriter(
									Files.newOutputStream(aFile.toPath()), ApplicationConstants.CHARACTER_SET_ENCODING));
							writer.write(encryptedQuery);
							writer.flush();
						} finally {
							if (writer != null) {
								writer.close();
							}
						}
					} else {
						responseStatus = false;
						responseMsg = "Failed to create the file";
					}

				}
			} else {
				responseStatus = false;
				responseMsg = "Failed to create the folder";
			}
			status.setRequestSuccess(responseStatus);
			status.setStatusMessage(responseMsg);
		} catch (IOException | SecurityException e) {
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in saveQuery method",e);
		}
		return status;
	}
	
	/**
	 * Returns "" when the type is unknown, the path falls outside the artifact folder, or no query
	 * file exists.
	 */
	public static String loadQuery(String artifactType, String artifactName) {

		String query = "";
		try {

			String category = "";

			if ("REPORTS".equalsIgnoreCase(artifactType)) {

				category = ApplicationUtil.getDocumentsBasePath() +
						ApplicationUtil.AMM_FILE_SEPERATOR + "ReportingManager" +
						ApplicationUtil.AMM_FILE_SEPERATOR + "Reports" +
						ApplicationUtil.AMM_FILE_SEPERATOR + artifactName +
						ApplicationUtil.AMM_FILE_SEPERATOR;
			} else if ("CHARTS".equalsIgnoreCase(artifactType)) {

				category = ApplicationUtil.getDocumentsBasePath() +
						ApplicationUtil.AMM_FILE_SEPERATOR + "ReportingManager" +
						ApplicationUtil.AMM_FILE_SEPERATOR + "Charts" +
						ApplicationUtil.AMM_FILE_SEPERATOR + artifactName +
						ApplicationUtil.AMM_FILE_SEPERATOR;
			}
			String filePath = category + artifactName + ".sql";
			if (isWithinArtifactFolder(artifactType, category) && isWithinArtifactFolder(artifactType, filePath)) {
				filePath = FilenameUtils.normalize(filePath);
				SaferFile query_file = SaferFile.getInstance(filePath);
				if (query_file.exists()) {
					List<String> data = TextUtil.getDataFromFile(query_file);
					CryptoLibrary cl = new CryptoLibrary();
					// Only the first line of the file is decrypted and decoded.
					String querySql = data.get(0);
					querySql = cl.decrypt(querySql);
					query = Base64Util.decodeString(querySql);
				}
			}
		} catch (SecurityException e) {
			logger.error("Exception Occured in getQuery method",e);
		}
		return query;
	}
	
	/**
	 * Deletes the stored query files and query history of the given artifacts.
	 * 
	 * @param idList list of artifact names whose queries are deleted
	 * @return RequestStatus
	 */
	public final RequestStatus deleteQueries(String artifactType, List<String> idList) {
		RequestStatus status = new RequestStatus();
		// The status starts as success and only a caught exception turns it false, so an unknown
		// type or a missing base folder still returns success; a missing folder only adds a status
		// message.
		status.setRequestSuccess(true);
		try {
			String category = "";
			if("REPORTS".equalsIgnoreCase(artifactType)) {

				category = ApplicationUtil.getDocumentsBasePath() +
						ApplicationUtil.AMM_FILE_SEPERATOR + "ReportingManager" +
						ApplicationUtil.AMM_FILE_SEPERATOR + "Reports" +
						ApplicationUtil.AMM_FILE_SEPERATOR ;	
			}else if("CHARTS".equalsIgnoreCase(artifactType)) {

				category = ApplicationUtil.getDocumentsBasePath() +
						ApplicationUtil.AMM_FILE_SEPERATOR + "ReportingManager" +
						ApplicationUtil.AMM_FILE_SEPERATOR + "Charts" +
						ApplicationUtil.AMM_FILE_SEPERATOR ;
			}
			if(!"".equals(category)) {

				File dir = new File(FilenameUtils.normalize(category));
				if(dir.exists()) {
					for(String id: idList) {

						// Each id is treated as an artifact folder name; for example, id 12 gives
						// Reports/12/12.sql. Ids whose paths fall outside the type folder are
						// skipped without any message.
						String artifactPath = FilenameUtils.normalize(category + id + ApplicationUtil.AMM_FILE_SEPERATOR);
						String filePath = artifactPath + id + ".sql";
						filePath = FilenameUtils.normalize(filePath);
						if(!isWithinArtifactFolder(artifactType, artifactPath) || !isWithinArtifactFolder(artifactType, filePath)) {
							continue;
						}
						SaferFile aFile = SaferFile.getInstance(filePath);
						if(aFile.exists()) {
							if(!aFile.delete()) {
								logger.debug("Failed to delete file");
							}
						}
						// The History folder is emptied and removed before the artifact folder,
						// because File.delete fails on a folder that still has entries.
						deleteDirectory(artifactPath+"History");
						File folder = SaferFile.getInstance(artifactPath);
						if(folder.exists()) {
							if(!folder.delete()) {
								logger.debug("Failed to delete file");
							}
						}
					}
				}else {
					status.setStatusMessage("The file is not available");
				}						

			} 
		} catch (Exception e) {
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in saveQuery method",e);
		}
		return status;
	}
	
	
	/**
	 * Unlike saveQuery, this method also requires ApplicationUtil.isAllowedFilePaths to accept the
	 * folder. It keeps earlier files as numbered versions and treats an empty query as a failure.
	 */
	public static RequestStatus saveQueryHistory(String artifactType, String artifactName,String query) {
		RequestStatus status = new RequestStatus();
		boolean responseStatus = true;
		String responseMsg="";
		try {
			String category ="";

			if("REPORTS".equalsIgnoreCase(artifactType)) {
				category = ApplicationUtil.getDocumentsBasePath() +
						ApplicationUtil.AMM_FILE_SEPERATOR + "ReportingManager" +
						ApplicationUtil.AMM_FILE_SEPERATOR + "Reports" +
						ApplicationUtil.AMM_FILE_SEPERATOR + artifactName + ApplicationUtil.AMM_FILE_SEPERATOR+
						"History" + ApplicationUtil.AMM_FILE_SEPERATOR;	
			}else if("CHARTS".equalsIgnoreCase(artifactType)) {
				category = ApplicationUtil.getDocumentsBasePath() +
						ApplicationUtil.AMM_FILE_SEPERATOR + "ReportingManager" +
						ApplicationUtil.AMM_FILE_SEPERATOR + "Charts" +
						ApplicationUtil.AMM_FILE_SEPERATOR + artifactName + ApplicationUtil.AMM_FILE_SEPERATOR +
						"History" + ApplicationUtil.AMM_FILE_SEPERATOR ;
			}
			if(!"".equals(category) && ApplicationUtil.isAllowedFilePaths(category)
					&& isWithinArtifactFolder(artifactType, category)) {
				File file = new File(FilenameUtils.normalize(category));
				if(!file.exists()) {
					if(!file.mkdirs()) {
						logger.debug("Failed to create directory");
					}
				}
				// The new file number is the count of existing entries plus one. Two saved
				// versions give artifactName_3.sql and an empty folder gives artifactName_1.sql.
				// If listFiles returns null, the count stays 0 and the name ends in _0.
				int count = 0;
				if(file.listFiles()!= null)
					count = file.listFiles().length+1;
				String filePath = category+artifactName+"_"+ count +".sql";
				filePath = FilenameUtils.normalize(filePath);
				if(!isWithinArtifactFolder(artifactType, filePath)) {
					responseStatus = false;
					responseMsg = "Failed to create the file";
				}else if(!"".equals(query)) {
					File aFile = new File(filePath);
					boolean isFileCreated = aFile.createNewFile();
					if(isFileCreated) {
						String encQuery = null;
						CryptoLibrary cl = new CryptoLibrary();
						encQuery = Base64Util.encodeString(query);
						encQuery = cl.encrypt(encQuery);
						Writer writer = null;
						writer = new BufferedWriter(new OutputStreamWriter(Files.newOutputStream(aFile.toPath()),ApplicationConstants.CHARACTER_SET_ENCODING));
						writer.write(encQuery);
						writer.flush();
						writer.close();
						// The caller receives the normalized path of the version just written.
						status.setUserObject(filePath);
					}else {
						responseStatus = false;
						responseMsg = "Failed to create the file";
					} 

				}else {
					responseStatus = false;
					responseMsg = "query is empty";
				}
			}else {
				responseStatus = false;
				responseMsg = "Failed to create the folder";
			}
			status.setRequestSuccess(responseStatus);
			status.setStatusMessage(responseMsg);
		} catch (IOException | SecurityException e) {
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in saveQuery method",e);
		}
		return status;
	}
	private static boolean isWithinArtifactFolder(String artifactType, String path) {
		// Any other artifact type maps to no folder, so every path for it is rejected.
		String folder = "REPORTS".equalsIgnoreCase(artifactType) ? "Reports"
				: "CHARTS".equalsIgnoreCase(artifactType) ? "Charts" : null;
		if (folder == null || path == null) {
			return false;
		}
		try {
			Path base = Paths.get(ApplicationUtil.getDocumentsBasePath() +
					ApplicationUtil.AMM_FILE_SEPERATOR + "ReportingManager" +
					ApplicationUtil.AMM_FILE_SEPERATOR + folder).toAbsolutePath().normalize();
			Path target = Paths.get(path).toAbsolutePath().normalize();
			// Both paths are made absolute and normalized, so .. segments are resolved before the
			// comparison. Path.startsWith compares whole name elements, so a sibling such as
			// Reports2 does not match Reports. For example,
			// <base>/ReportingManager/Reports/Sales/Sales.sql passes, while the Reports folder
			// itself or Reports/../Charts/x fails.
			return !target.equals(base) && target.startsWith(base);
		} catch (InvalidPathException e) {
			// A path string that the file system cannot parse counts as outside the folder.
			return false;
		}
	}
	/**
	 * Deletes only the direct children and then the folder itself. A child folder that still has
	 * entries cannot be deleted, which leaves the parent in place too. Failed deletions are logged
	 * only at debug level.
	 */
	private static void deleteDirectory(String filePath) {
		filePath = FilenameUtils.normalize(filePath);
		File file = SaferFile.getInstance(filePath);
		try {
			if(file.exists()) {
				if(file.isDirectory()) {
					File[] listFiles = file.listFiles();
					if(listFiles!= null) {
						for (int i=0; i < listFiles.length; i++) {
							File file2 = listFiles[i];
							if(!file2.delete()) {
								logger.debug("Failed to delete file");
							}
						}
					}

					if(!file.delete()) {
						logger.debug("Failed to delete file");
					}
				}

			}
		}catch(Exception e) {
			logger.error("Exception Occured in deleteQueryHistory method",e);
		}
	}
	/**
	 * Flattens rows of KEY_NAME/KEY_VALUE pairs into one object keyed by name; when a name
	 * repeats, the later row's value replaces the earlier one. Exceptions from the DAO call or the
	 * JSON lookups are not caught here.
	 */
	public static JSONObject getKeyValues(String keyType, String keyGroup) {
		JSONObject jsonObject = new JSONObject();
		KeyValueDao keyValueDao = new KeyValueDao();  
		JSONArray listToJSON = keyValueDao.getKeyValuesInJSON(keyType,keyGroup);

		for (int i = 0; i <listToJSON.length(); i++) {
			JSONObject mJson = listToJSON.getJSONObject(i);
			jsonObject.put(String.valueOf(mJson.get("KEY_NAME")), mJson.get("KEY_VALUE"));
		}

		return jsonObject;
	}
}
