/*
 * Runs read queries against transformation and mapping tables and turns each row into a SearchVo
 * or MappingVo. Every method takes a connection from ADSConnectionPool and hands the result set,
 * statement and connection back to ADSConnectionPool.release in a finally block. Most queries are
 * named keys resolved by SqlQueryLoader and bound as parameters. searchTransformations and
 * getPseudocodeByTransName instead build SQL text with single quotes doubled and run it through
 * ApplicationUtil.executeQuery. The annotated static searches rethrow SQL failures as
 * DaoException, while the other methods log them and return whatever they have.
 */
package com.security;

import com.ads.api.beans.common.MastersBag;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SearchVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Data access for transformation searches, business rules and transformation
 * impact lookups.
 */
public class TransformationDao {
	private static final Logger logger = LogManager.getLogger(TransformationDao.class);
	/**
	 * Allowed shape for the column name in getPseudocodeByTransName: a letter or underscore, then
	 * letters, digits, _, $ or #. "PSUEDO_CODE" matches; "A B" and "X;Y" do not, because matches()
	 * requires the whole string to fit.
	 */
	private static final Pattern COLUMN_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_$#]*");
	/**
	 * Read once in each constructor. getPseudocodeByTransName uses it to choose between an
	 * N-prefixed and a plain string literal.
	 */
	private boolean isSqlServer;
	/**
	 * Stays null with the no-argument constructor. loadTransformationImpact reads it for the
	 * permission check and the user id, so that method needs the UserDetails constructor.
	 */
	private UserDetails userDetails;

	public TransformationDao() {
		this.isSqlServer = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER;
	}

	public TransformationDao(UserDetails userDetails) {
		this.userDetails = userDetails;
		this.isSqlServer = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER;
	}

