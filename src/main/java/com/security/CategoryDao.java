/*
 * Data access for codeset categories: creating them singly or in a batch, listing, searching,
 * reading, updating and deleting categories, deleting codesets with their code key-values,
 * managing the users assigned to a category, and exporting category codes to an Excel workbook.
 * Each method borrows a connection from ADSConnectionPool, prepares a statement by key through
 * SqlQueryLoader, maps rows to CategoryVo, Category or CodeVo, and releases its resources in a
 * finally block. Instance methods read the userDetails field for the "com.ads.master" permission
 * check and the user id, so they need the one-argument constructor; the static methods never touch
 * it. Most methods turn an SQLException into a DaoException, which @SneakyThrows lets escape
 * undeclared, while a few log the error and return a default. createCategories and
 * updateCategories can run on a caller's connection so that they join its transaction.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.Category;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Lists;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Holds only the caller's UserDetails as state, which permission-dependent instance methods read
 * on every call.
 */
public class CategoryDao {

	private static final Logger logger = LogManager.getLogger(CategoryDao.class);

	/**
	 * Identity of the current user: passed to AppSecurity.isPermitted and read for its user id.
	 * Null when the no-argument constructor is used, so calling listCategories, searchCategories
	 * or getPublishedCategories on such an instance reaches userDetails.getUserId() on null.
	 */
	private UserDetails userDetails;

