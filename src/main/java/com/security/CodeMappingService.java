package com.security;

import com.ads.api.beans.csm.Category;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;

/**
 *
 * Service/facade class for code mapping categories and code maps
 */
public class CodeMappingService {
	private static final Logger logger = LogManager.getLogger(CodeMappingService.class);
	private UserDetails userDetails = null;

	public CodeMappingService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public CodeMappingService() {

	}

	public final RequestStatus saveCategory(CodeMappingCategory codeMappingCategory) {
		CodeMappingCategoryDao categoryDAO = new CodeMappingCategoryDao(this.userDetails);
		try {
			return categoryDAO.insertCategory(codeMappingCategory);
		} catch (DaoException e) {
			return new RequestStatus<>(false, "Operation Failed");
		}
	}

	/**
	 * Despite the name, this calls the DAO update.
	 */
	public static RequestStatus addCategory(CodeMappingCategory codeMappingCategory) {
		CodeMappingCategoryDao categoryDAO = new CodeMappingCategoryDao();
		try {
			return categoryDAO.updateCategory(codeMappingCategory);
		} catch (DaoException e) {
			return new RequestStatus<>(false, "Operation Failed");
		}
	}

	/**
	 * Despite the name, this calls the DAO delete.
	 */
	public static RequestStatus updateCategory(CodeMappingCategory codeMappingCategory) {
		CodeMappingCategoryDao categoryDAO = new CodeMappingCategoryDao();
		try {
			return categoryDAO.deleteCategory(codeMappingCategory);
		} catch (DaoException e) {
			return new RequestStatus<>(false, "Operation Failed");
		}
	}

	public final List<CodeMappingCategory> getCategories() {
		CodeMappingCategoryDao categoryDao = new CodeMappingCategoryDao(this.userDetails);
		try {
			return categoryDao.retrieveCategories();
		} catch (DaoException e) {

			return new ArrayList<>();
		}
	}

	public static List<CodeMappingCategory> findCategories(CodeMappingCategory codeMappingCategory) {
		CodeMappingCategoryDao categoryDao = new CodeMappingCategoryDao();
		try {
			return categoryDao.retrieveSubCategories(codeMappingCategory);
		} catch (DaoException e) {

			return new ArrayList<>();
		}
	}

	/**
	 * The DAO list is compared against the lowercased incoming name, so the check is
	 * case-insensitive only if the DAO returns lowercased names. A DAO failure counts as taken,
	 * blocking the save.
	 */
	public static boolean isCategoryNameTaken(CodeMappingCategory incomingCodeMappingCategory) {
		CodeMappingCategoryDao categoryDao = new CodeMappingCategoryDao();
		try {
			List<String> categories = categoryDao.retrieveAllCategoryNames(incomingCodeMappingCategory);
			if (!categories.contains(incomingCodeMappingCategory.getCategoryName().toLowerCase())) {
				return false;
			} else {
				return true;
			}
		} catch (DaoException e) {

			return true;
		}

	}

	/**
	 * Like isCategoryNameTaken, but keeping the current name (ignoring case) is not a conflict;
	 * e.g. renaming "Foo" to "foo" passes. A DAO failure counts as a conflict.
	 */
	public static boolean isCategoryNameConflict(CodeMappingCategory incomingCodeMappingCategory, String previousName) {
		CodeMappingCategoryDao categoryDao = new CodeMappingCategoryDao();
		try {
			List<String> categories = categoryDao.retrieveAllCategoryNames(incomingCodeMappingCategory);
			String categoryName = incomingCodeMappingCategory.getCategoryName();
			if (!categories.contains(categoryName.toLowerCase())) {
				return false;
			} else {
				if (previousName.equalsIgnoreCase(categoryName)) {
					return false;
				} else {
					return true;
				}
			}
		} catch (DaoException e) {

			return true;
		}

	}

