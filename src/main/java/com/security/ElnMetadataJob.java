/*
 * Runs a Spark job that writes expanded logical names for the tables and columns of environments
 * back to the metadata database. It opens a Spark session, gives the JDBC settings to a
 * MetadataElnWriter, and loads the requested business objects once. Then, for each environment id,
 * it checks the existing METADATA_ELN_FORMATER schedules on the parent system and on the
 * environment to decide whether tables, columns or both still need writing. In finally, the
 * writer's temp views are dropped and the session is stopped, whether the run succeeded or failed.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.ScheduledJobsVo;
import com.ads.spark.util.SparkContext;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.spark.sql.SparkSession;
import org.json.JSONObject;

public class ElnMetadataJob {

	private static final Logger logger = LogManager.getLogger(ElnMetadataJob.class);

	public static RequestStatus runMetadataElnJob(ElnJobParams elnParams) {
		SparkSession sparkSession = null;

		// Starts as failure and is replaced only by updateMetadata calls, so it stays false if no
		// environment is written.
		RequestStatus requestStatus = new RequestStatus<Boolean>(false);
		MetadataElnWriter metaDataElnWriter = null;

		try {

			sparkSession = SparkContext.getSparkSession("METADATA_ELN_SPARK_JOB",
					ApplicationUtil.getSparkProperties());

			DBProperties props = ADSConnectionPool.getDBProperties();
			Properties connectionProperties = new Properties();
			connectionProperties.put("driver", props.getDriverName());
			connectionProperties.put("url", props.getUrl());
			connectionProperties.put("user", props.getUserName());
			connectionProperties.put("password", props.getSecretCode());

			// Properties for JDBC connection
			Map<String, String> jdbcOptions = new HashMap<>();
			jdbcOptions.put("driver", props.getDriverName());
			jdbcOptions.put("url", props.getUrl());
			jdbcOptions.put("user", props.getUserName());
			jdbcOptions.put("password", props.getSecretCode());

			metaDataElnWriter = new MetadataElnWriter(connectionProperties, jdbcOptions);

			// Load business objects into Spark from the metadata database for
			// the given object types.
			metaDataElnWriter.loadBusinessObjects(sparkSession, elnParams.objectIdsByType);

			int scope = 0; // 0=no scope, 1=metadata scope, 2=system scope
			// Any other or null scope leaves 0, so no schedules are checked and both flags come
			// straight from elnParams.
			if ("SM_METADATA".equals(elnParams.scope)) {
				scope = 1;
			} else if ("SM_SYSTEM".equals(elnParams.scope)) {
				scope = 2;
			}
			// Only SM_ENVIRONMENT requests are processed; any other objectType returns the initial
			// false status.
			if ("SM_ENVIRONMENT".equals(elnParams.objectType)) {
				SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
				JSONObject criteria = new JSONObject();
				criteria.put("jobType", "METADATA_ELN_FORMATER");
				// Maps environment id to parent system id; one lookup fills the entry for every
				// environment of that system, so sibling ids skip the helper calls.
				Map<Integer, Integer> envSysCache = new HashMap<Integer, Integer>();
				for (Integer objectId : elnParams.objectIds) {
					boolean doTables = elnParams.includeTables;
					boolean doColumns = elnParams.includeColumns;
					// Skip the parts already covered by ELN schedules of the
					// parent system, then of the environment itself
					if (scope == 1) { // SM_METADATA parent first
						int sysId = envSysCache.getOrDefault(objectId, 0);
						// 0 means not cached, so a system id of 0 from the helper is looked up
						// again for each such id.
						if (sysId == 0) {
							sysId = systemEnvHelper.getSysIdbyEnvId(objectId);
							List<Integer> envIds = systemEnvHelper.getAllEnvironmentIdsBySysId(sysId, -1);
							for (Integer e : envIds) {
								envSysCache.put(e, sysId);
							}
						}

						// criteria is shared by every id and both passes; objectTypeId and
						// objectId are overwritten before each query.
						criteria.put("objectTypeId", AMMObjectTypes.SM_SYSTEM_ID);
						criteria.put("objectId", sysId);
						List<ScheduledJobsVo> schedules = JobSchedulerService.getScheduledJobs(criteria, null);
						for (ScheduledJobsVo curSchedule : schedules) {
							if (curSchedule.getJobType().name()
									.equals(ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER.name())) {
								Map paramsMap = curSchedule.getJobParamsMap();
								// A schedule without elnScope counts as covering both tables and
								// columns. For example, a parent schedule with TABLES and an
								// environment schedule with COLUMNS leave both flags false, so
								// nothing is written for that id.
								String elnScope = (String) paramsMap.getOrDefault("elnScope", "BOTH");
								if ("BOTH".equals(elnScope)) {
									doTables = false;
									doColumns = false;
								} else if ("TABLES".equals(elnScope)) {
									doTables = false;
								} else if ("COLUMNS".equals(elnScope)) {
									doColumns = false;
								}
								// Stops scanning once both parts are covered.
								if (!doTables && !doColumns) {
									break;
								}
							}
						}
					}

					// Skipped when the parent's schedules already covered both parts; SM_SYSTEM
					// scope checks only the environment's own schedules.
					if ((scope == 1 || scope == 2) && (doTables || doColumns)) {
						criteria.put("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID);
						criteria.put("objectId", objectId);
						List<ScheduledJobsVo> schedules = JobSchedulerService.getScheduledJobs(criteria, null);
						for (ScheduledJobsVo curSchedule : schedules) {
							if (curSchedule.getJobType().name()
									.equals(ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER.name())) {
								Map paramsMap = curSchedule.getJobParamsMap();
								String elnScope = (String) paramsMap.getOrDefault("elnScope", "BOTH");
								if ("BOTH".equals(elnScope)) {
									doTables = false;
									doColumns = false;
								} else if ("TABLES".equals(elnScope)) {
									doTables = false;
								} else if ("COLUMNS".equals(elnScope)) {
									doColumns = false;
								}
								if (!doTables && !doColumns) {
									break;
								}
							}
						}

					}

					// Process: update tables/columns as requested
					if (doTables || doColumns) {
						// Overwritten for each id, so the returned status reflects only the last
						// environment written.
						requestStatus = metaDataElnWriter.updateMetadata(sparkSession, objectId, doTables, doColumns,
								elnParams.separator);
					}

				}
			}
		} catch (Exception e) {
			// Logged and not rethrown; the caller gets whatever status was set before the failure.
			logger.error("Exception Occured during Method updateMetadataELN " + e.getMessage(), e);
		} finally {
			// The writer's views are dropped before the session is stopped, and only when a
			// session was created.
			if (sparkSession != null) {
				if (metaDataElnWriter != null) {
					metaDataElnWriter.dropViews(sparkSession);
					metaDataElnWriter.dropBgoView(sparkSession);
				}
				sparkSession.catalog().clearCache();
				sparkSession.stop();
			}
		}
		return requestStatus;
	}
}
