/*
 * Data access for reference categories: creating, listing, reading, updating name and description,
 * and deleting them together with their hierarchy, keeping the users assigned to each, filtering
 * categories by a published-tables query, resolving a slash path to a reference table id, and
 * building a table's hierarchy string. Every method is static and follows one pattern: borrow a
 * connection from ADSConnectionPool, prepare a statement by its query key through SqlQueryLoader,
 * bind parameters, map rows, and release the result set, statements and connection in a finally
 * block. SQL failures are logged and rethrown as DaoException, and @SneakyThrows lets checked
 * exceptions leave without a throws clause. The only shared state is the static logger.
 */
package com.security;

import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dto.ReferenceCategory;
import com.brivonix.resourcemanager.dao.CommonDao;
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

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Callers pass ReferenceCategory objects as carriers: write methods read ids, names and users from
 * them, and the user-list readers fill the passed object and return that same instance.
 */
public class ReferenceCategoryDao {
	private final static Logger log = LogManager.getLogger(ReferenceCategoryDao.class);

	/**
	 * This method will be used to create new Reference category
	 * 
	 * @param category
	 * @return
	 */
	@SneakyThrows
	public static RequestStatus insertReferenceCategory(ReferenceCategory category) {
		RequestStatus status = new RequestStatus<>();
		// The permission check runs before a connection is borrowed, so a refused create does no
		// database work and returns success false with status number 500.
		if(!ApplicationUtil.canCreateRDMReferenceCategory()) {
			status.setRequestSuccess(false);
			status.setStatusNumber(500);
			status.setStatusMessage("New Reference Category cannot be created. Please contact your Administrator");
			return status;
		}
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement selectPreparedStatement= null ;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// The insert and the follow-up select are both prepared up front on the same
			// connection, so the new row can be read back right after the update.
			preparedStatement = SqlQueryLoader.prepareStatement(connection,	"com.brivonix.referencedataset.dao.referencecategorydao.insertnewrefcategory");
			selectPreparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.referencedataset.dao.referencecategorydao.selectisertedrefcategory");
			preparedStatement.setString(1, category.getReferenceCategoryName());
			preparedStatement.setString(2, category.getReferenceCategoryDesc());
			// The creating user and created date are bound twice, into parameters 3 and 4 and
			// again into 5 and 6, so both pairs start with the same values.
			preparedStatement.setString(3, category.getCreatedBy());
			preparedStatement.setTimestamp(4, Timestamp.valueOf(category.getCreatedDate()));
			preparedStatement.setString(5, category.getCreatedBy());
			preparedStatement.setTimestamp(6, Timestamp.valueOf(category.getCreatedDate()));
			preparedStatement.setInt(7, category.getReferenceParentCategoryId());
			int executeUpdate = preparedStatement.executeUpdate();
			// With zero rows affected the status fields are filled, but the DaoException thrown
			// next means the caller receives the exception rather than this status.
			if (executeUpdate <= 0) {
				status.setRequestSuccess(false);
				status.setStatusNumber(-100);
				status.setStatusMessage("Create failed!");
				throw new DaoException("Exception Occured during Adding a Category ");
			} else {
			
				// The new id is found by querying again by name and parent id rather than by
				// reading generated keys; if several rows match, only the first row supplies the
				// id.
				selectPreparedStatement.setString(1, category.getReferenceCategoryName());
				selectPreparedStatement.setInt(2, category.getReferenceParentCategoryId());
				resultSet = selectPreparedStatement.executeQuery();
				if (resultSet.next()) {
					status.setRequestSuccess(true);
					// The id is read as a string and stored on the status unchanged; for example,
					// a row with id 42 yields "42".
					status.setId(resultSet.getString("RDM_CATEGORY_ID"));
				} else {
					status.setRequestSuccess(false);
					status.setStatusNumber(-100);
					status.setStatusMessage("Create failed!");
				}
			}
		} catch (SQLException e) {
			status.setRequestSuccess(false);
			status.setStatusNumber(-100);
			status.setStatusMessage("Create failed!");
			log.error("Exception occured in method : insertReferenceCategory: ", e);
			throw new DaoException("Exception occured in method : insertReferenceCategory: "+ e.getMessage());
		}finally {
			// The select's result set and statement are released separately from the insert
			// statement and connection, and both calls run on success and when an exception is
			// thrown.
			ADSConnectionPool.release(resultSet, selectPreparedStatement);
			ADSConnectionPool.release(null,preparedStatement, connection);
		}
		return status;
	}

	/**
	 * This method will be used to retrieve the list of categories under
	 * reference dataset in DB.
	 * 
	 * @return
	 */
	@SneakyThrows
	public static List<ReferenceCategory> getReferenceCategories() {
		Connection connection =  null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List<ReferenceCategory> reflist = new ArrayList<ReferenceCategory>();
		try {
			// Only name and id are copied into each ReferenceCategory, so the other fields keep
			// their defaults; with no rows the result is an empty list, never null.
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,	"com.brivonix.referencedataset.dao.referencecategorydao.selectreferencecategories");
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				ReferenceCategory category = new ReferenceCategory();
				category.setReferenceCategoryName(resultSet.getString("RDM_CATEGORY_NAME"));
				category.setReferenceCategoryId(resultSet.getInt("RDM_CATEGORY_ID"));
				reflist.add(category);
			}
		} catch (SQLException e) {
			log.error("Exception occured in method : getReferenceCategories: ", e);
			throw new DaoException("Exception occured in method : getReferenceCategories: "+ e.getMessage());
		}finally {
			ADSConnectionPool.release(resultSet, preparedStatement,connection);
		}
		return reflist;
	}

	/**
	 * This method will be used to retrieve the list of sub-categories from DB
	 * under reference dataset.
	 * 
	 * @param categoryid
	 * @return
	 */
	@SneakyThrows
	public static List<ReferenceCategory> retrieveReferenceSubCategories(int categoryid) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List<ReferenceCategory> categoriesList = new ArrayList<ReferenceCategory>();
		try {
			connection =  ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.referencedataset.dao.referencecategorydao.selectreferencesibcategories");
			// categoryid is the only parameter of the sub-category query; rows are mapped to name
			// and id only, and an id with no matches yields an empty list.
			preparedStatement.setInt(1, categoryid);
			resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
				ReferenceCategory category = new ReferenceCategory();
				category.setReferenceCategoryName(resultSet.getString("RDM_CATEGORY_NAME"));
				category.setReferenceCategoryId(resultSet.getInt("RDM_CATEGORY_ID"));
				categoriesList.add(category);
			}
		} catch (SQLException e) {
			log.error("Exception occured in method : retrieveReferenceSubCategories: ", e);
			throw new DaoException("Exception occured in method : retrieveReferenceSubCategories: "+ e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return categoriesList;
	}

	/**
	 * This method will be used to retrieve the lower-cased names of the
	 * categories under the parent of the given category.
	 * 
	 * @param category
	 * @return
	 */
	@SneakyThrows
	public static List<String> retrieveAllCategoryNames(ReferenceCategory category) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List<String> list = new ArrayList<String>();
		try {
			connection =  ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,	"com.brivonix.referencedataset.dao.referencecategorydao.selectrefcategorynamefromrefcategory");
			// Only the parent id of the passed category is used, so the names returned are those
			// found under that parent.
			preparedStatement.setInt(1, category.getReferenceParentCategoryId());
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				// Each name is lower-cased, so a caller comparing against this list must
				// lower-case its own value too; a null name would make toLowerCase throw
				// NullPointerException, which this catch does not handle or log.
				list.add(resultSet.getString("RDM_CATEGORY_NAME").toLowerCase());
			}
		} catch (SQLException e) {
			log.error("Exception occured in method : retrieveAllCategoryNames: ", e);
			throw new DaoException("Exception occured in method : retrieveAllCategoryNames: "+ e.getMessage());
		}finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return list;
	}

	/**
	 * This method will be used to retrieve Category description and name for
	 * the given category.
	 * 
	 * @param category
	 * @return
	 */
	@SneakyThrows
	public static ReferenceCategory retrieveCategoryNameAndDesc(ReferenceCategory category) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		// Only the id of the passed category is read; the result is a fresh ReferenceCategory, so
		// the input is left unchanged and the returned object carries no id.
		int id = category.getReferenceCategoryId();
		ReferenceCategory refcategory = new ReferenceCategory();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,	"com.brivonix.referencedataset.dao.referencecategorydao.selctcategorynamedescfromrefcategory");
			preparedStatement.setInt(1, id);
			resultSet = preparedStatement.executeQuery();
			// Each row overwrites the same fields, so with several rows the last one wins; with no
			// row, the returned object keeps all fields at their defaults.
			while (resultSet.next()) {
				refcategory.setReferenceCategoryName(resultSet.getString("RDM_CATEGORY_NAME"));
				refcategory.setReferenceCategoryDesc(resultSet.getString("DESCRIPTION"));
				refcategory.setCreatedBy(resultSet.getString("CREATED_BY"));
				// CREATED_DATE is read as a string and passed through
				// DateFormatUtil.getFormattedDate before it is stored.
				refcategory.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
			}
		} catch (SQLException e) {
			log.error("Exception occured in method : retrieveCategoryNameandDesc: ", e);
			throw new DaoException("Exception occured in method : retrieveCategoryNameandDesc: "+ e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return refcategory;
	}

	/**
	 * This method will be used to update Category description and name.
	 * 
	 * @param category
	 * @return
	 */
	@SneakyThrows
	public static boolean updateReferenceCategory(ReferenceCategory category) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		CommonDao dao = new CommonDao();
		// The modification time comes from CommonDao.getDateTime and is fetched before the
		// connection is borrowed; only name, description, modifier and this timestamp are bound,
		// keyed by the category id in parameter 5.
		Timestamp modifyTimestamp = dao.getDateTime();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,	"com.brivonix.referencedataset.dao.referencecategorydao.updatereferencecategory");
			preparedStatement.setString(1, category.getReferenceCategoryName());
			preparedStatement.setString(2, category.getReferenceCategoryDesc());
			preparedStatement.setString(3, category.getModifiedBy());
			preparedStatement.setTimestamp(4, modifyTimestamp);
			preparedStatement.setInt(5, category.getReferenceCategoryId());
			int rows = preparedStatement.executeUpdate();
			// An id that matches nothing gives zero rows and a false result; returning from inside
			// try still runs the finally block, so the statement and connection are released on
			// this path too.
			if (rows <= 0) {
				return false;
			}
		} catch (SQLException e) {
			log.error("Exception occured in method : updateReferenceCategory: ", e);
			throw new DaoException("Exception occured in method : updateReferenceCategory: "+ e.getMessage());
		}finally {
			ADSConnectionPool.release(preparedStatement);
			ADSConnectionPool.release(connection);
		}
		return true;
	}

	/**
	 * This method will be used to delete the given category together with the
	 * categories of its hierarchy.
	 * 
	 * @param category
	 * @return
	 */
	@SneakyThrows
	public static RequestStatus deleteReferenceCategory(ReferenceCategory category) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement preparedStatement2 = null;
		ResultSet resultSet = null;
		RequestStatus delestatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			// The hierarchy query uses a key from the column DAO namespace and shares the delete's
			// connection, because its result set stays open while the deletes are batched.
			preparedStatement2 = SqlQueryLoader.prepareStatement(connection,"com.brivonix.referencedataset.dao.referencecolumndao.retrievecategoryheirarchy");
			preparedStatement = SqlQueryLoader.prepareStatement(connection,	"com.brivonix.referencedataset.dao.referencecategorydao.deletereferencecategory");
			preparedStatement2.setInt(1, category.getReferenceCategoryId());
			resultSet = preparedStatement2.executeQuery();
			// Every id the hierarchy query returns becomes one batched delete; for example, ids 5,
			// 8 and 11 give a batch of three.
			while (resultSet.next()) {
				preparedStatement.setInt(1, resultSet.getInt("RDM_CATEGORY_ID"));
				preparedStatement.addBatch();
				// clearParameters resets only the current bindings for the next row; the entry
				// already added to the batch keeps its id.
				preparedStatement.clearParameters();
			}
			int[] rows = preparedStatement.executeBatch();
			// Success depends on how many statements were batched, not on how many rows were
			// deleted: any returned id gives true, while an empty hierarchy result gives an empty
			// batch, length 0, and false.
			if (rows.length > 0) {
				delestatus.setRequestSuccess(true);
			} else {
				delestatus.setRequestSuccess(false);
			}
		} catch (SQLException e) {
			delestatus.setRequestSuccess(false);
			log.error("Exception occured in method : deleteReferenceCategory: ", e);
			throw new DaoException("Exception occured in method : deleteReferenceCategory: "+ e.getMessage());
		}finally {
			ADSConnectionPool.release(preparedStatement);
			ADSConnectionPool.release(resultSet, preparedStatement2,connection);
		}
		return delestatus;
	}

	/**
	 * This method will be used to insert selected users for the category in DB.
	 * 
	 * @param pojo
	 * @return
	 */
	@SneakyThrows
	public static RequestStatus insertFolderUsers(ReferenceCategory pojo) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement preparedStatement2 = null;
		RequestStatus insertstatus = new RequestStatus<>();
		CommonDao dao = new CommonDao();
		Timestamp timestamp = dao.getDateTime();
		try {
			connection = ADSConnectionPool.getConnection();
		    // Existing assignments for the category are deleted first and one row per selected
		    // user is then inserted, so after success the category holds exactly the users in the
		    // list.
		    preparedStatement2 = SqlQueryLoader.prepareStatement(connection,"com.brivonix.referencedataset.dao.referencecategorydao.deletefolderusers");
			preparedStatement2.setInt(1, pojo.getReferenceCategoryId());
			preparedStatement2.executeUpdate();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,	"com.brivonix.referencedataset.dao.referencecategorydao.insertfolderusers");
			// A null selected-users list throws NullPointerException here; an empty list runs an
			// empty batch whose result has length 0, leaving the success flag unset.
			for (String listobj : pojo.getSelectedUsersList()) {
				preparedStatement.setInt(1, pojo.getReferenceCategoryId());
				preparedStatement.setString(2, listobj);
				preparedStatement.setString(3, pojo.getCreatedBy());
				// One timestamp, taken once before the connection is borrowed, is shared by every
				// inserted row for both the created and modified times.
				preparedStatement.setTimestamp(4, timestamp);
				preparedStatement.setString(5, pojo.getModifiedBy());
				preparedStatement.setTimestamp(6, timestamp);
				preparedStatement.addBatch();
			}
			// As in deleteReferenceCategory, success is judged by the batch length, that is by
			// whether any user was submitted, not by summing row counts.
			int[] rows = preparedStatement.executeBatch();
			if (rows.length > 0) {
				insertstatus.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			log.error("Exception occured in method : insertFolderUsers: ", e);
			throw new DaoException("Exception occured in method : insertFolderUsers: "+ e.getMessage());
		} finally {
			ADSConnectionPool.release(preparedStatement2);
			ADSConnectionPool.release(null,preparedStatement, connection);
		}
		return insertstatus;
	}

	/**
	 * This method will be used to retrieve the users who are assigned to the
	 * selected category.
	 * 
	 * @param category
	 * @return
	 */
	@SneakyThrows
	public static ReferenceCategory retrieveFolderUsers(ReferenceCategory category) {
		List<String> selectedusers = new ArrayList<String>();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.referencedataset.dao.referencecategorydao.selectfolderusers");
			// The collected USER_ID values are set on the passed object as its selected users
			// list, and that same instance is returned.
			preparedStatement.setInt(1, category.getReferenceCategoryId());
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				selectedusers.add(resultSet.getString("USER_ID"));
			}
			category.setSelectedUsersList(selectedusers);
		} catch (SQLException e) {
			log.error("Exception occured in method : retrieveFolderUsers: ", e);
			throw new DaoException("Exception occured in method : retrieveFolderUsers: "+ e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement,	connection);
		}
		return category;
	}

	/**
	 * Reads CREATED_BY for the folder with the given id; only the first row is read, an unknown id
	 * returns an empty string, and a null column value returns null.
	 */
	@SneakyThrows
	public static String getReferenceFolderOwner(int folderid) {

		String createdby = "";
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,	"com.brivonix.referencedataset.dao.referencecategorydao.selectfoldercreatedby");
			preparedStatement.setInt(1, folderid);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				createdby = resultSet.getString("CREATED_BY");
			}

		} catch (SQLException e) {
			log.error("Exception occured in method : getReferenceFolderOwner: ", e);
			throw new DaoException("Exception occured in method : getReferenceFolderOwner: "+ e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement,	connection);
		}
		return createdby;
	}

	/**
	 * This method will be used to delete the selected users for the selected
	 * category from DB.
	 * 
	 * @param category
	 * @return
	 */
	@SneakyThrows
	public static RequestStatus deleteFolderUsers(ReferenceCategory category) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		RequestStatus delStatus = new RequestStatus<>();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.referencedataset.dao.referencecategorydao.deletefolderusers");
			// A single update removes every user assignment row for the category.
			preparedStatement.setInt(1, category.getReferenceCategoryId());
			int rows = preparedStatement.executeUpdate();
			// Success is set even when zero rows were deleted; the id field holds the deleted
			// count as text, so 3 rows give "3".
			delStatus.setRequestSuccess(true);
			delStatus.setId(rows + "");
             
		} catch (Exception e) {
			// This catch takes any exception, not only SQLException, so a NullPointerException
			// from a null category is also logged and rethrown as DaoException.
			log.error("Exception Occured in deleteFolderUsers ", e);
			throw new DaoException("Exception in method deleteFolderUsers "	+ e.getMessage());
		} finally {
			ADSConnectionPool.release(null,preparedStatement, connection);
		}
		return delStatus;
	}
	

	/**
	 * This method will be used to retrieve the users who are assigned to the
	 * tables of the selected category.
	 * 
	 * @param category
	 * @return
	 */
	@SneakyThrows
	public static ReferenceCategory retrieveFolderTablesUsers(ReferenceCategory category) {
		List<String> selectedusers = new ArrayList<String>();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// Same flow as retrieveFolderUsers but with the folder-tables query, so the selected
			// users list on the returned object holds the users this query returns.
			preparedStatement = SqlQueryLoader.prepareStatement(connection,	"com.brivonix.referencedataset.dao.referencecategorydao.selectfoldertablesusers");
			preparedStatement.setInt(1, category.getReferenceCategoryId());
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				selectedusers.add(resultSet.getString("USER_ID"));
			}
			category.setSelectedUsersList(selectedusers);
		} catch (SQLException e) {
			log.error("Exception occured in method : retrieveFolderUsers: ", e);
			throw new DaoException("Exception occured in method : retrieveFolderUsers: "+ e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement,	connection);
		}
		return category;
	}
	
	/**
	 * This method will be used to retrieve the published reference categories.
	 * 
	 * @return
	 */
	@SneakyThrows
	public static List<ReferenceCategory> getPublishedTablesReferenceCategories() {
		 Connection connection = null;
		 PreparedStatement preparedRefStatement = null;
		 PreparedStatement preparedStatement = null;
		 ResultSet refResultSet = null ; 
		 ResultSet resultSet = null;
		 List<ReferenceCategory> reflist = new ArrayList<ReferenceCategory> ();
		 Map<Integer,String> categoriesMaps = new HashMap<>();
		 try {
			 connection = ADSConnectionPool.getConnection();
			 preparedRefStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.referencedataset.daoImpl.ReferenceCategoryDAOImpl.selectreferencecategoriesbypassivetable");
			 refResultSet = preparedRefStatement.executeQuery();
			 
			 // Each row carries slash-separated ParentIds and ParentNames; only the first segment
			 // of each is kept, keyed by id, so rows that share a first id collapse to one entry.
			 // For example, "12/40/77" with "Rates/FX/Spot" stores 12 mapped to "Rates".
			 while (refResultSet.next()) {
	  				String  res = refResultSet.getString("ParentNames");
	  				// Integer.valueOf throws NumberFormatException if the first id segment is not
	  				// a number; that is not an SQLException, so it leaves the method without the
	  				// log call.
	  				categoriesMaps.put(Integer.valueOf(refResultSet.getString("ParentIds").split("/")[0]), res.split("/")[0]);
			 }
			 
			 // If the first query found nothing, the category query is skipped and an empty list
			 // is returned.
			 if(categoriesMaps.size()>0) {
				 preparedStatement = SqlQueryLoader.prepareStatement(connection,	"com.brivonix.referencedataset.dao.referencecategorydao.selectreferencecategories");
					resultSet = preparedStatement.executeQuery();
					while (resultSet.next()) {
						ReferenceCategory category = new ReferenceCategory();
						int rdmCategoryid = resultSet.getInt("RDM_CATEGORY_ID");
						// The int id is boxed to Integer for the lookup so it matches the map's
						// keys; only categories whose id appeared as a first segment are kept, so
						// with the example above category 12 is kept and 40 is not.
						String parent = categoriesMaps.get(rdmCategoryid);
						if(parent!=null) {
							category.setReferenceCategoryName(resultSet.getString("RDM_CATEGORY_NAME"));
							category.setReferenceCategoryId(rdmCategoryid);
							reflist.add(category);	
						}
					}
			 }
		 } catch (SQLException e) {
		 		log.error("Exception occured in method : getPublishedTablesReferenceCategories: ", e);
			 	throw new DaoException("Exception occured in method : getPublishedTablesReferenceCategories: "+ e.getMessage());
	 	}finally {
			// Both release calls run on every exit, including the skipped-query path where the
			// second statement and result set are still null.
			ADSConnectionPool.release(refResultSet, preparedRefStatement,connection);
			ADSConnectionPool.release(resultSet, preparedStatement);
		}
		return reflist;
	}
		 
	
	/**
	 * This method will be used to resolve the reference table id of the latest
	 * version for the given category path.
	 * 
	 * @param path
	 * @return
	 */
	@SneakyThrows
	public static String getReferenceDatasetId(String path) {
		 Connection connection = null;
		 PreparedStatement preparedStatement = null;
		 ResultSet resultSet = null;
		 String refDatasetId = null;
		 try {
			// Every segment except the last two names a category level, walked from parent "0";
			// the last two go to the max-version lookup. For "A/B/T/2": A is found under "0", B
			// under A's id, then the lookup gets B's id, "T" and "2".
			String[] referencePathParts = path.split("/");
			String parent_id="0";
			connection = ADSConnectionPool.getConnection();
			// With fewer than three segments the loop never runs, parent_id stays "0", and null is
			// returned before the final query.
			for(int i=0; i<referencePathParts.length-2; i++) {
				// A new statement is prepared for each level; the previous one was released at the
				// end of the last iteration, and on an early return the finally block releases the
				// current one.
				preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.referencedataset.daoImpl.ReferenceCategoryDAOImpl.getReferenceDatasetId");
				preparedStatement.setString(1, parent_id);
				preparedStatement.setString(2, referencePathParts[i]);
				resultSet = preparedStatement.executeQuery();
				// If several categories share the name under one parent, the last row returned
				// wins; if none match, the path cannot be resolved and null is returned.
				String levelId = null;
				while(resultSet.next()) {
					levelId = resultSet.getString("RDM_CATEGORY_ID");
				}
				if(levelId == null) {
					return refDatasetId;
				}
				// Parent ids are kept as strings, which is why the next query binds them with
				// setString.
				parent_id = levelId;
				ADSConnectionPool.release(resultSet, preparedStatement);
			}
			if(parent_id == null || "0".equals(parent_id)) {
				return refDatasetId;
			}
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.referencedataset.daoImpl.ReferenceCategoryDAOImpl.getReferenceDatasetIdMaxVersion");
			preparedStatement.setString(1, parent_id);
			preparedStatement.setString(2, referencePathParts[referencePathParts.length-2]);
			preparedStatement.setString(3, referencePathParts[referencePathParts.length-1]);
			resultSet = preparedStatement.executeQuery();
			if(resultSet.next()) {
				// The first row's RDM_REF_TABLE_ID is returned; with no row the method falls
				// through and returns null.
				return resultSet.getString("RDM_REF_TABLE_ID");
			}
		
		}catch (Exception e) {
			// Any exception, including NullPointerException from a null path, is logged and
			// rethrown as DaoException.
			log.error("Exception occured in method : getReferenceDatasetId: ", e);
			throw new DaoException("Exception occured in method : getReferenceDatasetId: "+ e.getMessage());
		}finally {
			ADSConnectionPool.release(resultSet, preparedStatement,	connection);
		}
		return refDatasetId;
	}
	
	
	/**
	 * This method will be used to retrieve the hierarchy path, status and
	 * parent id of the given reference table, separated by "~".
	 * 
	 * @param tableId
	 * @return
	 */
	@SneakyThrows
	public static String getHierarchyPathByTableId(String tableId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		String hierarchypath = "";
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.referencedataset.daoImpl.ReferenceCategoryDAOImpl.gethierarchypathbytableid");
			preparedStatement.setString(1, tableId);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				String categoryHierarchy = resultSet.getString("OBJECTIDS");

				// One leading "/" is removed; replaceFirst treats "/" as a regex that matches the
				// literal character, and the charAt check makes sure the first match is the one at
				// index 0.
				if (categoryHierarchy != null && !categoryHierarchy.isEmpty() && "/".equals(String.valueOf(categoryHierarchy.charAt(0)))) {
					categoryHierarchy = categoryHierarchy.replaceFirst("/", "");
				}

				// The three values are joined with "~": OBJECTIDS "/3/9/14", status s and parent 9
				// give "3/9/14~s~9". A null column value appears as the text "null", and a table
				// with no row returns "".
				hierarchypath = categoryHierarchy + "~" + resultSet.getString("STATUS") + "~"+ resultSet.getString("parent_ID");
			}
		} catch (Exception e) {
			log.error("Exception occured in method : getHierarchyPathByTableId: ", e);
			throw new DaoException("Exception occured in method : getHierarchyPathByTableId: "+ e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement,	connection);
		}
		return hierarchypath;
	}
	

}
