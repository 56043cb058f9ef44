package com.security;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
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
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetMapDao {

	private static final Logger logger = LogManager.getLogger(CodesetMapDao.class);

	private UserDetails userDetails;

	/*
	 * This method gets the details of all Codeset maps.
	 */
	public static List<CodesetMapVO> listAllCodesetMaps() {
		try {
			Connection connection = null;
			PreparedStatement prepStatement = null;
			ResultSet resultSet = null;
			int i = 1;
			CodesetMapVO codesetMapVO = null;
			List<CodesetMapVO> mappingSpecDetailsList = new ArrayList<CodesetMapVO>();

			try {
				connection = ADSConnectionPool.getConnection();
				prepStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.codesetmanager.dao.codesetmapdao.sltmnamedesccsmmapdtls");
				resultSet = prepStatement.executeQuery();

				while (resultSet.next()) {
					codesetMapVO = new CodesetMapVO();
					// Status carries a 1-based row counter as text, not a database status, so the
					// first row gets "1".
					codesetMapVO.setStatus("" + i);
					codesetMapVO.setMapName(resultSet.getString("CSM_MAP_NAME"));
					codesetMapVO.setDescription(resultSet.getString("CSM_MAP_DESC"));
					codesetMapVO.setMapId(resultSet.getString("CSM_MAP_ID"));
					mappingSpecDetailsList.add(codesetMapVO);
					i++;
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during getAllMappingSpecDetails method ", e);
				throw new DaoException("Exception Occured in getAllMappingSpecDetails() method ");
			} finally {
				ADSConnectionPool.release(resultSet, prepStatement, connection);
			}
			return mappingSpecDetailsList;
		} catch (Throwable thrown) {
			// Every failure, including the DaoException thrown above, leaves through rethrow, so
			// callers see whatever it produces.
			throw rethrow(thrown);
		}
	}

	/*
	 * This method gets the details of codeset mappings with respect to search
	 * term
	 */
	public static List<CodesetMapVO> searchCodesetMaps(String searchName) {
		try {
			Connection connection = null;
			PreparedStatement prepStatement = null;
			ResultSet resultSet = null;
			CodesetMapVO codesetMapVO = null;
			int i = 1;
			List<CodesetMapVO> mappingSpecDetailsList = new ArrayList<CodesetMapVO>();

			SqlQueryLoader
					.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.sltcsmmapnamefrommapdetwhrlikmapnamemapdesc");

			try {
				connection = ADSConnectionPool.getConnection();
				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.sltcsmmapnamefrommapdetwhrlikmapnamemapdesc");
				// The same term is bound to both placeholders wrapped in '%', matching it anywhere
				// within either column; a null term becomes the literal "%null%".
				prepStatement.setString(1, "%" + searchName + "%");
				prepStatement.setString(2, "%" + searchName + "%");
				// A fetch size of 1000 hint lets the driver pull rows in larger chunks for broad
				// searches.
				prepStatement.setFetchSize(1000);
				resultSet = prepStatement.executeQuery();

				while (resultSet.next()) {
					codesetMapVO = new CodesetMapVO();
					codesetMapVO.setStatus("" + i);
					codesetMapVO.setMapName(resultSet.getString("CSM_MAP_NAME"));
					codesetMapVO.setDescription(resultSet.getString("CSM_MAP_DESC"));
					codesetMapVO.setMapId(resultSet.getString("CSM_MAP_ID"));
					mappingSpecDetailsList.add(codesetMapVO);
					i++;
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Getting all search CodesetMap Details for "
						+ ApplicationUtil.replaceCLRFString(searchName), e);
				throw new DaoException(
						"Exception Occured in getAllSearchMappingSpecDetails method,for searcName: " + searchName);
			} finally {
				ADSConnectionPool.release(resultSet, prepStatement, connection);
			}
			return mappingSpecDetailsList;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/*
	 * This method insert all the mapping specifications and returns boolean
	 * value.
	 */
	public static boolean insertMappingSpecs(List list, String mapId) {
		try {
			boolean result = true;
			Connection connection = null;
			PreparedStatement prepStatement = null;
			ResultSet resultSet = null;
			CodesetMappingSpecVo mappingSpecVo = null;

			SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmappingspec");
			CommonDao commmDao = new CommonDao();

			try {
				connection = ADSConnectionPool.getConnection();
				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmappingspec");

				// Raw list elements are cast to CodesetMappingSpecVo, so any other element type
				// throws ClassCastException, which rethrow passes on.
				for (int i = 0; i < list.size(); i++) {
					mappingSpecVo = (CodesetMappingSpecVo) list.get(i);
					prepStatement.setString(1, mapId);
					prepStatement.setString(2, mappingSpecVo.getSourceCodeId());
					prepStatement.setString(3, mappingSpecVo.getTargetCodeId());
					prepStatement.setString(4, "N");
					// Only a delete flag of exactly "0" stores "N"; null or any other value stores
					// "Y".
					if ("0".equals(mappingSpecVo.getDeleteFlag())) {
						prepStatement.setString(5, "N");
					} else {
						prepStatement.setString(5, "Y");
					}
					prepStatement.setString(6, mappingSpecVo.getCreatedBy());
					prepStatement.setTimestamp(7, commmDao.toTimestamp(mappingSpecVo.getCreatedDate()));
					prepStatement.setString(8, mappingSpecVo.getModifiedBy());
					prepStatement.setTimestamp(9, commmDao.toTimestamp(mappingSpecVo.getModifiedDate()));
					prepStatement.addBatch();
					// Clearing after each addBatch keeps a value from one row leaking into the
					// next row when a setter is skipped.
					prepStatement.clearParameters();
				}
				prepStatement.executeBatch();
			} catch (BatchUpdateException batchException) {
				int[] rowCount = batchException.getUpdateCounts();
				for (int i = 0; i < rowCount.length; i++) {
					if (rowCount[i] == Statement.EXECUTE_FAILED) {
						logger.error("Exception Occured during addMapSpecifications for mapid "
								+ ApplicationUtil.replaceCLRFString(mapId), batchException);
						throw new DaoException(
								"Exception Occured during addMapSpecifications method,for mapId: " + mapId);
					}
				}
			} catch (SQLException e) {
				logger.error(
						"Exception Occured during addMapSpecifications for mapid " + ApplicationUtil.replaceCLRFString(mapId),
						e);
				throw new DaoException("Exception Occured during addMapSpecifications method,for mapId: " + mapId);
			} finally {
				ADSConnectionPool.release(resultSet, prepStatement, connection);
			}
			return result;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static boolean insertMapSpecFromSelect(String mapId, String mapName) {
		try {
			// The result is always true when no exception escapes; failure is reported only by
			// throwing.
			boolean result = true;
			Connection connection = null;
			PreparedStatement prepStatement = null;
			ResultSet resultSet = null;
			SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.doselectandinsertmapspec");

			try {
				connection = ADSConnectionPool.getConnection();
				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.doselectandinsertmapspec");
				prepStatement.setString(1, mapId);
				prepStatement.setString(2, mapName);
				prepStatement.execute();

			} catch (SQLException e) {
				logger.error(
						"Exception Occured during addMapSpecifications for mapid " + ApplicationUtil.replaceCLRFString(mapId),
						e);
				throw new DaoException("Exception Occured during addMapSpecifications method,for mapId: " + mapId);
			} finally {
				ADSConnectionPool.release(resultSet, prepStatement, connection);
			}
			return result;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/*
	 * This method activates the latest codeset map for the input map name and
	 * returns String value.
	 */
	public static String activateLatestMap(String mapName, String mapId) {
		try {
			Connection connection = null;
			PreparedStatement prepStatement = null;
			ResultSet resultSet = null;
			String newMapId = "";
			String newMapVersion = null;
			String publishFlagFromDB = "";

			try {
				connection = ADSConnectionPool.getConnection();
				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.slctcsmmapversfromcsmmappingdetailswhrmapname");
				prepStatement.setString(1, mapName);
				prepStatement.setString(2, mapId);
				resultSet = prepStatement.executeQuery();

				// If several rows come back, only the last row's version is kept, so the query's
				// ordering decides which version is activated.
				while (resultSet.next()) {
					newMapVersion = resultSet.getString("CSM_MAP_VERSION");
				}
				// Releasing the first statement and result set while keeping the connection lets
				// the later queries reuse it; the finally block then closes the connection.
				ADSConnectionPool.release(resultSet, prepStatement);

				// With no version found, nothing is updated and the result is the empty string
				// joined to the empty flag, giving "`".
				if (newMapVersion != null) {
					prepStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.codesetmanager.dao.codesetmapdao.slctcsmmapidfromcsmmappingdetwhrmapnameandmapver");
					prepStatement.setString(1, mapName);
					prepStatement.setString(2, newMapVersion);
					prepStatement.setString(3, mapId);
					resultSet = prepStatement.executeQuery();
					while (resultSet.next()) {
						newMapId = "" + resultSet.getInt("CSM_MAP_ID");
						publishFlagFromDB = resultSet.getString("CSM_MAP_PUBLISH_FLAG");
					}

					ADSConnectionPool.release(resultSet, prepStatement);

					prepStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.codesetmanager.dao.codesetmapdao.udtcsmmapdetwhrcsmmapnameandmapver");

					prepStatement.setString(1, "Active");
					prepStatement.setString(2, newMapVersion);
					prepStatement.setString(3, mapName);
					prepStatement.setString(4, mapId);
					prepStatement.executeUpdate();
				}
			} catch (SQLException e) {
				logger.error("Exception occured during activating latest map for mapname "
						+ ApplicationUtil.replaceCLRFString(mapName), e);
				throw new DaoException("Exception occured in activateLatestMap method,for mapName:" + mapName);
			} finally {
				ADSConnectionPool.release(resultSet, prepStatement, connection);
			}
			// The result joins the new map id and its publish flag with a backtick, for example
			// "42`Y"; callers split on that character.
			return newMapId + "`" + publishFlagFromDB;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/*
	 * This method gets the archived codeset maps and returns CodesetMapVO.
	 */
	public static List getArchivedCodesetMaps(String mappingName) {
		try {
			Connection connection = null;
			PreparedStatement prepStatement = null;
			ResultSet resultSet = null;
			// Only rows in the "Passive" status are returned as archived versions.
			String mapStatus = "Passive";
			List<CodesetMapVO> mapDetailsList = new ArrayList<CodesetMapVO>();
			CodesetMapVO codesetMapVO = null;

			try {
				connection = ADSConnectionPool.getConnection();
				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.slctmapidchagddescfromcsmmapdetwhrmapname");
				prepStatement.setString(1, mappingName);
				prepStatement.setString(2, mapStatus);
				resultSet = prepStatement.executeQuery();
				while (resultSet.next()) {
					int mapId = resultSet.getInt("CSM_MAP_ID");
					String mapVersion = resultSet.getString("CSM_MAP_VERSION");
					String mapVersionLabel = resultSet.getString("CSM_MAP_VERSION_LABLE");
					String archiveDesc = resultSet.getString("CSM_MAP_CHANGED_DESC");
					codesetMapVO = new CodesetMapVO();
					codesetMapVO.setMapId(mapId + "");
					codesetMapVO.setMapName(mappingName);
					codesetMapVO.setMapVersion(mapVersion);
					codesetMapVO.setVersionLabel(mapVersionLabel);
					codesetMapVO.setChangedDesc(archiveDesc);
					mapDetailsList.add(codesetMapVO);
				}
			} catch (SQLException e) {
				logger.error("Exception occured during getting archived mappings for mapname "
						+ ApplicationUtil.replaceCLRFString(mappingName), e);
				throw new DaoException("Exception occured in getArchiveCodesetMaps method,for mapName: " + mappingName);
			} finally {
				ADSConnectionPool.release(resultSet, prepStatement, connection);
			}
			return mapDetailsList;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/*
	 * This method returns all the source and target codes corresponding to all
	 * theses codeset maps.
	 */
	public static List getAllSourceAndTargetCodeIds() {
		try {
			Connection connection = null;
			PreparedStatement prepStatement = null;
			ResultSet resultSet = null;
			List<String> allldList = new ArrayList<String>();

			try {
				connection = ADSConnectionPool.getConnection();
				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.slctmapsrccodeidtgtcodeidfromcsmmpaspec");
				resultSet = prepStatement.executeQuery();

				// Source and target ids are appended as pairs, so the list length is always twice
				// the row count and may hold nulls.
				while (resultSet.next()) {
					allldList.add(resultSet.getString("CSM_MAP_SOURCE_CODE_ID"));
					allldList.add(resultSet.getString("CSM_MAP_TARGET_CODE_ID"));
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during getAllTargetAndSourceIds method ", e);
				throw new DaoException("Exception Occured in getAllTargetAndSourceIds() method ");
			} finally {
				ADSConnectionPool.release(resultSet, prepStatement, connection);
			}
			return allldList;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/*
	 * This method gets the Associated Map names for the given code Id.
	 */
	public static List<CodesetMapVO> getAssociatedMapNames(String codeId) {
		try {
			Connection connection = null;
			PreparedStatement prepStatement = null;
			ResultSet resultSet = null;
			List<CodesetMapVO> codesetMapsList = new ArrayList<CodesetMapVO>();
			CodesetMapVO codesetMapVO = null;

			try {
				connection = ADSConnectionPool.getConnection();
				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.slctcatmapnamewhrmapstusactivefrmcsmmapspec");
				// codeId must be a decimal integer; otherwise NumberFormatException is thrown
				// before the query runs and passes through rethrow.
				prepStatement.setInt(1, Integer.parseInt(codeId));
				prepStatement.setInt(2, Integer.parseInt(codeId));
				resultSet = prepStatement.executeQuery();

				while (resultSet.next()) {
					codesetMapVO = new CodesetMapVO();
					codesetMapVO.setMapId(resultSet.getString("CSM_MAP_ID"));
					// The first character of the hierarchy string is dropped; a null hierarchy
					// throws NullPointerException and an empty one
					// StringIndexOutOfBoundsException.
					codesetMapVO.setCategoryHierarchy(resultSet.getString("CAT_HIERARCHY").substring(1));
					codesetMapVO.setMapName(resultSet.getString("CSM_MAP_NAME"));
					codesetMapVO.setMapVersion(resultSet.getString("CSM_MAP_VERSION"));
					codesetMapVO.setCategoryId(resultSet.getInt("CSM_MAP_CAT_ID"));
					codesetMapsList.add(codesetMapVO);
				}
				ADSConnectionPool.release(resultSet, prepStatement);

				// A second query adds rows of the second kind after the first query's rows, in the
				// same list, so the same map can appear twice.
				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.slctcatmapnamewhrmapstusactivefrmcsmmapspecrdonly");
				prepStatement.setInt(1, Integer.parseInt(codeId));
				prepStatement.setInt(2, Integer.parseInt(codeId));
				resultSet = prepStatement.executeQuery();
				while (resultSet.next()) {
					codesetMapVO = new CodesetMapVO();
					codesetMapVO.setMapId(resultSet.getString("CSM_MAP_ID"));
					codesetMapVO.setCategoryHierarchy(resultSet.getString("CAT_HIERARCHY").substring(1));
					codesetMapVO.setMapName(resultSet.getString("CSM_MAP_NAME"));
					codesetMapVO.setMapVersion(resultSet.getString("CSM_MAP_VERSION"));
					codesetMapVO.setCategoryId(resultSet.getInt("CSM_MAP_CAT_ID"));
					codesetMapsList.add(codesetMapVO);
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Getting associated map names for codeid "
						+ ApplicationUtil.replaceCLRFString(codeId), e);
				throw new DaoException("Exception Occured in getAssociatedMapNamesForCode method,for codeid: " + codeId);
			} finally {
				ADSConnectionPool.release(resultSet, prepStatement, connection);
			}
			return codesetMapsList;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/*
	 * This method saves the Codeset Mappings and returns boolean value.
	 */
	@SuppressWarnings("unchecked")
	private boolean saveCodesetMappings2(CodesetMapVO aCodesetMapVO) {
		try {
			boolean result = false;
			Connection connection = null;
			PreparedStatement prepStatement = null;
			int[] rowCount;
			List<String> arrylist = null;
			String mapId = aCodesetMapVO.getMapId();

			try {
				connection = ADSConnectionPool.getConnection();
				// The target codes are read on their own connection before this batch runs; a
				// non-empty flag means source-side bare code ids are inserted.
				arrylist = getTargetCodes(mapId, "sourceEnv");
				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapspecsource");

				CommonDao commonDao = new CommonDao();
				Timestamp timeStamp = commonDao.getDateTime();

				for (int i = 0; i < arrylist.size(); i++) {
					prepStatement.setString(1, mapId);
					prepStatement.setString(2, arrylist.get(i));
					prepStatement.setString(3, "N");
					prepStatement.setString(4, "N");
					prepStatement.setString(5, aCodesetMapVO.getCreateBy());
					prepStatement.setTimestamp(6, timeStamp);
					prepStatement.setString(7, aCodesetMapVO.getCreateBy());
					prepStatement.setTimestamp(8, timeStamp);
					prepStatement.addBatch();
					prepStatement.clearParameters();
				}
				rowCount = prepStatement.executeBatch();
				// True only when the driver reports one count per inserted row; an empty code list
				// gives an empty batch and also returns true.
				if (rowCount.length == arrylist.size()) {
					result = true;
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during saveCodesetMappings method ", e);
				throw new DaoException("Exception Occured in saveCodesetMappings method ");
			} finally {
				ADSConnectionPool.release(null, prepStatement, connection);
			}
			return result;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/*
	 * This method gets the codes of one level down to that of any given map
	 * list with respect to the environment and source flag values.
	 */
	public final List getTargetCodes(String mapId, String sourceFlag) {
		try {
			Connection connection = null;
			PreparedStatement prepStatement = null;
			ResultSet resultSet = null;
			List<String> targetCodeList = new ArrayList<String>();
			CodesetMapVO codesetMapVo = getCsmMapDetails(mapId);
			// The map's four fields are backtick-separated lists; each system entry is split on
			// ':' and must hold at least three parts, each codeset entry at least two (one when
			// only source codes are read), or indexing throws ArrayIndexOutOfBoundsException. A
			// null field throws NullPointerException before any connection is taken.
			String csmSourceSystems[] = codesetMapVo.getCsmSourceSystemEnv().split("`");
			String csmSourceCodeSets[] = codesetMapVo.getCsmSourceCodeset().split("`");
			String csmTargetSystems[] = codesetMapVo.getCsmTargetSystemEnv().split("`");
			String csmTargetCodeSets[] = codesetMapVo.getCsmTargetCodeset().split("`");

			try {
				connection = ADSConnectionPool.getConnection();
				SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selecttargetcodeswheretargndsys");

				// An empty sourceFlag selects the target side and returns
				// "codeId~standardValue~label" strings; any other value selects the source side
				// and returns bare code ids. For example "12~ABC~Lab" comes from code 12, value
				// ABC and codeset entry "X:Lab".
				if ("".equalsIgnoreCase(sourceFlag)) {
					if (!("".equals(codesetMapVo.getCsmTargetSystemEnv()))
							&& !("".equals(codesetMapVo.getCsmTargetCodeset()))) {
						// Every codeset is queried against every system, so two codesets and three
						// systems run six queries, each with its own prepared statement released
						// before the next.
						for (int i = 0; i < csmTargetCodeSets.length; i++) {
							for (int j = 0; j < csmTargetSystems.length; j++) {
								prepStatement = SqlQueryLoader.prepareStatement(connection,
										"com.brivonix.codesetmanager.dao.codesetmapdao.selecttargetcodeswheretargndsys");
								String targetSystems[] = csmTargetSystems[j].split(":");
								String targetCodesets[] = csmTargetCodeSets[i].split(":");
								prepStatement.setString(1, targetCodesets[0]);

								// An empty second system part is bound as a single space rather
								// than an empty string, so the query compares against a blank
								// value instead of an empty one.
								if ("".equalsIgnoreCase(targetSystems[1])) {
									prepStatement.setString(2, " ");
								} else {
									prepStatement.setString(2, targetSystems[1]);
								}
								prepStatement.setString(3, targetSystems[0]);
								prepStatement.setString(4, targetSystems[2]);
								resultSet = prepStatement.executeQuery();
								while (resultSet.next()) {
									targetCodeList.add(resultSet.getString("CODE_ID") + "~"
											+ resultSet.getString("CODE_STND_VALUE") + "~" + targetCodesets[1]);
								}
								ADSConnectionPool.release(resultSet, prepStatement);
							}
						}
					}
				} else if (!("".equals(codesetMapVo.getCsmSourceSystemEnv()))
						&& !("".equals(codesetMapVo.getCsmSourceCodeset()))) {
					for (int i = 0; i < csmSourceCodeSets.length; i++) {
						for (int j = 0; j < csmSourceSystems.length; j++) {
							prepStatement = SqlQueryLoader.prepareStatement(connection,
									"com.brivonix.codesetmanager.dao.codesetmapdao.selecttargetcodeswheretargndsys");
							String sourceSystems[] = csmSourceSystems[j].split(":");
							String codesets[] = csmSourceCodeSets[i].split(":");
							prepStatement.setString(1, codesets[0]);
							if ("".equalsIgnoreCase(sourceSystems[1])) {
								prepStatement.setString(2, " ");
							} else {
								prepStatement.setString(2, sourceSystems[1]);
							}
							prepStatement.setString(3, sourceSystems[0]);
							prepStatement.setString(4, sourceSystems[2]);
							resultSet = prepStatement.executeQuery();
							while (resultSet.next()) {
								targetCodeList.add(resultSet.getString("CODE_ID"));
							}
							ADSConnectionPool.release(resultSet, prepStatement);
						}
					}
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Getting target codes for mapid "
						+ ApplicationUtil.replaceCLRFString(mapId), e);
				throw new DaoException("Exception Occured in getTargetCodes method, for mapId: " + mapId);
			} finally {
				ADSConnectionPool.release(resultSet, prepStatement, connection);
			}
			return targetCodeList;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/*
	 * This method updates the mapping status for the given map data.
	 */
	public final boolean updateMappingStatus(List<String> delMapIDList, List<String> srcCodeIDList,
			List<String> craetedMapIDList, String createdBy, String mapId) {
		try {
			Connection connection = null;
			PreparedStatement prepStatement = null;
			int[] rowCount;
			CommonDao commonDao = new CommonDao();
			Timestamp timeStamp = commonDao.getDateTime();
			boolean recordUpdated = false;
			boolean changeStatus = false;
			try {
				connection = ADSConnectionPool.getConnection();

				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.updatetargetcodewhrseqid");
				for (int i = 0; i < delMapIDList.size(); i++) {
					// Each entry must be "first-second" split on '-'; an entry without '-' throws
					// ArrayIndexOutOfBoundsException. The first part becomes parameter 1 and the
					// second the row key in parameter 4.
					String ids[] = delMapIDList.get(i).split("-");
					prepStatement.setString(1, ids[0]);
					prepStatement.setString(2, createdBy);
					prepStatement.setTimestamp(3, timeStamp);
					prepStatement.setString(4, ids[1]);
					prepStatement.addBatch();
					prepStatement.clearParameters();
				}
				rowCount = prepStatement.executeBatch();
				if (rowCount.length == delMapIDList.size()) {
					recordUpdated = true;
				}
				ADSConnectionPool.release(prepStatement);

				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.updatepublishflagwhrseqid");
				for (int i = 0; i < srcCodeIDList.size(); i++) {
					String ids[] = srcCodeIDList.get(i).split("-");
					// A first part of "1" publishes the row with "Y"; any other value stores "N".
					if ("1".equalsIgnoreCase(ids[0])) {
						prepStatement.setString(1, "Y");
					} else {
						changeStatus = true;
						prepStatement.setString(1, "N");
					}
					prepStatement.setString(2, createdBy);
					prepStatement.setTimestamp(3, timeStamp);
					prepStatement.setString(4, ids[1]);
					prepStatement.addBatch();
					prepStatement.clearParameters();
				}
				rowCount = prepStatement.executeBatch();
				// This compares against delMapIDList, not srcCodeIDList, and recordUpdated is only
				// ever set to true, so the returned flag is true if any one of the three batch
				// counts matches.
				if (rowCount.length == delMapIDList.size()) {
					recordUpdated = true;
				}
				ADSConnectionPool.release(prepStatement);

				prepStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.updatelogicaldelete");
				for (int i = 0; i < craetedMapIDList.size(); i++) {
					prepStatement.setString(1, createdBy);
					prepStatement.setTimestamp(2, timeStamp);
					prepStatement.setString(3, craetedMapIDList.get(i));
					prepStatement.addBatch();
					prepStatement.clearParameters();
				}
				rowCount = prepStatement.executeBatch();
				if (rowCount.length == delMapIDList.size()) {
					recordUpdated = true;
				}
				// Unpublishing runs only after all three batches succeed; any entry in
				// srcCodeIDList whose first part is not "1" sets changeStatus.
				if (changeStatus) {
					unpublishCodesetMap(mapId);
				}

			} catch (BatchUpdateException batchException) {
				int[] rowCount1 = batchException.getUpdateCounts();
				for (int i = 0; i < rowCount1.length; i++) {
					if (rowCount1[i] == Statement.EXECUTE_FAILED) {
						logger.error("Exception occured in Method :deleteMapAssignmentStatus  ", batchException);
					}
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during saveCodesetMappings() in CodesetMapDao", e);
				throw new DaoException("Exception Occured in saveCodesetMappings() method, in CodesetMapDao");
			} finally {
				ADSConnectionPool.release(null, prepStatement, connection);
			}
			return recordUpdated;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

}
