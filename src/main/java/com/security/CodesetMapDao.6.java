package com.security;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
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

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetMapDao {
	private static final Logger logger = LogManager.getLogger(CodesetMapDao.class);
	private UserDetails userDetails;
	/**
	 * Each entry of sourceMap and targetMap is one backtick-separated record of at least eight
	 * fields for source entries and six for target entries. Field 0 is the map id. Fields 1 to 4
	 * fill the system env insert, field 5 is the codeset and fields 6 and 7 are the code pair.
	 * Database errors are logged, not thrown, so the returned list may be partial.
	 */
	private static List importCodeMappings(final List<String> sourceMap, final List<String> targetMap, String userId,
			String csmMapId) {
		Connection spec2CsmConnection = null;

		PreparedStatement instIntoCsmCodesetPstmt = null;
		PreparedStatement instIntoMapEnvOfSpecPstmt = null;
		PreparedStatement instIntoMapSpecPstmt = null;

		CodesetMapVO codesetMapVo = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timestamp = commonDao.getDateTime();
		List failedMaps = new ArrayList();
		List uniqueSourceEnv = new ArrayList();
		List uniqueSourceCodeset = new ArrayList();
		List uniqueTargetEnv = new ArrayList();
		List uniqueTargetCodeset = new ArrayList();
		List uniqueMapList = new ArrayList();
		List listOfMappings = new ArrayList();
		final String ids = "\u0060";
		CodesetMapHelper codesetmapHelper = new CodesetMapHelper();
		codesetMapVo = codesetmapHelper.getCodesetMapByName(csmMapId);
		if (codesetMapVo == null) {
			throw new RuntimeException("Invalid codesetMapVo");
		}
		// The map's stored env and codeset lists use the same backtick separator as the import
		// records.
		String envArry[] = codesetMapVo.getCsmSourceSystemEnv().split(ids);
		String codesetArry[] = codesetMapVo.getCsmSourceCodeset().split(ids);
		String targetEnvArry[] = codesetMapVo.getCsmTargetSystemEnv().split(ids);
		String targetCodesetArry[] = codesetMapVo.getCsmTargetCodeset().split(ids);
		List sourceCodesetList = new ArrayList(codesetArry.length);
		List targetCodesetList = new ArrayList(targetCodesetArry.length);
		List sourceEnvList = new ArrayList(envArry.length);
		List targetEnvList = new ArrayList(targetEnvArry.length);

		// Envs are lowercased so the duplicate check against imported envs ignores case.
		for (int i = 0; i < envArry.length; i++) {
			sourceEnvList.add(envArry[i].toLowerCase());
		}

		for (int i = 0; i < targetEnvArry.length; i++) {
			targetEnvList.add(targetEnvArry[i].toLowerCase());
		}

		// Stored codesets look like "name:suffix"; only the part before the first colon is
		// compared against field 5.
		for (int i = 0; i < codesetArry.length; i++) {
			sourceCodesetList.add(codesetArry[i].split(":")[0]);
		}

		for (int i = 0; i < targetCodesetArry.length; i++) {
			targetCodesetList.add(targetCodesetArry[i].split(":")[0]);
		}

		try {

			spec2CsmConnection = ADSConnectionPool.getConnection();

			instIntoMapEnvOfSpecPstmt = SqlQueryLoader.prepareStatement(spec2CsmConnection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs");

			instIntoCsmCodesetPstmt = SqlQueryLoader.prepareStatement(spec2CsmConnection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");

			instIntoMapSpecPstmt = SqlQueryLoader.prepareStatement(spec2CsmConnection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmappingspec");

			// Within one import, a row is batched only the first time its key is seen and only if
			// the map does not already hold it. Skipped rows keep their bound parameters, and the
			// next setString calls overwrite them.
			if (sourceMap.size() > 0) {
				for (String maps : sourceMap) {
					String[] mappings = maps.split(ids);
					instIntoMapEnvOfSpecPstmt.setString(1, mappings[0]);
					instIntoMapEnvOfSpecPstmt.setString(2, mappings[1]);
					instIntoMapEnvOfSpecPstmt.setString(3, mappings[2]);
					instIntoMapEnvOfSpecPstmt.setString(4, mappings[3]);
					instIntoMapEnvOfSpecPstmt.setString(5, mappings[4]);
					// The env key leaves out field 3, so records that differ only in field 3 count
					// as one env.
					if (!uniqueSourceEnv
							.contains((mappings[0] + ':' + mappings[1] + ':' + mappings[2] + ':' + mappings[4])
									.toLowerCase())
							&& !sourceEnvList.contains((mappings[1] + ':' + mappings[2] + ':' + mappings[4]).toLowerCase())) {
						instIntoMapEnvOfSpecPstmt.addBatch();
						instIntoMapEnvOfSpecPstmt.clearParameters();
					}
					instIntoCsmCodesetPstmt.setString(1, mappings[0]);
					instIntoCsmCodesetPstmt.setString(2, mappings[5]);
					instIntoCsmCodesetPstmt.setString(3, mappings[3]);
					// Unlike the env check, the codeset keys are compared case-sensitively.
					if ((!uniqueSourceCodeset.contains(mappings[0] + ':' + mappings[5]))
							&& (!sourceCodesetList.contains(mappings[5]))) {

						instIntoCsmCodesetPstmt.addBatch();
						instIntoCsmCodesetPstmt.clearParameters();

					}

					instIntoMapSpecPstmt.setString(1, mappings[0]);
					instIntoMapSpecPstmt.setString(2, mappings[6]);
					instIntoMapSpecPstmt.setString(3, mappings[7]);
					instIntoMapSpecPstmt.setString(4, "N");
					instIntoMapSpecPstmt.setString(5, "N");
					instIntoMapSpecPstmt.setString(6, userId);
					instIntoMapSpecPstmt.setTimestamp(7, timestamp);
					instIntoMapSpecPstmt.setString(8, userId);
					instIntoMapSpecPstmt.setTimestamp(9, timestamp);
					// Publish and delete flags start as "N", and created and modified share one
					// timestamp for the whole import.
					if (!uniqueMapList.contains(mappings[6] + ':' + mappings[7])) {
						instIntoMapSpecPstmt.addBatch();
						instIntoMapSpecPstmt.clearParameters();
					}
					// Keys are recorded after the checks so that the first occurrence itself is
					// still batched.
					uniqueSourceEnv.add((mappings[0] + ':' + mappings[1] + ':' + mappings[2] + ':' + mappings[4])
							.toLowerCase());
					uniqueSourceCodeset.add(mappings[0] + ':' + mappings[5]);
					uniqueMapList.add(mappings[6] + ':' + mappings[7]);
				}
			}

			if (targetMap.size() > 0) {
				// Target records add envs and codesets only; mapping spec rows come from source
				// records alone.
				for (String mappings : targetMap) {

					String[] maps = mappings.split(ids);
					instIntoMapEnvOfSpecPstmt.setString(1, maps[0]);
					instIntoMapEnvOfSpecPstmt.setString(2, maps[1]);
					instIntoMapEnvOfSpecPstmt.setString(3, maps[2]);
					instIntoMapEnvOfSpecPstmt.setString(4, maps[3]);
					instIntoMapEnvOfSpecPstmt.setString(5, maps[4]);
					if (!uniqueTargetEnv
							.contains((maps[0] + ':' + maps[1] + ':' + maps[2] + ':' + maps[4]).toLowerCase())
							&& !targetEnvList.contains((maps[1] + ':' + maps[2] + ':' + maps[4]).toLowerCase())) {
						instIntoMapEnvOfSpecPstmt.addBatch();
						instIntoMapEnvOfSpecPstmt.clearParameters();

					}
					instIntoCsmCodesetPstmt.setString(1, maps[0]);
					instIntoCsmCodesetPstmt.setString(2, maps[5]);
					instIntoCsmCodesetPstmt.setString(3, maps[3]);
					if ((!uniqueTargetCodeset.contains(maps[0] + ':' + maps[5]))
							&& (!targetCodesetList.contains(maps[5]))) {
						instIntoCsmCodesetPstmt.addBatch();
						instIntoCsmCodesetPstmt.clearParameters();
					}
					uniqueTargetEnv.add((maps[0] + ':' + maps[1] + ':' + maps[2] + ':' + maps[4]).toLowerCase());
					uniqueTargetCodeset.add(maps[0] + ':' + maps[5]);
				}
			}

			// Each batch runs in its own try, so a failure in one still lets the other two run.
			// The failed position i is used to look up the entry at the same index of the input
			// list.
			try {
				instIntoMapSpecPstmt.executeBatch();
			} catch (BatchUpdateException be) {
				int[] updateCounts = be.getUpdateCounts();
				for (int i = 0; i < updateCounts.length; i++) {
					if (updateCounts[i] == Statement.EXECUTE_FAILED) {
						failedMaps.add(sourceMap.get(i));

					}
				}

			}

			try {
				instIntoMapEnvOfSpecPstmt.executeBatch();
			} catch (BatchUpdateException be) {
				int[] updateCounts = be.getUpdateCounts();
				for (int i = 0; i < updateCounts.length; i++) {
					if (updateCounts[i] == Statement.EXECUTE_FAILED) {
						failedMaps.add(targetMap.get(i));
					}
				}

			}

			try {
				instIntoCsmCodesetPstmt.executeBatch();
			} catch (BatchUpdateException be) {
				int[] updateCounts = be.getUpdateCounts();
				for (int i = 0; i < updateCounts.length; i++) {
					if (updateCounts[i] == Statement.EXECUTE_FAILED) {
						failedMaps.add(targetMap.get(i));
					}
				}

			}

		} catch (Exception e) {
			// Any failure, including a short record that throws ArrayIndexOutOfBoundsException,
			// ends the import here and the method returns what was collected so far.
			logger.error("Exception Occured during importing code mappings for mapid "
					+ ApplicationUtil.replaceCLRFString(csmMapId), e);
		} finally {
			ADSConnectionPool.release(instIntoMapSpecPstmt);
			ADSConnectionPool.release(instIntoCsmCodesetPstmt);
			ADSConnectionPool.release(null, instIntoMapEnvOfSpecPstmt, spec2CsmConnection);
		}
		return failedMaps;

	}
	@SneakyThrows
	private static List<String> getConditionStringsForImport() {
		Connection spec2CsmConn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		final String ids = "\u0060";
		List stringCondit = new ArrayList();
		try {
			spec2CsmConn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(spec2CsmConn,
					"com.brivonix.codesetmanager.dao.codesetmapdao.sltcndtnstrforimportcmapxls");
			rs = pstmt.executeQuery();
			// An empty result gives an empty list.
			while (rs.next()) {
				stringCondit.add(rs.getString("CODESET_ID") + ids + rs.getString("CODE_ID") + ids
						+ rs.getString("SYSTEM_ID") + ids + rs.getString(4));
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during getConditionStringForCodeMappinsExcel method", e);
			throw new DaoException("Exception Occured in getConditionStringForCodeMappinsExcel() method");
		} finally {
			ADSConnectionPool.release(rs, pstmt, spec2CsmConn);
		}

		return stringCondit;
	}
	@SneakyThrows
	public final boolean deleteTargetMappings(String csmMapId, List<String> csmCodeMappingList, String userId) {
		Connection spec2CsmConn = null;
		PreparedStatement pstmt = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timestamp = commonDao.getDateTime();

		try {

			spec2CsmConn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(spec2CsmConn,
					"com.brivonix.codesetmanager.dao.codesetmapdao.deletemappinginspecwhereseqid");
			for (String mapSeqId : csmCodeMappingList) {
				pstmt.setString(1, userId);
				pstmt.setTimestamp(2, timestamp);
				pstmt.setInt(3, Integer.parseInt(csmMapId));
				pstmt.setInt(4, Integer.parseInt(mapSeqId));
				pstmt.addBatch();
				pstmt.clearParameters();
			}

			pstmt.executeBatch();

		} catch (BatchUpdateException be) {
			int[] updateCounts = be.getUpdateCounts();
			for (int i = 0; i < updateCounts.length; i++) {
				if (updateCounts[i] == Statement.EXECUTE_FAILED) {
					logger.error("Exception Occured during Deleting target mapping in spec for mapid "
							+ ApplicationUtil.replaceCLRFString(csmMapId), be);
				}
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Deleting target mapping in spec for mapid "
					+ ApplicationUtil.replaceCLRFString(csmMapId), e);
			throw new DaoException("Exception Occured in deleteTarget method, for mapid " + csmMapId);
		} finally {
			ADSConnectionPool.release(null, pstmt, spec2CsmConn);
		}
		// Runs after the connection is released, so any change to the mappings also withdraws the
		// map's published state.
		unpublishCodesetMap(csmMapId);

		return true;

	}
	@SneakyThrows
	public static boolean addTargetCodesetsAndEnvs(String csmMapId, List<String> targetCodesets,
			List<String> targetSystenEnvs) {
		Connection spec2CsmCon = null;
		PreparedStatement approveCsmPstmt = null;
		boolean result = true;

		try {
			spec2CsmCon = ADSConnectionPool.getConnection();

			approveCsmPstmt = SqlQueryLoader.prepareStatement(spec2CsmCon,
					"com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");

			for (String codeset : targetCodesets) {
				approveCsmPstmt.setString(1, csmMapId);
				approveCsmPstmt.setString(2, codeset);
				approveCsmPstmt.setString(3, "TARGET");
				approveCsmPstmt.addBatch();
				approveCsmPstmt.clearParameters();
			}
			approveCsmPstmt.executeBatch();
			// The first statement is released here because the variable is reused, and the finally
			// block releases only the second.
			ADSConnectionPool.release(approveCsmPstmt);

			approveCsmPstmt = SqlQueryLoader.prepareStatement(spec2CsmCon,
					"com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs");
			for (String env : targetSystenEnvs) {
				// Envs come as "a:b:c" or "a:c". With two parts column 3 is set to "", and a value
				// with no colon throws ArrayIndexOutOfBoundsException.
				String[] temp = env.split(":");
				approveCsmPstmt.setString(1, csmMapId);
				approveCsmPstmt.setString(2, temp[0]);
				if (temp.length > 2) {

					approveCsmPstmt.setString(3, temp[1]);
					approveCsmPstmt.setString(4, "TARGET");
					approveCsmPstmt.setString(5, temp[2]);
				} else {
					approveCsmPstmt.setString(3, "");
					approveCsmPstmt.setString(4, "TARGET");
					approveCsmPstmt.setString(5, temp[1]);
				}
				approveCsmPstmt.addBatch();
				approveCsmPstmt.clearParameters();
			}
			approveCsmPstmt.executeBatch();

		} catch (BatchUpdateException be) {
			int[] updateCounts = be.getUpdateCounts();
			for (int i = 0; i < updateCounts.length; i++) {
				if (updateCounts[i] == Statement.EXECUTE_FAILED) {
					logger.error("Exception Occured during Adding tareget codesets and envs for csm mapping for mapid "
							+ ApplicationUtil.replaceCLRFString(csmMapId), be);
				}
			}
			// Row failures are logged, but the method still reports success.
			result = true;
		} catch (SQLException e) {
			logger.error("Exception Occured during Adding tareget codesets and envs for csm mapping for mapid "
					+ ApplicationUtil.replaceCLRFString(csmMapId), e);
			throw new DaoException(
					"Exception Occured in addTaregetCodesetAndEnvitonmentDetails method,for mapid " + csmMapId);
		} finally {
			ADSConnectionPool.release(null, approveCsmPstmt, spec2CsmCon);
		}
		return result;

	}
	@SneakyThrows
	public static List<String> getCodesetMapVersions(String csmMapId) {
		Connection spec2CsmCon = null;
		PreparedStatement getCMVPstmt = null;
		PreparedStatement mapViewPstmt = null;
		ResultSet getCMVDetailsRs = null;
		ResultSet mapViewRs = null;
		List<String> versionList = new ArrayList<String>();
		CodesetMapVO cmVo = null;
		List<CodesetMapVO> csmMapVoList = new ArrayList<CodesetMapVO>();
		StringBuilder codesetMapVersionDetails = null;
		try {
			spec2CsmCon = ADSConnectionPool.getConnection();
			SqlQueryLoader.getQuery("com.brivonix.dwr.dwrmanager.slctallfromcsmmapdetwhrmapnameorderbymapvers");
			getCMVPstmt = SqlQueryLoader.prepareStatement(spec2CsmCon,
					"com.brivonix.dwr.dwrmanager.slctmapnamemapverfromcsmmapdetwhrmapid");
			getCMVPstmt.setInt(1, Integer.parseInt(csmMapId));
			getCMVDetailsRs = getCMVPstmt.executeQuery();
			while (getCMVDetailsRs.next()) {
				String mapName = getCMVDetailsRs.getString("CSM_MAP_NAME");
				String mapVersion = getCMVDetailsRs.getString("CSM_MAP_VERSION");
				cmVo = new CodesetMapVO();
				cmVo.setMapName(mapName);
				cmVo.setMapVersion(mapVersion);
				csmMapVoList.add(cmVo);
			}
			for (int index = 0; index < csmMapVoList.size(); index++) {
				// A new statement is prepared for each outer row and released at the end of that
				// iteration. The finally block covers only the last one if an error interrupts the
				// loop.
				mapViewPstmt = SqlQueryLoader.prepareStatement(spec2CsmCon,
						"com.brivonix.dwr.dwrmanager.slctallfromcsmmapdetwhrmapnameorderbymapvers");
				cmVo = csmMapVoList.get(index);
				String csmMapName = cmVo.getMapName();
				String csmMapVersion = cmVo.getMapVersion();
				mapViewPstmt.setString(1, csmMapName);
				mapViewRs = mapViewPstmt.executeQuery();
				// csmMapId is added even when the version query returns no rows.
				versionList.add(csmMapId);
				while (mapViewRs.next()) {
					codesetMapVersionDetails = new StringBuilder();
					codesetMapVersionDetails.append(csmMapName).append("$").append(csmMapVersion).append("$")
							.append(mapViewRs.getInt("CSM_MAP_ID")).append("$")
							.append(mapViewRs.getString("CSM_MAP_NAME")).append("$")
							.append(mapViewRs.getString("CSM_MAP_VERSION")).append("$")
							.append(mapViewRs.getString("CSM_MAP_STATUS")).append("$")
							.append(mapViewRs.getString("CSM_MAP_PUBLISH_FLAG"));
					versionList.add(codesetMapVersionDetails.toString());
				}
				ADSConnectionPool.release(mapViewRs, mapViewPstmt);
			}

		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured during getting mapVersions from getCodesetMapVersions for mapId " + csmMapId),
					e);
			throw new DaoException("Exception Occured in getCodesetMapVersions method,for mapId " + csmMapId);
		} finally {
			ADSConnectionPool.release(getCMVDetailsRs, getCMVPstmt);
			ADSConnectionPool.release(mapViewRs, mapViewPstmt, spec2CsmCon);
		}
		return versionList;

	}
	@SneakyThrows
	public static boolean updateLogicalDeleteForCodeMappings(List<String> deletedRecords) {
		Connection spec2CsmConn = null;
		PreparedStatement pstmt = null;
		final String ids = "\u0060";
		try {
			spec2CsmConn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(spec2CsmConn,
					"com.brivonix.codesetmanager.dao.codesetmapdao.logicaldeleteno");
			for (String arry : deletedRecords) {
				String[] arr = arry.split(ids);
				pstmt.setString(1, arr[1]);
				pstmt.setString(2, arr[0]);
				pstmt.addBatch();
				pstmt.clearParameters();
			}
			pstmt.executeBatch();
		} catch (SQLException e) {
			logger.error("Exception in updateLogicalDeleteForCodeMappings method", e);
			throw new DaoException("Exception in updateLogicalDeleteForCodeMappings method");
		} finally {
			ADSConnectionPool.release(null, pstmt, spec2CsmConn);
		}
		return true;

	}
	/**
	 * Returns true when the query yields any row. A database error is logged and gives false, the
	 * same as no rows.
	 */
	public static boolean checkLogicalDeleteMapSpecs(String csmMapId) {
		boolean isCSMEligibleForDelete = false;
		Connection spec2CsmConn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			spec2CsmConn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(spec2CsmConn,
					"com.brivonix.codesetmanager.dao.codesetmapdao.chklogdelete");
			pstmt.setString(1, csmMapId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				isCSMEligibleForDelete = true;
			} else {
				isCSMEligibleForDelete = false;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during checkLogicalDeleteMapSpecs method, for mapid  "
					+ ApplicationUtil.replaceCLRFString(csmMapId), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, spec2CsmConn);
		}

		return isCSMEligibleForDelete;
	}
	@SneakyThrows
	public static List getAllMappings(String csmMapId) {
		Connection spec2CsmConn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int map_id = 0;
		List<CodesetMappingSpecVo> cmspVo = new ArrayList<CodesetMappingSpecVo>();

		// A null id queries map 0 rather than failing.
		if (csmMapId != null) {
			map_id = Integer.parseInt(csmMapId);
		}

		try {

			spec2CsmConn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(spec2CsmConn,
					"com.brivonix.codesetmanager.dao.codesetmapdao.slctallmappingswhrmapid");
			pstmt.setInt(1, map_id);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				CodesetMappingSpecVo codesetMapSpecVo = new CodesetMappingSpecVo();
				codesetMapSpecVo.setMapId(csmMapId);
				codesetMapSpecVo.setSourceCodeId(rs.getString("SRC_CODE_ID"));
				codesetMapSpecVo.setTargetCodeId(rs.getString("TGT_CODE_ID"));
				codesetMapSpecVo.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
				codesetMapSpecVo.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CSM_MAP_CREATED_DATE")));
				codesetMapSpecVo.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
				codesetMapSpecVo.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("CSM_MAP_MODIFIED_DATE")));
				// Flags other than "Y" or "N", including null, leave the VO's flag unset.
				if ("Y".equals(rs.getString("CSM_MAP_PUBLISH_FLAG"))) {
					codesetMapSpecVo.setPublishFlag("1");
				} else if ("N".equals(rs.getString("CSM_MAP_PUBLISH_FLAG"))) {
					codesetMapSpecVo.setPublishFlag("0");
				}
				if ("Y".equals(rs.getString("CSM_MAP_DELETE_FLAG"))) {
					codesetMapSpecVo.setDeleteFlag("1");
				} else if ("N".equals(rs.getString("CSM_MAP_DELETE_FLAG"))) {
					codesetMapSpecVo.setDeleteFlag("0");
				}

				cmspVo.add(codesetMapSpecVo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Generating codesetmapping spec  Details for mapid "
					+ ApplicationUtil.replaceCLRFString(csmMapId), e);
			throw new DaoException("Exception Occured in getAllMappings method, for map id " + csmMapId);
		} finally {
			ADSConnectionPool.release(rs, pstmt, spec2CsmConn);
		}
		return cmspVo;
	}

	@SneakyThrows
	public final StringBuilder isCodesetMapEligibleForDeletion(String codesetMapId, int deletedBy) {
		Connection spec2CsmConn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		PreparedStatement anArchPstmt = null;
		ResultSet anArchRs = null;
		StringBuilder isEligibleDelete = new StringBuilder();
		try {
			spec2CsmConn = ADSConnectionPool.getConnection();
			codesetMapId = codesetMapId.trim();
			String returnKey = null;
			pstmt = SqlQueryLoader.prepareStatement(spec2CsmConn,
					"com.brivonix.codesetmanager.dao.codesetmapdao.slctcsmmapreferencemapsinmm");
			// References are looked up by the key "id-name", for example "12-MyMap" for id 12.
			String csmName = getMapName2(Integer.parseInt(codesetMapId));
			returnKey = codesetMapId + "-" + csmName;
			pstmt.setString(1, returnKey);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				isEligibleDelete.append(rs.getString("MAP_NAME")).append(',');
			}
			anArchPstmt = SqlQueryLoader.prepareStatement(spec2CsmConn,
					"com.brivonix.codesetmanager.dao.codesetmapdao.isanyarchivepublishedcodemap");
			anArchPstmt.setString(1, csmName);
			anArchPstmt.setInt(2, deletedBy);
			anArchRs = anArchPstmt.executeQuery();
			while (anArchRs.next()) {
				isEligibleDelete.append('`').append('Y');
			}
			isEligibleDelete.append('`').append('N');
		} catch (Exception e) {
			logger.error("Exception Occured during isCodesetMapEligibleForDeletion for mapid "
					+ ApplicationUtil.replaceCLRFString(codesetMapId), e);
			throw new DaoException(
					"Exception Occured in isCodesetMapEligibleForDeletion method, for mapid " + codesetMapId);
		} finally {
			// The connection is released with the first pair, before the second pair is released
			// with no connection.
			ADSConnectionPool.release(rs, pstmt, spec2CsmConn);
			ADSConnectionPool.release(anArchRs, anArchPstmt, null);
		}
		return isEligibleDelete;

	}
	@SneakyThrows
	public static List<String> getLogicallyDeletedMaps(final String codeId) {
		Connection spec2CsmCon = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<String> deletedVals = new ArrayList<String>();
		try {

			spec2CsmCon = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(spec2CsmCon,
					"com.brivonix.codesetmanager.dao.codesetmapdao.mapidswheredeleteflagy");
			pstmt.setString(1, codeId);
			pstmt.setString(2, codeId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				deletedVals.add(rs.getString("CSM_MAP_SEQUENCE_ID") + "\u0060" + rs.getString("CSM_MAP_ID"));

			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getLogicallyDeletedMaps method, for codeid "
					+ ApplicationUtil.replaceCLRFString(codeId), e);
			throw new DaoException("Exception Occured  in getLogicallyDeletedMaps for codeid " + codeId);
		} finally {
			ADSConnectionPool.release(rs, pstmt, spec2CsmCon);
		}
		return deletedVals;
	}
}
