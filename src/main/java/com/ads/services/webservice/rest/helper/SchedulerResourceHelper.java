/*
 * Creates scheduler jobs from JSON text. createJobs and createJob ask ApplicationUtil for the
 * "SchedulerResource" utility tied to the stored request. They convert the JSON into SchedulerJob
 * objects, hand those to a SchedulerUtilHelper, and return its RequestStatus with HTTP 200.
 * Conversion picks a JobOptions subclass from jobType, removes the jobOptions entry, maps the rest
 * to SchedulerJob, and then attaches the typed options. Every exception is rethrown unchanged
 * through sneakyThrow.
 */
package com.ads.services.webservice.rest.helper;

import com.ads.api.util.SchedulerUtil;
import com.ads.api.util.helper.SchedulerUtilHelper;
import com.quarazo.api.beans.scheduler.JobOptions;
import com.quarazo.api.beans.scheduler.MetadataELNJobOptions;
import com.quarazo.api.beans.scheduler.SchedulerJob;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.idr.vo.IDRJobOptions;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.http.ResponseEntity;

/**
 * Helper class providing job scheduling endpoints.
 *
 */
public class SchedulerResourceHelper {

	private final HttpServletRequest request;
	
	public SchedulerResourceHelper() {
		this(null);
	}
	
	public SchedulerResourceHelper(final HttpServletRequest request) {
		if (Objects.isNull(request)) {
			this.request = null;
		}  else {
			this.request = request;
		}
	}
	
	public ResponseEntity createJobs(final String createJobs) {
		try {
			RequestStatus utilStatus = ApplicationUtil.getUtilObject(request, "SchedulerResource");
			if (utilStatus.isRequestSuccess() && (utilStatus.getUserObject() != null)) {
				SchedulerUtil util = (SchedulerUtil) utilStatus.getUserObject();
				
				SchedulerUtilHelper schedulerHelper = new SchedulerUtilHelper(util);
							
				// Conversion runs only after the utility check passes; a bad element anywhere in
				// the array throws before any job is passed on.
				RequestStatus status = schedulerHelper.createJobs(convertToSchedulerJobs(createJobs));
				
				return ResponseEntity.ok().body(status);
				
			} else {
				throw new Exception("Login Failed Unauthorized User Access");
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
		
	}
	
	public ResponseEntity createJob(final String createJob) {
		try {
			RequestStatus utilStatus = ApplicationUtil.getUtilObject(request, "SchedulerResource");
			if (utilStatus.isRequestSuccess() && (utilStatus.getUserObject() != null)) {
				SchedulerUtil util = (SchedulerUtil) utilStatus.getUserObject();
				
				SchedulerUtilHelper schedulerHelper = new SchedulerUtilHelper(util);
				
				// The string is parsed with org.json, so invalid JSON raises a JSONException,
				// which the catch below rethrows as is.
				RequestStatus status = schedulerHelper.createJob(convertToSchedulerJob(new JSONObject(createJob)));
				
				return ResponseEntity.ok().body(status);
				
			} else {
				throw new Exception("Login Failed Unauthorized User Access");
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
		
	}
	
	public List<SchedulerJob> convertToSchedulerJobs(final String scheduleJobs) {

		List<SchedulerJob> jobs = new ArrayList<>();
		
		try {
			// Each array element must be a JSON object, or getJSONObject throws and the whole
			// conversion stops.
			JSONArray objs = new JSONArray(scheduleJobs);
			
			for (int i = 0;i < objs.length(); i++) {
				JSONObject obj = objs.getJSONObject(i);
				
				SchedulerJob job = convertToSchedulerJob(obj);
				
				jobs.add(job);
			}	
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
		
		
		return jobs;
		
	}
	
	public SchedulerJob convertToSchedulerJob(final JSONObject schedulerJobDetails) {
		SchedulerJob job = null;
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			
			// Throws if "jobOptions" is missing or is not an object; getString below does the same
			// for a missing "jobType".
			JSONObject jobOptions = schedulerJobDetails.getJSONObject("jobOptions");
			JobOptions options = null;
			
			String jobType = schedulerJobDetails.getString("jobType");
			// Matching is exact and case-sensitive: "APP_DATA_EXPORTER" maps to IDRJobOptions,
			// while "app_data_exporter" or "FOO" raises "Invalid JobType".
			switch (jobType) {
				case "METADATA_ELN":
					options = mapper.readValue(jobOptions.toString(), MetadataELNJobOptions.class);
					break;
				case "APP_DATA_IMPORTER":
				case "APP_DATA_EXPORTER":
					options = mapper.readValue(jobOptions.toString(), IDRJobOptions.class);
					break;
				default:
					throw new Exception("Invalid JobType");
			}
			
			// This changes the caller's JSONObject in place, so array elements passed in from
			// convertToSchedulerJobs lose their jobOptions entry; the typed options are set on the
			// job afterwards instead.
			schedulerJobDetails.remove("jobOptions");
			
	
			// A fresh ObjectMapper keeps Jackson's default of failing on unknown properties, so
			// any extra field left in the object makes this call throw.
			job = mapper.readValue(schedulerJobDetails.toString(), SchedulerJob.class);
			job.setJobOptions(options);		

			
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
		
		return job;
	}
	
	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Same unchecked rethrow as in ResourceManagerHelper: the original throwable escapes
		// without being declared or wrapped.
		throw (T) thrown;
	}
	
}
