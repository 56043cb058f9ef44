/*
 * Reads, creates, updates and deletes custom view records through named SQL queries on pooled
 * connections, and maps each row to a CustomView with editable, deletable and can-create-global
 * flags. loadCustomViews joins the global views, which are shown only with view permission, to the
 * current user's private views. The global permission names come from the datamarketplace or bgm
 * family, chosen by ApplicationUtil.isDMPObjectTypeId on the object type. saveCustomView and
 * updateCustomView first pass the view to validateCustomView on the same connection, which rejects
 * duplicate names before any write. Failures are logged and give an empty list, null, or the
 * status as set so far.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.vo.CustomView;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CustomViewRepository {

	/** logger object */
	private static final Logger logger = LogManager.getLogger(CustomViewRepository.class);
	/** model user details */
	private UserDetails userDetails = null; 

	/** Default constructor */
	public CustomViewRepository() {}
	
	/**
	 * Parameterized constructor
	 * @param userDetails
	 */
	public CustomViewRepository(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Loads Global and User Views
	 * @param objectTypeId
	 * @return List<CustomView>
	 */
	public final List<CustomView> loadCustomViews(int objectTypeId) {

		// Global views come first, then private ones; each fetch catches its own errors, so one
		// failing still lets the other's rows through.
		List<CustomView> myCustomViews = new ArrayList<>();

		myCustomViews.addAll(fetchGlobalViews(objectTypeId));
		myCustomViews.addAll(fetchPrivateViews(objectTypeId));

		return myCustomViews;
	}

	/**
	 * Loads Global Views
	 * @param objectTypeId
	 * @return List<CustomView>
	 */
	private List<CustomView> fetchGlobalViews(int objectTypeId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		CustomView customView = null;
		List<CustomView> result = new ArrayList<>();

		boolean isDmpObjectType = ApplicationUtil.isDMPObjectTypeId(String.valueOf(objectTypeId));

		Boolean canView = isDmpObjectType
				? AppSecurity.isPermitted(
						"com.ads.mm.permission.datamarketplace.customviews.global.view",userDetails)
				: AppSecurity.isPermitted(
						"com.ads.mm.permission.bgm.customviews.global.view",userDetails);

		// Without global view permission, no query is run and no global rows are returned; private
		// views are still loaded by the caller.
		if (!canView)
			return result;

		Boolean canEdit = isDmpObjectType
				? AppSecurity.isPermitted(
						"com.ads.mm.permission.datamarketplace.customviews.global.edit",userDetails)
				: AppSecurity.isPermitted(
						"com.ads.mm.permission.bgm.customviews.global.edit",userDetails);

		Boolean canCreate = isDmpObjectType
				? AppSecurity.isPermitted(
						"com.ads.mm.permission.datamarketplace.customviews.global.create",userDetails)
				: AppSecurity.isPermitted(
						"com.ads.mm.permission.bgm.customviews.global.create",userDetails);

		Boolean canDelete = isDmpObjectType
				? AppSecurity.isPermitted(
						"com.ads.mm.permission.datamarketplace.customviews.global.delete",userDetails)
				: AppSecurity.isPermitted(
						"com.ads.mm.permission.bgm.customviews.global.delete",userDetails);

		try {
			connection = ADSConnectionPool.getConnection();

			// Binds the object type id as a string, the master id of CV_GLOBAL_VIEW and the
			// CUSTOM_VIEW_ID constant to the named query.
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.businessglossary.dao.customViewsDao.loadGlobalCustomViews");
			preparedStatement.setString(1, Integer.toString(objectTypeId));
			preparedStatement.setString(2, MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "CV_GLOBAL_VIEW"));
			preparedStatement.setString(3, AMMObjectTypes.CUSTOM_VIEW_ID);

			resultSet = preparedStatement.executeQuery();

			while (resultSet.next()) {
				customView = new CustomView();
				// Numeric columns are read as strings and parsed; a non-numeric value throws, the
				// loop stops, and rows added before it are still returned.
				customView.setId(Integer.parseInt(resultSet.getString("CV_ID")));
				customView.setObjectTypeId(Integer.parseInt(resultSet.getString("OBJECT_TYPE_ID")));
				customView.setName(resultSet.getString("NAME"));
				// Only this path turns a null description into an empty string; the private and
				// single-view loads keep null.
				customView.setDescription(ApplicationUtil.getEmptyIfNull(resultSet.getString("DESCRIPTION")));
				customView.setIcon(resultSet.getString("ICON"));
				customView.setColor(resultSet.getString("COLOR"));
				customView.setCriteria(resultSet.getString("CRITERIA"));
				customView.setViewTypeId(Integer.parseInt(resultSet.getString("VIEW_TYPE_ID")));
				customView.setGlobal(Boolean.TRUE);
				customView.setOwner(resultSet.getString("USER_ID"));
				// With global edit permission every global view is editable; otherwise only views
				// whose USER_ID equals the user's, e.g. canEdit false, USER_ID "u1" and user "u1"
				// gives true, user "u2" gives false.
				customView.setEditable(canEdit ? canEdit : resultSet.getString("USER_ID").equals(userDetails.getUserId()));
				customView.setDeletable(canDelete ? canDelete : resultSet.getString("USER_ID").equals(userDetails.getUserId()));
				customView.setCanCreateGlobal(canCreate);
				result.add(customView);
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Method loadGlobalCustomViews " + e.getMessage(), e);
		} finally {
			// Runs in finally, so the result set, statement and connection go back to the pool on
			// success and on failure alike.
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return result;

	}

	/**
	 * Loads Private Views
	 * @param objectTypeId
	 * @return List<CustomView>
	 */
	private List<CustomView> fetchPrivateViews(int objectTypeId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		CustomView customView = null;
		List<CustomView> result = new ArrayList<>();
		// Private rows take canCreateGlobal from the com.ads.master permission, not from the
		// global create permission used for global rows.
		Boolean canCreate = AppSecurity.isPermitted("com.ads.master",userDetails);

		try {
			connection = ADSConnectionPool.getConnection();

			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.businessglossary.dao.customViewsDao.loadPrivateCustomViews");
			preparedStatement.setString(1, Integer.toString(objectTypeId));
			preparedStatement.setString(2, MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "CV_USER_VIEW"));
			preparedStatement.setString(3, AMMObjectTypes.CUSTOM_VIEW_ID);
			// The fourth parameter limits the rows to the current user's views.
			preparedStatement.setString(4, userDetails.getUserId());

			resultSet = preparedStatement.executeQuery();

			while (resultSet.next()) {
				customView = new CustomView();
				customView.setId(Integer.parseInt(resultSet.getString("CV_ID")));
				customView.setObjectTypeId(Integer.parseInt(resultSet.getString("OBJECT_TYPE_ID")));
				customView.setName(resultSet.getString("NAME"));
				customView.setDescription(resultSet.getString("DESCRIPTION"));
				customView.setIcon(resultSet.getString("ICON"));
				customView.setColor(resultSet.getString("COLOR"));
				customView.setCriteria(resultSet.getString("CRITERIA"));
				customView.setViewTypeId(Integer.parseInt(resultSet.getString("VIEW_TYPE_ID")));
				customView.setGlobal(Boolean.FALSE);
				// The owner is the current user rather than a column value, relying on the query's
				// user filter.
				customView.setOwner(userDetails.getUserId());
				// A user's own private views are always editable and deletable.
				customView.setEditable(Boolean.TRUE);
				customView.setDeletable(Boolean.TRUE);
				customView.setCanCreateGlobal(canCreate);
				result.add(customView);
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Method loadPrivateCustomViews " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return result;

	}

	/**
	 * Deletes specified view
	 * @param customViewId
	 * @return RequestStatus<Object>
	 */
	public static RequestStatus deleteCustomView(String customViewId) {
		// Static, so it uses no userDetails and makes no permission check.
		RequestStatus requestStatus = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = ADSConnectionPool.getConnection();
			// Autocommit is off so the delete is committed or rolled back explicitly below.
			conn.setAutoCommit(false);
			stmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.customviewsdao.deletecustomview");
			stmt.setString(1, customViewId);
			int rowsAffected = stmt.executeUpdate();
			if (rowsAffected >= 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Custom View deleted successfully");
				conn.commit();
			}else {
				conn.rollback();
			}
		} catch (Exception e) {
			logger.error("Exception Occured in deleteCustomView", e);
			// On any exception the transaction is rolled back and no success flag or message is
			// set on the returned status.
			try {
				if (conn != null)
					conn.rollback();
			} catch (SQLException se1) {
				logger.error("Exception Occured in deleteCustomView", se1);
			}
		} finally {
			ADSConnectionPool.release(stmt);
			ADSConnectionPool.release(null, stmt, conn);
		}
		return requestStatus;
	}

	/**
	 * Loads a custom view object for specified view identifier
	 * @param customViewId
	 * @return CustomView
	 */
	public final CustomView getCustomViewById(int customViewId) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		CustomView customView = null;
		// Makes the permission lookups run once, using the first row's object type.
		Boolean initializePermissions = Boolean.FALSE;
		Boolean canEdit = Boolean.FALSE;
		Boolean canDelete = Boolean.FALSE;
		Boolean canCreate = Boolean.FALSE;

		try {
			connection = ADSConnectionPool.getConnection();

			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.businessglossary.dao.customViewsDao.loadCustomView");
			preparedStatement.setString(1, Integer.toString(customViewId));

			resultSet = preparedStatement.executeQuery();

			// Each row replaces customView, so several rows return the last one and no row returns
			// null.
			while (resultSet.next()) {
				customView = new CustomView();

				if(!initializePermissions) {
					Boolean canDMP = ApplicationUtil.isDMPObjectTypeId(resultSet.getString("OBJECT_TYPE_ID"));
					canEdit = canDMP
							? AppSecurity.isPermitted(
									"com.ads.mm.permission.datamarketplace.customviews.global.edit",userDetails)
							:AppSecurity.isPermitted(
									"com.ads.mm.permission.bgm.customviews.global.edit",userDetails);

					canDelete = canDMP
							? AppSecurity.isPermitted(
									"com.ads.mm.permission.datamarketplace.customviews.global.delete",userDetails)
							:AppSecurity.isPermitted(
									"com.ads.mm.permission.bgm.customviews.global.delete",userDetails);

					canCreate = canDMP
							? AppSecurity.isPermitted(
									"com.ads.mm.permission.datamarketplace.customviews.global.create",userDetails)
							:AppSecurity.isPermitted(
									"com.ads.mm.permission.bgm.customviews.global.create",userDetails);
					initializePermissions = true;
				}

				customView.setId(Integer.parseInt(resultSet.getString("CV_ID")));
				customView.setObjectTypeId(Integer.parseInt(resultSet.getString("OBJECT_TYPE_ID")));
				customView.setName(resultSet.getString("NAME"));
				customView.setDescription(resultSet.getString("DESCRIPTION"));
				customView.setIcon(resultSet.getString("ICON"));
				customView.setColor(resultSet.getString("COLOR"));
				customView.setCriteria(resultSet.getString("CRITERIA"));
				customView.setViewTypeId(Integer.parseInt(resultSet.getString("VIEW_TYPE_ID")));
				customView.setOwner(resultSet.getString("USER_ID"));
				// A view is global when its VIEW_TYPE_ID equals the CV_GLOBAL_VIEW master id.
				customView.setGlobal(Integer.parseInt(resultSet.getString("VIEW_TYPE_ID")) == Integer.parseInt(MastersBag
						.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "CV_GLOBAL_VIEW")));
				// Non-global views are always editable; global ones are editable with canEdit,
				// otherwise only by the owner named in USER_ID.
				customView.setEditable(customView.getGlobal() ? canEdit
						? canEdit : resultSet.getString("USER_ID").equals(userDetails.getUserId()) : true);
				customView.setDeletable(customView.getGlobal() ? canDelete
						? canDelete : resultSet.getString("USER_ID").equals(userDetails.getUserId()) : true);
				customView.setCanCreateGlobal(canCreate);
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Method getCustomViewById " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return customView;
	}

	/**
	 * Saves a user defined view
	 * @param customView
	 * @return RequestStatus<Integer>
	 */
	public final RequestStatus saveCustomView(CustomView customView) {
		Connection conn = null;
		PreparedStatement stmt = null;
		RequestStatus requestStatus = new RequestStatus<>();
		ResultSet generatedKeys = null;
		try {
			conn = ADSConnectionPool.getConnection();
			// A duplicate name returns the validator's status, success false with its message, and
			// nothing is inserted.
			requestStatus = validateCustomView(customView, conn, false);
			if(requestStatus.isRequestSuccess()) {
				// Asks the driver to return the generated CV_ID so it can be read back after the
				// insert.
				stmt = SqlQueryLoader.prepareStatementWithColumnNames(conn,"com.ads.businessglossary.dao.customviewsdao.savecustomview", new String[] {"CV_ID"});
				stmt.setInt(1, customView.getObjectTypeId());   
				stmt.setString(2, customView.getName());
				stmt.setString(3, customView.getDescription());
				stmt.setString(4, customView.getCriteria());
				stmt.setString(5, customView.getIcon());
				stmt.setString(6, customView.getColor());
				stmt.setInt(7, customView.getViewTypeId());        
				int updatedRows = stmt.executeUpdate();
				// The new id is read from the generated keys and stored as the user object; with
				// no key row the status keeps the validator's success without an id.
				if (updatedRows > 0) {   
					generatedKeys=stmt.getGeneratedKeys();
					if (generatedKeys.next()) {   
						int generatedId=generatedKeys.getInt(1);
						requestStatus.setRequestSuccess(true);
						requestStatus.setUserObject(generatedId);    
					}
				}else {
					requestStatus.setRequestSuccess(false);
				}

			}
		}catch(Exception e) {
			logger.error("Exception occurred in saveCustomView",e);
		}finally {
			ADSConnectionPool.release(generatedKeys,stmt, conn);
		}
		return requestStatus;
	}

	/**
	 * Updates an existing user defined view
	 * @param customView
	 * @return RequestStatus<Object>
	 */
	public final RequestStatus updateCustomView(CustomView customView) {
		Connection conn = null;
		PreparedStatement stmt = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			conn = ADSConnectionPool.getConnection();
			// Passing true makes the validator exclude this view's own id, so keeping the same
			// name is not a duplicate.
			requestStatus = validateCustomView(customView, conn, true);
			if(requestStatus.isRequestSuccess()) {
				stmt = SqlQueryLoader.prepareStatement(conn,"com.ads.businessglossary.dao.customviewsdao.updatecustomview");
				stmt.setInt(1, customView.getObjectTypeId());       
				stmt.setString(2, customView.getName());
				stmt.setString(3, customView.getDescription());
				stmt.setString(4, customView.getCriteria());
				stmt.setString(5, customView.getIcon());
				stmt.setString(6, customView.getColor());
				stmt.setInt(7, customView.getViewTypeId());
				// Parameter 8 is the view id, bound after the seven column values.
				stmt.setInt(8, customView.getId());        
				int updatedRows = stmt.executeUpdate();
				// Zero updated rows, e.g. an id with no stored view, gives success false and no
				// message.
				if (updatedRows > 0) {   
					requestStatus.setRequestSuccess(true);
					requestStatus.setUserObject(customView.getId());
				}else {
					requestStatus.setRequestSuccess(false);
				}
			}
		}catch(Exception e) {
			logger.error("Exception occurred in updateCustomView",e);
		}finally {
			ADSConnectionPool.release(null,stmt, conn);
		}
		return requestStatus;
	}

	/**
	 * Validates Global and User View names
	 * @param customView
	 * @param connection
	 * @param isUpdate
	 * @return RequestStatus<Object>
	 */
	private RequestStatus validateCustomView(CustomView customView, Connection connection, boolean isUpdate) {
		PreparedStatement stmt = null;
		RequestStatus requestStatus = new RequestStatus<>();
		ResultSet rs = null;
		try {
			int updatedRows = 0;
			// The view type id decides between the global and the private name-count query.
			boolean isGlobalView = customView.getViewTypeId() == Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "CV_GLOBAL_VIEW")) ? true : false;
			String query = isGlobalView ? SqlQueryLoader.getQuery("com.ads.businessglossary.dao.customViewsDao.countGlobalCustomViewsName")
					: SqlQueryLoader.getQuery("com.ads.businessglossary.dao.customViewsDao.countPrivateCustomViewsName");
			if(isUpdate) {
				// The placeholder of this appended clause is bound last, after the name.
				query += " AND CV_ID <> ?";
			}
			stmt = connection.prepareStatement(query);
			// The counter keeps positions right because the user id is bound only for private
			// views: global gives object type, CUSTOM_VIEW_ID, name, then id; private puts the
			// user id third and shifts the rest.
			int i =0;
			stmt.setInt(++i, customView.getObjectTypeId());
			stmt.setString(++i, AMMObjectTypes.CUSTOM_VIEW_ID);
			if(!isGlobalView) {
				stmt.setString(++i, userDetails.getUserId());
			}
			stmt.setString(++i, customView.getName());
			if(isUpdate) {
				stmt.setInt(++i,customView.getId());
			}
			rs = stmt.executeQuery();
			// The last COUNT row wins; no rows leave zero, which passes validation.
			while(rs.next()) {
				updatedRows = rs.getInt("COUNT");
			}
			// For example, a count of 1 for "Sales" on a private view gives failure with "Private
			// view name Sales already exists".
			if(updatedRows > 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage((isGlobalView ? "Global " :"Private ")+"view name "+customView.getName()+" already exists");
			}else {
				requestStatus.setRequestSuccess(true);
			}
		}catch(Exception e) {
			logger.error("Exception occurred in validateCustomView",e);
		}finally {
			// The connection is not released here because the caller owns it and keeps using it.
			ADSConnectionPool.release(rs);
			ADSConnectionPool.release(stmt);
		}
		return requestStatus;
	}
}
