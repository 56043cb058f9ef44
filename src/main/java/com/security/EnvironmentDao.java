/*
 * Reads and writes environment records through named SQL statements that SqlQueryLoader fetches by
 * key. Each static method borrows a pooled connection, runs one or two statements, and hands the
 * JDBC resources back to ADSConnectionPool in a finally block. Lookups map result rows to
 * Environment or SystemEnvironmentVO beans; when they fail, the error is logged and whatever was
 * collected so far is returned. Create, update and delete report through a RequestStatus and log a
 * history event via HistoryRecorder, tagged with the RM environment object type. The three batch
 * methods send one parameter set per list element and rethrow SQL errors as DaoException.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.admin.systables.form.Environment;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.text.WordUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EnvironmentDao {
	private static final Logger logger = LogManager.getLogger(EnvironmentDao.class);
	
	/**
	 * Loads every row of the list query in result order, one Environment per row including serial
	 * number and type. On any exception the rows mapped so far are returned and the error is only
	 * logged, so an unreachable database yields an empty list, not null.
	 */
	public static ArrayList<Environment> getEnvironments() {
		ArrayList<Environment> environments = new ArrayList<Environment>();
		Environment environment;		
		Connection conn = null;	
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try {			
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.cs.cmm.admin.systables.form.environmentdao.sltallenvrnment");
			rs = pstm.executeQuery();
			
			while(rs.next()) {
				environment = new Environment();
				environment.setSerialNo(rs.getInt("SLNO"));
				environment.setEnvironmentId(rs.getInt("ENVIRONMENTID"));
				environment.setEnvironmentName(rs.getString("ENVIRONMENTNAME"));
				environment.setDescription(rs.getString("ENVIRONMENTDESC"));
				environment.setEnvironmentType(rs.getString("ENVIRONMENTTYPE"));
				environment.setEnvironmentColor(rs.getString("ENVIRONMENTCOLOR"));			
				environments.add(environment);
			}
			
		} catch(Exception e) {
			logger.error("Exception Occured in getEnvironments method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		
		return environments;
	}
	
	/**
	 * Fills one Environment for the given id. The loop runs over every row, so the last matching
	 * row wins. With no match the bean comes back as freshly constructed, so callers must check
	 * the id rather than null. Serial number and type are not read here.
	 */
	public static Environment getEnvironmentDetails(int environmentId) {
		Environment environment = new Environment();		
		Connection conn = null;	
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try {			
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.cs.cmm.admin.systables.form.environmentdao.sltenvrnmentwhreid");
			pstm.setInt(1, environmentId);
			rs = pstm.executeQuery();
			
			while(rs.next()) {				
				environment.setEnvironmentId(rs.getInt("ENVIRONMENTID"));
				environment.setEnvironmentName(rs.getString("ENVIRONMENTNAME"));
				environment.setDescription(rs.getString("ENVIRONMENTDESC"));				
				environment.setEnvironmentColor(rs.getString("ENVIRONMENTCOLOR"));		
			}
			
		} catch(Exception e) {
			logger.error("Exception Occured in getEnvironmentDetails method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		
		return environment;
	}
	
	/**
	 * Checks the license limit before touching the database, so an over-limit call returns status
	 * 500 without taking a connection. Otherwise it inserts name, description and color. It then
	 * runs a second query on the same connection, whose ENVIRONMENTID column supplies the id for
	 * the history entry.
	 */
	public static RequestStatus createEnvironment(Environment environment, String uid) {
		RequestStatus status = new RequestStatus();
		Connection conn = null;	
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		if(!ApplicationUtil.canCreateRMEnvironment()) {
			status.setRequestSuccess(false);
			status.setStatusNumber(500);
			status.setStatusMessage("New Environment cannot be created, as you have exceeded the allowed license limit. Please " +
					"contact your Administrator");
			return status;
		}
		
		try {			
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.cs.cmm.admin.systables.form.environmentdao.instenvrnmentvalues");
			pstm.setString(1, environment.getEnvironmentName());
			pstm.setString(2, environment.getDescription());
			pstm.setString(3, environment.getEnvironmentColor());
			
			int n = pstm.executeUpdate();
			// n is the JDBC update count. Zero rows marks failure with -100, but the method still
			// goes on to the id query and history step.
			if(n <= 0) {
				status.setRequestSuccess(false);
				status.setStatusNumber(-100);
				status.setStatusMessage("Create failed!");
			} else {
				status.setRequestSuccess(true);
			}
			
			// Only the insert statement is released here, so the variable can hold the id query
			// while the connection stays open. The finally block releases the second statement,
			// its result set and the connection.
			ADSConnectionPool.release(pstm);
			
			pstm = SqlQueryLoader.prepareStatement(conn, "com.cs.cmm.admin.systables.form.environmentdao.sltmaxenvid");
			rs = pstm.executeQuery();
			// History is recorded only when the id query returns a row. The text lists name,
			// description and color, each on its own line.
			if(rs.next()) {
				StringBuilder info = new StringBuilder();
								
				info.append("\nName: ").append(environment.getEnvironmentName());
				info.append("\nDescription: ").append(environment.getDescription());
				info.append("\nEnvironment Color: ").append(environment.getEnvironmentColor());
				
				HistoryRecorder.insertHistoryEvent(
						DatabaseUtil.historyTypeAdd, 
						info.toString(), 
						rs.getInt("ENVIRONMENTID"), 
						Integer.parseInt(AMMObjectTypes.RM_ENVIRONMENT_ID), 
						uid);
			}
		} catch(Exception e) {
			// Any exception replaces the status with the -100 failure, including one from the
			// history insert after executeUpdate has already run.
			logger.error("Exception Occured in createEnvironment method", e);
			status.setRequestSuccess(false);
			status.setStatusNumber(-100);
			status.setStatusMessage("Create failed!");
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		
		return status;
	}
	
	/**
	 * Updates name, description and color of the row whose id is bound as parameter 4. The edit
	 * history entry follows the count check unconditionally, so it is written whether or not a row
	 * matched.
	 */
	public static RequestStatus updateEnvironment(Environment environment, String uid) {
		RequestStatus status = new RequestStatus();
		Connection conn = null;	
		PreparedStatement pstm = null;
		
		try {			
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.cs.cmm.admin.systables.form.environmentdao.updtenvrnmentenvid");
			pstm.setString(1, environment.getEnvironmentName());
			pstm.setString(2, environment.getDescription());
			pstm.setString(3, environment.getEnvironmentColor());
			pstm.setInt(4, environment.getEnvironmentId());
			
			int n = pstm.executeUpdate();
			if(n <= 0) {
				status.setRequestSuccess(false);
				status.setStatusNumber(-99);
				status.setStatusMessage("Update failed!");
			} else {
				status.setRequestSuccess(true);
			}
			
			StringBuilder info = new StringBuilder();
			
			info.append("\nName: ").append(environment.getEnvironmentName());
			info.append("\nDescription: ").append(environment.getDescription());
			info.append("\nEnvironment Color: ").append(environment.getEnvironmentColor());
			
			HistoryRecorder.insertHistoryEvent(
					DatabaseUtil.historyTypeEdit, 
					info.toString(), 
					environment.getEnvironmentId(), 
					Integer.parseInt(AMMObjectTypes.RM_ENVIRONMENT_ID), 
					uid);
		} catch(Exception e) {
			// A failure at any step, even after the update ran, leaves the status at the -99
			// failure.
			logger.error("Exception Occured in updateEnvironment method", e);
			status.setRequestSuccess(false);
			status.setStatusNumber(-99);
			status.setStatusMessage("Update failed!");
		} finally {
			// No result set is opened in this method, hence the null first argument.
			ADSConnectionPool.release(null, pstm, conn);
		}
		
		return status;
	}
	
	/**
	 * Deletes only after the existence query finds the id. If it does not, nothing changes, no
	 * history is written, and the RequestStatus is returned with no field set here.
	 */
	public static RequestStatus deleteEnvironment(Environment environment, String uid) {
		RequestStatus status = new RequestStatus();	
		Connection conn = null;	
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try {			
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.cs.cmm.admin.systables.form.environmentdao.sltenvrnmentwhreid");
			pstm.setInt(1, environment.getEnvironmentId());
			rs = pstm.executeQuery();
			
			if(rs.next()) {
				// The select statement is released before its variable is reused for the delete.
				// Its result set stays open until the finally block.
				ADSConnectionPool.release(pstm);
				pstm = SqlQueryLoader.prepareStatement(conn, "com.cs.cmm.admin.systables.form.environmentdao.dltenvrnment");
				pstm.setInt(1, environment.getEnvironmentId());
				
				// A zero update count is reported as -98 with the in-use message. The
				// caught-exception path uses the same code and message.
				int n = pstm.executeUpdate();
				if(n <= 0) {
					status.setRequestSuccess(false);
					status.setStatusNumber(-98);
					status.setStatusMessage("Environment Cannot be deleted as it is being used in Release Objects");
				} else {
					status.setRequestSuccess(true);
				}
				
				StringBuilder info = new StringBuilder();
				
				info.append("\nRECORD DELETED");
				
				// The history type is passed as the literal 4 rather than a DatabaseUtil field.
				// The text records only that the row was deleted.
				HistoryRecorder.insertHistoryEvent(
						4, 
						info.toString(), 
						environment.getEnvironmentId(), 
						Integer.parseInt(AMMObjectTypes.RM_ENVIRONMENT_ID), 
						uid);
			}
		} catch(Exception e) {
			logger.error("Exception Occured in deleteEnvironment method", e);
			status.setRequestSuccess(false);
			status.setStatusNumber(-98);
			status.setStatusMessage("Environment Cannot be deleted as it is being used in Release Objects");
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		
		return status;
	}
	
	/**
	 * Builds the RM list: DEV rows are dropped, PROD is held aside and appended last, and all
	 * other types keep query order. Names are lowercased and then capitalized per word, so "SYSTEM
	 * TEST" becomes "System Test". A null name becomes empty, and a null type counts as neither
	 * DEV nor PROD, so it is kept.
	 */
	public static List<Environment> getRmEnvironments() {
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Environment> rmEnvironments = new ArrayList<Environment>();
		// One shared bean holds PROD. If several PROD rows come back, the last overwrites the
		// rest. If none does, this empty Environment is still appended.
		Environment prodEnv = new Environment();
		
		try {
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.cs.cmm.admin.systables.form.environmentdao.sltrmenvironments");
			
			rs = pstm.executeQuery();			
			while(rs.next()) {
				String environmentName = rs.getString("ENVIRONMENTNAME") != null ? WordUtils.capitalize(rs.getString("ENVIRONMENTNAME").toLowerCase()) : "";
				String environmentType = rs.getString("ENVIRONMENTTYPE") != null ? rs.getString("ENVIRONMENTTYPE") : "";				
				if(!"DEV".equalsIgnoreCase(environmentType) && !"PROD".equalsIgnoreCase(environmentType)) {
					Environment env = new Environment();
					env.setEnvironmentId(rs.getInt("ENVIRONMENTID"));
					env.setEnvironmentName(environmentName);
					env.setEnvironmentType(environmentType);
					rmEnvironments.add(env);			
				} else if("PROD".equalsIgnoreCase(environmentType)) {
					prodEnv.setEnvironmentId(rs.getInt("ENVIRONMENTID"));
					prodEnv.setEnvironmentName(environmentName);
					prodEnv.setEnvironmentType(environmentType);
				}
			}
			// Appending after the loop keeps PROD at the end. An exception before this line skips
			// it, and only the non-PROD rows read so far are returned.
			rmEnvironments.add(prodEnv);
		} catch (Exception e) {
			logger.error("Exception Occured in isEnvironmentAvailable method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		
		return rmEnvironments;
	}
	
	/**
	 * Maps each row of the systems-and-environments query to a SystemEnvironmentVO. Ids stay
	 * strings because every column is read with getString. Errors are logged and the partial list
	 * is returned.
	 */
	public static List<SystemEnvironmentVO> getSystemEnvironments() {
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<SystemEnvironmentVO> environments = new ArrayList<SystemEnvironmentVO>();
		
		try {
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.cs.cmm.admin.systables.form.environmentdao.sltsmenvisandsystems");
			
			rs = pstm.executeQuery();			
			while(rs.next()) {
				SystemEnvironmentVO vo = new SystemEnvironmentVO();
				vo.setSystemId(rs.getString("system_id"));
				vo.setSystemName(rs.getString("SYSTEM_NAME"));
				vo.setSysEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				vo.setProdSystemName(rs.getString("PROD_SYSTEM_NAME"));
				vo.setProdEnvName(rs.getString("PROD_ENVIRONMENT_NAME"));
				vo.setSysEnvironmentId(rs.getString("SCE_ID"));
				environments.add(vo);					
			}
		} catch (Exception e) {
			logger.error("Exception Occured in isEnvironmentAvailable method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		
		return environments;
	}
	
	/**
	 * Maps a composite key to a promotion target. The key joins system id, system environment name
	 * and environment id with backticks, e.g. 10`TEST`3. The value is the promote system name, a
	 * dot, then the promote environment name, e.g. SYS2.QA.
	 */
	public static Map <String, String> getPromoteEnvironments() {
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map <String, String> environments = new HashMap<String, String>();
		
		try {
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.cs.cmm.admin.systables.form.environmentdao.selectpromoteenvs");		
			rs = pstm.executeQuery();			
			while(rs.next()) {
				String environmentKey =  rs.getString("system_id")+"`"+rs.getString("SYSTEM_ENVIRONMENT_NAME")+"`"+rs.getString("ENVIRONMENTID");
				String promoteEnvironment = null;
				// A blank promote system name maps to a single space rather than an empty string.
				// Trimming a null name throws, which ends the loop; the catch below logs it and
				// the map keeps only the earlier rows.
				if("".equals(rs.getString("PROMOTE_SYS_NAME").trim())) {
					promoteEnvironment = " ";
				}else {
					promoteEnvironment = rs.getString("PROMOTE_SYS_NAME")+"."+rs.getString("PROMOTE_SYS_ENV_NAME");
				}				
				// A later row with the same key overwrites the earlier entry in the HashMap.
				environments.put(environmentKey, promoteEnvironment);					
			}
		} catch (Exception e) {
			logger.error("Exception Occured in isEnvironmentAvailable method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		
		return environments;
	}
	
	@SneakyThrows
	public static RequestStatus insertPromoteEnvironments(List<Environment> environments) {
		Connection conn = null;
		PreparedStatement pstm = null;
		RequestStatus status = new RequestStatus();
				
		try {			
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.cs.cmm.admin.systables.form.environmentdao.insertpromoteenvironments");
			
			for (Environment environment : environments) {
				pstm.setString(1, environment.getPromoteSysEnvName());
				pstm.setString(2, environment.getPromoteSysId());
				pstm.setInt(3, environment.getEnvironmentId());
				pstm.setString(4, environment.getSysEnvName());
				pstm.setInt(5, environment.getSysId());
				pstm.setInt(6, environment.getSysEnvId());
				pstm.addBatch();
				// clearParameters after addBatch drops the bound values so each entry starts
				// empty. All six values are set again on every pass.
				pstm.clearParameters();
			}
			
			final int[] updateCount = pstm.executeBatch();
			
			// Compares the number of update counts with the list size. A mismatch changes only the
			// message; the success flag is true on both branches.
			if(updateCount.length == environments.size()){
				status.setRequestSuccess(true);
				status.setStatusMessage("Success");
			}else {
				status.setRequestSuccess(true);
				status.setStatusMessage("Partially inserted");
			}
			
		} catch (SQLException se) {
			logger.error("Exception occured in method : insertPromoteEnvValues: ",se);
			throw new DaoException("Exception occured in method : insertPromoteEnvValues: "+ se.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, conn);
		}
		
		return status;
	}
	
	/**
	 * Same batch pattern as the insert, but for the updatepromoteenvironments statement. It binds
	 * the promote system id first and the promote environment name second, followed by environment
	 * id, system environment name, system id and system environment id.
	 */
	@SneakyThrows
	public static RequestStatus updatePromoteEnvironments(List<Environment> environments) {
		Connection conn = null;
		PreparedStatement pstm = null;
		RequestStatus status = new RequestStatus();
				
		try {			
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.cs.cmm.admin.systables.form.environmentdao.updatepromoteenvironments");
			
			for (Environment environment : environments) {
				pstm.setString(1, environment.getPromoteSysId());
				pstm.setString(2, environment.getPromoteSysEnvName());
				pstm.setInt(3, environment.getEnvironmentId());
				pstm.setString(4, environment.getSysEnvName());
				pstm.setInt(5, environment.getSysId());
				pstm.setInt(6, environment.getSysEnvId());
				pstm.addBatch();
				pstm.clearParameters();
			}
			
			final int[] updateCount = pstm.executeBatch();
			
			if(updateCount.length == environments.size()){
				status.setRequestSuccess(true);
				status.setStatusMessage("Success");
			}else {
				status.setRequestSuccess(true);
				status.setStatusMessage("Partially Updated");
			}
			
		} catch (SQLException se) {
			logger.error("Exception occured in method : updatePromoteEnvValues: ",se);
			throw new DaoException("Exception occured in method : updatePromoteEnvValues: "+ se.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, conn);
		}
		
		return status;
	}
	
	/**
	 * Batch-updates production targets. Each entry binds the promote environment name, promote
	 * system name and promote system id, then system id, system environment name and system
	 * environment id as parameters 4 to 6. Environment id is not bound here. Result counting and
	 * error handling match the other batch methods.
	 */
	@SneakyThrows
	public static RequestStatus updateProductionEnvironments(List<Environment> environments) {
		Connection conn = null;
		PreparedStatement pstm = null;
		RequestStatus status = new RequestStatus();
				
		try {			
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.cs.cmm.admin.systables.form.environmentdao.updateproductionenvironments");
			
			for (Environment environment : environments) {
				pstm.setString(1, environment.getPromoteSysEnvName());
				pstm.setString(2, environment.getPromoteSysName());
				pstm.setString(3, environment.getPromoteSysId());
				pstm.setInt(4, environment.getSysId());
				pstm.setString(5, environment.getSysEnvName());
				pstm.setInt(6, environment.getSysEnvId());
				pstm.addBatch();
				pstm.clearParameters();
			}
			
			final int[] updateCount = pstm.executeBatch();
			
			if(updateCount.length == environments.size()){
				status.setRequestSuccess(true);
				status.setStatusMessage("Success");
			}else {
				status.setRequestSuccess(true);
				status.setStatusMessage("Partially Updated");
			}
			
		} catch (SQLException se) {
			logger.error("Exception occured in method : updateProductionEnvValues: ",se);
			throw new DaoException("Exception occured in method : updateProductionEnvValues: "+ se.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, conn);
		}
		
		return status;
	}
}