	/**
	 * Searches for the list of Transformations
	 *
	 * @param searchVo SearchVo
	 * @return List
	 * @throws DaoException - when the search query fails.
	 */
	@SneakyThrows
	public static List searchTransformations(SearchVo searchVo) {
		CallableStatement cstmt = null;
		ResultSet rs = null;
		Connection conn = null;
		SearchVo vO = null;
		List<SearchVo> list = new ArrayList<>();
		try {
			// Each filter value has every single quote doubled so it stays inside its SQL literal,
			// e.g. O'Brien becomes O''Brien. StringUtils.replace returns null for a null field,
			// and the checks below treat null or empty as no filter.
			String transName = StringUtils.replace(searchVo.getTransformationName(), "'", "''");
			String intendedUse = StringUtils.replace(searchVo.getIntendedUse(), "'", "''");
			String psuedoCode = StringUtils.replace(searchVo.getPsuedoCode(), "'", "''");
			String createdBy = StringUtils.replace(searchVo.getCreatedBy(), "'", "''");
			StringBuilder query = new StringBuilder();
			// The "AND " after 1=1 lets every filter append its own clause ending in "AND ". The
			// last "AND" is cut off before the query runs.
			query.append("SELECT * from TRANSFORMATIONS WHERE 1=1 AND ");

			if (transName != null && !transName.isEmpty()) {
				// Oracle gets a plain literal, and any other database gets an N-prefixed
				// national-character literal. The name filter is an exact match, while the other
				// three filters are substring LIKE matches.
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					query.append("TRANSF_NAME='").append(transName).append("' AND ");
				} else {
					query.append("TRANSF_NAME=N'").append(transName).append("' AND ");
				}
			}
			if (intendedUse != null && !intendedUse.isEmpty()) {
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					query.append("TRANSF_USE_DESCR LIKE '%").append(intendedUse).append("%' AND ");
				} else {
					query.append("TRANSF_USE_DESCR LIKE N'%").append(intendedUse).append("%' AND ");
				}
			}
			if (psuedoCode != null && !psuedoCode.isEmpty()) {
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					query.append("PSUEDO_CODE LIKE '%").append(psuedoCode).append("%' AND ");
				} else {
					query.append("PSUEDO_CODE LIKE N'%").append(psuedoCode).append("%' AND ");
				}
			}
			if (createdBy != null && !createdBy.isEmpty()) {
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					query.append("CREATED_BY LIKE '%").append(createdBy).append("%' AND  ");
				} else {
					query.append("CREATED_BY LIKE N'%").append(createdBy).append("%' AND  ");
				}
			}

			CommonDao commonDao = new CommonDao();
			String fullQueryWithAnd = query.toString();
			// The last "AND" is always the trailing one just appended, because every value sits
			// before it. With no filters the text becomes "SELECT * from TRANSFORMATIONS WHERE 1=1
			// ". With name x it becomes "... WHERE 1=1 AND TRANSF_NAME='x' ".
			String queryWithoutLast = fullQueryWithAnd.substring(0, fullQueryWithAnd.lastIndexOf("AND"));
			conn = ADSConnectionPool.getConnection();
			// The returned map holds the ResultSet and CallableStatement under those keys. Both
			// are taken out so the finally block can release them.
			HashMap res = ApplicationUtil.executeQuery(conn, queryWithoutLast, 0, 1000);
			rs = (ResultSet) res.get("ResultSet");
			cstmt = (CallableStatement) res.get("CallableStatement");
			while (rs.next()) {
				String vTransName = rs.getString("TRANSF_NAME");
				String vPsuedoCode = commonDao.replaceNewLineCharacter(rs.getString("PSUEDO_CODE"));
				String vIntendedUse = commonDao.replaceNewLineCharacter(rs.getString("TRANSF_USE_DESCR"));
				Timestamp vCreatedDateTime = rs.getTimestamp("CREATED_DATETIME");
				Timestamp vLastModifiedDateTime = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdTime = commonDao.formatTimestamp(vCreatedDateTime);
				String vLastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				String lastModifiedDate = commonDao.formatTimestamp(vLastModifiedDateTime);
				String createdByUser = rs.getString("CREATED_BY");
				String vTransScope = rs.getString("TRANSFORMATION_SCOPE");

				vO = new SearchVo();
				vO.setTransformationName(vTransName);
				vO.setPseudoCode(vPsuedoCode);
				vO.setIntendedUse(vIntendedUse);
				vO.setCreatedDateTime(createdTime);
				vO.setLastModifiedBy(vLastModifiedBy);
				vO.setLastmodifiedDateTime(lastModifiedDate);
				vO.setCreatedBy(createdByUser);
				// A stored scope of "-1" is shown here as an empty string, whereas
				// getAllTransformations shows it as "All Projects".
				vO.setTransformationScope("-1".equals(vTransScope) ? "" : vTransScope);
				list.add(vO);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during updating a system", e);
			// Only SQLException is converted here, and @SneakyThrows lets the DaoException leave
			// without a throws clause. Runtime exceptions, such as a NullPointerException from a
			// null searchVo, pass through unchanged.
			throw new DaoException("Exception Occured during search tranformation");
		} finally {
			ADSConnectionPool.release(rs, cstmt, conn);
		}

		return list;
	}

	/**
	 * Runs the named query with transName bound as its single parameter, so no quote doubling is
	 * needed. Only the name is copied into each SearchVo, and an empty list means no rows came
	 * back.
	 */
	@SneakyThrows
	public static List findTransformationsByName(String transName) {
		Connection conn = null;
		SearchVo vO = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanager.dao.searchdao.slttransformationswhrname");
			// The fetch size is a hint for how many rows the driver pulls per round trip; it does
			// not limit the result.
			pstmt.setFetchSize(1000);
			pstmt.setString(1, transName);
			rs = pstmt.executeQuery();
			while (rs.next()) {

				String vTransName = rs.getString("TRANSF_NAME");
				vO = new SearchVo();


				vO.setTransformationName(vTransName);
				list.add(vO);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Getting  BusinessRuleFromTransformation", e);
			throw new DaoException("Exception Occured during search tranformation");
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return list;
	}

	/**
	 * Finds business rules through a LIKE-style pattern and returns one MappingVo per row with
	 * project, mapping name, version and rule text. SQL failures become DaoException.
	 */
	@SneakyThrows
	public static List searchBusinessRules(String businessName) {
		PreparedStatement pstmt = null;
		Connection conn = null;
		ResultSet rs = null;
		// Doubles each single quote before building the pattern. A null businessName throws
		// NullPointerException here, before any connection is taken.
		businessName = businessName.replaceAll("'", "''");
		MappingVo vO = null;
		List list = new ArrayList();
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.iccmappingmanager.dao.searchdao.selctallbusinessrule");
			pstmt.setFetchSize(1000);
			// The term is wrapped for a substring match: "abc" is bound as "%abc%".
			pstmt.setString(1, "%" + businessName + "%");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				String vProjName = rs.getString("PROJ_NAME");
				String vMapName = rs.getString("map_name");
				float vMapSpecVersion = rs.getFloat("map_spec_version");
				String vBusinessRule = rs.getString("business_rule");
				vO = new MappingVo();
				vO.setProjName(vProjName);
				vO.setMappingName(vMapName);
				// The float version is turned into text by concatenation, so a stored 1 becomes
				// "1.0".
				vO.setMappingVersion("" + vMapSpecVersion);
				vO.setBusinessRule(vBusinessRule);
				list.add(vO);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during updating a system", e);
			throw new DaoException("Exception Occured during search tranformation");
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}

		return list;
	}

	/**
	 * Runs the named query with businessRule bound exactly as given and returns one MappingVo per
	 * row. SQL failures become DaoException.
	 */
	@SneakyThrows
	public static List findDistinctMapSpecsAndProjects(String businessRule) {
		Connection conn = null;
		MappingVo vO = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanager.dao.searchdao.sltdstnctmapspecandproj");
			pstmt.setFetchSize(1000);
			pstmt.setString(1, businessRule);
			rs = pstmt.executeQuery();
			while (rs.next()) {

				String vProjName = rs.getString("PROJ_NAME");
				String vMapName = rs.getString("map_name");
				float vMapSpecVersion = rs.getFloat("map_spec_version");
				String vBusinessRule = rs.getString("business_rule");
				vO = new MappingVo();

				vO.setProjName(vProjName);
				vO.setMappingName(vMapName);
				vO.setMappingVersion("" + vMapSpecVersion);
				// Every MappingVo gets the businessRule argument, not the business_rule column
				// read from the row.
				vO.setBusinessRule(businessRule);
				list.add(vO);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Getting  ProjectDetails", e);
			throw new DaoException("Exception Occured during search tranformation");
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return list;
	}

	public static List getAllTransformations() {
		SearchVo vO = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List list = new ArrayList();
		CommonDao commonDao = new CommonDao();
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanager.dao.searchdao.sltalltransformations");
			pstmt.setFetchSize(1000);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				String vTransName = rs.getString("TRANSF_NAME");
				String vPsuedoCode = commonDao.replaceNewLineCharacter(rs.getString("PSUEDO_CODE"));
				String vIntendedUse = commonDao.replaceNewLineCharacter(rs.getString("TRANSF_USE_DESCR"));
				Timestamp vCreatedDateTime = rs.getTimestamp("CREATED_DATETIME");
				Timestamp vLastModifiedDateTime = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdTime = commonDao.formatTimestamp(vCreatedDateTime);
				String vLastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				String lastModifiedDate = commonDao.formatTimestamp(vLastModifiedDateTime);
				String createdByUser = rs.getString("CREATED_BY");
				String vTransScope = rs.getString("TRANSFORMATION_SCOPE");
				vO = new SearchVo();
				vO.setTransformationName(vTransName);
				vO.setPseudoCode(vPsuedoCode);
				vO.setIntendedUse(vIntendedUse);
				vO.setCreatedDateTime(createdTime);
				vO.setLastModifiedBy(vLastModifiedBy);
				vO.setLastmodifiedDateTime(lastModifiedDate);
				vO.setCreatedBy(createdByUser);
				// A stored scope of "-1" is displayed as "All Projects" in this listing.
				vO.setTransformationScope("-1".equals(vTransScope) ? "All Projects" : vTransScope);
				list.add(vO);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during updating a system", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return list;
	}

	/**
	 * Finds mappings affected by a transformation, filtered by the caller's permissions and user
	 * id. Each row becomes a MappingVo whose map id combines project, subject and map ids. A
	 * SQLException is logged and the rows read so far are returned.
	 */
	public final List loadTransformationImpact(String name, String type) {
		MappingVo vO = null;
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		List transImpactList = new ArrayList();
		try {
			conn = ADSConnectionPool.getConnection();

			// A type of "defaultSearch", in any case, binds the name for an exact lookup. Any
			// other type, including null, takes the LIKE branch.
			if ("defaultSearch".equalsIgnoreCase(type)) {
				pStmt = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.mappingmanager.dao.searchdao.gettransformtionimpact");
				pStmt.setFetchSize(1000);
				pStmt.setString(1, name);
			} else {
				// Quotes are doubled and the name is wrapped in % signs, so "ord" is bound as
				// "%ord%". A null name throws NullPointerException here.
				name = name.replaceAll("'", "''");
				pStmt = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.mappingmanager.dao.searchdao.gettransformtionimpactlike");
				pStmt.setFetchSize(1000);
				pStmt.setString(1, "%" + name + "%");

			}
			// Binds 1 when the user holds the "com.ads.master" permission and -1 otherwise.
			pStmt.setInt(2, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : -1);
			// Binds the MM_PROJECT id from the AMM_OBJECT_TYPES master list. A non-numeric id
			// throws NumberFormatException, which is not caught here.
			pStmt.setInt(3, Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MM_PROJECT")));
			// With a null userDetails this call throws NullPointerException, which escapes the
			// method.
			pStmt.setString(4, userDetails.getUserId());
			rs = pStmt.executeQuery();
			while (rs.next()) {
				String vProjName = rs.getString("PROJ_NAME");
				String vMapName = rs.getString("map_name");
				float vMapSpecVersion = rs.getFloat("map_spec_version");
				String vBusinessRule = rs.getString("business_rule");
				String subjId = rs.getString("SUBJECT_ID");
				String projId = rs.getString("PROJ_ID");
				String mapId = rs.getString("MAP_ID");
				String status = rs.getString("status");

				vO = new MappingVo();
				vO.setProjName(vProjName);
				vO.setMappingName(vMapName);
				vO.setMappingVersion("" + vMapSpecVersion);
				vO.setBusinessRule(vBusinessRule);
				vO.setStatus(status);
				// Joins the three ids with colons, e.g. project 12, subject 3 and map 45 give
				// "12:3:45".
				vO.setMapId(projId + ":" + subjId + ":" + mapId);
				transImpactList.add(vO);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during method loadTransformationImpact", e);
		} finally {
			ADSConnectionPool.release(rs, pStmt, conn);
		}
		return transImpactList;
	}

	/**
	 * Reads one column of a named transformation and returns it as JSON text under the key
	 * "pseudoCode". The column name is checked against COLUMN_NAME, then written into the query
	 * text, and the quote-doubled name is put in as a literal.
	 */
	public final String getPseudocodeByTransName(String name, String column) {
		CallableStatement cstmt = null;
		ResultSet rs = null;
		Connection conn = null;
		JSONObject response = null;
		CommonDao cd = new CommonDao();
		// A null or badly shaped column name returns null before any connection is taken.
		if (column == null || !COLUMN_NAME.matcher(column).matches()) {
			logger.error("Invalid column name in getPseudocodeByTransName");
			return null;
		}
		try {
			conn = ADSConnectionPool.getConnection();
			// Every "PSUEDO_CODE" in the loaded template is replaced by the column, and then only
			// the first "?" is replaced by the literal. On SQL Server, name O'Neil becomes
			// N'O''Neil'; elsewhere it becomes 'O''Neil'.
			HashMap res = ApplicationUtil.executeQuery(conn,
					StringUtils.replaceOnce(
							SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.searchdao.getPseudocode")
									.replace("PSUEDO_CODE", column),
							"?", (isSqlServer ? "N'" : "'") + StringUtils.replace(name, "'", "''") + "'"),
					0, 1000);
			rs = (ResultSet) res.get("ResultSet");
			cstmt = (CallableStatement) res.get("CallableStatement");
			String code = "";
			response = new JSONObject();
			// Only the first row is read. When no row matches, the response stays an empty object
			// and "{}" is returned.
			if (rs.next()) {
				code = cd.replaceNewLineCharacter(rs.getString(column));
				try {
					response.put("pseudoCode", code);
				} catch (Exception e) {
					logger.debug("Exception Occured ", e);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getPseudocodeByTransName", e);
		} finally {
			ADSConnectionPool.release(rs, cstmt, conn);
		}
		// Returns null when the failure came before the JSON object was created, and the JSON text
		// otherwise.
		if (response != null)
			return response.toString();
		else
			return null;
	}

}
