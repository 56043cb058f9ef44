/*
 * Each of the four endpoints builds a new AppDataMigrationJobResourceHelper around the injected
 * request and returns its ResponseEntity unchanged, so the controller itself checks, parses and
 * stores nothing; all JSON in and out is handled by the helper.
 */
package com.ads.services.webservice.rest;

import com.ads.services.webservice.rest.helper.AppDataMigrationJobResourceHelper;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The app data migration API an instance offers the export jobs of other instances (with the
 * instance token as Authorization): create an import job, run an operation on it, delete it and
 * read the status changes of an import job.
 */
@RestController
@RequestMapping(value = "/api/appdatamigration")
@Hidden
public class AppDataMigrationJobResource {

	/**
	 * Spring injects a proxy here that resolves to the request of the current thread, so this one
	 * controller instance can serve concurrent calls and each helper sees only its own call.
	 */
	@Autowired
	private HttpServletRequest request;

	@SuppressWarnings("rawtypes")
	@PostMapping(value = "/job", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity addJob(@RequestBody String jobDetails) {
		// The job details arrive as a raw JSON string; parsing them is left to the helper.
		return new AppDataMigrationJobResourceHelper(request).addJob(jobDetails);
	}

	@SuppressWarnings("rawtypes")
	@PutMapping(value = "/job/operation", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity updateOperation(@RequestBody String jobDetails) {
		return new AppDataMigrationJobResourceHelper(request).updateOperation(jobDetails);
	}

	@SuppressWarnings("rawtypes")
	@DeleteMapping(value = "/job/{jobId}", produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity deleteJob(@PathVariable("jobId") String jobId) {
		// Here the id is bound as a String, while the status endpoint binds it as Long, so only
		// there does Spring turn a non-numeric id away before the helper is reached.
		return new AppDataMigrationJobResourceHelper(request).deleteJob(jobId);
	}

	@SuppressWarnings("rawtypes")
	@GetMapping(value = "/job/{jobId}/status", produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity getImportJobStatus(@PathVariable("jobId") Long jobId,
			@RequestParam(name = "lastHistoryId", defaultValue = "0") int lastHistoryId) {
		// An omitted lastHistoryId is bound as 0, so GET /job/7/status reaches the helper as (7,
		// 0).
		return new AppDataMigrationJobResourceHelper(request).getImportJobStatus(jobId, lastHistoryId);
	}
}
