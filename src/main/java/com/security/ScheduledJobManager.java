package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * The records of the app data migrator jobs (APP_DATA_MIGRATOR_JOBS): marking a job deleted,
 * deleting its record, asking a running job to terminate and reading a job's details. Building a
 * manager hands it the user the static operations are done for on the same thread.
 */
public class ScheduledJobManager {

	private static final Logger logger = LogManager.getLogger(ScheduledJobManager.class);

	private static final ThreadLocal<UserDetails> currentUser = new ThreadLocal<>();

	public ScheduledJobManager(UserDetails userDetails) {
		currentUser.set(userDetails);
	}

	public ScheduledJobManager(ContextHolder context) {
		this(context == null ? null : context.getUserDetails());
	}

	/** Marks the job deleted; its Quartz job is removed by the caller. */
	public static RequestStatus prepareJobDeletion(int jobId) {
		return status(update("com.security.scheduledjobmanager.softdeletejob", userId(), jobId) > 0, "Job " + jobId);
	}

	/** Deletes the record of the job. */
	public static RequestStatus deleteJobRecord(String jobId) {
		return status(update("com.security.scheduledjobmanager.deletejob", jobId) > 0, "Job " + jobId);
	}

	/** Removes the job from the scheduler and deletes its record. */
	public static RequestStatus deleteJob(String jobId) {
		List<JSONObject> rows = query("com.security.scheduledjobmanager.getjobdetailsbyid", jobId);
		if (rows.isEmpty()) {
			return new RequestStatus(false, "Job " + jobId + " not found");
		}
		JobSchedulerService.removeScheduledJob(rows.get(0).getString("JOB_NAME"), AMMObjectTypes.APP_DATA_MIGRATOR_JOBS, true);
		return deleteJobRecord(jobId);
	}

	/** Marks a job of the given job type as terminating; refused when the job is not running. */
	public final RequestStatus terminateJobExecution(int jobId, int jobsTypeId, String jobType) {
		logger.info("Terminating {} job {} of object type {}", jobType, jobId, jobsTypeId);
		return status(update("com.security.scheduledjobmanager.terminatejob", userId(), jobId) > 0, "Running job " + jobId);
	}

	/** The job's record as JSON (column names as keys), empty when there is none. */
	public final JSONObject getJobDetailsById(String jobId) {
		List<JSONObject> rows = query("com.security.scheduledjobmanager.getjobdetailsbyid", jobId);
		return rows.isEmpty() ? new JSONObject() : rows.get(0);
	}

	static String userId() {
		UserDetails user = currentUser.get();
		return user == null ? null : user.getUserId();
	}

	private static RequestStatus status(boolean done, String what) {
		return new RequestStatus(done, done ? "Success" : what + " not found");
	}

	/** Runs the named update with the parameters in order; the count of rows changed, -1 on error. */
	public static int update(String key, Object... params) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			return ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception Occured in " + key, e);
			return -1;
		} finally {
			ADSConnectionPool.release(ps, con);
		}
	}

	/** Runs the named query with the parameters in order; its rows as JSON objects. */
	public static List<JSONObject> query(String key, Object... params) {
		List<JSONObject> rows = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				JSONObject row = new JSONObject();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					row.put(meta.getColumnLabel(i).toUpperCase(), rs.getObject(i) == null ? JSONObject.NULL : rs.getObject(i));
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in " + key, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return rows;
	}
}
