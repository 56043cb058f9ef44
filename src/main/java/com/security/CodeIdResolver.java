package com.security;

import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Resolves ids of the codeset manager: the codeset versions of a codeset, the code values of
 * codesets (so that their key values can be removed with them), the codes of codesets grouped by
 * codeset, the lock state of codesets, and the published codesets linked to a metadata object
 * (table CSM_CODESET_CONFIG, written by ConfigurationDao).
 */
public class CodeIdResolver {

	private static final Logger logger = LogManager.getLogger(CodeIdResolver.class);

	/**
	 * Prefix of the query keys given to SqlQueryLoader.
	 */
	private static final String Q = "com.security.codeidresolver.";

	/**
	 * The ids of all versions of a codeset, that is of the codesets of the category with the same
	 * name as the given one.
	 */
	public static List<String> resolveCodeIds(int codesetId, int categoryId) {
		List<String> ids = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "codesetversionids");
			// Parameter order: category first, then codeset.
			ps.setInt(1, categoryId);
			ps.setInt(2, codesetId);
			rs = ps.executeQuery();
			while (rs.next()) {
				ids.add(rs.getString("CODESET_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in resolveCodeIds", e);
			// Failures are rethrown as DaoException without the SQLException as cause; only the
			// log holds it.
			throw new DaoException("Exception Occured in resolveCodeIds");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return ids;
	}

	/**
	 * The ids of the code values of the given codesets.
	 */
	public static List<String> resolveIds(List<String> codesetIds) {
		List<String> ids = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "codeidsofcodeset");
			// One statement serves all ids; each result set is closed before the next run.
			for (String codesetId : codesetIds) {
				// A null or non-numeric id throws out of the method uncaught; the finally still
				// releases the connection.
				ps.setInt(1, Integer.parseInt(codesetId.trim()));
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						ids.add(rs.getString("CODE_ID"));
					}
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in resolveIds", e);
			throw new DaoException("Exception Occured in resolveIds");
		} finally {
			// No result set to release: each one was closed in the loop.
			ADSConnectionPool.release(ps, con);
		}
		return ids;
	}

	/**
	 * The ids of the code values of the given codesets (as {@link #resolveIds(List)}).
	 */
	public static List<String> resolve(List<String> codesetIds) {
		return resolveIds(codesetIds);
	}

	/**
	 * The codes of the given codesets, by codeset id; a codeset without codes maps to an empty
	 * list.
	 */
	public static Map<String, List<CodeVo>> getCodesByCodesetIds(List<String> codesetIds) {
		Map<String, List<CodeVo>> codes = new HashMap<>();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "codesofcodeset");
			for (String codesetId : codesetIds) {
				// A repeated id is queried once.
				if (codes.containsKey(codesetId)) {
					continue;
				}
				List<CodeVo> list = new ArrayList<>();
				ps.setInt(1, Integer.parseInt(codesetId.trim()));
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						CodeVo vo = new CodeVo();
						vo.setCodeId(rs.getString("CODE_ID"));
						vo.setCodesetId(rs.getString("CODESET_ID"));
						vo.setCodeName(rs.getString("CODE_NAME"));
						vo.setCodeValue(rs.getString("CODE_STND_VALUE"));
						vo.setDescription(rs.getString("CODE_DESC"));
						vo.setSystemId(rs.getString("SYSTEM_ID"));
						vo.setSystemName(rs.getString("SYSTEM_NAME"));
						vo.setSystemEnvName(rs.getString("SYSTEM_ENV_NAME"));
						vo.setActiveFlag(rs.getString("ACTIVE_FLAG"));
						list.add(vo);
					}
				}
				// Keyed by the id as given, untrimmed: " 5" and "5" give two entries.
				codes.put(codesetId, list);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getCodesByCodesetIds", e);
			throw new DaoException("Exception Occured in getCodesByCodesetIds");
		} finally {
			ADSConnectionPool.release(ps, con);
		}
		return codes;
	}

	/**
	 * The lock state of the given codesets: codeset id to "lock flag:locked by", for example
	 * "Y:jsmith"; an unknown id has no entry.
	 */
	public final HashMap<Integer, String> getCodesetLockDetails(List<String> codesetIds) {
		HashMap<Integer, String> locks = new HashMap<>();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "codesetlock");
			for (String codesetId : codesetIds) {
				// Keyed by the parsed id, so " 5" and "5" share one entry.
				int id = Integer.parseInt(codesetId.trim());
				ps.setInt(1, id);
				try (ResultSet rs = ps.executeQuery()) {
					// Only the first row of each codeset is read.
					if (rs.next()) {
						String flag = rs.getString("CODESET_LOCK_STATUS");
						String by = rs.getString("CODESET_LOCKED_BY");
						// Missing values read as unlocked with no owner, e.g. "N:".
						locks.put(id, (flag == null ? "N" : flag) + ":" + (by == null ? "" : by));
					}
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getCodesetLockDetails", e);
			throw new DaoException("Exception Occured in getCodesetLockDetails");
		} finally {
			ADSConnectionPool.release(ps, con);
		}
		return locks;
	}

	/**
	 * The published codesets linked to an object, the object type given by its name.
	 */
	public static List<CodesetVo> getPublishedCodesets(String objectId, String objectType) {
		return publishedCodesets(Q + "publishedcodesetsofobject", objectId, objectType);
	}

	/**
	 * The published codesets linked to an object, the object type given by its id.
	 */
	public static List<CodesetVo> getPublishedCodesetsByObjectTypeId(String objectId, String objectTypeId) {
		return publishedCodesets(Q + "publishedcodesetsofobjecttypeid", objectId, objectTypeId);
	}

	private static List<CodesetVo> publishedCodesets(String query, String objectId, String objectType) {
		// Keyed by codeset id: a codeset matched by several rows appears once, at its first
		// position, with the last row's values.
		Map<String, CodesetVo> codesets = new LinkedHashMap<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, query);
			ps.setString(1, objectId);
			// The second parameter is the type name or the type id, as the query key says.
			ps.setString(2, objectType);
			rs = ps.executeQuery();
			while (rs.next()) {
				CodesetVo vo = new CodesetVo();
				vo.setCodesetId(rs.getString("CODESET_ID"));
				vo.setCodesetName(rs.getString("CODESET_NAME"));
				vo.setCategoryId(rs.getString("CATEGORY_ID"));
				vo.setDescription(rs.getString("CODESET_DESC"));
				vo.setCodesetversion(rs.getString("CODESET_VERSION"));
				vo.setCodesetstatus(rs.getString("CODESET_STATUS"));
				vo.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG"));
				codesets.put(vo.getCodesetId(), vo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getPublishedCodesets", e);
			throw new DaoException("Exception Occured in getPublishedCodesets");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return new ArrayList<>(codesets.values());
	}
}
