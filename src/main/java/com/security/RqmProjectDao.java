/*
 * Static data-access methods that create, read, edit, delete and list requirements-manager
 * projects, and write user preferences, each running SQL fetched by key through SqlQueryLoader.
 * Every method takes its own connection from ADSConnectionPool, binds parameters by position and
 * releases statement and connection in a finally block, so no state is shared between calls except
 * the logger. Write methods report through a RequestStatus whose success flag is set only after
 * the update touches a row. Read methods log any caught exception and return whatever they had
 * built by then, which can be null.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.requirementsmanager.form.RQMProjectForm;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RqmProjectDao {

	private static final Logger logger = LogManager
			.getLogger(RqmProjectDao.class);

	/**
	 * Inserts a project from the form's name and description and puts the generated PROJECT_ID
	 * into the status's user object. Success needs both a positive update count and a
	 * generated-key row; if the driver returns no key row, the status stays unsuccessful and
	 * carries no message.
	 */
	public static RequestStatus<Integer> createRqmProject(
			RQMProjectForm newProjectForm) {

		RequestStatus<Integer> requestStatus = new RequestStatus<Integer>(false);

		Connection conn = null;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			// Naming PROJECT_ID here is what makes getGeneratedKeys below return the new id as
			// column 1.
			preparedStatement = SqlQueryLoader.prepareStatementWithColumnNames(conn,
					"com.ads.requirementsmanager.dao.requirementmanagerdao.insertrqmproject", new String[]{"PROJECT_ID"});
			preparedStatement.setString(1, newProjectForm.getRqmProjectName());
			preparedStatement.setString(2, newProjectForm.getRqmProjectDescription());
			int result = preparedStatement.executeUpdate();
			// A count of zero returns -100 with "Create failed!"; the finally block still releases
			// the result set, statement and connection before the return completes.
			if (result <= 0) {
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
				return requestStatus;
			}
			rs = preparedStatement.getGeneratedKeys();
			if (rs.next()) {
				int projectID = rs.getInt(1);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(projectID);
			}
		} catch (Exception Ex) {
			
			// Every exception, SQL or otherwise, is only logged; the caller sees the status as
			// built so far, normally unsuccessful with no status number.
			logger.error("Exception Occured in insertNewRQMProject method ",Ex);
			return requestStatus;
			
		}
		
		finally{
			ADSConnectionPool.release(rs, preparedStatement, conn);
		}
		return requestStatus;
	}
	

	/**
	 * Loads one project by id and returns null when no row matches. Audit history comes from a
	 * separate HistoryDao call made while this connection is still held, using the project object
	 * type parsed from AMMObjectTypes.REQM_PROJECT_ID. If that parse or a later read throws, the
	 * form is already created, so it is returned holding id, name and description but no audit
	 * history.
	 */
	public static RQMProjectForm getRqmProject(int projectID) {
		Connection conn = null;
		RQMProjectForm rqmProjectForm = null;
		PreparedStatement preparedStatement = null;

		try {

			conn = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(conn,
					"com.ads.requirementsmanager.dao.requirementmanagerdao.getrqmproject");
			preparedStatement.setInt(1, projectID);
			ResultSet rs = preparedStatement.executeQuery();

			if (rs.next()) {
				rqmProjectForm = new RQMProjectForm();
				rqmProjectForm.setRqmProjectId(projectID);
				rqmProjectForm.setRqmProjectName(rs.getString("PROJECT_NAME"));
				rqmProjectForm.setRqmProjectDescription(rs
						.getString("PROJECT_DESCRIPTION"));
				rqmProjectForm
						.setAuditHistory(HistoryDao.getAuditHistoryDetails(rs
								.getInt("PROJECT_ID"), Integer
								.parseInt(AMMObjectTypes.REQM_PROJECT_ID)));
				// The subjects list is left null here, so callers needing subjects must load them
				// separately.
				rqmProjectForm.setSubjectsList(null);
			}

		} catch (SQLException | NumberFormatException Ex) {
			
			logger.error("Exception Occured in getRQMProject method ",Ex);
			return rqmProjectForm;
			
		}
		finally{
			ADSConnectionPool.release(null, preparedStatement, conn);
		}

		return rqmProjectForm;
	}
	/**
	 * Updates name and description of the row whose id is in the form. An unknown id updates zero
	 * rows and yields -100 with the same "Create failed!" text the insert uses.
	 */
	public static RequestStatus editRqmProject(RQMProjectForm newProjectForm) {

		RequestStatus requestStatus = new RequestStatus();
		Connection conn = null;
		PreparedStatement preparedStatement = null;
		try {
			conn = ADSConnectionPool.getConnection();
			preparedStatement = 
					SqlQueryLoader.prepareStatement(conn, "com.ads.requirementsmanager.dao.requirementmanagerdao.editrqmproject");
			preparedStatement.setString(1, newProjectForm.getRqmProjectName());
			preparedStatement.setString(2, newProjectForm.getRqmProjectDescription());
			preparedStatement.setInt(3, newProjectForm.getRqmProjectId());

			int result = preparedStatement.executeUpdate();
			if (result <= 0) {
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
				return requestStatus;
			}
			requestStatus.setRequestSuccess(true);
		} 
			
		catch (Exception Ex) {
			
			logger.error("Exception Occured in editRQMProject method ",Ex);
			return requestStatus;
			
		}
		finally{
			ADSConnectionPool.release(null, preparedStatement, conn);
		}
		
		return requestStatus;
	}

	/**
	 * Deletes the project row by id. On success the message is set as well as the flag. On an
	 * exception only the message changes, while the status number keeps its default.
	 */
	public static RequestStatus deleteRqmProject(int projectID) {
		RequestStatus requestStatus = new RequestStatus();
		Connection conn = null;
		PreparedStatement preparedStatement = null;
		try {
			conn = ADSConnectionPool.getConnection();
			preparedStatement = 
					SqlQueryLoader.prepareStatement(conn, "com.ads.requirementsmanager.dao.requirementmanagerdao.deleterqmproject");
			preparedStatement.setInt(1, projectID);
			int result = preparedStatement.executeUpdate();
			if (result <= 0) {
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
				return requestStatus;
			}
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Project Deleted Successfully");

		} 
		catch (Exception Ex) {
			logger.error("Exception Occured in deleteRQMProject method ",Ex);
			requestStatus.setStatusMessage("Failure in updating the Project");
			return requestStatus;
		}
		finally{
			ADSConnectionPool.release(null, preparedStatement, conn);
		}
		
		return requestStatus;
	}

	/**
	 * Returns one form per project row, with subject, specification and artifact counts, and an
	 * AuditHistory filled from the row's own columns instead of a HistoryDao lookup. The list is
	 * created only when a first row exists, so no rows gives null rather than an empty list. A
	 * failure part-way through returns the rows already read.
	 */
	public static List<RQMProjectForm> getRqmProjectList() {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		List<RQMProjectForm> projectList = null;

		try {
			conn = ADSConnectionPool.getConnection();
			ps = 
					SqlQueryLoader.prepareStatement(conn, "com.ads.requirementsmanager.dao.requirementmanagerdao.getlistrqmprojects");
			// The query takes the project object type in two positions, and both get the same
			// parsed value.
			ps.setInt(1, Integer.parseInt(AMMObjectTypes.REQM_PROJECT_ID));
			ps.setInt(2, Integer.parseInt(AMMObjectTypes.REQM_PROJECT_ID));
			rs = ps.executeQuery();

			if (rs.next()) {
				projectList = new ArrayList<RQMProjectForm>();
				// A do-while is used because the rs.next() above has already moved onto the first
				// row, which a plain while would skip.
				do {
					RQMProjectForm rqmProjectForm = new RQMProjectForm();
					AuditHistory auditHistory = new AuditHistory();
					rqmProjectForm.setRqmProjectId(rs.getInt("PROJECT_ID"));
					rqmProjectForm.setRqmProjectName(rs
							.getString("PROJECT_NAME"));
					rqmProjectForm.setRqmProjectDescription(rs
							.getString("PROJECT_DESCRIPTION"));
					rqmProjectForm
							.setSubjectsCount(rs.getInt("COUNT_RQM_SUBJECT_ID"));
					rqmProjectForm.setSpecificationsCount(rs
							.getInt("COUNT_RQM_SPEC_ID"));
					rqmProjectForm.setArtifactsCount(rs
							.getInt("SPEC_ARTIFACT_COUNT"));
					auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
					auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					auditHistory
							.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
					auditHistory.setLastModifiedDate(rs
							.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					rqmProjectForm.setAuditHistory(auditHistory);
					projectList.add(rqmProjectForm);
				} while (rs.next());
			}

		} catch (SQLException | NumberFormatException ex) {
			logger.error("Exception Occured in getListRQMProjects method ",ex);
			return projectList;
		}
		finally{
			ADSConnectionPool.release(rs, ps, conn);
		}
		
		return projectList;
	}


	/**
	 * Runs three count queries on one connection and joins them as "spec:subject:artifact": 4
	 * specifications, 2 subjects and 0 artifacts give "4:2:0". A query returning no row leaves its
	 * count at 0. An exception is logged and stops the sequence, so later counts stay 0 while a
	 * string is still returned.
	 */
	public static String getProjectDataCounts(int projectID) {
		int specCount = 0;
		int subjectCount = 0;
		int artifactCount = 0;

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement preparedStatement = null;
		try {

			// get the Specification count based on the project
			conn = ADSConnectionPool.getConnection();
			preparedStatement = 
					SqlQueryLoader.prepareStatement(conn, "com.ads.requirementsmanager.dao.requirementmanagerdao.getspecscount");
			preparedStatement.setInt(1, projectID);
			rs = preparedStatement.executeQuery();
			// This loop keeps the last row's value, whereas the two later counts read only the
			// first row.
			while (rs.next())
				specCount = rs.getInt("COUNT_RQM_SPEC_ID");
			// Each step's result set and statement are released before the next statement is
			// prepared, while the connection stays open for all three; the finally block releases
			// the last pair together with the connection.
			ADSConnectionPool.release(rs, preparedStatement);

			// get the Subjects count based on the project
			preparedStatement = 
					SqlQueryLoader.prepareStatement(conn, "com.ads.requirementsmanager.dao.requirementmanagerdao.getsubjectscount");
			preparedStatement.setInt(1, projectID);
			rs = preparedStatement.executeQuery();
			if (rs.next())
				subjectCount = rs.getInt("COUNT_RQM_SUBJECT_ID");
			ADSConnectionPool.release(rs, preparedStatement);

			// get the artifacts count based on the project
			preparedStatement = 
					SqlQueryLoader.prepareStatement(conn, "com.ads.requirementsmanager.dao.requirementmanagerdao.getartifactcount");
			preparedStatement.setInt(1, projectID);
			rs = preparedStatement.executeQuery();
			if (rs.next())
				artifactCount = rs.getInt("COUNT_RQM_ARTIFACT_ID");
		} 
		catch (Exception Ex) {
			logger.error("Exception Occured in getProjectDataCounts method,for projectId:"+projectID,Ex);
		}
		finally{
			ADSConnectionPool.release(rs, preparedStatement, conn);
		}

		return specCount + ":" + subjectCount + ":" + artifactCount;

	}

	/**
	 * Same per-row mapping as the project list but with no audit history, and likewise null when
	 * the query returns no rows.
	 */
	public static List<RQMProjectForm> getRqmProjectsTree() {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		List<RQMProjectForm> projectList = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.ads.requirementmanager.dao.requirementmanagerdao.getprojectstree");
			rs = ps.executeQuery();

			if (rs.next()) {
				projectList = new ArrayList<RQMProjectForm>();
				do {
					RQMProjectForm rqmProjectForm = new RQMProjectForm();
					rqmProjectForm.setRqmProjectId(rs.getInt("PROJECT_ID"));
					rqmProjectForm.setRqmProjectName(rs
							.getString("PROJECT_NAME"));
					rqmProjectForm.setRqmProjectDescription(rs
							.getString("PROJECT_DESCRIPTION"));
					rqmProjectForm
							.setSubjectsCount(rs.getInt("COUNT_RQM_SUBJECT_ID"));
					rqmProjectForm.setSpecificationsCount(rs
							.getInt("COUNT_RQM_SPEC_ID"));
					rqmProjectForm.setArtifactsCount(rs
							.getInt("SPEC_ARTIFACT_COUNT"));
					projectList.add(rqmProjectForm);
				} while (rs.next());
			}

		}

		catch (SQLException | NumberFormatException ex) {
			logger.error("Exception Occured in getListRQMProjectsTree method ",ex);
			return projectList;
		}
		finally{
			ADSConnectionPool.release(rs, ps, conn);
		}
		
		return projectList;
	}

	/**
	 * Stores a preference under a key made of name, underscore and user id: preference "SORT" for
	 * user "u1" is stored as "SORT_u1". Any null argument makes the method return without touching
	 * the database. Failures are only logged, so the caller cannot tell whether the row was
	 * written.
	 */
	public static void insertUserPreference(String userId,
			String preferenceName, String preferenceValue) {
		if (userId == null || preferenceName == null || preferenceValue == null)
			return;

		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.ads.requirementsmanager.dao.requirementmanagerdao.inseruserprefrnce");
			ps.setString(1, preferenceName + "_" + userId);
			ps.setString(2, preferenceValue);
			ps.executeUpdate();

		} 
		catch (Exception Ex) {
			logger.error("Exception Occured in insertUserPreference method",Ex);
			return;
		}
		finally{
			ADSConnectionPool.release(null, ps, conn);
		}
		
	}

	/**
	 * Sets preferenceVal on the row keyed status + "_" + userId. Unlike insertUserPreference there
	 * is no null check, so a null userId is concatenated as the text "null".
	 */
	public static void updateUserVersion(String userId, String status, String preferenceVal) {

		Connection conn = null;
		PreparedStatement preparedStatement = null;
		try {
			conn = ADSConnectionPool.getConnection();
			String versionPref = "RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE";
			preparedStatement =
					SqlQueryLoader.prepareStatement(conn, "com.ads.requirementsmanager.dao.requirementmanagerdao.updateuserprefrnce");
			preparedStatement.setString(1, preferenceVal);
			preparedStatement.setString(2, status + "_" + userId);
			// The version-label preference name is bound wrapped in % characters on both sides.
			preparedStatement.setString(3, "%" + versionPref + "%");
			preparedStatement.executeUpdate();
		} catch (Exception Ex) {
			logger.error("Exception Occured in updateUserVersion method",Ex);
			return;
		}
		finally{
			ADSConnectionPool.release(null, preparedStatement, conn);
		}
		
	}
	

	/**
	 * Same mapping as getRqmProject but matched by name, taking the id from the row itself. If
	 * several rows match, only the first is used.
	 */
	public static RQMProjectForm getRqmProjectByName(String projectName) {
		Connection conn = null;
		RQMProjectForm rqmProjectForm = null;
		PreparedStatement preparedStatement = null;

		try {

			conn = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(conn,
					"com.ads.requirementsmanager.dao.requirementmanagerdao.getrqmprojectbyname");
			preparedStatement.setString(1, projectName);
			ResultSet rs = preparedStatement.executeQuery();

			if (rs.next()) {
				rqmProjectForm = new RQMProjectForm();
				rqmProjectForm.setRqmProjectId(rs.getInt("PROJECT_ID"));
				rqmProjectForm.setRqmProjectName(rs.getString("PROJECT_NAME"));
				rqmProjectForm.setRqmProjectDescription(rs
						.getString("PROJECT_DESCRIPTION"));
				rqmProjectForm
						.setAuditHistory(HistoryDao.getAuditHistoryDetails(rs
								.getInt("PROJECT_ID"), Integer
								.parseInt(AMMObjectTypes.REQM_PROJECT_ID)));
				rqmProjectForm.setSubjectsList(null);
			}

		} catch (SQLException | NumberFormatException Ex) {
			logger.error("Exception Occured in getRQMProject method ",Ex);
			return rqmProjectForm;
			
		}
		finally{
			ADSConnectionPool.release(null, preparedStatement, conn);
		}
		return rqmProjectForm;
	}

	/**
	 * The type string chooses which query maps the id to project ids: "specificationArtifact" or
	 * "artifact". The list is created up front, so no matches give an empty list rather than null.
	 */
	public static List<Integer> getProjectIds(String id, String type) {
		Connection conn = null;
		PreparedStatement preparedStatement = null;
		List<Integer> projectList = new ArrayList<Integer>();

		try {
			conn = ADSConnectionPool.getConnection();
			String query = "";
			if("specificationArtifact".equals(type)){
				query = "com.ads.requirementsmanager.dao.requirementmanagerdao.getProjectIds";
			}else if("artifact".equals(type)){
				query = "com.ads.requirementsmanager.dao.requirementmanagerdao.getProjectIdsforartifacts";
			}

			preparedStatement = SqlQueryLoader.prepareStatement(conn,query);
			// The id is bound as a string, whatever column type the chosen query compares it with.
			preparedStatement.setString(1, id);
			ResultSet rs = preparedStatement.executeQuery();

			while(rs.next()){
				projectList.add(rs.getInt("PROJECT_ID"));
			}

		} catch (SQLException | NumberFormatException Ex) {
			logger.error("Exception Occured in getRQMProject method ",Ex);
			return projectList;
			
		}
		finally{
			ADSConnectionPool.release(null, preparedStatement, conn);
		}
		
		return projectList;
	}

}
