/*
 * Builds and starts one shared Quartz scheduler that keeps its jobs in the application database as
 * a clustered JDBC job store. configureScheduler assembles the Quartz settings in code, picks the
 * SQL delegate from the DBType property, creates the scheduler and registers the application's job
 * and trigger listeners. startScheduler then starts it, so it must run after configureScheduler.
 * Both methods log failures instead of throwing.
 */
package com.security;

import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.JobListener;
import org.quartz.Scheduler;
import org.quartz.TriggerListener;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.EverythingMatcher;

public class QuartzSchedulerManager {
    private static Properties quartzProperties = null;
    /**
     * Public and null until configureScheduler gets a scheduler from the factory. It stays null if
     * configuration fails before that point.
     */
    public static Scheduler scheduler = null;
    private static JobListener jobListener = null;
    private static TriggerListener triggerListener = null;

    private static final Logger logger  = LogManager.getLogger(QuartzSchedulerManager.class);

    /**
     * Only DBType is read from dbProperties; every other Quartz setting is fixed here.
     */
    public static void configureScheduler(Properties dbProperties) {
        try {

            quartzProperties = new Properties();
            quartzProperties.setProperty("org.quartz.scheduler.instanceName", "AMM_SCHEDULER");
            // AUTO lets Quartz generate a distinct instance id for each node, which clustering
            // needs.
            quartzProperties.setProperty("org.quartz.scheduler.instanceId", "AUTO");
            quartzProperties.setProperty("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
            // Ten worker threads, so at most ten jobs run at once on this node.
            quartzProperties.setProperty("org.quartz.threadPool.threadCount", "10");
            quartzProperties.setProperty("org.quartz.threadPool.threadsInheritContextClassLoaderOfInitializingThread", "true");
            quartzProperties.setProperty("org.quartz.jobStore.class", "org.quartz.impl.jdbcjobstore.JobStoreTX");
            // DBType is compared ignoring case. For example, oracle and ORACLESERVER both pick the
            // Oracle delegate, while a missing or unlisted value falls through to the standard
            // delegate.
            if ("SQLSERVER".equalsIgnoreCase(dbProperties.getProperty("DBType"))) {
                quartzProperties.setProperty("org.quartz.jobStore.driverDelegateClass", "org.quartz.impl.jdbcjobstore.MSSQLDelegate");
            } else if ("ORACLESERVER".equalsIgnoreCase(dbProperties.getProperty("DBType")) || "ORACLE".equalsIgnoreCase(dbProperties.getProperty("DBType"))) {
                quartzProperties.setProperty("org.quartz.jobStore.driverDelegateClass", "org.quartz.impl.jdbcjobstore.oracle.OracleDelegate");
            } else if ("HSQLDB".equalsIgnoreCase(dbProperties.getProperty("DBType"))) {
                quartzProperties.setProperty("org.quartz.jobStore.driverDelegateClass", "org.quartz.impl.jdbcjobstore.HSQLDBDelegate");
            } else {
                quartzProperties.setProperty("org.quartz.jobStore.driverDelegateClass", "org.quartz.impl.jdbcjobstore.StdJDBCDelegate");

            }
            quartzProperties.setProperty("org.quartz.jobStore.dataSource", "tasksDataStore");
            // Quartz expects its tables in the database with this prefix.
            quartzProperties.setProperty("org.quartz.jobStore.tablePrefix", "AMM_SDLR_");
            // Both values are in milliseconds: a trigger late by more than 60 seconds counts as
            // misfired, and each node checks in with the cluster every 20 seconds.
            quartzProperties.setProperty("org.quartz.jobStore.misfireThreshold", "60000");
            quartzProperties.setProperty("org.quartz.jobStore.isClustered", "true");
            quartzProperties.setProperty("org.quartz.jobStore.clusterCheckinInterval", "20000");
            // Connections for the tasksDataStore named above come from this provider class.
            quartzProperties.setProperty("org.quartz.dataSource.tasksDataStore.connectionProvider.class", "com.zalnorex.mm.util.QuartzConnectionProvider");

            scheduler = new StdSchedulerFactory(quartzProperties).getScheduler();
            jobListener = new AmmJobListener();
            triggerListener = new AmmTriggerListener();
            // EverythingMatcher makes the job listener receive events for every job.
            scheduler.getListenerManager().addJobListener(jobListener, EverythingMatcher.allJobs());
            scheduler.getListenerManager().addTriggerListener(triggerListener);

         }catch (Exception e) {
            // A failure here can leave scheduler null, or created but without its listeners.
            logger.error("Exception Occured in rescheduleAllAMMJobs method " + e.getMessage(), e);
        }
    }

    /**
     * If this runs before a successful configureScheduler, scheduler is null, and the
     * NullPointerException is caught and logged, so nothing starts.
     */
    public static void startScheduler() {
        try {
            scheduler.start();
        }catch (Exception e) {
            logger.error("Exception Occured in startScheduler method " + e.getMessage(), e);
        }
    }
}
