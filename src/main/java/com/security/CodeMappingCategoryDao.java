/*
 * Reads and writes code mapping categories, the users assigned to them, and archived or published
 * code maps, through pooled JDBC connections. Each method takes a connection from
 * ADSConnectionPool, prepares a statement from a SqlQueryLoader key, binds parameters by position,
 * maps the rows and releases its resources in a finally block. The two bulk write methods can
 * instead run on a connection the caller passes in. Several methods wrap an SQLException in a
 * DaoException, while others log it and return a default value. Only insertCategory and
 * retrieveCategories use the per-instance userDetails; every other method is static.
 */
package com.security;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.Category;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Lists;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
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
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * CodeMappingCategoryDao - Dao for performing database operations related on
 * code mapping categories.
 *
 */
public class CodeMappingCategoryDao {

	/**
	 * Shared by all methods, static or not, for logging SQL failures before they are wrapped or
	 * swallowed.
	 */
	private static final Logger logger = LogManager.getLogger(CodeMappingCategoryDao.class);
	/**
	 * The acting user for the permission checks and user-scoped queries in insertCategory and
	 * retrieveCategories; it stays null when the no-argument constructor is used.
	 */
	private UserDetails userDetails = null;

	/**
	 * Constructor. Initializes {@link #userDetails} to given argument.
	 * 
	 * @param userDetails {@link #userDetails} to be set to.
	 */
	public CodeMappingCategoryDao(UserDetails userDetails) {
		super();
		this.userDetails = userDetails;
	}
	
	/**
	 * Leaves userDetails null, so retrieveCategories would throw NullPointerException at
	 * userDetails.getUserId(); this form only suits callers of the static methods.
	 */
	public CodeMappingCategoryDao()
	{
		
	}

	/**
	 * This method creates a new Category in database.
	 *
	 * @param category
	 *            {@link CodeMappingCategory}
	 * @return {@link RequestStatus}
	 */
	public final RequestStatus insertCategory(CodeMappingCategory category) throws DaoException {

		// The api which is used to create a new category.
		RequestStatus<String> res = new RequestStatus<String>();
		// The license check runs before any connection is taken, so a refused create touches no
		// database resources and returns status 500 instead of throwing.
		if (!ApplicationUtil.canCreateCSMCodeMapCategory()) {
			res.setRequestSuccess(false);
			res.setStatusNumber(500);
			res.setStatusMessage("New Category cannot be created as you have exceeded the allowed license limit. Please contact your Administrator");
			return res;
		}
		Connection con = null;
		PreparedStatement ps = null, ps1 = null;
		ResultSet rs = null;

		// getting system timestamp
		CommonDao commonDao = new CommonDao();
		// Created and modified dates are both set from this one timestamp, so a new row starts
		// with equal values.
		Timestamp ts = commonDao.getDateTime();

		try {
			con = ADSConnectionPool.getConnection();

			// preparing the prepared statement
			String query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.insertnewmapcategory";
			// Both statements are prepared up front on the same connection; the second looks up
			// the new row by name and parent ID, because the insert itself does not return the
			// generated key.
			ps = SqlQueryLoader.prepareStatement(con, query);
			query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.selectinsertednewmapcategory";
			ps1 = SqlQueryLoader.prepareStatement(con, query);
			ps.setString(1, category.getCategoryName());
			ps.setString(2, category.getDescription());
			ps.setString(3, category.getCreatedBy());
			ps.setTimestamp(4, ts);
			ps.setString(5, category.getCreatedBy());
			ps.setTimestamp(6, ts);
			// Parameter 7 is the parent ID; a value of 0 marks a top-level category, which is what
			// the user-assignment branch below tests for.
			ps.setInt(7, category.getParentCategoryId());

			// executing update query to create new category
			int insertRow = ps.executeUpdate();
			// The DaoException is not an SQLException, so the catch below does not handle it; it
			// reaches the caller, and the status set on res just before is not returned.
			if (insertRow <= 0) {
				res.setRequestSuccess(false);
				res.setStatusNumber(-100);
				res.setStatusMessage("Create failed!");
				throw new DaoException("Exception occured in during insert code map Category: ");
			}
			ps1.setString(1, category.getCategoryName());
			ps1.setInt(2, category.getParentCategoryId());
			rs = ps1.executeQuery();
			// When the lookup finds no row, requestSuccess is not set here, and the category ID on
			// the argument stays unchanged.
			if (rs.next()) {
				res.setRequestSuccess(true);
				// The same column is read twice: as a string for the status ID and as an int for
				// the category object, which the assignment step below needs.
				res.setId(rs.getString("CSM_MAP_CAT_ID"));
				category.setCategoryId(rs.getInt("CSM_MAP_CAT_ID"));
			}
			// A user without the master permission who creates a top-level category becomes its
			// assigned user, and the result of that assignment replaces the success flag set
			// above.
			if (!AppSecurity.isPermitted("com.ads.master", userDetails) && category.getParentCategoryId() == 0) {
				CodeMappingService cmService = new CodeMappingService();
				category.setAllUsers(userDetails.getUserId());
				res.setRequestSuccess(cmService.assignCategoryUsers(category));
			}
		} catch (SQLException ex) {
			// Duplicate-key failures are detected by text in the exception's string form and
			// reported as a normal status with ID "ConstraintViolation"; any other SQLException is
			// wrapped and rethrown.
			if(ex.toString().contains("SQLIntegrityConstraintViolationException") || ex.toString().contains("Violation of UNIQUE KEY constraint"))
			{
				res.setRequestSuccess(false);
				res.setId("ConstraintViolation");
				return res;
				
			}
			logger.error("Exception occured in method : insertCategory: ", ex);
			throw new DaoException("Exception occured in method : insertCategory: " + ex.getMessage());
		} finally {
			// The result set and lookup statement are released first, then the insert statement
			// and the connection; this finally block also runs on the early constraint-violation
			// return.
			ADSConnectionPool.release(rs, ps1);
			ADSConnectionPool.release(null, ps, con);
		}
		return res;
	}

