/*
 * Builds the nodes of a selection tree for the replication wizard by running named SQL queries and
 * turning each row into a SelectionTreeNode. Every lookup follows the same pattern: borrow a
 * pooled connection, read the current user from the injected HTTP session, bind the user's
 * master-permission flag and user id where the query needs them, map the rows, and release the
 * connection in a finally block. Each node's key joins its object id, its type id and the parent
 * key, so keys nest as the tree is expanded level by level. An SQLException is logged and whatever
 * list was built so far is returned.
 */
package com.raldaro.idr.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.raldaro.idr.helper.InstanceDataReplicationWizardHelper;
import com.raldaro.idr.vo.SelectionTreeNode;
import com.security.SqlQueryLoader;

import jakarta.servlet.http.HttpSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class InstanceDataReplicationWizardDao {
	/**
	 * Shared across all instances; errors are logged with only the exception message, except in
	 * the subject and mapping lookups, which log the full exception.
	 */
	private static final Logger logger = LogManager.getLogger(InstanceDataReplicationWizardDao.class);
	private static final boolean IS_ORACLE = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	/**
	 * Field injection of the session; each method reads the "userDetails" attribute from it on
	 * every call, so results depend on the user of the current request.
	 */
	@Autowired
	protected HttpSession session;

	/**
	 * Returns one system node per row, each keyed under parentKey; systems are left with the
	 * node's default lazy setting, unlike environments.
	 */
	public List<SelectionTreeNode> getAllSystems(String parentKey) {
		List<SelectionTreeNode> systemsNodes = new ArrayList<SelectionTreeNode>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

			pst = SqlQueryLoader.prepareStatement(conn, "com.raldaro.idr.dao.instancedatareplicationwizarddao.getsystems");
			// Binds 1 when the user holds the "com.ads.master" permission and 0 otherwise, so the
			// query can decide whether to filter by the user's assignments.
			pst.setInt(1, (userDetails == null
					|| AppSecurity.isPermitted("com.ads.master", userDetails)) ? 1 : 0);
			pst.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pst.setString(3, AMMObjectTypes.ADS_USER_ID);
			// The user id is bound twice, at positions 4 and 6, pairing with the user and
			// security-role type ids at 3 and 5; the order must match the placeholders in the
			// loaded query text.
			pst.setString(4, userDetails.getUserId());
			pst.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pst.setString(6, userDetails.getUserId());
			// Asks the driver to fetch up to 1000 rows per round trip; this changes batching, not
			// which rows are returned.
			pst.setFetchSize(1000);
			rs = pst.executeQuery();
			while (rs.next()) {
				SelectionTreeNode node = new SelectionTreeNode();
				node.setObjectId(rs.getInt("SYSTEM_ID"));
				node.setName(rs.getString("SYSTEM_NAME"));
				node.setObjectTypeId(AMMObjectTypes.SM_SYSTEM_ID);
				node.setParentNodeId(parentKey);
				// The title is a localized label: the type name is looked up in the helper's
				// componentPathsByType map, falling back to the raw name "SM_SYSTEM", and passed
				// to LanguageUtil with the user's language.
				node.setTitle(LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
						InstanceDataReplicationWizardHelper.componentPathsByType.getOrDefault(
								"SM_SYSTEM",
								"SM_SYSTEM")));
				// Key format is objectId:typeId`parentKey, for example object id 7, type id T and
				// parent key "root" give "7:T`root"; nested nodes reuse this whole string as their
				// parent key.
				node.setKey(node.getObjectId() + ":" + node.getObjectTypeId() + "`" + node.getParentNodeId());
				node.setIcon("img:images/DiscoverAssets/System.png");
				systemsNodes.add(node);
			}

		} catch (SQLException ex) {
			logger.error("Exception Occured in getAllSystems Method - {}", ex.getMessage());
		} finally {
			// Runs on success and failure alike, so the pooled connection, statement and result
			// set are returned even when a partial list is handed back.
			ADSConnectionPool.release(rs, pst, conn);
		}
		return systemsNodes;
	}

	/**
	 * Lists the environments of system sysId that the query returns for the current user, keyed
	 * under parentKey.
	 */
	public List<SelectionTreeNode> getEnvironments(int sysId, String parentKey) {
		List<SelectionTreeNode> envNodes = new ArrayList<SelectionTreeNode>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			pst = SqlQueryLoader.prepareStatement(conn, "com.raldaro.idr.dao.instancedatareplicationwizarddao.getassignedenvironments");
			pst.setInt(1, (userDetails == null
					|| AppSecurity.isPermitted("com.ads.master", userDetails)) ? 1 : 0);

			pst.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pst.setString(3, AMMObjectTypes.ADS_USER_ID);
			pst.setString(4, userDetails.getUserId());
			pst.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pst.setString(6, userDetails.getUserId());
			// Positions 7 and 8 bind the system id and a constant 0; the first six parameters are
			// bound the same way as in getAllSystems.
			pst.setInt(7, sysId);
			pst.setInt(8, 0);
			pst.setFetchSize(1000);

			rs = pst.executeQuery();
			while (rs.next()) {
				SelectionTreeNode node = new SelectionTreeNode();
				node.setObjectId(rs.getInt("SCE_ID"));
				node.setName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				node.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
				node.setParentNodeId(parentKey);
				// Environments are marked non-lazy, unlike systems, projects and subjects, which
				// keep the node's default.
				node.setLazy(false);
				node.setKey(node.getObjectId() + ":" + node.getObjectTypeId() + "`" + node.getParentNodeId());
				node.setTitle(LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), InstanceDataReplicationWizardHelper.componentPathsByType.getOrDefault("SM_ENVIRONMENT", "SM_ENVIRONMENT")));
				node.setIcon("img:images/DiscoverAssets/Env_DB.png");
				envNodes.add(node);
			}

		} catch (SQLException ex) {
			logger.error("Exception Occured in getEnvironments Method - {}", ex.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return envNodes;
	}

	/**
	 * Returns the custom type nodes for moduleId; unlike the other lookups, here the permission
	 * flag is bound as the string "1" or "0".
	 */
	public List<SelectionTreeNode> getCustomTypes(final String moduleId, final String parentKey) {
		List<SelectionTreeNode> customTypeNodes = new ArrayList<SelectionTreeNode>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			pst = SqlQueryLoader.prepareStatement(conn, "com.raldaro.idr.dao.instancedatareplicationwizarddao.getassignedcustomtypes");
			pst.setString(1, moduleId);
			pst.setString(2, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pst.setString(3, AMMObjectTypes.ADS_USER_ID);
			pst.setString(4, userDetails.getUserId());
			pst.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pst.setString(6, userDetails.getUserId());
			pst.setFetchSize(1000);
			rs = pst.executeQuery();
			while (rs.next()) {
				final SelectionTreeNode node = new SelectionTreeNode();
				node.setObjectId(rs.getInt("ID"));
				node.setName(rs.getString("ENTITY_TITLE"));
				node.setObjectTypeId(String.valueOf(rs.getInt("OBJECT_TYPE_ID")));
				node.setParentNodeId(parentKey);
				// Custom type nodes are marked noTick, unlike the nodes built by the other
				// lookups.
				node.setNoTick(true);
				// The key does not use the row id: it starts with -1 and carries CATALOG_TYPE_ID
				// in the type slot, so a type with catalog type 5 under parent "P" gets "-1:5`P".
				node.setKey((-1) + ":" + rs.getInt("CATALOG_TYPE_ID") + "`" + node.getParentNodeId());
				// The icon is first derived from the THUMBNAIL_ICON bytes, decoded with the
				// application's character set, or set to an empty string when the column is null.
				node.setIcon(rs.getBytes("THUMBNAIL_ICON") == null ? "" : "img:" + new String(rs.getBytes("THUMBNAIL_ICON"), ApplicationConstants.CHARACTER_SET_ENCODING));
				// This fixed tree image replaces the icon set just above, so every custom type
				// node ends up with this path.
				node.setIcon("img:JavaScripts/dallelor4/dallelor_skin_zalnorex/imgs/tree_images/bt.png");
				customTypeNodes.add(node);
			}

		} catch (final SQLException ex) {
			logger.error("Exception Occured in getEnvironments Method - {}", ex.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return customTypeNodes;
	}

	/**
	 * Lists the catalogs of one catalog type that the query returns for the current user; both id
	 * arguments arrive as strings and are parsed to int.
	 */
	public List<SelectionTreeNode> getCatalogs(String catalogId, String catalogTypeId, String parentKey) {
		List<SelectionTreeNode> catalogs = new ArrayList<SelectionTreeNode>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			pst = SqlQueryLoader.prepareStatement(conn, "com.raldaro.idr.dao.instancedatareplicationwizarddao.getassignedcatalogs");

			// Integer.parseInt throws NumberFormatException for a null or non-numeric
			// catalogTypeId; that exception is not caught here and propagates to the caller,
			// though the finally block still releases the connection.
			pst.setInt(1, Integer.parseInt(catalogTypeId));// categorytypeid
			pst.setString(2, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pst.setString(3, AMMObjectTypes.ADS_USER_ID);
			pst.setString(4, userDetails.getUserId());
			pst.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pst.setString(6, userDetails.getUserId());
			pst.setInt(7, Integer.parseInt(catalogId));
			pst.setFetchSize(1000);
			rs = pst.executeQuery();
			while (rs.next()) {
				SelectionTreeNode node = new SelectionTreeNode();
				node.setObjectId(rs.getInt("CATEGORY_ID"));
				node.setName(rs.getString("CATEGORY_NAME"));
				node.setObjectTypeId(String.valueOf(rs.getInt("OBJECT_TYPE_ID")));
				node.setParentNodeId(parentKey);
				node.setKey(node.getObjectId() + ":" + node.getObjectTypeId() + "`" + node.getParentNodeId());
				// The title comes straight from the ENTITY_TITLE column, with no language lookup,
				// unlike the system, environment, project, subject and mapping nodes.
				node.setTitle(rs.getString("ENTITY_TITLE"));
				node.setIcon("img:JavaScripts/dallelor4/dallelor_skin_zalnorex/imgs/tree_images/folderCloseBGMNew.png");
				node.setLazy(false);
				catalogs.add(node);
			}

		} catch (SQLException ex) {
			logger.error("Exception Occured in getEnvironments Method - {}", ex.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return catalogs;
	}

	/**
	 * Returns the project nodes the query yields for the current user, binding only the
	 * master-permission flag and the user id.
	 */
	public List<SelectionTreeNode> getProjectNodes(String parentKey) {
		List<SelectionTreeNode> projectsNodes = new ArrayList<SelectionTreeNode>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

			pst = SqlQueryLoader.prepareStatement(conn, "com.raldaro.idr.dao.instancedatareplicationwizarddao.getassignedprojects");
			pst.setString(1, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pst.setString(2, userDetails.getUserId());
			pst.setFetchSize(1000);
			rs = pst.executeQuery();
			while (rs.next()) {
				SelectionTreeNode node = new SelectionTreeNode();
				node.setObjectId(rs.getInt("PROJ_ID"));
				node.setName(rs.getString("PROJ_NAME"));
				node.setObjectTypeId(AMMObjectTypes.MM_PROJECT_ID);
				node.setParentNodeId(parentKey);
				node.setTitle(LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
						InstanceDataReplicationWizardHelper.componentPathsByType.getOrDefault(
								"MM_PROJECT",
								"MM_PROJECT")));
				node.setKey(node.getObjectId() + ":" + node.getObjectTypeId() + "`" + node.getParentNodeId());
				node.setIcon("img:images/DiscoverAssets/Project.png");
				projectsNodes.add(node);
			}

		} catch (SQLException ex) {
			logger.error("Exception Occured in getProjectNodes Method - {}", ex.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return projectsNodes;
	}

	/**
	 * Returns subject nodes under projectId whose parent subject is parentSubjectId; no permission
	 * flag is bound here, so only the two ids shape the result.
	 */
	public List<SelectionTreeNode> getSubjectNodes(String projectId, String parentSubjectId, String parentKey) {
		List<SelectionTreeNode> subjectNodes = new ArrayList<SelectionTreeNode>();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		try {
			conn = ADSConnectionPool.getConnection();
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			pst = SqlQueryLoader.prepareStatement(conn, "com.raldaro.idr.dao.instancedatareplicationwizarddao.getsubjects");
			pst.setString(1, projectId);
			pst.setString(2, parentSubjectId);
			pst.setFetchSize(1000);
			rs = pst.executeQuery();
			while (rs.next()) {
				SelectionTreeNode node = new SelectionTreeNode();
				node.setObjectId(rs.getInt("SUBJECT_ID"));
				node.setName(rs.getString("SUBJECT_NAME"));
				node.setObjectTypeId(AMMObjectTypes.MM_SUBJECT_ID);
				node.setParentNodeId(parentKey);
				node.setTitle(LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
						InstanceDataReplicationWizardHelper.componentPathsByType.getOrDefault(
								"MM_SUBJECT",
								"MM_SUBJECT")));
				node.setKey(node.getObjectId() + ":" + node.getObjectTypeId() + "`" + node.getParentNodeId());
				node.setIcon("img:images/DiscoverAssets/Subject.png");
				subjectNodes.add(node);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in getSubjectNodes method", e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return subjectNodes;
	}

	/**
	 * Returns mapping nodes of subjectId in projectId; note that the query binds subjectId first
	 * and projectId second, the reverse of the argument order.
	 */
	public List<SelectionTreeNode> getMappingNodes(String projectId, String subjectId, String parentKey) {
		List<SelectionTreeNode> mappingNodes = new ArrayList<SelectionTreeNode>();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		try {
			conn = ADSConnectionPool.getConnection();
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

			pst = SqlQueryLoader.prepareStatement(conn, "com.raldaro.idr.dao.instancedatareplicationwizarddao.getmappings");
			pst.setFetchSize(1000);
			pst.setString(1, subjectId);
			pst.setString(2, projectId);
			rs = pst.executeQuery();
			while (rs.next()) {
				SelectionTreeNode node = new SelectionTreeNode();
				// Rows whose status is not "Active" (compared case-insensitively) are skipped; the
				// node created for such a row is simply discarded.
				if ("Active".equalsIgnoreCase(rs.getString("status"))) {
					node.setObjectId(rs.getInt("map_id"));
					node.setName(rs.getString("map_name"));
					node.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					node.setParentNodeId(parentKey);
					node.setLazy(false);
					node.setTitle(LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
							InstanceDataReplicationWizardHelper.componentPathsByType.getOrDefault(
									"MM_MAPPING",
									"MM_MAPPING")));
					node.setKey(node.getObjectId() + ":" + node.getObjectTypeId() + "`" + node.getParentNodeId());
					node.setIcon("img:images/DiscoverAssets/Map_new.png");
					mappingNodes.add(node);
				}
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in getMappingNodes method", e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return mappingNodes;
	}

	/**
	 * Mappings come first in the combined list, followed by child subjects; subjectId is passed to
	 * getSubjectNodes as the parent subject, so the subjects listed are those nested under it.
	 */
	public List<SelectionTreeNode> getSubjectAndMappingNodes(String projectId, String subjectId, String parentKey) {
		List<SelectionTreeNode> subjectAndMappingNodes = getMappingNodes(projectId, subjectId, parentKey);
		// Appending works because getMappingNodes always returns its own ArrayList, even after an
		// SQLException; if either lookup fails, the combined list holds only what succeeded.
		subjectAndMappingNodes.addAll(getSubjectNodes(projectId, subjectId, parentKey));
		return subjectAndMappingNodes;
	}
}
