/*
 * Exposes eight SOAP operations, and each one hands WebServiceSignIn.call five things: the
 * injected request context, the header credentials, the output format, a SchedulerUtil constructor
 * reference, and a lambda naming one SchedulerUtil method. The string that call returns goes back
 * to the client unchanged. The class holds no state apart from the injected context. Two
 * operations, getJobs and clearJobs, choose between two util methods depending on whether the
 * optional jobType is null or empty.
 */
package com.ads.services.webservice;

import com.ads.api.util.SchedulerUtil;
import com.security.WebServiceSignIn;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

/**
 * Description: SchedulerService handles the requests of web service clients for the scheduler API
 * (SchedulerUtil): create, update, read, delete and clear the scheduled jobs of an object. The
 * jobs are given as JSON (a job, or an array of jobs, as the REST scheduler takes them). Each
 * operation signs the caller in with the Username and Password headers and answers in the output
 * format asked for (XML or JSON).
 */
@WebService(serviceName = "SchedulerService")
public class SchedulerService {

	/**
	 * The container injects this; a JAX-WS WebServiceContext reflects whichever request is being
	 * served, so one field serves concurrent calls.
	 */
	@Resource
	private WebServiceContext wsctx;

	/**
	 * The single-job and multi-job create operations differ only in the element name, jobDetails
	 * or jobsDetails, and in the util method called.
	 */
	@WebMethod(operationName = "createJob")
	public String createJob(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "jobDetails") String jobDetails) {
		// The lambda captures jobDetails and outputFormat; outputFormat goes both to the sign-in
		// call and to createJobAs, so one value governs both.
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, SchedulerUtil::new, util -> util.createJobAs(jobDetails, outputFormat));
	}

	@WebMethod(operationName = "createJobs")
	public String createJobs(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "jobsDetails") String jobsDetails) {
		// The whole jobsDetails string reaches createJobsAs as sent; no splitting into jobs
		// happens in this class.
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, SchedulerUtil::new, util -> util.createJobsAs(jobsDetails, outputFormat));
	}

	@WebMethod(operationName = "updateJob")
	public String updateJob(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "jobDetails") String jobDetails) {
		// Same shape as createJob; only the util method differs, so the job string is forwarded
		// untouched.
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, SchedulerUtil::new, util -> util.updateJobAs(jobDetails, outputFormat));
	}

	@WebMethod(operationName = "updateJobs")
	public String updateJobs(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "jobsDetails") String jobsDetails) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, SchedulerUtil::new, util -> util.updateJobsAs(jobsDetails, outputFormat));
	}

	/**
	 * Keys a job by objectType and jobName only, with no objectId, unlike getJobs and clearJobs.
	 */
	@WebMethod(operationName = "getJob")
	public String getJob(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "objectType") String objectType, @XmlElement(required = true) @WebParam(name = "jobName") String jobName) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, SchedulerUtil::new, util -> util.getJobAs(objectType, jobName, outputFormat));
	}

	/**
	 * jobType is the only optional element here (required = false), so an omitted jobType arrives
	 * as null.
	 */
	@WebMethod(operationName = "getJobs")
	public String getJobs(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "objectType") String objectType, @XmlElement(required = true) @WebParam(name = "objectId") long objectId, @XmlElement(required = false) @WebParam(name = "jobType") String jobType) {
		// Example: a null or "" jobType calls getJobsAs(objectType, objectId, outputFormat), while
		// "X" calls the overload that takes jobType before outputFormat; a blank " " is not empty
		// and takes the second branch.
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, SchedulerUtil::new, util -> jobType == null || jobType.isEmpty()
				? util.getJobsAs(objectType, objectId, outputFormat) : util.getJobsAs(objectType, objectId, jobType, outputFormat));
	}

	@WebMethod(operationName = "deleteJob")
	public String deleteJob(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "objectType") String objectType, @XmlElement(required = true) @WebParam(name = "jobName") String jobName) {
		// Uses the same objectType and jobName keys as getJob.
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, SchedulerUtil::new, util -> util.deleteJobAs(objectType, jobName, outputFormat));
	}

	@WebMethod(operationName = "clearJobs")
	public String clearJobs(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "objectType") String objectType, @XmlElement(required = true) @WebParam(name = "objectId") long objectId, @XmlElement(required = false) @WebParam(name = "jobType") String jobType) {
		// Same null-or-empty test as getJobs, but the two branches call differently named methods,
		// clearJobsAs and clearJobsByJobTypeAs, instead of overloads.
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, SchedulerUtil::new, util -> jobType == null || jobType.isEmpty()
				? util.clearJobsAs(objectType, objectId, outputFormat) : util.clearJobsByJobTypeAs(objectType, objectId, jobType, outputFormat));
	}
}
