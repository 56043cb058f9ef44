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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetMapDao {
	private static final Logger logger = LogManager.getLogger(CodesetMapDao.class);
	private UserDetails userDetails;

	// below method is used to replace the source codeset names with the new names.
	// we get the list of source code ids, which have old sourcecodesetnames and
	// delete them from the table and insert new codeids, which have the new
	// codesetnames into the same table

	@SneakyThrows
	private static void replaceMapSpecSources(List<String> forCopySourceCodesetNames,
			List<String> forCopySourceEnvDetails, List<String> forCopyTargetCodesetNames,
			List<String> forCopyTargetEnvDetails, CodesetMapVO mapVo) {
		Connection connection = null;
		PreparedStatement stmtPrep = null;
		ResultSet resultSetPrep = null;
		List<String> oldSourceCodeIDs = new ArrayList<String>();
		List<String> oldTargetCodeIDs = new ArrayList<String>();
		// The timestamp is taken once, so every row inserted by this call shares the same created
		// and modified time.
		Timestamp datetime = new CommonDao().getDateTime();
		try {
			connection = ADSConnectionPool.getConnection();
			SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selecttargetcodeswheretargndsys");
			for (String csName : forCopySourceCodesetNames) {
				for (String senvList : forCopySourceEnvDetails) {
					stmtPrep = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.codesetmanager.dao.codesetmapdao.selecttargetcodeswheretargndsys");
					// Each env detail is "a:b:c", and indexes 0, 1 and 2 must all exist.
					// String.split drops trailing empty parts, so "SYS::" yields one element and
					// the read of envInfo[1] throws.
					String[] envInfo = senvList.split(":");
					stmtPrep.setString(1, csName);
					// An empty middle part is bound as a single space rather than an empty string,
					// so the query compares against a one-space value.
					if ("".equalsIgnoreCase(envInfo[1]))
						stmtPrep.setString(2, " ");
					else
						stmtPrep.setString(2, envInfo[1]);
					stmtPrep.setString(3, envInfo[0]);
					stmtPrep.setString(4, envInfo[2]);
					resultSetPrep = stmtPrep.executeQuery();
					while (resultSetPrep.next()) {
						oldSourceCodeIDs.add(resultSetPrep.getString("CODE_ID"));
					}
					ADSConnectionPool.release(resultSetPrep, stmtPrep);
				}
			}
			ADSConnectionPool.release(stmtPrep);
			stmtPrep = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmspec");
			// The statement is reused across rows and clearParameters wipes both bindings, so the
			// map id has to be bound again for each code id.
			for (String deleteCsmSpec : oldSourceCodeIDs) {
				stmtPrep.setString(1, mapVo.getMapId());
				stmtPrep.setString(2, deleteCsmSpec);
				stmtPrep.addBatch();
				stmtPrep.clearParameters();
			}
			stmtPrep.executeBatch();
			ADSConnectionPool.release(stmtPrep);
			for (String csName : forCopyTargetCodesetNames) {
				for (String senvList : forCopyTargetEnvDetails) {
					stmtPrep = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.codesetmanager.dao.codesetmapdao.selecttargetcodeswheretargndsys");
					String[] envInfo = senvList.split(":");
					stmtPrep.setString(1, csName);
					if ("".equalsIgnoreCase(envInfo[1]))
						stmtPrep.setString(2, " ");
					else
						stmtPrep.setString(2, envInfo[1]);
					stmtPrep.setString(3, envInfo[0]);
					stmtPrep.setString(4, envInfo[2]);
					resultSetPrep = stmtPrep.executeQuery();
					while (resultSetPrep.next()) {
						oldTargetCodeIDs.add(resultSetPrep.getString("CODE_ID"));
					}
					ADSConnectionPool.release(resultSetPrep, stmtPrep);
				}
			}
			ADSConnectionPool.release(stmtPrep);
			stmtPrep = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapspecsource");
			// Code ids found for the target codesets are inserted as source entries of the same
			// map, after the old source ids were deleted above. The order matters: delete first,
			// then insert.
			for (int i = 0; i < oldTargetCodeIDs.size(); i++) {
				stmtPrep.setString(1, mapVo.getMapId());
				stmtPrep.setString(2, oldTargetCodeIDs.get(i));
				// Both flags are inserted as "N" for every copied row.
				stmtPrep.setString(3, "N");
				stmtPrep.setString(4, "N");
				stmtPrep.setString(5, mapVo.getLastModifiedBy());
				stmtPrep.setTimestamp(6, datetime);
				stmtPrep.setString(7, mapVo.getLastModifiedBy());
				stmtPrep.setTimestamp(8, datetime);
				stmtPrep.addBatch();
				stmtPrep.clearParameters();
			}
			stmtPrep.executeBatch();
		} catch (BatchUpdateException ex) {
			// inside catch, the getUpdateCounts() method of BatchUpdateException is
			// extracted
			int[] count = ex.getUpdateCounts();
			// display, count one by one
			for (int i = 0; i < count.length; i++) {
				// -3 is Statement.EXECUTE_FAILED. A failed batch entry is only logged here and the
				// method returns normally, so the caller sees no exception for a partly applied
				// delete or insert.
				if (count[i] == -3) {
					logger.error("Exception occured in Method :deleteMapAssignmentStatus  ", ex);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured during insertCodesetsAndEnvsNewVersion method ", e);
			throw new DaoException("Exception Occured in insertCodesetsAndEnvsNewVersion method ");
		} finally {
			ADSConnectionPool.release(resultSetPrep, stmtPrep, connection);
		}
	}

	@SneakyThrows
	public static boolean copyCodesetsAndEnvs(String sourceMapId, String copiedMapId) {
		Connection connection = null;
		PreparedStatement stmtPrep = null;
		PreparedStatement stmtPrepInsert = null;
		ResultSet resultSet = null;
		List sysEnvCodeset = new ArrayList();
		List csmMapSystemEnvs = new ArrayList();
		try {
			connection = ADSConnectionPool.getConnection();
			// first copy codesets
			stmtPrep = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.selectcsmcodesets");
			stmtPrep.setString(1, sourceMapId);
			resultSet = stmtPrep.executeQuery();

			while (resultSet.next()) {
				List<String> csgen = new ArrayList<String>();
				csgen.add(resultSet.getString("CSM_MAP_CODESET_ID"));
				csgen.add(resultSet.getString("CSM_MAP_CODESET_TYPE"));
				sysEnvCodeset.add(csgen);
			}

			stmtPrepInsert = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");
			// Each element is a two-item list [codeset id, codeset type] built from the select
			// above, and the new map id replaces the source one.
			for (int i = 0; i < sysEnvCodeset.size(); i++) {
				stmtPrepInsert.setString(1, copiedMapId);
				stmtPrepInsert.setString(2, ((List<String>) sysEnvCodeset.get(i)).get(0));
				stmtPrepInsert.setString(3, ((List<String>) sysEnvCodeset.get(i)).get(1));
				stmtPrepInsert.addBatch();
				stmtPrepInsert.clearParameters();
			}
			stmtPrepInsert.executeBatch();

			ADSConnectionPool.release(resultSet, stmtPrep);

			// next copy env
			stmtPrep = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.selectcsmenvs");
			stmtPrep.setString(1, sourceMapId);
			resultSet = stmtPrep.executeQuery();

			while (resultSet.next()) {
				List<String> csgen = new ArrayList<String>();
				// trim() is called on the name, env name and env type, so a null column value
				// throws NullPointerException. The system id is stored untrimmed.
				csgen.add(resultSet.getString("CSM_MAP_SYSTEM_NAME").trim());
				csgen.add(resultSet.getString("CSM_MAP_SYS_ENV_NAME").trim());
				csgen.add(resultSet.getString("CSM_MAP_SYS_ENV_TYPE").trim());
				csgen.add(resultSet.getString("CSM_MAP_SYSTEM_ID"));
				csmMapSystemEnvs.add(csgen);
			}
			ADSConnectionPool.release(stmtPrepInsert);

			stmtPrepInsert = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs");
			// Each element is [system name, env name, env type, system id] in that order, matching
			// parameters 2 to 5.
			for (int i = 0; i < csmMapSystemEnvs.size(); i++) {
				stmtPrepInsert.setString(1, copiedMapId);
				stmtPrepInsert.setString(2, ((List<String>) csmMapSystemEnvs.get(i)).get(0));
				stmtPrepInsert.setString(3, ((List<String>) csmMapSystemEnvs.get(i)).get(1));
				stmtPrepInsert.setString(4, ((List<String>) csmMapSystemEnvs.get(i)).get(2));
				stmtPrepInsert.setString(5, ((List<String>) csmMapSystemEnvs.get(i)).get(3));
				stmtPrepInsert.addBatch();
				stmtPrepInsert.clearParameters();
			}
			stmtPrepInsert.executeBatch();

		} catch (SQLException e) {
			logger.error("Exception Occured during insertCodesetsAndEnvsNewVersion method ", e);
			throw new DaoException("Exception Occured in insertCodesetsAndEnvsNewVersion method ");
		} finally {
			ADSConnectionPool.release(stmtPrepInsert);
			ADSConnectionPool.release(resultSet, stmtPrep, connection);
		}
		return true;
	}

	@SneakyThrows
	public static boolean selectAndInsertCodesetsAndEnvs(String previousMapid, String copiesMapid) {
		Connection connection = null;
		PreparedStatement stmtPrep = null;

		try {
			connection = ADSConnectionPool.getConnection();

			// copy the CSM codesets of the previous map to the new map id
			stmtPrep = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.doselectandinsertcsmcodesets");
			stmtPrep.setString(1, copiesMapid);
			stmtPrep.setString(2, previousMapid);
			stmtPrep.execute();
			ADSConnectionPool.release(stmtPrep);

			// copy the CSM system environments of the previous map to the new map id
			stmtPrep = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.doselectandinsertcsmsysenvs");
			stmtPrep.setString(1, copiesMapid);
			stmtPrep.setString(2, previousMapid);
			stmtPrep.execute();

		} catch (SQLException e) {
			logger.error("Exception Occured during doSelectAndinsertCodesetsAndEnvs method ", e);
			throw new DaoException("Exception Occured in doSelectAndinsertCodesetsAndEnvs method ");
		} finally {
			ADSConnectionPool.release(null, stmtPrep, connection);
		}
		return true;
	}

	/**
	 * Collects the code ids of the given target codesets and environments and
	 * returns those of them that are mapped as target codes in the given map.
	 * 
	 * @param strMapId
	 * @return the mapped target code ids
	 * @throws DaoException
	 */
	@SneakyThrows
	public static List getMappedTargetCodes(List<String> forCopyTargetCodesetNames,
			List<String> forDeletionTargetCodesetNames, List<String> forDeletionTargetEnvDetails,
			List<String> forCopyTargetEnvDetails, String strMapId) {
		Connection connection = null;
		PreparedStatement stmtPrep = null;
		ResultSet resultSetPrep = null;
		List forDeletionCodeIds = new ArrayList();
		List tgtCodeIds = new ArrayList();
		try {
			connection = ADSConnectionPool.getConnection();
			SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selectdeletedtgtcodesetandenv");

			// for deleting csd data
			if (!forDeletionTargetCodesetNames.isEmpty()) {
				// This adds to the caller's list, so forDeletionTargetEnvDetails holds the copy
				// env details too after the call. The deletion loop below therefore also pairs
				// deletion codesets with copy envs.
				forDeletionTargetEnvDetails.addAll(forCopyTargetEnvDetails);
				for (Iterator it1 = forDeletionTargetCodesetNames.iterator(); it1.hasNext();) {
					String csName = (String) it1.next();
					for (Iterator it2 = forDeletionTargetEnvDetails.iterator(); it2.hasNext();) {
						String senvList = (String) it2.next();
						stmtPrep = SqlQueryLoader.prepareStatement(connection,
								"com.brivonix.codesetmanager.dao.codesetmapdao.selectdeletedtgtcodesetandenv");
						String[] envInfo = senvList.split(":");

						// Integer.parseInt throws NumberFormatException for a non-numeric codeset
						// name, map id or env part. That exception is not a SQLException, so it
						// bypasses the catch below and propagates unwrapped.
						stmtPrep.setInt(1, Integer.parseInt(csName));
						stmtPrep.setInt(2, Integer.parseInt(strMapId));
						if ("".equalsIgnoreCase(envInfo[1]))
							stmtPrep.setString(3, " ");
						else
							stmtPrep.setString(3, envInfo[1]);
						stmtPrep.setString(4, envInfo[0]);
						stmtPrep.setInt(5, Integer.parseInt(envInfo[2]));
						resultSetPrep = stmtPrep.executeQuery();
						while (resultSetPrep.next()) {
							forDeletionCodeIds.add(resultSetPrep.getString("CODE_ID"));
						}
						ADSConnectionPool.release(resultSetPrep, stmtPrep);
					}
				}
			}

			// for copy csd data
			if (!forCopyTargetEnvDetails.isEmpty()) {
				for (Iterator it1 = forCopyTargetCodesetNames.iterator(); it1.hasNext();) {
					String csName = (String) it1.next();
					for (Iterator it2 = forCopyTargetEnvDetails.iterator(); it2.hasNext();) {
						String senvList = (String) it2.next();
						stmtPrep = SqlQueryLoader.prepareStatement(connection,
								"com.brivonix.codesetmanager.dao.codesetmapdao.selectdeletedtgtcodesetandenv");
						String[] envInfo = senvList.split(":");
						stmtPrep.setInt(1, Integer.parseInt(csName));
						stmtPrep.setInt(2, Integer.parseInt(strMapId));
						if ("".equalsIgnoreCase(envInfo[1]))
							stmtPrep.setString(3, " ");
						else
							stmtPrep.setString(3, envInfo[1]);
						stmtPrep.setString(4, envInfo[0]);
						stmtPrep.setInt(5, Integer.parseInt(envInfo[2]));
						resultSetPrep = stmtPrep.executeQuery();
						while (resultSetPrep.next()) {
							forDeletionCodeIds.add(resultSetPrep.getString("CODE_ID"));
						}
						ADSConnectionPool.release(resultSetPrep, stmtPrep);
					}
				}
			}
			ADSConnectionPool.release(stmtPrep);
			stmtPrep = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.selecttargetcodesformap");
			stmtPrep.setString(1, strMapId);
			resultSetPrep = stmtPrep.executeQuery();
			while (resultSetPrep.next()) {
				// Only target codes already mapped in this map are returned. An id collected above
				// but not mapped is dropped. List.contains makes this a linear scan per row.
				if (forDeletionCodeIds.contains(resultSetPrep.getString("CSM_MAP_TARGET_CODE_ID"))) {
					tgtCodeIds.add(resultSetPrep.getString("CSM_MAP_TARGET_CODE_ID"));
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getMappedTargetCodes method ", e);
			throw new DaoException("Exception Occured in getMappedTargetCodes method ");
		} finally {
			ADSConnectionPool.release(resultSetPrep, stmtPrep, connection);
		}
		return tgtCodeIds;
	}

	/**
	 * delete codeid from mapping, if a particular target codeid is no longer
	 * assigned for any systems/env of a particular map
	 */
	@SneakyThrows
	public static boolean deleteTargetMapping(String strMapId, List<String> forDeletionCodeIds) {
		Connection connection = null;
		PreparedStatement stmtPrep = null;
		try {
			connection = ADSConnectionPool.getConnection();
			stmtPrep = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.deletemappinginspec");
			for (String tgtCodeId : forDeletionCodeIds) {
				// Both ids are bound as ints, so a non-numeric map id or code id fails before the
				// batch runs.
				stmtPrep.setInt(1, Integer.parseInt(strMapId));
				stmtPrep.setInt(2, Integer.parseInt(tgtCodeId));
				stmtPrep.addBatch();
				stmtPrep.clearParameters();
			}
			stmtPrep.executeBatch();
		}

		catch (BatchUpdateException ex) {
			// inside catch, the getUpdateCounts() method of BatchUpdateException is
			// extracted
			int[] count = ex.getUpdateCounts();
			// display, count one by one
			for (int i = 0; i < count.length; i++) {
				if (count[i] == -3) {
					logger.error("Exception Occured during Deleting mapping in spec for mapid "
							+ ApplicationUtil.replaceCLRFString(strMapId), ex);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Deleting mapping in spec for mapid "
					+ ApplicationUtil.replaceCLRFString(strMapId), e);
			throw new DaoException("Exception Occured in deleteTargetMapping method, " + "for mapid " + strMapId);
		} finally {
			ADSConnectionPool.release(null, stmtPrep, connection);
		}
		return true;
	}

	/**
	 * Returns true as soon as either query returns at least one row. The second query runs only
	 * when the first finds nothing. Each query binds the same code id to both of its parameters.
	 */
	@SneakyThrows
	public static boolean isEligibleToDelete2(String strCodeId) {
		Connection connection = null;
		PreparedStatement stmtPrep = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			stmtPrep = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.codesetmanager.dao.codesetmapdao.iseligibletodeletecodefromcodevaluegrid");
			stmtPrep.setString(1, strCodeId);
			stmtPrep.setString(2, strCodeId);
			rs = stmtPrep.executeQuery();
			if (rs.next()) {
				// Returning from inside try still runs the finally block, which releases the
				// result set, statement and connection.
				return true;
			} else {
				ADSConnectionPool.release(rs, stmtPrep);
				stmtPrep = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.codesetmanager.dao.codesetmapdao.iseligibletodeletepassivecodefromcodevaluegrid");
				stmtPrep.setString(1, strCodeId);
				stmtPrep.setString(2, strCodeId);
				rs = stmtPrep.executeQuery();
				if (rs.next())
					return true;
				else
					return false;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in isEligibleToDelete() in CodesetMapDAO for codeid "
					+ ApplicationUtil.replaceCLRFString(strCodeId), e);
			throw new DaoException("Exception Occured  in isEligibleToDelete() in CodesetMapDAO, " + "for codeid "
					+ strCodeId);
		} finally {
			ADSConnectionPool.release(rs, stmtPrep, connection);
		}
	}

	// true when the first two lists hold the same elements and the last two
	// lists hold the same elements

	private static boolean haveSameContents(List<String> listone, List<String> listtwo, List<String> listthree,
			List<String> listfour) {
		boolean boolone = true;
		boolean booltwo = true;
		// This checks equal size and that every element of the first list is in the second.
		// Duplicates are not counted, so ["a","a"] and ["a","b"] compare as equal.
		if (listone.size() == listtwo.size()) {
			for (Iterator recinitlist = listone.iterator(); recinitlist.hasNext();) {
				String str1 = (String) recinitlist.next();
				if (!listtwo.contains(str1)) {
					boolone = false;
				}
			}
		} else
			boolone = false;
		if (listthree.size() == listfour.size()) {
			for (Iterator recinlist1 = listthree.iterator(); recinlist1.hasNext();) {
				String str2 = (String) recinlist1.next();
				if (!listfour.contains(str2)) {
					booltwo = false;
				}
			}
		} else
			booltwo = false;
		if (boolone && booltwo)
			return true;
		else
			return false;
	}

	// the below method is used for all the codeset mapping imports

	public final Map<String, String> uploadCodeMappingsFromExcel(ArrayList<Hashtable<String, String>> al, String user,
			String mapId) {
		List sourceCodes = new ArrayList();
		List targetCodes = new ArrayList();
		List sourceCodeNames = new ArrayList();
		int linenum = 0;
		String delimitter = "`";
		List successfulImports = new ArrayList();
		Map<String, String> invalidCodeMappings = new HashMap();

		try {
			List<String> getConditionStringsForImportList = getConditionStringsForImport();
			List<CodesetMappingSpecVo> csmSpecsList = getAllMappingSpecifications(mapId);

			if (csmSpecsList.size() > 0) {
				for (CodesetMappingSpecVo csmVo : csmSpecsList) {
					// Existing specs become upper-cased keys of the form
					// category`mapId`codeName`codeValue`system`env. An import row whose key is
					// already present is reported as existing.
					sourceCodeNames
							.add((csmVo.getSourceCategory() + delimitter + csmVo.getMapId() + delimitter
									+ csmVo.getSourceCodeName().trim() + delimitter + csmVo.getSourceCodeValue().trim()
									+ delimitter + csmVo.getSourceSystem().trim() + delimitter
									+ csmVo.getSourceSystemEnvironment()).trim().toUpperCase());
				}

			}

			if (al.size() > 0) {
				for (Hashtable hashResultSet : al) {
					linenum++;
					String sourcename = "";
					hashResultSet.keySet();

					// A missing key returns null, and the trim calls below then throw. That
					// exception is caught by the outer handler, which ends the whole import.
					String sourceCategory = (String) hashResultSet.get("SOURCE_CATEGORY");
					String sourceCodeset = (String) hashResultSet.get("SOURCE_CODESET");
					String sourceSystem = (String) hashResultSet.get("SOURCE_SYSTEM");
					String sourceEnv = (String) hashResultSet.get("SOURCE_ENVIRONMENT");
					String sourceCodeName = (String) hashResultSet.get("SOURCE_CODE_NAME");
					String sourceCodeValue = (String) hashResultSet.get("SOURCE_CODE_VALUE");
					String targetCategory = (String) hashResultSet.get("TARGET_CATEGORY");
					String targetCodeset = (String) hashResultSet.get("TARGET_CODESET");
					String targetSystem = (String) hashResultSet.get("TARGET_SYSTEM");
					String targetEnv = (String) hashResultSet.get("TARGET_ENVIRONMENT");
					String targetCodeName = (String) hashResultSet.get("TARGET_CODE_NAME");
					String targetCodeValue = (String) hashResultSet.get("TARGET_CODE_VALUE");
					String mapName = (String) hashResultSet.get("MAP_NAME");

					// The name is "category:codeset:codeName:codeValue:envOrSystem". For example,
					// a blank env with system SYS gives "C:CS:N:V:SYS". It is matched
					// case-insensitively against part 3 of each condition string.
					sourcename = sourceCategory.trim().concat(":").concat(sourceCodeset.trim()).concat(":")
							.concat(sourceCodeName.trim()).concat(":").concat(sourceCodeValue.trim()).concat(":")
							.concat(((sourceEnv != null && !"".equals(sourceEnv.trim())) ? sourceEnv.trim()
									: sourceSystem.trim()));

					String targetName = targetCategory.trim().concat(":").concat(targetCodeset.trim()).concat(":")
							.concat(targetCodeName.trim()).concat(":").concat(targetCodeValue.trim()).concat(":")
							.concat((targetEnv != null && !"".equals(targetEnv.trim()) ? targetEnv.trim()
									: targetSystem.trim()));

					if (!sourceCodeNames.contains((sourceCategory + delimitter + mapId + delimitter + sourceCodeName
							+ delimitter + sourceCodeValue + delimitter + sourceSystem + delimitter + sourceEnv).trim()
							.toUpperCase().toUpperCase())) {
						for (Iterator listitr = getConditionStringsForImportList.iterator(); listitr.hasNext();) {
							String multiCondition = (String) listitr.next();
							// Condition strings are split on the backtick into codeset, flag, env
							// and name. At least four parts are required.
							String[] condenvcsname = multiCondition.split(delimitter);
							String orgcondenvcsname = condenvcsname[0];
							String dest_flag = condenvcsname[1];
							String org_env = condenvcsname[2];
							if (sourcename.equalsIgnoreCase(condenvcsname[3])) {
								// A row with all target fields blank imports as source only, and
								// its entry ends with "~~" plus the line number instead of the
								// delimiter.
								if ("".equals(targetCategory.trim()) && "".equals(targetCodeset.trim())
										&& "".equals(targetSystem.trim()) && "".equals(targetEnv.trim())
										&& "".equals(targetCodeName.trim()) && "".equals(targetCodeValue.trim())) {

									sourceCodes.add(mapId + delimitter + sourceSystem + delimitter + sourceEnv
											+ delimitter + "SOURCE" + delimitter + org_env + delimitter
											+ orgcondenvcsname + delimitter + dest_flag + "~~" + linenum);
									successfulImports.add(sourcename);
									break;

								} else {
									for (Iterator targetitr = getConditionStringsForImportList.iterator(); targetitr
											.hasNext();) {
										String multiCondition_tgt = (String) targetitr.next();
										String[] tgt_condenvcsname = multiCondition_tgt.split(delimitter);
										String tgt_orgcondenvcsname = tgt_condenvcsname[0];
										String tgt_dest_flag = tgt_condenvcsname[1];
										String tgt_org_env = tgt_condenvcsname[2];
										if (targetName.equalsIgnoreCase(tgt_condenvcsname[3])) {

											sourceCodes.add(
													mapId + delimitter + sourceSystem + delimitter + sourceEnv
															+ delimitter + "SOURCE" + delimitter + org_env + delimitter
															+ orgcondenvcsname + delimitter + dest_flag + delimitter
															+ tgt_dest_flag + delimitter + linenum);
											targetCodes
													.add(mapId + delimitter + targetSystem + delimitter + targetEnv
															+ delimitter + "TARGET" + delimitter + tgt_org_env
															+ delimitter + tgt_orgcondenvcsname + delimitter
															+ linenum);

											successfulImports.add(sourcename);
											continue;
										}
										// This runs for every condition that does not match the
										// target, even after a match. Rows that matched are later
										// cleared through successfulImports.
										invalidCodeMappings.put(sourcename, targetName.concat(":" + mapName).concat(
												":Codesets with associated System/Environment does not exists in Excel Row(Source/Target)"));
									}

								}
							} else {
								// Each row gets a separate check against every condition, so a row
								// is marked invalid unless a later condition matches and adds it
								// to successfulImports.
								invalidCodeMappings.put(sourcename, targetName.concat(":" + mapName).concat(
										":Codesets with associated System/Environment does not exists in Excel Row(Source/Target)"));
							}
						}
					} else {
						invalidCodeMappings.put(sourcename, targetName.concat(":" + mapName)
								.concat(":Codesets with associated System/Environment already exists in Source"));
					}

				}
				importCodeMappings(sourceCodes, targetCodes, user, mapId);
				// A row can be put in the invalid map by earlier conditions and still succeed on a
				// later one. Removing successful names here leaves only rows that never matched.
				for (Iterator success2 = successfulImports.iterator(); success2.hasNext();) {
					String znum2 = (String) success2.next();
					invalidCodeMappings.remove(znum2);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in uploadCodeMappingsFromExcel method, in CodesetMapDAO for mapid "
					+ ApplicationUtil.replaceCLRFString(mapId), e);
		}
		return invalidCodeMappings;
	}
}