	/**
	 * This method retrieves all the categories present in database.
	 *
	 * @return List list of category Ids & name
	 */
	public final List<CodeMappingCategory> retrieveCategories() throws DaoException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Returned empty rather than null when no rows match.
		List<CodeMappingCategory> mapCatList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();

			String query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.getcatidnamewhrpcid";
			ps = SqlQueryLoader.prepareStatement(con, query);
			// The master permission is passed as the string "1" or "0" in parameter 1, and the
			// user ID in parameter 2; the query uses both to choose which categories come back.
			ps.setString(1, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			ps.setString(2, userDetails.getUserId());
			rs = ps.executeQuery();
			while (rs.next()) {
				CodeMappingCategory mapCategory = new CodeMappingCategory();
				mapCategory.setCategoryName(rs.getString("CSM_MAP_CAT_NAME"));
				mapCategory.setCategoryId(rs.getInt("CSM_MAP_CAT_ID"));
				mapCatList.add(mapCategory);
			}
		} catch (SQLException ex) {
			logger.error("Exception occured in method : retrieveCategories: ", ex);
			throw new DaoException("Exception occured in method : retrieveCategories: " + ex.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return mapCatList;

	}

	/**
	 * This method retrieves all the sub categories present in database for provided
	 * Parent Category Id.
	 *
	 * @return List list of sub category Ids & name
	 */
	public static List<CodeMappingCategory> retrieveSubCategories(CodeMappingCategory category) throws DaoException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Only the name and ID are filled in each item; the input category supplies just its ID,
		// which is bound as the only parameter.
		List<CodeMappingCategory> mapCatList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();

			String query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.getsubcategorieswhrpcid";
			ps = SqlQueryLoader.prepareStatement(con, query);
			ps.setInt(1, category.getCategoryId());
			rs = ps.executeQuery();
			while (rs.next()) {
				CodeMappingCategory mapCategory = new CodeMappingCategory();
				mapCategory.setCategoryName(rs.getString("CSM_MAP_CAT_NAME"));
				mapCategory.setCategoryId(rs.getInt("CSM_MAP_CAT_ID"));
				mapCatList.add(mapCategory);
			}
		} catch (SQLException ex) {
			logger.error("Exception occured in method : retrieveSubCategories: ", ex);
			throw new DaoException("Exception occured in method : retrieveSubCategories: " + ex.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return mapCatList;
	}

	/**
	 * This method updates an existing category in database.
	 * 
	 * @param category
	 *            {@link CodeMappingCategory}
	 * 
	 * @return {@link RequestStatus}
	 */
	public static RequestStatus updateCategory(CodeMappingCategory category) throws DaoException {
		Connection con = null;
		PreparedStatement ps = null;
		// getting system timestamp
		CommonDao commonDao = new CommonDao();
		// The timestamp is taken before the connection is obtained, and it becomes the modified
		// date.
		Timestamp ts = commonDao.getDateTime();
		RequestStatus res = new RequestStatus();

		try {
			con = ADSConnectionPool.getConnection();
			String query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.updatecatwhrcid";
			ps = SqlQueryLoader.prepareStatement(con, query);
			ps.setString(1, category.getCategoryName());
			ps.setString(2, category.getDescription());
			ps.setString(3, category.getModifiedBy());
			ps.setTimestamp(4, ts);
			// The category ID in parameter 5 selects the row; its name, description and
			// modified-by values overwrite the stored ones.
			ps.setInt(5, category.getCategoryId());

			// executing update
			int insertRow = ps.executeUpdate();
			// Zero affected rows, for example an ID that no longer exists, gives requestSuccess
			// false and not an exception.
			if (insertRow > 0) {
				res.setRequestSuccess(true);
			} else {
				res.setRequestSuccess(false);
			}
		} catch (SQLException ex) {
			logger.error("Exception occured in method : updateCategory: ", ex);
			throw new DaoException("Exception occured in method : updateCategory: " + ex.getMessage());
		} finally {
			ADSConnectionPool.release(ps);
			// The statement and connection are released by separate calls; no result set is opened
			// here.
			ADSConnectionPool.release(con);
		}
		return res;
	}

	/**
	 * This method deletes an existing category in database.
	 * 
	 * @param category
	 *            {@link CodeMappingCategory}
	 * @return {@link RequestStatus}.
	 */
	public static RequestStatus deleteCategory(CodeMappingCategory category) throws DaoException {
		Connection con = null;
		PreparedStatement ps = null;
		RequestStatus res = new RequestStatus();

		try {
			con = ADSConnectionPool.getConnection();
			String query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.dltcatwhrcid";
			ps = SqlQueryLoader.prepareStatement(con, query);
			ps.setInt(1, category.getCategoryId());

			// executing the update query
			int insertRow = ps.executeUpdate();
			// Success means at least one row was removed; a missing ID gives false.
			if (insertRow > 0) {
				res.setRequestSuccess(true);
			} else {
				res.setRequestSuccess(false);
			}
		} catch (SQLException ex) {
			// Setting the flag has no effect on the caller, because the DaoException below is
			// thrown instead of res being returned.
			res.setRequestSuccess(false);
			logger.error("Exception occured in method : deleteCategory: ", ex);
			throw new DaoException("Exception occured in method : deleteCategory: " + ex.getMessage());
		} finally {

			ADSConnectionPool.release(null, ps, con);
		}
		return res;
	}

	/**
	 * This method retrieves list of Category Name (lower case) against a provided
	 * ID from database.
	 *
	 * @param category
	 *            {@link CodeMappingCategory}
	 * @return List list of name
	 */
	public static List<String> retrieveAllCategoryNames(CodeMappingCategory category) throws DaoException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<String> mapCatList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();

			String query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.getcatnamewhrpcid";
			ps = SqlQueryLoader.prepareStatement(con, query);
			ps.setInt(1, category.getCategoryId());
			rs = ps.executeQuery();
			while (rs.next()) {
				// Names are lowercased for case-insensitive comparison by callers; a null name in
				// the row would raise NullPointerException here.
				mapCatList.add(rs.getString("CSM_MAP_CAT_NAME").toLowerCase());

			}
		} catch (SQLException ex) {
			logger.error("Exception occured in method : retrieveAllCategoryNames: ", ex);
			throw new DaoException("Exception occured in method : retrieveAllCategoryNames: " + ex.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return mapCatList;
	}

	/**
	 * This method retrieves Category Name & description against a provided id from
	 * database.
	 *
	 * @param category
	 *            {@link CodeMappingCategory}
	 * @return {@link CodeMappingCategory}
	 */
	public static CodeMappingCategory retrieveCodemapCategoryNameAndDesc(CodeMappingCategory category) throws DaoException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Only the ID is read from the argument; the result is a new object, so the caller's
		// instance is left untouched.
		int catId = category.getCategoryId();
		CodeMappingCategory save = new CodeMappingCategory();
		try {
			con = ADSConnectionPool.getConnection();

			String query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.getcatnamedescwhrcid";
			ps = SqlQueryLoader.prepareStatement(con, query);
			ps.setInt(1, catId);
			rs = ps.executeQuery();
			// If several rows match, the last one wins; if none match, the method returns an empty
			// CodeMappingCategory holding default values rather than null.
			while (rs.next()) {
				save.setCategoryName(rs.getString("CSM_MAP_CAT_NAME"));
				save.setDescription(rs.getString("CSM_MAP_CAT_DESC"));
				save.setCategoryId(rs.getInt("CSM_MAP_CAT_ID"));
				save.setParentCategoryId(rs.getInt("CSM_MAP_PARENT_CAT_ID"));
				save.setCreatedBy(rs.getString("CREATED_BY"));
				// Dates are read as strings and reformatted by DateFormatUtil, not read as
				// timestamps.
				save.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
				save.setModifiedBy(rs.getString("MODIFIED_BY"));
				save.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));
			}
		} catch (SQLException ex) {
			logger.error("Exception occured in method : retrieveCodemapCategoryNameandDesc: ", ex);
			throw new DaoException("Exception occured in method : retrieveCodemapCategoryNameandDesc: " + ex.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return save;
	}

	// Retrieves Archived Code Maps for a provided Category Id.
	public static List getArchiveCodesetMaps(CodesetMapVO codemapVO) throws DaoException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Only maps with the publish flag "Passive" are returned, filtered by map name and
		// category ID.
		String publishFlag = "Passive";
		// The raw List holds CodesetMapVO items.
		List archiveCodemapList = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();

			String query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.sltarchivecodemaps";

			ps = SqlQueryLoader.prepareStatement(con, query);
			ps.setString(1, codemapVO.getMapName());
			ps.setInt(2, codemapVO.getCategoryId());
			ps.setString(3, publishFlag);
			rs = ps.executeQuery();
			while (rs.next()) {
				CodesetMapVO vo = new CodesetMapVO();
				vo.setCategoryId(rs.getInt("CSM_MAP_CAT_ID"));
				// The integer map ID is turned into a string by concatenation with an empty
				// string, because the value object stores it as text.
				vo.setMapId("" + rs.getInt("CSM_MAP_ID"));
				vo.setMapName(rs.getString("CSM_MAP_NAME"));
				vo.setDescription(rs.getString("CSM_MAP_DESC"));
				vo.setMapVersion(rs.getString("CSM_MAP_VERSION"));
				vo.setVersionLabel(rs.getString("CSM_MAP_VERSION_LABLE"));
				vo.setChangedDesc(rs.getString("CSM_MAP_CHANGED_DESC"));
				vo.setStatus(rs.getString("CSM_MAP_STATUS"));
				vo.setPublishFlag(rs.getString("CSM_MAP_PUBLISH_FLAG"));
				vo.setCreateBy(rs.getString("CREATED_BY"));
				vo.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("DATE_CREATED")));
				vo.setLastModifiedBy(rs.getString("MODIFIED_BY"));
				vo.setLastModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("DATE_LAST_MODIFIED")));
				archiveCodemapList.add(vo);
			}
		} catch (SQLException e) {
			logger.error("Exception occured during getting archived mappings ", e);
			// The SQL message is not carried into the DaoException; the full detail exists only in
			// the logged stack trace.
			throw new DaoException("Exception occured in getArchiveCodesetMaps method");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return archiveCodemapList;
	}

	// Retrieves Orphan Archived Code Maps
	public static List getOrphanArchiveMaps(CodesetMapVO codemapVO) throws DaoException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Same "Passive" filter as getArchiveCodesetMaps, but there is no category parameter, so
		// matches come from the map name alone.
		String publishFlag = "Passive";
		List orphanList = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();

			String query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.sltorphanarchivemaps";
			ps = SqlQueryLoader.prepareStatement(con, query);
			ps.setString(1, codemapVO.getMapName());
			ps.setString(2, publishFlag);
			rs = ps.executeQuery();
			while (rs.next()) {
				// Only identity, version and status fields are filled; description, category and
				// audit fields stay unset.
				CodesetMapVO vo = new CodesetMapVO();
				vo.setMapId("" + rs.getInt("CSM_MAP_ID"));
				vo.setMapName(rs.getString("CSM_MAP_NAME"));
				vo.setMapVersion(rs.getString("CSM_MAP_VERSION"));
				vo.setVersionLabel(rs.getString("CSM_MAP_VERSION_LABLE"));
				vo.setChangedDesc(rs.getString("CSM_MAP_CHANGED_DESC"));
				vo.setStatus(rs.getString("CSM_MAP_STATUS"));
				orphanList.add(vo);
			}
		} catch (SQLException e) {
			logger.error("Exception occured during getting archived mappings ", e);
			throw new DaoException("Exception occured in getArchiveCodesetMaps method");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return orphanList;
	}

	// Updates Archived Code Maps with his new category
	public static void updateMovedOrphanMapByCategory(CodesetMapVO codemapVO) throws DaoException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();

			String query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.updateorphancodemapbycat";
			ps = SqlQueryLoader.prepareStatement(con, query);
			// The category ID in parameter 1 is the new value, and the map name in parameter 2
			// selects the rows; the affected-row count is not checked.
			ps.setInt(1, codemapVO.getCategoryId());
			ps.setString(2, codemapVO.getMapName());
			ps.executeUpdate();
		} catch (SQLException ex) {
			logger.error("Exception occured in method : updateMovedOrphanMapByCategory: ", ex);
			throw new DaoException("Exception occured in method : updateMovedOrphanMapByCategory: " + ex.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}

	// Checks code map duplication.
	public static RequestStatus canCopyCodemap(CodesetMapVO codemapVO, CodesetMapVO vo) {
		Connection con = null;
		PreparedStatement ps = null;
		RequestStatus res = new RequestStatus();
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();

			String query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.sltcsmmapdtlswhrcidmname";
			ps = SqlQueryLoader.prepareStatement(con, query);
			// The category is taken from codemapVO and the name from vo, so a copy is checked
			// against the target category.
			ps.setInt(1, codemapVO.getCategoryId());
			ps.setString(2, vo.getMapName());
			// Only maps marked "Active" count as duplicates.
			ps.setString(3, "Active");
			rs = ps.executeQuery();
			// A match means the copy is refused: requestSuccess is false and the ID of the
			// existing map goes into the status. No match means the copy is allowed.
			if (rs.next()) {
				res.setId(rs.getString("CSM_MAP_ID"));
				res.setRequestSuccess(false);
			} else {
				res.setRequestSuccess(true);
			}
		} catch (SQLException ex) {
			logger.error("Exception occured in method : canCopyCodemap: ", ex);
			// An SQL failure is logged and the status is returned as built so far, with no success
			// flag set and no exception thrown.
			return res;
		} finally {

			ADSConnectionPool.release(rs, ps, con);
		}
		return res;
	}

	/**
	 * Returns the user IDs assigned to the given category, or an empty list if there are none.
	 */
	public static List<String> retrieveTableAssignedUsers(int categoryId) throws DaoException {
		List<String> mapCatUserList = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();

			String query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.sltcodemapasusers";
			ps = SqlQueryLoader.prepareStatement(con, query);
			ps.setInt(1, categoryId);
			rs = ps.executeQuery();
			while (rs.next()) {
				mapCatUserList.add(rs.getString("USER_ID"));
			}
		} catch (SQLException ex) {
			logger.error("Exception occured in method : retrieveTableAssignedUsers: ", ex);
			throw new DaoException("Exception occured in method : retrieveTableAssignedUsers: " + ex.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return mapCatUserList;

	}

	/**
	 * Replaces a category's assigned users: every existing row for the category is deleted first,
	 * then one row per selected user is batch-inserted on the same connection.
	 */
	public static boolean insertUsersToTable(CodeMappingCategory cat) throws DaoException {
		Connection con = null;
		PreparedStatement ps = null, ps1 = null;
		boolean res = false;
		// getting system timestamp
		CommonDao commonDao = new CommonDao();
		Timestamp ts = commonDao.getDateTime();
		try {
			// Update part - delete previous users
			String query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.deleteprevioususerstocodemapcat";
			con = ADSConnectionPool.getConnection();
			ps1 = SqlQueryLoader.prepareStatement(con, query);
			ps1.setInt(1, cat.getCategoryId());
			// The delete runs before the batch is built, so with an empty selected list the old
			// users are already gone when the method returns false.
			ps1.execute();

			// Insert part - insert same users
			query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.insertusrtocsmcodemapcatusr";

			ps = SqlQueryLoader.prepareStatement(con, query);

			for (int i = 0; i < cat.getSelectedUsersList().size(); i++) {
				ps.setInt(1, cat.getCategoryId());
				ps.setString(2, cat.getSelectedUsersList().get(i));
				ps.setString(3, cat.getCreatedBy());
				// All inserted rows share the timestamp taken once before the try block.
				ps.setTimestamp(4, ts);
				ps.setString(5, cat.getModifiedBy());
				ps.setTimestamp(6, ts);
				ps.addBatch();
			}
			int[] ot = ps.executeBatch();
			// Success depends only on the batch having entries; the per-row update counts are not
			// examined.
			if (ot.length > 0) {
				res = true;
			} else {
				res = false;
			}
		} catch (SQLException ex) {
			logger.error("Exception occured in method : insertUsersToTable: ", ex);
			throw new DaoException("Exception occured in method : insertUsersToTable: " + ex.getMessage());
		} finally {
			// Both statements are released; the connection is released only with the second
			// statement.
			ADSConnectionPool.release(ps1);
			ADSConnectionPool.release(null, ps, con);
		}
		return res;
	}

	/**
	 * Returns the ID of the map matching the name ID, version and publish flag in that parameter
	 * order, or an empty string when none match or the query fails.
	 */
	public static String getCodeMapIdByNameIdVersion(String pubFlag, String nameId, String version) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String mapId = "";

		try {
			con = ADSConnectionPool.getConnection();
			String query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.sltmapidbynamecidandversion";
			ps = SqlQueryLoader.prepareStatement(con, query);
			ps.setString(1, nameId);
			ps.setString(2, version);
			ps.setString(3, pubFlag);
			rs = ps.executeQuery();
			// With several matching rows, the last one read is returned.
			while (rs.next()) {
				mapId = rs.getString("CSM_MAP_ID");
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : getCodeMapIdByNameIdVersion: ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return mapId;
	}

	/**
	 * This method would get the latest published code map id and version,
	 * joined as "id:version".
	 * 
	 * @param pubFlag
	 *            publish flag
	 * @param nameId
	 *            code map name id
	 * @return "id:version" of the matching code map, or empty string if none
	 */
	public static String getMaxPublishedCodeMapIdVersionByNameId(String pubFlag, String nameId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String mapId = "";
		try {
			con = ADSConnectionPool.getConnection();

			String query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.sltmapidversionbynameidversionandpubflag";
			ps = SqlQueryLoader.prepareStatement(con, query);
			// The query uses the name ID and publish flag twice, so the same pair is bound to
			// parameters 1–2 and 3–4.
			ps.setString(1, nameId);
			ps.setString(2, pubFlag);
			ps.setString(3, nameId);
			ps.setString(4, pubFlag);

			rs = ps.executeQuery();
			while (rs.next()) {
				// For example, ID 42 at version 3 gives "42:3"; with several rows, the last one
				// read is kept.
				mapId = rs.getString("CSM_MAP_ID") + ":" + rs.getString("CSM_MAP_VERSION");
			}

		} catch (SQLException e) {
			// Failures are logged only, and the caller sees the initial empty string.
			logger.error("Exception occured in method : getMaxPublishedCodeMapIdVersionByNameId: ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return mapId;
	}

	/**
	 * Reuses the delete query used by insertUsersToTable, binding the given user ID as its only
	 * parameter; it returns true unless a DaoException is thrown.
	 */
	public static boolean retractUsersFromCodeMapCategory(String currentUserId) throws DaoException {
		Connection con = null;
		PreparedStatement ps = null;

		try {

			// Update part - delete previous users
			String query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.deleteprevioususerstocodemapcat";
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, query);
			ps.setString(1, currentUserId);
			ps.executeUpdate();
		} catch (SQLException ex) {
			logger.error("Exception occured in method : retractUsersFromCodeMapCategory: ", ex);
			throw new DaoException("Exception occured in method : retractUsersFromCodeMapCategory: " + ex.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return true;
	}

	/**
	 * Batch-inserts API Category objects with the same insert query as insertCategory. When
	 * isConnectionPersisted is true and a connection is given, that connection is used and left
	 * open for the caller; otherwise a pooled connection is taken and released here.
	 */
	public static RequestStatus addCategories(List<Category> categoryList, Connection connection,
			boolean isConnectionPersisted) {
		Connection con = connection;
		RequestStatus res = new RequestStatus();
		CommonDao commonDao = new CommonDao();
		// The license check comes before any connection work, so a caller's connection is left
		// untouched when creation is refused.
		if (!ApplicationUtil.canCreateCSMCodeMapCategory()) {
			res.setRequestSuccess(false);
			res.setStatusNumber(500);
			res.setStatusMessage("New Codeset Category cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return res;
		}
		PreparedStatement ps = null;
		try {
			if (!isConnectionPersisted || connection == null) {
				con = ADSConnectionPool.getConnection();
				// Resetting the flag makes the finally block release the connection that was
				// obtained here.
				isConnectionPersisted = false;
			}

			String query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.insertnewmapcategory";
			ps = SqlQueryLoader.prepareStatement(con, query);

			for (Category category : categoryList) {
				// A timestamp is fetched for each category, so rows in one batch can carry
				// different created dates.
				Timestamp ts = commonDao.getDateTime();
				AuditHistory auditHistory = category.getAuditHistory();
				ps.setString(1, category.getName());
				ps.setString(2, category.getDescription());
				// The created-by and modified-by values come from the category's AuditHistory,
				// which must be non-null.
				ps.setString(3, auditHistory.getCreatedBy());
				ps.setTimestamp(4, ts);
				ps.setString(5, auditHistory.getLastModifiedBy());
				ps.setTimestamp(6, ts);
				ps.setInt(7, category.getParentId());
				ps.addBatch();
			}

			// An empty list skips execution, and the status is returned without its success flag
			// being set.
			if (categoryList.size() > 0) {
				ps.executeBatch();
				res.setRequestSuccess(true);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Adding a Category", e);
			res.setRequestSuccess(false);
			res.setStatusNumber(-100);
			res.setStatusMessage("Create failed!");
			return res;
		} finally {
			ADSConnectionPool.release(ps);
			// A connection supplied by the caller stays open; only a connection opened in this
			// method is returned to the pool.
			if (!isConnectionPersisted) {
				ADSConnectionPool.release(con);
			}
		}
		return res;
	}

	/**
	 * Batch version of updateCategory for API Category objects, with the same connection-ownership
	 * rule as addCategories: a supplied connection is kept open only when isConnectionPersisted is
	 * true.
	 */
	public static RequestStatus updateCategories(List<Category> categoryList, Connection connection,
			boolean isConnectionPersisted) {
		Connection con = connection;
		RequestStatus res = new RequestStatus();
		PreparedStatement ps = null;
		CommonDao commonDao = new CommonDao();
		try {
			if (!isConnectionPersisted || con == null) {
				con = ADSConnectionPool.getConnection();
				isConnectionPersisted = false;
			}
			String query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.updatecatwhrcid";
			ps = SqlQueryLoader.prepareStatement(con, query);

			for (Category category : categoryList) {
				Timestamp ts = commonDao.getDateTime();
				String modifiedBy = category.getAuditHistory().getLastModifiedBy();
				ps.setString(1, category.getName());
				ps.setString(2, category.getDescription());
				ps.setString(3, modifiedBy);
				ps.setTimestamp(4, ts);
				// The category ID in parameter 5 selects the row being updated.
				ps.setInt(5, category.getId());
				ps.addBatch();
			}

			// An empty list skips the batch and leaves the success flag unset; the batch update
			// counts are not checked.
			if (categoryList.size() > 0) {
				ps.executeBatch();
				res.setRequestSuccess(true);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during updating a Category", e);
			res.setRequestSuccess(false);
			res.setStatusNumber(-100);
			res.setStatusMessage("Create failed!");
			return res;
		} finally {
			ADSConnectionPool.release(ps);
			if (!isConnectionPersisted) {
				ADSConnectionPool.release(con);
			}
		}
		return res;
	}

	/**
	 * Looks up a category ID by name and parent with the same query insertCategory uses after
	 * inserting. It returns 0 when no row matches or the query fails.
	 */
	public static int getCategoryIdByName(int parentId, String catName) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int catId = 0;
		try {
			con = ADSConnectionPool.getConnection();
			String query = "com.brivonix.codesetmanager.dao.codemappingcategorydao.selectinsertednewmapcategory";
			ps = SqlQueryLoader.prepareStatement(con, query);
			ps.setString(1, catName);
			ps.setInt(2, parentId);
			rs = ps.executeQuery();
			if (rs.next()) {
				catId = rs.getInt("CSM_MAP_CAT_ID");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getting Category Id", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return catId;
	}

	/*
	 * This method would delete the categories by provided category ids.
	 * 
	 * @param categoryIdList
	 * 
	 * @return
	 */
	public static RequestStatus deleteCategories(List<Integer> categoryIdList) {
		Connection con = null;

		RequestStatus res = new RequestStatus();

		PreparedStatement ps = null;
		try {

			con = ADSConnectionPool.getConnection();
			// The query text is fetched rather than prepared, because the ID list is spliced into
			// the SQL before it is prepared.
			String query = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.dltcatwhrcids");
			// Constructing the Category IDs and constructing the query to be run on them.
			StringBuilder catIdString = new StringBuilder();
			// Each IN list holds at most 999 IDs. For example, 1500 IDs make two parts of 999 and
			// 501, giving " (ids 1–999) OR CSM_MAP_CAT_ID IN (ids 1000–1500)".
			List<List<Integer>> catIdPartitionList = Lists.partition(categoryIdList, 999);
			int index = 0;
			for (List<Integer> partitionList : catIdPartitionList) {
				if (index == 0) {
					// A list's toString gives "[1, 2, 3]"; removing the brackets leaves "1, 2, 3"
					// for the IN clause.
					catIdString.append(" (").append(partitionList.toString().replace("[", "").replace("]", ""))
							.append(')');
				} else {
					catIdString.append(" OR CSM_MAP_CAT_ID IN (")
							.append(partitionList.toString().replace("[", "").replace("]", "")).append(')');
				}
				index++;
			}
			// The placeholder "(%CSM_MAP_CAT_IDS%)" is replaced by the built text. An empty ID
			// list yields no parts, so the placeholder is replaced with nothing.
			ps = con.prepareStatement(query.replace("(%CSM_MAP_CAT_IDS%)", catIdString.toString()));
			int ot = ps.executeUpdate();
			// When no rows are deleted, the status is returned with neither a flag nor a message
			// set.
			if (ot > 0) {
				res.setRequestSuccess(true);
				res.setStatusMessage("Categories deleted successfully");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during deleting a Category", e);
			res.setRequestSuccess(false);
			res.setStatusNumber(-100);
			res.setStatusMessage("Create failed!");
			return res;
		} finally {

			ADSConnectionPool.release(null, ps, con);

		}
		return res;
	}

	public static List<Category> getCategoriesByIds(List<Integer> catIdList) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Category> catList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.getcatnamedescwhrcids");

			// Constructing the Category IDs and constructing the query to be run on them.
			StringBuilder catIdString = new StringBuilder();
			// Builds the ID clause in the same way as deleteCategories: groups of at most 999 IDs
			// joined with OR.
			List<List<Integer>> catIdPartitionList = Lists.partition(catIdList, 999);
			int index = 0;
			for (List<Integer> partitionList : catIdPartitionList) {
				if (index == 0) {
					catIdString.append(" (").append(partitionList.toString().replace("[", "").replace("]", ""))
							.append(')');
				} else {
					catIdString.append(" OR CSM_MAP_CAT_ID IN (")
							.append(partitionList.toString().replace("[", "").replace("]", "")).append(')');
				}
				index++;
			}

			ps = con.prepareStatement(query.replace("(%CSM_MAP_CAT_IDS%)", catIdString.toString()));
			rs = ps.executeQuery();
			while (rs.next()) {
				Category category = new Category();
				category.setId(rs.getInt("CSM_MAP_CAT_ID"));
				category.setParentId(rs.getInt("CSM_MAP_PARENT_CAT_ID"));
				category.setName(rs.getString("CSM_MAP_CAT_NAME"));
				category.setDescription(rs.getString("CSM_MAP_CAT_DESC"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				// Unlike retrieveCodemapCategoryNameAndDesc, the dates here are read as timestamps
				// and stored without formatting.
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				auditHistory.setLastModifiedBy(rs.getString("MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("MODIFIED_DATE"));
				category.setAuditHistory(auditHistory);
				catList.add(category);
			}
		} catch (SQLException e) {
			// Errors are logged and whatever rows were read before the failure are returned, so
			// the list may be partial or empty.
			logger.error("Exception Occured during Getting Categories By Parent CatId", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return catList;
	}

}