	/*
	 * Retrieves the category name and description for the given category
	 * @param CodeMappingCategory
	 * @return CodeMappingCategory
	 *
	 */


	public static CodeMappingCategory getCategoryNameAndDescription(CodeMappingCategory codeMappingCategory) {
		CodeMappingCategoryDao codeMapCategoryDao = new CodeMappingCategoryDao();
		try {
			codeMappingCategory = codeMapCategoryDao.retrieveCodemapCategoryNameAndDesc(codeMappingCategory);
		} catch (DaoException daoException) {
			logger.error("Error Occured during method getCodemapCategoryNameandDesc()", daoException);
		}

		return codeMappingCategory;

	}

	/*
	 * Retrieves the orphan archive code maps for the given
	 * category
	 *
	 * @param categoryVo
	 *
	 * @return List<CodesetMapVO>, null on error
	 *
	 */
	public static List<CodesetMapVO> getOrphanArchiveCodesetMaps2(CodesetMapVO categoryVo) {
		CodeMappingCategoryDao codeMapCatDao = new CodeMappingCategoryDao();
		List<CodesetMapVO> orphanMaps = null;
		try {
			orphanMaps = codeMapCatDao.getOrphanArchiveMaps(categoryVo);
		} catch (DaoException daoException) {
			logger.error("Error Occured during method getOrphanArchiveCodesetMaps()", daoException);
		}
		return orphanMaps;
	}

	/*
	 * Retrieves the archive code maps for the
	 * given category
	 *
	 * @param categoryVO
	 *
	 * @return List<CodesetMapVO>, null on error
	 *
	 */
	public static List<CodesetMapVO> getArchiveCodesetMaps2(CodesetMapVO categoryVO) {
		CodeMappingCategoryDao codeMapCatDao = new CodeMappingCategoryDao();
		List<CodesetMapVO> list = null;
		try {
			list = codeMapCatDao.getArchiveCodesetMaps(categoryVO);
		} catch (DaoException daoException) {
			logger.error("Error Occured during method getArchiveCodesetMaps()", daoException);
		}
		return list;
	}

	/**
	 * This method is used to add the code map in respective category.
	 * @param codesetMapVO
	 * @return RequestStatus
	 */
	public static RequestStatus addCodesetMap(CodesetMapVO codesetMapVO) {
		// A case-insensitive name match inside the target category rejects the move; otherwise the
		// orphan map is moved into it.
		CodeMappingCategoryDao codeMapCatDao = new CodeMappingCategoryDao();
		CodesetMapDao codesetMapDao = new CodesetMapDao();
		RequestStatus requestStatus = new RequestStatus();
		try {
			List<CodesetMapVO> codesetMaps = codesetMapDao.getMapsByCategoryId(codesetMapVO.getCategoryId());
			if (codesetMaps.size() > 0) {
				for (CodesetMapVO map : codesetMaps) {
					if (map.getMapName().equalsIgnoreCase(codesetMapVO.getMapName())) {
						requestStatus.setRequestSuccess(false);
						return requestStatus;
					}
				}
				// Success is set before the DAO call; if the call throws, the catch sets it back
				// to false.
				requestStatus.setRequestSuccess(true);
				codeMapCatDao.updateMovedOrphanMapByCategory(codesetMapVO);
			} else {
				requestStatus.setRequestSuccess(true);
				codeMapCatDao.updateMovedOrphanMapByCategory(codesetMapVO);
			}
		} catch (DaoException daoException) {
			requestStatus.setRequestSuccess(false);
		}
		return requestStatus;
	}

