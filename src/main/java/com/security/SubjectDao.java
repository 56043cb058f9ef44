/*
 * Static data-access calls for requirement subjects, which sit under a project and may have a
 * parent subject. They create, read, update, list and delete RQMSubjectForm records and return
 * subject ids for a hierarchy. Each call borrows a pooled connection, runs a keyed query from
 * SqlQueryLoader and releases resources in finally; errors are logged and become a failure status,
 * null, or an empty result. findById and findList fetch audit history from HistoryDao for each
 * row. delete first reads the specifications under the subject through RqmSpecificationDao,
 * removes them in one statement, then removes the subject on the same connection.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.form.RQMSubjectForm;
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

public class SubjectDao {

	private static final Logger logger = LogManager.getLogger(SubjectDao.class);

	/**
	 * If no row is inserted, the status gets number -100 and the message "Create failed!".
	 * Otherwise the generated SUBJECT_ID becomes the user object. On an SQLException the status
	 * number is the driver's vendor error code, which lets callers tell the two failures apart.
	 */
	public static RequestStatus<Integer> insert(RQMSubjectForm rqmSubjectForm) {

		RequestStatus<Integer> status = new RequestStatus<Integer>(false);
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;

		try {
			connection = ADSConnectionPool.getConnection();
			// Naming SUBJECT_ID here is what lets getGeneratedKeys below return the new id.
			statement = SqlQueryLoader.prepareStatementWithColumnNames(connection, "com.ads.requirementsmanager.dao.rqmsubjectdao.insertnewrqmsubject",
					new String[] { "SUBJECT_ID" });

			statement.setInt(1, rqmSubjectForm.getRqmProjectId());
			statement.setInt(2, rqmSubjectForm.getRqmParentSubjectId());
			statement.setString(3, rqmSubjectForm.getRqmSubjectName());
			statement.setString(4, rqmSubjectForm.getRqmSubjectDescription());

			int rowCount = statement.executeUpdate();

			if (rowCount <= 0) {
				status.setStatusNumber(-100);
				status.setStatusMessage("Create failed!");
			} else {

				rs = statement.getGeneratedKeys();
				
				if (rs.next()) {
					int lastInsertId = rs.getInt(1);
					status.setRequestSuccess(true);
					status.setUserObject(lastInsertId);
				}
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in insertNewRQMSubject method ", e);
			status.setStatusNumber(e.getErrorCode());
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return status;
	}
	
	/**
	 * Returns null when no row matches or on a caught error. The subject id is copied from the
	 * argument rather than read from the row, and audit history is keyed by SUBJECT_ID with the
	 * subject object type.
	 */
	public static RQMSubjectForm findById(int rqmSubjectId) {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs;
		RQMSubjectForm rqmSubjectForm = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement  = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmSubjectdao.getrqmsubject");
			statement.setInt(1, rqmSubjectId);
			
			rs = statement.executeQuery();
			if(rs.next()){
				rqmSubjectForm = new RQMSubjectForm();
				rqmSubjectForm.setRqmSubjectId(rqmSubjectId);
				rqmSubjectForm.setRqmParentSubjectId(rs.getInt("PARENT_SUBJECT_ID"));
				rqmSubjectForm.setRqmSubjectName(rs.getString("SUBJECT_NAME"));
				rqmSubjectForm.setRqmProjectId(rs.getInt("PROJECT_ID"));
				rqmSubjectForm.setRqmSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));		
				rqmSubjectForm.setAuditHistory(HistoryDao.getAuditHistoryDetails(rs.getInt("SUBJECT_ID"),Integer.parseInt(AMMObjectTypes.REQM_SUBJECT_ID)));
			}

		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getRQMSubject method ", e);
		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}
		return rqmSubjectForm;
	}

	/**
	 * Only the name and description change; the project and parent ids are not bound. Zero
	 * affected rows gives status number -99, and an SQLException gives its vendor error code.
	 */
	public static RequestStatus update(RQMSubjectForm rqmSubjectForm) {

		RequestStatus status = new RequestStatus();
		Connection connection = null;
		PreparedStatement statement = null;

		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmSubjectdao.updaterqmsubject");

			statement.setString(1, rqmSubjectForm.getRqmSubjectName());
			statement.setString(2, rqmSubjectForm.getRqmSubjectDescription());
			statement.setInt(3, rqmSubjectForm.getRqmSubjectId());

			int rowCount = statement.executeUpdate();

			if (rowCount <= 0) {
				status.setStatusNumber(-99);
				status.setStatusMessage("Update failed!");
			} else {
				status.setRequestSuccess(true);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in updateRQMSubject method ", e);
			status.setStatusNumber(e.getErrorCode());
		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}

		return status;
	}
	
	/**
	 * Both ids are bound as strings. The list stays null when there are no rows, and each row adds
	 * one HistoryDao lookup, so 20 subjects cost 20 extra queries.
	 */
	public static List<RQMSubjectForm> findList(String projectId, String parentSubjectId) {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		List<RQMSubjectForm> listSubjects = null;
		RQMSubjectForm rqmSubjectForm = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmsubjectdao.getlistrqmsubjects");

			statement.setString(1, projectId);
			statement.setString(2, parentSubjectId);

			rs = statement.executeQuery();

			if (rs.next()) {
				listSubjects = new ArrayList<RQMSubjectForm>();
				do {
					rqmSubjectForm = new RQMSubjectForm();
					rqmSubjectForm.setRqmProjectId(rs.getInt("PROJECT_ID"));
					rqmSubjectForm.setRqmSubjectId(rs.getInt("SUBJECT_ID"));
					rqmSubjectForm.setRqmParentSubjectId(rs.getInt("PARENT_SUBJECT_ID"));
					rqmSubjectForm.setRqmSubjectName(rs.getString("SUBJECT_NAME"));
					rqmSubjectForm.setRqmSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
					// The per-subject specification count comes from the query's COUNT_RQM_SPEC_ID
					// column.
					rqmSubjectForm.setSpecificationsCount(rs.getInt("COUNT_RQM_SPEC_ID"));
					rqmSubjectForm.setProjectName(rs.getString("PROJECT_NAME"));
					rqmSubjectForm.setAuditHistory(HistoryDao.getAuditHistoryDetails(rs.getInt("SUBJECT_ID"),Integer.parseInt(AMMObjectTypes.REQM_SUBJECT_ID)));
					listSubjects.add(rqmSubjectForm);
				} while (rs.next());
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getListRQMSubjects method ", e);
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return listSubjects;
	}

	/**
	 * Deletes the subject with the given id together with the specifications under it.
	 * On success the status carries the ids of the deleted specifications;
	 * on any failure the status is marked unsuccessful.
	 * 
	 * @param subjectId The id of the subject to delete.
	 * @return RequestStatus<List<Integer>> - the list of deleted specification ids.
	 */
	public static RequestStatus<List<Integer>> delete(int subjectId) {
		Connection connection = null;
		PreparedStatement statement = null;
		RequestStatus<List<Integer>> status = new RequestStatus<List<Integer>>();

		try {

			// A zero or negative id skips every step and returns the status exactly as
			// constructed, with nothing set on it.
			if (subjectId > 0) {

				List<RQMSpecificationForm> specificationsList;
				List<Integer> deletedSpecIds = new ArrayList<Integer>();
				RqmSpecificationDao specDao = new RqmSpecificationDao();

				// The specifications are read before this method's own connection is opened. A
				// null list would throw at size() below, and the catch then marks the status as
				// failed.
				specificationsList = specDao.getSpecificationsForSubject(subjectId);

				connection = ADSConnectionPool.getConnection();
				if (specificationsList.size() > 0) {
					// Each specification contributes its subject id, so the list can repeat a
					// value: three specifications under subject 7 give [7, 7, 7], which becomes
					// "7, 7, 7" once the brackets are stripped and is substituted for %SUBJECTID%.
					List<Integer> subjectIds = new ArrayList<Integer>(specificationsList.size());
					for (RQMSpecificationForm rqmSpecificationForm : specificationsList) {
						subjectIds.add(rqmSpecificationForm.getSubjectId());
						deletedSpecIds.add(rqmSpecificationForm.getSpecificationId());
					}
					String sql = SqlQueryLoader.getQuery("com.ads.requirementsmanager.dao.rqmsubjectdao.deletespecificationbysubject");
					sql = sql.replace("%SUBJECTID%", subjectIds.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
					statement = connection.prepareStatement(sql);

					statement.executeUpdate();
					// The first statement is released here because the variable is reused for the
					// subject delete; otherwise only the second statement would be released in
					// finally.
					ADSConnectionPool.release(statement);

					// Success and the deleted spec ids are recorded before the subject delete
					// runs. If that later delete affects no rows, the status stays successful; if
					// it throws, the catch resets it to false.
					status.setRequestSuccess(true);
					status.setUserObject(deletedSpecIds);
				}
				statement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmsubjectdao.deletesubject");
				statement.setInt(1, subjectId);
				int rowCount = statement.executeUpdate();

				// When the subject has no specifications, success depends only on this row count.
				if (rowCount > 0) {
					status.setRequestSuccess(true);
				}

			}
		} catch (Exception e) {
			logger.error("Exception occured in deleteRQMSubject method," + "for subjectId: " + subjectId, e);
			status.setRequestSuccess(false);
			status.setStatusMessage("Failed in deleting the Subject");
		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}

		return status;
	}

	/**
	 * Finds all the subjects that are under the subject hierarchy.
	 * @param subjectId The id of a subject.
	 * @return The subject ids joined with '~'.
	 */
	public static String getSubjectHierarchyIds(String subjectId) {
		Connection connection = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// The ids are joined with '~' in row order; rows 4, 9 and 12 give "4~9~12". No rows, a
		// non-numeric id or any error give an empty string.
		StringBuilder sb = new StringBuilder();
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmsubjectdao.getsubjectheirarchycount");
			ps.setInt(1, Integer.parseInt(subjectId));
			rs = ps.executeQuery();
			while (rs.next()) {
				final String id = rs.getString("SUBJECT_ID");
				if (sb.length() == 0) {
					sb.append(id);
				} else {
					sb.append('~');
					sb.append(id);
				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured in getSubjectHeirarchyCount method," + "for subjectId:" + ApplicationUtil.replaceCLRFString(subjectId), e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return sb.toString();
	}

	/**
	 * Finds ids of subjects that come under either the given project id (if node type is <strong>PROJECT</strong>) 
	 * or under the given subject id.
	 * 
	 * @param nodeId The id of the node for which subjects list is to be retrieved.
	 * @param nodeType The type of the node for which subjects list is to be retrieved. This can be PROJECT or SUBJECT
	 *  
	 * @return The list of subject ids.
	 */
	public static List<String> getSubjectIds(String nodeId, String nodeType) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// The list starts empty rather than null, so an unknown node type, a bad id or a query
		// error all return an empty list.
		List<String> subjects = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			// The node type is compared ignoring case. Any other value throws a RuntimeException
			// that the catch below logs and swallows.
			if("PROJECT".equalsIgnoreCase(nodeType)){
				ps = SqlQueryLoader.prepareStatement(con, "com.ads.requirementsmanager.dao.rqmsubjectdao.getsubjectidsbyprojectid");
			} else if("SUBJECT".equalsIgnoreCase(nodeType)){
				ps = SqlQueryLoader.prepareStatement(con, "com.ads.requirementsmanager.dao.rqmsubjectdao.getsubjectidsbysubjectid");
			} else{
				throw new RuntimeException("Not reachable prepared statement in getSubjectIds");
			}
			
			// Integer.parseInt throws for a non-numeric node id, and that is caught the same way.
			ps.setInt(1, Integer.parseInt(nodeId));
			rs = ps.executeQuery();
			while (rs.next()) {
				final String subject = rs.getString("SUBJECT_ID");
				subjects.add(subject);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getSubjectIds method , for nodeId:" + nodeId, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return subjects;
	}
	
	/**
	 * A lighter form of findList filtered by project only, with no specification count, project
	 * name or audit history. It returns null when the project has no subjects.
	 */
	public static List<RQMSubjectForm> findByProject(String projectId) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		List<RQMSubjectForm> listSubjects = null;
		RQMSubjectForm rqmSubjectForm = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementmanager.dao.rqmsubjectdao.getsubjects");

			statement.setString(1, projectId);

			rs = statement.executeQuery();

			if (rs.next()) {
				listSubjects = new ArrayList<RQMSubjectForm>();
				do {
					rqmSubjectForm = new RQMSubjectForm();
					rqmSubjectForm.setRqmProjectId(rs.getInt("PROJECT_ID"));
					rqmSubjectForm.setRqmSubjectId(rs.getInt("SUBJECT_ID"));
					rqmSubjectForm.setRqmParentSubjectId(rs.getInt("PARENT_SUBJECT_ID"));
					rqmSubjectForm.setRqmSubjectName(rs.getString("SUBJECT_NAME"));
					rqmSubjectForm.setRqmSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
					listSubjects.add(rqmSubjectForm);
				} while (rs.next());
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getListRQMSubjects method ", e);
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return listSubjects;
	}
}