	/**
	 * Binds the DAO to one user, as every instance method that checks permissions or filters by
	 * user id requires.
	 */
	public CategoryDao(final UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Leaves userDetails null; fit only for the static methods or code paths that never read the
	 * user.
	 */
	public CategoryDao() {
	}

	/**
	 * Inserts one category and reads back its generated id by name and parent. A top-level
	 * category created by a user without the master permission is then assigned to that user.
	 * Returns status 500 when the license limit is reached; insert and SQL failures set status
	 * -100 but end in a thrown DaoException, so the caller gets the exception, not that status.
	 */
	@SneakyThrows
	public final RequestStatus<?> createCategory(final CategoryVo category) {
		RequestStatus<?> requestStatus = new RequestStatus<>();
		
		// The license check runs before any connection is borrowed, so a refused create costs no
		// database work.
		if(!ApplicationUtil.canCreateCSMCodesetCategory()){
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus.setStatusMessage("New Codeset Category cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return requestStatus;
		}
		
		PreparedStatement preparedStatement = null;
		PreparedStatement pst1 = null;
		Connection connection = null;
		String parentCategoryId = category.getParentCategoryId();

		ResultSet resultSet = null;
		String categoryName = category.getCategoryName();
		String description = category.getDescription();
		// One timestamp serves as both the created and modified date, so a new row starts with the
		// two equal.
		Timestamp dateCreated = new CommonDao().getDateTime();
		String createdBy = category.getCreateBy();
		String modifiedBy = createdBy;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.instintocsmcategory");
			// A null or non-numeric parent id throws NumberFormatException here; it is not an
			// SQLException, so it bypasses the catch, but finally still releases the connection.
			int prntCatId = Integer.parseInt(parentCategoryId);
			preparedStatement.setString(1, categoryName);
			preparedStatement.setString(2, description);
			preparedStatement.setTimestamp(3, dateCreated);
			preparedStatement.setString(4, createdBy);
			preparedStatement.setTimestamp(5, dateCreated);
			preparedStatement.setString(6, modifiedBy);
			preparedStatement.setInt(7, prntCatId);
			int i = preparedStatement.executeUpdate();
			if (i > 0) {
				// The insert returns no key, so the new row is found again by name plus parent id;
				// if several rows share that pair, the first row the query returns supplies the
				// id.
				pst1 = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.selectinsertedcsmcategory");
				pst1.setString(1, categoryName);
				pst1.setInt(2, prntCatId);
				resultSet = pst1.executeQuery();
				if (resultSet.next()) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setId(resultSet.getString("CATEGORY_ID"));
					category.setCategoryId(resultSet.getString("CATEGORY_ID"));
				}
				// Only for a root category ("0" parent) made by a non-master user: the creator
				// becomes the selected user, and the overall success becomes whatever
				// addUsertoCategory returns.
				if(!AppSecurity.isPermitted("com.ads.master", userDetails) && "0".equals(parentCategoryId)){
					CategoryHelper ch = new CategoryHelper();  
					category.setSelectedUsers(userDetails.getUserId());  
					requestStatus.setRequestSuccess(ch.addUsertoCategory(category));  
				} 
				
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
				// Thrown inside try but not an SQLException, so it leaves the method directly; the
				// status fields set just above are never returned.
				throw new DaoException("Exception Occured during Adding a Category ");
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Adding a Category", e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			throw new DaoException("Exception Occured during Adding a Category ");
		} finally {
			// The re-select statement and its result set are released separately from the insert
			// statement and the connection; both are still null when the insert affected no rows.
			ADSConnectionPool.release(resultSet, pst1);
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * Lists the categories visible to the current user, escaping each name for markup. With the
	 * filter on, a category is kept only when hasRetiredCodesets finds a row for it, which costs
	 * one extra query, on a separate pooled connection, per category row.
	 */
	@SneakyThrows
	public final List<CategoryVo> listCategories(final boolean filterRetiredCodesetOnly) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List<CategoryVo> listCategories = new ArrayList<>();

		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.sltcsmcategoryordbycname");
			// Binds "1" when the user holds the master permission, else "0", followed by the user
			// id, as the query's two parameters.
			preparedStatement.setString(1,  (AppSecurity.isPermitted("com.ads.master", userDetails))?"1":"0");
			preparedStatement.setString(2, userDetails.getUserId());
			resultSet = preparedStatement.executeQuery();

			while (resultSet.next()) {
				int categoryId = resultSet.getInt("CATEGORY_ID");
				// The ampersand is escaped first, and quotes after it, so the "&" inside "&#34;"
				// is not escaped again.
				String categoryName = resultSet.getString("CATEGORY_NAME").replaceAll("&", "&amp;amp;");
				
				if(filterRetiredCodesetOnly) {
					// The check borrows a second connection while this one and its result set stay
					// open, so a long list holds two connections for the duration of each check.
					if(hasRetiredCodesets(categoryId)) {
						CategoryVo categoryVo = new CategoryVo();
						categoryVo.setCategoryId("" + categoryId);
						// Each double quote becomes &#34;, so the name Say "hi" is stored as Say
						// &#34;hi&#34;; the backslash in the replacement makes the ampersand
						// literal.
						categoryVo.setCategoryName(categoryName.replaceAll("\\\"", "\\&#34;"));
						listCategories.add(categoryVo);
					}
				} else {
					CategoryVo categoryVo = new CategoryVo();
					categoryVo.setCategoryId("" + categoryId);
					categoryVo.setCategoryName(categoryName.replaceAll("\\\"", "\\&#34;"));
	
					listCategories.add(categoryVo);
				}

			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Getting Category Details", e);
			throw new DaoException("Exception Occured during Getting Category Details");
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return listCategories;
	}
	
	/**
	 * Reports whether the retired-codeset query returns at least one row for the category. An
	 * SQLException is logged and yields false, so a database error reads the same as no retired
	 * codesets.
	 */
	private static boolean hasRetiredCodesets(int categoryId) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean checkflag = false;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection,"com.brivonix.codesetmanager.dao.codesetdao.isretirecodesetsexist");
			ps.setInt(1, categoryId);
			rs = ps.executeQuery();
			if (rs.next()) {
				checkflag = true;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method isRetiredCSExist: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return checkflag;
		}

	/**
	 * Deletes the category rows whose ids the id-listing query returns for the given category, one
	 * delete per returned id. A null id is treated as 0. Returns false when the query returns
	 * nothing or when the last delete in the loop affected no rows.
	 */
	@SneakyThrows
	public static boolean deleteCategory(final String categoryId) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement pst1 = null;
		ResultSet resultSet = null;
		int i = 0;
		int catId;
		if (null != categoryId) {
			catId = Integer.parseInt(categoryId);
		} else {
			catId = 0;
		}

		try {
			connection = ADSConnectionPool.getConnection();
			pst1 = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.codesetdao.sltcatidsfromcsmcat");
			pst1.setInt(1, catId);

			resultSet = pst1.executeQuery();
			// Each delete gets a fresh statement that is released at the end of its pass, so only
			// one delete statement is open at a time.
			while (resultSet.next()) {
				preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.dltcsmcategorywhrcid");
				preparedStatement.setInt(1, resultSet.getInt("CATEGORY_ID"));
				i = preparedStatement.executeUpdate();
				ADSConnectionPool.release(preparedStatement);
			}
			// i holds only the last delete's count: with returned ids 5 and 7, where 5 deletes a
			// row and 7 deletes none, the method returns false even though a row was removed.
			if (i <= 0) {
				return false;
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Deleting Category ", e);
			throw new DaoException("Exception Occured during Deleting Category");
		} finally {
			// Covers a delete statement left open when executeUpdate threw before the in-loop
			// release ran.
			ADSConnectionPool.release(preparedStatement);
			ADSConnectionPool.release(resultSet, pst1, connection);

		}
		return true;
	}

	/**
	 * Deletes the key-values of a codeset's code values, then the codeset row matched by codeset
	 * id and category id. A null codeset id makes both ids 0; a non-null codeset id with a null
	 * category id throws NumberFormatException. Returns true only when the codeset delete affects
	 * a row.
	 */
	@SneakyThrows
	public static boolean deleteCodeset(final String codesetId, final String categoryId) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		boolean result = false;
		int catId ;
		int codeSetId ;
		if (null != codesetId) {
			codeSetId = Integer.parseInt(codesetId);
			catId = Integer.parseInt(categoryId);
		} else {
			codeSetId = 0;
			catId = 0;
		}
		try {
			
			
			CodeIdResolver codeCodeIdResolver = new CodeIdResolver();
			// Resolves the code ids for the codeset within the category, then maps those to the
			// value ids whose key-values are removed.
			List<String> list = CodeIdResolver.resolveCodeIds(codeSetId, catId);
			List<String> codeValList = CodeIdResolver.resolveIds(list);
			// Every resolved id must be numeric; a non-numeric one throws NumberFormatException
			// before anything is deleted.
			List<Integer> listOfIds = codeValList.stream().map(Integer::parseInt).collect(Collectors.toList());
			KeyValueDataService keyValueService = new KeyValueDataService();
			RequestStatus<?> delVal = keyValueService.deleteKeyValues(listOfIds,  AMMObjectTypes.CSM_CODE_VALUE_ID, null, false);			
			
			// The codeset row is deleted only after the key-value delete reports success;
			// otherwise no connection is borrowed and the method returns false.
			if(delVal.isRequestSuccess()) {
				
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.dltcsmcodesetwhrcsetnameandcatid");
				preparedStatement.setInt(1, codeSetId);
				preparedStatement.setInt(2, catId);
				
				int i = preparedStatement.executeUpdate();
				
				if(i>0){
					
					result = true;
				}else{
					
					result = false;
				}
				
				
			}
			
			

		} catch (SQLException e) {
			logger.error("Exception Occured during Deleting Codeset", e);
			throw new DaoException("Exception Occured during Deleting Codeset");
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
			}
		return result;
	}

	/**
	 * Reads one category by id into a CategoryVo. When no row matches, the returned object is
	 * empty rather than null; if several rows matched, the last one's values would remain. A null
	 * id is treated as 0.
	 */
	@SneakyThrows
	public static CategoryVo getCategory(final String categoryId) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		CategoryVo categoryVo = new CategoryVo();
		int catId;
		if (null != categoryId) {
			catId = Integer.parseInt(categoryId);
		} else {
			catId = 0;
		}

		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.sltallcsmcategorywhrcid");
			preparedStatement.setInt(1, catId);
			resultSet = preparedStatement.executeQuery();

			while (resultSet.next()) {
				String categoryName = resultSet.getString("CATEGORY_NAME");
				String description = resultSet.getString("DESCRIPTION");
				// Timestamps pass through toString before formatting, so a null DATE_CREATED or
				// DATE_MODIFIED raises NullPointerException here, which escapes as an unchecked
				// exception rather than a DaoException.
				String createdDate = DateFormatUtil.getFormattedDate(resultSet.getTimestamp("DATE_CREATED").toString());
				String createdBy = resultSet.getString("CREATED_BY");
				String lastModifiedDate = DateFormatUtil.getFormattedDate(resultSet.getTimestamp("DATE_MODIFIED").toString());
				String lastModifiedBy = resultSet.getString("MODIFIED_BY");
				// The id is copied from the argument, not the row, so the result carries exactly
				// the string the caller passed.
				categoryVo.setCategoryId(categoryId);
				categoryVo.setCategoryName(categoryName);
				categoryVo.setDescription(description);
				categoryVo.setParentCategoryId(resultSet.getString("PARENT_CATEGORY_ID"));
				categoryVo.setCreatedDate(createdDate);
				categoryVo.setCreateBy(createdBy);
				categoryVo.setLastModifiedBy(lastModifiedBy);
				categoryVo.setLastModifiedDate(lastModifiedDate);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during getting Category Details", e);
			throw new DaoException("Exception Occured during getting Category Details");
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return categoryVo;
	}

	/**
	 * Updates a category's name, description and modification audit fields, stamping the current
	 * database time. Returns true when at least one row changes, false when the id matches
	 * nothing; a null id is treated as 0.
	 */
	@SneakyThrows
	public static boolean updateCategory(final CategoryVo category) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		String categoryId = category.getCategoryId();
		String categoryName = category.getCategoryName();
		String description = category.getDescription();
		String lastModifiedBy = category.getLastModifiedBy();
		Timestamp lastModifiedDate = new CommonDao().getDateTime();
		int catId;
		if (null != categoryId) {

			catId = Integer.parseInt(categoryId);

		} else {
			catId = 0;
		}
		try {

			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.updtcsmcategorywhrcid");

			preparedStatement.setString(1, categoryName);
			preparedStatement.setString(2, description);
			preparedStatement.setTimestamp(3, lastModifiedDate);
			preparedStatement.setString(4, lastModifiedBy);
			preparedStatement.setInt(5, catId);

			int i = preparedStatement.executeUpdate();

			if (i > 0) {
				return true;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Editing Category Details", e);
			throw new DaoException("Exception Occured in editCategory method");
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return false;
	}

	/**
	 * Builds an Excel workbook of every category, codeset and code value row, handing all rows to
	 * CodesExcelHandler in one list. An SQLException is logged and an empty HSSFWorkbook is
	 * returned instead of an error.
	 */
	public static Workbook exportCategoriesToExcel() {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		List<CodeVo> listCodes = new ArrayList<>();

		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.sltcodesetcategorycodevalue");
			// Asks the driver to fetch 1000 rows per round trip, since this query can return every
			// code in every category.
			preparedStatement.setFetchSize(1000);
			rs = preparedStatement.executeQuery();
			while (rs.next()) {
				CodeVo codeVo = new CodeVo();
				codeVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				codeVo.setCodesetName(rs.getString("CODESET_NAME"));
				codeVo.setCodesetVersion(rs.getString("CODESET_VERSION"));
				codeVo.setCodeName(rs.getString("CODE_NAME"));
				codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				// Null descriptions become "" and null system or environment names become "n/a",
				// so the exported cells are never null for these columns.
				codeVo.setDescription(rs.getString("CODE_DESC") == null ? "" : rs.getString("CODE_DESC"));
				codeVo.setSystemName(rs.getString("SYSTEM_NAME") == null ? "n/a" : rs.getString("SYSTEM_NAME"));
				codeVo.setSystemEnvName(rs.getString("SYSTEM_ENV_NAME") == null ? "n/a" : rs.getString("SYSTEM_ENV_NAME"));
				codeVo.setActiveFlag(rs.getString("ACTIVE_FLAG"));
				codeVo.setDeleteFlag(rs.getString("DELETE_FLAG"));
				listCodes.add(codeVo);
			}
			CodesExcelHandler ceh = new CodesExcelHandler();

			// Returns from inside try; finally still releases the result set, statement and
			// connection after the workbook is built.
			return ceh.exportCategoryCodes(listCodes);
		} catch (SQLException e) {
			logger.error("Unable to Export Categories To Excel Data", e);
		} finally {
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		return new HSSFWorkbook();
	}

	/**
	 * Returns one string per sub-category row: category id, child category id, name and parent
	 * name joined by backticks, as in 3`12`Labs`Clinical. A name containing a backtick makes the
	 * string ambiguous to split.
	 */
	@SneakyThrows
	public static List getSubCategoryRows() {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		List<String> subCategoryRows = new ArrayList<>();
		ResultSet resultSet = null;

		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.sltcsmsubcategoryordbycname");
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				subCategoryRows.add(resultSet.getString("CATEGORY_ID") + "`" + resultSet.getString("CHILD_CATEGORY_ID") + "`"
						+ resultSet.getString("CATEGORY_NAME") + "`" + resultSet.getString("PARENT_CATEGORY_NAME"));
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Getting Sub Category Details", e);
			throw new DaoException("Exception Occured during Getting Sub Category Details in getSubCategories() method");
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return subCategoryRows;
	}

	/**
	 * Lists every category as id and name only, with no permission or user parameters and no
	 * escaping of the names, unlike listCategories.
	 */
	@SneakyThrows
	public static List<CategoryVo> getParentAndSubCategories() {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List<CategoryVo> listCategories = new ArrayList<>();

		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.sltallcsmcategoryordbycname");
			resultSet = preparedStatement.executeQuery();

			while (resultSet.next()) {
				int categoryId = resultSet.getInt("CATEGORY_ID");
				String categoryName = resultSet.getString("CATEGORY_NAME");

				CategoryVo categoryVo = new CategoryVo();
				categoryVo.setCategoryId("" + categoryId);
				categoryVo.setCategoryName(categoryName);
				listCategories.add(categoryVo);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Getting Parent and sub Category Details", e);
			throw new DaoException("Exception Occured during Getting parent and sub category details,in getParentAndSubCategories method");
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return listCategories;
	}

	/**
	 * Returns the names of the categories under one parent, each upper-cased, so "Labs" is
	 * returned as "LABS".
	 */
	@SneakyThrows
	public static List<String> getCategoryNamesByParentId(final int prntCatId) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List<String> listCategories = new ArrayList<>();

		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.sltcategoriesbyparentid1");
			preparedStatement.setInt(1, prntCatId);
			resultSet = preparedStatement.executeQuery();

			while (resultSet.next()) {
				String categoryName = resultSet.getString("CATEGORY_NAME");

				listCategories.add(categoryName.toUpperCase());
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Getting Categories By Parent CatId", e);
			throw new DaoException("Exception Occured during Getting parent and sub category details,in getCategoriesByParentCatId method");
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return listCategories;
	}

	/**
	 * True when the eligibility query returns at least one row for the given id, which is bound as
	 * a string.
	 */
	@SneakyThrows
	public static boolean isCategoryEligibleForMetaTree(final String categoryId) {

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean checkflag = false;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.iscateligibletometatree");
			ps.setString(1, categoryId);
			rs = ps.executeQuery();
			if (rs.next()) {
				checkflag = true;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in isCategoryEligibleForCodesetmapMetaTree method", e);
			throw new DaoException("Exception Occured in isCategoryEligibleForCodesetmapMetaTree method");
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return checkflag;
	}

	/**
	 * Lists the sub-categories of one parent with the same escaping and optional retired-codeset
	 * filter as listCategories; names get both replacements in one chain, ampersands first.
	 */
	@SneakyThrows
	public final List<CategoryVo> getSubCategoriesForCategory(final String parentCategoryId, final boolean filterRetiredCodesetOnly) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List<CategoryVo> listSubCategories = new ArrayList<>();

		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.sltcsmsubcategoryforacatordbycname");
			preparedStatement.setString(1, parentCategoryId);
			resultSet = preparedStatement.executeQuery();

			while (resultSet.next()) {
				String categoryId = resultSet.getString("CATEGORY_ID");
				String categoryName = resultSet.getString("CATEGORY_NAME");
				if(filterRetiredCodesetOnly) {
					// The string id is converted through ApplicationUtil.parseInt before the
					// per-row retired-codeset check, which opens its own connection.
					if(hasRetiredCodesets(ApplicationUtil.parseInt(categoryId))) {
						CategoryVo categoryVo = new CategoryVo();
						categoryVo.setCategoryId(categoryId);
						categoryVo.setCategoryName(categoryName.replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;"));
						listSubCategories.add(categoryVo);
					}
				} else {
					CategoryVo categoryVo = new CategoryVo();
					categoryVo.setCategoryId(categoryId);
					categoryVo.setCategoryName(categoryName.replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;"));
	
					listSubCategories.add(categoryVo);
				}

			}

		} catch (SQLException e) {
			// The message embeds the caller-supplied parent id, so it is passed through escapeJava
			// before logging.
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting Sub Category Details for categoryId=" + parentCategoryId), e);
			throw new DaoException("Exception Occured during Getting Sub Category Details");
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return listSubCategories;
	}
	/**
	 * Reads the codeset's name, deletes the key-values of its code values, deletes the codeset by
	 * id, and if that removed a row, runs the status update that takes the name and category id.
	 * All statements share one connection. Null codeset id sets both ids to 0; a non-null codeset
	 * id with a null category id throws NumberFormatException.
	 */
	@SneakyThrows
	public static RequestStatus<?> deleteCodesetAndActivate(final String codesetId, final String categoryId) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement preparedStatement1 = null;
		PreparedStatement preparedStatement2 = null;
		ResultSet resultSet = null;
		String mapName = "";
		RequestStatus<?> requestStatus = new RequestStatus<>();
		int catId ;
		int codeSetId ;
		if (null != codesetId) {
			codeSetId = Integer.parseInt(codesetId);
			catId = Integer.parseInt(categoryId);
		} else {
			codeSetId = 0;
			catId = 0;
		}
		try {

			connection = ADSConnectionPool.getConnection();
			preparedStatement2 = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.selectmapname");
			preparedStatement2.setInt(1, codeSetId);
			resultSet = preparedStatement2.executeQuery();
			// If several rows come back the last name wins; with none, mapName stays "" and is
			// still bound into the status update below.
			while (resultSet.next()) {
				mapName = resultSet.getString("CODESET_NAME");
			}
			
			List<String> codeSetIdlist = new ArrayList<>();
			codeSetIdlist.add("" + codeSetId);
			CodeIdResolver codeCodeIdResolver = new CodeIdResolver();
			List<String> codeValList = CodeIdResolver.resolveIds(codeSetIdlist);
			List<Integer> listOfIds = codeValList.stream().map(Integer::parseInt).collect(Collectors.toList());
			KeyValueDataService keyValueService = new KeyValueDataService();
			// The result of this key-value delete is not checked, so the codeset row is deleted
			// whether or not it succeeded, unlike in deleteCodeset.
			keyValueService.deleteKeyValues(listOfIds,  AMMObjectTypes.CSM_CODE_VALUE_ID, null, false);	
			

			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.dltcsmcodesetwhrcid");
			preparedStatement.setInt(1, codeSetId);

			int i = preparedStatement.executeUpdate();

			if (i > 0) {
				// The name and the category id are each bound to two placeholders of the status
				// update; its own row count does not affect the returned success.
				preparedStatement1 = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.updatecsmstatusactive");
				preparedStatement1.setString(1, mapName);
				preparedStatement1.setString(2, mapName);
				preparedStatement1.setInt(3, catId);
				preparedStatement1.setInt(4, catId);
				preparedStatement1.executeUpdate();
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
			}

		} catch (SQLException e) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured during Deleting Codeset", e);
			throw new DaoException("Exception Occured during Deleting Codeset");
		} finally {
			// The three statements are released one by one, the connection last, so none stays
			// open even when the delete throws.
			ADSConnectionPool.release(preparedStatement);
			ADSConnectionPool.release(preparedStatement1);
			ADSConnectionPool.release(resultSet, preparedStatement2, connection);
			
		}
		return requestStatus;
	}

	/**
	 * Searches categories with the caller's search string and maps each row to a CategoryVo
	 * carrying object type, ids, name, description and audit fields.
	 */
	@SneakyThrows
	public final List<CategoryVo> searchCategories(final CategoryVo categoryVo) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		List<CategoryVo> listCategories = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.sltcategoriesbyparentid");
			
			// The master flag and user id are bound twice, at positions 1-2 and 3-4, and the
			// search string fills positions 5 to 8, matching the query's eight placeholders.
			preparedStatement.setString(1, (AppSecurity.isPermitted("com.ads.master", userDetails))?"1":"0");
			preparedStatement.setString(2, userDetails.getUserId());
			preparedStatement.setString(3, (AppSecurity.isPermitted("com.ads.master", userDetails))?"1":"0");
			preparedStatement.setString(4, userDetails.getUserId());
			preparedStatement.setString(5, categoryVo.getSearchString());
			preparedStatement.setString(6, categoryVo.getSearchString());
			preparedStatement.setString(7, categoryVo.getSearchString());
			preparedStatement.setString(8, categoryVo.getSearchString());
			preparedStatement.setFetchSize(1000);
			rs = preparedStatement.executeQuery();
			while (rs.next()) {
				CategoryVo catVo = new CategoryVo();
				catVo.setObjectType(rs.getString("OBJECT_TYPE"));
				catVo.setCategoryId(rs.getString("CATEGORY_ID"));
				catVo.setParentCategoryId(rs.getString("PARENT_CATEGORY_ID"));
				// The first character of the stored name is dropped, so "XLabs" yields "Labs"; an
				// empty name throws StringIndexOutOfBoundsException and a null one
				// NullPointerException.
				catVo.setCategoryName(rs.getString("CATEGORY_NAME").substring(1));
				catVo.setDescription(rs.getString("DESCRIPTION"));
				catVo.setCreateBy(rs.getString("CREATED_BY"));
				catVo.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("DATE_CREATED")));
				catVo.setLastModifiedBy(rs.getString("MODIFIED_BY"));
				catVo.setLastModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("DATE_MODIFIED")));
				listCategories.add(catVo);
			}
		} catch (SQLException se) {
			logger.error("Exception Occured in category Search Results ", se);
			throw new DaoException("Exception in method category Search Results " + se.getMessage());
		} finally {
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		return listCategories;
	}
	
	/**
	 * Returns the ids of the users assigned to a category, in query order; an empty list when none
	 * are assigned.
	 */
	@SneakyThrows
	public static List<String> getCategoryUserIds(final int categoryId) {

		final List<String> list = new ArrayList<>();
		Connection connection = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.sltcodecatusers");
			pst.setInt(1, categoryId);
			rs = pst.executeQuery();
			while (rs.next()) {
				list.add(rs.getString("USER_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : getCategoryUsersById: ", e);
			throw new DaoException("Exception occured in method : getCategoryUsersById: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pst, connection);
		}
		return list;
	}
	
	/**
	 * Replaces a category's user assignments: the old rows are deleted first, then one insert per
	 * selected user is batched and run together, all with the same timestamp. Returns true when
	 * the batch reports any counts.
	 */
	@SneakyThrows
	public static boolean insertUsersToCategory(final CategoryVo categoryVo) {

		PreparedStatement preparedStatement = null;
		PreparedStatement pst = null;
		Connection connection = null;
		int[] i = { 0 };
		Timestamp dateCreated = new CommonDao().getDateTime();
		boolean result = false;
		try {
			connection = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.deleteprevioususerstocsmcat");
			pst.setString(1, categoryVo.getCategoryId());
			// The delete runs before the inserts and its effect is not undone here, so a failing
			// insert leaves the category with fewer users than before unless the connection's own
			// transaction handling reverts it.
			pst.execute();

			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.insertusrtocodesetcat");

			// getSelectedUsersList() is read on every pass and each element is cast to String, so
			// a non-String element throws ClassCastException.
			for (int j = 0; j < categoryVo.getSelectedUsersList().size(); j++) {
				preparedStatement.setString(1, categoryVo.getCategoryId());
				preparedStatement.setString(2, (String) categoryVo.getSelectedUsersList().get(j));
				preparedStatement.setString(3, categoryVo.getCreateBy());
				preparedStatement.setTimestamp(4, dateCreated);
				preparedStatement.setString(5, categoryVo.getLastModifiedBy());
				preparedStatement.setTimestamp(6, dateCreated);
				preparedStatement.addBatch();
			}

			i = preparedStatement.executeBatch();
			// With no selected users no command is batched, so the array holds no counts and false
			// is returned even though the old assignments were already removed.
			if (i.length > 0) {
				result = true;
			} else
				result = false;

		} catch (SQLException e) {
			logger.error("Exception occured in method : insertUsersToCategory: ", e);
			throw new DaoException("Exception occured in method : insertUsersToCategory: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(pst);
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return result;
	}
	
	/**
	 * Removes every user assignment of a category with the same delete statement
	 * insertUsersToCategory uses. Returns true whenever no exception occurs, even if no rows were
	 * deleted.
	 */
	@SneakyThrows
	public static boolean retractUsersFromCategory(final String categoryId) {
		PreparedStatement preparedStatement = null;
		Connection connection = null;

		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.deleteprevioususerstocsmcat");
			preparedStatement.setString(1, categoryId);
			preparedStatement.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception occured in method : retractUsersFromCategory: ", e);
			throw new DaoException("Exception occured in method : retractUsersFromCategory: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return true;
	}

	/**
	 * Returns the published categories visible to the current user, escaped like listCategories,
	 * split into two lists under the keys "CATEGORIES" (parent id "0") and "SUBCATEGORIES" (any
	 * other parent, including null). Both keys are present even when their lists are empty.
	 */
	@SneakyThrows
	public final Map<String, List<CategoryVo>> getPublishedCategories() {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		Map<String, List<CategoryVo>> result = new HashMap<>();
		List<CategoryVo> listCategories = new ArrayList<>();
		List<CategoryVo> listSubCategories = new ArrayList<>();

		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.getpublishedcategories");
			preparedStatement.setString(1,  (AppSecurity.isPermitted("com.ads.master", userDetails))?"1":"0");
			preparedStatement.setString(2, userDetails.getUserId());
			resultSet = preparedStatement.executeQuery();

			while (resultSet.next()) {
				int categoryId = resultSet.getInt("CATEGORY_ID");
				String categoryName = resultSet.getString("CATEGORY_NAME").replaceAll("&", "&amp;amp;");
				
				CategoryVo categoryVo = new CategoryVo();
				categoryVo.setCategoryId("" + categoryId);
				categoryVo.setCategoryName(categoryName.replaceAll("\\\"", "\\&#34;"));
				categoryVo.setParentCategoryId(resultSet.getString("PARENT_CATEGORY_ID"));
				if("0".equals(categoryVo.getParentCategoryId())) {
					listCategories.add(categoryVo);
				} else {
					listSubCategories.add(categoryVo);
				}
			}
			result.put("CATEGORIES", listCategories);
			result.put("SUBCATEGORIES", listSubCategories);
		} catch (SQLException e) {
			logger.error("Exception Occured during Getting getPublishedCategories ", e);
			throw new DaoException("Exception Occured during Getting getPublishedCategories ");
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return result;
	}

	/**
	 * Inserts several categories and reads back each new id, assigning root categories made by a
	 * non-master user to that user. The license check covers the whole list size up front. When
	 * the caller passes a connection and sets isPartOfTransaction, that connection is used and
	 * left open; otherwise a pooled one is borrowed and released here.
	 */
	@SneakyThrows
	public final RequestStatus<?> createCategories(final List<CategoryVo> categoryList, Connection connection, boolean isPartOfTransaction) {
		RequestStatus<?> requestStatus = new RequestStatus<>();
		CommonDao commonDao = new CommonDao();
		CategoryHelper categoryHelper = new  CategoryHelper();
		
		if(!ApplicationUtil.canCreateCSMCodesetCategories(categoryList.size())){
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus.setStatusMessage("New Codeset Category cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return requestStatus;
		}
		
		PreparedStatement preparedStatement = null;
		PreparedStatement pst1 = null;
		ResultSet resultSet = null;
		try {
			// A null connection forces a pooled one even in transaction mode, and resetting the
			// flag makes finally release that borrowed connection rather than leave it open.
			if (!isPartOfTransaction || connection == null) {
				connection = ADSConnectionPool.getConnection();
				isPartOfTransaction = false;
			}
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.instintocsmcategory");
			for (CategoryVo category : categoryList) {			
				String parentCategoryId = category.getParentCategoryId();
				String categoryName = category.getCategoryName();
				String description = category.getDescription();
				Timestamp dateCreated = commonDao.getDateTime();
				String createdBy = category.getCreateBy();
				String modifiedBy = createdBy;
				// A null or non-numeric parent id throws NumberFormatException, stopping the loop
				// after the earlier categories were already inserted.
				int prntCatId = Integer.parseInt(parentCategoryId);
				preparedStatement.setString(1, categoryName);
				preparedStatement.setString(2, description);
				preparedStatement.setTimestamp(3, dateCreated);
				preparedStatement.setString(4, createdBy);
				preparedStatement.setTimestamp(5, dateCreated);
				preparedStatement.setString(6, modifiedBy);
				preparedStatement.setInt(7, prntCatId);
				preparedStatement.addBatch();
				// each category is inserted on its own so its generated id can be read back
				if (categoryList.size() > 0) {
					int[] i = preparedStatement.executeBatch();
					if (i.length > 0) {
						pst1 = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.selectinsertedcsmcategory");
						pst1.setString(1, categoryName);
						pst1.setInt(2, prntCatId);
						resultSet = pst1.executeQuery();
						if (resultSet.next()) {
							requestStatus.setRequestSuccess(true);
							// The status id is overwritten per category, so after the loop it
							// holds the id of the last category inserted.
							requestStatus.setId(resultSet.getString("CATEGORY_ID"));
							category.setCategoryId(resultSet.getString("CATEGORY_ID"));
						}
						if(!AppSecurity.isPermitted("com.ads.master", userDetails) && "0".equals(parentCategoryId)){
							category.setSelectedUsers(userDetails.getUserId());  
							requestStatus.setRequestSuccess(categoryHelper.addUsertoCategory(category));  
						} 
					}else {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusNumber(-100);
						requestStatus.setStatusMessage("Create failed!");
						throw new DaoException("Exception Occured during Adding a Category ");
					}
					// The re-select resources are released each pass and nulled so the finally
					// block does not release them a second time.
					ADSConnectionPool.release(resultSet, pst1);
					pst1 = null;
					resultSet = null;
					// Success is set true after every category, so a false returned by
					// addUsertoCategory just above is replaced.
					requestStatus.setRequestSuccess(true);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Adding a Category", e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			throw new DaoException("Exception Occured during Adding a Category ");
		} finally {
			ADSConnectionPool.release(preparedStatement);
			ADSConnectionPool.release(resultSet, pst1);
			// A caller-supplied connection in transaction mode is left open for the caller to
			// commit or roll back.
			if (!isPartOfTransaction) {
				ADSConnectionPool.release(connection);
			}
		}
		return requestStatus;
	}

	/**
	 * Updates name, description and modification audit fields of many categories in one batch, on
	 * the caller's connection in transaction mode or a borrowed one otherwise. Errors are logged
	 * and returned as a status with number -100 rather than thrown.
	 */
	public static RequestStatus<?> updateCategories(final List<Category> categoryList, Connection connection, boolean isPartOfTransaction) {
		RequestStatus<?> requestStatus = new RequestStatus<>();
		PreparedStatement preparedStatement = null;
		CommonDao commonDao = new CommonDao();
		try {
			if (!isPartOfTransaction || connection == null) {
				connection = ADSConnectionPool.getConnection();
				isPartOfTransaction = false;
			}
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.updtcsmcategorywhrcid");
			for (Category categoryVo : categoryList) {
				int catId = categoryVo.getId();
				String categoryName = categoryVo.getName();
				String description = categoryVo.getDescription();
				// The audit history must be present on each Category; its last-modified user is
				// bound, while the date comes from the database time read here.
				Timestamp lastModifiedDate = commonDao.getDateTime();
				String lastModifiedBy = categoryVo.getAuditHistory().getLastModifiedBy();
				preparedStatement.setString(1, categoryName);
				preparedStatement.setString(2, description);
				preparedStatement.setTimestamp(3, lastModifiedDate);
				preparedStatement.setString(4, lastModifiedBy);
				preparedStatement.setInt(5, catId);
				preparedStatement.addBatch();
			}
			// An empty list executes nothing and leaves success as the RequestStatus constructor
			// set it; a non-empty list reports success without inspecting the per-row counts.
			if (categoryList.size() > 0) {
				int[] i = preparedStatement.executeBatch();
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during updating a Category", e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			return requestStatus;
		} finally {
			ADSConnectionPool.release(preparedStatement);
			if (!isPartOfTransaction) {
				ADSConnectionPool.release(connection);
			}
		}
		return requestStatus;
	}	

	/**
	 * Looks up a category id by name and parent id, returning 0 when no row matches or when an
	 * SQLException is logged.
	 */
	public static int getInsertedCategoryId( final int parentCategoryId, final String categoryName) {
		Connection connection = null;
		int categoryId =0;
		PreparedStatement pst1 = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pst1 = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.categorydao.selectinsertedcsmcategory");
			pst1.setString(1, categoryName);
			pst1.setInt(2, parentCategoryId);
			resultSet = pst1.executeQuery();
			if (resultSet.next()) {
				categoryId = resultSet.getInt("CATEGORY_ID");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getting Category Id", e);
		} finally {
			ADSConnectionPool.release(resultSet, pst1, connection);

		}

		return  categoryId;
	}

	/**
	 * Deletes many categories with one statement built at runtime: the query template's
	 * "(%CATEGORY_IDS%)" text is replaced by literal id lists. Success is reported only when at
	 * least one row is deleted; SQL errors return a -100 status.
	 */
	public static RequestStatus<?> deleteCategoriesByIds(List<Integer> categoryIds) {
		RequestStatus<?> requestStatus = new RequestStatus<>();
		PreparedStatement preparedStatement = null;
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			String multiple_category_delete_query = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.categorydao.dltcsmcategorywhrcids");
			StringBuilder sb = new StringBuilder();
			// ids are split into chunks of 999, each chunk becoming its own IN list joined by OR
			List<List<Integer>> list = Lists.partition(categoryIds, 999);
			int count = 0;
			for(List<Integer> subList : list ){
				if(count ==0){
					// List.toString gives "[1, 2, 3]"; stripping the brackets leaves "1, 2, 3".
					// For ids 1 to 1000 the text becomes (1, ..., 999) OR CATEGORY_ID IN (1000).
					sb.append('(').append(subList.toString().replace("[", "").replace("]", "")).append(')');
				}else{
					sb.append(" OR CATEGORY_ID IN (").append(subList.toString().replace("[", "").replace("]", "")).append(')');
				}
				count++;
			} 
			// An empty id list leaves the builder empty, so the placeholder is replaced by nothing
			// and the statement's meaning then rests on the rest of the template.
			multiple_category_delete_query = multiple_category_delete_query.replace("(%CATEGORY_IDS%)", sb.toString());
			// The query text is built at runtime, so it is prepared directly on the connection
			// instead of through SqlQueryLoader.
			preparedStatement = connection.prepareStatement(multiple_category_delete_query); 
			int i = preparedStatement.executeUpdate();
			if (i > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Categories deleted successfully");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during deleting a Category", e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			return requestStatus;
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * Reads many categories by id, building the IN lists the same way as deleteCategoriesByIds,
	 * and maps each row to a Category with an AuditHistory. An SQLException is logged and the rows
	 * read so far are returned.
	 */
	public static List<Category> getCategoriesByIds(final List<Integer> categoryIds) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List<Category> listCategories = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			String multiple_category_get_query = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.categorydao.getcategorieswhrcids");
			StringBuilder sb = new StringBuilder();
			List<List<Integer>> list = Lists.partition(categoryIds, 999);
			int count = 0;
			for(List<Integer> subList : list ){
				if(count ==0){
					sb.append('(').append(subList.toString().replace("[", "").replace("]", "")).append(')');
				}else{
					sb.append(" OR CATEGORY_ID IN (").append(subList.toString().replace("[", "").replace("]", "")).append(')');
				}
				count++;
			} 
			multiple_category_get_query = multiple_category_get_query.replace("(%CATEGORY_IDS%)", sb.toString());
			preparedStatement = connection.prepareStatement(multiple_category_get_query);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				Category categoryVo = new Category();
				categoryVo.setId(resultSet.getInt("CATEGORY_ID"));
				categoryVo.setParentId(resultSet.getInt("PARENT_CATEGORY_ID"));
				categoryVo.setName(resultSet.getString("CATEGORY_NAME"));
				categoryVo.setDescription(resultSet.getString("DESCRIPTION"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
				auditHistory.setCreatedDate(resultSet.getTimestamp("DATE_CREATED"));
				auditHistory.setLastModifiedBy(resultSet.getString("MODIFIED_BY"));
				auditHistory.setLastModifiedDate(resultSet.getTimestamp("DATE_MODIFIED"));
				categoryVo.setAuditHistory(auditHistory);
				listCategories.add(categoryVo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Getting Categories By Parent CatId", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return listCategories;
	}
}
