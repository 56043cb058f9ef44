package com.security;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetMapDao {
	private static final Logger logger = LogManager.getLogger(CodesetMapDao.class);
	private UserDetails userDetails;

	/**
	 *
	 * Checks whether the code mapping with the given id is eligible to publish: the first query
	 * has to return a row and the second one none.
	 *
	 */
	public static boolean isEligibleToPublish(String mapId) {
		try {
			Connection con = null;
			Statement stmt = null;
			PreparedStatement ps1 = null;
			PreparedStatement ps2 = null;
			ResultSet rs = null;
			ResultSet rs2 = null;
			boolean eligibleTopublish = true;
			try {
				con = ADSConnectionPool.getConnection();
				// mapId must be a numeric string once trimmed. A null value throws
				// NullPointerException, and a non-numeric value throws NumberFormatException,
				// which goes to the Throwable handler rather than the SQLException handler.
				mapId = mapId.trim();
				ps2 = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.iseligibletopublishtwo");
				ps2.setInt(1, Integer.parseInt(mapId));
				rs2 = ps2.executeQuery();
				// The second query only runs when the first one returns a row. A missing first
				// row, or any row from the second query, makes the map not eligible.
				if (rs2.next()) {
					ps1 = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.iseligibletopublish");
					ps1.setInt(1, Integer.parseInt(mapId));
					rs = ps1.executeQuery();
					if (rs.next()) {
						eligibleTopublish = false;
					}
				} else {
					eligibleTopublish = false;
				}

			} catch (final SQLException sqlex) {
				logger.error("Exception Occured isCodeMappingEligibleToPublish method, for mapid " + ApplicationUtil.replaceCLRFString(mapId), sqlex);
				throw new DaoException("Exception Occured in isCodeMappingEligibleToPublish method ," + "for mapid " + mapId);
			} finally {
				ADSConnectionPool.release(stmt);
				ADSConnectionPool.release(rs2, ps2);
				ADSConnectionPool.release(rs, ps1, con);
			}
			return eligibleTopublish;
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}


	/**
	 *
	 * Unpublishes the codeset map with the given id.
	 *
	 */
	public static void unpublishCodesetMap(final String mapId) {
		try {
			Connection con = null;
			PreparedStatement ps = null;

			try {
				con = ADSConnectionPool.getConnection();
				ps = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.unpublishcodesetmap");
				ps.setString(1, mapId);
				ps.executeUpdate();
			} catch (final SQLException sqlex) {
				logger.error("Exception Occured during Unpublishing codesetmap for mapid " + ApplicationUtil.replaceCLRFString(mapId), sqlex);
				throw new DaoException("Exception Occured in unPublishCodeMapping method, for mapid " + mapId);
			} finally {
				ADSConnectionPool.release(null, ps, con);
			}
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}


	/**
	 * This method is used to insert mapping spec sources
	 *
	 * @param sources entries of the form "first:second"
	 * @param userName
	 */
	public static void insertCodesetMappingSpecs(final List<String> sources, final String userName) {
		try {
			Connection con = null;
			PreparedStatement ps1 = null;
			new CommonDao();
			try {
				con = ADSConnectionPool.getConnection();
				ps1 = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapspecsource");
				for (final String elem : sources) {
					String[] value;
					// Each entry needs at least one colon. "a" alone leaves value[1] out of range
					// and throws ArrayIndexOutOfBoundsException.
					value = elem.split(":");
					// Each row takes its own timestamp, used for both the created and the modified
					// columns.
					final Timestamp ts = CommonDao.getDateTime();
					ps1.setString(1, value[0]);
					ps1.setString(2, value[1]);
					ps1.setString(3, "N");
					ps1.setString(4, "N");
					ps1.setString(5, userName);
					ps1.setTimestamp(6, ts);
					ps1.setString(7, userName);
					ps1.setTimestamp(8, ts);
					ps1.addBatch();
					ps1.clearParameters();
				}
				try {
					ps1.executeBatch();
				} catch (final BatchUpdateException e) {
					final int updateCount[] = e.getUpdateCounts();
					final StringBuilder invalidCodesetString = new StringBuilder();
					for (int i = 0; i < updateCount.length; i++) {
						if (updateCount[i] == Statement.EXECUTE_FAILED) {
							invalidCodesetString.append(sources.get(i).split(":")[1]).append(',');
						}
					}
					logger.error("BatchUpdateException occured during updateCodesetMappingSpec for the following code - {}", ApplicationUtil.replaceCLRFString(invalidCodesetString.toString()));
				}

			} catch (final SQLException sqlex) {
				logger.error("Exception Occured during updateCodesetMappingSpec method ", sqlex);
				throw new DaoException("Exception Occured in updateCodesetMappingSpec method ");
			} finally {
				ADSConnectionPool.release(null, ps1, con);
			}
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}


	/**
	 * This method is used to set the logical delete flag of a mapping spec source
	 *
	 * @param sourceId
	 */
	public static void updateDeleteFlagForSpec(final String sourceId, final String mapId) {
		try {
			Connection con = null;
			PreparedStatement ps1 = null;
			try {
				con = ADSConnectionPool.getConnection();
				ps1 = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.updatelogicaldelete");
				new CommonDao();
				final Timestamp ts = CommonDao.getDateTime();
				// The map id and the current time are bound before the sequence id of the row to
				// update.
				ps1.setString(1, mapId);
				ps1.setTimestamp(2, ts);
				ps1.setString(3, sourceId);
				ps1.executeUpdate();
			} catch (final SQLException sqlex) {
				logger.error(ApplicationUtil.escapeJava("Exception Occured during updating codesetmapspec delete flag for seqid " + sourceId), sqlex);
				throw new DaoException("Exception Occured in updateDeleteFlagForSpec method , delete flag for seqid " + sourceId);
			} finally {
				ADSConnectionPool.release(null, ps1, con);
			}
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}


	/**
	 * Reads the codesets and system environments of a map into one VO, as four backtick-separated
	 * strings. When the map has no rows, each string is "".
	 */
	public static CodesetMapVO getCsmMapDetails(final String mapId) {
		try {
			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			final CodesetMapVO vo = new CodesetMapVO();
			String csmSourceSystemEnv = "";
			String csmTargetSystemEnv = "";
			try {
				con = ADSConnectionPool.getConnection();
				ps = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.selectcsmcodesets");
				ps.setString(1, mapId);
				rs = ps.executeQuery();
				boolean isSourceFir = false;
				boolean isTargetFir = false;
				StringBuilder csmSource = new StringBuilder();
				StringBuilder csmTarget = new StringBuilder();

				// Rows are joined per type into one string, for example "1:Name:Cat`2:Name2:Cat2",
				// with backticks between entries and colons between fields. Rows whose type is
				// neither SOURCE nor TARGET are ignored.
				while (rs.next()) {
					if ("SOURCE".equalsIgnoreCase(rs.getString("CSM_MAP_CODESET_TYPE"))) {
						if (!isSourceFir) {
							csmSource.append(rs.getString("CSM_MAP_CODESET_ID")).append(':').append(rs.getString("CODESET_NAME")).append(':').append(rs.getString("CATEGORY_NAME"));
							isSourceFir = true;
						} else {
							csmSource.append('`').append(rs.getString("CSM_MAP_CODESET_ID")).append(':').append(rs.getString("CODESET_NAME")).append(':').append(rs.getString("CATEGORY_NAME"));
						}
					} else if ("TARGET".equalsIgnoreCase(rs.getString("CSM_MAP_CODESET_TYPE"))) {
						if (!isTargetFir) {
							csmTarget.append(rs.getString("CSM_MAP_CODESET_ID")).append(':').append(rs.getString("CODESET_NAME")).append(':').append(rs.getString("CATEGORY_NAME"));
							isTargetFir = true;
						} else {
							csmTarget.append('`').append(rs.getString("CSM_MAP_CODESET_ID")).append(':').append(rs.getString("CODESET_NAME")).append(':').append(rs.getString("CATEGORY_NAME"));
						}
					}

				}

				final String csmSourceCodeset = csmSource.toString();
				final String csmTargetCodeset = csmTarget.toString();
				// The first result set and statement are released before ps and rs are reused. The
				// finally block only releases the last ones assigned.
				ADSConnectionPool.release(rs, ps);

				ps = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.selectcsmenvs");
				ps.setString(1, mapId);
				rs = ps.executeQuery();
				boolean isSystemEnvSourceFir = false;
				boolean isSystemEnvTargetFir = false;
				while (rs.next()) {
					// Null system or env names are turned into "" and trimmed, so the joined entry
					// never contains the text "null" for these two fields.
					final String columnValue = rs.getString("CSM_MAP_SYSTEM_NAME") == null ? "" : rs.getString("CSM_MAP_SYSTEM_NAME").trim();
					final String systemColumnValue = rs.getString("CSM_MAP_SYS_ENV_NAME") == null ? "" : rs.getString("CSM_MAP_SYS_ENV_NAME").trim();
					if ("SOURCE".equalsIgnoreCase(rs.getString("CSM_MAP_SYS_ENV_TYPE"))) {

						if (!isSystemEnvSourceFir) {
							csmSourceSystemEnv = csmSourceSystemEnv + columnValue + ":" + systemColumnValue + ":" + rs.getString("CSM_MAP_SYSTEM_ID");
							isSystemEnvSourceFir = true;
						} else {
							csmSourceSystemEnv = csmSourceSystemEnv + "`" + columnValue + ":" + systemColumnValue + ":" + rs.getString("CSM_MAP_SYSTEM_ID");

						}

					} else if ("TARGET".equalsIgnoreCase(rs.getString("CSM_MAP_SYS_ENV_TYPE"))) {
						if (!isSystemEnvTargetFir) {
							csmTargetSystemEnv = csmTargetSystemEnv + columnValue + ":" + systemColumnValue + ":" + rs.getString("CSM_MAP_SYSTEM_ID");
							isSystemEnvTargetFir = true;
						} else {
							csmTargetSystemEnv = csmTargetSystemEnv + "`" + columnValue + ":" + systemColumnValue + ":" + rs.getString("CSM_MAP_SYSTEM_ID");
						}

					}
				}

				vo.setCsmSourceCodeset(csmSourceCodeset.trim());
				vo.setCsmSourceSystemEnv(csmSourceSystemEnv.trim());
				vo.setCsmTargetCodeset(csmTargetCodeset.trim());
				vo.setCsmTargetSystemEnv(csmTargetSystemEnv.trim());

			} catch (final SQLException sqlex) {
				logger.error("Exception Occured during Getting CSMMapDetails for mapid " + ApplicationUtil.replaceCLRFString(mapId), sqlex);
				throw new DaoException("Exception Occured in getCsmMapDetails method, for mapid " + mapId);
			} finally {
				ADSConnectionPool.release(rs, ps, con);
			}
			return vo;
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}


	/**
	 * This method is used to apply the changed source and target codesets and system
	 * environments of a mapping and to rebuild its code values
	 *
	 * @param mapVo
	 *
	 */
	public final boolean updateCodesetMapDetails(final CodesetMapVO mapVo) {
		try {
			Connection con = null;
			PreparedStatement ps = null;
			PreparedStatement ps1 = null;
			// The stored state is read through getCsmMapDetails on its own connection, before this
			// method opens one.
			final String mapId = mapVo.getMapId();
			final CodesetMapVO databaseMapVo = getCsmMapDetails(mapId);

			final String dbSource = databaseMapVo.getCsmSourceCodeset();
			final String dbSourceSys = databaseMapVo.getCsmSourceSystemEnv();
			final String dbTarget = databaseMapVo.getCsmTargetCodeset();
			final String dbTargetSys = databaseMapVo.getCsmTargetSystemEnv();

			final String csmSourceCodeset = mapVo.getCsmSourceCodeset();
			final String csmSourceSys = mapVo.getCsmSourceSystemEnv();
			final String csmTargetCodeset = mapVo.getCsmTargetCodeset();
			final String csmTargetSys = mapVo.getCsmTargetSystemEnv();

			// An empty stored string splits into one empty element. That is why every comparison
			// below skips "" entries.
			final String[] dbSourceCodesetArray = dbSource.split("`");
			final String[] dbSourceSysArray = dbSourceSys.split("`");
			final String[] dbTargetSysArray = dbTargetSys.split("`");

			final List<String> removeSourceCodesetsList = new ArrayList<>();
			final List<String> removeTargetCodesetsList = new ArrayList<>();
			final List<String> removeSourceSystemEnvsList = new ArrayList<>();
			final List<String> removeTargetSystemEnvsList = new ArrayList<>();

			final List<String> addSourceCodesetsList = new ArrayList<>();
			final List<String> addTargetCodesetsList = new ArrayList<>();
			final List<String> addSourceSystemEnvsList = new ArrayList<>();
			final List<String> addTargetSystemEnvsList = new ArrayList<>();


			final List<String> dbSourceCodesetList = Arrays.asList(dbSourceCodesetArray);

			final List<String> dbSourceCodesetKeyList = new ArrayList<>(dbSourceCodesetList.size());
			for (final String dbsource : dbSourceCodesetList) {
				final String[] value = dbsource.split(":");
				dbSourceCodesetKeyList.add(value[0]);
			}

			// The codesets in mapVo are compared as whole entries against the stored ids, so the
			// incoming string must hold bare ids separated by backticks. The stored entries have
			// the form id:name:category.
			final List<String> csmsCodesetList = Arrays.asList(csmSourceCodeset.split("`"));

			for (final String csm : csmsCodesetList) {
				if (!dbSourceCodesetKeyList.contains(csm) && !"".equals(csm)) {
					addSourceCodesetsList.add(csm);
				}
			}


			for (final String db : dbSourceCodesetKeyList) {
				if (!csmsCodesetList.contains(db) && !"".equals(db)) {
					removeSourceCodesetsList.add(db);
				}
			}


			final String[] dbTargetCodesetArray = dbTarget.split("`");
			final List<String> dbTargetCodesetLists = Arrays.asList(dbTargetCodesetArray);

			final List<String> dbTargetCodesetKeyList = new ArrayList<>(dbTargetCodesetLists.size());
			for (final String dbsource : dbTargetCodesetLists) {
				final String[] value = dbsource.split(":");
				dbTargetCodesetKeyList.add(value[0]);
			}

			final List<String> csmTargetCodesetList = Arrays.asList(csmTargetCodeset.split("`"));

			for (final String csm : csmTargetCodesetList) {
				if (!dbTargetCodesetKeyList.contains(csm) && !"".equals(csm)) {
					addTargetCodesetsList.add(csm);
				}
			}


			for (final String db : dbTargetCodesetKeyList) {
				if (!csmTargetCodesetList.contains(db) && !"".equals(db)) {
					removeTargetCodesetsList.add(db);
				}
			}


			List<String> dbSourceSystemList = Arrays.asList(dbSourceSysArray);
			// a single empty entry means no source systems are stored
			if (dbSourceSystemList.size() == 1 && "".equalsIgnoreCase(dbSourceSystemList.get(0))) {
				dbSourceSystemList = new ArrayList<>();
			}


			final List<String> csmSystemList = Arrays.asList(csmSourceSys.split("`"));

			for (final String csm : csmSystemList) {
				if (!dbSourceSystemList.contains(csm) && !"".equals(csm)) {
					addSourceSystemEnvsList.add(csm);
				}
			}


			for (final String db : dbSourceSystemList) {
				if (!csmSystemList.contains(db) && !"".equals(db)) {
					removeSourceSystemEnvsList.add(db);
				}
			}


			// Unlike the source side, the target list is not reset when it holds a single empty
			// entry. The "" checks in the loops below are what keep that entry out.
			final List<String> dbTargetSystemArray = Arrays.asList(dbTargetSysArray);

			final List<String> csmTargetSystemList = Arrays.asList(csmTargetSys.split("`"));

			for (final String csm : csmTargetSystemList) {
				if (!dbTargetSystemArray.contains(csm) && !"".equals(csm)) {
					addTargetSystemEnvsList.add(csm);
				}
			}


			for (final String csm : dbTargetSystemArray) {
				if (!csmTargetSystemList.contains(csm) && !"".equals(csm)) {
					removeTargetSystemEnvsList.add(csm);
				}
			}


			try {
				con = ADSConnectionPool.getConnection();
				editCodesetMap(mapVo);


				// deleting Source Codest Start
				ps = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmcodesets");
				if (removeSourceCodesetsList.size() > 0) {
					for (final String elem : removeSourceCodesetsList) {
						if (!"".equals(elem)) {
							ps.setString(1, mapId);
							ps.setString(2, elem);
							ps.setString(3, "SOURCE");
							ps.addBatch();
							ps.clearParameters();
						}
					}
					ps.executeBatch();
				}
				ADSConnectionPool.release(ps);
				// deleting Source Codest End

				// deleting Target Codest Start
				ps = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmcodesets");
				if (removeTargetCodesetsList.size() > 0) {
					for (final String elem : removeTargetCodesetsList) {
						if (!"".equals(elem)) {
							ps.setString(1, mapId);
							ps.setString(2, elem);
							ps.setString(3, "TARGET");
							ps.addBatch();
							ps.clearParameters();
						}
					}
					ps.executeBatch();
				}
				ADSConnectionPool.release(ps);
				// deleting Target Codest End

				// deleting Target System Start
				SqlStatementFactory.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmenvs");
				ps = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmenvs");
				if (removeTargetSystemEnvsList.size() > 0) {
					for (final String elem : removeTargetSystemEnvsList) {
						if (!"".equals(elem)) {
							String[] elemSplitArray;
							elemSplitArray = elem.split(":");
							ps.setString(1, mapId);
							ps.setString(2, elemSplitArray[0]);
							// Assuming the stored form system:env:id, an empty env name is bound
							// as a single space. An entry like "SYS::12" splits to ["SYS", "",
							// "12"].
							if ("".equalsIgnoreCase(elemSplitArray[1])) {
								ps.setString(3, " ");
							} else {
								ps.setString(3, elemSplitArray[1]);
							}
							ps.setString(4, "TARGET");
							ps.addBatch();
							ps.clearParameters();
						}
					}
					ps.executeBatch();
				}
				ADSConnectionPool.release(ps);
				// deleting Target System End

				// deleting Source System Start
				ps = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmenvs");
				if (removeSourceSystemEnvsList.size() > 0) {
					for (final String elem : removeSourceSystemEnvsList) {
						if (!"".equals(elem)) {
							String[] elemSplitArray;
							elemSplitArray = elem.split(":");
							ps.setString(1, mapId);
							ps.setString(2, elemSplitArray[0]);
							if ("".equalsIgnoreCase(elemSplitArray[1])) {
								ps.setString(3, " ");
							} else {
								ps.setString(3, elemSplitArray[1]);
							}
							ps.setString(4, "SOURCE");
							ps.addBatch();
							ps.clearParameters();
						}
					}
					ps.executeBatch();
				}
				ADSConnectionPool.release(ps);
				// deleting Source System End


				// inserting Source Codest
				SqlStatementFactory.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");
				ps1 = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");
				if (addSourceCodesetsList.size() > 0) {

					for (int i = 0; i < addSourceCodesetsList.size(); i++) {

						ps1.setString(1, mapId);
						ps1.setString(2, addSourceCodesetsList.get(i));
						ps1.setString(3, "SOURCE");
						ps1.addBatch();
						ps1.clearParameters();
					}
					ps1.executeBatch();
				}
				ADSConnectionPool.release(ps1);
				// inserting Source Codest

				// inserting Target Codest
				ps1 = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");
				if (addTargetCodesetsList.size() > 0) {

					for (int i = 0; i < addTargetCodesetsList.size(); i++) {

						ps1.setString(1, mapId);
						ps1.setString(2, addTargetCodesetsList.get(i));
						ps1.setString(3, "TARGET");
						ps1.addBatch();
						ps1.clearParameters();
					}
					ps1.executeBatch();
				}
				ADSConnectionPool.release(ps1);
				// inserting Target Codest


				// inserting Target System Env
				SqlStatementFactory.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs");
				ps1 = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs");
				if (addTargetSystemEnvsList.size() > 0) {

					for (int i = 0; i < addTargetSystemEnvsList.size(); i++) {
						// Each added system entry must hold at least three colon-separated parts,
						// in the order system, env, id. Otherwise temp[2] throws
						// ArrayIndexOutOfBoundsException.
						final String[] temp = addTargetSystemEnvsList.get(i).split(":");
						ps1.setString(1, mapId);
						ps1.setString(2, temp[0]);
						ps1.setString(3, temp[1]);
						ps1.setString(4, "TARGET");
						ps1.setString(5, temp[2]);
						ps1.addBatch();
						ps1.clearParameters();
					}
					ps1.executeBatch();
				}
				ADSConnectionPool.release(ps1);
				// inserting Target System Env


				// inserting Source System Env
				ps1 = SqlStatementFactory.prepareStatement(con, "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs");
				if (addSourceSystemEnvsList.size() > 0) {

					for (int i = 0; i < addSourceSystemEnvsList.size(); i++) {
						final String[] temp = addSourceSystemEnvsList.get(i).split(":");
						ps1.setString(1, mapId);
						ps1.setString(2, temp[0]);
						ps1.setString(3, temp[1]);
						ps1.setString(4, "SOURCE");
						ps1.setString(5, temp[2]);
						ps1.addBatch();
						ps1.clearParameters();
					}
					ps1.executeBatch();
				}

				// Rule: when nothing was stored for the source side, or every stored source
				// codeset and every stored source system is being removed, the spec sources are
				// replaced in one call. Otherwise removals and additions are applied separately
				// below, so that surviving pairs are kept.
				if (("".equals(dbSourceCodesetArray[0]) && dbSourceCodesetArray.length == 1 && dbSourceSystemList.isEmpty())
						|| (haveSameContents(dbSourceCodesetKeyList, removeSourceCodesetsList, dbSourceSystemList, removeSourceSystemEnvsList))) {

					replaceMapSpecSources(removeSourceCodesetsList, dbSourceSystemList, addSourceCodesetsList, addSourceSystemEnvsList, mapVo);

				} else {
					if (removeSourceCodesetsList.size() > 0) {
						replaceMapSpecSources(removeSourceCodesetsList, dbSourceSystemList, new ArrayList(), new ArrayList(), mapVo);
					}

					if (removeSourceSystemEnvsList.size() > 0) {
						replaceMapSpecSources(dbSourceCodesetKeyList, removeSourceSystemEnvsList, new ArrayList(), new ArrayList(), mapVo);
					}

					// New source codesets are paired with the newly added systems plus the stored
					// systems that stay. Example: stored systems A and B, B removed, C added; the
					// new codesets are paired with C and A.
					if (addSourceCodesetsList.size() > 0) {
						final List<String> rightSources = new ArrayList<>(addSourceSystemEnvsList.size());
						rightSources.addAll(addSourceSystemEnvsList);
						for (final String dbSys : dbSourceSystemList) {
							if (!removeSourceSystemEnvsList.contains(dbSys) && !"".equals(dbSys)) {
								rightSources.add(dbSys);
							}
						}
						replaceMapSpecSources(new ArrayList(), new ArrayList(), addSourceCodesetsList, rightSources, mapVo);
					}

					// New source systems are paired only with the stored codesets that stay. Pairs
					// of new codesets with new systems were already made in the step above, so
					// this step does not repeat them.
					if (addSourceSystemEnvsList.size() > 0) {
						final List<String> leftSources = new ArrayList<>();
						for (final String dbCod : dbSourceCodesetKeyList) {
							if (!removeSourceCodesetsList.contains(dbCod) && !"".equals(dbCod)) {
								leftSources.add(dbCod);
							}
						}
						replaceMapSpecSources(new ArrayList(), new ArrayList(), leftSources, addSourceSystemEnvsList, mapVo);
					}
				}

				final String nlsIdStr = mapVo.getLastModifiedBy();
				final String mapIdToUpdateOtherCols = mapId;
				final String updToUpdateOtherCols = nlsIdStr;
				Connection con1 = null;
				PreparedStatement ps2 = null;
				PreparedStatement ps3 = null;
				PreparedStatement ps4 = null;
				new CommonDao();
				final Timestamp ts = CommonDao.getDateTime();
				// Old code values are deleted and new ones are inserted on a second connection,
				// con1, after the map rows are changed. Deletion runs before insertion, so rows
				// are rebuilt rather than duplicated.
				try {

					con1 = ADSConnectionPool.getConnection();
					ps2 = SqlStatementFactory.prepareStatement(con1, "com.brivonix.codesetmanager.dao.codesetmapdao.deletoldcodevaluesassource");
					ps2.setString(1, mapIdToUpdateOtherCols);
					ps2.setString(2, mapIdToUpdateOtherCols);
					ps2.executeUpdate();

					ps3 = SqlStatementFactory.prepareStatement(con1, "com.brivonix.codesetmanager.dao.codesetmapdao.deletoldcodevaluesasstarget");
					ps3.setString(1, mapIdToUpdateOtherCols);
					ps3.setString(2, mapIdToUpdateOtherCols);
					ps3.executeUpdate();

					ps4 = SqlStatementFactory.prepareStatement(con1, "com.brivonix.codesetmanager.dao.codesetmapdao.insertnewcodevaluesassource");
					ps4.setString(1, updToUpdateOtherCols);
					ps4.setTimestamp(2, ts);
					ps4.setString(3, updToUpdateOtherCols);
					ps4.setTimestamp(4, ts);
					ps4.setString(5, mapIdToUpdateOtherCols);
					ps4.executeUpdate();
				} catch (final Exception e) {
					logger.error("Exception Occured during updateCodeMappingSpec method ", e);
					throw new DaoException("Exception Occured in updateCodeMappingSpec method ");
				} finally {
					ADSConnectionPool.release(ps3);
					ADSConnectionPool.release(ps4);
					ADSConnectionPool.release(null, ps2, con1);
				}
			} catch (final BatchUpdateException e) {
				final int updateCount[] = e.getUpdateCounts();
				for (int i = 0; i < updateCount.length; i++) {
					if (updateCount[i] == Statement.EXECUTE_FAILED) {
						logger.error("Exception occured in Method :deleteMapAssignmentStatus  ", e);
					}
				}
				return true;
			} catch (final Exception e) {
				logger.error("Exception Occured during updateCodesetMapDetails method ", e);
				throw new DaoException("Exception Occured in updateCodesetMapDetails method ");
			} finally {
				ADSConnectionPool.release(ps1);
				ADSConnectionPool.release(null, ps, con);
			}

			return true;
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

}
