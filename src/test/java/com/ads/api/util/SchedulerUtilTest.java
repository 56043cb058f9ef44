/*
 * Exercises SchedulerUtil by scheduling a metadata ELN job on an environment and reading it back.
 * Setup loads the queries, object types and permission map, configures the Quartz scheduler,
 * registers the Administrator and builds the util that the test shares. The test creates the job,
 * checks that a second create is refused, reads the one stored job with its type, interval,
 * options, next run and creator, then clears the environment's jobs of that type. The scheduler is
 * configured before the util is built and before any job is created.
 */
package com.ads.api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.util.ApplicationUtil;
import com.quarazo.api.beans.scheduler.MetadataELNJobOptions;
import com.quarazo.api.beans.scheduler.SchedulerJob;
import com.security.ObjectPermissionFactory;
import com.security.QuartzSchedulerManager;
import com.security.SessionRegistry;
import com.security.SqlQueryLoader;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SchedulerUtilTest {

	private static final String TOKEN = "scheduler-util-test";
	/**
	 * Built once in setup after the scheduler is configured; the test only uses it.
	 */
	private static SchedulerUtil util;

	@BeforeAll
	static void repository() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		MastersBag.reloadAMMObjectTypes();
		ObjectPermissionFactory.loadPermissionMap();
		Properties settings = new Properties();
		// The only setting passed to the scheduler is the repository database type.
		settings.setProperty("DBType", "SQLSERVER");
		QuartzSchedulerManager.configureScheduler(settings);
		SessionRegistry.addUserDetails(TOKEN, new UserDao().getUserDetailsByUserId("Administrator"));
		util = new SchedulerUtil(BaseUtil.TokenType.USER_DETAILS.toString(), TOKEN);
	}

	@AfterAll
	static void logout() {
		SessionRegistry.removeUserDetails(TOKEN);
	}

	@Test
	void jobIsScheduledOnAnObjectListedAndCleared() {
		// Masking with 0x3fffffff (2^30 - 1) keeps the low 30 bits, giving an id from 0 to
		// 1,073,741,823 that differs between runs, so jobs left by earlier runs do not affect the
		// duplicate check or the count of one.
		long environmentId = System.nanoTime() & 0x3fffffff;
		SchedulerJob job = new SchedulerJob();
		job.setObjectType("SM_ENVIRONMENT");
		job.setObjectId(environmentId);
		job.setJobName("ELN " + environmentId);
		job.setJobType(APIConstants.JOBType.METADATA_ELN);
		// 86,400,000 ms is 24 hours, so the first run lies a day in the future.
		job.setScheduledDateTime(new Date(System.currentTimeMillis() + 86_400_000L));
		job.setInterval(APIConstants.JOBInterval.EVERY_DAY);
		MetadataELNJobOptions options = new MetadataELNJobOptions();
		// The selection is read back as a map from catalog name to a list of ids, here Finance to
		// [7].
		options.addCatalogSelection("Finance", 7L);
		job.setJobOptions(options);

		assertTrue(util.createJob(job).isRequestSuccess());
		// The same job, unchanged, is refused on its second create.
		assertFalse(util.createJob(job).isRequestSuccess(), "a job name is used once per object type");

		List<SchedulerJob> jobs = util.getJobs("SM_ENVIRONMENT", environmentId);
		assertEquals(1, jobs.size());
		SchedulerJob read = jobs.get(0);
		assertEquals(APIConstants.JOBType.METADATA_ELN, read.getJobType());
		assertEquals(APIConstants.JOBInterval.EVERY_DAY, read.getInterval());
		assertEquals(Map.of("Finance", List.of(7L)), ((MetadataELNJobOptions) read.getJobOptions()).getCatalogSelection());
		// Only the scheduled time was set, so the next run time comes back filled in by the
		// scheduler side.
		assertNotNull(read.getNextScheduledRunDateTime());
		// The creator comes from the session user behind the token, not from the job bean.
		assertEquals("Administrator", read.getAuditHistory().getCreatedBy());

		// Jobs are cleared by object type, object id and job type; afterwards none are listed for
		// the environment.
		assertTrue(util.clearJobs("SM_ENVIRONMENT", environmentId, APIConstants.JOBType.METADATA_ELN).isRequestSuccess());
		assertTrue(util.getJobs("SM_ENVIRONMENT", environmentId).isEmpty());
	}
}
