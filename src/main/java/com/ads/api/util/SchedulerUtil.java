package com.ads.api.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.helper.SchedulerUtilHelper;
import com.quarazo.api.beans.scheduler.SchedulerJob;
import com.brivonix.util.RequestStatus;

import java.util.HashMap;
import java.util.List;

/**
 * The public APIs exposed for Scheduler BL layer.
 *
 */
public class SchedulerUtil extends BaseUtil
{
	/** Constructor taking the user-session token. */
	public SchedulerUtil(String token)
	{
		super(token);
	}

	/** Constructor taking the token name and value as a pair. */
	public SchedulerUtil(String tokenType, String token)
	{
		super(tokenType, token);
	}

	/**
	 * Creates a new scheduler job.
	 *
	 * @param   schedulerJob  The scheduler job.
	 *
	 * @return  The request status.
	 */
	public RequestStatus createJob(SchedulerJob schedulerJob)
	{
		// Every method here builds a new SchedulerUtilHelper bound to this instance's session
		// token, so no helper state is shared between calls.
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);

		return schedulerUtilHelper.createJob(schedulerJob);
	}

	/**
	 * Creates a new scheduler jobs.
	 *
	 * @param   schedulerJobs  The scheduler job.
	 *
	 * @return  The request status.
	 */
	public RequestStatus createJobs(List<SchedulerJob> schedulerJobs)
	{
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);

		return schedulerUtilHelper.createJobs(schedulerJobs);
	}
	
	/**
	 * Updates a scheduler job.
	 *
	 * @param   schedulerJob  The scheduler job.
	 *
	 * @return  The request status.
	 */
	public RequestStatus updateJob(SchedulerJob schedulerJob)
	{
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);

		return schedulerUtilHelper.updateJob(schedulerJob);
	}

	/**
	 * Updates scheduler jobs.
	 *
	 * @param   schedulerJobs  The scheduler job.
	 *
	 * @return  The request status.
	 */
	public RequestStatus updateJobs(List<SchedulerJob> schedulerJobs)
	{
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);

		// The result map is keyed first by object type, then by job name. For example, jobs A and
		// B of type T give {T: {A: statusA, B: statusB}}.
		HashMap<String, HashMap<String, RequestStatus>> requestStatusMap = new HashMap<String, HashMap<String,RequestStatus>>();
		// For an empty list the loop never runs, so the returned status is a fresh RequestStatus
		// with no user object set.
		RequestStatus requestStatus = new RequestStatus();

		for(SchedulerJob schedulerJob : schedulerJobs)
		{
			// A null element in the list, or a null status returned by the helper, throws a
			// NullPointerException here and ends the loop.
			RequestStatus rStatus = schedulerUtilHelper.updateJob(schedulerJob);
			HashMap<String, RequestStatus> jobNameStatusMap = new HashMap<String, RequestStatus>();
			// Reuses the existing inner map for this object type so that earlier jobs of the same
			// type stay in the result.
			if(requestStatusMap.get(schedulerJob.getObjectType()) != null)
			{
				jobNameStatusMap = requestStatusMap.get(schedulerJob.getObjectType());
			}
			// A second job with the same object type and job name replaces the earlier status
			// under that key.
			jobNameStatusMap.put(schedulerJob.getJobName(), rStatus);
			requestStatusMap.put(schedulerJob.getObjectType(), jobNameStatusMap);
			// The success flag and message are overwritten on each pass, so after the loop they
			// hold only the last job's outcome. Per-job outcomes must be read from the user object
			// map.
			requestStatus.setRequestSuccess(rStatus.isRequestSuccess());
			requestStatus.setStatusMessage(rStatus.getStatusMessage());
			// The same map is set again on every pass, so the user object always refers to the
			// full map built so far.
			requestStatus.setUserObject(requestStatusMap);
		}
		return requestStatus;
	}

	/**
	 * Fetches a scheduler job.
	 *
	 * @param   objectType  The object type.
	 * @param   jobName      The job name
	 *
	 * @return  The scheduler job.
	 */
	public SchedulerJob getJob(String objectType, String jobName)
	{
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);

		return schedulerUtilHelper.getJob(objectType, jobName);
	}

	/**
	 * Fetches all the scheduler jobs.
	 *
	 * @param   objectType
	 * @param   objectId
	 *
	 * @return  The array list of scheduler jobs.
	 */
	public List<SchedulerJob> getJobs(String objectType, long objectId)
	{
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);

		return schedulerUtilHelper.getJobs(objectType, objectId);
	}

	/**
	 * Fetches all the scheduler jobs.
	 * 
	 * @param objectType
	 * @param objectId
	 * @param jobType Not used; all the jobs of the object are returned.
	 */
	public List<SchedulerJob> getJobs(String objectType, long objectId, APIConstants.JOBType jobType)
	{
		// jobType is never passed on, so this returns exactly what getJobs(objectType, objectId)
		// returns.
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);

		return schedulerUtilHelper.getJobs(objectType, objectId);
	}

	/**
	 * Deletes a scheduler job.
	 *
	 * @param   objectType
	 * @param   jobName
	 *
	 * @return  The request status.
	 */
	public RequestStatus deleteJob(String objectType, String jobName)
	{
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);

		return schedulerUtilHelper.deleteJob(objectType, jobName);
	}

	/**
	 * Deletes all the jobs corresponding to the object.
	 *
	 * @param   objectType
	 * @param   objectId
	 *
	 * @return  The request status.
	 */
	public RequestStatus clearJobs(String objectType, long objectId) throws DAOException
	{
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);

		return schedulerUtilHelper.clearJobs(objectType, objectId);
	}
	
	/**
	 * Deletes all the jobs corresponding to the object of given job-type.
	 * 
	 * @param objectType
	 * @param objectId
	 * @param jobType
	 */
	public RequestStatus clearJobs(String objectType, long objectId, APIConstants.JOBType jobType)
	{
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);

		return schedulerUtilHelper.clearJobs(objectType, objectId, jobType);
	}

	/**
	 * Creates a new scheduler job.
	 *
	 * @param   jobDetails  The scheduler job.
	 *
	 * @return  The request status.
	 */
	public String createJobAs(String jobDetails, String outputFormat)
	{
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);

		return schedulerUtilHelper.createJobAs(jobDetails, outputFormat);
	}

	/**
	 * Creates new scheduler jobs.
	 *
	 * @param   jobsDetails  The scheduler jobs.
	 *
	 * @return  The request status.
	 */
	public String createJobsAs(String jobsDetails, String outputFormat)
	{
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);

		return schedulerUtilHelper.createJobsAs(jobsDetails, outputFormat);
	}
	
	/**
	 * Updates a scheduler job.
	 *
	 * @param   jobDetails  The scheduler job.
	 *
	 * @return  The request status.
	 */
	public String updateJobAs(String jobDetails, String outputFormat)
	{
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);

		return schedulerUtilHelper.updateJobAs(jobDetails, outputFormat);
	}

	/**
	 * Updates scheduler jobs.
	 *
	 * @param   jobsDetails  The scheduler jobs.
	 *
	 * @return  The request status.
	 */
	public String updateJobsAs(String jobsDetails, String outputFormat)
	{
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);

		return schedulerUtilHelper.updateJobsAs(jobsDetails, outputFormat);
	}
	
	/**
	 * Fetches a scheduler job.
	 *
	 * @param   objectType  The object type.
	 * @param   jobName      The job name
	 *
	 * @return  The scheduler job.
	 */
	public String getJobAs(String objectType, String jobName, String outputFormat)
	{
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);

		return schedulerUtilHelper.getJobAs(objectType, jobName, outputFormat);
	}

	/**
	 * Fetches all the scheduler jobs.
	 *
	 * @param   objectType
	 * @param   objectId
	 *
	 * @return  The array list of scheduler jobs.
	 */
	public String getJobsAs(String objectType, long objectId, String outputFormat)
	{
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);

		return schedulerUtilHelper.getJobsAs(objectType, objectId, outputFormat);
	}

	/**
	 * Fetches all the scheduler jobs.
	 * 
	 * @param objectType
	 * @param objectId
	 * @param jobType
	 */
	public String getJobsAs(String objectType, long objectId, String jobType, String outputFormat)
	{
		// jobType is taken as a string here and passed on as given, unlike getJobs, which takes
		// the enum and ignores it.
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);

		return schedulerUtilHelper.getJobsAs(objectType, objectId, jobType, outputFormat);
	}

	/**
	 * Deletes a scheduler job.
	 *
	 * @param   objectType
	 * @param   jobName
	 *
	 * @return  The request status.
	 */
	public String deleteJobAs(String objectType, String jobName, String outputFormat)
	{
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);

		return schedulerUtilHelper.deleteJobAs(objectType, jobName, outputFormat);
	}

	/**
	 * Deletes all the jobs corresponding to the object.
	 *
	 * @param   objectType
	 * @param   objectId
	 *
	 * @return  The request status.
	 */
	public String clearJobsAs(String objectType, long objectId, String outputFormat)
	{
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);

		return schedulerUtilHelper.clearJobsAs(objectType, objectId, outputFormat);
	}
	
	/**
	 * Deletes all the jobs corresponding to the object of given job-type.
	 * 
	 * @param objectType
	 * @param objectId
	 * @param jobType
	 */
	public String clearJobsByJobTypeAs(String objectType, long objectId, String jobType, String outputFormat)
	{
		// This has a different name from clearJobsAs because both take a String, String pair after
		// objectId. An overload with the same name would clash with (objectType, objectId,
		// outputFormat) plus one more string.
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);

		return schedulerUtilHelper.clearJobsByJobTypeAs(objectType, objectId, jobType, outputFormat);
	}
}