	/*
	 * Creates new code maps for the map names found in the line items of
	 * the hashtable objects and adds the matching line items to them
	 *
	 * @param worksheetParseResults
	 *
	 * @param userName
	 *
	 * @param categoryId
	 *
	 * @return Map<String, String>
	 *
	 */
	public final Map<String, String> importLegacyCodeMappings(ArrayList<Hashtable<String, String>> worksheetParseResults, String userName,
			int categoryId) {
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		Map<String, String> idvsNameMap = new HashMap<>();
		Map<String, String> changedNameMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		// Case-insensitive, so "abc" and "ABC" from the sheet become one map.
		Set<String> treeSetOfMapNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		CodesetMapDao codesetMapDao = new CodesetMapDao();
		Map<String, String> errorsMap = null;
		Set<String> newNamesForMaps = new HashSet<>();
		try {
			Set<String> mapNames = getAlreadyExistMapNames(codesetMapDao, categoryId);
			for (Hashtable<String, String> singleLineItemMap : worksheetParseResults) {
				treeSetOfMapNames.add((singleLineItemMap.get("MAP_NAME")));
			}
			/*
			 * Scenarios: 1. Given name has underscore 2. Given name has underscore and it
			 * is last character in name 3. Given name has multiple underscores 4, Given
			 * name has no underscore Name changed to underscore with increasing numbers
			 */
			for (String string : treeSetOfMapNames) {
				// Only a numeric suffix after the last underscore is incremented. "A_b" has a
				// non-numeric suffix and becomes "A_b_1"; "A_" has an empty suffix and becomes
				// "A__1" if isNumeric rejects empty text.
				int indexOfUnderscore = string.lastIndexOf('_');
				if (indexOfUnderscore != -1) {
					String firstPart = string.substring(0, indexOfUnderscore);
					String secondPart = string.substring(indexOfUnderscore + 1, string.length());

					if (ApplicationUtil.isNumeric(secondPart)) {
						// Integer.parseInt throws for a suffix beyond int range; the outer catch
						// then ends the whole import.
						String prefix = firstPart.concat("_" + (Integer.parseInt(secondPart) + 1));
						// The candidate is checked in order against names already in the category,
						// incoming sheet names, and names already chosen in this run, so it
						// collides with none.
						prefix = nextAvailableName(mapNames, prefix);
						prefix = resolveMapName(treeSetOfMapNames, mapNames, prefix);
						prefix = nextAvailableName(newNamesForMaps, prefix);
						newNamesForMaps.add(prefix);
						changedNameMap.put(string, prefix);
					} else {
						String prefix = string.concat("_1");
						prefix = nextAvailableName(mapNames, prefix);
						prefix = resolveMapName(treeSetOfMapNames, mapNames, prefix);
						prefix = nextAvailableName(newNamesForMaps, prefix);
						newNamesForMaps.add(prefix);
						changedNameMap.put(string, prefix);
					}
				} else {
					String prefix = string.concat("_1");
					prefix = nextAvailableName(mapNames, prefix);
					prefix = resolveMapName(treeSetOfMapNames, mapNames, prefix);
					prefix = nextAvailableName(newNamesForMaps, prefix);
					newNamesForMaps.add(prefix);
					changedNameMap.put(string, prefix);
				}
			}
			for (String codesetMapName : newNamesForMaps) {
				if (!"".equals(codesetMapName)) {
					// Names that fail this letters, marks, digits, spaces, "_" and "-" check are
					// skipped without creating a map, and each row of the map is put in the error map.
					String patternString = "^([\\p{L}\\p{M}\\p{N}\\s_-]+)$";
					Pattern pattern = Pattern.compile(patternString);
					Matcher matcher = pattern.matcher(codesetMapName);

					if (matcher.matches()) {
						CodesetMapVO codesetMapVO = new CodesetMapVO();
						codesetMapVO.setMapName(codesetMapName);
						codesetMapVO.setCategoryId(categoryId);
						codesetMapVO.setDescription("");
						codesetMapVO.setCreateBy(userName);
						codesetMapVO.setMapVersion("1.0");
						codesetMapVO.setLastModifiedBy(userName);

						mapNames = getAlreadyExistMapNames(codesetMapDao, categoryId);
						RequestStatus codesetMapStatus = codesetMapDao.addCodesetMap(codesetMapVO);
						// The id from RequestStatus is cast to String, so the DAO must return a
						// String id or a ClassCastException ends the import.
						idvsNameMap.put(codesetMapStatus.getId(), codesetMapName);
					} else {
						if (errorsMap == null) {
							errorsMap = new HashMap<>();
						}
						for (Hashtable<String, String> row : worksheetParseResults) {
							if (codesetMapName.equalsIgnoreCase(changedNameMap.get(row.get("MAP_NAME")))) {
								errorsMap.put(String.join(":", row.get("SOURCE_CATEGORY"), row.get("SOURCE_CODESET"), row.get("SOURCE_CODE_NAME"),
										row.get("SOURCE_CODE_VALUE"), row.get("SOURCE_SYSTEM")), String.join(":", row.get("TARGET_CATEGORY"),
										row.get("TARGET_CODESET"), row.get("TARGET_CODE_NAME"), row.get("TARGET_CODE_VALUE"), row.get("TARGET_SYSTEM"),
										row.get("MAP_NAME"), "Map name may hold only letters, digits, spaces, _ and -"));
							}
						}
					}
				}
			}
			for (Map.Entry<String, String> entrySet : idvsNameMap.entrySet()) {
				ArrayList<Hashtable<String, String>> maps = new ArrayList<>();
				String id = entrySet.getKey();
				String name = entrySet.getValue();
				for (Hashtable<String, String> hashtable : worksheetParseResults) {
					// changedNameMap is never empty once a name was read, because every sheet name
					// gets a renamed entry; the else branch handles only an empty sheet.
					if (!changedNameMap.isEmpty()) {
						if (changedNameMap.containsKey(hashtable.get("MAP_NAME"))) {
							if (changedNameMap.get(hashtable.get("MAP_NAME")).equalsIgnoreCase(name)) {
								// Each row is copied so the helper cannot alter the caller's parse
								// results.
								maps.add(new Hashtable<>(hashtable));
							}
						}
					} else {
						if (hashtable.get("MAP_NAME").equalsIgnoreCase(name)) {
							maps.add(new Hashtable<>(hashtable));
						}
					}
				}
				// The errors of every map are collected and returned together.
				Map<String, String> rowErrors = codesetMapHelper.buildCodesetMapFromRows(maps, userName, id);
				if (rowErrors != null) {
					if (errorsMap == null) {
						errorsMap = new HashMap<>();
					}
					errorsMap.putAll(rowErrors);
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in uploadLegacyCodeMappingsFromExcel in helper ", e);
		}
		return errorsMap;
	}

	/**
	 * A DAO failure is logged and yields an empty set, so existing names are then not avoided.
	 */
	private static Set<String> getAlreadyExistMapNames(CodesetMapDao codesetMapDao, int categoryId) {
		Set<String> mapNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		try {
			List<CodesetMapVO> maps = codesetMapDao.getMapsByCategoryId(categoryId);
			for (CodesetMapVO map : maps) {
				mapNames.add(map.getMapName());
			}
		} catch (DaoException daoException) {
			logger.error("Exception occured in getAlreadyExistMapNames in helper ", daoException);
		}
		return mapNames;
	}

	/**
	 * If prefix equals an incoming sheet name, the next number free among existing names is used
	 * instead.
	 */
	private String resolveMapName(Set<String> treeSetOfMapNames, Set<String> mapNames, String prefix) {
		String prefixNew;

		if (treeSetOfMapNames.contains(prefix)) {
			// The name clashes with an incoming map name, so look for the
			// next name that is free among the existing map names
			prefixNew = nextAvailableName(mapNames, prefix);
			if (!prefixNew.equalsIgnoreCase(prefix)) {
				prefix = prefixNew;
			}
		}
		return prefix;
	}

	/**
	 * Increments the part after the last underscore until the name is unused, e.g. "X_1" with
	 * "X_1" and "X_2" taken gives "X_3". currentName must end in "_" followed by digits, or
	 * parseInt throws.
	 */
	private static String nextAvailableName(Set<String> mapNames, String currentName) {
		String newName = currentName;
		int indexOfUnderscore = currentName.lastIndexOf('_');

		while (mapNames.contains(newName)) {
			newName = newName.substring(0, indexOfUnderscore + 1)
					.concat("" + (Integer.parseInt(newName.substring(indexOfUnderscore + 1, newName.length())) + 1));
		}
		return newName;
	}

	/**
	 * Creates a workbook object for the error excel sheet
	 *
	 * @param errorMap
	 *
	 * @return Workbook
	 *
	 */
	public static Workbook createWorkbook(Map<String, String> errorMap,boolean browserEdge) {
		CodeMappingsExcelHandler codeMappingsExcelHandler = new CodeMappingsExcelHandler();
		return codeMappingsExcelHandler.exportErrorReport(errorMap,browserEdge);
	}
	/*
	 * Returns a requestStatus object based on the copy operation of code
	 * map is valid or not.
	 *
	 * @param destCodesetMapVO
	 *
	 * @param sourceCodesetMapVO
	 *
	 * @return RequestStatus, null on error
	 *
	 */
	public static RequestStatus canCopyCodemap2(CodesetMapVO destCodesetMapVO, CodesetMapVO sourceCodesetMapVO) {
		CodeMappingCategoryDao codeMapCatDao = new CodeMappingCategoryDao();
		RequestStatus status = null;
		try {
			status = codeMapCatDao.canCopyCodemap(destCodesetMapVO, sourceCodesetMapVO);
		} catch (Exception exp) {
			logger.error("Exception occured in method : canCopyCodemap(helper class): ", exp);
		}
		return status;
	}

	public static List<String> getMapNamesByCategory(int categoryId) {
		CodeMappingCategoryDao codeMappingCategoryDao = new CodeMappingCategoryDao();
		try {
			return codeMappingCategoryDao.retrieveTableAssignedUsers(categoryId);
		} catch (Exception exp) {

			return new ArrayList<>();
		}
	}

	public static List<String> getAllUserNames() {
		ReferenceDatasetDao referenceDatasetDao = new ReferenceDatasetDaoImpl();
		try {
			return referenceDatasetDao.getAllDatasetNames();
		} catch (DaoException daoException) {

			return new ArrayList<>();
		}
	}

	/**
	 * This method will insert the comma separated users of the category
	 * against the category
	 *
	 * @param tempCodeMappingCategoryVO
	 * @return boolean
	 */
	public static boolean assignCategoryUsers(CodeMappingCategory tempCodeMappingCategoryVO) {
		// Splits the comma-separated users, with empty entries dropped by StringTokenizer. Returns
		// false if the insert fails. getAllUsers() must not be null.
		boolean insertedUsersflag = false;
		CodeMappingCategoryDao codeMapDocDao = new CodeMappingCategoryDao();
		List<String> usersSplitList = null;
		StringTokenizer st = new StringTokenizer(tempCodeMappingCategoryVO.getAllUsers(), ",");
		usersSplitList = new ArrayList<>();
		while (st.hasMoreTokens()) {
			usersSplitList.add(st.nextToken());
		}

		tempCodeMappingCategoryVO.setSelectedUsersList(usersSplitList);
		try {
			insertedUsersflag = codeMapDocDao.insertUsersToTable(tempCodeMappingCategoryVO);
		} catch (DaoException daoException) {
			logger.error("Error Occured during method addDocuments()", daoException);
		}
		return insertedUsersflag;
	}

	/**
	 * This method will be used for finding whether user is owner of the category or not.
	 *
	 * @param codeMappingCategory
	 * @return isOwner
	 */
	public final boolean isCategoryOwner(CodeMappingCategory codeMappingCategory) {
		// The list comes from retrieveTableAssignedUsers, so ownership means the creator is among
		// the assigned users, compared ignoring case. A DAO failure gives an empty list and so
		// false.
		List<String> userNamesList = getMapNamesByCategory(codeMappingCategory.getCategoryId());

		for (String string : userNamesList) {
			if (string.equalsIgnoreCase(codeMappingCategory.getCreatedBy())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Purpose: To retrieve the code mapping id against a code mapping name, id and version
	 * 
	 * @return Id, or empty if an exception occured
	 */
	public static String getCodeMapIdByNameIdVersion(String theName, String theId, String theVersion) {
		// Starts empty so a failed lookup returns "".
		String vId = "";
		CodeMappingCategoryDao codeMappingCategoryDao = new CodeMappingCategoryDao();
		try {
			vId = codeMappingCategoryDao.getCodeMapIdByNameIdVersion(theName, theId, theVersion);

		} catch (Exception exp) {
			logger.error("Exception occured in method : getCodeMapIdByNameIdVersion: ", exp);
		}
		return vId;
	}

	/**
	 * Purpose: To retrieve the code mapping id against a code mapping name and id
	 * 
	 * @return Id, or empty if an exception occured
	 */

	public static String getMaxPublishedCodeMapIdVersionByNameId(String theName, String theId) {
		String vId = "";
		CodeMappingCategoryDao codeMappingCategoryDao = new CodeMappingCategoryDao();
		try {
			vId = codeMappingCategoryDao.getMaxPublishedCodeMapIdVersionByNameId(theName, theId);

		} catch (Exception exp) {
			logger.error("Exception occured in method : getMaxPublishedCodeMapIdVersionByNameId: ", exp);
		}
		return vId;
	}

	/*
	 * Returns the result of the DAO call for the given publish id, false on any exception */
	public static boolean isCodeMapPublished(String publishId) {
		CodeMappingCategoryDao codeMappingCategoryDao = new CodeMappingCategoryDao();
		try {
			// The result is whatever retractUsersFromCodeMapCategory returns.
			return codeMappingCategoryDao.retractUsersFromCodeMapCategory(publishId);
		} catch (Exception exp) {
			return false;
		}
	}

	public static RequestStatus publishCategories(List<Category> theCategories, Connection theConnection, boolean theBLNEW) {
		CodeMappingCategoryDao codeMappingCategoryDao = new CodeMappingCategoryDao();
		// The theBLNEW parameter is ignored; false is always passed.
		return codeMappingCategoryDao.addCategories(theCategories,  theConnection, false);
	}

	/*
	 * Passes the categories to the DAO update, always with false as flag
	 * 
	 * @Param theCategories
	 * @Return RequestStatus
	 */
	public static RequestStatus unpublishCategories(List<Category> theCategories, Connection theConnection, boolean isAll) {
		CodeMappingCategoryDao codeMappingCategoryDao = new CodeMappingCategoryDao();
		return codeMappingCategoryDao.updateCategories(theCategories, theConnection, false);
	}

	public static int getCodesetMapIdByName(int categoryId, String mapName) {
		CodeMappingCategoryDao codeMappingCategoryDao = new CodeMappingCategoryDao();
		return codeMappingCategoryDao.getCategoryIdByName(categoryId, mapName);
	}

	public static RequestStatus deleteCategories(List<Integer> theCategoryIds) {
		CodeMappingCategoryDao codeMappingCategoryDao = new CodeMappingCategoryDao();
		return codeMappingCategoryDao.deleteCategories(theCategoryIds);
	}

	public static List<Category> getCategoriesByIds(List<Integer> categoryIds) {
		CodeMappingCategoryDao codeMappingCategoryDao = new CodeMappingCategoryDao();
		return codeMappingCategoryDao.getCategoriesByIds(categoryIds);
	}


}
